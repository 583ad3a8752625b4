package mail;

import base.LanguageBundle;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * address check and mail bodies
 */
public class MailBase
{
	private static final String sectionN = "MailBase";

	/**
	 * @param address	one address or several, separated by commas
	 * @return	true when each is a full address (local part and domain)
	 */
	public static boolean validateEMailAddress (String address)
	{
		if (address == null || address.trim().length() == 0)
			return false;
		try
		{
			InternetAddress[] list = InternetAddress.parse(address, true);
			for (int i = 0; i < list.length; i++)
				list[i].validate();
			return list.length > 0;
		}
		catch (AddressException e)
		{
			return false;
		}
	}

	private static String line (String lang, String id, String value)
	{
		if (value == null || value.length() == 0)
			return "";
		return LanguageBundle.getMsg(lang, sectionN, id) + ": " + value + "\n";
	}

	/**
	 * @param	templatetype	0: correction mail of the mail form, with all its fields;
	 *							2: mail of the mail dialog, its message with the sender's details below
	 */
	public static String generateMailbody (int templatetype, String order, String desc, String user,
			String company, String fone, String pages, String message, String lang)
	{
		String details = line(lang, "user", user) + line(lang, "company", company) + line(lang, "fone", fone);
		if (templatetype == 2)
			return (message != null ? message : "") + "\n\n--\n" + details + line(lang, "pages", pages);
		return line(lang, "order", order) + line(lang, "desc", desc) + details + line(lang, "pages", pages)
			+ "\n" + (message != null ? message : "") + "\n";
	}
}
