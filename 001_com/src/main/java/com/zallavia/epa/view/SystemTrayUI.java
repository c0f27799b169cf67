package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.CloudAdapter;
import com.zallavia.epa.core.adapter.pcb.UpdateAdapter;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.helper.UpdateHelper;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.helper.utils.PBCountDownTimer;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.backup.WindowsCheckSyncPolicy;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.notifications.WindowsEventsManagement;
import com.zallavia.epa.service.settings.VersionHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * It gives the instance that is active and display systray icon that gives the
 * menues backup its restore
 */
public class SystemTrayUI extends BaseView
{
    /**
     * Constructor is made empty
     */
    private SystemTrayUI()
    {

    }

    /**
     * Static so that the static unlockFileUI and the shutdown hook thread can log without needing
     * an instance of this class.
     */
    private static Logger logger = LoggerFactory
            .getLogger(SystemTrayUI.class);
    /**
     * Invisible shell that owns the balloon tooltip and the popup menu; the event loop in
     * loadSystemTray keeps running only while this shell exists and is not disposed, so disposing
     * it ends that loop.
     */
    private Shell systrayShell;
    /**
     * The tray icon; it stays null until loadSystemTray builds it, which is how relaunchSystemTray
     * tells whether a tray is loaded, and it is set back to null once the event loop ends.
     */
    private TrayItem systrayItem;
    /**
     * The lock file, its lock, channel and backing file are static so that the static unlockFileUI
     * and the shutdown hook can release them; acquireLockForNewUI fills all four only when it
     * actually obtains a lock.
     */
    private static File uiFile;
    /**
     * Passed to every ConsolidatedView, RestoreBackup and ProxySettingsView this class creates, so
     * each window holds the same lock that this class later releases.
     */
    private static FileLock uiFileLock;
    private static FileChannel uiFileChannel;
    /**
     * Assigned together with uiFileChannel when a lock succeeds; unlockFileUI clears the file,
     * channel and lock fields but leaves this reference as it is.
     */
    private static RandomAccessFile randomAccessFile;
    /**
     * Registered with the runtime at most once per JVM, because acquireLockForNewUI creates and
     * registers it only while this field is still null.
     */
    private static ShutdownHookUI uiShutdownHook = null;
    /**
     * Most recent settings or About window; the Exit action closes it with true,
     * disposeSystrayUIShells closes it with false, and a failed lock attempt reopens its shell to
     * bring it back.
     */
    private ConsolidatedView instance = null;
    // if true continue running, if false stop
    private boolean forcestop = true;
    /**
     * Image data of the syncing icon, read from disk on each load; exitAgent reuses it for the
     * password dialog's window icon, so that dialog relies on loadSystemTray having run first.
     */
    private ImageData systrayImageData = null;
    /**
     * 24x24 icon scaled from the license-dependent image data; it holds an operating-system
     * resource, so it is disposed explicitly after the event loop ends.
     */
    private Image systrayImage = null;
    private Tray tray = null;
    /**
     * Created on the thread that calls loadSystemTray and bound to that thread; every widget
     * change made from timer or worker threads has to go through asyncExec or syncExec on this
     * display.
     */
    private Display display = null;
    /**
     * Top-level popup menu; when only one product is licensed, the backup, sync and support
     * submenu fields point at this same menu instead of at cascades.
     */
    private Menu menu = null;
    /**
     * Sync Now item; it stays null unless sync is licensed and its interface is enabled, and the
     * timer task re-enables it whenever the main status returns to 100.
     */
    private MenuItem systemStartCrawlMenuItem = null;
    /**
     * Search item, exposed through getSearchMenuItem; it is created disabled when the license is
     * inactive.
     */
    private MenuItem searchMenuItem = null;

    /**
     * Fires SystrayNotificationTask; replaced on every load that finds an active license and
     * cancelled and cleared by stopTimer.
     */
    private Timer systrayTimer = null;

    /**
     * Rebuilt on every getUserAuthenticationToken call with the current cloud name and keystore
     * path.
     */
    private static CloudAdapter cloudAdapter = null;

    /**
     * RESOURCE, IMG and FILE_SEPARATOR build a relative image path such as resource\img\name.png
     * on Windows; SWT resolves a relative ImageData file name against the process working
     * directory.
     */
    public static final String RESOURCE = "resource";

    private static final String IMG = "img";

    /**
     * Read once from the file.separator system property, so the image paths use backslashes on
     * Windows and forward slashes on other systems.
     */
    public static final String FILE_SEPARATOR = System
            .getProperty("file.separator");

    /** Path of the license expired tray image. */

    public static final String ZALLAVIA_LICENSE_EXPIRED_IMAGE = RESOURCE + FILE_SEPARATOR
            + IMG + FILE_SEPARATOR + "ZallaVia_2.png";

    /**
     * Connection details copied from SettingHelper by getUserAuthenticationToken and read by the
     * portal launchers on their worker threads; being static and shared, they are current only if
     * the launcher fetched a token just before building its URL.
     */
    private static String userName = null;
    private static String iP = null;
    private static String port = null;
    /**
     * Device token read from the token file and sent when asking the cloud for a proxy token.
     */
    private static String token = null;
    /**
     * Also reassigned by every portal launcher from SettingHelper.getCloudName just before its URL
     * is built, and by getUserAuthenticationToken after the cloud answers.
     */
    private static String cloudName = null;

    /**
     * Initiate Backup item; the timer task disables and relabels it while a backup runs and
     * restores its label afterwards.
     */
    private MenuItem systemStartBackupMenuItem = null;
    /**
     * Most recent restore window; the Exit action uses it to flush a running restore, and
     * relaunchSystemTray uses it to cancel the restore display timer.
     */
    private RestoreBackup restoreInstance = null;
    /**
     * Refresh Policy item of the backup menu; the timer's second runnable disables it while
     * NotificationHelper.policyRefreshStarted is set.
     */
    private MenuItem systemPolicyRefreshMenuItem = null;

    /**
     * Stays -1 until SettingHelper reports a nonzero version at load; the menu-detect listener
     * refreshes it whenever the setting is not -1.
     */
    private int uiVersion = -1; 

    /**
     * Cascade submenus when both products are licensed; otherwise the licensed product's field
     * aliases menu, and the fields of an unlicensed product are only used behind that product's
     * license check.
     */
    private Menu subMenuForSync = null;
    private Menu subMenuForBackup = null;
    private Menu subMenuForSupport = null;

    /**
     * Restore item; the timer disables it while NotificationHelper.restoreStarted is true and
     * enables it otherwise.
     */
    private MenuItem restoreMenuItem = null;
    /**
     * Pause and Stop items; the timer keeps them disabled unless a backup is running and neither
     * has already been pressed.
     */
    private MenuItem pauseBackup = null;
    private MenuItem stopBackup = null;
    /**
     * Prefix for the log lines written when a menu action fails.
     */
    private static final String EXCEPTION = "Exception :";
    private static final String HTTPS_PROTOCOL = "https://";
    private static final String PORTAL_URL_CLOUD_NAME = "/portal/auth?c=";
    private static final String PORTAL_URL_PARAM = "&param=";
    private static final String PORTAL_URL = "&url=";
    /**
     * Target name the My Files item places after url=.
     */
    private static final String FILE = "files";
    /**
     * Charset name passed to URLEncoder and String; UTF-8 must be supported by every Java
     * platform, so the UnsupportedEncodingException handlers in this class are not expected to
     * run.
     */
    private static final String ENCODE_UTF_8 = "UTF-8";

    /**
     * Refresh Sync Policy item; the timer disables it while
     * NotificationHelper.syncPolicyRefreshStarted is set and re-enables it afterwards.
     */
    private MenuItem systemSyncPolicyRefreshMenuItem = null;
    /**
     * Created anew at the start of every loadSystemTray; both Refresh Policy actions call its
     * refreshPolicyTask on worker threads.
     */
    private WindowsEventsManagement windowsEventsManagement;

    /**
     * Set by the Stop or Pause listener and cleared by the timer once no backup runs; while one is
     * set, the timer keeps both controls from being re-enabled, so a second cancel cannot be
     * issued for the same backup.
     */
    private static boolean isStopBackupPressed = false;
    private static boolean isPauseBackupPressed = false;

    /**
     * Check for Update item in the top menu, relabelled by handleUpdateAgent while a check runs.
     */
    private MenuItem updateAgent = null;
    /**
     * Written on the UI thread inside syncExec when the user answers yes, and read by the worker
     * thread only after syncExec has returned, so the worker sees the answer.
     */
    private boolean isUpdateAgent = false;

    /**
     * The tray tooltip text is always backupTooltip followed by syncTooltip; the two timer
     * runnables rewrite each part separately.
     */
    private String backupTooltip = "";

    private String syncTooltip = "";

    /**
     * The single shared object handed out by getSystemtrayInstance.
     */
    private static SystemTrayUI systemTrayUI = null;
    /**
     * Most recent proxy settings window created by loadProxySettings.
     */
    private ProxySettingsView ProxySettinginstance = null;
    /**
     * Overwritten by exitAgent, which clears it and loads the stored agent password before any
     * comparison; the password dialog's OK handler reads it from here.
     */
    String password = "dana";
    /**
     * Outcome of the password dialog; written by its OK handler on the UI thread and returned by
     * exitAgent.
     */
    boolean result = false;
    /**
     * Create & get instance for System Tray to ensure only one obj created and
     * shared
     * 
     * @return SystemTrayUI instance
     */
    public static SystemTrayUI getSystemtrayInstance()
    {
        // Creates the object on the first call only; every later call returns that same object.
        if (systemTrayUI == null)
        {
            systemTrayUI = new SystemTrayUI();
        }
        return systemTrayUI;
    }

    /**
     * This method releases the UI lock and reloads the system tray on the
     * display thread.
     */
    public void relaunchSystemTray()
    {
        // The UI lock is released before the reload so that a window opened from the rebuilt tray
        // can take it again; any exception is logged and the current tray is left in place.
        try
        {
            // unlock the UIFile before the Displays become non-usable
            unlockFileUI();
            // The restore window's display timer is stopped before the reload disposes the current
            // display.
            if (restoreInstance != null)
            {
                restoreInstance.cancelRestoreDisplayTimer();
            }
            // this piece of code does not run when the systrayItem has
            // not loaded
            if (systrayItem != null)
            {
                logger.debug("systrayItem is not null....");
                // The reload is queued on the UI thread; there loadSystemTray disposes the display
                // bound to that thread, creates a new one and runs its own nested event loop, and
                // false keeps the balloon hidden.
                display.asyncExec(new Runnable()
                {
                    public void run()
                    {
                        logger.debug("systrayItem is enabled  null......");
                        loadSystemTray(false);
                    }
                });
            }
        } catch (Exception e)
        {
            // Failures are logged and otherwise ignored, so the caller gets no signal that the
            // reload was not queued.
            logger.error("error..", e.getMessage());
        }
    }

    /**
     * Loads the SystemTray. This creates the tray items - Tooltip, List of
     * options for Restore, Sync etc. It also starts a timer which refreshes
     * the tray tooltip and menu item states.
     */
    public void loadSystemTray(boolean showtoolTip)
    {
        // Initialize file handler module
        windowsEventsManagement = new WindowsEventsManagement();
        // Start the status timer only while the license is active
        if (SettingHelper.isLicenseActive())
        {
            // Any running timer is cancelled before a new one is made, so a reload never leaves
            // two tasks updating the menu; with no active license no timer runs and menu states
            // are not refreshed.
            if (systrayTimer != null)
            {
                systrayTimer.cancel();
            }

            systrayTimer = new Timer();
            // First run after 500 ms, then every 2000 ms for as long as the timer lives.
            systrayTimer
                    .schedule(new SystrayNotificationTask(), 500, 2 * 1000);
        }

        // SWT does not allow a second Display on a thread that still owns one, so any display
        // bound to this thread is disposed before the new Display below; a failure here is logged
        // and loading continues.
        if (Display.getCurrent() != null
                && !Display.getCurrent().isDisposed())
        {
            try
            {
                Display.getCurrent().dispose();
            } catch (Exception e)
            {
                logger.error("Exception", e);
            }
        }
        // The field is cleared even when it refers to a display already disposed above, so the
        // check below always creates a fresh display.
        if (display != null)
        {
            logger.debug(Thread.currentThread().getName()
                    + " display closed22222.....");
            display = null;
        }

        // Create the display
        if (display == null)
        {
            display = new Display();
            logger.debug(Thread.currentThread().getName()
                    + " display is there2222222.....");
        }

        // Try to set the System Tray if it is supported. If not, then exit
        tray = display.getSystemTray();
        // getSystemTray returns null where the platform has no system tray; the method then
        // returns without an icon or event loop, while a timer started above keeps running.
        if (tray == null)
        {
            return;
        }

        logger.debug("Loading systray");
        // uiVersion and status image creation
        if (SettingHelper.getUiVersion() != 0)
        {
            // Only a nonzero setting replaces the default -1.
            uiVersion = SettingHelper.getUiVersion();
            logger.debug("UI version in systray" + uiVersion);
        }
        // Both images are read from disk on every load; ImageData throws an SWTException when a
        // file cannot be read, and nothing in this method catches it.
        systrayImageData = new ImageData(SyncConstants.SYNCING_IMAGE);
        ImageData systrayLicenseExpiredImageData = new ImageData(
                ZALLAVIA_LICENSE_EXPIRED_IMAGE);

        // Shell used only to put the tooltip
        systrayShell = new Shell(display);
        // Balloon with an information icon, owned by the hidden shell so it can exist without any
        // visible window.
        final ToolTip toolTip = new ToolTip(systrayShell, SWT.BALLOON | SWT.ICON_INFORMATION);

        // Set systatus tray image and tootip image
        boolean disabled =true;
        // disabled is fixed to true, so the whole tray build below always runs.
        if (disabled)
        {
            // An active license selects the syncing icon and the balloon labels from
            // PropertyHelper; otherwise the expired icon and a fixed expired message are used, and
            // the license-dependent items below are created disabled.
            if (SettingHelper.isLicenseActive())
            {
                systrayImage = new Image(display,
                        systrayImageData.scaledTo(24, 24));
                
                toolTip.setText(PropertyHelper.SYSTRAY_BALLOONTIP_LABEL);
                toolTip.setMessage(PropertyHelper.SYSTRAY_BALLOONTIP_BELOW_LABEL);
            } else
            {
                systrayImage = new Image(display,
                        systrayLicenseExpiredImageData.scaledTo(24, 24));
                
                toolTip.setText("Server License Expired");
                toolTip.setMessage("Server License Expired");
            }

            // Create the tray item 
            logger.debug("Before loading systray icon>>>>>");
            // The icon is created only after the image and labels are ready, so it never appears
            // without them.
            systrayItem = new TrayItem(tray, SWT.NONE);
            systrayItem.setToolTipText(PropertyHelper.SYSTRAY_TOOLTIP_LABEL);
            systrayItem.setImage(systrayImage);
            logger.debug("After loading systray icon>>>>>");
            // Double-clicking the tray icon opens the Zallavia folder
            if (SettingHelper.getSyncLicenced().equals("true")){
                // The double-click handler starts a worker thread so launching the folder never
                // blocks the event loop; it does nothing while
                // NotificationHelper.isUpdateDialogueOpened is set, and the path is the sync
                // folder, the platform separator and a fixed folder name.
                Listener listener = new Listener()
                {
                    public void handleEvent(Event event)
                    {
                        Runnable runnable = () -> {
                            if (!NotificationHelper.isUpdateDialogueOpened)
                            {
                                logger.debug("Zallavia folder clicked is selected.");
                                Program.launch(SettingHelper.getZallaviaSyncFolder()
                                        + StringLiterals.FILE_SEPARATOR
                                        + "ZallaVia");
                            }
                        };
                        new Thread((runnable)).start();
                    }
                };
                // Registered for SWT.DefaultSelection, the event a tray icon receives on a double
                // click, rather than SWT.Selection, which is a single click.
                systrayItem.addListener(SWT.DefaultSelection,listener);
            }
            
            // Attach the balloon tooltip unless notifications are blocked
            if (!isCommonFeatureEnabled(
                    SettingHelper.isBackuptoolTipNotificationBlocked(),
                    SettingHelper.isSynctoolTipNotificationBlocked()))
            {
                // isCommonFeatureEnabled receives the two blocked flags here, so the balloon is
                // attached unless notifications are blocked for the licensed products; with both
                // licensed it is skipped only when both blocked flags are true.
                systrayItem.setToolTip(toolTip);
                toolTip.setAutoHide(true);
                // setTooltip shows the balloon at once only when showtoolTip is true;
                // relaunchSystemTray passes false, so reloads stay silent.
                setTooltip(toolTip, showtoolTip);
            }

            // Create the top menu
            menu = new Menu(systrayShell, SWT.POP_UP);

            // Create the level 1 sub menu
            if (SettingHelper.getSyncLicenced().equalsIgnoreCase("true")
                    && SettingHelper.getBackupLicenced()
                            .equalsIgnoreCase("true"))
            {
                // case when both the lisence are enabled level 1 menu should be
                // shown
                MenuItem syncMenuItem = new MenuItem(menu, SWT.CASCADE);
                // The ampersand marks the following letter as the keyboard mnemonic of the
                // cascade.
                syncMenuItem.setText("&Sync and Share");
                subMenuForSync = new Menu(menu);
                syncMenuItem.setMenu(subMenuForSync);
                MenuItem backupMenuItem = new MenuItem(menu, SWT.CASCADE);
                backupMenuItem.setText("&Backup");
                subMenuForBackup = new Menu(menu);
                backupMenuItem.setMenu(subMenuForBackup);
                
                // With both products licensed, isCommonFeatureEnabled is true only when both
                // support flags are true; the Support Request item later uses the same check, so
                // subMenuForSupport is set whenever that item is built.
                if (isCommonFeatureEnabled(
                        SettingHelper.isSupportBackupInterfaceEnabled(),
                        SettingHelper.isSupportSyncInterfaceEnabled())){
                    MenuItem supportMenuItem = new MenuItem(menu, SWT.CASCADE);
                    supportMenuItem.setText("&Support");
                    subMenuForSupport = new Menu(menu);
                    supportMenuItem.setMenu(subMenuForSupport);
                }
                
            } else
            {
                // With at most one product licensed there are no cascades: support and the
                // licensed product's items go straight into the top menu, and when neither is
                // licensed the backup and sync fields are left alone because every later use is
                // guarded by a license check.
                subMenuForSupport = menu;
                
                if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
                {
                    
                    subMenuForBackup = menu;
                } else if (SettingHelper.getSyncLicenced().equalsIgnoreCase(
                        "true"))
                {
                    subMenuForSync = menu;
                }
            }

            
             //Menu item for opening Zallavia folder or opening SyncNow
             //windows or Backupwindwos

            // Creation of menu items - Open SyncFolder & Sync Now
            if (SettingHelper.getSyncLicenced().equals("true"))
            {
                // Create the Open Zallavia Folder menu item
                if (SettingHelper.isOpenSyncFolderInterfaceEnabled()){
                    // Opens the sync folder on a worker thread using the same path as the
                    // double-click, but without the update-dialog check.
                    MenuItem zallaviaMenuItem = new MenuItem(subMenuForSync,
                                SWT.PUSH);
                        zallaviaMenuItem
                                .setText(PropertyHelper.SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL);
                        Listener listener = new Listener()
                        {
                            public void handleEvent(Event event)
                            {
                                Runnable runnable = () -> {
                                    logger.debug("Clicked to open Zallavia folder.");
                                    Program.launch(SettingHelper.getZallaviaSyncFolder()
                                                + StringLiterals.FILE_SEPARATOR
                                                + "ZallaVia");
                                };
                                new Thread((runnable)).start();
                            }
                        };
                        zallaviaMenuItem.addListener(SWT.Selection, listener);
                }

                // Create the Sync Now menu item
                if (SettingHelper.isSyncNowInterfaceEnabled()){
                    // Created disabled with a License Expired label when the license is inactive;
                    // the timer only runs with an active license, so nothing re-enables it in that
                    // case.
                    systemStartCrawlMenuItem = new MenuItem(subMenuForSync,
                                SWT.PUSH);
                        if (SettingHelper.isLicenseActive())
                        {
                            systemStartCrawlMenuItem.setText("Sync Now");
                        } else
                        {
                            systemStartCrawlMenuItem.setText("License Expired");
                            systemStartCrawlMenuItem.setEnabled(false);
                        }

                        // Runs on the UI thread: starts the manual sync, then disables the item
                        // and labels it Currently Syncing... until the timer sees main status 100
                        // again and restores Sync Now.
                        Listener listener = event -> {
                            ManualSyncHelper.startManualSync();
                            // Disable the menu item and change the label until
                            // the crawl is done
                            systemStartCrawlMenuItem.setEnabled(false);
                            systemStartCrawlMenuItem.setText("");
                            systemStartCrawlMenuItem
                                    .setText("Currently Syncing...");
                            UIHelper.displaySyncingGif();
                        };
                        systemStartCrawlMenuItem.addListener(SWT.Selection,
                                listener);
                }
            }

            // Create the My Backup Files menu item
            if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
            {
                // Create the menu item only when enabled in Policy
                if (SettingHelper.isBackupFilesInterfaceEnabled()){
                    // My Backup Files, My Files and Search share one pattern: the listener starts
                    // a worker thread that fetches a proxy token, builds a portal URL and passes
                    // it to Program.launch, which hands an https address to the default browser.
                    MenuItem portalMenuItem = new MenuItem(
                                subMenuForBackup, SWT.PUSH);
                        portalMenuItem.setText("My Backup Files");
                        Listener listener = event -> {
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    logger.debug("Launch Portal Now");
                                    String authToken = null;
                                    try
                                    {
                                        // Must run before launchPortal because it also refreshes
                                        // the static iP, port and userName the URL is built from;
                                        // any failure is logged at debug level and no browser
                                        // opens.
                                        authToken = getUserAuthenticationToken();
                                        launchPortal(authToken);
                                    } catch (Exception e)
                                    {
                                        logger.debug(EXCEPTION, e);
                                    }
                                }
    
                                private void launchPortal(String proxyToken)
                                {
                                    String url;
                                    cloudName = SettingHelper.getCloudName();
    
                                    // A null port means the default https port, so the host part
                                    // is the address alone.
                                    if (port != null)
                                    {
                                        url = HTTPS_PROTOCOL + iP + ":" + port
                                                + PORTAL_URL_CLOUD_NAME + cloudName
                                                + "&u=" + userName + "&t="
                                                + proxyToken + PORTAL_URL
                                                +"mydevices"
                                                + PORTAL_URL_PARAM;
                                    } else
                                    {
                                        url = HTTPS_PROTOCOL + iP
                                                + PORTAL_URL_CLOUD_NAME + cloudName
                                                + "&u=" + userName + "&t="
                                                + proxyToken + PORTAL_URL
                                                + "mydevices"
                                                + PORTAL_URL_PARAM;
                                    }
                                    Program.launch(url);
                                }
                            }).start();
                        };
                        portalMenuItem.addListener(SWT.Selection, listener);
                }

            }

            // Create the restore menu item
            if ((SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) && SettingHelper.isRestoreInterfaceEnabled()){
                
                    // Restore runs on the UI thread and goes through loadRestoreUI, so when
                    // another window holds the UI lock it only logs and opens nothing.
                    restoreMenuItem = new MenuItem(subMenuForBackup,
                                SWT.PUSH);
                        restoreMenuItem.setText("Restore");
                        Listener listener = event -> {
                            logger.debug("Launch Restore window now.....");
                            loadRestoreUI();
                        };
                        restoreMenuItem.addListener(SWT.Selection, listener);
                
            }

            // Create the Sync Files menu item
            if (SettingHelper.getSyncLicenced().equalsIgnoreCase("true"))
            {
                // Create the menu item only when enabled in Policy
                if (SettingHelper.isSyncFilesInterfaceEnabled()){

                    // Same flow as My Backup Files, with files as the portal target.
                    MenuItem syncFilesMenuItem = new MenuItem(subMenuForSync,
                            SWT.PUSH);
                    syncFilesMenuItem.setText("My Files");
                    Listener listener = event -> {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                logger.debug("Launch My files Now");
                                String authToken = null;
                                try
                                {
                                    // Refreshes the shared connection fields before launchPortal
                                    // reads them.
                                    authToken = getUserAuthenticationToken();
                                    launchPortal(authToken);
                                } catch (Exception e)
                                {
                                    logger.debug(EXCEPTION, e);
                                }
                            }

                            private void launchPortal(String proxyToken)
                            {
                                String url;
                                cloudName = SettingHelper.getCloudName();

                                if (port != null)
                                {
                                    url = HTTPS_PROTOCOL + iP + ":" + port
                                            + PORTAL_URL_CLOUD_NAME + cloudName
                                            + "&u=" + userName + "&t="
                                            + proxyToken + PORTAL_URL + FILE
                                            + PORTAL_URL_PARAM;
                                } else
                                {
                                    // The literal is the same text as PORTAL_URL_PARAM, so both
                                    // branches end the URL identically.
                                    url = HTTPS_PROTOCOL + iP
                                            + PORTAL_URL_CLOUD_NAME + cloudName
                                            + "&u=" + userName + "&t="
                                            + proxyToken + PORTAL_URL + FILE
                                            + "&param=";
                                }

                                Program.launch(url);
                            }
                        }).start();
                    };

                    syncFilesMenuItem.addListener(SWT.Selection, listener);
                }

            }

            // separator before backup settings / refresh policy
            if (SettingHelper.getBackupLicenced().contentEquals("true")
                            && (SettingHelper.isBackupSettingsInterfaceEnabled() || SettingHelper
                                    .isRefreshBackupPolicyInterfaceEnabled()))
            {
                // Create the separator
                new MenuItem(subMenuForBackup, SWT.SEPARATOR);
            }
           

            // Backup Settings adds the product version and the encoded device name to the portal
            // URL, and the branch without a port also adds the device UUID.
            if (SettingHelper.getBackupLicenced().contentEquals("true")
                    && SettingHelper.isBackupSettingsInterfaceEnabled())
            {
                // Create the Backup Settings menu item
                MenuItem newSettingsMenuItem = new MenuItem(subMenuForBackup,
                        SWT.PUSH);
                newSettingsMenuItem.setText("Backup Settings");
                // The listener body is the thread creation itself, so every click starts one
                // worker thread.
                Listener listener = event -> new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        logger.debug("Launch new settings UI Now");
                        String authToken = null;
                        try
                        {
                            authToken = getUserAuthenticationToken();
                            launchnewSettings(authToken);
                        } catch (Exception e)
                        {
                            logger.debug(EXCEPTION, e);
                        }
                    }

                    private void launchnewSettings(String proxyToken)
                    {
                        String url;
                        cloudName = SettingHelper.getCloudName();
                        String deviceName = null;
                        try
                        {
                            // The static userName is replaced by its encoded form, for example a b
                            // becomes a+b; since each click first calls
                            // getUserAuthenticationToken, which reloads the raw name, this item
                            // never encodes an already encoded name.
                            userName = URLEncoder.encode(userName,
                                    ENCODE_UTF_8);
                            deviceName = URLEncoder.encode(
                                    SettingHelper.getDeviceName(),
                                    ENCODE_UTF_8);
                        } catch (UnsupportedEncodingException e)
                        {
                            logger.error(EXCEPTION, e.getMessage());
                        }
                        // Only the branch without a port adds the device UUID as id; the port
                        // branch goes from v straight to action.
                        if (port != null)
                        {
                            url = HTTPS_PROTOCOL + iP + ":" + port
                                    + PORTAL_URL_CLOUD_NAME + cloudName + "&u="
                                    + userName + "&t=" + proxyToken + PORTAL_URL
                                    +"mybackup"
                                    + PORTAL_URL_PARAM + "&v="
                                    + VersionHelper.getProductVersion()
                                    + "&action=" + deviceName;
                        } else
                        {
                            url = HTTPS_PROTOCOL + iP + PORTAL_URL_CLOUD_NAME
                                    + cloudName + "&u=" + userName + "&t="
                                    + proxyToken + PORTAL_URL + "mybackup"
                                    + PORTAL_URL_PARAM + "&v="
                                    + VersionHelper.getProductVersion() + "&id="
                                    + SettingHelper.getDeviceUUId() + "&action="
                                    + deviceName;

                        }

                        Program.launch(url);
                    }
                }).start();

                newSettingsMenuItem.addListener(SWT.Selection, listener);
            }

            // Create the Refresh Policy menu item for backup
            if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
            {

                // The refresh runs on a worker thread; the timer disables this item while
                // NotificationHelper.policyRefreshStarted is set and shows Refreshing Policy only
                // when isChangeTextOfBackupPolicyMenu is true.
                if (SettingHelper.isRefreshBackupPolicyInterfaceEnabled()){
                                    
                        systemPolicyRefreshMenuItem = new MenuItem(subMenuForBackup,
                                    SWT.PUSH);

                            systemPolicyRefreshMenuItem.setText("Refresh Policy");
                            Listener listener = event -> {
                                Runnable runnable = () -> {
                                    // The finished balloon is posted only after refreshPolicyTask
                                    // returns on this thread, so it always follows the refresh.
                                    windowsEventsManagement.refreshPolicyTask();

                                    String toolTipMessage = "Policy Refresh";
                                    String toolTipmessage1 = "Policy update finished";
                                    UIHelper.updateSystrayToolTipNotification(
                                            toolTipMessage, toolTipmessage1);
                                };
                                new Thread((runnable)).start();
                            };

                            systemPolicyRefreshMenuItem.addListener(SWT.Selection,
                                    listener);
                    
                }

            }

            // separator and start backup/pause/stop
            if (SettingHelper.getBackupLicenced().contentEquals("true")
                    && (SettingHelper.isInitiateBackupInterfaceEnabled()
                            || SettingHelper.isPauseBackupInterfaceEnabled()
                            || SettingHelper.isStopBackupInterfaceEnabled()))
            {
                // Create the separator
                new MenuItem(subMenuForBackup, SWT.SEPARATOR);
            }

            // Create the Initiate Backup menu item
            if (SettingHelper.getBackupLicenced().contentEquals("true")
                    && SettingHelper.isInitiateBackupInterfaceEnabled())
            {
                // Created disabled with a License Expired label when the license is inactive.
                systemStartBackupMenuItem = new MenuItem(subMenuForBackup,
                        SWT.PUSH);

                if (SettingHelper.isLicenseActive())
                {
                    systemStartBackupMenuItem.setText("Initiate Backup");
                } else
                {
                    systemStartBackupMenuItem.setText("License Expired");
                    systemStartBackupMenuItem.setEnabled(false);
                }

                Listener listener = event -> {
                    // Starts the backup, then disables the item; the timer keeps it disabled with
                    // Backup in progress while NotificationHelper.backUpStarted is true and
                    // restores Initiate Backup once it is false.
                    ManualSyncHelper.startManualBackup();
                    systemStartBackupMenuItem.setEnabled(false);
                    systemStartBackupMenuItem.setText("");
                    systemStartBackupMenuItem.setText("Backup in progress");
                    UIHelper.displaySyncingGif();
                };

                systemStartBackupMenuItem.addListener(SWT.Selection, listener);
            }

            // Create the Pause Backup menu item
            if ((SettingHelper.getBackupLicenced()
                    .equalsIgnoreCase("true"))
                    && SettingHelper.isPauseBackupInterfaceEnabled()) {
                    // Starts disabled; the timer enables it only while a backup runs, the backup
                    // status is not 2 and neither Pause nor Stop has been pressed.
                    pauseBackup = new MenuItem(subMenuForBackup,
                                    SWT.PUSH);
                            pauseBackup.setText("Pause Backup");
                            pauseBackup.setEnabled(false);
                            Listener listener = event -> {
                                // Clicks are ignored unless a backup has started; setting the
                                // pressed flag and disabling Stop keeps the timer from re-enabling
                                // either control until the backup ends.
                                if (NotificationHelper.isBackUpStarted())
                                {
                                    logger.debug("Calling pause backup.");
                                    isPauseBackupPressed = true;
                                    if (stopBackup != null
                                            && !stopBackup.isDisposed())
                                    {
                                        stopBackup.setEnabled(false);
                                    }
                                    pauseBackup.setText("Pausing Backup...");
                                    // Same call as Stop except for the second argument, which Stop
                                    // passes as true.
                                    BlusyncThreadHelper.cancelCurrentBackupProcess(true,
                                            false, false);
                                }
                            };
                            pauseBackup.addListener(SWT.Selection, listener);
                
            }

            // Create the Stop Backup menu item
            if ((SettingHelper.getBackupLicenced()
                    .equalsIgnoreCase("true"))
                    && SettingHelper.isStopBackupInterfaceEnabled()) {
                    // Stop asks for confirmation in a modal box first; its enabled state follows
                    // the same timer rules as Pause.
                    stopBackup = new MenuItem(subMenuForBackup,
                                    SWT.PUSH);
                            stopBackup.setText("Stop Backup");
                            Listener listener2 = event -> {
                                Shell shell = new Shell(display);
                                MessageBox dialog = new MessageBox(shell, SWT.ICON_WARNING
                                        | SWT.YES | SWT.NO);
                                dialog.setText("Stop Backup");
                                dialog.setMessage(
                                        "You have chosen to stop the current backup\nAre you sure?");

                                // open dialog and await user selection
                                int result = dialog.open();
                                // On yes the item is disabled even when no backup is running; the
                                // timer then keeps it disabled and relabels it until the next
                                // backup starts.
                                if (result == SWT.YES)
                                {
                                    stopBackup.setEnabled(false);
                                    if (NotificationHelper.isBackUpStarted())
                                    {
                                        logger.debug("Calling stop backup.");
                                        // While this flag is set, later timer ticks keep both
                                        // Pause and Stop disabled until the backup stops running.
                                        isStopBackupPressed = true;
                                        if (pauseBackup != null
                                                && !pauseBackup.isDisposed())
                                        {
                                            pauseBackup.setEnabled(false);
                                        }
                                        stopBackup.setText("Stopping Backup...");
                                        BlusyncThreadHelper.cancelCurrentBackupProcess(
                                                true, true, false);
                                    }
                                }
                            };
                            stopBackup.addListener(SWT.Selection, listener2);
                
            }

            // Create the Sync Settings menu item
            if (SettingHelper.getSyncLicenced().contentEquals("true")
                            && SettingHelper.isSyncSettingsInterfaceEnabled())
            {
                // Opens the sync settings window through the loader that takes the UI lock first,
                // so it opens nothing while another window holds it.
                MenuItem syncSettingsMenuItem = new MenuItem(subMenuForSync,
                        SWT.PUSH);
                syncSettingsMenuItem.setText("Sync Settings");

                Listener listener = event -> {
                    logger.debug("Settings or Preferences is selected.");
                    loadZallaViaClient();
                };
                syncSettingsMenuItem.addListener(SWT.Selection, listener);
            }

            // Create the handle for the search menuItem
            if (SettingHelper.getSyncLicenced().equals("true") && SettingHelper.isSearchInterfaceEnabled()){
                
                    // Search fetches a token and opens the portal search page; Integer.valueOf
                    // rejects a non-numeric port with NumberFormatException, which the run
                    // method's catch logs at debug level.
                    searchMenuItem = new MenuItem(subMenuForSync,
                                SWT.PUSH);
                        searchMenuItem.setText("Search ");
                        if (!SettingHelper.isLicenseActive())
                        {
                            searchMenuItem.setEnabled(false);
                        }

                        Listener listener = event -> {
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    logger.debug("Launch Search");
                                    String authToken = null;
                                    try
                                    {
                                        authToken = getUserAuthenticationToken();
                                        searchFolder(authToken);
                                    } catch (Exception e)
                                    {
                                        logger.debug(EXCEPTION, e);
                                    }
                                }

                                private void searchFolder(String authToken)
                                        throws UnsupportedEncodingException
                                {
                                    String url;
                                    cloudName = SettingHelper.getCloudName();
                                    if (port != null)
                                    {
                                        url = HTTPS_PROTOCOL + iP + ":"
                                                + Integer.valueOf(port)
                                                + PORTAL_URL_CLOUD_NAME
                                                + cloudName + "&u=" + userName
                                                + "&t=" + authToken + PORTAL_URL
                                                + "search" + PORTAL_URL_PARAM
                                                + URLEncoder.encode(
                                                        "ZallaVia",
                                                        ENCODE_UTF_8);
                                    } else
                                    {
                                        url = HTTPS_PROTOCOL + iP
                                                + PORTAL_URL_CLOUD_NAME
                                                + cloudName + "&u=" + userName
                                                + "&t=" + authToken + PORTAL_URL
                                                + "search" + PORTAL_URL_PARAM
                                                + URLEncoder.encode(
                                                        "ZallaVia",
                                                        ENCODE_UTF_8);
                                    }

                                    Program.launch(url);
                                }
                            }).start();
                        };

                        searchMenuItem.addListener(SWT.Selection, listener);
                
            }
            // Create the Refresh Policy menu item for Sync

            if (SettingHelper.getSyncLicenced().equals("true")){
                
                    // The sync refresh pulls the sync policy, resets the sync timer and then runs
                    // the shared refresh task, in that order on a worker thread, before showing
                    // the finished balloon.
                    if (SettingHelper.isRefreshSyncPolicyInterfaceEnabled()){
                        systemSyncPolicyRefreshMenuItem = new MenuItem(
                                            subMenuForSync, SWT.PUSH);
                                    systemSyncPolicyRefreshMenuItem.setText("Refresh Sync Policy");
                                    Listener lstner = event -> {
                                        Runnable runnable = () -> {
                                            WindowsCheckSyncPolicy.pullSyncPolicy();
                                            BlusyncThreadHelper.resetSyncTimer();
                                            windowsEventsManagement.refreshPolicyTask();
                                            String toolTipMessage = "Policy Refresh";
                                            String toolTipmessage1 = "Policy update finished";
                                            UIHelper.updateSystrayToolTipNotification(
                                                    toolTipMessage, toolTipmessage1);
                                        };
                                        new Thread((runnable)).start();;
                                    };
                                    systemSyncPolicyRefreshMenuItem.addListener(
                                            SWT.Selection, lstner);
                    }
                 
                
            }

            // separator
            
            // for backup case include support also
            if (SettingHelper.getBackupLicenced().contentEquals("true") && SettingHelper.getSyncLicenced().contentEquals("false")){
                  // Backup-only case: subMenuForBackup is the top menu here, so this separator
                  // sits above the Support, Decouple and Check for Update items added to menu
                  // below; each check reduces to the backup flag because sync is not licensed.
                  if (isCommonFeatureEnabled(
                          SettingHelper.isSupportBackupInterfaceEnabled(),
                          SettingHelper.isSupportSyncInterfaceEnabled())
                          || isCommonFeatureEnabled(
                                  SettingHelper.isDecoupleBackupInterfaceEnabled(),
                                  SettingHelper
                                          .isDecoupleSyncInterfaceEnabled())
                          || isCommonFeatureEnabled(
                                  SettingHelper
                                          .isUpdateAgentBackupInterfaceEnabled(),
                                  SettingHelper
                                          .isUpdateAgentSyncInterfaceEnabled()))
                  {
                      // Create the separator
                      new MenuItem(subMenuForBackup, SWT.SEPARATOR);
                  }
            } 


            // Create the Update Agent menuItem
            if (isCommonFeatureEnabled(
                            SettingHelper.isUpdateAgentBackupInterfaceEnabled(),
                            SettingHelper.isUpdateAgentSyncInterfaceEnabled())) {
                    // Always added to the top menu, outside any product submenu.
                    updateAgent = new MenuItem(menu, SWT.PUSH);
                    updateAgent.setText("Check for Update");

                    Listener listener = event -> {
                        // Cleared on every click so that a yes given during an earlier check
                        // cannot start an update now.
                        isUpdateAgent = false;
                        Runnable runnable = () -> {
                            // While this is set, handleUpdateAgent in the timer disables the item
                            // and shows Checking Update; it is cleared at the end of the worker
                            // whichever branch ran.
                            NotificationHelper
                                    .setUpdateagentstarted(true);
                            // Null when the server call fails; null and empty both lead to the No
                            // updates found box.
                            String cloudVersion = getCloudVersion();
                            logger.debug("version from server "
                                    + cloudVersion);
                            boolean isInstalledversionLatest = false;
                            // The installed-latest comparison runs only for a real version string,
                            // never for the UpdateDisabled marker.
                            if (StringUtils.isNotEmpty(cloudVersion))
                            {
                                if (!cloudVersion
                                        .equals("UpdateDisabled"))
                                {
                                    isInstalledversionLatest = UpdateHelper
                                            .isInstalledversionLatest(
                                                    cloudVersion, VersionHelper
                                                            .getProductVersion());
                                }
                            }

                            // Branches in order: no version, same version as installed, updates
                            // disabled by the server, then a different version; each later test
                            // excludes the earlier cases, so exactly one runs.
                            if (StringUtils.isEmpty(cloudVersion))
                            {
                                Display.getDefault()
                                        .asyncExec(new Runnable()
                                        {
                                            public void run()
                                            {
                                                Shell shell = new Shell(
                                                        display);
                                                MessageBox messageBox = new MessageBox(
                                                        shell,
                                                        SWT.OK | SWT.ICON_INFORMATION);
                                                messageBox.setText(
                                                        "Check for Update");
                                                messageBox.setMessage(
                                                        "No updates found!");
                                                messageBox.open();
                                                shell.dispose();
                                            }
                                        });
                            } else if (StringUtils.isNotEmpty(cloudVersion)
                                    && cloudVersion
                                            .equals(VersionHelper
                                                    .getProductVersion()))
                            {
                                Display.getDefault()
                                        .asyncExec(new Runnable()
                                        {
                                            public void run()
                                            {
                                                Shell shell = new Shell(
                                                        display);
                                                MessageBox messageBox = new MessageBox(
                                                        shell,
                                                        SWT.OK | SWT.ICON_INFORMATION);
                                                messageBox.setText(
                                                        "Check for Update");
                                                messageBox.setMessage(
                                                        "Agent is up to date");
                                                messageBox.open();
                                                shell.dispose();
                                            }
                                        });
                            } else if (StringUtils.isNotEmpty(cloudVersion)
                                    && cloudVersion.equals(
                                            "UpdateDisabled"))
                            {
                                Display.getDefault()
                                        .asyncExec(new Runnable()
                                        {
                                            public void run()
                                            {
                                                Shell shell = new Shell(
                                                        display);
                                                MessageBox messageBox = new MessageBox(
                                                        shell,
                                                        SWT.OK | SWT.ICON_INFORMATION);
                                                messageBox.setText(
                                                        "Check for Update");
                                                messageBox.setMessage(
                                                        "Please contact your administrator!");
                                                messageBox.open();
                                            }
                                        });
                            } else if (StringUtils.isNotEmpty(cloudVersion)
                                    && !cloudVersion.equals(
                                            "UpdateDisabled")
                                    && !cloudVersion.equals(VersionHelper
                                            .getProductVersion()))
                            {
                                // For a different version: if the installed build already counts
                                // as newest and rollback is off, only a warning appears; otherwise
                                // the update needs the local service, which checkForService tests.
                                ListnerAdapter listnerAdapter = new ListnerAdapter();
                                if (isInstalledversionLatest
                                        && !UpdateHelper.isRollbackEnabled())
                                {
                                    // syncExec blocks this worker until the user closes the box.
                                    Display.getDefault().syncExec(new Runnable()
                                    {
                                        public void run()
                                        {
                                            Shell shell = new Shell(
                                                    display);
                                            MessageBox messageBox = new MessageBox(
                                                    shell,
                                                    SWT.OK | SWT.ICON_WARNING);
                                            messageBox.setText(
                                                    "Check for Update");
                                            messageBox.setMessage(
                                                    "Already installed latest version");
                                            messageBox.open();
                                            shell.dispose();
                                        }
                                    });
                                } else if (listnerAdapter.checkForService())
                                {
                                    // syncExec rather than asyncExec, so isUpdateAgent already
                                    // holds the user's answer when the check below reads it.
                                    Display.getDefault().syncExec(new Runnable()
                                    {
                                        public void run()
                                        {
                                            Shell shell = new Shell(
                                                    display);
                                            MessageBox messageBox = new MessageBox(
                                                    shell,
                                                    SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                                            messageBox.setText(
                                                    "Check for Update");
                                            messageBox.setMessage(
                                                    "New update found.Do you want to continue?");
                                            int result = messageBox.open();
                                            if (result == SWT.YES)
                                            {
                                                isUpdateAgent = true;
                                            }
                                        }
                                    });

                                    if (isUpdateAgent)
                                    {
                                        // The download and run happen on this worker thread, after
                                        // the dialog has closed.
                                        BluSyncLauncher.UpdateTask
                                                .downloadAndExecuteUpdate(
                                                        listnerAdapter, true);
                                    }
                                } else
                                {
                                    Display.getDefault()
                                            .asyncExec(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    Shell shell = new Shell(
                                                            display);
                                                    MessageBox messageBox = new MessageBox(
                                                            shell,
                                                            SWT.OK | SWT.ICON_WARNING);
                                                    messageBox.setText(
                                                            "Check for Update");
                                                    messageBox.setMessage(
                                                            "Unable to update the agent.\nPlease check the zallavia service is running?");
                                                    messageBox.open();
                                                }
                                            });
                                }

                            }
                            NotificationHelper
                                    .setUpdateagentstarted(false);
                        };
                        new Thread((runnable)).start();
                        ;
                    };
                    updateAgent.addListener(SWT.Selection, listener);

            }

            // Create the SupportLog menu item
            if (isCommonFeatureEnabled(
                            SettingHelper.isSupportBackupInterfaceEnabled(),
                            SettingHelper.isSupportSyncInterfaceEnabled())) {

                    // Support Request runs on the UI thread; the user first chooses whether
                    // end-point logs go with the request.
                    MenuItem supportLogMenuItem = new MenuItem(subMenuForSupport,
                            SWT.PUSH);
                    supportLogMenuItem.setText("Support Request");

                    Listener listener = event -> {
                        Shell shell = new Shell(display);
                        MessageBox supportLogAttachMsgBox = new MessageBox(shell,
                                SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                        supportLogAttachMsgBox.setMessage(
                                "Do you want to add end point logs with request?");
                        supportLogAttachMsgBox.setText("Support request");
                        int response = supportLogAttachMsgBox.open();
                        if (response == SWT.YES)
                        {
                            // check support request
                            if (SupportHelper.isSupportRequestInitiated())
                            {
                                // When a request is already in progress the listener returns here,
                                // skipping both the log upload and the mail.
                                logger.debug(
                                        "Support Request is Initiated: "
                                                + SupportHelper
                                                        .isSupportRequestInitiated());
                                return;
                            }
                            // The returned code decides the feedback: 2 copies the request id to
                            // the clipboard and reports success, 1 reports failure, and any other
                            // value shows no box; the mail opens next in every case.
                            int logsSent = SupportHelper.sendNewSupportLogs(
                                    SettingHelper.getCloudName(),
                                    SettingHelper.getUserName(),
                                    SettingHelper.getDeviceName(), true, false,
                                    false, false, "PULL_AGENTLOGS");
                            if (logsSent == 2)
                            {
                                // Display.getCurrent is valid because the listener runs on the UI
                                // thread; the clipboard is disposed straight after setContents.
                                final Clipboard clipboard = new Clipboard(
                                        Display.getCurrent());
                                final Transfer[] transfers = new Transfer[] {
                                        TextTransfer.getInstance() };
                                clipboard.setContents(
                                        new Object[] {
                                                SupportHelper.getSupportRequestId() },
                                        transfers);
                                clipboard.dispose();

                                final MessageBox messageBox = new MessageBox(
                                        shell, SWT.OK | SWT.ICON_INFORMATION);
                                messageBox.setText(
                                        "Logs have been sent Successfully");
                                messageBox.setMessage(
                                        "Logs have been sent Successfully to our server.\nLog id will be attached in your request mail.");
                                messageBox.open();

                            } else if (logsSent == 1)
                            {
                                final MessageBox messageBox = new MessageBox(
                                        shell, SWT.OK | SWT.ICON_WARNING);
                                messageBox.setMessage(
                                        "Failed to send logs.\nYou can still write to us.");
                                messageBox.setText("Request Failed");
                                messageBox.open();
                            }
                        }
                        // Attach log id
                        logger.debug("Clicked on Help Hyperlink");
                        // Also reached when the user declines logs; the subject then holds
                        // whatever request id is stored, and encode turns a null id into an empty
                        // subject, while an id of 12 34 becomes 12%2034.
                        String mailto = PropertyHelper.HELP_LINK_SEND_MAIL
                                + "?subject="
                                + encode(SupportHelper.getSupportRequestId());
                        Program.launch(mailto);
                        // Cleared after each mail so the next request does not reuse this id.
                        SupportHelper.setSupportRequestId(null);
                    };
                    supportLogMenuItem.addListener(SWT.Selection, listener);
                
            }

            // Decouple Menu Item
            if (isCommonFeatureEnabled(
                    SettingHelper.isDecoupleBackupInterfaceEnabled(),
                    SettingHelper.isDecoupleSyncInterfaceEnabled())) {

                    // Decouple asks for confirmation and proceeds only when the server answers
                    // 200.
                    MenuItem decoupleMenuItem = new MenuItem(menu, SWT.PUSH);
                    decoupleMenuItem.setText("Decouple Device");

                    decoupleMenuItem.addListener(SWT.Selection, new Listener()
                    {
                        public void handleEvent(Event event)
                        {
                            logger.debug("Settings decouple is selected.");
                            Shell shell = new Shell(display);
                            MessageBox dialog = new MessageBox(shell,
                                    SWT.ICON_WARNING | SWT.YES | SWT.NO);
                            dialog.setText("Decouple Device");
                            dialog.setMessage(
                                    "This action will de-couple the device from Zallavia server and will trigger a full backup if you choose to re-couple it again later.\nAre you sure you want to proceed?");

                            // open dialog and await user selection
                            int result = dialog.open();
                            if (result == SWT.YES)
                            {
                                logger.debug("Clicked on Decouple button");
                                int response;

                                // sendDecoupleRequest returns 0 when the request throws, which
                                // falls through to the Cannot Decouple box.
                                response = sendDecoupleRequest();

                                logger.debug("respo   " + response);
                                logger.debug(String
                                        .valueOf(NotificationHelper.isBackUpStarted()));
                                if (response == 200)
                                {
                                    logger.debug(
                                            "respo ....  " + response);
                                    logger.debug(String.valueOf(
                                            NotificationHelper
                                                    .isBackUpStarted()));
                                    // A running backup is recorded with fail code 913 and STOPPED
                                    // statistics before the device is decoupled; the Exit action
                                    // records 911 instead.
                                    if (NotificationHelper
                                            .isBackUpStarted())
                                    {
                                        
                                        PolicyManagementServerHelper
                                                .updateFailCodeToActivityHistory(
                                                        913);
                                        PolicyManagementServerHelper
                                                .sendCurrentStatisticsToServerBeforeExit(
                                                        "STOPPED",
                                                        false);
                                    }
                                    
                                    // disconnect webdav
                                    WindowsSettingsHelper
                                            .dsconnectWebDAVasNetworkDrive();
                                    // refresh zallavia folder
                                    DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
                                    // After the network drive is disconnected, the folder view is
                                    // refreshed and then the launcher switches accounts.
                                    directoryRefreshHelper
                                            .refreshDirectory();

                                    BluSyncLauncher.changeAccount();

                                } else
                                {
                                    MessageBox msg = new MessageBox(shell,
                                            SWT.OK | SWT.ICON_INFORMATION);
                                    msg.setText("Cannot Decouple");
                                    msg.setMessage(
                                            "Could not connect to server. User will not be decoupled from the device.");
                                    msg.open();
                                }
                            }
                            // The temporary shell is disposed on every path, whether the user
                            // answered yes or no.
                            shell.dispose();
                        }

                        // Builds a BackupAdapter for the current cloud and keystore and asks it
                        // for the decouple response with the address, device UUID and stored
                        // token; any exception is logged and 0 returned.
                        private int sendDecoupleRequest()
                        {
                            BackupAdapter backupAdapter = new BackupAdapter(
                                    SettingHelper.getCloudName(),
                                    SettingHelper.getKeystorePath());
                            int response = 0;
                            try
                            {

                                response = backupAdapter.getDecoupleResponse(
                                        SettingHelper
                                                .getCurrentCloudIpAddress(),
                                        SettingHelper.getDeviceUUId(),
                                        SettingHelper.readTokenFromFile());
                            } catch (Exception e)
                            {
                                logger.trace("" + e);
                                logger.error(EXCEPTION + e.getMessage());
                            }

                            return response;
                        }
                    });
                
            }

            // separator , about and exit
            if (SettingHelper.getBackupLicenced().contentEquals("true")
                            && isCommonFeatureEnabled(
                                    SettingHelper
                                            .isAboutBackupInterfaceEnabled(),
                                    SettingHelper
                                            .isAboutSyncInterfaceEnabled()))
            {
                // Create the separator
                new MenuItem(subMenuForBackup, SWT.SEPARATOR);
            }

            // Create the about ZallaVia client Menu item
            if (isCommonFeatureEnabled(
                            SettingHelper.isAboutBackupInterfaceEnabled(),
                            SettingHelper.isAboutSyncInterfaceEnabled())) {
                    // About goes through the same locked-window path as Sync Settings.
                    MenuItem SettingsMenuItem = new MenuItem(menu, SWT.PUSH);
                    SettingsMenuItem.setText("About");

                    Listener listener = event -> {
                        logger.debug("about page  is selected.");
                        loadZallaViaAbout();
                    };
                    SettingsMenuItem.addListener(SWT.Selection, listener);

            }

            // separator before exit
             if (SettingHelper.getBackupLicenced().contentEquals("true") && SettingHelper.getSyncLicenced().contentEquals("false")){
                // Backup-only case: a separator before Exit, which goes into the shared top menu.
                if (isCommonFeatureEnabled(
                        SettingHelper.isExitBackupInterfaceEnabled(),
                        SettingHelper.isExitSyncInterfaceEnabled()))     
                {
                    // Create the separator
                    new MenuItem(subMenuForBackup, SWT.SEPARATOR);
                }
             } 

            

            // exit Menu
            if (isCommonFeatureEnabled(
                            SettingHelper.isExitBackupInterfaceEnabled(),
                            SettingHelper.isExitSyncInterfaceEnabled())) {
                    // Create the Exit menu
                    MenuItem systemTrayExit = new MenuItem(menu, SWT.PUSH);
                    // Exit runs the shutdown steps below on the UI thread, ending with
                    // System.exit.
                    systemTrayExit.setText("Exit");

                    Listener listener2 = event -> {
                        // Ask for the agent password when the policy requires it
                        boolean existAgent = exitAgent();

                        // exitAgent returns false when the password dialog is cancelled or a wrong
                        // password is entered; the agent then keeps running and none of the steps
                        // below happen.
                        if (existAgent)
                        {

                            if (NotificationHelper
                                    .isBackUpStarted())
                            {
                                
                                // A running backup is recorded with fail code 911 and STOPPED
                                // statistics before the process ends.
                                PolicyManagementServerHelper
                                        .updateFailCodeToActivityHistory(911);
                                PolicyManagementServerHelper
                                        .sendCurrentStatisticsToServerBeforeExit(
                                                "STOPPED", false);

                            }

                            // With a restore window, a running restore is flushed through it and
                            // its display timer stopped; without one, RestoreManager flushes a
                            // running restore itself.
                            if (restoreInstance != null)
                            {
                                if (NotificationHelper.restoreStarted)
                                {
                                    restoreInstance
                                            .restoreBatchUpdateBeforeExit();
                                }
                                restoreInstance.cancelRestoreDisplayTimer();
                            } else if ((restoreInstance == null)
                                    && NotificationHelper.restoreStarted)
                            {
                                RestoreManager.restoreBatchUpdateBeforeExit();
                            }

                            // Stop timer and release the UI lock
                            stopTimer();
                            // Order matters: the timer is stopped first so no task posts to a
                            // display about to go, then the UI lock is released and the open
                            // window closed before the tray widgets and display are disposed.
                            unlockFileUI();
                            if (instance != null)
                            {
                                instance.close(true);
                                instance = null;
                            }

                            // Disposing the display disposes every shell on it, including
                            // systrayShell.
                            systrayItem.dispose();
                            systrayShell.getDisplay().dispose();
                            systrayShell.dispose();
                            // The crawl row is written after the UI is gone but before the process
                            // exits.
                            checkCrawlStatusAndUpdateTable();

                            // Destroys the external process SettingHelper keeps, when one exists.
                            if (SettingHelper.process != null)
                            {
                                SettingHelper.process.destroy();
                            }
                            SettingHelper.deleteZallaViaFolderPathTempFile();
                            SettingHelper.deleteUserValidityFilePath();
                            SettingHelper.deleteNotSyncedFile();
                           
                            DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
                            directoryRefreshHelper.refreshDirectory();
                            // System.exit runs the registered shutdown hook, whose unlockFileUI
                            // finds the fields already cleared.
                            System.exit(0);
                        }
                    };

                    systemTrayExit.addListener(SWT.Selection, listener2);
                
            }

            // Show the tray menu on menu detection (right-click)
            Listener lstnr = event -> {
                // Runs on right-click menu detection and shows the popup; uiVersion is refreshed
                // whenever the setting differs from -1.
                logger.debug("System Tray - Menu Detection Listener");
                menu.setVisible(true);
                if (SettingHelper.getUiVersion() != -1)
                {
                    uiVersion = SettingHelper.getUiVersion();
                }

            };
            // adding the listener
            systrayItem.addListener(SWT.MenuDetect, lstnr);
            // Hands this object and the display to UIHelper, which other code uses to update the
            // tray.
            UIHelper.setSystemTrayUI(this, display);

            // The event loop blocks the calling thread until the hidden shell is disposed or
            // forcestop is false; readAndDispatch returns false when no event is waiting, and
            // sleep then parks the thread until the next event or wake.
            while (systrayShell != null && !systrayShell.isDisposed()
                    && forcestop == true)
            {
                if (!display.isDisposed())
                {
                    if (!display.readAndDispatch())
                    {
                        // if not dispatching SWT events, put the thread to
                        // sleep
                        display.sleep();
                    }
                }
            }

            // After the loop the timer is stopped, resources are disposed child before parent, and
            // the fields are nulled so relaunchSystemTray sees no loaded tray.
            stopTimer();
            logger.debug("Clean Exit Dispose All Objects");
            // Dispose SWT resources
            if (systrayImage != null && !systrayImage.isDisposed())
            {
                systrayImage.dispose();
            }
            if (systrayItem != null && !systrayItem.isDisposed())
            {
                systrayItem.dispose();
            }
            if (systrayShell != null && !systrayShell.isDisposed())
            {
                systrayShell.dispose();
            }
            if (display != null && !display.isDisposed())
            {
                display.dispose();
            }
            systrayItem = null;
            systrayImage = null;
            display = null;
            systrayShell = null;

        }

    }

    /**
     * Decides whether the agent may exit: it reads the first backup policy row and, when
     * switchAgentPassword is set and a stored password exists, asks for that password in a modal
     * dialog on the UI thread. With no policy row, the switch off or an empty password it returns
     * true; cancel or closing the dialog leaves it false.
     */
    private boolean exitAgent()
    {

        // Shared fields are reset so the outcome of an earlier attempt cannot carry into this one.
        result = false;
        password = null;
        logger.debug("Exiting Client Application");

        BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
                SettingHelper.getBackUpDbUrl());
        List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl
                .getBackupPolicyDetails();
        BackupPolicyTO currentPolicy = null;

        // Only the first policy row is used, even when the DAO returns several.
        if (currentDetails != null && !currentDetails.isEmpty())
        {
            currentPolicy = currentDetails.get(0);
            if (currentPolicy.getAgentPassword() != null)
            {
                password = currentPolicy.getAgentPassword();

            }

        }
        logger.debug("111");
        // With the switch on but an empty stored password, the exit is allowed without a prompt.
        if (currentPolicy != null && currentPolicy.isSwitchAgentPassword())
        {
            if (!StringUtils.isEmpty(password))
            {
                password = decodeBase64UTFString(password);
                // The Exit listener already runs on the UI thread, where syncExec runs the
                // runnable at once; the nested loop inside makes the call return only after the
                // dialog shell is disposed.
                Display.getDefault().syncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        logger.debug("2222");
                        Shell shell = new Shell(display);
                        shell.setLayout(new GridLayout());
                        shell.setText("Password");
                        shell.setLayoutData(new GridData());
                        // A separate image made from the tray image data, because this dialog
                        // disposes its own copy once it closes.
                        final Image shellImage = new Image(display,
                                systrayImageData.scaledTo(24, 24));

                        shell.setImage(shellImage);

                        // Layout: a bordered one-column body holding a two-column label and text
                        // row and a four-column button row.
                        Composite shellComposite = new Composite(shell,
                                SWT.BORDER);
                        GridLayout shellGroupGridLayout = new GridLayout();
                        shellGroupGridLayout.numColumns = 1;
                        shellGroupGridLayout.makeColumnsEqualWidth = false;
                        shellGroupGridLayout.verticalSpacing = 5;
                        shellComposite.setLayout(shellGroupGridLayout);

                        shellComposite.setLayoutData(
                                new GridData(GridData.FILL_HORIZONTAL));

                        Composite textComposite = new Composite(
                                shellComposite, SWT.CENTER);
                        GridLayout textGroupGridLayout = new GridLayout();
                        textGroupGridLayout.numColumns = 2;
                        textGroupGridLayout.makeColumnsEqualWidth = false;
                        textGroupGridLayout.verticalSpacing = 5;
                        textComposite.setLayout(textGroupGridLayout);

                        textComposite.setLayoutData(
                                new GridData(GridData.FILL_HORIZONTAL));

                        Label lbel = new Label(textComposite,
                                SWT.BORDER);
                        lbel.setText("Enter Password");

                        lbel.setLayoutData(
                                new GridData(GridData.FILL_HORIZONTAL));

                        final Text pswd = new Text(textComposite,
                                SWT.BORDER);
                        pswd.setEchoChar('*');

                        pswd.setLayoutData(
                                new GridData(GridData.FILL_HORIZONTAL));

                        Composite buttonComposite = new Composite(
                                shellComposite, SWT.CENTER);
                        GridLayout groupGridLayout = new GridLayout();
                        groupGridLayout.numColumns = 4;
                        groupGridLayout.makeColumnsEqualWidth = false;
                        groupGridLayout.marginTop = 30;
                        groupGridLayout.verticalSpacing = 8;
                        buttonComposite.setLayout(groupGridLayout);
                        buttonComposite.setLayoutData(
                                new GridData(GridData.FILL_HORIZONTAL));

                        // GridLayout keeps cells for invisible controls unless GridData.exclude is
                        // set, so the two hidden buttons still take columns one and three, placing
                        // Ok in the second and Cancel in the fourth.
                        final Button ok1 = new Button(buttonComposite,
                                SWT.PUSH);
                        ok1.setText("Okkkkkkkkkk");
                        ok1.setVisible(false);
                        final Button ok = new Button(buttonComposite,
                                SWT.PUSH);
                        ok.setText("Ok");
                        final Button ok11 = new Button(buttonComposite,
                                SWT.PUSH);
                        ok11.setText("Ok");
                        ok11.setVisible(false);
                        ok.addSelectionListener(new SelectionAdapter()
                        {
                            public void widgetSelected(SelectionEvent event)
                            {
                                logger.debug("danaaaa....");
                                // The trimmed input must match the decoded password exactly; a
                                // match sets result true, a mismatch shows a box and sets false,
                                // and both close the dialog, so each Exit click allows one
                                // attempt.
                                String pswd1 = pswd.getText().trim();
                                if (pswd1.contentEquals(password))
                                {
                                    logger.debug("danaaaa....");
                                    result = true;
                                    shell.close();

                                } else
                                {
                                    MessageBox msg = new MessageBox(shell,
                                            SWT.OK | SWT.ICON_INFORMATION);
                                    msg.setText("Password");
                                    msg.setMessage(
                                            "Password incorrect: Exit prohibited");

                                    msg.open();

                                    result = false;
                                    shell.close();
                                }

                            }

                        });

                        Button cancel = new Button(buttonComposite, SWT.PUSH);
                        cancel.setText("Cancel");
                        cancel.addSelectionListener(new SelectionAdapter()
                        {
                            public void widgetSelected(SelectionEvent event)
                            {
                                // Cancel closes without touching result, which exitAgent set to
                                // false before the dialog opened.
                                shell.close();
                            }

                        });

                        shell.setSize(250, 180);
                        shell.open();

                        // Nested event loop that keeps the dialog modal for this call; it ends
                        // when a button or the window frame closes the shell.
                        while (!shell.isDisposed())
                        {
                            if (!display.readAndDispatch())
                            { // if not dispatching SWT events, put the thread
                              // to
                              // sleep
                                display.sleep();
                            }
                        }
                        // The copied icon is released once the dialog is gone.
                        shellImage.dispose();

                    }
                });

            } else
            {
                result = true;
            }

        } else
        {
            result = true;

        }

        logger.debug("result...." + result);

        return result;
    }

    /**
     * Decodes a Base64 string to UTF-8 text with Commons Codec, for example YWJj to abc; on an
     * encoding error it prints the exception and returns the input unchanged.
     */
    static String decodeBase64UTFString(String encodedString)
    {
        String decodedString = encodedString;
        try
        {
            decodedString = new String(Base64.decodeBase64(encodedString),
                    "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            System.out.println("UnsupportedEncodingException" + e);
        }
        return decodedString;
    }

    /**
     * Shows or hides the balloon at once; loadSystemTray passes its showtoolTip flag, which is
     * false on reloads.
     */
    private void setTooltip(final ToolTip toolTip, Boolean showtooltip)
    {

        toolTip.setVisible(showtooltip);

    }

    /**
     * Asks the update service for the server's version string, first without a port; if that gives
     * null, the current address equals the public address and an https port is configured, it
     * retries with that port. Any exception is logged and null returned, which the caller treats
     * as no updates.
     */
    private String getCloudVersion()
    {
        String cloudVersion = null;
        try
        {
            UpdateAdapter adapter = new UpdateAdapter(
                    SettingHelper.getCloudName(),
                    SettingHelper.getKeystorePath());
            cloudVersion = adapter.checkCloudForVersion(
                    SettingHelper.getCurrentCloudIpAddress(), null,
                    VersionHelper.getProductVersion(), "service");
            logger.debug(
                    "Version from system  " + VersionHelper.getProductVersion());
            if (cloudVersion == null && SettingHelper.getCurrentCloudIpAddress()
                    .equals(SettingHelper.getPublicIpAddress())
                    && SettingHelper.getHttpsPort() != null)
            {
                cloudVersion = adapter.checkCloudForVersion(
                        SettingHelper.getCurrentCloudIpAddress(),
                        Integer.valueOf(SettingHelper.getHttpsPort()),
                        VersionHelper.getProductVersion(), "service");
            }

        } catch (Exception e)
        {
            logger.debug(e.getMessage() + EXCEPTION);
        }
        return cloudVersion;
    }

    /**
     * Records a running crawl as exited in the activity history when the
     * client application is closing.
     */
    protected void checkCrawlStatusAndUpdateTable()
    {
        // Writes an EXITED row only when the main status is 101 and the activity state is 8; the
        // timestamp string is parsed as epoch milliseconds, and the counts and activity id are
        // copied from NotificationHelper.
        if (NotificationHelper.getMainStatus() == 101
                && NotificationHelper.getCurrentActivityState() == 8)
        {

            ActivityHistoryImpl activityHistoryHandle = new ActivityHistoryImpl(
                    SettingHelper.getActivityDBUrl());
            ActivityTO activity = new ActivityTO();

            Date crawlDate = new Date(
                    Long.valueOf(NotificationHelper.getCurrentCrawlTimeStamp()));

            activity.setActivityTimeStamp(crawlDate);
            activity.setActivityName(CrawlLifecycle.EXITED.name());
            activity.setUploadCount(NotificationHelper.getUploadCount());
            activity.setDownloadCount(NotificationHelper.getDowloadCount());
            activity.setActivityID(NotificationHelper.getCurrentActivityId());
            activityHistoryHandle
                    .updateEventToActivityHistoryTable(activity);
        }
    }

    /**
     * Stop the timer being used for refreshing the systray status.
     */
    public synchronized void stopTimer()
    {
        // Synchronized and null-checked, so repeated calls from the Exit action, the end of the
        // event loop and disposeSystrayUIShells cancel the timer once and then do nothing.
        if (systrayTimer != null)
        {
            systrayTimer.cancel();
            systrayTimer = null;
        }
    }

    /**
     * This creates the ConsolidatedView object and gets it displayed on the
     * screen. It creates the ConsolidatedView after acquiting the lock to
     * control the number of such windows.
     */
    public void loadZallaViaClient()
    {
        try
        {
            // Returns silently until the tray has a live display.
            if (display == null || display.isDisposed())
            {
                return;
            }
            // Throws when another window holds the lock, after reopening an existing settings
            // window; the catch below only logs it.
            acquireLockForNewUI();
            createConsolidatedViewInstance();
        } catch (Exception e)
        {
            logger.error("Exception while creating BluSync GUI" + e);
        }
    }

    /**
     * Create the ConsolidatedView instance to display as UI for managing the
     * Sync settings. This is done on the display's own thread calling
     * asycnExec.
     */
    private void createConsolidatedViewInstance()
    {
        // Runs later on the UI thread and reads the static uiFileLock at that time; a failure is
        // logged and the lock taken by the caller stays held.
        Runnable runnable = () -> {
            try
            {
                instance = null;
                instance = new ConsolidatedView(uiFileLock);
                 instance.openShell();
            } catch (Exception e)
            {
                logger.error(
                        "Exception during instantiation of UI" + e);
            }
        };
        // asyncExec lets this be called from any thread, and the window is built after the current
        // event finishes.
        display.asyncExec(runnable);
    }

    /**
     * Displays the restore UI to start the restore process.
     */
    public void loadRestoreUI()
    {
        try
        {
            // Same guard and lock as the settings loader, so a restore window never opens beside
            // another locked window.
            if (display == null || display.isDisposed())
            {
                return;
            }
            acquireLockForNewUI();
            createRestoreBkupInstance();
        } catch (Exception e)
        {
            logger.error("Exception while creating BluSync GUI" + e);
        }
    }

    /**
     * Create the RestoreBackup object and display it.
     */
    private void createRestoreBkupInstance()
    {
        Runnable runnable = () -> {
            try
            {
                restoreInstance = null;
                // The restore window is titled, its restore started and then its shell opened, in
                // that order.
                restoreInstance = new RestoreBackup(uiFileLock);
                restoreInstance.setText("Restore Backup");
                restoreInstance.startRestoreBackup();
                 restoreInstance.openShell();
            } catch (Exception e)
            {
                logger.error(
                        "Exception during instantiation of UI neww" + e);
            }
        };
        display.asyncExec(runnable);
    }

    /**
     * Locks the UI lock file so that only one UI window is open at a time.
     * Throws if the lock is already held.
     * 
     * @throws Exception
     */
    public void acquireLockForNewUI() throws Exception
    {
        // Takes an exclusive lock on the UI lock file so that only one such window is open at a
        // time, throwing when it cannot.
        boolean fileLockSuccess = false;
        // The lock path is read from settings on every call.
        uiFile = new File(SettingHelper.getUiLockUrl());
        // checks whether file exists, if yes delete();
        if (uiFile.exists())
        {
            // An existing lock file is deleted first; File.delete returns false instead of
            // throwing when it cannot delete, and the tryLock below then decides.
            logger.debug("Trying to delete uiFile");
            uiFile.delete();
        }
        // initialises uiFileLock and channel
        RandomAccessFile newRandomAccessFile = new RandomAccessFile(uiFile, "rw");
        // The channel comes from a new read-write file that is created when missing.
        FileChannel newChannel = newRandomAccessFile.getChannel();
        FileLock newLock = null;
        try
        {
            // tryLock returns null when another process holds the lock and throws
            // OverlappingFileLockException when this JVM already holds one, so fileLockSuccess
            // alone is not enough and the check below also requires a non-null lock.
            newLock = newChannel.tryLock();
            logger.debug("Trying to acquire uiFileLock");
            fileLockSuccess = true;
        } catch (java.io.IOException e)
        {
            logger.error(
                    "IOException; UI Already active,cant acquire file Lock."
                            + e);
        } catch (OverlappingFileLockException e)
        {
            logger.error("UI Already active,cant acquire file Lock" + e);
        }
        // Lock Acquired. Make this the UI instance.
        if (fileLockSuccess && newLock != null)
        {
            // On success the new file, channel and lock replace the static fields, and the
            // shutdown hook is registered the first time only.
            randomAccessFile = newRandomAccessFile;
            uiFileChannel = newChannel;
            uiFileLock = newLock;
            if (uiShutdownHook == null)
            {
                uiShutdownHook = new ShutdownHookUI();
                Runtime.getRuntime().addShutdownHook(uiShutdownHook);
            }
        } else
        {
            // couldnt acquire lock. Hence another instance active
            newChannel.close();
            // On failure the channel is closed, an open settings window is brought back with open,
            // and an exception tells the caller to give up.
            if ((instance != null) && (instance.shell != null))
            {
                logger.debug("Trying to maximise");
                instance.shell.open();
            }

            throw new Exception(
                    "Instance already running. Unable to acquire lock. Terminate application.");
        }
    }

    /**
     * Remove the lock on the UI lock file.
     */
    public static synchronized void unlockFileUI()
    {
        // Release lock and close channel
        try
        {
            // Each step catches its own errors, so a failed release still lets the channel close
            // and the file be deleted; the fields are cleared at the end, so later calls only log.
            if (uiFileLock != null)
            { // Release lock held by current UI if available.
                uiFileLock.release();
            }
        } catch (java.io.IOException e)
        {
            logger.error("IOException in uiFileLock" + e);
        }
        logger.debug("Trying to delete the UI File");
        try
        {
            if (uiFileChannel != null)
            {
                uiFileChannel.close(); // Close file channel
            }
        } catch (java.io.IOException e)
        {
            logger.error("IOException in uiFileChannel" + e);
        } catch (Exception e)
        {
            logger.error(EXCEPTION + e);
        }
        // delete uiFile
        if (uiFile != null && uiFile.exists())
        {
            logger.debug("Deleting UI File");
            uiFile.delete();
        }
        uiFile = null;
        uiFileLock = null;
        uiFileChannel = null;
    }

    /**
     * Shutdown hook calls the unlockFileUI() method upon JVM termination
     */
    static class ShutdownHookUI extends Thread
    {
        /**
         * Runs when the JVM shuts down, including after System.exit from the Exit action.
         */
        public void run()
        {
            unlockFileUI();
        }
    }

    /**
     * System will be exiting. Dispose of all shells.
     */
    public synchronized void disposeSystrayUIShells()
    {
        // Stops the timer and closes the settings window, releasing the UI lock only when such a
        // window was open.
        stopTimer();
        // Close UI if open. To Dispose shells and set handles to null.
        if (instance != null)
        {
            instance.close(false);
            // Unlock UI associated with current ZallaViaSync instance
            unlockFileUI();
        }

        try
        {

            // All disposals share one try, so if one throws, for example because menu is null when
            // the tray never loaded, the later ones are skipped and the error logged.
            menu.dispose();
            systrayImage.dispose();
            systrayItem.dispose();
            systrayShell.dispose();
            tray.dispose();
            display.dispose();
        } catch (Exception e)
        {
            logger.error("error in disposing fields.", e);
        }
    }

    /**
     * Timer task that refreshes the tray tooltip and the menu item states.
     */
    class SystrayNotificationTask extends TimerTask
    {
        /**
         * Runs on the timer thread, where widgets may not be touched, so it only posts two
         * runnables to the UI thread; it returns while display is null.
         */
        public void run()
        {

            if (display == null)
            {
                return;
            }
            Runnable runnable = () -> {
                try
                {
                    // Main status 100 with no backup running resets the tooltip to the plain label
                    // and empties the sync part.
                    if ((NotificationHelper.getMainStatus() == 100) && !NotificationHelper.isBackUpStarted() && systrayItem != null && !systrayItem.isDisposed())
                    {
                        systrayItem.setToolTipText(PropertyHelper.SYSTRAY_TOOLTIP_LABEL);
                        syncTooltip = "";
                        backupTooltip = PropertyHelper.SYSTRAY_TOOLTIP_LABEL;
                    }
                    // The sync refresh item is only managed when sync is licensed.
                    if (SettingHelper.getSyncLicenced().equalsIgnoreCase("true"))
                    {
                        handleSyncPolicyRefreshButton();
                    }
                    // Passing the two license flags as feature flags makes this true whenever at
                    // least one product is licensed: with both, both flags are true, and with one
                    // it reduces to that flag; handleUpdateAgent then adds its own backup check.
                    if (isCommonFeatureEnabled(
                            SettingHelper.getBackupLicenced().equalsIgnoreCase("true"),
                            SettingHelper.getSyncLicenced().equalsIgnoreCase("true")))
                    {
                        handleUpdateAgent();
                    }

                    // make restore option disabled if restore started
                    if ((SettingHelper.getBackupLicenced().contentEquals("true")))
                    {
                        // The Restore item follows NotificationHelper.restoreStarted on every
                        // tick: disabled during a restore, enabled otherwise.
                        if (NotificationHelper.restoreStarted)
                        {
                            if (restoreMenuItem != null && !restoreMenuItem.isDisposed())
                            {
                                restoreMenuItem.setEnabled(false);
                            }
                        }
                        else if (!NotificationHelper.restoreStarted)
                        {
                            if (restoreMenuItem != null && !restoreMenuItem.isDisposed())
                            {
                                restoreMenuItem.setEnabled(true);
                            }
                        }
                    }
                    // System / App State is Normal
                    if (NotificationHelper.getMainStatus() == 100)
                    {
                        if ((systrayItem != null) && !systrayItem.isDisposed())
                        {
                            syncTooltip = "";
                        }
                        // Sync Now is re-enabled only when it is currently disabled and sync is
                        // licensed.
                        if (systemStartCrawlMenuItem != null && !systemStartCrawlMenuItem.isDisposed()
                                && !systemStartCrawlMenuItem.getEnabled()
                                && !SettingHelper.getSyncLicenced().contentEquals("false"))
                        {
                            // allow the user to run a crawl
                            systemStartCrawlMenuItem.setEnabled(true);
                            systemStartCrawlMenuItem.setText("");
                            systemStartCrawlMenuItem.setText("Sync Now");
                        }
                    } else
                    {
                        // Dont Display CRAWL Information to User if
                        // crawl aborted
                        if (NotificationHelper
                                .getCurrentActivityState() == 9)
                        {
                            // Activity state 9 returns from this runnable only; the second
                            // runnable posted below still runs.
                            return;
                        }
                        // Example: 3 downloads and 5 uploads give a new line, Sync Download-3
                        // file(s), a new line and Sync Upload-5 file(s), appended after the backup
                        // part.
                        syncTooltip = "\nSync Download-"
                                + NotificationHelper.getDowloadCount()
                                + " file(s)" + "\n" + "Sync Upload-"
                                + NotificationHelper.getUploadCount()
                                + " file(s)";
                        systrayItem
                                .setToolTipText(backupTooltip + syncTooltip);
                        // Also disables Sync Now when a crawl is running that this item did not
                        // start.
                        if ((systemStartCrawlMenuItem != null)
                                && !systemStartCrawlMenuItem.isDisposed()
                                && systemStartCrawlMenuItem.getEnabled())
                        {
                            systemStartCrawlMenuItem.setEnabled(false);
                            systemStartCrawlMenuItem.setText("");
                            systemStartCrawlMenuItem
                                    .setText("Currently Syncing...");
                            UIHelper.displaySyncingGif();
                        }
                    }

                } catch (Exception e)
                {
                    logger.error("Exception during the crawl process ", e);
                }
            };
            display.asyncExec(runnable);

            display.asyncExec(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        // The backup Refresh Policy item is disabled while a refresh runs and
                        // relabelled only when isChangeTextOfBackupPolicyMenu allows; otherwise it
                        // is enabled and relabelled on every tick.
                        if ((SettingHelper.getBackupLicenced()
                                .equalsIgnoreCase("true")))
                        {
                            if (NotificationHelper.policyRefreshStarted)
                            {
                                if (systemPolicyRefreshMenuItem != null && !systemPolicyRefreshMenuItem.isDisposed()
                                        && systemPolicyRefreshMenuItem.getEnabled())
                                {
                                    systemPolicyRefreshMenuItem.setEnabled(false);
                                    if (NotificationHelper.isChangeTextOfBackupPolicyMenu())
                                    {
                                        systemPolicyRefreshMenuItem.setText("");
                                        systemPolicyRefreshMenuItem.setText("Refreshing Policy");
                                    }
                                }
                            }
                            else
                            {
                                if (systemPolicyRefreshMenuItem != null && !systemPolicyRefreshMenuItem.isDisposed())
                                {
                                    systemPolicyRefreshMenuItem.setEnabled(true);
                                    systemPolicyRefreshMenuItem.setText("");
                                    systemPolicyRefreshMenuItem.setText("Refresh Policy");
                                }
                            }

                        }
                        // Without a backup license nothing below runs, including the idle icon
                        // update at the end.
                        if (!SettingHelper.getBackupLicenced().contentEquals("true"))
                        {
                            return;
                        }
                        // While a backup runs: progress goes into the tooltip, the pressed flags
                        // keep the chosen control disabled, Pause follows the backup status, Stop
                        // is enabled and Initiate is disabled; the return skips the idle icon
                        // update.
                        if (NotificationHelper.backUpStarted)
                        {
                            updateBackupProgressTooltip();

                            if (isStopBackupPressed)
                            {
                                stopBackup.setEnabled(false);
                            }
                            if (isPauseBackupPressed)
                            {
                                pauseBackup.setEnabled(false);
                            }
                            if ((pauseBackup != null) && !pauseBackup.isDisposed()
                                    && (!isPauseBackupPressed)
                                    && (!isStopBackupPressed))
                            {
                                if (NotificationHelper
                                        .getBackupStatus() == 2)
                                {
                                    pauseBackup.setEnabled(false);
                                } else
                                {
                                    pauseBackup.setEnabled(true);
                                }
                            }
                            if ((stopBackup != null) && !stopBackup.isDisposed()
                                    && (!isPauseBackupPressed)
                                    && (!isStopBackupPressed))
                            {
                                stopBackup.setEnabled(true);
                            }

                            if (systemStartBackupMenuItem != null
                                    && !systemStartBackupMenuItem.isDisposed()
                                    && systemStartBackupMenuItem.getEnabled())
                            {
                                systemStartBackupMenuItem.setEnabled(false);
                                systemStartBackupMenuItem.setText("");
                                systemStartBackupMenuItem
                                        .setText("Backup in progress");
                                UIHelper.displaySyncingGif();
                            }
                            return;
                        } else
                        {
                            // With no backup running the backup tooltip part resets, the start
                            // item is relabelled, and Pause and Stop are reset with their pressed
                            // flags cleared, ready for the next backup.
                            if (systrayItem != null && !systrayItem.isDisposed())
                            {
                                backupTooltip = PropertyHelper.SYSTRAY_TOOLTIP_LABEL;
                            }
                            
                            if (systemStartBackupMenuItem != null
                                    && !systemStartBackupMenuItem.isDisposed())
                            {
                                systemStartBackupMenuItem.setText("");
                                systemStartBackupMenuItem
                                        .setText("Initiate Backup");
                                // During a restore the start item is disabled only when
                                // NotificationHelper.isSuspendBackup is set, and otherwise keeps
                                // its current enabled state.
                                if (NotificationHelper.restoreStarted)
                                {
                                    if (NotificationHelper.isSuspendBackup)
                                        systemStartBackupMenuItem
                                                .setEnabled(false);
                                } else
                                {
                                    systemStartBackupMenuItem.setEnabled(true);
                                }
                            }

                            if ((pauseBackup != null)
                                    && !pauseBackup.isDisposed())
                            {
                                // make the pause backup disabled, if backup
                                // not started
                                pauseBackup.setText("Pause Backup");
                                pauseBackup.setEnabled(false);
                                isPauseBackupPressed = false;
                            }
                            if ((stopBackup != null)
                                    && !stopBackup.isDisposed())
                            {
                                stopBackup.setText("Stop Backup");
                                stopBackup.setEnabled(false);
                                isStopBackupPressed = false;
                            }

                        }

                        // The idle tray image is restored only when the main status is 100 and no
                        // backup is running.
                        if (NotificationHelper
                                .getMainStatus() == 100)
                        {
                            UIHelper.updateSystrayImageAccordingToStage(
                                    SyncConstants.ZALLAVIA_IMAGE);
                        }
                    } catch (Exception e)
                    {
                        logger.error("Exception during the crawl process " + e);
                    }
                }

                // Status 4 shows counts, for example 12 of 40 files gives the status text,
                // 12/40files and a new line, then chunk details or the chunking status; status 6
                // appends the countdown with (mm:ss), and other statuses show the status text
                // alone.
                private void updateBackupProgressTooltip()
                {
                    if (NotificationHelper
                            .getBackupStatus() != 4)
                    {
                        // Show the countdown timer in the tooltip
                        if (NotificationHelper
                                .getBackupStatus() == 6)
                        {
                            backupTooltip = NotificationHelper
                                    .getCurrentBackupStatus()
                                    + PBCountDownTimer.getCountDownTimer()
                                    + "(mm:ss)";
                        } else
                        {
                            backupTooltip = NotificationHelper
                                    .getCurrentBackupStatus();
                        }
                        systrayItem
                                .setToolTipText(backupTooltip + syncTooltip);
                    } else if (NotificationHelper
                            .getBackupStatus() == 4)
                    {
                        String filesCount = NotificationHelper
                                .getTotalBackupCount()
                                + "/"
                                + NotificationHelper.getNoOfFilesToBeBackedUp();
                        String toolTipText1 = NotificationHelper
                                .getCurrentBackupStatus()
                                + filesCount
                                + "files\n";

                        String toolTipText2;
                        if (!NotificationHelper.getBackupChunkFileDetails()
                                .isEmpty())
                        {
                            toolTipText2 = NotificationHelper
                                    .getBackupChunkFileDetails();
                        } else
                        {
                            toolTipText2 = NotificationHelper
                                    .getBackupFileChunkingStatus();
                        }
                        backupTooltip = "";
                        backupTooltip = toolTipText1 + toolTipText2;
                        systrayItem
                                .setToolTipText(backupTooltip + syncTooltip);
                    }
                }
            });
        }

        /**
         * Disables and relabels only while the item is still enabled, so the text is not rewritten
         * each tick during a refresh; when none runs, it is enabled and relabelled every tick.
         */
        private void handleSyncPolicyRefreshButton()
        {
            if (NotificationHelper.syncPolicyRefreshStarted)
            {
                if ((systemSyncPolicyRefreshMenuItem != null)
                        && !systemSyncPolicyRefreshMenuItem.isDisposed()
                        && systemSyncPolicyRefreshMenuItem.getEnabled())
                {
                    systemSyncPolicyRefreshMenuItem.setEnabled(false);
                    systemSyncPolicyRefreshMenuItem.setText("");
                    systemSyncPolicyRefreshMenuItem.setText(
                            "Refreshing Policy");
                }
            } else
            {
                if ((systemSyncPolicyRefreshMenuItem != null)
                        && !systemSyncPolicyRefreshMenuItem.isDisposed())
                {
                    systemSyncPolicyRefreshMenuItem.setEnabled(true);
                    systemSyncPolicyRefreshMenuItem.setText("");
                    systemSyncPolicyRefreshMenuItem
                            .setText("Refresh Sync Policy");
                }
            }
        }

        /**
         * Same pattern for Check for Update, applied only when backup is licensed.
         */
        private void handleUpdateAgent()
        {
            if ((SettingHelper.getBackupLicenced()
                    .equalsIgnoreCase("true")))
            {
                if (NotificationHelper.isUpdateagentstarted())
                {
                    if ((updateAgent != null) && !updateAgent.isDisposed()
                            && updateAgent.getEnabled())
                    {
                        updateAgent.setEnabled(false);
                        updateAgent.setText("");
                        updateAgent.setText("Checking Update");
                    }
                } else
                {
                    if ((updateAgent != null) && !updateAgent.isDisposed())
                    {
                        updateAgent.setEnabled(true);
                        updateAgent.setText("");
                        updateAgent.setText("Check for Update");
                    }
                }
            }
        }
    }

    /**
     * Encodes text for a mailto query: null becomes empty, URLEncoder turns spaces into plus
     * signs, and those are replaced with %20, so a b&c becomes a%20b%26c; on an encoding error the
     * raw text is returned.
     */
    private static String encode(String strData)
    {
        String data = strData;
        if (data == null)
        {
            data = "";
        }
        try
        {
            return URLEncoder.encode(data, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e)
        {
            logger.trace("" + e);
            logger.debug(
                    "UnsupportedEncodingException:" + e.getMessage());
        }
        return data;
    }

    /**
     * method fetches proxyToken and establishes the connection
     * 
     * @return proxy token
     * @throws UnsupportedEncodingException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchPaddingException
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public String getUserAuthenticationToken() throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException
    {
        // Reads address, port, token, cloud name and user name into the static fields the portal
        // launchers read, then asks a new CloudAdapter for a proxy token.
        iP = SettingHelper.getCurrentCloudIpAddress();
        port = SettingHelper.getCurrentHttpsPort();
        token = SettingHelper.readTokenFromFile();
        cloudName = SettingHelper.getCloudName();
        userName = SettingHelper.getUserName();
        // client instantiated. pass put the serverIp & httpsPort
        cloudAdapter = new CloudAdapter(cloudName,
                SettingHelper.getKeystorePath());

        String proxyToken = null;
        String[] resArray;
        // A null port is passed as null; otherwise Integer.valueOf parses it, and a non-numeric
        // port throws NumberFormatException to the callers' catch blocks.
        if (port == null)
        {
            resArray = cloudAdapter.getAuthenticationToken(iP, null, token,
                    userName);

        } else
        {
            resArray = cloudAdapter.getAuthenticationToken(iP,
                    Integer.valueOf(port),
                    token, userName);

        }

        // Element 0 is the proxy token and element 1 a cloud name saved back into settings; a null
        // result returns null and leaves the cloud name unchanged.
        if (resArray != null)
        {
            proxyToken = resArray[0];
            SettingHelper.setCloudName(resArray[1]);
            cloudName = SettingHelper.getCloudName();
        }
        return proxyToken;
    }

    /**
     * The common features among the the both the window of Backup and Sync will
     * be have the cummulative feature to be present or absent as per flags.
     * 
     * @param backupFeatureEnabled
     * @param syncFeatureEnabled
     * @return interfaceFetureEnabled.
     */
    public boolean isCommonFeatureEnabled(boolean backupFeatureEnabled,
            boolean syncFeatureEnabled)
    {
        // Truth table: both licensed needs both flags; backup only needs the backup flag; sync
        // only needs the sync flag, through isSyncCommonFeatureEnabled; neither licensed gives
        // false. Example: backup licensed, sync not, flags true and false gives true.
        boolean interfaceFetureEnabled = false;
        if ((("true".equalsIgnoreCase(SettingHelper.getBackupLicenced())
                && backupFeatureEnabled)
                && ((("true".equalsIgnoreCase(SettingHelper.getSyncLicenced())
                        && syncFeatureEnabled)
                        || !"true"
                                .equalsIgnoreCase(
                                        SettingHelper.getSyncLicenced()))))
                || isSyncCommonFeatureEnabled(syncFeatureEnabled))
        {
            interfaceFetureEnabled = true;
        }
        return interfaceFetureEnabled;
    }

    /**
     * @param syncFeatureEnabled
     * @return true when only sync is licensed and the feature is enabled
     */
    private boolean isSyncCommonFeatureEnabled(boolean syncFeatureEnabled)
    {
        // Covers the sync-only case that the first half of isCommonFeatureEnabled cannot reach.
        if (!"true".equalsIgnoreCase(SettingHelper.getBackupLicenced())
                && "true".equalsIgnoreCase(SettingHelper.getSyncLicenced())
                && syncFeatureEnabled)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The item accessors return null until loadSystemTray has created the item.
     */
    public MenuItem getSystemStartCrawl()
    {
        return systemStartCrawlMenuItem;
    }

    public MenuItem getSearchMenuItem()
    {
        return searchMenuItem;
    }

    public Shell getSystrayShell()
    {
        return systrayShell;
    }

    /**
     * @param systrayShell the systrayShell to set
     */
    public void setSystrayShell(Shell systrayShell)
    {
        this.systrayShell = systrayShell;
    }

    /**
     * @return the systrayItem
     */
    public TrayItem getSystrayItem()
    {
        return systrayItem;
    }

    /**
     * @param systrayItem the systrayItem to set
     */
    public void setSystrayItem(TrayItem systrayItem)
    {
        this.systrayItem = systrayItem;
    }

    /**
     * This method returns the current UI instance ( consolidatedView ui )
     * 
     * @return the current ConsolidatedView
     */
    public ConsolidatedView getInstance()
    {
        return instance;
    }

    /**
     * These accessors are named after the fields they return.
     */
    public MenuItem systemStartBackupMenuItem()
    {
        return systemStartBackupMenuItem;
    }

    public MenuItem systemPolicyRefreshMenuItem()
    {
        return systemPolicyRefreshMenuItem;
    }

    public MenuItem systemSyncPolicyRefreshMenuItem()
    {
        return systemSyncPolicyRefreshMenuItem;
    }

    /**
     * The About window is a ConsolidatedView stored in instance, so the Exit action and
     * disposeSystrayUIShells close it like the settings window.
     */
    public void loadZallaViaAbout()
    {
        try
        {                            
            if (display == null || display.isDisposed())
            {
                return;
            }
            acquireLockForNewUI();
            createAboutViewInstance();
        } catch (Exception e)
        {
            logger.error("Exception while creating BluSync GUI" + e);
        }
    }

    private void createAboutViewInstance()
    {
        
        Runnable runnable = () -> {
            try
            {
                instance = null;
                instance = new ConsolidatedView(uiFileLock);
                instance.openAboutShell();
            } catch (Exception e)
            {
                logger.error(
                        "Exception during instantiation of UI" + e);
            }
        };
        display.asyncExec(runnable);
    }

    /**
     * restoreInstance stays null until loadRestoreUI has created a restore window, so this must
     * only be called after that.
     */
    public void closeRestoreWindow()
    {
        restoreInstance.closeRestoreWindow();
    }
    
    /**
     * Proxy settings go through the same display guard and UI lock as the other windows.
     */
    public void loadProxySettings()
    {
        try
        {                            
            if (display == null || display.isDisposed())
            {
                return;
            }
            acquireLockForNewUI();
            createProxyViewInstance();
        } catch (Exception e)
        {
            logger.error("Exception while creating BluSync GUI" + e);
        }
    }
    
    private void createProxyViewInstance()
    {

        Runnable runnable = () -> {
            try
            {
                ProxySettinginstance = null;
                // The window is kept in ProxySettinginstance; the Exit action and
                // disposeSystrayUIShells close only instance, not this one.
                ProxySettinginstance = new ProxySettingsView(uiFileLock);
                ProxySettinginstance.openShell();
            } catch (Exception e)
            {
                logger.error(
                        "Exception during instantiation of UI" + e);
            }
        };
        display.asyncExec(runnable);
    }
}
