/*
 * Loads one Properties per language from the classpath on first use and keeps it in a synchronized
 * cache. getMsg looks up a key through that cache, falling back from section key to "_ALL" key to
 * the key itself.
 */
package base;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * the messages of the web application, one properties file per language
 * (messages_German.properties, messages_English.properties)
 */
public class LanguageBundle
{
  private static final String sectionN = "LanguageBundle";
  private static final String DEFAULT_LANG = "German";

  private static HashMap bundles = new HashMap();  // language to Properties

  private static synchronized Properties getBundle(String lang)
  {
    // A null or empty language reads the German messages.
    if (lang == null || lang.length() == 0) lang = DEFAULT_LANG;
    Properties p = (Properties)bundles.get(lang);
    if (p == null)
    {
      p = new Properties();
      InputStream in = LanguageBundle.class.getResourceAsStream("/messages_" + lang + ".properties");
      // A language without its own file reads the German file, but it is cached under the language
      // asked for.
      if (in == null) in = LanguageBundle.class.getResourceAsStream("/messages_" + DEFAULT_LANG + ".properties");
      try
      {
        p.load(new InputStreamReader(in, "UTF-8"));
        in.close();
      }
      catch (Exception e)
      {
        // When no file is found, load throws on the null stream; the empty Properties is still
        // cached, so every message gives its key.
        ANlogger.error(sectionN + ": cannot read messages of " + lang + ": " + e);
      }
      bundles.put(lang, p);
    }
    return p;
  }

  /**
   * the message "section.id" (just "id" when section is ""), else "_ALL.id", else the key itself
   */
  public static String getMsg(String lang, String section, String id)
  {
    // Section "Userdata" and id "x" try "Userdata.x", then "_ALL.x", and give "Userdata.x" when
    // neither exists.
    String key = (section == null || section.length() == 0) ? id : section + "." + id;
    Properties p = getBundle(lang);
    String msg = p.getProperty(key);
    if (msg == null) msg = p.getProperty("_ALL." + id);
    if (msg == null) msg = key;
    return msg;
  }
}
