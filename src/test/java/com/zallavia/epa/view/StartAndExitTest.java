package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The program (BluSyncLauncher.main) in its own process: its start sends the agent version; Exit,
 * pressed during a backup, reports the backup as stopped and ends the process, which removes its
 * lock file.
 */
class StartAndExitTest {

	@Test
	void startSendsTheAgentVersionAndExitStopsTheBackupAndEndsTheProgram() throws Exception {
		TestCloud.freshHome();
		Path home = Paths.get(System.getProperty("user.home"));
		Path wl = Files.createDirectories(home.resolve(".ZallaVia/ZallaVia/Blusync")).resolve("WL.properties");
		String installed = Files.readString(Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties"))
				.replace("Install-type=new", "Install-type=");
		Files.writeString(wl, installed);
		TestCloud.stub(TestCloud.policyCopy());
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		byte[] b = new byte[4_000_000];
		for (int i = 0; i < 10; i++) {
			new Random(i).nextBytes(b);
			Files.write(Files.createDirectories(home.resolve("Documents")).resolve("f" + i + ".bin"), b);
		}
		// an updated agent, as the launcher finds it after the device was registered
		Files.writeString(wl, installed.replace("BluSync-Version-Label=1.0.0", "BluSync-Version-Label=1.0.1"));

		Path log = Files.createTempFile("program", ".out");
		Process program = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Duser.home=" + home, "-Djava.library.path=/opt/zallavia-epa/lib/app",
				"-cp", System.getProperty("java.class.path"), StartAndExitTest.class.getName()).redirectErrorStream(true)
				.redirectOutput(log.toFile()).start();
		assertTrue(program.waitFor(300, TimeUnit.SECONDS), "the program did not end");
		String out = Files.readString(log, StandardCharsets.ISO_8859_1);
		assertEquals(0, program.exitValue(), out);
		assertTrue(out.contains("LOCKED true"), out);
		assertFalse(Files.exists(Paths.get(SettingHelper.getMainLockUrl())));
		Properties stub = TestCloud.stubState();
		assertEquals("1.0.1", stub.getProperty("device." + SettingHelper.getDeviceUUId()).split("\\|")[6]);
		assertTrue(stub.stringPropertyNames().stream().anyMatch(
				k -> k.startsWith("batch.") && stub.getProperty(k).split("\\|")[2].equals("STOPPED")), "no batch stopped");
	}

	/** The program's process: its own main, and a user who starts a backup and then presses Exit. */
	public static void main(String[] args) throws Exception {
		Thread user = new Thread(() -> {
			try {
				TrayUi.waitFor("the program's settings", () -> MacSettingsHelper.baseResourceFolder);
				SystemTrayUI tray = SystemTrayUI.getSystemtrayInstance();
				TrayUi.waitFor("the tray", () -> tray.getSystrayItem());
				Display display = tray.getSystrayShell().getDisplay();
				// licensed (test only) after the start-up policy pull's 416, on the tray's thread as
				// the launcher's licensed start does
				display.syncExec(() -> SettingHelper.setLicenseActive(true));
				display.syncExec(ManualSyncHelper::startManualBackup);
				BackupActivityHistoryDAOImpl backups = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
				TrayUi.waitFor("the backup's upload", () -> {
					BackupActivityTO row = backups.getCurrentStatusFromBackupActivityHistoryTable();
					return row != null && "STARTED".equals(row.getBatchStatus()) ? true : null;
				});
				System.out.println("LOCKED " + Files.exists(Paths.get(SettingHelper.getMainLockUrl())));
				display.asyncExec(() -> TrayUi.press(new TrayUi().item("Exit")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		user.setDaemon(true);
		user.start();
		BluSyncLauncher.main(args);
	}
}
