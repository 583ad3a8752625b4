package objects;

import artnet.ANpageContent;

import base.ANencoding;
import base.DirAcces;
import base.LanguageBundle;

import java.util.Vector;

/**
 * An item (a page file) of a topic, as the ANserver lists it.
 */
public class ANitemObject
{
  private static final String sectionN = "ANitemObject";

  /** status values and their display colors */
  public static final int STATUS_NEW      = 0;
  public static final int STATUS_INWORK   = 1;
  public static final int STATUS_REJECTED = 2;
  public static final int STATUS_OKAY     = 3;
  private static final String[] STATUS_COLORS = { "rgb(200, 200, 200)", "rgb(255, 200, 0)",
                                                  "rgb(255, 0, 0)", "rgb(0, 170, 0)" };

  private String topicname = "";
  private String id = "";
  private String filename = "";
  private int number = -1;
  private int status = STATUS_NEW;
  private ANpageContent pageContent = null;
  private boolean selected = false;
  private boolean preflightError = false;
  private boolean callasPreflightError = false;
  private boolean checkVariantDiffError = false;
  private boolean itemError = false;
  private int currentVersion = 0;
  private Vector versions = new Vector();   // the version numbers the ANserver keeps
  private boolean ignoreBadStatus = false;

  /**
   * @param id - the id within the topic, its last element is the page's slot index
   * @param number - the page number
   */
  public ANitemObject(String topicname, String id, String filename, int number, int status,
                      ANpageContent pageContent)
  {
    this.topicname = topicname;
    this.id = id;
    this.filename = filename;
    this.number = number;
    this.status = status;
    this.pageContent = (pageContent != null) ? pageContent : new ANpageContent(-1);
  }

  public String getTopicname() { return topicname; }
  public String getId() { return id; }
  public String getFilename() { return filename; }
  public int getNumber() { return number; }
  public String getPageNumString() { return "" + number; }
  public int getStatusValue() { return status; }
  public int getCurrentVersion() { return currentVersion; }
  public Vector getVersions() { return versions; }
  /** the viewer shows the page even when its status is bad */
  public boolean ignoreBadStatus() { return ignoreBadStatus; }

  /**
   * the viewer's data of the item, from the ANserver
   */
  public void setViewerData(int currentVersion, Vector versions, boolean ignoreBadStatus)
  {
    this.currentVersion = currentVersion;
    this.versions = versions;
    this.ignoreBadStatus = ignoreBadStatus;
  }

  public boolean isPageOnSheet() { return false; }
  public boolean isPageOnSheetSide() { return false; }
  public boolean isPageInFlatplan() { return false; }

  /**
   * the item's error flags, from the ANserver
   */
  public void setErrors(boolean preflightError, boolean callasPreflightError, boolean checkVariantDiffError,
                        boolean itemError)
  {
    this.preflightError = preflightError;
    this.callasPreflightError = callasPreflightError;
    this.checkVariantDiffError = checkVariantDiffError;
    this.itemError = itemError;
  }

  public boolean hasPreflightError() { return preflightError; }
  public boolean hasCallasPreflightError() { return callasPreflightError; }
  public boolean hasCheckVariantDiffError() { return checkVariantDiffError; }
  public boolean hasItemError() { return itemError; }

  public String displayColor()
  {
    if (status < 0 || status >= STATUS_COLORS.length) return STATUS_COLORS[STATUS_NEW];
    return STATUS_COLORS[status];
  }

  public ANpageContent getPageContentType() { return pageContent; }
  public boolean getPageContentTypeValid() { return pageContent.getValue() >= 0; }
  public boolean hasPageContentDisplayBalloon() { return getPageContentTypeValid(); }
  public String getPageContentDisplayBalloon(String lang) { return pageContent.getBubbleHelp(lang); }

  public String getPageContentDisplayName(String lang)
  {
    if (!getPageContentTypeValid()) return "";
    return LanguageBundle.getMsg(lang, "ANpageContentType", pageContent.getKey());
  }

  /** no page file delivered yet */
  public boolean pageIsNotThere() { return filename == null || filename.length() == 0; }
  public boolean hasCacheFile() { return !pageIsNotThere(); }
  public boolean selectable() { return !pageIsNotThere(); }
  public void setUnselected() { selected = false; }

  public String getDIVId()
  {
    return "item_" + ANencoding.encodeIDforHTML(id);
  }

  public String getAttributsForDIV(String name)
  {
    return " id=\"" + name + "_" + getDIVId() + "\"";
  }

  /**
   * the select check box of the item
   * @param useAltID - name it by altSelToggleID instead of the item id
   * @param invisible - hidden, but still sent with the form
   */
  public String emitToggleHtml(boolean useAltID, boolean invisible, String prefix, int altSelToggleID)
  {
    String name = prefix + "-select:" + (useAltID ? "" + altSelToggleID : ANencoding.encodeIDforHTML(id));
    return "<input type=\"checkbox\" name=\"" + name + "\""
           + (selected ? " checked=\"checked\"" : "")
           + (invisible ? " style=\"visibility:hidden;\"" : "")
           + "/>";
  }

  /** the preview image of the page */
  public String emitIcon(String lang, String classStr, String styleStr)
  {
    String src = hasCacheFile() ? DirAcces.includePath(topicname, DirAcces.stripAnySuffix(filename)) + ".jpg"
                                : "icon_noimage.png";
    return "<img class=\"" + classStr + "\" style=\"" + styleStr + "\" src=\"" + ANencoding.escapeHtml(src)
           + "\" alt=\"" + ANencoding.escapeHtml(filename) + "\"/>";
  }

  public String toString()
  {
    return sectionN + "[" + topicname + "/" + id + ", " + filename + "]";
  }
}
