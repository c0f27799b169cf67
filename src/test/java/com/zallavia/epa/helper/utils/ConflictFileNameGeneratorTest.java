package com.zallavia.epa.helper.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Names of the conflict copies sync keeps of a local file or folder. */
class ConflictFileNameGeneratorTest {

	@Test
	void markGoesBeforeTheLastExtensionOrAtTheEnd() {
		String[][] cases = { { "report.txt", "report\\(conflict(\\d+)\\)\\.txt" },
				{ "archive.tar.gz", "archive\\.tar\\(conflict(\\d+)\\)\\.gz" },
				{ ".profile", "\\.profile\\(conflict(\\d+)\\)" }, { "README", "README\\(conflict(\\d+)\\)" } };
		for (String[] c : cases) {
			long before = System.currentTimeMillis();
			assertStamped(ConflictFileNameGenerator.generateConflictFileName(c[0]), c[1], before);
		}
		long before = System.currentTimeMillis();
		assertStamped(ConflictFileNameGenerator.generateConflictFileNameForDirectory("photos.2020"),
				"photos\\.2020\\(conflict(\\d+)\\)", before);
	}

	private static void assertStamped(String name, String pattern, long before) {
		Matcher m = Pattern.compile(pattern).matcher(name);
		assertTrue(m.matches(), name);
		long stamp = Long.parseLong(m.group(1));
		assertTrue(stamp >= before && stamp <= System.currentTimeMillis(), name);
	}
}
