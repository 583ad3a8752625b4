package base;

/**
 * small helpers used all over the web application
 */
public class ANbase
{
  private static final String sectionN = "ANbase";

  public static boolean odd(int num)
  {
    return (num % 2) != 0;
  }

  /**
   * the temp directory of the web application, each session has its subdir there
   */
  public static String getTempDir()
  {
    return DirAcces.includePath(System.getProperty("java.io.tmpdir"), "artnet");
  }
}
