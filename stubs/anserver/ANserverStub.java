/*
 * STAND-IN: a small replacement for the ANserver, the prepress server that the web app talks to.
 * The real server is not to be had here. This one speaks the web app's own protocol
 * (client_server.SReqObj) and answers from its data file (stubs/anserver-data.properties) and
 * from the request's values.
 *
 *   java anserver.ANserverStub listen PORT [DATAFILE]        listens, as for the standard connection mode
 *   java anserver.ANserverStub dial HOST PORT [DATAFILE]     dials into the web app's connector (passive
 *                                                   mode): a "MAIN" channel, then one channel per
 *                                                   connect-back request
 */

package anserver;

import client_server.SReqObj;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class ANserverStub
{
  private static final String ENCODING = "ISO-8859-1";

  private Properties data = null;
  private String hostname = "localhost";   // the name it gives when it dials in
  private ServerSocket serverSocket = null;
  private ArrayList sockets = new ArrayList();

  public ANserverStub(String datafile) throws IOException
  {
    data = new Properties();
    InputStream in = new FileInputStream(datafile);
    data.load(in);
    in.close();
  }

  public static void main(String[] args) throws Exception
  {
    if ("listen".equals(args[0]))
    {
      ANserverStub stub = new ANserverStub(args.length > 2 ? args[2] : "stubs/anserver-data.properties");
      System.out.println("ANserver stub listening on port " + stub.listen(Integer.parseInt(args[1])));
    }
    else if ("dial".equals(args[0]))
    {
      ANserverStub stub = new ANserverStub(args.length > 3 ? args[3] : "stubs/anserver-data.properties");
      stub.hostname = args[1];
      // the web app's connector may not be up yet: dial until it answers
      while (true)
      {
        try
        {
          stub.dialIn(args[1], Integer.parseInt(args[2]));
          break;
        }
        catch (IOException e)
        {
          Thread.sleep(1000);
        }
      }
      System.out.println("ANserver stub dialled into " + args[1] + ":" + args[2]);
    }
  }

  /**
   * listens for the web app's connections
   * @param port - the port, 0 for a free one
   * @return the port it listens on
   */
  public int listen(int port) throws IOException
  {
    serverSocket = new ServerSocket(port);
    Thread t = new Thread() {
      public void run()
      {
        try
        {
          while (true) serve(serverSocket.accept());
        }
        catch (IOException e)
        {
          // closed
        }
      }
    };
    t.start();
    return serverSocket.getLocalPort();
  }

  /**
   * dials into the web app's connector with its service channel ("MAIN")
   */
  public void dialIn(String host, int port) throws IOException
  {
    dial(host, port, "MAIN");
  }

  private void dial(String host, int port, String connectionID) throws IOException
  {
    Socket s = new Socket(host, port);
    SReqObj hello = new SReqObj(ENCODING);
    hello.setStringElement(hostname);
    hello.setStringElement(connectionID);
    hello.send(new DataOutputStream(s.getOutputStream()));
    serve(s);
  }

  /**
   * closes the connections it serves, it keeps listening
   */
  public void dropConnections()
  {
    synchronized (sockets)
    {
      for (int i = 0; i < sockets.size(); i++)
        try { ((Socket)sockets.get(i)).close(); } catch (IOException e) { }
      sockets.clear();
    }
  }

  public void close()
  {
    try { if (serverSocket != null) serverSocket.close(); } catch (IOException e) { }
    dropConnections();
  }

  private void serve(final Socket s)
  {
    synchronized (sockets) { sockets.add(s); }
    Thread t = new Thread() {
      public void run()
      {
        try
        {
          DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
          DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
          while (true)
          {
            SReqObj req = new SReqObj(ENCODING);
            if (!req.receive(in, "request")) break;
            SReqObj answer = answer(req, s);
            if ("true".equals(req.getStringElement(2)) && !answer.send(out)) break;
          }
        }
        catch (IOException e)
        {
          // connection gone
        }
        try { s.close(); } catch (IOException e) { }
      }
    };
    t.start();
  }

  private static SReqObj error(String msg)
  {
    SReqObj a = new SReqObj(ENCODING);
    a.setStringElement(SReqObj.ERROR);
    a.setStringElement(msg);
    return a;
  }

  /**
   * the answer to a request [requestType, requestVersion, answer, params...]
   */
  SReqObj answer(SReqObj req, Socket s)
  {
    String type = req.getName();
    SReqObj a = new SReqObj(ENCODING);
    if ("login".equals(type))
    {
      String user = req.getStringElement(3);
      String pwd = data.getProperty("user." + user + ".password");
      if (pwd == null || !pwd.equals(req.getStringElement(4)))
        return error("login refused for user " + user);
      a.setStringElement(data.getProperty("user." + user + ".email", ""));
      a.setBoolElement("true".equals(data.getProperty("user." + user + ".pageResponsibilityAdmin")));
    }
    else if ("connect".equals(type))
    {
      String id = req.getStringElement(3);
      try
      {
        dial(s.getInetAddress().getHostAddress(), s.getPort(), id);
      }
      catch (IOException e)
      {
        return error("cannot connect back with id " + id + ": " + e);
      }
      a.setStringElement(id);
    }
    else if ("topics".equals(type))
    {
      String[] topics = data.getProperty("user." + req.getStringElement(3) + ".topics", "").split(",");
      a.setIntElement(topics.length);
      for (int t = 0; t < topics.length; t++)
      {
        String p = "topic." + topics[t] + ".";
        a.setStringElement(topics[t]);
        a.setIntElement(Integer.parseInt(data.getProperty(p + "type")));
        a.setStringElement(data.getProperty(p + "name"));
        a.setStringElement(data.getProperty(p + "desc"));
        a.setStringElement(data.getProperty(p + "pool"));
        a.setStringElement(data.getProperty(p + "poolPath"));
        String[] items = data.getProperty(p + "items").split(",");
        a.setIntElement(items.length);
        for (int i = 0; i < items.length; i++)
        {
          String[] v = item(items[i]);
          a.setStringElement(items[i]);
          a.setStringElement(v[0]);
          a.setIntElement(Integer.parseInt(v[1]));
          a.setIntElement(Integer.parseInt(v[2]));
          a.setIntElement(Integer.parseInt(v[3]));
          a.setStringElement(v[4]);
          a.setBoolElement("true".equals(v[5]));
        }
      }
    }
    else if (data.getProperty("topic." + req.getStringElement(3) + ".type") == null)
      return error("unknown topic " + req.getStringElement(3));
    else if ("displayImage".equals(type))
    {
      // [topic, type, user, double page, item id ("left|right" for a double page), object id, mask]
      String topic = req.getStringElement(3);
      String[] v = item(req.getStringElement(8));
      if (v == null) return error("unknown item " + req.getStringElement(8));
      a.setStringElement(v[0].replaceAll("\\.[^.]*$", "") + "_" + req.getStringElement(9) + ".jpg");
      a.setStringElement("filename");
      a.setStringElement(v[0]);
      a.setStringElement("versions");
      a.setStringElement("[" + v[4].replace(';', ',') + "]");
      String[] sides = req.getStringElement(7).split("\\|");
      if ("true".equals(req.getStringElement(6)) && sides.length > 1)
      {
        a.setStringElement("versionsRight");
        a.setStringElement("[" + item(sides[1])[4].replace(';', ',') + "]");
      }
      for (Enumeration e = data.propertyNames(); e.hasMoreElements(); )
      {
        String key = (String)e.nextElement();
        if (!key.startsWith("image.")) continue;
        a.setStringElement(key.substring(6));
        a.setStringElement(data.getProperty("topic." + topic + "." + key, data.getProperty(key)));
      }
    }
    else if (type.matches("allowedStates|blockingStates|annotations|annotationsBlocked"))
    {
      // [topic, type, user]: the user's own value, else the topic's
      String p = "topic." + req.getStringElement(3) + "." + type;
      a.setStringElement(data.getProperty(p + "." + req.getStringElement(5), data.getProperty(p)));
    }
    else return error("unknown request " + type);
    return a;
  }

  /**
   * an item of the data file: filename, page number, status, current version, versions,
   * ignore bad status; null when there is none
   */
  private String[] item(String id)
  {
    String v = data.getProperty("item." + id);
    return (v != null) ? v.split(",", -1) : null;
  }
}
