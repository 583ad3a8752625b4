package artnet;

import base.ANpools;

import client_server.Connection;
import client_server.SClient;
import client_server.SReqObj;

import java.util.Vector;

import lists.ANitemList;

import objects.ANitemObject;
import objects.ANtopicObject;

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
   * sends a request with its parameters (String, Integer or Boolean)
   * @return the answer, null when it failed
   */
  public SReqObj ask(String requestType, Object... params)
  {
    SReqObj req = createRequest(requestType, 1, params.length, true);
    for (int i = 0; i < params.length; i++)
    {
      if (params[i] instanceof Integer) req.setIntElement(((Integer)params[i]).intValue());
      else if (params[i] instanceof Boolean) req.setBoolElement(((Boolean)params[i]).booleanValue());
      else req.setStringElement((String)params[i]);
    }
    return sendRequest(req, false);
  }

  /**
   * @return [e-mail address, page responsibility admin], null when the ANserver refuses
   */
  public SReqObj login(String user, String password)
  {
    return ask("login", user, password);
  }

  /**
   * The user's topics on this ANserver with their items; their data pools are entered for the
   * session. The answer is [count, per topic: id, type, name, desc, pool id, pool path, item
   * count, per item: id, filename, page number, status, current version, versions ("1;2"),
   * ignore bad status].
   */
  public Vector getTopics(String user, String sessionID)
  {
    Vector topics = new Vector();
    SReqObj a = ask("topics", user);
    if (a == null) return topics;
    int k = 0;
    int n = Integer.parseInt(a.getStringElement(k++));
    for (int t = 0; t < n; t++)
    {
      String id = a.getStringElement(k++);
      int type = Integer.parseInt(a.getStringElement(k++));
      String name = a.getStringElement(k++);
      String desc = a.getStringElement(k++);
      String poolID = a.getStringElement(k++);
      ANpools.add(sessionID, poolID, new ANpagePool(a.getStringElement(k++)));
      int count = Integer.parseInt(a.getStringElement(k++));
      ANitemList items = new ANitemList(0);
      for (int i = 0; i < count; i++)
      {
        ANitemObject item = new ANitemObject(id, a.getStringElement(k++), a.getStringElement(k++),
            Integer.parseInt(a.getStringElement(k++)), Integer.parseInt(a.getStringElement(k++)), null);
        int currentVersion = Integer.parseInt(a.getStringElement(k++));
        Vector versions = new Vector();
        String[] v = a.getStringElement(k++).split(";");
        for (int j = 0; j < v.length; j++) if (v[j].length() > 0) versions.add(v[j]);
        item.setViewerData(currentVersion, versions, "true".equals(a.getStringElement(k++)));
        items.add(item);
      }
      topics.add(new ANtopicObject(id, getHost(), name, desc, type, poolID, items));
    }
    return topics;
  }
}
