/*
 * Shows a borderless splash window with a background image near the screen centre, then runs its
 * own event loop until a three-second timer tears it down. initUI disposes any display on the
 * calling thread, builds a new one, and returns once the timer has disposed the shell, display and
 * images.
 */
package com.zallavia.blusync.splash.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SplashShell {
	Shell shell = null;
	Display display = null;
	Image image = null;
	Image imageTray = null;
	Label shellLabel = null;
	Font font = null;
	FontData fontData = null;

	public void initUI() {

		// SWT allows one Display per thread, so an existing one here is disposed first.
		if (Display.getCurrent() != null && !Display.getCurrent().isDisposed()) {
			Display.getCurrent().dispose();
		}

		display =  new Display();
		shell = new Shell(display, SWT.NONE);

		image = new Image(display, "resource\\img\\splash.jpg");
		// For a 1920x1080 client area this places the top-left corner at (760, 340).
		shell.setLocation(
				display.getPrimaryMonitor().getClientArea().width / 2 - 200,
				display.getPrimaryMonitor().getClientArea().height / 2 - 200);

		shell.setMinimumSize(500, 400);
		shell.setBackgroundImage(image);

		// Layout is set to shell
		GridLayout shellGridLayout = new GridLayout();
		shellGridLayout.marginHeight = 10;
		shellGridLayout.marginLeft = 145;
		imageTray = new Image(display, "resource\\img\\ZallaVia_1.png");
		shell.setImage(imageTray);
		shell.setLayout(shellGridLayout);
		// Child controls inherit the background so the image shows through them.
		shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
		shell.pack();
		shell.open();
		shell.forceFocus();
		shell.forceActive();

		// Close the splash and release its resources after three seconds
		display.timerExec(3000, new Runnable() {
			@Override
			public void run() {
				if (shell != null && !shell.isDisposed()) {
					if (shellLabel != null) {
						shellLabel.getFont().dispose();
						shellLabel.dispose();
					}
					shell.getBackgroundImage().dispose();
					shell.getImage().dispose();
					shell.dispose();
					// Disposing the shell here is what ends the loop below.
					display.dispose();
				}
			}
		});

		while (shell != null && !shell.isDisposed()) {
			// Checking the display first avoids calling into it after the timer has disposed it.
			if (!display.isDisposed() && !display.readAndDispatch()) {
				display.sleep();
			}

		}

		image = null;
		shell = null;
		display = null;
	}

}
