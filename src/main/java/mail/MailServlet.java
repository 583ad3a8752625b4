/*
 * Handles the /mail requests: it maps request parameter names to action ids, then in doPost or
 * doGet reads the Userdata and Maildata objects from the HTTP session and dispatches on the action
 * id. Sending runs in two steps: a check method validates the sender and recipient addresses,
 * copies form fields into Maildata, and returns an error text that is empty on success. A send
 * method then builds the body with MailBase.generateMailbody and hands it to MailSender, whose
 * non-empty result counts as a failure. doGet handles only the HTML5 send action and answers with
 * an "error-msg:" or "display-msg:" prefixed result. doPost handles the other actions with
 * redirects and HTML message pages.
 */
package mail;

import artnet.ANformAction;
import artnet.ANformActions;
import artnet.BaseHttpServlet;
import artnet.Userdata;

import base.HtmlErrMsg;
import base.HtmlNotify;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lists.ANitemList;

import objects.ANtopicObject;

/**
 * servlet class handling the actions for mails functions
 */

@WebServlet(name="Mail",urlPatterns={"/mail"})

public class MailServlet extends BaseHttpServlet
{
	// Passed to the base servlet constructor as this servlet's section name.
	private static final String sectionN = "MailServlet";

	// attention if title of these internal form actions
	// change, then you must also change them in servlet form

	private static final                int ACTION_NO_ACTION = 0;
	// Action ids used as switch keys in doGet and doPost; ACTION_NO_ACTION is never registered in
	// registerActions.
	private static final                int ACTION_SEND      = 1;
	private static final                int ACTION_BACK      = 2;
	private static final                int ACTION_LANG      = 3;
	private static final                int ACTION_LOGOUT    = 4;
	private static final                int ACTION_HELP      = 5;
	private static final                int ACTION_CANCEL    = 6;
	private static final                int ACTION_HOME      = 7;
	// This is the only id that doGet acts on; doPost has no case for it.
	private static final                int ACTION_SENDMAILHTML5 = 8;

	/** internal form action objects */

	private              ANformActions   actions   = null;

	public MailServlet ()
	{
		super(sectionN);
		
		// Built once per servlet instance and shared by every request it serves.
		actions   = registerActions();
	}
	/**
	 * register the form actions handled by this servlet
	 * @return	ANformActions	form action objects
	 */
	private ANformActions registerActions ()
	{
		ANformActions              actions = new ANformActions();

		// Each call binds a request parameter name to an action id. Several names may share one
		// id: "menu-selected-cancel" and "cancel" both give ACTION_CANCEL.
		actions.register("menu-selected-logout",    ACTION_LOGOUT);
		actions.register("menu-selected-help",      ACTION_HELP);
		actions.register("menu-selected-cancel",    ACTION_CANCEL);
		actions.register("menu-selected-home",      ACTION_HOME);
		actions.register("sendmail",                ACTION_SEND);
		actions.register("sendmailhtml5",           ACTION_SENDMAILHTML5);
		actions.register("cancel",                  ACTION_CANCEL);
		// Both "lang*" and "lang" give ACTION_LANG; doPost takes the chosen language from
		// action.value() of the matched action.
		actions.register("lang*",                   ACTION_LANG);
		actions.register("lang",                    ACTION_LANG);
	   actions.register("back",                    ACTION_BACK);

		return actions;
	}

	/**
	 * display message info page and return to last position
	 * @param	backJsp			string with target jsp
	 * @param	pgname			string with page name
	 * @param	ud				Userdata object
	 * @param	response		HttpServletResponse object
	 */
	private void displayMsg (
		String backJsp, String pgname, Userdata ud, HttpServletResponse response
	) throws ServletException, IOException
	{
		// The page being left is stored as the backward target, so a later ACTION_BACK
		// (returnFromMsg) can return to it.
		ud.setBackwardJspName(backJsp);
		redirect(ud.getBaseURL(),pgname,response);
	}

	/**
	 * return to previous page
	 * @param	response			HttpServletResponse object
	 * @param	ud					Userdata object
	 */
	
	private void returnFromMsg (
			HttpServletResponse response, Userdata ud
	)	throws ServletException, IOException
	{
	   // An empty backward name means no message page is pending, so the response is left
	   // untouched.
	   if (ud.getBackwardJspName().equals("")) 
	   	return;
	   	
	   // The current page is set before redirecting so the user state matches the page shown.
	   ud.setJspName(ud.getBackwardJspName());

	   redirect (
	   	ud.getBaseURL(), 
	   	ud.getBackwardJspName(), 
	   	response
	   );

	   // Cleared after the redirect, so a second BACK finds "" and does nothing.
	   ud.setBackwardJspName("");
	}

	/**
	 * check content of mail form and fill Maildata object with content
	 * @param	request		HttpServletRequest object
	 * @param	ud				Userdata object
	 * @param	md				MailData object
	 * @return	String		failure string
	 */	
	private String checkFormContent (
			HttpServletRequest request, 
			Userdata ud, 
			Maildata md
	)
	{
		String	from        = null;
		String   s           = "";
		boolean  fromReplacement = false;
		
		// This form has no "from" field; the sender comes from the server's replacement address or
		// from the address already stored in Maildata.
		String   subject     = getEncodedString(request, "subject");
		String   user        = getEncodedString(request, "username");
		String   company     = getEncodedString(request, "company");
		String   fone        = getEncodedString(request, "fone");
		String   message     = getEncodedString(request, "message");
		
		// A non-empty replacement sender from the server objects takes priority, and
		// fromReplacement marks it in error texts.
		if (ud != null
		 && ud.sd() != null
		 && ud.sd().srvObjs() != null)
		{
		   from = ud.sd().srvObjs().getReplacementFrom();
			if (from != null && ! from.equals("")) 
			{
				fromReplacement = true;
			}
		}
		if (from == null || from.equals("")) 
			from = md.getHtml_from();
		
		String   to          = getEncodedString(request, "to");
		String   cc          = getEncodedString(request, "cc");
			
		// Only non-empty values overwrite Maildata, so a blank field keeps the earlier value or
		// the default, such as the subject "For correction...".
		if (subject != null && ! subject.equals("")) 
			md.setSubject(subject);
		if (user != null && ! user.equals("")) 
			md.setUsername(user);
		if (company != null && ! company.equals(""))
			md.setCompany(company);
		if (fone != null && ! fone.equals(""))
			md.setFone(fone);
		if (message != null && ! message.equals("")) 
			md.setMessage(message);

		// The sender is checked first, so s is still "" here. For example, an invalid sender "abc"
		// and an empty recipient give "<from>: <badEmailAddress> (abc)\n " followed by "<to>:
		// <emptyEmailAddress> ()\n ".
		if ((from != null) && (!from.equals(""))) 
		{
			if (!MailBase.validateEMailAddress(from)) 
			{
				String msg = getMsg(ud.lang(), "badEmailAddress");
				if (fromReplacement)
					s = getMsg(ud.lang(), "from") + ": " + msg + " (FROM_REPLACEMENT: " + from + ")\n ";
				else
					s = s + getMsg(ud.lang(), "from") + ": " + msg + " (" + from + ")\n ";
			} 
			else
			{
				// Maildata receives the sender only after it passes validation; an invalid address
				// leaves the stored sender unchanged.
				md.setFrom(from);
			}
		} 
		else 
		{
			 // In this branch the sender is null or empty; string concatenation prints a null
			 // sender as "null".
			 String msg = getMsg(ud.lang(), "emptyEmailAddress");
			 if (fromReplacement)
			 	s = getMsg(ud.lang(), "from") + ": " + msg + " (FROM_REPLACEMENT: " + from + ")\n ";
			 else
			 	s = getMsg(ud.lang(), "from") + ": " + msg + " (" + from + ")\n ";
		}

		// The recipient is required. Its error text is appended to any sender error, so one call
		// can report both.
		if ((to != null) && (!to.equals(""))) 
		{
			if (!MailBase.validateEMailAddress(to)) 
			{
				String msg = getMsg(ud.lang(), "badEmailAddress");
				s = s + getMsg(ud.lang(), "to") + ": " + msg + " (" + to + ")\n ";
			} 
			else 
			{
				md.setTo(to);
			}
		} 
		else 
		{
			String msg = getMsg(ud.lang(), "emptyEmailAddress");
		   s = s + getMsg(ud.lang(), "to") + ": " + msg + " (" + to + ")\n ";
		}

		// The cc value is stored as given, without address validation.
		if ((cc != null) && (!cc.equals(""))) 
			md.setCC(cc);
		
		// An empty result means every check passed; callers treat any non-empty text as a failure.
		return s;
	}

	/**
	 * check content of mail form and fill Maildata object with content
	 * @param	request		HttpServletRequest object
	 * @param	ud				Userdata object
	 * @param	md				MailData object
	 * @return	String		failure string
	 */	
	private String checkStandardMailFormContent (
			HttpServletRequest request, 
			Userdata ud, 
			Maildata md
	)
	{
		String   from        = null;
		String	to          = null;
		String   cc          = null;
		String   s           = "";
		String   message     = null;
		boolean  fromReplacement = false;
		
		// Unlike checkFormContent, the sender is read from the form's "from" field, and the
		// replacement address below overrides it.
		from    = getEncodedString(request, "from");
		to      = getEncodedString(request, "to");
		cc      = getEncodedString(request, "cc");
		String subject = getEncodedString(request, "subject");
		message = getEncodedString(request, "message");
			
		if (ud != null
		 && ud.sd() != null
		 && ud.sd().srvObjs() != null)
		{
			// A non-empty replacement sender replaces the form value entirely, and fromReplacement
			// marks it in error texts.
			String myfrom = ud.sd().srvObjs().getReplacementFrom();
			if (myfrom != null && ! myfrom.equals("")) 
			{
				fromReplacement = true;
				from = myfrom;
			}
		}
		// When neither the replacement nor the form gives a sender, the address stored in Maildata
		// is used.
		if (from == null ||from.equals("")) 
			from = md.getHtml_from();

		// Only subject and message are copied into Maildata here; username, company and phone are
		// left as they were.
		if ((subject != null) && (!subject.equals("")))
			md.setSubject(subject);
			
		if ((message != null) && (!message.equals("")))
			md.setMessage(message);

		// Same address rules and error text format as in checkFormContent.
		if ((from != null) && (!from.equals(""))) 
		{
			if (!MailBase.validateEMailAddress(from)) 
			{
				String msg = getMsg(ud.lang(), "badEmailAddress");
				if (fromReplacement)
					s = getMsg(ud.lang(), "from") + ": " + msg + " (FROM_REPLACEMENT: " + from + ")\n ";
				else
					s = s + getMsg(ud.lang(), "from") + ": " + msg + " (" + from + ")\n ";
			} 
			else
			{
				md.setFrom(from);
			}
		} 
		else 
		{
			 String msg = getMsg(ud.lang(), "emptyEmailAddress");
			 if (fromReplacement)
			 	s = getMsg(ud.lang(), "from") + ": " + msg + " (FROM_REPLACEMENT: " + from + ")\n ";
			 else
			 	s = getMsg(ud.lang(), "from") + ": " + msg + " (" + from + ")\n ";
		}

		if ((to != null) && (!to.equals(""))) 
		{
			if (!MailBase.validateEMailAddress(to)) 
			{
				String msg = getMsg(ud.lang(), "badEmailAddress");
				s = s + getMsg(ud.lang(), "to") + ": " + msg + " (" + to + ")\n ";
			} 
			else 
			{
				md.setTo(to);
			}
		} 
		else 
		{
			String msg = getMsg(ud.lang(), "emptyEmailAddress");
		   s = s + getMsg(ud.lang(), "to") + ": " + msg + " (" + to + ")\n ";
		}

		if ((cc != null) && (!cc.equals(""))) 
			md.setCC(cc);
		
		return s;
	}	
	/**
	 * send mail via smtp server
	 * @param	request		HttpServletRequest object
	 * @param	ud				Userdata object
	 * @param	md				MailData object
	 * @param	templatetype	type of mail (ASCII, HTML)
	 * @return	String		error/success string
	 */
	private String sendMail (
		HttpServletRequest request, Userdata ud, Maildata md, int templatetype
	)
	{
		String       from        = null;
		String    	 replyto     = null;

		String       bcc         = null;
		String       order       = null;
		String       desc        = null;
		String       pages       = null;
		
		String       subject     = getEncodedString(request, "subject");
		String       user        = getEncodedString(request, "username");
		String       company     = getEncodedString(request, "company");
		String       fone        = getEncodedString(request, "fone");
		String       message     = getEncodedString(request, "message");
		
		// The stored sender, which checkFormContent set once it passed validation.
		String myfrom = md.getHtml_from();
		
		if (ud != null
		 && ud.sd() != null
		 && ud.sd().srvObjs() != null)
		{
			from = ud.sd().srvObjs().getReplacementFrom();
		}
		
		// With replacement R and stored address U, the mail goes from R with reply-to U. Without
		// R, U is the sender and no reply-to is set.
		if (from != null && ! from.equals("")) 
		{
			replyto = myfrom;
		} 
		else 
		{
			from = myfrom;
			replyto = null;
		}
		
		// If neither source gives a sender, nothing is sent and a localized empty-address error is
		// returned.
		if ((from != null) && (!from.equals("")))
		{
			String       to = null;
			String formTo   = getEncodedString(request, "to");
			String formCc   = getEncodedString(request, "cc");
			
			// The form recipient wins; otherwise the mail goes to the user's own e-mail address.
			if ((formTo != null) && (!formTo.equals("")))
				to = formTo;
			else
				to = ud.getEMail();
			
			String smtpServer = ud.getSMTPServer();
			String smtpAuthUser = ud.getSMTPUser();
			String smtpAuthPwd = ud.getSMTPPwd();
			
			// "???" remains the order text when no topic is selected.
			order = "???";
			ANtopicObject tob = ud.getSelectedTopic();
			if (tob != null)
				order = tob.getNameDesc();

			desc = "";
			if (ud.getTopic() != null) 
				desc = ud.getTopic().getTopicDesc();

			// The form cc wins; otherwise the cc stored in Maildata is used.
			String cc = null;
			if ((formCc != null) && (!formCc.equals("")))
				cc = formCc;
			else
				cc = md.getHtml_cc();
				
			bcc = md.getHtml_bcc();
			
			// getHtml_pages always prefixes a newline, so the page list starts on its own line in
			// the body.
			pages = md.getHtml_pages();
			
			// templatetype is passed straight through: doPost sends with 0 and doGet with 2.
			String body = MailBase.generateMailbody(
				templatetype,
				order, desc, user, company, fone, pages, message,
				ud.lang()
			);
			
			debug("sendMail: to= " + to);
			debug("          cc=" + cc);
			debug("          bcc=" + bcc);
			debug("          from=" + from);
			debug("          replyto=" + replyto);
			debug("          subject=" + subject);
			debug("          company=" + company);

			MailSender sender = new MailSender(smtpServer);
			
			// Authentication data is set through a static call on the MailSender class, and only
			// when an SMTP user is configured.
			if ((smtpAuthUser != null) && (!smtpAuthUser.equals("")))
				MailSender.setAuthenticatorData(smtpAuthUser, smtpAuthPwd);
			
			sender.setRecipients(to);
			sender.setSubject(subject);
			sender.setText(body);
			sender.setFrom(from);
			sender.setReplyTo(replyto);
			
			sender.setCC(cc);
			sender.setBCC(bcc);
			
			// The text from send() is returned unchanged; both callers treat a non-empty result as
			// a failure.
			return(sender.send());
		}

		return getMsg(ud.lang(), "from")
				+ ": " + getMsg(ud.lang(), "emptyEmailAddress");
	}	
	/**
	 * send mail via smtp server
	 * @param	request		HttpServletRequest object
	 * @param	ud				Userdata object
	 * @param	md				MailData object
	 * @param	templatetype	type of mail (ASCII, HTML)
	 * @return	String		error/success string
	 */
	private String sendStandardMail (
		HttpServletRequest request, Userdata ud, Maildata md, int templatetype
	)
	{
		String       from        = null;
		String    	 replyto     = null;
		String       to          = null;
		String       cc          = null;
		String       bcc         = null;
		String       subject     = null;
		String       order       = null;
		String       desc        = null;
		String       company     = null;
		String       phone       = null;
		String       pages       = null;
		String       message     = null;
		String       username    = null;
			
		// The sender is taken directly from the form's "from" field, not from the address stored
		// in Maildata.
		String       myfrom      = getEncodedString(request, "from");
		to                       = getEncodedString(request, "to");
		cc                       = getEncodedString(request, "cc");
		subject                  = getEncodedString(request, "subject");
		message                  = getEncodedString(request, "message");


		if (ud != null
		 && ud.sd() != null
		 && ud.sd().srvObjs() != null)
		{
			from = ud.sd().srvObjs().getReplacementFrom();
		}
		
		// Same sender and reply-to choice as in sendMail, but the fallback address is the form
		// value.
		if (from != null && ! from.equals("")) 
		{
			replyto = myfrom;
		} 
		else 
		{
			from = myfrom;
			replyto = null;
		}
		
		if ((from != null) && (!from.equals("")))
		{
			// In this path the name in the body is the logged-in user's name, not a form field.
			if (ud != null)
				username = ud.getUsername();
			
			String smtpServer = ud.getSMTPServer();
			String smtpAuthUser = ud.getSMTPUser();
			String smtpAuthPwd = ud.getSMTPPwd();
			
			// These values come from Maildata. checkStandardMailFormContent never sets company or
			// phone, so they hold earlier values or the "<unknown>" default; order and desc stay
			// null in this path.
			pages        = md.getHtml_pages();
			company      = md.getHtml_company();  
			phone        = md.getHtml_fone();			
			
			String body = MailBase.generateMailbody(
				templatetype,
				order, desc, username, company, phone, pages, message,
				ud.lang()
			);
			debug("sendStandardMail: to= " + to);
			debug("                  cc=" + cc);
			debug("                  from=" + from);
			debug("                  replyto=" + replyto);
			debug("                  subject=" + subject);
			debug("                  pages=" + pages);
			debug("                  company=" + company);
			debug("                  phone=" + phone);
			
			MailSender sender = new MailSender(smtpServer);
			
			if ((smtpAuthUser != null) && (!smtpAuthUser.equals(""))) 
				MailSender.setAuthenticatorData(smtpAuthUser, smtpAuthPwd);
			
			sender.setRecipients(to);
			sender.setSubject(subject);
			sender.setText(body);
			sender.setFrom(from);
			sender.setReplyTo(replyto);
			
			// cc is passed to the sender only when it is non-empty.
			if (cc != null && cc.length() > 0)
				sender.setCC(cc);
			if (bcc != null && bcc.length() > 0)
				sender.setBCC(bcc);
			
			return(sender.send());
		}

		return getMsg(ud.lang(), "from")
				+ ": " + getMsg(ud.lang(), "emptyEmailAddress");
	}

	/**
	 * get main jsp dependant of layout and user actions
	 * @param	ud		Userdata object
	 * @return	String	jsp file name
	 */
	private String getDisplayPagesJSP (Userdata ud)
	{
		// Default target page. The checks below may replace it, and the last matching rule wins.
		String	destjsp = "artnet_pages.jsp";

		// With the layout manager, the order workflow page replaces the default.
		if (ud.orderAndWorkflowWithLayoutManager())
			destjsp = ud.getOrderWorkflowJSPname();				
		
		// With a topic and a selection in preprint folder mode, a non-leaf active tree node leads
		// to the tree node page; otherwise the earlier choice stands.
		if (ud.getTopic() != null && ! ud.nothingSelected()) 
		{
			if ( ud.getTopic().isPreprintFolderMode())
				if (! ud.getTopic().getTree().activeNodeIsLeaf()) 
					destjsp = ud.getTreeNodeJSPname();
		} 
		else
		{
			// With no topic, or nothing selected, the home page overrides every earlier choice.
			destjsp = ud.getHomeJSPname();
		}
		return destjsp;
	}

	/**
	 * handle GET requests
	 * 
	 * @param	request		HttpServletRequest object
	 * @param	response HttpServletResponse object
	 */
	protected  void doGet (
		HttpServletRequest   request,
		HttpServletResponse  response
	) throws ServletException, IOException
	{
		String               msg = "";
		String               result;
		HttpSession          httpSession;
		Maildata             md;
		Userdata             ud;
		String               jspName;
		ANformAction         action;
		String realPath;

		debug("########### MailServlet:doGet() ############");
		// want to know action first

		action = actions.findAction(request, false);

      // An unrecognized action gets an empty result, and no session checks are made.
      if (action == null)
      {
			debug("I don't know anything about this action! aborting...");
			sendResult(response,"");
			return;
      }

		debugListRequestElements(request);
		try{
		
		// SESSION --------------------------------------------------------

			debug("doGet(), checking Http-Session...");
			// The session, the mail data and a logged-in user are all required before any action
			// runs; each missing piece ends the request through actionOnInvalidSession.
			httpSession = request.getSession();
			if (httpSession == null) 
			{
				actionOnInvalidSession(request, "doGet(), httpSession is null", response);
				return;
			}
			debug("...done [doGet(): Http-Session].");
			// realPath is only written to the debug log.
			realPath = httpSession.getServletContext().getRealPath("/");
			debug ("doGet(), realPath=" + realPath);
	                  
	
	// MAIL ---------------------------------------------------------
			
			debug("doGet(): Maildata aus Session holen...");
			// Maildata must already be in the session under "Maildata"; this servlet never creates
			// it.
			md = (Maildata) httpSession.getAttribute("Maildata");
			if (md == null)
			{
				info("doGet(): Maildata aus Session ist NULL => keine Mails moeglich!");
				actionOnInvalidSession(request, "doGet(), Maildata is null", response);
				return;
			}
			
			debug("...done [doGet(): Maildata]");
	
		// USER -----------------------------------------------------
	
			debug("doGet(), Userdata aus Session holen...");
			ud =
				(Userdata) httpSession.getAttribute("Userdata");
	
			// Userdata that exists but is logged out is treated like a missing session.
			if (ud == null || ud.getLoggedIn() == false)
			{
				actionOnInvalidSession(request, "doGet(), Userdata is null or logged out", response);
				return;
			}
	
			debug("...done [doGet(): Userdata]");
		
		// ACTION --------------------------------------------------
			String errmes;
			result = null;
			
			jspName = ud.getJspName();
			// The mail return code is reset to true before every action.
			md.setMailReturnCode( true );
			String destjsp = getDisplayPagesJSP(ud);
			
			debug("ACTION=" + action);
			
			switch (action.id()) 
			{
				case ACTION_SENDMAILHTML5: 
				{
					debug("ACTION_SENDMAILHTML5...");
					String message  = getEncodedString(request, "message");
					debug("message=" + message);
					
					// Validation errors go back at once with the "error-msg:" prefix, and no mail
					// is sent.
					String contentMsg = checkStandardMailFormContent(request, ud, md);
					
					debug("ACTION_SENDMAILHTML5, contentMsg=" + contentMsg);
					if (contentMsg != null && contentMsg.length() > 0) 
					{
						msg = contentMsg;
						result = "error-msg:" + contentMsg;
						sendResult(response,result);
						return;
					}
					debug("ACTION_SENDMAILHTML5, sending mail...");
					// Template type 2 is used for this form; sendStandardMail returns "" on
					// success.
					errmes = sendStandardMail(request, ud, md, 2);
					debug("ACTION_SENDMAILHTML5, errmes=" + errmes);
					
					// A send failure returns the sender's own error text, not the localized
					// mailFailed text.
					if (errmes != null && errmes.length() > 0) 
					{
						msg = getMsg(ud.lang(), "mailFailed");
						result = "error-msg:" + errmes;
						sendResult(response,result);
						break;
				
					}
					
					md.setMailReturnCode( true );
					
					// After a successful send, the mailing status of the current topic's items is
					// cleared.
					if (ud.getTopic() != null) 
					{
						ANitemList list = ud.getTopic().getTopicItems();
						if (list != null) 
							list.clearMailingStatus();
					}
					msg = getMsg(ud.lang(), "mailSend");
					// The "display-msg:" prefix marks success, so a caller can tell it from
					// "error-msg:".
					result = "display-msg:" + msg;
					sendResult(response,result);
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * handle POST requests
	 * 
	 * @param request
	 * @param response
	 */
	protected  void doPost (
		HttpServletRequest   request, 
		HttpServletResponse  response
	) throws ServletException, IOException
	{
		String               msg = "";
		HttpSession          httpSession;
		Maildata             md;
		Userdata             ud;
		String               jspName;
		ANformAction         action;
		// want to know action first

      action = actions.getAction(request, false);
      // An unregistered action ends the request without writing any response.
      if (action == null) return;
      
      // The static error message is cleared for every action except BACK; the BACK case clears it
      // itself.
      if (action.id() != ACTION_BACK) 
      {
      	Userdata.clearErrorMsg();   	
      }

	// SESSION --------------------------------------------------------

		debug("doPost(), checking Http-Session...");
		
		httpSession = request.getSession(); 
		
		// With no session, the error message stays set unless the action is logout, and the user
		// is redirected to "../artnet".
		if (httpSession == null) 
		{
			Userdata.setErrorMsg("_ALL.invalidSession");
			if (action.id() != ACTION_LOGOUT) 
			{
				Userdata.setErrorMsg("_ALL.invalidSession");
			}
			else
			{    	
				Userdata.clearErrorMsg();
			}

			msg = getMsg("", "invalidSession");
			error("httpSession is null: " + msg);
			redirect("","../artnet",response);
			return;
		} 
		debug("...done [Http-Session].");
		
	// USER -----------------------------------------------------

		ud = (Userdata) httpSession.getAttribute("Userdata");

		
	// MAIL ---------------------------------------------------------
		
		debug("doPost(), Maildata aus Session holen...");
		md = (Maildata) httpSession.getAttribute("Maildata");
		// Without Maildata, an error page is built and the user is redirected to "../artnet"; the
		// language is "" when Userdata is missing as well.
		if (md == null)
		{
			info("Maildata aus Session ist NULL => keine Mails moeglich!");
			if (ud == null) 
			{
				msg = getMsg("", "invalidSession");
				new HtmlErrMsg(request, "", msg, "index.jsp", response);
			} 
			else 
			{
				msg = getMsg(ud.lang(), "invalidSession");
				new HtmlErrMsg(
					request, ud.lang(), msg, "index.jsp", response
				);
			}
			redirect("","../artnet",response);
			return;
			 
		}
		
		debug("...done [Maildata]");	
		
	// USER -----------------------------------------------------
	
		debug("doPost(), Userdata aus Session holen...");
		// The language falls back to "German" when Userdata is absent. The error message is set
		// unless the action is logout.
		if (ud == null || ud.getLoggedIn() == false)
		{
			String lang = null;
			if (ud == null) 
				lang = "German"; 
			else 
				lang = ud.lang();

			if (action.id() != ACTION_LOGOUT) 
			{   	
		   	Userdata.setErrorMsg("_ALL.invalidSession");   	
			}
			else
			{    	
				Userdata.clearErrorMsg();
			}
			msg = getMsg(lang, "invalidSession");
			error("...Userdata ist null: " + msg);
			redirect("","index.jsp",response);
			// The "myConnection" session attribute is removed before returning.
			httpSession.removeAttribute("myConnection");
			return;
		}

		debug("...done [Userdata]");

		jspName = ud.getJspName();
		// The return code is reset to true, and CANCEL sets it to false.
		md.setMailReturnCode( true );
		String destjsp = getDisplayPagesJSP(ud);
				
		debug("doPost(), ACTION=" + action);
		switch (action.id())
		{
			// Cancel marks the mail as not sent and goes to the page chosen by getDisplayPagesJSP.
			case ACTION_CANCEL:
			
				md.setMailReturnCode( false );
				ud.setJspName(destjsp);
           	
				redirect(ud.getBaseURL(),destjsp,response);
				break;
			
			case ACTION_SEND:
			
				// Validation errors return to the current page, while a send failure or success
				// leads to destjsp.
				String contentMsg = checkFormContent(request, ud, md);
				
				debug("ACTION_SEND, contentMsg=" + contentMsg);
				if (contentMsg != null && contentMsg.length() > 0) 
				{
					msg = contentMsg;
					new HtmlErrMsg(
						request, ud.lang(), msg, jspName, response
					);
					return;
				}
				debug("ACTION_SEND, sending mail...");
				String errmes = sendMail(request, ud, md, 0);
				debug("ACTION_SEND, errmes=" + errmes);
				
				if (errmes != null && errmes.length() > 0) 
				{
					msg = getMsg(ud.lang(), "mailFailed");
					// The localized failure text and the sender's error text are shown on separate
					// lines.
					new HtmlErrMsg(
						request, ud.lang(), 
						msg + "\n" + errmes, 
						destjsp, response
					);
					return;
					
				}
				
				md.setMailReturnCode( true );
				
				if (ud.getTopic() != null)
				{
					ANitemList list = ud.getTopic().getTopicItems();
					if (list != null) 
						list.clearMailingStatus();
				}
				
				msg = getMsg(ud.lang(), "mailSend");
				new HtmlNotify (
					request, ud.lang(), msg, destjsp, response
				);
				break;
			
			// The topic is deactivated and the redirect is issued before the logout call.
			case ACTION_LOGOUT:
				ud.deactivateSelectedTopic();
				Userdata.clearErrorMsg();
           	redirect(ud.getBaseURL(),"",response);
				BaseHttpServlet.logout(request);
           	break; 
        
			// The current page becomes the backward target, so BACK returns here from help.
			case ACTION_HELP:
				ud.setSelectedItem(null);
				ud.setJspName("artnet_help.jsp");
				displayMsg(jspName,"artnet_help.jsp",ud,response);
				break;
			
			case ACTION_LANG:
			
				// The new language comes from the matched action's value, and the same page is
				// then shown again.
				String lang = action.value();
				ud.setLanguage(lang, httpSession);
				
				debug("ACTION_LANG, switching to pg " + jspName);

				redirect(ud.getBaseURL(),jspName,response);
					
				break;

			// The home page is recorded as current before redirecting to it.
			case ACTION_HOME:
				ud.setJspName(ud.getHomeJSPname());
				redirect(ud.getBaseURL(),ud.getHomeJSPname(),response);
				break;
					
			// Returns to the page stored by displayMsg, if there is one.
			case ACTION_BACK:
				Userdata.clearErrorMsg();
				returnFromMsg (response, ud);
				break;
		}
	}
}
