package IMSPackage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Checks a user's access to a module (access node) in the tenant's database.
 */
public class UserMgmtCheck {

	/** 1 when one of the user's access profiles opens the access node, else 0. */
	public int checkUserMgmt(String userName, String accessNode, String tenant) {
		try (Connection conn = new connection().getConnection(tenant);
				PreparedStatement pst = conn.prepareStatement("SELECT 1 FROM usermgmtdetails d JOIN groupdetail g ON g.groupid = d.AccessID"
						+ " JOIN userdetails u ON u.UserID = g.UserID WHERE u.UserName = ?"
						+ " AND CONCAT('|', d.AccessNodes, '|') LIKE CONCAT('%|', ?, '|%')")) {
			pst.setString(1, userName);
			pst.setString(2, accessNode);
			try (ResultSet rs = pst.executeQuery()) {
				return rs.next() ? 1 : 0;
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to check the access of " + userName, e);
		}
	}
}
