package com.pririnia.login.service;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;

import sapphire.performance.PerformanceViewDAO;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface{
	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
	private SessionFactory sessionFactory;
	private IConfigSettingService configSettingService;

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
		String location = "HomePage.jsp";
		LOGGER.debug("Redirecting to homepage");
		String itsmContextPath = "../" + configSettingService.findBySettingKey("ITSM_CONTEXTPATH") + "/";
		String itamContextPath = "../" + configSettingService.findBySettingKey("ITAM_CONTEXTPATH") + "/";

		try {
			PerformanceViewDAO performanceViewDAO = new PerformanceViewDAO();
			String mainMenuID = "";
			String subMenuID = "";
			String userAgent = request.getHeader("User-Agent");
			int browserVersion = SapUtil.getIEBrowserVersion(userAgent);
			session.setAttribute("BROWSERVERSION_IE", browserVersion);
			String telantName = (String) session.getAttribute("TELANTNAME");
			mainMenuID = getRequestAttributeAsString(request, "module", mainMenuID);
			subMenuID = getRequestAttributeAsString(request, "subModule", subMenuID);
			mainMenuID = getRequestParam(request, "module", mainMenuID);
			subMenuID = getRequestParam(request, "subModule", subMenuID);
			session.setAttribute("ACTIVE_TAB_NO", "0");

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
}
