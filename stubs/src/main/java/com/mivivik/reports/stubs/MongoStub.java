// Stands in for the MongoDB server of the repository service (003_repository), which cannot be had here:
// mongo-java-server's in-memory backend answers the MongoDB wire protocol; the data lives until it stops.
package com.mivivik.reports.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/** Serves an in-memory MongoDB on 127.0.0.1, port 27017 (as 003's application.yml names) or the first argument. */
public final class MongoStub {

	private MongoStub() {
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		// Unlike mongod, every start begins with no data.
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", port);
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
		System.out.println("MongoDB stand-in listening on 127.0.0.1:" + port);
	}
}
