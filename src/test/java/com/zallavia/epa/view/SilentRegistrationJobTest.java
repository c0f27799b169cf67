package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The silent start (login-type=silent): the launcher registers the device as the OS user, with
 * no password and no window, and goes on to the tray.
 */
class SilentRegistrationJobTest {

	@Test
	@Timeout(value = 300, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void silentStartRegistersWithoutTheWindowAndOpensTheTray() throws Throwable {
		TestCloud.freshHome();
		TestCloud.stub();
		System.setProperty("user.name", TestCloud.USER);
		RegistrationUi ui = new RegistrationUi();
		ui.drive(() -> {
			String tip = ui.until("the tray icon", () -> SystemTrayUI.getSystemtrayInstance().getSystrayItem().getToolTipText());
			assertNotNull(tip);
			ui.run(() -> SystemTrayUI.getSystemtrayInstance().getSystrayShell().dispose());
		});
		BluSyncLauncher.isSilent = "silent";
		BluSyncLauncher.startWiproUI(TestCloud.CLOUD);
		ui.join();

		String uuid = SettingHelper.getDeviceUUId();
		assertEquals(TestCloud.USER + "|" + uuid, TestCloud.stubState().getProperty("token." + SettingHelper.readTokenFromFile()));
		assertEquals(System.getProperty("user.home"), SettingHelper.getZallaviaSyncFolder());
		Properties wl = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("user.home"), ".ZallaVia/ZallaVia/Blusync/WL.properties"))) {
			wl.load(in);
		}
		assertTrue(wl.getProperty("login-type").isEmpty(), "the next start is not silent again");
	}
}
