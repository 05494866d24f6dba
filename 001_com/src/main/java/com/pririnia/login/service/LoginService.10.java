package com.pririnia.login.service;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.Sapphire;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	private String className = this.getClass().getName();

	private SessionFactory sessionFactory;

	private LoginDAO loginDao;

	private ServletContext servletContext;

	private IConfigSettingService configSettingService;

	public void setSessionValue(HttpSession session, String sessionID, Object sessionValue) {
		LOGGER.trace("{} Executing setSessionValue method", className);
		LOGGER.trace("{} Setting session for the session id '{}' ", className, sessionID);
		long startTime = System.currentTimeMillis();
		if (session.getAttribute(sessionID) != null) {
			session.removeAttribute(sessionID);
		}
		session.setAttribute(sessionID, sessionValue);
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'setSessionValue' method is {} milliseconds", className, timeTaken);
	}

	private void setProjectInSession(Map<Integer, String> projectList, String accessName, String projectVariable,
			int defaultProjectId, HttpSession session) {
		if (!projectList.isEmpty()) {
			setSessionValue(session, accessName, "1");
			String selectedProject;
			if (projectList.containsKey(defaultProjectId)) {
				selectedProject = defaultProjectId + "";
			} else {
				selectedProject = getFirstValue(projectList) + "";
			}
			if (!selectedProject.equals("0")) {
				setSessionValue(session, projectVariable, selectedProject);
			}
		}
	}

	private void setLoginDataServiceDesk(int loggedInUserId, int allowCMDB, int isMyAssetDisplay, HttpSession session) {
		try {
			LOGGER.trace("{} Executing setLoginDataServiceDesk method",className);
			LOGGER.debug("{} Setting Login data for Service Desk ", className);
			long starTime = System.currentTimeMillis();
			String tenantName = (String) session.getAttribute("TELANTNAME");

			Map<Integer, String> allowedIncidentProjectList = loginDao.getOrderedAllowedITILProjects(loggedInUserId, "1");
			Map<Integer, String> allowedProblemProjectList = loginDao.getOrderedAllowedITILProjects(loggedInUserId, "2");
			Map<Integer, String> allowedChangeProjectList = loginDao.getOrderedAllowedITILProjects(loggedInUserId, "3");
			Map<Integer, String> allowedRequestProjectList = loginDao.getOrderedAllowedITILProjects(loggedInUserId, "4");
			Map<Integer, String> allowedProjectList = loginDao.getAllowedProjects(loggedInUserId);
			int defaultProjectID = loginDao.getDefaultprojectId(loggedInUserId);
			session.setAttribute("DefaultProject", defaultProjectID);
			setSessionValue(session, "ALLOWED_PROJECTS" + loggedInUserId, allowedProjectList);
			setSessionValue(session, "allowedIncidentProjectList", allowedIncidentProjectList);
			setSessionValue(session, "allowedProblemProjectList", allowedProblemProjectList);
			setSessionValue(session, "allowedChangeProjectList", allowedChangeProjectList);
			setSessionValue(session, "allowedRequestProjectList", allowedRequestProjectList);

			setSessionValue(session, "UserAllowedProjectList", allowedProjectList.size());
			int adminOrmanager =SapUtil.isProjectAdminOrManager(loggedInUserId, sessionFactory);
			setSessionValue(session, "SDPROJECTADMIN", adminOrmanager);
			if (allowedProjectList.size() > 1) {
				setSessionValue(session, "PROJECTSSUMMARY", "1");
			}

			setSDReportAccessInSession(loggedInUserId, session);

			setProjectInSession(allowedIncidentProjectList, "INCIDENTACCESS", "SELECTEDPROJECT_INCIDENT",
					defaultProjectID, session);
			setProjectInSession(allowedProblemProjectList, "PROBLEMACCESS", "SELECTEDPROJECT_PROBLEM",
					defaultProjectID, session);
			setProjectInSession(allowedChangeProjectList, "CHANGEACCESS", "SELECTEDPROJECT_CHANGE",
					defaultProjectID, session);
			setProjectInSession(allowedRequestProjectList, "REQUESTACCESS", "SELECTEDPROJECT_REQUEST",
					defaultProjectID, session);
			

			Map<String, String> serviceRequest = new HashMap<>(5);
			Map<String, String> incident = new HashMap<>(5);
			Map<String, String> problem = new HashMap<>(5);
			Map<String, String> change = new HashMap<>(5);

			serviceRequest.put("ALL_SERVICEREQUESTACCESS_ENABLED", "" + loginDao.allRequestsAccess(loggedInUserId, 4, tenantName));
			serviceRequest.put("WORKGROUP_SERVICEREQUESTACCESS_ENABLED", "" + loginDao.getMyWorkgroupAccess(loggedInUserId, 4));
			serviceRequest.put("SLA_SERVICEREQUESTACCESS_ENABLED", "" + loginDao.getSLAAccess(loggedInUserId, 4));
			serviceRequest.put("EMAIL_SERVICEREQUESTACCESS_ENABLED", "" + loginDao.getIsTechnician(loggedInUserId, 4));
			serviceRequest.put("MYTEAM_SERVICEREQUESTACCESS_ENABLED", "" + loginDao.getMyTeamRecordsAccess(loggedInUserId, 4));

			incident.put("ALL_INCIDENTACCESS_ENABLED", "" + loginDao.allRequestsAccess(loggedInUserId, 1, tenantName));
			incident.put("WORKGROUP_INCIDENTACCESS_ENABLED", "" + loginDao.getMyWorkgroupAccess(loggedInUserId, 1));
			incident.put("SLA_INCIDENTACCESS_ENABLED", "" + loginDao.getSLAAccess(loggedInUserId, 1));
			incident.put("EMAIL_INCIDENTACCESS_ENABLED", "" + loginDao.getIsTechnician(loggedInUserId, 1));
			incident.put("MYTEAM_INCIDENTACCESS_ENABLED", "" + loginDao.getMyTeamRecordsAccess(loggedInUserId, 1));

			problem.put("ALL_PROBLEMACCESS_ENABLED", "" + loginDao.allRequestsAccess(loggedInUserId, 2, tenantName));
			problem.put("WORKGROUP_PROBLEMACCESS_ENABLED", "" + loginDao.getMyWorkgroupAccess(loggedInUserId, 2));
			problem.put("SLA_PROBLEMACCESS_ENABLED", "" + loginDao.getSLAAccess(loggedInUserId, 2));
			problem.put("EMAIL_PROBLEMACCESS_ENABLED", "" + loginDao.getIsTechnician(loggedInUserId, 2));
			problem.put("MYTEAM_PROBLEMACCESS_ENABLED", "" + loginDao.getMyTeamRecordsAccess(loggedInUserId, 2));

			change.put("ALL_CHANGEACCESS_ENABLED", "" + loginDao.allRequestsAccess(loggedInUserId, 3, tenantName));
			change.put("WORKGROUP_CHANGEACCESS_ENABLED", "" + loginDao.getMyWorkgroupAccess(loggedInUserId, 3));
			change.put("SLA_CHANGEACCESS_ENABLED", "" + loginDao.getSLAAccess(loggedInUserId, 3));
			change.put("EMAIL_CHANGEACCESS_ENABLED", "" + loginDao.getIsTechnician(loggedInUserId, 3));
			change.put("MYTEAM_CHANGEACCESS_ENABLED", "" + loginDao.getMyTeamRecordsAccess(loggedInUserId, 3));

			setSessionValue(session, "SERVICEREQUEST_MENU", serviceRequest);
			setSessionValue(session, "INCIDENT_MENU", incident);
			setSessionValue(session, "PROBLEM_MENU", problem);
			setSessionValue(session, "CHANGE_MENU", change);

			setSessionValue(session, "IS_DASHBOARDACCESS_ENABLED", "" + loginDao.getDashboardAccess(loggedInUserId));

			Map<String, Map> sdAdditionalHeader = new HashMap<>();
			Map<String, Map> sdAdditionalSubHeader = new HashMap<>();
			int headerCount = 0;
			int subheaderCount = 0;
			List<Object[]>  getSdMenuHeader = loginDao.getValuesFromHQLQuery(" SELECT sm.menuId, sm.menuName, sm.link, sm.newTab FROM SdMenunames sm WHERE sm.type = 2 and sm.status = 0 ", new String[] {});
			if (getSdMenuHeader != null) {
				for (Object[] sdMenusHeader : getSdMenuHeader) {
					Map<String, String> menuDetailsMap = new HashMap<>(4);
					headerCount++;
					menuDetailsMap.put("ID", sdMenusHeader[0].toString());
					menuDetailsMap.put("HeaderName", sdMenusHeader[1].toString());
					menuDetailsMap.put("Link", sdMenusHeader[2].toString());
					menuDetailsMap.put("NewTab", sdMenusHeader[3].toString());
					sdAdditionalHeader.put("HEADERDETAILS" + (headerCount), menuDetailsMap);
				}
			}

			List<Object[]>  getSdMenuSubHeader = loginDao.getValuesFromHQLQuery(" SELECT  sm.menuId, sm.parentId, sm.menuName, sm.link, sm.newTab FROM SdMenunames sm WHERE sm.type = 3 and sm.status = 0 ",
																			new String[] {});
			if (getSdMenuSubHeader != null) {
				for (Object[] sdMenusSubHeader : getSdMenuSubHeader) {
					Map<String, String> sdHeaderDetails = new HashMap<>(5);
					subheaderCount++;
					sdHeaderDetails.put("DetailID", sdMenusSubHeader[0].toString());
					sdHeaderDetails.put("ID", sdMenusSubHeader[1].toString());
					sdHeaderDetails.put("Sub_Headername", sdMenusSubHeader[2].toString());
					sdHeaderDetails.put("Link", sdMenusSubHeader[3].toString());
					sdHeaderDetails.put("NewTab", sdMenusSubHeader[4].toString());
					sdAdditionalSubHeader.put("SUB_HEADERDETAILS" + (subheaderCount), sdHeaderDetails);
				}
			}

			setSessionValue(session, "ADDITIONAL_HEADERDETAILS", sdAdditionalHeader);
			setSessionValue(session, "ADDITIONAL_SUBHEADERDETAILS", sdAdditionalSubHeader);

			boolean isMyAssetIsInMenu = allowCMDB == 1;
			ArrayList allocatedAssetsHostName = new ArrayList<>();
			if (!isMyAssetIsInMenu && isMyAssetDisplay == 1) {
				if (session.getAttribute("ASSETS_ALLOCATED_TO_USERS") != null) {
					allocatedAssetsHostName = (ArrayList) session.getAttribute("ASSETS_ALLOCATED_TO_USERS");
				}
			}
			if (defaultProjectID != 0) {
				setSessionValue(session, "DEFAULTUSERPROJECT", defaultProjectID + "");
			} else {
				defaultProjectID = getFirstValue(allowedProjectList);
				setSessionValue(session, "DEFAULTUSERPROJECT", defaultProjectID + "");
			}
			setSdDefaultHome(session, !allocatedAssetsHostName.isEmpty(), loggedInUserId, tenantName);
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - starTime;
			LOGGER.trace("{} Time taken while executing 'setLoginDataServiceDesk method' is {} milliseconds", className, timeTaken);

		}catch(Exception ex) {
			LOGGER.error("Exception occurred in LoginService(setLoginDataServiceDesk) " + ex.getMessage(), ex);
		}
	}

	private String determineSdDefaultHomePage(int loggedInUserId) {
		Map<String, Object> params = new HashMap<>(1);
		params.put("userId", loggedInUserId);
		Integer getDefaultSdHomePage = (Integer) loginDao.getUniqueValueFromHQLQuery(" SELECT srml.defaultSdhomePage FROM ServiceReqMasterLookup srml WHERE srml.userDetails.userId = :userId",params);
		String defaultHomePage = ((getDefaultSdHomePage != null) ? String.valueOf(getDefaultSdHomePage) : "0");
		if (defaultHomePage.equals("0")) {
			defaultHomePage = configSettingService.findBySettingKey("SERVICEDESK_DEFAULT_HOME_PAGE");
		}
		return defaultHomePage;
	}

	private String determineSdHome(String projectType, String defaultHome) {
		String suffix = "2".equals(defaultHome) ? "mybreq":"subreq";
		return switch (projectType) {
			case "1" -> "subModule=sub_menu_sd_inc_" + suffix;
			case "2" -> "subModule=sub_menu_sd_prob_" + suffix;
			case "3" -> "subModule=sub_menu_sd_change_" + suffix;
			case "4" -> "subModule=sub_menu_sd_req_" + suffix;
			default -> "module=main_menu_sd_home";
		};
	}

	private String determineSubModule(String defaultHomePage, String projectType, int isServiceCatalogueAccess, boolean hasAssetData) {
		String HOME_MODULE = "module=main_menu_sd_home";

		return switch (defaultHomePage) {
			case "1" -> HOME_MODULE;
			case "2", "3" -> {
				yield determineSdHome(projectType, defaultHomePage);
			}
			case "4" -> "subModule=sub_menu_sd_sercat";
			case "5" -> "subModule=sub_menu_sd_kb_solu";
			case "6" -> "subModule=sub_menu_sd_repository";
			case "7" -> hasAssetData ? "module=main_menu_cmdb&isSD=yes&myasset=yes" : HOME_MODULE;
			case "8" -> isServiceCatalogueAccess == 1 ? "subModule=sub_menu_sd_servicecatalog" : HOME_MODULE;
			default -> HOME_MODULE;
		};
	}

	private void setSdDefaultHome(HttpSession session, boolean hasAssetData, int loggedInUserId, String tenantName) {
		String defaultHomePage = determineSdDefaultHomePage(loggedInUserId);
		int isServiceCatalogueAccess = (Integer) Sapphire.applicationScope
				.getAttribute(tenantName + "_SD_SERVICE_CATALOGUE");
		String projectType = getProjectType(session);
		String subModule = determineSubModule(defaultHomePage, projectType, isServiceCatalogueAccess, hasAssetData);
		setSessionValue(session, "DEFAULT_SERVICEDESK_HOMEPAGE", subModule);

	}

	private String getProjectType(HttpSession session) {
		String projectType = "1";
		if (session.getAttribute("DEFAULTUSERPROJECT") != null) {
			projectType = loginDao.getProjectType(Integer.parseInt((String) session.getAttribute("DEFAULTUSERPROJECT")));
		}
		return projectType;
	}

	private void setSDReportAccessInSession(int loggedInUserId, HttpSession session) {
		Map<String,String> allowedInbuiltReportsProjectList = loginDao.getAllowedReportsProjects(loggedInUserId, 13);
		Map<String, String> allowedScheduleReportsProjectList = loginDao.getAllowedReportsProjects(loggedInUserId, 14);
		Map<String, String> allowedCustomReportsProjectList = loginDao.getAllowedReportsProjects(loggedInUserId, 15);
		if (!allowedInbuiltReportsProjectList.isEmpty()) {
			setSessionValue(session, "INBUILTREPORTSTABACCESS", "1");
		}
		if (!allowedScheduleReportsProjectList.isEmpty()) {
			setSessionValue(session, "SCHEDULEREPORTSTABACCESS", "1");
			session.setAttribute("OFFLINEREPORTSTABACCESS", "1");
		}
		if (!allowedCustomReportsProjectList.isEmpty()) {
			setSessionValue(session, "CUSTOMREPORTSTABACCESS", "1");
		}
	}
	private int getDefaultCMSHomepage(String userName) {
		return Optional.ofNullable((Integer) loginDao.getValueFromQuery("select DefaultCMDBhomepage from servicereqmaster_lookup where username = :userName ", new String[] { "userName" }, new String[] { userName })).orElse(0);
	}

	private Integer getFirstValue(Map<Integer, String> map) {
		Optional<Map.Entry<Integer, String>> entry = map.entrySet().stream().findFirst();
		if (entry.isPresent()) {
			return entry.get().getKey();
		}
		return 0;
	}
	private int checkIfHomepageIsVisible(Map<String, Object> params, int defaultCMDBHomepage) {
		params.put("sno", defaultCMDBHomepage);
		Integer isVisible = (Integer) loginDao.getUniqueValueFromHQLQuery(" SELECT dho.isVisible FROM DefaultHomepageOptions dho WHERE dho.sno = :sno ",params);
		if (isVisible != null && isVisible.equals(0)) {
			defaultCMDBHomepage = 0;
		}
		return defaultCMDBHomepage == 0 ? getFallbackDefaultHomepage(params) : defaultCMDBHomepage;
	}
	private int getFallbackDefaultHomepage(Map<String, Object> params) {
		int defaultCMDBHomepage = NumberUtils.toInt(configSettingService.findBySettingKey("CMDB_DEFAULT_HOME_PAGE"));
		params.put("sno", defaultCMDBHomepage);
		Integer cmdbDefaultHomepageIsVisible = (Integer) loginDao.getUniqueValueFromHQLQuery(" SELECT dho.isVisible FROM DefaultHomepageOptions dho WHERE dho.sno = :sno ",params);
		return (cmdbDefaultHomepageIsVisible != null && cmdbDefaultHomepageIsVisible.equals(0)) ? 1 : defaultCMDBHomepage;
	}

	private String getCMDModule(int defaultCMDBHomepage,String telantName) {
		String assetRecon = (String) servletContext.getAttribute(telantName + "_RECON_VISIBILITY");
		String treeVisible = (String) servletContext.getAttribute(telantName + "_TREE_VISIBILITY");
		Map<Integer, String> homePageMap = new HashMap<>();
		homePageMap.put(1, "subModule=main_menu_Asset_Dash");
		homePageMap.put(2, "subModule=main_menu_Contract_Dash");
		homePageMap.put(3, "subModule=main_menu_CI_Dash");
		homePageMap.put(4, "subModule=main_menu_MyAsset");
		homePageMap.put(6, "subModule=main_menu_Asset_List");
		homePageMap.put(7, "subModule=main_menu_Contract_List");
		homePageMap.put(8, "subModule=main_menu_CI_List");

		// Tree view (5) and asset reconciliation (9) depend on tenant visibility settings
		if (defaultCMDBHomepage == 5 && "1".equals(treeVisible)) {
			return "subModule=main_menu_Tree_View";
		} else if (defaultCMDBHomepage == 9 && "1".equals(assetRecon)) {
			return "subModule=main_menu_Asset_Reconcilation";
		} else {
			return homePageMap.getOrDefault(defaultCMDBHomepage, "module=main_menu_cmdb");
		}
	}

}
