package objects;

/**
 * an order, a topic that may belong to a group ("name:server")
 */
public class ANorderObject extends ANtopicObject
{
  private String groupID = "";

  public ANorderObject(String id, String servername, String name, String desc, String groupID)
  {
    super(id, servername, name, desc);
    this.groupID = groupID;
  }

  public String getGroupID() { return groupID; }
}
