/*
 * Drives the second half of the example: sign-in with a second factor, OTP resend and check, then
 * the forgot-password and unlock-account steps, against a mail server and directory started in
 * this process. run starts the servers, loads the recovery data that points at their ports, then
 * hands over to jobs, which prints what each LoginService call returns. The static fields hold the
 * servlet context, the current mock session and the mail server that the helpers share. newSession
 * swaps the session that request attaches, so a new session must be made before the requests meant
 * to use it. Several steps rewrite configSettings rows directly, so each later section runs under
 * the mode left by the one before.
 */
package com.pririnia.login.example;

import com.icegreen.greenmail.util.GreenMail;
import com.pririnia.login.model.ForgotPasswordModel;
import com.pririnia.login.service.LoginService;
import com.pririnia.security.CustomAuthenticationUser;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import sapphire.reports.CaptchaServiceSingleton;

/**
 * Part of LoginServiceExample: sign-in completion and the two-factor gate, OTP, forgot password and unlock account
 * on the users of login-recovery-data.sql. The mail server (GreenMail) and the directory (in-memory, with the users
 * of stubs/src/main/resources/directory.ldif) run in this process; the SMS gateway stand-in (stubs SmsGatewayStub)
 * is expected on 127.0.0.1:8096, and the cloud connector stand-in (stubs CloudConnectorStub), through which cdoe's
 * directory is reached, on 127.0.0.1:8098.
 */
final class LoginRecoveryExample {

	private static ServletContext servletContext;

	private static MockHttpSession session;

	private static GreenMail mail;

	private LoginRecoveryExample() {
	}

	static void run(ApplicationContext context, ServletContext webApplication, String tenant) throws Exception {
		// Stored first, because request and newSession read this field.
		servletContext = webApplication;
		mail = LoginRecoverySetup.startMailServer();
		InMemoryDirectoryServer directory = LoginRecoverySetup.startDirectory();
		try {
			Path ldif = Paths.get("stubs/src/main/resources/directory.ldif");
			// The LDIF path is relative to the working directory; if it is not there, the same
			// path one directory up is tried, so the example runs from either the module or its
			// parent.
			directory.importFromLDIF(true, (Files.exists(ldif) ? ldif : Paths.get("..").resolve(ldif)).toString());
			// Gives John Doe a lockoutTime, so the unlock steps later have a locked directory
			// entry to clear.
			directory.modify("dn: cn=John Doe,dc=example,dc=com", "changetype: modify", "replace: lockoutTime", "lockoutTime: 133500000000000000");
			// Both servers listen on port 0, so their real ports are known only now, and the data
			// that points the product at them must be loaded after they start.
			LoginRecoverySetup.prepareRecoveryData(tenant, mail.getSmtp().getPort(), directory.getListenPort());
			jobs(context.getBean(LoginService.class), context, tenant, directory);
		} finally {
			mail.stop();
			directory.shutDown(true);
		}
	}

	/**
	 * Parameters come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
	 * the last name. Each request carries the current session, so every step sees what the earlier
	 * steps left in it.
	 */
	private static MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/sapphire/LoginPage.do");
		request.setContextPath("/sapphire");
		request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0 Safari/537.36");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private static void newSession(String tenant) {
		session = new MockHttpSession(servletContext);
		// The tenant is stored under the key TELANTNAME, spelled as it stands.
		session.setAttribute("TELANTNAME", tenant);
	}

	private static CustomAuthenticationUser user(int userId, String userName) {
		// Builds a user with an empty password and no authorities.
		return new CustomAuthenticationUser(userName, "", Collections.emptyList(), userId, "/opt/sapphire");
	}

	private static String signIn(LoginService loginService, ApplicationContext context, CustomAuthenticationUser user) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A fresh response per call, so the redirected URL returned is only the one this sign-in
		// set, or null if none was set.
		loginService.successAuthenticationHandler(context, new SimpleUrlAuthenticationSuccessHandler("/home.do"),
				new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()), request(), response);
		return response.getRedirectedUrl();
	}

	/** the last mail's recipient and text, and its one time password */
	private static String lastMail() throws Exception {
		// Throws ArrayIndexOutOfBoundsException when no mail has arrived, so it is called only
		// after a step that sends one.
		MimeMessage[] messages = mail.getReceivedMessages();
		MimeMessage last = messages[messages.length - 1];
		String text = String.valueOf(last.getContent()).trim();
		System.out.println("    mail to " + last.getAllRecipients()[0] + ": " + text);
		// Takes the six digits that follow "is " and end with a full stop; for example, "... is
		// 482913." gives 482913. With no match the empty string is returned, and passing it on
		// makes the next check fail.
		Matcher otp = Pattern.compile("is (\\d{6})\\.").matcher(text);
		return otp.find() ? otp.group(1) : "";
	}

	private static void sql(ApplicationContext context, String update) throws SQLException {
		// Uses the context's DataSource, the same database LoginService reads, and closes the
		// connection after the one statement.
		try (Connection db = context.getBean(DataSource.class).getConnection(); Statement st = db.createStatement()) {
			st.executeUpdate(update);
		}
	}

	private static JSONObject step(LoginService loginService, String... params) {
		JSONObject json = new JSONObject();
		loginService.validateChangePasswordAndUnlockAccountData(json, request(params), session);
		// params[1] is the subReqID value, because every caller passes subReqID as the first pair.
		System.out.println("  step subReqID=" + params[1] + ": " + json);
		return json;
	}

	private static void jobs(LoginService loginService, ApplicationContext context, String tenant, InMemoryDirectoryServer directory) throws Exception {
		System.out.println("== 6. Sign-in completion and the two-factor gate (OTP by mail, ONE_TIME_PASSWORD_MODE 2)");
		newSession(tenant);
		System.out.println("  jsmith, no second factor: redirected to " + signIn(loginService, context, user(1, "jsmith")));
		System.out.println("  getCustomAuthenticationUser: " + loginService.getCustomAuthenticationUser().getUsername());
		CustomAuthenticationUser priya = user(11, "priya");
		// With tfauthStatus on, priya takes the second-factor path, which mails the OTP that
		// lastMail reads next.
		priya.setTfauthStatus(true);
		System.out.println("  priya, second factor on: redirected to " + signIn(loginService, context, priya));
		String otp = lastMail();
		JSONObject valid = new JSONObject();
		// The same JSONObject is filled before and after the OTP is validated, so the two prints
		// show what the validation changes.
		loginService.checkUserIsValid(valid);
		System.out.println("  checkUserIsValid before the OTP: " + valid);
		priya.setOtpValidate(loginService.validateOTP("priya", otp));
		loginService.checkUserIsValid(valid);
		System.out.println("  validateOTP(priya, " + otp + "): " + priya.isOtpValidate() + "; checkUserIsValid: " + valid);
		sql(context, "UPDATE configSettings SET SettingValue = '4' WHERE SettingKey = 'ONE_TIME_PASSWORD_MODE'");
		// A fresh user object, so the OTP flags set on the previous priya object do not carry over
		// into the TOTP check.
		CustomAuthenticationUser totp = user(11, "priya");
		loginService.checkAndUpdateIfTotpRegistered(totp);
		System.out.println("  ONE_TIME_PASSWORD_MODE 4, priya has no time-based code: isRegisterOtp " + totp.isRegisterOtp()
				+ ", redirected to " + signIn(loginService, context, totp));
		MockHttpServletRequest from = request();
		// One address lies outside and one inside the allow list that the print line gives. A true
		// result from validatePortalAccess is printed as refused.
		for (String address : new String[] { "192.168.1.20", "10.20.3.4" }) {
			from.setRemoteAddr(address);
			System.out.println("  validatePortalAccess from " + address + " (allowed: 10.20.0.0/16, 192.168.7.7): "
					+ (loginService.validatePortalAccess(from, "priya") ? "refused" : "allowed"));
		}
		System.out.println("  getUsernameByConfiguredParameter(1, priya@example.com): " + loginService.getUsernameByConfiguredParameter("1", "priya@example.com"));

		System.out.println("== 7. OTP by SMS and mail (ONE_TIME_PASSWORD_MODE 3): resend (limit ONE_TIME_PASSWORD_RESEND_COUNT 2) and check");
		sql(context, "UPDATE configSettings SET SettingValue = '3' WHERE SettingKey = 'ONE_TIME_PASSWORD_MODE'");
		newSession(tenant);
		// Three resends against a limit of 2, so the third call shows what is returned past the
		// limit. The session is new, so any resend state kept in it starts empty.
		for (int i = 1; i <= 3; i++) {
			System.out.println("  otpResendAction(2, 11, priya) #" + i + ": " + loginService.otpResendAction(2, 11, "priya", "", session));
		}
		otp = lastMail();
		// A non-numeric code is tried first, then the mailed code twice, so the output shows
		// whether one code can be used twice.
		System.out.println("  validateOTP(priya, 12345x): " + loginService.validateOTP("priya", "12345x"));
		System.out.println("  validateOTP(priya, " + otp + "): " + loginService.validateOTP("priya", otp) + ", again: " + loginService.validateOTP("priya", otp));
		// Mode 2 is restored so that section 8 mails its OTP.
		sql(context, "UPDATE configSettings SET SettingValue = '2' WHERE SettingKey = 'ONE_TIME_PASSWORD_MODE'");
		System.out.println("  getOTPMessage(1, 1): " + loginService.getOTPMessage(1, 1) + " / getOTPMessage(2, 2): " + loginService.getOTPMessage(2, 2));

		System.out.println("== 8. Forgot password and unlock account");
		System.out.println("  getSecretQuestionInMap: " + loginService.getSecretQuestionInMap());
		ForgotPasswordModel model = new ForgotPasswordModel();
		loginService.getPasswordModelData(model, false);
		System.out.println("  getPasswordModelData: pin " + model.isSecretPinEnabled() + ", question " + model.isSecurityQuestionEnabled());
		System.out.println("  validateSecretAnswer(11, 1, St Mary): " + loginService.validateSecretAnswer(11, 1, "St Mary", tenant)
				+ ", (11, 1, St Paul): " + loginService.validateSecretAnswer(11, 1, "St Paul", tenant));
		System.out.println(" priya (database user), change password:");
		newSession(tenant);
		// The captcha is issued under the session id plus "_1", which matches captchaID 1, and its
		// value is sent back so that step 1 passes the captcha check.
		step(loginService, "subReqID", "1", "loginID", "priya", "captchaID", "1", "captchValue", CaptchaServiceSingleton.issueCaptcha(session.getId() + "_1"));
		// The wrong answer comes before the right one: prepareRecoveryData stored St Mary for user
		// 11.
		step(loginService, "subReqID", "2", "userID", "11", "secretPin", "4321", "secretQuestionID", "1", "secretAnswer", "St Paul");
		step(loginService, "subReqID", "2", "userID", "11", "secretPin", "4321", "secretQuestionID", "1", "secretAnswer", "St Mary");
		step(loginService, "subReqID", "5", "userID", "11");
		// processingID 1 changes the password and 2 unlocks the account. The change mails an OTP,
		// which the next step sends back.
		step(loginService, "subReqID", "6", "processingID", "1", "loginID", "priya", "secretPin", "4321", "secretQuestion", "1", "secretAnswer", "St Mary",
				"newPassword", "N3w@Pass");
		step(loginService, "subReqID", "6", "oneTimePassword", lastMail());
		// Clears the change-password state, so the unlock that follows starts clean on the same
		// session.
		loginService.removeSessionData(session);
		System.out.println(" priya, unlock account (no second factor for unlocking):");
		step(loginService, "subReqID", "6", "processingID", "2", "loginID", "priya", "secretPin", "4321", "secretQuestion", "1", "secretAnswer", "St Mary");
		System.out.println(" jdoe (directory user over LDAP):");
		newSession(tenant);
		step(loginService, "subReqID", "5", "userID", "12");
		// prepareRecoveryData stored Pune for user 12, so this Mumbai attempt fails and the next
		// one goes on to the OTP.
		step(loginService, "subReqID", "6", "processingID", "1", "loginID", "jdoe", "secretPin", "1111", "secretQuestion", "2", "secretAnswer", "Mumbai",
				"newPassword", "Dir3ct@ry1");
		step(loginService, "subReqID", "6", "processingID", "1", "loginID", "jdoe", "secretPin", "1111", "secretQuestion", "2", "secretAnswer", "Pune",
				"newPassword", "Dir3ct@ry1");
		step(loginService, "subReqID", "6", "oneTimePassword", lastMail());
		step(loginService, "subReqID", "6", "processingID", "2", "loginID", "jdoe", "secretPin", "1111", "secretQuestion", "2", "secretAnswer", "Pune");
		Entry jdoe = directory.getEntry("cn=John Doe,dc=example,dc=com");
		// Reads the entry back to show the effect of the unlock and the password change;
		// unicodePwd is decoded as UTF-16LE.
		System.out.println("    directory: jdoe lockoutTime " + jdoe.getAttributeValue("lockoutTime") + ", unicodePwd "
				+ new String(jdoe.getAttributeValueBytes("unicodePwd"), StandardCharsets.UTF_16LE));
		System.out.println(" jdoe, e-mailed link (ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT 1; the reset page mailed the link link-12):");
		sql(context, "UPDATE configSettings SET SettingValue = '1' WHERE SettingKey = 'ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT'");
		// The reset link row is inserted directly: GUID link-12 for user 12 with RequestType 1.
		sql(context, "INSERT INTO email_reset_links (GUID, UserID, RequestType) VALUES ('link-12', 12, 1)");
		newSession(tenant);
		step(loginService, "subReqID", "1", "emailAddress", "jdoe@example.com");
		// The guid-based change is tried before and after the OTP check and
		// changePasswordRequestCall, so the two outputs can be compared.
		step(loginService, "subReqID", "6", "processingID", "1", "guid", "link-12", "newPassword", "Dir3ct@ry2");
		otp = lastMail();
		System.out.println("  validateOTP(jdoe, " + otp + "): " + loginService.validateOTP("jdoe", otp) + ", changePasswordRequestCall(jdoe, link-12): "
				+ loginService.changePasswordRequestCall("jdoe", "link-12", session, request("guid", "link-12")));
		step(loginService, "subReqID", "6", "processingID", "1", "guid", "link-12", "newPassword", "Dir3ct@ry3");
		System.out.println(" cdoe (directory user behind the cloud connector):");
		System.out.println("  unlockAccountRequestProcess(cdoe): " + loginService.unlockAccountRequestProcess(request(), "cdoe"));
		System.out.println("  changePasswordRequestProcess(cdoe): " + loginService.changePasswordRequestProcess(request(), "cdoe", "Br@nch2024"));
	}
}
