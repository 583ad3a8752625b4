package objects;

import artnet.ANpageContent;

/**
 * A page of a flatplan: an item that lies on a sheet form (formNum, -1 for none) at a
 * one-up position, and may belong to a group.
 */
public class ANpageObject extends ANitemObject
{
  private int formNum = -1;
  private int oneupNum = -1;
  private String groupDesc = "";

  public ANpageObject(String topicname, String id, String filename, int number, int status,
                      ANpageContent pageContent, int formNum, int oneupNum, String groupDesc)
  {
    super(topicname, id, filename, number, status, pageContent);
    this.formNum = formNum;
    this.oneupNum = oneupNum;
    this.groupDesc = groupDesc;
  }

  public int getFormNum() { return formNum; }
  public int getOneupNum() { return oneupNum; }
  public String getGroupDesc() { return groupDesc; }

  public boolean isPageInFlatplan() { return true; }
  public boolean isPageOnSheet() { return formNum >= 0; }
  public boolean isPageOnSheetSide() { return formNum >= 0; }

  /**
   * @param groupingMode - 0 no grouping, 1 by group, 2 by form number
   * @param segmentValue - the group or the form number to pass
   */
  public boolean passedGrouping(int groupingMode, String segmentValue)
  {
    if (groupingMode == 1) return java.util.Objects.equals(groupDesc, segmentValue);
    if (groupingMode == 2) return ("" + formNum).equals(segmentValue);
    return true;
  }
}
