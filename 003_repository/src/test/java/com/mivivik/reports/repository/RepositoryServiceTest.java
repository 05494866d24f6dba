/*
 * Runs the repository service on a random port and checks its endpoints' JSON, CSV and text
 * replies against the rows loaded for the test. loadImsDatabase rebuilds ims_repo_test from the
 * shared ims schema script and the test rows script, then binds the in-memory MongoDB server.
 * mongoUri gives the context that server's address, and stopMongo shuts it down after all tests.
 * The loaded rows fix the expected values: three sites, Chennai, Pune and Delhi, of which only
 * Delhi matches Status = 1.
 */
package com.mivivik.reports.repository;

import static org.assertj.core.api.Assertions.assertThat;

import com.mivivik.reports.repository.dto.QueryExecutionRequest;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The repository service's jobs through its controllers, on the ims schema and rows loaded into ims_repo_test
 * and on an in-process MongoDB stand-in. The tenant "ims_repo_test" is named after its schema, as the
 * stored-procedure lookups need.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:mysql://127.0.0.1:3306/ims_repo_test",
		"commonproperties.arinstallationpath=src/test/resources/" })
class RepositoryServiceTest {

	// Static, so one server serves every test and outlives the context; metadata stored in it by
	// one test stays there for later ones.
	private static final MongoServer MONGO = new MongoServer(new MemoryBackend());

	@Autowired
	private TestRestTemplate rest;

	@BeforeAll
	static void loadImsDatabase() throws Exception {
		// Connects without a schema so it can drop and recreate ims_repo_test; setCatalog then
		// points both scripts at the new schema.
		try (Connection con = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
				Statement st = con.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS ims_repo_test");
			st.execute("CREATE DATABASE ims_repo_test");
			con.setCatalog("ims_repo_test");
			// The schema script must run first, because the rows script inserts into its tables.
			ScriptUtils.executeSqlScript(con, new FileSystemResource("../001_com/src/main/resources/db/ims_schema.sql"));
			ScriptUtils.executeSqlScript(con, new ClassPathResource("ims_rows.sql"));
		}
		// Port 0 lets the OS choose a free port.
		MONGO.bind("127.0.0.1", 0);
	}

	@DynamicPropertySource
	static void mongoUri(DynamicPropertyRegistry registry) {
		// getLocalAddress has a port only once the server is bound, so this supplier relies on
		// loadImsDatabase having run.
		registry.add("spring.data.mongodb.uri",
				() -> "mongodb://127.0.0.1:" + MONGO.getLocalAddress().getPort() + "/ar_repository_test");
	}

	@AfterAll
	static void stopMongo() {
		MONGO.shutdown();
	}

	// Returns the body as text, or null when the reply has none, as the repeated metadata call
	// expects.
	private String get(String path) {
		return rest.getForObject(path, String.class);
	}

	@Test
	void reportQueriesGiveGridAndPdfResultSets() {
		// html mode returns one map per row holding only the listed columns plus an id of row0,
		// row1 and so on; SiteID is selected but left out.
		QueryExecutionRequest query = new QueryExecutionRequest(
				"select SiteID, SiteName from sitemaster order by SiteID", List.of("SiteName"), "html");
		assertThat(rest.postForObject("/repository/query/resultset?tenant_id=ims", query, List.class))
				.containsExactly(Map.of("SiteName", "Chennai", "id", "row0"), Map.of("SiteName", "Pune", "id", "row1"),
						Map.of("SiteName", "Delhi", "id", "row2"));
		// pdf mode returns each row as a list of the listed columns' values.
		query.setType("pdf");
		assertThat(rest.postForObject("/repository/query/resultset?tenant_id=ims", query, List.class))
				.containsExactly(List.of("Chennai"), List.of("Pune"), List.of("Delhi"));

		// A procedure call returns the column names and the grid rows, with every value as a
		// string, such as SiteID "1".
		QueryExecutionRequest call = new QueryExecutionRequest("{call sites_by_status(0)}", null, "html");
		QueryExecutionRequest grid = rest.postForObject("/repository/procedure/resultset?tenant_id=ims", call,
				QueryExecutionRequest.class);
		assertThat(grid.getColumns()).containsExactly("SiteID", "SiteName");
		assertThat((List<Object>) grid.getGridData()).containsExactly(Map.of("SiteID", "1", "SiteName", "Chennai", "id", "row0"),
				Map.of("SiteID", "2", "SiteName", "Pune", "id", "row1"));
	}

	@Test
	void chartRowMergeAndCsvDownload(@TempDir Path dir) throws Exception {
		// Columns aliased archartlabel and archartvalue give the label set in row order and one
		// label/value map per row.
		assertThat(rest.postForObject("/repository/chartQuery/resultset?tenant_id=ims",
				"select SiteName archartlabel, Status archartvalue from sitemaster order by SiteID", String.class))
				.contains("\"labelSet\":[\"Chennai\",\"Pune\",\"Delhi\"]", "{\"archartlabel\":\"Delhi\",\"archartvalue\":\"1\"}");

		QueryExecutionRequest merge = new QueryExecutionRequest("select Status from sitemaster order by SiteID",
				List.of("Status"), null);
		List<List<Map<String, Object>>> rows = rest.postForObject("/repository/rowmerge/resultset?tenant_id=ims",
				merge, List.class);
		// Rows with equal Status share an endSpan: the first two rows get 2 and the third gets 3.
		assertThat(rows).extracting(row -> row.get(0).get("endSpan")).containsExactly(2, 2, 3);

		Path csv = dir.resolve("sites.csv");
		// The third argument carries the CSV path, and setTenant_id names the tenant in the body
		// instead of in a query parameter.
		QueryExecutionRequest download = new QueryExecutionRequest("select SiteName from sitemaster order by SiteID",
				null, csv.toString());
		// columnsMap maps header text to a result column, so the header reads Site; the file
		// starts with a byte order mark and every line ends in \n.
		download.setColumnsMap(Map.of("Site", "SiteName"));
		download.setTenant_id("ims");
		assertThat(rest.postForObject("/repository/downloadcsv", download, String.class)).isEqualTo("success");
		assertThat(Files.readString(csv, StandardCharsets.UTF_8)).isEqualTo("\uFEFFSite\nChennai\nPune\nDelhi\n");

		// a null and a value with a comma, in the chosen columns and, without columnsMap, in all of them
		download.setQuery("select if(SiteID = 1, null, concat(SiteName, ', IN')) place from sitemaster where SiteID < 3 order by SiteID");
		// The null row is written as an empty line and the value with a comma is quoted.
		download.setColumnsMap(Map.of("Place", "place"));
		assertThat(rest.postForObject("/repository/downloadcsv", download, String.class)).isEqualTo("success");
		assertThat(Files.readString(csv, StandardCharsets.UTF_8)).isEqualTo("\uFEFFPlace\n\n\"Pune, IN\"\n");
		// Without columnsMap every column is written, and the header label is quoted too.
		download.setColumnsMap(null);
		assertThat(rest.postForObject("/repository/downloadcsv", download, String.class)).isEqualTo("success");
		assertThat(Files.readString(csv, StandardCharsets.UTF_8)).isEqualTo("\uFEFF\"place\"\n\n\"Pune, IN\"\n");
	}

	@Test
	void nativeAndFilterQueries() {
		// {q} is a URI template variable, so RestTemplate encodes the SQL; the reply lists the
		// first column's values.
		assertThat(rest.postForObject("/repository/nativequery?tenant_id=ims&query={q}", null, List.class,
				"select SiteName from sitemaster order by SiteID")).containsExactly("Chennai", "Pune", "Delhi");
		// The string form returns the query's single value as text.
		assertThat(rest.postForObject("/repository/nativequery/string?tenant_id=ims",
				new QueryExecutionRequest("select count(*) from sitemaster", null, null), String.class)).isEqualTo("3");
		assertThat(rest.postForObject("/repository/filter?tenant_id=ims",
				"select SiteID, SiteName from sitemaster where Status = 1", String.class))
				.isEqualTo("[{\"value\":\"3\",\"text\":\"Delhi\"}]");
		// The executor keys each row by the column aliases.
		assertThat(rest.getForObject("/filter/executor?tenant_id=ims&query={q}", List.class,
				"select SiteID id, SiteName value from sitemaster where Status = 1"))
				.containsExactly(Map.of("id", "3", "value", "Delhi"));
		// /filter wraps the rows under columns, each row keyed by column name.
		assertThat(rest.getForObject("/filter?tenant_id=ims&query={q}", Map.class, "select SiteName from sitemaster where SiteID = 2"))
				.isEqualTo(Map.of("columns", List.of(Map.of("SiteName", "Pune"))));
	}

	@Test
	void storedProceduresOfTheTenantSchema() {
		// The schema holds one procedure, sites_by_status, which takes one IN int parameter.
		assertThat(get("/repository/availablesp?tenant_id=ims_repo_test")).isEqualTo("[\"sites_by_status\"]");
		assertThat(get("/repository/procparams?procedureName=sites_by_status&tenant_id=ims_repo_test")).isEqualTo(
				"[{\"ordinalPosition\":1,\"parameterMode\":\"IN\",\"parameterName\":\"siteStatus\",\"dataType\":\"int\"}]");
		// An unknown procedure answers 404 with that message text.
		assertThat(rest.getForEntity("/repository/procparams?procedureName=nosuch&tenant_id=ims_repo_test", String.class))
				.extracting(r -> r.getStatusCode(), r -> r.getBody())
				.containsExactly(HttpStatus.NOT_FOUND, "Not a valid procedure!!");
	}

	@Test
	void timeFilters() {
		// timetable lists the templates, and query returns a template's SQL condition with #field#
		// left in place.
		assertThat(rest.getForObject("/filter/timetable?tenant_id=ims", List.class))
				.extracting(row -> ((Map<?, ?>) row).get("template")).containsExactly("Today", "Last 7 days");
		assertThat(get("/filter/query?template=Today&tenant_id=ims")).isEqualTo("date(#field#) = curdate()");
	}

	@Test
	void tenantDataSourceAndSettings() {
		// The data source name is the tenant's JDBC URL.
		assertThat(rest.getForObject("/repository/getdatasource?tenant_id=ims", Map.class)).containsEntry("dataSourceName",
				"jdbc:mysql://127.0.0.1:3306/ims_repo_test");
		assertThat(get("/config?key=RECORDS_PER_PAGE&tenant_id=ims")).isEqualTo("25");
		// Project 1's SMTP settings come back as strings, port included.
		assertThat(rest.getForObject("/sdconfig/getsmtpconfig?projectId=1&tenant_id=ims", Map.class))
				.containsEntry("smtpServer", "127.0.0.1").containsEntry("port", "2525")
				.containsEntry("fromSmptUserName", "desk").containsEntry("smptAuthEnable", "1");
	}

	@Test
	void serviceDeskProjectsTabsAndRoles() {
		// user 1 reaches project 1 through a role's tab access and project 2 as its admin
		assertThat(rest.getForObject("/sdproject?userId=1&tenant_id=ims", List.class))
				.extracting(p -> ((Map<?, ?>) p).get("projectName")).containsExactly("Service Desk", "HR Desk");
		// User 2 on project 1 gets tabs 1 and 2 only, while user 1 on project 2 gets all four.
		assertThat(get("/sdproject/tabs?projectId=1&userId=2&tenant_id=ims")).isEqualTo("[1,2]");
		assertThat(get("/sdproject/tabs?projectId=2&userId=1&tenant_id=ims")).isEqualTo("[1,2,3,4]");
		// Project 1's roles come back in this order.
		assertThat(rest.getForObject("/sdproject/roles?id=1&tenant_id=ims", List.class))
				.extracting(r -> ((Map<?, ?>) r).get("roleDisplayName")).containsExactly("Agent", "Team Lead");
	}

	@Test
	void usersByRoleAccessAndSearch() {
		// These replies put ", " between items, unlike the JSON arrays elsewhere; the email lookup
		// for three ids gives two addresses.
		assertThat(get("/user/getid?id=11,12&tenant_id=ims")).isEqualTo("[2, 1]");
		assertThat(get("/user/getid?id=2&platform=true&tenant_id=ims")).isEqualTo("[2, 3]");
		assertThat(get("/user/email?id=1,2,3&tenant_id=ims")).isEqualTo("[asha@example.com, ravi@example.com]");
		assertThat(rest.getForObject("/user/details?tenant_id=ims", List.class)).hasSize(2);
		assertThat(get("/user/userbyid?id=1&tenant_id=ims")).isEqualTo("[[1,\"Asha Rao\"],[2,\"Ravi Kumar\"]]");
		assertThat(get("/user/userbysearch?projectId=1&searchText=Rav&tenant_id=ims")).isEqualTo("[[2,\"Ravi Kumar\"]]");
		// The reply has the UserRoleUpdateDto shape: the role ids, and their display names keyed
		// by id.
		assertThat(get("/user/loggedInUser/RoleIds?userId=2&platform=false&tenant_id=ims"))
				.isEqualTo("{\"roleIds\":[\"11\",\"21\"],\"roleDetails\":{\"11\":\"Agent\",\"21\":\"HR Agent\"}}");
	}

	@Test
	void sitesByStatus() {
		// This path is answered without tenant_id, unlike /config in the last test.
		assertThat(get("/site?status=1")).isEqualTo("[{\"siteId\":3,\"siteName\":\"Delhi\",\"status\":1}]");
	}

	@Test
	void tableMetadataInMongo() {
		// Order matters in this test: the first sql fields call stores sitemaster's metadata, so
		// the second returns no body and /mongo/table reads the stored columns back.
		assertThat(get("/mongo/ticketkeys/3")).isEqualTo("[\"root\"]");
		assertThat(get("/mongo/assetkeys/2")).isEqualTo("[\"root\"]");
		assertThat(get("/mongo/fields?dbtype=sql&table=sitemaster")).contains(
				"\"tableName\":\"sitemaster\"",
				"{\"columnName\":\"SiteID\",\"columnType\":\"int(11)\",\"isNullable\":\"NO\",\"columnKey\":\"PRI\",\"columnDefault\":null,\"extra\":\"auto_increment\"}");
		assertThat(get("/mongo/fields?dbtype=sql&table=sitemaster")).as("stored already").isNull();
		// The nosql form returns the asset collection's fields, including root.
		assertThat(get("/mongo/fields?dbtype=nosql&table=asset")).contains("\"columnName\":\"root\"");
		assertThat(get("/mongo/table/sitemaster")).contains("{\"columnName\":\"Status\",\"columnType\":\"int(11)\"");
	}

	@Test
	void pathsThePublishServiceCalls() {
		// The query begins with an encoded blank and an empty parameter, yet tenant ims still
		// resolves and the key and token come back.
		assertThat(get("/repository/arAuth? &tenant_id=ims")).isEqualTo("{\"key\":\"ar-key\",\"token\":\"ar-token\"}");
		// assetModuleId=0 returns both roles, while a module id returns only that module's roles.
		assertThat(rest.getForObject("/assetmodule/roles?assetModuleId=0&tenant_id=ims", List.class)).hasSize(2);
		assertThat(get("/assetmodule/roles?assetModuleId=2&tenant_id=ims"))
				.isEqualTo("[{\"roleId\":2,\"assetModuleId\":2,\"roleName\":\"Facility Manager\"}]");
		assertThat(get("/assetmodule/getAssetModuleById?assetModuleId=1&tenant_id=ims")).isEqualTo("IT Assets");
		assertThat(get("/sdproject/projectName?projectId=2&tenant_id=ims")).isEqualTo("HR Desk");
		// rolesOfImport maps each role display name to its id.
		assertThat(rest.getForObject("/sdproject/rolesOfImport?projectId=1&tenant_id=ims", Map.class))
				.isEqualTo(Map.of("Agent", "11", "Team Lead", "12"));
		// publish joins "{repo}" ending in "/" with paths that begin with "/"
		assertThat(get("//filter/query?template=Today&tenant_id=ims")).isEqualTo("date(#field#) = curdate()");
	}

	@Test
	void requestWithoutOrWithUnknownTenantIsRefused() {
		// A missing tenant and an unknown tenant both answer 400.
		assertThat(rest.getForEntity("/config?key=RECORDS_PER_PAGE", String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(rest.getForEntity("/config?key=RECORDS_PER_PAGE&tenant_id=nosuch", String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
	}
}
