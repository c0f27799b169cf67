/*
 * Coordinates the agent's backup and sync worker threads and the timers that launch them, all
 * through static state shared by every method. startBackUp and startSync check license, device,
 * setting and (for backup) restore and network gates, start a daemon job thread, then start a
 * watcher thread that joins it and passes failures to inspectError. Backup delays come from
 * getNextScheduledMinute, which builds the next and the previous weekly occurrence of every
 * schedule, checks activity history to see whether the previous slot ran, and returns whole
 * minutes until the next run, with 12 or 14 as fallbacks. Each reset method cancels the old Timer
 * before making a new one; a 27-minute watch timer keeps rescheduling backups, and a five-minute
 * retry path makes one reset clear flags instead of rescheduling. Domain validation and a delayed
 * restore batch check are also started from here.
 */
package com.zallavia.epa.service.alarm;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.backup.NewBackUpJob;
import com.zallavia.epa.common.service.backup.ReSendFilesJob;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.ActivityManagementHelper;
import com.zallavia.epa.common.service.settings.BackupHelper;
import com.zallavia.epa.common.service.settings.HashChecker;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.SyncJob;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.helper.windows.VolumeShadowService;
import com.zallavia.epa.service.backup.WindowsBackupJob;
import com.zallavia.epa.service.backup.WindowsCheckBackupPolicy;
import com.zallavia.epa.service.backup.WindowsResendFilesJob;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.notifications.WindowsPowerStateListnerHelper;
import com.zallavia.epa.service.sync.WindowsSyncJob;
import com.zallavia.epa.view.RestoreBackup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static state and static methods; the private constructor below stops instances from
 * being made.
 */
public final class BlusyncThreadHelper {

    /**
     * The most recently started backup thread. startBackUp and the server backup thread both
     * replace it, and the cancel and wait methods act on whatever it points to at that moment.
     */
    private static NewBackUpJob backUpJob = null;

    private static SyncJob syncJob = null;

    private static Logger logger = LoggerFactory
            .getLogger(BlusyncThreadHelper.class);

    /**
     * Replaced by initiateSyncTimer and initiateSyncTimerAfterDelay; cancelSyncTimer dereferences
     * it directly, so one of those must have run first.
     */
    private static Timer syncTimer = null;

    private static Timer backUpTimer = null;

    private static Timer backUpWatchTimer = null;

    /**
     * Milliseconds per minute (60,000); minute counts are multiplied by it to get Timer delays,
     * e.g. 12 minutes gives 720,000 ms.
     */
    private static long timeInMillisecondsConvertionFactorFromMinutes = 60 * 1000;

    /**
     * Maps each computed schedule occurrence to the ScheduleTO it came from. Both the next and the
     * previous passes write into it, lookups need the exact same Date value, and it is cleared at
     * the start of each getNextScheduledMinute call.
     */
    private static Map<Date, ScheduleTO> scheduledBackupTypeMap = new HashMap<>();

    /**
     * Set from the interrupted-backup flag in initiateBackUpTimer and consumed by
     * getNextScheduledMinute, which then forces the 14-minute path once and clears it.
     */
    private static boolean isAdhocBackup = false;

    private static final String ILLEGAL_THREAD_STATE_EXCEPTION = "IllegalThreadStateException";

    private static ReSendFilesJob reSendFilesJob = null;

    /**
     * True from startBackupAfterFiveMinutes until its task runs; while it is true,
     * resetBackupTimer clears flags instead of replacing the five-minute timer.
     */
    private static boolean isFiveMinutesRetry;

    /**
     * Shared with the restore batch task in updateRestoreBatch, together with the DAO below.
     */
    private static RestoreBackup restoreBackup = new RestoreBackup();

    private static Timer restoreUpdateTimer;

    private static RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
            SettingHelper.getActivityDBUrl());

    private BlusyncThreadHelper() {

    }

    /**
     * Starts one backup thread if every gate passes, plus a resend job and a watcher thread. Being
     * synchronized, it cannot overlap with the other synchronized starters and timer resets.
     */
    public static synchronized void startBackUp(final boolean isManual,
                                                final boolean isFullBackup) {
        // A running backup, an inactive license or a blocked device rejects the request. Unlike
        // the later gates, this one still reschedules the backup timer before returning.
        if ((backUpJob != null && backUpJob.isAlive())
                || !(SettingHelper.isLicenseActive() && !SettingHelper
                .isDeviceBlocked())) {
            logger.debug("backup job is not null and is alive");
            resetBackupTimer();
            return;
        }
        // Scheduled calls need automatic backup enabled; a manual call passes regardless of that
        // setting.
        if (!(SettingHelper.isEnableAutomaticBackUp() || isManual)) {
            logger.debug("isEnableAutomaticBackUp: "
                    + SettingHelper.isEnableAutomaticBackUp());
            return;
        }
        /**
         * Backup should be checked if restore is happening.
         */
        if (NotificationHelper.isRestoreStarted()) {
            logger.debug("Restore is runningg......");
            // During a restore, the backup is skipped only when suspend-backup is set; otherwise
            // it continues to the network check.
            if (NotificationHelper.isSuspendBackup) {
                logger.debug("Restore is running and suspendbackup is enabled so return");
                return;
            }
        }
        // A false result from network validation stops the backup with no timer reset.
        boolean allowBackup= BackupHelper.validateNetworks();
        if(!allowBackup){
            logger.debug("networkname is not matchong so stop backup..");
           
            return;
        }
        backUpJob = new WindowsBackupJob(isManual, isFullBackup);
        backUpJob.setDaemon(true);
        backUpJob.start();
        // Kept in a final local so the watcher joins this exact job even if the backUpJob field is
        // replaced later.
        final NewBackUpJob startedBackUpJob = backUpJob;

        logger.debug("The boolean manual is:" + isManual);
        // Starts a resend job alongside the backup, unless one is still alive.
        startReSendFilesJob(isManual);

        /**
         * Thread is started here so that the control is not lost to timer till
         * the backup completes.
         */

        Runnable runnable = () -> {
            try {
                startedBackUpJob.join();
                resetBackupTimer();
                if (startedBackUpJob.jobSucceded) {
                    logger.debug("Inside backUpJob.jobSucceded....");
                    return;
                } else {
                    inspectError(startedBackUpJob);
                }
            } catch (IllegalThreadStateException e) {
                logger.trace(e + "");
                logger.error(ILLEGAL_THREAD_STATE_EXCEPTION, e.getMessage());
                logger.debug(ILLEGAL_THREAD_STATE_EXCEPTION, e);
            } catch (InterruptedException e) {
                logger.trace(e + "");
                logger.error("Interrupted exception", e.getMessage());
                logger.debug("InterruptedException", e);
            }
        };
        new Thread(runnable).start();
        // The timer is also reset right after the start, so the next slot is computed now and
        // computed again when the watcher sees the job end.
        resetBackupTimer();
        if (!SettingHelper.isInitiateBackupInterfaceEnabled()) {
            UIHelper.displaySyncingGif();
        }

    }

    /**
     * Any exception while starting the resend thread is logged and swallowed, so startBackUp
     * continues regardless.
     */
    private static void startReSendFilesJob(boolean isManual) {
        try {
            if (reSendFilesJob != null && reSendFilesJob.isAlive()) {
                logger.debug("resend files job is alive so return");
                return;
            }
            logger.debug("Starting resend files job...");
            reSendFilesJob = new WindowsResendFilesJob(isManual);
            reSendFilesJob.setDaemon(true);
            reSendFilesJob.start();
        } catch (Exception e) {
            logger.trace(e + "");
            logger.error("Resend files job thread interrupted.....");
        }

    }

    /**
     * First run after 5 seconds, then repeats every policy sync interval; e.g. an interval of 30
     * gives a period of 1,800,000 ms. Each run refreshes policy before attempting a sync.
     */
    public static synchronized void initiateSyncTimer() {
        syncTimer = new Timer();
        logger.debug("NEXT SYNC SCHEDULED MINUTES :"
                + SettingHelper.getPolicySyncInterval());
        syncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                WindowsPolicyRefreshHelper.refreshPolicyAndResetTimer();
                startSync(false);
            }
        }, 5 * 1000, SettingHelper.getPolicySyncInterval()
                * timeInMillisecondsConvertionFactorFromMinutes);
    }

    /**
     * Schedules a single backup at the computed slot and also starts the power event listener and
     * the 27-minute watch timer.
     */
    public static synchronized void initiateBackUpTimer() {
        backUpTimer = new Timer();
        /**
         * Checking whether backup skipped in auto-retry mode so that it should
         * not skip backup if it happens once again on manual or auto-schedule.
         */
        isAdhocBackup = ActivityManagementHelper.isPreviousBackupInturupted();
        WindowsPowerStateListnerHelper.startPowerEventListner();
        backUpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startBackUp(false, NotificationHelper.isFullBackupOnly);
            }
        }, getNextScheduledMinute()
                * timeInMillisecondsConvertionFactorFromMinutes);
        initiateBackupWatchTimer();
    }

    private static void initiateBackupWatchTimer() {
        try {
            backUpWatchTimer = new Timer();
            // Every 27 minutes (1,620,000 ms) the backup timer is cancelled and rescheduled, so
            // the delay is recomputed against current schedules and history.
            backUpWatchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logger.debug("Reseting the timer after delay of 27 mins..");
                    resetBackupTimer();
                }
            }, 27 * timeInMillisecondsConvertionFactorFromMinutes,
                    27 * timeInMillisecondsConvertionFactorFromMinutes);
        } catch (Exception e) {
            logger.error("Error in initiate backup watch timer:", e);
        }
    }

    /**
     * Blocking loop that sleeps until each computed slot and then starts a backup. Exceptions are
     * logged and the loop continues; it returns only when the computed minute count is 0.
     */
    public static void initiateBackup() {
        while (true) {
            try {
                long nextScheduledMinute = getNextScheduledMinute();
                long nextBackupTimeStamp = nextScheduledMinute
                        * timeInMillisecondsConvertionFactorFromMinutes;
                // The stored value is the delay in milliseconds from now, e.g. 12 minutes gives
                // 720,000.
                SettingHelper.setNextBackupTimeStamp(nextBackupTimeStamp);
                NotificationHelper.setChangeNextBackuplabel(true);
                logger.debug("NEXT SCHEDULE TIME IN MINUTES:"
                        + nextScheduledMinute);
                if (nextScheduledMinute != 0) {
                    Thread.sleep(nextScheduledMinute
                            * timeInMillisecondsConvertionFactorFromMinutes);
                    logger.debug("After thread sleep GOING TO START BACKUP:"
                            + nextBackupTimeStamp);
                    // A server-backup license string of "true" in any letter case selects the
                    // per-container server backup path.
                    if (SettingHelper.getServerBackupLicensed().equalsIgnoreCase(
                            "true")) {
                        startServerBackup(false);
                    } else {
                        startBackUp(false, NotificationHelper.isFullBackupOnly);
                    }
                } else {
                    return;
                }

            } catch (Exception e) {
                logger.trace(e + "");
                logger.error("Exception" + e.getMessage());
            }
        }
    }

    /**
     * Unlike initiateSyncTimer, the first run waits one full interval and no policy refresh is
     * done before the sync.
     */
    public static synchronized void initiateSyncTimerAfterDelay() {
        syncTimer = new Timer();
        syncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startSync(false);
            }
        }, SettingHelper.getPolicySyncInterval()
                * timeInMillisecondsConvertionFactorFromMinutes,
                SettingHelper.getPolicySyncInterval()
                        * timeInMillisecondsConvertionFactorFromMinutes);
    }

    /**
     * Polls every 2 seconds; an interrupt is logged and polling continues, so it returns only once
     * the current backup thread has ended or none exists.
     */
    public static void waitForBackupJob() {
        if (null == backUpJob) {
            return;
        }
        while (backUpJob.isAlive()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                logger.error("InterruptedException while thread sleep" + e);
            }
        }
    }

    /**
     * Schedules a single backup at the computed slot, without the power listener or the watch
     * timer.
     */
    public static synchronized void initiateBackUpTimerAfterDelay() {
        backUpTimer = new Timer();
        backUpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startBackUp(false, NotificationHelper.isFullBackupOnly);
            }
        }, getNextScheduledMinute()
                * timeInMillisecondsConvertionFactorFromMinutes);
    }

    /**
     * A cancelled Timer cannot accept new tasks, so a new one is created after the cancel.
     */
    public static synchronized void resetSyncTimer() {
        if (null != syncTimer) {
            syncTimer.cancel();
        }
        initiateSyncTimerAfterDelay();
    }

    /**
     * Either ends the five-minute retry mode without touching its pending timer, or replaces the
     * backup timer with one built from a fresh schedule computation.
     */
    public static synchronized void resetBackupTimer() {
        if (isFiveMinutesRetry) { // To ensure that this is backup failure
            // retry after five minutes
            // reset all the backup policy related values to it normal state
            NotificationHelper.policyRefreshStarted = false;
            isFiveMinutesRetry = false;
            NotificationHelper.changeTextOfBackupPolicyMenu = true;

        } else {
            if (null != backUpTimer) {
                logger.debug("backuptimer is not  null");
                backUpTimer.cancel();
            }
            initiateBackUpTimerAfterDelay();
        }
    }

    /**
     * Each of these three cancel methods dereferences its timer directly, so the matching initiate
     * method must have run first.
     */
    public static void cancelSyncTimer() {
        syncTimer.cancel();
    }

    public static void cancelBackupTimer() {
        backUpTimer.cancel();
    }

    public static void cancelBackupWatchTimer() {
        backUpWatchTimer.cancel();
    }

    /**
     * This is currently for sync.
     */
    public static void cancelCurrentSyncProcess() {
        // The kill flag is set before the interrupt so the crawl can see it once it wakes; a sync
        // that is not running is left alone.
        if (syncJob != null && syncJob.isAlive()) {
            syncJob.shouldKillCrawl = true;
            syncJob.interrupt();

        }

    }

    public static void cancelCurrentBackupProcess(boolean isManualStop,
                                                  boolean hardStop, boolean isActionFromPortal) {
        // Only a running backup is paused; the job itself is passed to its own pause method
        // together with the three flags.
        if (backUpJob != null && backUpJob.isAlive()) {
            logger.debug("Current Backup Process Cancelled" + isManualStop
                    + hardStop);
            backUpJob.pauseBackup(isManualStop, hardStop, backUpJob,
                    isActionFromPortal);

        }

    }

    /**
     * Same license, device and setting gates as startBackUp, but with no restore or network check
     * and no timer reset.
     */
    public static synchronized void startSync(boolean manual) {
        if ((syncJob != null && syncJob.isAlive())
                || !(SettingHelper.isLicenseActive() && !SettingHelper
                .isDeviceBlocked())) {
            logger.debug("syncJob: " + syncJob);
            logger.debug("SettingHelper.isLicenseActive(): "
                    + SettingHelper.isLicenseActive());
            logger.debug("SettingHelper.isDeviceBlocked(): "
                    + SettingHelper.isDeviceBlocked());
            logger.debug("sync job is not null and is alive or licenseExpired/deviceBlocked");
            return;
        }
        if (!(SettingHelper.isEnableBlusync() || manual)) {
            logger.debug("Sync Enabled: " + SettingHelper.isEnableBlusync());
            return;
        }

        syncJob = new WindowsSyncJob();
        syncJob.setDaemon(true);
        syncJob.start();
        final SyncJob startedSyncJob = syncJob;

        // Waits for this sync job and passes a failed run to inspectError, which may start a
        // five-minute backup retry.
        Runnable runnable = () -> {
            try {
                startedSyncJob.join();
                if (startedSyncJob.jobSucceded) {
                    return;
                } else {
                    inspectError(startedSyncJob);
                }
            } catch (IllegalThreadStateException e) {
                logger.trace("IllegalThreadStateException" + e);
                logger.debug("IllegalThreadStateException", e.getMessage());

            } catch (InterruptedException e) {
                logger.trace(e + "");
                logger.debug("InterruptedException", e.getMessage());
            }
        };
        new Thread(runnable).start();

    }

    /**
     * Any of the four listed status codes schedules a five-minute backup retry. The license,
     * device and session flags are then checked in that order, and only the first one that is set
     * acts. The retry is scheduled before the flag checks, so it is set even when one of them also
     * applies.
     */
    protected static synchronized void inspectError(BaseJob baseJob) {
        if (baseJob.jobStatusCode == 2304 || baseJob.jobStatusCode == 909
                || baseJob.jobStatusCode == 913
                || baseJob.jobStatusCode == 1996) {

            startBackupAfterFiveMinutes();

        }

        if (baseJob.licenseExpired) {
            deactivateAccount();
            // The numeric status is passed to NotificationHelper unchanged, along with 100.
            NotificationHelper.setCurrentStatus(13, 100);
            return;
        }
        if (baseJob.deviceBlocked) {
            NotificationHelper.setCurrentStatus(11, 100);
            blockDevice();
            return;
        }

        if (baseJob.sessionExpired) {
            NotificationHelper.setCurrentStatus(14, 100);
            disconnectFromParacloud(14);
            return;
        }
    }

    /**
     * Pauses the policy timer and replaces the backup timer with a single run 5 minutes (300,000
     * ms) later. The flags set here keep other resets from replacing that run.
     */
    private static synchronized void startBackupAfterFiveMinutes() {
        logger.debug("##########inside starting backup after 5 mins##########");
        NotificationHelper.policyRefreshStarted = true;
        NotificationHelper.changeTextOfBackupPolicyMenu = false;
        WindowsPolicyRefreshHelper.cancelBackupPolicyTimer();
        isFiveMinutesRetry = true;
        if (backUpTimer != null) {
            backUpTimer.cancel();
        }
        backUpTimer = new Timer();
        backUpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any resetBackupTimer call made inside startBackUp here sees isFiveMinutesRetry
                // still true, so it clears flags instead of scheduling. The regular schedule is
                // rebuilt by a later reset from the backup watcher or the watch timer.
                startBackUp(false, false);
                WindowsPolicyRefreshHelper.resetBackupPolicyTimer();
                NotificationHelper.policyRefreshStarted = false;
                isFiveMinutesRetry = false;
                NotificationHelper.changeTextOfBackupPolicyMenu = true;
                logger.debug("##########inside starting backup after 1 mins##########");
            }
        }, 5 * timeInMillisecondsConvertionFactorFromMinutes);
    }

    private static void deactivateAccount() {
        UIHelper.deactivateAccount();
    }

    private static void disconnectFromParacloud(int statusBlusyncSessionexpired) {
        UIHelper.disconnectFromParacloud(statusBlusyncSessionexpired);
    }

    private static void blockDevice() {
        UIHelper.blockDevice();
    }

    /**
     * Returns whole minutes to the next backup and sets the full-backup flag from the chosen
     * schedule. Example: on Wednesday at 10:00 with start time "09:00" on days [2,4], the next
     * pass gives Monday 09:00 and next Wednesday; the previous pass gives this Monday and today.
     * The previous slot is today, and if a backup ran since, the result is Monday 09:00, about
     * 7140 minutes away. Any exception returns 12.
     */
    private synchronized static long getNextScheduledMinute() {
        try {
            // If schedule retrieval fails retry retrieving it after 10 seconds
            List<ScheduleTO> list = getSchedulesList();
            if (null == list || list.isEmpty()) {
                logger.debug("Schedule List is null or empty after retry so set default 12 mins");
                return 12;
            }
            scheduledBackupTypeMap.clear();
            NavigableSet<Date> dates = new TreeSet<Date>();
            // A parse failure makes this null, which returns 12 instead of a computed slot.
            list = getAppropriateDatesForSchedules(list, dates, 0);
            if (null == list || list.isEmpty()) {
                logger.debug("Schedule List is null or empty after retry so set default 12 mins");
                return 12;
            }
            // The earliest occurrence strictly after now; null when none is later.
            Date highestDateUpUntilNow = dates.higher(Calendar.getInstance()
                    .getTime());
            NavigableSet<Date> datesToCheckPreviousSchedule = new TreeSet<Date>();
            // Second pass with mode 1 collects last week's occurrences into a separate set, while
            // still adding entries to the shared map.
            getAppropriateDatesForSchedules(list,
                    datesToCheckPreviousSchedule, 1);
            Date currentDate = Calendar.getInstance().getTime();
            // With seconds cleared, lower() picks the latest previous occurrence strictly before
            // the start of the current minute.
            currentDate.setSeconds(0);
            Date previousSchedule = datesToCheckPreviousSchedule
                    .lower(currentDate);
            // Incase previous schedule is empty means that there was no
            // previous schedule
            if (null == previousSchedule) {
                // When no previous occurrence is earlier than that, the latest collected one is
                // used instead.
                previousSchedule = Collections
                        .max(datesToCheckPreviousSchedule);
            }
            logger.debug("Previous schedule time " + previousSchedule);
            boolean isPreviousBackupOccured = comparePreviousBackupWithSchedule(previousSchedule);
            // A missed previous slot, or a pending interrupted backup, schedules a catch-up in 14
            // minutes, using the missed slot's full or incremental type.
            if (!isPreviousBackupOccured || isAdhocBackup) {
                logger.debug("Previous schedule didnt happen so return 14 min");
                logger.debug("AdhocBackup Enabled  : " + isAdhocBackup);
                isAdhocBackup = false;
                long nextScheduleMinute = 14;
                // check for the schedule backup type no matter its incremental
                // or full
                logger.debug("scheduledBackupType...."
                        + scheduledBackupTypeMap.get(previousSchedule)
                        .getBackupType());
                if (scheduledBackupTypeMap.get(previousSchedule).getBackupType()
                        .toLowerCase().equalsIgnoreCase("full")) {
                    // setting fullbackup as true to continue with full backup
                    // again
                    NotificationHelper.setFullBackupOnly(true);
                } else {
                    NotificationHelper.setFullBackupOnly(false);
                }
                return nextScheduleMinute;
            }
            Date nextScheduleDate;
            if (null == highestDateUpUntilNow) {
                // When every occurrence is at or before now, the earliest one is used.
                nextScheduleDate = Collections.min(dates);
            } else {
                nextScheduleDate = highestDateUpUntilNow;
            }
            logger.debug("Next scheduled Date:" + nextScheduleDate);

            if (SettingHelper.getServerBackupLicensed().equals("true")) {
                // For server backups, the container names of the chosen slot are stored for
                // startServerBackup to split later.
                NotificationHelper
                        .setScheduledContainerNames(scheduledBackupTypeMap.get(
                                nextScheduleDate).getContainerName());
            }
            logger.debug("scheduledBackupType...."
                    + scheduledBackupTypeMap.get(nextScheduleDate)
                    .getBackupType() + nextScheduleDate);
            if (scheduledBackupTypeMap.get(nextScheduleDate).getBackupType()
                    .toLowerCase().equalsIgnoreCase("full")) {
                // setting fullbackup as true to continue with full backup again
                NotificationHelper.setFullBackupOnly(true);
            } else {
                NotificationHelper.setFullBackupOnly(false);
            }
            Calendar currentTime = Calendar.getInstance();
            currentTime.set(Calendar.SECOND, 0);
            long timeDiff = nextScheduleDate.getTime()
                    - currentTime.getTime().getTime();
            long nextScheduleMinute;
            // A slot at or before now wraps to a day later, e.g. a difference of -10 minutes gives
            // 1440 - 10 = 1430.
            if (timeDiff <= 0) {
                nextScheduleMinute = (24 * 60)
                        - TimeUnit.MILLISECONDS.toMinutes(Math.abs(timeDiff));
            } else {
                nextScheduleMinute = TimeUnit.MILLISECONDS.toMinutes(Math
                        .abs(timeDiff));
            }
            // A zero result recomputes from scratch instead of returning 0, which would make
            // initiateBackup return.
            if (nextScheduleMinute == 0) {
                logger.debug("Next schedule minute is zero");
                nextScheduleMinute = getNextScheduledMinute();
            }
            logger.debug("NEXT SCHEDULE TIME IN MINUTES:" + nextScheduleMinute);
            return nextScheduleMinute;
        } catch (Exception e) {
            logger.error("Exception while getting next schedule ", e);
        }
        return 12;
    }

    /**
     * Up to 3 attempts; after each empty result it runs a group policy check and waits 10 seconds,
     * so it can take about 30 seconds. The last result is returned even if it is still empty or
     * null.
     */
    private static List<ScheduleTO> getSchedulesList() {
        List<ScheduleTO> list = null;
        boolean retry = false;
        int retryCount = 0;
        do {
            try {
                logger.debug("Inside get schedules...");
                retry = false;
                list = HashChecker.getScheduleList();
                if (null == list || list.isEmpty()) {
                    logger.debug("Inside schedules are empty so retry");
                    retry = true;
                    // run group policy update to see if policy was missed
                    WindowsCheckBackupPolicy.checkGroupPolicy();
                    // An interrupt here leaves retry true, so the loop still makes its remaining
                    // attempts.
                    Thread.sleep(10000);
                }
            } catch (InterruptedException e) {
                logger.error("Exception while retrying to get schedules" + e);
            }
            retryCount++;
        } while (retry && retryCount < 3);
        return list;
    }

    /**
     * Adds one occurrence per listed weekday to dates and to the shared map. Mode 0 gives the next
     * occurrence and mode 1 the previous one; day numbers are compared with Calendar.DAY_OF_WEEK,
     * which runs from 1 for Sunday to 7 for Saturday.
     */
    private static List<ScheduleTO> getAppropriateDatesForSchedules(
            List<ScheduleTO> list, NavigableSet<Date> dates,
            int checkPrevSchedule) {
        for (ScheduleTO scheduleTO : list) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date1;
            try {
                // "HH:mm" parsing gives a time on the epoch date; only its hours, minutes and
                // seconds are copied onto today's calendar.
                date1 = sdf.parse(scheduleTO.getStartTime());

                Calendar calendar = Calendar.getInstance();
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                int[] daysArray = toIntArray(scheduleTO.getDayArray());
                for (int i = 0; i < daysArray.length; i++) {
                    Calendar calendar1 = Calendar.getInstance();
                    int currentSeconds = Calendar.getInstance().getTime()
                            .getSeconds();
                    // A later weekday: e.g. today 4 and day 6 give +2 days in mode 0, or 6 - 4 - 7
                    // = -5 days in mode 1.
                    if (daysArray[i] > dayOfWeek) {
                        if (checkPrevSchedule == 0) {
                            calendar1.add(Calendar.DAY_OF_MONTH,
                                    daysArray[i] - dayOfWeek);

                            calendar1.set(Calendar.HOUR_OF_DAY,
                                    date1.getHours());
                            calendar1.set(Calendar.MINUTE, date1.getMinutes());
                            calendar1.set(Calendar.SECOND, date1.getSeconds());
                            dates.add(calendar1.getTime());

                            scheduledBackupTypeMap.put(calendar1.getTime(),
                                    scheduleTO);
                        } else if (checkPrevSchedule == 1) {
                            calendar1.add(Calendar.DAY_OF_MONTH, daysArray[i]
                                    - dayOfWeek - 7);
                            calendar1.set(Calendar.HOUR_OF_DAY,
                                    date1.getHours());
                            calendar1.set(Calendar.MINUTE, date1.getMinutes());
                            calendar1.set(Calendar.SECOND, date1.getSeconds());
                            dates.add(calendar1.getTime());
                            scheduledBackupTypeMap.put(calendar1.getTime(),
                                    scheduleTO);
                        }
                    } else if (daysArray[i] < dayOfWeek) {
                        if (checkPrevSchedule == 0) {
                            calendar1.add(Calendar.DAY_OF_MONTH,
                                    (7 - (dayOfWeek - daysArray[i])));
                            calendar1.set(Calendar.HOUR_OF_DAY,
                                    date1.getHours());
                            calendar1.set(Calendar.MINUTE, date1.getMinutes());
                            calendar1.set(Calendar.SECOND, date1.getSeconds());
                            dates.add(calendar1.getTime());
                            scheduledBackupTypeMap.put(calendar1.getTime(),
                                    scheduleTO);
                        } else if (checkPrevSchedule == 1) {
                            calendar1.add(Calendar.DAY_OF_MONTH, daysArray[i]
                                    - dayOfWeek);
                            calendar1.set(Calendar.HOUR_OF_DAY,
                                    date1.getHours());
                            calendar1.set(Calendar.MINUTE, date1.getMinutes());
                            calendar1.set(Calendar.SECOND, date1.getSeconds());
                            dates.add(calendar1.getTime());
                            scheduledBackupTypeMap.put(calendar1.getTime(),
                                    scheduleTO);
                        }

                    } else if (daysArray[i] == dayOfWeek) {
                        calendar1.set(Calendar.HOUR_OF_DAY, date1.getHours());
                        calendar1.set(Calendar.MINUTE, date1.getMinutes());
                        // Same-day entries take the current seconds, not the parsed ones.
                        calendar1.set(Calendar.SECOND, currentSeconds);
                        // Today's slot moves a week ahead in mode 0 if it has already passed, or a
                        // week back in mode 1 if it is still ahead.
                        if (checkPrevSchedule == 0
                                && Calendar.getInstance().getTime().getTime() > calendar1
                                .getTime().getTime()) {

                            calendar1.add(Calendar.DAY_OF_MONTH, 7);
                        } else if (checkPrevSchedule == 1
                                && Calendar.getInstance().getTime().getTime() < calendar1
                                .getTime().getTime()) {

                            calendar1.add(Calendar.DAY_OF_MONTH, -7);
                        }
                        dates.add(calendar1.getTime());
                        scheduledBackupTypeMap.put(calendar1.getTime(),
                                scheduleTO);
                    }

                }

            } catch (ParseException e) {
                // Returning null signals the failure to getNextScheduledMinute; the remaining
                // schedules are still processed because the loop keeps its original iterator.
                list = null;
                logger.trace(e + "");
                logger.error("Exception getting schedules " + e.getMessage());
            }

        }
        return list;
    }

    /**
     * Method for comparing the previous backup with the previous schedule
     */
    private static boolean comparePreviousBackupWithSchedule(
            Date previousSchedule) {
        if (null == previousSchedule) {
            logger.debug("Previous Schedule is null");
            return true;
        } else {
            BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
                    SettingHelper.getActivityDBUrl());
            BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
                    .getCurrentStatusFromBackupActivityHistoryTable();
            if (null == backupActivityTO) {
                logger.debug("no backups run previously so initiating the backup in one minute");
                return false;
            }
            String timeStamp = backupActivityTO.getBackupActivityTimeStamp();
            long backupTimeStamp = 0;
            if (timeStamp != null) {
                // The stored text is parsed as epoch milliseconds; a non-numeric value throws,
                // which getNextScheduledMinute catches and turns into 12.
                backupTimeStamp = Long.valueOf(timeStamp);
            }
            if (backupTimeStamp != 0) {

                Date date = new Date(backupTimeStamp);
                logger.debug("Last sucessful backup:" + date
                        + "  Previoud Schedule:" + previousSchedule);
                long previousScheduleTimestamp = previousSchedule.getTime();
                if (previousScheduleTimestamp < backupTimeStamp) {
                    logger.debug("Previous Schedule backup occured successfully");
                    return true;
                } else if ((backupTimeStamp + 1 * 60 * 1000) > System
                        .currentTimeMillis()) {
                    logger.debug("previous time>>>>>"
                            + (backupTimeStamp + 1 * 60 * 1000));
                    logger.debug("current time>>>>>"
                            + System.currentTimeMillis());
                    logger.debug("Previous Schedule backup occured one minute ago successfully");
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Turns text such as "[2, 4]" into "2,4" and then into {2, 4}; an empty or non-numeric entry
     * throws NumberFormatException.
     */
    public static int[] toIntArray(String input) {
        String beforeSplit = input.replaceAll("\\[|\\]|\\s", "");
        String[] split = beforeSplit.split("\\,");
        int[] result = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            result[i] = Integer.parseInt(split[i]);
        }
        return result;
    }

    /**
     * Starts a backup for each scheduled container, one after another.
     */
    public static void startServerBackup(final boolean isManual) {
        if ((backUpJob != null && backUpJob.isAlive())
                || !(SettingHelper.isLicenseActive() && !SettingHelper
                .isDeviceBlocked())) {
            logger.debug("backup job is not null and is alive");
            return;
        }
        if (!(SettingHelper.isEnableAutomaticBackUp() || isManual)) {
            logger.debug("isEnableAutomaticBackUp: "
                    + SettingHelper.isEnableAutomaticBackUp());
            return;
        }
        if (NotificationHelper.isRestoreStarted()) {
            logger.debug("Restore is happening so stop backup");
            return;
        }
        logger.debug("Schedule returned container "
                + NotificationHelper.getScheduledContainerNames());
        // Names are separated by '|', e.g. "A|B" backs up A and then B.
        final String[] containeNames = NotificationHelper.getScheduledContainerNames().split(
                "\\|");
        new Thread() {
            @Override
            public void run() {

                for (String containerName : containeNames) {
                    logger.debug("cont Name : " + containerName);
                    NotificationHelper.setCurrentContainerName(containerName);
                    NotificationHelper
                            .setCurrentPolicyName(VolumeShadowService
                                    .getPolicyForContainer(containerName));
                    logger.debug("Policy name : "
                            + NotificationHelper.getCurrentPolicyName());
                    // Each container gets an incremental job, and the shared backUpJob field
                    // points to it, so cancel and wait calls act on the current container's job.
                    backUpJob = new WindowsBackupJob(isManual, false);
                    backUpJob.setDaemon(true);
                    backUpJob.start();

                    logger.debug("The boolean manual is:" + isManual);

                    try {
                        // Joining makes each container wait for the previous one to finish;
                        // failures go to inspectError and do not stop the loop.
                        backUpJob.join();
                        if (!backUpJob.jobSucceded) {
                            inspectError(backUpJob);
                        }
                    } catch (IllegalThreadStateException e) {
                        logger.trace("IllegalThreadStateException" + e);
                        logger.debug("IllegalThreadStateException",
                                e.getMessage());

                    } catch (InterruptedException e) {
                        logger.trace(e + "");
                        logger.debug("IllegalThreadStateException",
                                e.getMessage());
                    }
                }
            }
        }.start();

    }

    /**
     * Checks the domain only when the current policy has domain checking enabled. Each failing
     * path, including null allowed domains, a stopped service or a rejected domain, ends in
     * validateDomain, which exits the process.
     */
    public static void validateDomainCheck() {

        try {
            ListnerAdapter listnerAdapter = new ListnerAdapter();
            BackupPolicyTO backupPolicyTO = SettingHelper
                    .getCurrentBackupPolicy();
            if (null != backupPolicyTO) {
                logger.debug("Domain check enabled:"
                        + backupPolicyTO.isDoaminCheckEnabled());
                if (backupPolicyTO.isDoaminCheckEnabled()) {
                    String domainName;
                    if (backupPolicyTO.getAllowedDomains()==null) {
                        validateDomain();
                    }
                    // Not reached when allowed domains are null, because validateDomain above has
                    // already exited the process.
                    domainName = new String(backupPolicyTO.getAllowedDomains().trim());
                    if (listnerAdapter.checkForService()) {
                          logger.debug("service is running so validate conected domain.."+ domainName);
                        // The listener validates the domain against the cloud address, cloud name,
                        // device UUID and user home.
                        if (!listnerAdapter.validateConnectedDomain(SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getCloudName(), SettingHelper.getDeviceUUId(), SettingHelper.getUserHome(), domainName)) {
                            validateDomain();
                        }
                    } else {
                        logger.debug("service is not running .. so failed to validate domain check....");
                        validateDomain();
                    }

                }
            }
        } catch (Exception e) {
            logger.error("Error" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows a tray notice, waits 3 seconds so it can be seen, then ends the JVM with status 0; an
     * interrupt only shortens the wait.
     */
    private static void validateDomain() {
        logger.debug("inside validateDomain ");
        UIHelper.updateSystrayToolTipNotification("EndPoint not authorized", "This EndPoint is not authorized, check with your administrator.");
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        logger.debug("Valid domain nahi haiii...");
        System.exit(0);
    }

    /**
     * Checks the previous restore batch once, 60,000 ms later; the task cancels its own timer, so
     * that timer's thread ends after this single run.
     */
    public static void updateRestoreBatch() {
        logger.debug("inside updateRestoreBatch..");
        final Timer timer = new Timer();
        restoreUpdateTimer = timer;

        restoreUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                boolean getLastRecord = true;
                // While a restore is in progress, the last record is not requested.
                if (NotificationHelper.isRestoreStarted()) {
                    getLastRecord = false;
                }

                restoreBackup.validatePreviousBatchStatus(
                        restoreActivityHistoryDAOImpl, getLastRecord);
            }
        }, 1 * 60 * 1000);
    }
    /**
     * Calls pauseSync whenever a sync job object exists, alive or not, and updates the tray image
     * in every case.
     */
    public static void cancelCurrentSyncProcess1() {
        logger.debug("inside cancel sync process...");
        if (syncJob != null && syncJob.isAlive()) {
            syncJob.pauseSync(syncJob);
        }else if(syncJob !=null){
        	 logger.debug("inside else if cancel sync process...");
        	syncJob.pauseSync(syncJob);
        }else{
        	logger.debug("inside syncJob is null >>>>>");
        }
        UIHelper.updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
    }

 
}
