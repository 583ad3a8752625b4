package objects;

/**
 * a double page: a left and a right item, a side may be missing
 */
public class ANdoubleObject
{
  private ANitemObject left = null;
  private ANitemObject right = null;

  public ANdoubleObject(ANitemObject left, ANitemObject right)
  {
    this.left = left;
    this.right = right;
  }

  public ANitemObject leftItem() { return left; }
  public ANitemObject rightItem() { return right; }
}
