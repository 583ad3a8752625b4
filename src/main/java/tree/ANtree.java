package tree;

import java.util.Vector;

import objects.ANtopicObject;

/**
 * A folder tree of topics. A node's id is its path, e.g. "jobs/2026/mag".
 */
public class ANtree
{
  private static final String sectionN = "ANtree";

  private Vector nodes = new Vector();  // type ANtopicObject
  private String activeNode = "";       // path of the node the user is in

  public ANtree(Vector nodes)
  {
    this.nodes = nodes;
  }

  private ANtopicObject searchNode(String path)
  {
    for (int i = 0; i < nodes.size(); i++)
    {
      ANtopicObject obj = (ANtopicObject)nodes.get(i);
      if (obj.getUniqueIDWithoutServername().equals(path)) return obj;
    }
    return null;
  }

  public void setActiveNode(String path) { activeNode = path; }

  /**
   * true when no node lies below the active node
   */
  public boolean activeNodeIsLeaf()
  {
    for (int i = 0; i < nodes.size(); i++)
      if (((ANtopicObject)nodes.get(i)).getUniqueIDWithoutServername().startsWith(activeNode + "/")) return false;
    return true;
  }

  /**
   * @param id - the topic's unique id
   */
  public ANtopicObject searchTopic(String id)
  {
    for (int i = 0; i < nodes.size(); i++)
    {
      ANtopicObject obj = (ANtopicObject)nodes.get(i);
      if (obj.getUniqueID().equals(id)) return obj;
    }
    return null;
  }

  /**
   * the path with each node's name in place of its id element, "jobs/2026" gives "Jobs/Year 2026";
   * an element without node stays as it is
   */
  public String searchDescPath(String topicname)
  {
    if (topicname == null) return null;
    String[] elements = topicname.split("/");
    String path = "";
    String desc = "";
    for (int i = 0; i < elements.length; i++)
    {
      path = (i == 0) ? elements[0] : path + "/" + elements[i];
      ANtopicObject node = searchNode(path);
      if (i > 0) desc += "/";
      desc += (node != null) ? node.getName() : elements[i];
    }
    return desc;
  }
}
