package genhtml;

import artnet.Userdata;

import objects.ANitemObject;
import objects.ANpageObject;

/**
 * HTML pieces of the item tiles.
 */
public final class HTMLitemTiles
{
  private static final String sectionN = "HTMLitemTiles";

  private HTMLitemTiles() { }

  /**
   * The pagination of an item, e.g. "3", with its form number when the list has more than one
   * form, e.g. "3 (F2)".
   */
  public static String getPaginaInfo(Userdata ud, String lang, ANitemObject item, boolean moreThanOneFormnum)
  {
    String s = item.getPageNumString();
    if (moreThanOneFormnum && item instanceof ANpageObject)
      s += " (" + Userdata.getMsgHtml(lang, "html.formShort") + ((ANpageObject)item).getFormNum() + ")";
    return s;
  }
}
