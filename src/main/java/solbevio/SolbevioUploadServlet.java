package solbevio;

import artnet.ANclient;
import artnet.BaseHttpServlet;
import artnet.Userdata;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import objects.ANtopicObject;

/**
 * base of the image viewer's servlets: the request's parameters, the session and the user
 */
public class SolbevioUploadServlet extends BaseHttpServlet
{
  public SolbevioUploadServlet(String sectionN)
  {
    super(sectionN);
  }

  protected String getTopicId(HttpServletRequest request) { return getEncodedString(request, "topicid"); }
  protected String getLeftId(HttpServletRequest request) { return getEncodedString(request, "leftid"); }
  protected String getRightId(HttpServletRequest request) { return getEncodedString(request, "rightid"); }
  protected String getItemId(HttpServletRequest request) { return getEncodedString(request, "itemid"); }

  /** the topic type, 0 when not given */
  protected int getTopicType(HttpServletRequest request)
  {
    String type = request.getParameter("topictype");
    return (type != null && type.length() > 0) ? Integer.parseInt(type) : 0;
  }

  protected boolean getDoublePage(HttpServletRequest request)
  {
    return "true".equals(request.getParameter("doublepage"));
  }

  /**
   * the connection to the ANserver that holds the topic, null when there is none
   */
  protected ANclient getServerConnection(Userdata ud, ANtopicObject topic)
  {
    if (topic == null) return null;
    return ud.getClients().get(topic.getServerName());
  }

  /**
   * @param answer - answer the invalidSession text when there is no session
   */
  protected HttpSession getHttpSession(HttpServletRequest request, HttpServletResponse response, boolean answer)
    throws IOException
  {
    HttpSession httpSession = request.getSession(false);
    if (httpSession == null && answer) sendResult(response, getMsg("", "invalidSession"));
    return httpSession;
  }

  /**
   * @param answer - answer the invalidSession text when the session has no user
   */
  protected Userdata getUserdata(HttpSession httpSession, HttpServletResponse response, boolean answer)
    throws IOException
  {
    Userdata ud = (Userdata)httpSession.getAttribute("Userdata");
    if (ud == null && answer) sendResult(response, getMsg("", "invalidSession"));
    return ud;
  }
}
