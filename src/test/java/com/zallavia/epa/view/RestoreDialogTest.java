package com.zallavia.epa.view;

import static com.zallavia.epa.view.SwtDriver.all;
import static com.zallavia.epa.view.SwtDriver.answerBox;
import static com.zallavia.epa.view.SwtDriver.press;
import static com.zallavia.epa.view.SwtDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Random;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.RestoreJobTest;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The tray's Restore dialog (RestoreUI, RestoreBackup) used as a user would, its widgets driven
 * through their listeners under Xvfb; a native message box is answered with xdotool.
 */
class RestoreDialogTest {

	static Path docs;
	static byte[] big = new byte[1_300_000];
	RestoreUI ui;

	@BeforeAll
	static void setUp() throws Exception {
		RestoreJobTest.backedUpClient();
		docs = Files.createDirectories(Files.createTempDirectory("restore-src").resolve("docs"));
		new Random(9).nextBytes(big);
		Files.write(Files.createDirectories(docs.resolve("sub")).resolve("b.bin"), big);
		Files.writeString(docs.resolve("a.txt"), "alpha");
		Files.writeString(docs.resolve("c.txt"), "charlie");
		Files.writeString(docs.resolve("report.txt"), "first version");
		Files.setLastModifiedTime(docs.resolve("report.txt"), FileTime.fromMillis(1_600_000_000_000L));
		RestoreJobTest.upload(docs.resolve("a.txt"), docs.resolve("c.txt"), docs.resolve("report.txt"),
				docs.resolve("sub/b.bin"));
		Files.writeString(docs.resolve("report.txt"), "second, changed version");
		RestoreJobTest.upload(docs.resolve("report.txt"));
		Display.getDefault();
	}

	@AfterEach
	void closeDialog() {
		if (ui != null && ui.restorebackup != null && !ui.restorebackup.isDisposed()) {
			ui.restorebackup.close();
		}
	}

	@Test
	void twoFilesAnOlderVersionAndAFolderAreRestoredToTheChosenFolder() throws Exception {
		ui = new RestoreUI();
		Table devices = table("Username");
		Table folders = table("Folders/Files");
		open(devices, TestCloud.USER);
		for (String level : ObjectUtils.createParentPathForMacOrWin(docs.toString()).split("/")) {
			open(folders, level);
		}
		add(folders, "a.txt");
		add(folders, "sub");
		open(folders, "report.txt");
		add(folders, "Version 1");
		Path dest = Files.createTempDirectory("restore-dest");
		Text destination = (Text) button("Select Folder").getParent().getChildren()[0];
		destination.setText(dest.toString());

		press(button("Restore"));
		waitFor("the restore", () -> NotificationHelper.restoreFinished ? true : null);

		assertEquals("alpha", Files.readString(dest.resolve("a.txt")));
		assertEquals("first version", Files.readString(dest.resolve("report.txt")));
		assertArrayEquals(big, Files.readAllBytes(dest.resolve("sub/b.bin")));
		assertEquals(3, Files.list(dest).count());
		assertEquals("COMPLETED", TestCloud.stubState().getProperty("batch."
				+ TestCloud.stubState().getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".RESTORE")).split("\\|")[2]);
	}

	@Test
	void restoringWithNothingChosenShowsTheMessageAndSendsNothing() throws Throwable {
		ui = new RestoreUI();
		waitFor("the devices", () -> table("Username").getItemCount() > 0 && table("Username").getItem(0).getData() != null ? true : null);
		String before = TestCloud.stubState().getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".RESTORE");
		SwtDriver boxes = new SwtDriver();
		boxes.drive(() -> answerBox("Return"));

		press(button("Restore"));
		boxes.join(); // the message box was shown and answered

		assertEquals(before, TestCloud.stubState().getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".RESTORE"));
		assertFalse(NotificationHelper.restoreStarted);
	}

	@Test
	void aQueuedFolderIsRestoredAloneWhenTheDeviceRowIsClickedAfterwards() throws Throwable {
		ui = new RestoreUI();
		Table devices = table("Username");
		Table folders = table("Folders/Files");
		open(devices, TestCloud.USER);
		for (String level : ObjectUtils.createParentPathForMacOrWin(docs.toString()).split("/")) {
			open(folders, level);
		}
		add(folders, "sub");
		select(devices, TestCloud.USER);
		Path dest = Files.createTempDirectory("restore-dest");
		Text destination = (Text) button("Select Folder").getParent().getChildren()[0];
		destination.setText(dest.toString());

		SwtDriver driver = new SwtDriver();
		driver.drive(() -> {
			driver.display().asyncExec(() -> press(button("Restore")));
			waitFor("the queued folder", () -> Files.exists(dest.resolve("sub/b.bin")) && NotificationHelper.restoreFinished ? true : null);
		});
		driver.join();

		assertArrayEquals(big, Files.readAllBytes(dest.resolve("sub/b.bin")));
		assertEquals(1, Files.list(dest).count());
	}

	@Test
	void refreshLeavesNothingToAdd() throws Exception {
		ui = new RestoreUI();
		Table folders = table("Folders/Files");
		open(table("Username"), TestCloud.USER);
		select(folders, ObjectUtils.createParentPathForMacOrWin(docs.toString()).split("/")[0]);
		Button pointInTime = button("Restore data before");
		pointInTime.setSelection(true);
		press(pointInTime);

		press(button("Refresh"));

		assertFalse(button("ADD->").isEnabled());
	}

	/** Double-clicks the row named so, once it is listed: a device or folder opens, a file shows its versions. */
	void open(Table table, String name) throws Exception {
		select(table, name).notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	/** Selects the row named so and presses ADD-> . */
	void add(Table table, String name) throws Exception {
		select(table, name);
		press(button("ADD->"));
	}

	Table select(Table table, String name) throws Exception {
		waitFor(name, () -> row(table, name) >= 0 ? true : null);
		table.setSelection(row(table, name));
		press(table);
		return table;
	}

	static int row(Table table, String name) {
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getData() != null && items[i].getText(0).trim().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	Table table(String firstColumn) {
		return all(ui.restorebackup, Table.class).stream().filter(t -> t.getColumn(0).getText().equals(firstColumn)
				|| t.getColumn(0).getText().equals("Versions") && firstColumn.equals("Folders/Files")).findFirst().orElse(null);
	}

	Button button(String text) {
		return all(ui.restorebackup, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElse(null);
	}
}
