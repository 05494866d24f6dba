package com.pririnia.login.service;

import com.blueconic.browscap.BrowsCapField;
import com.blueconic.browscap.ParseException;
import com.blueconic.browscap.UserAgentParser;
import com.blueconic.browscap.UserAgentService;
import com.pririnia.bsm.service.ProductHealthScheduler;
import com.pririnia.interceptor.TenantContext;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.itsm.mailrouting.model.UserMgmtMaster;
import com.pririnia.login.dao.EmailBasedForgotPasswordUnlockAccountDAO;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.login.model.IdpIcon;
import com.pririnia.login.model.LoginModel;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.JwtTokenUtil;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.pririnia.tkd.dao.UserManagementDAO;
import com.pririnia.tkd.service.IDPProviderService;
import com.pririnia.topt.service.TotpManager;
import com.mivivik.ConfigSettingKeys;
import com.mivivik.dao.IUserquestiondetailsRepositry;
import com.mivivik.dao.impl.QuestionmasterRepositry;
import com.mivivik.dao.impl.UserquestiondetailsRepositry;
import com.mivivik.itsm.dao.IDepartmentMasterDAO;
import com.mivivik.itsm.dao.IServicedeskLocationMasterDAO;
import com.mivivik.itsm.dao.impl.UserDetailsDAO;
import com.mivivik.react.service.IReactGenericService;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.user.ldap.service.LdapForgotPasswordUnlockAccountService;
import com.mivivik.util.SapUtil;
import com.mivivik.web.filter.SapphireFilterUtil;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.PopUpNotificationServlet;
import sapphire.reports.Sapphire;
import sapphire.reports.Sapphire1;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {

	public static final String SEPARATE_REPORTING_SERVER = "SEPARATE_REPORTING_SERVER";

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	private String className = getClass().getName();

	public static final String PATH_DELIMITER = "/";

	public static final String LOGS_DASHBOARD_JSP_FAULT_ID_11_MODULE_ID = "Logs_dashboard.jsp?FaultID=11&moduleId=";

	public static final String PROBLEM_ID = "problemID=";

	public static final String SURVEY_ID = "SurveyID=";

	public static final String MULTIAPPROVALMAP = "MULTIAPPROVALMAP";

	public static final String IS_OTP_VALID = "isOTPValid";

	public static final String PROCESSING_ID = "processingID";

	public static final String SECRET_ANSWER = "secretAnswer";

	public static final String SECRET_PIN = "secretPin";

	public static final String LOGIN_ID = "loginID";

	public static final String SAPP_PARAM_SAPP = "SAPP_PARAM_SAPP";

	public static final String EDIT_REQUEST_JSP_TICKETID_REQUEST_NO = "Edit_Request.jsp?ticketid=RequestNo";

	public static final String USER_NAME = "userName";

	public static final String MODULES_ENABLED = "MODULES_Enabled";

	public static final String SERVICE_DESK_USER = "Service Desk User";

	private SessionFactory sessionFactory;

	private LoginDAO loginDao;

	private ServletContext servletContext;

	private OTPService otpService;

	private UserManagementDAO userDAO;

	private IConfigSettingService configSettingService;

	private static UserAgentParser parser;

	private Sapphire1 sapphire1;

	private Sapphire sapphire;

	private IDPProviderService iDPProviderService;

	private JwtTokenUtil jwtTokenUtil;

	private IServicedeskLocationMasterDAO servicedeskLocationMasterDAO;

	private IDepartmentMasterDAO departmentMasterDAO;

	private EmailBasedForgotPasswordUnlockAccountDAO emailBasedFPUADAO;

	private EmailBasedForgotPasswordUnlockAccountService emailBasedFPUAService;

	@Autowired
	private IReactGenericService reactGenericService;

	private IUserquestiondetailsRepositry userquestiondetailsRepositry;

	private LdapForgotPasswordUnlockAccountService ldapForgotPasswordUnlockAccountService;

	@Autowired
	private UserDetailsDAO userDetailsDAO;

	@Autowired
	private UserquestiondetailsRepositry questiondetailsRepositry;

	@Autowired
	private TotpManager totpManager;

	@Autowired
	private QuestionmasterRepositry questionRepositry;

	static {
		try {
			parser = new UserAgentService()
					.loadParser(Arrays.asList(BrowsCapField.BROWSER, BrowsCapField.DEVICE_TYPE,
							BrowsCapField.PLATFORM, BrowsCapField.RENDERING_ENGINE_VERSION,
							BrowsCapField.RENDERING_ENGINE_NAME, BrowsCapField.PLATFORM_MAKER,
							BrowsCapField.RENDERING_ENGINE_MAKER, BrowsCapField.PLATFORM_DESCRIPTION));
		} catch (ParseException | IOException ioe) {
			LOGGER.error("Exception caught while initializing ", ioe);
		}

	}

	@Autowired
	public void setUserquestiondetailsRepositry(IUserquestiondetailsRepositry userquestiondetailsRepositry) {
		this.userquestiondetailsRepositry = userquestiondetailsRepositry;
	}

	@Autowired
	public void setLdapForgotPasswordUnlockAccountService(
			LdapForgotPasswordUnlockAccountService ldapForgotPasswordUnlockAccountService) {
		this.ldapForgotPasswordUnlockAccountService = ldapForgotPasswordUnlockAccountService;
	}

	@Transactional(readOnly = true)
	public Map<String, IdpIcon> getidpMap(HttpSession session, HttpServletRequest request) {
		return iDPProviderService.getMetaDataProviders(request, (String) session.getAttribute("TELANTNAME"));
	}

	@Transactional(readOnly = true)
	public LoginModel getPreLoginInfo(HttpSession session, HttpServletRequest request) {
		LOGGER.trace("{} Executing 'getPreLoginInfo' method", className);
		long startTime = System.currentTimeMillis();
		LOGGER.debug("{} Getting Pre Login Info  ", className);
		LoginModel modelObj = new LoginModel();
		try {
			String mivivikLoginHeader = configSettingService.findBySettingKey("MIVIVIK_LOGIN_HEADER");
			int loginPageDesignType = NumberUtils
					.toInt(configSettingService.findBySettingKey("LOGINPAGE_DESIGN_TYPE"));

			checkPasswordOperations(modelObj);

			modelObj.setBlockCopyrightMessage(NumberUtils
					.toInt(configSettingService.findBySettingKey("BLOCK_COPYRIGHT_MESSAGE")));

			modelObj.setMivivikLoginFooter(
					configSettingService.findBySettingKey("MIVIVIK_LOGIN_FOOTER"));
			setPopupUrlData(request);
			modelObj.setLoginCaptcha(NumberUtils.toInt(
					configSettingService.findBySettingKey(ConfigSettingKeys.ENABLE_CAPTCHA_LOGIN.toString())) == 1);
			LOGGER.debug("{} Captcha is {} ", className,
					"1".equals(configSettingService.findBySettingKey(ConfigSettingKeys.ENABLE_CAPTCHA_LOGIN.toString()))
							? "Enabled" : "Disabled");
			modelObj.setMivivikLoginHeader(mivivikLoginHeader);
			modelObj.setPasswordResetEnableType("0");
			modelObj.setUnlockAdAccountType("0");
			modelObj.setLoginPageDesign(loginPageDesignType);
			modelObj.setOtpMode(NumberUtils
					.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1));
			String alias = "";
			Map<String, IdpIcon> idpMap = iDPProviderService.getMetaDataProviders(request,
					(String) session.getAttribute("TELANTNAME"));
			if (!idpMap.isEmpty()) {
				alias = getIdpDefaultAlias();
				if (!alias.trim().isEmpty() && idpMap.containsKey(alias)) {
					if (request.getParameter("loginErrorID") == null) {
						IdpIcon icon = idpMap.get(alias);
						modelObj.setLoginPage("redirect:" + icon.getIdpUrl());
					}
				}
				String idpName = (String) idpMap.keySet().toArray()[0];
				IdpIcon icon = idpMap.get(idpName);
				request.setAttribute("idpName", icon.getDisplayName());
			}
			request.setAttribute("idpProviders", idpMap);
			request.setAttribute("ipdSize", idpMap.size());
			setErrorPageDetails(request, idpMap, alias, modelObj);
		} catch (Exception ex) {
			LOGGER.error("Exception occurred while getting login info in LoginService(getPreLoginInfo) {}",
					ex.getMessage(), ex);
		}

		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getPreLoginInfo' method is {} milliseconds", className,
				timeTaken);
		return modelObj;
	}

	private void setErrorPageDetails(HttpServletRequest request, Map<String, IdpIcon> idpMap, String alias,
			LoginModel modelObj) {
		if (request.getParameter("loginErrorID") != null) {
			if (idpMap.containsKey(alias)) {
				int loginErrorID = NumberUtils.toInt(request.getParameter("loginErrorID"));
				String errorIcon = "expireTimeIco.png";
				request.setAttribute("errorPage", "error");
				String errorClass = "";
				modelObj.setLoginPage("ssoLogout");
				if (loginErrorID == 8) {
					errorIcon = "internalProblem.png";
					errorClass = "internalProbBlk";
				} else if (loginErrorID == 5) {
					errorIcon = "admin.png";
					errorClass = "applnProbBlk";
				}
				request.setAttribute("errorIcon", errorIcon);
				request.setAttribute("errorClass", errorClass);
				request.setAttribute("LOGIN_ERROR_ID", loginErrorID);
			}
		}
	}

	private void checkPasswordOperations(LoginModel modelObj) {
		int passwordResetEnable = NumberUtils
				.toInt(configSettingService.findBySettingKey("PASSWORD_RESET_ENABLE"));
		LOGGER.debug("{} Forgot Password is {} ", className, passwordResetEnable == 1 ? "Enabled" : "Disabled");
		int unlockAdAccount = NumberUtils.toInt(configSettingService.findBySettingKey("UNLOCK_AD_ACCOUNT"));
		LOGGER.debug("{} Unlock Account is {} ", className, unlockAdAccount == 1 ? "Enabled" : "Disabled");
		int secretPinEnabled = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_SECURITYPIN"));
		LOGGER.debug("{} Secret Pin is {} ", className, secretPinEnabled == 1 ? "Enabled" : "Disabled");
		int securityQuestionEnabled = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_SECURITY_QUESTION"));
		LOGGER.debug("{} Security Question is {} ", className,
				securityQuestionEnabled == 1 ? "Enabled" : "Disabled");
		int passwordResetTwoFactorAuthEnabled = NumberUtils
				.toInt(configSettingService.findBySettingKey("TWO_FACTOR_AUTHENTICATION_CHANGE_PASSWORD"));
		LOGGER.debug("{} TFA is {} for Forgot Password ", className,
				passwordResetTwoFactorAuthEnabled == 1 ? "Enabled" : "Disabled");
		int unlockAccountTwoFactorAuthEnabled = NumberUtils
				.toInt(configSettingService.findBySettingKey("TWO_FACTOR_AUTHENTICATION_UNLOCK_ACCOUNT"));
		LOGGER.debug("{} TFA is {} for Unlock Account", className,
				unlockAccountTwoFactorAuthEnabled == 1 ? "Enabled" : "Disabled");
		int passwordResetEmailBasedEnabled = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT"));
		LOGGER.debug("{} Email Based Forgot Password/ Unlock Accunt is {} ", className, passwordResetEmailBasedEnabled == 1 ? "Enabled" : "Disabled");
		int otpMode = NumberUtils
				.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1);
		int syncTotp = 0;
		String syncTotpText = "";
		// Token sync is only offered in OTP mode 4
		if (otpMode == 4) {
			syncTotp = NumberUtils
					.toInt(configSettingService.findBySettingKey("SYNC_OTP_TOKEN"));
		}
		LOGGER.debug("{} Sync TOTP is {} ", className,
				NumberUtils.toInt(configSettingService.findBySettingKey("SYNC_OTP_TOKEN")) == 1 ? "Enabled"
						: "Disabled");
		if ((secretPinEnabled == 0) && (securityQuestionEnabled == 0)
				&& (passwordResetTwoFactorAuthEnabled == 0) && (passwordResetEmailBasedEnabled == 0)) {
			passwordResetEnable = 0;
		}
		if (passwordResetEnable == 1) {
			String passwordResetDisaplyText = configSettingService
					.findBySettingKey("PASSWORD_RESET_TEXT");
			if ((passwordResetDisaplyText == null) || (passwordResetDisaplyText.trim().isEmpty())) {
				passwordResetDisaplyText = "Change Password";
			}
			modelObj.setPasswordResetDisaplyText(passwordResetDisaplyText);
		}
		if ((secretPinEnabled == 0) && (securityQuestionEnabled == 0)
				&& (unlockAccountTwoFactorAuthEnabled == 0) && (passwordResetEmailBasedEnabled == 0)) {
			unlockAdAccount = 0;
		}
		if (unlockAdAccount == 1) {
			String unlockConfigText = configSettingService
					.findBySettingKey("UNLOCK_ACCOUNT_TEXT");
			modelObj
					.setUnlockConfigText(unlockConfigText == null ? "Unlock Account" : unlockConfigText);
		}
		modelObj.setPasswordResetEnable(passwordResetEnable);
		modelObj.setUnlockAdAccount(unlockAdAccount);
		if (syncTotp == 1) {
			syncTotpText = configSettingService.findBySettingKey("SYNC_OTP_TOKEN_TEXT");
			if (syncTotpText == null || syncTotpText.isEmpty()) {
				syncTotpText = "Sync OTP Token";
			}
		}
		modelObj.setSyncOtpToken(syncTotp == 1);
		modelObj.setSyncOtpTokenText(syncTotpText);
	}

	private static void setPopupUrlData(HttpServletRequest request) {
		if (request.getServerPort() != 80 && request.getServerPort() != 443) {
			PopUpNotificationServlet.URL_DATA = request.getScheme() + "://" + request.getServerName() + ":"
					+ request.getServerPort() + request.getContextPath();
		} else {
			PopUpNotificationServlet.URL_DATA = request.getScheme() + "://" + request.getServerName()
					+ request.getContextPath();
		}
		if (SapphireFilterUtil.sapphireContextPath.isEmpty()) {
			SapphireFilterUtil.sapphireContextPath = request.getContextPath();
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("URL_DATA :::: {} ", PopUpNotificationServlet.URL_DATA);
		}
	}

	@Transactional
	public void setLoggedInUserSessionData(HttpSession session, HttpServletRequest request) {
		LOGGER.trace("{} Executing 'setLoggedInUserSessionData' method", className);
		LOGGER.debug("{} Setting Logged in user session data", className);
		long startTime = System.currentTimeMillis();
		try {
			String telantName = TenantContext.getCurrentTenant();
			session.removeAttribute("SESSION_SELECTEDPROJECT");
			int itsmEnabled = NumberUtils
					.toInt(configSettingService.findBySettingKey(MODULES_ENABLED));
			LOGGER.debug("{} Modules enabled for: {}", className,
					itsmEnabled == 1 ? "ITSM" : itsmEnabled == 2 ? "ITOM" : "All Modules");
			CustomAuthenticationUser customUser = getCustomAuthenticationUser();
			int loggedInUserId = customUser.getUserId();
			LOGGER.debug("loggedInUserId {}", loggedInUserId);
			UserDetails loginUser = loginDao.getUserDetails(loggedInUserId);
			UserMgmtMaster userMgmtMaster = getUserMgmtMaster(loginUser);
			int isClassicOrStandardView = userMgmtMaster.getUiInterface();
			processUserSessionData(session, loginUser, userMgmtMaster);
			if (session.getAttribute("FILE_PATH") == null) {
				session.setAttribute("FILE_PATH", customUser.getSapphireInstallPath());
			}
			int isInbuiltAccount = loginUser.getDeletionAllowed();
			processUserStorageData(session, isInbuiltAccount, loginUser, itsmEnabled);
			setLoginDataTimeZone(loggedInUserId, session);
			setMysqlVersion(session);
			updateUserLoginTime(session, userMgmtMaster);
			if (itsmEnabled != 1) {
				SapUtil.setRoleBasedSystems(loggedInUserId, sessionFactory, session);
			}
			if (itsmEnabled != 2) {
				setAssetItsmData(session, loggedInUserId, telantName, loginUser.getUserName());
			}
			int isNewUiEnabled = NumberUtils
					.toInt(configSettingService.findBySettingKey("ENABLE_SERVICEDESK_NEWUI"));

			LOGGER.debug("{} Service Desk New UI is {}", className,
					isNewUiEnabled == 1 ? "Enabled" : "Disabled");
			if (isNewUiEnabled == 1 && isClassicOrStandardView == 1) {
				setSessionValue(session, "SERVICEDESK_NEWUI_PAGE", String.valueOf(isNewUiEnabled));
				setSessionValue(session, "DEFAULT_SERVICEDESK_HOMEPAGE", "module=main_menu_newui");
			}
			int graphDisplayOption = NumberUtils
					.toInt(configSettingService.findBySettingKey("SAPPHIRE_GRAPH_DISPLAY_OPTION"));
			setSessionValue(session, "GRAPHS_CUSTOMIZATION_FLAG", graphDisplayOption);
			setLicenseExpiry(session, ProductHealthScheduler.installType);
			setPaginationCount(session);
			setUserAccessModules(session, loggedInUserId);
			int thirdPartyKey = NumberUtils
					.toInt(configSettingService.findBySettingKey("BLOCK_COPYRIGHT_MESSAGE"), 0);
			LOGGER.debug("{} Blocking the copy right message is  {}", className,
					thirdPartyKey == 1 ? "Enabled" : "Disabled");
			setSessionValue(session, "THIRD_PARTY_KEY", "" + thirdPartyKey);
			setScreenWidth(session, request);
			setForcePasswordChange(session, loginUser);
			setHidePassword(session, loginUser, customUser);
			setCustomJsAttachmentPath(session);
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
			LOGGER.trace(
					"{} Time taken while executing 'setLoggedInUserSessionData' method is {} milliseconds",
					className, timeTaken);
		} catch (Exception ex) {
			LOGGER.error(
					"Exception occurred while setting user login session in LoginService(setLoggedInUserSessionData) {}",
					ex.getMessage(), ex);
		}
	}
}
