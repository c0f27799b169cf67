/*
 * Entry point of the desktop agent. It loads settings and logging, then takes a lock file holding
 * the process id so that only one live instance runs. It picks the silent or the interactive start
 * path; either one registers the device when no token, cloud name or sync folder is stored, then
 * starts sync and backup timers according to the licence flags, the update check and the tray UI.
 * When the start path returns, main reports backup status, stops crawl work and exits. State
 * shared across calls sits in static fields: the lock file, the two timers and the tray instance.
 */
package com.zallavia.epa.view;

import com.zallavia.blusync.service.update.SparkleActivator;
import com.zallavia.epa.common.service.alarm.StatisticsCollectorHelper;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.UpdateAdapter;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.MacPolicyRefreshHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.swt.SWT;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BluSyncLauncher {

    /**
     * Assigned only as the last step of startCrawlThreadAndUI; killSystrayUI uses it when the
     * account is changed.
     */
    private static SystemTrayUI systray = null;

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; used as the repeat period of the activity
     * history task.
     */
    private static final int TIMER_DAY_MILLISECONDS = 86400000;
    private static final int TIMER_MINUTE_MILLISECONDS = 60000;
    /**
     * 2 × 60,000 ms; the delay before the activity history task first runs.
     */
    private static final int TIMER_TWO_MINUTE_MILLISECONDS = 120000;

    /**
     * Lock file set by validateOnlyOneInstanceIsRunning; it holds this process's id as decimal
     * text and is deleted by unlockFile at JVM shutdown.
     */
    private static File mainAppFile;
    private static Logger logger = LoggerFactory
            .getLogger(BluSyncLauncher.class);
    /**
     * Each start path creates both timers anew, because stopTimers cancels them and sets them to
     * null, and a cancelled Timer cannot take new tasks.
     */
    private static Timer activityCleanUPTimer = null;
    private static Timer upgradeCheckTimer = null;
    /**
     * Filled from the configured login type in main; "silent", in any letter case, selects the
     * silent start path.
     */
    public static String isSilent = "";
    public static String certName = null;

    // constants
    private static final String EXCEPTION = "Exception";
    /**
     * Used only as a log message label, like EXCEPTION.
     */
    private static final String IO_EXCEPTION = "IOException";
    /**
     * Compared with the licence flag strings; stopTimers and stopCrawlProcess treat any value
     * other than exactly "false" as licensed.
     */
    private static final String FALSE = "false";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private BluSyncLauncher() {

    }

    /**
     * Settings must load first because the log4j file path is built from the settings resource
     * folder, so a failure there returns before logging is configured. Any exception, including
     * the one thrown when another instance holds the lock, ends up in the catch below, which logs
     * it and lets main return without calling System.exit.
     */
    public static void main(String[] args) throws IOException {
        try {
            boolean isSettingsInitialized = MacSettingsHelper
                    .initiateSettings();
            if (!isSettingsInitialized) {
                logger.debug("Error at initiateSettings");
                logger.debug("Error at initiateSettings1");
                return;
            }
            SettingHelper.getZallaviaBlusyncAppDataFolderUrl();

            // Loggers write with their default configuration until this line runs.
            PropertyConfigurator.configure(MacSettingsHelper.baseResourceFolder
                    + "ZallaVia-log4j.properties");

            logger.debug("Error at initiateSettings2");
            // Refuse to start if another instance is already running
            validateOnlyOneInstanceIsRunning();

            logger.error("Application started");
            logger.error("Agent Version:" + SettingHelper.getProductVersion());
            logger.error("SWT version:" + SWT.getVersion());
            logger.info("before starting UI");

            // Silent start needs the login type "silent" and no non-silent marker file.
            // changeAccount creates that marker, so launches after an account change take the
            // interactive path.
            isSilent = PropertyHelper.LOGIN_TYPE;
            certName = PropertyHelper.CERT_FILE_ALIAS;
            Boolean isNonSilentAgent = SettingHelper.isNonSilentFileExist();
            if (StringUtils.isNotEmpty(isSilent) && "silent".equalsIgnoreCase(isSilent)
                    && !isNonSilentAgent) {
                startWiproUI(PropertyHelper.CLOUD_NAME);
            } else {
                startUI();
            }
            logger.info("After starting UI");
            // These steps run only after the start path returns normally; both start paths call
            // System.exit(0) themselves on an exception, which skips them.
            updateBackupStatus();
            stopCrawlProcess();

            logger.debug("Exiting the Application bye..");
            // System.exit runs the shutdown hook registered in addEntryToFile, which removes the
            // lock file.
            System.exit(0);

        } catch (Exception e) {
            logger.error("Error in main()");
            logger.error(EXCEPTION, e);
        }
    }

    /**
     * With no lock file, the file is created and this process's id is written to it; a failed
     * createNewFile means another process created the file first, so startup is refused. With an
     * existing file, the stored id is checked: a live process refuses startup, while a dead,
     * unreadable or missing id (-1) lets this process overwrite the file and continue.
     */
    private static void validateOnlyOneInstanceIsRunning() throws Exception {
        logger.debug(SettingHelper.getMainLockUrl());
        mainAppFile = new File(SettingHelper.getMainLockUrl());
        if (!mainAppFile.exists()) {
            if (mainAppFile.createNewFile()) {
                addEntryToFile();
            } else {
                throw new Exception(
                        "Application Instance failed to create a file lock");
            }
        } else {
            int proceessId = readProcessIdFromFile();
            logger.debug("processId :" + proceessId);

            if (isProcessActive(proceessId)) {
                // process is active
                throw new Exception("Application already started");
            } else {
                // process is not active, hence add an entry to the existing
                // .lock
                // and proceed
                addEntryToFile();
            }
        }
    }

    /**
     * The id is written before the hook is registered, so the lock file is deleted at exit only
     * once it names this process.
     */
    private static void addEntryToFile() {
        writeProcessIdToFile();
        ShutdownHook shutdownHook = new ShutdownHook();
        Runtime.getRuntime().addShutdownHook(shutdownHook);
    }

    /**
     * -1 is the "no id" value from readProcessIdFromFile and counts as not running. Any failure
     * while running ps is only logged and also returns false, so startup goes ahead.
     */
    private static boolean isProcessActive(int proceessId) {
        if (proceessId == -1) {
            return false;
        }

        try {
            // Use sh to run the ps command and get the list of process ids
            String[] command = { "/bin/sh", "-c", "ps ax | awk '{print $1}'" };
            Process p = Runtime.getRuntime().exec(command);

            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));) {
                String line = bufferedReader.readLine();
                while (line != null) {
                    if (line.equals(String.valueOf(proceessId))) {
                        // The reader and the ps process are released before the early return; the
                        // try-with-resources close that follows does nothing more.
                        IOUtils.closeQuietly(bufferedReader);
                        p.destroy();
                        return true;
                    }
                    line = bufferedReader.readLine();
                }
            }

            // Reached only when no line matched, so the process is waited for only in that case.
            p.waitFor();
        } catch (IOException ex) {
            logger.debug(IO_EXCEPTION, ex);
        } catch (Exception e) {
            logger.debug(EXCEPTION, e);
        }
        return false;
    }

    /**
     * Only the first line is parsed. An empty file gives a null line, and Integer.valueOf(null)
     * throws NumberFormatException, so an empty file, text that is not a number or a number with
     * trailing spaces all give -1.
     */
    private static int readProcessIdFromFile() {

        int processId = -1;
        try (FileReader fileReader = new FileReader(mainAppFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);) {
            String line = bufferedReader.readLine();
            logger.debug(line);
            processId = Integer.valueOf(line);
        } catch (IOException | NumberFormatException e) {
            logger.debug(IO_EXCEPTION, e);
        }
        return processId;
    }

    private static void writeProcessIdToFile() {
        // FileWriter truncates the existing lock content, so a stale id from a dead process is
        // replaced and not appended to. A failure is only logged and may leave the file empty,
        // which a later launch reads as -1.
        try (FileWriter fileWriter = new FileWriter(mainAppFile);) {
            Integer processId = getCurrentProcessID();
            fileWriter.write(String.valueOf(processId));
        } catch (Exception e) {
            logger.debug(EXCEPTION, e);
        }
    }

    private static Integer getCurrentProcessID() throws NoSuchFieldException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Math.toIntExact throws ArithmeticException if the process id does not fit in an int.
        return Math.toIntExact(ManagementFactory.getRuntimeMXBean().getPid());
    }

    /**
     * Runs at JVM shutdown, including after System.exit, so that the next launch does not find
     * this process's lock file.
     */
    static class ShutdownHook extends Thread {
        @Override
        public void run() {
            unlockFile();
        }
    }

    /**
     * mainAppFile stays null when the lock was never taken, so nothing is deleted then. The
     * boolean result of delete is not checked.
     */
    public static synchronized void unlockFile() {
        logger.debug("Running during app shutdown");
        try {
            if (mainAppFile != null) {
                mainAppFile.delete();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Change Account with existing user
     */
    public static void changeAccount() {
        // Crawl work and timers are stopped before the database folder is deleted, so no running
        // task is still using those files. Deleting the token then makes startUI show the
        // registration screen again.
        stopCrawlProcess();
        stopAllTimersOperating();
        killSystrayUI();
        deleteAllTablesAndUpdateSettingFile();
        SettingHelper.deleteNotSyncedFile();
        /* Delete the zallavia path store file path */
        SettingHelper.deleteZallaViaFolderPathTempFile();
        SettingHelper.deleteUserValidityFilePath();
        SettingHelper.resetBackupNotifications();
        if (SettingHelper.process != null) {
            SettingHelper.process.destroy();
        }
        try {
            // The non-silent marker keeps later launches off the silent path even when the
            // configured login type is "silent".
            SettingHelper.createNonSilentFile();
        } catch (IOException e) {
            logger.debug("error in crreating non silent file....", e.getMessage());
            e.printStackTrace();
        }
        logger.info("at change account");
        startUI();
    }

    private static void stopAllTimersOperating() {
        stopTimers();
    }

    /**
     * Both timers must exist before startCrawlThreadAndUI, which schedules on
     * activityCleanUPTimer. For a "new" install the token is deleted and the install type is
     * cleared to an empty string, so the reset happens on that launch only and registration is
     * forced. When the token, cloud name and sync folder are all present the device counts as
     * registered; otherwise stale databases are removed, registration runs, and the three values
     * are checked again before crawling starts. An exception logs and exits the JVM.
     */
    public static void startUI() {
        try {

            boolean isSettingsInitialized = MacSettingsHelper
                    .initiateSettings();

            if (!isSettingsInitialized) {
                return;
            }

            activityCleanUPTimer = new Timer();
            upgradeCheckTimer = new Timer();

            logger.info("Loading UI");
            if (PropertyHelper.INSTALL_TYPE.equalsIgnoreCase("new")) {

                logger.debug("Install type is new so deleting the old databases..");
                SettingHelper.deleteTokenFile();
                PropertyHelper.changeConfigProperty("Install-type", "", 1);
            }

            if ((SettingHelper.readTokenFromFile() != null)
                    && (SettingHelper.getCloudName() != null)
                    && (SettingHelper.getZallaviaSyncFolder() != null)) {

                logger.debug("Registration Id is not null");
                logger.debug("cloud anme token"
                        + SettingHelper.getCloudName()
                        + SettingHelper.getZallaviaSyncFolder());

                startCrawlThreadAndUI();

            } else {
                logger.debug("Started Registration");

                deleteOldDatabasesIfPresent();

                RegistrationView regview = new RegistrationView();

                regview.loadRegistrationUI();

                logger.debug("Registration complete");

                if ((SettingHelper.readTokenFromFile() != null)
                        && (SettingHelper.getCloudName() != null)
                        && (SettingHelper.getZallaviaSyncFolder() != null)) {

                    startCrawlThreadAndUI();

                }

            }
            // Clean up timers
            stopTimers();
        } catch (Exception e) {
            logger.error("Exception in start UI: ", e);
            System.exit(0);

        }
    }

    private static void startCrawlThreadAndUI()
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        // The databases are created and their tables altered before anything below reads stored
        // sync or backup times.
        SettingHelper.initiateAndCreateDatabases();
        SettingHelper.alterTables();
        // The IP check runs when the override setting is empty or "false" in any letter case, and
        // a main domain is configured. Afterwards the override is written back as "false", so an
        // override of "true" skips the check for this launch only.
        if (((StringUtils.isEmpty(PropertyHelper.OVERRIDE_IP_SETTINGS)
                || (!StringUtils.isEmpty(PropertyHelper.OVERRIDE_IP_SETTINGS)
                        && PropertyHelper.OVERRIDE_IP_SETTINGS
                                .equalsIgnoreCase(FALSE))))
                && (!StringUtils.isEmpty(PropertyHelper.MAIN_EBMS_DOMAIN))) {
            SettingHelper.checkAndUpdateIpAddress();
        }
        try {
            PropertyHelper
                    .changeConfigProperty("Override-Ip-Settings", FALSE, 1);
        } catch (ConfigurationException e) {
            e.printStackTrace(System.out);
        }
        NotificationHelper
                .setLastSyncTime(SettingHelper.loadLastSuccessfulCrawl());
        SettingHelper
                .setLastSuccessfulBackup(SettingHelper.loadLastSuccessfullBackup());

        updateAgentVersionToServer();
        // Licence combinations: sync and backup both "true" starts backup, policy, statistics and
        // sync timers plus the restore batch. Sync only starts the sync timer. Backup only starts
        // the backup, policy and statistics timers plus the restore batch. Any other pair of
        // values starts no crawl timers.
        if (SettingHelper.isLicenseActive()) {
            if (SettingHelper.getSyncLicenced().contentEquals("true")
                    && SettingHelper.getBackupLicenced().contentEquals("true")) {
                logger.info("Started crawl for sync and backup");
                BlusyncThreadHelper.initiateBackUpTimer();
                logger.info("initiated BackUpTimer");

                if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
                    MacPolicyRefreshHelper.initiateBackupPolicyTimer();
                    StatisticsCollectorHelper.initiateStatisticsTimer();
                }

                BlusyncThreadHelper.initiateSyncTimer();
                logger.info("initiated SyncTimer");
                BlusyncThreadHelper.updateRestoreBatch();

            } else if (SettingHelper.getSyncLicenced().contentEquals("true")
                    && SettingHelper.getBackupLicenced().contentEquals(FALSE)) {
                logger.info("Started crawl only for sync");
                BlusyncThreadHelper.initiateSyncTimer();
            } else if (SettingHelper.getSyncLicenced().contentEquals(FALSE)
                    && SettingHelper.getBackupLicenced().contentEquals("true")) {
                logger.info("Started crawl (backup)");
                BlusyncThreadHelper.initiateBackUpTimer();

                if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
                    MacPolicyRefreshHelper.initiateBackupPolicyTimer();
                    StatisticsCollectorHelper.initiateStatisticsTimer();
                }
                BlusyncThreadHelper.updateRestoreBatch();
            }
        }
        logger.info("Starting Activity Timer");
        // First run two minutes after start, then once every 24 hours, on the timer created by the
        // calling start method.
        activityCleanUPTimer.schedule(new ActivityHistoryTask(),
                TIMER_TWO_MINUTE_MILLISECONDS, TIMER_DAY_MILLISECONDS);

        checkForUpdates();

        logger.info("Load SystemTrayUI");
        systray = SystemTrayUI.getSystemtrayInstance();
        boolean showTooltip = true;
        // The tray UI is loaded last, after the timers and the update check have been started.
        systray.loadSystemTray(showTooltip);
    }

    /**
     * A failure to start the update activator is logged and does not stop startup.
     */
    private static void checkForUpdates() {
        logger.debug("Starting Sparkle update...");
        SparkleActivator activator = new SparkleActivator();
        try {
            activator.start();
        } catch (Exception e) {
            logger.error("Exception while checking for updates: ", e.getMessage());
            logger.error("Exception stacktrace : ", e);
        }
    }

    /**
     * Same flow as startUI, except that registration runs without a screen, using the host name,
     * the OS user name and the given cloud name. A null value is passed in the third argument
     * position.
     */
    public static void startWiproUI(String cloudName) {

        try {
            String deviceName = getDeviceName();
            String userName = System.getProperty("user.name");
            logger.debug("the user name is*********************" + userName + "********************" + deviceName);

            boolean isSettingsInitialized = MacSettingsHelper.initiateSettings();

            if (!isSettingsInitialized) {
                return;
            }

            activityCleanUPTimer = new Timer();
            upgradeCheckTimer = new Timer();

            logger.info("Loading UI");
            if (PropertyHelper.INSTALL_TYPE.equalsIgnoreCase("new")) {

                logger.debug("Install type is new so deleting the old databases..");
                SettingHelper.deleteTokenFile();
                PropertyHelper.changeConfigProperty("Install-type", "", 1);
            }

            if ((SettingHelper.readTokenFromFile() != null) && (SettingHelper.getCloudName() != null)
                    && (SettingHelper.getZallaviaSyncFolder() != null)) {
                logger.debug("Registration Id is not null");
                logger.debug("inside if part");
                startCrawlThreadAndUI();
            } else {
                logger.debug("token stored :" + SettingHelper.readTokenFromFile());
                logger.debug("current cloud name :" + SettingHelper.getCloudName());
                logger.debug("zallavia sync folder :" + SettingHelper.getZallaviaSyncFolder());
                logger.debug("Started Registration");

                deleteOldDatabasesIfPresent();

                RegistrationView regview = new RegistrationView();
                regview.loadSilentRegistration(deviceName, userName, null, cloudName);

                logger.debug("Registration complete");

                if ((SettingHelper.readTokenFromFile() != null) && (SettingHelper.getCloudName() != null)
                        && (SettingHelper.getZallaviaSyncFolder() != null)) {
                    logger.debug("inside else part");
                    startCrawlThreadAndUI();
                }
            }
            stopTimers();

        } catch (Exception e) {
            logger.error("Exception in start UI: ", e);
            System.exit(0);

        }
    }

    /**
     * Returns an empty string when the local host name cannot be resolved; the silent registration
     * still receives that empty value.
     */
    static String getDeviceName() {
        String deviceName = "";
        try {
            deviceName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            logger.trace("" + e);
            logger.error("unknown Exception" + e.getMessage());
        }
        return deviceName;
    }
    
    /**
     * The server call runs on its own thread, so network delays do not hold up startup. Its
     * failures are only logged.
     */
    private static void updateAgentVersionToServer() {
		new Thread(()->{
			try{
				UpdateAdapter updateAdapter=new UpdateAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				updateAdapter.updateAgentVersionToServer(SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getDeviceUUId(), SettingHelper.readTokenFromFile(), SettingHelper.getProductVersion(), "");
			}catch(Exception e){
				logger.error("Exception : "+e.getMessage());
				logger.trace("",e);

			}
		}).start();
	}

    /**
     * Each of the five database files is deleted when it exists. A failed deletion is logged and
     * the loop moves on to the next file.
     */
    private static void deleteOldDatabasesIfPresent() {
        logger.info("deleting Old Databases If Present");
        List<String> databaseToDeleteList = new ArrayList<>();
        databaseToDeleteList.add(SettingHelper.getDownloadTableDBUrl());
        databaseToDeleteList.add(SettingHelper.getActivityDBUrl());
        databaseToDeleteList.add(SettingHelper.getUploadTableDBUrl());
        databaseToDeleteList.add(SettingHelper.getImageTableHistoryDBUrl());
        databaseToDeleteList.add(SettingHelper.getBackUpDbUrl());
        for (String fileToDelete : databaseToDeleteList) {
            try {
                File databaseFile = new File(fileToDelete);
                if (databaseFile.exists()) {
                    FileUtils.forceDelete(databaseFile);
                }
            } catch (IOException e) {
                logger.error("Couldnt delete old databases " + e);
            }
        }
    }

    /**
     * Synchronized so concurrent callers do not cancel and null the timers at the same time.
     * Policy and statistics timers are cancelled unless the licence flag is exactly "false", so an
     * empty or other value also cancels them.
     */
    private synchronized static void stopTimers() {
        logger.info("stop Timers");
        // Cancel cleanUp Timer
        if (activityCleanUPTimer != null) {
            activityCleanUPTimer.cancel();
            activityCleanUPTimer = null;
        }

        if (upgradeCheckTimer != null) {
            upgradeCheckTimer.cancel();
            upgradeCheckTimer = null;
        }
        if (!SettingHelper.getSyncLicenced().contentEquals(FALSE)) {
            MacPolicyRefreshHelper.cancelBSyncPolicyTimer();
        }
        if (!SettingHelper.getBackupLicenced().contentEquals(FALSE)) {
            MacPolicyRefreshHelper.cancelBackupPolicyTimer();
            StatisticsCollectorHelper.cancelStatisticsTimer();
        }

    }

    /**
     * Uses the same "not exactly false" rule as stopTimers. Sync stops its timer and current run;
     * backup cancels the current run, interrupts its parent thread and then cancels its timer.
     */
    private static void stopCrawlProcess() {
        if (!SettingHelper.getSyncLicenced().contentEquals(FALSE)) {
            BlusyncThreadHelper.cancelSyncTimer();
            BlusyncThreadHelper.cancelCurrentSyncProcess();
        }
        if (!SettingHelper.getBackupLicenced().contentEquals(FALSE)) {
            BlusyncThreadHelper.cancelCurrentBackupProcess(false, false, false);
            BlusyncThreadHelper.interruptParentBackupThread();
            BlusyncThreadHelper.cancelBackupTimer();
        }
    }

    private static void updateBackupStatus() {
        // Takes effect only when backup is licensed and a backup was started. It records fail code
        // 911 in activity history and sends a "STOPPED" status before exit.
        if (!SettingHelper.getBackupLicenced().contentEquals(FALSE) && NotificationHelper.isBackUpStarted()) {
            PolicyManagementServerHelper.updateFailCodeToActivityHistory(911);
            PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("STOPPED", false);
        }
    }

    /**
     * The whole database folder is deleted, with one retry after 400 ms if the first attempt
     * fails. Settings and the token are reset whether or not the folder was removed.
     */
    private static void deleteAllTablesAndUpdateSettingFile() {
        String zallaViaDatabaseFolder = SettingHelper.getBaseDBUrl();
        int sleepTime = 400;
        File databaseFolders = new File(zallaViaDatabaseFolder);
        try {
            FileUtils.forceDelete(databaseFolders);
        } catch (IOException e) {
            logger.debug("retrying Delete Database" + e);
            retryDeleteDatabase(databaseFolders, sleepTime);
        }

        SettingHelper.resetSharedPreferences();
        SettingHelper.deleteTokenFile();
    }

    /**
     * Even when the sleep is interrupted, the second delete is still attempted, and a second
     * failure is only logged.
     */
    public static void retryDeleteDatabase(File databaseFolders,
            int sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e1) {
            logger.trace("" + e1);
            logger.error("interrupted exception" + e1.getMessage());

        }
        try {
            FileUtils.forceDelete(databaseFolders);
        } catch (IOException e1) {
            logger.trace("" + e1);
            logger.error("IOException " + e1.getMessage());
        }
    }

    /**
     * systray is assigned only after startCrawlThreadAndUI has finished, which happens once the
     * device is registered.
     */
    private static void killSystrayUI() {
        systray.disposeSystrayUIShells();

    }

}
