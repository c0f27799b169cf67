package com.zallavia.epa.common.service.backup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.testsupport.TestCloud;

/** The policy's excluded folders as the backup scan applies them on Linux. */
class BackupSkipListTest {

	@Test
	void excludedFoldersMatchANameAnywhereOrAPathAndWhatIsBelowIt() throws Exception {
		TestCloud.freshHome();
		TestCloud.initClient();
		List<String> excluded = List.of("{Cache}", "/data/private");

		assertTrue(FilesBeSkippedAsPerPolicy.skipExcludedFolders(excluded, "/home/u/proj/cache/a.txt", true));
		assertTrue(FilesBeSkippedAsPerPolicy.skipExcludedFolders(excluded, "/data/private", true));
		assertTrue(FilesBeSkippedAsPerPolicy.skipExcludedFolders(excluded, "/data/PRIVATE/x/y.txt", true));
		assertFalse(FilesBeSkippedAsPerPolicy.skipExcludedFolders(excluded, "/data/privatefiles/a.txt", true));
		assertFalse(FilesBeSkippedAsPerPolicy.skipExcludedFolders(excluded, "/home/u/cached/a.txt", true));
		// the pass over the exceptions to exclusions skips nothing
		assertFalse(FilesBeSkippedAsPerPolicy.skipExcludedFolders(excluded, "/data/private/a.txt", false));
	}
}
