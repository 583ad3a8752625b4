package artnet;

import base.ANlogger;
import base.LanguageBundle;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * base of the web app's servlets: logging, messages of the servlet's section, answers
 */
public class BaseHttpServlet extends HttpServlet
{
  private String sectionN = "BaseHttpServlet";

  public BaseHttpServlet(String sectionN)
  {
    this.sectionN = sectionN;
  }

  /**
   * @return the message, so it can be answered too
   */
  protected String debug(String msg)
  {
    ANlogger.debug(sectionN + ": " + msg);
    return msg;
  }

  protected void info(String msg) { ANlogger.info(sectionN + ": " + msg); }
  protected void error(String msg) { ANlogger.error(sectionN + ": " + msg); }

  protected String getMsg(String lang, String id) { return LanguageBundle.getMsg(lang, sectionN, id); }
  protected String getMsg(String lang, String section, String id) { return LanguageBundle.getMsg(lang, section, id); }

  protected void redirect(String baseURL, String page, HttpServletResponse response) throws IOException
  {
    debug("redirect to " + baseURL + page);
    response.sendRedirect(baseURL + page);
  }

  /**
   * the request parameter, null when it is not there
   */
  protected String getEncodedString(HttpServletRequest request, String name)
  {
    return request.getParameter(name);
  }

  /**
   * answers a plain text, e.g. to an XMLHttpRequest
   */
  protected void sendResult(HttpServletResponse response, String text) throws IOException
  {
    response.setContentType("text/plain; charset=UTF-8");
    response.getWriter().write(text);
  }

  protected void debugListRequestElements(HttpServletRequest request)
  {
    Enumeration names = request.getParameterNames();
    while (names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      debug("request: " + name + "=" + request.getParameter(name));
    }
  }

  /**
   * ends the session and sends the user to the login page
   */
  protected void actionOnInvalidSession(HttpServletRequest request, String msg, HttpServletResponse response)
    throws IOException
  {
    error("invalid session: " + msg);
    logout(request);
    Userdata.setErrorMsg("_ALL.invalidSession");
    redirect(request.getContextPath() + "/", "index.jsp", response);
  }

  public static void logout(HttpServletRequest request)
  {
    HttpSession session = request.getSession(false);
    if (session != null) session.invalidate();
  }
}
