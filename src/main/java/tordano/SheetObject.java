/*
 * Plain holder of one sheet's index, display name and mode. The index is fixed once constructed,
 * while the name and mode can be changed.
 */
package tordano;

/**
 * A sheet of the sheetplan that a flatplan refers to.
 */
public class SheetObject
{
   private int index = -1;
   private String displayname = "";
   /**
    * The constructor always overwrites this default.
    */
   private int mode = 1;

   public SheetObject(int index,String displayname,int mode)
   {
      this.index = index;
      this.displayname = displayname;
      this.mode = mode;
   }

   public int getIndex() { return index; }
   public int getMode() { return mode; }
   public String getDisplayName() { return displayname; }
   public void setDiplayName(String displayname) { this.displayname = displayname; }
   public void setMode(int mode) { this.mode = mode; }
}
