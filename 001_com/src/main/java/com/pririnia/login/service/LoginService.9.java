package com.pririnia.login.service;
import com.pririnia.base64util.Base64;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.itsm.mailrouting.model.UserMgmtMaster;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.security.encryption.EncryptionUtil;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.ims.model.CustomerMaster;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.Sapphire;
import sapphire.servicedesk.utils.GetUserData;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	private String className = this.getClass().getName();// Logger Details

	private SessionFactory sessionFactory;

	private LoginDAO loginDao;

	private IConfigSettingService configSettingService;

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
		String redirectURL = "HomePage.jsp";
		LOGGER.debug("{} Redirecting to homepage", className);
		String itsmContextPath = "../" + configSettingService.findBySettingKey("ITSM_CONTEXTPATH") + "/";
		String itamContextPath = "../" + configSettingService.findBySettingKey("ITAM_CONTEXTPATH") + "/";
		int itsmEnabled = NumberUtils.toInt(configSettingService.findBySettingKey("MODULES_Enabled"));
		boolean isItsmEnabled = itsmEnabled == 1 || itsmEnabled == 3 ? true : false;
		try {
			String tenantName = (String) session.getAttribute("TELANTNAME");
			int loggedInUserId = NumberUtils.toInt((String) session.getAttribute("LOGGEDUSERID"));
			int isClassicOrStandardView = 0, accessID = 0;
			String subModuleName = "";
			// For getting user roles from database
			UserDetails userDetail = loginDao.getUserDetails(loggedInUserId);
			Set<UserMgmtMaster> ummSet = userDetail.getUserMgmtMasters();
			for (UserMgmtMaster umm : ummSet) {
				accessID = umm.getAccessId(); // 3-ims only, 4-sd only and 5-both
												// ims & sd
				isClassicOrStandardView = umm.getUiInterface(); // 1-standard, 2-classic
			}
			if (session.getAttribute("USERACCESSNODES") != null) {
				String accessNodes = (String) session.getAttribute("USERACCESSNODES");
				if (accessNodes.equalsIgnoreCase("Service Desk User")
						|| accessNodes.equalsIgnoreCase("Service Desk User|My Asset")) {
					accessID = 5; // 4-sd only and 5-both ims & sd
				}
			}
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
			if (session.getAttribute("LOGIN_PAGE_DATA_IN_MAP") != null) {
				loginPageData = (Map<String, String>) session.getAttribute("LOGIN_PAGE_DATA_IN_MAP");
				session.removeAttribute("LOGIN_PAGE_DATA_IN_MAP");
			}
			boolean blockAppsCall = false;
			if (loginPageData != null && loginPageData.containsKey("LOGIN_PAGE_DATA_URL")) {
				String url = loginPageData.get("LOGIN_PAGE_DATA_URL");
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
						blockAppsCall = true;
					}
				} else if (loginPageData.containsKey("LOGIN_PAGE_DATA_IS_FROM_EMAIL_SA")
						&& loginPageData.get("LOGIN_PAGE_DATA_IS_FROM_EMAIL_SA")
								.equalsIgnoreCase("True")) {
					url = Base64.decode(url);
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
				String values = loginDao.getNextStateAccess(problemId, loggedInUserId, nextStateId);
				String eligibleforStateChange = values.split("\\|\\|")[0];
				String currentState = values.split("\\|\\|")[1];
				if ((isMultiApproval != null) && !isMultiApproval.isEmpty()) {
					if ((multiApprovalIds != null) && multiApprovalIds.contains(loggedInUserId + "")) {
						requestUserId = loggedInUserId;
					} else {
						requestUserId = 0;
					}
				}
				String[] valuesA = null;
				if (eligibleforStateChange.equals("true")) {
					String isMandatoryMissed = validateMandatoryFields(problemId, loggedInUserId);
					valuesA = isMandatoryMissed.split("\\|\\|");
				}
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
				loginPageData.clear();
			}
			int isFromFeedback = 0;
			if (request.getParameter("isFromFeedback") != null) {
				isFromFeedback = NumberUtils.toInt(request.getParameter("isFromFeedback"));
			}
			if (isFromFeedback == 1) {
				requestURL = "33";
			}
			if (requestURL != null && !requestURL.trim().equalsIgnoreCase("")) {
				redirectURL = requestURL;
				redirectCMDBURL = redirectURL;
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
					String problemID = redirectURL.substring(redirectURL.indexOf("Feedback") + 8);
					redirectURL = itsmContextPath + "ImplementFeedback.jsp?FeedbackType=1&problemId="
							+ problemID;
				} else if (redirectURL.contains("36Feedback")) {
					String problemID = redirectURL.substring(redirectURL.indexOf("Feedback") + 8);
					redirectURL = itsmContextPath + "ImplementFeedback.jsp?FeedbackType=2&feedbackValue="
							+ feedbackValue + "&problemId=" + problemID;
				}
				if (redirectURL.trim().isEmpty() || !isRelativeRedirect(redirectURL)) {
					redirectURL = "HomePage.jsp";
				}
			} else {// no URL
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
			if (isReportingServer == 1) {
				if (session.getAttribute("redirectReportUrlPrimary") != null) {
					redirectURL = session.getAttribute("redirectReportUrlPrimary")
							.toString();
				} else {
					redirectURL = "reDirectionPage.jsp?module=main_menu_newui";
				}
			}
			
			LOGGER.debug("In Reporting Server  :: redirectURL : " + redirectURL);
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
			if (passwordExpiryMap.get("notify").equals("true")) {
				if (session.getAttribute("passwordExpireDate") != null) {
					session.removeAttribute("passwordExpireDate");
				}
				session.setAttribute("passwordExpireDate", passwordExpiryMap.get("expiredDate"));
			}
		} catch (Exception ex) {
			LOGGER.error("Exception occurred while getiing redirection url in LoginService(getRedirectionURL) "
					+ ex.getMessage(), ex);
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

}
