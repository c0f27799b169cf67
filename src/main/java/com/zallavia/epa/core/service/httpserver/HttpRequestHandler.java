package com.zallavia.epa.core.service.httpserver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

/**
 * Handles the sign-in redirect: the "code" query parameter is stored with
 * ZallaviaFileSystemUtils.setAADAuthCode, where the registration waits for it, and the browser
 * gets a short page saying whether a code arrived.
 */
public class HttpRequestHandler implements HttpHandler {

	private static final Logger logger = LoggerFactory.getLogger(HttpRequestHandler.class);

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String code = getQueryParameter(exchange.getRequestURI().getRawQuery(), "code");
		int status;
		String message;
		if (code != null && !code.isEmpty()) {
			ZallaviaFileSystemUtils.setAADAuthCode(code);
			logger.debug("Sign-in code received");
			status = 200;
			message = "Sign-in completed. You can close this window.";
		} else {
			status = 400;
			message = "No sign-in code was received.";
		}
		byte[] body = ("<html><body><p>" + message + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String getQueryParameter(String query, String name) throws UnsupportedEncodingException {
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}
}
