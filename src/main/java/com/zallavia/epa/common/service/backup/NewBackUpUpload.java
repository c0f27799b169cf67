/*
 * Runs one backup pass as a thread: it walks the crawl table's rows by numeric id, uploads each
 * file or folder, and records per-row status, statistics and activity history. For each row, run
 * picks a whole-file direct upload, a whole-file gateway upload, or a chunked upload. In the
 * chunked case splitAndWrite cuts the file into numbered parts, which go through the shared
 * multiPartBackupAdapter followed by a manifest part. Direct uploads retry through
 * handleHttpRequests and may switch server address, while gateway uploads retry through
 * handleHttpRequestsFromGateway and may switch gateway. Fields such as isTerminated, uploadCount,
 * isFileDedup and restartId carry state between rows, and run must load the activity row and
 * policy before any per-row step reads them.
 */
package com.zallavia.epa.common.service.backup;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.dao.NewBackUpCrawlDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.MultiPartBackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.network.NetworkHelper;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.helper.about.SystemInfo;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends Thread so the pass runs off the caller's thread; run is the entry point, and
 * abortUploadProcesses may be called from another thread to cancel the current HTTP PUT.
 */
public abstract class NewBackUpUpload extends Thread {

  private Logger logger = LoggerFactory.getLogger(NewBackUpUpload.class);

  /**
   * Key store path handed to every adapter this class builds, including each
   * MultiPartBackupAdapter that getNearestGateway recreates.
   */
  private final String keyStorePath;

  /**
   * Direct server address. handleHttpRequests overwrites it when an upload succeeds on a switched
   * address, so later rows start from the address that last worked; uploadFile also records it as
   * the row's gateway IP.
   */
  private String uploadIP;

  private final String cloudName;

  /**
   * Port for direct and multipart uploads; updateIpToUse sets it to null whenever it switches
   * address, and getNearestGateway then builds the multipart adapter with whatever value it holds.
   */
  private Integer port;

  private final String token;

  private BackupAdapter backUpAdapter = null;

  private BackUpImageDAOImpl backUpImageDAOImpl = null;

  /**
   * Set by fatal response codes or by running out of gateway retries; run checks it between rows
   * and after chunked uploads and leaves the row loop when it is true.
   */
  private boolean isTerminated = false;

  /**
   * Number of non-folder rows uploaded in this pass, pushed to NotificationHelper through updateUI
   * as a running total.
   */
  private int uploadCount = 0;

  /**
   * Gateway chosen at the start of run; it stays null when the licence and external-storage checks
   * in run do not pass.
   */
  private String uploadIPForGateway = null;

  /**
   * Set only while still null, so it keeps the first gateway this object saw; sent as the
   * prevGatewayName header and to the external-storage call.
   */
  private String prevIPForGateway = null;

  /**
   * Running total built from each uploaded row's recorded file size, not from bytes actually sent.
   */
  private Long totalUploadSize = 0L;

  /**
   * Backup id of the matching earlier copy when checkDedup finds the row's MD5 in dedupHashMap,
   * otherwise empty; sent as the dedupifiedBackupId header on every multipart part.
   */
  private String isFileDedup = "";

  private BackupStatisticsDAOImpl backupStatisticsDAOImpl =
      new BackupStatisticsDAOImpl(SettingHelper.getBackUpDbUrl());

  /**
   * Only reset to 1 and logged within this class.
   */
  private int serverErrorRetryCounter = 1;

  /**
   * Known MD5 and backup-id pairs passed in; run copies them into dedupHashMap when the licence
   * and external-storage checks pass.
   */
  private final Set<DedupTO> dedupSet;

  /**
   * Maps MD5 checksum to backup id; when two entries share an MD5, the one iterated last wins.
   */
  private HashMap<String, String> dedupHashMap = new HashMap<String, String>();

  /**
   * Crawl table access; rows are read by id and each row's status (STARTED, COMPLETED, FAILED) is
   * written back here.
   */
  private NewBackUpCrawlDAOImpl newBackUpCrawlDAOImpl =
      new NewBackUpCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());

  BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl =
      new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());

  /**
   * True when resuming; run then begins at the row after restartId instead of at 1.
   */
  private boolean restart;

  /**
   * Batch id from the current activity row, sent as the backupBatchId header and used when asking
   * for the previous backup id; stays empty when no activity row exists.
   */
  private String batchIdForBackup = "";

  /**
   * Activity-history row loaded by run. updateRestartId and updateFailReasonInActivityTable
   * dereference it directly, while updateTotalUploadSize skips its work when it is null.
   */
  BackupActivityTO backupActivityTO = null;

  /**
   * First policy row, loaded once per run; its chunk size drives getChunkableSize and its throttle
   * speed sets the rate limiter.
   */
  BackupPolicyTO currentPolicy = null;

  /**
   * Id of the crawl row being processed. It is also the loop cursor in run, is saved to the
   * activity row for each row, and is sent as the restartId header.
   */
  private long restartId = 1;

  /**
   * Path that multipart uploads are posted to on the gateway.
   */
  private String requestURL = "/upload/files/all";

  private String backupType = null;

  /**
   * Shared multipart request. run creates it once, getNearestGateway replaces it on each gateway
   * retry, and run calls finish on it after the last row.
   */
  private MultiPartBackupAdapter multiPartBackupAdapter = null;

  private static final String FAILED = "FAILED";
  private static final String COMPLETED = "COMPLETED";
  private static final String FALSE = "false";
  private static final String STARTED = "STARTED";

  /**
   * Called with a caption and message for user-facing failures such as a missing gateway, exceeded
   * machine limits or server storage limits.
   */
  public abstract void updateSystrayToolTipNotification(String caption, String message);

  /**
   * Only stores parameters and builds the BackupAdapter; policy, activity and gateway lookups wait
   * until run.
   */
  public NewBackUpUpload(String iP, Integer port, String cn, String token, String backupDBUrl,
      String sslKeyStorePath, Set<DedupTO> dedupTOs, boolean restartValue, long restartID,
      String backupType) {
    this.keyStorePath = sslKeyStorePath;
    backUpImageDAOImpl = new BackUpImageDAOImpl(backupDBUrl);
    uploadIP = iP;
    cloudName = cn;
    backUpAdapter = new BackupAdapter(cloudName, sslKeyStorePath);
    this.token = token;
    this.port = port;
    this.dedupSet = dedupTOs;
    this.restart = restartValue;
    this.restartId = restartID;
    this.backupType = backupType;
  }

  /**
   * Processes crawl rows with ids from restartId up to the crawl table's count, then finishes the
   * multipart request and marks every row collected in backupTOs as failed. Inside a row, break
   * processFile ends only that row and the loop moves on to the next id. A plain break leaves the
   * whole loop, and both paths still reach finish and the failed-row update.
   */
  public void run() {
    uploadCount = 0;
    // Must come first: it loads backupActivityTO, batchIdForBackup and currentPolicy, which the
    // rate limiter, chunk size, updateRestartId and the multipart headers all read.
    getCurrentBackupActivityAndBackupPolicy();
    // Without a policy row currentPolicy stays null and the throttle is treated as zero.
    float networkThrottleLimit = currentPolicy != null ? currentPolicy.getNetworkThrottleSpeed() : 0;
    RateLimiter rateLimiter;
    // Permits per second are throttle × 1024 / 32; for example, a throttle of 2 gives 2048 / 32 =
    // 64 permits per second. A zero or negative throttle falls back to 100 × 128 = 12800 permits
    // per second.
    if (networkThrottleLimit <= 0) {
      rateLimiter = RateLimiter.create(100 * 128);
      logger.error("rate must be positive");
    } else {
      rateLimiter = RateLimiter.create((networkThrottleLimit * 1024) / 32.0);
      logger.debug(
          new StringBuilder().append("number of permits->").append((networkThrottleLimit * 1024) / 32.0).toString());
    }

    List<BackupTO> backupTOs = new ArrayList<BackupTO>();
    logger.info(
        new StringBuilder().append("newbackupupload  backUpImageDAOImpl:").append(backUpImageDAOImpl).toString());
    logger.info(new StringBuilder().append("newbackupupload  serverErrorRetryCounter:").append(serverErrorRetryCounter).toString());
    // Holds the gateway found below so each chunked row can restore uploadIPForGateway afterwards.
    String currentIP = null;
    // Gateway lookup and dedup setup happen only when client or server backup is licensed and
    // external storage is selected; otherwise uploadIPForGateway stays null and dedupHashMap stays
    // empty. The client licence test is case-sensitive, while the server licence and storage tests
    // ignore case.
    if ((SettingHelper.getBackupLicenced().contentEquals("true")
        || "true".equalsIgnoreCase(SettingHelper.getServerBackupLicensed()))
        && "true".equalsIgnoreCase(SettingHelper.getIsExternalStorageSelected())) {
      // Also sets the legal-hold flag as a side effect; the value is 0 when no policy row exists.
      SettingHelper.setMaxVersionsToKeep(getMaxVersionsFromPolicy());
      try {
        logger.debug(new StringBuilder().append("$$$$$$backup type>>>>>>>>").append(backupType).toString());
          uploadIPForGateway =
              (PolicyManagementServerHelper.getPrivacyGatewayIP(backupType, "BACKUP")).getGatewayName();
          logger.debug(new StringBuilder().append("Nearest Gateway:").append(uploadIPForGateway).toString());
          // A null gateway name aborts the whole run before any row is read, recording fail code
          // 2304 on the activity row.
          if (uploadIPForGateway == null) {
            logger.error("Error in get privacy gateway");
            updateFailReasonInActivityTable(2304);
            updateSystrayToolTipNotification("Privacy Gateway Not Found",
                "Unable to connect to the server.");
            return;
          }
      } catch (Exception e) {
        logger.error("Error in get privacy gateway", e);
        updateFailReasonInActivityTable(2304);
        updateSystrayToolTipNotification("Privacy Gateway Not Found",
            "Unable to connect to the server.");
        return;
      }
      currentIP = uploadIPForGateway;

      if (prevIPForGateway == null) {
        prevIPForGateway = uploadIPForGateway;
      }
      if (dedupSet != null && !dedupSet.isEmpty()) {
        for (DedupTO dedupTO : dedupSet) {
          dedupHashMap.put(dedupTO.getMd5Value(), dedupTO.getBackupId());
        }
        logger.debug(
            new StringBuilder().append("Size of dedup hashMap").append(dedupHashMap.size()).toString());
      }
    }

    // Row count of the crawl table; the loop treats ids as running from 1 to this count, and an id
    // with no row is skipped.
    int crawlFileCount = newBackUpCrawlDAOImpl.getCountOfTable(true);

    // On restart the stored id is the last row that was started, so processing resumes at the next
    // id; for example, a stored id of 41 begins at 42.
    if (restart) {
      // code if restart flag is true
      restartId = restartId + 1;
      logger.debug(
          new StringBuilder().append("Inside restart so id is: ").append(restartId).toString());
    } else {
      restartId = 1;
      logger.debug(
          new StringBuilder().append("Fresh backup so id is:").append(restartId).toString());

    }
    try {
      // Built once per run at the gateway address with a null port; for a run without the licence
      // and external-storage checks passing, that address is null. Failure here ends run before
      // any row is processed and without calling finish.
      if (multiPartBackupAdapter == null) {
        multiPartBackupAdapter =
            new MultiPartBackupAdapter(uploadIPForGateway, null, requestURL, cloudName, keyStorePath);
      } else {
        logger.debug("connection not null>>>>>>>>");
      }
    } catch (Exception e1) {
    	logger.trace(new StringBuilder().append(e1).toString());
      logger.error(
          new StringBuilder().append("error while calling multipart backup adapter").append(e1.getMessage()).toString());
      return;
    }
    while (restartId <= crawlFileCount) {

      // Null when no row has this id; the labeled if is then skipped and the loop goes straight to
      // restartId++.
      BackupTO tempUploadFileTO = newBackUpCrawlDAOImpl.getBackupFileFromTableWithID(restartId);
      String parentPath = null;
      String destinationFileChunksFolderPath = null;
      boolean isFileUploaded = false;

      processFile: if (tempUploadFileTO != null) {
        try {
          // Saves the id to the activity row before any work on the row, and a later restart
          // resumes from that saved id.
          updateRestartId();
          parentPath = tempUploadFileTO.getClientData();

          // The prefix is stripped before any later file access, and the row is updated so that
          // every later step sees the shortened path.
          String completeParentPath = checkForMacBasePath(parentPath);
          tempUploadFileTO.setClientData(completeParentPath);

          // isTerminated is set by an earlier row; this plain break leaves the loop after this
          // row's id has already been saved.
          if (isTerminated) {
            logger.error("Terminated: ", isTerminated);
            break;
          }
          // Folders get no statistics row; only files are counted and reported there.
          if (!tempUploadFileTO.isFolder()) {
            backupStatisticsDAOImpl.insertFileNameIntoTable(tempUploadFileTO);

          }
          boolean isNormalUpload = true; // normal upload i.e upload to cloud server
          boolean uploadViaGateway = false; // upload to gateway if enabled in policy

          // Starts at 1, so unlicensed runs still test chunking against a one-megabyte floor.
          // Licensed runs take the policy value instead, which is 0 when pftEnabled is not "true"
          // and then turns chunking off.
          int pftSize = 1;
          // Step 1: If licensed, check for policy to use gateway
          if (SettingHelper.getBackupLicenced().contentEquals("true")) {
            // The value from checkSystemUsage is truncated to int and compared with the policy
            // limit (80 by default). At or above the limit, the run records fail code 912, sends
            // FAILED statistics and leaves the whole loop.
            int systemUsage = (int) checkSystemUsage();
            if (systemUsage >= getCpuUtilFromUser()) {
              logger.debug("Machine utils Exceeded");
              PolicyManagementServerHelper.updateFailCodeToActivityHistory(912);
              PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(FAILED,
                  true);
              String message = "Your machine utilization exceeded the limits set in the policy";
              String caption = "Machine Utils Exceeded";
              updateSystrayToolTipNotification(caption, message);
              break;
            }

            // Licensed runs with external storage send everything through the gateway; licensed
            // runs without it keep the direct upload.
            if ("true".equalsIgnoreCase(SettingHelper.getIsExternalStorageSelected())) {
              uploadViaGateway = true;
              isNormalUpload = false;
            }
            pftSize = getCurrentPolicyPFTSize();
          }
          // step 2: Check if chunkable
          boolean currentFileChunkable = false;
          if (pftSize != 0) {
            currentFileChunkable = isFileChunkable(tempUploadFileTO, pftSize);
          }
          // step 3: If file is already dedup no chunking required.
          currentFileChunkable = checkDedup(tempUploadFileTO, currentFileChunkable);
          logger.debug(new StringBuilder().append("File chunkable: ").append(currentFileChunkable).toString());

          // Step 4 : If file is chunkable - use multipart
          if (currentFileChunkable) {
            // Stays false unless splitting fails and the fallback whole-file upload handles the
            // row.
            boolean isFileUploadedViaChunk = false;
            // A missing source file fails the row here, before any chunk folder is created.
            if (!handleFileExist(tempUploadFileTO.getClientData())) {
              updateUI("", uploadCount);
              backupStatisticsDAOImpl.updateFailedStatusFileNameIntoTable(tempUploadFileTO,
                  "File Not Found");
              backupTOs.add(tempUploadFileTO);
              tempUploadFileTO.setBkupStatus(FAILED);
              newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
              break processFile;
            }
            // Windows chunk folders are named CHUNK and hidden with attrib; other systems use
            // .CHUNK, a name starting with a dot. Either folder sits under the row's abstract file
            // path.
            String osType = System.getProperty("os.name");

            String abstractFilePath = tempUploadFileTO.getAbstractFilePath();
            if (osType.toLowerCase().contains("win")) {
              StringBuffer folderPath = new StringBuffer();
              folderPath.append(abstractFilePath);
              folderPath.append(StringLiterals.CONSTANTS_FILE_SEPARATOR);
              folderPath.append("CHUNK");
              destinationFileChunksFolderPath = folderPath.toString();
              createChunkFolderAndHideIt(destinationFileChunksFolderPath);

            } else {
              StringBuffer folderPath = new StringBuffer();
              folderPath.append(abstractFilePath);
              folderPath.append(StringLiterals.CONSTANTS_FILE_SEPARATOR);
              folderPath.append(".CHUNK");
              destinationFileChunksFolderPath = folderPath.toString();
              // Create tempDirectory for storing Chunk FIles
              createChunkFolder(destinationFileChunksFolderPath);
            }

            String sourcePath = tempUploadFileTO.getClientData();
            // The trailing separator lets chunk names be appended directly to this path in
            // splitAndWrite and uploadChunkFilesNew.
            String destinationPath =
                new StringBuilder(destinationFileChunksFolderPath).append(File.separator).toString();
            File file = null;

            try {
              file = new File(destinationPath);

            } catch (Exception e) {
            	logger.trace(new StringBuilder().append(e).toString());
              logger.error(
                  new StringBuilder().append("File not accessible").append(e.getMessage()).toString());
              backupTOs.add(tempUploadFileTO);
              tempUploadFileTO.setBkupStatus(FAILED);
              newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
              break processFile;

            }

            if (file != null) {
              // True means splitting failed and the file was already handled whole by the
              // fallback, so the row ends. False means the chunks are on disk and the chunk upload
              // continues.
              isFileUploadedViaChunk =
                  splitAndWriteORNormalUpload(backupTOs, tempUploadFileTO, sourcePath,
                      destinationPath, file, isNormalUpload, rateLimiter);

            }

            if (isFileUploadedViaChunk || isTerminated) {
              break processFile;
            }

            // Chunk names sorted by last-modified time; splitAndWrite writes them in part order.
            List<String> listOfChunkFiles = getExistingFileNames(destinationPath);
            // No chunks, for example when the source vanished before splitting, fails the row and
            // removes the empty folder.
            if (listOfChunkFiles.isEmpty()) {
              logger.debug("List of chunks size is zero");
              backupTOs.add(tempUploadFileTO);
              FileUtils.cleanDirectory(file);
              deleteChunkFolder(file);
              tempUploadFileTO.setBkupStatus(FAILED);
              newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
              break processFile;
            }

            ChunkFileElement chunkFileElement = new ChunkFileElement();

            // Upload all Chunks
            chunkFileElement.setFileChunks(listOfChunkFiles);
            String prevBackupId = "";
            // Any error from this lookup is only logged, so the row continues.
            getPrevBackupId(tempUploadFileTO);

            // Either returns true or throws; a thrown exception lands in the row's catch and marks
            // the row FAILED.
            boolean uploadChunkResponse = uploadChunkFilesNew(tempUploadFileTO, destinationPath,
                chunkFileElement, uploadViaGateway, rateLimiter);

            if (!uploadChunkResponse) {
              backupTOs.add(tempUploadFileTO);
              FileUtils.cleanDirectory(file);
              deleteChunkFolder(file);
              tempUploadFileTO.setBkupStatus(FAILED);
              newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
              break processFile;
            }
            // Gateway rows are counted here; direct chunked rows are counted below, and only after
            // the server confirms the merge.
            if (uploadViaGateway && !tempUploadFileTO.isFolder()) {
              uploadCount = uploadCount + 1;
              updateUI(tempUploadFileTO.getClientData(), uploadCount);

              updateTotalUploadSize(tempUploadFileTO);

              backupStatisticsDAOImpl.updateStatusFileNameIntoTable(tempUploadFileTO);

            }

            logger.debug("Chunk File merged successfully  ");
            // The chunk folder is removed and the row marked COMPLETED before the external-storage
            // step, so a later merge failure is recorded only through backupTOs.
            FileUtils.cleanDirectory(file);
            deleteChunkFolder(file);
            tempUploadFileTO.setBkupStatus(COMPLETED);
            newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
            // step 5: revert back the new gateway ip to uploadIPForGateway
            uploadIPForGateway = currentIP;
            // A termination set during the chunk upload stops the loop here, after the row has
            // been recorded as completed.
            if (isTerminated) {
              break;
            }
            // step 6: If gateway disabled - store the chunked file in external storage
            if (!uploadViaGateway) {
              // Direct chunked rows ask the server at uploadIP to merge the uploaded parts into
              // external storage. The call reuses the same ChunkFileElement, whose device UUID was
              // set during the chunk upload.
              String ipForStoreFileInExternalStorage = uploadIP;
              int response =
                  backUpAdapter.storeFileInExternalStorage(tempUploadFileTO,
                      ipForStoreFileInExternalStorage, null, cloudName,
                      SettingHelper.readTokenFromFile(), chunkFileElement,
                      SettingHelper.getOsName(), chunkFileElement.getDeviceUUID(), "",
                      SettingHelper.getUserName().toLowerCase(), uploadViaGateway, prevBackupId,
                      prevIPForGateway, SettingHelper.getMaxVersionsToKeep());

              // Anything other than HTTP 200 counts as a failed merge.
              if (response != 200) {
                // chunk files merging failed, ie not equal 200.
                logger.error(" Chunk File not merged. ");
                backupTOs.add(tempUploadFileTO);
                FileUtils.cleanDirectory(file);
                deleteChunkFolder(file);
                break processFile;
              }

              if (!tempUploadFileTO.isFolder()) {
                uploadCount = uploadCount + 1;
                updateUI(tempUploadFileTO.getClientData(), uploadCount);

                updateTotalUploadSize(tempUploadFileTO);

                backupStatisticsDAOImpl.updateStatusFileNameIntoTable(tempUploadFileTO);

              }

              logger.debug("Chunk File merged successfully ");
              if (file.isDirectory()) {
                FileUtils.cleanDirectory(file);
              }
              deleteChunkFolder(file);
              tempUploadFileTO.setBkupStatus(COMPLETED);
              newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
              // step 5: revert back the new gateway ip to uploadIPForGateway
              uploadIPForGateway = currentIP;
            }
            // Clearing both flags keeps the whole-file branches below from sending a chunked row a
            // second time.
            isNormalUpload = false;
            uploadViaGateway = false;
          }
          logger.debug(new StringBuilder().append("Normal Upload  ").append(isNormalUpload).toString());
          // If normal Upload use it
          if (isNormalUpload) {
            // Reached only for rows that were not chunked. Licensed runs with external storage use
            // the gateway; every other run uploads directly.
            boolean isFileUploaded1 = uploadFile(tempUploadFileTO);
            if (!isFileUploaded1) {
              backupTOs.add(tempUploadFileTO);
            }
          } else if (uploadViaGateway) { // using gateway
            isFileUploaded = uploadFileViaGateway(tempUploadFileTO, rateLimiter);
            if (!isFileUploaded) {
              backupTOs.add(tempUploadFileTO);
            }
          }
        } catch (Exception e) {
          // Any exception in the row, including ones from chunk hashing or multipart calls, marks
          // it FAILED and queues it only once for the final failed update.
          logger.trace(new StringBuilder().append(e).toString());
          logger.error("Exception Occurred while backing up  file: ", e.getMessage());
          if (!backupTOs.contains(tempUploadFileTO)) {
            backupTOs.add(tempUploadFileTO);
          }
          tempUploadFileTO.setBkupStatus(FAILED);
          newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
        }

      }
      // Advances to the next id for every outcome that does not break out of the loop.
      restartId++;
    }
    try {
      // Completes the shared multipart request after all rows; errors are logged and do not stop
      // the failed-row update below.
      multiPartBackupAdapter.finish();
    } catch (CrawlAdapterException e) {
      logger.trace(new StringBuilder().append(e).toString());
      logger.error(
          new StringBuilder().append("error in multipart backup adapter finish call").append(e.getMessage()).toString());
    }
    // Marks every queued row as failed in the crawl table in a single call.
    newBackUpCrawlDAOImpl.updateFailedEventForBackupList(backupTOs);
    updateUI("", uploadCount);
    NotificationHelper.setFileBeingBackedup(null);
  }

  /**
   * Asks the server for the previous backup id of the row within the current batch; any exception
   * is only logged.
   */
  private void getPrevBackupId(BackupTO tempUploadFileTO) {
    try {
      backUpAdapter.getBackupId(uploadIP, SettingHelper.getDeviceUUId(),
          tempUploadFileTO, SettingHelper.readTokenFromFile(), batchIdForBackup);
    } catch (Exception e) {
        logger.trace(new StringBuilder().append(e).toString());
        logger.error(
                new StringBuilder().append("Error in get previous backup id").append(e.getMessage()).toString());

    }

  }

  /**
   * Returns false when the row's MD5 is a known dedup key, and otherwise the caller's value. Only
   * licensed non-folder rows reset isFileDedup, so other rows keep the value the last such row
   * left.
   */
  private boolean checkDedup(BackupTO tempUploadFileTO, boolean currentFileChunkable) {
    if (SettingHelper.getBackupLicenced().contentEquals("true") && !tempUploadFileTO.isFolder()) {
      isFileDedup = "";
      isFileDedup = checkDedupOfFile(tempUploadFileTO);
      if (!isFileDedup.isEmpty()) {
        logger.debug(
            new StringBuilder().append("File Dedup value:").append(isFileDedup).toString());
        currentFileChunkable = false;
      }
    }
    return currentFileChunkable;
  }

  /**
   * Reads the first policy row. Legal hold is stored in settings as the policy's value, or as
   * "false" when that value is null or empty; the method returns 0 when no policy row exists.
   */
  private int getMaxVersionsFromPolicy() {
    BackupPolicyDAOImpl backupPolicyDAOImpl =
        new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
    List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();

    if (currentDetails != null && !currentDetails.isEmpty()) {
      BackupPolicyTO policyToUse = currentDetails.get(0);
      logger.debug(
          new StringBuilder().append("MaxVersions to Keep.").append(policyToUse.getMaxVersions()).toString());
      if (!StringUtils.isEmpty(policyToUse.getLegalHoldEnabled())) {
        SettingHelper.setIsLegalHoldEnabled(policyToUse.getLegalHoldEnabled());

      } else {
        SettingHelper.setIsLegalHoldEnabled("false");
      }
      return policyToUse.getMaxVersions();
    }
    return 0;
  }

  /**
   * An empty string means no match; a match returns the earlier backup id, which also serves as
   * the dedup flag.
   */
  private String checkDedupOfFile(BackupTO tempUploadFileTO) {
    String fileDedupFlag = "";
    String backupId = dedupHashMap.get(tempUploadFileTO.getMd5checksum());

    if (backupId != null) {
      fileDedupFlag = backupId;
    }

    return fileDedupFlag;
  }

  /**
   * Any exception while splitting is treated as lack of disk space. The partial chunk folder is
   * then removed and the whole file is uploaded instead, either directly or through the gateway.
   */
  private boolean splitAndWriteORNormalUpload(List<BackupTO> backupTOs, BackupTO tempUploadFileTO,
      String sourcePath, String destinationPath, File file, boolean isNormalUpload,
      RateLimiter rateLimiter) throws IOException {
    boolean isDiskSpaceAvailable = true;

    try {
      logger.debug("inside before split and backup>>>>>>>>>");
      splitAndWrite(sourcePath, destinationPath);

    } catch (Exception ex) {
      logger
          .error(new StringBuilder().append("Inside split and write catch skipping chunk file ").append(ex).toString());
      ex.getMessage();
      isDiskSpaceAvailable = false;
    }

    boolean isFileUploaded = false;
    if (!isDiskSpaceAvailable) {
      try {
        FileUtils.cleanDirectory(file);
        FileUtils.forceDelete(file);

      } catch (Exception e) {
    	  logger.trace(new StringBuilder().append(e).toString());
          logger.error(new StringBuilder().append("error in cleaninig directory").append(e.getMessage()).toString());
      }
      isFileUploaded =
          uploadIfLessDiskspace(backupTOs, tempUploadFileTO, isFileUploaded, isNormalUpload,
              rateLimiter);

    }

    return isFileUploaded;
  }

  /**
   * An interrupt ends the wait early and is only logged.
   */
  private void sleepForOneMinute() {
    try {
      Thread.sleep(1 * 60 * 1000);
    } catch (InterruptedException e) {
    	logger.trace(new StringBuilder().append(e).toString());
      logger.error(new StringBuilder().append("Thread interrupted in chunk response empty block").append(e.getMessage()).toString());
    }
  }

  /**
   * Adds each chunk as its own part to the shared multipart request, then a final manifest part. A
   * row with a null status is first marked STARTED with the current gateway, while a row that
   * already has a status keeps it. The gatewayName header carries uploadIPForGateway for gateway
   * runs and uploadIP otherwise.
   */
  private boolean uploadChunkFilesNew(BackupTO tempUploadFileTO, String destinationPath,
      ChunkFileElement chunkFileElement, boolean viaGateway, RateLimiter rateLimiter) throws NoSuchAlgorithmException,
      FileNotFoundException, InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {

    updateUI(tempUploadFileTO.getClientData(), uploadCount);

    if (tempUploadFileTO.getBkupStatus() == null) {
      tempUploadFileTO.setBkupStatus(STARTED);
      tempUploadFileTO.setGatewayIP(uploadIPForGateway);
      newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(tempUploadFileTO);
      serverErrorRetryCounter = 1;
    }
    String isAchunkFile = "true";
    String nearestGatewayIP;
    if (viaGateway) {
      nearestGatewayIP = uploadIPForGateway;
    } else {
      nearestGatewayIP = uploadIP;
    }
    for (String chunk : chunkFileElement.getFileChunks()) {
      // Every chunk reuses the one element: checksum, path and name are overwritten for each
      // chunk, so after the loop it holds the last chunk's values.
      chunkFileElement.setDeviceUUID(SettingHelper.getDeviceUUId());
      String md5CheckSumOfChunk =
          MD5Generator.generateMD5OfFile(new File(new StringBuilder(destinationPath).append(chunk)
              .toString()));
      chunkFileElement.setChecksum(md5CheckSumOfChunk);
      chunkFileElement.setFileCompletePath(new StringBuilder(destinationPath).append(chunk)
          .toString());
      chunkFileElement.setFileName(chunk);
      File file = new File(chunkFileElement.getFileCompletePath());
      multiPartBackupAdapter.addFormField();
      // The base headers describe the original file, so file-size is the whole file's length, not
      // the chunk's.
      addHeaderToMultipart(tempUploadFileTO, nearestGatewayIP, new File(tempUploadFileTO.getClientData()));
      addHeaderToMultipartforChunks(chunkFileElement);
      multiPartBackupAdapter.addHeaderField("isAChunkFile", isAchunkFile);
      multiPartBackupAdapter.addFilePart(file,rateLimiter); 
    }
      // Called once after all chunks, so the manifest part follows them.
      sendChunkValues(tempUploadFileTO, destinationPath, chunkFileElement, nearestGatewayIP, rateLimiter);
    return true;
  }

  /**
   * Writes the chunk names, joined by commas, to a file named chunkvalues in the chunk folder,
   * then adds that file as a last part marked isAChunkFile false. For example, two chunks give a
   * file holding part000001.<md5>,part000002.<md5>. The part is added even when writing the file
   * failed.
   */
  private void sendChunkValues(BackupTO tempUploadFileTO, String destinationPath,
      ChunkFileElement chunkFileElement, String nearestGatewayIP, RateLimiter rateLimiter) {
    multiPartBackupAdapter.addFormField();
    addHeaderToMultipart(tempUploadFileTO, nearestGatewayIP, new File(tempUploadFileTO.getClientData()));
    addHeaderToMultipartforChunks(chunkFileElement);
    multiPartBackupAdapter.addHeaderField("isAChunkFile", FALSE);

    File chunkValuefile = null ;
    FileWriter fileWriter = null;
    try {
        chunkValuefile = new File(new StringBuilder(destinationPath).append("chunkvalues").toString());
        // Existing contents are replaced, because the FileWriter below opens the file without
        // append.
        if(!chunkValuefile.exists()){
            chunkValuefile.createNewFile();
        }
        String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(), ',');
        fileWriter = new FileWriter(chunkValuefile);
        fileWriter.write(fileChunks);
        fileWriter.flush();
     } catch (Exception e) {
        logger.trace(new StringBuilder().append(e).toString());
        logger.error(
                new StringBuilder().append("error in send chunk value method").append(e.getMessage()).toString());
    } finally{
          if(fileWriter != null){
            try {
              fileWriter.close();
            } catch (IOException e) {
            	logger.trace(new StringBuilder().append(e).toString());
                logger.debug(new StringBuilder().append("Exception : ").append(e.getMessage()).toString());
            }
          }
        }
          multiPartBackupAdapter.addFilePart(chunkValuefile,rateLimiter);
   
  }

  /**
   * Return value tells run to stop chunk handling for the row. It is true when the fallback upload
   * failed, after queuing the row as failed, or when the fallback upload succeeded.
   */
  private boolean uploadIfLessDiskspace(List<BackupTO> backupTOs, BackupTO tempUploadFileTO,
      boolean isFileUploaded, boolean isNormalUpload, RateLimiter rateLimiter) throws IOException {

    // Here isNormalUpload being false means the run chose the gateway.
    if (isNormalUpload) {
      boolean isFileUploadedStat = uploadFile(tempUploadFileTO);
      if (!isFileUploadedStat) {
        backupTOs.add(tempUploadFileTO);
        return true;
      }
      isFileUploaded = true;
    } else {
      boolean isFileUploadedstats = uploadFileViaGateway(tempUploadFileTO,rateLimiter);
      if (!isFileUploadedstats) {
        backupTOs.add(tempUploadFileTO);
        return true;
      }
      isFileUploaded = true;
    }

    return isFileUploaded;
  }

  /**
   * This method is used to create hidden folder for OS's
   *
   * @param destinationFileChunksFolderPath
   */
  private void createChunkFolderAndHideIt(String destinationFileChunksFolderPath) {
    try {
      Runtime rt = Runtime.getRuntime();
      // createFolder first deletes any existing folder at this path, so leftover chunks from an
      // earlier attempt are dropped.
      boolean success = createFolder(destinationFileChunksFolderPath);
      if (success) {
        // The array form of exec passes the path as one argument even when it contains spaces.
        Process proc =
            rt.exec(new String[] {"attrib", "+h", destinationFileChunksFolderPath});
        int exitVal = proc.waitFor();
        // A nonzero exit from attrib +h is retried once; the second exit value is stored but not
        // tested.
        if (exitVal != 0) {
          proc =
              rt.exec(new String[] {"attrib", "+h", destinationFileChunksFolderPath});

          exitVal = proc.waitFor();
        }
      }
    } catch (Exception t) {
    	logger.trace(new StringBuilder().append(t).toString());
      logger.error(
          new StringBuilder().append("Make Hidden Folder exception").append(t.getMessage()).toString());
    }

  }

  /**
   * This method is used to create the chunk folder
   *
   * @param destinationFileChunksFolderPath
   */
  private void createChunkFolder(String destinationFileChunksFolderPath) {
    try {
      createFolder(destinationFileChunksFolderPath);
    } catch (Exception e) {
    	logger.trace(new StringBuilder().append(e).toString());
        logger.error(
                new StringBuilder().append("Error in create chunk folder").append(e.getMessage()).toString());
    }
  }

  /**
   * Acts only when the path is a directory, so a missing path is ignored. An empty folder is
   * deleted directly; otherwise its contents are cleaned first.
   */
  private void deleteChunkFolder(File file) {
    if (file.isDirectory()) {
      if (file.list().length == 0) {
        try {
          FileUtils.forceDelete(file);
        } catch (IOException e) {
         logger.trace(new StringBuilder().append(e).toString());
          logger.error(new StringBuilder().append("Chunk folder deletion Failed").append(e.getMessage()).toString());
        }

        logger.debug("Chunk folder deleted successfully");
      } else {

        try {
          FileUtils.cleanDirectory(file);
          FileUtils.forceDelete(file);
        } catch (IOException e) {
        	logger.trace(new StringBuilder().append(e).toString());
            logger.error(new StringBuilder().append("error while cleaning directory").append(e.getMessage()).toString());
        }
      }

    }

  }

  /**
   * Chunkable only when the file is at least pftSize MB and strictly larger than the chunk size.
   * For example, a 10 MB file with pftSize 5 and chunk size 4 is chunkable, while a 4 MB file with
   * chunk size 4 is not. Directories never are, and a missing file has length 0.
   */
  private boolean isFileChunkable(BackupTO tempUploadFileTO, int pftSize) {

    boolean isChunkable = false;
    int chunkableSizeFromPolicy = getChunkableSize();
    long fileSizeinBytes;
    File file = new File(tempUploadFileTO.getClientData());
    if (file.isDirectory()) {
      return isChunkable;
    }
    fileSizeinBytes = file.length();
    float fileSizeinMb = fileSizeinBytes / ((float) 1024 * 1024);
    if (fileSizeinMb >= pftSize && fileSizeinMb > chunkableSizeFromPolicy) {
      isChunkable = true;
    }
    return isChunkable;
  }

  /**
   * Returns the policy's pftSize only when pftEnabled equals "true" exactly (case-sensitive);
   * otherwise, or with no policy row, it returns 0, which makes run skip chunking.
   */
  private int getCurrentPolicyPFTSize() {
    BackupPolicyDAOImpl backupPolicyDAOImpl =
        new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());

    List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();
    BackupPolicyTO policyToUse = null;
    if (currentDetails != null && !currentDetails.isEmpty()) {
      policyToUse = currentDetails.get(0);

    }
    if (policyToUse != null) {
      if ("true".equals(policyToUse.getPftEnabled())) {
        int pftSize = policyToUse.getPftSize();

        return pftSize;
      }
    }

    return 0;
  }

  /**
   * Limit that run compares against checkSystemUsage; 80 when no policy row exists.
   */
  private int getCpuUtilFromUser() {
    BackupPolicyDAOImpl backupPolicyDAOImpl =
        new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
    List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();
    BackupPolicyTO policyToUse = null;
    if (currentDetails != null && !currentDetails.isEmpty()) {
      policyToUse = currentDetails.get(0);
    }
    if (policyToUse != null) {
      return policyToUse.getCpuUtilization();

    }

    return 80;
  }

  /**
   * Returns whatever SystemInfo.getSystemMemory reports. On any exception it returns 0, which
   * passes any positive limit in run.
   */
  public double checkSystemUsage() {
    double percentage;
    try {
      SystemInfo info = new SystemInfo();
      percentage = info.getSystemMemory();
      logger.debug(new StringBuilder().append("System memory percentage is:").append(percentage).toString());
      return percentage;

    } catch (Exception e) {
    	logger.trace(new StringBuilder().append(e).toString());
        logger.error(new StringBuilder().append("error in checking system usage").append(e.getMessage()).toString());
    }

    return 0;
  }

  /**
   * Whole-file direct upload. It first removes any leftover chunk folder, then skips rows whose
   * file is gone or has changed since the crawl. On success the row is marked COMPLETED with
   * uploadIP, which handleHttpRequests may just have switched; on failure the row keeps the
   * STARTED status handleHttpRequests wrote.
   */
  private boolean uploadFile(BackupTO fileToUpload) {
    updateUI(fileToUpload.getClientData(), uploadCount);
    checkChunkFolderExistsAndDelete(fileToUpload);
    String absPath = fileToUpload.getClientData();

    // Check if file exist.
    if (!handleFileExist(absPath)) {
      updateUI("", uploadCount);
      return false;
    }

    // check if file is modified
    if (!handleFileModified(absPath, fileToUpload.getLastModifiedTimestamp())) {
      updateUI("", uploadCount);
      return false;
    }
    if (handleHttpRequests(fileToUpload)) {
      BackupTO backupTo = fileToUpload;

      if (!backupTo.isFolder()) {
        uploadCount = uploadCount + 1;
        updateUI(backupTo.getClientData(), uploadCount);
        updateTotalUploadSize(backupTo);

      }
      backupTo.setBkupStatus(COMPLETED);
      backupTo.setGatewayIP(uploadIP);
      newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(backupTo);
      return true;
    } else {
      return false;
    }

  }

  /**
   * An empty name clears the file shown; count is the running total, not a delta.
   */
  private void updateUI(String fileName, int count) {
    NotificationHelper.setFileBeingBackedup(fileName);
    NotificationHelper.setTotalBackupCount(count);

  }

  /**
   * Uses File.exists, so a directory also counts as present.
   */
  private boolean handleFileExist(String absPath) {
    File file = new File(absPath);
    if (!file.exists()) {
      logger
          .debug(new StringBuilder().append("File doesnt exist: ").append(file.getAbsolutePath()).toString());
      return false;
    }
    return true;
  }

  /**
   * A file whose current modification time is newer than the crawl's recorded value fails the
   * check; for example, crawled at 1000 and now at 1500 returns false. Directories always pass.
   */
  private boolean handleFileModified(String absPath, long lastModifiedTimestamp) {
    File file = new File(absPath);
    if (file.isDirectory()) {
      return true;
    } else if (file.lastModified() > lastModifiedTimestamp) {
      logger
          .debug(new StringBuilder().append("File modified: ").append(file.getAbsoluteFile()).toString());
      return false;
    }
    return true;
  }

  /**
   * Direct upload with retries. Only responses 3 and 4 count as success. Codes 1005, 1006, 1008
   * and 1009 set isTerminated, so the whole run stops after this row. Codes 1007 and 417 fail just
   * this file, and any other code fails it without retry. Only a CrawlAdapterException retries,
   * waiting one minute each time, for at most 15 attempts plus one on the switched address.
   */
  private boolean handleHttpRequests(BackupTO fileToUpload) {
    boolean retry = false;
    int retrycount = 0;
    int gaeLocal = 0;
    int gaePublic = 1;
    // Starts from uploadIP; a retry may move this to another address.
    String currentUploadIPToUse = uploadIP;
    logger.debug(new StringBuilder().append("Trying to upload file: ").append(fileToUpload.getClientData()).toString());
    NotificationHelper.setFileBeingBackedup(fileToUpload.getClientData());

    fileToUpload.setBkupStatus(STARTED);
    fileToUpload.setGatewayIP(currentUploadIPToUse);
    newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(fileToUpload);

    String filePath = fileToUpload.getClientData();

    do {
      try {
        int response =
            backUpAdapter.uploadBackUpFile(fileToUpload, currentUploadIPToUse, port, filePath, token);
        // Success on a switched address is kept in uploadIP for later rows.
        if (response == 3 || response == 4) {
          NotificationHelper.cloudSpaceExceeded = false;
          if (currentUploadIPToUse != null
              && !currentUploadIPToUse.equals(uploadIP)) {
            uploadIP = currentUploadIPToUse;
          }
          return true;
        } else {
          if (response == 1005) {
            SettingHelper.setLicenseActive(false);

            isTerminated = true;
            return false;

          } else if (response == 1006) {
            String message = "  Your Northvale Installation has reached its maximum storage limit.";
            String caption = "Cloud disk space full";
            updateSystrayToolTipNotification(caption, message);
            NotificationHelper.cloudSpaceExceeded = true;
            isTerminated = true;
            return false;
          } else if (response == 1009) {
            // device blocked, abort backup
            SettingHelper.setDeviceBlocked(true);
            isTerminated = true;
            return false;
          } else if (response == 1008) {
            // terminate backup
            isTerminated = true;
            return false;
          } else if (response == 1007) {
            String message =
                "The file " + fileToUpload.getFileName()
                    + "  could not be uploaded due to lack of disk space on the server.";
            String caption = "Upload failed  ";
            updateSystrayToolTipNotification(caption, message);
            return false;
          } else if (response == 417) {
            String message = "The storage space limit for backup has been reached";
            String caption = "User Limit Exceeded";
            updateSystrayToolTipNotification(caption, message);
          }

          return false;
        }
      } catch (CrawlAdapterException e) {
        logger.error("Exception occurred  CrawlAdapterException: ", e);

        retry = true;
        retrycount++;
        try {
          Thread.sleep(1 * 60 * 1000);
        } catch (InterruptedException ex) {
        	logger.trace(new StringBuilder().append(ex).toString());
          logger.error(new StringBuilder().append("InterruptedException").append(ex.getMessage()).toString());
        }
        // From the 15th failure on, each retry asks updateIpToUse for a new address. A null
        // address ends the method on the 16th failure; otherwise the loop condition ends it.
        if (retrycount > 14) {
          currentUploadIPToUse = updateIpToUse(gaeLocal, gaePublic, currentUploadIPToUse);

          if (currentUploadIPToUse == null && retrycount > 15) {
            logger.debug("Current Upload IP To Use is null");
            return false;
          }
        }
      }
    } while (retry && retrycount <= 15);

    return false;

  }

  /**
   * The callers pass 0 and 1, so index 0 of the looked-up array is treated as the local address
   * and index 1 as the public one. If the lookup fails, a licensed run with a non-empty main
   * domain picks the address with the best response time, stores it in settings and the proxy, and
   * returns the current cloud address. Otherwise the input address comes back unchanged.
   */
  private String updateIpToUse(int gaeLocal, int gaePublic, String currentUploadIPToUse) {
    String[] ipToUse = new String[3];
    String[] ports = new String[2];

    String currentUploadIPToBeUsed = currentUploadIPToUse;

    boolean isIpFound =
        NetworkHelper.updateGaeIpFromServer(cloudName, keyStorePath, ipToUse, ports);

    if (!isIpFound) {
      if (!PropertyHelper.MAIN_EBMS_DOMAIN.isEmpty() && SettingHelper.getBackupLicenced().contentEquals("true")) {
        BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
        String bluVaultIP = bluVaultIPHelper.getNearestBluVaultByResponseTime();
        if (!StringUtils.isEmpty(bluVaultIP)) {
          SettingHelper.setGaeLocalIpAddress(bluVaultIP);
          SettingHelper.setPublicIpAddress(bluVaultIP);
          SettingHelper.setCurrentCloudIpAddress(bluVaultIP);
          ProxyElement.setIp(bluVaultIP);
        }
        currentUploadIPToBeUsed = SettingHelper.getCurrentCloudIpAddress();
      }
      return currentUploadIPToBeUsed;
    }
    // With both addresses missing the method returns null, which handleHttpRequests treats as no
    // address on its last retry.
    if (ipToUse[0] == null && ipToUse[1] == null) {
      return null;
    }
    // Prefers the local address unless it equals the current one, and then takes the public one.
    // For example, local A, public B and current A give B, while current C gives A. A null local
    // address leaves the current one in place, and every switch clears port.
    if (ipToUse[gaeLocal] != null && !ipToUse[gaeLocal].equals(currentUploadIPToBeUsed)) {
      currentUploadIPToBeUsed = ipToUse[gaeLocal];
      port = null;

    } else if (ipToUse[gaeLocal] != null) {
      currentUploadIPToBeUsed = ipToUse[gaePublic];
      port = null;
    }
    return currentUploadIPToBeUsed;
  }

  /**
   * Cancels the adapter's in-progress HTTP PUT; it does not set isTerminated.
   */
  public void abortUploadProcesses() {
    if (backUpAdapter != null) {
      backUpAdapter.cancelHttpPut();
    }
  }

  /**
   * Split file into multiple chunk files named by part number and md5 of each chunk.
   *
   * @param sourceFilePath - Parent file path
   * @param destinationPath - destination path where the files will get stored
   * @throws IOException
   * @throws NoSuchAlgorithmException
   */
  public void splitAndWrite(String sourceFilePath, String destinationPath) throws IOException,
      NoSuchAlgorithmException {
    logger.debug("Inside chunk file split and write");
    int chunkableSizeFromPolicy = getChunkableSize();
    // Converts MB to bytes; the default of 4 gives 4,194,304 bytes per part.
    int chunkSize = chunkableSizeFromPolicy * 1024 * 1024; // policy chunk size in MB
    File willBeRead = new File(sourceFilePath);
    if (!willBeRead.exists()) {
      return;
    }

    long fileSize = willBeRead.length();
    Map<String, String> md5AndFileValueMap = new HashMap<String, String>();
    int part = 0;
    byte[] temporary = null;
    long totalBytesRead = 0;
    InputStream inStream = null;
    try {
      inStream = new BufferedInputStream(new FileInputStream(willBeRead));
      logger.debug("Inside split and write function");
      // Reads one chunk per pass, and the last one shrinks to what remains. For example, a 10 MB
      // file with 4 MB chunks yields parts of 4, 4 and 2 MB.
      while (totalBytesRead < fileSize) {
        String partName = String.valueOf(part);
        long bytesRemaining = (fileSize - totalBytesRead);
        if (bytesRemaining < chunkSize) {
          chunkSize = Integer.parseInt(String.valueOf(bytesRemaining));
          logger.debug(new StringBuilder().append("CHUNK SIZE: ").append(chunkSize).toString());
        }
        temporary = new byte[chunkSize];
        // A read returning zero or -1 before the expected size aborts the split with an
        // IOException, which splitAndWriteORNormalUpload treats as a failed split.
        int bytesRead = inStream.read(temporary, 0, chunkSize);
        if (bytesRead > 0) {
          totalBytesRead += bytesRead;
          ++part;
        } else {
          throw new IOException("Source file ended before its expected size");
        }
        // Each part is first written under its zero-based index, then renamed to part, the
        // one-based number padded to six digits, a dot and the part's MD5. For example, index 0
        // becomes part000001.<md5>.
        write(temporary, new StringBuilder(destinationPath).append(partName).toString());
        File tempFile = new File(new StringBuilder(destinationPath).append(partName).toString());
        String tempFileMd5 = MD5Generator.generateMD5OfFile(tempFile);
        String newName = String.format("part%06d.%s", part, tempFileMd5);
        File renameFile = new File(new StringBuilder(destinationPath).append(newName).toString());
        tempFile.renameTo(renameFile);
        md5AndFileValueMap.put(tempFileMd5, tempFile.getPath());
      }
      logger.debug("End of split and write function");

    } finally {
      if (inStream != null) {
        inStream.close();
      }
    }
  }

  /**
   * Chunk size in MB from the loaded policy, or 4 when run found no policy row; run also replaces
   * a policy value of 0 with 4.
   */
  private int getChunkableSize() {
    int chunkableSizeFromPolicy = 4;
    if (currentPolicy != null) {
      chunkableSizeFromPolicy = currentPolicy.getChunkSize();
    }
    return chunkableSizeFromPolicy;
  }

  /**
   * Writes a array of bytes to disk at particular location.
   *
   * @param dataByteArray
   * @param destinationFileName
   * @throws IOException
   */
  void write(byte[] dataByteArray, String destinationFileName) throws IOException {

    // Creates or overwrites the destination file with the whole array.
    OutputStream output =
        new BufferedOutputStream(new FileOutputStream(destinationFileName));

    try {
      output.write(dataByteArray);
    } finally {
      output.close();
    }

  }

  /**
   * Returns plain files only, oldest-modified first, and drops subfolders. The path must be an
   * existing directory for listFiles to return an array.
   */
  public static List<String> getExistingFileNames(String path) {
    List<String> results = new ArrayList<String>();
    File[] files = new File(path).listFiles();
    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
    for (File file : files) {
      if (file.isFile()) {
        results.add(file.getName());
      }
    }
    return results;
  }

  /**
   * Deletes any existing file or folder at the path first so the folder starts empty. Returns the
   * mkdirs result, or true when the old folder could not be deleted and still exists.
   */
  private boolean createFolder(String filename) {
    boolean success = true;
    File file = new File(filename);
    if (file.exists()) {
      try {
        FileUtils.forceDelete(file);
      } catch (IOException e) {
    	  logger.trace(new StringBuilder().append(e).toString());
          logger.error(new StringBuilder().append("Exception while creating folder").append(e.getMessage()).toString());
      }
    }
    if (!file.exists()) {
      success = file.mkdirs();
    }
    return success;
  }

  /**
   * Whole-file gateway upload with the same existence and modification checks as uploadFile. Each
   * skip here also writes a failure reason to the statistics table, and the crawl row is set to
   * COMPLETED or FAILED within this method.
   */
  private boolean uploadFileViaGateway(BackupTO fileToUpload, RateLimiter rateLimiter) {
    updateUI(fileToUpload.getClientData(), uploadCount);
    checkChunkFolderExistsAndDelete(fileToUpload);
    String absPath = fileToUpload.getClientData();
    // Check if file exist.
    if (!handleFileExist(absPath)) {
      updateUI("", uploadCount);
      backupStatisticsDAOImpl.updateFailedStatusFileNameIntoTable(fileToUpload, "File Not Found");

      return false;
    }

    // check if file is modified
    if (!handleFileModified(absPath, fileToUpload.getLastModifiedTimestamp())) {
      updateUI("", uploadCount);
      backupStatisticsDAOImpl.updateFailedStatusFileNameIntoTable(fileToUpload, "File Modified");

      return false;
    }
    if (handleHttpRequestsFromGateway(fileToUpload, rateLimiter)) {
      if (!fileToUpload.isFolder()) {
        uploadCount = uploadCount + 1;
        updateUI(fileToUpload.getClientData(), uploadCount);
        updateTotalUploadSize(fileToUpload);
        backupStatisticsDAOImpl.updateStatusFileNameIntoTable(fileToUpload);

      }
      fileToUpload.setBkupStatus(COMPLETED);
      newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(fileToUpload);
      return true;
    } else {
      fileToUpload.setBkupStatus(FAILED);
      newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(fileToUpload);
      return false;
    }

  }

  /**
   * Deletes any chunk folder left under the row's abstract path before a whole-file upload.
   */
  private void checkChunkFolderExistsAndDelete(BackupTO fileToUpload) {
    if (SettingHelper.getOsName().contains("win")) {
      StringBuffer folderPath = new StringBuffer();
      folderPath.append(fileToUpload.getAbstractFilePath());
      folderPath.append(StringLiterals.CONSTANTS_FILE_SEPARATOR);
      folderPath.append("CHUNK");
      String destinationFileChunksFolderPath = folderPath.toString();
      File file = new File(destinationFileChunksFolderPath);
      deleteChunkFolder(file);
    } else {
      StringBuffer folderPath = new StringBuffer();
      folderPath.append(fileToUpload.getAbstractFilePath());
      folderPath.append(StringLiterals.CONSTANTS_FILE_SEPARATOR);
      folderPath.append(".CHUNK");
      String destinationFileChunksFolderPath = folderPath.toString();
      File file = new File(destinationFileChunksFolderPath);
      deleteChunkFolder(file);

    }
  }

  /**
   * Success means the file's headers and data were added to the shared multipart request without a
   * CrawlAdapterException; folders add nothing and succeed at once. Each failure waits one minute
   * and calls getNearestGateway, which may pick another gateway and rebuilds the multipart adapter
   * before the next attempt. The 30th failure sets isTerminated and returns false.
   */
  private boolean handleHttpRequestsFromGateway(BackupTO fileToUpload, RateLimiter rateLimiter) {
    int response = 0;
    int retrycount = 0;

    serverErrorRetryCounter = 1;
    String currentUploadIPToUse = uploadIPForGateway;

    NotificationHelper.setFileBeingBackedup(fileToUpload.getClientData());

    // A row that already has a status keeps it; only a row without one is marked STARTED.
    if (fileToUpload.getBkupStatus() == null) {
      fileToUpload.setBkupStatus(STARTED);
      fileToUpload.setGatewayIP(uploadIPForGateway);
      newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(fileToUpload);
    }

    String filePath = fileToUpload.getClientData();

    boolean retry = false;
    do {
      try {

        if (!fileToUpload.isFolder()) {
          File file = new File(filePath);
          addFilePart(fileToUpload, response, currentUploadIPToUse, file, rateLimiter);
        }

        return true;

      } catch (CrawlAdapterException e) {
	  	logger.trace(new StringBuilder().append(e).toString());
	  	logger.error(
	  			new StringBuilder().append("Exception occurred  CrawlAdapterException: ").append(e.getMessage()).toString());
	  	retry = true;
	  	retrycount++;
        sleepForOneMinute();
        currentUploadIPToUse = getNearestGateway(currentUploadIPToUse);

        if (retrycount > 30) {
            logger.debug("Current Upload IP To Use is null");
          updateFailReasonInActivityTable(909);
		  isTerminated = true;

          return false;
        } else if (retrycount >= 30) {
          isTerminated = true;
          return false;
        }
      }
    } while (retry && retrycount < 30);

    return false;

  }

  /**
   * Keeps the current gateway if it answers the ping with 200, and otherwise asks the policy
   * server for one. In both cases the multipart adapter is rebuilt for the chosen address and the
   * current port. On any exception the input address is returned, and the adapter may be left as
   * it was.
   */
  private String getNearestGateway(String currentUploadIPToUse) {

    String ipToUse = currentUploadIPToUse;
    try {
        int responseForPing =  backUpAdapter.pingGatewayIP(currentUploadIPToUse, SettingHelper.getDeviceUUId());
        if (responseForPing != 200) {
              ipToUse =
                  PolicyManagementServerHelper.getPrivacyGatewayIP(backupType, "BACKUP").getGatewayName();
              logger.debug(new StringBuilder().append("The PG Gateway IP in catch").append(ipToUse).toString());
        }

        multiPartBackupAdapter =
                new MultiPartBackupAdapter(ipToUse, port, requestURL, cloudName, keyStorePath);

   }  catch (Exception ex) {
       logger.trace(new StringBuilder().append(ex).toString());
       logger.error(new StringBuilder().append("Error in get privacy gatewayip").append(ex.getMessage()).toString());
   }
 return ipToUse;

  }

  /**
   * Adds one whole file as a part: a form field, the shared headers, then the data. Exceptions are
   * logged and rethrown so handleHttpRequestsFromGateway can retry.
   */
  private void addFilePart(BackupTO fileToUpload, int response, String currentUploadIPToUse,
      File file, RateLimiter rateLimiter) {
    try {
      logger.debug(
          new StringBuilder().append("Response for upload via Gateway:").append(response).toString());
      multiPartBackupAdapter.addFormField();
      addHeaderToMultipart(fileToUpload, currentUploadIPToUse, file);
      multiPartBackupAdapter.addFilePart(file,rateLimiter);
    } catch (CrawlAdapterException e2) {
        logger.trace(new StringBuilder().append(e2).toString());
    	logger.error(new StringBuilder().append("CrawlAdapterException").append(e2.getMessage()).toString());
      throw e2;
    }
  }

  /**
   * Header set shared by every part. It reads isFileDedup, batchIdForBackup, prevIPForGateway and
   * restartId, so these must hold the current row's values before it is called; file-size is the
   * length of the file passed in.
   */
  private void addHeaderToMultipart(BackupTO fileToUpload, String currentUploadIPToUse, File file) {
    logger.debug("adding header>>>>>>>>>>>");
    multiPartBackupAdapter.addHeaderField("gatewayName", currentUploadIPToUse);
    multiPartBackupAdapter.addHeaderField("fileMD5", fileToUpload.getMd5checksum());
    multiPartBackupAdapter.addHeaderField("dedupifiedBackupId", isFileDedup);
    multiPartBackupAdapter.addHeaderField("maxVersions", String.valueOf(SettingHelper.getMaxVersionsToKeep()));
    multiPartBackupAdapter.addHeaderField("is-base-folder", String.valueOf(fileToUpload.isBaseFolder()));
    multiPartBackupAdapter.addHeaderField("is-folder", String.valueOf(fileToUpload.isFolder()));
    multiPartBackupAdapter.addHeaderField("is-exists", String.valueOf(true));
    multiPartBackupAdapter.addHeaderField("fileMD5", fileToUpload.getMd5checksum());
    multiPartBackupAdapter.addHeaderField("modified", String.valueOf(fileToUpload.getLastModifiedTimestamp()));
    multiPartBackupAdapter.addHeaderField("backupBatchId", batchIdForBackup);
    multiPartBackupAdapter.addHeaderField("userUnderLegalHold", FALSE);
    multiPartBackupAdapter.addHeaderField("userName", SettingHelper.getUserName().toLowerCase());
    multiPartBackupAdapter.addHeaderField("deviceUUID", SettingHelper.getDeviceUUId());
    multiPartBackupAdapter.addHeaderField("file-path", fileToUpload.getAbstractFilePath());
    multiPartBackupAdapter.addHeaderField("file-name", fileToUpload.getFileName());
    multiPartBackupAdapter.addHeaderField("cloudName", cloudName);
    multiPartBackupAdapter.addHeaderField("prevGatewayName", prevIPForGateway);
    multiPartBackupAdapter.addHeaderField("token", token);
    multiPartBackupAdapter.addHeaderField("osType", SettingHelper.getOsName());
    multiPartBackupAdapter.addHeaderField("file-size", String.valueOf(file.length()));
    multiPartBackupAdapter.addHeaderField("restartId", String.valueOf(restartId));
  }

  /**
   * Reads the element's current checksum and name, so both must already be set for the chunk being
   * added.
   */
  private void addHeaderToMultipartforChunks(ChunkFileElement chunkFileElement) {
    logger.debug("adding header>>>>>>>>>>>");
    multiPartBackupAdapter.addHeaderField("fileChunkNamesa", "");
    multiPartBackupAdapter.addHeaderField("chunkFileMD5", chunkFileElement.getChecksum());
    logger.debug(new StringBuilder().append("chunk Md5 checkSum>>>>").append(chunkFileElement.getChecksum()).toString());
    multiPartBackupAdapter.addHeaderField("chunkFileName", chunkFileElement.getFileName());
    multiPartBackupAdapter.addHeaderField("isNormalFile", FALSE);

  }

  /**
   * Requires backupActivityTO to have been loaded by run; the code is stored on it and written to
   * the activity history.
   */
  private void updateFailReasonInActivityTable(int statusCode) {

    backupActivityTO.setFailCode(statusCode);
    backupActivityHistoryDAOImpl.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);

  }

  /**
   * Loads the current activity row and the first policy row; a policy chunk size of 0 becomes 4 so
   * that chunking never works with a zero size.
   */
  private void getCurrentBackupActivityAndBackupPolicy() {
    backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
    if (backupActivityTO != null) {
      batchIdForBackup = backupActivityTO.getBatchId();
      logger.debug(new StringBuilder().append("Backup batch ID:").append(batchIdForBackup).toString());
    }

    BackupPolicyDAOImpl backupPolicyDAOImpl =
        new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());

    List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();

    if (currentDetails != null && !currentDetails.isEmpty()) {
      currentPolicy = currentDetails.get(0);
      logger.debug(
          new StringBuilder().append("Chunk size to keep.").append(currentPolicy.getChunkSize()).toString());
      if (currentPolicy.getChunkSize() == 0) {
        currentPolicy.setChunkSize(4);
      }

    }
  }

  /**
   * Adds the row's recorded file size to the running total and writes it to the activity row,
   * along with a count such as 3/10 taken from the notification helper. Skipped when no activity
   * row was loaded.
   */
  private void updateTotalUploadSize(BackupTO backupTO) {
    if (backupActivityTO != null) {
      long fileSize = backupTO.getFileSize();
      totalUploadSize = totalUploadSize + fileSize;

      logger.debug(new StringBuilder().append("Total uploading size till now:").append(totalUploadSize).toString());

      NotificationHelper.setTotalUploadSize(totalUploadSize);

      backupActivityTO.setTotalUploadSize(totalUploadSize);
      // file count for both backup and report listing
      backupActivityTO.setBackupUploadCount(new StringBuilder().append(NotificationHelper.getTotalBackupCount()).append("/").append(
              NotificationHelper.getNoOfFilesToBeBackedUp()).toString());

      backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);

    }

  }

  /**
   * Writes the current id to the activity row so a restarted run can resume after it.
   */
  private void updateRestartId() {
    backupActivityTO.setRestartID(restartId);
    backupActivityHistoryDAOImpl.updateRestartIdINBackupActivityHistoryTable(backupActivityTO);
  }

  /**
   * Drops the 9-character Macintosh prefix but keeps the separator, so with a slash separator
   * Macintosh/Users/a becomes /Users/a.
   */
  private String checkForMacBasePath(String completeParentPath) {
    String mac = "Macintosh";
    if (completeParentPath.startsWith(new StringBuilder().append(mac).append(StringLiterals.FILE_SEPARATOR).toString())) {
      completeParentPath = completeParentPath.substring(9);
    }
    return completeParentPath;

  }

  /**
   * Maps a drive-letter path into the snapshot folder: the first character becomes <letter>_drive,
   * and the drive letter and colon are dropped. For example, C:\data\a.txt becomes <snapshot
   * folder><separator>C_drive\data\a.txt. Falls back to the input path when that snapshot file
   * does not exist, and needs a path of at least two characters.
   */
  String getFileSnapshotPath(String path) {
    String fileSnapshotPath =
        new StringBuilder().append(SettingHelper.getSnapFolderPath()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
            path.substring(0, 1)).append("_drive").append(path.substring(2)).toString();
    // Check If File Exists
    if (!new File(fileSnapshotPath).exists()) {
      logger.debug(
          new StringBuilder().append("snap shot for the file does not exist  path:").append(fileSnapshotPath).toString());
      fileSnapshotPath = path;
    }
    logger.debug(new StringBuilder().append("returning file snap shot path:").append(fileSnapshotPath).toString());
    return fileSnapshotPath;

  }

}
