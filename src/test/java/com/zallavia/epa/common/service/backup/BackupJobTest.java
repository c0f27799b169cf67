package com.zallavia.epa.common.service.backup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * "Initiate Backup" of two policy folders against the stub server, with the policy's client
 * dedup on: small files go whole, a file above the PFT size in chunks, a file of the batch size
 * or more through the dedup upload. Then one file changed and one deleted, and a second backup.
 */
class BackupJobTest {

	@Test
	void manualBackupStoresTheFoldersAndThenOnlyTheChanges() throws Exception {
		TestCloud.freshHome();
		Path home = Paths.get(System.getProperty("user.home"));
		TestCloud.stub(TestCloud.policyCopy("backup.folders", "{user.home}/Docs;{user.home}/Pics", "dedup", "true",
				"max.batch.size.mb", "3", "excluded.folders", "{cache};{linux/Docs/skipme}"));
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		Map<Path, byte[]> files = new HashMap<>();
		files.put(home.resolve("Docs/a.txt"), "alpha".getBytes(StandardCharsets.UTF_8));
		files.put(home.resolve("Docs/sub/b.txt"), "bravo".getBytes(StandardCharsets.UTF_8));
		files.put(home.resolve("Pics/c.txt"), "charlie".getBytes(StandardCharsets.UTF_8));
		files.put(home.resolve("Pics/mid.bin"), random(2_500_000, 1));
		files.put(home.resolve("Pics/big.bin"), random(3_500_000, 2));
		for (Map.Entry<Path, byte[]> f : files.entrySet()) {
			write(f.getKey(), f.getValue());
		}
		write(home.resolve("Pics/cache/t.txt"), new byte[1]);
		write(home.resolve("Docs/skipme/s.txt"), new byte[1]);

		backUp();
		Map<String, List<String[]>> stored = storedVersions();
		for (Map.Entry<Path, byte[]> f : files.entrySet()) {
			List<String[]> v = stored.get("ROOT" + f.getKey());
			assertNotNull(v, f.getKey() + " not stored");
			assertArrayEquals(f.getValue(), Files.readAllBytes(TestCloud.stubData().resolve("blobs").resolve(v.get(0)[7])));
		}
		assertNull(stored.get("ROOT" + home.resolve("Pics/cache/t.txt")));
		assertNull(stored.get("ROOT" + home.resolve("Docs/skipme/s.txt")));
		String completed = "okbatch." + SettingHelper.getDeviceUUId() + ".BACKUP";
		assertNotNull(TestCloud.stubState().getProperty(completed), "no batch closed as completed");
		assertEquals("COMPLETED", new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl())
				.getCurrentStatusFromBackupActivityHistoryTable().getBatchStatus());

		Files.write(home.resolve("Docs/a.txt"), "alpha two".getBytes(StandardCharsets.UTF_8));
		Files.delete(home.resolve("Docs/sub/b.txt"));
		// the first backup's policy refresh met the stub's 416
		SettingHelper.setLicenseActive(true);
		backUp();
		stored = storedVersions();
		assertEquals(2, stored.get("ROOT" + home.resolve("Docs/a.txt")).size());
		assertEquals("alpha two", Files.readString(
				TestCloud.stubData().resolve("blobs").resolve(stored.get("ROOT" + home.resolve("Docs/a.txt")).get(1)[7])));
		assertNotEquals("0", stored.get("ROOT" + home.resolve("Docs/sub/b.txt")).get(0)[18], "deletion not sent");
		for (String name : new String[] { "Pics/c.txt", "Pics/mid.bin", "Pics/big.bin" }) {
			assertEquals(1, stored.get("ROOT" + home.resolve(name)).size(), name + " sent again");
		}
		Properties state = TestCloud.stubState();
		assertEquals("COMPLETED", state.getProperty("batch." + state.getProperty(completed)).split("\\|")[2]);
	}

	private static void backUp() throws InterruptedException {
		ManualSyncHelper.startManualBackup();
		BlusyncThreadHelper.waitForBackupJob();
	}

	private static byte[] random(int size, long seed) {
		byte[] b = new byte[size];
		new Random(seed).nextBytes(b);
		return b;
	}

	private static void write(Path file, byte[] content) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, content);
	}

	/** Stored backup file versions on the stub (files.tsv lines, last state of each) by full path. */
	private static Map<String, List<String[]>> storedVersions() throws Exception {
		Map<String, String[]> byId = new HashMap<>();
		for (String[] f : TestCloud.stubFiles()) {
			byId.put(f[0], f);
		}
		Map<String, List<String[]>> out = new HashMap<>();
		byId.values().stream().sorted((x, y) -> Long.compare(Long.parseLong(x[0]), Long.parseLong(y[0])))
				.filter(f -> "B".equals(f[1]) && "false".equals(f[12]))
				.forEach(f -> out.computeIfAbsent(f[5] + "/" + f[6], k -> new ArrayList<>()).add(f));
		return out;
	}
}
