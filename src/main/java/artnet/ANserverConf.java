package artnet;

import base.ANlogger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * reads the settings file artnet.properties, from the classpath or from the file that the
 * system property artnet.config names
 */
public class ANserverConf
{
  private static final String sectionN = "ANserverConf";

  private ANserverObj srvObj = null;

  /**
   * the settings in force, read when made
   */
  public ANserverConf()
  {
    srvObj = earlyReadGlobalValues();
  }

  public ANserverObj srvObjs()
  {
    return srvObj;
  }

  /**
   * reads the global values of the settings file
   * @return the values, null if the file cannot be read
   */
  public static ANserverObj earlyReadGlobalValues()
  {
    Properties p = new Properties();
    String file = System.getProperty("artnet.config");
    try
    {
      InputStream in = (file != null) ? new FileInputStream(file)
                                      : ANserverConf.class.getResourceAsStream("/artnet.properties");
      p.load(in);
      in.close();
    }
    catch (Exception e)
    {
      ANlogger.error(sectionN + ": cannot read settings " + (file != null ? file : "artnet.properties") + ": " + e);
      return null;
    }
    return new ANserverObj(p);
  }
}
