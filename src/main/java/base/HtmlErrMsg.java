/*
 * Builds a small UTF-8 HTML page with a localized title, the message and a back link to the JSP,
 * and writes it as the whole answer. The public constructor uses the title key "errorTitle"; the
 * protected one takes the title key from subclasses such as HtmlNotify.
 */
package base;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a plain HTML page with an error message and a link back to the given JSP.
 */
public class HtmlErrMsg
{
  public HtmlErrMsg(HttpServletRequest request, String lang, String msg, String jsp,
                    HttpServletResponse response) throws IOException
  {
    // The title then comes from "_ALL.errorTitle", and the body gets the class "errorTitle".
    this(request, lang, "errorTitle", msg, jsp, response);
  }

  protected HtmlErrMsg(HttpServletRequest request, String lang, String titleID, String msg, String jsp,
                       HttpServletResponse response) throws IOException
  {
    String title = ANencoding.escapeHtml(LanguageBundle.getMsg(lang, "", "_ALL." + titleID));
    StringBuffer buf = new StringBuffer();
    buf.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n");
    buf.append("<body class=\"" + titleID + "\"><h2>" + title + "</h2>\n");
    // The message is escaped before its newlines become "<br>", so these tags are not escaped too.
    buf.append("<p>" + ANencoding.escapeHtml(msg).replaceAll("\n", "<br>\n") + "</p>\n");
    buf.append("<a href=\"" + ANencoding.escapeHtml(jsp) + "\">"
               + ANencoding.escapeHtml(LanguageBundle.getMsg(lang, "", "_ALL.back")) + "</a>\n");
    buf.append("</body></html>\n");
    // The charset is set before getWriter, so the writer encodes in UTF-8.
    response.setContentType("text/html; charset=UTF-8");
    response.getWriter().write(buf.toString());
  }
}
