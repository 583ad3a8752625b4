package tordano;

import artnet.ANpageContent;

import base.DirAcces;
import base.LanguageBundle;

import objects.ANitemObject;

/**
 * One page slot of a flatplan.
 *<pre>
 *Holds the slot index (page number - 1), the pagina, the sheet it lies on, its page
 *content type, the reference to the item in the reference topic and the assigned item.
 *</pre>
 */
public class FlatplanObject
{
   private int index = -1;
   private String pagina = "";
   private int sheetIndex = -1;
   private int sheetSide = 0;
   private ANpageContent pageContentType = new ANpageContent(-1);
   private String refTopicname = "";
   private String refItemname = "";
   private String itemname = "";
   private boolean isPassedDown = false;
   private boolean inactive = false;
   private boolean selected = false;
   private ANitemObject assignment = null;

   public FlatplanObject(int index)
   {
      this.index = index;
   }

   public int getIndex() { return index; }
   public void setIndex(int index) { this.index = index; }
   public String getPagina() { return pagina; }
   public void setPagina(String pagina) { this.pagina = (pagina != null) ? pagina : ""; }
   public int getSheetIndex() { return sheetIndex; }
   public void setSheetIndex(int sheetIndex) { this.sheetIndex = sheetIndex; }
   public int getSheetSide() { return sheetSide; }
   public void setSheetSide(int sheetSide) { this.sheetSide = sheetSide; }
   public ANpageContent getPageContentType() { return pageContentType; }
   public void setPageContentType(ANpageContent pc) { pageContentType = (pc != null) ? pc : new ANpageContent(-1); }
   public String getRefTopicname() { return refTopicname; }
   public void setRefTopicname(String name) { refTopicname = (name != null) ? name : ""; }
   public String getRefItemname() { return refItemname; }
   public void setRefItemname(String name) { refItemname = (name != null) ? name : ""; }
   public void setItemname(String itemname) { this.itemname = itemname; }
   public boolean getIsPassedDown() { return isPassedDown; }
   public void setIsPassedDown(boolean passedDown) { isPassedDown = passedDown; }
   public boolean getInactive() { return inactive; }
   public void setInactive(boolean inactive) { this.inactive = inactive; }
   public ANitemObject getAssignment() { return assignment; }
   public void setAssignment(ANitemObject item) { assignment = item; }

   /**
    * A slot is assigned when it holds an item or the reference to one that is bound later.
    */
   public boolean hasAssignment()
   {
      return assignment != null || refItemname.length() > 0;
   }

   public void delAssignment()
   {
      assignment = null;
      refTopicname = "";
      refItemname = "";
      itemname = "";
   }

   public boolean getPageContentTypeValid() { return pageContentType.getValue() >= 0; }

   public String getDisplayName(String lang)
   {
      return LanguageBundle.getMsg(lang, "ANpageContentType", pageContentType.getKey());
   }

   public String pageContentColor()
   {
      if (pageContentType.getValue() == Flatplan.ADVERTISEMENT) return "rgb(255, 160, 0)";
      if (pageContentType.getValue() == Flatplan.EDITORIAL) return "rgb(0, 120, 255)";
      return "rgb(255, 255, 255)";
   }

   /**
    * The assigned item is okayed, so the slot must not change.
    */
   public boolean hasFlatplanOkayStatus()
   {
      return assignment != null && assignment.getStatusValue() == ANitemObject.STATUS_OKAY;
   }

   public boolean slotIsLocked() { return hasFlatplanOkayStatus() || inactive; }

   /**
    * Whether the reference item's count (last element of its id) is itemcount.
    */
   public boolean isItem(int itemcount)
   {
      return hasAssignment() && ("" + itemcount).equals(DirAcces.excludePath(refItemname));
   }

   public void selectItem(int itemcount) { if (isItem(itemcount)) select(true); }
   public void select(boolean on) { selected = on; }
   public boolean selected() { return selected; }
   public void setSelected() { select(true); }
   public void setUnselected() { select(false); }

   /**
    * The id of the assigned item in the item list: the reference item id, or with a
    * sheetplan the page's slot index.
    */
   public String getFlatplanItemsId(boolean noSheetplan)
   {
      return noSheetplan ? refItemname : "" + index;
   }

   public String toString()
   {
      return "FlatplanObject[index=" + index + ", pagina=" + pagina + ", ref=" + refTopicname + "/" + refItemname + "]";
   }
}
