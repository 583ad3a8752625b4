/*
 * Holds portal topic entries in the list inherited from ANtopicList and offers three lookups over
 * them. One lookup matches by description, one matches by unique ID and also searches inside
 * root-folder trees, and one matches by node-ID prefix with an optional server check. Each lookup
 * scans in list order and returns the first hit, or null when nothing matches.
 */
package lists;

import artnet.Userdata;

import base.ANlogger;

import objects.ANi2kPortalObject;
import objects.ANrootFolderObject;
import objects.ANtopicObject;

import tree.ANtree;

public class ANi2kPortalList extends ANtopicList {
  	private static final String sectionN = "ANi2kPortalList";

	public ANi2kPortalList ( Userdata ud, boolean useJavaScript ) { super(ud, 3, null, useJavaScript); }

	private void debug ( String msg ) { 
		ANlogger.debug(sectionN +": "+ msg); 
	}

	// ----------------------------------------------------------
	protected String getHeaderString () { 
		return getMsg("", "artnet.i2kportallist"); 
	}

	// ----------------------------------------------------------
	public ANtopicObject search ( String treeid ) {
		ANi2kPortalObject obj = null;
		String        id  = null;
		for (int i=0; i<size(); i++) {
			obj = (ANi2kPortalObject)get(i);
			id = obj.getDesc();
			if( treeid.equalsIgnoreCase(id) ) return obj;
		}
		return null;
	}

	// ----------------------------------------------------------
	public ANtopicObject searchTopicRecursive ( String topicID ) {
		ANtopicObject obj = null;
		ANtree        tree = null;
		String        id  = null;
		for (int i=0; i<size(); i++) {
			obj = (ANtopicObject)get(i);
			id  = obj.getUniqueID();
			if( topicID.equals(id)) return obj;

			if( obj instanceof ANrootFolderObject ) {
				tree = ((ANrootFolderObject)obj).getFolderTree();
				obj = tree.searchTopic(topicID);
				if( obj != null ) return obj;
			}
		}
		return null;
	}

	// ----------------------------------------------------------
	public ANtopicObject searchTopicForNode ( String nodeid, String servername ) {
		ANtopicObject obj = null;
		String        id  = null;
		String        srv = null;
		for (int i=0; i<size(); i++) {
			obj = (ANtopicObject)get(i);
			if (obj != null) {
				id  = obj.getUniqueIDWithoutServername();
				srv = obj.getServerName();
				// The indexOf(id) == 0 test means nodeid starts with id, so id "T1" matches nodeid
				// "T1/4". An empty id would match any nodeid. A null servername skips the server
				// comparison.
				if( (servername == null || servername.equals(srv)) && (nodeid.indexOf(id) == 0)) {
					return obj;
				}
			}
		}
		return null;
	}

	// ----------------------------------------------------------
	public void dumpMe ( ) {
		ANtopicObject obj = null;
		String        id  = "";
		debug("--- ANi2kPortalList, content: ---------------");
		for (int i=0; i<size(); i++) {
			obj = (ANtopicObject)get(i);
			id = obj.getUniqueID();
			debug("count="+ i +" -> ID="+ id);
		}
		debug("----------------------------------------------");
	}

}
