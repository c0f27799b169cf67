/*
 * Runs one backup job from end to end. It prepares the local crawl, image and dedup tables, then
 * asks the server for the status of the previous backup to choose between a fresh scan and a
 * restart of an unfinished upload. A fresh scan walks the configured folders into temporary crawl
 * and image tables, renames them into place, and compares current and previous image tables to
 * find added and deleted files. Batch status goes to the server at each stage, and the crawl table
 * goes to an upload thread that the subclass supplies. Instance fields and static
 * NotificationHelper counters carry state between stages.
 */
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

/**
 * Base class for platform-specific backup jobs. Subclasses supply snapshot handling, script
 * execution through a service, tray updates, pausing and the upload thread, while run() here
 * drives the sequence. Every job instance opens its own DAOs at construction, but several lists
 * and one DAO are static, so they are shared by all instances in the process.
 */
public abstract class NewBackUpJob extends BaseJob {

	private static Logger logger = LoggerFactory.getLogger(NewBackUpJob.class);
	/**
	 * A separate named logger for paths that could not be read. addInFailedFilesList and the
	 * generic catch in checkFolderAccessibility write here, and backupBatchInitiated attaches the
	 * failed-files log file to status reports.
	 */
	private static Logger failedFileLog = LoggerFactory.getLogger("failedFileLogger");
	private BackUpFolderDAOImpl backUpFolderDAOImpl = null;
	private BackUpImageDAOImpl backUpImageDAOImpl = null;
	private BackupAdapter backupAdapter = null;
	/**
	 * Stays true in this class. It is passed to validateDeltaForBackUp only on the fallback
	 * attempts in retryUsingUpdatedIp; the first attempt in sendWebRequest passes false.
	 */
	boolean isFirstTimeCrawl = true;
	/**
	 * Read once when the job object is built. sendWebRequest and retryUsingUpdatedIp overwrite it,
	 * and the ping after an incomplete upload uses whatever value it holds at that point.
	 */
	protected String currentIP = SettingHelper.getCurrentCloudIpAddress();
	boolean manual = false;
	/**
	 * Null means no HTTPS port is chosen. It is set from the saved current port before the first
	 * delta request, and the fallback attempts reset it to null or to the configured HTTPS port.
	 */
	protected Integer currentPort = null;
	/**
	 * Cleared when the previous scan was cut off or the server reports an aborted or scanning
	 * batch. In those cases the current tables have just been dropped, so doDataBaseChanges() must
	 * not rotate them into the previous-crawl tables.
	 */
	boolean doDataBaseChanges = true;
	
	/**
	 * Files whose modification time is newer than the baseline, or every file under SQL folders.
	 * These rows become the crawl table that the upload thread works through. As a HashSet it
	 * drops duplicate paths before the database insert.
	 */
	Set<File> crawledFileList = new HashSet<File>();
	/**
	 * Every file and folder that survives the skip rules, whether or not it changed. Comparing
	 * this image of the file system with the previous one later yields added and deleted files.
	 */
	private Set<File> backupImageList = new HashSet<File>();
	/**
	 * Chunk size for deleted-file validation requests. It is read from settings while the object
	 * is constructed, so a bad setting fails the constructor.
	 */
	private final int crawlFileLimit = getCrawlLimit();
	/**
	 * A scan buffer is flushed to the database once it holds more than this many entries, which
	 * bounds memory on large trees.
	 */
	private static final int CRAWL_LIMIT_FOR_DB_INSERT = 5000;  
	private int noOfDBWritesForCrawlFileLimit =0;
	/**
	 * On a restart this set is filled from the dedup table and handed to startBackUpThread. run()
	 * drops the reference right after the thread is started.
	 */
	Set<DedupTO> dedupToSet = new HashSet<DedupTO>();
	/**
	 * Set to "FULL" when there is no successful baseline, otherwise read from the registry. run()
	 * appends "|" and the manual flag before starting the upload thread, and backupBatchInitiated
	 * checks it with contains("FULL").
	 */
	private String backupType="INCREMENTAL";
	
	BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	BackupStatisticsDAOImpl  backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(SettingHelper.getBackUpDbUrl());
	NewBackUpCrawlDAOImpl newBackUpCrawlDAOImpl = new NewBackUpCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	NewBackupImageDAOImpl newBackupImageDAOImpl = new NewBackupImageDAOImpl(SettingHelper.getBackUpDbUrl());
	/**
	 * Server reply about the previous backup, filled by validatePreviousBackupStatus. That method
	 * throws when the reply is null or not 200, so run() can read it directly afterwards.
	 */
	BackupStatusElement backupStatusElement = null;
	/**
	 * First holds the last successful crawl time from the server. scanFileSystem then overwrites
	 * it with the scan start time, and it is sent as the crawl timestamp of the batch.
	 */
	protected String crawlTimeStamp;
	/**
	 * True when the previous upload stopped with rows still left in the crawl table. run() then
	 * skips scanning and resumes from restartId.
	 */
	boolean restart=false;
	long restartId=0;
	/**
	 * Static, so it outlives the job instance. run() points it at the resolved folder list,
	 * removeFromBackupList deletes from it, and getConfiguredBackupFolders reports it to the
	 * server.
	 */
	private static List<BackupFolderTO> bkpFolderList = new ArrayList<BackupFolderTO>();

	private static final String BEFORE_CALLING_DELETE = "Before calling delete";

	private static final String COMPLETED = "COMPLETED";
	private static final String STARTED_COMPLETED = "STARTED/COMPLETED";

	private static final String BACKUP = "BACKUP";

	/**
	 * Stores the manual flag and the full-backup flag and opens the folder, image and backup
	 * adapters. The constructor's full-backup flag goes into fullBackup, which only gates
	 * deleted-file reporting; isFullBackup is set separately by run() and by status validation.
	 */
	public NewBackUpJob(boolean manualVal, boolean isFullBackup) {
		backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
		backUpImageDAOImpl = new BackUpImageDAOImpl(SettingHelper.getBackUpDbUrl());
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		manual = manualVal;
		fullBackup = isFullBackup;
	}

	/**
	 * Called with icon constants from SyncConstants at the end of every path through run(): the
	 * normal icon on finish and the no-internet icon on error.
	 */
	public abstract void updateSystrayImageAccordingToStage(String stage);

	protected abstract void scanFileSystemByType(BackupFolderTO folder);

	/**
	 * Recorded in activity rows and set to true when the server asks for a full backup. On a
	 * restart it is copied from the server's status reply.
	 */
	public boolean isFullBackup;
	private ListnerAdapter listnerAdapter = null;
	private String batchId;

	/**
	 * Static and bound to the backup database. run() reads only the first row and rewrites the
	 * whole table after consuming a full-backup request.
	 */
	private static FullBackupInfoTableDAOImpl fullBackupInfoTableDAOImpl = new FullBackupInfoTableDAOImpl(
			SettingHelper.getBackUpDbUrl());

	/**
	 * Built on the first call to isFileToBeSkipped and reused for the rest of this job instance.
	 * It is filled only when the list is null or empty.
	 */
	private List<String> macBackupFoldersToBeSkippedList;
	private List<String> linuxBackupFoldersToBeSkippedList;

	private static final String SYSTEM_ROOT = "system.root";

	/**
	 * Policy entries carry a platform prefix, and this one uses the local file separator so a
	 * Windows entry such as "win\" is stripped correctly.
	 */
	private static final String WIN = "win" + System.getProperty("file.separator");
	private static final String MAC = "mac/";
	private static final String LINUX = "linux/";

	/**
	 * Always null. It is passed as the job argument to pauseBackup.
	 */
	private static final NewBackUpJob newBackUpJob = null;
	BackupPolicyTO currentPolicy = null;
	Set<BackupTO> deletedSet = new HashSet<BackupTO>();
	long totalSizeToUpload = 0;
	/**
	 * When true, policy paths are passed through PolicyManagementServerHelper.getrealPath before
	 * use. getValueForcaseCheck may turn it off based on when the first backup started.
	 */
	private boolean isCasesensitiveFolderCheckEnabled = true;
	/**
	 * Set by scanFiles or scanFileSystemByType when the thread is interrupted. Every scan level
	 * checks it and stops early, and run() then calls abortScan.
	 */
	private boolean isScanInterrupted = false;
	boolean fullBackup = false;
	
	BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
	/**
	 * Snap ids from the last scan row, kept only when client dedup is on and the OS is Windows.
	 * They are loaded into ZallaviaFileSystemUtils as a map.
	 */
	private String previoiusBackupSnapIds="";
	private String firstBackupStartTime;
	private long lastSuccessfullCrawlTime;
	/**
	 * Count of paths that could not be read. It is restored from the last finished activity row
	 * and added to the crawl count in most status reports.
	 */
	private int unaccessedFolders;	
	public boolean logUnaccessedItems = false;
	
	/**
	 * Static list of folders that failed the accessibility check. It is reset at the start of each
	 * fresh scan.
	 */
	private static List<BackupFolderTO> backupFoldersToRemove = new ArrayList<BackupFolderTO>();
	/**
	 * Instance fields. run() declares locals with the same names, so removeFromBackupList removes
	 * from these fields and from bkpFolderList.
	 */
	List<BackupFolderTO> sqlbackupFolders = new ArrayList<BackupFolderTO>();
	List<BackupFolderTO> exceptionsToExclusions = new ArrayList<BackupFolderTO>();
	/**
	 * Set from image-table comparisons before the upload starts and sent with every batch status
	 * call.
	 */
	private long deletedFilesCount = 0;
	private long encryptedFilesCount = 0;
	private long newFilesCount = 0;
	
	public void run() {
		// One activity row object is reused across stages. Its ID, taken from
		// addEventToBackupActivityHistoryTable, lets the later update calls change the same row.
		BackupActivityTO backupActivityTO = new BackupActivityTO();
		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		try {
			// The flag is still true on entry only if an earlier run ended without clearing it. It
			// is reset together with the policy refresh flag before this run sets it again.
			if(NotificationHelper.backUpStarted) {
				logger.debug("backUpStarted so reset the flag:"+NotificationHelper.backUpStarted);
				logger.debug("Thread kiled but values are not reset..");
				NotificationHelper.setBackUpStarted(false);
				logger.debug("Thiss means that backup thread died but falg is not reset so set to false");
				NotificationHelper.policyRefreshStarted =false;
			}
			// Shared counters are reset so progress starts from zero. The upload thread updates
			// them, and run() reads them back after the thread starts.
			NotificationHelper.setBackupStatus(1);
			NotificationHelper.backUpStarted = true;
			NotificationHelper.setTotalBackupCount(0);
			NotificationHelper.setNoOfFilesToBeBackedUp(0);
			NotificationHelper.setTotalUploadSize(0);
			NotificationHelper.setBackupRestartId(0);
			NotificationHelper.setTotalBackupFilesSkippedCount(0);
			NotificationHelper.setBackupChunkFileDetails("");
			ZallaviaFileSystemUtils.setSnapIdMap(new HashMap<String, String>());
			startBackupPolicyRefresh();
			
			List<BackupFolderTO> listOfFolder = null;
			List<BackupFolderTO> exceptionsToExclusions = null;
			List<BackupFolderTO> sqlbackupFolders = null;

			// Three folder lists come from policy: folders to back up, exceptions to exclusions,
			// and SQL backup folders. They are resolved to real paths later.
			List<BackupFolderTO> listOfFolderFromPolicy = HashChecker.getAllFolderToBackUpFiles();
			List<BackupFolderTO> exceptionsToExclusionListFromPolicy = HashChecker.getAllExceptionsToExclusion();
			List<BackupFolderTO> sqlbackupFoldersListFromPolicy = HashChecker.getsqlBackupFolders();

			listOfFolder = new ArrayList<BackupFolderTO>();
			exceptionsToExclusions = new ArrayList<BackupFolderTO>();
			sqlbackupFolders = new ArrayList<BackupFolderTO>();

			List<BackupFolderTO> totalInclusionsForSnapshot = new ArrayList<BackupFolderTO>();
			
			boolean noFolderExists = false;

			// With no folder in policy, one placeholder entry is added so the later steps still
			// have a folder to work on.
			if (listOfFolderFromPolicy.isEmpty())
				noFolderExists = true;
			
			if (noFolderExists) {
				BackupFolderTO backupFolderTO = new BackupFolderTO();
				backupFolderTO.setFolderPath("zallavia");
				backupFolderTO.setCreateBy("IA");
				backupFolderTO.setPolicyName("");
				listOfFolderFromPolicy.add(backupFolderTO);
			}
			
			// On Windows, when the listener service is not answering, the named pipe is opened and
			// closed once before going on.
			if (SettingHelper.getOsName().toLowerCase().contains("win")) {
				listnerAdapter = new ListnerAdapter();
				if (!listnerAdapter.checkForService()) {
					logger.debug("service is not running so open the named pipe...");
					openNamedPipeNClose();
				}
			}
			//Create tables if not exists
			createTablesIfNotExist();
			//Now validate whether previnous crawl is interrupted, if interrupted,
			//do roll back of the tables
			validatePreviousBackupCrawlStatus();

			//Validate whether previous backup is interrupted to do backup again
			//if it is interrupted, we set the restart flag true and fullbackup flag as whatever it is set
			validatePreviousBackupStatus(false);
			
			// Paths are resolved only after validatePreviousBackupStatus. That call can change
			// isCasesensitiveFolderCheckEnabled through getValueForcaseCheck, which decides
			// whether getrealPath is applied.
			listOfFolder = getRealPath(listOfFolderFromPolicy, listOfFolder);
			exceptionsToExclusions = getRealPathForExceptionsToExclusion(exceptionsToExclusionListFromPolicy,exceptionsToExclusions);
			sqlbackupFolders = getRealPathForExceptionsToExclusion(sqlbackupFoldersListFromPolicy,sqlbackupFolders);

			logger.debug("........"+listOfFolder.size());
			logger.debug("........"+exceptionsToExclusions.size());
			logger.debug("........"+sqlbackupFolders.size());

			// Snapshots cover the union of all three lists, since every one of them is scanned.
			totalInclusionsForSnapshot.addAll(listOfFolder);
			totalInclusionsForSnapshot.addAll(exceptionsToExclusions);
			totalInclusionsForSnapshot.addAll(sqlbackupFolders);

			logger.debug("........snapshot list size:" + totalInclusionsForSnapshot.size());
			// Network drives are dropped from the snapshot list only; the scan lists still contain
			// them.
			removeNetworkDrivesFromSnapshotList(totalInclusionsForSnapshot);

			logger.debug("........snapshot list size after cut:" + totalInclusionsForSnapshot.size());

			// Only the first row is used. A server-requested full backup is stored there as a
			// flag.
			List<FullBackupInfoTO> fullBackupInfos = fullBackupInfoTableDAOImpl.getBackupInfoDetails();
			FullBackupInfoTO fullBackupInfo = null;
			if (fullBackupInfos != null && !fullBackupInfos.isEmpty()) {
				logger.debug("Inside getting full backup info details...");
			    fullBackupInfo = fullBackupInfos.get(0);
			}
			// if there is a request for full backup from server it's set in full backup
			// info table so retrieve it
			// from table and reset the flag.
			if (fullBackupInfo != null && fullBackupInfo.isFullBackup()) {
				// A server-requested full backup wipes all crawl and image tables, forces
				// isFullBackup and cancels any restart. The row is then written back with the flag
				// cleared, so the next run does not repeat the full backup.
				clearTablesForFullBackupOnDemand();
				isFullBackup = true;
				restart=false;
				fullBackupInfo.setFullBackup(false);
				fullBackupInfoTableDAOImpl.clearEntireTable();
				fullBackupInfoTableDAOImpl.insertIntoBackupInfoTable(fullBackupInfo);
			}

			logger.debug("Device Blocked: "+SettingHelper.isDeviceBlocked());
			logger.debug("After validating previous backup.");

			int totalCrawlcount = 0;
			int previousUploadedFiles = 0;
			
			//full backup when there was no successful crawl yet
			
			lastSuccessfullCrawlTime = backupStatusElement.getLastSuccessfulCrawlTimeStamp();
			// batchId starts as the server's batch id. The fresh path clears it so that
			// backupBatchInitiated asks for a new batch.
			batchId = backupStatusElement.getBatchId();
			// A baseline of 0 means no successful crawl exists yet. In that case every file counts
			// as changed and the type is FULL.
			if(lastSuccessfullCrawlTime == 0)
			{
				backupType = "FULL";
			}else{
				backupType = BackupHelper.getbackupTypeFromRegedit();
			}
			logger.debug("lastSuccessfullCrawlTime.............. " + lastSuccessfullCrawlTime + "  backup type..."+backupType);
			logger.debug("os "+SettingHelper.getOsName().toLowerCase());
			logger.debug("VSS ENABLED "+SettingHelper.getIsVssEnabled());

			
			int crawlFileCount;
			String totalSize;

			// Fresh path: pre-scan command, snapshot, accessibility check, scan, table swap, then
			// the pre-backup command. The else branch resumes an unfinished upload from restartId.
			if (!restart) {
				//clear previous failed log files details from log file for failed files
				BackupHelper.deleteContentOfFailedfilesLog();
				// The snapshot is treated as invalid until validateAndCreateSnapshot succeeds, so
				// scanFileSystemByType reads live paths until then.
				ZallaviaFileSystemUtils.setSnapshotValid(false);
				
				//get the basic environment details
				currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
				//set unaccessedItems to zero
				unaccessedFolders = 0;
				backupFoldersToRemove = new ArrayList<BackupFolderTO>();
				// The policy is fetched here and again before the pre-backup and post-backup
				// commands, so each command is taken from the policy current at that step.
				String preScanCommand = currentPolicy.getPreScanCommand();
				logger.debug("before calling pre scan.." + currentPolicy.isPreScanCommandEnabled() + "...."
						+ preScanCommand);
				logger.debug("....... new batch entry..........");
				// An empty batch id makes the server open a new batch. updateBackupBatchId treats
				// an empty or "-1" id as failure and aborts.
				batchId = "";
				//if prescancommand is enabled run the script on windows
				//if run status is not true, then inform server for failed status
				//Run the pre scan command and inform server we are going to execute the prescan
				
				if(currentPolicy.isPreScanCommandEnabled() && (StringUtils.isNotEmpty(preScanCommand))){
					// The server is told about the pre-scan stage first. If no batch id comes
					// back, run() returns after updateBackupBatchId marks the run aborted.
					String status = CrawlLifecycle.PRESCAN_COMMAND_EXECUTION.toString();
					batchId = backupBatchInitiated(status, batchId, 0, backupActivityTO.getFailCode(), 0, "0/0", 0, crawlTimeStamp,totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
					logger.debug("<<<<<<<<<pre scanning>>>>>>>>>" + batchId);
					boolean updateBackupBatch = updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, false);
					if(!updateBackupBatch){
						return;
					}
	                backupActivityTO.setBackupActivityStatus(CrawlLifecycle.PRESCAN_COMMAND_EXECUTION.toString());
	                backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
	                backupActivityTO.setBatchId("-1");
	                backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
	                backupActivityTO.setBatchStatus(status);
	                // A new activity row is added with the placeholder batch id "-1". The call
	                // right after it stores the real batch id in the same row.
	                backupActivityTO.setBackupActivityID(backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
					logger.debug(crawlTimeStamp+"<<<<<<<<<pre scanning>>>>>>>>>" + backupActivityTO.getBatchStatus()+backupActivityTO.getFailCode());
					updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, true);
					logger.debug("before calling service and pre scan..");
					// The command runs only on Windows through the listener service, with tray
					// status 8 shown meanwhile.
					if (SettingHelper.getOsName().toLowerCase().contains("win") && (listnerAdapter.checkForService())) {
						NotificationHelper.setBackupStatus(8);
						logger.debug("before calling service to rum cmd..");
						boolean result = runCommandUsingService(preScanCommand, "preScanCommand.bat");
						if(!result) {
							logger.debug("failed to run pre scan cmd");
							// A failed pre-scan command stops the backup unless the policy allows
							// going on. Fail code 1211 is written to the row before aborting.
							if(!currentPolicy.isContinueOnPreScan()) {
								backupActivityTO.setFailCode(1211);
				                backupActivityHistoryDAOImpl.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);
								abort(listOfFolder);
								return;
							}
						}
						// Paths are resolved again after the command runs. Only the main and
						// exception lists are redone here; the SQL list keeps its earlier values.
						listOfFolder = getRealPath(listOfFolderFromPolicy, listOfFolder);
						exceptionsToExclusions = getRealPathForExceptionsToExclusion(exceptionsToExclusionListFromPolicy,exceptionsToExclusions);
						logger.debug(".....list of folder size....."+listOfFolder.size());
						logger.debug("....."+exceptionsToExclusions.size());
					}
				}

				logger.debug("after calling copyFilesUsingService.." + batchId);
				//if backup is not started from prevbackup rollback, take the configured folders
				logger.debug("Inside restart False.");
				// bkpFolderList now refers to the same list object as listOfFolder, so removals
				// made by removeFromBackupList are visible through both.
				bkpFolderList = listOfFolder;
				NotificationHelper.setBackupStatus(7);
				// The snapshot is created before accessibility is checked, so the check runs
				// against folders that the snapshot also covers.
				createSnapshotifNotExist(totalInclusionsForSnapshot);
				
				for (BackupFolderTO backupFolderTO : totalInclusionsForSnapshot) {
					// With skipException false, access denied, file system errors and "Operation
					// not permitted" throw CrawlAdapterException, which the catch below reports
					// with code 1212. Missing folders and other errors return false instead, and
					// the folder is then removed from the lists.
					boolean success = checkFolderAccessibility(backupFolderTO.getFolderPath(), false);
					if(!success) {
						backupFoldersToRemove.add(backupFolderTO);
					}
				}

				// Folders are removed in a second loop so that the snapshot list is not changed
				// while it is being iterated.
				for (BackupFolderTO backupFolderTO : backupFoldersToRemove) {
					removeFromBackupList(backupFolderTO);
				}
				logger.debug("list of folder size after removing bkpFolderList:"+bkpFolderList.size());
				logger.debug("list of folder size after removing sqlbackupFolders:"+sqlbackupFolders.size());
				logger.debug("list of folder size after removing exceptionsToExclusions:"+exceptionsToExclusions.size());
				listOfFolder = bkpFolderList;
				logger.debug("listOfFolder size after removing:"+listOfFolder.size());
                
				NotificationHelper.setBackupStatus(2);
				String status = BackupLifeCycle.SCANNING.toString();
				// The SCANNING status is always sent here. When the pre-scan step ran, batchId
				// already holds that batch id and is sent again.
				batchId = backupBatchInitiated(status, batchId, 0, 0, 0, "0/0", 0, crawlTimeStamp,totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
				boolean updateBackupBatch = updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, false);
				if(!updateBackupBatch){
					return;
				}
				
				// When a pre-scan row exists, it is moved to SCANNING in place. Otherwise a new
				// row is added, so each batch has one scan row.
				if(StringUtils.isNotEmpty(backupActivityTO.getBackupActivityStatus()) && backupActivityTO.getBackupActivityStatus()
						.equalsIgnoreCase(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString())) {
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.SCANNING.toString());
					backupActivityTO.setBatchStatus(status);
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
				}else {
					backupActivityTO.setBackupActivityStatus(BackupLifeCycle.SCANNING.toString());
					backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
					backupActivityTO.setBatchId("-1");
					backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
					backupActivityTO.setBatchStatus(status);
					backupActivityTO.setBackupActivityID(backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
				}
				updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, true);
				logger.debug("<<<<<<<<<scanning>>>>>>>>>" + backupActivityTO.getBatchStatus());
				
				// Fills the temporary crawl and image tables. If the thread is interrupted,
				// isScanInterrupted is set and the steps below abort.
				scanFileSystem(listOfFolder, exceptionsToExclusions, sqlbackupFolders, lastSuccessfullCrawlTime);
				setSnapshotDteails(totalInclusionsForSnapshot);
				
				if (isScanInterrupted) {
					logger.debug("Inside stop scan....");
					abortScan(totalInclusionsForSnapshot);
					return;
				}

				// The temporary tables must become the current ones before the steps below,
				// because the added/deleted comparison and the counts read the current table
				// names.
				renameBackupCrawlAndBackupImageTable();

				if (Thread.currentThread().isInterrupted()) {
					logger.debug("Current thread is interrupted so retruning");
					abortScan(totalInclusionsForSnapshot);
					return;
				}
				
				// Adds files from the added-file comparison and files that failed in the previous
				// backup. It does nothing when the baseline is 0.
				updateCrawlTableAndGetDeletedFiles();

				crawlFileCount = newBackUpCrawlDAOImpl.getCountOfTable(false);
				logger.debug("count from crawl table is:" + crawlFileCount);
				
				BackupHelper.getallFilesfromBlusync();
				
				totalSize = String.valueOf(crawlFileCount);
				totalSizeToUpload = newBackUpCrawlDAOImpl.getTotalUploadSize();
				
				// When nothing is left to upload, the run still sends deletions and reports
				// STARTED/COMPLETED. It then sets the registry flag to INCREMENTAL and removes the
				// snapshot, and returns without starting the upload thread.
				if (crawlFileCount == 0) {
					logger.debug("Backup List is zero");
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
					sendDeletedFilesToServer(lastSuccessfullCrawlTime, deletedSet);
					BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
					backupActivityTO1.setFailCode(0);
					// The deleted count is sent with the completed status. The added and encrypted
					// counts are still 0 on this path.
					List<BackUpCrawlFileTO> deletedFiles = newBackupImageDAOImpl.getAddedORDeletedFilesByComparing("DELETED");
					deletedFilesCount = deletedFiles.size();
					backupBatchInitiated(STARTED_COMPLETED, batchId, 0, backupActivityTO1.getFailCode(), backupActivityTO1.getTotalUploadSize(), backupActivityTO1.getBackupUploadCount(), crawlFileCount, String.valueOf(backupStatusElement.getLastSuccessfulCrawlTimeStamp()),totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
					BackupHelper.setFullBackupFlagInReg("INCREMENTAL");
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& (SettingHelper.getIsVssEnabled() != null)
							&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
						listnerAdapter = new ListnerAdapter();
						if (listnerAdapter.checkForService()) {
							logger.debug(BEFORE_CALLING_DELETE);
							deleteVsnapshot(totalInclusionsForSnapshot);
						}
						// The install directory is recorded in the registry and in
						// ZallaviaFileSystemUtils after the snapshot is removed. The same pair of
						// calls follows every snapshot deletion in this class.
						RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync", "OldPath",
								SettingHelper.getInstallationDir());
						ZallaviaFileSystemUtils.setOldInstallationDir(SettingHelper.getInstallationDir());
					}
					NotificationHelper.backUpStarted = false;
					updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
					return;
				}
				logger.debug("before running pre backup command .......");
	            //if prebackupcommand is enabled run the script
				currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
				String prebackupCommand = currentPolicy.getPreBackupCommand();
				// The pre-backup command runs only when it is enabled and non-empty on Windows
				// with the service up. A failure aborts with fail code 1210 unless the policy
				// allows going on.
				if (currentPolicy.isPreBackupCommandEnabled() && StringUtils.isNotEmpty(prebackupCommand)
						&& SettingHelper.getOsName().toLowerCase().contains("win")
						&& (listnerAdapter.checkForService())) {
					boolean result = runCommandUsingService(prebackupCommand,
							"prebackup.bat");
					if (!result) {
						logger.debug("failed to run pre backup cmd");
						if (!currentPolicy.isContinueOnPreBkp()) {
							backupActivityTO.setFailCode(1210);
			                backupActivityHistoryDAOImpl.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);
							abort(listOfFolder);
							return;
						}
					}
				} 
				logger.debug("after running pre backup command .......");
				NotificationHelper.setNoOfFilesToBeBackedUp(crawlFileCount);
				logger.debug("BACKUPLIST SIZE :" + totalSize);
			} else {
				// Restart path. restartId comes from the server's log element, and the crawl table
				// is reused without scanning.
				validatePreviousRestartId();
				BackupHelper.getallFilesfromBlusync();
				// The return value is ignored here. A folder that cannot be read with permission
				// errors still throws and stops the run.
				for(BackupFolderTO backupFolder : listOfFolder) {
					checkFolderAccessibility(backupFolder.getFolderPath(),false);
				}
				// crawlFileCount is the number of rows still to upload, and totalCrawlcount is the
				// whole table. For example, 1000 rows with 300 remaining gives
				// previousUploadedFiles 700, so progress starts at 700 of 1000.
				crawlFileCount = newBackUpCrawlDAOImpl.getCountOfTableForGivenId((int) restartId);
				totalCrawlcount = newBackUpCrawlDAOImpl.getCountOfTable(false);
                previousUploadedFiles = totalCrawlcount-crawlFileCount;
				// crawl count of the remaining files and of the whole NewBackUpCrawl table
				logger.debug("CRAWL COUNT : " + crawlFileCount + "crawlcount " + totalCrawlcount);
				NotificationHelper.setNoOfFilesToBeBackedUp(totalCrawlcount);
				NotificationHelper.setTotalBackupCount(previousUploadedFiles);
				totalSize = String.valueOf(crawlFileCount);
				//Collect the full deduplist table list from dedup table
				List<DedupTO> dedupTOs = newBackupImageDAOImpl.getListOfDedupsFromTable();
				if (dedupTOs != null) {
					dedupToSet.addAll(dedupTOs);
				}
				// The previous upload had already finished every row, so the batch is closed as
				// COMPLETED with the server's batch id and cleanup runs.
				if (crawlFileCount == 0) {
					logger.debug("BACKUP LIST IS ZERO");
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
					BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
					backupActivityTO1.setFailCode(0);
					backupBatchInitiated(COMPLETED, backupStatusElement.getBatchId(), 0, backupActivityTO1.getFailCode(), backupActivityTO1.getTotalUploadSize(), backupActivityTO1.getBackupUploadCount(), crawlFileCount, backupActivityTO1.getBackupActivityTimeStamp(),totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
					BackupHelper.setFullBackupFlagInReg("INCREMENTAL");
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& (SettingHelper.getIsVssEnabled() != null)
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
				} else {
					// The snapshot is checked and recreated if its paths are missing. A new
					// INPROGRESS row then records the restart id.
					NotificationHelper.setBackupStatus(7);
					createSnapshotifNotExist(totalInclusionsForSnapshot);	
					setSnapshotDteails(totalInclusionsForSnapshot);
					backupActivityTO.setBackupActivityStatus(CrawlLifecycle.INPROGRESS.toString());
	                backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
	                backupActivityTO.setBatchId("-1");
	                backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
	                backupActivityTO.setBackupActivityID(backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
					backupActivityTO.setRestartID(restartId);
	                backupActivityHistoryDAOImpl.updateRestartIdINBackupActivityHistoryTable(backupActivityTO);
				}
			}

			NotificationHelper.setBackupStatus(3);
			String status = BackupLifeCycle.STARTED.toString();
			backupActivityTO.setBatchStatus(status);
			// Added and deleted counts come from comparing the current and previous image tables,
			// and both go with every later status report.
			deletedFilesCount = newBackupImageDAOImpl.getAddedORDeletedFilesCountByComparing("DELETED");
			newFilesCount = newBackupImageDAOImpl.getAddedORDeletedFilesCountByComparing("ADDED");
			// call batchinitiated for every backup
			batchId = backupBatchInitiated(status, batchId, 0, backupActivityTO.getFailCode(), 0, (previousUploadedFiles+"/"+totalSize), crawlFileCount, crawlTimeStamp,totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
			boolean updateBackupBatch = updateBackupBatchId(backupActivityTO, backupActivityHistoryDAOImpl, true);
			if(!updateBackupBatch){
				return;
			}
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.INPROGRESS.toString());
	        backupActivityTO.setBackupActivityTimeStamp(crawlTimeStamp);
	        backupActivityTO.setBackupUploadCount("0" + "/" + totalSize);
	        backupActivityTO.setUnaccessedFolders(unaccessedFolders);
			// On Windows the snap ids are read from the registry. Elsewhere "0" is stored.
			if(SettingHelper.getOsName().toLowerCase().startsWith("win")) {
				backupActivityTO.setSnapId(RegistryUtils.getRegistryValueSet("HKLM","SOFTWARE\\WOW6432Node\\ZallaVia\\SnapId").toString());
			}else {
				backupActivityTO.setSnapId("0");
			}
	        backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			// call backup thread from here instead of creating for every dir crawled
			logger.debug("BEFORE STARTING BACKUP THREAD");
			// The manual flag is appended, for example "FULL|true". Later contains("FULL") checks
			// still match.
			backupType=backupType+"|"+manual;
			NotificationHelper.setBackupRestartId(restartId);
			// The subclass starts the upload with the dedup set, the restart flag and the id to
			// resume from. run() reads the shared counters after a one-second pause.
			startBackUpThread(dedupToSet, restart, restartId,backupType);
			//wait for thread start
			Thread.sleep(1000);
			dedupToSet = null;

			logger.debug("BACKUP FINISHED");
			SettingHelper.setLastSuccessfulBackup(System.currentTimeMillis());
			// the backup is finished fully when the last record id of the crawl table
			// matches the restart id reached by the backup thread
			crawlFileCount = crawlFileCount + previousUploadedFiles - NotificationHelper.getTotalBackupFilesSkippedCount();
			// The expected total is remaining + previously uploaded - skipped. For example, 300 +
			// 700 - 10 = 990, so the row is FINISHED only when the upload count equals 990 and
			// STOPPED otherwise.
			if(NotificationHelper.getTotalBackupCount()==crawlFileCount) {
				backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
			}else {
				backupActivityTO.setBackupActivityStatus(CrawlLifecycle.STOPPED.toString());
			}
			backupActivityTO.setBackupUploadCount(NotificationHelper.getTotalBackupCount() + "/" + crawlFileCount);
			backupActivityTO.setTotalUploadSize(NotificationHelper.getTotalUploadSize());
            backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			int totalFilesUploaded = NotificationHelper.getTotalBackupCount();
			logger.debug("TOTAL FILES UPLOADED " + totalFilesUploaded);
			logger.debug("TOTAL COUNT " + crawlFileCount);

			// Completion is decided by ids rather than counts: the upload thread must have reached
			// the last row id of the crawl table.
			int lastRecordId = newBackUpCrawlDAOImpl.getLastRecordIdFromTable();
			long backupRestartId = NotificationHelper.getBackupRestartId();
			logger.debug("last record id>>>"+lastRecordId+">>backup restart id"+backupRestartId);
			if (lastRecordId == backupRestartId) {
				logger.debug("before running post backup command .......");
	            status = BackupLifeCycle.COMPLETED.toString();
				currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
				String postbackupCommand = currentPolicy.getPostBackupCommand();
				// The post-backup command runs under the same platform and service rules as the
				// pre-backup one. Its failure is only logged and does not stop completion.
				if (currentPolicy.isPostBackupCommandEnabled()
						&& StringUtils.isNotEmpty(postbackupCommand) && SettingHelper.getOsName().toLowerCase()
								.contains("win") && (listnerAdapter.checkForService())) {
					boolean result = runCommandUsingService(postbackupCommand,
							"postbackup.bat");
					if (!result) {
						logger.debug("failed to run post backup cmd");
					}
				}
				logger.debug("after running post backup command .......");
				// Deletions are sent only after the whole upload finished, and only when there was
				// a baseline or fullBackup is set.
				sendDeletedFilesToServer(lastSuccessfullCrawlTime, deletedSet);
	            backupActivityTO.setBatchStatus(status);
	            backupActivityTO.setFailCode(0);
            	long totalUploadSize = backupActivityTO.getTotalUploadSize();
            	String uploadedList =  backupActivityTO.getBackupUploadCount();
            	int errorCode =  backupActivityTO.getFailCode();
				batchId = backupBatchInitiated(status, batchId, NotificationHelper.getTotalBackupCount(), errorCode, totalUploadSize, uploadedList, crawlFileCount, backupActivityTO.getBackupActivityTimeStamp(),totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
				BackupHelper.setFullBackupFlagInReg("INCREMENTAL");
				// "-1" means every status attempt failed. The row then keeps its old batch id and
				// the snapshot is left in place.
				if (!"-1".equals(batchId)) {
					logger.debug("BATCH ID FOR THIS BACKUP IS : " + batchId + "STATUS : " + status);
					// this will update the status of backup table after INPROGRESS
					backupActivityTO.setBatchId(batchId);
					backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
					if (SettingHelper.getOsName().toLowerCase().contains("win")
							&& (SettingHelper.getIsVssEnabled()!= null)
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
				// Incomplete upload. The fail code stored by the upload thread decides which final
				// status, if any, is sent to the server.
				jobSucceded = false;
				BackupActivityTO backupActivityTO1 = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
	            if(backupActivityTO1.getFailCode()==912 || backupActivityTO1.getFailCode()==1992 || backupActivityTO1.getFailCode()==1981  || backupActivityTO1.getFailCode()==1996 || backupActivityTO1.getFailCode()==911 
	            		|| backupActivityTO1.getFailCode()==1207 || backupActivityTO1.getFailCode()==1209  || backupActivityTO1.getFailCode()==1208 || 
	            		backupActivityTO1.getFailCode()==1212 || backupActivityTO1.getFailCode()==1215) {
	            	// Codes in this group send STOPPED, and 1207 and 1209 send ABORTED and remove
	            	// the snapshot. Codes 911 and 912 match the outer test but neither inner one,
	            	// so nothing more is sent for them.
	            	if(backupActivityTO1.getFailCode()==1992 || backupActivityTO1.getFailCode()==1981  || backupActivityTO1.getFailCode()==1996 || backupActivityTO1.getFailCode()==1208 || 
	            			backupActivityTO1.getFailCode()==1212 || backupActivityTO1.getFailCode()==1215) {
	            		jobStatusCode = backupActivityTO1.getFailCode();
	            		PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.STOPPED.toString(), true);
	            	}else if (backupActivityTO1.getFailCode()==1207 || backupActivityTO1.getFailCode()==1209) {
	            		jobStatusCode = backupActivityTO1.getFailCode();
	            		PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.ABORTED.toString(), true);
	            		if (SettingHelper.getOsName().toLowerCase().contains("win")
	        					&& (SettingHelper.getIsVssEnabled()!= null)
	        					&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
	        					if(listnerAdapter == null) {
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
	            } else {
		            //check with pingparacloud url
		            int response = backupAdapter.pingParacloud(currentIP);
		            //if response code is 400 then update as server down
		            jobStatusCode = backupActivityTO1.getFailCode();
		            if(response == 400) {
		            	logger.debug("Backup Fail code>>>>>$$$$"+backupActivityTO1.getFailCode());
		            	// Codes 2304, 909 and 543 are recorded as they are. Any other code is
		            	// recorded as 909, with jobStatusCode set to 913.
		            	if(backupActivityTO1.getFailCode()==2304) {
		            		PolicyManagementServerHelper.updateFailCodeToActivityHistory(2304);
		            	}else if(backupActivityTO1.getFailCode()==909) {
		            		PolicyManagementServerHelper.updateFailCodeToActivityHistory(909);
		            	}else if(backupActivityTO1.getFailCode()==543 ) {
		            		PolicyManagementServerHelper.updateFailCodeToActivityHistory(543);
		            	} else {
		            		//Instead of updating failcode as 0 update it as cannot connect to server
		            		jobStatusCode = 913;
		            		PolicyManagementServerHelper.updateFailCodeToActivityHistory(909);
		            	}
		            	PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.INTERRUPTED.toString(), true);
		            }
	            }
			}
			// Normal end of run: clears the started flag, restores the icon and pauses with every
			// option false.
			NotificationHelper.backUpStarted = false;
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
			pauseBackup(false, false, newBackUpJob, false, false, false);
			return;
		} catch (CrawlAdapterException e) {			
			// The permission errors thrown by checkFolderAccessibility carry "Operation not
			// permitted". They are reported with code 1212: as STARTED/COMPLETED when the server's
			// last batch completed, and as STOPPED otherwise.
			if(e.getMessage().contains("Operation not permitted")) {
				backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
				String status;
				if (backupStatusElement.getStatus() != null && backupStatusElement.getStatus()
						.equalsIgnoreCase(BackupLifeCycle.COMPLETED.toString())) {
					status = STARTED_COMPLETED;
				} else {
					status = BackupLifeCycle.STOPPED.toString();
				}
				sendBackupStatusToServer(1212,status,backupActivityTO);
			}
			logger.debug("crawladapterexception:", e);
			logger.error("Unkown Exception :" + e.getMessage());
			logger.error("Unkown Exception :", e.getMessage());
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(0);
		} catch (BaseException baseException) {
			logger.error("baseException ", baseException);
			logger.debug("baseException " + baseException.getMessage());
			// A quarantined device is recorded as code 510 and reported as INTERRUPTED. The user
			// is also shown a tray message.
			if (baseException.getMessage().contains("User Device Quarantined")) {
				logger.debug("User Device Quarantined.... ");
				PolicyManagementServerHelper.updateFailCodeToActivityHistory(510);
				PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.INTERRUPTED.toString(), true);
				String toolTipMessage = "Device Quarantined";
				String toolTipmessage1 = "Device Quarantined, check with your administrator.";
				updateSystrayToolTipNotification(toolTipMessage, toolTipmessage1);
			}
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(0);
		} catch (RuntimeException e) {
			e.printStackTrace();
			logger.trace("" + e);
			logger.error("Exception :", e);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(0);
		} catch (Exception e) {
			logger.trace("", e);
			logger.error("Unkown Exception :" + e.getMessage());
			logger.error("Unkown Exception :", e);
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(0);
		}
		// Every successful path through the try block returns, so these two lines run only after
		// one of the catch blocks.
		jobSucceded = false;
		NotificationHelper.backUpStarted = false;
	}

	/**
	 * Adds one fixed zip file under the install directory to both sets. The sets are HashSets, so
	 * calling this for every scanned folder still leaves a single entry.
	 */
	private void addBlusyncFolder(String basepath) {
		File file = new File(basepath + StringLiterals.FILE_SEPARATOR + "blusync.zip");
		backupImageList.add(file);
		crawledFileList.add(file);
	}

	/**
	 * Success means Files.list could open a directory stream on the path, after any Mac base-path
	 * prefix is removed. A missing folder is added to the failed list. Permission-type failures
	 * are either added to the failed list (skipException true) or rethrown as
	 * CrawlAdapterException (false). Any other failure returns false.
	 */
	private boolean checkFolderAccessibility(String recivedCompleteParentPath,boolean skipException) {
		Stream<Path> files = null;
		boolean success = false;
		try {
			logger.debug("Checking accessbility:"+recivedCompleteParentPath);
			recivedCompleteParentPath = checkForMacBasePath(recivedCompleteParentPath);
			Path path = Paths.get(recivedCompleteParentPath);
			files = Files.list(path);
		    files.close();
		    success = true;
		} catch (NoSuchFileException e) {
			logger.error("NoSuchFileException:Error accessing the file/Folder:" + e.getMessage());
			logger.error("Error accessing the file/Folder NoSuchFileException:" +e.getMessage());
			addInFailedFilesList(recivedCompleteParentPath, e, "NoSuchFileException");
		} catch(AccessDeniedException e){
			logger.error("AccessDeniedException:Error accessing the file/Folder:" + e.getMessage());
			if(skipException) {
				logger.error("Error accessing the file/Folder:" + e.getMessage());
				addInFailedFilesList(recivedCompleteParentPath, e, "AccessDeniedException");
			}else {
				logger.error("Throwing an exception bcz folder is not accessible...");
				throw new CrawlAdapterException("Exception:Operation not permitted:" +e.getMessage());
			}
		}catch(FileSystemException e) {
			logger.error("FileSystemException:Error accessing the file/Folder:" + e.getMessage());
			if(skipException) {
				logger.error("Error accessing the file/Folder:" + e.getMessage());
				addInFailedFilesList(recivedCompleteParentPath, e, "FileSystemException");
			}else {
				throw new CrawlAdapterException("Exception:Operation not permitted:" +e.getMessage());
			}
		}catch (IOException e) {
			logger.error("Exception accessing folder:",e);
			// Only IOExceptions whose message contains "Operation not permitted" are handled. Any
			// other IOException simply leaves success false.
			if(e.getMessage().contains("Operation not permitted")) {
				if(skipException) {
					logger.error("Error accessing the file/Folder:" + e.getMessage());
					addInFailedFilesList(recivedCompleteParentPath, e, "IOException");
				}else {
					throw new CrawlAdapterException("Exception:Operation not permitted:" +e.getMessage());
				}
			}
		} catch	(Exception e) {
			logger.error("Exception accessing folder:",e);
			failedFileLog.error("Generic Error accessing the file/Folder:" + recivedCompleteParentPath);
		}finally {
			if(files!=null)
			files.close();
		}
		return success;
	}

	/**
	 * A path that could not be read still gets a crawl row and an image row, so the failure shows
	 * up in the batch. It also adds one to unaccessedFolders, which is added to the reported crawl
	 * count.
	 */
	private void addInFailedFilesList(String recivedCompleteParentPath, Exception e,String errorType) {
		File currentProcessingFile = new File(recivedCompleteParentPath);
		crawledFileList.add(currentProcessingFile);
		backupImageList.add(currentProcessingFile);
		failedFileLog.error("Error accessing the file/Folder:" + errorType + " " +e.getMessage());
		unaccessedFolders++;
	}

	/**
	 * Removes the first folder whose path matches, ignoring case, from the static list and from
	 * the instance exception and SQL lists.
	 */
	private void removeFromBackupList(BackupFolderTO backupFolderTO) {

		logger.debug("backupFolderTO remove from backup list:"+backupFolderTO.getFolderPath());
		for(BackupFolderTO backupFolderTO1 : bkpFolderList) {
			logger.debug("backupFolderTO1 remove from backup list:"+backupFolderTO1.getFolderPath());
			if(backupFolderTO1.getFolderPath().equalsIgnoreCase(backupFolderTO.getFolderPath())) {
				logger.debug("Both filders matched:"+backupFolderTO1.getFolderPath());
				bkpFolderList.remove(backupFolderTO1);
				exceptionsToExclusions.remove(backupFolderTO1);
				sqlbackupFolders.remove(backupFolderTO1);
				// The loop must stop after a removal, since going on with the for-each over a list
				// just changed would throw ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * Windows only. A folder is dropped when its first three characters, such as "Z:\" in
	 * "Z:\Docs", equal the root of a mapped network drive, ignoring case.
	 */
	private void removeNetworkDrivesFromSnapshotList(List<BackupFolderTO> totalInclusionsForSnapshot) {

		if (!SettingHelper.getOsName().toLowerCase().startsWith("win")) {
			return;
		}
		List<WinDrives.Drive> driveList = PolicyManagementServerHelper.getNetworkDriveLists();
		List<BackupFolderTO> removableList = new ArrayList<BackupFolderTO>();
		logger.debug("network driveList size:"+driveList.size());
		
		for (BackupFolderTO backupFolderTO : totalInclusionsForSnapshot) {
			for (WinDrives.Drive drive : driveList) {
				if (backupFolderTO.getFolderPath().substring(0, 3).equalsIgnoreCase(drive.file.getAbsolutePath())) {
					removableList.add(backupFolderTO);
					break;
				}
			}
		}
		totalInclusionsForSnapshot.removeAll(removableList);
	}
	
	private void setSnapshotDteails(List<BackupFolderTO> totalInclusionsForSnapshot) {
		Set<String> driveSet = new HashSet<String>();
		if (totalInclusionsForSnapshot != null && !totalInclusionsForSnapshot.isEmpty()) {
			for (int i = 0; i < totalInclusionsForSnapshot.size(); i++) {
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
		}
	}

	/**
	 * Uses the batchId field, not a parameter. An empty or "-1" id marks the row aborted, resets
	 * the tray and notification state, and returns false, after which callers return at once.
	 * Otherwise the id is written to the row only when updateBatchId is true.
	 */
	private boolean updateBackupBatchId(BackupActivityTO backupActivityTO,
			BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl, boolean updateBatchId) {
		if ("".equals(batchId) || "-1".equals(batchId)) {
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
			updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_NOINTERNET_ICON);
			NotificationHelper.setBackupStatus(0);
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
	 * Used after an interrupted scan. It reports ABORTED and removes the snapshot before pausing.
	 */
	private void abortScan(List<BackupFolderTO> listOfFolder) {
		jobSucceded = false;
		updateAbortedStatus(listOfFolder);
		NotificationHelper.backUpStarted = false;
		updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
		pauseBackup(false, false, newBackUpJob, false, false, false);
	}

	/**
	 * Used when a pre-scan or pre-backup command fails. It pauses first, then reports ABORTED and
	 * removes the snapshot.
	 */
	private void abort(List<BackupFolderTO> listOfFolder) {
		jobSucceded = false;
		NotificationHelper.backUpStarted = false;
		pauseBackup(false, false, newBackUpJob, false, false, false);
		updateAbortedStatus(listOfFolder);
		updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
	}

	/**
	 * Sends ABORTED statistics to the server. On Windows with VSS enabled it also removes the
	 * snapshot through the service and records the install directory.
	 */
	private void updateAbortedStatus(List<BackupFolderTO> listOfFolder) {
		PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit(BackupLifeCycle.ABORTED.toString(), true);
		if (SettingHelper.getOsName().toLowerCase().contains("win")
				&& (SettingHelper.getIsVssEnabled()!= null)
				&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
				if(listnerAdapter == null) {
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
	 * Deletions only make sense against an earlier image, so nothing is sent on a first crawl
	 * unless fullBackup is set. Deleted files are found by table comparison and sent in chunks.
	 */
	private void sendDeletedFilesToServer(long lastSuccessfullCrawlTime, Set<BackupTO> deletedSet)
					throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
					NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
					BadPaddingException, UnsupportedEncodingException {
		if (lastSuccessfullCrawlTime != 0 || fullBackup) {
			getDeletedFilesFromTable(deletedSet);
			if (!deletedSet.isEmpty()) {
				chunkBackupFilesAndCallForUpload(deletedSet);
			}
		}

	}
	
	/**
	 * Moves the temporary tables filled by the scan into the current names. The results are only
	 * logged.
	 */
	private void renameBackupCrawlAndBackupImageTable() {		
		logger.debug("Before renaming the backup temp table..");
		boolean success = newBackUpCrawlDAOImpl.renameTable("NewBkupCrawl_Temp", "NewBkupCrawl");
		logger.debug("Before renaming the backup crawl temp table.. success :"+success);
		success = newBackupImageDAOImpl.renameTable("NEWBKITABLE_TEMP", "NEWBKITABLE");
		logger.debug("Before renaming the backup temp table.. success :"+success);
	}	

	/**
	 * Snapshots are handled only on Windows with VSS enabled and the listener service answering.
	 * Otherwise the snapshot stays invalid and the scan reads live paths.
	 */
	private void createSnapshotifNotExist(List<BackupFolderTO> listOfAllFolder) {
		if (SettingHelper.getOsName().toLowerCase().contains("win")
		&& (SettingHelper.getIsVssEnabled() != null)
		&& "true".equalsIgnoreCase(SettingHelper.getIsVssEnabled())) {
			listnerAdapter = new ListnerAdapter();
			logger.debug("outside checkForService.");
			if (listnerAdapter.checkForService()) {
				logger.debug("Inside checkForService.");
				validateAndCreateSnapshot(listOfAllFolder);
			}
		}
	}

	/**
	 * Fresh run: existing folders get delete-then-create, tried up to three times with a
	 * five-second pause between tries. Restart: the folders recorded for the previous batch are
	 * checked, and the snapshot is rebuilt the same way only when one of their snapshot paths is
	 * missing.
	 */
	private void validateAndCreateSnapshot(List<BackupFolderTO> listOfFolder) {
		boolean retry = false;
		int retryCount = 0;
		List<BackupFolderTO> validPaths = getValidPaths(listOfFolder, false);
		
		if (!restart) {
			do {
				retry = false;
				logger.debug(BEFORE_CALLING_DELETE);
				deleteVsnapshot(validPaths);

				logger.debug("Before calling create after delete");
				boolean createSnapsuccess = createVsnapshot(validPaths);
				if(!createSnapsuccess) {
					logger.debug("After creating snapshot");
					retry = true;
					logger.debug("snap shot creation failed so retry pathCount:" + " snap path:");
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						logger.error("thread interrupted while sleep in create snapshot");
					}
				}else {
					ZallaviaFileSystemUtils.setSnapshotValid(true);
				}
				// The counter grows on every pass, so the loop ends on the first success or after
				// the third attempt.
				retryCount++;
			} while (retry && retryCount < 3);
		} else {
			// if its from restart check with snapshot missing count and proceed
			boolean create = false;
			List<BackupFolderTO> listOfAllSnapshotFolders = backupCrawlDAOImpl.getSnapshotCrawlBackUpFiles(batchId);

			List<BackupFolderTO> snapValidPaths = new ArrayList<BackupFolderTO>();
			snapValidPaths = getValidPaths(listOfAllSnapshotFolders, false);
			
			logger.debug("BEFORE_CALLING_CREATE folder size:" + listOfAllSnapshotFolders.size());
			// With true, getValidPaths returns folders whose snapshot path is missing. A size of 0
			// means the existing snapshot can be reused.
			int failedPathCount = getValidPaths(snapValidPaths, true).size();
			if (failedPathCount == 0) {
				ZallaviaFileSystemUtils.setSnapshotValid(true);
				logger.debug("Snap shot  is exist");
			} else {
				do {
					retry = false;
					logger.debug("Before calling delete insidde restart part");
					deleteVsnapshot(snapValidPaths);

					logger.debug("Before calling create after delete");
					create = createVsnapshot(snapValidPaths);
					 
					if (!create) {
						retry = true;
						logger.debug("snap shot creation failed during restart so retry" + " pathCount:"
								+ " snap path:" + snapValidPaths.size());
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							logger.error("thread interrupted while sleep in create snapshot in retsart mode");
						}
					}else {
						ZallaviaFileSystemUtils.setSnapshotValid(true);
					}
					retryCount++;
				} while (retry && retryCount < 3);
			}
		}
	}

	/**
	 * With checkForSnapshot false, the result is the folders that exist on disk. With true, it is
	 * the folders whose snapshot path is set but missing, which is the list that needs rebuilding.
	 */
	private List<BackupFolderTO> getValidPaths(List<BackupFolderTO> listOfFolder, boolean checkForSnapshot) {
		List<BackupFolderTO> validPaths = new ArrayList<BackupFolderTO>();
		String folderPath;
		if (!checkForSnapshot) {
			logger.debug("Before checking for configured paths exists");
			for (BackupFolderTO backupFolderTO : listOfFolder) {
				folderPath = backupFolderTO.getFolderPath();
				if(StringUtils.isNotEmpty(folderPath)) {
					File configureFolder = new File(folderPath);
					if (configureFolder.exists()) {
						validPaths.add(backupFolderTO);
					}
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
		String snapPath;
		for (BackupFolderTO backupFolderTO : listOfFolder) {
			logger.debug("folder name to check snapshot path:" + backupFolderTO.getFolderPath());
			snapPath = ObjectUtils.getSnapShotPath(backupFolderTO.getFolderPath());
			logger.debug("snapshot path:" + backupFolderTO.getFolderPath());
			File snapFile = new File(snapPath);
			// An empty snapshot path means the folder has no snapshot mapping, and it is not
			// counted as missing.
			if (!snapPath.isEmpty() && !snapFile.exists()) {
				logger.debug("snap shot path doesn't exist" + snapFile.getAbsolutePath());
				validPaths.add(backupFolderTO);
			}
		}
	}
	
	/**
	 * Used only for a server-requested full backup. It empties the current, previous and old crawl
	 * and image tables so every file is scanned again.
	 */
	private void clearTablesForFullBackupOnDemand() {
		logger.debug("cleared tables for full backup again");
		newBackUpCrawlDAOImpl.deleteEntireTable();
		newBackUpCrawlDAOImpl.deleteEntirePrevCrawlTable();
		newBackUpCrawlDAOImpl.deleteEntireOldBackpCrawlTable();
		newBackupImageDAOImpl.clearEntireTable();
		newBackupImageDAOImpl.clearEntirePrevBackupImageTable();
		newBackupImageDAOImpl.clearEntireOldBackupImageTable();
	}

	/**
	 * Looks at the last scan row. When client dedup is on for Windows, its snap ids are kept. A
	 * row still in SCANNING means that scan never finished: the current tables are dropped, the
	 * row is marked aborted, and doDataBaseChanges is cleared so the next scan does not rotate
	 * those tables. Otherwise the unaccessed count is restored.
	 */
	private void validatePreviousBackupCrawlStatus() {
		logger.debug("Validating previous backup crawl status.");
		//Get the status of crawl from backup activity history table
		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		BackupActivityTO activityTO = backupActivityHistoryDAOImpl.getScanStatusFromBackupActivityHistoryTable();
		currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
		//keep the snap ids of the previous backup
		if (activityTO != null && activityTO.getSnapId()!= null && currentPolicy.isClientDedupEnabled()
				&& SettingHelper.getOsName().toLowerCase().contains("win")) {
			previoiusBackupSnapIds = activityTO.getSnapId();
			ZallaviaFileSystemUtils.convertMapString2Map(previoiusBackupSnapIds);
			logger.debug("previoiusBackupSnapIds:" + previoiusBackupSnapIds);
		}	//if it is previous crawl, then drop the table 
		if (activityTO != null && (activityTO.getBackupActivityStatus()
			.contentEquals(CrawlLifecycle.SCANNING.toString()))) {
			logger.debug("INSIDE ROLL BACK PREVIOUS CRAWL");
			doDataBaseChanges = false;
			logger.debug("cleaning up old tables");
			newBackUpCrawlDAOImpl.dropTable("NewBkupCrawl");
			newBackupImageDAOImpl.dropTable("NEWBKITABLE");
			activityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(activityTO);
		}
		if(activityTO!=null && !(activityTO.getBackupActivityStatus().contentEquals(CrawlLifecycle.SCANNING.toString()))) {
			unaccessedFolders = activityTO.getUnaccessedFolders();
		}
	}

	/**
	 * Decides between restart, incremental and full. A null or non-200 reply throws. An aborted or
	 * scanning batch drops the current tables and asks again for the last successful backup. Any
	 * other unfinished status restarts only if crawl rows remain and otherwise zeroes the
	 * baseline. A batch with no crawl time takes its baseline from the local activity row.
	 */
	private void validatePreviousBackupStatus(boolean isLastSuccessfulBackup) {
		backupStatusElement = getStatusOfBackup(isLastSuccessfulBackup);
		logger.debug("After validate previous backup status");
		//reset case check here
		if (backupStatusElement != null && backupStatusElement.getFirstBkpStartTime() != null ) {
			firstBackupStartTime = backupStatusElement.getFirstBkpStartTime();
			getValueForcaseCheck();
		}
		// After a rolled-back scan, only the first call forces SCANNING. The branch below then
		// drops the tables and asks the server again for the last successful backup.
		if (backupStatusElement != null && !doDataBaseChanges && !isLastSuccessfulBackup) {
			backupStatusElement.setStatus(BackupLifeCycle.SCANNING.toString());
		}
		if (backupStatusElement != null && backupStatusElement.getResponseCode() == 200) {
			if (!"".equals(backupStatusElement.getBatchId()) && (backupStatusElement.getLastSuccessfulCrawlTimeStamp() != 0)) {
				crawlTimeStamp = String.valueOf(backupStatusElement.getLastSuccessfulCrawlTimeStamp());
				//if it is aborted after prev cawl start from id 0;
				if(backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.ABORTED.toString()) || (backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.SCANNING.toString()))) {
					newBackUpCrawlDAOImpl.dropTable("NewBkupCrawl");
					newBackupImageDAOImpl.dropTable("NEWBKITABLE");
					doDataBaseChanges = false;
					isLastSuccessfulBackup=true;
					// The second call passes true, so the SCANNING override above is not applied
					// again.
					validatePreviousBackupStatus(isLastSuccessfulBackup);
				}
				else if (!(backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.COMPLETED.toString()))
						&& !(backupStatusElement.getStatus().equalsIgnoreCase(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString()))) {
					crawlTimeStamp = String.valueOf(backupStatusElement.getLastSuccessfulCrawlTimeStamp());
					boolean success = getBackupCrawlTableStatus();
					// Restart only when the crawl table still holds files to back up. With nothing
					// left, the baseline is zeroed and a full scan follows.
					if(success ) {
						restart=true;
						isFullBackup= backupStatusElement.isFullBackup();
					}
					else {
						backupStatusElement.setLastSuccessfulCrawlTimeStamp(0);
					}
					totalSizeToUpload = backupStatusElement.getTotalSizeToUpload();
				}
			}
			else if(!"".equals(backupStatusElement.getBatchId()) && (backupStatusElement.getLastSuccessfulCrawlTimeStamp() == 0)){
				logger.debug("inside crawl time stamp 0 so take it from local activity");
				BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
				BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
				if(backupActivityTO!=null) {
					// The local timestamp is used only when the last local batch got past the
					// pre-scan and scan stages. The previous image table is then rebuilt from the
					// older image table.
					if(!backupActivityTO.getBatchStatus().equalsIgnoreCase(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString()) && !backupActivityTO.getBatchStatus().equalsIgnoreCase(BackupLifeCycle.SCANNING.toString())) {
						backupStatusElement.setLastSuccessfulCrawlTimeStamp(Long.valueOf(backupActivityTO.getBackupActivityTimeStamp()));
						logger.debug("local activity activity timestamp..."+backupStatusElement.getLastSuccessfulCrawlTimeStamp());
						createPrevBKITFromOldBkpImage();
						logger.debug("After creating the prev bkit with old table");
						restart=false;
					}
				}
			}
			else {
				backupStatusElement.setLastSuccessfulCrawlTimeStamp(0);
				restart=false;
			}
		} else {
			throw new CrawlAdapterException("Get backup status failed");
		}
	}

	/**
	 * Copies every entry from the older backup image table into the new image DAO's table, which
	 * gives the added/deleted comparison a previous image.
	 */
	private void createPrevBKITFromOldBkpImage() {
		List<BackupTO> backUpFileTOs = backUpImageDAOImpl.readAllEntriesFromBackupImageTable();
		if (backUpFileTOs != null) {
			newBackupImageDAOImpl.insertListOfBackupTOsIntoTable(backUpFileTOs);
		}
	}

	private boolean getBackupCrawlTableStatus() {
		int count = newBackUpCrawlDAOImpl.getCountOfRemainingFilesForBackup(true);
		if (count != 0) {
			return true;
		}
		return false;
	}

	/**
	 * With a baseline of 0 every file was already crawled, so nothing is added here. Otherwise
	 * files present in the new image but not the old one are inserted in batches of 1000; for
	 * example 2500 entries go as 1000, 1000 and 500. An exception stops the batching and is only
	 * logged.
	 */
	private void updateCrawlTableAndGetDeletedFiles() {
		if (backupStatusElement.getLastSuccessfulCrawlTimeStamp() == 0) {
			return;
		}
		logger.debug("Before getting added files from bkit");
		List<BackUpCrawlFileTO> backupCrawlTOs = newBackupImageDAOImpl.getAddedORDeletedFilesByComparing("ADDED");
		List<BackupTO> backupTOs =null;
		logger.debug("After getting ADDED files from bkit");
		logger.debug("Before getting backupCrawlTOs for added files from objectutils");
		if (backupCrawlTOs != null) {
			try
			{
				logger.debug("backupCrawlTOs size"+backupCrawlTOs.size());
				while(backupCrawlTOs.size()!=0)
				{
					logger.debug("backupCrawlTOs size"+backupCrawlTOs.size());
					if(backupCrawlTOs.size()<=1000)
					{
						backupTOs = ObjectUtils.createBackupElementForFileNames(backupCrawlTOs);
						if (backupTOs != null) {
							newBackUpCrawlDAOImpl.checkFileExistsAndInsertFiles(backupTOs);
						}
						// removeAll on the list with itself empties it, which ends the while loop.
						backupCrawlTOs.removeAll(backupCrawlTOs);
						logger.debug("backupCrawlTOs size "+backupCrawlTOs.size());
					}
					else
					{
						List<BackUpCrawlFileTO> backUpCrawlFileTOTmp = new ArrayList<BackUpCrawlFileTO>();
						List<BackupTO> backupTOsTmp = new ArrayList<BackupTO>();

						backUpCrawlFileTOTmp = backupCrawlTOs.subList(0, 1000);
						logger.debug("backupCrawlTOs size"+backUpCrawlFileTOTmp.size());

						backupTOsTmp = ObjectUtils.createBackupElementForFileNames(backUpCrawlFileTOTmp);
						if (backupTOsTmp != null) {
							newBackUpCrawlDAOImpl.checkFileExistsAndInsertFiles(backupTOsTmp);
						}
						backupCrawlTOs.removeAll(backUpCrawlFileTOTmp);
						logger.debug("backupCrawlTOs size"+backupCrawlTOs.size());
					}
				}
			}catch(Exception e) {
				logger.debug("Exception "+e.getMessage());
			}


		}
		// check for If previous backup has falied files
	
		List<BackupTO> failedFromPrevBkupFiles = new ArrayList<BackupTO>();
		List<FileElement> failedFilesFromPrevBkup = new ArrayList<FileElement>();
		if (backupStatusElement.getBackupLogElement() != null && backupStatusElement.getBackupLogElement().getFailedFiles()!= null) {
			failedFilesFromPrevBkup = backupStatusElement.getBackupLogElement().getFailedFiles();
		}
		// Files that failed in the previous backup are queued again. An empty checksum becomes
		// "null", and with the case check on, the size and modification time are refreshed from
		// disk, with size "0" when the file no longer exists.
		for (FileElement backupElement : failedFilesFromPrevBkup) {
					BackupTO backupTO = new BackupTO();
					if(StringUtils.isEmpty(backupElement.getMd5checksum())) {
						backupElement.setMd5checksum("null");
					}
					//validate path with case sensitive folder list
					if (isCasesensitiveFolderCheckEnabled) {
						logger.debug("case check enabled............");
						backupElement.setFileCompletePath(
								PolicyManagementServerHelper.getrealPath(backupElement.getFileCompletePath()));
						File file = new File(backupElement.getFileCompletePath()+File.separator+backupElement.getFileName());
						backupElement.setSize("0");
						if(file.exists()) {
							backupElement.setSize(""+file.length());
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
	 * Deleted files are those in the previous image table but not the current one. They are
	 * converted with the OS name and added to the caller's set.
	 */
	private void getDeletedFilesFromTable(Set<BackupTO> deletedSet) {
		//get deleted files from NEWBKITABLE during crawl
		logger.debug("Before getting deleted files from bkit");
		List<BackUpCrawlFileTO> deletedFiles = newBackupImageDAOImpl
				.getAddedORDeletedFilesByComparing("DELETED");
		logger.debug("After getting deleted files from bkit");
		if (deletedFiles != null) {
			logger.debug("Before getting deletedList set from objectutils");
			List<BackupTO> deletedList = ObjectUtils.createBackupElementForDeletedFiles(deletedFiles, SettingHelper.getOsName());
			logger.debug("After getting deletedList set from objectutils");
			deletedSet.addAll(deletedList);
			logger.debug("DELETED SET SIZE:"+deletedSet.size());
		}
	}

	/**
	 * A null, 404, 400, 500 or 503 reply, or any other exception, moves on to the server-list
	 * retry. Codes 421, 420 and 510 throw CrawlAdapterException instead and set the session or
	 * blocked flags where they apply.
	 */
	private BackupStatusElement getStatusOfBackup(boolean isLastSuccessfulBackup) {
		BackupStatusElement statusElement = null;
		try {
			statusElement = backupAdapter.getBackupStatus(SettingHelper.getCurrentCloudIpAddress(),
					SettingHelper.readTokenFromFile(), BACKUP,SettingHelper.getDeviceName(), SettingHelper.getDeviceUUId(),SettingHelper.getUserName(),isLastSuccessfulBackup);
			if(isBadRequest(statusElement) || isServerDown(statusElement)) {
				statusElement = retryBackupStatusUsingUpdatedIp(isLastSuccessfulBackup);
			}else if(statusElement.getResponseCode()==421) {
				sessionExpired = true;
				throw new CrawlAdapterException("Session Expired");
			} else if (statusElement.getResponseCode() == 420) {
				deviceBlocked = true;
				throw new CrawlAdapterException(" User Device Blocked");
			} else if (statusElement.getResponseCode() == 510) {
				throw new CrawlAdapterException("User Device Quarantined");
			}
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Error in get backup status...." + e.getClass().getCanonicalName());
			// The exact class name is compared, so only CrawlAdapterException itself is rethrown.
			// Any other exception goes on to the retry.
			if(e.getClass().getName().equalsIgnoreCase("com.zallavia.epa.core.exception.CrawlAdapterException")) {
				throw new CrawlAdapterException(e.getMessage());
			}
			statusElement = retryBackupStatusUsingUpdatedIp(isLastSuccessfulBackup);
		}
		return statusElement;
	}

	/**
	 * Adds a FINISHED row that carries the given fail code. It then reports the given status to
	 * the server and stores the returned batch id in the same row.
	 */
	private void sendBackupStatusToServer(int statusCode, String status,BackupActivityTO backupActivityTO) {
		logger.debug("....send backup status to server.."+backupStatusElement.getLastSuccessfulCrawlTimeStamp());
        backupActivityTO.setBackupActivityStatus(CrawlLifecycle.FINISHED.toString());
        backupActivityTO.setBackupActivityTimeStamp(String.valueOf(System.currentTimeMillis()));
        backupActivityTO.setBatchId("-1");
        backupActivityTO.setFullBackup(Boolean.toString(isFullBackup));
        backupActivityTO.setBatchStatus(CrawlLifecycle.FINISHED.toString());
        backupActivityTO.setFailCode(statusCode);
        BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        backupActivityTO.setBackupActivityID(backupActivityHistoryDAOImpl.addEventToBackupActivityHistoryTable(backupActivityTO));
		batchId = backupBatchInitiated(status, batchId, 0, backupActivityTO.getFailCode(), backupActivityTO.getTotalUploadSize(), backupActivityTO.getBackupUploadCount(), 0, String.valueOf(backupStatusElement.getLastSuccessfulCrawlTimeStamp()),totalSizeToUpload,backupType,deletedFilesCount,newFilesCount,encryptedFilesCount);
        backupActivityTO.setBatchId(batchId);
        backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
	}

	private boolean isServerDown(BackupStatusElement statusElement) {
		return (statusElement.getResponseCode() == 400 || statusElement.getResponseCode() == 503 || statusElement.getResponseCode()==500);
	}

	private boolean isBadRequest(BackupStatusElement statusElement) {
		return (statusElement==null || statusElement.getResponseCode() == 404);
	}

	/**
	 * Walks the server list: the current address is removed and the first one left is tried. When
	 * the list runs out, the method sleeps and reloads it, with sleeps of 1, 2, 4 and 8 minutes
	 * and then 30 minutes each. A 200 reply saves the address everywhere and is returned. Any
	 * other reply, or an exception that is not CrawlAdapterException, ends the loop and returns
	 * the last reply, possibly null, until four cycles have run out; after that the loop keeps
	 * retrying.
	 */
	private BackupStatusElement retryBackupStatusUsingUpdatedIp(boolean isLastSuccessfullBackup) {
		BackupStatusElement statusElement = null;
		boolean retry = false;
		int retryCount=0;
		int sleepMultiplier = 1;
		long sleepTime = 60000L * sleepMultiplier;
		String currentIp = SettingHelper.getCurrentCloudIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);

		do {
			retry = false;
			try {
				logger.debug("Before retry Backup Status Using UpdatedIp....");
				backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				//remove the current Ip from the list
				ebmsList = removeCurrentIp(ebmsList,currentIp);
				logger.debug("ebms list size after removing the current ip:"+ebmsList.size());
                //sleep for sometime and reload the ebms list
				if(ebmsList.isEmpty()) {
					logger.debug("inside ebms list empty cycle finished so sleep and reset");
					retryCount++;
					sleepTime = sleepForGivenTime(statusElement, sleepTime, retry);
					ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
				} 
				//get the first element of ebms list
                if(!ebmsList.isEmpty()) {
                	currentIp = ebmsList.get(0).getBluVaultName();
                }
				NotificationHelper.setBackupStatus(1);
				statusElement = backupAdapter.getBackupStatus(currentIp, SettingHelper.readTokenFromFile(), BACKUP, SettingHelper.getDeviceName(), SettingHelper.getDeviceUUId(),SettingHelper.getUserName(),isLastSuccessfullBackup);
				if(isBadRequest(statusElement) || isServerDown(statusElement)) {
					retry = true;
				}else if (statusElement.getResponseCode() == 200) {
					if (!StringUtils.isEmpty(currentIp)) {
						SettingHelper.setGaeLocalIpAddress(currentIp);
						SettingHelper.setPublicIpAddress(currentIp);
						SettingHelper.setCurrentCloudIpAddress(currentIp);
						ProxyElement.setIp(currentIp);
						SettingHelper.applyChangesToSharedPreferences(false);
					}
					return  statusElement;
				}
				} catch (CrawlAdapterException e) {
				logger.trace("" + e);
				logger.error("Crawl Exception  getting backup status so retry.." + e.getMessage());
				retry = true;
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("Error while getting backup status" + e.getMessage());
			}
			//once the retry count reaches its max value, keep retrying with a longer sleep time
			if(retryCount >= 4) {
				retry = true;
				sleepTime = 1800000L;
			}
		} while (retry);
		return statusElement;
	}

	/**
	 * Shows a countdown in whole minutes, for example 120000 ms as 2. It sets tray status 6,
	 * sleeps, and returns double the time. If interrupted, the same time is returned.
	 */
	private long sleepForGivenTime(BackupStatusElement statusElement, long sleepTime, boolean retry) {
		long sleepTimeTemp = sleepTime;
		try {
			logger.debug("SleepTime is"+sleepTimeTemp);
			PBCountDownTimer countDownTimer = new PBCountDownTimer();
			if(statusElement!=null)
			logger.debug("response code:"+statusElement.getResponseCode());
		    countDownTimer.startCountDownTimer((int)sleepTimeTemp/60000);
			logger.debug("after starting timer/....");
			NotificationHelper.setBackupStatus(6);
			Thread.sleep(sleepTimeTemp);
			int sleepMultiplier = 2;
			sleepTimeTemp = (sleepTimeTemp * sleepMultiplier);
		} catch (InterruptedException e1) {
			logger.error("Sleeper Thread interupted error");
		}
		return sleepTimeTemp;
	}

	/**
	 * Lists configured folders that do not exist, resolving the Mac base path first, and shows
	 * them one per line in a tray message. Nothing is shown when every folder exists.
	 */
	public void checkIfPathExists(List<BackupFolderTO> listOfFolder) {
		List<String> listOfNotExistingFolders = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		String actualPath;
		for (BackupFolderTO backupFolder : listOfFolder) {
			if (SettingHelper.getOsName().toLowerCase().contains("mac"))
				actualPath = checkForMacBasePath(backupFolder.getFolderPath());
			else
				actualPath = backupFolder.getFolderPath();
			File file = new File(actualPath);
			if (!file.exists()) {
				listOfNotExistingFolders.add(backupFolder.getFolderPath());
				buffer.append(backupFolder.getFolderPath());
				buffer.append("\n");
			}
		}

		if (!listOfNotExistingFolders.isEmpty()) {
			String toolTipMessage = "Following folder or drive does not exist";
			String toolTipmessage1 = buffer.toString();
			updateSystrayToolTipNotification(toolTipMessage, toolTipmessage1);
		}

	}

	/**
	 * Closes out a previous run's row: a STARTED batch becomes INTERRUPTED and an INPROGRESS
	 * activity becomes ABORTED.
	 */
	private void validatePreviousBackupActivity(BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl) {
		BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl.getCurrentStatusFromBackupActivityHistoryTable();
		if(backupActivityTO != null && (backupActivityTO.getBatchStatus().equals(BackupLifeCycle.STARTED.toString()))){
			backupActivityTO.setBatchStatus(BackupLifeCycle.INTERRUPTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
		}			
		if(backupActivityTO != null && (backupActivityTO.getBackupActivityStatus().equals(CrawlLifecycle.INPROGRESS.toString()))){
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.ABORTED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
		}
	}

	/**
	 * Without a log element in the server reply, restartId keeps its current value, which starts
	 * at 0.
	 */
	private void validatePreviousRestartId() {
		if (backupStatusElement.getBackupLogElement() != null ) {
			restartId = backupStatusElement.getBackupLogElement().getRestartId();
			logger.debug("Restart Id is: " + restartId);
		}
	}

	/**
	 * Must start the upload of crawl rows from restartId. run() reads NotificationHelper counts
	 * and the reached restart id after this returns and a one-second sleep.
	 */
	public abstract void startBackUpThread(Set<DedupTO> dedupToSet2, boolean restart2, long restartId2,
	    String backupType) throws InterruptedException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException;

	public abstract void pauseBackup(boolean keepRunning, boolean notifyServer,
	    NewBackUpJob backUpJob, boolean clearState, boolean resetStatus,boolean forceStop);
	
	/**
	 * Sends deletions in chunks of crawlFileLimit. For example, 1200 deletions with a limit of 500
	 * go as 500, 500 and 200. The last call always runs, so an exact multiple ends with an empty
	 * request.
	 */
	private void chunkBackupFilesAndCallForUpload(Set<BackupTO> deletedSet) throws CrawlAdapterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		Set<BackupTO> chunkDeletedFilesTOSet = new HashSet<BackupTO>();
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
	 * A null serialized request ends the send with BaseException rather than sending nothing.
	 */
	private void createAndSendRequestAndUpdatedatabase(Set<BackupTO> deletedSet) throws CrawlAdapterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] bs = createWebRequest(deletedSet);
		//trigger the post request
		if (bs != null) {
			sendWebRequest(bs);
		} else {
			throw new BaseException("gzip byte array is null,serialization failed");
		}
	}

	/**
	 * The request carries an empty add list and the deleted files as the delete list, serialized
	 * as gzip.
	 */
	private byte[] createWebRequest(Set<BackupTO> deletedSet) {
		List<FileElement> deletedBackupFileElements = new ArrayList<FileElement>();
		convertBackupTOListToBackupElementList(deletedSet, deletedBackupFileElements);
		FileListElement newBackupFileListElement = new FileListElement();
		FileListElement deletedBackupFileListElement = new FileListElement();
		deletedBackupFileListElement.setFileElementList(deletedBackupFileElements);
		BackupValidationElement backupValidationElement = new BackupValidationElement();
		backupValidationElement.setFilesToAddList(newBackupFileListElement);
		backupValidationElement.setFilesToDeleteList(deletedBackupFileListElement);
		byte[] bs = CreateXmlObject.createGzipByteArrayForValidateBackUpRequest(backupValidationElement);
		return bs;
	}

	/**
	 * The first attempt uses the current address and saved HTTPS port, and a null, 404, 400 or 503
	 * reply goes to the fallbacks. Error codes are turned into CrawlAdapterException, setting
	 * license, blocked or session flags. A 200 reply is parsed, its dedup entries are stored, and
	 * the files-not-to-add list is returned.
	 */
	private List<BackupTO> sendWebRequest(byte[] bs) throws CrawlAdapterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// The first request goes to the current address and saved port.
		currentIP = SettingHelper.getCurrentCloudIpAddress();

		if(SettingHelper.getCurrentHttpsPort()!=null)
    		currentPort = Integer.valueOf(SettingHelper.getCurrentHttpsPort());
    	
		GzipTO gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, false,SettingHelper.readTokenFromFile());
		if(gzipResponse == null || gzipResponse.getResponseCode()==404 || gzipResponse.getResponseCode()==400 || gzipResponse.getResponseCode()==503)  {
			gzipResponse = retryUsingUpdatedIp(bs, gzipResponse);
	    }
		if (gzipResponse == null) {
			throw new CrawlAdapterException(" null gzipResponse (connection error)");
		} else if ((gzipResponse.getResponseCode() == 400 || gzipResponse.getResponseCode() == 404)) {
			throw new CrawlAdapterException(" HTTP_DEVICE_SESSION_EXPIRED or HTTP_BAD_REQUEST or HTTP_NOT_FOUND:" + gzipResponse.getResponseCode());
		} else if (gzipResponse.getResponseCode() == 416) {
			licenseExpired = true;
			throw new CrawlAdapterException(" License Expired");
		} else if (gzipResponse.getResponseCode() == 420) {
			deviceBlocked = true;
			throw new CrawlAdapterException(" User Device Blocked");
		} else if (gzipResponse.getResponseCode() == 417) {
			throw new CrawlAdapterException("User Limit Reached");
		} else if (gzipResponse.getResponseCode() == 421) {
			sessionExpired = true;
			throw new CrawlAdapterException("Session Expired");
		}else if (gzipResponse.getResponseCode() == 401) {
			throw new CrawlAdapterException("Unauthorized");
		}else if (gzipResponse.getResponseCode() == 200) {
			byte[] responseByte = gzipResponse.getResponse();
			BackupListResponseElement backupListResponseElement = Xmlparser.parseBackupListResponse(responseByte);
			if (backupListResponseElement == null) {
				throw new CrawlAdapterException(" backupListResponseElement; parsed response null");
			} else {
				List<DedupTO> dedupTOs = getDedupListFromResponse(backupListResponseElement);
				logger.debug("Dedup list is: " + dedupTOs.size());
				insertDedupIntoTable(dedupTOs);
				List<BackupTO> backupTOList = ObjectUtils.convertFileElementToBackupTO(backupListResponseElement.getFilesNotToAddList().getFileElementList(), "0");
				return backupTOList;
			}
		} else {
			throw new CrawlAdapterException(" Server Error: " + gzipResponse.getResponseCode());
		}
	}

	/**
	 * A failed dedup insert is only logged, so the delta request still counts as successful.
	 */
	private void insertDedupIntoTable(List<DedupTO> dedupTOs) {
		if (dedupTOs != null && !dedupTOs.isEmpty()) {
			try {
				newBackupImageDAOImpl.insertListOfDedupsIntoTable(dedupTOs);
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("Error in insert dedup entries" + e.getMessage());
			}

		}
	}
	
	private List<DedupTO> getDedupListFromResponse(BackupListResponseElement backupListResponseElement) {
		List<DedupTO> dedupTOs = ObjectUtils.convertKeyValueElementToDedupTO(
				backupListResponseElement.getFilesNotToAddList().getMd5AndDedupedIdList());
		return dedupTOs;
	}

	/**
	 * Refreshes the addresses, then tries up to three fallbacks, each only while the last reply is
	 * null, 404 or 400: the local address on the default port, the public address on the default
	 * port, and the public address on the HTTPS port if one is set. A 503 reply skips all three
	 * and is returned as it is. A usable reply saves the address and port that worked.
	 */
	private GzipTO retryUsingUpdatedIp(byte[] bs, GzipTO gzipRes) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		SettingHelper.checkAndUpdateIpAddress();
		GzipTO gzipResponse = gzipRes;
		 if(gzipResponse == null || gzipResponse.getResponseCode()==404 || gzipResponse.getResponseCode()==400 ) {
	    	currentIP = SettingHelper.getGaeLocalIpAddress();
	    	currentPort = null;
	    	backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
	    	gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, isFirstTimeCrawl,SettingHelper.readTokenFromFile());
	    }
		 if(gzipResponse == null || gzipResponse.getResponseCode()==404 || gzipResponse.getResponseCode()==400) {
	    	currentIP = SettingHelper.getPublicIpAddress();
	    	currentPort = null;
	    	backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
	    	gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, isFirstTimeCrawl,SettingHelper.readTokenFromFile());
	    }
    	if((gzipResponse == null || gzipResponse.getResponseCode()==404 || gzipResponse.getResponseCode()==400) && SettingHelper.getHttpsPort()!=null) {
	    	currentIP = SettingHelper.getPublicIpAddress();
	    	currentPort = Integer.valueOf(SettingHelper.getHttpsPort());
	    	backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
	    	gzipResponse = backupAdapter.validateDeltaForBackUp(bs, currentIP, currentPort, isFirstTimeCrawl,SettingHelper.readTokenFromFile());
	    } 
    	if(gzipResponse!=null && gzipResponse.getResponseCode()!=404 && gzipResponse.getResponseCode()!=400 ) {
    		SettingHelper.setCurrentHttpsPort(currentPort == null ? null : String.valueOf(currentPort));
	    	SettingHelper.setCurrentCloudIpAddress(currentIP);
	    	ProxyElement.setIp(currentIP);
	    	SettingHelper.applyChangesToSharedPreferences(false);
	    }
    	return gzipResponse;
	}

	private void convertBackupTOListToBackupElementList(Set<BackupTO> fileTOList,
			List<FileElement> fileElementList) {
		BackupElement fileElement;
		for (BackupTO fileTO : fileTOList) {
			fileElement = new BackupElement();
			ObjectUtils.copyBackupTOtoFileElement(fileTO, fileElement);
			fileElementList.add(fileElement);
		}
	}

	/**
	 * Each call creates a table only if it is missing, so this runs safely at the start of every
	 * job.
	 */
	private void createTablesIfNotExist() {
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
	 * Rotates the tables, loads policy filters into FilesBeSkippedAsPerPolicy when licensed, and
	 * stamps the scan start time. It then scans three groups in order: configured folders with
	 * exclusions applied, exceptions to exclusions with root exclusions off, and SQL folders with
	 * filters reset and every file crawled. An interruption stops the sequence.
	 */
	private void scanFileSystem(List<BackupFolderTO> files, List<BackupFolderTO> excptionsToExclusions,
			List<BackupFolderTO> sqlbackupFolders, long lastSuccessfullCrawlTime) throws InterruptedException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		boolean success = doDataBaseChanges();
		boolean includeExclusions = true;
		boolean isSQLBackupFolders = false;
		logger.debug("Database changes done" + success);
		List<String> excludedFoldersFromPolicy = null;
		logger.debug("START CRAWL " + System.currentTimeMillis());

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
		crawlTimeStamp = Long.toString(System.currentTimeMillis());
		if (!files.isEmpty()) {
			scanFiles(files, lastSuccessfullCrawlTime, excludedFoldersFromPolicy, includeExclusions,isSQLBackupFolders);
		}
		if(isScanInterrupted) {
			return;
		}
		if (!excptionsToExclusions.isEmpty()) {
			// Exceptions to exclusions bypass the system-folder rules. When filters should not
			// apply to them, extensions are set to ALL.
			includeExclusions = false;
			//if there is an entry in the db with extension name as all and filter type inclusion, set extensions with ALL
			if(!FilesBeSkippedAsPerPolicy.isApplyFilterToExceptionsToExclusion())
				setFilterToIncludeAll();
			 
			scanFiles(excptionsToExclusions, lastSuccessfullCrawlTime, excludedFoldersFromPolicy, includeExclusions,isSQLBackupFolders);
			if(isScanInterrupted) {
				return;
			}
		}
		if(isScanInterrupted) {
			return;
		}

		if (!sqlbackupFolders.isEmpty()) {
			includeExclusions = true;
			isSQLBackupFolders = true;
			// The filters are loaded again because the previous step may have replaced them with
			// ALL.
			setFilterDetails();
			scanFiles(sqlbackupFolders, lastSuccessfullCrawlTime, excludedFoldersFromPolicy, includeExclusions,isSQLBackupFolders);
			if(isScanInterrupted) {
				return;
			}
		}
		logger.debug("END CRAWL" + System.currentTimeMillis());
		logger.debug("noOfDBWritesForCrawlFileLimit:## "+ noOfDBWritesForCrawlFileLimit);

	}

	/**
	 * Only when an inclusion filter row exists are the extensions set to ALL with inclusion as the
	 * filter type.
	 */
	private void setFilterToIncludeAll() {
		Map<String, String> exclusionMap = backUpFolderDAOImpl.getInclusionExtensions();
		if(exclusionMap!=null && !exclusionMap.isEmpty()) {
			FilesBeSkippedAsPerPolicy.extensions = "ALL";
			FilesBeSkippedAsPerPolicy.filterType = "inclusion";
		}
		
	}

	/**
	 * Scans each root folder in turn. A root excluded by policy is skipped, and after each root
	 * the remaining buffered rows are written. An IOException about permissions stops the scan
	 * with CrawlAdapterException; any other error is logged and the next root is scanned.
	 */
	private void scanFiles(List<BackupFolderTO> files, long lastSuccessfullCrawlTime,
			List<String> excludedFoldersFromPolicy, boolean includeExclusions, boolean isSQLBackupFolders) {
		for (BackupFolderTO file : files) {
			if (Thread.currentThread().isInterrupted()) {
				logger.debug("Current Thread interrupted");
				isScanInterrupted = true;
				return;
			}
			try {
				if (excludedFoldersFromPolicy != null && !excludedFoldersFromPolicy.isEmpty()) {
					if (FilesBeSkippedAsPerPolicy.skipExcludedFolders(
							FilesBeSkippedAsPerPolicy.getFilterExludedFoldresFromPolicy(), file.getFolderPath(),
							includeExclusions)) {
						continue;
					}
				}
				scanFileSystemByType(file.getFolderPath(), lastSuccessfullCrawlTime, includeExclusions,isSQLBackupFolders);
				if(!isScanInterrupted) {
				
				    if (!backupImageList.isEmpty()) {
					    logger.debug(" Files to be inserted in backupimage table" + backupImageList.size());
					    noOfDBWritesForCrawlFileLimit++;
					    List<File> fileList = new ArrayList<File>();
					    fileList.addAll(backupImageList);
					    newBackupImageDAOImpl.insertListOfFileNamesIntoTable(fileList);
					    backupImageList.clear();
					    fileList.clear();
				    }
				
				    if (!crawledFileList.isEmpty()) {
					    logger.debug("#1 Files to be inserted in crawl table " + crawledFileList.size());
					    noOfDBWritesForCrawlFileLimit++;
					    List<File> fileList = new ArrayList<File>();
					    fileList.addAll(crawledFileList);
					    List<BackupTO> backupTOs = ObjectUtils.createBackupElementForFiles(fileList);
					    newBackUpCrawlDAOImpl.insertListIntoTable(backupTOs);
					    crawledFileList.clear();
					    fileList.clear();
				    }
				}else {
					return;
				}
			} catch (IOException e) {
				logger.error("error message:"+e.getMessage());
				logger.error("exception while crawl", e);
				if(e.getMessage().contains("Operation not permitted")) {
					throw new CrawlAdapterException("crawl stopped because of permission issue..");
				}
			} catch (Exception e) {
				logger.error("exception while crawl", e);
			}
		}
	}

	/**
	 * Copies the extension list and filter type from the inclusion row into the static filter
	 * settings. An empty filter type means inclusion.
	 */
	private void setFilterDetails() {
		Map<String, String> exclusionMap = backUpFolderDAOImpl.getInclusionExtensions();
		if(exclusionMap!=null && !exclusionMap.isEmpty()) {
			FilesBeSkippedAsPerPolicy.extensions = exclusionMap.get("extensionName");
			String filterType = exclusionMap.get("filterType");
			if(StringUtils.isEmpty(filterType))
				FilesBeSkippedAsPerPolicy.filterType = "inclusion";
			else {
				FilesBeSkippedAsPerPolicy.filterType = filterType;
			}
		}
	}
	
	/**
	 * The temporary tables are emptied before every scan. With rotation enabled, the current crawl
	 * and image tables replace the previous ones (drop previous, rename current, then drop
	 * current). The return value reflects only the image table's drop and rename.
	 */
	private boolean doDataBaseChanges() {
		newBackUpCrawlDAOImpl.clearEntireTempTable();
		newBackupImageDAOImpl.clearEntireTempTable();
		
		if (doDataBaseChanges == false) {
			logger.debug("database changes not needed so return");
			return true;
		}
		boolean success = false;
		boolean delSuccess = false;
		boolean copySuccess = false;
		newBackUpCrawlDAOImpl.createTempTable();
		newBackupImageDAOImpl.createNewBackUpImageTempTable();

		newBackUpCrawlDAOImpl.deleteEntireOldBackpCrawlTable();
		//drop the prev crawl table
		delSuccess = newBackUpCrawlDAOImpl.dropTable("NewPrev_BkupCrawl");
		//rename the current crawl table as prev crawl table
		if (delSuccess) {
			copySuccess = newBackUpCrawlDAOImpl.renameTable("NewBkupCrawl", "NewPrev_BkupCrawl");
		}
		if (copySuccess) {
			newBackUpCrawlDAOImpl.dropTable("NewBkupCrawl"); 
		}
		copySuccess = false;
		delSuccess = newBackupImageDAOImpl.dropTable("NEWPREV_BKITABLE");
		if (delSuccess) {
			copySuccess = newBackupImageDAOImpl.renameTable("NEWBKITABLE","NEWPREV_BKITABLE");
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
	 * Sends one batch status and returns the batch id, or "-1" after every attempt failed. The
	 * crawl count includes unaccessed folders except for SCANNING, so 100 files with 3 unreadable
	 * folders report 103. The failed-files log is attached unless the status starts with STARTED
	 * and no folder was unreadable. Each failure drops the current address; an empty list sleeps
	 * and reloads, for at most four cycles.
	 */
	public String backupBatchInitiated(String butchStatus,
			String currentContainerJobId, int backupCount, int backUpFailCode, long totalUploadSize, String backupUploadedList, int crawlCount, String backupActivityTime, long totalSizeToUpload, String backupType, long deletedFilesCount, long newFilesCount, long encryptedFilesCount) {
		String jobType = "BACKUP";
		String receivedbatchId = "";
		String currentBatchId = currentContainerJobId;
		String butch_status = butchStatus;
		int retryCount = 0;
		int sleepMultiplier = 1;
		long sleepTime = 60000L * sleepMultiplier;
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
		String currentIPToUse = SettingHelper.getCurrentCloudIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		List<BluVaultTO> ebmsList = new ArrayList<BluVaultTO>();
		boolean retry = false;
		int totalFilesCrawled = crawlCount;
		ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		do {
			retry = false;
			logger.debug("Retrying to update backup status.");
			try {
				if(!butchStatus.equalsIgnoreCase(CrawlLifecycle.SCANNING.toString())) {
					totalFilesCrawled = crawlCount + unaccessedFolders;
				}
				logger.debug(backupCount+" the STATUS:"+ butchStatus + "...total uploaded:"+totalFilesCrawled+"crawlCount+unaccessedFolders:" + crawlCount+"...unaccessed "+unaccessedFolders);
				BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
				backupOrRestoreStatusTo.setStatus(butch_status);
				backupOrRestoreStatusTo.setIp(currentIPToUse);
				backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
				backupOrRestoreStatusTo.setBatchId(currentBatchId);
				backupOrRestoreStatusTo.setJobType(jobType);
				backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
				backupOrRestoreStatusTo.setTotalCount(backupCount);
				backupOrRestoreStatusTo.setErrorCode(backUpFailCode);
				backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
				backupOrRestoreStatusTo.setTotalUploadSize(totalUploadSize);
				backupOrRestoreStatusTo.setTotalUploadedCount(backupUploadedList);
				backupOrRestoreStatusTo.setCrawlCount(totalFilesCrawled);
				backupOrRestoreStatusTo.setCrawlTimeStamp(backupActivityTime);
				backupOrRestoreStatusTo.setDeletedFilesSize(deletedFilesCount);
				backupOrRestoreStatusTo.setNewFilesSize(newFilesCount);
				backupOrRestoreStatusTo.setEncryptedFilesSize(encryptedFilesCount);
				logger.debug("*******crawlTimeStamp******** "+backupActivityTime);
				logger.debug("*******backupType******** "+backupType);
				if(backupType.contains("FULL")) {
					backupOrRestoreStatusTo.setFullBackup(true);
				}else {
					backupOrRestoreStatusTo.setFullBackup(false);
				}
				
				backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
				backupOrRestoreStatusTo.setPolicyConfiguredFolders(getConfiguredBackupFolders());
				backupOrRestoreStatusTo.setTotalSizeToUpload(totalSizeToUpload);
				if(!backupOrRestoreStatusTo.getStatus().startsWith("STARTED") || unaccessedFolders != 0)
				{
					backupOrRestoreStatusTo.setFailedFileslogFile(BackupHelper.getFailedFilesLogFile());
				}
				backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				receivedbatchId = backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);
			} catch (Exception e) {
				receivedbatchId = "-1";
				logger.trace("" + e);
				logger.error(" Exception inside  put batch " + e.getMessage());
			}
			if ("-1".equalsIgnoreCase(receivedbatchId)) {
				retry = true;
				//remove the current Ip from the list
				ebmsList = removeCurrentIp(ebmsList,currentIPToUse);
				logger.debug("ebms list size after removing the current ip:"+ebmsList.size());
                //sleep for sometime and reload the ebms list
				if(ebmsList.isEmpty()) {
					logger.debug("inside ebms list empty cycle finished so sleep and reset");
					sleepTime = ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
					retryCount++;
					ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
				} 
				//get the first element of ebms list
                if(!ebmsList.isEmpty()) {
                	currentIPToUse = ebmsList.get(0).getBluVaultName();
                }
			}
		} while (retry && (retryCount < 4));
		return receivedbatchId;
	}

	/**
	 * A null list gives an empty list, and an empty address returns the list unchanged. Otherwise
	 * entries whose name equals the address, ignoring case, are filtered out. An exception while
	 * filtering gives an empty list.
	 */
	private List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList, String currentIP) {
		List<BluVaultTO> ebmsList1 = new ArrayList<BluVaultTO>();
		if(ebmsList==null) {
			ArrayList<BluVaultTO> ebsList = new ArrayList<BluVaultTO>();
			return ebsList;
		}else if(StringUtils.isEmpty(currentIP)) {
			return ebmsList;
		}
		try {
			ebmsList1 = ebmsList.stream().filter(p -> p.getBluVaultName().equalsIgnoreCase(currentIP) == false)
					.collect(Collectors.toList());
			logger.debug("After removing the ip size:" + ebmsList1.size() + "  current Ip:" + currentIP);
		} catch (Exception e) {
			logger.error("error happened while removing current ip..", e);
		}
		return ebmsList1;
	}
	
	/**
	 * Recursive walk of one folder. Buffers are flushed above 5000 entries, and the folder is read
	 * through its snapshot path when that path is valid on Windows. Each child is mapped back to
	 * its original path and may be skipped or deleted by name. Survivors join the image set, and
	 * also the crawl set when modified after the baseline or under an SQL folder. Folders are
	 * walked in turn. A folder that cannot be listed returns null.
	 */
	private BackupResultTO scanFileSystemByType(String completeParentPath, long lastSuccessfullCrawlTime,
			boolean includeExclusions, boolean isSQLBackupFolders) throws InterruptedException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		String recivedCompleteParentPath = completeParentPath;
		logger.debug("recieved complete folder path::::" + recivedCompleteParentPath);
		if (backupImageList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {

			logger.debug("Files to be inserted in backupimage table" + backupImageList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<File>();
			fileList.addAll(backupImageList);
			newBackupImageDAOImpl.insertListOfFileNamesIntoTable(fileList);
			backupImageList.clear();
			fileList.clear();
		}
		if (crawledFileList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			logger.debug("Files to be inserted in crawl table " + crawledFileList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<File>();
			fileList.addAll(crawledFileList);
			List<BackupTO> backupTOs = ObjectUtils.createBackupElementForFiles(fileList);
			newBackUpCrawlDAOImpl.insertListIntoTable(backupTOs);
			crawledFileList.clear();
			fileList.clear();
		}
		// Listing goes through the snapshot, but each child is mapped back to its original path
		// below, so rows and modification times refer to the live files.
		if (SettingHelper.getOsName().toLowerCase().startsWith("win") && ZallaviaFileSystemUtils.isSnapshotValid()) {
			recivedCompleteParentPath = ObjectUtils.getSnapShotPath(recivedCompleteParentPath);
		}
		recivedCompleteParentPath = checkForMacBasePath(recivedCompleteParentPath);
		File currentFolder = new File(recivedCompleteParentPath + "/");
		if(logUnaccessedItems)
			checkFolderAccessibility(recivedCompleteParentPath,true);
		File[] childFileAndFolderNames = currentFolder.listFiles();
        String basepath = BackupHelper.getZallaviaInstallDirectory();
		if (childFileAndFolderNames == null) {
			return null;
		}
		int noOfChildFilesAndFolders = childFileAndFolderNames.length;
		addBlusyncFolder(basepath);
		for (int i = 0; i < noOfChildFilesAndFolders; i++) {
			if(Thread.currentThread().isInterrupted()) {
				logger.debug("current thread is interrupted so return ");
				isScanInterrupted = true;
				break;
			}
			String originalPath = SnapShotHelper.getOriginalPathFromSnapshotPath(childFileAndFolderNames[i].getAbsolutePath());
			File currentProcessingFile = new File(originalPath);
			String currentProcessingFilePath = originalPath;
			if ((SettingHelper.getOsName().toLowerCase().contains("mac") || SettingHelper.getOsName().toLowerCase().contains("lin")) && currentProcessingFilePath.contains("\\")) {
				logger.debug("file name contains \\ so replace with _...." + currentProcessingFilePath);
				currentProcessingFilePath = currentProcessingFilePath.replace("\\", "_");
			}
			// Symbolic links and special files are skipped before any name checks.
			if (!isFileAccessible(currentProcessingFile)) {
				logger.debug("file file is not a file/direc/link so skip...." + currentProcessingFilePath);
				continue;
			}
			// Files whose names start with these prefixes are deleted during the scan instead of
			// being backed up. Chunk folders lose their direct children first, because File.delete
			// only removes an empty folder.
			if (currentProcessingFile.getName().startsWith(".pbsdn")) {
				currentProcessingFile.delete();
				continue;
			}
			if (currentProcessingFile.getName().startsWith("pbchnkz") || currentProcessingFile.getName().startsWith(".pbchnkz") || currentProcessingFile.getName().startsWith("CHUNK")) {
				if(currentProcessingFile.isDirectory()) {
					String[] children = currentProcessingFile.list();
					    for (int j = 0; j < children.length; j++) {
					        new File(currentProcessingFile, children[j]).delete();
					    }
				}
				currentProcessingFile.delete();
				continue;
			}
			if (currentProcessingFile.getName().startsWith("rpbchnkz") || currentProcessingFile.getName().startsWith(".rpbchnkz")) {
				continue;
			}
			boolean isZallaviaAppDir = false;
			if(isZallaViaAppDirectory(currentProcessingFile)) {
				isZallaviaAppDir = true;
			}
			boolean fileToBeSkipped = isFileToBeSkipped(currentProcessingFile.getAbsolutePath(), includeExclusions);
			//check whether the Module Level policies configured
			boolean isFileToBeSkippedAsperPolicy = false;
			if(!currentProcessingFile.isDirectory() && SettingHelper.getBackupLicenced().contentEquals("true")) {
				isFileToBeSkippedAsperPolicy = FilesBeSkippedAsPerPolicy.checkVariousPolicies(currentProcessingFile,includeExclusions);
			}else {
				isFileToBeSkippedAsperPolicy = FilesBeSkippedAsPerPolicy.checkExcludeFolders(currentProcessingFile, includeExclusions);
			}
			//check if skip hidden files is selected
			boolean isSkipHiddenFile = FilesBeSkippedAsPerPolicy.skipHiddenFile(currentProcessingFile);

			if (fileToBeSkipped || isFileToBeSkippedAsperPolicy || isZallaviaAppDir || isSkipHiddenFile) {
				continue;
			}
			boolean isFileADirectory = currentProcessingFile.isDirectory();	
			//excluded file will not be added to crawl table or backup image table
			backupImageList.add(currentProcessingFile);
			if(!isSQLBackupFolders) {
				// Example: with a baseline of 1000 ms, a file modified at 1500 ms is crawled,
				// while one at 900 ms only goes into the image.
				if (currentProcessingFile.lastModified() > lastSuccessfullCrawlTime) {
					crawledFileList.add(currentProcessingFile);
				}
			}else {
				crawledFileList.add(currentProcessingFile);
			}

			if (isFileADirectory){
				// The child call fills the same shared sets and returns them, so the merge below
				// adds nothing new.
				BackupResultTO backupResult = scanFileSystemByType(currentProcessingFile.getAbsolutePath(),
						lastSuccessfullCrawlTime, includeExclusions, isSQLBackupFolders);
				if(backupResult!=null && backupResult.getCrawledFileList()!=null) {
					crawledFileList.addAll(backupResult.getCrawledFileList());
				}
				if(backupResult!=null && backupResult.getBackupImageList()!=null) {
					backupImageList.addAll(backupResult.getBackupImageList());
				}
			}
		}
			
		// The same flush as at entry, so deep trees write in batches without waiting for the root
		// to finish.
		if (backupImageList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<File>();
			fileList.addAll(backupImageList);
			logger.debug("Files to be inserted " + backupImageList.size());
			newBackupImageDAOImpl.insertListOfFileNamesIntoTable(fileList);
			backupImageList.clear();
		}
		if (crawledFileList.size() > CRAWL_LIMIT_FOR_DB_INSERT) {
			logger.debug("Files to be inserted " + crawledFileList.size());
			noOfDBWritesForCrawlFileLimit++;
			List<File> fileList = new ArrayList<File>();
			fileList.addAll(crawledFileList);
			List<BackupTO> backupTOs = ObjectUtils.createBackupElementForFiles(fileList);
			newBackUpCrawlDAOImpl.insertListIntoTable(backupTOs);
			crawledFileList.clear();
			fileList.clear();
		}
		BackupResultTO backupResult = new BackupResultTO();
		backupResult.setBackupImageList(backupImageList);
		backupResult.setCrawledFileList(crawledFileList);
		return backupResult;
	}
	
	/**
	 * True only for a regular file ending in ".lnk" with at least 100 bytes available to read. Any
	 * read error returns false.
	 */
	public boolean isPotentialValidLink(final File file) {
	   final int minimumLength = 100;
	   boolean isPotentiallyValid = false;

	   try (final InputStream fis = new FileInputStream(file)) {
	      isPotentiallyValid = (file.isFile() && 
	                            file.getName().toLowerCase().endsWith(".lnk") && 
	                           (fis.available() >= minimumLength));
	   } catch (IOException e) {
		   logger.trace("" + e); 
		   logger.error("exception while reading file"+e.getMessage());
	   }
	   return isPotentiallyValid;
	}

	/**
	 * Windows only. A path is the application's own folder when it contains, ignoring case, either
	 * its roaming AppData folder under the user home or the installation directory.
	 */
	private boolean isZallaViaAppDirectory(File currentProcessingFile) {
		boolean isAppDir = false;
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			String zallaViaDir = SettingHelper.getUserHome() + StringLiterals.FILE_SEPARATOR +"AppData"+ StringLiterals.FILE_SEPARATOR + "Roaming"
					+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia";
			String zallaViaDirNew = SettingHelper.getInstallationDir();

			if (currentProcessingFile.getAbsolutePath().toLowerCase().contains(zallaViaDir.toLowerCase())) {
				isAppDir = true;
			}
			if (currentProcessingFile.getAbsolutePath().toLowerCase().contains(zallaViaDirNew.toLowerCase())) {
				isAppDir = true;
			}
		}
		return isAppDir;
	}
	
	/**
	 * The first filesystem root, for example "/" on Unix-like systems. isFileToBeSkipped uses it
	 * as the base for root-relative entries.
	 */
	public static String rootDirectory() {
		return File.listRoots()[0].getAbsolutePath();
	}

	/**
	 * System folders are skipped only when the policy does not allow them and exclusions apply. On
	 * Windows, braces and the platform prefix are stripped and "system.root" becomes the
	 * SystemDrive variable, so "{win\system.root\Windows}" turns into "C:\Windows" when
	 * SystemDrive is "C:", compared as a path prefix. Mac and Linux entries become root-relative
	 * or per-user paths cached on first use.
	 */
	private boolean isFileToBeSkipped(String fileName, boolean includeExclusions) {
		String rootDirectory = rootDirectory().toLowerCase();
		List<String> MacBackupFoldersToBeSkippedFromRoot = new ArrayList<String>();
		List<String> MacBackupFoldersToBeSkipped = new ArrayList<String>();
		List<String> linuxBackupFoldersToBeSkippedFromRoot = new ArrayList<String>();
		List<String> linuxBackupFoldersToBeSkipped = new ArrayList<String>();

		// system folders are skipped unless the policy allows backing them up
		if (!FilesBeSkippedAsPerPolicy.isBackupSystemFilesEnabled() && includeExclusions) {
            if (SettingHelper.getOsName().toLowerCase().contains("win")) {
                for (String folderPathElement : FilesBeSkippedAsPerPolicy.getRootexclusionfoldersFromPolicy()) {
                    String currentFolder = fileName.toLowerCase();
                    if (folderPathElement.startsWith("{") && folderPathElement.endsWith("}")) {
                        folderPathElement = folderPathElement.replaceAll("[{}]", "");
                    }
                    if (folderPathElement.contains(WIN)) {
                        folderPathElement = folderPathElement.replace(WIN, "");
                    }
                    if (folderPathElement.contains(SYSTEM_ROOT)) {
                        folderPathElement = folderPathElement.replace(SYSTEM_ROOT, System.getenv("SystemDrive"));
                    }
                    if (currentFolder.startsWith(folderPathElement.toLowerCase())
                            || currentFolder.equalsIgnoreCase(folderPathElement.toLowerCase())) {
                        return true;
                    }
                }
            } else if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
                for (String beSkipped : FilesBeSkippedAsPerPolicy.getRootexclusionfoldersFromPolicy()) {
                    if (beSkipped.startsWith("{") && beSkipped.endsWith("}")) {
                        beSkipped = beSkipped.replaceAll("[{}]", "");
                    }
                    if (beSkipped.contains(MAC)) {
                        beSkipped = beSkipped.replace(MAC, "");
                    }
                    // "mac/system.root/Library" ends as "Library" in the root list, which later
                    // becomes "/library" under the root directory.
                    if (beSkipped.contains(SYSTEM_ROOT)) {
                        beSkipped = beSkipped.replace(SYSTEM_ROOT + "/", "");
                        MacBackupFoldersToBeSkippedFromRoot.add(beSkipped);
                    } else {
                        MacBackupFoldersToBeSkipped.add(beSkipped);
                    }
                }
                getMacFolderPathsToBeSkipped(rootDirectory, MacBackupFoldersToBeSkippedFromRoot, MacBackupFoldersToBeSkipped);
                for (String beSkipped : macBackupFoldersToBeSkippedList) {
                    String currentFolder = fileName.toLowerCase();
                    if (currentFolder.equalsIgnoreCase(beSkipped.toLowerCase())
                            || currentFolder.toLowerCase().startsWith(beSkipped.toLowerCase())) {
                        return true;
                    }
                }
            } else if (SettingHelper.getOsName().toLowerCase().contains("linux")) {
                for (String beSkipped : FilesBeSkippedAsPerPolicy.getRootexclusionfoldersFromPolicy()) {
                    if (beSkipped.startsWith("{") && beSkipped.endsWith("}")) {
                        beSkipped = beSkipped.replaceAll("[{}]", "");
                    }
                    if (beSkipped.contains(LINUX)) {
                        beSkipped = beSkipped.replace(LINUX, "");
                    }
                    if (beSkipped.contains(SYSTEM_ROOT)) {
                        beSkipped = beSkipped.replace(SYSTEM_ROOT + "/", "");
                        linuxBackupFoldersToBeSkippedFromRoot.add(beSkipped);
                    } else {
                        linuxBackupFoldersToBeSkipped.add(beSkipped);
                    }
                }
                getLinuxFolderPathsToBeSkipped(rootDirectory, linuxBackupFoldersToBeSkippedFromRoot,
                        linuxBackupFoldersToBeSkipped);
                for (String beSkipped : linuxBackupFoldersToBeSkippedList) {
                    String currentFolder = fileName.toLowerCase();
                    if (currentFolder.equalsIgnoreCase(beSkipped.toLowerCase())
                            || currentFolder.toLowerCase().startsWith(beSkipped.toLowerCase())) {
                        return true;
                    }
                }
            }
		}
		return false;
	}

	/**
	 * Strips a leading "Macintosh" or "ROOT" prefix and keeps the separator. For example,
	 * "Macintosh/Users/x" becomes "/Users/x" and "ROOT/etc" becomes "/etc"; any other path is
	 * returned unchanged.
	 */
	private String checkForMacBasePath(String completeParentPath) {
		String macintosh = "Macintosh";
		if (completeParentPath.startsWith(macintosh + StringLiterals.FILE_SEPARATOR)) {
			completeParentPath = completeParentPath.substring(macintosh.length(), completeParentPath.length());
			return completeParentPath;
		} else if (completeParentPath.startsWith("ROOT" + StringLiterals.FILE_SEPARATOR)) {
			completeParentPath = completeParentPath.substring(4, completeParentPath.length());
			return completeParentPath;
		}
		return completeParentPath;
	}
	
	/**
	 * Uses the configured crawl limit when set, otherwise 500. A non-numeric setting throws
	 * NumberFormatException while the job is constructed.
	 */
	private int getCrawlLimit() {
		String crawlLimit = null;
		if(!(StringUtils.isEmpty(SettingHelper.getBackupCrawlLimit()))) {
			crawlLimit = SettingHelper.getBackupCrawlLimit();
			logger.debug("returning crawl limit"+ crawlLimit);
			return Integer.valueOf(crawlLimit);
		}
		return 500;
	}
	
	/**
	 * Joins the folder paths as "a; b; ", with a trailing separator, and returns an empty string
	 * when there are no folders.
	 */
	private String getConfiguredBackupFolders() {
		StringBuilder backupFolders = new StringBuilder("");
		if (!bkpFolderList.isEmpty()) {
			for (BackupFolderTO backupFolderTO : bkpFolderList) {
				backupFolders.append(backupFolderTO.getFolderPath()).append("; ");
			}
		}
		return backupFolders.toString();
	}
	
	// Because of the two possible locations of each folder (/Library, /Applications etc. or -
	// /Users/<UserName>/Library, /Users/<UserName>/Applications etc.), the folders
	// to be skipped should be excluded in two ways. Hence the fullpaths have to be crafted from
	// the folder names given in the policy
	private void getMacFolderPathsToBeSkipped(String rootDirectory, List<String> MacBackupFoldersToBeSkippedFromRoot,
			List<String> MacBackupFoldersToBeSkipped) {
		// Built only once per instance. Every entry is joined to each folder next to the user's
		// home directory, so with home "/Users/x", "Library" becomes "/users/x/library" for every
		// sibling of x. Root entries are joined to the root directory, and all results are
		// lower-cased.
		if (macBackupFoldersToBeSkippedList == null || macBackupFoldersToBeSkippedList.isEmpty()) {
			macBackupFoldersToBeSkippedList = new ArrayList<String>();
			File[] usersFolders = new File(new File(SettingHelper.getUserHome()).getParent()).listFiles();
			for (String beSkipped1 : MacBackupFoldersToBeSkipped) {
				for (File userFolder : usersFolders) {
					String userfolderBeSkipped = (userFolder.getAbsolutePath() + StringLiterals.FILE_SEPARATOR
							+ beSkipped1).toLowerCase();
					macBackupFoldersToBeSkippedList.add(userfolderBeSkipped);
				}
			}
			for (String beSkipped1 : MacBackupFoldersToBeSkippedFromRoot) {
				String folderBeSkipped = (rootDirectory + beSkipped1).toLowerCase();
				macBackupFoldersToBeSkippedList.add(folderBeSkipped);
			}
		}
	}

	/**
	 * Same construction as the Mac list: per-user entries are joined to each sibling of the home
	 * folder and root entries to the root directory, all lower-cased and cached after the first
	 * build.
	 */
	private void getLinuxFolderPathsToBeSkipped(String rootDirectory,
			List<String> linuxBackupFoldersToBeSkippedFromRoot1, List<String> linuxBackupFoldersToBeSkipped) {
		if (linuxBackupFoldersToBeSkippedList == null || linuxBackupFoldersToBeSkippedList.isEmpty()) {
			linuxBackupFoldersToBeSkippedList = new ArrayList<String>();
			File[] usersFolders = new File(new File(SettingHelper.getUserHome()).getParent()).listFiles();
			for (String beSkipped1 : linuxBackupFoldersToBeSkipped) {
				for (File userFolder : usersFolders) {
					String userfolderBeSkipped = (userFolder.getAbsolutePath() + StringLiterals.FILE_SEPARATOR
							+ beSkipped1).toLowerCase();
					linuxBackupFoldersToBeSkippedList.add(userfolderBeSkipped);
				}
			}
			for (String beSkipped1 : linuxBackupFoldersToBeSkippedFromRoot1) {
				String folderBeSkipped = (rootDirectory + beSkipped1).toLowerCase();
				linuxBackupFoldersToBeSkippedList.add(folderBeSkipped);
			}
		}
	}

	/**
	 * Opens the service's named pipe for read and write, holds it for one second and closes it.
	 * Any failure is only logged.
	 */
	private void openNamedPipeNClose() {
		try {
			logger.debug("opening the named pipe...");
			try (RandomAccessFile pipe = new RandomAccessFile(
					"\\\\.\\pipe\\ParabluSvcNAmedPipe", "rw")) {
				logger.debug("wait for one sec and close...");
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			logger.error("Exception in open named pipe.." + e.getMessage());
		}
	}

	/**
	 * The "hh" in the pattern means a 12-hour clock. Case checking is enabled only when the first
	 * backup started after a fixed cutoff time. A parse failure is logged and leaves the flag as
	 * it was. The method always returns true.
	 */
	private boolean getValueForcaseCheck() {
		try {
			if (firstBackupStartTime == null) {
				return true;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
			Date parsedDate = dateFormat.parse(firstBackupStartTime);
			Timestamp timestamp = new Timestamp(parsedDate.getTime());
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
	 * The list argument is replaced, not filled, so callers must use the return value. With the
	 * case check on, the policy objects are changed in place, which alters the source list as
	 * well.
	 */
	private List<BackupFolderTO> getRealPathForExceptionsToExclusion(
			List<BackupFolderTO> exceptionsToExclusionListFromPolicy, List<BackupFolderTO> exceptionsToExclusions) {
		exceptionsToExclusions = new ArrayList<BackupFolderTO>();
		for (BackupFolderTO exceptionalBackupFolderTO : exceptionsToExclusionListFromPolicy) {
			// validate path with case sensitive folder list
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
	 * Same as the exception-list version: a new list is returned, and the original folder objects
	 * get their resolved paths written into them.
	 */
	private List<BackupFolderTO> getRealPath(List<BackupFolderTO> listOfFolderFromPolicy, List<BackupFolderTO> listOfFolder) {
		listOfFolder = new ArrayList<BackupFolderTO>();
		for (BackupFolderTO backupFolderTO : listOfFolderFromPolicy) {
			// validate path with case sensitive folder list
			if (isCasesensitiveFolderCheckEnabled) {
				logger.debug("case check enabled............");
				backupFolderTO
						.setFolderPath(PolicyManagementServerHelper.getrealPath(backupFolderTO.getFolderPath()));
			}
			listOfFolder.add(backupFolderTO);
		}
		return listOfFolder;
	}
	
	/**
	 * Symbolic links are rejected first. Anything else is accepted unless it is an "other" file
	 * such as a device, and a failure to read attributes counts as not accessible.
	 */
	private static boolean isFileAccessible(File file) {
        try {
            Path path = Paths.get(file.getAbsolutePath());
            BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
            boolean isOther = attributes.isOther();
            boolean isSymbolicLink = Files.isSymbolicLink(path);
            if(isSymbolicLink) {
            	logger.debug("Current file is a symbolic link, skipping path : "+path);
            	return false;
            }
            if (file.isDirectory() || file.isFile() || !isOther) {
                return true;
            } else {
            	logger.debug("file is other file.....");
                return false;
            }
        } catch (IOException e) {
        	logger.error("exception...",e);
        	e.printStackTrace();
            return false;
        }
    }
	
	/**
	 * Must remove the snapshot for the given folders. Callers run it before every create attempt
	 * and after a backup finishes or aborts.
	 */
	public abstract void deleteVsnapshot(List<BackupFolderTO> folders);

	/**
	 * Returns true when the snapshot was created. validateAndCreateSnapshot retries a false result
	 * up to three times.
	 */
	public abstract boolean createVsnapshot(List<BackupFolderTO> folders);

	public abstract boolean runScripts(String command,boolean waitForExit);

	/**
	 * Called at the start of run(), before any folder list is read from policy.
	 */
	public abstract void startBackupPolicyRefresh();

	public abstract void updateSystrayToolTipNotification();

	/**
	 * Returns false when the command fails. Callers then abort or go on according to the policy's
	 * continue flags.
	 */
	public abstract boolean runCommandUsingService(String command, String scriptFileName);

}
