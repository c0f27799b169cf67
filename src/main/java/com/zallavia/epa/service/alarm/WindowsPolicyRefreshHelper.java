/*
 * Keeps two repeating policy-refresh schedules for the Windows agent, one for backup policy and
 * one for sync policy, each held in its own static Timer. The backup schedule runs the shared
 * events manager's policy refresh task, and the delayed variant also briefly opens a local named
 * pipe after each refresh. The sync schedule pulls the sync policy and then resets the sync timer.
 * The reset methods cancel the held Timer before scheduling a new one, and the synchronized static
 * methods serialize these changes on the class lock.
 */
package com.zallavia.epa.service.alarm;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.service.backup.WindowsCheckBackupPolicy;
import com.zallavia.epa.service.backup.WindowsCheckSyncPolicy;
import com.zallavia.epa.service.notifications.WindowsEventsManagement;

import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WindowsPolicyRefreshHelper {

	private static Logger logger = LoggerFactory
			.getLogger(WindowsPolicyRefreshHelper.class);
	/**
	 * Held so the reset methods can cancel the running schedule; it stays null until a timer is
	 * first created.
	 */
	private static Timer backupPolicyRefreshTimer = null;
	private static Timer syncPolicyRefreshTimer = null;
	/**
	 * Multiplier from minutes to milliseconds, 60 * 1000 = 60000, so a 15-minute interval becomes
	 * 900000 ms; being a long, it makes each product with an int interval a long.
	 */
	private static long timeInMillisecondsConvertionFactorFromMinutes = 60 * 1000;

	/**
	 * A single shared instance used by every scheduled backup refresh task and by
	 * refreshPolicyAndResetTimer.
	 */
	private static WindowsEventsManagement windowsEventsManagement = new WindowsEventsManagement();

	// For Backup
	// This is to avoid initiating of objects
	private WindowsPolicyRefreshHelper() {
	}

	public static synchronized void initiateBackupPolicyTimer() {

		WindowsCheckBackupPolicy.resetTimers();
		logger.debug(new StringBuilder(
				"Initiating backup policy refresh timer STARTED")
				.append(SettingHelper.getTempPolicyRefreshIntervalInMins())
				.toString());
		backupPolicyRefreshTimer = new Timer();
		try {
			// The first run comes after a fixed 10 minutes (600000 ms), then once per configured
			// interval, so an interval of 30 gives a period of 1800000 ms; a zero or negative
			// interval makes Timer.schedule throw IllegalArgumentException, which the catch below
			// only logs.
			backupPolicyRefreshTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					windowsEventsManagement.refreshPolicyTask();

				}
			}, 10 * 60 * 1000,
					SettingHelper.getTempPolicyRefreshIntervalInMins()
							* timeInMillisecondsConvertionFactorFromMinutes);

		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("Error in initiating backup timer....")
					.append(e.getMessage()).toString());
		}
		logger.debug("Initiating backup policy refresh timer COMPLETED");
	}

	/**
	 * Both the first delay and the period equal the configured interval, so nothing runs until one
	 * full interval has passed.
	 */
	public static synchronized void initiateBackupPolicyTimerAfterDelay() {
		backupPolicyRefreshTimer = new Timer();
		try {
			backupPolicyRefreshTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					windowsEventsManagement.refreshPolicyTask();
					// Runs on the timer's thread after every refresh, blocking that thread for
					// about a second each time.
					openNamedPipeNClose();
				}
			},
					SettingHelper.getTempPolicyRefreshIntervalInMins()
							* timeInMillisecondsConvertionFactorFromMinutes,
					SettingHelper.getTempPolicyRefreshIntervalInMins()
							* timeInMillisecondsConvertionFactorFromMinutes);

		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("Error in initiating timer......")
					.append(e.getMessage()).toString());
		}
		logger.debug("Initiating policy refresh timer after delay ");
	}

	/**
	 * Cancelling first stops the old Timer's thread and task, so only the new schedule keeps
	 * firing.
	 */
	public static synchronized void resetBackupPolicyTimer() {
		if (backupPolicyRefreshTimer != null) {
			backupPolicyRefreshTimer.cancel();
		}
		initiateBackupPolicyTimerAfterDelay();
	}

	public static void cancelBackupPolicyTimer() {
		backupPolicyRefreshTimer.cancel();
	}

	/**
	 * Runs the sync pull, the sync timer reset and the backup policy refresh at once on the
	 * caller's thread, without touching either refresh Timer.
	 */
	public static synchronized void refreshPolicyAndResetTimer() {
		WindowsCheckSyncPolicy.pullSyncPolicy();
		BlusyncThreadHelper.resetSyncTimer();
		windowsEventsManagement.refreshPolicyTask();
	}

	// For Sync policy

	public static synchronized void initiateSyncPolicyTimerAfterDelay(
			final int syncPolicyRefreshInterval) {
		syncPolicyRefreshTimer = new Timer();
		try {
			// The first delay and the period both equal syncPolicyRefreshInterval minutes, so an
			// interval of 5 gives 300000 ms.
			syncPolicyRefreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					WindowsCheckSyncPolicy.pullSyncPolicy();
					BlusyncThreadHelper.resetSyncTimer();
				}
			}, syncPolicyRefreshInterval
					* timeInMillisecondsConvertionFactorFromMinutes,
					syncPolicyRefreshInterval
							* timeInMillisecondsConvertionFactorFromMinutes);

		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("Error in initiating timer......")
					.append(e.getMessage()).toString());
		}
		logger.debug("Initiating policy refresh timer after delay ");
	}

	public static synchronized void resetSyncPolicyTimer(
			int syncPolicyRefreshInterval) {
		if (syncPolicyRefreshTimer != null)
			syncPolicyRefreshTimer.cancel();
		// The new schedule uses the interval passed here, so a changed interval takes effect from
		// this call.
		initiateSyncPolicyTimerAfterDelay(syncPolicyRefreshInterval);
	}

	public static void cancelBSyncPolicyTimer() {
		syncPolicyRefreshTimer.cancel();
	}
	
	 /**
	  * Opens the named pipe for reading and writing, holds it for one second, then closes it
	  * through try-with-resources; any failure, including a pipe that cannot be opened, is only
	  * logged.
	  */
	 private static void openNamedPipeNClose() {
		 try {
			logger.debug("opening the named pipe...");
			try (RandomAccessFile pipe = new RandomAccessFile("\\\\.\\pipe\\ParabluSvcNAmedPipe", "rw")) {
				logger.debug("wait for one sec and close...");
				Thread.sleep(1000);
			}
			
		} catch (Exception e) {
			logger.error(new StringBuilder("Exception in open named pipe..").append(e.getMessage()).toString());
		}
	}
	 
}
