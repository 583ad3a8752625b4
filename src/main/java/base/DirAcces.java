package base;

import java.io.File;

/**
 * path and directory helpers, the separator is "/"
 */
public class DirAcces
{
  private static final String sectionN = "DirAcces";

  /**
   * "dir/name.tif" gives "dir/name"
   */
  public static String stripAnySuffix(String path)
  {
    if (path == null) return null;
    int dot = path.lastIndexOf('.');
    if (dot <= path.lastIndexOf('/') + 1) return path;
    return path.substring(0, dot);
  }

  /**
   * the last element of the path: "a/b/c" gives "c"
   */
  public static String excludePath(String path)
  {
    if (path == null) return null;
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * the path without its last element: "a/b/c" gives "a/b", "c" gives ""
   */
  public static String excludeName(String path)
  {
    if (path == null) return null;
    int slash = path.lastIndexOf('/');
    if (slash < 0) return "";
    return path.substring(0, slash);
  }

  /**
   * joins two paths with one separator
   */
  public static String includePath(String path, String name)
  {
    if (path == null || path.length() == 0) return name;
    if (name == null || name.length() == 0) return path;
    if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
    if (name.startsWith("/")) name = name.substring(1);
    return path + "/" + name;
  }

  public static boolean dirExists(String path)
  {
    return path != null && new File(path).isDirectory();
  }

  /**
   * removes the directory with all it holds
   */
  public static boolean rmDir(String path)
  {
    File dir = new File(path);
    File[] files = dir.listFiles();
    if (files != null)
    {
      for (int i = 0; i < files.length; i++)
      {
        if (files[i].isDirectory()) rmDir(files[i].getPath());
        else files[i].delete();
      }
    }
    return dir.delete();
  }
}
