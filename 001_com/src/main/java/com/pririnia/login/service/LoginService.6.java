package com.pririnia.login.service;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.service.IConfigSettingService;
import com.mivivik.util.SapUtil;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;

import sapphire.performance.PerformanceViewDAO;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {

    private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");
    private String className = this.getClass().getName();
    private SessionFactory sessionFactory;
    private IConfigSettingService configSettingService;

/**---------------------------------- Method ------------------------+
	Function Name :				getSubLocation
	Parameters :				subMenu,request,telantName,performanceViewDAO,browserVersion
	Function To Perform :		Getting sub-location of url to redirect the home page
	Return Value :				subFolder
-----------------------------------------------------------------------*/
    public String getSubLocation(String subMenu, HttpServletRequest request, String telantName, PerformanceViewDAO performanceViewDAO, int browserVersion) {
        String subFolder = "";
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
                    ModuleID = Integer.parseInt(request.getParameter("moduleId"));
                    session.setAttribute("AssetModule_ID", request.getParameter("moduleId"));
                } else {
                    session.setAttribute("AssetModule_ID", "1");
                }
                session.setAttribute("MAINMENU_ASSET_MODULEID",""+ModuleID);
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
                session.setAttribute("MAINMENU_ID", request.getParameter("subModuleMain"));
                session.setAttribute("MAINMENU_SUB_ID", request.getParameter("subModule"));
               subFolder = ITSM_CONTEXTPATH+"SD_AdditionalTab.jsp?sub_ID=" + request.getParameter("sub_ID");
                break;
            case "main_menu_Asset_Dash":
               int assetmoduleId;
                session.removeAttribute("ISSDLINK");
                session.setAttribute("MAINMENU_ID", "main_menu_cmdb");
                session.setAttribute("MAINMENU_SUB_ID", "main_menu_Asset_Dash");
                if (request.getParameter("moduleId") != null) {
                    assetmoduleId = Integer.parseInt(request.getParameter("moduleId"));
                } else if (((String) session.getAttribute("LOGGEDUSERMODULEVIEW")).contains(",")) {
                    assetmoduleId = Integer.parseInt(((String) session.getAttribute("LOGGEDUSERMODULEVIEW")).split(",")[0]);
                } else {
                    assetmoduleId = Integer.parseInt((String) session.getAttribute("LOGGEDUSERMODULEVIEW"));
                }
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

}
