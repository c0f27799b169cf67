/*
 * Mac form of the resend-files job: it runs the resend upload on a dedicated
 * MacResendFilesUploadJob thread, sends tray tooltip and icon updates to UIHelper, and crawls
 * backup folders with BackupCrawlUtility. startBackUpThread sets the backUpUpload field that
 * pauseBackup later interrupts, so pausing only reaches an upload started through this instance.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.service.backup.MultiThreadResendFilesUpload;
import com.zallavia.epa.common.service.backup.ReSendFilesJob;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.helper.BackupCrawlUtility;
import com.zallavia.epa.service.notifications.UIHelper;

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

public class MacResendFilesJob extends ReSendFilesJob {
	private Logger logger = LoggerFactory
			.getLogger(MacResendFilesJob.class);
	public MacResendFilesJob(boolean manualVal) {
		super(manualVal);
	}
	int lastSuccessfulCrawledTime = 0;
	/**
	 * Holds the thread from the latest startBackUpThread call. It is null until then, so
	 * pauseBackup does nothing before an upload starts.
	 */
	private MultiThreadResendFilesUpload backUpUpload = null;

	@Override
	public void startBackUpThread(List<BackupTO> backUpList)
			throws InterruptedException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		logger.debug("BACKUP JOB UPLOAD START");
		backUpUpload = new MacResendFilesUploadJob(
				SettingHelper.getCurrentCloudIpAddress(), currentPort,
				SettingHelper.getCloudName(),
				SettingHelper.readTokenFromFile(),
				SettingHelper.getBackUpDbUrl(), backUpList);
		backUpUpload.setName("BackUpUpload");
		backUpUpload.start();
		// join blocks this call until the upload thread ends, so the caller waits for the whole
		// upload.
		backUpUpload.join();

	}

	@Override
	public void updateSystrayToolTipNotification(String title,
			String message) {
		UIHelper.updateSystrayToolTipNotification(title,
				message);
	}

	@Override
	protected void scanFileSystemByType(BackupFolderTO backupFolderTO) {
		BackupCrawlUtility backupCrawlUtility = new BackupCrawlUtility();
		backupCrawlUtility.crawlFolderEfficientStoringFullPaths(
				backupFolderTO.getFolderPath(), null);
	}

	@Override
	public void createVsnapshot(List<BackupFolderTO> listOfFolder) {

	}

	@Override
	public void deleteVsnapshot(List<BackupFolderTO> listOfFolder) {

	}

	@Override
	public void updateSystrayImageAccordingToStage(String syncingImage) {
		// Shows the given image only when the main status is idle; any other status shows the
		// syncing animation instead.
		if (NotificationHelper.getMainStatus() == NotificationHelper.MAIN_STATUS_BLUSYNC_IDLE) {
			UIHelper.updateSystrayImageAccordingToStage(syncingImage);
		  } else {
			UIHelper.displaySyncingGif();
		  }
	}

	@Override
	public void pauseBackup(boolean isManualStop) {
		 if (backUpUpload != null) {
				if (backUpUpload.isAlive()) {
					try {
						logger.debug("stopping the thread");
						// A manual stop records fail code 1992 in the activity history before the
						// interrupt.
						if(isManualStop)
							PolicyManagementServerHelper.updateFailCodeToActivityHistory(1992);
						backUpUpload.interrupt();
						logger.debug("Interrupted backup thread");
						// Waits up to 10 seconds for the thread to end, then interrupts again
						// whether or not it has stopped. An exception here is logged, not
						// rethrown.
						backUpUpload.join(10000);
						backUpUpload.interrupt();
						logger.debug("Interrupted backup thread again");

					} catch (Exception e) {
						logger.trace(""+e);
						logger.error("Exception" + e.getMessage());
					}
				}
		 }
	}

	@Override
	public boolean runScripts(String type, boolean isManual) {
		// No script is run; the result simply equals isManual.
		return isManual;
	}

}
