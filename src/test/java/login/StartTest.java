/*
 * Tests login and logout through TestWebApp, whose constructor flag selects whether the viewer
 * reaches the stub by its dial-in. A good login redirects to index.jsp and records the session in
 * the "clients" context map and in LoginUserList. Logout must remove those entries, the session's
 * pools and its temp directory.
 */
package login;

import static org.junit.jupiter.api.Assertions.*;

import artnet.ANpagePool;

import base.ANbase;
import base.ANpools;
import base.DirAcces;
import base.TestWebApp;

import java.io.File;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest
{
  TestWebApp app = null;

  @AfterEach
  void stop() throws Exception { app.stop(); }

  @Test
  void passiveModeLoginOverTheStubsDialIn() throws Exception
  {
    app = new TestWebApp(true);
    TestWebApp.Answer a = app.login("anna", "wrong", "English");
    // A wrong password gives a page with the message and a link back to the start page, not a
    // redirect.
    assertTrue(a.body.contains("User or password is wrong."));
    assertTrue(a.body.contains("<a href=\"index.jsp\">"));

    a = app.login("anna", "secret", "English");
    assertEquals(302, a.code);
    assertTrue(a.location.endsWith("/index.jsp"));
    HashMap clients = (HashMap)app.context.getServletContext().getAttribute("clients");
    assertTrue(clients.containsKey(app.sessionId()));
    assertEquals("anna", LoginUserList.users.get(app.sessionId()));
  }

  @Test
  void logoutClearsTheSession() throws Exception
  {
    app = new TestWebApp(false);
    app.login("bert", "bert", "English");
    String id = app.sessionId();
    // Gives the session a pool and a temp subdirectory so that logout can be shown to remove both.
    ANpools.add(id, "pool-" + id, new ANpagePool("pools/bert"));
    String tmp = DirAcces.includePath(ANbase.getTempDir(), id);
    new File(tmp, "sub").mkdirs();
    HashMap clients = (HashMap)app.context.getServletContext().getAttribute("clients");
    assertTrue(clients.containsKey(id));

    TestWebApp.Answer a = app.request("POST", "/mail", "menu-selected-logout", "Log out");
    assertEquals(302, a.code);
    assertTrue(a.location.endsWith("/"));
    // the redirect is sent before the session ends
    for (int i = 0; i < 50 && clients.containsKey(id); i++) Thread.sleep(100);
    assertFalse(clients.containsKey(id));
    assertNull(LoginUserList.users.get(id));
    assertNull(ANpools.search("pool-" + id));
    assertFalse(DirAcces.dirExists(tmp));
  }
}
