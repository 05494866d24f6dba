/*
 * Quartz job that reads the tenant's purge age in hours and deletes each plain file of the web
 * application's PDF folder, or of the tenant's subfolder of it on a multi-tenant server, last
 * changed before that age.
 */
package sapphire.reports;

import IMSPackage.connection;

import java.io.File;
import java.sql.Connection;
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
 * Timer job: deletes the offline-made reports, the files of the web application's PDF folder (the tenant's own on
 * a server), that are older than the setting OFFLINE_REPORT_PURGE_HOURS (default 3 hours).
 */
public class OfflineReportPurgeTimer implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB)) {
			// toInt gives 3 when the setting is missing or not a number; the long constant keeps
			// the product in long, so 24 hours gives a cutoff 86,400,000 ms before now.
			long oldest = System.currentTimeMillis() - 3_600_000L * NumberUtils.toInt(GetData.getSettingValue(conn, "OFFLINE_REPORT_PURGE_HOURS"), 3);
			File[] reports = new File(new Sapphire().getWARFilePath() + "/PDF/" + (Sapphire.isServer ? tenantDB + "/" : "")).listFiles(File::isFile);
			int purged = 0;
			// listFiles returns null when the folder is missing or unreadable, so the loop then
			// runs over nothing.
			for (File report : reports == null ? new File[0] : reports) {
				if (report.lastModified() < oldest && report.delete()) {
					purged++;
				}
			}
			logger.info("OfflineReportPurgeTimer: " + purged + " offline reports of tenant " + tenantDB + " deleted");
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}
}
