/*
 * Sends one plain text mail per call. The setters fill in the fields. send builds the SMTP
 * properties from the server string, adds a password login when a user was set, fills a MIME
 * message and hands it to Transport. The login data is static, so every instance uses whatever
 * setAuthenticatorData stored last. Failures are logged and returned as text instead of thrown.
 */
package mail;

import base.ANlogger;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * sends a plain text mail over SMTP (javax.mail)
 */
public class MailSender
{
	private static final String sectionN = "MailSender";

	private static String authUser = null;
	private static String authPwd  = null;

	private String smtpServer = null;
	private String to         = null;
	private String cc         = null;
	private String bcc        = null;
	private String subject    = "";
	private String text       = "";
	private String from       = null;
	private String replyTo    = null;

	/**
	 * @param	smtpServer	"host" or "host:port"
	 */
	public MailSender (String smtpServer)
	{
		this.smtpServer = smtpServer;
	}

	/**
	 * the SMTP login of all mails sent after it
	 */
	public static void setAuthenticatorData (String user, String pwd)
	{
		authUser = user;
		authPwd  = pwd;
	}

	public void setRecipients (String to)	{ this.to = to; }
	public void setSubject (String subject)	{ this.subject = subject; }
	public void setText (String text)		{ this.text = text; }
	public void setFrom (String from)		{ this.from = from; }
	public void setReplyTo (String replyTo)	{ this.replyTo = replyTo; }
	public void setCC (String cc)			{ this.cc = cc; }
	public void setBCC (String bcc)			{ this.bcc = bcc; }

	private static boolean isSet (String s)
	{
		return s != null && s.length() > 0;
	}

	/**
	 * @return	"" when sent, else the error text
	 */
	public String send ()
	{
		Properties props = new Properties();
		// A server such as smtp.example:587 splits into host smtp.example and port 587. Without a
		// colon only the host is set, and the library uses its default port.
		int colon = smtpServer.indexOf(':');
		props.put("mail.smtp.host", colon < 0 ? smtpServer : smtpServer.substring(0, colon));
		if (colon >= 0)
			props.put("mail.smtp.port", smtpServer.substring(colon + 1));
		Authenticator auth = null;
		if (isSet(authUser))
		{
			props.put("mail.smtp.auth", "true");
			// The authenticator reads the static fields when the session asks for them, not when
			// it is built.
			auth = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(authUser, authPwd);
				}
			};
		}
		try
		{
			MimeMessage msg = new MimeMessage(Session.getInstance(props, auth));
			msg.setFrom(new InternetAddress(from));
			if (isSet(replyTo))
				msg.setReplyTo(InternetAddress.parse(replyTo));
			// Each of to, cc, bcc and replyTo may hold several addresses separated by commas.
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			if (isSet(cc))
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			if (isSet(bcc))
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
			msg.setSubject(subject, "UTF-8");
			msg.setText(text, "UTF-8");
			Transport.send(msg);
			return "";
		}
		catch (MessagingException e)
		{
			ANlogger.error(sectionN + ": sending to " + to + " over " + smtpServer + " failed: " + e);
			// Callers check for the empty string; any other value is the exception text.
			return e.toString();
		}
	}
}
