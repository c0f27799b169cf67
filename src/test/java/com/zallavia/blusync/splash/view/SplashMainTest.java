package com.zallavia.blusync.splash.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The splash program (SplashMain.main) in its own process, run as README runs it: from a folder
 * holding the images under the Windows-style names it opens. Its window shows the splash image,
 * and main returns by itself.
 */
class SplashMainTest {

	@Test
	void splashShowsItsImageAndMainReturns() throws Exception {
		Path dir = Files.createDirectories(Paths.get(System.getProperty("user.home"), "splash"));
		for (String name : new String[] { "splash.jpg", "ZallaVia_1.png" }) {
			Files.copy(Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/resource/img", name), dir.resolve("resource\\img\\" + name),
					StandardCopyOption.REPLACE_EXISTING);
		}
		Path log = dir.resolve("program.out");
		Process program = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Duser.home=" + System.getProperty("user.home"),
				"-cp", System.getProperty("java.class.path"), SplashMainTest.class.getName()).directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(log.toFile()).start();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS), "main did not return");
		String out = Files.readString(log);
		assertEquals(0, program.exitValue(), out);
		assertTrue(out.contains("SHOWN"), out);
	}

	/** The program's process: its own main, watched from another thread for its window with the image. */
	public static void main(String[] args) {
		Thread ui = Thread.currentThread();
		AtomicBoolean shown = new AtomicBoolean();
		Thread watcher = new Thread(() -> {
			while (!shown.get()) {
				Display d = Display.findDisplay(ui);
				try {
					if (d != null) {
						d.syncExec(() -> {
							for (Shell s : d.getShells()) {
								if (s.isVisible() && s.getBackgroundImage() != null && s.getImage() != null && !shown.getAndSet(true)) {
									System.out.println("SHOWN");
								}
							}
						});
					}
					Thread.sleep(50);
				} catch (Exception e) {
					// the display went away between the look-up and the call: look again
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		SplashMain.main(args);
	}
}
