/*
 * Serializable holder for one mail's fields, which MailServlet keeps in the session under
 * "Maildata" and fills through its setters. Each field starts with a default, some of them
 * placeholders such as "<unknown>". Setters overwrite a value, while the two addTo methods append
 * with a newline separator. The getHtml_ getters return the stored values, except pages, which
 * gets a leading newline. returnCode records the outcome of the last mail action.
 */
package mail;

import java.io.Serializable;

/**
 * holds maildata
 */

public class Maildata implements Serializable
{
	private static final String sectionN = "Maildata";

	/**
	 * Placeholder defaults stay in effect until a setter replaces them.
	 */
	private String   orderdesc = "???";
	private String	  from        = "";
	private String   to          = "";
	private String   cc          = "";
	private String   bcc         = "";
	private String   subject     = "For correction...";
	private String   username    = "<unknown>";
	private String   company     = "<unknown>";
	private String   fone        = "<unknown>";
	private String   pages       = "";
	private String   message     = "\n<enter your text here>\n";
	/**
	 * MailServlet sets this to true at the start of each action and to false on cancel.
	 */
	private boolean  returnCode  = false;
	
	
	public Maildata ()
	{
		
	}
	public void setOrderdesc (String desc)
	{
		orderdesc = desc; 
	}
	public void setFrom (String from)
	{
		this.from = from;
	}    
	public void setTo (String to)
	{
		this.to = to;
	}
	public void setCC (String cc)
	{
		this.cc = cc;
	}
	public void setBCC (String bcc)
	{
		this.bcc = bcc;
	}
	public void setSubject (String subject)
	{
		this.subject = subject;
	}
	public void setUsername (String username)
	{
		this.username = username;
	}
	public void setCompany (String company)
	{
		this.company = company;
	}
	public void setFone (String number)
	{
		this.fone = number;
	}
	public void setMessage (String message)
	{
		this.message = message;
	}
	public void addToMessage (String linesToAdd)
	{
		// The first line is used as is on an empty message; later lines are joined with "\n".
		// Because the default message is not empty, a first call on it appends after the default.
		if (message.equals("")) message = linesToAdd;
		else message = message + "\n" + linesToAdd;
	}
	public void setPages (String pages)
	{
		this.pages = pages;
	}
	public void addToPages (String pageToAdd)
	{
		// Example: "" plus "p1" gives "p1", and adding "p2" then gives "p1\np2".
		if (pages.equals("")) pages = pageToAdd;
		else pages = pages + "\n" + pageToAdd;
	}
	public void setMailReturnCode (boolean ok)
	{
		returnCode = ok;
	}
	public boolean getMailReturnCode ()
	{
		return returnCode;
	}
	public String getHtml_orderdesc ()
	{
		return orderdesc;
	}
	public String getHtml_from ()
	{
		return from;
	}
	public String getHtml_to ()
	{
		return to;
	}
	public String getHtml_cc ()
	{
		return cc;
	}
	public String getHtml_bcc ()
	{
		return bcc;
	}
	public String getHtml_subject ()
	{
		return subject;
	}
	public String getHtml_username ()
	{
		return username;
	}
	public String getHtml_company ()
	{
		return company;
	}
	public String getHtml_fone ()
	{
		return fone;
	}
	public String getHtml_pages ()
	{
		// With pages "p1\np2" this returns "\np1\np2"; with empty pages it returns "\n".
		return "\n" + pages;
	}
	public String getHtml_message ()
	{
		return message;
	}
	

} // Class Maildata
