package com.zallavia.epa.view;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.PropertyConfigurator;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.swt.widgets.Widget;

import com.sun.jna.platform.unix.LibC;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * Runs the tray program (BluSyncLauncher.startUI) on its own thread for a licensed device and
 * drives it from the test thread as a user would: menu items and buttons are pressed through
 * their listeners, native message boxes are answered with xdotool. A browser stand-in (an xdg
 * default application for https, mailto and folders, set up in a temp dir) records what
 * Program.launch opens; the in-process stub server's request lines are kept.
 */
public final class TrayUi extends SwtDriver {

	/** The stub server's request lines ("POST /path -> 200"), as it prints them. */
	public static final List<String> requests = new CopyOnWriteArrayList<>();
	/** The file the browser stand-in writes each opened address to. */
	private static Path launched;
	private static int seen;

	public final SystemTrayUI tray = SystemTrayUI.getSystemtrayInstance();

	/** A registered device, licensed by the test, and the program started as the launcher does. */
	public static TrayUi start(Path stubConfig) throws Exception {
		launched = browser();
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public synchronized void write(int b) {
				out.write(b);
				if (b != '\n') {
					line.write(b);
				} else {
					requests.add(line.toString(StandardCharsets.UTF_8));
					line.reset();
				}
			}
		}, true));
		TestCloud.freshHome();
		// as after the program's first start, which clears Install-type (it then deletes the token)
		Path wl = Paths.get(System.getProperty("user.home"), ".ZallaVia/ZallaVia/Blusync/WL.properties");
		Files.createDirectories(wl.getParent());
		Files.writeString(wl, Files.readString(Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties"))
				.replace("Install-type=new", "Install-type="));
		// logging as the launcher's main sets it up (the support request sends these logs)
		PropertyConfigurator.configure("/opt/zallavia-epa/lib/app/ZallaVia/ZallaVia-log4j.properties");
		TestCloud.stub(stubConfig);
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		TestCloud.licensed();
		TrayUi ui = new TrayUi();
		ui.thread = new Thread(BluSyncLauncher::startUI, "tray");
		ui.thread.setDaemon(true);
		ui.thread.start();
		TrayItem first = ui.trayItem();
		if (!SettingHelper.isLicenseActive()) {
			// The start-up policy pull met the stub's 416. Licensed again (test only), on the tray's
			// thread as the launcher's licensed start does, which first uses BlusyncThreadHelper there.
			ui.onUi(() -> Class.forName("com.zallavia.epa.service.alarm.BlusyncThreadHelper"));
			SettingHelper.setLicenseActive(true);
			ui.tray.relaunchSystemTray();
			ui.until("the licensed tray", () -> ui.tray.getSystrayItem() != first && ui.tray.getSystrayItem() != null);
		}
		return ui;
	}

	/** An xdg default application for https, mailto and folders that records what it is given. */
	private static Path browser() throws Exception {
		Path dir = Files.createTempDirectory("browser");
		Path log = dir.resolve("launched.txt");
		Path script = dir.resolve("record.sh");
		Files.writeString(script, "#!/bin/sh\necho \"$1\" >> " + log + "\n");
		script.toFile().setExecutable(true);
		Files.createDirectories(dir.resolve("applications"));
		Files.writeString(dir.resolve("applications/recorder.desktop"), "[Desktop Entry]\nType=Application\n"
				+ "Name=Recorder\nExec=" + script + " %u\nMimeType=x-scheme-handler/https;x-scheme-handler/mailto;"
				+ "inode/directory;\n");
		Files.writeString(dir.resolve("mimeapps.list"), "[Default Applications]\nx-scheme-handler/https="
				+ "recorder.desktop\nx-scheme-handler/mailto=recorder.desktop\ninode/directory=recorder.desktop\n");
		LibC.INSTANCE.setenv("XDG_DATA_HOME", dir.toString(), 1);
		LibC.INSTANCE.setenv("XDG_CONFIG_HOME", dir.toString(), 1);
		return log;
	}

	/** The current tray icon, once the tray is up. */
	public TrayItem trayItem() throws Exception {
		return until("the tray", () -> tray.getSystrayItem());
	}

	/** The tray menu's item with this text, in any submenu (UI thread). */
	public MenuItem item(String text) {
		return find(tray.getSystemStartCrawl().getParent().getParentMenu(), text);
	}

	private static MenuItem find(Menu menu, String text) {
		for (MenuItem i : menu.getItems()) {
			if (i.getText().trim().equals(text)) {
				return i;
			}
			MenuItem sub = i.getMenu() == null ? null : find(i.getMenu(), text);
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	/** Clicks a tray menu item; returns at once (the item may open a message box). */
	public void click(String text) throws Exception {
		Widget item = onUi(() -> item(text));
		display().asyncExec(() -> press(item));
	}

	/** The next address the browser stand-in was given. */
	public static String launched() throws Exception {
		return waitFor("the browser", () -> {
			List<String> l = Files.exists(launched) ? Files.readAllLines(launched) : List.of();
			return l.size() > seen ? l.get(seen++) : null;
		});
	}

	/** How many stub requests contain this text. */
	public static long requested(String part) {
		return requests.stream().filter(r -> r.contains(part)).count();
	}
}
