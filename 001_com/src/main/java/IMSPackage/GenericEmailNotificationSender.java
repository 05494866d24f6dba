/*
 * Quartz runs execute once for each tenant database named in the job data. It reads the mail
 * settings once, then sends each queued row and flags it as sent. queue only inserts rows, which a
 * later run picks up.
 */
package IMSPackage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.servicedesk.utils.GetData;
import sapphire.ui.QTimerScheduler;

/**
 * Timer job: sends the e-mail notifications queued in generic_email_notifications (Status 0) through the mail
 * server of the settings SMTP_ADDRESS and SMTP_PORT, from FROM_ADDRESS, and marks each one sent (Status 1).
 * A recipient given by user name gets the tenant's e-mail domain. A mail that fails stays queued.
 */
public class GenericEmailNotificationSender implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		// The tenant database name from the merged job data selects both the JDBC database and the
		// mail domain.
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		// Both statements are prepared once and reused for every row, and try-with-resources
		// closes them and the connection on every exit.
		try (Connection conn = new connection().getConnection(tenantDB);
				PreparedStatement pending = conn.prepareStatement("select ID, MailTo, Subject, Body from generic_email_notifications where Status = 0");
				PreparedStatement sent = conn.prepareStatement("update generic_email_notifications set Status = 1, SentTime = now() where ID = ?")) {
			Properties properties = new Properties();
			properties.put("mail.smtp.host", GetData.getSettingValue(conn, "SMTP_ADDRESS"));
			properties.put("mail.smtp.port", GetData.getSettingValue(conn, "SMTP_PORT"));
			Session session = Session.getInstance(properties);
			String from = GetData.getSettingValue(conn, "FROM_ADDRESS");
			// May be null, and recipients then leaves names without an @ unchanged.
			String domain = GetData.emailDomains.get(tenantDB);
			try (ResultSet rs = pending.executeQuery()) {
				while (rs.next()) {
					// Only a MessagingException is caught per row, so a bad address or a refused
					// send skips that row and the loop goes on.
					try {
						MimeMessage message = new MimeMessage(session);
						message.setFrom(new InternetAddress(from));
						message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients(rs.getString(2), domain)));
						message.setSubject(rs.getString(3), "UTF-8");
						message.setText(rs.getString(4), "UTF-8");
						// The send comes before the status update, so a row turns Status 1 only
						// after the mail server accepted its message.
						Transport.send(message);
						sent.setInt(1, rs.getInt(1));
						sent.executeUpdate();
					} catch (MessagingException e) {
						logger.error("GenericEmailNotificationSender: notification " + rs.getInt(1) + " of tenant " + tenantDB + " not sent " + e.getMessage(), e);
					}
				}
			}
		} catch (SQLException e) {
			// A database failure ends the whole run, and rows not yet reached stay Status 0.
			throw new JobExecutionException(e);
		}
	}

	private static String recipients(String mailTo, String domain) {
		StringBuilder addresses = new StringBuilder();
		for (String address : mailTo.split(",")) {
			address = address.trim();
			// The comma goes only in front of entries after the first, so the trimmed spaces never
			// reach the address list.
			addresses.append(addresses.length() == 0 ? "" : ",").append(address);
			if (!address.contains("@") && domain != null) {
				addresses.append('@').append(domain);
			}
		}
		return addresses.toString();
	}

	/** Queues an e-mail notification for the next run of this job. */
	public static void queue(Connection conn, String mailTo, String subject, String body) throws SQLException {
		// Only MailTo, Subject and Body are set, and ID, Status and SentTime come from the table.
		// execute picks the row up only once it reads Status 0.
		try (PreparedStatement pst = conn.prepareStatement("insert into generic_email_notifications (MailTo, Subject, Body) values (?, ?, ?)")) {
			pst.setString(1, mailTo);
			pst.setString(2, subject);
			pst.setString(3, body);
			pst.executeUpdate();
		}
	}
}
