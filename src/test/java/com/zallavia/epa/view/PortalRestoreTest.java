package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Random;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.restore.RestoreJobTest;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.service.notifications.MacEventsManagement;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * A restore started from the portal: a START_RESTORE event queued on the stub is picked up by the
 * event poll and run by RestoreManager without the dialog (SWT, run under Xvfb).
 */
class PortalRestoreTest {

	@Test
	void aStartRestoreEventRestoresTheFolderAndReportsTheBatch() throws Exception {
		RestoreJobTest.backedUpClient();
		Path docs = Files.createDirectories(Files.createTempDirectory("restore-src").resolve("docs"));
		byte[] big = new byte[1_200_000];
		new Random(5).nextBytes(big);
		Files.write(Files.createDirectories(docs.resolve("sub")).resolve("b.bin"), big);
		Files.writeString(docs.resolve("a.txt"), "alpha");
		RestoreJobTest.upload(docs.resolve("a.txt"), docs.resolve("sub/b.bin"));
		Path dest = Files.createTempDirectory("restore-dest");
		String uuid = SettingHelper.getDeviceUUId();
		Path events = Files.createDirectories(TestCloud.stubData().resolve("events"));
		Files.writeString(events.resolve(uuid + ".restore"), "actionOnDeviceUUID=" + uuid + "\nactionOnDeviceType=Linux\n"
				+ "destinationPath=" + dest + "\nfile-path=" + ObjectUtils.createParentPathForMacOrWin(docs.toString())
				+ "\nfolder=true\nnoOfThreads=2\n");
		Files.writeString(events.resolve(uuid), "START_RESTORE\n");

		Display.getDefault();
		new MacEventsManagement().refreshPolicyTask();

		assertEquals("alpha", Files.readString(dest.resolve("docs/a.txt")));
		assertArrayEquals(big, Files.readAllBytes(dest.resolve("docs/sub/b.bin")));
		Properties state = TestCloud.stubState();
		String batch = state.getProperty("batch." + state.getProperty("lastbatch." + uuid + ".RESTORE"));
		assertEquals("RESTORE|COMPLETED", batch.split("\\|")[1] + "|" + batch.split("\\|")[2]);
		RestoreActivityTO row = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl())
				.getCurrentStatusFromRestoreActivityHistoryTable(true);
		assertEquals("2", row.getTotalRestoreCount().trim());
		assertEquals(5 + big.length, row.getTotalRestoredSize());
	}
}
