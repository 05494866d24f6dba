package com.pririnia.login.service;
import com.pririnia.bsm.service.ProductHealthScheduler;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.itsm.mailrouting.model.UserMgmtMaster;
import com.pririnia.license.License;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import com.mivivik.web.i18n.SapphireI18nUtil;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;
import org.xnap.commons.i18n.I18n;
import sapphire.reports.Sapphire;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface   {
	
	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
	
	private String className=this.getClass().getName();
	
	
	private SessionFactory sessionFactory;
	
	private LoginDAO loginDao;
	
	
	private ServletContext servletContext;
	
	private IConfigSettingService configSettingService;
	
	private void setScreenWidth(HttpSession session, HttpServletRequest request) {
		if (session.getAttribute("SCREENWIDTH") == null) {
			int screenWidth = (request.getParameter("screenWidth") == null) ? 1366
					: NumberUtils.toInt(request.getParameter("screenWidth"), 1366);
			if (screenWidth <= 0) {
				screenWidth = 1366;
			}

			LOGGER.debug("{} Setting Screen width to {} ", this.className, screenWidth);

			
			setSessionValue(session, "SCREENWIDTH", screenWidth + "");
		}
	}
	
	private void updateUserLoginTime(HttpSession session, UserMgmtMaster userMgmtMaster) {
		Date lastLoginTime = userMgmtMaster.getLastLoginTime() == null ? new Date() : userMgmtMaster.getRecentLoginTime();
		userMgmtMaster.setLastLoginTime(lastLoginTime);
		userMgmtMaster.setRecentLoginTime(new Date());
		setSessionValue(session, "LAST_LOGIN_TIME", lastLoginTime);
	}
	
	
	private void processUserStorageData(HttpSession session, int isInbuiltAccount,
			UserDetails loginUser, int itsmEnabled) {
		
		int passwordResetEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("ALLOW_USER_PASSWD_CHANGE"));
		LOGGER.debug("{} Resetting the Password from preference is {}", this.className,
				(passwordResetEnabled == 1) ? "Enabled" : "Disabled");
		setSessionValue(session, "PASSWORD_ALLOWED", "" + passwordResetEnabled);
		
		int catalogEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("SERVICEDESK_SERVICE_CATALOG_ENABLE"));
		LOGGER.debug("{} Service Desk Catalog is {}", this.className,
					(catalogEnabled == 1) ? "Enabled" : "Disabled");
		setSessionValue(session, "DISABLE_SERVICE_CATELOG", "" + catalogEnabled);
		
		setSessionValue(session, "IS_INBUILT_ACCOUNT", Integer.toString(isInbuiltAccount));
		
		// Service desk email request feature is read from the settings on each call
		int emailRequestFeature=NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_SERVICEDESK_EMAIL_REQUEST_FEATURE"));
		
		LOGGER.debug("{} Service Desk email Request feature is {}",this.className,(emailRequestFeature == 1) ? "Enabled" : "Disabled");
		
			
		setSessionValue(session, "IS_EMAILFEATURE_ENALED", (emailRequestFeature+""));
		
		int isSMSToRecordFeatureEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("SMS_TO_TICKET_FEATURE"));
		LOGGER.debug("{} Service Desk SMS to record feature is {}",this.className,(isSMSToRecordFeatureEnabled == 1) ? "Enabled" : "Disabled");
		
		
		setSessionValue(session, "IS_SMSTORECORDFEATURE_ENALED", (isSMSToRecordFeatureEnabled+""));
		
		int emailorSMSEnabled = (emailRequestFeature == 1 || isSMSToRecordFeatureEnabled == 1) ? 1 : 0;
		setSessionValue(session, "isEmailorSMSEnabled", emailorSMSEnabled);
		
		int installType = ProductHealthScheduler.installType;
		setSessionValue(session, "SIMS_INSTALL_TYPE", installType + "");
		
		List<Integer> accessList = loginUser.getGroupdetails().stream()
		.map(groupdetail -> groupdetail.getId().getGroupId()).toList();
		int masterAdminFlag = accessList.contains(Integer.valueOf(1)) ? 1 : 0;

		setSessionValue(session, "USERACCESSLIST", accessList);
		setSessionValue(session, "MASTER_ADMIN_ACCESS", masterAdminFlag);
		
		String accessid = getPrivileges(itsmEnabled, loginUser.getUserId(), accessList);
		
		setAccessNodes(session, accessid , masterAdminFlag);

		
	}

	private void processUserSessionData(HttpSession session, UserDetails loginUser, UserMgmtMaster userMgmtMaster) {
		String userFullName = userMgmtMaster.getFullName();
		String email = (userMgmtMaster.getEmailAddress().isEmpty()) ? "--" : userMgmtMaster.getEmailAddress();
		String cellNo = (userMgmtMaster.getCellNo().isEmpty()) ? "--" : userMgmtMaster.getCellNo();
		String profilePicture = userMgmtMaster.getProfilePicture();

		int locationId = userMgmtMaster.getLocationId();
		int departmentId = userMgmtMaster.getDepartmentId();
		String userName = loginUser.getUserName();
		
		LOGGER.debug("{} Setting session for user:{}  ", this.className,  userName);
		
		settingTheReportingServerProperties(loginUser, userName, session);
		setSessionValue(session, "login", userName);
		setSessionValue(session, "LOGGEDUSERID", (loginUser.getUserId() + ""));
		setSessionValue(session, "LOGGEDUSERFULLNAME", userFullName);
		setSessionValue(session, "USERINITIALS", getInitials(userFullName));
		setSessionValue(session, "USEREMAIL", email);
		setSessionValue(session, "USERPHONE", cellNo);
		setSessionValue(session, "USERLOCATION", locationId);
		setSessionValue(session, "USERDEPARTMENT", departmentId);
		
		if (profilePicture != null && !profilePicture.isEmpty()) {
			setSessionValue(session, "UserImageName",
					URLEncoder.encode(profilePicture, StandardCharsets.UTF_8).replace("+", "%20"));
		}
		setLoginDataI18N(loginUser.getUserId(), userName, session);
		setSessionValue(session, "announcementSession", "1");
		setLoginDataSessionTimeOut(session);
		String isServer = (Sapphire.isServer) ? "1" : "0";
		String siteID = "1";
		setSessionValue(session, "ISSERVER", isServer);
		setCustomerFolder(session);
		setSiteId(session, isServer, siteID);

		setSessionValue(session, "MyAssetTab", 0);
		setSessionValue(session, "ALLOW_PERFORMANCE_TAB", loginDao.checkUserMgmt(loginUser.getUserId(), "Performance"));
		setSessionValue(session, "ALLOW_Inventory_TAB", loginDao.checkUserMgmt(loginUser.getUserId(), "Inventory"));
	}
	
	private UserMgmtMaster getUserMgmtMaster(UserDetails loginUser) {
		Set<UserMgmtMaster> ummSet = loginUser.getUserMgmtMasters();
		Optional<UserMgmtMaster> umO = ummSet.stream().findFirst();

		if (umO.isEmpty())
			throw new IllegalArgumentException("unable to find user mgmt_master details");

		return umO.get();
	}
	
	
	private void setPaginationCount(HttpSession session) {
		int paginationCount = NumberUtils.toInt(configSettingService.findBySettingKey("DEFAULT_PAGINATION_DISPLAY_COUNT"));

		if (paginationCount <= 0) {
			paginationCount = 15;
		}
		setSessionValue(session, "LISTINGPAGE_PAGINATION_COUNT", paginationCount + "");

		// New UI pagination count is rounded to the nearest multiple of 10
		int newUIPaginationCount = Math.round(paginationCount / 10f) * 10;
		setSessionValue(session, "NEWUI_PAGINATION_COUNT", newUIPaginationCount + "");
	}
	
	
	private void setForcePasswordChange(HttpSession session, UserDetails loginUser) {
		// Check if force password change is enabled.

		int forceChangePwd = NumberUtils.toInt(configSettingService.findBySettingKey("FORCE_CHANGE_PWD_TO_FIRST_LOGGED_USER"));
		int forceChangePwdType = NumberUtils.toInt(configSettingService.findBySettingKey("FORCE_CHANGE_PWD_TO_FIRST_LOGGED_USER_TYPE"));
		
		LOGGER.debug("{} Forced Changing Password for first Login is  {}",
												this.className,
												(forceChangePwd == 1) ? "Enabled" : "Disabled");

		LOGGER.debug("{} Forced Changing Password for first Login for the User type: {}",
												this.className,
												(forceChangePwdType == 1) ? "DB Users"
														: ((forceChangePwdType == 2) ? "AD Users" : "All Users"));

		if (forceChangePwd == 1 && loginUser.getIsFirstLogIn() == 0) {

			int isADUser = 1;
			if (loginUser.getDomainName() == null || loginUser.getDomainName().trim().isEmpty())
				isADUser = 0;

			boolean changeUserPwd = (forceChangePwdType != 0 || isADUser != 1)
					&& (forceChangePwdType != 1 || isADUser != 0);

			if (changeUserPwd) {
				// Direct to change password first.
				setSessionValue(session, "REDIRECT_CHANGE_USER_PWD", 1);
			}
		}
	
	}
	
	private void setUserAccessModules(HttpSession session, int loggedInUserId) {
		StringBuilder builder = new StringBuilder();

		Set<String> accessSet = loginDao.checkSettingAccess(loggedInUserId);
		for (int i = 1; i <= 9; i++) {
			if (accessSet.contains(i + "")) {
				if (!builder.isEmpty())
					builder.append(",");

				builder.append(i);
			}
		}
		setSessionValue(session, "USER_SETTING_ACCESS", builder.toString());
	}
	
	private void setAssetItsmData(HttpSession session, int loggedInUserId, String telantName, String userName) {
		String myModuleView = loginDao.getModuleViewData(loggedInUserId);

		setSessionValue(session, "LOGGEDUSERMODULEVIEW", myModuleView);

		int allowCMDB = SapUtil.getUserPrivilegeCheck(loggedInUserId, "Asset Management", sessionFactory);
		setSessionValue(session, "ALLOW_Asset_Management_TAB", allowCMDB);
				
		setSessionValue(session, "CMDB", allowCMDB);

		int isMyAssetDisplay = SapUtil.getUserPrivilegeCheck(loggedInUserId, "My Asset", sessionFactory);
		
		if (isMyAssetDisplay == 1) {
			
			ArrayList<String> allocatedAssetsHostName = new ArrayList<String>();
			Map<String, Object> paarams = new HashMap<>();
			paarams.put("userId", loggedInUserId);
			
			List getAssetNumber = loginDao.getListFromNativeQuery("select AssetNumber from assetmaster where status=0 and IsArchived=0 and UserID = :userId", paarams);
			int numberOfAssetsAllocated = 1;
			
			if (getAssetNumber != null) {
					allocatedAssetsHostName.add(String.valueOf(numberOfAssetsAllocated));
			}
			
			setSessionValue(session, "ASSETS_ALLOCATED_TO_USERS", allocatedAssetsHostName);
				
			String myassetVisible = (String) servletContext.getAttribute(telantName + "_MYASSET_VISIBILITY");
			if ("1".equals(myassetVisible) && !allocatedAssetsHostName.isEmpty()) {
				setSessionValue(session, "MyAssetTab", 1);
			}
		}
		
		//get ServiceDesk data
		setLoginDataServiceDesk(loggedInUserId, allowCMDB, isMyAssetDisplay, session);
		if (allowCMDB == 1) {
			setLoginDataCMDB(userName, session);
		}
		//to set Service Desk accessible ProjectId flag in session
		int accessibleProjectId = 0;
		Map<String, Object> params = new HashMap<>(1);
		params.put("userId", loggedInUserId);
		List<Integer> getProjectIds = loginDao.getListFromHqlQuery(" SELECT s.projectId FROM SdProjectMaster s, SdProjectRoles sp, SdProjectRolesDetails spd WHERE s.projectId = sp.sdProjectMaster.projectId and sp.projectRoleId = spd.sdProjectRoles.projectRoleId and s.status = 0 and spd.userId = :userId", params);
		for (Integer obj : getProjectIds) {
			if (loginDao.getSDRolePermission(loggedInUserId, obj,26) == 1) {
				accessibleProjectId = 1;
				break;
			}
		}
		setSessionValue(session, "SD_ACCESSIBLE_PROJECTID", accessibleProjectId);
		/*Start: Login/Logout if Technician*/
		setSetSignInOrSignOutIfTechnician(session, 1, loggedInUserId);
		/*End: Login/Logout if Technician*/
	}
	
	private void setLicenseExpiry(HttpSession session, int installType) {
		setSessionValue(session, "LICENSEEXPDATE", "");

		if (installType != 3) {
			String consolePath = (String) session.getAttribute("FILE_PATH");
			int strisRegistered = License.getLicenceType(consolePath);

			if (strisRegistered == 1) {
				String strExprDate = License.getExpireDate(consolePath);

				if (strExprDate != null && !strExprDate.equalsIgnoreCase("-1")) {
					setSessionValue(session, "LICENSEEXPDATE","Evaluation period expires on " + strExprDate);

				}
			}
		}
	
	}

	private void setAccessNodes(HttpSession session, String accessid, int masterAdminFlag) {
		setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","1");
		String tempAccessNodes="";
		int checkFlag=0;
		if(accessid.contains("Approval Manager") && !(accessid.contains("Fault") || accessid.contains("Performance") || accessid.contains("Security") || accessid.contains("Asset Life Cycle") || accessid.contains("Reports") || accessid.contains("Settings"))) {
			setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","2");
			checkFlag=1;
		}
		if(checkFlag==0) {
			if(tempAccessNodes.equalsIgnoreCase(accessid)) {
				setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","2");
			}
			else {
				List<String> getTempAccessNodesForAccessId5 = loginDao.getListFromHqlQuery(" SELECT umd.accessNodes FROM UserMgmtDetails umd WHERE umd.accessId = 5 ",null);
				if (getTempAccessNodesForAccessId5 != null) {
					tempAccessNodes = String.join("|", getTempAccessNodesForAccessId5); 
				}
				if(tempAccessNodes.equalsIgnoreCase(accessid)) {
					setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","5");
				}
			}
		}

		// set USERACCESSNODES to session
		setSessionValue(session, "USERACCESSNODES", accessid);

		// set USERACCESSID to session
		accessid = determineAccessId(accessid, masterAdminFlag);

		setSessionValue(session, "USERACCESSID", accessid);
	}

	private static String determineAccessId(String accessid, int masterAdminFlag) {

		if (accessid.trim().equalsIgnoreCase("Service Desk User")) {
			accessid = "5";

		} else if (masterAdminFlag == 1) {
			accessid = "1";

		} else if (accessid.trim().contains("Service Desk Admin")) {
			accessid = "2";
		}

		else {
			accessid = "5";
		}
		return accessid;
	}
	
	private String getPrivileges(int itsmEnabled, int loggedInUserId, List<Integer> accessList) {
		String priviliges="";
		List<String> getAccessNodes = loginDao.getAccessNodesForLoggedInUser(accessList);

		if (getAccessNodes != null && !getAccessNodes.isEmpty()) {
			priviliges = String.join("|", getAccessNodes); 
		}

		if (itsmEnabled == 1 || itsmEnabled == 3) {
			Map<String, Object> params = new HashMap<>();
			params.put("userId", loggedInUserId);
			List<String> getPrivilegeAccess = loginDao.getListFromNativeQuery("SELECT DISTINCT privilege_name FROM privilege_master pm INNER JOIN privilege_details pd ON pm.privilegeid=pd.privilegeid INNER JOIN groupdetail gd ON gd.groupid=pd.groupid WHERE gd.UserID=:userId", params);

			if (getPrivilegeAccess != null && !getPrivilegeAccess.isEmpty()) {
				return (priviliges + "|" + String.join("|", getPrivilegeAccess));
			}
		}
		
		return priviliges;
	}


	private void setSiteId(HttpSession session, String isServer, String siteID) {
		if (isServer.equalsIgnoreCase("0")) {
			setSessionValue(session, "SITEID", siteID);
		} else {
		
			Integer getSiteId = loginDao.getSiteIdWithLimit();
			if (getSiteId != null) {
				siteID = String.valueOf(getSiteId);
				setSessionValue(session, "SITEID", siteID);
			}
		}
	}
	
	private void setCustomerFolder(HttpSession session) {
		if (Sapphire.isServer) {
			String tenantName = (String) session.getAttribute("TELANTNAME");
			setSessionValue(session, "CUSTOMERFOLDER", tenantName + "/");
		} else {
			setSessionValue(session, "CUSTOMERFOLDER", "");
		}
	}
	
	private void setHidePassword(HttpSession session, UserDetails loginUser, CustomAuthenticationUser customUser) throws Exception {

		if (customUser.isSamlUser()) {
			setSessionValue(session, "SAMLGLOBALLOGOUT", "yes");
		}
		
		int hideCurrentPassAndPreferedContact = 0;

		int hideCurrentSettingValue = NumberUtils
				.toInt(configSettingService.findBySettingKey("HIDE_CURRENT_PASS_PREFERRED_CONTACT_AD_USER"));
		
		
		LOGGER.debug("{} Hiding Current Password from Preferred contact for AD User is  {}",
													this.className,
													(hideCurrentSettingValue == 1) ? "Enabled for AD User"
														: (hideCurrentSettingValue == 2) ? "Enabled for SSO User"
															: (hideCurrentSettingValue == 3) ? "Enabled for both AD & SSO User" : "Disabled");

		if (((hideCurrentSettingValue == 1) && (loginUser.getDomainId()!= 0))
				|| ((hideCurrentSettingValue == 2) && (customUser.isSSOUser()))
				|| ((hideCurrentSettingValue == 3) && ((loginUser.getDomainId()!= 0) || (customUser.isSSOUser())))) {
			hideCurrentPassAndPreferedContact = 1;
		}
		setSessionValue(session, "HIDE_CURRENT_PASS_PREFERRED_CONTACT", hideCurrentPassAndPreferedContact);
		
		if (session.getAttribute("authenticationFailed") != null) {
			session.removeAttribute("authenticationFailed");
		}
		
		setSessionValue(session, "PASSWORDEXPDATE", "");

		I18n i18n = SapphireI18nUtil.getI18nInstance((String) session.getAttribute("LANGUAGE_UNICODE"));
		Map<String, String> expiryMap = validatePasswordExpiry(loginUser.getUserId());
		setSessionValue(session, "numberOfDaysToExpire", expiryMap);
		
		if(expiryMap.get("notify").equals("true")) {
			setSessionValue(session, "PASSWORDEXPDATE", i18n.tr("Your password will expire on ") + (String) expiryMap.get("expiredDate"));
			
		}

		if (expiryMap.get("passwordExpired").equals("true")) {
			setSessionValue(session, "REDIRECT_CHANGE_USER_PWD", 1);
		}
	}

}
