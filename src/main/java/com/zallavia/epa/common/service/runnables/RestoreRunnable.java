/*
 * Gathers restore items and submits them to an executor as MultipartRestoreCallable tasks, putting
 * each returned Future on a shared queue for a consumer to collect. In sync mode the items are
 * built from the supplied FileTO list and sent in chunks of up to 100. Otherwise they are read
 * from the restore database, and each one gets the template element's settings, triggers an
 * activity-history update and is submitted on its own. The counters, stop flag and queue are
 * shared with the caller and the tasks, and once submission ends a Future holding -1 is queued as
 * an end marker.
 */
package com.zallavia.epa.common.service.runnables;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.MultipartRestoreCallable;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RestoreActivityTO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreRunnable implements Runnable {

  private Logger logger = LoggerFactory.getLogger(RestoreRunnable.class);

  private ExecutorService multiPartRestoreService;
  private String gatewayIp;
  /**
   * Running totals updated by the submitted tasks; this class only reads them when it writes
   * activity history.
   */
  private AtomicInteger restoreCount;
  private AtomicLong restoredSize;
  /**
   * Shared stop flag, checked before submissions so a caller can halt further work.
   */
  private AtomicBoolean stopRestore;
  private RestoreElement restoreElement;
  private RestoreActivityTO activityTO;
  private MultipartRestoreCallable multipartRestoreCallable;
  /**
   * Receives one Future per submitted task, followed by the -1 marker, so its consumer knows how
   * many results to wait for.
   */
  private BlockingQueue<Future<Integer>> finishedBatchesQueue;
  private AtomicInteger noOfBatches;
  private boolean isSync = false;
  private List<FileTO> syncDownloadList;

  private CleanupInterface<FileTO> cleanupInterface;

  public RestoreRunnable(ExecutorService multiPartRestoreService, String gatewayIP,
      AtomicInteger restoreCount, AtomicLong restoredSize, AtomicBoolean stopRestore,
      RestoreElement restoreElement, RestoreActivityTO activityTO,
      BlockingQueue<Future<Integer>> finishedBatchesQueue, AtomicInteger noOfBatches, boolean isSync,
      List<FileTO> syncDownloadList, CleanupInterface<FileTO> cleanupInterface) {
    super();
    this.multiPartRestoreService = multiPartRestoreService;
    this.gatewayIp = gatewayIP;
    this.restoreCount = restoreCount;
    this.restoredSize = restoredSize;
    this.stopRestore = stopRestore;
    this.restoreElement = restoreElement;
    this.activityTO = activityTO;
    this.finishedBatchesQueue = finishedBatchesQueue;
    this.noOfBatches = noOfBatches;
    this.isSync = isSync;
    this.syncDownloadList = syncDownloadList;
    this.cleanupInterface = cleanupInterface;
  }



  @Override
  public void run() {
    logger.debug("thread priority:"+Thread.currentThread().getPriority());
    int restoredFolderCount=0;
    RestoreDAOImpl restoreDAOImpl =
            new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
    List<RestoreElement> fileListFromDb = null;
    
    // The sync list is used only when sync mode is on and the list is non-empty; a sync run with
    // an empty or null list falls back to the database rows and still takes the chunked path
    // below.
    if (isSync == true && syncDownloadList != null && !syncDownloadList.isEmpty()) {
      fileListFromDb = convertToRestoreElement(syncDownloadList, restoreElement);
    } else {
      fileListFromDb = restoreDAOImpl.getRestoreFilepath();
    }
    RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl =
            new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
    if(fileListFromDb !=null){
      // restoredFolderCount counts submitted items, so a full pass of either branch brings it to
      // the list size and ends this loop; a stop or exception ends it earlier.
      while (restoredFolderCount<fileListFromDb.size()) {
        logger.debug("restoredFolderCount:"+restoredFolderCount);
        try {
          if (isSync == true) {
            // In sync mode the stop flag is checked once before all chunks, not between chunks.
            if (stopRestore.get()) {
              logger.debug("REstore called for stop....");
              break;
            }
            NotificationHelper.setRestoreStarted(true);
            NotificationHelper.restoreFinished = false;
            NotificationHelper.successfulRestore = 1;
            
            // Example: 250 items give chunks of 100, 100 and 50, and restoredFolderCount moves
            // through 100, 200 and 250.
            List<List<RestoreElement>> partitionedLists = Lists.partition(fileListFromDb, 100);
            for(List<RestoreElement> subList :partitionedLists) {
              // The shared template gets this chunk's size before it is handed to the callable.
              restoreElement.setRestoreCount(String.valueOf(subList.size()));
              List<RestoreElement> list = new ArrayList<>(subList); // Ensure subList is modifiable
              multipartRestoreCallable = new MultipartRestoreCallable(list, stopRestore, gatewayIp,
                      restoreCount, restoredSize, restoreElement,noOfBatches,isSync,cleanupInterface);
              Future<Integer> response = multiPartRestoreService.submit(multipartRestoreCallable);
              restoredFolderCount=restoredFolderCount+list.size();
              
              // put waits for space if the queue is bounded, so a slow consumer holds back further
              // submissions.
              finishedBatchesQueue.put(response);
              
              logger.debug("response:"+response+" restoredFolder count:"+restoredFolderCount);
            }
            
          } else {
            for (RestoreElement element : fileListFromDb) {
              if (stopRestore.get()) {
                logger.debug("REstore called for stop....");
                break;
              }
              NotificationHelper.setRestoreStarted(true);
              NotificationHelper.restoreFinished = false;
              NotificationHelper.successfulRestore = 1;
              // Template settings overwrite each database element's fields; the file name also
              // comes from the template, Base64-encoded, not from the element.
              element.setCloudName(restoreElement.getCloudName());
              element.setDeleteRestoreEvent(restoreElement.isDeleteRestoreEvent());
              element.setDeviceUUid(restoreElement.getDeviceUUid());
              element.setFileBackupId(restoreElement.getFileBackupId());
              element.setFileName(encodeUTFBase64(restoreElement.getFileName()));
              element.setFileUserOwner(restoreElement.getFileUserOwner());
              element.setRestoreAllVersions(restoreElement.isRestoreAllVersions());
              element.setRestoreBatchId(restoreElement.getRestoreBatchId());
              element.setRestoreCount(restoreElement.getRestoreCount());
              element.setRestoredFolder(restoreElement.getRestoredFolder());
              element.setRestoreInterrupted(restoreElement.isRestoreInterrupted());
              element.setRestoreTillDate(restoreElement.getRestoreTillDate());
              element.setRestoreDeletedFiles(restoreElement.isRestoreDeletedFiles());
              element.setOverwriteNewerFiles(restoreElement.isOverwriteNewerFiles());
              element.setRestoreToOnedrive(restoreElement.isRestoreToOnedrive());
              element.setRestoreStartTime(restoreElement.getRestoreStartTime());
              element.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
              // Progress is stored before each submission, so the recorded totals reflect only
              // what the tasks had counted at that moment.
              updateRestoreEvent(activityTO,restoreActivityHistoryDAOImpl);
              logger.debug(multiPartRestoreService+" before calling restore:"
                      + element.getSelectedDevicePath() + " restoreCount:"
                      + restoreCount.get() + " restoredSize:" + restoredSize.get());

              // Backslashes become forward slashes before encoding, so "a\b" is sent as the Base64
              // of "a/b".
              element.setDevicePath(encodeUTFBase64(element.getDevicePath().replace("\\", "/")));
              List<RestoreElement> restoreElements = new ArrayList<RestoreElement>();
              restoreElements.add(element);
              multipartRestoreCallable =
                      new MultipartRestoreCallable(restoreElements, stopRestore, gatewayIp,
                              restoreCount, restoredSize, restoreElement,noOfBatches,isSync,cleanupInterface);
              Future<Integer> response = multiPartRestoreService.submit(multipartRestoreCallable);
              
              logger.debug("REstore element:"+element.getDevicePath());
              // Unlike the sync branch, the counter advances by one per element, and the element's
              // submission happens even if the stop flag is set just afterwards.
              restoredFolderCount++;
              finishedBatchesQueue.put(response);
              
            }
            // leave the outer loop too when the restore was stopped
            if (stopRestore.get()) {
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          logger.error("Restore submission failed: " + e);
          break;
        } 
      } 
    }  
    try {
      // The -1 Future tells the consumer that no more batches follow, whether the run finished,
      // was stopped or failed.
      finishedBatchesQueue.put(Futures.immediateFuture(-1));
    } catch (InterruptedException e) {
      logger.trace(e+"");
      logger.error("Interrupted Exception"+e.getMessage());
    }
    }

  /**
   * Builds a fresh element per FileTO: cloud, device, batch and all-versions settings come from
   * the template, the backup id from the file's revision id, and the name and slash-normalised
   * path are Base64-encoded.
   */
  private List<RestoreElement> convertToRestoreElement(List<FileTO> syncDownloadList,
      RestoreElement restoreElement) {
    List<RestoreElement> syncRestoreElements = new ArrayList<RestoreElement>();
    for (FileTO fileTO : syncDownloadList) {
      RestoreElement syncRestoreElement = new RestoreElement();
      syncRestoreElement.setCloudName(restoreElement.getCloudName());
      syncRestoreElement.setDeviceUUid(restoreElement.getDeviceUUid());
      syncRestoreElement.setRestoreBatchId(restoreElement.getRestoreBatchId());
      syncRestoreElement.setRestoreAllVersions(restoreElement.isRestoreAllVersions());
      syncRestoreElement.setFileBackupId(fileTO.getFileRevisionId());
      syncRestoreElement.setFileName(encodeUTFBase64(fileTO.getFileName()));
      syncRestoreElement.setDevicePath(encodeUTFBase64(fileTO.getAbstractFilePath().replace("\\", "/")));
      syncRestoreElements.add(syncRestoreElement);
    }
    return syncRestoreElements;
  }

  /**
   * Encodes the string's UTF-8 bytes as Base64; on encoding failure the input is returned
   * unchanged.
   */
  private String encodeUTFBase64(String input) {
    try {
      return Base64.encodeBase64String(input.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // should never happen
      logger.debug("UnsupportedEncodingException", e);
      return input;
    }
  }

  /**
   * Copies the current shared counters into the activity record, the count as a string, and writes
   * it through the history DAO.
   */
  private void updateRestoreEvent(RestoreActivityTO restoreActivityTo,
          RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
    restoreActivityTo.setTotalRestoreCount("" + restoreCount.get());
    restoreActivityTo.setTotalRestoredSize(restoredSize.get());
    restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
    logger.debug("Resore count:11111" + restoreActivityTo.getTotalRestoreCount()
            + "Resore size:111111" + restoreActivityTo.getTotalRestoredSize());

  }
}
