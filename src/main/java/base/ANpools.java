package base;

import artnet.ANpagePool;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The data pools that the sessions use, by session and pool id.
 */
public class ANpools
{
  private static final String sectionN = "ANpools";

  private static HashMap sessions = new HashMap();  // session id to HashMap (pool id to ANpagePool)

  public static synchronized void add(String sessionID, String poolID, ANpagePool pool)
  {
    HashMap pools = (HashMap)sessions.get(sessionID);
    if (pools == null)
    {
      pools = new HashMap();
      sessions.put(sessionID, pools);
    }
    pools.put(poolID, pool);
  }

  /**
   * @return the pool with this id in any session, null when there is none
   */
  public static synchronized ANpagePool search(String poolID)
  {
    for (Iterator it = sessions.values().iterator(); it.hasNext(); )
    {
      ANpagePool pool = (ANpagePool)((HashMap)it.next()).get(poolID);
      if (pool != null) return pool;
    }
    return null;
  }

  public static synchronized void deleteAll(String sessionID)
  {
    sessions.remove(sessionID);
  }
}
