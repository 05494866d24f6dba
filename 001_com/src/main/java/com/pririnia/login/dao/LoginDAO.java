package com.pririnia.login.dao;

import com.pririnia.itsm.mailrouting.model.SdFixedfiledsPermissions;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.login.model.ForgotPasswordModel;
import com.mivivik.ims.model.CustomerMaster;
import com.mivivik.itsm.model.SdServiceReqMaster;
import com.mivivik.report.model.ReportServerUrlDetails;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Data access of the login: users and their access, service desk projects and role permissions, tickets,
 * questionnaires, sites and the query helpers LoginService runs its own HQL/SQL through.
 */
@Repository
@Transactional
public class LoginDAO {

	/** Role permissions (sd_project_roles_access.AccessValue) that the login reads. */
	private static final int ALL_REQUESTS = 1;
	private static final int MY_WORKGROUP = 2;
	private static final int SLA = 3;
	private static final int MY_TEAM = 5;
	private static final int DASHBOARD = 6;
	private static final int TECHNICIAN = 26;

	/** Active projects in which the user holds a role, with the role's permissions. */
	private static final String USER_PROJECT_ROLES = " FROM sd_project_master pm JOIN sd_project_roles pr ON pr.ProjectID = pm.ProjectID"
			+ " JOIN sd_project_roles_details prd ON prd.ProjectRoleID = pr.ProjectRoleID"
			+ " LEFT JOIN sd_project_roles_access pra ON pra.ProjectRoleID = pr.ProjectRoleID"
			+ " WHERE pm.Status = 0 AND prd.UserID = :userId ";

	/** The access nodes of the user's access profiles (groups), each wrapped in | for a whole-node match. */
	private static final String USER_NODES = "SELECT CONCAT('|', d.AccessNodes, '|') FROM usermgmtdetails d"
			+ " JOIN groupdetail g ON g.groupid = d.AccessID WHERE g.UserID = :userId";

	private static final String PASSWORD_POLICY_SEPARATOR = "||5ePaRaT0R||";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	private static <T> T bind(T query, Object... namesAndValues) {
		Query<?> q = (Query<?>) query;
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] instanceof Collection) {
				q.setParameterList((String) namesAndValues[i], (Collection<?>) namesAndValues[i + 1]);
			} else {
				q.setParameter((String) namesAndValues[i], namesAndValues[i + 1]);
			}
		}
		return query;
	}

	private static Object[] pairs(Map<String, Object> params) {
		return params == null ? new Object[0]
				: params.entrySet().stream().flatMap(e -> Arrays.stream(new Object[] { e.getKey(), e.getValue() })).toArray();
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> sql(String sql, Object... namesAndValues) {
		return (List<T>) bind(session().createNativeQuery(sql), namesAndValues).list();
	}

	private Object first(String sql, Object... namesAndValues) {
		List<Object> rows = sql(sql, namesAndValues);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private int intValue(String sql, Object... namesAndValues) {
		Object value = first(sql, namesAndValues);
		return value == null ? 0 : ((Number) value).intValue();
	}

	private String stringValue(String sql, Object... namesAndValues) {
		Object value = first(sql, namesAndValues);
		return value == null ? "" : value.toString();
	}

	private Map<Integer, String> projects(String sql, Object... namesAndValues) {
		Map<Integer, String> projects = new LinkedHashMap<>();
		for (Object[] row : this.<Object[]>sql(sql, namesAndValues)) {
			projects.put(((Number) row[0]).intValue(), (String) row[1]);
		}
		return projects;
	}

	/** 1 when the user holds, in an active project of the type (or any type for null), a role with the permission. */
	private int rolePermission(int userId, String projectType, int permission) {
		return intValue("SELECT COUNT(*)" + USER_PROJECT_ROLES + "AND pra.AccessValue = :permission"
				+ (projectType == null ? "" : " AND pm.ProjectType = " + Integer.parseInt(projectType)),
				"userId", userId, "permission", permission) > 0 ? 1 : 0;
	}

	/** 1 when one of the user's access profiles opens the access node. */
	private int hasNode(int userId, String node) {
		return this.<String>sql(USER_NODES, "userId", userId).stream().anyMatch(n -> n.contains("|" + node + "|")) ? 1 : 0;
	}

	// ---- users and access

	public UserDetails getUserDetails(int userId) {
		return session().get(UserDetails.class, userId);
	}

	public UserDetails getUserDetails(String userName) {
		return session().createQuery("FROM UserDetails u WHERE u.userName = :userName", UserDetails.class)
				.setParameter("userName", userName).setMaxResults(1).uniqueResult();
	}

	public String getUserFullName(int userId) {
		return stringValue("SELECT FullName FROM usermgmt_master WHERE UserID = :userId", "userId", userId);
	}

	/** The user name of the user whose e-mail address (parameter "1") or user name is the login. */
	public String getUsernameByConfiguredParameter(String configurableParameterEnabled, String login) {
		String column = "1".equals(configurableParameterEnabled) ? "um.EmailAddress" : "ud.UserName";
		return stringValue("SELECT ud.UserName FROM userdetails ud JOIN usermgmt_master um ON um.UserID = ud.UserID WHERE "
				+ column + " = :login AND ud.UserStatus = 0", "login", login);
	}

	public int checkUserMgmt(int userId, String accessNode) {
		return hasNode(userId, accessNode);
	}

	/** The settings modules (1 to 9) that the user's access profiles open. */
	public Set<String> checkSettingAccess(int userId) {
		Set<String> modules = new HashSet<>();
		for (String access : this.<String>sql("SELECT d.SettingAccess FROM usermgmtdetails d JOIN groupdetail g ON g.groupid = d.AccessID"
				+ " WHERE g.UserID = :userId AND d.SettingAccess IS NOT NULL", "userId", userId)) {
			Arrays.stream(access.split(",")).map(String::trim).forEach(modules::add);
		}
		return modules;
	}

	public List<String> getAccessNodesForLoggedInUser(List<Integer> groupIds) {
		if (groupIds.isEmpty()) {
			return List.of();
		}
		return sql("SELECT AccessNodes FROM usermgmtdetails WHERE AccessID IN (:groupIds) ORDER BY AccessID", "groupIds", groupIds);
	}

	/** The asset (CMDB) modules whose roles the user holds, comma separated; "0" when none. */
	public String getModuleViewData(int userId) {
		List<Object> modules = sql("SELECT DISTINCT r.AssetModuleID FROM asset_module_roles r JOIN asset_module_role_users u"
				+ " ON u.RoleID = r.RoleID WHERE u.UserID = :userId ORDER BY r.AssetModuleID", "userId", userId);
		return modules.isEmpty() ? "0" : modules.stream().map(String::valueOf).collect(Collectors.joining(","));
	}

	/** 1 when every access node of the access profile belongs to the service desk (or My Asset). */
	public int isSDModuleOnlyEnabled(int accessId) {
		String nodes = stringValue("SELECT AccessNodes FROM usermgmtdetails WHERE AccessID = :accessId", "accessId", accessId);
		return !nodes.isEmpty() && Arrays.stream(nodes.split("\\|")).allMatch(n -> n.startsWith("Service Desk") || n.equals("My Asset")) ? 1 : 0;
	}

	/** The mobile app modules (6 service desk, 7 Sapphire apps, 8 performance view) of the user's access profiles. */
	public Set<Integer> getMobileAccessModules(int userId, int modulesEnabled) {
		Set<Integer> modules = this.<Object>sql("SELECT DISTINCT m.ModuleID FROM mobile_access_modules m JOIN groupdetail g ON g.groupid = m.AccessID"
				+ " WHERE g.UserID = :userId", "userId", userId).stream().map(m -> ((Number) m).intValue()).collect(Collectors.toSet());
		if (modulesEnabled == 1) {
			modules.remove(8);
		} else if (modulesEnabled == 2) {
			modules.remove(6);
		}
		return modules;
	}

	public boolean iSapphireAppsAccessible(int userId) {
		return hasNode(userId, "Sapphire Apps") == 1;
	}

	public boolean iSapphireAppsAccessibleForMobile(int userId) {
		return hasNode(userId, "Sapphire Apps Mobile") == 1;
	}

	public boolean getPavAccess(int userId) {
		return hasNode(userId, "Performance") == 1;
	}

	public int myAssetAccess(int userId) {
		return hasNode(userId, "My Asset");
	}

	public String getAddtionalFiledValue(String userName, String fieldName) {
		return stringValue("SELECT f.FieldValue FROM user_additional_fields f JOIN userdetails u ON u.UserID = f.UserID"
				+ " WHERE u.UserName = :userName AND f.FieldName = :fieldName", "userName", userName, "fieldName", fieldName);
	}

	public String getBuName(int userId) {
		return stringValue("SELECT BUName FROM usermgmt_master WHERE UserID = :userId", "userId", userId);
	}

	/**
	 * The password policy for the user: isAD, minimum length, complexity and (AD) maximum password age, joined by
	 * ||5ePaRaT0R||; from the user's domain for a directory user, else from the settings.
	 */
	public String getLDAPServerPasswordPolicy(int userId, Boolean isPasswordExpiryCheck) {
		List<Object[]> domain = sql("SELECT d.MinPasswordLength, d.PasswordComplexity, d.MaxPwdAge FROM domainmaster d"
				+ " JOIN userdetails u ON u.DomainID = d.DomainID WHERE u.UserID = :userId", "userId", userId);
		if (!domain.isEmpty()) {
			Object[] row = domain.get(0);
			return String.join(PASSWORD_POLICY_SEPARATOR, "1", String.valueOf(row[0]), String.valueOf(row[1]), String.valueOf(row[2]));
		}
		return String.join(PASSWORD_POLICY_SEPARATOR, "0", setting("PASSWORD_MIN_LENGTH"), setting("PASSWORD_COMPLEXITY"), "0");
	}

	private String setting(String key) {
		String value = stringValue("SELECT SettingValue FROM configSettings WHERE SettingKey = :key", "key", key);
		return value.isEmpty() ? "0" : value;
	}

	/** Days a product user's password stays valid (PASSWORD_EXPIRY_DURATION). */
	public int getPasswordExpiryDuration() {
		return Integer.parseInt(setting("PASSWORD_EXPIRY_DURATION").trim());
	}

	public void setPasswordModelData(ForgotPasswordModel cpm, boolean isFromMobileApp) {
		cpm.setSecretQuestions(getMap("SELECT QuestionID, Question FROM questionmaster ORDER BY QuestionID", null));
		cpm.setSecretPinEnabled("1".equals(setting("ENABLE_SECURITYPIN")));
		cpm.setSecurityQuestionEnabled("1".equals(setting("ENABLE_SECURITY_QUESTION")));
		cpm.setFromMobileApp(isFromMobileApp);
	}

	public String getIdpDefaultAlias() {
		return stringValue("SELECT Alias FROM idp_providers WHERE IsDefault = 1 AND Status = 0");
	}

	// ---- service desk projects and roles

	public Map<Integer, String> getOrderedAllowedITILProjects(int userId, String projectType) {
		return projects("SELECT DISTINCT pm.ProjectID, pm.ProjectName, pm.DisplayOrder" + USER_PROJECT_ROLES
				+ "AND pm.ProjectType = :projectType ORDER BY pm.DisplayOrder, pm.ProjectID", "userId", userId, "projectType", projectType);
	}

	public Map<Integer, String> getAllowedProjects(int userId) {
		return projects("SELECT DISTINCT pm.ProjectID, pm.ProjectName, pm.DisplayOrder" + USER_PROJECT_ROLES
				+ "ORDER BY pm.DisplayOrder, pm.ProjectID", "userId", userId);
	}

	public int getDefaultprojectId(int userId) {
		return intValue("SELECT DefaultProjectID FROM servicereqmaster_lookup WHERE UserID = :userId", "userId", userId);
	}

	public String getProjectType(int projectId) {
		return stringValue("SELECT ProjectType FROM sd_project_master WHERE ProjectID = :projectId", "projectId", projectId);
	}

	public boolean isProjectAccessible(int userId) {
		return intValue("SELECT COUNT(*)" + USER_PROJECT_ROLES, "userId", userId) > 0;
	}

	public int allRequestsAccess(int userId, int projectType, String tenant) {
		return rolePermission(userId, String.valueOf(projectType), ALL_REQUESTS);
	}

	public int getMyWorkgroupAccess(int userId, int projectType) {
		return rolePermission(userId, String.valueOf(projectType), MY_WORKGROUP);
	}

	public int getSLAAccess(int userId, int projectType) {
		return rolePermission(userId, String.valueOf(projectType), SLA);
	}

	public int getIsTechnician(int userId, int projectType) {
		return rolePermission(userId, String.valueOf(projectType), TECHNICIAN);
	}

	public int getMyTeamRecordsAccess(int userId, int projectType) {
		return rolePermission(userId, String.valueOf(projectType), MY_TEAM);
	}

	public int getDashboardAccess(int userId) {
		return rolePermission(userId, null, DASHBOARD);
	}

	public int getSDRolePermission(int userId, int projectId, int permissionId) {
		return intValue("SELECT COUNT(*)" + USER_PROJECT_ROLES + "AND pm.ProjectID = :projectId AND pra.AccessValue = :permission",
				"userId", userId, "projectId", projectId, "permission", permissionId) > 0 ? 1 : 0;
	}

	public boolean getSDReadOnlyAccessPermission(int userId, int projectId, int permissionId) {
		return getSDRolePermission(userId, projectId, permissionId) == 1;
	}

	public Map<String, String> getAllowedReportsProjects(int userId, int permissionId) {
		Map<String, String> projects = new LinkedHashMap<>();
		projects("SELECT DISTINCT pm.ProjectID, pm.ProjectName" + USER_PROJECT_ROLES + "AND pra.AccessValue = :permission",
				"userId", userId, "permission", permissionId).forEach((id, name) -> projects.put(String.valueOf(id), name));
		return projects;
	}

	public List<Integer> getUserProjectRoles(int userId, int projectId) {
		return this.<Object>sql("SELECT DISTINCT pr.ProjectRoleID" + USER_PROJECT_ROLES + "AND pm.ProjectID = :projectId",
				"userId", userId, "projectId", projectId).stream().map(r -> ((Number) r).intValue()).collect(Collectors.toList());
	}

	/** The user's roles in the project other than the submitter role. */
	public List<Integer> getNonSubmitterUserRoles(int userId, int projectId) {
		return this.<Object>sql("SELECT DISTINCT pr.ProjectRoleID" + USER_PROJECT_ROLES + "AND pm.ProjectID = :projectId AND pr.RoleName <> 'Submitter'",
				"userId", userId, "projectId", projectId).stream().map(r -> ((Number) r).intValue()).collect(Collectors.toList());
	}

	/** The user's role ids in the project, comma separated ("0" when none). */
	public String getUserRoles(int userId, int projectId) {
		List<Integer> roles = getUserProjectRoles(userId, projectId);
		return roles.isEmpty() ? "0" : roles.stream().map(String::valueOf).collect(Collectors.joining(","));
	}

	// ---- tickets, fields and questionnaires

	public SdServiceReqMaster getSdServiceReqMaster(int problemId) {
		return session().get(SdServiceReqMaster.class, problemId);
	}

	/** A user may open a ticket he submitted or one of a project in which he holds a role. */
	public boolean isAccessToTicket(int userId, int problemId) {
		return intValue("SELECT COUNT(*) FROM sd_servicereqmaster t WHERE t.ProblemID = :problemId AND (t.SubmittedBy = :userId"
				+ " OR t.ProjectID IN (SELECT pm.ProjectID" + USER_PROJECT_ROLES + "))", "problemId", problemId, "userId", userId) > 0;
	}

	/** "true||state" when a role of the user may move the ticket from its state (named) to the next state, else "false||state". */
	public String getNextStateAccess(int problemId, int userId, int nextStateId) {
		String state = stringValue("SELECT s.StateName FROM sd_servicereqmaster t JOIN sd_project_states s ON s.StateID = t.StateID"
				+ " WHERE t.ProblemID = :problemId", "problemId", problemId);
		int allowed = intValue("SELECT COUNT(*) FROM sd_servicereqmaster t JOIN sd_state_transitions st ON st.ProjectID = t.ProjectID"
				+ " AND st.FromStateID = t.StateID JOIN sd_project_roles_details prd ON prd.ProjectRoleID = st.ProjectRoleID"
				+ " WHERE t.ProblemID = :problemId AND st.ToStateID = :nextStateId AND prd.UserID = :userId",
				"problemId", problemId, "nextStateId", nextStateId, "userId", userId);
		return (allowed > 0) + "||" + state;
	}

	/** "1" when the fixed fields of the project are configured for one of the roles, else "0". */
	public String getFixedFieldPermissionForRole(List<Integer> roleIds, int projectId) {
		return intValue("SELECT COUNT(*) FROM sd_fixedfields_permissions WHERE ProjectID = :projectId AND ProjectRoleID IN (:roleIds)",
				"projectId", projectId, "roleIds", roleIds) > 0 ? "1" : "0";
	}

	/** The fixed field permissions of the roles in the project, of the fields visible per the column (isVisible or isVisibleInChildCall). */
	public List<SdFixedfiledsPermissions> getFixedFieldsDetails(int projectId, List<Integer> roleIds, String visibilityColumn) {
		return bind(session().createQuery("FROM SdFixedfiledsPermissions p WHERE p.projectId = :projectId AND p.projectRoleId IN (:roleIds) AND p."
				+ visibilityColumn + " = 1", SdFixedfiledsPermissions.class), "projectId", projectId, "roleIds", roleIds).list();
	}

	public String getFieldDisplayName(int fieldId, int projectId) {
		return stringValue("SELECT DisplayName FROM sd_fixedfields WHERE FieldID = :fieldId AND ProjectID = :projectId",
				"fieldId", fieldId, "projectId", projectId);
	}

	public int getStatrState(int projectId) {
		return intValue("SELECT StateID FROM sd_project_states WHERE ProjectID = :projectId AND IsStartState = 1", "projectId", projectId);
	}

	/** The additional fields of the project set on the state for the ticket's service (0: every service). */
	public List<Integer> getChangeStateAdditionalFiledIds(int stateId, int projectId, int serviceId, int derivedField1,
			int derivedField2, int derivedField3, int subCategory, int parentId) {
		return this.<Object>sql("SELECT DISTINCT f.FieldID FROM sd_additional_fields f JOIN sd_additional_field_states s ON s.FieldID = f.FieldID"
				+ " WHERE f.ProjectID = :projectId AND s.StateID = :stateId AND f.ServiceID IN (0, :serviceId)",
				"projectId", projectId, "stateId", stateId, "serviceId", serviceId).stream().map(f -> ((Number) f).intValue())
				.collect(Collectors.toList());
	}

	/** Whether the field is shown on the state to one of the roles (role 0: every role). */
	public boolean getAdditionalFieldAccess(int fieldId, List<Integer> roleIds, int stateId, int parentId, int projectId) {
		return intValue("SELECT COUNT(*) FROM sd_additional_field_states WHERE FieldID = :fieldId AND StateID = :stateId"
				+ " AND ProjectRoleID IN (:roleIds)", "fieldId", fieldId, "stateId", stateId,
				"roleIds", roleIds.isEmpty() ? List.of(0) : java.util.stream.Stream.concat(roleIds.stream(), java.util.stream.Stream.of(0)).collect(Collectors.toList())) > 0;
	}

	public int getAdditionalFieldType(int fieldId) {
		return intValue("SELECT FieldType FROM sd_additional_fields WHERE FieldID = :fieldId", "fieldId", fieldId);
	}

	/** 1 when the field is mandatory on the state. */
	public int getAdditionalFieldAccessPermission(int fieldId, int stateId, boolean isChangeState, int permissionType) {
		return intValue("SELECT MAX(IsMandatory) FROM sd_additional_field_states WHERE FieldID = :fieldId AND StateID = :stateId",
				"fieldId", fieldId, "stateId", stateId);
	}

	public List<Object[]> getGridAdditionalFieldData(int fieldId, int problemId) {
		return sql("SELECT RowNo, Value FROM sd_additional_field_values WHERE FieldID = :fieldId AND ProblemID = :problemId ORDER BY RowNo",
				"fieldId", fieldId, "problemId", problemId);
	}

	public List<String> getAdditionalFieldData(int fieldId, int problemId) {
		return sql("SELECT Value FROM sd_additional_field_values WHERE FieldID = :fieldId AND ProblemID = :problemId ORDER BY RowNo",
				"fieldId", fieldId, "problemId", problemId);
	}

	public List<Object[]> getLimitedAdditionalFields(int projectId, String fieldId) {
		return sql("SELECT FieldID, FieldName FROM sd_additional_fields WHERE ProjectID = :projectId AND FieldID = :fieldId",
				"projectId", projectId, "fieldId", Integer.parseInt(fieldId.trim()));
	}

	/**
	 * Questionnaires of the project on the state: type 1 gives (state, questionnaire) rows for the state or every state
	 * (0), type 2 the (questionnaire, name) of every state, type 3 that of the selected state.
	 */
	public List<Object[]> getQuestionareData(String projectId, String stateId, String selectedStateId, int type) {
		if (type == 1) {
			return sql("SELECT StateID, QID FROM sd_questionnaire WHERE ProjectID = :projectId AND StateID IN (0, :stateId) ORDER BY StateID",
					"projectId", projectId, "stateId", stateId);
		}
		return sql("SELECT QID, QName FROM sd_questionnaire WHERE ProjectID = :projectId AND StateID = :stateId",
				"projectId", projectId, "stateId", type == 2 ? "0" : selectedStateId);
	}

	public List<Object[]> getQuestionareDataOptions(String sql) {
		return sql(sql);
	}

	public int getQuestionareMandatoryFlag(String questionId) {
		return intValue("SELECT IsMandatory FROM sd_questionnaire_questions WHERE QuestionID = :questionId", "questionId", questionId);
	}

	public Object getQuestionareOptionsSelectedData(String questionnaireId, String questionId, String problemId) {
		return first("SELECT Answer FROM sd_questionnaire_answers WHERE QID = :qid AND QuestionID = :questionId AND ProblemID = :problemId",
				"qid", questionnaireId, "questionId", questionId, "problemId", problemId);
	}

	/** 1 when the survey was sent to the user. */
	public int getSurveyAccess(int surveyId, int userId, HttpSession session) {
		return intValue("SELECT COUNT(*) FROM sd_survey_users WHERE SurveyID = :surveyId AND UserID = :userId",
				"surveyId", surveyId, "userId", userId) > 0 ? 1 : 0;
	}

	// ---- sites, customers and servers

	public Integer getSiteIdWithLimit() {
		Object siteId = first("SELECT SiteID FROM sitemaster WHERE Status = 0 ORDER BY SiteID");
		return siteId == null ? null : ((Number) siteId).intValue();
	}

	public String getProbeURL(int siteId) {
		return stringValue("SELECT ProbeURL FROM sitemaster WHERE SiteID = :siteId AND ProbeURL IS NOT NULL", "siteId", siteId);
	}

	public CustomerMaster getCustomerDetailsWithLimit() {
		return session().createQuery("FROM CustomerMaster c ORDER BY c.customerId", CustomerMaster.class).setMaxResults(1).uniqueResult();
	}

	public List<ReportServerUrlDetails> getReportingServerRegistrationDetails() {
		return session().createQuery("FROM ReportServerUrlDetails r ORDER BY r.id", ReportServerUrlDetails.class).list();
	}

	// ---- query helpers

	@SuppressWarnings("unchecked")
	public <T> List<T> getListFromHqlQuery(String hql, Map<String, Object> params) {
		return (List<T>) bind(session().createQuery(hql), pairs(params)).list();
	}

	/** @return the rows of the SQL query, null when there are none */
	public <T> List<T> getListFromNativeQuery(String sql, Map<String, Object> params) {
		List<T> rows = sql(sql, pairs(params));
		return rows.isEmpty() ? null : rows;
	}

	public Object getUniqueValueFromHQLQuery(String hql, Map<String, Object> params) {
		List<Object> values = getListFromHqlQuery(hql, params);
		return values.isEmpty() ? null : values.get(0);
	}

	/** Runs the HQL with the values bound to its positional parameters ?1, ?2, ... */
	@SuppressWarnings("unchecked")
	public List<Object[]> getValuesFromHQLQuery(String hql, String[] values) {
		Query<Object[]> query = session().createQuery(hql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i + 1, values[i]);
		}
		return query.list();
	}

	public Object getValueFromQuery(String sql, String[] names, String[] values) {
		Object[] namesAndValues = new Object[names.length * 2];
		for (int i = 0; i < names.length; i++) {
			namesAndValues[2 * i] = names[i];
			namesAndValues[2 * i + 1] = values[i];
		}
		return first(sql, namesAndValues);
	}

	/** The (key, value) rows of a two-column SQL query, in their order. */
	public Map<Integer, String> getMap(String sql, Map<String, Object> params) {
		return projects(sql, pairs(params));
	}
}
