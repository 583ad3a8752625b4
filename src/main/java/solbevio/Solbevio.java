package solbevio;

import artnet.Userdata;

import client_server.SReqObj;

import java.util.Vector;

import objects.ANtopicObject;

/**
 * The image viewer of a user: asks the topic's ANserver for the display image and its data,
 * the annotations and versions.
 */
public class Solbevio
{
  private static final String sectionN = "Solbevio";

  private Userdata ud = null;
  private SolbevioImageObject sio = null;   // image data of the last display image

  public Solbevio(Userdata ud)
  {
    this.ud = ud;
  }

  /**
   * asks for the display image of the page and keeps its image data as the topic's sio()
   * @return the image's name, null when the ANserver has none
   */
  public String getDisplayImage(String topicId, int topicType, boolean dbl, String itemId, String objectId,
                                String mask)
  {
    ANtopicObject topic = ud.searchTopic(topicId, topicType);
    if (topic == null) return null;
    SReqObj a = ud.askTopic("displayImage", topicId, topicType, Boolean.valueOf(dbl), itemId, objectId, mask);
    sio = (a != null) ? new SolbevioImageObject(a) : null;
    topic.setSio(sio);
    return (a != null) ? a.getStringElement(0) : null;
  }

  /** the versions as JavaScript array, e.g. "[1,2]" */
  public String getVersionArray(Vector versions)
  {
    StringBuffer buf = new StringBuffer("[");
    for (int i = 0; i < versions.size(); i++) buf.append(i > 0 ? "," : "").append(versions.get(i));
    return buf.append("]").toString();
  }

  /** the versions of the display image's (left) page */
  public String getVersionArray() { return (sio != null) ? sio.get("versions") : null; }
  /** the versions of the display image's right page */
  public String getVersionArrayRight() { return (sio != null) ? sio.get("versionsRight") : null; }
  public String getIccErrorMsg() { return (sio != null) ? sio.get("iccErrorMsg") : ""; }

  private String ask(String requestType, String topicId, int topicType)
  {
    SReqObj a = ud.askTopic(requestType, topicId, topicType);
    return (a != null) ? a.getStringElement(0) : "[]";
  }

  /** the annotations of the topic's pages, as JavaScript array */
  public String getAnnotations(String topicId, int topicType) { return ask("annotations", topicId, topicType); }
  /** the annotations the user may not change, as JavaScript array */
  public String getAnnotationsBlocked(String topicId, int topicType) { return ask("annotationsBlocked", topicId, topicType); }
}
