/*
 * Handles the login form. doPost asks the ANserver named in the settings to check the user and
 * password. On success it builds the session's user data, mail data and client list, registers the
 * session in LoginUserList and redirects to the user's home page. A refused login closes the
 * client and shows an error page that leads back to index.jsp. doGet always sends the browser to
 * index.jsp.
 */
package login;

import artnet.ANclient;
import artnet.ANclients;
import artnet.ANserverConf;
import artnet.ANuserInfos;
import artnet.BaseHttpServlet;
import artnet.Userdata;

import base.HtmlErrMsg;

import client_server.SReqObj;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import mail.Maildata;

/**
 * The login start of the web app: checks user and password with the ANserver and puts the
 * user's objects into the session ("Userdata", "Maildata", "myConnection").
 */
@WebServlet(name="Login",urlPatterns={"/artnet"})

public class LoginServlet extends BaseHttpServlet
{
	private static final String sectionN = "LoginServlet";

	public LoginServlet ()
	{
		super(sectionN);
	}

	/**
	 * the login page
	 */
	protected void doGet (HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		redirect(request.getContextPath() + "/", "index.jsp", response);
	}

	protected void doPost (HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		String user = getEncodedString(request, "user");
		String lang = getEncodedString(request, "language");
		String host = new ANserverConf().srvObjs().getHost();

		ANclient client = new ANclient(host);
		SReqObj answer = client.login(user, getEncodedString(request, "password"));
		// A null answer means the login did not succeed; client.gibErklaerung holds the reason,
		// which goes to the log.
		if (answer == null)
		{
			error("login of " + user + " refused: " + client.gibErklaerung());
			client.closeConnection();
			new HtmlErrMsg(request, lang, getMsg(lang, "loginFailed"), "index.jsp", response);
			return;
		}

		HttpSession httpSession = request.getSession(true);
		// Element 0 of the answer goes to Userdata. The user flag is true only when element 1 is
		// exactly the string true.
		Userdata ud = new Userdata(user, answer.getStringElement(0),
				new ANuserInfos("true".equals(answer.getStringElement(1))));
		ud.setLanguage(lang, httpSession);
		ud.setBaseURL(request.getContextPath() + "/");
		ud.setUserAgent(request.getHeader("User-Agent"));
		ud.setLoggedIn(true);
		Userdata.clearErrorMsg();

		Maildata md = new Maildata();
		md.setFrom(ud.getEMail());

		ANclients clients = new ANclients();
		clients.add(host, client);
		ud.setClients(clients);
		// Topics are fetched over the same client and tagged with the session id.
		ud.setTopics(client.getTopics(user, httpSession.getId()));

		httpSession.setAttribute("Userdata", ud);
		httpSession.setAttribute("Maildata", md);
		httpSession.setAttribute("myConnection", clients);
		LoginUserList.enter(httpSession.getId(), user);
		debug("user " + user + " logged in, session " + httpSession.getId());
		redirect(ud.getBaseURL(), ud.getHomeJSPname(), response);
	}
}
