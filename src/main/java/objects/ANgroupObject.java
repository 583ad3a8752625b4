package objects;

/**
 * a group of orders, its id has the form "name:server"
 */
public class ANgroupObject
{
  private String groupID = "";

  public ANgroupObject(String groupID)
  {
    this.groupID = groupID;
  }

  public String getID() { return groupID; }

  /**
   * the part after the first ":", "" when there is none
   */
  public String getServer()
  {
    int colon = groupID.indexOf(':');
    if (colon < 0) return "";
    return groupID.substring(colon + 1).trim();
  }
}
