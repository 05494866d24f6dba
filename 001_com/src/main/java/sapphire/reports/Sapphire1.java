package sapphire.reports;

import IMSPackage.connection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Component;

/**
 * Resolves what a user typed as login ID (user name or e-mail address) to the user and his domain.
 */
@Component
public class Sapphire1 {

	/**
	 * @return "userName_5EP@R@T0R_domainName" of the active user whose user name or e-mail address is the login
	 *         (within the domain when one is given), "" when there is none
	 */
	public String getUserNameWithDomainDetails(String login, String domainName, String tenant) {
		String sql = "SELECT u.UserName, COALESCE(u.DomainName, '') FROM userdetails u JOIN usermgmt_master m ON m.UserID = u.UserID"
				+ " WHERE u.UserStatus = 0 AND (u.UserName = ? OR m.EmailAddress = ?)" + (domainName.isEmpty() ? "" : " AND u.DomainName = ?");
		try (Connection conn = new connection().getConnection(tenant); PreparedStatement pst = conn.prepareStatement(sql)) {
			pst.setString(1, login);
			pst.setString(2, login);
			if (!domainName.isEmpty()) {
				pst.setString(3, domainName);
			}
			try (ResultSet rs = pst.executeQuery()) {
				return rs.next() ? rs.getString(1) + "_5EP@R@T0R_" + rs.getString(2) : "";
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to look up the login " + login, e);
		}
	}
}
