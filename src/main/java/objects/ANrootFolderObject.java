package objects;

import tree.ANtree;

/**
 * a root folder: a topic holding a tree of topics
 */
public class ANrootFolderObject extends ANtopicObject
{
  private ANtree folderTree = null;

  public ANrootFolderObject(String id, String servername, String name, String desc, ANtree folderTree)
  {
    super(id, servername, name, desc);
    this.folderTree = folderTree;
  }

  public ANtree getFolderTree() { return folderTree; }
}
