package sapphire.performance;

import IMSPackage.connection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The performance dashboards (table dashboard_config) of the tenant's database.
 */
public class PerformanceViewDAO {

	private String value(String tenant, String sql, String... params) {
		try (Connection conn = new connection().getConnection(tenant); PreparedStatement pst = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pst.setString(i + 1, params[i]);
			}
			try (ResultSet rs = pst.executeQuery()) {
				return rs.next() ? rs.getString(1) : "0";
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to read the dashboards of " + tenant, e);
		}
	}

	/** The user's dashboard of the site: his own, else the default one (user 0); "0" when none. */
	public String getDashboardID(String userId, String siteId, String tenant) {
		return value(tenant, "SELECT ConfigID FROM dashboard_config WHERE UserID IN (?, 0) AND SiteID IN (?, 0)"
				+ " ORDER BY UserID DESC, IsDefault DESC, ConfigID LIMIT 1", userId, siteId);
	}

	/** Seconds between refreshes of the dashboard; "0" when it is not found. */
	public String getRefreshInterval(String configId, String userId, String siteId, String tenant) {
		return value(tenant, "SELECT RefreshInterval FROM dashboard_config WHERE ConfigID = ?", configId);
	}
}
