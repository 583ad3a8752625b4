/*
 * Collects responsible users, each a name paired with a revision-done flag, and carries a separate
 * showRevisionDone flag. Entries enter only through add(String, boolean). They are read back by
 * name, dumped as text, or serialized to JSON together with the current user's admin status and
 * user name.
 */
package lists;

import artnet.Userdata;

import java.util.ArrayList;

public class ANitemRevisionDoneList extends ArrayList{
  	private static final String sectionN = "ANitemRevisionDone";

	private boolean showRevisionDone = false;

	/**
	 * Inner non-static class, so each instance is tied to the list that created it.
	 */
	public class ResponsibleUser {
		private String  userName = null;
		private boolean revisionDone = false;

		public ResponsibleUser(String userName, boolean revisionDone) {
			this.userName = userName;
			this.revisionDone = revisionDone;
		}

		public String getUserName() {
			return userName;
		}

		public boolean getRevisionDone() {
			return revisionDone;
		}
	}


    public ANitemRevisionDoneList(boolean showRevisionDone) {
		this.showRevisionDone = showRevisionDone;
    }


	/**
	 * For one entry "ann" who is done, the output is
	 * {"info":{"ispagerespadmin":"0","myusername":...},"list":[{"user":"ann","revdone":"1"}]}. A
	 * null list returns a bare "[]" instead of this object form. Names are inserted without
	 * escaping, so they must not contain quotes or backslashes for the result to parse.
	 */
	public static String getListAsJSON(Userdata ud, ANitemRevisionDoneList ird) {
		if (ird == null) return "[]";
		StringBuffer buf = new StringBuffer();
		boolean isPageResponsibilityAdmin = ud.getUserInfos().isPageResponsibilityAdmin();
		String bval = "";
		for(int i=0; i<ird.size(); i++) {
			ResponsibleUser ur = (ResponsibleUser)ird.get(i);
			// A comma goes before every entry except the first, which is detected by the buffer
			// still being empty.
			if (buf.length() > 0) buf.append(",");
			buf.append("{");
			buf.append("\"user\":\"" + ur.getUserName() + "\"");
			buf.append(",");
			// Booleans are written as the strings "1" and "0", not as JSON true/false.
			if (ur.getRevisionDone()) bval = "1";
			else                      bval = "0";
			buf.append("\"revdone\":\"" + bval + "\"");
			buf.append("}");
		}
		String list = "[" + buf.toString() + "]";
		// bval is reused here for the admin flag of the requesting user.
		if (isPageResponsibilityAdmin) bval = "1";
		else                           bval = "0";
		String info = "{" + "\"ispagerespadmin\":\"" + bval + "\"" 		
						  + "," 		
                          + "\"myusername\":\"" + ud.getUsername() + "\"" 		
                          + "}";
		return "{"
			   + "\"info\":" + info
			   + ","
			   + "\"list\":" + list
			   + "}";
	}


	public void add(String userName, boolean revisionDone) {
		ResponsibleUser ru = new ResponsibleUser(userName, revisionDone);
		super.add(ru);
	}


	public boolean getShowRevisionDone() {
		return showRevisionDone;
	}


	/**
	 * Returns the flag of the first entry whose name matches exactly. An unknown or null name
	 * gives false.
	 */
	public boolean getUserRevisionDone( String userName ) {
		for(int i=0; i<size(); i++) {
			ResponsibleUser ur = (ResponsibleUser)get(i);
			if(ur!=null) {
				if(ur.getUserName() .equals(userName) ) return ur.getRevisionDone();
			}
		}
		return false;
	}


	public void setShowRevisionDone(boolean showRevisionDone) {
		this.showRevisionDone = showRevisionDone;
	}


	/**
	 * Null entries are skipped, and entries are separated by commas inside square brackets.
	 */
	public String irdAsString() {
		String s = "";
		for(int i=0; i<size(); i++) {
			ResponsibleUser ru = (ResponsibleUser)get(i);
			if( ru!=null ) {
				if( s.length()>0 ) s += ",";
				s += "{" + ru.getUserName() + ": revDone="+ ru.getRevisionDone() +"}";
			}
		}
		return "["+ s +"]";
	}


 	public String toString() {
		return "getShowRevisionDone="+ getShowRevisionDone() +", itemRevisionDone="+ irdAsString();
 	}

}
