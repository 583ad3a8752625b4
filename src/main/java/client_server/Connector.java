package client_server;

import base.ANlogger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Listener of the passive connection mode: the ANservers dial in on the connector port.
 * Holds their service channels (key: ip number or host name) and the client
 * channels not yet taken by their Connection (key: connection id).
 */
public class Connector
{
  private static final String sectionN = "Connector";

  private static Connector connector = null;
  private static HashMap servers = new HashMap();      // key to SClient
  private static HashMap connections = new HashMap();  // connection id to Socket

  public ServerSocket serversocket = null;
  public boolean connectorStopped = false;
  private Listen listen = null;

  private static void debug(String msg) { ANlogger.debug(sectionN+": "+msg); }

  public boolean connectorStopped() { return connectorStopped; }

  public static synchronized void startupConnector()
  {
    if (connector != null) return;
    try
    {
      Connector c = new Connector();
      c.serversocket = new ServerSocket(Connection.getConnectorPortNum());
      c.serversocket.setSoTimeout(1000);
      c.listen = new Listen(c);
      c.listen.setDaemon(true);
      c.listen.start();
      connector = c;
      debug("listening on port "+Connection.getConnectorPortNum());
    }
    catch (IOException e)
    {
      ANlogger.error(sectionN+": cannot listen on port "+Connection.getConnectorPortNum()+": "+e);
    }
  }

  public static synchronized void stopConnector()
  {
    if (connector == null) return;
    connector.connectorStopped = true;
    try { connector.serversocket.close(); } catch (IOException e) { }
    connector.listen.interrupt();
    connector = null;
    synchronized (servers)
    {
      for (Iterator it = servers.values().iterator(); it.hasNext(); )
        ((SClient)it.next()).closeConnection();
      servers.clear();
    }
    synchronized (connections)
    {
      for (Iterator it = connections.values().iterator(); it.hasNext(); )
        try { ((Socket)it.next()).close(); } catch (IOException e) { }
      connections.clear();
    }
  }

  public static SClient getServer(String key)
  {
    synchronized (servers) { return (SClient)servers.get(key); }
  }

  public static void addServer(String key, SClient srv)
  {
    synchronized (servers) { servers.put(key, srv); }
  }

  public static void addConnection(String id, Socket socket)
  {
    synchronized (connections)
    {
      connections.put(id, socket);
      connections.notifyAll();
    }
  }

  /**
   * waits for the socket that the ANserver dialled in with this connection id
   * @return the socket, null when it did not come within timeoutMs
   */
  public static Socket takeConnection(String id, long timeoutMs)
  {
    long end = System.currentTimeMillis()+timeoutMs;
    synchronized (connections)
    {
      while (!connections.containsKey(id))
      {
        long wait = end-System.currentTimeMillis();
        if (wait <= 0) return null;
        try { connections.wait(wait); } catch (InterruptedException e) { return null; }
      }
      return (Socket)connections.remove(id);
    }
  }
}
