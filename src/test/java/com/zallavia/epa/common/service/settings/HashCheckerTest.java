package com.zallavia.epa.common.service.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.testsupport.TestCloud;

/** The SQL backup folder list the backup job reads through the hash check. */
class HashCheckerTest {

	@Test
	void storedSqlFoldersWithTheirOwnHashPullNoPolicy() throws Exception {
		TestCloud.freshHome();
		TestCloud.stub(TestCloud.policyCopy());
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		// what storing a policy with one SQL backup folder leaves
		BackupFolderTO folder = new BackupFolderTO();
		folder.setFolderPath(System.getProperty("user.home") + "/sql");
		folder.setCreateBy("IA");
		folder.setPolicyName("default");
		new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl()).insertIntoSQLBAckupFolders(List.of(folder));

		assertEquals(1, HashChecker.getsqlBackupFolders().size());
		// a policy pull meets the stub's 416, which would mark the licence inactive
		assertTrue(SettingHelper.isLicenseActive(), "policy pulled again although the hash matched");
	}
}
