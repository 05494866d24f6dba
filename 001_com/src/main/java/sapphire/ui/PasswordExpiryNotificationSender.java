/*
 * Quartz job that reads three settings and, when notification is on, walks the tenant's users
 * whose DomainID is 0 and who have a reset time and an e-mail address. It computes each password's
 * expiry as reset time plus the maximum age and queues a message to those whose expiry falls
 * between now and NOTIFY_IN days ahead. Nothing here records a sent notice, so each run queues
 * again for users still in that window.
 */
package sapphire.ui;

import IMSPackage.GenericEmailNotificationSender;
import IMSPackage.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.servicedesk.utils.GetData;

/**
 * Timer job: when ENABLE_PASSWORD_EXPIRY_NOTIFICATION is 1, queues an e-mail to each user of the product's own
 * (non-directory) accounts whose password, last set at PasswordResetTime, expires after PASSWORD_EXPIRY_DURATION
 * days within the next NOTIFY_IN days, as the login does.
 */
public class PasswordExpiryNotificationSender implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB);
				PreparedStatement pst = conn.prepareStatement("select u.UserName, m.EmailAddress, u.PasswordResetTime from userdetails u"
						+ " join usermgmt_master m on m.UserID = u.UserID where u.DomainID = 0 and u.PasswordResetTime is not null and m.EmailAddress <> ''")) {
			int maximumPasswordAge = NumberUtils.toInt(GetData.getSettingValue(conn, "PASSWORD_EXPIRY_DURATION"));
			int notifyIn = NumberUtils.toInt(GetData.getSettingValue(conn, "NOTIFY_IN"));
			// Missing or non-numeric settings read as 0, so an unset flag, age or window ends the
			// job before the query runs.
			if (NumberUtils.toInt(GetData.getSettingValue(conn, "ENABLE_PASSWORD_EXPIRY_NOTIFICATION")) != 1 || maximumPasswordAge <= 0 || notifyIn == 0) {
				return;
			}
			int notified = 0;
			try (ResultSet users = pst.executeQuery()) {
				while (users.next()) {
					// The query excludes null reset times, so getTimestamp is not null here; for
					// example, a reset 80 days ago with an age of 90 expires in 10 days.
					long expiryTimeMs = users.getTimestamp(3).getTime() + TimeUnit.DAYS.toMillis(maximumPasswordAge);
					long msLeft = expiryTimeMs - System.currentTimeMillis();
					// toDays truncates, so 14 days and 23 hours counts as 14 and is notified when
					// NOTIFY_IN is 14; expired passwords, with negative msLeft, are skipped.
					if (msLeft >= 0 && TimeUnit.MILLISECONDS.toDays(msLeft) <= notifyIn) {
						String expiryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiryTimeMs);
						GenericEmailNotificationSender.queue(conn, users.getString(2), "Password expiry notification",
								"Dear " + users.getString(1) + ", your password expires on " + expiryDate + ". Please change it before then.");
						notified++;
					}
				}
			}
			logger.info("PasswordExpiryNotificationSender: " + notified + " users of tenant " + tenantDB + " notified");
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}
}
