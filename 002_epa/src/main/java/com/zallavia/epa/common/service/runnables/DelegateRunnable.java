/*
 * Drains BackupTO items from the chunk file queue in rounds of up to 50 and groups them into
 * upload batches, each submitted to the upload executor as a MultipartUploadCallable or
 * MultipartDedupUploadCallable. Every resulting Future is put on finishedBatchesQueue in
 * submission order and noOfBatches is incremented. A reader such as RestartRunnable can then await
 * them in turn and stop at the -1 marker posted after the loop. The loop ends when loopFinished is
 * set and drains keep coming back empty, or at once on interrupt. An interrupt cancels the latest
 * uploads, clears both queues and sets interupted and loopFinished so the other runnables stop
 * too.
 */
package com.zallavia.epa.common.service.runnables;

import com.google.common.collect.Queues;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.service.backup.MultipartDedupUploadCallable;
import com.zallavia.epa.common.service.backup.MultipartUploadCallable;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.about.SystemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelegateRunnable implements Runnable {

  private Logger logger = LoggerFactory.getLogger(DelegateRunnable.class);
  private BlockingQueue<BackupTO> chunkFileQueue;
  private ExecutorService multiPartUploadService;
  private GatewayTO uploadGatewayTO;
  private BackupPolicyTO currentPolicy;
  private AtomicInteger uploadCount;
  private String batchIdForBackup;
  private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;
  private AtomicInteger noOfBatches;
  private AtomicBoolean loopFinished;
  private CleanupInterface cleanupInterface;
  private String requestURL;
  private RateLimiter rateLimiter;
  /**
   * Captured when the object is built, so it holds the priority of the constructing thread; it is
   * passed to every callable.
   */
  private int threadPriority = Thread.currentThread().getPriority();
  private MultipartUploadCallable multipartUploadCallable;
  private MultipartDedupUploadCallable multipartDedupUploadCallable;
  private AtomicBoolean interupted;
  private boolean isFullBackup;
  private AtomicLong totalUploadSize;
  private String isBackupManual;
  /**
   * Computed at construction from the policy returned by PolicyManagementServerHelper, not from
   * the currentPolicy field.
   */
  private long maxSizeinBytesPerBatch = getMaxSizeinMbPerBatch();

  public DelegateRunnable(BlockingQueue<BackupTO> chunkFileQueue,
      ExecutorService multiPartUploadService, GatewayTO uploadGatewayTO,
      BackupPolicyTO currentPolicy, AtomicInteger uploadCount, String batchIdForBackup,
      BlockingQueue<Future<BackupTO>> finishedBatchesQueue, AtomicInteger noOfBatches,
      AtomicBoolean loopFinished, CleanupInterface cleanupInterface, String requestURL,
      RateLimiter rateLimiter, ExecutorService chunkService, AtomicBoolean interupted,
      boolean isFullBackup, AtomicLong totalUploadSize, String isBackupManual) {
    super();
    this.chunkFileQueue = chunkFileQueue;
    this.multiPartUploadService = multiPartUploadService;
    this.uploadGatewayTO = uploadGatewayTO;
    this.currentPolicy = currentPolicy;
    this.uploadCount = uploadCount;
    this.batchIdForBackup = batchIdForBackup;
    this.finishedBatchesQueue = finishedBatchesQueue;
    this.noOfBatches = noOfBatches;
    this.loopFinished = loopFinished;
    this.cleanupInterface = cleanupInterface;
    this.requestURL = requestURL;
    this.rateLimiter = rateLimiter;
    this.interupted = interupted;
    this.isFullBackup = isFullBackup;
    this.totalUploadSize = totalUploadSize;
    this.isBackupManual = isBackupManual;

  }

  @Override
  public void run() {
    logger.debug("thread priority:" + Thread.currentThread().getPriority()
        + " adapter thread priority: " + threadPriority);
    // Only four empty drains after loopFinished are allowed before any data has arrived; after the
    // first non-empty drain the budget rises to eleven.
    int retries = 3;
    while (retries >= 0) {
      ArrayList<BackupTO> backupTOs = new ArrayList<>(50);
      ArrayList<BackupTO> backupTOSmallFileList = new ArrayList<>();
      ArrayList<BackupTO> backupTObatchList = new ArrayList<>();
      boolean clientDedupSet = false;
      try {
        // Guava's drain waits up to 5 seconds in total, returning early once 50 items are
        // collected.
        Queues.drain(chunkFileQueue, backupTOs, 50, 5, TimeUnit.SECONDS);
        logger.debug("BACKUPTO  BATCH START SIZE > :" + backupTOs.size()
            + "$$$$$$$finishedBatchesQueue.size()>>>>$$$$$$" + finishedBatchesQueue.size());

        if (!backupTOs.isEmpty()) {
          retries = 10;
          logger.debug(backupTOs.size() + "backupTOs");
          BackupPolicyTO policy = currentPolicy;
          if (policy != null) {
            // Client dedup applies only to the large single-file batches below; batches of small
            // files are always submitted without dedup.
            clientDedupSet = (policy.isClientDedupEnabled());
          }
          // Files at or above the threshold flush the pending small files as one batch and then go
          // up alone. Example with a 50 MiB threshold and sizes 1, 2, 60, 3 MiB: the batches are
          // [1, 2], [60], [3], in that order.
          for (BackupTO backupTo : backupTOs) {
            if (backupTo.getFileSize() >= maxSizeinBytesPerBatch) {
              submitUploadJob(backupTOSmallFileList, false);
              // Fresh lists are needed because the list object passed to submitUploadJob is handed
              // to the callable as is, so reusing it would change a batch already submitted.
              backupTOSmallFileList = new ArrayList<>();
              backupTObatchList = new ArrayList<>();
              backupTObatchList.add(backupTo);
              submitUploadJob(backupTObatchList, clientDedupSet);
            } else {
              backupTOSmallFileList.add(backupTo);
            }
          }
          // Flushes the small files left after the last large file; an empty list submits nothing.
          submitUploadJob(backupTOSmallFileList, false);
        } else {
          if (loopFinished.get()) {
            retries--;
          }
        }
      } catch (InterruptedException e) {
        logger.trace("" + e);
        logger.error("Interrupted Exception:" + e.getMessage());
        SettingHelper.setErrorOccuredDuringSync(true);
        logger.debug("Exception occured: " + e);
        // Only the most recently created callable of each kind is held in a field, so only those
        // are cancelled.
        if(multipartUploadCallable != null) {
          logger.debug("THREAD BEEN NUDGED CANCELLING THE PROCESS");
          finishedBatchesQueue.clear();
          multipartUploadCallable.cancelUpload();
        }
        if(multipartDedupUploadCallable != null) {
          logger.debug("THREAD BEEN NUDGED CANCELLING THE PROCESS");
          finishedBatchesQueue.clear();
          multipartDedupUploadCallable.cancelUpload();
        }
        interupted.set(true);
        chunkFileQueue.clear();
        // Setting loopFinished and interupted lets the chunk and restart runnables see the stop.
        // Catching the exception cleared this thread's interrupt flag, so the marker put below can
        // still proceed.
        loopFinished.set(true);
        break;
      }
    }

    // A restart id of -1 marks the end of the batches for the restart runnable
    try {
      BackupTO backupTO = new BackupTO();
      backupTO.setRestartId(-1l);
      finishedBatchesQueue.put(Futures.immediateFuture(backupTO));
    } catch (InterruptedException e) {
      logger.trace("" + e);
      logger.error("Interrupted Exception" + e.getMessage());
    }

  }

  /**
   * Scans every live thread and lowers those whose lower-cased name starts with "multipart" to
   * MIN_PRIORITY (1). Threads already at 1 are left alone.
   */
  public void setThreadPriority() {
    Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
    Iterator<Thread> i = threadSet.iterator();
    try {
      while (i.hasNext()) {
        Thread thread = i.next();
        if (thread != null) {
          String threadName = thread.getName().toLowerCase();
          if (threadName.startsWith("multipart")) {
            logger.debug("THREAD FOUND > " + threadName);
            if (thread.getPriority() != 1) {
              thread.setPriority(Thread.MIN_PRIORITY);
              logger.debug("FOUND THREAD PRIORITY > " + thread.getPriority());
            }
          }

        }
      }
    } catch (Exception e) {
      logger.trace("" + e);
      logger.error("error in setting the thread priority" + e.getMessage());
    }
  }

  /**
   * Used CPU is 100 minus the idle percentage from SystemInfo. Example: 30% idle gives 70% used,
   * which exceeds a policy limit of 60, so the result is true. Any exception yields false.
   */
  public boolean isCpuThrottleReached() {
    boolean isReached = false;
    try {
      SystemInfo info = new SystemInfo();
      double percentage = info.getCPUIdlePerc();
      logger.debug("CURRENT POLICY CPU UTILIZATION : " + currentPolicy.getCpuUtilization());
      double cpuUsedPerc = 100.0 - percentage;
      logger.debug("CPU USED PERCENTAGE IS : " + cpuUsedPerc);
      if (currentPolicy.getCpuUtilization() < cpuUsedPerc) {
        isReached = true;
      }

    } catch (Exception e) {
      logger.trace("" + e);
      logger.error("EXCEPTION IN ISCPUTHROTTLEREACHED : " + e.getMessage());

    }
    return isReached;
  }

  /**
   * Does nothing for an empty list, so noOfBatches counts only batches actually submitted. The put
   * may block if finishedBatchesQueue is full, which holds back further draining.
   */
  private void submitUploadJob(ArrayList<BackupTO> backupTOSmallFileList, boolean isDedupSet)
      throws InterruptedException {
    Future<BackupTO> result;
    if (!backupTOSmallFileList.isEmpty()) {
      ArrayList<BackupTO> backupToList = backupTOSmallFileList;
      if (isDedupSet) {
        logger.debug(backupTOSmallFileList.size() + "backupTOSmallFileListsize inside dedup enabled set");
        // Kept in a field so the interrupt handling in run can cancel it.
        multipartDedupUploadCallable = new MultipartDedupUploadCallable(backupToList,
            uploadGatewayTO, batchIdForBackup, uploadCount, currentPolicy, cleanupInterface,
            requestURL, rateLimiter, threadPriority, isFullBackup, totalUploadSize, isBackupManual,
            finishedBatchesQueue);
        result = multiPartUploadService.submit(multipartDedupUploadCallable);
        finishedBatchesQueue.put(result);
      } else {
        logger.debug(backupTOSmallFileList.size() + "backupTOSmallFileList inside no dedup");
        multipartUploadCallable = new MultipartUploadCallable(backupToList,
            uploadGatewayTO, batchIdForBackup, uploadCount, currentPolicy,
            cleanupInterface, requestURL, rateLimiter, threadPriority, isFullBackup, totalUploadSize,isBackupManual,
            finishedBatchesQueue);
        result = multiPartUploadService.submit(multipartUploadCallable);
        finishedBatchesQueue.put(result);
      }
      noOfBatches.incrementAndGet();
    }
  }

  /**
   * Falls back to 50 MB when there is no policy or the policy gives 0. Otherwise it scales MB to
   * bytes with long arithmetic: 200 becomes 209,715,200. The field is assigned as well as
   * returned.
   */
  private long getMaxSizeinMbPerBatch() {
    int maxSizeinMbPerBatch = 50;
    BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentPolicy();
    if(currentPolicy != null) {
      maxSizeinMbPerBatch = currentPolicy.getMaxFileSizeinMBBkpbatch();
    }
   
    logger.debug("max Size inMb PerBatch" + maxSizeinMbPerBatch);
    if (maxSizeinMbPerBatch == 0) {
      maxSizeinBytesPerBatch = 50 * 1024 * 1024;
    } else {
      maxSizeinBytesPerBatch = maxSizeinMbPerBatch * 1024L * 1024L;
    }
    logger.debug("max Size inBytes Per Batch" + maxSizeinBytesPerBatch);
    return maxSizeinBytesPerBatch;
  }

}
