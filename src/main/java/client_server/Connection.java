package client_server;

import artnet.ANserverConf;
import artnet.ANserverObj;

import base.ANlogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * A socket connection to an ANserver.
 *<pre>
 *Standard mode: the connection dials the ANserver's host and port.
 *Passive mode: the ANserver dials in. A connection asks the server over its service
 *channel (the "MAIN" SClient that Listen registered for the host) to connect back
 *with a new connection id, and takes the socket that Listen hands to the Connector.
 *</pre>
 */
public class Connection
{
  // --- Klassen Konstanten
  private static final String sectionN = "Connection";

  public static boolean PASSIVE_CONNECTION_MODE = false;
  public static int SOCKET_READ_TIMEOUT_SEC = 60;

  private static int connectionCounter = 0;

  // --- Instanzvariablen
  protected DataInputStream in = null;
  protected DataOutputStream out = null;
  private Socket socket = null;
  private String host = null;
  private int port = 0;
  private String encoding = null;
  private boolean passive = false;
  private boolean serviceChannel = false;   // socket handed in by Listen, cannot be dialled again
  private boolean reconnectCBneeded = false;
  private String error = "";

  private void debug(String msg) { if (ANlogger.protocolDebug) ANlogger.debug(sectionN+": "+msg); }

  public Connection(Socket socket, String host, int port, String encoding, boolean passive)
  {
    this.host = host;
    this.port = port;
    this.encoding = encoding;
    this.passive = passive;
    if (socket != null)
    {
      serviceChannel = true;
      useSocket(socket);
    }
  }

  /**
   * the ANserver's port in standard mode, from the settings
   */
  public static int getPort()
  {
    ANserverObj conf = ANserverConf.earlyReadGlobalValues();
    return (conf != null) ? conf.getPort() : 4711;
  }

  /**
   * the connector's listening port in passive mode, from the settings
   */
  public static int getConnectorPortNum()
  {
    ANserverObj conf = ANserverConf.earlyReadGlobalValues();
    return (conf != null) ? conf.getConnectorPort() : 4712;
  }

  private void useSocket(Socket s)
  {
    try
    {
      s.setSoTimeout(SOCKET_READ_TIMEOUT_SEC*1000);
      in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
      out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
      socket = s;
    }
    catch (IOException e)
    {
      error = "cannot use socket: "+e;
      closeConnection();
    }
  }

  public void connect()
  {
    if (connected()) return;
    if (serviceChannel)
    {
      error = "service channel to "+host+" is closed";
      return;
    }
    if (!passive)
    {
      try
      {
        debug("connecting to "+host+":"+port);
        useSocket(new Socket(host, port));
      }
      catch (IOException e)
      {
        error = "cannot connect to "+host+":"+port+": "+e;
      }
      return;
    }
    SClient srv = Connector.getServer(host);
    if (srv == null)
    {
      error = "no service channel from ANserver "+host;
      return;
    }
    String id = "C"+System.currentTimeMillis()+"-"+(++connectionCounter);
    SReqObj req = srv.createRequest("connect", 1, 1, true);
    req.setStringElement(id);
    if (srv.sendRequest(req, false) == null)
    {
      error = "connect back request failed: "+srv.getError();
      return;
    }
    Socket s = Connector.takeConnection(id, SOCKET_READ_TIMEOUT_SEC*1000);
    if (s == null) error = "ANserver "+host+" did not connect back with id "+id;
    else useSocket(s);
  }

  public boolean connected()
  {
    return socket != null && out != null;
  }

  /**
   * true while the socket is open and the peer has not closed it
   */
  public synchronized boolean isConnected()
  {
    if (!connected() || socket.isClosed()) return false;
    try
    {
      if (in.available() > 0) return true;
      socket.setSoTimeout(1);
      in.mark(1);
      int b = in.read();
      in.reset();
      if (b < 0)
      {
        closeConnection();
        return false;
      }
      return true;
    }
    catch (SocketTimeoutException e)
    {
      return true;
    }
    catch (IOException e)
    {
      closeConnection();
      return false;
    }
    finally
    {
      try { if (socket != null) socket.setSoTimeout(SOCKET_READ_TIMEOUT_SEC*1000); } catch (IOException e) { }
    }
  }

  public boolean reconnect()
  {
    closeConnection();
    connect();
    if (connected()) reconnectCBneeded = true;
    return connected();
  }

  protected void closeConnection()
  {
    try { if (socket != null) socket.close(); } catch (IOException e) { }
    socket = null;
    in = null;
    out = null;
  }

  public String getError() { return error; }
  protected void clearError() { error = ""; }
  public String getEncoding() { return encoding; }
  public String getHost() { return host; }

  public void sleep(long ms)
  {
    try { Thread.sleep(ms); } catch (InterruptedException e) { }
  }

  public void setReconnectCBneeded(boolean needed) { reconnectCBneeded = needed; }

  /**
   * after a reconnection the connection is new to the ANserver: logged and cleared here
   */
  public void checkAndCallReconnectCB()
  {
    if (!reconnectCBneeded) return;
    reconnectCBneeded = false;
    debug("reconnected to "+host);
  }

  public String toString()
  {
    return sectionN+"["+host+":"+port+(passive ? ", passive" : "")+(connected() ? ", connected" : ", closed")+"]";
  }
}
