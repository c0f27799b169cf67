/*
 * Holds process-wide status for sync, backup, restore and policy refresh in static fields, and
 * turns numeric status codes into display text. Workers store codes, names, counts and flags
 * through the static setters or by writing the public fields directly. Readers call
 * getCurrentStatus or getCurrentBackupStatus, which map the stored codes to fixed strings; several
 * backup strings begin with PropertyHelper.SYSTRAY_TOOLTIP_LABEL and a newline. The class cannot
 * be instantiated, so every caller shares one copy of this state. Only some accessors are
 * synchronized on the class lock, and totalUploadSize alone is volatile.
 */
package com.zallavia.epa.common.service.notification;

import com.zallavia.epa.core.helper.PropertyHelper;

public final class NotificationHelper {
	
	/**
	 * Stays 0 until setLastSyncTime is called; this class only stores and returns it.
	 */
	private static long lastSyncTime = 0L;
	
	/**
	 * Sync activity codes kept in minorStatus and mapped by getCurrentStatus; 5 has no constant in
	 * this set. The values 0 to 7 overlap the STATUS_BACKUP_* codes further down, so a code only
	 * means something against the field it was stored in.
	 */
	public static final int STATUS_UNKOWN_ERROR = 0;
	public static final int STATUS_CONNECTION_ERROR = 1;
	public static final int STATUS_NETWORK_ERROR = 2;
	public static final int STATUS_CLIENT_ERROR = 3;
	public static final int STATUS_DATABASE_ERROR = 4;
	public static final int STATUS_BLUSYNC_STARTED = 6;
	public static final int STATUS_BLUSYNC_SCANNING = 7;
	public static final int STATUS_BLUSYNC_UPLOADING = 8;
	public static final int STATUS_BLUSYNC_DISABLED = 9;
	public static final int STATUS_SPACELIMIT = 10;
	public static final int STATUS_BLUSYNC_DEVICE_BLOCKED = 11;
	public static final int STATUS_BLUSYNC_SYNCSUCCESSFUL = 12;
	public static final int STATUS_BLUSYNC_LICENSEEXPIRED = 13;
	public static final int STATUS_BLUSYNC_SESSIONEXPIRED = 14;
	public static final int STATUS_BLUSYNC_MEDIA_UPLOADING = 15;
	
	/**
	 * Values for mainStatus. getCurrentStatus tests only for IDLE, so any other value, 101 or not,
	 * selects the active-sync texts.
	 */
	public static final int MAIN_STATUS_BLUSYNC_IDLE = 100;
	public static final int MAIN_STATUS_BLUSYNC_ACTIVE = 101;

	/**
	 * Returned for backup scanning (code 2) by getCurrentBackupStatus; sync scanning uses
	 * SYNC_STATUS_SCANNING, which has no tooltip prefix.
	 */
	private static final String STATUS_SCANNING = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nScanning Folders";
	
	private static final String SYNC_STATUS_SCANNING = "Scanning Folders";
	
	private static final String STATUS_SYNCING = "Syncing";
	
	private static final String STATUS_CLOUD_UNREACHABLE = PropertyHelper.STATUS_CLOUD_UNREACHABLE; 
			
	private static final String STATUS_UPLOADING_DOWNLOADING = "Uploading/Downloading";
	
	private static final String STATUS_MEDIA_UPLOADING = "Uploading Media";
	
	private static final String STATUS_FINISHED = PropertyHelper.STATUS_FINISHED_SYNC; 
	
	private static final String STATUS_SESSIONEXPIRED = "Login Credentials Expired";
	
	private static final String STATUS_DEVICE_BLOCKED = "Device Blocked";
	
	private static final String STATUS_LICENSE_EXPIRED = "License Expired";
	
	private static final String STATUS_FAILED = "Sync Failed";
	
	private static final String STATUS_SPACE_LIMIT_EXCEEDED = "Cloud Space limit reached";

	/**
	 * Starts as STARTED (6) with main status IDLE, a pair the idle switch has no case for, so
	 * before any setter runs getCurrentStatus returns STATUS_FINISHED through its default branch.
	 */
	private static int minorStatus = STATUS_BLUSYNC_STARTED;
	
	private static int mainStatus = MAIN_STATUS_BLUSYNC_IDLE;
	
	public static boolean cloudSpaceExceeded = false;
	
	private static String fileBeingUploaded = null;
	
	/**
	 * Unlike fileBeingUploaded and fileBeingDownloaded, this name, the media name and the restored
	 * name have accessors that do not take the class lock.
	 */
	private static String fileBeingBackedup = null;
	
	private static String mediaFileBeingUploaded = null;
	private static String fileBeingDownloaded = null;
	
	/**
	 * Counts are kept as text, starting at "0", and returned exactly as stored; the synchronized
	 * accessors guard each single read or write, not a read followed by a write.
	 */
	private static String uploadCount = "0";
	private static String dowloadCount = "0";
	
	private static String currentCrawlTimeStamp = null;
	
	private static int totalUploadCount = 0;
	private static int totalDownloadCount = 0;
	private static int totalBackupCount = 0;
	
	private static String fileBeingRestored = null;

	private static long currentActivityId = 0;
	
	public static boolean backUpStarted=false;
		

	/**
	 * Being volatile, each read and write of this 64-bit value is atomic and visible to other
	 * threads; a get followed by a set is still two separate steps.
	 */
	private static volatile long totalUploadSize = 0L;

	public static boolean showFileBeingRestored = false;

	public static boolean isUpdateDialogueOpened = false;

	public static boolean changeNextBackuplabel = false;

	private static int noOfFilesToBeBackedUp = 0;
	
	public static boolean policyRefreshStarted = false;

	/**
	 * Separate from policyRefreshStarted; startPolicyRefresh and endPolicyRefresh touch only that
	 * other flag.
	 */
	public static boolean syncPolicyRefreshStarted = false;
	
	
	private static long totalSizeToBeUploaded = 0;

	/**
	 * Has no initializer, so it reads 0 until setBackupRestartId is called.
	 */
	private static long backupRestartId;

	/**
	 * These policy and container strings start empty rather than null, so their getters return ""
	 * before the first set.
	 */
	private static String serverBackupType = "";
	
	private static String currentPolicyName = "";
	
	private static String currentContainerName = "";
	
	private static String scheduledContainerNames = "";
	
	private static String currentContainerType = "";
	
	private static String currentContainerJobId = "";
	
	public static int successfulRestore = 0;

	public static boolean restoreFinished = false;
	
	private static int totalBackupFilesSkippedCount = 0;
	
	private static String backupChunkFileDetails="";
	
	private static String backupFileChunkingStatus="";

	public static long getBackupRestartId() {
		return backupRestartId;
	}

	public static void setBackupRestartId(long backupRestartId) {
		NotificationHelper.backupRestartId = backupRestartId;
	}

	public static boolean isBackUpStarted() {
		return backUpStarted;
	}

	public static void setBackUpStarted(boolean backUpStarted) {
		NotificationHelper.backUpStarted = backUpStarted;
	}

	public static boolean isRestoreStarted() {
		return restoreStarted;
	}

	/**
	 * Writes restoreStarted only; despite the parameter name, the backUpStarted flag is left as it
	 * was.
	 */
	public static void setRestoreStarted(boolean backUpStarted) {
		restoreStarted = backUpStarted;
	}

	/**
	 * Backup phase codes kept in backupStatus and read by getCurrentBackupStatus; they reuse the
	 * numbers 0 to 7 of the sync codes above.
	 */
	public static final int STATUS_BACKUP_UNAUTHORIZED_ERROR = 0;
	public static final int STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS = 1;
	public static final int STATUS_BACKUP_SCANNING = 2;
	public static final int STATUS_BACKUP_CONNECTING_SERVER = 3;
	public static final int STATUS_BACKUP_INPROGRESS_CODE = 4;
	public static final int STATUS_BACKUP_FINISHED_CODE = 5;
	public static final int STATUS_BACKUP_SHOW_COUNT_DOWN = 6;
	public static final int STATUS_BACKUP_CREATING_SNAPSHOT_CODE = 7;


	/**
	 * Starts as VALIDATE_PREV_BACKUP_STATUS (1), so once backUpStarted is true and before any
	 * setBackupStatus call, getCurrentBackupStatus returns the validating text.
	 */
	private static int backupStatus = STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS;

	private static final String STATUS_GET_PREV_BACKUP_STAT_FAILED = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nCould not connect to the server";

	private static final String STATUS_GET_PREV_BACKUP_STAT = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nValidating previous backup status";

	private static final String STATUS_CONNECTING_BACKUP_SERVER = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nConnecting to Backup Server";

	private static final String STATUS_BACKUP_FINISHED = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nBackup finished.";

	public static final String STATUS_BACKUP_INPROGRESS = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nBackup in Progress. ";

	public static final String STATUS_BACKUP_CREATING_SNAPSHOT = PropertyHelper.SYSTRAY_TOOLTIP_LABEL + "\nCreating snapshot. ";

	/**
	 * Unlike the other backup texts it has no tooltip prefix and ends in a space;
	 * getCurrentBackupStatus returns it unchanged for code 6.
	 */
	public static final String STATUS_BACKUP_COUNTDOWN = "Retrying backup in ";

	/**
	 * Read and written by isRestoreStarted and setRestoreStarted above; being public, it can also
	 * be set without them.
	 */
	public static boolean restoreStarted = false;
	
	public static boolean changeTextOfBackupPolicyMenu = false;
	
	public static boolean updateagentstarted = false;

	/**
	 *  true = only full backup
	 *  false = inc + full
	 */
	public static boolean isFullBackupOnly = false;
	
	public static boolean restartAgentIcon = false;
	
	public static boolean isSuspendBackup = false;

	private NotificationHelper() {
		// private constructor to prevent instantiation				
	}

	/**
	 * The arguments come minor code first, main code second, the reverse of the field order. Both
	 * writes happen under the class lock, so they do not interleave with the other synchronized
	 * accessors.
	 */
	public synchronized static void setCurrentStatus(int activityState, int currentActivity) {
		mainStatus = currentActivity;
		minorStatus = activityState;
	}

	/**
	 * Changes only the minor code, so the text getCurrentStatus picks still depends on whichever
	 * main status was set last.
	 */
	public synchronized static void setCurrentActivityState(int activityState) {
		minorStatus = activityState;
	}
	
	/**
	 * Reads the field directly without the class lock, unlike getCurrentActivityState.
	 */
	public static int getMainStatus() {
		return mainStatus;
	}

	public synchronized static int getCurrentActivityState() {
		return minorStatus;
	}
	
	
	/**
	 * Branches on mainStatus first, then on minorStatus. Example: main 100 with minor 1 gives
	 * STATUS_CLOUD_UNREACHABLE; main 101 with minor 8 gives "Uploading/Downloading"; main 101 with
	 * minor 1 falls to the default "Syncing".
	 */
	public static String getCurrentStatus() {
		if(mainStatus == MAIN_STATUS_BLUSYNC_IDLE) {
			switch (minorStatus) {
			case STATUS_CONNECTION_ERROR:
				return STATUS_CLOUD_UNREACHABLE;
			case STATUS_BLUSYNC_SYNCSUCCESSFUL:
			// A disabled sync shows the same finished text as a successful one.
			case STATUS_BLUSYNC_DISABLED: 
				return STATUS_FINISHED;
			case STATUS_UNKOWN_ERROR:
			case STATUS_NETWORK_ERROR:
			case STATUS_CLIENT_ERROR:
			case STATUS_DATABASE_ERROR:
				return STATUS_FAILED;
			case STATUS_SPACELIMIT :
				return STATUS_SPACE_LIMIT_EXCEEDED;
			case STATUS_BLUSYNC_LICENSEEXPIRED:
				return STATUS_LICENSE_EXPIRED;				
			case STATUS_BLUSYNC_SESSIONEXPIRED:
				return STATUS_SESSIONEXPIRED;
			case STATUS_BLUSYNC_DEVICE_BLOCKED:
				return STATUS_DEVICE_BLOCKED;
			// Idle codes with no case of their own, such as STARTED, SCANNING or UPLOADING, also
			// show the finished text.
			default:
				return STATUS_FINISHED;
			}
		} else {
			switch (minorStatus) {
			// Started and scanning share one text in the active state.
			case STATUS_BLUSYNC_STARTED:
			case STATUS_BLUSYNC_SCANNING:
				return SYNC_STATUS_SCANNING;
			case STATUS_BLUSYNC_UPLOADING:
				return STATUS_UPLOADING_DOWNLOADING;
			case STATUS_BLUSYNC_MEDIA_UPLOADING:
				return STATUS_MEDIA_UPLOADING;
			// In the active state an error code such as 4 also shows "Syncing", because failure
			// texts are chosen only in the idle branch.
			default: 
				return STATUS_SYNCING;
			}
		}
	}

	

	

	public static int getTotalUploadCount() {
		return totalUploadCount;
	}

	public static long getCurrentActivityId() {
		return currentActivityId;
	}

	public static void setCurrentActivityId(long currentActivityId) {
		NotificationHelper.currentActivityId = currentActivityId;
	}

	public static void setTotalUploadCount(int totalUploadCount) {
		NotificationHelper.totalUploadCount = totalUploadCount;
	}

	public static int getTotalDownloadCount() {
		return totalDownloadCount;
	}

	public static void setTotalDownloadCount(int totalDownloadCount) {
		NotificationHelper.totalDownloadCount = totalDownloadCount;
	}

	public static String getCurrentCrawlTimeStamp() {
		return currentCrawlTimeStamp;
	}

	public static void setCurrentCrawlTimeStamp(String currentCrawlTimeStamp) {
		NotificationHelper.currentCrawlTimeStamp = currentCrawlTimeStamp;
	}

	/**
	 * @return the lastSyncTime
	 */
	public static long getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * @param lastSyncTime the lastSyncTime to set
	 */
	public static void setLastSyncTime(long lastSyncTime) {
		NotificationHelper.lastSyncTime = lastSyncTime;
	}

	/**
	 * @return the fileBeingUploaded
	 */
	public synchronized static String getFileBeingUploaded() {
		return fileBeingUploaded;
	}

	/**
	 * @param fileBeingUploaded the fileBeingUploaded to set
	 */
	public synchronized static void setFileBeingUploaded(String fileBeingUploaded) {
		NotificationHelper.fileBeingUploaded = fileBeingUploaded;
	}

	/**
	 * @return the fileBeingDownloaded
	 */
	public synchronized static String getFileBeingDownloaded() {
		return fileBeingDownloaded;
	}

	/**
	 * @param fileBeingDownloaded the fileBeingDownloaded to set
	 */
	public synchronized static void setFileBeingDownloaded(String fileBeingDownloaded) {
		NotificationHelper.fileBeingDownloaded = fileBeingDownloaded;
	}

	public synchronized static String getUploadCount() {
		return uploadCount;
	}

	public synchronized static void setUploadCount(String uploadCount) {
		NotificationHelper.uploadCount = uploadCount;
	}

	public synchronized static String getDowloadCount() {
		return dowloadCount;
	}

	public synchronized static void setDowloadCount(String dowloadCount) {
		NotificationHelper.dowloadCount = dowloadCount;
	}

	/**
	 * @return the fileBeingBackedup
	 */
	public static String getFileBeingBackedup() {
		return fileBeingBackedup;
	}

	/**
	 * @param fileBeingBackedup the fileBeingBackedup to set
	 */
	public static void setFileBeingBackedup(String fileBeingBackedup) {
		NotificationHelper.fileBeingBackedup = fileBeingBackedup;
	}

	public static String getMediaFileBeingUploaded() {
		return mediaFileBeingUploaded;
	}

	public static void setMediaFileBeingUploaded(String mediaFileBeingUploaded) {
		NotificationHelper.mediaFileBeingUploaded = mediaFileBeingUploaded;
	}

	public static int getTotalBackupCount() {
		return totalBackupCount;
	}

	public static void setTotalBackupCount(int totalBackupCount) {
		NotificationHelper.totalBackupCount = totalBackupCount;
	}

	public static void setFileBeingRestored(String fileBeingRestored) {
		NotificationHelper.fileBeingRestored = fileBeingRestored;
	}

	public static String getFileBeingRestored() {
		return fileBeingRestored;
	}

	public static int getBackupStatus() {
		return backupStatus;
	}

	/**
	 * Accepts any int with no range check; while backUpStarted is true, a value outside 0 to 7
	 * makes getCurrentBackupStatus return the finished text.
	 */
	public static void setBackupStatus(int backupStatus) {
		NotificationHelper.backupStatus = backupStatus;
	}

	public static long getTotalUploadSize() {
		return totalUploadSize;
	}

	public static void setTotalUploadSize(long totalUploadSize) {
		NotificationHelper.totalUploadSize = totalUploadSize;
	}

	public static boolean isShowFileBeingRestored() {
		return showFileBeingRestored;
	}

	public static void setShowFileBeingRestored(boolean showFileBeingRestored) {
		NotificationHelper.showFileBeingRestored = showFileBeingRestored;
	}

	public static boolean isChangeNextBackuplabel() {
		return changeNextBackuplabel;
	}

	public static void setChangeNextBackuplabel(boolean changeNextBackuplabel) {
		NotificationHelper.changeNextBackuplabel = changeNextBackuplabel;
	}

	/**
	 * @return the noOfFilesToBeBackedUp
	 */
	public static int getNoOfFilesToBeBackedUp() {
		return noOfFilesToBeBackedUp;
	}

	/**
	 * @param noOfFilesToBeBackedUp the noOfFilesToBeBackedUp to set
	 */
	public static void setNoOfFilesToBeBackedUp(int noOfFilesToBeBackedUp) {
		NotificationHelper.noOfFilesToBeBackedUp = noOfFilesToBeBackedUp;
	}

	public static long getTotalSizeToBeUploaded() {
		return totalSizeToBeUploaded;
	}

	public static void setTotalSizeToBeUploaded(long totalSizeToBeUploaded) {
		NotificationHelper.totalSizeToBeUploaded = totalSizeToBeUploaded;
	}

	public static String getServerBackupType() {
		return serverBackupType;
	}

	public static void setServerBackupType(String serverBackupType) {
		NotificationHelper.serverBackupType = serverBackupType;
	}

	public static String getCurrentPolicyName() {
		return currentPolicyName;
	}

	public static void setCurrentPolicyName(String currentPolicyName) {
		NotificationHelper.currentPolicyName = currentPolicyName;
	}

	public static String getCurrentContainerName() {
		return currentContainerName;
	}

	public static void setCurrentContainerName(String currentContainerName) {
		NotificationHelper.currentContainerName = currentContainerName;
	}

	public static String getScheduledContainerNames() {
		return scheduledContainerNames;
	}

	public static void setScheduledContainerNames(String scheduledContainerNames) {
		NotificationHelper.scheduledContainerNames = scheduledContainerNames;
	}

	public static String getCurrentContainerType() {
		return currentContainerType;
	}

	public static void setCurrentContainerType(String currentContainerType) {
		NotificationHelper.currentContainerType = currentContainerType;
	}

	public static String getCurrentContainerJobId() {
		return currentContainerJobId;
	}

	public static void setCurrentContainerJobId(String currentContainerJobId) {
		NotificationHelper.currentContainerJobId = currentContainerJobId;
	}

	/**
	 * @return the totalBackupFilesSkippedCount
	 */
	public static int getTotalBackupFilesSkippedCount() {
		return totalBackupFilesSkippedCount;
	}

	/**
	 * @param totalBackupFilesSkippedCount the totalBackupFilesSkippedCount to set
	 */
	public static void setTotalBackupFilesSkippedCount(int totalBackupFilesSkippedCount) {
		NotificationHelper.totalBackupFilesSkippedCount = totalBackupFilesSkippedCount;
	}

	/**
	 * @return the changeTextOfBackupPolicyMenu
	 */
	public static boolean isChangeTextOfBackupPolicyMenu() {
		return changeTextOfBackupPolicyMenu;
	}

	/**
	 * @param changeTextOfBackupPolicyMenu the changeTextOfBackupPolicyMenu to set
	 */
	public static void setChangeTextOfBackupPolicyMenu(boolean changeTextOfBackupPolicyMenu) {
		NotificationHelper.changeTextOfBackupPolicyMenu = changeTextOfBackupPolicyMenu;
	}

	/**
	 * @return the backupChunkFileDetails
	 */
	public static String getBackupChunkFileDetails() {
		return backupChunkFileDetails;
	}

	/**
	 * @param backupChunkFileDetails the backupChunkFileDetails to set
	 */
	public static void setBackupChunkFileDetails(String backupChunkFileDetails) {
		NotificationHelper.backupChunkFileDetails = backupChunkFileDetails;
	}

	/**
	 * @return the backupFileChunkingStatus
	 */
	public static String getBackupFileChunkingStatus() {
		return backupFileChunkingStatus;
	}

	/**
	 * @param backupFileChunkingStatus the backupFileChunkingStatus to set
	 */
	public static void setBackupFileChunkingStatus(String backupFileChunkingStatus) {
		NotificationHelper.backupFileChunkingStatus = backupFileChunkingStatus;
	}
	
	/**
	 * Returns "" whenever backUpStarted is false, whatever backupStatus holds; otherwise it maps
	 * the phase code to text. Example: backUpStarted true with backupStatus 0 gives the
	 * could-not-connect text, with 7 the snapshot text.
	 */
	public static String getCurrentBackupStatus() {
		
		
		if (backUpStarted) {
			switch (backupStatus) {
			case NotificationHelper.STATUS_BACKUP_FINISHED_CODE:
				return STATUS_BACKUP_FINISHED;

			case NotificationHelper.STATUS_BACKUP_INPROGRESS_CODE:
				return STATUS_BACKUP_INPROGRESS;
			
			case NotificationHelper.STATUS_BACKUP_CREATING_SNAPSHOT_CODE:
				return STATUS_BACKUP_CREATING_SNAPSHOT;	

			case NotificationHelper.STATUS_BACKUP_SCANNING:
				return STATUS_SCANNING;

			case NotificationHelper.STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS:
				return STATUS_GET_PREV_BACKUP_STAT;

			case NotificationHelper.STATUS_BACKUP_CONNECTING_SERVER:
				return STATUS_CONNECTING_BACKUP_SERVER;

			// Code 0 maps to the could-not-connect text held in
			// STATUS_GET_PREV_BACKUP_STAT_FAILED.
			case NotificationHelper.STATUS_BACKUP_UNAUTHORIZED_ERROR:
				return STATUS_GET_PREV_BACKUP_STAT_FAILED;

			case STATUS_BACKUP_SHOW_COUNT_DOWN:
				return STATUS_BACKUP_COUNTDOWN;
				

			// Any code outside 0 to 7 shows the finished text.
			default:
				return STATUS_BACKUP_FINISHED;
			}
		} else {
			return "";
		}
	}
	
	public static boolean isUpdateagentstarted() {
		return updateagentstarted;
	}

	public static void setUpdateagentstarted(boolean updateagentstarted) {
		NotificationHelper.updateagentstarted = updateagentstarted;
	}

	public static boolean isFullBackupOnly() {
		return isFullBackupOnly;
	}

	public static void setFullBackupOnly(boolean isFullBackupOnly) {
		NotificationHelper.isFullBackupOnly = isFullBackupOnly;
	}

	public static boolean isRestartAgentIcon() {
		return restartAgentIcon;
	}

	public static void setRestartAgentIcon(boolean restartAgentIcon) {
		NotificationHelper.restartAgentIcon = restartAgentIcon;
	}

	/**
	 * @return the isSuspendBackup
	 */
	public static boolean isSuspendBackup() {
		// The field and this method share the name isSuspendBackup, which Java allows because
		// fields and methods are looked up separately.
		return isSuspendBackup;
	}

	/**
	 * @param isSuspendBackup the isSuspendBackup to set
	 */
	public static void setSuspendBackup(boolean isSuspendBackup) {
		NotificationHelper.isSuspendBackup = isSuspendBackup;
	}
	

	/**
	 * Claims policyRefreshStarted for one group policy refresh.
	 *
	 * @return false when a refresh already holds it
	 */
	public static synchronized boolean startPolicyRefresh() {
		// The test and the set both run under the class lock, so when two threads call this
		// together only one gets true. The field is public, so writes made straight to it skip
		// this lock. A caller that got false must not call endPolicyRefresh, or it would release
		// the claim of the refresh that got true.
		if (policyRefreshStarted) {
			return false;
		}
		policyRefreshStarted = true;
		return true;
	}

	/** Frees policyRefreshStarted at the end of a refresh, however it ended. */
	public static synchronized void endPolicyRefresh() {
		// Sets the flag to false with no check of who claimed it, so any caller can release the
		// current claim.
		policyRefreshStarted = false;
	}
}
