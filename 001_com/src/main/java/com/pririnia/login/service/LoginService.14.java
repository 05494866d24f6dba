package com.pririnia.login.service;
import com.pririnia.interceptor.TenantContext;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.itsm.mailrouting.model.UserMgmtMaster;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.login.exception.OtpException;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.ConfigSettingKeys;
import com.mivivik.dao.IUserquestiondetailsRepositry;
import com.mivivik.ims.model.Userquestiondetails;
import com.mivivik.service.IConfigSettingService;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.CaptchaServiceSingleton;
import sapphire.reports.Sapphire;
import sapphire.reports.Sapphire1;

@Service
public class LoginService implements ServletContextAware,SapphireConstantsInterface {

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	private String className = getClass().getName();



	/**
	 * The dao dependency.
	 */
	private LoginDAO loginDao;

	/**
	 * The otp service dependency.
	 */
	private OTPService otpService;

	/**
	 * The config setting service dependency.
	 */
	private IConfigSettingService configSettingService;

	/**
	 * The Sapphire1 dependency.
	 */
	private Sapphire1 sapphire1;

	/**
	 * The email based forgot password service dependency.
	 */
	private EmailBasedForgotPasswordUnlockAccountService emailBasedFPUAService;

	/**
	 * The user question detail dependency.
	 */
	private IUserquestiondetailsRepositry userquestiondetailsRepositry;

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
		int processingID = 0;
		if (request.getParameter("processingID") != null) {
			handleProcessingId(jObj, request, session);
			/* otp validation section */
		} else if (request.getParameter("oneTimePassword") != null) {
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
			if (session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME") != null)
				loginID = (String) session.getAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME");
			if (request.getParameter("loginId") != null)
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
	
	private String normalizeLoginID(String loginID){
		String userNameWithDomain = sapphire1.getUserNameWithDomainDetails(loginID,"",TenantContext.getCurrentTenant());
		if (!userNameWithDomain.isEmpty()){
			String[] temp1 = userNameWithDomain.split("_5EP@R@T0R_");
			loginID = temp1[0];
		}
		return loginID;
	}

	private int getTfAuth(int processingID, HttpSession session) {
		boolean requestFromMobileApp = session.getAttribute("REQUEST_FROM_MOBILE_APP") != null;
		String tfaAuthLogin = "";
		if (processingID == 1) {
			tfaAuthLogin = requestFromMobileApp ? "TWO_FACTOR_AUTHENTICATION_CHANGE_PASSWORD_MOBILE" : "TWO_FACTOR_AUTHENTICATION_CHANGE_PASSWORD";
		} else {
			tfaAuthLogin = requestFromMobileApp ? "TWO_FACTOR_AUTHENTICATION_UNLOCK_ACCOUNT_MOBILE" : "TWO_FACTOR_AUTHENTICATION_UNLOCK_ACCOUNT";
		}
		LOGGER.info("******** tfaAuthLogin mode *********** " + tfaAuthLogin);
		int tfAuth = NumberUtils.toInt(configSettingService.findBySettingKey(tfaAuthLogin),
				0);
		return tfAuth;
	}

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
	


}
