/*
 * Answers POST /getallowedstates with the allowed states of one topic for the current user, sent
 * as text. doPost first needs a session, user data and a connected server connection stored in the
 * session under "myConnection". Only then does getAllowedStates look up the topic, check that a
 * server connection exists for it, and ask Userdata for the states. Every failure is reported as a
 * message string in the response body rather than as an HTTP error status.
 */
package solbevio;

import artnet.ANclient;
import artnet.ANclients;
import artnet.Userdata;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import objects.ANtopicObject;

@WebServlet(
        name="GetAllowedStatesServlet",
        urlPatterns = {
                "/getallowedstates"
        }
)

public class GetAllowedStatesServlet extends SolbevioUploadServlet
{
private static final String sectionN = "GetAllowedStatesServlet";

  public GetAllowedStatesServlet()
  {
    super(sectionN);
  }

  // Returns either the states text from Userdata or an error message, and the two can be told
  // apart only by their content.
  private String getAllowedStates( Userdata ud, HttpServletRequest request )
  {
    String      topicId = getTopicId(request);
    int       topicType = getTopicType(request);
    boolean  doublePage = getDoublePage(request);
    String     leftId   = getLeftId(request);
    String     rightId  = getRightId(request);
    String     itemId   = getItemId(request); // 1-page issues
    // For a single-page request, an item id, when present, becomes the left id and the right id is
    // emptied.
    if ( doublePage != true )
    {
      if ( itemId != null )
      {
        leftId  = itemId;
        rightId = "";
      }
    }

    ANtopicObject topic   = ud.searchTopic( topicId, topicType );  // suche in lokaler Liste
    // The topic from the local list is passed on even when it is null, and getServerConnection
    // decides whether a server is reachable for it.
    ANclient   srvConn = getServerConnection( ud, topic );
    if ( srvConn == null )
      return "no accessable server found";

    String msg = null;
    if ( doublePage != true )
    {
      debug("getAllowedStates: SINGLE page...");
      msg = ud.getAllowedStates(topicId, topicType );
    }
    else
    {
      debug("getAllowedStates: DOUBLE page...");
      msg = ud.getAllowedStates(topicId, topicType);
    }

    // A null reply becomes an error text that ends with the connection's own explanation and a
    // newline.
    if ( msg == null )
    {
      debug("getAllowedStates, getAllowed States ist fehlgeschlagen.");
      return "transferring annotations to ANserver failed: "
              +srvConn.gibErklaerung()+"\n";
    }



    return msg;
  }

  @Override
  protected void doPost( HttpServletRequest request, HttpServletResponse response )
      throws ServletException, IOException
  {
    String msg = "";
    debug("GetAllowedStatesServlet::doPost()");
    HttpSession httpSession = getHttpSession( request, response, true );
    if ( httpSession == null )
      return;
    Userdata ud = getUserdata( httpSession, response, true );
    if ( ud == null )
      return;

    debug("Connection to ANserver aus Session holen...");
    ANclients srvConns = (ANclients)httpSession.getAttribute("myConnection");
    // A missing or disconnected server connection marks the user as logged out and sends the
    // localized invalid-session text without asking for any states.
    if ( srvConns == null || !srvConns.isConnected() )
    {
      ud.setLoggedIn(false);
      Userdata.setErrorMsg("_ALL.invalidSession");
      msg = getMsg(ud.lang(), "invalidSession");
      sendResult( response, msg );
      return;
    }
    debug("...done [Connection to ANserver]");

    debug("Getting allowed states...");
    String errStr = getAllowedStates( ud, request );
    // A null result is sent as an empty body text.
    if ( errStr == null )
      errStr = "";
    sendResult( response, errStr );
  }
}
