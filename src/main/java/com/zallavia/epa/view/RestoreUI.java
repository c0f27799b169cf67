/*
 * Builds a hidden SWT shell that hosts a RestoreBackup, starts it, and opens its window. A Timer
 * first fires after half a second and then every two seconds on its own thread, posting a check to
 * the UI thread. When the RestoreBackup reports that it is disposed, close() frees images, colors
 * and the shell, cancels the timer, closes the RestoreBackup and clears uilock. uilock is a static
 * flag shared by all instances.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.core.helper.PropertyHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RestoreUI {
	
    Logger logger = LoggerFactory.getLogger(RestoreUI.class);
    FontsManager fontsManager;

    protected Composite centerWizardPanel = null;
    /**
     * Shared by every RestoreUI; close() and a failed constructor clear it.
     */
    private static boolean uilock = false;
    public Shell shell = null;

    private static final int COLOR255 = 255;
    private static final int COLOR240 = 240;
    /**
     * Display.getCurrent() is non-null only on the SWT UI thread, so the object must be built
     * there; both colors are freed in close().
     */
    private Color uiBackgroundColor = new Color(Display.getCurrent(), COLOR240, COLOR240, COLOR240);
    private Color whiteColor = new Color(Display.getCurrent(), COLOR255, COLOR255, COLOR255);
    private Image shellImage = null;
    public RestoreBackup restorebackup = null;
    private Timer restoreUITimer = null;

    RestoreUI() throws IOException {
        try {
            // the below is for Restore UI Close Timer implementation.
            restoreUITimer = new Timer();
            // Starts before the shell exists; the task returns early while shell is null.
            restoreUITimer.schedule(new RestoreUICloseTask(), 500, 2000);

            GridLayout shellGridLayout = null;
            shellGridLayout = new GridLayout();
            
            shell = new Shell(SWT.CLOSE);
            // Centres roughly on the screen, e.g. a 1920x1080 area gives x = 760 and y = 240.
            int xAxisLocation = shell.getDisplay().getClientArea().width / 2 - 200;
            int yAxisLocation = shell.getDisplay().getClientArea().height / 2 - 300;
            shell.setLocation(xAxisLocation, yAxisLocation);
            shell.setBackground(whiteColor);
            shell.setMinimumSize(200, 430);
            shellGridLayout.marginWidth = 0;
            shellGridLayout.marginHeight = 0;
            shellGridLayout.marginBottom = 0;
            shellGridLayout.verticalSpacing = 0;
            shellGridLayout.horizontalSpacing = 0;
            shellGridLayout.numColumns = 1;
            shellGridLayout.marginRight = 0;
            shell.setLayout(shellGridLayout);
            shell.setText(PropertyHelper.REGVIEW_APPNAME);

            Listener listener = event -> {
                logger.debug("BluSync UI Close action called from UIMain");
                close();
            };
            shell.addListener(SWT.Close, listener);
            shell.pack();
            // The shell stays hidden; RestoreBackup uses it as its parent and opens its own
            // window.
            shell.setVisible(false);
            restorebackup = new RestoreBackup(shell);
            restorebackup.setText("Restore Backup");
            restorebackup.startRestoreBackup();
            restorebackup.openShell();
        } catch (Exception e) {
            logger.trace("" + e);
            logger.error(" exception:" + e.getMessage());
            // Cleared so a later attempt can open the restore UI again.
            uilock = false;
        }
    }

    /*
	 * Updates the restore batch before the application exits.
	 */
    public void restoreBatchUpdateBeforeExit() {
        if (restorebackup != null) {
            restorebackup.restoreBatchUpdateBeforeExit();
        }
    }

    /**
     * Runs on the Timer thread, so the dispose check and close() are posted to the UI thread with
     * asyncExec instead of touching widgets here.
     */
    class RestoreUICloseTask extends TimerTask {
        @Override
        public void run() {
            if (shell == null || shell.isDisposed()) {
                return;
            }
            try {
                Runnable runnable = () -> {
                    if (restorebackup != null && restorebackup.isDisposed()) {
                        close();
                    }
                };
                shell.getDisplay().asyncExec(runnable);
            } catch (Exception e) {
                logger.trace("" + e);
                logger.error(" exception in restore ui close task..." + e.getMessage());
            }

        }
    }

    /**
     * Setting shell to null at the end makes repeated calls, from the Close listener and the
     * timer, do nothing after the first.
     */
    public void close() {
        if (shell == null) {
            return;
        }
        if (shellImage != null && !shellImage.isDisposed()) {
            shellImage.dispose();
        }
        // The background is reset before the shell is disposed, and the colors are freed only
        // after that.
        shell.setBackground(null);
        if (shell.getImage() != null && !shell.getImage().isDisposed()) {
            shell.getImage().dispose();
        }
        if (shell.getBackgroundImage() != null && !shell.getBackgroundImage().isDisposed()) {
            shell.getBackgroundImage().dispose();
        }
        shell.dispose();
        shell = null;
        if (restoreUITimer != null) {
            restoreUITimer.cancel();
        }

        if (uiBackgroundColor != null && !uiBackgroundColor.isDisposed()) {
            uiBackgroundColor.dispose();
        }
        if (whiteColor != null && !whiteColor.isDisposed()) {
            whiteColor.dispose();
        }
		
        closeRestoreDisplay();
        logger.debug("Disposed all fields");
        uilock = false;
    }

    public static synchronized boolean isUilock() {
        return uilock;
    }

    public static synchronized void setUilock(final boolean uilock) {
        RestoreUI.uilock = uilock;
    }

    public void closeRestoreDisplay() {
        if (restorebackup != null) {
            restorebackup.closeRestoreBackup();
        }
    }

    public void cancelRestoreDisplayTimer() {
        restorebackup.cancelRestoreDisplayTimer();
    }
    
    public void closeRestoreWindow(){
    	restorebackup.closeRestoreWindow();
    }
}
