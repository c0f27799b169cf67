package com.zallavia.epa.common.service.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.UploadTableImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.testsupport.TestCloud;

/** The single-stream sync upload when the server does not take the stream. */
class SyncUploadJobTest {

	@Test
	void filesStayInTheUploadTableWhenTheStreamIsRefused() throws Exception {
		TestCloud.freshHome();
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		Path folder = Files.createDirectories(Paths.get(SettingHelper.getZallaviaSyncFolder(), "ZallaVia"));
		Path file = Files.writeString(folder.resolve("a.txt"), "alpha");
		FileTO f = new FileTO();
		f.setAbstractFilePath("ZallaVia");
		f.setFileName("a.txt");
		f.setMiniCloudId("0");
		f.setMetaData("");
		f.setExists(true);
		f.setMd5checksum(MD5Generator.generateMD5OfFile(file.toFile()));
		f.setLastModifiedTimestamp(file.toFile().lastModified());
		UploadTableImpl table = new UploadTableImpl(SettingHelper.getUploadTableDBUrl());
		table.insertListToTable(List.of(f));

		// the stub answers this stream's request with 401
		new SyncUploadJob(TestCloud.CLOUD, null, SettingHelper.getCloudName(), SettingHelper.getUploadTableDBUrl(),
				SettingHelper.getZallaviaSyncFolder(), null, SettingHelper.getBaseDBUrl(), "image", SettingHelper.readTokenFromFile(),
				SettingHelper.getKeystorePath(), TestCloud.CLOUD) {
			@Override
			public void updateSystrayToolTipNotification(String title, String message) {
			}
		}.run();
		assertEquals(1, table.selectSortedListFromTable().size(), "refused file dropped from the upload table");
	}
}
