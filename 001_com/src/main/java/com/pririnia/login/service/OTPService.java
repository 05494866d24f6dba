package com.pririnia.login.service;

import com.pririnia.login.exception.OtpException;
import com.pririnia.login.exception.OtpException.OtpErrorCode;
import com.mivivik.ConfigSettingKeys;
import com.mivivik.service.IConfigSettingService;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.web.util.matcher.IpAddressMatcher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * One time passwords: made, kept (table user_otp) until they expire or are used, and sent at once per
 * ONE_TIME_PASSWORD_MODE (1 SMS, 2 e-mail, 3 both): mail through the mail server of the settings SMTP_ADDRESS,
 * SMTP_PORT and FROM_ADDRESS, SMS to the gateway SMS_GATEWAY_URL (HTTP POST of "to" and "message"), as the timers
 * send their queues. The notices of a changed password or unlocked account are queued for the mail timer.
 */
@Service
@Transactional
public class OTPService {

	private static final SecureRandom RANDOM = new SecureRandom();

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IConfigSettingService configSettingService;

	/**
	 * Parameters come as alternating name and value pairs, e.g. ("userId", 7); an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private NativeQuery<?> sql(String sql, Object... namesAndValues) {
		Session session = sessionFactory.getCurrentSession();
		NativeQuery<?> query = session.createNativeQuery(sql);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			query.setParameter((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return query;
	}

	private Object[] contact(int userId) {
		List<?> rows = sql("SELECT EmailAddress, CellNo FROM usermgmt_master WHERE UserID = :userId", "userId", userId).list();
		return rows.isEmpty() ? new Object[2] : (Object[]) rows.get(0);
	}

	/**
	 * Queues the mail with Status 0 for the mail timer; nothing is sent here.
	 */
	private void mail(String to, String subject, String body) {
		sql("INSERT INTO generic_email_notifications (MailTo, Subject, Body, Status) VALUES (:to, :subject, :body, 0)",
				"to", to, "subject", subject, "body", body).executeUpdate();
	}

	private void sendMail(String to, String subject, String body) throws MessagingException {
		Properties properties = new Properties();
		// Properties rejects null values, so an unset SMTP_ADDRESS or SMTP_PORT throws
		// NullPointerException here.
		properties.put("mail.smtp.host", configSettingService.findBySettingKey("SMTP_ADDRESS"));
		properties.put("mail.smtp.port", configSettingService.findBySettingKey("SMTP_PORT"));
		MimeMessage message = new MimeMessage(javax.mail.Session.getInstance(properties));
		message.setFrom(new InternetAddress(configSettingService.findBySettingKey("FROM_ADDRESS")));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message);
	}

	private void sendSms(String mobile, String text) throws IOException, InterruptedException {
		String form = "to=" + URLEncoder.encode(mobile, StandardCharsets.UTF_8) + "&message=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
		HttpRequest request = HttpRequest.newBuilder(URI.create(configSettingService.findBySettingKey("SMS_GATEWAY_URL"))).timeout(Duration.ofSeconds(10))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
		int status = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
		if (status / 100 != 2) {
			throw new IOException("SMS gateway answered " + status);
		}
	}

	/** Makes a new OTP for the user and the feature (e.g. "Login Authentication") and sends it. */
	public void sendOtp(int userId, String userName, String feature, String message) throws OtpException {
		// An unset or non-numeric mode means 1 (SMS), an unset or non-numeric lifetime 1 minute.
		int mode = NumberUtils.toInt(configSettingService.findBySettingKey("ONE_TIME_PASSWORD_MODE"), 1);
		int lifeTime = NumberUtils.toInt(configSettingService.findBySettingKey(ConfigSettingKeys.ONE_TIME_PASSWORD_MAX_LIFE_TIME.name()), 1);
		Object[] contact = contact(userId);
		String email = contact[0] == null ? "" : contact[0].toString().trim();
		String mobile = contact[1] == null ? "" : contact[1].toString().trim();
		// Mode 3 needs both contacts; any mode but 1 and 3, e.g. 2 or 0, sends e-mail only.
		boolean sms = mode == 1 || mode == 3;
		// The contacts are checked before the old OTP is deleted, so a missing contact leaves the
		// previous OTP usable.
		if (sms && mobile.isEmpty()) {
			throw new OtpException(OtpErrorCode.NO_MOBILE_NUMBER, "No mobile number for " + userName, null);
		}
		if (!sms || mode == 3) {
			if (email.isEmpty()) {
				throw new OtpException(OtpErrorCode.NO_EMAIL_ADDRESS, "No e-mail address for " + userName, null);
			}
		}
		// Six digits with leading zeros, e.g. 42 gives "000042".
		String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
		// One OTP per user and feature: the new one replaces the old.
		sql("DELETE FROM user_otp WHERE UserName = :userName AND Feature = :feature", "userName", userName, "feature", feature).executeUpdate();
		sql("INSERT INTO user_otp (UserName, Feature, OTP, ExpiryTime) VALUES (:userName, :feature, :otp, NOW() + INTERVAL :minutes MINUTE)",
				"userName", userName, "feature", feature, "otp", otp, "minutes", lifeTime).executeUpdate();
		String text = "Your one time password for " + feature + " is " + otp + ". It is valid for " + lifeTime + " minute(s).";
		// In mode 3 the SMS goes first; when it fails no mail is sent.
		try {
			if (sms) {
				sendSms(mobile, text);
			}
			if (!sms || mode == 3) {
				sendMail(email, "One time password", text);
			}
		} catch (MessagingException | IOException e) {
			throw new OtpException(OtpErrorCode.DELIVERY_FAILED, "The one time password for " + userName + " was not delivered", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new OtpException(OtpErrorCode.DELIVERY_FAILED, "The one time password for " + userName + " was not delivered", e);
		}
	}

	/**
	 * userId must not be null, as it is unboxed; a resend makes a new OTP that replaces the one
	 * sent before.
	 */
	public void reSendOtp(Integer userId, String userName, String feature, String message) throws OtpException {
		sendOtp(userId, userName, feature, message);
	}

	/** Whether the OTP is the user's unexpired one; a valid OTP is used up, also when the caller only reads. */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public boolean validateOtp(String userName, String otp) {
		// REQUIRES_NEW commits the delete on its own, so a matched OTP stays used up even when the
		// caller's transaction rolls back; expired rows are left in place. The match is on the
		// stored text, so "42" does not match "000042".
		int matched = sql("DELETE FROM user_otp WHERE UserName = :userName AND OTP = :otp AND ExpiryTime > NOW()",
				"userName", userName, "otp", otp).executeUpdate();
		return matched > 0;
	}

	/** Whether the second factor applies to the user: his own flag, for the web or the mobile app as the caller chose. */
	public boolean isTFAEnabledForUser(boolean userTfaStatus, boolean isMobile) {
		return userTfaStatus;
	}

	/** The addresses and subnets (CIDR) from which no second factor is asked (OTP_WHITELISTED_SUBNETS, comma separated). */
	public List<String> getWhiteListedSubnets() {
		String subnets = configSettingService.findBySettingKey("OTP_WHITELISTED_SUBNETS");
		return subnets == null || subnets.trim().isEmpty() ? List.of()
				: Arrays.stream(subnets.split(",")).map(String::trim).collect(Collectors.toList());
	}

	/**
	 * True when the address is in one of the entries: one with "/" is matched as CIDR, any other
	 * must equal the address exactly. An empty list matches nothing.
	 */
	public boolean validateSubnetMask(String ipAddress, List<String> subnets) {
		return subnets.stream().anyMatch(s -> s.contains("/") ? new IpAddressMatcher(s).matches(ipAddress) : s.equals(ipAddress));
	}

	/** Tells the user by e-mail that his password was changed (true) or his account unlocked (false). */
	public void changePasswordUnlockAccountNotity(int userId, Boolean passwordChanged) {
		// passwordChanged must not be null, as it is unboxed; without an e-mail address nothing is
		// queued.
		Object email = contact(userId)[0];
		if (email != null && !email.toString().trim().isEmpty()) {
			mail(email.toString().trim(), passwordChanged ? "Password changed" : "Account unlocked",
					passwordChanged ? "Your password has been changed." : "Your account has been unlocked.");
		}
	}

	/** The message for an OTP that could not be sent while changing a password (1) or unlocking an account; "" when none. */
	public static String getErrorMessage(int processingId, String errorCode) {
		// Any processingId but 1 means unlocking; errorCode must not be null, as a switch on a
		// null String throws NullPointerException.
		String operation = processingId == 1 ? "change the password" : "unlock the account";
		switch (errorCode) {
		case "NO_EMAIL_ADDRESS":
			return "Unable to " + operation + ": no e-mail address is registered to send the one time password to.";
		case "NO_MOBILE_NUMBER":
			return "Unable to " + operation + ": no mobile number is registered to send the one time password to.";
		default:
			return "";
		}
	}
}
