/*
 * Runs one sync pass. Each mini-cloud folder under the device sync path is crawled into a fresh
 * image table, which is compared with the previous crawl's table to find new, modified and deleted
 * files. All those deltas go to the cloud in one request. The cloud replies with files to
 * download, files deleted remotely, files not to upload and conflict renames, and these are
 * applied to disk and to the upload, download and image tables before the subclass transfers
 * files. Each stage is written to an activity history table, so the next run can resume or roll
 * back an interrupted one. A media pass then backs up new music, picture and video files.
 */
package com.zallavia.epa.common.service.sync;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.DownloadTableImpl;
import com.zallavia.epa.common.dao.FolderDaoImpl;
import com.zallavia.epa.common.dao.ImageTableHistoryImpl;
import com.zallavia.epa.common.dao.ImageTableImpl;
import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.dao.MediaImageDAOImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.dao.SyncedFilesDaoImpl;
import com.zallavia.epa.common.dao.UploadTableImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.SyncLiterals;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.MediaAdapter;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.CrawlDeviceElement;
import com.zallavia.epa.core.element.CrawlResponseElement;
import com.zallavia.epa.core.element.MediaElement;
import com.zallavia.epa.core.element.MediaListElement;
import com.zallavia.epa.core.element.MediaListResponseElement;
import com.zallavia.epa.core.element.MediaValidationElement;
import com.zallavia.epa.core.element.MiniCloudCompleteElementList;
import com.zallavia.epa.core.element.MiniCloudElement;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.sync.SyncBaseJob;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.CrawlDbTo;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.core.to.MediaFolderTO;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.core.to.RenamedTO;
import com.zallavia.epa.core.to.ResponseTO;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.helper.constant.GeneralHelperConstant;
import com.zallavia.epa.helper.exceptions.BaseException;
import com.zallavia.epa.helper.utils.ConflictFileNameGenerator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base sync job: crawls the local ZallaVia folder and each mini cloud, diffs the result against the
 * previous image table, sends the delta to the cloud, applies the server's answer locally, and
 * then hands off to the subclass for upload and download. Per-crawl state lives in the list
 * fields, which are rebuilt for each run and set to null when a crawl finishes or fails.
 */
public abstract class SyncJob extends SyncBaseJob {

	/**
	 * Media database access that lists the folders whose media is backed up. It is created in the
	 * constructor against the media database URL.
	 */
	public MediaFolderDAOImpl mediaFolderDAOImpl = null;

	/**
	 * Row id of this run's activity-history entry. It is set when the image table is created, or
	 * when an interrupted run resumes, and every later status update of the run addresses that
	 * row.
	 */
	public long acitivityId = 0;

	/**
	 * Batch id returned by the cloud when the run is reported as started. It is also restored from
	 * the last activity row and stamped on each activity entry written. It is "-1" when reporting
	 * the batch failed.
	 */
	public String batchId = "";

	private Logger logger = LoggerFactory.getLogger(SyncJob.class);

	private MediaImageDAOImpl mediaImageDAOImpl = null;
	private MediaAdapter mediaAdapter = null;

	/**
	 * The literal text "null". It is stored as the upload or download count when no count exists,
	 * and it is compared against the stored HTTPS port setting.
	 */
	private static final String NULL = "null";

	/**
	 * Number of non-folder entries in the new and modified lists after the server's not-to-add
	 * filter. It is shown as "0/N" in the activity row.
	 */
	protected int totalFilestoUploadCount = 0;

	/**
	 * Number of non-folder entries the server asked this device to download. It is reset at the
	 * start of each crawl.
	 */
	protected int totalFilestoDownloadCount = 0;

	/**
	 * Epoch milliseconds of the current crawl, kept as text. The image-table DAOs receive it and
	 * every activity row parses it back into a Date, so it must hold a number before those calls.
	 * validatePreviousCrawl temporarily replaces it with the previous run's stamp.
	 */
	protected String crawlTimeStamp;

	/**
	 * Activity-history DAO. It is read to decide resume or rollback and written at each crawl
	 * stage.
	 */
	private ActivityHistoryImpl activityHistory;

	/**
	 * Upload-table DAO. It is filled after the server response and later patched with conflict
	 * renames.
	 */
	private UploadTableImpl uploadtable;

	/**
	 * Download-table DAO. It is filled with the server's download list.
	 */
	private DownloadTableImpl downloadtable;

	/**
	 * crawledFileTOList : list of files found while crawling a single mini
	 * cloud
	 */
	private List<FileTO> crawledFileTOList = null;
	/**
	 * newFileTOList : list of file to be added to upload table after crawling
	 * is completed for a single mini cloud
	 */
	private List<FileTO> newFileTOList = null;
	/**
	 * modifyFileTOList : list of file to be modified files to be included in
	 * upload table after crawling is completed for a single mini cloud
	 */
	private List<FileTO> modifyFileTOList = null;
	/**
	 * deletedInClientFileTOList : list of file to be deleted files to be sent
	 * to cloud after crawling is completed for a single mini cloud
	 */
	private List<FileTO> deletedInClientFileTOList = null;

	/**
	 * newFileTOParentList : list of files to be uploaded; not in cloud
	 */
	private List<FileTO> newFileTOParentList = null;
	/**
	 * modifyFileTOParentList : list of files to be modified; not in cloud
	 */
	private List<FileTO> modifyFileTOParentList = null;
	/**
	 * deletedInClientFileTOParentList : list of files to be deleted from cloud
	 */
	private List<FileTO> deletedInClientFileTOParentList = null;

	/**
	 * oldSetOfFolders : The set of folders which was previously selected for
	 * sync
	 */
	private Set<String> oldSetOfFolders = null;

	/**
	 * deletedFromServerFileTOList : The list of files deleted in the cloud,
	 * which are to be deleted from this device
	 */
	private List<FileTO> deletedFromServerFileTOList = null;

	/**
	 * downloadFilesFileTOList : The list of files which need to be
	 * downloaded
	 */
	private List<FileTO> downloadFilesFileTOList = null;
	/**
	 * conflictedFilesFileTOList : The list of files which have conflicting
	 * (same) name on cloud which is already present on client, we will ask
	 * client to rename them
	 */
	private List<RenamedTO> conflictedFilesFileTOList = null;

	/**
	 * filesnotToAddFileTOList : the list of files which the server reports as
	 * not to be uploaded
	 */
	private List<FileTO> filesnotToAddFileTOList = null;

	/**
	 * Time of the last successful activity, in milliseconds. It stays 0 until a previous image
	 * table exists and is sent with each mini cloud's delta as text.
	 */
	public long lastSuccessfulCrawlTimeStamp = 0;
	/**
	 * An id of 0 together with update=false makes addOrUpdateToActivityHistory insert a new row
	 * rather than update one.
	 */
	private static final long NEW_ACTIVITY_ENTRY_ID = 0;
	/**
	 * Error kinds passed to rollBackCrawlAndNotification to choose the connection-error or
	 * client-error status.
	 */
	private static final int CONNECTION_ERROR = 0;
	private static final int CLIENT_ERROR = 1;
	/**
	 * Auth token read at the start of run. sendWebRequest refuses to send the delta without it.
	 */
	protected String token = null;
	/**
	 * Adapter built in initiateCrawl, reset on each IP retry and reused for the delta request.
	 */
	private SyncAdapter syncAdapter = null;
	/**
	 * Endpoint chosen by initiateCrawl or retryWithUpdatedIp. It is reused for the delta request
	 * and for media validation. A null port means the adapter is given no explicit port.
	 */
	protected String currentIP = null;
	protected Integer currentPort = null;
	public Connection conn;
	private static final String DEVICE_BLOCKED = "Device Blocked";
	private static final String FAILEDTO_DELETE_UNSHARED_FOLDER = "Failed to delete unshared folder. Continuing sync";
	/**
	 * Sync policy store. startCrawl reads its inclusion extensions and maximum file size on every
	 * mini-cloud crawl.
	 */
	SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(
			SettingHelper.getSyncdburl());

	/**
	 * Copies every database URL from the settings into the inherited fields and builds the DAOs
	 * and the media adapter, so the settings must already be loaded when a job is constructed.
	 */
	public SyncJob() {
		folderDBURL = SettingHelper.getFolderDBUrl();
		imageTableHistoryDBURL = SettingHelper.getImageTableHistoryDBUrl();
		activityHistoryDBURL = SettingHelper.getActivityDBUrl();
		downloadTableURL = SettingHelper.getDownloadTableDBUrl();
		uploadTableURL = SettingHelper.getUploadTableDBUrl();
		dodTableURL = SettingHelper.getDodTableDBUrl();
		baseURlForImageTables = SettingHelper.getBaseDBUrl();

		deviceUserPath = getDevicePath();
		activityHistory = new ActivityHistoryImpl(activityHistoryDBURL);
		uploadtable = new UploadTableImpl(uploadTableURL);
		downloadtable = new DownloadTableImpl(downloadTableURL);
		mediaFolderDAOImpl = new MediaFolderDAOImpl(
				SettingHelper.getMediaDbUrl());
		mediaImageDAOImpl = new MediaImageDAOImpl(SettingHelper.getMediaDbUrl());
		mediaAdapter = new MediaAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
	}

	/**
	 * Reads the configured sync folder and strips every trailing backslash, so later "path +
	 * separator + name" joins never produce a doubled separator. Example: "C:\Sync\\" becomes
	 * "C:\Sync". Forward slashes are left as they are.
	 */
	private String getDevicePath() {

		String deviceUserPath = SettingHelper.getZallaviaSyncFolder();
		while (deviceUserPath.endsWith("\\")) {

			deviceUserPath = deviceUserPath.substring(0,
					deviceUserPath.length() - 1);
		}

		return deviceUserPath;
	}

	/**
	 * Drives one run: resolve the gateway, settle any earlier interrupted run, report the batch,
	 * crawl and sync files, run the media pass, then update notifications and report completion.
	 * Crawl and client errors are rolled back here. License, block and session flags are rethrown
	 * so the outer catch marks the job failed.
	 */
	@Override
	public void run() {

		// A kill request made before the run starts skips everything and leaves jobSucceded
		// unchanged.
		if (shouldKillCrawl) {

			return;
		}

		long crawlStartTime = 0;
		boolean networkStatus = true;
		// The shared error flag is cleared so that later checks see only errors from this run.
		SettingHelper.setErrorOccuredDuringSync(false);
		try {
			// Crypto or encoding failures while reading the token skip the inner handling and fall
			// to the generic catch at the end, marking the job failed.
			token = readTokenFromFile();

			try {
				setUploadDownloadIp();
				// This may resume the previous run's upload and download. If that sets the error
				// flag, the run stops here and re-interrupts its own thread, so the caller can see
				// the interrupt.
				validatePreviousCrawl();
				logger.debug(SettingHelper.isErrorOccuredDuringSync()
						+ "...............");
				if (SettingHelper.isErrorOccuredDuringSync()) {
					logger.debug(".........intrupt......");
					updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
					Thread.currentThread().interrupt();
					return;
				}
				// Sets fixed status codes and clears the shown counts and file names before
				// scanning.
				resetNotificationValues(7, 101);
				
				// The new stamp is taken only after validatePreviousCrawl, which may have loaded
				// the old run's stamp into crawlTimeStamp. This line replaces it for the new
				// crawl.
				crawlStartTime = System.currentTimeMillis();
				crawlTimeStamp = Long.toString(crawlStartTime);
				/**Report the start of the SYNC Batch**/
				batchId = backupBatchInitiated("STARTED", "", 0, 0, 0, "", 0, "");
				// Null means the crawl was killed or an error was flagged during the transfers. In
				// that case the media pass, the tooltips and the completion report are all
				// skipped.
				List<MiniCloudElement> foldersToCrawl = syncZallaViaFolder();

				if (foldersToCrawl == null) {
					logger.debug("Folders to crawl is null; will reset notification values.");
					resetNotificationValues(12, 100);
					return;
				}
				// The counts are captured before the reset on the next line sets them to "0/0", so
				// the tooltip can still show this run's totals.
				String syncUploadCount = NotificationHelper.getUploadCount();
				String syncDownloadCount = NotificationHelper.getDowloadCount();
				resetNotificationValues(15, 101);
				// The media pass runs only after the file sync has completed without an exception.
				uploadMediaFiles();
				updateNotifications(crawlStartTime, foldersToCrawl,
						syncUploadCount, syncDownloadCount);
				networkStatus = true;
				/**Update the SYNC Batch to Completed**/
				backupBatchInitiated("COMPLETED", batchId, 0, 0, 0, "", 0, "");
			} catch (CrawlAdapterException e) {
				logger.debug("Inside crawl adapter exception");
				logger.error("CrawlAdapterException", e);
				rollBackCrawlAndNotification(CONNECTION_ERROR);
				checkIfClientTokensValid(e);
				networkStatus = false;

			} catch (BaseException e) {
				logger.error("BaseException", e);
				rollBackCrawlAndNotification(CLIENT_ERROR);
				checkIfClientTokensValid(e);

			}

			// The download total is cleared whatever the outcome, so the next run's tooltip logic
			// starts from zero.
			NotificationHelper.setTotalDownloadCount(0);

			if (networkStatus) {
				updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
			} else {
				updateSystrayImageAccordingToStage(SyncConstants.ZALLAVIA_IMAGE);
			}
			// Reads the license and block settings that the media request can set on response
			// codes 416 and 420. If either is set, this throws, which turns an otherwise handled
			// run into a failed one.
			checkIfClientTokensValid();
			// Returning here keeps jobSucceded as it was. Only the exception paths below reach the
			// failure assignment.
			return;
		} catch (InterruptedException e) {
			logger.error("To exit crawl Thread");
			abortUploadAndDownloadProcess();
		} catch (Exception e) {
			logger.error("Exception occured in crawl service ", e);
		}

		// Reached only through the two outer catches.
		jobSucceded = false;

	}

	/**
	 * Shows the scanning status, then stores the sync privacy gateway in the settings. A missing
	 * gateway, or one with an empty name, throws a CrawlAdapterException that run handles as a
	 * connection error.
	 */
	private void setUploadDownloadIp() {
		NotificationHelper.setCurrentStatus(NotificationHelper.STATUS_BLUSYNC_SCANNING, NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE);
		GatewayTO syncUploadGatewayTO = getSyncPrivacyGatewayTo();
		if (syncUploadGatewayTO != null && StringUtils.isNotEmpty(syncUploadGatewayTO.getGatewayName())) {
			SettingHelper.setSyncUploadIpAddress(syncUploadGatewayTO);
		}else{
			throw new CrawlAdapterException("could not find privacy gateway ip");
		}
	}

	/**
	 * Writes the icon-overlay data, finalises the activity and image tables, and shows one tooltip
	 * chosen by which totals are positive. Example: 3 downloads and 0 uploads show only the
	 * download line. No tooltip appears when both totals are 0. The status then depends on whether
	 * cloud space was exceeded, and the last sync time is set to when the crawl started.
	 */
	private void updateNotifications(long crawlStartTime,
			List<MiniCloudElement> foldersToCrawl, String syncUploadCount,
			String syncDownloadCount) throws IOException {

		updateFileIconOverlays(foldersToCrawl);
		crawlFinPostProcessor(syncUploadCount, syncDownloadCount);

		if (NotificationHelper.getTotalDownloadCount() > 0
				&& NotificationHelper.getTotalUploadCount() > 0) {
			updateSystrayToolTipNotification(
					"Sync Completed",
					syncDownloadCount
							+ " "
							+ SyncLiterals.SYNC_COMPLETE_MESSAGE_TOOLTIP
							+ "\n" + syncUploadCount + " file(s) uploaded");
		} else if (NotificationHelper.getTotalDownloadCount() > 0) {
			updateSystrayToolTipNotification(
					"Sync Completed", syncDownloadCount
							+ " "
							+ SyncLiterals.SYNC_COMPLETE_MESSAGE_TOOLTIP);
		} else if (NotificationHelper.getTotalUploadCount() > 0) {
			updateSystrayToolTipNotification(
					"Sync Completed", syncUploadCount + " file(s) uploaded");
		}

		if (NotificationHelper.cloudSpaceExceeded) {
			resetNotificationValues(10, 100);
		} else {
			resetNotificationValues(12, 100);
		}
		NotificationHelper.setLastSyncTime(crawlStartTime);
	}

	/**
	 * Makes sure the media tables exist and scans the enabled media folders. When anything new is
	 * found, it asks the cloud which files to skip and hands the rest to the subclass upload. An
	 * empty scan result sends no request.
	 */
	private void uploadMediaFiles() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException, InterruptedException {
		List<MediaFolderTO> mediaFolders = mediaFolderDAOImpl
				.getAllFolderToBackUpFiles();

		Set<MediaTO> mediaSet = new HashSet<MediaTO>();
		createTablesIfNotExist();
		// True when the media image table has no rows yet. The flag is passed to the cloud with
		// the validation request.
		boolean firstTimeBackUp = scanFileSystem(mediaFolders, mediaSet);
		if (!mediaSet.isEmpty()) {
			// Removes the server-skipped entries from mediaSet in place, so the list built next
			// holds only files to upload.
			createAndSendRequestAndUpdatedatabase(firstTimeBackUp, mediaSet);
			List<MediaTO> mediaBackUpList = new ArrayList<MediaTO>(mediaSet);
			NotificationHelper.setCurrentStatus(NotificationHelper.STATUS_BLUSYNC_UPLOADING, NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE);
			startMediaUpload(mediaBackUpList);
		}
	}

	/**
	 * The order matters here. createCurrentImageTable writes the SCANNING activity and sets the
	 * current and previous table names and the last-success time, and startCrawl depends on all of
	 * these. The folder list is the user mini clouds followed by the root "ZallaVia" entry with id
	 * "0".
	 */
	private List<MiniCloudElement> syncZallaViaFolder()
			throws InterruptedException {
		// Also sets currentImageTableName and the SCANNING activity id used by every later stage
		// of the crawl.
		createCurrentImageTable();
		// Chooses the cloud endpoint and returns the server's user and restricted mini-cloud
		// lists.
		MiniCloudCompleteElementList cloudElements = initiateCrawl();
		// Prepares the folders on disk before any crawl reads them, and removes restricted folders
		// where required.
		createFoldersToCrawl(cloudElements);
		totalFilestoUploadCount = 0;
		totalFilestoDownloadCount = 0;
		List<String> completeList = new ArrayList<String>();// put all minicloud
															// folder names here
		addAllMiniCloudNames(completeList, cloudElements);

		// The root entry with id "0" is last, so it is crawled after every mini cloud.
		List<MiniCloudElement> foldersToCrawl = createDefaultMiniCloud(cloudElements);
		// The parent lists gather results across all mini clouds. The per-cloud lists are
		// recreated on each pass because startCrawl and getFilesToAddModifyAndDelete write their
		// results into those fields.
		modifyFileTOParentList = new ArrayList<FileTO>();
		newFileTOParentList = new ArrayList<FileTO>();
		deletedInClientFileTOParentList = new ArrayList<FileTO>();

		List<CrawlDeviceElement> crawlDeviceElementList = new ArrayList<CrawlDeviceElement>();
		NotificationHelper.setCurrentCrawlTimeStamp(crawlTimeStamp);

		// The text "0" is sent when no previous image table exists.
		String lastSuccessfulCrawlTimeStamp = String
				.valueOf(this.lastSuccessfulCrawlTimeStamp);
		for (MiniCloudElement miniCloudElement : foldersToCrawl) {
			modifyFileTOList = new ArrayList<FileTO>();
			newFileTOList = new ArrayList<FileTO>();
			deletedInClientFileTOList = new ArrayList<FileTO>();
			crawledFileTOList = new ArrayList<FileTO>();
			startCrawl(miniCloudElement.getId(),
					miniCloudElement.getMiniCloudName(), completeList);
			// Each mini cloud's element is built right after its crawl, while the per-cloud list
			// fields still hold that cloud's results.
			crawlDeviceElementList.add(CreateXmlObject
					.formTheCrawlDeviceElement(miniCloudElement.getId(),
							miniCloudElement.getMiniCloudName(), newFileTOList,
							modifyFileTOList, deletedInClientFileTOList,
							crawlTimeStamp, lastSuccessfulCrawlTimeStamp));
			newFileTOParentList.addAll(newFileTOList);
			modifyFileTOParentList.addAll(modifyFileTOList);
			deletedInClientFileTOParentList.addAll(deletedInClientFileTOList);
		}
		logger.debug("Total number of files to be deleted :"
				+ deletedInClientFileTOParentList.size());
		logger.debug("Total number of files to be modified :"
				+ modifyFileTOParentList.size());
		logger.debug("Total number of files which are totally new ,to be uploaded also :"
				+ newFileTOParentList.size());

		// One request carries the deltas of all mini clouds. The server's answer is then applied
		// to the tables and the disk.
		makeRequestAndClientSideOperations(crawlDeviceElementList);
		if (shouldKillCrawl) {
			return null;
		}

		int newFilesCount = 0;
		int modifiedFilesCount = 0;

		// Folders are not counted as transfers. Example: 3 new files, 2 new folders and 1 modified
		// file give an upload total of 4.
		if (newFileTOParentList != null) {
			newFilesCount = (int) newFileTOParentList.stream()
					.filter(fileTO -> !fileTO.isFolder()).count();
		}
		if (modifyFileTOParentList != null) {
			modifiedFilesCount = (int) modifyFileTOParentList.stream()
					.filter(fileTO -> !fileTO.isFolder()).count();
		}
		totalFilestoUploadCount = (int) (newFilesCount + modifiedFilesCount);

		// Adds to the zero set earlier in this method. A missing download list counts as 0.
		totalFilestoDownloadCount += (downloadFilesFileTOList == null ? 0
				: downloadFilesFileTOList.stream()
						.filter(fileTO -> !fileTO.isFolder()).count());

		// This writes the UPLOAD_DOWNLOAD_RUNNING stage and nulls the new and modified lists, so
		// those lists cannot be used after this call.
		notifyUploadAndDownloadProcessAndCleanTransferObjects();
		startUploadDownload();
		// Returning null tells run to skip the media pass and the completion notifications.
		if (SettingHelper.isErrorOccuredDuringSync()) {
			foldersToCrawl = null;
		}
		return foldersToCrawl;
	}

	/**
	 * Creates the media folder and media image tables. It is called before each scan reads them.
	 */
	private void createTablesIfNotExist() {
		mediaFolderDAOImpl.createMediaTable();
		mediaImageDAOImpl.createTable();
	}

	/**
	 * Serialises the new media set, sends it, removes the files the server rejects from mediaSet,
	 * and records those files in the media image table. On the next scan, scanFileSystem subtracts
	 * the table contents, so rejected files are not offered again. Removal matches by MediaTO
	 * equality.
	 */
	private void createAndSendRequestAndUpdatedatabase(boolean firstTimeBackUp,
			Set<MediaTO> mediaSet) throws CrawlAdapterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		byte[] bs = createWebRequest(mediaSet);
		// A null byte array means serialisation failed. Nothing is sent.
		if (bs == null) {
			throw new BaseException("gzip byte array is null,serialization failed");
		}
		List<MediaTO> mediaFilesNotToUpload = sendWebRequest(bs,
				firstTimeBackUp);
		mediaSet.removeAll(mediaFilesNotToUpload);
		if (!mediaFilesNotToUpload.isEmpty()) {
			// A false result from the insert is turned into a DatabaseException, which aborts the
			// media pass.
			if (!mediaImageDAOImpl.insertListIntoTable(mediaFilesNotToUpload)) {
				throw new DatabaseException("insert list into table failed");

			}
		}

	}

	/**
	 * Posts the media delta using the token freshly read from the settings. Response codes 421,
	 * 400 and 404 throw. Code 416 clears the license setting and code 420 sets the device-blocked
	 * setting, and both throw. Code 200 is parsed into the list of files not to upload. Any other
	 * code throws. Every failure here is a CrawlAdapterException, so run treats it as a connection
	 * error.
	 */
	private List<MediaTO> sendWebRequest(byte[] bs, boolean firstTimeBackUp)
			throws CrawlAdapterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		GzipTO gzipResponse = mediaAdapter.validateDeltaForMedia(bs,
				currentIP, firstTimeBackUp, SettingHelper.readTokenFromFile());
		// A null response stands for a connection failure.
		if (gzipResponse == null) {
			throw new CrawlAdapterException(" null gzipResponse (connection error)");

		}

		int responseCode = gzipResponse.getResponseCode();
		if (responseCode == 421
				|| responseCode == 400
				|| responseCode == 404) {
			throw new CrawlAdapterException(
					" HTTP_DEVICE_SESSION_EXPIRED or HTTP_BAD_REQUEST or HTTP_NOT_FOUND:"
							+ responseCode);

		} else if (responseCode == 416) {
			SettingHelper.setLicenseActive(false);
			throw new CrawlAdapterException(" License Expired");

		} else if (responseCode == 420) {
			SettingHelper.setDeviceBlocked(true);
			throw new CrawlAdapterException(" User Device Blocked");

		} else if (responseCode == 200) {

			byte[] responseByte = gzipResponse.getResponse();
			MediaListResponseElement mediaListResponseElement = Xmlparser
					.parseMediaListResponse(responseByte);
			// A null parse result aborts the media pass rather than uploading everything.
			if (mediaListResponseElement == null) {
				throw new CrawlAdapterException(" backupListResponseElement; parsed response null");

			}

			return ObjectUtils.convertMediaElementToMediaTO(
					mediaListResponseElement.getFilesNotToAddList()
							.getMediaFileElementList(), "0");

		} else {
			throw new CrawlAdapterException(" Server Error" + responseCode);

		}

	}

	/**
	 * Wraps each media entry in an element, puts them all in the add list of a validation request,
	 * and returns the gzip bytes. The caller treats a null result as a failed serialisation.
	 */
	private byte[] createWebRequest(Set<MediaTO> mediaList) {

		List<MediaElement> newMediaElements = new ArrayList<MediaElement>();
		convertMediaTOListToMediaElementList(mediaList, newMediaElements);

		MediaListElement newMediaListElement = new MediaListElement();
		newMediaListElement.setMediaFileElementList(newMediaElements);


		MediaValidationElement mediaValidationElement = new MediaValidationElement();
		mediaValidationElement.setFilesToAddList(newMediaListElement);

		byte[] bs = CreateXmlObject
				.createGzipByteArrayForValidateMediaRequest(mediaValidationElement);

		return bs;
	}

	private void convertMediaTOListToMediaElementList(Set<MediaTO> mediaList,
			List<MediaElement> newMediaFileElements) {
		for (MediaTO fileTO : mediaList) {
			MediaElement mediaElement = new MediaElement();
			ObjectUtils.copyMediaTOtoMediaElement(fileTO, mediaElement);
			newMediaFileElements.add(mediaElement);
		}

	}

	/**
	 * Crawls each media folder whose type is enabled, using that type's extension list, and
	 * collects the results into mediaSet. Entries already in the media image table are removed at
	 * the end, so only unseen files remain. Returns true when that table was empty. A null read
	 * from the table throws.
	 */
	private boolean scanFileSystem(List<MediaFolderTO> mediaFolders,
			Set<MediaTO> mediaSet) {

		boolean firstTimeCrawl = true;
		List<MediaTO> fileTOs = null;
		List<MediaTO> mediaFileTOs = mediaImageDAOImpl
				.readAllEntriesFromTable();
		if (mediaFileTOs == null) {
			throw new DatabaseException(
					"Sql Exception occurred while readAllEntries From BackupTable");

		}

		if (!mediaFileTOs.isEmpty()) {
			firstTimeCrawl = false;
		}

		for (MediaFolderTO mediaFolder : mediaFolders) {

			FileSystemUtility fileServices = new FileSystemUtility();
			// The type is matched exactly and case-sensitively against "Music", "Picture" and
			// "Video". Other types are not crawled.
			if (mediaFolder.getMediaType().contentEquals("Music")) {
				if (SettingHelper.isTempEnableMusicMediaSync()) {

					fileTOs = fileServices
							.crawlFolderEfficientStoringFullPathsForMedia(
									mediaFolder.getFolderPath(), null,
									GeneralHelperConstant.supportedExtensionsForMusic,
									"Music");
				}

			} else if (mediaFolder.getMediaType().contentEquals("Picture")) {
				if (SettingHelper.isTempEnablePicturesMediaSync()) {

					fileTOs = fileServices
							.crawlFolderEfficientStoringFullPathsForMedia(
									mediaFolder.getFolderPath(), null,
									GeneralHelperConstant.supportedExtensionsForPictures,
									"Picture");
				}

			} else if (mediaFolder.getMediaType().contentEquals("Video")) {
				if (SettingHelper.isTempEnableVideosMediaSync()) {

					fileTOs = fileServices
							.crawlFolderEfficientStoringFullPathsForMedia(
									mediaFolder.getFolderPath(), null,
									GeneralHelperConstant.supportedExtensionsForVideos,
									"Video");
				}

			}

			if (fileTOs != null) {
				mediaSet.addAll(fileTOs);
			}

		}
		// Set removal uses MediaTO equality, so a file counts as known only if it equals a stored
		// entry.
		mediaSet.removeAll(mediaFileTOs);
		return firstTimeCrawl;

	}

	/**
	 * Builds one synced-files entry per crawled folder, including the root entry, then writes them
	 * together with the current image table's rows.
	 */
	private void updateFileIconOverlays(List<MiniCloudElement> foldersToCrawl)
			throws IOException {
		List<FileTO> filesList = new ArrayList<FileTO>();
		for (MiniCloudElement miniCloudElement : foldersToCrawl) {

			// Every mini cloud is recorded under the "ZallaVia" abstract path, which matches where
			// createFoldersToCrawl places it on disk.
			String miniCloudPath = "ZallaVia";

			FileTO miniCloud = new FileTO();
			miniCloud.setFileName(miniCloudElement.getMiniCloudName());
			miniCloud.setAbstractFilePath(miniCloudPath);

			filesList.add(miniCloud);
		}
		writeToSyncedFilesDB(filesList);

	}

	/**
	 * Creates the synced-files table, copies in the current image table, and adds the mini-cloud
	 * entries. Parent folders are added only when no sync error was flagged. The explorer refresh
	 * happens last. Any exception is logged and swallowed, so an overlay failure never fails the
	 * sync.
	 */
	private void writeToSyncedFilesDB(List<FileTO> filesList) {
		SyncedFilesDaoImpl syncedFilesHandle = null;
		try {
			syncedFilesHandle = createSyncedFilesTable();
			syncedFilesHandle.insertFileTOListToTable(currentImageTableName);
			syncedFilesHandle.insertFileTOListToTable(filesList);

			if (!SettingHelper.isErrorOccuredDuringSync()) {
				logger.debug("Writing files to Syncedfiles Database");
				syncedFilesHandle.insertParentFolder();
			}
			refreshExplorer();
		} catch (Exception e) {
			logger.error("Exception in writeToSyncedFilesDB:", e);
		}

	}

	/**
	 * Subclass hook called after the synced-files data is rewritten, so the file manager can
	 * redraw the overlays.
	 */
	protected abstract void refreshExplorer();

	/**
	 * A failed table creation becomes an SQLException. writeToSyncedFilesDB catches it and skips
	 * the rest of the write.
	 */
	private SyncedFilesDaoImpl createSyncedFilesTable() throws SQLException {

		SyncedFilesDaoImpl syncedFilesHandler = new SyncedFilesDaoImpl(
				SettingHelper.getSyncedFilesDBUrl());
		boolean tableCreated = syncedFilesHandler.createSyncedFilesDB();
		if (!tableCreated) {
			throw new SQLException("Couldnt Create Synced files Table");
		}
		return syncedFilesHandler;

	}

	/**
	 * Appends restricted names first, then user names. A null group is skipped instead of failing.
	 */
	private void addAllMiniCloudNames(List<String> miniCloudNameList,
			MiniCloudCompleteElementList cloudElements) {
		if (cloudElements.getRestrictedMiniClouds() != null)
			for (MiniCloudElement cloudElement : cloudElements
					.getRestrictedMiniClouds().getMiniClouds()) {
				miniCloudNameList.add(cloudElement.getMiniCloudName());
			}
		if (cloudElements.getUserMiniClouds() != null)
			for (MiniCloudElement cloudElement : cloudElements
					.getUserMiniClouds().getMiniClouds()) {
				miniCloudNameList.add(cloudElement.getMiniCloudName());
			}
	}

	/**
	 * Copies the user mini-cloud list into a new ArrayList, so appending the root entry does not
	 * change the parsed server list. The id "0" makes startCrawl crawl the root while excluding
	 * mini-cloud folders.
	 */
	private List<MiniCloudElement> createDefaultMiniCloud(
			MiniCloudCompleteElementList cloudElements) {
		MiniCloudElement zallaviaCloudElement = new MiniCloudElement();
		zallaviaCloudElement.setId("0");
		zallaviaCloudElement.setCreationTimeStamp(0L);
		zallaviaCloudElement.setMiniCloudName("ZallaVia");
		List<MiniCloudElement> foldersToCrawl = new ArrayList<MiniCloudElement>(
				cloudElements.getUserMiniClouds().getMiniClouds());
		foldersToCrawl.add(zallaviaCloudElement);
		return foldersToCrawl;

	}

	/**
	 * Checks the settings flags that the media request sets. A matching inherited flag is set
	 * before throwing, so the reason is kept for later runs.
	 */
	private void checkIfClientTokensValid() throws Exception {
		if (!SettingHelper.isLicenseActive()) {
			licenseExpired = true;
			throw new Exception("license Expired");

		} else if (SettingHelper.isDeviceBlocked()) {
			deviceBlocked = true;
			throw new Exception("Device Blocked");

		}

	}

	/**
	 * Checks the inherited flags set by initiateCrawl and sendWebRequest. If any is set, it
	 * rethrows with the original exception as the cause, which ends the run in the generic catch.
	 */
	private void checkIfClientTokensValid(BaseException e) throws Exception {
		if (licenseExpired) {
			throw new Exception("license Expired", e);
		} else if (deviceBlocked) {
			throw new Exception("deviceBlocked", e);
		} else if (sessionExpired) {
			throw new Exception("Session Expired", e);
		}

	}

	/**
	 * Syncs the disk and the folder table with the server's lists. A restricted folder is deleted
	 * when it was in the previous selection, or when no selection was ever recorded. Missing user
	 * folders are created. Example: old set {A,B}, restricted B present, user {A,C}: B is deleted,
	 * C is created, and the folder table becomes {A,C}.
	 */
	private void createFoldersToCrawl(MiniCloudCompleteElementList cloudElements) {

		List<MiniCloudElement> miniCloudElements = cloudElements
				.getUserMiniClouds().getMiniClouds();
		List<MiniCloudElement> restrictedMiniCloudElements = cloudElements
				.getRestrictedMiniClouds().getMiniClouds();
		// oldSetOfFolders must be loaded before the restricted loop tests membership.
		readFromFolderDaoAndInitialiseSet();

		for (MiniCloudElement cloudElement : restrictedMiniCloudElements) {
			File file = new File(deviceUserPath + StringLiterals.FILE_SEPARATOR + "ZallaVia"
					+ StringLiterals.FILE_SEPARATOR + cloudElement.getMiniCloudName());
			if (!file.exists()) {
				continue;
			} else if (!isWithinSyncFolder(file)) {
				logger.error("Skipping unshared folder outside sync folder: "
						+ cloudElement.getMiniCloudName());
				continue;
			} else if (oldSetOfFolders.contains(cloudElement.getMiniCloudName())) {
				try {
					FileUtils.forceDelete(file);
				} catch (IOException e) {
					logger.error(FAILEDTO_DELETE_UNSHARED_FOLDER, e);
				}
			}else if (oldSetOfFolders.isEmpty() && file.exists()) {
				try {
					FileUtils.forceDelete(file);
				} catch (IOException e) {
					logger.error(FAILEDTO_DELETE_UNSHARED_FOLDER, e);
				}
			}
		}
		Set<String> newSetOfFolders = new HashSet<String>();

		for (MiniCloudElement cloudElement : miniCloudElements) {

			File file = new File(deviceUserPath + StringLiterals.FILE_SEPARATOR + "ZallaVia"
					+ StringLiterals.FILE_SEPARATOR + cloudElement.getMiniCloudName());
			// The containment check runs before any directory is created, so a crafted name cannot
			// create folders outside the sync path.
			if (!isWithinSyncFolder(file)) {
				logger.error("Skipping mini cloud folder outside sync folder: "
						+ cloudElement.getMiniCloudName());
			} else if (!file.exists()) {
				file.mkdirs();
			} else if (!file.isDirectory()) {
				if (file.renameTo(new File(file.getParent()
						+ StringLiterals.FILE_SEPARATOR
						+ ConflictFileNameGenerator
								.generateConflictFileName(file.getName())))) {
					new File(deviceUserPath + StringLiterals.FILE_SEPARATOR + "ZallaVia"
							+ StringLiterals.FILE_SEPARATOR + cloudElement.getMiniCloudName())
							.mkdirs();
				}

			}
			// The name is recorded even when the folder was skipped or not created, so the folder
			// table always follows the server's user list.
			newSetOfFolders.add(cloudElement.getMiniCloudName());
		}

		// Set equality ignores order, so the table is rewritten only when the membership actually
		// changes.
		if (newSetOfFolders.equals(oldSetOfFolders)) {
			logger.debug("No change in new and old Set Of Folders");
		} else {
			clearAndReplaceFolderDb(newSetOfFolders);

		}
	}

	/**
	 * Writes the new selection to the folder table. On failure it throws before the in-memory set
	 * is replaced, so the next comparison still sees the old selection.
	 */
	private void clearAndReplaceFolderDb(Set<String> newSet) {
		FolderDaoImpl folderDaoImpl = new FolderDaoImpl(folderDBURL);
		List<String> strings = new ArrayList<String>();
		for (String string : newSet) {
			strings.add(string);
		}

		if (!folderDaoImpl.applySelectedFolders(strings)) {
			throw new DatabaseException("Couldnt reload new entries ");

		}
		oldSetOfFolders = newSet;

	}

	/**
	 * Loads the previous selection from the folder table only the first time on this instance.
	 * After that, clearAndReplaceFolderDb keeps the set current. A null list from the DAO is
	 * treated as a read failure.
	 */
	private void readFromFolderDaoAndInitialiseSet() {
		FolderDaoImpl folderDaoImpl = new FolderDaoImpl(folderDBURL);
		if (oldSetOfFolders == null) {
			oldSetOfFolders = new HashSet<String>();
			List<String> folderList = folderDaoImpl.getFolderListForCrawl();
			if (folderList == null) {
				throw new DatabaseException(
						"Couldnt access Folder table; getFolderListForCrawl");
			}
			/*
			 * The previously selected folders are used later to decide which
			 * unshared folders may be deleted from disk
			 */

			for (String folderString : folderList) {
				oldSetOfFolders.add(folderString);
			}
		}

	}

	/**
	 * Creates this crawl's image table together with its SCANNING activity, then reads the
	 * previous table name and the last-success time. The previous name is null on the first crawl,
	 * and startCrawl depends on that.
	 */
	protected ImageTableHistoryImpl createCurrentImageTable()
			throws DatabaseException {

		ImageTableHistoryImpl imageTableListDao = new ImageTableHistoryImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);
		createImageTableAndUpdateActivity(imageTableListDao);
		previousImageTableName = imageTableListDao.getPreviousImageTableName();
		lastSuccessfulCrawlTimeStamp = getLastSuccessfullCrawlTimestamp(previousImageTableName);
		logger.debug("The previous image table name is: " + previousImageTableName);
		logger.debug("The current image table name is: " + currentImageTableName);
		return imageTableListDao;

	}

	/**
	 * Connects to the stored cloud address. A stored port of "null" means no port, and a missing
	 * port setting keeps currentPort from the previous run. A null, 404 or 400 answer starts the
	 * address retries, and a second such failure throws. Code 500 throws a CrawlAdapterException.
	 * Codes 416, 421 and 420 set the matching flag and throw BaseException. Anything else must
	 * carry a body, which is parsed into the mini-cloud lists.
	 */
	private MiniCloudCompleteElementList initiateCrawl() {

		currentIP = SettingHelper.getCurrentCloudIpAddress();

		if (SettingHelper.getCurrentHttpsPort() != null) {
			if (SettingHelper.getCurrentHttpsPort().equals(NULL)) {
				logger.debug("Port value is null");
				currentPort = null;
			} else {
				// Non-numeric port text makes Integer.valueOf throw a NumberFormatException, which
				// run's generic catch handles.
				currentPort = Integer.valueOf(SettingHelper.getCurrentHttpsPort());
			}
		}
		syncAdapter = new SyncAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());

		ResponseTO responseTO = syncAdapter.initiateCrawlRequest(currentIP,
				currentPort, token);
		if (responseTO == null || responseTO.getResponseCode() == 404
				|| responseTO.getResponseCode() == 400) {
			responseTO = retryWithUpdatedIp(responseTO);
		}

		if (responseTO == null || responseTO.getResponseCode() == 404
				|| responseTO.getResponseCode() == 400) {
			throw new CrawlAdapterException(" Could resolve ip ,cloud not found");

		} else {

			logger.debug("Response for Initiate Crawl: "
					+ responseTO.getResponseCode());

			if (responseTO.getResponseCode() == 500) {
				logger.debug("Error occurred in crawl Service in cloud; HTTP_INTERNAL_ERROR");
				throw new CrawlAdapterException("Error in cloud");

			} else if (responseTO.getResponseCode() == 416) {
				licenseExpired = true;
				throw new BaseException("License Expired");

			} else if (responseTO.getResponseCode() == 421) {
				sessionExpired = true;
				throw new BaseException("Device Session Expired");

			} else if (responseTO.getResponseCode() == 420) {
				deviceBlocked = true;
				throw new BaseException(DEVICE_BLOCKED);
			}

			else {
				if (responseTO.getResponse() == null) {
					throw new CrawlAdapterException("reponse null");
				} else {
					return Xmlparser.parseinitiateCrawlXml(responseTO
							.getResponse());
				}
			}

		}
	}

	/**
	 * Refreshes the stored addresses, then tries in order: the local address with no port, the
	 * public address with no port, and the public address with the configured HTTPS port if one
	 * exists. Each attempt resets the adapter's connection and lets the subclass remap its drive.
	 * Example: the local attempt returns 404 and the public one returns 200; the retries stop and
	 * the public address is saved with a null port.
	 */
	private ResponseTO retryWithUpdatedIp(ResponseTO recivedResponseTO) {

		ResponseTO responseTO = recivedResponseTO;
		SettingHelper.checkAndUpdateIpAddress();
		if (responseTO == null || responseTO.getResponseCode() == 404
				|| responseTO.getResponseCode() == 400) {
			currentIP = SettingHelper.getGaeLocalIpAddress();
			currentPort = null;
			syncAdapter.resetClientConnection(SettingHelper.getCloudName(),
					SettingHelper.getKeystorePath());
			responseTO = syncAdapter.initiateCrawlRequest(currentIP,
					currentPort, token);

			remapNetworkDrive(responseTO, currentIP);
		}
		if (responseTO == null || responseTO.getResponseCode() == 404
				|| responseTO.getResponseCode() == 400) {
			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = null;
			syncAdapter.resetClientConnection(SettingHelper.getCloudName(),
					SettingHelper.getKeystorePath());

			responseTO = syncAdapter.initiateCrawlRequest(currentIP,
					currentPort, token);

			remapNetworkDrive(responseTO, currentIP);
		}
		if (responseTO == null || responseTO.getResponseCode() == 404
				|| responseTO.getResponseCode() == 400) {
			currentIP = SettingHelper.getPublicIpAddress();
			if (SettingHelper.getHttpsPort() != null) {
				currentPort = Integer.valueOf(SettingHelper.getHttpsPort());
				syncAdapter.resetClientConnection(SettingHelper.getCloudName(),
						SettingHelper.getKeystorePath());

				responseTO = syncAdapter.initiateCrawlRequest(currentIP,
						currentPort, token);

				remapNetworkDrive(responseTO, currentIP);
			}

		}

		// Only a usable answer is persisted, to the settings and the proxy. A failed last attempt
		// leaves the stored address unchanged.
		if (responseTO != null && responseTO.getResponseCode() != 404
				&& responseTO.getResponseCode() != 400) {
			SettingHelper
					.setCurrentHttpsPort(currentPort == null ? null
							: String.valueOf(currentPort));
			SettingHelper.setCurrentCloudIpAddress(currentIP);
			ProxyElement.setIp(currentIP);
			SettingHelper.applyChangesToSharedPreferences(false);
		}
		return responseTO;
	}

	protected abstract void remapNetworkDrive(ResponseTO responseTO,
			String currentIp);

	/**
	 * Delegates to the settings helper, which may throw any of the listed crypto or encoding
	 * exceptions.
	 */
	private String readTokenFromFile() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		return SettingHelper.readTokenFromFile();
	}

	/**
	 * Called when run is interrupted, so the subclass can stop transfers that are in progress.
	 */
	public abstract void abortUploadAndDownloadProcess();

	/**
	 * The image table is discarded only when the last activity was SCANNING or CLOUD_DISCOVERY.
	 * Later stages keep their tables, so validatePreviousCrawl can resume them. The idle status
	 * then reflects the kind of error.
	 */
	private void rollBackCrawlAndNotification(int error) {
		ActivityTO activityto;
		logger.debug("Rolling Back Crawl And Notification");

		activityto = activityHistory.getCurrentStatusFromActivityHistoryTable();
		if (activityto != null) {
			if ((activityto.getActivityName())
					.equals((CrawlLifecycle.SCANNING.name()))
					|| activityto.getActivityName().equals(
							CrawlLifecycle.CLOUD_DISCOVERY.name()))
				crawlFailedPostProcessor();

		}

		if (error == CONNECTION_ERROR) {

			NotificationHelper.setCurrentStatus(NotificationHelper.STATUS_CONNECTION_ERROR, NotificationHelper.MAIN_STATUS_BLUSYNC_IDLE);
		} else {
			NotificationHelper.setCurrentStatus(NotificationHelper.STATUS_CLIENT_ERROR, NotificationHelper.MAIN_STATUS_BLUSYNC_IDLE);

		}

	}

	/**
	 * Settles the last recorded run. Its stamp and batch id are adopted, so updates address the
	 * old entry. A run stopped while SCANNING or in CLOUD_DISCOVERY is marked ABORTED and its
	 * image table dropped. An EXITED run resumes its transfers. A run stopped in
	 * UPLOAD_DOWNLOAD_RUNNING or UNEXPECTED_TERMINATION has its row marked UNEXPECTED_TERMINATION
	 * with the files done so far, then resumes. Any other stage needs nothing.
	 */
	private void validatePreviousCrawl() throws Exception {

		String uploadCount;
		String downloadCount;
		ImageTableHistoryImpl imagtablehistory = new ImageTableHistoryImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);
		// The history table must exist before the activity query below reads it.
		imagtablehistory.createImageTableHistory();
		ActivityTO activityto = activityHistory
				.getCurrentStatusFromActivityHistoryTable();

		if (activityto != null) {
			if (activityto.getActivityName() != null) {
				String activityName = activityto.getActivityName();
				Date tempStamp = activityto.getActivityTimeStamp();
				long time = tempStamp.getTime();
				crawlTimeStamp = String.valueOf(time);
				batchId = activityto.getBatchId();
				logger.debug(batchId+ "Validating previous crawl, The previous crawl time stamp is:"
						+ crawlTimeStamp);

				if (activityName.equals((CrawlLifecycle.SCANNING.name()))
						|| activityName
								.equals(CrawlLifecycle.CLOUD_DISCOVERY.name())) {
					activityto.setActivityName(CrawlLifecycle.ABORTED.name());
					getAndDeleteCurrentImageTable(activityto);
				} else if (activityName.equals((CrawlLifecycle.EXITED.name()))) {

					uploadCount = getTotalUploadcount();
					downloadCount = getTotalDownloadCount();
					resumeUploadDownloadAndUpdateActivityHistory(
							imagtablehistory, uploadCount, downloadCount);

				} else if (activityName
						.equals(CrawlLifecycle.UPLOAD_DOWNLOAD_RUNNING.name())
						|| activityName
								.equals(CrawlLifecycle.UNEXPECTED_TERMINATION
										.name())) {

					uploadCount = getTotalUploadcount();
					downloadCount = getTotalDownloadCount();
					// Example: the upload table still holds 4 rows and the old row recorded
					// "0/10", so the old row becomes "6/10".
					addOrUpdateToActivityHistory(activityto.getActivityID(),
							CrawlLifecycle.UNEXPECTED_TERMINATION.name(),
							parseCount(uploadCount,
									activityto.getUploadCount()),
							parseCount(downloadCount,
									activityto.getDownloadCount()), true);

					resumeUploadDownloadAndUpdateActivityHistory(
							imagtablehistory, uploadCount, downloadCount);
				}
			}
		}
	}

	/**
	 * Takes the number after the last slash of each string as a total, and returns "done/previous
	 * total", where done is the previous total minus the remaining rows. Example: "0/4" and "0/10"
	 * give "6/10". Null input, a missing slash, non-numeric text or a negative difference all give
	 * "".
	 */
	private String parseCount(String currentTableRowCount,
			String countFromPreviousActivity) {
		int previousTotalRowCount = 0;
		int currentTotalRowCount = 0;
		int lastSlashIndexOfTableRowCount = 0;
		int lastSlashIndexOfPreviousCount = 0;
		int totalUploadedOrDownloadedFileCount = 0;
		if (currentTableRowCount == null || countFromPreviousActivity == null) {
			return "";
		} else {
			if ((currentTableRowCount.lastIndexOf('/') == -1)
					|| (countFromPreviousActivity.lastIndexOf('/') == -1)) {
				return "";
			} else {
				try {
					lastSlashIndexOfTableRowCount = currentTableRowCount
							.lastIndexOf('/');
					currentTotalRowCount = Integer.valueOf(currentTableRowCount
							.substring(lastSlashIndexOfTableRowCount + 1,
									currentTableRowCount.length()));
					lastSlashIndexOfPreviousCount = countFromPreviousActivity
							.lastIndexOf('/');
					previousTotalRowCount = Integer
							.valueOf(countFromPreviousActivity.substring(
									lastSlashIndexOfPreviousCount + 1,
									countFromPreviousActivity.length()));
					totalUploadedOrDownloadedFileCount = previousTotalRowCount
							- currentTotalRowCount;
					if (totalUploadedOrDownloadedFileCount < 0) {
						return "";
					} else {
						return totalUploadedOrDownloadedFileCount + "/"
								+ previousTotalRowCount;
					}
				} catch (NumberFormatException e) {
					logger.error("NumberFormatException while tring to get upload count /download count before download/upload terminated: "
							+ e);
					return "";
				}
			}
		}
	}

	/**
	 * Reports "0/" followed by the rows still in the download table, the form parseCount expects.
	 */
	private String getTotalDownloadCount() {

		DownloadTableImpl downloadTableHandler = new DownloadTableImpl(
				downloadTableURL);
		long totalDownloadCount = downloadTableHandler.getFileCountFromTable();
		return "0" + "/" + totalDownloadCount;
	}

	/**
	 * Same "0/N" form for the rows still in the upload table.
	 */
	private String getTotalUploadcount() {
		UploadTableImpl uploadTableHandler = new UploadTableImpl(uploadTableURL);
		long totalUploadCount = uploadTableHandler.getFileCountFromTable();
		return "0" + "/" + totalUploadCount;
	}

	/**
	 * Opens a new UPLOAD_DOWNLOAD_RUNNING row, publishes its id and the old run's stamp, and
	 * points currentImageTableName at the table recorded in history. It then runs the subclass
	 * transfers and finalises them as a normal crawl would.
	 */
	private void resumeUploadDownloadAndUpdateActivityHistory(
			ImageTableHistoryImpl imagtablehistory, String uploadCount,
			String downloadCount) throws InterruptedException {
		acitivityId = updateActivityHistoryBasedOnUploadDownloadFailureStatus(
				uploadCount, downloadCount);
		NotificationHelper.setCurrentStatus(NotificationHelper.STATUS_BLUSYNC_UPLOADING, NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE);

		NotificationHelper.setCurrentCrawlTimeStamp(crawlTimeStamp);
		NotificationHelper.setCurrentActivityId(acitivityId);
		currentImageTableName = imagtablehistory.getCurrentImageTableName();
		startUploadDownload();
		String newUploadCount = NotificationHelper.getUploadCount();
		String newDownloadCount = NotificationHelper.getDowloadCount();
		crawlFinPostProcessor(newUploadCount, newDownloadCount);
		resetNotificationValues(12, 100);

	}

	private long updateActivityHistoryBasedOnUploadDownloadFailureStatus(
			String uploadCount, String downloadCount) {

		// update=false inserts a new row, and the DAO's returned id becomes this run's activity
		// id.
		long activityId = addOrUpdateToActivityHistory(NEW_ACTIVITY_ENTRY_ID,
				CrawlLifecycle.UPLOAD_DOWNLOAD_RUNNING.name(), uploadCount,
				downloadCount, false);
		return activityId;

	}

	/**
	 * Drops the current image table through the history DAO, which also receives the activity,
	 * then removes any file named after that table in the base folder. Nothing happens when there
	 * is no current table.
	 */
	protected void getAndDeleteCurrentImageTable(ActivityTO activityto) {

		ImageTableHistoryImpl imageTableListDao = new ImageTableHistoryImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);
		String curImageTableName = imageTableListDao
				.getCurrentImageTableName();

		if (curImageTableName != null) {

			logger.debug("Deleting the current image table");
			imageTableListDao.deleteImageTable(curImageTableName, activityto);

			File delTable = new File(baseURlForImageTables + StringLiterals.FILE_SEPARATOR
					+ curImageTableName);
			if (delTable.exists()) {
				delTable.delete();
			}
		}
		
	}

	/**
	 * Removes each server-rejected file from the new-files list by FileTO equality, before the
	 * upload table is filled.
	 */
	private void removeFromFilesToAddList() {
		if (!newFileTOParentList.isEmpty()
				&& !filesnotToAddFileTOList.isEmpty()) {
			for (FileTO fileTO : filesnotToAddFileTOList) {
				newFileTOParentList.remove(fileTO);
			}
		}
	}

	/**
	 * Conflicting files are renamed on disk to the names the server chose. Pairs that fall outside
	 * the sync folder are skipped. The upload table and the current image table are then updated
	 * with the rename list, less any rename that failed on disk, so this must run after the upload
	 * table has been filled.
	 */
	private void renameFilesInHost() {
		if (conflictedFilesFileTOList == null
				|| conflictedFilesFileTOList.isEmpty()) {
			return;
		} else {
			ImageTableImpl curTableImpl = new ImageTableImpl(
					baseURlForImageTables + StringLiterals.CONSTANTS_FILE_SEPARATOR
							+ currentImageTableName, baseURlForImageTables);
			// A copy is edited, so failed renames can be removed while iterating the original
			// list.
			List<RenamedTO> tableUpdates = new ArrayList<RenamedTO>(conflictedFilesFileTOList);
			for (RenamedTO renTO : conflictedFilesFileTOList) {
				String path = deviceUserPath + StringLiterals.FILE_SEPARATOR
						+ renTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
						+ renTO.getOldFileName();
				String newPath = deviceUserPath + StringLiterals.FILE_SEPARATOR
						+ renTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
						+ renTO.getNewfileName();
				File file = new File(path);
				File newfile = new File(newPath);
				// Both the old and the new path must resolve inside the sync folder.
				if (!isWithinSyncFolder(file) || !isWithinSyncFolder(newfile)) {
					logger.error("Skipping rename outside sync folder: " + path);
					continue;
				}
				logger.debug(file.getName() + " being renamed to "
						+ newfile.getName());
				// A failed rename is removed from the table updates, so the tables keep the name
				// that is still on disk.
				if (!file.renameTo(newfile)) {
					logger.error("Failed to rename " + path);
					tableUpdates.remove(renTO);
					continue;
				}
				updateSystrayToolTipNotification(
						"File conflict detected",
						"The file " + renTO.getOldFileName()
								+ " was renamed to " + renTO.getNewfileName()
								+ " due to conflicting content.");

			}
			uploadtable.updateTable(tableUpdates);
			curTableImpl.updateTable(tableUpdates,
					currentImageTableName);

		}
	}

	/**
	 * Deletes each server-deleted file or folder under the sync path, skipping entries that
	 * resolve outside it and logging failed deletes. The listed entries are then removed from the
	 * current image table, so the table matches this crawl's result after the deletes.
	 */
	private void deleteFilesFromHost() {
		if (deletedFromServerFileTOList.isEmpty()) {
			return;
		} else {
			logger.debug("deleting Files From Host");
			for (FileTO fileTO : deletedFromServerFileTOList) {
				logger.debug("Deleting " + fileTO.getFileName());
				String filePath = deviceUserPath + StringLiterals.FILE_SEPARATOR
						+ fileTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
						+ fileTO.getFileName();
				File file = new File(filePath);
				if (!isWithinSyncFolder(file)) {
					logger.error("Skipping delete outside sync folder: " + filePath);
					continue;
				}
				if (file.exists()) {
					try {
						FileUtils.forceDelete(file);
					} catch (IOException e) {
						logger.error("Error while force deleting directory,IOException "
								+ e);
						logger.error("Exception", e);
					}
				}
			}
			ImageTableImpl imagetable = new ImageTableImpl(baseURlForImageTables
					+ StringLiterals.CONSTANTS_FILE_SEPARATOR + currentImageTableName,
					baseURlForImageTables);
			imagetable.removeFilTOListFromTable(deletedFromServerFileTOList,
					currentImageTableName);

		}

	}

	/**
	 * Normalises both paths, so ".." segments cannot escape. startsWith compares whole path
	 * components. Example: with base /u/Sync, "/u/Sync/../x" becomes /u/x and is rejected, and
	 * "/u/SyncOther/a" is rejected too. The base itself is rejected, so the sync root is never
	 * renamed or deleted.
	 */
	private boolean isWithinSyncFolder(File file) {
		try {
			Path base = Paths.get(deviceUserPath + StringLiterals.FILE_SEPARATOR)
					.toAbsolutePath().normalize();
			Path target = file.toPath().toAbsolutePath().normalize();
			return target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException e) {
			logger.error("Invalid path: " + file.getPath(), e);
			return false;
		}
	}

	/**
	 * Crawls one mini cloud into the current image table, then fills the per-cloud new, modified
	 * and deleted lists. Previous entries for this id are indexed by absolute path for the
	 * crawler. The root id "0" crawls the root while excluding every mini-cloud folder. Other ids
	 * crawl their own folder. Inclusion extensions and the first policy's maximum size apply to
	 * both, and the size is 0 when no policy exists.
	 */
	@Override
	protected void startCrawl(String miniCloudId, String miniCloudFolder,
			List<String> minicloudList) throws DatabaseException {

		Map<String, FileTO> fileHashMap = null;
		List<FileTO> prevFileTOList = null;
		logger.debug("Here for mini cloud id:" + miniCloudId);
		FileSystemUtility fileServices = new FileSystemUtility();

		ImageTableImpl imageTableHandler = new ImageTableImpl(
				baseURlForImageTables + StringLiterals.CONSTANTS_FILE_SEPARATOR
						+ currentImageTableName, baseURlForImageTables);
		// if first time crawl; previousImageTableName will be null
		if (previousImageTableName != null) {
			prevFileTOList = imageTableHandler
					.getImageInformationWithMiniCloudId(previousImageTableName,
							miniCloudId);
		}

		// The map stays null on a first crawl, or when this mini cloud had no previous entries.
		if (prevFileTOList != null && !prevFileTOList.isEmpty()) {
			fileHashMap = new HashMap<String, FileTO>();
			for (FileTO fileTO : prevFileTOList) {
				String absPath = deviceUserPath + StringLiterals.FILE_SEPARATOR
						+ fileTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR
						+ fileTO.getFileName();
				fileHashMap.put(absPath, fileTO);
			}

		}
		List<FileTO> curFileTOList;

		Map<String, String> extensionsMap = syncPolicyDAOImpl.getInclusionExtensions();
		List<SyncPolicyTo> tos = syncPolicyDAOImpl.getSyncPolicyDetails();
		int allowedSizeForSync = 0;
		if(tos != null && !tos.isEmpty()){
			allowedSizeForSync = tos.get(0).getMaxFileSize();
		}
		if ("0".equalsIgnoreCase(miniCloudId)) {
			curFileTOList = fileServices
					.crawlFolderEfficientExcludingMiniClouds(deviceUserPath
							+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia",
							deviceUserPath, fileHashMap, miniCloudId,
							minicloudList, extensionsMap, allowedSizeForSync);
		} else {
			curFileTOList = fileServices.crawlFolderEfficient(deviceUserPath
					+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia"
					+ StringLiterals.CONSTANTS_FILE_SEPARATOR + miniCloudFolder,
					deviceUserPath, fileHashMap, miniCloudId, extensionsMap,
					allowedSizeForSync, minicloudList);
		}

		if (curFileTOList != null) {
			crawledFileTOList.addAll(curFileTOList);
		}

		// A kill request returns before anything is stored, and syncZallaViaFolder stops after the
		// cloud request.
		if (shouldKillCrawl) {
			return;
		} else if (crawledFileTOList.isEmpty()) {
			logger.debug("No Files/folders present Selected");
		}

		if (!crawledFileTOList.isEmpty()) {
			boolean insertOperationSucces = imageTableHandler
					.storeImageInformation(crawledFileTOList,
							currentImageTableName);
			// A failed insert throws, and run rolls the crawl back.
			if (!insertOperationSucces) {
				throw new DatabaseException(
						"Database Operation Failed for inserting records to current image table");
			}
		}
		// With a previous table, the diff is computed from the two tables, so the in-memory crawl
		// list is released first.
		if (previousImageTableName != null) {
			crawledFileTOList.clear();
			crawledFileTOList = null;

			getFilesToAddModifyAndDelete(miniCloudId, imageTableHandler);
		} else {
			logger.debug("First time crawl,no previous table present");
			// On a first crawl every crawled entry counts as new and is tagged with this mini
			// cloud's id.
			addAll(newFileTOList, crawledFileTOList, miniCloudId);
			crawledFileTOList.clear();
			crawledFileTOList = null;
		}
		crawledFileTOList = null;
	}

	/**
	 * Tags each entry with the mini-cloud id in place, then appends it to the target list.
	 */
	private void addAll(List<FileTO> newFileTOList2,
			List<FileTO> crawledFileTOList2, String miniCloudId) {
		for (FileTO fileTO : crawledFileTOList2) {
			fileTO.setMiniCloudId(miniCloudId);
			newFileTOList2.add(fileTO);
		}

	}

	/**
	 * Records a SCANNING activity with "null" counts at the crawl stamp. The DAO creates the image
	 * table and the activity row in one call. A null result throws. The table name and the
	 * activity id are stored, and the id is published for notifications. A non-numeric
	 * crawlTimeStamp makes parseLong throw.
	 */
	public void createImageTableAndUpdateActivity(
			ImageTableHistoryImpl imageTableListDao) throws DatabaseException {

		long tempLongTimeStamp = Long.parseLong(crawlTimeStamp);
		Date tempStamp = new Date(tempLongTimeStamp);
		ActivityTO activity = new ActivityTO();
		activity.setActivityName(CrawlLifecycle.SCANNING.name());
		activity.setActivityTimeStamp(tempStamp);
		activity.setUploadCount(NULL);
		activity.setDownloadCount(NULL);
		activity.setBatchId(batchId);
		CrawlDbTo crawlDbTo = imageTableListDao
				.createImageTable(activity);

		if (crawlDbTo == null) {
			throw new DatabaseException(
					"Exception occured while  creating image table");

		}
		currentImageTableName = crawlDbTo.getImageTableName();
		acitivityId = crawlDbTo.getActivityId();
		NotificationHelper.setCurrentActivityId(acitivityId);

	}

	@Override
	public abstract void startUploadDownload() throws InterruptedException;

	@Override
	public abstract void startMediaUpload(List<MediaTO> mediaList)
			throws InterruptedException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException;

	/**
	 * Sends the crawl delta. A missing token or failed serialisation throws BaseException. A null
	 * response throws a CrawlAdapterException, which run treats as a connection error. Codes 500,
	 * 416, 421, 401 and 420 throw BaseException, and 421 and 401 both set sessionExpired. Any
	 * other code needs a body, which fills the response lists.
	 */
	@Override
	protected void sendWebRequest(List<CrawlDeviceElement> crawlDeviceElementList)
			throws BaseException, CrawlAdapterException {

		if (token == null)
			throw new BaseException("Auth token not found");

		byte[] bytes = createDeltadifferenceGzip(crawlDeviceElementList);
		if (bytes == null) {
			throw new BaseException(
					"Bean utils or Simple Xml Exception occcurred; bytes = null");
		}
		// The adapter is created here only when initiateCrawl has not created one.
		if (syncAdapter == null) {

			syncAdapter = new SyncAdapter(SettingHelper.getCloudName(),
					SettingHelper.getKeystorePath());
		}

		GzipTO crawlresponseObject = syncAdapter.getDeltaGzip(bytes, currentIP,
				currentPort, token);

		if (crawlresponseObject == null) {
			throw new CrawlAdapterException(
					"cloud not reachable;  crawlresponseObject is null");
		}

		else if (crawlresponseObject.getResponseCode() == 500) {
			logger.debug("Error occurred in crawl Service in cloud; HTTP_INTERNAL_ERROR");
			throw new BaseException("Error in cloud");

		} else if (crawlresponseObject.getResponseCode() == 416) {
			licenseExpired = true;
			throw new BaseException("License Expired");

		} else if (crawlresponseObject.getResponseCode() == 421) {
			sessionExpired = true;
			throw new BaseException("Device Session Expired");

		} else if (crawlresponseObject.getResponseCode() == 401) {
			sessionExpired = true;
			throw new BaseException("Unauthorized");

		} else if (crawlresponseObject.getResponseCode() == 420) {
			deviceBlocked = true;
			throw new BaseException(DEVICE_BLOCKED);

		} else

		{

			if (crawlresponseObject.getResponse() == null) {
				throw new CrawlAdapterException("crawlresponseObject; reponse null");

			} else {
				parseAndExtractResponse(crawlresponseObject);
			}

		}

	}

	/**
	 * Converts the server's deleted, download, not-to-add and rename lists into the fields used by
	 * the later stages. Each source list on the parsed element is set to null once converted. A
	 * null parse result throws BaseException.
	 */
	private void parseAndExtractResponse(GzipTO response) {

		CrawlResponseElement crawlResponseElement = Xmlparser
				.parseCrawlGzip(response.getResponse());
		if (crawlResponseElement == null) {
			logger.debug("Exception occured during string parsing");
			throw new BaseException("couldnt parse String");

		} else {
			deletedFromServerFileTOList = ObjectUtils
					.convertToFileTO(crawlResponseElement.getDeletedFileList()
							.getFileElementList());
			crawlResponseElement.getDeletedFileList().setFileElementList(null);
			downloadFilesFileTOList = ObjectUtils.convertToFileTO(crawlResponseElement
					.getDownloadFileList().getFileElementList());
			crawlResponseElement.getDownloadFileList().setFileElementList(null);
			filesnotToAddFileTOList = ObjectUtils.convertToFileTO(crawlResponseElement
					.getFilesNotToAddList().getFileElementList());
			crawlResponseElement.getFilesNotToAddList().setFileElementList(null);
			conflictedFilesFileTOList = ObjectUtils
					.convertToRenamedTO(crawlResponseElement
							.getRenameList().getFileElementList());
			crawlResponseElement.getRenameList().setFileElementList(null);

			logger.debug("Number of files to download:"
					+ downloadFilesFileTOList.size());
			logger.debug("Number of files to delete:"
					+ deletedFromServerFileTOList.size());
			logger.debug("Number of files to not to upload:"
					+ filesnotToAddFileTOList.size());
			logger.debug("Number of files conflicting :"
					+ conflictedFilesFileTOList.size());

		}
	}

	/**
	 * Uses the last successful activity's time only when a previous image table exists. Otherwise
	 * the field keeps its value: 0 on a new job, or the value from an earlier run on the same
	 * instance.
	 */
	protected long getLastSuccessfullCrawlTimestamp(String previousImageName) {
		ActivityTO activityto;
		activityto = activityHistory
				.getlastSuccessfullEntryFromActivityHistoryTable();
		if (activityto != null) {
			if (previousImageName != null) {
				lastSuccessfulCrawlTimeStamp = activityto
						.getActivityTimeStamp().getTime();
			}
		}
		return lastSuccessfulCrawlTimeStamp;
	}

	/**
	 * Builds the crawl request bytes from the device elements. sendWebRequest treats a null result
	 * as a serialisation failure.
	 */
	private byte[] createDeltadifferenceGzip(
			List<CrawlDeviceElement> crawlDeviceElementList) {

		return CreateXmlObject.createXmlByteArrayForCrawl(crawlDeviceElementList);

	}

	/**
	 * Fills the download table first, then the new and modified uploads. Because &&
	 * short-circuits, inserts after the first failure are skipped, and the exception aborts the
	 * run.
	 */
	@Override
	protected void createUploadDownloadTables() {

		if (!(downloadtable.insertListToTable(downloadFilesFileTOList)
				&& uploadtable.insertListToTable(newFileTOParentList) && uploadtable
				.insertListToTable(modifyFileTOParentList))) {
			throw new CrawlAdapterException(
					"couldnt insert to upload/download table");

		}

	}
    
	/**
	 * Marks this run's activity ABORTED, at epoch 0 when no crawl stamp is set, deletes the
	 * current image table, and drops every per-crawl list.
	 */
	private void crawlFailedPostProcessor() {
		ActivityTO activityTO = new ActivityTO();
		activityTO.setActivityID(acitivityId);
		activityTO.setActivityName(CrawlLifecycle.ABORTED.name());
		activityTO.setUploadCount(NULL);
		activityTO.setDownloadCount(NULL);

		if (StringUtils.isEmpty(crawlTimeStamp)) {
			activityTO.setActivityTimeStamp(new Date(0));
		} else {
			activityTO.setActivityTimeStamp(new Date(Long
					.parseLong(crawlTimeStamp)));
		}

		getAndDeleteCurrentImageTable(activityTO);

		crawledFileTOList = null;
		newFileTOList = null;
		modifyFileTOList = null;
		deletedInClientFileTOList = null;
		newFileTOParentList = null;
		modifyFileTOParentList = null;
		deletedInClientFileTOParentList = null;
		downloadFilesFileTOList = null;
		conflictedFilesFileTOList = null;
		filesnotToAddFileTOList = null;
		deletedFromServerFileTOList = null;

	}

	/**
	 * Skipped when a sync error was flagged, so the activity and tables remain for the next run to
	 * settle. When an older table exists, it is deleted and the DAO receives this run's FINISHED
	 * activity. Example: tables T1 (oldest) and T2 (current) drop T1. When the oldest table is the
	 * current one, the activity row is simply updated to FINISHED. All per-crawl lists are dropped
	 * afterwards.
	 */
	protected void crawlFinPostProcessor(String uploadCount,
			String downloadcount) {
		if (SettingHelper.isErrorOccuredDuringSync()) {
			logger.error("Error occurred during sync so don't update the crawl status");
			return;
		}
		ImageTableHistoryImpl imageTableListDao = new ImageTableHistoryImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);
		String oldestImageTableName = imageTableListDao
				.getOldestImageTableName();

		logger.debug("Deleteing oldest image table" + oldestImageTableName);

		if ((oldestImageTableName != null)
				&& (!oldestImageTableName.equals(currentImageTableName))) {
			logger.debug("Deleting the oldest image table");
			ActivityTO activityTO = new ActivityTO();
			activityTO.setActivityID(acitivityId);
			activityTO.setActivityName(CrawlLifecycle.FINISHED.name());

			activityTO.setUploadCount(uploadCount);
			activityTO.setDownloadCount(downloadcount);
			activityTO.setActivityTimeStamp(new Date(Long
					.parseLong(crawlTimeStamp)));

			imageTableListDao
					.deleteImageTable(oldestImageTableName, activityTO);

			File delTable = new File(baseURlForImageTables + StringLiterals.FILE_SEPARATOR
					+ oldestImageTableName);
			if (delTable.exists()) {
				delTable.delete();
			}
		} else {
			addOrUpdateToActivityHistory(acitivityId,
					CrawlLifecycle.FINISHED.name(), uploadCount, downloadcount,
					true);
		}
		crawledFileTOList = null;
		newFileTOList = null;
		modifyFileTOList = null;
		deletedInClientFileTOList = null;
		newFileTOParentList = null;
		modifyFileTOParentList = null;
		deletedInClientFileTOParentList = null;
		downloadFilesFileTOList = null;
		conflictedFilesFileTOList = null;
		filesnotToAddFileTOList = null;
		deletedFromServerFileTOList = null;
	}

	/**
	 * The order matters. CLOUD_DISCOVERY is recorded first, so an interruption during the request
	 * is rolled back next run. Rejected files leave the new list before the upload table is
	 * filled. Conflict renames come last because they patch rows already in the upload table.
	 */
	private void makeRequestAndClientSideOperations(
			List<CrawlDeviceElement> crawlDeviceElementList) {

		addOrUpdateToActivityHistory(acitivityId,
				CrawlLifecycle.CLOUD_DISCOVERY.name(), null, null, true);

		sendWebRequest(crawlDeviceElementList);
		removeFromFilesToAddList();
		createUploadDownloadTables();
		deleteFilesFromHost();
		renameFilesInHost();

	}

	/**
	 * Performs no wait between crawls.
	 */
	@Override
	protected void sleepThread(long timeElapsedDuringCrawl) {
	}

	/**
	 * Writes an activity row at the current crawl stamp, storing "null" for missing counts. With
	 * update=true it updates the row with the given id and returns 0. Otherwise it inserts a new
	 * row and returns the id the DAO assigned.
	 */
	protected long addOrUpdateToActivityHistory(long activityID,
			String activityName, String uploadCount, String downloadCount,
			boolean update) {

		long tempLongTimeStamp = Long.parseLong(crawlTimeStamp);
		Date tempStamp = new Date(tempLongTimeStamp);
		ActivityTO activity = new ActivityTO();
		activity.setActivityName(activityName);
		if (uploadCount == null) {
			activity.setUploadCount(NULL);
		} else {
			activity.setUploadCount(uploadCount);
		}
		if (downloadCount == null) {
			activity.setDownloadCount(NULL);
		} else {
			activity.setDownloadCount(downloadCount);
		}
		activity.setActivityTimeStamp(tempStamp);
		activity.setActivityID(activityID);
		activity.setBatchId(batchId);
		if (update) {

			activityHistory.updateEventToActivityHistoryTable(activity);
			return 0;
		} else {
			return activityHistory.addEventToActivityHistoryTable(activity);
		}

	}

	/**
	 * Sets the given status pair and clears both counts to "0/0" and the current file names.
	 */
	protected void resetNotificationValues(int activityState, int currentActivity) {
		NotificationHelper.setCurrentStatus(activityState, currentActivity);
		NotificationHelper.setDowloadCount("0/0");
		NotificationHelper.setUploadCount("0/0");
		NotificationHelper.setFileBeingUploaded("");
		NotificationHelper.setFileBeingDownloaded("");

	}

	/**
	 * The first DAO call must succeed before the three diff queries run against the previous and
	 * current tables for this mini cloud. A null from any query throws, so a partial diff is never
	 * sent.
	 */
	private void getFilesToAddModifyAndDelete(String miniCloudId,
			ImageTableImpl imageTableHandler) throws DatabaseException {

		if (!imageTableHandler.addPreviousFilesFromPreviousImageTable(
				previousImageTableName, currentImageTableName,
				deviceUserPath, miniCloudId)) {
			throw new DatabaseException(
					"Couldnt add old files from previous image table");

		}

		deletedInClientFileTOList = imageTableHandler
				.getDeletedFilesBetweenImageTables(currentImageTableName,
						miniCloudId);
		modifyFileTOList = imageTableHandler
				.getFilesModifilesBetweenImageTables(previousImageTableName,
						currentImageTableName, miniCloudId);
		newFileTOList = imageTableHandler
				.getNewlyCreatedFilesBetweenImageTables(previousImageTableName,
						currentImageTableName, miniCloudId);
		if (deletedInClientFileTOList == null || modifyFileTOList == null
				|| newFileTOList == null) {
			throw new DatabaseException(
					"Couldnt add old files from previous image table");

		} else {
			logger.debug("MiniCloud Id : "+miniCloudId+"Number of files to be deleted :"
					+ deletedInClientFileTOList.size());
			logger.debug("MiniCloud Id : "+miniCloudId+"Number of files to be modified :"
					+ modifyFileTOList.size());
			logger.debug("MiniCloud Id : "+miniCloudId+"Number of files which are totally new ,to be uploaded also :"
					+ newFileTOList.size());
		}
	}

	/**
	 * Records the totals as "0/N", for example 4 uploads and 2 downloads give "0/4" and "0/2", and
	 * moves the activity to UPLOAD_DOWNLOAD_RUNNING. The new and modified lists are then nulled,
	 * since the upload table now holds them.
	 */
	private void notifyUploadAndDownloadProcessAndCleanTransferObjects() {

		String uploadCount = "0" + "/" + totalFilestoUploadCount;
		String downloadCount = "0" + "/" + totalFilestoDownloadCount;

		NotificationHelper.setCurrentStatus(NotificationHelper.STATUS_BLUSYNC_UPLOADING, NotificationHelper.MAIN_STATUS_BLUSYNC_ACTIVE);

		addOrUpdateToActivityHistory(acitivityId,
				CrawlLifecycle.UPLOAD_DOWNLOAD_RUNNING.name(), uploadCount,
				downloadCount, true);
		newFileTOList = null;
		modifyFileTOList = null;
		newFileTOParentList = null;
		modifyFileTOParentList = null;

	}

	/**
	 * Reports the batch status for a SYNC job with device details and disk space, and returns the
	 * batch id the cloud gives back. Any exception yields "-1" instead of stopping the sync. The
	 * batchId and crawlTimeStamp parameters shadow the fields of the same names.
	 */
	private String backupBatchInitiated(String batchStatus, String batchId, int totalCount, int errorCode, long totalUploadSize,
			String totalUploadedCount, int crawlCount, String crawlTimeStamp) {
		String currentBatchId = batchId;
		BackupAdapter backupAdapter = new BackupAdapter(
				SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		String jobType = "SYNC";
		try {
			logger.debug("the STATUS:" + batchStatus);
			BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
			backupOrRestoreStatusTo.setStatus(batchStatus);
			backupOrRestoreStatusTo.setIp(SettingHelper.getCurrentCloudIpAddress());
			backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
			backupOrRestoreStatusTo.setBatchId(currentBatchId);
			backupOrRestoreStatusTo.setJobType(jobType);
			backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
			backupOrRestoreStatusTo.setTotalCount(totalCount);
			backupOrRestoreStatusTo.setErrorCode(errorCode);
			backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
			backupOrRestoreStatusTo.setTotalUploadSize(totalUploadSize);
			backupOrRestoreStatusTo.setTotalUploadedCount(totalUploadedCount);
			backupOrRestoreStatusTo.setCrawlCount(crawlCount);
			backupOrRestoreStatusTo.setCrawlTimeStamp(crawlTimeStamp);
			backupOrRestoreStatusTo.setFullBackup(false);
		    
		    backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
			
			currentBatchId = backupAdapter
					.sendEmailNotification(backupOrRestoreStatusTo);

		} catch (Exception e) {
			currentBatchId = "-1";
			logger.trace(e+"");
			logger.error(" Exception inside  put batch " + e.getMessage());
		}

		return currentBatchId;
	}
	
	/**
	 * Gets the privacy gateway used for sync.
	 */
	private GatewayTO getSyncPrivacyGatewayTo() {
		// A null result, or one with an empty gateway name, makes setUploadDownloadIp throw.
		return PolicyManagementServerHelper.getPrivacyGatewayIP("BOTH", "SYNC");
	}

	public abstract void pauseSync(SyncJob syncJob);
	
}
