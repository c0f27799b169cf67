package com.zallavia.epa.common.service.restore;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.zallavia.epa.common.service.runnables.RestoreRestartRunnable;
import com.zallavia.epa.common.service.runnables.RestoreRunnable;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RestoreActivityTO;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one restore on a pool of download threads. RestoreRunnable submits a
 * MultipartRestoreCallable per element (per 100 elements when syncing) and queues each Future;
 * RestoreRestartRunnable waits on those Futures in order until the -1 end marker. restoreFiles
 * blocks until both are done and every submitted download has finished.
 */
public class MultiThreadRestore {

	private Logger logger = LoggerFactory.getLogger(MultiThreadRestore.class);

	private static final int DEFAULT_THREAD_COUNT = 1;

	private int threadsCount;
	private boolean isSync;
	private CleanupInterface<FileTO> cleanupInterface;

	public MultiThreadRestore(String threadsCount) {
		this(threadsCount, false, null);
	}

	/**
	 * threadsCount is the text of the threads box ("3"); anything that is not a positive number
	 * gives one thread.
	 */
	public MultiThreadRestore(String threadsCount, boolean isSync, CleanupInterface<FileTO> cleanupInterface) {
		int count = DEFAULT_THREAD_COUNT;
		if (StringUtils.isNotBlank(threadsCount) && StringUtils.isNumeric(threadsCount.trim())) {
			count = Math.max(DEFAULT_THREAD_COUNT, Integer.parseInt(threadsCount.trim()));
		}
		this.threadsCount = count;
		this.isSync = isSync;
		this.cleanupInterface = cleanupInterface;
	}

	public void restoreFiles(String gatewayIp, RestoreElement restoreElement, RestoreActivityTO activityTO,
			AtomicBoolean stopRestore, Thread restoreThread) {
		restoreFiles(gatewayIp, restoreElement, activityTO, stopRestore, restoreThread, null);
	}

	/**
	 * The running totals start from those restoreElement already carries, so a restore made of
	 * several calls keeps counting. restoreThread is the caller's restore thread (may be null) and
	 * is only logged: a failed download nudges this restore's own delegate thread instead.
	 */
	public void restoreFiles(String gatewayIp, RestoreElement restoreElement, RestoreActivityTO activityTO,
			AtomicBoolean stopRestore, Thread restoreThread, List<FileTO> downloadList) {
		AtomicInteger restoreCount = new AtomicInteger(toInt(restoreElement.getRestoreCount()));
		AtomicLong restoredSize = new AtomicLong(restoreElement.getTotalRestoredSize());
		AtomicInteger noOfBatches = new AtomicInteger(restoreElement.getRestoredFolderCount());
		// Unbounded, so RestoreRunnable can always queue its end marker, even after
		// RestoreRestartRunnable has stopped taking.
		BlockingQueue<Future<Integer>> finishedBatchesQueue = new LinkedBlockingQueue<Future<Integer>>();
		ExecutorService multiPartRestoreService = Executors.newFixedThreadPool(threadsCount,
				new ThreadFactoryBuilder().setNameFormat("multipartrestore-%d").build());

		Thread delegateThread = new Thread(new RestoreRunnable(multiPartRestoreService, gatewayIp, restoreCount,
				restoredSize, stopRestore, restoreElement, activityTO, finishedBatchesQueue, noOfBatches, isSync,
				downloadList, cleanupInterface), "restore-delegate");
		// RestoreRestartRunnable nudges the delegate thread and sets stopRestore when a download
		// fails, which ends the delegate's submit loop.
		Thread restartThread = new Thread(new RestoreRestartRunnable(noOfBatches, finishedBatchesQueue,
				delegateThread, stopRestore, restoreElement, isSync, cleanupInterface), "restore-restart");
		logger.debug("Starting restore with threads:" + threadsCount + " sync:" + isSync + " caller:" + restoreThread);
		delegateThread.start();
		restartThread.start();
		try {
			delegateThread.join();
			restartThread.join();
			multiPartRestoreService.shutdown();
			while (!multiPartRestoreService.awaitTermination(1, TimeUnit.MINUTES)) {
				logger.debug("Waiting for restore downloads to finish");
			}
		} catch (InterruptedException e) {
			logger.error("Restore interrupted, stopping download threads");
			stopRestore.set(true);
			delegateThread.interrupt();
			restartThread.interrupt();
			multiPartRestoreService.shutdownNow();
			Thread.currentThread().interrupt();
		}
		logger.debug("Restore finished, count:" + restoreCount.get() + " size:" + restoredSize.get());
	}

	private int toInt(String count) {
		String value = StringUtils.trimToEmpty(count);
		return StringUtils.isNumeric(value) && !value.isEmpty() ? Integer.parseInt(value) : 0;
	}
}
