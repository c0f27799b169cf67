/*
 * Awaits, in queue order, the futures of the upload batches and stops at the end marker or on
 * failure. Each future taken from finishedBatchesQueue is blocked on with get(), and a BackupTO
 * whose restart id is -1 ends the loop normally. A null result, a failed batch or an interrupt
 * sets the shared interupted flag and interrupts the delegate and chunk delegate threads. The
 * exception is a null result under the SYNC policy group, which only stops waiting.
 */
package com.zallavia.epa.common.service.runnables;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.GatewayTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestartRunnable implements Runnable {

  private Logger logger = LoggerFactory.getLogger(RestartRunnable.class);
  private AtomicInteger noOfBatches;
  private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;
  private BackupPolicyTO currentPolicy;
  private Thread delegateThread;
  private Thread chunkDelegateThread;
  private AtomicBoolean interupted;

  public RestartRunnable(AtomicInteger noOfBatches,
      BlockingQueue<Future<BackupTO>> finishedBatchesQueue, GatewayTO uploadGatewayTO,
      String batchIdForBackup, BackupPolicyTO currentPolicy, Thread delegateThread,
      Thread chunkDelegateThread, AtomicBoolean interupted) {
    super();
    this.noOfBatches = noOfBatches;
    this.finishedBatchesQueue = finishedBatchesQueue;
    this.currentPolicy = currentPolicy;
    this.delegateThread = delegateThread;
    this.chunkDelegateThread = chunkDelegateThread;
    this.interupted = interupted;

  }

  @Override
  public void run() {
    // Counts completed non-marker batches; it is used only for logging.
    int i = 0;
    Future<BackupTO> result;
    BackupTO lastFile;
    while (true) {
      // Thread.interrupted clears the flag as it checks it. The re-interrupt in the
      // InterruptedException handler is what ends the loop here on the next pass.
      if (Thread.interrupted())
        break;
      try {
        logger.debug("No of batches > i value > : " + i + "batch size>" + noOfBatches.get());
        result = finishedBatchesQueue.take();
        // Blocks until that batch finishes, so a slow batch delays the checks on every batch
        // queued after it.
        lastFile = result.get();
        if (lastFile != null && lastFile.getRestartId() == -1l) {
          logger.debug("After taking BackupTo from finishedBatchesQueue>>>" + lastFile.getClientData()
              + ">>no of batches:" + noOfBatches.get());
          break;
        } else if (lastFile == null) {
          logger.debug("Last backup batch file is null so breaking the loop>>>>>>>");
          // Under the SYNC policy group a null result ends the wait without stopping the producer
          // threads.
          if (!"SYNC".equalsIgnoreCase(currentPolicy.getPolicyGroupName())) {
            logger
                .debug("Last backup batch file is null finished que size is:" + finishedBatchesQueue.size());
            interupted.set(true);
            delegateThread.interrupt();
            chunkDelegateThread.interrupt();
            break;
          }
          break;
        } else {i++;}
      } catch (ExecutionException e) {
        SettingHelper.setErrorOccuredDuringSync(true);
        logger.debug("setting error during sync:" + SettingHelper.isErrorOccuredDuringSync());
        logger.trace("" + e);
        logger.error("new interrupted or execution exception" + e.getMessage());
        logger.debug("sdsd");
        logger.trace("" + e);
        logger.error("Exception :" + e.getMessage());
        interupted.set(true);
        delegateThread.interrupt();
        chunkDelegateThread.interrupt();
      } catch (InterruptedException e) {
        SettingHelper.setErrorOccuredDuringSync(true);
        logger.debug("setting error during sync:" + SettingHelper.isErrorOccuredDuringSync());
        logger.trace("" + e);
        logger.error("new interrupted or execution exception" + e.getMessage());
        logger.debug("sdsd");
        logger.trace("" + e);
        logger.error("Exception :" + e.getMessage());
        interupted.set(true);
        delegateThread.interrupt();
        chunkDelegateThread.interrupt();
        Thread.currentThread().interrupt();
      }
    }

    logger.error("Thread is been nudged inside Restart Runnable&&&&&&");
  }

}
