package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TrayItem;
import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The server refuses the licence (the stub's 416 to the group policy) while a sync runs: the sync
 * job finds the licence expired and the tray comes back in its expired state.
 */
class LicenceExpiryTest {

	@Test
	void aPolicyRefreshMeetingThe416PutsTheTrayInItsExpiredState() throws Exception {
		TrayUi ui = TrayUi.start(Paths.get("stubs/server/data"));
		Path folder = Files.createDirectories(Paths.get(SettingHelper.getZallaviaSyncFolder(), "ZallaVia"));
		byte[] b = new byte[2_000_000];
		for (int i = 0; i < 6; i++) {
			new Random(i).nextBytes(b);
			Files.write(folder.resolve("f" + i + ".bin"), b);
		}
		// balloons on, as stored from a policy whose list of disabled items names BLOCK_NOTIFICATIONS
		SettingHelper.setEndpointBackupUiDisabledDetails("BLOCK_NOTIFICATIONS,");
		SettingHelper.setEndpointSyncUiDisabledDetails("BLOCK_NOTIFICATIONS,");
		SettingHelper.applyChangesToSharedPreferences(true);
		TrayItem licensed = ui.trayItem();
		ui.click("Sync Now");
		TrayUi.waitFor("the sync", () -> TrayUi.requested("/crawl/initiate") > 0 ? true : null);
		Files.write(Files.createDirectories(TestCloud.stubData().resolve("events")).resolve(SettingHelper.getDeviceUUId()),
				List.of("BACKUPPOLICY_REFRESH"));
		ui.click("Refresh Policy");

		TrayItem expired = ui.until("the relaunched tray", () -> ui.tray.getSystrayItem() != licensed ? ui.tray.getSystrayItem() : null);
		assertFalse(SettingHelper.isLicenseActive());
		assertEquals("Server License Expired", ui.onUi(() -> expired.getToolTip().getText()));
		for (MenuItem item : new MenuItem[] { ui.tray.getSystemStartCrawl(), ui.tray.systemStartBackupMenuItem() }) {
			assertEquals("License Expired", ui.onUi(() -> item.getText()));
			assertFalse(ui.onUi(() -> item.getEnabled()));
		}
		ui.click("Sync Settings");
		Shell window = ui.until("the settings window", () -> ui.tray.getInstance() == null ? null : ui.tray.getInstance().shell);
		assertTrue(ui.until("the licence page", () -> TrayUi.all(window, Label.class).stream()
				.anyMatch(l -> l.isVisible() && l.getText().startsWith("The license for your"))));
		assertFalse(ui.onUi(() -> TrayUi.all(window, ToolBar.class).get(0).getEnabled()));
	}
}
