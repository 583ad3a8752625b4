/*
 * Tests the mail servlet against a running TestWebApp with GreenMail as app.mail. One app is
 * shared by all tests through the static BeforeAll/AfterAll pair, so state left in the app by one
 * test can reach the next. Tests that count messages purge the mailboxes first. The XHR path
 * (sendmailhtml5) answers with text prefixed "display-msg:" or "error-msg:", and the form path
 * answers with a full page. The tests also cover language switches, navigation redirects and the
 * refusals after logout, a dropped connection or missing session data.
 */
package mail;

import static org.junit.jupiter.api.Assertions.*;

import base.TestWebApp;

import com.icegreen.greenmail.util.GreenMailUtil;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MailServletTest
{
  static TestWebApp app;

  @BeforeAll
  static void start() throws Exception { app = new TestWebApp(false); }

  @AfterAll
  static void stop() throws Exception { app.stop(); }

  /**
   * Sends the XHR variant with fixed sender, cc, subject and message, so that only the To address
   * changes between calls.
   */
  static String xhr(String to) throws Exception
  {
    return app.request("GET", "/mail", "sendmailhtml5", "1", "from", "anna@localhost", "to", to,
                       "cc", "carl@localhost", "subject", "Proof", "message", "Page 3 is fine").body;
  }

  /**
   * Waits up to 5 s for count messages, requires exactly that many and returns the newest.
   */
  static MimeMessage last(int count) throws Exception
  {
    assertTrue(app.mail.waitForIncomingEmail(5000, count));
    MimeMessage[] msgs = app.mail.getReceivedMessages();
    assertEquals(count, msgs.length);
    return msgs[count - 1];
  }

  @Test
  void mailByXhr() throws Exception
  {
    app.mail.purgeEmailFromAllMailboxes();
    app.login("anna", "secret", "English");
    assertEquals("display-msg:The mail has been sent.", xhr("bert@localhost"));
    // One delivery each to the To and Cc addresses, so one send makes two messages.
    MimeMessage m = last(2);   // to and cc
    assertEquals("anna@localhost", m.getFrom()[0].toString());
    assertEquals("Proof", m.getSubject());
    // The body is the message, a blank line, a "--" separator and then the user's details.
    assertTrue(GreenMailUtil.getBody(m).startsWith("Page 3 is fine\r\n\r\n--\r\nUser: anna"));

    // The error quotes the offending value in parentheses; the refused sends add no mail, so the
    // count stays at 2.
    assertEquals("error-msg:To: no e-mail address given ()\n ", xhr(""));
    assertEquals("error-msg:To: invalid e-mail address (bert@)\n ", xhr("bert@"));
    assertEquals(2, app.mail.getReceivedMessages().length);

    // The new login picks up replacementFrom, and the setting is cleared before sending. The mail
    // still goes out from the replacement address with the user as Reply-To.
    app.settings("replacementFrom=noreply@localhost\n");
    app.login("anna", "secret", "English");
    app.settings("");
    assertEquals("display-msg:The mail has been sent.", xhr("bert@localhost"));
    m = last(4);
    assertEquals("noreply@localhost", m.getFrom()[0].toString());
    assertEquals("anna@localhost", m.getReplyTo()[0].toString());

    // the ANserver connection is lost: the viewer marks the user logged out, no more mail
    app.stub.dropConnections();
    // Any viewer request lets the app notice the lost connection; afterwards mail requests are
    // redirected to index.jsp and the count stays at 4.
    app.request("POST", "/getallowedstates", "topicid", "mag@127.0.0.1", "topictype", "1");
    assertTrue(app.request("GET", "/mail", "sendmailhtml5", "1", "from", "anna@localhost", "to", "bert@localhost")
               .location.endsWith("/index.jsp"));
    assertEquals(4, app.mail.getReceivedMessages().length);
  }

  @Test
  void mailByForm() throws Exception
  {
    app.mail.purgeEmailFromAllMailboxes();
    app.login("bert", "bert", "English");
    TestWebApp.Answer a = app.request("POST", "/mail", "sendmail", "Send", "subject", "Pages", "username", "Bert",
        "company", "ACME", "fone", "123", "message", "Please check", "to", "anna@localhost", "cc", "");
    assertTrue(a.body.contains("<body class=\"notifyTitle\">"));
    assertTrue(a.body.contains("The mail has been sent."));
    MimeMessage m = last(1);
    assertEquals("bert@localhost", m.getFrom()[0].toString());
    assertTrue(GreenMailUtil.getBody(m).contains("User: Bert\r\nCompany: ACME\r\nPhone: 123\r\n"));

    a = app.request("POST", "/mail", "sendmail", "Send", "to", "anna at localhost");
    assertTrue(a.body.contains("<body class=\"errorTitle\">"));
    assertTrue(a.body.contains("To: invalid e-mail address (anna at localhost)"));
    assertEquals(1, app.mail.getReceivedMessages().length);
  }

  @Test
  void otherFormActions() throws Exception
  {
    app.login("bert", "bert", "German");
    // The session language decides the error text; "lang" switches to English and "langGerman"
    // switches back.
    assertEquals("error-msg:Empfänger: keine E-Mail-Adresse angegeben ()\n ", xhr(""));
    assertTrue(app.request("POST", "/mail", "lang", "English").location.endsWith("/index.jsp"));
    assertTrue(xhr("").startsWith("error-msg:To:"));
    app.request("POST", "/mail", "langGerman", "Deutsch");
    assertTrue(xhr("").startsWith("error-msg:Empfänger:"));

    assertTrue(app.request("POST", "/mail", "menu-selected-help", "Help").location.endsWith("/artnet_help.jsp"));
    TestWebApp.Answer a = app.request("GET", "/artnet_help.jsp");
    assertEquals(200, a.code);
    // The help page is served in the session's current language, German at this point, with a Back
    // button.
    assertTrue(a.body.contains("Abmelden beendet die Sitzung.") && a.body.contains("name=\"back\""));
    assertTrue(app.request("POST", "/mail", "menu-selected-home", "Home").location.endsWith("/index.jsp"));
    assertTrue(app.request("POST", "/mail", "lang", "English").location.endsWith("/index.jsp"));
    assertTrue(app.request("POST", "/mail", "menu-selected-help", "Help").location.endsWith("/artnet_help.jsp"));
    assertTrue(app.request("POST", "/mail", "back", "Back").location.endsWith("/index.jsp"));
    assertNull(app.request("POST", "/mail", "back", "Back").location);
    assertTrue(app.request("POST", "/mail", "cancel", "Cancel").location.endsWith("/index.jsp"));
    assertTrue(app.request("POST", "/mail", "menu-selected-home", "Home").location.endsWith("/index.jsp"));

    app.request("POST", "/mail", "menu-selected-logout", "Logout");
    Thread.sleep(300);
    // After logout the XHR variant is redirected to index.jsp, while the form post is redirected
    // to /artnet.
    assertTrue(app.request("GET", "/mail", "sendmailhtml5", "1").location.endsWith("/index.jsp"));
    a = app.request("POST", "/mail", "sendmail", "Send", "to", "anna@localhost");
    assertEquals(302, a.code);
    assertTrue(a.location.endsWith("/artnet"));

    app.login("bert", "bert", "English");   // a session without mail data
    // A logged-in session whose "Maildata" attribute is removed is also redirected instead of
    // mailing.
    app.context.getSessionHandler().getSession(app.sessionId()).removeAttribute("Maildata");
    assertTrue(app.request("GET", "/mail", "sendmailhtml5", "1").location.endsWith("/index.jsp"));
  }
}
