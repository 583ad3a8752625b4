package tordano;

import artnet.ANpageContent;

import base.ANbase;
import base.ANlogger;
import base.DirAcces;
import base.LanguageBundle;
import base.PageRange;

import java.util.ArrayList;

import lists.ANitemList;

import objects.ANdoubleObject;
import objects.ANitemObject;

/**
 * Data container for a flatplan.
 *
 *<pre>
 *Holds the slots (tiles of page pairs) of the flatplan, the sheets used by it
 *and a reference to the item list whose items are assigned to the slots.
 *</pre>
 */
public class Flatplan
{
   private static final String sectionN="Flatplan";

   /**
    * Content types of slots.
    */
   public static final int ADVERTISEMENT = 0;
   public static final int EDITORIAL     = 1;

   private String parenttopicname = "";
   private String id              = "";
   private String displayname     = "";
   private int    sheetnum        = -1;
   private PageRange pagerange    = null;
   private ArrayList sheets       = new ArrayList();  // type SheetObject
   private FlatplanSlots slots    = new FlatplanSlots();

   private ANitemList itemlist    = null;  // reference to item list (dont control here!)
   private int slotDispCols       = 5;     // number of coloumns to display slots
   private int itemDispCols       = 7;     // number of coloumns to display image list
   private boolean modified       = false;

   /**
    * Constructor.
    * @param parenttopicname - topicname of the parent.
    * @param flatplanid - the ID of the flatplan.
    * @param displayname - name, which will be displayed.
    * @param sheet - index of referenced sheetplan.
    * @param pagerange - the range of pages
    */
   public Flatplan(String parenttopicname,String flatplanid,String displayname,int sheet,String pagerange)
   {
      this.parenttopicname = parenttopicname;
      this.id = flatplanid;
      this.displayname = displayname;
      sheetnum = sheet;
      this.pagerange = new PageRange(pagerange);
      // Slots are built from the range right away, so a new plan holds one tile per page pair and
      // counts as modified.
      generateSlots();
   }

   public Flatplan(String parenttopicname,String flatplanid,String displayname,int sheet,int pages)
   {
      this.parenttopicname = parenttopicname;
      this.id = flatplanid;
      this.displayname = displayname;
      sheetnum = sheet;
      // The range starts at page 1. With pages 5 it is "1-5".
      this.pagerange = new PageRange("1-"+pages);
      generateSlots();
   }

   private static void debug(String msg)
   {
      ANlogger.debug("Flatplan: "+msg);
   }

   private static void debugl(String msg)
   {
      ANlogger.debug_low("Flatplan: "+msg);
   }

   private static String getMsg(String lang, String msgID)
   {
      return LanguageBundle.getMsg(lang, "Flatplan", msgID);
   }

   /**
    * Anchor for range selection in selectIndexBetween. It is set and cleared only through
    * selectIt.
    */
   FlatplanObject lastsel=null;   // last selected slot

   private void mod() { modified = true; }
   public boolean slotsDefined() { return slots != null; }
   public FlatplanSlots getSlots() { return slots; }
   public void add(FlatplanTile tile) { slots.add(tile); mod(); }
   public void add(int index,FlatplanTile tile) { slots.add(index,tile); mod(); }
   public int size() { if (slots==null) return 0;
                       else return slots.size();   }

   public Object get(int i) { if (slots==null) return null;
                              else return slots.get(i); }

   public void insertbefore(FlatplanTile beforethis,FlatplanTile insertthis)
   {
      int inx = getIndex(beforethis);
      if (inx > 0) add(inx,insertthis);
      else add(0,insertthis);
   }

   public void insertbehind(FlatplanTile behindthis,FlatplanTile insertthis)
   {
      int inx = getIndex(behindthis);
      if (inx >= 0) add(inx+1,insertthis);
      else add(size(),insertthis);
   }

   public void sortedInsert(FlatplanTile insertthis,int pagina)
   {
      FlatplanTile tile = null;
      int inx = -1;

      // Nothing is inserted when a tile already holds this index, so indexes stay unique.
      if (searchTile(pagina) != null) return;  // already exists
      // pagina is compared as a slot index. The search walks down from pagina-1 to 0 to find the
      // nearest lower index already in a tile. For example, with pagina 5 and a tile holding index
      // 2, indexes 4, 3 and 2 are tried and the new tile goes right after that tile.
      int p = pagina - 1;
      do
      {
         tile = searchTile(p);
         if (tile != null) inx = getIndex(tile);
         p--;
      } while (inx < 0 && p >= 0);

      // If no lower index exists, the tile goes to the front.
      if (inx > -1) add(inx+1,insertthis);
      else add(0,insertthis);
   }


   private FlatplanTile split(FlatplanTile currtile,int pagina)
   {
      FlatplanTile newtile = null;

      // copy the pages into a new tile and delete the assignments of currtile
      newtile = new FlatplanTile(currtile.getLeft(),currtile.getRight());
      currtile.getLeft().delAssignment();
      currtile.getRight().delAssignment();
      return newtile;
   }

   private void shift(FlatplanTile currtile,int num)
   {
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      int i;
      int inx = getIndex(currtile);
      if (inx < 0) return;

      // Only tiles after currtile are renumbered. Each side index moves by num, and the tile gets
      // a new id.
      for (i = inx+1; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null) left.setIndex(left.getIndex()+num);
            if (right != null) right.setIndex(right.getIndex()+num);
            tile.newId();
         }
      }
   }

   private FlatplanTile newTile(int pagina)
   {
      FlatplanTile newtile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      // Odd pages go on the right side and even pages on the left. Page 3 gives a right-only tile
      // with index 2.
      if (ANbase.odd(pagina)) right = new FlatplanObject(pagina-1);
                         else left  = new FlatplanObject(pagina-1);
      newtile = new FlatplanTile(left,right);
      return newtile;
   }

   private void assign(FlatplanTile tile,int index)
   {
      FlatplanObject obj = null;
      // Uses the same parity as newTile. Index 4 is page 5, which is odd, so the right side
      // receives it.
      if (ANbase.odd(index+1)) obj = tile.getRight();
                          else obj = tile.getLeft();
      obj.setIndex(index);
   }

   private PageRange getPagerangeFromSlots()
   {
      String pagerange = null;
      return new PageRange(pagerange);
   }

   /**
    * Sets the pagerange to the given pages starting at position and generates
    * the slots, if no slots are defined yet.
    * @param position - first page of the range.
    * @param pages - how many pages.
    */
   public void insertRange(int position,int pages)
   {
      // The last page is position+pages-1. Position 3 with 4 pages gives "3-6".
      PageRange pagerange2bInserted = new PageRange(position+"-"+(position+pages-1));

      if (!slotsDefined())
      {
         pagerange = pagerange2bInserted;
         generateSlots();
         mod();
         return;
      }
   }

   /**
    * Generates slots based on given pagerange.
    * For each pair of pages one slot will be generated.
    * Before will be called, slots defined should be checked, 
    * to avoid clearing old existing ones.
    * @see #slotsDefined()
    */
   public void generateSlots()
   {
      int tile[] = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      FlatplanTile obj = null;

      // Slot objects hold a zero-based index, one less than the page number. For a pair (2,3) the
      // objects get indexes 1 and 2. A pair entry of 0 or less leaves that side of the tile null,
      // so a page can stand alone in its tile.
      tile = pagerange.firstPair();
      while (tile != null)
      {
         if (tile[0] <= 0) left = null;
         else left = new FlatplanObject(tile[0]-1);

         if (tile[1] <= 0) right = null;
         else right = new FlatplanObject(tile[1]-1);

         obj = new FlatplanTile(left,right);
         // Tiles are appended, so existing slots are kept. Calling this twice on the same plan
         // adds a second set of tiles with the same indexes, and searchTile would then only find
         // the first.
         add(obj);

         tile = pagerange.nextPair();
      }
      mod();
   }

   /**
    * Sets the topicname of the parent of this flatplan.
    * @param parenttopicname - the topicname.
    */
   public void setParentTopicname(String parenttopicname)
   {
      this.parenttopicname = parenttopicname;
   }

   /**
    * Gets the topicname of the parent of this flatplan.
    * @see #setParentTopicname
    */
   public String getParentTopicname()
   {
      return parenttopicname;
   }

   /**
    * Sets given ID from this flatplan.
    * @param id - the ID.
    */
   public void setFlatplanTopicname(String id)
   {
      this.id = id;
   }

   /**
    * Gets ID of flatplan.
    * @see #setFlatplanTopicname
    */
   public String getFlatplanTopicname()
   {
      return id;
   }

   /**
    * Check whether given ID matches this flatplan ID.
    */
   public boolean hasTopicname(String id)
   {
      // The stored id must not be null, or this throws NullPointerException. A null argument
      // simply gives false.
      return this.id.equals(id);
   }

   /**
    * Sets displayed name from this flatplan.
    * @param displayname - the name.
    */
   public void setDisplayName(String displayname)
   {
      this.displayname = displayname;
   }

   /**
    * Gets displayed name from this flatplan.
    * @return the name.
    * @see #setDisplayName
    */
   public String getDisplayName()
   {
      return displayname;
   }

   /**
    * Sets sheetnum of assigned sheetplan.
    * @param sheet - index of referenced sheetplan.
    */
   public void setSheetnum(int sheet)
   {
      sheetnum = sheet;
   }

   /**
    * Gets number of assigned sheet.
    * @see #setSheetnum
    */
   public int getSheetnum()
   {
      return sheetnum;
   }

   /**
    * Set range of pages for handled editorial.
    */
   public void setPagerange(String pagerange)
   {
      this.pagerange = new PageRange(pagerange);
   }

   /**
    * Get the handled range of pages.
    * @return the current range of pages.
    */
   public PageRange getPagerange()
   {
      return pagerange;
   }

   /**
    * Get range of pages as String.
    */
   public String getPagerangeString()
   {
      return ""+pagerange;
   }

   /**
    * Get number of pages in this editorial.
    * @return number of editorial pages.
    */
   public int getPages()
   {
      return pagerange.pageNums();
   }

   /**
    * Get the last page number of this editorial.
    * @return the last page number.
    */
   public int getLastPagina()
   {
      return pagerange.lastPage();
   }

   /**
    * Get the first page number of this editorial.
    * @return the first page number.
    */
   public int getFirstPagina()
   {
      return pagerange.firstPage();
   }

   /**
    * Sets image list to be used by this flatplan.
    * @param itemlist - reference to a list with the images.
    */
   public void setItemlist(ANitemList itemlist)
   {
      // A null list is ignored and the previous list is kept. A new list rebinds all assigned
      // slots to its items.
      if (itemlist == null) return;
      this.itemlist = itemlist;
      checkAssignments();
      mod();
   }

   /**
    * Gets itemlist from this flatplan.
    */
   public ANitemList getItemlist()
   {
      return itemlist;
   }

   /**
    * Reset modified status.
    */
   public void resetModified()
   {
      modified = false;
   }

   /**
    * Check whether this fp is modified or not.
    * @return true for yes, false else.
    */
   public boolean modified()
   {
      return modified;
   }

   /**
    * Set number of coloumns to be dispayed in image list.
    */
   public void setItemlistCols(int cols)
   {
      // Values of zero or less are ignored and the old column count stays.
      if (cols > 0) itemDispCols = cols;
   }

   /**
    * Get number of coloumns to be dispayed in image list.
    */
   public int getItemlistCols()
   {
      return itemDispCols;
   }

   /**
    * Set number of coloumns to be dispayed in slot list.
    */
   public void setSlotCols(int cols)
   {
      // Values of zero or less are ignored and the old column count stays.
      if (cols > 0) slotDispCols = cols;
   }

   /**
    * Get number of coloumns to be dispayed in slot list.
    */
   public int getSlotCols()
   {
      return slotDispCols;
   }

   /**
    * Get the number of pages in flatplan defined using slots.
    *<br>I.e. the number of clear slot fields.
    */
   public int plannedPages()
   {
      if (!slotsDefined()) return 0;
      int count = 0;
      
      int i;
      FlatplanTile tile = null;
      FlatplanObject po1 = null;
      FlatplanObject po2 = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            po1 = tile.getLeft();
            po2 = tile.getRight();
            // Every non-null side counts as a planned page, whether assigned or not.
            if (po1 != null) count++;
            if (po2 != null) count++;
         }
      }
      return count;
   }

   /**
    *Get the number of pages in flatplan with asigned official items to it
    *(no matter what items).
    */
   public int usedPages()
   {
      if (!slotsDefined()) return 0;

      int count = 0;
      int i;
      FlatplanTile tile = null;
      FlatplanObject po1 = null;
      FlatplanObject po2 = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            po1 = tile.getLeft();
            po2 = tile.getRight();
            // A side only counts when it holds an item and has a non-empty reference topicname.
            if (po1 != null && po1.getAssignment() != null && po1.getRefTopicname().length() > 0) count++;
            if (po2 != null && po2.getAssignment() != null && po2.getRefTopicname().length() > 0) count++;
         }
      }
      return count;
   }

   private int getIndex(FlatplanTile searchfor)
   {
      if (!slotsDefined()) return -1;
      int i;
      FlatplanTile tile = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
            if (tile == searchfor) return i;
      }
      return -1;
   }

   /**
    * Tries to search tile accordingly to given index (based on slots index).
    * @param index - the slotindex.
    * @return found slot tile, else null.
    */
   public FlatplanTile searchTile(int index)
   {
      if (!slotsDefined()) return null;

      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;

      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if ((left != null && left.getIndex() == index) ||
                (right != null && right.getIndex() == index)) return tile;
         }
      }
      return null;
   }

   /**
    * Tries to search tile accordingly to given pagenumber (based on slots pagina).
    * @param pagenr - the page number.
    * @return found slot tile, else null.
    */
   public FlatplanTile searchTileForPage(int pagenr)
   {
      if (!slotsDefined()) return null;

      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;

      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            // The pagina is compared as a string, so pagenr 5 matches pagina "5" but not "05".
            // Slots without a pagina never match.
            if ((left != null && (""+pagenr).equals(left.getPagina())) || 
                (right != null && (""+pagenr).equals(right.getPagina())))
               return tile;
         }
      }
      return null;
   }


   /**
    * Tries to search assignment accordingly to given index (based on slots index).<br>
    * This is the same as the Index.
    * @param slotindex - the slotindex.
    * @return found slot object, else null.
    */
   public FlatplanObject search(int slotindex)
   {
      FlatplanObject left = null;
      FlatplanObject right = null;
      FlatplanTile tile = searchTile(slotindex);
      if (tile != null)
      {
         left = tile.getLeft();
         // If both sides carried the same index, the left one would win.
         if (left != null && left.getIndex() == slotindex) return left;
         else
         {
            right = tile.getRight();
            if (right != null && right.getIndex() == slotindex) return right;
         }
      }
      return null;
   }

   /**
    * Tries to search assignment accordingly to given pagenumber (based on slots pagina).<br>
    * This is the same as the Pagina.
    * @param pagenr - the page number.
    * @return found slot object, else null.
    */
   public FlatplanObject searchPage(int pagenr)
   {
      FlatplanObject left = null;
      FlatplanObject right = null;
      FlatplanTile tile = searchTileForPage(pagenr);
      if (tile != null)
      {
         left = tile.getLeft();
         if (left != null && (""+pagenr).equals(left.getPagina())) return left;
         else
         {
            right = tile.getRight();
            if (right != null && (""+pagenr).equals(right.getPagina())) return right;
         }
      }
      return null;
   }

   /**
    * Get number of sheets handled be this flatplan.
    * @return number of sheets.
    */
   public int numberOfSheets()
   {
      if (sheets == null) return 0;
      else return sheets.size();
   }

   /**
    * Get the pagerange for a given sheet
    */
   public PageRange getPageRangeForSheet(int sheetindex)
   {
      PageRange range = new PageRange("");
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      int num;
      if (size() > 0)
      {
         for (num = 0; num < size(); num++)
         {
            tile = (FlatplanTile)get(num);
            if (tile != null)
            {
               left = tile.getLeft();
               right = tile.getRight();

               // Collects 1-based slot positions (index + 1), not paginas. rangeToPgNumString
               // turns them into page numbers.
               if (left != null && left.getSheetIndex() == sheetindex)
                  range.addRange(""+(left.getIndex()+1));

               if (right != null && right.getSheetIndex() == sheetindex)
                  range.addRange(""+(right.getIndex()+1));
            }
         }
      }
      return range;
   }

   /**
    * Converter.
    * Converts a range string of slot positions into a string of page numbers
    * ("??" for slots without pagina).
    * @param rangestr - the range string, e.g. "1-4,7".
    */
   public String rangeStringToPgNumString(String rangestr)
   {
      String s = "";
      int start = -1;
      int end   = -1; 
      FlatplanObject fpo1 = null;
      FlatplanObject fpo2 = null;

      // Each part must be an integer or "a-b". Anything else, including an empty string, makes
      // Integer.parseInt throw NumberFormatException, which is not caught here.
      String[] splitted = rangestr.split(",");
      for (int i = 0; i < splitted.length; i++)
      {
         fpo1 = null;
         fpo2 = null;
         String r = splitted[i].trim();
         if (r.indexOf("-") <= -1)
         {
            start = Integer.parseInt(r);
            end = start;
         }
         else
         {
            String[] split2 = r.split("-");
            start = Integer.parseInt(split2[0]);
            end = Integer.parseInt(split2[1]);
         }
         // Range positions are 1-based, slot indexes 0-based. Position 4 therefore looks up slot
         // index 3.
         fpo1 = search(start-1);
         if (start != end) fpo2 = search(end-1);
         if (s.length() > 0 && fpo1 != null && (start == end || fpo2 != null)) s = s + ",";

         // With slot 0 holding pagina "2", slot 3 holding "5" and slot 6 holding no pagina,
         // "1-4,7" becomes "2-5,??".
         if (start == end && fpo1 != null)
         {
            if (fpo1.getPagina().length() > 0) s = s + fpo1.getPagina();
            else
               s = s + "??";
         }
         else if (fpo1 != null && fpo2 != null)
         {
            if (fpo1.getPagina().length() > 0) s = s + fpo1.getPagina();
            else
               s = s + "??";
            s = s + "-";
            if (fpo2.getPagina().length() > 0) s = s + fpo2.getPagina();
            else
               s = s + "??";
         }
      }
      // If no part resolved to a slot, the input is returned unchanged.
      if (s.length() <= 0) s = rangestr;
      return s;
   }

   public String rangeToPgNumString(PageRange range)
   {
      return rangeStringToPgNumString(range.asString());
   }

   /**
    * Get sheet number from pagina.
    * @param pagenr - the page number.
    */
   public int searchSheetIndex(int pagenr)
   {
      // pagenr is 1-based, so page 1 is slot index 0. -1 is returned when no slot exists.
      FlatplanObject fpo = search(pagenr-1);
      if (fpo != null) return fpo.getSheetIndex();
      return -1;
   }

   /**
    * Get sheetside from pagina.
    * @param pagenr - the page number.
    * @see #searchSheetIndex
    */
   public int searchSheetSide(int pagenr)
   {
      // 0 is returned when no slot exists for the page.
      FlatplanObject fpo = search(pagenr-1);
      if (fpo != null) return fpo.getSheetSide();
      return 0;
   }

   /**
    * Tells whether the page is passed down by previous divisor part of the
    * sheetplan on the original sheetplan side too, or not.
    */
   public boolean searchIsPassedDown(int pagenr)
   {
      FlatplanObject fpo = search(pagenr-1);
      if (fpo != null) return fpo.getIsPassedDown();
      return false;
   }

   /**
    * Tries to search sheet accordingly to given index.
    * @param sheetindex - the sheet index.
    * @return found sheet, else null.
    */
   public SheetObject searchSheet(int sheetindex)
   {
      if (sheets == null) return null;
      SheetObject sht = null;
      for (int i = 0; i < sheets.size(); i++)
      {
         sht = (SheetObject) sheets.get(i);
         if (sht != null)
         {
            if (sht.getIndex() == sheetindex) return sht;
         }
      }
      return null;
   }

   /**
    * Searches sheet accordingly to given index.
    * @return the sheets mode.
    * @see #searchSheet
    */
   public int getSheetMode(int sheetindex)
   {
      SheetObject sht = searchSheet(sheetindex);
      // Mode 1 is reported for sheets that are not known.
      if (sht == null) return 1;
      else return sht.getMode();
   }

   /**
    * Get the sheets name (displayname).
    * If the sheet is not found, the number is returned.
    */
   public String getSheetName(int sheetinx)
   {
      SheetObject sht = searchSheet(sheetinx);
      // Unknown sheets are named by their 1-based number, e.g. index 0 gives "1".
      if (sht == null) return ""+(sheetinx+1);
      else return sht.getDisplayName();
   }

   /**
    * From item, get whole sheet it lies on.
    * @param obj - ANitemObject to be checked.
    */
   public int getSheetNumber(ANitemObject obj)
   {
      if (obj == null) return -1;
      int sheetnum = -1;
      int pagenum;
      if (obj.isPageOnSheet() || obj.isPageInFlatplan())
      {
         // search item in list
         pagenum = -1;
         try
         {
            // The last element of the item id, as returned by DirAcces.excludePath, must parse as
            // an integer slot index. Adding 1 here and subtracting 1 in searchSheetIndex cancels
            // out, so id "7" looks up slot index 7. A non-numeric or null id is caught and treated
            // as "no page".
            pagenum = Integer.parseInt(DirAcces.excludePath(obj.getId()))+1;
         }
         catch (Exception e)
         {
            pagenum = -1;
         }
         if (pagenum > 0)
         {
            // The sheet index is turned into a 1-based sheet number. A missing slot gives -1 + 1 =
            // 0, so callers see 0 for "page not in plan" and -1 for "item is no page or id not
            // numeric".
            sheetnum = searchSheetIndex(pagenum) + 1;
         }
      }
      return sheetnum;
   }

   /**
    * From item, get whole sheet it lies on.
    * @param dbl - ANdoubleObject to be checked.
    */
   public String getSheetNumber(ANdoubleObject dbl)
   {
      if (dbl == null) return null;
      String ln = "";
      String rn = "";
      int lsn, rsn;

      if (dbl.leftItem() != null)
      {
         lsn = getSheetNumber(dbl.leftItem());
         if (lsn > 0) ln = ""+lsn;
      }
      
      if (dbl.rightItem() != null)
      {
         rsn = getSheetNumber(dbl.rightItem());
         if (rsn > 0) rn = ""+rsn;
      }
      
      // Sides with no sheet number (0 or -1) are dropped. Left 2 and right 2 give "2", left 2 with
      // no right gives "2", left 2 and right 3 give "2,3", and neither side gives "".
      if (ln.equals("") || rn.equals("") || ln.equals(rn))
      {
         // one no sheet -> take the other
         // or left & right on same sheet 
         if (!ln.equals("")) return ln;
         return rn;
      }
      return ln + ","+ rn;
   }

   /**
    * From item, get whole sheetside it lies on.
    * @param obj - ANitemObject to be checked.
    */
   public int getSDWD(ANitemObject obj)
   {
      if (obj == null) return -1;
      int sheetside = -1;
      int pagenum;
      if (obj.isPageOnSheetSide() || obj.isPageInFlatplan())
      {
         // search item in list
         pagenum = -1;
         try
         {
            pagenum = Integer.parseInt(DirAcces.excludePath(obj.getId()))+1;
         }
         catch (Exception e)
         {
            pagenum = -1;
         }
         if (pagenum > 0)
         {
            // Returns the side from the slot, 0 when the page has no slot, and -1 when the item is
            // no page or its id is not numeric.
            sheetside = searchSheetSide(pagenum);
         }
      }
      return sheetside;
   }

   /**
    * From item, get left sheetside it lies on.
    * @param dbl - ANdoubleObject to be checked.
    */
   public int getSDWDleft(ANdoubleObject dbl)
   {
      int lsn;
      int sheetside = -1;

      // Unlike getSheetNumber(ANdoubleObject), dbl must not be null here. A side of 0 or -1 is
      // reported as -1.
      if (dbl.leftItem() != null)
      {
         lsn = getSDWD(dbl.leftItem());
         if (lsn > 0) sheetside = lsn;
      }
      return sheetside;
   }

   /**
    * From item, get right sheetside it lies on.
    * @param dbl - ANdoubleObject to be checked.
    */
   public int getSDWDright(ANdoubleObject dbl)
   {
      int rsn;
      int sheetside = -1;

      // dbl must not be null. A side of 0 or -1 is reported as -1.
      if (dbl.rightItem() != null)
      {
         rsn = getSDWD(dbl.rightItem());
         if (rsn > 0) sheetside = rsn;
      }
      return sheetside;
   }

   /**
    * From item, find out whether it is passed down.
    * @param obj - ANitemObject to be checked.
    */
   public boolean isPassedDown(ANitemObject obj)
   {
      if (obj == null) return false;
      boolean passeddown = false;
      int pagenum;
      // Only flatplan pages are checked here; the sheet and sheet-side flags used by the other
      // lookups are not.
      if (obj.isPageInFlatplan())
      {
         // search item in list
         pagenum = -1;
         try
         {
            pagenum = Integer.parseInt(DirAcces.excludePath(obj.getId()))+1;
         }
         catch (Exception e)
         {
            pagenum = -1;
         }
         if (pagenum > 0)
         {
            passeddown = searchIsPassedDown(pagenum);
         }
      }
      return passeddown;
   }


   /**
    * Search very first page in flatplan, which has an item associated to it
    * from official items.
    * @return flatplanobject.
    */
   public FlatplanObject searchFirstUsedPage()
   {
      int listsize = size();
      int num = -1;
      if (listsize > 0)
      {
         FlatplanTile tile = null;
         FlatplanObject left = null;
         FlatplanObject right = null;
         for (num = 0; num < listsize; num++)
         {
            tile = (FlatplanTile)get(num);
            if (tile != null)
            {
               left = tile.getLeft();
               right = tile.getRight();
               // Tiles are scanned in list order with the left side first, so this is the first
               // assigned side in slot order.
               if (left != null && left.hasAssignment()) return left;
               if (right != null && right.hasAssignment()) return right;
            }
         }
      }
      return null;
   }

   /**
    * Search for the next used page after lastpage; always returns null.
    * @param lastpage - to start search.
    * @return null.
    */
   public FlatplanObject searchNextUsedPage(FlatplanObject lastpage)
   {
      return null;
   }

   private boolean hasAssignment(FlatplanObject fpo,String itemname)
   {
      // A null filename counts as "not assigned to this item", so null never matches itemname.
      return (fpo != null && fpo.getAssignment() != null && 
              fpo.getAssignment().getFilename() != null && 
              fpo.getAssignment().getFilename().equals(itemname) 
             ); 
   }
   
   /**
    * Search for an assigned object to the given topicname.
    * @param topicname - e.g. id of dir where item has been imported by DirListXML, 
    *                    e.g. officialdir topicname
    * @param id - the ID of the item
    * @param itemname - the item filename
    * @return flatplanobject, null else.
    */
   public FlatplanObject searchItem(String topicname,String id, String itemname)
   {
      // The slot's ref topicname is compared with the topicname joined to the path part of id, not
      // with topicname alone.
      String tn = DirAcces.includePath(topicname, DirAcces.excludeName(id));

      debug("searchItem Parameter, topicname="+topicname+", tn="+tn+", id="+id+", itemname="+itemname);
      int listsize = size();
      int num = -1;
      if (listsize > 0)
      {
         FlatplanTile tile = null;
         FlatplanObject left = null;
         FlatplanObject right = null;
         for (num = 0; num < listsize; num++)
         {
            tile = (FlatplanTile)get(num);
            if (tile != null)
            {
               debugl("searchItem, tile for "+num+" found!");
               left = tile.getLeft();
               right = tile.getRight();
               if (left != null && left.hasAssignment())
               {
                  if (left.getAssignment() != null)
                  {
                     debugl("searchItem, left  getFilename()="+left.getAssignment().getFilename());
                     debugl("                  getId()="+left.getAssignment().getId());
                     debugl("                  getTopicname()="+left.getRefTopicname());
                     debugl("                  getAssignment().getTopicname()="+left.getAssignment().getTopicname());
                  }
                  else debug("searchItem, left: getAssignment() is null!!");
                  
                  // Both the reference topicname and the item filename must match; the left side
                  // is tested before the right one.
                  if (tn.equals(left.getRefTopicname()) && hasAssignment(left,itemname)) 
                  {
                     debug("searchItem, found, returning left="+left);
                     return left;
                  }
               }
               if (right != null && right.hasAssignment())
               {
                  if (right.getAssignment() != null)
                  {
                     debugl("searchItem, right getFilename()="+right.getAssignment().getFilename());
                     debugl("                  getId()="+right.getAssignment().getId());
                     debugl("                  getTopicname()="+right.getRefTopicname());
                     debugl("                  getAssignment().getTopicname()="+right.getAssignment().getTopicname());
                  }
                  else debug("searchItem, right: getAssignment() is null!!");
                  if (tn.equals(right.getRefTopicname()) && hasAssignment(right,itemname)) 
                  {
                     debug("searchItem, found, returning right="+right);
                     return right;
                  }
               }
            }
         }
      }
      debug("searchItem, found nothing, returning null");
      return null;
   }

   /**
    * Initialize assignment of item on the given slotindex.
    * @param slotindex - the slotindex, i.e. 0..n
    * @param sheetindex - the sheet index of this slot.
    * @param pagecontent - the page content type.
    * @param pagina - page for slot.
    * @param reftopicname - reference topicname of flatplanobject, 
    *   -> e.g. id for dir where item has been imported by DirListXML, 
    *      e.g. officialdir topicname
    * @param refitemid - item in reference directory (officialdir) which is associated to this slot
    * @param sheetside - the sheetside of this slot
    * @param isPassedDown - whether the page is passed down
    * @param itemname - which item this slot contains
    * @param inactive - whether this object is in an inactive divisor part (true) or in a valid divisor part (false)
    */
   public void initAssignment(int slotindex, 
                              int sheetindex, ANpageContent pagecontent,
                              String  pagina,
                              String  reftopicname, 
                              String  refitemid, 
                              int sheetside, 
                              boolean isPassedDown, 
                              String  itemname, 
                              boolean inactive)
   {
      FlatplanObject obj = search(slotindex);
      if (obj != null)
      {
         debugl("initAssignment, slot "+slotindex+" found: "+obj);
         // The item itself is cleared. Only the reference data is stored here, and the item is
         // bound later through setAssignment or checkAssignments.
         obj.setAssignment(null);
         obj.setSheetIndex(sheetindex);
         obj.setPageContentType(pagecontent);
         obj.setPagina(pagina);
         obj.setRefTopicname(reftopicname);
         obj.setRefItemname(refitemid);
         obj.setSheetSide(sheetside);
         obj.setIsPassedDown(isPassedDown);
         obj.setItemname(itemname);
         obj.setInactive(inactive);
         mod();
      }
      else
      {
         // A missing slot is only logged; no exception is thrown and the modified flag stays
         // unchanged.
         debugl("initAssignment, slot "+slotindex+", "+" obj="+obj);
      }
   }

   /**
    * Assign item on the given slotindex to the slot.
    * @param slotindex - the slotindex, i.e. 0..n
    * @param item - item to be assigned.
    * @param topicname - reference topicname of flatplanobject, 
    *   -> e.g. id for dir where item has been imported by DirListXML, 
    *      e.g. officialdir topicname
    * @param itemid - the reference item id
    */
   public boolean setAssignment(int slotindex,ANitemObject item,String topicname,String itemid)
   {
      debugl("setAssignment, searching for slot with slotindex="+slotindex+" to assign itemid="+itemid);
      FlatplanObject slot = search(slotindex);
      if (slot != null)
      {
         debugl("setAssignment, slot found: "+slot);
         // A null item removes the assignment instead. Unlike delAssignment, this does not consult
         // slotIsLocked.
         if (item != null)
         {
            item.setUnselected();
            slot.setAssignment(item);
            slot.setRefTopicname(topicname);
            slot.setRefItemname(itemid);
         }
         else slot.delAssignment();
         mod();
         return true;
      }
      debugl("setAssignment slot for slotindex="+slotindex+" not found!!");
      return false;
   }

   /**
    * Delete assignment from given slotindex.
    * @param index - the index, i.e. 0..n
    */
   public void delAssignment(int index)
   {
      FlatplanObject obj = search(index);
      if (obj != null)
      {
         // Locked slots keep their assignment, and the modified flag is left untouched.
         if (obj.slotIsLocked() == false)
         {
            obj.delAssignment();
            mod();
         }
      }
   }

   /** 
    * Delete all assignments in flatplan.
    * @param onlyselected - true = only delete selected items,
    *                       false = delete all items in flatplan!!
    */
   public void delAllAssignment(boolean onlyselected)
   {
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      int i;
      boolean modi = false;

      String sel = "";
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();

            sel="";
            if (left != null)
            {
               if (left.selected()) sel=" pag="+left.getPagina()+" -> selected";
                               else sel=" pag="+left.getPagina()+" -> NOT selected";
            }
            if (left != null && (onlyselected == false || left.selected() == true))
            {
               // In selection mode the selection is dropped even when the slot is locked and its
               // assignment is kept.
               if (onlyselected == true) left.select(false); 
               if (left.slotIsLocked() == false)
               {
                  left.delAssignment();
                  modi = true;
               }
            }

            sel="";
            if (right != null)
            {
               if (right.selected()) sel=" pag="+right.getPagina()+" -> selected";
                                else sel=" pag="+right.getPagina()+" -> NOT selected";
            }
            if (right != null && (onlyselected == false || right.selected() == true))
            {
               if (onlyselected == true) right.select(false); 
               if (right.slotIsLocked() == false)
               {
                  right.delAssignment();
                  modi = true;
               }
            }
         }
      }
      // The modified flag is only set when at least one assignment was actually deleted.
      if (modi) mod();
   }

   public void setSheet(int sheetindex,String displayname,int mode)
   {
      SheetObject sht = searchSheet(sheetindex);
      if (sht != null)
      {
         sht.setDiplayName(displayname);
         sht.setMode(mode);
      }
      else
      {
         // Unknown sheet indexes are appended as new sheets. The modified flag is not set either
         // way.
         sht = new SheetObject(sheetindex,displayname,mode);
         sheets.add(sht);
      }
   }

   /**
    * Check whether anyone is selected.
    */
   public boolean selected()
   {
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null && left.selected()) return true;
            if (right != null && right.selected()) return true;
         }
      }
      return false;
   }

   /**
    * Select all in flatplan.
    */
   public void selectall(boolean on)
   {
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null) left.select(on);
            if (right != null) right.select(on);
         }
      }
   }

   /**
    * Selects the slots holding the given itemcount, all others get deselected.
    * @param itemcount - the itemcount.
    */
   public void selectItem(int itemcount)
   {
      debug("selectItem, itemcount="+itemcount);
      // Everything is deselected first, so afterwards only slots holding this itemcount are
      // selected.
      this.selectall(false);
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null && left.isItem(itemcount)) left.selectItem(itemcount);
            if (right != null && right.isItem(itemcount)) right.selectItem(itemcount);
         }
      }
   }

   public void selectBetween(int itemcount,boolean shiftkey,boolean ctrlkey)
   {
      boolean selit = false;
      debug("selectBetween, itemcount="+itemcount+", shiftkey="+shiftkey+", ctrlkey="+ctrlkey);
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      if (ctrlkey)
      {
         for (i = 0; i < size(); i++)
         {
            tile = (FlatplanTile)get(i);
            if (tile != null)
            {
               left = tile.getLeft();
               right = tile.getRight();
               if (left != null && left.isItem(itemcount)) left.selectItem(itemcount);
               if (right != null && right.isItem(itemcount)) right.selectItem(itemcount);
            }
         }
      }
   }

   private void selectIt(FlatplanObject obj,boolean onlysel)
   {
      // This toggles the selection. A selected object is only unselected when onlysel is false.
      // lastsel is kept as the anchor for selectIndexBetween and is cleared when its own object is
      // unselected.
      if (obj.selected() == false)
      {
         obj.setSelected();
         lastsel = obj;
      }
      else
      {
         if (onlysel) return;
         if (lastsel == obj) lastsel = null;
         obj.setUnselected();
      }
   }

   /**
    * Selects the slot with the given index, all others get deselected.
    * @param index - the slot index.
    */
   public void selectIndex(int index)
   {
      // Everything is deselected first, so afterwards only the slot with this index is selected.
      selectall(false);
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null && left.getIndex() == index) selectIt(left,false);
            if (right != null && right.getIndex() == index) selectIt(right,false);
         }
      }
   }

   public void selectIndexBetween(int index,boolean shiftkey,boolean ctrlkey)
   {
      boolean selit = false;
      debug("selectIndexBetween, index="+index+", shiftkey="+shiftkey+", ctrlkey="+ctrlkey);
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      if (ctrlkey)
      {
         debug("selectIndexBetween, adding element with index="+index);
         for (i = 0; i < size(); i++)
         {
            tile = (FlatplanTile)get(i);
            if (tile != null)
            {
               left = tile.getLeft();
               right = tile.getRight();
               if (left != null && left.getIndex() == index) selectIt(left,false);
               if (right != null && right.getIndex() == index) selectIt(right,false);
            }
         }
         return;
      }
      debug("selectIndexBetween, Bereich...");
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            debug("selectIndexBetween, found tile, left="+left+", right="+right);

            // Range mode runs in tile order from the anchor lastsel up to index. If index is met
            // before the anchor, only that slot is selected and the method returns. A range is
            // never extended backwards.
            if (selit == false && left != null && left.getIndex() == index)
            {
               if (left.selected() == false) left.select(true);
               return;
            }
            if (selit == false && right != null && right.getIndex() == index)
            {
               if (right.selected() == false) right.select(true);
               return;
            }
            // Without an anchor (lastsel null) the range never starts, so only index is selected.
            if (lastsel != null && left != null && left.getIndex() == lastsel.getIndex()) selit = true;
            else if (lastsel != null && right != null && right.getIndex() == lastsel.getIndex()) selit = true;

            debug("selectIndexBetween, selit="+selit);
            if (selit && left != null && left.selected() == false)
            {
               debug("selectIndexBetween, selecting left.index="+left.getIndex());
               left.select(true);
            }

            // The end check sits between the left and right selection. When index is the left
            // side, the right side of the same tile is not added.
            if (left != null && left.getIndex() == index) 
            {
               selit = false;  // stop searching
               debug("selectIndexBetween,  switching off selit!");
            }
            if (selit && right != null && right.selected() == false)
            {
               debug("selectIndexBetween, selecting right.index="+right.getIndex());
               right.select(true);
            }
            if (right != null && right.getIndex() == index) 
            {
               selit = false;  // stop searching
               debug("selectIndexBetween,  switching off selit!");
            }
         }
      }
   }

   /**
    * Check whether this itemcount is already assigned to an image in flatplan.
    * @param itemcount - the itemcount.
    */
   public boolean hasItem(int itemcount)
   {
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null && left.hasAssignment() && left.isItem(itemcount)) return true;
            if (right != null && right.hasAssignment() && right.isItem(itemcount)) return true;
         }
      }
      return false;
   }

   /**
    * Check whether this index is already assigned to an object in flatplan.
    * @param index - the slot index.
    */
   public boolean hasIndex(int index)
   {
      int i;
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null && left.getIndex() == index) return true;
            if (right != null && right.getIndex() == index) return true;
         }
      }
      return false;
   }

   /**
    * Refreshes each assigned item in flatplan with the matching item from itemlist.
    */
   public void checkAssignments()
   {
      int i;
      FlatplanTile tile = null;
      ANitemObject item = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      String leftid = null;
      String rightid = null;
      boolean modi = false;
      if (itemlist == null) return;

      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null && left.hasAssignment())
            {
               // The flag passed on is true exactly when no sheetplan is referenced (negative
               // sheetnum).
               leftid = left.getFlatplanItemsId(sheetnum < 0);
               item = itemlist.searchId(leftid);
               // The assignment is replaced by whatever the item list returns for this id, so it
               // refers to the list's current object.
               left.setAssignment(item);
               // The plan counts as modified as soon as any side has an assignment, even if the
               // item found is the same as before.
               modi = true;
            }
            if (right != null && right.hasAssignment())
            {
               rightid = right.getFlatplanItemsId(sheetnum < 0);
               item = itemlist.searchId(rightid);
               right.setAssignment(item);
               modi = true;
            }
         }
      }
      if (modi) mod();
   }

   /**
    * Dump flatplan content images into log (in debug mode).
    */
   public void dumpContent(String msg)
   {
      int i;

      debug("--- "+msg+" --------------------");
      FlatplanTile tile = null;
      FlatplanObject left = null;
      FlatplanObject right = null;
      for (i = 0; i < size(); i++)
      {
         tile = (FlatplanTile)get(i);
         if (tile != null)
         {
            left = tile.getLeft();
            right = tile.getRight();
            if (left != null)
            {
               if (left.hasAssignment())
               {
                  debug("left of tile ["+i+"], assigned values "+left);
                  debug("        Index="+left.getIndex());
                  debug("        Topicname="+left.getRefTopicname());
                  debug("        Itemname="+left.getRefItemname());
                  debug("        selected="+left.selected());
               }
               else
               {
                  debug("left of tile ["+i+"] no assignment!");
               }
            }
            else
            {
               debug("left ["+i+"] == null!");
            }
            if (right != null)
            {
               if (right.hasAssignment())
               {
                  debug("right of tile ["+i+"], assigned values "+right);
                  debug("        Index="+right.getIndex());
                  debug("        Topicname="+right.getRefTopicname());
                  debug("        Itemname="+right.getRefItemname());
                  debug("        selected="+right.selected());
               }
               else
               {
                  debug("right ["+i+"] no assignment!");
               }
            }
            else
            {
               debug("right of tile ["+i+"] == null!");
            }
         }
      }
      debug("-----------------------------------------------------------------");
   }

   public String getContentListHTML()
   {
      StringBuffer buf = new StringBuffer();
      return buf.toString();
   }

   @Override
   public String toString()
   {
      return "flatplan"+
                    " parentTopic="+parenttopicname+
                    ", id="+id+
                    ", usedPages="+usedPages()+
                    ", pagerange="+pagerange+
                    ", modified="+modified;
   }
}
