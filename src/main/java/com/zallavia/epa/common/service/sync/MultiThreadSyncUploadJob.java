/*
 * Uploads the pending entries of a sync upload table to a gateway by feeding a pipeline of helper
 * threads, and uploads folders directly over HTTP. run loads the first sync policy row and the
 * pending list, and from them builds a BackupPolicyTO and a rate limiter. It then starts a
 * DelegateRunnable, a ChunkRunnable and a RestartRunnable, which share chunkFileQueue,
 * finishedBatchesQueue, the counters and the loopFinished and intrupted flags with this class.
 * Each entry is then routed: marker entries are dropped, non-chunkable files and every chunkable
 * entry are queued as BackupTOs, and non-chunkable folders go through handleHttpRequests with
 * gateway retry. After the loop, loopFinished is raised and the helpers are joined, while a
 * watchdog timer that fires every millisecond force-stops the helpers and both executors once
 * intrupted is set.
 */
package com.zallavia.epa.common.service.sync;

import com.google.common.util.concurrent.RateLimiter;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.ImageTableImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.dao.UploadTableImpl;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.runnables.ChunkRunnable;
import com.zallavia.epa.common.service.runnables.DelegateRunnable;
import com.zallavia.epa.common.service.runnables.RestartRunnable;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.helper.FileSizeBlockingQueue;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.network.NetworkHelper;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ChunkFileTO;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.RenamedTO;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.helper.exceptions.BaseException;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MultiThreadSyncUploadJob extends BaseJob {

	private Logger logger = LoggerFactory.getLogger(MultiThreadSyncUploadJob.class);

	/**
	 * Name of the temp copy that handleHttpRequests places in the file's own folder when
	 * checkIfFileIsEditable asks for a copy.
	 */
	private static final String TMP_UPLOAD_NAME = ".pbsup.tmp";

	/**
	 * Filled by readFromUploadTable, so run must create the list before that call; run sets it
	 * back to null after the loop.
	 */
	private List<FileTO> uploadList;
	/**
	 * Starting address for direct uploads; handleHttpRequests replaces it with the address that
	 * finally succeeded after a retry.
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
	 * Passed to DelegateRunnable; run resets it to 0 at the start and reports its final value
	 * through updateUI.
	 */
	private AtomicInteger uploadCount = new AtomicInteger(0);
	/**
	 * Number of non-folder entries from setTotalUploadCount, used as the denominator of the
	 * progress text built in updateUI.
	 */
	private int totalsize = 0;
	/**
	 * Overwritten from the policy on every isFileChunkable call, where it is compared with a size
	 * in MB.
	 */
	private int pftSize = 5242880;
	private GatewayTO uploadGatewayTO;
	/**
	 * Request path handed to DelegateRunnable for its uploads.
	 */
	private String requestURL = "/upload/files/all";

	// used to read the batch id of the current activity entry
	private ActivityHistoryImpl activityHistory = null;
	/**
	 * Read once in run and passed to the delegate and restart runnables; empty when the activity
	 * table has no current entry.
	 */
	private String batchId = "";

	/**
	 * Set by loadCurrentSyncPolicy and read by run when it builds the BackupPolicyTO, and by
	 * isFileChunkable, getChunkableSize and splitAndWrite.
	 */
	SyncPolicyTo currentPolicy = null;

	/**
	 * Entries whose file name contains this marker are removed from the upload table and never
	 * uploaded.
	 */
	private static final String DOT_PBS = ".pbsdn.tmp";

	/**
	 * Passed to ChunkRunnable together with chunkFileQueue; this class only reads its size for
	 * logging, since both queueing methods put into chunkFileQueue.
	 */
	final FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue = new FileSizeBlockingQueue<BackupTO>(100,
			1073741824L);

	/**
	 * Produces thread names such as multipartupload-$$0$$ and multipartupload-$$1$$; the chunk
	 * pool uses a separate builder with the same format, so names can repeat across the two pools.
	 */
	ThreadFactoryBuilder factoryBuilder = new ThreadFactoryBuilder().setNameFormat("multipartupload-$$" + "%d$$");

	/**
	 * Single-thread pool passed to DelegateRunnable; when the helpers are force-stopped it is shut
	 * down and awaited for up to 30 seconds.
	 */
	ExecutorService multiPartUploadService = Executors.newFixedThreadPool(1, factoryBuilder.build());

	/**
	 * Ten-thread pool passed to DelegateRunnable; its termination is awaited for Integer.MAX_VALUE
	 * seconds, which means without any practical limit.
	 */
	ExecutorService chunkService = Executors.newFixedThreadPool(10,
			new ThreadFactoryBuilder().setNameFormat("multipartupload-$$" + "%d$$").build());

	/**
	 * Holds at most 10000 BackupTOs; put blocks the main loop while the queue is full, until room
	 * is made.
	 */
	final BlockingQueue<BackupTO> chunkFileQueue = new LinkedBlockingQueue<BackupTO>(10000);

	/**
	 * Unbounded queue of upload results shared by DelegateRunnable and RestartRunnable.
	 */
	final BlockingQueue<Future<BackupTO>> finishedBatchesQueue = new LinkedBlockingQueue<Future<BackupTO>>();

	/**
	 * Batch counter shared by DelegateRunnable and RestartRunnable.
	 */
	final AtomicInteger noOfBatches = new AtomicInteger(0);

	/**
	 * Raised once for each entry handed to handleHttpRequestsForUploadChunks, and shared with
	 * ChunkRunnable.
	 */
	final AtomicInteger chunkedFiles = new AtomicInteger(0);

	/**
	 * Set true once the main loop has ended, also after a caught exception; shared with
	 * DelegateRunnable and ChunkRunnable.
	 */
	private AtomicBoolean loopFinished = new AtomicBoolean(false);

	/**
	 * Set when putInSizeQueue fails to queue an entry. The main loop stops at the next entry, and
	 * the watchdog starts force-stopping the helpers when it sees the flag. Also shared with all
	 * three runnables.
	 */
	private AtomicBoolean intrupted = new AtomicBoolean(false);

	ZallaviaFileSystemUtils fileSystemUtils = new ZallaviaFileSystemUtils();

	private AtomicLong totalUplodSize = new AtomicLong(0l);

	private Thread delegateThread = null;

	private Thread chunkDelegateThread = null;

	private Thread restartDelegateThread = null;

	/**
	 * Set by the watchdog when all three helper threads are dead, after 50 stop rounds, or when
	 * the watchdog throws; the timer is cancelled only while this is true.
	 */
	private AtomicBoolean allThreadsStopped = new AtomicBoolean(false);

	/**
	 * Created lazily by startBackupWatchDog. A Timer made with the no-argument constructor runs on
	 * a non-daemon thread, so it keeps running until it is cancelled.
	 */
	private Timer syncWatchDogTimer = null;

	private TimerTask syncWatchDogTimerTask = null;

	/**
	 * Call counter for printlogs, which writes a message only while this is 0.
	 */
	private int count = 0;

	/**
	 * Parsed with Long.parseLong each time an entry is converted or uploaded, so a non-numeric
	 * value throws NumberFormatException out of those calls.
	 */
	private final String crawlTimestamp;

	/**
	 * Called by the watchdog with false after each round of force-stopping the helpers.
	 */
	public abstract void pauseSync(boolean b);

	/**
	 * Builds the SyncAdapter from the cloud name and keystore path, and opens the activity history
	 * at the configured activity DB; nothing starts until run.
	 */
	public MultiThreadSyncUploadJob(String iP, Integer port, String cn, String setTableURL, String devicePath,
			String currentImageTablePath, String baseURlForImageTables, String currentImageTableName, String token,
			String keyStorePath, GatewayTO gatewayTo, String crawlTimestamp) {
		this.uploadIP = iP;
		this.cloudName = cn;
		this.uploadTableURL = setTableURL;
		this.fullDevicePath = devicePath;
		this.uploadAdapter = new SyncAdapter(cloudName, keyStorePath);
		this.basePathForImageTables = baseURlForImageTables;
		this.currentImageTablePath = currentImageTablePath;
		this.currentImageTableName = currentImageTableName;
		this.token = token;
		this.port = port;
		this.activityHistory = new ActivityHistoryImpl(SettingHelper.getActivityDBUrl());
		this.uploadGatewayTO = gatewayTo;
		this.crawlTimestamp = crawlTimestamp;
	}

	@Override
	public void run() {

		try {

			uploadCount.set(0);
			uploadList = new ArrayList<FileTO>();
			SettingHelper.setErrorOccuredDuringSync(false);

			// Load Current Sync Policy
			loadCurrentSyncPolicy();

			// An empty table or a database error ends the run here: progress is reported as 0, and
			// the method returns before any helper thread or timer exists.
			boolean readFromTable = readFromUploadTable();
			if (!readFromTable) {
				logger.debug("No records in Upload Table");
				updateUI(0, null);
				Thread.sleep(150);
				return;
			}

			// Without a gateway the run is marked as failed and ends before any helper thread
			// exists.
			if (uploadGatewayTO == null) {
				SettingHelper.setErrorOccuredDuringSync(true);
				updateUI(0, null);
				return;
			}

			logger.debug("upload  Gateway IP: " + uploadGatewayTO.getGatewayName());

			// Only non-folder entries count toward the progress total, so a list of 5 entries with
			// 2 folders gives 3.
			this.totalsize = setTotalUploadCount(uploadList);
			batchId = getBatchId(activityHistory);
			// Copies the loaded policy into the BackupPolicyTO handed to the delegate and restart
			// runnables, so currentPolicy must be loaded by this point.
			BackupPolicyTO backupPolicyTO = new BackupPolicyTO();
			backupPolicyTO.setCompressionEnabled(currentPolicy.isCompressionEnabled());
			backupPolicyTO.setPolicyGroupName("SYNC");
			backupPolicyTO.setChunkSize(currentPolicy.getChunkSize());
			backupPolicyTO.setPftSize(currentPolicy.getPftSize());
			backupPolicyTO.setPftEnabled(currentPolicy.getPftEnabled());
			backupPolicyTO.setClientDedupEnabled(currentPolicy.isClientDedupEnabled());

			// Callback passed to DelegateRunnable. Only runCleanup and updateUIWrapper act; the
			// other hooks are empty.
			CleanupInterface<FileTO> cleanupInterface = new CleanupInterface<FileTO>() {

				@Override
				public void runCleanup(FileTO fileToUpload, int status) {
					Logger loger = LoggerFactory.getLogger(CleanupInterface.class);
					// A 200 status clears the entry from the upload table. Any other status
					// removes the file from the current image table and marks the sync as failed,
					// leaving the upload-table entry in place.
					if (status == 200) {
						loger.debug("uploadTable URL" + uploadTableURL);
						removeFromUploadTable(fileToUpload, uploadTableURL);
					} else {
						loger.debug("status is not ok:" + status);
						removeFromCurrentImageTable(fileToUpload);
						SettingHelper.setErrorOccuredDuringSync(true);
					}

				}

				@Override
				public void updateUIWrapper(FileTO backupTO, int uploadCount, long totalUplodSize) {
					updateUI(uploadCount, backupTO.getFileName());
				}

				@Override
				public void removeFailedBackupTOs(List<BackupTO> chunkFileBatch, List<BackupTO> failedBackupTOs) {
				}

				@Override
				public void updateTooltipNotification(int failCode) {
				}

				@Override
				public void updateRestartId(long restartToken) {
				}

				@Override
				public void updateTotalUploadSize() {
				}

				@Override
				public void updateErrorCode(int failCode) {
				}

				@Override
				public void updateBackupCrawlTable(List<FileTO> batchList) {
				}

				@Override
				public void updateChunkFileDetail(FileTO backupTO, int success) {
				}
			};

			float networkThrottlrLimit = currentPolicy.getNetworkThrottleSpeed();

			/*
			 * One permit stands for 32 KB, so the limit in KB/s is divided by 32. Without
			 * a positive limit a rate limiter of 12800 permits is used.
			 */
			final RateLimiter rateLimiter;
			if (networkThrottlrLimit <= 0) {

				rateLimiter = RateLimiter.create(12800);
				logger.error("rate must be positive");
			} else {
				// With a throttle value of 2 this gives 2 * 1024 / 32 = 64 permits per second.
				rateLimiter = RateLimiter.create((networkThrottlrLimit * 1024) / 32.0);
				logger.debug("number of permits->" + ((networkThrottlrLimit * 1024) / 32.0));
			}

			// Calling the thread and waiting for all the thread to finish
			delegateThread = new Thread(new DelegateRunnable(chunkFileQueue, multiPartUploadService, uploadGatewayTO,
					backupPolicyTO, uploadCount, batchId, finishedBatchesQueue, noOfBatches, loopFinished,
					cleanupInterface, requestURL, rateLimiter, chunkService, intrupted, false, totalUplodSize, ""));
			// The three helpers start before the loop, so entries put into chunkFileQueue can be
			// consumed while the loop is still producing them.
			delegateThread.start();

			chunkDelegateThread = new Thread(
					new ChunkRunnable(chunkedFiles, fileSizeBlockingQueue, chunkFileQueue, loopFinished, intrupted));
			chunkDelegateThread.start();

			restartDelegateThread = new Thread(
					new RestartRunnable(noOfBatches, finishedBatchesQueue,
							uploadGatewayTO, batchId, backupPolicyTO,
							delegateThread, chunkDelegateThread,
							intrupted, null));
			restartDelegateThread.start();
			
			// Must come after the three starts above, because the timer task reads all three
			// thread references.
			startBackupWatchDog();
			
			for (FileTO tempUploadFileTO : uploadList) {

				// Marker entries are removed from the upload table and skipped before the
				// interrupt and termination checks run.
				if (tempUploadFileTO.getFileName().contains(DOT_PBS)) {

					removeFromUploadTable(tempUploadFileTO, uploadTableURL);

					String absoluteFilePath = this.fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
							+ tempUploadFileTO.getAbstractFilePath() + StringLiterals.CONSTANTS_FILE_SEPARATOR
							+ tempUploadFileTO.getFileName();
					logger.debug("Absolute File path>>>" + absoluteFilePath);
					deleteTempFile(absoluteFilePath, false);
					continue;

				}

				logger.debug("Current thread name for Sync>>>>>>>>" + Thread.currentThread().getName());
				// The thread's own interrupt flag, which putInFileSizeBlockingQueuenew restores,
				// and the intrupted flag both stop the loop. Only the delegate and chunk threads
				// are interrupted here; the restart thread is left to the join after the loop.
				if (Thread.currentThread().isInterrupted() || intrupted.get()) {
					logger.debug("Backup upload thread interupted>>>>>>>");
					delegateThread.interrupt();
					chunkDelegateThread.interrupt();
					break;
				}
				long timeBeforeUpload = System.currentTimeMillis();
				logger.debug("Time before uploading file :" + timeBeforeUpload);

				// isTerminated is inherited and is set by handleHttpRequests on responses 1005,
				// 1006, 1008 and 1009, so no further entry is processed once one of those codes is
				// seen.
				if (isTerminated) {
					logger.debug("Terminated");
					break;
				}

				File file = new File(this.fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
						+ tempUploadFileTO.getAbstractFilePath() + StringLiterals.CONSTANTS_FILE_SEPARATOR
						+ tempUploadFileTO.getFileName());

				// When the file still exists, its size on disk replaces the table value; otherwise
				// the stored size drives the routing below.
				if (file.exists()) {
					tempUploadFileTO.setFileSize(file.length());
				}

				logger.debug("File to be uploaded :" + tempUploadFileTO.getFileName() + "  fileSize: "
						+ tempUploadFileTO.getFileSize());
				// Non-chunkable files go to chunkFileQueue through putInSizeQueue, non-chunkable
				// folders are uploaded synchronously, and chunkable entries go through
				// uploadFileAsChunks.
				if (!isFileChunkable(tempUploadFileTO.getFileSize())) {
					if (!tempUploadFileTO.isFolder())
						putInSizeQueue(tempUploadFileTO);
					else
						uploadFile(tempUploadFileTO);
				} else {
					uploadFileAsChunks(tempUploadFileTO);
				}

				logger.debug("Total time taken to upload : " + (System.currentTimeMillis() - timeBeforeUpload));
			}

			// Lastly update the code the complete count
			updateUI(uploadCount.get(), null);
			uploadList = null;

		} catch (BaseException e) {
			logger.error("BaseException" + e);
		} catch (InterruptedException e) {
			logger.error("Interrupted probably cause of disconnection of account");
		} catch (Exception e) {
			logger.error("Exception Occurred" + e.getMessage());
			logger.trace("" + e);
		}

		try {

			// Runs after a normal end of the loop or after any caught exception, so the helpers
			// see that input has ended.
			loopFinished.set(true);
			logger.debug("LOOP FINISHED newww");
			// Null only if an exception struck before the helpers were created, in which case
			// nothing remains to join.
			if (delegateThread == null) {
				return;
			}

			// Blocks until all three helpers finish; an interrupt of this thread while it waits
			// switches to the forced shutdown in the catch below.
			delegateThread.join();
			chunkDelegateThread.join();
			restartDelegateThread.join();
			logger.debug("Before setting all threads stop to true");
			// During this 10 s pause the watchdog, which runs every millisecond, can see the
			// finished threads and set allThreadsStopped; if the flag is still unset, the timer is
			// not cancelled.
			Thread.sleep(10000);

			logger.debug("syncWatchDogTimer cancel......");
			if (allThreadsStopped.get()) {
				logger.debug("syncWatchDogTimer cancel......");
				syncWatchDogTimer.cancel();
			}

		} catch (InterruptedException e) {
			logger.debug("Before interrupting thread..");
			// An interrupt while joining or sleeping forces the shutdown at once, and the timer is
			// cancelled only if the watchdog has already marked all threads as stopped.
			interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread, restartDelegateThread);
			if (allThreadsStopped.get()) {
				logger.debug("syncWatchDogTimer cancel......");
				syncWatchDogTimer.cancel();
			}
		}

	}

	/**
	 * Orderly shutdown: lets chunkService finish its tasks, then raises loopFinished and joins the
	 * helpers. An interrupt while waiting falls back to interrupting the delegate and chunk
	 * threads and to shutdownNow on the upload pool.
	 */
	private void shutDownAllServices(Thread delegateThread, Thread chunkDelegateThread, Thread restartDelegateThread) {
		try {
			chunkService.shutdown();
			chunkService.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);

			loopFinished.set(true);
			logger.debug("Loop finished for sync");
			delegateThread.join();
			chunkDelegateThread.join();
			restartDelegateThread.join();
		} catch (InterruptedException e) {
			logger.debug(" delegate Thread and chunk INTERUPTED");
			delegateThread.interrupt();
			chunkDelegateThread.interrupt();
			
			multiPartUploadService.shutdownNow();
			shutDownMultiPartUploadService();

		}

	}

	/**
	 * Waits up to 30 seconds; the result is not checked, so the method returns whether or not the
	 * pool has terminated.
	 */
	private void shutDownMultiPartUploadService() {
		try {
			multiPartUploadService.awaitTermination(30, TimeUnit.SECONDS);
		} catch (InterruptedException e1) {
			logger.debug("Interrupted thread", e1);
		}

	}

	/*
	 * Reads the batch id of the current entry in the activity table, empty if there
	 * is none.
	 */
	private String getBatchId(ActivityHistoryImpl activityHistory) {
		String currentBatchId = "";
		ActivityTO activityTO = activityHistory.getCurrentStatusFromActivityHistoryTable();
		if (activityTO != null) {
			currentBatchId = activityTO.getBatchId();
		}
		return currentBatchId;
	}

	/**
	 * Turns a whole, non-chunked file into a BackupTO for the pipeline. clientData is the path
	 * from copyFileToTempFile, and the MD5 is computed from that path when the entry is queued,
	 * replacing the table value. Blocks while chunkFileQueue is full.
	 */
	private void putInSizeQueue(FileTO fileTO) {
		String uploadFilePath = copyFileToTempFile(fileTO);

		BackupTO tempUploadFileTO = new BackupTO();
		copyPropertiesFromFileTOtoBackupTo(fileTO, tempUploadFileTO);

		tempUploadFileTO.setClientData(uploadFilePath);

		tempUploadFileTO.setSync(true);
		tempUploadFileTO.setMiniCloudId(fileTO.getMiniCloudId());

		String md5Checksum = MD5Generator.generateMD5OfFile(new File(tempUploadFileTO.getClientData()));
		tempUploadFileTO.setMd5checksum(md5Checksum);
		tempUploadFileTO.setCrawlTimestamp(Long.parseLong(this.crawlTimestamp));
		try {
			// A failed put is recorded only in intrupted, which the main loop checks before the
			// next entry; the thread's interrupt flag is not restored here.
			chunkFileQueue.put(tempUploadFileTO);
		} catch (InterruptedException e1) {
			logger.debug("Thread is interupted here so set boolean ingterupt to true>>>>>>");
			intrupted.set(true);
		} catch (Exception e) {
			logger.debug("Thread is interupted here so set boolean ingterupt to true>>>>>>");
			intrupted.set(true);
		}

	}

	/**
	 * Copies the fields the pipeline needs and marks the entry as a sync upload; the crawl
	 * timestamp parse can throw NumberFormatException.
	 */
	private void copyPropertiesFromFileTOtoBackupTo(FileTO fileTO, BackupTO backupTo) {
		backupTo.setFileName(fileTO.getFileName());
		backupTo.setFileSize(fileTO.getFileSize());
		backupTo.setAbstractFilePath(fileTO.getAbstractFilePath());
		backupTo.setExists(fileTO.isExists());
		backupTo.setMd5checksum(fileTO.getMd5checksum());
		backupTo.setFolder(fileTO.isFolder());
		backupTo.setLastModifiedTimestamp(fileTO.getLastModifiedTimestamp());
		backupTo.setSync(true);
		backupTo.setMiniCloudId(fileTO.getMiniCloudId());
		backupTo.setCrawlTimestamp(Long.parseLong(this.crawlTimestamp));
	}

	/**
	 * Appends to uploadList, so run must create the list first. Returns true only when at least
	 * one row was read, and false on an empty table or a DatabaseException.
	 */
	private boolean readFromUploadTable() {
		// read table and populate upload list
		try {
			UploadTableImpl upload = new UploadTableImpl(uploadTableURL);
			uploadList.addAll(upload.selectSortedListFromTable());
			if (!uploadList.isEmpty()) {
				return true;
			} else {
				logger.debug("Upload List is empty");
				return false;
			}

		} catch (DatabaseException e) {
			logger.error("DatabaseException: " + e);
			return false;
		}
	}

	/**
	 * Direct upload path, used for folders. A missing path only removes the table entry and
	 * returns false. Otherwise the result is true whatever the HTTP outcome: success removes the
	 * upload-table entry, while failure removes the image-table entry and marks the sync as
	 * failed.
	 */
	private boolean uploadFile(FileTO fileToUpload) {
		// First removes an empty CHUNK or .CHUNK folder found in the entry's folder.
		checkChunkFolderExistsAndDelete(fileToUpload);
		String absPath = this.fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getAbstractFilePath() + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getFileName();
		logger.debug(absPath);

		if (!handleFileExist(absPath)) {

			logger.debug("File not found");
			removeFromUploadTable(fileToUpload, uploadTableURL);
			return false;
		}

		long totalStartTime = System.currentTimeMillis();

		fileToUpload.setSync(true);
		fileToUpload.setCrawlTimestamp(Long.parseLong(this.crawlTimestamp));

		if (handleHttpRequests(fileToUpload)) {

			long dbStartTime = System.currentTimeMillis();
			removeFromUploadTable(fileToUpload, uploadTableURL);
			logger.debug("DB time: " + (System.currentTimeMillis() - dbStartTime));

		} else {

			removeFromCurrentImageTable(fileToUpload);

			SettingHelper.setErrorOccuredDuringSync(true);
			logger.debug("Error occured during sync");
		}
		logger.debug("Total upload and db time: " + (System.currentTimeMillis() - totalStartTime));
		return true;
	}

	/**
	 * Opens the image table named currentImageTableName under the base DB URL and removes this
	 * entry from it.
	 */
	private void removeFromCurrentImageTable(FileTO fileToUpload) {
		// removes the fileTO from the current image table
		ImageTableImpl imageTableHandler = new ImageTableImpl(
				SettingHelper.getBaseDBUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + currentImageTableName,
				SettingHelper.getBaseDBUrl());
		imageTableHandler.removeFilTOFromTable(fileToUpload, currentImageTableName);
	}

	/**
	 * Publishes progress as count/total, for example 3/10 when totalsize is 10, and names the
	 * current file when one is given; returns false in every case.
	 */
	public boolean updateUI(int count, String fileName) {
		NotificationHelper.setTotalUploadCount(count);
		NotificationHelper.setUploadCount(String.valueOf(count) + "/" + totalsize);
		if (fileName != null) {
			NotificationHelper.setFileBeingUploaded(fileName);
		}

		return false;

	}

	/**
	 * a method to return boolean value indicating whether the file exists
	 *
	 * @param absPath
	 * @return true if file exists , else returns false.
	 */
	private boolean handleFileExist(String absPath) {
		File file = new File(absPath);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * a method to return boolean value indicating whether the file was modified
	 * after the given timestamp
	 *
	 * @param absPath
	 * @param lastModifiedTimestamp
	 * @return true if the path is a folder or the file was not modified after the
	 *         given timestamp, else returns false.
	 */
	private boolean handleFileModified(String absPath, long lastModifiedTimestamp) {
		File file = new File(absPath);
		if (file.isDirectory()) {
			return true;
		}
		if (file.lastModified() > lastModifiedTimestamp) {
			return false;
		}
		return true;
	}

	/**
	 * a method to check whether the md5 is same as in file or not.
	 *
	 * @param filePath
	 * @param md5checksum
	 * @return true if the path is a folder or the md5 of the file matches, else
	 *         returns false.
	 */
	private boolean isMD5Equal(String filePath, String md5checksum) {

		File fileToCheckMD5 = new File(filePath);

		if (fileToCheckMD5.isDirectory()) {
			return true;
		}

		if (md5checksum.equals(MD5Generator.generateMD5OfFile(fileToCheckMD5))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uploads one entry with at most two attempts. Only folder entries reach the adapter; for a
	 * non-folder, response stays 0 and the method returns false. Responses 3 and 4 count as
	 * success. A CrawlAdapterException waits 60 s, pings the current address and picks another
	 * through updateIpToUse before the retry.
	 */
	private boolean handleHttpRequests(FileTO fileToUpload) {

		int response = 0;
		int responseForPing;
		int retrycount = 0;
		boolean retry;
		boolean copyUploadFile = false;
		// Indexes into the address array that updateIpToUse fills: slot 0 is the local address and
		// slot 1 the public one.
		int gaeLocal = 0;
		int gaePublic = 1;
		GatewayTO gatewayTO;
		String currentUploadIPToUse = this.uploadIP;
		logger.debug("Trying to upload file:" + fileToUpload.getFileName());
		String originalFileName = fileToUpload.getFileName();
		String uploadFilePath = null;
		StringBuilder conflictedFileName = new StringBuilder();

		try {
			// checkIfFileIsEditable returns false on every path, so the else branch runs and the
			// file is uploaded from its own location; copyUploadFile stays false, and
			// deleteTempFile then does nothing.
			if (checkIfFileIsEditable(fileToUpload.getFileName(), fileToUpload.isFolder())) {
				copyUploadFile = true;
				String path = fullDevicePath + StringLiterals.FILE_SEPARATOR + fileToUpload.getAbstractFilePath()
						+ StringLiterals.FILE_SEPARATOR + TMP_UPLOAD_NAME;
				File file = new File(path);
				uploadFilePath = copyFileToTempFolder(fileToUpload, file);
			} else {
				uploadFilePath = fullDevicePath + StringLiterals.FILE_SEPARATOR + fileToUpload.getAbstractFilePath()
						+ StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName();
			}

		} catch (IOException e) {
			logger.error("Exception while copying file to tempFolder" + e);
		}

		// A failed temp copy leaves the path null and ends the call before any upload.
		if (uploadFilePath == null) {
			return false;
		}
		do {
			retry = false;
			try {
				logger.trace("Uploading file from temp folder");

				long timeBeforeUpload = System.currentTimeMillis();
				logger.trace("time before upload==" + timeBeforeUpload);

				if (fileToUpload.isFolder())
					response = uploadAdapter.uploadFile(fileToUpload, currentUploadIPToUse, port, uploadFilePath,
							conflictedFileName, token);

				logger.trace("Time after upload==" + (System.currentTimeMillis() - timeBeforeUpload));
				logger.trace("Response after trying to upload:" + response);
				logger.trace(" Time for function  hannle http Requests ");

				// For response 4, handleConflictDuringUpload renames the local file and its
				// image-table row to the name held in conflictedFileName, which the adapter
				// received.
				if (response == 3 || response == 4) {
					if (response == 4) {
						handleConflictDuringUpload(fileToUpload.getAbstractFilePath(), conflictedFileName,
								originalFileName);
					}
					NotificationHelper.cloudSpaceExceeded = false;
					deleteTempFile(uploadFilePath, copyUploadFile);
					logger.debug("Time Before Upload: " + (System.currentTimeMillis() - timeBeforeUpload));
					// Keeps the address that worked, so the next direct upload starts from it.
					if (!currentUploadIPToUse.equals(uploadIP)) {
						uploadIP = currentUploadIPToUse;
					}
					return true;
				} else if (response == 1005) {
					// license no longer active
					SettingHelper.setLicenseActive(false);
					isTerminated = true;
				} else if (response == 1006) {
					// cloud storage limit reached
					updateSystrayToolTipNotification("Cloud disk space full",
							" Your cloud has reached its maximum storage limit.");

					NotificationHelper.cloudSpaceExceeded = true;
					isTerminated = true;
				} else if (response == 1009) {
					// device blocked
					SettingHelper.setDeviceBlocked(true);
					isTerminated = true;
				} else if (response == 1010) {
					removeFromUploadTable(fileToUpload, uploadTableURL);
				} else if (response == 1008) {
					isTerminated = true;
				} else if (response == 1007) {
					updateSystrayToolTipNotification("Upload failed  ", " The file "
							+ fileToUpload.getFileName() + " could not be uploaded due to space restrictions.");

				}

				// Every other response, including codes without a branch, ends the call without a
				// retry.
				deleteTempFile(uploadFilePath, copyUploadFile);
				return false;

			} catch (CrawlAdapterException e) {
				logger.trace("" + e);
				logger.error("Exception occurred  CrawlAdapterException: " + e.getMessage());

				try {

					// Only adapter exceptions are retried. retry is set before the sleep, so an
					// interrupted sleep still leads to another attempt.
					retry = true;
					retrycount++;
					Thread.sleep(60000);

					// if the gateway does not answer the ping, look up the privacy gateway
					responseForPing = uploadAdapter.pingGatewayIP(currentUploadIPToUse);
					if (responseForPing != 200) {
						gatewayTO = PolicyManagementServerHelper.getPrivacyGatewayIP("ALL", "SYNC");
						logger.debug("the PG Gateway IP in catch" + gatewayTO.getGatewayName());
					}

				} catch (InterruptedException ex) {
					logger.trace("" + ex);
					logger.error("Exception in upload file via gateway" + ex.getMessage());
				} catch (Exception ex) {
					logger.trace("" + ex);
					logger.error("exception" + ex.getMessage());

				}
				// A null address from updateIpToUse ends the call at once, with no further
				// attempt.
				currentUploadIPToUse = updateIpToUse(gaeLocal, gaePublic, currentUploadIPToUse);
				if (currentUploadIPToUse == null) {
					return false;
				}
			}
		} while (retry == true && retrycount < 2);

		return false;
	}

	/**
	 * Returns the file's own path unless checkIfFileIsEditable asks for a copy; the copy would sit
	 * in the same folder, named with convertStringTOBase64 of the file name. An IOException while
	 * copying yields null.
	 */
	private String copyFileToTempFile(FileTO fileToUpload) {
		String uploadFilePath = null;
		try {
			if (checkIfFileIsEditable(fileToUpload.getFileName(), fileToUpload.isFolder())) {
				String path = fullDevicePath + StringLiterals.FILE_SEPARATOR + fileToUpload.getAbstractFilePath()
						+ StringLiterals.FILE_SEPARATOR
						+ fileSystemUtils.convertStringTOBase64(fileToUpload.getFileName());
				File file = new File(path);
				uploadFilePath = copyFileToTempFolder(fileToUpload, file);
			} else {
				uploadFilePath = fullDevicePath + StringLiterals.FILE_SEPARATOR + fileToUpload.getAbstractFilePath()
						+ StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName();
			}

		} catch (IOException e) {
			logger.error("Exception while copying file to tempFolder" + e);
		}
		return uploadFilePath;
	}

	private boolean checkIfFileIsEditable(String fileName, boolean isFolder) {
		if (isFolder)
			return false;

		// Splits on the last dot only: report.v2.pdf gives report.v2 and pdf, README gives one
		// token, and .bashrc gives an empty token and bashrc.
		String[] tokens = fileName.split("\\.(?=[^\\.]+$)");
		if (tokens.length != 2)
			return false;

		return false;

	}

	/**
	 * Deletes only when copyUploadFile marks the path as a temp copy made by this job, so a path
	 * passed with false is never removed.
	 */
	private void deleteTempFile(String tempraryFilePath, boolean copyUploadFile) {
		if (!copyUploadFile) {
			return;
		}
		File newFile = new File(tempraryFilePath);
		if (newFile.exists()) {
			newFile.delete();
		}
	}

	/**
	 * Asks NetworkHelper to fill the local and public addresses. Example: if the current address
	 * is A, local is A and public is B, the result is B; if the current address is B, the result
	 * is A, so retries alternate between the two. A missing local address keeps the current one.
	 */
	private String updateIpToUse(int gaeLocal, int gaePublic, String currentUploadIPToUse) {
		String[] ipToUse = new String[3];
		String[] ports = new String[2];
		String currentUploadIPToBeUsed = currentUploadIPToUse;
		boolean isIpFound = NetworkHelper.updateGaeIpFromServer(cloudName, SettingHelper.getKeystorePath(), ipToUse, ports);
		// When the server lookup fails and MAIN_EBMS_DOMAIN is set, the nearest BluVault address
		// by response time becomes the local, public and current cloud address and the proxy IP.
		// With no domain, the current address is kept.
		if (!isIpFound) {
			if (!PropertyHelper.MAIN_EBMS_DOMAIN.isEmpty()) {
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
		// Both the first address and the first port missing returns null, which makes
		// handleHttpRequests give up.
		if (ipToUse[0] == null && ports[0] == null) {
		
			return null;
		} else if (ipToUse[gaeLocal] == null || ipToUse[gaeLocal].equals(currentUploadIPToBeUsed)) {
			if (ipToUse[gaeLocal] != null) {
				currentUploadIPToBeUsed = ipToUse[gaePublic];
			}

		} else {
			currentUploadIPToBeUsed = ipToUse[gaeLocal];
		}

		return currentUploadIPToBeUsed;
	}

	/**
	 * Renames the local file to the name in conflictedFileName and records the old and new names
	 * in the current image table. When the rename fails, the table is left untouched so it still
	 * matches the disk.
	 */
	private void handleConflictDuringUpload(String filePath, StringBuilder conflictedFileName,
			String oldUploadedFileName) {
		File oldUploadedFile = new File(fullDevicePath + StringLiterals.FILE_SEPARATOR + filePath
				+ StringLiterals.FILE_SEPARATOR + oldUploadedFileName);
		File renamedUploadedFile = new File(fullDevicePath + StringLiterals.FILE_SEPARATOR + filePath
				+ StringLiterals.FILE_SEPARATOR + conflictedFileName.toString());
		if (!oldUploadedFile.renameTo(renamedUploadedFile)) {
			logger.error("Could not rename " + oldUploadedFile + " to " + renamedUploadedFile);
			return;
		}
		ImageTableImpl imtble = new ImageTableImpl(this.currentImageTablePath, this.basePathForImageTables);
		List<RenamedTO> listOfRenamedFiles = new ArrayList<RenamedTO>();
		RenamedTO rn = new RenamedTO();
		rn.setAbstractFilePath(filePath);
		rn.setOldFileName(oldUploadedFileName);
		rn.setNewfileName(conflictedFileName.toString());
		listOfRenamedFiles.add(rn);
		imtble.updateTable(listOfRenamedFiles, this.currentImageTableName);
	}

	/**
	 * Creates the temp file's parent folders if needed. For a folder entry nothing is copied and
	 * only the temp path is returned. For a file, any old temp copy is replaced and the new one is
	 * marked for deletion when the JVM exits.
	 */
	private String copyFileToTempFolder(FileTO fileToUpload, File tempUploadFile) throws IOException {
		String path = fullDevicePath + StringLiterals.FILE_SEPARATOR + fileToUpload.getAbstractFilePath()
				+ StringLiterals.FILE_SEPARATOR + fileToUpload.getFileName();
		logger.debug("The temprary upload folder for this file is: " + tempUploadFile);
		File makeTempFolder = new File(tempUploadFile.getParent());
		if (!makeTempFolder.exists()) {
			boolean success = makeTempFolder.mkdirs();
			logger.debug("Trying to make temp folder structure (did it succeed?)-> :" + success);
		}
		if (fileToUpload.isFolder()) {
			logger.debug("Whether uploaded file is folder -> " + fileToUpload.isFolder());
			return tempUploadFile.getAbsolutePath();
		}
		File actualFile = new File(path);
		if (tempUploadFile.exists()) {
			tempUploadFile.delete();
		}
		FileUtils.copyFile(actualFile, tempUploadFile);
		tempUploadFile.deleteOnExit();
		return tempUploadFile.getAbsolutePath();
	}

	/**
	 * Checks existence under the device path, then queues the entry; the result is true whenever
	 * the file exists, regardless of how the queueing went.
	 */
	private boolean uploadFileAsChunks(FileTO fileToUpload) {
		String absPath = this.fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getAbstractFilePath() + StringLiterals.CONSTANTS_FILE_SEPARATOR
				+ fileToUpload.getFileName();
		logger.debug(absPath);
		if (!handleFileExist(absPath)) {
			logger.debug("File not found");
			removeFromUploadTable(fileToUpload, uploadTableURL);
			return false;
		}
		handleHttpRequestsForUploadChunks(fileToUpload);
		return true;

	}

	/**
	 * removes the entry of the given file from the upload table
	 *
	 * @return always false
	 */
	private boolean removeFromUploadTable(FileTO fileToRemove, String uploadTableURL) {
		boolean success = false;
		UploadTableImpl upload = new UploadTableImpl(uploadTableURL);
		upload.removeFromTable(fileToRemove);
		return success;

	}

	/**
	 * Asks uploadAdapter, which handleHttpRequests uses for direct uploads, to cancel its HTTP
	 * PUT; does nothing when there is no adapter.
	 */
	public void abortUploadProcesses() {
		if (uploadAdapter != null) {
			uploadAdapter.cancelHttpPut();
		}

	}

	/* UPLOAD CHUNKS */

	private boolean handleHttpRequestsForUploadChunks(FileTO fileToUpload) {

		String sourcePath = SettingHelper.getZallaviaSyncFolder() + (File.separator) + fileToUpload.getAbstractFilePath()
				+ File.separator + fileToUpload.getFileName();

		logger.debug("FilePath " + sourcePath);

		File file = null;
		try {
			file = new File(sourcePath);

		} catch (Exception e) {
			logger.trace("" + e);
		}

		BackupTO tempUploadFileTO = new BackupTO();
		if (file != null) {
			copyPropertiesFromFileTOtoBackupTo(fileToUpload, tempUploadFileTO);
			createDummyChunkFileList(tempUploadFileTO, file);
			logger.debug("dummy chunkList created");
		}

		logger.debug("Queue size: " + fileSizeBlockingQueue.size() + " upload filesize: " + fileToUpload.getFileSize());

		try {
			String uploadFilePath = copyFileToTempFile(fileToUpload);
			tempUploadFileTO.setClientData(uploadFilePath);

			putInFileSizeBlockingQueuenew(tempUploadFileTO);

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Interrupted Exception" + e.getMessage());
		}

		chunkedFiles.incrementAndGet();
		return true;
	}

	/**
	 * Builds the per-file chunk folder next to the file, named pbchnkz followed by the converted
	 * file name. On Windows the folder is hidden with attrib; on other systems it gets a dot
	 * prefix instead. createFolder deletes and recreates anything already at that path.
	 */
	private String createPreRequisiteForChunk(FileTO fileToUpload) {
		String chunkPath;
		String osType = System.getProperty("os.name");
		String hash32Value = fileSystemUtils.convertStringTOBase64(fileToUpload.getFileName());
		if (osType.toLowerCase().contains("win")) {
			chunkPath = new StringBuffer().append(fullDevicePath + File.separator + fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("pbchnkz")
					.append(hash32Value).toString();
			createChunkFolderAndHideIt(chunkPath);
		} else {
			chunkPath = new StringBuffer().append(fullDevicePath + File.separator + fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(".pbchnkz")
					.append(hash32Value).toString();
			createChunkFolder(chunkPath);
		}
		return chunkPath;
	}

	private void createChunkFolderAndHideIt(String chunkPath) {
		try {
			Runtime rt = Runtime.getRuntime();
			boolean success = createFolder(chunkPath);
			if (success) {
				// attrib +h sets the Windows hidden attribute; a non-zero exit is retried once,
				// and the second result is ignored.
				Process proc = rt.exec("attrib +h " + chunkPath);
				int exitVal = proc.waitFor();
				if (exitVal != 0) {
					Process proc1 = rt.exec("attrib +h " + chunkPath);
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
	 * Deletes whatever is at the path first, so an old chunk folder and its contents are lost. If
	 * that deletion fails, the path still exists and true is returned without calling mkdirs.
	 */
	private boolean createFolder(String filename) {
		boolean success = true;
		File file = new File(filename);
		if (file.exists()) {
			try {
				FileUtils.forceDelete(file);
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("Error in create folder" + e.getMessage());
			}

		}
		if (!file.exists()) {
			success = file.mkdirs();
		}
		return success;
	}

	/**
	 * Splits the source into chunks of the policy's chunk size, compressed when the policy enables
	 * it; currentPolicy must be loaded.
	 */
	public void splitAndWrite(String sourceFilePath, String destinationPath)
			throws IOException, NoSuchAlgorithmException {
		logger.debug(" chunck src : " + sourceFilePath);
		logger.debug("chunck dest : " + destinationPath);
		fileSystemUtils.splitAndWrite(sourceFilePath, destinationPath, currentPolicy.getChunkSize(),
				currentPolicy.isCompressionEnabled());
	}

	/**
	 * Writes the whole array and replaces any existing file; try-with-resources closes the stream
	 * even when the write throws.
	 */
	void write(byte[] dataByteArray, String destinationFileName) throws IOException {
		try (OutputStream output = new BufferedOutputStream(new FileOutputStream(destinationFileName))) {
			output.write(dataByteArray);
		}
	}

	/**
	 * Removes the folder only when it is a directory with no entries; a non-empty folder is left
	 * as it is.
	 */
	private void deleteChunkFolder(File file) {
		if ((file.isDirectory()) && (file.list().length == 0)) {
			try {
				FileUtils.forceDelete(file);
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("Chunk folder deletion Failed" + e.getMessage());
			}
			logger.debug("chunk folder deleted successfully");
		}

	}

	/**
	 * Looks for CHUNK on Windows, or .CHUNK on other systems, in the entry's folder, and removes
	 * it only when it is empty.
	 */
	private void checkChunkFolderExistsAndDelete(FileTO fileToUpload) {
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			String chunkPath = new StringBuffer().append(fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
					+ fileToUpload.getAbstractFilePath()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("CHUNK").toString();
			File file = new File(chunkPath);
			if (file.exists()) {
				deleteChunkFolder(file);
			}
		} else {
			String chunkPath = new StringBuffer().append(fullDevicePath + StringLiterals.CONSTANTS_FILE_SEPARATOR
					+ fileToUpload.getAbstractFilePath()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append(".CHUNK").toString();
			File file = new File(chunkPath);
			if (file.exists()) {
				deleteChunkFolder(file);
			}
		}

	}

	/**
	 * Uses the first row of the sync policy table; with no rows, currentPolicy keeps its earlier
	 * value. A chunk size of 0 is replaced with 4, and the max-versions value is pushed to
	 * SettingHelper.
	 */
	private void loadCurrentSyncPolicy() {
		SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
		List<SyncPolicyTo> syncPolicyTos = syncPolicyDAOImpl.getSyncPolicyDetails();
		SyncPolicyTo currentDetails = null;
		if (syncPolicyTos != null && !syncPolicyTos.isEmpty()) {
			currentDetails = syncPolicyTos.get(0);
		}
		if (currentDetails != null) {
			currentPolicy = currentDetails;
			logger.debug("CHUNK SIZE TO KEEP " + currentPolicy.getChunkSize());
			logger.debug("COMPRESSION ENABLED " + currentPolicy.isCompressionEnabled());
			SettingHelper.setMaxVersionsToKeep(currentPolicy.getMaxVersions());
			if (currentPolicy.getChunkSize() == 0) {
				currentPolicy.setChunkSize(4);
			}
		}

	}

	/**
	 * Chunkable only when the policy's PFT flag is the string true, the size in MB is at least
	 * pftSize, and it is above the chunk size. Example with pftSize 5 and chunk size 4: 6291456
	 * bytes is 6 MB and is chunkable; 4718592 bytes is 4.5 MB and is not.
	 */
	private boolean isFileChunkable(long fileSizeinBytes) {

		boolean isChunkable = false;
		pftSize = currentPolicy.getPftSize();
		int chunkableSizeFromPolicy = getChunkableSize();
		float fileSizeinMb = fileSizeinBytes / 1048576.0f;
		if ("true".equals(currentPolicy.getPftEnabled()) && fileSizeinMb >= pftSize
				&& fileSizeinMb > chunkableSizeFromPolicy) {
			isChunkable = true;
		}

		return isChunkable;
	}

	/**
	 * Falls back to 4 when no policy is loaded.
	 */
	private int getChunkableSize() {
		int chunkableSizeFromPolicy = 4;
		if (currentPolicy != null) {
			chunkableSizeFromPolicy = currentPolicy.getChunkSize();
		}
		return chunkableSizeFromPolicy;
	}

	/**
	 * Builds one placeholder ChunkFileTO carrying the file's name and the clientData the BackupTO
	 * holds at call time, with no checksum and no chunk names.
	 */
	private void createDummyChunkFileList(BackupTO tempUploadFileTO, File file) {
		logger.debug("Inside creating dummy chunk File List");
		List<ChunkFileTO> chunkFileTOs = new ArrayList<ChunkFileTO>();
		ChunkFileTO chunkFileTO = new ChunkFileTO();
		chunkFileTO.setFileName(file.getName());
		chunkFileTO.setFilePath(tempUploadFileTO.getClientData());
		chunkFileTO.setMd5Checksum(null);
		chunkFileTO.setChunkFileNames(null);
		chunkFileTOs.add(chunkFileTO);
		tempUploadFileTO.setChunkFileList(chunkFileTOs);

	}

	/**
	 * Blocks while chunkFileQueue is full. An interrupt restores the thread's interrupt flag, so
	 * the main loop sees it before the next entry.
	 */
	private void putInFileSizeBlockingQueuenew(BackupTO tempUploadFileTO) {
		try {
			chunkFileQueue.put(tempUploadFileTO);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			logger.trace("" + e);
			logger.error("error while adding file to filesize block queue" + e.getMessage());
		}
	}

	/** caluclates upload count without folders **/
	private int setTotalUploadCount(List<FileTO> totalUploadCount) {
		logger.debug("calculating the total upload count$$$$$$$$$$$$$");

		// A null or empty list gives 0; an exception while filtering also gives 0, because this
		// empty list is what gets returned.
		List<FileTO> totalUploadCountWithoutFolders = new ArrayList<>();
		try {
			if (totalUploadCount == null || totalUploadCount.size() == 0)
				return 0;
			totalUploadCountWithoutFolders = totalUploadCount.stream().filter(p -> ((p.isFolder() == false)))
					.collect(Collectors.toList());

			logger.debug("Total upload count.............$$" + totalUploadCountWithoutFolders.size());
		} catch (Exception e) {
			logger.error("Exception in filtering out the folder list...", e);
		}
		return totalUploadCountWithoutFolders.size();
	}

	/**
	 * Escalates from interrupt to Thread.stop for any helper still alive, then shuts both pools
	 * down with shutdownNow. It waits up to 30 s for the upload pool and without practical limit
	 * for the chunk pool, and marks the sync as failed.
	 */
	private void interuptAllThreadAndShutdownServices(Thread delegateThread, Thread chunkDelegateThread,
			Thread restartDelegateThread) {

		printlogs("Delegate Thread and chunk been NUDGED");
		SettingHelper.setErrorOccuredDuringSync(true);
		//Need to interupt all the threads
		if (delegateThread.isAlive() && !delegateThread.isInterrupted()) {
			delegateThread.interrupt();
		}
		if (chunkDelegateThread.isAlive() && !chunkDelegateThread.isInterrupted()) {
			chunkDelegateThread.interrupt();
		}
		if (restartDelegateThread.isAlive() && !restartDelegateThread.isInterrupted()) {
			restartDelegateThread.interrupt();
		}
		if (chunkDelegateThread.isAlive()) {
			chunkDelegateThread.stop();
		}
		if (restartDelegateThread.isAlive()) {
			restartDelegateThread.stop();
		}
		if (delegateThread.isAlive()) {
			delegateThread.stop();
		}
		if (chunkService != null && !chunkService.isShutdown()) {
			chunkService.shutdownNow();
		}
		if (multiPartUploadService != null && !multiPartUploadService.isShutdown()) {
			multiPartUploadService.shutdownNow();
		}
		// This local variable hides the inherited isTerminated, so this method does not end the
		// main loop.
		boolean isTerminated = true;
		try {
			if (multiPartUploadService != null) {
				isTerminated = multiPartUploadService.awaitTermination(30, TimeUnit.SECONDS);
			}
			if (chunkService != null) {
				chunkService.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
			}
			printlogs("Nudged thread is TERMINATE : " + isTerminated);
		} catch (InterruptedException e1) {
			logger.error("Nudged thread is TERMINATED : " + isTerminated, e1.getMessage());
		}

		if (allThreadsStopped.get()) {
			logger.debug("syncWatchDogTimer cancel......");
			syncWatchDogTimer.cancel();
		}
	}

	/**
	 * Logs only when count is 0. count wraps from 60000000 back to 0, so one message gets through
	 * every 60000001 calls, which keeps the 1 ms watchdog loop from flooding the log.
	 */
	public void printlogs(String log) {
		if (count == 0) {
			logger.debug(log);
		}
		if (count >= 60000000) {
			count = -1;
		}
		count++;
	}

	/**
	 * Creates the timer and its task only once, so later calls do not schedule a second task.
	 */
	public void startBackupWatchDog() {

		if (syncWatchDogTimer == null) {
			syncWatchDogTimer = new Timer();
		}

		if (syncWatchDogTimerTask == null) {
			syncWatchDogTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						int retryStopThreadsCount = 0;

						// Nothing happens until intrupted is set. Then the helpers are stopped and
						// sync is paused, and the round repeats until all three threads are dead
						// or 50 rounds have passed, when allThreadsStopped is forced true.
						if (intrupted.get()) {
							logger.debug("###############Inside thread nudged watch dogg################");

							interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread,restartDelegateThread);
							pauseSync(false);
							 Thread.currentThread().interrupt();
							while (!allThreadsStopped.get()) {
								printlogs("All threads not stopped so wait and intruupt");
								interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread, restartDelegateThread);
								pauseSync(false);
								if (++retryStopThreadsCount >= 50) {
									allThreadsStopped.set(true);
									 Thread.currentThread().interrupt();
								}
								setAllthreadStopped();
							}
							setAllthreadStopped();

						}
						// Also runs when intrupted is never set, so after a normal end the task
						// still marks allThreadsStopped once all three helpers have finished.
						setAllthreadStopped();
						
					} catch (Exception e) {
						logger.error("Error in Stop backup threads", e);
						// Forcing the flag on failure still lets run and the shutdown method
						// cancel the timer.
						allThreadsStopped.set(true);
					}
				 	

				}

				// The timer starts only after all three threads exist, so these references are
				// non-null here.
				private void setAllthreadStopped() {
					if (!delegateThread.isAlive() && !chunkDelegateThread.isAlive() && !restartDelegateThread.isAlive()) {
						logger.debug("Before setting all threads stop to true");
						allThreadsStopped.set(true);
					}
				}
			};
			// First run after 1 ms, then every 1 ms with a fixed delay until the timer is
			// cancelled.
			syncWatchDogTimer.schedule(syncWatchDogTimerTask, 1, 1);
		}
	}

}
