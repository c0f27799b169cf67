package com.zallavia.epa.core.service.httpserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpServer;

/**
 * Small local HTTP server that receives the browser redirect of the AAD/Okta sign-in. It serves
 * one context path with the given handler until stop() is called.
 */
public class SimpleHttpServer {

	private static final Logger logger = LoggerFactory.getLogger(SimpleHttpServer.class);

	private final int port;
	private final String context;
	private final HttpRequestHandler handler;
	private HttpServer server;

	public SimpleHttpServer(int port, String context, HttpRequestHandler handler) {
		this.port = port;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Binds the port and starts serving. A failure to bind (for example a port in use) is only
	 * logged, so no code can arrive through this server.
	 */
	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext(context, handler);
			server.start();
		} catch (IOException e) {
			logger.error("Could not start the http server on port " + port, e);
		}
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
