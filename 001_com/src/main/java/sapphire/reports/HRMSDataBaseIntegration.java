package sapphire.reports;

import IMSPackage.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.servicedesk.utils.GetData;
import sapphire.servicedesk.utils.HRMSDataCollection;
import sapphire.ui.QTimerScheduler;

/**
 * Timer job of HRMS synchronisation type 3: reads the employees from the HR system's database (JDBC URL in the
 * setting HRMS_DB_URL, query in HRMS_DB_QUERY, which returns user name, full name, e-mail and mobile) and
 * updates the details of the users of those names.
 */
public class HRMSDataBaseIntegration implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB);
				Connection hrms = DriverManager.getConnection(GetData.getSettingValue(conn, "HRMS_DB_URL"));
				Statement st = hrms.createStatement();
				ResultSet employees = st.executeQuery(GetData.getSettingValue(conn, "HRMS_DB_QUERY"))) {
			int updated = 0;
			while (employees.next()) {
				updated += HRMSDataCollection.updateUser(conn, employees.getString(1), employees.getString(2), employees.getString(3), employees.getString(4));
			}
			logger.info("HRMSDataBaseIntegration: " + updated + " users updated for tenant " + tenantDB);
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}
}
