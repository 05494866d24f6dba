// Stands in for the SMS gateway of the timers of 001_com (WirelessMessageSender), which cannot be had here:
// it takes the HTTP POST of each message (form fields "to" and "message") and prints it instead of sending it.
package com.mivivik.reports.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Serves the SMS gateway on http://127.0.0.1:8096/sms, or on the port of the first argument. */
public final class SmsGatewayStub {

	private SmsGatewayStub() {
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sms", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("SMS " + URLDecoder.decode(form, StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("SMS gateway stand-in listening on http://127.0.0.1:" + port + "/sms");
	}
}
