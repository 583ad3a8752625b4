package artnet;

import base.ANencoding;
import base.LanguageBundle;

/**
 * the data of a logged-in user, kept in the session as "Userdata"
 */
public class Userdata
{
  private static final String sectionN = "Userdata";

  private String username = "";
  private String email = "";
  private ANuserInfos userInfos = null;
  private boolean ie = false;

  public Userdata(String username, String email, ANuserInfos userInfos)
  {
    this.username = username;
    this.email = email;
    this.userInfos = userInfos;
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
