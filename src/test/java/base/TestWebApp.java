/*
 * Runs the web app end to end for tests: an ANserver stub, a GreenMail SMTP server and an embedded
 * Jetty, all bound to 127.0.0.1. The constructor writes a settings file with the chosen ports,
 * starts mail and Jetty, and in passive mode waits for the stub to dial in. request then acts as a
 * browser that keeps the session cookie. stop shuts everything down and clears the static state
 * the constructor set.
 */
package base;

import anserver.ANserverStub;

import client_server.Connection;
import client_server.Connector;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Test helper: the web app in an embedded Jetty with annotation scanning, the ANserver stub
 * and GreenMail, all on 127.0.0.1 on free ports; a browser session to the web app.
 */
public class TestWebApp
{
  public ANserverStub stub;
  public GreenMail mail;
  public WebAppContext context;
  Server server;
  String settings;
  String cookie = null;

  public static class Answer
  {
    public int code;
    public String location;
    public String body;
  }

  /**
   * @param passive - passive connection mode: the stub dials into the web app's connector
   */
  public TestWebApp(boolean passive) throws Exception
  {
    stub = new ANserverStub("stubs/anserver-data.properties");
    int smtpPort = TestSettings.freePort();
    int connectorPort = TestSettings.freePort();
    // Passive mode gives no ANserver port since the stub connects in; active mode lets the stub
    // listen on a free port and points the web app at it.
    settings = "anserver.host=" + (passive ? "localhost" : "127.0.0.1") + "\n"
             + "anserver.port=" + (passive ? 0 : stub.listen(0)) + "\n"
             + "passiveConnectionMode=" + (passive ? 1 : 0) + "\n"
             + "connector.port=" + connectorPort + "\n"
             + "smtp.host=127.0.0.1\nsmtp.port=" + smtpPort + "\n";
    // Written before the server starts, as the web app is configured through the artnet.config
    // property this sets.
    settings("");
    mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"));
    mail.start();

    server = new Server(new InetSocketAddress("127.0.0.1", 0));
    context = new WebAppContext();
    context.setContextPath("/artnet");
    context.setResourceBase("src/main/webapp");
    context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
        new AnnotationConfiguration() {
          public void configure(WebAppContext c) throws Exception
          {
            // the web app's classes are scanned where Maven built them
            c.getMetaData().setWebInfClassesDirs(Arrays.asList(Resource.newResource("target/classes")));
            super.configure(c);
          }
        } });
    // Parent-first loading makes the web app use the test's classes, so static state such as
    // Connector and Connection is shared with the test.
    context.setParentLoaderPriority(true);
    server.setHandler(context);
    server.start();
    if (passive)
    {
      stub.dialIn("127.0.0.1", connectorPort);
      // Waits at most 50 × 100 ms, 5 seconds, for the dial-in to register, then goes on even if
      // none did.
      for (int i = 0; i < 50 && Connector.getServer("localhost") == null; i++) Thread.sleep(100);
    }
  }

  /**
   * the settings of this web app, with more lines
   */
  public void settings(String more) throws Exception
  {
    TestSettings.use(settings + more);
  }

  public void stop() throws Exception
  {
    server.stop();
    stub.close();
    mail.stop();
    // Resets the static passive flag and the settings property so the next test starts from the
    // defaults.
    Connection.PASSIVE_CONNECTION_MODE = false;
    TestSettings.reset();
  }

  public Answer request(String method, String path, String... params) throws Exception
  {
    String query = "";
    // params are name/value pairs; a trailing name without a value is ignored, and only values are
    // URL-encoded.
    for (int i = 0; i + 1 < params.length; i += 2)
      query += (i > 0 ? "&" : "") + params[i] + "=" + URLEncoder.encode(params[i + 1], "UTF-8");
    int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
    boolean get = method.equals("GET");
    URL url = new URL("http://127.0.0.1:" + port + "/artnet" + path + (get && query.length() > 0 ? "?" + query : ""));
    HttpURLConnection c = (HttpURLConnection)url.openConnection();
    // Redirects are not followed, so a test can check the code and Location itself.
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod(method);
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    if (!get)
    {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = c.getOutputStream();
      out.write(query.getBytes("UTF-8"));
      out.close();
    }
    Answer a = new Answer();
    a.code = c.getResponseCode();
    a.location = c.getHeaderField("Location");
    String setCookie = c.getHeaderField("Set-Cookie");
    // Keeps only the name=value part and sends it on later requests, which holds the session.
    if (setCookie != null) cookie = setCookie.split(";")[0];
    // Codes from 400 up carry their body on the error stream, which can be null, so the loop
    // checks for it.
    InputStream in = (a.code < 400) ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
    a.body = buf.toString("UTF-8");
    return a;
  }

  public Answer login(String user, String password, String lang) throws Exception
  {
    return request("POST", "/artnet", "user", user, "password", password, "language", lang);
  }

  /** the id of the browser's session */
  public String sessionId()
  {
    // Needs a cookie from an earlier answer; "X=abc.n1" gives "abc".
    return cookie.substring(cookie.indexOf('=') + 1).split("\\.")[0];
  }
}
