package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Drives the program's windows as a user would, from a thread other than the one that runs the
 * program (its event loops): runs code on that thread, polls for what it shows, presses widgets
 * through their listeners, and answers the native message boxes with xdotool (Return = the
 * default button; "Tab Return" = Yes in a Yes/No box).
 */
class SwtDriver {

	static final long WAIT_MS = 120_000;

	/** The thread that runs the program and owns its display. */
	Thread thread = Thread.currentThread();
	private final AtomicReference<Throwable> failure = new AtomicReference<>();
	private Thread driver;

	interface Steps {
		void run() throws Exception;
	}

	/** Starts the steps on a driver thread; the calling thread then runs the program. */
	void drive(Steps steps) {
		driver = new Thread(() -> {
			try {
				steps.run();
			} catch (Throwable t) {
				failure.set(t);
				closeAll();
			}
		}, "driver");
		driver.start();
	}

	/** Waits for the steps to end and rethrows what failed in them. */
	void join() throws Throwable {
		waitFor("the steps", () -> driver.isAlive() ? null : true);
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	/** The program's display, while it has one. */
	Display display() {
		Display d = Display.findDisplay(thread);
		return d == null || d.isDisposed() ? null : d;
	}

	/** Runs code on the program's UI thread and returns its value. */
	<T> T onUi(Callable<T> code) throws Exception {
		AtomicReference<Object> out = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		waitFor("a display", this::display).syncExec(() -> {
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
	void run(Runnable code) throws Exception {
		onUi(() -> {
			code.run();
			return null;
		});
	}

	/** Polls until the code (on the UI thread) gives a value other than null or false. */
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

	/** Polls until the probe gives a value other than null; on a UI thread it dispatches the events meanwhile. */
	static <T> T waitFor(String what, Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			T t = probe.call();
			if (t != null) {
				return t;
			}
			Display d = Display.getCurrent();
			if (d == null || !d.readAndDispatch()) {
				Thread.sleep(d == null ? 200 : 10);
			}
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

	/** Every control of this type under the composite, in tree order (UI thread). */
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

	/** Presses a widget as a click does (UI thread). */
	static void press(Widget w) {
		w.notifyListeners(SWT.Selection, new Event());
	}

	/** Waits for the program's native message box and answers it with the keys. */
	static void answerBox(String keys) throws Exception {
		String box = waitFor("a message box", () -> {
			String w = boxes();
			return w.isEmpty() ? null : w.split("\\s+")[0];
		});
		sh("xdotool windowfocus " + box + " sleep 0.3 key " + keys);
		waitFor("the message box to close", () -> boxes().contains(box) ? null : "");
	}

	/** Visible SWT windows with no title: the native message boxes (all program windows have one). */
	private static String boxes() throws Exception {
		return sh("for w in $(xdotool search --onlyvisible --class SWT); do "
				+ "[ -z \"$(xdotool getwindowname $w)\" ] && echo $w; done; true").trim();
	}

	private static String sh(String cmd) throws Exception {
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
			Display d = display();
			if (d != null) {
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
}
