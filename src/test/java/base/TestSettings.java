package base;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

/**
 * Test helper: points the web app at a settings file of the test's own.
 */
public class TestSettings
{
  public static void use(String lines) throws IOException
  {
    File conf = File.createTempFile("artnet", ".properties");
    conf.deleteOnExit();
    FileWriter w = new FileWriter(conf);
    w.write(lines);
    w.close();
    System.setProperty("artnet.config", conf.getPath());
  }

  public static void reset()
  {
    System.clearProperty("artnet.config");
  }

  public static int freePort() throws IOException
  {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }
}
