/*
 * Maps each session id to the user name that logged in with it. Both methods lock the class, so
 * concurrent requests see one consistent map.
 */
package login;

import base.ANlogger;

import java.util.HashMap;

/**
 * The logged-in users, by session id.
 */
public class LoginUserList
{
  private static final String sectionN = "LoginUserList";

  static HashMap users = new HashMap();  // session id to user name

  public static synchronized void enter(String sessionID, String username)
  {
    users.put(sessionID, username);
  }

  public static synchronized void invalidateSession(String sessionID)
  {
    // An unknown session id is ignored.
    Object user = users.remove(sessionID);
    if (user != null) ANlogger.debug(sectionN + ": " + user + " logged out, session " + sessionID);
  }
}
