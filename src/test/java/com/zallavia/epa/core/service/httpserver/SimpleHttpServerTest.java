package com.zallavia.epa.core.service.httpserver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

class SimpleHttpServerTest {

	@Test
	void signInRedirectCodeIsCaptured() throws Exception {
		HttpServerTest.main(new String[0]);
		assertEquals(200, get("/app?code=ab%2Fc%201"));
		assertEquals("ab/c 1", ZallaviaFileSystemUtils.getAADAuthCode());
		// A redirect without a code is refused and leaves the captured code alone.
		assertEquals(400, get("/app?state=x"));
		assertEquals("ab/c 1", ZallaviaFileSystemUtils.getAADAuthCode());
	}

	private static int get(String path) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8967" + path)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
	}
}
