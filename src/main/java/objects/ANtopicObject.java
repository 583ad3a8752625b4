package objects;

import lists.ANitemList;

import solbevio.SolbevioImageObject;

import java.util.Vector;

/**
 * A topic of an ANserver (a job, a folder, an order). Its unique id is "id@servername".
 */
public class ANtopicObject
{
  private static final String sectionN = "ANtopicObject";

  protected String id = "";
  protected String servername = "";
  protected String name = "";
  protected String desc = "";
  private int type = 0;
  private String poolID = "";
  private ANitemList items = new ANitemList(0);
  private Vector doubles = new Vector();   // type ANdoubleObject, pairs of the items
  private SolbevioImageObject sio = null;  // image data of the page the viewer shows

  public ANtopicObject(String id, String servername, String name, String desc)
  {
    this.id = id;
    this.servername = servername;
    this.name = name;
    this.desc = desc;
  }

  /**
   * a topic of the viewer: its items, in page order, make its double pages as a flatplan
   * does: odd pages right, even pages left
   */
  public ANtopicObject(String id, String servername, String name, String desc, int type, String poolID,
                       ANitemList items)
  {
    this(id, servername, name, desc);
    this.type = type;
    this.poolID = poolID;
    this.items = items;
    items.resort();
    for (int i = 0; i < items.size(); i++)
    {
      ANitemObject item = (ANitemObject)items.get(i);
      ANitemObject next = (i + 1 < items.size()) ? (ANitemObject)items.get(i + 1) : null;
      if (item.getNumber() % 2 != 0) doubles.add(new ANdoubleObject(null, item));
      else if (next != null && next.getNumber() == item.getNumber() + 1)
      {
        doubles.add(new ANdoubleObject(item, next));
        i++;
      }
      else doubles.add(new ANdoubleObject(item, null));
    }
  }

  public String getUniqueID() { return id + "@" + servername; }
  public String getUniqueIDWithoutServername() { return id; }
  public String getServerName() { return servername; }
  public String getName() { return name; }
  public int getType() { return type; }
  public String getPoolID() { return poolID; }
  public SolbevioImageObject sio() { return sio; }
  public void setSio(SolbevioImageObject sio) { this.sio = sio; }

  public ANitemObject findItem(String itemId) { return items.searchId(itemId); }

  public ANitemObject findItemByPagenumString(String pagenum)
  {
    for (int i = 0; i < items.size(); i++)
      if (((ANitemObject)items.get(i)).getPageNumString().equals(pagenum)) return (ANitemObject)items.get(i);
    return null;
  }

  public ANdoubleObject findDoubleItem(String dblId)
  {
    for (int i = 0; i < doubles.size(); i++)
      if (((ANdoubleObject)doubles.get(i)).getId().equals(dblId)) return (ANdoubleObject)doubles.get(i);
    return null;
  }

  /** the double page that holds the page */
  public ANdoubleObject findDoubleItemByPagenumString(String pagenum)
  {
    ANitemObject item = findItemByPagenumString(pagenum);
    for (int i = 0; item != null && i < doubles.size(); i++)
    {
      ANdoubleObject dbl = (ANdoubleObject)doubles.get(i);
      if (dbl.leftItem() == item || dbl.rightItem() == item) return dbl;
    }
    return null;
  }

  /**
   * the element before (previous) or after the one with the id, null at the ends
   */
  private static Object neighbour(Vector v, int index, boolean previous)
  {
    if (index < 0) return null;
    int n = previous ? index - 1 : index + 1;
    return (n >= 0 && n < v.size()) ? v.get(n) : null;
  }

  public ANitemObject getNeighbourItem(boolean previous, String itemId)
  {
    return (ANitemObject)neighbour(items, items.indexOf(findItem(itemId)), previous);
  }

  public ANdoubleObject getNeighbourDoubleItem(boolean previous, String dblId)
  {
    return (ANdoubleObject)neighbour(doubles, doubles.indexOf(findDoubleItem(dblId)), previous);
  }

  public String getNameDesc() { return (desc != null && desc.length() > 0) ? desc : name; }
}
