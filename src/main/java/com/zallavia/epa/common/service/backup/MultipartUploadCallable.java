/*
 * Uploads one batch of backup entries over a single multipart connection and reports the outcome
 * through a cleanup callback. call() opens a MultiPartBackupAdapter, then walks the batch. An
 * entry with a chunk file list is read in fixed-size pieces, each sent as its own part, followed
 * by a part listing every chunk name. Any other entry is sent as one whole-file part. Entries that
 * cannot be read collect in failedBackupTOs, while fatal errors set errorCode, interrupt the
 * thread and cancel the upload. After the loop, finish() sends the request, and its status decides
 * between per-entry cleanup with the last entry returned, or an error code with null.
 */
package com.zallavia.epa.common.service.backup;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.MultiPartBackupAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class uploads chuck files in a multi part mode
 *
 */
public class MultipartUploadCallable implements Callable<BackupTO> {
	private Logger logger = LoggerFactory
			.getLogger(MultipartUploadCallable.class);
	/**
	 * Receives one line per file that could not be backed up, giving the path and a reason.
	 */
	private static Logger failedFileLog = LoggerFactory
			.getLogger("failedFileLogger");
	/**
	 * Starts from NotificationHelper at construction; after a 200 status it takes the restart id
	 * of the batch's last entry and is passed to cleanupInterface.updateRestartId.
	 */
	private long restartId = 0L;
	List<BackupTO> chunkFileBatch;
	GatewayTO uploadGatewayTo;
	String requestURL;
	String backupBatchID;

	/**
	 * Counters shared with the caller; they are raised only on status 200, once per entry still in
	 * the batch.
	 */
	AtomicInteger uploadCount;
	AtomicLong totalUploadSize;
	/**
	 * Field initializers run before the constructor body, so every instance opens this DAO and
	 * reads the current activity status when it is created.
	 */
	BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
			SettingHelper.getActivityDBUrl());
	BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
			.getCurrentStatusFromBackupActivityHistoryTable();
	BackupPolicyTO backupPolicyTO;
	CleanupInterface<BackupTO> cleanupInterface;

	/**
	 * Applied to whichever thread runs call(); the priority stays on that thread after call()
	 * returns.
	 */
	int priority;
	MultiPartBackupAdapter multiPartBackupAdapter = null;
	private RateLimiter rateLimiter;
	private static final String EXCEPTION_OCCURED = "Exception Occured";
	private static final String FALSE = "false";
	/**
	 * Starts at 0 and becomes 909 for adapter or fatal errors, 1212 for the BitLocker message, or
	 * a value mapped from a non-200 status; each null return from call() first passes it to
	 * updateErrorCode.
	 */
	private int errorCode;
	/**
	 * Static, so the constructor of the newest instance sets the value that every instance's
	 * headers use, including instances already running.
	 */
	private static boolean isFullBackup = false;
	private List<BackupTO> failedBackupTOs;
	/**
	 * Holds the read percentage (0 to 100) of the file being chunked, not a count; it is reported
	 * again with the chunk name list.
	 */
	private int uploadedChunkCount;
	/**
	 * Only its size is read here, for logging.
	 */
	private BlockingQueue<Future<BackupTO>> finishedBatchesQueue;

	private static String isBackupManual;

	public MultipartUploadCallable(List<BackupTO> chuckFileBatch,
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
		this.requestURL = requestURL;
		this.rateLimiter = rateLimiter;
		this.priority = priority;
		// Writes a static field, not an instance field; the same holds for isBackupManual below.
		MultipartUploadCallable.isFullBackup = isFullBackup;
		this.totalUploadSize = totalUploadSize;
		failedBackupTOs = new ArrayList<>();
		this.finishedBatchesQueue = finishedBatchesQueue;
		MultipartUploadCallable.isBackupManual = isBackupManual;
	}

	@Override
	@SneakyThrows
	public BackupTO call() {
		Thread.currentThread().setPriority(priority);
		// If construction throws IOException the adapter stays null and errorCode is 909; the loop
		// still runs, and the null check after it then cancels and returns null without calling
		// finish().
		try {
			logger.debug("Before creating adapter connection");
			multiPartBackupAdapter = new MultiPartBackupAdapter(
					uploadGatewayTo.getGatewayName(), null, requestURL,
					SettingHelper.getCloudName(),
					SettingHelper.getKeystorePath());
			logger.info("rate limiter>>" + rateLimiter);
			logger.debug("After creating adapter connection");
			logger.debug(finishedBatchesQueue.size()
					+ "After creating adapter connection"
					+ chunkFileBatch.size());
		} catch (IOException e1) {
			errorCode = 909;
			logger.trace(e1 + "");
			logger.error("error in multipart backup adapter call"
					+ e1.getMessage());
		}

		// iterate chunkfile list to upload all chuckfile in same connection
		fileLoop: for (BackupTO backupTO : chunkFileBatch) {
			// Checked before each entry so an interrupted batch reports errorCode, hands back
			// failed entries and stops.
			if (Thread.currentThread().isInterrupted()) {
				cleanupInterface.updateErrorCode(errorCode);
				cancelUpload();
				return null;
			}

			// A non-null chunk file list selects the chunked path; otherwise the file goes up as a
			// single part.
			if (backupTO.getChunkFileList() != null) {
				// chunk and upload chuckfile
				try {

					logger.debug("Inside chunking of file :"
							+ backupTO.getFileName());
					int CHUNK_SIZE = 0;
					int chunkableSizeFromPolicy = backupPolicyTO
							.getChunkSize();

					boolean isCompressionEnabled = backupPolicyTO
							.isCompressionEnabled();

					// The policy value is taken as megabytes of 1,000,000 bytes, so a policy chunk
					// size of 5 gives 5,000,000-byte chunks.
					CHUNK_SIZE = chunkableSizeFromPolicy * 1000000;
					logger.debug("CHUNK_SIZE =" + CHUNK_SIZE
							+ " chunk Size in Policy="
							+ chunkableSizeFromPolicy);

					// Declared per entry, so each file starts at the full chunk size even after
					// the previous file shrank it for its last chunk.
					int BUFFER_SIZE = CHUNK_SIZE;

					String filePath = ObjectUtils
							.getFileSnapshotPath(backupTO
									.getClientData());
					File f = new File(filePath);
					// The size is read once; if the file later yields fewer bytes the short-read
					// check fails the entry, and for an empty file the loop never runs and only
					// the name-list part is sent.
					long fileSize = f.length();
					int index = 1;
					byte[] temporaryData = null;
					long totalBytesRead = 0l;
					long total = 0;
					byte data[] = null;

					List<String> chunkNamesInList = new ArrayList<String>();
					if (ZallaviaFileSystemUtils.handleFileExist(filePath)) {
						try (InputStream inStream = new BufferedInputStream(
								new FileInputStream(f))) {

							while (totalBytesRead + 0 < fileSize) {

								if (Thread.currentThread()
										.isInterrupted()) {
									cleanupInterface
											.updateErrorCode(errorCode);
									cancelUpload();
									return null;
								}
								// With a 12,000,000-byte file and 5,000,000-byte chunks, the third
								// pass has 2,000,000 bytes left, so BUFFER_SIZE drops to 2,000,000
								// for the final chunk.
								long bytesRemaining = fileSize - totalBytesRead;
								if (bytesRemaining < BUFFER_SIZE) {
									// bytesRemaining is below BUFFER_SIZE here, so it fits in an
									// int.
									BUFFER_SIZE = Integer
											.parseInt(Long.toString(bytesRemaining));
									logger.debug("BUFFER SIZE: "
											+ BUFFER_SIZE);
								}
								temporaryData = new byte[BUFFER_SIZE];
								int chunkSize = 0;
								int readCount;
								// read may return fewer bytes than asked for, so it repeats until
								// the buffer is full or the stream ends.
								while (chunkSize < BUFFER_SIZE
										&& (readCount = inStream.read(temporaryData,
												chunkSize, BUFFER_SIZE - chunkSize)) != -1) {
									chunkSize += readCount;
								}
								if (chunkSize < BUFFER_SIZE) {
									// The file ended before its recorded size was read
									failedBackupTOs.add(backupTO);
									failedFileLog.error(f.getAbsoluteFile() + ","
											+ "File changed while being read");
									continue fileLoop;
								}
								if (chunkSize > 0)
									totalBytesRead += chunkSize;
								// Returns an array holding the bytes to send and an updated
								// running total, which carries across chunks of the same file;
								// compression follows the policy flag.
								Object[] writeResult = ZallaviaFileSystemUtils
										.writeOnStream(BUFFER_SIZE,
												isCompressionEnabled,
												temporaryData, total);
								data = (byte[]) writeResult[0];
								total = (long) writeResult[1];
								// After 10,000,000 of 12,000,000 bytes the reported progress is
								// 83.
								updateChunkDetailForUI(backupTO,
										fileSize, totalBytesRead);
								logger.debug("Before adding file part in req"
										+ total);

								// index starts at 1, so the first chunk of each file is named
								// part000000001.
								addChunkDetailsForMultipart(backupTO,
										index, data, chunkNamesInList,
										f);
								index++;
								logger.debug("Chunk Count :"
										+ uploadedChunkCount
										+ " and file Size " + fileSize);
								// Leaves the loop once exactly the recorded size has been read.
								if (totalBytesRead == fileSize) {
									logger.debug("finished writing file");
									break;
								}
							}
							logger.debug("Chunk file uploaded");
							// Sent only after every chunk of the file has been added, so the name
							// list covers all chunks.
							uploadChunkNameListFile(backupTO, fileSize,
									chunkNamesInList, f);
						} catch (SecurityException e) {
							logger.debug("Access denied");
							logger.trace(e + "");
							failedBackupTOs.add(backupTO);
							logger.error(failedBackupTOs.size()
									+ ">> File is not accessible or not found.."
									+ f.getAbsolutePath());
							failedFileLog
									.error(f.getAbsoluteFile()
											+ ","
											+ "File is not accessible or not found");
							continue;
						} catch (FileNotFoundException e) {
							logger.debug("File not found");
							logger.trace(e + "");
							failedBackupTOs.add(backupTO);
							logger.error(failedBackupTOs.size()
									+ ">> File is not accessible or not found.."
									+ f.getAbsolutePath());
							failedFileLog
									.error(f.getAbsoluteFile()
											+ ","
											+ "File is not accessible or not found");
							continue;
						} catch (CrawlAdapterException e) {

							logger.trace(e + "");

							logger.debug(EXCEPTION_OCCURED + e.getMessage());
							logger.error(failedBackupTOs.size()
									+ ">>CrawlAdapter Exception filepath: "
									+ f.getAbsolutePath());
							failedFileLog
									.error(failedBackupTOs.size()
											+ "CrawlAdapterException"
											+ " while backing up the file : "
											+ f.getAbsolutePath());
							// A message equal to "IO EXCeption", ignoring case, skips only this
							// file. Any other message aborts the batch. The break leaves the file
							// loop with the thread marked interrupted, so the batch reports
							// errorCode and returns null without calling finish().
							if (!("IO EXCeption".equalsIgnoreCase(e
									.getMessage()))) {
								errorCode = 909;
								Thread.currentThread().interrupt();
								cancelUpload();
								break;
							}
							failedBackupTOs.add(backupTO);
							continue;
						} catch (Exception e) {
							logger.error("Exception" + e);
							logger.error(failedBackupTOs.size()
									+ ">>Unknown Exception filepath: "
									+ f.getAbsolutePath());
							logger.debug(EXCEPTION_OCCURED + e.getMessage());

							if (e.getMessage()
									.equalsIgnoreCase(
											"The cloud file provider is not running")) {
								logger.debug("The cloud operation is not supported on a read-only volume so return...");
								failedFileLog
										.error(failedBackupTOs.size()
												+ " >>Thrown "
												+ e.getMessage()
												+ " while backing up the file : "
												+ f.getAbsolutePath());
								failedBackupTOs.add(backupTO);
								continue;
							} else if (e.getMessage()
									.equalsIgnoreCase(
											"The cloud operation is not supported on a read-only volume")) {
								logger.debug("The cloud file provider is not running...");
								failedFileLog
										.error(failedBackupTOs.size()
												+ " >>Thrown "
												+ e.getMessage()
												+ " while backing up the file : "
												+ f.getAbsolutePath());
								failedBackupTOs.add(backupTO);
								continue;
							}
							// Set before the message checks, so the abort paths, and the IO
							// message case that skips the file without adding it to
							// failedBackupTOs, all leave 909 unless the BitLocker branch replaces
							// it.
							errorCode = 909;
							if (e.getMessage().contains(
									"BitLocker Drive Encryption")) {
								// This branch reports 1212 at once, before breaking out of the
								// loop with the thread interrupted.
								errorCode = 1212;
								cleanupInterface.updateErrorCode(errorCode);
								Thread.currentThread().interrupt();
								cancelUpload();
								break;
							}

							if (!("IO EXCeption".equalsIgnoreCase(e
									.getMessage()))) {
								Thread.currentThread().interrupt();
								cancelUpload();
								break;
							}

							continue;
						}
					} else {
						failedBackupTOs.add(backupTO);
						logger.error(failedBackupTOs.size()
								+ ">> File is not accessible or not found.."
								+ filePath);
						failedFileLog
								.error("Failed to access the file:"
										+ f.getAbsolutePath());
						continue;

					}
				} catch (Exception e) {
					logger.trace(e + "");
					failedBackupTOs.add(backupTO);
					logger.debug(EXCEPTION_OCCURED + e.getMessage());
					errorCode = 909;
					if (!("IO EXCeption".equalsIgnoreCase(e
							.getMessage()))) {
						Thread.currentThread().interrupt();
						cancelUpload();
						break;
					}
				}
			} else {
				try {
					logger.debug("########Before creating adapter connection"
							+ chunkFileBatch.size());
					logger.debug("chunk list is null so normal file backup fileName:"
							+ backupTO.getFileName());

					// The snapshot path comes from the absolute form of the client data; a null
					// result counts as a missing file.
					File fileToUpload = new File(
							backupTO.getClientData());
					String filePath = ObjectUtils
							.getFileSnapshotPath(fileToUpload
									.getAbsolutePath());

					if (filePath == null
							|| !ZallaviaFileSystemUtils
									.handleFileExist(filePath)) {
						failedBackupTOs.add(backupTO);
						logger.error(failedBackupTOs.size()
								+ ">> File is not accessible or not found.."
								+ fileToUpload.getAbsolutePath());
						failedFileLog
								.error("Failed to access the file:"
										+ fileToUpload.getAbsolutePath());
						continue;
					}

					// Reports 0 progress for the entry before its part is added.
					cleanupInterface.updateChunkFileDetail(backupTO, 0);

					File md5File = new File(filePath);
					// Each part is built in the same order here and in the chunk methods:
					// addFormField, then headers, then the file content.
					multiPartBackupAdapter.addFormField();

					logger.debug("Before adding header in req");

					addHeaderToMultipart(multiPartBackupAdapter,
							backupTO, uploadGatewayTo, md5File,
							this.restartId, this.backupBatchID);

					logger.debug("Before adding file part in req");
					multiPartBackupAdapter.addFilePart(md5File,
							rateLimiter);
					NotificationHelper.setBackupChunkFileDetails("");
					logger.debug("After adding file part in req");

				} catch (CrawlAdapterException e) {
					logger.trace(e + "");
					logger.debug(EXCEPTION_OCCURED + e.getMessage());
					if (!("IO EXCeption".equalsIgnoreCase(e
							.getMessage()))) {
						errorCode = 909;
						Thread.currentThread().interrupt();
						cancelUpload();
						break;
					}
					failedBackupTOs.add(backupTO);

				} catch (Exception e) {
					// On this path a generic exception sets 909 and adds the file to
					// failedBackupTOs, and the loop goes on.
					errorCode = 909;
					failedBackupTOs.add(backupTO);
					logger.trace(e + "");
					logger.debug(EXCEPTION_OCCURED + e.getMessage());
				}
			}

			// Catches an interruption from outside that arrived while this entry was processed;
			// the break paths above skip this check and reach the one after the loop.
			if (Thread.currentThread().isInterrupted()) {
				cleanupInterface.updateErrorCode(errorCode);
				cancelUpload();
				Thread.currentThread().interrupt();
				return null;
			}
		}

		// A null adapter or an interrupted thread ends the batch here without finish(), so nothing
		// collected is sent.
		if (multiPartBackupAdapter == null || Thread.currentThread().isInterrupted()) {
			cleanupInterface.updateErrorCode(errorCode);
			cancelUpload();
			return null;
		}
		// finish() sends the whole batch in one request; everything after this depends on the
		// returned status.
		int status = multiPartBackupAdapter.finish();
		logger.debug("Batch finished and status is : " + status);

		// Failed entries go back through updateBackupCrawlTable and are passed with the batch to
		// removeFailedBackupTOs before success handling, which then works on chunkFileBatch as it
		// stands.
		if (!failedBackupTOs.isEmpty()) {
			cleanupInterface.updateBackupCrawlTable(failedBackupTOs);
			logger.debug("after  cleaning up database> 1111111>>>before removinf list<"
					+ chunkFileBatch.size() + failedBackupTOs.size());
			cleanupInterface.removeFailedBackupTOs(chunkFileBatch,
					failedBackupTOs);

			logger.debug("After cleaning up database> 222222222>>>"
					+ chunkFileBatch.size() + failedBackupTOs.size());
			failedBackupTOs.clear();
		}

		if (status == 200) {
			logger.debug("chunk file batch list>>>>>"
					+ chunkFileBatch.size());

			// An empty batch yields a new BackupTO instead of null, which the failure paths
			// return.
			if (chunkFileBatch.isEmpty()) {
				return new BackupTO();
			} else {

				BackupTO lastChunkFile = chunkFileBatch
						.get(chunkFileBatch.size() - 1);
				restartId = lastChunkFile.getRestartId();
				cleanupInterface.updateRestartId(restartId);

				// Each entry adds 1 to uploadCount and its size to totalUploadSize; entries of 100
				// and 250 bytes move a total of 1,000 to 1,100 and then 1,350.
				for (BackupTO backupTO : chunkFileBatch) {
					cleanupInterface.updateUIWrapper(backupTO,
							uploadCount.addAndGet(1),
							totalUploadSize.addAndGet(backupTO
									.getFileSize()));
					cleanupInterface.runCleanup(backupTO, status);
				}

				cleanupInterface.updateTotalUploadSize();

				logger.debug("Batch finished returning backupTo to finished queue");
				return lastChunkFile;
			}

		} else {

			// Selected statuses are translated; for example 502 gives 1996, 543 and 405 keep their
			// value, and any other status such as 500 is passed on unchanged.
			if (status == 449) {
				errorCode = 1981;
			} else if (status == 502) {
				errorCode = 1996;
			} else if (status == 428) {
				errorCode = 1208;
			} else if (status == 429) {
				errorCode = 1209;
			} else if (status == 543) {
				errorCode = 543;
			} else if (status == 405) {
				errorCode = 405;
			} else {
				errorCode = status;
			}
			cleanupInterface.updateErrorCode(errorCode);
			cancelUpload();
			// The interrupt flag is left set on the thread when call() returns null here.
			Thread.currentThread().interrupt();

			return null;
		}
	}

	/**
	 * Removes from chunkFileBatch every entry whose restart id equals that of any failed entry;
	 * the inner do-while scans the failed list and jumps to the next batch entry when no match is
	 * found.
	 */
	private void removeFailedBackupTOs() {
		Iterator<BackupTO> iter = chunkFileBatch.iterator();

		nextBackupTO: while (iter.hasNext()) {
			BackupTO to = iter.next();
			Iterator<BackupTO> innerIter = failedBackupTOs.iterator();
			BackupTO backupTo;
			do {
				if (!innerIter.hasNext()) {
					continue nextBackupTO;
				}
				backupTo = innerIter.next();
			} while (to.getRestartId() != backupTo.getRestartId());

			iter.remove();
		}
	}

	/**
	 * The list part joins names of the form part000000001.<md5>, each with a trailing comma; it is
	 * sent as a non-chunk part named chunkvalues, carrying the MD5 of those same bytes.
	 */
	private void uploadChunkNameListFile(BackupTO backupTO, long fileSize,
			List<String> chunkNamesInList, File f) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		StringBuilder chunkNames = new StringBuilder();
		for (String name : chunkNamesInList) {
			chunkNames.append(name);
		}
		cleanupInterface
				.updateChunkFileDetail(backupTO, uploadedChunkCount);

		multiPartBackupAdapter.addFormField();
		logger.debug("Before adding header in req");

		addHeaderToMultipart(multiPartBackupAdapter, backupTO,
				uploadGatewayTo, f, this.restartId,
				this.backupBatchID);

		logger.debug("Before adding chunk header in req");
		// The MD5 and the uploaded body both come from getBytes() on the same string, so they
		// describe identical bytes.
		String md5 = MD5Generator
				.generateMD5ForByteArray((chunkNames.toString().getBytes()));

		addHeaderToMultipartforChunks(multiPartBackupAdapter, backupTO,
				md5, "chunkvalues");
		this.multiPartBackupAdapter.addHeaderField("isAChunkFile", FALSE);
		ByteArrayInputStream is = new ByteArrayInputStream(
				chunkNames.toString().getBytes());
		this.multiPartBackupAdapter.addFilePart(is, rateLimiter);

		logger.debug("Upload chunk name list file completed");

	}

	/**
	 * The MD5 is computed over the bytes returned by writeOnStream, so it matches what is sent,
	 * compressed or not.
	 */
	private void addChunkDetailsForMultipart(BackupTO backupTO, int index,
			byte[] data, List<String> chunkNamesInList, File f)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		multiPartBackupAdapter.addFormField();

		addHeaderToMultipart(multiPartBackupAdapter, backupTO,
				uploadGatewayTo, f, this.restartId,
				this.backupBatchID);
		String md5 = MD5Generator.generateMD5ForByteArray(data);
		// The chunk name is the zero-padded chunk number followed by the MD5
		String chunkName = String.format("part%09d.%s", index, md5);

		logger.debug("Chunk Name is :" + chunkName + " for File Name is :"
				+ backupTO.getFileName());
		addHeaderToMultipartforChunks(multiPartBackupAdapter, backupTO,
				md5, chunkName);

		multiPartBackupAdapter.addHeaderField("isAChunkFile", "true");

		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		multiPartBackupAdapter.addFilePart(bis, rateLimiter);
		// The trailing comma separates names once uploadChunkNameListFile concatenates them.
		chunkNamesInList
				.add(new StringBuilder(String.valueOf(chunkName)).append(",")
						.toString());

	}

	/**
	 * Truncates toward zero, so 3,000,000 of 12,000,000 bytes gives 25; it is only called while
	 * fileSize is above zero.
	 */
	private void updateChunkDetailForUI(BackupTO backupTO, long fileSize,
			long totalBytesRead) {
		uploadedChunkCount = (int) ((totalBytesRead / (double) fileSize) * 100);
		cleanupInterface
				.updateChunkFileDetail(backupTO, uploadedChunkCount);

	}

	/**
	 * Adds the chunk-specific headers; isNormalFile is always false here, and isCompressed repeats
	 * the policy flag.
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
				String.valueOf(this.backupPolicyTO.isCompressionEnabled()));
	}

	/**
	 * Adds the headers common to every part; being static, it reads the static isFullBackup and
	 * isBackupManual. On the chunked path the file argument is the whole source file, so file-size
	 * is the full length, not the chunk length.
	 */
	private static void addHeaderToMultipart(
			MultiPartBackupAdapter multiThreadBackupAdapter,
			BackupTO fileToUpload, GatewayTO currentUploadGatewayToUse,
			File file, long restartId, String batchIdForBackup)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		multiThreadBackupAdapter.addHeaderField("gatewayName",
				currentUploadGatewayToUse.getGatewayName());
		multiThreadBackupAdapter.addHeaderField("fileMD5",
				fileToUpload.getMd5checksum());
		multiThreadBackupAdapter.addHeaderField("dedupifiedBackupId", "");
		multiThreadBackupAdapter.addHeaderField("maxVersions",
				String.valueOf(SettingHelper.getMaxVersionsToKeep()));
		multiThreadBackupAdapter.addHeaderField("is-base-folder",
				String.valueOf(fileToUpload.isBaseFolder()));
		multiThreadBackupAdapter.addHeaderField("is-folder",
				String.valueOf(fileToUpload.isFolder()));
		multiThreadBackupAdapter.addHeaderField("is-exists", "true");
		multiThreadBackupAdapter.addHeaderField("modified",
				String.valueOf(fileToUpload.getLastModifiedTimestamp()));
		multiThreadBackupAdapter
				.addHeaderField(
						"accessTime",
						String.valueOf(file != null ? FileSystemUtility
								.getFileAccessTime(file) : "0"));
		multiThreadBackupAdapter
				.addHeaderField(
						"creationTime",
						String.valueOf(file != null ? FileSystemUtility
								.getFileCreatedTime(file) : "0"));
		multiThreadBackupAdapter.addHeaderField("backupBatchId",
				batchIdForBackup);
		multiThreadBackupAdapter.addHeaderField("userUnderLegalHold", FALSE);
		multiThreadBackupAdapter.addHeaderField("userName", SettingHelper
				.getUserName().toLowerCase());
		multiThreadBackupAdapter.addHeaderField("deviceUUID",
				SettingHelper.getDeviceUUId());
		multiThreadBackupAdapter.addHeaderField("file-path",
				fileToUpload.getAbstractFilePath());
		multiThreadBackupAdapter.addHeaderField("file-name",
				fileToUpload.getFileName());
		multiThreadBackupAdapter.addHeaderField("cloudName",
				SettingHelper.getCloudName());
		multiThreadBackupAdapter.addHeaderField("prevGatewayName", "");
		multiThreadBackupAdapter.addHeaderField("token",
				SettingHelper.readTokenFromFile());
		multiThreadBackupAdapter.addHeaderField("osType",
				SettingHelper.getOsName());
		multiThreadBackupAdapter.addHeaderField("file-size",
				String.valueOf(file.length()));
		multiThreadBackupAdapter.addHeaderField("restartId",
				String.valueOf(fileToUpload.getRestartId()));
		multiThreadBackupAdapter.addHeaderField("backupId",
				fileToUpload.getBackupId());
		multiThreadBackupAdapter.addHeaderField("isFullBackup",
				Boolean.toString(isFullBackup));
		multiThreadBackupAdapter.addHeaderField("gatewayType",
				currentUploadGatewayToUse.getType());
		multiThreadBackupAdapter.addHeaderField("isBackupManual",
				isBackupManual);
		multiThreadBackupAdapter.addHeaderField("isSync",
				String.valueOf(fileToUpload.isSync()));
		multiThreadBackupAdapter.addHeaderField("miniCloudId",
				fileToUpload.getMiniCloudId());
		// crawlTimestamp is sent only for sync entries.
		if (fileToUpload.isSync()) {
			multiThreadBackupAdapter.addHeaderField("crawlTimestamp",
					String.valueOf(fileToUpload.getCrawlTimestamp()));
		}
	}

	/**
	 * Hands the failed entries back to the crawl table and clears them before cancelling, so a
	 * later call does not report them twice; it does nothing with the adapter when it was never
	 * created.
	 */
	public void cancelUpload() {
		cleanupInterface.updateBackupCrawlTable(failedBackupTOs);
		failedBackupTOs.clear();
		if (multiPartBackupAdapter != null) {
			logger.debug("Canceling upload>>>>>>>>");
			multiPartBackupAdapter.cancelUpload();
		} else {
			logger.debug("multiThreadBackupAdapter is null>>>>>>>>>>>>");
		}
	}
}
