/*
 * Splits each file of a batch into content-defined chunks using ChunkerHelper with a fixed
 * Polynomial, and adds each chunk as a part of a multipart request held in MultiPartBackupAdapter.
 * For every chunk, a chunk table named by an MD5 of the path decides whether the part carries data
 * bytes or only a placeholder with offsets; a chunk-name list part follows each file. After the
 * loop, finish() sends the request. On status 200, a second request carries the chunks the gateway
 * reports as missing, plus a final list. Results, error codes and failed files go back through
 * CleanupInterface, and the flags held in static fields are shared by all instances.
 */
package com.zallavia.epa.common.service.backup;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.ChunkTableDAOImpl;
import com.zallavia.epa.common.dao.NewBackUpCrawlDAOImpl;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.dedup.rabincarb.ChunkerHelper;
import com.zallavia.epa.common.service.dedup.rabincarb.Polynomial;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.MultiPartBackupAdapter;
import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ChunkFileTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.helper.utils.RegistryUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uploads one batch of files as content-defined chunks in multipart requests to the gateway.
 * call() returns the batch's last BackupTO on success and an empty BackupTO if every file failed.
 * It returns null when an interrupt is seen at one of its checks, when the first finish status
 * is not 200, or when the follow-up request fails with an I/O error. Failed files go back to the
 * crawl table through cleanupInterface.
 */
public class MultipartDedupUploadCallable implements Callable<BackupTO> {

	private static Logger logger = LoggerFactory
			.getLogger(MultipartDedupUploadCallable.class);

	/**
	 * Named logger written to in the failure paths of call(), kept apart from the class logger.
	 */
	private static Logger failedFileLog = LoggerFactory
			.getLogger("failedFileLogger");

	/**
	 * Starts from NotificationHelper's restart id. After a successful first finish it is replaced
	 * by the last remaining file's restart id, which is then passed to updateRestartId.
	 */
	private long restartId;

	/**
	 * Files of this batch in order. Failed entries are removed after the first finish(), so the UI
	 * and cleanup loop only sees the others, and the last element is what call() returns.
	 */
	List<BackupTO> chunkFileBatch;
	GatewayTO uploadGatewayTo;
	String requestURL, backupBatchID;
	/**
	 * Counters shared with other callables; each successfully reported file adds 1 to uploadCount
	 * and its size to totalUploadSize.
	 */
	AtomicInteger uploadCount;
	AtomicLong totalUploadSize;
	/**
	 * Field initializers run before the constructor body, so this DAO and the status lookup on the
	 * next field happen when the callable is constructed, not when call() runs.
	 */
	BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
			SettingHelper.getActivityDBUrl());
	BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
			.getCurrentStatusFromBackupActivityHistoryTable();
	BackupPolicyTO backupPolicyTO;
	CleanupInterface<BackupTO> cleanupInterface;
	int priority;
	/**
	 * Request under construction. It is null until the first createAdapterConnection succeeds, and
	 * call() treats a null adapter after the loop as nothing having been sent.
	 */
	MultiPartBackupAdapter multiPartBackupAdapter = null;
	/**
	 * Reads and writes the per-file temp and actual chunk tables and the stored CRC values.
	 */
	ChunkTableDAOImpl chunkTableDAOImpl = new ChunkTableDAOImpl(
			SettingHelper.getBackUpDbUrl());
	/**
	 * Used by setGatewayName to persist the gateway now recorded on each file.
	 */
	NewBackUpCrawlDAOImpl newBackUpCrawlDAOImpl = new NewBackUpCrawlDAOImpl(
			SettingHelper.getBackUpCrawlDbUrl());

	/**
	 * Passed to every addFilePart call, so chunk, placeholder and list bodies all go through the
	 * same limiter.
	 */
	private RateLimiter rateLimiter;

	private static final String EXCEPTION_OCCURED = "Exception Occured";
	private static final String FALSE = "false";
	/**
	 * Starts at 0. It is set to 909 for generic failures, 1212 for a BitLocker message, or to a
	 * code mapped from a non-200 status, and is reported through updateErrorCode before call()
	 * returns null.
	 */
	private int errorCode;
	/**
	 * Static because the static addHeaderToMultipart reads it; each constructor overwrites it, so
	 * headers carry the value from the most recently constructed instance.
	 */
	private static boolean isFullBackup;
	/**
	 * Files that failed in this batch. Every path that pushes them to updateBackupCrawlTable also
	 * clears the list, so no entry is pushed twice.
	 */
	private List<BackupTO> failedBackupTOs;
	/**
	 * Holds the percentage of the current file read so far (0 to 100), not a chunk count; it is
	 * set by updateChunkDetailForUI.
	 */
	private int uploadedChunkCount;
	private static String isBackupManual;

	private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;

	/**
	 * The same instance is reused for every file; its x is set to POLYNOMIAL before each chunker
	 * is built.
	 */
	private Polynomial p = new Polynomial();
	private long POLYNOMIAL = 17349423945073011L;
	/**
	 * MD5 naming the current file's chunk tables. It is reassigned for each file, and the value
	 * left after the loop is the one renameTable receives.
	 */
	private String tableNameHash = "";

	/**
	 * CRC32 of the current file, or a value reused from the chunk table when the drive's snapshot
	 * id is unchanged (see createCRC32Value).
	 */
	private long crc32Value = 0L;
	/**
	 * MD5 of the batch id followed by the CRC in decimal; batch "B1" with CRC 42 hashes the string
	 * "B142". It is embedded in the tableNameHash header.
	 */
	private String crc32nBkpBatch = "";

	/**
	 * Gets one "name," entry per chunk across the whole batch; uploadChunkNameListFile
	 * concatenates the entries into the list part body.
	 */
	private List<String> chunkNamesInList = new ArrayList<String>();

	/**
	 * When true, the chunk loop restarts the current file from offset 0 on a new adapter, then
	 * resets the flag.
	 */
	private boolean startFromScratch = false;

	/**
	 * Static, like isFullBackup, so every instance sends the value set by the latest constructor.
	 */
	private static boolean isReBackup = false;

	/**
	 * The requestURL argument only decides isReBackup; the requestURL field is fixed to the
	 * content-chunk path below, and createAdapterConnection uses that field.
	 */
	public MultipartDedupUploadCallable(List<BackupTO> chuckFileBatch,
			GatewayTO uploadGatewayTo, String backupBatchID,
			AtomicInteger uploadCount, BackupPolicyTO currentPolicyTO,
			CleanupInterface<BackupTO> cleanupInterface, String requestURL,
			RateLimiter rateLimiter, int priority, boolean isFullBackup,
			AtomicLong totalUploadSize, String isBackupManual,
			BlockingQueue<Future<BackupTO>> finishedBatchesQueue) {

		this.restartId = NotificationHelper.getBackupRestartId();
		this.chunkFileBatch = chuckFileBatch;
		this.uploadGatewayTo = uploadGatewayTo;
		this.backupBatchID = backupBatchID;
		this.uploadCount = uploadCount;
		this.backupPolicyTO = currentPolicyTO;
		this.cleanupInterface = cleanupInterface;
		this.requestURL = "/upload/files/all/contentchunk";
		this.rateLimiter = rateLimiter;
		this.priority = priority;
		MultipartDedupUploadCallable.isFullBackup = isFullBackup;
		this.totalUploadSize = totalUploadSize;
		failedBackupTOs = new ArrayList<BackupTO>();
		this.finishedBatchesQueue = finishedBatchesQueue;
		MultipartDedupUploadCallable.isBackupManual = isBackupManual;

		// Only a case-insensitive match of the rebackup path sets the flag; any other path clears
		// it for all instances.
		if (requestURL.equalsIgnoreCase("/upload/files/rebkp")) {
			isReBackup = true;

		} else {
			isReBackup = false;
		}

	}

	/**
	 * Runs the whole batch on the calling thread. It adds every file's parts, sends them with
	 * finish(), handles the missing-chunk reply, then reports each file. Fatal errors raise the
	 * thread's interrupt flag, and the interrupt checks inside call() then return null.
	 */
	@Override
	public BackupTO call() {
		// The priority stays on this thread after call() returns.
		Thread.currentThread().setPriority(priority);

		for (BackupTO backupTO : chunkFileBatch) {
			// Checked before each file, so a cancelled batch stops between files. errorCode is
			// reported as it stands, which is 0 if nothing has failed yet.
			if (Thread.currentThread().isInterrupted()) {
				cleanupInterface.updateErrorCode(errorCode);
				cancelUpload();
				return null;
			}

			try {
				logger.debug(new StringBuilder("Inside chunking of file :")
						.append(backupTO.getFileName()).toString());
				boolean isCompressionEnabled = backupPolicyTO
						.isCompressionEnabled();
				String filePath = ObjectUtils.getFileSnapshotPath(backupTO
						.getClientData());

				File willBeRead = new File(filePath);
				// length() gives 0 for a missing file, which the existence check below rejects.
				// For an existing empty file the chunk loop runs zero times and only the list part
				// is added.
				long fileSize = willBeRead.length();
				int numberOfChunks = 1;
				byte[] temporaryData = new byte[0];
				long totalBytesRead = 0;
				long totalSize = 0;
				byte[] actualData = null;
				// Inaccessible files are counted as failed before any chunk table, CRC or adapter
				// work is done for them.
				if (!ZallaviaFileSystemUtils.handleFileExist(filePath)) {
					failedBackupTOs.add(backupTO);
					logger.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">> File is not accessible or not found..")
							.append(filePath).toString());
					failedFileLog.error(new StringBuilder(
							"Failed to access the file:").append(filePath)
							.toString());
					continue;

				}

				/*
				 * The chunk table is named after the hash of the snapshot path;
				 * if neither a temp nor an actual table exists for it, the hash
				 * of the original path is used instead.
				 */

				tableNameHash = MD5Generator.generateMD5OfString(ObjectUtils
						.getSnapShotPath(backupTO.getClientData()));
				if (!chunkTableDAOImpl.isTableExists(tableNameHash, "temp")) {
					logger.debug("temp table for snap does not exist so cehck actual");
					if (!chunkTableDAOImpl.isTableExists(tableNameHash,
							"actual")) {
						logger.debug("actual table for snap does not exist so create hash for original..");
						tableNameHash = MD5Generator
								.generateMD5OfString(backupTO.getClientData());
					}

				}

				// Runs after tableNameHash is settled, because a gateway change clears the temp
				// table under that name.
				setGatewayName(backupTO);

				File createCRCFile = new File(filePath);
				// Also depends on tableNameHash, since the stored CRC is looked up under it.
				createCRC32Value(backupTO, createCRCFile);
				logger.debug(new StringBuilder("CRC32 value:").append(
						crc32Value).toString());
				createCRCFile = null;

				crc32nBkpBatch = MD5Generator.generateMD5OfString(new StringBuilder(String.valueOf(backupBatchID)).append(String.valueOf(crc32Value)).toString());

				// The temp table gets a first row whose checksum is "crc_" plus the CRC (CRC 42
				// gives "crc_42"), ahead of the chunk rows that addChunkDetailsForMultipart
				// inserts.
				chunkTableDAOImpl.createTempBackupChunkTable(tableNameHash);

				ChunkFileTO chunkFileTO = new ChunkFileTO();
				chunkFileTO.setMd5Checksum(new StringBuilder("crc_")
						.append(String.valueOf(crc32Value)).toString());
				chunkTableDAOImpl.insertChunkFileTO(tableNameHash, "temp",
						chunkFileTO);

				chunkTableDAOImpl.updateCRC32Value(crc32Value,
						BluSyncSQLConstants.getTempBackupChunkTable(tableNameHash), false);

				// Replaces multiPartBackupAdapter with a new request for this file. The finish()
				// after the loop is called on whichever adapter was created last.
				createAdapterConnection();

				try {

					// Must be set before ChunkerHelper.New so that this file and any restarted
					// pass are cut with the same parameter.
					p.x = POLYNOMIAL;

					ChunkerHelper.Chunker chunker = ChunkerHelper.New(
							willBeRead, p);
					while (totalBytesRead < fileSize) {
						if (Thread.currentThread().isInterrupted()) {
							cleanupInterface.updateErrorCode(errorCode);
							cancelUpload();
							return null;
						}

						// Restart path: resets the chunk number and byte count, builds a new
						// chunker, cancels the partly built request and opens a new adapter before
						// continuing.
						if (startFromScratch) {
							logger.debug("Start from scratch enabled so break...");
							numberOfChunks = 1;
							totalBytesRead = 0;
							chunker = ChunkerHelper.New(willBeRead, p);
							startFromScratch = false;
							multiPartBackupAdapter.cancelUpload();
							createAdapterConnection();
						}

						// Receives the previous chunk's bytes, which are empty on the first call
						// for a file, together with the file.
						ChunkerHelper.Chunk chunk = chunker.Next(
								temporaryData, willBeRead);

						// Narrowed to int because the re-read and the byte arrays below take int
						// lengths.
						int chunkLen = (int) chunk.Length;
						logger.debug(new StringBuilder().append(chunk.Start)
								.append(":sTart chunk....").append(chunkLen)
								.append(":Before Writng temp file: ")
								.append(chunk.data.length).toString());

						// The chunk's bytes are read back from the file at chunk.Start; these raw
						// bytes also become temporaryData for the next Next call.
						temporaryData = readRandomWithoutCompression(
								willBeRead, chunk.Start, chunkLen);

						// Element 0 is the byte array to send and element 1 the updated running
						// total, which is fed back in with the next chunk.
						Object obj[] = ZallaviaFileSystemUtils.writeOnStream(
								chunkLen, isCompressionEnabled, temporaryData,
								totalSize);
						actualData = (byte[]) obj[0];
						totalSize = (Long) obj[1];
						logger.debug(new StringBuilder(
								"Before adding file part in req").append(
								totalSize).toString());

						// numberOfChunks is 1-based, so the first chunk of a file is named
						// part000000001.<md5>.
						addChunkDetailsForMultipart(backupTO, numberOfChunks,
								actualData, willBeRead, tableNameHash, chunk);

						// Only positive lengths advance the byte count toward fileSize.
						if (chunkLen > 0) {
							totalBytesRead += chunkLen;
						}

						// Progress is the share of bytes consumed; 300 of 1200 bytes reports 25.
						updateChunkDetailForUI(backupTO, fileSize,
								totalBytesRead);
						numberOfChunks++;

						logger.debug(new StringBuilder("Chunk Count :")
								.append(uploadedChunkCount)
								.append(" and file Size ").append(fileSize)
								.toString());
						// An exact match ends the loop here; if the sum passes fileSize, the while
						// condition ends it instead.
						if (totalBytesRead == fileSize) {
							logger.debug("finished writing file");
							break;
						}

					}

					logger.debug("Chunk file uploaded");

					// The file argument is null, so the generic headers send "0" for file-size,
					// accessTime and creationTime, and isChunkList is "false".
					uploadChunkNameListFile(backupTO, 0, chunkNamesInList,
							null, "false");

				} catch (SecurityException e) {
					logger.debug("Access denied");
					logger.trace(new StringBuilder().append(e).toString());
					failedBackupTOs.add(backupTO);
					logger.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">> File is not accessible or not found..")
							.append(willBeRead.getAbsolutePath()).toString());
					failedFileLog.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">> File is not accessible or not found..")
							.append(willBeRead.getAbsolutePath()).toString());
					continue;

				} catch (FileNotFoundException e) {
					logger.debug("File not found");
					logger.trace(new StringBuilder().append(e).toString());
					failedBackupTOs.add(backupTO);
					logger.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">> File is not accessible or not found..")
							.append(willBeRead.getAbsolutePath()).toString());
					failedFileLog.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">> File is not accessible or not found..")
							.append(willBeRead.getAbsolutePath()).toString());
					continue;

				} catch (CrawlAdapterException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.debug(new StringBuilder(EXCEPTION_OCCURED).append(
							e.getMessage()).toString());

					logger.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">>CrawlAdapter Exception filepath: ")
							.append(willBeRead.getAbsolutePath()).toString());
					failedFileLog.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append("CrawlAdapterException")
							.append(" while backing up the file : ").append(willBeRead.getAbsolutePath()).toString());

					// The message "IO EXCeption" (compared case-insensitively) only skips the
					// file. Any other CrawlAdapterException sets 909, interrupts and leaves the
					// loop without adding the file, and the break also skips the interrupt check
					// at the loop's end, so control reaches the finish step.
					if (!"IO EXCeption".equalsIgnoreCase(e.getMessage())) {
						errorCode = 909;
						Thread.currentThread().interrupt();
						cancelUpload();
						break;
					}
					failedBackupTOs.add(backupTO);
					continue;

				} catch (Exception e) {
					logger.error("Exception", e);
					logger.error(new StringBuilder(String
							.valueOf(failedBackupTOs.size()))
							.append(">>Unknown Exception filepath: ")
							.append(willBeRead.getAbsolutePath()).toString());
					logger.debug(new StringBuilder(EXCEPTION_OCCURED).append(
							e.getMessage()).toString());

					// Adding cloud file provider check for Windows
					if (e.getMessage().equalsIgnoreCase(
							"The cloud operation is not supported on a read-only volume")) {
						logger.debug("The cloud operation is not supported on a read-only volume so return...");
						failedBackupTOs.add(backupTO);
						failedFileLog.error(new StringBuilder(String
								.valueOf(failedBackupTOs.size()))
								.append(" >>Thrown ").append(e.getMessage())
								.append(" while backing up the file : ")
								.append(willBeRead.getAbsolutePath())
								.toString());
						continue;
					} else if (e.getMessage().equalsIgnoreCase(
							"The cloud file provider is not running")) {
						logger.debug("The cloud file provider is not running..........");
						failedBackupTOs.add(backupTO);
						failedFileLog.error(new StringBuilder(String
								.valueOf(failedBackupTOs.size()))
								.append(" >>Thrown ").append(e.getMessage())
								.append(" while backing up the file : ")
								.append(willBeRead.getAbsolutePath())
								.toString());
						continue;
					} else {
						// Anything else starts at 909. A BitLocker message changes it to 1212 and
						// reports it at once. Other messages, except "IO EXCeption", interrupt and
						// stop the batch without reporting here.
						errorCode = 909;

						if (e.getMessage().contains("BitLocker Drive Encryption")) {
							logger.debug("Bitlocker exception:"
									+ e.getMessage());
							errorCode = 1212;
							cleanupInterface.updateErrorCode(errorCode);
							Thread.currentThread().interrupt();
							cancelUpload();
							break;
						} else if (!"IO EXCeption".equalsIgnoreCase(e.getMessage())) {

							Thread.currentThread().interrupt();
							cancelUpload();
							break;

						}
						continue;
					}

				}

			} catch (Exception e) {
				logger.trace(new StringBuilder().append(e).toString());
				failedBackupTOs.add(backupTO);
				logger.debug(new StringBuilder(EXCEPTION_OCCURED).append(
						e.getMessage()).toString());
				errorCode = 909;

				if (!"IO EXCeption".equalsIgnoreCase(e.getMessage())) {
					Thread.currentThread().interrupt();
					cancelUpload();
					break;
				}

			}

			// Catches an interrupt raised while a file was processed without a break. The flag is
			// raised again after cancelUpload before returning null.
			if (Thread.currentThread().isInterrupted()) {
				cleanupInterface.updateErrorCode(errorCode);
				cancelUpload();
				Thread.currentThread().interrupt();
				return null;

			}
		}// end of for loop chunkFileBatch

		// No adapter was created, so there is nothing to finish: failed files go back to the crawl
		// table and an empty BackupTO is returned.
		if (multiPartBackupAdapter == null) {
			cleanupInterface.updateBackupCrawlTable(failedBackupTOs);
			failedBackupTOs.clear();
			return new BackupTO();
		}

		// Sends the request built so far and returns its status code.
		int status = multiPartBackupAdapter.finish();
		logger.debug(new StringBuilder(
				"Batch finished and status is : ").append(status).toString());

		// Failed files are pushed back and removed from the batch before the status is checked, so
		// the success loop below reports only the remaining files.
		if (!failedBackupTOs.isEmpty()) {
			cleanupInterface.updateBackupCrawlTable(failedBackupTOs);
			logger.debug(new StringBuilder("after  cleaning up database> 1111111>>>before removinf list<")
					.append(chunkFileBatch.size()).toString());
			removeFailedBackupTOs();
			logger.debug(new StringBuilder("After cleaning up database> 222222222>>>")
					.append(chunkFileBatch.size()).toString());

			failedBackupTOs.clear();
		}

		// The first element of getResponse lists chunks the gateway lacks. They are sent on a new
		// adapter, followed by the accumulated list with isChunkList "true", and then finish() is
		// called a second time.
		if (status == 200) {

			try {
				List<String> response = multiPartBackupAdapter.getResponse();

				// The first remaining file is the source for every missing chunk offset. If every
				// file was removed, get(0) throws IndexOutOfBoundsException, the generic catch
				// prints it, and the empty check below returns an empty BackupTO.
				String fileName = ObjectUtils.getFileSnapshotPath(chunkFileBatch
						.get(0).getClientData());
				File file = new File(fileName);

				createAdapterConnection();
				if(!response.isEmpty()){
					sendMissingChunks(response, file);
				}
				
				uploadChunkNameListFile(chunkFileBatch.get(0), 0,
						chunkNamesInList, file, "true");
				status = multiPartBackupAdapter.finish();

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 909;
				cleanupInterface.updateErrorCode(errorCode);
				cancelUpload();
				Thread.currentThread().interrupt();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Uses tableNameHash and crc32Value as left by the last file processed.
			chunkTableDAOImpl.renameTable(tableNameHash, crc32Value);

			logger.debug(new StringBuilder("chunk file batch list>>>>>")
					.append(chunkFileBatch.size()).toString());
			if (chunkFileBatch.isEmpty())
				return new BackupTO();

			BackupTO lastChunkFile = chunkFileBatch
					.get(chunkFileBatch.size() - 1);
			this.restartId = lastChunkFile.getRestartId();
			cleanupInterface.updateRestartId(this.restartId);
			// Each file bumps the shared counters once; files of 100 and 250 bytes raise
			// totalUploadSize by 350. runCleanup receives the status from the second finish(), or
			// the first status if an exception came before it.
			for (BackupTO backupTO : chunkFileBatch) {
				cleanupInterface.updateUIWrapper(backupTO,
						uploadCount.addAndGet(1),
						totalUploadSize.addAndGet(backupTO.getFileSize()));
				cleanupInterface.runCleanup(backupTO, status);

			}
			cleanupInterface.updateTotalUploadSize();
			logger.debug("Batch finished returning backupTo to finished queue");
			return lastChunkFile;
		} else {

			// Maps gateway statuses to the error codes sent through updateErrorCode: 449 gives
			// 1981, 502 gives 1996, 428 gives 1992, 429 gives 1207, and 543 and every other status
			// pass through unchanged.
			if (status == 449) {

				errorCode = 1981;

			} else if (status == 502) {

				errorCode = 1996;

			} else if (status == 428) {

				errorCode = 1992;

			} else if (status == 429) {

				errorCode = 1207;

			} else if (status == 543) {

				errorCode = 543;
			} else {

				errorCode = status;
			}

			// Reports the code, pushes failed files back, cancels the adapter and raises the
			// interrupt flag before returning null.
			cleanupInterface.updateErrorCode(errorCode);
			cancelUpload();
			Thread.currentThread().interrupt();
			return null;
		}

	}

	/**
	 * When the file recorded a different non-empty gateway, clears the temp chunk table so later
	 * temp lookups see no chunks recorded for the earlier gateway. The current gateway is then
	 * stored on the file and persisted through the crawl DAO.
	 */
	private void setGatewayName(BackupTO backupTO) {

		if (StringUtils.isNotEmpty(backupTO.getGatewayIP())
				&& !backupTO.getGatewayIP().equalsIgnoreCase(
						uploadGatewayTo.getGatewayName())) {
			logger.debug(new StringBuilder(String.valueOf(backupTO.getGatewayIP()))
					.append("gateway ip is changed so delete temp table and start fresh").append(uploadGatewayTo.getGatewayName()).toString());
			chunkTableDAOImpl.clearEntireBackupChunkTable(tableNameHash, "temp");

		}
		backupTO.setGatewayIP(uploadGatewayTo.getGatewayName());
		newBackUpCrawlDAOImpl.updateEventToNewBackupCrawlTable(backupTO);
	}

	/**
	 * On Windows, reuses the CRC stored under tableNameHash when the registry's current snapshot
	 * id for the file's drive equals the previously recorded one and the stored value is non-zero.
	 * In every other case it computes the CRC over the whole file.
	 */
	private void createCRC32Value(BackupTO backupTO, File willBeRead) {

		if (SettingHelper.getOsName().toLowerCase()
				.startsWith("win"))

		{
			Map<String, String> snapMap = RegistryUtils.getRegistryValueSet(
					"HKLM",
					"SOFTWARE\\WOW6432Node\\ZallaVia\\SnapId");

			Map<String, String> prevSnapMap = ZallaviaFileSystemUtils
					.getSnapIdMap();
			// The first three characters of the client path are the drive key, so "C:\Users\a.txt"
			// gives "c:\" after lowercasing; a path shorter than three characters throws here.
			String driveName = backupTO.getClientData().substring(0, 3);
			driveName = driveName.toLowerCase();

			logger.debug("Drive name:" + driveName);

			if (!snapMap.isEmpty() && !prevSnapMap.isEmpty()) {

				logger.debug("snapMap:" + snapMap.toString());
				logger.debug("prevSnapMap:" + prevSnapMap.toString());
				if (snapMap.containsKey(driveName)

				&& prevSnapMap.containsKey(driveName)) {

					if (snapMap.get(driveName).equalsIgnoreCase(
							prevSnapMap.get(driveName))) {
						logger.debug(new StringBuilder(String.valueOf(snapMap
								.get(driveName)))
								.append(" both snap id are same no need to create the crc32 value ")
								.append(prevSnapMap.get(driveName)).toString());

						crc32Value = Long.valueOf(chunkTableDAOImpl
								.getCrc32Value(tableNameHash));

						// A stored 0 counts as no value and falls through to recomputation.
						if (crc32Value != 0l) {

							return;
						}

					}

					else {
						logger.debug("current Snap or prev snap map does not match the snapid value");
					}

				} else {
					logger.debug((new StringBuilder(String.valueOf(prevSnapMap
							.toString()))
							.append("current Snap or prev snap map does not contain key")
							.append(snapMap.toString())).toString());
				}

			} else {

				logger.debug("current Snap or prev snap map empty");
			}
		}
		crc32Value = MD5Generator.genrateCRC32ValueForFile(willBeRead);

	}

	/**
	 * Builds a new adapter for the gateway and the fixed request URL. On IOException it sets 909
	 * and logs, leaving multiPartBackupAdapter as it was (null on the first call).
	 */
	private void createAdapterConnection() {
		try {

			logger.debug("Before creating adapter connection");

			multiPartBackupAdapter = new MultiPartBackupAdapter(
					uploadGatewayTo.getGatewayName(), null, requestURL,
					SettingHelper.getCloudName(),
					SettingHelper.getKeystorePath());

			logger.info("rate limiter>>" + this.rateLimiter);

			logger.debug("After creating adapter connection");

			logger.debug(new StringBuilder(String.valueOf(finishedBatchesQueue.size()))
					.append("After creating adapter connection").append(chunkFileBatch.size()).toString());

		} catch (IOException e1) {
			errorCode = 909;

			logger.trace(new StringBuilder().append(e1).toString());
			logger.error(new StringBuilder(
					"error in multipart backup adapter call").append(
					e1.getMessage()).toString());

		}

	}

	/**
	 * The first response string holds entries "name,offset,length" separated by "|", for example
	 * "part000000001.ab,0,4096|part000000002.cd,4096,8000". Each entry becomes a data part read
	 * from the given file. Every exception is rethrown as IOException, so call() treats any
	 * failure here as fatal.
	 */
	private void sendMissingChunks(List<String> response, File file)
			throws NumberFormatException, IOException {

		try{
		logger.debug("missing chunks......" + response.size());
		logger.debug("response::::::::::::::::::" + response.get(0));
		String chunkListResponse = response.get(0);
		String[] chunkList = chunkListResponse.split("\\|");

		BackupTO backupTO = chunkFileBatch.get(0);

		logger.debug(new StringBuilder("chunk list after spliting by delimitr")
				.append(chunkList.length).toString());

		for (String chunk : chunkList) {

			// An empty entry, such as one from "||", ends processing, and the remaining entries
			// are not sent.
			if (StringUtils.isEmpty(chunk)) {
				return;
			}
			
			String[] chunkDetails = chunk.split(",");

			logger.debug(file + "chunk list after spliting by delimitr"
					+ chunkDetails.length + "...." + Long.valueOf(chunkDetails[1]) + "..." + Integer.valueOf(chunkDetails[2]));

			// readRandom checks that the range lies inside the file and applies the same
			// writeOnStream step as the main chunk path, so the MD5 below covers the bytes that
			// are sent.
			byte[] actualData = readRandom(file,
					Long.valueOf(chunkDetails[1]), Integer.valueOf(chunkDetails[2]));
			multiPartBackupAdapter.addFormField();
			addHeaderToMultipart(multiPartBackupAdapter, backupTO,
					uploadGatewayTo, file, restartId, backupBatchID);

			// creating md5 for hash of chunk.
			String md5 = MD5Generator.generateMD5ForByteArray(actualData);

			String chunkName = chunkDetails[0];

			logger.debug("little hump:" + md5 + "Chunk Name is :" + chunkName
					+ " for File Name is :" + backupTO.getFileName()
					+ "tableNameHash:" + tableNameHash);
			addHeaderToMultipartforChunks(multiPartBackupAdapter, backupTO,
					md5, chunkName);

			multiPartBackupAdapter.addHeaderField("isAChunkFile", "true");
			multiPartBackupAdapter.addHeaderField("content-chunking", "true");
			multiPartBackupAdapter.addHeaderField("missing-chunk", "true");
			multiPartBackupAdapter.addHeaderField("content-chunk-data-present",
					"true");
			multiPartBackupAdapter.addHeaderField("offset",
					String.valueOf(chunkDetails[1]));
			multiPartBackupAdapter.addHeaderField("chunkFileSize",
					String.valueOf(actualData.length));

			multiPartBackupAdapter.addFilePart(
					new ByteArrayInputStream(actualData), this.rateLimiter);

			logger.debug("inside chunk data  present missing chunks.....");

			}
		}catch(Exception e){
			logger.error("Exception ..", e);
			throw new IOException(e);
		}
	}

	/**
	 * Removes every batch entry whose getRestartId() matches that of any failed entry, using the
	 * iterator so the list can be changed during the walk.
	 */
	private void removeFailedBackupTOs() {

		Iterator<BackupTO> iter = chunkFileBatch.iterator();
		while (iter.hasNext()) {
			BackupTO to = iter.next();
			for (BackupTO backupTo : failedBackupTOs) {
				if (to.getRestartId() == backupTo.getRestartId()) {
					iter.remove();
					break;
				}
			}
		}
	}

	/**
	 * The body is the concatenated names, for example "part000000001.aa,part000000002.bb,", and
	 * its MD5 goes in chunkFileMD5 under the chunk name "chunkvalues". The current percentage is
	 * reported first through updateChunkFileDetail.
	 */
	private void uploadChunkNameListFile(BackupTO backupTO, long fileSize,
			List<String> chunkNamesInList, File file, String isChunkList)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {

		StringBuilder chunkNames = new StringBuilder();
		logger.debug(new StringBuilder(
				"chunknames list size.........").append(chunkNamesInList.size()).toString());
		for (String name : chunkNamesInList) {
			chunkNames.append(name);
		}
		cleanupInterface.updateChunkFileDetail(backupTO, uploadedChunkCount);
		multiPartBackupAdapter.addFormField();

		logger.debug("Before adding header in req");

		addHeaderToMultipart(multiPartBackupAdapter, backupTO, uploadGatewayTo,
				file, restartId, backupBatchID);

		logger.debug("Before adding chunk header in req");

		// creating hash of chunk list
		String md5 = MD5Generator.generateMD5ForByteArray(chunkNames.toString().getBytes());

		addHeaderToMultipartforChunks(multiPartBackupAdapter, backupTO, md5,
				"chunkvalues");
		multiPartBackupAdapter.addHeaderField("isAChunkFile", FALSE);
		multiPartBackupAdapter.addHeaderField("isChunkList", isChunkList);
		multiPartBackupAdapter.addFilePart(new ByteArrayInputStream(chunkNames
				.toString().getBytes()), this.rateLimiter);
		logger.debug("Upload chunk name list file completed");
	}

	/**
	 * Adds one part per chunk. The name zero-pads the chunk number to nine digits, so chunk 7
	 * becomes "part000000007.<md5>". The MD5 covers the bytes returned by writeOnStream.
	 */
	private void addChunkDetailsForMultipart(BackupTO backupTO,
			int numberOfChunks, byte[] actualData, File file,
			String tableNameHash, ChunkerHelper.Chunk chunk) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		multiPartBackupAdapter.addFormField();
		addHeaderToMultipart(multiPartBackupAdapter, backupTO, uploadGatewayTo,
				file, restartId, backupBatchID);

		// creating md5 for hash of chunk.
		String md5 = MD5Generator.generateMD5ForByteArray(actualData);

		String chunkName = String.format("part%09d.%s", numberOfChunks, md5);

		logger.debug(new StringBuilder(String.valueOf(md5)).append(":Actual data md5...").append("Chunk Name is :").append(chunkName)
				.append(" for File Name is :").append(backupTO.getFileName()).append("tableNameHash:")
				.append(tableNameHash).toString());

		logger.debug(new StringBuilder("...actual data size...").append(
				String.valueOf(actualData.length)).toString());

		// Temp is checked before actual; a chunk counts as existing if either table has its MD5.
		boolean isChunkExists = chunkTableDAOImpl.isChunkExists(tableNameHash,
				md5, "temp");
		logger.debug(new StringBuilder("chunk exists....11111").append(
				isChunkExists).toString());
		if (!isChunkExists) {
			isChunkExists = chunkTableDAOImpl.isChunkExists(tableNameHash, md5,
					"actual");
			logger.debug(new StringBuilder("chunk exists....11111").append(
					isChunkExists).toString());
		}

		addHeaderToMultipartforChunks(multiPartBackupAdapter, backupTO, md5,
				chunkName);

		multiPartBackupAdapter.addHeaderField("isAChunkFile", "true");
		multiPartBackupAdapter.addHeaderField("content-chunking", "true");

		// New chunks carry their bytes and are then recorded in temp, so an identical chunk later
		// in the batch is sent as a placeholder. The endOffset header holds chunk.Length, not an
		// end position: a chunk at 4096 of length 8000 sends offset 4096 and endOffset 8000.
		if (!isChunkExists) {
			multiPartBackupAdapter.addHeaderField("content-chunk-data-present",
					"true");
			multiPartBackupAdapter.addHeaderField("offset",
					String.valueOf(chunk.Start));
			multiPartBackupAdapter.addHeaderField("endOffset",
					String.valueOf(chunk.Length));
			multiPartBackupAdapter.addHeaderField("chunkFileSize",
					String.valueOf(actualData.length));

			multiPartBackupAdapter.addFilePart(new ByteArrayInputStream(
					actualData), this.rateLimiter);

			ChunkFileTO chunkFileTO = new ChunkFileTO();
			chunkFileTO.setMd5Checksum(md5);

			chunkTableDAOImpl.insertChunkFileTO(tableNameHash, "temp",
					chunkFileTO);

			logger.debug("inside chunk data  present.....");

		} else {

			multiPartBackupAdapter.addHeaderField("content-chunk-data-present",
					FALSE);
			multiPartBackupAdapter.addHeaderField("offset",
					String.valueOf(chunk.Start));
			multiPartBackupAdapter.addHeaderField("endOffset",
					String.valueOf(chunk.Length));

			// Known chunks send a one-byte body "a" with content-chunk-data-present "false"
			// instead of their data.
			multiPartBackupAdapter.addFilePart(new ByteArrayInputStream("a"
					.getBytes()), this.rateLimiter);
			logger.debug("inside chunk data not present.....");

		}

		chunkNamesInList.add(new StringBuilder(String.valueOf(chunkName)).append(",").toString());

	}

	/**
	 * Computed in floating point and truncated, so 1 byte of 3 gives 33. It is reached only when
	 * fileSize is positive, because the chunk loop does not run otherwise.
	 */
	private void updateChunkDetailForUI(BackupTO backupTO, long fileSize,
			long totalBytesRead) {

		uploadedChunkCount = (int) ((totalBytesRead / (double) fileSize) * 100);
		cleanupInterface.updateChunkFileDetail(backupTO, uploadedChunkCount);

	}

	/**
	 * Chunk-level headers. tableNameHash is sent as
	 * "<tableNameHash>_<crc32nBkpBatch>_<backupBatchID>", which uses the instance fields rather
	 * than any argument.
	 */
	private void addHeaderToMultipartforChunks(
			MultiPartBackupAdapter multiPartBackupAdapter,
			BackupTO fileToUpload, String md5, String fileName) {

		multiPartBackupAdapter.addHeaderField("fileChunkNamesa", "");
		multiPartBackupAdapter.addHeaderField("prevBackupId",
				fileToUpload.getBackupId());
		multiPartBackupAdapter.addHeaderField("chunkFileMD5", md5);
		multiPartBackupAdapter.addHeaderField("chunkFileName", fileName);
		multiPartBackupAdapter.addHeaderField("isNormalFile", FALSE);
		multiPartBackupAdapter.addHeaderField("isCompressed",
				String.valueOf(backupPolicyTO.isCompressionEnabled()));

		multiPartBackupAdapter.addHeaderField("tableNameHash",new StringBuilder(String.valueOf(tableNameHash)).append("_").append(crc32nBkpBatch).append("_").append(backupBatchID).toString());

	}

	/**
	 * File-level headers added to every part. When file is null, accessTime, creationTime and
	 * file-size are "0". The token is read again for each part, and crawlTimestamp is added only
	 * for sync files.
	 */
	private static void addHeaderToMultipart(
			MultiPartBackupAdapter multiPartBackupAdapter,
			BackupTO fileToUpload, GatewayTO currentUploadGatewayToUse,
			File file, long restartId, String batchIdForBackup)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {

		multiPartBackupAdapter.addHeaderField("gatewayName",
				currentUploadGatewayToUse.getGatewayName());
		multiPartBackupAdapter.addHeaderField("fileMD5",
				fileToUpload.getMd5checksum());
		multiPartBackupAdapter.addHeaderField("dedupifiedBackupId", "");
		multiPartBackupAdapter.addHeaderField("maxVersions",
				String.valueOf(SettingHelper.getMaxVersionsToKeep()));
		multiPartBackupAdapter.addHeaderField("is-base-folder",
				String.valueOf(fileToUpload.isBaseFolder()));

		multiPartBackupAdapter.addHeaderField("is-folder",
				String.valueOf(fileToUpload.isFolder()));

		multiPartBackupAdapter.addHeaderField("is-exists",
				String.valueOf(true));
		multiPartBackupAdapter.addHeaderField("modified",

		String.valueOf(fileToUpload.getLastModifiedTimestamp()));
		multiPartBackupAdapter.addHeaderField("accessTime",
				String.valueOf(file != null ? FileSystemUtility
						.getFileAccessTime(file) : "0"));
		multiPartBackupAdapter.addHeaderField("creationTime",
				String.valueOf(file != null ? FileSystemUtility
						.getFileCreatedTime(file) : "0"));
		multiPartBackupAdapter.addHeaderField("backupBatchId",
				batchIdForBackup);
		multiPartBackupAdapter.addHeaderField("userUnderLegalHold", FALSE);
		multiPartBackupAdapter.addHeaderField("userName", SettingHelper
				.getUserName().toLowerCase());
		multiPartBackupAdapter.addHeaderField("deviceUUID",
				SettingHelper.getDeviceUUId());

		multiPartBackupAdapter.addHeaderField("file-path",
				fileToUpload.getAbstractFilePath());
		multiPartBackupAdapter.addHeaderField("file-name",
				fileToUpload.getFileName());
		multiPartBackupAdapter.addHeaderField("cloudName",
				SettingHelper.getCloudName());
		multiPartBackupAdapter.addHeaderField("prevGatewayName", "");
		multiPartBackupAdapter.addHeaderField("token",
				SettingHelper.readTokenFromFile());
		multiPartBackupAdapter.addHeaderField("osType",
				SettingHelper.getOsName());
		multiPartBackupAdapter.addHeaderField("file-size",
				(String.valueOf(file != null ? file.length() : "0")));
		multiPartBackupAdapter.addHeaderField("restartId",
				String.valueOf(fileToUpload.getRestartId()));
		multiPartBackupAdapter.addHeaderField("backupId",
				fileToUpload.getBackupId());
		multiPartBackupAdapter.addHeaderField("isFullBackup",
				Boolean.toString(isFullBackup));

		multiPartBackupAdapter.addHeaderField("gatewayType",
				currentUploadGatewayToUse.getType());
		multiPartBackupAdapter.addHeaderField("isBackupManual", isBackupManual);
		multiPartBackupAdapter.addHeaderField("isReBackup",
				String.valueOf(isReBackup));
		multiPartBackupAdapter.addHeaderField("isSync",String.valueOf(fileToUpload.isSync()));
		multiPartBackupAdapter.addHeaderField("miniCloudId",fileToUpload.getMiniCloudId());
			if(fileToUpload.isSync()){

		multiPartBackupAdapter.addHeaderField("crawlTimestamp",String.valueOf(fileToUpload.getCrawlTimestamp()));}
		logger.debug(new StringBuilder("check rebackup falg").append(String.valueOf(isReBackup)).toString());
	}
	
	/**
	 * Pushes failed files back to the crawl table and clears the list before cancelling, so
	 * repeated calls do not push the same files again. With no adapter it only logs.
	 */
	public void cancelUpload(){
		cleanupInterface.updateBackupCrawlTable(failedBackupTOs);
		failedBackupTOs.clear();
		if(multiPartBackupAdapter != null){
			logger.debug("Canceling upload>>>>>>>>");
			multiPartBackupAdapter.cancelUpload();
		}else{
			logger.debug("multiThreadBackupAdapter is null>>>>>>>>>>>>");
			
		}
		
		
	}
	
	/**
	 * Rejects ranges that fall outside the file; for a 10000-byte file, offset 9000 with length
	 * 2000 fails because 2000 exceeds the remaining 1000. The bytes read then go through
	 * writeOnStream with a running total of 0.
	 */
	private byte[] readRandom(File file, long offset, int length) throws Exception{
		long fileLength = file.length();
		if (offset < 0 || length < 0 || offset > fileLength
				|| length > fileLength - offset) {
			throw new IOException(new StringBuilder("Chunk range outside of file, offset:")
					.append(offset).append(" length:").append(length)
					.append(" file length:").append(fileLength).toString());
		}
		RandomAccessFile raf = new RandomAccessFile(file.getAbsolutePath(), "r");
		raf.seek(offset);
		byte[] data = new byte[length];
		logger.debug(new StringBuilder(String.valueOf(length)).append(":length..............startOffset:").append(offset).toString());
		int bytesRead =raf.read(data, 0, length);
		logger.debug(new StringBuilder("bytes read....").append(bytesRead).toString());
		 raf.close();
		Object obj[] = ZallaviaFileSystemUtils.writeOnStream(bytesRead,
				this.backupPolicyTO.isCompressionEnabled(), data, 0L);
		
		return (byte[]) obj[0];
	}
	
	/**
	 * No range check here. The whole array is returned even if read() returns fewer bytes, and
	 * unfilled positions stay zero.
	 */
	private byte[] readRandomWithoutCompression(File file, long offset, int length) throws Exception{
		RandomAccessFile raf = new RandomAccessFile(file.getAbsolutePath(), "r");
		raf.seek(offset);
		byte[] data = new byte[length];
		logger.debug(new StringBuilder(String.valueOf(length)).append(":length..............startOffset:").append(offset).toString());
		int bytesRead =raf.read(data, 0, length);
		logger.debug(new StringBuilder("bytes read....").append(bytesRead).toString());
		 raf.close();
		
		return data;
	}
	
	/**
	 * Returns 200 only when the status service answers 200. Statuses 421 and 420 throw
	 * CrawlAdapterException, which the catch in this method handles, so those, any other status
	 * and any error all give 0.
	 */
	private int getStatusOfBackup(boolean isLastSuccessfulBackup) {
		   BackupStatusElement statusElement = null;
		   BackupAdapter backupAdapter = null;
		   int backupStatus = 0;
		   try {
		    backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
		      SettingHelper.getKeystorePath());
		    statusElement = backupAdapter.getBackupStatus(SettingHelper.getCurrentCloudIpAddress(), SettingHelper
		      .readTokenFromFile(), "BACKUP",
		      SettingHelper.getDeviceName(), SettingHelper
		        .getDeviceUUId(), SettingHelper.getUserName(),isLastSuccessfulBackup);
		    
		    if (statusElement.getResponseCode() == 421) {
		     throw new CrawlAdapterException("Session Expired");
		    } else if (statusElement.getResponseCode() == 420) {
		     throw new CrawlAdapterException(" User Device Blocked");
		    } else if (statusElement.getResponseCode() == 200) {
		     backupStatus = statusElement.getResponseCode();
		    }
		   
		   } catch (Exception e) {
		    logger.trace(new StringBuilder().append(e).toString());
		    logger.error("Error in get backup status.",e.getMessage());
		   }
		   return backupStatus;
		  
		 }
	

}
