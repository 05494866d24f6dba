package com.pririnia.login.service;

import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.itsm.dao.TicketOperationsDao;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import com.mivivik.web.filter.SapphireFilterUtil;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import sapphire.performance.PerformanceViewDAO;

@Service
public class LoginService implements Serializable, SapphireConstantsInterface {

    private static final long serialVersionUID = -6358398426043511574L;
    private static final Log logger = LogFactory.getLog("ITSM.log");

    @Autowired
    private SessionFactory sessionFactory;

    @Autowired
    private TicketOperationsDao ticketOperationsDao;

    @Autowired
    private IConfigSettingService configSettingService;

    //Login page redirection

    /**
     *
     * @param session used for fetch the session datas
     * @param request used for fetch the servlet datas
     * @return redirection page path
     */
    @Transactional(readOnly = true)
    public String reDirectionPage(HttpSession session, HttpServletRequest request) {

        String itamContextPath = "../" + configSettingService.findBySettingKey("ITAM_CONTEXTPATH") + "/";
        String itsmContextPath = "";
        String userContextPath = ".." + SapphireFilterUtil.sapphireContextPath + "/";

        String location  = userContextPath + "HomePage.jsp";
        try {
            PerformanceViewDAO performanceViewDAO = new PerformanceViewDAO();
            String mainMenuID = "", subMenuID = "";

            String userAgent = "";
            int browserVersion = 0;

            userAgent = request.getHeader("User-Agent");
            browserVersion = SapUtil.getIEBrowserVersion(userAgent);
            session.setAttribute("BROWSERVERSION_IE", browserVersion);

            String telantName = "";
            telantName = (String) session.getAttribute("TELANTNAME");
            if (request.getAttribute("module") != null) {
                mainMenuID = request.getAttribute("module").toString();
            }
            if (request.getAttribute("subModule") != null) {
                subMenuID = request.getAttribute("subModule").toString();
            }
            if (request.getParameter("module") != null) {
                mainMenuID = request.getParameter("module");
            }
            if (request.getParameter("subModule") != null) {
                subMenuID = request.getParameter("subModule");
            }
            if (session.getAttribute("MAINMENU_ID") != null) {
                session.removeAttribute("MAINMENU_ID");
                session.removeAttribute("MAINMENU_SUB_ID");
            }
            if (session.getAttribute("ACTIVE_TAB_NO") != null) {
                session.removeAttribute("ACTIVE_TAB_NO");
            }
            session.setAttribute("ACTIVE_TAB_NO", "0");


            switch (mainMenuID) {

                case "main_menu_newui":

                    location = itsmContextPath + "setSessionData.do";

                    if ("true".equals(request.getParameter("onClickParam"))) {
                        session.removeAttribute("passwordExpireDate");
                    }

                    break;

                case "main_menu_sd_home":

                    if (session.getAttribute("ACTIVETABINDEX") != null) {
                        session.removeAttribute("ACTIVETABINDEX");
                    }

                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_home");
                    if ("true".equals(request.getParameter("onClickParam"))) {
                        session.removeAttribute("passwordExpireDate");
                    }
                    if (browserVersion != 0 && browserVersion <= 9) {
                        location = itsmContextPath + "ServiceDesk_Home_IE.jsp?isSD=Yes";
                    } else {
                        location = itsmContextPath + "ServiceDesk_Home.jsp?isSD=Yes";
                    }
                    break;
                case "main_menu_cmdb":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    if (request.getParameter("myasset") != null) {
                        if (request.getParameter("isSD") != null) {
                            session.setAttribute("ISSDLINK", "yes");
                            location = itsmContextPath + "MyAssets?isSD=yes";
                        } else {
                            location = itsmContextPath + "MyAssets";
                        }
                    } else {

                        if (request.getParameter("isSD") != null) {
                            session.setAttribute("ISSDLINK", "yes");
                            location = itsmContextPath + "Logs_dashboard.jsp?FaultID=11&isSD=yes";
                        } else {
                            location = itsmContextPath + "Logs_dashboard.jsp?FaultID=11";
                        }
                        session.setAttribute("MAINMENU_SUB_ID", "sub_menu_asset");
                    }
                    break;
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
                    location = userContextPath + "Settings.jsp";
                    break;

                case "main_menu_home":
                    session.removeAttribute("ISSDLINK");
                    session.setAttribute("MAINMENU_ID", "main_menu_home");
                    location = userContextPath + "HomePage.jsp";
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
                    String configId = "0", refreshInterval = "0";
                    String selectedSite = SapUtil.getDefaultSelectedSiteFromSession((String) session.getAttribute("LOGGEDUSERID"), session, false, sessionFactory);
                    if (session.getAttribute("DASHBOARD_CONFIG_ID") == null) {
                        configId = performanceViewDAO.getDashboardID((String) session.getAttribute("LOGGEDUSERID"), selectedSite, telantName);
                    }
                    refreshInterval = performanceViewDAO.getRefreshInterval(configId, (String) session.getAttribute("LOGGEDUSERID"), selectedSite, telantName);
                    String paramsString = "ConfigID=" + configId + "&ModuleID=2&refreshInterval=" + refreshInterval;
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=245&ParametersString=" + URLEncoder.encode(paramsString, "UTF-8") + "&" + paramsString;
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
            }
            switch (subMenuID) {

                case "sub_menu_alarms":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_alarms");
                    location = itamContextPath + "List_view.jsp?FaultID=1";
                    break;
                case "sub_menu_crn":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_crn");
                    location = itamContextPath + "Logs_dashboard.jsp?FaultID=6";
                    break;
                case "sub_menu_logm":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_logm");
                    location = itamContextPath + "Logs_dashboard.jsp?FaultID=7";
                    break;
                case "sub_menu_chnl":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_chnl");
                    location = itamContextPath + "getDashboardListView.do?FaultID=5";
                    break;
                case "sub_menu_eventlog":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_eventlog");
                    location = itamContextPath + "Logs_dashboard.jsp?FaultID=2";
                    break;
                case "sub_menu_eventlog_new":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_eventlog");
                    location = itamContextPath + "logsReportViewer.do?faultViewPageType=1&logTypeID=3";
                    break;
                case "sub_menu_syslog":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_syslog");
                    location = itamContextPath + "Logs_dashboard.jsp?FaultID=3";
                    break;
                case "sub_menu_syslog_new":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_syslog");
                    location = itamContextPath + "logsReportViewer.do?faultViewPageType=1&logTypeID=2";
                    break;
                case "sub_menu_snmptraps":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_snmptraps");
                    location = itamContextPath + "Logs_dashboard.jsp?FaultID=4";
                    break;
                case "sub_menu_snmptraps_new":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_snmptraps");
                    location = itamContextPath + "logsReportViewer.do?faultViewPageType=1&logTypeID=4";
                    break;
                case "sub_menu_applicationlog":
                    session.setAttribute("MAINMENU_ID", "main_menu_fault");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_applicationlog");
                    location = itamContextPath + "logsReportViewer.do?faultViewPageType=1&logTypeID=5";
                    break;
                //Start of Performance Views
                case "sub_menu_server":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_server");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=2&TabName=Servers&DeviceCategoryID=1,6,13&ParametersString=DeviceCategoryID%3D1%2C6%2C13%26TabName%3DServer";
                    break;
                case "sub_menu_database":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_database");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=5";
                    break;
                case "sub_menu_device":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_device");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=11";
                    break;
                case "sub_menu_enterprise":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_enterprise");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=188";
                    break;
                case "sub_menu_ntw":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_ntw");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=13";
                    break;
                case "sub_menu_service":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_service");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=58";
                    break;
                case "sub_menu_app":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_app");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=64";
                    break;
                case "sub_menu_storage":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_storage");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=248";
                    break;
                case "sub_menu_bsm":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_bsm");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=199&ModuleID=1";
                    break;
                case "sub_menu_map":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_map");
                    location = itamContextPath + "mapViewer.jsp";
                    break;
                case "sub_menu_cp":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_cp");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=336";
                    break;
                case "sub_menu_dashboard":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_dashboard");
                    String configId1 = "0", refreshInterval1 = "0";
                    String selectedSite1 = SapUtil.getDefaultSelectedSiteFromSession((String) session.getAttribute("LOGGEDUSERID"), session, false, sessionFactory);
                    String[] siteArray = selectedSite1.split(",");
                    if (session.getAttribute("DASHBOARD_CONFIG_ID") == null) {
                        configId1 = performanceViewDAO.getDashboardID((String) session.getAttribute("LOGGEDUSERID"), siteArray[0], telantName);
                    }
                    refreshInterval1 = performanceViewDAO.getRefreshInterval(configId1, (String) session.getAttribute("LOGGEDUSERID"), siteArray[0], telantName);
                    String paramsString1 = "ConfigID=" + configId1 + "&ModuleID=2&refreshInterval=" + refreshInterval1 + "&SiteID=" + siteArray[0];
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=245&ParametersString=" + URLEncoder.encode(paramsString1, "UTF-8") + "&" + paramsString1;
                    break;
                case "sub_menu_sladashboard":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sladashboard");
                    location = itamContextPath + "PerformanceView.jsp?PerformanceViewID=260";
                    break;
                case "sub_menu_netflow":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_netflow");
                    location = itamContextPath + "logsReportViewer.do?faultViewPageType=1&logTypeID=1";
                    break;
                case "sub_menu_sflow":
                    session.setAttribute("MAINMENU_ID", "main_menu_perf");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sflow");
                    location = itamContextPath + "logsReportViewer.do?faultViewPageType=1&logTypeID=6";
                    break;
                //End of Performance Views

                case "sub_menu_patchmgmt":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_patchmgmt");
                    location = itamContextPath + "getDashboardListView.do?FaultID=8";
                    break;
                case "sub_menu_linux_patchmgmt":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_linux_patchmgmt");
                    location = itamContextPath + "getDashboardListView.do?FaultID=23";
                    break;
                case "sub_menu_tasks":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_tasks");
                    location = itamContextPath + "RemoteMgmtTasks.jsp?type=icon&mainmenu=yes";
                    break;
                case "sub_menu_symantec":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_symantec");
                    location = itamContextPath + "AntiVirus";
                    break;
                case "sub_menu_mcafee":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_mcafee");
                    location = itamContextPath + "McafeeList.jsp?topMenuListing=yes";
                    break;
                case "sub_menu_processflow":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_processflow");
                    location = itamContextPath + "AutomationListing.jsp";
                    break;
                case "sub_menu_powermgmt":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_powermgmt");
                    location = itamContextPath + "TaskConfiguration.jsp?jobTypeId=2086&TaskName=System Power Management&SubTaskName=Power Options&Taskid=1007&mainmenu=yes";
                    break;
                case "sub_menu_policy":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_policy");
                    location = itamContextPath + "PolicyAnalyzerDetails.jsp";
                    break;
                case "sub_menu_itaudit":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_itaudit");
                    location = itamContextPath + "ITAutomation_AuditLog";
                    break;
                case "sub_menu_backup":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_backup");
                    location = itamContextPath + "getDashboardListView.do?FaultID=25";
                    break;
                case "sub_menu_agent_tasks":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_agent_tasks");
                    location = itamContextPath + "USBListing.jsp";
                    break;
                case "sub_menu_os_deployment":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_os_deployment");
                    location = itamContextPath + "Logs_dashboard.jsp?FaultID=24";
                    break;
                case "sub_menu_operation_dashboard":
                    session.setAttribute("MAINMENU_ID", "main_menu_secu");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_operation_dashboard");
                    location = itamContextPath + "OperationDashBoardList.jsp";
                    break;
                case "sub_menu_disc":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_disc");
                    location = itamContextPath + "over_view.jsp?search=Hostname&rootlocation=2";
                    break;
                case "sub_menu_inve":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_inve");
                    location = itamContextPath + "InventoryViewList.jsp?search=Host/IP Address&rootlocation=2";
                    break;
                case "sub_menu_resource":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_resource");
                    location = itamContextPath + "ResourceViewList.jsp?ViewID=0&search=&type=&criteria=&locationid=null&val=1&AllParamValue=";
                    break;
                case "sub_menu_spview":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_spview");
                    location = itamContextPath + "SwitchView.jsp";
                    break;
                case "sub_menu_logical":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_logical");
                    if (request.getParameter("isServer") != null) {
                        location = itamContextPath + "OUView.jsp";
                    } else {
                        location = itamContextPath + "OUView.jsp";
                    }
                    break;
                case "sub_menu_Compliance":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                    location = itamContextPath + "getDashboardListView.do?FaultID=18";
                    break;
                case "sub_menu_Software":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Software");
                    location = itamContextPath + "getDashboardListView.do?FaultID=19";
                    break;
                case "sub_menu_SoftwareMetering":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_SoftwareMetering");
                    location = itamContextPath + "getDashboardListView.do?FaultID=26";
                    break;
                case "sub_menu_liccomp":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                    location = itamContextPath + "LicenseCompliance.jsp?oucomp=yes&cslid=1/OUCompView&treepath=1/OUCompView&type=1&complianttype=";
                    if ((String) session.getAttribute("cslid") != null) {
                        session.removeAttribute("cslid");
                        session.setAttribute("cslid", "1/OUCompView");
                    } else {
                        session.setAttribute("cslid", "1/OUCompView");
                    }
                    if ((String) session.getAttribute("treepath") != null) {
                        session.removeAttribute("treepath");
                        session.setAttribute("treepath", "1/OUCompView");
                    } else {
                        session.setAttribute("treepath", "1/OUCompView");
                    }
                    if ((String) session.getAttribute("type") != null) {
                        session.removeAttribute("type");
                        session.setAttribute("type", "1");
                    } else {
                        session.setAttribute("type", "1");
                    }
                    break;

                case "sub_menu_itcomp":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                    location = itamContextPath + "LicenseCompliance.jsp?oucomp=yes&cslid=1/OUCompView&treepath=1/OUCompView&type=3&complianttype=";
                    if ((String) session.getAttribute("cslid") != null) {
                        session.removeAttribute("cslid");
                        session.setAttribute("cslid", "1/OUCompView");
                    } else {
                        session.setAttribute("cslid", "1/OUCompView");
                    }
                    if ((String) session.getAttribute("treepath") != null) {
                        session.removeAttribute("treepath");
                        session.setAttribute("treepath", "1/OUCompView");
                    } else {
                        session.setAttribute("treepath", "1/OUCompView");
                    }
                    if ((String) session.getAttribute("type") != null) {
                        session.removeAttribute("type");
                        session.setAttribute("type", "3");
                    } else {
                        session.setAttribute("type", "3");
                    }
                    break;
                case "sub_menu_oscomp":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_Compliance");
                    location = itamContextPath + "LicenseCompliance.jsp?oucomp=yes&cslid=1/OUCompView&treepath=1/OUCompView&type=2&complianttype=";
                    if ((String) session.getAttribute("cslid") != null) {
                        session.removeAttribute("cslid");
                        session.setAttribute("cslid", "1/OUCompView");
                    } else {
                        session.setAttribute("cslid", "1/OUCompView");
                    }
                    if ((String) session.getAttribute("treepath") != null) {
                        session.removeAttribute("treepath");
                        session.setAttribute("treepath", "1/OUCompView");
                    } else {
                        session.setAttribute("treepath", "1/OUCompView");
                    }
                    if ((String) session.getAttribute("type") != null) {
                        session.removeAttribute("type");
                        session.setAttribute("type", "2");
                    } else {
                        session.setAttribute("type", "2");
                    }
                    break;

                case "sub_menu_vmview":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_vmview");
                    location = itamContextPath + "VMInventoryView?site=All";
                    break;
                case "sub_menu_topoview":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_topoview");
                    location = itamContextPath + "mapViewer.jsp?topo=yes";
                    break;
                case "sub_menu_asset":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_asset");
                    int moduleId = 1;
                    if (request.getParameter("moduleId") != null) {
                        moduleId = Integer.parseInt(request.getParameter("moduleId"));
                        session.setAttribute("AssetModule_ID", request.getParameter("moduleId"));
                    } else {
                        session.setAttribute("AssetModule_ID", "1");
                    }
                    session.setAttribute("MAINMENU_ASSET_MODULEID", "" + moduleId);
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=11&moduleId=" + moduleId + "&isSD=yes";
                    } else {
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=11&moduleId=" + moduleId;
                    }
                    break;
                case "sub_menu_contract":

                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_contract");
                    session.setAttribute("AssetModule_ID", "2");
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=12&isSD=yes&moduleId=2";
                    } else {
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=12&moduleId=2";
                    }
                    break;
                case "sub_menu_ci":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_ci");
                    session.setAttribute("AssetModule_ID", "3");
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=16&isSD=yes&moduleId=3";
                    } else {
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=16&moduleId=3";
                    }
                    break;
                case "sub_menu_myasset":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_myasset");
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "MyAssets?isSD=yes";
                    } else {
                        location = itsmContextPath + "MyAssets";
                    }
                    break;
                case "sub_menu_treeview":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_treeview");
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "cmdbView.jsp?isSD=yes&isCMDBTree=yes";
                    } else {
                        location = itsmContextPath + "cmdbView.jsp?isCMDBTree=yes";
                    }
                    break;
                case "sub_menu_sysreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sysreport");
                    if (SapUtil.getGLobalSettingValue("ENABLE_INBUILT_REPORTS", sessionFactory).equalsIgnoreCase("1")) {
                        location = userContextPath + "ReportTemplates_List.jsp";
                    } else {
                        location = userContextPath + "Report_List";
                    }
                    break;
                case "sub_menu_slareport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_slareport");
                    location = userContextPath + "Report_List?SLAReports=yes";
                    break;
                case "sub_menu_loganalreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_loganalreport");
                    location = itamContextPath + "LogReports.do";
                    break;
                case "sub_menu_schedreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_schedreport");
                    location = userContextPath + "AutoReport.jsp";
                    break;
                case "sub_menu_sutreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sutreport");
                    location = userContextPath + "SystemUpTimeReport.jsp";
                    break;
                case "sub_menu_misreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_misreport");
                    location = userContextPath + "MultipleReports_List";
                    break;
                case "sub_menu_offreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_offreport");
                    location = userContextPath + "OfflineReports_List";
                    break;
                case "sub_menu_advanceReports":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_advanceReports");
                    location = itsmContextPath + "ARIntegration.jsp?sdReport=no";
                    break;
                case "sub_menu_invassetreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_invassetreport");
                    location = userContextPath + "getITAMReportListView.do?reportModuleID=1";
                    break;
                case "sub_menu_itautomationreport":
                    session.setAttribute("MAINMENU_ID", "main_menu_reports");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_itautomationreport");
                    location = userContextPath + "getITAMReportListView.do?reportModuleID=2";
                    break;
                //Starts ServiceDesk Menu Settings

                case "sub_menu_sd_home":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_home");
                    if (browserVersion != 0 && browserVersion <= 9) {
                        location = itsmContextPath + "ServiceDesk_Home_IE.jsp";
                    } else {
                        location = itsmContextPath + "ServiceDesk_Home.jsp?isSD=Yes";
                    }
                    break;
                case "sub_menu_sd_dashboard":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_dashboard");
                    location = itsmContextPath + "ServiceDesk_Home_Reports.jsp";
                    break;
                case "sub_menu_sd_sercat":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sercat");
                    location = itsmContextPath + "QuickTemplate.jsp";
                    break;
                case "sub_menu_sd_prefer":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prefer");
                    location = userContextPath + "ChangePassword.do?serviceDesk=yes";
                    break;
                case "sub_menu_sd_sin":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sin");
                    location = itsmContextPath + "SignIn.jsp";
                    break;
                case "sub_menu_sd_sout":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_sout");
                    location = itsmContextPath + "SignOut.jsp";
                    break;
                case "sub_menu_sd_schreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_schreq");
                    location = itsmContextPath + "AutoTicketGenerate.jsp";
                    break;
                case "sub_menu_sd_importreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_importreq");
                    location = itsmContextPath + "SDRequestImportConfiguration.jsp";
                    break;
                case "sub_menu_sd_repository":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_repository");
                    location = itsmContextPath + "QuickTemplate.jsp?type=3";
                    break;
                case "sub_menu_sd_servicecatalog":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_servicecatalog");
                    location = itsmContextPath + "ServiceCatalog.jsp?serviceAccess=1";
                    break;
                case "sub_menu_sd_req_subreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_subreq");
                    location = itsmContextPath + "Submit_Ticket.jsp?type=4";
                    break;
                case "sub_menu_sd_req_mybreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_mybreq");
                    if ((String) session.getAttribute("my_request_curr_status") == null) {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&firstscreen=yes&projectType=4";
                    } else {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=4";
                    }
                    break;
                case "sub_menu_sd_req_wgreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_wgreq");
                    if ((String) session.getAttribute("workgroup_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=4";
                    } else {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&projectType=4";
                    }
                    break;
                case "sub_menu_sd_req_allreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_allreq");
                    if ((String) session.getAttribute("all_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&firstscreen=yes&projectType=4";
                    } else {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&projectType=4";
                    }
                    break;
                case "sub_menu_sd_req_myteamreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_myteamreq");
                    if ((String) session.getAttribute("myteam_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=4";
                    } else {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&projectType=4";
                    }
                    break;
                case "sub_menu_sd_slareq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slareq");
                    location = itsmContextPath + "SlaVoilatedTickets?projectType=4";
                    break;
                case "sub_menu_sd_req_emailreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_request");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_req_emailreq");
                    location = itsmContextPath + "Email_Requests?projectType=4&failedmail=no";
                    break;

                case "sub_menu_sd_inc_subreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_subreq");
                    location = itsmContextPath + "Submit_Ticket.jsp?type=1";
                    break;
                case "sub_menu_sd_inc_mybreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_mybreq");
                    if ((String) session.getAttribute("my_request_curr_status") == null) {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&firstscreen=yes&projectType=1";
                    } else {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=1";
                    }
                    break;
                case "sub_menu_sd_inc_wgreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_wgreq");
                    if ((String) session.getAttribute("workgroup_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=1";
                    } else {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&projectType=1";
                    }
                    break;
                case "sub_menu_sd_inc_allreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_allreq");
                    if ((String) session.getAttribute("all_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&firstscreen=yes&projectType=1";
                    } else {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&projectType=1";
                    }
                    break;
                case "sub_menu_sd_inc_myteamreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_myteamreq");
                    if ((String) session.getAttribute("myteam_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=1";
                    } else {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&projectType=1";
                    }
                    break;
                case "sub_menu_sd_slainc":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slainc");
                    location = itsmContextPath + "SlaVoilatedTickets?projectType=1";
                    break;
                case "sub_menu_sd_inc_emailreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_incident");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_inc_emailreq");
                    location = itsmContextPath + "Email_Requests?projectType=1&failedmail=no";
                    break;

                case "sub_menu_sd_prob_subreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_subreq");
                    location = itsmContextPath + "Submit_Ticket.jsp?type=2";
                    break;
                case "sub_menu_sd_prob_mybreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_mybreq");
                    if ((String) session.getAttribute("my_request_curr_status") == null) {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&firstscreen=yes&projectType=2";
                    } else {
                        location = "ViewTickets?myrequest=yes&projectType=2";
                    }
                    break;
                case "sub_menu_sd_prob_wgreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_wgreq");
                    if ((String) session.getAttribute("workgroup_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=2";
                    } else {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&projectType=2";
                    }
                    break;
                case "sub_menu_sd_prob_allreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_allreq");
                    if ((String) session.getAttribute("all_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&firstscreen=yes&projectType=2";
                    } else {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&projectType=2";
                    }
                    break;
                case "sub_menu_sd_prob_myteamreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_prob_myteamreq");
                    if ((String) session.getAttribute("myteam_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=2";
                    } else {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&projectType=2";
                    }
                    break;
                case "sub_menu_sd_slapro":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slapro");
                    location = itsmContextPath + "SlaVoilatedTickets?projectType=2";
                    break;
                case "sub_menu_sd_pro_emailreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_problem");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_pro_emailreq");
                    location = itsmContextPath + "Email_Requests?projectType=2&failedmail=no";
                    break;

                case "sub_menu_sd_change_subreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_subreq");
                    location = itsmContextPath + "Submit_Ticket.jsp?type=3";
                    break;
                case "sub_menu_sd_change_mybreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_mybreq");
                    if ((String) session.getAttribute("my_request_curr_status") == null) {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&firstscreen=yes&projectType=3";
                    } else {
                        location = itsmContextPath + "ViewTickets?myrequest=yes&projectType=3";
                    }
                    break;
                case "sub_menu_sd_change_wgreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_wgreq");
                    if ((String) session.getAttribute("workgroup_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&firstscreen=yes&projectType=3";
                    } else {
                        location = itsmContextPath + "ViewTickets?workgrouprequest=yes&projectType=3";
                    }
                    break;
                case "sub_menu_sd_change_allreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_allreq");
                    if ((String) session.getAttribute("all_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&firstscreen=yes&projectType=3";
                    } else {
                        location = itsmContextPath + "ViewTickets?allRequests=yes&projectType=3";
                    }
                    break;
                case "sub_menu_sd_change_myteamreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_change_myteamreq");
                    if ((String) session.getAttribute("myteam_request_subCategoryFilter") == null) {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&firstscreen=yes&projectType=3";
                    } else {
                        location = itsmContextPath + "ViewTickets?myteamrequest=yes&projectType=3";
                    }
                    break;
                case "sub_menu_sd_slachg":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_slachg");
                    location = itsmContextPath + "SlaVoilatedTickets?projectType=3";
                    break;
                case "sub_menu_sd_chg_emailreq":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_change");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_chg_emailreq");
                    location = itsmContextPath + "Email_Requests?projectType=3&failedmail=no";
                    break;

                case "sub_menu_sd_kb_solu":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_kb_solu");
                    location = itsmContextPath + "QuickTemplate.jsp?type=1&filterby=0";
                    break;
                case "sub_menu_sd_kb_kedb":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_kb");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_kb_kedb");
                    location = itsmContextPath + "QuickTemplate.jsp?type=2&filterby=0";
                    break;
                case "main_menu_sd_report_customrep":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_customrep");
                    location = itsmContextPath + "ServiceDeskReport_List";
                    break;
                case "main_menu_sd_report_sdrep":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_sdrep");
                    location = itsmContextPath + "SD_Reports.jsp";
                    break;
                case "main_menu_sd_report_schrep":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_schrep");
                    location = itsmContextPath + "AutoReport.jsp?sdreports=yes";
                    break;
                case "main_menu_sd_report_offline":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_report_offline");
                    location = itsmContextPath + "OfflineReports_List?sdreports=yes";
                    break;
                case "main_menu_sd_advance_report":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_report");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_advance_report");
                    location = itsmContextPath + "ARIntegration.jsp?sdReport=yes";
                    break;

                case "main_menu_sd_settings_project":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_project");
                    location = itsmContextPath + "SDProjectSettingsListing.jsp?module=project";
                    break;
                case "main_menu_sd_settings_custrep":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_custrep");
                    location = itsmContextPath + "ServiceDeskReport_List";
                    break;
                case "main_menu_sd_settings_sdrep":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_sdrep");
                    location = itsmContextPath + "SD_Reports.jsp";
                    break;
                case "main_menu_sd_settings_schrep":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_settings");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_sd_settings_schrep");
                    location = userContextPath + "AutoReport.jsp?sdreports=yes";
                    break;
                case "sub_menu_sd_subTab":
                    session.setAttribute("MAINMENU_ID", request.getParameter("subModuleMain"));
                    session.setAttribute("MAINMENU_SUB_ID", request.getParameter("subModule"));
                    location = itsmContextPath + "SD_AdditionalTab.jsp?sub_ID=" + request.getParameter("sub_ID");
                    break;
                case "main_menu_Asset_Dash":
                    session.removeAttribute("ISSDLINK");
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_Dash");
                    int assetmoduleId = 1;
                    if (request.getParameter("moduleId") != null) {
                        assetmoduleId = Integer.parseInt(request.getParameter("moduleId"));
                    } else {
                        if (((String) session.getAttribute("LOGGEDUSERMODULEVIEW")).contains(",")) {
                            assetmoduleId = Integer.parseInt(((String) session.getAttribute("LOGGEDUSERMODULEVIEW")).split(",")[0]);
                        } else {
                            assetmoduleId = Integer.parseInt(((String) session.getAttribute("LOGGEDUSERMODULEVIEW")));
                        }
                    }
                    session.setAttribute("AssetModule_ID", request.getParameter("moduleId"));
                    session.setAttribute("MAINMENU_ASSET_MODULEID", "" + assetmoduleId);
                    location = itsmContextPath + "Logs_dashboard.jsp?FaultID=11&moduleId=" + assetmoduleId;
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=11&moduleId=" + assetmoduleId + "&isSD=yes";
                    }
                    break;
                case "main_menu_Contract_Dash":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_Contract_Dash");
                    location = "Logs_dashboard.jsp?FaultID=12&moduleId=2";
                    session.setAttribute("MAINMENU_ASSET_MODULEID", "2");
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=12&isSD=yes&moduleId=2";
                    }
                    break;
                case "main_menu_CI_Dash":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_CI_Dash");
                    location = itsmContextPath + "Logs_dashboard.jsp?FaultID=16&moduleId=3";
                    session.setAttribute("MAINMENU_ASSET_MODULEID", "3");
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "Logs_dashboard.jsp?FaultID=16&isSD=yes&moduleId=3";
                    }
                    break;
                case "main_menu_MyAsset":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_MyAsset");
                    location = itsmContextPath + "MyAssets";
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "MyAssets?isSD=yes";
                    }
                    break;
                case "main_menu_Tree_View":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_Tree_View");
                    location = itsmContextPath + "cmdbView.jsp";
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "cmdbView.jsp?isSD=yes";
                    }
                    break;
                case "main_menu_Asset_List":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_List");
                    String assetModuleId = "0";
                    if (request.getParameter("moduleId") != null) {
                        assetModuleId = request.getParameter("moduleId");
                    }
                    session.setAttribute("MAINMENU_ASSET_MODULEID", "" + assetModuleId);
                    location = itsmContextPath + "PurchaseDetails_List?IsCiMgmt=0&moduleId=" + assetModuleId;
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "PurchaseDetails_List?IsCiMgmt=0&isSD=yes&moduleId=" + assetModuleId;
                    }
                    break;
                case "main_menu_Contract_List":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_Contract_List");
                    location = itsmContextPath + "LegalDocumentListing.jsp";
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "LegalDocumentListing.jsp?isSD=yes";
                    }
                    break;
                case "main_menu_CI_List":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_CI_List");
                    location = itsmContextPath + "PurchaseDetails_List?IsCiMgmt=1";
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "PurchaseDetails_List?IsCiMgmt=1&isSD=yes";
                    }
                    break;
                case "main_menu_Asset_Reconcilation":
                    session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                    session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_Reconcilation");
                    String aModuleId = "0";
                    if (request.getParameter("moduleId") != null) {
                        aModuleId = request.getParameter("moduleId");
                    }
                    int nAModuleId = NumberUtils.toInt(aModuleId);
                    session.setAttribute("MAINMENU_ASSET_MODULEID", "" + aModuleId);
                    location = "AssetRecon?moduleId=" + nAModuleId;
                    if (request.getParameter("isSD") != null) {
                        session.setAttribute("ISSDLINK", "yes");
                        location = itsmContextPath + "AssetRecon?isSD=yes&moduleId=" + nAModuleId;
                    }
                    break;
                case "sub_menu_sd_tech_chart":
                    session.setAttribute("MAINMENU_ID", "main_menu_sd_home");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_sd_tech_chart");
                    location = itsmContextPath + "sd_technicianChart.jsp";
                    break;
                case "sub_menu_addm":
                    session.setAttribute("MAINMENU_ID", "main_menu_inv");
                    session.setAttribute("MAINMENU_SUB_ID", "sub_menu_addm");
                    location = itamContextPath + "applicationDiscoveryView.do";
                    break;
                //EOF SD
            }
        } catch (Exception ex) {
            logger.error(" LoginService :: (--Exception Caught--) occured in reDirectionPage " + ex.getMessage(), ex);
        }
        return location;
    }

    @Transactional(readOnly = true)
    public boolean getRoleAccessToShowOldUI(HttpSession session) {
        boolean showNewUI = false;
        try {
            String loggedInUserId = (String) session.getAttribute("LOGGEDUSERID");
            Map<String, Object> params = new HashMap<>();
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
            logger.error(" LoginService :: (--Exception Caught--) occured in getRoleAccessToShowOldUI " + ex.getMessage(), ex);
        }
        return showNewUI;
    }

    public void setSessionValue(HttpSession session, String sessionID, Object sessionValue) {
        if (session.getAttribute(sessionID) != null) {
            session.removeAttribute(sessionID);
        }
        session.setAttribute(sessionID, sessionValue);
    }

    public void setMysqlVersion(HttpSession session) {
        try {
            int mySqlVersion = SapUtil.getMysqlVersion(sessionFactory);
            setSessionValue(session, "MYSQL_VERSION8", mySqlVersion);
        } catch (Exception e) {
            logger.error(this.getClass().getName() + " :: (--Exception Caught--) occurred setMysqlVersion", e);
        }
    }

    public String getAppsContextPath() {
        String sapphireAppContext = configSettingService.findBySettingKey("SAPPHIRE_APPS_CONTEXT_PATH");
        if (sapphireAppContext == null || sapphireAppContext.trim().isEmpty()) {
            sapphireAppContext = "apps";
        }

        return sapphireAppContext;
    }
}
