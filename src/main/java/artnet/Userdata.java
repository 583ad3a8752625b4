package artnet;

import base.ANencoding;
import base.LanguageBundle;

import javax.servlet.http.HttpSession;

import objects.ANitemObject;
import objects.ANtopicObject;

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
  public String getTreeNodeJSPname0() { return "artnet_treenode.jsp"; }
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

  /** the flatplan in the new (drag and drop) layout, from the settings */
  public boolean newFlatplanLayout()
  {
    ANserverObj conf = ANserverConf.earlyReadGlobalValues();
    return conf != null && conf.newFlatplanLayout();
  }

  public boolean isIE() { return ie; }
  public String getUsername() { return username; }
  public ANuserInfos getUserInfos() { return userInfos; }
}
