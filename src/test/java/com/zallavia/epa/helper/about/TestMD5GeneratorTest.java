package com.zallavia.epa.helper.about;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.testsupport.TestCloud;

class TestMD5GeneratorTest {

	@Test
	void mainLogsItsLineIntoTheConfiguredDebugLog() throws Exception {
		TestCloud.freshHome();
		// as README runs it: the installed log4j file, given before the program's logger loads
		System.setProperty("log4j.configuration", "file:/opt/zallavia-epa/lib/app/ZallaVia/ZallaVia-log4j.properties");
		TestMD5Generator.main(new String[0]);
		Path log = Paths.get(System.getProperty("user.home"), ".ZallaVia", "ZallaVia", "Blusync", "BluSync.debug");
		String text = Files.readString(log);
		assertTrue(text.contains("TestMD5Generator - MD5 Generator : File:"), text);
	}
}
