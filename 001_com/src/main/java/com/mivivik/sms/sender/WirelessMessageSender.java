/*
 * Each run works for one tenant, named in the merged job data, over its own JDBC connection. A row
 * is marked sent only after send returns, so any IOException (refusal, timeout, bad URL) leaves it
 * at Status 0 for the next run. A SQL error ends the whole run as a JobExecutionException.
 */
package com.mivivik.sms.sender;

import IMSPackage.connection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sapphire.servicedesk.utils.GetData;
import sapphire.ui.QTimerScheduler;

/**
 * Timer job: sends the SMS messages queued in wireless_messages (Status 0) to the SMS gateway of the setting
 * SMS_GATEWAY_URL (an HTTP POST of the form fields "to" and "message") and marks each one sent (Status 1).
 * A message the gateway refuses stays queued.
 */
public class WirelessMessageSender implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB);
				PreparedStatement pending = conn.prepareStatement("select ID, MobileNo, Message from wireless_messages where Status = 0");
				PreparedStatement sent = conn.prepareStatement("update wireless_messages set Status = 1, SentTime = now() where ID = ?")) {
			// The gateway is read once per run, before the loop, so every message of this run goes
			// to the same gateway.
			String gateway = GetData.getSettingValue(conn, "SMS_GATEWAY_URL");
			try (ResultSet rs = pending.executeQuery()) {
				while (rs.next()) {
					try {
						send(gateway, rs.getString(2), rs.getString(3));
						sent.setInt(1, rs.getInt(1));
						sent.executeUpdate();
					} catch (IOException e) {
						logger.error("WirelessMessageSender: message " + rs.getInt(1) + " of tenant " + tenantDB + " not sent " + e.getMessage(), e);
					}
				}
			}
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}

	private static void send(String gateway, String mobileNo, String message) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(gateway).openConnection();
		// Each blocking step is limited to 10 s, so a stalled gateway turns into an IOException
		// for that message instead of hanging the job.
		http.setConnectTimeout(10_000);
		http.setReadTimeout(10_000);
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = http.getOutputStream()) {
			// Builds the form body. For example, mobile +123 and message "Hello there" become
			// to=%2B123&message=Hello+there, because URLEncoder turns + into %2B and spaces into
			// +.
			out.write(("to=" + URLEncoder.encode(mobileNo, StandardCharsets.UTF_8) + "&message=" + URLEncoder.encode(message, StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code completes the request. Any 2xx passes (204 / 100 = 2), while
		// codes such as 302 or 500 throw.
		int status = http.getResponseCode();
		http.disconnect();
		if (status / 100 != 2) {
			throw new IOException("SMS gateway answered " + status);
		}
	}
}
