package com.zallavia.epa.common.service.backup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.testsupport.TestCloud;

/** A manual backup ("Initiate Backup") of two policy folders against the stub server. */
class BackupJobTest {
	static { System.setProperty("log4j.configuration", "file:/tmp/bk-log4j.properties"); } // DEBUG-ONLY

	@Test
	void manualBackupStoresEveryFileAndClosesTheBatch() throws Exception {
		TestCloud.freshHome();
		Path home = Paths.get(System.getProperty("user.home"));
		Path conf = Files.createTempDirectory("stub-conf");
		Files.copy(Paths.get("stubs/server/data/users.properties"), conf.resolve("users.properties"));
		Properties policy = new Properties();
		try (var in = Files.newInputStream(Paths.get("stubs/server/data/policy.properties"))) {
			policy.load(in);
		}
		policy.setProperty("backup.folders", "{user.home}/Docs;{user.home}/Pics");
		policy.setProperty("dedup", "true");
		policy.setProperty("max.batch.size.mb", "1");
		policy.setProperty("threads", "1");
		policy.setProperty("schedule.time", java.time.LocalTime.now().plusHours(12).toString().substring(0, 5));
		try (var out = Files.newOutputStream(conf.resolve("policy.properties"))) {
			policy.store(out, null);
		}
		TestCloud.stub(conf);
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		SettingHelper.initiateAndCreateDatabases();
		SettingHelper.alterTables();
		TestCloud.licensed();

		Map<Path, byte[]> files = new HashMap<>();
		files.put(home.resolve("Docs/a.txt"), "alpha".getBytes(StandardCharsets.UTF_8));
		files.put(home.resolve("Docs/sub/b.txt"), "bravo".getBytes(StandardCharsets.UTF_8));
		files.put(home.resolve("Pics/c.txt"), "charlie".getBytes(StandardCharsets.UTF_8));
		byte[] big = new byte[2_500_000];
		new Random(1).nextBytes(big);
		files.put(home.resolve("Pics/big.bin"), big);
		for (Map.Entry<Path, byte[]> f : files.entrySet()) {
			Files.createDirectories(f.getKey().getParent());
			Files.write(f.getKey(), f.getValue());
		}

		ManualSyncHelper.startManualBackup();
		Thread.sleep(2000);
		BlusyncThreadHelper.waitForBackupJob();

		Map<String, String> stored = storedFiles();
		for (Map.Entry<Path, byte[]> f : files.entrySet()) {
			String md5 = stored.get("ROOT" + f.getKey());
			assertNotNull(md5, f.getKey() + " not stored");
			assertArrayEquals(f.getValue(), Files.readAllBytes(TestCloud.stubData().resolve("blobs").resolve(md5)));
		}
		BackupActivityTO activity = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl())
				.getCurrentStatusFromBackupActivityHistoryTable();
		assertEquals("COMPLETED", activity.getBatchStatus());

		// SCRATCH: second backup
		System.out.println("SCRATCH license after run: " + SettingHelper.isLicenseActive());
		Thread.sleep(1500);
		Files.write(home.resolve("Docs/a.txt"), "alpha2".getBytes(StandardCharsets.UTF_8));
		Files.delete(home.resolve("Docs/sub/b.txt"));
		SettingHelper.setLicenseActive(true);
		System.out.println("SCRATCH second run");
		ManualSyncHelper.startManualBackup();
		Thread.sleep(2000);
		BlusyncThreadHelper.waitForBackupJob();
		System.out.println("SCRATCH files.tsv\n" + Files.readString(TestCloud.stubData().resolve("files.tsv")));
		System.out.println("SCRATCH state\n" + Files.readString(TestCloud.stubData().resolve("state.properties")));
	}

	/** Latest stored backup version of each file on the stub: full path -> MD5 of its content. */
	private static Map<String, String> storedFiles() throws Exception {
		Map<String, String> out = new HashMap<>();
		Path tsv = TestCloud.stubData().resolve("files.tsv");
		if (Files.exists(tsv)) {
			for (String line : Files.readAllLines(tsv)) {
				String[] f = line.split("\t", -1);
				String path = URLDecoder.decode(f[5], StandardCharsets.UTF_8);
				String name = URLDecoder.decode(f[6], StandardCharsets.UTF_8);
				if ("B".equals(f[1]) && !Boolean.parseBoolean(f[12])) {
					out.put(path.isEmpty() ? name : path + "/" + name, f[7]);
				}
			}
		}
		return out;
	}
}
