package artnet;

import java.util.Properties;

/**
 * the server settings of artnet.properties
 */
public class ANserverObj
{
  private static final String sectionN = "ANserverObj";

  private Properties values = null;

  public ANserverObj(Properties values)
  {
    this.values = values;
  }

  public int getInt(String key, int def)
  {
    String v = values.getProperty(key);
    if (v == null || v.trim().length() == 0) return def;
    return Integer.parseInt(v.trim());
  }

  public String getHost() { return values.getProperty("anserver.host", "localhost"); }
  public int getPort() { return getInt("anserver.port", 4711); }
  public int getConnectorPort() { return getInt("connector.port", 4712); }
  /** 1 = passive, 0 = standard, -1 when not set */
  public int getPassiveConnectionMode() { return getInt("passiveConnectionMode", -1); }
  public int getSocketReadTimeoutSecs() { return getInt("socketReadTimeoutSecs", -1); }
  /** the sender of all mails, the user's address then goes to Reply-To; "" when not set */
  public String getReplacementFrom() { return values.getProperty("replacementFrom", ""); }
  /** the SMTP server as "host:port" */
  public String getSMTPServer() { return values.getProperty("smtp.host", "localhost") + ":" + getInt("smtp.port", 25); }
  public String getSMTPUser() { return values.getProperty("smtp.user", ""); }
  public String getSMTPPwd() { return values.getProperty("smtp.pwd", ""); }
  public boolean newTopiclistLayout() { return getInt("newTopiclistLayout", 0) == 1; }
  public boolean newFlatplanLayout() { return getInt("newFlatplanLayout", 0) == 1; }
}
