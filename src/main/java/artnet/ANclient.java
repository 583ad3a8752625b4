package artnet;

import client_server.Connection;
import client_server.SClient;
import client_server.SReqObj;

/**
 * The connection of a user to one ANserver, and the requests sent over it.
 */
public class ANclient extends SClient
{
  private static final String sectionN = "ANclient";

  public ANclient(String host)
  {
    super(null, host, Connection.getPort(), "ISO-8859-1", Connection.PASSIVE_CONNECTION_MODE);
  }

  /**
   * why the last request failed
   */
  public String gibErklaerung()
  {
    return getError();
  }

  /**
   * @return [e-mail address, page responsibility admin], null when the ANserver refuses
   */
  public SReqObj login(String user, String password)
  {
    SReqObj req = createRequest("login", 1, 2, true);
    req.setStringElement(user);
    req.setStringElement(password);
    return sendRequest(req, false);
  }
}
