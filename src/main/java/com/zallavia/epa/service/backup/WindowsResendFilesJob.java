/*
 * Runs the Windows side of resending backup files: it starts an upload thread for a list of backup
 * entries and blocks until that thread ends, while pauseBackup, called from another thread,
 * interrupts the same thread through the shared backUpUpload field. Folder crawling is handed to a
 * crawler utility, and tray updates go to the UI helper. Volume snapshots are created or deleted
 * by sending one JSON request to a local service over a ZeroMQ request socket and waiting a
 * bounded time for its reply. Scripts of a given type run through a volume shadow service.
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
import com.zallavia.epa.helper.windows.VolumeShadowService;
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.ZMQ;

public class WindowsResendFilesJob extends ReSendFilesJob{
	private Logger logger = LoggerFactory.getLogger(WindowsResendFilesJob.class);
	int lastSuccessfulCrawledTime = 0;
	/**
	 * Set by startBackUpThread and read by pauseBackup; it stays null until the first upload
	 * starts, which is why pauseBackup checks for null.
	 */
	private  MultiThreadResendFilesUpload backUpUpload=null;
	/**
	 * One instance per job, used only by runScripts.
	 */
	private VolumeShadowService volumeShadowService = new VolumeShadowService();
	
	public WindowsResendFilesJob(boolean manualVal) {
		super(manualVal);
	}

	/**
	 * 
	 * @param backUpList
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
	@Override
	public void startBackUpThread( List<BackupTO> backUpList)
			throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		logger.debug("BACKUP JOB UPLOAD START");
		 // The new thread is stored in the field before start, so a pause that arrives while join
		 // below is waiting can reach it. Settings are read again on each call, so a changed
		 // address or token takes effect on the next run.
		 backUpUpload = new WindowsResendFilesUploadJob(SettingHelper.getCurrentCloudIpAddress(),
				currentPort, SettingHelper.getCloudName(), SettingHelper.readTokenFromFile(),
				SettingHelper.getBackUpDbUrl(), backUpList);
		backUpUpload.setName("BackUpUpload");
		backUpUpload.start();
		// join makes this method block until the upload thread ends; if the calling thread is
		// interrupted, that surfaces as InterruptedException.
		backUpUpload.join();
	}
	
	/**
	 * update tool tip notifications
	 */
	@Override
	public void updateSystrayToolTipNotification(String title, String message) {
		UIHelper.updateSystrayToolTipNotification(title, message);
	}
	
	/**
	 * crawl the root directory and add it to BackupDB
	 */
	@Override
	protected void scanFileSystemByType(BackupFolderTO backupFolderTO) {
			// A new crawler is built on every call, so no crawl state carries over between
			// folders.
			BackupCrawlUtility backupCrawlUtility = new BackupCrawlUtility();
			backupCrawlUtility.crawlFolderEfficientStoringFullPaths(backupFolderTO.getFolderPath(),null);
	}
	
	/**
	 * update Systray icons
	 */
	@Override
	public void updateSystrayImageAccordingToStage(String syncingImage) {
		// While the main status is idle the requested stage image is shown; in any other status
		// the syncing animation is shown, whatever image was passed.
		if (NotificationHelper.getMainStatus() == NotificationHelper.MAIN_STATUS_BLUSYNC_IDLE) {
			UIHelper.updateSystrayImageAccordingToStage(syncingImage);
		} else {
			UIHelper.displaySyncingGif();
		}
	}
	
	/**
	 * Pause Backup by interrupting the running upload thread.
	 */
	@Override
	public void pauseBackup(boolean isManualStop) {
		// Does nothing when no upload has started yet or the last one has already ended.
		if(backUpUpload!=null && backUpUpload.isAlive()){
			try {
				logger.debug("stopping the thread");
				if(isManualStop){
					// Fail code 1992 is recorded only for a manual stop.
					PolicyManagementServerHelper.updateFailCodeToActivityHistory(1992);
				}
					backUpUpload.interrupt();
				logger.debug("Interrupted backup thread");
				// Waits at most 10000 ms for the thread to wind down; the second interrupt covers
				// an upload that is still running after that wait or that cleared its interrupt
				// flag. Any exception here is logged and not rethrown.
				backUpUpload.join(10000);
				backUpUpload.interrupt();
				logger.debug("Interrupted backup thread again");
			} catch (Exception e) {
				logger.trace("" +e);
				logger.error("Exception"+e.getMessage());
			}
		}
		
	}
	
	/**
	 * Ask the local VSS service to delete the snapshots of the given folders.
	 */
	@Override
	public void deleteVsnapshot(List<BackupFolderTO> listOfFolder){
		// For one folder the request is {"action":"deletevss","folderPaths":["C:\\Data"]}; an
		// empty list still sends an empty folderPaths array.
		JSONObject obj=new JSONObject();
		obj.put("action", "deletevss");
		JSONArray list = new JSONArray();
		for (BackupFolderTO folder : listOfFolder) {
			list.add(folder.getFolderPath());
			logger.debug("snapfolders to delete : "+folder.getFolderPath());
		}
		 obj.put("folderPaths", list);
		 ZMQ.Context context = ZMQ.context(1);      
	        logger.debug("Connecting to hello world server");
	        // A REQ socket must alternate send and receive, so each call builds its own context
	        // and socket and sends a single request.
	        ZMQ.Socket socket = context.socket(ZMQ.REQ);
	        socket.connect("tcp://localhost:4444"); 
	        logger.debug("calling to delete");
	    // The loop body runs exactly once.
	    for (int requestNbr = 0; requestNbr != 1 ; requestNbr++) {
	            String request = obj.toJSONString();
	            socket.send(request.getBytes (), 0);    
	            ZMQ.PollItem[] items = {new ZMQ.PollItem ( socket, ZMQ.Poller.POLLIN )};
		        // Waits up to the 300000 poll timeout for a reply; when none comes only a timeout
		        // is logged and the method still returns normally, so callers cannot tell a
		        // missing reply from a successful one.
		        int rc = ZMQ.poll (items,300000); //Returns the number of events that have taken place or -1 for error
		                if (rc == -1)break;// Interrupted
		                if (items [0].isReadable ()) // Returns true if there is at least one message waiting to be received on the 0MQ socket
		                {
		                    String reply = socket.recvStr ();
		                    logger.debug("Received "+(new String (reply))+" "+(requestNbr)); 
		               }
		                else
		                {    logger.debug("Service TIME OUT");
		               }

	            
	        }
	       
	        // Linger 0 discards any unsent request on close so that context.term does not block
	        // when the service never answered.
	        socket.setLinger(0);
	        socket.close ();
	        context.term ();
	}

	/**
	 * Ask the local VSS service to create snapshots of the given folders.
	 */
	@Override
	public void createVsnapshot(List<BackupFolderTO> listOfFolder){
		// Same exchange as deleteVsnapshot with the action createvss; the reply is only logged, so
		// the outcome of snapshot creation is not returned to the caller.
		JSONObject obj=new JSONObject();
		obj.put("action", "createvss");
		JSONArray list = new JSONArray();
		for (BackupFolderTO folder : listOfFolder) {
			list.add(folder.getFolderPath());
			logger.debug("snapfolders to create : "+folder.getFolderPath());
		}
		obj.put("folderPaths", list);
		 ZMQ.Context context = ZMQ.context(1);      
	        logger.debug("Connecting to hello world server");
	        ZMQ.Socket socket = context.socket(ZMQ.REQ);
	        socket.connect("tcp://localhost:4444"); 
	            
	    for (int requestNbr = 0; requestNbr != 1 ; requestNbr++) {
	            String request = obj.toJSONString();
	            socket.send(request.getBytes (), 0);    
	            ZMQ.PollItem[] items = {new ZMQ.PollItem ( socket, ZMQ.Poller.POLLIN )};
		        int rc = ZMQ.poll (items,300000); //Returns the number of events that have taken place or -1 for error
		                if (rc == -1)break;// Interrupted
		                if (items [0].isReadable ()) // Returns true if there is at least one message waiting to be received on the 0MQ socket
		                {
		                    String reply = socket.recvStr ();
		                    logger.debug("Received "+(new String (reply))+" "+(requestNbr)); 
		               }
		                else
		                {    logger.debug("Service TIME OUT");
		               }

	            
	        }
	       
	        socket.setLinger(0);
	        socket.close ();
	        context.term ();
	}

	/**
	 * Returns whatever the volume shadow service reports for the given script type and manual
	 * flag.
	 */
	@Override
	public boolean runScripts(String type,boolean isManual) {
		return volumeShadowService.runScript(type,isManual);
	}
	

}
