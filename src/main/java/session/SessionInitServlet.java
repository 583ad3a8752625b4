/*
 * Sets up and tears down the web application's shared connection and session state. At load it
 * reads the global server values to choose the connection mode and the socket read timeout, starts
 * the listener thread when passive mode is chosen, and stores an empty session map in the servlet
 * context under "clients" for SessionListener to fill. At undeploy it stops that listener if
 * passive mode is still set and closes the logger.
 */
package session;

import artnet.ANserverConf;
import artnet.ANserverObj;

import base.ANlogger;

import client_server.Connection;
import client_server.Connector;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;

/**
 * loadOnStartup makes the container run init when the application is deployed rather than on the
 * first request to /sessioninit.
 */
@WebServlet(
		name="SessionInit",
		urlPatterns={"/sessioninit"},
		loadOnStartup=1
)

public class SessionInitServlet extends HttpServlet
{
private static final String sectionN = "SessionInitServlet";
  private static void debug( String msg )
  {
    ANlogger.debug( sectionN + ": " + msg ); 
  }
  private static void error( String msg )
  {
    ANlogger.error( sectionN + ": " + msg );
  }
  
	public void init() throws ServletException
	{
		debug("##################### Entering "+sectionN+": init()");

  		ANserverObj defaultValues = ANserverConf.earlyReadGlobalValues();
  		// connection parameters from the global server configuration
      if ( defaultValues != null && defaultValues.getPassiveConnectionMode()>-1 )
		  Connection.PASSIVE_CONNECTION_MODE = defaultValues.getPassiveConnectionMode() == 1;
		// Timeouts under 10 seconds are ignored, so a configured 5 keeps the current default while
		// 30 replaces it.
		if ( defaultValues != null && defaultValues.getSocketReadTimeoutSecs()>9 )
		  Connection.SOCKET_READ_TIMEOUT_SEC = defaultValues.getSocketReadTimeoutSecs();
      if ( Connection.PASSIVE_CONNECTION_MODE )
      {
        debug("...PASSIVE_CONNECTION_MODE configured!");
      	debug("starting up Connector (Listener-Thread) on port "+Connection.getConnectorPortNum()+" ...");
        Connector.startupConnector(); // listener thread for passive connection mode
      }
      else 
      {
        debug("...PASSIVE_CONNECTION_MODE is false!");
        debug("using standard connection mode on port "+Connection.getPort()+" ...");
      }
      // map of user sessions, shared via the servlet context
  		HashMap clients = new HashMap();
  		if ( getServletContext() != null )
  			getServletContext().setAttribute("clients", clients);
  		else
  			debug("getServletContext() == null !!");		
  		debug("...users sessions hashmap created!");
	}
	
	@Override
	public void destroy()
	{
    debug("Exiting "+sectionN+": destroy() (on ArtNet.ear undeploy)");
    // Checks the same static flag that init used, so the connector is stopped only in the mode
    // that started it.
    if ( Connection.PASSIVE_CONNECTION_MODE ) 
    {
    	debug("stopping Connector...");
      Connector.stopConnector();
    }
    debug("stopping Logger (WebCheck-Logging)...      ...good bye!!");
    // The logger is closed last so the messages above are still written.
    ANlogger.close();
	}
}
