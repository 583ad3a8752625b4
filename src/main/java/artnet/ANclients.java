package artnet;

import java.util.HashMap;
import java.util.Iterator;

/**
 * the user's connections, one per ANserver (key: server name); kept in the session as "myConnection"
 */
public class ANclients
{
  private HashMap clients = new HashMap();

  public void add(String servername, ANclient client) { clients.put(servername, client); }
  public ANclient get(String servername) { return (ANclient)clients.get(servername); }

  /**
   * true when there are connections and all of them are up
   */
  public boolean isConnected()
  {
    if (clients.isEmpty()) return false;
    for (Iterator it = clients.values().iterator(); it.hasNext(); )
      if (!((ANclient)it.next()).isConnected()) return false;
    return true;
  }
}
