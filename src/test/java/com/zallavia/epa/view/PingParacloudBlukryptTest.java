package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.testsupport.TestCloud;

class PingParacloudBlukryptTest {

	@Test
	void pingCountsOnly200And400AsSuccess() throws Exception {
		TestCloud.freshHome();
		TestCloud.stub();
		// The program opens "keystore.jks" in its working folder; the first keystore that loads serves
		// every adapter, so the installed one is loaded here (README runs it from that folder).
		new PingParacloudBlukrypt("localhost", "/opt/zallavia-epa/lib/app/ZallaVia/resource/keystore.jks");
		String out = run("/BluKryptBuilder/ping/");
		assertTrue(out.contains("IP: localhost ResponseCode:SUCCESS"), out);
		assertTrue(out.contains("IP: 127.0.0.1 ResponseCode:SUCCESS"), out);
		// The gateway path below answers 401 without a session token.
		out = run("/BluKryptBuilder/download/files");
		assertTrue(out.contains("IP: 127.0.0.1 ResponseCode:401##"), out);
	}

	@Test
	void aConfigWithoutTheBluKryptEntriesStillPingsTheParacloud() throws Exception {
		TestCloud.freshHome();
		TestCloud.stub();
		new PingParacloudBlukrypt("localhost", "/opt/zallavia-epa/lib/app/ZallaVia/resource/keystore.jks");
		String out = runWith("IpAddr=localhost\nUrl=/paracloud/ping/\nCloudName=localhost\n");
		assertTrue(out.contains("IP: localhost ResponseCode:SUCCESS"), out);
	}

	/** Writes the config file main reads (paracloud ping on localhost answers 400) and runs main. */
	private static String run(String urlBluKrypt) throws Exception {
		return runWith("IpAddr=localhost\nUrl=/paracloud/ping/\nIpaddrBluKrypt=127.0.0.1\nUrlBluKrypt="
				+ urlBluKrypt + "\nCloudName=localhost\n");
	}

	/** Writes this text as the config file main reads and runs main; returns what it printed. */
	private static String runWith(String configText) throws Exception {
		Path config = Paths.get(System.getProperty("user.home"), ".ZallaVia", "Zallavia", "Blusync", "config.txt");
		Files.createDirectories(config.getParent());
		Files.writeString(config, configText);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			PingParacloudBlukrypt.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}
}
