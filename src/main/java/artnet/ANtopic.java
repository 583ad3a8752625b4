package artnet;

import lists.ANitemList;

import tree.ANtree;

/**
 * the topic the user works in: its description, folder tree, items and data pool
 */
public class ANtopic
{
  private String desc = "";
  private ANtree tree = null;
  private ANitemList items = null;
  private ANpagePool dataPool = null;

  public ANtopic(String desc, ANtree tree, ANitemList items, ANpagePool dataPool)
  {
    this.desc = desc;
    this.tree = tree;
    this.items = items;
    this.dataPool = dataPool;
  }

  public String getTopicDesc() { return desc; }
  public ANtree getTree() { return tree; }
  public ANitemList getTopicItems() { return items; }
  public ANpagePool getDataPool() { return dataPool; }

  /** a topic with a folder tree is shown as folders */
  public boolean isPreprintFolderMode() { return tree != null; }
}
