/*
 * Checks LoginService against the example database, through the same Spring configuration as the
 * example runner. The database is rebuilt once for the class. Each test gets fresh web application
 * state and a new mock session that carries the tenant, and the SecurityContext is cleared after
 * it. signIn both sets the authenticated user and runs the post-login session set-up, so the tests
 * that call it start from the state a real login leaves. Expected values come from the example
 * data and its settings.
 */
package com.pririnia.login.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.pririnia.base64util.Base64;
import com.pririnia.login.example.LoginExampleConfig;
import com.pririnia.login.example.LoginExampleSetup;
import com.pririnia.login.model.LoginModel;
import com.pririnia.security.CustomAuthenticationUser;
import com.pririnia.security.encryption.EncryptionUtil;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import sapphire.reports.Sapphire;

/**
 * The login jobs through LoginService and its real collaborators, on the example data in the local
 * database ims_login_test.
 */
@SpringJUnitWebConfig(LoginExampleConfig.class)
class LoginServiceTest {

	/**
	 * The tenant name is also the database name; it differs from the runner's default ims_login,
	 * so the test and the runner do not drop each other's database.
	 */
	private static final String TENANT = "ims_login_test";

	@Autowired
	private LoginService loginService;

	@Autowired
	private ServletContext servletContext;

	@Autowired
	private SessionFactory sessionFactory;

	private MockHttpSession session;

	@BeforeAll
	static void database() throws Exception {
		LoginExampleSetup.prepareDatabase(TENANT);
	}

	@BeforeEach
	void webApplication() {
		// Repeated before each test, since it sets the current tenant and static application state
		// that an earlier test may have changed.
		LoginExampleSetup.prepareWebApplication(servletContext, TENANT);
		session = new MockHttpSession(servletContext);
		session.setAttribute("TELANTNAME", TENANT);
	}

	@AfterEach
	void signOut() {
		// SecurityContextHolder holds the user per thread; clearing it keeps one test's signed-in
		// user from reaching the next.
		SecurityContextHolder.clearContext();
	}

	/**
	 * Parameters come as name, value pairs; every request shares the test's session.
	 */
	private MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/sapphire/LoginPage.do");
		request.setContextPath("/sapphire");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private void signIn(int userId, String userName) {
		CustomAuthenticationUser user = new CustomAuthenticationUser(userName, "", Collections.emptyList(), userId, "/opt/sapphire");
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
		// The session set-up runs right after authentication, as after a real login, so the tests
		// can read its attributes.
		loginService.setLoggedInUserSessionData(session, request());
	}

	@Test
	void preLoginPageInfo() {
		MockHttpServletRequest request = request("MSPServerUrl", "x", "url", "aHR0cDovL21zcA==", "serverToProbe", "True");
		loginService.setLoginDataInSession(request, session);
		LoginModel model = loginService.getPreLoginInfo(session, request);

		assertThat(model.getLoginPage()).isEqualTo("redirect:/sapphire/saml/login?idp=https%3A%2F%2Fsts.example.com%2Fims%2F");
		assertThat(model.isLoginCaptcha()).isTrue();
		assertThat(model.getPasswordResetEnable()).isEqualTo(1);
		assertThat(model.getPasswordResetDisaplyText()).isEqualTo("Forgot password?");
		assertThat(model.getUnlockConfigText()).isEqualTo("Unlock Account");
		assertThat(model.getSyncOtpTokenText()).isEqualTo("Sync OTP Token");
		assertThat(loginService.getidpMap(session, request)).containsOnlyKeys("azuread");
		assertThat(loginService.getIdpDefaultAlias()).isEqualTo("azuread");
		assertThat(loginService.getLoginErrorMsg()).isEqualTo("Authentication failed. Please login again.");
		assertThat(loginService.getMultiDomainUserLoginErrorMsg()).startsWith("Incorrect username or password.");
		// Shows how the parameters were stored: url stays encoded, MSPServerUrl x is stored as yes
		// and also sets the from-MSP flag to true, and serverToProbe passes through.
		assertThat(session.getAttribute("LOGIN_PAGE_DATA_IN_MAP")).isEqualTo(Map.of("LOGIN_PAGE_DATA_URL", "aHR0cDovL21zcA==",
				"LOGIN_PAGE_DATA_IS_FROM_MSP", "true", "LOGIN_PAGE_DATA_MSP_SERVER_URL", "yes", "LOGIN_PAGE_SERVER_TO_PROBE", "True"));
	}

	@Test
	void postLoginSessionSetUp() throws Exception {
		signIn(1, "jsmith");

		// Ids and settings are stored as strings, while flags such as MyAssetTab, MYSQL_VERSION8
		// and TIMEZONE_OFFCET are integers, so each expected value must have the matching type.
		assertThat(session.getAttribute("LOGGEDUSERID")).isEqualTo("1");
		assertThat(session.getAttribute("USERINITIALS")).isEqualTo("JS");
		assertThat(session.getAttribute("USERACCESSID")).isEqualTo("2");
		assertThat(session.getAttribute("USERACCESSNODES")).isEqualTo("Service Desk Admin|Asset Management|My Asset|Knowledge Base");
		assertThat(session.getAttribute("SELECTEDPROJECT_REQUEST")).isEqualTo("2");
		assertThat(session.getAttribute("DEFAULT_SERVICEDESK_HOMEPAGE")).isEqualTo("module=main_menu_newui");
		assertThat(session.getAttribute("DEFAULT_CMDB_HOMEPAGE")).isEqualTo("subModule=main_menu_CI_Dash");
		assertThat(session.getAttribute("MyAssetTab")).isEqualTo(1);
		assertThat(session.getAttribute("LANGUAGE_UNICODE")).isEqualTo("en_gb");
		assertThat(session.getAttribute("MYSQL_USER_TIMEZONE")).isEqualTo("+05:30");
		// +05:30 is 5 × 60 + 30 = 330 minutes.
		assertThat(session.getAttribute("TIMEZONE_OFFCET")).isEqualTo(330);
		assertThat(session.getAttribute("LICENSEEXPDATE")).isEqualTo("");
		assertThat(session.getAttribute("NEWUI_PAGINATION_COUNT")).isEqualTo("30");
		assertThat(session.getAttribute("MYSQL_VERSION8")).isEqualTo(0);
		assertThat((String) session.getAttribute("PASSWORDEXPDATE")).startsWith("Your password will expire on ");
		assertThat(loginService.validatePasswordExpiry(1)).containsEntry("notify", "true").containsEntry("passwordExpired", "false");
		assertThat(loginService.getUserDetails(1)).isEqualTo("John Smith");
		// A single word gives one upper-case initial, so ravi gives R; the two words of John Smith
		// gave JS.
		assertThat(loginService.getInitials("ravi")).isEqualTo("R");
		// Opens its own Hibernate session to read what setLoggedInUserSessionData wrote to the
		// user's row.
		try (org.hibernate.Session db = sessionFactory.openSession()) {
			Object[] row = (Object[]) db.createNativeQuery("SELECT RecentLoginTime, SignInStatus FROM usermgmt_master WHERE UserID = 1").uniqueResult();
			assertThat(row[0]).as("login time saved").isNotNull();
			assertThat(row[1]).as("technician signed in").isEqualTo(1);
		}
	}

	@Test
	void firstLoginOfUserWithoutAccessForcesPasswordChangeAndHasNoAssets() {
		signIn(2, "rkumar");

		assertThat(session.getAttribute("REDIRECT_CHANGE_USER_PWD")).isEqualTo(1);
		assertThat(session.getAttribute("USERACCESSID")).isEqualTo("5");
		assertThat(session.getAttribute("UserAllowedProjectList")).isEqualTo(0);
		assertThat(session.getAttribute("MyAssetTab")).isEqualTo(0);
	}

	@Test
	void redirectionAndMenuNavigation() {
		signIn(1, "jsmith");

		assertThat(loginService.getRedirectionURL(request(), session)).isEqualTo("../SapphireITSM/setSessionData.do");
		assertThat(session.getAttribute("passwordExpireDate")).isNotNull();
		assertThat(loginService.reDirectionPage(session, request("module", "main_menu_sd_incident")))
				.isEqualTo("../SapphireITSM/ViewTickets?myrequest=yes&projectType=1");
		assertThat(loginService.reDirectionPage(session, request("module", "main_menu_home", "subModule", "sub_menu_dashboard")))
				.startsWith("../SapphireITAM/PerformanceView.jsp?PerformanceViewID=245").endsWith("&ConfigID=7&ModuleID=2&refreshInterval=120&SiteID=1");
		assertThat(session.getAttribute("MAINMENU_SUB_ID")).isEqualTo("sub_menu_dashboard");
		assertThat(loginService.getSubLocation("no_such_menu", request(), TENANT, null, 0)).isEmpty();
		assertThat(loginService.getAppsContextPath()).isEqualTo("apps");
		assertThat(loginService.getRoleAccessToShowOldUI(session)).isTrue();
		assertThat(session.getAttribute("SETTINGS_ACCESS_PROJECTS")).asList().containsExactly(1);
		assertThat(loginService.getSettingValue("ITAM_CONTEXTPATH")).isEqualTo("SapphireITAM");

		session.setAttribute("LOGIN_PAGE_DATA_IN_MAP", new HashMap<>(Map.of("LOGIN_PAGE_DATA_URL", Base64.encode("https://example.org/19SurveyID=x"))));
		// The page data now holds an encoded URL on another host, so getRedirectionURL ignores it
		// and returns HomePage.jsp.
		assertThat(loginService.getRedirectionURL(request(), session)).as("link to another site").isEqualTo("HomePage.jsp");
	}

	@Test
	void userWithoutModuleOrProjectIsSentBackToLogin() {
		signIn(2, "rkumar");

		// A user with no module and no project goes back to the login page with error id 2, and
		// Invalid_user is set.
		assertThat(loginService.getRedirectionURL(request(), session)).isEqualTo("LoginPage.do?loginErrorID=2");
		assertThat(session.getAttribute("Invalid_user")).isEqualTo("yes");
	}

	@Test
	void mobileAppAccess() {
		assertThat(loginService.checkMobileViewAccess(1, "jsmith")).as("service desk admin with projects").isTrue();
		assertThat(loginService.checkMobileViewAccess(3, "mmobile")).as("Sapphire apps mobile user").isTrue();
		assertThat(loginService.checkMobileViewAccess(2, "rkumar")).isFalse();
		// The key and token appear in plain form although prepareDatabase stored them encrypted,
		// so this call decrypts them with the tenant's key.
		assertThat(loginService.getRedirectionUrl("android", 3, "mmobile")).isEqualTo(
				"mivivik://com.sapphireimsr?userId=3&userName=mmobile&tenantDB=ims_login_test&rpaKey=rpa-key-456&rpaToken=rpa-token-123");
		assertThat(loginService.getRedirectionUrl("ios", 3, "mmobile")).startsWith("com.sapphireimsr.ios://?userId=3&");
	}

	@Test
	void probeHandOff() {
		assertThat(loginService.getProbeWarURL(1)).isEqualTo("https://localhost:8443/SapphireProbe");
		assertThat(loginService.getProbeWarURL(2)).as("site without probe").isEmpty();
		// Site 0 throws, while site 2, which has no probe, gives an empty string.
		assertThatThrownBy(() -> loginService.getProbeWarURL(0)).isInstanceOf(IllegalArgumentException.class);

		Map<String, String> params = loginService.getProbeRedirectURLParamsMap(1, "/SapphireProbe/HomePage.jsp");
		// The parameters are decrypted with the tenant's key file; the password parameter holds
		// the hash of Welcome@1, not the password itself.
		String key = Sapphire.getAesPath(TENANT);
		assertThat(EncryptionUtil.decrypt(key, params.get("userName"))).isEqualTo("jsmith");
		assertThat(EncryptionUtil.decrypt(key, params.get("password"))).isEqualTo(EncryptionUtil.getHashedPassword("Welcome@1"));
		assertThat(EncryptionUtil.decrypt(key, params.get("serverToProbe"))).isEqualTo("yes");
		assertThat(params).containsEntry("url", "/SapphireProbe/HomePage.jsp");
		// For the locked user the call returns no parameters at all.
		assertThat(loginService.getProbeRedirectURLParamsMap(3, "/SapphireProbe/HomePage.jsp")).as("locked user").isEmpty();
	}
}
