// Stands in for the cloud connector of 001_com's login (UserManagementDAO.executeCloudConnectorCall), the agent on the
// customer's network that resets passwords (operation 1) and unlocks accounts (operation 4) in the customer's AD,
// which cannot be had here: it holds the users (sAMAccountName) of an LDIF file, takes the form POST (operation,
// userName, newPassword Base64, customer), sets the user's userPassword or clears his lockoutTime, prints the call
// and answers as the connector answers when the directory took the change, or refuses a user it does not hold.
package com.mivivik.reports.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the cloud connector on http://127.0.0.1:8098/connector with the users of
 * stubs/src/main/resources/directory.ldif (arguments: the LDIF file, then the port).
 */
public final class CloudConnectorStub {

	private CloudConnectorStub() {
	}

	public static void main(String[] args) throws IOException {
		String ldif = args.length > 0 ? args[0] : "stubs/src/main/resources/directory.ldif";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8098;
		Map<String, Map<String, String>> users = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String block : Files.readString(Paths.get(ldif)).split("\\R\\s*\\R")) {
			Map<String, String> entry = new HashMap<>();
			for (String line : block.split("\\R")) {
				// Unlike an LDIF reader, this does not join folded lines to the line before, and
				// keeps a Base64 value ("name:: ...") under "name:", so such an sAMAccountName
				// leaves the user out.
				String[] pair = line.split(": ", 2);
				if (pair.length == 2 && !line.startsWith("#")) {
					entry.put(pair[0], pair[1]);
				}
			}
			if (entry.containsKey("sAMAccountName")) {
				users.put(entry.get("sAMAccountName"), entry);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/connector", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			String operation = form.getOrDefault("operation", "");
			Map<String, String> user = users.get(form.getOrDefault("userName", ""));
			String answer = "User not found in the directory.";
			if (!"1".equals(operation) && !"4".equals(operation)) {
				answer = "Unknown operation " + operation;
			} else if (user != null && "1".equals(operation)) {
				user.put("userPassword", new String(Base64.getDecoder().decode(form.getOrDefault("newPassword", "")), StandardCharsets.UTF_8));
				answer = "Password is reset successfully.";
			} else if (user != null) {
				user.put("lockoutTime", "0");
				answer = "Account is Unlocked successfully.";
			}
			System.out.println("connector " + form.get("customer") + ": operation " + operation + " for " + form.get("userName") + ": " + answer);
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Cloud connector stand-in with the " + users.size() + " users of " + ldif + " listening on http://127.0.0.1:"
				+ server.getAddress().getPort() + "/connector");
	}
}
