package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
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
	static Display display;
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
		display = Display.getDefault();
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
		Text destination = (Text) ((Composite) button("Select Folder").getParent()).getChildren()[0];
		destination.setText(dest.toString());

		button("Restore").notifyListeners(SWT.Selection, new Event());
		pumpUntil(() -> NotificationHelper.restoreFinished);

		assertEquals("alpha", Files.readString(dest.resolve("a.txt")));
		assertEquals("first version", Files.readString(dest.resolve("report.txt")));
		assertArrayEquals(big, Files.readAllBytes(dest.resolve("sub/b.bin")));
		assertEquals(3, Files.list(dest).count());
		assertEquals("COMPLETED", stubState().getProperty("batch."
				+ stubState().getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".RESTORE")).split("\\|")[2]);
	}

	@Test
	void restoringWithNothingChosenShowsTheMessageAndSendsNothing() throws Exception {
		ui = new RestoreUI();
		pumpUntil(() -> table("Username").getItemCount() > 0 && table("Username").getItem(0).getData() != null);
		String before = stubState().getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".RESTORE");
		List<String> shown = List.of(xdotool("search", "--onlyvisible", "--name", "").split("\\s+"));
		Properties box = new Properties();
		Thread answer = new Thread(() -> {
			for (int i = 0; i < 200 && box.isEmpty(); i++) {
				sleep(100);
				for (String w : xdotool("search", "--onlyvisible", "--name", "").split("\\s+")) {
					Properties g = new Properties();
					try {
						g.load(new StringReader(xdotool("getwindowgeometry", "--shell", w)));
					} catch (IOException e) {
						continue;
					}
					if (!shown.contains(w) && Integer.parseInt(g.getProperty("WIDTH", "0")) > 100) {
						box.putAll(g);
					}
				}
			}
			// the box's OK button spans its foot
			xdotool("mousemove", String.valueOf(Integer.parseInt(box.getProperty("X", "0")) + Integer.parseInt(box.getProperty("WIDTH", "0")) / 2),
					String.valueOf(Integer.parseInt(box.getProperty("Y", "0")) + Integer.parseInt(box.getProperty("HEIGHT", "0")) - 17), "click", "1");
		});
		answer.start();

		button("Restore").notifyListeners(SWT.Selection, new Event());
		answer.join();

		assertFalse(box.isEmpty(), "message box shown");
		assertEquals(before, stubState().getProperty("lastbatch." + SettingHelper.getDeviceUUId() + ".RESTORE"));
		assertFalse(NotificationHelper.restoreStarted);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static String xdotool(String... args) {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
			return out;
		} catch (IOException | InterruptedException e) {
			return e.toString();
		}
	}

	static Properties stubState() throws IOException {
		Properties state = new Properties();
		try (var in = Files.newInputStream(TestCloud.stubData().resolve("state.properties"))) {
			state.load(in);
		}
		return state;
	}

	/** Double-clicks the row named so, once it is listed: a device or folder opens, a file shows its versions. */
	void open(Table table, String name) {
		select(table, name).notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	/** Selects the row named so and presses ADD-> . */
	void add(Table table, String name) {
		select(table, name);
		button("ADD->").notifyListeners(SWT.Selection, new Event());
	}

	Table select(Table table, String name) {
		pumpUntil(() -> row(table, name) >= 0);
		table.setSelection(row(table, name));
		table.notifyListeners(SWT.Selection, new Event());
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
		return find(ui.restorebackup, Table.class, t -> t.getColumn(0).getText().equals(firstColumn)
				|| t.getColumn(0).getText().equals("Versions") && firstColumn.equals("Folders/Files"));
	}

	Button button(String text) {
		return find(ui.restorebackup, Button.class, b -> b.getText().equals(text));
	}

	static <T extends Control> T find(Composite root, Class<T> type, Predicate<T> match) {
		for (Control c : root.getChildren()) {
			if (type.isInstance(c) && match.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Composite && !(c instanceof Table)) {
				T found = find((Composite) c, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void pumpUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60_000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display.readAndDispatch()) {
				sleep(10);
			}
		}
	}
}
