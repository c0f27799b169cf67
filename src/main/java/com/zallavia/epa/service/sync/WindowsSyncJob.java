/*
 * Windows implementation of SyncJob that runs the sync worker threads and connects their callbacks
 * to the tray UI and Windows drive mapping. startUploadDownload builds a download job and an
 * upload job from the same cloud address, port, image table path, token and gateway. It starts
 * both and then waits for both. startMediaUpload runs a media upload job the same way. The three
 * jobs are kept in fields so that abortUploadAndDownloadProcess and pauseSync can reach threads
 * started earlier. Each field stays null until its start method runs.
 */
package com.zallavia.epa.service.sync;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.sync.MultiThreadSyncUploadJob;
import com.zallavia.epa.common.service.sync.SyncDownloadJob;
import com.zallavia.epa.common.service.sync.SyncJob;
import com.zallavia.epa.common.service.sync.SyncMediaUploadJob;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.core.to.ResponseTO;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.notifications.UIHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowsSyncJob extends SyncJob {

	/**
	 * Set only by the start methods and kept after the threads end; the abort code checks each one
	 * for null.
	 */
	private SyncDownloadJob downloadJob;
	private MultiThreadSyncUploadJob uploadJob;
	private SyncMediaUploadJob mediaJob = null;
	private Logger logger = LoggerFactory.getLogger(WindowsSyncJob.class);
	@Override
	public void startMediaUpload(List<MediaTO> mediaBackUpList)
			throws InterruptedException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		// Reading the token can throw the declared crypto exceptions. They propagate to the
		// caller, and no job is started.
		mediaJob = new WindowsSyncMediaUploadJob(
				SettingHelper.getCurrentCloudIpAddress(), currentPort,
				SettingHelper.getCloudName(),
				SettingHelper.readTokenFromFile(), mediaBackUpList,
				SettingHelper.getMediaDbUrl());
		mediaJob.setName("Media Upload");
		mediaJob.start();
		// join blocks the caller until the media upload ends, so this method is synchronous.
		mediaJob.join();

	}

	@Override
	public void startUploadDownload() throws InterruptedException {
		logger.debug("Starting Upload Download Threads");
		String cloudIP = SettingHelper.getCurrentCloudIpAddress();
		// The gateway's name goes to the download job, while the upload job receives the whole
		// GatewayTO.
		GatewayTO gatewayTo = SettingHelper.getSyncUploadIpAddress();
		logger.debug("IP:"+cloudIP+" Cloud name:"+SettingHelper.getCloudName());
		logger.debug("Regristration ID: "+SettingHelper.getRegristrationID());
		
		// Builds the path as the base URL, then the separator constant, then the current table
		// name. Both jobs get this same path.
		String currentImageTablePath = new StringBuffer()
				.append(baseURlForImageTables).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append(currentImageTableName).toString();

		downloadJob = new WindowsSyncDownloadJob(cloudIP, currentPort,
				SettingHelper.getCloudName(), downloadTableURL, deviceUserPath,
				currentImageTablePath, crawlTimeStamp, baseURlForImageTables,currentImageTableName,
				token, gatewayTo.getGatewayName());

		uploadJob = new WindowsSyncUploadJob(cloudIP, currentPort,
				SettingHelper.getCloudName(), uploadTableURL, deviceUserPath,
				currentImageTablePath, baseURlForImageTables,
				currentImageTableName, token, gatewayTo, crawlTimeStamp);

		uploadJob.setName("Upload thread");
		downloadJob.setName("Download thread");
		// Both threads start before either is joined, so they run at the same time. Joining
		// download and then upload returns only after both have finished.
		downloadJob.start();
		uploadJob.start();
		downloadJob.join();
		uploadJob.join();
	}

	@Override
	protected void refreshExplorer() {
		// Skips the Explorer refresh when the sync moved no files in either direction.
		if (totalFilestoDownloadCount > 0 || totalFilestoUploadCount > 0) {
			new DirectoryRefreshHelper().refreshDirectory();
		}
	}

	@Override
	public void updateSystrayImageAccordingToStage(String syncingImage) {
		// While a backup runs, the tray shows the syncing animation whatever image was asked for.
		if (!NotificationHelper.isBackUpStarted()) {
			UIHelper.updateSystrayImageAccordingToStage(syncingImage);
		}else{
			UIHelper.displaySyncingGif();
		}
	}

	@Override
	public void updateSystrayToolTipNotification(String title, String message) {
		UIHelper.updateSystrayToolTipNotification(title, message);
		
	}

	@Override
	public void abortUploadAndDownloadProcess() {
		// For each job, sets isTerminated first and asks it to abort its processes. It then
		// interrupts the thread if it is still alive, so a blocked thread wakes and sees the flag.
		logger.debug("Aborting Upload And Download Process");
		if (downloadJob != null) {
			downloadJob.isTerminated = true;
			downloadJob.abortDownloadProcesses();
			if (downloadJob.isAlive())
				downloadJob.interrupt();
		}
		if (uploadJob != null) {
			uploadJob.isTerminated = true;
			uploadJob.abortUploadProcesses();
			if (uploadJob.isAlive())
				uploadJob.interrupt();
		}
		if (mediaJob != null) {
			mediaJob.isTerminated = true;
			mediaJob.abortUploadProcesses();
			if (mediaJob.isAlive())
				mediaJob.interrupt();
		}
	}

	@Override
	protected void remapNetworkDrive(ResponseTO response, String drivePath) {
		// Acts only when there is a response and the media hub is enabled. It disconnects the
		// existing WebDAV drive before mapping it again with the stored media credentials.
		if (response != null && SettingHelper.isMediaHubEnabled()) {
			WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
			WindowsSettingsHelper.mapWebDAVasNetworkDrive(
					SettingHelper.getMediaUserName(),
					SettingHelper.getMediaPassword(), null);
		}
	}

	@Override
	public void pauseSync(SyncJob syncUpload) {
		// Interrupts the upload thread, waits up to 10000 ms for it to end and interrupts it again
		// if needed. It then interrupts the given SyncJob and stops it by force if it is still
		// alive. Any exception is logged and swallowed.
		try {
			logger.debug("inside pause1111111111 ...");
			if (uploadJob != null && uploadJob.isAlive()) {
				logger.debug("stopping the thread");
				uploadJob.interrupt();
				logger.debug("Interrupted backup thread");
				uploadJob.join(10000);
				uploadJob.interrupt();
			}

			if (syncUpload != null) {
				logger.debug("interrupt the thread syncUpload1");
				syncUpload.interrupt();
			}

			if (syncUpload.isAlive()) {
				logger.debug("stopping the thread syncUpload1");
				syncUpload.stop();
			}

			logger.debug("stopping the thread syncUpload1"
					+ syncUpload.isAlive());

			logger.debug("After updating the error code as sync intrupted.............");
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception" + e.getMessage());
		}
	}
}
