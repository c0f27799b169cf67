/*
 * Re-uploads a given list of backup records by handing them to three worker threads that share
 * bounded queues, atomic counters and two atomic flags. run resolves the policy and optional
 * gateway, builds a rate limiter, starts the delegate, chunk and restart threads, then walks the
 * list, sending large files to the size-bounded queue read by ChunkRunnable and small ones, after
 * an MD5 pass, straight to the chunk file queue. Missing files and records that workers report
 * through the cleanup callback collect in backupTOs. After loopFinished is set and all three
 * threads are joined, their backup ids go to the server as deleted files. A timer watchdog polls
 * the interrupted flag and tears everything down if it is set.
 */
package com.zallavia.epa.common.service.backup;

import com.google.common.util.concurrent.RateLimiter;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.zallavia.epa.common.service.backup.interfaces.CleanupInterface;
import com.zallavia.epa.common.service.runnables.ChunkRunnable;
import com.zallavia.epa.common.service.runnables.DelegateRunnable;
import com.zallavia.epa.common.service.runnables.RestartRunnable;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.helper.FileSizeBlockingQueue;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ChunkFileTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.helper.about.SystemInfo;
import com.zallavia.epa.helper.constant.GeneralHelperConstant;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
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

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the pause and tooltip hooks; the upload runs on this object's own thread once
 * start() is called.
 */
public abstract class MultiThreadResendFilesUpload extends Thread {

	private Logger logger = LoggerFactory.getLogger(MultiThreadResendFilesUpload.class);

	private final List<BackupTO> uploadList;

	private final String keyStorePath;

	private String uploadIP;

	private final String cloudName;

	private Integer port;

	private final String token;

	private BackupAdapter backUpAdapter = null;

	private boolean isTerminated = false;

	private AtomicInteger uploadCount = new AtomicInteger(0);

	private GatewayTO uploadGatewayTo = null;
	/**
	 * Static, so every instance shares one batch id; each run overwrites it in
	 * loadCurrentBackupActivityAndBackupPolicy before the worker runnables receive it.
	 */
	private static String batchIdForBackup = "";
	BackupActivityTO backupActivityTO = null;
	BackupPolicyTO currentPolicy = null;
	/**
	 * Passed unchanged to DelegateRunnable as the upload endpoint path.
	 */
	private String requestURL="/upload/files/rebkp";
	private String backupType = null;

	/**
	 * Both PFT values are re-read from the current policy for each file inside the loop, so these
	 * initial values are only defaults.
	 */
	private int pftSize = 1;
	private boolean pftEnabled = true;
	private boolean isFullBackup;
	private AtomicLong totalUploadSize = new AtomicLong(0);
	private static Logger failedFileLog = LoggerFactory.getLogger("failedFileLogger");
	/**
	 * Holds files judged chunkable between this thread and ChunkRunnable; the second argument is 1
	 * GiB written in bytes.
	 */
	final FileSizeBlockingQueue<BackupTO> fileSizeBlockingQueue = new FileSizeBlockingQueue<BackupTO>(50,
			1024L * 1024 * 1024);

	/**
	 * Guava builds a fresh factory with its own counter on each build() call, so the two pools
	 * below number their threads independently.
	 */
	ThreadFactoryBuilder factoryBuilder = new ThreadFactoryBuilder().setNameFormat("multipartupload-$$%d$$");

	ExecutorService multiPartUploadService = Executors
			.newFixedThreadPool(1, factoryBuilder.build());
	ExecutorService chunkService = Executors.newFixedThreadPool(10,
			factoryBuilder
					.build());

	/**
	 * Bounded at 500, so put() in putInSizeQueue blocks the file loop while the delegate thread is
	 * behind.
	 */
	final BlockingQueue<BackupTO> chunkFileQueue = new LinkedBlockingQueue<BackupTO>(500);

	/**
	 * Capacity 2, shared by DelegateRunnable, which fills it, and RestartRunnable, which also
	 * receives noOfBatches.
	 */
	final BlockingQueue<Future<BackupTO>> finishedBatchesQueue = new LinkedBlockingQueue<Future<BackupTO>>(2);

	final AtomicInteger noOfBatches = new AtomicInteger(0);
	final AtomicInteger chunkedFiles = new AtomicInteger(0);

	/**
	 * Tells ChunkRunnable and DelegateRunnable that no more files will be queued; set only after
	 * the file loop ends.
	 */
	private AtomicBoolean loopFinished = new AtomicBoolean(false);

	/**
	 * Set by putInSizeQueue when a blocking put is interrupted; the file loop and the watchdog
	 * timer both poll it, and the three runnables receive the same instance.
	 */
	private AtomicBoolean intrupted = new AtomicBoolean(false);

	private Timer backupWatchDogTimer = null;

	private TimerTask backupWatchDogTimerTask = null;

	ZallaviaFileSystemUtils fileSystemUtils = new ZallaviaFileSystemUtils();

	private Thread delegateThread = null;

	private Thread chunkDelegateThread = null;

	private Thread restartDelegateThread = null;

	/**
	 * Written from this thread and, through updateBackupCrawlTable, from worker threads, hence
	 * synchronized; iteration must hold its lock, as generateDeletedFilesIdString does.
	 */
	private List<BackupTO> backupTOs = Collections.synchronizedList(new ArrayList<BackupTO>());

	public MultiThreadResendFilesUpload(String iP, Integer port, String cn, String token, String keyStorePath,
			List<BackupTO> backupList) {

		this.keyStorePath = keyStorePath;
		this.uploadIP = iP;
		this.cloudName = cn;
		this.uploadList = backupList;

		// The adapter is built from the cloud name and keystore path alone and is used later only
		// to send the deleted-files list.
		this.backUpAdapter = new BackupAdapter(this.cloudName, this.keyStorePath);
		this.token = token;
		this.port = port;
	}

	@Override
	public void run() {
		logger.debug("MULTI THREAD BACKUP UPLOAD STARTED");

		// Only the presence of the token is logged; its value is masked.
		logger.info(new StringBuilder("token inside multithreadbackup upload")
				.append(this.token == null ? null : "****").toString());

		logger.info(new StringBuilder("port inside multithreadbackup upload").append(this.port).toString());

		logger.info(new StringBuilder("uploadIP inside multithreadbackup upload").append(this.uploadIP).toString());

		logger.info(
				new StringBuilder("keystorepath inside multithreadbackup upload").append(this.keyStorePath).toString());

		logger.info(new StringBuilder("backupadapter inside multithreadbackup upload").append(this.backUpAdapter)
				.toString());

		GatewayTO currentGatewayTo = null;

		// Runs first so the batch id and policy exist before the gateway lookup and the runnables
		// are built.
		loadCurrentBackupActivityAndBackupPolicy();

		// The gateway is looked up only when backup is licensed and external storage is selected;
		// otherwise currentGatewayTo stays null and the worker threads receive null for the
		// gateway.
		if ((SettingHelper.getBackupLicenced().contentEquals("true")
				|| "true".equalsIgnoreCase(SettingHelper.getServerBackupLicensed()))
				&& "true".equalsIgnoreCase(SettingHelper.getIsExternalStorageSelected())) {
			try {
				uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP(backupType, "BACKUP");

				if (uploadGatewayTo == null) {
					logger.error("Error in get privacy gateway");
					return;
				}
			} catch (Exception e) {
				logger.error("Error in get privacy gateway", e);
				return;
			}
			currentGatewayTo = uploadGatewayTo;
		}

		// Only updateBackupCrawlTable and removeFailedBackupTOs do anything here; every other
		// callback is a no-op.
		CleanupInterface<BackupTO> cleanupInterface = new CleanupInterface<BackupTO>() {

			@Override
			public void runCleanup(BackupTO backupTO, int status) {
			}

			@Override
			public void updateUIWrapper(BackupTO backupTO, int uploadCount, long totalUploadSize) {
			}

			@Override
			public void updateTooltipNotification(int failCode) {
			}


			@Override
			public void updateRestartId(long restartId) {
			}

			@Override
			public void updateTotalUploadSize() {
			}

			@Override
			public void updateErrorCode(int failCode) {
			}

			@Override
			public void updateBackupCrawlTable(List<BackupTO> backupTO) {

				// Records reported by the workers join backupTOs, so their backup ids are sent as
				// deleted files at the end.
				MultiThreadResendFilesUpload.this.backupTOs.addAll(backupTO);
			}

			@Override
			public void updateChunkFileDetail(BackupTO backupTO, int uploadedChunkCount) {
			}

			/*
			 * Removes from the batch every backupTO whose restart id matches one of the
			 * failed backupTOs
			 */
			@Override
			public void removeFailedBackupTOs(List<BackupTO> chunkFileBatch, List<BackupTO> failedBackupTOs) {

				// Example: batch [A(1), B(2), C(3)] with failed [B(2)] leaves [A, C]. Removal goes
				// through the iterator to avoid ConcurrentModificationException, and break stops
				// after the first match so each element is removed at most once.
				Iterator<BackupTO> iter = chunkFileBatch.iterator();
				while (iter.hasNext()) {
					BackupTO to = iter.next();
					for (BackupTO backupTo : failedBackupTOs) {
						if (to.getRestartId() == backupTo.getRestartId()) {
							iter.remove(); // remove from the batch on the fly
							break;
						}

					}
				}
			}
		};

		// Checked after the gateway lookup but before any worker thread starts, so a missing
		// policy leaves nothing running.
		if (currentPolicy == null) {
			logger.error("No current backup policy");
			return;
		}

		RateLimiter rateLimiter;
		final float networkThrottlrLimit = currentPolicy.getNetworkThrottleSpeed();
		// RateLimiter.create rejects a non-positive rate, so this branch falls back to 12800
		// permits per second, the same value a throttle of 400 gives below.
		if (networkThrottlrLimit <= 0) {
			rateLimiter = RateLimiter.create(12800.0);
			logger.error("rate must be positive");
		} else {
			// Permits per second are the throttle times 1024 divided by 32; for a throttle of 512
			// that is 512 * 1024 / 32 = 16384.
			rateLimiter = RateLimiter.create(networkThrottlrLimit * 1024.0F / 32.0);
			logger.debug(new StringBuilder("number of permits->")
					.append(networkThrottlrLimit * 1024.0F / 32.0)
					.toString());
		}

		this.delegateThread = new Thread(new DelegateRunnable(chunkFileQueue, multiPartUploadService, currentGatewayTo,
				currentPolicy, uploadCount, batchIdForBackup, finishedBatchesQueue, noOfBatches, loopFinished,
				cleanupInterface, requestURL, rateLimiter, chunkService, intrupted,
				isFullBackup, totalUploadSize, ""));
		delegateThread.start();

		chunkDelegateThread = new Thread(
				new ChunkRunnable(chunkedFiles, fileSizeBlockingQueue, chunkFileQueue, loopFinished, intrupted));
		chunkDelegateThread.start();

		// Created last because it receives references to the delegate and chunk threads.
		restartDelegateThread = new Thread(new RestartRunnable(noOfBatches, finishedBatchesQueue, uploadGatewayTo,
				batchIdForBackup, currentPolicy, delegateThread, chunkDelegateThread, intrupted, null));
		restartDelegateThread.start();

		// Started before the loop so an interruption that occurs while files are still being
		// queued is handled.
		startBackupWatchDog();

		chunkloop: for (BackupTO tempUploadFileTO : uploadList) {

			// Checked on every file; only the delegate and chunk threads are interrupted here, and
			// the restart thread is left to finish before the join below.
			if (Thread.currentThread().isInterrupted() || intrupted.get()) {
				logger.debug("Backup upload thread got nudged>>>>>>>");
				delegateThread.interrupt();
				chunkDelegateThread.interrupt();
				break chunkloop;
			}

			boolean currentFileChunkable = false;
			if (tempUploadFileTO == null) {
				continue;
			}

			try {

				// clientData becomes the full path with any Macintosh or ROOT prefix stripped;
				// every later step, including the existence and size checks, reads it.
				tempUploadFileTO.setClientData(
						checkForMacBasePath(tempUploadFileTO.getAbstractFilePath()
								+ GeneralHelperConstant.CLOUD_PATH_SEPARATOR + tempUploadFileTO.getFileName()));

				// Folders are skipped without being queued or recorded.
				if (tempUploadFileTO.isFolder()) {

					continue chunkloop;

				}

				else if (!handleFileExist(ObjectUtils.getFileSnapshotPath(tempUploadFileTO.getClientData()))) {

					logger.debug(new StringBuilder("File Not Found ..File name>>")
							.append(tempUploadFileTO.getClientData()).toString());
					// A missing file is recorded so that its backup id is reported as deleted
					// after the upload.
					backupTOs.add(tempUploadFileTO);
					continue chunkloop;

				} else {

					if (!isTerminated) {

						// A PFT size of 0 or PFT disabled means no file is ever chunked, so every
						// file takes the putInSizeQueue path.
						pftSize = currentPolicy.getPftSize();
						pftEnabled = Boolean.parseBoolean((currentPolicy.getPftEnabled()));
						logger.debug("ptf Enabled :" + pftEnabled);
						if (pftEnabled && pftSize != 0) {
							currentFileChunkable = isFileChunkable(tempUploadFileTO, pftSize);
						}
						logger.debug(new StringBuilder("currentFileChunkable : ").append(currentFileChunkable).toString());
						if (currentFileChunkable) {

							String sourcePath = tempUploadFileTO.getClientData();

							File file = null;
							try {
								file = new File(sourcePath);

							} catch (Exception e) {
								logger.trace(new StringBuilder().append(e.toString()).toString());
								logger.error(new StringBuilder("File is not accessible").append(e.getMessage())
										.append("..File name>>").append(tempUploadFileTO.getClientData()).toString());

								failedFileLog
										.error(new StringBuilder().append(file.getAbsoluteFile()).append(",")
												.append("File is not accessible").toString());

								backupTOs.add(tempUploadFileTO);
								continue chunkloop;

							}
							if (file != null) {

								// A chunkable file gets a single placeholder entry with no
								// checksum and no chunk names before it is handed to
								// ChunkRunnable.
								createDummyChunkFileList(tempUploadFileTO, file);

								logger.debug(new StringBuilder("Queue size: ").append(fileSizeBlockingQueue.size())
										.append(" upload filesize: ").append(tempUploadFileTO.getFileSize()).toString());

								// May block until the size-bounded queue has room; chunkedFiles is
								// incremented after the hand-off returns.
								putInFileSizeBlockingQueue(tempUploadFileTO);
								chunkedFiles.incrementAndGet();

								logger.debug(new StringBuilder("chunks: ")
										.append(tempUploadFileTO.getChunkFileList().size()).toString());
							}
						} else {
							// The return value is ignored; when the MD5 cannot be computed, the
							// file is neither queued nor recorded.
							putInSizeQueue(tempUploadFileTO);
						}

					}

					else {
						break chunkloop;
					}
				}
			}

			catch (Exception e) {
				// A failure on one file is logged and the loop moves on to the next file.
				logger.error("Exception Occurred while backing up  file: ", e);
				continue chunkloop;
			}
		} // end of file loop

		try {
			// This is set only after the file loop, so the worker
			// threads see it only after the last file has been queued. The joins below wait for
			// them to drain.
			loopFinished.set(true);
			logger.debug("LOOP FINISHED");

			// Joins the threads in start order; the restart thread is joined last.
			delegateThread.join();
			chunkDelegateThread.join();
			restartDelegateThread.join();

			// Sent only after all three threads end normally; the interruption path below never
			// reports deleted files.
			sendDeletedFilesToServer();

			// Stops the watchdog timer, whose non-daemon thread would otherwise keep polling every
			// millisecond.
			backupWatchDogTimer.cancel();

		} catch (InterruptedException e) {
			// Join also throws at once if this thread's interrupt status is already set, for
			// example after putInFileSizeBlockingQueue restored it.
			interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread, restartDelegateThread,
					backupTOs);
		}

	}

	private void createDummyChunkFileList(BackupTO tempUploadFileTO, File file) {
		logger.debug("Inside creating dammy chunk File List");
		List<ChunkFileTO> chunkFileTOs = new ArrayList<>();

		ChunkFileTO chunkFileTO = new ChunkFileTO();
		chunkFileTO.setFileName(file.getName());
		chunkFileTO.setFilePath(tempUploadFileTO.getClientData());
		chunkFileTO.setMd5Checksum(null);
		chunkFileTO.setChunkFileNames(null);
		chunkFileTOs.add(chunkFileTO);

		tempUploadFileTO.setChunkFileList(chunkFileTOs);
		
	}

	/**
	 * Uses the cloud IP and token from SettingHelper, not the values given to the constructor.
	 * With no recorded files, an empty id string is still sent. Failures are logged and not
	 * rethrown.
	 */
	private void sendDeletedFilesToServer() {
		try {
			BackupElement backupElement = new BackupElement();
			backupElement.setBackupId(generateDeletedFilesIdString());

			logger.debug("before sending deleted files to server");
			backUpAdapter.sendDeletedFiles(SettingHelper.getCurrentCloudIpAddress(),SettingHelper.readTokenFromFile(),
					CreateXmlObject.createBackupElementXml(backupElement));

		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e.toString()).toString());
			logger.error(new StringBuilder("Error in send deleted files").append(e).toString());
		}
	
	}

	/**
	 * Each thread is interrupted first, then any still alive is stopped at once, with no wait in
	 * between. Both pools are shut down, but only the upload pool is awaited, for up to 30
	 * seconds. Repeat calls from run and the watchdog skip the threads and pools already handled.
	 */
	private void interuptAllThreadAndShutdownServices(Thread delegateThread, Thread chunkDelegateThread,
			Thread restartDelegateThread, List<BackupTO> backupTOs) {
		logger.debug(" Delegate Thread and chunk been NUDGED");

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

		// This local shadows the field of the same name and only feeds the log line.
		boolean isTerminated = true;
		try {

			if (multiPartUploadService != null) {
				isTerminated = multiPartUploadService.awaitTermination(30, TimeUnit.SECONDS);

			}
			logger.debug(new StringBuilder("Nudged thread is TERMINATED : ").append(isTerminated).toString());

		} catch (InterruptedException e1) {
			logger.debug(new StringBuilder("Nudged thread is TERMINATED : ").append(isTerminated).toString(),
					e1.getMessage());
		}

		// When this runs from the watchdog task, cancelling lets the current execution finish and
		// prevents any later one.
		backupWatchDogTimer.cancel();

	}

	/**
	 * Restores the interrupt status instead of setting intrupted, so the next loop iteration sees
	 * isInterrupted() and breaks, and the following join throws, which leads to the teardown.
	 */
	private void putInFileSizeBlockingQueue(BackupTO tempUploadFileTO) {
		try {
			fileSizeBlockingQueue.put(tempUploadFileTO);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			logger.trace(new StringBuilder().append(e.toString()).toString());
			logger.error(new StringBuilder("error while adding file to filesize block queue").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Lists the regular files in path, oldest first by modification time, and attaches one
	 * ChunkFileTO per file to backupTO. Each checksum is taken from the file name, and filePath
	 * drops the last character of path. Every entry shares the same name list. An empty path or an
	 * empty directory gives an empty list on both backupTO and the result.
	 */
	public static List<String> getExistingFileNames(String path, BackupTO backupTO) {
		List<String> results = new ArrayList<>();
		List<ChunkFileTO> chunkFileTOs = new ArrayList<>();
		if (!StringUtils.isEmpty(path)) {
			File backupFile =  new File(path);
			File[] files = backupFile.listFiles();
			if (files != null && files.length != 0) {
				Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
				for (File file : files) {
					if (file.isFile()) {
						ChunkFileTO chunkFileTO = new ChunkFileTO();

						results.add(file.getName());
						String md5 = ZallaviaFileSystemUtils.getMd5FromFileName(file.getName());

						chunkFileTO.setFileName(file.getName());
						chunkFileTO.setFilePath(path.substring(0, path.length() - 1));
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
	 * Example: with PFT size 10 and chunk size 4, a 12 MB file passes both tests (12 >= 10 and 12
	 * > 4), while an 8 MB file fails. File.length() is 0 for a path that does not exist, so such a
	 * file is never chunked.
	 */
	private boolean isFileChunkable(BackupTO tempUploadFileTO, int pftSize) {
		boolean isChunkable = false;

		int chunkableSizeFromPolicy = getChunkableSize();

		File file = new File(tempUploadFileTO.getClientData());

		if (file.isDirectory()) {
			return isChunkable;
		}

		long fileSizeinBytes = file.length();

		float fileSizeinMb = fileSizeinBytes / (1024.0f * 1024.0f);

		if ((fileSizeinMb >= pftSize) && (fileSizeinMb > chunkableSizeFromPolicy)) {

			isChunkable = true;
		}

		return isChunkable;

	}

	/**
	 * @return chunk size Mb entered by user(from policy)
	 */
	private int getChunkableSize() {
		int chunkableSizeFromPolicy = 4;
		if (currentPolicy != null) {
			chunkableSizeFromPolicy = this.currentPolicy.getChunkSize();
		}
		return chunkableSizeFromPolicy;
	}

	/**
	 * A failed reading returns 0, which looks the same as zero memory usage.
	 */
	public double checkSystemUsage() {

		try {
			SystemInfo info = new SystemInfo();
			double percentage = info.getSystemMemory();
			logger.debug(new StringBuilder("System memory percentage is:").append(percentage).toString());
			return percentage;
		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e.toString()).toString());
			logger.error(new StringBuilder("error while checking the sytem usage").append(e.getMessage()).toString());
		}

		return 0;
	}

	/**
	 * Method to remove the Mac prefix on Path
	 */
	private String checkForMacBasePath(String completeParentPath) {
		String mac = "Macintosh";
		if (completeParentPath.startsWith(new StringBuilder(mac).append(StringLiterals.FILE_SEPARATOR).toString())) {
			return completeParentPath.substring(9);

		} else if (completeParentPath.startsWith(new StringBuilder("ROOT").append(StringLiterals.FILE_SEPARATOR).toString())) {
			return completeParentPath.substring(4);
		}
		return completeParentPath;
	}

	/**
	 * Besides loading the policy, this pushes its max versions into SettingHelper and normalizes a
	 * zero chunk size to 4.
	 */
	private void loadCurrentBackupActivityAndBackupPolicy() {

		batchIdForBackup = generateBatchID();

		currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
		if (currentPolicy != null) {
			logger.debug(new StringBuilder("CHUNK SIZE TO KEEP ").append(currentPolicy.getChunkSize()).toString());
			logger.debug(new StringBuilder("COMPRESSION ENABLED ").append(currentPolicy.isCompressionEnabled()).toString());
			logger.debug(new StringBuilder("NETWORK THROTTLE SPEED :").append(currentPolicy.getNetworkThrottleSpeed()).toString());
			SettingHelper.setMaxVersionsToKeep(currentPolicy.getMaxVersions());
			if (currentPolicy.getChunkSize() == 0) {
				currentPolicy.setChunkSize(4);
			}
		}
	}

	public abstract void updateSystrayToolTipNotification(String title, String message);

	/**
	 * The checksum is computed from the snapshot path; a null checksum returns null before
	 * anything is queued. An interrupted put sets intrupted instead of the interrupt status, so
	 * the watchdog tears everything down on its next tick.
	 */
	private BackupTO putInSizeQueue(BackupTO tempUploadFileTO) {

		String filePath = ObjectUtils.getFileSnapshotPath(tempUploadFileTO.getClientData());
		String md5Checksum = MD5Generator.generateMD5OfFile(new File(filePath));
		if (md5Checksum == null) {
			return null;
		}
		tempUploadFileTO.setMd5checksum(md5Checksum);

		List<ChunkFileTO> chunkFileList = new ArrayList<>();
		ChunkFileTO chunkFileTO = new ChunkFileTO();
		chunkFileTO.setFileName(tempUploadFileTO.getFileName());
		chunkFileTO.setFilePath(tempUploadFileTO.getAbstractFilePath());
		chunkFileTO.setMd5Checksum(tempUploadFileTO.getMd5checksum());

		chunkFileList.add(chunkFileTO);

		try {
			chunkFileQueue.put(tempUploadFileTO);
		} catch (InterruptedException e1) {
			logger.debug("Thread is interupted here so set boolean ingterupt to true>>>>>>");
			intrupted.set(true);
		}

		return tempUploadFileTO;
	}

	/**
	 * A missing file is also written to the failed-file log as "path,File doesnt exist".
	 */
	private boolean handleFileExist(String absPath) {
		File file = new File(absPath);
		if (!file.exists()) {
			logger.debug(new StringBuilder("File doesnt exist: ").append(file.getAbsolutePath()).toString());

			failedFileLog
					.error(new StringBuilder().append(file.getAbsoluteFile()).append(",").append("File doesnt exist").toString());

			return false;
		}
		return true;
	}

	/**
	 * The timer and task are created once; a repeat call schedules nothing new. The task runs
	 * every 1 ms after a 1 ms delay. If teardown throws, the exception is logged and the timer
	 * keeps firing.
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
						if (intrupted.get()) {
							logger.debug("###############Inside thread nudged watch dog################");
							interuptAllThreadAndShutdownServices(delegateThread, chunkDelegateThread,
									restartDelegateThread, backupTOs);
							pauseBackup(false);
						}

					} catch (Exception e) {
						logger.error("Error in Stop backup threads", e);
					}
				}
			};
			backupWatchDogTimer.schedule(backupWatchDogTimerTask, 1, 1);
		}
	}

	public abstract void pauseBackup(boolean b);

	/**
	 * Device UUID plus lowercased user name, with spaces turned into underscores, then MD5; the
	 * same device and user always give the same id.
	 */
	private String generateBatchID() {
		StringBuilder completbatchID = new StringBuilder();
		completbatchID.append(SettingHelper.getDeviceUUId());
		completbatchID.append(SettingHelper.getUserName().toLowerCase());
		String completeUUIDString = completbatchID.toString().replace(' ', '_');
		return MD5Generator.generateMD5OfString(completeUUIDString);
	}

	/**
	 * Example: recorded ids 11 and 12 give "11,12". The emptiness check runs outside the lock; the
	 * join runs under it.
	 */
	private String generateDeletedFilesIdString() {
		String idString = "";
		String comma = "";
		if (backupTOs.isEmpty()) {
			logger.debug("backup to list is empty...so return empty string");
			return idString;
		}
		StringBuilder builder = new StringBuilder();

		synchronized (backupTOs) {
			for (BackupTO backupTO : backupTOs) {
				builder.append(comma);
				builder.append(backupTO.getBackupId());
				comma = ",";
			}
		}

		idString = builder.toString();
		logger.debug(new StringBuilder("generated idlist string>>>").append(idString).toString());

		return idString;
	}

}
