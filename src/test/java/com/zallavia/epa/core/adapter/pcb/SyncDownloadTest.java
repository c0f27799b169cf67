package com.zallavia.epa.core.adapter.pcb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The single-file sync download: a file whose bytes do not match the MD5 the cloud sends with it
 * is not taken.
 */
class SyncDownloadTest {

	@Test
	void aFileThatDoesNotMatchItsMd5IsRejected() throws Exception {
		TestCloud.freshHome();
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		String token = SettingHelper.readTokenFromFile();
		SyncAdapter adapter = new SyncAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		FileTO good = TestCloud.putSyncFile(token, "good.txt", "intact", 0);
		FileTO bad = TestCloud.putSyncFile(token, "bad.txt", "stored", 0);
		Files.writeString(TestCloud.stubData().resolve("blobs").resolve(bad.getMd5checksum()), "damaged");

		File into = Files.createTempFile("sync", ".pbsdn.tmp").toFile();
		assertEquals(4, adapter.downloadFile(TestCloud.CLOUD, good, null, into, false, token, TestCloud.USER));
		assertEquals("intact", Files.readString(into.toPath()));
		assertEquals(3, adapter.downloadFile(TestCloud.CLOUD, bad, null, into, false, token, TestCloud.USER));
		adapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		assertEquals(3, adapter.downloadFileFromParacloud(TestCloud.CLOUD, bad, null, into, false, token));
	}
}
