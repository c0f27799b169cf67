package com.zallavia.epa.service.alarm;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupPolicyTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a helper class to wake up the corresponding thread [BackupThread/CrawlThread] on a manual request.
 * 
 */
public final class ManualSyncHelper 
{
    /**
     * A non instantiable constructor
     */
    private ManualSyncHelper()
    {
    		//A non instantiable constructor
    }
    
    private static Logger logger = LoggerFactory.getLogger(ManualSyncHelper.class);
    /**
     * This method provides the call flow for manual crawling.
     */
    public static void startManualSync()
    {
    		// A main status of 101 makes a manual sync request return early, so the crawl thread
    		// is not woken and nothing is logged at info level.
    		if(NotificationHelper.getMainStatus()== 101){
    			logger.debug("STATUS BLUSYNC ACTIVE");
    			return;
    		} 
    		
	    	wakeUpCrawlThread();
	    	logger.info("Crawl Started");
	
    }
    
    /**
     * This method provides the call flow for manual backup.
     */
    public static void startManualBackup()
    {
    		wakeUpBackupThread();
    }
    
    /**
     * This method wakes up the Crawl Thread. 
     */
    protected static void wakeUpCrawlThread()
    {
    	BlusyncThreadHelper.startSync(true);
    }
    
    /**
     * This method identifies the correct thread type and wakes up the Backup Thread.
     */
    protected static  void wakeUpBackupThread() 
    {
    	// now check if the SQl backup is enabled
		BackupPolicyTO currentPolicy=PolicyManagementServerHelper.getCurrentBackupPolicy();
		boolean isFullBackup = false;
		
		// A missing policy counts as SQL backup disabled, so the backup is not marked full.
		if( currentPolicy != null && currentPolicy.isSqlBackupEnabled())
		{
			isFullBackup = true;
		}
		
		// When the server-backup setting reads "true" in any case, the server backup starts and
		// the SQL-derived full flag is not used.
		if(SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")){
			BlusyncThreadHelper.startServerBackup(true);
		}else{
			BlusyncThreadHelper.startBackUp(true,isFullBackup);
		}
    	
    }
}
