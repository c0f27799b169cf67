/*
 * Fetches a pending restore event from the server and turns it into a running restore.
 * getRestoreElementfromServer takes the UI lock, asks BackupAdapter for the event, builds a new
 * RestoreBackup on the SWT UI thread and fills its restoreElement for a folder, a single file or a
 * whole device. It then checks the destination drive and in-place preconditions, records a batch
 * in the activity history database and starts the download. restoreInstance and missingDrive are
 * static, so the latest instance is shared with restoreBatchUpdateBeforeExit and
 * isAllDrivesPresnt. NotificationHelper.successfulRestore reports the outcome: 1 once the download
 * starts, 10 on a failed precondition and 0 on an exception.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreEvenListElement;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.RestoreActivityTO;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreManager {
	
	/** The logger. */
	private Logger logger = LoggerFactory.getLogger(RestoreManager.class);

	/** The cloud name. */
	private static String cloudName = SettingHelper.getCloudName();

	/** The key store path. */
	private static String keyStorePath = SettingHelper.getKeystorePath();

	/** The back up adapter. */
	public BackupAdapter backUpAdapter = new BackupAdapter(cloudName, keyStorePath);
	
	/**
	 * Replaced by every fetched event and shared by all RestoreManager objects, so it always
	 * refers to the most recent restore.
	 */
	private static RestoreBackup restoreInstance = null;
	/**
	 * After each isAllDrivesPresnt call, this holds the drive roots that were not found, joined
	 * with " ,". It is empty when every drive was found.
	 */
	private static String missingDrive  = "";
	private List<DisplayTo> listOfDrives = null;
	/**
	 * Scratch set for isAllDrivesPresnt, emptied at the end of every call so drives from one check
	 * never leak into the next.
	 */
	private Set<String> selectedDrives = new HashSet<String>();
	
	
	
	/**
	 * Returns without reporting when the server has no event. Once an event was fetched and its
	 * restore instance created, the finally block always sends a restore response, including on
	 * the early failure returns.
	 */
	public void getRestoreElementfromServer() {
		acquireLockForNewUI();
		RestoreEvenListElement restoreEvenListElement = null;
		RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
		RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		String destinationFolder = null;
		boolean isDestPathChanged = false;
		// Lets the finally block tell whether this call created a new instance; when the fetch
		// throws or returns null, restoreInstance is unchanged and no response is sent.
		RestoreBackup previousInstance = restoreInstance;
		try {
			restoreEvenListElement = backUpAdapter.getRestoreDetailsFromServer(
					SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getDeviceName(),
					SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(),
					SettingHelper.getUserName());
			
			if(null==restoreEvenListElement){
				logger.debug("restoreEvenListElement is null so return");
				return;
			}

			String deviceUUID = restoreEvenListElement.getActionOnDeviceUUID();
			String status = BackupLifeCycle.STARTED.toString();
			 destinationFolder = restoreEvenListElement.getDestinationPath();
			String deviceType = restoreEvenListElement.getActionOnDeviceType();
			String sourcePathForRestore = restoreEvenListElement.getFileElement()
					.getFileCompletePath();
			boolean overwriteNewerFiles = restoreEvenListElement.isOverwriteNewerFiles();
			boolean restoreDeletedFiles = restoreEvenListElement.isRestoreDeletedFiles();
			logger.debug(new StringBuilder().append(restoreDeletedFiles)
					.append("restoreDeletedFiles....").append("overwriteNewerFiles...")
					.append(overwriteNewerFiles).toString());
			String deviceId = restoreEvenListElement.getDeviceId();
			logger.debug(new StringBuilder().append(deviceId).append("deviceId....")
					.toString());
			RestoreHelper restoreHelper = new RestoreHelper();
			logger.debug(new StringBuilder().append("isDestPathChanged...")
					.append(isDestPathChanged).toString());
			boolean isSuspendBackup = restoreEvenListElement.isSuspendBackup();
			logger.debug(new StringBuilder().append("isSuspendBackup...")
					.append(isSuspendBackup).toString());

			// create a fresh restore instance on the UI thread
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					restoreInstance = null;
					restoreInstance = new RestoreBackup();
				}
			});

			restoreInstance.startBackupPolicyRefreshAndValidatedomain();
			NotificationHelper.setSuspendBackup(isSuspendBackup);
			NotificationHelper.setRestoreStarted(true);
			NotificationHelper.restoreFinished = false;
			restoreInstance.restoreElement.setDeleteRestoreEvent(true);

			// A null source path means the whole device is restored, so the restored folder gets
			// the label "All drives".
			if (sourcePathForRestore == null) {
				restoreInstance.restoreElement.setRestoredFolder("All drives");
			} else {
					restoreInstance.restoreElement.setRestoredFolder(sourcePathForRestore);
			}

			// Zero means no date limit; any other value is stored as its decimal string.
			if (restoreEvenListElement.getRestoreDataBefore() != 0) {
				restoreInstance.restoreElement.setRestoreTillDate(String.valueOf(restoreEvenListElement.getRestoreDataBefore()));
			}
			FileElement fileElement = null;
			FileListElement listFolderFiles = new FileListElement();
			String selectedPathForRestore = destinationFolder;
			// remove the marker
			restoreInstance.restoreElement.setDeleteRestoreEvent(true);			
				
			// Blank defaults; the folder, file or device branch below overwrites the ones it
			// needs.
			restoreInstance.restoreElement.setSelectedDevicePath("");
			restoreInstance.restoreElement.setDevicePath("");
			restoreInstance.restoreElement.setFileUserOwner("");
			restoreInstance.restoreElement.setFileName("");
			restoreInstance.restoreElement.setFileBackupId("");
			restoreInstance.restoreElement.setDeleteRestoreEvent(true);
			restoreInstance.restoreElement.setOverwriteNewerFiles(overwriteNewerFiles);
			restoreInstance.restoreElement.setRestoreDeletedFiles(restoreDeletedFiles);

			if (sourcePathForRestore != null) {
				File file = new File(sourcePathForRestore);
				FileElement filePathElement = restoreEvenListElement.getFileElement();
				if (filePathElement.isFolder()) { // inside folder
					logger.debug(new StringBuilder().append("inside folder......")
							.append(sourcePathForRestore).toString());
					// For a folder, the target becomes the destination plus the folder's last name
					// with ':' replaced by "_DRIVE". For example, "D:/Docs/Work" restores under
					// destinationFolder + separator + "Work".
					selectedPathForRestore = new StringBuilder().append(destinationFolder)
							.append(StringLiterals.FILE_SEPARATOR).append(file.getAbsoluteFile().getName().replace(":", "_DRIVE")).toString();
					
					// A bare drive path uses the whole path instead, so "D:" becomes
					// destinationFolder + separator + "D_DRIVE".
					if (sourcePathForRestore.endsWith(":")) {
						selectedPathForRestore = new StringBuilder().append(destinationFolder)
								.append(StringLiterals.FILE_SEPARATOR)
								.append(sourcePathForRestore.replace(":", "_DRIVE")).toString();
					}
					logger.debug(new StringBuilder().append("inside folder......")
							.append(sourcePathForRestore).toString());
					fileElement = ObjectUtils
							.convertToRestoreEventTOFileElement(restoreEvenListElement);
					// The file name is cleared so that this element, passed to downloadFiles in
					// listFolderFiles, stands for the folder as a whole.
					fileElement.setFileName("");
					restoreInstance.restoreElement.setSelectedDevicePath(fileElement
							.getFileCompletePath());
					restoreInstance.restoreElement.setDevicePath(fileElement
							.getFileCompletePath());
					restoreInstance.restoreElement.setFileUserOwner("");
					listFolderFiles.getFileElementList().add(fileElement);
				} else if (!filePathElement.isFolder()) {
					logger.debug("inside file");
					restoreInstance.restoreElement.setSelectedDevicePath(sourcePathForRestore);
					// The path is split on '/'. The last piece is the file name and everything
					// before the final '/' is the device path. For "C:/data/a.txt" this gives
					// "a.txt" and, with 13 - 5 - 1 = 7 characters, "C:/data".
					List<String> folderPathArray = Arrays.asList(sourcePathForRestore.split("/"));
					String fileName = folderPathArray.get(folderPathArray.size() - 1);
					String path = sourcePathForRestore.substring(0,sourcePathForRestore.length() - fileName.length() - 1);
					logger.debug("..");
					restoreInstance.restoreElement.setDevicePath(path);
					restoreInstance.restoreElement.setFileName(fileName);
					restoreInstance.restoreElement.setFileUserOwner("");
					logger.debug(new StringBuilder().append("....").append(path)
							.append(" ").append(fileName).toString());
					// Unless every version is wanted, the file's backup id pins the restore to
					// that one version.
					if (!restoreEvenListElement.isRestoreAllVersions()) {
						logger.debug(new StringBuilder().append("all versions not selected so set backup id>>>>>>").append(filePathElement.getBackupId()).toString());
						restoreInstance.restoreElement.setFileBackupId(filePathElement
								.getBackupId());
					}
				}
			} else {
				// Device-wide restore: the owner is the current user, and an empty FileElement is
				// handed to downloadFiles.
				logger.debug("inside device");
				restoreInstance.restoreElement.setFileUserOwner(SettingHelper.getUserName());
				fileElement = new FileElement();
			}
			
			restoreInstance.restoreElement.setCloudName(SettingHelper.getCloudName());
			restoreInstance.restoreElement.setRestoreBatchId(restoreInstance.batchId);
			// A null destination path marks an in-place restore back to the original locations.
			if (restoreEvenListElement.isInPlaceRestore()) {
				restoreInstance.restoreElement.setDestinationPath(null);
			} else {
				logger.debug(new StringBuilder().append("selectedPathForRestore  ").append(selectedPathForRestore).toString());
				restoreInstance.restoreElement.setDestinationPath(selectedPathForRestore);
			}
			restoreInstance.restoreElement.setDeviceUUid(restoreEvenListElement.getActionOnDeviceUUID());
			restoreInstance.restoreElement.setRestoreAllVersions(restoreEvenListElement.isRestoreAllVersions());
			restoreInstance.restoreElement.setSelectedDestinationPath(destinationFolder);
			restoreInstance.deviceuid = restoreEvenListElement.getActionOnDeviceUUID();
			restoreInstance.selectedDestinationPath = destinationFolder;
			restoreInstance.threadsCountToUse = String.valueOf(restoreEvenListElement.getNoOfThreads());
			restoreInstance.isDestPathChanged = isDestPathChanged;

			RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
			// Empties the restore table before this run starts filling it.
			restoreDAOImpl.clearEntireRestoreTable();

			
			
	
			
				// For a restore to a new location, the destination's drive must exist; if it does
				// not, the restore stops with status 10.
				if(!restoreEvenListElement.isInPlaceRestore()){
					if(!restoreHelper.checkForDriveExist(destinationFolder, isDestPathChanged)){
						logger.debug(" restore failed...");
						NotificationHelper.successfulRestore = 10;	
						return;
					}
				}
				
				// This check returns true for every restore that is not in place, so only in-place
				// restores can stop here. On failure, the destination fields take the restored
				// folder before returning with status 10.
				if(checkPreconditionForInplacerestore(restoreEvenListElement,deviceType,sourcePathForRestore,deviceId)){
					
				}else{
					restoreInstance.selectedDestinationPath = restoreInstance.restoreElement.getRestoredFolder();
					destinationFolder = restoreInstance.restoreElement.getRestoredFolder();
					logger.debug(new StringBuilder().append("Inplace restore failed...")
							.append(restoreInstance.restoreElement.getRestoredFolder()).toString());;
					NotificationHelper.successfulRestore = 10;
					return;
				}
				
				// An in-place restore writes back to its source, so the destination is the
				// restored folder itself.
				if (restoreEvenListElement.isInPlaceRestore()) {
					destinationFolder = restoreInstance.restoreElement.getRestoredFolder();
					restoreInstance.selectedDestinationPath = restoreInstance.restoreElement.getRestoredFolder();
				}
			

			// Opens the batch as STARTED with progress "0/0". A batchId of "" or "-1" means no
			// batch was created: then no history row is added, but the download is still
			// attempted.
			restoreInstance.batchId = restoreInstance.restoreBatchInitiated(status, "", "0/0", (long) 0, deviceUUID, true, 0,SettingHelper.getDeviceUUId(), restoreInstance.restoreElement.getRestoredFolder(),destinationFolder);
			if (!restoreInstance.batchId.equals("") && !"-1".equals(restoreInstance.batchId)) { 
				// Checks the previous batch's status before the new batch's history row is added.
				restoreInstance.validatePreviousBatchStatus(restoreActivityHistoryDAOImpl, true);
				logger.debug("Inserting into restore table");
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setRestoreBatchId(restoreInstance.batchId);
				restoreActivityTo.setTotalRestoreCount("0");
				restoreActivityTo.setRestoreType("Portal");
				restoreActivityTo.setDeviceuid(SettingHelper.getDeviceUUId());
				restoreActivityTo.setRestoreDeviceUUID(restoreInstance.deviceuid);
				restoreActivityTo.setRestoredFolder(restoreInstance.restoreElement.getRestoredFolder());
				restoreActivityTo.setSelectedDestinationPath(destinationFolder);
				restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
			}

			// Set before downloading; the catch block changes it to 0 if downloadFiles throws.
			NotificationHelper.successfulRestore = 1;
			restoreInstance.downloadFiles(restoreActivityTo, restoreActivityHistoryDAOImpl,fileElement, listFolderFiles, true);

		} catch (Exception e1) {
			// Any exception marks the restore as unsuccessful; the finally block still reports it
			// if this call created an instance.
			NotificationHelper.successfulRestore = 0;
			logger.trace(new StringBuilder().append(e1).toString());
			logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
			e1.printStackTrace();
		} finally {
			// The check against previousInstance limits the response to instances created by this
			// call.
			if (restoreEvenListElement != null && restoreInstance != null && restoreInstance != previousInstance) {
				restoreInstance.saveandSendRestoreResponse(restoreActivityTo, restoreActivityHistoryDAOImpl, false,restoreEvenListElement.getActionOnDeviceUUID(), true,
						restoreInstance.restoreElement.getRestoredFolder());
			}
		}
	}

	/**
	 * Returns true for any restore that is not in place. An in-place restore passes only when the
	 * device type starts with "win" in any letter case and every needed drive is present. Any
	 * exception counts as a failure.
	 */
	private boolean checkPreconditionForInplacerestore(RestoreEvenListElement restoreEvenListElement, String deviceType,
			String sourcePathForRestore, String devdeviceId) {
		try{
		if (!restoreEvenListElement.isInPlaceRestore()) {
			return true;
		}
		if (deviceType.toLowerCase().startsWith("win")
				&& isAllDrivesPresnt(sourcePathForRestore, devdeviceId)) {
			return true;
		}
		logger.debug("Inplace restore incompatibility...");
		return false;
		}catch(Exception e){
			logger.error("error", e);	
			return false;
		}
	}

	/**
	 * Takes the new-UI lock through the system tray and then unlocks the file UI. If either step
	 * throws, the restore window is closed and the restore continues anyway.
	 */
	private void acquireLockForNewUI() {
		SystemTrayUI systemTrayUI = SystemTrayUI.getSystemtrayInstance();
		try {
			systemTrayUI.acquireLockForNewUI();
			SystemTrayUI.unlockFileUI();
		} catch (Exception e) {
			logger.error("..................", e.getMessage());
			systemTrayUI.closeRestoreWindow();
		}

	}
	
	/**
	 * Delegates to whichever restore instance was created most recently.
	 */
	public static void restoreBatchUpdateBeforeExit() {
		restoreInstance.restoreBatchUpdateBeforeExit();
	}
	
	/**
	 * Collects the drive roots the restore needs, removes those found in the system roots, and
	 * returns true when none are left. For an empty source, the folders listed by restoreInstance
	 * for the device supply the roots. Otherwise the first two characters are used, so "D:/x"
	 * gives "d:" plus FILE_SEPARATOR. All entries are lowercased.
	 */
	public boolean isAllDrivesPresnt(String sourcePathForRestore,String deviceId){
		logger.debug("Inside to check all drives present ");
		boolean result = false;
		Set<String> rootFilesList  = PolicyManagementServerHelper.storeSystemRoots();
		if(StringUtils.isEmpty(sourcePathForRestore)){
			listOfDrives = restoreInstance.getListOfFolders(null,deviceId);
			for(DisplayTo list : listOfDrives){
				logger.debug("drive name "+list.getFilePath());
				selectedDrives.add(new StringBuilder().append(list.getFilePath()).append(StringLiterals.FILE_SEPARATOR).toString().toLowerCase());
			}
		}else{
			selectedDrives.add(new StringBuilder().append(sourcePathForRestore.substring(0, 2)).append(StringLiterals.FILE_SEPARATOR).toString().toLowerCase());
		}
		selectedDrives.removeAll(rootFilesList);
		if(selectedDrives.size()==0){
			result = true;
		}
			// Updated on every call, so it is empty after a successful check.
			missingDrive = StringUtils.join(selectedDrives, " ,");
		// Cleared because the set is a field that is reused on every call.
		selectedDrives.clear();
		return result;
	}
	
	
	
}
