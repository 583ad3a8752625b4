/*
 * Tests the client side and the listening side of the ANserver protocol against an ANserverStub.
 * An SClient logs in over a port that the stub picked. It must reconnect by itself after the stub
 * drops its connections, and it reports refused requests through getError. The Connector listens
 * for stub dial-ins and registers each under a host key. In passive mode it opens client channels,
 * and it replaces or refuses later handshakes. Connector, PASSIVE_CONNECTION_MODE and TestSettings
 * are static state, so stop resets them after every test before the next one starts.
 */
package client_server;

import static org.junit.jupiter.api.Assertions.*;

import anserver.ANserverStub;

import base.TestSettings;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProtocolTest
{
  /**
   * JUnit builds a fresh instance for each test method, so every test gets its own stub, loaded
   * from the same data file.
   */
  ANserverStub stub = new ANserverStub("stubs/anserver-data.properties");
  /**
   * Only the test that needs a second dial-in sets this; it stays null otherwise, so stop closes
   * it only when it exists.
   */
  ANserverStub stub2 = null;

  /**
   * Declares throws Exception so that the instance field initializers above may throw checked
   * exceptions.
   */
  ProtocolTest() throws Exception { }

  @AfterEach
  void stop()
  {
    Connector.stopConnector();
    Connection.PASSIVE_CONNECTION_MODE = false;
    TestSettings.reset();
    stub.close();
    if (stub2 != null) stub2.close();
  }

  /**
   * Builds a "login" request and appends user and password as string elements. On failure the
   * result is null and the reason is left in c.getError().
   */
  static SReqObj login(SClient c, String user, String pwd)
  {
    SReqObj req = c.createRequest("login", 1, 2, true);
    req.setStringElement(user);
    req.setStringElement(pwd);
    return c.sendRequest(req, false);
  }

  @Test
  void sclientAsksStubReconnectsAndReportsErrors() throws Exception
  {
    // Port 0 lets the system choose a free port; listen returns the one actually bound.
    int port = stub.listen(0);
    SClient c = new SClient(null, "127.0.0.1", port, "ISO-8859-1", false);
    SReqObj answer = login(c, "anna", "secret");
    assertEquals("anna@localhost", answer.getStringElement(0));
    assertEquals("true", answer.getStringElement(1));

    assertNull(login(c, "anna", "wrong"));
    assertTrue(c.getError().contains("login refused for user anna"), c.getError());

    assertNotNull(login(c, "bert", "bert"));
    stub.dropConnections();
    // Gives the client time to see the dropped socket, so that the next login has to go through a
    // reconnect.
    Thread.sleep(200);
    answer = login(c, "bert", "bert");
    assertNotNull(answer, c.getError());
    assertEquals("bert@localhost", answer.getStringElement(0));
  }

  /**
   * Polls Connector.getServer up to 100 times, 100 ms apart, for about 10 s in all. A non-null old
   * makes it wait for a replacement rather than return the server already registered; null is
   * returned on timeout.
   */
  static SClient waitForServer(String key, SClient old) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      SClient srv = Connector.getServer(key);
      if (srv != null && srv != old) return srv;
      Thread.sleep(100);
    }
    return null;
  }

  @Test
  void listenRegistersDialInAndConnectBack() throws Exception
  {
    int port = TestSettings.freePort();
    TestSettings.use("connector.port=" + port + "\n");
    Connector.startupConnector();

    stub.dialIn("127.0.0.1", port);
    SClient main = waitForServer("127.0.0.1", null);
    assertNotNull(main);
    // The stub dials in as "localhost", so the same SClient must be found under both its address
    // and the name it gave.
    assertSame(main, waitForServer("localhost", null));
    assertEquals("anna@localhost", login(main, "anna", "secret").getStringElement(0));

    // a client channel: asked for over MAIN, dialled in with its id
    Connection.PASSIVE_CONNECTION_MODE = true;
    // Port 0 with the last flag true: in passive mode the channel is asked for over MAIN and
    // arrives as a dial-in.
    SClient client = new SClient(null, "localhost", 0, "ISO-8859-1", true);
    SReqObj answer = login(client, "bert", "bert");
    assertNotNull(answer, client.getError());
    assertEquals("bert@localhost", answer.getStringElement(0));
    assertTrue(client.isConnected());

    // a second MAIN dial-in from the same host closes the first
    stub2 = new ANserverStub("stubs/anserver-data.properties");
    stub2.dialIn("127.0.0.1", port);
    SClient main2 = waitForServer("127.0.0.1", main);
    assertNotNull(main2);
    assertFalse(main.isConnected());
    assertEquals("anna@localhost", login(main2, "anna", "secret").getStringElement(0));

    // a handshake cut short is refused and changes nothing
    Socket peer = dialFrom("127.0.0.1", port, 3);
    peer.shutdownOutput();
    peer.setSoTimeout(5000);
    assertEquals(-1, peer.getInputStream().read());
    assertTrue(main2.isConnected());
    // a peer may not take a host name that is not its own
    peer = dialFrom("127.0.0.2", port, 2);
    assertNotNull(waitForServer("127.0.0.2", null));
    assertSame(main2, Connector.getServer("localhost"));
    assertTrue(main2.isConnected());
    peer.close();
  }

  /** a peer that dials in from addr as "localhost" with a "MAIN" handshake of count elements, two of them sent */
  static Socket dialFrom(String addr, int port, int count) throws Exception
  {
    // The four-argument Socket constructor binds the local side to addr on an ephemeral port, so
    // the server sees addr as the peer.
    Socket s = new Socket("127.0.0.1", port, InetAddress.getByName(addr), 0);
    DataOutputStream out = new DataOutputStream(s.getOutputStream());
    // Wire format as sent here: an int element count, then per element the byte 'S', an int length
    // and the characters as single bytes.
    out.writeInt(count);
    for (String e : new String[] { "localhost", "MAIN" })
    {
      out.writeByte('S');
      out.writeInt(e.length());
      out.writeBytes(e);
    }
    out.flush();
    return s;
  }
}
