/*
 * Parses range strings into a sorted set of distinct pages and walks them as flatplan spreads, or
 * writes them back as a compact range string. firstPair starts the walk and must come before
 * nextPair, which returns null until then and at the end.
 */
package base;

import java.util.TreeSet;
import java.util.Iterator;

/**
 * A range of pages such as "1-8,11". Its page pairs are the tiles of a flatplan:
 * odd pages stand right, even pages left, 0 marks a missing side.
 * "1-4" gives {0,1} {2,3} {4,0}.
 */
public class PageRange
{
  private static final String sectionN = "PageRange";

  private TreeSet pages = new TreeSet();   // type Integer
  private Iterator pairIterator = null;
  /**
   * Set when an even page's lookahead was not its right neighbour, and returned by the next call.
   */
  private Integer pending = null;           // page read ahead by nextPair

  public PageRange(String range)
  {
    addRange(range);
  }

  /**
   * adds the pages of a range string, "3", "3-6" or "1-4,7"
   */
  public void addRange(String range)
  {
    if (range == null) return;
    // Overlapping or repeated parts collapse in the set; a part such as "6-3" adds nothing, and a
    // non-number throws NumberFormatException.
    String[] parts = range.split(",");
    for (int i = 0; i < parts.length; i++)
    {
      String r = parts[i].trim();
      if (r.length() == 0) continue;
      int dash = r.indexOf('-');
      int start = Integer.parseInt((dash < 0 ? r : r.substring(0, dash)).trim());
      int end = (dash < 0) ? start : Integer.parseInt(r.substring(dash + 1).trim());
      for (int p = start; p <= end; p++) pages.add(new Integer(p));
    }
  }

  public int[] firstPair()
  {
    pairIterator = pages.iterator();
    // Resets the lookahead too, so each call restarts the walk from the first page.
    pending = null;
    return nextPair();
  }

  public int[] nextPair()
  {
    if (pairIterator == null) return null;
    Integer page = pending;
    pending = null;
    if (page == null)
    {
      if (!pairIterator.hasNext()) return null;
      page = (Integer)pairIterator.next();
    }
    int p = page.intValue();
    // An odd page sits right, so it opens a spread alone.
    if (ANbase.odd(p)) return new int[] {0, p};
    if (pairIterator.hasNext())
    {
      Integer next = (Integer)pairIterator.next();
      // An even page pairs only with the very next page of the set: for pages 2 and 5 this gives
      // {2,0}, keeps 5 pending, and the next call gives {0,5}.
      if (next.intValue() == p + 1) return new int[] {p, p + 1};
      pending = next;
    }
    return new int[] {p, 0};
  }

  public int pageNums()
  {
    return pages.size();
  }

  public int firstPage()
  {
    // An empty range gives 0 here and in lastPage.
    if (pages.isEmpty()) return 0;
    return ((Integer)pages.first()).intValue();
  }

  public int lastPage()
  {
    if (pages.isEmpty()) return 0;
    return ((Integer)pages.last()).intValue();
  }

  /**
   * the pages as range string, e.g. "1-8,11"
   */
  public String asString()
  {
    StringBuffer buf = new StringBuffer();
    int start = -1;
    int last = -1;
    Iterator it = pages.iterator();
    while (it.hasNext())
    {
      int p = ((Integer)it.next()).intValue();
      // Pages 1,2,3,5: the gap at 5 writes "1-3", the loop end writes "5", giving "1-3,5".
      if (start < 0) start = p;
      else if (p != last + 1)
      {
        appendPart(buf, start, last);
        start = p;
      }
      last = p;
    }
    if (start >= 0) appendPart(buf, start, last);
    return buf.toString();
  }

  private static void appendPart(StringBuffer buf, int start, int end)
  {
    if (buf.length() > 0) buf.append(',');
    buf.append(start);
    if (end != start) buf.append('-').append(end);
  }

  public String toString()
  {
    return asString();
  }
}
