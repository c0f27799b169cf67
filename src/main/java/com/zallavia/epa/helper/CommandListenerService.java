/*
 * Runs a local command listener as a Guava background service: a ZeroMQ reply socket bound to the
 * loopback address receives JSON requests, reads their action field and dispatches backup,
 * restore, policy refresh, stop-backup, status, exit and decouple commands, answering with numeric
 * status codes. Backup and policy work is handed to other helpers. A restore request is answered
 * first and then run on worker threads that are started and joined one at a time. Restore progress
 * lives in static fields shared with those workers (batch id, restore element, source path) and in
 * NotificationHelper flags, which later requests check to refuse overlapping jobs. Each restore
 * batch is reported as started and then completed or failed through the backup adapter, and is
 * recorded in the restore activity history table.
 */
package com.zallavia.epa.helper;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.helper.windows.ExecuteCalloutScript;
import com.zallavia.epa.helper.windows.VolumeShadowService;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.backup.WindowsCheckBackupPolicy;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;
import com.zallavia.epa.view.BluSyncLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.ZMQ;

/**
 * Guava drives the lifecycle: startUp binds the socket, run loops while the service is running,
 * triggerShutdown wakes the blocked receive when a stop is requested, and shutDown then releases
 * the socket and the context.
 */
public class CommandListenerService extends AbstractExecutionThreadService {

    /**
     * Created in startUp with one I/O thread; triggerShutdown also uses it to open a short-lived
     * request socket.
     */
    ZMQ.Context context;

    /**
     * A ZeroMQ REP socket must send one reply after each receive before it can receive again,
     * which is why the request branches below answer with a status code.
     */
    ZMQ.Socket server;

    private Logger logger = LoggerFactory.getLogger(CommandListenerService.class);

    /**
     * Created in startUp; the restore worker started by callRestore also uses it to parse the
     * request again.
     */
    private JSONParser parser;

    /**
     * Shared by the bind in startUp and the connect in triggerShutdown, so both reach the same
     * endpoint.
     */
    private static String port = PropertyHelper.AGENT_LISTNER_PORT;

    /**
     * Set while some commands are dispatched and cleared after each request; when it is already
     * set, commands are refused with 425, or with 601 for ISRESTORERUNNING.
     */
    private static boolean listnerLock = false;

    /**
     * Written by checkPathAndStartRestore on the worker thread and read by initiateRestore after
     * that worker is joined, to give the post-restore script the restored location.
     */
    private static String sourcePath;

    /**
     * Built when the instance is created, from the cloud name and keystore path in settings; used
     * for restore downloads, batch status reports and the decouple request.
     */
    private BackupAdapter backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

    /**
     * Last gateway name found by getUploadIPForGateway; it keeps its previous value when the
     * lookup throws or returns null.
     */
    private String uploadIpForGateway = "";


    /**
     * Current restore batch id as returned by restoreBatchInitiated; it is empty before any batch
     * and "-1" when a status report threw.
     */
    private static String batchId = "";
    /**
     * Replaced for each restore path and for each device restore, then filled in by the worker
     * thread; its restore count is read when the batch outcome is reported.
     */
    private static RestoreElement restoreElement = null;
    /**
     * Backup type passed to the gateway lookup in getUploadIPForGateway.
     */
    private static final String BACKUP_TYPE_FULL = "FULL";
    private static final String STR_TRUE = "true";


    /**
     * Runs after run has returned. context.term blocks until every socket of the context is
     * closed, so the reply socket is closed first; an interrupt during the one-second pause only
     * cuts the wait short.
     */
    @Override
    protected void shutDown() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        server.close();
        context.term();
        logger.debug("in shutdown");
        logger.debug("after shutdown isRunning :" + this.isRunning());
    }

    /**
     * recvStr in run blocks until a message arrives, so a throwaway request socket sends STOP to
     * the listener's port to wake it. STOP is not JSON, so the loop answers 400, then sees that
     * the service is no longer running and exits. Failures here are only logged.
     */
    @Override
    protected void triggerShutdown() {
        try {
            logger.debug("trigger  shut");
            org.zeromq.ZMQ.Socket peer = context.socket(ZMQ.REQ);
            peer.connect(new StringBuilder("tcp://").append("localhost").append(':').append(port).toString());
            peer.send("STOP", 0);
            peer.close();
        } catch (Exception ex) {
            logger.debug(new StringBuilder("Failed to stop service").append(ex).toString());
        }
    }

    @Override
    protected void startUp() throws Exception {
        try {
            logger.debug("IN STARTUP");
            context = ZMQ.context(1);
            server = context.socket(ZMQ.REP);
            server.bind(new StringBuilder("tcp://127.0.0.1:").append(port).toString());
            parser = new JSONParser();
        } catch (Exception e) {
            logger.error(new StringBuilder("Exception in start up :").append(e).toString());
            throw e;
        }
    }

    /**
     * The outer loop restarts the inner one after an exception has been caught and answered below,
     * so one bad request does not end the listener; both loops stop once stopAsync takes the
     * service out of the running state.
     */
    @Override
    protected void run() throws Exception {
        logger.debug("in run");
        while (isRunning()) {
        try {
            while (isRunning()) {
                String request = server.recvStr();

                logger.debug(new StringBuilder("Recived request JSON: ").append(request).toString());
                JSONObject reqObject = null;

                // When the text is not a JSON object this returns null after it has already sent
                // 400, so nothing more is sent for that request.
                reqObject = parseJsonString(request, reqObject);

                if (reqObject != null) {
                    String action = null;
                    // A missing action, or one that is not a string, gives null and is answered
                    // with 400 in the else branch.
                    action = getActionFrmJsonObj(reqObject, action);

                    if (action != null) {
                        Actions act = null;
                        // Matching is exact and case-sensitive against the enum names; for example
                        // "backup" does not match BACKUP and is handled as OTHERS.
                        act = getActValFrmAction(action, act);
                        if (act == null) {

                            logger.debug("inside act is nullable:");
                            act = Actions.OTHERS;
                        }
                        switch (act) {


                            case BACKUP:
                                // When no job is running, 200 is sent before the backup is set up;
                                // when one is running, isRestoreOrBackupStarted has already sent
                                // 600 or 601.
                                if (!listnerLock) {
                                    if (!isRestoreOrBackupStarted()) {
                                        listnerLock = true;
                                        server.send(String.valueOf(200));
                                        callBackup(reqObject);
                                    }
                                } else {
                                    listenerLocknotAcquired();
                                }
                                break;

                            case RESTORE:
                                if (!listnerLock) {
                                    // callRestore sends 200 itself and then runs the restore on a
                                    // new thread, so the lock is released while the restore is
                                    // still in progress.
                                    if (!isRestoreOrBackupStarted()) {
                                        listnerLock = true;
                                        callRestore(request);
                                    }
                                } else {
                                    listenerLocknotAcquired();
                                }
                                break;

                            case REFRESHPOLICY:
                                // The 200 reply is sent inside callRefreshPolicy after its worker
                                // thread starts.
                                if (!listnerLock) {
                                    listnerLock = true;
                                    callRefreshPolicy();
                                } else {
                                    listenerLocknotAcquired();
                                }
                                break;

                            case STOPBACKUP:
                                // STOPBACKUP does not check the listener lock or the running
                                // flags. It answers first, then ends the callout scripts and
                                // cancels the current backup.
                                server.send(String.valueOf(200));
                                ExecuteCalloutScript.terminateScripts();
                                BlusyncThreadHelper.cancelCurrentBackupProcess(true, false, true);
                                break;

                            case ISRESTORERUNNING:
                                // 200 is sent only when neither a backup nor a restore is running;
                                // otherwise the 600 or 601 reply comes from
                                // isRestoreOrBackupStarted.
                                if (!listnerLock) {
                                    listnerLock = true;
                                    if (!isRestoreOrBackupStarted()) {
                                        server.send(String.valueOf(200));
                                    }
                                } else {
                                    logger.debug("Unable to acquire listner lock");
                                    server.send(String.valueOf(601));
                                }
                                break;


                            case EXIT:
                                // This branch only logs and acknowledges with 200; it starts no
                                // shutdown.
                                if (!listnerLock) {
                                    listnerLock = true;
                                    logger.debug("received 99");
                                    server.send(String.valueOf(200));
                                } else {
                                    listenerLocknotAcquired();
                                }
                                break;

                            // Reached for any action name that is not an enum constant, because
                            // getActValFrmAction maps unknown names to OTHERS.
                            case OTHERS:
                                logger.debug("Recived improper request");
                                logger.debug("received something else");
                                logger.debug("sending the httpstatus");
                                server.send(String.valueOf(400));
                                break;

                            case DECOUPLE:
                                logger.debug("Clicked on Decouple button");
                                // The caller gets 200 before the decouple request is sent. The
                                // WebDAV drive is then disconnected, the directory refreshed and
                                // the account changed, whatever sendDecoupleRequest returns.
                                server.send(String.valueOf(200));
                                sendDecoupleRequest();
                                //Removing webDAV webdrive
                                WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
                                //refresh the web drive
                                DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
                                directoryRefreshHelper.refreshDirectory();
                                BluSyncLauncher.changeAccount();
                                break;

                            default:
                                logger.debug("Recived improper request");
                                server.send(String.valueOf(200));
                                break;
                        }
                        logger.debug(new StringBuilder("Listner lock ").append(listnerLock).toString());
                        // The lock only covers dispatch, not restore threads that are still
                        // running; those are guarded by NotificationHelper's started flags, which
                        // isRestoreOrBackupStarted reads.
                        listnerLock = false;
                    } else {
                        logger.debug("Invalid command");
                        server.send(String.valueOf(400));
                    }
                }
            }
        } catch (IllegalStateException se) {
            // Each exception that reaches here is answered with 400 so the socket can receive
            // again, and the finally block clears the lock before the outer loop resumes.
            logger.debug(new StringBuilder("IllegalStateException in executing :").append(se).toString());
            server.send(String.valueOf(400));
        } catch (Exception e) {
            logger.debug(new StringBuilder("Exception in get and parse request :").append(e).toString());
            server.send(String.valueOf(400));
        } finally {
            listnerLock = false;
        }
        }
    }


    /**
     * Checks backup first, then restore. For a running job it sends the busy reply itself (600 for
     * backup, 601 for restore), so a caller that gets true must not reply again.
     */
    private boolean isRestoreOrBackupStarted() {
        if (NotificationHelper.backUpStarted) {
            logger.debug(new StringBuilder("Backup running :").append(NotificationHelper.backUpStarted).toString());
            server.send(String.valueOf(600));
            return true;
        } else if (NotificationHelper.restoreStarted) {
            logger.debug(new StringBuilder("Backup running :").append(NotificationHelper.backUpStarted).toString());
            server.send(String.valueOf(601));
            return true;
        }
        return false;
    }

    /**
     * The 200 reply has already been sent by run. Nothing is done unless backup is licensed and
     * the license is active.
     */
    private void callBackup(JSONObject reqObject) {
        if ((SettingHelper.getBackupLicenced().contentEquals(STR_TRUE)) && (SettingHelper.isLicenseActive())) {
            logger.debug("Received backup");
            NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_VALIDATE_PREV_BACKUP_STATUS);
            // With server backup licensed, the request must carry a type and a container name,
            // which set the server backup type and the scheduled container.
            if (STR_TRUE.equalsIgnoreCase(SettingHelper.getServerBackupLicensed())) {
                setBackupType(reqObject);
                setBackupContainerDetails(reqObject);
            }
            BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
            List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl.getAllFolderToBackUpFiles();

            // With no configured folders, the status moves to scanning and no manual backup is
            // started.
            if (listOfFolder.isEmpty()) {
                logger.error("No folders configued for backup exist");
                NotificationHelper.setBackupStatus(NotificationHelper.STATUS_BACKUP_SCANNING);
            } else {
                ManualSyncHelper.startManualBackup();
            }
        }
    }

    /**
     * Replies 200 before any parsing, so the caller never waits for the restore. Errors on the
     * worker thread are only logged, apart from the parse failure branch.
     */
    private void callRestore(String request) {
        server.send(String.valueOf(200));
        logger.debug("status code sent successfully");
        Runnable runnable = () -> {
            JSONObject reqObject = null;
            try {
                reqObject = (JSONObject) parser.parse(request);
            } catch (ParseException e) {
                logger.debug("inside restore parse exception");
                server.send(String.valueOf(400));
            }
            try {
                // getting restore details
                if (STR_TRUE.equalsIgnoreCase(SettingHelper.getServerBackupLicensed())) {
                    setBackupContainerDetails(reqObject);
                    NotificationHelper.setCurrentContainerName(NotificationHelper.getScheduledContainerNames());
                    logger.debug(new StringBuilder("container Name: ").append(NotificationHelper.getCurrentContainerName()).toString());
                }
                logger.debug(new StringBuilder("request before initiate req:").append(reqObject).toString());
                initiateRestore(reqObject);
            } catch (Exception e) {
                logger.debug(new StringBuilder("Exception inside run:").append(e).toString());
            }
        };
        new Thread(runnable).start();

    }

    /**
     * 425 tells the caller that another command holds the listener lock.
     */
    private void listenerLocknotAcquired() {
        logger.debug("Unable to acquire listner lock");
        server.send(String.valueOf(425));
    }

    /**
     * The policy check and the backup timer reset run on their own thread. 200 is sent whether or
     * not backup is licensed.
     */
    private void callRefreshPolicy() {
        logger.debug("Received Refresh policy");
        if (SettingHelper.getBackupLicenced().equalsIgnoreCase(STR_TRUE)) {
            if (STR_TRUE.equalsIgnoreCase(SettingHelper.getBackupLicenced())) {
                Runnable runnable = () -> {
                    logger.debug("inside refresh policy thread");
                    WindowsCheckBackupPolicy.checkGroupPolicy();
                    BlusyncThreadHelper.resetBackupTimer();
                };
                new Thread(runnable).start();
            }
        }
        logger.debug("sending http status code");
        server.send(String.valueOf(200));
    }

    /**
     * An unknown name gives OTHERS. defaultAct is returned only for other failures, and the
     * generic catch also sends 400.
     */
    private Actions getActValFrmAction(String action, Actions defaultAct) {
        Actions act=defaultAct;
        try {
            act = Actions.valueOf(action);
        } catch (IllegalArgumentException e) {
            logger.error(new StringBuilder("inside action illegal argument exception:").append(e.getMessage()).toString());
            logger.trace(new StringBuilder().append(e).toString());
            act=Actions.OTHERS;
        } catch (IllegalStateException e) {
            logger.error(new StringBuilder("inside action illegal state exception:").append(e.getMessage()).toString());
            logger.trace(new StringBuilder().append(e).toString());
        } catch (Exception e) {
            logger.debug(new StringBuilder("Exception : ").append(e).toString());
            server.send(String.valueOf(400));
        }
        return act;

    }


    /**
     * A non-string action value throws ClassCastException, which is caught, so defaultAction is
     * returned.
     */
    private String getActionFrmJsonObj(JSONObject reqObject, String defaultAction) {
        String action=defaultAction;
        try {
            action = (String) reqObject.get("action");
        } catch (Exception e) {
            logger.error(new StringBuilder("inside action general exception>>>>>").append(e.getMessage()).toString());
            logger.trace(new StringBuilder().append(e).toString());
        }
        return action;
    }

    /**
     * Valid JSON that is not an object, such as an array, fails the cast and is answered with 400
     * just like a parse error; in both cases defaultObject is returned.
     */
    private JSONObject parseJsonString(String request, JSONObject defaultObject) {
        JSONObject reqObject=defaultObject;
        try {
            logger.debug("parsing the request>>>>");
            reqObject = (JSONObject) parser.parse(request);
        } catch (ParseException e) {
            logger.error(new StringBuilder("inside parse exception:").append(e.getMessage()).toString());
            logger.trace(new StringBuilder().append(e).toString());
            server.send(String.valueOf(400));
        } catch (Exception e) {
            logger.debug(new StringBuilder("Exception : ").append(e).toString());
            server.send(String.valueOf(400));
            logger.debug("sent bad_request response");
        }
        return reqObject;
    }

    /**
     * Reads containerName from the request (null when absent) and stores it as the scheduled
     * container name.
     */
    private void setBackupContainerDetails(JSONObject reqObject) {
        String containerName = (String) reqObject.get("containerName");
        NotificationHelper.setScheduledContainerNames(containerName);
    }

    /**
     * Requires a type field: "FULL" in any letter case maps the server backup type to F, and any
     * other value maps it to I.
     */
    private void setBackupType(JSONObject reqObject) {
        String type = (String) reqObject.get("type");
        if (type.equalsIgnoreCase("FULL"))
            NotificationHelper.setServerBackupType("F");
        else
            NotificationHelper.setServerBackupType("I");
        logger.debug(new StringBuilder("Set tyoe ::::::::::::::::: ").append(NotificationHelper.getServerBackupType()).toString());
    }

    /**
     * Device-level restore: reports a STARTED batch to get a batch id, runs the restore on a
     * worker thread and waits for it, then clears the restore-started flag and marks the restore
     * finished.
     */
    @SuppressWarnings({"CPD-START"})
    private void callForDeviceRestore(String deviceUid, String selectedPathForRestore, String allVersion) {
        logger.debug("inside call for device level restore");
        Thread t = null;
        restoreElement = new RestoreElement();
        String status = BackupLifeCycle.STARTED.toString();
        // An empty batch id with count "0/0" opens a new batch; the returned id, or "-1" when the
        // report threw, reaches the worker through the static field.
        batchId = restoreBatchInitiated(status, "", "0/0");
        RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl =
                new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        try {
            Runnable runnable = () -> createRestoreElementAndInitiateRestore(deviceUid,
                    selectedPathForRestore, allVersion, status, restoreActivityTo, restoreActivityHistoryDAOImpl);
            t = new Thread(runnable);
        } catch (Exception e) {
            logger.error(new StringBuilder("Exceptoin in callForDeviceRestore thread").append(e).toString());
        }
        startThread(t);
        // Reached only after the join in startThread, so the flags are cleared once the worker has
        // finished.
        NotificationHelper.setRestoreStarted(false);
        NotificationHelper.restoreFinished = true;
        logger.debug(new StringBuilder("after thread starts restore status:").append(NotificationHelper.isRestoreStarted()).toString());
        logger.debug(new StringBuilder("after thread starts restore finished status:").append(NotificationHelper.restoreFinished).toString());

    }

    /**
     * Runs on the worker thread. It fails any batch still left in STARTED and records the new
     * batch, fills the shared restore element and downloads. The finally block reports COMPLETED
     * when successfulRestore is still 1 and FAILED otherwise, each time with the element's restore
     * count.
     */
    @SuppressWarnings({"CPD-END"})
    private void createRestoreElementAndInitiateRestore(String deviceUid, String selectedPathForRestore,
                                                        String allVersion, String initialStatus, RestoreActivityTO restoreActivityTo,
                                                        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
        String completedStatus;
        String completedRestoreCount;
        String failedStatus;
        String failedRestoreCount;
        try {

            logger.debug(new StringBuilder("selected path for restore:").append(selectedPathForRestore).toString());

            // An empty or "-1" id means the STARTED report did not produce a batch, so no history
            // row is added and no earlier batch is checked.
            if (!batchId.equals("") && !("-1").equals(batchId)) {
                validatePreviousBatchStatus(restoreActivityHistoryDAOImpl);
                logger.debug("Inserting into restore table");
                restoreActivityTo.setRestoreBatchStatus(initialStatus);
                restoreActivityTo.setRestoreBatchId(batchId );
                restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
            }
            restoreElement.setFileUserOwner(SettingHelper.getUserName());
            restoreElement.setCloudName(SettingHelper.getCloudName());
            restoreElement.setRestoreBatchId(batchId);
            restoreElement.setDestinationPath(selectedPathForRestore);
            restoreElement.setDeviceUUid(deviceUid);
            // All versions are restored only when allVersion is "true" in any letter case; null or
            // any other value keeps false.
            restoreElement.setRestoreAllVersions(false);
            if (allVersion != null && allVersion.equalsIgnoreCase("true")) {
                restoreElement.setRestoreAllVersions(true);
            }
            // Refreshes uploadIpForGateway just before the download that uses it.
            getUploadIPForGateway();
            logger.debug(new StringBuilder("uploadIpForGateway  ").append(uploadIpForGateway).toString());
            attemptRestore(restoreElement, uploadIpForGateway);
        } catch (Exception e) {
            NotificationHelper.successfulRestore = 0;
            logger.error("unsuccessfulRestore, Exception: ", e);
        } finally {
            // initiateRestore sets successfulRestore to 1, and attemptRestore or the catch lowers
            // it, so any failure on this thread ends in the FAILED branch.
            if (NotificationHelper.successfulRestore == 1) {
                completedStatus = BackupLifeCycle.COMPLETED.toString();
                completedRestoreCount = restoreElement.getRestoreCount();
                batchId = restoreBatchInitiated(completedStatus, batchId, completedRestoreCount);
                if (batchId != null && batchId != "-1") {
                    restoreActivityTo.setRestoreBatchStatus(completedStatus);
                    restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                }
            } else {
                failedStatus = BackupLifeCycle.FAILED.toString();
                failedRestoreCount = restoreElement.getRestoreCount();
                batchId = restoreBatchInitiated(failedStatus, batchId, failedRestoreCount);
                if (batchId != null && batchId != "-1") {
                    restoreActivityTo.setRestoreBatchStatus(failedStatus);
                    restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                }
            }
        }
    }

    /**
     * Sets the success and started flags before any work, so later requests see a running restore.
     * Without isDeviceLevel "true", each entry of paths is restored in turn: the pre-restore
     * script runs, a fresh element is created, and a worker does the restore while this thread
     * waits. A failure is only logged.
     */
    @SuppressWarnings("CPD-START")
    void initiateRestore(JSONObject reqObject) {

        try {
            logger.debug(new StringBuilder("request:").append(reqObject).toString());

            // Set once before the loop, not per path, so after one path fails the post-restore
            // script is skipped for every later path.
            NotificationHelper.successfulRestore = 1;
            NotificationHelper.setRestoreStarted(true);
            NotificationHelper.restoreFinished = false;

            String isRestoreAllVersionsDevice = (String) reqObject.get("isRestoreAllVersions");
            logger.debug(new StringBuilder("restore all version for device restore:").append(isRestoreAllVersionsDevice).toString());
            Thread t;
            String deviceUid = (String) reqObject.get("deviceUUID");
            VolumeShadowService volumeShadowService = new VolumeShadowService();
            String selectedPathForRestore = (String) reqObject.get("destinationPath");
            String isDeviceLevelRestore = (String) reqObject.get("isDeviceLevel");

            logger.debug(new StringBuilder("Device level restore:").append(isDeviceLevelRestore).toString());

            if (isDeviceLevelRestore == null || !isDeviceLevelRestore.equalsIgnoreCase("true")) {
                logger.debug("insider folder or file level restore");
                // For a non-device restore paths must be present; each element is an object
                // holding path, name, isFolder, backupId, version and userName details.
                JSONArray array = (JSONArray) reqObject.get("paths");

                for (int i = 0; i < array.size(); i++) {
                    logger.debug(new StringBuilder("i  ").append(i).toString());

                    JSONObject paths = (JSONObject) array.get(i);
                    RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
                    RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl =
                            new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
                    // Runs before each path, after the element of the previous path has been used
                    // and before a new one is created.
                    volumeShadowService.runScript("preRestoreF", true);
                    restoreElement = new RestoreElement();

                    Runnable runnable = () -> startRestoreThread(deviceUid, selectedPathForRestore,
                            paths, restoreActivityTo, restoreActivityHistoryDAOImpl);
                    t = new Thread(runnable);
                    startThread(t);

                    // Runs only when every path so far succeeded and server backup is licensed;
                    // the script gets the request timestamp and the restored location.
                    if ((NotificationHelper.successfulRestore == 1) && (SettingHelper.getServerBackupLicensed().equalsIgnoreCase(STR_TRUE))) {
                        Map<String, String> env = getEnvironmentVariable(reqObject);
                        // sourcePath was written by the worker that was just joined; forward
                        // slashes become backslashes, so D:/out/docs becomes D:\out\docs.
                        sourcePath = sourcePath.replace("/", "\\");
                        env.put("-myPath", sourcePath);
                        // Looks up the policy of the current container before the post-restore
                        // script runs.
                        NotificationHelper.setCurrentPolicyName(VolumeShadowService.getPolicyForContainer(NotificationHelper.getCurrentContainerName()));
                        volumeShadowService.runScript("postRestoreF", true, env);
                    }

                }

            } else {
                callForDeviceRestore(deviceUid, selectedPathForRestore, isRestoreAllVersionsDevice);
            }
            logger.debug("getting status of restore.......");
            // Runs only after every path worker has been joined, so the restore is marked finished
            // only once all of them are done.
            NotificationHelper.setRestoreStarted(false);
            NotificationHelper.restoreFinished = true;
            logger.debug(new StringBuilder("is restore started......").append(NotificationHelper.isRestoreStarted()).toString());
        } catch (Exception e) {
            logger.debug("inside initiate restore catch");
            logger.debug(new StringBuilder("error message:").append(e).toString());
        }
    }

    /**
     * Starts the thread and blocks until it ends, so restores run one at a time, and the caller
     * sees the shared fields the worker wrote. A null thread or an interrupt during the wait is
     * only logged.
     */
    @SuppressWarnings("CPD-END")
    private void startThread(Thread t) {
        try {
            t.start();
            t.join();
        } catch (Exception e) {
            logger.debug(new StringBuilder().append(e).toString());
        }
    }

    /**
     * Requires an options object with a timestamp. Returns a new map holding that timestamp under
     * -timeStamp, to which initiateRestore then adds -myPath.
     */
    private Map<String, String> getEnvironmentVariable(JSONObject reqObject) {
        Map<String, String> env = new HashMap<>();
        JSONObject timeObj = (JSONObject) reqObject.get("options");
        logger.debug(new StringBuilder("timestamp ::: ").append((String) timeObj.get("timestamp")).toString());
        env.put("-timeStamp", (String) timeObj.get("timestamp"));
        return env;
    }

    /**
     * Downloads only when backup or server backup is licensed and external storage is selected;
     * otherwise successfulRestore is left unchanged. Only a response of 4 leaves it as it was; any
     * other response, 204 included, ends at 0, as do an unparsable HTTPS port or any exception.
     */
    void attemptRestore(RestoreElement restoreElement, String uploadIpForGateway) {
        try {
            if ((SettingHelper.getBackupLicenced().equalsIgnoreCase(STR_TRUE)
                    || SettingHelper.getServerBackupLicensed().equalsIgnoreCase(STR_TRUE))
                    && SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase(STR_TRUE)) {
                Integer portForParacloud = Integer.valueOf(SettingHelper.getHttpsPort());
                AtomicInteger skipValue = new AtomicInteger(0);
                int response = backupAdapter.downloadRestorePageViaGateway(uploadIpForGateway, portForParacloud,
                        SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),
                        restoreElement, skipValue, SettingHelper.getDeviceUUId(), SettingHelper.getKeystorePath());

                if (response == 204) {
                    NotificationHelper.successfulRestore = 5;
                    logger.debug(new StringBuilder("failed state of restore").append(response).toString());
                }
                if (response != 4) {
                    NotificationHelper.successfulRestore = 0;
                }
            }
        } catch (Exception e) {
            NotificationHelper.successfulRestore = 0;
            logger.error("Unsuccessful Restore, Exception: ", e);
        }
    }

    /**
     * Asks the policy management server for the full-backup gateway when either license is active
     * and keeps its name. A null answer or an exception leaves the previous value in place.
     */
    private void getUploadIPForGateway() {
        if ((SettingHelper.getBackupLicenced().equalsIgnoreCase(STR_TRUE)
                || SettingHelper.getServerBackupLicensed().equalsIgnoreCase(STR_TRUE))) {
            try {
                GatewayTO uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP(BACKUP_TYPE_FULL,
                        "BACKUP");
                if (uploadGatewayTo != null) {
                    uploadIpForGateway = uploadGatewayTo.getGatewayName();
                }
            } catch (Exception e) {
                logger.debug(new StringBuilder("Error in get privacy gateway ip").append(e).toString());
            }
            logger.debug(new StringBuilder("Restore Privacy Gateway IP:").append(uploadIpForGateway).toString());
        }
    }

    /**
     * Reports a restore batch status through the backup adapter and returns the batch id it
     * answers with, or "-1" when building or sending the report throws. restoreCount is sent as
     * the uploaded count, for example "0/0" when a batch starts; the total count stays 0 and the
     * error code stays 909.
     */
    private String restoreBatchInitiated(String batchStatus, String batchID, String restoreCount) {

        String btchId= batchID;
        Integer restoredCount = 0;
        String jobType ="RESTORE";
        try {
            BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
            backupOrRestoreStatusTo.setStatus(batchStatus);
            backupOrRestoreStatusTo.setIp(SettingHelper.getCurrentCloudIpAddress());
            backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
            backupOrRestoreStatusTo.setBatchId(batchID);
            backupOrRestoreStatusTo.setJobType(jobType);
            backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
            backupOrRestoreStatusTo.setTotalCount(restoredCount);
            backupOrRestoreStatusTo.setErrorCode(909);
            backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
            backupOrRestoreStatusTo.setTotalUploadSize(0L);
            backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
            backupOrRestoreStatusTo.setCrawlCount(0);
            backupOrRestoreStatusTo.setCrawlTimeStamp("0");
            backupOrRestoreStatusTo.setFullBackup(false);
            // Current disk space details go with every report.
            backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
            backupOrRestoreStatusTo.setPolicyConfiguredFolders("");
            btchId = backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);

        } catch (Exception e) {
            btchId = "-1";
            logger.debug(new StringBuilder(" Exception inside send email notification  ").append(e).toString());

        }
        return btchId;
    }

    /**
     * Reads the latest restore history row; when it is still STARTED, the earlier run was left
     * unfinished, so it is marked FAILED in the table and reported as FAILED with count "0/0".
     */
    private void validatePreviousBatchStatus(RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
        RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable(true);
        if ((activityTO != null) && (activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString()))) {
            logger.debug("User exit the app or network connection failed. so failed status to be sent");
            activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED.toString());
            String currentBatchId = activityTO.getRestoreBatchId();
            logger.debug(new StringBuilder("Batchid is").append(currentBatchId).toString());
            restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);
            restoreBatchInitiated(activityTO.getRestoreBatchStatus(), currentBatchId, "0/0");
        }
    }

    /**
     * Runs on the restore worker thread for one path entry; the finally block reports the outcome
     * whether checkPathAndStartRestore returned or threw.
     */
    private void startRestoreThread(String deviceUid, String selectedPathForRestore,
                                    JSONObject paths, RestoreActivityTO restoreActivityTo, RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
        String completedStatus;
        String completedRestoreCount;
        int catchCount;
        String failedStatus;
        String failedRestoreCount;
        try {
            checkPathAndStartRestore(deviceUid, selectedPathForRestore, paths, restoreActivityTo,
                    restoreActivityHistoryDAOImpl);
        } catch (Exception e1) {
            NotificationHelper.successfulRestore = 0;
            logger.error("unsuccessfulRestore, Exception e1: ", e1);
        } finally {
            if (NotificationHelper.successfulRestore == 1) {
                completedStatus = BackupLifeCycle.COMPLETED.toString();
                completedRestoreCount = restoreElement.getRestoreCount();
                batchId = restoreBatchInitiated(completedStatus, batchId, completedRestoreCount);
                if (batchId != null && batchId != "-1") {
                    restoreActivityTo.setRestoreBatchStatus(completedStatus);
                    restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                }
            } else {
                catchCount = 0;
                failedStatus = BackupLifeCycle.FAILED.toString();
                failedRestoreCount = restoreElement.getRestoreCount();

                // A null count is skipped; otherwise the trimmed count is parsed only for the log
                // line.
                if (failedRestoreCount != null) {
                    catchCount = catchCount + Integer.parseInt(failedRestoreCount.trim());
                }
                logger.debug(new StringBuilder("calculating no of files restored:").append(catchCount).toString());
                batchId = restoreBatchInitiated(failedStatus, batchId, failedRestoreCount);
                if (batchId != null && batchId != "-1") {
                    restoreActivityTo.setRestoreBatchStatus(failedStatus);
                    restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                }
            }
        }
    }

    /**
     * Works out the destination and file name for one path entry, reports a new STARTED batch
     * (after failing any batch left in STARTED), then fills the shared restore element and starts
     * the download.
     */
    private void checkPathAndStartRestore(String deviceUid, String selectedPathForRestore,
                                          JSONObject paths, RestoreActivityTO restoreActivityTo, RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
        String devicePath;
        String revisionId;
        String fileName;
        String isRestoreAllVersions;
        String userName;
        // isFolder must be present; backupId, name, version, isRestoreAllVersions and userName may
        // be null.
        String isFolder = (String) paths.get("isFolder");
        devicePath = (String) paths.get("path");
        revisionId = (String) paths.get("backupId");
        fileName = (String) paths.get("name");
        isRestoreAllVersions = (String) paths.get("isRestoreAllVersions");
        String version = (String) paths.get("version");
        logger.debug(new StringBuilder("selected file version").append(version).toString());
        logger.debug(new StringBuilder("restore all Version:").append(isRestoreAllVersions).toString());

        String destinationPath = selectedPathForRestore;
        String status;
        if (isFolder.equalsIgnoreCase("true")) {
            logger.debug("folder level restore");
            // Given a destination, folder path /home/u/docs with destination D:\out gives
            // D:\out/docs, or D:\out\<container>/docs with server backup licensed; a path without
            // '/' such as C: gives D:\out\C_drive.
            if ((selectedPathForRestore != null) && (!selectedPathForRestore.isEmpty())) {
                if (devicePath.contains("/")) {
                    if ((SettingHelper.getServerBackupLicensed()).equalsIgnoreCase(STR_TRUE)) {
                        destinationPath = selectedPathForRestore.concat("\\")
                                .concat(NotificationHelper.getCurrentContainerName()).concat(devicePath.substring(devicePath.lastIndexOf('/'), devicePath.length()));
                    } else {
                        destinationPath = selectedPathForRestore.concat(devicePath.substring(devicePath.lastIndexOf('/'), devicePath.length()));
                    }
                    logger.debug(new StringBuilder("device path:").append(devicePath).toString());
                } else {
                    destinationPath = selectedPathForRestore.concat(new StringBuilder("\\").append(devicePath.replace(":", "_drive")).toString());
                }
            }
        } else {
            String extension;
            // Without a version, or with version "0", the name comes from the path. Otherwise the
            // version goes before the extension: report.pdf with version 3 becomes
            // report(version-3).pdf, and notes with no dot becomes notes(version-3).
            if (version == null || "0".equalsIgnoreCase(version)) {
                fileName = devicePath.substring(devicePath.lastIndexOf('/') + 1);
            } else {
                int dotIndex = fileName.lastIndexOf('.');
                if (dotIndex < 0) {
                    dotIndex = fileName.length();
                }
                String name = fileName.substring(0, dotIndex);
                name = name.concat(new StringBuilder("(version-").append(version).append(")").toString());
                extension = fileName.substring(dotIndex, fileName.length());
                fileName = name.concat(extension);
            }
            logger.debug(new StringBuilder("fileName:").append(fileName).toString());

            // The device path is cut to its parent folder, so /a/b/report.pdf becomes /a/b; a path
            // without '/' throws here, and that ends in the FAILED report.
            devicePath = devicePath.substring(0, devicePath.lastIndexOf('/'));
            restoreElement.setFileName(fileName);
            if (revisionId != null) {
                restoreElement.setFileBackupId(revisionId);
            }
        }
        userName = (String) paths.get("userName");
        status = BackupLifeCycle.STARTED.toString();
        // Each path opens its own batch; the new id replaces the static batchId that the finally
        // block in startRestoreThread reports against.
        batchId = restoreBatchInitiated(status, "", "0/0");
        if (!("").equals(batchId) && !("-1").equals(batchId)) {
            validatePreviousBatchStatus(restoreActivityHistoryDAOImpl);
            restoreActivityTo.setRestoreBatchStatus(status);
            restoreActivityTo.setRestoreBatchId(batchId);
            restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
        }
        // destinationPath is null only when the request gave no destination and the folder branch
        // did not build one; then the device path with backslashes is used.
        if (destinationPath != null) {
            sourcePath = destinationPath.concat("\\");
        } else {
            sourcePath = devicePath.replace("/", "\\");
        }
        logger.debug(new StringBuilder("sourcePath  >>>>> >>>> ").append(sourcePath).toString());
        restoreElement.setDevicePath(devicePath);
        restoreElement.setFileUserOwner(userName);
        restoreElement.setCloudName(SettingHelper.getCloudName());
        restoreElement.setRestoreBatchId(batchId);
        restoreElement.setDestinationPath(destinationPath);
        restoreElement.setDeviceUUid(deviceUid);
        restoreElement.setRestoreAllVersions(false);
        if (isRestoreAllVersions != null && isRestoreAllVersions.equalsIgnoreCase("true")) {
            logger.debug("setting the all versions to true");
            restoreElement.setRestoreAllVersions(true);
        }
        // Refreshes the gateway name just before the download that uses it.
        getUploadIPForGateway();
        attemptRestore(restoreElement, uploadIpForGateway);
    }

    /**
     * Returns the adapter's response, or 0 when the call throws.
     */
    private int sendDecoupleRequest() {
        int response=0;
        try {
            response = backupAdapter.getDecoupleResponse(SettingHelper.getCurrentCloudIpAddress(),SettingHelper.getDeviceUUId(),SettingHelper.readTokenFromFile());
        }catch(Exception e){
            logger.trace(new StringBuilder().append(e).toString());
            logger.error(new StringBuilder("Exception").append(e.getMessage()).toString());
        }
        return response;
    }

    /**
     * Constant names are matched exactly against the request's action field; OTHERS is also used
     * for any unknown action.
     */
    enum Actions {
        BACKUP, RESTORE, REFRESHPOLICY, STOPBACKUP, ISRESTORERUNNING, EXIT, OTHERS,DECOUPLE;
    }
}
