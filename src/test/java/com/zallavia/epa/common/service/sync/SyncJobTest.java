package com.zallavia.epa.common.service.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.MediaFolderTO;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.sync.MacSyncJob;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * "Sync Now" against the stub server, behind the licence check, with a second device of the same
 * user changing the cloud folder in between: new files, deletions and renames both ways, a file
 * both sides created (conflict copy), a folder where the cloud holds a file (409 upload conflict),
 * a file the cloud already holds, the configured media folder, and the Sync Activity rows.
 */
class SyncJobTest {

	/** Modified time of the second device's files. */
	private static final long THEN = 1_000_000_000_000L;

	@Test
	void syncNowCarriesFilesBothWays() throws Exception {
		TestCloud.freshHome();
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		Path folder = Paths.get(SettingHelper.getZallaviaSyncFolder(), "ZallaVia");
		Files.createDirectories(folder.resolve("Notes"));
		Files.writeString(folder.resolve("local.txt"), "made here");
		Files.writeString(folder.resolve("old-name.txt"), "renamed here");
		Files.writeString(folder.resolve("clash.txt"), "clash here");
		Files.setLastModifiedTime(Files.writeString(folder.resolve("same.txt"), "same"), FileTime.fromMillis(THEN));
		String other = otherDevice();
		TestCloud.putSyncFile(other, "remote.txt", "made there", THEN);
		TestCloud.putSyncFile(other, "remote-old.txt", "renamed there", THEN);
		TestCloud.putSyncFile(other, "clash.txt", "clash there", THEN);
		TestCloud.putSyncFile(other, "Notes", "a file there", THEN);
		TestCloud.putSyncFile(other, "same.txt", "same", THEN);
		// media folders as the media settings page stores them
		Path pictures = Files.createDirectories(Paths.get(System.getProperty("user.home"), "Pictures"));
		Files.writeString(pictures.resolve("photo.jpg"), "picture");
		MediaFolderTO media = new MediaFolderTO();
		media.setFolderPath(pictures.toString());
		media.setMediaType("Picture");
		new MediaFolderDAOImpl(SettingHelper.getMediaDbUrl()).insertAParentFolder(media);
		SettingHelper.setTempEnablePicturesMediaSync(true);

		syncNow();
		assertEquals(Set.of("local.txt", "old-name.txt", "remote.txt", "remote-old.txt", "clash.txt", "clash(c).txt",
				"same.txt", "Notes", "Notes(c)"), live("S"));
		assertEquals(Set.of("local.txt", "old-name.txt", "remote.txt", "remote-old.txt", "clash.txt", "clash(c).txt",
				"same.txt", "Notes(c)"), local(folder).keySet());
		assertEquals("made there", Files.readString(folder.resolve("remote.txt")));
		assertEquals("clash there", Files.readString(folder.resolve("clash.txt")));
		assertEquals("clash here", Files.readString(local(folder).get("clash(c).txt")));
		assertTrue(Files.isDirectory(local(folder).get("Notes(c)")));
		assertEquals(Set.of("photo.jpg"), live("M"));

		Files.delete(folder.resolve("local.txt"));
		Files.move(folder.resolve("old-name.txt"), folder.resolve("new-name.txt"));
		delete(other, "remote.txt", "remote-old.txt");
		TestCloud.putSyncFile(other, "remote-new.txt", "renamed there", THEN);
		syncNow();
		assertEquals(Set.of("new-name.txt", "remote-new.txt", "clash.txt", "clash(c).txt", "same.txt", "Notes", "Notes(c)"),
				live("S"));
		assertEquals(live("S"), local(folder).keySet());
		assertEquals("renamed there", Files.readString(folder.resolve("remote-new.txt")));
		assertEquals("a file there", Files.readString(folder.resolve("Notes")));

		assertEquals(1, TestCloud.stubFiles().stream().filter(f -> f[1].equals("M")).count(), "media sent once");

		// what the Sync Activity window lists, newest first: uploads and downloads of each sync
		List<String> rows = new ArrayList<>();
		for (ActivityTO a : new ActivityHistoryImpl(SettingHelper.getActivityDBUrl())
				.getSelectRecordsFromHistoryActivityHistoryTable(true, 0, 13)) {
			rows.add(a.getActivityName() + " " + a.getUploadCount() + " " + a.getDownloadCount());
		}
		assertEquals(List.of("FINISHED 1/1 2/2", "FINISHED 3/3 3/3"), rows);
	}

	/** The sync folder's entries by name, conflict marks shortened to (c). */
	private static Map<String, Path> local(Path folder) throws Exception {
		Map<String, Path> names = new HashMap<>();
		try (var list = Files.list(folder)) {
			list.forEach(p -> names.put(p.getFileName().toString().replaceAll("\\(conflict\\d+\\)", "(c)"), p));
		}
		return names;
	}

	private static void syncNow() throws InterruptedException {
		ManualSyncHelper.startManualSync();
		Thread.sleep(500);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MacSyncJob) {
				t.join(300000);
			}
		}
	}

	/** A second device of the same user: its token. */
	private static String otherDevice() throws Exception {
		CloudRegistrationUtility rs = new CloudRegistrationUtility(TestCloud.CLOUD, "other-device", TestCloud.USER,
				TestCloud.PASSWORD, SettingHelper.getKeystorePath());
		rs.setGaeCloudLocalIP(TestCloud.CLOUD);
		rs.setCloudPublicIP(TestCloud.CLOUD);
		rs.registerDeviceForCloud("other", SettingHelper.getOsName(), "false", "", SettingHelper.getOsVersion(), "false");
		return rs.getToken();
	}

	/** The second device reports files deleted from its sync folder. */
	private static void delete(String token, String... names) throws Exception {
		List<FileTO> gone = new ArrayList<>();
		for (String name : names) {
			FileTO f = new FileTO();
			f.setAbstractFilePath("ZallaVia");
			f.setFileName(name);
			f.setMiniCloudId("0");
			gone.add(f);
		}
		String now = String.valueOf(System.currentTimeMillis());
		byte[] delta = CreateXmlObject.createXmlByteArrayForCrawl(List.of(CreateXmlObject.formTheCrawlDeviceElement("0",
				"ZallaVia", new ArrayList<>(), new ArrayList<>(), gone, now, now)));
		new SyncAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath()).getDeltaGzip(delta,
				TestCloud.CLOUD, null, token);
	}

	/** Names of the live entries of a kind (S sync, M media) on the stub, conflict marks shortened to (c). */
	private static Set<String> live(String kind) throws Exception {
		Map<String, String[]> last = new HashMap<>();
		for (String[] f : TestCloud.stubFiles()) {
			String key = f[5] + "/" + f[6];
			if (f[1].equals(kind) && (!last.containsKey(key) || Long.parseLong(last.get(key)[0]) <= Long.parseLong(f[0]))) {
				last.put(key, f);
			}
		}
		Set<String> live = new HashSet<>();
		for (String[] f : last.values()) {
			if (f[18].equals("0")) {
				live.add(f[6].replaceAll("\\(conflict\\d+\\)", "(c)"));
			}
		}
		return live;
	}
}
