/*
 * Starts the desktop sync and backup agent and manages its process lifecycle. main initialises
 * settings and logging, then takes an exclusive file lock so only one instance runs, then picks
 * the interactive or silent start path. Both start paths register the device when no token, cloud
 * name and sync folder are stored, then call startCrawlThreadAndUI. That method creates the
 * databases, starts the sync and backup timers the licence allows, schedules activity clean-up and
 * update checks, and loads the tray. The two Timer fields are created by the start paths, filled
 * by startCrawlThreadAndUI and cancelled by stopTimers; account change and update install end the
 * process through System.exit, after which the shutdown hook releases the lock.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.alarm.StatisticsCollectorHelper;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.settings.SharedPreferences;
import com.zallavia.epa.core.adapter.pcb.UpdateAdapter;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.helper.CommandListenerService;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.WindowsPolicyRefreshHelper;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.notifications.IconOverlayHelper;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.settings.ShellExtensionUpgrader;
import com.zallavia.epa.service.settings.VersionHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BluSyncLauncher
{

    /**
     * Lock state for the single-instance check, kept in static fields so the lock stays held for
     * the life of the process until unlockFile releases it.
     */
    private static FileChannel mainAppChannel;
    private static FileLock mainAppLock;
    private static File mainAppFile;
    private static RandomAccessFile randomAccessFile;
    /**
     * Tray singleton, assigned only in startCrawlThreadAndUI and read again by killSystrayUI.
     */
    private static SystemTrayUI systray =null;
    
    /**
     * Periods in milliseconds: a day is 86,400,000 and four hours 14,400,000.
     * TIMER_MINUTE_MILLISECONDS is 1000 * 2 * 30 = 60,000, one minute, and two minutes is 120,000.
     * All of them fit in an int.
     */
    private static final int TIMER_DAY_MILLISECONDS = 1000 * 24 * 60 * 60;
    private static final int TIMER_FOURHOUR_MILLISECONDS = 1000 * 4 * 60 * 60;
    private static final int TIMER_MINUTE_MILLISECONDS = 1000 * 2 * 30;
    private static final int TIMER_TWO_MINUTE_MILLISECONDS = 1000 * 2 * 60;
    private static final String FALSE = "false";

    private static Display display = null;
	private static Logger logger = LoggerFactory.getLogger(BluSyncLauncher.class);
    /**
     * Created afresh by each start path and cancelled, then nulled, by stopTimers;
     * startCrawlThreadAndUI schedules onto them, so it must run after they are created.
     */
    private static Timer activityCleanUPTimer = null;
    private static Timer upgradeCheckTimer = null;
    /**
     * Set by main from the first argument or from the stored login type; "silent" in any case
     * selects the silent start path.
     */
    public static String isSilent = "";
    public static String isNoUi = "";
    /**
     * Certificate alias taken from the third argument in silent mode, otherwise from
     * PropertyHelper.CERT_FILE_ALIAS.
     */
    public static String certName = "";

    private BluSyncLauncher()
    {

    }

    public static void main(String[] args)
    {
    	try{
            // Settings are initialised first because the log folder used just below comes from
            // them; on failure main returns before any lock or UI exists.
            boolean isSettingsInitialized = WindowsSettingsHelper.initiateSettings();
            if(!isSettingsInitialized)
            	{logger.debug("Error in  initialize settings");
    				return ;}

            // The system property is set before PropertyConfigurator reads the properties file, so
            // any ${Zallavia.log4j.path} reference in that file resolves to the app data folder at
            // configure time.
            System.setProperty("Zallavia.log4j.path", SettingHelper.getZallaviaBlusyncAppDataFolderUrl());
            System.out.println("#############After setting...property"+System.getProperty("Zallavia.log4j.path"));
            
            String logfilePath=SettingHelper.getZallaviaBlusyncAppDataFolderUrl();
            PropertyConfigurator.configure(logfilePath+ StringLiterals.FILE_SEPARATOR+ "ZallaVia-log4j.properties"); 
            
            // Throws CrawlAdapterException when another process holds the lock; the catch at the
            // end of main logs it and main returns without starting any UI.
            validateOnlyOneInstanceIsRunning();
            logger.error("Application started");
            logger.error("Agent version:" + VersionHelper.getProductVersion());
            logger.error("SWT version:" + SWT.getVersion());
           
            // Upgrade shell extensions if required
			ShellExtensionUpgrader.upgradeShellExtensions();

			logger.debug("arg lngth "+args.length);

			logger.debug("#############After setting...property"+System.getProperty("Zallavia.log4j.path"));

			for(int z=0;z<args.length;z++){
				logger.debug(args[z]);
			}
			// Silent mode expects three arguments: "silent", the cloud name and the certificate
			// alias, for example silent mycloud mycert. The login type is written to the config
			// through PropertyHelper before the silent start.
			if(args.length != 0 && "silent".equalsIgnoreCase(args[0])){
				isSilent = args[0];
				String cloudName = args[1];
				certName = args[2];
				logger.debug("CloudName for silent"+cloudName+"cert Name&&&&&"+certName);
				logger.debug("Before saving login type");
				
				PropertyHelper.changeConfigProperty("login-type", isSilent, 1);
				 startWiproUI(cloudName);
				 logger.info("After starting UI silently");
			}else{
				// Without arguments the mode, certificate alias and cloud name come from the
				// loaded properties, so a stored login type of silent still takes the silent
				// registration path.
				isSilent = PropertyHelper.LOGIN_TYPE;
	    		certName = PropertyHelper.CERT_FILE_ALIAS;
	            if(StringUtils.isNotEmpty(isSilent) && "silent".equalsIgnoreCase(isSilent)){
	            	startWiproUI(PropertyHelper.CLOUD_NAME); 
	            }else{
	            	startUI();
	            }
	            logger.info("After starting UI");
			}
            logger.debug("Exiting");
        }catch(Exception e){
        	logger.error("Exception in Main : ",e);
        }
    }

    /**
     * Ensures the path file exists before the directory listener starts; each licensed branch of
     * startCrawlThreadAndUI calls this right after validateUserValidity.
     */
    private static void launchSyncFolderListener() throws IOException
    {
        SettingHelper.createZallaViaPathFile();
        IconOverlayHelper iconOverlayHelper = new IconOverlayHelper();
        iconOverlayHelper.startDirectoryListener();
        logger.debug("ZallaVia directory listner started");
    }

    /**
     * Any leftover lock file is deleted first, with the result ignored, then reopened, and tryLock
     * is attempted without blocking. tryLock returns null when another process holds an
     * overlapping lock; the handles are then closed and startup is aborted. On success a shutdown
     * hook is registered to release the lock.
     */
    private static void validateOnlyOneInstanceIsRunning() throws IOException, CrawlAdapterException
    {
        mainAppFile = new File(SettingHelper.getMainLockUrl());
        if (mainAppFile.exists())
        {
            mainAppFile.delete();
        }
        randomAccessFile = new RandomAccessFile(mainAppFile, "rw");
        mainAppChannel = randomAccessFile.getChannel();
        mainAppLock = mainAppChannel.tryLock();
        if (mainAppLock == null)
        {
            mainAppChannel.close();
            randomAccessFile.close();
            throw new CrawlAdapterException("Application instance already exists");
        }
        else
        {
            // Destroy the lock when JVM is closing
            ShutdownHook shutdownHook = new ShutdownHook();
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        }
    }

    /**
     * Runs unlockFile when the JVM shuts down, including after the System.exit calls made on
     * account change and update.
     */
    static class ShutdownHook extends Thread
    {

        public void run()
        {
            unlockFile();

        }

    }

    /**
     * Synchronized so callers run one at a time; the null check makes it a no-op when no lock was
     * taken. A second call after the channel is closed ends in an exception that the catch only
     * logs, since this runs during shutdown.
     */
    public synchronized static void unlockFile()
    {
    	logger.debug("Running during app shutdown");
        try
        {

            if (mainAppLock != null)
            {
                mainAppLock.release();
                mainAppChannel.close();
                mainAppFile.delete();
            }

        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Stops sync and backup work, the timers and the tray before the database folder, preferences
     * and token are wiped, then ends the process with exit code 20001. The shutdown hook then
     * releases the instance lock.
     */
    public static void changeAccount()
    {
        stopCrawlProcess();
        stopAllTimersOperating();
        killSystrayUI();
        deleteAllTablesAndUpdateSettingFile();
        SettingHelper.deleteNotSyncedFile();
        SettingHelper.deleteZallaViaFolderPathTempFile();
        SettingHelper.deleteUserValidityFilePath();
        if (SettingHelper.process != null)
        {
            SettingHelper.process.destroy();
        }

        logger.info("Change Acount");
        System.exit(20001);
    }

    private static void stopAllTimersOperating()
    {
        stopTimers();
    }

    /**
     * Interactive start path. If a token, cloud name and sync folder are all stored, the device
     * counts as registered and the crawl starts. Otherwise old databases are removed and the
     * registration UI runs, then the same three values are checked again before starting.
     */
    public static void startUI()
    {
        try
        {
            boolean isSettingsInitialized = WindowsSettingsHelper.initiateSettings();
            if(!isSettingsInitialized)
            	return ;
            
            // The timers must exist before startCrawlThreadAndUI schedules the activity and update
            // tasks on them.
            activityCleanUPTimer = new Timer();
            upgradeCheckTimer = new Timer();

            logger.info("Loading UI");
            if (SettingHelper.readTokenFromFile()!= null
                    && SettingHelper.getCloudName() != null && SettingHelper.getZallaviaSyncFolder() != null )
            {
               logger.debug("Registration Id is not null");
               startCrawlThreadAndUI();
            }
            else
            {
                deleteOldDatabasesIfPresent();
                RegistrationView regview = new RegistrationView();
                regview.loadRegistrationUI();
                logger.debug("Registration complete");
                if (SettingHelper.readTokenFromFile()!= null
                        && SettingHelper.getCloudName() != null && SettingHelper.getZallaviaSyncFolder() != null)
                {
                	startCrawlThreadAndUI();
                }
            }
           // Runs when startCrawlThreadAndUI returns, cancelling both timers, so the scheduled
           // tasks live only as long as that call; it also runs when registration leaves the
           // values unset.
           stopTimers();
        }
        catch (Exception e)
        {
            logger.error("Exception in start UI: ",e);
            // Any failure in the start path ends the process with exit code 0.
            System.exit(0);

        }

    }

    /**
     * This method use the http head for checking the server accessibility
     * instead of ping
     */
    public static boolean ping(String url, int timeout)
    {
        url = url.replaceFirst("https", "http"); // Otherwise an exception may
                                                 // be thrown on invalid SSL
                                                 // certificates.

        try
        {
            // Both timeouts take the same value in milliseconds; with HttpURLConnection a value of
            // zero means waiting without limit.
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            // Any 2xx or 3xx code, for example 200 or 302, counts as reachable; 4xx and 5xx mean
            // the server answered with an error.
            if (200 <= responseCode && responseCode <= 399)
            {
                return true; // Successfully connected
            } else
            {
                return false; // Connected but got http error response.
            }
        } catch (IOException exception)
        {
        	logger.trace(exception+"");
            logger.error("IOException in http request"+exception.getMessage());
            return false; // Either timeout or unreachable or failed DNS lookup
                          // or invalid certificate
        }
    }

    /**
     * Brings a registered device to the running state. Databases are created and altered before
     * the last crawl and backup times are loaded from them. The licence flags then pick which
     * timers start, and in every licensed branch validateUserValidity writes the validity or
     * not-valid file before the directory listener starts.
     */
    private static void startCrawlThreadAndUI() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException{
        logger.debug("Crawl Started");
    	SettingHelper.initiateAndCreateDatabases();
    	SettingHelper.alterTables();
    	// Check and update the ZallaVia IP address when a main EBMS domain is configured
    	if (!StringUtils.isEmpty(PropertyHelper.MAIN_EBMS_DOMAIN))
    	{
    		SettingHelper.checkAndUpdateIpAddress();
    	}
        NotificationHelper.setLastSyncTime(SettingHelper.loadLastSuccessfulCrawl());
        SettingHelper.setLastSuccessfulBackup(SettingHelper.loadLastSuccessfullBackup());
        // Update agent version to server
        updateAgentVersionToServer();
        // With an inactive licence no crawl timers start, yet the activity clean-up, update check,
        // command listener and tray below still run.
        if (SettingHelper.isLicenseActive())
        {
            
            
            // Licence flags are compared with the exact strings "true" and "false". A pairing
            // where both are "false", or either holds another value, matches no branch, so no sync
            // or backup timer starts.
            if (SettingHelper.getSyncLicenced().contentEquals("true") &&
            		SettingHelper.getBackupLicenced().contentEquals("true"))
            {
                logger.info("Started crawl for sync and backup");
                validateUserValidity();
                launchSyncFolderListener();
                logger.debug("Inside sync and backup for both sync and backup");

                // Backup limits and the statistics flag are loaded into settings before the
                // policy, statistics and backup timers start.
                SettingHelper.setBackupCrawlLimit(SettingHelper.loadBackupCrawlLimit());
                
                SettingHelper.setIsStatisticsEnabled(SettingHelper
                        .loadStatisticsEnabled());
                // Initiate Backup policy timer
                WindowsPolicyRefreshHelper.initiateBackupPolicyTimer();
                StatisticsCollectorHelper.initiateStatisticsTimer();
                BlusyncThreadHelper.initiateBackUpTimer();
                logger.info("Initiated BackUp Timer");
               
                BlusyncThreadHelper.initiateSyncTimer();
                logger.info("Initiated Sync Timer");
                
                BlusyncThreadHelper.updateRestoreBatch();
                
                
            }
            else if (SettingHelper.getSyncLicenced().contentEquals("true") &&
            		SettingHelper.getBackupLicenced().contentEquals("false"))
            {
                
                logger.info("Started crawl only for sync");
                validateUserValidity();
                launchSyncFolderListener();
                BlusyncThreadHelper.initiateSyncTimer();

                
            }
            else if (SettingHelper.getSyncLicenced().contentEquals("false") &&
            		SettingHelper.getBackupLicenced().contentEquals("true"))
            {
                logger.debug("Crawl only for backup");
                logger.info("Started crawl (backup)");
                validateUserValidity();
                launchSyncFolderListener();
                logger.debug("Only backup selected");

                SettingHelper.setBackupCrawlLimit(SettingHelper.loadBackupCrawlLimit());
                
                SettingHelper.setIsStatisticsEnabled(SettingHelper
                        .loadStatisticsEnabled());
                // Initiate Backup policy timer
                WindowsPolicyRefreshHelper.initiateBackupPolicyTimer();
                StatisticsCollectorHelper.initiateStatisticsTimer();
                BlusyncThreadHelper.initiateBackUpTimer();
                BlusyncThreadHelper.updateRestoreBatch();
                
            }
        }
        logger.info("Starting Activity Timer");
        // Activity clean-up first runs after two minutes (120,000 ms) and then once a day; the
        // update check first runs after one minute (60,000 ms) and then every four hours.
        activityCleanUPTimer.schedule(new ActivityHistoryTask(),
                TIMER_TWO_MINUTE_MILLISECONDS, TIMER_DAY_MILLISECONDS);
        upgradeCheckTimer.schedule(new UpdateTask(),
        		TIMER_MINUTE_MILLISECONDS, TIMER_FOURHOUR_MILLISECONDS);
        // The flag must equal "true" ignoring case, for example "TRUE"; any other value leaves the
        // command listener off.
        if(PropertyHelper.COMMAND_LISTNER_ENABLED.equalsIgnoreCase("true")){
        	logger.debug("before server listner");
        	logger.debug("PORT " +PropertyHelper.AGENT_LISTNER_PORT);
        	CommandListenerService service = new CommandListenerService();
            service.startAsync();
            logger.debug("after server listner");
        }
       
        logger.debug("Load SystemTrayUI");
        
    	systray = SystemTrayUI.getSystemtrayInstance();
    	
    	boolean showTooltip = false;
    	logger.debug(SettingHelper.isBackupSystrayIconEnabled()+">>>>>>>>"+SettingHelper.isSyncSystrayIconEnabled());
    	// The tray loads only when isCommonFeatureEnabled accepts the backup and sync icon flags,
    	// and killSystrayUI uses the same test before disposing shells. showTooltip is always true
    	// when the tray is loaded.
    	if(systray.isCommonFeatureEnabled(SettingHelper.isBackupSystrayIconEnabled(), SettingHelper.isSyncSystrayIconEnabled())){
    		showTooltip = true;
    		systray.loadSystemTray(showTooltip);
    	}
           
        
    }

    /**
     * Marks the user valid only if three things hold. The shared preferences must hold a
     * cloud_name, and none of zallavia-folder, working_cloud_ip, cloud_name or user_name may be
     * null or the literal text "null". The token file must also exist. For example {cloud_name=c1,
     * user_name=null} is invalid. Since only present entries are iterated, a missing user_name key
     * does not by itself fail the check.
     */
    private static void validateUserValidity() throws IOException
    {
        boolean valid = true;
        String userSettingsPath = SettingHelper.getSharedPreferencesUrl();
        String tokenFileUrl = SettingHelper.getTokenFileUrl();
        SharedPreferences sp = new SharedPreferences(userSettingsPath);
        @SuppressWarnings("unchecked")
        Map<String, String> map = sp.readAllData();
        if (map == null || map.isEmpty() || map.get("cloud_name") == null)
        {
            valid = false;
        }
        else
        {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> itr = set.iterator();
            while (itr.hasNext())
            {   
                Map.Entry<String , String> entry = itr.next();
                String key = (String) entry.getKey();
                String tempval = (String) entry.getValue();
                if (((key.equals("zallavia-folder") || key.equals("working_cloud_ip") || key.equals("cloud_name") || key.equals("user_name")) && (tempval == null || tempval.equals("null"))))
                {
                    valid = false;
                }
                
            }
        }

        // The token file is checked even when the map already failed, and its absence alone marks
        // the user invalid.
        File tokenFile = new File(tokenFileUrl);
        if (!tokenFile.exists())
        {
            valid = false;
        }
        
        if (valid)
        {
        	logger.info("Creating user validity file");
            createUserValidityFile();
        }
        else
        {
        	logger.info("Creating user validity file inside else part");
            createUserNotValidFile();
        }
    }

    /**
     * FileWriter opens without append, so earlier content is replaced by the fixed message;
     * createNewFile beforehand only matters when the file is missing.
     */
    private static void createUserNotValidFile() throws IOException
    {
        String userValidityFilePath = SettingHelper.createUserNotValidFilePath();
        File file = new File(userValidityFilePath);
        if (!file.exists())
        {
            file.createNewFile();
        }

        FileWriter fw = new FileWriter(file.getAbsoluteFile());
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write("Not a valid user");
        bw.close();
    }
    /**
     * Updates Agent version to server
     */
    private static void updateAgentVersionToServer() {
    	// The service version is fetched inside the thread along with the server update, and any
    	// exception is logged and dropped, so failures do not reach startCrawlThreadAndUI.
    	new Thread(() -> {
        	try {
        		String servicVersion = getInstalledServiceVersion();
        		UpdateAdapter updateAdapter = new UpdateAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
        		updateAdapter.updateAgentVersionToServer(SettingHelper.getCurrentCloudIpAddress(),
        				SettingHelper.getDeviceUUId(),SettingHelper.readTokenFromFile(),	
        				SettingHelper.getProductVersion(), servicVersion);
        	} catch (Exception e) {
        		logger.error("Exception : " + e.getMessage());
				logger.trace("", e);
			}
        }).start();    
    }
    
    /**
     * Creates the empty validity marker if missing, then refreshes the directory in every case,
     * including when the file already existed.
     */
    private static void createUserValidityFile() throws IOException
    {
        String userValidityFilePath = SettingHelper.createUserValidityFilePath();
        File file = new File(userValidityFilePath);
        if (!file.exists())
        {
            file.createNewFile();

        }
        final DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
        directoryRefreshHelper.refreshDirectory();
    }
    
    /**
     * Each of the six database files is deleted on its own, so a failure on one is logged and the
     * rest are still tried; missing files are skipped. Both start paths call this before
     * registration.
     */
    private static void deleteOldDatabasesIfPresent() {
    	logger.info("Deleting Old databases If Present");
		List<String> databaseToDeleteList = new ArrayList<>();
		databaseToDeleteList.add(SettingHelper.getDownloadTableDBUrl());
		databaseToDeleteList.add(SettingHelper.getActivityDBUrl());
		databaseToDeleteList.add(SettingHelper.getUploadTableDBUrl());
		databaseToDeleteList.add(SettingHelper.getImageTableHistoryDBUrl());
		databaseToDeleteList.add(SettingHelper.getBackUpDbUrl());
		databaseToDeleteList.add(SettingHelper.getSyncdburl());
		
		for(String fileToDelete : databaseToDeleteList) {
			try {
				File databaseFile = new File(fileToDelete);
				if(databaseFile.exists()) {
					FileUtils.forceDelete(databaseFile);
				}
			} catch (IOException e) {
		    logger.error("Couldnt delete old databases "+e);
			}
		}
	}

    /**
     * Timer task for the periodic update check scheduled in startCrawlThreadAndUI. Its exit code
     * 20002 marks an update restart, distinct from the 20001 used by changeAccount.
     */
    static class UpdateTask extends TimerTask
    {
    	private static final int UPGARDE_EXIT_CODE = 20002;
    	static Logger logger = LoggerFactory.getLogger(UpdateTask.class);  

		@Override
		public void run() {

			// Without a cloud name or product version there is nothing to check against, so the
			// run ends without contacting the service.
			if (SettingHelper.getCloudName() == null) {
				logger.debug("No cloud name");
				return;
			}
			if (VersionHelper.getProductVersion() == null) {
				logger.debug("No Product version");
				return;
			}
			
			// Up to five attempts to reach the service. After the nth failure the task sleeps n
			// minutes, giving delays of 1, 2, 3, 4 and 5 minutes (15 in all) before the run gives
			// up. A successful check ends the loop after one update attempt.
			boolean retry = true;
			int retryCount = 0;

			while (retry && retryCount < 5) {
				ListnerAdapter listnerAdapter = new ListnerAdapter();

				if (listnerAdapter.checkForService()) {
					retry = false;
					downloadAndExecuteUpdate(listnerAdapter, false);
				} else {
					// A failed connection is closed before sleeping, and each attempt builds a new
					// adapter.
					listnerAdapter.terminateConnetion();
					retryCount++;
					try {
						logger.debug("Sleeping to retry update from service");
						Thread.sleep(retryCount * TIMER_MINUTE_MILLISECONDS);
					} catch (InterruptedException e) {
						logger.debug("Exception : "+e);
					}
				}
			}
		}
		
		
		/**
		 * Polls every 30,000 ms, half of TIMER_MINUTE_MILLISECONDS, while the main status equals
		 * 101, and returns as soon as it holds any other value.
		 */
		private static void sleepUntilCrawlFinishedAndDisplayBalloonAndWait() throws InterruptedException {
			// Till the main status is running wait for 30 sec and then try again
			while(NotificationHelper.getMainStatus() == 101) {
				Thread.sleep(TIMER_MINUTE_MILLISECONDS/2);
			}
		}

		private void checkAndDownloadLatestUpdate(String downloadUrl) {
			Integer port = null;
			String tempDownloadUrl = SettingHelper.getUpdateDownloadURL()
					+ StringLiterals.FILE_SEPARATOR + VersionHelper.getProductVersion()
					+ StringLiterals.FILE_SEPARATOR + "bsupdate.exe";

			if (SettingHelper.getCloudName() == null) {
				logger.debug("Cloud Name is null");
				return;
			}
			
			UpdateAdapter adapter = new UpdateAdapter(
					SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

			String cloudVersion = adapter.checkCloudForVersion(
					SettingHelper.getCurrentCloudIpAddress(), null,
					VersionHelper.getProductVersion(),
					"windows");
			logger.debug("Version from system  " + VersionHelper.getProductVersion());
			if ((cloudVersion == null)
					&& (SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()))
					&& (SettingHelper.getHttpsPort() != null)) {
				
				port = Integer.valueOf(SettingHelper.getHttpsPort());
				cloudVersion = adapter.checkCloudForVersion(
						SettingHelper.getCurrentCloudIpAddress(), port,
						VersionHelper.getProductVersion(),
						"windows");
				logger.debug(" CloudVersion " + cloudVersion);
			}
			if ((cloudVersion != null)
					&& (!cloudVersion.equals(VersionHelper.getProductVersion()))) {
				
				File file = new File(tempDownloadUrl);
				file.getParentFile().mkdirs();
				if ((file.exists()) && (!file.delete())) {
					logger.debug("Couldnt delete old file (tempDownloadUrl)");
					return;
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					logger.error("Couldnt dcreate new file (tempDownloadUrl)",
							e);
					return;
				}
				if (adapter.downloadLatestVersion(
						SettingHelper.getCurrentCloudIpAddress(), port,
						SettingHelper.getCloudName(), cloudVersion,
						"windows",
						tempDownloadUrl, SettingHelper.getDeviceUUId(),false)) {
					logger.info("Downloading Latest Version");
					File newFile = new File(downloadUrl);
					newFile.getParentFile().mkdirs();
					if (newFile.exists()) {
						newFile.delete();
					}
					try {
						FileUtils.moveFile(file, newFile);
					} catch (IOException e1) {
						logger.error("IOException in moveFile",e1);
					}

					try {
						// Update will happen only if the current crawl has
						// been finished
						sleepUntilCrawlFinishedAndDisplayBalloonAndWait();
						UIHelper.disposeSystray(); 
						if(SettingHelper.process!=null){
							SettingHelper.process.destroy();
						}
						System.exit(BluSyncLauncher.UpdateTask.UPGARDE_EXIT_CODE);
					} catch (InterruptedException e) {
						logger.trace(e+"");
						logger.error("InterruptedException (while System.exit) ",e.getMessage());
					}

				} else {
					logger.debug("No file to download (else of Download Latest Version)");
				}
				return;
			} else {
				logger.debug("cloud " + cloudVersion);
			}
		}
		

		/**
		 * Called from run with isManualUpdate false. The update-agent flag is raised for the
		 * duration of the check. On an available update the process waits for the current crawl,
		 * disposes the tray, destroys SettingHelper.process and exits with 20002, so the flag
		 * reset at the end is reached only for other answers or an interrupted wait.
		 */
		public static void downloadAndExecuteUpdate(ListnerAdapter listnerAdapter, boolean isManualUpdate) {
			
			NotificationHelper.setUpdateagentstarted(true);
			
			String updateAvailable = listnerAdapter.initiateUpdateCheckFromService(SettingHelper.getCurrentCloudIpAddress(),
					SettingHelper.getCloudName(), VersionHelper.getProductVersion(),
					SettingHelper.getDeviceUUId(), SettingHelper.getUserHome()); 

			// The answer is compared ignoring case with "true" and "false"; any other text does
			// nothing besides resetting the flag.
			if (updateAvailable.equalsIgnoreCase("true")) {
				
				try {
					logger.debug("Inside checkForLatestUpdate");
					sleepUntilCrawlFinishedAndDisplayBalloonAndWait();
					UIHelper.disposeSystray(); 
					if(SettingHelper.process!=null){
						SettingHelper.process.destroy();
					}
					System.exit(BluSyncLauncher.UpdateTask.UPGARDE_EXIT_CODE);
				} catch (InterruptedException e) {
					logger.trace(e+"");
					logger.error("InterruptedException (while System.exit) ",e.getMessage());
				} finally {
					listnerAdapter.terminateConnetion();	
				}
				
			} else if (updateAvailable.equalsIgnoreCase("false")) {
				logger.debug("No updates found!");
				// Manual checks report a negative result in a dialog; asyncExec queues it on the
				// SWT UI thread, where SWT requires widgets to be created.
				if(isManualUpdate){
					Display.getDefault().asyncExec( new Runnable()
	            	{
	            		public void run()
	            		{
	            			Shell s = new Shell(display);
	            			MessageBox messageBox = new MessageBox (s, SWT.ICON_INFORMATION | SWT.OK);
	            			messageBox.setText("Check for Update");
	            			messageBox.setMessage("No updates found!");
	            			messageBox.open ();
	            			s.dispose();
	            			
	            		}
	            	});
				}
			}
			
			NotificationHelper.setUpdateagentstarted(false);
		}


	}


	/**
	 * Silent start path with the same flow as startUI, but registration goes through
	 * loadSilentRegistration with the host name, the OS user name and the given cloud name. When
	 * server backup is licensed, the device's user name is copied into settings before the crawl
	 * starts.
	 */
	public static void startWiproUI(String cloudName) {
		try {
			String deviceName = getDeviceName();
			String userName = System.getProperty("user.name");
			logger.debug("The user name is:" + userName + " DeviceName:"
					+ deviceName);
			boolean isSettingsInitialized = WindowsSettingsHelper.initiateSettings();
			if (!isSettingsInitialized)
				return;

			activityCleanUPTimer = new Timer();
			upgradeCheckTimer = new Timer();
			logger.info("Loading UI");
			logger.debug("SettingHelper.readTokenFromFile()    :: "+SettingHelper.readTokenFromFile());
			logger.debug("CloudName :: "+SettingHelper.getCloudName());
			logger.debug("SyncFolder :: "+SettingHelper.getZallaviaSyncFolder());
			if (SettingHelper.readTokenFromFile()!= null
					&& SettingHelper.getCloudName() != null
					&& SettingHelper.getZallaviaSyncFolder() != null) {
				logger.debug("Registration Id is not null");
				startCrawlThreadAndUI();
			} else {
				logger.debug("Started Registration");
				deleteOldDatabasesIfPresent();
				RegistrationView regview = new RegistrationView();
				regview.loadSilentRegistration(deviceName, userName, null,
						cloudName);
				logger.debug("Registration complete");
				if (SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")) {
					setServerBackupUser();
				}
				if (SettingHelper.readTokenFromFile()!= null
						&& SettingHelper.getCloudName() != null
						&& SettingHelper.getZallaviaSyncFolder() != null) {
					startCrawlThreadAndUI();
				}
			}

			// As in startUI, this cancels both timers once startCrawlThreadAndUI returns or when
			// registration leaves the stored values incomplete.
			stopTimers();
		} catch (Exception e) {
			logger.error("Exception in start UI: ", e);
			System.exit(0);

		}

	}

	/**
	 * Returns the local host name, or an empty string when the lookup fails, so the result is
	 * never null.
	 */
	static String getDeviceName() {
		String deviceName = "";
		try {
			deviceName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.trace(e+"");			
			logger.error("UnKnownHostException"+e.getMessage());
		}

		return deviceName;
	}

	/**
	 * Same clean-up as changeAccount without stopping crawls, timers and the tray, and without
	 * exiting, so the process keeps running on cleared settings.
	 */
	public static void revertChanges() {
		deleteAllTablesAndUpdateSettingFile();
		SettingHelper.deleteNotSyncedFile();
		SettingHelper.deleteZallaViaFolderPathTempFile();
		SettingHelper.deleteUserValidityFilePath();
		if (SettingHelper.process != null) {
			SettingHelper.process.destroy();
		}
		logger.info("Changing account");

	}

	/**
	 * Synchronized and null-checked, so repeated calls from startUI, the silent path and
	 * changeAccount are harmless. A cancelled Timer cannot be scheduled again, which is why the
	 * start paths create new ones.
	 */
	private static synchronized void stopTimers() {
		logger.info("stop Timers");
		if (activityCleanUPTimer != null) {
			activityCleanUPTimer.cancel();
			activityCleanUPTimer = null;
		}
		if (upgradeCheckTimer != null) {
			upgradeCheckTimer.cancel();
			upgradeCheckTimer = null;
		}
	}
	
	/**
	 * Cancellation is skipped only when a licence flag equals "false"; "true" or any other value
	 * cancels both the timer and the running process for that feature.
	 */
	private static void stopCrawlProcess()
	{
		if(!SettingHelper.getSyncLicenced().contentEquals("false")) {
			BlusyncThreadHelper.cancelSyncTimer();
			BlusyncThreadHelper.cancelCurrentSyncProcess();
		}
		if(!SettingHelper.getBackupLicenced().contentEquals("false")) {
			BlusyncThreadHelper.cancelBackupTimer();
			BlusyncThreadHelper.cancelCurrentBackupProcess(false, false, false);
		}
	}
	
	/**
	 * Removes the whole database folder, retrying once after 400 ms if the first attempt fails.
	 * Preferences are reset and the token deleted whether or not the folder was removed.
	 */
	private static void deleteAllTablesAndUpdateSettingFile()
	{
		String zallaViaDatabaseFolder = SettingHelper.getBaseDBUrl();
		int sleepTime=400;
		File databaseFolders = new File(zallaViaDatabaseFolder);
		try
		{
			FileUtils.forceDelete(databaseFolders);
		}
		catch (IOException e)
		{
			logger.trace(e+"");
			logger.debug("Retrying Delete Database"+e.getMessage());
			retryDeleteDatabase(databaseFolders, sleepTime);
		}
		
		SettingHelper.resetSharedPreferences();
		SettingHelper.deleteTokenFile();	
		
	}
	
	/**
	 * Waits sleepTime milliseconds, then makes one more forceDelete. An interrupted wait still
	 * leads to the retry, and a second failure is only logged.
	 */
	public static void retryDeleteDatabase(
			File databaseFolders,int sleepTime) {			 
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e1) {
				logger.trace(e1+"");
				logger.debug("IllegalThreadStateException", e1.getMessage());
			}			
			try {
				FileUtils.forceDelete(databaseFolders);
			} catch (IOException e1) {
				logger.trace(e1+"");
				logger.error("IOException in forceDelete"+e1.getMessage());
			}
	}
	
	/**
	 * Mirrors the tray condition in startCrawlThreadAndUI, so shells are disposed under the same
	 * icon flags that loaded them.
	 */
	private static void killSystrayUI() {
		if(systray.isCommonFeatureEnabled(SettingHelper.isBackupSystrayIconEnabled(), SettingHelper.isSyncSystrayIconEnabled())){
			systray.disposeSystrayUIShells();
		}
    }
	
	/**
	 * Overwrites the stored user name only when server backup details with a user name are
	 * returned; otherwise the name set during registration stays.
	 */
	private static void setServerBackupUser(){

		DeviceTo deviceTo = PolicyManagementServerHelper.getsServerBackupDeviceDetails();
		if(deviceTo != null && deviceTo.getUserName() != null){
			SettingHelper.setUserName(deviceTo.getUserName());
		}

	}
	
	/**
	 * Asks the local service for its version through a new ListnerAdapter, passing the user's app
	 * data folder; updateAgentVersionToServer forwards the result to the server.
	 */
	private static String getInstalledServiceVersion() {
        ListnerAdapter listnerAdapter = new ListnerAdapter();
        String serviceVersion = listnerAdapter.getServiceVersion(SettingHelper.getUserAppdataDir());
        logger.debug("Service Version recived " + serviceVersion);
        return serviceVersion;
    }

}
