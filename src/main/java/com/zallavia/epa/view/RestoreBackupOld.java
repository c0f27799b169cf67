/*
 * Shows a modal SWT window where the user picks a backed-up device, optionally drills into its
 * folders or into the saved versions of one file, sets options and a destination, and then runs a
 * restore on a background thread. Every server call runs on a worker thread and hands its result
 * back to the UI thread through Display.asyncExec or syncExec. Listeners and threads share state
 * through instance fields: listDevices, listFolders, fullPath, selectedItem, selectedFolder and
 * restoreElement. Progress is passed through static NotificationHelper flags (restoreStarted,
 * restoreFinished, successfulRestore), which a one-second Timer started by startRestoreBackup
 * reads in updateRestoreDisplay to lock or unlock controls and set the status text. openShell has
 * to build the widgets before any other method touches them, and each restore opens a server batch
 * through restoreBatchInitiated and closes it as COMPLETED or FAILED.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses Shell directly; the empty checkSubclass override further down is what lets SWT accept
 * a subclass of one of its widgets.
 */
public class RestoreBackupOld extends Shell
{
    private Logger logger = LoggerFactory.getLogger(RestoreBackupOld.class);

    /**
     * Created in openShell and replaced on every restoreBatchInitiated call; every device listing,
     * folder listing, revision listing and download goes through it.
     */
    private BackupAdapter backupAdapter = null;
    
    /**
     * Device from the row last clicked or double-clicked in the device table. It is null until a
     * device is chosen and is set back to null by Refresh. Its device id drives the folder and
     * revision queries.
     */
    private DeviceTo selectedItem;

    /**
     * restoreTimer and this task are created lazily by startRestoreBackup; closeRestoreBackup
     * cancels the timer and sets it to null.
     */
    private TimerTask restoreTimerTask = null;

    private Timer restoreTimer = null;

    /**
     * Longest file name the progress label shows before it truncates; a 40-character name is shown
     * as its first 25 characters followed by "...".
     */
    private int lengthForFileName = 25;

    /**
     * Registered devices returned by the server on a worker thread; the column-sort listeners
     * reorder this list in place and then rebuild the table from it.
     */
    private List<DisplayTo> listDevices = null;

    Button restoreButton;

    /**
     * Flipped on every timer tick while state 3 is shown, so the loading text alternates between
     * two and three dots.
     */
    private boolean restoreLoadingStatus = true;

    Label restoreStatus;

    Label currentFileBeingRestoredLabel;

    private FontsManager fontsManager;

    /**
     * Null means the adapter's default port. It is set to the configured HTTPS port only when a
     * first listing request returns null and the current cloud IP equals the public IP. Later
     * download and folder-expansion calls reuse it.
     */
    private Integer port;

    private Button closeButton;

    /**
     * Row chosen in the folder table (a folder, a file or a version); restore reads its path, its
     * folder flag and its backup id.
     */
    private DeviceTo selectedFolder;

    /**
     * Last folder-table row that carried data; used as a fallback when a clicked row has none.
     */
    private DeviceTo previousSelectedFolder;

    private String folderPath;

    /**
     * Uid of the chosen device; it becomes the restore element's device uuid and the restore
     * device uuid in batch status reports.
     */
    public String deviceuid;

    /**
     * Restore scope: 1 after a device row is single-clicked (the whole device), 0 after a
     * folder-table row is clicked (that folder, file or version).
     */
    int restoreFolderorDevice = 0;

    /**
     * Current contents of the folder table, either folders and files or a file's versions; each
     * server fetch replaces the whole list.
     */
    private List<DisplayTo> listFolders = null;
    
    /**
     * Folders drilled into, joined with "/", and null at the device root; double-clicking "C:" and
     * then "Users" gives "C:/Users".
     */
    String fullPath = null;

    /**
     * Value of fullPath before the last drill-down; used to fall back to the parent when a listing
     * comes back empty.
     */
    String previousFolderPath = null;

    /**
     * Incremented on each folder-table click and only logged.
     */
    public int count = 1;

    /**
     * Reset to 0 when each restore starts and sent as the total count in batch status reports.
     */
    public int restoredCount = 0;

    public int totalnoOfFilesToBeRestored = 0;

    Label currentRestoreStatusLabel;

    private SearchDialog searchDialog;

    /**
     * Search areas offered by the search dialog; their index matches the device table's column
     * index, so findMatch uses the chosen area directly as a column number.
     */
    private final static String[] columnNames = { "Device", "Username" };

    /**
     * Assigned only by the single-argument constructor; findEntry sets the wait cursor on it.
     */
    Shell searchShell;

    Group restoreFolderGroup = null;

    Group restoreGroup = null;

    Group queryGroup = null;

    private Image imageBack = null;

    Label showPathLabel;

    Button backLabel = null;

    /**
     * Gateway host found by getUploadIPForGateway; downloadFile marks the restore failed while
     * this is null or empty.
     */
    String uploadIpForGateway = null;
    
    Group restorePathGroup = null;

    private static String backImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"glyphicons_221_unshare.png";
    
    /**
     * Batch id returned by the server: "" before the first restore, "-1" when
     * restoreBatchInitiated failed.
     */
    String batchId = "";

    private Image imageFolder = null;

    private Image imageFile = null;

    private Image imageWindows = null;

    private Image imageMac = null;

    private static String folderImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"folder_img.png";

    private static String fileImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"file_img.png";

    private static String winImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"win_img.png";

    private static String macImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"mac_img.png";

    private static String calImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"calender.png";
    
    private static String imageOdbLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"onedrive_icon.png";

    private static String shellImageLocation = MacSettingsHelper.baseResourceFolder +SyncConstants.ZALLAVIA_NAMED_IMAGE;

    private static String androidImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"android_img.jpg";

    private static String unknownImageLocation = MacSettingsHelper.baseResourceFolder +"resource"+File.separator+"img"+File.separator+"question_img.png";

    private static final String RESTORE_DEFAULT_STR = "Restore default Closing shell cause of error";

    private static final String SELECTED_FOLDER_LOG = "selected folder: ";
    
    private static final String STARTED = "STARTED";

    /**
     * Format for the Modified Time column, giving text in the form day-month abbreviation-year
     * hours:minutes:seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

    /**
     * checkBox is the "Restore all versions" widget; checkBoxbtn is the same button, captured from
     * its first selection event and null until then.
     */
    Button checkBox;

    Button checkBoxbtn;

    /**
     * When false, a single-file restore pins the backup id of the selected version so that only
     * that version is downloaded.
     */
    private boolean restoreAllVersionSelected = false;

    /**
     * Request shared by the restore thread, downloadFile and the timer-driven display, which reads
     * its restore count and current file name; each restore run replaces it.
     */
    RestoreElement restoreElement = new RestoreElement();

    /**
     * Thread running the current restore; the file loop checks it for interruption, and the close
     * listener stops it.
     */
    private Thread restoreThread = null;

    /**
     * When true the destination path is sent as null, so the restore targets the location the data
     * was backed up from.
     */
    private boolean restoreInPlace = false;
    
    /**
     * This and the other static widget fields belong to the class, so every instance shares them
     * and openShell reassigns them each time it builds a window.
     */
    private static Button folderSelectButton;

    private static Text subtext = null;

    /**
     * Destination text saved when in-place restore is switched on, and put back into the text
     * field when it is switched off.
     */
    private static String oldfolder;

    private static Button helpButton;
    
    private static Button checkBoxbutton;

    private static Button InplacecheckBox;

    private static Button calender;

    private Image imageCalender = null;

    Button pointInplaceCheckBox;

    private static Button pointInTimeCheckBox;

    private static Button refresh;

    /**
     * Point-in-time cutoff in epoch milliseconds, where 0 means no cutoff; it is passed to folder
     * listings, revision listings and folder expansion during restore.
     */
    long restoreTilldate;

    /**
     * Last date parsed from the calendar dialog; a failed parse leaves the previous value, which
     * may still be null.
     */
    private Date date = null;

    private static Shell dialog;

    private Image imageO365 = null;

    private Text labelForDate;

    private Image dialogeImage = null;

    private Image imageAndroid = null;

    private Image imageUnknown = null;

    /**
     * Copy of the last non-empty folder listing; addFolderDevicesToTable refills listFolders from
     * it when a drill-down returns nothing.
     */
    private Stack<DisplayTo> listFoldersStack = new Stack();

    private Button PointInTimeCheckBoxBtn;

    /**
     * Mirrors the point-in-time check box; Restore refuses to start while this is true and
     * restoreTilldate is 0.
     */
    private boolean PointInTimeRestoreSelected = false;

    /**
     * True while the calendar dialog is open, so the calendar button only takes focus instead of
     * opening a second dialog.
     */
    private boolean dialogAlive = false;
    
    public String deviceOsType;
    
    String oldDeviceuid;
    
    TableItem[] tableItemsForRestore = null;
    
    Group multiSelectRestoreGroup = null;
    
    private Table multiSelectTable;
    
    private Button btnForAdd;
    
    private Button btnForRemove;
    
    private boolean isDeviceSelectedForRestore = false;
    
    private boolean isFolderFileSelectedForRestore = false;
    
    List<String> listofAddedFolder;
    
    DeviceTo deviceto;
    
    private int selectedIndex;


    public RestoreBackupOld(Shell shell)  throws Exception 
    {
        // Close box, title bar and minimize, and APPLICATION_MODAL blocks input to the
        // application's other windows while this one is open.
        super(shell, SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.APPLICATION_MODAL);
        // This constructor alone sets searchShell, which findEntry needs for its wait cursor.
        searchShell = getShell();
        setLocation(shell.getLocation());
        // Escape is vetoed so the window can only be closed through the close box or the Close
        // button, both of which run the close listener.
        disableEscapeKey();
    }

    public RestoreBackupOld(Shell parent, int style)
    {
        super(parent, style);
        setLocation(parent.getLocation());
        disableEscapeKey();
    }

    /**
     * Method to disable the escape on the shell
     */
    private void disableEscapeKey()
    {
        // A traverse event with doit set to false cancels the Escape traversal that would
        // otherwise close the shell.
        Listener listener = e ->
        {
            if (e.detail == SWT.TRAVERSE_ESCAPE)
            {
                e.doit = false;
            }
        };
        getShell().addListener(SWT.Traverse, listener);
    }

    /**
     * Opening the restore window
     * 
     * @return
     */
    public boolean openShell() throws InvalidKeyException, GeneralSecurityException, IOException
    {
        // Builds the whole window in order: device table, hidden path bar and folder browser,
        // option row, destination picker, then the status area and buttons. It starts the device
        // fetch in the background, attaches the close listener and opens the shell. The adapter is
        // bound to the configured cloud name and keystore path.
        backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
        // State 3 makes updateRestoreDisplay show the animated loading text and keep the controls
        // disabled until a listing arrives.
        NotificationHelper.successfulRestore = 3;
        boolean result = false;
        Shell parent = getShell();
        Shell shell = getShell();
        shell.setText(getText());
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginBottom = 10;
        gridLayout.marginTop = 10;
        shell.setLayout(gridLayout);
        shell.setLocation(parent.getLocation());
        // Icons are loaded from the resource folder and scaled to fixed sizes; SWT's ImageData
        // throws if a file is missing, so the window would not open.
        imageBack = new Image(shell.getDisplay(), new ImageData(backImageLocation).scaledTo(16, 12));
        imageFolder = new Image(shell.getDisplay(), new ImageData(folderImageLocation).scaledTo(10, 10));
        imageFile = new Image(shell.getDisplay(), new ImageData(fileImageLocation).scaledTo(10, 10));
        imageWindows = new Image(shell.getDisplay(), new ImageData(winImageLocation).scaledTo(15, 15));
        imageMac = new Image(shell.getDisplay(), new ImageData(macImageLocation).scaledTo(15, 15));
        imageCalender = new Image(shell.getDisplay(), new ImageData(calImageLocation).scaledTo(15, 15));
        imageO365 = new Image(shell.getDisplay(), new ImageData(imageOdbLocation).scaledTo(15, 15));
        dialogeImage = new Image(shell.getDisplay(), new ImageData(shellImageLocation).scaledTo(15, 15));
        imageAndroid = new Image(shell.getDisplay(), new ImageData(androidImageLocation).scaledTo(15, 15));
        imageUnknown = new Image(shell.getDisplay(), new ImageData(unknownImageLocation).scaledTo(15, 15));
        // These fonts are released by disposeWidgets when the window closes.
        fontsManager = new FontsManager(getParent().getDisplay());

        Composite composite = new Composite(shell, SWT.NONE);
        GridLayout compositeGridLayout = new GridLayout();
        compositeGridLayout.marginHeight = 0;
        compositeGridLayout.marginBottom = 0;
        compositeGridLayout.marginTop = 0;
        compositeGridLayout.numColumns = 2;
        compositeGridLayout.verticalSpacing = 3;
        compositeGridLayout.makeColumnsEqualWidth = false;
        composite.setLayout(compositeGridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        restoreGroup = new Group(composite, SWT.CENTER);
        GridLayout groupGridLayout = new GridLayout();
        groupGridLayout.numColumns = 2;
        groupGridLayout.makeColumnsEqualWidth = false;
        restoreGroup.setLayout(groupGridLayout);
        GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        contactGroupGridData.horizontalSpan = 2;
        restoreGroup.setLayoutData(contactGroupGridData);
        restoreGroup.setText("Select the device to restore");
        restoreGroup.setFont(fontsManager.getSmallNormalFont());

        // SINGLE selection means getSelectionIndex identifies exactly one device, which every
        // listener below relies on.
        final Table table = new Table(restoreGroup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        table.setLayoutData(contactGroupGridData);
        table.setHeaderVisible(true);

        TableColumn deviceColumn = new TableColumn(table, SWT.RESIZE);
        deviceColumn.setText("Device");
        // Column-header click: re-sorts listDevices by device name and rebuilds the rows, because
        // the table keeps its own items and must be refilled after the list is reordered.
        deviceColumn.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                TableColumn column = (TableColumn) e.widget;
                table.removeAll();
                int sortDirection = table.getSortDirection();
                logger.debug("SORT Direction : " + sortDirection);
                // Sort toggle: if the current direction is UP, sort descending and mark DOWN; NONE
                // (the first click) or DOWN sorts ascending and marks UP.
                if (SWT.DOWN != sortDirection && SWT.NONE != sortDirection)
                {
                    sortListForRestore(listDevices, "Device", false);
                    table.setSortDirection(SWT.DOWN);
                    logger.debug("DOWN SORT");
                }
                else
                {
                    sortListForRestore(listDevices, "Device", true);
                    table.setSortDirection(SWT.UP);
                    logger.debug("UP SORT");

                }
                addDevicesToTable(listDevices, table);
                table.setSortColumn(column);
            }
        });
        TableColumn deviceUserColumn = new TableColumn(table, SWT.RESIZE);
        deviceUserColumn.setText("Username");
        // Same toggle as the Device column, keyed on user name.
        deviceUserColumn.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                TableColumn column = (TableColumn) e.widget;
                table.removeAll();
                if (SWT.DOWN != table.getSortDirection() && SWT.NONE != table.getSortDirection())
                {
                    sortListForRestore(listDevices, "Username", false);
                    table.setSortDirection(SWT.DOWN);
                }
                else
                {
                    sortListForRestore(listDevices, "Username", true);
                    table.setSortDirection(SWT.UP);
                }
                addDevicesToTable(listDevices, table);
                table.setSortColumn(column);
            }

        });

        Label showHelpLabel = new Label(restoreGroup, SWT.NONE);
        showHelpLabel.setLayoutData(contactGroupGridData);
        showHelpLabel.setText("Click a device to select all data on the device for restoration");
        showHelpLabel.setFont(fontsManager.getSmallNormalFont());
        Label showHelpLabel1 = new Label(restoreGroup, SWT.NONE);
        showHelpLabel1.setLayoutData(contactGroupGridData);
        showHelpLabel1.setText("Double click a device to drill down and select a specific folder or a file in it.");
        showHelpLabel1.setFont(fontsManager.getSmallNormalFont());
        Button button = new Button(restoreGroup, SWT.PUSH);
        button.setText("Search");
        button.addSelectionListener(new SelectionAdapter()
        {
            // Each open resets the dialog to a case-insensitive substring search, downward, with
            // empty text, over column 0 (Device).
            public void widgetSelected(SelectionEvent e)
            {
                searchDialog.setMatchCase(false);
                searchDialog.setMatchWord(false);
                searchDialog.setSearchDown(true);
                searchDialog.setSearchString("");
                searchDialog.setSelectedSearchArea(0);
                searchDialog.open();
            }
        });

        // Created after the button listener is wired but before any click can reach it; the Find
        // callback searches the device table.
        searchDialog = new SearchDialog(shell);
        searchDialog.setSearchAreaNames(columnNames);
        searchDialog.setSearchAreaLabel("Column");
        searchDialog.addFindListener(new SearchDialog.FindListener()
        {
            public boolean find()
            {
                return findEntry(table);
            }
        });
        
        // Holds the back button and the current-path label; it stays hidden until a device row is
        // single-clicked.
        restorePathGroup = new Group(composite, SWT.CENTER);
        restorePathGroup.setVisible(false);
        GridLayout groupPathGridLayout = new GridLayout();
        groupPathGridLayout.numColumns = 2;
        groupPathGridLayout.makeColumnsEqualWidth = false;
        groupPathGridLayout.horizontalSpacing = 10;
        restorePathGroup.setLayout(groupPathGridLayout);

        // Folder browser, hidden until a device is selected.
        restoreFolderGroup = new Group(composite, SWT.CENTER);
        restoreFolderGroup.setVisible(false);
        GridLayout groupFolderGridLayout = new GridLayout();
        groupFolderGridLayout.numColumns = 1;
        groupFolderGridLayout.makeColumnsEqualWidth = false;
        restoreFolderGroup.setLayout(groupFolderGridLayout);
        GridData contactGroupFolderGridData = new GridData(GridData.FILL_HORIZONTAL);
        contactGroupFolderGridData.horizontalSpan = 2;
        
        GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gdBtnNewButton3.heightHint = 27;
        gdBtnNewButton3.widthHint = 40;
        backLabel = new Button(restorePathGroup, SWT.LEFT);

        backLabel.setLayoutData(gdBtnNewButton3);
        backLabel.setText("");
        backLabel.setImage(imageBack);
        
        GridData gdBtnNewButton4 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gdBtnNewButton4.heightHint = 10;
        gdBtnNewButton4.widthHint = 500;
        showPathLabel = new Label(restorePathGroup,SWT.NONE);
        showPathLabel.setLayoutData(gdBtnNewButton4);
        showPathLabel.setText("");
        restoreFolderGroup.setLayoutData(contactGroupFolderGridData);
        restoreFolderGroup.setText("Select a folder or a file to restore");
        restoreFolderGroup.setFont(fontsManager.getSmallNormalFont());
        
        final Table foldertable = new Table(restoreFolderGroup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        TableColumn fileColumn = new TableColumn(foldertable, SWT.RESIZE);
        foldertable.setHeaderVisible(true);
        fileColumn.setText("Folders/Files");
        // Header click re-sorts listFolders by display name. Folders stay ahead of files in both
        // directions (see sortListForRestore), and the rows are rebuilt from the sorted list.
        fileColumn.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                TableColumn column = (TableColumn) e.widget;
                foldertable.removeAll();
                if (SWT.DOWN != foldertable.getSortDirection() && SWT.NONE != foldertable.getSortDirection())
                {
                    sortListForRestore(listFolders, "Folders/Files", false);
                    foldertable.setSortDirection(SWT.DOWN);
                }
                else
                {
                    sortListForRestore(listFolders, "Folders/Files", true);
                    foldertable.setSortDirection(SWT.UP);
                }
                setDataToFolderTable(foldertable, 1);
                foldertable.setSortColumn(column);
            }
        });

        TableColumn timestampColumn = new TableColumn(foldertable, SWT.RESIZE);
        timestampColumn.setText("Modified Time");
        // Same toggle keyed on modified time, again with folders kept first.
        timestampColumn.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                TableColumn column = (TableColumn) e.widget;
                foldertable.removeAll();
                if (SWT.DOWN != foldertable.getSortDirection() && SWT.NONE != foldertable.getSortDirection())
                {
                    sortListForRestore(listFolders, "Modified Time", false);
                    foldertable.setSortDirection(SWT.DOWN);
                }
                else
                {
                    sortListForRestore(listFolders, "Modified Time", true);
                    foldertable.setSortDirection(SWT.UP);
                }
                setDataToFolderTable(foldertable, 1);
                foldertable.setSortColumn(column);
            }
        });

        TableColumn sizeColumn = new TableColumn(foldertable, SWT.RESIZE);
        sizeColumn.setText("Size(KB)");
        // Same toggle keyed on size, again with folders kept first.
        sizeColumn.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                TableColumn column = (TableColumn) e.widget;
                foldertable.removeAll();
                if (SWT.DOWN != foldertable.getSortDirection() && SWT.NONE != foldertable.getSortDirection())
                {
                    sortListForRestore(listFolders, "Size(KB)", false);
                    foldertable.setSortDirection(SWT.DOWN);
                }
                else
                {
                    sortListForRestore(listFolders, "Size(KB)", true);
                    foldertable.setSortDirection(SWT.UP);
                }
                setDataToFolderTable(foldertable, 1);
                foldertable.setSortColumn(column);
            }

        });

        Label showFolderHelpLabel = new Label(restoreFolderGroup, SWT.NONE);
        showFolderHelpLabel.setLayoutData(contactGroupFolderGridData);
        showFolderHelpLabel.setText("Selecting a folder will result in restoring all sub-folders and files under it.");
        showFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());

        // Back button: moves one level up from fullPath and reloads that level from the server.
        backLabel.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                try
                {

                    // At the device root there is nothing to go back to.
                    if (fullPath == null)
                    {
                        return;
                    }
                    else if (fullPath.contains("/"))
                    {
                        String tmpPath = getPreviousPathforBackButton();
                        fullPath = tmpPath;
                        logger.debug("tempPath in back function is:" + tmpPath);
                        showPathLabel.setText(fullPath);
                        getBasePathFromServer(foldertable, fullPath);
                        // Stays disabled until the fetch succeeds, when getBasePathFromServer
                        // enables it again, so a second click cannot fire mid-load.
                        backLabel.setEnabled(false);
                    }
                    else
                    {
                        // Single-segment path such as "C:": going back returns to the device's
                        // top-level listing, requested with a null path.
                        fullPath = null;
                        getBasePathFromServer(foldertable, fullPath);
                        backLabel.setEnabled(false);
                        showPathLabel.setText("");
                    }
                }
                catch (Exception e1)
                {
                    logger.trace(""+e1);
                    logger.error("Exception occured"+e1.getMessage());
                }

            }

            // Joins every "/"-separated segment except the last. "a/b/c" splits into three parts
            // and gives "a/b"; a leading slash keeps an empty first part, so "/x/y" gives "/x". A
            // path without a slash gives null, which is why the caller only uses this when
            // fullPath contains "/".
            String getPreviousPathforBackButton()
            {
                // "/" escaped for the regex that String.split takes.
                String delimiter = "\\/";
                String tmpPath1 = null;
                String[] tmpArray = fullPath.split(delimiter);
                StringBuilder tmpPath = null;
                // Stops one short of the end so the last segment is dropped.
                for (int i = 0; i < tmpArray.length - 1; i++)
                {
                    if (tmpPath == null)
                    {
                        tmpPath = new StringBuilder(tmpArray[i]);
                    }
                    else
                    {
                        tmpPath = tmpPath.append("/").append(tmpArray[i]);
                    }
                }
                if (tmpPath != null)
                {
                    
                     tmpPath1 = tmpPath.toString();
                }
                return tmpPath1;
            }
        });
       
        foldertable.addMouseListener(new MouseListener()
        {
            public void mouseUp(MouseEvent event)
            {

            }

            public void mouseDown(MouseEvent event)
            {

            }

            // Double-click drills into a folder or opens a file's version list.
            public void mouseDoubleClick(MouseEvent event)
            {

                if (foldertable.getSelectionIndex() != -1)
                {  
                    TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
                    selectedFolder = (DeviceTo) item.getData();
                    // A row without data leaves the current path as it was.
                    if (selectedFolder == null)
                    {
                        fullPath = previousFolderPath;
                        return;
                    }

                    logger.debug(SELECTED_FOLDER_LOG + selectedFolder.getFilePath());
                    folderPath = selectedFolder.getFilePath();
                    previousSelectedFolder = selectedFolder;
                    // First drill-down from the root sets the path to the folder's own path;
                    // deeper ones append it with "/" and remember the old path as
                    // previousFolderPath.
                    if (fullPath == null)
                    {
                        fullPath = folderPath;
                        previousFolderPath = folderPath;
                    }
                    else
                    {
                        previousFolderPath = fullPath;
                        fullPath = fullPath + "/" + folderPath;
                        logger.debug("fullPath is:#####$$$$$$$ " + fullPath);
                        logger.debug("previousPath:#####$$$$$$$ " + previousFolderPath);
                    }

                    try
                    {   if(selectedFolder.getFolder().equals("true")){
                        getBasePathFromServer(foldertable, fullPath);
                    }
                        else {
                            logger.debug("Current selected file is a folde:"+selectedFolder.getFolder());
                            showupRevisions(foldertable,selectedFolder.getFilePath(),selectedFolder.getFileName());
                        }
                    // The label changes at once, before the background fetch finishes.
                    showPathLabel.setText(fullPath);
                    }
                    catch (Exception e1)
                    {
                        logger.trace(""+e1);
                        logger.error("Exception in getting basepath from server"+e1.getMessage());
                    }
                }

            }
        });
        foldertable.addSelectionListener(new SelectionAdapter()
        {
            // Single click chooses a row inside the device as the restore target, setting scope 0.
            public void widgetSelected(SelectionEvent e)
            {
                count++;
                logger.debug("count inside click:"+count);
                restoreFolderorDevice = 0;
                if (foldertable.getSelectionIndex() != -1)
                {
                    TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
                    selectedFolder = (DeviceTo) item.getData();
                    // Picking a version row switches "Restore all versions" off. checkBox and
                    // checkBoxbtn are the same widget, so after it is unchecked its selection
                    // reads false. The check is skipped until that box has been clicked once,
                    // because checkBoxbtn stays null until then.
                    if(item.getText().startsWith(" Version") && checkBoxbtn != null) {
                        checkBox.setSelection(false);
                        restoreAllVersionSelected = checkBoxbtn.getSelection();
                    }
                    // A row without data falls back to the last row that had data.
                    if (selectedFolder == null)
                    {
                        selectedFolder = previousSelectedFolder;
                        folderPath = selectedFolder.getFilePath();
                        logger.debug(" selected folder: " + fullPath+ File.separator + selectedFolder.getFilePath());
                        return;
                    }
                    if (fullPath == null)
                    {
                        logger.debug(SELECTED_FOLDER_LOG  + selectedFolder.getFilePath());
                    }
                    else
                    {
                        logger.debug(SELECTED_FOLDER_LOG  + fullPath + File.separator + selectedFolder.getFilePath());
                    }
                }
                
            }
        });

        // Device list is fetched on a worker thread; rows are added later on the UI thread through
        // asyncExec.
        pullRestoreDeviceListFromServer(table);
        table.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Single click chooses the whole device. It drops any folder selection and path,
                // shows the folder browser and empties the previous listing so stale folders from
                // another device are not offered.
                restoreFolderorDevice = 1;
                selectedFolder = null;
                fullPath = null;
                previousFolderPath = null;
                if (table.getSelectionIndex() != -1)
                {
                    restoreFolderGroup.setVisible(true);
                    restorePathGroup.setVisible(true);
                    TableItem item = table.getItem(table.getSelectionIndex());
                    selectedItem = (DeviceTo) item.getData();
                    deviceuid = selectedItem.getDeviceUid();
                    logger.debug("selected device: " + selectedItem.getDeviceName());
                    try
                    {
                        // clearAll blanks the text of the existing rows without removing them.
                        foldertable.clearAll();  
                        showPathLabel.setText("");
                        listFolders.clear();
                    }
                    catch (Exception e1)
                    {
                        logger.trace(""+e1);
                        logger.error("Exception occured while clearing the folder List"+e1.getMessage());
                    }
                }
            }
        });
        table.addMouseListener(new MouseListener()
        {

            public void mouseDown(MouseEvent event)
            {

            }

            public void mouseUp(MouseEvent event)
            {

            }

            // Double-click loads the device's top-level folders. restoreFolderorDevice keeps the 1
            // set by the single-click selection that comes before it until a folder row is
            // clicked.
            public void mouseDoubleClick(MouseEvent event)
            {

                if (table.getSelectionIndex() != -1)
                {
                    TableItem item = table.getItem(table.getSelectionIndex());
                    selectedItem = (DeviceTo) item.getData();
                    logger.debug("selected device: " + selectedItem.getDeviceName());
                    logger.debug("deviceid is:"+selectedItem.getDeviceId());
                    deviceuid = selectedItem.getDeviceUid();
                    try
                    {
                        fullPath = null;
                        previousFolderPath = null;
                        getBasePathFromServer(foldertable, fullPath);
                        showPathLabel.setText("");
                    }
                    catch (Exception e1)
                    {
                        logger.trace(""+e1);
                        logger.error("Exception occured while getting the basepath from server"+e1.getMessage());
                    }

                }
            }
        });

        GridData tableData = new GridData(GridData.FILL_HORIZONTAL);
        tableData.heightHint = 75;
        tableData.widthHint = 500;
        table.setLayoutData(tableData);

        

        GridData tableFolderData = new GridData(GridData.FILL_HORIZONTAL);
        tableFolderData.heightHint = 120;
        tableFolderData.widthHint = 500;
        foldertable.setLayoutData(tableFolderData);


        // Nine-column row, filled in order: in-place box, spacer, all-versions box, spacer,
        // point-in-time box, calendar button, date field, spacer, Refresh.
        Composite inPlaceCheckBoxComposite = new Composite(composite, SWT.LEFT);
        GridLayout inPlaceCheckBoxButtonLayout = new GridLayout();
        inPlaceCheckBoxButtonLayout.numColumns = 9;
        inPlaceCheckBoxButtonLayout.makeColumnsEqualWidth = false;
        inPlaceCheckBoxButtonLayout.horizontalSpacing = 0;
        inPlaceCheckBoxComposite.setLayout(inPlaceCheckBoxButtonLayout);
        
        InplacecheckBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        InplacecheckBox.setBounds(330, 225, 75, 20);
        InplacecheckBox.setText("In place restore");
        InplacecheckBox.setFont(fontsManager.getMediumNormalFont());
        InplacecheckBox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Captures the check box so the handler can read and reset its state.
                checkBoxbutton = (Button) event.getSource();
                logger.debug(" Restore inplace check box selected:");
                // Switching on asks for confirmation first because in-place restore can overwrite
                // files at the original location.
                if (checkBoxbutton.getSelection()) {
                    MessageBox msg = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_WARNING);
                    msg.setMessage(
                            "Selecting this option could result in overwriting of files already present in the folder from where the backup originally occurred. Would you like to continue?");
                    msg.setText("Restore Alert");
                     
                    // Second box, used only to explain why the option was refused.
                    MessageBox message = new MessageBox(shell, SWT.OK | SWT.ICON_WARNING);
                    int result = msg.open();
                    if (result == SWT.YES) {
                        if(selectedItem == null)
                        {
                            message.setText("No device selected");
                            message.setMessage("No items selected for Restore. Please add and try Restore.");
                            message.open();
                            checkBoxbutton.setSelection(false);
                        } else if (selectedItem.getDeviceOsType().toLowerCase().startsWith("win")) {
                            message.setText("InplaceRestore Incompatibility ");
                            message.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
                            message.open();
                            checkBoxbutton.setSelection(false);
                        } else if (selectedItem.getDeviceOsType().toLowerCase().startsWith("onedrive")) {
                            message.setText("InplaceRestore Incompatibility ");
                            message.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
                            message.open();
                            checkBoxbutton.setSelection(false);
                        } else {
                        // Accepted: the destination picker is disabled and its text saved and
                        // cleared, since no destination is sent for an in-place restore.
                        checkBoxbutton.setSelection(true);
                        folderSelectButton.setEnabled(false);
                        oldfolder = subtext.getText();
                        subtext.setText("");
                        subtext.setEnabled(false);
                        restoreInPlace = checkBoxbutton.getSelection();
                    }
                    }  else if (result == SWT.NO) {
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
        
        
      

        // Invisible button that still takes a grid cell, adding space between the check boxes.
        helpButton= new Button(inPlaceCheckBoxComposite, SWT.NONE);
        helpButton.setText("");
        helpButton.setText("dumm");
        helpButton.setVisible(false);
        

        checkBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        checkBox.setBounds(330, 225, 75, 20);
        checkBox.setText("Restore all versions");
        checkBox.setFont(fontsManager.getMediumNormalFont());
        checkBox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Keeps the button in checkBoxbtn, copies its state, and shows a disk-space notice
                // when the box is checked.
                checkBoxbtn = (Button) event.getSource();
                restoreAllVersionSelected = checkBoxbtn.getSelection();
                logger.debug("check box selected:" + restoreAllVersionSelected);
                if(checkBoxbtn.getSelection())
                {
                    MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
                    msg.setText("Restore Alert");
                    msg.setMessage(
                            "Selecting all versions may result in a long restore operation and consume a lot of space on your hard drive. \nMake sure there is enough disk space available.");
                    msg.open();
                }
            }

        });
        helpButton= new Button(inPlaceCheckBoxComposite, SWT.NONE);
        helpButton.setText("");
        helpButton.setText("dumm");
        helpButton.setVisible(false);

        pointInTimeCheckBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        pointInTimeCheckBox.setBounds(330, 225, 75, 20);
        pointInTimeCheckBox.setText("Restore data before");
        pointInTimeCheckBox.setFont(fontsManager.getMediumNormalFont());
        pointInTimeCheckBox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Checking enables the date controls and sets the cutoff to the current time;
                // unchecking disables them and sets the cutoff to 0.
                PointInTimeCheckBoxBtn = (Button) event.getSource();
                PointInTimeRestoreSelected = PointInTimeCheckBoxBtn.getSelection();
                logger.debug(""+PointInTimeCheckBoxBtn.getSelection());
                if (PointInTimeCheckBoxBtn.getSelection()) {
                    calender.setEnabled(true);
                    labelForDate.setEnabled(true);
                    // The field shows the date to the minute, but restoreTilldate keeps full
                    // millisecond precision from getTime.
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                    Date date = new Date();
                    String currentDate = dateFormat.format(date);
                    labelForDate.setText(currentDate);
                    logger.debug(date+"Restore Till date "+date.getTime());
                    restoreTilldate =  date.getTime();
                    refresh.setEnabled(true);
                }else {
                    calender.setEnabled(false);
                    calender.setText("");
                    labelForDate.setEnabled(false);
                    labelForDate.setText("Select Date..");
                    // A cutoff of 0 is what the Restore validation treats as no date chosen.
                    restoreTilldate = 0;
                    refresh.setEnabled(false);
                    
                }
                    
            }
        });

        
        calender = new Button(inPlaceCheckBoxComposite, SWT.NONE);
        calender.setImage(imageCalender);
        calender.setFont(fontsManager.getMediumNormalFont());
        calender.setEnabled(false);
        calender.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Only one calendar dialog at a time; a second click just returns focus to the
                // button.
                if(dialogAlive) {
                    calender.setFocus();
                    return;
                }
                // A fresh dialog is built on each opening and torn down on close.
                dialog = new Shell(shell, SWT.DIALOG_TRIM);
                dialog.setLayout(new GridLayout(3, false));
                dialog.setText("Select Date..");
                dialog.setImage(dialogeImage);
                if(!dialogAlive) {
                    dialogAlive = true;
                    DateTime calendar = new DateTime(dialog, SWT.CALENDAR);
                    DateTime time = new DateTime(dialog, SWT.TIME | SWT.SHORT);
                    new Label(dialog,SWT.NONE);
                    new Label(dialog,SWT.NONE);
                    Button ok = new Button(dialog, SWT.PUSH);
                    ok.setText("OK");
                    ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
                    ok.addSelectionListener(new SelectionAdapter() {

                          @Override
                            public void widgetSelected(SelectionEvent e) {
                              
                              String dateValue = null;
                              SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                            // SWT DateTime months are zero-based, hence the +1. Day 5, month index
                            // 2 and time 9:07 build "5/3/<year> 9:7", which the two-digit pattern
                            // still parses because SimpleDateFormat is lenient by default.
                            dateValue = calendar.getDay() + "/" + (calendar.getMonth() + 1) + "/"
                                    + calendar.getYear() + " " + time.getHours() + ":" + time.getMinutes();
                          
                            try {
                                // On ParseException the date field keeps its previous value, so
                                // the else branch runs only when no date was ever parsed.
                                date = formatter.parse(dateValue);
                            } catch (ParseException e1) {
                                logger.error("unable to prase the date format"+e1.getMessage());
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                            if(date != null) {
                                
                                // The label and cutoff are updated through asyncExec, which runs
                                // on the UI thread after this handler returns.
                                org.eclipse.swt.widgets.Display.getDefault().asyncExec(new Runnable() {
                                  public void run() {
                                      SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                      String dateText = dateFormat.format(date);
                                      labelForDate.setText(dateText);
                                      restoreTilldate = date.getTime();
                                      logger.debug(dateFormat.format(date)+"Restore Till Date......."+restoreTilldate);
                                  }
                              });
                            }else {
                                
                                org.eclipse.swt.widgets.Display.getDefault().asyncExec(new Runnable() {
                                  public void run() {
                                      labelForDate.setText("Select Date..");
                                  }
                              });
                                
                                
                            }
                              // Closing here clears dialogAlive so the calendar button can open
                              // the dialog again.
                              dialog.close();
                                dialogAlive = false;
                            }
                        });
                    
                    // Closing through the title-bar box also clears the flag.
                    Listener listener = event ->  {
                        logger.debug("closing calender");
                        dialogAlive = false;
                    };
                    dialog.addListener(SWT.Close, listener);
                    dialog.setDefaultButton(ok);
                    dialog.pack();
                    dialog.open();                    
                }

            }
            
        });
        // Read-only field that shows the chosen cutoff; it is enabled only while point-in-time is
        // checked.
        labelForDate = new Text(inPlaceCheckBoxComposite, SWT.CENTER | SWT.BORDER);
        labelForDate.setText("Select Date..");
        GridData textData = new GridData(SWT.CENTER,SWT.CENTER,true,true);
        textData.widthHint = 95;
        labelForDate.setLayoutData(textData);
        labelForDate.setFont(fontsManager.smallNormalFont);
        labelForDate.setEditable(false);
        labelForDate.setEnabled(false);
        
        
         helpButton= new Button(inPlaceCheckBoxComposite, SWT.NONE);
        helpButton.setText("");
        helpButton.setText("du");
        helpButton.setVisible(false);
        
        
        // Refresh clears the folder browser and both selections, so the user must pick the device
        // again, and every listing fetched after that uses the current cutoff.
        refresh = new Button(inPlaceCheckBoxComposite, SWT.DOWN);
        refresh.setText("Refresh");
        refresh.setEnabled(false);
        refresh.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event) {
                try
                {   
                    foldertable.removeAll();
                    showPathLabel.setText("");
                    if(listFolders!=null)
                        listFolders.clear();
                    if(selectedFolder!=null)
                        selectedFolder = null;
                    if(selectedItem!=null)
                        selectedItem = null; 
                }
                catch (Exception e)
                {
                    logger.debug("Exception to clear the folder list .."+e.getMessage());
                }
            }
        });
        queryGroup = new Group(composite, SWT.CENTER);
        GridLayout queryGroupGridLayout = new GridLayout();
        queryGroupGridLayout.numColumns = 2;
        queryGroupGridLayout.makeColumnsEqualWidth = false;
        queryGroup.setLayout(queryGroupGridLayout);
        GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        queryGroupGridData.horizontalSpan = 2;
        queryGroup.setLayoutData(queryGroupGridData);
        queryGroup.setText("Select the destination folder");
        queryGroup.setFont(fontsManager.getSmallNormalFont());

        // Destination folder; the user may type a path or pick one, and Restore validates it.
        subtext = new Text(queryGroup, SWT.SINGLE | SWT.BORDER);
        GridData  subGridData = new GridData(GridData.FILL_HORIZONTAL);
        subGridData.widthHint = 170;
        subtext.setLayoutData(subGridData);
        subtext.setFont(fontsManager.getMediumNormalFont());

        folderSelectButton = new Button(queryGroup, SWT.PUSH);
        folderSelectButton.setText("Select Folder");
        folderSelectButton.setFont(fontsManager.getMediumNormalFont());
        Label showDestinationFolderHelpLabel = new Label(queryGroup, SWT.NONE);
        showDestinationFolderHelpLabel.setLayoutData(queryGroupGridData);
        showDestinationFolderHelpLabel.setText("Restored data will be downloaded to this folder");
        showDestinationFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());
        folderSelectButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Starts at the current text; Cancel returns null and leaves the field unchanged.
                DirectoryDialog dlg = new DirectoryDialog(shell);
                dlg.setFilterPath(subtext.getText());
                dlg.setText("Zallavia");
                dlg.setMessage("Select the directory you want to restore to");
                String dir = dlg.open();

                if (dir != null)
                {
                    subtext.setText(dir);
                }

            }

        });

        Composite restoreStartGroup = new Composite(composite, SWT.RIGHT);
        GridLayout restoreStartGroupGridLayout = new GridLayout();
        restoreStartGroupGridLayout.numColumns = 2;
        restoreStartGroupGridLayout.makeColumnsEqualWidth = false;
        restoreStartGroup.setLayout(restoreStartGroupGridLayout);
        GridData restoreStartGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
        contactGroupGridData.horizontalSpan = 2;
        restoreStartGroup.setLayoutData(restoreStartGroupGridData);

        // Initial text only; once the timer runs, updateRestoreDisplay rewrites it every second.
        restoreStatus = new Label(restoreStartGroup, SWT.LEFT);
        GridData restoreGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreGridData.widthHint = 180;
        restoreStatus.setLayoutData(restoreGridData);
        restoreStatus.setText("Loading information");
        restoreStatus.setFont(fontsManager.getMediumNormalFont());

        // Invisible label filling the second column so the next labels start on a new row.
        Label dummy = new Label(restoreStartGroup, SWT.LEFT);
        GridData dummygrid = new GridData(GridData.FILL_HORIZONTAL);
        dummy.setLayoutData(dummygrid);
        dummy.setVisible(false);

        currentFileBeingRestoredLabel = new Label(restoreStartGroup, SWT.LEFT);
        GridData restoreFileGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreFileGridData.horizontalSpan = 2;
        currentFileBeingRestoredLabel.setLayoutData(restoreFileGridData);
        currentFileBeingRestoredLabel.setFont(fontsManager.getMediumNormalFont());

        currentRestoreStatusLabel = new Label(restoreStartGroup, SWT.LEFT);
        currentRestoreStatusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        restoreButton = new Button(restoreStartGroup, SWT.PUSH);
        GridData buttonGridData = new GridData();
        restoreButton.setLayoutData(buttonGridData);
        restoreButton.setText("Restore");
        restoreButton.setFont(fontsManager.getMediumNormalFont());
        // Disabled until a listing arrives and sets state 1.
        restoreButton.setEnabled(false);
        restoreButton.addSelectionListener(new SelectionAdapter()
        {

            // Restore click: validates the inputs in a fixed order, shows at most one message, and
            // otherwise starts the restore thread.
            public void widgetSelected(SelectionEvent event)
            {
                // Fresh history record and DAO per click; the restore thread uses both.
                RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
                RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
                NotificationHelper.setShowFileBeingRestored(false);
                logger.debug("the selected item is:(file-1/folder-0):" + restoreFolderorDevice);
                NotificationHelper.successfulRestore = 1;
                // A restore is already running, so the click is ignored.
                if (NotificationHelper.restoreStarted)
                {
                    return;
                }
                MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
                String destinationFolder = subtext.getText();
                // Checks run in order: a device chosen, in-place allowed for the OS type, a
                // destination given, the destination is an existing directory, and a cutoff set
                // when point-in-time is on. The first failing check shows its message and stops.
                File file = new File(destinationFolder);
                if(selectedItem == null)
                {
                    msg.setText("No device selected");
                    msg.setMessage("No items selected for Restore. Please add and try Restore.");
                    msg.open();
                } else if (restoreInPlace && selectedItem.getDeviceOsType().toLowerCase().startsWith("win")) {
                    msg.setText("InplaceRestore Incompatibility ");
                    msg.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
                    msg.open();
                } else if (restoreInPlace && selectedItem.getDeviceOsType().toLowerCase().startsWith("onedrive")) {
                    msg.setText("InplaceRestore Incompatibility ");
                    msg.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
                    msg.open();
                }else if (!restoreInPlace && "".equals(destinationFolder)) {
                    msg.setText("No folder selected");
                    msg.setMessage("Please select a folder to restore to");
                    msg.open();
                } else if (!restoreInPlace && !file.isDirectory()) {
                    msg.setText("Error");
                    msg.setMessage("The selected path is not a valid folder");
                    msg.open();
                } else if (PointInTimeRestoreSelected&& restoreTilldate == 0) {
                    msg.setMessage("Restore tilldate  shouldn't be empty, please select date");
                    msg.setText("Restore Alert");
                    msg.open();
                } else {

                    // A non-empty destination only warns; the restore still goes ahead after OK.
                    if (!restoreInPlace && file.list().length > 0)
                    {
                        msg.setText("Folder not empty");
                        msg.setMessage("The destination folder is not empty. Please note that any file with the same name will be overwritten.");
                        msg.open();

                    }
                    NotificationHelper.successfulRestore = 1;
                    // Scope is always 0 or 1 here, so this branch runs whenever validation passes.
                    if (restoreFolderorDevice == 0 || restoreFolderorDevice == 1)
                    {
                        // Controls are locked and the started flag raised before the thread
                        // starts, so a second click returns early above.
                        restoreButton.setEnabled(false);
                        closeButton.setEnabled(false);
                        NotificationHelper.setRestoreStarted(true);
                        NotificationHelper.restoreFinished = false;
                        // && binds tighter than ||, so the long-running warning appears for a
                        // whole-device restore, or for a selected path of at most three characters
                        // that contains ":", such as "C:" or "C:\".
                        if((restoreFolderorDevice == 1 || (selectedFolder.getFilePath().length() <= 3) && (selectedFolder.getFilePath().contains(":"))) ) {
                            showInfoMessage();
                        }
                        
                        Runnable runnable = () ->
                        {
                            try
                            {
                                // Count reset so the STARTED report carries 0.
                                restoredCount = 0;
                                String status = BackupLifeCycle.STARTED.toString();
                                logger.debug("Status"+status);
                                // An empty batch id asks the server to open a new batch; "0/0" is
                                // the count sent at start.
                                batchId = restoreBatchInitiated(status,"","0/0");
                                restoreElement = new RestoreElement();
                                String selectedPathForRestore = destinationFolder;
                                NotificationHelper.setShowFileBeingRestored(true);
                                if(PointInTimeRestoreSelected){
                                    restoreElement.setRestoreTillDate(String.valueOf(restoreTilldate));
                                }
                                // With a usable batch id, any earlier batch still marked STARTED
                                // in local history is failed first, then this one is recorded.
                                if(!batchId.equals("") && !"-1".equals(batchId) ) {
                                    validatePreviousBatchStatus(restoreActivityHistoryDAOImpl);
                                    logger.debug("Inserting into restore table");
                                    restoreActivityTo.setRestoreBatchStatus(status);
                                    restoreActivityTo.setRestoreBatchId(batchId);
                                    restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
                                    
                                }
                                FileElement fileElement = null;
                                FileListElement listFolderFiles = new FileListElement();
                                if(restoreFolderorDevice == 0){
                                    // Folder restore goes to a subfolder named after the source
                                    // path with ":" replaced, so "C:/Data" lands in
                                    // "<destination>/C_DRIVE/Data".
                                    if(selectedFolder.getFolder().equalsIgnoreCase("true"))
                                    {
                                        selectedPathForRestore = destinationFolder  + StringLiterals.FILE_SEPARATOR+selectedFolder.getFilePath().replace(":", "_DRIVE");
                                        fileElement = ObjectUtils.convertToFileElement(selectedFolder);
                                        // Empty file name so the element stands for the folder
                                        // itself rather than a file inside it.
                                        fileElement.setFileName("");
                                        restoreElement.setSelectedDevicePath(fileElement.getFileCompletePath());
                                        restoreElement.setDevicePath(fileElement.getFileCompletePath());
                                        restoreElement.setFileUserOwner(selectedFolder.getFileUserOwner());
                                        listFolderFiles.getFileElementList().add(fileElement);
                                    } else if(selectedFolder.getFolder().equalsIgnoreCase("false"))
                                    {
                                        restoreElement.setSelectedDevicePath(selectedFolder.getFileName());
                                        restoreElement.setDevicePath(selectedFolder.getFileName());
                                        restoreElement.setFileName(selectedFolder.getFilePath());
                                        restoreElement.setFileUserOwner(selectedFolder.getFileUserOwner());
                                        // Without all versions, the row's backup id limits the
                                        // download to that one version.
                                        if(!restoreAllVersionSelected)
                                        {
                                            logger.debug("all versions not selected so set backup id>>>>>>"+selectedFolder.getFileUserOwner());
                                            restoreElement.setFileBackupId(selectedFolder.getBackupId());
                                        }
                                    }
                                    
                                } else if(restoreFolderorDevice == 1) {
                                    // Whole-device restore sends an empty FileElement to the
                                    // folder query below, owned by the logged-in user.
                                    restoreElement.setFileUserOwner(SettingHelper.getUserName());
                                    fileElement = new FileElement();
                                } 
                                   restoreElement.setCloudName(SettingHelper.getCloudName());
                                   restoreElement.setRestoreBatchId(batchId);
                                   if(restoreInPlace){
                                      restoreElement.setDestinationPath(null);
                                 } else{
                                        restoreElement.setDestinationPath(selectedPathForRestore);
                                    }
                                   restoreElement.setDeviceUUid(deviceuid);
                                   restoreElement.setRestoreAllVersions(restoreAllVersionSelected);
                                   // Looks up the gateway host that downloadFile needs.
                                   getUploadIPForGateway();
                                   // Folder and device scopes walk a list of elements; a single
                                   // file goes straight to one downloadFile call.
                                   if(fileElement != null) {
                                         String fileElementXml = CreateXmlObject.createXmlForFileElement(fileElement);
                                         FileListElement listFolderFilesFromServer = backupAdapter.getAllFoldersForDevicePathToFileElement(SettingHelper.getCurrentCloudIpAddress(), port, deviceuid,
                                                    SettingHelper.readTokenFromFile(), fileElementXml,restoreTilldate);
                                         // The list is the selected folder element (folder scope
                                         // only) followed by everything the server returned for
                                         // it.
                                         listFolderFiles.getFileElementList().addAll(
                                                 listFolderFilesFromServer.getFileElementList());
                                   List<FileElement> listFileElement = listFolderFiles.getFileElementList();
                                   logger.debug("filelist elements:" + listFolderFiles);
                                   // Empty list: state 2 makes the finished display show "No files
                                   // restored."
                                   if(CollectionUtils.isEmpty(listFileElement)) {
                                       NotificationHelper.successfulRestore = 2;
                                   }
                                   for (FileElement element : listFileElement)
                                   {  
                                       // Interruption ends the loop at the next element; the
                                       // finally block still reports the batch.
                                       if(restoreThread.isInterrupted()) {
                                           logger.debug("Restore thread is interrupted...");
                                           return;
                                       }
                                       NotificationHelper.setRestoreStarted(true);
                                       NotificationHelper.restoreFinished = false;
                                       logger.debug("element devicepath:"+element.getFileCompletePath()+" filename:"+element.getFileName());
                                       String devicePath = element.getFileCompletePath();
                                       // Device path is the complete path plus "/" plus the file
                                       // name when both are present, or just the file name when
                                       // there is no path. Backslashes then become "/", so
                                       // "C:\Docs" with "a.txt" becomes "C:/Docs/a.txt".
                                       if(!(StringUtils.isEmpty(element.getFileCompletePath())) && !(StringUtils.isEmpty(element.getFileName())))
                                       {
                                       devicePath = element.getFileCompletePath() + "/" + element.getFileName(); 
                                       }
                                       if(StringUtils.isEmpty(element.getFileCompletePath()))
                                       {
                                    	   devicePath = element.getFileName();
                                       }
                                       restoreElement.setDevicePath(devicePath.replace("\\", "/"));
                                       logger.debug("restore element devicepath>"+restoreElement.getDevicePath());
                                       // Reset to 1 before each element, so the value left after
                                       // the loop is the outcome of the last downloadFile call.
                                       NotificationHelper.successfulRestore = 1;
                                       downloadFile();
                                       // Running count is saved to history after every element.
                                       restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
                                       restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                                       logger.debug("Resore count:" + restoreElement.getRestoreCount());
                                   }
                                    } else {
                                        downloadFile();
                                    }
                            }
                            catch (Exception e1)
                            {   
                                // Any exception in the run marks the restore failed for the
                                // finally block.
                                NotificationHelper.successfulRestore = 0;
                                logger.trace(""+e1);
                                logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
                            }
                            finally{
                                
                                // States 1 and 2 close the batch as COMPLETED with the final
                                // count; anything else closes it as FAILED.
                                if(NotificationHelper.successfulRestore == 1 || NotificationHelper.successfulRestore == 2)
                                {
                                    String status = BackupLifeCycle.COMPLETED.toString();
                                    String restoreCount = restoreElement.getRestoreCount();
                                    batchId = restoreBatchInitiated(status,batchId,restoreCount);
                                    if(batchId != null && !"-1".equals(batchId)) {
                                        restoreActivityTo.setRestoreBatchStatus(status);
                                        restoreActivityTo.setTotalRestoreCount(restoreCount);
                                        restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                                    }
                                } else {
                                    String status = BackupLifeCycle.FAILED.toString();
                                    String restoreCount = restoreElement.getRestoreCount();
                                    batchId = restoreBatchInitiated(status,batchId,restoreCount);
                                    if(batchId != null && !"-1".equals(batchId)) {
                                        restoreActivityTo.setRestoreBatchStatus(status);
                                        restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                                    }
                                }
                                // Clearing started and raising finished lets the next timer tick
                                // unlock the controls and show the outcome text.
                                NotificationHelper.setRestoreStarted(false);   
                                NotificationHelper.restoreFinished = true;
                            }
                                                                                    
                        };
                        // Runs off the UI thread so the window stays responsive; the reference is
                        // kept so the loop and the close listener can check or stop it.
                        restoreThread = new Thread(runnable);
                        restoreThread.start();
                    }
                }
            }
        });
        closeButton = new Button(restoreStartGroup, SWT.PUSH);
        closeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        closeButton.setText("Close");
        closeButton.setFont(fontsManager.getMediumNormalFont());
        closeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event) {
                // Closing fires the SWT.Close listener registered below.
                shell.close();
            }
        });
        // Close listener: stops the status timer, stops a running restore and marks it
        // interrupted, clears the RestoreUI lock, then disposes the fonts.
        Listener listener = event -> {
            logger.debug("Closing the restore Window");
            try
            {
                restoreTimer.cancel();
                NotificationHelper.restoreFinished = false;
                if(NotificationHelper.isRestoreStarted()&&restoreThread!=null&&restoreThread.isAlive())
                {   
                    restoreThread.stop();
                    restoreElement.setRestoreInterrupted(true);
                     NotificationHelper.setRestoreStarted(false);
                   
                    logger.debug("Stopping thread for restore....");
                }
                RestoreUI.setUilock(false);
                disposeWidgets();
            }
            catch (Exception e)
            {
                logger.trace(""+e);
                logger.error("restoreTimer not cancelled"+e.getMessage());
            }
        };
        shell.addListener(SWT.Close, listener);
        shell.pack();
        shell.open();
        shell.forceActive();
        // result is assigned only once, so this returns false.
        return result;
    }

    public void restoreBatchUpdateBeforeExit()
    {
        // Reports the current batch as FAILED with its current count, to the server and to local
        // history; local history is left alone when the returned id is null or "-1".
        String status = BackupLifeCycle.FAILED.toString();
        String restoreCount = restoreElement.getRestoreCount();
        RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        batchId = restoreBatchInitiated(status, batchId, restoreCount);
        if(batchId != null && !"-1".equals(batchId)) {
            restoreActivityTo.setRestoreBatchId(batchId);
            restoreActivityTo.setRestoreBatchStatus(status);
            restoreActivityTo.setTotalRestoreCount(restoreCount);
            restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
        }
    }
    private void downloadFile()
    {
        // Skip counter handed to the adapter by reference; it starts at 0 on each call, including
        // each retry.
        AtomicInteger skipValue = new AtomicInteger(0);
        int retryCount = 0;
        int sleepMultiplier = 1;
        // sleepMultiplier is never changed, so every wait between attempts is 60,000 ms.
        long sleepTime = 60000 * sleepMultiplier;
        boolean retry;
        do {
            retry = false;
        try {
            // && binds tighter than ||, so the restore fails at once when neither licence flag is
            // "true", when external storage is not selected, or when there is no gateway host.
            if (!SettingHelper.getBackupLicenced().equalsIgnoreCase("true")
                    && !SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")
                    || !SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true")
                    || StringUtils.isEmpty(uploadIpForGateway)) {
                NotificationHelper.successfulRestore = 0;
                logger.debug("Restore Failed");
            } else {
                int response1 = backupAdapter.downloadRestorePageViaGateway(uploadIpForGateway, port,
                        SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(), restoreElement,
                        skipValue, SettingHelper.getDeviceUUId(), SettingHelper.getKeystorePath());
                logger.debug("New restore all versions selected:"+restoreAllVersionSelected);
                // A 204 response sets state 5, which the display reads as an expired token.
                if(response1== 204) {
                    NotificationHelper.successfulRestore = 5;
                }
                // Any response other than 4 leaves the restore in state 0 (failed).
                if (response1 != 4) {
                    NotificationHelper.successfulRestore = 0;
                }
                // Response 4 with a restore count of "0" becomes state 2, "No files restored."
                if (response1 == 4 && "0".equalsIgnoreCase(restoreElement.getRestoreCount())) {
                    NotificationHelper.successfulRestore = 2;
                }
            }
        } catch (CrawlAdapterException e) {
            logger.debug("Exception : " + e);
            logger.error("Crawl Adapter Exception:"+e.getMessage());
            logger.debug("retry after time interval>>>"+sleepTime);
            retry = true;
            retryCount++;
            ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
            sleepTime = 60000 * sleepMultiplier;
            
        } catch (Exception e) {
            NotificationHelper.successfulRestore = 0;
            logger.error("unsuccessfulRestore, Exception: ", e);
        }   
        }while(retry && retryCount < 6);
        // retry still true here means every attempt failed.
        if (retry) {
            NotificationHelper.successfulRestore = 0;
        }
    }

    public  void  getBasePathFromServer(final Table foldertable, final String folderPath)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
    {
        // Clears the folder table and disables Restore, then fetches one folder level for the
        // selected device on a worker thread. A null folderPath asks for the device's top level.
        // State 3 shows the loading animation until the table is filled.
        foldertable.removeAll();
        restoreButton.setEnabled(false);
        NotificationHelper.successfulRestore = 3;
        NotificationHelper.restoreFinished = false;
        Runnable runnable = () ->
        {
            listFolders = null;
            try
            {
                // First attempt passes a null port to the adapter.
                listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(),
                        null, selectedItem.getDeviceId(),  SettingHelper.readTokenFromFile(),folderPath,restoreTilldate);
                // Second attempt only when the first returned null, the current cloud IP is the
                // public IP and an HTTPS port is configured; the port is kept for later calls.
                if (listFolders == null && SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())
                        && SettingHelper.getHttpsPort() != null)
                {
                    port = Integer.valueOf(SettingHelper.getHttpsPort());
                    listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(),
                            port, selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(),folderPath,restoreTilldate);
                }
            }
            catch (Exception e)
            {
                logger.debug("Exception", e);
            }
            logger.debug(RestoreBackupOld.RESTORE_DEFAULT_STR);
            // Skips all UI work if the window was closed while the request was running.
            if (!(isDisposed() || getDisplay() == null))
            {
                // A null listing is treated as the server being unreachable: an error dialog is
                // shown and the window closes. An empty list is not an error.
                if (listFolders == null)
                {
                    logger.debug(RestoreBackupOld.RESTORE_DEFAULT_STR);
                    logger.debug("closing shell cause of z error");
                    Runnable runble = () ->
                    {
                        showErrorMessage();
                        getShell().close();
                    };
                    getDisplay().asyncExec(runble);
                    return;
                }

                Runnable runner = () ->
                {
                    // Only a non-empty listing replaces the snapshot, so the snapshot keeps the
                    // last level that had entries.
                    if(!listFolders.isEmpty())
                    {
                        listFoldersStack.removeAllElements();
                        listFoldersStack.addAll(listFolders);
                    }
                    addFolderDevicesToTable(foldertable);
                    restoreButton.setEnabled(true);
                    NotificationHelper.successfulRestore = 1;
                    backLabel.setEnabled(true);
                };

                // syncExec keeps the worker waiting until the table is filled and Restore is
                // enabled.
                getDisplay().syncExec(runner);
            }
        };
        new Thread(runnable).start();
    }

    private void pullRestoreDeviceListFromServer(final Table table) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException
    {
        // Fetches the user's registered devices on a worker thread with the same HTTPS-port
        // fallback as the folder listing, then fills the device table on the UI thread.
        NotificationHelper.restoreFinished = false;
        Runnable runnable = () ->
        {
            listDevices = null;
            try
            {
                listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), null,
                         SettingHelper.readTokenFromFile());
                if (listDevices == null && SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())
                        && SettingHelper.getHttpsPort() != null)
                {
                    port = Integer.valueOf(SettingHelper.getHttpsPort());
                    listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), port,
                             SettingHelper.readTokenFromFile());
                }
            }
            catch (Exception e)
            {
                logger.debug("Exception", e);
            }
            logger.debug(RestoreBackupOld.RESTORE_DEFAULT_STR);
            if (!(isDisposed() || getDisplay() == null))
            {
                // Null and empty both close the window, after a dialog whose text comes from the
                // RestoreHelper flags.
                if (listDevices == null || listDevices.isEmpty())
                {
                    logger.debug(RestoreBackupOld.RESTORE_DEFAULT_STR);
                    logger.debug("closing shell cause of z error");
                    Runnable runable = () ->
                    {
                        showErrorMessageForDeviceListEmpty();
                        getShell().close();
                    };
                    getDisplay().asyncExec(runable);
                    return;
                }
                Runnable rnble = () ->
                {
                    addDevicesToTable(listDevices, table);
                    // Restore is enabled and state 1 set once devices are shown.
                    restoreButton.setEnabled(true);
                    NotificationHelper.successfulRestore = 1;
                };
                getDisplay().asyncExec(rnble);
                return;
            }
            Runnable runnble = () ->
            {
                showErrorMessage();
                getShell().close();
            };
            getDisplay().asyncExec(runnble);
        };
        new Thread(runnable).start();
    }

    private void addDevicesToTable(List<DisplayTo> listDevices, Table table)
    {
        // Adds one row per device with its name, its user name (blank when empty) and the device
        // itself as row data for the selection listeners.
        for(DisplayTo deviceTo : listDevices)
        {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, deviceTo.getDeviceName());
            if (!StringUtils.isEmpty(deviceTo.getUserName()))
            {
                item.setText(1, deviceTo.getUserName());
            }
            else
            {
                item.setText(1, "");
            }
            item.setData(deviceTo);
            // Icon chosen by the first match in the lower-cased OS type: "win", then "ios" or
            // "mac", then "android", then "onedrive". A type that matches none of these gets no
            // icon; only a null or empty type gets the unknown icon.
            if (!StringUtils.isEmpty(deviceTo.getDeviceOsType()))
            {
                if (deviceTo.getDeviceOsType().toLowerCase().contains("win"))
                {
                    item.setImage(0, imageWindows);
                    continue;
                }
                 if (deviceTo.getDeviceOsType().toLowerCase().contains("ios") || deviceTo.getDeviceOsType().toLowerCase().contains("mac")) 
                {
                    item.setImage(0, imageMac);
                    continue;
                }
                 if (deviceTo.getDeviceOsType().toLowerCase().contains("android"))
                 {
                     item.setImage(0, imageAndroid);
                     continue;
                 }
                 if(deviceTo.getDeviceOsType().toLowerCase().contains("onedrive"))
                 {
                     item.setImage(0, imageO365);
                 }
                 continue;
            }
            item.setImage(0, imageUnknown);
        }
        // Columns are packed to fit their content and then each set to half the client width.
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            table.getColumn(i).pack();
        }
        table.getColumn(0).setWidth((int) (table.getClientArea().width * 0.5));
        table.getColumn(1).setWidth((int) (table.getClientArea().width * 0.5));
    }

    private void addFolderDevicesToTable(Table foldertable)
    {
        logger.debug("adding folders to the table");
        // Counter 1 is only passed to setDataToFolderTable.
        int counter = 1;
        foldertable.getColumn(0).setText("Folders/Files");
        // An empty listing after a drill-down puts the path label and fullPath back to the parent
        // and copies the snapshot of the last non-empty listing into listFolders.
        if (listFolders.isEmpty() && previousFolderPath != null)
        {
            logger.debug("listSet is Empty:" + listFolders.isEmpty());
            logger.debug("path >>>>> "+previousFolderPath);
            showPathLabel.setText(previousFolderPath);
            fullPath = previousFolderPath;
            try
            {  
                logger.debug("listFoldersStack:"+listFoldersStack.size());
                listFoldersStack.forEach(p -> listFolders.add(p));
                logger.debug("fullPath is:"+previousFolderPath);
            }
            catch (Exception e)
            {
                
               logger.trace(""+e);
                logger.error("Exception in add folder device to table"+e.getMessage());
            }
        }
        else { 
        setDataToFolderTable(foldertable, counter);
        }
    }

    private void showErrorMessage()
    {
        // Generic server-unreachable dialog; the callers close the window after it.
        MessageBox msg;
        msg = new MessageBox(getShell(), SWT.OK | SWT.ICON_INFORMATION);
        msg.setText("Server unreachable");
        msg.setMessage(
                "Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
        msg.open();
    }

    protected void createTempFile(File oldTempFile) throws IOException, InterruptedException
    {
        // Creates missing parent directories, replaces any existing file with an empty one, and
        // marks it for deletion when the JVM exits.
        if (!oldTempFile.getParentFile().exists())
        {
            oldTempFile.getParentFile().mkdirs();
        }
        if (oldTempFile.exists())
        {
            oldTempFile.delete();
        }
        oldTempFile.createNewFile();
        oldTempFile.deleteOnExit();
    }

    public void startRestoreBackup()
    {
        // Timer and task are each created only once; a second call while they exist schedules
        // nothing new.
        if (restoreTimer == null)
        {
            restoreTimer = new Timer();
        }

        if (restoreTimerTask == null)
        {
            restoreTimerTask = new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        updateRestoreDisplay();
                    }
                    catch (Exception e)
                    {
                        logger.error("error in updateRestoreDisplay", e);
                    }
                }
            };
            // First run after 1 s, then every 1 s. TimerTask runs on the timer's own thread, which
            // is why updateRestoreDisplay posts its work to the UI thread.
            restoreTimer.schedule(restoreTimerTask, 1000, 1000);
        }
    }

    protected void updateRestoreDisplay()
    {
        // Every widget change happens in the posted runnable, because the timer thread cannot
        // touch SWT widgets.
        if (getDisplay() == null)
        {
            return;
        }
        Runnable runnable = () ->
        {
            // Once the window is disposed the posted update does nothing.
            if (!(restoreButton == null || restoreButton.isDisposed()))
            {
                try{
                // Restore running: all selection and option controls are locked, and the current
                // file and count are shown.
                if (NotificationHelper.isRestoreStarted())
                {
                    restoreButton.setEnabled(false);
                    closeButton.setEnabled(false);
                    restoreStatus.setText("Restore in progress");
                    restoreStatus.setFont(fontsManager.getSmallNormalFont());
                    restoreFolderGroup.setEnabled(false);
                    restorePathGroup.setEnabled(false);
                    restoreGroup.setEnabled(false);
                    InplacecheckBox.setEnabled(false);
                    calender.setEnabled(false);
                    refresh.setEnabled(false);
                    pointInTimeCheckBox.setEnabled(false);
                    checkBox.setEnabled(false);
                    // The file name reported by the restore element is copied into
                    // NotificationHelper, which the label reads.
                    if(!StringUtils.isEmpty(restoreElement.getFileBeingRestored())) {
                        NotificationHelper.setFileBeingRestored(restoreElement.getFileBeingRestored());
                    }
                    String fileBeingRestored = NotificationHelper.getFileBeingRestored();
                    if (fileBeingRestored != null && NotificationHelper.isShowFileBeingRestored())
                    {
                        currentFileBeingRestoredLabel.setVisible(true);
                        currentFileBeingRestoredLabel.setFont(fontsManager.getMediumNormalFont());
                        currentFileBeingRestoredLabel.setToolTipText(NotificationHelper.getFileBeingRestored());
                        currentRestoreStatusLabel.setVisible(true);
                        // Names longer than 25 characters are cut to 25 and given "..."; a
                        // 30-character name shows 25 characters and the suffix.
                        if (fileBeingRestored.length() > lengthForFileName)
                        {
                            fileBeingRestored = new StringBuffer().append(fileBeingRestored.substring(0, lengthForFileName))
                                    .append("...").toString();
                        }
                        currentFileBeingRestoredLabel.setText("File being restored: " + fileBeingRestored);
                        // Count text comes straight from the restore element's count string.
                        String filesCount = restoreElement.getRestoreCount();
                        currentRestoreStatusLabel.setToolTipText("Restore in Progress. "+filesCount+"files ");
                        currentRestoreStatusLabel.setText("Restore in Progress. "+filesCount+"files ");
                        if (fileBeingRestored.length() > lengthForFileName)
                        {
                            fileBeingRestored = new StringBuffer().append(fileBeingRestored.substring(0, lengthForFileName))
                                    .append("...").toString();
                        }
                        currentFileBeingRestoredLabel.setText("File being restored: " + fileBeingRestored);
                    }
                }
                else
                {
                    // Not running: controls are unlocked; the calendar and Refresh come back only
                    // while point-in-time is checked.
                    closeButton.setEnabled(true);
                    InplacecheckBox.setEnabled(true);
                    if(PointInTimeRestoreSelected)
                    {
                        calender.setEnabled(true);
                        refresh.setEnabled(true);
                    }
                    pointInTimeCheckBox.setEnabled(true);
                    checkBox.setEnabled(true);
                    currentFileBeingRestoredLabel.setVisible(false);
                    currentRestoreStatusLabel.setVisible(false);
                    currentRestoreStatusLabel.setText("");
                    // Finished: the status text is chosen from successfulRestore. 1 means success,
                    // 2 means nothing restored, 0 means failure or a partial count, 5 means token
                    // expired and 6 means aborted.
                    if (NotificationHelper.restoreFinished)
                    {
                        restoreFolderGroup.setEnabled(true);
                        restorePathGroup.setEnabled(true);
                        restoreGroup.setEnabled(true);
                        InplacecheckBox.setEnabled(true);
                        if(PointInTimeRestoreSelected) 
                        {
                        calender.setEnabled(true);
                        refresh.setEnabled(true);
                        }
                        pointInTimeCheckBox.setEnabled(true);
                        checkBox.setEnabled(true);
                        if (NotificationHelper.successfulRestore == 1)
                        {
                            restoreStatus.setText("Restored successfully");
                        } else if (NotificationHelper.successfulRestore == 2) {
                            restoreStatus.setText("No files restored.");
                        }
                        else if (NotificationHelper.successfulRestore == 0)
                        {
                            // State 0 with a count of "0" is reported as a connection problem; a
                            // non-zero count is shown as a completed count.
                            if("0".equalsIgnoreCase(restoreElement.getRestoreCount()))
                            {
                                restoreStatus.setText("Unable to connect to the server.");        
                            }
                            else
                            {
                                restoreStatus.setText("Restore completed - " + restoreElement.getRestoreCount() + " files ");        
                            }
                        }
                        else if (NotificationHelper.successfulRestore == 5) {
                            restoreStatus.setText("Error during restore. Token expired");
                        } else if(NotificationHelper.successfulRestore == 6){
                            restoreStatus.setText("Restore aborted.  Please check your network connection and try again.");
                        }
                    }
                    else
                    {
                        // State 3 while not finished: a listing is loading, so everything stays
                        // disabled and the dots animate.
                        if (NotificationHelper.successfulRestore == 3)
                        {
                            restoreGroup.setEnabled(false);
                            restoreFolderGroup.setEnabled(false);
                            restorePathGroup.setEnabled(false);
                            checkBox.setEnabled(false);
                            queryGroup.setEnabled(false);
                            InplacecheckBox.setEnabled(false);
                            calender.setEnabled(false);
                            refresh.setEnabled(false);
                            pointInTimeCheckBox.setEnabled(false);
                            checkBox.setEnabled(false);
                            if (restoreLoadingStatus)
                            {
                                restoreStatus.setText("Loading information..");
                                
                            }
                            else
                            {
                                restoreStatus.setText("Loading information...");
                               
                            }
                            // Flipped on each tick to alternate between the two texts.
                            restoreLoadingStatus = !restoreLoadingStatus;
                        }
                        else
                        {
                            // Any other unfinished state, such as 1 after a listing or 8 after a
                            // version list, shows the idle prompt.
                            restoreGroup.setEnabled(true);
                            restoreFolderGroup.setEnabled(true);
                            restorePathGroup.setEnabled(true);
                            queryGroup.setEnabled(true);
                            InplacecheckBox.setEnabled(true);
                            if(PointInTimeRestoreSelected)
                            {    
                                calender.setEnabled(true);
                                refresh.setEnabled(true);
                            }    
                            pointInTimeCheckBox.setEnabled(true);
                            checkBox.setEnabled(true);
                            restoreStatus.setText("Click Restore to start restoration");
                            restoreStatus.setFont(fontsManager.getSmallNormalFont());
                            
                        }
                    }
                }
                }catch(Exception e){
                    logger.error("error in restoreStatus toggle", e);
                }
                return;
            }
        };
        getDisplay().asyncExec(runnable);
    }

    /**
     * Disposes the fonts used by the dialog
     */
    public void disposeWidgets() 
    {
        // Called from the close listener after any running restore has been stopped.
        fontsManager.disposeFonts();
    }

    protected void checkSubclass()
    {
        // Disable the check that prevents subclassing of SWT components
    }

    public String restoreBatchInitiated(String batchStatus, String batchId, String restoreCount)
    {
        // A new adapter is built on every call and replaces the field that the listing and
        // download calls use.
        this.backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
        String restoreBatchId = null;
        String jobType = "RESTORE";
        try
        {
            BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
            backupOrRestoreStatusTo.setStatus(batchStatus);
            backupOrRestoreStatusTo.setIp(SettingHelper.getCurrentCloudIpAddress());
            backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
            backupOrRestoreStatusTo.setBatchId(batchId);
            backupOrRestoreStatusTo.setJobType(jobType);
            backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
            // Total count comes from restoredCount, and the uploaded-count field carries the
            // restoreCount string passed in.
            backupOrRestoreStatusTo.setTotalCount(restoredCount);
            // Every report sends the same fixed error code, whatever the status.
            backupOrRestoreStatusTo.setErrorCode(909);
            backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
            backupOrRestoreStatusTo.setTotalUploadSize(0L);
            backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
            backupOrRestoreStatusTo.setCrawlCount(0);
            backupOrRestoreStatusTo.setCrawlTimeStamp("0");
            backupOrRestoreStatusTo.setFullBackup(false);
            backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
            backupOrRestoreStatusTo.setPolicyConfiguredFolders("");
            backupOrRestoreStatusTo.setRestoreDeviceUUID(deviceuid);
            setRestoreFolder(backupOrRestoreStatusTo);
            // The server's reply is the batch id; callers pass it back in to close the same batch.
            restoreBatchId  = backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);
         } catch (Exception e) {
             // Any failure returns "-1", which callers check before writing to local history.
             restoreBatchId = "-1";
             logger.trace(""+e);
             logger.debug(" Exception inside Sysytem Tray UI "+e.getMessage());
        } 
        return restoreBatchId;
    }

    private void setRestoreFolder(BackupOrRestoreStatusTo backupOrRestoreStatusTo)
    {
       // Folder label for the report: the path alone when there is no file name, otherwise file
       // name + "/" + path. With nothing selected (whole device) it reads "All drives".
       if(selectedFolder!=null){
            if(selectedFolder.getFileName() == null) {
                backupOrRestoreStatusTo.setRestoreFolder(selectedFolder.getFilePath());
            } else {
                backupOrRestoreStatusTo.setRestoreFolder(selectedFolder.getFileName()+"/"+selectedFolder.getFilePath());
            }
        }else{
            backupOrRestoreStatusTo.setRestoreFolder("All drives");
        }
       
    }
    private void showErrorMessageForDeviceListEmpty()
    {
        MessageBox msg = new MessageBox(getShell(), SWT.OK | SWT.ICON_INFORMATION);
        // Flags are checked in order: license expired, device blocked, session expired, service
        // unavailable. Only the service-unavailable flag is reset after being shown; with none
        // set, the device list is simply empty.
        if(RestoreHelper.licenseExpired)
        {
            msg.setText("License has Expired.  Please contact your Administrator.");
            msg.setMessage("License has Expired.  Please contact your Administrator.");
        } else if (RestoreHelper.deviceBlocked) {
            msg.setText(" User Device Blocked.");
            msg.setMessage(" User Device Blocked.");
        }
        else if (RestoreHelper.sessionExpired) {
            msg.setText("Session Expired");
            msg.setMessage("Session has expired. Please log in again.");
        }
        else if (RestoreHelper.serviceUnavailable) {
            msg.setText("Service Unavailable");
            msg.setMessage("Service unavailable, please try again later");
            RestoreHelper.serviceUnavailable = false;
            
        }
        else
        {
            msg.setText("Device List is Empty");
            msg.setMessage("There is no device backed up for the user " + SettingHelper.getUserName());
        }
        msg.open();
    }

    private void getUploadIPForGateway()
    {
        // Only licensed backups look up a restore gateway; a null result or an exception keeps the
        // previous host.
        if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
        {
            try
            {
                GatewayTO uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP("ANY","RESTORE");
                if(uploadGatewayTo != null)
                {
                    uploadIpForGateway =  uploadGatewayTo.getGatewayName();
                }
            } catch (Exception e) {
                logger.trace(""+e);
                logger.error("error in get privacy gateway"+e.getMessage());  
            }
            logger.debug("Restore Privacy Gateway IP:"+uploadIpForGateway);
        }
    }
    
    public void validatePreviousBatchStatus(RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl)
    {
       RestoreActivityTO activityTO = null;
       // If the latest local history entry is still STARTED, an earlier restore never finished, so
       // it is marked FAILED locally and reported to the server under its own batch id and count.
       activityTO =restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable(true);
       if(activityTO != null && STARTED.equals(activityTO.getRestoreBatchStatus()))
       {
           logger.debug("user exit the app or network connection failed. so failed status to be sent");
           activityTO.setRestoreBatchStatus("FAILED");
           String batchIdentity = activityTO.getRestoreBatchId();
           logger.debug("batchid is"+batchIdentity);
           restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);
           restoreBatchInitiated(activityTO.getRestoreBatchStatus(),batchIdentity,activityTO.getTotalRestoreCount());
          
       }
    }
    public void showupRevisions(final Table foldertable,String fileName,String folderPath)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException{
        
        // The first column header becomes "Versions"; addFolderDevicesToTable sets it back to
        // "Folders/Files".
        foldertable.removeAll();
        foldertable.getColumn(0).setText("Versions");
        restoreButton.setEnabled(false);
        // State 3 shows loading; success sets 8, which the display treats as idle.
        NotificationHelper.successfulRestore = 3;
        NotificationHelper.restoreFinished = false;
        
        Runnable runable1 = () -> {
            listFolders = null;
            try {
                // Unlike the folder and device listings, there is no HTTPS-port retry here; a null
                // result closes the window after the unreachable dialog.
                listFolders = backupAdapter.getAllRevisionsForAFile(SettingHelper.getCurrentCloudIpAddress(), null,
                        selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath, fileName,restoreTilldate);
            } catch (Exception e) {
                logger.debug(" EXCEPTION :",e);
            }
            logger.debug("Restore default Closing shell cause of error");
            if (!(isDisposed() || getDisplay() == null)) {
                if (listFolders == null) {
                    logger.debug("Restore default Closing shell cause of error");
                    Runnable runnable = () -> {
                        showErrorMessage();
                        getShell().close();
                    };
                    getDisplay().asyncExec(runnable);
                    return;
                }

                Runnable runbl = () -> {
                   
                    showRevisionsInTable(foldertable);
                    restoreButton.setEnabled(true);
                    NotificationHelper.successfulRestore = 8;
                    backLabel.setEnabled(true);
                };

                // syncExec keeps the worker waiting until the version rows are in the table.
                getDisplay().syncExec(runbl);
            }
        };
        new Thread(runable1).start();
    }
    
    private void showRevisionsInTable(Table foldertable)
    {
        logger.debug("Adding folders to the table");
        // Numbers the revisions from the list size downward in list order, counting entries that
        // are skipped. For three revisions where the second has no path or no longer exists, the
        // kept rows read "Version 3" and "Version 1".
        List<DisplayTo> vesionsList = new ArrayList<>();
        int revisionCount = listFolders.size();
        for (DisplayTo displayTo : listFolders) {
            if(displayTo.getFilePath()!=null && displayTo.isExists())
            {
                displayTo.setDisplayName(" Version " + revisionCount);
                vesionsList.add(displayTo);
                revisionCount--;
            }
            else
                revisionCount--;
        }
        // An empty revision list reloads the parent folder listing and puts the path back to the
        // parent.
        if (listFolders.isEmpty() && previousFolderPath != null)
        {
            logger.debug("ListSet is Empty:" + listFolders.isEmpty());
            showPathLabel.setText(previousFolderPath);
            showPathLabel.setToolTipText(previousFolderPath);
            fullPath = previousFolderPath;
            try
            {
                logger.debug("Full Path is:" + previousFolderPath);
                getBasePathFromServer(foldertable, previousFolderPath);
            } catch (Exception e)
            {
                
                logger.trace("" + e);
                logger.error("Exception :" + e.getMessage());
            }
        } else {
            // Otherwise listFolders is replaced by the kept versions only, so sorting and
            // selection work on the rows actually shown.
            listFolders.clear();
            listFolders.addAll(vesionsList);
            setDataToFolderTable(foldertable, revisionCount);
        }
    }
    protected void showInfoMessage()
    {
        // Shown before a whole-device or drive-root restore.
        MessageBox msg;
        msg = new MessageBox(getShell(), SWT.OK | SWT.ICON_INFORMATION);
        msg.setText("Warning!");
        msg.setMessage(
                "This operation may take some time, depending on the amount of data being restored.\nPlease ensure that the system is connected to a power source and doesn’t sleep or hibernate during this time. "
                 + " \nTo get critical data back faster, you may consider doing multiple restores of smaller file sets."
                );

        msg.open();
    }
    private int setDataToFolderTable(Table foldertable, int counter)
    {
        // Returns the counter it was given plus the number of rows added.
        int columnCount = counter;
        // Widths are set to 50/30/20 percent of the client area both before and after packing, so
        // packing only affects the column content, not the final widths.
        foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.5));
        foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.3));
        foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.2));
        for (DisplayTo displayTo : listFolders)
        {
            TableItem item1 = new TableItem(foldertable, SWT.NONE);
            // Modified time is taken as epoch milliseconds.
            Date date = new Date(displayTo.getModifiedTime());
            // Rows without a display name show their file path, and the value is stored back on
            // the object.
            if (displayTo.getDisplayName() == null) 
            {
                displayTo.setDisplayName(
                        displayTo.getFilePath());
            }
            item1.setText(0, displayTo.getDisplayName());
            // Folders show an icon with empty time and size; files show the formatted time and
            // size.
            if (Boolean.parseBoolean(displayTo.getFolder()))
            {
                item1.setImage(0, imageFolder);
                item1.setText(1, "");
                item1.setText(2, "");
            }
            else
            {
                item1.setImage(0, imageFile);
                item1.setText(1, sdf.format(date));
                item1.setText(2, String.valueOf(displayTo.getSize()));
            }
            // The row keeps its DisplayTo so the click handlers can read the path, folder flag and
            // backup id.
            item1.setData(displayTo);
            columnCount++;
        }
        for (int i = 0; i < foldertable.getColumnCount(); i++)
        {
            foldertable.getColumn(i).pack();
        }
        foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.5));
        foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.3));
        foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.2));
        return columnCount;
    }

    private void sortListForRestore(List<DisplayTo> list, String sortBy, boolean forwardSort)
    {
        Comparator<DisplayTo> comparator;
        // Sorts the list in place. The first three keys put folders first: the key is the negated
        // folder flag, and false sorts before true. Only the second key flips with forwardSort, so
        // in descending order folders still come before files.
        switch (sortBy)
        {
        case "Folders/Files":
            comparator = (d1, d2) ->
            {
                if (forwardSort)
                {
                    return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
                            .append(d1.getDisplayName(), d2.getDisplayName()).toComparison();
                }
                else
                {
                    return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
                            .append(d2.getDisplayName(), d1.getDisplayName()).toComparison();
                }
            };
            break;
        case "Size(KB)":
            comparator = (d1, d2) ->
            {
                if (forwardSort)
                {
                    return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
                            .append(d1.getSize(), d2.getSize()).toComparison();
                }
                else
                {
                    return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
                            .append(d2.getSize(), d1.getSize()).toComparison();
                }
            };
            break;
        case "Modified Time":
            comparator = (d1, d2) ->
            {
                if (forwardSort)
                {
                    return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
                            .append(d1.getModifiedTime(), d2.getModifiedTime()).toComparison();
                }
                else
                {
                    return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
                            .append(d2.getModifiedTime(), d1.getModifiedTime()).toComparison();
                }
            };
            break;
        // User name and (in the default branch) device name compare as plain strings with no
        // folder key; any unlisted sortBy value, including "Device", falls through to device name.
        case "Username":
            comparator = (d1, d2) ->
            {
                if (forwardSort)
                {
                    return d1.getUserName().compareTo(d2.getUserName());
                }
                else
                {
                    return d2.getUserName().compareTo(d1.getUserName());
                }
            };
            break;
        default:
            comparator = (d1, d2) ->
            {
                if (forwardSort)
                {
                    return d1.getDeviceName().compareTo(d2.getDeviceName());
                }
                else
                {
                    return d2.getDeviceName().compareTo(d1.getDeviceName());
                }
            };
        }
        // Collections.sort is stable, so rows that compare equal keep their previous order.
        Collections.sort(list, comparator);
    }
    private boolean findEntry(Table table)
    {
        // Wait cursor on searchShell during the scan, reset and disposed before returning.
        Cursor waitCursor = new Cursor(searchShell.getDisplay(), SWT.CURSOR_WAIT);
        searchShell.setCursor(waitCursor);
        boolean matchCase = searchDialog.getMatchCase();
        boolean matchWord = searchDialog.getMatchWord();
        String searchString = searchDialog.getSearchString();
        int column = searchDialog.getSelectedSearchArea();
        // Without match case, only the search text is lower-cased here; findMatch lower-cases each
        // cell the same way.
        searchString = matchCase ? searchString : searchString.toLowerCase();
        boolean found = false;

        if (searchDialog.getSearchDown())
        {
            // Downward search starts just below the current selection, or at row 0 when nothing is
            // selected, and does not wrap to the top.
            for (int i = table.getSelectionIndex() + 1; i < table.getItemCount(); i++)
            {
                if (found = findMatch(searchString, table.getItem(i), column, matchWord, matchCase))
                {
                    table.setSelection(i);
                    break;
                }
            }
        }
        else
        {
            // Upward search starts just above the selection and stops at row 0; with nothing
            // selected it starts at -2 and checks no rows.
            for (int i = table.getSelectionIndex() - 1; i > -1; i--)
            {
                if (found = findMatch(searchString, table.getItem(i), column, matchWord, matchCase))
                {
                    table.setSelection(i);
                    break;
                }
            }
        }
        searchShell.setCursor(null);
        if (waitCursor != null)
        {
            waitCursor.dispose();
        }
        return found;
    }

    private boolean findMatch(String searchString, TableItem item, int column, boolean matchWord, boolean matchCase)
    {
        // Reads the chosen column's text; match-word needs the whole cell to equal the search
        // text, otherwise a substring is enough. Without match case, "lap" finds "Laptop-01".
        String tableText = matchCase ? item.getText(column) : item.getText(column).toLowerCase();
        if (matchWord)
        {
            if (tableText != null && tableText.equals(searchString))
            {
                return true;
            }
        }
        else
        {
            if (tableText != null && tableText.indexOf(searchString) != -1)
            {
                return true;
            }
        }
        return false;
    }
    public void closeRestoreBackup() {
        logger.debug("Closing restore display..");
        // Cancels the timer and sets it to null; the task field stays set, so a later
        // startRestoreBackup only creates a new timer.
        if(restoreTimer != null)
        {
            restoreTimer.cancel();
            restoreTimer = null;
        }
    }
}
