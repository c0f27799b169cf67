package com.zallavia.epa.service.alarm;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.service.backup.MacCheckBackupPolicy;
import com.zallavia.epa.service.notifications.MacEventsManagement;
import com.zallavia.epa.service.sync.MacCheckSyncPolicy;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  This MacPolicyRefreshHelper class for initiating backup policy timer,
 *   scheduling run method with the help of task class, 
 *   canceling backup policy timer, refreshing
 *   synchronisation and backup policies.
 *    Synchronization policy timer,
 *    Scheduling the run method of timertask method and canceling 
 *    synchronization policy timer
 */
public final class MacPolicyRefreshHelper {

    /**
     * Shared by both backup-timer methods and all timer tasks. Every refresh from this class goes
     * through this one instance.
     */
    private static Logger logger = LoggerFactory.getLogger(MacPolicyRefreshHelper.class);
    /**
     * Only the most recently created backup timer is held here. cancel() on it stops its
     * background thread and any tasks still pending.
     */
    private static Timer backupPolicyRefreshTimer = null;
    private static Timer syncPolicyRefreshTimer = null;
    /**
     * Minutes to milliseconds. An interval of 15 gives 15 * 60000 = 900000 ms. This field is a
     * long, so int intervals are widened before multiplying and cannot overflow.
     */
    private static long timeInMillisecondsConvertionFactorFromMinutes = 60000;
    private static MacEventsManagement macEventsManagement = new MacEventsManagement();
    private MacPolicyRefreshHelper(){

    }

    /**
     * This method for initiating backup policy timer and scheduling run method with the help of task class
     */
    public static synchronized void initiateBackupPolicyTimer() {
        // Backup policy timers are reset before a new refresh timer starts.
        MacCheckBackupPolicy.resetTimers();
        logger.debug("Initiating policy refresh timer"
                        + SettingHelper.getTempPolicyRefreshIntervalInMins());
        // Each Timer starts its own thread. That thread keeps running until cancel() is called on
        // the timer.
        backupPolicyRefreshTimer = new Timer();
        try {
            //task to be scheduled
            TimerTask timerTaskObj = new TimerTask() {
                public void run() {
                    macEventsManagement.refreshPolicyTask();
                }
            };
            // The first refresh runs 5 s after start, then repeats every interval. An interval of
            // zero or less makes schedule throw IllegalArgumentException. That is logged below,
            // and the new timer is left with no task.
            backupPolicyRefreshTimer.schedule(timerTaskObj,
                                              5000,
                                              SettingHelper
                                                      .getTempPolicyRefreshIntervalInMins()
                                                      * timeInMillisecondsConvertionFactorFromMinutes);           
        } catch (Exception e) {
            logger.trace("" + e);
            logger.error("error in policy refresh timer" + e.getMessage());
        }
    }
    
    /**
     * This method for initiating backup policy timer after a delay and scheduling run method
     *  with the help of task class
     */
    public static synchronized void initiateBackupPolicyTimerAfterDelay(){
        logger.debug("Initiating policy refresh timer after delay");
        // Unlike initiateBackupPolicyTimer, this method does not reset the backup policy timers
        // first.
        backupPolicyRefreshTimer = new Timer();        
       
        try{
            //task to be scheduled
            TimerTask timerTaskObj = new TimerTask() {
                public void run() {
                    macEventsManagement.refreshPolicyTask();
                }
            };        
            // The first run waits one full interval, as does every later run. With a 30 minute
            // interval, both the delay and the period are 1800000 ms.
            backupPolicyRefreshTimer.schedule(timerTaskObj, SettingHelper.getTempPolicyRefreshIntervalInMins()
                    * timeInMillisecondsConvertionFactorFromMinutes,
                    SettingHelper.getTempPolicyRefreshIntervalInMins()
                            * timeInMillisecondsConvertionFactorFromMinutes);
        }catch (Exception e) {
            logger.trace("" + e);
            logger.error("Error in policy refresh timer" + e.getMessage());
        }
    }
    
    /**
     * This method for resetting backup policy timer, 
     * canceling backup policy timer and initiating it again after a delay
     */
    public static synchronized void resetBackupPolicyTimer(){
        // Cancelling first stops the old timer, so it does not keep firing alongside the new one.
        // The null check covers the case where no timer was created yet.
        if(backupPolicyRefreshTimer !=null){
            backupPolicyRefreshTimer.cancel();
        }
        initiateBackupPolicyTimerAfterDelay();
    }
    
    /**
     * This method for canceling backup policy timer
     */
    public static void cancelBackupPolicyTimer(){
        if (backupPolicyRefreshTimer != null)
            backupPolicyRefreshTimer.cancel();
    }
    
    /**
     * This method for refreshing sync and backup policies and resetting the sync timer
     */
    public static synchronized void refreshPolicyAndResetTimer() {      
        /*
         * Syncing the loaded BSync policy with policy available on server
         */
        MacCheckSyncPolicy.pullSyncPolicy();
        // This runs after the sync policy has been pulled, so the sync timer is reset once the
        // pull is done.
        BlusyncThreadHelper.resetSyncTimer();       
        macEventsManagement.refreshPolicyTask();
    }
    
    /**
     * This method for canceling synchronization policy timer and initiating synchronization policy timer 
     * take input as syncPolicyRefreshInterval
     */
    public static void resetSyncPolicyTimer(int syncPolicyRefreshInterval){
        // The old sync timer is cancelled before it is replaced, so only one sync refresh task
        // repeats.
        if (syncPolicyRefreshTimer != null) {
            syncPolicyRefreshTimer.cancel();
        }
        initiateSyncPolicyTimerAfterDelay(syncPolicyRefreshInterval);
    }
       
    /**
     * This method for initiating synchronization policy timer after a delay,
     *  scheduling run method of timer task method
     * take input as syncPolicyRefreshInterval
     */
    private static void initiateSyncPolicyTimerAfterDelay(int syncPolicyRefreshInterval){
        syncPolicyRefreshTimer = new Timer();
        try {
            //task to be scheduled
            TimerTask timerTaskObj = new TimerTask() {             
                public void run() {                   
                    /*
                     * Syncing the loaded BSync policy with policy available on server
                     */
                    MacCheckSyncPolicy.pullSyncPolicy();
                    BlusyncThreadHelper.resetSyncTimer();
                    
                }
            };
            // The interval is in minutes. A value of 10 gives a first run after 600000 ms and a
            // run every 600000 ms after that. A value of zero or less throws, and the error is
            // logged.
            syncPolicyRefreshTimer.schedule(timerTaskObj,
                    syncPolicyRefreshInterval
                            * timeInMillisecondsConvertionFactorFromMinutes,
                    syncPolicyRefreshInterval
                    * timeInMillisecondsConvertionFactorFromMinutes);
        } catch (Exception e) {
            logger.trace("" + e);
            logger.error("Error in initiating timer......" + e.getMessage());
        }
        logger.debug("Initiating policy refresh timer after delay ");
    }

    public static void cancelBSyncPolicyTimer(){
        if (syncPolicyRefreshTimer != null)
            syncPolicyRefreshTimer.cancel();
    }
   
}
