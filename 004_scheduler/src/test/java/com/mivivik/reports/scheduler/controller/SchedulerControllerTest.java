/*
 * Runs the scheduler's REST endpoints end to end on a random port. A JDK HttpServer on a free port
 * receives the callbacks that fired jobs send. Each test schedules jobs with POST /schedule using
 * a callback URL that carries the report id, then checks listing, details, update, removal, report
 * lookup or tenant routing. After each test, removeJobs deletes every job listed for tenant "ims",
 * so no test sees another's jobs. A second tenant database is rebuilt by Flyway once before all
 * tests, and two tests check fire times with CronExpressionGenerator and DateFormater directly,
 * without the server.
 */
package com.mivivik.reports.scheduler.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.mivivik.reports.scheduler.config.MultitenantConfig;
import com.mivivik.reports.scheduler.model.JobInfo;
import com.mivivik.reports.scheduler.utils.CronExpressionGenerator;
import com.mivivik.reports.scheduler.utils.DateFormater;
import com.sun.net.httpserver.HttpServer;
import com.zaxxer.hikari.HikariDataSource;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.flywaydb.core.Flyway;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.CronExpression;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/** The scheduler's jobs through its controller, against the local MariaDB. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
		"spring.datasource.url=jdbc:mysql://127.0.0.1:3306/ar_scheduler_test?createDatabaseIfNotExist=true")
class SchedulerControllerTest {

	/**
	 * Database of tenant "t2", apart from the main test database; createDatabaseIfNotExist makes
	 * the MySQL driver create it on first connect.
	 */
	private static final String TENANT_URL = "jdbc:mysql://127.0.0.1:3306/ar_scheduler_test_t2?createDatabaseIfNotExist=true";

	@Autowired
	private TestRestTemplate rest;
	@Autowired
	private ApplicationContext context;
	@Autowired
	private MultitenantConfig tenantConfig;
	@Value("${spring.datasource.username}")
	private String username;
	@Value("${spring.datasource.password}")
	private String password;

	private HttpServer callbackServer;
	/**
	 * A concurrent list, because the server's handler thread adds to it while the test thread
	 * polls its size.
	 */
	private final List<String> callbacks = new CopyOnWriteArrayList<>();

	/** A second tenant's database, made anew by Flyway's own migrate: its history has no baseline row. */
	@BeforeAll
	static void migrateTenantDatabase() {
		Flyway flyway = Flyway.configure().dataSource(TENANT_URL, "root", "").load();
		// Cleaning first makes every run migrate from an empty schema, whatever earlier runs left
		// there.
		flyway.clean();
		flyway.migrate();
	}

	@BeforeEach
	void serveCallbacks() throws Exception {
		// Port 0 takes any free port; schedule reads it back to build the callback URL.
		callbackServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		callbackServer.createContext("/run", exchange -> {
			// Only the query is kept. The tests expect the scheduler to complete it as
			// "reportId=1&jobId=<id>&tenant_id=ims".
			callbacks.add(exchange.getRequestURI().getQuery());
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		callbackServer.start();
	}

	@AfterEach
	void removeJobs() {
		// Joins the listed ids with commas, for example "12,13", as DELETE /schedule?ids= takes
		// them; only jobs of "ims" are listed.
		String ids = listJobs().stream().map(j -> String.valueOf(j.getJobId())).collect(Collectors.joining(","));
		// Skips the request when there is nothing to remove, so no call is made with an empty ids
		// list.
		if (!ids.isEmpty()) {
			rest.delete("/schedule?ids=" + ids + "&tenant_id=ims");
		}
		callbackServer.stop(0);
	}

	private JobInfo schedule(String start, String repeat, long reportId) {
		return schedule(start, repeat, reportId, "ims");
	}

	private JobInfo schedule(String start, String repeat, long reportId, String tenant) {
		// The URL ends in "jobId=" so that the id the scheduler appends completes it. "Report<id>"
		// and "7" come back as the scheduler name's prefix, for example "Report3-7-".
		JobInfo job = new JobInfo(start, "", repeat, "7", "Report" + reportId, false,
				"http://127.0.0.1:" + callbackServer.getAddress().getPort() + "/run?reportId=" + reportId + "&jobId=",
				null, null);
		// The answer is the saved job with its assigned id, which later calls use.
		return rest.postForObject("/schedule?tenant_id=" + tenant, job, JobInfo.class);
	}

	private List<JobInfo> listJobs() {
		return List.of(rest.getForObject("/schedule?tenant_id=ims", JobInfo[].class));
	}

	private static String minutesFromNow(int minutes) {
		// Seconds are cut off, so one minute ahead may be under a minute away: at 10:00:45 it
		// gives "10:01", 15 s later.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60_000L));
	}

	@Test
	void scheduledJobsFireOnceAtTheirTimeAndCallBack() throws Exception {
		JobInfo first = schedule(minutesFromNow(1), "Daily", 1);
		JobInfo second = schedule(minutesFromNow(1), "Daily", 2);

		// Waits up to 90 s for both callbacks, checking every half second.
		long deadline = System.currentTimeMillis() + 90_000;
		while (callbacks.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(500);
		}
		// The extra 3 s lets a second firing of either job arrive, so containsExactlyInAnyOrder
		// also proves each fired once.
		Thread.sleep(3000);
		assertThat(callbacks).containsExactlyInAnyOrder(
				"reportId=1&jobId=" + first.getJobId() + "&tenant_id=ims",
				"reportId=2&jobId=" + second.getJobId() + "&tenant_id=ims");
	}

	@Test
	void scheduledJobIsListedWithItsQuartzDetails() {
		JobInfo job = schedule("2030-01-01 10:15", "Hourly|2", 3);

		assertThat(job.getSchedulerName()).startsWith("Report3-7-");
		assertThat(listJobs()).extracting(JobInfo::getJobId).containsExactly(job.getJobId());
		JobInfo details = rest.getForObject("/schedule/" + job.getJobId() + "?tenant_id=ims", JobInfo.class);
		assertThat(details.getJobGroup()).startsWith("Hourly-");
		assertThat(details.getTriggerType()).isEqualTo("CRON");
		// The start lies in the future, so the first firing is the start itself; no firing yet
		// leaves the previous time null.
		assertThat(details.getNextFireTime()).isEqualTo("2030-01-01 10:15");
		assertThat(details.getPreviousFireTime()).isNull();
	}

	private static List<String> fireTimes(String start, String period, String value, int count) throws Exception {
		DateFormater formater = new DateFormater();
		Date time = formater.formatDate(start);
		CronExpression cron = new CronExpression(new CronExpressionGenerator(time).cronExpression(period, value));
		List<String> times = new ArrayList<>();
		// getNextValidTimeAfter returns only times strictly later, so stepping back 1 ms lets the
		// start itself be the first fire time.
		time = new Date(time.getTime() - 1);
		while (times.size() < count) {
			time = cron.getNextValidTimeAfter(time);
			times.add(formater.convertToDate(time.getTime()));
		}
		return times;
	}

	@Test
	void hourlyAndQuarterlyRepeatFromTheirStart() throws Exception {
		// After 23:14 comes 02:14: the three-hour step runs on across midnight instead of starting
		// again at 08:14 each day.
		assertThat(fireTimes("2026-12-18 08:14", "Hourly", "3", 8)).containsExactly("2026-12-18 08:14",
				"2026-12-18 11:14", "2026-12-18 14:14", "2026-12-18 17:14", "2026-12-18 20:14", "2026-12-18 23:14",
				"2026-12-19 02:14", "2026-12-19 05:14");
		// Quarterly keeps day 18 and 08:30, moving three months per firing into the next year.
		assertThat(fireTimes("2026-12-18 08:30", "Quarterly", "", 3)).containsExactly("2026-12-18 08:30",
				"2027-03-18 08:30", "2027-06-18 08:30");
	}

	@Test
	void eachGeneratorKeepsItsOwnStartTime() {
		DateFormater formater = new DateFormater();
		CronExpressionGenerator first = new CronExpressionGenerator(formater.formatDate("2026-12-18 08:14"));
		// A second generator with another start is made and dropped; the first must still give its
		// own minute and hour, so no start time is shared between instances.
		new CronExpressionGenerator(formater.formatDate("2027-03-01 17:40"));
		// Quartz's seven fields: second 0, minute 14, hour 8, every day from day 1, any month, any
		// weekday, any year.
		assertThat(first.cronExpression("Daily", "")).isEqualTo("0 14 8 1/1 * ? *");
	}

	@Test
	void updatedJobRunsOnItsNewSchedule() {
		JobInfo job = schedule("2030-01-01 10:15", "Daily", 4);
		JobInfo edit = new JobInfo("2030-02-04 08:00", "", "Weekly|WED", "7", "Report4", true,
				job.getCallBackUrl(), null, null);
		// Reusing the job's id makes the PUT change that job, not add one.
		edit.setJobId(job.getJobId());

		rest.put("/schedule?tenant_id=ims", edit);

		JobInfo details = rest.getForObject("/schedule/" + job.getJobId() + "?tenant_id=ims", JobInfo.class);
		assertThat(details.getRepeat()).isEqualTo("Weekly|WED");
		// The group is the period before "|" plus the job id.
		assertThat(details.getJobGroup()).isEqualTo("Weekly-" + job.getJobId());
		// 2030-02-04 is a Monday, so the first Wednesday at 08:00 from then is 2030-02-06.
		assertThat(details.getNextFireTime()).isEqualTo("2030-02-06 08:00");
	}

	@Test
	void reportReferenceIsFoundOnlyForAScheduledReport() {
		schedule("2030-01-01 10:15", "Monthly", 5);

		assertThat(rest.getForObject("/rprtRefInscheduler?id=5&tenant_id=ims", String.class)).contains("Reference");
		// With no job for report 50, the answer has no body and comes back null.
		assertThat(rest.getForObject("/rprtRefInscheduler?id=50&tenant_id=ims", String.class)).isNull();
	}

	@Test
	void removedJobIsGoneWithItsTrigger() {
		JobInfo job = schedule("2030-01-01 10:15", "BiWeekly", 6);

		String answer = rest.exchange("/schedule?ids=" + job.getJobId() + "&tenant_id=ims", HttpMethod.DELETE,
				HttpEntity.EMPTY, String.class).getBody();

		assertThat(answer).isEqualTo("Schedule removed successfully");
		assertThat(listJobs()).isEmpty();
		// Removing the job also ends the report's reference, so the lookup is empty again.
		assertThat(rest.getForObject("/rprtRefInscheduler?id=6&tenant_id=ims", String.class)).isNull();
	}

	@Test
	void eachTenantsJobsStayWithItsOwnScheduler() throws Exception {
		// Registers t2 at run time with the same credentials as the main datasource.
		tenantConfig.addTenant("t2", TENANT_URL, username, password);
		schedule("2030-01-01 10:15", "Daily", 7);
		JobInfo other = schedule("2030-01-01 10:15", "Daily", 8, "t2");
		// A job on "ims" made after the t2 job must still have correct details, so scheduling for
		// t2 left the "ims" scheduler as it was.
		JobInfo later = schedule("2030-01-01 10:15", "Daily", 9);
		assertThat(rest.getForObject("/schedule/" + later.getJobId() + "?tenant_id=ims", JobInfo.class)
				.getNextFireTime()).isEqualTo("2030-01-01 10:15");

		JobInfo edit = new JobInfo("2030-02-04 08:00", "", "Weekly|WED", "7", "Report8", true,
				other.getCallBackUrl(), null, null);
		edit.setJobId(other.getJobId());
		rest.put("/schedule?tenant_id=t2", edit);
		assertThat(rest.getForObject("/schedule/" + other.getJobId() + "?tenant_id=t2", JobInfo.class)
				.getNextFireTime()).isEqualTo("2030-02-06 08:00");

		rest.delete("/schedule?ids=" + other.getJobId() + "&tenant_id=t2");
		// Counts t2's own QRTZ_TRIGGERS: zero means the delete reached t2's database and removed
		// the trigger there too.
		assertThat(new JdbcTemplate(tenantConfig.getCurrentDataSource("t2"))
				.queryForObject("select count(*) from QRTZ_TRIGGERS", Integer.class)).isZero();
	}

	/** The service starts again on a database whose migrations Flyway applied without a baseline. */
	@Test
	void migrationsStartOnADatabaseThatFlywayMigrated() {
		// createBean makes a new, autowired MultitenantConfig outside the context; pointing
		// connectionUrl at the tenant database makes flyway() run against a history with no
		// baseline row.
		MultitenantConfig restart = context.getAutowireCapableBeanFactory().createBean(MultitenantConfig.class);
		ReflectionTestUtils.setField(restart, "connectionUrl", TENANT_URL);
		// Version 3 must be current, so the migrations are accepted as applied there.
		assertThat(restart.flyway().info().current().getVersion().getVersion()).isEqualTo("3");
		((HikariDataSource) restart.getCurrentDataSource(MultitenantConfig.DEFAULT_TENANT)).close();
	}

	@Test
	void unknownTenantIsRefused() {
		// A tenant id never registered is answered with 400.
		assertThat(rest.getForEntity("/schedule?tenant_id=nosuch", String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
	}
}
