package objects;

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

  public ANtopicObject(String id, String servername, String name, String desc)
  {
    this.id = id;
    this.servername = servername;
    this.name = name;
    this.desc = desc;
  }

  public String getUniqueID() { return id + "@" + servername; }
  public String getUniqueIDWithoutServername() { return id; }
  public String getServerName() { return servername; }
  public String getName() { return name; }
  public String getNameDesc() { return (desc != null && desc.length() > 0) ? desc : name; }
}
