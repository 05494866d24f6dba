package sapphire.reports;

import IMSPackage.GenericEmailNotificationSender;
import IMSPackage.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.ui.QTimerScheduler;

/**
 * Timer job: runs the automatic reports of autoreport_details that are due (NextRunTime passed), queues each
 * result as a CSV e-mail to the report's recipients, and sets the report's next run IntervalMinutes later.
 */
public class AutoReportTimer implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB);
				PreparedStatement due = conn.prepareStatement("select ReportID, ReportName, ReportQuery, MailTo from autoreport_details where NextRunTime <= now()");
				PreparedStatement next = conn.prepareStatement("update autoreport_details set NextRunTime = date_add(now(), interval IntervalMinutes minute) where ReportID = ?");
				ResultSet reports = due.executeQuery()) {
			// A failed report is logged and not rescheduled, so it runs again on the next run; the
			// other reports still run.
			while (reports.next()) {
				try {
					GenericEmailNotificationSender.queue(conn, reports.getString(4), reports.getString(2), csv(conn, reports.getString(3)));
					// The next run counts from now, not from the old NextRunTime, so missed runs
					// do not pile up: IntervalMinutes 60 run at 10:07 gives 11:07.
					next.setInt(1, reports.getInt(1));
					next.executeUpdate();
					logger.info("AutoReportTimer: report " + reports.getString(2) + " of tenant " + tenantDB + " queued to " + reports.getString(4));
				} catch (SQLException e) {
					logger.error("AutoReportTimer: report " + reports.getString(2) + " of tenant " + tenantDB + " failed " + e.getMessage(), e);
				}
			}
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}

	/** @return the result of the report query as CSV text, a header line first */
	private static String csv(Connection conn, String query) throws SQLException {
		StringBuilder csv = new StringBuilder();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(query)) {
			ResultSetMetaData columns = rs.getMetaData();
			for (int i = 1; i <= columns.getColumnCount(); i++) {
				csv.append(i > 1 ? "," : "").append(field(columns.getColumnLabel(i)));
			}
			// A query with no rows gives the header line alone.
			while (rs.next()) {
				csv.append('\n');
				for (int i = 1; i <= columns.getColumnCount(); i++) {
					csv.append(i > 1 ? "," : "").append(field(rs.getString(i)));
				}
			}
		}
		// Every line, the last too, ends in a line feed.
		return csv.append('\n').toString();
	}

	/** @return the value as a CSV field: empty for null, quoted when it holds a comma, quote or line break */
	private static String field(String value) {
		if (value == null) {
			return "";
		}
		// (?s) lets . match line breaks too; quotes inside are doubled, e.g. a"b becomes "a""b",
		// and a,b becomes "a,b".
		return value.matches("(?s).*[,\"\r\n].*") ? '"' + value.replace("\"", "\"\"") + '"' : value;
	}
}
