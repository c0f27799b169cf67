/*
 * Builds and runs the SWT system-tray icon and popup menu of a desktop client. Which menu items
 * exist depends on the sync and backup licence flags and the per-interface enable switches read
 * through SettingHelper. loadSystemTray creates a new Display, tray item, tooltip and menu, and
 * wires listeners that start manual sync or backup, open portal pages in the browser on worker
 * threads, refresh policies, raise support requests, decouple the device or exit. It then blocks
 * in the SWT event loop until the tray shell is disposed or forcestop is cleared. While the
 * licence is active, a java.util.Timer runs SystrayNotificationTask, which moves tooltip and
 * menu-state updates onto the UI thread through display.asyncExec, and secondary windows open
 * through a lock-then-asyncExec pattern guarded by static UI locks.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.CloudAdapter;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.exception.EndpointGeneralException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.helper.utils.PBCountDownTimer;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.notifications.MacEventsManagement;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;
import com.zallavia.epa.service.sync.MacCheckSyncPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All tray widgets live in instance fields so that SystrayNotificationTask and other code
 * registered through UIHelper.setSystemTrayUI can update them after loadSystemTray has built them.
 */
public class SystemTrayUI {

	static Logger logger = LoggerFactory.getLogger(SystemTrayUI.class);
	/*
	 * instance of shell
	 */
	Shell systrayShell;
	/*
	 * instance of Tray item
	 */
	private TrayItem systrayItem;

	/*
	 * instance of consolidated view
	 * 
	 */
	private ConsolidatedView instance = null;

	/*
	 * instance of forceStop
	 */
	private boolean forcestop = true;

	/*
	 * |instance of systraycolor for the menu
	 */
	private ImageData systrayImageData = null;
	/**
	 * Created in loadSystemTray from either the syncing image or the licence-expired image, scaled
	 * to 24x24. It is disposed and nulled once the event loop ends.
	 */
	private Image systrayImage = null;
	/**
	 * The display's system tray. If it is null, loadSystemTray returns before building any widget
	 * or running an event loop.
	 */
	private Tray tray = null;
	/**
	 * Replaced by a new Display on each loadSystemTray call. Every window loader returns early
	 * when this is null or disposed, and SystrayNotificationTask skips ticks while it is null.
	 */
	private Display display = null;
	/**
	 * Root popup menu, shown by the MenuDetect listener. When only one of sync and backup is
	 * licensed, it is also used as that product's submenu, so all items land on it directly.
	 */
	private Menu menu = null;
	/**
	 * The Sync Now item. Its own listener and SystrayNotificationTask switch it between "Sync Now"
	 * (enabled) and "Currently Syncing..." (disabled) according to the main status.
	 */
	private MenuItem systemStartCrawlMenuItem = null;
	private MenuItem searchMenuItem = null;
	/**
	 * Only created when the licence is active. stopTimer cancels it and sets it back to null.
	 */
	private Timer systrayTimer = null;

	/**
	 * Written by the My Files and My Backup Files workers from getCurrentHttpsPort, but only read
	 * by the Backup Settings and Search workers. Those two therefore use the value left by the
	 * last portal launch, which is null (no port in the URL) before either of the others has run.
	 */
	private String port;
	/**
	 * Rebuilt by each portal-launch worker just before it requests a token, and shared by all of
	 * those worker threads.
	 */
	private static CloudAdapter cloudAdapter = null;
	public static final String RESOURCE = "resource";
	private static final String IMG = "img";
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator");
	/**
	 * Icon path used when the licence is not active: the base resource folder, then resource and
	 * img separated by the platform file separator, then the file name.
	 */
	public static final String ZALLAVIA_LICENSE_EXPIRED_IMAGE = MacSettingsHelper.baseResourceFolder
			+ RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "ZallaVia_2.png";

	/**
	 * The Initiate Backup item. It is switched between "Initiate Backup" and a disabled "Backup in
	 * progress" by its own listener and by the timer task.
	 */
	private MenuItem systemStartBackupMenuItem = null;
	/**
	 * Backup policy refresh item. The timer disables it while
	 * NotificationHelper.policyRefreshStarted is set and re-enables it otherwise.
	 */
	private MenuItem systemPolicyRefreshMenuItem = null;
	// Restore
	private RestoreUI restoreInstance = null;

	/**
	 * Stays -1 until SettingHelper reports a version, and is refreshed each time the menu opens.
	 * The Backup Settings item launches the portal only when this is 1.
	 */
	private int uiVersion = -1;
	/**
	 * Parent menus for the sync, backup and support items. They are separate cascades when both
	 * products are licensed; otherwise the licensed one aliases menu. A menu for an unlicensed
	 * product is never used, because every item added to it is guarded by that product's licence
	 * check.
	 */
	private Menu subMenuForSync = null;
	private Menu subMenuForBackup = null;
	private Menu subMenuForSupport = null;

	/**
	 * Disabled by the timer while NotificationHelper.restoreStarted is set and enabled again once
	 * it clears.
	 */
	private MenuItem restoreMenuItem = null;
	/**
	 * Created disabled. During a backup the timer enables it unless the backup status is 2 or
	 * pause or stop has already been pressed.
	 */
	private MenuItem pauseBackup = null;
	private MenuItem stopBackup = null;

	private static final String PORTAL_AUTH = "/portal/auth?c=";
	private static final String HTTPS_URL = "https://";
	private static final String PARAM = "&param=";
	private static final String URL_STR = "&url=";
	private MenuItem systemSyncPolicyRefreshMenuItem = null;
	private static final String ENCODE_UTF_8 = "UTF-8";
	private static final String FILES_STR = "files";
	/**
	 * Set by the Stop and Pause listeners. While either is set during a backup, the timer keeps
	 * both items disabled. Both are reset to false on the first tick that finds no backup running.
	 */
	private static boolean isStopBackupPressed = false;
	private static boolean isPauseBackupPressed = false;
	/**
	 * Recreated at the start of each loadSystemTray. The two policy-refresh workers call
	 * refreshPolicyTask on it.
	 */
	private MacEventsManagement macEventsManagement = new MacEventsManagement();
	/**
	 * The tray tooltip shows backupTooltip followed by syncTooltip. The timer rewrites the sync
	 * part with download and upload counts while syncing and clears it when the main status is
	 * 100.
	 */
	private String backupTooltip = "";
	private String syncTooltip = "";

	/**
	 * Lazily created singleton returned by getSystemtrayInstance.
	 */
	private static SystemTrayUI systemTrayUI = null;
	/**
	 * Created and registered with the runtime only once, by whichever lock-acquire method succeeds
	 * first, because each checks this field for null before adding a hook.
	 */
	private static ShutdownHookUI uiShutdownHook = null;
	/**
	 * Proxy settings window, created on the UI thread by createProxyViewInstance.
	 * acquireLockForNewUIforProxySetting reopens its shell when the proxy lock is already held.
	 */
	private ProxySettingsView ProxySettinginstance = null;

	/**
	 * Returns the single SystemTrayUI instance, creating it on first use.
	 *
	 * @return SystemTrayUI
	 */
	public static SystemTrayUI getSystemtrayInstance() {
		// Lazy creation on first call; later calls return the same object.
		if (systemTrayUI == null) {
			systemTrayUI = new SystemTrayUI();
		}
		return systemTrayUI;
	}

	/**
	 * Clears the settings and restore locks and stops the restore window's display timer, then
	 * queues a rebuild on the current display. Nothing is rebuilt when no tray item exists yet.
	 * The rebuild passes false, so no balloon tooltip pops up.
	 */
	public void relaunchSystemTray() {
		try {
			unlockFileUI();
			if (restoreInstance != null) {
				restoreInstance.cancelRestoreDisplayTimer();
			}
			if (systrayItem != null) {
				logger.debug("systrayItem is not null....");
				// The rebuild runs on the UI thread because SWT widgets must be created there.
				// Inside it, loadSystemTray disposes the current display and runs its own event
				// loop, so this runnable returns only when that new loop ends.
				display.asyncExec(new Runnable() {
					@Override
					public void run() {
						logger.debug("systrayItem is enabled  null......");
						loadSystemTray(Boolean.FALSE);
					}
				});
			}
		} catch (Exception e) {
			logger.error("error..", e.getMessage());
		}
	}

	/**
	 * Blocks the calling thread in the SWT event loop for the life of the tray. Afterwards it
	 * closes open windows, stops the timer, disposes each widget that is still alive and nulls the
	 * fields. showtoolTip decides whether the balloon tooltip is shown as soon as the tray
	 * appears.
	 */
	public void loadSystemTray(boolean showtoolTip) {

		macEventsManagement = new MacEventsManagement();
		// The first tick comes 500 ms after scheduling and then repeats every 2000 ms. With an
		// inactive licence no timer runs, so menu labels are never refreshed after clicks.
		if (SettingHelper.isLicenseActive()) {
			systrayTimer = new Timer();
			// timer scheduled after some intervals
			systrayTimer.schedule(new SystrayNotificationTask(), 500, 2000);
		}
		// SWT allows one Display per thread, so any display still bound to this thread is disposed
		// before the new one is created below.
		if (Display.getCurrent() != null
				&& !Display.getCurrent().isDisposed()) {
			try {
				Display.getCurrent().dispose();
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}
		display = new Display();
		tray = display.getSystemTray();
		if (tray == null) {
			return;
		}
		logger.info("Loading systray");
		// -1 means no version is known, so the previous value is kept.
		if (SettingHelper.getUiVersion() != -1) {
			uiVersion = SettingHelper.getUiVersion();
			logger.debug("UI version in systray" + uiVersion);
		}
		// Both icons are loaded; the licence check below picks which one is scaled and shown.
		systrayImageData = new ImageData(
				MacSettingsHelper.baseResourceFolder
						+ SyncConstants.SYNCING_IMAGE);

		ImageData systrayLicenseExpiredImageData = new ImageData(
				ZALLAVIA_LICENSE_EXPIRED_IMAGE);

		systrayShell = new Shell(display);
		ToolTip toolTip = new ToolTip(systrayShell, SWT.BALLOON | SWT.ICON_INFORMATION);
		// Active licence: syncing icon and the configured balloon labels. Otherwise the expired
		// icon is shown with fixed "Server License Expired" text.
		if (SettingHelper.isLicenseActive()) {
			systrayImage = new Image(display, systrayImageData.scaledTo(24, 24));
			toolTip.setText(PropertyHelper.SYSTRAY_BALLOONTIP_LABEL);
			toolTip.setMessage(PropertyHelper.SYSTRAY_BALLOONTIP_BELOW_LABEL);
		} else {
			systrayImage = new Image(
					display,
					systrayLicenseExpiredImageData.scaledTo(24, 24));
			toolTip.setText("Server License Expired");
			toolTip.setMessage("Server License Expired");
		}
		systrayItem = new TrayItem(tray, SWT.NONE);
		systrayItem.setToolTipText(PropertyHelper.SYSTRAY_TOOLTIP_LABEL);
		systrayItem.setImage(systrayImage);
		// Double-clicking the icon (DefaultSelection) triggers ToolTipSelectionListener only when
		// sync is licensed. The same listener type also backs the open-folder menu item.
		if ("true".equals(SettingHelper.getSyncLicenced())) {
			Listener listener = new ToolTipSelectionListener();
			systrayItem.addListener(SWT.DefaultSelection, listener);
		}

		// Here isCommonFeatureEnabled is given the "blocked" flags, so the balloon is attached
		// only when the notification is not blocked for the licensed products. For example, with
		// only backup licensed and backup tooltips blocked, the call returns true and no balloon
		// is attached.
		if (!isCommonFeatureEnabled(
				SettingHelper.isBackuptoolTipNotificationBlocked(),
				SettingHelper.isSynctoolTipNotificationBlocked())) {
			systrayItem.setToolTip(toolTip);
			toolTip.setAutoHide(Boolean.TRUE);
			toolTip.setVisible(showtoolTip);

		}

		menu = new Menu(systrayShell, SWT.POP_UP);

		// Both licensed: separate Sync and Share and Backup cascades, plus a Support cascade only
		// if support is enabled for the licensed products. Otherwise everything goes on the flat
		// root menu, and subMenuForSupport always aliases it.
		if (SettingHelper.getSyncLicenced().equalsIgnoreCase("true")
				&& SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
			// Sync and Backup Features Enabled
			MenuItem syncMenuItem = new MenuItem(menu, SWT.CASCADE);
			syncMenuItem.setText("&Sync and Share");
			subMenuForSync = new Menu(menu);
			syncMenuItem.setMenu(subMenuForSync);

			MenuItem backupMenuItem = new MenuItem(menu, SWT.CASCADE);
			backupMenuItem.setText("&Backup");
			subMenuForBackup = new Menu(menu);
			backupMenuItem.setMenu(subMenuForBackup);

			if (isCommonFeatureEnabled(
					SettingHelper.isSupportBackupInterfaceEnabled(),
					SettingHelper.isSupportSyncInterfaceEnabled())) {
				MenuItem supportMenuItem = new MenuItem(menu, SWT.CASCADE);
				supportMenuItem.setText("&Support");
				subMenuForSupport = new Menu(menu);
				supportMenuItem.setMenu(subMenuForSupport);
			}
		} else {
			subMenuForSupport = menu;
			if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
				subMenuForBackup = menu;
			} else if (SettingHelper.getSyncLicenced().equalsIgnoreCase("true")) {
				subMenuForSync = menu;
			}
		}

		if ("true".equals(SettingHelper
				.getSyncLicenced())) {
			if (SettingHelper.isOpenSyncFolderInterfaceEnabled()) {
				MenuItem zallaviaMenuItem = new MenuItem(subMenuForSync, SWT.PUSH);
				zallaviaMenuItem
						.setText(PropertyHelper.SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL);

				Listener listener = new ToolTipSelectionListener();
				zallaviaMenuItem.addListener(SWT.Selection, listener);
			}

			// With an inactive licence the item reads "License Expired" and is disabled, but its
			// listener is still attached.
			if (SettingHelper.isSyncNowInterfaceEnabled()) {

				systemStartCrawlMenuItem = new MenuItem(subMenuForSync, SWT.PUSH);
				if (SettingHelper.isLicenseActive()) {
					logger.debug("isLicenseActive: "
							+ SettingHelper.isLicenseActive());
					systemStartCrawlMenuItem
							.setText("Sync Now");

					if (SettingHelper.getSyncLicenced().contentEquals(
							"false")) {
						systemStartCrawlMenuItem.setEnabled(false);
					}

				} else {
					systemStartCrawlMenuItem.setText("License Expired");
					systemStartCrawlMenuItem.setEnabled(false);
				}
				// Starts a manual sync and immediately disables and relabels the item. The timer
				// re-enables it and restores "Sync Now" once the main status returns to 100.
				Listener listener = event -> {
					ManualSyncHelper.startManualSync();
					systemStartCrawlMenuItem.setEnabled(Boolean.FALSE);
					systemStartCrawlMenuItem.setText("");
					systemStartCrawlMenuItem.setText("Currently Syncing...");
					UIHelper.displaySyncingGif();

				};
				systemStartCrawlMenuItem.addListener(SWT.Selection, listener);
			}
		}
		// My Backup Files opens the portal's mydevices page in the default browser.
		if ("true".equalsIgnoreCase(SettingHelper
				.getBackupLicenced())
				&& SettingHelper.isBackupFilesInterfaceEnabled()) {
			MenuItem backupFilesMenuItem = new MenuItem(subMenuForBackup,
					SWT.PUSH);
			backupFilesMenuItem
					.setText("My Backup Files");
			// The token exchange is a network call, so each click starts a new worker thread to
			// keep the menu responsive. Any exception is logged at debug level only.
			Listener listener = event -> new Thread(new Runnable() {

				@Override
				public void run() {
					logger.debug("Launch Portalmy backup Now");
					try {
						getUserAuthenticationTokenAndLaunchPortal();
					} catch (Exception e) {
						logger.debug(
								"Exception occurred while getting new tokens",
								e);
					}
				}

				private void getUserAuthenticationTokenAndLaunchPortal()
						throws InvalidKeyException, NoSuchAlgorithmException,
						InvalidKeySpecException, NoSuchPaddingException,
						InvalidAlgorithmParameterException,
						IllegalBlockSizeException, BadPaddingException,
						UnsupportedEncodingException {
					String iP = SettingHelper.getCurrentCloudIpAddress();
					port = SettingHelper.getCurrentHttpsPort();
					String token = SettingHelper.readTokenFromFile();
					String cloudName = SettingHelper.getCloudName();
					String userName = SettingHelper.getUserName();
					cloudAdapter = new CloudAdapter(cloudName,
							SettingHelper.getKeystorePath());
					String url = null;
					// A null port means the default HTTPS port, so ":port" is left out of the URL.
					if (port == null) {
						String[] resArr = null;
						resArr = cloudAdapter.getAuthenticationToken(iP, null,
								token, userName);
						String proxyToken = resArr[0];
						cloudName = resArr[1];
						url = HTTPS_URL
								+ iP
								+ PORTAL_AUTH
								+ cloudName
								+ "&u="
								+ userName
								+ "&t="
								+ proxyToken
								+ "&url="
								+ "mydevices"
								+ "&param=";
					} else {
						String[] resArr = null;
						resArr = cloudAdapter.getAuthenticationToken(iP,
								Integer.valueOf(port), token, userName);
						String proxyToken = resArr[0];
						cloudName = resArr[1];
						url = HTTPS_URL
								+ iP
								+ ":"
								+ port
								+ PORTAL_AUTH
								+ cloudName
								+ "&u="
								+ userName
								+ "&t="
								+ proxyToken
								+ "&url="
								+ "mydevices"
								+ "&param=";
					}
					// Opens the URL with the platform's default handler, normally the browser.
					Program.launch(url);
				}
			}).start();
			backupFilesMenuItem.addListener(SWT.Selection, listener);
		}

		// Restore opens the restore window through the restore lock; the timer disables this item
		// while a restore runs.
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& SettingHelper.isRestoreInterfaceEnabled()) {
			// Restore Menu Item;
			restoreMenuItem = new MenuItem(subMenuForBackup, SWT.PUSH);
			restoreMenuItem.setText("Restore");
			Listener listener = event -> {
				logger.debug("Settings / Preferences is selected.");
				loadRestoreUI();
			};
			restoreMenuItem.addListener(SWT.Selection, listener);

		}

		// My Files follows the same token-and-URL flow as My Backup Files, but targets the files
		// page, so the URL ends "&url=files&param=".
		if ("true".equalsIgnoreCase(SettingHelper
				.getSyncLicenced())
				&& SettingHelper.isSyncFilesInterfaceEnabled()) {
			MenuItem portalMenuItem = new MenuItem(subMenuForSync, SWT.PUSH);
			portalMenuItem.setText("My Files");
			Listener listener = event -> new Thread(new Runnable() {

				@Override
				public void run() {
					logger.debug("Launch Portal Now");
					try {
						getUserAuthenticationTokenAndLaunchPortal();
					} catch (Exception e) {
						logger.debug(
								"Exception occurred while getting new tokens",
								e);
					}
				}

				private void getUserAuthenticationTokenAndLaunchPortal()
						throws InvalidKeyException, NoSuchAlgorithmException,
						InvalidKeySpecException, NoSuchPaddingException,
						InvalidAlgorithmParameterException,
						IllegalBlockSizeException, BadPaddingException,
						UnsupportedEncodingException {
					String iP = SettingHelper.getCurrentCloudIpAddress();
					port = SettingHelper.getCurrentHttpsPort();
					String token = SettingHelper.readTokenFromFile();
					String cloudName = SettingHelper.getCloudName();
					String userName = SettingHelper.getUserName();
					cloudAdapter = new CloudAdapter(cloudName,
							SettingHelper.getKeystorePath());
					String url = null;
					if (port == null) {
						String[] resArr = null;
						resArr = cloudAdapter.getAuthenticationToken(iP, null,
								token, userName);
						String proxyToken = resArr[0];
						cloudName = resArr[1];
						url = HTTPS_URL
								+ iP
								+ PORTAL_AUTH
								+ cloudName
								+ "&u="
								+ userName
								+ "&t="
								+ proxyToken
								+ URL_STR
								+ FILES_STR + PARAM;
					} else {
						String[] resArr = null;
						resArr = cloudAdapter.getAuthenticationToken(iP,
								Integer.valueOf(port), token, userName);
						String proxyToken = resArr[0];
						cloudName = resArr[1];
						url = HTTPS_URL
								+ iP
								+ ":"
								+ port
								+ PORTAL_AUTH
								+ cloudName
								+ "&u="
								+ userName
								+ "&t="
								+ proxyToken
								+ URL_STR
								+ FILES_STR + PARAM;
					}
					Program.launch(url);
				}
			}).start();
			portalMenuItem.addListener(SWT.Selection, listener);
		}
		// The separator is added only when at least one of Backup Settings or Refresh Policy will
		// follow it.
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& (SettingHelper.isBackupSettingsInterfaceEnabled() || SettingHelper
						.isRefreshBackupPolicyInterfaceEnabled())) {
			new MenuItem(subMenuForBackup, SWT.SEPARATOR);
		}

		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& SettingHelper.isBackupSettingsInterfaceEnabled()) {
			MenuItem newSettingsMenuItem = new MenuItem(subMenuForBackup,
					SWT.PUSH);
			newSettingsMenuItem
					.setText("Backup Settings");
			// uiVersion is read when the tray loads and each time the menu opens. Only version 1
			// opens the portal's mybackup page; any other value shows an information box on a new
			// shell.
			Listener listener = event -> {
				if (SettingHelper.getBackupLicenced()
						.equalsIgnoreCase("true") && uiVersion == 1) {
					Runnable runnable = () -> {
						logger.debug("Launch New Settings");
						String iP = SettingHelper.getCurrentCloudIpAddress();
						// If reading the token fails, token stays null and the token request is
						// still made with null.
						String token = null;
						try {
							token = SettingHelper.readTokenFromFile();
						} catch (Exception e) {
							logger.trace("" + e);
							logger.error(" exception in reading token from file..."
									+ e.getMessage());
						}
						String cloudName = SettingHelper.getCloudName();
						String userName = SettingHelper.getUserName();
						String[] resArr = null;
						cloudAdapter = new CloudAdapter(cloudName,
								SettingHelper.getKeystorePath());
						try {
							String url = null;
							// port is not re-read here, so it holds whatever the last My Files or
							// My Backup Files launch stored.
							if (port == null) {
								resArr = cloudAdapter.getAuthenticationToken(
										iP, null, token, userName);
								String proxyToken = resArr[0];
								cloudName = resArr[1];
								// User and device names are URL-encoded as UTF-8 so spaces and
								// symbols survive in the query; for example, a device named "My
								// Mac" becomes "My+Mac". The URL also carries the client version
								// label and device UUID.
								userName = URLEncoder.encode(userName,
										ENCODE_UTF_8);
								String deviceName = URLEncoder.encode(
										SettingHelper.getDeviceName(),
										ENCODE_UTF_8);
								url = HTTPS_URL
										+ iP
										+ PORTAL_AUTH
										+ cloudName
										+ "&u="
										+ userName
										+ "&t="
										+ proxyToken
										+ "&url="
										+ "mybackup"
										+ "&param=&v="
										+ PropertyHelper.BLUSYNC_VERSION_LABEL
										+ "&id="
										+ SettingHelper.getDeviceUUId()
										+ "&action="
										+ deviceName;
							} else {
								resArr = cloudAdapter.getAuthenticationToken(
										iP, Integer.valueOf(port), token,
										userName);
								String proxyToken = resArr[0];
								cloudName = resArr[1];
								userName = URLEncoder.encode(userName,
										ENCODE_UTF_8);
								String deviceName = URLEncoder.encode(
										SettingHelper.getDeviceName(),
										ENCODE_UTF_8);
								url = HTTPS_URL
										+ iP
										+ ":"
										+ port
										+ PORTAL_AUTH
										+ cloudName
										+ "&u="
										+ userName
										+ "&t="
										+ proxyToken
										+ "&url="
										+ "mybackup"
										+ "&param=&v="
										+ PropertyHelper.BLUSYNC_VERSION_LABEL
										+ "&id="
										+ SettingHelper.getDeviceUUId()
										+ "&action="
										+ deviceName;
							}
							Program.launch(url);
						} catch (Exception e) {
							logger.trace("" + e);
							logger.error(" exception " + e.getMessage());
						}
					};
					new Thread(runnable).start();
				} else {
					logger.error("Policy is disabled for the user....");
					Shell shell = new Shell(display);
					MessageBox infoBox = new MessageBox(shell, SWT.ICON_INFORMATION);
					infoBox.setMessage("Backup Settings");
					infoBox.setText("Policy is disabled for the user");
					infoBox.open();
				}
			};
			newSettingsMenuItem.addListener(SWT.Selection, listener);
		}

		// Refresh Policy runs refreshPolicyTask on a worker thread and then posts a "Policy update
		// finished" tray notification. While the refresh runs, the timer keeps this item disabled.
		if (SettingHelper.getBackupLicenced()
				.equalsIgnoreCase("true")
				&& SettingHelper.isRefreshBackupPolicyInterfaceEnabled()) {

			systemPolicyRefreshMenuItem = new MenuItem(subMenuForBackup,
					SWT.PUSH);
			systemPolicyRefreshMenuItem
					.setText("Refresh Policy");
			Listener listener = event -> {
				Runnable runnable = () -> {
					macEventsManagement.refreshPolicyTask();
					String title = "Policy Refresh";
					String message = "Policy update finished";
					UIHelper.updateSystrayToolTipNotification(title,
							message);
				};
				new Thread(runnable).start();
			};
			systemPolicyRefreshMenuItem.addListener(SWT.Selection, listener);
		}

		// Separator before the backup control group, added only when Initiate, Pause or Stop will
		// follow.
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& (SettingHelper.isInitiateBackupInterfaceEnabled()
						|| (SettingHelper.isPauseBackupInterfaceEnabled() || SettingHelper
								.isStopBackupInterfaceEnabled()))) {
			new MenuItem(subMenuForBackup, SWT.SEPARATOR);
		}
		// With an inactive licence the item reads "License Expired" and is disabled; otherwise it
		// reads "Initiate Backup".
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& SettingHelper.isInitiateBackupInterfaceEnabled()) {
			systemStartBackupMenuItem = new MenuItem(subMenuForBackup, SWT.PUSH);
			if (SettingHelper.isLicenseActive()) {
				logger.debug("isLicenseActive:inside alex backup: "
						+ SettingHelper.isLicenseActive());
				systemStartBackupMenuItem.setText("Initiate Backup");
			} else {
				systemStartBackupMenuItem.setText("License Expired");
				systemStartBackupMenuItem.setEnabled(Boolean.FALSE);
			}

			// Starts a manual backup and disables the item at once. The timer restores "Initiate
			// Backup" when it finds no backup running.
			Listener listener = event -> {
				ManualSyncHelper.startManualBackup();
				systemStartBackupMenuItem.setEnabled(Boolean.FALSE);
				systemStartBackupMenuItem.setText("");
				systemStartBackupMenuItem.setText("Backup in progress");
				UIHelper.displaySyncingGif();
			};
			systemStartBackupMenuItem.addListener(SWT.Selection, listener);
		}

		if (SettingHelper.getBackupLicenced()
				.equalsIgnoreCase("true")
				&& SettingHelper.isPauseBackupInterfaceEnabled()) {
			pauseBackup = new MenuItem(subMenuForBackup, SWT.PUSH);
			pauseBackup.setText("Pause Backup");
			pauseBackup.setEnabled(Boolean.FALSE);
			// Acts only while a backup is running. It sets the static pause flag so the timer
			// keeps both controls disabled, disables Stop, relabels Pause, and cancels the backup
			// with (true, false, false). The second argument is the only one that differs from the
			// Stop call.
			Listener listener = event -> {
				if (NotificationHelper.isBackUpStarted()) {
					logger.debug("Calling pause backup.");
					isPauseBackupPressed = true;
					if (stopBackup != null && !(stopBackup.isDisposed())) {
						stopBackup.setEnabled(Boolean.FALSE);
					}
					pauseBackup.setText("Pausing Backup...");
					BlusyncThreadHelper.cancelCurrentBackupProcess(
							true,
							false, Boolean.FALSE);
				}
			};
			pauseBackup.addListener(SWT.Selection, listener);
		}

		if (SettingHelper.getBackupLicenced()
				.equalsIgnoreCase("true")
				&& SettingHelper.isStopBackupInterfaceEnabled()) {
			stopBackup = new MenuItem(subMenuForBackup, SWT.PUSH);
			stopBackup.setText("Stop Backup");
			// Stop asks for confirmation on a new shell. Yes always disables Stop, but the cancel
			// call, the stop flag and the relabelling happen only if a backup is running; the
			// cancel passes true as its second argument.
			Listener listener = event -> {
				Shell shell = new Shell(display);
				MessageBox dialog = new MessageBox(shell, SWT.ICON_WARNING
						| SWT.YES | SWT.NO);
				dialog.setText("Stop Backup");
				dialog.setMessage("You have chosen to stop the current backup\nAre you sure?");
				int result = dialog.open();
				if (result == SWT.YES) {
					stopBackup.setEnabled(Boolean.FALSE);
					if (NotificationHelper.isBackUpStarted()) {
						logger.debug("Calling stop backup.");
						isStopBackupPressed = true;
						if (pauseBackup != null && !(pauseBackup.isDisposed())) {
							pauseBackup.setEnabled(Boolean.FALSE);
						}
						stopBackup.setText("Stopping Backup...");
						BlusyncThreadHelper
								.cancelCurrentBackupProcess(
										true, true, Boolean.FALSE);

					}
				}
			};
			stopBackup.addListener(SWT.Selection, listener);
		}

		// Sync Settings opens the settings window through the shared settings lock and asyncExec.
		if (SettingHelper.getSyncLicenced()
				.contentEquals("true")
				&& SettingHelper.isSyncSettingsInterfaceEnabled()) {
			MenuItem syncSettingsMenuItem = new MenuItem(subMenuForSync,
					SWT.PUSH);
			syncSettingsMenuItem
					.setText("Sync Settings");
			Listener listener = event -> {
				logger.debug("Settings or Preferences is selected.");
				loadZallaViaClient();
			};
			syncSettingsMenuItem.addListener(SWT.Selection, listener);

		}
		// Search is disabled when the licence is inactive. Its worker opens the portal's search
		// page with a fixed search term URL-encoded into param.
		if (SettingHelper.getSyncLicenced()
				.contentEquals("true")
				&& SettingHelper.isSearchInterfaceEnabled()) {
			searchMenuItem = new MenuItem(subMenuForSync, SWT.PUSH);
			searchMenuItem.setText("Search ");
			if (!SettingHelper.isLicenseActive()) {
				searchMenuItem.setEnabled(false);
			}
			Listener listener = event -> {
				Runnable runnable = () -> {
					logger.debug("Launch Search");
					String iP = SettingHelper.getCurrentCloudIpAddress();
					String token = null;
					try {
						token = SettingHelper.readTokenFromFile();
					} catch (Exception e) {
						logger.trace("" + e);
						logger.error(" exception in search "
								+ e.getMessage());
					}
					String cloudName = SettingHelper.getCloudName();
					String userName = SettingHelper.getUserName();
					String[] resArr = null;
					cloudAdapter = new CloudAdapter(cloudName,
							SettingHelper.getKeystorePath());
					String url = null;
					// Only UnsupportedEncodingException is caught here; the earlier token-read
					// failure was already handled separately above.
					try {
						if (port == null) {
							resArr = cloudAdapter.getAuthenticationToken(iP,
									null, token, userName);
							String proxyToken = resArr[0];
							cloudName = resArr[1];
							url = HTTPS_URL
									+ iP
									+ PORTAL_AUTH
									+ cloudName
									+ "&u="
									+ userName
									+ "&t="
									+ proxyToken
									+ "&url=" + "search"
									+ "&param="
									+ URLEncoder.encode("ZallaVia", ENCODE_UTF_8);
						} else {
							resArr = cloudAdapter.getAuthenticationToken(iP,
									Integer.valueOf(port), token, userName);
							String proxyToken = resArr[0];
							cloudName = resArr[1];
							url = HTTPS_URL
									+ iP
									+ ":"
									+ port
									+ PORTAL_AUTH
									+ cloudName
									+ "&u="
									+ userName
									+ "&t="
									+ proxyToken
									+ "&url=" + "search"
									+ "&param="
									+ URLEncoder.encode("ZallaVia", ENCODE_UTF_8);
						}
						Program.launch(url);
					} catch (UnsupportedEncodingException e) {
						logger.trace("" + e);
						logger.error(" UnsupportedEncodingException "
								+ e.getMessage());
					}
				};
				new Thread(runnable).start();
			};

			searchMenuItem.addListener(SWT.Selection, listener);

		}

		// Refresh Sync Policy pulls the sync policy, resets the sync timer, runs the general
		// policy task, then posts the finished notification, in that order, all on one worker
		// thread.
		if (SettingHelper.getSyncLicenced().equals("true")
				&& SettingHelper.isRefreshSyncPolicyInterfaceEnabled()) {

			systemSyncPolicyRefreshMenuItem = new MenuItem(subMenuForSync,
					SWT.PUSH);
			systemSyncPolicyRefreshMenuItem
					.setText("Refresh Sync Policy");
			Listener lstner = event -> {
				Runnable runnable = () -> {
					MacCheckSyncPolicy.pullSyncPolicy();
					BlusyncThreadHelper.resetSyncTimer();

					macEventsManagement.refreshPolicyTask();
					String title = "Policy Refresh";
					String message = "Policy update finished";

					UIHelper.updateSystrayToolTipNotification(title,
							message);
				};
				new Thread(runnable).start();
			};
			systemSyncPolicyRefreshMenuItem.addListener(SWT.Selection, lstner);
		}
		// Separator before Support and Decouple, added only in the backup-only layout, where
		// subMenuForBackup is the root menu.
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& SettingHelper.getSyncLicenced()
						.contentEquals("false")
				&& (isCommonFeatureEnabled(
						SettingHelper.isSupportBackupInterfaceEnabled(),
						SettingHelper.isSupportSyncInterfaceEnabled())
						|| isCommonFeatureEnabled(
								SettingHelper.isDecoupleBackupInterfaceEnabled(),
								SettingHelper.isDecoupleSyncInterfaceEnabled()))) {
			new MenuItem(subMenuForBackup, SWT.SEPARATOR);
		}

		// The condition matches the one that created the Support cascade, so subMenuForSupport is
		// non-null whenever this item is added.
		if (isCommonFeatureEnabled(
				SettingHelper.isSupportBackupInterfaceEnabled(),
				SettingHelper.isSupportSyncInterfaceEnabled())) {
			MenuItem supportLogMenuItem = new MenuItem(subMenuForSupport,
					SWT.PUSH);
			supportLogMenuItem.setText("Support Request");
			// Asks whether to attach logs. On Yes it returns early, skipping the mail step, if a
			// request is already in progress; otherwise it sends the logs. Result 2 copies the
			// request id to the clipboard and reports success, result 1 reports failure, and any
			// other result shows nothing. Then, and directly on No, it opens a mail link whose
			// subject is the encoded request id, which is empty when the id is null.
			Listener listener = event -> {

				Shell shell = new Shell(display);
				MessageBox supportLogAttachMsgBox = new MessageBox(shell,
						SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				supportLogAttachMsgBox
						.setMessage("Do you want to add end point logs with request?");
				supportLogAttachMsgBox.setText("Support request");
				int response = supportLogAttachMsgBox.open();
				if (response == SWT.YES) {
					if (SupportHelper.isSupportRequestInitiated()) {
						logger.debug("isSupportRequestInitiated: "
								+ SupportHelper.isSupportRequestInitiated());
						return;
					}
					int logsSent = SupportHelper.sendNewSupportLogs(
							SettingHelper.getCloudName(),
							SettingHelper.getUserName(),
							SettingHelper.getDeviceName(), true,
							Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
							"PULL_AGENTLOGS");
					if (logsSent == 2) {
						// Copy the support request id to the clipboard
						Clipboard clipboard = new Clipboard(Display
								.getCurrent());
						Transfer[] transfers = new Transfer[] { TextTransfer
								.getInstance() };
						clipboard.setContents(new Object[] { SupportHelper
								.getSupportRequestId() }, transfers);
						clipboard.dispose();
						MessageBox messageBox = new MessageBox(shell,
								SWT.ICON_INFORMATION | SWT.OK);
						messageBox
								.setText("Support Request Raised Successfully");
						messageBox
								.setMessage("Logs have been sent Successfully to our server.\n"
										+ "Log id will be attached in your request mail.");
						messageBox.open();
					} else if (logsSent == 1) {
						MessageBox messageBox = new MessageBox(shell,
								SWT.ICON_WARNING | SWT.OK);
						messageBox
								.setMessage("Failed to send logs.\n\n" +
										"Log id will be attached in your request mail.");
						messageBox.setText("Request Failed");
						messageBox.open();
					}

				}
				logger.debug("Clicked on Help Hyperlink");
				String mailto = PropertyHelper.HELP_LINK_SEND_MAIL
						+ "?subject="
						+ encode(SupportHelper
								.getSupportRequestId());
				Program.launch(mailto);
				// The id is cleared so a later request does not reuse it in its mail subject.
				SupportHelper.setSupportRequestId(null);
			};
			supportLogMenuItem.addListener(SWT.Selection, listener);
		}

		// Decouple is placed on the root menu whatever the licence layout.
		if (isCommonFeatureEnabled(
				SettingHelper.isDecoupleBackupInterfaceEnabled(),
				SettingHelper.isDecoupleSyncInterfaceEnabled())) {
			MenuItem decoupleMenuItem = new MenuItem(menu, SWT.PUSH);
			decoupleMenuItem.setText("Decouple Device");
			decoupleMenuItem.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					logger.debug("Settings decouple is selected.");
					Shell shell = new Shell(display);
					MessageBox dialog = new MessageBox(shell, SWT.ICON_WARNING
							| SWT.YES | SWT.NO);
					dialog.setText("Decouple Device");
					dialog.setMessage("This action will de-couple the device " +
							"from Zallavia server and will trigger a full backup" +
							" if you choose to re-couple it again later." +
							"\nAre you sure you want to proceed?");
					int result = dialog.open();
					if (result == SWT.YES) {
						{
							logger.debug("Clicked on disconnect button");
							int response = sendDecoupleRequest();
							if (response == 200) {
								if (NotificationHelper.isBackUpStarted()) {
									PolicyManagementServerHelper
											.updateFailCodeToActivityHistory(
													911);
									PolicyManagementServerHelper
											.sendCurrentStatisticsToServerBeforeExit(
													"STOPPED",
													Boolean.FALSE);
								}
								if (restoreInstance != null
										&& (NotificationHelper.restoreStarted)) {
									restoreInstance
											.restoreBatchUpdateBeforeExit();
									restoreInstance.close();
								} else if (restoreInstance != null
										&& restoreInstance.shell != null) {
									restoreInstance.close();
								}
								BluSyncLauncher.changeAccount();
							} else {
								MessageBox msg = new MessageBox(shell,
										SWT.ICON_INFORMATION | SWT.OK);
								msg.setText("Cannot Decouple");
								msg.setMessage("Could not connect to server." +
										" User will not be decoupled from the device.");
								msg.open();
							}
						}
					}
					shell.dispose();
				}

				// Returns the server's response code, or 0 when the call throws. Without a backup
				// licence it returns 200 without contacting the server, so the decouple proceeds
				// locally.
				private int sendDecoupleRequest() {
					BackupAdapter backupAdapter = new BackupAdapter(
							SettingHelper.getCloudName(),
							SettingHelper.getKeystorePath());
					int response = 0;
					if (SettingHelper.getBackupLicenced().equalsIgnoreCase(
							"true")) {
						try {
							response = backupAdapter.getDecoupleResponse(SettingHelper
									.getCurrentCloudIpAddress(),
									SettingHelper.getDeviceUUId(),
									SettingHelper.readTokenFromFile());
						} catch (Exception e) {
							logger.trace("" + e);
							logger.error(" exception in send decouple request "
									+ e.getMessage());
						}
						return response;
					} else {
						return 200;
					}

				}
			});

		}

		// Separator before About, added whenever backup is licensed and About is enabled.
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& isCommonFeatureEnabled(
						SettingHelper.isAboutBackupInterfaceEnabled(),
						SettingHelper.isAboutSyncInterfaceEnabled())) {
			new MenuItem(subMenuForBackup, SWT.SEPARATOR);
		}

		// About sits on the root menu and opens through the same lock as the settings window.
		if (isCommonFeatureEnabled(
				SettingHelper.isAboutBackupInterfaceEnabled(),
				SettingHelper.isAboutSyncInterfaceEnabled())) {

			MenuItem SettingsMenuItem = new MenuItem(menu, SWT.PUSH);
			SettingsMenuItem.setText("About");
			Listener listener = event -> {
				logger.debug("about page  is selected.");
				loadZallaViaAbout();
			};
			SettingsMenuItem.addListener(SWT.Selection, listener);

		}

		// Separator before Exit, added only in the backup-only layout.
		if (SettingHelper.getBackupLicenced()
				.contentEquals("true")
				&& SettingHelper.getSyncLicenced()
						.contentEquals("false")
				&& isCommonFeatureEnabled(
						SettingHelper.isExitBackupInterfaceEnabled(),
						SettingHelper.isExitSyncInterfaceEnabled())) {
			new MenuItem(subMenuForBackup, SWT.SEPARATOR);
		}

		if (isCommonFeatureEnabled(SettingHelper.isExitBackupInterfaceEnabled(),
				SettingHelper.isExitSyncInterfaceEnabled())) {

			MenuItem systemTrayExit = new MenuItem(menu, SWT.PUSH);
			systemTrayExit.setText("Exit");
			Listener listener = event -> {
				logger.debug("Exiting Client Application");
				// Exit order matters. Backup and restore progress is reported first. The timer is
				// stopped before the display is disposed so no further ticks queue work on it. The
				// crawl exit row and temp-file cleanup run after the UI is gone. System.exit also
				// runs the registered ShutdownHookUI.
				if (NotificationHelper.isBackUpStarted()) {
					PolicyManagementServerHelper
							.updateFailCodeToActivityHistory(
									911);
					PolicyManagementServerHelper
							.sendCurrentStatisticsToServerBeforeExit(
									"STOPPED", Boolean.FALSE);
				}
				if (restoreInstance != null) {
					if (NotificationHelper.restoreStarted) {
						restoreInstance.restoreBatchUpdateBeforeExit();
					}
					restoreInstance.cancelRestoreDisplayTimer();
				} else if (restoreInstance == null
						&& NotificationHelper.restoreStarted) {
					RestoreManager.restoreBatchUpdateBeforeExit();
				}
				stopTimer();
				unlockFileUI();
				closeUIInstances();
				systrayItem.dispose();
				systrayShell.getDisplay().dispose();
				systrayShell.dispose();
				checkCrawlStatusAndUpdateTable();

				// A process held by SettingHelper is destroyed if one exists, and three temporary
				// files are deleted before the JVM exits.
				if (SettingHelper.process != null) {
					SettingHelper.process.destroy();
				}
				SettingHelper.deleteZallaViaFolderPathTempFile();
				SettingHelper.deleteUserValidityFilePath();
				SettingHelper.deleteNotSyncedFile();
				System.exit(0);
			};
			systemTrayExit.addListener(SWT.Selection, listener);
		}
		// Right-click on the icon shows the popup and refreshes uiVersion, so the Backup Settings
		// listener sees the current value.
		Listener listener4 = event -> {
			logger.debug("System Tray - Menu Detection Listener");
			menu.setVisible(true);
			if (SettingHelper.getUiVersion() != -1) {
				uiVersion = SettingHelper.getUiVersion();
				logger.debug("UI version in systray" + uiVersion);
			}
		};
		systrayItem.addListener(SWT.MenuDetect, listener4);

		logger.debug("Systray loading and listeners attached");
		// Registers this tray and its display with UIHelper so code outside this class can update
		// the tray.
		UIHelper.setSystemTrayUI(this, this.display);

		// Standard SWT loop: dispatch pending events and sleep when idle. It ends when the shell
		// is disposed, for example by disposeSystrayUIShells, or when forcestop is false.
		while (systrayShell != null && !systrayShell.isDisposed() && forcestop) {
			if (!display.isDisposed() && !display.readAndDispatch())
				display.sleep();
		}
		// Each dispose is guarded because Exit or disposeSystrayUIShells may already have disposed
		// the widget.
		closeUIInstances();
		stopTimer();

		if (systrayImage != null && !systrayImage.isDisposed()) {
			systrayImage.dispose();
		}
		if (systrayItem != null && !systrayItem.isDisposed()) {
			systrayItem.dispose();
		}
		if (systrayShell != null && !systrayShell.isDisposed()) {
			systrayShell.dispose();
		}
		if (display != null && !display.isDisposed()) {
			display.dispose();
		}

		// Nulling these fields makes the window loaders and the timer task return early until the
		// next loadSystemTray.
		systrayItem = null;
		systrayImage = null;
		display = null;
		systrayShell = null;
	}

	/*
	 * Opens the proxy settings window
	 */
	public void loadProxySettings() {
		// Returns quietly without a live display. If the proxy window is already open, the lock
		// method throws and the exception is logged here, so no second window opens.
		try {
			if (display == null || display.isDisposed()) {
				return;
			}
			acquireLockForNewUIforProxySetting();
			createProxyViewInstance();
		} catch (Exception e) {
			logger.error("Exception while creating BluSync GUI" + e);
		}
	}

	/**
	 * Works like acquireLockForNewUI but for the proxy window. The caller logs the thrown
	 * exception.
	 */
	private void acquireLockForNewUIforProxySetting() {
		// When the proxy lock is already held, the existing window's shell is reopened so it comes
		// forward, and then the exception stops the caller.
		if (ProxySettingsView.isUilock()) {
			if (ProxySettinginstance != null && ProxySettinginstance.shell != null) {
				logger.debug("Trying to maximise");
				ProxySettinginstance.shell.open();
			}
			throw new EndpointGeneralException(
					"Instance already running. Unable to acquire lock. Terminate application.");
		} else {
			ProxySettingsView.setUilock(Boolean.TRUE);
			if (uiShutdownHook == null) {
				uiShutdownHook = new ShutdownHookUI();
				Runtime.getRuntime().addShutdownHook(uiShutdownHook);
			}
		}

	}

	private void createProxyViewInstance() {
		// The proxy view is built and opened on the UI thread through asyncExec, as SWT requires.
		Runnable runnable = () -> {
			try {
				ProxySettinginstance = null;
				ProxySettinginstance = new ProxySettingsView();
				ProxySettinginstance.openShell();
			} catch (Exception e) {

				logger.error("Exception during instantiation of UI" + e);
			}

		};
		display.asyncExec(runnable);
	}

	/*
	 * close the Ui of ConsolidatedView and RestoreUI
	 */
	private void closeUIInstances() {
		// Clearing both fields lets the next loader create fresh windows. The settings view is
		// closed with TRUE here, while disposeSystrayUIShells passes FALSE.
		if (instance != null) {
			instance.close(Boolean.TRUE);
			instance = null;
		} if (restoreInstance != null) {
			restoreInstance.close();
			restoreInstance = null;
		}
	}

	protected void checkCrawlStatusAndUpdateTable() {
		// Only when the main status is 101 and the activity state is 8 does this write an EXITED
		// row to the activity history database. The row uses the current crawl's timestamp, parsed
		// as epoch milliseconds, along with its upload and download counts and activity id.
		if ((NotificationHelper.getMainStatus() == 101)
				&& NotificationHelper.getCurrentActivityState() == 8) {
			ActivityHistoryImpl activityHistoryHandle = new ActivityHistoryImpl(
					SettingHelper.getActivityDBUrl());
			ActivityTO activity = new ActivityTO();
			Date crawlDate = new Date(Long.valueOf(NotificationHelper
					.getCurrentCrawlTimeStamp()));
			activity.setActivityTimeStamp(crawlDate);
			activity.setActivityName(CrawlLifecycle.EXITED.name());
			activity.setUploadCount(NotificationHelper.getUploadCount());
			activity.setDownloadCount(NotificationHelper.getDowloadCount());
			activity.setActivityID(NotificationHelper.getCurrentActivityId());
			activityHistoryHandle.updateEventToActivityHistoryTable(activity);
		}

	}

	/*
	 * Timer
	 */
	public synchronized void stopTimer() {
		// Timer.cancel stops future ticks, though a tick already running finishes. Nulling the
		// field lets loadSystemTray create a fresh timer.
		if (systrayTimer != null) {
			systrayTimer.cancel();
			systrayTimer = null;
		}
	}

	public void loadRestoreUI() {
		try {
			// Same lock-then-asyncExec pattern as the settings window, using the restore lock.
			if (display == null || display.isDisposed()) {
				return;
			}
			acquireLockForNewRestoreUI();
			createRestoreInstance();
		} catch (Exception e) {
			logger.error("Exception while creating BluSync GUI" + e);
		}

	}

	private void createRestoreInstance() {
		// Only the RestoreUI constructor is called on the UI thread; no separate open call
		// follows.
		Runnable runnable = () -> {
			try {
				logger.debug("inside restore IUI start");
				restoreInstance = new RestoreUI();

			} catch (Exception e) {
				logger.error("Exception during instantiation of UI" + e);
			}

		};
		display.asyncExec(runnable);
	}

	/*
	 * Opens the sync settings window unless one is already open, in which case
	 * the open one is brought to the front.
	 */
	public void loadZallaViaClient() {
		try {
			if (display == null || display.isDisposed()) {
				return;
			}
			acquireLockForNewUI();
			createConsInstance();
		} catch (Exception e) {
			logger.error("Exception while creating BluSync GUI" + e);
		}
	}

	private void createConsInstance() {
		Runnable runnable = () -> {
			try {
				instance = null;
				instance = new ConsolidatedView();
				instance.openShell();
			} catch (Exception e) {
				logger.error("Exception during instantiation of UI" + e);
			}
		};
		display.asyncExec(runnable);
	}

	/*
	 * get the lock
	 */
	void acquireLockForNewUI() throws EndpointGeneralException {
		// The settings window and About share the ConsolidatedView lock and instance field, so
		// only one of them can be open at a time. If the lock is held, the open shell is reopened
		// and the exception is logged by the caller.
		if (ConsolidatedView.isUilock()) {
			if (instance != null && instance.shell != null) {
				logger.debug("Trying to maximise");
				instance.shell.open();
			}
			throw new EndpointGeneralException(
					"Instance already running. Unable to acquire lock. Terminate application.");
		}
		ConsolidatedView.setUilock(Boolean.TRUE);
		if (uiShutdownHook == null) {
			uiShutdownHook = new ShutdownHookUI();
			Runtime.getRuntime().addShutdownHook(uiShutdownHook);
		}
	}

	/*
	 * #Restore in systemtray
	 */
	private void acquireLockForNewRestoreUI() throws EndpointGeneralException {
		// The restore lock follows the same rule: a held lock throws, and the caller logs the
		// exception.
		if (RestoreUI.isUilock()) {
			if (restoreInstance != null && restoreInstance.shell != null) {
				logger.debug("Trying to maximise");
			}
			throw new EndpointGeneralException(
					"Instance already running. Unable to acquire lock. Terminate application.");
		}
		RestoreUI.setUilock(Boolean.TRUE);
		if (uiShutdownHook == null) {
			uiShutdownHook = new ShutdownHookUI();
			Runtime.getRuntime().addShutdownHook(uiShutdownHook);
		}
	}

	/*
	 * about Ui
	 */
	private void acquireLockForNewUIforAbout() throws EndpointGeneralException {
		// Identical to acquireLockForNewUI, so About is refused while the settings window holds
		// the lock, and the reverse.
		if (ConsolidatedView.isUilock()) {
			if (instance != null && instance.shell != null) {
				logger.debug("Trying to maximise");
				instance.shell.open();
			}
			throw new EndpointGeneralException(
					"Instance already running. Unable to acquire lock. Terminate application.");
		}
		ConsolidatedView.setUilock(Boolean.TRUE);
		if (uiShutdownHook == null) {
			uiShutdownHook = new ShutdownHookUI();
			Runtime.getRuntime().addShutdownHook(uiShutdownHook);
		}
	}

	/**
	 * Clears only the ConsolidatedView and RestoreUI locks. It is called on relaunch, on exit and
	 * by the shutdown hook.
	 */
	public static synchronized void unlockFileUI() {
		ConsolidatedView.setUilock(Boolean.FALSE);
		RestoreUI.setUilock(Boolean.FALSE);

	}

	/**
	 * One hook is added, at the first successful lock acquisition, and it only clears the UI locks.
	 */
	static class ShutdownHookUI extends Thread {
		@Override
		public void run() {

			unlockFileUI();

		}
	}

	/*
	 * Disposing the shell
	 */
	public synchronized void disposeSystrayUIShells() {
		// The timer is stopped first so no tick queues work on a display that is being disposed.
		// The settings window is closed and its locks cleared, then widgets are disposed from
		// child to display. If any call fails, for example on a field that is still null, the rest
		// of the try is skipped and the error is logged. Disposing the shell also ends the event
		// loop in loadSystemTray.
		stopTimer();
		if (instance != null) {
			instance.close(Boolean.FALSE);
			unlockFileUI();
		}
		try {

			menu.dispose();
			systrayImage.dispose();
			systrayItem.dispose();
			systrayShell.dispose();
			tray.dispose();
			display.dispose();

		} catch (Exception e) {
			logger.error("error in disposing fields.", e);
		}

	}

	/*
	 * Periodically refreshes the tray tooltip and menu item states from the
	 * current sync and backup status.
	 */
	class SystrayNotificationTask extends TimerTask {
		/**
		 * Runs on the Timer thread and never touches widgets directly. It queues two runnables on
		 * the UI thread, the first for sync state and the second for backup and policy state, and
		 * they run in that order.
		 */
		@Override
		public void run() {

			// Skips the tick before the first tray is built and after cleanup has nulled display.
			if (display == null) {
				return;
			}

			Runnable runnable = () -> {
				try {
					// When the main status is 100 and no backup is running, the tooltip goes back
					// to the default label and both parts are reset.
					if (NotificationHelper.getMainStatus() == 100 && !NotificationHelper.isBackUpStarted()) {
						if(systrayItem != null && !systrayItem.isDisposed()) {
							systrayItem
									.setToolTipText(PropertyHelper.SYSTRAY_TOOLTIP_LABEL);
							syncTooltip = "";
							backupTooltip = PropertyHelper.SYSTRAY_TOOLTIP_LABEL;
						}
					}

					if (SettingHelper.getSyncLicenced().equalsIgnoreCase(
							"true")) {
						handleSyncPolicyRefreshButton();
					}
					if (SettingHelper.getBackupLicenced().contentEquals(
							"true")) {
						// The restore item follows restoreStarted on every tick.
						if (NotificationHelper.restoreStarted && restoreMenuItem != null && !(restoreMenuItem.isDisposed())) {
							restoreMenuItem.setEnabled(false);
						}
						if (!NotificationHelper.restoreStarted  && restoreMenuItem != null && !(restoreMenuItem.isDisposed())) {
							restoreMenuItem.setEnabled(true);
						}
					}

					// The return statements below end only this first runnable; the backup
					// runnable queued after it still runs.
					if (NotificationHelper.getMainStatus() == 100) {
						if (systrayItem != null && !systrayItem.isDisposed()) {
							syncTooltip = "";
						}
						if (systemStartCrawlMenuItem != null
								&& !(systemStartCrawlMenuItem.isDisposed())
								&& !systemStartCrawlMenuItem.getEnabled()
								&& !SettingHelper.getSyncLicenced().contentEquals(
										"false")) {

							systemStartCrawlMenuItem.setEnabled(Boolean.TRUE);
							systemStartCrawlMenuItem.setText("");
							systemStartCrawlMenuItem
									.setText("Sync Now");
						} 
						return;
					} else {
						// Activity state 9 leaves the tooltip and Sync Now untouched for this
						// tick.
						if (NotificationHelper.getCurrentActivityState() == 9) {
							return;
						}

						// For example, 3 downloads and 5 uploads give "\nSync Download-3
						// file(s)\nSync Upload-5 file(s)", which is appended to the backup part of
						// the tooltip.
						syncTooltip = "\nSync Download-"
								+ NotificationHelper.getDowloadCount()
								+ " file(s)\nSync Upload-"
								+ NotificationHelper.getUploadCount()
								+ " file(s)";
						systrayItem.setToolTipText(backupTooltip + syncTooltip);
						if (systemStartCrawlMenuItem != null
								&& !(systemStartCrawlMenuItem.isDisposed())
								&& systemStartCrawlMenuItem.getEnabled()) {
							systemStartCrawlMenuItem.setEnabled(Boolean.FALSE);
							systemStartCrawlMenuItem.setText("");
							systemStartCrawlMenuItem.setText("Currently Syncing...");
							UIHelper.displaySyncingGif();
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("Exception during the crawl process ", e);
				}
			};
			display.asyncExec(runnable);
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					try {

						if (SettingHelper.getBackupLicenced().equalsIgnoreCase(
								"true")) {
							// While a backup policy refresh runs, the item is disabled once, and
							// it is relabelled only if NotificationHelper asks for it. Otherwise
							// the item is re-enabled and relabelled on every tick.
							if (NotificationHelper.policyRefreshStarted) {

								if (systemPolicyRefreshMenuItem != null
										&& !(systemPolicyRefreshMenuItem
												.isDisposed())
										&& systemPolicyRefreshMenuItem
												.getEnabled()) {
									systemPolicyRefreshMenuItem
											.setEnabled(Boolean.FALSE);
									if (NotificationHelper
											.isChangeTextOfBackupPolicyMenu()) {
										systemPolicyRefreshMenuItem.setText("");
										systemPolicyRefreshMenuItem
												.setText("Refreshing Policy");
									}
								} 
							} else {
								if (systemPolicyRefreshMenuItem != null
										&& !(systemPolicyRefreshMenuItem
												.isDisposed())) {
									systemPolicyRefreshMenuItem
											.setEnabled(Boolean.TRUE);
									systemPolicyRefreshMenuItem.setText("");
									systemPolicyRefreshMenuItem
											.setText("Refresh Policy");
								}

							}

						}
						// Everything below applies only when backup is licensed.
						if (!SettingHelper.getBackupLicenced().contentEquals(
								"true")) {
							return;
						}
					
						// While a backup runs: the tooltip is updated, pressed controls stay
						// disabled, Pause follows the backup status (disabled at 2), Stop is
						// enabled, and Initiate is switched to the disabled "Backup in progress"
						// the first time it is found enabled.
						if (NotificationHelper.backUpStarted) {
							updateBackupProgressTooltip();
							if (isStopBackupPressed) {
								stopBackup.setEnabled(Boolean.FALSE);
							}
							if (isPauseBackupPressed) {
								pauseBackup.setEnabled(Boolean.FALSE);
							}
							if (pauseBackup != null
									&& !(pauseBackup.isDisposed())
									&& !isPauseBackupPressed
									&& !isStopBackupPressed) {
								if (NotificationHelper.getBackupStatus() == 2) {
									pauseBackup.setEnabled(Boolean.FALSE);
								} else {
									pauseBackup.setEnabled(Boolean.TRUE);
								}
							}
							if (stopBackup != null && !(stopBackup.isDisposed())
									&& !isPauseBackupPressed
									&& !isStopBackupPressed) {
								stopBackup.setEnabled(Boolean.TRUE);
							}
							if (systemStartBackupMenuItem != null
									&& !(systemStartBackupMenuItem.isDisposed())
									&& systemStartBackupMenuItem.getEnabled()) {
								systemStartBackupMenuItem.setEnabled(Boolean.FALSE);
								systemStartBackupMenuItem.setText("");
								systemStartBackupMenuItem
										.setText("Backup in progress");
								UIHelper.displaySyncingGif();
							}
							return;
						} else {

							// With no backup running, labels are reset and the pressed flags
							// cleared. Initiate is re-enabled unless a restore runs; during a
							// restore it is disabled only when isSuspendBackup is set and is
							// otherwise left as it was.
							if(systrayItem != null && !systrayItem.isDisposed()) {
								backupTooltip = PropertyHelper.SYSTRAY_TOOLTIP_LABEL;
							}
							if (systemStartBackupMenuItem != null
									&& !(systemStartBackupMenuItem.isDisposed())) {
								systemStartBackupMenuItem.setText("");
								systemStartBackupMenuItem
										.setText("Initiate Backup");
								if (NotificationHelper.restoreStarted) {
									if (NotificationHelper.isSuspendBackup) {
										systemStartBackupMenuItem
												.setEnabled(Boolean.FALSE);
									}
								} else {
									systemStartBackupMenuItem
											.setEnabled(Boolean.TRUE);
								}
							}
							if (pauseBackup != null && !(pauseBackup.isDisposed())) {
								pauseBackup.setText("Pause Backup");
								pauseBackup.setEnabled(Boolean.FALSE);
								isPauseBackupPressed = false;
							}
							if (stopBackup != null && !(stopBackup.isDisposed())) {
								stopBackup.setText("Stop Backup");
								stopBackup.setEnabled(Boolean.FALSE);
								isStopBackupPressed = false;
							}
							// The normal tray image is restored only when the main status is also
							// 100.
							if (NotificationHelper.getMainStatus() == 100) {
								UIHelper.updateSystrayImageAccordingToStage(MacSettingsHelper.baseResourceFolder
										+ SyncConstants.ZALLAVIA_IMAGE);
							}
						}
					} catch (Exception e) {
						logger.error("Exception during the crawl process " + e);
					}

				}

				// Status 6 appends the countdown timer and "(mm:ss)" to the status text. Status 4
				// shows done/total counts plus chunk details, or the chunking status when there
				// are no details; for example, 12 done of 40 gives "12/40files". Any other status
				// shows the status text alone. The sync part is always appended.
				private void updateBackupProgressTooltip() {
					if (NotificationHelper.getBackupStatus() != 4) {
						if (NotificationHelper.getBackupStatus() == 6) {
							backupTooltip = NotificationHelper
									.getCurrentBackupStatus()
									+ PBCountDownTimer.getCountDownTimer()
									+ "(mm:ss)";
						} else {
							backupTooltip = NotificationHelper
									.getCurrentBackupStatus();
						}
						systrayItem.setToolTipText(backupTooltip
								+ syncTooltip);
					} else {
						if (NotificationHelper.getBackupStatus() == 4) {

							String filesCount = NotificationHelper
									.getTotalBackupCount()
									+ "/"
									+ NotificationHelper
											.getNoOfFilesToBeBackedUp();
							String toolTipText1 = NotificationHelper
									.getCurrentBackupStatus()
									+ filesCount + "files";
							String toolTipText2 = "";
							if (!(NotificationHelper.getBackupChunkFileDetails()
									.isEmpty())) {
								toolTipText2 = NotificationHelper
										.getBackupChunkFileDetails();
							} else {
								toolTipText2 = NotificationHelper
										.getBackupFileChunkingStatus();
							}
							backupTooltip = "";
							backupTooltip = toolTipText1 + toolTipText2;
							systrayItem.setToolTipText(backupTooltip
									+ syncTooltip);
						}
					}
				}

			});
		}

		/**
		 * While a sync policy refresh runs, the item is disabled and relabelled once. Otherwise it
		 * is re-enabled and relabelled "Refresh Sync Policy" on every tick.
		 */
		private void handleSyncPolicyRefreshButton() {
			if (NotificationHelper.syncPolicyRefreshStarted) {
				if (systemSyncPolicyRefreshMenuItem != null
						&& !(systemSyncPolicyRefreshMenuItem.isDisposed())
						&& systemSyncPolicyRefreshMenuItem.getEnabled()) {
					systemSyncPolicyRefreshMenuItem.setEnabled(Boolean.FALSE);
					systemSyncPolicyRefreshMenuItem.setText("");
					systemSyncPolicyRefreshMenuItem.setText("Refreshing Policy");
				} 
			} else {
				if (systemSyncPolicyRefreshMenuItem != null) {
					systemSyncPolicyRefreshMenuItem.setEnabled(Boolean.TRUE);
					systemSyncPolicyRefreshMenuItem.setText("");
					systemSyncPolicyRefreshMenuItem
							.setText("Refresh Sync Policy");
				}

			}

		}

	}

	/*
	 *Encode is required in case help email. As in help email we have extra spaces in subject
	 */
	private static String encode(String strData) {
		// A null id becomes an empty subject. URLEncoder turns spaces into "+", which is replaced
		// with "%20" for the mail link, so "req 42" becomes "req%2042". If encoding fails, the
		// unencoded input is returned.
		if (strData == null) {
			strData = "";
		}
		try {
			// encode value using UTF-8
			return URLEncoder.encode(strData, ENCODE_UTF_8).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			logger.trace("" + e);
			logger.debug("UnsupportedEncodingException:" + e.getMessage());
		}
		return strData;
	}

	/**
	 * True when backup is licensed with its flag set and sync is either unlicensed or has its flag
	 * set, or when only sync is licensed with its flag set. For example, with both licensed,
	 * backup true and sync false give false, and both true give true; with neither licensed, the
	 * result is false.
	 */
	public boolean isCommonFeatureEnabled(boolean backupFeatureEnabled,
			boolean syncFeatureEnabled) {

		boolean interfaceFetureEnabled = false;
		if (("true".equalsIgnoreCase(SettingHelper
				.getBackupLicenced()) && backupFeatureEnabled)
				&& ((("true"
						.equalsIgnoreCase(SettingHelper.getSyncLicenced()) && syncFeatureEnabled) || !"true"
						.equalsIgnoreCase(SettingHelper.getSyncLicenced())))) {
			interfaceFetureEnabled = true;
		}
		if (isSyncCommonFeatureEnabled(syncFeatureEnabled)) {
			interfaceFetureEnabled = true;
		}
		return interfaceFetureEnabled;
	}

	private boolean isSyncCommonFeatureEnabled(boolean syncFeatureEnabled) {
		// Covers the sync-only case: backup unlicensed, sync licensed and its flag set.
		return !"true".equalsIgnoreCase(SettingHelper
				.getBackupLicenced())
				&& ("true"
						.equalsIgnoreCase(SettingHelper.getSyncLicenced()) && syncFeatureEnabled);
	}

	public MenuItem getSystemStartCrawl() {
		return systemStartCrawlMenuItem;
	}

	public MenuItem getSearchMenuItem() {
		return searchMenuItem;
	}

	public Shell getSystrayShell() {
		return systrayShell;
	}

	public void setSystrayShell(Shell systrayShell) {
		this.systrayShell = systrayShell;
	}

	public TrayItem getSystrayItem() {
		return systrayItem;
	}

	public void setSystrayItem(TrayItem systrayItem) {
		this.systrayItem = systrayItem;
	}

	public ConsolidatedView getInstance() {
		return instance;
	}

	public MenuItem systemStartBackupMenuItem() {
		return systemStartBackupMenuItem;
	}

	// For about page

	public void loadZallaViaAbout() {
		try {
			if (display == null || display.isDisposed()) {
				return;
			}
			acquireLockForNewUIforAbout();
			createAboutViewInstance();
		} catch (Exception e) {
			logger.error("Exception while creating BluSync GUI" + e);
		}
	}

	/**
	 * About reuses the ConsolidatedView lock and the instance field, opening the view with
	 * openAboutshell on the UI thread.
	 */
	private void createAboutViewInstance() {
		Runnable runnable = () -> {
			try {
				instance = null;
				instance = new ConsolidatedView();
				instance.openAboutshell();
			} catch (Exception e) {
				logger.error("Exception during instantiation of UI" + e);
			}
		};
		display.asyncExec(runnable);
	}

	/* For Restore window UI
	 *
	 */

	public void closeRestoreWindow() {
		// Delegates to the restore window. Callers must make sure one exists, since
		// restoreInstance is not checked for null here.
		restoreInstance.closeRestoreWindow();
	}

}
