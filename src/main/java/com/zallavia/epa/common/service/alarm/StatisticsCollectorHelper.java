package com.zallavia.epa.common.service.alarm;

import com.zallavia.epa.common.service.backup.StatisticsCollectorJob;
import com.zallavia.epa.common.service.settings.SettingHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the statistics collector job and schedules its periodic runs.
 */
public final class StatisticsCollectorHelper {

  private static Logger logger =
      LoggerFactory.getLogger(StatisticsCollectorHelper.class);
  
  /** This is the timer for invoking statistics collection */
  private static Timer statisticsRefreshTimer = null;
  
  private static long timeInMillisecondsConvertionFactorFromMinutes = 60000l;

  private static StatisticsCollectorJob collectorJob = null;

  private StatisticsCollectorHelper() {

  }

  /**
   * At the scheduled times this method is invoked by the statistics timer task
   */
  public static synchronized void startStatisticsCollector() {
    // Synchronized so the alive check and the start happen under one lock, which keeps overlapping
    // timer firings from starting two jobs. No run while the previous job is alive, or when the
    // license is inactive or the device is blocked.
    if ((collectorJob != null) && collectorJob.isAlive()
        || (!SettingHelper.isLicenseActive()
         || (SettingHelper.isDeviceBlocked()))) {
          logger.debug("Collector Job is not null and is alive");
      return;
    }
    // Only the text "true", in any case, enables collection. Null or any other value only logs.
    if (SettingHelper.getIsStatisticsEnabled() != null
            && "true".equalsIgnoreCase(SettingHelper.getIsStatisticsEnabled())) {
      collectorJob = new StatisticsCollectorJob();
      // A daemon thread, so an unfinished collection does not keep the JVM alive.
      collectorJob.setDaemon(true);
      collectorJob.start();
      // The join happens on its own thread, so the timer thread and the class lock are released
      // while the job runs.
      Runnable runnable = () -> {
      try {
        collectorJob.join();
        if (!collectorJob.jobsucceeded) {
          return;
        }
      } catch (IllegalThreadStateException | InterruptedException e) {
        logger.error("IllegalThreadStateException", e);
      }
      };
      new Thread(runnable).start();
    } else {
      logger.debug("isStatisticsEnabled: " + SettingHelper.getIsStatisticsEnabled());
    }
  }

  /**
   * This method creates a timer to invoke startStatisticsCollector
   */
  public static synchronized void initiateStatisticsTimer() {
    statisticsRefreshTimer = new Timer();
    // First run 5 s after start, then every 60 × 60000 = 3,600,000 ms (one hour), whatever the
    // configured interval.
    statisticsRefreshTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        startStatisticsCollector();
      }
    }, 5 * 1000l, 60 * timeInMillisecondsConvertionFactorFromMinutes);
  }

  /**
   * This method schedules the statistics timer to run at the configured statistics refresh
   * interval, starting after one interval
   */
  public static synchronized void initiateStatisticsTimerAfterDelay() {
    statisticsRefreshTimer = new Timer();
    // Both the first delay and the period come from the configured minutes. For example, 15 gives
    // 15 × 60000 = 900,000 ms.
    statisticsRefreshTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        startStatisticsCollector();
      }
    }, SettingHelper.getStatisticsRefreshIntervalInMins() * timeInMillisecondsConvertionFactorFromMinutes,
        SettingHelper.getStatisticsRefreshIntervalInMins() * timeInMillisecondsConvertionFactorFromMinutes);
  }

  /**
   * This method cancels the current statistics timer and schedules a new one with the
   * configured refresh interval
   */
  public static synchronized void resetStatisticsTimer() {
    if (statisticsRefreshTimer != null) {
      // The old timer is cancelled first, because the field is overwritten and the old timer would
      // otherwise keep firing next to the new one.
      statisticsRefreshTimer.cancel();
    }
    initiateStatisticsTimerAfterDelay();
  }

  /**
   * Cancels the statistics timer
   */
  public static void cancelStatisticsTimer() {
    if (statisticsRefreshTimer != null)
      statisticsRefreshTimer.cancel();
  }
}
