/*
 * Serves GET /getanotherimage, which gives a page viewer the description of the page chosen by an
 * expected item id or, when no id is sent, by a page number. doGet checks the session, user data
 * and server connection, and getAnotherImage then reads the parameters and finds the topic.
 * anotherImageResult validates the input, picks a single or double page, gathers its neighbours,
 * status and versions, and joins data from the topic's image object, pool, Solbevio and Userdata
 * into one single-quoted, object-like text. The "image" parameter (previous or next) sets the
 * direction for skipping an invalid double page and the wording of not-found messages. Errors come
 * back as plain text, some starting with "#".
 */
package solbevio;

import artnet.ANclients;
import artnet.ANpagePool;
import artnet.ANtopic;
import artnet.Userdata;

import base.ANpools;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import objects.ANdoubleObject;
import objects.ANitemObject;
import objects.ANtopicObject;

@WebServlet(
        name="GetAnotherImage",
        urlPatterns = {
                "/getanotherimage"
        }
)

public class GetAnotherImageServlet extends SolbevioUploadServlet
{
private static final String sectionN = "GetAnotherImageServlet";




  // Uses this class's own section name; the constructor below lets a subclass pass its own.
  public GetAnotherImageServlet()
  {
    super(sectionN);
    debug("GetAnotherImageServlet, done!");
  }

  public GetAnotherImageServlet(String sectionN)
  {
    super(sectionN);
  }

  // Builds the reply for one page. obj is the item already looked up for expectedItemId, and in
  // page-number mode both are replaced by the page found by its number. The result is the page
  // object text, a "#"-prefixed localized not-found message, or the value of debug for a
  // validation failure. oldItemID is accepted but not read here.
  protected String anotherImageResult(Userdata ud, ANtopic actTopic, ANtopicObject topic, ANitemObject obj,
                                      String topicId, int topicType, boolean doublePage, String oldItemID,
                                      String expectedItemId, String imageString,
                                      String pagenumString, boolean gotoPgNumMode)
  {
    if ( gotoPgNumMode )
      debug("getAnotherImage(), gotoPgNumMode, pagenum="+pagenumString);
    // pagenum is required only in page-number mode, and the checks below report the first missing
    // parameter in this order, so a request lacking both pagenum and topicid reports pagenum.
    if ( topicId == null || imageString == null ||
            (gotoPgNumMode && pagenumString == null) )
    {
      if ( gotoPgNumMode && pagenumString == null )
        return debug("getAnotherImage(), Request incomplete, parameter pagenum missing");
      if ( topicId == null )
        return debug("getAnotherImage(), Request incomplete, parameter topicid missing");
      if ( imageString == null )
        return debug("getAnotherImage(), Request incomplete, parameter image missing");
      return debug("getAnotherImage(), Request incomplete, parameter missing");
    }

    boolean previous;
    // Only the exact values "previous" and "next" are accepted, so "Next" falls to the
    // unknown-value message, with the value HTML-escaped.
    if ( imageString.equals("previous") )
      previous = true;
    else
    if ( imageString.equals("next") )
      previous = false;
    else
      return debug("getAnotherImage(), parameter image with unknown value '" +escapeHtml(imageString)+"'");

    // In page-number mode the target id is worked out again: for single pages it is the item whose
    // page number string matches, and that item also replaces obj; for double pages it is the
    // matching double item.
    if ( gotoPgNumMode )
    {
      expectedItemId = null;
      if ( doublePage != true )
      {
        ANitemObject myobj = topic.findItemByPagenumString(pagenumString);
        if ( myobj != null )
        {
          expectedItemId = myobj.getId();
          obj = myobj;
        }
      }
      else
      {
        ANdoubleObject mydbl = topic.findDoubleItemByPagenumString(pagenumString);
        if ( mydbl != null )
          expectedItemId = mydbl.getId();
      }
      // No page has that number, so a localized "#" message with the escaped number is returned.
      if ( expectedItemId == null )
      {
        return "#" + getMsg(ud.lang(), "GetAnotherImageServlet","pagenotfound")
                +": "+escapeHtml(pagenumString)+" !";
      }
    }

    String    topicName = topic.getName();

    // neue status daten die geholt werden sollen
    int statusValue = -1;
    // These defaults remain only on paths that return early; each branch below that reaches the
    // reply fills the status, version count and ids first.
    int versionCount = -1;
    Vector versions = null;

    String newItemID = "";
    String prevItemID = "";
    String nextItemID = "";
    String leftId    = "";
    String rightId   = "";
    boolean dbl = false;
    // Starts at -1 so that the value sent in the reply comes from Userdata.
    int requiredViewedMarks = -1;
    String pagenumStr = "";

    boolean errorIgnored = false;

    if ( doublePage != true )
    {
      if ( gotoPgNumMode != true )
        debug("getAnotherImage(), snglPage, expectedId="+expectedItemId);
      else
        debug("getAnotherImage(), snglPage, pagenum="+pagenumString);
      debug("getAnotherImage(), snglPage, topic="+topic);
      if ( obj == null )
        debug("getAnotherImage(), snglPage, obj==null");
      else
        debug("getAnotherImage(), snglPage, validPage");
      // A missing single item ends the request here, and only the direction changes the message
      // key, for example "next" gives nextimagenotfoundsngl.
      if ( obj == null )
      {
        String msgId = "";
        if ( previous )
          msgId = "previmagenotfoundsngl";
        else
          msgId = "nextimagenotfoundsngl";
        return "#"+debug(getMsg(ud.lang(), "GetAnotherImageServlet",msgId)
                +"(expectedItemId="+escapeHtml(expectedItemId));
      }
      // Records whether a bad status is to be ignored; the reply sends this as 1 or 0.
      errorIgnored = obj.ignoreBadStatus();
      // gefundene ids/stati merken
      newItemID = obj.getId();
      statusValue = obj.getStatusValue();
      versionCount = obj.getCurrentVersion();
      versions = obj.getVersions();
      pagenumStr = obj.getPageNumString();
      // nachbarn suchen
      debug("getAnotherImage(), snglPage, searching neightbours...");
      // Neighbours are looked up from the found item's id, with true for the previous one and
      // false for the next one. A missing neighbour leaves an empty string.
      ANitemObject prevObj = topic.getNeighbourItem(true, newItemID);
      if ( prevObj != null )
        prevItemID = prevObj.getId();
      ANitemObject nextObj = topic.getNeighbourItem(false, newItemID);
      if ( nextObj != null )
        nextItemID = nextObj.getId();
      // A single page fills only the left slot and leaves the right slot empty.
      leftId = newItemID;
      rightId = "";
      debug("getAnotherImage(), snglPage, ...actual="+newItemID+" -> found neighbours: left="+prevItemID+", right="+nextItemID+"  -> newLeftId="+leftId );
      dbl = false; // 1-page issue
    }
    else
    {
      if ( gotoPgNumMode != true )
        debug("getAnotherImage(), dblPage, expectedId="+expectedItemId);
      else
        debug("getAnotherImage(), dblPage, pagenum="+pagenumString);
      // In page-number mode this finds the double item again by the id worked out above.
      ANdoubleObject dblObj = topic.findDoubleItem(expectedItemId);
      // invalid double page without ignored status: step on to the neighbour
      if ( dblObj != null && !dblObj.areValidPages()
              && !dblObj.ignoreBadStatus() )
      {
        // Only one step is taken, so a neighbour that is itself invalid is still used. With
        // image=next, an invalid double page is replaced by the one after it.
        debug("getAnotherImage(), dblPage, dbl defined...");
        dblObj = topic.getNeighbourDoubleItem(previous, dblObj.getId());
      }
      // Null here means either that no double page has the id or that there is no neighbour in the
      // chosen direction.
      if ( dblObj == null )
      {
        String msgId = "";
        if ( previous )
          msgId = "previmagenotfounddbl";
        else
          msgId = "nextimagenotfounddbl";
        return "#"+debug(getMsg(ud.lang(),"GetAnotherImageServlet",msgId)
                +"(expectedItemId="+escapeHtml(expectedItemId));
      }
      errorIgnored = dblObj.ignoreBadStatus();
      // gefundene ids/stati merken
      newItemID = dblObj.getId();
      statusValue = dblObj.getStatusValue();
      versionCount = dblObj.getCurrentVersion();
      // A null here makes the version array below come from solbevio.getVersionArray() without
      // arguments.
      versions = null; // zur identifizierung
      pagenumStr = dblObj.getPagenumString();
      // nachbarn suchen
      ANdoubleObject prevObj = topic.getNeighbourDoubleItem(true, newItemID);
      if ( prevObj != null )
        prevItemID = prevObj.getId();
      ANdoubleObject nextObj = topic.getNeighbourDoubleItem(false, newItemID);
      if ( nextObj != null )
        nextItemID = nextObj.getId();
      // The left and right ids come from the double page's two items, and a missing side stays an
      // empty string.
      ANitemObject leftItem = dblObj.leftItem();
      ANitemObject rightItem = dblObj.rightItem();
      if ( leftItem != null )
      {
        leftId = leftItem.getId();
      }
      if ( rightItem != null )
      {
        rightId = rightItem.getId();
      }
      dbl = true; // double page
    }

    // The user's Solbevio object supplies the display image name, annotations, version arrays and
    // ICC message. Without it the result is the debug value.
    Solbevio solbevio = ud.getSolbevio();
    if ( solbevio == null )
      return debug("getAnotherImage, solbevio object is null");
    // display image name holen
    String objectId = ( leftId.length() != 0 ) ? leftId : rightId;
    String imgSrcName = solbevio.getDisplayImage( topicId, topicType, dbl, newItemID, objectId,	"65535" );
    // holen SIO uebergabeparameter
    SolbevioImageObject sio = topic.sio();
    if ( sio == null )
      return debug("getAnotherImage(): SolbevioImageObject '" + imgSrcName + "' not found");
    debug("getAnotherImage(): ...got sio" + sio);
    // extracting values
    String imgDesc;
    imgDesc = sio.getImageFilename();

    ANpagePool pool;
    String poolID;
    String destdir = "";
    // The pool is searched for by the topic's pool id among the shared pools, falling back to the
    // base topic's data pool. If there is still no pool, imgPath is sent empty.
    poolID = topic.getPoolID();
    pool = ANpools.search( poolID );
    if ( pool == null )
    {
      debug("getAnotherImage(): pool==null. getting pool from actTopic...");
      pool = actTopic.getDataPool();
    }
    String pixelX = sio.getImageWidthPixel();
    String pixelY = sio.getImageHeightPixel();
    String widthMM = sio.getImageWidthMM();
    String heightMM = sio.getImageHeightMM();
    String lpCMx = sio.getImageLinesPerCMX();
    String lpCMy = sio.getImageLinesPerCMY();
    String approximatedSpotcolors = sio.getApproximatedSpotcolorsAsArray( sio.getImageNumberOfColorsAsInt() );
    boolean correctionProfileUsed = sio.getCorrectionProfileUsed();
    String versionstr = null;
    String versionstr2 = null;
    // The left version array is added only when Userdata reports it as defined. It is built from
    // the single item's versions, or without arguments for double pages. An undefined or empty
    // result is sent as "[]", and the right array follows the same rule, so an undefined right
    // array gives 'rightVersions' : [].
    if (ud.getVersionArrayDefined())
    {
      if (versions != null)
        versionstr = solbevio.getVersionArray(versions);
      else
        versionstr = solbevio.getVersionArray();
    }
    if ( versionstr==null || versionstr.length()<=0 )
      versionstr = "[]";
    if (ud.getVersionArrayRightDefined())
      versionstr2 = solbevio.getVersionArrayRight();
    if ( versionstr2==null || versionstr2.length()<=0 )
      versionstr2 = "[]";

    // festgelegte pruefe abdeckungen ermitteln
    if ( requiredViewedMarks <= 0)
      requiredViewedMarks = ud.getRequiredViewedMarks();

    // return of servlet, some data
    return
        "{ 'itemID' : '" + ud.encodeIDforHTML(newItemID) + "',\n"
                + "'dbl' : "+dbl+",\n"
                +"'leftId' : '"+ud.encodeIDforHTML(leftId)+"',\n"
                +"'rightId' : '"+ud.encodeIDforHTML(rightId)+"',\n"
                + "'prevItemID' : '" + ud.encodeIDforHTML(prevItemID) + "',\n"
                + "'nextItemID' : '" + ud.encodeIDforHTML(nextItemID) + "',\n"
                + "'pagenumStr' : '" + pagenumStr + "',\n"
                + "'annotations' : " + solbevio.getAnnotations(topicId, topicType) +
                ",\n"
                + "'annotationsBlocked' : "
                + solbevio.getAnnotationsBlocked(topicId, topicType) + ",\n"
                + "'reqViewMarks' : " + requiredViewedMarks + ",\n"
                + "'imgPath' : '" + ((pool != null) ? ud.encodeURIforHTML(pool.getRelativePathWithPools()) : "") + "',\n"
                + "'imgSrcName' : '" + ud.encodeURIforHTML(imgSrcName) + "',\n"
                + "'imgDesc' : '" + imgDesc + "',\n"
                + "'imgOrigSize' : { 'w': " + pixelX + ", 'h': " + pixelY + " },\n"
                + "'imgOrigSizeMM' : { 'w': " + widthMM + ", 'h': " + heightMM + " },\n"
                + "'imgResolution' : { 'w': " + lpCMx + ", 'h': " + lpCMy + " },\n"
                + "'imageChannels' : " + sio.getImageNumberOfColors() + ",\n"
                + "'imageColors' : " + sio.getImageColors() + ",\n"
                + "'mask' : '65535',\n"
                + "'imageCMYKApprox' : " + sio.getImageCMYKApprox() + ",\n"
                + "'imageRGBValue' : " + sio.getImageRGBValue() + ",\n"
                + "'colorMask' : 65535,\n"
                + "'imageStatus' : " + statusValue + ",\n"
                + "'versions' : " + versionCount + ",\n"
                + "'versionArray' : " + versionstr + ",\n"
                + "'rightVersions' : " + versionstr2 + ",\n"
                + "'relBoxes' : " + sio.getImageTrimBox() + ",\n"
                + "'typeBoxes' : " + sio.getImageTypeArea() + ",\n"
                + "'imageDoubleToLeft'  : " + sio.getImageDoubleToLeftTransArr() + ",\n"
                + "'imageDoubleToRight' : " + sio.getImageDoubleToRightTransArr() + ",\n"
                // image states for the viewer
                + "'allowedStates' : " + ud.getAllowedStates(topicId, topicType) + ",\n"
                // viewedBlockedStatus for the viewer
                + "'viewedBlockedStatus' : " + ud.getBlockingStates(topicId, topicType) + ",\n"
                + "'imagePrintProfileName' : '" + sio.getImagePrintProfileName()+"',\n"
                + "'imagePaperName' : '" + sio.getImagePaperName()+"',\n"
                + "'imagePrintProfileName2' : '" + sio.getImagePrintProfileName2()+"',\n"
                + "'imagePaperName2' : '" + sio.getImagePaperName2()+"',\n"
                + "'imageDisplayProfileName' : '" + sio.getImageDisplayProfileName()+"',\n"
                + "'imageRenderingIntent' : '" + sio.getImageRenderingIntent()+"',\n"
                + "'imageTimestamp' : '" + sio.getImageTimestamp()+"',\n"
                + "'imgSuffix' : '" + sio.getSuffixHighres() + "',\n"
                + "'ovwSuffix' : '" + sio.getSuffixLowres() + "',\n"
                + "'approximatedSpotcolors' : " + approximatedSpotcolors + ",\n"
                + "'correctionProfileUsed' : " + correctionProfileUsed + ",\n"
                + "'useICC' : " + ud.isSolbevioMode(newItemID) + ",\n"
                + "'iccErrorMsg' : '" + solbevio.getIccErrorMsg() + "',\n"
                + "'imageCheckOutputIntent' : " + sio.getImageCheckOutputIntent() + ",\n"
                + "'imageOutputIntent' : '" + sio.getImageOutputIntent() + "',\n"
                + "'imageOutputIntent2' : '" + sio.getImageOutputIntent2() + "',\n"
                + "'viewMeasureColor' : " + ud.enableMeasureColor() + ",\n"
                + "'viewRevisionDone' : " + ud.enableRevisionDoneButton(newItemID) + ",\n"
                + "'viewRevisionDoneList' : " + ud.enableRevisionDoneUserlist(newItemID) + ",\n"
                +"'errorIgnored' : "+(errorIgnored?1:0)+"\n"
                + "}";
  }
  
  private String getAnotherImage( Userdata ud, HttpServletRequest request )
  {
    // ***** parameter holen ******
    String      topicId = getTopicId(request);
    int       topicType = getTopicType(request);
    boolean  doublePage = getDoublePage(request);
    String    oldItemID = getItemId(request);
    // A null expected id here decides the mode below.
    String  expectedItemId = getEncodedString( request, "expected" );
    debug("getAnotherImage(), expectedItemId     ="+expectedItemId);

    String  imageString =request.getParameter("image");
    String pagenumString=request.getParameter("pagenum");
    // Page-number mode is used exactly when no expected id arrived, so a request with pagenum=12
    // and no "expected" parameter looks the page up by number.
    boolean gotoPgNumMode = ( expectedItemId == null );

    ANtopic   actTopic = ud.getTopic();  // basistopic des path holen
    ANtopicObject topic   = ud.searchTopic( topicId, topicType );
    // An unknown topic stops the request here, so anotherImageResult always receives a non-null
    // topic.
    if ( topic == null )
      return debug("getAnotherImage(): ud.searchTopic '" + escapeHtml(topicId) + "' not found");

    // The item for the expected id is looked up here; in page-number mode anotherImageResult
    // replaces it with the item found by number.
    return anotherImageResult(ud, actTopic, topic, topic.findItem(expectedItemId), topicId, topicType, doublePage, oldItemID, expectedItemId, imageString, pagenumString, gotoPgNumMode);
  }

  // Replaces the five HTML-special characters, for example "a<b" becomes "a&lt;b". Null is
  // returned as null, which concatenates as "null".
  private static String escapeHtml( String s )
  {
    if ( s == null )
      return null;
    StringBuilder sb = new StringBuilder( s.length() );
    for ( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt(i);
      // Each character is handled by itself, so "&lt;" in the input becomes "&amp;lt;".
      switch ( c )
      {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  // Runs the same session, user-data and connection checks as GetAllowedStatesServlet.doPost
  // before building the reply.
  @Override
  protected void doGet( HttpServletRequest request, HttpServletResponse response )
      throws ServletException, IOException
  {
    String msg = "";
    debug("GetAnotherImageServlet::doGet()");
    HttpSession httpSession = getHttpSession( request, response, true );
    if ( httpSession == null )
      return;
    Userdata ud = getUserdata( httpSession, response, true );
    if ( ud == null )
      return;

    debug("Connection to ANserver aus Session holen...");
    ANclients srvConns = (ANclients)httpSession.getAttribute("myConnection");
    // A missing or disconnected server connection marks the user as logged out and sends the
    // localized invalid-session text instead of page data.
    if ( srvConns == null || !srvConns.isConnected() )
    {
      ud.setLoggedIn(false);
      Userdata.setErrorMsg("_ALL.invalidSession");
      msg = getMsg(ud.lang(), "invalidSession");
      sendResult( response, msg );
      return;
    }
    debug("...done [Connection to ANserver]");

    debug("Processing request...");

    String result =getAnotherImage( ud, request );
    // A null result from the lookup chain is replaced by a fixed error text before sending.
    if ( result == null )
    {
      sendResult( response, "Error in getAnotherImage()." );
      return;
    }
    sendResult( response, result );
  }
}
