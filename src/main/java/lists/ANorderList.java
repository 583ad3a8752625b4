/*
 * Lists order objects and can render them either as a selector of their groups or as a plain topic
 * list. The distinct group IDs are gathered from the entries on each call. Group view is used only
 * when the display mode is ON and at least two groups exist. Group view has a table form, a
 * big-button form and a newer layout; otherwise rendering falls through to ANtopicList. Every
 * group form ends with an extra "without group" choice.
 */
package lists;

import artnet.Userdata;

import base.ANencoding;

import genhtml.HTMLtopicList;

import java.util.Vector;

import objects.ANgroupObject;
import objects.ANorderObject;

public class ANorderList extends ANtopicList {
  	private static final String sectionN = "ANorderList";

	/**
	 * The constructor and setGroupDisplayMode ignore negative modes, so the default OFF mode stays
	 * in that case.
	 */
	private final static int GROUPS_OFF_MODE = 0;
	private final static int GROUPS_ON_MODE  = 1;

	private int groupDisplayMode = GROUPS_OFF_MODE;

	public ANorderList(Userdata ud, boolean useJavaScript, int groupMode) {
		super(ud, 0, null, useJavaScript);

		if (groupMode > -1) {
			this.groupDisplayMode = groupMode;
		}
	} 

	//------------------------------------------------------------
	protected String getHeaderString (String language) { 
		return getMsg(language, "", "artnet.orderlist"); 
	}


	//------------------------------------------------------------
	private boolean contains(Vector v, String groupID) {
	        for (int i=0; i<v.size(); i++) {
	        	ANgroupObject go = (ANgroupObject)v.get(i);
	            String gid = go.getID();
	            if( gid!=null && gid.length()>0 && gid.equals(groupID) ) return true;
            }
 	        return false;
        }


	//------------------------------------------------------------
	private Vector getGroupNames() {
	        Vector v = new Vector();

	        ANorderObject obj = null;
	        String grp = null;

	        for (int i=0; i<size(); i++) {
	            obj = (ANorderObject)get(i);
	            grp = obj.getGroupID();
	            if( grp!=null && grp.length()>0 && !contains(v, grp) ) {
			v.add( new ANgroupObject( grp ));
                    }
                }

		return v;
        }


	//------------------------------------------------------------
	public boolean hasGroupNames(int min) {
	        // A min of zero or less is treated as 2. So a list with a single group never counts as
	        // having group names with the default.
	        if (min <= 0) min = 2;
                Vector v = getGroupNames();
                return v.size()>=min;
	}


	//------------------------------------------------------------
	public boolean hasGroupNames() {
                return hasGroupNames(2); 
	}



//------------------------------------------------------------
private String splitGroupName(String groupID) {
	if (groupID.indexOf(":") < 0)  return groupID;

	String[] splittedLine;
	splittedLine = groupID.trim().split(":", 2);
	return splittedLine[0].trim();
}


	//------------------------------------------------------------
	private String getGroupLine(String groupID,
                                    String value, 
                                    String servername,
                                    boolean withoutgroup, 
                                    boolean useJavaScript, 
                                    boolean serverNameColumn) { 
	        String s = "";
	        s += "<TR>\n";

	        s += "  <TD class=\"topic-font-padd\" align=\"center\" nowrap=\"nowrap\">\n";

	        String style = "";
	        String onclick = "";
		String name = splitGroupName(groupID);
		String id = ANencoding.encodeIDforHTML(groupID);

               	if (useJavaScript) {
	                String myid = "selectgroup:" + id;
                        if (withoutgroup) myid = "selectgroup:withoutgroup";

	                onclick= " onclick=\"xmlhttp.sendActionTo('artnet_home', '" + myid +"')\"";

	                s += "      <A class=\"order-item\" "+ style +" href=\"#"+ myid +"\""+ onclick + ">"
	                                                    + "<nobr>"+ ANencoding.escapeHtml(name) +"</nobr>"
                                                            + "</A>\n";
               	} else {
                	s += "      <INPUT class=\"button-gray\"" 
		          + " type=\"submit\""
		          + " align=\"middle\""
		          + " name=\""+ ANencoding.escapeHtml(value) +"\"" 
		          + " value=\""+ ANencoding.escapeHtml(name) +"\">\n";	 
               	}

	        s += "  </TD>\n";

	        // The server cell appears only when the groups span more than one server, so all rows
	        // match the header built by emitGroupTableHead.
	        if( serverNameColumn ) {
	                s += "  <TD class=\"topic-font-padd\" align=\"center\" nowrap=\"nowrap\">\n";
	                s += ANencoding.escapeHtml(servername);
	                s += "  </TD>\n";
                }

	        s += "</TR>\n";
	        return s;
        }


        // ------------------------------------------------------------
	private String emitGroupTableHead(String language, boolean serverNameColumn) {
	        String s = "";
	        boolean sel = false;
	        s += "<THEAD>\n";
	        s += "<TR>\n";

	        // The group column shows as selected for sort codes 0 and 1, and the server column
	        // below for codes 4 and 5.
	        sel = getSortBy() == 0 || getSortBy() == 1;
	        s += "<TD class=\"topic-header\" align=\"center\">\n";
	        s += emitColumnSortSwitch(sel, getMsg(language, "ANtopicList", "html.group"), "sortByName");
	        s += "</TD>\n";

	        if( serverNameColumn ) {
		        sel = getSortBy() == 4 || getSortBy() == 5;
		        s += "<TD class=\"topic-header\" align=\"center\" nowrap=\"nowrap\">\n";
		        s += emitColumnSortSwitch(sel, getMsg(language, "ANtopicList", "html.server"), "sortByServer");
		        s += "</TD>\n";
	        }

	        return s;
        }

	//------------------------------------------------------------
	private boolean oneHasDifferentServerName( Vector v ) {
	        String server = null;
	        String srv = null;
	        for (int i=0; i<v.size(); i++) {
	            ANgroupObject go = (ANgroupObject)v.get(i);
	            srv = go.getServer();
	            if(server==null) {
	                server = srv;
	            } else {
	            	if( !server.equals( srv ) ) return true;
	            }
        	}
	        return false;
	}

	//------------------------------------------------------------
	public String toHtml_Groups(String language, boolean javaScriptActivated) {  
	        StringBuffer buf = new StringBuffer();

	        Vector v = getGroupNames();
	        if(v.size()<=0) return "";


	        // -----------------------------
	        boolean serverNames = oneHasDifferentServerName( v );
		buf.append("<div class=\"topic-container-headfont\">" + getMsg(language, "html.products") + "</div>");
	        buf.append("<dl>\n");
	        buf.append("<TABLE class=\"group-table\""+
	                   "      border=\"1\" frame=\"box\" rules=\"all\">\n");

	        buf.append(emitGroupTableHead(language, serverNames));
	        buf.append("<TBODY>\n");


	        // -----------------------------
	        String groupID = null;
	        String server = null;
	        for (int i=0; i<v.size(); i++) {
	            ANgroupObject go = (ANgroupObject)v.get(i);
	            groupID = go.getID();
	            server = go.getServer();

	            buf.append(getGroupLine(groupID, "selectgroup-"+ groupID, server, false, javaScriptActivated, serverNames));
	        }

		String msg = getMsg(language, "ANtopicList", "html.withoutgroup");
	        buf.append(getGroupLine(msg, "selectgroup-withoutgroup", "", true, javaScriptActivated, serverNames));

	        buf.append("</TBODY>\n");
	        buf.append("</TABLE>\n");
	        buf.append("</dl>");

	        return buf.toString();
    }

	//------------------------------------------------------------
	private String getGroupBigButt(String groupID,
                                    String value, 
                                    String servername,
                                    boolean withoutgroup, 
                                    boolean serverNameColumn) {
                String s = "";

		String style   = "";
		String onclick = "";
		String title   = "";

		String name = splitGroupName(groupID);
		String id = ANencoding.encodeIDforHTML(groupID);

		String myid = "selectgroup:" + id;
		if (withoutgroup) myid = "selectgroup:withoutgroup";

        s += "<input class=\"big-butt\" type=\"submit\""
			 + title
			 + " name=\""+ myid +"\""
             + " value=\""+ ANencoding.escapeHtml(name) +"\""
             + " align=\"middle\" /><br>";

                return s;
        }

	//------------------------------------------------------------
	public String toHtml_Groups_bigbutt(String language) {
	        StringBuffer buf = new StringBuffer();

	        Vector v = getGroupNames();
	        if(v.size()<=0) return "";

	        boolean serverNames = oneHasDifferentServerName( v );

	        buf.append("<div class=\"big-butt-frame\">");

	        buf.append("<div class=\"topic-container-headfont\">" + getMsg(language, "html.products") + "</div>");

	        // -----------------------------
	        String groupID = null;
	        String server = null;
	        for (int i=0; i<v.size(); i++) {
	            ANgroupObject go = (ANgroupObject)v.get(i);
	            groupID = go.getID();
	            server = go.getServer();

	            buf.append(getGroupBigButt(groupID, "selectgroup-"+ groupID, server, false, serverNames));
	        }

		String msg = getMsg(language, "ANtopicList", "html.withoutgroup");
	        buf.append(getGroupBigButt(msg, "selectgroup-withoutgroup", "", true, serverNames));

	        buf.append("</div>");

	        return buf.toString();
    }

    
    //------------------------------------------------------------
    public String toHtml(String language, boolean javaScriptActivated, String extraTopicAttribut) {
		return super.toHtml(language, javaScriptActivated, extraTopicAttribut);
    }


	//------------------------------------------------------------
	public void setGroupDisplayMode(int groupMode) {
		if (groupMode > -1) {
			this.groupDisplayMode = groupMode;
		}
	}


	//------------------------------------------------------------
	public boolean groupDisplayOn() {
		return groupDisplayMode == ANorderList.GROUPS_ON_MODE;
	}

	//------------------------------------------------------------
	public String toHtml(String language, boolean javaScriptActivated, boolean bigbutton) {
		if (groupDisplayOn() && hasGroupNames()) {
			if (bigbutton && javaScriptActivated) {
				if (Userdata.newTopiclistLayout()) {
					return HTMLtopicList.toHtml_Groups(language, this);
				}
				return toHtml_Groups_bigbutt(language);
			}
                	return toHtml_Groups(language, javaScriptActivated);
		}
		return super.toHtml(language, javaScriptActivated, bigbutton);
	}
}
