package sapphire.reports;

/**
 * Pop-up notifications: the base URL of the web application that the notifications link to.
 */
public class PopUpNotificationServlet {

	public static String URL_DATA = "";
}
