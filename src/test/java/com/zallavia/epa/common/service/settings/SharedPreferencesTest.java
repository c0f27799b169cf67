package com.zallavia.epa.common.service.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The user settings file: written encrypted, read back by a new instance. */
class SharedPreferencesTest {

	@Test
	void settingsWrittenEncryptedAreReadBackByANewInstance() throws Exception {
		Path file = Files.createTempDirectory("settings").resolve("usersettings");
		new SharedPreferences(file.toString()).setData(Map.of("cloud_name", "localhost", "user_name", "alice"));

		assertFalse(new String(Files.readAllBytes(file), "ISO-8859-1").contains("alice"));
		Map<String, String> read = new SharedPreferences(file.toString()).readAllData();
		assertEquals("localhost", read.get("cloud_name"));
		assertEquals("alice", read.get("user_name"));
	}
}
