/*
 * Keeps the "clients" map from the servlet context in step with HTTP sessions. Each new session is
 * stored under its id. When a session ends, its login entry, its pooled data and its temp
 * subdirectory are cleared before it is taken out of the map. The map comes from
 * SessionInitServlet, and if it is absent nothing is recorded or removed.
 */
package session;

import base.ANbase;
import base.ANlogger;
import base.ANpools;
import base.DirAcces;

import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import login.LoginUserList;

@WebListener
public class SessionListener implements HttpSessionListener
{
private static final String sectionN = "SessionListener";
  private static void debug( String msg )
  {
    ANlogger.debug( sectionN + ": " + msg ); 
  }

	public void init( ServletConfig config )
  {
    debug("###################### initialising sessionlistener");
  }

	@Override
  public void sessionCreated(HttpSessionEvent event)
  {
		if ( event == null )
			return;		

    HttpSession session = event.getSession();
    if ( session != null )
    {
      String myid = session.getId();

      ServletContext context = session.getServletContext();
      if ( context != null )
      {
      	@SuppressWarnings("unchecked")
        HashMap<String,HttpSession> clients = (HashMap<String,HttpSession>)context.getAttribute("clients");
        if ( clients != null )
        {
        	// Locked because sessions can be created on concurrent request threads, and HashMap
        	// itself has no locking.
        	synchronized ( clients ) { clients.put( myid, session ); }
          context.setAttribute("clients", clients);
        }
      }
      debug("###################### set http session: "+myid);
    }
  }
	
	@Override
  public void sessionDestroyed(HttpSessionEvent event)
	{
	  debug("######################### sessionDestroyed() called. removing things...");
		if ( event == null )
			return;		

    HttpSession session = event.getSession();
    if ( session == null )
    	return;

    String myid = session.getId();
    debug("calling LoginUserList.invalidateSession with sessionID="+myid);
    // Cleanup runs in this order: the login list entry, then the pools keyed by the session id,
    // then the temp subdirectory named after the id.
    LoginUserList.invalidateSession( myid );
    ANpools.deleteAll( myid );
    // delete temp subdir of destroyed session
    String destDir = DirAcces.includePath( ANbase.getTempDir(), myid );
    // Only an existing directory is removed, so a session that never wrote temp files causes no
    // delete.
    if ( DirAcces.dirExists(destDir) )
    	DirAcces.rmDir(destDir); 
    if ( session != null )
    {
      ServletContext context = session.getServletContext();
      if ( context != null )
      {
      	@SuppressWarnings("unchecked")
        HashMap<String,HttpSession> clients = (HashMap<String,HttpSession>)context.getAttribute("clients");
        // Removing an id that was never added, for example because the map was missing when the
        // session began, leaves the map unchanged.
        if ( clients != null )
          synchronized ( clients ) { clients.remove(myid); }
      }
    }
    debug("########################## removed http session: "+myid);
	}
}
