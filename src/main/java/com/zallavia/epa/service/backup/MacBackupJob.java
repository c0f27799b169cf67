/*
 * Supplies the Mac-specific steps of a backup job whose flow lives in NewBackUpJob. Uploading runs
 * on a MacBackupUploadJob thread that startBackUpThread starts and waits on. That thread is kept
 * in backUpUpload so that a later pauseBackup call can interrupt it. Tray updates go to UIHelper,
 * folder scanning goes to BackupCrawlUtility, and policy refresh goes to MacCheckBackupPolicy and
 * then BlusyncThreadHelper. The snapshot, script and service-command hooks do no work and return
 * fixed values. Pausing reads the batch status from the activity history to choose which thread to
 * interrupt and which fail code to record.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.backup.MultiThreadBackupUpload;
import com.zallavia.epa.common.service.backup.NewBackUpJob;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.helper.BackupCrawlUtility;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
public class MacBackupJob extends NewBackUpJob {

    private static Logger logger = LoggerFactory
            .getLogger(MacBackupJob.class);
    /**
     * Set only by startBackUpThread; stays null until the first upload, which pauseBackup checks
     * before interrupting.
     */
    private MultiThreadBackupUpload backUpUpload = null;

    /**
     * Both flags go to NewBackUpJob unchanged; ManualSyncHelper passes true for isFullBackup when
     * the current policy has SQL backup enabled.
     */
    public MacBackupJob(boolean manualVal, boolean isFullBackup) {
        super(manualVal, isFullBackup);
    }

    public void startBackUpThread(Set<DedupTO> dedupTOs, boolean restart, long restartId, String backupType)
            throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
        NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
        UnsupportedEncodingException {
                    // join blocks the calling job until the upload thread ends, so a backup counts
                    // as finished only after its upload does; an interrupt during the wait
                    // surfaces as InterruptedException.
                    this.backUpUpload = new MacBackupUploadJob(SettingHelper.getCurrentCloudIpAddress(),
                                this.currentPort, SettingHelper.getCloudName(), SettingHelper.readTokenFromFile(),
                                SettingHelper.getBackUpDbUrl(), dedupTOs, restart, restartId, backupType);
                        this.backUpUpload.setName("BackUpUpload");
                        this.backUpUpload.start();
                        this.backUpUpload.join();
    }

    public void updateSystrayToolTipNotification(String title,
            String message) {
        UIHelper.updateSystrayToolTipNotification(title,
                message);
    }

    /**
     * Returns false and takes no snapshot, so callers get no snapshot for these folders.
     */
    public boolean createVsnapshot(List<BackupFolderTO> backupFolders) {
        return false;
    }

    public void deleteVsnapshot(List<BackupFolderTO> backupFolders) {
    }

    /**
     * Returns true without running the script, so the script step always counts as successful.
     */
    public boolean runScripts(String script, boolean flag) {
        return true;
    }

    /**
     * Crawls only the folder's own path, passing null as the second argument.
     */
    protected void scanFileSystemByType(BackupFolderTO backupFolderTO){
        BackupCrawlUtility backupCrawlUtility = new BackupCrawlUtility() ;
        backupCrawlUtility.crawlFolderEfficientStoringFullPaths(backupFolderTO.getFolderPath(), null);
    }
    
    /**
     * The static image is shown only when the client is idle; any other main status shows the
     * syncing animation and ignores syncingImage.
     */
    public void updateSystrayImageAccordingToStage(String syncingImage) {
        if(NotificationHelper.getMainStatus() == NotificationHelper.MAIN_STATUS_BLUSYNC_IDLE){
            UIHelper.updateSystrayImageAccordingToStage(MacSettingsHelper.baseResourceFolder
                        + syncingImage);
        }else{
            UIHelper.displaySyncingGif();
        }
    }
    
    /**
     * The group policy is checked before the backup timer is reset, so the new timer runs against
     * the refreshed policy.
     */
    public void startBackupPolicyRefresh(){
        MacCheckBackupPolicy.checkGroupPolicy();
        BlusyncThreadHelper.resetBackupTimer(); 
    }
    
    public void updateSystrayToolTipNotification(){
        UIHelper.updateSystrayToolTipNotification("Zallavia Blusync", "You have no folders configured for backup");
    }
    
    /**
     * Runs no command and always reports failure.
     */
    public boolean runCommandUsingService(String command, String argument){
        return false;
    }
    
    /**
     * This method stops the running backup: it interrupts the upload thread
     * while the batch is started, or the backup job while it is scanning,
     * and then records in the activity history a fail code that tells
     * whether the user stopped or hard stopped it, locally or from the portal.
     */
    @Override
       public void pauseBackup(boolean isManualStop, boolean hardStop, NewBackUpJob newBackUpJob, boolean isActionFromPortal){
           try {
               // A DAO is opened on the activity database on each call to read the latest batch
               // row.
               BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
               BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl.
                       getCurrentStatusFromBackupActivityHistoryTable();
               if (backupActivityTO.getBatchStatus().equals(
                       BackupLifeCycle.STARTED.toString())) {                                  
                   // A second call while an upload is running gets here as well; a finished or
                   // never-started upload is skipped.
                   if (backUpUpload != null && backUpUpload.isAlive()) {
                       logger.debug("stopping the thread");
                       backUpUpload.interrupt();
                       logger.debug("Interrupted backup thread");
                       // Waits at most 10 seconds (10000 ms) for the upload to stop, then
                       // interrupts again in case it is still running.
                       backUpUpload.join(10000);
                       backUpUpload.interrupt();
                   }
               }
               logger.debug("Interrupted backup thread again ismanual stop:"
                       + isManualStop + "is hardStop: "
                       + hardStop);
               
               // While scanning, no upload thread exists yet, so the job passed in is interrupted
               // instead of this one.
               if(backupActivityTO.getBatchStatus().equals(
                       BackupLifeCycle.SCANNING.toString())){
                   if(newBackUpJob != null){
                         newBackUpJob.interrupt();                    
                   }
               }
               logger.debug("Interrupted backup thread again ismanual stop:"
                       + isManualStop + "is hardStop: "
                       + hardStop+"fromPortal"+isActionFromPortal);
               
               /*Updating activity status with custom values*/
               if (isManualStop && !hardStop && !isActionFromPortal) {
                   logger.debug("updating error code as user stopped backup");
                   // The four branches cover each combination of hardStop and isActionFromPortal
                   // when isManualStop is true; when it is false, no fail code is written.
                   PolicyManagementServerHelper
                           .updateFailCodeToActivityHistory(1992);
               } else if (isManualStop && hardStop && !isActionFromPortal) {
                   logger
                           .debug("updating error code as user hard stopped backup");
                   PolicyManagementServerHelper
                           .updateFailCodeToActivityHistory(1207);
               } else if (isManualStop && !hardStop && isActionFromPortal) {
                   logger.debug("updating error code as user stopped backup");
                   PolicyManagementServerHelper
                           .updateFailCodeToActivityHistory(1208);
               } else if (isManualStop && hardStop && isActionFromPortal) {
                   logger
                           .debug("updating error code as user hard stopped backup");
                   PolicyManagementServerHelper
                           .updateFailCodeToActivityHistory(1209);
               }
               // Any exception above, including one from the DAO read or the join, is logged here
               // and not rethrown, so the caller never sees a failed pause.
               logger.debug("After updating the error code as user stopped backup");               
           } catch (Exception e) {
               logger.trace("" + e);
               logger.error("Exception" + e.getMessage());
           }
       }
    
}
