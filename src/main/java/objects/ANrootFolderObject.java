package objects;

import tree.ANtree;

/**
 * a root folder: a portal topic holding a tree of topics
 */
public class ANrootFolderObject extends ANi2kPortalObject
{
  private ANtree folderTree = null;

  public ANrootFolderObject(String id, String servername, String name, String desc, ANtree folderTree)
  {
    super(id, servername, name, desc);
    this.folderTree = folderTree;
  }

  public ANtree getFolderTree() { return folderTree; }
}
