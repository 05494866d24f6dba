// Stands in for the cloud connector of 001_com's login (UserManagementDAO.executeCloudConnectorCall), the agent on the
// customer's network that resets passwords (operation 1) and unlocks accounts (operation 4) in the customer's AD,
// which cannot be had here: it takes the form POST (operation, userName, newPassword Base64, customer), prints it
// and answers as the connector answers when the directory took the change.
package com.mivivik.reports.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Serves the cloud connector on http://127.0.0.1:8098/connector, or on the port of the first argument. */
public final class CloudConnectorStub {

	private CloudConnectorStub() {
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/connector", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			String operation = form.getOrDefault("operation", "");
			String answer = "1".equals(operation) ? "Password is reset successfully."
					: "4".equals(operation) ? "Account is Unlocked successfully." : "Unknown operation " + operation;
			System.out.println("connector " + form.get("customer") + ": operation " + operation + " for " + form.get("userName") + ": " + answer);
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Cloud connector stand-in listening on http://127.0.0.1:" + port + "/connector");
	}
}
