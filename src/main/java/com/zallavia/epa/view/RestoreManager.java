/*
 * Fetches a pending restore event from the cloud through BackupAdapter and turns it into a fresh
 * RestoreBackup, which is built on the SWT display thread. It fills that instance's restore
 * element with the source, destination, version and device data. It then records a STARTED batch
 * in the activity history database and starts the download. The latest instance is held statically
 * so restoreBatchUpdateBeforeExit can reach it, and NotificationHelper receives start flags and an
 * outcome code: 10 for a destination or in-place check failure, 1 when the download starts, 0 on
 * an exception. A restore response goes out in the finally block only when this call created a new
 * instance.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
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

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreManager {
    private Logger logger = LoggerFactory.getLogger(RestoreManager.class);

    /**
     * Read once when the class is initialised, so the adapter built below keeps these values even
     * if the settings change later.
     */
    private static String cloudName = SettingHelper.getCloudName();
    private static String keyStorePath = SettingHelper.getKeystorePath();

    public BackupAdapter backUpAdapter = new BackupAdapter(cloudName, keyStorePath);

    /**
     * Latest RestoreBackup; each portal restore replaces it, and the static
     * restoreBatchUpdateBeforeExit acts on it.
     */
    private static RestoreBackup restoreInstance = null;

    private static String missingDrive = "";

    private List<DisplayTo> listOfDrives = null;

    private Set<String> selectedDrives = new HashSet<String>();

    /**
	 * This method returns restore Elements from cloud. Based on the response,
	 * the restore process will be called by this method. This method will be
	 * called only for restore from web portal.
	 * 
	 */
    public void getRestoreElementfromServer() {
        RestoreEvenListElement restoreEvenListElement = null;
        RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = null;
        restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());

        String destinationFolder = null;
        boolean isDestPathChanged = false;
        // Snapshot taken before any work, so the finally block can tell whether this call created
        // a new instance; a null event or an exception before the syncExec leaves the two equal,
        // and no response is sent.
        RestoreBackup previousInstance = restoreInstance;
        try {

            acquireLockForNewUI();

            // A null result means no pending event; the return still passes through finally, which
            // does nothing because the event is null.
            restoreEvenListElement = backUpAdapter.getRestoreDetailsFromServer(
                    SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getDeviceName(),
                    SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName());
            // Checking restoreEvenListElement
            if (restoreEvenListElement == null) {
                logger.debug("restoreEvenListElement is null so return");
                return;
            }

            String deviceUUID = restoreEvenListElement.getActionOnDeviceUUID();
            String status = BackupLifeCycle.STARTED.toString();
            destinationFolder = restoreEvenListElement.getDestinationPath();

            String deviceType = restoreEvenListElement.getActionOnDeviceType();
            // A null complete path means the whole device is restored; otherwise it is a single
            // file or folder.
            String sourcePathForRestore = restoreEvenListElement.getFileElement().getFileCompletePath();
            RestoreHelper restoreHelper = new RestoreHelper();

            logger.debug("isDestPathChanged..." + isDestPathChanged);

            String deviceId = restoreEvenListElement.getDeviceId();
            logger.debug(deviceId + "deviceId....");

            boolean isSuspendBackup = restoreEvenListElement.isSuspendBackup();
            logger.debug("isSuspendBackup..." + isSuspendBackup);

            // Always the latest object will be used for restore
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    restoreInstance = null;
                    restoreInstance = new RestoreBackup();
                }
            });
            NotificationHelper.setSuspendBackup(isSuspendBackup);
            NotificationHelper.setRestoreStarted(true);
            NotificationHelper.restoreFinished = false;

            restoreInstance.restoreElement.setDeleteRestoreEvent(true);

            if (sourcePathForRestore == null) {
                restoreInstance.restoreElement.setRestoredFolder("All drives");
            } else {
                restoreInstance.restoreElement.setRestoredFolder(sourcePathForRestore);
            }
            logger.debug("restoreInstance.restoreElement" + restoreInstance.restoreElement + "..."
                    + restoreInstance.restoreElement.getDestinationPath());
            // Zero means no cut-off; any other value is stored as its decimal string.
            if (restoreEvenListElement.getRestoreDataBefore() != 0) {
                restoreInstance.restoreElement
                        .setRestoreTillDate((String.valueOf(restoreEvenListElement.getRestoreDataBefore())));
            }
            FileElement fileElement = null;
            FileListElement listFolderFiles = new FileListElement();
            String selectedPathForRestore = destinationFolder;
            /*-------------------------------------------------------------- */
            restoreInstance.restoreElement.setDeleteRestoreEvent(true);
            restoreInstance.restoreElement.setSelectedDevicePath("");
            restoreInstance.restoreElement.setDevicePath("");
            restoreInstance.restoreElement.setFileUserOwner("");

            restoreInstance.restoreElement.setFileName("");
            restoreInstance.restoreElement.setFileBackupId("");

            restoreInstance.restoreElement.setDeleteRestoreEvent(true);

            /*-------------------------------------------------------------- */
            if (sourcePathForRestore != null) {
                File file = new File(sourcePathForRestore);
                FileElement filePathElement = restoreEvenListElement.getFileElement();
                if (filePathElement.isFolder()) {
                    logger.debug("inside folder......" + file.getAbsoluteFile() + sourcePathForRestore);
                    // Folder case: the destination becomes destinationFolder, the separator, and
                    // the folder's last name with ':' turned into "_DRIVE", e.g. "C:/Users/docs"
                    // with destination "D:/R" gives "D:/R" + separator + "docs".
                    selectedPathForRestore = destinationFolder + StringLiterals.FILE_SEPARATOR
                            + file.getAbsoluteFile().getName().replace(":", "_DRIVE");
                    // A bare drive such as "C:" is named from the raw source instead, giving
                    // "C_DRIVE" under the destination.
                    if (sourcePathForRestore.endsWith(":")) {
                        selectedPathForRestore = destinationFolder + StringLiterals.FILE_SEPARATOR
                                + sourcePathForRestore.replace(":", "_DRIVE");
                    }
                    logger.debug("inside folder......" + file.getAbsoluteFile() + sourcePathForRestore);
                    // The element gets an empty file name and goes into listFolderFiles, which
                    // downloadFiles receives at the end.
                    fileElement = ObjectUtils.convertToRestoreEventTOFileElement(restoreEvenListElement);
                    fileElement.setFileName("");
                    restoreInstance.restoreElement.setSelectedDevicePath(fileElement.getFileCompletePath());
                    restoreInstance.restoreElement.setDevicePath(fileElement.getFileCompletePath());
                    restoreInstance.restoreElement.setFileUserOwner("");
                    listFolderFiles.getFileElementList().add(fileElement);
                } else if (!filePathElement.isFolder()) {
                    logger.debug("inside file");
                    restoreInstance.restoreElement.setSelectedDevicePath(sourcePathForRestore);
                    // File case: splits on '/' to separate name and parent, e.g. "/home/u/a.txt"
                    // gives fileName "a.txt" and path "/home/u" (13 - 5 - 1 = 7 characters); a
                    // source with no '/' makes the end index -1, which throws and ends in the
                    // catch block.
                    List<String> folderPathArray = Arrays.asList(sourcePathForRestore.split("/"));
                    String fileName = folderPathArray.get(folderPathArray.size() - 1);
                    String path = sourcePathForRestore.substring(0,
                            sourcePathForRestore.length() - fileName.length() - 1);
                    logger.debug("..");
                    restoreInstance.restoreElement.setDevicePath(path);
                    restoreInstance.restoreElement.setFileName(fileName);
                    restoreInstance.restoreElement.setFileUserOwner("");
                    logger.debug("...." + path + " " + fileName);
                    // Without all versions, the backup id narrows the restore to that one version
                    // of the file.
                    if (!restoreEvenListElement.isRestoreAllVersions()) {
                        logger.debug(
                                "all versions not selected so set backup id>>>>>>" + filePathElement.getBackupId());
                        restoreInstance.restoreElement.setFileBackupId(filePathElement.getBackupId());
                    }
                }

            } else {
                // Whole-device case: the owner comes from the settings and an empty FileElement is
                // passed to the download.
                logger.debug("inside device");
                restoreInstance.restoreElement.setFileUserOwner(SettingHelper.getUserName());
                fileElement = new FileElement();
            }

            restoreInstance.restoreElement.setCloudName(SettingHelper.getCloudName());

            restoreInstance.restoreElement.setRestoreBatchId(restoreInstance.batchId);
            // An in-place restore has no separate destination; the source folder is used instead,
            // set further down.
            if (restoreEvenListElement.isInPlaceRestore()) {
                // clear destination if in place restore
                restoreInstance.restoreElement.setDestinationPath(null);
            } else {
                restoreInstance.restoreElement.setDestinationPath(selectedPathForRestore);
            }
            restoreInstance.restoreElement.setDeviceUUid(restoreEvenListElement.getActionOnDeviceUUID());
            restoreInstance.restoreElement.setRestoreAllVersions(restoreEvenListElement.isRestoreAllVersions());
            restoreInstance.deviceuid = restoreEvenListElement.getActionOnDeviceUUID();
            restoreInstance.restoreElement.setSelectedDestinationPath(destinationFolder);
            restoreInstance.selectedDestinationPath = destinationFolder;
            restoreInstance.threadsCountToUse = String.valueOf(restoreEvenListElement.getNoOfThreads());
            restoreInstance.isDestPathChanged = isDestPathChanged;
            RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
            // The restore table is emptied before the checks below, so it is empty even when a
            // check then stops the restore.
            restoreDAOImpl.clearEntireRestoreTable();
            // Only a restore to another location needs its destination drive to exist; on failure
            // code 10 is set, and the finally block still sends a response.
            if (!restoreEvenListElement.isInPlaceRestore()
                    && !restoreHelper.checkForDriveExist(destinationFolder, isDestPathChanged)) {
                logger.debug(" restore failed...");
                NotificationHelper.successfulRestore = 10;
                return;
            }
            // Fails only for an in-place restore on a device type not starting with "mac"; the
            // destination is pointed at the restored folder before returning.
            if (!checkPreconditionForInplacerestore(restoreEvenListElement, deviceType, sourcePathForRestore)) {
                restoreInstance.selectedDestinationPath = restoreInstance.restoreElement.getRestoredFolder();
                destinationFolder = restoreInstance.restoreElement.getRestoredFolder();
                logger.debug("Inplace restore failed..." + restoreInstance.restoreElement.getRestoredFolder());
                NotificationHelper.successfulRestore = 10;
                return;
            }
            // In-place: the download and the history row use the original folder as the
            // destination.
            if (restoreEvenListElement.isInPlaceRestore()) {
                destinationFolder = restoreInstance.restoreElement.getRestoredFolder();
                restoreInstance.selectedDestinationPath = restoreInstance.restoreElement.getRestoredFolder();
            }

            // Creates the batch record with STARTED status, progress "0/0" and zero size; the
            // returned id replaces the one copied into the element above.
            restoreInstance.batchId = restoreInstance.restoreBatchInitiated(status, "", "0/0", 0L, deviceUUID, true, 0,
                    SettingHelper.getDeviceUUId(), restoreInstance.restoreElement.getRestoredFolder(),
                    destinationFolder);

            // "" or "-1" means no batch was created; then no history row is written, but the
            // download below still runs.
            if (!restoreInstance.batchId.equals("") && !"-1".equals(restoreInstance.batchId)) {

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

            // Set to 1 before the download, so it reports that the restore has started, not that
            // it has finished.
            NotificationHelper.successfulRestore = 1;
            restoreInstance.downloadFiles(restoreActivityTo, restoreActivityHistoryDAOImpl,
                    fileElement, listFolderFiles, true);

        } catch (Exception e1) {
            // Any exception above, including one from the file path split, ends here with code 0,
            // and the finally block still responds.
            NotificationHelper.successfulRestore = 0;
            logger.trace("" + e1);
            e1.printStackTrace();
            logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
            return;
        } finally {
            // nothing to report when no restore event was received, or no restore instance was
            // created for it
            if (restoreEvenListElement != null && restoreInstance != null && restoreInstance != previousInstance) {
                // Also reached after the early returns and the catch, so every event that got its
                // restore instance gets a response.
                restoreInstance.saveandSendRestoreResponse(restoreActivityTo,
                        restoreActivityHistoryDAOImpl, false,
                        restoreEvenListElement.getActionOnDeviceUUID(), true, restoreInstance.restoreElement.getRestoredFolder());
            }
        }
    }

    /**
     * Takes the tray UI lock, then releases the file UI lock; if either step throws, the restore
     * window is closed and the exception is not passed on, so the restore goes on.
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
     * Acts on the instance made by the latest portal restore.
     */
    public static void restoreBatchUpdateBeforeExit() {
        restoreInstance.restoreBatchUpdateBeforeExit();
    }

    /**
     * Returns true when the restore is not in place or the device type starts with "mac" in any
     * case; any exception, such as a null device type, gives false.
     */
    private boolean checkPreconditionForInplacerestore(RestoreEvenListElement restoreEvenListElement,
            String deviceType, String sourcePathForRestore) {

        try {
                if (!restoreEvenListElement.isInPlaceRestore() || deviceType.toLowerCase().startsWith("mac")) {
                    return true;
                }
                logger.debug("Inplace restore incompatibility...");
                return false;
        } catch (Exception ex) {
            logger.error("error", ex);
            return false;
        }
    }

}
