package com.pririnia.login.service;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.login.dao.EmailBasedForgotPasswordUnlockAccountDAO;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.JwtTokenUtil;
import com.pririnia.security.encryption.EncryptionUtil;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.pririnia.tkd.dao.UserManagementDAO;
import com.pririnia.tkd.service.IDPProviderService;
import com.pririnia.topt.service.TotpManager;
import com.mivivik.dao.IUserquestiondetailsRepositry;
import com.mivivik.dao.impl.UserquestiondetailsRepositry;
import com.mivivik.ims.model.Userquestiondetails;
import com.mivivik.itsm.dao.IDepartmentMasterDAO;
import com.mivivik.itsm.dao.IServicedeskLocationMasterDAO;
import com.mivivik.react.dto.ReactRequestBodyDTO;
import com.mivivik.react.service.IReactGenericService;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.user.ldap.service.LdapForgotPasswordUnlockAccountService;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.Sapphire;
import sapphire.reports.Sapphire1;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface{
	
	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
	
	/** Configuration service for system settings*/
	private IConfigSettingService configSettingService;
		
	/** Repository for user security question details*/
	private IUserquestiondetailsRepositry userquestiondetailsRepositry;

	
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

	/** Session factory for Hibernate sessions */
	private SessionFactory sessionFactory;
	
	/** DAO for login operations*/
	private LoginDAO loginDao;
	
	/** Service for OTP operations*/
	private OTPService otpService;
	
	/** DAO for user management operations*/
	private UserManagementDAO userDAO;
	
	private Sapphire1 sapphire1;
	
	private Sapphire sapphire;
	
	/** IDP provider service for identity providers*/
	private IDPProviderService iDPProviderService;
	
	/** Utility for JWT tokens*/
	private JwtTokenUtil jwtTokenUtil;
	
	/** DAO for servicedesk location master*/
	private IServicedeskLocationMasterDAO servicedeskLocationMasterDAO;
	
	/** DAO for department master*/
	private IDepartmentMasterDAO departmentMasterDAO;
	
	/** DAO for email based forgot password operations */
	private EmailBasedForgotPasswordUnlockAccountDAO emailBasedFPUADAO;
	
	/** Service for email based forgot password operations */
	private EmailBasedForgotPasswordUnlockAccountService emailBasedFPUAService;
	
	/** Service for Reactjs Apis */
	@Autowired
	private IReactGenericService reactGenericService;
	
	
	/** Service for LDAP forgot password and unlock account operations */
	private LdapForgotPasswordUnlockAccountService ldapForgotPasswordUnlockAccountService;
	
	@Autowired
	private UserquestiondetailsRepositry questiondetailsRepositry;
	
	@Autowired 
	private TotpManager totpManager;

	
	/**
	 * Sets the session factory
	 * 
	 * @param sessionFactory   the session factory to set
	 */
	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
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
		
		int adAuthenticationType = NumberUtils.toInt(configSettingService.findBySettingKey("GSS_AUTHENTICATION"), 0);
		int singleSignOn = NumberUtils.toInt(configSettingService.findBySettingKey("SINGLE_SIGNON_SETTING"));
		boolean protocolResult = false;
		if (loggedInUser.getDomainId() != 0 && adAuthenticationType == 0 && singleSignOn == 1) {
			int protocolType = userDAO.getUserAdProtocolType(loggedInUser.getDomainId());
			if (protocolType == 3 || protocolType == 4 || protocolType == 5) {
				protocolResult = true;
			}
		}
		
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
		boolean valueSet = true;
		try {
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

		int idxLastWhitespace = fullName.lastIndexOf(' ');
		String initial = fullName.substring(0, 1);
		if (idxLastWhitespace != -1) {
			initial = initial + fullName.substring(idxLastWhitespace + 1, idxLastWhitespace + 2);
		}
		return initial.toUpperCase();
	}

}
