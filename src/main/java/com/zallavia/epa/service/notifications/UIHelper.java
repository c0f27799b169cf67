/*
 * Drives the SWT system tray from background code. Once setSystemTrayUI stores the tray and its
 * Display, the other methods hand UI work to the display thread: asyncExec lets the caller return
 * at once, while syncExec blocks it until the work is done. The tray-update methods return without
 * effect while the tray or display is still null. License and device-block handlers change
 * settings flags and then tear down and relaunch the tray or switch account. displaySyncingGif
 * loads an animated image and starts a worker thread that advances its frames while syncing or a
 * backup is active.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.GeneralLiterals;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;
import com.zallavia.epa.view.BluSyncLauncher;
import com.zallavia.epa.view.SystemTrayUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolTip;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UIHelper {

  /**
   * Set by setSystemTrayUI and set to null again by the teardown runnables, so later calls do
   * nothing until a new tray registers.
   */
  private static SystemTrayUI systemTrayUI = null;
  private static Display display = null;
  private static Logger logger = LoggerFactory.getLogger(UIHelper.class);
  /**
   * Index of the animation frame currently shown; only the display-thread runnables advance it.
   */
  private static int imageNumber = 0;
  private static ImageLoader loader = null;
  private static Image imageForSyncing = null;
  private static Thread gifUpdaterThread = null;

  private UIHelper() {

  }

  /**
   * 
   * @param currentSystemTrayUI
   * @param systrayDisplay
   */
  public static void setSystemTrayUI(SystemTrayUI currentSystemTrayUI, Display systrayDisplay) {
    systemTrayUI = currentSystemTrayUI;
    display = systrayDisplay;
  }

  public static void deactivateAccount() {
    SettingHelper.setLicenseActive(false);
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      systemTrayUI.disposeSystrayUIShells();
      systemTrayUI = null;
      // The relaunch runs here, nested on the tray's own UI thread: that thread never returns
      // from the old tray loop to the launcher's main, which would end the process.
      BluSyncLauncher.startUI();
    };
    // asyncExec lets the calling job thread return at once instead of waiting on the new tray.
    display.asyncExec(runnable);
  }

  public static void reactivateAccount() {
    SettingHelper.setLicenseActive(true);
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    // syncExec makes the caller wait until the old tray is closed and disposed.
    Runnable runnable = () -> {
      if (systemTrayUI.getInstance() != null) {
        systemTrayUI.getInstance().close(false);
      }
      systemTrayUI.disposeSystrayUIShells();
      systemTrayUI = null;

    };
    display.syncExec(runnable);
    // Called on the caller's own thread, only after the old tray has been disposed.
    BluSyncLauncher.startUI();
  }

  public static synchronized void terminateLicense() {
    // Continues only when the flag reads false; it is set true while waiting for the backup job,
    // and deactivateAccount sets it false again before rebuilding the tray.
    if (SettingHelper.isLicenseActive()) {
      logger.debug("licenseExpired");
      return;
    }
    SettingHelper.setLicenseActive(true);
    BlusyncThreadHelper.waitForBackupJob();
    deactivateAccount();
  }

  public static synchronized void reActivatelicense() {
    SettingHelper.setLicenseActive(false);
    reactivateAccount();
  }

  /**
   * 
   * @param status 11 when the device was blocked, anything else for expired credentials
   * 
   */
  public static void disconnectFromParacloud(int status) {
    // blockDevice passes 11; any other value shows the expired-credentials balloon.
    if (status == 11) {
      updateSystrayToolTipNotificationAndWaitForDisplay("Device Blocked By User",
          GeneralLiterals.DEVICE_BLOCKED_MESSAGE_TOOLTIP);
    } else {
      updateSystrayToolTipNotificationAndWaitForDisplay("Login Credentials Expired",
          GeneralLiterals.LOGIN_CREDENTIALS_EXPIRED_MESSAGE_TOOLTIP);
    }
    try {
      // The balloon is already on screen because the call above uses syncExec; the three-second
      // pause keeps it visible before changeAccount runs. An interrupted sleep is logged and the
      // disconnect still happens.
      Thread.sleep(3000);
    } catch (InterruptedException e) {
      logger.error("InterruptedException while thread sleep", e);
    }
    disconnectFromParacloud();
  }

  public static synchronized void blockDevice() {
    // The flag makes repeat calls no-ops; it is set before the files are deleted and the
    // disconnect runs.
    if (SettingHelper.isDeviceBlocked()) {
      logger.debug("deviceBlocked");
      return;
    }
    SettingHelper.setDeviceBlocked(true);
    deleteZallaviaFolderFiles();
    UIHelper.disconnectFromParacloud(11);

  }

  private static void deleteZallaviaFolderFiles() {
    File file = new File(
        SettingHelper.getZallaviaSyncFolder() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia");
    // listFiles returns null when the folder is missing or is not a directory, and then nothing is
    // deleted. Only the folder's contents are removed, not the folder itself.
    File[] filesToDelete = file.listFiles();
    if (filesToDelete == null) {
      return;
    }
    for (File fileToDelete : filesToDelete) {
      try {
        // forceDelete removes directories with their contents; a failure is logged and the loop
        // goes on with the next entry.
        FileUtils.forceDelete(fileToDelete);
      } catch (IOException e) {
        logger.error(" IOException while forcedelete: " + fileToDelete.getAbsolutePath(), e);
      }
    }

  }

  public static void disposeSystray() {
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      if (systemTrayUI.getInstance() != null) {
        systemTrayUI.getInstance().close(false);
      }
      systemTrayUI.disposeSystrayUIShells();
      systemTrayUI = null;

    };
    display.syncExec(runnable);
  }

  /**
   * 
   * @param text
   * @param message
   */
  public static synchronized void updateSystrayToolTipNotification(String text, String message) {
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      // Checked again here because the runnable runs later, after a teardown may have cleared
      // systemTrayUI. A balloon that is still visible is left alone and this message is dropped,
      // so a new notice never replaces one being shown.
      if ((systemTrayUI != null) && (systemTrayUI.getSystrayItem() != null)
          && (systemTrayUI.getSystrayItem().getToolTip() != null)
          && !(systemTrayUI.getSystrayItem().getToolTip().getVisible())) {
        systemTrayUI.getSystrayItem().getToolTip().dispose();
        final ToolTip toolTip =
            new ToolTip(systemTrayUI.getSystrayShell(), SWT.BALLOON | SWT.ICON_INFORMATION);
        systemTrayUI.getSystrayItem().setToolTip(toolTip);
        systemTrayUI.getSystrayItem().getToolTip().setMessage(message);
        systemTrayUI.getSystrayItem().getToolTip().setText(text);
        systemTrayUI.getSystrayItem().getToolTip().setVisible(true);
        systemTrayUI.getSystrayItem().getToolTip().setAutoHide(true);
      }
    };
    display.asyncExec(runnable);
  }

  /**
   * 
   * @param text
   * @param message
   */
  public static synchronized void updateSystrayToolTipNotificationAndWaitForDisplay(String text,
      String message) {
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      // Unlike updateSystrayToolTipNotification, this replaces the balloon even when one is
      // visible and sets no auto-hide; syncExec makes the caller wait until it is shown.
      systemTrayUI.getSystrayItem().getToolTip().dispose();
      final ToolTip toolTip =
          new ToolTip(systemTrayUI.getSystrayShell(), SWT.BALLOON | SWT.ICON_INFORMATION);
      systemTrayUI.getSystrayItem().setToolTip(toolTip);
      systemTrayUI.getSystrayItem().getToolTip().setMessage(message);
      systemTrayUI.getSystrayItem().getToolTip().setText(text);
      systemTrayUI.getSystrayItem().getToolTip().setVisible(true);
    };
    display.syncExec(runnable);
  }

  public static void disconnectFromParacloud() {
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      BluSyncLauncher.changeAccount();

    };
    display.syncExec(runnable);
  }

  /**
   * 
   * @param systrayImageUrl
   */
  public static void updateSystrayImageAccordingToStage(String systrayImageUrl) {
    if (systemTrayUI == null)
      return;
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      // The old image is disposed before the swap to free its native resource; the new one is
      // loaded from the given path and scaled to 24 by 24 pixels.
      systemTrayUI.getSystrayItem().getImage().dispose();
      systemTrayUI.getSystrayItem()
          .setImage(new Image(display, new ImageData(systrayImageUrl).scaledTo(24, 24)));
      systemTrayUI.getSystrayShell().layout();
    };
    display.asyncExec(runnable);
  }

  public static void displaySyncingGif() {
    if (display == null) {
      return;
    }
    Runnable runnable = () -> {
      // A fresh loader keeps every frame of the file in loader.data; the animator thread reads
      // frame delays and images from it.
      loader = new ImageLoader();
      try (FileInputStream syncingImageStream = new FileInputStream(
          MacSettingsHelper.baseResourceFolder + SyncConstants.CURRENTLY_SYNCING_IMAGE)) {
        loader.load(syncingImageStream);
        // The previous frame image is disposed before the first frame replaces it.
        if (imageForSyncing != null) {
          imageForSyncing.dispose();
        }
        imageForSyncing = new Image(display, loader.data[0]);
        if (!(imageForSyncing.isDisposed()))
          systemTrayUI.getSystrayItem().setImage(imageForSyncing);
        // Started inside the display runnable, so the worker begins only after the first frame is
        // set.
        gifUpdaterThread = new Thread(new GIFRunnableForSyncing());
        gifUpdaterThread.start();
      } catch (FileNotFoundException e) {
        logger.error("FileNotFoundException for ZALLAVIA_SEARCHING_GIF in systray: ", e);
      } catch (IOException e) {
        logger.error("IOException while closing ZALLAVIA_SEARCHING_GIF stream in systray: ", e);
      }
    };
    display.asyncExec(runnable);

  }

  /**
   * Cycles the frames of the syncing animation in the tray icon while a sync or backup runs.
   */
  static class GIFRunnableForSyncing implements Runnable {

    @Override
    public void run() {
      if (display == null) {
        logger.debug("display is null");
        return;
      }
      // The first loop animates while the main status is active; after it changes, the second loop
      // keeps animating as long as a backup is marked started.
      while (NotificationHelper.getMainStatus() == NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE) {
        long delayTime = loader.data[imageNumber].delayTime;
        try {
          // Sleep is in milliseconds: a frame delay of 5 gives 5 × 20 = 100 ms here and 5 × 40 =
          // 200 ms in the backup loop.
          Thread.sleep(delayTime * 20);
        } catch (InterruptedException e1) {
          logger.error("Thread Interrupted " + e1);
        }
        // Checked again after the sleep so no frame is swapped in once the status has changed.
        if (NotificationHelper.getMainStatus() != NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE) {
          return;
        }
        final Runnable runnable = () -> {
          try {
            // Wraps to the first frame after the last: with 8 frames, index 7 goes to 0.
            imageNumber = imageNumber == (loader.data.length - 1) ? 0 : imageNumber + 1;
            // The swap is skipped once the display is disposed; any exception inside it is logged
            // instead of propagating.
            if (!display.isDisposed()) {
              imageForSyncing.dispose();
              imageForSyncing = new Image(display, loader.data[imageNumber]);
              systemTrayUI.getSystrayItem().setImage(imageForSyncing);
            }

          } catch (Exception e) {
            logger.error("Exception in canvas/compositeForGif: ", e);
          }
        };
        display.asyncExec(runnable);
      }
      while (NotificationHelper.backUpStarted) {
        long delayTime = loader.data[imageNumber].delayTime;
        try {
          // Same frame cycling as the loop above, at half its speed because the delay is
          // multiplied by 40.
          Thread.sleep(delayTime * 40);
        } catch (InterruptedException e1) {
          logger.error("Thread Interrupted " + e1);
        }
        // Checked again after the sleep so no frame is queued once the backup has ended.
        if (!NotificationHelper.backUpStarted) {
          return;
        }
        final Runnable runnable = () -> {
          try {
            imageNumber = imageNumber == (loader.data.length - 1) ? 0 : imageNumber + 1;
            if (!display.isDisposed()) {
              imageForSyncing.dispose();
              imageForSyncing = new Image(display, loader.data[imageNumber]);
              systemTrayUI.getSystrayItem().setImage(imageForSyncing);
            }

          } catch (Exception e) {
            logger.error("Exception in canvas/compositeForGif: ", e);
          }
        };
        display.asyncExec(runnable);
      }
    }
  }
}
