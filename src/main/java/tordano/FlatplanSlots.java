/*
 * Holds a flatplan's slot tiles as a list and describes the columns of its content list. Each
 * column's key, width and message texts share one index.
 */
package tordano;

import base.LanguageBundle;

import java.util.ArrayList;

/**
 * The slot tiles of a flatplan (type FlatplanTile), and the columns of its content list.
 */
public class FlatplanSlots extends ArrayList
{
   private static final String sectionN = "FlatplanSlots";

   /**
    * Parallel arrays: index i in both describes one column, and the key forms the "desc." and
    * "col." message keys.
    */
   private static final String[] COLUMNS = { "pagina", "sheet", "content", "master", "path", "name" };
   private static final String[] WIDTHS  = { "40px", "40px", "", "12px", "", "" };

   private int sortColumn = 0;

   public int getColumns() { return COLUMNS.length; }
   public String getColumnWidth(int i) { return WIDTHS[i]; }
   /**
    * sortColumn is not changed in this class, so the first column is the one marked selected.
    */
   public boolean getColumnIsSelected(int i) { return i == sortColumn; }

   public String getColumnDesc(String lang,int i)
   {
      return LanguageBundle.getMsg(lang, sectionN, "desc." + COLUMNS[i]);
   }

   public String getColumnDispname(String lang,int i)
   {
      return LanguageBundle.getMsg(lang, sectionN, "col." + COLUMNS[i]);
   }
}
