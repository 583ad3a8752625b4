/*
 * Tests the HTML that is built from a Flatplan. getHtml_Slots renders the slot tray in the
 * drag-and-drop layout and getHtml_Slots_old in the table layout. HTMLflatplanContentList renders
 * the page list as table rows. plan() builds one four-page fixture with an assigned slot, an empty
 * one, a locked one and an inactive one, and all three renderers are checked against it. Layout
 * switches go through TestSettings, which reset() clears after each test.
 */
package genhtml;

import static org.junit.jupiter.api.Assertions.*;

import artnet.ANpageContent;
import artnet.ANtopic;
import artnet.ANuserInfos;
import artnet.Userdata;

import base.ANencoding;
import base.TestSettings;

import java.util.Vector;

import objects.ANitemObject;
import objects.ANpageObject;
import objects.ANtopicObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tordano.Flatplan;

import tree.ANtree;

class HTMLflatplanTest
{
  Userdata ud = new Userdata("anna", "anna@localhost", new ANuserInfos(false));
  ANpageContent editorial = new ANpageContent(Flatplan.EDITORIAL);

  @AfterEach
  void reset() { TestSettings.reset(); }

  /** "1-4": slot 0 assigned, 1 empty, 2 locked by an okayed item, 3 inactive */
  Flatplan plan()
  {
    // A page range of "1-4" gives four slots, indices 0 to 3, which are laid out as three tiles.
    Flatplan fp = new Flatplan("jobs", "fp1", "Spring issue", -1, "1-4");
    for (int i = 0; i < 4; i++)
      fp.initAssignment(i, 0, editorial, "" + (i + 1), "", "", 1, false, "", i == 3);
    fp.setSheet(0, "Sheet A", 1);
    fp.setAssignment(0, new ANpageObject("ref", "ref/0", "cover.pdf", 1, ANitemObject.STATUS_NEW, editorial, 0, 1, ""),
                     "jobs/mag", "cover");
    fp.setAssignment(2, new ANitemObject("ref", "ref/2", "okay.pdf", 3, ANitemObject.STATUS_OKAY, editorial),
                     "jobs/mag", "okayed");
    // Marks slot 0 as passed down; the content list then shows master_mark.png in page 1's row
    // only.
    fp.search(0).setIsPassedDown(true);
    return fp;
  }

  @Test
  void slotsInBothLayouts() throws Exception
  {
    String html = HTMLflatplan.getHtml_Slots(ud, "English", plan());
    assertTrue(html.startsWith("<div id=\"slot-tray\">"));
    assertTrue(html.contains("<div id=\"DDslot_0\" ondrop=\"drop(event)\""));
    assertTrue(html.contains(ANencoding.encodeString2HexHTMLCode("cover")));
    assertTrue(html.contains("name=\"tordano-select:0\""));
    // Slot 1 has no assignment, so it is drawn with its pagina "2" as alt text.
    assertTrue(html.contains("alt=\"2\""));   // empty slot
    assertTrue(html.contains("The page is okayed and cannot be changed."));
    assertTrue(html.contains("<div id=\"DDslot_3\" ondrop=\"drop(event)\" ondragover=\"allowDrop(event)\" class=\"target\" slotlocked=\"slotlocked\">"));
    assertTrue(html.contains("This sheet is inactive."));
    // Slot 2 holds an STATUS_OKAY item, so its select toggle is hidden.
    assertTrue(html.contains("name=\"tordano-select:2\" style=\"visibility:hidden;\""));   // locked: toggle hidden
    assertFalse(html.contains("<font color=\"red\">"));
    ANitemObject faulty = new ANitemObject("ref", "ref/1", "bad.pdf", 2, ANitemObject.STATUS_NEW, editorial);
    // With the fourth error flag set, the item name is rendered in bold red; before this no red
    // font appears at all.
    faulty.setErrors(false, false, false, true);
    Flatplan fp = plan();
    fp.setAssignment(1, faulty, "jobs/mag", "faulty");
    assertTrue(HTMLflatplan.getHtml_Slots(ud, "English", fp)
               .contains("<font color=\"red\"><b>" + ANencoding.encodeString2HexHTMLCode("bad")));

    TestSettings.use("newFlatplanLayout=0\n");
    ud = new Userdata("anna", "anna@localhost", new ANuserInfos(false));
    html = HTMLflatplan.getHtml_Slots_old(ud, "English", plan());
    assertTrue(html.startsWith("<TABLE class=\"slot-table\" id=\"slot-tray\""));
    assertFalse(html.contains("ondrop"));
    // Splitting on "<TR>\n" and subtracting one counts the rows: the three tiles for pages 1 to 4
    // fit in a single row.
    assertEquals(1, html.split("<TR>\n").length - 1);   // 3 tiles in one row of 5
    assertTrue(html.contains("<div id=\"DDslot_1\" class=\"target\">"));

    // An empty page range yields no slots and the empty-list message.
    assertTrue(HTMLflatplan.getHtml_Slots(ud, "English", new Flatplan("j", "f", "P", -1, ""))
               .contains("The list is empty."));
  }

  @Test
  void contentListRows()
  {
    Vector nodes = new Vector();
    nodes.add(new ANtopicObject("jobs", "srv", "Jobs", ""));
    nodes.add(new ANtopicObject("jobs/mag", "srv", "Magazine", ""));
    // The two tree nodes let the list show the item's folder as the path of names "Jobs/Magazine".
    ANtopic topic = new ANtopic("", new ANtree(nodes), null, null);
    String html = HTMLflatplanContentList.getHtml(topic, "English", false, plan());
    assertTrue(html.contains("<b>Spring issue</b> [ 4 pages ]"));
    assertTrue(html.contains("value=\"Page\" name=\"sortid_0\""));
    String[] rows = html.split("<TR>\n");
    // Piece 0 is the text before the first row and piece 1 the header, so pages 1 to 4 are pieces
    // 2 to 5.
    assertEquals(6, rows.length);   // header, then one row per page
    assertTrue(rows[2].contains("\n1</DIV>"));
    assertTrue(rows[2].contains("Sheet A"));
    assertTrue(rows[2].contains("Editorial"));
    assertTrue(rows[2].contains("master_mark.png"));
    assertTrue(rows[2].contains("Jobs/Magazine"));
    assertTrue(rows[2].contains("cover"));
    // Page 2 is empty and not passed down, so it has neither the master mark nor a folder path.
    assertFalse(rows[3].contains("master_mark.png"));
    assertFalse(rows[3].contains("Jobs/Magazine"));
    assertTrue(rows[4].contains("okayed"));
  }
}
