package com.pririnia.login.service;

import IMSPackage.UserMgmtCheck;
import com.pririnia.interceptor.TenantContext;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.login.dao.EmailBasedForgotPasswordUnlockAccountDAO;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.login.exception.OtpException;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.encryption.EncryptionUtil;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.dao.IUserquestiondetailsRepositry;
import com.mivivik.ims.model.Userquestiondetails;
import com.mivivik.itsm.dao.IDepartmentMasterDAO;
import com.mivivik.itsm.dao.IServicedeskLocationMasterDAO;
import com.mivivik.itsm.dto.RpaAuthenticationDTO;
import com.mivivik.itsm.model.Departmentmaster;
import com.mivivik.itsm.model.Servicedesklocationmaster;
import com.mivivik.report.model.ReportServerUrlDetails;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.CaptchaServiceSingleton;
import sapphire.reports.Sapphire;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface
{

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
	private String className = getClass().getName();

	private LoginDAO loginDao;
	
	private OTPService otpService;

	private IConfigSettingService configSettingService;

	private Sapphire sapphire;
	
	private IServicedeskLocationMasterDAO servicedeskLocationMasterDAO;
	
	private IDepartmentMasterDAO  departmentMasterDAO;
	
	private EmailBasedForgotPasswordUnlockAccountDAO emailBasedFPUADAO;
	
	private IUserquestiondetailsRepositry  userquestiondetailsRepositry;

	private String getLocationName(final int locationId) {
		String locationName = "";
		if (locationId != 0) {
			final Servicedesklocationmaster locationMas = (Servicedesklocationmaster)servicedeskLocationMasterDAO.get(locationId);
			if (locationMas != null) {
				locationName = locationMas.getLocationName();
			}
		}
		return locationName;
	}

	private String getDepartmentName(final int departmentId) {
		String departmentName = "";
		if (departmentId != 0) {
			final Departmentmaster department = (Departmentmaster)departmentMasterDAO.get(departmentId);
			if (department != null) {
				departmentName = department.getDepartmentName();
			}
		}
		return departmentName;
	}
	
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
		final boolean isRequestFromMobileApp = request.getSession().getAttribute("REQUEST_FROM_MOBILE_APP") != null;//give info from session
		final String tfaAuthLogin = isRequestFromMobileApp ? "TWO_FACTOR_AUTHENTICATION_LOGIN_MOBILE" : "TWO_FACTOR_AUTHENTICATION_LOGIN";
		final int tfAuth = NumberUtils.toInt(configSettingService.findBySettingKey(tfaAuthLogin));
		final UserDetails userDt = loginDao.getUserDetails(user.getUserId());
		
		final boolean isTFAEnabledForUser = otpService.isTFAEnabledForUser(isRequestFromMobileApp ? (userDt.getMobileTfauthStatus() == 1) : user.isTfauthStatus(), isRequestFromMobileApp);
		int otpMode =  NumberUtils.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1);
		LOGGER.debug("{} TFA- Login is {} for the User {}", className, isTFAEnabledForUser ? "Enabled" :"Disabled", user.getUsername());
		
		if(tfAuth == 1 && (otpMode == 1 || otpMode == 2 || otpMode == 3  || ( otpMode == 4 && (user.isSSOUser() || user.isSamlUser()) ) )) {
			int otpErrorID = 0;
			final String loggedip = SapUtil.getRemoteAddress(request);
			if(TenantContext.getCurrentTenant() == null) {
				TenantContext.setCurrentTenant(tenantName);
			} 
			final boolean isValidSubnet = otpService.validateSubnetMask(loggedip, otpService.getWhiteListedSubnets());
			LOGGER.debug("{} The IP address of the user: {} is {} White-Listed", className, user.getUsername(), isValidSubnet ? "" :  "Not");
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
		final int preferencePasswordReset = NumberUtils.toInt(configSettingService.findBySettingKey("ALLOW_USER_PASSWD_CHANGE"),1);
		//force change user Password to first logged user is enabled. 
		final int forcePasswordReset = NumberUtils.toInt(configSettingService.findBySettingKey("FORCE_CHANGE_PWD_TO_FIRST_LOGGED_USER"));
		final int allowChangePwdRedirect = session.getAttribute("REDIRECT_CHANGE_USER_PWD") == null ? 0 : 1;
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
		String captchaID = session.getId();
		String resultEmailAddress;
		if(request.getParameter("captchaID") != null) {
			captchaID += "_"+request.getParameter("captchaID");
		}
		
		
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
		
		Boolean resultCaptcha= false;
		if(NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_CAPTCHA"),0) == 1) {
			LOGGER.debug("{} Validating Captcha ", className);
			resultCaptcha = CaptchaServiceSingleton.validateCaptcha(captchaID, captchValue);
		}
		
		jObj.put("resultCaptcha", resultCaptcha);
		
		int processingId = request.getParameter("processingId") != null ? Integer.parseInt(request.getParameter("processingId")) : 0;
		String validationmessage="";
		if(request.getParameter("processingId")!= null && (processingId==1 || processingId==2)){
			jObj.put("resultCellnoAndEmail", validationmessage);
		}
	}
	
	private void handleForgotPasswordError(final JSONObject jsonObject, final int errorId, final int userId, final String fullName) {
		jsonObject.put("result", errorId);
		jsonObject.put("userID", userId);
		jsonObject.put("fullName", fullName);
	}
}
