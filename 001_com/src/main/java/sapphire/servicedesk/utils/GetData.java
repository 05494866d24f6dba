package sapphire.servicedesk.utils;

import com.pririnia.interceptor.TenantContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service desk settings read from a tenant's database.
 */
public class GetData {

	/** the e-mail domain of each tenant (setting EMAIL_DOMAIN), by tenant: completes recipients given by user name */
	public static final Map<String, String> emailDomains = new ConcurrentHashMap<>();

	/** Loads the current tenant's e-mail domain. */
	public void emailDomain(Connection conn) throws SQLException {
		String domain = getSettingValue(conn, "EMAIL_DOMAIN");
		if (domain != null) {
			emailDomains.put(TenantContext.getCurrentTenant(), domain);
		}
	}

	/** @return the value of a setting of the configSettings table, null when it is not set */
	public static String getSettingValue(Connection conn, String settingKey) throws SQLException {
		try (PreparedStatement pst = conn.prepareStatement("Select SettingValue from configSettings where SettingKey = ?")) {
			pst.setString(1, settingKey);
			try (ResultSet rst = pst.executeQuery()) {
				return rst.next() ? rst.getString(1) : null;
			}
		}
	}
}
