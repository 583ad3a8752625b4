/*
 * Tests the list classes. ANorderList groups orders, offers sort headers and escapes IDs in its
 * HTML. ANi2kPortalList searches portals, root folders and the topics below them. ANpageList sorts
 * pages by number, form, one-up number or group, and counts forms, groups and the items in each.
 * ANitemRevisionDoneList is checked as JSON. Settings changed with TestSettings.use are undone
 * after each test.
 */
package lists;

import static org.junit.jupiter.api.Assertions.*;

import artnet.ANuserInfos;
import artnet.Userdata;

import base.TestSettings;

import java.util.Vector;

import objects.ANi2kPortalObject;
import objects.ANorderObject;
import objects.ANpageObject;
import objects.ANrootFolderObject;
import objects.ANtopicObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tree.ANtree;

class ListsTest
{
  Userdata ud = new Userdata("anna", "anna@localhost", new ANuserInfos(false));

  @AfterEach
  void reset() { TestSettings.reset(); }

  /**
   * Builds three orders whose last argument is the group "name:server". o1 and o3 share news:srv1,
   * while o2 is in sport on secondServer, which lets a caller bring in a second server.
   */
  ANorderList orders(int groupMode, String secondServer)
  {
    ANorderList list = new ANorderList(ud, true, groupMode);
    list.add(new ANorderObject("o1", "srv1", "Order 1", "", "news:srv1"));
    list.add(new ANorderObject("o2", "srv1", "Order 2", "", "sport:" + secondServer));
    list.add(new ANorderObject("o3", "srv1", "Order 3", "", "news:srv1"));
    return list;
  }

  @Test
  void orderListGroupsAndTopics() throws Exception
  {
    String html = orders(1, "srv1").toHtml("English", false, false);
    assertTrue(html.contains("<TABLE class=\"group-table\""));
    assertTrue(html.contains("name=\"selectgroup-news:srv1\" value=\"news\""));
    assertTrue(html.contains("name=\"selectgroup-withoutgroup\" value=\"Without group\""));
    // Four rows for three orders under their groups; the exact split of header and group rows is
    // fixed only by this count.
    assertEquals(4, html.split("<TR>").length - 1);
    // While every order is on srv1 there is no server column to sort by; putting o2 on srv2 brings
    // it in.
    assertFalse(html.contains("sortByServer"));

    html = orders(1, "srv2").toHtml("English", false, false);
    assertTrue(html.contains("name=\"sortByServer\""));
    assertTrue(html.contains("srv2"));
    assertTrue(html.contains("<u><input class=\"topic-header-selected\" type=\"submit\" name=\"sortByName\""));
    ANorderList byServer = orders(1, "srv2");
    // Sort mode 4 moves the underlined, selected header from name to server.
    byServer.setSortBy(4);
    html = byServer.toHtml("English", false, false);
    assertTrue(html.contains("<input class=\"topic-header\" type=\"submit\" name=\"sortByName\""));
    assertTrue(html.contains("<u><input class=\"topic-header-selected\" type=\"submit\" name=\"sortByServer\""));

    html = orders(1, "srv1").toHtml("English", true, true);
    assertTrue(html.startsWith("<div class=\"big-butt-frame\">"));
    // In this form the group ID is escaped: ':' is written as "_3a", its hex code after an
    // underscore.
    assertTrue(html.contains("name=\"selectgroup:news_3asrv1\""));

    TestSettings.use("newTopiclistLayout=1\n");
    // newTopiclistLayout=1 swaps the button frame for a card layout.
    assertTrue(orders(1, "srv1").toHtml("English", true, true).startsWith("<div class=\"w3-card"));

    html = orders(1, "s<b>").toHtml("English", false, false);   // markup in a group ID
    // The group ID is HTML-escaped inside the attribute, and the raw markup appears nowhere in the
    // output.
    assertTrue(html.contains("name=\"selectgroup-sport:s&lt;b&gt;\""));
    assertFalse(html.contains("s<b>"));

    html = orders(0, "srv1").toHtml("English", false, false);
    assertFalse(html.contains("selectgroup"));
    // Group mode 0 drops the group selectors; each topic is keyed by its unique ID, with '@'
    // escaped as "_40".
    assertTrue(html.contains("name=\"selecttopic-o1_40srv1\" value=\"Order 1\""));
  }

  @Test
  void portalListSearches()
  {
    Vector nodes = new Vector();
    nodes.add(new ANtopicObject("root/a", "srv1", "A", ""));
    ANi2kPortalList list = new ANi2kPortalList(ud, true);
    list.add(new ANi2kPortalObject("portal", "srv1", "Portal", "Main Portal"));
    list.add(new ANi2kPortalObject("portal", "srv2", "Portal", "Second"));
    // The search text matches the description "Main Portal" regardless of case; the result's
    // unique ID is id@server.
    assertEquals("portal@srv1", list.search("main portal").getUniqueID());

    list.add(new ANrootFolderObject("root", "srv1", "Root", "Folders", new ANtree(nodes)));
    assertEquals("root@srv1", list.search("folders").getUniqueID());
    assertNull(list.search("none"));
    assertEquals("A", list.searchTopicRecursive("root/a@srv1").getName());
    assertEquals("Root", list.searchTopicRecursive("root@srv1").getName());
    // The node "portal/x" is matched by its leading "portal" plus the server. With a null server
    // the srv1 portal, added first, is returned.
    assertEquals("portal@srv2", list.searchTopicForNode("portal/x", "srv2").getUniqueID());
    assertEquals("portal@srv1", list.searchTopicForNode("portal/x", null).getUniqueID());
    assertNull(list.searchTopicForNode("other/x", null));
  }

  /**
   * Builds a page with status 0 and no content, carrying the given form, one-up number and group.
   */
  static ANpageObject page(int number, int form, int oneup, String group)
  {
    return new ANpageObject("t", "t/" + number, "p.pdf", number, 0, null, form, oneup, group);
  }

  static String numbers(Vector v)
  {
    String s = "";
    for (int i = 0; i < v.size(); i++) s += ((ANpageObject)v.get(i)).getNumber() + " ";
    return s;
  }

  @Test
  void pageListSortsAndCounts()
  {
    Vector v = new Vector();
    v.add(page(3, 2, 2, "b"));
    v.add(page(1, 1, 4, "a"));
    v.add(page(4, 1, 1, "a"));
    v.add(page(2, 2, 3, ""));
    assertEquals("1 2 3 4 ", numbers(new ANpageList(v, 0)));
    // By form ascending, pages 1 and 4 (form 1) come before pages 2 and 3 (form 2); descending
    // reverses the form order.
    assertEquals("1 4 2 3 ", numbers(new ANpageList(v, ANpageList.SORTBYFORM_UP)));
    assertEquals("2 3 1 4 ", numbers(new ANpageList(v, ANpageList.SORTBYFORM_DOWN)));
    // The one-up numbers are 4, 3, 2, 1 for pages 1 to 4, so this sort reverses the page order.
    assertEquals("4 3 2 1 ", numbers(new ANpageList(v, ANpageList.SORTBYONEUPNUM)));
    // The empty group comes first (page 2), then group "a" (pages 1 and 4), then "b" (page 3).
    assertEquals("2 1 4 3 ", numbers(new ANpageList(v, ANpageList.SORTBYGROUP)));

    ANpageList list = new ANpageList(v, 0);
    assertEquals(2, list.getNumOfForms());
    // The empty group is not listed, and a list without pages returns null rather than an empty
    // vector.
    assertEquals("[a, b]", list.getGroups().toString());
    assertEquals(2, list.getNumOfGroups());
    assertNull(new ANpageList(0).getGroups());
    assertEquals(2, list.getNumOfGroupedItems(1, "a"));
    // Traced against the pages: mode 1 with "a" counts pages 1 and 4, mode 2 with "1" counts the
    // two form 1 pages, and mode 0 counts all four.
    assertEquals(2, list.getNumOfGroupedItems(2, "1"));
    assertEquals(4, list.getNumOfGroupedItems(0, ""));
    assertEquals(1, list.getFirstNumber());
    assertEquals(4, list.getLastNumber());

    v.add(page(5, 1, 5, null));   // a page without group
    // The null group sorts together with the empty one ahead of "a", giving "2 5 1 4 3".
    assertEquals("2 5 1 4 3 ", numbers(new ANpageList(v, ANpageList.SORTBYGROUP)));
    assertEquals(1, new ANpageList(v, 0).getNumOfGroupedItems(1, "b"));
  }

  @Test
  void revisionDoneListAsJSON()
  {
    ANitemRevisionDoneList ird = new ANitemRevisionDoneList(true);
    ird.add("anna", true);
    ird.add("bert", false);
    // ispagerespadmin is "1" or "0" from the ANuserInfos flag, myusername is the user, and each
    // entry's revdone flag is written as "1" or "0".
    assertEquals("{\"info\":{\"ispagerespadmin\":\"0\",\"myusername\":\"anna\"},"
                 + "\"list\":[{\"user\":\"anna\",\"revdone\":\"1\"},{\"user\":\"bert\",\"revdone\":\"0\"}]}",
                 ANitemRevisionDoneList.getListAsJSON(ud, ird));
    Userdata admin = new Userdata("bert", "bert@localhost", new ANuserInfos(true));
    assertTrue(ANitemRevisionDoneList.getListAsJSON(admin, ird).startsWith("{\"info\":{\"ispagerespadmin\":\"1\",\"myusername\":\"bert\"}"));
    // A null list gives an empty JSON array and no info block.
    assertEquals("[]", ANitemRevisionDoneList.getListAsJSON(admin, null));
  }
}
