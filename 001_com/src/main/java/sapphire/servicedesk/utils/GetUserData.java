package sapphire.servicedesk.utils;

import IMSPackage.connection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Service desk data of a user, read from the tenant's database.
 */
public class GetUserData {

	/** The active projects in which the user holds a role: project id to project name, in display order. */
	public Map<Integer, String> getAllowedProjects(String userId, String tenant) {
		Map<Integer, String> projects = new LinkedHashMap<>();
		try (Connection conn = new connection().getConnection(tenant);
				PreparedStatement pst = conn.prepareStatement("SELECT DISTINCT pm.ProjectID, pm.ProjectName, pm.DisplayOrder FROM sd_project_master pm"
						+ " JOIN sd_project_roles pr ON pr.ProjectID = pm.ProjectID JOIN sd_project_roles_details prd ON prd.ProjectRoleID = pr.ProjectRoleID"
						+ " WHERE pm.Status = 0 AND prd.UserID = ? ORDER BY pm.DisplayOrder, pm.ProjectID")) {
			pst.setString(1, userId);
			try (ResultSet rs = pst.executeQuery()) {
				while (rs.next()) {
					projects.put(rs.getInt(1), rs.getString(2));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to read the projects of user " + userId, e);
		}
		return projects;
	}
}
