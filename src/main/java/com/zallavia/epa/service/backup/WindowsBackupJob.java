/*
 * Supplies the Windows-specific steps of a backup job. startBackUpThread runs the upload on its
 * own thread and blocks until it ends. pauseBackup interrupts that thread or the scanning job,
 * depending on the batch status saved in the activity history, then records a fail code for manual
 * stops. Snapshot creation, snapshot deletion and command runs are each sent as one JSON request
 * over a ZeroMQ REQ socket to a local service whose port comes from the registry, and a reply of
 * "200" means success. Each request opens its own context and socket and closes them before
 * returning.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.backup.MultiThreadBackupUpload;
import com.zallavia.epa.common.service.backup.NewBackUpJob;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.service.proxy.ProxyDetector;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.helper.BackupCrawlUtility;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.helper.utils.RegistryUtils;
import com.zallavia.epa.helper.windows.VolumeShadowService;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.ZMQ;

public class WindowsBackupJob extends NewBackUpJob {

	private Logger logger = LoggerFactory.getLogger(WindowsBackupJob.class);	
	int lastSuccessfulCrawledTime = 0;
	/**
	 * Set by startBackUpThread and read by pauseBackup from another thread; null until the first
	 * upload starts.
	 */
	private MultiThreadBackupUpload backUpUpload = null;
	private VolumeShadowService volumeShadowService = new VolumeShadowService();
	private NewBackUpJob backUpJob = null;
	
	public WindowsBackupJob(boolean manualVal, boolean isFullBackup) {
		super(manualVal, isFullBackup);
	}

	/**
	 * Builds the upload job from current settings and runs it as a named thread with the policy's
	 * priority; join makes this call return only after the upload thread ends, so the caller
	 * blocks for the whole upload.
	 */
	@Override
	public void startBackUpThread(Set<DedupTO> dedupTOs, boolean restart, long restartId, String backupType) throws InterruptedException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		logger.debug("BACKUP JOB UPLOAD START");
		backUpUpload = new WindowsBackupUploadJob(SettingHelper.getCurrentCloudIpAddress(), currentPort, SettingHelper.getCloudName(),
				SettingHelper.readTokenFromFile(), SettingHelper.getBackUpDbUrl(), dedupTOs, restart, restartId, backupType);
		backUpUpload.setName("BackUpUpload");
		backUpUpload.setPriority(setThreadPriority());
		backUpUpload.start();
		backUpUpload.join();
	}

	private int setThreadPriority() {
		return SettingHelper.getCurrentBackupPolicy().getThreadPriorityForcpuThrottle();
	}

	@Override
	public void updateSystrayToolTipNotification(String title, String message) {
		UIHelper.updateSystrayToolTipNotification(title, message);
	}

	@Override
	protected void scanFileSystemByType(BackupFolderTO backupFolderTO) {
		BackupCrawlUtility backupCrawlUtility = new BackupCrawlUtility();
		backupCrawlUtility.crawlFolderEfficientStoringFullPaths(backupFolderTO.getFolderPath(),null);
	}

	@Override
	public void updateSystrayImageAccordingToStage(String syncingImage) {
		// The given image is shown only while the main status is idle; in any other status the
		// syncing animation is shown instead.
		if (NotificationHelper.getMainStatus() == NotificationHelper.MAIN_STATUS_BLUSYNC_IDLE) {
			UIHelper.updateSystrayImageAccordingToStage(syncingImage);
		}
		else {
			UIHelper.displaySyncingGif();
		}
	}
	
	

	/**
	 * Stops whatever the saved batch status says is running: the upload thread when STARTED, or
	 * the passed job when scanning or running the pre-scan command. Any exception, including one
	 * from a null status, is logged and swallowed, and then no fail code is written.
	 */
	@Override
	public void pauseBackup(boolean isManualStop, boolean hardStop,NewBackUpJob newBackUpJob, boolean isActionFromPortal) {
		try {
			BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
					SettingHelper.getActivityDBUrl());
			BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
					.getCurrentStatusFromBackupActivityHistoryTable();
			if (backupActivityTO.getBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {
				if (backUpUpload != null && backUpUpload.isAlive()) {
					logger.debug("stopping the thread");
					backUpUpload.interrupt();
					logger.debug("Interrupted backup thread");
					// Waits up to 10 seconds for the upload thread to finish, then interrupts
					// again; the second interrupt has no effect if the thread ended during the
					// wait.
					backUpUpload.join(10000);
					backUpUpload.interrupt();
				}
			}

			if (backupActivityTO.getBatchStatus().equals(BackupLifeCycle.SCANNING.toString())
					|| backupActivityTO.getBatchStatus().equals(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString())) {

				if (newBackUpJob != null) {
					newBackUpJob.interrupt();
				}
			}
			logger.debug("Interrupted backup thread again ismanual stop: "
					+ isManualStop + "is hardStop: " + hardStop + "fromPortal " + isActionFromPortal );
		
		// Only manual stops write a code, one per combination of hard stop and portal origin:
		// 1992, 1207, 1208 or 1209. A stop that is not manual records nothing.
		if(isManualStop && !hardStop && !isActionFromPortal){
			logger.debug("updating error code as user stopped backup");
			PolicyManagementServerHelper.updateFailCodeToActivityHistory(1992);
		}else if(isManualStop && hardStop && !isActionFromPortal){
			logger.debug("updating error code as user hard stopped backup");
			PolicyManagementServerHelper.updateFailCodeToActivityHistory(1207);
		}else if(isManualStop && !hardStop && isActionFromPortal){
			logger.debug("updating error code as user stopped backup");
			PolicyManagementServerHelper.updateFailCodeToActivityHistory(1208);
		}else if(isManualStop && hardStop && isActionFromPortal){
			logger.debug("updating error code as user hard stopped backup");
			PolicyManagementServerHelper.updateFailCodeToActivityHistory(1209);
		}
		
		logger.debug("After updating the error code as user stopped backup");
		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("Exception").append(e.getMessage()).toString());
		} 
	}

	/*
	 * asks the local service to delete the volume shadow snapshots of the given folders
	 */

	@Override
	public void deleteVsnapshot(List<BackupFolderTO> listOfFolder) {
		// Request body: action deletevss, folderPaths with one entry per folder, and snapShotPath
		// set to the installation directory plus \Snapshots.
		JSONObject obj = new JSONObject();
		obj.put("action", "deletevss");
		JSONArray list = new JSONArray();
		// Same directory rule as SnapShotHelper: the old installation directory, unless it reads
		// "null" in any case, and then the current one.
		String fileSnapshotPath = ZallaviaFileSystemUtils.getOldInstallationDir();
		if(StringUtils.equalsIgnoreCase(fileSnapshotPath, "null"))
			fileSnapshotPath = ZallaviaFileSystemUtils.getInstallationDir();
		for (BackupFolderTO folder : listOfFolder) {
			list.add(folder.getFolderPath());
			logger.debug(new StringBuilder().append("snapfolders to delete : ").append(folder.getFolderPath()).toString());
		}

		obj.put("folderPaths", list);
		obj.put("snapShotPath",new StringBuilder().append(fileSnapshotPath).append("\\Snapshots").toString());	
		ZMQ.Context context = ZMQ.context(1);
		logger.debug("Connecting to hello world server");
		ZMQ.Socket socket = context.socket(ZMQ.REQ);
		String port = RegistryUtils.getServicePortNumberFromReg(ProxyDetector.getOsType());
		socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
		logger.debug("calling to delete");
		// The loop runs once, for requestNbr 0. poll waits up to 300000 ms, five minutes; -1 means
		// poll failed and leaves the loop, while no readable reply is a timeout that is only
		// logged. The reply here is logged, not checked.
		for (int requestNbr = 0; requestNbr != 1; requestNbr++) {
			String request = obj.toJSONString();
			socket.send(request.getBytes(), 0);
			ZMQ.PollItem items[] = { new ZMQ.PollItem(socket, ZMQ.Poller.POLLIN) };
			int rc = ZMQ.poll(items, 300000);
			if (rc == -1) {
				break;
			} else {
				if (items[0].isReadable()) {
					String reply = socket.recvStr();
					logger.debug(
							new StringBuilder().append("Received ").append(new String(reply)).append(" ").append(requestNbr).toString());
				} else {
					logger.debug("Service TIME OUT");
				}
			}
		}
		// Reached on every path out of the loop, including a timeout, so the socket and context
		// never outlive the call.
		closeSocketAndTerminateContext(context, socket);
	}

	@Override
	public boolean createVsnapshot(List<BackupFolderTO> listOfFolder) {
		JSONObject obj = new JSONObject();
		obj.put("action", "createvss");
		JSONArray list = new JSONArray();
		String fileSnapshotPath = ZallaviaFileSystemUtils.getOldInstallationDir();
		// Stays false unless the service replies "200", ignoring case; a timeout, a poll failure
		// or any other reply returns false.
		boolean result = false;
		if(StringUtils.equalsIgnoreCase(fileSnapshotPath, "null"))
			fileSnapshotPath = ZallaviaFileSystemUtils.getInstallationDir();
		for (BackupFolderTO folder : listOfFolder) {
			list.add(folder.getFolderPath());
			logger.debug(new StringBuilder().append("snapfolders to create : ").append(folder.getFolderPath()).toString());
		}
		obj.put("folderPaths", list);
		obj.put("snapShotPath",new StringBuilder().append(fileSnapshotPath).append("\\Snapshots").toString());
		ZMQ.Context context = ZMQ.context(1);
		logger.debug("Connecting to hello world server");
		ZMQ.Socket socket = context.socket(ZMQ.REQ);
		String port = RegistryUtils.getServicePortNumberFromReg(ProxyDetector.getOsType());
		socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
		for (int requestNbr = 0; requestNbr != 1; requestNbr++) {
			String request = obj.toJSONString();
			socket.send(request.getBytes(), 0);
			ZMQ.PollItem items[] = { new ZMQ.PollItem(socket, ZMQ.Poller.POLLIN) };
			int rc = ZMQ.poll(items, 300000);
			if (rc == -1) {
				break;
			} else {
				if (items[0].isReadable()) {
					String reply = socket.recvStr();
					logger.debug(
							new StringBuilder().append("Received ").append(new String(reply)).append(" ").append(requestNbr).toString());
					if (reply.equalsIgnoreCase(String.valueOf(200))) {
						result = true;
					}
				} else {
					logger.debug("Service TIME OUT");
				}
			}
		}
		closeSocketAndTerminateContext(context, socket);
		return result;
	}

	private void closeSocketAndTerminateContext(ZMQ.Context context, ZMQ.Socket socket) {
		logger.debug("before closing the socket..");
		// Linger 0 discards any unsent or unanswered request, so context.term() below does not
		// block waiting on a service that never replied.
		socket.setLinger(0);
		socket.close();
		logger.debug("After closing the socket..");
		context.term();
		logger.debug("After terminating the context..");
	}
	
	@Override
	public boolean runScripts(String type, boolean isManual) {
		return volumeShadowService.runScript(type, isManual);
	}

	/**
	 * Checks group policy, waits one second, then resets the backup timer and validates the
	 * domain; an interrupt during the wait skips the last two steps.
	 */
	@Override
	public void startBackupPolicyRefresh() {
		try {
			WindowsCheckBackupPolicy.checkGroupPolicy();
			Thread.sleep(1000);
			BlusyncThreadHelper.resetBackupTimer();
			BlusyncThreadHelper.validateDomainCheck();
		} catch (InterruptedException e) {
			logger.error("", e.getMessage());
			logger.trace("", e);
		}
		
	}

	@Override
	public void updateSystrayToolTipNotification() {
		UIHelper.updateSystrayToolTipNotification("Zallavia Blusync",
				"You have no folders configured for backup");
	}

	/**
	 * Sends action runcmd with the command and file name and returns true only on a "200" reply;
	 * unlike the snapshot requests, its wait comes from the registry rather than a fixed five
	 * minutes.
	 */
	@Override
	public boolean runCommandUsingService(String command, String filename) {
		boolean result=false;
		JSONObject obj = new JSONObject();
		obj.put("action", "runcmd");
		obj.put("command", command);
		obj.put("filename", filename);
		logger.debug(command);
		JSONArray list = new JSONArray();
		ZMQ.Context context = ZMQ.context(1);
		logger.debug("Connecting to hello world server");
		ZMQ.Socket socket = context.socket(ZMQ.REQ);
		String port = RegistryUtils.getServicePortNumberFromReg(ProxyDetector.getOsType());
		socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
		//reply timeout in minutes, read from the registry
		int connectionTimeFromRegieditInMin = getConnecionTimeFromRegedit();

		for (int requestNbr = 0; requestNbr != 1; requestNbr++) {
			String request = obj.toJSONString();
			socket.send(request.getBytes(), 0);
			ZMQ.PollItem items[] = { new ZMQ.PollItem(socket, ZMQ.Poller.POLLIN) };
			// Minutes to milliseconds: the default 300 gives 18,000,000 ms, and a registry value
			// of 10 gives 600,000 ms.
			int rc = ZMQ.poll(items, connectionTimeFromRegieditInMin*1000*60L);
			if (rc == -1) {
				break;
			} else {
				if (items[0].isReadable()) {
					String reply = socket.recvStr();
					logger.debug(
							new StringBuilder().append("Received ").append(new String(reply)).append(" ").append(requestNbr).toString());
					if (reply.equalsIgnoreCase(String.valueOf(200))) {
						result=true;
						logger.debug("status is ok ....");
					}
				} else {
					logger.debug("Service TIME OUT");
				}
			}
		}
		
		closeSocketAndTerminateContext(context, socket);
		return result;
	}
	
	/**
	 * Returns the reply timeout in minutes from ConnectionTimeOutInMins, keeping 300 when the
	 * value is empty or when reading or parsing it throws.
	 */
	private int getConnecionTimeFromRegedit() {
		int connectionTimeFromRegieditInMin=300;
		String platformNo = SettingHelper.getOsVersion();
		String timerdelayinString="";
		try {
			// When the OS version string contains "64 bit", the value is read from the WOW6432Node
			// branch, where HKLM SOFTWARE keys of 32-bit programs are kept on 64-bit Windows.
			if (platformNo.contains("64 bit")) {
				timerdelayinString= RegistryUtils.getRegistryValue("HKLM","SOFTWARE\\WOW6432Node\\ZallaVia\\BluSync\\Params", "ConnectionTimeOutInMins");
			} else {
				timerdelayinString=RegistryUtils.getRegistryValue("HKLM","SOFTWARE\\ZallaVia\\BluSync\\Params", "ConnectionTimeOutInMins");
			}
			if(StringUtils.isNotEmpty(timerdelayinString))
				connectionTimeFromRegieditInMin=Integer.parseInt(timerdelayinString);
		} catch (Exception e) {
			logger.debug("exception getting sleeptime from reg edit:" + e);
			//System default
		}
		return  connectionTimeFromRegieditInMin;
	}
	
}
