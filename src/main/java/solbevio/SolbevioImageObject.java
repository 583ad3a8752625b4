/*
 * Turns the ANserver's answer to a display image request into a key-value map and serves each
 * image attribute as a string, "" when absent. The constructor fills the map once, and every
 * getter reads it through get. The few typed helpers convert those strings. Solbevio builds one
 * object per answer and also reads the version and ICC error keys through the package-private get.
 */
package solbevio;

import client_server.SReqObj;

import java.util.HashMap;

/**
 * The data of a display image, from the ANserver's answer [image name, key, value, key, value...].
 * Array and number values are JavaScript literals as the ANserver gives them.
 */
public class SolbevioImageObject
{
  private HashMap values = new HashMap();

  public SolbevioImageObject(SReqObj answer)
  {
    // Starts at 1 to skip the image name and steps two at a time. A trailing key without a value
    // is dropped, and a repeated key keeps its last value.
    for (int i = 1; i + 1 < answer.size(); i += 2)
      values.put(answer.getStringElement(i), answer.getStringElement(i + 1));
  }

  /** the value, "" when the answer has none */
  String get(String key)
  {
    String v = (String)values.get(key);
    return (v != null) ? v : "";
  }

  public String getImageFilename() { return get("filename"); }
  public String getImageWidthPixel() { return get("widthPixel"); }
  public String getImageHeightPixel() { return get("heightPixel"); }
  public String getImageWidthMM() { return get("widthMM"); }
  public String getImageHeightMM() { return get("heightMM"); }
  public String getImageLinesPerCMX() { return get("linesPerCMX"); }
  public String getImageLinesPerCMY() { return get("linesPerCMY"); }
  public String getImageNumberOfColors() { return get("numberOfColors"); }
  public String getImageColors() { return get("colors"); }
  public String getImageCMYKApprox() { return get("cmykApprox"); }
  public String getImageRGBValue() { return get("rgbValue"); }
  public String getImageTrimBox() { return get("trimBox"); }
  public String getImageTypeArea() { return get("typeArea"); }
  public String getImageDoubleToLeftTransArr() { return get("doubleToLeft"); }
  public String getImageDoubleToRightTransArr() { return get("doubleToRight"); }
  public String getImagePrintProfileName() { return get("printProfileName"); }
  public String getImagePaperName() { return get("paperName"); }
  public String getImagePrintProfileName2() { return get("printProfileName2"); }
  public String getImagePaperName2() { return get("paperName2"); }
  public String getImageDisplayProfileName() { return get("displayProfileName"); }
  public String getImageRenderingIntent() { return get("renderingIntent"); }
  public String getImageTimestamp() { return get("timestamp"); }
  public String getSuffixHighres() { return get("suffixHighres"); }
  public String getSuffixLowres() { return get("suffixLowres"); }
  public String getImageCheckOutputIntent() { return get("checkOutputIntent"); }
  public String getImageOutputIntent() { return get("outputIntent"); }
  public String getImageOutputIntent2() { return get("outputIntent2"); }

  public int getImageNumberOfColorsAsInt()
  {
    // A missing value (which get returns as "") or a non-numeric value yields 0.
    try { return Integer.parseInt(getImageNumberOfColors()); }
    catch (NumberFormatException e) { return 0; }
  }

  /**
   * Only the exact lowercase text "true" counts; a missing key gives false.
   */
  public boolean getCorrectionProfileUsed() { return "true".equals(get("correctionProfileUsed")); }

  /**
   * The approximated spot colors ("name;name" in the answer) of the channels beyond the four
   * process colors, as JavaScript array.
   */
  public String getApproximatedSpotcolorsAsArray(int numberOfColors)
  {
    String[] names = get("approximatedSpotcolors").split(";");
    StringBuffer buf = new StringBuffer("[");
    // Only channels past the first four get a name, and the count is capped by the names given.
    // With 6 colors and "A;B;C" the result is ['A','B']; 4 or fewer colors give "[]".
    for (int i = 0; i < numberOfColors - 4 && i < names.length; i++)
      buf.append(i > 0 ? "," : "").append("'").append(names[i]).append("'");
    return buf.append("]").toString();
  }
}
