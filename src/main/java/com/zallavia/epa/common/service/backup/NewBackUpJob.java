package com.zallavia.epa.common.service.backup;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.dao.FullBackupInfoTableDAOImpl;
import com.zallavia.epa.common.dao.NewBackUpCrawlDAOImpl;
import com.zallavia.epa.common.dao.NewBackupImageDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.BackupHelper;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.HashChecker;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.settings.WinDrives;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupListResponseElement;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.element.BackupValidationElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupResultTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.core.to.FullBackupInfoTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.helper.exceptions.BaseException;
import com.zallavia.epa.helper.utils.PBCountDownTimer;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.helper.utils.RegistryUtils;
import com.zallavia.epa.helper.utils.SnapShotHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class NewBackUpJob extends BaseJob {
	private static Logger logger = LoggerFactory.getLogger(NewBackUpJob.class);
	/**
	 * Separate named logger for paths that could not be listed or read, so those failures are kept
	 * apart from the class's debug output.
	 */
	private static Logger failedFileLog = LoggerFactory.getLogger("failedFileLogger");
	private BackUpFolderDAOImpl backUpFolderDAOImpl = null;
	private BackUpImageDAOImpl backUpImageDAOImpl = null;
	private BackupAdapter backupAdapter = null;
	/**
	 * Sent with the fallback validate-delta calls in retryUsingUpdatedIp; the first attempt in
	 * sendWebRequest always passes false instead.
	 */
	boolean isFirstTimeCrawl = true;
	/**
	 * Server address captured when the object is built; sendWebRequest reloads it from settings
	 * before each request and retryUsingUpdatedIp moves it through the fallback addresses.
	 */
	protected String currentIP = SettingHelper.getCurrentCloudIpAddress();
	/**
	 * Set from the constructor; run appends it to the backup type handed to startBackUpThread,
	 * giving for example "INCREMENTAL|true" for a manual run.
	 */
	boolean manual = false;
	protected Integer currentPort = null;
	/**
	 * When false, the scan keeps the existing tables instead of rotating the current ones into the
	 * previous ones; the two validate methods clear it after they drop the tables of a scan that
	 * did not finish, so there is nothing left to rotate.
	 */
	boolean doDataBaseChanges = true;
	/**
	 * Items modified since the last successful crawl, or every kept item of SQL folders, collected
	 * during the walk for the crawl table; being a set, a path added twice is stored once.
	 */
	Set<File> crawledFileList = new HashSet<>();
	/**
	 * Every item the walk keeps, modified or not, collected for the image table that is later
	 * compared with the previous image to find added and deleted files.
	 */
	private Set<File> backupImageList = new HashSet<>();
	/**
	 * Chunk size for deletion requests, read from settings once while the object is built; 500
	 * when the setting is empty, and a non-numeric setting makes construction throw
	 * NumberFormatException.
	 */
	private final int crawlFileLimit = getCrawlLimit();
	/**
	 * Flush threshold for the two collection sets: a set holding more than 5000 entries is written
	 * to its table and cleared, which bounds memory on large trees.
	 */
	private static final int CRAWL_LIMIT_FOR_DB_INSERT = 5000;
	/**
	 * Counts flushes of either set during one scan, used only in the log line at the end of
	 * scanFileSystem.
	 */
	private int noOfDBWritesForCrawlFileLimit = 0;
	/**
	 * Dedup entries reloaded from the table on a restart and handed to startBackUpThread; run
	 * drops the reference once that call returns.
	 */
	Set<DedupTO> dedupToSet = new HashSet<DedupTO>();
	/**
	 * FULL when the server reports no successful crawl, otherwise the value read through
	 * BackupHelper; backupBatchInitiated derives the full flag by checking whether this text
	 * contains FULL.
	 */
	private String backupType = "INCREMENTAL";
	BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	BackupStatisticsDAOImpl backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(SettingHelper.getBackUpDbUrl());
	NewBackUpCrawlDAOImpl newBackUpCrawlDAOImpl = new NewBackUpCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	NewBackupImageDAOImpl newBackupImageDAOImpl = new NewBackupImageDAOImpl(SettingHelper.getBackUpDbUrl());
	/**
	 * Server's view of the previous batch, filled by validatePreviousBackupStatus; run reads its
	 * crawl time and batch id right after that call, so the call must come first.
	 */
	BackupStatusElement backupStatusElement = null;
	protected String crawlTimeStamp;
	/**
	 * True when the previous batch stopped with rows still pending in the crawl table; run then
	 * skips scanning and resumes the upload from restartId.
	 */
	boolean restart = false;
	/**
	 * Row id to resume from, taken from the server's backup log by validatePreviousRestartId; rows
	 * from this id on are counted as still to upload.
	 */
	long restartId = 0;
	/**
	 * Static, so every instance shares the current folder list; removeFromBackupList prunes it and
	 * getConfiguredBackupFolders sends it with each batch status.
	 */
	private static List<BackupFolderTO> bkpFolderList = new ArrayList<>();
	private static final String BEFORE_CALLING_DELETE = "Before calling delete";
	private static final String COMPLETED = "COMPLETED";
	private static final String STARTED_COMPLETED = "STARTED/COMPLETED";
	private static final String BACKUP = "BACKUP";
	/**
	 * Full-backup flag written to activity rows; set when an on-demand full backup is pending or
	 * copied from the server status on a restart, and separate from fullBackup, which comes from
	 * the constructor.
	 */
	public boolean isFullBackup;
	private ListnerAdapter listnerAdapter = null;
	/**
	 * Server batch id; an empty value makes backupBatchInitiated ask for a new batch, and "-1" is
	 * what that method returns when every attempt failed.
	 */
	private String batchId;
	/**
	 * Static DAO for the table whose first row carries the on-demand full-backup request.
	 */
	private static FullBackupInfoTableDAOImpl fullBackupInfoTableDAOImpl = new FullBackupInfoTableDAOImpl(
			SettingHelper.getBackUpDbUrl());
	/**
	 * Expanded to per-user paths by getMacFolderPathsToBeSkipped on the first check and then
	 * reused for as long as this object lives and the list is non-empty.
	 */
	private List<String> macBackupFoldersToBeSkippedList;
	/**
	 * Linux counterpart of the Mac cache, filled by getLinuxFolderPathsToBeSkipped under the same
	 * rule.
	 */
	private List<String> linuxBackupFoldersToBeSkippedList;
	private static final String SYSTEM_ROOT = "system.root";
	/**
	 * Platform prefix stripped from Windows root-exclusion entries; it is built with the JVM's
	 * file separator, so on Windows it reads "win\".
	 */
	private static final String WIN = "win" + System.getProperty("file.separator");
	private static final String MAC = "mac/";
	private static final String LINUX = "linux/";
	private static final NewBackUpJob newBackUpJob = null;
	/**
	 * Policy snapshot, read again before the pre-scan, pre-backup and post-backup stages, so each
	 * stage uses the policy current at that moment.
	 */
	BackupPolicyTO currentPolicy = null;
	/**
	 * Deleted files gathered by getDeletedFilesFromTable and sent to the server in chunks by
	 * sendDeletedFilesToServer.
	 */
	Set<BackupTO> deletedSet = new HashSet<>();
	/**
	 * Bytes still to upload; taken from the crawl table after a fresh scan or from the server
	 * status on a restart, and reported with every batch update.
	 */
	long totalSizeToUpload = 0;
	/**
	 * When true, folder paths are replaced by their real on-disk form through
	 * PolicyManagementServerHelper before use; getValueForcaseCheck may turn it off from the first
	 * backup's start time.
	 */
	private boolean isCasesensitiveFolderCheckEnabled = true;
	/**
	 * Set by the walk when the thread is interrupted; scanFileSystem and scanFiles stop at their
	 * next check of it, and run then aborts the scan.
	 */
	private boolean isScanInterrupted = false;
	/**
	 * Constructor flag; when true, sendDeletedFilesToServer sends deletions even when the server
	 * has no earlier successful crawl.
	 */
	boolean fullBackup = false;
	BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
	/**
	 * Snapshot ids of the previous backup in the string form that the file-system helper turns
	 * back into its map on Windows with client dedup.
	 */
	private String previoiusBackupSnapIds = "";
	private String firstBackupStartTime;
	/**
	 * Server's last successful crawl time in milliseconds; 0 means none, which makes the type FULL
	 * and lets every file with a positive modified time count as changed during the walk.
	 */
	private long lastSuccessfullCrawlTime;
	/**
	 * Folders that could not be listed; addInFailedFilesList increments it and
	 * backupBatchInitiated adds it to the crawl count of every non-scanning status.
	 */
	private int unaccessedFolders;
	/**
	 * Set from policy in scanFileSystem; when true, folders are checked with
	 * checkFolderAccessibility before use and unreadable ones are logged and counted.
	 */
	public boolean logUnaccessedItems;
	/**
	 * Static list of inaccessible folders, reset at the start of each fresh run and then removed
	 * one by one from bkpFolderList.
	 */
	private static List<BackupFolderTO> backupFoldersToRemove = new ArrayList<>();
	/**
	 * Instance lists that removeFromBackupList also removes matches from; run works on its own
	 * local lists of the same names.
	 */
	List<BackupFolderTO> sqlbackupFolders = new ArrayList<>();
	List<BackupFolderTO> exceptionsToExclusions = new ArrayList<>();
	/**
	 * These three hold entry counts, that is list sizes rather than byte sizes, and are passed to
	 * every backupBatchInitiated call.
	 */
	private long deletedFilesSize = 0;
	private long encryptedFilesSize = 0;
	private long newFilesSize = 0;

	/**
	 * Field initialisers run before this body, so the crawl limit and the other DAOs already
	 * exist; the body adds the folder and image DAOs and the server adapter built from current
	 * settings.
	 */
	public NewBackUpJob(boolean manualVal, boolean isFullBackup) {
		backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
		backUpImageDAOImpl = new BackUpImageDAOImpl(SettingHelper.getBackUpDbUrl());
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		manual = manualVal;
		fullBackup = isFullBackup;
	}

	/**
	 * Called with a tray icon constant at each point where a run finishes or aborts.
	 */
	public abstract void updateSystrayImageAccordingToStage(String stage);

	protected abstract void scanFileSystemByType(BackupFolderTO folder);

	/**
	 * This method gets the list of Folder configured for backup, creates
	 * backupelement and send it to server Server will return the deleted files
	 * and files which need to be uploaded
	 */
	@Override
	public void run() {
		// One activity row is built here and carried through every stage; each stage either adds
		// it as a new row or updates the row it already has.
		BackupActivityTO backupActivityTO = new BackupActivityTO();
		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		try {
			// The flag can still be set here only when an earlier backup thread ended without
			// clearing it, so it and the policy refresh flag are reset before this run claims
			// them.
			if (NotificationHelper.backUpStarted) {
				logger.debug("backUpStarted so reset the flag:" + NotificationHelper.backUpStarted);
				logger.debug("Thread kiled but values are not reset..");
				NotificationHelper.setBackUpStarted(false);
				logger.debug("Thiss means that backup thread died but falg is not reset so set to false");
				NotificationHelper.policyRefreshStarted = false;
			}

			// Counters, chunk details and the snapshot id map are cleared so the tray and the
			// reports show only this run's numbers.
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS);
			NotificationHelper.backUpStarted = true;
			NotificationHelper.setTotalBackupCount(0);
			NotificationHelper.setNoOfFilesToBeBackedUp(0);
			NotificationHelper.setTotalUploadSize(0);
			NotificationHelper.setBackupRestartId(0);
			NotificationHelper.setTotalBackupFilesSkippedCount(0);
			NotificationHelper.setBackupChunkFileDetails("");
			ZallaviaFileSystemUtils.setSnapIdMap(new HashMap<>());
			// The policy refresh runs before HashChecker is asked for the three folder lists, so
			// the lists reflect it.
			startBackupPolicyRefresh();
			List<BackupFolderTO> listOfFolderFromPolicy = HashChecker.getAllFolderToBackUpFiles();
			List<BackupFolderTO> exceptionsToExclusionListFromPolicy = HashChecker.getAllExceptionsToExclusion();
			List<BackupFolderTO> sqlbackupFoldersListFromPolicy = HashChecker.getsqlBackupFolders();
			List<BackupFolderTO> listOfFolder = new ArrayList<>();
			List<BackupFolderTO> exceptionsToExclusions = new ArrayList<>();
			List<BackupFolderTO> sqlbackupFolders = new ArrayList<>();
			List<BackupFolderTO> totalInclusionsForSnapshot = new ArrayList<>();
			boolean noFolderExists = false;
			// With no folders in policy, one placeholder entry with a fixed relative path is
			// added, so the later steps always have at least one folder to work with.
			if (listOfFolderFromPolicy.isEmpty()) {
				noFolderExists = true;
			}
			if (noFolderExists) {
				BackupFolderTO backupFolderTO = new BackupFolderTO();
				backupFolderTO.setFolderPath("zallavia");
				backupFolderTO.setCreateBy("IA");
				backupFolderTO.setPolicyName("");
				listOfFolderFromPolicy.add(backupFolderTO);
			}
			// On Windows, when the service does not answer, its named pipe is opened and closed
			// once; each later use checks the service again.
			if (SettingHelper.getOsName().toLowerCase().contains("win")) {
				listnerAdapter = new ListnerAdapter();
				if (!listnerAdapter.checkForService()) {
					logger.debug("service is not running so open the named pipe...");
					openNamedPipeNClose();
				}
			}
			// Order matters: the tables must exist before validatePreviousBackupCrawlStatus drops
			// or reads them, and validatePreviousBackupStatus must set backupStatusElement and the
			// case-check flag before paths are resolved and the crawl time is read; it throws
			// CrawlAdapterException when no usable status arrives.
			createTablesIfNotExist();
			validatePreviousBackupCrawlStatus();
			validatePreviousBackupStatus(false);
			// Resolved only after the status check, because getValueForcaseCheck, called from it,
			// decides whether real-path lookup is applied.
			listOfFolder = getRealPath(listOfFolderFromPolicy, listOfFolder);
			exceptionsToExclusions = getRealPathForExceptionsToExclusion(exceptionsToExclusionListFromPolicy,
					exceptionsToExclusions);
			sqlbackupFolders = getRealPathForExceptionsToExclusion(sqlbackupFoldersListFromPolicy, sqlbackupFolders);
			logger.debug("........" + listOfFolder.size());
			logger.debug("........" + exceptionsToExclusions.size());
			logger.debug("........" + sqlbackupFolders.size());
			// The snapshot list holds all three kinds of folders; on Windows, folders on mapped
			// network drives are then removed from it.
			totalInclusionsForSnapshot.addAll(listOfFolder);
			totalInclusionsForSnapshot.addAll(exceptionsToExclusions);
			totalInclusionsForSnapshot.addAll(sqlbackupFolders);
			logger.debug("........snapshot list size:" + totalInclusionsForSnapshot.size());
			removeNetworkDrivesFromSnapshotList(totalInclusionsForSnapshot);
			logger.debug("........snapshot list size after cut:" + totalInclusionsForSnapshot.size());
			// Only the first row of the full-backup info table is used.
			List<FullBackupInfoTO> fullBackupInfos = fullBackupInfoTableDAOImpl.getBackupInfoDetails();
			FullBackupInfoTO fullBackupInfo = null;
			if (fullBackupInfos != null && !fullBackupInfos.isEmpty()) {
				logger.debug("Inside getting full backup info details...");
				fullBackupInfo = fullBackupInfos.get(0);
			}

			// A pending on-demand full backup empties the six crawl and image tables, cancels any
			// restart and rewrites the row with the flag off, so the request is acted on once.
			if (fullBackupInfo != null && fullBackupInfo.isFullBackup()) {
				clearTablesForFullBackupOnDemand();
				isFullBackup = true;
				restart = false;
				fullBackupInfo.setFullBackup(false);
				fullBackupInfoTableDAOImpl.clearEntireTable();
				fullBackupInfoTableDAOImpl.insertIntoBackupInfoTable(fullBackupInfo);
			}
			logger.debug("Device Blocked: " + SettingHelper.isDeviceBlocked());
			logger.debug("After validating previous backup.");
			int totalCrawlcount = 0, previousUploadedFiles = 0, crawlFileCount;
			String totalSize;
			// backupStatusElement is non-null here, because validatePreviousBackupStatus throws
			// instead of returning without a 200 status.
			lastSuccessfullCrawlTime = backupStatusElement.getLastSuccessfulCrawlTimeStamp();
			batchId = backupStatusElement.getBatchId();
			// No successful crawl on the server makes this a FULL backup; otherwise the stored
			// setting chooses the type.
			if (lastSuccessfullCrawlTime == 0) {
				backupType = "FULL";
			} else {
				backupType = BackupHelper.getbackupTypeFromRegedit();
			}
			logger.debug("lastSuccessfullCrawlTime.............. " + lastSuccessfullCrawlTime + "  backup type..."
					+ backupType);
			logger.debug("os " + SettingHelper.getOsName().toLowerCase());
			logger.debug("VSS ENABLED " + SettingHelper.getIsVssEnabled());
			// Fresh run: pre-scan command, snapshot, access check, scan and crawl-table
			// preparation. Restart, in the else branch: no scan, the upload resumes from the
			// server's restart id.
			if (!restart) {
				BackupHelper.deleteContentOfFailedfilesLog();
				// The snapshot starts out invalid on each fresh run; validateAndCreateSnapshot
				// marks it valid only after a successful creation, and until then the walk reads
				// live paths.
				ZallaviaFileSystemUtils.setSnapshotValid(false);
				currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
				unaccessedFolders = 0;
				// Reset on each fresh run because the list is static and would otherwise still
				// hold folders from an earlier job.
				backupFoldersToRemove = new ArrayList<>();
				String preScanCommand = currentPolicy.getPreScanCommand();
				logger.debug("before calling pre scan.." + currentPolicy.isPreScanCommandEnabled() + "...."
						+ preScanCommand);
				logger.debug("....... new batch entry..........");
				// Cleared so that the next backupBatchInitiated call asks the server for a new
				// batch instead of reusing the previous one.
				batchId = "";
				// The pre-scan stage opens its own batch; a returned id of "" or "-1" makes
				// updateBackupBatchId mark the run aborted, and run returns.
				if (currentPolicy.isPreScanCommandEnabled() && StringUtils.isNotEmpty(preScanCommand)) {
					String status = CrawlLifecycle.PRESCAN_COMMAND_EXECUTION.toString();
					batchId = backupBatchInitiated(status, batchId, 0, backupActivityTO.getFailCode(), 0, "0/0",
							0,crawlTimeStamp,totalSizeToUpload,backupType,deletedFilesSize, newFilesSize,encryptedFilesSize);
					logger.debug("<<<<<<<<<pre scanning>>>>>>>>>" + batchId);
					boolean updateBackupBatch = updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, false);
					if (!updateBackupBatch) {
						return;
					}
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.PRESCAN_COMMAND_EXECUTION.toString());
					backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
					// "-1" marks the row until updateBackupBatchId(true) below writes the real
					// batch id into it.
					backupActivityTO.setBatchId("-1");
					backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
					backupActivityTO.setBatchStatus(status);
					backupActivityTO.setBackupActivityID(
							backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
					logger.debug(crawlTimeStamp+"<<<<<<<<<pre scanning>>>>>>>>>" + backupActivityTO.getBatchStatus()
							+ backupActivityTO.getFailCode());
					updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, true);
					logger.debug("before calling service and pre scan..");
					// Commands run only on Windows through the service; elsewhere, or with the
					// service down, the pre-scan command is skipped and scanning goes ahead.
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& listnerAdapter.checkForService()) {
						NotificationHelper.setBackupStatus(8);
						logger.debug("before calling service to rum cmd..");
						boolean result = runCommandUsingService(preScanCommand,"preScanCommand.bat");
						if (!result) {
							logger.debug("failed to run pre scan cmd");
							// A failed command stops the job only when policy does not allow
							// continuing; the fail code is stored on the row and abort reports
							// ABORTED and removes the snapshots.
							if (!currentPolicy.isContinueOnPreScan()) {
								backupActivityTO.setFailCode(1211);
								backupActivityHistoryDAOImpl
										.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);
								abort(listOfFolder);
								return;
							}
						}
						listOfFolder = getRealPath(listOfFolderFromPolicy, listOfFolder);
						exceptionsToExclusions = getRealPathForExceptionsToExclusion(
								exceptionsToExclusionListFromPolicy, exceptionsToExclusions);
						logger.debug(".....list of folder size....." + listOfFolder.size());
						logger.debug("....." + exceptionsToExclusions.size());
					}
				}
				logger.debug("after calling copyFilesUsingService.." + batchId);
				logger.debug("Inside restart False.");
				// From here the static list is the working copy; removeFromBackupList prunes it
				// and it is copied back into listOfFolder afterwards.
				bkpFolderList = listOfFolder;
				NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_CREATING_SNAPSHOT_CODE);
				// Snapshots must exist before scanFileSystem, whose walk reads through the
				// snapshot path on Windows once the snapshot has been marked valid.
				createSnapshotifNotExist(totalInclusionsForSnapshot);
				for (BackupFolderTO backupFolderTO : totalInclusionsForSnapshot) {
					// logUnaccessedItems is assigned in scanFileSystem, which runs later, so here
					// it holds the value from an earlier scan by this object or one set from
					// outside. With skipException false, an access-denied folder throws
					// CrawlAdapterException, which the first catch below reports to the server.
					if (logUnaccessedItems) {
						boolean success = checkFolderAccessibility(backupFolderTO.getFolderPath(), false);
						if (!success) {
							backupFoldersToRemove.add(backupFolderTO);
						}
					}
				}
				// Each inaccessible folder is removed from bkpFolderList by path, ignoring case;
				// the snapshot list keeps it.
				for (BackupFolderTO backupFolderTO : backupFoldersToRemove) {
					removeFromBackupList(backupFolderTO);
				}
				logger.debug("list of folder size after removing bkpFolderList:" + bkpFolderList.size());
				logger.debug("list of folder size after removing sqlbackupFolders:" + sqlbackupFolders.size());
				logger.debug("list of folder size after removing exceptionsToExclusions:" + exceptionsToExclusions.size());
				listOfFolder = bkpFolderList;
				logger.debug("listOfFolder size after removing:" + listOfFolder.size());
				NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_SCANNING);
				String status = BackupLifeCycle.SCANNING.toString();
				// The scanning status reuses the pre-scan batch id when there is one; otherwise a
				// new batch is created.
				batchId = backupBatchInitiated(status, batchId, 0, 0, 0, "0/0", 0,crawlTimeStamp,totalSizeToUpload,backupType,deletedFilesSize,newFilesSize,encryptedFilesSize);
				boolean updateBackupBatch = updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, false);
				if (!updateBackupBatch) {
					return;
				}
				// If the pre-scan stage already added a row, that row moves to SCANNING; otherwise
				// a fresh row is added, so one run keeps one activity row.
				if (StringUtils.isNotEmpty(backupActivityTO.getBackupActivityStatus())
						&& (backupActivityTO.getBackupActivityStatus()
								.equalsIgnoreCase(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString()))) {
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.SCANNING.toString());
					backupActivityTO.setBatchStatus(status);
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);

				} else {
					backupActivityTO.setBackupActivityStatus(BackupLifeCycle.SCANNING.toString());
					backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
					backupActivityTO.setBatchId("-1");
					backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
					backupActivityTO.setBatchStatus(status);
					backupActivityTO.setBackupActivityID(
							backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
				}
				updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, true);
				logger.debug("<<<<<<<<<scanning>>>>>>>>>" + backupActivityTO.getBatchStatus());
				// Walks the main, exceptions-to-exclusions and SQL folder lists into the crawl and
				// image tables; lastSuccessfullCrawlTime decides which files count as modified.
				scanFileSystem(listOfFolder, exceptionsToExclusions, sqlbackupFolders, lastSuccessfullCrawlTime);
				setSnapshotDteails(totalInclusionsForSnapshot);
				// The walk stops at the first interrupt it sees and sets the flag; abortScan then
				// reports ABORTED and removes the snapshots.
				if (isScanInterrupted) {
					logger.debug("Inside stop scan....");
					abortScan(totalInclusionsForSnapshot);
					return;
				}

				// Must run before updateCrawlTableAndGetDeletedFiles and the counts below, which
				// read the tables under their main names.
				renameBackupCrawlAndBackupImageTable();
				/**
				 * if STOP/Pause is clicked right after the scan the current thread
				 * is interrupted, so abort the process
				 */
				if (Thread.currentThread().isInterrupted()) {
					logger.debug("Current thread is interrupted so retruning");
					abortScan(totalInclusionsForSnapshot);
					return;

				}
				// Adds files that are new compared with the previous image and files the server
				// listed as failed last time, so these are uploaded even when unchanged since the
				// last crawl.
				updateCrawlTableAndGetDeletedFiles();
				// Rows pending upload after the scan; getTotalUploadSize gives their byte total.
				crawlFileCount = newBackUpCrawlDAOImpl.getCountOfTable(false);
				logger.debug("count from crawl table is:" + crawlFileCount);
				BackupHelper.getallFilesfromBlusync();
				totalSize = String.valueOf(crawlFileCount);
				totalSizeToUpload = newBackUpCrawlDAOImpl.getTotalUploadSize();
				// Nothing to upload: the row is finished, deletions are still sent, the batch is
				// reported as STARTED/COMPLETED with the deleted count, the type setting goes back
				// to INCREMENTAL and, on Windows with VSS, the snapshots are removed before
				// returning.
				if (crawlFileCount == 0) {
					logger.debug("Backup List is zero");
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
					sendDeletedFilesToServer(lastSuccessfullCrawlTime, deletedSet);
					BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl
							.getCurrentStatusFromBackupActivityHistoryTable();
					backupActivityTO1.setFailCode(0);
					List<BackUpCrawlFileTO> deletedFiles = newBackupImageDAOImpl
							.getAddedORDeletedFilesByComparing("DELETED");
					deletedFilesSize = deletedFiles.size();
					backupBatchInitiated(STARTED_COMPLETED, batchId, 0,
							backupActivityTO1.getFailCode(), backupActivityTO1.getTotalUploadSize(),
							backupActivityTO1.getBackupUploadCount(), crawlFileCount,
							backupStatusElement.getLastSuccessfulCrawlTimeStamp() + "",totalSizeToUpload,backupType,deletedFilesSize,newFilesSize,encryptedFilesSize);
					BackupHelper.setFullBackupFlagInReg("INCREMENTAL");
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& SettingHelper.getIsVssEnabled() != null
							&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
						listnerAdapter = new ListnerAdapter();
						if (listnerAdapter.checkForService()) {
							logger.debug(BEFORE_CALLING_DELETE);
							deleteVsnapshot(totalInclusionsForSnapshot);
						}
						// The install directory is stored as the OldPath registry value and in the
						// file-system helper after the snapshots are handled.
						RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync", "OldPath",
								SettingHelper.getInstallationDir());
						ZallaviaFileSystemUtils.setOldInstallationDir(SettingHelper.getInstallationDir());
					}
					NotificationHelper.backUpStarted = false;
					updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
					return;
				}
				logger.debug("before running pre backup command .......");
				currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
				String prebackupCommand = currentPolicy.getPreBackupCommand();
				// The pre-backup command runs only when enabled, non-empty, on Windows and with
				// the service answering; the Windows test comes before the service test, and on
				// Windows listnerAdapter was already created at the start of run.
				if (currentPolicy.isPreBackupCommandEnabled() && StringUtils.isNotEmpty(prebackupCommand)
						&& SettingHelper.getOsName().toLowerCase().contains("win")
						&& listnerAdapter.checkForService()) {
					boolean result = runCommandUsingService(prebackupCommand,"prebackup.bat");
					if (!result) {
						logger.debug("failed to run pre backup cmd");
						if (!currentPolicy.isContinueOnPreBkp()) {
							backupActivityTO.setFailCode(1210);
							backupActivityHistoryDAOImpl
									.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);
							abort(listOfFolder);
							return;
						}
					}
				}
				logger.debug("after running pre backup command .......");

				// Tray total for this run, set only once the scan shows there is work.
				NotificationHelper.setNoOfFilesToBeBackedUp(crawlFileCount);
				logger.debug("BACKUPLIST SIZE :" + totalSize);
			} else {
				// Restart: the scan is skipped and the upload resumes from the crawl table.
				// Example: 1000 rows in all with 300 from restartId on gives previousUploadedFiles
				// = 700, so the tray starts at 700 of 1000.
				BackupHelper.getallFilesfromBlusync();
				validatePreviousRestartId();
				crawlFileCount = newBackUpCrawlDAOImpl.getCountOfTableForGivenId((int) restartId);
				totalCrawlcount = newBackUpCrawlDAOImpl.getCountOfTable(false);
				previousUploadedFiles = totalCrawlcount - crawlFileCount;
				logger.debug("CRAWL COUNT : " + crawlFileCount + "crawlcount " + totalCrawlcount);
				NotificationHelper.setNoOfFilesToBeBackedUp(totalCrawlcount);
				NotificationHelper.setTotalBackupCount(previousUploadedFiles);
				totalSize = String.valueOf(crawlFileCount);
				// Dedup entries stored by earlier validate-delta replies are reloaded into
				// dedupToSet, which is passed to startBackUpThread.
				List<DedupTO> dedupTOs = newBackupImageDAOImpl.getListOfDedupsFromTable();
				if (dedupTOs != null) {
					dedupToSet.addAll(dedupTOs);
				}
				// All pending rows are already uploaded: the batch is reported COMPLETED under the
				// server's batch id and the run ends in the same way as a fresh run with nothing
				// to send.
				if (crawlFileCount == 0) {
					logger.debug("BACKUP LIST IS ZERO");
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
					BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl
							.getCurrentStatusFromBackupActivityHistoryTable();
					backupActivityTO1.setFailCode(0);
					backupBatchInitiated(COMPLETED, backupStatusElement.getBatchId(), 0,
							backupActivityTO1.getFailCode(), backupActivityTO1.getTotalUploadSize(),
							backupActivityTO1.getBackupUploadCount(), crawlFileCount,
							backupActivityTO1.getBackupActivityTimeStamp(),totalSizeToUpload,backupType,deletedFilesSize,newFilesSize,encryptedFilesSize);
					BackupHelper.setFullBackupFlagInReg("INCREMENTAL");
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& SettingHelper.getIsVssEnabled() != null
							&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
						listnerAdapter = new ListnerAdapter();
						if (listnerAdapter.checkForService()) {
							logger.debug(BEFORE_CALLING_DELETE);
							deleteVsnapshot(totalInclusionsForSnapshot);
						}
						RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync", "OldPath",
								SettingHelper.getInstallationDir());
						ZallaviaFileSystemUtils.setOldInstallationDir(SettingHelper.getInstallationDir());
					}
					NotificationHelper.backUpStarted = false;
					updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
					return;
				}
				// On a restart, validateAndCreateSnapshot recreates snapshots only when at least
				// one snapshot path is missing.
				NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_CREATING_SNAPSHOT_CODE);
				createSnapshotifNotExist(totalInclusionsForSnapshot);
				setSnapshotDteails(totalInclusionsForSnapshot);
				backupActivityTO.setBackupActivityStatus(CrawlLifecycle.INPROGRESS.toString());
				backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
				backupActivityTO.setBatchId("-1");
				backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
				backupActivityTO.setBackupActivityID(
						backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
				backupActivityTO.setRestartID(restartId);
				backupActivityHistoryDAOImpl.updateRestartIdINBackupActivityHistoryTable(backupActivityTO);
			}
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_CONNECTING_SERVER);
			String status = BackupLifeCycle.STARTED.toString();
			backupActivityTO.setBatchStatus(status);
			// Counts for the report: every DELETED entry counts, while of the ADDED entries only
			// files count. Example: 5 added files and 2 added folders give newFilesSize 5.
			List<BackUpCrawlFileTO> deletedFiles = newBackupImageDAOImpl
					.getAddedORDeletedFilesByComparing("DELETED");
			deletedFilesSize = deletedFiles.size();
			List<BackUpCrawlFileTO> newFiles = newBackupImageDAOImpl
					.getAddedORDeletedFilesByComparing("ADDED");
			List<BackUpCrawlFileTO> newFilesList = new ArrayList<BackUpCrawlFileTO>();
			for (BackUpCrawlFileTO file : newFiles) {
				if (!file.isFolder()) {
					newFilesList.add(file);
				}
			}
			newFilesSize = newFilesList.size();
			// The progress text is previousUploadedFiles over the remaining count, for example
			// "700/300" on the restart above and "0/N" on a fresh run.
			batchId = backupBatchInitiated(status, batchId, 0, backupActivityTO.getFailCode(), 0,
					previousUploadedFiles + "/" + totalSize, crawlFileCount,crawlTimeStamp,totalSizeToUpload,backupType,deletedFilesSize,newFilesSize,encryptedFilesSize);
			// A failed batch creation ends the run here, after updateBackupBatchId has marked the
			// row aborted.
			if (!updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, true)) {
				return;
			}
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.INPROGRESS.toString());
			backupActivityTO.setBackupActivityTimeStamp(crawlTimeStamp);
			backupActivityTO.setBackupUploadCount("0/" + totalSize);
			backupActivityTO.setUnaccessedFolders(unaccessedFolders);
			// On Windows the snapshot id set read from the registry is stored on the row; other
			// systems store "0".
			if (SettingHelper.getOsName().toLowerCase().startsWith("win")) {
				backupActivityTO.setSnapId(
						RegistryUtils.getRegistryValueSet("HKLM", "SOFTWARE\\WOW6432Node\\ZallaVia\\SnapId").toString());
			} else {
				backupActivityTO.setSnapId("0");
			}

			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			logger.debug("BEFORE STARTING BACKUP THREAD");
			// The manual flag is appended, giving for example "FULL|true"; backupBatchInitiated
			// still finds FULL because it tests with contains.
			backupType += "|" + manual;
			 NotificationHelper.setBackupRestartId(restartId);
			startBackUpThread(dedupToSet, restart, restartId, backupType);
			Thread.sleep(1000);
			dedupToSet = null;
			logger.debug("BACKUP FINISHED");
			// The last-successful-backup time is set whether or not every file was uploaded; the
			// status below tells the two apart.
			SettingHelper.setLastSuccessfulBackup(System.currentTimeMillis());
			// Expected total = remaining + already uploaded - skipped. Example: 300 + 700 - 10 =
			// 990; the row is FINISHED only when the uploaded counter is exactly 990, otherwise
			// STOPPED.
			crawlFileCount = crawlFileCount + previousUploadedFiles - NotificationHelper.getTotalBackupFilesSkippedCount();
			if (NotificationHelper.getTotalBackupCount() == crawlFileCount) {
				backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
			} else {
				backupActivityTO.setBackupActivityStatus(CrawlLifecycle.STOPPED.toString());
			}
			backupActivityTO.setBackupUploadCount(NotificationHelper.getTotalBackupCount() + "/" + crawlFileCount);
			backupActivityTO.setTotalUploadSize(NotificationHelper.getTotalUploadSize());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			int totalFilesUploaded = NotificationHelper.getTotalBackupCount(); 
			logger.debug("TOTAL FILES UPLOADED " + totalFilesUploaded);
			logger.debug("TOTAL COUNT " + crawlFileCount);
		// The upload counts as complete only when the restart id left by the upload thread equals
		// the crawl table's last record id; only then do the post-backup command, the deletions
		// and the COMPLETED report run.
		int lastRecordId = newBackUpCrawlDAOImpl.getLastRecordIdFromTable();
		long backupRestartId =  NotificationHelper.getBackupRestartId();
		logger.debug("last record id>>>"+lastRecordId+">>backup restart id"+backupRestartId);
			if (lastRecordId == backupRestartId) {
				logger.debug("before running post backup command .......");
				currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
				String postbackupCommand = currentPolicy.getPostBackupCommand();
				// Same gate as the pre-backup command; a failed post-backup command is only logged
				// and the run still completes.
				if (currentPolicy.isPostBackupCommandEnabled() && StringUtils.isNotEmpty(postbackupCommand)
						&& SettingHelper.getOsName().toLowerCase().contains("win")
						&& listnerAdapter.checkForService()) {
					boolean result = runCommandUsingService(postbackupCommand,"postbackup.bat");
					if (!result) {
						logger.debug("failed to run post backup cmd");
					}
				}
				logger.debug("after running post backup command .......");

				// Deletions are sent only after all uploads, and only when there was an earlier
				// crawl or fullBackup is set.
				sendDeletedFilesToServer(lastSuccessfullCrawlTime, deletedSet);
				status = BackupLifeCycle.COMPLETED.toString();
				backupActivityTO.setBatchStatus(status);
				backupActivityTO.setFailCode(0);
				long totalUploadSize = backupActivityTO.getTotalUploadSize();
				String uploadedList = backupActivityTO.getBackupUploadCount();
				int errorCode = backupActivityTO.getFailCode();
				// The returned id replaces batchId; "-1" means the COMPLETED report failed after
				// all retries, and then the row keeps its old batch id and the snapshots are not
				// removed.
				batchId = backupBatchInitiated(status, batchId, NotificationHelper.getTotalBackupCount(), errorCode,
						totalUploadSize, uploadedList, crawlFileCount, backupActivityTO.getBackupActivityTimeStamp(),totalSizeToUpload,backupType,deletedFilesSize,newFilesSize,encryptedFilesSize);
				BackupHelper.setFullBackupFlagInReg("INCREMENTAL");
				if (!"-1".equals(batchId)) {
					logger.debug("BATCH ID FOR THIS BACKUP IS : " + batchId + "STATUS : " + status);
					backupActivityTO.setBatchId(batchId);
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& SettingHelper.getIsVssEnabled() != null
							&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
						listnerAdapter = new ListnerAdapter();
						if (listnerAdapter.checkForService()) {
							logger.debug(BEFORE_CALLING_DELETE);
							deleteVsnapshot(totalInclusionsForSnapshot);
						}
						RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync", "OldPath",
								SettingHelper.getInstallationDir());
						ZallaviaFileSystemUtils.setOldInstallationDir(SettingHelper.getInstallationDir());
					}
				}
			} else {
				// The upload did not reach the last record: the outcome depends on the fail code
				// that the upload left on the current activity row.
				jobSucceded = false;
				BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl
						.getCurrentStatusFromBackupActivityHistoryTable();
				// For codes outside both lists below, the server is pinged; on a 400 reply, 2304,
				// 909 and 543 are passed on unchanged and any other code is reported as 909 with
				// jobStatusCode 913, then INTERRUPTED statistics are sent. Any other ping reply
				// sends nothing.
				if (backupActivityTO1.getFailCode() != 912 && backupActivityTO1.getFailCode() != 1992
						&& backupActivityTO1.getFailCode() != 1981 && backupActivityTO1.getFailCode() != 1996
						&& backupActivityTO1.getFailCode() != 911 && backupActivityTO1.getFailCode() != 1207
						&& backupActivityTO1.getFailCode() != 1209 && backupActivityTO1.getFailCode() != 1208
						&& backupActivityTO1.getFailCode() != 1212) {
					int response = backupAdapter.pingParacloud(currentIP);
					jobStatusCode = backupActivityTO1.getFailCode();
					if (response == 400) {
						logger.debug("Backup Fail code>>>>>$$$$" + backupActivityTO1.getFailCode());
						if (backupActivityTO1.getFailCode() == 2304) {
							PolicyManagementServerHelper.updateFailCodeToActivityHistory(2304);
						} else if (backupActivityTO1.getFailCode() == 909) {
							PolicyManagementServerHelper.updateFailCodeToActivityHistory(909);
						} else if (backupActivityTO1.getFailCode() == 543) {
							PolicyManagementServerHelper.updateFailCodeToActivityHistory(543);
						} else {
							jobStatusCode = 913;
							PolicyManagementServerHelper.updateFailCodeToActivityHistory(909);
						}
						PolicyManagementServerHelper
								.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.INTERRUPTED.toString(), true);
					}
				} else if (backupActivityTO1.getFailCode() == 1992 || backupActivityTO1.getFailCode() == 1981
						|| backupActivityTO1.getFailCode() == 1996 || backupActivityTO1.getFailCode() == 1208
						|| backupActivityTO1.getFailCode() == 1212) {
					// These codes are kept as the job status and reported as STOPPED statistics.
					jobStatusCode = backupActivityTO1.getFailCode();
					PolicyManagementServerHelper
							.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.STOPPED.toString(), true);
				} else if (backupActivityTO1.getFailCode() == 1207 || backupActivityTO1.getFailCode() == 1209) {
					// These two codes are reported as ABORTED and, on Windows with VSS, the
					// snapshots are removed and the install directory is recorded.
					jobStatusCode = backupActivityTO1.getFailCode();
					PolicyManagementServerHelper
							.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.ABORTED.toString(), true);
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& SettingHelper.getIsVssEnabled() != null
							&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
						if (listnerAdapter == null) {
							listnerAdapter = new ListnerAdapter();
						}
						if (listnerAdapter.checkForService()) {
							logger.debug(BEFORE_CALLING_DELETE);
							deleteVsnapshot(totalInclusionsForSnapshot);
						}
						RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync", "OldPath",
								SettingHelper.getInstallationDir());
						ZallaviaFileSystemUtils.setOldInstallationDir(SettingHelper.getInstallationDir());
					}
				}
			}
			// Every path that reaches here clears the running flag, resets the tray icon and calls
			// pauseBackup, whatever the outcome.
			NotificationHelper.backUpStarted = false;
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
			pauseBackup(false, false, newBackUpJob, false);
			return;
		} catch (CrawlAdapterException e) {
			// Access denied scenario
			if (e.getMessage().contains("Operation not permitted")) {
				// A message containing "Operation not permitted", as thrown by
				// checkFolderAccessibility and scanFiles, is reported with code 1212 in a new
				// finished row, with STARTED/COMPLETED when the previous batch completed and
				// STOPPED otherwise.
				String status;
				if (backupStatusElement.getStatus() != null
						&& backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.COMPLETED.toString())) {
					status = STARTED_COMPLETED;
				} else {
					status = BackupLifeCycle.STOPPED.toString();
				}
				sendBackupStatusToServer(1212, status);
			}
			logger.debug("crawladapterexception:", e);
			logger.error("Unkown Exception :" + e.getMessage());
			logger.error("Unkown Exception :", e.getMessage());
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		} catch (BaseException baseException) {
			logger.error("baseException ", baseException);
			logger.debug("baseException " + baseException.getMessage());
			// A quarantine message is reported with code 510, INTERRUPTED statistics and a tray
			// message before the row is marked aborted like any other failure.
			if(baseException.getMessage().contains("User Device Quarantined")){
				logger.debug("User Device Quarantined.... ");
				PolicyManagementServerHelper.updateFailCodeToActivityHistory(510);
				PolicyManagementServerHelper
						.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.INTERRUPTED.toString(), true);
				updateSystrayToolTipNotification("Device Quarantined","Device Quarantined, check with your administrator.");
			}
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		} catch (RuntimeException e) {
			// The activity row is marked aborted and the status value and tray icon are reset.
			// CrawlAdapterException and BaseException are unchecked, since they are
			// thrown without being declared, so their handlers have to stay above this one.
			e.printStackTrace();
			logger.trace(e + "");
			logger.error("Exception :", e);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		} catch (Exception e) {
			logger.trace("", e);
			logger.error("Unkown Exception :" + e.getMessage());
			logger.error("Unkown Exception :", e);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
		}
		// Reached only after one of the catches, because every path through the try block ends in
		// return.
		jobSucceded = false;
		NotificationHelper.backUpStarted = false;
	}

	/**
	 * Adds a fixed archive file from the install directory to both sets on every folder visit;
	 * because both are sets, the repeats leave one entry until the next flush.
	 */
	private void addBlusyncFolder(String basepath) {
		File file = new File(basepath + StringLiterals.FILE_SEPARATOR + "blusync.zip");
		backupImageList.add(file);
		crawledFileList.add(file);
	}

	/**
	 * @param recivedCompleteParentPath
	 */
	private boolean checkFolderAccessibility(String recivedCompleteParentPath, boolean skipException) {
		// Lists the folder once to show it is readable. NoSuchFileException records the path and
		// returns false; access-denied and other file-system errors do the same when skipException
		// is true and otherwise throw CrawlAdapterException with an "Operation not permitted"
		// message that run recognises. Other IOExceptions are handled only when their message
		// holds that phrase; any remaining failure returns false.
		Stream<Path> files = null;
		boolean success = false;
		// The catches run from narrow to wide: NoSuchFileException and AccessDeniedException are
		// FileSystemException subclasses, which are IOExceptions, so moving a wider catch up would
		// swallow the narrower cases.
		try {
			logger.debug("Checking accessbility:" + recivedCompleteParentPath);
			// Mac volume prefixes are stripped first so that the path can be opened on disk.
			recivedCompleteParentPath = checkForMacBasePath(recivedCompleteParentPath);
			Path path = Paths.get(recivedCompleteParentPath);
			// Only opening the directory stream matters, so it is closed at once.
			files = java.nio.file.Files.list(path);
			files.close();
			success = true;
		} catch (NoSuchFileException e) {
			logger.error("NoSuchFileException:Error accessing the file/Folder:" + e.getMessage());
			logger.error("Error accessing the file/Folder NoSuchFileException:" + e.getMessage());
			addInFailedFilesList(recivedCompleteParentPath, e, "NoSuchFileException");
			return success;
		} catch (AccessDeniedException e) {
			logger.error("AccessDeniedException:Error accessing the file/Folder:" + e.getMessage());
			if (skipException) {
				logger.error("Error accessing the file/Folder:" + e.getMessage());
				addInFailedFilesList(recivedCompleteParentPath, e, "AccessDeniedException");
				return success;
			} else {
				logger.error("Throwing an exception bcz folder is not accessible...");
				throw new CrawlAdapterException("Exception:Operation not permitted:" + e.getMessage());
			}

		} catch (FileSystemException e) {
			logger.error("FileSystemException:Error accessing the file/Folder:" + e.getMessage());
			if (skipException) {
				logger.error("Error accessing the file/Folder:" + e.getMessage());
				addInFailedFilesList(recivedCompleteParentPath, e, "FileSystemException");
				return success;
			} else {
				throw new CrawlAdapterException("Exception:Operation not permitted:" + e.getMessage());
			}
		} catch (IOException e) {
			logger.error("Exception accessing folder:", e);
			// Access denied scenario
			if (e.getMessage().contains("Operation not permitted")) {
				if (skipException) {
					logger.error("Error accessing the file/Folder:" + e.getMessage());
					addInFailedFilesList(recivedCompleteParentPath, e, "IOException");
					return success;
				} else {
					throw new CrawlAdapterException("Exception:Operation not permitted:" + e.getMessage());
				}
			}
		} catch (Exception e) {
			logger.error("Exception accessing folder:", e);
			failedFileLog.error("Generic Error accessing the file/Folder:" + recivedCompleteParentPath);
		} finally {
			if (files != null) {
				files.close();
			}
		}
		return success;
	}

	/**
	 * A failed path still goes into both sets, so it is written to the crawl and image tables like
	 * a scanned item; the count feeds the crawl total that backupBatchInitiated reports.
	 */
	private void addInFailedFilesList(String recivedCompleteParentPath, Exception e, String errorType) {
		File currentProcessingFile = new File(recivedCompleteParentPath);
		crawledFileList.add(currentProcessingFile);
		backupImageList.add(currentProcessingFile);
		failedFileLog.error("Error accessing the file/Folder:" + errorType + " " + e.getMessage());
		unaccessedFolders++;
	}

	private void removeFromBackupList(BackupFolderTO backupFolderTO) {
		logger.debug("backupFolderTO remove from backup list:" + backupFolderTO.getFolderPath());
		// Matches by path ignoring case and removes only the first match; the break right after
		// the removal stops the loop before the iterator advances over the changed list.
		for (BackupFolderTO backupFolderTO1 : bkpFolderList) {
			logger.debug("backupFolderTO1 remove from backup list:" + backupFolderTO1.getFolderPath());

			if (backupFolderTO1.getFolderPath().equalsIgnoreCase(backupFolderTO.getFolderPath())) {

				logger.debug("Both filders matched:" + backupFolderTO1.getFolderPath());
				bkpFolderList.remove(backupFolderTO1);
				exceptionsToExclusions.remove(backupFolderTO1);
				sqlbackupFolders.remove(backupFolderTO1);
				break;
			}
		}
	}

	/**
	 * Windows only: a folder is dropped when its first three characters, e.g. "Z:\" of
	 * "Z:\Share\Docs", equal a network drive's root path ignoring case.
	 */
	private void removeNetworkDrivesFromSnapshotList(List<BackupFolderTO> totalInclusionsForSnapshot) {
		if (!SettingHelper.getOsName().toLowerCase().startsWith("win")) {
			return;
		}
		List<WinDrives.Drive> driveList = PolicyManagementServerHelper.getNetworkDriveLists();
		List<BackupFolderTO> removableList = new ArrayList<>();
		logger.debug("network driveList size:" + driveList.size());
		for (BackupFolderTO backupFolderTO : totalInclusionsForSnapshot) {
			for (WinDrives.Drive drive : driveList) {
				if (backupFolderTO.getFolderPath().substring(0, 3).equalsIgnoreCase(drive.file.getAbsolutePath())) {
					removableList.add(backupFolderTO);
				}
			}
		}
		totalInclusionsForSnapshot.removeAll(removableList);
	}

	private void setSnapshotDteails(List<BackupFolderTO> totalInclusionsForSnapshot) {
		Set<String> driveSet = new HashSet<>();
		if (totalInclusionsForSnapshot == null || totalInclusionsForSnapshot.isEmpty()) {
			return;
		}

		for (int i = 0; i < totalInclusionsForSnapshot.size(); i++)
			try {
				BackupFolderTO backupFolderTO = totalInclusionsForSnapshot.get(i);
				String filePath = backupFolderTO.getFolderPath();
				String drive = filePath.substring(0, 1);
				logger.debug("drive ......." + drive);
				driveSet.add(drive.toLowerCase());
			} catch (Exception e) {
				logger.debug("Exception in creating snap shot:", e);
				e.printStackTrace();
			}
	}

	/**
	 * @param backupActivityTO
	 * @param backupActivityHistoryDAOImpl
	 */
	private boolean updateBackupBatchId(BackupActivityTO backupActivityTO,
			BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl, boolean updateBatchId) {
		// Returns false and leaves the job aborted and not running when the batch id is "" or
		// "-1"; callers must return at once. With updateBatchId true, a good id is written to the
		// row.
		if ("".equals(batchId) || "-1".equals(batchId)) {
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR);
			NotificationHelper.setCurrentContainerJobId("0");
			NotificationHelper.backUpStarted = false;
			return false;
		} else {
			if (updateBatchId) {
				backupActivityTO.setBatchId(batchId);
				backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			}
		}
		return true;
	}

	/**
	 * Ends a run stopped during scanning: reports ABORTED and removes snapshots, then clears the
	 * running flag, resets the icon and pauses.
	 */
	private void abortScan(List<BackupFolderTO> listOfFolder) {
		jobSucceded = false;
		updateAbortedStatus(listOfFolder);
		NotificationHelper.backUpStarted = false;
		updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
		pauseBackup(false, false, newBackUpJob, false);
	}

	/**
	 * Same steps as abortScan, except that pauseBackup runs before the ABORTED report and the
	 * snapshot removal.
	 */
	private void abort(List<BackupFolderTO> listOfFolder) {
		jobSucceded = false;
		NotificationHelper.backUpStarted = false;
		pauseBackup(false, false, newBackUpJob, false);
		updateAbortedStatus(listOfFolder);
		updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
	}

	/**
	 * Sends ABORTED statistics and, on Windows with VSS, removes the snapshots of the given
	 * folders when the service answers; the adapter is created if none exists yet.
	 */
	private void updateAbortedStatus(List<BackupFolderTO> listOfFolder) {
		PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.ABORTED.toString(), true);
		if (SettingHelper.getOsName().toLowerCase().contains("win") && SettingHelper.getIsVssEnabled() != null
				&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
			if (listnerAdapter == null) {
				listnerAdapter = new ListnerAdapter();
			}
			if (listnerAdapter.checkForService()) {
				logger.debug(BEFORE_CALLING_DELETE);
				deleteVsnapshot(listOfFolder);
			}
			RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync", "OldPath",
					SettingHelper.getInstallationDir());
			ZallaviaFileSystemUtils.setOldInstallationDir(SettingHelper.getInstallationDir());
		}
	}

	/**
	 * @param lastSuccessfullCrawlTime
	 * @param deletedSet
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private void sendDeletedFilesToServer(long lastSuccessfullCrawlTime, Set<BackupTO> deletedSet)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		// Skipped on a first crawl unless fullBackup is set; an empty deletion set sends nothing.
		if (lastSuccessfullCrawlTime != 0 || fullBackup) {
			getDeletedFilesFromTable(deletedSet);
			if (!deletedSet.isEmpty()) {
				chunkBackupFilesAndCallForUpload(deletedSet);
			}
		}
	}

	/**
	 * Moves the temporary crawl and image tables to their main names; the results are only logged
	 * and do not stop the run.
	 */
	private void renameBackupCrawlAndBackupImageTable() {
		boolean success = false;
		logger.debug("Before renaming the backup temp table..");
		success = newBackUpCrawlDAOImpl.renameTable("NewBkupCrawl_Temp", "NewBkupCrawl");
		logger.debug("Before renaming the backup crawl temp table.. success :" + success);

		success = newBackupImageDAOImpl.renameTable("NEWBKITABLE_TEMP", "NEWBKITABLE");
		logger.debug("Before renaming the backup temp table.. success :" + success);
	}

	/**
	 * @param listOfAllFolder
	 */
	private void createSnapshotifNotExist(List<BackupFolderTO> listOfAllFolder) {
		// Snapshots are handled only on Windows with VSS enabled and the service answering;
		// otherwise the snapshot stays invalid and the walk reads live paths.
		if (SettingHelper.getOsName().toLowerCase().contains("win") && SettingHelper.getIsVssEnabled() != null
				&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
			listnerAdapter = new ListnerAdapter();
			logger.debug("outside checkForService.");
			if (listnerAdapter.checkForService()) {

				logger.debug("Inside checkForService.");
				validateAndCreateSnapshot(listOfAllFolder);
			}
		}
	}

	private void validateAndCreateSnapshot(List<BackupFolderTO> listOfFolder) {
		boolean retry;
		int retryCount = 0;
		// Only folders that exist on disk are snapshotted.
		List<BackupFolderTO> validPaths = getValidPaths(listOfFolder, false);
		// Fresh run: delete, then create, up to three attempts with a five-second pause after each
		// failure; success marks the snapshot valid, and three failures leave it invalid so the
		// walk reads live paths.
		if (!restart) {
			do {
				retry = false;
				logger.debug(BEFORE_CALLING_DELETE);
				deleteVsnapshot(validPaths);
				logger.debug("Before calling create after delete");
				if (!createVsnapshot(validPaths)) {
					logger.debug("After creating snapshot");
					retry = true;
					logger.debug("snap shot creation failed so retry pathCount: snap path:");
					// Thread.sleep clears the thread's interrupt flag when it throws, so an
					// interrupt during this pause is not seen by the later isInterrupted checks.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						logger.error("thread interrupted while sleep in create snapshot");
					}

				} else {
					ZallaviaFileSystemUtils.setSnapshotValid(true);
				}
				retryCount++;
			} while (retry && retryCount < 3);
		} else {
			// Restart: the folders come from the crawl table for this batch; snapshots are
			// recreated for all of them only when at least one snapshot path is missing, otherwise
			// the existing snapshot is marked valid.
			List<BackupFolderTO> listOfAllSnapshotFolders = backupCrawlDAOImpl.getSnapshotCrawlBackUpFiles(batchId);
			List<BackupFolderTO> snapValidPaths = new ArrayList<BackupFolderTO>();
			snapValidPaths = getValidPaths(listOfAllSnapshotFolders, false);
			logger.debug("BEFORE_CALLING_CREATE folder size:" + listOfAllSnapshotFolders.size());

			int failedPathCount = getValidPaths(snapValidPaths, true).size();
			if (failedPathCount != 0) {
				do {
					retry = false;
					logger.debug("Before calling delete insidde restart part");
					deleteVsnapshot(snapValidPaths);
					logger.debug("Before calling create after delete");

					if (!createVsnapshot(snapValidPaths)) {
						retry = true;
						logger.debug("snap shot creation failed during restart so retry pathCount: snap path:"
								+ snapValidPaths.size());
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							logger.error("thread interrupted while sleep in create snapshot in retsart mode");

						}
					} else {
						ZallaviaFileSystemUtils.setSnapshotValid(true);
					}
					retryCount++;
				} while (retry && retryCount < 3);
			} else {
				ZallaviaFileSystemUtils.setSnapshotValid(true);
				logger.debug("Snap shot  is exist");
			}
		}
	}

	/**
	 * With false, returns folders whose path is non-empty and exists; with true, returns folders
	 * whose snapshot path is non-empty and missing on disk.
	 */
	private List<BackupFolderTO> getValidPaths(List<BackupFolderTO> listOfFolder, boolean checkForSnapshot) {
		List<BackupFolderTO> validPaths = new ArrayList<>();
		if (!checkForSnapshot) {
			logger.debug("Before checking for configured paths exists");
			for (BackupFolderTO backupFolderTO : listOfFolder) {
				if (StringUtils.isNotEmpty(backupFolderTO.getFolderPath())
						&& new File(backupFolderTO.getFolderPath()).exists()) {
					validPaths.add(backupFolderTO);

				}
			}
			logger.debug("After checking for configured paths exists");

		} else {
			logger.debug("Before checking for snapshot paths exists folderpath list size:" + listOfFolder.size());
			checkSnapShotExists(listOfFolder, validPaths);
			logger.debug("After checking for snapshot paths exists");

		}
		return validPaths;
	}

	private void checkSnapShotExists(List<BackupFolderTO> listOfFolder, List<BackupFolderTO> validPaths) {
		for (BackupFolderTO backupFolderTO : listOfFolder) {
			logger.debug("folder name to check snapshot path:" + backupFolderTO.getFolderPath());
			// An empty snapshot path is never counted as missing.
			String snapPath = ObjectUtils.getSnapShotPath(backupFolderTO.getFolderPath());
			logger.debug("snapshot path:" + backupFolderTO.getFolderPath());
			File snapFile = new File(snapPath);
			if (!snapPath.isEmpty() && !snapFile.exists()) {
				logger.debug("snap shot path doesn't exist" + snapFile.getAbsolutePath());
				validPaths.add(backupFolderTO);
			}
		}
	}

	/**
	 * Empties the current, previous and old tables of both kinds without dropping them, so the
	 * next scan starts with no earlier crawl or image data.
	 */
	private void clearTablesForFullBackupOnDemand() {
		/*
		 * here we are clearing tables instead of renaming them
		 */
		logger.debug("cleared tables for full backup again");
		newBackUpCrawlDAOImpl.deleteEntireTable();
		newBackUpCrawlDAOImpl.deleteEntirePrevCrawlTable();
		newBackUpCrawlDAOImpl.deleteEntireOldBackpCrawlTable();
		newBackupImageDAOImpl.clearEntireTable();
		newBackupImageDAOImpl.clearEntirePrevBackupImageTable();
		newBackupImageDAOImpl.clearEntireOldBackupImageTable();
	}

	private void validatePreviousBackupCrawlStatus() {
		logger.debug("Validating previous backup crawl status.");
		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		// A last scan row still in SCANNING is rolled back: its crawl and image tables are
		// dropped, the row is marked ABORTED, and doDataBaseChanges is cleared so the next scan
		// does not rotate tables.
		BackupActivityTO activityTO = backupActivityHistoryDAOImpl.getScanStatusFromBackupActivityHistoryTable();
		currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
		// On Windows with client dedup, the previous snapshot ids are turned back into the
		// file-system helper's map from their string form.
		if (activityTO != null && activityTO.getSnapId() != null && currentPolicy.isClientDedupEnabled()
				&& SettingHelper.getOsName().toLowerCase().contains("win")) {
			previoiusBackupSnapIds = activityTO.getSnapId();
			ZallaviaFileSystemUtils.convertMapString2Map(previoiusBackupSnapIds);
			logger.debug("previoiusBackupSnapIds:" + previoiusBackupSnapIds);
		}
		if (activityTO != null && activityTO.getBackupActivityStatus().contentEquals(CrawlLifecycle.SCANNING.toString())) {
			logger.debug("INSIDE ROLL BACK PREVIOUS CRAWL");
			doDataBaseChanges = false;
			logger.debug("cleaning up old tables");
			newBackUpCrawlDAOImpl.dropTable("NewBkupCrawl");
			newBackupImageDAOImpl.dropTable("NEWBKITABLE");
			activityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(activityTO);
		}

		// Otherwise the previous unaccessed-folder count is kept; a fresh run resets it to zero
		// later in run.
		if (activityTO != null && !activityTO.getBackupActivityStatus().contentEquals(CrawlLifecycle.SCANNING.toString())) {
			unaccessedFolders = activityTO.getUnaccessedFolders();
		}
	}

	private void validatePreviousBackupStatus(boolean isLastSuccessfulBackup) {
		// Fetches the server status with retries; the first call asks for the latest batch, and
		// the nested call below asks for the last successful one.
		backupStatusElement = getStatusOfBackup(isLastSuccessfulBackup);
		logger.debug("After validate previous backup status");
		// The first backup's start time sets the case-check flag through getValueForcaseCheck.
		if (backupStatusElement != null && backupStatusElement.getFirstBkpStartTime() != null) {
			firstBackupStartTime = backupStatusElement.getFirstBkpStartTime();
			getValueForcaseCheck();
		}
		// After a rolled-back scan the status is forced to SCANNING, which sends the first call
		// into the drop-and-ask-again branch below.
		if (!doDataBaseChanges && !isLastSuccessfulBackup && backupStatusElement != null) {
			backupStatusElement.setStatus(BackupLifeCycle.SCANNING.toString());
		}
		// Without a 200 status the method throws CrawlAdapterException at its end, and run cannot
		// go on.
		if (backupStatusElement != null && backupStatusElement.getResponseCode() == 200) {
			if (!"".equals(backupStatusElement.getBatchId())
					&& backupStatusElement.getLastSuccessfulCrawlTimeStamp() != 0) {
				crawlTimeStamp = String.valueOf(backupStatusElement.getLastSuccessfulCrawlTimeStamp());				
				// An aborted or scanning batch on the server: the local tables are dropped and the
				// status of the last successful backup is fetched instead, which overwrites
				// backupStatusElement.
				if (backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.ABORTED.toString())
						|| backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.SCANNING.toString())) {
					newBackUpCrawlDAOImpl.dropTable("NewBkupCrawl");
					newBackupImageDAOImpl.dropTable("NEWBKITABLE");
					doDataBaseChanges = false;
					isLastSuccessfulBackup = true;
					validatePreviousBackupStatus(isLastSuccessfulBackup);
				} else if (!backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.COMPLETED.toString()) && !backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString())) {
					crawlTimeStamp = String.valueOf(backupStatusElement.getLastSuccessfulCrawlTimeStamp());
					boolean success = getBackupCrawlTableStatus();
					if (success) {
						restart = true;
						isFullBackup = backupStatusElement.isFullBackup();
					} else {
						backupStatusElement.setLastSuccessfulCrawlTimeStamp(0);
					}
					totalSizeToUpload = backupStatusElement.getTotalSizeToUpload();
				}
			} else if (!"".equals(backupStatusElement.getBatchId())
					&& backupStatusElement.getLastSuccessfulCrawlTimeStamp() == 0) {
				// A batch with no crawl time: the local activity row's timestamp is used as the
				// crawl time unless that row was at pre-scan or scanning, and the old image table
				// is copied into the new one.
				logger.debug("inside crawl time stamp 0 so take it from local activity");
				BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
						SettingHelper.getActivityDBUrl());
				BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
						.getCurrentStatusFromBackupActivityHistoryTable();
				if (backupActivityTO != null && 
						(!backupActivityTO.getBatchStatus().equalsIgnoreCase(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString()))  && (!backupActivityTO.getBatchStatus().equalsIgnoreCase(BackupLifeCycle.SCANNING.toString()))) {
					backupStatusElement
							.setLastSuccessfulCrawlTimeStamp(Long.valueOf(backupActivityTO.getBackupActivityTimeStamp()));
					logger.debug("local activity activity timestamp..."
							+ backupStatusElement.getLastSuccessfulCrawlTimeStamp());
					createPrevBKITFromOldBkpImage();
					logger.debug("After creating the prev bkit with old table");
					restart = false;
				}
			} else {
				// No batch id at all: handled as a first backup with no restart.
				backupStatusElement.setLastSuccessfulCrawlTimeStamp(0);
				restart = false;
			}
			return;
		}
		throw new CrawlAdapterException("Get backup status failed");
	}

	/**
	 * Copies every entry of the older image table into the new one; a null result from the reader
	 * copies nothing.
	 */
	private void createPrevBKITFromOldBkpImage() {
		List<BackupTO> backUpFileTOs = backUpImageDAOImpl.readAllEntriesFromBackupImageTable();
		if (backUpFileTOs != null) {
			newBackupImageDAOImpl.insertListOfBackupTOsIntoTable(backUpFileTOs);
		}
	}

	/**
	 * True when the crawl table still has rows pending upload; this is what makes
	 * validatePreviousBackupStatus choose a restart.
	 */
	private boolean getBackupCrawlTableStatus() {
		int count = newBackUpCrawlDAOImpl.getCountOfRemainingFilesForBackup(true);
		if (count != 0) {
			return true;
		}
		return false;
	}

	private void updateCrawlTableAndGetDeletedFiles() {
		// On a first crawl (time 0) nothing is merged, not even the previously failed files below.
		if (backupStatusElement.getLastSuccessfulCrawlTimeStamp() == 0) {
			return;
		}
		logger.debug("Before getting added files from bkit");
		List<BackUpCrawlFileTO> backupCrawlTOs = newBackupImageDAOImpl
				.getAddedORDeletedFilesByComparing("ADDED");

		List<BackupTO> backupTOs = null;
		logger.debug("After getting ADDED files from bkit");

		// added files are passed to the crawl table in batches of 1000
		logger.debug("Before getting backupCrawlTOs for added files from objectutils");
		// Example of the batching: 2500 added entries are inserted as 1000, 1000, then 500 in the
		// small-list branch.
		if (backupCrawlTOs != null) {
			try {
				logger.debug("backupCrawlTOs size" + backupCrawlTOs.size());
				while (backupCrawlTOs.size() != 0) {
					logger.debug("backupCrawlTOs size" + backupCrawlTOs.size());
					if (backupCrawlTOs.size() <= 1000) {
						backupTOs = ObjectUtils.createBackupElementForFileNames(backupCrawlTOs);
						if (backupTOs != null) {
							newBackUpCrawlDAOImpl.checkFileExistsAndInsertFiles(backupTOs);
						}
						backupCrawlTOs.removeAll(backupCrawlTOs);
						logger.debug("backupCrawlTOs size " + backupCrawlTOs.size());
					} else {
						List<BackUpCrawlFileTO> backUpCrawlFileTOTmp = new ArrayList<BackUpCrawlFileTO>();
						List<BackupTO> backupTOsTmp = new ArrayList<>();
						backUpCrawlFileTOTmp = backupCrawlTOs.subList(0, 1000);
						logger.debug("backupCrawlTOs size" + backUpCrawlFileTOTmp.size());
						backupTOsTmp = ObjectUtils.createBackupElementForFileNames(backUpCrawlFileTOTmp);
						if (backupTOsTmp != null) {
							newBackUpCrawlDAOImpl.checkFileExistsAndInsertFiles(backupTOsTmp);
						}
						backupCrawlTOs.removeAll(backUpCrawlFileTOTmp);
						logger.debug("backupCrawlTOs size" + backupCrawlTOs.size());
					}
				}
			} catch (Exception e) {
				// Any failure abandons the remaining batches with only a log line; the failed-file
				// step below still runs.
				logger.debug("Exception " + e.getMessage());
			}

		}
		List<BackupTO> failedFromPrevBkupFiles = new ArrayList<BackupTO>();
		List<FileElement> failedFilesFromPrevBkup = new ArrayList<FileElement>();
		// Files the server listed as failed in the previous batch are queued again.
		if (backupStatusElement.getBackupLogElement() != null
				&& backupStatusElement.getBackupLogElement().getFailedFiles() != null) {
			failedFilesFromPrevBkup = backupStatusElement.getBackupLogElement().getFailedFiles();
		}
		for (FileElement backupElement : failedFilesFromPrevBkup) {
			BackupTO backupTO = new BackupTO();
			// An empty checksum becomes the text "null", so every converted entry carries a value.
			if (StringUtils.isEmpty(backupElement.getMd5checksum())) {
				backupElement.setMd5checksum("null");
			}
			// With the case check on, the path is replaced by its real on-disk form and size and
			// modified time are refreshed from disk; a file that no longer exists gets size "0"
			// and keeps its old time.
			if (isCasesensitiveFolderCheckEnabled) {
				logger.debug("case check enabled............");
				backupElement.setFileCompletePath(
						PolicyManagementServerHelper.getrealPath(backupElement.getFileCompletePath()));
				File file = new File(backupElement.getFileCompletePath() + File.separator + backupElement.getFileName());
				backupElement.setSize("0");
				if (file.exists()) {
					backupElement.setSize(file.length() + "");
					backupElement.setLastModifiedTimestamp(file.lastModified());
				}

			}
			ObjectUtils.copyFileElemenToBackupTO(backupElement, backupTO);
			failedFromPrevBkupFiles.add(backupTO);
		}
		if (!failedFromPrevBkupFiles.isEmpty()) {
			newBackUpCrawlDAOImpl.checkFileExistsAndInsertFiles(failedFromPrevBkupFiles);
		}
	}

	/**
	 * DELETED entries from the image comparison are converted for the current OS and merged into
	 * the given set; a null list adds nothing.
	 */
	private void getDeletedFilesFromTable(Set<BackupTO> deletedSet) {
		logger.debug("Before getting deleted files from bkit");
		List<BackUpCrawlFileTO> deletedFiles = newBackupImageDAOImpl
				.getAddedORDeletedFilesByComparing("DELETED");
		logger.debug("After getting deleted files from bkit");
		if (deletedFiles != null) {
			logger.debug("Before getting deletedList set from objectutils");
			List<BackupTO> deletedList = ObjectUtils.createBackupElementForDeletedFiles(deletedFiles,
					SettingHelper.getOsName());
			logger.debug("After getting deletedList set from objectutils");

			deletedSet.addAll(deletedList);
			logger.debug("DELETED SET SIZE:" + deletedSet.size());
		}

	}

	private BackupStatusElement getStatusOfBackup(boolean isLastSuccessfulBackup) {
		BackupStatusElement statusElement = null;
		try {
			statusElement = backupAdapter.getBackupStatus(SettingHelper.getCurrentCloudIpAddress(),
					SettingHelper.readTokenFromFile(), BACKUP, SettingHelper.getDeviceName(),
					SettingHelper.getDeviceUUId(), SettingHelper.getUserName(), isLastSuccessfulBackup);
			// isBadRequest runs first and covers null, so isServerDown never sees null. No reply,
			// 404, 400, 500 and 503 switch to retrying across other servers; 421, 420 and 510
			// throw, the first two setting their job flags; any other code is returned as is.
			if (isBadRequest(statusElement) || isServerDown(statusElement)) {
				statusElement = retryBackupStatusUsingUpdatedIp(isLastSuccessfulBackup);
			} else if (statusElement.getResponseCode() == 421) {
				sessionExpired = true;
				throw new CrawlAdapterException("Session Expired");
			} else if (statusElement.getResponseCode() == 420) {
				deviceBlocked = true;
				throw new CrawlAdapterException(" User Device Blocked");
			} else if (statusElement.getResponseCode() == 510) {
				throw new CrawlAdapterException("User Device Quarantined");
			}
		} catch (Exception e) {
			// A CrawlAdapterException thrown above is caught here too and rethrown as a new one
			// with the same message; any other exception falls back to the retry loop.
			logger.trace(e + "");
			logger.error("Error in get backup status...." + e.getClass().getCanonicalName());
			if (e.getClass().getName().equalsIgnoreCase("com.zallavia.epa.core.exception.CrawlAdapterException")) {
				throw new CrawlAdapterException(e.getMessage());
			}
			statusElement = retryBackupStatusUsingUpdatedIp(isLastSuccessfulBackup);
		}
		return statusElement;
	}

	/**
	 * Adds a new finished activity row carrying the status code and reports it under the current
	 * batch id; the id the server returns replaces batchId and is written to the row.
	 */
	private void sendBackupStatusToServer(int statusCode, String status) {
		logger.debug("....send backup status to server.." + backupStatusElement.getLastSuccessfulCrawlTimeStamp());
		BackupActivityTO backupActivityTO = new BackupActivityTO();
		backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
		backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
		backupActivityTO.setBatchId("-1");
		backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
		backupActivityTO.setBatchStatus(CrawlLifecycle.FINISHED.toString());
		backupActivityTO.setFailCode(statusCode);

		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		backupActivityTO
				.setBackupActivityID(backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
		batchId = backupBatchInitiated(status, batchId, 0, backupActivityTO.getFailCode(),
				backupActivityTO.getTotalUploadSize(), backupActivityTO.getBackupUploadCount(), 0,
				backupStatusElement.getLastSuccessfulCrawlTimeStamp() + "",totalSizeToUpload,backupType,deletedFilesSize,newFilesSize,encryptedFilesSize);
		backupActivityTO.setBatchId(batchId);
		backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
	}

	/**
	 * @param statusElement
	 */
	private boolean isBadRequest(BackupStatusElement statusElement) {
		if (statusElement == null || statusElement.getResponseCode() == 404) {
			return true;
		}
		return false;
	}

	private boolean isServerDown(BackupStatusElement statusElement) {
		if (statusElement.getResponseCode() == 400 || statusElement.getResponseCode() == 503 || statusElement.getResponseCode() == 500) {
			return true;
		}
		return false;

	}

	private BackupStatusElement retryBackupStatusUsingUpdatedIp(boolean isLastSuccessfullBackup) {
		BackupStatusElement statusElement = null;
		int sleepMultiplier = 1;
		int retryCount = 0;
		// Pauses start at one minute; sleepForGivenTime returns double the time after each pause.
		long sleepTime = 1 * 60 * 1000 * sleepMultiplier;
		String currentIp = SettingHelper.getCurrentCloudIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		boolean retry;
		// Each pass drops the address just tried; when the list runs out the thread pauses, the
		// count rises and the list is reloaded. Example: pauses of 1, 2, 4 and 8 minutes for the
		// first four exhausted lists. Before the fourth, a reply with another code or an
		// unexpected exception ends the loop; after it, every pass forces a retry with the pause
		// set to 30 minutes, so only a 200 reply ends it.
		do {
			retry = false;
			try {
				logger.debug("Before retry Backup Status Using UpdatedIp....");
				backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				ebmsList = removeCurrentIp(ebmsList, currentIp);
				logger.debug("ebms list size after removing the current ip:" + ebmsList.size());
				if (ebmsList.isEmpty()) {
					logger.debug("inside ebms list empty cycle finished so sleep and reset");
					retryCount++;
					sleepTime = sleepForGivenTime(statusElement, sleepTime, retry);
					ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
				}
				if (!ebmsList.isEmpty()) {
					currentIp = ebmsList.get(0).getBluVaultName();
				}
				NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS);
				statusElement = backupAdapter.getBackupStatus(currentIp, SettingHelper.readTokenFromFile(), BACKUP,
						SettingHelper.getDeviceName(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName(), isLastSuccessfullBackup);
				if (isBadRequest(statusElement) || isServerDown(statusElement)) {
					retry = true;
				} else if (statusElement.getResponseCode() == 200) {
					// A working address is saved to every address setting and the proxy element,
					// so later calls use it.
					if (!StringUtils.isEmpty(currentIp)) {
						SettingHelper.setGaeLocalIpAddress(currentIp);
						SettingHelper.setPublicIpAddress(currentIp);
						SettingHelper.setCurrentCloudIpAddress(currentIp);
						ProxyElement.setIp(currentIp);
						SettingHelper.applyChangesToSharedPreferences(false);
					}
					return statusElement;
				}
			} catch (CrawlAdapterException e) {
				logger.trace(e + "");
				logger.error("Crawl Exception  getting backup status so retry.." + e.getMessage());
				retry = true;
			} catch (Exception e) {
				logger.trace(e + "");
				logger.error("Error while getting backup status" + e.getMessage());

			}
			if (retryCount >= 4) {
				retry = true;
				sleepTime = 30 * 60 * 1000;
			}

		} while (retry);
		return statusElement;
	}

	/**
	 * Shows a countdown in whole minutes, sleeps for sleepTime milliseconds and returns double the
	 * time; if interrupted, the time comes back unchanged. Example: 120000 ms shows 2 minutes and
	 * returns 240000.
	 */
	private long sleepForGivenTime(BackupStatusElement statusElement, long sleepTime, boolean retry) {
		long sleepTimeTemp = sleepTime;
		try {
			logger.debug("SleepTime is" + sleepTimeTemp);
			PBCountDownTimer countDownTimer = new PBCountDownTimer();
			if (statusElement != null) {
				logger.debug("response code:" + statusElement.getResponseCode());
			}
			countDownTimer.startCountDownTimer((int) sleepTimeTemp / (60 * 1000));
			logger.debug("after starting timer/....");
			NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_SHOW_COUNT_DOWN);
			Thread.sleep(sleepTimeTemp);
			int sleepMultiplier = 2;
			sleepTimeTemp = sleepTimeTemp * sleepMultiplier;
		} catch (InterruptedException e1) {
			logger.error("Sleeper Thread interupted error");
		}
		return sleepTimeTemp;
	}

	/**
	 * Collects folders missing on disk, with Mac volume prefixes stripped on macOS, and shows them
	 * one per line in a single tray notification; nothing is shown when all exist.
	 */
	public void checkIfPathExists(List<BackupFolderTO> listOfFolder) {
		List<String> listOfNotExistingFolders = new ArrayList<>();
		StringBuilder buffer = new StringBuilder();
		File file = null;
		String actualPath = null;
		for (BackupFolderTO backupFolder : listOfFolder) {
			if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
				actualPath = checkForMacBasePath(backupFolder.getFolderPath());
			} else {
				actualPath = backupFolder.getFolderPath();
			}
			file = new File(actualPath);

			if (!file.exists()) {
				listOfNotExistingFolders.add(backupFolder.getFolderPath());
				buffer.append(backupFolder.getFolderPath());
				buffer.append("\n");
			}
		}

		if (!listOfNotExistingFolders.isEmpty()) {
			String toolTipMessage = "Following folder or drive does not exist";
			String notExistingFolderPaths = buffer.toString();
			updateSystrayToolTipNotification(toolTipMessage, notExistingFolderPaths);
		}
	}

	private void validatePreviousBackupActivity(BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl) {
		BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
				.getCurrentStatusFromBackupActivityHistoryTable();
		if (backupActivityTO != null && backupActivityTO.getBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {
			backupActivityTO.setBatchStatus(BackupLifeCycle.INTERRUPTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
		}
		if (backupActivityTO != null
				&& backupActivityTO.getBackupActivityStatus().equals(CrawlLifecycle.INPROGRESS.toString())) {
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
		}
	}

	/**
	 * restartId stays as it was when the server status has no backup log.
	 */
	private void validatePreviousRestartId() {
		if (backupStatusElement.getBackupLogElement() != null) {
			restartId = backupStatusElement.getBackupLogElement().getRestartId();
			logger.debug("Restart Id is: " + restartId);
		}
	}

	/**
	 * Runs the upload of the crawl table; run reads the NotificationHelper counters after it
	 * returns to choose FINISHED or STOPPED, passing the dedup set, the restart flag and id, and a
	 * type such as "FULL|false".
	 */
	public abstract void startBackUpThread(Set<DedupTO> dedupTOs, boolean restart2, long restartId2,
			String backupType2)
			throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException;

	/**
	 * Called with all flags false and the static job reference at the end of every completed run
	 * and from both abort helpers.
	 */
	public abstract void pauseBackup(boolean pause,boolean stopped,NewBackUpJob backUpJob, boolean force);
	
	/**
	 * @param deletedSet
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private void chunkBackupFilesAndCallForUpload(Set<BackupTO> deletedSet)
			throws CrawlAdapterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		// Deletions go out in chunks of crawlFileLimit. Example: 1200 entries with the default 500
		// are sent as 500, 500, then the last 200 after the loop.
		Set<BackupTO> chunkDeletedFilesTOSet = new HashSet<>();
		for (Iterator<BackupTO> iterator = deletedSet.iterator(); iterator.hasNext();) {
			chunkDeletedFilesTOSet.add(iterator.next());
			if (chunkDeletedFilesTOSet.size() == crawlFileLimit) {
				createAndSendRequestAndUpdatedatabase(chunkDeletedFilesTOSet);
				chunkDeletedFilesTOSet.clear();
			}
		}

		createAndSendRequestAndUpdatedatabase(chunkDeletedFilesTOSet);
	}

	/**
	 * @param deletedSet
	 * @throws CrawlAdapterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private void createAndSendRequestAndUpdatedatabase(Set<BackupTO> deletedSet) throws CrawlAdapterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// A null payload from serialisation is raised as BaseException before anything is sent.
		byte[] bs = createWebRequest(deletedSet);
		if (bs == null)
			throw new BaseException("gzip byte array is null,serialization failed");
		sendWebRequest(bs);
	}

	/**
	 * @param deletedSet
	 */
	private byte[] createWebRequest(Set<BackupTO> deletedSet) {
		// Builds a validation request with an empty add list and the given files as the delete
		// list, then serialises it to gzip bytes; null means serialisation failed.
		List<FileElement> deletedBackupFileElements = new ArrayList<FileElement>();
		convertBackupTOListToBackupElementList(deletedSet, deletedBackupFileElements);
		FileListElement newBackupFileListElement = new FileListElement();
		FileListElement deletedBackupFileListElement = new FileListElement();
		deletedBackupFileListElement.setFileElementList(deletedBackupFileElements);

		BackupValidationElement backupValidationElement = new BackupValidationElement();
		backupValidationElement.setFilesToAddList(newBackupFileListElement);
		backupValidationElement.setFilesToDeleteList(deletedBackupFileListElement);

		return CreateXmlObject.createGzipByteArrayForValidateBackUpRequest(backupValidationElement);
	}

	/**
	 * @param bs
	 * @throws CrawlAdapterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private List<BackupTO> sendWebRequest(byte[] bs) throws CrawlAdapterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// Address and HTTPS port are reloaded from settings for each request, since
		// retryUsingUpdatedIp may have saved new ones.
		currentIP = SettingHelper.getCurrentCloudIpAddress();
		if (SettingHelper.getCurrentHttpsPort() != null) {
			currentPort = Integer.valueOf(SettingHelper.getCurrentHttpsPort());
		}
		GzipTO gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, false,
				SettingHelper.readTokenFromFile());

		// No reply, 404, 400 and 503 get one pass through the fallback addresses.
		if (gzipResponse == null || gzipResponse.getResponseCode() == 404
				|| gzipResponse.getResponseCode() == 400
				|| gzipResponse.getResponseCode() == 503)
		{
			gzipResponse = retryUsingUpdatedIp(bs, gzipResponse);
		}

		if (gzipResponse == null) {
			throw new CrawlAdapterException(" null gzipResponse (connection error)");
		}

		// Codes still failing after the fallbacks become exceptions, some setting a job flag first
		// (416 license, 420 blocked device, 421 session); any code other than 200 throws.
		int responseCode = gzipResponse.getResponseCode();
		if (responseCode == 400 || responseCode == 404) {
			throw new CrawlAdapterException(
					" HTTP_DEVICE_SESSION_EXPIRED or HTTP_BAD_REQUEST or HTTP_NOT_FOUND:" + responseCode);
		} else if (responseCode == 416) {
			licenseExpired = true;
			throw new CrawlAdapterException(" License Expired");
		} else if (responseCode == 420) {
			deviceBlocked = true;
			throw new CrawlAdapterException(" User Device Blocked");
		} else if (gzipResponse.getResponseCode() == 417) {
			throw new CrawlAdapterException("User Limit Reached");

		} else if (gzipResponse.getResponseCode() == 421) {
			sessionExpired = true;
			throw new CrawlAdapterException("Session Expired");
		} else if (responseCode == 401) {
			throw new CrawlAdapterException("Unauthorized");
		} else if (responseCode != 200) {
			throw new CrawlAdapterException(" Server Error: " + responseCode);
		}
		byte[] responseByte = gzipResponse.getResponse();

		BackupListResponseElement backupListResponseElement = Xmlparser.parseBackupListResponse(responseByte);
		if (backupListResponseElement == null)
			throw new CrawlAdapterException(" backupListResponseElement; parsed response null");
		// Dedup pairs from the reply are stored in the dedup table, and the files the server will
		// not accept are converted and returned.
		List<DedupTO> dedupTOs = getDedupListFromResponse(backupListResponseElement);
		logger.debug("Dedup list is: " + dedupTOs.size());
		insertDedupIntoTable(dedupTOs);
		List<BackupTO> failedList = ObjectUtils
				.convertFileElementToBackupTO(backupListResponseElement.getFilesNotToAddList().getFileElementList(), "0");
		return failedList;
	}

	/**
	 * @param dedupTOs
	 */
	private void insertDedupIntoTable(List<DedupTO> dedupTOs) {
		// Insert failures are only logged, so they do not stop the deletion requests.
		if (dedupTOs != null && !dedupTOs.isEmpty()) {
			try {
				newBackupImageDAOImpl.insertListOfDedupsIntoTable(dedupTOs);
			} catch (Exception e) {
				logger.trace(e + "");
				logger.error("Error in insert dedup entries" + e.getMessage());
			}
		}
	}

	/**
	 * @param backupListResponseElement
	 */
	private List<DedupTO> getDedupListFromResponse(BackupListResponseElement backupListResponseElement) {
		List<DedupTO> dedupTOs = ObjectUtils.convertKeyValueElementToDedupTO(
				backupListResponseElement.getFilesNotToAddList().getMd5AndDedupedIdList());
		return dedupTOs;
	}

	/**
	 * @param bs
	 * @param gzipRes
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private GzipTO retryUsingUpdatedIp(byte[] bs, GzipTO gzipRes)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// Tries up to three addresses in turn, each after resetting the client: the local address
		// with no port, the public address with no port, and the public address with the
		// configured HTTPS port when one is set. Only no reply, 404 and 400 move on to the next
		// try.
		SettingHelper.checkAndUpdateIpAddress();
		GzipTO gzipResponse = gzipRes;
		if (gzipResponse == null || gzipResponse.getResponseCode() == 404
				|| gzipResponse.getResponseCode() == 400)
		{
			currentIP = SettingHelper.getGaeLocalIpAddress();
			currentPort = null;
			backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
			gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, isFirstTimeCrawl,
					SettingHelper.readTokenFromFile());
		}

		if (gzipResponse == null || gzipResponse.getResponseCode() == 404
				|| gzipResponse.getResponseCode() == 400) {
			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = null;
			backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
			gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, isFirstTimeCrawl,
					SettingHelper.readTokenFromFile());
		}

		if ((gzipResponse == null || gzipResponse.getResponseCode() == 404
				|| gzipResponse.getResponseCode() == 400) && SettingHelper.getHttpsPort() != null) {
			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = Integer.valueOf(SettingHelper.getHttpsPort());
			backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
			gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, isFirstTimeCrawl,
					SettingHelper.readTokenFromFile());
		}

		// A reply that is present and neither 404 nor 400 makes the address and port just used the
		// saved current ones; a null port clears the saved port.
		if (gzipResponse != null && gzipResponse.getResponseCode() != 404
				&& gzipResponse.getResponseCode() != 400) {
			SettingHelper.setCurrentHttpsPort(currentPort == null ? null : String.valueOf(currentPort));
			SettingHelper.setCurrentCloudIpAddress(currentIP);
			ProxyElement.setIp(currentIP);
			SettingHelper.applyChangesToSharedPreferences(false);
		}
		return gzipResponse;

	}

	/**
	 * @param fileTOList
	 * @param fileElementList
	 */
	private void convertBackupTOListToBackupElementList(Set<BackupTO> fileTOList,
			List<FileElement> fileElementList) {
		// Each entry becomes a BackupElement added to the given list; the set's iteration order,
		// not insertion order, decides the list order.
		for (BackupTO fileTO : fileTOList) {
			BackupElement fileElement = new BackupElement();
			ObjectUtils.copyBackupTOtoFileElement(fileTO, fileElement);
			fileElementList.add(fileElement);
		}
	}

	/**
	 * This method create the backup tables if it is not already existed.
	 */
	private void createTablesIfNotExist() {
		// Creates every table the job reads, including the previous, old and dedup tables; run
		// calls it before any validation so the drops and reads there find them.
		logger.debug("inside create table  if not exists..");
		backUpFolderDAOImpl.createBackUpTable();
		backUpImageDAOImpl.createTable();
		newBackUpCrawlDAOImpl.createTable();
		newBackupImageDAOImpl.createNewBackUpImageTable();
		newBackupImageDAOImpl.createNewPrevBackUpImageTable();
		newBackUpCrawlDAOImpl.createNewPrevBackupCrawlTable();
		newBackupImageDAOImpl.createDedupTable();
		newBackupImageDAOImpl.createOldPrevBackUpImageTable();
		newBackUpCrawlDAOImpl.createOldBackupCrawlTable();
		backupPolicyDAOImpl.createPolicyExceptionsTOExclusionTable();
	}

	/**
	 * @param lastSuccessfullCrawlTime
	 * @throws InterruptedException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private void scanFileSystem(List<BackupFolderTO> files,List<BackupFolderTO> excptionsToExclusions,List<BackupFolderTO> sqlbackupFolders, long lastSuccessfullCrawlTime)
			throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		// Tables are rotated or cleared before any row is written; the result is only logged.
		boolean success = doDataBaseChanges();
		boolean includeExclusions = true;
		boolean isSQLBackupFolders = false;
		logger.debug("Database changes done" + success);
		List<String> excludedFoldersFromPolicy = null;
		logger.debug("START CRAWL " + System.currentTimeMillis());

		// Policy filters are loaded into FilesBeSkippedAsPerPolicy only when backup is licensed;
		// otherwise excludedFoldersFromPolicy stays null and root folders are not checked against
		// it.
		if (SettingHelper.getBackupLicenced().contentEquals("true")) {
			FilesBeSkippedAsPerPolicy.setLegalHoldDetails();
			FilesBeSkippedAsPerPolicy.allowedSize = FilesBeSkippedAsPerPolicy.getCurrentPolicyMaxSize();
			setFilterDetails();
			FilesBeSkippedAsPerPolicy.setSkipHiddenFile();
			excludedFoldersFromPolicy = HashChecker.getExcludedFoldersList();
			excludedFoldersFromPolicy.forEach(System.out::println);
			FilesBeSkippedAsPerPolicy.setFilterExludedFoldresFromPolicy();
			FilesBeSkippedAsPerPolicy.setRootexclusionfoldersFromPolicy();

			logUnaccessedItems = FilesBeSkippedAsPerPolicy.isLogUnaccessedItems();
		}
		// The crawl timestamp is taken at scan start and later sent with the STARTED status and
		// stored on the activity row.
		crawlTimeStamp = Long.toString(System.currentTimeMillis());

		if (!files.isEmpty()) {
			
			scanFiles(files, lastSuccessfullCrawlTime,excludedFoldersFromPolicy,includeExclusions,isSQLBackupFolders);
		}
		if (isScanInterrupted) {
			return;
		}
		// Second pass, exceptions to exclusions: root exclusions are not applied, and unless
		// policy also filters these folders, the extension filter is widened to include all.
		if (!excptionsToExclusions.isEmpty()) {
			includeExclusions = false;
			if (!FilesBeSkippedAsPerPolicy.isApplyFilterToExceptionsToExclusion()) {
				setFilterToIncludeAll();
			}
			scanFiles(excptionsToExclusions, lastSuccessfullCrawlTime,excludedFoldersFromPolicy,includeExclusions,isSQLBackupFolders);
			if (isScanInterrupted) {
				return;
			}
		}
		if (isScanInterrupted) {
			return;
		}
		// Third pass, SQL folders: exclusions apply again, the filter is reloaded from the table,
		// which undoes any widening, and every kept item is crawled whatever its modified time.
		if (!sqlbackupFolders.isEmpty()) {
			includeExclusions = true;
			isSQLBackupFolders = true;
			setFilterDetails();
			scanFiles(sqlbackupFolders, lastSuccessfullCrawlTime,excludedFoldersFromPolicy,includeExclusions,isSQLBackupFolders);
			if (isScanInterrupted) {
				return;
			}
		}
		logger.debug("END CRAWL" + System.currentTimeMillis());
		logger.debug("noOfDBWritesForCrawlFileLimit:## " + noOfDBWritesForCrawlFileLimit);
	}

	/**
	 * Widens the static filter to an inclusion of ALL extensions, but only when an extension
	 * filter is stored; otherwise the current filter stays.
	 */
	private void setFilterToIncludeAll() {
		Map<String, String> exclusionMap = backUpFolderDAOImpl.getInclusionExtensions();
		if (exclusionMap != null && !exclusionMap.isEmpty()) {
			FilesBeSkippedAsPerPolicy.extensions = "ALL";
			FilesBeSkippedAsPerPolicy.filterType = "inclusion";
		}
	}

	/**
	 * @param files
	 * @param lastSuccessfullCrawlTime
	 * @param excludedFoldersFromPolicy
	 * @param includeExclusions 
	 * @param isSQLBackupFolders 
	 */
	private void scanFiles(List<BackupFolderTO> files, long lastSuccessfullCrawlTime,
			List<String> excludedFoldersFromPolicy, boolean includeExclusions, boolean isSQLBackupFolders) {
		// For each root folder: stop on interrupt, skip roots excluded by policy, walk the tree,
		// then write whatever the walk left in the two sets, so each root ends fully flushed.
		for (BackupFolderTO file : files) {
			if (Thread.currentThread().isInterrupted()) {
				logger.debug("Current Thread interrupted");
				isScanInterrupted = true;
				return;
			}
			try {

				if (excludedFoldersFromPolicy != null &&  !excludedFoldersFromPolicy.isEmpty()) {
					if (FilesBeSkippedAsPerPolicy.skipExcludedFolders(FilesBeSkippedAsPerPolicy.getFilterExludedFoldresFromPolicy(),
							file.getFolderPath(),includeExclusions)) {
						continue;
					}

				}
				scanFileSystemByType(file.getFolderPath(), lastSuccessfullCrawlTime,includeExclusions,isSQLBackupFolders);
				if (!isScanInterrupted) {
					if (!backupImageList.isEmpty()) {
						logger.debug(" Files to be inserted in backupimage table" + backupImageList.size());
						noOfDBWritesForCrawlFileLimit++;
						List<File> fileList = new ArrayList<>();
						fileList.addAll(backupImageList);
						newBackupImageDAOImpl.insertListOfFileNamesIntoTable(fileList);
						backupImageList.clear();
						fileList.clear();
					}

					if (!crawledFileList.isEmpty()) {
						logger.debug("#1 Files to be inserted in crawl table " + crawledFileList.size());
						noOfDBWritesForCrawlFileLimit++;
						List<File> fileList = new ArrayList<>();
						fileList.addAll(crawledFileList);
						List<BackupTO> backupTOs = ObjectUtils.createBackupElementForFiles(fileList);
						newBackUpCrawlDAOImpl.insertListIntoTable(backupTOs);
						crawledFileList.clear();
						fileList.clear();
					}
				} else {
					return;
				}
	
			} catch (IOException e) {
				// A permission error stops the whole crawl with CrawlAdapterException; any other
				// failure is logged and the next root is scanned.
				logger.error("error message:" + e.getMessage());
				logger.error("exception while crawl", e);
				if (e.getMessage().contains("Operation not permitted")) {
					throw new CrawlAdapterException("crawl stopped because of permission issue..");
				}
			} catch (Exception e) {
				logger.error("exception while crawl", e);
			}
		}
		
	}

	/**
	 * Loads the extension filter from the stored map; an empty filterType means inclusion, and a
	 * null or empty map leaves the static values unchanged.
	 */
	private void setFilterDetails() {
		Map<String, String> exclusionMap = backUpFolderDAOImpl.getInclusionExtensions();
		if (exclusionMap != null && !exclusionMap.isEmpty()) {
			FilesBeSkippedAsPerPolicy.extensions = exclusionMap.get("extensionName");
			String filterType = exclusionMap.get("filterType");
			if (StringUtils.isEmpty(filterType)) {
				FilesBeSkippedAsPerPolicy.filterType = "inclusion";
			} else {
				FilesBeSkippedAsPerPolicy.filterType = filterType;
			}
		}
	}

	/**
	 * Temp tables are always cleared. When rotation is wanted, new temp tables are created and the
	 * current crawl and image tables take the place of the previous ones. Returns true only when
	 * both the image-table drop and rename worked; the crawl-table steps do not count. With
	 * rotation off it returns true right after clearing.
	 */
	private boolean doDataBaseChanges() {
		newBackUpCrawlDAOImpl.clearEntireTempTable();
		newBackupImageDAOImpl.clearEntireTempTable();
		if (!doDataBaseChanges) {
			logger.debug("database changes not needed so return");
			return true;
		}
		boolean success = false;
		newBackUpCrawlDAOImpl.createTempTable();
		newBackupImageDAOImpl.createNewBackUpImageTempTable();
		newBackUpCrawlDAOImpl.deleteEntireOldBackpCrawlTable();
		boolean delSuccess = newBackUpCrawlDAOImpl.dropTable("NewPrev_BkupCrawl");
		boolean copySuccess = false;
		if (delSuccess) {
			copySuccess = newBackUpCrawlDAOImpl.renameTable("NewBkupCrawl",
					"NewPrev_BkupCrawl");
		}
		if (copySuccess) {
			newBackUpCrawlDAOImpl.dropTable("NewBkupCrawl");

		}
		copySuccess = false;
		delSuccess = newBackupImageDAOImpl.dropTable("NEWPREV_BKITABLE");
		if (delSuccess) {
			copySuccess = newBackupImageDAOImpl.renameTable("NEWBKITABLE",
					"NEWPREV_BKITABLE");
		}
		if (copySuccess) {
			newBackupImageDAOImpl.dropTable("NEWBKITABLE");
		}
		if (delSuccess && copySuccess) {
			success = true;
		}
		return success;
	}

	/**
	 * Creating new batch and returns back its ID
	 * 
	 * @param batchStatus
	 * @return batch id
	 */
	public String backupBatchInitiated(String batchStatus,String batchId,int totalCount, int errorCode, long totalUploadSize,
			String totalUploadedCount, int crawlCount, String crawlTimeStamp, long totalSizeToUpload,String backupType, long deletedFilesSize, long newFilesSize, long encryptedFilesSize) {
		// Sends a batch status with device details, disk space and the configured folders, and
		// returns the batch id the server gives back, or "-1" when every attempt failed.
		String jobType = BACKUP;
		String originalBatchId = batchId;
		int sleepMultiplier = 1;
		int retryCount = 0;
		long sleepTime = 1 * 60 * 1000 * sleepMultiplier;
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
		String currentIPToUse = SettingHelper.getCurrentCloudIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		boolean retry;
		String recivedBatchId = "-1";
		int totalFilesCrawled = crawlCount;
		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		do {
			retry = false;
			logger.debug("Retrying to update backup status.");
			try {
				// Except for a scanning status, unaccessed folders are added to the crawl count.
				// Example: 120 crawled and 3 unaccessed send 123.
				if(!batchStatus.equalsIgnoreCase(CrawlLifecycle.SCANNING.toString())){
					totalFilesCrawled = crawlCount+unaccessedFolders;
				}
				logger.debug(totalCount+" the STATUS:"+batchStatus+"...total uploaded:"+totalFilesCrawled+"crawlCount+unaccessedFolders:"+crawlCount+"...unaccessed "+unaccessedFolders);
				BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
				backupOrRestoreStatusTo.setStatus(batchStatus);
				backupOrRestoreStatusTo.setIp(currentIPToUse);
				backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
				backupOrRestoreStatusTo.setBatchId(originalBatchId);
				backupOrRestoreStatusTo.setJobType(jobType);
				backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
				backupOrRestoreStatusTo.setTotalCount(totalCount);
				backupOrRestoreStatusTo.setErrorCode(errorCode);
				backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
				backupOrRestoreStatusTo.setTotalUploadSize(totalUploadSize);
				backupOrRestoreStatusTo.setTotalUploadedCount(totalUploadedCount);
				backupOrRestoreStatusTo.setCrawlCount(totalFilesCrawled);
				backupOrRestoreStatusTo.setCrawlTimeStamp(crawlTimeStamp);
				backupOrRestoreStatusTo.setDeletedFilesSize(deletedFilesSize);
				backupOrRestoreStatusTo.setNewFilesSize(newFilesSize);
				backupOrRestoreStatusTo.setEncryptedFilesSize(encryptedFilesSize);
				logger.debug("*******crawlTimeStamp******** "+crawlTimeStamp);
				logger.debug("*******backupType******** "+backupType);
				if(backupType.contains("FULL")){
					backupOrRestoreStatusTo.setFullBackup(true);
				}else{
					backupOrRestoreStatusTo.setFullBackup(false);
				}
				
				backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
				backupOrRestoreStatusTo.setPolicyConfiguredFolders(getConfiguredBackupFolders());
				backupOrRestoreStatusTo.setTotalSizeToUpload(totalSizeToUpload);
				// The failed-files log is attached unless the status starts with STARTED
				// (STARTED/COMPLETED included) and no folder was unaccessed.
				if(!backupOrRestoreStatusTo.getStatus().startsWith("STARTED") || unaccessedFolders!=0){
					backupOrRestoreStatusTo.setFailedFileslogFile(BackupHelper.getFailedFilesLogFile());
				}
				// The client is reset before each attempt, so every retry starts a new connection
				// to the address being tried.
				backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				recivedBatchId = backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);
			} catch (Exception e) {
				recivedBatchId = "-1";
				logger.trace(e + "");
				logger.error(" Exception inside  put batch " + e.getMessage());
			}
			// On "-1" the next address is tried; retryCount rises only when the list is used up
			// and reloaded, so the loop ends on success or after the fourth exhausted list.
			if ("-1".equalsIgnoreCase(recivedBatchId)) {
				retry = true;
				ebmsList = removeCurrentIp(ebmsList, currentIPToUse);
				logger.debug("ebms list size after removing the current ip:" + ebmsList.size());
				if (ebmsList.isEmpty()) {
					logger.debug("inside ebms list empty cycle finished so sleep and reset");
					sleepTime = ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
					retryCount++;
					ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
				}
				if (!ebmsList.isEmpty()) {
					currentIPToUse = ebmsList.get(0).getBluVaultName();
				}
			}
		} while (retry && retryCount < 4);
		return recivedBatchId;

	}

	/**
	 * @param ebmsList
	 * @param currentIP
	 */
	private List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList, String currentIP) {
		// Returns the servers whose name differs, ignoring case, from the given address. Example:
		// [a, b, c] without B gives [a, c]. A null list gives an empty list, an empty address
		// returns the list as is, and an error while filtering gives an empty list.
		List<BluVaultTO> remainingEbmsList = new ArrayList<>();
		if (ebmsList == null) {
			return new ArrayList<BluVaultTO>();
		}
		if (StringUtils.isEmpty(currentIP)) {
			return ebmsList;
		}
		try {
			remainingEbmsList = ebmsList.stream().filter(p -> !p.getBluVaultName().equalsIgnoreCase(currentIP))
					.collect(Collectors.toList());
			logger.debug("After removing the ip size:" + remainingEbmsList.size() + "  current Ip:" + currentIP);
		} catch (Exception e) {
			logger.error("error happened while removing current ip..", e);
		}
		return remainingEbmsList;
	}

	private BackupResultTO scanFileSystemByType(String completeParentPath, long lastSuccessfullCrawlTime,boolean  includeExclusions, boolean isSQLBackupFolders)
			throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		String recivedCompleteParentPath = completeParentPath;
		logger.debug("recieved complete folder path::::" + recivedCompleteParentPath);
		// Sets holding more than 5000 entries are flushed on entry to each folder and again after
		// its children, which keeps memory bounded on large trees.
		if (backupImageList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			logger.debug("Files to be inserted in backupimage table" + backupImageList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<>();
			fileList.addAll(backupImageList);
			newBackupImageDAOImpl.insertListOfFileNamesIntoTable(fileList);
			backupImageList.clear();
			fileList.clear();
		}

		if (crawledFileList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			logger.debug("Files to be inserted in crawl table " + crawledFileList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<>();
			fileList.addAll(crawledFileList);
			List<BackupTO> backupTOs = ObjectUtils.createBackupElementForFiles(fileList);
			newBackUpCrawlDAOImpl.insertListIntoTable(backupTOs);
			crawledFileList.clear();
			fileList.clear();
		}
		if (SettingHelper.getOsName().toLowerCase().startsWith("win") && ZallaviaFileSystemUtils.isSnapshotValid()) {
			/**
			 * The folder is listed through its snapshot path; the children are
			 * mapped back to their original paths below
			 */
			recivedCompleteParentPath = ObjectUtils.getSnapShotPath(recivedCompleteParentPath);
		}
		recivedCompleteParentPath = checkForMacBasePath(recivedCompleteParentPath);
		File currentFolder = new File(recivedCompleteParentPath + "/");
		// With logging of unaccessed items on, an unreadable folder is recorded and counted here;
		// listFiles then returns null and this level ends with null.
		if(logUnaccessedItems) {
			 checkFolderAccessibility(recivedCompleteParentPath, true);
			}
		File[] childFileAndFolderNames = currentFolder.listFiles();
		String basepath = BackupHelper.getZallaviaInstallDirectory();
		// listFiles returns null for a path that is not a directory or cannot be read; the caller
		// ignores a null result.
		if (childFileAndFolderNames == null) {
			return null;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		String currentProcessingFilePath = null;
		boolean isFileADirectory = false;
		File currentProcessingFile = null;
		addBlusyncFolder(basepath);
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {
			if (Thread.currentThread().isInterrupted()) {
				logger.debug("current thread is interrupted so return ");
				isScanInterrupted = true;
				break;
			}
			// Children are listed from the snapshot but recorded under their original paths.
			currentProcessingFilePath = SnapShotHelper.getOriginalPathFromSnapshotPath(childFileAndFolderNames[i].getAbsolutePath());
			currentProcessingFile = new File(currentProcessingFilePath);
			if ((SettingHelper.getOsName().toLowerCase().contains("mac")|| SettingHelper.getOsName().toLowerCase().contains("lin")) && currentProcessingFilePath.contains("\\")) {
				logger.debug("file name contains \\ so replace with _...." + currentProcessingFilePath);
				currentProcessingFilePath = currentProcessingFilePath.replace("\\", "_");
			}
			// Symbolic links and special files are skipped.
			if (isFileAccessible(currentProcessingFile)) {
				// Entries with these name prefixes are deleted instead of backed up; for a
				// directory its direct children are deleted first, as File.delete removes only
				// empty directories, and deeper levels are not removed. Names with the r-prefixes
				// below are skipped and left in place.
				if (currentProcessingFile.getName().startsWith(".pbsdn")) {
					currentProcessingFile.delete();
					continue;
				} else if (currentProcessingFile.getName().startsWith("pbchnkz") || currentProcessingFile.getName().startsWith(".pbchnkz")
						|| currentProcessingFile.getName().startsWith("CHUNK")) {
					if (currentProcessingFile.isDirectory()) {
						String[] children = currentProcessingFile.list();
						for (int j = 0; j < children.length; j++) {
							new File(currentProcessingFile, children[j]).delete();
						}
					}
					currentProcessingFile.delete();
					continue;
				}
				else if(currentProcessingFile.getName().startsWith("rpbchnkz") || currentProcessingFile.getName().startsWith(".rpbchnkz")){
					continue;
				}
				boolean isZallaviaAppDir = false;

				if (isZallaViaAppDirectory(currentProcessingFile)) {
					isZallaviaAppDir = true;
				}

				// An item is kept only if it passes four filters: root exclusions, policy rules
				// (file policies for files when licensed, folder exclusions otherwise), the app's
				// own directories, and the hidden-file policy.
				boolean fileToBeSkipped = isFileToBeSkipped(currentProcessingFile.getAbsolutePath(),includeExclusions);

				boolean isFileToBeSkippedAsperPolicy;
				if (!currentProcessingFile.isDirectory()
						&& SettingHelper.getBackupLicenced().contentEquals("true")) {
					isFileToBeSkippedAsperPolicy = FilesBeSkippedAsPerPolicy.checkVariousPolicies(currentProcessingFile,includeExclusions);
				} else {
					isFileToBeSkippedAsperPolicy = FilesBeSkippedAsPerPolicy.checkExcludeFolders(currentProcessingFile,includeExclusions);
				}

		
				boolean isSkipHiddenFile = FilesBeSkippedAsPerPolicy.skipHiddenFile(currentProcessingFile);

				if (!fileToBeSkipped && !isFileToBeSkippedAsperPolicy && !isZallaviaAppDir && !isSkipHiddenFile) {

					isFileADirectory = currentProcessingFile.isDirectory();
					// Every kept item goes to the image set; only items modified after the last
					// successful crawl go to the crawl set, except in SQL folders where every kept
					// item does. Example: with lastSuccessfullCrawlTime 0, any file with a
					// positive modified time is crawled.
					backupImageList.add(currentProcessingFile);

					if(!isSQLBackupFolders){
						if (currentProcessingFile.lastModified() > lastSuccessfullCrawlTime) {
							crawledFileList.add(currentProcessingFile);
					}
					}else{
						crawledFileList.add(currentProcessingFile);
					}

					// Kept directories are walked recursively, so a directory that is recorded
					// itself also has its children checked.
					if (isFileADirectory) {
						BackupResultTO backupResult = scanFileSystemByType(currentProcessingFile.getAbsolutePath(),
								lastSuccessfullCrawlTime,includeExclusions,isSQLBackupFolders);
						// roll up the files collected at lower levels
						if (backupResult != null && backupResult.getCrawledFileList() != null) {
							crawledFileList.addAll(backupResult.getCrawledFileList());
						}
						if (backupResult != null && backupResult.getBackupImageList() != null) {
							backupImageList.addAll(backupResult.getBackupImageList());
						}
					}
				}
		} else {
				logger.debug("file file is not a file/direc/link so skip...." + currentProcessingFilePath);
		}

		}
		if (backupImageList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<>();
			fileList.addAll(backupImageList);
			logger.debug("Files to be inserted " + backupImageList.size());
			newBackupImageDAOImpl.insertListOfFileNamesIntoTable(fileList);
			backupImageList.clear();
		}

		if (crawledFileList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			logger.debug("Files to be inserted " + crawledFileList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<>();
			fileList.addAll(crawledFileList);
			List<BackupTO> backupTOs = ObjectUtils.createBackupElementForFiles(fileList);
			newBackUpCrawlDAOImpl.insertListIntoTable(backupTOs);
			crawledFileList.clear();
			fileList.clear();
		}

		// The result wraps the shared sets themselves rather than copies, so the caller sees
		// whatever is still unflushed.
		BackupResultTO backupResult = new BackupResultTO();
		backupResult.setBackupImageList(backupImageList);
		backupResult.setCrawledFileList(crawledFileList);
		return backupResult;
	}

	/**
	 * True for a regular file whose name ends in .lnk, in any case, with at least 100 bytes
	 * readable; opening fails for a missing file or a directory, and the result is then false.
	 */
	public boolean isPotentialValidLink(File file) {
		final int MIN_PATH_LENGTH = 100;
		boolean isPotentiallyValid = false;
		try (InputStream fis = new FileInputStream(file)) {
			isPotentiallyValid = file.isFile() && file.getName().toLowerCase().endsWith(".lnk")
					&& fis.available() >= MIN_PATH_LENGTH;
		} catch (IOException e) {
			logger.trace(e + "");
			logger.error("exception while reading file" + e.getMessage());
		}
		return isPotentiallyValid;

	}

	/**
	 * Windows only: true when the absolute path contains, ignoring case, either the app's folder
	 * under roaming AppData or the install directory; the match can fall anywhere in the path, not
	 * only at its start.
	 */
	private boolean isZallaViaAppDirectory(File currentProcessingFile) {
		boolean isAppDir = false;
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			String zallaViaDir = SettingHelper.getUserHome() + StringLiterals.FILE_SEPARATOR + "AppData"
					+ StringLiterals.FILE_SEPARATOR + "Roaming" + StringLiterals.CONSTANTS_FILE_SEPARATOR
					+ "ZallaVia";
			String zallaViaDirNew = SettingHelper.getInstallationDir();
			if (currentProcessingFile.getAbsolutePath().toLowerCase()
					.contains(zallaViaDir.toLowerCase())) {
				isAppDir = true;
			}
			if (currentProcessingFile.getAbsolutePath().toLowerCase()
					.contains(zallaViaDirNew.toLowerCase())) {
				isAppDir = true;
			}
		}
		return isAppDir;
	}

	/**
	 * First filesystem root, "/" on Unix-like systems; on Windows, the first root the JVM lists.
	 */
	public static String rootDirectory() {
		File[] roots = File.listRoots();
		return roots[0].getAbsolutePath();
	}

	/**
	 * 
	 * @param fileName
	 */
	private boolean isFileToBeSkipped(String fileName,boolean includeExclusions) {
		// Root exclusions apply only when policy does not back up system files and the caller
		// allows exclusions; otherwise nothing is skipped here.
		String rootDirectory = rootDirectory().toLowerCase();
		List<String> MacBackupFoldersToBeSkippedFromRoot1 = new ArrayList<>();
		List<String> MacBackupFoldersToBeSkipped1 = new ArrayList<>();
		List<String> linuxBackupFoldersToBeSkippedFromRoot = new ArrayList<>();
		List<String> linuxBackupFoldersToBeSkipped = new ArrayList<>();
		/**
		 * Root exclusions are not applied while scanning the exceptions to
		 * exclusions (includeExclusions is false there)
		 */
		if (!(FilesBeSkippedAsPerPolicy.isBackupSystemFilesEnabled()) && includeExclusions) {
			if (SettingHelper.getOsName().toLowerCase().contains("win")) {
				for (String beSkipped : FilesBeSkippedAsPerPolicy.getRootexclusionfoldersFromPolicy()) {
					String folderPathElement = beSkipped;
					String currentFolder = fileName.toLowerCase();

					// Each entry loses its braces and platform prefix, then system.root becomes
					// the SystemDrive value. Example: "{win\system.root\Windows}" gives
					// "system.root\Windows", then "C:\Windows" with SystemDrive "C:"; any path
					// starting with it, ignoring case, is skipped.
					if (folderPathElement.startsWith("{") && folderPathElement.endsWith("}")) {
						folderPathElement = folderPathElement.replaceAll("[{}]", "");
					}
					if (folderPathElement.contains(WIN)) {
						folderPathElement = folderPathElement.replace(WIN, "");
					}
					if (folderPathElement.contains(SYSTEM_ROOT)) {
						folderPathElement = folderPathElement.replace(SYSTEM_ROOT,
								System.getenv("SystemDrive"));
					}

					if (currentFolder.startsWith(folderPathElement.toLowerCase())
							|| currentFolder.equalsIgnoreCase(folderPathElement.toLowerCase())) {
						return true;
					}
				}

			} else if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
				for (String beSkipped : FilesBeSkippedAsPerPolicy.getRootexclusionfoldersFromPolicy()) {
					// Mac entries lose braces and "mac/"; those naming system.root become
					// root-relative, e.g. "{mac/system.root/private}" gives "private" and then
					// "/private", and the others are expanded per user folder by
					// getMacFolderPathsToBeSkipped.
					if (beSkipped.startsWith("{") && beSkipped.endsWith("}")) {
						beSkipped = beSkipped.replaceAll("[{}]", "");
					}
					if (beSkipped.contains(MAC)) {
						beSkipped = beSkipped.replace(MAC, "");
					}
					if (beSkipped.contains(SYSTEM_ROOT)) {
						beSkipped = beSkipped.replace("system.root/", "");
						MacBackupFoldersToBeSkippedFromRoot1.add(beSkipped);
					} else {
						MacBackupFoldersToBeSkipped1.add(beSkipped);
					}
				}
				getMacFolderPathsToBeSkipped(rootDirectory, MacBackupFoldersToBeSkippedFromRoot1,
						MacBackupFoldersToBeSkipped1);
				// The match is by prefix ignoring case, so everything under an excluded folder is
				// skipped too.
				for (String beSkipped : macBackupFoldersToBeSkippedList) {
					String currentFolder = fileName.toLowerCase();
					if (currentFolder.equalsIgnoreCase(beSkipped)
							|| currentFolder.toLowerCase().startsWith(beSkipped.toLowerCase())) {
						return true;
					}
				}

			} else if (SettingHelper.getOsName().toLowerCase().contains("linux")) {
				// Same parsing for Linux entries, with "linux/" as the prefix.
				for (String beSkipped : FilesBeSkippedAsPerPolicy.getRootexclusionfoldersFromPolicy()) {
					if (beSkipped.startsWith("{") && beSkipped.endsWith("}")) {
						beSkipped = beSkipped.replaceAll("[{}]", "");
					}
					if (beSkipped.contains(LINUX)) {
						beSkipped = beSkipped.replace(LINUX, "");
					}
					if (beSkipped.contains(SYSTEM_ROOT)) {
						beSkipped = beSkipped.replace("system.root/", "");
						linuxBackupFoldersToBeSkippedFromRoot.add(beSkipped);
					} else {
						linuxBackupFoldersToBeSkipped.add(beSkipped);
					}
				}

				getLinuxFolderPathsToBeSkipped(rootDirectory, linuxBackupFoldersToBeSkippedFromRoot,
						linuxBackupFoldersToBeSkipped);
				for (String beSkipped : linuxBackupFoldersToBeSkippedList) {
					String currentFolder = fileName.toLowerCase();
					if (currentFolder.equalsIgnoreCase(beSkipped)
							|| currentFolder.toLowerCase().startsWith(beSkipped.toLowerCase())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @param completeParentPath
	 */
	private String checkForMacBasePath(String completeParentPath) {
		// Strips a leading volume label: with separator "/", "Macintosh/Users/x" becomes
		// "/Users/x" (9 characters removed) and "ROOT/etc" becomes "/etc" (4 removed), so the
		// separator stays and the result is absolute; other paths come back unchanged.
		String mac = "Macintosh";
		if (completeParentPath.startsWith(mac + StringLiterals.FILE_SEPARATOR)) {
			return completeParentPath.substring(9);
		} else if (completeParentPath.startsWith("ROOT" + StringLiterals.FILE_SEPARATOR)) {
			return completeParentPath.substring(4);
		}
		return completeParentPath;
	}

	/**
	 * @return Crawl limit
	 */
	private int getCrawlLimit() {
		if (!StringUtils.isEmpty(SettingHelper.getBackupCrawlLimit())) {
			logger.debug("returning crawl limit" + SettingHelper.getBackupCrawlLimit());
			return Integer.valueOf(SettingHelper.getBackupCrawlLimit());
		} else {
			return 500;
		}
	}

	/**
	 * Retrieves the configured folders for backup
	 * 
	 * @return String
	 */
	private String getConfiguredBackupFolders() {
		// Joins bkpFolderList as "path; " pairs, e.g. "C:\Docs; D:\Work; " with a trailing
		// separator; an empty list gives "".
		StringBuilder backupFolders = new StringBuilder("");
		if (!bkpFolderList.isEmpty()) {
			for (BackupFolderTO backupFolderTO : bkpFolderList) {
				backupFolders.append(backupFolderTO.getFolderPath()).append("; ");
			}
		}
		return backupFolders.toString();
	}

	/**
	 * @param rootDirectory
	 * @param macBackupFoldersToBeSkippedFromRoot1
	 * @param macBackupFoldersToBeSkipped1
	 */
	private void getMacFolderPathsToBeSkipped(String rootDirectory,
			List<String> macBackupFoldersToBeSkippedFromRoot1, List<String> macBackupFoldersToBeSkipped1) {
		// Built only when the cache is empty: each per-user entry is joined to every folder in the
		// parent of the user home, e.g. home /Users/u1 gives /users/u1/library/caches and the same
		// for each other user folder, and root entries are appended to the root directory; all are
		// lowercased.
		if (macBackupFoldersToBeSkippedList == null || macBackupFoldersToBeSkippedList.isEmpty()) {
			macBackupFoldersToBeSkippedList = new ArrayList<>();
			File userFolderForMac = new File(SettingHelper.getUserHome());
			File userFolders = new File(userFolderForMac.getParent());
			File[] usersFolders = userFolders.listFiles();
			for (String beSkipped1 : macBackupFoldersToBeSkipped1) {
				for (File userFolder : usersFolders) {
					String userfolderBeSkipped = userFolder.getAbsolutePath() + StringLiterals.FILE_SEPARATOR
							+ beSkipped1;
					userfolderBeSkipped = userfolderBeSkipped.toLowerCase();
					macBackupFoldersToBeSkippedList.add(userfolderBeSkipped);
				}
			}
			for (String beSkipped1 : macBackupFoldersToBeSkippedFromRoot1) {
				String folderBeSkipped = rootDirectory + beSkipped1;
				folderBeSkipped = folderBeSkipped.toLowerCase();
				macBackupFoldersToBeSkippedList.add(folderBeSkipped);
			}
		}
	}

	/**
	 * @param rootDirectory
	 * @param linuxBackupFoldersToBeSkippedFromRoot
	 * @param linuxBackupFoldersToBeSkipped
	 */
	private void getLinuxFolderPathsToBeSkipped(String rootDirectory,
			List<String> linuxBackupFoldersToBeSkippedFromRoot, List<String> linuxBackupFoldersToBeSkipped) {
		// Same expansion for Linux: user entries under each folder beside the user home, root
		// entries under the first filesystem root.
		if (linuxBackupFoldersToBeSkippedList == null || linuxBackupFoldersToBeSkippedList.isEmpty()) {
			linuxBackupFoldersToBeSkippedList = new ArrayList<>();
			File userFolderForMac = new File(SettingHelper.getUserHome());
			File userFolders = new File(userFolderForMac.getParent());
			File[] usersFolders = userFolders.listFiles();
			for (String beSkipped1 : linuxBackupFoldersToBeSkipped) {
				for (File userFolder : usersFolders) {
					String userfolderBeSkipped = userFolder.getAbsolutePath() + StringLiterals.FILE_SEPARATOR
							+ beSkipped1;
					userfolderBeSkipped = userfolderBeSkipped.toLowerCase();
					linuxBackupFoldersToBeSkippedList.add(userfolderBeSkipped);
				}
			}
			for (String beSkipped1 : linuxBackupFoldersToBeSkippedFromRoot) {
				String folderBeSkipped = rootDirectory + beSkipped1;
				folderBeSkipped = folderBeSkipped.toLowerCase();
				linuxBackupFoldersToBeSkippedList.add(folderBeSkipped);
			}
		}
	}

	/**
	 * Opens the service's named pipe for reading and writing, holds it for one second and closes
	 * it; any failure is only logged.
	 */
	private void openNamedPipeNClose() {
		// connect to the pipe
		try {
			logger.debug("opening the named pipe...");
		    try (RandomAccessFile pipe = new RandomAccessFile("\\\\.\\pipe\\ParabluSvcNAmedPipe", "rw")) {
		    	logger.debug("wait for one sec and close...");
		    	Thread.sleep(1000);
		    }
		} catch (Exception e) {
			logger.error("Exception in open named pipe.."+ e.getMessage());
		}
	}
		/**
		 * Parses the first backup's start time (day, month name, year, 12-hour clock) and enables
		 * the case check only when it is after a fixed cutoff; a parse error is logged and leaves
		 * the flag as it was, true by default. The return value is always true.
		 */
		private boolean getValueForcaseCheck() {
		try {
			if (firstBackupStartTime == null) {
				return true;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
			Date parsedDate = dateFormat.parse(firstBackupStartTime);
			Timestamp timestamp = new java.sql.Timestamp(parsedDate.getTime());
			Timestamp timeStamptoCheck = Timestamp.valueOf("2020-01-01 12:00:00");
			logger.debug("timestamp value for case check:" + timestamp.getTime() + "..time stamp to verify:"
					+ timeStamptoCheck.getTime());
			if (timestamp.after(timeStamptoCheck)) {
				isCasesensitiveFolderCheckEnabled = true;
			} else {
				isCasesensitiveFolderCheckEnabled = false;
			}
			logger.debug("first backup start time enabled and case check is:" + isCasesensitiveFolderCheckEnabled);
		} catch (Exception e) {
			logger.error("error getting the value from registry:" + e);
		}
		return true;
	}
	/**
	 * Resolves real paths by changing each policy entry in place when the case check is on, then
	 * returns them in a new list; the list argument is replaced, so only the return value carries
	 * the result.
	 */
	private List<BackupFolderTO> getRealPathForExceptionsToExclusion(List<BackupFolderTO> exceptionsToExclusionListFromPolicy,
			List<BackupFolderTO> exceptionsToExclusions) {
		exceptionsToExclusions = new ArrayList<BackupFolderTO>();
		for (BackupFolderTO exceptionalBackupFolderTO : exceptionsToExclusionListFromPolicy) {
			if (isCasesensitiveFolderCheckEnabled) {
				logger.debug("case check enabled inside exceptional BackupFolderTO............");
				exceptionalBackupFolderTO.setFolderPath(
						PolicyManagementServerHelper.getrealPath(exceptionalBackupFolderTO.getFolderPath()));
			}
			exceptionsToExclusions.add(exceptionalBackupFolderTO);
		}
		return exceptionsToExclusions;
	}
	/**
	 * Same in-place real-path resolution for the main folder list, under the same case-check rule.
	 */
	private List<BackupFolderTO> getRealPath(List<BackupFolderTO> listOfFolderFromPolicy, List<BackupFolderTO> listOfFolder) {
		listOfFolder = new ArrayList<BackupFolderTO>();
		for (BackupFolderTO backupFolderTO : listOfFolderFromPolicy) {

			if (isCasesensitiveFolderCheckEnabled) {
				logger.debug("case check enabled............");
				backupFolderTO
						.setFolderPath(PolicyManagementServerHelper.getrealPath(backupFolderTO.getFolderPath()));
			}
			listOfFolder.add(backupFolderTO);
		}
		return listOfFolder;
	}
	
		// Skips symbolic links and special ("other") files
		private static boolean isFileAccessible(File file) {
			// readAttributes follows links, so a broken link throws and is treated as
			// inaccessible. Symbolic links are rejected, regular files and directories accepted
			// and other special files rejected; anything left falls through as accessible.
			try {

				Path path = Paths.get(file.getAbsolutePath());
				BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);

				boolean isOther = attributes.isOther();

				// check for a symbolic link first
				boolean isSymbolicLink = Files.isSymbolicLink(path);
				if (isSymbolicLink) {
					logger.debug("Current file is a symbolic link, skipping path : " + path);
					return false;
				}

				// rest of the checks:
				if (file.isDirectory() || file.isFile()) {
					return true;
				}
				if (isOther) {
					logger.debug("file is other file.....");
					return false;
				}
			} catch (IOException e) {
				logger.error("exception...", e);
				e.printStackTrace();
				return false;
			}
			return true;
		}
		//abstract methods related to vss
		public  abstract void deleteVsnapshot(List<BackupFolderTO> folders);
		
		/**
		 * Returns false when creation fails; validateAndCreateSnapshot then pauses five seconds
		 * and tries again, up to three attempts in all.
		 */
		public abstract boolean createVsnapshot(List<BackupFolderTO> folders);
	
		public abstract boolean runScripts(String script, boolean isReplica);
		
		/**
		 * Called first in run, before HashChecker is asked for the folder lists.
		 */
		public abstract void startBackupPolicyRefresh();
		
		/**
		 * Runs a policy command through the service under the given script file name; false makes
		 * run check the policy's continue flag for the pre-scan and pre-backup stages, while after
		 * backup a failure is only logged.
		 */
		public abstract boolean runCommandUsingService(String script, String scriptName);
		
		public abstract void updateSystrayToolTipNotification();
		
	}
