/*
 * Uploads the rows of the upload table to the cloud in one pass of run(). It loads the rows, and
 * for each one checks that the local file still exists and is unchanged. Files are then queued
 * into a single multipart stream: up to 5 MB as one part, larger ones as 512 KB parts followed by
 * a part-name list. Folders are sent through the sync adapter, with retries and a gateway IP
 * fallback. The multipart adapter is opened before the loop and finished after it; only then are
 * queued rows removed from the upload table, or on failure dropped from the current image table.
 * queuedList, uploadCount, totalsize, batchId and the inherited isTerminated flag are shared by
 * these steps, and any step may set isTerminated to stop the loop.
 */
package com.zallavia.epa.common.service.sync;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.ImageTableImpl;
import com.zallavia.epa.common.dao.UploadTableImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.GetPrivacyGateway;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.MultiPartBackupAdapter;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.network.NetworkHelper;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RenamedTO;
import com.zallavia.epa.helper.exceptions.BaseException;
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SyncUploadJob extends BaseJob {

	private Logger logger = LoggerFactory.getLogger(SyncUploadJob.class);

	/**
	 * Name of the temporary copy, created inside the file's own folder by copyFileToTempFolder and
	 * removed by deleteTempFile once the sync adapter has answered.
	 */
	private static final String TMP_UPLOAD_NAME = ".pbsup.tmp";

	/**
	 * Rebuilt empty at the start of each run, filled by readFromUploadTable and set to null after
	 * the loop, so it only holds data during one run.
	 */
	private List<FileTO> uploadList;

	/* files added to the multipart stream, removed from the upload table once it is finished */
	private List<FileTO> queuedList = new ArrayList<FileTO>();

	/**
	 * Address used by the sync adapter path; after a successful upload through a fallback address
	 * it is replaced, so later files start with the address that last worked.
	 */
	private String uploadIP;

	private final String cloudName;

	private Integer port;

	private final String uploadTableURL;

	private final String fullDevicePath;

	private final String basePathForImageTables;

	private final String currentImageTablePath;

	private final String currentImageTableName;

	private final String token;

	private SyncAdapter uploadAdapter = null;

	/**
	 * Number of files queued or uploaded in the current run; it is the numerator of the
	 * "count/total" progress string.
	 */
	private int uploadCount = 0;

	/**
	 * Denominator of the progress string; set to the upload list size before the loop, so a run of
	 * 40 rows shows "0/40" up to "40/40".
	 */
	private int totalsize = 0;
	
	/* files larger than this are uploaded as chunks */
	private int sizeFor5MB = 5242880;

	/**
	 * Gateway address used for the multipart stream and its gateway header; run stops early with
	 * the error flag set when it is null.
	 */
	private String uploadIPForGateway;

	/**
	 * Created lazily by initializeMultiStream and kept across runs of the same job; every file and
	 * chunk part of a run is appended to it until finishMultiStream.
	 */
	private MultiPartBackupAdapter multiPartBackupAdapter = null;

	/* the adapter needs a limiter; 12800 permits a second is the rate used when no throttle is set */
	private final RateLimiter rateLimiter = RateLimiter.create(12800);

	/**
	 * Request path handed to the multipart adapter when it is created; changing it after the first
	 * run has no effect because the adapter is reused.
	 */
	private String requestURL = "/sync/upload/files/all";

	private ActivityHistoryImpl activityHistory = null;

	/**
	 * Sent as the backupBatchId header of every part; empty until run reads it from the activity
	 * history, and empty again when that table has no current status.
	 */
	private String batchId = "";
 
	private static final String FALSE_STRING = "false";

	

	/**
	 * Only stores the configuration and builds the sync adapter and activity history handle; no
	 * network or file work happens until run().
	 */
	public SyncUploadJob(String ip, Integer port, String cloud, String setTableURL, String devicePath,
			String currentImageTablePath, String baseURlForImageTables, String currentImageTableName, String token,
			String keyStorePath, String gatewayIp) {
		
		this.uploadIP = ip;
		this.cloudName = cloud;
		this.uploadTableURL = setTableURL;
		this.fullDevicePath = devicePath;
		this.uploadAdapter = new SyncAdapter(this.cloudName, keyStorePath);
		this.basePathForImageTables = baseURlForImageTables;
		this.currentImageTablePath = currentImageTablePath;
		this.currentImageTableName = currentImageTableName;
		this.token = token;
		this.port = port;
		this.activityHistory = new ActivityHistoryImpl(SettingHelper.getActivityDBUrl());
		this.uploadIPForGateway = gatewayIp;

	}

	@Override
	public void run() {
		boolean multiStreamOpen = false;
		try {
			uploadCount = 0;
			uploadList = new ArrayList<FileTO>();
			// Cleared at the start so that a flag set by any later step in this run (failed folder
			// upload, failed chunking, failed finish) reflects only this run.
			SettingHelper.setErrorOccuredDuringSync(false);
			// read from the uploaded table
			boolean readFromTable = readFromUploadTable();
			if(!readFromTable){
				logger.debug("No records in Upload Table");
				updateUI(0, null);
				
				Thread.sleep(150);
				return;
			}

			logger.debug("upload  Gateway IP: " + uploadIPForGateway);

			// Without a gateway address the multipart stream cannot be opened, so the run ends
			// before anything is queued and the flag tells the UI the sync failed.
			if (uploadIPForGateway == null) {

				SettingHelper.setErrorOccuredDuringSync(true);
				updateUI(0, null);
				return;

			}

			// Handle upload

			totalsize = uploadList.size();
			batchId = getBatchId(activityHistory);
			// If the adapter cannot be built it stays null, and the run returns before the loop;
			// multiStreamOpen is still false then, so finally does not try to finish a stream that
			// was never opened.
			initializeMultiStream();
			if(multiPartBackupAdapter == null) {
				return;
			}
			// From here on, an exception escaping the loop leaves this flag true, and finally
			// finishes the stream so that parts already queued are still sent and their table rows
			// handled.
			multiStreamOpen = true;
			
			for (FileTO tempUploadFileTO : uploadList) {
				long timeBeforeUpload = System.currentTimeMillis();
				logger.debug("Time before uploading file :" + timeBeforeUpload);
				// isTerminated can be set by handleHttpRequests on some server codes or on
				// interruption; the check happens before each file, so the file in progress is
				// completed first.
				if (isTerminated) {
					logger.debug("Terminated");
					break;
				}
		
				File file = new File(fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR + tempUploadFileTO.getAbstractFilePath()
						+ StringLiterals.CONSTANTS_FILE_SEPARATOR + tempUploadFileTO.getFileName());
				// The size is read from disk now, not taken from the table, so the 5 MB split
				// below uses the current length; a missing file reads as 0 and goes to uploadFile,
				// which then drops the row.
				tempUploadFileTO.setFileSize(file.length());
				logger.debug("File to be uploaded :" + tempUploadFileTO.getFileName() + "  fileSize: "
						+ tempUploadFileTO.getFileSize());
				if (tempUploadFileTO.getFileSize() <= sizeFor5MB) {
					uploadFile(tempUploadFileTO);
				} else {
					uploadFileAsChunks(tempUploadFileTO);
				}
				logger.debug("Total time taken to upload : " + (System.currentTimeMillis() - timeBeforeUpload));
			}
			updateUI(uploadCount, null);
			uploadList = null;
			
			// This runs after the loop even when the loop stopped on isTerminated. If finish()
			// fails, the queued files stay in the upload table for a later run.
			multiStreamOpen = false;
			finishMultiStream();
		} catch (BaseException e) {
			logger.trace("" + e);
			logger.error("BaseException" + e.getMessage());
		} catch (InterruptedException e) {
			logger.trace("" + e);
			logger.error("Interrupted probably cause of disconnection of account" + e.getMessage());

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception Occurred" + e);
		} finally {
			if (multiStreamOpen) {
				// Reached only when the normal finish call was not reached, so the stream is never
				// finished twice in one run.
				finishMultiStream();
			}
		}
	}
	
	

	/**
	 * A status other than 200 covers both a failed finish and an exception here, since status then
	 * stays 0. On 200 every queued row leaves the upload table. Otherwise every queued file is
	 * dropped from the current image table and the error flag is set. The list is cleared in both
	 * cases, so a later run starts with an empty queue.
	 */
	private void finishMultiStream() {

		int status = 0;
		try {
			status = multiPartBackupAdapter.finish();

		} catch (CrawlAdapterException e) {
			logger.trace("" + e);
			logger.error("error in multipart backup adapter finish" + e.getMessage());
		}
		for (FileTO queuedFile : queuedList) {
			if (status == 200) {
				removeFromUploadTable(queuedFile);
			} else {
				removeFromCurrentImageTable(queuedFile);
				SettingHelper.setErrorOccuredDuringSync(true);
			}
		}
		queuedList.clear();

	}

	/**
	 * Builds the adapter only on the first call; later runs reuse the existing one. Any exception
	 * is logged and leaves the field null, which run treats as a reason to stop.
	 */
	private void initializeMultiStream() {

		try {

			if (multiPartBackupAdapter == null) {
				multiPartBackupAdapter = new MultiPartBackupAdapter(uploadIPForGateway, null, requestURL, cloudName,
						SettingHelper.getKeystorePath());
			} else {
				logger.debug("connection not null>>>>>>>>");

			}

		} catch (Exception e1) {
			logger.trace("" + e1);
			logger.error("error in while processing multipart backup adapter" + e1.getMessage());
		}

	}

	/**
	 * Returns an empty string when the activity history holds no current status, and the parts are
	 * then sent with an empty batch header.
	 */
	private String getBatchId(ActivityHistoryImpl activityHistoryParam) {
		String currentBatchId = "";
		ActivityTO activityTO = activityHistoryParam.getCurrentStatusFromActivityHistoryTable();
		if (activityTO != null) {
			currentBatchId = activityTO.getBatchId();
		}
		return currentBatchId;
	}

	// this method will read from the uploadTable and bring records to
	// uploadList, sort them with timeStamp.
	private boolean readFromUploadTable() {
		// A DatabaseException is handled like an empty table: the method returns false and run
		// ends without opening a stream.
		try {
			UploadTableImpl upload = new UploadTableImpl(uploadTableURL);
			uploadList.addAll(upload.selectSortedListFromTable());
			
		    if(!uploadList.isEmpty())
		    	return true;
		    else 
		    logger.debug("Upload List is empty");
		    
		} catch (DatabaseException e) {

			logger.error("DatabaseException: " + e);

		}
		return false;
	}

	/*
	 * This method will handle the upload of a file. If the file is not found, or
	 * it was modified and its MD5 changed, it is removed from the uploadTable.
	 * After a successful upload the file is removed from the uploadTable (a file
	 * in the multipart stream once finishMultiStream succeeds), after a failed one
	 * from the current image table.
	 */
	private boolean uploadFile(FileTO fileToUpload) {

		// Shows the file as current before any checks, so a file that is then skipped still
		// appears briefly in the notification.
		updateUI(uploadCount, fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR

				+ fileToUpload.getFileName());
		
		// Delete a leftover chunk folder in the path if it exists
	    
		checkChunkFolderExistsAndDelete(fileToUpload);

		String absPath = fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getAbstractFilePath() + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getFileName();
		logger.debug(absPath);
		// A missing file cannot be uploaded later either, so its row is removed rather than kept
		// for a retry.
		if (!handleFileExist(absPath)) {
			logger.debug("File not found");

			removeFromUploadTable(fileToUpload);
			return false;
		}
		// A newer disk timestamp alone does not drop the file: if the MD5 still matches the stored
		// checksum, it goes on with the upload. Folders always pass both checks.
		if (!handleFileModified(absPath, fileToUpload.getLastModifiedTimestamp())) {
			logger.debug("File modified");
			if (!isMD5Equal(absPath, fileToUpload.getMd5checksum())) {
				removeFromUploadTable(fileToUpload);
				return false;
			}

		}
		long totalStartTime = System.currentTimeMillis();

		if (handleHttpRequests(fileToUpload)) {
			uploadCount++;
			updateUI(uploadCount, fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
					+ fileToUpload.getFileName());
			long dbStartTime = System.currentTimeMillis();
			// A folder has already been sent by the sync adapter, so its row goes at once; a file
			// was only appended to the stream, so its row waits for finishMultiStream.
			if (fileToUpload.isFolder()) {
				removeFromUploadTable(fileToUpload);
			} else {
				queuedList.add(fileToUpload);
			}
			logger.debug("DB time: " + (System.currentTimeMillis() - dbStartTime));
		} else {
			// to remove from the current image table
			removeFromCurrentImageTable(fileToUpload);
			SettingHelper.setErrorOccuredDuringSync(true);
			logger.debug("Error occured during sync");
		}
		logger.debug("Total upload and db time: " + (System.currentTimeMillis() - totalStartTime));
		return true;
	}

	/**
	 * The handle is built from the base DB URL plus the current image table name, a different pair
	 * from the one handleConflictDuringUpload uses.
	 */
	private void removeFromCurrentImageTable(FileTO fileToUpload) {
		ImageTableImpl imageTableHandler = new ImageTableImpl(
				SettingHelper.getBaseDBUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + currentImageTableName,
				SettingHelper.getBaseDBUrl());
		imageTableHandler.removeFilTOFromTable(fileToUpload, currentImageTableName);

	}

	/*
	 * This method publishes the files uploaded so far and the file being uploaded
	 * to the notification helper.
	 */
	private boolean updateUI(int count, String fileName) {
		// Both values use the same count; the text form pairs it with totalsize, for example count
		// 3 of 12 gives "3/12".
		NotificationHelper.setTotalUploadCount(count);
		NotificationHelper.setUploadCount(String.valueOf(count) + "/" + totalsize);
		if (fileName != null)
			NotificationHelper.setFileBeingUploaded(fileName);
		return false;
	}

	private boolean handleFileExist(String absPath) {

		File file = new File(absPath);
		if (!file.exists()) {
			return false;
		}

		return true;
	}

	/**
	 * Returns false only when the disk timestamp is later than the recorded one; an equal or older
	 * timestamp counts as unmodified, and directories always count as unmodified.
	 */
	private boolean handleFileModified(String absPath, long lastModifiedTimestamp) {
		File file = new File(absPath);
		if (file.isDirectory())
			return true;
		if (file.lastModified() > lastModifiedTimestamp)
			return false;
		return true;

	}

	/**
	 * Directories are reported as equal because they have no content to hash. The stored checksum
	 * is the receiver of equals, so it must not be null for a regular file.
	 */
	private boolean isMD5Equal(String filePath, String md5checksum) {
		File fileToCheckMD5 = new File(filePath);

		if (fileToCheckMD5.isDirectory())
			return true;

		if (md5checksum.equals(MD5Generator.generateMD5OfFile(fileToCheckMD5)))
			return true;
		else
			return false;
	}

	/**
	 * At most two attempts are made: retrycount goes up only when a CrawlAdapterException is
	 * caught, and the loop runs again only while it is below 2. A regular file returns true as
	 * soon as its part is appended to the stream. Only folders reach the sync adapter and its
	 * response codes.
	 */
	private boolean handleHttpRequests(FileTO fileToUpload) {
		int retrycount = 0;
		boolean retry;
		boolean copyUploadFile = false;
		int gaeLocal = 0, gaePublic = 1;
		// Starts from the shared address, but may be switched to a fallback by updateIpToUse
		// between attempts; the switch is written back to uploadIP only after a success.
		String currentUploadIPToUse = uploadIP;
		logger.debug("Trying to upload file:" + fileToUpload.getFileName());
		String originalFileName = fileToUpload.getFileName();
		String uploadFilePath = null;
		StringBuilder conflictedFileName = new StringBuilder();
		do {
			retry = false;

			try {

				String filePath = null;
				if (checkIfFileIsEditable(fileToUpload.getFileName(), fileToUpload.isFolder())) {
					copyUploadFile = true;
					String path = this.fullDevicePath + StringLiterals.FILE_SEPARATOR
							+ fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + TMP_UPLOAD_NAME;
					File file = new File(path);
					filePath = copyFileToTempFolder(fileToUpload, file);
				} else {
					filePath = this.fullDevicePath + StringLiterals.FILE_SEPARATOR
							+ fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName();
				}

				uploadFilePath = filePath;
			} catch (IOException e) {
				logger.error("Exception while copying file to tempFolder" + e);
			}

			// Reached with null only when the very first attempt fails to set the path; the method
			// then reports failure and the caller drops the row from the current image table.
			if (uploadFilePath == null)
				return false;

			try {
				int response;
				logger.trace("Uploading file from temp folder");
				long timeBeforeUpload = System.currentTimeMillis();
				logger.trace("time before upload==" + timeBeforeUpload);
				
				// files go into the multipart stream, folders through the sync adapter
				if (!fileToUpload.isFolder()) {
					
					File file = new File(uploadFilePath);
					
					multiPartBackupAdapter.addFormField();
					
					// The adapter's form field is opened first, then the headers are written, then
					// the file bytes; parts for chunks in uploadChunkFilesNew use the same order.
					addHeaderToMultipart(fileToUpload, currentUploadIPToUse);
			
					multiPartBackupAdapter.addFilePart(file, rateLimiter);

					 // Files are only added to the multipart stream here and nothing is sent yet.
					 // So true means the file was queued, and the caller keeps it in queuedList.
					 // The server sees these parts only through finishMultiStream after the loop
					 // in run(), which then removes them from the upload table.
					 return true;
					
					
				}
				// conflictedFileName is passed empty and may be filled by the adapter; it is read
				// only when the response is 4.
				response = uploadAdapter.uploadFile(fileToUpload, currentUploadIPToUse, port, uploadFilePath,
						conflictedFileName, token);
				logger.trace("Time after upload==" + (System.currentTimeMillis() - timeBeforeUpload));
				logger.trace("Response after trying to upload:" + response);
				logger.trace(" Time for function  hannle http Requests ");

				// 3 and 4 mean success, 4 with a name conflict on the server
				if (response == 3 || response == 4) {

					if (response == 4) {
						handleConflictDuringUpload(fileToUpload.getAbstractFilePath(), conflictedFileName,
								originalFileName);
					}
					NotificationHelper.cloudSpaceExceeded = false;
					deleteTempFile(uploadFilePath, copyUploadFile);
					logger.debug("Time Before Upload: " + (System.currentTimeMillis() - timeBeforeUpload));
					// Keeps the fallback address that just worked, so the next folder upload does
					// not repeat the failed attempt on the old one.
					if (!currentUploadIPToUse.equals(uploadIP)) {
						uploadIP = currentUploadIPToUse;
					}
					return true;

				} else if (response == 1005) {
					// Codes 1005, 1006, 1008 and 1009 set isTerminated, so run stops before the
					// next file; 1010 drops the row from the upload table and 1007 only shows a
					// notification. Every non-success code still returns false after the temp file
					// is cleaned up.
					SettingHelper.setLicenseActive(false);
					isTerminated = true;
				} else if (response == 1006) {
					updateSystrayToolTipNotification("Cloud disk space full", " Your cloud has reached its maximum storage limit.");
					NotificationHelper.cloudSpaceExceeded = true;
					isTerminated = true;
				} else if (response == 1009) {
					SettingHelper.setDeviceBlocked(true);
					isTerminated = true;
				} else if (response == 1010) {
					removeFromUploadTable(fileToUpload);

				} else if (response == 1008) {
					isTerminated = true;
				} else if (response == 1007) {
					updateSystrayToolTipNotification("Upload failed  ", " The file " + fileToUpload.getFileName()
							+ " could not be uploaded due to space restrictions.");
				}
				deleteTempFile(uploadFilePath, copyUploadFile);
				return false;
			} catch (CrawlAdapterException e) {
				logger.trace("" + e);
				logger.error("Exception occurred  CrawlAdapterException: " + e.getMessage());
				try {
					retry = true;
					retrycount++;
					// Waits one minute before the second attempt.
					Thread.sleep(1000 * 60);

					// A failed ping fetches the privacy gateway address, which is only logged
					// here; the address for the next attempt comes from updateIpToUse below.
					int responseForPing = uploadAdapter.pingGatewayIP(currentUploadIPToUse);
					if (responseForPing != 200) {
						String ipForPrivacyGateway = GetPrivacyGateway.getPrivacyGatewayIP();
						logger.debug("the PG Gateway IP in catch" + ipForPrivacyGateway);
					}

				} catch (InterruptedException ex) {
					logger.trace("" + ex);
					logger.error("Exception in upload file via gateway" + ex.getMessage());
					// Restores the interrupt flag that sleep cleared and stops the whole run
					// through isTerminated.
					Thread.currentThread().interrupt();
					isTerminated = true;
					return false;
				} catch (Exception ex) {
					logger.trace("" + ex);
					logger.error("error in get privacy gatewayip" + ex.getMessage());
				}
				currentUploadIPToUse = updateIpToUse(gaeLocal, gaePublic, currentUploadIPToUse);
				// updateIpToUse returns null when the server gave neither an address nor a port,
				// and no second attempt is made then.
				if (currentUploadIPToUse == null)
					return false;
			}
		} while (retry && retrycount < 2);
		return false;
	}

	private boolean checkIfFileIsEditable(String fileName, boolean isFolder) {
		if (isFolder)
			return false;
		// The regex splits on the last dot only, so "a.b.txt" gives ["a.b", "txt"] and a name
		// without a dot gives a single token.
		String[] tokens = fileName.split("\\.(?=[^\\.]+$)");
		if (tokens.length != 2)
			return false;

		return false;
	}

	private void deleteTempFile(String tempraryFilePath, boolean copyUploadFile) {
		// only a copied temp file gets deleted
		if (copyUploadFile == false)
			return;

		File newFile = new File(tempraryFilePath);
		if (newFile.exists())
			newFile.delete();
	}

	/**
	 * NetworkHelper fills ipToUse and ports in place, with index 0 as the local address and index
	 * 1 as the public one. If the lookup fails, the nearest vault address is stored in settings
	 * when a main domain is configured, and the current cloud address is used. Otherwise, for
	 * current "a" with local "a" and public "b", the result is "b"; with local "c" it is "c". When
	 * the local slot is null but a port came back, the current address is kept.
	 */
	private String updateIpToUse(int gaeLocal, int gaePublic, String currentUploadIPToUse) {
		String[] ipToUse = new String[3];
		String[] ports = new String[2];

		String currentUploadIPToBeUsed = currentUploadIPToUse;
		boolean isIpFound = NetworkHelper.updateGaeIpFromServer(cloudName, SettingHelper.getKeystorePath(), ipToUse,
				ports);
		if (!isIpFound) {
			// Without a configured main domain the failed lookup keeps the address that just
			// failed.
			if (!PropertyHelper.MAIN_EBMS_DOMAIN.isEmpty()) {
				BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
				String bluVaultIP = bluVaultIPHelper.getNearestBluVaultByResponseTime();
				// An empty vault address leaves the three stored addresses as they were, and the
				// current cloud address from settings is returned unchanged.
				if (!StringUtils.isEmpty(bluVaultIP)) {
					SettingHelper.setGaeLocalIpAddress(bluVaultIP);
					SettingHelper.setPublicIpAddress(bluVaultIP);
					SettingHelper.setCurrentCloudIpAddress(bluVaultIP);
				}
				currentUploadIPToBeUsed = SettingHelper.getCurrentCloudIpAddress();
			}
			return currentUploadIPToBeUsed;
		} else if (ipToUse[0] == null && ports[0] == null) {
			return null;
		} else if (ipToUse[gaeLocal] != null && !ipToUse[gaeLocal].equals(currentUploadIPToBeUsed)) {
			currentUploadIPToBeUsed = ipToUse[gaeLocal];
		} else if (ipToUse[gaeLocal] != null)
			currentUploadIPToBeUsed = ipToUse[gaePublic];

		return currentUploadIPToBeUsed;
	}

	/**
	 * Renames the local file to the name the server chose and records the old and new names in the
	 * current image table, so the next scan matches the renamed file instead of seeing a new one.
	 */
	private void handleConflictDuringUpload(String filePath, StringBuilder conflictedFileName,
			String oldUploadedFileName) {

		File oldUploadedFile = new File(this.fullDevicePath + StringLiterals.FILE_SEPARATOR + filePath
				+ StringLiterals.FILE_SEPARATOR + oldUploadedFileName);

		File renamedUploadedFile = new File(this.fullDevicePath + StringLiterals.FILE_SEPARATOR + filePath
				+ StringLiterals.FILE_SEPARATOR + conflictedFileName.toString());

		// The image table update below runs even when this rename returns false.
		oldUploadedFile.renameTo(renamedUploadedFile);

		// change any entry in current image table
		ImageTableImpl imageTable = new ImageTableImpl(this.currentImageTablePath, this.basePathForImageTables);

		List<RenamedTO> listOfRenamedFiles = new ArrayList<RenamedTO>();
		RenamedTO renamedTO = new RenamedTO();

		renamedTO.setAbstractFilePath(filePath);
		renamedTO.setOldFileName(oldUploadedFileName);
		renamedTO.setNewfileName(conflictedFileName.toString());

		listOfRenamedFiles.add(renamedTO);
		imageTable.updateTable(listOfRenamedFiles, this.currentImageTableName);
	}

	/**
	 * Creates the parent folder if needed. For a folder it returns the temp path without copying
	 * anything. For a file it replaces any old copy with a fresh one, which is also deleted on JVM
	 * exit.
	 */
	private String copyFileToTempFolder(FileTO fileToUpload, File tempUploadFile) throws IOException {

		String path = this.fullDevicePath + StringLiterals.FILE_SEPARATOR + fileToUpload.getAbstractFilePath()
				+ StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName();

		logger.debug("The temprary upload folder for this file is: " + tempUploadFile);
		File makeTempFolder = new File(tempUploadFile.getParent());
		if (!makeTempFolder.exists()) {
			boolean success = makeTempFolder.mkdirs();
			logger.debug("Trying to make temp folder structure (did it succeed?)-> :" + success);
		}

		if (fileToUpload.isFolder()) {
			logger.debug("Whether uploaded file is folder -> " + fileToUpload.isFolder());
			// Since we don't have to copy any details for folders when copied to temp
			return tempUploadFile.getAbsolutePath();
		}

		File actualFile = new File(path);

		if (tempUploadFile.exists())
			tempUploadFile.delete();

		FileUtils.copyFile(actualFile, tempUploadFile);

		tempUploadFile.deleteOnExit();

		return tempUploadFile.getAbsolutePath();
	}

	/**
	 * Runs the same existence and MD5 checks as uploadFile. The leftover chunk folder is not
	 * cleaned here, because createPreRequisiteForChunk deletes and recreates it.
	 */
	private boolean uploadFileAsChunks(FileTO fileToUpload) {
		updateUI(uploadCount,
				fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName());

		String absPath = fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getAbstractFilePath() + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getFileName();
		logger.debug(absPath);
		if (!handleFileExist(absPath)) {
			logger.debug("File not found");

			removeFromUploadTable(fileToUpload);
			return false;
		}
		if (!handleFileModified(absPath, fileToUpload.getLastModifiedTimestamp())) {
			logger.debug("File modified");
			if (!isMD5Equal(absPath, fileToUpload.getMd5checksum())) {
				removeFromUploadTable(fileToUpload);
				return false;
			}

		}
		long totalStartTime = System.currentTimeMillis();
		if (handleHttpRequestsForUploadChunks(fileToUpload)) {
			uploadCount++;
			updateUI(uploadCount, fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
					+ fileToUpload.getFileName());
			long dbStartTime = System.currentTimeMillis();
			// Even a chunked file is only queued into the stream, so its row leaves the upload
			// table through finishMultiStream like any whole file.
			queuedList.add(fileToUpload);
			logger.debug("DB time: " + (System.currentTimeMillis() - dbStartTime));
		} else {
			// to remove from the current image table
			removeFromCurrentImageTable(fileToUpload);
			SettingHelper.setErrorOccuredDuringSync(true);
			logger.debug("Error occured during sync");
		}
		logger.debug("Total upload and db time: " + (System.currentTimeMillis() - totalStartTime));
		return true;
	}

	private boolean removeFromUploadTable(FileTO fileToRemove) {
		boolean success = false;
		UploadTableImpl upload = new UploadTableImpl(uploadTableURL);
		upload.removeFromTable(fileToRemove);
		return success;
	}

	/**
	 * Cancels only the sync adapter's HTTP put; parts already appended to the multipart stream are
	 * not affected.
	 */
	public void abortUploadProcesses() {
		if (uploadAdapter != null) {
			uploadAdapter.cancelHttpPut();
		}
	}
	
	/**
	 * Builds a fresh chunk folder next to the file, splits the source into parts there, and
	 * appends each part plus a part-name list to the multipart stream. It then empties and removes
	 * the folder on both success and failure.
	 */
	private boolean handleHttpRequestsForUploadChunks(FileTO fileToUpload) {

		String uploadFilePath = null;

		String chunkPath = createPreRequisiteForChunk(fileToUpload);

		try {

			String filePath = null;
			if (checkIfFileIsEditable(fileToUpload.getFileName(), fileToUpload.isFolder())) {
				String path = this.fullDevicePath + StringLiterals.FILE_SEPARATOR
						+ fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + TMP_UPLOAD_NAME;
				File file = new File(path);
				filePath = copyFileToTempFolder(fileToUpload, file);
			} else {
				filePath = this.fullDevicePath + StringLiterals.FILE_SEPARATOR
						+ fileToUpload.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName();
			}

			uploadFilePath = filePath;
		} catch (IOException e) {
			logger.error("Exception while copying file to tempFolder" + e);
		}

		if (uploadFilePath == null)
			return false;

		// The parts are cut from the file under SettingHelper.getZallaviaSyncFolder().
		// uploadFilePath is only checked for null above.
		String sourcePath = SettingHelper.getZallaviaSyncFolder() + File.separator + fileToUpload.getAbstractFilePath()
				+ File.separator + fileToUpload.getFileName();
		logger.debug("FilePath " + sourcePath);
		String destinationPath = chunkPath + File.separator;
		File file = new File(destinationPath);
		// list() returns null when the path is not a readable directory, for example when creating
		// the chunk folder failed.
		if (file.list() == null) {
			logger.debug("Chunk folder not available");
			return false;
		}
		// The folder was just recreated, so it is normally empty and the split runs; if something
		// is still in it, those files are used as the parts.
		if (file.list().length == 0) {
			try {
				splitAndWrite(sourcePath, destinationPath);
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("exception in split and write" + e.getMessage());
			}
		}

		List<String> listOfChunkFiles = getExistingFileNames(destinationPath);

		
		// An empty list means the split wrote nothing, for example when the source under the sync
		// folder is missing.
		if (listOfChunkFiles.isEmpty()) {
			deleteChunkFolder(file);
			logger.debug("LIst of chunks size is zero");
			return false;
		}

		ChunkFileElement chunkFileElement = new ChunkFileElement();
		chunkFileElement.setFileChunks(listOfChunkFiles);

		// delete chunk after this upload

		boolean uploadChunkResponse = true;

		try {
			uploadChunkResponse = this.uploadChunkFilesNew(fileToUpload, destinationPath, chunkFileElement, true);
		} catch (Exception e1) {
			logger.trace("" + e1);
			logger.error("Exception" + e1.getMessage());
		}

		// cleanDirectory empties the folder first, because deleteChunkFolder only removes a folder
		// that is already empty.
		if (!uploadChunkResponse) {

			try {
				FileUtils.cleanDirectory(file);
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("error in cleaning the directory" + e.getMessage());
			}
			deleteChunkFolder(file);
			return false;
		}

		logger.debug("Chunk File merged successfully. ");
		try {
			FileUtils.cleanDirectory(file);
		} catch (IOException e) {
			logger.trace("" + e);
			logger.error("error in cleaning the directory" + e.getMessage());
		}
		deleteChunkFolder(file);
		return true;
	}

	/**
	 * Uses "CHUNK" plus the hidden attribute on Windows and ".CHUNK" elsewhere, where a leading
	 * dot hides the folder; the OS is read from settings, not from the JVM.
	 */
	private String createPreRequisiteForChunk(FileTO fileToUpload) {
		String chunkPath;
		String osType = SettingHelper.getOsName();
		if (osType.toLowerCase().contains("win")) {
			chunkPath = new StringBuffer()
					.append(this.fullDevicePath + File.separator + fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("CHUNK").toString();
			createChunkFolderAndHideIt(chunkPath);
		} else {
			chunkPath = new StringBuffer()
					.append(this.fullDevicePath + File.separator + fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(".CHUNK").toString();
			createChunkFolder(chunkPath);
		} // end of else

		return chunkPath;
	}

	private void createChunkFolderAndHideIt(String chunkPath) {

		try {
			Runtime rt = Runtime.getRuntime();

			boolean success = createFolder(chunkPath);

			if (success) {
				// attrib +h is the Windows command that sets the hidden attribute; it runs only
				// when the folder was created, and is tried a second time if the first exit code
				// is not 0.
				Process proc = rt.exec(new String[] { "attrib", "+h", chunkPath });
				int exitVal = proc.waitFor();
				if (exitVal != 0) {
					Process proc1 = rt.exec(new String[] { "attrib", "+h", chunkPath });
					proc1.waitFor();
				}
			}
		} catch (Exception t) {
			logger.trace("" + t);
			logger.error("Make Hidden Folder exception" + t.getMessage());
		}
	}

	private void createChunkFolder(String chunkPath) {

		try {

			createFolder(chunkPath);

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Error in create chunk folder" + e.getMessage());
		}

	}

	/**
	 * Any existing file or folder at the path is deleted with its contents, so the chunk folder
	 * starts empty. If that delete fails, the old folder stays and the method still returns true.
	 */
	private boolean createFolder(String filename) {
		boolean success = true;
		File file = new File(filename);

		if (file.exists()) { // an existing folder is deleted first
			try {
				FileUtils.forceDelete(file);
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("Error in creating folder" + e.getMessage());
			}
		}

		if (!file.exists())
			success = file.mkdirs();

		return success;
	}

	/**
	 * Writes the file as 512 KB parts named part<9-digit number>.<md5 of the part>, numbered from
	 * 1. For example 1,200,000 bytes give parts of 524288, 524288 and 151424 bytes, named
	 * part000000001, part000000002 and part000000003 plus their hashes. A missing source returns
	 * without writing anything.
	 */
	public void splitAndWrite(String sourceFilePath, String destinationPath)
			throws IOException, NoSuchAlgorithmException {

		// 512 KB per chunk
		int chunkSize = 524288;

		long totalBytesRead = 0L, fileSize = 0L;
		int numberOfChunks = 0;
		int bytesRead = 0;

		File willBeRead = new File(sourceFilePath);

		if (!willBeRead.exists())
			return;

		fileSize = willBeRead.length();
		Map<String, String> md5AndFileValueMap = new HashMap<>();
		byte[] temporary = null;
		try (InputStream inStream = new BufferedInputStream(new FileInputStream(willBeRead))) {

			logger.debug("Inside split and write function");

			while (totalBytesRead < fileSize) {

				// each part is first written under its index, then renamed to part<number>.<md5>
				String partName = String.valueOf(numberOfChunks);
				// Only the last part is shorter; the chunk size shrinks to the remainder. Since
				// that remainder is below 524288, it fits in an int.
				long bytesRemaining = fileSize - totalBytesRead;
				if (bytesRemaining < chunkSize) {
					chunkSize = Integer.parseInt(Long.toString(bytesRemaining));
					logger.debug("CHUNK_SIZE: " + chunkSize);
				}

				temporary = new byte[chunkSize];

				bytesRead = inStream.read(temporary, 0, chunkSize);

				if (bytesRead < 0) {
					break;
				}

				if (bytesRead > 0) {// If bytes read is not empty
					totalBytesRead = totalBytesRead + bytesRead;
					numberOfChunks++;
				}

				// Each part is first written under its 0-based index, as "0", "1", "2", and then
				// hashed; the final name uses the count after the increment, which is why the
				// numbering starts at 1.
				write(temporary, destinationPath + partName);
				File tempFile = new File(destinationPath + partName);
				String tempFileMd5 = MD5Generator.generateMD5OfFile(tempFile);

				// Zero-padding to nine digits makes the name order equal the numeric order, for
				// example part000000009 before part000000010.
				String newName = String.format("part%09d.%s", numberOfChunks, tempFileMd5);
				File renameFile = new File(destinationPath + newName);
				tempFile.renameTo(renameFile);
				md5AndFileValueMap.put(tempFileMd5, tempFile.getPath());

			} // End of while

			logger.debug("End of split and write function");

		} // end of try
	}

	/**
	 * Writes the whole array, replacing any existing file at the destination.
	 */
	void write(byte[] dataByteArray, String destinationFileName) throws IOException {
		try (OutputStream output = new BufferedOutputStream(new FileOutputStream(destinationFileName))) {

			output.write(dataByteArray);
		}
	}

	// returns the names of the files in the folder, oldest first.
	public static List<String> getExistingFileNames(final String path) {
		final List<String> results = new ArrayList<String>();
		// Sorting by last-modified time orders the parts, and names order parts with equal times. Only
		// plain files are returned, so subfolders are skipped.
		final File[] files = new File(path).listFiles();
		Arrays.sort(files, NameFileComparator.NAME_COMPARATOR);
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR); // Lets sort by modified time.
		for (final File file : files) {
			if (file.isFile())
				results.add(file.getName());
		}

		return results;
	}

	/**
	 * Every chunk becomes its own part carrying the file headers, the chunk's MD5 and name, and
	 * isAChunkFile=true; the list of part names follows as a final part. The shared
	 * chunkFileElement is overwritten on each pass, so after the loop it holds the last chunk's
	 * checksum and name.
	 */
	private boolean uploadChunkFilesNew(FileTO tempUploadFileTO, String destinationPath,
			ChunkFileElement chunkFileElement, boolean viaGateway) throws NoSuchAlgorithmException,
			FileNotFoundException, InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		updateUI(uploadCount, tempUploadFileTO.getAbstractFilePath());

		String nearestGatewayIP = uploadIP;
		String isAchunkFile = "true";

		// The only caller passes true, so the gateway address is the one sent in the gatewayName
		// header of these parts.
		if (viaGateway) {
			nearestGatewayIP = uploadIPForGateway;
		}

		for (String chunk : chunkFileElement.getFileChunks()) {
			chunkFileElement.setDeviceUUID(SettingHelper.getDeviceUUId());
			chunkFileElement.setChecksum(MD5Generator.generateMD5OfFile(new File(destinationPath + chunk)));
			chunkFileElement.setFileCompletePath(destinationPath + chunk);
			chunkFileElement.setFileName(chunk);

			File file = new File(chunkFileElement.getFileCompletePath());

			
			multiPartBackupAdapter.addFormField();
			addHeaderToMultipart(tempUploadFileTO, nearestGatewayIP);
			addHeaderToMultipartforChunks(chunkFileElement);
			multiPartBackupAdapter.addHeaderField("isAChunkFile", isAchunkFile);

			multiPartBackupAdapter.addFilePart(file, rateLimiter);
		
		}
		// the chunk values file is always sent after the chunk files
	    sendChunkValues(tempUploadFileTO, destinationPath, chunkFileElement, nearestGatewayIP);
		
		return true;
	}

	/**
	 * The final part uses isAChunkFile=false and the chunk headers left by the last chunk. Its
	 * file, "chunkvalues" in the chunk folder, holds the part names joined by commas, such as
	 * "part000000001.<md5>,part000000002.<md5>".
	 */
	private void sendChunkValues(FileTO tempUploadFileTO, String destinationPath, ChunkFileElement chunkFileElement,
			String nearestGatewayIP) {

		multiPartBackupAdapter.addFormField();
		addHeaderToMultipart(tempUploadFileTO, nearestGatewayIP);
		addHeaderToMultipartforChunks(chunkFileElement);
		multiPartBackupAdapter.addHeaderField("isAChunkFile", FALSE_STRING);

		File chunkValuefile = null;
		FileWriter fileWriter = null;
		try {
			chunkValuefile = new File(destinationPath + "chunkvalues");
			if (!chunkValuefile.exists()) {
				chunkValuefile.createNewFile();
			}

			String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(), ',');

			fileWriter = new FileWriter(chunkValuefile);
			fileWriter.write(fileChunks);
			fileWriter.flush();

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception : " + e.getMessage());
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					logger.trace("" + e);
					logger.error("Exception" + e.getMessage());
				}
			}

		}

		// The part is added even when writing the list failed, as long as the File object was
		// created.
		multiPartBackupAdapter.addFilePart(chunkValuefile, rateLimiter);

	}

	/**
	 * Only an empty directory is removed; a folder that still holds parts is left on disk.
	 */
	private void deleteChunkFolder(File file) {
		// deleting the directory, only if it is empty
		if (file.isDirectory() && file.list().length == 0) {
			try {
				FileUtils.forceDelete(file);
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("Chunk folder deletion Failed" + e.getMessage());
			}
			logger.debug("chunk folder deleted successfully");
		}
	}

	/* Removes a leftover .CHUNK or CHUNK folder of the file */

	private void checkChunkFolderExistsAndDelete(FileTO fileToUpload) {
		// Same paths as createPreRequisiteForChunk. A leftover folder is removed only if it is
		// already empty.
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {

			String chunkPath = new StringBuffer().append(
					this.fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR + fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("CHUNK").toString();

			File file = new File(chunkPath);

			if (file.exists()) {
				deleteChunkFolder(file);
			}
		} else {
			String chunkPath = new StringBuffer().append(
					this.fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR + fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(".CHUNK").toString();

			File file = new File(chunkPath);

			if (file.exists()) {
				deleteChunkFolder(file);
			}

		} // end of else

	}

	/**
	 * Writes the per-file headers that precede each part; the same set goes before a whole file,
	 * every chunk and the chunk list. The user name is lower-cased before sending.
	 */
	private void addHeaderToMultipart(FileTO fileToUpload, String currentUploadIPToUse) {
		logger.debug("adding header>>>>>>>>>>>");
		multiPartBackupAdapter.addHeaderField("gatewayName", currentUploadIPToUse);
		multiPartBackupAdapter.addHeaderField("fileMD5", fileToUpload.getMd5checksum());
		multiPartBackupAdapter.addHeaderField("maxVersions", String.valueOf(SettingHelper.getMaxVersionsToKeep()));
		multiPartBackupAdapter.addHeaderField("is-base-folder", String.valueOf(false));
		multiPartBackupAdapter.addHeaderField("is-folder", String.valueOf(fileToUpload.isFolder()));
		multiPartBackupAdapter.addHeaderField("is-exists", String.valueOf(true));
		multiPartBackupAdapter.addHeaderField("fileMD5", fileToUpload.getMd5checksum());
		multiPartBackupAdapter.addHeaderField("modified", String.valueOf(fileToUpload.getLastModifiedTimestamp()));
		multiPartBackupAdapter.addHeaderField("backupBatchId", batchId);
		multiPartBackupAdapter.addHeaderField("userUnderLegalHold", FALSE_STRING);

		multiPartBackupAdapter.addHeaderField("userName", SettingHelper.getUserName().toLowerCase());
		multiPartBackupAdapter.addHeaderField("deviceUUID", SettingHelper.getDeviceUUId());

		multiPartBackupAdapter.addHeaderField("file-path", fileToUpload.getAbstractFilePath());
		multiPartBackupAdapter.addHeaderField("file-name", fileToUpload.getFileName());
		multiPartBackupAdapter.addHeaderField("cloudName", cloudName);
		multiPartBackupAdapter.addHeaderField("token", token);
		multiPartBackupAdapter.addHeaderField("osType", SettingHelper.getOsName());

		multiPartBackupAdapter.addHeaderField("file-size", String.valueOf(fileToUpload.getFileSize()));

	}

	/**
	 * Adds the chunk MD5 and name and marks the part as not a normal file; the isAChunkFile header
	 * that tells a chunk from the chunk list is added by the caller.
	 */
	private void addHeaderToMultipartforChunks(ChunkFileElement chunkFileElement) {
		logger.debug("adding header>>>>>>>>>>>");
		multiPartBackupAdapter.addHeaderField("chunkFileMD5", chunkFileElement.getChecksum());
		logger.debug("chunk Md5 checkSum>>>>" + chunkFileElement.getChecksum());
		multiPartBackupAdapter.addHeaderField("chunkFileName", chunkFileElement.getFileName());
		multiPartBackupAdapter.addHeaderField("isNormalFile", FALSE_STRING);
		
		
	}

}
