/*
 * Quartz job that deletes the tenant's login records older than a number of days read from its
 * settings, then logs how many rows went.
 */
package sapphire.reports;

import IMSPackage.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.servicedesk.utils.GetData;
import sapphire.ui.QTimerScheduler;

/**
 * Timer job: deletes the users' login records (userlogininfo) older than the setting USER_LOGIN_INFO_PURGE_DAYS
 * (default 90 days).
 */
public class UserloginInfoPergeTimer implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB);
				PreparedStatement pst = conn.prepareStatement("delete from userlogininfo where LoginTime < date_sub(now(), interval ? day)")) {
			// toInt gives 90 when the setting is missing or not a number; with 30, rows whose
			// LoginTime is before now minus 30 days are deleted.
			pst.setInt(1, NumberUtils.toInt(GetData.getSettingValue(conn, "USER_LOGIN_INFO_PURGE_DAYS"), 90));
			// The delete runs inside the log argument, so removing this line removes the purge.
			logger.info("UserloginInfoPergeTimer: " + pst.executeUpdate() + " login records of tenant " + tenantDB + " deleted");
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}
}
