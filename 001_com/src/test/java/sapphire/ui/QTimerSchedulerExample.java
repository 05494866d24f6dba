package sapphire.ui;

import IMSPackage.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockServletContext;

/**
 * Example: the timers of the tenant ims_timer. Makes its database anew on the local MariaDB from the ims schema and
 * the example settings (timers_example.sql), runs QTimerScheduler for it and prints the scheduled jobs; they run
 * until the process is stopped.
 */
public final class QTimerSchedulerExample {

	private QTimerSchedulerExample() {
	}

	public static void main(String[] args) throws Exception {
		String tenant = "ims_timer";
		// This logs in as root with an empty password on the local MariaDB at port 3306.
		try (Connection server = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", ""); Statement st = server.createStatement()) {
			// Any existing database of the tenant is dropped with all its data.
			st.execute("drop database if exists " + tenant);
			st.execute("create database " + tenant);
		}
		try (Connection db = new connection().getConnection(tenant)) {
			// The schema must be loaded before the example settings that fill its tables.
			ScriptUtils.executeSqlScript(db, new ClassPathResource("db/ims_schema.sql"));
			ScriptUtils.executeSqlScript(db, new ClassPathResource("timers_example.sql"));
		}
		runTimers(tenant);
	}

	/** Runs the timers of a tenant on this host (the tenant's database also the default one) and prints its jobs. */
	public static void runTimers(String tenant) throws Exception {
		// putIfAbsent lets values given on the command line win over these.
		System.getProperties().putIfAbsent("org.quartz.scheduler.skipUpdateCheck", "true");
		System.getProperties().putIfAbsent("sapphire.timers.ipProbeAddress", "127.0.0.1");
		System.getProperties().putIfAbsent("ims.db.default", tenant);
		new QTimerScheduler(tenant, new MockServletContext()).run();
		// The factory returns the same default scheduler that QTimerScheduler filled.
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		for (String group : scheduler.getJobGroupNames()) {
			for (String name : scheduler.getJobNames(group)) {
				// Only the first trigger of a job is shown, and a job without one throws.
				System.out.println("scheduled " + name + ", next run " + scheduler.getTriggersOfJob(name, group)[0].getNextFireTime());
			}
		}
	}
}
