package base;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a plain HTML page with a notice and a link back to the given JSP.
 */
public class HtmlNotify extends HtmlErrMsg
{
  public HtmlNotify(HttpServletRequest request, String lang, String msg, String jsp,
                    HttpServletResponse response) throws IOException
  {
    super(request, lang, "notifyTitle", msg, jsp, response);
  }
}
