package artnet;

import base.LanguageBundle;

import tordano.Flatplan;

/**
 * Content type of a page: Flatplan.ADVERTISEMENT or Flatplan.EDITORIAL, negative when not set.
 */
public class ANpageContent
{
  private static final String sectionN = "ANpageContentType";

  private int value = -1;

  public ANpageContent(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return value;
  }

  /**
   * message key of the type: "advertisement", "editorial" or "unknown"
   */
  public String getKey()
  {
    if (value == Flatplan.ADVERTISEMENT) return "advertisement";
    if (value == Flatplan.EDITORIAL) return "editorial";
    return "unknown";
  }

  public String getBubbleHelp(String lang)
  {
    return LanguageBundle.getMsg(lang, sectionN, "balloon." + getKey());
  }
}
