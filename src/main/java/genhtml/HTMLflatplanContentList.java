/*
 * Renders a flatplan's content list as a bordered table. The header row has a sort button per slot
 * column, and each page present in the flatplan gets a row with pagination, sheet name, content
 * type, a master mark, topic path and item name. getHtml delegates to get_flatplancontentlist,
 * which builds the head with emitFPContentListTableHead and fetches each page with fp.search.
 * Sorting is requested in the browser via xmlhttp.contentListNewSort with the column's sortid_
 * name.
 */
package genhtml;

import artnet.ANtopic;
import artnet.Userdata;

import base.ANencoding;

import objects.ANitemObject;

import tordano.Flatplan;
import tordano.FlatplanObject;
import tordano.FlatplanSlots;

import tree.ANtree;

/**
 * Flatplan content list.
 */
public final class HTMLflatplanContentList
{

  private HTMLflatplanContentList() {}

  // -------------------------------------------------------------------


  private static String emitFPContentListTableHead(String lang, Flatplan fp)
  {
    // No flatplan, no slots or no columns produce no table head.
    if (fp == null || fp.getSlots()==null || fp.getSlots().getColumns()<=0)
    {
      return "";
    }

    String s = "";
    boolean sel = false;
    boolean selectable = true;
    String classstr = "";
    String title = "";
    String disabled="";
    String onclick = "";
    String size="";


    FlatplanSlots sl = fp.getSlots();

    s+="<THEAD>\n";
    s+="  <colgroup>";
    for (int i=0;i<sl.getColumns();i++) {
      // Column widths come from the slot definitions; a missing width leaves that col unsized.
      size = sl.getColumnWidth(i);
      if (size!=null && size.length() > 0) {
        s+="    <col width=\"" + size + "\">";
      } else {
        s+="    <col>";
      }
    }
    s+="  </colgroup>";

    s+="<TR>\n";

    for (int i = 0;i < sl.getColumns();i++)
    {
      sel = sl.getColumnIsSelected(i);
      title = sl.getColumnDesc(lang,i);

      if (sel)
      {
        selectable = true;
      }
      else
      {
        selectable = true;
      }

      if (selectable)
      {
        // Clicking a header button sends the sort request for column i.
        onclick = " onclick=\"xmlhttp.contentListNewSort('sortid_" + i + "')\"";
      }
      else
      {
        disabled = " disabled=\"disabled\"";
      }

      // The currently selected sort column gets the selected style and is underlined.
      if (sel)
      {
        classstr = "dialog-table-column-selected";
      }
      else
      {
        classstr = "dialog-table-column";
      }

      s+="<TD class=\"dialog-table-header\" align=\"center\" title=\"" + title + "\">";


      if (sel)
      {
        s+= "       <u>\n";
      }

      // The button label is the column's display name, escaped for HTML.
      s = s + "         <input class=\"" + classstr + "\"" + disabled
               + " type=\"button\""
               + " value=\""
               + ANencoding.escapeHtmlEntity(sl.getColumnDispname(lang,i))
               + "\""
               + " name=\"sortid_" + i + "\""
               + onclick
               + "/>\n" ;

      if (sel) { s+= "       </u>\n"; }

      s+="</TD>\n";
    } // for

    s+="</TR>\n";

    s+="</THEAD>\n";

    return s;
  }


  private static String get_flatplancontentlist(ANtopic topic,
                                                String lang,
                                                boolean smallScreen, Flatplan fp)
  {
    // A null flatplan yields an empty string.
    if (fp==null) return "";

    StringBuffer buf = new StringBuffer();

    // content name
    buf.append("<input type=\"hidden\" name=\"content\" value=\"flatplancontentlist\"/>\n");

    String fpname;
    int pages;
    fpname = fp.getDisplayName();
    pages = fp.getPages();

    // The heading with name and page count is shown only on larger screens.
    if (!smallScreen) {
      buf.append("<center><b>"
                 + ANencoding.escapeHtmlEntity(fpname)
                 + "</b> [ " + pages + " " + Userdata.getMsg(lang,"html.pages") + " ]"
                 + "</center>\n" );
    }

    if (!smallScreen) {
      buf.append("<div style=\"margin: 5px;\">");
    }
    buf.append("<table class=\"dialog-table\" border=\"1\" rules=\"all\" frame=\"box\">\n");

    {
      buf.append(emitFPContentListTableHead(lang, fp));
      buf.append("<tbody>\n");

      int index;
      String path = "";
      String name = "";
      boolean passedDown = false;
      String pgnumstr = "";
      String sheetname = "";
      String contentname = "";
      FlatplanObject obj;
      ANitemObject item=null;
      ANtree tree;

      for (index=0;index < fp.getPages();index++)
      {
        // Page indices with no object produce no row.
        obj = fp.search(index);

        if (obj!=null)
        {
          // get the right sheetname
          if (obj.getSheetIndex() >=0 ) {
            // A negative sheet index means no sheet, shown as an empty cell.
            sheetname = fp.getSheetName(obj.getSheetIndex());
          } else {
            sheetname = "";
          }

          if (obj.getPageContentTypeValid()) {
            contentname = obj.getDisplayName(lang);
          } else {
            // An invalid content type shows the localized "unknown" text.
            contentname = Userdata.getMsgHtml(lang,"ANpageContentType","unknown");
          }

          // Pagination
          if (obj.getPagina()!=null && obj.getPagina().length()>0) {
            pgnumstr = obj.getPagina();
          } else {
            // Without a pagina the 1-based index is used, e.g. index 0 shows "1".
            pgnumstr = "" + (index+1);
          }

          // Reset per page so values from the previous row cannot carry over.
          passedDown = false;
          path="";
          name="";

          if (obj.hasAssignment())
          {
            item = obj.getAssignment();
            if (item!=null) {
              // The master flag comes from the flatplan when the item is present, otherwise from
              // the slot's own flag.
              passedDown = fp.isPassedDown(item);
            } else {
              passedDown = obj.getIsPassedDown();
            }

            // path
            path = obj.getRefTopicname();

            // When the topic has a tree, the raw topic name is replaced by its descriptive path;
            // topic must be non-null once a page has an assignment.
            tree = topic.getTree();
            if (tree!=null)
            {
              path = tree.searchDescPath(obj.getRefTopicname());
            }

            // Item
            name = obj.getRefItemname();
          }


          // append html for one flatplan-item
          buf.append("<TR>\n");
          buf.append("<TD><DIV align=\"center\">\n");
          buf.append("" + pgnumstr);
          buf.append("</DIV></TD>\n");


          buf.append("<TD><DIV align=\"center\">\n");
          if (sheetname!=null && sheetname.length() > 0)
          {
            buf.append(ANencoding.escapeHtmlEntity(sheetname));
          }
          else buf.append("");
          buf.append("</DIV></TD>\n");


          buf.append("<TD nowrap=\"nowrap\"><DIV align=\"center\">\n");
          buf.append(contentname);
          buf.append("</DIV></TD>\n");


          buf.append("<TD width=\"12px\"><DIV align=\"center\">\n");
          if (passedDown)
          {
              // Pages passed down from the master get a small master-mark icon with a localized
              // tooltip.
              buf.append("<img src=\"master_mark.png\" title=\""
                         + Userdata.getMsgHtml(lang, "ANitemListView", "balloon.frommaster")
                         + "\""
                         + " border=\"0\" height=\"12px\">\n");
          }
          else
          {
            buf.append("");
          }

          buf.append("</DIV></TD>\n");

          buf.append("<TD nowrap=\"nowrap\">\n");
          if (path != null) {
            buf.append(ANencoding.escapeHtmlEntity(path));
          }
          buf.append("</TD>\n");

          // name/title
          buf.append("<TD>\n");

          if (name != null) {
            buf.append(ANencoding.escapeHtmlEntity(name));
          }

          buf.append("</TD>\n");


          buf.append("</TR>\n");
        }
      }

    }

    buf.append("</tbody></table>\n");
    if (!smallScreen) {
      buf.append("</div>");
    }

    return buf.toString();
  }

  // -------------------------------------------------------------------

  public static String getHtml(ANtopic topic,String lang,
                               boolean smallScreen, Flatplan fp)
  {
    // Public entry point; returns an empty string for a null flatplan.
    return get_flatplancontentlist(topic,lang,smallScreen,fp);
  }

}
