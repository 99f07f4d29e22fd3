/*
 * Stand-in for the remote ad config server behind https://ac.example/deploy/aadc.php (a game's
 * server, not rebuilt). An HTTPS server on 127.0.0.1:443 that keeps each POST it receives until
 * it is given the JSON to answer it with. Its key store is the p12 that the build makes, which
 * the JVM settings also name as the client's trust store; a hosts file points ac.example here.
 */
package com.fentavik;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConfigServer {
	private static final BlockingQueue<HttpExchange> requests = new LinkedBlockingQueue<HttpExchange>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/deploy/aadc.php", requests::add);
		server.start();
	}

	/**
	 * Answers the oldest waiting POST with json, waiting up to the given seconds for one to come.
	 * Returns the form that it carried, or null when none came.
	 */
	public static String answer(String json, int seconds) throws Exception {
		HttpExchange request = requests.poll(seconds, TimeUnit.SECONDS);
		if (request == null)
			return null;
		String form = new String(request.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		request.sendResponseHeaders(200, body.length);
		request.getResponseBody().write(body);
		request.close();
		return form;
	}
}
