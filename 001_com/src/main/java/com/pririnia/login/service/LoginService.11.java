package com.pririnia.login.service;

import com.blueconic.browscap.BrowsCapField;
import com.blueconic.browscap.Capabilities;
import com.blueconic.browscap.ParseException;
import com.blueconic.browscap.UserAgentParser;
import com.blueconic.browscap.UserAgentService;
import com.pririnia.interceptor.TenantContext;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.encryption.EncryptionUtil;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.ConfigSettingKeys;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import com.mivivik.web.i18n.SapphireI18nUtil;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

import multiLang.i18nLang;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.Sapphire;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {
	
	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
	
	private String className = this.getClass().getName();
	
	
	
	/** DI for Session Factory */
	private SessionFactory sessionFactory;
	
	/** DI for Login DAO */
	private LoginDAO loginDao;
	
	/** DI for OTP Implementation */
	private OTPService otpService;

	private IConfigSettingService configSettingService;
	
	private static UserAgentParser parser;
	

	private String checkForInvisibleHomepageOptions(String homepageOptions) {
		// custom logic for restoring configuration of 'default system home page'
		// check in default_homepage_options table if type column is '0' and all options ( isVisible column ) is '0' then
		// fall back to the asset dashboard home page
		List<Integer> getIsInvisibleFromDefaultHomepageOptionsOfType0 = loginDao.getListFromHqlQuery(" SELECT dho.isVisible FROM DefaultHomepageOptions dho WHERE dho.type = 0 ", null);
		boolean isDefault = getIsInvisibleFromDefaultHomepageOptionsOfType0
				.stream().allMatch(obj -> obj == 0);
		if (isDefault) {
			return "subModule=main_menu_Asset_Dash";
		}
		return homepageOptions;
	}
	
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
			userName = normalizeLoginID(userName);

		int otpResendCount = 0;
		int otpMaxResend = NumberUtils.toInt(
				configSettingService.findBySettingKey(ConfigSettingKeys.ONE_TIME_PASSWORD_RESEND_COUNT.name()), 1);

			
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
		if (userID <= 0 || reqURL == null || reqURL.trim().isEmpty())
			throw new IllegalArgumentException("invalid parameters");
		
		Map<String, String> requestMap = new HashMap<String, String>();
				 
		try {
			UserDetails userDetail = loginDao.getUserDetails(userID);
			if (userDetail == null || userDetail.getUserStatus() != 0 || userDetail.getIsLoginAllowed() != 0) {
				throw new IllegalArgumentException("invalid parameters");
			}
			LOGGER.debug("{} Getting Probe URL parameters for the user :  {} ",className, userDetail.getUserName());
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
			parser = new UserAgentService().loadParser( Arrays.asList(new BrowsCapField[]{BrowsCapField.BROWSER, BrowsCapField.DEVICE_TYPE,BrowsCapField.PLATFORM,BrowsCapField.RENDERING_ENGINE_VERSION,BrowsCapField.RENDERING_ENGINE_NAME,BrowsCapField.PLATFORM_MAKER,BrowsCapField.RENDERING_ENGINE_MAKER,BrowsCapField.PLATFORM_DESCRIPTION}));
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

	private String getsubModuleName(String logTypeID) {
		String s = "";
		switch (logTypeID) {
			case "27":
				s = "sub_menu_netflow";
				break;
			case "28":
				s = "sub_menu_syslog_new";
				break;
			case "29":
				s = "sub_menu_eventlog_new";
				break;
			case "30":
				s = "sub_menu_snmptraps_new";
				break;
			case "31":
				s = "sub_menu_applicationlog";
			break;
			case "35":
				s = "sub_menu_sflow";
			break;
        }
		return s;
	}
}
