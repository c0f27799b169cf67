package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The tray's items used as a user would, on the running program against the stub server. The
 * last test decouples the device.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SystemTrayJobsTest {

	static TrayUi ui;

	@BeforeAll
	static void startProgram() throws Exception {
		ui = TrayUi.start(TestCloud.policyCopy());
		Path docs = Files.createDirectories(Paths.get(System.getProperty("user.home"), "Documents"));
		byte[] b = new byte[4_000_000];
		for (int i = 0; i < 10; i++) {
			new Random(i).nextBytes(b);
			Files.write(docs.resolve("f" + i + ".bin"), b);
		}
	}

	@Test
	@Order(1)
	void folderAndPortalItemsOpenTheBrowser() throws Exception {
		String folder = SettingHelper.getZallaviaSyncFolder() + "/ZallaVia";
		ui.run(() -> ui.tray.getSystrayItem().notifyListeners(SWT.DefaultSelection, new Event()));
		assertEquals(folder, TrayUi.launched());
		ui.click(PropertyHelper.SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL);
		assertEquals(folder, TrayUi.launched());
		String[][] pages = { { "My Files", "files&param=" }, { "Search", "search&param=ZallaVia" },
				{ "My Backup Files", "mydevices&param=" }, { "Backup Settings", "mybackup&param=&v="
						+ SettingHelper.getProductVersion() + "&id=" + SettingHelper.getDeviceUUId() + "&action=test-device" } };
		for (String[] page : pages) {
			ui.click(page[0]);
			Matcher m = Pattern.compile("https://localhost/portal/auth\\?c=" + TestCloud.CLOUD + "&u=" + TestCloud.USER
					+ "&t=(\\w+)&url=(.*)").matcher(TrayUi.launched());
			assertTrue(m.matches(), page[0]);
			assertEquals(page[1], m.group(2));
			assertEquals(TestCloud.USER, TestCloud.stubState().getProperty("portal." + m.group(1)), "token from auth/gen");
		}
	}

	@Test
	@Order(2)
	void syncSettingsShowStatusSyncNowHistoryAndAccount() throws Exception {
		seedActivity(10_012);
		ui.click("Sync Settings");
		Shell window = ui.until("the settings window", () -> ui.tray.getInstance() == null ? null : ui.tray.getInstance().shell);
		Label last = ui.onUi(() -> label(window, "Last successful sync at"));
		assertTrue(ui.onUi(() -> last.getText().contains("N.A")));
		ui.run(() -> TrayUi.press(button(window, "Sync Now")));
		ui.until("the sync's time on the page", () -> !last.getText().contains("N.A"));
		assertTrue(TrayUi.requested("/crawl/initiate") > 0);

		ui.run(() -> TrayUi.press(link(window, "<a>Sync Activity Details</a>")));
		Shell history = ui.shell("Sync - Activity History");
		Table rows = ui.onUi(() -> TrayUi.all(history, Table.class).get(0));
		List<Button> paging = ui.onUi(() -> TrayUi.all(history, Button.class));
		assertEquals("10012/10012", ui.onUi(() -> rows.getItem(1).getText(2)), "newest first, after the sync");
		ui.run(() -> TrayUi.press(paging.get(2)));
		assertEquals("10000/10000", ui.onUi(() -> rows.getItem(0).getText(2)));
		ui.run(() -> TrayUi.press(paging.get(3)));
		assertEquals(13, ui.onUi(() -> rows.getItemCount()));
		assertEquals("1/1", ui.onUi(() -> rows.getItem(12).getText(2)), "Last: the oldest page");
		ui.run(() -> history.close());
		// the start-up clean-up timer's task keeps the newest 10000 rows
		new ActivityHistoryTask().run();
		assertEquals(10_000, activityRows());

		ToolItem account = ui.onUi(() -> TrayUi.all(window, ToolBar.class).get(0).getItem(1));
		ui.run(() -> TrayUi.press(account));
		Button decouple = ui.until("the account page", () -> button(window, PropertyHelper.DECOUPLE_CONFIRMATION_LABEL));
		assertNotNull(ui.onUi(() -> label(window, "Connected as " + TestCloud.USER)));
		assertNotNull(ui.onUi(() -> label(window, "Connected to " + TestCloud.CLOUD)));
		assertTrue(ui.until("the decouple button on the screen", () -> drawn(decouple)));
		assertTrue(ui.onUi(() -> link(window, "<a>Support Request</a>").isVisible()));
		ui.run(() -> window.close());
	}

	@Test
	@Order(3)
	void aboutShowsAccountAndVersion() throws Exception {
		ui.click("About");
		Shell window = ui.until("the about window", () -> ui.tray.getInstance() == null ? null : ui.tray.getInstance().shell);
		assertNotNull(ui.until("the account", () -> label(window, "Connected as " + TestCloud.USER)));
		assertTrue(ui.onUi(() -> label(window, "Zallavia Endpoint Agent").getText()
				.contains("Version" + SettingHelper.getProductVersion())));
		ui.run(() -> window.close());
	}

	@Test
	@Order(4)
	void supportRequestSendsTheLogsAndMailsTheRequestId() throws Exception {
		ui.click("Support Request");
		TrayUi.answerBox("Tab Return"); // add the end point logs: Yes
		TrayUi.answerBox("Return"); // raised successfully: OK
		String mail = TrayUi.launched();
		Matcher m = Pattern.compile("mailto:support@localhost\\?subject=(\\d+)").matcher(mail);
		assertTrue(m.matches(), mail);
		String id = m.group(1);
		assertTrue(Files.readString(TestCloud.stubData().resolve("support/" + id + ".json"))
				.contains("\"userName\":\"" + TestCloud.USER + "\""));
		// the zip uploaded just before the request
		int zip = Integer.parseInt(id);
		while (zip > 0 && !Files.exists(TestCloud.stubData().resolve("support/" + zip + ".zip"))) {
			zip--;
		}
		assertTrue(zip > 0, "no log zip uploaded before request " + id);
		try (ZipFile logs = new ZipFile(TestCloud.stubData().resolve("support/" + zip + ".zip").toFile())) {
			assertNotNull(logs.getEntry("BluSync.debug"));
		}
		assertEquals(id, ui.onUi(() -> {
			Clipboard clipboard = new Clipboard(ui.display());
			try {
				return clipboard.getContents(TextTransfer.getInstance());
			} finally {
				clipboard.dispose();
			}
		}));
	}

	@Test
	@Order(5)
	void refreshPolicyActsOnTheServerEvents() throws Exception {
		BackupActivityHistoryDAOImpl backups = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		String[][] stops = { { "PAUSE_BACKUP", "1208" }, { "STOP_BACKUP", "1209" } };
		for (String[] stop : stops) {
			events("START_BACKUP");
			ui.click("Refresh Policy");
			TrayUi.waitFor("the backup's upload", () -> {
				BackupActivityTO row = backups.getCurrentStatusFromBackupActivityHistoryTable();
				return row != null && "STARTED".equals(row.getBatchStatus()) ? true : null;
			});
			events(stop[0], "PULL_AGENTLOGS");
			long logs = TrayUi.requested("/logs/file");
			ui.click("Refresh Policy");
			TrayUi.waitFor(stop[0], () -> {
				BackupActivityTO row = backups.getCurrentStatusFromBackupActivityHistoryTable();
				return row != null && row.getFailCode() == Integer.parseInt(stop[1]) ? true : null;
			});
			TrayUi.waitFor("the logs", () -> TrayUi.requested("/logs/file") > logs ? true : null);
			TrayUi.waitFor("the backup to end", () -> NotificationHelper.isBackUpStarted() ? null : true);
		}
		long syncPolicy = TrayUi.requested("/groupSyncPolicy");
		long backupPolicy = TrayUi.requested("/groupPolicy");
		events("SYNCPOLICY_REFRESH", "BACKUPPOLICY_REFRESH");
		ui.click("Refresh Sync Policy");
		TrayUi.waitFor("both policies", () -> TrayUi.requested("/groupSyncPolicy") >= syncPolicy + 2
				&& TrayUi.requested("/groupPolicy") > backupPolicy ? true : null);
		assertFalse(Files.exists(TestCloud.stubData().resolve("events").resolve(SettingHelper.getDeviceUUId())));
		TrayUi.waitFor("the licence refused", () -> SettingHelper.isLicenseActive() ? null : true);
	}

	@Test
	@Order(6)
	void decoupleIsRefusedWithoutASessionAndOtherwiseWipesTheDevice() throws Exception {
		String token = SettingHelper.readTokenFromFile();
		SettingHelper.createTokenFile("expired-session");
		ui.click("Decouple Device");
		TrayUi.answerBox("Tab Return"); // Yes
		TrayUi.answerBox("Return"); // Cannot Decouple: OK
		assertEquals("expired-session", SettingHelper.readTokenFromFile());
		assertTrue(Files.exists(Paths.get(SettingHelper.getBaseDBUrl())));

		SettingHelper.createTokenFile(token);
		String uuid = SettingHelper.getDeviceUUId();
		ui.click("Decouple Device");
		TrayUi.answerBox("Tab Return");
		Shell registration = ui.shell(PropertyHelper.REGVIEW_APPNAME.trim());
		assertNotNull(ui.onUi(() -> button(registration, "Login")));
		assertEquals("true", TestCloud.stubState().getProperty("device." + uuid).split("\\|")[5]);
		assertNull(SettingHelper.readTokenFromFile());
		assertFalse(Files.exists(Paths.get(SettingHelper.getBaseDBUrl(), "BackupDB")));
	}

	private static void events(String... actions) throws Exception {
		Path dir = Files.createDirectories(TestCloud.stubData().resolve("events"));
		Files.write(dir.resolve(SettingHelper.getDeviceUUId()), List.of(actions));
	}

	/** Sync activity rows 1..n, oldest first, before now; the upload column holds "i/i". */
	private static void seedActivity(int n) throws Exception {
		long start = System.currentTimeMillis() - 86_400_000L;
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + SettingHelper.getActivityDBUrl())) {
			c.setAutoCommit(false);
			try (PreparedStatement p = c.prepareStatement("insert into ActivityHistory (batchID, timestamp, "
					+ "currentactivity, uploadcount, downloadcount) values (?, ?, 'FINISHED', ?, '0/0')")) {
				for (int i = 1; i <= n; i++) {
					p.setString(1, "seed" + i);
					p.setString(2, String.valueOf(start + i * 1000L));
					p.setString(3, i + "/" + i);
					p.addBatch();
				}
				p.executeBatch();
			}
			c.commit();
		}
	}

	private static long activityRows() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + SettingHelper.getActivityDBUrl());
				ResultSet r = c.createStatement().executeQuery("select count(*) from ActivityHistory")) {
			return r.getLong(1);
		}
	}

	private static Label label(Shell window, String start) {
		return TrayUi.all(window, Label.class).stream().filter(l -> l.getText().startsWith(start)).findFirst().orElse(null);
	}

	private static Button button(Shell window, String text) {
		return TrayUi.all(window, Button.class).stream().filter(b -> b.getText().trim().equals(text)).findFirst().orElse(null);
	}

	/** Whether the control shows on the screen: its area there holds more than one colour. */
	private static boolean drawn(Control c) {
		Rectangle r = c.getDisplay().map(c.getParent(), null, c.getBounds());
		Image shot = new Image(c.getDisplay(), r.width, r.height);
		GC gc = new GC(c.getDisplay());
		gc.copyArea(shot, r.x, r.y);
		gc.dispose();
		ImageData pixels = shot.getImageData();
		shot.dispose();
		for (int x = 0; x < pixels.width; x++) {
			for (int y = 0; y < pixels.height; y++) {
				if (pixels.getPixel(x, y) != pixels.getPixel(0, 0)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Link link(Shell window, String text) {
		return TrayUi.all(window, Link.class).stream().filter(l -> l.getText().equals(text)).findFirst().orElse(null);
	}
}
