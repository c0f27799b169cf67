/*
 * Awaits, in queue order, the Integer futures of restore batches, where a result of -1 marks the
 * end. Each other result counts as one finished batch. A failed batch or an interrupt sets the
 * shared interupted flag, interrupts the restore thread and re-interrupts this thread, so the
 * check at the head of the loop stops it. The restore side therefore learns of a failure through
 * both the flag and its thread's interrupt status.
 */
package com.zallavia.epa.common.service.runnables;

import com.zallavia.epa.core.element.RestoreElement;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreRestartRunnable implements Runnable {

  private Logger logger = LoggerFactory.getLogger(RestoreRestartRunnable.class);
  private AtomicInteger noOfBatches;
  private BlockingQueue<Future<Integer>> finishedBatchesQueue;
  private Thread restoreThread;
  private AtomicBoolean interupted;
  private RestoreElement restoreElement;

  public RestoreRestartRunnable(AtomicInteger noOfBatches,
      BlockingQueue<Future<Integer>> finishedBatchesQueue, Thread restoreThread,
      AtomicBoolean interupted, RestoreElement restoreElement) {
    super();
    this.noOfBatches = noOfBatches;
    this.finishedBatchesQueue = finishedBatchesQueue;
    this.restoreThread = restoreThread;
    this.interupted = interupted;
    this.restoreElement = restoreElement;

  }

  @Override
  public void run() {
    // Counts completed batches; it is used only for logging.
    int i = 0;
    int result;
    Future<Integer> futureResult;
    while (true) {
      // Clears the interrupt flag as it tests it, and catches the re-interrupts set by both
      // handlers below.
      if (Thread.interrupted())
        break;
      try {
        logger.debug("No of batches > i value > : " + i + "batch size>" + noOfBatches.get());
        futureResult = finishedBatchesQueue.take();
        // The result is unboxed to int, so a future yielding null throws NullPointerException,
        // which neither handler here catches.
        result = futureResult.get();
        if (result == -1) {
          logger
              .debug("After taking BackupTo from finishedBatchesQueue>>>>>no of batches:" + noOfBatches.get());
          break;
        } else if (result == -1) {
          logger.debug("Last backup batch file is null so breaking the loop>>>>>>>");
          logger.debug("Last backup batch file is null finished que size is:" + finishedBatchesQueue.size());
          interupted.set(true);
          restoreThread.interrupt();
          break;
        } else {
          i++;
        }
      } catch (ExecutionException e) {
        
        logger.trace("" + e);
        logger.error("interrupted or execution exception" + e.getMessage());
        logger.debug("sdsd");
        logger.trace("" + e);
        logger.error("Exception :" + e.getMessage());
        interupted.set(true);
        restoreThread.interrupt(); 
        // Unlike the backup version, an execution failure here also re-interrupts this thread, so
        // a single failed batch ends the wait.
        Thread.currentThread().interrupt();
       
      } catch (InterruptedException e) {
       
        logger.trace("" + e);
        logger.error("interrupted or execution exception" + e.getMessage());
        logger.debug("sdsd");
        logger.trace("" + e); 
        logger.error("Exception :" + e.getMessage()); 
        interupted.set(true);
        restoreThread.interrupt();
        Thread.currentThread().interrupt();
      }
    }

    logger.error("Thread is been nudged inside Restart Runnable&&&&&&");
  }

}
