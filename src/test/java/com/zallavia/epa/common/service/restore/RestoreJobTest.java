package com.zallavia.epa.common.service.restore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.MultiPartBackupAdapter;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * A restore download by MultipartRestoreCallable against the stub server, and the registered
 * client and gateway upload the restore tests start from.
 */
public class RestoreJobTest {

	@BeforeAll
	static void setUp() throws Exception {
		backedUpClient();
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

	@Test
	void aFolderTheServerDoesNotHoldAnswers204AndAddsNothing() throws Exception {
		Path dest = Files.createTempDirectory("restore-dest");
		// the restore's own element, holding the totals of a file item restored before (1 file, 5 bytes)
		RestoreElement restore = new RestoreElement();
		restore.setCloudName(SettingHelper.getCloudName());
		restore.setDeviceUUid(SettingHelper.getDeviceUUId());
		restore.setRestoreBatchId("1");
		restore.setRestoreCount("1");
		restore.setTotalRestoredSize(5);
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

		Integer answer = new MultipartRestoreCallable(List.of(element), new AtomicBoolean(),
				PolicyManagementServerHelper.getPrivacyGatewayIP("ANY", "RESTORE").getGatewayName(), count, size,
				restore, new AtomicInteger(), false, null).call();

		assertEquals(204, answer);
		assertEquals(1, count.get());
		assertEquals(5, size.get());
		try (var left = Files.list(dest)) {
			assertFalse(left.findAny().isPresent());
		}
	}

	@Test
	void aDownloadThreadInterruptedBeforeItStartsAnswersNull() throws Exception {
		// as RestoreBackup's restore runs it: no cleanup interface
		RestoreElement element = new RestoreElement();
		element.setDevicePath(Base64.getEncoder().encodeToString("ROOT/nowhere".getBytes("UTF-8")));
		element.setRestoreCount("0");
		MultipartRestoreCallable download = new MultipartRestoreCallable(List.of(element), new AtomicBoolean(),
				"localhost", new AtomicInteger(), new AtomicLong(), new RestoreElement(), new AtomicInteger(), false, null);

		Thread.currentThread().interrupt();
		try {
			assertNull(download.call());
		} finally {
			Thread.interrupted();
		}
	}
}
