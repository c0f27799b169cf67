/*
 * Schedules and launches the backup, resend and sync worker threads, and turns schedule entries
 * into the delay before the next backup. startBackUp and startSync refuse to start while the
 * previous job is alive, the licence is inactive or the device is blocked; otherwise they start a
 * daemon job plus a watcher thread that joins it and passes failures to inspectError. Backup
 * timing is a chain of one-shot timers: each start, each job completion and a 27-minute watch
 * timer call resetBackupTimer, which schedules the next run from getNextScheduledMinute. That
 * calculation reads the schedule list, builds the next and the previous occurrence of every
 * schedule day, and checks the activity history to decide whether a missed backup must run soon.
 * The job, timer and retry fields are static and shared by all of these calls.
 */
package com.zallavia.epa.service.alarm;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.backup.NewBackUpJob;
import com.zallavia.epa.common.service.backup.ReSendFilesJob;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.ActivityManagementHelper;
import com.zallavia.epa.common.service.settings.HashChecker;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.SyncJob;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.service.backup.MacBackupJob;
import com.zallavia.epa.service.backup.MacCheckBackupPolicy;
import com.zallavia.epa.service.backup.MacResendFilesJob;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.sync.MacSyncJob;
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
 * All state lives in static fields, and the methods marked synchronized share the class lock, so
 * starts, timer resets and schedule calculations never overlap; the cancel, pause, wait and
 * interrupt methods take no lock.
 */
public final class BlusyncThreadHelper {

    /**
     * The backup job most recently started by startBackUp; a new object replaces it on each start,
     * and isAlive on it is what blocks overlapping runs.
     */
    private static NewBackUpJob backUpJob = null;
    /**
     * The sync job most recently started by startSync; used the same way as backUpJob, and the
     * target of the cancel and pause methods.
     */
    private static SyncJob syncJob = null;
    private static Logger logger = LoggerFactory.getLogger(BlusyncThreadHelper.class);
    private static Timer syncTimer = null;
    private static Timer backUpTimer = null;
    /**
     * Multiplier from minutes to milliseconds (60 × 1000 = 60000); the delays below are worked out
     * in minutes and scaled by it.
     */
    private static long timeInMillisecondsConvertionFactorFromMinutes = 60 * 1000L;
    private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
    private static ReSendFilesJob reSendFilesJob = null;
    /**
     * True while a retry armed by startBackupAfterFiveMinutes is pending; resetBackupTimer checks
     * it so that one reset leaves the retry timer in place instead of replacing it.
     */
    private static boolean isFiveMinutesRetry;
    /**
     * Read from the activity helper when initiateBackUpTimer runs; getNextScheduledMinute uses it
     * once to force the 14-minute delay and then clears it.
     */
    private static boolean isAdhocBackup = false;
    /**
     * Created at most once by initiateBackupWatchTimer, because of its null check.
     */
    private static Timer backUpWatchTimer = null;
    /**
     * Rebuilt on each getNextScheduledMinute call: it maps every computed occurrence, upcoming and
     * previous, to the schedule it came from, so the chosen date's backup type can be looked up.
     */
    private static Map<Date, ScheduleTO> scheduledBackupTypeMap = new HashMap<Date, ScheduleTO>();
    private static RestoreBackup restoreBackup=new RestoreBackup();
    /**
     * Points at the timer from the latest updateRestoreBatch call.
     */
    private static Timer restoreUpdateTimer;
    private static RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());

    /**
     * Not instantiable; every member is static.
     */
    private BlusyncThreadHelper() {

    }

    /**
     * Starts one backup job if none is running, then keeps the timer chain going. A manual start
     * bypasses the automatic-backup setting but not the licence, block or restore checks.
     */
    public static synchronized void startBackUp(boolean manual, boolean isFullBackup) {
        // A busy job, inactive licence or blocked device still reschedules the timer, so the next
        // attempt follows the schedule rather than stopping the chain.
        if ((backUpJob != null && backUpJob.isAlive()) || !SettingHelper.isLicenseActive()
                || SettingHelper.isDeviceBlocked()) {
            logger.debug("backup job is not null and is alive");
            resetBackupTimer();
            return;
        }
        // With automatic backup off, a timer-driven call returns without rescheduling; the chain
        // then restarts only through the watch timer or another caller of resetBackupTimer.
        if (!(SettingHelper.isEnableAutomaticBackUp()) && !manual) {
            logger.debug("isEnableAutomaticBackUp: " + SettingHelper.isEnableAutomaticBackUp());
            return;
        }

        // A running restore blocks the backup only when the suspend flag is also set; otherwise
        // both run together.
        if (NotificationHelper.isRestoreStarted()) {
            logger.debug("Restore is runningg......");
            if (NotificationHelper.isSuspendBackup) {
                logger.debug("Restore is running and suspendbackup is enabled so return");
                return;
            }
        }

        backUpJob = new MacBackupJob(manual, isFullBackup);
        backUpJob.setDaemon(true);
        logger.debug("The boolean manual is:" + manual);
        backUpJob.start();
        // The watcher uses this local copy, so it follows the job started here even if backUpJob
        // is later replaced by another start.
        final NewBackUpJob startedBackUpJob = backUpJob;
        // Each new backup also tries to start the resend job, which returns without action if its
        // previous thread is still alive.
        startReSendFilesJob(manual);
        // Runs on its own non-daemon thread so that this synchronized method returns straight
        // away; join blocks until the job ends.
        Runnable runnable = () -> {
            try {

                startedBackUpJob.join();
                // Rescheduled once the job ends, so the next delay is counted from the finish time
                // and not only from the start.
                resetBackupTimer();
                if (startedBackUpJob.jobSucceded) {
                    return;
                }
                // Only a failed job reaches inspectError, which may arm the five-minute retry or
                // change the account state.
                inspectError(startedBackUpJob);
            } catch (IllegalThreadStateException e) {
                logger.debug("IllegalThreadStateException",e);
            } catch (InterruptedException e) {
                logger.debug("InterruptedException",e);
            }

        };
        Thread jobCheckerThread = new Thread(runnable);
        jobCheckerThread.start();

        // Also rescheduled right after the start; if a retry is pending this call only clears the
        // retry flags.
        resetBackupTimer();
        if (!(SettingHelper.isInitiateBackupInterfaceEnabled())) {
            UIHelper.displaySyncingGif();
        }
    }

    /**
     * Starts the resend job as a daemon thread unless the previous one is still alive; exceptions
     * are logged and do not stop the backup start.
     */
    private static void startReSendFilesJob(boolean isManual) {

        try {
            if (reSendFilesJob != null && reSendFilesJob.isAlive()) {
                logger.debug("resend files job is alive so return");
                return;
            }

            logger.debug("Starting resend files job...");
            reSendFilesJob = new MacResendFilesJob(isManual);
            reSendFilesJob.setDaemon(true);
            reSendFilesJob.start();
        } catch (Exception e) {
            logger.trace("" + e);
            logger.error("Resend files job thread interrupted.....");
        }
    }

    /**
     * Runs the first sync 5 seconds after the call and then once per policy sync interval,
     * refreshing the policy before each sync. Unlike resetSyncTimer, it does not cancel a timer
     * that syncTimer already refers to.
     */
    public static synchronized void initiateSyncTimer() {
        syncTimer = new Timer();
        syncTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                MacPolicyRefreshHelper.refreshPolicyAndResetTimer();
                startSync(false);
            }
        }, 5 * 1000L, SettingHelper.getPolicySyncInterval() * timeInMillisecondsConvertionFactorFromMinutes);

    }

    /**
     * Sets up the first backup timer and the watch timer. isAdhocBackup is assigned before
     * getNextScheduledMinute is evaluated as the delay argument, so an interrupted earlier backup
     * gives a 14-minute first delay.
     */
    public static synchronized void initiateBackUpTimer() {
        backUpTimer = new Timer();
        isAdhocBackup = ActivityManagementHelper.isPreviousBackupInturupted();
        backUpTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                BlusyncThreadHelper.startBackUp(false, NotificationHelper.isFullBackupOnly);
            }
        }, getNextScheduledMinute() * timeInMillisecondsConvertionFactorFromMinutes);

        // The watch timer is created once, so calling this method again adds no second watcher.
        initiateBackupWatchTimer();
    }

    /**
     * Recomputes the backup timer every 27 minutes; if a one-shot timer was cancelled or its
     * backup was skipped, this periodic reset starts the chain again.
     */
    private static void initiateBackupWatchTimer() {

        try {
            if (backUpWatchTimer != null) {
                return;
            }

            backUpWatchTimer = new Timer();
            backUpWatchTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    logger.debug("Reseting the timer after delay of 27 mins..");
                    resetBackupTimer();
                }
            }, 27 * timeInMillisecondsConvertionFactorFromMinutes, 27 * timeInMillisecondsConvertionFactorFromMinutes);
        } catch (Exception e) {
            logger.error("Error in initiate backup watch timer:", e);
        }

    }

    /**
     * Blocking alternative to the timers: sleeps for the computed delay, starts a backup, and
     * repeats on the calling thread. It leaves the loop only when the computed delay is zero;
     * exceptions, including interruption of the sleep, are logged and the loop goes on.
     */
    public static void initiateBackup() {
        logger.debug(" ******************* initiateBackUpTimer NEXT SCHEDULE TIME  @@@@ ");

        while (true) {
            try {
                long nextScheduledTimeInMinutes = getNextScheduledMinute();
                logger.debug(" ******************* TEST NEXT SCHEDULE TIME  @@@@ " + nextScheduledTimeInMinutes);
                if (nextScheduledTimeInMinutes == 0)
                    break;
                Thread.sleep(nextScheduledTimeInMinutes * timeInMillisecondsConvertionFactorFromMinutes);
                BlusyncThreadHelper.startBackUp(false, NotificationHelper.isFullBackupOnly);

            } catch (Exception e) {
                logger.trace("" + e);
                logger.error("Exception in initiate backup" + e.getMessage());
            }

        }

    }

    /**
     * Like initiateSyncTimer but without the policy refresh, and the first sync waits a full
     * interval. With a 30-minute interval, syncs run at 30, 60, 90 minutes after the call.
     */
    public static synchronized void initiateSyncTimerAfterDelay() {
        syncTimer = new Timer();
        syncTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                startSync(false);
            }
        }, SettingHelper.getPolicySyncInterval() * timeInMillisecondsConvertionFactorFromMinutes,
                SettingHelper.getPolicySyncInterval() * timeInMillisecondsConvertionFactorFromMinutes);

    }

    /**
     * Blocks the caller, checking every 2 seconds, until the current backup job has ended; returns
     * at once if no job was ever started. An interrupt is logged and polling goes on.
     */
    public static void waitForBackupJob() {
        if (backUpJob != null) {
            while (backUpJob.isAlive()) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    logger.error("InterruptedException while thread sleep" + e);
                }
            }
        }
    }

    /**
     * One-shot timer for the next scheduled backup; the chain continues because the started backup
     * calls resetBackupTimer again.
     */
    public static synchronized void initiateBackUpTimerAfterDelay() {
        backUpTimer = new Timer();
        backUpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BlusyncThreadHelper.startBackUp(false, NotificationHelper.isFullBackupOnly);
            }
        }, getNextScheduledMinute() * timeInMillisecondsConvertionFactorFromMinutes);

    }

    /**
     * Cancels the running sync timer, if any, then starts a fresh one whose first run is one full
     * interval away.
     */
    public static synchronized void resetSyncTimer() {
        if (syncTimer != null)
            syncTimer.cancel();

        initiateSyncTimerAfterDelay();
    }

    /**
     * Either absorbs a pending five-minute retry or replaces the backup timer with one for the
     * next scheduled time.
     */
    public static synchronized void resetBackupTimer() {
        // The first reset after a retry is armed only clears the retry flags and leaves
        // backUpTimer holding the retry; a later reset takes the else branch and replaces it.
        if (isFiveMinutesRetry) {
            NotificationHelper.policyRefreshStarted = false;
            isFiveMinutesRetry = false;
            NotificationHelper.changeTextOfBackupPolicyMenu = true;
        } else {
            if (backUpTimer != null) {
                logger.debug("backuptimer is not  null");
                backUpTimer.cancel();
            }
            initiateBackUpTimerAfterDelay();
        }

    }

    /**
     * Does nothing when no sync timer was created (the licence was inactive at start).
     */
    public static void cancelSyncTimer() {
        if (syncTimer != null)
            syncTimer.cancel();
    }

    /**
     * Does nothing when no backup timer was created (the licence was inactive at start).
     */
    public static void cancelBackupTimer() {
        if (backUpTimer != null)
            backUpTimer.cancel();
    }

    /**
     * The field is not set to null here, so a later initiateBackupWatchTimer call finds it
     * non-null and schedules nothing.
     */
    public static void cancelBackupWatchTimer() {
        backUpWatchTimer.cancel();
    }

    /**
     * The kill flag is set before the interrupt, so the job sees it once the interrupt wakes it.
     */
    public static void cancelCurrentSyncProcess() {
        if (syncJob != null && syncJob.isAlive()) {
            syncJob.shouldKillCrawl = true;
            syncJob.interrupt();
        }
    }

    /**
     * Passes the stop options and the job itself to the job's own pause logic; does nothing when
     * no backup is running.
     */
    public static void cancelCurrentBackupProcess(boolean isManualStop, boolean hardStop, boolean isActionFromPortal) {
        if (backUpJob != null && backUpJob.isAlive()) {
            logger.debug("Current Backup Process Cancelled");
            backUpJob.pauseBackup(isManualStop, hardStop, backUpJob, isActionFromPortal);
        }
    }

    /**
     * Starts one sync job under the same licence and block checks as startBackUp, but a refused
     * start does not touch any timer. A manual call bypasses the sync-enabled setting.
     */
    public static synchronized void startSync(boolean manual) {
        if ((syncJob != null && syncJob.isAlive()) || !SettingHelper.isLicenseActive()
                || SettingHelper.isDeviceBlocked()) {
            logger.debug("syncJob: " + syncJob);
            logger.debug("SettingHelper.isLicenseActive(): " + SettingHelper.isLicenseActive());
            logger.debug("SettingHelper.isDeviceBlocked(): " + SettingHelper.isDeviceBlocked());
            logger.debug("sync job is not null and is alive or licenseExpired/deviceBlocked");
            return;
        }

        if (!(SettingHelper.isEnableBlusync()) && !manual) {
            logger.debug("isEnableBlusync(): " + SettingHelper.isEnableBlusync());
            return;
        }

        syncJob = new MacSyncJob();
        syncJob.setDaemon(true);
        syncJob.start();
        // Local copy so the watcher joins the job started here even if syncJob is replaced.
        final SyncJob startedSyncJob = syncJob;

        // Watches on a separate thread: joins the job and sends it to inspectError if it did not
        // succeed.
        Runnable runnable = () -> {
            try {
                startedSyncJob.join();
                if (startedSyncJob.jobSucceded) {
                    return;
                }
                inspectError(startedSyncJob);
            } catch (IllegalThreadStateException e) {
                logger.debug("IllegalThreadStateException",e);
            } catch (InterruptedException e) {
                logger.debug("InterruptedException",e);
            }

        };
        Thread jobCheckerThread = new Thread(runnable);
        jobCheckerThread.start();
    }

    /**
     * Reacts to a failed backup or sync job. It is also called for sync jobs, so a sync failure
     * with one of these status codes arms a backup retry too.
     */
    protected static synchronized void inspectError(BaseJob baseJob) {
        // These four status codes arm a backup retry in five minutes; this check runs before the
        // account checks, so the retry is armed even when the licence has expired.
        if (baseJob.jobStatusCode == 2304
                || baseJob.jobStatusCode == 909
                || baseJob.jobStatusCode == 913
                || baseJob.jobStatusCode == 1996) {
            startBackupAfterFiveMinutes();
        }

        // Only the first matching flag is handled, in order: licence expired, then device blocked,
        // then session expired.
        if (baseJob.licenseExpired) {
            deactivateAccount();
            NotificationHelper.setCurrentStatus(13, 100);
            return;
        } else if (baseJob.deviceBlocked) {
            NotificationHelper.setCurrentStatus(11, 100);
            blockDevice();
        } else if (baseJob.sessionExpired) {
            NotificationHelper.setCurrentStatus(14, 100);
            disconnectFromParacloud(14);
            return;
        }

    }

    private static void deactivateAccount() {
        UIHelper.deactivateAccount();
    }

    /**
     * Replaces the backup timer with a one-shot timer that starts a non-full backup in five
     * minutes, pausing the policy refresh timer until then. The menu and refresh flags mark the
     * pending retry for the rest of the program.
     */
    private static synchronized void startBackupAfterFiveMinutes() {
        logger.debug("##########inside starting backup after 5 mins##########");
        NotificationHelper.policyRefreshStarted = true;
        NotificationHelper.changeTextOfBackupPolicyMenu = false;
        isFiveMinutesRetry = true;
        MacPolicyRefreshHelper.cancelBackupPolicyTimer();
        if (backUpTimer != null)
            backUpTimer.cancel();
        backUpTimer = new Timer();

        // The flags are cleared only after startBackUp returns, so if isFiveMinutesRetry is still
        // set, the resetBackupTimer call inside that start takes the retry branch and does not
        // reschedule backUpTimer.
        backUpTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                BlusyncThreadHelper.startBackUp(false, false);
                MacPolicyRefreshHelper.resetBackupPolicyTimer();
                NotificationHelper.policyRefreshStarted = false;
                isFiveMinutesRetry = false;
                NotificationHelper.changeTextOfBackupPolicyMenu = true;
                logger.debug("##########inside starting backup after 1 mins##########");

            }
        }, 5 * timeInMillisecondsConvertionFactorFromMinutes);
    }

    private static void disconnectFromParacloud(int statusBlusyncSessionexpired) {
        UIHelper.disconnectFromParacloud(statusBlusyncSessionexpired);
    }

    private static void blockDevice() {
        UIHelper.blockDevice();
    }

    /**
     * Returns the number of minutes until the next backup should run and sets the full-backup flag
     * to match. It falls back to 12 when no schedules can be read or anything fails, and uses 14
     * when the previous schedule was missed or an ad hoc backup is pending.
     */
    private synchronized static long getNextScheduledMinute() {
        long nextScheduleMinute = 0l;
        boolean isPreviousBackupOccured = false;
        try {
            // May block for up to three retries of 10 seconds each while holding the class lock.
            List<ScheduleTO> list = getSchedulesList();

            if (list == null || list.isEmpty()) {
                logger.debug("Schedule List is null or empty after retry so set default 12mins");
                return 12;
            }

            // Cleared once here; both the upcoming pass and the previous pass below add to it.
            scheduledBackupTypeMap.clear();
            NavigableSet<Date> dates = new TreeSet<Date>();
            // Mode 0 fills dates with each schedule day's next occurrence; a null result means a
            // start time failed to parse.
            list = getAppropriateDatesForSchedules(list, dates, 0);

            if (list == null || list.isEmpty()) {
                logger.debug("Schedule List is null or empty after retry so set default 12 mins");
                return 12;
            }

            // Despite the name, this is the earliest upcoming occurrence after now, or null when
            // none lies ahead.
            Date highestDateUpUntilNow = dates.higher(Calendar.getInstance().getTime());

            // getting Previous Schedule Time
            NavigableSet<Date> datesToCheckPreviousSchedule = new TreeSet<Date>();
            // Mode 1 puts each schedule day's most recent past occurrence into a separate set; the
            // returned list is not needed here.
            getAppropriateDatesForSchedules(list, datesToCheckPreviousSchedule, 1);
            Date currentDate = Calendar.getInstance().getTime();
            // With seconds zeroed, an occurrence inside the current minute still counts as
            // previous.
            currentDate.setSeconds(0);
            Date previousSchedule = datesToCheckPreviousSchedule.lower(currentDate);
            // When every past occurrence lies inside the current minute or later, the latest one
            // is used instead.
            if (previousSchedule == null) {
                previousSchedule = Collections.max(datesToCheckPreviousSchedule);
            }

            logger.debug("Previous schedule time " + previousSchedule);
            isPreviousBackupOccured = comparePreviousBackupWithSchedule(previousSchedule);
            // A missed previous schedule, or a pending ad hoc backup, gives a 14-minute delay
            // instead of waiting for the next slot, and isAdhocBackup is cleared so this happens
            // once.
            if (!isPreviousBackupOccured || isAdhocBackup) {
                logger.debug("Previous schedule didnt happen so return 14 min");
                logger.debug("AdhocBackup Enabled : " + isAdhocBackup);
                nextScheduleMinute = 14;
                isAdhocBackup = false;
                logger.debug("scheduledBackupType...." + scheduledBackupTypeMap.get(previousSchedule).getBackupType());

                // the missed schedule's backup type decides the retry's type
                if (scheduledBackupTypeMap.get(previousSchedule).getBackupType().toLowerCase().equalsIgnoreCase("full")) {
                    NotificationHelper.setFullBackupOnly(true);
                } else {
                    NotificationHelper.setFullBackupOnly(false);
                }
            } else {

                Date nextScheduleDate;

                // If no occurrence is ahead, the earliest one is used.
                if (highestDateUpUntilNow == null)
                    nextScheduleDate = Collections.min(dates);
                else
                    nextScheduleDate = highestDateUpUntilNow;

                logger.debug("scheduledBackupType...."
                        + scheduledBackupTypeMap.get(nextScheduleDate).getBackupType() + nextScheduleDate);

                if (scheduledBackupTypeMap.get(nextScheduleDate).getBackupType().toLowerCase().equalsIgnoreCase("full")) {
                    NotificationHelper.setFullBackupOnly(true);
                } else {
                    NotificationHelper.setFullBackupOnly(false);
                }

                Calendar currentTime = Calendar.getInstance();
                currentTime.set(Calendar.SECOND, 0);
                // The current time has its seconds zeroed, so the difference is rounded down to
                // whole minutes. Example: next Thursday 09:00:00 and now Wednesday 22:15:40 gives
                // 10 h 45 min, so 645 minutes.
                long timeDiff = nextScheduleDate.getTime() - currentTime.getTime().getTime();
                // For a date at or before the current minute, the delay is the remainder of a
                // 1440-minute day.
                if (timeDiff <= 0) {
                    nextScheduleMinute = 1440 - TimeUnit.MILLISECONDS.toMinutes(Math.abs(timeDiff));
                } else {
                    nextScheduleMinute = TimeUnit.MILLISECONDS.toMinutes(Math.abs(timeDiff));
                }

                // A difference under one minute truncates to zero; the method then calls itself to
                // compute the delay again with a later clock reading.
                if (nextScheduleMinute == 0) {
                    logger.debug("Next schedule minute is zero");
                    nextScheduleMinute = getNextScheduledMinute();
                }
                logger.debug("NEXT SCHEDULE TIME IN MINUTES:" + nextScheduleMinute);
            }
        } catch (Exception e) {
            logger.error("Exception while getting next schedule ", e);
            return 12;
        }
        return nextScheduleMinute;
    }

    /**
     * Parses a bracketed list of day numbers: brackets and whitespace are removed, then the text
     * is split on commas. "[2, 4, 6]" gives {2, 4, 6}; an empty list leaves one empty piece, and
     * parseInt throws NumberFormatException for it.
     */
    public static int[] toIntArray(String s) {
        s = s.replaceAll("\\[|\\]|\\s", "");
        String[] sarrays = s.split("\\,");
        int[] result = new int[sarrays.length];
        for (int i = 0; i < sarrays.length; i++) {
            result[i] = Integer.parseInt(sarrays[i]);
        }
        return result;
    }

    /**
     * Interrupts the running backup thread; how it responds is up to the job.
     */
    public static void interruptParentBackupThread() {
        logger.debug("Interrupting parent backup thread..");
        if (backUpJob != null && backUpJob.isAlive()) {
            try {
                backUpJob.interrupt();
            } catch (Exception e) {
                logger.trace("" + e);
                logger.error("Exception" + e.getMessage());
            }
        }
    }

    /**
     * For each schedule and each of its days, adds one occurrence to dates and to
     * scheduledBackupTypeMap. Mode 0 adds the next occurrence from now, mode 1 the most recent
     * past one. Day numbers are compared with Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday
     * is 7.
     */
    private static List<ScheduleTO> getAppropriateDatesForSchedules(List<ScheduleTO> list, NavigableSet<Date> dates,
            int checkPrevSchedule) {

        for (ScheduleTO scheduleTO : list) {
            // Start times are parsed as HH:mm, so their seconds are zero; only the hour and minute
            // are copied onto the calendar.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date startTime = sdf.parse(scheduleTO.getStartTime());
                Calendar calendar = Calendar.getInstance();
                int currDayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int dayArray[] = toIntArray(scheduleTO.getDayArray());
                for (int j = 0; j < dayArray.length; j++) {
                    Calendar startTimeCalendar = Calendar.getInstance();
                    int currSeconds = Calendar.getInstance().getTime().getSeconds();
                    // Day later in the week. Mode 0 moves forward by the difference; mode 1 moves
                    // back into last week. Example: today Wednesday (4), day Friday (6): +2 days,
                    // or 2 − 7 = −5 days.
                    if (dayArray[j] > currDayOfTheWeek) {
                        if (checkPrevSchedule == 0) {
                            startTimeCalendar.add(Calendar.DATE, (dayArray[j] - currDayOfTheWeek));
                            startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime.getHours());
                            startTimeCalendar.set(Calendar.MINUTE, startTime.getMinutes());
                            startTimeCalendar.set(Calendar.SECOND, startTime.getSeconds());
                            dates.add(startTimeCalendar.getTime());
                            scheduledBackupTypeMap.put(startTimeCalendar.getTime(), scheduleTO);
                        } else if (checkPrevSchedule == 1) {
                            startTimeCalendar.add(Calendar.DATE, ((dayArray[j] - currDayOfTheWeek) - 7));
                            startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime.getHours());
                            startTimeCalendar.set(Calendar.MINUTE, startTime.getMinutes());
                            startTimeCalendar.set(Calendar.SECOND, startTime.getSeconds());
                            dates.add(startTimeCalendar.getTime());
                            scheduledBackupTypeMap.put(startTimeCalendar.getTime(), scheduleTO);
                        }

                    } else if (dayArray[j] < currDayOfTheWeek) {
                        if (checkPrevSchedule == 0) {
                            startTimeCalendar.add(Calendar.DATE, (7 - (currDayOfTheWeek - dayArray[j])));
                            startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime.getHours());
                            startTimeCalendar.set(Calendar.MINUTE, startTime.getMinutes());
                            startTimeCalendar.set(Calendar.SECOND, startTime.getSeconds());
                            dates.add(startTimeCalendar.getTime());
                            scheduledBackupTypeMap.put(startTimeCalendar.getTime(), scheduleTO);
                        } else if (checkPrevSchedule == 1) {
                            startTimeCalendar.add(Calendar.DATE, (dayArray[j] - currDayOfTheWeek));
                            startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime.getHours());
                            startTimeCalendar.set(Calendar.MINUTE, startTime.getMinutes());
                            startTimeCalendar.set(Calendar.SECOND, startTime.getSeconds());
                            dates.add(startTimeCalendar.getTime());
                            scheduledBackupTypeMap.put(startTimeCalendar.getTime(), scheduleTO);
                        }
                    } else if (dayArray[j] == currDayOfTheWeek) {
                        startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime.getHours());
                        startTimeCalendar.set(Calendar.MINUTE, startTime.getMinutes());
                        startTimeCalendar.set(Calendar.SECOND, currSeconds);
                        if (checkPrevSchedule == 0) {
                            if (Calendar.getInstance().getTime().getTime() > startTimeCalendar.getTime().getTime())
                                startTimeCalendar.add(Calendar.DATE, 7);
                        } else if (checkPrevSchedule == 1) {
                            if (Calendar.getInstance().getTime().getTime() < startTimeCalendar.getTime().getTime())
                                startTimeCalendar.add(Calendar.DATE, -7);
                        }
                        dates.add(startTimeCalendar.getTime());
                        scheduledBackupTypeMap.put(startTimeCalendar.getTime(), scheduleTO);
                    }
                }

            } catch (ParseException e) {
                // The loop goes on over the remaining schedules, since reassigning list does not
                // affect the running iterator, but null is returned and the mode 0 caller then
                // falls back to 12 minutes.
                list = null;
                logger.trace("" + e);
                logger.error("Exception getting schedules " + e.getMessage());
            }
        }

        return list;

    }

    /**
     * Decides whether the previous scheduled backup happened, judged by the latest activity
     * history record. A missing schedule counts as done; a missing record or a zero or null
     * timestamp counts as missed.
     */
    private static boolean comparePreviousBackupWithSchedule(Date previousSchedule) {

        if (previousSchedule == null) {
            logger.debug("Previous Schedule is null");
            return true;
        }

        BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
                SettingHelper.getActivityDBUrl());
        BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();

        if (backupActivityTO == null) {
            logger.debug("no backups run previously so initiating the backup in one minute");
            return false;
        }

        String timeStamp = backupActivityTO.getBackupActivityTimeStamp();
        long backupTimeStamp = 0l;
        if (timeStamp != null) {
            // The timestamp is read as epoch milliseconds; non-numeric text throws, and
            // getNextScheduledMinute then returns 12.
            backupTimeStamp = Long.valueOf(timeStamp);
        }
        if (backupTimeStamp != 0) {

            Date date = new Date(backupTimeStamp);
            logger.debug("Last sucessful backup:" + date + "  Previoud Schedule:" + previousSchedule);
            long previousScheduleTimestamp = previousSchedule.getTime();

            // Example: previous schedule 09:00 and last recorded backup 09:02 means the schedule
            // ran; a last backup of 21:00 the day before means it was missed.
            if (previousScheduleTimestamp < backupTimeStamp) {
                logger.debug("Previous Schedule backup occured successfully");
                return true;
            } else {
                // A record from the last 60 seconds also counts as done, even if it is not later
                // than the previous schedule.
                if ((backupTimeStamp + (60 * 1000L)) > System.currentTimeMillis()) {
                    logger.debug("previous time>>>>>" + (backupTimeStamp + (60 * 1000L)));
                    logger.debug("current time>>>>>" + System.currentTimeMillis());
                    logger.debug("Previous Schedule backup occured one minute ago successfully");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the schedule list up to three times; after each empty read it runs the group policy
     * check and waits 10 seconds. It may still return null or empty after the last attempt.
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

                if (list == null || list.isEmpty()) {
                    logger.debug("Inside schedules are empty so retry");
                    retry = true;
                    MacCheckBackupPolicy.checkGroupPolicy();
                    Thread.sleep(10 * 1000L);
                }

            } catch (InterruptedException e) {
                logger.error("Exception while retrying to get schedules" + e);
            }
            retryCount++;
        } while (retry && retryCount < 3);

        return list;
    }
    
    
    /**
     * After one minute, checks the previous restore batch status once. The task cancels the
     * captured local timer, not restoreUpdateTimer, because a later call may already have replaced
     * the field. The last record is requested only when no restore is running.
     */
    public static void updateRestoreBatch(){
        logger.debug("inside updateRestoreBatch..");
        final Timer timer = new Timer();
        restoreUpdateTimer = timer;
        restoreUpdateTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
               timer.cancel();
               boolean getLastRecord=true;
               if(NotificationHelper.isRestoreStarted()){
                   getLastRecord=false;
               }
               restoreBackup.validatePreviousBatchStatus(restoreActivityHistoryDAOImpl, getLastRecord);
            }
        }, 1*60*1000L);
    }

    /**
     * When the current policy has domain checking on, ends the process unless the listener service
     * is running and confirms the connected domain against the allowed domains. Null allowed
     * domains also end the process, before the trim line is reached. Other exceptions are logged
     * and the program keeps running.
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
                    domainName = new String(backupPolicyTO.getAllowedDomains().trim());
                    if (listnerAdapter.checkForService()) {
                          logger.debug("service is running so validate conected domain.."+ domainName);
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
     * Shows the not-authorized notice in the tray, waits 3 seconds, then exits with status 0. An
     * interrupt during the wait is ignored and the exit still happens.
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
     * Calls the job's pause logic whenever a sync job object exists, alive or not, and resets the
     * tray image in every case, including when no job was ever started.
     */
    public static void pauseCurrentSyncProcess() {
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
