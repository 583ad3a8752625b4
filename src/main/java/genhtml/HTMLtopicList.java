package genhtml;

import lists.ANorderList;

/**
 * The topic lists in the new layout.
 */
public final class HTMLtopicList
{
  private static final String sectionN = "HTMLtopicList";

  private HTMLtopicList() { }

  /**
   * The group buttons of the order list in a w3 card.
   */
  public static String toHtml_Groups(String lang, ANorderList list)
  {
    return "<div class=\"w3-card w3-container w3-center\">" + list.toHtml_Groups_bigbutt(lang) + "</div>";
  }
}
