/*
 * Renders a list of topics as HTML. toHtml writes a header from getHeaderString, then one table
 * row per topic in the list's order. Each row comes from getTopicLine, which builds either a
 * script-driven link or a form submit button. The boolean overload only chooses the extra
 * attribute string that goes into every topic element. Subclasses can change the header by
 * overriding getHeaderString.
 */
package lists;

import artnet.Userdata;

import base.ANencoding;
import base.LanguageBundle;

import java.util.Vector;

import objects.ANtopicObject;

/**
 * A list of topics (type ANtopicObject) and its HTML.
 */
public class ANtopicList extends Vector {
  	private static final String sectionN = "ANtopicList";

	private int sortBy = 0;

	/**
	 * @param topics - the first entries, may be null
	 */
	public ANtopicList(Userdata ud, int listType, Vector topics, boolean useJavaScript) {
		// A null topics vector leaves the list empty; otherwise its entries are added in their
		// order.
		if (topics != null) addAll(topics);
	}

	/**
	 * The two-argument form looks the message up with an empty section.
	 */
	public String getMsg(String lang, String id) { return LanguageBundle.getMsg(lang, "", id); }
	public String getMsg(String lang, String section, String id) { return LanguageBundle.getMsg(lang, section, id); }

	protected String getHeaderString(String language) { return getMsg(language, "html.products"); }

	public int getSortBy() { return sortBy; }
	public void setSortBy(int sortBy) { this.sortBy = sortBy; }

	//------------------------------------------------------------
	protected String emitColumnSortSwitch(boolean selected, String label, String actionName) {
		// A selected switch gets the topic-header-selected class and is wrapped in <u>. The label
		// is escaped because it goes into the value attribute.
		String s = "<input class=\"" + (selected ? "topic-header-selected" : "topic-header") + "\""
		         + " type=\"submit\" name=\"" + actionName + "\""
		         + " value=\"" + ANencoding.escapeHtml(label) + "\"/>\n";
		if (selected) s = "<u>" + s + "</u>";
		return s;
	}

	//------------------------------------------------------------
	private String getTopicLine(ANtopicObject obj, boolean javaScriptActivated, String extraTopicAttribut) {
		String id = ANencoding.encodeIDforHTML(obj.getUniqueID());
		String name = ANencoding.escapeHtml(obj.getName());
		if (javaScriptActivated) {
			// With scripting, the id becomes a fragment: id T1 gives href #selecttopic:T1, and a
			// click sends the same string to artnet_home. The form button below is named
			// selecttopic-T1 instead, with a dash.
			String myid = "selecttopic:" + id;
			return "<A class=\"topic-item\" href=\"#" + myid + "\""
			     + " onclick=\"xmlhttp.sendActionTo('artnet_home', '" + myid + "')\""
			     + extraTopicAttribut + ">" + name + "</A>";
		}
		return "<INPUT class=\"button-gray\" type=\"submit\" name=\"selecttopic-" + id + "\""
		     + " value=\"" + name + "\"" + extraTopicAttribut + ">";
	}

	//------------------------------------------------------------
	public String toHtml(String language, boolean javaScriptActivated, String extraTopicAttribut) {
		// Without this, a null attribute string would be appended as the text null in each tag.
		if (extraTopicAttribut == null) extraTopicAttribut = "";
		StringBuffer buf = new StringBuffer();
		buf.append("<div class=\"topic-container-headfont\">" + getHeaderString(language) + "</div>\n");
		buf.append("<TABLE class=\"topic-table\"><TBODY>\n");
		for (int i=0; i<size(); i++) {
			buf.append("<TR><TD class=\"topic-font-padd\">"
			           + getTopicLine((ANtopicObject)get(i), javaScriptActivated, extraTopicAttribut)
			           + "</TD></TR>\n");
		}
		buf.append("</TBODY></TABLE>\n");
		return buf.toString();
	}

	//------------------------------------------------------------
	public String toHtml(String language, boolean javaScriptActivated, boolean bigbutton) {
		if (!bigbutton) return toHtml(language, javaScriptActivated, "");
		return toHtml(language, javaScriptActivated, " style=\"font-size:large;\"");
	}
}
