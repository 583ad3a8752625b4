/*
 * Checks message lookup fallbacks and PageRange's page pairing, merging and counting.
 */
package base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BaseTest
{
  @Test
  void messagesFallBackToAllThenKey()
  {
    // The empty language gets another text than English, and an empty section still finds the key.
    // An unknown key comes back as section.key.
    assertEquals("Without group", LanguageBundle.getMsg("English", "ANtopicList", "html.withoutgroup"));
    assertEquals("Ohne Gruppe", LanguageBundle.getMsg("", "ANtopicList", "html.withoutgroup"));
    assertEquals("The session is invalid, please log in again.", LanguageBundle.getMsg("English", "MailServlet", "invalidSession"));
    assertEquals("The list is empty.", LanguageBundle.getMsg("English", "", "listEmpty"));
    assertEquals("Mail.nothing", LanguageBundle.getMsg("English", "Mail", "nothing"));
  }

  @Test
  void pageRangePairsAndString()
  {
    PageRange r = new PageRange("11,1-4");
    String pairs = "";
    for (int[] p = r.firstPair(); p != null; p = r.nextPair()) pairs += p[0] + "/" + p[1] + " ";
    // Pairs are left/right with 0 for a missing side, ascending although 11 was given first.
    assertEquals("0/1 2/3 4/0 0/11 ", pairs);
    r.addRange("5-6");
    // Adding 5-6 joins 1-4 into 1-6; the count is six pages plus page 11.
    assertEquals("1-6,11", r.toString());
    assertEquals(7, r.pageNums());
    assertEquals(0, new PageRange(null).pageNums());
  }
}
