package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.MultiThreadRestore;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.RestoreActivityTO;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restore window: a device table that can be searched and sorted, plus the steps that queue
 * folders for restore, download single files, and close off the restore batch on exit.
 */
public class RestoreBackup extends Shell {
    private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

    /**
     * This corresponds to the font manager
     */
    FontsManager fontsManager;

    /**
     * this corresponds to the instance of the backup adapter
     */
    private BackupAdapter backupAdapter = null;

    /**
     * this corresponds to the port in which the adapter has to talk to the
     * service
     */
    private Integer port;

    /**
     * This corresponds to the id of the device with which the current user has
     * logged into the system
     */
    public String deviceuid;

    /**
     * This corresponds to the type of OS that the device is part of
     */
    public String deviceOsType;

    /**
     * This corresponds to the list of devices that the user can restore
     */
    private List<DisplayTo> listDevices = null;

    private List<DisplayTo> listSearchDevices = null;

    /**
     * this corresponds to the class instance, which allows to perform restore
     */
    RestoreElement restoreElement = new RestoreElement();

    /**
     * This corresponds to the item to restore from the table
     */
    TableItem[] tableItemsForRestore = null;

    Thread restoreMultiThread = null;

    Group restoreGroup = null;

    /**
     * this corresponds to the batch id
     */
    String batchId = "";

    /**
     * This corresponds to the ip address of the upload server
     */
    String uploadIpForGateway = null;

    private Image imageDelete = null;

    private Image imageSearch = null;

    /**
     * this corresponds to the till date
     */
    long restoreTilldate;

    boolean kepPressed = false;

    Timer timer;

    Text inputText;

    /**
     * This corresponds to the destination to restore into
     */
    public String selectedDestinationPath = "";

    private List<DisplayTo> listDevicesFromTable;

    AtomicBoolean stopRestore = new AtomicBoolean(false);

    String threadsCountToUse;

    /**
     * Two paths. With a fileElement, the folder is expanded through the server listing, every
     * entry is queued in the restore table, and a multi-thread restore starts only when
     * restoreFromPortal is true. Without one, the counts are recorded and the single file held in
     * restoreElement is downloaded.
     */
    public void downloadFiles(RestoreActivityTO restoreActivityTo,
                                                        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl,
                                                        FileElement fileElement, FileListElement listFolderFiles, boolean restoreFromPortal)
                                                                        throws Exception, InvalidKeyException, NoSuchAlgorithmException,
                                                                        InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
                                                                        IllegalBlockSizeException, BadPaddingException,
                                                                        UnsupportedEncodingException {
        getUploadIPForGateway();
        if (fileElement != null) {
            String fileElementXml = CreateXmlObject.createXmlForFileElement(fileElement);
            FileListElement listFolderFilesFromServer =
                            backupAdapter.getAllFoldersForDevicePathToFileElement(SettingHelper.getCurrentCloudIpAddress(), port,
                                            deviceuid, SettingHelper.readTokenFromFile(), fileElementXml, restoreTilldate);

            logger.debug(fileElementXml + "xml.................." + deviceuid);
            // The server entries are appended to the caller's listFolderFiles, so that list is
            // changed in place. Entries it already held are queued as well.
            listFolderFiles.getFileElementList().addAll(listFolderFilesFromServer.getFileElementList());

            List<FileElement> listFileElement = listFolderFiles.getFileElementList();
            logger.debug("filelist elements:" + listFolderFiles.getFileElementList().size());
            int count = 1;
            // An empty listing only sets the notification flag. Processing goes on with an empty
            // list, so nothing is inserted and the folder total does not change.
            if (CollectionUtils.isEmpty(listFileElement))
                NotificationHelper.successfulRestore = 2;
            // This loop only logs. The queue is built in the next loop.
            for (FileElement element : listFileElement) {
                if ((element.getFileName() != null) && (element.getFileCompletePath() != null)) {
                    logger.debug(count + " " + "FolderName:" + element.getFileName() + " devicePath:"
                                    + element.getFileCompletePath());
                } else if ((element.getFileName() == null) && (element.getFileCompletePath() != null)) {
                    logger.debug(count + " " + "Folder Name is null device Path:" + element.getFileCompletePath());
                } else {
                    logger.debug(count + " " + "Device Path is null folderName:" + element.getFileName());
                }
                count++;
            }

            count = 1;
            List<RestoreElement> restoreElements = new ArrayList<RestoreElement>();
            for (FileElement element : listFileElement) {
                RestoreElement restoreElmnt = new RestoreElement();

                logger.debug("element devicepath:" + element.getFileCompletePath() + " filename:"
                                + element.getFileName());
                // Both present gives "path/name", for example "/docs" and "a.txt" give
                // "/docs/a.txt". An empty path gives the name alone. An empty name leaves the path
                // as it is. Path and name must not both be null, because trim() below would then
                // run on null.
                String devicePath = element.getFileCompletePath();
                if (!StringUtils.isEmpty(element.getFileCompletePath())
                                && !StringUtils.isEmpty(element.getFileName()))
                    devicePath = element.getFileCompletePath() + "/" + element.getFileName();
                if (StringUtils.isEmpty(element.getFileCompletePath()))
                    devicePath = element.getFileName();
                devicePath = devicePath.trim();
                logger.debug("before adding .." + devicePath + "...");
                restoreElmnt.setDevicePath(devicePath);
                // Each queued row takes the selected device path and destination from the shared
                // restoreElement, so those must be set before this call.
                restoreElmnt.setSelectedDevicePath(restoreElement.getSelectedDevicePath());
                restoreElmnt.setDestinationPath(restoreElement.getDestinationPath());
                restoreElements.add(restoreElmnt);
            }
            // Rows are stored before the total is raised and before any restore starts, so the
            // restore reads them from the table.
            RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
            restoreDAOImpl.insertIntoRestoreTable(restoreElements);

            // The total adds up over repeated calls and is never reset here.
            restoreElement
                            .setTotalFolderTorestore(restoreElement.getTotalFolderTorestore() + restoreElements.size());
            logger.debug("Total no of folders .." + restoreElement.getTotalFolderTorestore());
            if (restoreFromPortal) {
                // The single-file fields are cleared before restoreElement is handed to
                // restoreFiles. This keeps values from an earlier single-file selection out of the
                // folder restore.
                restoreElement.setFileName("");
                restoreElement.setFileBackupId("");
                restoreElement.setDevicePath("");
                restoreElement.setSelectedDevicePath("");
                logger.debug("addsasdasds");
                logger.debug("Number of threads to restore" + threadsCountToUse);
                logger.debug(restoreElement.isRestoreDeletedFiles() + "restoreDeletedFiles...."
                                + "overwriteNewerFiles..." + restoreElement.isOverwriteNewerFiles());
                MultiThreadRestore restore = new MultiThreadRestore(threadsCountToUse, false, null);
                // The same stopRestore flag is passed in, and it is also checked after a
                // single-file download.
                restore.restoreFiles(uploadIpForGateway, restoreElement, restoreActivityTo, stopRestore, restoreMultiThread,
                                null);
            }
            logger.debug("End of restore...........%%%%%%%%%%%%%%%%%%%%%%%");

        } else {
            // Counts are written before downloadFile, so the history row holds the values from
            // before this file.
            updateRestoreEvent(restoreActivityTo, restoreActivityHistoryDAOImpl);
            downloadFile(restoreElement);
            if (stopRestore.get())
                logger.debug("stopped Restore.....");
        }
    }

    private void updateRestoreEvent(RestoreActivityTO restoreActivityTo,
                                                                            RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
        restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
        restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
        restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
        logger.debug(
                        "Resore count:" + restoreElement.getRestoreCount() + "Resore size:" + restoreElement.getTotalRestoredSize());

    }

    /**
     * Returns false as soon as the array has at least one item and deviceOsType starts with "mac"
     * or "onedrive", ignoring case. An empty array gives true. Each item's data must be a
     * DeviceTo, and deviceOsType must be non-null whenever there are items.
     */
    public boolean validateInplaceRestore(TableItem[] tableItemsForRestore) {
        boolean result = true;
        for (TableItem item : tableItemsForRestore) {
            DeviceTo itemdata = (DeviceTo) item.getData();
            logger.debug(itemdata.getDeviceOsType() + "New Changes ...............");
            if (deviceOsType.toLowerCase().startsWith("mac") || deviceOsType.toLowerCase().startsWith("onedrive"))
                return false;
        }
        return result;
    }

    /**
     * Runs on exit. It saves this session's counts as STARTED, reads the latest batch back, then
     * opens the batch again as FAILED with status code 1207.
     */
    public void restoreBatchUpdateBeforeExit() {
        String status = BackupLifeCycle.FAILED.toString();
        String restoreCount = null;
        long totalSizeRestored = 0;
        boolean restoreType = false;
        RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl =
                        new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        // The write comes before the read-back, so the read below sees these counts.
        if (batchId != null && batchId != "-1") {
            restoreActivityTo.setRestoreBatchId(batchId);
            restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
            restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
            restoreActivityTo.setRestoreBatchStatus(BackupLifeCycle.STARTED.toString());
            restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
        }

        RestoreActivityTO activityTO =
                        restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable(true);
        // Counts and type come only from a row still marked STARTED. Otherwise restoreCount stays
        // null, the size stays 0 and the type stays false.
        if (activityTO != null) {
            if (activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {
                // "Portal", compared without case, marks a portal restore.
                if (activityTO.getRestoreType().equalsIgnoreCase("Portal")) {
                    restoreType = true;
                }
                restoreCount = activityTO.getTotalRestoreCount();
                totalSizeRestored = activityTO.getTotalRestoredSize();
                logger.debug(">>>>>>>>>>>>>>>Before updating<<<<<<<<<<<<<<<<<<<" + "restoreCount :" + restoreCount
                                + "totalSizeRestored :" + totalSizeRestored + "restoreType" + restoreType);
            }
        }
        // batchId is replaced by the returned id, and the update below uses that new id.
        batchId = restoreBatchInitiated(status, batchId, restoreCount, totalSizeRestored, deviceuid, restoreType,
                        1207, SettingHelper.getDeviceUUId(),
                        restoreActivityTo.getRestoredFolder(), selectedDestinationPath);
        if (batchId != null && batchId != "-1") {
            restoreActivityTo.setRestoreBatchId(batchId);
            restoreActivityTo.setRestoreBatchStatus(status);
            restoreActivityTo.setRestoreStatusCode(1207);
            restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
        }
    }

    /**
     * The below method will create the device selection part of the UI
     * 
     * @param parent
     */
    private Table createDeviceUINew(final Composite parent) {
        // Builds the device group: a help label, a search field with a search/clear button, and a
        // single-selection table sortable by Username or Device.
        restoreGroup = new Group(parent, SWT.CENTER);
        GridLayout groupGridLayout = new GridLayout();
        groupGridLayout.numColumns = 1;
        groupGridLayout.makeColumnsEqualWidth = false;
        groupGridLayout.marginHeight = 0;
        groupGridLayout.marginBottom = 0;
        groupGridLayout.marginTop = 0;
        groupGridLayout.verticalSpacing = 4;
        groupGridLayout.horizontalSpacing = 0;
        restoreGroup.setLayout(groupGridLayout);
        restoreGroup.setText("Select the device to restore");
        GridData restoreGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreGroupGridData.horizontalSpan = 1;
        restoreGroupGridData.heightHint = 310;
        restoreGroupGridData.widthHint = 400;
        GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        contactGroupGridData.horizontalSpan = 1;
        restoreGroup.setLayoutData(restoreGroupGridData);
        restoreGroup.setFont(fontsManager.getSmallNormalFont());

        Label showHelpLabel = new Label(restoreGroup, SWT.NONE);
        showHelpLabel.setText(
                        "Double click a device to drill down and select a specific folder or a file in it.");
        showHelpLabel.setFont(fontsManager.getSmallNormalFont());

        Composite searchGroup = new Composite(restoreGroup,
                        SWT.BORDER | SWT.CENTER);
        GridLayout searchGridLayout1 = new GridLayout();
        searchGridLayout1.numColumns = 2;
        searchGridLayout1.makeColumnsEqualWidth = false;
        searchGridLayout1.marginHeight = 0;
        searchGridLayout1.marginBottom = 0;
        searchGridLayout1.marginTop = 0;
        searchGridLayout1.verticalSpacing = 4;
        searchGridLayout1.horizontalSpacing = 0;
        searchGroup.setLayout(searchGridLayout1);
        searchGroup.setLayoutData(contactGroupGridData);
        searchGroup.setBackground(new org.eclipse.swt.graphics.Color(getDisplay(), new RGB(255, 255, 255)));
        searchGroup.setBackgroundMode(SWT.INHERIT_FORCE);
        GridData textGroupGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        textGroupGridData.horizontalSpan = 1;
        textGroupGridData.widthHint = 360;
        textGroupGridData.heightHint = 16;
        inputText = new Text(searchGroup, SWT.SINGLE);
        inputText.setLayoutData(textGroupGridData);
        GridData buttonGridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        buttonGridData.heightHint = 17;
        buttonGridData.widthHint = 18;
        Button button = new Button(searchGroup, 31);
        button.setBackground(new org.eclipse.swt.graphics.Color(getDisplay(), new RGB(255, 255, 255)));
        button.setLayoutData(buttonGridData);
        button.setImage(this.imageSearch);

        final Table table = new Table(restoreGroup,
                        SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        table.setLayoutData(contactGroupGridData);
        table.setHeaderVisible(true);

        TableColumn deviceUserColumn = new TableColumn(table, 16);
        deviceUserColumn.setText("Username");
        deviceUserColumn.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                // Rows are copied out before removeAll, because the sort works on the data held by
                // the items.
                getDevicesListFromTable(table);
                // sorting the contents of the column based on the content
                TableColumn column = (TableColumn) e.widget;
                table.removeAll();
                // If the table is currently UP, it sorts descending and becomes DOWN. If it is
                // DOWN or has no direction yet, it sorts ascending, so the first click gives
                // ascending order.
                if (SWT.DOWN != table.getSortDirection() && table.getSortDirection() != 0) {
                    sortListForRestore(listDevicesFromTable, "Username", false);
                    table.setSortDirection(SWT.DOWN);
                } else {
                    sortListForRestore(listDevicesFromTable, "Username", true);
                    table.setSortDirection(SWT.UP);
                }

                addDevicesToTable(listDevicesFromTable, table, false);
                table.setSortColumn(column);
            }
        });

        TableColumn deviceColumn = new TableColumn(table, 16);
        deviceColumn.setText("Device");
        deviceColumn.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                getDevicesListFromTable(table);
                TableColumn column = (TableColumn) e.widget;
                table.removeAll();
                if (SWT.DOWN != table.getSortDirection() && table.getSortDirection() != 0) {
                    sortListForRestore(listDevicesFromTable, "Device", false);
                    table.setSortDirection(SWT.DOWN);
                } else {
                    sortListForRestore(listDevicesFromTable, "Device", true);
                    table.setSortDirection(SWT.UP);
                }
                addDevicesToTable(listDevicesFromTable, table, false);
                table.setSortColumn(column);
            }
        });
        inputText.addKeyListener(new KeyListener() {
            // Each key press cancels any pending search, so the one-second delay starts again
            // while typing continues.
            public void keyPressed(KeyEvent event) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                kepPressed = true;
            }

            public void keyReleased(KeyEvent event) {
                // One or two characters never start a search. An empty field (to restore the full
                // list) or three or more characters do.
                if (inputText.getText().length() > 0 && inputText.getText().length() < 3)
                    return;
                // A search is already scheduled. The timer is not cleared after it fires, so no
                // new search is scheduled until the next key press clears it.
                if (timer != null) {
                    logger.debug("timer not null.....");
                    return;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer runs on its own thread, and SWT widgets may only be touched on
                        // the UI thread, so the work is passed over with asyncExec.
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                if (inputText.getText() != null && !inputText.getText().isEmpty()) {
                                    listSearchDevices = new ArrayList<DisplayTo>();
                                    // The search filters the full listDevices, not the rows shown.
                                    // It matches the trimmed text as a substring of the device
                                    // name or user name, ignoring case. Results are not re-sorted.
                                    for (DisplayTo displayTo : listDevices) {
                                        if (displayTo.getDeviceName().toLowerCase()
                                                        .contains(inputText.getText().trim().toLowerCase())
                                                        || displayTo.getUserName().toLowerCase()
                                                                        .contains(inputText.getText().trim().toLowerCase())) {
                                            listSearchDevices.add(displayTo);
                                        }
                                    }
                                    table.removeAll();
                                    // With no matches the table is left empty.
                                    if (listSearchDevices.size() > 0)
                                        addDevicesToTable(listSearchDevices, table, false);
                                } else {
                                    table.removeAll();
                                    addDevicesToTable(listDevices, table, false);
                                }

                            }
                        });
                    }
                }, 1000);

            }
        });

        button.addMouseListener(new MouseListener() {
            public void mouseUp(MouseEvent event) {}

            // If there is text, it clears the field and shows the full list again. With an empty
            // field it only moves focus to the input.
            public void mouseDown(MouseEvent event) {
                if (inputText.getText().trim().length() > 0) {
                    inputText.setText("");
                    table.removeAll();
                    addDevicesToTable(listDevices, table, false);
                }
                if (inputText.getText().trim() == null || inputText.getText().trim().isEmpty())
                    inputText.setFocus();

            }

            public void mouseDoubleClick(MouseEvent event) {}
        });
        inputText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Shows the search icon while the field is blank and the clear icon once it holds
                // text.
                if (inputText.getText().trim() == null || inputText.getText().trim().isEmpty()) {
                    button.setImage(imageSearch);
                    button.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
                } else if (inputText.getText().trim().length() > 0)
                    button.setImage(imageDelete);
            }
        });
        return table;
    }

    /**
     * Rebuilds listDevicesFromTable in the current row order. Every item's data must be a
     * DisplayTo.
     */
    private void getDevicesListFromTable(final Table table) {
        final TableItem[] items = table.getItems();
        listDevicesFromTable = new ArrayList<DisplayTo>();
        for (TableItem item : items) {
            listDevicesFromTable.add((DisplayTo) item.getData());
        }
    }
}
