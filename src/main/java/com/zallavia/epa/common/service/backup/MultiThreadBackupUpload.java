/*
 * Drives one backup run. It walks the crawl table record by record from a start id, skips missing
 * and policy-excluded files, and queues the rest on chunkFileQueue: either as whole files with an
 * MD5, or, when larger than the policy thresholds, with a one-entry placeholder chunk list. Three
 * helper threads built from DelegateRunnable, ChunkRunnable and RestartRunnable share that queue,
 * finishedBatchesQueue, the batch counters and the loopFinished and intrupted flags, and they
 * report back through the CleanupInterface callbacks created in run. When the loop ends it sets
 * loopFinished, joins the three threads, deletes processed ids from the crawl and image tables and
 * updates the skipped counts. A Timer watchdog polls the intrupted flag and, once it is set,
 * interrupts or stops every worker and shuts both pools down.
 */
package com.zallavia.epa.common.service.backup;

import com.google.common.util.concurrent.RateLimiter;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.NewBackUpCrawlDAOImpl;
import com.zallavia.epa.common.dao.NewBackupImageDAOImpl;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.runnables.ChunkRunnable;
import com.zallavia.epa.common.service.runnables.DelegateRunnable;
import com.zallavia.epa.common.service.runnables.RestartRunnable;
import com.zallavia.epa.common.service.settings.HashChecker;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.helper.FileSizeBlockingQueue;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ChunkFileTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.about.SystemInfo;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class supports multithreaded backup uploads. The number of upload
 * threads is taken from the current backup policy.
 */
public abstract class MultiThreadBackupUpload extends Thread {

	private Logger logger = LoggerFactory.getLogger(MultiThreadBackupUpload.class);
	/**
	 * Separate named logger that receives one "path,reason" line per file that could not be read,
	 * as written by handleFileExist and by the chunkable-file branch of run.
	 */
	private static Logger failedFileLog = LoggerFactory.getLogger("failedFileLogger");

	private final String keyStorePath;

	private String uploadIP;

	private final String cloudName;

	private Integer port;

	private final String token;

	private BackupAdapter backUpAdapter = null;

	private boolean isTerminated = false;

	/**
	 * Seeded from NotificationHelper's current total, so counting continues from that value; this
	 * same instance is handed to DelegateRunnable.
	 */
	private AtomicInteger uploadCount = new AtomicInteger(NotificationHelper.getTotalBackupCount());

	private GatewayTO uploadGatewayTo = null;

	private GatewayTO prevGatewayTo = null;

	private final Set<DedupTO> dedupSet;

	private HashMap<String, String> dedupHashMap = new HashMap<String, String>();

	private NewBackUpCrawlDAOImpl newBackUpCrawlDAOImpl = null;

	private BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = null;

	private boolean restart;

	/**
	 * Static, so one value is shared by every instance.
	 * loadCurrentBackupActivityAndBackupPolicyAndExtensionDetails overwrites it from the current
	 * activity record before run passes it to DelegateRunnable and RestartRunnable.
	 */
	private static String batchIdForBackup = "";

	BackupActivityTO backupActivityTO = null;

	BackupPolicyTO currentPolicy = null;

	/**
	 * Next crawl-table id to read. The constructor sets it to the saved id plus one, and run
	 * resets it to 1 when the run is not a restart.
	 */
	private long restartId = 1;

	private String requestURL = "/upload/files/all";

	private String backupType = null;

	/**
	 * Both pftSize and pftEnabled are refreshed from the policy for every file in run before the
	 * chunkable check. A pftSize of 0 or pftEnabled false sends every file down the whole-file
	 * path.
	 */
	private int pftSize = 1;

	private boolean pftEnabled = true;

	private BackUpFolderDAOImpl backUpFolderDAOImpl = null;

	private static final String FAILED = "FAILED";

	private static final String PBCHNKZ = "pbchnkz";

	/**
	 * Read from the activity record's full-backup flag; it stays false when no activity record
	 * exists.
	 */
	private boolean isFullBackup;

	private AtomicLong totalUploadSize = new AtomicLong(0);

	/**
	 * Call counter for printlogs, which logs only while it is 0.
	 */
	private int count = 0;//for prints

	/**
	 * Handed only to ChunkRunnable; this class never puts into it. Its second constructor argument
	 * is 1024 * 1024 * 1024 = 1,073,741,824.
	 */
	final FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue = new FileSizeBlockingQueue<BackupTO>(50,
			1024 * 1024 * 1024);

	ThreadFactoryBuilder factoryBuilder = new ThreadFactoryBuilder().setNameFormat("multipartupload-$$%d$$");

	/**
	 * Field initializers run in declaration order before the constructor body. This call therefore
	 * fills currentPolicy, which was set to null above, and its result is ready for the pool size
	 * below. With no policy it falls back to 3 threads.
	 */
	int maxThreadCount = getMaxThreadCount();// taken from the policy

	boolean ApplyFilterToExceptionsToExclusion = ApplyFilterToExceptionsToExclusion();

	/**
	 * Sized from maxThreadCount; Executors.newFixedThreadPool throws IllegalArgumentException if
	 * the policy yields 0 or fewer threads.
	 */
	ExecutorService multiPartUploadService = Executors.newFixedThreadPool(maxThreadCount, factoryBuilder.build());

	/**
	 * Fixed pool of 10 threads, passed to DelegateRunnable; each pool gets its own thread factory
	 * built from the same name pattern.
	 */
	ExecutorService chunkService = Executors.newFixedThreadPool(10, factoryBuilder.build());

	/**
	 * Bounded to 500 entries: when it is full, a put from the main loop blocks until another
	 * thread removes entries, which limits how far crawling runs ahead of the helpers.
	 */
	final BlockingQueue<BackupTO> chunkFileQueue = new LinkedBlockingQueue<BackupTO>(500);

	/**
	 * Capacity 2; shared between DelegateRunnable and RestartRunnable together with noOfBatches.
	 */
	final BlockingQueue<Future<BackupTO>> finishedBatchesQueue = new LinkedBlockingQueue<Future<BackupTO>>(2);

	final AtomicInteger noOfBatches = new AtomicInteger(0);
	final AtomicInteger chunkedFiles = new AtomicInteger(0);

	/**
	 * loopFinished tells the helper threads that no more files will be queued. intrupted is set
	 * when a queue put fails, is also handed to all three helper threads, and is polled by both
	 * the main loop and the watchdog.
	 */
	private AtomicBoolean loopFinished = new AtomicBoolean(false);
	private AtomicBoolean intrupted = new AtomicBoolean(false);

	/**
	 * Set once the main thread has joined or abandoned the helpers; the watchdog's retry loop
	 * waits for it.
	 */
	private AtomicBoolean allThreadsStopped = new AtomicBoolean(false);

	private Timer backupWatchDogTimer = null;

	private TimerTask backupWatchDogTimerTask = null;
	

	ZallaviaFileSystemUtils fileSystemUtils = new ZallaviaFileSystemUtils();

	private Thread delegateThread = null;

	private Thread chunkDelegateThread = null;

	private Thread restartDelegateThread = null;

	/**
	 * Records finished with or skipped in this run: backupTOs sizes the skipped count at the end,
	 * and removeList holds crawl ids deleted from the crawl table afterwards. Both are wrapped
	 * with Collections.synchronizedList because the updateBackupCrawlTable callback adds to them
	 * as well as the main loop.
	 */
	private List<BackupTO> backupTOs = Collections.synchronizedList(new ArrayList<BackupTO>());

	private List<Integer> removeList = Collections.synchronizedList(new ArrayList<Integer>());

	private String isBackupManual;

	/**
	 * Ids skipped by the extension filters only; they are removed from the image table after the
	 * loop. Only the main thread adds to this list.
	 */
	private List<Integer> skipFilesList = new ArrayList<Integer>();

	NewBackupImageDAOImpl newBackupImageDAOImpl = new NewBackupImageDAOImpl(
			SettingHelper.getBackUpDbUrl());

	/**
	 * Opens the crawl, activity-history and folder DAOs and builds the adapter; the pools and
	 * queues already exist at this point from field initializers.
	 */
	public MultiThreadBackupUpload(String iP, Integer port, String cn, String token, String keyStorePath,
			Set<DedupTO> dedupTOs, boolean restartValue, long restartID, String backupType) {
		this.keyStorePath = keyStorePath;
		newBackUpCrawlDAOImpl = new NewBackUpCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
		backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
		uploadIP = iP;
		cloudName = cn;

		backUpAdapter = new BackupAdapter(cloudName, keyStorePath);
		this.token = token;
		this.port = port;
		dedupSet = dedupTOs;
		restart = restartValue;
		// Resumes from the record after the saved one, e.g. a saved id of 40 makes the loop start
		// at 41.
		restartId = restartID + 1;
		this.backupType = backupType;
	}

	/**
	 * Returns the policy's thread allowance, or 3 without a policy, and stores the policy in
	 * currentPolicy as a side effect.
	 */
	private int getMaxThreadCount() {
		int threadCount = 3;
		currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
		if (currentPolicy != null) {
			threadCount = currentPolicy.getNumberOfThreadsAllowedForBackup();
		}

		return threadCount;
	}

	public void run() {
		logger.debug(new StringBuilder("MULTI THREAD BACKUP UPLOAD STARTED AND PRIORITY ")
				.append(Thread.currentThread().getPriority()).toString());

		logger.info(new StringBuilder("token inside multithreadbackup upload").append(token).toString());
		logger.info(new StringBuilder("port inside multithreadbackup upload").append(port).toString());
		logger.info(new StringBuilder("uploadIP inside multithreadbackup upload").append(uploadIP).toString());
		logger.info(new StringBuilder("keystorepath inside multithreadbackup upload").append(keyStorePath).toString());
		logger.info(
				new StringBuilder("backupadapter inside multithreadbackup upload").append(backUpAdapter).toString());
		logger.info(new StringBuilder("backupFolderDaoimpl inside multithreadbackup upload")
				.append(backUpFolderDAOImpl).toString());
		// Must come before the helper threads are built below, because they capture
		// batchIdForBackup, isFullBackup and currentPolicy when constructed.
		loadCurrentBackupActivityAndBackupPolicyAndExtensionDetails();// making
																		// globally
																		// available

		GatewayTO currentGatewayTo = null;

		// A gateway is looked up only when backup is licensed (exact match on "true") and external
		// storage is selected (case-insensitive match); otherwise currentGatewayTo stays null for
		// DelegateRunnable. A lookup failure or a null result records fail code 2304 and ends run
		// before any thread starts.
		if (SettingHelper.getBackupLicenced().contentEquals("true")) {
			if ("true".equalsIgnoreCase(SettingHelper.getIsExternalStorageSelected())) {
				try {
					setBackupTypeAndIntiatedType();// to get backuptype in case isbackup manual
					uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP(backupType,
							"BACKUP");
					if (uploadGatewayTo == null) {
						logger.error("Error in get privacy gateway");
						updateFailReasonInActivityTable(2304);
						return;
					}
				} catch (Exception e) {
					logger.error("Error in get privacy gateway", e);
					updateFailReasonInActivityTable(2304);
					return;
				}
				currentGatewayTo = uploadGatewayTo;
				// prevGatewayTo keeps the first gateway seen and is not replaced afterwards.
				if (prevGatewayTo == null) {
					prevGatewayTo = uploadGatewayTo;
				}
			}
		}

		// The last record id bounds the loop; ids up to it that have no record are simply passed
		// over.
		int crawlFileCount = newBackUpCrawlDAOImpl.getLastRecordIdFromTable();
		logger.debug(new StringBuilder("total count of table.....").append(crawlFileCount).toString());

		if (restart) {
			logger.debug(new StringBuilder("INSIDE RESTART > ID IS : ").append(restartId).toString());
		} else {
			restartId = 1;
			logger.debug(new StringBuilder("FRESH BACKUP > ID IS : ").append(restartId).toString());
		}

		// Callbacks handed to DelegateRunnable; they write progress, errors and finished records
		// back into this object's lists, NotificationHelper and the activity table.
		CleanupInterface<BackupTO> cleanupInterface = new CleanupInterface<BackupTO>() {

			@Override
			public void runCleanup(BackupTO backupTO, int status) {
			}

			// Forwards the uploaded file's path and the running totals to the status display.
			@Override
			public void updateUIWrapper(BackupTO backupTO, int uploadCount, long totalUploadSize) {
				updateUI(backupTO.getClientData(), uploadCount, totalUploadSize);
			}

			// Stores the fail code, sends final statistics marked FAILED, and raises a tray
			// message only for fail code 912.
			@Override
			public void updateTooltipNotification(int failCode) {
				PolicyManagementServerHelper.updateFailCodeToActivityHistory(failCode);
				PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(FAILED, true);
				if (failCode == 912) {
					updateSystrayToolTipNotification("Machine Utils Exceeded",
							"Your machine utilization exceeded the limits set in the policy");
				}
			}

			// Saves the latest restart id to NotificationHelper and, when an activity record
			// exists, to the history table, so a later run can resume from it.
			@Override
			public void updateRestartId(long restartId) {
				NotificationHelper.setBackupRestartId(restartId);
				if (backupActivityTO != null) {
					backupActivityTO.setRestartID(restartId);
					backupActivityHistoryDAOImpl.updateRestartIdINBackupActivityHistoryTable(backupActivityTO);
				}
			}

			@Override
			public void updateTotalUploadSize() {
				updateTotalUploadSizeInActitivityTable();
			}

			@Override
			public void updateErrorCode(int failCode) {
				PolicyManagementServerHelper.updateFailCodeToActivityHistory(failCode);
			}

			// Marks a batch of records as finished. Each restart id is queued for deletion from
			// the crawl table after the loop, and the records join backupTOs, whose size run later
			// reports as the skipped count.
			@Override
			public void updateBackupCrawlTable(List<BackupTO> backupTOsList) {
				backupTOs.addAll(backupTOsList);
				logger.debug(new StringBuilder("backpTO size: ").append(backupTOs.size())
						.append("integer remove list before:").append(removeList.size()).toString());
				for (BackupTO backupTO : backupTOsList) {
					// Restart ids are longs and removeList holds Integers; ids above
					// Integer.MAX_VALUE would wrap in this cast.
					removeList.add((int) backupTO.getRestartId());
				}
				logger.debug(
						new StringBuilder("integer remove list after:").append(removeList.size()).toString());
			}

			// Shows "(N%)name" while a chunk list exists, e.g. 40 and report.pdf give
			// "(40%)report.pdf"; otherwise it shows just the name.
			@Override
			public void updateChunkFileDetail(BackupTO backupTO, int uploadedChunkCount) {
				if (backupTO.getChunkFileList() != null) {
					NotificationHelper.setBackupChunkFileDetails(new StringBuilder("(").append(uploadedChunkCount)
							.append("%)").append(backupTO.getFileName()).toString());
				} else
					NotificationHelper.setBackupChunkFileDetails(backupTO.getFileName());
			}

			// Removes from the batch, in place through its iterator, every entry whose restart id
			// matches a failed entry; the inner break stops after the first match because an entry
			// can only be removed once.
			@Override
			public void removeFailedBackupTOs(List<BackupTO> chunkFileBatch, List<BackupTO> failedBackupTOs) {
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
		};

		// Without a policy, run returns here before any helper thread, watchdog or status change,
		// so no file is queued.
		if (currentPolicy == null) {
			logger.error("No current backup policy");
			return;
		}

		float networkThrottlrLimit = currentPolicy.getNetworkThrottleSpeed();

		logger.debug(new StringBuilder("network throtling from policy>> ").append(networkThrottlrLimit).toString());

		RateLimiter rateLimiter;

		// Converting MBps to kbps / and then to permits required for rate
		// lmiting.
		if (networkThrottlrLimit <= 0) {
			// A zero or negative throttle falls back to a fixed 12800 permits per second.
			rateLimiter = RateLimiter.create(12800d);
			logger.error("rate must be positive");
		} else {
			// Permits per second are throttle * 1024 / 32, e.g. a throttle of 2 gives 64 permits
			// per second; the limiter is passed to DelegateRunnable.
			rateLimiter = RateLimiter.create(networkThrottlrLimit * 1024 / 32d);
			logger.debug(new StringBuilder("number of permits->")
					.append(networkThrottlrLimit * 1024 / 32d).toString());
		}

		// Created before the others because RestartRunnable below takes references to this thread
		// and to the chunk thread.
		delegateThread = new Thread(new DelegateRunnable(chunkFileQueue, multiPartUploadService, currentGatewayTo,
				currentPolicy, uploadCount, batchIdForBackup, finishedBatchesQueue, noOfBatches, loopFinished,
				cleanupInterface, requestURL, rateLimiter, chunkService, intrupted, isFullBackup, totalUploadSize, isBackupManual));
		// Priority comes from SettingHelper's copy of the policy, not from currentPolicy.
		delegateThread.setPriority(SettingHelper.getCurrentBackupPolicy().getThreadPriorityForcpuThrottle());
		delegateThread.start();

		chunkDelegateThread = new Thread(new ChunkRunnable(chunkedFiles, fileSizeBlockingQueue, chunkFileQueue,
				loopFinished, intrupted));
		chunkDelegateThread
				.setPriority(SettingHelper.getCurrentBackupPolicy().getThreadPriorityForcpuThrottle());
		chunkDelegateThread.start();

		restartDelegateThread = new Thread(
				new RestartRunnable(noOfBatches, finishedBatchesQueue, uploadGatewayTo, batchIdForBackup,
						currentPolicy, delegateThread, chunkDelegateThread, intrupted, backUpAdapter));
		restartDelegateThread
				.setPriority(SettingHelper.getCurrentBackupPolicy().getThreadPriorityForcpuThrottle());
		restartDelegateThread.start();

		// Started before the loop so that an intrupted flag raised while files are being queued is
		// acted on at once.
		startBackupWatchDog();
		NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_INPROGRESS_CODE);
		// Ids run inclusively from restartId to the last record id; each pass handles at most one
		// record and then advances by one.
		while (restartId <= crawlFileCount) {
			
			logger.debug(new StringBuilder("PB$$1 Inside Main loop and restart id is:").append(restartId).toString());
			
			// Either a Java interrupt of this thread or the shared flag stops queuing. The
			// delegate and chunk threads are interrupted but the restart thread is not, and
			// control then falls through to the joins below.
			if (Thread.currentThread().isInterrupted() || intrupted.get()) {
				logger.debug("Backup upload thread got nudged>>>>>>>");
				delegateThread.interrupt();
				chunkDelegateThread.interrupt();
				break;
			}

			boolean currentFileChunkable = false;
			// get file from DB

			BackupTO tempUploadFileTO = newBackUpCrawlDAOImpl.getBackupFileFromTableWithID(restartId);

			// leaving this block moves on to the next restart id
			currentFile: if (tempUploadFileTO != null) {
				
				logger.debug(new StringBuilder("PB$$2 uploadFileTO for restart id is:").append(tempUploadFileTO.getClientData()).toString());
				
				// Any exception for one record is logged and swallowed, so the loop still advances
				// to the next id.
				try {

					// Strips a leading Macintosh or ROOT component before the path is checked, and
					// stores the current id so callbacks can later match records by it.
					tempUploadFileTO
							.setClientData(checkForMacBasePath(tempUploadFileTO.getClientData()));
					tempUploadFileTO.setRestartId(restartId);

					// Folders are only logged: nothing is queued and their ids are not added to
					// removeList.
					if (tempUploadFileTO.isFolder()) {
						
						logger.debug(new StringBuilder("PB$$2 inside uploadfileTO is folder true:").append(tempUploadFileTO.getClientData()).toString());

					} else if (!(handleFileExist(ObjectUtils
							.getFileSnapshotPath(tempUploadFileTO.getClientData())))) {
						
						// A missing snapshot file is counted in backupTOs and its id is removed
						// from the crawl table later, but it is not added to skipFilesList, so it
						// stays in the image table.
						logger.debug(new StringBuilder("PB$$3 File Not Found ..File name>>").append(tempUploadFileTO.getClientData()).toString());

						updateUI("", uploadCount.get(), totalUploadSize.get());

						removeList.add((int) restartId);

						backupTOs.add(tempUploadFileTO);

					} else if (isTerminated) {

						// This unlabelled break leaves the while loop itself, not just the current
						// record.
						break;

					} else {

						logger.debug("before checking extensions>>");
						
						// Paths under an exception-to-exclusion folder are skipped only when the
						// policy applies filters to them and the extension check matches.
						// Otherwise they go on to be queued without the general extension check
						// below.
						if (isExceptiontoExclusionFile(tempUploadFileTO.getClientData())) {
							if (ApplyFilterToExceptionsToExclusion && FilesBeSkippedAsPerPolicy.checkExtensions(new File(tempUploadFileTO.getClientData()))) {
								logger.debug(new StringBuilder("File has to be skipped....")
										.append(tempUploadFileTO.getClientData()).toString());
								updateUI("", uploadCount.get(), totalUploadSize.get());
								// Skipped entries go into all three lists, so they are removed
								// from both tables and counted as skipped.
								removeList.add((int) restartId);
								backupTOs.add(tempUploadFileTO);
								skipFilesList.add((int) restartId);
								break currentFile;
							}
						} else if (FilesBeSkippedAsPerPolicy.checkExtensions(new File(tempUploadFileTO.getClientData()))) {

							// Files matched by the general extension check are skipped, except for
							// the zip path built from the app-data folder, compared
							// case-insensitively, which still goes on to be queued.
							String pbLogFilePatah = new StringBuilder(
									String.valueOf(SettingHelper.getZallaviaBlusyncAppDataFolderUrl()))
											.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
											.append("blusync.zip").toString();

							if (!tempUploadFileTO.getClientData().toLowerCase().equalsIgnoreCase(pbLogFilePatah.toLowerCase())) {
								logger.debug(new StringBuilder("File has to be skipped....")
										.append(tempUploadFileTO.getClientData()).toString());
								updateUI("", uploadCount.get(), totalUploadSize.get());
								removeList.add((int) restartId);
								backupTOs.add(tempUploadFileTO);
								skipFilesList.add((int) restartId);
								break currentFile;
							}

						}

						logger.debug("PB$$3 Before Getting pft size>>");
						pftSize = currentPolicy.getPftSize();// getting
																// Pft
																// Size
																// from
																// policy
						logger.debug("PB$$4 After Getting pft size>>");
						pftEnabled = Boolean.parseBoolean(currentPolicy.getPftEnabled());
						logger.debug(new StringBuilder("ptf Enabled :").append(pftEnabled).toString());
						// Both pftEnabled and a non-zero pftSize are required before the size
						// check runs; otherwise the file takes the whole-file path.
						if (pftEnabled && (pftSize != 0)) {
							logger.debug("PB$$5 Before checking is file chunkable>>");
							currentFileChunkable = isFileChunkable(tempUploadFileTO, pftSize);
							logger.debug(new StringBuilder("PB$$6 After checking is file chunkable>>").append(currentFileChunkable).toString());
						}

						if (currentFileChunkable) {
							logger.debug("PB$$7a Before deelting chunk folder if present>>");
							// Clears any chunk folder left for this file name before the file is
							// queued again.
							deleteChunkFolderIfPresent(tempUploadFileTO);
							logger.debug("PB$$7b Before checking  free space>>");
						}

						if (currentFileChunkable) {// chunkable files go to the
													// chunk queue
							logger.debug("PB$$11 inside current file chunkable");
							String sourcePath = tempUploadFileTO.getClientData();// absolute
																					// Path
							File file = null;
							try {
								file = new File(sourcePath);
							} catch (Exception e) {
								logger.trace(new StringBuilder().append(e).toString());
								logger.error(new StringBuilder("File is not accessible")
										.append(e.getMessage()).append("..File name>>")
										.append(tempUploadFileTO.getClientData()).toString());
								failedFileLog.error(new StringBuilder().append(file.getAbsoluteFile()).append(",").append("File is not accessible").toString());
								backupTOs.add(tempUploadFileTO);
								removeList.add((int) restartId);
								break currentFile;
							}

							if (file != null) {

								NotificationHelper.setBackupFileChunkingStatus(new StringBuilder(
										"Processing file-").append(tempUploadFileTO.getFileName()).toString());
								NotificationHelper.setBackupFileChunkingStatus("");

								// The file is queued with a one-entry placeholder chunk list whose
								// checksum and chunk names are left null here.
								createDummyChunkFileList(tempUploadFileTO, file);
								logger.debug("dummy chunkList created");

								logger.debug(new StringBuilder("PB$$12 Queue size before put").append(fileSizeBlockingQueue.size()).toString());
								// Despite the method name, this puts onto chunkFileQueue, the same
								// queue whole files use, and blocks while 500 entries are waiting.
								putInFileSizeBlockingQueue(tempUploadFileTO);
								logger.debug(new StringBuilder("Queue size after put: ")
										.append(fileSizeBlockingQueue.size()).append(" upload filesize: ")
										.append(tempUploadFileTO.getFileSize()).toString());
								// Counts queued chunkable files; the same counter is shared with
								// ChunkRunnable.
								chunkedFiles.incrementAndGet();
								logger.debug(
										new StringBuilder("PB$$13 schunks: ").append(tempUploadFileTO.getChunkFileList().size()).toString());
							}

						} else { // Puts normal filesize files
							// and folders in size queue.
							putInSizeQueue(tempUploadFileTO);
							logger.debug("PB$$14 After putting it in chunk size queue normal file");
						}
					}
				} catch (Exception e) {
					logger.error("Exception Occurred while backing up  file: ", e);
				}
			}

			restartId = restartId + 1;
		}
		try {
			// Signals the helpers that queuing is over; the joins below then wait for all three to
			// finish.
			loopFinished.set(true);
			logger.debug("LOOP FINISHED");
			delegateThread.join();
			chunkDelegateThread.join();
			restartDelegateThread.join();
			logger.debug(new StringBuilder("after loop finished... before removing backupTos ")
					.append(backupTOs.size()).toString());
			// Table cleanup runs only after every helper has finished, so ids added through the
			// updateBackupCrawlTable callback are included.
			newBackUpCrawlDAOImpl.removeListFromTableByIds(removeList);
			newBackupImageDAOImpl.removeListFromTableById(skipFilesList);
			NotificationHelper.setTotalBackupFilesSkippedCount(backupTOs.size());
			// Files still to back up drop by the number of entries in backupTOs, e.g. 500 with 20
			// entries leaves 480.
			NotificationHelper.setNoOfFilesToBeBackedUp(
					NotificationHelper.getNoOfFilesToBeBackedUp() - backupTOs.size());
			logger.debug("Before setting all threads stop to true");
			// Lets the watchdog's retry loop exit if it is running; the timer is then cancelled.
			allThreadsStopped.set(true);
			backupWatchDogTimer.cancel();
		} catch (InterruptedException e) {
			// If this thread is interrupted while joining, the helpers are forcibly stopped
			// instead of awaited, and the table cleanup above does not run.
			logger.debug("Before interrupting thread..");
			allThreadsStopped.set(true);
			interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread, restartDelegateThread,
					backupTOs);
			backupWatchDogTimer.cancel();
		}
	}

	/**
	 * Splits a value of the form type|manualFlag, e.g. "A|true" gives backupType "A" and
	 * isBackupManual "true". Without a bar, backupType is kept and isBackupManual stays null.
	 */
	private void setBackupTypeAndIntiatedType() {
		String[] strArray = new String[2];
		strArray = backupType.split("\\|");
		if (strArray.length > 1) {
			backupType = strArray[0];
			isBackupManual = strArray[1];
			logger.debug(new StringBuilder("backupType:").append(backupType).append(" isbackup manual:")
					.append(isBackupManual).toString());
		}
	}

	private void createDummyChunkFileList(BackupTO tempUploadFileTO, File file) {
		logger.debug("Inside creating dammy chunk File List");
		List<ChunkFileTO> chunkFileTOs = new ArrayList<ChunkFileTO>();
		ChunkFileTO chunkFileTO = new ChunkFileTO();
		chunkFileTO.setFileName(file.getName());// file name
		chunkFileTO.setFilePath(tempUploadFileTO.getClientData());// Path of
																	// the
																	// file
		chunkFileTO.setMd5Checksum(null);
		chunkFileTO.setChunkFileNames(null);
		chunkFileTOs.add(chunkFileTO);
		tempUploadFileTO.setChunkFileList(chunkFileTOs);
	}

	/**
	 * Looks for <abstract path><separator>pbchnkz<encoded file name>, where the name is encoded by
	 * convertStringTOBase64; only an existing directory at that path is removed.
	 */
	private void deleteChunkFolderIfPresent(BackupTO tempUploadFileTO) {
		String hash32Value = fileSystemUtils.convertStringTOBase64(tempUploadFileTO.getFileName());
		logger.debug("Hash value For the folder inside delete chunk folder if present>>>>>" + hash32Value);
		String chunkPath = new StringBuffer().append(tempUploadFileTO.getAbstractFilePath())
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(PBCHNKZ).append(hash32Value).toString();
		File file = new File(chunkPath);
		deleteChunkFolder(file);
	}

	/**
	 * Escalates in three steps: it interrupts each live helper not yet interrupted, then calls
	 * Thread.stop on any that is still alive, then calls shutdownNow on both pools and waits up to
	 * 30 seconds for the upload pool. Both the main thread and the watchdog call it, so it may run
	 * more than once.
	 */
	private void interuptAllThreadAndShutdownServices(Thread delegateThread, Thread chunkDelegateThread,
			Thread restartDelegateThread, List<BackupTO> backupTOs) {
		printlogs("Delegate Thread and chunk been NUDGED");
		NotificationHelper.setTotalBackupFilesSkippedCount(backupTOs.size());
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

		// shutdown all multipart upload threads
		if (multiPartUploadService != null && !multiPartUploadService.isShutdown()) {
			multiPartUploadService.shutdownNow();
		}
		// Local flag, separate from the field of the same name, telling whether the upload pool
		// finished within the wait; it stays true when there is no pool.
		boolean isTerminated = true;
		try {
			if (multiPartUploadService != null) {
				isTerminated = multiPartUploadService.awaitTermination(30, TimeUnit.SECONDS);
			}
			printlogs(new StringBuilder("Nudged thread is TERMINATE : ").append(isTerminated).toString());
		} catch (InterruptedException e1) {
			logger.debug(new StringBuilder("Nudged thread is TERMINATED : ").append(isTerminated).toString(),
					e1.getMessage());
		}

		// When this runs inside the watchdog's own task, cancelling makes that execution the
		// timer's last.
		backupWatchDogTimer.cancel();
	}

	/**
	 * An interrupt while waiting restores the thread's interrupt flag, which the main loop checks
	 * at the start of its next pass.
	 */
	private void putInFileSizeBlockingQueue(BackupTO tempUploadFileTO) {
		try {
			chunkFileQueue.put(tempUploadFileTO);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("error while adding file to filesize block queue")
					.append(e.getMessage()).toString());
		}
	}

	/**
	 * Builds one ChunkFileTO per regular file in the folder, oldest modification first, reads each
	 * checksum from the file name, and attaches the list to backupTO. An empty path or a missing
	 * folder yields an empty list, and every entry shares the one results list of names.
	 */
	public List<String> getExistingFileNames(String path, BackupTO backupTO) {
		List<String> results = new ArrayList<String>();
		List<ChunkFileTO> chunkFileTOs = new ArrayList<ChunkFileTO>();
		if (!StringUtils.isEmpty(path)) {
			File backupFile = new File(path);
			File[] files = backupFile.listFiles();
			if (files != null && files.length != 0) {
				Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
				for (File file : files) {
					if (file.isFile()) {
						ChunkFileTO chunkFileTO = new ChunkFileTO();
						results.add(file.getName());
						logger.debug(new StringBuilder("Before get md5 from fileName:").append(file.getName())
								.toString());
						String md5 = ZallaviaFileSystemUtils.getMd5FromFileName(file.getName());
						logger.debug(new StringBuilder("After get md5:").append(md5).toString());
						// update in chunkFileTO class
						chunkFileTO.setFileName(file.getName());// file
																// name
						chunkFileTO.setFilePath(path.substring(0, path.length() - 1)); // Path
																						// of
																						// the
																						// file
						chunkFileTO.setMd5Checksum(md5);
						chunkFileTO.setChunkFileNames(results);

						chunkFileTOs.add(chunkFileTO);
					}
				}
			}
		}
		backupTO.setChunkFileList(chunkFileTOs);
		for (ChunkFileTO chunkFileTO : chunkFileTOs) {
			chunkFileTO.setChunkFileNames(results);
		}
		return results;
	}

	/**
	 * Publishes the current file name and totals to NotificationHelper; skipped files pass an
	 * empty name.
	 */
	private void updateUI(String fileName, int uploadCount2, long totalUploadSize) {
		NotificationHelper.setFileBeingBackedup(fileName);
		NotificationHelper.setTotalBackupCount(uploadCount2);
		NotificationHelper.setTotalUploadSize(totalUploadSize);
	}

	/**
	 * A file is chunkable only when its size in MB is at least pftSize and strictly above the
	 * policy chunk size. For example, with pftSize 1 and chunk size 4, a 3 MB file is not chunked
	 * and a 10 MB file is. Directories always return false. The byte length is stored on the
	 * transfer object as a side effect.
	 */
	private boolean isFileChunkable(BackupTO tempUploadFileTO, int pftSize) {

		boolean isChunkable = false;

		int chunkableSizeFromPolicy = getChunkableSize();
		File file = new File(ObjectUtils.getFileSnapshotPath(tempUploadFileTO.getClientData()));

		if (file.isDirectory()) {
			return isChunkable;// directories are queued to the size
								// based queue
		}

		// The length comes from the snapshot path, the same path the existence check used.
		long fileSizeinBytes = file.length();

		tempUploadFileTO.setFileSize(fileSizeinBytes);

		// For example, 10,485,760 bytes gives 10.0 MB.
		float fileSizeinMb = fileSizeinBytes / (1024f * 1024f);

		if (fileSizeinMb >= pftSize) {
			if (fileSizeinMb > chunkableSizeFromPolicy) {
				isChunkable = true;
			}
		}
		return isChunkable;
	}

	/**
	 * Defaults to 4 without a policy; a policy chunk size of 0 has already been replaced with 4
	 * while loading.
	 */
	private int getChunkableSize() {
		int chunkableSizeFromPolicy = 4;
		if (currentPolicy != null) {
			chunkableSizeFromPolicy = currentPolicy.getChunkSize();
		}
		return chunkableSizeFromPolicy;
	}

	/**
	 * Returns the memory figure from SystemInfo, or 0 if reading it throws.
	 */
	public double checkSystemUsage() {
		try {
			SystemInfo info = new SystemInfo();
			double percentage = info.getSystemMemory();
			logger.debug(new StringBuilder("System memory percentage is:").append(percentage).toString());
			return percentage;

		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("error while checking the sytem usage").append(e.getMessage())
					.toString());
		}

		return 0;
	}

	/**
	 * Strips a leading "Macintosh" or "ROOT" word when it is followed by the separator, keeping
	 * the separator itself. With a / separator, "ROOT/Users/a" becomes "/Users/a"; other paths are
	 * returned unchanged.
	 */
	private String checkForMacBasePath(String completeParentPath) {
		String mac = "Macintosh";
		if(completeParentPath.startsWith((new StringBuilder(mac).append(StringLiterals.FILE_SEPARATOR).toString()))){
			return completeParentPath.substring(9);
			
		} else if(completeParentPath.startsWith((new StringBuilder("ROOT").append(StringLiterals.FILE_SEPARATOR).toString()))) {
			return completeParentPath.substring(4);
		} else {
			return completeParentPath;
		}
		
		
	}

	/**
	 * Loads filter details first; a missing activity record leaves the batch id and full-backup
	 * flag unchanged.
	 */
	private void loadCurrentBackupActivityAndBackupPolicyAndExtensionDetails() {

		PolicyManagementServerHelper.setFilterDetails();

		backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
		if (backupActivityTO != null) {
			batchIdForBackup = backupActivityTO.getBatchId();
			isFullBackup = Boolean.parseBoolean(backupActivityTO.getFullBackup());
			logger.debug(new StringBuilder("Backup batch ID:").append(batchIdForBackup).toString());
		}
		currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
		if (currentPolicy != null) {
			logger.debug(new StringBuilder("CHUNK SIZE TO KEEP ").append(currentPolicy.getChunkSize()).toString());
			logger.debug(
					new StringBuilder("COMPRESSION ENABLED ").append(currentPolicy.isCompressionEnabled()).toString());
			logger.debug(new StringBuilder("NETWORK THROTTLE SPEED :")
					.append(currentPolicy.getNetworkThrottleSpeed()).toString());
			SettingHelper.setMaxVersionsToKeep(currentPolicy.getMaxVersions());

			// Added as default chunk size for instances where the chunk size is not set
			if (currentPolicy.getChunkSize() == 0) {
				currentPolicy.setChunkSize(4);
			}
		}
	}

	/**
	 * Writes the code onto the activity record loaded at the start of run and saves it.
	 */
	private void updateFailReasonInActivityTable(int statusCode) {
		backupActivityTO.setFailCode(statusCode);
		backupActivityHistoryDAOImpl.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);
	}

	/**
	 * Implemented by subclasses to show a tray message; here it is called only for fail code 912.
	 */
	public abstract void updateSystrayToolTipNotification(String title, String message);

	/**
	 * Computes the MD5 of the snapshot file; a null checksum counts the file as skipped and
	 * returns null without queuing. Otherwise the file is put on chunkFileQueue, blocking while it
	 * is full. An interrupt or any other failure of the put raises the shared intrupted flag,
	 * which both the main loop and the watchdog act on.
	 */
	private BackupTO putInSizeQueue(BackupTO tempUploadFileTO) {
		String filePath = ObjectUtils.getFileSnapshotPath(tempUploadFileTO.getClientData());
		String md5Checksum = MD5Generator.generateMD5OfFile(new File(filePath));
		if(md5Checksum == null){
			backupTOs.add(tempUploadFileTO);
			removeList.add((int) restartId);
			return null;
		}
		tempUploadFileTO.setMd5checksum(md5Checksum);

		List<ChunkFileTO> chunkFileList = new ArrayList<ChunkFileTO>();
		ChunkFileTO chunkFileTO = new ChunkFileTO();
		chunkFileTO.setFileName(tempUploadFileTO.getFileName());// file name
		chunkFileTO.setFilePath(tempUploadFileTO.getAbstractFilePath());// Path
																		// of
																		// the
																		// file
		chunkFileTO.setMd5Checksum(tempUploadFileTO.getMd5checksum());
		chunkFileList.add(chunkFileTO);
		try {
			logger.debug(new StringBuilder("Before putting in chunkFile Queue normal file queue size")
					.append(chunkFileQueue.size()).toString());
			chunkFileQueue.put(tempUploadFileTO);
		} catch (InterruptedException e1) {
			logger.debug("Thread is interupted here so set boolean ingterupt to true>>>>>>");
			intrupted.set(true);
		} catch (Exception e) {
			logger.debug("Thread is interupted here so set boolean ingterupt to true>>>>>>");
			intrupted.set(true);
		}

		return tempUploadFileTO;

	}

	/**
	 * Logs the missing file in detail and appends "path,File doesnt exist" to the failed-file log
	 * before returning false.
	 */
	private boolean handleFileExist(String absPath) {
		File file = new File(absPath);
		if (!file.exists()) {
			logger.debug(new StringBuilder("File doesnt exist: ").append(file.getAbsolutePath()).toString());
			logger.error(new StringBuilder(String.valueOf(file.getAbsoluteFile().getParent())).append(",").append(file.getAbsoluteFile().getName()).append(",").append(file.lastModified()).toString());
			failedFileLog.error(new StringBuilder().append(file.getAbsoluteFile()).append(",").append("File doesnt exist").toString());
			return false;
		}
		return true;
	}

	/**
	 * Acts only on directories: an empty one is deleted directly, and a non-empty one is emptied
	 * first. IO failures are logged and not rethrown.
	 */
	private void deleteChunkFolder(File file) {
		logger.debug(new StringBuilder("Inside deleting chunk folder fileName is:")
				.append(file.getAbsolutePath()).append("\\").append(file.getName()).toString());
		if (file.isDirectory()) {
			if (file.list().length == 0) {
				try {
					FileUtils.forceDelete(file);
				} catch (IOException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.error(
							new StringBuilder("Chunk folder deletion Failed").append(e.getMessage()).toString());

				}
				logger.debug("Chunk folder deleted successfully");
			} else {
				try {
					FileUtils.cleanDirectory(file);
					FileUtils.forceDelete(file);
				} catch (IOException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.error(
							new StringBuilder("error cleaning the directory").append(e.getMessage()).toString());
				}
			}
		}
	}

	/**
	 * Creates the timer and its task only while they are still null, so a second call does not
	 * schedule a second watchdog.
	 */
	public void startBackupWatchDog() {
		if (backupWatchDogTimer == null) {
			backupWatchDogTimer = new Timer();
		}

		if (backupWatchDogTimerTask == null) {
			backupWatchDogTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						// if the upload was interrupted, stop all threads.

						int retryStopThreadsCount = 0;

						// Once intrupted is set, the task stops everything and pauses, then
						// repeats the shutdown until the main thread sets allThreadsStopped.
						if (intrupted.get()) {
							logger.debug("###############Inside thread nudged watch dogg################");
							interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread,
									restartDelegateThread, backupTOs);
							pauseBackup(false);
							// Sets the interrupt flag of the timer thread; the retry loop below
							// does not check it.
							Thread.currentThread().interrupt();
							while (!allThreadsStopped.get()) {
								printlogs("All threads not stopped so wait and intruupt");
								interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread,
										restartDelegateThread, backupTOs);
								pauseBackup(false);

								retryStopThreadsCount++;

								// After 50 retries the flag is forced, so this loop ends even if
								// the main thread never reaches its joins.
								if (retryStopThreadsCount >= 50) {
									allThreadsStopped.set(true);
									Thread.currentThread().interrupt();
								}
							}
							return;
						}
					} catch (Exception e) {
						// Any failure also sets allThreadsStopped, so the task stops retrying.
						logger.error("Error in Stop backup threads", e);
						allThreadsStopped.set(true);

					}
				}
			};

			// The first run comes after 1 ms and then every 1 ms, on the timer's own thread; runs
			// do nothing until intrupted is set.
			backupWatchDogTimer.schedule(backupWatchDogTimerTask, 1L, 1L);
		}
	}

	/**
	 * Stores progress as "uploaded/total", e.g. "120/500", plus the total upload size on the
	 * activity record; nothing happens without a record.
	 */
	private void updateTotalUploadSizeInActitivityTable() {
		if (backupActivityTO != null) {
			backupActivityTO.setBackupUploadCount(new StringBuilder()
					.append(NotificationHelper.getTotalBackupCount()).append("/")
					.append(NotificationHelper.getNoOfFilesToBeBackedUp()).toString());
			backupActivityTO.setTotalUploadSize(NotificationHelper.getTotalUploadSize());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
		}
	}

	/**
	 * Implemented by subclasses; the watchdog calls it with false after shutting the threads down.
	 */
	public abstract void pauseBackup(boolean b);

	// Just for logs
	public void printlogs(String log) {
		// Logs only when count is 0. The first call logs; when a call finds count at 60,000,000 it
		// wraps count to 0, so the next call logs again, giving one message per 60,000,001 calls.
		if (count == 0) {
			logger.debug(log);
		}
		if (count >= 60000000) {
			count = -1;
		}
		count++;
	}
	/**
	 * Evaluated once per instance during field initialization; it defaults to true without a
	 * policy.
	 */
	public boolean ApplyFilterToExceptionsToExclusion(){
		BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
		if(currentPolicy != null){
			return currentPolicy.isApplyFilterToExceptionsToExclusion();
		}
		return true;
	}

	/**
	 * True when the path starts, ignoring case, with any exception-to-exclusion folder path. On a
	 * Mac each folder path first loses its base prefix and has every "//" collapsed to "/", e.g.
	 * "ROOT//Users/a" becomes "/Users/a".
	 */
	public boolean isExceptiontoExclusionFile(String fileToUpload) {

		List<BackupFolderTO> exceptionsToExclusions = getExceptionsToExclusions();

		for (BackupFolderTO exceptionsToExclusion : exceptionsToExclusions) {
			
			String actualPath = exceptionsToExclusion.getFolderPath();

			if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
				actualPath = checkForMacBasePath(exceptionsToExclusion.getFolderPath());
				if (actualPath.startsWith("//")) {
					actualPath = actualPath.replace("//", "/");
				}
			}

			if (fileToUpload.toLowerCase().startsWith(actualPath.toLowerCase())) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Fetched from HashChecker on each call, so isExceptiontoExclusionFile re-reads the list for
	 * every file.
	 */
	public List<BackupFolderTO> getExceptionsToExclusions() {
		return HashChecker.getAllExceptionsToExclusion();

	}
}
