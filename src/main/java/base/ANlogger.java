package base;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger of the web application: writes the lines with time and level to standard error.
 */
public class ANlogger
{
  private static final String sectionN = "ANlogger";

  /** writes the protocol lines of the client_server package too */
  public static boolean protocolDebug = false;

  private static boolean closed = false;

  private static synchronized void log(String level, String msg)
  {
    if (closed) return;
    System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
                       + " " + level + " " + msg);
  }

  public static void debug(String msg) { log("DEBUG", msg); }
  public static void debug_low(String msg) { log("DEBUG_LOW", msg); }
  public static void info(String msg) { log("INFO", msg); }
  public static void error(String msg) { log("ERROR", msg); }

  /**
   * stops the logging, the lines after it are dropped
   */
  public static void close()
  {
    System.err.flush();
    closed = true;
  }
}
