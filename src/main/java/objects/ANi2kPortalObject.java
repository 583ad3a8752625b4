package objects;

/**
 * a topic of the portal, found by its description
 */
public class ANi2kPortalObject extends ANtopicObject
{
  public ANi2kPortalObject(String id, String servername, String name, String desc)
  {
    super(id, servername, name, desc);
  }

  public String getDesc() { return desc; }
}
