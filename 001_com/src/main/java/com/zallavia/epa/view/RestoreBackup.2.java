package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.MultiThreadRestore;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.RestoreActivityTO;

import java.io.File;
import java.nio.channels.FileLock;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreBackup extends Shell {

    private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

    // This hold the fonts to be used
    FontsManager fontsManager;

    // This will be the connection point to the server
    private BackupAdapter backupAdapter = null;

    private DeviceTo selectedItem;
    private DeviceTo selectedFolder;
    private DeviceTo previousSelectedFolder;
    private String folderPath;

    private Timer restoreTimer = null;

    private Image shellImage = null;
    private ImageData shellImageData = null;

    Button restoreButton;
    Button restoreableSizeButton;
    Label restoreStatus;
    Label currentFileBeingRestoredLabel;

    private Button closeButton;
    public String deviceuid;
    public String deviceOsType;
    String oldDeviceuid;
    /**
     * 0 when the last selection came from the folder table, 1 when it came from the device table.
     */
    int restoreFolderorDevice = 0;

    private List<DisplayTo> listDevices = null;
    private List<DisplayTo> listFolders = null;

    String fullPath = null;
    String previousFolderPath = null;
    public int cnt = 1;
    public int restoredCount = 0;
    public int totalnoOfFilesToBeRestored = 0;

    private Thread restoreThread = null;
    private FileLock fileLock = null;
    Button checkBox;
    Button checkBoxbtn;
    private boolean restoreAllVersionSelected = false;
    RestoreElement restoreElement = new RestoreElement();
    Label restoreStatus1;

    Shell searchShell;

    TableItem[] tableItemsForRestore = null;
    Thread restoreMultiThread = null;
    /**
     * Set when the window closes, so the worker skips its final save-and-send.
     */
    private boolean closeWindow = false;

    Group restoreFolderGroup = null;
    Group queryGroup = null;
    private Image imageBack = null;
    Label showPathLabel;
    private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";
    String batchId = "";
    String uploadIpForGateway = null;

    // Images for the folder, file, device and action icons
    private Image imageFolder = null;
    private Image imageFile = null;
    private Image imageWindows = null;
    private Image imageMac = null;
    private Image imageAndroid = null;
    private Image imageUnknown = null;
    private Image imageDelete = null;
    private Image imageSearch = null;
    private Image imageProfile = null;
    private static String folderImageLocation = "resource\\img\\folder_img.png";
    private static String fileImageLocation = "resource\\img\\file_img.png";
    private static String winImageLocation = "resource\\img\\win_img.png";
    private static String macImageLocation = "resource\\img\\mac_img.png";
    private static String androidImageLocation = "resource\\img\\android_img.jpg";
    private static String unknownImageLocation = "resource\\img\\question_img.png";
    private static String calImageLocation = "resource\\img\\calender.png";
    private static String imageOdbLocation = "resource\\img\\onedrive_icon.png";
    private static String imageDeleteLocation = "resource\\img\\delete.png";
    private static String imageSearchLocation = "resource\\img\\magnifying-glass.png";
    private static String imageProfileLocation = "resource\\img\\profile.png";

    // In place restore
    private boolean restoreInPlace = false;
    private static Button folderSelectButton;
    private static Text subtext = null;
    private static String oldfolder;
    private static Button helpButton;
    private static String missingDrive = "";
    private static Button checkBoxbutton;
    Button inplaceCheckBox;

    // calender button
    private static Button calender;
    private Image imageCalender = null;
    Calendar calendar = null;
    // refresh button
    private static Button refresh;

    private static Button pointInTimeCheckBox;
    /**
     * Point-in-time cut-off in epoch milliseconds; 0 means none chosen.
     */
    long restoreTilldate;
    private Date date = null;
    private static Shell dialog;
    private Image imageO365 = null;
    private Text labelForDate;
    private Button PointInTimeCheckBoxBtn;
    private boolean PointInTimeRestoreSelected = false;
    /**
     * True while the date dialog is open.
     */
    private boolean dialogAlive = false;

    // Multiselect table
    private Table multiSelectTable;
    private Button btnForAdd;
    private Button btnForRemove;
    private boolean isDeviceSelectedForRestore = false;
    private boolean isFolderFileSelectedForRestore = false;
    List<String> listofAddedFolder;
    DeviceTo deviceto;
    private int selectedIndex;

    /* Suspend backup while restoring */
    private static Button suspendBackupButton;
    private static Button suspendBackupcheckBoxbutton;

    private ProgressBar progressBar;
    private Label progresslabel;
    Shell shell;
    public String selectedDestinationPath = "";


    /**
     * Shared with the restore worker. The close listener sets it, and the worker clears it when it
     * stops.
     */
    AtomicBoolean stopRestore = new AtomicBoolean(false);
    private boolean suspendBackup = false;
    Text threadsCount;
    String threadsCountToUse;

    /* Restore delete files */
    Button restoreDeletedFilesButton;
    Button overwriteNewerFilesButton;
    Button restoreDeletedFilescheckBoxbutton;
    Button overwriteNewerFilescheckBoxbutton;
    boolean restoreDeletedFiles = false;
    boolean overwriteNewerFiles = false;
    boolean restorablesizeinprogress = false;
    private boolean restoreToOnedriveEnabled = false;
    String actionBy;

    /**
     * Method opens the Restore Window.
     *
     * @return Boolean
     */
    public boolean openShell() throws Exception {
        backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

        // successfulRestore is 3 on open. Selecting a device sets 8, starting a restore sets 1,
        // and a failed restore sets 0.
        NotificationHelper.successfulRestore = 3;

        boolean result = false;

        fontsManager = new FontsManager(getShell().getDisplay());

        shell = getShell();

        /*
         * Load the application icon and set it on this window and the search window
         */
        shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
        shellImage = new Image(shell.getDisplay(), shellImageData.scaledTo(72,72));

        shell.setText(getText());
        shell.setImage(shellImage);
        searchShell.setImage(shellImage);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginBottom = 10;
        gridLayout.marginTop = 10;
        gridLayout.marginWidth = 0;

        shell.setLayout(gridLayout);
        shell.setLocation(shell.getLocation());

        imageBack = new Image(shell.getDisplay(), new ImageData(backImageLocation).scaledTo(20, 20));
        imageFolder = new Image(shell.getDisplay(), new ImageData(folderImageLocation).scaledTo(10, 10));
        imageFile = new Image(shell.getDisplay(), new ImageData(fileImageLocation).scaledTo(10, 10));
        imageWindows = new Image(shell.getDisplay(), new ImageData(winImageLocation).scaledTo(15, 15));
        imageMac = new Image(shell.getDisplay(), new ImageData(macImageLocation).scaledTo(15, 15));
        imageAndroid = new Image(shell.getDisplay(), new ImageData(androidImageLocation).scaledTo(15, 15));
        imageUnknown = new Image(shell.getDisplay(), new ImageData(unknownImageLocation).scaledTo(15, 15));
        imageCalender = new Image(shell.getDisplay(), new ImageData(calImageLocation).scaledTo(15, 15));
        imageO365 = new Image(shell.getDisplay(), new ImageData(imageOdbLocation).scaledTo(15, 15));
        imageDelete = new Image(shell.getDisplay(), new ImageData(imageDeleteLocation).scaledTo(8, 8));
        imageSearch = new Image(shell.getDisplay(), new ImageData(imageSearchLocation).scaledTo(11, 11));
        imageProfile = new Image(shell.getDisplay(), new ImageData(imageProfileLocation).scaledTo(15, 15));

        Composite composite = new Composite(shell, SWT.CENTER);

        GridLayout compositeGridLayout = new GridLayout();
        compositeGridLayout.marginHeight = 0;
        compositeGridLayout.marginBottom = 0;
        compositeGridLayout.marginTop = 5;
        compositeGridLayout.numColumns = 4;
        compositeGridLayout.verticalSpacing = 10;
        compositeGridLayout.horizontalSpacing = 0;
        compositeGridLayout.horizontalSpacing = 0;
        compositeGridLayout.makeColumnsEqualWidth = false;
        composite.setLayout(compositeGridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        /* Device List in Restore gui */
        final Table table = createDeviceUINew(composite);

        /*Group for folder restore available in restore GUI*/
        final Table foldertable = createFolderRestoreInUI(composite);

        /* Add and Remove buttons in between */
        createAddorRemoveButton(composite,foldertable);

        /*Multiselect table for restore with action*/
        final Table restoreTable = createMultiSelectTable(composite);


		/*
		 * Listener enabled for Folder Tables with double click on the change folder to navigate.
		 */
        foldertable.addMouseListener(new MouseListener() {

            public void mouseUp(MouseEvent arg0) {
            }

            public void mouseDown(MouseEvent arg0) {
            }

            public void mouseDoubleClick(MouseEvent event) {
                if (foldertable.getSelectionIndex() != -1) {
                    TableItem item = foldertable.getItem(foldertable
                            .getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedFolder = (DeviceTo) item.getData();
                    // Version rows (text starting with " Version", with a leading space) and rows
                    // without data cannot be opened. Double-clicking the file already appended its
                    // name to fullPath, so fullPath goes back to the parent.
                    if (selectedFolder == null || item.getText().startsWith(" Version")) {
                        // Set fullPath to the path of the parent directory if any file is selected
                        logger.debug("Selected folder is null:");
                        fullPath = previousFolderPath;
                        return;
                    }
                    logger.debug("Selected folder : "
                            + selectedFolder.getFilePath());
                    logger.debug("Selected folder/file name: "
                            + selectedFolder.getFileName());
                    folderPath = selectedFolder.getFilePath();
                    // Storing the current folder in previousFolder variable. But this would be the selected folder if there are no files to be displayed.
                    previousSelectedFolder = selectedFolder;

                    // fullPath grows one level per double-click. For example, "C:" and then
                    // "Users" gives "C:/Users", with previousFolderPath "C:".
                    if (fullPath == null) {
                        fullPath = folderPath;
                        previousFolderPath = null;
                    } else {
                        previousFolderPath = fullPath;
                        fullPath = fullPath + "/" + folderPath;
                        logger.debug("fullPath is: " + fullPath);
                        logger.debug("previousPath: " + previousFolderPath);
                    }

                    try {

                        // getFolder() is the string "true" or "false". Anything but "true" is
                        // treated as a file, and its versions are listed instead of its contents.
                        if (!selectedFolder.getFolder().equals("true")) {
                            logger.debug("Current selected file is a folde:"
                                    + selectedFolder.getFolder());
                            showupRevisions(foldertable,
                                    selectedFolder.getFilePath(),
                                    selectedFolder.getFileName());
                        } else {
                            getBasePathFromServer(foldertable, fullPath);
                        }
                        showPathLabel.setText(fullPath);
                        showPathLabel.setToolTipText(fullPath);

                    } catch (Exception e1) {
                        logger.trace(new StringBuilder().append(e1).toString());
                        logger.error("Exception :" + e1.getMessage());
                    }

                }
            }

        });


        /*
         * Listener to add the folder path we need to restore.
         */

        foldertable.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                cnt++;
                // 0 marks the folder table as the source of the last selection.
                restoreFolderorDevice = 0;
                if (foldertable.getSelectionIndex() != -1) {
                    btnForAdd.setEnabled(true);
                    TableItem item = foldertable
                            .getItem(foldertable.getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedIndex = foldertable.getSelectionIndex();
                    selectedFolder = (DeviceTo) item.getData();

                    // Picking one version unticks "Restore all versions". checkBoxbtn is only set
                    // once that box has been clicked, hence the null check.
                    if (item.getText().startsWith(" Version")) {
                        if (checkBoxbtn != null) {
                            checkBox.setSelection(false);
                            restoreAllVersionSelected = checkBoxbtn.getSelection();
                        }
                        // The label shows parent, "/", file name, then the row text, e.g.
                        // "C:/docs" + "/" + "a.txt" + " Version…".
                        String versionFilePath = selectedFolder
                                .getFileName()
                                + "/"
                                + selectedFolder.getFilePath()
                                + item.getText();
                        showPathLabel.setText(versionFilePath);
                        showPathLabel.setToolTipText(versionFilePath);
                    }
                    // A row without data selects the folder last opened by double-click, and its
                    // path is used for the restore.
                    if (selectedFolder == null) {
                        // Point to the parent folder and use this selection for restore folder
                        selectedFolder = previousSelectedFolder;
                        folderPath = selectedFolder.getFilePath();
                        logger.debug("Selected restore folder : "
                                + fullPath + "/" + selectedFolder.getFilePath());
                        return;
                    } else {
                        if (fullPath == null) {
                            logger.debug("Selected folder for restore: "
                                    + selectedFolder.getFilePath());
                        } else {
                            logger.debug("Selected folder: "
                                    + fullPath
                                    + "/"
                                    + selectedFolder.getFilePath() + "");
                            logger.debug(" Selected folder backupid: "
                                    + selectedFolder.getBackupId() + "");
                        }
                    }
                }
            }
        });


        /*
         * Device tree listeners for Device row selection.
         */
        pullRestoreDeviceListFromServer(table);

        table.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // 1 marks the device table as the source of the last selection, and the folder
                // table sets 0. Restore and size calculation branch on this value.
                restoreFolderorDevice = 1;
                selectedFolder = null;
                if (table.getSelectionIndex() != -1) {
                    NotificationHelper.successfulRestore = 8;
                    restoreFolderGroup.setVisible(true);
                    btnForAdd.setEnabled(true);
                    // oldDeviceuid keeps the previous device so a switch can be undone below. On
                    // the first pick it is still null.
                    if (deviceuid != null)
                        oldDeviceuid = deviceuid;
                    TableItem item = table.getItem(table.getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedItem = (DeviceTo) item.getData();
                    deviceuid = selectedItem.getDeviceUid();
                    logger.debug("Selected device: "
                            + selectedItem.getDeviceName());

                    try {
                        TableItem[] tableitem = multiSelectTable.getItems();
                        logger.debug("deviceuid.." + deviceuid + "oldDeviceuid" + oldDeviceuid);
                        // Queued items all belong to one device. Choosing a different device while
                        // the queue is non-empty asks for confirmation and puts deviceuid back to
                        // the old one.
                        if (tableitem.length > 0 && !deviceuid.equals(oldDeviceuid)) {
                            confiormationbeforeclearingselecteditems();

                            // Keep the previously selected device
                            deviceuid = oldDeviceuid;
                            table.deselect(table.getSelectionIndex());
                            multiSelectTable.select(1);

                            // Check for agent identifier
                            setInplaceCheckBox();

                            return;
                        }

                        // Check for agent identifier
                        setInplaceCheckBox();

                        deviceOsType = selectedItem.getDeviceOsType();
                        foldertable.removeAll();
                        showPathLabel.setText("");

                        // Also clear the listFolders
                        if (listFolders != null)
                            listFolders.clear();
                    } catch (Exception e1) {
                        logger.trace(new StringBuilder().append(e1).toString());
                        e1.printStackTrace();
                        logger.error("Exception occured while clearing the folder List"
                                + e1.getMessage());
                    }


                }
            }

            // In-place restore is offered only when the chosen device is this machine. Otherwise
            // the box is unticked and the destination folder controls are re-enabled.
            private void setInplaceCheckBox() {
                if (StringUtils.isNotEmpty(deviceuid) && deviceuid.equals(SettingHelper.getDeviceUUId())) {
                    inplaceCheckBox.setEnabled(true);
                } else {
                    inplaceCheckBox.setEnabled(false);
                    // Unselect inplace checkbox.
                    inplaceCheckBox.setSelection(false);
                    if (checkBoxbutton!=null){
                    	checkBoxbutton.setSelection(false);
                    }                   
                    subtext.setEnabled(true);
                    restoreInPlace = false;
                    folderSelectButton.setEnabled(true);
                }
            }


        });


        /*Double click functionality where the device is double clicked here for device selection in restore GUI*/
        table.addMouseListener(new MouseListener() {
            public void mouseDown(MouseEvent arg0) {
            }

            public void mouseUp(MouseEvent arg0) {
            }

            public void mouseDoubleClick(MouseEvent event) {
                if (table.getSelectionIndex() != -1) {
                    TableItem item = table.getItem(table.getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedItem = (DeviceTo) item.getData();
                    logger.debug("Selected device: "
                            + selectedItem.getDeviceName());
                    logger.debug("Device ID is:" + selectedItem.getDeviceId());
                    deviceuid = selectedItem.getDeviceUid();

                    try {

                        // fullPath is reset so getBasePathFromServer lists the device's top level,
                        // and later folder double-clicks build from the root.
                        fullPath = null;
                        previousFolderPath = null;
                        getBasePathFromServer(foldertable, fullPath);
                        showPathLabel.setText("");
                    } catch (Exception e1) {
                        logger.trace(new StringBuilder().append(e1).toString());
                        logger.error("Exception :" + e1.getMessage());
                    }
                }
            }
        });


        /*----------Multi-Select-Table Devices/Folders/Files for Selection-----------*/
        restoreTable.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (multiSelectTable.getSelectionIndex() != -1) {
                    btnForRemove.setEnabled(true);
                }
            }
        });


        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.heightHint = 75;
        tableData.widthHint = 300;
        table.setLayoutData(tableData);

        GridData tableFolderData = new GridData(GridData.FILL_BOTH);
        tableFolderData.heightHint = 120;
        tableData.widthHint = 300;
        foldertable.setLayoutData(tableFolderData);

        // Composite for the restorable size and the destination folder
        Composite restoreableSizeComposite = new Composite(composite, SWT.LEFT);
        GridLayout restoreableSizeLayout = new GridLayout();
        restoreableSizeLayout.numColumns = 1;
        restoreableSizeLayout.makeColumnsEqualWidth = false;
        restoreableSizeLayout.verticalSpacing = 10;
        restoreableSizeLayout.horizontalSpacing = 0;
        restoreableSizeLayout.marginHeight = 0;
        restoreableSizeLayout.marginBottom = 0;
        restoreableSizeLayout.marginTop = 0;
        restoreableSizeComposite.setLayout(restoreableSizeLayout);

        restoreableSizeComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        restoreableSizeButton = new Button(restoreableSizeComposite, SWT.PUSH | SWT.CENTER);
        GridData restorableGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreableSizeButton.setLayoutData(restorableGridData);
        restoreableSizeButton.setEnabled(false);
        restoreableSizeButton.setText("Calculate Restorable Size");
        restoreableSizeButton.setFont(fontsManager.getMediumNormalFont());

        restoreableSizeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                logger.debug("..insde restorableSize......");

                // With nothing queued, no size is computed and the button text is left unchanged.
                if ((listofAddedFolder == null) || listofAddedFolder.isEmpty()) {
                    MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                    msg.setText("No device selected");
                    msg.setMessage("No items selected for Restore. Please add and try Restore.");
                    msg.open();
                } else {
                    restorablesizeinprogress = true;
                    restoreableSizeButton.setText("Calculating...");
                    String deviceId = selectedItem.getDeviceUid();

                    String size = null;
                    long restoreableSize = 0;
                    // In device mode each entry is sized with an empty path, i.e. the whole
                    // device. In folder mode, file rows in the table add their own size below.
                    for (String folderPath : listofAddedFolder) {
                        if (restoreFolderorDevice == 1) {
                            folderPath = "";
                        }
                        size = getsize(folderPath, deviceId);
                        restoreableSize += Long.valueOf(size);
                    }

                    tableItemsForRestore = multiSelectTable.getItems();
                    for (TableItem item : tableItemsForRestore) {
                        if (restoreFolderorDevice != 1) {
                            DeviceTo deviceTo = (DeviceTo) item.getData();
                            if (deviceTo.getFolder().equalsIgnoreCase("false"))
                                restoreableSize += deviceTo.getSize();
                        }
                    }

                    restoreableSizeButton.setText("Restorable size:" + formatFileSize(restoreableSize));
                }
            }

        });

        // Group for Show Destination Folder
        queryGroup = new Group(restoreableSizeComposite, SWT.CENTER);
        GridLayout queryGroupGridLayout = new GridLayout();
        queryGroupGridLayout.numColumns = 2;
        queryGroupGridLayout.makeColumnsEqualWidth = false;
        queryGroup.setLayout(queryGroupGridLayout);
        GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        queryGroupGridData.horizontalSpan = 1;
        queryGroupGridData.widthHint = 150;
        queryGroup.setLayoutData(queryGroupGridData);
        queryGroup.setText("Select the destination folder");
        queryGroup.setFont(fontsManager.getSmallNormalFont());


        //Button for select folder for restore Destination
        subtext = new Text(queryGroup, SWT.BORDER | SWT.SINGLE);
        GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
        subGridData.widthHint = 160;
        subtext.setLayoutData(subGridData);

        folderSelectButton = new Button(queryGroup, SWT.PUSH);
        folderSelectButton.setText("Select Folder");
        folderSelectButton.setFont(fontsManager.getMediumNormalFont());
        folderSelectButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                DirectoryDialog dlg = new DirectoryDialog(shell);
                // Set the initial filter path according to anything they've selected or typed in
                dlg.setFilterPath(subtext.getText());
                // Change the title bar text
                dlg.setText("Backup Client");
                // Customizable message displayed in the dialog
                dlg.setMessage("Select the directory you want to restore to");
                // Open the dialog, returns the selected directory
                String dir = dlg.open();

                if (dir != null) {
                    // Set the text box to show the selected directory
                    subtext.setText(dir);
                }
            }

        });

        restoreStatus = new Label(queryGroup, SWT.LEFT);
        GridData restoreGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreStatus.setLayoutData(restoreGridData);
        restoreStatus.setText("Loading information");
        restoreStatus.setFont(fontsManager.getSmallNormalFont());

        restoreStatus1 = new Label(queryGroup, SWT.LEFT);
        restoreStatus1.setLayoutData(restoreGridData);
        restoreStatus1.setFont(fontsManager.getSmallNormalFont());

        // Group for files being restored  currently...
        Composite currentFileGroup = new Composite(composite, SWT.LEFT);
        GridLayout currentFileLayout = new GridLayout();
        currentFileLayout.numColumns = 2;
        currentFileLayout.makeColumnsEqualWidth = false;
        currentFileLayout.marginTop = 50;
        currentFileLayout.verticalSpacing = 3;
        currentFileLayout.horizontalSpacing = 3;
        currentFileGroup.setLayout(currentFileLayout);
        GridData currentFileGridData = new GridData(GridData.FILL_HORIZONTAL);
        currentFileGridData.horizontalSpan = 1;
        currentFileGridData.horizontalIndent = 0;
        currentFileGroup.setLayoutData(currentFileGridData);

        /*------- Progress Bar added to indicate the restore progress------------*/
        progressBar = new ProgressBar(currentFileGroup, SWT.LEFT);
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        // The bar runs from 0 to 100 and starts at 1.
        progressBar.setSelection(1);
        progressBar.setBounds(10, 10, 380, 20);
        progressBar.setSize(10, 380);
        GridData progressBarData = new GridData(GridData.FILL_HORIZONTAL);
        progressBarData.widthHint = 380;
        progressBar.setLayoutData(progressBarData);

        progresslabel = new Label(currentFileGroup, SWT.RIGHT);
        progresslabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridData progressData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        progressData.widthHint = 50;
        progresslabel.setFont(fontsManager.smallNormalFont);
        currentFileBeingRestoredLabel = new Label(currentFileGroup, SWT.LEFT);
        currentFileBeingRestoredLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Checkboxes to select Inplace and Restore all versions
        helpButton = new Button(composite, SWT.NONE);

        // Hidden buttons still take a grid cell, because GridLayout only skips controls whose
        // GridData has exclude set. This keeps the following controls in their columns.
        helpButton.setText("");
        helpButton.setText("d");
        helpButton.setVisible(false);

        Group inPlaceCheckBoxComposite = new Group(composite, SWT.LEFT);
        GridLayout inPlaceCheckBoxButtonLayout = new GridLayout();
        inPlaceCheckBoxButtonLayout.numColumns = 4;
        inPlaceCheckBoxButtonLayout.makeColumnsEqualWidth = false;
        inPlaceCheckBoxButtonLayout.horizontalSpacing = 0;
        inPlaceCheckBoxComposite.setLayout(inPlaceCheckBoxButtonLayout);
        inPlaceCheckBoxComposite.setText("Restore Options");
        GridData inPlaceGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        inPlaceGroupGridData.horizontalSpan = 1;
        inPlaceGroupGridData.horizontalIndent = 0;
        inPlaceCheckBoxComposite.setLayoutData(inPlaceGroupGridData);

        inplaceCheckBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        inplaceCheckBox.setBounds(330, 225, 75, 20);
        inplaceCheckBox.setText("In place restore");
        inplaceCheckBox.setFont(fontsManager.getMediumNormalFont());
        inplaceCheckBox.setEnabled(false);
        inplaceCheckBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                checkBoxbutton = (Button) event.getSource();
                logger.debug(" Restore inplace check box selected:");
                tableItemsForRestore = multiSelectTable.getItems();

                // Ticking asks for confirmation. On Yes with items queued, the typed destination
                // is saved in oldfolder and the destination controls are cleared and disabled.
                // Unticking puts oldfolder back.
                if (checkBoxbutton.getSelection()) {
                    MessageBox msg = new MessageBox(shell, SWT.ICON_WARNING
                            | SWT.YES | SWT.NO);
                    MessageBox message = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);

                    msg.setMessage("Selecting this option could result in restoring files from where the backup originally occurred. Would you like to continue?");
                    msg.setText("Restore Alert");

                    int result = msg.open();
                    if (result == SWT.YES) {
                        // In-place restore needs at least one queued item, otherwise the box is
                        // unticked again.
                        if ((listofAddedFolder == null) || listofAddedFolder.isEmpty()) {
                            message.setText("No device selected");
                            message.setMessage("No items selected for Restore. Please add and try Restore.");
                            message.open();
                            checkBoxbutton.setSelection(false);
                        } else if (restoreInPlace) {
                            if (!validateInplaceRestore(tableItemsForRestore)) {
                                message.setText("InplaceRestore Incompatibility ");
                                message.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
                                message.open();
                                checkBoxbutton.setSelection(false);
                            } else {
                                checkBoxbutton.setSelection(true);
                                folderSelectButton.setEnabled(false);
                                oldfolder = subtext.getText();
                                subtext.setText("");
                                subtext.setEnabled(false);
                                restoreInPlace = checkBoxbutton.getSelection();
                            }
                        } else {
                            checkBoxbutton.setSelection(true);
                            folderSelectButton.setEnabled(false);
                            oldfolder = subtext.getText();
                            subtext.setText("");
                            subtext.setEnabled(false);
                            restoreInPlace = checkBoxbutton.getSelection();
                        }
                    } else if (result == SWT.NO) {
                        checkBoxbutton.setSelection(false);
                        restoreInPlace = checkBoxbutton.getSelection();
                    }

                } else {
                    logger.debug(oldfolder);
                    folderSelectButton.setEnabled(true);
                    subtext.setText(oldfolder);
                    subtext.setEnabled(true);
                    restoreInPlace = checkBoxbutton.getSelection();
                }
            }
        });


        helpButton = new Button(inPlaceCheckBoxComposite, SWT.NONE);

        helpButton.setText("");
        helpButton.setText("");
        helpButton.setVisible(false);

        checkBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        checkBox.setBounds(330, 225, 75, 20);
        checkBox.setText("Restore all versions");
        checkBox.setFont(fontsManager.getMediumNormalFont());
        checkBox.setVisible(false);
        checkBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                checkBoxbtn = (Button) event.getSource();
                restoreAllVersionSelected = checkBoxbtn.getSelection();
                logger.debug("check box selected:" + restoreAllVersionSelected);

                if (checkBoxbtn.getSelection()) {
                    MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);

                    msg
                            .setMessage("Selecting all versions may result in a long restore operation and consume a lot of space on your hard drive. \nMake sure there is enough disk space available.");
                    msg.setText("Restore Alert");
                    msg.open();
                }
            }
        });

        helpButton = new Button(inPlaceCheckBoxComposite, SWT.NONE);

        helpButton.setText("");
        helpButton.setText("");
        helpButton.setVisible(false);

        pointInTimeCheckBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        pointInTimeCheckBox.setBounds(330, 225, 75, 20);
        pointInTimeCheckBox.setText("Restore data before");
        pointInTimeCheckBox.setFont(fontsManager.getMediumNormalFont());

        pointInTimeCheckBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                PointInTimeCheckBoxBtn = (Button) event.getSource();
                PointInTimeRestoreSelected = PointInTimeCheckBoxBtn.getSelection();
                logger.debug(PointInTimeCheckBoxBtn.getSelection() + "");
                // Ticking sets the cut-off to the current time. Unticking resets it to 0, which
                // the restore button treats as no date chosen.
                if (PointInTimeCheckBoxBtn.getSelection()) {
                    calender.setEnabled(true);
                    labelForDate.setEnabled(true);
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                    Date date = new Date();
                    String currentDate = dateFormat.format(date);

                    labelForDate.setText(currentDate);
                    logger.debug(date + "Restore Till date "
                            + date.getTime());
                    restoreTilldate = date.getTime();
                    refresh.setEnabled(true);
                } else {
                    calender.setEnabled(false);
                    calender.setText("");
                    labelForDate.setEnabled(false);
                    labelForDate.setText("Select Date..");
                    restoreTilldate = 0;

                }

            }

        });


        calender = new Button(inPlaceCheckBoxComposite, SWT.NONE);
        calender.setImage(imageCalender);
        calender.setFont(fontsManager.getMediumNormalFont());
        calender.setEnabled(false);

        calender.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Only one date dialog is kept open, and a further click just refocuses the
                // button. Both OK and the dialog's close listener clear dialogAlive.
                if(dialogAlive){
                	calender.setFocus();
                	return;
                }
                dialog = new Shell(shell, SWT.DIALOG_TRIM);
                dialog.setLayout(new GridLayout(3, false));
                dialog.setText("Select Date..");
                dialog.setImage(shellImage);
                if (!dialogAlive) {
                    dialogAlive = true;
                } else {
                    return;
                }
                final DateTime calendar = new DateTime(dialog, SWT.CALENDAR);
                final DateTime time = new DateTime(dialog, SWT.TIME | SWT.SHORT);

                new Label(dialog, SWT.NONE);
                new Label(dialog, SWT.NONE);

                Button ok = new Button(dialog, SWT.PUSH);
                ok.setText("OK");

                ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

                ok.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

                        // DateTime months count from 0, hence the +1, so the first month gives 1.
                        // Unpadded fields such as hour 9, minute 7 give "9:7", which still parses
                        // under "HH:mm".
                        String dateValue = calendar.getDay() + "/"
                                + (calendar.getMonth() + 1) + "/" + calendar.getYear() + " "
                                + time.getHours() + ":" + time.getMinutes();


                        try {
                            // date is the field, so a failed parse keeps the previously chosen
                            // date, and it stays null only if none was ever parsed.
                            date = formatter.parse(dateValue);
                        } catch (ParseException e1) {
                            logger.error("unable to prase the date format" + e1.getMessage());
                        }

                        if (date != null) {
                            // The label and cut-off are updated later on the UI thread, while the
                            // dialog closes right away.
                            Display.getDefault().asyncExec(new Runnable() {
                                public void run() {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                    String dateText = dateFormat.format(date);
                                    labelForDate.setText(dateText);
                                    restoreTilldate = date.getTime();
                                    logger.debug(dateFormat.format(date) + "Restore Till Date......." + restoreTilldate);
                                }
                            });

                        } else {
                            Display.getDefault().asyncExec(new Runnable() {
                                public void run() {
                                    labelForDate.setText("Select Date..");
                                }
                            });
                        }
                        dialog.close();
                        dialogAlive = false;
                    }
                });

                Listener listener = arg0 -> {
                    logger.debug("closing calender");
                    dialogAlive = false;
                };

                dialog.addListener(SWT.Close, listener);

                dialog.setDefaultButton(ok);
                dialog.pack();
                dialog.open();

            }

        });

        labelForDate = new Text(inPlaceCheckBoxComposite, SWT.CENTER | SWT.BORDER);
        labelForDate.setText("Select Date..");
        GridData dateData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        dateData.widthHint = 100;
        labelForDate.setLayoutData(dateData);
        labelForDate.setFont(fontsManager.smallNormalFont);
        labelForDate.setEditable(false);
        labelForDate.setEnabled(false);

        refresh = new Button(inPlaceCheckBoxComposite, SWT.DOWN);
        refresh.setText("Refresh");
        refresh.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Clears the browser, queued items and selections, then reloads the device list.
                // Restore options and the chosen date are kept.
                try {
                    foldertable.removeAll();
                    showPathLabel.setText("");
                    if (listFolders != null)
                        listFolders.clear();
                    if (selectedFolder != null)
                        selectedFolder = null;
                    if (selectedItem != null)
                        selectedItem = null;
                    if (listofAddedFolder != null)
                        listofAddedFolder.clear();
                    if (multiSelectTable != null) {
                        multiSelectTable.clearAll();
                        multiSelectTable.removeAll();
                    }
                    if (table != null)
                        table.removeAll();
                    if (listDevices != null)
                        listDevices = null;
                    isDeviceSelectedForRestore = false;
                    isFolderFileSelectedForRestore = false;
                    pullRestoreDeviceListFromServer(table);
                } catch (Exception e) {
                    logger.debug("Exception to clear the folder list .." + e.getMessage());
                }
            }


        });

        /* Suspend backup when restoring */
        GridData suspendBackupData = new GridData(GridData.FILL_HORIZONTAL);
        suspendBackupData.horizontalSpan = 3;

        suspendBackupButton = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        suspendBackupButton.setText("Disallow new backup during this restore");
        suspendBackupButton.setFont(fontsManager.getMediumNormalFont());
        suspendBackupButton.setLayoutData(suspendBackupData);

        suspendBackupButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                suspendBackupcheckBoxbutton = (Button) event.getSource();
                logger.debug("suspendBackupButton check box selected :" + suspendBackupcheckBoxbutton.getSelection());

                if (suspendBackupcheckBoxbutton.getSelection()) {
                    suspendBackup = suspendBackupcheckBoxbutton.getSelection();
                    NotificationHelper.setSuspendBackup(true);
                } else {
                    suspendBackup = suspendBackupcheckBoxbutton.getSelection();
                    NotificationHelper.setSuspendBackup(false);
                }

            }
        });

        // Introducing space between the two buttons
        Label ldummy1 = new Label(inPlaceCheckBoxComposite, SWT.NONE);
        // The empty label fills one cell so the next checkbox lands in the intended column.
        ldummy1.setText("");

        /* Restore delete files */
        GridData restoreDeletedFilesData = new GridData(GridData.FILL_HORIZONTAL);
        restoreDeletedFilesData.horizontalSpan = 2;

        restoreDeletedFilesButton = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        restoreDeletedFilesButton.setText("Include deleted files");
        restoreDeletedFilesButton.setFont(fontsManager.getMediumNormalFont());
        restoreDeletedFilesButton.setLayoutData(restoreDeletedFilesData);
        restoreDeletedFilesButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                restoreDeletedFilescheckBoxbutton = (Button) event.getSource();
                logger.debug("restoreDeletedFilesButton check box selected :" + restoreDeletedFilescheckBoxbutton.getSelection());

                if (restoreDeletedFilescheckBoxbutton.getSelection()) {
                    restoreDeletedFiles = restoreDeletedFilescheckBoxbutton.getSelection();
                } else {
                    restoreDeletedFiles = restoreDeletedFilescheckBoxbutton.getSelection();
                }

            }
        });

        overwriteNewerFilesButton = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        overwriteNewerFilesButton.setText("Overwrite newer files");
        overwriteNewerFilesButton.setFont(fontsManager.getMediumNormalFont());
        overwriteNewerFilesButton.setLayoutData(restoreDeletedFilesData);
        overwriteNewerFilesButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                overwriteNewerFilescheckBoxbutton = (Button) event.getSource();
                logger.debug("overwriteNewerFilesButton check box selected :" + overwriteNewerFilescheckBoxbutton.getSelection());

                if (overwriteNewerFilescheckBoxbutton.getSelection()) {
                    overwriteNewerFiles = overwriteNewerFilescheckBoxbutton.getSelection();
                } else {
                    overwriteNewerFiles = overwriteNewerFilescheckBoxbutton.getSelection();
                }

            }
        });


        /*--- Threads ---*/
        Composite composite1 = new Composite(inPlaceCheckBoxComposite, SWT.CENTER);
        GridLayout compositeGridLayout1 = new GridLayout();
        compositeGridLayout1.marginHeight = 0;
        compositeGridLayout1.marginBottom = 0;
        compositeGridLayout1.marginTop = 0;
        compositeGridLayout1.numColumns = 3;
        compositeGridLayout1.verticalSpacing = 1;
        compositeGridLayout1.horizontalSpacing = 0;
        compositeGridLayout1.horizontalSpacing = 0;
        compositeGridLayout1.makeColumnsEqualWidth = false;
        composite1.setLayout(compositeGridLayout1);
        composite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));


        GridData LabelData = new GridData(GridData.FILL_HORIZONTAL);
        LabelData.heightHint = 16;
        LabelData.widthHint = 100;
        Label l = new Label(composite1, SWT.SINGLE);
        l.setText("  Threads count");
        l.setLayoutData(LabelData);
        l.setFont(fontsManager.getMediumNormalFont());

        GridData LabelData1 = new GridData(GridData.FILL_HORIZONTAL);
        LabelData1.heightHint = 16;
        LabelData1.widthHint = 16;

        threadsCount = new Text(composite1, SWT.BORDER | SWT.CENTER);
        threadsCount.setLayoutData(LabelData1);
        threadsCount.setBounds(20, 20, 20, 30);
        threadsCount.setTextLimit(1);

        // The default is set before the verify listener is added, so it is not checked against 1
        // to 6.
        String deafultCount = PropertyHelper.DEFAULT_THREAD_COUNT;
        if (StringUtils.isNotEmpty(deafultCount)) {
            threadsCount.setText(deafultCount);
        } else {
            threadsCount.setText("1");
        }
        threadsCount.selectAll();

        threadsCount.setEditable(true);
        // The limit allows up to six characters, so "66" passes the filter. The arrow buttons only
        // step values inside 1 to 6.
        threadsCount.setTextLimit(6);

        // Only the digits 1 to 6 may be typed
        threadsCount.addListener(SWT.Verify, new Listener() {
            // Every inserted character must be 1 to 6, and a paste containing any other character
            // is rejected whole. Deletions carry empty text, so the loop does not run and they
            // always pass.
            public void handleEvent(Event e) {
                String string = e.text;
                char[] chars = new char[string.length()];
                string.getChars(0, chars.length, chars, 0);
                for (int i = 0; i < chars.length; i++) {
                    if (!('1' <= chars[i] && chars[i] <= '6')) {
                        e.doit = false;
                        return;
                    }
                }
            }
        });

        Composite threadsComposite = new Composite(composite1, SWT.LEFT);
        GridLayout threadsButtonLayout = new GridLayout();
        threadsButtonLayout.numColumns = 1;
        threadsButtonLayout.makeColumnsEqualWidth = false;
        threadsButtonLayout.horizontalSpacing = 0;
        threadsButtonLayout.verticalSpacing = 0;
        threadsButtonLayout.marginTop = 0;
        threadsButtonLayout.marginWidth = 0;

        threadsComposite.setLayout(threadsButtonLayout);
        GridData threadsGroupGridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        threadsGroupGridData.horizontalSpan = 0;
        threadsGroupGridData.horizontalIndent = 0;
        threadsGroupGridData.widthHint = 30;
        threadsGroupGridData.minimumWidth = 10;
        threadsGroupGridData.grabExcessHorizontalSpace = true;

        threadsComposite.setLayoutData(threadsGroupGridData);
        Button b1 = new Button(threadsComposite, SWT.ARROW | SWT.UP);
        b1.setBounds(10, 15, 20, 15);
        Button b2 = new Button(threadsComposite, SWT.ARROW | SWT.DOWN);
        b2.setBounds(10, 10, 20, 15);

        b1.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Up stops at 6. The text is parsed as an integer, so an empty box makes the parse
                // throw.
                int n = new Integer(threadsCount.getText()).intValue();
                if (n >= 6)
                    return;
                n++;
                threadsCount.setText((new Integer(n)).toString());
                threadsCount.selectAll();
            }

        });

        b2.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Down stops at 1, with the same parse as the up button.
                int n = new Integer(threadsCount.getText()).intValue();
                if (n <= 1)
                    return;
                n--;
                threadsCount.setText((new Integer(n)).toString());
                threadsCount.selectAll();
            }

        });

        // Composite for the Restore and Close Button
        Composite restoreButtonComposite = new Composite(composite, SWT.CENTER);

        GridLayout restoreButtonLayout = new GridLayout();
        restoreButtonLayout.numColumns = 3;
        restoreButtonLayout.makeColumnsEqualWidth = false;
        restoreButtonLayout.horizontalSpacing = 70;
        restoreButtonComposite.setLayout(restoreButtonLayout);
        GridData restoreButtonGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreButtonGridData.horizontalSpan = 1;
        restoreButtonComposite.setLayoutData(restoreButtonGridData);

        // Restore button
        restoreButton = new Button(restoreButtonComposite, SWT.PUSH);
        GridData buttonGridData = new GridData();
        restoreButton.setLayoutData(buttonGridData);
        restoreButton.setEnabled(false);
        restoreButton.setText("Restore");
        restoreButton.setFont(fontsManager.getMediumNormalFont());
        restoreButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                logger.debug("The selected item is:(file-1/folder-0):"
                        + restoreFolderorDevice);
                logger.debug(restoreInPlace + "The selected item is:(file-1/folder-0):" + restoreToOnedriveEnabled);
                logger.debug("Threads count..... :" + threadsCount.getText());
                final RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
                final RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
                        SettingHelper.getActivityDBUrl());

                NotificationHelper.setShowFileBeingRestored(false);
                totalnoOfFilesToBeRestored = 0;
                restoredCount = 0;

                // restoreStarted is set before the worker starts, so a second click during a
                // running restore ends here.
                if (NotificationHelper.restoreStarted)
                    return;

                MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                String destinationFolder = subtext.getText();
                File file = new File(destinationFolder);
                tableItemsForRestore = multiSelectTable.getItems();
                // The suspend-backup choice is pushed to NotificationHelper on every click, even
                // when a check below refuses the restore.
                NotificationHelper.setSuspendBackup(suspendBackup);
                // The thread count is copied to a field here because the worker thread cannot read
                // the Text widget.
                threadsCountToUse = threadsCount.getText().trim().toString();
                actionBy = SettingHelper.getUserName();

                // The checks run in this order and only the first failing one is reported. The
                // destination folder checks are skipped for in-place and OneDrive restores.
                if ((listofAddedFolder == null) || listofAddedFolder.isEmpty()) {
                    msg.setText("No device selected");
                    msg.setMessage("No items selected for Restore. Please add and try Restore.");
                    msg.open();
                } else if (isdeviceQuarantined()) {
                    logger.debug("inside device is quarntined ....");
                    msg.setText("Restore disallowed");
                    msg.setMessage("Device has been quarantined.Restore disallowed");
                    msg.open();
                } else if (restoreInPlace && !validateInplaceRestore(tableItemsForRestore)) {
                    msg.setText("InplaceRestore Incompatibility ");
                    msg.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
                    msg.open();
                } else if (!restoreInPlace && !restoreToOnedriveEnabled && "".equals(destinationFolder)) {
                    logger.debug(restoreInPlace + "The selected item is:(file-1/folder-0):" + restoreToOnedriveEnabled);
                    msg.setText("No folder selected");
                    msg.setMessage("Please select a folder to restore to");
                    msg.open();

                } else if (!restoreInPlace && !restoreToOnedriveEnabled && !file.isDirectory()) {
                    msg.setText("Error");
                    msg.setMessage("The selected path is not a valid folder");
                    msg.open();
                } else if (restoreInPlace && !isAllDrivesPresnt(tableItemsForRestore)) {
                    msg.setMessage("A required folder path ( " + missingDrive + " )couldn’t be created");
                    msg.setText("Restore Alert");
                    msg.open();
                    // Cleared after it is shown so the next in-place check does not report a stale
                    // path.
                    missingDrive = "";
                } else if ((PointInTimeRestoreSelected == true) && (restoreTilldate == 0)) {
                    msg.setMessage("Restore tilldate  shouldn't be empty, please select date");
                    msg.setText("Restore Alert");
                    msg.open();
                } else if (StringUtils.isEmpty(threadsCount.getText())) {
                    msg.setText("Threads count is empty");
                    msg.setMessage("Please enter number of threads to do restore");
                    msg.open();
                } else {
                    NotificationHelper.successfulRestore = 1;
                    if (restoreFolderorDevice == 0 || restoreFolderorDevice == 1) {
                        // A device restore shows the info message first, and so does a folder path
                        // of at most three characters that contains a colon, i.e. a drive root
                        // such as "C:" or "C:\". "C:\a" has four characters and does not. The
                        // restore continues after the message.
                        if (restoreFolderorDevice == 1 || (selectedFolder.getFilePath().length() <= 3 && selectedFolder.getFilePath().contains(":"))) {
                            showInfoMessage();
                        }
                        logger.debug("Folder RESTORE");

                        tableItemsForRestore = multiSelectTable.getItems();

                        final List<DeviceTo> deviceTOList = new ArrayList<DeviceTo>();

                        // The table items are read here on the UI thread, since SWT widgets may
                        // only be touched from the thread that created them. The worker below uses
                        // only this list.
                        for (TableItem item : tableItemsForRestore) {
                            deviceTOList.add((DeviceTo) item.getData());
                        }

                        restoreButton.setEnabled(false);
                        restoreableSizeButton.setEnabled(false);
                        closeButton.setEnabled(false);
                        NotificationHelper.setRestoreStarted(true);
                        NotificationHelper.restoreFinished = false;
                        final Runnable runnable = () -> {
                            final String batchStatus;
                            try {
                                restoredCount = 0;
                                long restoreableSize = 0;
                                batchStatus = BackupLifeCycle.STARTED.toString();
                                logger.debug("Status" + batchStatus);

                                selectedDestinationPath = destinationFolder;
                                restoreElement.setSelectedDestinationPath(destinationFolder);
                                batchId = restoreBatchInitiated(batchStatus, "", "0/0", 0L, deviceuid,
                                        false, 0, SettingHelper.getDeviceUUId(), getRestoreFolder(),
                                        selectedDestinationPath);
                                NotificationHelper.setShowFileBeingRestored(true);

                                restoreElement = new RestoreElement();

                                // The cut-off is passed as epoch milliseconds in string form.
                                // Without point-in-time it is never set on the new element.
                                if (PointInTimeRestoreSelected == true) {
                                    restoreElement.setRestoreTillDate(String.valueOf(restoreTilldate));
                                }

                                // Only a batch id other than "" and "-1" is written to the
                                // activity history. The restore itself goes ahead either way.
                                if (!batchId.equals("") && !"-1".equals(batchId)) {
                                    validatePreviousBatchStatus(restoreActivityHistoryDAOImpl, true);

                                    logger.debug("Inserting into restore table");
                                    restoreActivityTo.setRestoreBatchStatus(batchStatus);
                                    restoreActivityTo.setRestoreBatchId(batchId);
                                    restoreActivityTo.setTotalRestoreCount("0");
                                    restoreActivityTo.setRestoreType("Agent");
                                    restoreActivityTo.setDeviceuid(SettingHelper.getDeviceUUId());
                                    restoreActivityTo.setRestoreDeviceUUID(deviceuid);
                                    restoreActivityTo.setRestoredFolder(getRestoreFolder());
                                    restoreActivityTo.setSelectedDestinationPath(destinationFolder);
                                    restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
                                }

                                RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(
                                        SettingHelper.getRestoreDbUrl());
                                // The restore table is emptied before downloadFiles queues this
                                // batch's items.
                                restoreDAOImpl.clearEntireRestoreTable();

                                for (DeviceTo deviceto : deviceTOList) {
                                    logger.debug("......");
                                    FileElement fileElement = null;
                                    FileListElement listFolderFiles = new FileListElement();
                                    String selectedPathForRestore = destinationFolder;

                                    // The one RestoreElement is reused for every queued item, so
                                    // path, owner, name and backup id are blanked first. A folder
                                    // item sets neither file name nor backup id, and without this
                                    // reset it would carry the previous file's values.
                                    restoreElement.setSelectedDevicePath("");
                                    restoreElement.setDevicePath("");
                                    restoreElement.setFileUserOwner("");
                                    restoreElement.setFileName("");
                                    restoreElement.setFileBackupId("");


                                    if (restoreFolderorDevice == 0) {
                                        // Each folder row gets its own subfolder under the
                                        // destination. With destination D:\out and path C:\data,
                                        // the target is D:\out, the separator, then C_DRIVE\data,
                                        // because a colon may not appear inside a Windows path
                                        // component.
                                        if (deviceto.getFolder().equalsIgnoreCase("true")) {
                                            // Folder restore; a drive colon in the path becomes _DRIVE
                                            selectedPathForRestore = destinationFolder
                                                    + StringLiterals.FILE_SEPARATOR
                                                    + deviceto.getFilePath().replace(":", "_DRIVE");

                                            fileElement = ObjectUtils.convertToFileElement(deviceto);
                                            fileElement.setFileName("");
                                            restoreElement.setSelectedDevicePath(
                                                    fileElement.getFileCompletePath());
                                            restoreElement.setDevicePath(
                                                    fileElement.getFileCompletePath());
                                            restoreElement.setFileUserOwner(deviceto.getFileUserOwner());
                                            restoreElement.setRestoreToOnedrive(restoreToOnedriveEnabled);
                                            restoreElement.setRestoreStartTime(System.currentTimeMillis());
                                            //Adding the folder to the list
                                            listFolderFiles.getFileElementList().add(
                                                    fileElement);
                                        } else if (deviceto.getFolder().equalsIgnoreCase("false")) {
                                            // File restore
                                            logger.debug("...........%%%%%%%%%%%%............");
                                            // For a file row, DeviceTo holds the parent folder in
                                            // fileName and the file's own name in filePath. The
                                            // version path built in the folder selection listener
                                            // relies on the same split.
                                            restoreElement.setSelectedDevicePath(
                                                    deviceto.getFileName());
                                            restoreElement.setDevicePath(
                                                    deviceto.getFileName());
                                            restoreElement.setFileName(
                                                    deviceto.getFilePath());
                                            restoreElement.setFileUserOwner(deviceto.getFileUserOwner());
                                            restoreElement.setRestoreToOnedrive(restoreToOnedriveEnabled);
                                            restoreElement.setRestoreStartTime(System.currentTimeMillis());

                                            // File sizes are counted here. Folder and device sizes
                                            // are added after the loop through getsize.
                                            restoreableSize += deviceto.getSize();

                                            // Set the backup Id for retrieving file
                                            if (!restoreAllVersionSelected) {
                                                // Restore file is a single file
                                                logger.debug("all versions not selected so set backup id>>>>>>"
                                                        + deviceto.getFileUserOwner());
                                                // Pinning the backup id restores a single version.
                                                // When all versions are wanted, the id stays blank
                                                // from the reset above.
                                                restoreElement.setFileBackupId(deviceto.getBackupId());
                                            }
                                        }
                                    } else if (restoreFolderorDevice == 1) {
                                        restoreElement.setFileUserOwner(SettingHelper.getUserName());
                                        fileElement = new FileElement();
                                    }
                                    restoreElement.setCloudName(SettingHelper.getCloudName());
                                    restoreElement.setRestoreBatchId(batchId);
                                    if (restoreInPlace) {
                                        restoreElement.setDestinationPath(null);
                                    } else {
                                        restoreElement.setDestinationPath(selectedPathForRestore);
                                    }
                                    restoreElement.setDeviceUUid(deviceuid);
                                    restoreElement.setRestoreAllVersions(restoreAllVersionSelected);
                                    restoreElement.setOverwriteNewerFiles(overwriteNewerFiles);
                                    restoreElement.setRestoreDeletedFiles(restoreDeletedFiles);

                                    logger.debug(overwriteNewerFiles + "............." + restoreDeletedFiles);
                                    logger.debug(restoreToOnedriveEnabled + "............." + restoreToOnedriveEnabled);
                                    restoreElement.setRestoreToOnedrive(restoreToOnedriveEnabled);
                                    restoreElement.setRestoreStartTime(System.currentTimeMillis());
                                    downloadFiles(restoreActivityTo,
                                            restoreActivityHistoryDAOImpl, fileElement, listFolderFiles, false);

                                    // The close listener sets this flag. The worker clears it and
                                    // returns before MultiThreadRestore is started. The finally
                                    // block still runs, but sends nothing because closeWindow is
                                    // already true.
                                    if (stopRestore.get()) {
                                        stopRestore.set(false);
                                        logger.debug("stooping restore...");
                                        return;
                                    }
                                }

                                // Every selected item is queued; start the multi-threaded restore
                                restoreElement.setFileName("");
                                restoreElement.setFileBackupId("");
                                restoreElement.setDevicePath("");
                                restoreElement.setSelectedDevicePath("");
                                logger.debug("addsasdasds");
                                logger.debug("Number of threads to restore" + threadsCountToUse);
                                // In device mode every entry is sized with an empty path.
                                // Long.valueOf throws on a null or non-numeric size, which ends in
                                // the catch below with successfulRestore set to 0.
                                for (String folderPath : listofAddedFolder) {
                                    if (restoreFolderorDevice == 1) {
                                        folderPath = "";
                                    }
                                    String size = getsize(folderPath, selectedItem.getDeviceUid());
                                    restoreableSize += Long.valueOf(size);
                                }
                                restoreElement.setTotalRestorableSize(restoreableSize);
                                MultiThreadRestore restore = new MultiThreadRestore(threadsCountToUse, false, null);
                                restore.restoreFiles(uploadIpForGateway, restoreElement, restoreActivityTo,
                                        stopRestore, restoreMultiThread, null);

                            } catch (Exception e1) {
                                NotificationHelper.successfulRestore = 0;
                                logger.trace(new StringBuilder().append(e1)
                                        .toString());
                                e1.printStackTrace();
                                logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
                            } finally {
                                // The close listener sets closeWindow, so a restore stopped by
                                // closing the window skips the final save-and-send.
                                if (!closeWindow) {
                                    String restoredFolder = getRestoreFolder();
                                    saveandSendRestoreResponse(restoreActivityTo,
                                            restoreActivityHistoryDAOImpl, false,
                                            deviceuid, false, restoredFolder);

                                }
                            }
                        };

                        // Kept in a field so the close listener can tell whether a restore is
                        // still running.
                        restoreThread = new Thread(runnable);
                        restoreThread.start();


                    }
                }
            }

            // Looks up the current deviceuid in the loaded device list. A device not in the list
            // counts as not quarantined.
            private boolean isdeviceQuarantined() {
                for (Object device : listDevices) {
                    DeviceTo deviceTOList11 = (DeviceTo) device;
                    if (deviceTOList11.getDeviceUid().equals(deviceuid)) {
                        if (deviceTOList11.isQuarantineDevice()) {
                            logger.debug("........inside deviceQuarantined................." + deviceTOList11.isQuarantineDevice());
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        closeButton = new Button(restoreButtonComposite, SWT.PUSH);
        GridData buttonGridDatax = new GridData();
        closeButton.setLayoutData(buttonGridDatax);
        closeButton.setText("Close");
        closeButton.setFont(fontsManager.getMediumNormalFont());
        closeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                shell.close();
            }

        });


        Listener listener = arg0 -> {
            logger.debug("Closing the restore Window"
                    + restoreMultiThread);
            try {
                // Set first so the worker's finally block skips the final response even if a later
                // step here throws.
                closeWindow = true;
                restoreTimer.cancel();
                NotificationHelper.restoreFinished = false;

                // Only a live worker is stopped. The batch is updated, the element is marked
                // interrupted, and stopRestore is set so the worker's loop returns after its
                // current item.
                if (NotificationHelper.isRestoreStarted()) {
                    if(restoreThread != null && restoreThread.isAlive()) { 
                    	restoreBatchUpdateBeforeExit();
                        restoreElement.setRestoreInterrupted(true);
                        stopRestore.set(true);
                        restoreElement.setRestoreInterrupted(true);
                        NotificationHelper.setRestoreStarted(false);
                        NotificationHelper.setSuspendBackup(false);
                        logger.debug("Stopping thread for restore....");
                    }
                }
                // The file lock is released on every close, whether or not a restore ran.
                if (fileLock != null) {
                    fileLock.release();
                }
            } catch (Exception e) {
                logger.trace(new StringBuilder().append(e).toString());
                logger.error("Restore Timer not cancelled", e);
            }
		};

		shell.addListener(SWT.Close, listener);

        // Open the restore window
        shell.pack();
        shell.open();

        // These sizes are set after pack() and open(), so they replace what pack computed for the
        // three tables until the next layout pass.
        table.setSize(390, 260);
        foldertable.setSize(440, 260);
        restoreTable.setSize(350, 262);
        shell.forceActive();
        return result;
    }




}
