/*
 * Starts the publish service on a random port, then drives its endpoints through TestRestTemplate.
 * It checks the replies and, where needed, the table rows through JdbcTemplate.
 * freshDatabasesAndRepository runs before the context is built: it drops the two test databases,
 * migrates the t2 one with Flyway, starts an in-process HTTP server for the repository paths, and
 * hands that server's URL to the context as reportRepositoryUrl. The call helper sends the key and
 * token that the served arAuth path gives out. The databases are dropped only once per class, so
 * rows written by one test stay visible to the tests after it.
 */
package com.mivivik.reports.publish;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.flywaydb.core.Flyway;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The publish service's own jobs through its controllers, against the local MariaDB. The repository service's
 * arAuth, config and project roles/users paths are served from inside the test. One worker thread serves every
 * request, so a request runs on the thread of the one before.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:mysql://127.0.0.1:3306/ar_publish_test?createDatabaseIfNotExist=true",
		"commonproperties.multitenantInfoOnStart=../../test/resources/tenantinfo-test.yml",
		"server.tomcat.threads.max=1", "server.tomcat.threads.min-spare=1" })
class PublishServiceJobsTest {

	// Server URL with no schema, so the setup can drop and create databases before any of them
	// exist; root with an empty password is the login used throughout.
	private static final String DB = "jdbc:mysql://127.0.0.1:3306/";
	// Static because the property source method that starts it is static; stopRepository stops it
	// after all tests.
	private static HttpServer repository;

	@Autowired
	private TestRestTemplate rest;

	// Reads the context's datasource, ar_publish_test, to check rows that the ims-tenant requests
	// wrote or to seed rows that they read.
	@Autowired
	private JdbcTemplate jdbc;

	// Must run before the context starts, because the context needs the repository URL; the drops
	// here make each run start with empty databases.
	@DynamicPropertySource
	static void freshDatabasesAndRepository(DynamicPropertyRegistry registry) throws IOException, SQLException {
		// ar_publish_test is recreated by createDatabaseIfNotExist in the datasource URL, while
		// the t2 database is created and migrated by Flyway on the next line.
		try (Connection con = DriverManager.getConnection(DB, "root", "")) {
			con.createStatement().execute("DROP DATABASE IF EXISTS ar_publish_test");
			con.createStatement().execute("DROP DATABASE IF EXISTS ar_publish_test_t2");
		}
		Flyway.configure().dataSource(DB + "ar_publish_test_t2?createDatabaseIfNotExist=true", "root", "").load().migrate();
		// Port 0 lets the OS choose a free port, which is read back later through getAddress.
		repository = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		repository.createContext("/", exchange -> {
			// Collapses runs of slashes before the lookup, because the base URL ends in "/" and
			// appended paths may start with one: "/repository//arAuth" becomes
			// "/repository/arAuth". Any other path gets an empty answer.
			String answer = Map.of("/repository/arAuth", "{\"key\":\"k1\",\"token\":\"t1\"}", "/config", "0",
					"/sdproject/roles", "[{\"projectRoleID\":\"11\",\"roleDisplayName\":\"Agent\"}]",
					"/user/userbyid", "[[1,\"Asha Rao\"]]").getOrDefault(exchange.getRequestURI().getPath().replaceAll("/+", "/"), "");
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			// An empty answer becomes a 404 with length -1, meaning no body, so the write below
			// sends zero bytes; a known path gets 200 with its exact byte length.
			exchange.sendResponseHeaders(answer.isEmpty() ? 404 : 200, answer.isEmpty() ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		repository.start();
		// The supplier runs when the context reads the property, after start, so it reports the
		// bound port; the trailing slash is why the handler merges slashes.
		registry.add("reportRepositoryUrl", () -> "http://127.0.0.1:" + repository.getAddress().getPort() + "/");
	}

	@AfterAll
	static void stopRepository() {
		repository.stop(0);
	}

	// Sends the k1/t1 pair returned by the served arAuth path, which the service's auth check
	// accepts; body and response type pass straight to exchange.
	private <T> ResponseEntity<T> call(HttpMethod method, String path, Object body, Class<T> type) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("x-auth-key", "k1");
		headers.add("x-auth-token", "t1");
		return rest.exchange(path, method, new HttpEntity<>(body, headers), type);
	}

	// Builds an audit entry with every field the save requires; leaving out user, as the last
	// check of the audit test does, makes the service answer 406.
	private static Map<String, Object> auditLog(String user) {
		return Map.of("classMethod", "PublishController.publishTabular", "operation", "POST", "dateTime",
				"2026-12-11 10:00", "user", user);
	}

	@Test
	void homeWelcomesWithoutAuth() {
		assertThat(rest.getForObject("/", String.class)).isEqualTo("Welcome");
	}

	@Test
	void auditLogIsSavedListedAndReadAndAnIncompleteOneRefused() {
		// The saved entry comes back with its generated id, which the read by id below uses.
		Map<?, ?> saved = call(HttpMethod.POST, "/auditlog?tenant_id=ims", auditLog("admin"), Map.class).getBody();

		assertThat(call(HttpMethod.GET, "/auditlog?tenant_id=ims", null, List.class).getBody()).contains(saved);
		// The key segment is just x here, and the lookup still returns the same saved map, id
		// included.
		assertThat(call(HttpMethod.GET, "/auditlog/id/" + saved.get("id") + "/key/x?tenant_id=ims", null, Map.class)
				.getBody()).isEqualTo(saved);
		assertThat(call(HttpMethod.POST, "/auditlog?tenant_id=ims", Map.of("classMethod", "m", "operation", "POST",
				"dateTime", "2026-12-11 10:00"), String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_ACCEPTABLE);
	}

	@Test
	void defaultTenantRequestDoesNotRunOnThePreviousRequestsTenant() {
		// Writes the entry into tenant t2's database, the one migrated in setup.
		call(HttpMethod.POST, "/auditlog?tenant_id=t2", auditLog("tenant2"), Map.class);

		assertThat(call(HttpMethod.GET, "/auditlog?tenant_id=t2", null, String.class).getBody()).contains("tenant2");
		// With one worker thread, this ims request runs right after the t2 one on the same thread,
		// so finding no tenant2 entry shows the tenant was set again and not carried over.
		assertThat(call(HttpMethod.GET, "/auditlog?tenant_id=ims", null, String.class).getBody()).doesNotContain("tenant2");
	}

	@Test
	void serviceStatisticsCountTheRequestsAndTheUptimeFromThisStart() {
		// Two reads in a row with no request between them, so the counter must rise by exactly
		// one; the first read gives the baseline.
		String first = call(HttpMethod.GET, "/servicestatistics?tenant_id=ims", null, String.class).getBody();
		String stats = call(HttpMethod.GET, "/servicestatistics?tenant_id=ims", null, String.class).getBody();

		// The uptime check holds only while the context is less than an hour old, and the start
		// time must begin with today's date.
		assertThat(stats).contains("\"version\":\"1.0.0\"", "\"microServiceVersion\":\"1.0.0\"",
				"\"starttime\":\"" + java.time.LocalDate.now(), "\"uptime\":\"0 days, 0 hours, ");
		assertThat(requests(stats)).isEqualTo(requests(first) + 1);
	}

	private static long requests(String stats) {
		// The greedy leading .* makes the capture the last "request": number in the text, so
		// {"request":7,...} yields 7; a reply without that key comes back unchanged and parseLong
		// throws.
		return Long.parseLong(stats.replaceAll(".*\"request\":(\\d+).*", "$1"));
	}

	@Test
	void reportTypesAreSavedListedByPlatformAndTheCustomViewHasTheProjectsRolesAndUsers() {
		// A single type is saved with 201; the /all form takes a list, here one platform type.
		assertThat(call(HttpMethod.POST, "/reporttype?tenant_id=ims", Map.of("name", "Chart Reports", "type", "chart"),
				String.class).getStatusCode()).isEqualTo(HttpStatus.CREATED);
		call(HttpMethod.POST, "/reporttype/all?tenant_id=ims", List.of(Map.of("name", "Platform Charts", "type", "chart",
				"platform", true)), String.class);
		// A 257-character name (64 repeats of "Long" plus "!") makes the bulk save fail with 500.
		assertThat(call(HttpMethod.POST, "/reporttype/all?tenant_id=ims", List.of(Map.of("name", "Long".repeat(64) + "!",
				"type", "chart")), String.class).getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);

		// platform=true lists only the platform type, so the plain type saved above is absent.
		assertThat(call(HttpMethod.GET, "/reporttype?platform=true&tenant_id=ims", null, String.class).getBody())
				.contains("Platform Charts").doesNotContain("Chart Reports");
		// The custom view fills accessRoles and userList from the /sdproject/roles and
		// /user/userbyid answers of the in-test server.
		Map<?, ?> view = call(HttpMethod.GET, "/reporttype/custom?platform=false&id=1&module=ITSM&tenant_id=ims", null,
				Map.class).getBody();
		assertThat(view.get("accessRoles").toString()).contains("Agent");
		assertThat(view.get("userList").toString()).contains("Asha Rao");
		// Without id the view is still served with 200.
		assertThat(call(HttpMethod.GET, "/reporttype/custom?platform=false&module=ITSM&tenant_id=ims", null,
				String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void templateFieldIsAddedUpdatedAndDeletedAndQueryAndTemplateFieldsAreBuilt() {
		// Copied into a HashMap because Map.of is immutable and the id and new display name are
		// put in below.
		Map<String, Object> field = new java.util.HashMap<>(Map.of("tableName", "sd_servicereqmaster", "columnName",
				"SDM.StateID", "columnDisplayName", "State", "columnDisplaySelection", "Yes", "isAggregationAllowed", "No",
				"tableType", "normal", "fieldGroupType", "Service Desk Fixed Fields", "fieldId", 0));
		// The add reply carries the generated id, which the update and delete calls need.
		field.put("id", call(HttpMethod.POST, "/reptemplate/addtemplate?tenant_id=ims", field, Map.class).getBody().get("id"));
		field.put("columnDisplayName", "Ticket State");
		assertThat(call(HttpMethod.POST, "/reptemplate/updateTemplate?tenant_id=ims", field, Map.class).getBody())
				.containsEntry("columnDisplayName", "Ticket State");
		// Reads the row back to confirm that the update reached the table and not only the reply.
		assertThat(jdbc.queryForObject("select column_display_name from report_template_fields where id = ?", String.class,
				field.get("id"))).isEqualTo("Ticket State");
		assertThat(call(HttpMethod.POST, "/reptemplate/deletetemplate?templateid=" + field.get("id") + "&tenant_id=ims",
				null, String.class).getBody()).isEqualTo("Success");
		// Deleting the same id a second time answers with the failure text.
		assertThat(call(HttpMethod.POST, "/reptemplate/deletetemplate?templateid=" + field.get("id") + "&tenant_id=ims",
				null, String.class).getBody()).isEqualTo("Failed To Delete Template");
		assertThat(jdbc.queryForObject("select count(*) from report_template_fields where id = ?", Integer.class,
				field.get("id"))).isZero();

		// One selected column gives a select of table.column from that table; the double spaces
		// around the column are part of the expected text.
		assertThat(call(HttpMethod.POST, "/reptemplate/buildquery?tenant_id=ims", Map.of("metaData", Map.of(
				"selectedTableColumns", List.of(Map.of("tableName", "sd_servicereqmaster", "columnName", "Title")))),
				String.class).getBody()).isEqualTo("select  sd_servicereqmaster.Title  from sd_servicereqmaster;");

		// templateFields maps each group name to its fields. The fixed group must list exactly
		// Priority, Ticket Id and Title, in that order, while the aggregation and time lists hold
		// one field each.
		Map<?, ?> fields = call(HttpMethod.GET, "/reptemplate/fields/template?templateId=1&projectId=1&templateType=tabular"
				+ "&tenant_id=ims", null, Map.class).getBody();
		assertThat(fields.get("templateFields").toString()).contains("Service Desk Fixed Fields", "Service Desk Time Fields");
		assertThat(names(fields.get("templateFields"), "Service Desk Fixed Fields")).containsExactly("Priority", "Ticket Id", "Title");
		assertThat(names(fields, "templateAggregationFields")).containsExactly("Priority");
		assertThat(names(fields, "templateTimeFields")).containsExactly("Expected Closure Time");
	}

	// Unchecked casts: the value under key must be a list of maps, or a ClassCastException ends
	// the test; the (Object) cast lets toList yield List<Object>.
	private static List<Object> names(Object fields, String key) {
		return ((List<Map<?, ?>>) ((Map<?, ?>) fields).get(key)).stream().map(f -> (Object) f.get("columnDisplayName")).toList();
	}

	@Test
	void aggregateFunctionNamesOfAType() {
		// An Integer type offers exactly four functions, in this order.
		assertThat(call(HttpMethod.GET, "/publish/getAggregateFunctionNames?type=Integer&tenant_id=ims", null, List.class)
				.getBody()).containsExactly("Sum", "Average", "Minimum", "Maximum");
	}

	@Test
	void syncListsTheUserInTheRolePermissionsOfItsRolesOnlyAndRenamesItsUserPermission() {
		// userId holds pipe-delimited ids, such as |7|2| for users 7 and 2. Rows 901 to 903 are
		// role permissions for roles 11, 12 and CMDB_3, and row 904 is user 7's own permission.
		jdbc.update("insert into report_permissions (id, accessType, roleId, userId, accessorName) values "
				+ "(901, 'role', '11', '|2|', 'Agent'), (902, 'role', '12', '|7|2|', 'Lead'), (903, 'role', 'CMDB_3', '|7|', 'Asset'), "
				+ "(904, 'user', null, '|7|', 'Old Name')");
		// Gives every row in the table view-only flags, since the insert above leaves them unset.
		jdbc.update("update report_permissions set viewPermission = 1, editPermission = 0, deletePermission = 0, "
				+ "copyPermission = 0, allPermission = 0");

		// User 7 now holds only role 11 in ITSM.
		assertThat(call(HttpMethod.POST, "/sync/user/roles?tenant_id=ims", Map.of("userId", "7", "userName", "Asha Rao",
				"module", "ITSM", "roleIds", List.of("11")), String.class).getStatusCode()).isEqualTo(HttpStatus.OK);

		// Traced: role 11 gains 7 (|2| becomes |2|7|) and role 12 loses it (|7|2| becomes |2|).
		// The CMDB_3 row stays |7|. The user row keeps |7| but takes the posted userName.
		assertThat(jdbc.queryForList("select concat(userId, accessorName) from report_permissions where id > 900 order by id",
				String.class)).containsExactly("|2|7|Agent", "|2|Lead", "|7|Asset", "|7|Asha Rao");
	}

	@Test
	void requestsNeedTheTenantsKeyAndToken() {
		// Besides the headers, the key and token are also accepted as the authKey and authToken
		// query parameters.
		assertThat(rest.getForEntity("/servicestatistics?tenant_id=ims&authKey=k1&authToken=t1", String.class)
				.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(rest.getForEntity("/servicestatistics?tenant_id=ims", String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
		assertThat(rest.getForEntity("/servicestatistics?tenant_id=ims&authKey=k1&authToken=wrong", String.class)
				.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		// A path that contains arAuth still needs the key and token.
		assertThat(rest.getForEntity("/auditlog/id/1/key/arAuth?tenant_id=ims", String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
		// PUT on the statistics path and OPTIONS on / both answer 405.
		assertThat(call(HttpMethod.PUT, "/servicestatistics?tenant_id=ims", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
		assertThat(rest.exchange("/", HttpMethod.OPTIONS, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
	}
}
