package base;

/**
 * encodings of strings for HTML pages
 */
public class ANencoding
{
  private static final String sectionN = "ANencoding";

  /**
   * escapes the characters with a meaning in HTML: &amp; &lt; &gt; &quot; '
   */
  public static String escapeHtml(String s)
  {
    if (s == null) return "";
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * as escapeHtml, and every character beyond ASCII as a numeric character reference
   */
  public static String escapeHtmlEntity(String s)
  {
    String esc = escapeHtml(s);
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < esc.length(); i++)
    {
      char c = esc.charAt(i);
      if (c > 127) buf.append("&#").append((int)c).append(';');
      else buf.append(c);
    }
    return buf.toString();
  }

  /**
   * every character as a hex character reference, "Ab" gives "&#x41;&#x62;"
   */
  public static String encodeString2HexHTMLCode(String s)
  {
    if (s == null) return "";
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
      buf.append("&#x").append(Integer.toHexString(s.charAt(i))).append(';');
    return buf.toString();
  }

  /**
   * an id usable as HTML id: letters and digits stay, every other character gives "_" and its hex code
   */
  public static String encodeIDforHTML(String id)
  {
    if (id == null) return "";
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < id.length(); i++)
    {
      char c = id.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) buf.append(c);
      else buf.append('_').append(Integer.toHexString(c));
    }
    return buf.toString();
  }
}
