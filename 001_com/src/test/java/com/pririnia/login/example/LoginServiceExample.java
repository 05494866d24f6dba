/*
 * Runs the first half of the example as a plain main method. It builds the tenant database and
 * starts a Spring web context over a mock servlet context. It then sets the web application state
 * and prints the results of LoginService's pre-login, post-login, redirection, mobile and probe
 * calls before handing over to LoginRecoveryExample. Every mock request and session is built on
 * the static servlet context. A sign-in is simulated by placing a CustomAuthenticationUser in the
 * thread's SecurityContextHolder, where the post-login calls find it.
 */
package com.pririnia.login.example;

import com.pririnia.login.service.LoginService;
import com.pririnia.security.CustomAuthenticationUser;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * Runs the login jobs of LoginService on the example users of the local ims database (argument: the tenant, which
 * names the database; default ims_login) and prints what they return and leave in the session.
 */
public final class LoginServiceExample {

	private static MockServletContext servletContext;

	private LoginServiceExample() {
	}

	public static void main(String[] args) throws Exception {
		String tenant = args.length > 0 ? args[0] : "ims_login";
		// Must come before refresh: it sets ims.db.default to the tenant, and the DataSource bean
		// reads that property when it is built.
		LoginExampleSetup.prepareDatabase(tenant);
		servletContext = new MockServletContext();
		try (AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext()) {
			// The servlet context is set before register and refresh, so the web context is built
			// around it.
			context.setServletContext(servletContext);
			context.register(LoginExampleConfig.class);
			context.refresh();
			// Runs after refresh; it stores the feature flags on the same servlet context and sets
			// the current tenant.
			LoginExampleSetup.prepareWebApplication(servletContext, tenant);
			run(context.getBean(LoginService.class), tenant);
			// Reuses the context and servlet context, so it works on the database and settings as
			// the steps above left them.
			LoginRecoveryExample.run(context, servletContext, tenant);
		}
	}

	/**
	 * Parameters come as name, value pairs; this is a GET on port 8080 that carries the given
	 * session.
	 */
	private static MockHttpServletRequest request(HttpSession session, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/sapphire/LoginPage.do");
		request.setContextPath("/sapphire");
		request.setServerPort(8080);
		request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0 Safari/537.36");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private static void signIn(int userId, String userName) {
		CustomAuthenticationUser user = new CustomAuthenticationUser(userName, "", Collections.emptyList(), userId, "/opt/sapphire");
		// Only the authentication is replaced, so each signIn overwrites the user from the one
		// before.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
	}

	private static void printSession(HttpSession session) {
		List<String> names = Collections.list(session.getAttributeNames());
		// Sorted, so the printed order does not depend on how the session stores its attributes.
		Collections.sort(names);
		names.forEach(name -> System.out.println("    session " + name + " = " + session.getAttribute(name)));
	}

	private static void run(LoginService loginService, String tenant) throws Exception {
		System.out.println("== 1. Pre-login page info");
		MockHttpSession session = new MockHttpSession(servletContext);
		session.setAttribute("TELANTNAME", tenant);
		// The SIMS value is passed as is; printSession afterwards shows what setLoginDataInSession
		// stored.
		MockHttpServletRequest request = request(session, "SIMS", "MThSZXF1ZXN0Tm9NUT09");
		loginService.setLoginDataInSession(request, session);
		System.out.println("  getPreLoginInfo: " + loginService.getPreLoginInfo(session, request));
		System.out.println("  getidpMap: " + loginService.getidpMap(session, request));
		System.out.println("  getIdpDefaultAlias: " + loginService.getIdpDefaultAlias());
		System.out.println("  getLoginErrorMsg: " + loginService.getLoginErrorMsg());
		System.out.println("  getMultiDomainUserLoginErrorMsg: " + loginService.getMultiDomainUserLoginErrorMsg());
		printSession(session);

		System.out.println("== 2. Post-login session set-up of jsmith (user 1)");
		// A new session, so attributes from the pre-login section do not appear in this printout.
		session = new MockHttpSession(servletContext);
		session.setAttribute("TELANTNAME", tenant);
		request = request(session, "screenWidth", "1920");
		// Must come before setLoggedInUserSessionData, which sets the session up for the signed-in
		// user.
		signIn(1, "jsmith");
		loginService.setLoggedInUserSessionData(session, request);
		loginService.setSessionValue(session, "EXAMPLE_KEY", "example value");
		System.out.println("  validatePasswordExpiry(1): " + loginService.validatePasswordExpiry(1));
		System.out.println("  getInitials(\"John Smith\"): " + loginService.getInitials("John Smith"));
		System.out.println("  getUserDetails(1): " + loginService.getUserDetails(1));
		System.out.println("  setSetSignInOrSignOutIfTechnician: " + loginService.setSetSignInOrSignOutIfTechnician(session, 1, 1));
		printSession(session);

		System.out.println("== 3. Post-login redirection and menu navigation of jsmith");
		System.out.println("  getRedirectionURL: " + loginService.getRedirectionURL(request, session));
		for (String[] menu : new String[][] { { "module", "main_menu_sd_request" }, { "subModule", "sub_menu_alarms" },
				{ "subModule", "sub_menu_dashboard" }, { "module", "main_menu_cmdb" } }) {
			System.out.println("  reDirectionPage " + menu[0] + "=" + menu[1] + ": " + loginService.reDirectionPage(session, request(session, menu))
					+ "  (MAINMENU_ID " + session.getAttribute("MAINMENU_ID") + ", MAINMENU_SUB_ID " + session.getAttribute("MAINMENU_SUB_ID") + ")");
		}
		System.out.println("  getAppsContextPath: " + loginService.getAppsContextPath());
		System.out.println("  getRoleAccessToShowOldUI: " + loginService.getRoleAccessToShowOldUI(session)
				+ ", SETTINGS_ACCESS_PROJECTS " + session.getAttribute("SETTINGS_ACCESS_PROJECTS"));
		System.out.println("  getSettingValue(ITSM_CONTEXTPATH): " + loginService.getSettingValue("ITSM_CONTEXTPATH"));

		System.out.println("== 3b. rkumar (user 2), who has no module and no project");
		MockHttpSession noAccess = new MockHttpSession(servletContext);
		noAccess.setAttribute("TELANTNAME", tenant);
		// rkumar replaces jsmith in the SecurityContext; noAccess is a separate session, so
		// jsmith's attributes are not reused.
		signIn(2, "rkumar");
		loginService.setLoggedInUserSessionData(noAccess, request(noAccess));
		System.out.println("  getRedirectionURL: " + loginService.getRedirectionURL(request(noAccess), noAccess)
				+ "  (Invalid_user " + noAccess.getAttribute("Invalid_user") + ")");

		System.out.println("== 4. Mobile app access");
		System.out.println("  checkMobileViewAccess jsmith: " + loginService.checkMobileViewAccess(1, "jsmith"));
		System.out.println("  checkMobileViewAccess mmobile: " + loginService.checkMobileViewAccess(3, "mmobile"));
		System.out.println("  checkMobileViewAccess rkumar: " + loginService.checkMobileViewAccess(2, "rkumar"));
		System.out.println("  getRedirectionUrl android: " + loginService.getRedirectionUrl("android", 3, "mmobile"));
		System.out.println("  getRedirectionUrl ios: " + loginService.getRedirectionUrl("ios", 3, "mmobile"));

		System.out.println("== 5. Probe hand-off");
		System.out.println("  getProbeWarURL(1): " + loginService.getProbeWarURL(1));
		// Quoted so that an empty URL still shows in the output.
		System.out.println("  getProbeWarURL(2): '" + loginService.getProbeWarURL(2) + "'");
		System.out.println("  getProbeRedirectURLParamsMap(1): " + loginService.getProbeRedirectURLParamsMap(1, "/SapphireProbe/HomePage.jsp"));
		System.out.println("  getProbeRedirectURLParamsMap(3, locked user): " + loginService.getProbeRedirectURLParamsMap(3, "/SapphireProbe/HomePage.jsp"));
	}
}
