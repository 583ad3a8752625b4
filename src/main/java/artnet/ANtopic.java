package artnet;

import tree.ANtree;

/**
 * the topic the user works in: its folder tree
 */
public class ANtopic
{
  private ANtree tree = null;

  public ANtopic(ANtree tree)
  {
    this.tree = tree;
  }

  public ANtree getTree()
  {
    return tree;
  }
}
