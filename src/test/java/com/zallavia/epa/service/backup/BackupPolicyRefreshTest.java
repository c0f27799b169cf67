package com.zallavia.epa.service.backup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.MacEventsManagement;
import com.zallavia.epa.testsupport.TestCloud;

/** A portal policy refresh meets the stub's 416; the next timed backup is then skipped. */
class BackupPolicyRefreshTest {

	@Test
	void refreshAnswered416DeactivatesTheLicenceAndSkipsTheTimedBackup() throws Exception {
		TestCloud.freshHome();
		TestCloud.stub(TestCloud.policyCopy());
		String uuid = TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		assertTrue(SettingHelper.isEnableAutomaticBackUp());

		Files.writeString(TestCloud.stubData().resolve("events").resolve(uuid), "BACKUPPOLICY_REFRESH\n");
		// what the policy refresh timer runs
		new MacEventsManagement().refreshPolicyTask();
		assertFalse(SettingHelper.isLicenseActive());

		// what the backup timer runs
		BlusyncThreadHelper.startBackUp(false, false);
		BlusyncThreadHelper.waitForBackupJob();
		assertNull(new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl())
				.getCurrentStatusFromBackupActivityHistoryTable());
		assertFalse(Files.readString(TestCloud.stubData().resolve("state.properties")).contains("lastbatch."));
	}
}
