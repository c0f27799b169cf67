package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.PropertyConfigurator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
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
public final class TrayUi {

	static final long WAIT_MS = 120_000;
	/** The stub server's request lines ("POST /path -> 200"), as it prints them. */
	public static final List<String> requests = new CopyOnWriteArrayList<>();
	/** The file the browser stand-in writes each opened address to. */
	private static Path launched;
	private static int seen;

	public final SystemTrayUI tray = SystemTrayUI.getSystemtrayInstance();
	private Thread thread;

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

	public Display display() {
		return Display.findDisplay(thread);
	}

	/** Runs code on the program's UI thread and returns its value. */
	public <T> T onUi(Callable<T> code) throws Exception {
		AtomicReference<Object> out = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		waitFor("a display", () -> display()).syncExec(() -> {
			try {
				out.set(code.call());
			} catch (Exception e) {
				err.set(e);
			}
		});
		if (err.get() != null) {
			throw err.get();
		}
		@SuppressWarnings("unchecked")
		T t = (T) out.get();
		return t;
	}

	/** Runs code on the program's UI thread. */
	public void run(Runnable code) throws Exception {
		onUi(() -> {
			code.run();
			return null;
		});
	}

	/** Polls until the code (on the UI thread) gives a value other than null or false. */
	public <T> T until(String what, Callable<T> code) throws Exception {
		return waitFor(what, () -> {
			try {
				T t = onUi(code);
				return Boolean.FALSE.equals(t) ? null : t;
			} catch (Exception e) {
				return null;
			}
		});
	}

	public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			T t = probe.call();
			if (t != null) {
				return t;
			}
			Thread.sleep(200);
		}
		fail("timed out waiting for " + what);
		return null;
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

	public static void press(Widget w) {
		w.notifyListeners(SWT.Selection, new Event());
	}

	/** Every control of this type under the composite, in tree order (UI thread). */
	public static <T extends Control> List<T> all(Composite parent, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Composite) {
				out.addAll(all((Composite) c, type));
			}
		}
		return out;
	}

	/** Waits for the program's native message box and answers it ("Return" = the default, "Tab Return" = Yes). */
	public static void answerBox(String keys) throws Exception {
		String box = waitFor("a message box", () -> {
			String w = sh("for w in $(xdotool search --onlyvisible --class SWT); do "
					+ "[ -z \"$(xdotool getwindowname $w)\" ] && echo $w; done; true").trim();
			return w.isEmpty() ? null : w.split("\\s+")[0];
		});
		sh("xdotool windowfocus " + box + " sleep 0.3 key " + keys);
		waitFor("the message box to close", () -> sh("xdotool search --onlyvisible --class SWT").contains(box) ? null : "");
	}

	private static String sh(String cmd) throws Exception {
		Process p = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start();
		try (InputStream in = p.getInputStream()) {
			String out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
			return out;
		}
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

	/** The stub server's stored state (devices, tokens, portal tokens, batches). */
	public static Properties stubState() throws Exception {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(TestCloud.stubData().resolve("state.properties"))) {
			p.load(in);
		}
		return p;
	}
}
