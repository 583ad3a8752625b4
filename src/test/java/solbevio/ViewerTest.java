/*
 * Tests the viewer servlets getallowedstates and getanotherimage against the stub's two topics: a
 * magazine shown as double pages and a newsletter shown as single pages. Each test gets a fresh
 * TestWebApp with the version-array and revision-done viewer settings on, logged in as anna.
 * getanotherimage answers with an object literal in single quotes, in which '/' and '|' in IDs are
 * escaped as "_2f" and "_7c". Its errors come back as plain text, some prefixed with '#'.
 */
package solbevio;

import static org.junit.jupiter.api.Assertions.*;

import base.TestWebApp;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViewerTest
{
  static final String MAG = "mag@127.0.0.1";
  static final String NEWS = "news@127.0.0.1";
  TestWebApp app;

  @BeforeEach
  void start() throws Exception
  {
    app = new TestWebApp(false);
    app.settings("viewer.versionArray=1\nviewer.versionArrayRight=1\nviewer.revisionDone=1\n");
    app.login("anna", "secret", "English");
  }

  @AfterEach
  void stop() throws Exception { app.stop(); }

  String image(String... params) throws Exception
  {
    return app.request("GET", "/getanotherimage", params).body;
  }

  @Test
  void allowedStates() throws Exception
  {
    // Topic type 1 with doublepage asks for both sides of a spread; type 2 asks about a single
    // item.
    assertEquals("[1,2,3]", app.request("POST", "/getallowedstates", "topicid", MAG, "topictype", "1",
        "doublepage", "true", "leftid", "mag/2", "rightid", "mag/3").body);
    assertEquals("[1,3]", app.request("POST", "/getallowedstates", "topicid", NEWS, "topictype", "2",
        "itemid", "news/1").body);
    // Asking about the news item under the magazine topic finds no server that holds it.
    assertEquals("no accessable server found", app.request("POST", "/getallowedstates", "topicid", MAG,
        "topictype", "2", "itemid", "news/1").body);

    app.stub.close();
    // Once the stub is closed, the request reports the session as invalid.
    assertEquals("The session is invalid, please log in again.", app.request("POST", "/getallowedstates",
        "topicid", NEWS, "topictype", "2", "itemid", "news/1").body);
  }

  @Test
  void singlePages() throws Exception
  {
    // Asks for the next image with news/2 expected; the reply shows news/2 with its neighbours and
    // the blocked annotation of news/1.
    String r = image("topicid", NEWS, "topictype", "2", "expected", "news/2", "image", "next");
    assertTrue(r.startsWith("{ 'itemID' : 'news_2f2',\n'dbl' : false,\n'leftId' : 'news_2f2',\n'rightId' : '',\n"
        + "'prevItemID' : 'news_2f1',\n'nextItemID' : 'news_2f3',\n'pagenumStr' : '2',\n"
        + "'annotations' : [],\n'annotationsBlocked' : [{'item':'news/1','text':'Okayed'}],\n"), r);
    assertTrue(r.contains("'imgPath' : 'pools/newsletter',\n'imgSrcName' : 'news-2_65535.jpg',\n'imgDesc' : 'news-2.pdf',\n"));
    assertTrue(r.contains("'imageChannels' : 4,\n"));
    assertTrue(r.contains("'imageStatus' : 3,\n'versions' : 2,\n'versionArray' : [1,2],\n'rightVersions' : [],\n"), r);
    assertTrue(r.contains("'allowedStates' : [1,3],\n'viewedBlockedStatus' : [],\n"));
    assertTrue(r.contains("'imagePaperName' : 'Uncoated',\n"));
    assertTrue(r.contains("'approximatedSpotcolors' : [],\n"));
    assertTrue(r.endsWith("'viewRevisionDone' : true,\n'viewRevisionDoneList' : true,\n'errorIgnored' : 0\n}"));

    r = image("topicid", NEWS, "topictype", "2", "pagenum", "3", "image", "previous");
    assertTrue(r.startsWith("{ 'itemID' : 'news_2f3',"));
    // news/3 is the last page, so nextItemID is empty.
    assertTrue(r.contains("'nextItemID' : '',\n"));
  }

  @Test
  void doublePages() throws Exception
  {
    String r = image("topicid", MAG, "topictype", "1", "doublepage", "true", "expected", "mag/2|mag/3", "image", "next");
    // The first spread has no left page, so the previous ID is just "|mag/1" escaped; annotations
    // come from the left page mag/2.
    assertTrue(r.startsWith("{ 'itemID' : 'mag_2f2_7cmag_2f3',\n'dbl' : true,\n'leftId' : 'mag_2f2',\n"
        + "'rightId' : 'mag_2f3',\n'prevItemID' : '_7cmag_2f1',\n'nextItemID' : 'mag_2f4_7cmag_2f5',\n"
        + "'pagenumStr' : '2-3',\n'annotations' : [{'item':'mag/2','text':'Check the crop'}],\n"), r);
    assertTrue(r.contains("'imageStatus' : 1,\n'versions' : 1,\n'versionArray' : [1],\n'rightVersions' : [1],\n"));
    assertTrue(r.contains("'approximatedSpotcolors' : ['Pantone 185 C'],\n"));
    assertTrue(r.contains("'viewedBlockedStatus' : [2],\n"));

    // 4-5 holds a rejected page: stepped over once, to 6-7 (rejected, but its bad status is ignored)
    r = image("topicid", MAG, "topictype", "1", "doublepage", "true", "expected", "mag/4|mag/5", "image", "next");
    assertTrue(r.startsWith("{ 'itemID' : 'mag_2f6_7cmag_2f7',"));
    assertTrue(r.endsWith("'errorIgnored' : 1\n}"));
    // Going back from page 5 skips the rejected spread 4-5 and lands on 2-3.
    r = image("topicid", MAG, "topictype", "1", "doublepage", "true", "pagenum", "5", "image", "previous");
    assertTrue(r.startsWith("{ 'itemID' : 'mag_2f2_7cmag_2f3',"));
    r = image("topicid", MAG, "topictype", "1", "doublepage", "true", "expected", "mag/9|", "image", "previous");
    // A spread that does not exist gives the '#' error, which quotes the expected ID.
    assertEquals("#No previous double page found(expectedItemId=mag/9|", r);
  }

  @Test
  void requestErrors() throws Exception
  {
    // Without topicid the topic lookup runs with "null" and fails.
    assertEquals("getAnotherImage(): ud.searchTopic 'null' not found", image("expected", "news/2", "image", "next"));
    assertEquals("getAnotherImage(), Request incomplete, parameter image missing",
        image("topicid", NEWS, "topictype", "2", "expected", "news/2"));
    assertEquals("getAnotherImage(), Request incomplete, parameter pagenum missing",
        image("topicid", NEWS, "topictype", "2", "image", "next"));
    assertEquals("getAnotherImage(), parameter image with unknown value 'up&amp;down'",
        image("topicid", NEWS, "topictype", "2", "expected", "news/2", "image", "up&down"));
    assertEquals("#Page not found: 99 !", image("topicid", NEWS, "topictype", "2", "pagenum", "99", "image", "next"));
    assertEquals("#No next page found(expectedItemId=news/9", image("topicid", NEWS, "topictype", "2", "expected", "news/9", "image", "next"));
    assertEquals("getAnotherImage(): ud.searchTopic 'x@127.0.0.1' not found",
        image("topicid", "x@127.0.0.1", "topictype", "2", "expected", "news/2", "image", "next"));
  }
}
