/*
 * Registers one tenant's recurring background jobs with a Quartz scheduler when run on a thread.
 * startThreadTimer tags the thread with the tenant and makes sure the PDF folder exists. It then
 * opens the tenant's database and reuses one configSettings query for every setting lookup.
 * Whether this server runs timers at all comes from comparing its local IP with the configured
 * timer server. Each job is added only when its own setting equals 1. Job and trigger names carry
 * the lowercased tenant name as a suffix, and every job's data map holds that tenant name. The
 * shared scheduler field must be assigned before any scheduleJobUsing method is called.
 */
package sapphire.ui;

import IMSPackage.GenericEmailNotificationSender;
import IMSPackage.connection;

import com.pririnia.bsm.service.ProductHealthScheduler;
import com.pririnia.interceptor.TenantContext;
import com.mivivik.sms.sender.WirelessMessageSender;
import com.mivivik.web.filter.SapphireFilterUtil;
import com.tkd.RescheduleTimerTriggers;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import javax.servlet.ServletContext;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.logmanager.MDC;
import org.quartz.CronExpression;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerUtils;
import org.quartz.impl.StdSchedulerFactory;

import sapphire.reports.AutoReportTimer;
import sapphire.reports.HRMSDataBaseIntegration;
import sapphire.reports.OfflineReportPurgeTimer;
import sapphire.reports.Sapphire;
import sapphire.reports.UserloginInfoPergeTimer;
import sapphire.servicedesk.utils.GetData;
import sapphire.servicedesk.utils.HRMSDataCollection;

public class QTimerScheduler implements Runnable {
    
    /**
     * Lowercased once here; appended to job names, job groups and trigger names, and stored in
     * each job's data map.
     */
    private final String tenantDB;
    private final ServletContext applicationScope;
    final Log logger = LogFactory.getLog("com.mivivik.core");
    /**
     * Assigned in startThreadTimer before any scheduling call; scheduleJobUsingCron and
     * scheduleJobUsingSimple dereference it directly.
     */
    private Scheduler scheduler;
    public static final String TRIGGER = "Trigger";
    /**
     * Key under which getJobDataMap stores the tenant name in every scheduled job's JobDataMap.
     */
    public static final String TENANT_DB = "tenantDB";

    /**
     * A null tenantDB throws NullPointerException from toLowerCase before any field is set.
     */
    public QTimerScheduler(String tenantDB, ServletContext applicationScope) {
        this.tenantDB = tenantDB.toLowerCase();
        this.applicationScope = applicationScope;
    }

    @Override
    public void run() {
        // Log lines written on this thread carry the tenant under the "customer" key until the
        // clear below.
        MDC.put("customer", this.tenantDB);
        startThreadTimer(this.tenantDB);
        MDC.clear();
    }
    public void startThreadTimer(String tenantDB){
        Connection conn = null;
        PreparedStatement pst = null;
        try{
            // Cleared again in the finally block, so it stays set only for the duration of the
            // scheduling pass.
            TenantContext.setCurrentTenant(tenantDB.toLowerCase());
            logger.info(" ** Started launching threads for tenantDB "+tenantDB+" at QTimerScheduler.java(startThreadTimer) MiviVik ** ");
            checkOfflineReportsFolder(tenantDB);
            conn = new connection().getConnection(tenantDB);
            // One statement serves every setting lookup: each helper rebinds parameter 1 and
            // re-executes it. It must stay open until the last job is scheduled and is closed in
            // finally.
            pst  = conn.prepareStatement("Select SettingValue from configSettings where SettingKey = ?");
            int defaultTimerSleep = 2;
            // Stored under the key "<tenant>_DEFAULT_TIMER_SLEEP_INTERVAL" with the fixed value 2.
            applicationScope.setAttribute(tenantDB+"_DEFAULT_TIMER_SLEEP_INTERVAL", defaultTimerSleep);
            // A missing key or a failed query yields 0, and startHRMSSync schedules nothing for
            // any type other than 3 or 4.
            int hrmsSynchType = getSettingValue(pst,"HRMS_SYNCH_TYPE");
            // Returns 1 unless both the local IP and the configured timer-server IP are known and
            // differ.
            int timerStart = getTimersStart();
           boolean threadConfigFlag = timerStart==1?true:false;
            // The field is static, so each tenant's pass overwrites the value set by any earlier
            // pass.
            ProductHealthScheduler.schduledEnabled=threadConfigFlag;
            new GetData().emailDomain(conn);
            // installType 2 skips the first job block below but not the later ones.
            int installType = SapphireFilterUtil.installType;
            logger.info("Customer Alias Name :: " + tenantDB);
            /*
             Scheduled jobs 
             */
            scheduler = getQuartzScheduler();
            // Retries once per second until a scheduler is obtained. If the thread is interrupted,
            // the interrupt flag is restored and the method returns, and the finally block still
            // closes the statement and connection.
            while (scheduler == null) {
                try {
                    logger.info("Scheduler null waiting for 1 sec to create scheduler");
                    Thread.sleep(1000);
                    scheduler = getQuartzScheduler();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (Exception ignore) {
                    logger.debug(ignore);
                }
            }
            logger.debug("threadConfigFlag =========================== "+threadConfigFlag);
            // User import, HRMS sync, auto reports, generic email and offline-report purge need
            // both timers enabled for this server and installType other than 2.
            if (threadConfigFlag && installType!=2) {
                /*scheduled user import job*/
                scheduleJobUsingCron( "UserImportJob" , "UserImportJobGroup" , UserImportJob.class , "0 0/2 * * * ?", checkTimerEnabled(pst, "UserIMportJobs"));
                // May throw SQLException from the HRMS interval lookup; that lands in the outer
                // catch and skips every job scheduled after this call.
                startHRMSSync(pst, hrmsSynchType);
                //scheduled to trigger automatic reports
                int intervalMinutes = getSettingValue(pst, "AUTOREPORT_TIMER_CHECK");
                // A missing or zero setting falls back to 15 minutes. For example, a setting of 5
                // gives 60000L*5 = 300000 ms between runs.
                if (intervalMinutes == 0) {
                    intervalMinutes = 15;
                }
                // The long literal keeps the multiplication in long arithmetic.
                scheduleJobUsingSimple("AutoReportTimer", "AutoReportTimerGroup", AutoReportTimer.class, 60000L * intervalMinutes, checkTimerEnabled(pst, "AutoReportTimer"));
                //scheduled to send generic email notifications
                scheduleJobUsingCron("GenericEmailNotificationSender", "GenericEmailNotificationSenderGroup", GenericEmailNotificationSender.class, "0 0/16 * * * ?", checkTimerEnabled(pst, "GenericEmailNotificationSender"));
                //delete offline made reports after some time
                scheduleJobUsingCron("OfflineReportPurgeTimer" , "OfflineReportPurgeTimerGroup" , OfflineReportPurgeTimer.class , "0 0 0/3 * * ?" , checkTimerEnabled(pst, "OfflineReportPurgeTimer"));
            }
            // Depends only on threadConfigFlag, so these jobs are scheduled for installType 2 as
            // well.
            if (threadConfigFlag) {
                //scheduled to purge user login info
                scheduleJobUsingCron("UserloginInfoPergeTimer", "UserloginInfoPergeTimerGroup", UserloginInfoPergeTimer.class, "0 0 0/3 * * ?", checkTimerEnabled(pst, "UserloginInfoPergeTimer"));                
               //send wireless messages
                scheduleJobUsingSimple("WirelessMessageSender", "WirelessMessageSenderGroup", WirelessMessageSender.class, 30000L, checkTimerEnabled(pst, "WirelessMessageSender"));
                
            }
            if(threadConfigFlag){
               //Password expiry notification sender
                String expiryNotificationInterval = getPasswordExpiryNotifyInterval(pst, "PASSWORD_EXPIRY_NOTIFICATION_INTERVAL");
                scheduleJobUsingCron("PasswordExpiryNotificationSender", "PasswordExpiryNotificationSenderGroup", PasswordExpiryNotificationSender.class, expiryNotificationInterval, checkTimerEnabled(pst, "PasswordExpiryNotification")); 
                                
            }
        }catch(Exception e){
            // Any exception thrown while scheduling ends the pass here, so jobs later in the
            // sequence are not scheduled.
            logger.error("Exception occurred in QTimerScheduler "+e.getMessage(),e);
        }finally {
            try {
                if (pst != null) {
                    pst.close();
                }
                if (conn != null) {
                    conn.close();
                }
                // Undoes the setCurrentTenant call made at the start of the pass.
                TenantContext.clear();
            } catch (Exception ex) {
                logger.error("Exception occurred in QTimerScheduler(finally block) "+ex.getMessage(),ex);
            }
        }        
    }
    /**
     * Hrms setup schedule job
     * @param pst
     * @param hrmsSynchType
     * @throws SQLException
     * @throws SchedulerException
     * @throws ParseException 
     */
    private void startHRMSSync(PreparedStatement pst, int hrmsSynchType) throws SQLException, SchedulerException, ParseException{
        String hrmsJobName = "HRMSDataCollection";
        String hrmsGroupName = "HRMSGroup";
        // Stored as text because it may hold either a Quartz cron expression or a number of days;
        // a missing row gives "7".
        String hrmsIntervalTimer = getHrmsIntervaltime(pst, "HRMS_INTEGRATION_TIMER");
        boolean isValidCronExp = CronExpression.isValidExpression(hrmsIntervalTimer);
        double hrmsIntervalInMilliSeconds = 0;
        if (!isValidCronExp) {
            // A non-cron value counts as days. For example, "2" gives 86400000*2 = 172800000 ms,
            // and unparsable text falls back to 7 days = 604800000 ms.
            hrmsIntervalInMilliSeconds = 24 * 60 * 60 * 1000 * NumberUtils.toDouble(hrmsIntervalTimer, 7);
        }
        // Type 3 schedules HRMSDataBaseIntegration and type 4 schedules HRMSDataCollection. Both
        // use the job name "HRMSDataCollection", which is also the setting key that enables them.
        if (hrmsSynchType == 3) {
            hrmsDataBaseIntegrationScheduleJob(isValidCronExp, hrmsJobName, hrmsGroupName, hrmsIntervalTimer, pst, hrmsIntervalInMilliSeconds, hrmsSynchType);
        }
        if(hrmsSynchType == 4){
            hrmsDataCollectionscheduleJob(isValidCronExp, hrmsJobName, hrmsGroupName, pst, hrmsIntervalTimer,hrmsIntervalInMilliSeconds);
        }
   
    }
    /**
     * Picks a cron trigger when the setting parsed as a cron expression, otherwise a repeating
     * trigger. The cast truncates fractions, so 0.5 days becomes 43200000 ms. Failures are logged
     * here rather than thrown, so later jobs are still scheduled.
     */
    private void hrmsDataCollectionscheduleJob(boolean isValidCronExp, String hrmsDataCollectionJobName, String hrmsGroupName, PreparedStatement pst, String hrmsIntervalTimer, double hrmsIntervalInMilliSeconds) {
        try {
            if (isValidCronExp) {
                scheduleJobUsingCron(hrmsDataCollectionJobName, hrmsGroupName, HRMSDataCollection.class, hrmsIntervalTimer, checkTimerEnabled(pst, hrmsDataCollectionJobName));
            } else {
                scheduleJobUsingSimple(hrmsDataCollectionJobName, hrmsGroupName, HRMSDataCollection.class, (long) hrmsIntervalInMilliSeconds, checkTimerEnabled(pst, hrmsDataCollectionJobName));
            }
        } catch (Exception e) {
            logger.error("Exception occurred in QTimerScheduler hrmsDataCollectionscheduleJob method(Please validate HRMS Integration synchronization interval setting value)******** " + e.getMessage(), e);
        }
    }
     /**
      * Same choice of trigger as the data-collection variant. The sync type is stored in
      * application scope whenever scheduling does not throw, including when the job's setting
      * disables it.
      */
     private void hrmsDataBaseIntegrationScheduleJob(boolean isValidCronExp, String hrmsDataBaseIntegrationJobName, String hrmsGroupName, String hrmsIntervalTimer, PreparedStatement pst, double hrmsIntervalInMilliSeconds, int hrmsSynchType) {
        try {
            if (isValidCronExp) {
                scheduleJobUsingCron(hrmsDataBaseIntegrationJobName, hrmsGroupName,HRMSDataBaseIntegration.class, hrmsIntervalTimer, checkTimerEnabled(pst, hrmsDataBaseIntegrationJobName));
            } else {
                scheduleJobUsingSimple(hrmsDataBaseIntegrationJobName, hrmsGroupName, HRMSDataBaseIntegration.class, (long) hrmsIntervalInMilliSeconds, checkTimerEnabled(pst, hrmsDataBaseIntegrationJobName));
            }
            applicationScope.setAttribute(tenantDB + "_HRMS_SYNCH_TYPE", hrmsSynchType);
        } catch (Exception e) {
            logger.error("Exception occurred in QTimerScheduler hrmsDataBaseIntegrationScheduleJob method(Please validate HRMS Integration synchronization interval setting value)******** " + e.getMessage(), e);
        }
    }
    
    /**
     * Returns 0 when no row matches or the query throws. Per JDBC, getInt also returns 0 for a SQL
     * NULL value.
     */
    private int getSettingValue(PreparedStatement pst, String settingKey){
        int settinValue=0;
        try{
            pst.setString(1, settingKey);
            try (ResultSet rst = pst.executeQuery()) {
                if(rst.next()){
                    settinValue=rst.getInt(1);
                }
            }
        }catch(SQLException se){
            logger.error("while getting setting value exception caught Setting key is "+settingKey,se);
        }
       return settinValue;
    }
    /**
     * 
     * @return the password expiry notification cron expression, or a daily 6 AM default
     */
    private String getPasswordExpiryNotifyInterval(PreparedStatement pst, String settingKey){
        try{
            pst.setString(1, settingKey);
            try (ResultSet rst = pst.executeQuery()) {
                if(rst.next()){
                    // Returned unvalidated; the cron expression is parsed only later, in
                    // getCronTrigger.
                    return rst.getString(1);
                }
            }
        }catch(SQLException se){
            logger.error("while getting setting value exception caught Setting key is "+settingKey,se);
        }
       return "0 0 6 * * ?";
    }
    /**
     * Unlike the other lookups, this one lets SQLException propagate to the caller.
     */
    private String getHrmsIntervaltime(PreparedStatement pst, String settingKey)throws SQLException{
        String settinValue="7";
        pst.setString(1, settingKey);
        try (ResultSet rst = pst.executeQuery()) {
            if(rst.next()){
                settinValue=rst.getString(1);
            }
        }
        
       return settinValue;
    }
    
    /**
     * 
     * @return the QuartzScheduler object 
     */
    private Scheduler getQuartzScheduler(){
       try{
            // A failure here is only logged, and the null return drives the retry loop in
            // startThreadTimer.
            SchedulerFactory schedulerFactory = new StdSchedulerFactory();
           return schedulerFactory.getScheduler();
       }catch(Exception ex){
           logger.warn("while getting Quartz Scheduler exception caught "+ex.getMessage());
           logger.debug(ex);
       }
       return null;
    }
    /**
     * Check whether timers are start or not 
     * @return return 1 then timers start 
     *                return 0 then timers won't start
     */
    public int getTimersStart() {
        
        String saasServerIp="";
        String currentServerIp="";
        // Starting at 1 means timers run whenever either IP cannot be determined or the lookup
        // fails.
        int returnValue = 1;        
        /* Get IP Address of local system */
         try (final DatagramSocket socket = new DatagramSocket()) {
            // Connecting a UDP socket sends no packet; it only selects the local interface that
            // would route to the probe address, which comes from a system property or the default.
            socket.connect(InetAddress.getByName(System.getProperty("sapphire.timers.ipProbeAddress", "8.8.8.8")), 10002);
            currentServerIp = socket.getLocalAddress().getHostAddress();
        } catch (SocketException | UnknownHostException se) {
            logger.error("QTimer Scheduler while getting local IP Address caught the execution " + se.getMessage(), se);
        }        
        // Uses the no-argument connection rather than the tenant's connection.
        try (Connection conn = new connection().getConnection(); PreparedStatement pstmt = conn.prepareStatement("select server_url from saasmodel_serverdetails where timers_Enable=1"); ResultSet rs = pstmt.executeQuery()) {
            //get configured IP address from saasmodel_serverdetails which has enabled timers
            while (rs.next()) {
                // Only the last returned row is kept, so with several enabled rows only the last
                // one is compared.
                saasServerIp = rs.getString(1);
            }
            if (!saasServerIp.isEmpty()) {
                saasServerIp = saasServerIp.replace("http://", "");
                saasServerIp = saasServerIp.replace("https://", "");
                saasServerIp = saasServerIp.split(":")[0];
            }
            logger.info("QTimerScheduler Timers : saasServerIp=" + saasServerIp + ":currentServerIp=" + currentServerIp);            
            if (!saasServerIp.isEmpty() && !currentServerIp.isEmpty()) {
                //check whether enabled Server Ip address and current Ip address are equal or not.
                if (currentServerIp.equals(saasServerIp)) {
                    returnValue = 1;
                } else {
                    returnValue = 0;
                }
            }
        } catch (Exception e) {
            logger.error("QTimerScheduler Timers exception caught "+e.getMessage(),e);            
        }
        return returnValue;
    }
    
    /**
     * check the folder path of pdf in sapphire folder if not then create new folder
     * @param tenantDB 
     */
    private static void checkOfflineReportsFolder(String tenantDB){
        // With Sapphire.isServer the path is "<war path>/PDF/<tenant>/", otherwise "<war
        // path>/PDF/".
        String strFileName = new Sapphire().getWARFilePath();
        strFileName =strFileName+"/PDF/"+ (Sapphire.isServer ? tenantDB + "/" : "");
        File file = new File(strFileName);
        if(!file.exists()){
           // mkdir creates only the last directory level and its result is not checked.
           file.mkdir();
        }
    }
/**
     * According to the given jobName and jobGroup and class which are already
     * instantiated creates/gets the desired job
     *
     * @param jobName - the name to be given to the job, across all jobs of the
     * jobGroup specified
     * @param jobGroup - a group to which the job belongs to
     * @param clz - the Job Class object
     *
     * @return the JobDetail object
     */
    public JobDetail getJob(String jobName, String jobGroup, Class<? extends Job> clz) {
        // Records the tenant-suffixed job name against its tenant-suffixed group in a static map
        // shared by all tenants.
        RescheduleTimerTriggers.scheduledJobsMap.put(jobName+tenantDB , jobGroup+tenantDB);
        // For tenant "acme", job "UserImportJob" becomes "UserImportJobacme" in group
        // "UserImportJobGroupacme".
        JobDetail job = new JobDetail(jobName+tenantDB, jobGroup+tenantDB, clz);
        job.setJobDataMap(getJobDataMap());
        return job;
    }

    /**
     * The way in which job data is passed here is, using a map so that
     * generalization is provided. The tenant database name is passed on
     * to each job that is scheduled
     */
    private JobDataMap getJobDataMap() {
        JobDataMap dataMap = new JobDataMap();
        dataMap.put(TENANT_DB, tenantDB);       
        return dataMap;
    }

    /**
     *
     * @param name - the trigger name
     * @param group - the group to which the trigger belongs to
     * @param cronExpression - the cron expression
     * @return the CronTrigger object
     */
    public CronTrigger getCronTrigger(String name, String group, String cronExpression) throws ParseException {
        // Only the name gets the tenant suffix. For example, the user import trigger is
        // "UserImportJobTriggeracme" in group "UserImportJobGroupTrigger".
        CronTrigger trigger = new CronTrigger(name+tenantDB, group);
        // An invalid expression throws ParseException here, before anything is added to the
        // scheduler.
        CronExpression cexp = new CronExpression(cronExpression);
        trigger.setCronExpression(cexp);
        return trigger;
    }

    /**
     * Utility method to schedule a job using a cron expression
     *
     * @param jobName - the name to be given to the job
     * @param jobGroup - the group to which the job belongs to
     * @param clz - the type of the job (generally the class object)
     * @param cronExpression - the Quartz cron expression
     * @param enabled - the job is scheduled only when true
     */
    private void scheduleJobUsingCron(String jobName, String jobGroup, Class<? extends Job> clz,
            String cronExpression, boolean enabled) throws ParseException, SchedulerException {
         // When the job is disabled, nothing is scheduled and start is not called.
         if(enabled){
        JobDetail jobDetail = getJob(jobName, jobGroup, clz);
        CronTrigger trigger = getCronTrigger(jobName+"Trigger", jobGroup+"Trigger", cronExpression);
        // Quartz returns the first time the trigger will fire.
        Date ft = scheduler.scheduleJob(jobDetail, trigger);
        logger.info(jobDetail.getKey()
                + " has been scheduled to run at: " + ft
                + " and repeat based on expression: "
                + trigger.getCronExpression());
        // Called after each scheduled job, so the scheduler is started once any enabled job has
        // been added.
        scheduler.start();
         }
    }

    private void scheduleJobUsingSimple(String jobName, String jobGroup, Class<? extends Job> clz, long repeatInterVal, boolean enabled) throws SchedulerException {
         if(enabled){
        JobDetail jobDetail = getJob(jobName, jobGroup, clz);
        // Passes the bare job group; getSimpleTrigger appends the tenant so the trigger's job
        // reference matches the key built by getJob.
        SimpleTrigger trigger = getSimpleTrigger(jobName + "Trigger", jobGroup, jobName, repeatInterVal);
        Date ft = scheduler.scheduleJob(jobDetail, trigger);
        logger.info(jobDetail.getFullName() + " will run at: "
                + ft + " and repeat: "
                + trigger.getRepeatCount()
                + " times, every " + trigger.getRepeatInterval() / 1000
                + " seconds");
        scheduler.start();
         }
    }

    /**
     *
     * @param name - the trigger name
     * @param group - the group to which the trigger belongs to
     * @return the SimpleTrigger object
     */
    public SimpleTrigger getSimpleTrigger(String name, String group, String jobName, long repeatInterVal) {
        // Start at the next 15-second boundary
        long ts = TriggerUtils.getNextGivenSecondDate(null, 15).getTime();
        // A repeat count of -1 repeats indefinitely with no end time. The start time is the next
        // 15-second boundary, so a call at 10:00:07 first fires at 10:00:15.
        return new SimpleTrigger(name, group + tenantDB, jobName + tenantDB, group + tenantDB,
                new Date(ts), null, -1,repeatInterVal);
    }

    private boolean checkTimerEnabled(PreparedStatement pst, String timerName) {
        // A timer is enabled only when its stored value is exactly 1; missing, 0 or any other
        // value leaves it unscheduled.
        return getSettingValue(pst, timerName) == 1;
    }
}
