/*
 * Drives LoginService directly, with no servlet container, against the tenant database
 * ims_login_test, a GreenMail SMTP server and an UnboundID in-memory directory that are started
 * once for the class. Every request the tests build comes from request(), which binds the shared
 * MockHttpSession, so what LoginService keeps in the session carries from one call to the next
 * within a test. OTPs are read back from the newest received mail by lastOtp. sql() changes
 * settings and rows between calls, committing each statement in its own Hibernate session so
 * LoginService sees it. The ONE_TIME_PASSWORD_MODE setting and the session are reset before each
 * test.
 */
package com.pririnia.login.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.icegreen.greenmail.util.GreenMail;
import com.pririnia.login.example.LoginExampleConfig;
import com.pririnia.login.example.LoginExampleSetup;
import com.pririnia.login.example.LoginRecoverySetup;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.encryption.EncryptionUtil;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;

import net.sf.json.JSONObject;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import sapphire.reports.CaptchaServiceSingleton;

/**
 * Sign-in completion, OTP and account recovery through LoginService on the example users in ims_login_test, with
 * the mail server and the directory on 127.0.0.1.
 */
@SpringJUnitWebConfig(LoginExampleConfig.class)
class LoginSignInRecoveryTest {

	private static final String TENANT = "ims_login_test";

	/**
	 * Started in servers() and shared by all tests, so mail from earlier tests stays in its inbox;
	 * tests count relative to what is already there or read only the newest message.
	 */
	private static GreenMail mail;

	private static InMemoryDirectoryServer directory;

	@Autowired
	private LoginService loginService;

	@Autowired
	private ServletContext servletContext;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ApplicationEventPublisher eventPublisher;

	/**
	 * Replaced before each test; request() attaches it to every request and recoveryStep passes it
	 * as well, so later recovery steps can read what earlier steps stored.
	 */
	private MockHttpSession session;

	@BeforeAll
	static void servers() throws Exception {
		// Both servers must be listening before prepareRecoveryData runs, because it is given
		// their ports.
		mail = LoginRecoverySetup.startMailServer();
		directory = LoginRecoverySetup.startDirectory();
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		// A non-zero lockoutTime marks the entry as locked; the unlock step in the recovery test
		// expects it reset to "0".
		directory.add("dn: cn=John Doe,dc=example,dc=com", "objectClass: user", "sAMAccountName: jdoe", "lockoutTime: 133500000000000000");
		LoginExampleSetup.prepareDatabase(TENANT);
		LoginRecoverySetup.prepareRecoveryData(TENANT, mail.getSmtp().getPort(), directory.getListenPort());
	}

	@AfterAll
	static void stopServers() {
		mail.stop();
		// true also closes open client connections.
		directory.shutDown(true);
	}

	@BeforeEach
	void webApplication() {
		LoginExampleSetup.prepareWebApplication(servletContext, TENANT);
		session = new MockHttpSession(servletContext);
		session.setAttribute("TELANTNAME", TENANT);
		// One test switches the mode to "4"; resetting it here keeps every test starting on mode
		// 2, whatever order the tests run in.
		setting("ONE_TIME_PASSWORD_MODE", "2");
	}

	@AfterEach
	void signOut() {
		// signIn leaves its user in the security context, as getCustomAuthenticationUser shows;
		// clearing it keeps one test's user from being seen by the next.
		SecurityContextHolder.clearContext();
	}

	private void setting(String key, String value) {
		// Values go into the SQL text as given; only existing rows are updated, so an unknown key
		// changes nothing.
		sql("UPDATE configSettings SET SettingValue = '" + value + "' WHERE SettingKey = '" + key + "'");
	}

	private Object sql(String sql) {
		try (org.hibernate.Session db = sessionFactory.openSession()) {
			db.beginTransaction();
			// Statements starting with SELECT return their single value (null when no row matches,
			// an exception when more than one does); any other statement returns the count of
			// changed rows. The commit lets LoginService, working in its own sessions, read the
			// change.
			Object result = sql.startsWith("SELECT") ? db.createNativeQuery(sql).uniqueResult() : db.createNativeQuery(sql).executeUpdate();
			db.getTransaction().commit();
			return result;
		}
	}

	private MockHttpServletRequest request(String... params) {
		// A POST to the login page under context path /sapphire, which is why every expected
		// redirect begins with /sapphire.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/sapphire/LoginPage.do");
		request.setContextPath("/sapphire");
		request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0 Safari/537.36");
		request.setSession(session);
		// Arguments are name/value pairs; an odd count throws on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private static String lastOtp() throws Exception {
		MimeMessage[] messages = mail.getReceivedMessages();
		// Takes the newest mail, which must exist, and the six digits between "is " and a period;
		// the assertion fails when the mail holds none.
		Matcher otp = Pattern.compile("is (\\d{6})\\.").matcher(String.valueOf(messages[messages.length - 1].getContent()));
		assertThat(otp.find()).isTrue();
		return otp.group(1);
	}

	/** signs the user in and returns where successAuthenticationHandler sends him */
	private String signIn(CustomAuthenticationUser user) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Built already authenticated, with the user's own authorities and no credentials.
		UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
		loginService.successAuthenticationHandler(eventPublisher, new SimpleUrlAuthenticationSuccessHandler("/home.do"), authentication, request(),
				response);
		// null when the handler wrote no redirect.
		return response.getRedirectedUrl();
	}

	private JSONObject recoveryStep(String... params) {
		// A fresh object for each step; LoginService writes its results into it, while state
		// between steps lives in the shared session.
		JSONObject json = new JSONObject();
		loginService.validateChangePasswordAndUnlockAccountData(json, request(params), session);
		return json;
	}

	@Test
	void signInCompletionAndTwoFactorGate() throws Exception {
		CustomAuthenticationUser jsmith = new CustomAuthenticationUser("jsmith", "", Collections.emptyList(), 1, "/opt/sapphire");
		// Without the second-factor flag the handler's /home.do target is used, prefixed by the
		// context path.
		assertThat(signIn(jsmith)).as("no second factor").isEqualTo("/sapphire/home.do");
		assertThat(loginService.getCustomAuthenticationUser()).isSameAs(jsmith);

		CustomAuthenticationUser priya = new CustomAuthenticationUser("priya", "", Collections.emptyList(), 11, "/opt/sapphire");
		priya.setTfauthStatus(true);
		// With two-factor on, the user is sent to tfLogin.do and an OTP mail goes to the user's
		// address.
		assertThat(signIn(priya)).isEqualTo("/sapphire/tfLogin.do");
		assertThat(mail.getReceivedMessages()[mail.getReceivedMessages().length - 1].getAllRecipients()[0]).hasToString("priya@example.com");
		JSONObject valid = new JSONObject();
		loginService.checkUserIsValid(valid);
		// checkUserIsValid reports false until the user's otpValidate flag is set from a
		// validateOTP call that accepted the code.
		assertThat(valid.getBoolean("isValidUser")).as("OTP not entered yet").isFalse();
		priya.setOtpValidate(loginService.validateOTP("priya", lastOtp()));
		loginService.checkUserIsValid(valid);
		assertThat(valid.getBoolean("isValidUser")).isTrue();

		setting("ONE_TIME_PASSWORD_MODE", "4");
		CustomAuthenticationUser unregistered = new CustomAuthenticationUser("priya", "", Collections.emptyList(), 11, "/opt/sapphire");
		// In mode 4 a user without a registered time-based secret is sent to registration, with
		// the user name in the query string.
		loginService.checkAndUpdateIfTotpRegistered(unregistered);
		assertThat(signIn(unregistered)).isEqualTo("/sapphire/LoginPage.do?TOTP_REGISTER=1&userName=priya");
		CustomAuthenticationUser saml = new CustomAuthenticationUser("priya", "", Collections.emptyList(), 11, "/opt/sapphire");
		saml.setSamlUser(true);
		saml.setTfauthStatus(true);
		assertThat(signIn(saml)).as("time-based code asked of a SAML user").isEqualTo("/sapphire/tfLogin.do");

		// The same request is checked from two remote addresses; nothing else changes between the
		// two calls.
		MockHttpServletRequest outside = request();
		outside.setRemoteAddr("192.168.1.20");
		assertThat(loginService.validatePortalAccess(outside, "priya")).as("refused outside the allowed subnets").isTrue();
		outside.setRemoteAddr("10.20.3.4");
		assertThat(loginService.validatePortalAccess(outside, "priya")).isFalse();
		assertThat(loginService.getUsernameByConfiguredParameter("1", "priya@example.com")).isEqualTo("priya");
	}

	@Test
	void otpResentUpToItsLimitAndChecked() throws Exception {
		int mails = mail.getReceivedMessages().length;
		// Each accepted resend returns 2 and mails a new OTP; after two resends the third returns
		// 1 and sends nothing, so the inbox grows by exactly 2.
		assertThat(loginService.otpResendAction(2, 11, "priya", "", session)).isEqualTo(2);
		assertThat(loginService.otpResendAction(2, 11, "priya", "", session)).isEqualTo(2);
		assertThat(loginService.otpResendAction(2, 11, "priya", "", session)).as("limit of 2 reached").isEqualTo(1);
		assertThat(mail.getReceivedMessages()).hasSize(mails + 2);

		String otp = lastOtp();
		// Picks a six-digit code that surely differs from the real one: "000000", or "111111" when
		// the real code is "000000".
		assertThat(loginService.validateOTP("priya", otp.equals("000000") ? "111111" : "000000")).isFalse();
		assertThat(loginService.validateOTP("priya", otp)).isTrue();
		// A code validates only once; a second use is refused.
		assertThat(loginService.validateOTP("priya", otp)).as("used up").isFalse();
		assertThat(loginService.getOTPMessage(2, 2)).isEqualTo("One time password successfully Resent to registered email");
	}

	@Test
	void forgotPasswordAndUnlockAccountOfDatabaseAndDirectoryUsers() throws Exception {
		// The captcha is keyed by the session id, "_" and the captchaID sent in the step, here 1.
		String captcha = CaptchaServiceSingleton.issueCaptcha(session.getId() + "_1");
		JSONObject loginId = recoveryStep("subReqID", "1", "loginID", "priya", "captchaID", "1", "captchValue", captcha);
		// Step 1 checks the login id and the captcha; result 3 and the user id come back for the
		// following steps.
		assertThat(loginId.getInt("result")).isEqualTo(3);
		assertThat(loginId.getInt("userID")).isEqualTo(11);
		assertThat(loginId.getBoolean("resultCaptcha")).isTrue();
		// The pin is right and the answer wrong; each is reported on its own flag.
		JSONObject wrongAnswer = recoveryStep("subReqID", "2", "userID", "11", "secretPin", "4321", "secretQuestionID", "1", "secretAnswer", "St Paul");
		assertThat(wrongAnswer.getBoolean("resultPin")).isTrue();
		assertThat(wrongAnswer.getBoolean("resultAnswer")).as("wrong secret answer refused").isFalse();
		// Step 5 returns the password rules for user 12, whose minimum of 10 comes from the
		// directory.
		assertThat(recoveryStep("subReqID", "5", "userID", "12").getInt("passMinLength")).as("the directory's policy").isEqualTo(10);

		String[] change = { "subReqID", "6", "processingID", "1", "loginID", "priya", "secretPin", "4321", "secretQuestion", "1",
				"secretAnswer", "St Mary", "newPassword", "N3w@Pass" };
		// Correct pin, question and answer for processingID 1 (password change) don't change the
		// password yet; they report two-factor and mail an OTP.
		assertThat(recoveryStep(change).getInt("isTwoFactorAuth")).isEqualTo(1);
		// A valid, unexpired OTP stored for a different user under the same feature; it must not
		// complete the change started by the step above.
		sql("INSERT INTO user_otp (UserName, Feature, OTP, ExpiryTime) VALUES ('jsmith', 'Forgot / Change Password', '123456', NOW() + INTERVAL 5 MINUTE)");
		assertThat(recoveryStep("subReqID", "6", "oneTimePassword", "123456", "loginId", "jsmith").getString("errorMessage"))
				.as("OTP of another user than the one who answered").isEqualTo("Please provide valid one time password");
		// Only the OTP is sent now; the login id and new password come from the earlier step's
		// state, and afterwards the stored hash matches the new password.
		assertThat(recoveryStep("subReqID", "6", "oneTimePassword", lastOtp()).getString("errorMessage"))
				.isEqualTo("Your password has been reset successfully.");
		assertThat(sql("SELECT Password FROM userdetails WHERE UserID = 11")).isEqualTo(EncryptionUtil.getHashedPassword("N3w@Pass"));

		// processingID 2 unlocks the directory account, whose lockoutTime then reads "0".
		JSONObject unlock = recoveryStep("subReqID", "6", "processingID", "2", "loginID", "jdoe", "secretPin", "1111", "secretQuestion", "2",
				"secretAnswer", "Pune");
		assertThat(unlock.getString("errorMessage")).isEqualTo("Account is Unlocked successfully.");
		assertThat(directory.getEntry("cn=John Doe,dc=example,dc=com").getAttributeValue("lockoutTime")).isEqualTo("0");

		sql("INSERT INTO email_reset_links (GUID, UserID, RequestType) VALUES ('link-12', 12, 1)");
		// changePasswordRequestCall reads the new password from this session attribute, not from
		// its arguments.
		session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD", "Dir3ct@ry");
		assertThat(loginService.changePasswordRequestCall("jdoe", "link-12", session, request("guid", "link-12")))
				.isEqualTo("Password is reset successfully.");
		// The directory receives the password as unicodePwd in the Active Directory form: the
		// password wrapped in double quotes, UTF-16LE encoded.
		assertThat(directory.getEntry("cn=John Doe,dc=example,dc=com").getAttributeValueBytes("unicodePwd"))
				.isEqualTo("\"Dir3ct@ry\"".getBytes(StandardCharsets.UTF_16LE));
		// A used link is marked with Status 1.
		assertThat(sql("SELECT Status FROM email_reset_links WHERE GUID = 'link-12'")).as("link used").isEqualTo(1);
	}

	@Test
	void cloudConnectorChangesOnlyTheUsersItHolds() throws Exception {
		// Starts the connector stub as a single-file Java source program, using the same java
		// executable as the test and the parent directory as working directory, so the relative
		// paths resolve there; its stderr goes to the test's.
		Process connector = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
				"stubs/src/main/java/com/mivivik/reports/stubs/CloudConnectorStub.java", "stubs/src/main/resources/directory.ldif", "0")
				.directory(new File("..")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// Blocks until the stub prints its first line, then takes the URL from "http" onward
			// as domain 2's connector.
			String listening = new BufferedReader(new InputStreamReader(connector.getInputStream())).readLine();
			sql("UPDATE domainmaster SET ConnectorURL = '" + listening.substring(listening.indexOf("http")) + "' WHERE DomainID = 2");
			// A user in domain 2 whom the stub's directory data does not hold.
			sql("INSERT INTO userdetails (UserID, UserName, DomainID) VALUES (14, 'edoe', 2)");
			sql("INSERT INTO usermgmt_master (UserID, AccessID, FullName, EmailAddress) VALUES (14, 5, 'Eve Doe', 'edoe@example.com')");
			sql("INSERT INTO email_reset_links (GUID, UserID, RequestType) VALUES ('link-14', 14, 1)");
			// Both operations are refused with the same message, send no notice and leave the link
			// open (Status 0).
			assertThat(loginService.changePasswordRequestProcess(request("guid", "link-14"), "edoe", "Br@nch2024"))
					.as("not in the directory").isEqualTo("User not found in the directory.");
			assertThat(loginService.unlockAccountRequestProcess(request("guid", "link-14"), "edoe")).isEqualTo("User not found in the directory.");
			assertThat(sql("SELECT COUNT(*) FROM generic_email_notifications WHERE MailTo = 'edoe@example.com'")).as("no notice").hasToString("0");
			assertThat(sql("SELECT Status FROM email_reset_links WHERE GUID = 'link-14'")).as("link still open").isEqualTo(0);

			// A user the stub does hold; both operations succeed without a link, and each queues
			// one notice, two in all.
			assertThat(loginService.changePasswordRequestProcess(request(), "cdoe", "Br@nch2024")).isEqualTo("Password is reset successfully.");
			assertThat(loginService.unlockAccountRequestProcess(request(), "cdoe")).isEqualTo("Account is Unlocked successfully.");
			assertThat(sql("SELECT COUNT(*) FROM generic_email_notifications WHERE MailTo = 'cdoe@example.com'")).hasToString("2");
		} finally {
			// Stops the stub even when an assertion fails.
			connector.destroy();
		}
	}
}
