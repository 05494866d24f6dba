/*
 * Builds everything around a login: the login-page model, the per-user session state after
 * authentication, the landing URL, and the forgot-password, unlock-account and OTP flows.
 * Configuration comes from configSettingService, users and permissions from loginDao, and results
 * land in HttpSession attributes that later steps and pages read. setLoggedInUserSessionData must
 * run before getRedirectionURL, because that method reads keys the first one writes, such as
 * USERACCESSNODES, numberOfDaysToExpire, DEFAULT_SERVICEDESK_HOMEPAGE and DEFAULT_CMDB_HOMEPAGE.
 * The reset and unlock flow spans two requests. The first validates the PIN or answer and parks
 * the login ID, new password and request type in the session. A later OTP request consumes them.
 */
package com.pririnia.login.service;

import IMSPackage.UserMgmtCheck;
import com.blueconic.browscap.BrowsCapField;
import com.blueconic.browscap.Capabilities;
import com.blueconic.browscap.ParseException;
import com.blueconic.browscap.UserAgentParser;
import com.blueconic.browscap.UserAgentService;
import com.pririnia.base64util.Base64;
import com.pririnia.bsm.service.ProductHealthScheduler;
import com.pririnia.interceptor.TenantContext;
import com.pririnia.itsm.mailrouting.model.SdFixedfiledsPermissions;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.itsm.mailrouting.model.UserMgmtMaster;
import com.pririnia.license.License;
import com.pririnia.login.dao.EmailBasedForgotPasswordUnlockAccountDAO;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.login.exception.OtpException;
import com.pririnia.login.model.ForgotPasswordModel;
import com.pririnia.login.model.IdpIcon;
import com.pririnia.login.model.LoginModel;
import com.pririnia.login.model.UserCredentialsModel;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.JwtTokenUtil;
import com.pririnia.security.encryption.EncryptionUtil;
import com.pririnia.security.event.AuthenticationSuccessEvent;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.pririnia.tkd.dao.UserManagementDAO;
import com.pririnia.tkd.service.IDPProviderService;
import com.pririnia.topt.service.TotpManager;
import com.mivivik.ConfigSettingKeys;
import com.mivivik.dao.IUserquestiondetailsRepositry;
import com.mivivik.dao.impl.QuestionmasterRepositry;
import com.mivivik.dao.impl.UserquestiondetailsRepositry;
import com.mivivik.dto.UserStore;
import com.mivivik.exception.DomainException;
import com.mivivik.ims.model.CustomerMaster;
import com.mivivik.ims.model.Userquestiondetails;
import com.mivivik.itsm.dao.IDepartmentMasterDAO;
import com.mivivik.itsm.dao.IServicedeskLocationMasterDAO;
import com.mivivik.itsm.dao.TicketOperationsDao;
import com.mivivik.itsm.dao.impl.UserDetailsDAO;
import com.mivivik.itsm.dto.RpaAuthenticationDTO;
import com.mivivik.itsm.model.Departmentmaster;
import com.mivivik.itsm.model.SdServiceReqMaster;
import com.mivivik.itsm.model.Servicedesklocationmaster;
import com.mivivik.react.dto.ReactRequestBodyDTO;
import com.mivivik.react.service.IReactGenericService;
import com.mivivik.report.model.ReportServerUrlDetails;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.user.ldap.service.LdapForgotPasswordUnlockAccountService;
import com.mivivik.util.SapUtil;
import com.mivivik.web.filter.SapphireFilterUtil;
import com.mivivik.web.i18n.SapphireI18nUtil;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import multiLang.i18nLang;

import net.sf.json.JSONObject;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.security.web.util.matcher.IpAddressMatcher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import org.xnap.commons.i18n.I18n;
import sapphire.performance.PerformanceViewDAO;
import sapphire.reports.CaptchaServiceSingleton;
import sapphire.reports.PopUpNotificationServlet;
import sapphire.reports.Sapphire;
import sapphire.reports.Sapphire1;
import sapphire.servicedesk.utils.GetUserData;

/**
 * The LoginService class represents the service layer for handling user login functionality.
 * It includes methods for retrieving secret questions, processing change password and unlock account requests,
 * and handling success authentication and redirection to the home page.
 */
@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {

	/**
	 * Same text as the session attribute that settingTheReportingServerProperties fills with 0 or
	 * the redirection flag. That method writes the literal rather than this constant, so renaming
	 * the constant does not change the session key.
	 */
	public static final String SEPARATE_REPORTING_SERVER = "SEPARATE_REPORTING_SERVER";

	/**
	 * The logger is named by a fixed category string rather than by this class. Log configuration
	 * must therefore target that category to control these messages.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	/**
	 * Prefix written in front of every trace and debug line in this service, so log lines can be
	 * traced back to it.
	 */
	private String className = getClass().getName();

	public static final String PATH_DELIMITER = "/";

	public static final String LOGS_DASHBOARD_JSP_FAULT_ID_11_MODULE_ID = "Logs_dashboard.jsp?FaultID=11&moduleId=";

	public static final String PROBLEM_ID = "problemID=";

	public static final String SURVEY_ID = "SurveyID=";

	/**
	 * Name of the session map that getRedirectionURL consumes for approval links. It holds
	 * problemID, nextStateID, userId, isMultiApproval, multiApprovalIds and url, and it is removed
	 * as soon as it is read.
	 */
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

	/**
	 * Shared by all instances and loaded on the first browserDetails call through
	 * initUserAgentParser. The capability data is therefore read once and reused for every later
	 * login instead of once per request.
	 */
	private static UserAgentParser parser;

	private Sapphire1 sapphire1;

	private Sapphire sapphire;

	private IDPProviderService iDPProviderService;

	private JwtTokenUtil jwtTokenUtil;

	private IServicedeskLocationMasterDAO servicedeskLocationMasterDAO;

	private IDepartmentMasterDAO departmentMasterDAO;

	private EmailBasedForgotPasswordUnlockAccountDAO emailBasedFPUADAO;

	private EmailBasedForgotPasswordUnlockAccountService emailBasedFPUAService;

	/**
	 * Used only by setSetSignInOrSignOutIfTechnician, to record the sign-in status of technicians
	 * when they log in.
	 */
	@Autowired
	private IReactGenericService reactGenericService;

	/**
	 * Serves the PIN, answer and security-detail lookups by user ID. A separate concrete
	 * repository field, questiondetailsRepositry, serves the TOTP secret lookups in validateOTP
	 * and checkAndUpdateIfTotpRegistered.
	 */
	private IUserquestiondetailsRepositry userquestiondetailsRepositry;

	/**
	 * Used by validatePasswordExpiry to turn the directory's maximum password age into whole days.
	 */
	private LdapForgotPasswordUnlockAccountService ldapForgotPasswordUnlockAccountService;

	@Autowired
	private UserDetailsDAO userDetailsDAO;

	@Autowired
	private UserquestiondetailsRepositry questiondetailsRepositry;

	/**
	 * Verifies TOTP codes against the user's stored secret when ONE_TIME_PASSWORD_MODE is 4.
	 */
	@Autowired
	private TotpManager totpManager;

	@Autowired
	private QuestionmasterRepositry questionRepositry;

	/**
	 * Runs the project-role queries in getRoleAccessToShowOldUI.
	 */
	@Autowired
	private TicketOperationsDao ticketOperationsDao;

	@Autowired
	public void setUserquestiondetailsRepositry(IUserquestiondetailsRepositry userquestiondetailsRepositry) {
		this.userquestiondetailsRepositry = userquestiondetailsRepositry;
	}

	@Autowired
	public void setLdapForgotPasswordUnlockAccountService(
			LdapForgotPasswordUnlockAccountService ldapForgotPasswordUnlockAccountService) {
		this.ldapForgotPasswordUnlockAccountService = ldapForgotPasswordUnlockAccountService;
	}

	/**
	 * Reads identity-provider entries for the tenant named in the TELANTNAME session attribute.
	 * getPreLoginInfo makes the same provider call itself rather than going through this method.
	 */
	@Transactional(readOnly = true)
	public Map<String, IdpIcon> getidpMap(HttpSession session, HttpServletRequest request) {
		return iDPProviderService.getMetaDataProviders(request, (String) session.getAttribute("TELANTNAME"));
	}

	/**
	 * Fills a LoginModel for the login page from configuration settings and sets request
	 * attributes for the identity providers. Any exception is logged and the partly filled model
	 * is returned, so the page still renders with whatever was set before the failure.
	 */
	@Transactional(readOnly = true)
	public LoginModel getPreLoginInfo(HttpSession session, HttpServletRequest request) {
		LOGGER.trace("{} Executing 'getPreLoginInfo' method", className);
		long startTime = System.currentTimeMillis();
		LOGGER.debug("{} Getting Pre Login Info  ", className);
		LoginModel modelObj = new LoginModel();
		try {
			String mivivikLoginHeader = configSettingService.findBySettingKey("MIVIVIK_LOGIN_HEADER");
			// NumberUtils.toInt yields 0 for a missing or non-numeric setting. Integer settings
			// that are absent therefore act as off throughout this class, unless a default is
			// passed, as for ONE_TIME_PASSWORD_MODE, which defaults to 1.
			int loginPageDesignType = NumberUtils
					.toInt(configSettingService.findBySettingKey("LOGINPAGE_DESIGN_TYPE"));

			// Sets the password-reset, unlock and OTP-sync flags and their texts on the model
			// before the remaining fields are filled.
			checkPasswordOperations(modelObj);

			modelObj.setBlockCopyrightMessage(NumberUtils
					.toInt(configSettingService.findBySettingKey("BLOCK_COPYRIGHT_MESSAGE")));

			modelObj.setMivivikLoginFooter(
					configSettingService.findBySettingKey("MIVIVIK_LOGIN_FOOTER"));
			// Also rewrites static URL fields shared by the whole application, using values
			// derived from this request.
			setPopupUrlData(request);
			modelObj.setLoginCaptcha(NumberUtils.toInt(
					configSettingService.findBySettingKey(ConfigSettingKeys.ENABLE_CAPTCHA_LOGIN.toString())) == 1);
			LOGGER.debug("{} Captcha is {} ", className,
					"1".equals(configSettingService.findBySettingKey(ConfigSettingKeys.ENABLE_CAPTCHA_LOGIN.toString()))
							? "Enabled" : "Disabled");
			modelObj.setMivivikLoginHeader(mivivikLoginHeader);
			// Both enable types are set to "0" here whatever the configuration says. The flags the
			// page acts on, passwordResetEnable and unlockAdAccount, come from
			// checkPasswordOperations.
			modelObj.setPasswordResetEnableType("0");
			modelObj.setUnlockAdAccountType("0");
			modelObj.setLoginPageDesign(loginPageDesignType);
			modelObj.setOtpMode(NumberUtils
					.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1));
			String alias = "";
			// Providers are fetched for the tenant in the session. An empty map leaves alias empty
			// and skips both the automatic redirect and the idpName attribute.
			Map<String, IdpIcon> idpMap = iDPProviderService.getMetaDataProviders(request,
					(String) session.getAttribute("TELANTNAME"));
			if (!idpMap.isEmpty()) {
				alias = getIdpDefaultAlias();
				// The page redirects straight to the default provider's URL only when the alias
				// names a configured provider and the request is not a return from a login error.
				// A request carrying loginErrorID stays on the login page instead.
				if (!alias.trim().isEmpty() && idpMap.containsKey(alias)) {
					if (request.getParameter("loginErrorID") == null) {
						IdpIcon icon = idpMap.get(alias);
						modelObj.setLoginPage("redirect:" + icon.getIdpUrl());
					}
				}
				// idpName shows the first key in the map's iteration order, which need not be the
				// default alias.
				String idpName = (String) idpMap.keySet().toArray()[0];
				IdpIcon icon = idpMap.get(idpName);
				request.setAttribute("idpName", icon.getDisplayName());
			}
			request.setAttribute("idpProviders", idpMap);
			request.setAttribute("ipdSize", idpMap.size());
			// Runs even when no provider exists. setErrorPageDetails then finds no matching alias
			// and leaves the request unchanged.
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

	/**
	 * Turns a loginErrorID request parameter into an error page, but only when the default
	 * identity-provider alias is among the providers. The model then points to the ssoLogout view.
	 * Error IDs 8 and 5 get their own icon and CSS class. Any other ID keeps the expiry icon and
	 * an empty class. Example: loginErrorID=5 sets errorIcon to admin.png, errorClass to
	 * applnProbBlk and LOGIN_ERROR_ID to 5.
	 */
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

	/**
	 * Derives which self-service links the login page offers. Each setting is read as an int, and
	 * anything other than 1 counts as off.
	 */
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
		// syncTotp stays 0 outside OTP mode 4 even when SYNC_OTP_TOKEN is 1. The log line below
		// reads the raw setting, not syncTotp.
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
		// Forgot-password is switched off when no verification method exists: no PIN, no security
		// question, no two-factor check for password change and no email-based flow. Example:
		// PASSWORD_RESET_ENABLE 1 with all four at 0 gives passwordResetEnable 0, and no link text
		// is set.
		if ((secretPinEnabled == 0) && (securityQuestionEnabled == 0)
				&& (passwordResetTwoFactorAuthEnabled == 0) && (passwordResetEmailBasedEnabled == 0)) {
			passwordResetEnable = 0;
		}
		if (passwordResetEnable == 1) {
			String passwordResetDisaplyText = configSettingService
					.findBySettingKey("PASSWORD_RESET_TEXT");
			// Blank or missing text falls back to a fixed label. The unlock text below only falls
			// back when it is null, so an empty UNLOCK_ACCOUNT_TEXT gives an empty label.
			if ((passwordResetDisaplyText == null) || (passwordResetDisaplyText.trim().isEmpty())) {
				passwordResetDisaplyText = "Change Password";
			}
			modelObj.setPasswordResetDisaplyText(passwordResetDisaplyText);
		}
		// Same rule as for password reset, except that the two-factor switch checked is the
		// unlock-account one.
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

	/**
	 * Loads the authenticated user and fills the session with identity, permissions, menus, time
	 * zone, license and password state for the pages after login. The order of calls matters.
	 * FILE_PATH must be present before setLicenseExpiry, and LANGUAGE_UNICODE, set inside
	 * processUserSessionData, must be present before setHidePassword. setAssetItsmData must run
	 * before the new-UI home-page override below. Any exception stops the remaining steps and is
	 * only logged.
	 */
	@Transactional
	public void setLoggedInUserSessionData(HttpSession session, HttpServletRequest request) {
		LOGGER.trace("{} Executing 'setLoggedInUserSessionData' method", className);
		LOGGER.debug("{} Setting Logged in user session data", className);
		long startTime = System.currentTimeMillis();
		try {
			// The tenant comes from the thread-bound TenantContext here, while several helpers
			// read TELANTNAME from the session instead.
			String telantName = TenantContext.getCurrentTenant();
			session.removeAttribute("SESSION_SELECTEDPROJECT");
			// MODULES_Enabled decides which setup runs: 1 skips role-based systems, 2 skips the
			// asset and service-desk setup, and any other value runs both. The log labels these
			// cases ITSM, ITOM and all modules.
			int itsmEnabled = NumberUtils
					.toInt(configSettingService.findBySettingKey(MODULES_ENABLED));
			LOGGER.debug("{} Modules enabled for: {}", className,
					itsmEnabled == 1 ? "ITSM" : itsmEnabled == 2 ? "ITOM" : "All Modules");
			// If the principal is not a CustomAuthenticationUser, the null result throws on the
			// next line. The catch then leaves the session without any of the values below.
			CustomAuthenticationUser customUser = getCustomAuthenticationUser();
			int loggedInUserId = customUser.getUserId();
			LOGGER.debug("loggedInUserId {}", loggedInUserId);
			UserDetails loginUser = loginDao.getUserDetails(loggedInUserId);
			// Throws IllegalArgumentException when the user has no management record. The catch at
			// the end of this method absorbs it.
			UserMgmtMaster userMgmtMaster = getUserMgmtMaster(loginUser);
			int isClassicOrStandardView = userMgmtMaster.getUiInterface();
			processUserSessionData(session, loginUser, userMgmtMaster);
			// An install path already in the session is kept; only a missing value is filled from
			// the principal.
			if (session.getAttribute("FILE_PATH") == null) {
				session.setAttribute("FILE_PATH", customUser.getSapphireInstallPath());
			}
			int isInbuiltAccount = loginUser.getDeletionAllowed();
			processUserStorageData(session, isInbuiltAccount, loginUser, itsmEnabled);
			setLoginDataTimeZone(loggedInUserId, session);
			setMysqlVersion(session);
			// The login times are changed on the management entity object, but no save call
			// follows in this method. Whether the change is stored depends on how loginDao loaded
			// the entity.
			updateUserLoginTime(session, userMgmtMaster);
			// Role-based systems are skipped when only module set 1 is enabled, and the asset and
			// service-desk data are skipped when only set 2 is.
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
			// Placed after setAssetItsmData so that, for users whose UI interface is 1 and with
			// the new UI enabled, this home page replaces the DEFAULT_SERVICEDESK_HOMEPAGE chosen
			// there.
			if (isNewUiEnabled == 1 && isClassicOrStandardView == 1) {
				setSessionValue(session, "SERVICEDESK_NEWUI_PAGE", String.valueOf(isNewUiEnabled));
				setSessionValue(session, "DEFAULT_SERVICEDESK_HOMEPAGE", "module=main_menu_newui");
			}
			int graphDisplayOption = NumberUtils
					.toInt(configSettingService.findBySettingKey("SAPPHIRE_GRAPH_DISPLAY_OPTION"));
			setSessionValue(session, "GRAPHS_CUSTOMIZATION_FLAG", graphDisplayOption);
			// installType is a static value on ProductHealthScheduler. The license check reads the
			// FILE_PATH attribute set above.
			setLicenseExpiry(session, ProductHealthScheduler.installType);
			setPaginationCount(session);
			setUserAccessModules(session, loggedInUserId);
			int thirdPartyKey = NumberUtils
					.toInt(configSettingService.findBySettingKey("BLOCK_COPYRIGHT_MESSAGE"), 0);
			LOGGER.debug("{} Blocking the copy right message is  {}", className,
					thirdPartyKey == 1 ? "Enabled" : "Disabled");
			setSessionValue(session, "THIRD_PARTY_KEY", "" + thirdPartyKey);
			// The screen width is written only once per session, so later passes through this
			// method keep the first value.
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
	
	/**
	 * Stores the client screen width from the screenWidth parameter, once per session. Missing,
	 * non-numeric, zero and negative values all become 1366. For example, screenWidth=-5 or
	 * screenWidth=abc stores "1366", and screenWidth=1920 stores "1920".
	 */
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
	
	/**
	 * When a last login time exists, the recent login time becomes the new last login time, the
	 * recent time becomes now, and LAST_LOGIN_TIME gets the shifted value. With no last login
	 * time, both fields become the current time. Example: last=Mon and recent=Tue give last=Tue,
	 * recent=now and LAST_LOGIN_TIME=Tue.
	 */
	private void updateUserLoginTime(HttpSession session, UserMgmtMaster userMgmtMaster) {
		Date lastLoginTime = userMgmtMaster.getLastLoginTime() == null ? new Date() : userMgmtMaster.getRecentLoginTime();
		userMgmtMaster.setLastLoginTime(lastLoginTime);
		userMgmtMaster.setRecentLoginTime(new Date());
		setSessionValue(session, "LAST_LOGIN_TIME", lastLoginTime);
	}
	
	
	/**
	 * Stores feature switches and the user's group-based access in the session, then derives the
	 * access-node string and access ID through getPrivileges and setAccessNodes. Most flags are
	 * stored as Strings, but isEmailorSMSEnabled and MASTER_ADMIN_ACCESS are Integers, so readers
	 * must cast accordingly.
	 */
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
		
		// 1 when either email or SMS ticket creation is on. Example: email 0 and SMS 1 give 1.
		int emailorSMSEnabled = (emailRequestFeature == 1 || isSMSToRecordFeatureEnabled == 1) ? 1 : 0;
		setSessionValue(session, "isEmailorSMSEnabled", emailorSMSEnabled);
		
		int installType = ProductHealthScheduler.installType;
		setSessionValue(session, "SIMS_INSTALL_TYPE", installType + "");
		
		// Group IDs of the user's group details. toList returns an unmodifiable list, so readers
		// of USERACCESSLIST cannot change it.
		List<Integer> accessList = loginUser.getGroupdetails().stream()
		.map(groupdetail -> groupdetail.getId().getGroupId()).toList();
		// Membership of group 1 grants master admin. determineAccessId then returns "1" unless the
		// node string is exactly Service Desk User.
		int masterAdminFlag = accessList.contains(1) ? 1 : 0;

		setSessionValue(session, "USERACCESSLIST", accessList);
		setSessionValue(session, "MASTER_ADMIN_ACCESS", masterAdminFlag);
		
		String accessid = getPrivileges(itsmEnabled, loginUser.getUserId(), accessList);
		
		setAccessNodes(session, accessid , masterAdminFlag);

		
	}

	/**
	 * Stores the user's identity and profile values, reporting-server redirection, language,
	 * session timeout, site and tab permissions. An empty email address or phone number is shown
	 * as "--".
	 */
	private void processUserSessionData(HttpSession session, UserDetails loginUser, UserMgmtMaster userMgmtMaster) {
		String userFullName = userMgmtMaster.getFullName();
		String email = (userMgmtMaster.getEmailAddress().isEmpty()) ? "--" : userMgmtMaster.getEmailAddress();
		String cellNo = (userMgmtMaster.getCellNo().isEmpty()) ? "--" : userMgmtMaster.getCellNo();
		String profilePicture = userMgmtMaster.getProfilePicture();

		int locationId = userMgmtMaster.getLocationId();
		int departmentId = userMgmtMaster.getDepartmentId();
		String userName = loginUser.getUserName();
		
		LOGGER.debug("{} Setting session for user:{}  ", this.className,  userName);
		
		// Runs first, so the reporting-server keys exist before any page reads them. It needs the
		// stored password, which goes into the report redirect URL.
		settingTheReportingServerProperties(loginUser, userName, session);
		setSessionValue(session, "login", userName);
		setSessionValue(session, "LOGGEDUSERID", (loginUser.getUserId() + ""));
		setSessionValue(session, "LOGGEDUSERFULLNAME", userFullName);
		// getInitials needs a non-empty full name. An exception there ends processUserSessionData,
		// and through the caller's catch, the rest of the login setup.
		setSessionValue(session, "USERINITIALS", getInitials(userFullName));
		setSessionValue(session, "USEREMAIL", email);
		setSessionValue(session, "USERPHONE", cellNo);
		setSessionValue(session, "USERLOCATION", locationId);
		setSessionValue(session, "USERDEPARTMENT", departmentId);
		
		if (profilePicture != null && !profilePicture.isEmpty()) {
			// URLEncoder encodes spaces as '+', which in a path does not mean a space, so each '+'
			// is turned into %20. Example: "my photo.png" becomes "my%20photo.png". A literal '+'
			// in the name was already encoded as %2B, so it is not affected.
			setSessionValue(session, "UserImageName",
					URLEncoder.encode(profilePicture, StandardCharsets.UTF_8).replace("+", "%20"));
		}
		// Sets LANGUAGE_UNICODE, which setHidePassword later uses to translate the password-expiry
		// message and getSapphireAccessUrl passes on as the locale.
		setLoginDataI18N(loginUser.getUserId(), userName, session);
		setSessionValue(session, "announcementSession", "1");
		setLoginDataSessionTimeOut(session);
		// Sapphire.isServer is a static flag that decides both the customer folder and how SITEID
		// is found below.
		String isServer = (Sapphire.isServer) ? "1" : "0";
		String siteID = "1";
		setSessionValue(session, "ISSERVER", isServer);
		setCustomerFolder(session);
		setSiteId(session, isServer, siteID);

		setSessionValue(session, "MyAssetTab", 0);
		setSessionValue(session, "ALLOW_PERFORMANCE_TAB", loginDao.checkUserMgmt(loginUser.getUserId(), "Performance"));
		setSessionValue(session, "ALLOW_Inventory_TAB", loginDao.checkUserMgmt(loginUser.getUserId(), "Inventory"));
	}
	
	/**
	 * Takes the first element of the user's management set in its iteration order; if several
	 * records exist, which one is used depends on that order. An empty set throws
	 * IllegalArgumentException, which the catch blocks of setLoggedInUserSessionData and
	 * validateChangePasswordAndUnlockAccountData absorb.
	 */
	private UserMgmtMaster getUserMgmtMaster(UserDetails loginUser) {
		Set<UserMgmtMaster> ummSet = loginUser.getUserMgmtMasters();
		Optional<UserMgmtMaster> umO = ummSet.stream().findFirst();

		if (umO.isEmpty())
			throw new IllegalArgumentException("unable to find user mgmt_master details");

		return umO.get();
	}
	
	
	/**
	 * Stores the listing page size, plus a new-UI page size rounded to the nearest multiple of
	 * ten. Missing, zero and negative settings become 15.
	 */
	private void setPaginationCount(HttpSession session) {
		int paginationCount = NumberUtils.toInt(configSettingService.findBySettingKey("DEFAULT_PAGINATION_DISPLAY_COUNT"));

		if (paginationCount <= 0) {
			paginationCount = 15;
		}
		setSessionValue(session, "LISTINGPAGE_PAGINATION_COUNT", paginationCount + "");

		// New UI pagination count is rounded to the nearest multiple of 10
		int newUIPaginationCount = Math.round(paginationCount / 10f) * 10;
		// The rounding above works on tenths: 15 gives 1.5, which rounds to 2, so 20. Likewise 14
		// gives 10 and 25 gives 30. Counts from 1 to 4 round to 0.
		setSessionValue(session, "NEWUI_PAGINATION_COUNT", newUIPaginationCount + "");
	}
	
	
	/**
	 * Sets REDIRECT_CHANGE_USER_PWD on a user's first login when forced password change is on,
	 * meaning the first-login flag is still 0. A user counts as an AD user when a non-blank domain
	 * name is set.
	 */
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

			// Truth table of this check: type 0 flags only non-AD users, type 1 flags only AD
			// users, and any other type flags both. Example: type 1 with a blank domain name gives
			// false, so no redirect is set.
			boolean changeUserPwd = (forceChangePwdType != 0 || isADUser != 1)
					&& (forceChangePwdType != 1 || isADUser != 0);

			if (changeUserPwd) {
				// Direct to change password first.
				setSessionValue(session, "REDIRECT_CHANGE_USER_PWD", 1);
			}
		}
	
	}
	
	/**
	 * Builds a comma list of the setting-access codes from 1 to 9 the user holds, in ascending
	 * order; other codes in the set are ignored. Example: {"9","2","12"} gives "2,9", and an empty
	 * set gives "".
	 */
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
	
	/**
	 * Sets asset and service-desk session data for the user: module view, asset-management
	 * privilege, the My Asset tab, service-desk projects and menus, the CMDB home page, and
	 * technician sign-in. ALLOW_Asset_Management_TAB and CMDB hold the same privilege value.
	 */
	private void setAssetItsmData(HttpSession session, int loggedInUserId, String telantName, String userName) {
		String myModuleView = loginDao.getModuleViewData(loggedInUserId);

		setSessionValue(session, "LOGGEDUSERMODULEVIEW", myModuleView);

		int allowCMDB = SapUtil.getUserPrivilegeCheck(loggedInUserId, "Asset Management", sessionFactory);
		setSessionValue(session, "ALLOW_Asset_Management_TAB", allowCMDB);
				
		setSessionValue(session, "CMDB", allowCMDB);

		int isMyAssetDisplay = SapUtil.getUserPrivilegeCheck(loggedInUserId, "My Asset", sessionFactory);
		
		if (isMyAssetDisplay == 1) {
			
			// The list only ever holds the single marker "1", and only when the user has at least
			// one active, non-archived asset. ASSETS_ALLOCATED_TO_USERS therefore works as a
			// has-assets flag rather than a list of host names.
			ArrayList<String> allocatedAssetsHostName = new ArrayList<String>();
			Map<String, Object> paarams = new HashMap<>();
			paarams.put("userId", loggedInUserId);
			
			List getAssetNumber = loginDao.getListFromNativeQuery("select AssetNumber from assetmaster where status=0 and IsArchived=0 and UserID = :userId", paarams);
			int numberOfAssetsAllocated = 1;
			
			if (getAssetNumber != null && !getAssetNumber.isEmpty()) {
					allocatedAssetsHostName.add(String.valueOf(numberOfAssetsAllocated));
			}
			
			setSessionValue(session, "ASSETS_ALLOCATED_TO_USERS", allocatedAssetsHostName);
				
			String myassetVisible = (String) servletContext.getAttribute(telantName + "_MYASSET_VISIBILITY");
			// The tab needs both the tenant visibility attribute in the servlet context set to "1"
			// and an allocated asset. Otherwise MyAssetTab keeps the 0 set in
			// processUserSessionData.
			if ("1".equals(myassetVisible) && !allocatedAssetsHostName.isEmpty()) {
				setSessionValue(session, "MyAssetTab", 1);
			}
		}
		
		//get ServiceDesk data
		setLoginDataServiceDesk(loggedInUserId, allowCMDB, isMyAssetDisplay, session);
		// setLoginDataServiceDesk, called just above, reads ASSETS_ALLOCATED_TO_USERS, so the
		// asset block must come first. The CMDB home page is only worked out for users with the
		// asset-management privilege.
		if (allowCMDB == 1) {
			setLoginDataCMDB(userName, session);
		}
		//to set Service Desk accessible ProjectId flag in session
		int accessibleProjectId = 0;
		Map<String, Object> params = new HashMap<>(1);
		params.put("userId", loggedInUserId);
		// Active projects in which the user holds a project role. The loop stops at the first
		// project that grants role permission 26, so SD_ACCESSIBLE_PROJECTID ends up as 1 or 0.
		List<Integer> getProjectIds = loginDao.getListFromHqlQuery(" SELECT s.projectId FROM SdProjectMaster s, SdProjectRoles sp, SdProjectRolesDetails spd WHERE s.projectId = sp.sdProjectMaster.projectId and sp.projectRoleId = spd.sdProjectRoles.projectRoleId and s.status = 0 and spd.userId = :userId", params);
		for (Integer projectId : getProjectIds) {
			if (loginDao.getSDRolePermission(loggedInUserId, projectId,26) == 1) {
				accessibleProjectId = 1;
				break;
			}
		}
		// setSetSignInOrSignOutIfTechnician casts this attribute to int, so it must be stored as
		// an Integer before that call.
		setSessionValue(session, "SD_ACCESSIBLE_PROJECTID", accessibleProjectId);
		/*Start: Login/Logout if Technician*/
		setSetSignInOrSignOutIfTechnician(session, 1, loggedInUserId);
		/*End: Login/Logout if Technician*/
	}
	
	/**
	 * Clears LICENSEEXPDATE, then fills it with an expiry notice unless the install type is 3. The
	 * notice needs the license at FILE_PATH to have type 1 and an expiry date other than "-1".
	 */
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

	/**
	 * Classifies the user by the access-node string into
	 * SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN, then stores the raw string and the derived
	 * access ID. The flag is "1" by default. It becomes "2" when Approval Manager appears without
	 * any of the listed module names, or when the string is empty. It becomes "5" when the string
	 * equals, ignoring case, the joined nodes of access ID 5.
	 */
	private void setAccessNodes(HttpSession session, String accessid, int masterAdminFlag) {
		setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","1");
		String tempAccessNodes="";
		int checkFlag=0;
		// These are substring tests, so any node name that merely contains one of these words
		// counts as that module.
		if(accessid.contains("Approval Manager") && !(accessid.contains("Fault") || accessid.contains("Performance") || accessid.contains("Security") || accessid.contains("Asset Life Cycle") || accessid.contains("Reports") || accessid.contains("Settings"))) {
			setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","2");
			checkFlag=1;
		}
		if(checkFlag==0) {
			if(tempAccessNodes.equalsIgnoreCase(accessid)) {
				setSessionValue(session, "SAME_LIKE_SERVICEDESKUSER_OR_SERVICEDESKADMIN","2");
			}
			else {
				// The nodes are joined with "|" in query order, so the comparison only succeeds
				// when the user's nodes appear in the same order.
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

	/**
	 * Maps the node string to "5", "1" or "2" by checks in this order. Exactly Service Desk User
	 * gives "5". Otherwise master admin gives "1". Otherwise a string containing Service Desk
	 * Admin gives "2". Anything else gives "5". Example: "Service Desk Admin|Reports" gives "2"
	 * for a non-master user and "1" for a master admin.
	 */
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
	
	/**
	 * Joins the access nodes of the user's groups with "|". When module set 1 or 3 is enabled, it
	 * appends the user's distinct privilege names. Example: nodes [A, B] and privileges [P] give
	 * "A|B|P", while no nodes with privileges [P] give "|P".
	 */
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


	/**
	 * On a non-server install SITEID is "1". On a server install it is the first registered site
	 * ID, and when no site exists the attribute is left as it was.
	 */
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
	
	/**
	 * On server installs pages get tenantName plus "/" as a folder prefix; elsewhere the prefix is
	 * empty.
	 */
	private void setCustomerFolder(HttpSession session) {
		if (Sapphire.isServer) {
			String tenantName = (String) session.getAttribute("TELANTNAME");
			setSessionValue(session, "CUSTOMERFOLDER", tenantName + "/");
		} else {
			setSessionValue(session, "CUSTOMERFOLDER", "");
		}
	}
	
	/**
	 * Sets the SAML logout, hide-current-password, password-expiry message and forced-change
	 * flags. HIDE_CURRENT_PASS_PREFERRED_CONTACT becomes 1 when setting 1 meets a user with a
	 * domain ID, setting 2 meets an SSO user, or setting 3 meets either. Example: setting 3 with
	 * domain ID 0 and an SSO principal gives 1, while setting 1 with the same user gives 0.
	 */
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
		// Stored as numberOfDaysToExpire, so getRedirectionURL and getPrefrenceUrl can reuse it
		// without another lookup.
		Map<String, String> expiryMap = validatePasswordExpiry(loginUser.getUserId());
		setSessionValue(session, "numberOfDaysToExpire", expiryMap);
		
		// validatePasswordExpiryDate puts notify and passwordExpired into every map it returns.
		// expiredDate is only present when the expiry was actually computed.
		if(expiryMap.get("notify").equals("true")) {
			setSessionValue(session, "PASSWORDEXPDATE", i18n.tr("Your password will expire on ") + expiryMap.get("expiredDate"));
			
		}

		if (expiryMap.get("passwordExpired").equals("true")) {
			setSessionValue(session, "REDIRECT_CHANGE_USER_PWD", 1);
		}
	}

	/**
	 * Exposes the attachment folder for custom scripts only when the configured path exists on
	 * this server's file system.
	 */
	private void setCustomJsAttachmentPath(HttpSession session) {
		String attachmentFolderPath = configSettingService.findBySettingKey("ATTACHMENTSPATH");
		if (attachmentFolderPath != null && !attachmentFolderPath.isEmpty()) {
			File attachmentsPath = new File(attachmentFolderPath);
			if (attachmentsPath.exists()) {
				setSessionValue(session, "CUSTOMJS_ATTACHMENTSPATH", attachmentFolderPath);
			}
		}
	}

	/**
	 * Decides the landing page based on the requested module and submodule.
	 */
	@Transactional(readOnly = true)
	public String reDirectionPage(HttpSession session, HttpServletRequest request) {
		// HomePage.jsp is returned for unknown modules. It is also returned when an exception
		// occurs before location changes.
		String location = "HomePage.jsp";
		LOGGER.debug("Redirecting to homepage");
		// Relative prefixes built from settings, such as "../" plus the ITSM path plus "/". A
		// missing setting gives "../null/".
		String itsmContextPath = "../" + configSettingService.findBySettingKey("ITSM_CONTEXTPATH") + "/";
		String itamContextPath = "../" + configSettingService.findBySettingKey("ITAM_CONTEXTPATH") + "/";

		try {
			// A new DAO instance for this call, passed on to getSubLocation for the dashboard
			// lookups.
			PerformanceViewDAO performanceViewDAO = new PerformanceViewDAO();
			String mainMenuID = "";
			String subMenuID = "";
			String userAgent = request.getHeader("User-Agent");
			// Versions 1 to 9, as reported by SapUtil.getIEBrowserVersion, select legacy
			// service-desk pages here and in getSubLocation. 0 and higher versions get the normal
			// pages.
			int browserVersion = SapUtil.getIEBrowserVersion(userAgent);
			session.setAttribute("BROWSERVERSION_IE", browserVersion);
			String telantName = (String) session.getAttribute("TELANTNAME");
			// Request attributes are read first, then request parameters override them. A caller
			// such as getRedirectionURL can set module or subModule as an attribute, while a query
			// parameter of the same name still wins.
			mainMenuID = getRequestAttributeAsString(request, "module", mainMenuID);
			subMenuID = getRequestAttributeAsString(request, "subModule", subMenuID);
			mainMenuID = getRequestParam(request, "module", mainMenuID);
			subMenuID = getRequestParam(request, "subModule", subMenuID);
			session.setAttribute("ACTIVE_TAB_NO", "0");

			// Each case sets MAINMENU_ID, and usually MAINMENU_SUB_ID, for menu highlighting. The
			// non-service-desk modules also drop the ISSDLINK flag.
			switch (mainMenuID) {
				case "main_menu_sd_request":
					session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_mybreq");
					location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=4";
					break;
				case "main_menu_sd_incident":
					session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_mybreq");
					location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=1";
					break;
				case "main_menu_sd_problem":
					session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_mybreq");
					location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=2";
					break;
				case "main_menu_sd_change":
					session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_mybreq");
					location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=3";
					break;
				case "main_menu_sd_kb":
					session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sercat");
					location = itsmContextPath + "QuickTemplate.jsp";
					break;
				case "main_menu_settings":
					session.removeAttribute("ISSDLINK");
					session.setAttribute("MAINMENU_ID", "main_menu_settings");
					location = "Settings.jsp";
					break;
				case "main_menu_home":
					session.removeAttribute("ISSDLINK");
					session.setAttribute("MAINMENU_ID", "main_menu_home");
					location = "HomePage.jsp";
					break;
				case "main_menu_fault":
					session.removeAttribute("ISSDLINK");
					session.setAttribute("MAINMENU_ID", "main_menu_fault");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_alarms");
					location = itamContextPath + "List_view.jsp?FaultID=1";
					break;
				case "main_menu_perf":
					session.removeAttribute("ISSDLINK");
					session.setAttribute("MAINMENU_ID", "main_menu_perf");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_dashboard");
					// configId stays "0" when a DASHBOARD_CONFIG_ID is already in the session;
					// otherwise it is looked up per user and site. The parameters appear twice:
					// URL-encoded inside ParametersString, and raw as separate query parameters.
					// Example: ConfigID=0&ModuleID=2&refreshInterval=5 becomes
					// ParametersString=ConfigID%3D0%26ModuleID%3D2%26refreshInterval%3D5 followed
					// by &ConfigID=0&ModuleID=2&refreshInterval=5.
					String configId = "0";
					String selectedSite = SapUtil.getDefaultSelectedSiteFromSession((String) session.getAttribute("LOGGEDUSERID"),
							session, false, sessionFactory);
					if (session.getAttribute("DASHBOARD_CONFIG_ID") == null) {
						configId = performanceViewDAO.getDashboardID((String) session.getAttribute("LOGGEDUSERID"), selectedSite,
								telantName);
					}
					String refreshInterval = performanceViewDAO.getRefreshInterval(configId,
							(String) session.getAttribute("LOGGEDUSERID"), selectedSite, telantName);
					String paramsString = "ConfigID=" + configId + "&ModuleID=2&refreshInterval="
							+ refreshInterval;
					location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=245&ParametersString="
							+ URLEncoder.encode(paramsString, StandardCharsets.UTF_8) + "&" + paramsString;
					break;
				case "main_menu_inv":
					session.removeAttribute("ISSDLINK");
					session.setAttribute("MAINMENU_ID", "main_menu_inv");
					location = itamContextPath + "getDashboardListView.do?FaultID=17";
					break;
				case "main_menu_sd_settings":
					session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
					location = itsmContextPath + "SDProjectSettingsListing.jsp?module=project";
					break;
				case "main_menu_secu":
					session.removeAttribute("ISSDLINK");
					session.setAttribute("MAINMENU_ID", "main_menu_secu");
					location = itamContextPath + "getDashboardListView.do?FaultID=8";
					break;
				case "main_menu_sd_tab":
					session.setAttribute("MAINMENU_ID", mainMenuID);
					location = itsmContextPath + "SD_AdditionalTab.jsp?main_ID=" + request.getParameter("main_ID");
					break;
				case "main_menu_newui":
					location = itsmContextPath + "setSessionData.do";
					// onClickParam=true removes passwordExpireDate, the attribute
					// getRedirectionURL sets when expiry is near.
					if ("true".equals(getRequestParam(request, "onClickParam", "false"))) {
						session.removeAttribute("passwordExpireDate");
					}
					break;
				case "main_menu_sd_home":
					if ("true".equals(getRequestParam(request, "onClickParam", "false"))) {
						session.removeAttribute("passwordExpireDate");
					}
					location = getSDHomeBasedOnAgent(session, browserVersion, itsmContextPath);
					break;
				case "main_menu_cmdb":
					location = getCMDBHomeLocation(itsmContextPath, session, request);
					break;
				default:
					location = "HomePage.jsp";
					break;
			}

			// A recognised subModule replaces the module location. getSubLocation returns "" for
			// unknown names, which leaves the location chosen by the switch above.
			String tempLocation = getSubLocation(subMenuID, request, telantName, performanceViewDAO, browserVersion);
			if (!tempLocation.isEmpty()) {
				location = tempLocation;
			}
		} catch (Exception ex) {
			LOGGER.error(
					"Exception occurred during redirecting the page in LoginService(reDirectionPage) " + ex.getMessage(),
					ex);
		}
		return location;
	}

/**---------------------------------- Method ------------------------+
	Function Name :				getSubLocation
	Parameters :				subMenu,request,telantName,performanceViewDAO,browserVersion
	Function To Perform :		Getting sub-location of url to redirect the home page
	Return Value :				subFolder
-----------------------------------------------------------------------*/
    public String getSubLocation(String subMenu, HttpServletRequest request, String telantName, PerformanceViewDAO performanceViewDAO, int browserVersion) {
        // An empty result means no submodule matched. Each case also sets MAINMENU_ID and
        // MAINMENU_SUB_ID, sometimes to a different tab than the case name suggests; for example,
        // the _new log cases keep the older sub-menu ID.
        String subFolder = "";
        // The context paths are rebuilt from settings here rather than passed in from
        // reDirectionPage, so both methods must read the same keys.
        String ITSM_CONTEXTPATH="../"+configSettingService.findBySettingKey("ITSM_CONTEXTPATH")+"/";
        String ITAM_CONTEXTPATH="../"+configSettingService.findBySettingKey("ITAM_CONTEXTPATH")+"/";
        HttpSession session = request.getSession();
        LOGGER.trace("{} Executing 'getSubLocation' method", className);
        LOGGER.debug("{} Getting sub-location of url to redirect the home page", className);
        long endTime;
        long timeTaken;
        long startTime = System.currentTimeMillis();
        switch (subMenu) {
            case "sub_menu_alarms":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_alarms");
                subFolder = ITAM_CONTEXTPATH+"List_view.jsp?FaultID=1";
                break;
            case "sub_menu_crn":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_crn");
                subFolder = ITAM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=6";
                break;
            case "sub_menu_logm":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_logm");
                subFolder = ITAM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=7";
                break;
            case "sub_menu_chnl":
            	session.setAttribute("MAINMENU_ID", "main_menu_inv");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_chnl");
            	subFolder = ITAM_CONTEXTPATH+"getDashboardListView.do?FaultID=5";
                break;
            case "sub_menu_cloud":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_cloud");
                subFolder = ITAM_CONTEXTPATH + "getManagementGroup.do";
                break;
			case "sub_menu_cloud_Native_discovery":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_cloud_Native_discovery");
                subFolder = ITAM_CONTEXTPATH + "getCloudNativeDiscoveryListview.do";
                break;
            case "sub_menu_ssl_Certificates":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_ssl_Certificates");
                subFolder = ITAM_CONTEXTPATH + "sslCertificateListView.do";
                break;
            case "sub_menu_eventlog":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_eventlog");
                subFolder = ITAM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=2";
                break;
                
            case "sub_menu_eventlog_new":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_eventlog");
                subFolder = ITAM_CONTEXTPATH+"logsReportViewer.do?faultViewPageType=1&logTypeID=3"; 
                break;
            case "sub_menu_syslog":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_syslog");
                subFolder = ITAM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=3";
                break;
                
            case "sub_menu_syslog_new":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_syslog");
                subFolder = ITAM_CONTEXTPATH+"logsReportViewer.do?faultViewPageType=1&logTypeID=2";
                break;
                
            case "sub_menu_snmptraps":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_snmptraps");
            	subFolder=ITAM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=4";
                break;
            
            case "sub_menu_snmptraps_new":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_snmptraps");
            	subFolder=ITAM_CONTEXTPATH+"logsReportViewer.do?faultViewPageType=1&logTypeID=4";
                break;
            
            case "sub_menu_applicationlog":
            	session.setAttribute("MAINMENU_ID", "main_menu_fault");
            	session.setAttribute("MAINMENU_SUB_ID", "sub_menu_applicationlog");
            	subFolder=ITAM_CONTEXTPATH+"logsReportViewer.do?faultViewPageType=1&logTypeID=5";
                break;
            
            case "sub_menu_server":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_server");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=2&TabName=Servers&DeviceCategoryID=1,6,13&ParametersString=DeviceCategoryID%3D1%2C6%2C13%26TabName%3DServer";
                break;
                
            case "sub_menu_database":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_database");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=5";
                break;
            case "sub_menu_device":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_device");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=11";
                break;
            case "sub_menu_enterprise":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_enterprise");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=188";
                break;
            case "sub_menu_ntw":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_ntw");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=13";
                break;
            case "sub_menu_service":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_service");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=58";
                break;
            case "sub_menu_app":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_app");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=64";
                break;
            case "sub_menu_storage":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_storage");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=248";
                break;
            case "sub_menu_bsm":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_bsm");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=199&ModuleID=1";
                break;
            case "sub_menu_map":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_map");
                subFolder = ITAM_CONTEXTPATH+"mapViewer.jsp";
                break;
            case "sub_menu_cp":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_cp");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=336";
                break;
            case "sub_menu_dashboard":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_dashboard");
                String paramsString;
                String dashboardID="0";
                String loggedUser= (String) session.getAttribute("LOGGEDUSERID");
		        String selectedSite=SapUtil.getDefaultSelectedSiteFromSession(loggedUser,session,false, sessionFactory);
		        // Only the first site of the comma-separated selection is used, both for the
		        // dashboard lookup and for SiteID; for "3,7" that is "3". The dashboard ID stays
		        // "0" when DASHBOARD_CONFIG_ID is already in the session.
		        String[] siteArray=selectedSite.split(",");
		        
		        if(session.getAttribute("DASHBOARD_CONFIG_ID")==null)
		        dashboardID =  performanceViewDAO.getDashboardID((String) session.getAttribute("LOGGEDUSERID"),siteArray[0],telantName);
		        String refreshInterval = performanceViewDAO.getRefreshInterval(dashboardID, (String) session.getAttribute("LOGGEDUSERID"), siteArray[0] , telantName);
		        paramsString="ConfigID="+dashboardID+"&ModuleID=2"+"&refreshInterval="+refreshInterval+"&SiteID="+siteArray[0];
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=245&ParametersString="+URLEncoder.encode(paramsString, StandardCharsets.UTF_8)+"&"+paramsString;
                break;
            case "sub_menu_sladashboard":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sladashboard");
                subFolder = ITAM_CONTEXTPATH+"PerformanceView.jsp?PerformanceViewID=260";
                break;
            case "sub_menu_netflow":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_netflow");
                subFolder = ITAM_CONTEXTPATH+"logsReportViewer.do?faultViewPageType=1&logTypeID=1";
                break;
            case "sub_menu_sflow":
                session.setAttribute("MAINMENU_ID", "main_menu_perf");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sflow");
                subFolder = ITAM_CONTEXTPATH+"logsReportViewer.do?faultViewPageType=1&logTypeID=6";
                break;
            case "sub_menu_patchmgmt":
                session.setAttribute("MAINMENU_ID", "main_menu_secu");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_patchmgmt");
                subFolder = ITAM_CONTEXTPATH+"getDashboardListView.do?FaultID=8";
                break;
            case "sub_menu_linux_patchmgmt":
                session.setAttribute("MAINMENU_ID", "main_menu_secu");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_linux_patchmgmt");
                subFolder = ITAM_CONTEXTPATH + "getDashboardListView.do?FaultID=23";
                break;
            case "sub_menu_tasks":
                session.setAttribute("MAINMENU_ID", "main_menu_secu");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_tasks");
                subFolder=ITAM_CONTEXTPATH+"RemoteMgmtTasks.jsp?type=icon&mainmenu=yes";
                break;
                case "sub_menu_symantec":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_symantec");
                    subFolder=ITAM_CONTEXTPATH+"AntiVirus";
                    break; 
					case "sub_menu_mcafee":
					    session.setAttribute("MAINMENU_ID", "main_menu_secu");
					    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_mcafee");
					    subFolder=ITAM_CONTEXTPATH+"McafeeList.jsp?topMenuListing=yes";
					    break;
					
					case "sub_menu_processflow":
					    session.setAttribute("MAINMENU_ID", "main_menu_secu");
					    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_processflow");
					    subFolder=ITAM_CONTEXTPATH+"AutomationListing.jsp";
					    break;
					case "sub_menu_powermgmt":
					    session.setAttribute("MAINMENU_ID", "main_menu_secu");
					    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_powermgmt");
					    subFolder=ITAM_CONTEXTPATH+"TaskConfiguration.jsp?jobTypeId=2086&TaskName=System Power Management&SubTaskName=Power Options&Taskid=1007&mainmenu=yes";
					    break;
					case "sub_menu_policy":
					    session.setAttribute("MAINMENU_ID", "main_menu_secu");
					    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_policy");
					    subFolder=ITAM_CONTEXTPATH+"PolicyAnalyzerDetails.jsp";
					    break;
					case "sub_menu_itaudit":
					    session.setAttribute("MAINMENU_ID", "main_menu_secu");
					    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_itaudit");
					    subFolder=ITAM_CONTEXTPATH+"ITAutomation_AuditLog";
					    break;
                    case "sub_menu_backup":
                        session.setAttribute("MAINMENU_ID", "main_menu_secu");
                        session.setAttribute("MAINMENU_SUB_ID", "sub_menu_backup");
                        subFolder = ITAM_CONTEXTPATH+"getDashboardListView.do?FaultID=25";
                        break;
                        
					case "sub_menu_agent_tasks":
                        session.setAttribute("MAINMENU_ID", "main_menu_secu");
                        session.setAttribute("MAINMENU_SUB_ID", "sub_menu_agent_tasks");
                        subFolder = ITAM_CONTEXTPATH+"USBListing.jsp";
                        break;
                        
                        case "sub_menu_os_deployment":
                            session.setAttribute("MAINMENU_ID", "main_menu_secu");
                            session.setAttribute("MAINMENU_SUB_ID", "sub_menu_os_deployment");
                            subFolder=ITAM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=24";
                            break;
                            case "sub_menu_operation_dashboard":
                                session.setAttribute("MAINMENU_ID", "main_menu_secu");
                                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_operation_dashboard");
                                subFolder=ITAM_CONTEXTPATH+"OperationDashBoardList.jsp";
                                break;
                                
            	/**					Inventory Links						*/	
            case "sub_menu_disc":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_disc");
               subFolder = ITAM_CONTEXTPATH+"over_view.jsp?search=Hostname&rootlocation=2";
                break;
            case "sub_menu_inve":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_inve");
               subFolder = ITAM_CONTEXTPATH+"InventoryViewList.jsp?search=Host/IP Address&rootlocation=2";
                break;
            case "sub_menu_resource":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_resource");
                subFolder = ITAM_CONTEXTPATH+"ResourceViewList.jsp?ViewID=0&search=&type=&criteria=&locationid=null&val=1&AllParamValue=";
                break;
            case "sub_menu_spview":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_spview");
                subFolder = ITAM_CONTEXTPATH+"SwitchView.jsp";
                break;
            case "sub_menu_logical":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_logical");
                subFolder = ITAM_CONTEXTPATH+"OUView.jsp";
                break;
            case "sub_menu_Compliance":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                subFolder = ITAM_CONTEXTPATH+"getDashboardListView.do?FaultID=18";
                break;
            case "sub_menu_Software":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Software");
                subFolder = ITAM_CONTEXTPATH+"getDashboardListView.do?FaultID=19";
                break;   
            case "sub_menu_SoftwareMetering":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_SoftwareMetering");
               subFolder = ITAM_CONTEXTPATH+"getDashboardListView.do?FaultID=26";
                break;
            case "sub_menu_liccomp":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                subFolder = ITAM_CONTEXTPATH+"LicenseCompliance.jsp?oucomp=yes&cslid=1/OUCompView&treepath=1/OUCompView&type=1&complianttype=";
                // The three compliance cases store the tree selection in the session with the same
                // values as in the URL. cslid and treepath are 1/OUCompView, and type is 1, 3 or 2
                // for license, IT and OS compliance. Each remove-then-set pair ends in the same
                // state as a plain set.
                if (session.getAttribute("cslid") != null) {
                    session.removeAttribute("cslid");
                    session.setAttribute("cslid", "1/OUCompView");
                } else {
                    session.setAttribute("cslid", "1/OUCompView");
                }
                if (session.getAttribute("treepath") != null) {
                    session.removeAttribute("treepath");
                    session.setAttribute("treepath", "1/OUCompView");
                } else {
                    session.setAttribute("treepath", "1/OUCompView");
                }
                if (session.getAttribute("type") != null) {
                    session.removeAttribute("type");
                    session.setAttribute("type", "1");
                } else {
                    session.setAttribute("type", "1");
                }
                break;
            case "sub_menu_itcomp":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                subFolder = ITAM_CONTEXTPATH+"LicenseCompliance.jsp?oucomp=yes&cslid=1/OUCompView&treepath=1/OUCompView&type=3&complianttype=";
                if (session.getAttribute("cslid") != null) {
                    session.removeAttribute("cslid");
                    session.setAttribute("cslid", "1/OUCompView");
                } else {
                    session.setAttribute("cslid", "1/OUCompView");
                }
                if (session.getAttribute("treepath") != null) {
                    session.removeAttribute("treepath");
                    session.setAttribute("treepath", "1/OUCompView");
                } else {
                    session.setAttribute("treepath", "1/OUCompView");
                }
                if (session.getAttribute("type") != null) {
                    session.removeAttribute("type");
                    session.setAttribute("type", "3");
                } else {
                    session.setAttribute("type", "3");
                }
                break;
            case "sub_menu_oscomp":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                subFolder = ITAM_CONTEXTPATH+"LicenseCompliance.jsp?oucomp=yes&cslid=1/OUCompView&treepath=1/OUCompView&type=2&complianttype=";
                if (session.getAttribute("cslid") != null) {
                    session.removeAttribute("cslid");
                    session.setAttribute("cslid", "1/OUCompView");
                } else {
                    session.setAttribute("cslid", "1/OUCompView");
                }
                if (session.getAttribute("treepath") != null) {
                    session.removeAttribute("treepath");
                    session.setAttribute("treepath", "1/OUCompView");
                } else {
                    session.setAttribute("treepath", "1/OUCompView");
                }
                if (session.getAttribute("type") != null) {
                    session.removeAttribute("type");
                    session.setAttribute("type", "2");
                } else {
                    session.setAttribute("type", "2");
                }
                break;
            case "sub_menu_vmview":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_vmview");
               subFolder = ITAM_CONTEXTPATH+"VMInventoryView?site=All";
                break;
            case "sub_menu_topoview":
                session.setAttribute("MAINMENU_ID", "main_menu_inv");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_topoview");
               subFolder = ITAM_CONTEXTPATH+"mapViewer.jsp?topo=yes";
                break;
            /**			ITSM Links			*/
            case "sub_menu_asset":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_asset");
               int ModuleID = 1;
                
                if (request.getParameter("moduleId") != null) {
                    // Integer.parseInt throws on a non-numeric moduleId. The exception leaves
                    // getSubLocation and is caught in reDirectionPage, which then keeps its module
                    // location.
                    ModuleID = Integer.parseInt(request.getParameter("moduleId"));
                    session.setAttribute("AssetModule_ID", request.getParameter("moduleId"));
                } else {
                    session.setAttribute("AssetModule_ID", "1");
                }
                session.setAttribute("MAINMENU_ASSET_MODULEID",""+ModuleID);
                // Any isSD parameter, whatever its value, sets ISSDLINK and adds isSD=yes to the
                // link. The asset, contract, CI, My Asset and tree cases below follow the same
                // rule.
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=11&moduleId=" + ModuleID+"&isSD=yes";
                } else {
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=11&moduleId=" + ModuleID;
                }
                break;
            case "sub_menu_contract":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_contract");
                session.setAttribute("AssetModule_ID", "2");
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=12&isSD=yes&moduleId=2";
                } else {
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=12&moduleId=2";
                }
                break;
            case "sub_menu_ci":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_ci");
                session.setAttribute("AssetModule_ID", "3");
              if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=16&isSD=yes&moduleId=3";
                } else {
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=16&moduleId=3";
                }
                break;
            case "sub_menu_myasset":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_myasset");
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"MyAssets?isSD=yes";
                } else {
               subFolder = ITSM_CONTEXTPATH+"MyAssets";
                }
                break;
            case "sub_menu_treeview":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_treeview");
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"cmdbView.jsp?isSD=yes&isCMDBTree=yes";
                } else {
               subFolder = ITSM_CONTEXTPATH+"cmdbView.jsp?isCMDBTree=yes";
                }
                break;
            case "sub_menu_sysreport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sysreport");
                // Only the setting value "1" selects the report template list; any other value
                // selects Report_List.
                if(configSettingService.findBySettingKey("ENABLE_INBUILT_REPORTS").equalsIgnoreCase("1"))
                	subFolder = "ReportTemplates_List.jsp";
                else
                	subFolder = "Report_List";
                break;
            case "sub_menu_slareport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_slareport");
                subFolder = "Report_List?SLAReports=yes";
                break;
            case "sub_menu_loganalreport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_loganalreport");
                subFolder = "LogReports.do";
                break;
            case "sub_menu_schedreport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_schedreport");
                subFolder = "AutoReport.jsp";
                break;
            case "sub_menu_sutreport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sutreport");
                subFolder = "SystemUpTimeReport.jsp";
                break;
            case "sub_menu_misreport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_misreport");
                subFolder = "MultipleReports_List";
                break;
            case "sub_menu_offreport":
                session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_offreport");
                subFolder = "OfflineReports_List";
                break;
            case "sub_menu_advanceReports":
           	 session.setAttribute("MAINMENU_ID", "main_menu_reports");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_advanceReports");
                subFolder = ITSM_CONTEXTPATH+"ARIntegration.jsp?sdReport=no";
                break; 
            case "sub_menu_invassetreport":
            		session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_invassetreport");
                    subFolder = "getITAMReportListView.do?reportModuleID=1";
                    break; 
            case "sub_menu_itautomationreport":
        			session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_itautomationreport");
                    subFolder = "getITAMReportListView.do?reportModuleID=2";
                    break;
                    
                    
            /**	Service Desk Links		*/
            case "sub_menu_sd_home":
            	session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_home");
                // Versions 1 to 9 get the legacy page without the isSD parameter.
                // getSDHomeBasedOnAgent, used for the main module, adds isSD=Yes to both pages.
                if (browserVersion != 0 && browserVersion <= 9) {
               subFolder = ITSM_CONTEXTPATH+"ServiceDesk_Home_IE.jsp";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ServiceDesk_Home.jsp?isSD=Yes";
                }
                break;
            case "sub_menu_sd_dashboard":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_dashboard");
               subFolder = ITSM_CONTEXTPATH+"ServiceDesk_Home_Reports.jsp";
                break;
            case "sub_menu_sd_sercat":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sercat");
               subFolder = ITSM_CONTEXTPATH+"QuickTemplate.jsp";
                break;
            case "sub_menu_sd_prefer":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prefer");
                subFolder = "ChangePassword.do?serviceDesk=yes";
                break;
            case "sub_menu_sd_sin":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sin");
               subFolder = ITSM_CONTEXTPATH+"SignIn.jsp";
                break;
            case "sub_menu_sd_sout":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sout");
               subFolder = ITSM_CONTEXTPATH+"SignOut.jsp";
                break;
            case "sub_menu_sd_schreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_schreq");
               subFolder = ITSM_CONTEXTPATH+"AutoTicketGenerate.jsp";
                break;
            case "sub_menu_sd_importreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_importreq");
               subFolder = ITSM_CONTEXTPATH+"SDRequestImportConfiguration.jsp";
                break;
            case "sub_menu_sd_repository":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_repository");
               subFolder = ITSM_CONTEXTPATH+"QuickTemplate.jsp?type=3";
                break;
            case "sub_menu_sd_servicecatalog":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_servicecatalog");
               subFolder = ITSM_CONTEXTPATH+"ServiceCatalog.jsp?serviceAccess=1";
                break;
            case "sub_menu_sd_req_subreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_subreq");
               subFolder = ITSM_CONTEXTPATH+"Submit_Ticket.jsp?type=4";
                break;
            case "sub_menu_sd_req_mybreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_mybreq");
                // With no status filter stored yet, the firstscreen=yes flag is added to the link;
                // once the list page has stored one, the flag is left out. The same pattern
                // repeats below for each list and ticket type, each with its own session key.
                if (session.getAttribute("my_request_curr_status") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&firstscreen=yes&projectType=4";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&projectType=4";
                }
                break;
            case "sub_menu_sd_req_wgreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_wgreq");
                if (session.getAttribute("workgroup_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=4";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&projectType=4";
                }
                break;
            case "sub_menu_sd_req_allreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_allreq");
                if (session.getAttribute("all_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&firstscreen=yes&projectType=4";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&projectType=4";
                }
                break;
            case "sub_menu_sd_req_myteamreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_myteamreq");
                if (session.getAttribute("myteam_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=4";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&projectType=4";
                }
                break;
            case "sub_menu_sd_slareq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slareq");
               subFolder = ITSM_CONTEXTPATH+"SlaVoilatedTickets?projectType=4";
                break;
            case "sub_menu_sd_req_emailreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_emailreq");
               subFolder = ITSM_CONTEXTPATH+"Email_Requests?projectType=4&failedmail=no";
                break;
            case "sub_menu_sd_inc_subreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_subreq");
               subFolder = ITSM_CONTEXTPATH+"Submit_Ticket.jsp?type=1";
                break;
            case "sub_menu_sd_inc_mybreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_mybreq");
                if (session.getAttribute("my_request_curr_status") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&firstscreen=yes&projectType=1";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&projectType=1";
                }
                break;
            case "sub_menu_sd_inc_wgreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_wgreq");
                if (session.getAttribute("workgroup_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=1";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&projectType=1";
                }
                break;
            case "sub_menu_sd_inc_allreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_allreq");
                if (session.getAttribute("all_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&firstscreen=yes&projectType=1";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&projectType=1";
                }
                break;
            case "sub_menu_sd_inc_myteamreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_myteamreq");
                if (session.getAttribute("myteam_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=1";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&projectType=1";
                }
                break;
            case "sub_menu_sd_slainc":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slainc");
               subFolder = ITSM_CONTEXTPATH+"SlaVoilatedTickets?projectType=1";
                break;
            case "sub_menu_sd_inc_emailreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_emailreq");
               subFolder = ITSM_CONTEXTPATH+"Email_Requests?projectType=1&failedmail=no";
                break;
            case "sub_menu_sd_prob_subreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_subreq");
               subFolder = ITSM_CONTEXTPATH+"Submit_Ticket.jsp?type=2";
                break;
            case "sub_menu_sd_prob_mybreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_mybreq");
                if (session.getAttribute("my_request_curr_status") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&firstscreen=yes&projectType=2";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&projectType=2";
                }
                break;
            case "sub_menu_sd_prob_wgreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_wgreq");
                if (session.getAttribute("workgroup_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=2";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&projectType=2";
                }
                break;
            case "sub_menu_sd_prob_allreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_allreq");
                if (session.getAttribute("all_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&firstscreen=yes&projectType=2";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&projectType=2";
                }
                break;
            case "sub_menu_sd_prob_myteamreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_myteamreq");
                if (session.getAttribute("myteam_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=2";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&projectType=2";
                }
                break;
            case "sub_menu_sd_slapro":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slapro");
               subFolder = ITSM_CONTEXTPATH+"SlaVoilatedTickets?projectType=2";
                break;
            case "sub_menu_sd_pro_emailreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_pro_emailreq");
               subFolder = ITSM_CONTEXTPATH+"Email_Requests?projectType=2&failedmail=no";
                break;
            case "sub_menu_sd_change_subreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_subreq");
               subFolder = ITSM_CONTEXTPATH+"Submit_Ticket.jsp?type=3";
                break;
            case "sub_menu_sd_change_mybreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_mybreq");
                if (session.getAttribute("my_request_curr_status") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&firstscreen=yes&projectType=3";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myrequest=yes&projectType=3";
                }
                break;
            case "sub_menu_sd_change_wgreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_wgreq");
                if (session.getAttribute("workgroup_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=3";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?workgrouprequest=yes&projectType=3";
                }
                break;
            case "sub_menu_sd_change_allreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_allreq");
                if (session.getAttribute("all_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&firstscreen=yes&projectType=3";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?allRequests=yes&projectType=3";
                }
                break;
            case "sub_menu_sd_change_myteamreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_myteamreq");
                if (session.getAttribute("myteam_request_subCategoryFilter") == null) {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=3";
                } else {
               subFolder = ITSM_CONTEXTPATH+"ViewTickets?myteamrequest=yes&projectType=3";
                }
                break;
            case "sub_menu_sd_slachg":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slachg");
               subFolder = ITSM_CONTEXTPATH+"SlaVoilatedTickets?projectType=3";
                break;
            case "sub_menu_sd_chg_emailreq":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_chg_emailreq");
               subFolder = ITSM_CONTEXTPATH+"Email_Requests?projectType=3&failedmail=no";
                break;
            case "sub_menu_sd_kb_solu":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_kb_solu");
               subFolder = ITSM_CONTEXTPATH+"QuickTemplate.jsp?type=1&filterby=0";
                break;
            case "sub_menu_sd_kb_kedb":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_kb_kedb");
               subFolder = ITSM_CONTEXTPATH+"QuickTemplate.jsp?type=2&filterby=0";
                break;
            case "main_menu_sd_report_customrep":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_customrep");
               subFolder = ITSM_CONTEXTPATH+"ServiceDeskReport_List";
                break;
            case "main_menu_sd_report_sdrep":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_sdrep");
               subFolder = ITSM_CONTEXTPATH+"SD_Reports.jsp";
                break;
            case "main_menu_sd_report_schrep":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_schrep");
                subFolder = "AutoReport.jsp?sdreports=yes";
                break;
            case "main_menu_sd_report_offline":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_offline");
                subFolder = "OfflineReports_List?sdreports=yes";
                break;
          case "main_menu_sd_advance_report":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_advance_report");
               subFolder = ITSM_CONTEXTPATH+"ARIntegration.jsp?sdReport=yes";
                break;       
            case "main_menu_sd_settings_project":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_project");
               subFolder = ITSM_CONTEXTPATH+"SDProjectSettingsListing.jsp?module=project";
                break;
            case "main_menu_sd_settings_custrep":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_custrep");
               subFolder = ITSM_CONTEXTPATH+"ServiceDeskReport_List";
                break;
            case "main_menu_sd_settings_sdrep":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_sdrep");
               subFolder = ITSM_CONTEXTPATH+"SD_Reports.jsp";
                break;
            case "main_menu_sd_settings_schrep":
                session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_schrep");
                subFolder = "AutoReport.jsp?sdreports=yes";
                break;
            case "sub_menu_sd_subTab":
                // Both menu IDs are taken straight from request parameters rather than from fixed
                // names.
                session.setAttribute("MAINMENU_ID", request.getParameter("subModuleMain"));
                session.setAttribute("MAINMENU_SUB_ID", request.getParameter("subModule"));
               subFolder = ITSM_CONTEXTPATH+"SD_AdditionalTab.jsp?sub_ID=" + request.getParameter("sub_ID");
                break;
            case "main_menu_Asset_Dash":
               int assetmoduleId;
                session.removeAttribute("ISSDLINK");
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_Dash");
                // The module ID comes from the moduleId parameter if given. Otherwise it is the
                // first entry of LOGGEDUSERMODULEVIEW when that value holds a comma, or the whole
                // value when it does not. Examples: "3,1" gives 3 and "2" gives 2. A non-numeric
                // value throws, and reDirectionPage keeps its module location.
                if (request.getParameter("moduleId") != null) {
                    assetmoduleId = Integer.parseInt(request.getParameter("moduleId"));
                } else if (((String) session.getAttribute("LOGGEDUSERMODULEVIEW")).contains(",")) {
                    assetmoduleId = Integer.parseInt(((String) session.getAttribute("LOGGEDUSERMODULEVIEW")).split(",")[0]);
                } else {
                    assetmoduleId = Integer.parseInt((String) session.getAttribute("LOGGEDUSERMODULEVIEW"));
                }
                // When moduleId is absent this sets null, which the servlet API treats as removing
                // AssetModule_ID.
                session.setAttribute("AssetModule_ID", request.getParameter("moduleId"));
                session.setAttribute("MAINMENU_ASSET_MODULEID",assetmoduleId+"");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=11&moduleId=" + assetmoduleId;
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=11&moduleId=" + assetmoduleId + "&isSD=yes";
                }
                break;
            case "main_menu_Contract_Dash":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Contract_Dash");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=12&moduleId=2";
               session.setAttribute("MAINMENU_ASSET_MODULEID","2");
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=12&isSD=yes&moduleId=2";
                }
                break;
            case "main_menu_CI_Dash":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_CI_Dash");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=16&moduleId=3";
                session.setAttribute("MAINMENU_ASSET_MODULEID","3");
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"Logs_dashboard.jsp?FaultID=16&isSD=yes&moduleId=3";
                }
                break;
            case "main_menu_MyAsset":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_MyAsset");
               subFolder = ITSM_CONTEXTPATH+"MyAssets";
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"MyAssets?isSD=yes";
                }
                break;
            case "main_menu_Tree_View":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Tree_View");
               subFolder = ITSM_CONTEXTPATH+"cmdbView.jsp";
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"cmdbView.jsp?isSD=yes";
                }
                break;
            case "main_menu_Asset_List":
               String assetModuleId = "0";
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_List");
                if (request.getParameter("moduleId") != null) {
                    assetModuleId = request.getParameter("moduleId");
                }
               // NumberUtils turns a missing or invalid moduleId into 0, unlike the parseInt cases
               // above. MAINMENU_ASSET_MODULEID keeps the raw text.
               int nModuleId = NumberUtils.toInt(assetModuleId);
               session.setAttribute("MAINMENU_ASSET_MODULEID",assetModuleId);
               subFolder = ITSM_CONTEXTPATH+"PurchaseDetails_List?IsCiMgmt=0&moduleId=" + nModuleId;
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"PurchaseDetails_List?IsCiMgmt=0&isSD=yes&moduleId=" + nModuleId;
                }
                break;
            case "main_menu_Contract_List":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Contract_List");
               subFolder = ITSM_CONTEXTPATH+"LegalDocumentListing.jsp";
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"LegalDocumentListing.jsp?isSD=yes";
                }
                break;
            case "main_menu_CI_List":
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_CI_List");
               subFolder = ITSM_CONTEXTPATH+"PurchaseDetails_List?IsCiMgmt=1";
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"PurchaseDetails_List?IsCiMgmt=1&isSD=yes";
                }
                break;
            case "main_menu_Asset_Reconcilation":
               String aModuleId = "0";
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_Reconcilation");
                if (request.getParameter("moduleId") != null) {
                    aModuleId = request.getParameter("moduleId");
                }
               int nAModuleId = NumberUtils.toInt(aModuleId);
               session.setAttribute("MAINMENU_ASSET_MODULEID",aModuleId);
               subFolder = "AssetRecon?moduleId=" + nAModuleId;
               subFolder = ITSM_CONTEXTPATH+subFolder;
                if (request.getParameter("isSD") != null) {
                    session.setAttribute("ISSDLINK", "yes");
               subFolder = ITSM_CONTEXTPATH+"AssetRecon?isSD=yes&moduleId=" + nAModuleId;
                }
                break;
                
             case "sub_menu_sd_tech_chart":
                session.setAttribute("MAINMENU_ID","main_menu_sd_home");
		        session.setAttribute("MAINMENU_SUB_ID","sub_menu_sd_tech_chart");
                subFolder= ITSM_CONTEXTPATH+"sd_technicianChart.jsp";		       
                break;
                
            case"sub_menu_addm":
                session.setAttribute("MAINMENU_ID","main_menu_inv");
		        session.setAttribute("MAINMENU_SUB_ID","sub_menu_addm");
               subFolder= ITAM_CONTEXTPATH+"applicationDiscoveryView.do";		       
                break;	
                
            default:
                /* do nothing */
                break;
        }

        endTime = System.currentTimeMillis();
        timeTaken = endTime - startTime;
        LOGGER.trace("{} Time taken while executing 'getSubLocation' method is {} milliseconds", className, timeTaken);
        return subFolder;
    }
	
	/**
	 * Sets the servlet context.
	 *
	 * @param servletContext the servlet context
	 */
	@Override
	public void setServletContext(ServletContext servletContext) {
		// Called by Spring at startup. setAssetItsmData and getCMDModule read tenant visibility
		// attributes from this context, so it must be set before any login is processed.
		this.servletContext = servletContext;
	}
	
	/**
	 * Gets the custom authentication user object from the security context.
	 *
	 * @return the CustomAuthenticationUser object if the user is authenticated, otherwise null
	 */
	public CustomAuthenticationUser getCustomAuthenticationUser() {
		LOGGER.trace("{} Executing 'getCustomAuthenticationUser' method",this.className);
		long startTime = System.currentTimeMillis();
		Object principal = null;
		if (SecurityContextHolder.getContext().getAuthentication() != null) {
			principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getCustomAuthenticationUser' method is {} milliseconds",this.className,timeTaken);
		// Anonymous authentications and principals of any other type give null.
		if (principal instanceof CustomAuthenticationUser) {
			return (CustomAuthenticationUser) principal;
		}
		return null;
	}
	
	/**
	 * Retrieves the default IDP (Identity Provider) alias.
	 *
	 * @return the default IDP alias if found, otherwise an empty string.
	 */
	@Transactional(readOnly = true)
	public String getIdpDefaultAlias() {
		LOGGER.trace("{} Executing 'getIdpDefaultAlias' method",this.className);
		long startTime = System.currentTimeMillis();
		String alias="";
		try{
			// Returns "" when the DAO call throws. getPreLoginInfo trims the result, so the DAO
			// must not return null.
			alias = loginDao.getIdpDefaultAlias();
		}catch(Exception e){
			LOGGER.error("Exception occurred while access to old UI in LoginService(getIdpDefaultAlias) "+e.getMessage(),e);
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getIdpDefaultAlias' method is {} milliseconds",this.className,timeTaken);
		return alias;
	}
	
	/**
	 * Retrieves the login error message from the configuration settings.
	 *
	 * @return the login error message if found, otherwise a default message.
	 */
	@Transactional(readOnly = true)
	public String getLoginErrorMsg() {
		String errMsg="";
		LOGGER.trace("{} Executing 'getLoginErrorMsg' method",this.className);
		long startTime = System.currentTimeMillis();
		try{
			// A blank or missing message falls back to a fixed text. If the lookup itself throws,
			// the method returns "".
			errMsg = configSettingService.findBySettingKey("USER_LOGIN_ERROR_MSG");
			if(errMsg==null || errMsg.trim().isEmpty()){
				errMsg="Authentication failed. Please login again.";
			}
		}catch(Exception e){
			LOGGER.error("Exception occurred while access to old UI in LoginService(getLoginErrorMsg) "+e.getMessage(),e);
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getLoginErrorMsg' method is {} milliseconds",this.className,timeTaken);
		return errMsg;
	}
	
	/**
	 * Retrieves a map of secret questions.
	 *
	 * @return the map containing secret questions
	 */
	@Transactional
	 public Map<Integer, String> getSecretQuestionInMap() {
		// Loads every question as an ID-to-text map. The parameter map is empty because the query
		// takes no parameters.
		return loginDao.getMap("SELECT QuestionID, Question FROM questionmaster",new HashMap<>());
		
	 }
	
	/**
	 * Sets the password model data for the specified ForgotPasswordModel.
	 *
	 * @param cpm           the ForgotPasswordModel containing the form data
	 * @param isFromMobileApp a flag indicating if the request is from a mobile app
	 */
	@Transactional
	public void getPasswordModelData(ForgotPasswordModel cpm,boolean isFromMobileApp){
		// Despite the get prefix, this fills cpm through the DAO and returns nothing.
		loginDao.setPasswordModelData(cpm,isFromMobileApp);
	}
	
	/**
	 * Validates change password and unlock account data provided in the JSON object.
	 * Performs different actions based on the subRequestID, such as validating login ID,
	 * secret pin, LDAP password policy, or processing unlock account data.
	 *
	 * @param jObj      the JSON object containing the data to be validated
	 * @param request   the HttpServletRequest representing the incoming request
	 * @param session   the HttpSession associated with the user
	 */
	@Transactional
	public void validateChangePasswordAndUnlockAccountData(JSONObject jObj,HttpServletRequest request,HttpSession session)
	{
		LOGGER.trace("{} Executing 'validateChangePasswordAndUnlockAccountData' method",this.className);
		LOGGER.debug("{} Validating Change password / Unlock account data",this.className);
		long startTime = System.currentTimeMillis();
		try{
			String telantName=(String)session.getAttribute("TELANTNAME");
			// subReqID selects the step. 1 validates the login ID or email and the captcha, 2 the
			// PIN and answer, 5 returns the directory password policy, and 6 runs the change or
			// unlock with its OTP. Missing or other values only log. Results go into jObj, and
			// after an exception jObj keeps what was written so far.
			int subReqID=NumberUtils.toInt(request.getParameter("subReqID"));
			// The first request carrying a platform parameter marks the session as coming from the
			// mobile app. The flag then stays for the whole session and switches getTfAuth and
			// handleTwoFactorAuth to the mobile settings.
			if(session.getAttribute("REQUEST_FROM_MOBILE_APP")==null && request.getParameter("platform")!=null){
				session.setAttribute("REQUEST_FROM_MOBILE_APP", true);
			}
			switch(subReqID){
				case 1:
					validateLoginId(jObj, request, session);
					break;
				case 2:
					validateSecretPin(jObj, request, session, telantName);
					break;
				case 5:
					getLDAPPasswordPolicy(jObj, request, session);
					break;
				case 6:
					processUnlockAccountData(jObj, request, session);
					break;
				default:
					LOGGER.info("validateChangePasswordAndUnlockAccountData method switch is followed under default case");
			}
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
			LOGGER.trace("{} Time taken while executing 'validateChangePasswordAndUnlockAccountData' method is {} milliseconds",this.className,timeTaken);
		}catch(Exception e){
			LOGGER.error("Exception occurred in LoginService(validateChangePasswordAndUnlockAccountData) "+e.getMessage(),e);
		}
	}
	
	/**
	 * Removes specific session attributes related to change password and unlock account.
	 *
	 * @param session the HttpSession from which attributes are removed
	 */
	public void removeSessionData(HttpSession session){
		LOGGER.trace("{} Executing 'removeSessiondata' method",this.className);
		LOGGER.debug("{} Removing Session data",this.className);
		long startTime = System.currentTimeMillis();
		// Clears the state parked by validateUserPinAndQuestion, plus the OTP resend counters of
		// the two self-service features. The counter keys are "ONE_TIME_PASSWORD_RESEND_COUNTER_"
		// plus the feature name used in otpResendAction and handleProcessingId, so a renamed
		// feature must be renamed here too.
		String[] attributeKeys = {"LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME", "LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD",
                "LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_ID", "LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_REQUEST_ID","ONE_TIME_PASSWORD_RESEND_COUNTER_Forgot / Change Password","ONE_TIME_PASSWORD_RESEND_COUNTER_Unlock Account"};
        for(String key: attributeKeys) {
        	if(session.getAttribute(key) != null){
				session.removeAttribute(key);
			}
        }
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'removeSessionData' method is {} milliseconds",this.className,timeTaken);
	}
	
	/**
	 * Processes the request to change the user's password.
	 *
	 * @param request    the HttpServletRequest representing the incoming request
	 * @param userName   the username for whom the password is to be changed
	 * @param newPassword the new password to be set
	 * @return a status message indicating the result of the password change process
	 */
	public String changePasswordRequestProcess(HttpServletRequest request,String userName,String newPassword){
		LOGGER.trace("{} Executing 'changePasswordRequestProcess' method",this.className);
	    LOGGER.debug("{} Processing Change password request",this.className);
		long startTime = System.currentTimeMillis();
		// Default result when an exception occurs before any branch sets a message.
		String statusResult="Error while processing";
		try{
			String telantName=(String)request.getSession().getAttribute("TELANTNAME");
			String customerAliasName=(String) request.getServletContext().getAttribute(telantName + "_CUSTOMER_ALIAS");
			customerAliasName=customerAliasName==null?"":customerAliasName.trim();
			String guid=(request.getParameter("guid")!=null)?request.getParameter("guid"):"";
			boolean passwordResetStatus=false;
			UserCredentialsModel userModel=new UserCredentialsModel();
			String loggedip= SapUtil.getRemoteAddressAndHostName(request);
    		userModel.setUserLoogedInIP(loggedip); 
    		userModel.setUserName(userName);
	    	userModel.setLoggedinUser(userName);
	    	// Fills the user ID, domain ID and collector type on userModel from the user name;
	    	// every branch below depends on these values.
	    	userDAO.setUserCredentialsModelData(userModel);
	    	int emailBasedOperation = NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT"),0);
	    	// A blank new password fails without contacting any directory. For email-based flows
	    	// it also counts a failed attempt on the link.
	    	if(!newPassword.trim().isEmpty()){
	    		int singleSignOn = NumberUtils.toInt(configSettingService.findBySettingKey("SINGLE_SIGNON_SETTING"),0);
		       	// The directory reset applies only when the user has a domain and single sign-on
		       	// is on; otherwise the password is hashed and stored locally. Unlike
		       	// unlockAccountRequestProcess, protocol types 3 to 5 stay on the directory path
		       	// here and go through resetApiAdUserPassword.
		       	if(!(userModel.getDomainID()==0 || singleSignOn==0)){
		       		LOGGER.debug("{} Resetting Password  for AD User",this.className);
		       		userModel.setLdapOperationType("1");
		       		// A non-zero collector type sends the Base64-encoded password through the
		       		// cloud connector. Otherwise the password is encrypted with the tenant's AES
		       		// key before the directory call.
		       		if(!(userModel.getCollectorType()==0)){
		       			userModel.setNewPassword(Base64.encode(newPassword));
	                	statusResult = userDAO.executeCloudConnectorCall(userModel,customerAliasName,0,0);
		       		}else{
		       			newPassword=EncryptionUtil.encrypt(Sapphire.getAesPath(telantName), newPassword);
		       			userModel.setNewPassword(newPassword);
		       			int protocolType=userDAO.getUserAdProtocolType(userModel.getDomainID());
		       			if(!(protocolType==3 || protocolType==4 || protocolType==5)){ 
		       				int adAuthenticationType = NumberUtils.toInt(configSettingService.findBySettingKey("GSS_AUTHENTICATION"),0);
				        	// GSS_AUTHENTICATION 1 uses the command-line LDAP call; any other
				        	// value uses the library call with a TRUE flag.
				        	if(adAuthenticationType==1){
	                			statusResult=userDAO.executeLDAPCommandLineCall(userModel,0);
	                		}else{
	                			statusResult=userDAO.resetAdUserPasswordUsingLDAP(userModel, Boolean.TRUE);
	                		}
		       			}
		       			else{
		       				statusResult=userDAO.resetApiAdUserPassword(userModel);
		       			}
		       		}
		       		// Directory paths count as success only when the returned text equals this
		       		// sentence, ignoring case and surrounding spaces. Any other wording is treated
		       		// as a failure and, for email-based flows, counted on the link.
		       		if(statusResult.trim().equalsIgnoreCase("Password is reset successfully.")){
	       				passwordResetStatus=true;
	       		   	}
		       	}
		       	else{
		       		LOGGER.debug("{} Resetting Password  for Non-AD User",this.className);
	       			String hasedPassword=EncryptionUtil.getHashedPassword(newPassword);
	       			userModel.setNewPassword(hasedPassword);
	       			if(userDAO.passwordResetNonADuser(userModel)){
	       				passwordResetStatus=true;
	       				statusResult="Your password has been reset successfully.";
	       			}else{
	       				statusResult="Password reset failed.";
	       			}
	     		}
		       	// On success the user is notified, the password expiry data is reset, and the
		       	// emailed link identified by guid is marked as used. guid is "" when the request
		       	// came without one.
		       	if(passwordResetStatus){
		       		LOGGER.debug("{} Password has been reset Successfully for the user: {} ",this.className,userModel.getUserName());
		       		otpService.changePasswordUnlockAccountNotity(userModel.getUserID(),Boolean.TRUE);
	           		userDAO.updatePasswordExpiryDetails(userModel.getUserID());
	           		emailBasedFPUAService.updateLinkStatus(guid);
	       		}else {
	       			if(emailBasedOperation == 1){
	            		LOGGER.debug("{} Failed to reset the password for the user: {}",this.className,userModel.getUserName());
	            		emailBasedFPUAService.updateFailedCount(guid);
	            	}
	       		}
		 	}else{
		 		statusResult="Password reset failed.";
		 		if(emailBasedOperation == 1){
		 			emailBasedFPUAService.updateFailedCount(guid);
	        	}
		 	}
		}catch(Exception e){
			LOGGER.error("Exception occurred during changing password request in LoginService(changePasswordRequestProcess) "+e.getMessage());
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
  		LOGGER.trace("{} Time taken while executing 'changePasswordRequestProcess' method is {} milliseconds",this.className,timeTaken);
  		return statusResult;
	}
	
	/**
	 * Processes the request to unlock a user's account.
	 *
	 * @param request    the HttpServletRequest representing the incoming request
	 * @param userName   the username for whom the account is to be unlocked
	 * @return a status message indicating the result of the unlock account process
	 */
	public String unlockAccountRequestProcess(HttpServletRequest request,String userName){
		LOGGER.trace("{} Executing 'unlockAccountRequestProcess' method",this.className);
		LOGGER.debug("{} Processing Unlock Account request",this.className);
		long startTime = System.currentTimeMillis();
		// Empty result when an exception occurs before a branch sets a message.
		String statusResult="";
		try{
			String telantName=(String)request.getSession().getAttribute("TELANTNAME");
			String customerAliasName=(String) request.getServletContext().getAttribute(telantName + "_CUSTOMER_ALIAS");
			customerAliasName=customerAliasName==null?"":customerAliasName.trim();	
			String guid=(request.getParameter("guid")!=null)?request.getParameter("guid"):"";
			UserCredentialsModel userModel=new UserCredentialsModel();
			String loggedip= SapUtil.getRemoteAddressAndHostName(request);
			userModel.setUserLoogedInIP(loggedip);
			userModel.setUserName(userName);
	    	userModel.setLoggedinUser(userName);
	    	userDAO.setUserCredentialsModelData(userModel);
	    	int singleSignOn = NumberUtils.toInt(configSettingService.findBySettingKey("SINGLE_SIGNON_SETTING"),0);
	    	int emailBasedOperation = NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT"),0);
	    	boolean unlockAccountStatus=false;
	    	// The protocol type is read before the branch because isNonAdUser needs it. A domain
	    	// user whose protocol is 3, 4 or 5 is unlocked through the local DAO.
	    	int protocolType=userDAO.getUserAdProtocolType(userModel.getDomainID());
	    	if(isNonAdUser(userModel.getDomainID(), singleSignOn, protocolType)){
	       		LOGGER.debug("{} Unlocking account for the Non-AD User",this.className);
	       		boolean unlockResult=userDAO.unlockAccountNonADuser(userModel);
	       		if(unlockResult==true){
	       			LOGGER.debug("{} Account Unlocked Successfully for the user: {} ",this.className,userModel.getUserName());
	       			statusResult="Your account unlocked successfully.";
	       			unlockAccountStatus=true;
	       		}else{
	       			LOGGER.debug("{} Failed to Unlock Account for the user: {} ",this.className,userModel.getUserName());
	       			statusResult= "Your account unlock failed.";
	       		}
	       	}else{
	       		LOGGER.debug("{} Unlocking account for the AD User",this.className);
	       		userModel.setLdapOperationType("4");
	       		int adAuthenticationType = NumberUtils.toInt(configSettingService.findBySettingKey("GSS_AUTHENTICATION"),0);
	            // The collector type, then the GSS setting, choose between the cloud connector,
	            // the command-line call and the LDAP unlock. Operation type "4" is set for unlock,
	            // where the reset path sets "1".
	            if(!(userModel.getCollectorType()==0)){
	            	statusResult = userDAO.executeCloudConnectorCall(userModel,customerAliasName,0,0);
	            }else{
	            	if(adAuthenticationType==1){
	                	statusResult=userDAO.executeLDAPCommandLineCall(userModel,0);
	                }else{
	                	statusResult=userDAO.unlockADUserAccountUsingLdap(userModel);
	                }
	            }
	            // As with the reset, success is recognised only by this exact message text,
	            // ignoring case and outer spaces.
	            if(statusResult.trim().equalsIgnoreCase("Account is Unlocked successfully.")){
	       			LOGGER.debug("{} Account Unlocked Successfully for the User: {}",this.className,userModel.getUserName());
	       			unlockAccountStatus=true;
		       	}else{
		       		LOGGER.debug("{} Failed to Unlock Account for the user: {} ",this.className,userModel.getUserName());
		       	}
	       	}
	    	// The notification and link bookkeeping run for both directory and local users.
	    	updateOperationStatus(guid,userModel,emailBasedOperation,unlockAccountStatus);
	   	}catch(Exception e){
	   		LOGGER.error("Exception occurred during unlock account request in LoginService(unlockAccountRequestProcess) "+e.getMessage());
	   	}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
  		LOGGER.trace("{} Time taken while executing 'unlockAccountRequestProcess' method is {} milliseconds",this.className,timeTaken);
  		return statusResult;
	}

	// Update user notification about the operation status and email based link status and count
	private void updateOperationStatus(String guid, UserCredentialsModel userModel, int emailBasedOperation,boolean unlockAccountStatus) {
		if(unlockAccountStatus){
			// Passes FALSE to the notice, where changePasswordRequestProcess passes TRUE for a
			// reset.
			otpService.changePasswordUnlockAccountNotity(userModel.getUserID(),Boolean.FALSE);
       		emailBasedFPUAService.updateLinkStatus(guid);
		}else{
			if(emailBasedOperation == 1){
        		emailBasedFPUAService.updateFailedCount(guid);
        	}
		}
	}

	// A user is handled as non-AD when no domain is set, single sign-on is off or the AD protocol type is 3, 4 or 5
	private boolean isNonAdUser(int domainId, int singleSignOn, int protocolType) {
		return domainId==0 || singleSignOn==0 || protocolType==3 || protocolType==4 || protocolType==5;
	}

	/**
	 * Handles successful authentication by performing various actions such as redirecting based on the user's
	 * registration or concurrent login status, and triggering the two-factor authentication handling.
	 *
	 * @param eventPublisher       the ApplicationEventPublisher to publish authentication success events
	 * @param authSuccessHandler  the AuthenticationSuccessHandler to handle authentication success
	 * @param authResult          the Authentication object representing the successful authentication
	 * @param request             the HttpServletRequest representing the incoming request
	 * @param response            the HttpServletResponse for sending the response
	 */
	@Transactional
	public void successAuthenticationHandler(final ApplicationEventPublisher eventPublisher,final AuthenticationSuccessHandler authSuccessHandler,Authentication authResult,HttpServletRequest request,HttpServletResponse response) {
		// Declared outside the try so the error redirect in the catch can use the context path.
		String context="";
		LOGGER.trace("{} Executing 'successAuthenticationHandler' method",this.className);
		long startTime = System.currentTimeMillis();
		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Authentication success. Updating SecurityContextHolder to contain: " + authResult);
			}
			context=request.getContextPath();
			String tenantName=getTenantNameFromSession(request);
			// The authentication is stored before any redirect, so the OTP, concurrency and home
			// pages see the logged-in principal.
			SecurityContextHolder.getContext().setAuthentication(authResult);
			// The principal must be a CustomAuthenticationUser. Any other type throws
			// ClassCastException and ends in the loginErrorID=2 redirect.
			CustomAuthenticationUser user=(CustomAuthenticationUser) authResult.getPrincipal();
			user.setCustomerAliasName(tenantName);
			user.setIpAddress(SapUtil.getRemoteAddress(request));
			// registerOtp is set by checkAndUpdateIfTotpRegistered when OTP mode 4 is on and no
			// TOTP secret is stored. Such users are sent to register before anything else, with
			// the user name put into the URL as is.
			if(user.isRegisterOtp()) {
				response.sendRedirect(String.format("%s/LoginPage.do?TOTP_REGISTER=1&userName=%s", context,user.getUsername()));
			}else if(user.isUserNotify()){
            	LOGGER.debug("{} Concurrency has occurred for the user: {}, setting user concurrency alert",this.className,user.getUsername());
            	notifyUser(request, response);
            }else{
            	// Browser, OS and device are copied onto the principal before the two-factor step,
            	// so they are present however that step ends.
            	browserDetails(request.getHeader("User-Agent"),user);
            	handleTwoFactorAuth(eventPublisher, authSuccessHandler, authResult, request, response, user);
			} 
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
  			LOGGER.trace("{} Time taken while executing 'successAuthenticationHandler' method is {} milliseconds",this.className,timeTaken);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in LoginService(successAuthenticationHandler) "+e.getMessage(),e);
			try {
				// Any failure in the steps above, parsing included, ends on the login page with
				// error 2.
				response.sendRedirect(String.format("%s/LoginPage.do?loginErrorID=2", context));
			} catch (IOException ex) {
				LOGGER.error("IOException occurred n LoginService(successAuthenticationHandler) "+ex.getMessage(),ex);
			}
		}
	}
	
	/**
	 * Redirects to the home page after a successful authentication by publishing authentication success events
	 * and triggering the authentication success handler.
	 *
	 * @param eventPublisher       the ApplicationEventPublisher to publish authentication success events
	 * @param authSuccessHandler  the AuthenticationSuccessHandler to handle authentication success
	 * @param authResult          the Authentication object representing the successful authentication
	 * @param request             the HttpServletRequest representing the incoming request
	 * @param response            the HttpServletResponse for sending the response
	 */
	public void redirectToHomePage(final ApplicationEventPublisher eventPublisher,final AuthenticationSuccessHandler authSuccessHandler,Authentication authResult,HttpServletRequest request,HttpServletResponse response) {
		LOGGER.trace("{} Executing 'redirectToHomePage' method",this.className);
		long startTime = System.currentTimeMillis();
		try {
			// The event publisher is optional, but authSuccessHandler must not be null.
			if (eventPublisher != null) {
				eventPublisher.publishEvent(new AuthenticationSuccessEvent(authResult));
			}
			authSuccessHandler.onAuthenticationSuccess(request, response, authResult);
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
  			LOGGER.trace("{} Time taken while executing 'redirectToHomePage' method is {} milliseconds",this.className,timeTaken);
		} catch (IOException | ServletException e) {
			LOGGER.error("Exception occurred in LoginService(redirectToHomePage) "+e.getMessage());
		}
	}	

	/**
	 * Records where the user was heading before login, for getRedirectionURL to use. Parameters
	 * are checked in a fixed priority: SIMS, SY, SIMSCOMPLIANCE, MSPServerUrl, url, SA, MLA. Only
	 * the first one present is recorded, with its source flag.
	 */
	public void setLoginDataInSession(HttpServletRequest request, HttpSession session) {
		LOGGER.trace("{} Executing 'setLoginDataInSession' method", className);
		long startTime = System.currentTimeMillis();
		LOGGER.debug("{} Setting Login Session ", className);
		
		try {
				Map<String, String> loginPageData = new HashMap<String, String>(5);
				// An existing LOGIN_PAGE_DATA_IN_MAP is reused and put back. Keys from an earlier
				// request, such as LOGIN_PAGE_DATA_IS_FROM_EMAIL, survive a later request that
				// records a different source.
				if(session.getAttribute("LOGIN_PAGE_DATA_IN_MAP")!=null)
					loginPageData = (Map<String, String>)session.getAttribute("LOGIN_PAGE_DATA_IN_MAP");		
	
				if (request.getParameter("SIMS") != null) 
				{
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("SIMS"));
					loginPageData.put("LOGIN_PAGE_DATA_IS_FROM_EMAIL", "true");
					if(request.getParameter("CSAT") != null )
						loginPageData.put("LOGIN_PAGE_DATA_IS_FROM_CSAT", "true");	
				} 
				else if (request.getParameter("SY") != null) 
				{
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("SY"));
					loginPageData.put("LOGIN_PAGE_DATA_SY", "true");
				} 
				else if (request.getParameter("SIMSCOMPLIANCE") != null){
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("SIMSCOMPLIANCE"));
            		loginPageData.put("LOGIN_PAGE_DATA_IS_FROM_COMPLIANCE", "true");
				}
				else if (request.getParameter("MSPServerUrl") != null)
				{
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("MSPServerUrl"));
					loginPageData.put("LOGIN_PAGE_DATA_IS_FROM_MSP", "true");
					loginPageData.put("LOGIN_PAGE_DATA_MSP_SERVER_URL", "yes");
	
					// In the MSP branch, a url parameter replaces MSPServerUrl as the target.
					// serverToProbe is stored as given and compared with "True" later.
					if(request.getParameter("url") != null){
						loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("url"));
					}
	
					if(request.getParameter("serverToProbe") != null){
						loginPageData.put("LOGIN_PAGE_SERVER_TO_PROBE", request.getParameter("serverToProbe"));
					}
				}		
				else if (request.getParameter("url") != null)
				{
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("url"));
				}			
				else if (request.getParameter("SA") != null) 
				{
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("SA"));
					loginPageData.put("LOGIN_PAGE_DATA_IS_FROM_EMAIL_SA", "true");
				} 
				else if (request.getParameter("MLA") != null) 
				{
					loginPageData.put("LOGIN_PAGE_DATA_URL", request.getParameter("MLA"));
					loginPageData.put("LOGIN_PAGE_DATA_IS_FROM_EMAIL_MLA", "true");
				} 	
				
				session.setAttribute("LOGIN_PAGE_DATA_IN_MAP", loginPageData);
				long endTime = System.currentTimeMillis();
				long timeTaken = endTime - startTime;
				LOGGER.trace("{} Time taken while executing 'setLoginDataInSession' method is {} milliseconds", className, timeTaken);
	}
		catch (Exception e) {
			LOGGER.error("Exception occurred while setting data in LoginService(setLoginDataInSession) " + e.getMessage());
		}
	
	}

	/**
     * Validate user
     */
	@Transactional
    public void checkUserIsValid(JSONObject jsonObj) {
    	LOGGER.trace("{} Executing 'checkUserIsValid' method", className);
        long startTime = System.currentTimeMillis();
        boolean isValidUser = false;
        // Default outcome: not valid, with login error 4. It stands when the principal is missing,
        // has user ID 0, has not passed OTP, or the user row is not found.
        String redirectionPage = "LoginPage.do?loginErrorID=4";

        try {
            CustomAuthenticationUser customUser = getCustomAuthenticationUser();
            LOGGER.debug("{} Validating User: {} ", className, customUser.getUsername());
            if (isUserValid(customUser)) {
                UserDetails loginUser = loginDao.getUserDetails(customUser.getUserId());
                if (loginUser != null) {
                	// Site registration only matters on server installs. There the user is valid
                	// only if a site row exists; otherwise the redirect carries login error 1, and
                	// a valid user gets "".
                	isValidUser = isSiteRegistered();
                    redirectionPage = getRedirectionPageBasedOnSiteRegistration(isValidUser);
                }
            }
        } catch (Exception ex) {
            LOGGER.error("Exception occurred while validating user in LoginService(checkUserIsValid) " + ex.getMessage(), ex);
        }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'checkUserIsValid' method is {} milliseconds", className, timeTaken);
            // Both keys are written on every path, including after an exception.
            jsonObj.put("isValidUser", isValidUser);
            jsonObj.put("redirectionURL", redirectionPage);
    }

    private String getRedirectionPageBasedOnSiteRegistration(boolean siteRegistrationStatus ) {
        return siteRegistrationStatus ? "" : "LoginPage.do?loginErrorID=1";
    }

    /**
     * sendOtp sets otpValidate to false, so a user still waiting for their OTP fails this check.
     */
    private boolean isUserValid(CustomAuthenticationUser customUser) {
        return customUser != null && customUser.getUserId() != 0 && customUser.isOtpValidate();
    }

    private boolean isSiteRegistered() {
        return !Sapphire.isServer || isRegisteredSitePresent();
    }

    /**
     * Check if registered site present
     */
    private boolean isRegisteredSitePresent() {
        Integer getSiteId = loginDao.getSiteIdWithLimit();
        return getSiteId != null;
    }


    /**
     * A true result means portal access is restricted, as the log text shows. This requires the
     * restriction to be on, the client IP to match no configured subnet, and either restriction
     * type 0, or the user's configured additional field holding "1". With the restriction off or a
     * matching IP, the result is false.
     */
    @Transactional(readOnly = true)
    public boolean validatePortalAccess(HttpServletRequest request, String userName) {
        LOGGER.trace("{} Executing 'validatePortalAccess' method", className);
        long startTime = System.currentTimeMillis();
        boolean portalAccess = false;
        String remoteIpAddress = SapUtil.getRemoteAddress(request);
        int webPortalAccess = NumberUtils.toInt(configSettingService.findBySettingKey("USER_WEB_PORTAL_ACCESS_RESTRICTION"));
        int accessType = NumberUtils.toInt(configSettingService.findBySettingKey("USER_PORTAL_ACCESS_RESTRICTION_TYPE"));
        if (webPortalAccess == 1) {
            boolean isValid = isValidSubNetRequest(remoteIpAddress);
            if (!isValid) {
                if (accessType == 0) {
                    portalAccess = true;
                    LOGGER.info("{} " + userName + " doesn't have portal access form requested IP Address (" + remoteIpAddress + ")", className);
                } else {
                    String fieldName = configSettingService.findBySettingKey("USER_ADDITIONAL_FIELD_NAME");
                    String fieldValue= loginDao.getAddtionalFiledValue(userName,fieldName);
                    if ("1".equalsIgnoreCase(fieldValue)) {
                        portalAccess = true;
                        LOGGER.info("{} " + userName + " doesn't have portal access form requested IP Address (" + remoteIpAddress + ")", className);
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        LOGGER.trace("{} Time taken while executing 'validatePortalAccess' method is {} milliseconds", className, timeTaken);
        return portalAccess;
    }

    /**
     * Validate sub-net request
     * @param ipAddress
     */
    private boolean isValidSubNetRequest(String ipAddress) {
        LOGGER.trace("{} Executing 'isValidSubNetRequest' method", className);
        LOGGER.debug("{} Checking if Subnet request is valid", className);
        long startTime = System.currentTimeMillis();
        if (ipAddress == null || ipAddress.trim().isEmpty()) {
            return false;
        }

        String subNetMask = configSettingService.findBySettingKey("SIMS_EXTERNAL_IP_ADDRESS");
        if (subNetMask == null || subNetMask.trim().isEmpty()) {
            return false;
        }
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        LOGGER.trace("{} Time taken while executing 'isValidSubNetRequest' method is {} milliseconds", className, timeTaken);

        return Arrays.stream(subNetMask.split(","))
                .anyMatch(s -> matchesIpAddress(ipAddress, s.trim()));
    }

    private boolean matchesIpAddress(String ipAddress, String subnet) {
        if (subnet.contains("/")) {
            return new IpAddressMatcher(subnet).matches(ipAddress);
        } else {
            return ipAddress.trim().equalsIgnoreCase(subnet);
        }
    }

	/**
	 * Method to find the redirect page after authentication!
	 * 
	 * @param request
	 *            :HttpServletRequest
	 * @param session
	 *            :HttpSession
	 * @return String redirect page URL
	 */
	@Transactional
	public String getRedirectionURL(HttpServletRequest request, HttpSession session) {
		LOGGER.trace("{} Executing 'getRedirectionURL' method", className);
		long startTime = System.currentTimeMillis();
		// Fallback landing page. It is also used when the final URL is empty or not relative.
		String redirectURL = "HomePage.jsp";
		LOGGER.debug("{} Redirecting to homepage", className);
		String itsmContextPath = "../" + configSettingService.findBySettingKey("ITSM_CONTEXTPATH") + "/";
		String itamContextPath = "../" + configSettingService.findBySettingKey("ITAM_CONTEXTPATH") + "/";
		int itsmEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("MODULES_Enabled"));
		// Module sets 1 and 3 count as service desk enabled, for the combo-user and
		// preference-page decisions.
		boolean isItsmEnabled = itsmEnabled == 1 || itsmEnabled == 3 ? true : false;
		try {
			String tenantName = (String) session.getAttribute("TELANTNAME");
			int loggedInUserId = NumberUtils.toInt((String) session.getAttribute("LOGGEDUSERID"));
			int isClassicOrStandardView = 0, accessID = 0;
			String subModuleName = "";
			// For getting user roles from database
			UserDetails userDetail = loginDao.getUserDetails(loggedInUserId);
			Set<UserMgmtMaster> ummSet = userDetail.getUserMgmtMasters();
			// Access ID and UI interface come from the last management record in the set's order,
			// which is that record when there is only one.
			for (UserMgmtMaster umm : ummSet) {
				accessID = umm.getAccessId(); // 3-ims only, 4-sd only and 5-both
												// ims & sd
				isClassicOrStandardView = umm.getUiInterface(); // 1-standard, 2-classic
			}
			// Users whose access nodes are exactly Service Desk User, or Service Desk User|My
			// Asset, are treated as access ID 5 whatever ID is stored.
			if (session.getAttribute("USERACCESSNODES") != null) {
				String accessNodes = (String) session.getAttribute("USERACCESSNODES");
				if (accessNodes.equalsIgnoreCase("Service Desk User")
						|| accessNodes.equalsIgnoreCase("Service Desk User|My Asset")) {
					accessID = 5; // 4-sd only and 5-both ims & sd
				}
			}
			// allowHome picks the landing page used when no target is pending. Access ID 3 gives 2
			// with BSM roles and 1 without. Access ID 5 gives 3 or 4 for asset managers when the
			// service desk is enabled, then 1 if any listed module check passes, and 0 otherwise.
			// Any other access ID gives 1.
			int allowHome = 0;
			switch (accessID) {
			case 3:
				// SIMS User
				int allowBsm = SapUtil.checkBSMRoles(loggedInUserId, sessionFactory);
				session.setAttribute("BSMACCESSCHECK", allowBsm + "");
				if (allowBsm == 1) {
					allowHome = 2; // BSM homepage
				} else {
					allowHome = 1;
				}
				break;
			case 5:
				// Combo User
				if (isItsmEnabled) { // ITSM Enabled Condition Added
					Map allowedProjectList = (new GetUserData()).getAllowedProjects(
							(String) session.getAttribute("LOGGEDUSERID"), tenantName);
					if (SapUtil.getUserPrivilegeCheck(loggedInUserId, "Asset Management",
							sessionFactory) == 1) {
						if (allowedProjectList.isEmpty()) {
							allowHome = 4; // No Project with CMDB
						} else {
							allowHome = 3; // CMDB Home
						}
					}
				}
				// Fault and Performance also need BSM roles; the other modules count on their own.
				// Any hit sends the combo user to the simple home page, even when a CMDB home was
				// chosen above.
				if ((loginDao.checkUserMgmt(loggedInUserId, "Fault") == 1 && SapUtil.checkBSMRoles(loggedInUserId,
						sessionFactory) == 1)// BSM Homepage for BSm user with both
												// Access
						|| (loginDao.checkUserMgmt(loggedInUserId, "Performance") == 1 && SapUtil
								.checkBSMRoles(loggedInUserId, sessionFactory) == 1)
						|| loginDao.checkUserMgmt(loggedInUserId, "Security") == 1
						|| loginDao.checkUserMgmt(loggedInUserId, "Inventory") == 1
						|| loginDao.checkUserMgmt(loggedInUserId, "Compliance View") == 1
						|| loginDao.checkUserMgmt(loggedInUserId, "Compliance Operations") == 1
						|| loginDao.checkUserMgmt(loggedInUserId, "Reports") == 1) {
					allowHome = 1; // Simple Homepage
				}
				break;
			default:
				// ServiceDesk User
				allowHome = 1;
			}
			int isNewUiEnabled = NumberUtils.toInt(
					configSettingService.findBySettingKey("ENABLE_SERVICEDESK_NEWUI"), 0);
			String redirectCMDBURL = "", requestURL = "", feedbackValue = "";
			Map<String, String> loginPageData = null;
			// The stored pre-login target is removed at once, so it serves a single redirection
			// only.
			if (session.getAttribute("LOGIN_PAGE_DATA_IN_MAP") != null) {
				loginPageData = (Map<String, String>) session.getAttribute("LOGIN_PAGE_DATA_IN_MAP");
				session.removeAttribute("LOGIN_PAGE_DATA_IN_MAP");
			}
			boolean blockAppsCall = false;
			if (loginPageData != null && loginPageData.containsKey("LOGIN_PAGE_DATA_URL")) {
				String url = loginPageData.get("LOGIN_PAGE_DATA_URL");
				// Email links are decoded from Base64. A raw link containing 33AssetNumber,
				// 34MyAsset or CSAT skips this branch and reaches a later one. After decoding,
				// links other than asset, approval, RequestNoTicket and 35Feedback links must
				// point at a ticket the user may access. Otherwise requestURL stays empty and the
				// normal landing applies.
				if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_EMAIL")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_EMAIL")
								.equalsIgnoreCase("True")
						&& (!url.contains("33AssetNumber"))
						&& (!url.contains("34MyAsset")) && !url.contains("CSAT")) {
					url = Base64.decode(url);
					if ((!url.contains("MyAsset")) && (!url.contains("isMultApproval"))
							&& !url.contains("RequestNoTicket") && !url.contains("35Feedback")
							&& (!url.contains("33AssetNumber"))) { // 33 event urls redirection // approval url are
																	// executed in approval part
						String problemID = url.substring(url.indexOf("RequestNo") + 9);
						problemID = Base64.decode(problemID);
						boolean isAccess = loginDao.isAccessToTicket(loggedInUserId, NumberUtils.toInt(problemID));
						if (isAccess) {
							requestURL = url;
						}
					} else {
						requestURL = url;
					}
					if (!requestURL.isEmpty()) {
						// A resolved email target sets blockAppsCall, which stops the apps URL
						// from replacing it near the end.
						blockAppsCall = true;
					}
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_EMAIL_SA")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_EMAIL_SA")
								.equalsIgnoreCase("True")) {
					url = Base64.decode(url);
					// The ID runs from just after "problemID=" (10 characters) to the end of the
					// first "|&&|"-separated part. Example: "Edit?problemID=42|&&|x=1" gives "42".
					String[] strs = url.split("\\|&&\\|");
					String problemID = url.substring(url.indexOf("problemID=") + 10, strs[0].length());
					boolean isAccess = loginDao.isAccessToTicket(loggedInUserId, NumberUtils.toInt(problemID));
					if (isAccess) {
						requestURL = url;
					}
					if (!requestURL.isEmpty()) {
						blockAppsCall = true;
					}
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_EMAIL_MLA")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_EMAIL_MLA")
								.equalsIgnoreCase("True")) {
					url = Base64.decode(url);
					// Same extraction as above, using the "|&|&|" separator.
					String[] strs = url.split("\\|&\\|&\\|");
					String problemID = url.substring(url.indexOf("problemID=") + 10, strs[0].length());
					boolean isAccess = loginDao.isAccessToTicket(loggedInUserId, NumberUtils.toInt(problemID));
					if (isAccess) {
						requestURL = url;
					}
					if (!requestURL.isEmpty()) {
						blockAppsCall = true;
					}
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_SY")
						&& loginPageData.get("LOGIN_PAGE_DATA_SY").equalsIgnoreCase("True")) {
					url = Base64.decode(url);
					// The survey ID is the text after "SurveyID=" (9 characters). Only users whose
					// survey access flag is 1 keep the link.
					int suryveyID = NumberUtils.toInt(url.substring(url.indexOf("SurveyID=") + 9));
					int surveyFlag = loginDao.getSurveyAccess(suryveyID, loggedInUserId, session);
					if (surveyFlag == 1) {
						requestURL = url;
					}
					if (!requestURL.isEmpty()) {
						blockAppsCall = true;
					}
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_COMPLIANCE")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_COMPLIANCE")
								.equalsIgnoreCase("True")) {
					requestURL = Base64.decode(url);
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_MSP")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_MSP").equalsIgnoreCase("True")) {
					// Targets for a probe are Base64 text and may be a bare log-type code that
					// getsubModuleName maps to a submenu. Other MSP targets are decrypted with the
					// MSP AES key.
					if (loginPageData.containsKey("LOGIN_PAGE_SERVER_TO_PROBE")
							&& loginPageData.get("LOGIN_PAGE_SERVER_TO_PROBE").equalsIgnoreCase(
									"True")) {
						requestURL = Base64.decode(url);
						subModuleName = getsubModuleName(requestURL);
					} else {
						requestURL = EncryptionUtil.decrypt(Sapphire.aesPathMSP, url);
					}
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_CSAT")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_CSAT").equalsIgnoreCase("True")) {
					String divideURL[];
					// The text after "CSAT=" is kept as feedbackValue for the 36Feedback redirect,
					// and the part before it is the Base64 target.
					divideURL = url.split("CSAT=");
					url = divideURL[0];
					requestURL = Base64.decode(url);
					feedbackValue = divideURL[1];
					if (!requestURL.isEmpty()) {
						blockAppsCall = true;
					}
				} else {
					requestURL = Base64.decode(url);
				}
				if (loginPageData.containsKey("LOGIN_PAGE_DATA_MSP_SERVER_URL")) {
					String mspServerUrl = loginPageData.get("LOGIN_PAGE_DATA_MSP_SERVER_URL");
					if (mspServerUrl.equalsIgnoreCase("Yes")) {
						CustomerMaster customer;
						String ipAddress = "localhost", port = "80", isSSlEnabled = "http";
						// Install type 3 takes the MSP host, port and scheme from the central
						// customer record; other install types keep localhost, port 80 and http.
						// The path after the port depends on THIRD_PARTY_INTEGRATION.
						int installeType = NumberUtils.toInt((String) session.getAttribute("SIMS_INSTALL_TYPE"));
						if (installeType == 3) { // Get and set MSP ip, port
													// details from
													// centralized database
							customer = loginDao.getCustomerDetailsWithLimit();
							ipAddress = customer.getIpaddress();
							port = customer.getPort();
							if (customer.getIsSslenabled().byteValue() == (byte) 0) {
								isSSlEnabled = "http";
							} else if (customer.getIsSslenabled().byteValue() == (byte) 1) {
								isSSlEnabled = "https";
							}
						}
						String thirdPartyIntegrationSettingValue = configSettingService
								.findBySettingKey("THIRD_PARTY_INTEGRATION");
						if (thirdPartyIntegrationSettingValue == null) {
							thirdPartyIntegrationSettingValue = "0";
						}
						if (thirdPartyIntegrationSettingValue.equals("1")) {
							mspServerUrl = isSSlEnabled + "://" + ipAddress + ":" + port + "/assystITAM";
						} else {
							mspServerUrl = isSSlEnabled + "://" + ipAddress + ":" + port + "/SapphireMSP";
						}
						session.setAttribute("MSPSERVERURL", mspServerUrl);
					}
				}
			}
			int problemId = 0, nextStateId = 0, requestUserId = 0;
			String isMultiApproval = "", multiApprovalIds = "";
			boolean isMobile = false;
			// Approval flows leave their parameters in MULTIAPPROVALMAP. The map is consumed once,
			// and its url replaces any email target found above.
			if (session.getAttribute("MULTIAPPROVALMAP") != null) { // multi
																	// approval
																	// navigates
																	// to this
																	// map
				Map<String, String> multiMap = (Map<String, String>) session.getAttribute("MULTIAPPROVALMAP");
				session.removeAttribute("MULTIAPPROVALMAP");
				problemId = NumberUtils.toInt(multiMap.get("problemID"));
				nextStateId = NumberUtils.toInt(multiMap.get("nextStateID"));
				requestUserId = NumberUtils.toInt(multiMap.get("userId"));
				isMultiApproval = multiMap.get("isMultiApproval");
				multiApprovalIds = multiMap.get("multiApprovalIds");
				requestURL = multiMap.get("url");
				isMobile = true;
			}
			String statUrl = "";
			if (isMobile) {
				// getNextStateAccess returns "eligible||currentState", and both parts are needed
				// by the splits below.
				String values = loginDao.getNextStateAccess(problemId, loggedInUserId, nextStateId);
				String eligibleforStateChange = values.split("\\|\\|")[0];
				String currentState = values.split("\\|\\|")[1];
				// For multi-approval requests, the acting user is accepted when their ID text
				// occurs in multiApprovalIds. Otherwise requestUserId becomes 0 and the
				// user-mismatch message applies.
				if ((isMultiApproval != null) && !isMultiApproval.isEmpty()) {
					if ((multiApprovalIds != null) && multiApprovalIds.contains(loggedInUserId + "")) {
						requestUserId = loggedInUserId;
					} else {
						requestUserId = 0;
					}
				}
				String[] valuesA = null;
				if (eligibleforStateChange.equals("true")) {
					// Mandatory fields are only checked when the state change is allowed. The
					// first part of the result is "1" when a field is missing.
					String isMandatoryMissed = validateMandatoryFields(problemId, loggedInUserId);
					valuesA = isMandatoryMissed.split("\\|\\|");
				}
				// statUrl holds a mobile error page, chosen in this order: wrong user, state
				// change not allowed, mandatory field missing. It is used only for the 20Ticket
				// and 21Ticket links below.
				if ((loggedInUserId != requestUserId) && problemId != 0) {
					statUrl = "m/modifyState.jsp?isMobile=yes&msg="
							+ "The requested state change operation is not permitted for <b>"
							+ session.getAttribute("LOGGEDUSERFULLNAME") + "</b>.";
				} else if (eligibleforStateChange.trim().equals("false") && problemId != 0) {
					statUrl = "m/modifyState.jsp?isMobile=yes&msg="
							+ "The requested state change operation is not permitted."
							+ "The request is already in <b>" + currentState + "</b>.";
				} else if (valuesA != null && problemId != 0 && valuesA[0].equals("1")) {
					statUrl = "m/modifyState.jsp?isMobile=yes&msg="
							+ "Some of the mandatory fields are not configured. Please configure to proceed with state change.";
				}
			}
			if (loginPageData != null) {
				// Cleared after use; the map itself was already removed from the session above.
				loginPageData.clear();
			}
			int isFromFeedback = 0;
			if (request.getParameter("isFromFeedback") != null) {
				isFromFeedback = NumberUtils.toInt(request.getParameter("isFromFeedback"));
			}
			// isFromFeedback=1 forces code 33, the feedback list, over any earlier target.
			if (isFromFeedback == 1) {
				requestURL = "33";
			}
			if (requestURL != null && !requestURL.trim().equalsIgnoreCase("")) {
				redirectURL = requestURL;
				redirectCMDBURL = redirectURL;
				// Links carrying one of these markers keep their text for the marker handling
				// below. All other targets are treated as menu codes, and unknown text without
				// Survey.jsp becomes HomePage.jsp unless it came from an approval map.
				if (!redirectURL.contains("18RequestNo")
						&& !redirectURL.contains("19SurveyID")
						&& !redirectURL.contains("20Ticket")
						&& !redirectURL.contains("21Ticket")
						&& !redirectURL.contains("20isMultApproval")
						&& !redirectURL.contains("m/modifyState.jsp")
						&& !redirectURL.contains("21RequestNo")
						&& !redirectURL.contains("33AssetNumber") // 33 event urls
						&& !redirectURL.contains("34MyAsset")
						&& !redirectURL.contains("35Feedback")
						&& !redirectURL.contains("36Feedback")
						&& !redirectURL.contains("41SingleApproval")
						&& !redirectURL.contains("42MultiApproval")) {
					// Example: code "2" goes to setSessionData.do with the new UI enabled and to
					// ServiceDesk_Home.jsp without it. Codes 27 to 31 and 35 go to
					// reDirectionPage.do with the submodule resolved from a probe link;
					// subModuleName is "" for other sources.
					switch (redirectURL) {
					case "1":
						if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
							redirectURL = itsmContextPath
									+ "setSessionData.do?isFromOtherUrl=yes&showSLAPage=yes";
						} else {
							redirectURL = itsmContextPath + "SlaVoilatedTickets";
						}
						break;
					case "2":
					case "12":
						redirectURL = (isNewUiEnabled == 1) ? itsmContextPath
								+ "setSessionData.do" : itsmContextPath
								+ "ServiceDesk_Home.jsp";
						break;
					case "3":
					case "9":
					case "10":
						redirectURL = itamContextPath + "List_view.jsp?FaultID=1";
						break;
					case "4":
						redirectURL = itamContextPath + "over_view.jsp?search=Hostname&rootlocation=2";
						break;
					case "5":
						redirectURL = itamContextPath + "getDashboardListView.do?FaultID=8";
						break;
					case "6":
						redirectURL = "replication_health.jsp";
						break;
					case "7":
						redirectURL = itamContextPath + "RemoteMgmt_List";
						break;
					case "8":
						redirectURL = itsmContextPath + "Logs_dashboard.jsp?FaultID=11";
						break;
					case "11":
						redirectURL = itamContextPath + "PerformanceView.jsp?PerformanceViewID=199&ModuleID=1";
						break;
					case "13":
						redirectURL = "HomePage.jsp";
						break;
					case "14":
						redirectURL = "Settings.jsp";
						break;
					case "15":
						request.setAttribute("subModule", "sub_menu_oscomp");
						redirectURL = itamContextPath
								+ "InventoryComplianceView.do?type=SWCView&subType=inv_Agreements";
						break;
					case "16":
						request.setAttribute("subModule", "sub_menu_liccomp");
						redirectURL = itamContextPath
								+ "InventoryComplianceView.do?type=SWCView&subType=software_Licenses";
						break;
					case "17":
						request.setAttribute("subModule", "sub_menu_itcomp");
						redirectURL = itamContextPath + "InventoryComplianceView.do?type=ITCView";
						break;
					case "22":
						redirectURL = itsmContextPath + "MyAssets.jsp";
						break;
					case "23":
						redirectURL = itsmContextPath + "Logs_dashboard.jsp?FaultID=12";
						break;
					case "24":
						redirectURL = itsmContextPath + "Logs_dashboard.jsp?FaultID=16";
						break;
					case "25":
						redirectURL = itsmContextPath + "cmdbView.jsp";
						break;
					case "27":
					case "28":
					case "29":
					case "30":
					case "31":
					case "35":
						redirectURL = "reDirectionPage.do?subModule=" + subModuleName;
						break;
					case "32":
						redirectURL = itamContextPath
								+ "InventoryComplianceView.do?type=SWCView&subType=license_Information";
						break;
					case "33":
						redirectURL = itsmContextPath + "FeedbackListDetails.do";
						break;
					default:
						// Survey.jsp links become the new-UI survey page for users in the standard
						// view with the new UI on; other users keep the link as it is.
						if (redirectURL.contains("Survey.jsp")) {
							if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
								int syId = Integer.parseInt(redirectURL
										.substring(redirectURL.indexOf("SurveyID=") + 9));
								redirectURL = itsmContextPath
										+ "setSessionData.do?isFromOtherUrl=yes&isFromSurvey=yes&isFromCalendarView=no&surveyId="
										+ syId;
								LOGGER.debug("LoginService :: 19Survey :: redirectURL 1 = " + redirectURL);
							}
						} else {
							if (!isMobile) {
								redirectURL = "HomePage.jsp";
							}
						}
						break;
					}
				}
				// Marker links are rewritten into concrete pages here. The ticket ID follows
				// "RequestNo" (9 characters). Example: "18RequestNoXYZ" gives XYZ, which goes to
				// Edit_Request.jsp or to the new UI.
				if (redirectURL.contains("18RequestNo")) {
					String problemID = redirectURL.substring(redirectURL.indexOf("RequestNo") + 9);
					if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
						redirectURL = itsmContextPath
								+ "setSessionData.do?isFromOtherUrl=yes&showEditPage=yes&problemId=" + problemID;
					} else {
						redirectURL = itsmContextPath + "Edit_Request.jsp?ticketid=RequestNo" + problemID;
					}
				} else if (redirectURL.contains("33AssetNumber")) { // 33 event urls
					redirectURL = "HomePage.jsp";
				} else if (redirectURL.contains("34MyAsset")) {
					if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
						redirectURL = itsmContextPath + "CMDBRedirectionURL.do?isFromOtherUrl=myasset";
					} else {
						session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
						session.setAttribute("MAINMENU_SUB_ID", "sub_menu_myasset");
						redirectURL = itsmContextPath + "MyAssets?isFromUserAcceptanceMail=1";
					}
				} else if (redirectURL.contains("19SurveyID")) {
					int suryveyID = Integer.parseInt(redirectURL
							.substring(redirectURL.indexOf("SurveyID=") + 9));
					if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
						redirectURL = itsmContextPath
								+ "setSessionData.do?isFromOtherUrl=yes&isFromSurvey=yes&isFromCalendarView=no&surveyId="
								+ suryveyID;
					} else {
						redirectURL = itsmContextPath + "Survey.jsp?SurveyID="
								+ suryveyID;
					}
				} else if (redirectURL.contains("20Ticket") || redirectURL.contains("21Ticket")) {
					// The text after "Ticket" (6 characters) is the ticket ID, and the first two
					// "|&&|"-separated parts become query parameters. A pending statUrl error
					// replaces the whole link.
					String problemID = redirectURL.substring(redirectURL.indexOf("Ticket")+6);
					String[] urlParams = redirectURL.split("\\|&&\\|");
					if (statUrl.isEmpty()) {
						redirectURL = itsmContextPath
								+ "Modify_State_Stage2.jsp?bulkCalls=0&" + urlParams[0]
								+ "&mobile=yes&mtype=yes&" + urlParams[1] + "&ticketid=" + problemID;
					} else {
						redirectURL = statUrl;
					}
				} else if (redirectURL.contains("20isMultApproval")) {
					// Needs at least seven "|&&|"-separated parts. Parts 0 to 3 and 5 to 6 are
					// copied into the query, part 4 is left out, and part 2 has the form
					// name=projectId. Access flags come from role permissions 4 and 24 on that
					// project.
					String[] urlParams = redirectURL.split("\\|&&\\|");
					String projectId = urlParams[2].split("=")[1];
					int appManagerChangeAccess = loginDao.getSDRolePermission(loggedInUserId,
							Integer.parseInt(projectId), 4);
					boolean isReadOnlyAccesBooleanVal = loginDao.getSDReadOnlyAccessPermission(
							loggedInUserId, Integer.parseInt(projectId), 24);
					int isReadOnlyAccess = 0;
					if (isReadOnlyAccesBooleanVal) {
						isReadOnlyAccess = 1;
					}
					redirectURL = itsmContextPath + "EditTicket_ApprovalManagersInfo.jsp?" + urlParams[0] + "&"
							+ urlParams[1] + "&" + urlParams[2] + "&" + urlParams[3]
							+ "&appManagerChangeAccess=" + appManagerChangeAccess
							+ "&isArchived=0&isReadOnlyAccess=" + isReadOnlyAccess + "&" + urlParams[5] + "&"
							+ urlParams[6];
				} else if (redirectURL.contains("41SingleApproval")) {
					// Example: "41SingleApproval?problemID=7|&&|nextStateId=3" gives problemID "7"
					// and next state 3. The classic UI gets the ID Base64-encoded.
					String[] strs = redirectURL.split("\\|&&\\|");
					String problemID = redirectURL.substring(redirectURL.indexOf("problemID=") + 10,
							strs[0].length());
					int nextStateIDd = Integer.parseInt(redirectURL.substring(redirectURL
							.indexOf("nextStateId=") + 12));
					if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
						redirectURL = itsmContextPath
								+ "setSessionData.do?isFromOtherUrl=yes&isFromSingleApproval=yes&showEditPage=yes&problemId="
								+ problemID + "&nextStateId=" + nextStateIDd;
					} else {
						redirectURL = itsmContextPath + "Edit_Request.jsp?ticketid=RequestNo"
								+ Base64.encode(problemID);
					}
				} else if (redirectURL.contains("42MultiApproval")) {
					// Parts are split on "|&|&|": the first holds problemID, the second
					// currentStateId and the third nextStateId. The owner IDs are everything after
					// "multiApproverOwnerIds=", with "|&&|" turned into commas; for example,
					// "4|&&|9" becomes "4,9".
					String[] strs = redirectURL.split("\\|&\\|&\\|");
					String problemID = redirectURL.substring(redirectURL.indexOf("problemID=") + 10,
							strs[0].length());
					int currentStateId = Integer.parseInt(strs[1].substring(strs[1]
							.indexOf("currentStateId=") + 15));
					String multiApproverOwnerIds = redirectURL.substring(redirectURL
							.indexOf("multiApproverOwnerIds=") + 22);
					String[] multiArray = multiApproverOwnerIds.split("\\|&&\\|");
					multiApproverOwnerIds = String.join(",", multiArray);
					int nextMultiStateId = Integer.parseInt(strs[2].substring(strs[2]
							.indexOf("nextStateId=") + 12));
					if ((isNewUiEnabled == 1) && (isClassicOrStandardView == 1)) {
						redirectURL = itsmContextPath
								+ "setSessionData.do?isFromOtherUrl=yes&isFromMultiApproval=yes&showEditPage=yes&problemId="
								+ problemID + "&currentStateId=" + currentStateId + "&nextMultiStateId="
								+ nextMultiStateId + "&multiApproverOwnerIds=" + multiApproverOwnerIds;
					} else {
						redirectURL = itsmContextPath + "Edit_Request.jsp?ticketid=RequestNo"
								+ Base64.encode(problemID);
					}
				} else if (redirectURL.contains("35Feedback")) {
					// Feedback links carry the ticket ID after "Feedback" (8 characters). Type 2
					// also passes the CSAT value taken from the login link.
					String problemID = redirectURL.substring(redirectURL.indexOf("Feedback") + 8);
					redirectURL = itsmContextPath + "ImplementFeedback.jsp?FeedbackType=1&problemId="
							+ problemID;
				} else if (redirectURL.contains("36Feedback")) {
					String problemID = redirectURL.substring(redirectURL.indexOf("Feedback") + 8);
					redirectURL = itsmContextPath + "ImplementFeedback.jsp?FeedbackType=2&feedbackValue="
							+ feedbackValue + "&problemId=" + problemID;
				}
				// Targets with a URL scheme, or with a leading // or backslash, are replaced by
				// HomePage.jsp, as is an empty target.
				if (redirectURL.trim().isEmpty() || !isRelativeRedirect(redirectURL)) {
					redirectURL = "HomePage.jsp";
				}
			} else {// no URL
				// No pending target: a forced preference page comes first, then the inventory list
				// for users with inventory permission, then the allowHome landing.
				int isSdonly = loginDao.isSDModuleOnlyEnabled(accessID);
				String url = getPrefrenceUrl(session, userDetail, isItsmEnabled, isNewUiEnabled,
						isClassicOrStandardView, accessID, isSdonly, itsmContextPath); // get User Prefrence
																						// Url
				if (!url.isEmpty()) {
					redirectURL = url;
				} else if(SapUtil.getInventoryUserPermission(loggedInUserId, sessionFactory)){
					session.setAttribute("MAINMENU_ID", "main_menu_inv");
					session.setAttribute("MAINMENU_SUB_ID", "sub_menu_inve");
					redirectURL = itamContextPath + "InventoryViewList";
				} else {
					String[] defaultServiceDeskHomePage = null;
					switch (allowHome) {
					case 1:
						session.setAttribute("MAINMENU_ID", "main_menu_home");
						redirectURL = "HomePage.jsp";
						break;
					case 2:
						session.setAttribute("MAINMENU_ID", "main_menu_perf");
						session.setAttribute("MAINMENU_SUB_ID", "sub_menu_enterprise");
						session.setAttribute("ACTIVE_TAB_NO_FOR_VIEW723", "1");
						redirectURL = itamContextPath + "PerformanceView.jsp?PerformanceViewID=188";
						break;
					case 3:
						int userAllowedProjects = 0;
						// With no allowed projects, the CMDB default home page is used and
						// CMDB_HOME is set; otherwise the service-desk default is used. The stored
						// "module=x" or "subModule=x" is split on "=" and handed to
						// reDirectionPage as a request attribute. Example:
						// "subModule=sub_menu_sd_inc_mybreq" sets the attribute subModule.
						if (session.getAttribute("UserAllowedProjectList") != null) {
							userAllowedProjects = (Integer) session
									.getAttribute("UserAllowedProjectList");
						}
						if (userAllowedProjects == 0) {
							if (session.getAttribute("DEFAULT_CMDB_HOMEPAGE") != null) {
								defaultServiceDeskHomePage = ((String) session
										.getAttribute("DEFAULT_CMDB_HOMEPAGE")).split("=");
							}
							session.setAttribute("CMDB_HOME", "yes");
						} else if (session.getAttribute("DEFAULT_SERVICEDESK_HOMEPAGE") != null) {
							defaultServiceDeskHomePage = ((String) session
									.getAttribute("DEFAULT_SERVICEDESK_HOMEPAGE")).split("=");
						}
						if (defaultServiceDeskHomePage != null) {
							request.setAttribute(defaultServiceDeskHomePage[0], defaultServiceDeskHomePage[1]);
						}
						redirectURL = reDirectionPage(session, request);// CMDB Home Page
						break;
					case 4:
						if (session.getAttribute("DEFAULT_CMDB_HOMEPAGE") != null) {
							String[] defaultCMDBHomePage = ((String) session
									.getAttribute("DEFAULT_CMDB_HOMEPAGE")).split("=");
							request.setAttribute(defaultCMDBHomePage[0], defaultCMDBHomePage[1]);
						}
						session.setAttribute("CMDB_HOME", "yes");
						redirectURL = reDirectionPage(session, request);// CMDB Home Page
						break;
					default:
						// Users with pending redirectProblemIds get the home page; everyone else
						// gets the service-desk default home.
						if ((session.getAttribute("redirectProblemIds") != null) && 
								!"".equals(session.getAttribute("redirectProblemIds"))) {
							session.setAttribute("MAINMENU_ID", "main_menu_home");
							redirectURL = "HomePage.jsp";
						} else {
							if (session.getAttribute("DEFAULT_SERVICEDESK_HOMEPAGE") != null) {
								defaultServiceDeskHomePage = ((String) session
										.getAttribute("DEFAULT_SERVICEDESK_HOMEPAGE"))
										.split("=");
							}
							if (defaultServiceDeskHomePage != null) {
								request.setAttribute(defaultServiceDeskHomePage[0],
										defaultServiceDeskHomePage[1]);
							}
							redirectURL = reDirectionPage(session, request);
						}
						break;
					}
				}
			}
			// New-UI and asset-event targets need a default project. Without one, asset managers
			// go to the asset dashboard and users with My Asset access to their assets. Anyone
			// else goes back to login with error 2 and Invalid_user set.
			if (redirectURL.contains("setSessionData.do")
					|| redirectCMDBURL.contains("33AssetNumber")) {
				int projectId = loginDao.getDefaultprojectId(loggedInUserId);
				if (projectId == 0) {
					LOGGER.debug("{} Checking access to CMDB Page ", className);
					int allowCMDB = SapUtil.getUserPrivilegeCheck(loggedInUserId,
							"Asset Management", sessionFactory);
					LOGGER.debug("{} Access to CMDB page is  {}", className, (allowCMDB == 1 ? "Allowed"
							: "Not Allowed"));
					if (allowCMDB == 0) {
						int myAssetAccess = loginDao.myAssetAccess(loggedInUserId);
						if (myAssetAccess == 0) {
							session.setAttribute("Invalid_user", "yes");
							redirectURL = "LoginPage.do?loginErrorID=2";
						} else {
							LOGGER.debug("{} Redirecting to My Asset page ", className);
							redirectURL = itsmContextPath
									+ "asset.do?pageRedirect=assetHome&isFromOtherUrl=myasset";
						}
					} else {
						LOGGER.debug("{} Redirecting to CMDB new UI ", className);
						redirectURL = "reDirectionPage.jsp?subModule=main_menu_Asset_Dash&moduleId=1";
						if (redirectCMDBURL.contains("33AssetNumber")) {
							session.setAttribute("CMDB_HOME", "yes");
						}
					}
				}
			}

			int isReportingServer = 0;
			if (session.getAttribute("isReportingServer") != null) {
				isReportingServer = Integer.parseInt(session.getAttribute("isReportingServer").toString());
			}
			// On a reporting server, the stored primary report URL, or else the new-UI module,
			// replaces everything chosen above.
			if (isReportingServer == 1) {
				if (session.getAttribute("redirectReportUrlPrimary") != null) {
					redirectURL = session.getAttribute("redirectReportUrlPrimary")
							.toString();
				} else {
					redirectURL = "reDirectionPage.jsp?module=main_menu_newui";
				}
			}
			
			LOGGER.debug("In Reporting Server  :: redirectURL : " + redirectURL);
			// Unless a forced preference page, a reporting server or an email-link target applies,
			// users with apps access are sent to the apps URL instead, when one can be built.
			if (isReportingServer != 1 && !redirectURL.contains("preferenceConfiguration.do?reqID=2&serviceDesk=no")
					&& !redirectURL.contains("setSessionData.do?isFromOtherUrl=yes&forcePwdChangePage=yes") && blockAppsCall == false) {
				String tempURL = getSapphireAccessUrl(loggedInUserId,request);
				if (tempURL != null && !tempURL.trim().isEmpty()) {
					redirectURL = tempURL;
				}
			}
			
			Map<String, String> passwordExpiryMap;
			if (session.getAttribute("numberOfDaysToExpire") != null) {
				passwordExpiryMap = (Map<String, String>) session.getAttribute("numberOfDaysToExpire");
			} else {
				passwordExpiryMap = validatePasswordExpiry(loggedInUserId);
			}
			// passwordExpireDate holds the expiry date text for pages. reDirectionPage removes it
			// when onClickParam=true.
			if (passwordExpiryMap.get("notify").equals("true")) {
				if (session.getAttribute("passwordExpireDate") != null) {
					session.removeAttribute("passwordExpireDate");
				}
				session.setAttribute("passwordExpireDate", passwordExpiryMap.get("expiredDate"));
			}
		} catch (Exception ex) {
			LOGGER.error("Exception occurred while getiing redirection url in LoginService(getRedirectionURL) "
					+ ex.getMessage(), ex);
			// On error, the URL reached so far is kept if it is a non-empty relative path.
			if (redirectURL.trim().isEmpty() || !isRelativeRedirect(redirectURL)) {
				redirectURL = "HomePage.jsp";
			}
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getRedirectionURL' method is {} milliseconds",
				className, timeTaken);
		return redirectURL;
	}

	private static boolean isRelativeRedirect(String url) {
		String value = url.replaceAll("[\\x00-\\x20]", "");
		if (value.startsWith("//") || value.startsWith("\\") || value.startsWith("/\\")) {
			return false;
		}
		int colon = value.indexOf(':');
		if (colon < 0) {
			return true;
		}
		for (int i = 0; i < colon; i++) {
			char c = value.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				return true;
			}
		}
		return false;
	}

	/**
	 * An existing attribute is removed before the new value is set, so session listeners see an
	 * unbind followed by a bind rather than a replace. A null value leaves the attribute removed,
	 * as the servlet API treats setAttribute with null.
	 */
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

	/**
	 * For a non-empty project map, sets the access flag to "1" and selects the default project if
	 * the map holds it, else the map's first key. Example: default 12 with keys {5, 9} selects 5.
	 * A selection of "0" is not stored.
	 */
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

	/**
	 * Caches the user's service-desk projects, menu permissions, extra menu entries and default
	 * project in the session. Ticket types 1 to 4 are queried separately, and each permission map
	 * holds strings built from the DAO results. Failures are logged and keep the values set before
	 * the failure.
	 */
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
			// DefaultProject holds the raw ID, 0 included, while DEFAULTUSERPROJECT below falls
			// back to the first allowed project.
			session.setAttribute("DefaultProject", defaultProjectID);
			// The key includes the user ID, so readers must append the same ID to find it.
			setSessionValue(session, "ALLOWED_PROJECTS" + loggedInUserId, allowedProjectList);
			setSessionValue(session, "allowedIncidentProjectList", allowedIncidentProjectList);
			setSessionValue(session, "allowedProblemProjectList", allowedProblemProjectList);
			setSessionValue(session, "allowedChangeProjectList", allowedChangeProjectList);
			setSessionValue(session, "allowedRequestProjectList", allowedRequestProjectList);

			// Stored as an Integer count. getRedirectionURL casts it back to choose between the
			// CMDB and service-desk home pages.
			setSessionValue(session, "UserAllowedProjectList", allowedProjectList.size());
			int adminOrmanager =SapUtil.isProjectAdminOrManager(loggedInUserId, sessionFactory);
			setSessionValue(session, "SDPROJECTADMIN", adminOrmanager);
			// PROJECTSSUMMARY is only ever set here, never cleared, so a value from an earlier
			// pass in the same session remains.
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
			// Active type-2 menu rows become header entries keyed HEADERDETAILS1, HEADERDETAILS2
			// and so on, in query order. Type-3 rows below become sub-headers keyed
			// SUB_HEADERDETAILS1 onward, with their parent ID under ID.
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
			// Only users without the asset privilege but with My Asset display use the
			// allocated-asset marker. For asset managers hasAssetData is therefore false.
			if (!isMyAssetIsInMenu && isMyAssetDisplay == 1) {
				if (session.getAttribute("ASSETS_ALLOCATED_TO_USERS") != null) {
					allocatedAssetsHostName = (ArrayList) session.getAttribute("ASSETS_ALLOCATED_TO_USERS");
				}
			}
			// Example: no default project with allowed projects {7, 3} in map order stores "7"; no
			// projects at all stores "0".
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

	/**
	 * The user's own choice in the lookup table wins. A missing or 0 value falls back to
	 * SERVICEDESK_DEFAULT_HOME_PAGE.
	 */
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

	/**
	 * Maps a project type to its ticket list. Home-page choice "2" picks the my-requests list, and
	 * any other choice picks the submit page. Example: type "3" with choice "2" gives
	 * subModule=sub_menu_sd_change_mybreq. Unknown types give the service-desk home module.
	 */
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

	/**
	 * Turns the default home choice into a reDirectionPage parameter. 1 is home, 2 and 3 are the
	 * project-type lists, 4 to 6 are catalogue and knowledge pages, 7 is My Asset when the user
	 * has an allocated asset, and 8 is the service catalogue when the tenant allows it. Choices 7
	 * and 8 fall back to home when their condition fails, as do unknown values.
	 */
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

	/**
	 * The tenant's service-catalogue flag must be in application scope as an Integer. The cast
	 * unboxes it, so a missing value throws, and setLoginDataServiceDesk catches that.
	 */
	private void setSdDefaultHome(HttpSession session, boolean hasAssetData, int loggedInUserId, String tenantName) {
		String defaultHomePage = determineSdDefaultHomePage(loggedInUserId);
		int isServiceCatalogueAccess = (Integer) Sapphire.applicationScope
				.getAttribute(tenantName + "_SD_SERVICE_CATALOGUE");
		String projectType = getProjectType(session);
		String subModule = determineSubModule(defaultHomePage, projectType, isServiceCatalogueAccess, hasAssetData);
		setSessionValue(session, "DEFAULT_SERVICEDESK_HOMEPAGE", subModule);

	}

	/**
	 * Type "1" is used when no default project is in the session; otherwise the stored project ID
	 * must be numeric text.
	 */
	private String getProjectType(HttpSession session) {
		String projectType = "1";
		if (session.getAttribute("DEFAULTUSERPROJECT") != null) {
			projectType = loginDao.getProjectType(Integer.parseInt((String) session.getAttribute("DEFAULTUSERPROJECT")));
		}
		return projectType;
	}

	/**
	 * Report privileges 13, 14 and 15 open the inbuilt, scheduled and custom report tabs, and
	 * scheduled access also opens the offline tab. Tabs are only ever switched on here.
	 */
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
	/**
	 * Returns 0 when the user has no lookup row or no CMDB home page stored.
	 */
	private int getDefaultCMSHomepage(String userName) {
		return Optional.ofNullable((Integer) loginDao.getValueFromQuery("select DefaultCMDBhomepage from servicereqmaster_lookup where username = :userName ", new String[] { "userName" }, new String[] { userName })).orElse(0);
	}

	/**
	 * Returns the first key in the map's iteration order, or 0 for an empty map. For a map the DAO
	 * returns ordered, this is its first project.
	 */
	private Integer getFirstValue(Map<Integer, String> map) {
		Optional<Map.Entry<Integer, String>> entry = map.entrySet().stream().findFirst();
		if (entry.isPresent()) {
			return entry.get().getKey();
		}
		return 0;
	}
	/**
	 * Keeps the user's CMDB home page unless it is 0 or marked invisible; in that case the
	 * configured default is used, and 1 if that default is invisible too. Example: user choice 5
	 * invisible with CMDB_DEFAULT_HOME_PAGE 3 visible gives 3. A sno without a row counts as
	 * visible. The method also leaves sno in params.
	 */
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

	/**
	 * Maps the home-page number to a submodule: 1 to 4 and 6 to 8 map directly, while 5 and 9 need
	 * the tenant's tree or reconciliation visibility attribute set to "1". Example: 5 with tree
	 * visibility "0" gives module=main_menu_cmdb, the same as any unmapped number.
	 */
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
	

	private String checkForInvisibleHomepageOptions(String homepageOptions) {
		// custom logic for restoring configuration of 'default system home page'
		// check in default_homepage_options table if type column is '0' and all options ( isVisible column ) is '0' then
		// fall back to the asset dashboard home page
		List<Integer> getIsInvisibleFromDefaultHomepageOptionsOfType0 = loginDao.getListFromHqlQuery(" SELECT dho.isVisible FROM DefaultHomepageOptions dho WHERE dho.type = 0 ", null);
		// allMatch is also true for an empty result, so a table with no type-0 rows forces the
		// asset dashboard too.
		boolean isDefault = getIsInvisibleFromDefaultHomepageOptionsOfType0
				.stream().allMatch(obj -> obj == 0);
		if (isDefault) {
			return "subModule=main_menu_Asset_Dash";
		}
		return homepageOptions;
	}
	
	/**
	 * Works out the user's CMDB home page through the visibility checks and stores it as
	 * DEFAULT_CMDB_HOMEPAGE, in the form module=... or subModule=...; getRedirectionURL later
	 * splits it on "=". Failures are logged and leave the previous value.
	 */
	private void setLoginDataCMDB(String userName, HttpSession session) {
		try {
			LOGGER.trace("{} Executing setLoginDataCMDB method",className);
			LOGGER.debug("{} Setting login data for CMDB",className);
			long startTime = System.currentTimeMillis();
			// setting the default cmdb homepage
			LOGGER.debug("{} Setting CMDB Homepage",className);
			Map<String, Object> params = new HashMap<String, Object>(1);
			
			String tenantName = (String) session.getAttribute("TELANTNAME");
			
			int defaultCMDBHomepage = getDefaultCMSHomepage(userName);
			// check whether the chosen cmdb home page is visible
			defaultCMDBHomepage = checkIfHomepageIsVisible(params, defaultCMDBHomepage);

			String cmdModule = getCMDModule(defaultCMDBHomepage, tenantName);
			
			cmdModule = checkForInvisibleHomepageOptions(cmdModule);

			setSessionValue(session, "DEFAULT_CMDB_HOMEPAGE", cmdModule);

			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
	        
			LOGGER.trace("{} Time taken while executing 'setLoginDataCMDB method' is {} milliseconds",className,timeTaken);
	
		} catch (Exception ex) {
			LOGGER.error("Exception occurred in LoginService(setLoginDataCMDB) "
					+ ex.getMessage(),ex);
		}
	}


	/**
	 * Stores the language ID and code for the session. The code is "en_gb" unless
	 * MULTILANGUAGE_SUPPORT_TYPE is 1 and the user has a language set. The language's message
	 * bundle is registered when its files are present.
	 */
	public void setLoginDataI18N(int loggedInUserId, String userName, HttpSession session) {
		try {
			LOGGER.trace("{} Executing setLoginDataI18N method",className);
			LOGGER.debug("{} Setting I18N Language",className);
			long startTime = System.currentTimeMillis();
			int languageId = 0;
			Map<String, Object> params = new HashMap<String, Object>(1);
			
			params.put("userName", userName);			
			Object langId = loginDao.getUniqueValueFromHQLQuery("" +
					" SELECT lm.languageId FROM I18nLanguageMaster lm, ServiceReqMasterLookup sl" +
					" WHERE lm.languageCode = sl.language and sl.userDetails.userName = :userName ",params);
			
			if(langId != null) {
				// The cast unboxes an Integer, so the query must return an Integer; any other type
				// throws and is logged by the catch.
				languageId = (int)langId;
			} 
			setSessionValue(session, "I18N_LANGUAGE_ID", ""+languageId);
			
			// getting and setting the multi language support type
			// 0  - one language per installation,
			// 1  - multilanguage-per-user
				int languageType = NumberUtils.toInt(configSettingService.findBySettingKey("MULTILANGUAGE_SUPPORT_TYPE"), 0);
								
				// fetching the language string, based on the multilanguage support type
				String language = "en_gb";
				if (languageType == 1) {
					params.clear();
					params.put("userId", loggedInUserId);
					String getLanguage = (String) loginDao.getUniqueValueFromHQLQuery(" SELECT srml.language FROM ServiceReqMasterLookup srml WHERE srml.userDetails.userId = :userId ", params);
					if(getLanguage != null) { language=getLanguage; }		
				}
				
				setSessionValue(session, "LANGUAGE_UNICODE", language);
				
				// registering the language in case, if the required internationalization files are present
			if (SapphireI18nUtil.isLanguagePresent(language)) {
					SapphireI18nUtil.addLanguage(language, i18nLang.class, "app.i18n.Messages");
				}
				
				setSessionValue(session, "MULTILANGUAGE_SUPPORT_TYPE", languageType);
	
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
	        
			LOGGER.trace("{} Time taken while executing 'setLoginDataI18N method' is {} milliseconds",className,timeTaken);
	
		} catch (Exception ex) {
			LOGGER.error("Exception occurred in LoginService(setLoginDataI18N) "
					+ ex.getMessage(),ex);
		}
	}
	
	/**
	 * The setting is in minutes and is stored in seconds: 30 gives 1800, both for the container
	 * timeout and for HTTP_SESSION_TIME_OUT. Zero, negative or missing values leave the
	 * container's timeout untouched.
	 */
	private void setLoginDataSessionTimeOut(HttpSession session) {
		try {
			LOGGER.trace("{} Executing setLoginDataSessionTimeOut method",className);
			long startTime = System.currentTimeMillis();
			LOGGER.debug("{} Setting Login Session time out ",className);
			int sessionTimeOut = NumberUtils.toInt(configSettingService.findBySettingKey("HTTP_SESSION_TIME_OUT"));
			if(sessionTimeOut > 0) {
				session.setMaxInactiveInterval(sessionTimeOut * 60);
				session.setAttribute("HTTP_SESSION_TIME_OUT",sessionTimeOut * 60);
				}
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
	        
			LOGGER.trace("{} Time taken while executing 'setLoginDataSessionTimeOut method' is {} milliseconds",className,timeTaken);
	
		} catch (Exception ex) {
			LOGGER.error("Exception occurred in LoginService(setLoginDataSessionTimeOut) "
					+ (ex.getMessage()));
		}
	}
	
	/**
	 * Stores the user's time zone, its database form and two offsets. getTimezoneOffset gets 1 for
	 * the user zone and 0 for the database zone.
	 */
	private void setLoginDataTimeZone(int loggedInUserId, HttpSession session) {
		try {
			LOGGER.trace("{} Executing setLoginDataTimeZone method",className);
			long startTime = System.currentTimeMillis();
			//saving time zone for the log in user in to session 
			String userTimeZone =SapUtil.getUserBasedTimeZone(loggedInUserId, sessionFactory);	
			LOGGER.debug("{} Setting Login Time Zone to {} ",className,userTimeZone);
			setSessionValue(session, "USER_TIMEZONE", userTimeZone);
			// get user  time zone value in MySql time zone format
			String mySqlTimezone =SapUtil.getMySqlTimeZone(userTimeZone, sessionFactory);	
			setSessionValue(session, "MYSQL_USER_TIMEZONE", mySqlTimezone);
			//get the difference between user timezone and GMT(base time zone)			
			setSessionValue(session, "TIMEZONE_OFFCET",SapUtil.getTimezoneOffset(userTimeZone, 1, sessionFactory));							
			setSessionValue(session, "SYSTEM_TIMEZONE_OFFCET",SapUtil.getTimezoneOffset(mySqlTimezone, 0, sessionFactory));
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
	        
			LOGGER.trace("{} Time taken while executing 'setLoginDataTimeZone' method is {} milliseconds",className,timeTaken);
	
		} catch (Exception ex) {
			LOGGER.error("Exception occurred in LoginService(setLoginDataTimeZone) "
					+ ex.getMessage());
		}
	}
	
	/**
	 * OTP resend action
	 * If counter is less than default value then resendOtp will be initiated and 
	 * count will be incremented and updated back to session
	 *  
	 * @param otpRequestFor - kind of OTP request
	 * @param userId - id of the user
	 * @param userName - login name of the user
	 * @param requestFeature - feature the OTP is requested for
	 * @param session - session object
	 * @return 2 on success, 1 when the resend limit is reached, 0 otherwise
	 */
	
	@Transactional
	public int otpResendAction(int otpRequestFor,Integer userId, String userName, String requestFeature, HttpSession session) {
		// to differentiate ajax and normal resend otp response
		// to show otp resend success message in login page directly
		// and for forget pwd request resend otp will be triggered from home page
		// so to show otp resend success message in either resetPassword or forgetPwd or home page 
		// and for 'isFistLoginAfterCreation' show in login page 
		int result = 0;//1 for failure, 2 for success, 0 for normal resend
		LOGGER.trace("{} Executing 'otpResendAction' method",className);
		LOGGER.debug("{} Resending OTP for the User: {}  ",className,userName);
		long startTime = System.currentTimeMillis();

		try{
			// An email-style login ID is mapped to the plain user name before use.
			userName = normalizeLoginID(userName);

		int otpResendCount = 0;
		// ONE_TIME_PASSWORD_RESEND_COUNT caps the resends per feature per session, and the cap is
		// 1 when the setting is missing.
		int otpMaxResend = NumberUtils.toInt(
				configSettingService.findBySettingKey(ConfigSettingKeys.ONE_TIME_PASSWORD_RESEND_COUNT.name()), 1);

			
		// Types 1 and 4 resend to the principal in the security context, when there is one,
		// instead of the passed user. Types 2 and 3 keep the passed user and only fix the feature
		// name. Any other type keeps the passed feature name.
		switch (otpRequestFor) {
		case 1:
			// for one time password for user login purpose only
			// 1. when user is not first time login user in this case user credential will not be passed
			// hence retriving customuser object and resend OTP to that user rather normal user
			requestFeature = "Login Authentication";
			CustomAuthenticationUser customUser = getCustomAuthenticationUser();
			if (customUser != null && customUser.getUsername() != null) {
				userName = customUser.getUsername();
				userId = customUser.getUserId();
			}
			break;
			
		case 2:
			requestFeature = "Forgot / Change Password";
			break;
		case 3:
			requestFeature = "Unlock Account";
			break;
		case 4:
			requestFeature = "Forgot / Change Password";
			customUser = getCustomAuthenticationUser();
			if (customUser != null && customUser.getUsername() != null) {
				userName = customUser.getUsername();
				userId = customUser.getUserId();
			}
			break;
		default:
			LOGGER.warn("fall into default option not found valid OTP action");
		}
			
		// One counter per feature, stored as a String. Example: with a limit of 3 and counter "2",
		// the OTP is resent, the counter becomes "3" and the result is 2; the next call returns 1
		// without sending. sendOtp and handleProcessingId reset counters, and removeSessionData
		// removes them.
		String sessionID = "ONE_TIME_PASSWORD_RESEND_COUNTER_" + requestFeature;
		if(session.getAttribute(sessionID) != null) {
			otpResendCount = NumberUtils.toInt((String)session.getAttribute(sessionID));
		}
		
			if(otpResendCount < otpMaxResend){
				// resend OTP and increment the resend count
				otpService.reSendOtp(userId, userName, requestFeature, "");
				otpResendCount++;
				setSessionValue(session, sessionID, ""+otpResendCount);
				result = 2;
			}else{
				result = 1;
			}
		
	}catch(Exception ex){
			LOGGER.error("Exception occurred while resending otp in LoginService(otpResendAction)  "
					+ ex.getMessage(),ex);
	}
			
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
        
		LOGGER.trace("{} Time taken while executing 'otpResendAction' method is {} milliseconds",className,timeTaken);
	
		// 0 only when an exception occurred before a decision was made.
		return result;
	}
	
	/**
	 * Method definition for get the Probe URL based on selected site.
	 * @param siteID - Id of a probe site
	 * @return Probe WAR url 
	 */
	@Transactional
	public String getProbeWarURL(int siteID) {
		LOGGER.trace("{} Executing getProbeWarURL method",className);
		LOGGER.debug("{} Getting probe war URL",className);
		long startTime = System.currentTimeMillis();
		// A non-positive site ID throws to the caller, since the check is outside the try. A
		// missing URL is only logged, and "" is returned.
		if (siteID <= 0)
			throw new IllegalArgumentException("invalid parameter");
		String probeURL = "";

		try {
			probeURL = loginDao.getProbeURL(siteID);
			
			if (probeURL.trim().isEmpty()) {
				LOGGER.debug("{} Probe war url not found",className);
				throw new IllegalArgumentException("URL not found");
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in LoginService(getProbeWarURL) "
					+ (e.getMessage()));
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
        
		LOGGER.trace("{} Time taken while executing 'getProbeWarURL' method is {} milliseconds",className,timeTaken);

		return probeURL;
	}

	@Transactional
	public Map<String, String> getProbeRedirectURLParamsMap(int userID, String reqURL) {
		LOGGER.trace("{} Executing 'getProbeRedirectURLParamsMap' method",className);
		LOGGER.debug("{} Getting probe redirection url parameters",className);
		long startTime = System.currentTimeMillis();
		// Invalid arguments throw to the caller. A user who is not found, or whose status or login
		// flag is not 0, throws inside the try and yields an empty map.
		if (userID <= 0 || reqURL == null || reqURL.trim().isEmpty())
			throw new IllegalArgumentException("invalid parameters");
		
		Map<String, String> requestMap = new HashMap<String, String>();
				 
		try {
			UserDetails userDetail = loginDao.getUserDetails(userID);
			if (userDetail == null || userDetail.getUserStatus() != 0 || userDetail.getIsLoginAllowed() != 0) {
				throw new IllegalArgumentException("invalid parameters");
			}
			LOGGER.debug("{} Getting Probe URL parameters for the user :  {} ",className, userDetail.getUserName());
			// The user name, the stored password and the server-to-probe flag are each encrypted
			// with the current tenant's AES key; url is passed as given.
			requestMap.put("userName", EncryptionUtil.encrypt(Sapphire.getAesPath(TenantContext.getCurrentTenant()),userDetail.getUserName()));
			requestMap.put("password", EncryptionUtil.encrypt(Sapphire.getAesPath(TenantContext.getCurrentTenant()),userDetail.getPassword()));
			requestMap.put("serverToProbe", EncryptionUtil.encrypt(Sapphire.getAesPath(TenantContext.getCurrentTenant()),"yes"));
			requestMap.put("_csrfCrossSite", "<CSRF_CROSS_SITE_TOKEN>");
			requestMap.put("url", reqURL);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in LoginService(getProbeRedirectURLParamsMap) "
					+ e.getMessage());
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
        
		LOGGER.trace("{} Time taken while executing 'getProbeRedirectURLParamsMap' method is {} milliseconds",className,timeTaken);

		return requestMap;
	}

	/**
	 * Copies browser, OS and device from the parsed User-Agent onto the principal. The platform
	 * description is preferred, and the short platform name is used when the description is empty.
	 */
	private void browserDetails(String userAgent, CustomAuthenticationUser user) throws IOException, ParseException {
		LOGGER.trace("{} Executing 'browserDetails' method",className);
		LOGGER.debug("{} Getting Browser details",className);
		long startTime = System.currentTimeMillis();
		
		initUserAgentParser();
		Capabilities capabilities = parser.parse(userAgent);
		String browser = capabilities.getBrowser();
		LOGGER.debug("{} User is using the {} browser",className,browser);
		
		String deviceType = capabilities.getDeviceType();
		LOGGER.debug("{} User is on the {} device",className,deviceType);
		
		String platform = capabilities.getPlatform();
		String desc = capabilities.getValue(BrowsCapField.PLATFORM_DESCRIPTION);
		
		user.setBrowserName(browser);
		
		if (desc != null && !desc.isEmpty()) {
			LOGGER.debug("{} User is using the {} OS/platform",className,desc);
			user.setOsName(desc);
		} else {
			LOGGER.debug("{} User is using the {} OS/platform",className,platform);
			user.setOsName(platform);
		}
		
		user.setDevice(deviceType);
		user.setUserAgent(userAgent);
		
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
        
		LOGGER.trace("{} Time taken while executing 'browserDetails' method is {} milliseconds",className,timeTaken);
		

	}

	private static void initUserAgentParser() throws IOException, ParseException {
		// the parser is loaded lazily once and then reused
		if (parser == null) {
			parser = new UserAgentService().loadParser( Arrays.asList(BrowsCapField.BROWSER, BrowsCapField.DEVICE_TYPE,BrowsCapField.PLATFORM,BrowsCapField.RENDERING_ENGINE_VERSION,BrowsCapField.RENDERING_ENGINE_NAME,BrowsCapField.PLATFORM_MAKER,BrowsCapField.RENDERING_ENGINE_MAKER,BrowsCapField.PLATFORM_DESCRIPTION));
		}
	}

	@Transactional(readOnly=true)
	public String getMultiDomainUserLoginErrorMsg() {
		LOGGER.trace("{} Executing 'getMultiDomainUserLoginErrorMsg' method",className);
		LOGGER.debug("{} Getting Multi Domain user Login error message",className);
		long startTime = System.currentTimeMillis();
		String errMsg = "";
		try {
			errMsg = configSettingService.findBySettingKey("MULTI_DOMAIN_USER_MESSAGE");
			if(errMsg == null || errMsg.trim().isEmpty()) {
				errMsg = "Incorrect username or password. Enter username in the format domain\\username or UPN and password and try again.";
			}
			errMsg = errMsg.replace("\\\\", "\\");
		} catch (Exception e) {
			LOGGER.error("Exception occurred in LoginService(getMultiDomainUserLoginErrorMsg) "
					+ e.getMessage(),e);
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
	        
		LOGGER.trace("{} Time taken while executing 'getMultiDomainUserLoginErrorMsg' method is {} milliseconds",className,timeTaken);

		return errMsg;
	}
	
	/**
	 * Method definition for set Mysql version into session object.
	 * @param session - session object
	 */
	public void setMysqlVersion(HttpSession session) {
		try {
			LOGGER.trace("{} Executing 'setMysqlVersion' method",className);
			long startTime = System.currentTimeMillis();
			// Stored under MYSQL_VERSION8, whatever number SapUtil returns.
			int mySqlVersion = SapUtil.getMysqlVersion(sessionFactory);
			LOGGER.debug("{} Setting Mysql version: {} ",className,mySqlVersion);
			setSessionValue(session, "MYSQL_VERSION8", mySqlVersion);
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
	        
			LOGGER.trace("{} Time taken while executing 'setMysqlVersion' method is {} milliseconds",className,timeTaken);
		}catch(Exception e) {
			LOGGER.error("Exception occurred in LoginService(setMysqlVersion) "
					+ e.getMessage(),e);
		}
	}

	/**
	 * Maps the codes 27 to 31 and 35 to log and flow submenu IDs for probe links. Any other text,
	 * including a full URL, gives "".
	 */
	private String getsubModuleName(String logTypeID) {
		String subModuleName = "";
		switch (logTypeID) {
			case "27":
				subModuleName = "sub_menu_netflow";
				break;
			case "28":
				subModuleName = "sub_menu_syslog_new";
				break;
			case "29":
				subModuleName = "sub_menu_eventlog_new";
				break;
			case "30":
				subModuleName = "sub_menu_snmptraps_new";
				break;
			case "31":
				subModuleName = "sub_menu_applicationlog";
			break;
			case "35":
				subModuleName = "sub_menu_sflow";
			break;
        }
		return subModuleName;
	}

	/**
	 * Method used to verify mandatory fields
	 * 
	 * @param problemId
	 *            represents ticket Id
	 * @param loggedUserId
	 *            represents user Id
	 * @return String
	 */
	private String validateMandatoryFields(int problemId, int loggedUserId) {
		LOGGER.trace("{} Executing 'validateMandatoryFields' method", className);
		long startTime = System.currentTimeMillis();
		// The result is "missed||displayName||type", where missed is 1 or 0 and type is 0 for a
		// fixed field, 1 for an additional field and 2 for a questionnaire. Example: a mandatory
		// but empty title gives 1, the title's display name and type 0.
		int isMandatoryMissed = 0;
		String missingField = "0";
		String missingFieldDisplayName = "";
		String missingType = "0";
		LOGGER.debug("{} Validating Mandatory Fields ", className);
		try {
			SdServiceReqMaster ticketFields = loginDao.getSdServiceReqMaster(problemId);
			// Child tickets, those with a non-zero parent ID, use the child visibility column.
			int isChildOrParent = ticketFields.getParentId();
			String visibilityColumnName = "isVisible";
			if (isChildOrParent != 0) {
				visibilityColumnName = "isVisibleInChildCall";
			}
			List<Integer> listOfAccessIDs;
			// The submitter is judged by their project roles, any other user by their
			// non-submitter roles.
			if (loggedUserId == ticketFields.getSubmittedBy()) {
				listOfAccessIDs = loginDao.getUserProjectRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
			} else {
				listOfAccessIDs = loginDao.getNonSubmitterUserRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
			}
			String fixedFieldsModified = "0";
			if (!listOfAccessIDs.isEmpty()) {
				fixedFieldsModified = loginDao.getFixedFieldPermissionForRole(listOfAccessIDs, ticketFields.getSdProjectMaster().getProjectId());
			}
			// Without role-specific fixed-field permissions, the check falls back to the generic
			// entries stored under role 0.
			if (fixedFieldsModified.equals("0")) {
				listOfAccessIDs.clear();
				listOfAccessIDs.add(0);
			}
			List<SdFixedfiledsPermissions> getFixedFieldDetails = loginDao.getFixedFieldsDetails(ticketFields.getSdProjectMaster().getProjectId(), listOfAccessIDs, visibilityColumnName);
			// over all fixed field access handling with visibility and modify
			for (SdFixedfiledsPermissions fielddetail : getFixedFieldDetails) {
				int isFieldVisible;
				if (isChildOrParent == 0) {
					isFieldVisible = fielddetail.getIsVisible();
				} else {
					isFieldVisible = fielddetail.getIsVisibleInChildCall();
				}
				int isFieldMandatory = fielddetail.getIsMandatory();
				// Only fields that are both visible and mandatory are checked. The loop stops at
				// the first missing one and records its field ID. Field IDs not listed in the
				// switch are never reported.
				if ((isFieldVisible == 1) && (isFieldMandatory == 1)) {
					switch (fielddetail.getFieldId()) {
					case 1:
						if (ticketFields.getLocationId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 2:
						if (ticketFields.getDepartmentId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 3:
						if (ticketFields.getSubmittedThrough() == -2) {
							isMandatoryMissed = 1;
						}
						break;
					case 4:
						if (ticketFields.getAssetNumber() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 5:
						if (ticketFields.getTitle().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 6:
						if (ticketFields.getProbDescription().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 7:
						if (ticketFields.getCcMailId() == null) {
							isMandatoryMissed = 1;
						} else if (ticketFields.getCcMailId().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 8:
						if (ticketFields.getContactNumber() == null) {
							isMandatoryMissed = 1;
						} else if (ticketFields.getContactNumber().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 9:
						if (ticketFields.getCategory() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 10:
						if (ticketFields.getSubCategory() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 11:
						if (ticketFields.getSdService().getServiceId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 13:
						if (ticketFields.getDerivedField1() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 14:
						if (ticketFields.getDerivedField2() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 15:
						if (ticketFields.getDerivedField3() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 31:
						if (ticketFields.getUrgencyId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 32:
						if (ticketFields.getImpactId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 33:
						if (ticketFields.getPriority() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 34:
						if (ticketFields.getIncidentType() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 43:
						if (ticketFields.getExpectedClosureTime().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					default:
						break;
					}
				}
				if (isMandatoryMissed == 1) {
					missingField = "" + fielddetail.getFieldId();
					break;
				} else {
					missingField = "0";
				}
			}
			// Fetching field display name
			if (!missingField.equals("0")) {
				missingFieldDisplayName = loginDao.getFieldDisplayName(NumberUtils.toInt(missingField), ticketFields.getSdProjectMaster().getProjectId());
				missingType = "0";
			}
			// Find State Id
			int startStateId = loginDao.getStatrState(ticketFields.getSdProjectMaster().getProjectId());
			// if all fixed fields are valid, validating additional fields
			if (isMandatoryMissed == 0) {
				List<Integer> additionalFiledListids = loginDao.getChangeStateAdditionalFiledIds(startStateId, ticketFields.getSdProjectMaster().getProjectId(), ticketFields.getSdService().getServiceId(), ticketFields.getDerivedField1(), ticketFields.getDerivedField2(), ticketFields.getDerivedField3(), ticketFields.getSubCategory(), 0);
				if (additionalFiledListids != null && !additionalFiledListids.isEmpty()) {
					List<Integer> listOfAccessIds = loginDao.getUserProjectRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
					for (int fieldId : additionalFiledListids) {
						boolean accessFlag = loginDao.getAdditionalFieldAccess(fieldId, listOfAccessIds, startStateId, ticketFields.getParentId(), ticketFields.getSdProjectMaster().getProjectId());
						if (accessFlag) {
							int fieldType = loginDao.getAdditionalFieldType(fieldId);
							int isMandatory = 0;
							if (fieldType != 8 && fieldType != 9 && fieldType != 10) {
								isMandatory = loginDao.getAdditionalFieldAccessPermission(fieldId, startStateId, true, 2);
							}
							if (isMandatory == 1) {
								List data;
								if (fieldType == 13 || fieldType == 18) {
									data = loginDao.getGridAdditionalFieldData(fieldId, problemId);
								} else {
									data = loginDao.getAdditionalFieldData(fieldId, problemId);
								}
								if (data == null || data.isEmpty()) {
									missingField = "" + fieldId;
									isMandatoryMissed = 1;
								} else {
									switch (fieldType) {
									case 2:
									case 6:
									case 12:
										// Select box fields
										String selectBoxData = (String) data.get(0);
										// A select value of "0" counts as nothing selected.
										if (selectBoxData.equals("0") || selectBoxData.trim().isEmpty()) {
											isMandatoryMissed = 1;
											missingField = "" + fieldId;
										}
										break;
									case 1:
									case 3:
									case 4:
									case 14:
									case 15:
										String textdata = (String) data.get(0);
										if (textdata.trim().isEmpty()) {
											isMandatoryMissed = 1;
											missingField = "" + fieldId;
										}
										break;
									default:
										LOGGER.debug("default case of access switch");
									}
								}
							}
						}
						if (isMandatoryMissed == 1) {
							break;
						}
					}
				}
				// fetching display name of additional field if it is
				// mandatory
				if (!missingField.trim().equals("0")) {
					// A missing additional field reports type 1, with the label from the last
					// matching row.
					missingType = "1";
					List<Object[]> tempList = loginDao.getLimitedAdditionalFields(ticketFields.getSdProjectMaster().getProjectId(), missingField);
					for (Object[] obj : tempList) {
						missingFieldDisplayName = "" + obj[1];
					}
				}
			}
			// Questionnaire checks run only when no field is missing. The state selection comes
			// from the last returned row; mode 2 is used when it is "0" and mode 3 otherwise. The
			// last questionnaire row supplies its ID and name.
			if (isMandatoryMissed == 0) {
				String questionareId = "";
				String selectedStateID = "-1";
				String qName = "";
				String accessID = loginDao.getUserRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
				List<Object[]> getselectedStateId = loginDao.getQuestionareData(String.valueOf(ticketFields.getSdProjectMaster().getProjectId()), String.valueOf(startStateId), selectedStateID, 1);
				for (Object[] getListData : getselectedStateId) {
					selectedStateID = getListData[0].toString();
				}
				List<Object[]> getQustionareData;
				if (selectedStateID.trim().equalsIgnoreCase("0")) {
					getQustionareData = loginDao.getQuestionareData(String.valueOf(ticketFields.getSdProjectMaster().getProjectId()), String.valueOf(startStateId), selectedStateID, 2);
				} else {
					getQustionareData = loginDao.getQuestionareData(String.valueOf(ticketFields.getSdProjectMaster().getProjectId()), String.valueOf(startStateId), selectedStateID, 3);
				}
				for (Object[] getQustionareListData : getQustionareData) {
					questionareId = getQustionareListData[0].toString();
					qName = getQustionareListData[1].toString();
				}
				String query = "select  distinct q.QuestionID, q.QID from sd_questionnaire_questions q,"
						+ "sd_questionnaire_questions_details qd1,sd_questionnaire_questions_details qd2,sd_questionnaire_questions_details qd3,sd_questionnaire_questions_details qd4,sd_questionnaire_questions_details qd5,sd_questionnaire_questions_details qd6,sd_questionnaire_questions_details qd7 where q.QID="
						+ questionareId + " and q.Status=0 and q.QuestionID=qd1.QuestionID and q.QuestionID=qd2.QuestionID and q.QuestionID=qd3.QuestionID and"
						+ " q.QuestionID=qd4.QuestionID and q.QuestionID=qd5.QuestionID and q.QuestionID=qd6.QuestionID and q.QuestionID=qd7.QuestionID and qd1.parameterid=1 and qd1.ParameterValue="
						+ ticketFields.getSdService().getServiceId()
						+ " and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd2.QuestionID and ParameterID=2 limit 1) is NuLL,1,(qd2.parameterid=2 and (qd2.ParameterValue=0 or qd2.ParameterValue="
						+ ticketFields.getCategory() + ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd3.QuestionID and ParameterID=3 limit 1) is NuLL,1,(qd3.parameterid=3 "
						+ "and (qd3.ParameterValue=0 or qd3.ParameterValue=" + ticketFields.getSubCategory()
						+ ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd4.QuestionID and ParameterID=4 limit 1) is NuLL,1,(qd4.parameterid=4 and (qd4.ParameterValue=0 or qd4.ParameterValue="
						+ ticketFields.getDerivedField1() + ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd5.QuestionID and ParameterID=5 limit 1) is NuLL,1,(qd5.parameterid=5 and"
						+ " (qd5.ParameterValue=0 or qd5.ParameterValue=" + ticketFields.getDerivedField2()
						+ ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd6.QuestionID and ParameterID=6 limit 1) is NuLL,1,(qd6.parameterid=6 and (qd6.ParameterValue=0 or qd6.ParameterValue="
						+ ticketFields.getDerivedField3()
						+ ")))) and qd7.parameterid=7 and qd7.ParameterValue in(0," + accessID + ") order by q.DisplayOrder";
				if (!questionareId.trim().equalsIgnoreCase("")) {
					List<Object[]> getQuestionareDataOptions = loginDao.getQuestionareDataOptions(query);
					for (Object[] getQuestionareDataOptionsListData : getQuestionareDataOptions) {
						int questionId = (Integer) getQuestionareDataOptionsListData[0];
						int mandatoryFlag = loginDao.getQuestionareMandatoryFlag(getQuestionareDataOptionsListData[0].toString());
						// validating options with mandatory flag is set
						if (mandatoryFlag == 1) {
							// A mandatory question with no option selected for this ticket marks
							// the questionnaire as missing, reported with its name and type 2.
							Object data = loginDao.getQuestionareOptionsSelectedData(questionareId, String.valueOf(questionId), String.valueOf(problemId));
							if (data == null) {
								isMandatoryMissed = 1;
								missingFieldDisplayName = qName;
								missingType = "2";
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred while verifying mandatory fields in LoginService(validateMandatoryFields) " + e.getMessage(), e);
			// Rethrown after logging, unlike most methods here; getRedirectionURL's catch handles
			// it.
			throw e;
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'validateMandatoryFields' method is {} milliseconds", className, timeTaken);
		return isMandatoryMissed + "||" + missingFieldDisplayName + "||" + missingType;
	}

	/**
	 * This method provides the accessURL details for sapphire to which single
	 * signon happens
	 * 
	 * @param loggedInUserId
	 *            represents the numeric value of logged in User.
	 * @param request
	 *            represents the data of type HttpServletRequest.
	 * @return the string which contains the accessURL of Sapphire.
	 */
	private String getSapphireAccessUrl(int loggedInUserId, HttpServletRequest request) {
		LOGGER.trace("{} Executing 'getSapphireAccessUrl' method", className);
		long startTime = System.currentTimeMillis();
		String redirectURL = null;
		// Returns null when the user has no apps access or a DomainException occurs. Other
		// exceptions propagate to getRedirectionURL.
		boolean isSapphireAppsAccess = loginDao.iSapphireAppsAccessible(loggedInUserId);
		LOGGER.debug("{} Access to Sapphire Apps is {}", className, isSapphireAppsAccess?"Enabled":"Disabled");
		if (isSapphireAppsAccess) {
			LOGGER.debug("{} Getting Sapphire Access URL", className);
			HttpSession session = request.getSession(false);
			UserDetails loginUser = loginDao.getUserDetails(loggedInUserId);
			Set<UserMgmtMaster> umdetails = loginUser.getUserMgmtMasters();
			String fullname = "";
			String email = "";
			String phno = "";
			int roleId = 0;
			int locationId = 0;
			int departmentId = 0;
			// The values come from the last management record in the set's order.
			for (UserMgmtMaster umm : umdetails) {
				fullname = umm.getFullName();
				email = umm.getEmailAddress();
				phno = umm.getCellNo();
				roleId = umm.getAccessId();
				locationId = umm.getLocationId();
				departmentId = umm.getDepartmentId();
			}
		    try {
		    	String locationName = "";
                String departmentName=getDepartmentName(departmentId);
                locationName = getLocationName(locationId);
                String tenant = getRpaTenant();
                String buName = loginDao.getBuName(loggedInUserId);
    			Map<String, Object> params = new HashMap<>(1);
    			params.put("accessId", roleId);
    			String roleName ="" + loginDao.getUniqueValueFromHQLQuery("select accessType from UserMgmtDetails um where um.accessId=:accessId ", params);
    			LOGGER.debug(className + " User:{} has the access type: {}", loginUser.getUserName(), roleName);

    			// The user profile becomes a token built by jwtTokenUtil. Its ID is a fresh random
    			// UUID on every call.
    			UserStore encrypted = UserStore.builder().id(UUID.randomUUID().toString()).tenant(tenant).login(loginUser.getUserName()).role(roleName)
    					.firstName(fullname).lastName("").email(email).phoneNo(phno).locale((String) session.getAttribute("LANGUAGE_UNICODE")).roleId(roleId)
    					.token("Token for ecart").department(departmentName)
    					.departmentId("" + departmentId).location(locationName).locationId("" + locationId)
    					.timeZone((String) session.getAttribute("USER_TIMEZONE"))
    					.tenantName(TenantContext.getCurrentTenant())
    					.buName(buName).build();
    			String token = jwtTokenUtil.encryptUserDetails(encrypted);
    			// The CSRF token is read under the attribute name that Spring Security's
    			// HttpSessionCsrfTokenRepository uses, and is "" when none is stored.
    			CsrfToken cToken = (CsrfToken) session.getAttribute("org.springframework.security.web.csrf.HttpSessionCsrfTokenRepository.CSRF_TOKEN");
    			String csrfToken = cToken == null ? "" : cToken.getToken();
    			int port = request.getServerPort();
    			String httpScheme = request.getScheme();
    			String cPath = request.getContextPath();
    			String sapphireAppContext = getAppsContextPath();
    			redirectURL = "../"+sapphireAppContext+"/index.html?token="+token+"&isSapphireLogin=yes&csrfToken="+csrfToken+"&tenantDB="+TenantContext.getCurrentTenant()+"&httpScheme="+httpScheme+"&port="+port+"&cPath="+cPath;
    			// Request parameters saved before login are appended once and then removed.
    			// Multi-valued ones are comma-joined, and any token parameter is skipped. Example:
    			// {a: [1, 2], token: [x]} appends "&a=1,2".
    			Map<String, String[]> param = (Map<String, String[]>) session.getAttribute("REQUEST_PARAM_MAP");
    			session.removeAttribute("REQUEST_PARAM_MAP");
    			if (param != null) {
    				redirectURL = param.entrySet().stream().filter(entry -> !"token".equals(entry.getKey()))
    						.map(entry -> "&" + entry.getKey() + "=" + String.join(",", entry.getValue()))
    						.reduce(redirectURL, String::concat);
    			}
    			// APPS_LOGOUT_REQUIRED is set only when an apps URL was built.
    			session.setAttribute("APPS_LOGOUT_REQUIRED", true);
            } catch (DomainException de) {
            	LOGGER.error("Exception occurred while getting Sapphire apps URL in LoginService(getSapphireAccessUrl) " +  de.getMessage(), de);
				
            }
		}
		// the URL carries the user token and the CSRF token, so only its presence is logged
		LOGGER.debug(" Sapphire Apps URL " + (redirectURL == null ? "not available" : "generated"));
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getSapphireAccessUrl' method is {} milliseconds", className, timeTaken);
		return redirectURL;
	}

	/**
	 * The tenant is empty when no authentication details or tenant ID are configured for the
	 * current tenant.
	 */
	private String getRpaTenant() {
		String tenant = "";
		RpaAuthenticationDTO dto = sapphire.getRpaAuthenticationDetails(TenantContext.getCurrentTenant());
		if (dto != null && dto.getTenantId() != null) {
			tenant = dto.getTenantId();
		}
		return tenant;
	}

	/**
	 * ID 0 means no location and gives ""; an unknown ID also gives "".
	 */
	private String getLocationName(final int locationId) {
		String locationName = "";
		if (locationId != 0) {
			final Servicedesklocationmaster locationMas = servicedeskLocationMasterDAO.get(locationId);
			if (locationMas != null) {
				locationName = locationMas.getLocationName();
			}
		}
		return locationName;
	}

	/**
	 * Same rule as getLocationName, applied to departments.
	 */
	private String getDepartmentName(final int departmentId) {
		String departmentName = "";
		if (departmentId != 0) {
			final Departmentmaster department = departmentMasterDAO.get(departmentId);
			if (department != null) {
				departmentName = department.getDepartmentName();
			}
		}
		return departmentName;
	}
	
	/**
	 * Builds a mobile deep link carrying the user, the tenant and the decrypted app key and token
	 * as query parameters. Only "android" and "ios" get a link; other systems, missing
	 * authentication details and errors give null.
	 */
	public String getRedirectionUrl(String operatingSystem, int loggedInUserId, String userName) {
		try {
			RpaAuthenticationDTO dto = sapphire.getRpaAuthenticationDetails(TenantContext.getCurrentTenant());
			if(dto != null && dto.getAuthToken() != null && dto.getAuthKey() != null) {
				final String appTokenString = EncryptionUtil.decrypt(Sapphire.getAesPath(TenantContext.getCurrentTenant()), dto.getAuthToken());
				final String appKeyString = EncryptionUtil.decrypt(Sapphire.getAesPath(TenantContext.getCurrentTenant()), dto.getAuthKey());
				
				final String queryString = "userId="+loggedInUserId+"&userName="+userName+"&tenantDB="+TenantContext.getCurrentTenant()+"&rpaKey="+appKeyString+"&rpaToken="+appTokenString;
				
				if(operatingSystem.equals("android")) {
					return "mivivik://com.sapphireimsr?"+queryString;
				}
				else if(operatingSystem.equals("ios")) {
					return "com.sapphireimsr.ios://?"+queryString;
				}
			}
		}
		catch(Exception ex) {
			LOGGER.error("Exception caught while getting redirection url for mobile app"+ex.getMessage(), ex);
		}
		
		return null;
	}
		
	/**
	 * Grants the mobile view in three cases, checked in order. Module 7 with apps accessible for
	 * mobile. Module 8 as the only module, decided by the PAV access flag. A service-desk user or
	 * admin with an accessible project and module 6. Anything else, or an exception, gives false.
	 * Example: modules {7, 8} without mobile apps access skip the second case and need the third.
	 */
	@Transactional(readOnly = true)
	public boolean checkMobileViewAccess(int userId, String userName) {
		try {
			final UserMgmtCheck userMgmt = new UserMgmtCheck();
			final String tenantName = TenantContext.getCurrentTenant();
			final Integer moduleEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("MODULES_Enabled"));
			 
			//Collect the modules assigned for USER:
			final Set<Integer> accessSet = loginDao.getMobileAccessModules(userId,moduleEnabled);
			
			// Access to MOBILE view if module 7 is assigned to user and apps are accessible for mobile
			if (accessSet.contains(7) && loginDao.iSapphireAppsAccessibleForMobile(userId)) {
				return true;
			}else if(accessSet.size() == 1 && accessSet.contains(8) ) {
					return loginDao.getPavAccess(userId);
				
			}else if(( 1 == userMgmt.checkUserMgmt(userName, "Service Desk User", tenantName) || 1 == userMgmt.checkUserMgmt(userName, "Service Desk Admin", tenantName)) && loginDao.isProjectAccessible(userId) && accessSet.contains(6)  ) {
				return true;
			}
			
			// Access denied for other casses
			return false;
		}catch(Exception ex) {
			LOGGER.error("Exception In LoginService.java (checkMobileViewAccess method) *** " + ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Method used to set Reporting Server Properties
	 * 
	 * @param loginUser
	 * @param userName
	 * @param session
	 */
	private void settingTheReportingServerProperties(final UserDetails loginUser, final String userName, final HttpSession session) {
		// Only the first registration row is read. An empty list leaves redirection off and
		// SEPARATE_REPORTING_SERVER at 0.
		final List<ReportServerUrlDetails> registrationDetails = loginDao.getReportingServerRegistrationDetails();
		final String telantName = (String) session.getAttribute("TELANTNAME");
		int isRedirectionEnabled = 0;
		String applicationServerIP = "";
		String reportingServerIP = "";
		final Iterator<ReportServerUrlDetails> itr = registrationDetails.iterator();
		if (itr.hasNext()) {
			final ReportServerUrlDetails row = itr.next();
			applicationServerIP = row.getApplicationServerIP();
			isRedirectionEnabled = row.getRedirectionEnabled();
			reportingServerIP = row.getReportingServerIP();
		}
		LOGGER.debug("LOGIN SERVICE : ApplicationServerIP--" + applicationServerIP + "--IsRedirectionEnabled--" + isRedirectionEnabled + "--ReportingServerIP--" + reportingServerIP);
		if (isRedirectionEnabled == 1) {
			setSessionValue(session, "APPLICATION_SERVER_IP", applicationServerIP);
			setSessionValue(session, "IS_REDIRECTION_ENABLED", isRedirectionEnabled);
			setSessionValue(session, "REPORTING_SERVER_IP", reportingServerIP);
		}
		String redirectReportUrl = "";
		try {
			if (isRedirectionEnabled == 1) {
				// The redirect URL carries the user name and stored password, joined with the
				// SAPP_PARAM_SAPP marker and encrypted with the tenant's AES key.
				final String password = loginUser.getPassword();
				redirectReportUrl = reportingServerIP + "/Registration?encryptedRedirectionParams=";
				LOGGER.debug("LOGIN SERVICE : URL ; " + redirectReportUrl);
				LOGGER.debug("LOGIN SERVICE : before encoding : ");
				LOGGER.debug("SAPP_PARAM_SAPP" + userName);
				redirectReportUrl = redirectReportUrl + EncryptionUtil.encrypt(Sapphire.getAesPath(telantName), "SAPP_PARAM_SAPP" + userName + "SAPP_PARAM_SAPP" + password);
				if (session.getAttribute("redirectReportUrl") != null) {
					session.removeAttribute("redirectReportUrl");
				}
				if (session.getAttribute("SEPARATE_REPORTING_SERVER") != null) {
					session.removeAttribute("SEPARATE_REPORTING_SERVER");
				}
				session.setAttribute("redirectReportUrl", redirectReportUrl);
				session.setAttribute("SEPARATE_REPORTING_SERVER", isRedirectionEnabled);
				LOGGER.debug(" Application server :: LoginService :: isRedirectionEnabled = " + isRedirectionEnabled);
				LOGGER.debug(" Application server :: LoginService :: redirectReportUrl = " + redirectReportUrl);
			} else {
				session.setAttribute("SEPARATE_REPORTING_SERVER", 0);
				LOGGER.debug("Application server :: LoginService :: Reporting server setting key not enabled :: isRedirectionEnabled = " + isRedirectionEnabled);
			}
		} catch (Exception e) {
			LOGGER.error("Exception in LoginService :: Application server :: settingTheReportingServerProperties (method) :: redirectReportUrl :: " + redirectReportUrl + " : isRedirectionEnabled : " + isRedirectionEnabled + " Exception ::" + e.getMessage(), e);
			// On failure SEPARATE_REPORTING_SERVER is set back to 0, the same value as when
			// redirection is off.
			try {
				if (session.getAttribute("SEPARATE_REPORTING_SERVER") != null) {
					session.removeAttribute("SEPARATE_REPORTING_SERVER");
				}
				session.setAttribute("SEPARATE_REPORTING_SERVER", 0);
			} catch (Exception e1) {
				LOGGER.error("Exception in LoginService :: Application server :: settingTheReportingServerProperties (method) :: Finally block : " + e1.getMessage(), e1);
			}
		}
	}

	/**
	 * The tenant name lives in the TELANTNAME session attribute. getSession() creates a session if
	 * none exists, and a new one gives null here.
	 */
	private String getTenantNameFromSession(final HttpServletRequest request) {
		return (String) request.getSession().getAttribute("TELANTNAME");
	}

	/**
	 * If number of concurrent login exceeds then user won't be allowed to login
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	private void notifyUser(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		// Sets USER_CONCURRENT_ALERT to 1 and redirects to the concurrent-login page. The login
		// does not continue to the two-factor or home step here.
		final HttpSession session = request.getSession();
		session.setAttribute("USER_CONCURRENT_ALERT", 1);
		response.sendRedirect(request.getContextPath() + "/userCocurentNotify.do");
	}

	/**
	 * Sends an OTP, redirects to Duo validation or to the home page depending on the
	 * two-factor authentication settings.
	 */
	private void handleTwoFactorAuth(final ApplicationEventPublisher eventPublisher, final AuthenticationSuccessHandler authSuccessHandler, Authentication authResult, final HttpServletRequest request, final HttpServletResponse response, final CustomAuthenticationUser user) throws IOException {

		final String context = request.getContextPath();
		final String tenantName = getTenantNameFromSession(request);
		// Mobile-app sessions, flagged in validateChangePasswordAndUnlockAccountData, use the
		// mobile two-factor setting and the mobile TFA status from the user row. Browser sessions
		// use the principal's status.
		final boolean isRequestFromMobileApp = request.getSession().getAttribute("REQUEST_FROM_MOBILE_APP") != null;//give info from session
		final String tfaAuthLogin = isRequestFromMobileApp ? "TWO_FACTOR_AUTHENTICATION_LOGIN_MOBILE" : "TWO_FACTOR_AUTHENTICATION_LOGIN";
		final int tfAuth = NumberUtils.toInt(configSettingService.findBySettingKey(tfaAuthLogin));
		final UserDetails userDt = loginDao.getUserDetails(user.getUserId());
		
		final boolean isTFAEnabledForUser = otpService.isTFAEnabledForUser(isRequestFromMobileApp ? (userDt.getMobileTfauthStatus() == 1) : user.isTfauthStatus(), isRequestFromMobileApp);
		int otpMode =  NumberUtils.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1);
		LOGGER.debug("{} TFA- Login is {} for the User {}", className, isTFAEnabledForUser ? "Enabled" :"Disabled", user.getUsername());
		
		// OTP modes 1 to 3 apply to every user, and mode 4 only to SSO and SAML users. Example:
		// mode 4 for a local user goes straight to the home page, while mode 5 with TFA on goes to
		// the notification validation page with notifyType 1.
		if(tfAuth == 1 && (otpMode == 1 || otpMode == 2 || otpMode == 3  || ( otpMode == 4 && (user.isSSOUser() || user.isSamlUser()) ) )) {
			int otpErrorID = 0;
			final String loggedip = SapUtil.getRemoteAddress(request);
			// The tenant must be set before the whitelist is read, so it is taken from the session
			// when the thread has none.
			if(TenantContext.getCurrentTenant() == null) {
				TenantContext.setCurrentTenant(tenantName);
			} 
			final boolean isValidSubnet = otpService.validateSubnetMask(loggedip, otpService.getWhiteListedSubnets());
			LOGGER.debug("{} The IP address of the user: {} is {} White-Listed", className, user.getUsername(), isValidSubnet ? "" :  "Not");
			// A whitelisted IP, or a user without TFA, skips the OTP step entirely.
			if(!isValidSubnet && isTFAEnabledForUser) {
				LOGGER.debug("{} Sending OTP For Login ", className);
				sendOtp(request, response, user, otpErrorID, context, otpMode);
			}else {
				redirectToHomePage(eventPublisher, authSuccessHandler, authResult, request,  response);
			}
		} else if(tfAuth == 1 && isTFAEnabledForUser && otpMode == 5) {
			response.sendRedirect(String.format("%s/validateDuoNotification.do?userId=%d&notifyType=%d", context, user.getUserId(), 1));
		} else {
			redirectToHomePage(eventPublisher, authSuccessHandler, authResult, request, response);
		}
	}

	/**
	 * Sends the login OTP and redirects to the OTP page, or back to the login page on error.
	 */
	private void sendOtp(final HttpServletRequest request, final HttpServletResponse response, final CustomAuthenticationUser user, final int otpErrorID, final String context, int otpMode) throws IOException {
		int otpErrorAdded = otpErrorID;
		OtpException.OtpErrorCode errorCode = null;
		try {
			// The principal is marked not OTP-validated before sending, so checkUserIsValid fails
			// until the OTP is confirmed. Mode 4 sends nothing; the user enters a token instead,
			// as getOTPMessage's mode-4 text shows.
			user.setOtpValidate(false);
			if(otpMode != 4) {
				otpService.sendOtp(user.getUserId(), user.getUsername(), "Login Authentication", "");//sends OTP
			}
		}catch(OtpException otpException) {
			otpErrorAdded = 16;
			errorCode = otpException.getOtpErrorCode();
		}catch(Exception e) {
			otpErrorAdded = 16;
			LOGGER.error("Exception occurred in LoginService(successfulAuthentication method)" + e.getMessage(), e);
		}
		// Success resets the login resend counter that otpResendAction type 1 uses, then opens the
		// OTP page. Failure returns to the mobile or web login page with error 16 and the OTP
		// error code, which reads "null" when the failure was not an OtpException.
		if(otpErrorAdded == 0) {			
			final HttpSession session = request.getSession();
			setSessionValue(session, "ONE_TIME_PASSWORD_FROM_REDIRECTION", "1");
			setSessionValue(session, "ONE_TIME_PASSWORD_RESEND_COUNTER_Login Authentication", "0");
			response.sendRedirect(context+"/tfLogin.do");
		}else {
			if(user.isMobile()) {				
				response.sendRedirect(context + "/mobileLogin.do?loginErrorID=" + otpErrorAdded + "&errorCode=" + errorCode);
			}else {
				response.sendRedirect(context + "/LoginPage.do?loginErrorID=" + otpErrorAdded + "&errorCode=" + errorCode);
			}
		}
	}
	
	/**
	 * Returns the page the user must visit first (password change or security details), or an empty string.
	 */
	private String getPrefrenceUrl(final HttpSession session, final UserDetails userDetail, final boolean isItsmEnabled, final int isNewUiEnabled, final int isClassicOrStandardView, final int accessID, final int isSdonly, final String itsmContextPath) throws Exception {
		String redirectURL = "";
		int isConfig = 0;
		final int loginPasswordReset = NumberUtils.toInt(configSettingService.findBySettingKey("PASSWORD_RESET_ENABLE"));
		final int loginUnlockAccount = NumberUtils.toInt(configSettingService.findBySettingKey("UNLOCK_AD_ACCOUNT")); 
		// ALLOW_USER_PASSWD_CHANGE defaults to 1 here, so a missing setting does not force the
		// preference page. processUserStorageData reads the same key with default 0.
		final int preferencePasswordReset = NumberUtils.toInt(configSettingService.findBySettingKey("ALLOW_USER_PASSWD_CHANGE"),1);
		//force change user Password to first logged user is enabled. 
		final int forcePasswordReset = NumberUtils.toInt(configSettingService.findBySettingKey("FORCE_CHANGE_PWD_TO_FIRST_LOGGED_USER"));
		final int allowChangePwdRedirect = session.getAttribute("REDIRECT_CHANGE_USER_PWD") == null ? 0 : 1;
		// isConfig 1 forces the password change page when users cannot change passwords from
		// preferences and either a first-login change was flagged or the password has expired.
		// isConfig 2 sends users without saved security details to set them up, when login-page
		// reset or unlock is on.
		final Map<String, String> passwordExpiryMap = session.getAttribute("numberOfDaysToExpire")!= null ? (Map<String, String>)session.getAttribute("numberOfDaysToExpire") : validatePasswordExpiry(userDetail.getUserId());
		//Either of these conditions is mandatory to set the view to preferences page.
		if((( preferencePasswordReset == 0 && forcePasswordReset ==1 && (userDetail.getIsFirstLogIn() == 0) && allowChangePwdRedirect == 1 )||( preferencePasswordReset == 0 && (passwordExpiryMap.get("passwordExpired").equals("true") ) ))) {
			isConfig = 1;
		}else if(loginPasswordReset == 1 || loginUnlockAccount == 1) {
			final Userquestiondetails userquestiondetails = userquestiondetailsRepositry.findByUserId(userDetail.getUserId());
			if(userquestiondetails == null) {
				isConfig = 2;
			}
		}
		final boolean isPasswordExpired = (preferencePasswordReset == 0 && (passwordExpiryMap.get("passwordExpired").equals("true")));
		
		if(isConfig == 1 ) {
			// The new-UI pages are used only for combo users with access ID 5 on the service desk
			// only, in the standard view with the new UI on. Others get the preference page, and
			// UI_INTERFACE records which was chosen.
			if((isItsmEnabled) && (isNewUiEnabled == 1) && (isClassicOrStandardView == 1) && (accessID == 5) && (isSdonly == 1)) {
				redirectURL = itsmContextPath + "setSessionData.do?isFromOtherUrl=yes&forcePwdChangePage=yes";
				if(isPasswordExpired) {
					redirectURL = itsmContextPath + "setSessionData.do?isFromOtherUrl=yes&forcePwdChangePage=yes&isPasswordExpired=yes";
				}
				setSessionValue(session, "UI_INTERFACE", 1);
			} else {
				redirectURL = "preferenceConfiguration.do?reqID=2&serviceDesk=no";
				setSessionValue(session, "UI_INTERFACE", 0);
			}
		} else if(isConfig == 2 ) {
			if((isNewUiEnabled == 1) && (isClassicOrStandardView == 1) && (accessID == 5) && (isSdonly == 1)) {
				// Users whose first-login flag is 0 see the security details page; others go to
				// the plain new-UI entry.
				if(userDetail.getIsFirstLogIn() == 0) {
					redirectURL = itsmContextPath + "setSessionData.do?isFromOtherUrl=yes&securityDetailsPage=yes";
				}else {
					redirectURL = itsmContextPath + "setSessionData.do";
				}
			}else {			
				redirectURL = "preferenceConfiguration.do?reqID=3&serviceDesk=no";
			}
		}
		return redirectURL;
	}
	
	/**
	 * Validates the login ID or e-mail address and the captcha of a forgot-password request.
	 */
	private void validateLoginId(final JSONObject jObj, final HttpServletRequest request, final HttpSession session){
		LOGGER.debug("{} Validating Login ID : {}", className);
		String loginID = "";
		if(request.getParameter("loginID") != null) {
			loginID = request.getParameter("loginID").trim();
		}
		int userId = 0;
		final String emailAddress = (request.getParameter("emailAddress") != null) ? request.getParameter("emailAddress").trim() : "";
		final String captchValue = (request.getParameter("captchValue") != null) ? request.getParameter("captchValue") : "";
		// Captcha lookup key: the session ID, or the session ID, "_" and captchaID when captchaID
		// is given.
		String captchaID = session.getId();
		String resultEmailAddress;
		if(request.getParameter("captchaID") != null) {
			captchaID += "_"+request.getParameter("captchaID");
		}
		
		
		// Without email-based reset, the login ID is checked through validateForgotPassword, which
		// writes result, userID and fullName. With it, the email address is validated, and userID
		// stays 0 unless the result is "success".
		if(NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT"),0) == 0) {
			validateForgotPassword(jObj, loginID);
		} else {
			LOGGER.debug("{} Validating emailAddress ", className);
			resultEmailAddress = emailBasedFPUADAO.validateEmailAddress(emailAddress);
			if(resultEmailAddress.equals("success")) {
				UserDetails userDetails=emailBasedFPUADAO.findUserByEmail(emailAddress);
				userId=userDetails.getUserId();
			}
			jObj.put("resultEmailAddress", resultEmailAddress);
			jObj.put("userID", userId);
		}
		
		// resultCaptcha stays false when ENABLE_CAPTCHA is not 1.
		Boolean resultCaptcha= false;
		if(NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_CAPTCHA"),0) == 1) {
			LOGGER.debug("{} Validating Captcha ", className);
			resultCaptcha = CaptchaServiceSingleton.validateCaptcha(captchaID, captchValue);
		}
		
		jObj.put("resultCaptcha", resultCaptcha);
		
		// Integer.parseInt throws on a non-numeric processingId. The step then ends in
		// validateChangePasswordAndUnlockAccountData's catch, after the fields above were written.
		int processingId = request.getParameter("processingId") != null ? Integer.parseInt(request.getParameter("processingId")) : 0;
		String validationmessage="";
		if(request.getParameter("processingId")!= null && (processingId==1 || processingId==2)){
			jObj.put("resultCellnoAndEmail", validationmessage);
		}
	}
	
	/**
	 * Writes the outcome for every result code, success included, not only for errors.
	 */
	private void handleForgotPasswordError(final JSONObject jsonObject, final int errorId, final int userId, final String fullName) {
		jsonObject.put("result", errorId);
		jsonObject.put("userID", userId);
		jsonObject.put("fullName", fullName);
	}

	/**
	 * Result codes: 0 unknown user; 1 no security details saved; 2 PIN or question enabled but not
	 * set; 3 both checks disabled, or every enabled check set. Example: PIN enabled with an empty
	 * stored PIN gives 2.
	 */
	private void validateForgotPassword(JSONObject jObj, String loginID) {
		/* switch the the login id from email to username(if any) */
		loginID = normalizeLoginID(loginID);
		UserDetails userDetails = loginDao.getUserDetails(loginID);
		if (userDetails == null) {
			handleForgotPasswordError(jObj, 0, 0, "");
			return;
		}
		int userId = userDetails.getUserId();
		UserMgmtMaster userMgmtMaster = getUserMgmtMaster(userDetails);
		String fullName = userMgmtMaster.getFullName();
		int pinEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_SECURITYPIN"), 0);
		int questionEnabled = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_SECURITY_QUESTION"), 0);

		if (questionEnabled == 0 && pinEnabled == 0) {
			handleForgotPasswordError(jObj, 3, userId, fullName);
			return;
		}

		Userquestiondetails userquestiondetails = userquestiondetailsRepositry.findByUserId(userId);
		int errorId;

		if (userquestiondetails == null) {
			errorId = 1;
		} else {
			errorId = verifyUserQuestionDetails(userquestiondetails, pinEnabled, questionEnabled);
		}
		handleForgotPasswordError(jObj, errorId, userId, fullName);
	}

	/**
	 * Starts at 3 and drops to 2 when an enabled check has no stored value. Example: question
	 * enabled with question ID 0 gives 2.
	 */
	private int verifyUserQuestionDetails(Userquestiondetails userquestiondetails, int pinEnabled, int questionEnabled) {
		int errorId = 3;
		if (pinEnabled == 1 && userquestiondetails.getPinNumber().trim().isEmpty()) {
			errorId = 2;
		}
		if (questionEnabled == 1 && userquestiondetails.getQuestionId() == 0) {
			errorId = 2;
		}
		return errorId;
	}

	/**
	 * Checks the PIN and answer against the stored encrypted values and reports resultPin,
	 * resultAnswer and resultCaptcha; a disabled check reports false. A missing PIN parameter is
	 * compared as "0".
	 */
	private void validateSecretPin(JSONObject jObj, HttpServletRequest request, HttpSession session, String telantName) {
		String secretPin = request.getParameter("secretPin") != null ? request.getParameter("secretPin") : "0";
		int secretPinEnableFlag = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_SECURITYPIN"), 0);
		int secretQuestionEnableFlag = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_SECURITY_QUESTION"), 0);
		int userID = NumberUtils.toInt(request.getParameter("userID"));
		/* secret question id */
		int secretQuestionID = (request.getParameter("secretQuestionID") != null)
				? NumberUtils.toInt(request.getParameter("secretQuestionID"))
				: 0;
		String secretAnswer = (request.getParameter("secretAnswer") != null) ? request.getParameter("secretAnswer") : "";
		// encodeU marks encoded values. decodedValue only decodes a value when its matching check
		// is enabled.
		if (request.getParameter("encodeU") != null) {
			secretPin = decodedValue(secretPinEnableFlag, request, secretPin);
			secretAnswer = decodedValue(secretQuestionEnableFlag, request, secretAnswer);
		}
		Boolean resultPin = Boolean.FALSE;
		if (secretPinEnableFlag == 1) {
			LOGGER.debug("{} Validating secret pin ", className);
			LOGGER.debug("{} Decoding secret pin ", className);
			resultPin = validateSecretPin(userID, secretPin, telantName);
		}
		jObj.put("resultPin", resultPin);
		Boolean resultAnswer = Boolean.FALSE;
		if (secretQuestionEnableFlag == 1) {
			LOGGER.debug("{} Validating security answer ", className);
			LOGGER.debug("{} Decoding security answer ", className);
			resultAnswer = validateSecretAnswer(userID, secretQuestionID, secretAnswer, telantName);
		}
		jObj.put("resultAnswer", resultAnswer);

		/* validate captch */
		String captchValue = "";
		// starts setting the captch value lookup key as [session id]_[captcha id]
		// captch_value as the captcha value
		String captchaID = session.getId();
		if (request.getParameter("captchValue") != null)
			captchValue = request.getParameter("captchValue");
		if (request.getParameter("captchaID") != null)
			captchaID = captchaID + "_" + request.getParameter("captchaID");
		Boolean resultCaptcha = Boolean.FALSE;
		if (NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_CAPTCHA"), 0) == 1) {
			LOGGER.debug("{} Validating Captcha ", className);
			resultCaptcha = CaptchaServiceSingleton.validateCaptcha(captchaID, captchValue);
		}
		jObj.put("resultCaptcha", resultCaptcha);
	}

	/**
	 * Returns the input unchanged when the flag is off or decoding throws.
	 */
	private String decodedValue(int flag, HttpServletRequest request, String secretPin) {
		try {
			if (flag == 1) {
				return Sapphire.getDecodeValue(request, secretPin);
			}
			return secretPin;
		} catch (Exception e) {
			LOGGER.error("Exception occurred while decrypting secret pin and secret answer in LoginService(decodedValue) "
					+ e.getMessage(), e);
		}
		return secretPin;
	}

	/**
	 * The user comes from the userID parameter, else from the logged-in session user, else 0. The
	 * policy string must have at least three fields: AD flag, minimum length and complexity. With
	 * fewer, all three are reported as 0.
	 */
	private void getLDAPPasswordPolicy(JSONObject jObj, HttpServletRequest request, HttpSession session)
			throws Exception {
		int userID = 0;
		if (request.getParameter("userID") != null)
			userID = NumberUtils.toInt(request.getParameter("userID"));
		else if (session.getAttribute("LOGGEDUSERID") != null)
			userID = NumberUtils.toInt((String) session.getAttribute("LOGGEDUSERID"));
		String[] resultArray = loginDao.getLDAPServerPasswordPolicy(userID, Boolean.FALSE)
				.split("\\|\\|5ePaRaT0R\\|\\|");
		if (resultArray.length >= 3) {
			jObj.put("isADUser", NumberUtils.toInt(resultArray[0]));
			jObj.put("passMinLength", NumberUtils.toInt(resultArray[1]));
			jObj.put("passComplexity", NumberUtils.toInt(resultArray[2]));
		} else {
			jObj.put("isADUser", 0);
			jObj.put("passMinLength", 0);
			jObj.put("passComplexity", 0);
		}
		/* validate captch */
		String captchValue = "";
		/*
		 * starts setting the captch value lookup key as [session id]_[captcha id]
		 * captch_value as the captcha value
		 */
		String captchaID = session.getId();
		if (request.getParameter("captchValue") != null)
			captchValue = request.getParameter("captchValue");
		if (request.getParameter("captchaID") != null)
			captchaID = captchaID + "_" + request.getParameter("captchaID");
		Boolean resultCaptcha = Boolean.FALSE;
		if (NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_CAPTCHA"), 0) == 1) {
			resultCaptcha = CaptchaServiceSingleton.validateCaptcha(captchaID, captchValue);
		}
		jObj.put("resultCaptcha", resultCaptcha);
	}

	/**
	 * This method is used for Change Password / Un Lock Account requests
	 *
	 */

	private void processUnlockAccountData(JSONObject jObj, HttpServletRequest request, HttpSession session) {
		// Two steps share this entry. A request with processingID validates the input and may send
		// the OTP. A later request with oneTimePassword checks it, then performs the change or
		// unlock using the login ID, new password and request type stored in the session by the
		// first step.
		int processingID = 0;
		if (request.getParameter("processingID") != null) {
			handleProcessingId(jObj, request, session);
			/* otp validation section */
		} else if (request.getParameter("oneTimePassword") != null) {
			// Defaults for the OTP step. On success isOTPValid keeps -1 and the outcome text is in
			// errorMessage; 0 marks a wrong OTP.
			jObj.put("isOTPValid", -1);
			jObj.put("errorMessage", "Error while processing");
			/* get otp */
			String oneTimePassword = request.getParameter("oneTimePassword");
			/*
			 * session id from mail for validating only while processing from mail options
			 */
			String guid = (request.getParameter("guid") != null) ? request.getParameter("guid") : "";
			/* user name (login id) */
			String loginID = "";
			// The login ID stored in the session by the first step wins over a loginId parameter.
			if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME") != null)
				loginID = (String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME");
			else if (request.getParameter("loginId") != null)
				loginID = request.getParameter("loginId");
			/* switch the the login id from email to username(if any) */
			loginID = normalizeLoginID(loginID);
			if (!loginID.trim().isEmpty()) {
				/* validate otp */
				boolean isOTPValid = false;
				try {
					LOGGER.debug("{} Validating OTP for Unlock account/ Change Password", className);
					isOTPValid = validateOTP(loginID, oneTimePassword);
				} catch (Exception e) {
					// An exception while validating counts as a failed link attempt and leaves
					// isOTPValid false.
					emailBasedFPUAService.updateFailedCount(guid);
					LOGGER.error("Exception occurred while validating otp in LoginService(validateChangePasswordAndUnlockAccountData) "
							+ e.getMessage(), e);
				}
				/* otp validation is good */
				if (isOTPValid) {
					LOGGER.debug("{} OTP is validated successfully ", className);
					/* processing id 1 for change password, otherwise unlock account */
					if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_REQUEST_ID") != null)
						processingID = NumberUtils
								.toInt((String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_REQUEST_ID"));

					// Request type "1" from the session means change password; any other or
					// missing value means unlock.
					if (processingID == 1) {
						String newPassword = "";
						if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD") != null)
							newPassword = (String) session
									.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD");
						if (request.getParameter("encodeU") != null) {
							try {
								newPassword = Sapphire.getDecodeValue(request, newPassword);
							} catch (Exception e) {
								emailBasedFPUAService.updateFailedCount(guid);
								LOGGER.error("Exception occurred while decrypting new password in LoginService(validateChangePasswordAndUnlockAccountData) "
										+ e.getMessage(), e);
							}
						}
						String changePassResult = changePasswordRequestProcess(request, loginID, newPassword);
						jObj.put("errorMessage", changePassResult);
					} else {
						String unlockResult = unlockAccountRequestProcess(request, loginID);
						jObj.put("errorMessage", unlockResult);
					}
				} else {
					LOGGER.debug("{} Invalid OTP", className);
					jObj.put("isOTPValid", 0);
					jObj.put("errorMessage", "Please provide valid one time password");
					emailBasedFPUAService.updateFailedCount(guid);
				}
			} else {
				LOGGER.debug("{} Invalid Login ID", className);
				jObj.put("isOTPValid", -1);
				jObj.put("errorMessage", "Invalid Login ID");
				emailBasedFPUAService.updateFailedCount(guid);
			}
		}
	}
	
	/**
	 * Runs the first step for processing ID 1 (change) or 2 (unlock); other IDs return without
	 * writing anything. Validation is done locally or by the email-based service. Only with
	 * isHavingError 0 does it go on to send an OTP or, without two-factor, run the change or
	 * unlock at once.
	 */
	private void handleProcessingId(JSONObject jObj, HttpServletRequest request, HttpSession session) {
		int processingID = NumberUtils.toInt(request.getParameter("processingID"));
		if (isValidProcessingId(processingID)) {
			return;
		}
		jObj.put("isTwoFactorAuth", 0);
		jObj.put("otpMaxLifeTime", 0);
		jObj.put("otpMaxResendCount", 0);
		jObj.put("errorMessage", "Error while processing");
			/*
			 * session id from mail for validating only while processing from mail options
			 */
		String guid = (request.getParameter("guid") != null) ? request.getParameter("guid") : "";
		int emailBased = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT"), 0);
		// A link guid without email-based mode is rejected with a fixed message.
		if (emailBased == 0 && !guid.isEmpty())
			jObj.put("errorMessage", "Uh oh! Failed to process link. Please contact Administrator.");
		else if (emailBased == 0)
			validatePasswordUnlockData(jObj, request, session);
		else
			emailBasedFPUAService.validateEmailBasedChangePassUnlockAccountDataServerSide(jObj, request, session);
		if (jObj.getInt("isHavingError") != 0) {
			return;
		}
		/* user name (login id) */
		String loginID = "";
		int userID = 0;
		if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME") != null)
			loginID = (String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME");
		/* switch the the login id from email to username(if any) */
		loginID = normalizeLoginID(loginID);
		if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_ID") != null)
			userID = NumberUtils
					.toInt((String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_ID"));
		int tfAuth = getTfAuth(processingID, session);
		int otpMode = NumberUtils
				.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1);
		// Modes 1 to 3 send an OTP for the feature, return its lifetime and resend limit, and
		// reset its resend counter. Other modes send nothing and report two-factor along with the
		// user ID.
		if (tfAuth == 1) {
			/* 2fa authentication required */
			try {
				String otpMessage = getOTPMessage(otpMode, 1);
				jObj.put("otpMode", otpMode);
				jObj.put("otpMessage", otpMessage);/* just a message(information to the user) */
				if (otpMode == 1 || otpMode == 2 || otpMode == 3) {
					String requestfeature = (processingID == 1) ? "Forgot / Change Password" : "Unlock Account";
					otpService.sendOtp(userID, loginID, requestfeature, "");
					int otpMaxLifeTime = NumberUtils
							.toInt(configSettingService.findBySettingKey(ConfigSettingKeys.ONE_TIME_PASSWORD_MAX_LIFE_TIME.name()), 1);
					int otpMaxResendCount = NumberUtils
							.toInt(configSettingService.findBySettingKey(ConfigSettingKeys.ONE_TIME_PASSWORD_RESEND_COUNT.name()), 1);
					jObj.put("isTwoFactorAuth", 1);
					jObj.put("otpMaxLifeTime", otpMaxLifeTime);
					jObj.put("otpMaxResendCount", otpMaxResendCount);
					/* intialize with 0 */
					setSessionValue(session, "ONE_TIME_PASSWORD_RESEND_COUNTER_" + requestfeature, "0");
				} else {
					jObj.put("isTwoFactorAuth", 1);
					jObj.put("userId", userID);
				}
			} catch (Exception e) {
				handleOtpException(e, processingID, guid, jObj);
			}

		} else if (jObj.getBoolean("isSecurityAndPinDisabled") && !jObj.getBoolean("emailBased")) {
			/* change password/unlock not allowed if security details are disabled */
			emailBasedFPUAService.updateFailedCount(guid);
			// Without two-factor, a request where both the PIN and question checks are off and
			// email-based mode is off is refused. validateUserPinAndQuestion sets
			// isSecurityAndPinDisabled, and buildJsonResponse sets emailBased to false.
			jObj.put("errorMessage", "Unable to process your request this time, Please contact administrator.");
		} else {
			/* change password section */
			if (processingID == 1) {
				String newPassword = "";
				if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD") != null)
					newPassword = (String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD");
				if (request.getParameter("encodeU") != null) {
					try {
						LOGGER.debug("{} Decoding the New Password ", className);
						newPassword = Sapphire.getDecodeValue(request, newPassword);
					} catch (Exception e) {
						emailBasedFPUAService.updateFailedCount(guid);
						LOGGER.error("Exception occurred while decrypting new password in LoginService(validateChangePasswordAndUnlockAccountData) "
								+ e.getMessage(), e);
					}
				}
				String changePassResult = changePasswordRequestProcess(request, loginID, newPassword);
				jObj.put("errorMessage", changePassResult);
				/* unlock account section */
			} else {
				String unlockResult = unlockAccountRequestProcess(request, loginID);
				jObj.put("errorMessage", unlockResult);
			}
		}

	}
	
	/**
	 * Looks up the name with its domain for an email or login ID. A non-empty result keeps the
	 * part before the fixed separator token as the user name; an empty result keeps the input.
	 */
	private String normalizeLoginID(String loginID){
		String userNameWithDomain = sapphire1.getUserNameWithDomainDetails(loginID,"",TenantContext.getCurrentTenant());
		if (!userNameWithDomain.isEmpty()){
			String[] userNameAndDomain = userNameWithDomain.split("_5EP@R@T0R_");
			loginID = userNameAndDomain[0];
		}
		return loginID;
	}

	/**
	 * Picks one of four two-factor settings by request type (1 for change password, anything else
	 * for unlock) and by the mobile-app flag. A missing setting gives 0.
	 */
	private int getTfAuth(int processingID, HttpSession session) {
		boolean requestFromMobileApp = session.getAttribute("REQUEST_FROM_MOBILE_APP") != null;
		String tfaAuthLogin = "";
		if (processingID == 1) {
			tfaAuthLogin = requestFromMobileApp ? "TWO_FACTOR_AUTHENTICATION_CHANGE_PASSWORD_MOBILE" : "TWO_FACTOR_AUTHENTICATION_CHANGE_PASSWORD";
		} else {
			tfaAuthLogin = requestFromMobileApp ? "TWO_FACTOR_AUTHENTICATION_UNLOCK_ACCOUNT_MOBILE" : "TWO_FACTOR_AUTHENTICATION_UNLOCK_ACCOUNT";
		}
		LOGGER.info("******** tfaAuthLogin mode *********** " + tfaAuthLogin);
		return NumberUtils.toInt(configSettingService.findBySettingKey(tfaAuthLogin), 0);
	}

	/**
	 * Uses the OTP service's message for the error code when there is one, else a generic text per
	 * request type. Every path records a failed attempt on the link.
	 */
	void handleOtpException(Exception exception, int processingID, String guid, JSONObject jObj) {
		String message;
		if (exception instanceof OtpException) {
			OtpException otpException = (OtpException) exception;
			OtpException.OtpErrorCode errorCode = otpException.getOtpErrorCode();
			if (errorCode != null) {
				message = OTPService.getErrorMessage(processingID, errorCode.toString());
				if(message.isEmpty()){
					message = getProcessingErrorMessage(processingID);
				}
			} else {
				message = getProcessingErrorMessage(processingID);
			}
			LOGGER.error("Exception occurred while validating otp in LoginService(validateChangePasswordAndUnlockAccountData) "
					+ exception.getMessage(), exception);
		} else {
			message = getProcessingErrorMessage(processingID);
			LOGGER.error("Exception occurred while changing password/ unlock account in LoginService(validateChangePasswordAndUnlockAccountData) "
					+ exception.getMessage(), exception);
		}
		jObj.put("errorMessage", message);
		emailBasedFPUAService.updateFailedCount(guid);
	}
	
	String getProcessingErrorMessage(int processingID){
		return (processingID == 1) ? "Unable to change password. Internal server error" : "Unable to unlock account. Internal server error";
	}

	/**
	 * Starts from an error response, which only validateUserPinAndQuestion clears on success. The
	 * login ID is checked with validateForgotPassword into a separate object, so its result fields
	 * do not reach the client.
	 */
	private void validatePasswordUnlockData(JSONObject jsonObj, HttpServletRequest request, HttpSession session) {
		buildJsonResponse(jsonObj);
		int processingID = NumberUtils.toInt(request.getParameter("processingID"));
		if (isValidProcessingId(processingID)) {
			return;
		}
		String loginID = getRequestParam(request, "loginID", "");
		String newPassword = getRequestParam(request, "newPassword", "");
		/* validate the login id */
		JSONObject jsonObject = new JSONObject();
		validateForgotPassword(jsonObject, loginID);
		int errorID = jsonObject.getInt("result");
		// Result 0 reports an invalid login, 1 and 2 report missing security details, and 3 goes
		// on to the PIN and answer check.
		switch (errorID) {
		case 0:
			jsonObj.put("errorMessage", "Invalid Login ID");
			break;
		case 1:
			/* no security details saved for the user */
		case 2:
			if (processingID == 1)
				jsonObj.put("errorMessage", "Security details not configured, password change not allowed");
			else
				jsonObj.put("errorMessage", "Security details not configured, unlock account not allowed");
			break;
		case 3:
			validateUserPinAndQuestion(jsonObj, request, session, jsonObject.getInt("userID"), loginID, newPassword, processingID);
			break;
		default:
			LOGGER.warn("fall into default case in validatePasswordUnlockData");
			break;
		}
	}

	
	/**
	 * The PIN is checked first, and a wrong PIN skips the answer. On success the login ID, the new
	 * password as received, the user ID and the request type are parked in the session for the
	 * change or unlock. isSecurityAndPinDisabled stays true only when both checks are off, and
	 * then validation passes without any check.
	 */
	private void validateUserPinAndQuestion(JSONObject jsonObj, HttpServletRequest request, HttpSession session,
			int userID, String loginID, String newPassword,int processingID) {
		// Extract security answer, question and PIN
		String secretAnswer = getRequestParam(request, "secretAnswer", "");
		int secretQuestion = NumberUtils.toInt(request.getParameter("secretQuestion"));
		String secretPin = getRequestParam(request, "secretPin", "");
		// Validation flags
		boolean validationCheck = true;
		boolean isSecurityAndPinDisabled = true;
		boolean insertDataIntoSession = false;
		// Read whether the PIN and security question checks are enabled
		int secretPinEnableFlag = NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_SECURITYPIN"), 0);
		int secretQuestionEnableFlag = NumberUtils
				.toInt(configSettingService.findBySettingKey("ENABLE_SECURITY_QUESTION"), 0);
		// Decode values if encoded
		if (request.getParameter("encodeU") != null) {
			secretPin = decodedValue(secretPinEnableFlag, request, secretPin);
			secretAnswer = decodedValue(secretQuestionEnableFlag, request, secretAnswer);
		}
		// Validate PIN if enabled
		if (secretPinEnableFlag == 1) {
			isSecurityAndPinDisabled = false;
			String aliasName = (String) session.getAttribute("TELANTNAME");
			validationCheck = validateSecretPin(userID, secretPin, aliasName);
		}
		if (validationCheck) {
			// Validate security answer if enabled
			if (secretQuestionEnableFlag == 1) {
				isSecurityAndPinDisabled = false;
				String aliasName = (String) session.getAttribute("TELANTNAME");
				validationCheck = validateSecretAnswer(userID, secretQuestion, secretAnswer, aliasName);
				if (validationCheck) {
					insertDataIntoSession = true;
					jsonObj.put("isHavingError", 0);
					jsonObj.put("errorMessage", "");
				} else {
					jsonObj.put("errorMessage", "Invalid Answer");
				}
			} else {
				// No security question required, proceed
				insertDataIntoSession = true;
				jsonObj.put("isHavingError", 0);
				jsonObj.put("errorMessage", "");
			}
		} else {
			jsonObj.put("errorMessage", "Invalid Secret Pin");
		}
		// Insert data into session if validation was successful
		if (insertDataIntoSession) {
		    session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME", loginID);
		    session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD", newPassword);
		    session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_ID", userID + "");
		    session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_REQUEST_ID", processingID + "");
		}
		jsonObj.put("isSecurityAndPinDisabled", isSecurityAndPinDisabled);
	}

	/**
	 * Fills the response with the generic processing error
	 */
	private void buildJsonResponse(JSONObject jsonObj) {
		jsonObj.put("isHavingError", 1);
		jsonObj.put("errorMessage", "Error while processing");
		jsonObj.put("emailBased", false);
	}

	/**
	 * Returns true when the processing id is neither 1 nor 2
	 */
	private boolean isValidProcessingId(int processingID) {
		return processingID != 1 && processingID != 2;
	}
	
	private String getRequestParam(HttpServletRequest request, String paramName, String defaultValue) {

		String paramValue = request.getParameter(paramName);
		return paramValue != null ? paramValue : defaultValue;
	}

	/**
	 * This Method is used to validate secret Pin
	 * 
	 * @param userID
	 * @param secretPin
	 * @param customerAliasName 
	 * @return true/false
	 */
	private boolean validateSecretPin(int userID, String secretPin, String customerAliasName) {
		// Compares encrypted text, so it relies on encrypt giving the same output for the same PIN
		// and tenant key. A user without a security record fails.
		String encodedPin = EncryptionUtil.encrypt(Sapphire.getAesPath(customerAliasName), secretPin);
		Userquestiondetails userquestiondetails = userquestiondetailsRepositry.findByUserId(userID);
		return userquestiondetails != null && encodedPin.equals(userquestiondetails.getPinNumber());
	}

	/**
	 * This Method is used to validate secret answer
	 * 
	 * @param userID
	 * @param secretQuestionID
	 * @param secretAnswer
	 * @param customerAliasName 
	 * @return true/false
	 */
	public boolean validateSecretAnswer(int userID, int secretQuestionID, String secretAnswer, String customerAliasName) {

		// Both the encrypted answer and the question ID must match the stored record.
		String encodedAnswer = EncryptionUtil.encrypt(Sapphire.getAesPath(customerAliasName), secretAnswer);
		 Userquestiondetails userquestiondetails = userquestiondetailsRepositry.findByUserId(userID);
		return userquestiondetails != null && encodedAnswer.equals(userquestiondetails.getAnswer())
				&& secretQuestionID == userquestiondetails.getQuestionId();
	}

	/**
	 * This Method is used to get the Object as String
	 */
	private String getRequestAttributeAsString(HttpServletRequest request, String attributeName, String defaultValue) {

		if (request.getAttribute(attributeName) != null) {
			return request.getAttribute(attributeName).toString();
		}
		return defaultValue;
	}

	/**
	 * This Method is used to get the service desk home URL based on the browser version
	 * @param session
	 * @param browserVersion
	 * @param itsmContextPath 
	 * @return dynamic URl
	 */
	private String getSDHomeBasedOnAgent(HttpSession session, int browserVersion, String itsmContextPath) {

		// ACTIVETABINDEX is removed first. Versions 1 to 9 get the legacy home page, and both
		// pages carry isSD=Yes.
		if (session.getAttribute("ACTIVETABINDEX") != null) {
			session.removeAttribute("ACTIVETABINDEX");
		}
		session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
		session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_home");

		if (browserVersion != 0 && browserVersion <= 9) {
			return itsmContextPath + "ServiceDesk_Home_IE.jsp?isSD=Yes";
		}
		return  itsmContextPath + "ServiceDesk_Home.jsp?isSD=Yes";
	}

	/**
	 * This Method is used to get CMDB Home location for the user
	 * @param itsmContextPath 
	 * @return dynamic URl
	 * @param session 
	 * @param request 
	 */
	private String getCMDBHomeLocation(String itsmContextPath, HttpSession session, HttpServletRequest request) {
		// A myasset parameter opens the user's assets and leaves MAINMENU_SUB_ID as it was.
		// Otherwise the asset dashboard opens with sub-menu sub_menu_asset. isSD adds the
		// service-desk flag in both cases.
		session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
		if (request.getParameter("myasset") != null) {
			if (request.getParameter("isSD") != null) {
				session.setAttribute("ISSDLINK", "yes");
				return itsmContextPath + "MyAssets?isSD=yes";
			}
			return itsmContextPath + "MyAssets";
		} else {
			session.setAttribute("MAINMENU_SUB_ID", "sub_menu_asset");
			if (request.getParameter("isSD") != null) {
				session.setAttribute("ISSDLINK", "yes");
				return itsmContextPath + "Logs_dashboard.jsp?FaultID=11&isSD=yes";
			} 
				return itsmContextPath + "Logs_dashboard.jsp?FaultID=11";
			
		}
	}

	
	/**
	 * Sets the session factory
	 * 
	 * @param sessionFactory   the session factory to set
	 */
	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		// Setter-injected, like the DAOs and services below. sessionFactory is passed to the
		// SapUtil helpers, which run their own queries with it.
		this.sessionFactory = sessionFactory;
	}

	@Autowired
	public void setLoginDao(LoginDAO loginDao) {
		this.loginDao = loginDao;
	}

	@Autowired
	public void setOtpService(OTPService otpService) {
		this.otpService = otpService;
	}

	@Autowired
	public void setUserDAO(UserManagementDAO userDAO) {
		this.userDAO = userDAO;
	}

	@Autowired
	public void setConfigSettingService(IConfigSettingService configSettingService) {
		this.configSettingService = configSettingService;
	}

	@Autowired
	public void setSapphire1(Sapphire1 sapphire1) {
		this.sapphire1 = sapphire1;
	}

	@Autowired
	public void setSapphire(Sapphire sapphire) {
		this.sapphire = sapphire;
	}

	@Autowired
	public void setiDPProviderService(IDPProviderService iDPProviderService) {
		this.iDPProviderService = iDPProviderService;
	}

	@Autowired
	public void setJwtTokenUtil(JwtTokenUtil jwtTokenUtil) {
		this.jwtTokenUtil = jwtTokenUtil;
	}

	@Autowired
	public void setServicedeskLocationMasterDAO(IServicedeskLocationMasterDAO servicedeskLocationMasterDAO) {
		this.servicedeskLocationMasterDAO = servicedeskLocationMasterDAO;
	}

	@Autowired
	public void setDepartmentMasterDAO(IDepartmentMasterDAO departmentMasterDAO) {
		this.departmentMasterDAO = departmentMasterDAO;
	}

	@Autowired
	public void setEmailBasedFPUADAO(EmailBasedForgotPasswordUnlockAccountDAO emailBasedFPUADAO) {
		this.emailBasedFPUADAO = emailBasedFPUADAO;
	}

	@Autowired
	public void setEmailBasedFPUAService(EmailBasedForgotPasswordUnlockAccountService emailBasedFPUAService) {
		this.emailBasedFPUAService = emailBasedFPUAService;
	}

	/**
	 * Generates an appropriate OTP message based on the OTP mode and request Type
	 * 
	 * @param otpMode    the OTP mode (1=mobile, 2=email, 4=TOTP, other=email/mobile)
	 * @param otpRequest the OTP request type (1=new OTP, other=resend)
	 * @return formatted OTP message string
	 */
	public String getOTPMessage(int otpMode, int otpRequest) {
		// Mode 3 and any unknown mode use the combined email or mobile text. Mode 4 asks for a
		// token for both new and resent requests.
		String otpMessage = "";
		if (otpRequest == 1) {
			switch (otpMode) {
			case 1:
				otpMessage = "One time password successfully sent to registered mobile number";
				break;
			case 2:
				otpMessage = "One time password successfully sent to registered email";
				break;
			case 4:
				otpMessage = "Please provide the OTP Token";
				break;
			default:
				otpMessage = "One time password successfully sent to registered email/mobile number";
			}
		} else {
			switch (otpMode) {
			case 1:
				otpMessage = "One time password successfully Resent to registered mobile number";
				break;
			case 2:
				otpMessage = "One time password successfully Resent to registered email";
				break;
			case 4:
				otpMessage = "Please provide the OTP Token";
				break;
			default:
				otpMessage = "One time password successfully Resent to registered email/mobile number";
			}
		}
		return otpMessage;
	}


	/**
	 * Gets the username by the configured login parameter
	 *
	 * @param configurableParameterEnabled the configurable parameter
	 * @param login                        the login credential
	 * @return the username associated with the provided login credential
	 */
	@Transactional(readOnly = true)
	public String getUsernameByConfiguredParameter(String configurableParameterEnabled,String login) {

		return loginDao.getUsernameByConfiguredParameter(configurableParameterEnabled,login);
	}

	
	/**
	 * Processes password change and account unlock request
	 *
	 * @param userName        username of the user
	 * @param guid            unique identifier for the request
	 * @param session         HTTP session holding the new password
	 * @param request         HTTP servlet request containing request details
	 * @return result of the password change request
	 */
	public String changePasswordRequestCall(String userName, String guid, HttpSession session, HttpServletRequest request) {
	    // Takes the new password that validateUserPinAndQuestion parked in the session. If
	    // decoding fails, the undecoded value still goes to changePasswordRequestProcess, after
	    // the failed attempt is counted.
	    String newPassword = "";

	    // Retrieve the new password from session
	    if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD") != null) {
	        newPassword = (String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD");
	    }

	    // Decrypt the new password if encoding flag is present
	    if (request.getParameter("encodeU") != null) {
	        try {
	            newPassword = Sapphire.getDecodeValue(request, newPassword);  // Decrypt password
	        } catch (Exception e) {
	            emailBasedFPUAService.updateFailedCount(guid);
	            LOGGER.error("Exception occurred while decrypting new password in LoginService(validateChangePasswordAndUnlockAccountData) " + e.getMessage(), e);
	        }
	    }

	    // Process the password change request
	   return changePasswordRequestProcess(request, userName, newPassword);
	}

	/**
	 * Validates OTP
	 *
	 * @param userName     username of the user
	 * @param otpToken     OTP token provided by user
	 * @return true if OTP is valid, false otherwise
	 */
	@Transactional(readOnly = true)
	public boolean validateOTP(String userName, String otpToken) {
		int otpMode = NumberUtils.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1);
		boolean isOTPValid = false;
		// Mode 4 verifies a TOTP code against the user's stored secret, which is "" when none is
		// stored. Modes other than 4 and 5 go to the OTP service.
		if (otpMode == 4) {
			UserDetails userDt = loginDao.getUserDetails(userName);
			String secret = ""; 
			Userquestiondetails questionDetails = questiondetailsRepositry.findByUserId(userDt.getUserId());
			if (questionDetails != null && questionDetails.getTotpCode() != null) {
			    secret = questionDetails.getTotpCode();
			}
			isOTPValid = totpManager.verifyCode(otpToken, secret);
		} else if(otpMode == 5) {
			isOTPValid = true;
		} else {
			isOTPValid = otpService.validateOtp(userName, otpToken); // Validate OTP
		}
		return isOTPValid;
	}

	
	/**
	 * Marks the user for TOTP registration when TOTP mode is active and no TOTP code is stored
	 *
	 * @param user the authenticated user
	 */
	@Transactional(readOnly = true)
	public void checkAndUpdateIfTotpRegistered(CustomAuthenticationUser user) {
		// Sets registerOtp, which successAuthenticationHandler turns into the TOTP registration
		// redirect. A blank stored secret counts as not registered.
		if (NumberUtils.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1) == 4) {
			Userquestiondetails questionDetails = questiondetailsRepositry.findByUserId(user.getUserId());
			if (questionDetails == null || questionDetails.getTotpCode() == null
					|| questionDetails.getTotpCode().trim().isEmpty()) {
				user.setRegisterOtp(true);
			}
		}
	}

	/**
	 * Gets the user's full name for the given user id.
	 * 
	 * @param loggedinUserID the id of the logged in user
	 * @return The user's full name.
	 */

	@Transactional
	public String getUserDetails(int loggedinUserID) {
		// Returns the user's full name, despite the method name.
		return loginDao.getUserFullName(loggedinUserID);
	}
	
	/**
	 * This method will validate the user password expiry
	 * @param loggedInUserId
	 * @return
	 */
	@Transactional(readOnly = true)
	public Map<String, String> validatePasswordExpiry(int loggedInUserId) throws Exception {
		int maximumPasswordAge = 0;
		int passwordNeverExpires = 0;
		Date passwordLastSet = null;
		UserDetails loggedInUser = loginDao.getUserDetails(loggedInUserId);
		
		// protocolResult marks domain users on protocol 3, 4 or 5 when SSO is on and GSS is off.
		// For them no dates are read, and the result says neither expired nor notify.
		int adAuthenticationType = NumberUtils.toInt(configSettingService.findBySettingKey("GSS_AUTHENTICATION"), 0);
		int singleSignOn = NumberUtils.toInt(configSettingService.findBySettingKey("SINGLE_SIGNON_SETTING"));
		boolean protocolResult = false;
		if (loggedInUser.getDomainId() != 0 && adAuthenticationType == 0 && singleSignOn == 1) {
			int protocolType = userDAO.getUserAdProtocolType(loggedInUser.getDomainId());
			if (protocolType == 3 || protocolType == 4 || protocolType == 5) {
				protocolResult = true;
			}
		}
		
		// Domain users with SSO use the directory's reset time, its never-expires flag and the
		// maximum age from the fourth policy field. Everyone else uses the local reset time and
		// the configured expiry duration.
		if (singleSignOn == 1 && loggedInUser.getDomainId() != 0 && !protocolResult) {
			passwordLastSet = loggedInUser.getADPasswordResetTime();
			passwordNeverExpires = loggedInUser.getPasswordNeverExpires();
			String[] resultArray = (loginDao.getLDAPServerPasswordPolicy(loggedInUser.getUserId(), Boolean.TRUE)).split("\\|\\|5ePaRaT0R\\|\\|");
			maximumPasswordAge = (int) ldapForgotPasswordUnlockAccountService.getAdPasswordAgeInDays(String.valueOf(resultArray[3]));
		} else if (!protocolResult) {
			passwordLastSet = loggedInUser.getPasswordResetTime();
			maximumPasswordAge = loginDao.getPasswordExpiryDuration();
		}
		
		return validatePasswordExpiryDate(maximumPasswordAge, passwordLastSet, passwordNeverExpires, protocolResult);
	}
	
	/**
	 * notify and passwordExpired start as "false". Expiry is only computed with a last-set date,
	 * the feature on, a positive maximum age and no never-expires flag. Example: set 80 days ago,
	 * maximum 90, NOTIFY_IN 14: 10 days are left, so notify becomes "true" and expiredDate is the
	 * set date plus 90 days. toDays truncates, so 9.6 days counts as 9, and NOTIFY_IN 0 never
	 * notifies.
	 */
	private Map<String, String> validatePasswordExpiryDate(int maximumPasswordAge, Date passwordLastSet, int passwordNeverExpires, boolean protocolResult) {
		
		int enablePasswordExpiry = NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_PASSWORD_EXPIRY_NOTIFICATION"));
		int notifyIn = NumberUtils.toInt(configSettingService.findBySettingKey("NOTIFY_IN"));
		long maxPasswordAgeMs = Duration.ofDays(maximumPasswordAge).toMillis();
		Map<String, String> expiryDetails = new HashMap<>();
		expiryDetails.put("notify", "false");
		expiryDetails.put("passwordExpired", "false");
		// Work out whether the password has expired or is close to expiry
		if (passwordLastSet != null && enablePasswordExpiry == 1 && maximumPasswordAge > 0 && passwordNeverExpires == 0 && !protocolResult) {
			long passwordExpiryTimeMs = passwordLastSet.getTime();
			LOGGER.debug("Password Expiry Date ************ " + (new Date(passwordExpiryTimeMs + maxPasswordAgeMs)));
			long numberOfDaysLeft = TimeUnit.MILLISECONDS.toDays((passwordExpiryTimeMs + maxPasswordAgeMs) - (new Date().getTime()));
			LOGGER.debug("No. of days left ************ " + (numberOfDaysLeft));
			// A past expiry marks the password expired, and then notify is not set.
			if (passwordExpiryTimeMs + maxPasswordAgeMs - System.currentTimeMillis() < 0) {
				expiryDetails.put("passwordExpired", "true");
			} else if (notifyIn != 0 && numberOfDaysLeft <= notifyIn) {// Notify within the configured days before expiry
				expiryDetails.put("notify", "true");
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String expiryDate = dateFormat.format(passwordExpiryTimeMs + maxPasswordAgeMs);
		    expiryDetails.put("expiredDate", expiryDate);
		}
		return expiryDetails;
	}
	
	/**
	 * This Method is used to get Apps Context Path
	 * @return String
	 */
	public String getAppsContextPath() {
		// Falls back to "apps" when the setting is blank or missing.
		String sapphireAppContext = configSettingService.findBySettingKey("SAPPHIRE_APPS_CONTEXT_PATH");
		if (sapphireAppContext == null || sapphireAppContext.trim().isEmpty()) {
			sapphireAppContext = "apps";
		}
		return sapphireAppContext;
	}
	
	/**
	 * This Method is used to set the sign in status of a technician on login
	 * @return boolean
	 */
	public boolean setSetSignInOrSignOutIfTechnician(HttpSession session, int type, int userId) {
		// The result is always true, because failures are only logged.
		boolean valueSet = true;
		try {
			// A technician is a user whose SD_ACCESSIBLE_PROJECTID is 1, set just before this call
			// in setAssetItsmData. type is passed through to the sign-in service, and the login
			// path passes 1.
			boolean isTechnician = session.getAttribute("SD_ACCESSIBLE_PROJECTID") != null && ((int)session.getAttribute("SD_ACCESSIBLE_PROJECTID") == 1);
			int signInOnLogin = NumberUtils.toInt(configSettingService.findBySettingKey("USER_AUTO_SIGN_IN_ON_LOGIN"));
			if (isTechnician && signInOnLogin == 1) {
				ReactRequestBodyDTO requestBodyDTO = new ReactRequestBodyDTO();
				requestBodyDTO.setUserId(userId);
				reactGenericService.setSignInStatus(requestBodyDTO, type);
			}
		} catch (Exception ex) {
			LOGGER.error("Exception occurred while setting user login session in LoginService(setSetSignInOrSignOutIfTechnician) " + ex.getMessage(), ex);
		}
		return valueSet;
	}
	
	/**
	 * This Method is used to get the initials of a full name
	 * @return String
	 */
	public String getInitials(String fullName) {

		// Takes the first letter plus the first letter after the last space, upper-cased. Example:
		// "mary ann lee" gives "ML", and "Prince" gives "P". The name must not be empty.
		int idxLastWhitespace = fullName.lastIndexOf(' ');
		String initial = fullName.substring(0, 1);
		if (idxLastWhitespace != -1) {
			initial = initial + fullName.substring(idxLastWhitespace + 1, idxLastWhitespace + 2);
		}
		return initial.toUpperCase();
	}


	public String getSettingValue(String settingKey){
		// Reads the value through SapUtil with this service's session factory rather than through
		// configSettingService.
		return SapUtil.getGLobalSettingValue(settingKey,sessionFactory);
	}


    @Transactional(readOnly = true)
    public boolean getRoleAccessToShowOldUI(HttpSession session) {
        // Returns true when the user appears in any active project under parameter 1 or 5.
        // SETTINGS_ACCESS_PROJECTS then holds only the parameter-1 projects, or an empty list when
        // there are none. The return value and the stored list therefore come from different
        // queries.
        boolean showNewUI = false;
        try {
            String loggedInUserId = (String) session.getAttribute("LOGGEDUSERID");
            Map<String, Object> params = new HashMap<>();
            // The user ID is bound as the String taken from the session.
            params.put("loggedInUserId", loggedInUserId);
            List getLoggedInUserRole = ticketOperationsDao.getListFromHqlQuery("SELECT distinct pm.projectId from SdProjectMaster pm, SdProjectDetails pd where pm.status=0 and pm.projectId =pd.sdProjectMaster.projectId and (pd.sdProjectParametersMaster.parameterId=1 or pd.sdProjectParametersMaster.parameterId=5) and pd.parameterValue=:loggedInUserId order by pm.displayOrder asc", params);
            if (getLoggedInUserRole != null && !getLoggedInUserRole.isEmpty()) {
                showNewUI = true;
            }
            params.clear();
            params.put("parameterValue", loggedInUserId);
            List isOnlyProjectManager = ticketOperationsDao.getListFromHqlQuery("SELECT distinct pm.projectId from SdProjectMaster pm, SdProjectDetails pd where pm.status=0 and pm.projectId =pd.sdProjectMaster.projectId and pd.sdProjectParametersMaster.parameterId=1 and pd.parameterValue=:parameterValue order by pm.displayOrder asc", params);
            if (isOnlyProjectManager != null && !isOnlyProjectManager.isEmpty()) {
                if (!isOnlyProjectManager.isEmpty()) {
                    getLoggedInUserRole.clear();
                    getLoggedInUserRole.addAll(isOnlyProjectManager);
                }
            } else {
                getLoggedInUserRole.clear();
            }
            session.setAttribute("SETTINGS_ACCESS_PROJECTS", getLoggedInUserRole);
        } catch (Exception ex) {
            LOGGER.error(" LoginService :: (--Exception Caught--) occured in getRoleAccessToShowOldUI " + ex.getMessage(), ex);
        }
        return showNewUI;
    }
}
