package com.zallavia.epa.service.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.testsupport.TestCloud;

/** The tray's Pause Backup and Stop Backup while a manual backup uploads. */
class BackupStopTest {

	@Test
	void pauseStopsTheBatchAndStopAbortsIt() throws Exception {
		TestCloud.freshHome();
		Path docs = Paths.get(System.getProperty("user.home"), "Docs");
		TestCloud.stub(TestCloud.policyCopy("backup.folders", "{user.home}/Docs"));
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();

		// Pause Backup: cancelCurrentBackupProcess(true, false, false)
		assertEquals("STOPPED 1992", stopDuringUpload(docs, "f", false));
		// Stop Backup: cancelCurrentBackupProcess(true, true, false)
		assertEquals("ABORTED 1207", stopDuringUpload(docs, "g", true));
	}

	/**
	 * After a completed backup, Pause Backup once the next one has a batch confirmed, then
	 * Initiate Backup again: the batch resumes where it stopped and ends FINISHED with the earlier
	 * uploads counted.
	 */
	@Test
	void backupResumedAfterPauseFinishesWithEveryFileCounted() throws Exception {
		TestCloud.freshHome();
		Path docs = Paths.get(System.getProperty("user.home"), "Docs");
		TestCloud.stub(TestCloud.policyCopy("backup.folders", "{user.home}/Docs"));
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		Files.createDirectories(docs);
		Files.writeString(docs.resolve("first.txt"), "first");
		ManualSyncHelper.startManualBackup();
		BlusyncThreadHelper.waitForBackupJob();
		String first = lastBatch()[0];
		for (int i = 0; i < 300; i++) {
			Files.writeString(docs.resolve("r" + i + ".txt"), "r" + i);
		}
		SettingHelper.setLicenseActive(true);
		ManualSyncHelper.startManualBackup();
		long t0 = System.currentTimeMillis();
		while ((first.equals(lastBatch()[0]) || "0".equals(lastBatch()[8]))
				&& System.currentTimeMillis() - t0 < 60000) {
			Thread.sleep(20);
		}
		BlusyncThreadHelper.cancelCurrentBackupProcess(true, false, false);
		BlusyncThreadHelper.waitForBackupJob();
		assertEquals("STOPPED", lastBatch()[3]);

		SettingHelper.setLicenseActive(true);
		ManualSyncHelper.startManualBackup();
		BlusyncThreadHelper.waitForBackupJob();
		BackupActivityTO activity = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl())
				.getCurrentStatusFromBackupActivityHistoryTable();
		String[] count = activity.getBackupUploadCount().split("/");
		assertEquals("COMPLETED FINISHED " + count[1], activity.getBatchStatus() + " "
				+ activity.getBackupActivityStatus() + " " + count[0]);
	}

	/** The device's latest backup batch on the stub: its id, then the fields of batch.<id>. */
	private static String[] lastBatch() throws Exception {
		Properties state = TestCloud.stubState();
		String id = state.getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".BACKUP");
		return (id + "|" + state.getProperty("batch." + id)).split("\\|");
	}

	/**
	 * Writes 300 new files, starts a manual backup and presses Pause or Stop once the first files
	 * are stored; returns the activity's batch status and fail code after the job ended, and
	 * checks the stub holds the same batch status and not all files.
	 */
	private static String stopDuringUpload(Path docs, String prefix, boolean hardStop) throws Exception {
		Files.createDirectories(docs);
		for (int i = 0; i < 300; i++) {
			Files.writeString(docs.resolve(prefix + i + ".txt"), prefix + i);
		}
		int before = stored();
		SettingHelper.setLicenseActive(true);
		ManualSyncHelper.startManualBackup();
		long t0 = System.currentTimeMillis();
		while (stored() == before && System.currentTimeMillis() - t0 < 60000) {
			Thread.sleep(20);
		}
		BlusyncThreadHelper.cancelCurrentBackupProcess(true, hardStop, false);
		BlusyncThreadHelper.waitForBackupJob();
		assertTrue(stored() - before < 300, "every file was stored before the job stopped");
		BackupActivityTO activity = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl())
				.getCurrentStatusFromBackupActivityHistoryTable();
		assertEquals(activity.getBatchStatus(),
				TestCloud.stubState().getProperty("batch." + activity.getBatchId()).split("\\|")[2]);
		return activity.getBatchStatus() + " " + activity.getFailCode();
	}

	private static int stored() throws Exception {
		Path tsv = TestCloud.stubData().resolve("files.tsv");
		return Files.exists(tsv) ? Files.readAllLines(tsv).size() : 0;
	}
}
