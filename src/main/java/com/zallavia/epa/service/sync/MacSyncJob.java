/*
 * Mac form of a sync crawl. It manages image tables through MacImageHistoryDaoImpl, runs one
 * download thread and one upload thread side by side and waits for both, and runs media uploads on
 * a thread of their own. It also stops or pauses those threads on request. The job objects are
 * kept in fields so that the abort and pause methods can reach the running threads. Image table
 * names, paths, timestamps and the activity id come from fields inherited from SyncJob.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.dao.ImageTableHistoryImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.MultiThreadSyncUploadJob;
import com.zallavia.epa.common.service.sync.SyncDownloadJob;
import com.zallavia.epa.common.service.sync.SyncJob;
import com.zallavia.epa.common.service.sync.SyncMediaUploadJob;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.core.to.ResponseTO;
import com.zallavia.epa.dao.MacImageHistoryDaoImpl;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacSyncJob extends SyncJob {
    /**
     * Set by startUploadDownload and null until then, which is why the abort and pause methods
     * check for null.
     */
    private SyncDownloadJob downloadJob;
    private MultiThreadSyncUploadJob uploadJob;
	/**
	 * Set by startMediaUpload.
	 */
	private SyncMediaUploadJob mediaJob = null;
    private Logger logger = LoggerFactory.getLogger(MacSyncJob.class);
    
	@Override
	protected void crawlFinPostProcessor(String uploadCount,
			String downloadcount) {
		// After a finished crawl the oldest image table is removed unless it is the current one.
		// For example, with tables from three crawls, the first table is deleted and its file
		// removed. With only the current table left, nothing is deleted and the FINISHED activity
		// is recorded through addOrUpdateToActivityHistory instead.
		ImageTableHistoryImpl imageTableListDao = new MacImageHistoryDaoImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);
		String oldestImageTableName = imageTableListDao
				.getOldestImageTableName();
		logger.debug("deleteing oldest image table" + oldestImageTableName);
		if (oldestImageTableName != null
				&& !oldestImageTableName.equals(currentImageTableName)) {
			// delete oldest image table
			logger.debug("Deleting the oldest image table");
			ActivityTO activityTO = new ActivityTO();
			activityTO
					.setActivityID(acitivityId);
			activityTO.setActivityName(CrawlLifecycle.FINISHED.name());
			activityTO.setUploadCount(uploadCount);
			activityTO.setDownloadCount(downloadcount);
			// crawlTimeStamp must hold epoch milliseconds as digits; any other text makes
			// Long.parseLong throw NumberFormatException.
			activityTO.setActivityTimeStamp(new Date(Long
					.parseLong(crawlTimeStamp)));

			imageTableListDao.deleteImageTable(oldestImageTableName,
					activityTO);
			// The table's file sits at the base image-table path joined with its name, and it is
			// deleted only if it exists, after the DAO has dropped the table.
			File delTable = new File(baseURlForImageTables
					+ StringLiterals.FILE_SEPARATOR + oldestImageTableName);
			if (delTable.exists()) {
				delTable.delete();
			}
		} else {
			addOrUpdateToActivityHistory(
					acitivityId,
					CrawlLifecycle.FINISHED
							.name(), uploadCount, downloadcount, true);

		}
	}

	@Override
	protected void getAndDeleteCurrentImageTable(ActivityTO activityto) {
		// Removes the current image table, both through the DAO and as a file, when one is
		// recorded; with no current table nothing happens.
		ImageTableHistoryImpl imageTableListDao = new MacImageHistoryDaoImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);
		String curImageTableName = imageTableListDao
				.getCurrentImageTableName();
		if (curImageTableName != null) {
			logger.debug("Deleting the current image table");
			imageTableListDao.deleteImageTable(curImageTableName, activityto);
			File delTable = new File(baseURlForImageTables
					+ StringLiterals.FILE_SEPARATOR + curImageTableName);
			if (delTable.exists()) {
				delTable.delete();
			}
		}

	}

	@Override
	protected ImageTableHistoryImpl createCurrentImageTable()
			throws DatabaseException {

		logger.debug("creating CurrentImageTable");
		ImageTableHistoryImpl imageTableListDao = new MacImageHistoryDaoImpl(
				imageTableHistoryDBURL, crawlTimeStamp, baseURlForImageTables);

		// The table is created before the previous table name is looked up; that name then gives
		// the last successful crawl timestamp, and both are kept in inherited fields for the rest
		// of the crawl.
		createImageTableAndUpdateActivity(imageTableListDao);

		previousImageTableName = imageTableListDao.getPreviousImageTableName();
		lastSuccessfulCrawlTimeStamp = getLastSuccessfullCrawlTimestamp(previousImageTableName);
		logger.debug("The previous image table name is :" + previousImageTableName);
		logger.debug("The current image table name is:" + currentImageTableName);
		return imageTableListDao;
	}

	@Override
	public void startUploadDownload() throws InterruptedException {
		logger.debug("Starting Upload Download Threads");
		// gatewayTo must not be null, because its gateway name is logged and handed to the
		// download job and the object itself goes to the upload job.
		String cloudIP = SettingHelper
				.getCurrentCloudIpAddress();
		GatewayTO gatewayTo = SettingHelper.getSyncUploadIpAddress();
		logger.debug("-------------------------------");
		logger.debug("IP " + cloudIP + "    cloudNAme "
				+ SettingHelper.getCloudName());
		logger.debug("SettingService.getRegristrationID() "
				+ SettingHelper.getRegristrationID());
		logger.debug("GATEWAY  NAME: " + gatewayTo.getGatewayName());
		logger.debug("Setiin Helper Gateway : "
				+ SettingHelper.getSyncUploadIpAddress());
		logger.debug("-------------------------------");
		// Both jobs get the same image table path, built as base folder plus separator plus table
		// name.
		String currentImageTablePath = new StringBuffer().append(
				baseURlForImageTables).append(
				StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
				currentImageTableName).toString();
		downloadJob = new MacSyncDownloadJob(cloudIP, currentPort,
				SettingHelper.getCloudName(), downloadTableURL,
				deviceUserPath, currentImageTablePath, crawlTimeStamp,
				baseURlForImageTables, currentImageTableName, token,
				SettingHelper.getKeystorePath(), gatewayTo.getGatewayName());
		uploadJob = new MacSyncUploadJob(cloudIP, currentPort,
				SettingHelper.getCloudName(), uploadTableURL,
				deviceUserPath, currentImageTablePath, baseURlForImageTables,
				currentImageTableName, token, SettingHelper.getKeystorePath(), gatewayTo,
				crawlTimeStamp);

		uploadJob.setName("Upload thread");
		downloadJob.setName("Download thread");
		// Both threads run at once, and the joins make this method block until both have ended; an
		// interrupt while waiting is thrown as InterruptedException.
		downloadJob.start();
		uploadJob.start();
		downloadJob.join();
		uploadJob.join();
	}
    
    @Override
    public void updateSystrayImageAccordingToStage(String syncingImage) {
    	// While a backup is running, the syncing animation is shown whatever image is passed;
    	// otherwise the image name is resolved under the Mac resource folder.
    	if(!NotificationHelper.isBackUpStarted())
    	{
        	UIHelper.updateSystrayImageAccordingToStage(MacSettingsHelper.baseResourceFolder + syncingImage);
    	}
    	else
    	{
    		UIHelper.displaySyncingGif();
    	}
    }
    
    @Override
    protected void refreshExplorer() {
    }
    
    @Override
    protected void remapNetworkDrive(ResponseTO response, String mountPoint) {
        // Remapping happens only for a non-null response with the media hub enabled: the WebDAV
        // drive is disconnected first, then mapped again with the current media credentials.
        if(response != null && SettingHelper.isMediaHubEnabled()){
            MacSettingsHelper.disconnectWebDAVasNetworkDrive();
            MacSettingsHelper.mapWebDAVasNetworkDrive(SettingHelper.getMediaUserName(),SettingHelper.getMediaPassword());
        }
    }

    public void updateSystrayToolTipNotification(String tooltipText,
            String tooltipMessage) {
        UIHelper.updateSystrayToolTipNotification(tooltipText, tooltipMessage);
    }

    @Override
    public void abortUploadAndDownloadProcess() {
        logger.debug("aborting Upload And Download Process");
        // Each job is marked terminated and told to abort its own processes before a live thread
        // is interrupted.
        if (downloadJob != null) {
            downloadJob.isTerminated = true;
            downloadJob.abortDownloadProcesses();
            if (downloadJob.isAlive()) {
                downloadJob.interrupt();
            }
        }
        if (uploadJob != null) {
            uploadJob.isTerminated = true;
            uploadJob.abortUploadProcesses();
            if (uploadJob.isAlive()) {
                uploadJob.interrupt();
            }
        }
    }
    @Override
    public void startMediaUpload(List<MediaTO> mediaBackUpList)
            throws InterruptedException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {

        // Runs the media upload on its own thread and joins it, so the caller waits until that
        // thread ends.
        mediaJob = new MacSyncMediaUploadJob(
				SettingHelper.getCurrentCloudIpAddress(), currentPort,
				SettingHelper.getCloudName(), SettingHelper
						.readTokenFromFile(), mediaBackUpList, SettingHelper
						.getMediaDbUrl());

        mediaJob.setName("Media Upload");

        mediaJob.start();
        mediaJob.join();
    }

	@Override
	public void pauseSync(SyncJob syncUpload) {
		try {
			if (uploadJob != null && uploadJob.isAlive()) {
				logger.debug("stopping the upload thread");
				// Interrupts, waits up to 10 seconds for the thread to end, then interrupts again.
				uploadJob.interrupt();
				uploadJob.join(10000);
				uploadJob.interrupt();
			}
			// The given sync thread is interrupted first and forcibly stopped with Thread.stop
			// only if it is still alive; any exception along the way, including one from the join
			// above, is logged and swallowed.
			if (syncUpload != null) {
				syncUpload.interrupt();
				if (syncUpload.isAlive()) {
					logger.debug("stopping the sync thread");
					syncUpload.stop();
				}
			}
		} catch (Exception e) {
			logger.error("Exception" + e.getMessage());
		}
	}
}
