/*
 * Drives the publish service end to end over HTTP: each test posts JSON, form or multipart
 * requests through the call helpers and then checks the answers, the rows the service wrote with
 * JdbcTemplate, and the design files under the temporary install path. Before the Spring context
 * starts, freshDatabaseAndServices drops the test database, fills the install path, starts the
 * BIRT server and an in-test HTTP server, and registers their URLs as properties. The in-test
 * server answers repository, user, role and scheduler calls from a fixed table. All tests share
 * one database and one install path, so each uses its own report-name prefix (J1 to J12) and looks
 * rows up by name. The static scheduledReport is the one piece of state a test changes to steer
 * the in-test server's answers.
 */
package com.mivivik.reports.publish;

import static org.assertj.core.api.Assertions.assertThat;

import com.mivivik.reports.stubs.BirtStub;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The report jobs through the publish service's controllers, against the local MariaDB, with the BIRT stand-in of
 * stubs/ over a temporary install path. The repository and scheduler answers are served from inside the test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/ar_publish_e2e_test?createDatabaseIfNotExist=true")
class PublishReportJobsTest {

	/**
	 * Maps each request path, after repeated slashes are collapsed, to the fixed body the in-test
	 * server answers with. A path not listed gets an empty body.
	 */
	private static final Map<String, String> REPOSITORY = Map.ofEntries(
			Map.entry("/repository/arAuth", "{\"key\":\"k1\",\"token\":\"t1\"}"), Map.entry("/user/getid", "[2]"),
			Map.entry("/user/email", "[ravi@example.com]"), Map.entry("/config", "0"),
			Map.entry("/repository/getdatasource", "{\"dataSourceName\":\"jdbc:mysql://127.0.0.1:3306/ims\",\"userName\":\"reports\"}"),
			Map.entry("/sdproject/roles", "[{\"projectRoleID\":\"11\",\"roleDisplayName\":\"Agent\"}]"),
			Map.entry("/user/userbyid", "[[1,\"Asha Rao\"]]"), Map.entry("/user/userbysearch", "[[2,\"Ravi Kumar\"]]"),
			Map.entry("/assetmodule/roles", "[{\"roleId\":1,\"roleName\":\"Asset Manager\"}]"),
			Map.entry("/user/loggedInUser/RoleIds", "{\"roleIds\":[\"11\"],\"roleDetails\":{\"11\":\"Agent\"}}"),
			Map.entry("/sdproject/projectName", "Service Desk"), Map.entry("/sdproject/rolesOfImport", "{\"Agent\":\"11\"}"));

	/**
	 * Appended to the Priority field, this makes it a dynamic multiselect filter. Its query holds
	 * three placeholders the service completes. With project 1 and no search text it becomes
	 * "where ProjectID = 1 and Title like '%%'  limit 0,50".
	 */
	private static final String FILTER = ",\"filterColumn\":true,\"filterType\":\"dynamic\",\"visibilityType\":\"visible\",\"htmlType\":"
			+ "\"multiselect\",\"filterQuery\":\"select Priority, Priority from sd_servicereqmaster where ProjectID = REPLACE_PROJECTID"
			+ " and Title like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT\"";

	/**
	 * A minimal BIRT design with one data set whose query has a single "?" and one scalar
	 * parameter "priority". The tests expect that query as the RPT report's main query and that
	 * parameter as its filter.
	 */
	private static final String DESIGN = """
			<report xmlns="http://www.eclipse.org/birt/2005/design"><data-sets><oda-data-set name="Tickets">
			<xml-property name="queryText">select ProblemID from sd_servicereqmaster where Priority = ?</xml-property>
			</oda-data-set></data-sets><parameters><scalar-parameter name="priority">
			<text-property name="promptText">Priority</text-property></scalar-parameter></parameters></report>""";

	/**
	 * Temporary directory given to the service as its installation path; generated designs are
	 * read from rpt/GeneratedRpt and rpt/UserBaseRpt under it.
	 */
	private static Path install;
	private static HttpServer birt;
	private static HttpServer services;
	/**
	 * Read by the in-test server's handler thread and written by the test thread, hence volatile.
	 * The scheduler check reports a reference only for this id, and the deletion test resets it to
	 * 0 afterwards.
	 */
	private static volatile long scheduledReport;

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Runs before the application context is built, so the database is already dropped and both
	 * servers are listening when the properties are read. The datasource URL carries
	 * createDatabaseIfNotExist=true, so the service starts on a new, empty database each run.
	 */
	@DynamicPropertySource
	static void freshDatabaseAndServices(DynamicPropertyRegistry registry) throws IOException, SQLException {
		// Connects to the server itself, not to a database, because the one being dropped cannot
		// be the target of the connection.
		try (Connection con = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
			con.createStatement().execute("DROP DATABASE IF EXISTS ar_publish_e2e_test");
		}
		install = Files.createTempDirectory("ar-publish");
		// Copies the key and tenant files from the main resources, so the temporary installation
		// path holds them too.
		for (String file : new String[] { "aes.key", "tenantinfo.yml" }) {
			Files.copy(Paths.get("src/main/resources", file), install.resolve(file));
		}
		// Port 0 lets the system pick a free port, which is read back when birtServiceUrl is
		// registered.
		birt = BirtStub.start(install.resolve("rpt"), 0);
		services = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A single context on "/" handles every path; the answer is chosen from the path inside
		// the handler.
		services.createContext("/", exchange -> {
			// URLs are built from a base ending in "/", so a path can arrive as
			// "//repository/arAuth". Collapsing the slashes turns it into the REPOSITORY key
			// "/repository/arAuth".
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			// For scheduler references, the query must contain "id=<scheduledReport>&". The
			// trailing "&" keeps id 12 from matching a request for id 123.
			String sql = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// the filter values answer the SQL they were asked with as their text
			String answer = path.equals("/repository/filter") ? "[{\"text\":\"" + sql + "\",\"value\":\"1\"}]"
					: !path.equals("/rprtRefInscheduler") ? REPOSITORY.getOrDefault(path, "")
					: exchange.getRequestURI().getQuery().contains("id=" + scheduledReport + "&") ? "Reference in scheduled jobs: nightly" : "";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			// A length of -1 tells HttpServer that no body follows, so an empty answer goes out as
			// 200 with no body. Writing the empty array afterwards adds nothing.
			exchange.sendResponseHeaders(200, answer.isEmpty() ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		services.start();
		// Has no trailing slash, so the scheduler path gets the bare base while
		// reportRepositoryUrl gets the base plus "/".
		String url = "http://127.0.0.1:" + services.getAddress().getPort();
		// The trailing "/" is added because the property is used as a directory prefix.
		registry.add("commonproperties.arinstallationpath", () -> install + "/");
		registry.add("reportRepositoryUrl", () -> url + "/");
		registry.add("repoUserID", () -> url + "/user/getid");
		registry.add("repoUserEmail", () -> url + "/user/email");
		registry.add("getScheduleRepoPath", () -> url);
		registry.add("birtServiceUrl", () -> "http://127.0.0.1:" + birt.getAddress().getPort());
	}

	/**
	 * Stops both servers without delay and removes the install directory. The database is left in
	 * place and dropped at the start of the next run.
	 */
	@AfterAll
	static void stop() {
		birt.stop(0);
		services.stop(0);
		FileSystemUtils.deleteRecursively(install.toFile());
	}

	/**
	 * Sends the key and token that the repository's arAuth answer returns, and appends tenant_id
	 * with "?" or "&" depending on whether the path already has a query. For example,
	 * "/publish?ids=3" becomes "/publish?ids=3&tenant_id=ims". GETs pass a null body and a null
	 * content type.
	 */
	private ResponseEntity<String> call(HttpMethod method, String path, Object body, MediaType type) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("x-auth-key", "k1");
		headers.add("x-auth-token", "t1");
		headers.setContentType(type);
		return rest.exchange(path + (path.contains("?") ? "&" : "?") + "tenant_id=ims", method, new HttpEntity<>(body, headers),
				String.class);
	}

	/**
	 * Returns only the body; the status is not checked here.
	 */
	private String get(String path) {
		return call(HttpMethod.GET, path, null, null).getBody();
	}

	private ResponseEntity<String> post(String path, String json) {
		return call(HttpMethod.POST, path, json, MediaType.APPLICATION_JSON);
	}

	/**
	 * Builds a multipart form with one file part and plain text fields.
	 */
	private ResponseEntity<String> upload(String path, String name, String fileName, byte[] content, Map<String, String> fields) {
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// Overrides getFilename because a plain ByteArrayResource has no file name, and the
		// multipart part is written as a file only when it has one.
		form.add(name, new ByteArrayResource(content) {
			@Override
			public String getFilename() {
				return fileName;
			}
		});
		fields.forEach(form::add);
		return call(HttpMethod.POST, path, form, MediaType.MULTIPART_FORM_DATA);
	}

	/**
	 * One column of sd_servicereqmaster under the alias SDM, with fieldId 0. For example,
	 * field("Title", "") gives columnName "SDM.Title". The more text goes inside the object
	 * unchanged, so it must be empty or begin with a comma.
	 */
	private static String field(String column, String more) {
		return "{\"tableName\":\"sd_servicereqmaster\",\"columnName\":\"SDM." + column + "\",\"columnDisplayName\":\"" + column
				+ "\",\"tableType\":\"normal\",\"fieldGroupType\":\"Service Desk Fixed Fields\",\"fieldId\":0" + more + "}";
	}

	/** A report of project 1 (or the given one), with the column fields and Priority as its filter, viewed by user 1. */
	private static String report(String name, String template, String type, int templateId, String columns, String more) {
		// The template value fills both template and templateName, and the filter list always
		// holds the Priority filter. The more text is placed after the permission list, so it must
		// be empty or begin with a comma. The request keys are sent spelled exactly as shown.
		return """
				{"reportName":"%s","template":"%s","templateName":"%s","templateType":"%s","templateId":%d,"module":"ITSM",
				"projectId":1,"siteId":1,"createdBy":"1","createdUser":"Asha Rao","selectedTableColumns":[%s],"selctedFilterColumns":[%s],
				"reportPermissionList":[{"accessType":"user","userId":"1","accessorName":"Asha Rao","viewPermission":1}]%s}"""
				.formatted(name, template, template, type, templateId, columns, field("Priority", FILTER), more);
	}

	/**
	 * Template id 1, with Title as its only table column.
	 */
	private static String tabular(String name, String more) {
		return report(name, "Tabular", "tabular", 1, field("Title", ""), more);
	}

	/**
	 * Template id 2, with Priority as the row field and ProblemID as the measure.
	 */
	private static String crosstab(String name, String more) {
		return report(name, "Crosstab", "crosstab", 2, field("Priority", ",\"fieldType\":\"rowField\"") + ","
				+ field("ProblemID", ",\"fieldType\":\"measureField\""), more);
	}

	/**
	 * Takes the highest id because pre-shipping and importing store more rows under the same name;
	 * the newest row is the one wanted.
	 */
	private long id(String name) {
		return jdbc.queryForObject("select max(id) from publish_metadata where reportName = ?", Long.class, name);
	}

	private String label(String name) {
		return jdbc.queryForObject("select reportLabel from publish_metadata where id = ?", String.class, id(name));
	}

	/**
	 * dir is GeneratedRpt or UserBaseRpt; the file is named after the report label.
	 */
	private String design(String dir, String label) throws IOException {
		return Files.readString(install.resolve("rpt/" + dir + "/" + label + ".rptdesign"));
	}

	/** Publishes an RPT report and uploads its design; answers its label. */
	private String publishRpt(String name) {
		// The answer is expected as "<text>:<label>", so the piece after the first colon is the
		// label, and a label with a colon in it would be cut short. The design is then uploaded
		// under that label.
		String label = post("/publish/rpt?platform=false&editMode=false&readQuery=false",
				report(name, "RPT", "RPT", 5, "", ",\"uploadedFileName\":\"tickets.rptdesign\"")).getBody().split(":")[1];
		upload("/publish/rpt/file", "file", "tickets.rptdesign", DESIGN.getBytes(StandardCharsets.UTF_8), Map.of("reportLabel", label));
		return label;
	}

	/**
	 * Publishes all six kinds, checks their generated queries and design, regenerates and edits
	 * two of them, then checks that a second report under a name already in use is refused.
	 */
	@Test
	void eachKindOfReportIsPublishedAndEditedAndASecondUnderANameInUseRefused() throws IOException {
		// A chart label on Priority and a COUNT on ProblemID, with preShippedFiled "yes" and "no"
		// so that the edit below can show both values survive.
		String chart = field("Priority", ",\"fieldType\":\"archartlabel\",\"overrideKPILabel\":false,\"preShippedFiled\":\"yes\"") + ","
				+ field("ProblemID", ",\"fieldType\":\"archartvalue1\",\"measureFunction\":\"COUNT\",\"overrideKPILabel\":false,"
						+ "\"preShippedFiled\":\"no\"");
		// The same chart fields moved to assetmaster under the alias AM, for the asset analytical
		// report.
		String assets = chart.replace("sd_servicereqmaster", "assetmaster").replace("SDM.", "AM.");
		// Map.of gives no posting order, so each report must publish on its own. Each
		// stored-procedure parameter is "name|mapped filter|type"; only the name reaches the call.
		Map<String, String> reports = Map.of("/publish/tabular", tabular("J1 Tabular", ""), "/publish/crosstab",
				crosstab("J1 Crosstab", ""), "/publish/sp", report("J1 Sp", "Stored Procedure", "StoredProcedure", 4, "",
						",\"procedureName\":\"sites_by_status\",\"selectedProcedureParams\":\"siteStatus|Priority|simple\""),
				"/publish/drilldown", report("J1 Chart", "Drill Down", "chart", 3, chart, ",\"chartSeries\":\"column2d\""),
				"/publish/assetanalytical", report("J1 Assets", "Asset Analytical", "assetanalytical", 6, assets,
						",\"chartSeries\":\"assetcolumn2d\"").replace("ITSM", "CMDB"));
		reports.forEach((path, body) -> assertThat(post(path + "?platform=false&editMode=false", body).getBody())
				.isEqualTo("Report published successfully"));
		String label = publishRpt("J1 Rpt");

		// The crosstab's generated design restricts to project 1 and names its row and measure
		// fields.
		assertThat(design("GeneratedRpt", label("J1 Crosstab"))).contains("WHERE SDM.PROJECTID = 1", "\"SDM.Priority\"",
				"measureField\">SDM.ProblemID_ProblemID");
		// Ordered by name, the rows come as Assets, Chart, Rpt, Sp. The RPT report takes the
		// uploaded design's query unchanged, and the SP report stores the bare call.
		assertThat(jdbc.queryForList("select mainQuery from publish_metadata where reportName in ('J1 Assets', 'J1 Chart', "
				+ "'J1 Rpt', 'J1 Sp') order by reportName", String.class)).satisfiesExactly(
						asset -> assertThat(asset).contains("COUNT(AM.ProblemID)  as 'archartvalue1'", "FROM ASSETMASTER AM"),
						drilldown -> assertThat(drilldown).contains("COUNT(`SDM.ProblemID_ProblemID`)  as 'archartvalue1'"),
						rpt -> assertThat(rpt).isEqualTo("select ProblemID from sd_servicereqmaster where Priority = ?"),
						sp -> assertThat(sp).isEqualTo("CALL sites_by_status(siteStatus)"));
		// The endpoint answers the text "true" once the design named by fileName is rebuilt.
		assertThat(call(HttpMethod.POST, "/publish/regenerateRptFile?fileName=" + label + ".rptdesign&reportLabel=" + label,
				null, null).getBody()).isEqualTo("true");
		// An edit carries the stored id and label; without them it would not address the existing
		// row.
		assertThat(post("/publish/crosstab?platform=false&editMode=true", crosstab("J1 Crosstab", ",\"id\":" + id("J1 Crosstab")
				+ ",\"reportLabel\":\"" + label("J1 Crosstab") + "\",\"description\":\"edited\"")).getBody())
				.isEqualTo("Report updated successfully");
		assertThat(jdbc.queryForObject("select description from publish_metadata where id = ?", String.class,
				id("J1 Crosstab"))).isEqualTo("edited");
		// The edit sends the chart fields with preShippedFiled removed. The stored values must
		// still read yes then no, in column order.
		long chartId = id("J1 Chart");
		post("/publish/drilldown?platform=false&editMode=true", report("J1 Chart", "Drill Down", "chart", 3,
				chart.replaceAll(",\"preShippedFiled\":\"\\w+\"", ""), ",\"chartSeries\":\"column2d\",\"id\":" + chartId));
		assertThat(jdbc.queryForList("select preShippedFiled from tablecolumns where selectedTableColumns = ? order by column_id",
				String.class, chartId)).containsExactly("yes", "no");
		// The name J1 Tabular was published above, so this request must fail with 500 and the name
		// message.
		ResponseEntity<String> duplicate = post("/publish/tabular?platform=false&editMode=false", tabular("J1 Tabular", ""));
		assertThat(duplicate.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		assertThat(duplicate.getBody()).isEqualTo("Report Name already exists");
	}

	/**
	 * Checks that apostrophes in display texts and filter values are quoted in the generated SQL,
	 * and that a procedure name that is not a plain identifier is refused with nothing stored.
	 */
	@Test
	void namesAndValuesOfTheRequestAreQuotedInTheQueryAndAProcedureThatIsNoPlainNameRefused() {
		// A bucket range whose display text holds an apostrophe, used on both column fields.
		String buckets = ",\"bucketRanges\":[{\"operator\":\"<=\",\"to\":\"2\",\"displayText\":\"Today's\"}]";
		// The second column's display name becomes "Owner's State", so that its apostrophe reaches
		// both an alias and a bucket label.
		post("/publish/crosstab?platform=false&editMode=false", report("J11 Buckets", "Crosstab", "crosstab", 2, field("Priority",
				",\"fieldType\":\"columnField1\"" + buckets) + "," + field("StateID", ",\"fieldType\":\"columnField2\"" + buckets)
				.replace("\"columnDisplayName\":\"StateID\"", "\"columnDisplayName\":\"Owner's State\""), ""));

		// Inside single-quoted SQL text the apostrophe is doubled ('Today''s', 'Owner''sState',
		// with the space dropped from the alias). Inside backticks it stays single
		// (`SDM.StateID_Owner'sState`).
		assertThat(jdbc.queryForObject("select mainQuery from publish_metadata where reportName = 'J11 Buckets'", String.class))
				.contains("IF ( `SDM.Priority_Priority` <= '2' , 'Today''s' ,", "AS 'SDM.StateID_Owner''sState'",
						"IF ( `SDM.StateID_Owner'sState` <= '2' , 'Today''s' ,  'default' ) 'Bucket Owner''s State'");
		assertThat(jdbc.queryForList("select fieldType from tablecolumns where selectedTableColumns = ?", String.class,
				id("J11 Buckets"))).containsExactly("columnField1", "columnField2");
		// "sites by status" fails the \w+ check that the stored-procedure call builder applies, so
		// publishing ends in 500.
		assertThat(post("/publish/sp?platform=false&editMode=false", report("J11 Sp", "Stored Procedure", "StoredProcedure", 4, "",
				",\"procedureName\":\"sites by status\",\"selectedProcedureParams\":\"siteStatus|Priority|simple\"")).getStatusCode())
				.isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		// The refused request must leave no row behind.
		assertThat(jdbc.queryForList("select id from publish_metadata where reportName = 'J11 Sp'", Long.class)).isEmpty();
	}

	/**
	 * A column of sd_additional with no alias in its name, tableType additional, fieldId 7, and a
	 * join query of its own.
	 */
	private static String additional(String name, String more) {
		return "{\"tableName\":\"sd_additional\",\"columnName\":\"" + name + "\",\"columnDisplayName\":\"" + name
				+ "\",\"tableType\":\"additional\",\"fieldId\":7,\"joinQuery\":\"LEFT JOIN extra X ON X.ID = SDA.PROBLEMID\"" + more + "}";
	}

	/**
	 * Publishes one chart with only a value field and no label, and one chart built on additional
	 * fields with value filters but no Priority filter, then checks how the filter values are
	 * quoted.
	 */
	@Test
	void chartsWithoutLabelFieldOrWithFiltersOnAdditionalFieldsArePublished() {
		// Turns a value field into a COUNT measure with a chart filter; the filter values are
		// appended right after.
		String value = ",\"measureFunction\":\"COUNT\",\"overrideKPILabel\":false,\"columnType\":\"chartFilter\",\"filterValues\":";
		// The value O'Brien checks the quoting of a chart filter value.
		String kpi = field("Title", ",\"fieldType\":\"archartvalue1\"" + value + "[{\"text\":\"x\",\"value\":\"O'Brien\"}]");
		String onAdditional = additional("Site", ",\"fieldType\":\"archartlabel\",\"overrideKPILabel\":false") + ","
				+ additional("Cost", ",\"fieldType\":\"archartvalue1\"" + value + "[{\"text\":\"a\",\"value\":\"1\"}]") + ","
				+ additional("Hours", ",\"fieldType\":\"archartvalue2\"" + value + "[{\"text\":\"b\",\"value\":\"Bob's\"}]");

		assertThat(post("/publish/drilldown?platform=false&editMode=false", report("J12 Kpi", "Drill Down", "chart", 3, kpi,
				",\"chartSeries\":\"column2d\"")).getBody()).isEqualTo("Report published successfully");
		// Removing the Priority field leaves the report with an empty filter list.
		assertThat(post("/publish/drilldown?platform=false&editMode=false", report("J12 Additional", "Drill Down", "chart", 3,
				onAdditional, ",\"chartSeries\":\"column2d\"").replace(field("Priority", FILTER), "")).getBody())
				.isEqualTo("Report published successfully");
		// Ordered by id, so the KPI chart comes first. Each filter value is quoted with its
		// apostrophe doubled, and the two value filters on additional fields are joined by AND.
		assertThat(jdbc.queryForList("select mainQuery from publish_metadata where reportName like 'J12%' order by id", String.class))
				.satisfiesExactly(kpiQuery -> assertThat(kpiQuery).contains("and  SDM.Title  IN ( 'O''Brien'  )"), additionalQuery ->
						assertThat(additionalQuery).contains("`Cost`  IN ( '1'  ) AND  `Hours`  IN ( 'Bob''s'  )"));
	}

	/**
	 * Publishes an RPT and an SP report, then reads them back through the edit, detail, name,
	 * template and parameter endpoints.
	 */
	@Test
	void aPublishedReportIsReadBack() {
		String label = publishRpt("J2 Rpt");
		// Two procedure parameters, so the stored call must list both names in the order given.
		post("/publish/sp?platform=false&editMode=false", report("J2 Sp", "Stored Procedure", "StoredProcedure", 4, "",
				",\"procedureName\":\"sites_by_status\",\"selectedProcedureParams\":\"siteStatus|Priority|simple,"
				+ "t_from|Expected Closure Time|timeScale\""));
		long rpt = id("J2 Rpt");
		long sp = id("J2 Sp");

		// The RPT report's filter comes from the design parameter, named "priority" as in DESIGN.
		assertThat(get("/publish/getEdit/id?isCopy=false&id=" + rpt)).contains("\"reportLabel\":\"" + label,
				"\"rptFilters\":[{\"columnId\":0,\"filterColumn\":true", "\"columnName\":\"priority\"");
		assertThat(get("/publish/getreport/id?id=" + sp)).contains("\"procedureCall\":\"CALL sites_by_status(siteStatus, t_from)\"");
		assertThat(get("/publish/getreportname?id=" + sp)).isEqualTo("J2 Sp");
		assertThat(get("/publish/gettemplatetype?id=" + rpt)).isEqualTo("RPT");
		assertThat(get("/publish/templatename?id=" + sp)).isEqualTo("Stored Procedure");
		assertThat(get("/publish/columnname?id=3")).isEqualTo("SDM.Priority");
		assertThat(get("/publish/chartseries?series=assetanalytical")).contains("assetcolumn2d", "assetpie2d").doesNotContain("bar2d");
		// Each selected parameter is returned with its mapped filter, whose query is completed for
		// project 1 with empty search text and the default limit.
		assertThat(get("/publish/spselectedparams?template=Stored Procedure&projectId=1&userId=1&report_id=" + sp)).contains(
				"\"selectedMappingParam\":\"Priority\"", "where ProjectID = 1 and Priority like '%%'  limit 0,50\"",
				"\"selectedMappingParam\":\"Expected Closure Time\"");
	}

	/**
	 * Checks that filter queries sent to the repository have their placeholders completed. The
	 * in-test server echoes each query back as the filter text, so the answers show exactly what
	 * was asked.
	 */
	@Test
	void runTimeFiltersAskTheRepositoryWithTheirQueryCompleted() {
		post("/publish/tabular?platform=false&editMode=false", tabular("J3 Tabular", ""));
		long report = id("J3 Tabular");
		long column = jdbc.queryForObject("select column_id from tablecolumns where selctedFilterColumns = ?", Long.class, report);
		// The FILTER query with REPLACE_PROJECTID set to 1, REPLACE_SEARCHTEXT empty (giving '%%')
		// and REPLACE_LIMIT set to "limit 0,50".
		String asked = "where ProjectID = 1 and Title like '%%'  limit 0,50";

		assertThat(get("/publish/filters?userId=1&reportId=" + report)).contains("\"filterValues\":[{\"text\":\"select Priority, "
				+ "Priority from sd_servicereqmaster " + asked + "\",\"value\":\"1\"}]");
		// The SQL comes in the body with its placeholders; the search text VPN fills '%VPN%'.
		assertThat(call(HttpMethod.POST, "/publish/getfiltervaluebysearch?searchText=VPN", "select 1 from t where a like "
				+ "'%REPLACE_SEARCHTEXT%' REPLACE_LIMIT", MediaType.TEXT_PLAIN).getBody()).contains("'%VPN%'  limit 0,50\"");
		assertThat(get("/publish/getfiltervaluebydocid?searchText=VPN&docId=" + report + "&columnId=" + column))
				.contains("where ProjectID = 1 and Title like '%VPN%'  limit 0,50\"");
		// A query without placeholders is passed on to the repository as it is.
		assertThat(call(HttpMethod.POST, "/doc/getfiltervalue", "select SiteID, SiteName from sitemaster", MediaType.TEXT_PLAIN)
				.getBody()).isEqualTo("[{\"text\":\"select SiteID, SiteName from sitemaster\",\"value\":\"1\"}]");
		// A document's filter is completed the same way as a report's.
		post("/be/publish?platform=false", doc("J3 Doc", ""));
		assertThat(get("/be/filters?docId=" + docId("J3 Doc"))).contains("from sd_servicereqmaster " + asked);
	}

	/**
	 * Checks user search, the role and user lists per module, reading a report's permissions, and
	 * updating the permissions of one report and of several.
	 */
	@Test
	void aReportsRolesAndUsersAreSearchedReadAndUpdated() {
		post("/publish/tabular?platform=false&editMode=false", tabular("J4 First", ""));
		post("/publish/tabular?platform=false&editMode=false", tabular("J4 Second", ""));
		long first = id("J4 First");
		String agent = "{\"reportPermissionList\":[{\"accessType\":\"role\",\"roleId\":\"11\",\"accessorName\":\"Agent\"}]}";

		// Answered from /user/userbysearch by the in-test server.
		assertThat(get("/publish/searchuser?searchText=Ra&projectId=1")).isEqualTo("[[2,\"Ravi Kumar\"]]");
		// Passes the authentication as query parameters instead of headers. The search text in
		// braces goes in as a URI variable, so RestTemplate encodes it instead of expanding it.
		assertThat(rest.exchange("/publish/searchuser?searchText={text}&projectId=1&tenant_id=ims&authKey=k1&authToken=t1",
				HttpMethod.GET, null, String.class, "{Ra}").getBody()).isEqualTo("[[2,\"Ravi Kumar\"]]");
		// ITSM lists the project roles and users; CMDB lists the asset module roles only.
		assertThat(get("/publish/getRolesUserList?module=ITSM&platform=false&projectId=1")).contains("Agent", "Asha Rao")
				.doesNotContain("Asset Manager");
		assertThat(get("/publish/getRolesUserList?module=CMDB&platform=false&projectId=1")).contains("Asset Manager")
				.doesNotContain("Agent");
		assertThat(get("/publish/getUserRole?projectId=1&reportId=" + first)).contains("\"accessorName\":\"Asha Rao\"");
		// Given two ids, the role is expected to be added next to each report's existing user.
		post("/publish/updateUserRole?platform=false&ids=" + first + "," + id("J4 Second"), agent);
		assertThat(permissions("J4 Second")).containsExactly("Asha Rao|1|", "Agent|2|");
		// Given one id, the list is expected to be replaced, leaving only the role.
		post("/publish/updateUserRole?platform=false&ids=" + first, agent);
		assertThat(permissions("J4 First")).containsExactly("Agent|2|");
	}

	/**
	 * Each entry is the accessor name joined with the stored userId (which holds pipes), in
	 * permission-id order.
	 */
	private List<String> permissions(String report) {
		return jdbc.queryForList("select concat(accessorName, userId) from report_permissions p join "
				+ "publish_metadata_reportpermissionlist l on l.reportPermissionList_id = p.id where l.PublishMetadata_id = ? order by p.id",
				String.class, id(report));
	}

	/**
	 * Lists reports page by page for custom and inbuilt reports, as export rows, and by project.
	 */
	@Test
	void reportsAreListedByPagesForExportAndByProject() {
		post("/publish/tabular?platform=false&editMode=false", tabular("J5 Custom", ""));
		// An inbuilt crosstab with the template name Ageing, so that the inbuilt listing can count
		// it under that name.
		post("/publish/crosstab?platform=false&editMode=false", crosstab("J5 Inbuilt", ",\"inbuilt\":true")
				.replace("\"templateName\":\"Crosstab\"", "\"templateName\":\"Ageing\""));
		// The value of the inbuilt parameter is appended by each call; searchtxt=J5 keeps reports
		// of other tests out of the totals.
		String page = "/publish/page?page=1&size=10&platform=false&typeFilter=1&userId=1&userName=Asha&module=ITSM&searchtxt=J5&inbuilt=";

		assertThat(get(page + "false")).contains("\"total\":1", "\"reportName\":\"J5 Custom\"");
		assertThat(get(page + "true")).contains("\"reportName\":\"J5 Inbuilt\"", "\"Ageing\":1").doesNotContain("J5 Custom");
		// Export rows come as arrays that begin with name, a null, template and creator.
		assertThat(get("/publish/page/allrecords?typeFilter=1&userId=1&userName=Asha&searchtxt=J5&type=CustomReports&module=ITSM"
				+ "&assetModuleId=0")).startsWith("[[\"J5 Custom\",null,\"Tabular\",\"Asha Rao\"");
		assertThat(get("/publish/reports?id=1&inbuilt=false&userId=1&module=ITSM&siteId=1")).contains("\"reportName\":\"J5 Custom\"",
				"\"filters\":[{");
	}

	/**
	 * Checks that deleting a set that includes a report referenced by the scheduler is refused as
	 * a whole, that an unreferenced report is deleted with its design, and that deleting it again
	 * fails.
	 */
	@Test
	void aReportAScheduledJobRunsIsKeptAndOneNothingRefersToIsDeleted() throws IOException {
		post("/publish/crosstab?platform=false&editMode=false", crosstab("J6 Scheduled", ""));
		post("/publish/crosstab?platform=false&editMode=false", crosstab("J6 Unused", ""));
		// From here on, the in-test scheduler reports a reference for this report.
		scheduledReport = id("J6 Scheduled");
		long unusedId = id("J6 Unused");
		String unused = label("J6 Unused");

		// One referenced id makes the whole request answer 406 with the scheduler's text, so the
		// unused report is not deleted here.
		ResponseEntity<String> refused = call(HttpMethod.POST, "/publish?ids=" + unusedId + "," + scheduledReport, null, null);
		assertThat(refused.getStatusCode()).isEqualTo(HttpStatus.NOT_ACCEPTABLE);
		assertThat(refused.getBody()).isEqualTo("Reference in scheduled jobs: nightly");
		assertThat(call(HttpMethod.POST, "/publish?ids=" + unusedId, null, null).getBody()).isEqualTo("Report deleted successfully");
		assertThat(jdbc.queryForList("select reportName from publish_metadata where reportName like 'J6%'", String.class))
				.containsExactly("J6 Scheduled");
		assertThat(install.resolve("rpt/GeneratedRpt/" + unused + ".rptdesign")).doesNotExist();
		// The id no longer exists, so the second delete answers with the failure text.
		assertThat(call(HttpMethod.POST, "/publish?ids=" + unusedId, null, null).getBody()).startsWith("Could not delete report(s) ");
		// Resets the reference so that deletions in other tests are not refused.
		scheduledReport = 0;
	}

	/**
	 * Checks the schedule screens: reports with their filters, the project's roles, and the user
	 * list for documents.
	 */
	@Test
	void scheduleScreensListTheReportsWithTheirFiltersAndTheProjectsRolesAndUsers() {
		post("/publish/tabular?platform=false&editMode=false", tabular("J7 Tabular", ""));
		String params = "?platform=false&inbuilt=false&id=1&userid=1&module=ITSM&siteId=1";

		assertThat(get("/publish/scheduleview" + params)).contains("\"accessRoles\":[{\"projectRoleID\":\"11\"",
				"\"reportName\":\"J7 Tabular\"", "\"filters\":[{");
		assertThat(get("/publish/getreportforsch" + params)).contains("\"reportName\":\"J7 Tabular\"");
		assertThat(get("/doc/schedule?platform=false&id=1&userid=1")).contains("\"userList\":[[1,\"Asha Rao\"]]");
	}

	/**
	 * Runs an MIS report through create, listing, reads, update and delete, and checks that a
	 * report an MIS report refers to cannot be deleted.
	 */
	@Test
	void misReportsAreCreatedListedReadUpdatedDeletedAndCleared() {
		post("/publish/crosstab?platform=false&editMode=false", crosstab("J8 Crosstab", ""));
		long crosstab = id("J8 Crosstab");
		// The placeholders are the included reports, the pipe-wrapped selection, the custom report
		// id, and extra fields. Project, site and selection values are wrapped in pipes, and the
		// role id carries a module prefix.
		String mis = """
				{"reportName":"J8 Mis","module":"MIS","projectId":"|1|","siteId":"|1|","createdBy":"1","createdUser":"Asha Rao",
				"misTimeFilter":{"text":"Today","value":"curdate()"},"includedReports":"%d","selectedMisReportList":"|%d|",
				"misCustomReport":[{"reportId":%d,"reportName":"J8 Crosstab","filters":[]}],"reportPermissionList":[
				{"accessType":"role","roleId":"ITSM_11","accessorName":"Agent","viewPermission":1}]%s}""";

		assertThat(post("/publish/mis?platform=false", mis.formatted(crosstab, crosstab, crosstab, "")).getBody())
				.isEqualTo("Report published successfully");
		long id = jdbc.queryForObject("select id from publish_mis_metadata where reportName = 'J8 Mis'", Long.class);
		assertThat(get("/publish/misreportlisting?page=1&size=10&platform=false&typeFilter=1&inbuilt=false&userId=2&module=MIS"
				+ "&searchTxt=J8")).contains("\"total\":1", "\"reportName\":\"J8 Mis\"");
		// The selection sent as "|<id>|" is expected back as a leading empty entry followed by the
		// id.
		assertThat(get("/publish/getmisbyid?id=" + id)).contains("\"reportSelectionList\":[\"\",\"" + crosstab + "\"]");
		assertThat(get("/publish/getmisedit/id?id=" + id)).contains("\"reportName\":\"J8 Mis\"");
		// While J8 Mis selects the crosstab, deleting the crosstab is refused with that MIS
		// report's name.
		assertThat(call(HttpMethod.POST, "/publish?ids=" + crosstab, null, null).getBody()).isEqualTo("Reference in MIS reports: J8 Mis");
		assertThat(post("/publish/updatemis?platform=false", mis.formatted(crosstab, crosstab, crosstab, ",\"id\":" + id
				+ ",\"description\":\"weekly\"")).getBody()).isEqualTo("Report updated successfully");
		assertThat(get("/publish/getprojectsmis?projectIds=1")).isEqualTo("updated successfully");
		assertThat(call(HttpMethod.POST, "/publish/deletemis?ids=" + id, null, null).getBody()).isEqualTo("Report deleted successfully");
		// Selects "|31|" when the crosstab id is 3: the same digits with one more. The delete that
		// follows must succeed, so the reference check matches whole ids.
		post("/publish/mis?platform=false", mis.formatted(crosstab, 10 * crosstab + 1, crosstab, ""));
		assertThat(call(HttpMethod.POST, "/publish?ids=" + crosstab, null, null).getBody()).isEqualTo("Report deleted successfully");
		// Clearing removes every MIS report; the count must then be zero.
		assertThat(call(HttpMethod.POST, "/publish/clear", null, null).getBody()).isEqualTo("Reports Deleted");
		assertThat(jdbc.queryForObject("select count(*) from publish_mis_metadata", Integer.class)).isZero();
	}

	/**
	 * Checks that pre-shipped reports are copied into a new project with their designs
	 * regenerated, and that exporting and importing a project copies its reports and rewrites the
	 * project id.
	 */
	@Test
	void aNewProjectGetsThePreShippedReportsAndAProjectsReportsAreExportedAndImported() throws IOException {
		String preShipped = "Pending Calls Ageing Report All Pending States";
		// An inbuilt report in project 0 acts as the pre-shipped source.
		post("/publish/crosstab?platform=false&editMode=false", crosstab(preShipped, ",\"inbuilt\":true").replace("\"projectId\":1",
				"\"projectId\":0"));
		// Deleting the design first proves that the copy below writes a new one.
		Files.delete(install.resolve("rpt/GeneratedRpt/" + label(preShipped) + ".rptdesign"));
		// Copies the pre-shipped reports into project 5; the endpoint answers the text "status".
		assertThat(call(HttpMethod.POST, "/publish/preShippedInbuiltReports?maxProjectID=5", null, null).getBody()).isEqualTo("status");
		assertThat(jdbc.queryForList("select projectId from publish_metadata where reportName = ?", Long.class, preShipped))
				.containsExactly(0L, 5L);
		assertThat(design("GeneratedRpt", label(preShipped))).contains("WHERE SDM.PROJECTID = 5");

		post("/publish/tabular?platform=false&editMode=false", tabular("J9 Tabular", "").replace("\"projectId\":1", "\"projectId\":7"));
		// The export answers with the name of the zip file, which is then downloaded as a URI
		// variable so that the name is encoded.
		String zip = get("/publish/projectReportExport?projectId=7");
		byte[] bytes = rest.exchange("/publish/downloadFile?fileName={zip}&tenant_id=ims&authKey=k1&authToken=t1", HttpMethod.GET,
				null, byte[].class, zip).getBody();
		assertThat(upload("/publish/projectReportImport", "file", "export.zip", bytes, Map.of("projectId", "8", "loggedUserId", "1",
				"loggedUserName", "Asha Rao")).getBody()).isEqualTo("Success");
		// A file placed one level above the download folder; asking for "../outside.txt" must
		// return no body and leave the file as it was.
		Files.writeString(install.resolve("outside.txt"), "kept");
		assertThat(rest.exchange("/publish/downloadFile?fileName=../outside.txt&tenant_id=ims&authKey=k1&authToken=t1",
				HttpMethod.GET, null, byte[].class).getBody()).isNull();
		assertThat(install.resolve("outside.txt")).hasContent("kept");
		// Each copy of the report has one table column and one filter column, so projects 7 and 8
		// appear twice each.
		assertThat(jdbc.queryForList("select p.projectId from tablecolumns c join publish_metadata p on p.id in "
				+ "(c.selectedTableColumns, c.selctedFilterColumns) where p.reportName = 'J9 Tabular' order by 1", Long.class))
				.containsExactly(7L, 7L, 8L, 8L);
		assertThat(jdbc.queryForList("select mainQuery from publish_metadata where reportName = 'J9 Tabular' order by projectId",
				String.class)).satisfiesExactly(a -> assertThat(a).contains("PROJECTID = 7"), b -> assertThat(b).contains("PROJECTID = 8"));

		Map<String, String> into9 = Map.of("projectId", "9", "loggedUserId", "1", "loggedUserName", "Asha Rao");
		// An upload named "../rpt.zip" must still leave rpt/GeneratedRpt in place as a directory.
		upload("/publish/projectReportImport", "file", "../rpt.zip", bytes, into9);
		assertThat(install.resolve("rpt/GeneratedRpt")).isDirectory();
		// a folder entry before the reports, and the same archive cut short
		byte[] folders = archive(bytes);
		assertThat(upload("/publish/projectReportImport", "file", "folders.zip", folders, into9).getBody()).isEqualTo("Success");
		// Cutting 20000 bytes off the end removes the zip central directory and part of the
		// 40000-byte design entry, so the import must answer Failed.
		assertThat(upload("/publish/projectReportImport", "file", "cut.zip", Arrays.copyOf(folders, folders.length - 20000), into9)
				.getBody()).isEqualTo("Failed");
	}

	/** The report data of an export, after a folder entry and before a design of 40000 bytes that do not compress. */
	private static byte[] archive(byte[] export) throws IOException {
		// Builds a zip with a directory entry first, then every .json entry of the export under
		// the name projects.json, then an extra design.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(export)); ZipOutputStream out = new ZipOutputStream(bytes)) {
			// A name ending in "/" marks a directory entry.
			out.putNextEntry(new ZipEntry("GeneratedRpt/"));
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (entry.getName().endsWith(".json")) {
					out.putNextEntry(new ZipEntry("projects.json"));
					out.write(in.readAllBytes());
				}
			}
			// The fixed seed gives the same bytes every run, and random bytes do not deflate, so
			// the archive grows by about 40000 bytes.
			byte[] design = new byte[40000];
			new Random(1).nextBytes(design);
			out.putNextEntry(new ZipEntry("GeneratedRpt/other.rptdesign"));
			out.write(design);
		}
		return bytes.toByteArray();
	}

	/**
	 * A document request: name and description plus the more text, access for user 1, and metadata
	 * listing the Title column and the Priority filter with no values yet.
	 */
	private static String doc(String name, String more) {
		return """
				{"biDoc":{"name":"%s","description":"tickets"%s},"reportAccess":{"reportId":1,"userIDs":"1"},
				"metaData":{"createdBy":"1","inbuilt":false,"reportGroup":"ITSM","reportType":"Tabular","reportName":"%s","projectId":1,
				"selectedColumnIds":[],"selectedTableColumns":[%s],"selctedFilterColumns":[%s]}}"""
				.formatted(name, more, name, field("Title", ""), field("Priority", FILTER + ",\"filterValues\":[]"));
	}

	/**
	 * Takes the highest id, in line with id() for reports.
	 */
	private long docId(String name) {
		return jdbc.queryForObject("select max(id) from document where name = ?", Long.class, name);
	}

	/**
	 * Publishes documents, replaces a document's template, reads filters from designs, lists
	 * documents, and checks that an update replaces the document's columns.
	 */
	@Test
	void documentsArePublishedTheirTemplatesUpdatedAndTheirFiltersReadAndListed() throws IOException {
		// As with RPT reports, the answer ends in ":<label>".
		String label = post("/be/publish?platform=false", doc("J10 Doc", "")).getBody().split(":")[1];
		long id = docId("J10 Doc");
		byte[] design = DESIGN.getBytes(StandardCharsets.UTF_8);

		// The generated design selects Title under its alias, has a parameter for the Priority
		// filter, and is capped at LIMIT 0, 1000.
		assertThat(design("GeneratedRpt", label)).contains("SDM.TITLE AS 'SDM.TITLE_TITLE'", "<scalar-parameter name=\"SDM.Priority\">",
				"LIMIT 0, 1000");
		// An additional column named "Cost $" whose join is replaced by a subquery holding the
		// REPLACE_FIELDDISPLAYNAME placeholder; the document must still be created with 201.
		assertThat(post("/be/publish?platform=false", doc("J10 Cost", "").replace("\"selectedTableColumns\":[", "\"selectedTableColumns\":["
				+ additional("Cost $", "").replace("LEFT JOIN extra X ON X.ID = SDA.PROBLEMID", "(select 1) as 'REPLACE_FIELDDISPLAYNAME'")
				+ ",")).getStatusCode()).isEqualTo(HttpStatus.CREATED);
		// Uploads DESIGN as the template that the document's later update builds its base design
		// from.
		upload("/be/updatetemplate", "dependentFile", "base.rptdesign", design, Map.of("docLabel", label, "templateType", "RPT"));
		// With filterChange=true the update adds the custom filters and data source; it should
		// produce <label>_BASE in UserBaseRpt holding both.
		assertThat(post("/be?filterChange=true&platform=false", doc("J10 Doc", ",\"id\":" + id + ",\"label\":\"" + label + "\"")
				.replace("\"reportType\":\"Tabular\"", "\"customFilter\":\"priority,site\",\"customDataSource\":\"jdbc:x\","
						+ "\"reportType\":\"RPT\"")).getBody()).isEqualTo("Report updated successfully");
		assertThat(design("UserBaseRpt", label + "_BASE")).contains("jdbc:x", "name=\"priority\"", "name=\"site\"");
		assertThat(upload("/be/getFilters", "file", "check.rptdesign", design, Map.of("templateType", "rpt")).getBody()).contains(
				"\"mainQuery\":\"select ProblemID from sd_servicereqmaster where Priority = ?\"", "\"columnName\":\"priority\"");
		// An uploaded file named like the base design must not replace it: the base keeps its
		// custom data source.
		upload("/be/getFilters", "file", label + "_BASE.rptdesign", design, Map.of("templateType", "rpt"));
		assertThat(design("UserBaseRpt", label + "_BASE")).contains("jdbc:x");

		// A static filter with one stored value, and a custom password that listings must not
		// show.
		assertThat(post("/doc/publish?platform=false", doc("J10 Static", "").replace("\"filterValues\":[]",
				"\"filterValues\":[{\"text\":\"Low\",\"value\":\"3\"}]").replace("dynamic", "static").replace("\"inbuilt\"",
				"\"customUserPassword\":\"secret\",\"inbuilt\"")).getStatusCode())
				.isEqualTo(HttpStatus.CREATED);
		assertThat(get("/be/filters?docId=" + docId("J10 Static"))).contains("\"filterValues\":[{\"text\":\"Low\",\"value\":\"3\"}]");
		assertThat(get("/doc")).contains("\"name\":\"J10 Doc\"", "\"name\":\"J10 Static\"");
		assertThat(get("/doc/id?id=" + id)).contains("\"label\":\"" + label + "\"");
		assertThat(get("/doc/page?page=0&size=50&platform=false&typeFilter=1&inbuilt=false&userId=1")).contains("\"name\":\"J10 Doc\"",
				"\"name\":\"J10 Static\"").doesNotContain("secret");
		assertThat(get("/doc/projectid?id=1&userid=1")).contains("{\"id\":" + id + ",\"name\":\"J10 Doc\"}");
		// Every column id the document has now; the update below sends all of them as
		// selectedColumnIds.
		List<Long> dropped = jdbc.queryForList("select column_id from tablecolumns where ? in (documentTableColumns, "
				+ "documentFilterColumns)", Long.class, id);
		assertThat(post("/doc?platform=false&label=" + label, doc("J10 Doc", ",\"id\":" + id + ",\"label\":\"" + label + "\"")
				.replace("\"tickets\"", "\"all tickets\"").replace("\"selectedColumnIds\":[]", "\"selectedColumnIds\":"
						+ dropped.stream().map(c -> "\"" + c + "\"").toList())).getBody()).isEqualTo("Report updated successfully");
		// The update is expected to store the columns as new rows: two remain, and none of them
		// has an old id.
		assertThat(jdbc.queryForList("select column_id from tablecolumns where ? in (documentTableColumns, documentFilterColumns)",
				Long.class, id)).hasSize(2).doesNotContainAnyElementsOf(dropped);
		assertThat(jdbc.queryForObject("select description from document where id = ?", String.class, id)).isEqualTo("all tickets");
	}
}
