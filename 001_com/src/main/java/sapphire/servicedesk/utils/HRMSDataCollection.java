package sapphire.servicedesk.utils;

import IMSPackage.connection;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.ui.QTimerScheduler;

/**
 * Timer job of HRMS synchronisation type 4: collects the employee data that the HR system exports to the file
 * named by the setting HRMS_DATA_FILE (one employee a line: user name, full name, e-mail, mobile, comma
 * separated) and updates the details of the users of those names.
 */
public class HRMSDataCollection implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB)) {
			int updated = 0;
			for (String line : Files.readAllLines(Paths.get(GetData.getSettingValue(conn, "HRMS_DATA_FILE")), StandardCharsets.UTF_8)) {
				String[] employee = line.split(",", -1);
				if (employee.length == 4) {
					updated += updateUser(conn, employee[0].trim(), employee[1].trim(), employee[2].trim(), employee[3].trim());
				}
			}
			logger.info("HRMSDataCollection: " + updated + " users updated for tenant " + tenantDB);
		} catch (SQLException | IOException e) {
			throw new JobExecutionException(e);
		}
	}

	/** Updates the full name, e-mail and mobile of a user from the HR data; @return the number of users updated */
	public static int updateUser(Connection conn, String userName, String fullName, String email, String mobile) throws SQLException {
		try (PreparedStatement pst = conn.prepareStatement("update usermgmt_master m join userdetails u on u.UserID = m.UserID"
				+ " set m.FullName = ?, m.EmailAddress = ?, m.CellNo = ? where u.UserName = ?")) {
			pst.setString(1, fullName);
			pst.setString(2, email);
			pst.setString(3, mobile);
			pst.setString(4, userName);
			return pst.executeUpdate();
		}
	}
}
