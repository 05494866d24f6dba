/*
 * Tests recreate the tenant database from the schema before each test, insert settings and rows,
 * then run QTimerScheduler or single jobs and check both the Quartz schedule and the jobs' effects
 * on the database, a GreenMail SMTP server, a small HTTP SMS endpoint, an in-memory directory and
 * report files. The default scheduler from StdSchedulerFactory is shared across the process, so
 * stopTimers shuts it down after each test. Jobs are started by name plus tenant through fire,
 * which looks up their group in RescheduleTimerTriggers.scheduledJobsMap; because they run on
 * scheduler threads, results are polled with await. execute runs a job synchronously instead, with
 * no scheduler at all.
 */
package sapphire.ui;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import IMSPackage.connection;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mivivik.sms.sender.WirelessMessageSender;
import com.pririnia.bsm.service.ProductHealthScheduler;
import com.sun.net.httpserver.HttpServer;
import com.tkd.RescheduleTimerTriggers;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockServletContext;

import sapphire.reports.Sapphire;

/** A tenant's timers through QTimerScheduler, against the local MariaDB (database ims_timer_test). */
class QTimerSchedulerTest {

	/**
	 * Name of the test database, and also the suffix of every job name; fire and the expected maps
	 * append it.
	 */
	private static final String TENANT = "ims_timer_test";

	/**
	 * Shared with QTimerScheduler so tests can read attributes it stores, such as the HRMS sync
	 * type.
	 */
	private final MockServletContext servletContext = new MockServletContext();
	private Connection db;

	@BeforeEach
	void freshDatabase() throws Exception {
		// Set before each test so they are in place before any QTimerScheduler is built;
		// ims.db.default makes the test database the default one.
		System.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		System.setProperty("sapphire.timers.ipProbeAddress", "127.0.0.1");
		System.setProperty("ims.db.default", TENANT);
		// Connects without a database so the tenant's database can be dropped and recreated; each
		// test starts from the bare schema.
		try (Connection server = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", ""); Statement st = server.createStatement()) {
			st.execute("drop database if exists " + TENANT);
			st.execute("create database " + TENANT);
		}
		// Open for the whole test; sql, settings and query use it, and stopTimers closes it.
		db = new connection().getConnection(TENANT);
		ScriptUtils.executeSqlScript(db, new ClassPathResource("db/ims_schema.sql"));
	}

	@AfterEach
	void stopTimers() throws Exception {
		// The default scheduler from a new factory is the one QTimerScheduler scheduled on;
		// shutdown(true) waits for running jobs before the database connection is closed.
		new StdSchedulerFactory().getScheduler().shutdown(true);
		db.close();
	}

	private void sql(String... statements) throws SQLException {
		try (Statement st = db.createStatement()) {
			for (String statement : statements) {
				st.execute(statement);
			}
		}
	}

	private void settings(Object... keysAndValues) throws SQLException {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Each pair becomes a new row; values go into the SQL as text, so 1 is stored as '1'.
			sql("insert into configSettings values ('" + keysAndValues[i] + "', '" + keysAndValues[i + 1] + "')");
		}
	}

	private String query(String select) throws SQLException {
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(select)) {
			StringBuilder rows = new StringBuilder();
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// Columns are joined with "|" and rows with ";", and SQL NULL is written as
					// "null"; two rows of one column holding 0 and 1 give "0;1".
					rows.append(i > 1 ? "|" : rows.length() > 0 ? ";" : "").append(rs.getString(i));
				}
			}
			return rows.toString();
		}
	}

	/** the scheduled jobs: job name → job class and its trigger's cron expression or interval */
	private static Map<String, String> scheduledJobs() throws Exception {
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		// Sorted by job name.
		Map<String, String> jobs = new TreeMap<>();
		for (String group : scheduler.getJobGroupNames()) {
			for (String name : scheduler.getJobNames(group)) {
				// Only the first trigger of each job is reported, and any trigger that is not a
				// CronTrigger is cast to SimpleTrigger, giving entries like "AutoReportTimer
				// 900000 ms".
				Trigger trigger = scheduler.getTriggersOfJob(name, group)[0];
				jobs.put(name, scheduler.getJobDetail(name, group).getJobClass().getSimpleName() + " "
						+ (trigger instanceof CronTrigger ? ((CronTrigger) trigger).getCronExpression() : ((SimpleTrigger) trigger).getRepeatInterval() + " ms"));
			}
		}
		return jobs;
	}

	private static void fire(String job) throws Exception {
		// Job names are the timer's name plus the tenant, and the group is looked up under that
		// same key; triggerJob runs the job on a scheduler thread and returns at once, so callers
		// wait with await.
		new StdSchedulerFactory().getScheduler().triggerJob(job + TENANT, RescheduleTimerTriggers.scheduledJobsMap.get(job + TENANT));
	}

	/** runs the job once, at once, for the tenant */
	private static void execute(Job job) throws Exception {
		// Runs on the calling thread with no scheduler, through a detail holding only the tenant
		// under TENANT_DB; the trigger "now" is never scheduled.
		JobDetail detail = new JobDetail(job.getClass().getSimpleName(), "test", job.getClass());
		detail.getJobDataMap().put(QTimerScheduler.TENANT_DB, TENANT);
		job.execute(new JobExecutionContext(null, new TriggerFiredBundle(detail, new SimpleTrigger("now", "test"), null, false, null, null, null, null), job));
	}

	/** the directory on a free port of 127.0.0.1, answering at most maxSizeLimit entries a search (0: no limit) */
	private static InMemoryDirectoryServer directory(int maxSizeLimit) throws Exception {
		InMemoryDirectoryServerConfig directoryConfig = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// With no schema, entries of objectClass user are accepted without any definitions.
		directoryConfig.setSchema(null);
		directoryConfig.setMaxSizeLimit(maxSizeLimit);
		// Port 0 takes a free port, read back through getListenPort.
		directoryConfig.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(directoryConfig);
		// The base entry exists before any client connects.
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.startListening();
		return directory;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls every 200 ms for up to 25 seconds, then checks once more, so a condition that is
		// never met fails the test with an assertion.
		long deadline = System.currentTimeMillis() + 25_000;
		while (!condition.call() && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
		}
		assertThat(condition.call()).isTrue();
	}

	@Test
	void enabledJobsAreScheduledHereAndDoTheirWork() throws Exception {
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		InMemoryDirectoryServer directory = directory(0);
		directory.add("dn: cn=John Doe,dc=example,dc=com", "objectClass: user", "sAMAccountName: jdoe", "displayName: John Doe",
				"mail: jdoe@example.com", "mobile: 5550102");
		List<String> sms = new CopyOnWriteArrayList<>();
		HttpServer smsGateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records each request body and answers 200 with no body (-1).
		smsGateway.createContext("/sms", exchange -> {
			sms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		smsGateway.start();
		File hrFile = File.createTempFile("hrms", ".csv");
		Files.writeString(hrFile.toPath(), "asmith, Alice Smith, alice.smith@example.com, 5550101\n");
		File reports = new File(new Sapphire().getWARFilePath() + "/PDF/");
		reports.mkdirs();
		File oldReport = new File(reports, "old.pdf");
		File newReport = new File(reports, "new.pdf");
		oldReport.createNewFile();
		newReport.createNewFile();
		// Backdated 4 hours while new.pdf is fresh, so the purge must delete old.pdf and keep
		// new.pdf.
		oldReport.setLastModified(System.currentTimeMillis() - 4 * 3_600_000L);
		try {
			// Keys are spelled as the scheduler reads them, e.g. UserIMportJobs; HRMS_SYNCH_TYPE 4
			// reads the HR file. A password last reset 27 days ago under a 30-day duration expires
			// in 3 days, inside NOTIFY_IN 5, so one expiry notice is expected.
			settings("UserIMportJobs", 1, "AutoReportTimer", 1, "GenericEmailNotificationSender", 1, "OfflineReportPurgeTimer", 1,
					"UserloginInfoPergeTimer", 1, "WirelessMessageSender", 1, "PasswordExpiryNotification", 1, "HRMSDataCollection", 1,
					"HRMS_SYNCH_TYPE", 4, "HRMS_INTEGRATION_TIMER", "0 0 1 * * ?", "HRMS_DATA_FILE", hrFile.getPath(),
					"SMTP_ADDRESS", "127.0.0.1", "SMTP_PORT", mail.getSmtp().getPort(), "FROM_ADDRESS", "itsm@example.com", "EMAIL_DOMAIN", "example.com",
					"SMS_GATEWAY_URL", "http://127.0.0.1:" + smsGateway.getAddress().getPort() + "/sms",
					"ENABLE_PASSWORD_EXPIRY_NOTIFICATION", 1, "NOTIFY_IN", 5, "PASSWORD_EXPIRY_DURATION", 30);
			// The report "Dropped" selects a column userdetails lacks, so it fails; "Users"
			// returns a value holding a comma and quotes plus a NULL, to exercise CSV quoting. One
			// login row is 91 days old and one current; the purge should keep one.
			sql("insert into domainmaster (DomainName, LdapURL, BaseDN, AccessID) values ('EXAMPLE', 'ldap://127.0.0.1:" + directory.getListenPort() + "', 'dc=example,dc=com', 2)",
					"insert into userdetails (UserName, PasswordResetTime) values ('asmith', now() - interval 27 day)",
					"insert into usermgmt_master (UserID, AccessID, FullName, EmailAddress) values (1, 1, 'A Smith', 'asmith@example.com')",
					"insert into autoreport_details (ReportName, ReportQuery, MailTo, IntervalMinutes, NextRunTime)"
							+ " values ('Dropped', 'select Gone from userdetails', 'asmith', 60, now() - interval 1 minute)",
					"insert into autoreport_details (ReportName, ReportQuery, MailTo, IntervalMinutes, NextRunTime)"
							+ " values ('Users', 'select UserName, ''Smith, \"A\"'' as Name, null as Note from userdetails where UserName = ''asmith''', 'asmith', 60, now() - interval 1 minute)",
					"insert into wireless_messages (MobileNo, Message) values ('5550101', 'Ticket 7 is yours')",
					"insert into userlogininfo (UserID, LoginTime) values (1, now() - interval 91 day), (1, now())");

			// Schedules the enabled timers for the tenant; the jobs then run on the scheduler's
			// threads.
			new QTimerScheduler(TENANT, servletContext).run();

			assertThat(ProductHealthScheduler.schduledEnabled).isTrue();
			// Some job names differ from their setting keys, e.g. PasswordExpiryNotification gives
			// PasswordExpiryNotificationSender; 900000 ms is 15 minutes and 30000 ms is 30
			// seconds.
			assertThat(scheduledJobs()).containsExactlyInAnyOrderEntriesOf(Map.of(
					"UserImportJob" + TENANT, "UserImportJob 0 0/2 * * * ?",
					"HRMSDataCollection" + TENANT, "HRMSDataCollection 0 0 1 * * ?",
					"AutoReportTimer" + TENANT, "AutoReportTimer 900000 ms",
					"GenericEmailNotificationSender" + TENANT, "GenericEmailNotificationSender 0 0/16 * * * ?",
					"OfflineReportPurgeTimer" + TENANT, "OfflineReportPurgeTimer 0 0 0/3 * * ?",
					"UserloginInfoPergeTimer" + TENANT, "UserloginInfoPergeTimer 0 0 0/3 * * ?",
					"WirelessMessageSender" + TENANT, "WirelessMessageSender 30000 ms",
					"PasswordExpiryNotificationSender" + TENANT, "PasswordExpiryNotificationSender 0 0 6 * * ?"));

			// the interval jobs fire by themselves, at the next 15-second boundary
			await(() -> sms.size() == 1 && !query("select ID from generic_email_notifications").isEmpty());
			// Sent form-encoded, with spaces as '+'.
			assertThat(sms).containsExactly("to=5550101&message=Ticket+7+is+yours");
			await(() -> query("select Status from wireless_messages").equals("1"));
			// Rows in insert order: the failing report keeps its past NextRunTime (0) and the one
			// that ran moves into the future (1).
			assertThat(query("select NextRunTime > now() from autoreport_details")).as("the failing report still due").isEqualTo("0;1");

			// asmith is updated from the file and keeps DomainID 0; jdoe is imported from the
			// directory with the domain's DomainID 1 and AccessID 2.
			fire("HRMSDataCollection");
			fire("UserImportJob");
			await(() -> query("select u.UserName, u.DomainID, m.AccessID, m.FullName, m.EmailAddress, m.CellNo from userdetails u"
					+ " join usermgmt_master m on m.UserID = u.UserID order by u.UserID")
					.equals("asmith|0|1|Alice Smith|alice.smith@example.com|5550101;jdoe|1|2|John Doe|jdoe@example.com|5550102"));
			fire("PasswordExpiryNotificationSender");
			// The report mail queued earlier plus one expiry notice.
			await(() -> query("select count(*) from generic_email_notifications").equals("2"));
			fire("GenericEmailNotificationSender");
			assertThat(mail.waitForIncomingEmail(25_000, 2)).isTrue();
			List<String> mails = new ArrayList<>();
			for (MimeMessage message : mail.getReceivedMessages()) {
				// Recipient, subject and body of each mail, with \r removed so line breaks compare
				// as \n.
				mails.add(message.getAllRecipients()[0] + " " + message.getSubject() + ": " + String.valueOf(message.getContent()).replace("\r", "").trim());
			}
			// The report arrives as CSV: header, then the comma-bearing value quoted with its
			// inner quotes doubled, and the NULL column empty. The expiry notice goes to the
			// address the HR import set.
			assertThat(mails).hasSize(2).contains("asmith@example.com Users: UserName,Name,Note\nasmith,\"Smith, \"\"A\"\"\",")
					.anyMatch(m -> m.startsWith("alice.smith@example.com Password expiry notification: Dear asmith, your password expires on "));
			// Every sent notification is marked Status 1.
			await(() -> query("select distinct Status from generic_email_notifications").equals("1"));
			fire("OfflineReportPurgeTimer");
			fire("UserloginInfoPergeTimer");
			// Both purges run asynchronously; waits until old.pdf is gone and only the current
			// login row is left.
			await(() -> !oldReport.exists() && query("select count(*) from userlogininfo").equals("1"));
			assertThat(newReport).exists();
		} finally {
			mail.stop();
			directory.shutDown(true);
			smsGateway.stop(0);
			hrFile.delete();
			newReport.delete();
		}
	}

	@Test
	void smsGatewayThatNeverAnswersDoesNotHoldTheJob() throws Exception {
		// Accepts connections into its backlog of 5 but never reads or answers, so the sender's
		// HTTP call gets no response.
		try (ServerSocket silentGateway = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			settings("SMS_GATEWAY_URL", "http://127.0.0.1:" + silentGateway.getLocalPort() + "/sms");
			sql("insert into wireless_messages (MobileNo, Message) values ('5550101', 'Ticket 7 is yours')");
			// Runs the job in another thread and fails the test if it takes longer than 20
			// seconds.
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> execute(new WirelessMessageSender()));
			// The unsent message stays at Status 0.
			assertThat(query("select Status from wireless_messages")).as("still queued").isEqualTo("0");
		}
	}

	@Test
	void userImportReadsADomainLargerThanTheDirectorysSearchLimitAfterADomainThatIsDown() throws Exception {
		// Each search returns at most 500 entries.
		InMemoryDirectoryServer directory = directory(500);
		try {
			// u0 to u500 is 501 entries, one more than a single search returns.
			for (int i = 0; i <= 500; i++) {
				directory.add("dn: cn=u" + i + ",dc=example,dc=com", "objectClass: user", "sAMAccountName: u" + i);
			}
			// The DOWN domain, on port 1 where nothing listens, is inserted first; the import must
			// still bring in all 501 users of the second domain.
			sql("insert into domainmaster (DomainName, LdapURL, BaseDN, AccessID) values ('DOWN', 'ldap://127.0.0.1:1', 'dc=down', 2),"
					+ " ('EXAMPLE', 'ldap://127.0.0.1:" + directory.getListenPort() + "', 'dc=example,dc=com', 2)");
			execute(new UserImportJob());
			assertThat(query("select count(*) from userdetails")).isEqualTo("501");
		} finally {
			directory.shutDown(true);
		}
	}

	@Test
	void hrmsSyncTypeThreeRunsTheDataBaseIntegrationEveryDefaultSevenDaysOnABadInterval() throws Exception {
		// "weekly" is not a cron expression; WirelessMessageSender 0 keeps that job out of the
		// schedule. HRMS_DB_URL points at the test database itself, where hr_employee is created.
		settings("HRMS_SYNCH_TYPE", 3, "HRMSDataCollection", 1, "HRMS_INTEGRATION_TIMER", "weekly", "WirelessMessageSender", 0,
				"HRMS_DB_URL", "jdbc:mysql://127.0.0.1:3306/" + TENANT + "?user=root&password=",
				"HRMS_DB_QUERY", "select Login, Name, Mail, Mobile from hr_employee");
		sql("create table hr_employee (Login varchar(50), Name varchar(50), Mail varchar(50), Mobile varchar(50))",
				"insert into hr_employee values ('asmith', 'Alice Smith', 'alice.smith@example.com', '5550101')",
				"insert into userdetails (UserName) values ('asmith')",
				"insert into usermgmt_master (UserID, AccessID, FullName) values (1, 1, 'A Smith')");

		new QTimerScheduler(TENANT, servletContext).run();

		// Sync type 3 schedules HRMSDataBaseIntegration under the HRMSDataCollection name, and the
		// bad interval falls back to 604800000 ms, which is 7 × 24 × 3600 × 1000, seven days.
		assertThat(scheduledJobs()).containsExactly(Map.entry("HRMSDataCollection" + TENANT, "HRMSDataBaseIntegration 604800000 ms"));
		// The sync type is stored on the servlet context as an Integer under tenant +
		// "_HRMS_SYNCH_TYPE".
		assertThat(servletContext.getAttribute(TENANT + "_HRMS_SYNCH_TYPE")).isEqualTo(3);
		fire("HRMSDataCollection");
		await(() -> query("select FullName, EmailAddress, CellNo from usermgmt_master").equals("Alice Smith|alice.smith@example.com|5550101"));
	}

	@Test
	void timersRunHereUnlessTheEnabledServerIsAnotherHost() throws Exception {
		settings("UserIMportJobs", 1, "WirelessMessageSender", 1);
		QTimerScheduler timers = new QTimerScheduler(TENANT, servletContext);
		// With no server rows the timers start on this host (1).
		assertThat(timers.getTimersStart()).isEqualTo(1);

		sql("insert into saasmodel_serverdetails values ('http://itsm-host2:8080', 0), ('http://127.0.0.1:8080/', 1)");
		assertThat(timers.getTimersStart()).isEqualTo(1);

		// 1 - flag swaps both flags, so only the other host is enabled and getTimersStart returns
		// 0.
		sql("update saasmodel_serverdetails set timers_Enable = 1 - timers_Enable");
		assertThat(timers.getTimersStart()).isEqualTo(0);
		// With timers off on this host, run schedules nothing and leaves the product health flag
		// false.
		timers.run();
		assertThat(ProductHealthScheduler.schduledEnabled).isFalse();
		assertThat(scheduledJobs()).isEmpty();
	}
}
