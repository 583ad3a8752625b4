package artnet;

/**
 * the user's rights from the ANserver's login answer
 */
public class ANuserInfos
{
  private boolean pageResponsibilityAdmin = false;

  public ANuserInfos(boolean pageResponsibilityAdmin)
  {
    this.pageResponsibilityAdmin = pageResponsibilityAdmin;
  }

  public boolean isPageResponsibilityAdmin()
  {
    return pageResponsibilityAdmin;
  }
}
