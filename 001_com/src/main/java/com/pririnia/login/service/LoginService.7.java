package com.pririnia.login.service;
import com.pririnia.base64util.Base64;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.login.model.ForgotPasswordModel;
import com.pririnia.login.model.UserCredentialsModel;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.encryption.EncryptionUtil;
import com.pririnia.security.event.AuthenticationSuccessEvent;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.pririnia.tkd.dao.UserManagementDAO;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.Sapphire;

/**
 * The LoginService class represents the service layer for handling user login functionality.
 * It includes methods for retrieving secret questions, processing change password and unlock account requests,
 * and handling success authentication and redirection to the home page.
 */
@Service
public class LoginService implements ServletContextAware,SapphireConstantsInterface {
	
	/**
     * The logging instance for the LoginService class.
     */
	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
    
	private String className = this.getClass().getName();
	
	private LoginDAO loginDao;
	
	private ServletContext servletContext;
	
	private OTPService otpService;
	
	private UserManagementDAO userDAO;
	
	private IConfigSettingService configSettingService;
	
	private EmailBasedForgotPasswordUnlockAccountService emailBasedFPUAService;
	
	/**
	 * Sets the servlet context.
	 *
	 * @param servletContext the servlet context
	 */
	@Override
	public void setServletContext(ServletContext servletContext) {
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
			int subReqID=NumberUtils.toInt(request.getParameter("subReqID"));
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
	    	userDAO.setUserCredentialsModelData(userModel);
	    	int emailBasedOperation = NumberUtils.toInt(configSettingService.findBySettingKey("ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT"),0);
	    	if(!newPassword.trim().isEmpty()){
	    		int singleSignOn = NumberUtils.toInt(configSettingService.findBySettingKey("SINGLE_SIGNON_SETTING"),0);
		       	if(!(userModel.getDomainID()==0 || singleSignOn==0)){
		       		LOGGER.debug("{} Resetting Password  for AD User",this.className);
		       		userModel.setLdapOperationType("1");
		       		if(!(userModel.getCollectorType()==0)){
		       			userModel.setNewPassword(Base64.encode(newPassword));
	                	statusResult = userDAO.executeCloudConnectorCall(userModel,customerAliasName,0,0);
		       		}else{
		       			newPassword=EncryptionUtil.encrypt(Sapphire.getAesPath(telantName), newPassword);
		       			userModel.setNewPassword(newPassword);
		       			int protocolType=userDAO.getUserAdProtocolType(userModel.getDomainID());
		       			if(!(protocolType==3 || protocolType==4 || protocolType==5)){ 
		       				int adAuthenticationType = NumberUtils.toInt(configSettingService.findBySettingKey("GSS_AUTHENTICATION"),0);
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
	            if(!(userModel.getCollectorType()==0)){
	            	statusResult = userDAO.executeCloudConnectorCall(userModel,customerAliasName,0,0);
	            }else{
	            	if(adAuthenticationType==1){
	                	statusResult=userDAO.executeLDAPCommandLineCall(userModel,0);
	                }else{
	                	statusResult=userDAO.unlockADUserAccountUsingLdap(userModel);
	                }
	            }
	            if(statusResult.trim().equalsIgnoreCase("Account is Unlocked successfully.")){
	       			LOGGER.debug("{} Account Unlocked Successfully for the User: {}",this.className,userModel.getUserName());
	       			unlockAccountStatus=true;
		       	}else{
		       		LOGGER.debug("{} Failed to Unlock Account for the user: {} ",this.className,userModel.getUserName());
		       	}
	       	}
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
		String context="";
		LOGGER.trace("{} Executing 'successAuthenticationHandler' method",this.className);
		long startTime = System.currentTimeMillis();
		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Authentication success. Updating SecurityContextHolder to contain: " + authResult);
			}
			context=request.getContextPath();
			String tenantName=getTenantNameFromSession(request);
			SecurityContextHolder.getContext().setAuthentication(authResult);
			CustomAuthenticationUser user=(CustomAuthenticationUser) authResult.getPrincipal();
			user.setCustomerAliasName(tenantName);
			user.setIpAddress(SapUtil.getRemoteAddress(request));
			if(user.isRegisterOtp()) {
				response.sendRedirect(String.format("%s/LoginPage.do?TOTP_REGISTER=1&userName=%s", context,user.getUsername()));
			}else if(user.isUserNotify()){
            	LOGGER.debug("{} Concurrency has occurred for the user: {}, setting user concurrency alert",this.className,user.getUsername());
            	notifyUser(request, response);
            }else{
            	browserDetails(request.getHeader("User-Agent"),user);
            	handleTwoFactorAuth(eventPublisher, authSuccessHandler, authResult, request, response, user);
			} 
			long endTime = System.currentTimeMillis();
			long timeTaken = endTime - startTime;
  			LOGGER.trace("{} Time taken while executing 'successAuthenticationHandler' method is {} milliseconds",this.className,timeTaken);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in LoginService(successAuthenticationHandler) "+e.getMessage(),e);
			try {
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
}
