/*
 * Tests Flatplan, a list of FlatplanTile spreads built from a page-range string. Each slot holds
 * an index, a pagina, a sheet and an optional assignment. plan() gives eight slots on two sheets
 * of four. The tests check tile layout, binding and deleting assignments (okayed items stay),
 * lookups by index, page and tile, mapping page ranges to paginas, sheet numbers, click-style
 * selection and inserting tiles.
 */
package tordano;

import static org.junit.jupiter.api.Assertions.*;

import artnet.ANpageContent;

import java.util.Vector;

import lists.ANitemList;

import objects.ANdoubleObject;
import objects.ANitemObject;
import objects.ANpageObject;

import org.junit.jupiter.api.Test;

class FlatplanTest
{
  /**
   * Shared by every page the helper builds, so all test items use the same content type.
   */
  static ANpageContent editorial = new ANpageContent(Flatplan.EDITORIAL);

  /**
   * Builds a page whose number doubles as its one-up value and whose file name is "p<number>.pdf".
   */
  static ANpageObject page(String id, int number, int status)
  {
    return new ANpageObject("ref", id, "p" + number + ".pdf", number, status, editorial, 0, number, "");
  }

  /** "1-8" with paginas, sheets 0 (pages 1-4) and 1 (pages 5-8) */
  static Flatplan plan()
  {
    Flatplan fp = new Flatplan("jobs", "fp1", "Plan", 0, "1-8");
    for (int i = 0; i < 8; i++)
      fp.initAssignment(i, i / 4, editorial, "" + (i + 1), "", "", 1, false, "", false);
    return fp;
  }

  /**
   * Shows a tile as leftIndex/rightIndex, with '-' for an empty side.
   */
  static String sides(FlatplanTile t)
  {
    return (t.getLeft() == null ? "-" : "" + t.getLeft().getIndex()) + "/"
         + (t.getRight() == null ? "-" : "" + t.getRight().getIndex());
  }

  @Test
  void tilesFromPageRange()
  {
    Flatplan fp = new Flatplan("jobs", "fp1", "Plan", -1, "1-8");
    String s = "";
    for (int i = 0; i < fp.size(); i++) s += sides((FlatplanTile)fp.get(i)) + " ";
    // Eight pages give five tiles: index 0 alone on the right, three pairs, and index 7 alone on
    // the left.
    assertEquals("-/0 1/2 3/4 5/6 7/- ", s);
    assertEquals(8, fp.plannedPages());
    assertEquals("1-8", fp.getPagerangeString());

    fp = new Flatplan("jobs", "fp2", "Plan", -1, "3-6");
    s = "";
    for (int i = 0; i < fp.size(); i++) s += sides((FlatplanTile)fp.get(i)) + " ";
    // For "3-6" the indices start at 2 (page 3), which again opens on a right-hand side.
    assertEquals("-/2 3/4 5/- ", s);
    assertEquals(3, fp.getFirstPagina());
    assertEquals(6, fp.getLastPagina());
  }

  @Test
  void assignmentsBindCheckAndDelete()
  {
    Flatplan fp = new Flatplan("jobs", "fp1", "Plan", -1, "1-4");
    fp.initAssignment(0, 0, editorial, "1", "ref", "ref/0", 1, false, "p1.pdf", false);
    fp.initAssignment(1, 0, editorial, "2", "ref", "ref/1", 2, false, "p2.pdf", false);
    // With only the reference IDs given, the slot counts as assigned but holds no object yet, so
    // no page is used.
    assertTrue(fp.search(0).hasAssignment());
    assertNull(fp.search(0).getAssignment());
    assertEquals(0, fp.usedPages());

    // the item list binds the referenced items
    Vector v = new Vector();
    v.add(page("ref/1", 2, ANitemObject.STATUS_OKAY));
    v.add(page("ref/0", 1, ANitemObject.STATUS_NEW));
    // The item list binds items to slots by ID, regardless of their order in the vector.
    fp.setItemlist(new ANitemList(v, 0));
    assertEquals("ref/0", fp.search(0).getAssignment().getId());
    assertEquals("ref/1", fp.search(1).getAssignment().getId());
    assertEquals(2, fp.usedPages());

    ANitemObject item = page("ref/2", 3, ANitemObject.STATUS_NEW);
    assertTrue(fp.setAssignment(2, item, "ref", "ref/2"));
    // Index 9 lies outside the four slots, so nothing is assigned and false is returned.
    assertFalse(fp.setAssignment(9, item, "ref", "ref/2"));
    assertEquals(3, fp.usedPages());

    // slot 1 holds an okayed item: locked
    fp.delAssignment(1);
    fp.delAssignment(0);
    assertNotNull(fp.search(1).getAssignment());
    assertFalse(fp.search(0).hasAssignment());

    fp.search(2).select(true);
    fp.setAssignment(3, page("ref/3", 4, 0), "ref", "ref/3");
    // The true flag clears only the selected slot and also deselects it; the false flag clears
    // every slot except the locked one.
    fp.delAllAssignment(true);
    assertFalse(fp.search(2).hasAssignment());
    assertFalse(fp.search(2).selected());
    assertTrue(fp.search(3).hasAssignment());
    fp.delAllAssignment(false);
    assertFalse(fp.search(3).hasAssignment());
    assertTrue(fp.search(1).hasAssignment());
  }

  @Test
  void searchesAndRangeStrings()
  {
    Flatplan fp = plan();
    assertEquals(4, fp.search(4).getIndex());
    assertSame(fp.search(4), fp.searchPage(5));
    // Tile 2 holds indices 3 and 4. searchTile takes index 4 and searchTileForPage takes page 4,
    // which is index 3, so both find tile 2.
    assertSame(fp.get(2), fp.searchTile(4));
    assertSame(fp.get(2), fp.searchTileForPage(4));
    assertNull(fp.search(8));
    assertNull(fp.searchPage(9));

    fp.search(0).setPagina("2");
    fp.search(3).setPagina("5");
    fp.search(6).setPagina("");
    // Page numbers become paginas: page 1 maps to "2" and page 4 to "5". Page 7 has an empty
    // pagina and a fresh plan has none at all, and both print as "??".
    assertEquals("2-5,??", fp.rangeStringToPgNumString("1-4,7"));
    assertEquals("??-??,??", new Flatplan("j", "f", "P", -1, "1-8").rangeStringToPgNumString("1-4,7"));
    // Sheet 1 holds pages 5 to 8, whose paginas are unchanged.
    assertEquals("5-8", fp.rangeToPgNumString(fp.getPageRangeForSheet(1)));
  }

  @Test
  void sheetNumbers()
  {
    Flatplan fp = plan();
    // Sheet numbers are counted from 1: page 4 is on sheet 0 and gives 1, page 5 gives 2, and page
    // 13 lies outside the plan and gives 0.
    assertEquals(1, fp.getSheetNumber(page("ref/3", 4, 0)));
    assertEquals(2, fp.getSheetNumber(page("ref/4", 5, 0)));
    assertEquals(0, fp.getSheetNumber(page("ref/12", 13, 0)));
    // A plain ANitemObject, not a page, gives -1.
    assertEquals(-1, fp.getSheetNumber(new ANitemObject("ref", "ref/3", "x.pdf", 4, 0, null)));
    // A double page gives a string: both sheets when the sides differ, one when they match or when
    // one side is missing.
    assertEquals("1,2", fp.getSheetNumber(new ANdoubleObject(page("ref/3", 4, 0), page("ref/4", 5, 0))));
    assertEquals("2", fp.getSheetNumber(new ANdoubleObject(page("ref/5", 6, 0), page("ref/6", 7, 0))));
    assertEquals("2", fp.getSheetNumber(new ANdoubleObject(null, page("ref/6", 7, 0))));
    fp.setSheet(1, "B", 2);
    assertEquals("B", fp.getSheetName(1));
    // A sheet without a name falls back to its 1-based number.
    assertEquals("1", fp.getSheetName(0));
  }

  @Test
  void selection()
  {
    Flatplan fp = plan();
    fp.selectIndex(2);
    assertTrue(fp.search(2).selected());
    // With the third flag set, slot 5 is added while slot 2 stays selected; selectIndex(1) then
    // leaves only slot 1.
    fp.selectIndexBetween(5, false, true);
    assertTrue(fp.search(5).selected());
    assertTrue(fp.search(2).selected());
    fp.selectIndex(1);
    assertFalse(fp.search(2).selected());
    // With the second flag set, the range from slot 1 to slot 4 is selected, giving "1234"; a
    // later range click on slot 0 adds slot 0.
    fp.selectIndexBetween(4, true, false);
    String sel = "";
    for (int i = 0; i < 8; i++) if (fp.search(i).selected()) sel += i;
    assertEquals("1234", sel);
    fp.selectIndexBetween(0, true, false);
    assertTrue(fp.search(0).selected());

    fp = plan();   // no anchor yet: only the slot itself
    // Two such clicks on slot 3 leave it unselected, so the range click on slot 5 selects slot 5
    // alone.
    fp.selectIndexBetween(3, false, true);
    fp.selectIndexBetween(3, false, true);
    fp.selectIndexBetween(5, true, false);
    sel = "";
    for (int i = 0; i < 8; i++) if (fp.search(i).selected()) sel += i;
    assertEquals("5", sel);
  }

  @Test
  void insertsKeepTileOrder()
  {
    Flatplan fp = new Flatplan("jobs", "fp1", "Plan", -1, "1-4");
    FlatplanTile first = (FlatplanTile)fp.get(0);
    FlatplanTile last = (FlatplanTile)fp.get(2);
    // A tile with no left page and a right-hand slot of index 20.
    FlatplanTile a = new FlatplanTile(null, new FlatplanObject(20));
    FlatplanTile b = new FlatplanTile(null, new FlatplanObject(21));
    fp.insertbefore(last, a);
    assertSame(a, fp.get(2));
    assertSame(last, fp.get(3));
    fp.insertbehind(first, b);
    assertSame(b, fp.get(1));

    Flatplan fp2 = new Flatplan("jobs", "fp2", "Plan", -1, "1-4");
    FlatplanTile c = new FlatplanTile(null, new FlatplanObject(8));
    // Index 9 sorts after every existing tile, so c ends up last. The later insert with index 3
    // leaves the size at 4 while the planned pages rise to 5.
    fp2.sortedInsert(c, 9);
    assertSame(c, fp2.get(3));
    fp2.sortedInsert(new FlatplanTile(null, new FlatplanObject(3)), 3);
    assertEquals(4, fp2.size());
    assertEquals(5, fp2.plannedPages());
  }
}
