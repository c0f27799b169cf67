/*
 * Restores a job's entries by reading the pending list from the restore database and submitting
 * one MultipartRestoreCallable per entry to the shared executor. Before each entry is submitted,
 * the job-level settings from the template restoreElement are copied onto it, and the current
 * totals are written to the activity history table. The returned Futures go into
 * finishedBatchesQueue in submission order for a separate drainer to consume. The counters, the
 * stop flag and the batch counter are shared with every callable. An immediate future holding -1
 * is queued last to tell the drainer that no more futures will follow.
 */
package com.zallavia.epa.common.service.runnables;

import com.google.common.util.concurrent.Futures;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.MultipartRestoreCallable;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.to.RestoreActivityTO;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreRunnable implements Runnable {

	private Logger logger = LoggerFactory.getLogger(RestoreRunnable.class);

	private ExecutorService multiPartRestoreService;

	private String gatewayIp;
	private AtomicInteger restoreCount;
	private AtomicLong restoredSize;
	/**
	 * Checked before each entry and also handed to every callable, so one flag controls both
	 * submission here and the work already handed off.
	 */
	private AtomicBoolean stopRestore;
	private RestoreElement restoreElement;
	private RestoreActivityTO activityTO;
	private MultipartRestoreCallable multipartRestoreCallable;
	/**
	 * Producer end of the drainer's queue. run puts one future per submitted entry, then the -1
	 * end marker. put blocks while a bounded queue is full.
	 */
	private BlockingQueue<Future<Integer>> finishedBatchesQueue;
	private AtomicInteger noOfBatches;

	public RestoreRunnable(ExecutorService multiPartRestoreService,
			String gatewayIP, AtomicInteger restoreCount,
			AtomicLong restoredSize, AtomicBoolean stopRestore,
			RestoreElement restoreElement, RestoreActivityTO activityTO,
			BlockingQueue<Future<Integer>> finishedBatchesQueue,
			AtomicInteger noOfBatches) {
		this.multiPartRestoreService = multiPartRestoreService;
		this.gatewayIp = gatewayIP;
		this.restoreCount = restoreCount;
		this.restoredSize = restoredSize;
		this.stopRestore = stopRestore;
		this.restoreElement = restoreElement;
		this.activityTO = activityTO;
		this.finishedBatchesQueue = finishedBatchesQueue;
		this.noOfBatches = noOfBatches;

	}

	@Override
	public void run() {
		logger.debug("thread priority:" + Thread.currentThread().getPriority());
		int restoredFolderCount = 0;
		// Set only when a put is interrupted. It stops the outer loop, and the thread's interrupt
		// status is restored just before run returns.
		boolean interrupted = false;
		RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(
				SettingHelper.getRestoreDbUrl());
		List<RestoreElement> fileListFromDb = restoreDAOImpl
				.getRestoreFilepath();
		RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		// A full pass of the inner loop brings restoredFolderCount to the list size. The outer
		// loop therefore repeats only when a pass is cut short by an exception, and the next pass
		// resumes after the entry that failed. An empty list skips straight to the end marker.
		while (restoredFolderCount < fileListFromDb.size() && !stopRestore.get() && !interrupted) {
			logger.debug("restoredFolderCount:" + restoredFolderCount);
			try {
				for (RestoreElement element : fileListFromDb.subList(restoredFolderCount, fileListFromDb.size())) {
					if (stopRestore.get()) {
						logger.debug("REstore called for stop....");
						break;
					}
					// These notification flags are reset for every entry, not only the first, so a
					// flag cleared elsewhere mid-job is set again by the next entry.
					NotificationHelper.setRestoreStarted(true);
					NotificationHelper.restoreFinished = false;
					NotificationHelper.successfulRestore = 1;
					// The entry from the database keeps its own device paths. Every setting copied
					// below comes from the single template element passed to the constructor.
					element.setCloudName(restoreElement.getCloudName());
					element.setDeleteRestoreEvent(restoreElement
							.isDeleteRestoreEvent());
					element.setDeviceUUid(restoreElement.getDeviceUUid());
					element.setFileBackupId(restoreElement.getFileBackupId());
					element.setFileName(restoreElement.getFileName());
					element.setFileUserOwner(restoreElement.getFileUserOwner());
					element.setRestoreAllVersions(restoreElement
							.isRestoreAllVersions());
					element.setRestoreBatchId(restoreElement
							.getRestoreBatchId());
					element.setRestoredFolder(restoreElement
							.getRestoredFolder());
					element.setRestoreInterrupted(restoreElement
							.isRestoreInterrupted());
					element.setRestoreTillDate(restoreElement
							.getRestoreTillDate());

					// Totals are recorded before this entry is submitted, so the stored count and
					// size reflect only what earlier callables have added so far.
					updateRestoreEvent(activityTO, restoreActivityHistoryDAOImpl);

					logger.debug(multiPartRestoreService
							+ " before calling restore:"
							+ element.getSelectedDevicePath()
							+ " restoreCount:" + restoreCount.get()
							+ " restoredSize:" + restoredSize.get());
					// Windows separators are normalised before the callable sees the path, e.g.
					// "C:\data\a.txt" becomes "C:/data/a.txt".
					element.setDevicePath(element.getDevicePath().replace("\\","/"));
					// The field is overwritten on each iteration, so after the loop it holds only
					// the last callable created.
					multipartRestoreCallable = new MultipartRestoreCallable(
							element, stopRestore, gatewayIp, restoreCount,
							restoredSize, restoreElement, noOfBatches);
					Future<Integer> response = multiPartRestoreService
							.submit(multipartRestoreCallable);
					logger.debug("REstore element:" + element.getDevicePath());
					// Counted after a successful submit but before the put. If the put is
					// interrupted, the outer loop then ends with this entry already counted.
					restoredFolderCount++;
					finishedBatchesQueue.put(response);
					logger.debug("response:" + response + " restoredFolder count:" + restoredFolderCount);
				}
			} catch (InterruptedException e) {
				logger.error("Interrupted Exception" + e.getMessage());
				interrupted = true;
			} catch (Exception e) {
				e.printStackTrace();
				restoredFolderCount++;
			}
		}
		try {
			// notify the drainer with exit condition
			finishedBatchesQueue.put(Futures.immediateFuture(-1));
		} catch (InterruptedException e) {
			logger.trace("" + e);
			logger.error("Interrupted Exception" + e.getMessage());
		}
		if (interrupted) {
			// Re-asserts the interrupt that was caught in the loop, so the code running this task
			// can still observe it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Copies the shared counters into the transfer object (the count is stored as a string) and
	 * persists it through the given DAO.
	 */
	private void updateRestoreEvent(RestoreActivityTO restoreActivityTo,
			RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
		restoreActivityTo.setTotalRestoreCount("" + restoreCount.get());
		restoreActivityTo.setTotalRestoredSize(restoredSize.get());
		restoreActivityHistoryDAOImpl
				.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
		logger.debug("Resore count:" + restoreActivityTo.getTotalRestoreCount()
				+ "Resore size:" + restoreActivityTo.getTotalRestoredSize());
	}
}
