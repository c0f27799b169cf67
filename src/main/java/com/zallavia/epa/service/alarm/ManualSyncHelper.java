package com.zallavia.epa.service.alarm;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.core.to.BackupPolicyTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  This ManualSyncHelper class for starting manual 
 *  synchronization and backup of files and folders with the help of different methods.
 */
public final class ManualSyncHelper {

    private static Logger logger = LoggerFactory
            .getLogger(ManualSyncHelper.class);
    
    private ManualSyncHelper(){

    }

    /**
     * This method for starting the synchronization by waking up crawl thread.
     * it does nothing when main status = main_status_blusync_active.
     */
    public static void startManualSync(){
            // Status 101 is logged as MAIN_STATUS_BLUSYNC_ACTIVE. In that state the crawl thread
            // is not woken; in any other status it is.
            if (NotificationHelper.getMainStatus() == NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE) {
                logger.debug("main status = MAIN_STATUS_BLUSYNC_ACTIVE");
            } else {
                wakeUpCrawlThread();
                logger.info("crawlStarted");
            }
    }
    
    /**
     * This method for starting the backup by waking up backup thread
     */
    public static void startManualBackup(){
        wakeUpBackupThread();
    }

    /**
     * This method is protected and for waking up crawl thread
     */
    protected static void wakeUpCrawlThread() {
        BlusyncThreadHelper.startSync(true);
    }

    /**
     * This method is protected static for waking up backup thread
     * if(backup policy !=null)
     * then check if it is sql backup enabled.
     * if yes then isFull value is set as true and
     * passed to BlusyncThreadHelper to start the backup.
     */
    protected static void wakeUpBackupThread() {
        BackupPolicyTO currentPolicy = PolicyManagementServerHelper
                .getCurrentBackupPolicy();
        // Defaults to a non-full backup. This also covers the case where there is no current
        // policy.
        boolean isFullBackup = false;
        // A full backup is requested only when a policy exists and SQL backup is enabled in it.
        if (currentPolicy != null && currentPolicy.isSqlBackupEnabled()) {
            isFullBackup = true;
        }
        BlusyncThreadHelper.startBackUp(true, isFullBackup);
    }
}
