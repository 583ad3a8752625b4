/*
 * Builds the HTML for a flatplan view, which is a grid of tiles where each tile holds a left and a
 * right page slot. getHtml_Slots walks the Flatplan by index and asks emitTile2 for each tile's
 * markup. It wraps the results in w3-cell-row rows of getSlotCols() cells and pads the last row;
 * getHtml_Slots_old lays out the same tiles as a table. Each tile goes through getTileHtml, which
 * renders its two slots with getObjectHtml, and a slot with an assigned item is drawn as a card by
 * emitIconElement_flatplan2. When the user's settings select the new flatplan layout, cards get
 * drag-start attributes and slots get drop handlers.
 */
package genhtml;

import artnet.ANtopic;
import artnet.Userdata;

import base.ANencoding;
import base.ANlogger;
import base.DirAcces;

import objects.ANitemObject;

import tordano.Flatplan;
import tordano.FlatplanObject;
import tordano.FlatplanTile;

public final class HTMLflatplan {

  /**
   * Prefix for every debug message from this class, so its log lines can be told apart.
   */
  private static final String sectionN = "HTMLflatplan";

  private HTMLflatplan() { }


  /**
   * Sends msg to ANlogger at debug level, prefixed with sectionN.
   */
  private static void debug(String msg) { ANlogger.debug(sectionN + ": " + msg); }


  /**
   * Delegates to the item's own emitToggleHtml with the fixed "tordano" argument; from slot
   * callers altSelToggleID is the slot index.
   */
  private static String emitToggle_flatplan(ANitemObject obj,
                                            boolean invisible, int altSelToggleID) {

    return obj.emitToggleHtml(true,invisible,
                              "tordano",
                              altSelToggleID);
  }


  /**
   * Builds one item card: a header with an optional select toggle and the page name, an optional
   * status colour bar, the icon or a placeholder, and a footer with pagination. Only when isSlot
   * is false is the card wrapped in an outer DIV carrying the DDsrc_ id and drag attributes.
   */
  public static String emitIconElement_flatplan2(Userdata ud,ANitemObject obj, String titlestr,
                                                 String lang,
                                                 boolean withStatus, boolean withSelectToggle,
                                                 int altSelToggleID,
                                                 boolean moreThanOneFormnum,
                                                 boolean minOneHasDate,
                                                 boolean isInFlatplan,
                                                 boolean getImgBalloontips,
                                                 int maxCols,int currCols,
                                                 boolean isSlot,boolean pageComesFromMaster)
  {
    StringBuffer buf = new StringBuffer();
    // A null item yields an empty string before anything is read from it.
    if (obj == null) { return ""; }
    String pageNr="";
    String formNr="";
    String textcolor_ON="";
    String textcolor_OFF="";
    String title="";
    String style="";
    String color = obj.displayColor();
    boolean xlargeScreen = false;

    // Any of the four error flags makes the header name and the footer pagination red and bold;
    // otherwise both strings stay empty, so appending them later adds nothing.
    if (obj.hasPreflightError() ||
        obj.hasCallasPreflightError() ||
        obj.hasCheckVariantDiffError() ||
        obj.hasItemError())  {
      textcolor_ON="<font color=\"red\"><b>";
      textcolor_OFF="</b></font>";
    }

    int chars = 16;

    // Scales the character width by maxCols/currCols with integer division, e.g. 16*6/4 = 24; slot
    // callers pass -1 for both, which leaves 16.
    if (maxCols>0 && currCols>0) { chars = (chars * maxCols)/currCols; }

    // Non-slot cards use a fixed width of 14, overriding any scaling above.
    if (!isSlot) { chars = 14; }

    if (titlestr!=null && titlestr.length()>0) {
      // Turns the plain title text into an escaped HTML title attribute.
      titlestr = " title=\""
                 + ANencoding.escapeHtml(titlestr) +"\"";
    }

    // display info in slot based on pagecontent-type
    String pageContentDisplayname
            = obj.getPageContentDisplayName(lang);
    // True for a slot whose page is not present but has a content-type name; such a slot shows a
    // question-mark image captioned with that name instead of the item icon.
    boolean dispContText
            = isSlot
              && obj.pageIsNotThere()
              && pageContentDisplayname != null
              && pageContentDisplayname.length()>0;

    // The DDsrc_ prefix marks this element as a drag source, keyed by the item's DIV id.
    String id = " id=\"DDsrc_" + obj.getDIVId() + "\"";

    String dragdrop = "";
    // Drag attributes appear only in the new flatplan layout; drag(event) is a client-side
    // handler.
    if (ud.newFlatplanLayout()) {
        dragdrop =   " draggable=\"true\""
                   + " ondragstart=\"drag(event)\"";
    }
    if (!isSlot) {
      buf.append("<DIV class=\"\"" + id + dragdrop + ">");
    }

    // statuscolor
    String statuscolor = obj.displayColor();

    // The status colour becomes a 3px card border.
    String cardstyle
            = " style=\"border:3px solid " + statuscolor + ";"
              + " overflow:hidden; padding: 3px;\"";

    if (xlargeScreen) {
      buf.append("<div class=\"w3-card-4  w3-small w3-round w3-white\""
                 + cardstyle + ">");
    } else {
      buf.append("<div class=\"w3-card  w3-small w3-round w3-white\""
                 + cardstyle + ">");
    }

    title = "";
    style = " style=\"white-space:normal;\"";
    buf.append("<header class=\"w3-block scaling-font\"" + style + ">");

    // toggle-element in header
    if (obj.selectable()) {
      // The toggle is always emitted for selectable items; withSelectToggle only makes it
      // invisible, so the element keeps its place in the header.
      buf.append("<div class=\"w3-left\"" + obj.getAttributsForDIV("itemselector") + ">");
      boolean invisible = !withSelectToggle;
      buf.append(emitToggle_flatplan(obj,invisible,altSelToggleID));
      buf.append("</div>");
    }


    title = "";
    style = "";

    // tooltip-text is now PageContent-display-text
    if (obj.hasPageContentDisplayBalloon())
    {
      // The page-content balloon text is hex-encoded into the name div's title attribute.
      title = " title=\""
            + ANencoding.encodeString2HexHTMLCode(obj.getPageContentDisplayBalloon(lang))
            + "\"";
    }


    // Page name rules: with a cache file, use the filename without its suffix. Without one, use
    // the filename if present; otherwise use the content type name when it is valid and the
    // placeholder is not shown. A null or empty result is rendered as &nbsp;.
    String pgname = null;
    if (obj.hasCacheFile()) {
        if (obj.getFilename() != null && obj.getFilename().length()>0) {
          pgname = ANencoding.encodeString2HexHTMLCode(DirAcces.stripAnySuffix(obj.getFilename()));
        }
    } else {
      if (obj.getFilename() != null && obj.getFilename().length()>0) {
        pgname = ANencoding.encodeString2HexHTMLCode(DirAcces.stripAnySuffix(obj.getFilename()));
      } else if (!dispContText) {
        if (obj.getPageContentTypeValid()) {
          pgname = ANencoding.encodeString2HexHTMLCode(obj.getPageContentDisplayName(lang));
        }
      } else { pgname = null; }
    }

    // style was reset to "" above, so the name div gets only these rules; break-all lets long
    // filenames wrap at any character.
    style += "word-wrap:break-word;word-break:break-all;overflow:visible;";

    buf.append("<div class=\"mobile-font\"" + title + " style=\"" + style + "\">");
    buf.append(textcolor_ON);
    // An empty name falls back to a non-breaking space so the header keeps its height.
    if (pgname!=null && pgname.length()>0) {
        buf.append(pgname);
    } else {
        buf.append("&nbsp;");
    }
    buf.append(textcolor_OFF);
    buf.append("</div>");
    buf.append("</header>");


    // status color
    if (withStatus) {
      String mycolor =  color;
      // If the content type value is negative, title still holds the page-content balloon set
      // above, so the bar shows that tooltip instead.
      if (obj.getPageContentType().getValue()>=0)
      {
        title = " title=\""
              + ANencoding.escapeHtml(obj.getPageContentType().getBubbleHelp(lang))
              + "\"";
      }

      buf.append(
         "<div class=\"w3-container content-bar\" "
         + title + " style=\"margin-top:8px;margin-bottom:4px;background-color: "
         + mycolor + "\">&nbsp;"
         + "</div>\n");
    }



    buf.append("<div class=\"w3-container\" style=\"padding: 2px;\">");
    if (dispContText) {
        buf.append("<div style=\"position:relative;top:0px;left:0px;\">\n");
        buf.append("<img class=\"w3-image\"");
        buf.append(" src=\"icon_frage_lightgray.png\""
                   + "/>\n");
        buf.append("  <div style=\"position:absolute;bottom:0px;left:0px;text-align:center\">");
        buf.append(ANencoding.encodeString2HexHTMLCode(pageContentDisplayname));
        buf.append("  </div>\n");
        buf.append("</div>\n");
    } else {
        String imgStyleStr = "";
        // For IE the icon gets an explicit width of 99.9%.
        if (ud.isIE()) { imgStyleStr = "width:99.9%;"; }
        buf.append(obj.emitIcon(lang, "w3-image", imgStyleStr));
    }
    buf.append("</div>");


    // The footer's page-number text comes from HTMLitemTiles.getPaginaInfo.
    String pgnumstr = HTMLitemTiles.getPaginaInfo(ud,
                                               lang,
                                               obj,
                                               moreThanOneFormnum);

    buf.append("<footer class=\"scaling-font\">");

    buf.append("<div class=\"mobile-font\"><b>" + textcolor_ON + pgnumstr + textcolor_OFF + "</b></div>");

    buf.append("</footer>");
    buf.append("</div>");

    // Closes the outer DDsrc_ wrapper opened for non-slot cards.
    if (!isSlot) {
      buf.append("</DIV>");
    }

    return buf.toString();
  }



  public static String getHtml_Poollist(Userdata ud,
                                         ANtopic topic,
                                         String lang,
                                         boolean smallScreen,
                                         boolean bigbuttOn,
                                         boolean supportsHTML5
                                        )
  {
    StringBuffer buf = new StringBuffer();

    // Returns an empty string; none of the arguments are read.
    return buf.toString();
  }


  // -------------------------------------------------------------------
  public static String emitIconElement_flatplan_Slot(Userdata ud,
                                                    FlatplanObject fobj,
                                                    String titlestr,
                                                    String lang,
                                                    boolean withStatus,
                                                    boolean withSelectToggle,
                                                    int altSelToggleID,
                                                    boolean moreThanOneFormnum,
                                                    boolean minOneHasDate,
                                                    boolean getImgBalloontips,
                                                    int maxCols,int currCols,
                                                    boolean pageComesFromMaster)
  {
      // Renders a slot's assigned item with isSlot true, so no outer drag wrapper is added. The
      // slot index becomes the toggle id, and isInFlatplan is passed as false.
      return emitIconElement_flatplan2(ud,
                                       fobj.getAssignment(),
                                       titlestr,
                                       lang,
                                       withStatus,
                                       withSelectToggle,
                                       fobj.getIndex(),
                                       moreThanOneFormnum,
                                       minOneHasDate,
                                       false,
                                       getImgBalloontips,
                                       maxCols,currCols,
                                       true,
                                       pageComesFromMaster
                                      );
  }

  // ------------------------------------------------------------------------------------

  private static String getObjectHtml(Userdata ud,
                                      String lang, FlatplanObject fpo)
  {
    // Renders one slot as a three-row table: a thin colour bar, the slot content (card or empty
    // image), and the bar again. A slot is locked when its item has flatplan-okay status or its
    // sheet is inactive. A locked slot is dimmed, marked slotlocked, and its select toggle is
    // hidden.
    String s = "";
    String classStr = "";
    String imagename = "";
    String mycolor = "";
    String mytitle = "";
    String slotlocked = "";

    if (fpo==null) {
      return "";
    } else {
      // With an assignment, the bar colour comes from the slot's page content colour.
      ANitemObject obj = fpo.getAssignment();
      if (obj!=null) {
        mycolor = fpo.pageContentColor();

        if (fpo.getPageContentType().getValue()>=0)
        {
          mytitle = " title=\""
                + ANencoding.escapeHtml(fpo.getPageContentType().getBubbleHelp(lang))
                + "\"";
        }

        // Okay status takes precedence over inactive for the tooltip; either condition locks the
        // slot and replaces the content-type bubble help.
        if (fpo.hasFlatplanOkayStatus() || fpo.getInactive()) {
          if (fpo.hasFlatplanOkayStatus()) {
            mytitle = " title=\""
                      + Userdata.getMsgHtml(lang, "flatplan_balloon_structokaydenied")
                      + "\"";
          } else {
            mytitle = " title=\""
                      + Userdata.getMsgHtml(lang, "flatplan_balloon_inactiveSheet")
                      + "\"";
          }
          slotlocked = " slotlocked=\"slotlocked\"";
        }
      } else {
        // An empty slot gets white bars and is locked only when its sheet is inactive.
        mycolor = "rgb(255, 255, 255)";
        if (fpo.getInactive()) {
          slotlocked = " slotlocked=\"slotlocked\"";
          mytitle = " title=\""
                    + Userdata.getMsgHtml(lang, "flatplan_balloon_inactiveSheet")
                    + "\"";
        } else {
          slotlocked = "";
        }
      }

    }

    // Dims locked slots to 40% opacity; the wrapper is closed at the end of the method.
    if (slotlocked.length()>0) {
      s+="<DIV style=\"opacity: 0.4;\">\n";
    }

    s+="<TABLE class=\"tordano-icon-table-frame\"><TBODY>";
    s+="<TR style=\"\">\n";
    s+="  <TD height=6px " + mytitle + " style=\"background-color: " + mycolor + "\">\n";
    s+="  </TD>\n";
    s+="</TR>\n";
    s+="<TR>";
    s+="<TD>";

    String dragdrop = "";
    // Drop handlers are added only in the new layout; the DDslot_ id carries the slot index for
    // the drop target.
    if (ud.newFlatplanLayout()) {
        dragdrop =   " ondrop=\"drop(event)\""
                   + " ondragover=\"allowDrop(event)\"";
    }

    s+="<div id=\"DDslot_" + fpo.getIndex() + "\"" + dragdrop + " class=\"target\"" + slotlocked + ">\n";


    if (fpo.getAssignment()!=null) {
      // String concatenation turns a null topic or item name into the text "null".
      String titlestr = ""+fpo.getRefTopicname()+"/"+fpo.getRefItemname();
      // withSelectToggle is true only for unlocked slots, and maxCols/currCols of -1 keep the
      // card's default character width.
      s+= emitIconElement_flatplan_Slot(ud,
                                        fpo,
                                        titlestr,
                                        lang,
                                        true,   // withStatus
                                        (slotlocked.length() <= 0),
                                                // withSelectToggle
                                        fpo.getIndex(),
                                        false, // moreThanOneFormnum,
                                        true,  // minOneHasDate),
                                        true,  // getImgBalloontips
                                        -1, /* maxCols */
                                        -1, /* currCols */
                                        fpo.getIsPassedDown());

    } else {
      // An empty slot shows empty_image.png, with the slot's pagina as alt text.
      classStr = "class=\"slot-emptyimg\" ";
      imagename = "empty_image.png";

      s+= "<div class=\"\">";
      s+= "<img " + classStr;
      s+= " src=\"" + imagename + "\"";
      s+= " alt=\"" + fpo.getPagina() + "\"";
      s+= "/>\n" ;
      s+= "</div>";
    }

    s+="</div>\n";
    s+="</TD>";
    s+="</TR>";
    s+="<TR style=\"\">\n";
    s+="  <TD height=6px " + mytitle + " style=\"background-color: " + mycolor + "\">\n";
    s+="  </TD>\n";
    s+="</TR>\n";
    s+="</TBODY></TABLE>";

    if (slotlocked.length()>0) {
        s+="</DIV>\n";
    }

    return s;
  }


  private static String emitNotThereImage()
  {
      // Placeholder text used in place of an invalid or null tile.
      return "missing tile";
  }

  /**
   * Emits a two-row table: the left and right slots side by side, then their paginas in grey. A
   * missing side gets a 60px transparent spacer so the tile keeps its width. A null or invalid
   * tile becomes a single "missing tile" cell.
   */
  private static String getTileHtml(Userdata ud, String lang, FlatplanTile tile)
  {
    String s = "";
    String classStr = "";
    String imagename = "";

    s+="<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tbody>\n";


    if (tile!=null && tile.valid())
    {
      // row
      s+="  <tr>\n";
      s+="    <td class=\"slot-left\" align=\"right\" valign=\"top\">\n";
      if (tile.getLeft()!=null) {
        s+=getObjectHtml(ud,lang,tile.getLeft());
      } else {
        classStr = " class=\"slot-emptyimg\"";
        s+= "<img" + classStr;
        s+= " src=\"transparent-1x1.png\"";
        s+= " width=\"60px\"";
        s+= "/>\n" ;
      }
      s+="    </td>\n";

      s+="    <td class=\"slot-right\" align=\"left\" valign=\"top\">\n";
      if (tile.getRight()!=null) {
        s+=getObjectHtml(ud,lang,tile.getRight());
      } else {
        classStr = " class=\"slot-emptyimg\"";
        s+= "<img" + classStr;
        s+= " src=\"transparent-1x1.png\"";
        s+= " width=\"60px\"";
        s+= "/>\n" ;
      }
      s+="    </td>\n";
      s+="  </tr>\n";

      // row
      s+="  <tr>\n";
      s+="    <td class=\"slot-pagina-left\" align=\"left\">\n";
      if (tile.getLeft()!=null) {
        s+="<font color=\"gray\"><b>" + tile.getLeft().getPagina() + "</b></font>";
      }
      s+="    </td>\n";
      s+="    <td class=\"slot-pagina-right\" align=\"right\">\n";
      if (tile.getRight()!=null) {
        s+="<font color=\"gray\"><b>" + tile.getRight().getPagina() + "</b></font>";
      }
      s+="    </td>\n";
      s+="  </tr>\n";

    } else {
      s+="  <tr>\n";
      s+="    <td align=\"center\">\n";
      s+= emitNotThereImage();
      s+="    </td>\n";
      s+="  </tr>\n";
    }

    s+="</tbody></table>\n";

    return s;
  }


  private static String emitTile(Userdata ud, String lang, Flatplan fp,int i)
  {
    // Without defined slots nothing is rendered; callers treat the empty result as a tile to skip.
    if (!fp.slotsDefined())
    {
        debug("emitTile: this.slots==null");
        return "";
    }

    StringBuffer buf = new StringBuffer();

    // The cast throws ClassCastException if the flatplan holds anything but a FlatplanTile at
    // index i.
    FlatplanTile tile = (FlatplanTile) fp.get(i);

    // A null or invalid tile yields an empty string, which callers skip.
    if (tile!=null && tile.valid()) {

      String title = tile.getBubbleHelp();

      // Null or empty bubble help means no title attribute is emitted.
      if (title != null && !title.equals("")) {
        title = " title=\"" + title + "\"";
      } else {
        title = "";
      }

      // The cell gets a statcol_ id and wraps a target DIV that carries the tile's own DIV id.
      buf.append("<TD id=\"statcol_" + tile.getDIVId() + "\""
                 + " align=\"center\" valign=\"top\""
                 + title
                 + " >\n");

      buf.append("<DIV class=\"target\" id=\"" + tile.getDIVId() + "\">\n");
      buf.append(getTileHtml(ud, lang,tile));
      buf.append("</DIV>\n");

      buf.append("</TD>\n");
    }

    return buf.toString();
  }


  /**
   * Table layout: tiles fill rows of getSlotCols() cells. Empty results are skipped and do not use
   * up a column.
   */
  public static String getHtml_Slots_old(Userdata ud,
                                     String lang,
                                     Flatplan fp)
  {
    StringBuffer buf = new StringBuffer();


    buf.append("<TABLE class=\"slot-table\" id=\"slot-tray\" border = \"0\">\n");
    buf.append("<TBODY>\n");

    int line = 0;
    int col = 0;
    int listsize = fp.size();
    if (listsize > 0)
    {
        String s = null;

        for (int num=0;num<listsize; num++) {

          s = emitTile(ud, lang,fp,num);

          if (s==null || s.equals("")) { /* ignore */ }
          else
          {
              if (col==0) { buf.append("<TR>\n"); col=0; }
              buf.append(s);
              col++;
              // With 3 columns and 7 rendered tiles, rows hold 3, 3 and 1 cells, and col ends at
              // 1.
              if (col>=fp.getSlotCols()) { buf.append("</TR>\n"); col=0; line++; }
          }
        }

        // Padding is added only when the flatplan has fewer entries than columns. For example, 4
        // columns with 2 rendered tiles add two empty cells, while 7 tiles in 3 columns add none.
        if ((listsize < fp.getSlotCols()) &&
            (col>0 && col<fp.getSlotCols()))
        {
          for (int i=col;i<fp.getSlotCols();i++) {
            buf.append("<TD>&nbsp;</TD>\n");
          }
        }


        // Closes a partly filled last row.
        if (col>0 && col<fp.getSlotCols()) { buf.append("\n</TR>\n"); }

    }

    buf.append("</TBODY>\n");
    buf.append("</TABLE>\n");

    return buf.toString();
  }

  // --------------------------


  private static String emitTile2(Userdata ud,
                                 String lang,
                                 Flatplan fp,
                                 int i)
  {
    // Same as emitTile, but wraps the tile in DIVs instead of a TD, for the div-based grid in
    // getHtml_Slots.
    if (!fp.slotsDefined())
    {
        debug("emitTile, this.slots==null");
        return "";
    }

    StringBuffer buf = new StringBuffer();

    FlatplanTile tile = (FlatplanTile) fp.get(i);

    if (tile!=null && tile.valid()) {

      String title = tile.getBubbleHelp();

      if (title != null && !title.equals("")) {
        title = " title=\"" + title + "\"";
      } else {
        title = "";
      }

      buf.append("<DIV id=\"statcol_" + tile.getDIVId() + "\""
                 + " align=\"center\" valign=\"top\""
                 + title
                 + " >\n");

      buf.append("<DIV class=\"target\" id=\"" + tile.getDIVId() + "\">\n");
      buf.append(getTileHtml(ud, lang,tile));
      buf.append("</DIV>\n");

      buf.append("</DIV>\n");
    }

    return buf.toString();
  }


  /**
   * Renders the tile grid with w3 cell rows. Rows break by index, so a skipped tile leaves its row
   * one cell short.
   */
  public static String getHtml_Slots(Userdata ud,
                                     String lang,
                                     Flatplan fp)
  {
    StringBuffer buf = new StringBuffer(); 

    // An empty flatplan shows the localized listEmpty message and no tray.
    if (fp.size()<=0) {
        buf.append("<br/><div class=\"prodlist-empty\">"
            + Userdata.getMsgHtml(lang,"listEmpty")
            + "</div><br/>");
        return buf.toString();
    }

    buf.append("<div id=\"slot-tray\">\n");

    boolean newline = false;
    String style = "";
    buf.append("<div class=\"w3-cell-row\">");

    String s = null;
    // Cell width in percent as a double, e.g. 3 columns give 33.333...%.
    double width = 100.0 / fp.getSlotCols();

    for (int i=0;i < fp.size(); i++) {

        // The row break was decided after the previous index, so the current row is closed and a
        // new one opened before this tile.
        if (newline)
        {
            buf.append("</div>");
            buf.append("<div class=\"w3-cell-row\">");
        }

        s = emitTile2(ud, lang,fp,i);

        if (s!=null && !s.equals(""))
        {
            style = " style=\"padding:6px 6px; width:" + width + "%\"";
            buf.append("<div class=\"w3-container w3-cell w3-mobile\"" + style + ">");
            buf.append(s);
            buf.append("</div>");
        }

        // With 4 columns, index 3 sets the flag, so index 4 starts a new row.
        newline = ((i+1) % fp.getSlotCols()==0);
    }

    if (fp.getSlotCols()>1)
    {
        // insert empty divs in LAST row (if necessary)
        int rest = fp.getSlotCols() - (fp.size() % fp.getSlotCols());
        if (rest < fp.getSlotCols())
        {
            for (int i=0;i<rest;i++)
            {
                style = " style=\"width:" + width + "%\"";
                // Filler cells are hidden on small screens, where w3-mobile stacks the cells.
                buf.append("<div class=\"w3-container w3-cell w3-mobile w3-hide-small\"" + style + ">&nbsp;</div>");
            }
        }
    }

    // Closes the final cell row; the next line closes the slot-tray container.
    buf.append("</div>");

    buf.append("</div>");
    return buf.toString();
  }

}
