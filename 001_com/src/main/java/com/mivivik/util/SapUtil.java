package com.mivivik.util;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Helpers of the web application: settings, user privileges, time zones, sites and the client's address.
 * Each lookup runs in a session of its own.
 */
public final class SapUtil {

	private static final Pattern MSIE = Pattern.compile("MSIE (\\d+)");

	private SapUtil() {
	}

	private static <T> T read(SessionFactory sessionFactory, Function<Session, T> work) {
		try (Session session = sessionFactory.openSession()) {
			return work.apply(session);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(SessionFactory sessionFactory, String sql, Object... namesAndValues) {
		return read(sessionFactory, session -> {
			org.hibernate.query.NativeQuery<Object> query = session.createNativeQuery(sql);
			for (int i = 0; i < namesAndValues.length; i += 2) {
				query.setParameter((String) namesAndValues[i], namesAndValues[i + 1]);
			}
			return query.list();
		});
	}

	/** The Internet Explorer version of the user agent, 0 for other browsers. */
	public static int getIEBrowserVersion(String userAgent) {
		if (userAgent == null) {
			return 0;
		}
		Matcher matcher = MSIE.matcher(userAgent);
		if (matcher.find()) {
			return Integer.parseInt(matcher.group(1));
		}
		return userAgent.contains("Trident/") ? 11 : 0;
	}

	/** The sites selected in the session (SELECTEDSITEID), else every active site; comma separated, "1" when none. */
	public static String getDefaultSelectedSiteFromSession(String userId, HttpSession session, boolean allSites, SessionFactory sessionFactory) {
		Object selected = session.getAttribute("SELECTEDSITEID");
		if (!allSites && selected != null && !selected.toString().isEmpty()) {
			return selected.toString();
		}
		List<Object> sites = list(sessionFactory, "SELECT SiteID FROM sitemaster WHERE Status = 0 ORDER BY SiteID");
		return sites.isEmpty() ? "1" : String.join(",", sites.stream().map(String::valueOf).toArray(String[]::new));
	}

	/** The value of a global setting (configSettings), null when it is not set. */
	public static String getGLobalSettingValue(String settingKey, SessionFactory sessionFactory) {
		List<Object> values = list(sessionFactory, "SELECT SettingValue FROM configSettings WHERE SettingKey = :key", "key", settingKey);
		return values.isEmpty() || values.get(0) == null ? null : values.get(0).toString();
	}

	/** 1 when the database is MySQL 8 or later, else 0 (MariaDB, MySQL 5). */
	public static int getMysqlVersion(SessionFactory sessionFactory) {
		String version = list(sessionFactory, "SELECT VERSION()").get(0).toString();
		int major = Integer.parseInt(version.replaceAll("^(\\d+).*", "$1"));
		return major >= 8 && !version.toLowerCase().contains("mariadb") ? 1 : 0;
	}

	/** Puts in the session (ROLE_BASED_SYSTEMS) the systems that the user's access profiles may see, comma separated. */
	public static void setRoleBasedSystems(int userId, SessionFactory sessionFactory, HttpSession session) {
		List<Object> systems = list(sessionFactory, "SELECT DISTINCT r.SystemID FROM role_based_systems r JOIN groupdetail g ON g.groupid = r.GroupID"
				+ " WHERE g.UserID = :userId ORDER BY r.SystemID", "userId", userId);
		session.setAttribute("ROLE_BASED_SYSTEMS", String.join(",", systems.stream().map(String::valueOf).toArray(String[]::new)));
	}

	/** 1 when an access profile or a privilege of the user's groups is the node, else 0. */
	public static int getUserPrivilegeCheck(int userId, String node, SessionFactory sessionFactory) {
		List<Object> matches = list(sessionFactory, "SELECT 1 FROM usermgmtdetails d JOIN groupdetail g ON g.groupid = d.AccessID"
				+ " WHERE g.UserID = :userId AND CONCAT('|', d.AccessNodes, '|') LIKE CONCAT('%|', :node, '|%')"
				+ " UNION SELECT 1 FROM privilege_master pm JOIN privilege_details pd ON pd.privilegeid = pm.privilegeid"
				+ " JOIN groupdetail g ON g.groupid = pd.groupid WHERE g.UserID = :userId AND pm.privilege_name = :node",
				"userId", userId, "node", node);
		return matches.isEmpty() ? 0 : 1;
	}

	public static String getRemoteAddressAndHostName(HttpServletRequest request) {
		return request.getRemoteAddr() + "(" + request.getRemoteHost() + ")";
	}

	public static String getRemoteAddress(HttpServletRequest request) {
		return request.getRemoteAddr();
	}

	/** 1 when the user has a business service management (BSM) role. */
	public static int checkBSMRoles(int userId, SessionFactory sessionFactory) {
		return getUserPrivilegeCheck(userId, "BSM", sessionFactory);
	}

	/** Whether the user is an inventory user, who lands on the inventory list. */
	public static boolean getInventoryUserPermission(int userId, SessionFactory sessionFactory) {
		return getUserPrivilegeCheck(userId, "Inventory User", sessionFactory) == 1;
	}

	/** 1 when the user manages (parameter 1) or administers (parameter 5) an active project. */
	public static int isProjectAdminOrManager(int userId, SessionFactory sessionFactory) {
		return list(sessionFactory, "SELECT 1 FROM sd_project_details d JOIN sd_project_master pm ON pm.ProjectID = d.ProjectID"
				+ " WHERE pm.Status = 0 AND d.ParameterID IN (1, 5) AND d.ParameterValue = :userId", "userId", String.valueOf(userId))
				.isEmpty() ? 0 : 1;
	}

	/** The user's time zone (usermgmt_master.TimeZone), else the server's. */
	public static String getUserBasedTimeZone(int userId, SessionFactory sessionFactory) {
		List<Object> zones = list(sessionFactory, "SELECT TimeZone FROM usermgmt_master WHERE UserID = :userId", "userId", userId);
		return zones.isEmpty() || zones.get(0) == null || zones.get(0).toString().isEmpty() ? ZoneId.systemDefault().getId()
				: zones.get(0).toString();
	}

	/** The time zone as MySQL names a fixed offset, e.g. +05:30. */
	public static String getMySqlTimeZone(String timeZone, SessionFactory sessionFactory) {
		String offset = ZoneId.of(timeZone).getRules().getOffset(Instant.now()).getId();
		return "Z".equals(offset) ? "+00:00" : offset;
	}

	/** Minutes between the time zone (a zone name, or a MySQL offset such as +05:30) and GMT, now. */
	public static Object getTimezoneOffset(String timeZone, int isZoneName, SessionFactory sessionFactory) {
		return ZoneId.of(timeZone).getRules().getOffset(Instant.now()).getTotalSeconds() / 60;
	}
}
