package com.zallavia.epa.core.adapter.pcb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.service.restore.RestoreJobTest;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.helper.utils.MD5Generator;

/**
 * The restore download streams the restore job rests on: how RestoreAdapter writes a folder's
 * stream, and how BackupAdapter puts a single file back in place.
 */
class RestoreDownloadTest {

	static Path docs;
	static byte[] big = new byte[1_500_000];
	static long modified = 1_600_000_000_000L;

	@BeforeAll
	static void setUp() throws Exception {
		RestoreJobTest.backedUpClient();
		docs = Files.createDirectories(Files.createTempDirectory("restore-src").resolve("docs"));
		new Random(3).nextBytes(big);
		Files.write(docs.resolve("big.bin"), big);
		Files.writeString(docs.resolve("new.txt"), "from the backup");
		Files.writeString(docs.resolve("old.txt"), "from the backup too");
		for (String f : new String[] { "big.bin", "new.txt", "old.txt" }) {
			Files.setLastModifiedTime(docs.resolve(f), FileTime.fromMillis(modified));
		}
		RestoreJobTest.upload(docs.resolve("big.bin"), docs.resolve("new.txt"), docs.resolve("old.txt"));
	}

	static RestoreElement element(String devicePath, String fileName, String destination) {
		RestoreElement e = new RestoreElement();
		e.setDevicePath(devicePath);
		e.setSelectedDevicePath(devicePath);
		e.setFileName(fileName);
		e.setDestinationPath(destination);
		e.setDeviceUUid(SettingHelper.getDeviceUUId());
		e.setCloudName(SettingHelper.getCloudName());
		e.setRestoreBatchId("1");
		return e;
	}

	@Test
	void aFolderStreamJoinsTheFilePartsAndKeepsANewerLocalFile() throws Exception {
		Path dest = Files.createTempDirectory("restore-dest");
		Files.writeString(dest.resolve("new.txt"), "edited here since");
		Files.writeString(dest.resolve("old.txt"), "stale");
		Files.setLastModifiedTime(dest.resolve("old.txt"), FileTime.fromMillis(modified - 60_000));
		String folder = ObjectUtils.createParentPathForMacOrWin(docs.toString());
		RestoreElement e = element(folder, "", dest.toString());
		e.setDevicePath(Base64.getEncoder().encodeToString(folder.getBytes("UTF-8")));

		int code = new RestoreAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath(), null)
				.downloadRestorePageViaGateway("localhost", null, SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),
						List.of(e), new AtomicInteger(), SettingHelper.getDeviceUUId(), element(folder, "", null),
						SettingHelper.getOsName(), false);

		assertEquals(4, code);
		assertArrayEquals(big, Files.readAllBytes(dest.resolve("big.bin")));
		assertEquals(modified, Files.getLastModifiedTime(dest.resolve("big.bin")).toMillis());
		assertEquals("edited here since", Files.readString(dest.resolve("new.txt")));
		assertEquals("from the backup too", Files.readString(dest.resolve("old.txt")));
		assertEquals("3", e.getRestoreCount().trim());
	}

	@Test
	void anUploadLeavesTheDefaultHttpsChecksAsTheyWere() throws Exception {
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		Path one = Files.writeString(Files.createTempDirectory("restore-one").resolve("one.txt"), "one");
		RestoreJobTest.upload(one);
		assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
		assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
	}

	@Test
	void aSingleFileWithNoDestinationGoesBackInPlace() throws Exception {
		String folder = ObjectUtils.createParentPathForMacOrWin(docs.toString());
		Files.delete(docs.resolve("new.txt"));

		assertEquals(4, new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath())
				.downloadRestorePageViaGateway("localhost", null, SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),
						element(folder, "new.txt", null), new AtomicInteger(), SettingHelper.getDeviceUUId(),
						SettingHelper.getKeystorePath()));
		assertEquals("from the backup", Files.readString(docs.resolve("new.txt")));
	}

	@Test
	void aSingleFileFromATopFolderThisMachineLacksGoesToTheDownloadsRestoreFolder() throws Exception {
		// backed up on another machine, from ROOT/nosuchtop/docs
		byte[] text = "from another machine".getBytes("UTF-8");
		Path far = Files.write(Files.createTempDirectory("restore-far").resolve("far.txt"), text);
		MultiPartBackupAdapter upload = new MultiPartBackupAdapter("localhost", null, "/upload/files/all",
				SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		upload.addFormField();
		upload.addHeaderField("fileMD5", MD5Generator.generateMD5HexOfString(text));
		upload.addHeaderField("is-folder", "false");
		upload.addHeaderField("modified", String.valueOf(modified));
		upload.addHeaderField("deviceUUID", SettingHelper.getDeviceUUId());
		upload.addHeaderField("file-path", "ROOT/nosuchtop/docs");
		upload.addHeaderField("file-name", "far.txt");
		upload.addHeaderField("token", SettingHelper.readTokenFromFile());
		upload.addHeaderField("file-size", String.valueOf(text.length));
		upload.addFilePart(far.toFile(), RateLimiter.create(1e9));
		assertEquals(200, upload.finish());

		assertEquals(4, new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath())
				.downloadRestorePageViaGateway("localhost", null, SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),
						element("ROOT/nosuchtop/docs", "far.txt", null), new AtomicInteger(), SettingHelper.getDeviceUUId(),
						SettingHelper.getKeystorePath()));
		assertEquals("from another machine", Files.readString(
				Paths.get(System.getProperty("user.home"), "Downloads", "Zallavia_Restore", "far.txt")));
	}
}
