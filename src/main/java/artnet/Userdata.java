package artnet;

import base.ANencoding;
import base.LanguageBundle;

import client_server.SReqObj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import objects.ANitemObject;
import objects.ANtopicObject;

import solbevio.Solbevio;

/**
 * the data of a logged-in user, kept in the session as "Userdata"
 */
public class Userdata
{
  private static final String sectionN = "Userdata";

  private static String errorMsg = "";   // key of the message the login page shows

  private String username = "";
  private String email = "";
  private ANuserInfos userInfos = null;
  private boolean ie = false;
  private String language = "German";
  private String baseURL = "";
  private String jspName = "index.jsp";
  private String backwardJspName = "";
  private boolean loggedIn = false;
  private ANserverConf sd = new ANserverConf();
  private ANtopic topic = null;
  private ANtopicObject selectedTopic = null;
  private ANitemObject selectedItem = null;
  private ANclients clients = new ANclients();
  private Vector topics = new Vector();   // type ANtopicObject, the user's topics on its ANservers
  private Solbevio solbevio = new Solbevio(this);

  public Userdata(String username, String email, ANuserInfos userInfos)
  {
    this.username = username;
    this.email = email;
    this.userInfos = userInfos;
  }

  public static void setErrorMsg(String key) { errorMsg = key; }
  public static void clearErrorMsg() { errorMsg = ""; }

  /**
   * the error message to show, "" for none
   */
  public static String getErrorMsg(String lang)
  {
    if (errorMsg.length() == 0) return "";
    return getMsgHtml(lang, errorMsg);
  }

  public String lang() { return language; }
  public void setLanguage(String lang, HttpSession httpSession) { if (lang != null && lang.length() > 0) language = lang; }
  public String getBaseURL() { return baseURL; }
  public void setBaseURL(String baseURL) { this.baseURL = baseURL; }
  public String getJspName() { return jspName; }
  public void setJspName(String jspName) { this.jspName = jspName; }
  public String getBackwardJspName() { return backwardJspName; }
  public void setBackwardJspName(String jspName) { backwardJspName = jspName; }
  public String getHomeJSPname() { return "index.jsp"; }
  public String getOrderWorkflowJSPname() { return "artnet_orderworkflow.jsp"; }
  public String getTreeNodeJSPname() { return "artnet_treenode.jsp"; }
  /** the order workflow layout manager is not part of this web app */
  public boolean orderAndWorkflowWithLayoutManager() { return false; }

  public boolean getLoggedIn() { return loggedIn; }
  public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }
  public String getEMail() { return email; }
  public ANserverConf sd() { return sd; }
  public String getSMTPServer() { return sd.srvObjs().getSMTPServer(); }
  public String getSMTPUser() { return sd.srvObjs().getSMTPUser(); }
  public String getSMTPPwd() { return sd.srvObjs().getSMTPPwd(); }

  public ANtopic getTopic() { return topic; }
  public ANtopicObject getSelectedTopic() { return selectedTopic; }
  public boolean nothingSelected() { return selectedTopic == null; }
  public void deactivateSelectedTopic() { selectedTopic = null; selectedItem = null; }
  public void setSelectedItem(ANitemObject item) { selectedItem = item; }

  public ANclients getClients() { return clients; }
  public void setClients(ANclients clients) { this.clients = clients; }
  public void setTopics(Vector topics) { this.topics = topics; }
  public Solbevio getSolbevio() { return solbevio; }

  public ANtopicObject searchTopic(String topicId, int topicType)
  {
    for (int i = 0; i < topics.size(); i++)
    {
      ANtopicObject topic = (ANtopicObject)topics.get(i);
      if (topic.getUniqueID().equals(topicId) && topic.getType() == topicType) return topic;
    }
    return null;
  }

  /**
   * asks the topic's ANserver [topic id, topic type, user name, params...]
   * @return the answer, null when the topic or its server is not there or the request failed
   */
  public SReqObj askTopic(String requestType, String topicId, int topicType, Object... params)
  {
    ANtopicObject topic = searchTopic(topicId, topicType);
    ANclient client = (topic != null) ? clients.get(topic.getServerName()) : null;
    if (client == null) return null;
    Object[] all = new Object[params.length + 3];
    all[0] = topic.getUniqueIDWithoutServername();
    all[1] = new Integer(topicType);
    all[2] = username;
    System.arraycopy(params, 0, all, 3, params.length);
    return client.ask(requestType, all);
  }

  private String askTopicValue(String requestType, String topicId, int topicType)
  {
    SReqObj a = askTopic(requestType, topicId, topicType);
    return (a != null) ? a.getStringElement(0) : null;
  }

  /** the states the user may give the topic's pages, as JavaScript array */
  public String getAllowedStates(String topicId, int topicType) { return askTopicValue("allowedStates", topicId, topicType); }
  /** the states that block the viewer's marks, as JavaScript array */
  public String getBlockingStates(String topicId, int topicType) { return askTopicValue("blockingStates", topicId, topicType); }

  // the viewer's settings
  private boolean viewerOn(String key) { return sd.srvObjs().getInt("viewer." + key, 0) == 1; }
  public boolean getVersionArrayDefined() { return viewerOn("versionArray"); }
  public boolean getVersionArrayRightDefined() { return viewerOn("versionArrayRight"); }
  public int getRequiredViewedMarks() { return sd.srvObjs().getInt("viewer.requiredViewedMarks", 0); }
  public boolean isSolbevioMode(String itemId) { return viewerOn("useICC"); }
  public boolean enableMeasureColor() { return viewerOn("measureColor"); }
  public boolean enableRevisionDoneButton(String itemId) { return viewerOn("revisionDone"); }
  /** the list of who has done the revision, for the page responsibility admin */
  public boolean enableRevisionDoneUserlist(String itemId)
  {
    return enableRevisionDoneButton(itemId) && userInfos.isPageResponsibilityAdmin();
  }

  public String encodeIDforHTML(String id) { return ANencoding.encodeIDforHTML(id); }

  /** percent-encodes a path for a URI, its "/" stay */
  public String encodeURIforHTML(String uri)
  {
    try
    {
      return URLEncoder.encode(uri, "UTF-8").replace("+", "%20").replace("%2F", "/");
    }
    catch (UnsupportedEncodingException e)
    {
      return uri;
    }
  }

  public void setUserAgent(String userAgent)
  {
    ie = userAgent != null && (userAgent.indexOf("MSIE") >= 0 || userAgent.indexOf("Trident") >= 0);
  }

  public static String getMsg(String lang, String id)
  {
    return LanguageBundle.getMsg(lang, "", id);
  }

  public static String getMsgHtml(String lang, String id)
  {
    return ANencoding.escapeHtml(getMsg(lang, id));
  }

  public static String getMsgHtml(String lang, String section, String id)
  {
    return ANencoding.escapeHtml(LanguageBundle.getMsg(lang, section, id));
  }

  /** the topic lists in the new layout, from the settings */
  public static boolean newTopiclistLayout()
  {
    ANserverObj conf = ANserverConf.earlyReadGlobalValues();
    return conf != null && conf.newTopiclistLayout();
  }

  /** the flatplan in the new (drag and drop) layout, from the user's settings */
  public boolean newFlatplanLayout()
  {
    return sd.srvObjs() != null && sd.srvObjs().newFlatplanLayout();
  }

  public boolean isIE() { return ie; }
  public String getUsername() { return username; }
  public ANuserInfos getUserInfos() { return userInfos; }
}
