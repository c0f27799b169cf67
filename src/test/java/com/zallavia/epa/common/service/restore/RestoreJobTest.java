package com.zallavia.epa.common.service.restore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.MultiPartBackupAdapter;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The restore job against the stub server holding what the client's gateway upload stored: the
 * folders under a chosen folder are listed, queued in the restore table and downloaded by
 * MultiThreadRestore through MultipartRestoreCallable and RestoreAdapter.
 */
public class RestoreJobTest {

	static Path src;
	static byte[] big = new byte[1_500_000];

	@BeforeAll
	static void setUp() throws Exception {
		backedUpClient();
		src = Files.createTempDirectory("restore-src");
		Files.createDirectories(src.resolve("docs/sub"));
		Files.writeString(src.resolve("docs/a.txt"), "alpha");
		new Random(7).nextBytes(big);
		Files.write(src.resolve("docs/sub/b.bin"), big);
		upload(src.resolve("docs/a.txt"), src.resolve("docs/sub/b.bin"));
	}

	/**
	 * A registered client behind the licence check, its databases set up as the launcher's start
	 * does before the policy is stored.
	 */
	public static void backedUpClient() throws Exception {
		TestCloud.freshHome();
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
	}

	/**
	 * Backs files up as MultipartUploadCallable sends whole files: one gateway multipart request,
	 * a part per file, its parent path in the form the crawl gives it (ROOT/... on Linux).
	 */
	public static void upload(Path... files) throws Exception {
		MultiPartBackupAdapter upload = new MultiPartBackupAdapter("localhost", null, "/upload/files/all",
				SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		for (Path f : files) {
			upload.addFormField();
			upload.addHeaderField("fileMD5", MD5Generator.generateMD5HexOfString(Files.readAllBytes(f)));
			upload.addHeaderField("is-folder", "false");
			upload.addHeaderField("modified", String.valueOf(Files.getLastModifiedTime(f).toMillis()));
			upload.addHeaderField("deviceUUID", SettingHelper.getDeviceUUId());
			upload.addHeaderField("file-path", ObjectUtils.createParentPathForMacOrWin(f.getParent().toString()));
			upload.addHeaderField("file-name", f.getFileName().toString());
			upload.addHeaderField("token", SettingHelper.readTokenFromFile());
			upload.addHeaderField("file-size", String.valueOf(Files.size(f)));
			upload.addFilePart(f.toFile(), RateLimiter.create(1e9));
		}
		assertEquals(200, upload.finish());
	}

	static String gateway() {
		return PolicyManagementServerHelper.getPrivacyGatewayIP("ANY", "RESTORE").getGatewayName();
	}

	/** The restore's own element, holding the totals of a file item restored before (1 file, 5 bytes). */
	static RestoreElement restoreAfterOneFile() {
		RestoreElement restore = new RestoreElement();
		restore.setCloudName(SettingHelper.getCloudName());
		restore.setDeviceUUid(SettingHelper.getDeviceUUId());
		restore.setRestoreBatchId("1");
		restore.setRestoreCount("1");
		restore.setTotalRestoredSize(5);
		return restore;
	}

	@Test
	void restoresAChosenFolderWithItsSubfoldersAndCountsEachFileOnce() throws Exception {
		Path dest = Files.createTempDirectory("restore-dest");
		// the chosen folder as the dialog queues it: its content is restored into dest/<its name>
		FileElement chosen = new FileElement();
		chosen.setFileCompletePath(ObjectUtils.createParentPathForMacOrWin(src.toString()));
		chosen.setFileName("");
		List<FileElement> folders = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath())
				.getAllFoldersForDevicePathToFileElement(SettingHelper.getCurrentCloudIpAddress(), null,
						SettingHelper.getDeviceUUId(), SettingHelper.readTokenFromFile(),
						CreateXmlObject.createXmlForFileElement(chosen), 0)
				.getFileElementList();
		List<RestoreElement> rows = new ArrayList<>();
		for (FileElement folder : folders) {
			RestoreElement row = new RestoreElement();
			row.setDevicePath(folder.getFileCompletePath() + "/" + folder.getFileName());
			row.setSelectedDevicePath(chosen.getFileCompletePath());
			row.setDestinationPath(dest.resolve(src.getFileName()).toString());
			rows.add(row);
		}
		assertEquals(3, rows.size());
		RestoreDAOImpl restoreTable = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
		restoreTable.clearEntireRestoreTable();
		restoreTable.insertIntoRestoreTable(rows);

		RestoreElement restore = restoreAfterOneFile();
		new MultiThreadRestore("2").restoreFiles(gateway(), restore, new RestoreActivityTO(), new AtomicBoolean(), null);

		Path out = dest.resolve(src.getFileName());
		assertEquals("alpha", Files.readString(out.resolve("docs/a.txt")));
		assertArrayEquals(big, Files.readAllBytes(out.resolve("docs/sub/b.bin")));
		assertEquals("3", restore.getRestoreCount());
		assertEquals(5 + 5 + big.length, restore.getTotalRestoredSize());
		// the chosen folder holds no file of its own: that is no failure
		assertNotEquals(0, NotificationHelper.successfulRestore);
	}

	@Test
	void aFolderTheServerDoesNotHoldAnswers204AndAddsNothing() throws Exception {
		Path dest = Files.createTempDirectory("restore-dest");
		RestoreElement restore = restoreAfterOneFile();
		RestoreElement element = new RestoreElement();
		element.setDevicePath(Base64.getEncoder().encodeToString("ROOT/nowhere".getBytes("UTF-8")));
		element.setSelectedDevicePath("ROOT/nowhere");
		element.setDestinationPath(dest.toString());
		element.setDeviceUUid(SettingHelper.getDeviceUUId());
		element.setCloudName(SettingHelper.getCloudName());
		element.setRestoreBatchId("1");
		element.setRestoreCount(restore.getRestoreCount());
		element.setTotalRestoredSize(restore.getTotalRestoredSize());
		AtomicInteger count = new AtomicInteger(1);
		AtomicLong size = new AtomicLong(5);

		Integer answer = new MultipartRestoreCallable(List.of(element), new AtomicBoolean(), gateway(), count, size,
				restore, new AtomicInteger(), false, null).call();

		assertEquals(204, answer);
		assertEquals(1, count.get());
		assertEquals(5, size.get());
		try (var left = Files.list(dest)) {
			assertFalse(left.findAny().isPresent());
		}
	}
}
