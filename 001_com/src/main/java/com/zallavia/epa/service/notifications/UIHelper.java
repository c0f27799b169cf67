/*
 * Holds the tray UI and SWT display as shared static state, set through setSystemTrayUI, and
 * drives tray changes from license, device-block and sync events. Many methods return early while
 * either reference is null. Otherwise they run their UI work on the display thread, with syncExec
 * when the caller must wait and asyncExec when it must not. License and block paths update
 * settings, dispose the tray shells and then restart the UI or change account through
 * BluSyncLauncher. The syncing animation loads GIF frames into a shared loader, and a background
 * thread advances imageNumber while a backup runs or the main status is 101.
 */
package com.zallavia.epa.service.notifications;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.GeneralLiterals;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ToolTip;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UIHelper {
	/**
	 * Set by setSystemTrayUI and reset to null by the dispose lambdas, after which most helpers do
	 * nothing until it is set again.
	 */
	private static SystemTrayUI systemTrayUI = null;
	private static Display display = null;
	private static Thread gifUpdaterThread=null;
	/**
	 * Index of the GIF frame now shown, within loader.data; it is advanced only inside runnables
	 * queued on the display thread.
	 */
	private static int imageNumber=0;
	/**
	 * Replaced by every displaySyncingGif call; the animation thread reads its frames and their
	 * delay times.
	 */
	private static ImageLoader loader =null;
	/**
	 * Current tray frame image; it is disposed before each replacement so only one frame image is
	 * held at a time.
	 */
	private static Image imageForSyncing=null;

	private static Logger logger = LoggerFactory
			.getLogger(UIHelper.class);
	private UIHelper() {
	};

	/**
	 * method for setting systemTray and display
	 * 
	 * @param currentSystemTrayUI
	 */
	public static void setSystemTrayUI(SystemTrayUI currentSystemTrayUI,
			Display systrayDisplay) {
		systemTrayUI = currentSystemTrayUI;
		display = systrayDisplay;
	}

	/**
	 * Method for disposing SystrayUI and changing LicenseCheck status to False
	 */
	public static void deactivateAccount() {
		SettingHelper.setLicenseActive(false);
		if (systemTrayUI == null) {
			return;
		}
		if (display == null) {
			return;
		}
		// syncExec blocks until the shells are disposed and the field is cleared, so startUI below
		// never runs alongside the old tray.
		Runnable runnable = () -> {
				systemTrayUI.disposeSystrayUIShells();
				systemTrayUI = null;
				};
				display.syncExec(runnable);
		BluSyncLauncher.startUI();
	}
	
	/**
	 * Method for disposing SystrayUI and changing LicenseCheck status to True
	 */
	public static void reactivateAccount() {
		SettingHelper.setLicenseActive(true);
		if (systemTrayUI == null) {
			return;
		}
		if (display == null) {
			return;
		}
		Runnable runnable = () -> {
			if (systemTrayUI.getInstance()!=null) {
				systemTrayUI.getInstance().close(false);
			}
			systemTrayUI.disposeSystrayUIShells();
			systemTrayUI = null;
			};
			display.syncExec(runnable);
		BluSyncLauncher.startUI();
	}
	
	/**
	 *  Method to dispose all shells if License Expired
	 */
	public synchronized static void terminateLicense() {
		// When the license is still active this only logs and returns. Otherwise it waits for the
		// running backup job, and deactivateAccount then sets the flag back to false.
		if(SettingHelper.isLicenseActive()) {
			logger.debug("License Expired");
			return;
		} else {
			SettingHelper.setLicenseActive(true);
			BlusyncThreadHelper.waitForBackupJob();
			deactivateAccount();
		}
	}

	/**
	 *  Method to reActivate all shells if License Expired and reActivated by Admin
	 */
	public synchronized static void reActivatelicense() {
		// reactivateAccount sets the flag to true again, so the net setting after this call is
		// true.
		SettingHelper.setLicenseActive(false);
		reactivateAccount();
	}
	
	/**
	 * Code 11 shows the blocked message and any other code shows the expired message. Code 9 also
	 * shows the disabled message after the expired one. Each tooltip call waits until it is shown,
	 * then a 3000 ms pause keeps the last one visible before the account is changed; an interrupt
	 * is logged and the disconnect still runs.
	 */
	public static void disconnectFromParacloud(int statusCode) {
		if (statusCode == 11) {
			updateSystrayToolTipNotificationAndWaitForDisplay(
					"Device Blocked By User",
					GeneralLiterals.DEVICE_BLOCKED_MESSAGE_TOOLTIP);
		} else {
			updateSystrayToolTipNotificationAndWaitForDisplay(
					"Login Credentials Expired",
					GeneralLiterals.LOGIN_CREDENTIALS_EXPIRED_MESSAGE_TOOLTIP);
		}
		if (statusCode == 9) {
			updateSystrayToolTipNotificationAndWaitForDisplay(
					"BluSync Disabled",
					"We're sorry, but an unexpected error has occured.  Please try logging in again");
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException exception) {
			logger.trace(exception + "");
			logger.error("InterruptedException while thread sleep",
					exception.getMessage());
		}
		disconnectFromParacloud();
	}
	
	synchronized public static void blockDevice() {
		// nothing to do if the device is already blocked
		if(SettingHelper.isDeviceBlocked()) {
			logger.debug("deviceBlocked");
		} else {
			// The flag is set before the folder is cleared, so a later call takes the first branch
			// and only logs.
			SettingHelper.setDeviceBlocked(true);
			deleteZallaviaFolderFiles();
			disconnectFromParacloud(11);
		}
	}
	
	/**
	 * Removes the contents of the ZallaVia folder but not the folder itself. A missing folder, or a
	 * path that is not a directory, gives a null listing and nothing is deleted. A failed entry is
	 * logged and the remaining entries are still processed.
	 */
	private static void deleteZallaviaFolderFiles() {
		File zallaviaFolder = new File(SettingHelper.getZallaviaSyncFolder()
				+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia");
		File[] filesToDelete = zallaviaFolder.listFiles();
		if (filesToDelete == null) {
			return;
		}
		for (File fileToDelete : filesToDelete) {
			try {
				FileUtils.forceDelete(fileToDelete);
			} catch (IOException ioexception) {
				logger.error(
						" IOException while forcedelete: "
								+ fileToDelete.getAbsolutePath(),
								ioexception);
			}
		}
	}

	/**
	 * Method for disposing systemTray
	 */
	public static void disposeSystray() {
		if (systemTrayUI == null) {
			return;
		}
		if (display == null) {
			return;
		}
		Runnable runnable = () -> {
				if (systemTrayUI.getInstance()!=null) {
					systemTrayUI.getInstance().close(false);
				}
				systemTrayUI.disposeSystrayUIShells();
				systemTrayUI=null;
				};
		// Blocks the caller until the tray is closed and systemTrayUI is null.
		display.syncExec(runnable);
	}

	/**
	 * Method to display toorTip message in SystemTray Item
	 */
	synchronized public static void updateSystrayToolTipNotification(
			String title, String message) {
		if (systemTrayUI == null) {
			return;
		}
		if (display == null) {
			return;
		}
		// systemTrayUI is checked again inside the runnable because it may have been cleared
		// between queueing and running. When a balloon is already visible, this message is dropped
		// rather than replacing it.
		Runnable runnable = () -> {
				if(systemTrayUI!=null) {
				if ( systemTrayUI.getSystrayItem()!=null && systemTrayUI.getSystrayItem().getToolTip()!=null && 
						(!systemTrayUI.getSystrayItem().getToolTip().getVisible())) {
					systemTrayUI.getSystrayItem().getToolTip().dispose();
					ToolTip toolTip = new ToolTip(systemTrayUI.getSystrayShell(),SWT.BALLOON | SWT.ICON_INFORMATION);
					systemTrayUI.getSystrayItem().setToolTip(toolTip);
					systemTrayUI.getSystrayItem().getToolTip().setMessage(message);
					systemTrayUI.getSystrayItem().getToolTip().setText(title);
					systemTrayUI.getSystrayItem().getToolTip().setVisible(true);
					systemTrayUI.getSystrayItem().getToolTip().setAutoHide(true);
				}
				};
		};
		// asyncExec returns at once, so the caller does not wait for the balloon to appear.
		display.asyncExec(runnable);
	}

	/**
	 * Method to display toorTip message and wait till the tooltip gets diaplayed
	 * 
	 * @param title
	 * @param message
	 */
	synchronized public static void updateSystrayToolTipNotificationAndWaitForDisplay(
			String title, String message) {
		if (systemTrayUI == null) {
			return;
		}
		if (display == null) {
			return;
		}
		// Unlike the asynchronous variant, this replaces the tooltip even while one is visible and
		// sets no auto-hide.
		Runnable runnable = () -> {
				systemTrayUI.getSystrayItem().getToolTip().dispose();
				ToolTip toolTip = new ToolTip(systemTrayUI.getSystrayShell(),
						SWT.BALLOON | SWT.ICON_INFORMATION);
				systemTrayUI.getSystrayItem().setToolTip(toolTip);
				systemTrayUI.getSystrayItem().getToolTip().setMessage(message);
				systemTrayUI.getSystrayItem().getToolTip().setText(title);
				systemTrayUI.getSystrayItem().getToolTip().setVisible(true);
				};
				display.syncExec(runnable);
	}

	/**
	 * Method for disconnecting from Paracloud
	 */
	public static void disconnectFromParacloud() {
			// If either tray icon feature is enabled and the tray or display is missing, no
			// account change happens. If neither feature is enabled and the display is null,
			// changeAccount runs directly on the calling thread.
			if (systemTrayUI == null && isCommonFeatureEnabled(SettingHelper.isBackupSystrayIconEnabled(), SettingHelper.isSyncSystrayIconEnabled())) {
				logger.debug("systemTrayUI is null.....");
				return;
			}
			if (display == null && isCommonFeatureEnabled(SettingHelper.isBackupSystrayIconEnabled(), SettingHelper.isSyncSystrayIconEnabled())) {
				logger.debug("display is null.....");
				return;
			}
			if (display==null) {
				logger.debug("inside display is null.....");
				BluSyncLauncher.changeAccount();
				logger.debug("after chnage");
			}else {
				logger.debug("inside display not is null.....");
				// syncExec makes the caller wait until the account change has run on the display
				// thread.
				Runnable runnable = () -> BluSyncLauncher.changeAccount();
				display.syncExec(runnable);
				logger.debug("after chnage");
			}
	}
	/**
	 * Method for updating systray image according to different stages
	 * @param systrayImageUrl
	 */
	public static void updateSystrayImageAccordingToStage(
			final String systrayImageUrl) {
		if (systemTrayUI == null) {
			return;
		}
		if (display == null) {
			return;
		}
		Runnable runnable = () -> {
				// The old image is disposed before the new one is set so its native handle is
				// released; the new image is scaled to 24x24.
				systemTrayUI.getSystrayItem().getImage().dispose();
				systemTrayUI.getSystrayItem().setImage(
						new Image(display, new ImageData(systrayImageUrl)
								.scaledTo(24, 24)));
				systemTrayUI.getSystrayShell().layout();
				};
				display.asyncExec(runnable);
	}

	/**
	 * Reusable method for displaying message box
	 * 
	 * @param title
	 * @param message
	 */
	public static void displayMessage(final String title,
			final String message, final int swtStyle) {
		if (display == null) {
			return;
		}
		Runnable runnable = () -> {
				// The tray is checked on the display thread, so a tray disposed after this call
				// was made gives no box. open blocks until the user closes it, and syncExec keeps
				// the caller waiting until then.
				if (systemTrayUI == null) {
					return;
				}
				MessageBox messageBox = new MessageBox(systemTrayUI.getSystrayShell(),
						swtStyle);
				messageBox.setText(title);
				messageBox.setMessage(message);
				messageBox.open();
			};
			display.syncExec(runnable);
		}

	/*
	 * method for starting thread on systray while syncing
	 */
	public static void displaySyncingGif() {
		if (display == null) {
			return;
		}
		Runnable runnable = () -> {
			// A fresh loader is built on every call. Frame 0 is shown at once, and a new animation
			// thread starts after each successful load.
			loader = new ImageLoader();
			try (FileInputStream syncingImageStream = new FileInputStream(SyncConstants.CURRENTLY_SYNCING_IMAGE)) {
				loader.load(syncingImageStream);
				if (imageForSyncing != null) {
					imageForSyncing.dispose();
				}
				imageForSyncing = new Image(display, loader.data[0]);
				if (!imageForSyncing.isDisposed()) {
					systemTrayUI.getSystrayItem().setImage(imageForSyncing);
				}
				gifUpdaterThread = new Thread(new GIFRunnableForSyncing());
				gifUpdaterThread.start();
			} catch (FileNotFoundException fileNotFoundException) {
				logger.error("FileNotFoundException for ZALLAVIA_SEARCHING_GIF in systray: ",fileNotFoundException);
			} catch (IOException ioException) {
				logger.error("IOException while closing ZALLAVIA_SEARCHING_GIF stream in systray: ",ioException);
			}
		};
		display.asyncExec(runnable);
	}
	/*
	 * runnable class that cycles the systray image through the gif frames while
	 * a backup runs or the main status is 101.
	 */
	static class GIFRunnableForSyncing implements Runnable {

		@Override
		public void run() {
			if (display == null) {
				logger.debug("Display is null");
				return;
			}
			// First phase: runs while a backup is in progress. Each pass sleeps for the current
			// frame's delay and then queues one frame change.
			while (NotificationHelper.backUpStarted) {
				long delayTime = 0;
				try {
					if (null != loader) {
						ImageData imageData = loader.data[imageNumber];
						if (imageData != null) {
							delayTime = imageData.delayTime;
							// The sleep is delayTime * 20 ms, so a frame delay of 5 gives 100 ms.
							// With no loader or no frame data the sleep is skipped.
							Thread.sleep(delayTime * 20);
						}
					}
				} catch (InterruptedException e) {
					logger.trace(e + "");
					logger.error("Thread Interrupted " + e.getMessage());
				} catch (Exception e) {
					logger.error("Thread Gif Failed"+e);
				}
				// Checked again after the sleep so no frame change is queued once the backup has
				// ended.
				if (!NotificationHelper.backUpStarted) {
					break;
				}
				Runnable runnable = () -> {
						try {
							// Wraps to the first frame: with 8 frames, index 7 goes back to 0.
							imageNumber = (imageNumber == loader.data.length - 1) ? 0 : (imageNumber + 1);
							if (!display.isDisposed()) {
								imageForSyncing.dispose();
								imageForSyncing = new Image(display, loader.data[imageNumber]);
								systemTrayUI.getSystrayItem().setImage(imageForSyncing);
							}
							if (NotificationHelper.backUpStarted) {
								return;
							}
						} catch (Exception e) {
							logger.error("Exception in canvas/compositeForGif: ",e);
						}
						};
						display.asyncExec(runnable);
				}
			// Second phase: starts once the backup loop ends and animates while the main status
			// stays 101. With a null loader the delay is 0.
			while(NotificationHelper.getMainStatus() == 101 ) {
				long delayTime = 0;
				if (null != loader) {
					delayTime = loader.data[imageNumber].delayTime;
				}
				try {
					Thread.sleep(delayTime * 20);
				} catch (InterruptedException e) {
					logger.trace(e + "");
					logger.error("Thread Interrupted " + e.getMessage());
				}
				if (NotificationHelper.getMainStatus() != 101) {
					return;
				}
				Runnable runnable = () -> {
						try {
								imageNumber = (imageNumber == loader.data.length - 1) ? 0 : (imageNumber + 1);
								if (!display.isDisposed()) {
									imageForSyncing.dispose();
									if (imageForSyncing.isDisposed()) {
										imageForSyncing = new Image(display, loader.data[imageNumber]);				
									}
									systemTrayUI.getSystrayItem().setImage(imageForSyncing);
								}
						} catch (Exception e) {
							logger.error("Exception in canvas/compositeForGif: ",e);
						}
						};
						display.asyncExec(runnable);	
					}
					}
				}
	
	/**
	 * Method for checking Device Syned Featrue Condition
	 * @return
	 */
	public static boolean isCommonFeatureEnabled(boolean backupFeatureEnabled,boolean syncFeatureEnabled) {
		// Operator precedence groups this as (backup licensed and backup enabled and (sync
		// licensed and sync enabled, or sync not licensed)) or the sync-only case. For example,
		// backup licensed "true" with backupFeatureEnabled true and sync licensed "false" gives
		// true.
		boolean interfaceFetureEnabled = false;
		if (("true".equalsIgnoreCase(SettingHelper.getBackupLicenced()) && backupFeatureEnabled) && 
				(("true".equalsIgnoreCase(SettingHelper.getSyncLicenced()) && syncFeatureEnabled) ||
					(!"true".equalsIgnoreCase(SettingHelper.getSyncLicenced())))
				|| isSyncCommonFeatureEnabled(syncFeatureEnabled) ) {
			interfaceFetureEnabled = true;
		} 
		return interfaceFetureEnabled;
	}

	/**
	 * True only when backup is not licensed, sync is licensed as "true" (any case) and the sync
	 * feature is enabled.
	 */
	private static boolean isSyncCommonFeatureEnabled(boolean syncFeatureEnabled) {
		if (!"true".equalsIgnoreCase(SettingHelper.getBackupLicenced())
				&& "true".equalsIgnoreCase(SettingHelper.getSyncLicenced())
				&& syncFeatureEnabled) {
			return true;
		} else {
			return false;
		}
	}
}
