package com.zallavia.epa.core.adapter.pcb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.helper.utils.MD5Generator;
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
		FileTO good = put(adapter, token, "good.txt", "intact");
		FileTO bad = put(adapter, token, "bad.txt", "stored");
		Files.writeString(TestCloud.stubData().resolve("blobs").resolve(bad.getMd5checksum()), "damaged");

		File into = Files.createTempFile("sync", ".pbsdn.tmp").toFile();
		assertEquals(4, adapter.downloadFile(TestCloud.CLOUD, good, null, into, false, token, TestCloud.USER));
		assertEquals("intact", Files.readString(into.toPath()));
		assertEquals(3, adapter.downloadFile(TestCloud.CLOUD, bad, null, into, false, token, TestCloud.USER));
		adapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		assertEquals(3, adapter.downloadFile1(TestCloud.CLOUD, bad, null, into, false, token));
	}

	/** Puts a file into the cloud sync folder; returns it as the delta result would list it. */
	private static FileTO put(SyncAdapter adapter, String token, String name, String text) throws Exception {
		Path content = Files.writeString(Files.createTempFile("put", ".txt"), text);
		FileTO f = new FileTO();
		f.setAbstractFilePath("ZallaVia");
		f.setFileName(name);
		f.setMiniCloudId("0");
		f.setExists(true);
		f.setMetaData("");
		f.setFileRevisionId("");
		f.setMd5checksum(MD5Generator.generateMD5OfFile(content.toFile()));
		assertEquals(3, adapter.uploadFile(f, TestCloud.CLOUD, null, content.toString(), null, token));
		return f;
	}
}
