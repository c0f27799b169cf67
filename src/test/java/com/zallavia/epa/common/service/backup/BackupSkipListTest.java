package com.zallavia.epa.common.service.backup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.InclusionTO;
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

	@Test
	void extensionFilterKeepsTheExtensionsOfEveryStoredInclusion() throws Exception {
		TestCloud.freshHome();
		TestCloud.initClient();
		new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl()).createInclusionsTable();
		new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl())
				.insertInclusions(List.of(inclusion("Documents", "pdf", "P1"), inclusion("Pictures", "jpg", "P2")));

		PolicyManagementServerHelper.setFilterDetails();
		assertFalse(FilesBeSkippedAsPerPolicy.checkExtensions(new File("a.pdf")));
		assertFalse(FilesBeSkippedAsPerPolicy.checkExtensions(new File("b.jpg")));
		assertTrue(FilesBeSkippedAsPerPolicy.checkExtensions(new File("c.txt")));
	}

	private static InclusionTO inclusion(String name, String extensions, String policy) {
		InclusionTO to = new InclusionTO();
		to.setFilterName(name);
		to.setExtensionName(extensions);
		to.setFilterType("inclusion");
		to.setPolicyName(policy);
		return to;
	}
}
