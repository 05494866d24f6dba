// Stands in for the BIRT report service of the publish service (002_publish, utils/RestAPICall), which cannot be had
// here: it keeps the query, the data source and the parameters (filters) of a report in its .rptdesign file, in the
// report directories it shares with the publish service (UserBaseRpt/: uploads, GeneratedRpt/: what it writes), and
// reads them back out of a design file. It renders nothing.
package com.mivivik.reports.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves the BIRT paths on http://127.0.0.1:8094 over the report directory of the first argument (default: the
 * publish service's {@code ../002_publish/src/main/resources/rpt}); the second argument is the port.
 */
public final class BirtStub {

	private static final ObjectMapper JSON = new ObjectMapper();

	private final Path userBase;
	private final Path generated;

	private BirtStub(Path rptDir) {
		userBase = rptDir.resolve("UserBaseRpt");
		generated = rptDir.resolve("GeneratedRpt");
	}

	public static void main(String[] args) throws IOException {
		Path rptDir = Paths.get(args.length > 0 ? args[0] : "../002_publish/src/main/resources/rpt");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8094;
		start(rptDir, port);
		System.out.println("BIRT stand-in listening on http://127.0.0.1:" + port + " over " + rptDir.toAbsolutePath());
	}

	/** Starts the stand-in; stop the returned server when done. */
	public static HttpServer start(Path rptDir, int port) throws IOException {
		BirtStub birt = new BirtStub(rptDir);
		// the publish service saves uploads into UserBaseRpt/ and exports both directories
		Files.createDirectories(birt.userBase);
		Files.createDirectories(birt.generated);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// the design of an upload, its parameters as the report's filters
		serve(server, "/getfilters", (q, body) -> {
			Map<String, Object> rpt = read(find(q.get("fileName"), birt.userBase, birt.generated));
			rpt.put("templateType", q.get("templateType"));
			return rpt;
		});
		// the upload without its parameters, with the tenant's data source, as the generated design; answers its query
		serve(server, "/removerptfilter", (q, body) -> {
			Path upload = file(birt.userBase, q.get("fileName"));
			if (!Files.exists(upload)) {
				return "FAILED";
			}
			Map<String, Object> rpt = read(upload);
			rpt.remove("selectedFilters");
			rpt.put("customDataSource", json(body));
			write(file(birt.generated, q.get("fileName")), rpt);
			return rpt.get("mainQuery");
		});
		serve(server, "/datasource", (q, body) -> read(find(q.get("filename"), birt.generated, birt.userBase))
				.get("customDataSource"));
		// keeps the selected parameters (comma separated) of an uploaded design and sets its data source
		serve(server, "/editParameters", (q, body) -> {
			Path design = file(birt.userBase, q.get("fileName"));
			if (!Files.exists(design)) {
				return "FAILED";
			}
			Map<String, Object> rpt = read(design);
			List<Map<String, Object>> kept = new ArrayList<>();
			for (String name : q.getOrDefault("selectedParameters", "").split(",")) {
				if (!name.isBlank()) {
					kept.add(list(rpt.get("selectedFilters")).stream().filter(p -> name.trim().equals(p.get("columnName")))
							.findFirst().orElse(new LinkedHashMap<>(Map.of("columnName", name.trim()))));
				}
			}
			rpt.put("selectedFilters", kept);
			rpt.put("customDataSource", json(body));
			write(design, rpt);
			return "Success";
		});
		serve(server, "/generaterpt", (q, body) -> {
			write(file(birt.generated, q.get("fileName")), json(body));
			return "Success";
		});
		serve(server, "/replace/crosstabfields", (q, body) -> {
			write(file(birt.generated, q.get("fileName")), json(body));
			return "Success";
		});
		// adds the crosstab's fields to the design that /replace/crosstabfields wrote
		serve(server, "/generate/crosstab", (q, body) -> {
			Path design = file(birt.generated, q.get("fileName"));
			if (!Files.exists(design)) {
				return "FAILED";
			}
			Map<String, Object> rpt = read(design);
			rpt.put("crosstab", json(body).get("selectedTableColumns"));
			write(design, rpt);
			return "Success";
		});
		server.start();
		return server;
	}

	private interface Call {
		Object answer(Map<String, String> query, byte[] body) throws Exception;
	}

	private static void serve(HttpServer server, String path, Call call) {
		server.createContext(path, exchange -> {
			int status = 200;
			String type = "text/plain";
			byte[] out;
			try {
				Map<String, String> query = new LinkedHashMap<>();
				String raw = exchange.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
				Object answer = call.answer(query, exchange.getRequestBody().readAllBytes());
				if (answer == null || answer instanceof String) {
					out = String.valueOf(answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
				} else {
					out = JSON.writeValueAsBytes(answer);
					type = "application/json";
				}
			} catch (Exception e) {
				status = 500;
				out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
			exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
	}

	private static Path file(Path dir, String name) {
		return dir.resolve(name.endsWith(".rptdesign") ? name : name + ".rptdesign");
	}

	private static Path find(String name, Path... dirs) {
		for (Path dir : dirs) {
			if (Files.exists(file(dir, name))) {
				return file(dir, name);
			}
		}
		return file(dirs[0], name);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(byte[] body) throws IOException {
		return body.length == 0 ? new LinkedHashMap<>() : JSON.readValue(body, LinkedHashMap.class);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object value) {
		return value == null ? Collections.emptyList() : (List<Map<String, Object>>) value;
	}

	private static String str(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	/** Writes the data source, the query, the parameters and the crosstab fields in BIRT's design format. */
	@SuppressWarnings("unchecked")
	private static void write(Path file, Map<String, Object> rpt) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element report = element(doc, "report", null);
		report.setAttribute("xmlns", "http://www.eclipse.org/birt/2005/design");
		report.setAttribute("version", "3.2.23");
		Map<String, Object> ds = rpt.get("customDataSource") == null ? Map.of()
				: (Map<String, Object>) rpt.get("customDataSource");
		Element source = element(element(report, "data-sources", null), "oda-data-source", "Data Source");
		source.setAttribute("extensionID", "org.eclipse.birt.report.data.oda.jdbc");
		property(source, "property", "odaURL", str(ds.get("dataSourceName")));
		property(source, "property", "odaUser", str(ds.get("userName")));
		if (ds.get("userPassword") != null) {
			property(source, "encrypted-property", "odaPassword", Base64.getEncoder()
					.encodeToString(str(ds.get("userPassword")).getBytes(StandardCharsets.UTF_8)))
					.setAttribute("encryptionID", "base64");
		}
		Element set = element(element(report, "data-sets", null), "oda-data-set", "Data Set");
		property(set, "property", "dataSource", "Data Source");
		property(set, "xml-property", "queryText", str(rpt.get("mainQuery")));
		Element parameters = element(report, "parameters", null);
		for (Map<String, Object> filter : list(rpt.get("selectedFilters"))) {
			Element parameter = element(parameters, "scalar-parameter", str(filter.get("columnName")));
			property(parameter, "text-property", "promptText", str(filter.get("columnDisplayName")));
			property(parameter, "property", "dataType", str(filter.get("columnDatatype")));
			property(parameter, "property", "controlType", str(filter.get("htmlType")));
			property(parameter, "property", "isRequired", String.valueOf("mandatory".equalsIgnoreCase(str(filter.get("mandatory")))));
		}
		if (rpt.get("crosstab") != null) {
			Element crosstab = element(element(report, "body", null), "extended-item", "Crosstab");
			crosstab.setAttribute("extensionName", "Crosstab");
			for (Map<String, Object> field : list(rpt.get("crosstab"))) {
				property(crosstab, "property", str(field.get("fieldType")), str(field.get("aliasName")));
			}
		}
		Transformer out = TransformerFactory.newInstance().newTransformer();
		out.setOutputProperty(OutputKeys.INDENT, "yes");
		out.transform(new DOMSource(doc), new StreamResult(file.toFile()));
	}

	/** Reads the query, the data source and the parameters (as report filters) out of a design file. */
	private static Map<String, Object> read(Path file) throws Exception {
		Element report = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
				.getDocumentElement();
		Map<String, Object> rpt = new LinkedHashMap<>();
		rpt.put("reportName", file.getFileName().toString().replaceFirst("\\.rptdesign$", ""));
		rpt.put("mainQuery", named(report, "xml-property", "queryText"));
		Map<String, Object> ds = new LinkedHashMap<>();
		ds.put("dataSourceName", named(report, "property", "odaURL"));
		ds.put("userName", named(report, "property", "odaUser"));
		String password = named(report, "encrypted-property", "odaPassword");
		ds.put("userPassword", password == null ? null
				: new String(Base64.getDecoder().decode(password.trim()), StandardCharsets.UTF_8));
		rpt.put("customDataSource", ds);
		List<Map<String, Object>> filters = new ArrayList<>();
		NodeList parameters = report.getElementsByTagName("scalar-parameter");
		for (int i = 0; i < parameters.getLength(); i++) {
			Element parameter = (Element) parameters.item(i);
			Map<String, Object> filter = new LinkedHashMap<>();
			filter.put("columnName", parameter.getAttribute("name"));
			filter.put("columnDisplayName", named(parameter, "text-property", "promptText"));
			filter.put("columnDatatype", named(parameter, "property", "dataType"));
			filter.put("htmlType", named(parameter, "property", "controlType"));
			filter.put("mandatory", "true".equals(named(parameter, "property", "isRequired")) ? "mandatory" : "optional");
			filter.put("filterColumn", true);
			filters.add(filter);
		}
		rpt.put("selectedFilters", filters);
		return rpt;
	}

	private static String named(Element scope, String tag, String name) {
		NodeList nodes = scope.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (name.equals(((Element) nodes.item(i)).getAttribute("name"))) {
				return nodes.item(i).getTextContent();
			}
		}
		return null;
	}

	private static Element element(Node parent, String tag, String name) {
		Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
		Element element = doc.createElement(tag);
		if (name != null) {
			element.setAttribute("name", name);
		}
		parent.appendChild(element);
		return element;
	}

	private static Element property(Element parent, String tag, String name, String value) {
		Element element = element(parent, tag, name);
		if (value != null) {
			element.setTextContent(value);
		}
		return element;
	}
}
