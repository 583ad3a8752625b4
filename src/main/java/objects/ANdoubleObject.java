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

  /** the ids of both sides, "leftId|rightId", "" for a missing side */
  public String getId()
  {
    return (left != null ? left.getId() : "") + "|" + (right != null ? right.getId() : "");
  }

  private ANitemObject first() { return (left != null) ? left : right; }

  /** e.g. "2-3", or "1" for a single side */
  public String getPagenumString()
  {
    if (left == null || right == null) return first().getPageNumString();
    return left.getPageNumString() + "-" + right.getPageNumString();
  }

  private static boolean valid(ANitemObject item)
  {
    return item == null || (!item.pageIsNotThere() && item.getStatusValue() != ANitemObject.STATUS_REJECTED);
  }

  /** each side has its page, and none is rejected */
  public boolean areValidPages() { return valid(left) && valid(right); }

  public boolean ignoreBadStatus()
  {
    return (left != null && left.ignoreBadStatus()) || (right != null && right.ignoreBadStatus());
  }

  /** status and version of the left side, of the right one when there is no left */
  public int getStatusValue() { return first().getStatusValue(); }
  public int getCurrentVersion() { return first().getCurrentVersion(); }
}
