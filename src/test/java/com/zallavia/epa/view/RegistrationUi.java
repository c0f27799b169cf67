package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.zallavia.epa.testsupport.TestCloud;

/**
 * Drives the program's windows from a second thread while the test thread runs the program
 * (its own event loops), as a user would: fills fields, presses buttons, and answers the native
 * message boxes with xdotool (Return = the default button; "Tab Return" = Yes in a Yes/No box).
 */
final class RegistrationUi {

	private static final long WAIT_MS = 60_000;

	/** The thread that runs the program and owns its displays. */
	private final Thread ui = Thread.currentThread();
	private final AtomicReference<Throwable> failure = new AtomicReference<>();
	private Thread driver;

	interface Steps {
		void run() throws Exception;
	}

	/** Starts the steps on a driver thread; the test thread then runs the program. */
	void drive(Steps steps) {
		driver = new Thread(() -> {
			try {
				steps.run();
			} catch (Throwable t) {
				failure.set(t);
				closeAll();
			}
		}, "registration-driver");
		driver.start();
	}

	/** Waits for the steps to end and rethrows what failed in them. */
	void join() throws Throwable {
		driver.join(WAIT_MS);
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	/** Runs code on the program's UI thread (the display current on the test thread). */
	<T> T onUi(Callable<T> code) throws Exception {
		Display d = waitFor("a display", () -> {
			Display found = Display.findDisplay(ui);
			return found != null && !found.isDisposed() ? found : null;
		});
		AtomicReference<Object> out = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		d.syncExec(() -> {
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

	/** Polls until the code (run on the UI thread) gives a non-null, non-false value. */
	<T> T until(String what, Callable<T> code) throws Exception {
		return waitFor(what, () -> {
			try {
				T t = onUi(code);
				return Boolean.FALSE.equals(t) ? null : t;
			} catch (Exception e) {
				return null;
			}
		});
	}

	private static <T> T waitFor(String what, Callable<T> probe) throws Exception {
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

	/** The open window with this title. */
	Shell shell(String title) throws Exception {
		return until("window " + title, () -> {
			for (Shell s : Display.getCurrent().getShells()) {
				if (s.isVisible() && s.getText().trim().equals(title)) {
					return s;
				}
			}
			return null;
		});
	}

	/** Every control under the window, in tree order (UI thread). */
	static <T extends Control> List<T> all(Composite parent, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && !c.isDisposed()) {
				out.add(type.cast(c));
			}
			if (c instanceof Composite) {
				out.addAll(all((Composite) c, type));
			}
		}
		return out;
	}

	/** The visible button with this text, or null (UI thread). */
	static Button button(Composite parent, String text) {
		for (Button b : all(parent, Button.class)) {
			if (b.isVisible() && b.getText().trim().equals(text)) {
				return b;
			}
		}
		return null;
	}

	/** Presses a control as a click does (UI thread). */
	static void press(Control c) {
		c.notifyListeners(SWT.Selection, new Event());
	}

	/** Fills cloud, user and password (the computer name is the host name) and presses Login. */
	void login(Shell window, String password) throws Exception {
		until("Login enabled", () -> button(window, "Login").getEnabled());
		onUi(() -> {
			List<Text> fields = all(window, Text.class);
			assertEquals(InetAddress.getLocalHost().getHostName(), fields.get(3).getText());
			fields.get(0).setText(TestCloud.CLOUD);
			fields.get(1).setText(TestCloud.USER);
			fields.get(2).setText(password);
			press(button(window, "Login"));
			return null;
		});
	}

	/** Waits for the program's native message box and answers it with the keys (xdotool). */
	void answerBox(String keys) throws Exception {
		String box = waitFor("a message box", () -> {
			String w = boxes();
			return w.isEmpty() ? null : w.split("\\s+")[0];
		});
		sh("xdotool windowfocus " + box + " sleep 0.3 key " + keys);
		waitFor("the message box to close", () -> boxes().isEmpty() ? "" : null);
	}

	/** Visible SWT windows with no title: the native message boxes (all program windows have one). */
	private static String boxes() throws Exception {
		return sh("for w in $(xdotool search --onlyvisible --class SWT); do "
				+ "[ -z \"$(xdotool getwindowname $w)\" ] && echo $w; done; true").trim();
	}

	private static String sh(String cmd) throws IOException, InterruptedException {
		Process p = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start();
		try (InputStream in = p.getInputStream()) {
			String out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
			return out;
		}
	}

	/** After a failed step: answers open boxes and disposes the windows so the program returns. */
	private void closeAll() {
		try {
			for (int i = 0; i < 5 && !boxes().isEmpty(); i++) {
				sh("xdotool windowfocus " + boxes().split("\\s+")[0] + " sleep 0.3 key Return");
			}
			Display d = Display.findDisplay(ui);
			if (d != null && !d.isDisposed()) {
				d.asyncExec(() -> {
					for (Shell s : d.getShells()) {
						s.dispose();
					}
				});
			}
		} catch (Exception e) {
			failure.get().addSuppressed(e);
		}
	}

	/** The stub server's stored state (devices, tokens). */
	static Properties stubState() throws IOException {
		Properties p = new Properties();
		Path f = TestCloud.stubData().resolve("state.properties");
		if (Files.exists(f)) {
			try (InputStream in = Files.newInputStream(f)) {
				p.load(in);
			}
		}
		return p;
	}

	/** How many sign-ins (tokens) the stub has issued. */
	static long tokens() throws IOException {
		return stubState().stringPropertyNames().stream().filter(k -> k.startsWith("token.")).count();
	}
}
