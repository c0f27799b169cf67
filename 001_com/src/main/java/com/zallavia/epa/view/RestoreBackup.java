/*
 * Runs a modal SWT restore window with a device table, a folder browser, a queue of chosen items,
 * and options that shape the restore request. Server calls for devices, folder listings, file
 * versions and sizes run on background threads, which hand their results back to the UI thread
 * through asyncExec or syncExec. The Restore button starts a worker that opens a batch with
 * restoreBatchInitiated, queues paths in the restore database through downloadFiles, hands off to
 * MultiThreadRestore and reports the outcome in saveandSendRestoreResponse. Window and worker
 * share state through NotificationHelper's static fields, the restoreElement instance and the
 * stopRestore flag. A one-second timer reads that state to refresh labels, progress and enabled
 * controls. openShell builds everything and reads searchShell, which only the FileLock constructor
 * sets.
 */
package com.zallavia.epa.view;
import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.restore.MultiThreadRestore;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.backup.WindowsCheckBackupPolicy;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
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
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restore window built as a Shell subclass. Every constructor except the no-argument one stops
 * Escape from closing it.
 * <p>
 * Restore window: a device table that can be searched and sorted, plus the steps that queue
 * folders for restore, download single files, and close off the restore batch on exit.
 * <p>
 * Restore window: the restore selection buttons, the multi-select list, the
 * folder browser with its sortable columns and back navigation, and the search
 * helpers.
 * <p>
 * Restore window: lists backed-up folders and files, checks that their drives exist here, runs the
 * gateway download and records the outcome in the restore history.
 */
public class RestoreBackup extends Shell {

	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

	// This hold the fonts to be used
	/**
	 * This corresponds to the font manager
	 */
	FontsManager fontsManager;

	// This will be the connection point to the server
	/**
	 * this corresponds to the instance of the backup adapter
	 */
	private BackupAdapter backupAdapter = null;

	/**
	 * Device row picked last in the device table. Its device id drives the folder and version
	 * queries, and its uid feeds the size queries. It goes back to its old value when a switch to
	 * another device is refused.
	 */
	private DeviceTo selectedItem;

	/**
	 * DeviceTo behind the folder-table row picked last; a device-table click sets it to null. For
	 * rows with a non-empty getFileName, the code treats getFileName as the parent folder path and
	 * getFilePath as the entry's own name. That is why other methods display and send the two in
	 * that order.
	 */
	private DeviceTo selectedFolder;
	/**
	 * Last folder opened by double-click. It stands in for selectedFolder when a clicked row
	 * carries no data.
	 */
	private DeviceTo previousSelectedFolder;

	/**
	 * Path segment of the last opened or selected folder. A double-click appends it to fullPath.
	 */
	private String folderPath;

	/**
	 * Created once by startRestoreBackup and cancelled by cancelRestoreDisplayTimer. A non-null
	 * value stops a second task from being scheduled.
	 */
	private TimerTask restoreTimerTask = null;

	/**
	 * Timer thread that runs restoreTimerTask; the close listener cancels it.
	 */
	private Timer restoreTimer = null;

	/**
	 * Maximum number of characters of the current file name shown in the progress label. With 25,
	 * a 40-character name shows its first 25 characters followed by three dots.
	 */
	private int lengthForFileName = 25;

	/**
	 * Application icon used by this window, the search shell and the date dialog; disposeImages
	 * releases it. shellImageData only serves to build the scaled icon.
	 */
	private Image shellImage = null;
	private ImageData shellImageData = null;

	/**
	 * Disabled while listings load or a restore runs. The display timer enables it again once
	 * successfulRestore is no longer 3.
	 */
	Button restoreButton;

	Button restoreableSizeButton;

	/**
	 * Main status line in the destination group; updateRestoreDisplay rewrites it on every tick.
	 */
	Label restoreStatus;
	/**
	 * Shows the shortened name of the file being restored and is hidden when no restore runs.
	 */
	Label currentFileBeingRestoredLabel;
	Label currentRestoreStatusLabel;
	/**
	 * Flips on each loading tick, so the status text alternates between two and three trailing
	 * dots.
	 */
	private boolean restoreLoadingStatus = true;

	/**
	 * this corresponds to the port in which the adapter has to talk to the
	 * service
	 */
	private Integer port;

	private Button closeButton;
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
	 * Uid of the device picked before the current one. It is compared with the new uid to refuse a
	 * device switch while items are queued.
	 */
	String oldDeviceuid;

	// 1 means selected device for restore, 0 means selected folder or file for restore.
	/**
	 * 0 when the last selection came from the folder table, 1 when it came from the device table.
	 * Selects which branch addRestoreItems takes. Values other than 0 and 1 add nothing.
	 */
	int restoreFolderorDevice = 0;

	/**
	 * This corresponds to the list of devices that the user can restore
	 */
	private List<DisplayTo> listDevices = null;

	/**
	 * Rows currently behind the folder table: a device's base paths, a folder's entries, or a
	 * file's versions. Background loaders replace it, column sorts reorder it in place, and
	 * setDataToFolderTable renders it.
	 */
	private List<DisplayTo> listFolders = null;

	/**
	 * Devices whose name or username contains the search text; rebuilt on each debounced search.
	 */
	private List<DisplayTo> listSearchDevices = null;

	/**
	 * Copy of the last folder listing that had rows. When a drill-down returns nothing,
	 * addFolderDevicesToTable refills listFolders from it, so the table does not go blank.
	 */
	private Stack<DisplayTo> listFoldersStack = new Stack();

	/**
	 * Slash-joined path of the folders opened so far. It is null at the device root, where
	 * listings are requested with a null path.
	 */
	String fullPath = null;

	/**
	 * Value fullPath held before the last drill-down. It is used to step back when a listing comes
	 * back empty or a row without data is opened.
	 */
	String previousFolderPath = null;

	public int cnt = 1;

	/**
	 * Restore counters. restoredCount is sent as the total count in each batch status report built
	 * by restoreBatchInitiated.
	 */
	public int restoredCount = 0;

	public int totalnoOfFilesToBeRestored = 0;

	public long totalSizeToBeRestored = 0;

	public long currentSizeRestored = 0;

	/**
	 * Worker started by the Restore button; the close listener checks isAlive on it before
	 * stopping the restore.
	 */
	private Thread restoreThread = null;

	/**
	 * Lock handed in by the FileLock constructor; the close listener releases it when it is not
	 * null.
	 */
	private FileLock fileLock = null;

	/**
	 * checkBox is the hidden Restore all versions box. checkBoxbtn is the same widget, captured
	 * from its first selection event, and stays null until then.
	 */
	Button checkBox;
	Button checkBoxbtn;

	/**
	 * When false, each queued file carries its backup id, so one version is restored. When true,
	 * no id is set and all versions are requested.
	 */
	private boolean restoreAllVersionSelected = false;

	private static final String EXCEPTION = "Exception :";

	/**
	 * Log text written before the window closes after a failed server call.
	 */
	private static final String RESTORE_DEFAULT = "Restore default Closing shell cause of error";

	/**
	 * this corresponds to the class instance, which allows to perform restore
	 */
	RestoreElement restoreElement = new RestoreElement();

	/**
	 * Pattern for the Modified Time column: two-digit day, short month name, four-digit year, and
	 * 24-hour time with seconds. SimpleDateFormat keeps internal state; here it is used only from
	 * setDataToFolderTable on the UI thread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

	private static final int WIDTH_HINT = 300;

	Label restoreStatus1;

	/**
	 * Supplies findEntry with the search text, case and word matching, target column and
	 * direction.
	 */
	private SearchDialog searchDialog;
	
	private static final String[] columnNames = new String[] {"Device", "Username"};

	/**
	 * Set to this shell by the FileLock constructor. openShell sets its icon, and findEntry shows
	 * the wait cursor on it.
	 */
	Shell searchShell;

	/**
	 * This corresponds to the item to restore from the table
	 */
	TableItem[] tableItemsForRestore = null;

	/**
	 * Passed through to MultiThreadRestore together with stopRestore.
	 */
	Thread restoreMultiThread = null;

	/**
	 * Set by the close listener. Once it is true, the worker's finally block skips
	 * saveandSendRestoreResponse, because restoreBatchUpdateBeforeExit has already reported the
	 * batch. downloadFile also stops clearing stopRestore.
	 */
	private boolean closeWindow = false;

	/**
	 * These groups are enabled and disabled together by updateRestoreDisplay while listings load
	 * or a restore runs.
	 */
	Group restoreFolderGroup = null;

	Group restoreGroup = null;

	Group multiSelectRestoreGroup = null;

	Group queryGroup = null;

	DeviceElement deviceElement;

	private Image imageBack = null;

	/**
	 * Shows fullPath above the folder table, or a version path when a version row is selected.
	 */
	Label showPathLabel;

	/**
	 * Back button over the folder table. It is disabled while a listing loads and enabled again
	 * when the listing arrives.
	 */
	Button backLabel = null;

	/**
	 * Image paths are relative and use backslash separators, so they are resolved against the
	 * process working directory.
	 */
	private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";

	/**
	 * this corresponds to the batch id
	 */
	String batchId = "";

	/**
	 * This corresponds to the ip address of the upload server
	 */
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

	/**
	 * Relative paths of the icons loaded in openShell; each icon is scaled after loading and
	 * disposed with the window.
	 */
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

	/**
	 * Static, like the other static widgets below, so one value is shared by every RestoreBackup
	 * instance and points at the widgets of the window built last.
	 */
	private static Button folderSelectButton;

	/**
	 * Destination folder text; it is cleared and disabled while in-place restore is on.
	 */
	private static Text subtext = null;

	/**
	 * Destination text saved when in-place restore is switched on and put back when it is switched
	 * off.
	 */
	private static String oldfolder;

	/**
	 * Scratch set for isAllDrivesPresnt, cleared at the end of each call so drives from one check
	 * do not leak into the next.
	 */
	private Set<String> selectedDrives = new HashSet<>();

	/**
	 * Assigned three times in openShell, each time to an invisible button that only fills a grid
	 * cell.
	 */
	private static Button helpButton;

	/**
	 * Comma-joined drives that isAllDrivesPresnt could not find. It is shown in the Restore alert
	 * and then reset to an empty string.
	 */
	private static String missingDrive = "";

	/**
	 * Base paths fetched for a whole-device drive check.
	 */
	private List<DisplayTo> listOfDrives = null;

	/**
	 * In-place check box as captured from its first selection event. It is null until then, which
	 * is why setInplaceCheckBox tests it.
	 */
	private static Button checkBoxbutton;

	/**
	 * Enabled only when the chosen device's uid equals this machine's uid. In-place restore sends
	 * a null destination, so files go back to their original paths.
	 */
	Button inplaceCheckBox;

	// calender button
	private static Button calender;

	private Image imageCalender = null;

	Calendar calendar = null;

	// refresh button
	private static Button refresh;

	/**
	 * Restore data before box. While it is on, Restore refuses to start until restoreTilldate is
	 * non-zero.
	 */
	private static Button pointInTimeCheckBox;

	/**
	 * Point-in-time cut-off in epoch milliseconds; 0 means none chosen.
	 * this corresponds to the till date
	 * Passed to the revisions query for a file.
	 */
	long restoreTilldate;

	/**
	 * Last date parsed in the calendar dialog; a failed parse leaves the earlier value in place.
	 */
	private Date date = null;

	/**
	 * Date picker dialog, rebuilt on each calendar click that is not refused by dialogAlive.
	 */
	private static Shell dialog;

	private Image imageO365 = null;

	/**
	 * Read-only text showing the chosen cut-off or the Select Date.. prompt.
	 */
	private Text labelForDate;

	private Button PointInTimeCheckBoxBtn;

	/**
	 * Mirror of the point-in-time box. Together with a restoreTilldate of 0 it blocks the restore.
	 */
	private boolean PointInTimeRestoreSelected = false;

	/**
	 * True while the date dialog is open; a second calendar click only returns focus to the
	 * button.
	 */
	private boolean dialogAlive = false;

	// Multiselect table
	private Table multiSelectTable;

	/**
	 * Enabled by any row selection in the device or folder table; it queues according to
	 * restoreFolderorDevice.
	 */
	private Button btnForAdd;

	private Button btnForRemove;

	private Button btnRemoveAll;

	/**
	 * Set when a whole device is queued and cleared when the queue empties. addRestoreItems
	 * refuses mixing, so it is not true together with isFolderFileSelectedForRestore.
	 */
	private boolean isDeviceSelectedForRestore = false;

	private boolean isFolderFileSelectedForRestore = false;

	/**
	 * Display texts of the queued rows, in queue order. They serve the duplicate checks, the size
	 * queries and the restored-folder text in reports. createAddorRemoveButton creates the list.
	 */
	List<String> listofAddedFolder;

	DeviceTo deviceto;

	/**
	 * Index of the last selected folder-table row.
	 */
	private int selectedIndex;

	boolean kepPressed = false;

	/**
	 * Pending search debounce timer. A key press cancels it and sets the field to null.
	 */
	Timer timer;

	/* Suspend backup while restoring */
	private static Button suspendBackupButton;

	/**
	 * Captured from the first selection event of the suspend box.
	 */
	private static Button suspendBackupcheckBoxbutton;

	/**
	 * Shows the percentage of restored bytes, 0 to 100, and is hidden when no restore runs.
	 */
	private ProgressBar progressBar;

	private Label progresslabel;

	/**
	 * Device search box; the key listener in createDeviceUINew debounces it.
	 */
	Text inputText;

	/**
	 * Same object as getShell(); assigned at the start of openShell.
	 */
	Shell shell;

	/**
	 * This corresponds to the destination to restore into
	 */
	public String selectedDestinationPath = "";

	/**
	 * Device rows read back from the table before a column sort, so sorting keeps any search
	 * filter in place.
	 */
	private List<DisplayTo> listDevicesFromTable;

	/**
	 * Atomic so that one thread can set the stop request and another can read it without extra
	 * locking.
	 * Shared with the restore worker. The close listener sets it, and the worker clears it when it
	 * stops.
	 */
	AtomicBoolean stopRestore = new AtomicBoolean(false);

	/**
	 * Value of the suspend box; it is pushed to NotificationHelper again when Restore is pressed.
	 */
	private boolean suspendBackup = false;

	/**
	 * Thread count text that accepts one digit from 1 to 6.
	 */
	Text threadsCount;

	/**
	 * Trimmed thread count read on the UI thread when Restore is pressed, so the worker does not
	 * read the widget.
	 */
	String threadsCountToUse;
	
	/**
	 * Sent with each batch status report built by restoreBatchInitiated.
	 */
	boolean isDestPathChanged = false;
	
	/* Restore delete files */
	Button restoreDeletedFilesButton;
	Button overwriteNewerFilesButton;

	Button restoreDeletedFilescheckBoxbutton;
	Button overwriteNewerFilescheckBoxbutton;
	
	/**
	 * Option values copied onto each queued restore element. restoreDeletedFiles also filters the
	 * folder-listing and size queries.
	 */
	boolean restoreDeletedFiles = false;
	boolean overwriteNewerFiles = false;

	boolean restorablesizeinprogress = false;

	Button restoreToOnedrive;
	Button restoreToOnedrivebtn;

	/**
	 * Copied onto each queued item. When true, Restore skips the destination folder checks.
	 */
	private boolean restoreToOnedriveEnabled = false;
	
	/**
	 * User name read when Restore is pressed and sent with each status report as the actor.
	 */
	String actionBy;

	/**
	 * Parent-owned modal window placed at the parent's location. The style gives it a title bar
	 * and a close box.
	 */
	public RestoreBackup(final Shell parent) throws Exception {
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL);
		setLocation(parent.getLocation());
		disableEscapeKey();
	}

	/**
	 * Same as the first constructor but with a style chosen by the caller.
	 */
	public RestoreBackup(final Shell parent, final int style) throws Exception {
		super(parent, style);
		setLocation(parent.getLocation());
		disableEscapeKey();
	}

	/**
	 * Top-level window used when there is no parent. The position is a fraction of the screen:
	 * with a 1920 by 1080 client area and integer division, x is 1920 / 17 - 70 = 112 - 70 = 42
	 * and y is 1080 / 2 - 190 = 350.
	 */
	public RestoreBackup(final FileLock uiFileLock) throws Exception {
		super(SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.MIN);
		searchShell = getShell();
		this.fileLock = uiFileLock;
		int xAxisLocation = (getShell().getDisplay().getClientArea().width) / 17 - 70;
		int yAxisLocation = ((getShell().getDisplay().getClientArea().height) / 2) - 190;
		getShell().setLocation(xAxisLocation, yAxisLocation);

		disableEscapeKey();
	}

	/**
	 * Builds a shell with SWT defaults and no Escape filter or placement.
	 */
	public RestoreBackup() {
	}

	/**
	 * Disable the escape key on the shell
	 */
	private void disableEscapeKey() {
		// Escape raises a traverse event with detail TRAVERSE_ESCAPE, which closes a shell by
		// default. Clearing doit cancels that traversal, so the window stays open when Escape is
		// pressed.
		Listener filter = e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				e.doit = false;
			}
		};
		getShell().addListener(SWT.Traverse, filter);
	}

    /**
     * Method opens the Restore Window.
     *
     * @return Boolean
     */
    public boolean openShell() throws Exception {
        // Builds the window, wires its listeners, starts the device-list load and opens the shell.
        // It returns right after opening without waiting for the window to close, and the returned
        // value is false on each path that completes.
        backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

        // Value 3 makes updateRestoreDisplay show Loading information and keep the selection
        // groups disabled until a loader replaces the value.
        NotificationHelper.successfulRestore = 3;

        boolean result = false;

        // Fonts are tied to this display; FontsManager supplies the small and medium fonts used
        // below.
        fontsManager = new FontsManager(getShell().getDisplay());

        shell = getShell();

        /*
         * Load the application icon and set it on this window and the search window
         */
        shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
        // The icon data is scaled to 72 by 72 pixels before it becomes an Image.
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
        // Releases the Images created above when the shell is disposed, since SWT images hold
        // native resources that garbage collection does not free.
        shell.addListener(SWT.Dispose, e -> disposeImages());

        // Four-column grid: the device group, folder group, add/remove column and queue group fill
        // the first row in creation order. Later children wrap into the following rows, so the
        // order of the create calls below sets the layout.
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

            // Double-click drills into a folder or, for a file row, loads its versions. The
            // listing loads on a background thread, so the path label changes before the rows
            // arrive.
            public void mouseDoubleClick(MouseEvent event) {
                if (foldertable.getSelectionIndex() != -1) {
                    TableItem item = foldertable.getItem(foldertable
                            .getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedFolder = (DeviceTo) item.getData();
                    // A row without data or a version row cannot be opened. fullPath falls back to
                    // the parent path kept in previousFolderPath.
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

                    // Builds the new path. From null, opening C: gives fullPath C:. Opening Users
                    // next gives previousFolderPath C: and fullPath C:/Users.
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

                        // The folder flag is compared with the string true. Any other value counts
                        // as a file, and its versions are loaded.
                        if (!selectedFolder.getFolder().equals("true")) {
                            logger.debug("Current selected file is a folde:"
                                    + selectedFolder.getFolder());
                            // Arguments go in the order filePath, then fileName; showupRevisions
                            // sends them on as file name and folder path.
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
            // Single click on a folder-table row marks the selection as coming from folders and
            // enables ADD.
            public void widgetSelected(SelectionEvent e) {
                cnt++;
                restoreFolderorDevice = 0;
                if (foldertable.getSelectionIndex() != -1) {
                    btnForAdd.setEnabled(true);
                    TableItem item = foldertable
                            .getItem(foldertable.getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedIndex = foldertable.getSelectionIndex();
                    selectedFolder = (DeviceTo) item.getData();

                    // Version rows have text that starts with a space and Version, as set in
                    // showRevisionsInTable. Picking one clears the all-versions box, so only that
                    // version's backup id is used, and the path label shows fileName/filePath plus
                    // the version text.
                    if (item.getText().startsWith(" Version")) {
                        if (checkBoxbtn != null) {
                            checkBox.setSelection(false);
                            // checkBoxbtn is the same widget as checkBox, so this reads back the
                            // false just set.
                            restoreAllVersionSelected = checkBoxbtn.getSelection();
                        }
                        String versionFilePath = selectedFolder
                                .getFileName()
                                + "/"
                                + selectedFolder.getFilePath()
                                + item.getText();
                        showPathLabel.setText(versionFilePath);
                        showPathLabel.setToolTipText(versionFilePath);
                    }
                    // A row without data falls back to the last opened folder, which keeps
                    // selectedFolder non-null for ADD.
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

        // Single click on a device switches to device mode and clears the folder selection, so ADD
        // queues the whole device.
        table.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                restoreFolderorDevice = 1;
                selectedFolder = null;
                if (table.getSelectionIndex() != -1) {
                    // Any value other than 3 lets the display timer enable the selection controls.
                    NotificationHelper.successfulRestore = 8;
                    restoreFolderGroup.setVisible(true);
                    btnForAdd.setEnabled(true);
                    // Keeps the previous uid so a switch can be compared and undone.
                    if (deviceuid != null)
                        oldDeviceuid = deviceuid;
                    DeviceTo oldSelectedItem = selectedItem;
                    TableItem item = table.getItem(table.getSelectionIndex());
                    // Gets the DeviceTo attached to the selected row
                    selectedItem = (DeviceTo) item.getData();
                    deviceuid = selectedItem.getDeviceUid();
                    logger.debug("Selected device: "
                            + selectedItem.getDeviceName());

                    try {
                        TableItem[] tableitem = multiSelectTable.getItems();
                        logger.debug("deviceuid.." + deviceuid + "oldDeviceuid" + oldDeviceuid);
                        // Items are queued and a different device was clicked, so the switch is
                        // refused: uid and selectedItem go back to the old device and the table
                        // selection is removed.
                        if (tableitem.length > 0 && !deviceuid.equals(oldDeviceuid)) {
                            confiormationbeforeclearingselecteditems();

                            // Keep the previously selected device
                            deviceuid = oldDeviceuid;
                            selectedItem = oldSelectedItem;
                            table.deselect(table.getSelectionIndex());
                            // Index 1 is the second queued row; SWT ignores an index outside the
                            // table.
                            multiSelectTable.select(1);

                            // Check for agent identifier
                            setInplaceCheckBox();

                            return;
                        }

                        // Check for agent identifier
                        setInplaceCheckBox();

                        deviceOsType = selectedItem.getDeviceOsType();
                        // Switching device empties the folder browser, since its rows belong to
                        // the previous device.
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

            // Enables in-place restore only for this machine's own device. For any other device,
            // the box and restoreInPlace are cleared and the destination controls are turned back
            // on.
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

            // Double-click on a device resets the browse path and loads the device's root listing,
            // which is requested with a null folder path.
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
            // REMOVE becomes usable once a queued row is selected.
            public void widgetSelected(SelectionEvent e) {
                if (multiSelectTable.getSelectionIndex() != -1) {
                    btnForRemove.setEnabled(true);
                }
            }
        });


        // Height and width hints set the starting size; setSize after the shell opens adjusts the
        // tables again.
        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.heightHint = 75;
        tableData.widthHint = 300;
        table.setLayoutData(tableData);

        GridData tableFolderData = new GridData(GridData.FILL_BOTH);
        tableFolderData.heightHint = 120;
        tableFolderData.widthHint = 300;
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
        // Disabled until the device list has loaded; a loader or the display timer enables it.
        restoreableSizeButton = new Button(restoreableSizeComposite, SWT.PUSH | SWT.CENTER);
        GridData restorableGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreableSizeButton.setLayoutData(restorableGridData);
        restoreableSizeButton.setEnabled(false);
        restoreableSizeButton.setText("Calculate Restorable Size");
        restoreableSizeButton.setFont(fontsManager.getMediumNormalFont());

        // Sums the server's size for each queued entry plus the sizes of queued file rows; in
        // device mode the path sent is an empty string. For example, folder sizes 1024 and 2048
        // plus one file row of 512 add up to 3584, which formatFileSize shows as 3.50 MB. These
        // server calls run on the UI thread.
        restoreableSizeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                logger.debug("..insde restorableSize......");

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
                    for (String folderPath : listofAddedFolder) {
                        if (restoreFolderorDevice == 1) {
                            folderPath = "";
                        }
                        size = getsize(folderPath, deviceId);
                        restoreableSize += Long.valueOf(size);
                    }

                    tableItemsForRestore = multiSelectTable.getItems();
                    for (TableItem item : tableItemsForRestore) {
                        // In folder mode, file rows add their own size, while folder rows rely on
                        // the server totals above.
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
                // The dialog starts in the folder typed in the box. open returns null when the
                // dialog is cancelled, which leaves the box unchanged.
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

        // Starts as Loading information until the display timer replaces it.
        restoreStatus = new Label(queryGroup, SWT.LEFT);
        GridData restoreGridData = new GridData(GridData.FILL_HORIZONTAL);
        restoreStatus.setLayoutData(restoreGridData);
        restoreStatus.setText("Loading information");
        restoreStatus.setFont(fontsManager.getSmallNormalFont());

        // Second status line, used for follow-up text such as the Administrator hint.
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
        progressBar.setSelection(1);
        progressBar.setBounds(10, 10, 380, 20);
        progressBar.setSize(10, 380);
        GridData progressBarData = new GridData(GridData.FILL_HORIZONTAL);
        progressBarData.widthHint = 380;
        progressBar.setLayoutData(progressBarData);

        // Shows the same percentage as text beside the bar.
        progresslabel = new Label(currentFileGroup, SWT.RIGHT);
        progresslabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridData progressData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        progressData.widthHint = 50;
        progresslabel.setFont(fontsManager.smallNormalFont);
        currentFileBeingRestoredLabel = new Label(currentFileGroup, SWT.LEFT);
        currentFileBeingRestoredLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Checkboxes to select Inplace and Restore all versions
        helpButton = new Button(composite, SWT.NONE);

        helpButton.setText("");
        helpButton.setText("d");
        helpButton.setVisible(false);

        // Four-column group for the restore options. Each hidden helpButton takes one cell, so the
        // visible boxes line up.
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
        // In-place restore sends a null destination, so the destination box is cleared and locked
        // while the option is on.
        inplaceCheckBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                checkBoxbutton = (Button) event.getSource();
                logger.debug(" Restore inplace check box selected:");
                tableItemsForRestore = multiSelectTable.getItems();

                // Turning the box on asks for confirmation first; turning it off puts back the
                // saved destination text.
                if (checkBoxbutton.getSelection()) {
                    MessageBox msg = new MessageBox(shell, SWT.ICON_WARNING
                            | SWT.YES | SWT.NO);
                    MessageBox message = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);

                    msg.setMessage("Selecting this option could result in restoring files from where the backup originally occurred. Would you like to continue?");
                    msg.setText("Restore Alert");

                    int result = msg.open();
                    if (result == SWT.YES) {
                        // The user confirmed, but nothing is queued, so the box is unchecked
                        // again.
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
                            // First switch-on: saves the destination text, empties and locks the
                            // box, and records the state.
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
                    // Switching off puts back the destination saved at switch-on.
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

        // Created hidden. Selecting it sets restoreAllVersionSelected and warns about restore time
        // and disk space.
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

        // Turning the box on sets the cut-off to the current time and enables the calendar and
        // Refresh. Turning it off sets the cut-off back to 0.
        pointInTimeCheckBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                PointInTimeCheckBoxBtn = (Button) event.getSource();
                PointInTimeRestoreSelected = PointInTimeCheckBoxBtn.getSelection();
                logger.debug(PointInTimeCheckBoxBtn.getSelection() + "");
                if (PointInTimeCheckBoxBtn.getSelection()) {
                    calender.setEnabled(true);
                    labelForDate.setEnabled(true);
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                    Date date = new Date();
                    String currentDate = dateFormat.format(date);

                    labelForDate.setText(currentDate);
                    logger.debug(date + "Restore Till date "
                            + date.getTime());
                    // restoreTilldate holds epoch milliseconds, matching Date.getTime.
                    restoreTilldate = date.getTime();
                    refresh.setEnabled(true);
                } else {
                    calender.setEnabled(false);
                    calender.setText("");
                    labelForDate.setEnabled(false);
                    labelForDate.setText("Select Date..");
                    // 0 means no cut-off. Restore refuses to start while the box is on and the
                    // value is 0.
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
                // Only one date dialog may be open; a second click returns focus to the calendar
                // button instead.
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
                // A calendar and a time picker placed side by side in the three-column grid.
                final DateTime calendar = new DateTime(dialog, SWT.CALENDAR);
                final DateTime time = new DateTime(dialog, SWT.TIME | SWT.SHORT);

                // Two empty labels fill grid cells. The first completes row one, the second sits
                // under the calendar, so OK lands under the time picker.
                new Label(dialog, SWT.NONE);
                new Label(dialog, SWT.NONE);

                Button ok = new Button(dialog, SWT.PUSH);
                ok.setText("OK");

                ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

                ok.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        // Builds day/month/year hour:minute from the pickers. getMonth is
                        // zero-based, so 1 is added. The numbers are not zero-padded, which
                        // SimpleDateFormat accepts when it parses numeric fields.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

                        String dateValue = calendar.getDay() + "/"
                                + (calendar.getMonth() + 1) + "/" + calendar.getYear() + " "
                                + time.getHours() + ":" + time.getMinutes();


                        try {
                            date = formatter.parse(dateValue);
                        } catch (ParseException e1) {
                            logger.error("unable to prase the date format" + e1.getMessage());
                        }

                        // The widget update is posted with asyncExec. date is a field, so the
                        // runnable reads the value parsed here.
                        if (date != null) {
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
                        // The flag is reset so the calendar button opens a new dialog next time.
                        dialog.close();
                        dialogAlive = false;
                    }
                });

                // Resets the flag when the dialog is closed from its title bar instead of through
                // OK.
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

        // Not editable, so the date changes only through the dialog or the check box.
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
        // Starts over: empties both tables, the queue and every selection, then reloads the device
        // list. selectedItem becomes null, so a device must be picked again before sizes or
        // restores.
        refresh.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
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
                    // Reloads on a background thread; the tables fill when the server answers.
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

        // Pushes the choice to NotificationHelper right away. The close listener and
        // saveandSendRestoreResponse set it back to false.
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
        ldummy1.setText("");

        /* Restore delete files */
        GridData restoreDeletedFilesData = new GridData(GridData.FILL_HORIZONTAL);
        restoreDeletedFilesData.horizontalSpan = 2;

        restoreDeletedFilesButton = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
        restoreDeletedFilesButton.setText("Include deleted files");
        restoreDeletedFilesButton.setFont(fontsManager.getMediumNormalFont());
        restoreDeletedFilesButton.setLayoutData(restoreDeletedFilesData);
        // Both branches store the box's current state.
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

        // One character from 1 to 6. The default comes from PropertyHelper.DEFAULT_THREAD_COUNT,
        // or is 1 when that is empty.
        threadsCount = new Text(composite1, SWT.BORDER | SWT.CENTER);
        threadsCount.setLayoutData(LabelData1);
        threadsCount.setBounds(20, 20, 20, 30);
        threadsCount.setTextLimit(1);

        String deafultCount = PropertyHelper.DEFAULT_THREAD_COUNT;
        if (StringUtils.isNotEmpty(deafultCount)) {
            threadsCount.setText(deafultCount);
        } else {
            threadsCount.setText("1");
        }
        threadsCount.selectAll();

        threadsCount.setEditable(true);
        // The limit allows one character, so only 1 to 6 passes the filter. The arrow buttons only
        // step values inside 1 to 6.
        threadsCount.setTextLimit(1);

        // Only the digits 1 to 6 may be typed
        threadsCount.addListener(SWT.Verify, new Listener() {
            // e.text holds the characters being inserted. A deletion arrives with an empty string,
            // so the loop does not run and the edit passes; any character outside 1 to 6 cancels
            // the edit.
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
        // The arrow buttons step the count by one inside 1 to 6: up from 6 stays 6, and down from
        // 1 stays 1.
        Button b1 = new Button(threadsComposite, SWT.ARROW | SWT.UP);
        b1.setBounds(10, 15, 20, 15);
        Button b2 = new Button(threadsComposite, SWT.ARROW | SWT.DOWN);
        b2.setBounds(10, 10, 20, 15);

        b1.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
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
        // Runs a fixed chain of checks and shows the first one that fails; when all pass, it
        // starts the restore worker.
        restoreButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                logger.debug("The selected item is:(file-1/folder-0):"
                        + restoreFolderorDevice);
                logger.debug(restoreInPlace + "The selected item is:(file-1/folder-0):" + restoreToOnedriveEnabled);
                logger.debug("Threads count..... :" + threadsCount.getText());
                // A fresh history record and DAO for each click; the worker captures both.
                final RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
                final RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
                        SettingHelper.getActivityDBUrl());

                NotificationHelper.setShowFileBeingRestored(false);
                totalnoOfFilesToBeRestored = 0;
                restoredCount = 0;

                // The click does nothing while a restore is already running.
                if (NotificationHelper.restoreStarted)
                    return;

                MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                // Read on the UI thread and captured by the worker, which must not touch widgets.
                String destinationFolder = subtext.getText();
                File file = new File(destinationFolder);
                tableItemsForRestore = multiSelectTable.getItems();
                // Pushed again at start, so a checked box takes effect even after a previous
                // restore set the flag back to false.
                NotificationHelper.setSuspendBackup(suspendBackup);
                threadsCountToUse = threadsCount.getText().trim().toString();
                // The actor for this run's status reports.
                actionBy = SettingHelper.getUserName();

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
                    // Starts as 1; later steps may overwrite it, and saveandSendRestoreResponse
                    // reads the final value.
                    NotificationHelper.successfulRestore = 1;
                    // 1 when the queue holds a whole device, 0 when it holds folders and files.
                    final int restoreMode = isDeviceSelectedForRestore ? 1 : 0;
                    if (restoreFolderorDevice == 0 || restoreFolderorDevice == 1) {
                        // Warns about long restores for a whole device or a drive root such as C:
                        // or C:/. A drive root is detected as a path of at most three characters
                        // that contains a colon.
                        if (restoreMode == 1 || (selectedFolder != null && selectedFolder.getFilePath().length() <= 3 && selectedFolder.getFilePath().contains(":"))) {
                            showInfoMessage();
                        }
                        logger.debug("Folder RESTORE");

                        tableItemsForRestore = multiSelectTable.getItems();

                        // Row data is copied into a list here because the worker thread must not
                        // read table items.
                        final List<DeviceTo> deviceTOList = new ArrayList<DeviceTo>();

                        for (TableItem item : tableItemsForRestore) {
                            deviceTOList.add((DeviceTo) item.getData());
                        }

                        // Buttons are disabled and restoreStarted is set before the thread starts,
                        // so the display timer locks the window from its next tick.
                        restoreButton.setEnabled(false);
                        restoreableSizeButton.setEnabled(false);
                        closeButton.setEnabled(false);
                        NotificationHelper.setRestoreStarted(true);
                        NotificationHelper.restoreFinished = false;
                        // Worker body: open the batch, record it, queue each item's paths, then
                        // run the multi-threaded download.
                        final Runnable runnable = () -> {
                            final String batchStatus;
                            try {
                                restoredCount = 0;
                                long restoreableSize = 0;
                                batchStatus = BackupLifeCycle.STARTED.toString();
                                logger.debug("Status" + batchStatus);

                                selectedDestinationPath = destinationFolder;
                                restoreElement.setSelectedDestinationPath(destinationFolder);
                                // Opens the batch on the server with status STARTED, an empty id
                                // and the count 0/0. The returned id tags every later report for
                                // this run.
                                batchId = restoreBatchInitiated(batchStatus, "", "0/0", 0L, deviceuid,
                                        false, 0, SettingHelper.getDeviceUUId(), getRestoreFolder(),
                                        selectedDestinationPath);
                                NotificationHelper.setShowFileBeingRestored(true);

                                // A new element for each run, so values set on a previous run's
                                // element do not carry over.
                                restoreElement = new RestoreElement();

                                if (PointInTimeRestoreSelected == true) {
                                    restoreElement.setRestoreTillDate(String.valueOf(restoreTilldate));
                                }

                                // Only when the id is neither empty nor -1: any earlier batch left
                                // STARTED is closed as failed first, then a history row is added
                                // for this batch.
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
                                // Empties the restore table, so the rows queued below come only
                                // from this run.
                                restoreDAOImpl.clearEntireRestoreTable();

                                for (DeviceTo deviceto : deviceTOList) {
                                    logger.debug("......");
                                    FileElement fileElement = null;
                                    FileListElement listFolderFiles = new FileListElement();
                                    String selectedPathForRestore = destinationFolder;

                                    // Per-item fields are cleared so values from the previous item
                                    // do not leak into this one.
                                    restoreElement.setSelectedDevicePath("");
                                    restoreElement.setDevicePath("");
                                    restoreElement.setFileUserOwner("");
                                    restoreElement.setFileName("");
                                    restoreElement.setFileBackupId("");


                                    // Folder item: its files go into a subfolder of the
                                    // destination named after the source path with each colon
                                    // replaced. C:/Data becomes C_DRIVE/Data, joined to the
                                    // destination with StringLiterals.FILE_SEPARATOR.
                                    if (restoreMode == 0) {
                                        if (deviceto.getFolder().equalsIgnoreCase("true")) {
                                            // Folder restore; a drive colon in the path becomes _DRIVE
                                            selectedPathForRestore = destinationFolder
                                                    + StringLiterals.FILE_SEPARATOR
                                                    + deviceto.getFilePath().replace(":", "_DRIVE");

                                            // The folder element gets an empty name, so its
                                            // complete path serves as both the selected path and
                                            // the device path. downloadFiles then lists everything
                                            // under it.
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
                                            // File item: getFileName holds the folder and
                                            // getFilePath the file name. fileElement stays null,
                                            // which sends downloadFiles down its single-file
                                            // branch.
                                            restoreElement.setSelectedDevicePath(
                                                    deviceto.getFileName());
                                            restoreElement.setDevicePath(
                                                    deviceto.getFileName());
                                            restoreElement.setFileName(
                                                    deviceto.getFilePath());
                                            restoreElement.setFileUserOwner(deviceto.getFileUserOwner());
                                            restoreElement.setRestoreToOnedrive(restoreToOnedriveEnabled);
                                            restoreElement.setRestoreStartTime(System.currentTimeMillis());

                                            // A file's own size is added here; folder sizes come
                                            // from the server after the loop.
                                            restoreableSize += deviceto.getSize();

                                            // Set the backup Id for retrieving file
                                            if (!restoreAllVersionSelected) {
                                                // Restore file is a single file
                                                logger.debug("all versions not selected so set backup id>>>>>>"
                                                        + deviceto.getFileUserOwner());
                                                restoreElement.setFileBackupId(deviceto.getBackupId());
                                            }
                                        }
                                    } else if (restoreMode == 1) {
                                        // Whole device: the owner is the logged-in user, and an
                                        // empty FileElement asks the server for every folder of
                                        // the device.
                                        restoreElement.setFileUserOwner(SettingHelper.getUserName());
                                        fileElement = new FileElement();
                                    }
                                    restoreElement.setCloudName(SettingHelper.getCloudName());
                                    restoreElement.setRestoreBatchId(batchId);
                                    // In-place restore sends a null destination; otherwise the
                                    // path built above is used.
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
                                    // For folders this queues paths in the restore table; for a
                                    // single file it downloads right away.
                                    downloadFiles(restoreActivityTo,
                                            restoreActivityHistoryDAOImpl, fileElement, listFolderFiles, false);

                                    // The window was closed or downloadFile raised the flag after
                                    // answer 429. The flag is cleared and the worker returns, and
                                    // the finally block still runs.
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
                                // Adds the server's size for each queued entry to the file sizes
                                // counted above; in device mode the path is empty. The total feeds
                                // the progress bar.
                                for (String folderPath : listofAddedFolder) {
                                    if (restoreMode == 1) {
                                        folderPath = "";
                                    }
                                    String size = getsize(folderPath, selectedItem.getDeviceUid());
                                    restoreableSize += Long.valueOf(size);
                                }
                                restoreElement.setTotalRestorableSize(restoreableSize);
                                // Runs the downloads with the chosen thread count and watches
                                // stopRestore, so closing the window can stop them.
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
                                if (!closeWindow) {
                                    String restoredFolder = getRestoreFolder();
                                    saveandSendRestoreResponse(restoreActivityTo,
                                            restoreActivityHistoryDAOImpl, false,
                                            deviceuid, false, restoredFolder);

                                }
                            }
                        };

                        restoreThread = new Thread(runnable);
                        restoreThread.start();


                    }
                }
            }

            // Looks up the current deviceuid in listDevices; returns false when no entry matches.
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


        // Close handler: stops the display timer and, if a worker is still alive, reports the
        // batch as failed, marks the element interrupted and raises stopRestore so the worker
        // ends. The file lock is released last.
        Listener listener = arg0 -> {
            logger.debug("Closing the restore Window"
                    + restoreMultiThread);
            try {
                closeWindow = true;
                restoreTimer.cancel();
                NotificationHelper.restoreFinished = false;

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

        // Table sizes are set after open, once the layout has run.
        table.setSize(390, 260);
        foldertable.setSize(440, 260);
        restoreTable.setSize(350, 262);
        shell.forceActive();
        return result;
    }

    /**
     * With a FileElement, asks the server for every folder under it, writes one restore-table row
     * per folder and adds the count to the element's total; portal callers also start the
     * multi-threaded restore here. With null, it updates the history row and downloads one file
     * through downloadFile. Both branches first look up uploadIpForGateway.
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
            // restoreTilldate filters the listing to the cut-off; 0 is sent when no cut-off is
            // set.
            FileListElement listFolderFilesFromServer =
                            backupAdapter.getAllFoldersForDevicePathToFileElement(SettingHelper.getCurrentCloudIpAddress(), port,
                                            deviceuid, SettingHelper.readTokenFromFile(), fileElementXml, restoreTilldate);

            logger.debug(fileElementXml + "xml.................." + deviceuid);
            // Appends to the caller's list, which may already hold the selected folder itself.
            listFolderFiles.getFileElementList().addAll(listFolderFilesFromServer.getFileElementList());

            List<FileElement> listFileElement = listFolderFiles.getFileElementList();
            logger.debug("filelist elements:" + listFolderFiles.getFileElementList().size());
            int count = 1;
            // An empty listing sets value 2. The display shows that as Restored successfully, and
            // saveandSendRestoreResponse reports it as completed.
            if (CollectionUtils.isEmpty(listFileElement))
                NotificationHelper.successfulRestore = 2;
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
                // Joins path and name, so C:/Data and a give C:/Data/a. With an empty path, only
                // the name is used. The result is trimmed.
                String devicePath = element.getFileCompletePath();
                if (!StringUtils.isEmpty(element.getFileCompletePath())
                                && !StringUtils.isEmpty(element.getFileName()))
                    devicePath = element.getFileCompletePath() + "/" + element.getFileName();
                if (StringUtils.isEmpty(element.getFileCompletePath()))
                    devicePath = element.getFileName();
                devicePath = devicePath.trim();
                logger.debug("before adding .." + devicePath + "...");
                restoreElmnt.setDevicePath(devicePath);
                // Each row carries the selected path and destination of the shared element.
                restoreElmnt.setSelectedDevicePath(restoreElement.getSelectedDevicePath());
                restoreElmnt.setDestinationPath(restoreElement.getDestinationPath());
                restoreElements.add(restoreElmnt);
            }
            RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
            restoreDAOImpl.insertIntoRestoreTable(restoreElements);

            // Adds to the running total, so the counts of several queued folders add up.
            restoreElement
                            .setTotalFolderTorestore(restoreElement.getTotalFolderTorestore() + restoreElements.size());
            logger.debug("Total no of folders .." + restoreElement.getTotalFolderTorestore());
            // Portal callers restore right away. The window's own worker passes false and starts a
            // single multi-threaded restore after all items.
            if (restoreFromPortal) {
                restoreElement.setFileName("");
                restoreElement.setFileBackupId("");
                restoreElement.setDevicePath("");
                restoreElement.setSelectedDevicePath("");
                logger.debug("addsasdasds");
                logger.debug("Number of threads to restore" + threadsCountToUse);
                logger.debug(restoreElement.isRestoreDeletedFiles() + "restoreDeletedFiles...."
                                + "overwriteNewerFiles..." + restoreElement.isOverwriteNewerFiles());
                MultiThreadRestore restore = new MultiThreadRestore(threadsCountToUse, false, null);
                restore.restoreFiles(uploadIpForGateway, restoreElement, restoreActivityTo, stopRestore, restoreMultiThread,
                                null);
            }
            logger.debug("End of restore...........%%%%%%%%%%%%%%%%%%%%%%%");

        } else {
            // History is updated with the element's current counts before the download.
            updateRestoreEvent(restoreActivityTo, restoreActivityHistoryDAOImpl);
            downloadFile(restoreElement);
            if (stopRestore.get())
                logger.debug("stopped Restore.....");
        }
    }

    /**
     * Copies the element's restore count and restored size into the history row.
     */
    private void updateRestoreEvent(RestoreActivityTO restoreActivityTo,
                                                                            RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
        restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
        restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
        restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
        logger.debug(
                        "Resore count:" + restoreElement.getRestoreCount() + "Resore size:" + restoreElement.getTotalRestoredSize());

    }

    /**
     * Returns false when deviceOsType starts with mac or onedrive, ignoring case. The test reads
     * the field, not the row, so every row gives the same answer, and an empty array gives true.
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
     * Runs when the window closes during a restore. It writes the current counts with status
     * STARTED, reads the latest history record back, and if that record is STARTED, takes its
     * counts and portal flag. It then reports FAILED with code 1207 and stores that status under
     * the returned id.
     */
    public void restoreBatchUpdateBeforeExit() {
        String status = BackupLifeCycle.FAILED.toString();
        String restoreCount = null;
        long totalSizeRestored = 0;
        boolean restoreType = false;
        RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl =
                        new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        // Current counts are written under the known batch id first.
        if (batchId != null && batchId != "-1") {
            restoreActivityTo.setRestoreBatchId(batchId);
            restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
            restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
            restoreActivityTo.setRestoreBatchStatus(BackupLifeCycle.STARTED.toString());
            restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
        }

        // The latest record, which is the one just updated when a batch id exists.
        RestoreActivityTO activityTO =
                        restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable(true);
        if (activityTO != null) {
            if (activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {
                if (activityTO.getRestoreType().equalsIgnoreCase("Portal")) {
                    restoreType = true;
                }
                restoreCount = activityTO.getTotalRestoreCount();
                totalSizeRestored = activityTO.getTotalRestoredSize();
                logger.debug(">>>>>>>>>>>>>>>Before updating<<<<<<<<<<<<<<<<<<<" + "restoreCount :" + restoreCount
                                + "totalSizeRestored :" + totalSizeRestored + "restoreType" + restoreType);
            }
        }
        // restoreCount stays null and the size stays 0 when the latest record is not STARTED.
        batchId = restoreBatchInitiated(status, batchId, restoreCount, totalSizeRestored, deviceuid, restoreType,
                        1207, SettingHelper.getDeviceUUId(),
                        getRestoreFolder(), selectedDestinationPath);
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
        // Builds the device group: a help line, a search box with a clear button, and a two-column
        // table. Username is created first, so it is column 0 and Device is column 1, which
        // addDevicesToTable relies on. The table is returned for openShell to wire up.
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
        // White background shared by the search box and its button. It is disposed with the group
        // because Colors hold native resources.
        final org.eclipse.swt.graphics.Color searchBackground = new org.eclipse.swt.graphics.Color(getDisplay(), new RGB(255, 255, 255));
        searchGroup.addListener(SWT.Dispose, e -> searchBackground.dispose());
        searchGroup.setBackground(searchBackground);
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
        button.setBackground(searchBackground);
        button.setLayoutData(buttonGridData);
        button.setImage(this.imageSearch);

        final Table table = new Table(restoreGroup,
                        SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        table.setLayoutData(contactGroupGridData);
        table.setHeaderVisible(true);

        TableColumn deviceUserColumn = new TableColumn(table, 16);
        deviceUserColumn.setText("Username");
        // Sorts the shown rows by username. The first click sorts ascending and each later click
        // flips the order; the sort direction is shared by both columns.
        deviceUserColumn.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                // Rows are read back from the table, so a filtered list stays filtered.
                getDevicesListFromTable(table);
                // sorting the contents of the column based on the content
                TableColumn column = (TableColumn) e.widget;
                table.removeAll();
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
                // UP sorts descending and switches to DOWN; DOWN or no direction sorts ascending
                // and switches to UP.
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
        // Debounced search. Pressing a key cancels any pending search, and releasing it schedules
        // one 1000 ms later. One or two characters schedule nothing, and an empty box schedules a
        // reset to the full list. Typing lap schedules a search only after the p.
        inputText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent event) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                kepPressed = true;
            }

            public void keyReleased(KeyEvent event) {
                if (inputText.getText().length() > 0 && inputText.getText().length() < 3)
                    return;
                // A search is still pending, or one has already run with no key press since;
                // keyPressed clears the field.
                if (timer != null) {
                    logger.debug("timer not null.....");
                    return;
                }
                final Timer searchTimer = new Timer();
                timer = searchTimer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The search runs once, so the timer thread is ended after this run.
                        searchTimer.cancel();
                        // Table changes must run on the UI thread.
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                // Case-insensitive substring match on device name or username.
                                // When nothing matches, the table stays empty.
                                if (inputText.getText() != null && !inputText.getText().isEmpty()) {
                                    listSearchDevices = new ArrayList<DisplayTo>();
                                    for (DisplayTo displayTo : listDevices) {
                                        if (displayTo.getDeviceName().toLowerCase()
                                                        .contains(inputText.getText().trim().toLowerCase())
                                                        || displayTo.getUserName().toLowerCase()
                                                                        .contains(inputText.getText().trim().toLowerCase())) {
                                            listSearchDevices.add(displayTo);
                                        }
                                    }
                                    table.removeAll();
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

            // Clears the search, shows every device again, and then focuses the box.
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
        // Shows the search icon for an empty box and the delete icon otherwise, so the same button
        // also clears the search.
        inputText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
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
     * Collects the row data in displayed order; the DisplayTo objects were attached by
     * addDevicesToTable.
     */
    private void getDevicesListFromTable(final Table table) {
        final TableItem[] items = table.getItems();
        listDevicesFromTable = new ArrayList<DisplayTo>();
        for (TableItem item : items) {
            listDevicesFromTable.add((DisplayTo) item.getData());
        }
    }
	
	/**
	 * Builds ADD, REMOVE and REMOVE ALL in one column and creates listofAddedFolder; all three
	 * buttons start disabled.
	 */
	private void createAddorRemoveButton(Composite composite, final Table foldertable)
	{
		Composite compositeForSelection = new Composite(composite, SWT.CENTER);
	    GridLayout multiSelectRestoreGroupGridLayout = new GridLayout();
	    multiSelectRestoreGroupGridLayout.numColumns = 1;
	    multiSelectRestoreGroupGridLayout.makeColumnsEqualWidth = false;
	    multiSelectRestoreGroupGridLayout.verticalSpacing =0;
	    multiSelectRestoreGroupGridLayout.marginHeight = 0;
	    multiSelectRestoreGroupGridLayout.marginBottom = 0;
	    multiSelectRestoreGroupGridLayout.marginTop = 0;
	    multiSelectRestoreGroupGridLayout.horizontalSpacing = 0 ;
	     
	    compositeForSelection.setLayout(multiSelectRestoreGroupGridLayout );
	    
	    GridData saveGridData = new GridData();
	    saveGridData.horizontalAlignment = GridData.HORIZONTAL_ALIGN_BEGINNING;
	    saveGridData.widthHint = 90;
	    
	    btnForAdd = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
	    btnForAdd.setText("ADD->");
	    btnForAdd.pack();
	    btnForAdd.setLayoutData(saveGridData);
	    btnForAdd.setAlignment(SWT.CENTER);
	    btnForAdd.setEnabled(false);
	    
	    listofAddedFolder = new ArrayList<String>();
	    btnForAdd.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		    	  addRestoreItems(foldertable);
		    	  
		      }
		    });
	    
		btnForRemove = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
		btnForRemove.setText("<-REMOVE");
		btnForRemove.pack();
		btnForRemove.setLayoutData(saveGridData);
		btnForRemove.setAlignment(SWT.CENTER);
		btnForRemove.setEnabled(false);
		
		btnForRemove.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
   	    		if(multiSelectTable.getSelectionIndex() != -1) {
		    			removeRestoreItems();
		    	}
 		 }
		    });
		    
		btnRemoveAll = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
		btnRemoveAll.setText("<-REMOVE ALL");
		btnRemoveAll.pack();
		btnRemoveAll.setLayoutData(saveGridData);
		btnRemoveAll.setAlignment(SWT.CENTER);
		btnRemoveAll.setEnabled(false);
		// Empties the queue and both mode flags, so either a device or folders may be queued next.
		btnRemoveAll.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {

		    	  multiSelectTable.removeAll();
		    	  isDeviceSelectedForRestore=false;
		    	  isFolderFileSelectedForRestore=false;
		    	  listofAddedFolder.clear();
		      }

		    });
	}
	
	
	/**
	 * Removes the selected queued row and its text from listofAddedFolder; remove(Object) drops
	 * the first equal string. When the queue empties, the active mode flag is cleared.
	 */
	private void removeRestoreItems()
	{
		if(isDeviceSelectedForRestore){
			TableItem items = multiSelectTable.getItem(multiSelectTable.getSelectionIndex());
			listofAddedFolder.remove(items.getText());
			multiSelectTable.remove(multiSelectTable.getSelectionIndex());
			if(multiSelectTable.getItemCount()==0){
			isDeviceSelectedForRestore=false;
			}
		}
		if(isFolderFileSelectedForRestore){
			TableItem items = multiSelectTable.getItem(multiSelectTable.getSelectionIndex());
			listofAddedFolder.remove(items.getText());
			multiSelectTable.remove(multiSelectTable.getSelectionIndex());
			TableItem[] items1 = multiSelectTable.getItems();
			if(items1.length==0){
			isFolderFileSelectedForRestore=false;
			}
		}
	}
	
	
	/**
	 * Queues the current selection. Device mode adds the device once by name. Folder mode adds a
	 * folder by its path, or a file or version by its backup id. Mixing a device with folders is
	 * refused with a message posted to the UI thread.
	 */
	private void addRestoreItems(Table foldertable)
	{
		if (restoreFolderorDevice==1) {

			if(isFolderFileSelectedForRestore){
				Runnable run=() -> showErrorMessageForMultiFolderRestore();
				getDisplay().asyncExec(run);
				return;
			}

			// A device name already in the queue is skipped.
			if(listofAddedFolder!=null && !listofAddedFolder.isEmpty() && listofAddedFolder.contains(selectedItem.getDeviceName()))
				return;
			isDeviceSelectedForRestore=true;
			TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
			tableItem.setText(0, selectedItem.getDeviceName());
			tableItem.setData(selectedItem);
			listofAddedFolder.add(selectedItem.getDeviceName());
			setIconToselecteditems(tableItem);

		} else if(restoreFolderorDevice==0){
		logger.debug(selectedFolder.getFilePath());
				logger.debug(selectedFolder.getFileName());
						if(isDeviceSelectedForRestore){
							Runnable run=() -> showErrorMessageForMultiFolderRestore();
							getDisplay().asyncExec(run);
							return;
						}
						// Empty fileName marks a top-level entry, keyed by its path and added
						// once.
						if(StringUtils.isEmpty(selectedFolder.getFileName())){
							
							if(listofAddedFolder.contains(selectedFolder.getFilePath()))
							return;
							TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
							tableItem.setText(0,selectedFolder.getFilePath());
							listofAddedFolder.add(selectedFolder.getFilePath());
							tableItem.setImage(0, imageFolder);
							tableItem.setData(selectedFolder);
							isFolderFileSelectedForRestore=true;
						}
						
						// Both parts present marks a nested entry. It is skipped when a queued row
						// already has the same backup id, and its text is folder/name.
						if (StringUtils.isNotEmpty(selectedFolder.getFileName())
								&& StringUtils.isNotEmpty(selectedFolder.getFilePath())) {
							TableItem[] tableItems = multiSelectTable.getItems();
							for (TableItem item : tableItems) {
								DeviceTo data = (DeviceTo) item.getData();
								if (StringUtils.isNotEmpty(data.getBackupId())
										&& data.getBackupId().equals(selectedFolder.getBackupId())) {
									logger.debug("**************");
									return;
								}
							}
							
							final TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
							tableItem.setText(0, selectedFolder.getFileName() + "/" + selectedFolder.getFilePath());
							listofAddedFolder.add(selectedFolder.getFileName() + "/" + selectedFolder.getFilePath());
							tableItem.setImage(0, imageFile);
							// Folder rows get the folder icon in place of the file icon.
							if (selectedFolder.getFolder().equals("true"))
								tableItem.setImage(0, imageFolder);
							tableItem.setData(selectedFolder);
							isFolderFileSelectedForRestore=true;
						}

					}
					// Column widths are refitted after each add.
					for (int i = 0; i < multiSelectTable.getColumnCount(); i++) {
						multiSelectTable.getColumn(i).pack();
					}
			}
	


	/**
	 * Picks the OS icon from the device's OS text. The tests run in order, so text containing win
	 * wins over later matches. Non-empty text that matches none gets no icon, and empty text gets
	 * the unknown icon.
	 */
	private void setIconToselecteditems(TableItem tableItem)
	{
		if (!StringUtils.isEmpty(selectedItem.getDeviceOsType())) {
			if (selectedItem.getDeviceOsType().toLowerCase().contains("win")) {
				tableItem.setImage(0, imageWindows);
			} else if (selectedItem.getDeviceOsType().toLowerCase().contains("ios")
					|| selectedItem.getDeviceOsType().toLowerCase().contains("mac")) {
				tableItem.setImage(0, imageMac);
			} else if (selectedItem.getDeviceOsType().toLowerCase().contains("android")) {
				tableItem.setImage(0, imageAndroid);
			}
			else if (selectedItem.getDeviceOsType().toLowerCase().contains("onedrive")) {
				tableItem.setImage(0, imageO365);
			}
		} else {
			tableItem.setImage(0, imageUnknown);
		}
	}
	
	/**
	 * Single-column table of queued items; each row carries its DeviceTo as data.
	 */
	private  Table createMultiSelectTable(Composite composite)
	{
		  multiSelectRestoreGroup = new Group(composite, SWT.CENTER);
		    GridLayout multiSelectRestoreGroupGridLayout = new GridLayout();
		    multiSelectRestoreGroupGridLayout.numColumns = 1;
		    multiSelectRestoreGroupGridLayout.makeColumnsEqualWidth = false;
		    multiSelectRestoreGroupGridLayout.verticalSpacing =0;
		    multiSelectRestoreGroupGridLayout.marginHeight = 0;
		    multiSelectRestoreGroupGridLayout.marginBottom = 0;
		    multiSelectRestoreGroupGridLayout.marginTop = 0;
		    multiSelectRestoreGroupGridLayout.horizontalSpacing = 0 ;
		    
		     
		    multiSelectRestoreGroup.setLayout(multiSelectRestoreGroupGridLayout);
		    GridData restoreGroupGridData = new GridData(
		        GridData.FILL_HORIZONTAL);
		    restoreGroupGridData.horizontalSpan = 1;
		    restoreGroupGridData.heightHint = 270;
		    restoreGroupGridData.widthHint = 350;
		    restoreGroupGridData.verticalIndent =45;
		    
		    GridData contactGroupGridData = new GridData(
		        GridData.FILL_HORIZONTAL);
		    contactGroupGridData.horizontalSpan = 1;
		    multiSelectRestoreGroup.setLayoutData(restoreGroupGridData);
		    multiSelectRestoreGroup.setText("Items to Restore");
		    multiSelectRestoreGroup.setFont(fontsManager.getSmallNormalFont());
		    
		     
		     
		    multiSelectTable = new Table(multiSelectRestoreGroup, SWT.BORDER
		        | SWT.SINGLE | SWT.FULL_SELECTION |SWT.V_SCROLL| SWT.H_SCROLL);
		    
		    multiSelectTable.setLayoutData(contactGroupGridData);
		    multiSelectTable.setHeaderVisible(true);
		    
		    TableColumn selectedItemsColumn = new TableColumn(multiSelectTable, 16);
		    selectedItemsColumn.setText("Selected Items");
		    
		    return multiSelectTable;

	}
	
	
	/**
	 * Searches from the row after the selection downward, or from the row before it upward, and
	 * selects the first match. With no selection the index is -1, so a downward search starts at
	 * row 0 and an upward one does not run. A wait cursor is shown during the search and disposed
	 * afterwards.
	 */
	private boolean findEntry(Table table) {
		final Cursor oldCursor = new Cursor(searchShell.getDisplay(),
				SWT.CURSOR_WAIT);
		searchShell.setCursor(oldCursor);
		boolean found = false;
		boolean matchCase = searchDialog.getMatchCase();
		boolean matchWord = searchDialog.getMatchWord();
		String searchString = searchDialog.getSearchString();
		int column = searchDialog.getSelectedSearchArea();
		// Lowercases the search text unless case must match; findMatch does the same to the cell
		// text.
		searchString = (matchCase) ? searchString : searchString.toLowerCase();
		if (searchDialog.getSearchDown()) {
			for (int i = table.getSelectionIndex() + 1; i < table.getItemCount(); i++) {
				if (found = findMatch(searchString, table.getItem(i), column,
						matchWord, matchCase)) {
					table.setSelection(i);
					break;
				}
			}
		} else {
			for (int i = table.getSelectionIndex() - 1; i > -1; i--) {
				if (found = findMatch(searchString, table.getItem(i), column,
						matchWord, matchCase)) {
					table.setSelection(i);
					break;
				}
			}
		}

		searchShell.setCursor(null);
		if (oldCursor != null)
			oldCursor.dispose();
		return found;
	}

	/**
	 * With word match, the whole cell must equal the text; otherwise the text may appear anywhere
	 * in the cell.
	 */
	private boolean findMatch(String searchString, TableItem item, int column,
			boolean matchWord, boolean matchCase) {
		String tableText = (matchCase) ? item.getText(column) : item.getText(column)
				.toLowerCase();
		if (matchWord) {
			if (tableText != null && tableText.equals(searchString)) {
				return true;
			}
		} else if (tableText != null) {
			if (tableText.indexOf(searchString) != -1) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Builds the folder browser: help line, back button, path label, and a three-column table for
	 * name, modified time and size. Each header click re-sorts listFolders with folders first and
	 * re-renders the table.
	 */
	private Table createFolderRestoreInUI(Composite composite)
	{
		
	    restoreFolderGroup = new Group(composite, SWT.CENTER);
	    GridLayout groupFolderGridLayout = new GridLayout();
	    groupFolderGridLayout.numColumns = 1;
	    groupFolderGridLayout.makeColumnsEqualWidth = false;
	    groupFolderGridLayout.verticalSpacing =0;
	    groupFolderGridLayout.marginHeight = 0;
	    groupFolderGridLayout.marginBottom = 0;
	    groupFolderGridLayout.marginTop = 0;
	    groupFolderGridLayout.verticalSpacing =0;
	    groupFolderGridLayout.horizontalSpacing = 5;
	    restoreFolderGroup.setLayout(groupFolderGridLayout);
	    
	    restoreFolderGroup.setText("Select a folder or a file to restore");
	    
	    GridData contactGroupFolderGridData = new GridData(
	        GridData.FILL_HORIZONTAL);
	    contactGroupFolderGridData.horizontalSpan = 1;
	    
	    GridData restoreGroupGridData = new GridData(
		        GridData.FILL_HORIZONTAL);
	    restoreGroupGridData.horizontalSpan = 1;
	    restoreGroupGridData.heightHint = 310;
	    restoreGroupGridData.widthHint = 450;
	    restoreFolderGroup.setLayoutData(restoreGroupGridData);
	    
	    restoreFolderGroup.setFont(fontsManager.getSmallNormalFont());
	    
	    Label showFolderHelpLabel = new Label(restoreFolderGroup, SWT.NONE);
	    showFolderHelpLabel.setText("Selecting a folder will result in restoring all sub-folders and files under it.");
	    showFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());
	     
	    Composite restorePathGroup = new Composite(restoreFolderGroup,SWT.CENTER);
	    GridLayout groupRestorePathGridLayout = new GridLayout();
	    groupRestorePathGridLayout.numColumns = 2;
	    groupRestorePathGridLayout.makeColumnsEqualWidth = false;
	    groupRestorePathGridLayout.horizontalSpacing =0;
	    groupRestorePathGridLayout.verticalSpacing = 0;
	    
	    GridData groupRestorePathGridLayoutGridData = new GridData(
	        GridData.FILL_HORIZONTAL);
	    groupRestorePathGridLayoutGridData.horizontalSpan = 2;
	    
	    restorePathGroup.setLayout(groupRestorePathGridLayout);
	    restorePathGroup.setLayoutData(groupRestorePathGridLayoutGridData);

	    
	    GridData gdBtnNewButton3 = new GridData(
	    GridData.FILL_HORIZONTAL);
	    gdBtnNewButton3.heightHint = 17;
	    gdBtnNewButton3.widthHint= 70;
	    backLabel = new Button(restorePathGroup, SWT.NONE);
	    backLabel.setLayoutData(gdBtnNewButton3);
	    backLabel.setText("");
	    backLabel.setImage(imageBack);
	    

	    GridData gdBtnNewButton41 = new GridData(
		    		GridData.FILL_HORIZONTAL);
		     gdBtnNewButton41.heightHint = 16;
		     gdBtnNewButton41.widthHint= 448;
		     showPathLabel = new Label(restorePathGroup, SWT.BORDER);
		     showPathLabel.setLayoutData(gdBtnNewButton41);
		     showPathLabel.setText("");
		     
		     
	    
		    GridData groupRestorePathGridLayoutGridData1 = new GridData(
			        GridData.FILL_HORIZONTAL);
			    groupRestorePathGridLayoutGridData1.horizontalSpan = 2;
		   
	    final Table foldertable = new Table(restoreFolderGroup, SWT.BORDER
		        | SWT.SINGLE | SWT.FULL_SELECTION |SWT.V_SCROLL| SWT.H_SCROLL);
	    foldertable.setHeaderVisible(true);
	    foldertable.setLayoutData(groupRestorePathGridLayoutGridData1);
	    
	    TableColumn fileColumn = new TableColumn(foldertable, 16);
	    fileColumn.setText("Folders/Files");
	    
	    fileColumn.addListener(SWT.Selection, new Listener() {
	    	
	        public void handleEvent(Event e) {
	         TableColumn column=(TableColumn) e.widget;
	         foldertable.removeAll();
	       
	         // UP sorts descending and switches to DOWN; DOWN or no direction sorts ascending and
	         // switches to UP.
	         if((SWT.DOWN != foldertable.getSortDirection())&&(foldertable.getSortDirection()!= SWT.None))
	         {
	        	 sortListForRestore(listFolders,"Folders/Files", false);
	        	 foldertable.setSortDirection(SWT.DOWN);
	         }
	         else
	         {
	        	 sortListForRestore(listFolders,"Folders/Files", true);
	        	 foldertable.setSortDirection(SWT.UP);
	         }
	         
	         setDataToFolderTable(foldertable,1);
	         foldertable.setSortColumn(column);
	         }});
	    
	    	    
	    TableColumn timestampColumn = new TableColumn(foldertable, 16);
	    timestampColumn.setText("Modified Time");
	    
	    timestampColumn.addListener(SWT.Selection, new Listener() {
	    	
	        public void handleEvent(Event e) {
	         TableColumn column=(TableColumn) e.widget;
	         foldertable.removeAll();
	       
	         if((SWT.DOWN != foldertable.getSortDirection())&&(foldertable.getSortDirection()!= SWT.None))
	         {
	        	 sortListForRestore(listFolders,"Modified Time", false);
	        	 foldertable.setSortDirection(SWT.DOWN);
	         }
	         else
	         {
	        	 sortListForRestore(listFolders,"Modified Time", true);
	        	 foldertable.setSortDirection(SWT.UP);
	         }
	         
	         setDataToFolderTable(foldertable,1);
	         foldertable.setSortColumn(column);
	         }});
	    
	    
	    	    
	    TableColumn sizeColumn = new TableColumn(foldertable, 16);
	    sizeColumn.setText("Size(KB)");
	    
	    sizeColumn.addListener(SWT.Selection, new Listener() {
	    	
	        public void handleEvent(Event e) {
	         TableColumn column=(TableColumn) e.widget;
	         foldertable.removeAll();
	       
	         if((SWT.DOWN != foldertable.getSortDirection())&&(foldertable.getSortDirection()!= SWT.None))
	         {
	        	 sortListForRestore(listFolders,"Size(KB)", false);
	        	 foldertable.setSortDirection(SWT.DOWN);
	         }
	         else
	         {
	        	 sortListForRestore(listFolders,"Size(KB)", true);
	        	 foldertable.setSortDirection(SWT.UP);
	         }
	         
	         setDataToFolderTable(foldertable,1);
	         foldertable.setSortColumn(column);
	         }});
	    
	    
	    // Goes up one level. A path with a slash loads its parent; a single segment loads the
	    // device root with a null path. The button stays disabled until the listing arrives.
	    backLabel.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent arg0) {
				 
		    	  try {
		    		  String tmpPath=null;
			    	  if(fullPath == null ) {
			    		  return;
			    	  }
		    		  if(fullPath.contains("/")) {
		    			  tmpPath = getPreviousPathforBackButton();
		    			  fullPath = tmpPath;
		    			  logger.debug("Temp Path in back function is:"+tmpPath);
				    	  showPathLabel.setText(fullPath);
				    	  showPathLabel.setToolTipText(fullPath);
					   	  getBasePathFromServer(foldertable,fullPath);
					   	backLabel.setEnabled(false);
		    		  }else {
		    			  fullPath=null;
		    			  getBasePathFromServer(foldertable,fullPath);
			    		  showPathLabel.setText("");
			    		  backLabel.setEnabled(false);
		    		  }
			   	  }

		    	  catch (Exception e) {
		    		  logger.trace(""+e);
		    		  logger.error("Exception :"+e.getMessage());
				}
				
		      }
		    });
		return foldertable;
				
	}
	
	/**
	 * Drops the last segment: C:/Users/x splits into C:, Users and x, and gives C:/Users. A single
	 * segment gives null, which stands for the root.
	 */
	String getPreviousPathforBackButton() {
		String delimiter="\\/";
		String [] tmpArray = fullPath.split(delimiter);
		StringBuilder tmpPath=null;
		for(int i=0; i<(tmpArray.length-1);i++) {
			if(tmpPath==null) {
				tmpPath=new StringBuilder(tmpArray[i]);
			}else {
				tmpPath=tmpPath.append("/").append(tmpArray[i]);
			}
		}
		if(tmpPath!=null) {
			return tmpPath.toString();
		}else {
			return null;
		}
	}

  /**
   * Loads the folder list of the selected device in the background and shows it in the table.
   * 
   * @param foldertable
   * @param folderPath
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   * @throws NoSuchPaddingException
   * @throws InvalidAlgorithmParameterException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   * @throws UnsupportedEncodingException
   */

  public void getBasePathFromServer(Table foldertable,String folderPath)  throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
  NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
    // Clears the table and marks loading with value 3, then fetches the listing on a background
    // thread. A null result or the serviceUnavailable flag shows the server error and closes the
    // window. Otherwise the rows are shown through syncExec and the buttons are enabled with value
    // 8.
    foldertable.removeAll();
    restoreButton.setEnabled(false);
    restoreableSizeButton.setEnabled(false);
    NotificationHelper.successfulRestore = 3;
    NotificationHelper.restoreFinished=Boolean.FALSE;

    new Thread(() -> {
      // The device id is read on the worker, so a device must have been picked before this runs.
      String deviceId = selectedItem.getDeviceId();

      listFolders = getListOfFolders(folderPath,deviceId);
      // Skips the UI work when the window was closed during the fetch.
      if (!RestoreBackup.this.isDisposed() && RestoreBackup.this.getDisplay() != null) {
        if(listFolders==null) {
          logger.debug("Restore default Closing shell cause of error");
          Runnable runbl = () -> {
            showErrorMessage();

            getShell().close();
          };
          getDisplay().asyncExec(runbl);
          return;
        }
        if(RestoreHelper.serviceUnavailable)
        {
          // The flag is cleared before the message is shown, so the next load starts clean.
          RestoreHelper.serviceUnavailable=false;
          Runnable runbl = () -> {
            showErrorMessage();
            getShell().close();
          };
          getDisplay().asyncExec(runbl);
          return;
        }
        Runnable runn = () -> {
          // Only a listing with rows replaces the stack, so the stack keeps the last listing that
          // had rows.
          if(!listFolders.isEmpty()) {
            listFoldersStack.removeAllElements();
            listFoldersStack.addAll(listFolders);
          }
          logger.debug("addinggg:"+listFoldersStack.size());
          //sorting the folders....
          addFolderDevicesToTable(foldertable);
          restoreButton.setEnabled(true);
          restoreableSizeButton.setEnabled(true);
          NotificationHelper.successfulRestore = 8;
          backLabel.setEnabled(true);
        };
        // syncExec makes the worker wait until the rows are on screen.
        getDisplay().syncExec(runn);
      }
      
    }).start();;
  }
  
  /**
   * Loads each version of one file up to restoreTilldate, with the same loading and error handling
   * as getBasePathFromServer, and shows the versions numbered. The header reads Versions until the
   * next folder listing sets it back.
   */
  public void showupRevisions(Table foldertable,String fileName, String folderPath) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
  NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
    foldertable.removeAll();
    foldertable.getColumn(0).setText("Versions");
    restoreButton.setEnabled(false);
    restoreableSizeButton.setEnabled(false);
    NotificationHelper.successfulRestore = 3;
    NotificationHelper.restoreFinished=Boolean.FALSE;

    new Thread(() -> {

      listFolders = null;
      try {
        listFolders = backupAdapter.getAllRevisionsForAFile(SettingHelper.getCurrentCloudIpAddress(), null,
            this.selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath, fileName,restoreTilldate);
      } catch (Exception e) {
        logger.debug("Exception :",e);
      }
      logger.debug("Restore default Closing shell cause of error");
      if (!RestoreBackup.this.isDisposed() && RestoreBackup.this.getDisplay() != null) {
        if(listFolders==null) {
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
          restoreableSizeButton.setEnabled(true);
          NotificationHelper.successfulRestore = 8;
          backLabel.setEnabled(true);
        };
        getDisplay().syncExec(runbl);
      }
      
    }).start();;
  }
  
  
  /**
   * Pull devices list from server
   * 
   * @param table
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   * @throws NoSuchPaddingException
   * @throws InvalidAlgorithmParameterException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   * @throws UnsupportedEncodingException
   */
  private void pullRestoreDeviceListFromServer(Table table) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
  NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
    // Loads the device list on a background thread. A placeholder row is posted first, then the
    // policy refresh runs and holds the worker for about a second. If the first query returns null
    // from the public address and an HTTPS port is set, it retries on that port and keeps the port
    // for later calls. A non-empty list is shown with value 4; an empty or null list shows a
    // reason and closes the window.
    NotificationHelper.restoreFinished=Boolean.FALSE;
    NotificationHelper.successfulRestore = 3;

    new Thread(() -> {
      Runnable runnable = () -> {
        logger.debug("Displaying loading info label..");
        // In placeholder mode the list argument is not read, so the null list at this point is
        // harmless.
        this.addDevicesToTable(this.listDevices,table,true);
      };
      getDisplay().asyncExec(runnable);
      this.startBackupPolicyRefreshAndValidatedomain();
      this.listDevices = null;
      try {
        listDevices =
            backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), null, SettingHelper.readTokenFromFile());

        if(this.listDevices == null && SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort()!=null) {
          this.port = Integer.valueOf(SettingHelper.getHttpsPort());
          this.listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), port, SettingHelper.readTokenFromFile());

        }
      } catch (Exception e) {
        logger.debug("Exception :",e);
      }
      if (!this.isDisposed() && this.getDisplay() != null) {

        if (listDevices != null && !listDevices.isEmpty()) {
          Runnable runnable2 = () -> {
            logger.debug("Displaing list of devices");
            addDevicesToTable(listDevices,table,false);
            restoreButton.setEnabled(true);
            restoreableSizeButton.setEnabled(true);
            NotificationHelper.successfulRestore = 4;

          };
          getDisplay().asyncExec(runnable2);
        } else {
          logger.debug("Restore default Closing shell cause of error");
          Runnable runn = () -> {
            showErrorMessageForDeviceListEmpty();
            getShell().close();
          };
          getDisplay().asyncExec(runn);

        }
      } else {
        Runnable runbl = () -> {
          showErrorMessage();
          getShell().close();
        };
        getDisplay().asyncExec(runbl);
      }
      
    }).start();;
  }

  /**
   * Add Devices to table
   * 
   * @param listDevices
   * @param table
   * @param showLoadInfoLabel
   */
  private void addDevicesToTable(List<DisplayTo> listDevices, Table table, boolean showLoadInfoLabel) {
    // true adds one placeholder row. false rebuilds the table from the list, with username in
    // column 0 and device name in column 1, plus profile and OS icons. Columns are packed and then
    // set to half the client width each, for example 200 and 200 in a 400-pixel table.
    if(showLoadInfoLabel)
    {
      logger.debug("Table showing loading info....");
      TableItem item = new TableItem(table, SWT.NONE);
      item.setText(0, "Loading information...");
      table.getColumn(0).setWidth((int) (table.getClientArea().width * .50));
      table.getColumn(1).setWidth((int)(table.getClientArea().width * .50));
    }else {
      table.removeAll();
      logger.debug("Table showing loading info...."+listDevices.size());
      // Build table and display devices
      for (DisplayTo deviceTo : listDevices) {
        TableItem item = new TableItem(table, SWT.NONE);
        item.setText(1, deviceTo.getDeviceName());
        if (!StringUtils.isEmpty(deviceTo.getUserName())) {
          item.setText(0, deviceTo.getUserName());
        } else {
          item.setText(0, "");
        }
        item.setData(deviceTo);
        item.setImage(0, imageProfile);
        if (!StringUtils.isEmpty(deviceTo.getDeviceOsType())) {
          if (deviceTo.getDeviceOsType().toLowerCase().contains("win"))
            item.setImage(1, imageWindows);
          else if (deviceTo.getDeviceOsType().toLowerCase().contains("ios") || deviceTo.getDeviceOsType().toLowerCase().contains("mac"))
            item.setImage(1, imageMac);
          else if (deviceTo.getDeviceOsType().toLowerCase().contains("android"))
            item.setImage(1, imageAndroid);
          else if(deviceTo.getDeviceOsType().toLowerCase().contains("onedrive"))
            item.setImage(1, imageO365);
        } else {
          item.setImage(1, imageUnknown);
        }

      }
      for (int i = 0; i < table.getColumnCount(); i++) {
        table.getColumn(i).pack();
      }
      table.getColumn(0).setWidth((int) (table.getClientArea().width * .50));
      table.getColumn(1).setWidth((int)(table.getClientArea().width * .50));
    }
  }

  /**
   * Add folders list to table.
   */

  private void addFolderDevicesToTable(Table foldertable) {
    // Shows listFolders in the folder table. An empty listing means the opened folder had nothing
    // to show, so the path goes back to its parent and the rows from the stack are used. Blank
    // paths are shown as (No subject).eml, and the list is sorted by path with folders first.
    logger.debug("Adding folders to the table");
    foldertable.getColumn(0).setText("Folders/Files");
    for(DisplayTo displayTo : listFolders) {
      if(displayTo != null && displayTo.getFilePath() == null) {
      }

    }
    
    if(listFolders.isEmpty()) {
      logger.debug("ListSet is Empty:"+listFolders.isEmpty());
      if(previousFolderPath == null) {
        showPathLabel.setText("");
        showPathLabel.setToolTipText("");
      } else {
        showPathLabel.setText(previousFolderPath);
        showPathLabel.setToolTipText(previousFolderPath);
      }
      fullPath = previousFolderPath;
      try {
        logger.debug("listFoldersStack:"+listFoldersStack.size());
        listFoldersStack.forEach(p -> listFolders.add(p));
      } catch (Exception e) {
        logger.trace(e+"");
        logger.error("Exception :"+e.getMessage());
      }
      
    }
    logger.debug("before sorting size"+listFolders.size());
    //SUBJECT.EML SORTING....and DISPLAY
    for(DisplayTo ll : listFolders) {
      // An entry with no path gets a fixed display name before sorting, because the comparator
      // lowercases the path.
      if(StringUtils.isEmpty(ll.getFilePath())) {
        logger.debug("No subject.eml ....");
        ll.setFilePath("(No subject).eml");
      }
    }
    foldertable.removeAll();
    //sorting
    this.sortListForRestore(listFolders,"FilePath",true);
    this.setDataToFolderTable(foldertable,1);
    
    
  }

  /**
   * Add the versions of a file to the table.
   */

  private void showRevisionsInTable(Table foldertable) {
    // Numbers versions from the highest down: count starts at the list size and drops by one for
    // every entry, kept or not. With three entries whose second does not exist, the result is
    // Version 3 and Version 1. An empty result with a known parent reloads the parent instead.
    logger.debug("Adding folders to the table");
    List<DisplayTo> vesionsList = new ArrayList<DisplayTo>();
    int count=listFolders.size();
    for(DisplayTo displayTo : listFolders) {
      if(displayTo.getFilePath()!=null && displayTo.isExists()) {
        displayTo.setDisplayName(" Version "+count);
        vesionsList.add(displayTo);
        count--;
      }else {
        count--;
      }
    }
    if(listFolders.isEmpty() && previousFolderPath!=null  ) {
      logger.debug("ListSet is Empty:"+listFolders.isEmpty());
      showPathLabel.setText(previousFolderPath);
      showPathLabel.setToolTipText(previousFolderPath);
      fullPath = previousFolderPath;
      try {
        logger.debug("Full Path is:"+previousFolderPath);
        getBasePathFromServer(foldertable,previousFolderPath);
      } catch (Exception e) {
        logger.trace(e+"");
        logger.error("Exception :"+e.getMessage());
      }
      
    } else {
      listFolders.clear();
      listFolders.addAll(vesionsList);
      // The counter passed in is not used for numbering; it only comes back increased by the row
      // count.
      this.setDataToFolderTable(foldertable,count);
    }
    
    
  }
  
  /**
   * Shows information message.
   */

  protected void showInfoMessage() {
    // Shown before a whole-device or drive-root restore starts.
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION | SWT.OK));
    msg.setText("Warning!");
    msg.setMessage("This operation may take some time, depending on the amount of data being restored.\n"
        + "Please ensure that the system is connected to a power source and doesn’t sleep or hibernate during this time.  \n"
        + "To get critical data back faster, you may consider doing multiple restores of smaller file sets.");
    msg.open();
  }

  /**
   * Shows error message.
   */

  private void showErrorMessage() {
    // Shown on the failure paths that close the window after a server call.
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION | SWT.OK));
    msg.setText("Server unreachable");
    msg.setMessage("Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
    msg.open();
  }
  
  /**
   * Shows error message.
   */

  private void showErrorMessageForMultiFolderRestore() {
    // Shown when a device and folders would end up in the same queue.
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION | SWT.OK));
    msg.setText("Restore Alert");
    msg.setMessage("Device cannot be mixed with files or folders");
    msg.open();
  }

  /**
   * Shown when another device is clicked while items are queued; the style holds only the icon
   * flag.
   */
  private void confiormationbeforeclearingselecteditems() {
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION));
    msg.setText("Restore Confirmation");
    msg.setMessage("Another device has been already selected.Please remove and try again.");
    msg.open();
  }

  /**
   * Create temporary file.
   * 
   * @throws IOException
   * @throws InterruptedException
   */
  protected void createTempFile(File oldTempFile) throws IOException, InterruptedException {
    // Makes sure the parent folders exist, replaces any existing file with an empty one, and marks
    // the file for deletion when the JVM exits.
    if (!oldTempFile.getParentFile().exists()) {
      oldTempFile.getParentFile().mkdirs();
    }
    if (oldTempFile.exists()) {
      oldTempFile.delete();
    }
    oldTempFile.createNewFile();
    oldTempFile.deleteOnExit();
  }

  /**
   * Cancels the running timer.
   */
  public void cancelRestoreDisplayTimer(){
    // Stops the display refresh; both fields are checked for null, so a call before
    // startRestoreBackup does nothing.
    logger.debug("canceling the update timemr.....");
    if (restoreTimerTask != null) {
      restoreTimerTask.cancel();
    }
    if (restoreTimer != null) {
      restoreTimer.cancel();
    }
  }

  /**
   * Starts the backup display with the automatic update of values.
   */
  public void startRestoreBackup(){
    // Creates the timer and its task once; later calls leave the running schedule alone. The task
    // runs every 1000 ms after a 1000 ms delay on the timer thread, and updateRestoreDisplay posts
    // the work to the UI thread.
    if(restoreTimer == null)
      restoreTimer = new java.util.Timer();
    if(restoreTimerTask == null) {
      restoreTimerTask = new TimerTask() {

        @Override
        public void run() {
            try {                                  
              updateRestoreDisplay();
            } catch (Exception e) {
              logger.error("Error in updateRestoreDisplay",e);
            }
          
        }

      };
      restoreTimer.schedule(restoreTimerTask, 1 * 1000L, 1 * 1000L);
    }
    
  }

	/**
	 * Runs on the timer thread and posts one refresh to the UI thread. A running restore locks the
	 * controls and updates the file label and progress. Otherwise the controls are enabled, and
	 * the status text follows restoreFinished and successfulRestore. The remove buttons follow the
	 * queue at the end.
	 */
	protected void updateRestoreDisplay() {
		if (getDisplay() == null || getDisplay().isDisposed()) {
			return;
		}

		Runnable runnable = () -> {
			// The window may have been disposed between the post and this run.
			if(restoreButton == null || restoreButton.isDisposed())return;
			try {
				if (NotificationHelper.isRestoreStarted()) {
					
					restoreButton.setEnabled(false);							
					restoreableSizeButton.setEnabled(false);
					closeButton.setEnabled(false);
					restoreStatus.setText("Restore in progress");
					
					restoreStatus.setFont(fontsManager.getSmallNormalFont());
					restoreStatus1.setText("");
					// disabling device group
					restoreFolderGroup.setEnabled(false);
					multiSelectRestoreGroup.setEnabled(false);
					restoreGroup.setEnabled(false);
					inplaceCheckBox.setEnabled(false);
					calender.setEnabled(false);
					refresh.setEnabled(false);
					pointInTimeCheckBox.setEnabled(false);
					suspendBackupButton.setEnabled(false);
					restoreDeletedFilesButton.setEnabled(false);
					overwriteNewerFilesButton.setEnabled(false);
					checkBox.setEnabled(false);
					// The current file name is copied into NotificationHelper, whose getter feeds
					// the tooltip.
					if(!StringUtils.isEmpty(restoreElement.getFileBeingRestored())){
						NotificationHelper.setFileBeingRestored(restoreElement.getFileBeingRestored());
						restoreElement.getTotalRestoredSize();
					}
					String fileBeingRestored = restoreElement.getFileBeingRestored();
					logger.debug(NotificationHelper.isShowFileBeingRestored()+"dev..22222222222..."+fileBeingRestored);
					if (fileBeingRestored != null && NotificationHelper.isShowFileBeingRestored()) {
						currentFileBeingRestoredLabel.setVisible(true);
						progressBar.setVisible(true);
						progresslabel.setVisible(true);
						currentFileBeingRestoredLabel.setFont(fontsManager.getMediumNormalFont());
						currentFileBeingRestoredLabel.setToolTipText(NotificationHelper.getFileBeingRestored());
						
						final long totalSizeRestored=restoreElement.getTotalRestoredSize();
						logger.debug("totalSizeRestored:"+totalSizeRestored+"sssss"+(restoreElement.getTotalRestorableSize()*1000L));
						logger.debug("dev..1111111111..."+progresslabel.getText());
						if(totalSizeRestored!=0 && (restoreElement.getTotalRestorableSize()!=0)){
						// Restorable size times 1000 is taken as the byte total. For example, 2000
						// restorable and 1,000,000 restored give 1,000,000 / 2,000,000 = 0.5,
						// shown as 50%. Values over 100 are capped.
						float per=((float)totalSizeRestored/(restoreElement.getTotalRestorableSize()*1000L));
						per=per*100;if(per>100)per=100;
						 progressBar.setSelection((int)per );
						 progressBar.setToolTipText(String.valueOf((int)per)+"%");
						 logger.debug("dev....."+per);						 
										
						 progresslabel.setText(String.valueOf((int)per)+"%");
						}
						// Long names are cut to lengthForFileName characters plus three dots.
						if(fileBeingRestored.length() > lengthForFileName) {
							fileBeingRestored = new StringBuffer().append(fileBeingRestored.substring(0, lengthForFileName)).append("...").toString();
						}
						currentFileBeingRestoredLabel
								.setText(new StringBuilder("File being restored: ").append(fileBeingRestored).toString());
					}
				} else {
					
					closeButton.setEnabled(true);
					
					if (StringUtils.isNotEmpty(deviceuid) && deviceuid.equals(SettingHelper.getDeviceUUId())) {
						inplaceCheckBox.setEnabled(true);
					}

					// Calendar and Refresh return only when point-in-time is on; Refresh is
					// enabled again right after in any case.
					if (PointInTimeRestoreSelected) {
						calender.setEnabled(true);
						refresh.setEnabled(true);
					}
					refresh.setEnabled(true);
					pointInTimeCheckBox.setEnabled(true);
					checkBox.setEnabled(true);
					suspendBackupButton.setEnabled(true);
					restoreDeletedFilesButton.setEnabled(true);
					overwriteNewerFilesButton.setEnabled(true);
					// Restore stays disabled while loading, which value 3 marks.
					if(NotificationHelper.successfulRestore != 3) {
						restoreButton.setEnabled(true);
						restoreableSizeButton.setEnabled(true);
						
					}
					currentFileBeingRestoredLabel.setVisible(false);
					progressBar.setVisible(false);
					progresslabel.setVisible(false);
					progressBar.setSelection(1);

					
					// After a finished run, the status text follows the value left in
					// successfulRestore. 1 and 2 read Restored successfully. 0 shows the connect
					// error when no file was restored and the file count otherwise. 5 shows token
					// expired, 6 the network abort with the Administrator hint, 7 Restore Aborted,
					// and 9 the file count.
					if (NotificationHelper.restoreFinished) {
						// device group
						restoreFolderGroup.setEnabled(true);
						restoreGroup.setEnabled(true);
						multiSelectRestoreGroup.setEnabled(true);
						
						if (StringUtils.isNotEmpty(deviceuid) && deviceuid.equals(SettingHelper.getDeviceUUId())) {
							inplaceCheckBox.setEnabled(true);
						}
						if (PointInTimeRestoreSelected) {
							calender.setEnabled(true);
							refresh.setEnabled(true);
						}
						refresh.setEnabled(true);
						pointInTimeCheckBox.setEnabled(true);
						suspendBackupButton.setEnabled(true);
						restoreDeletedFilesButton.setEnabled(true);
						overwriteNewerFilesButton.setEnabled(true);
						checkBox.setEnabled(true);
						if (NotificationHelper.successfulRestore == 1) {
							restoreStatus.setText("Restored successfully");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 2) {
							restoreStatus.setText("Restored successfully");
							restoreStatus1.setText("");
						}  else if (NotificationHelper.successfulRestore == 0
								) {
							if("0".equalsIgnoreCase(restoreElement.getRestoreCount())){
								restoreStatus.setText("Unable to connect to the server.");
								restoreStatus1.setText("");	
							}else{
								restoreStatus.setText("Restore completed - "
										+ restoreElement.getRestoreCount()
										+ " files restored.");
								restoreStatus1.setText("");
							}
						}
						 else if (NotificationHelper.successfulRestore == 5) {
							restoreStatus.setText("Error during restore. Token expired");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 6) {
							restoreStatus.setText("Restore aborted.  Please check your network connection and try again.");
							restoreStatus1.setText("If the problem persists, please contact your Administrator.");
						} else if (NotificationHelper.successfulRestore == 7) {
							restoreStatus.setText("Restore Aborted");
						} else if (NotificationHelper.successfulRestore == 9) {
							restoreStatus.setText("Restore completed - "
									+ restoreElement.getRestoreCount()
									+ " files restored.");
							restoreStatus1.setText("");
						}

					} else {
						// Still loading: everything is disabled and the trailing dots alternate.
						if (NotificationHelper.successfulRestore == 3) {
							restoreGroup.setEnabled(false);
							multiSelectRestoreGroup.setEnabled(false);
							restoreFolderGroup.setEnabled(false);
							queryGroup.setEnabled(false);
							inplaceCheckBox.setEnabled(false);
							calender.setEnabled(false);
							refresh.setEnabled(false);
							pointInTimeCheckBox.setEnabled(false);
							checkBox.setEnabled(false);
							suspendBackupButton.setEnabled(false);
							restoreDeletedFilesButton.setEnabled(false);
							overwriteNewerFilesButton.setEnabled(false);
							if (restoreLoadingStatus) {
								restoreStatus.setText("Loading information..");
							} else {
								restoreStatus.setText("Loading information...");
							}
							// Flipped on every loading tick so the dots change each second.
							restoreLoadingStatus = !restoreLoadingStatus;
						} else {
							restoreGroup.setEnabled(true);
							multiSelectRestoreGroup.setEnabled(true);
							restoreFolderGroup.setEnabled(true);
							

							queryGroup.setEnabled(true);
							
							if (StringUtils.isNotEmpty(deviceuid)
									&& deviceuid.equals(SettingHelper.getDeviceUUId())) {
								inplaceCheckBox.setEnabled(true);
							}
							if (PointInTimeRestoreSelected) { 
								calender.setEnabled(true); 
								refresh.setEnabled(true); 
								} 
							refresh.setEnabled(true); 
							pointInTimeCheckBox.setEnabled(true);
							checkBox.setEnabled(true);
							suspendBackupButton.setEnabled(true);
							restoreDeletedFilesButton.setEnabled(true);
							overwriteNewerFilesButton.setEnabled(true);
							restoreStatus.setText("Click Restore to start restoration");
							restoreStatus.setFont(fontsManager.getSmallNormalFont());
						}
						// 4 follows a successful device load and replaces the ready text with a
						// prompt to pick a device or folder.
						if (NotificationHelper.successfulRestore == 4) {
							restoreStatus.setText("Select Device/Folder to restore");
							restoreStatus1.setText("");
							restoreStatus.setFont(fontsManager.getSmallNormalFont());
						}

					}
				}
				
				
				// REMOVE ALL follows whether anything is queued, and REMOVE follows whether a row
				// is selected.
				TableItem tableitems[]= multiSelectTable.getItems();
				if(tableitems.length > 0){
					btnRemoveAll.setEnabled(true);
				}else{
					btnRemoveAll.setEnabled(false);
				}
				
				if(multiSelectTable.getSelectionIndex() != -1){
					btnForRemove.setEnabled(true);
				}else{
					btnForRemove.setEnabled(false);
				}
				
				
			} catch (Exception e) {
				logger.error("error in restoreStatus toggle", e);	
			}
		};
		getDisplay().asyncExec(runnable);
	}

	/**
	 * Disposes each image created in openShell, skipping any that are null or already disposed.
	 */
	private void disposeImages() {
		for (Image image : new Image[] { shellImage, imageBack, imageFolder, imageFile, imageWindows, imageMac,
				imageAndroid, imageUnknown, imageCalender, imageO365, imageDelete, imageSearch, imageProfile }) {
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
		}
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * Closes out a batch left STARTED by an earlier run: marks it FAILED with code 909 in history
	 * and reports it to the server with its counts, flagging portal batches. Errors are logged and
	 * swallowed.
	 */
	public void validatePreviousBatchStatus(RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl,
			boolean getLatestRecord) {
		try {
			boolean isDeleteEvent = false;
			logger.debug("Inside validate previous restore batch status");
			RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl
					.getCurrentStatusFromRestoreActivityHistoryTable(getLatestRecord);
			// Only a record still marked STARTED is changed; any other status leaves history
			// untouched.
			if (activityTO != null && (activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString()))) {
				logger.debug("User exit the app or network connection failed. so failed status to be sent");
				activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED.toString());
				String currentBatchId = activityTO.getRestoreBatchId();
				logger.debug("Batchid is" + currentBatchId);

				if (activityTO.getRestoreType().equalsIgnoreCase("Portal")) {
					isDeleteEvent = true;
				}
				logger.debug("restore Type: " + isDeleteEvent);

				activityTO.setRestoreStatusCode(909);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);
				restoreBatchInitiated(activityTO.getRestoreBatchStatus(), currentBatchId,
						activityTO.getTotalRestoreCount(), activityTO.getTotalRestoredSize(),
						activityTO.getRestoreDeviceUUID(), isDeleteEvent, 909, SettingHelper.getDeviceUUId(),
						activityTO.getRestoredFolder(), activityTO.getSelectedDestinationPath());
			}
		} catch (Exception e) {
			logger.debug("error ...", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reports a batch status to the server and returns the batch id it answers with, or -1 when
	 * the call throws. An empty batchId asks for a new batch. A new adapter is built on each call.
	 * restoredCount is sent as the total count and restoreCount as the uploaded count, and this
	 * machine's disk space is attached.
	 */
	public String restoreBatchInitiated(String batchStatus, String batchId, String restoreCount,
			long totalSizeRestored, String restoreDeviceuid, boolean isDeleteRestoreEvent, int statusCode,
			String deviceUUID,String restoredFolder,String selectedDestinationPath) {
		String restoreBatchId = null;
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
		String jobType = "RESTORE";
		try {
			BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
			backupOrRestoreStatusTo.setStatus(batchStatus);
			backupOrRestoreStatusTo
					.setIp(SettingHelper.getCurrentCloudIpAddress());
			backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
			backupOrRestoreStatusTo.setBatchId(batchId);
			backupOrRestoreStatusTo.setJobType(jobType);
			backupOrRestoreStatusTo.setDeviceName(SettingHelper
					.getDeviceName());
			backupOrRestoreStatusTo.setTotalCount(restoredCount);
			backupOrRestoreStatusTo.setErrorCode(statusCode);
			backupOrRestoreStatusTo.setDeviceUUID(SettingHelper
					.getDeviceUUId());
			backupOrRestoreStatusTo.setTotalUploadSize(0L);
			backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
			backupOrRestoreStatusTo.setCrawlCount(0);
			backupOrRestoreStatusTo.setCrawlTimeStamp("0");
			backupOrRestoreStatusTo.setFullBackup(false);
			backupOrRestoreStatusTo
					.setDiskSpaceDetails(new ZallaviaFileSystemUtils()
							.getSystemSpace());
			backupOrRestoreStatusTo.setPolicyConfiguredFolders("");
			backupOrRestoreStatusTo.setRestoreDeviceUUID(restoreDeviceuid);
			backupOrRestoreStatusTo.setTotalSizeRestored(totalSizeRestored);
			backupOrRestoreStatusTo
					.setDeleteRestoreEvent(isDeleteRestoreEvent);
			backupOrRestoreStatusTo.setRestoreFolder(restoredFolder);
			backupOrRestoreStatusTo.setSelectedDestinationPath(selectedDestinationPath);
			backupOrRestoreStatusTo.setDestPathChanged(isDestPathChanged);
			backupOrRestoreStatusTo.setActionBy(actionBy);
			restoreBatchId = backupAdapter
					.sendEmailNotification(backupOrRestoreStatusTo);

		} catch (Exception e) {
			// -1 is the failure marker that callers test before writing history rows.
			restoreBatchId = "-1";
			logger.trace(e + "");
			logger.debug(" Exception inside send email notification  "
					+ e.getMessage());
		}
		return restoreBatchId;
	}

	/**
	 * All drives for a device restore; otherwise the queued texts joined with a space and a comma,
	 * such as C:/Data ,D:/x.
	 */
	private void setRestoreFolder(
			BackupOrRestoreStatusTo backupOrRestoreStatusTo) {

		if (isDeviceSelectedForRestore) {
			backupOrRestoreStatusTo.setRestoreFolder("All drives");
		} else {
			String selectedFolder = StringUtils.join(listofAddedFolder, " ,");
			backupOrRestoreStatusTo.setRestoreFolder(selectedFolder);
		}
	}
	
	/**
	 * Same text as setRestoreFolder, returned for history rows and status reports.
	 */
	private String getRestoreFolder() {
		String restoreFolder;
		if (isDeviceSelectedForRestore) {
			restoreFolder = "All drives";
		} else {
			String selectedFolder = StringUtils.join(listofAddedFolder, " ,");
			restoreFolder = selectedFolder;
		}
		return restoreFolder;
	}
	
	/**
	 * Picks the first RestoreHelper flag that is set to explain the empty list; serviceUnavailable
	 * is cleared once shown.
	 */
	private void showErrorMessageForDeviceListEmpty() {
		MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION
				| SWT.OK);
		if(RestoreHelper.licenseExpired){
			msg.setText("License has Expired.  Please contact your Administrator.");
			msg.setMessage("License has Expired.  Please contact your Administrator.");						
		} else if(RestoreHelper.deviceBlocked){
			msg.setText(" User Device Blocked.");
			msg.setMessage(" User Device Blocked.");
		} else if(RestoreHelper.sessionExpired){
			msg.setText("Session Expired");
			msg.setMessage("Session has expired. Please log in again.");
		} else if(RestoreHelper.serviceUnavailable){
			msg.setText("Service Unavailable");
			msg.setMessage("Service unavailable, please try again later");
			RestoreHelper.serviceUnavailable = false;
		} else {
			msg.setText("Device List is Empty");
			msg.setMessage("There is no device backed up for the user "+SettingHelper.getUserName());
		}
		msg.open();
	}

	/**
	 * Sorts the list in place. Most keys first compare the negated folder flag, and false sorts
	 * before true, so folders come before files in both directions. A Username row with an empty
	 * name compares equal to anything, and Collections.sort is stable, so equal rows keep their
	 * order. Any other key, such as Device, compares device names.
	 */
	private void sortListForRestore(List<DisplayTo> list, String sortBy, boolean forwardSort) {
		Comparator<DisplayTo> comparator = null;
		switch (sortBy) {
		case "Folders/Files":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getDisplayName().toLowerCase(), d2.getDisplayName().toLowerCase())
							.toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getDisplayName().toLowerCase(), d1.getDisplayName().toLowerCase())
							.toComparison();
				}
			};
			break;
		case "Size(KB)":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase())).append(d1.getSize(), d2.getSize())
							.toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase())).append(d2.getSize(), d1.getSize())
							.toComparison();
				}
			};

			break;
		case "Modified Time":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getModifiedTime(), d2.getModifiedTime()).toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getModifiedTime(), d1.getModifiedTime()).toComparison();
				}
			};

			break;
		case "Username":
			comparator = (d1, d2) -> {
				if (!StringUtils.isEmpty(d1.getUserName()) && !StringUtils.isEmpty(d2.getUserName())) {
					if (forwardSort) {
						return d1.getUserName().toLowerCase().compareTo(d2.getUserName().toLowerCase());
					} else {
						return (d2.getUserName().toLowerCase().compareTo(d1.getUserName().toLowerCase()));
					}
				} else {
					return 0;
				}
			};
			break;
		case "FilePath":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getFilePath().toLowerCase(), d2.getFilePath().toLowerCase()).toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getFilePath().toLowerCase(), d1.getFilePath().toLowerCase()).toComparison();
				}
			};
			break;
		case "Versions":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return d1.getDisplayName().toLowerCase().compareTo(d2.getDisplayName().toLowerCase());
				} else {
					return (d2.getDisplayName().toLowerCase().compareTo(d1.getDisplayName().toLowerCase()));
				}
			};
			break;
		default:
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return d1.getDeviceName().toLowerCase().compareTo(d2.getDeviceName().toLowerCase());
				} else {
					return (d2.getDeviceName().toLowerCase().compareTo(d1.getDeviceName().toLowerCase()));
				}
			};
		}
		Collections.sort(list, comparator);
	}

	/**
	 * Renders listFolders into the folder table: the name goes in column 0, and time and size
	 * appear for files only. Missing entries get a grey italic font, which is disposed with the
	 * row. Columns get 50, 30 and 20 percent of the client width before and after packing, so a
	 * 500-pixel table gives 250, 150 and 100. Returns tempCounter plus the number of rows.
	 */
	private int setDataToFolderTable(Table foldertable, int tempCounter) {

		FontData fontData;

		Date date;

		Font font;
		TableItem item;

		int columnCount = foldertable.getColumnCount();
		foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.50));
		foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.30));
		foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.20));
		for (DisplayTo displayTo : listFolders) {
			item = new TableItem(foldertable, SWT.NONE);
			// Modified time is epoch milliseconds, formatted through sdf for file rows.
			date = new Date(displayTo.getModifiedTime());
			if (displayTo.getDisplayName() == null)
				displayTo.setDisplayName(displayTo.getFilePath());
			item.setText(0, displayTo.getDisplayName());
			fontData = item.getFont().getFontData()[0];
			fontData.setStyle(SWT.ITALIC);
			font = new Font(getShell().getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
			final Font rowFont = font;
			item.addListener(SWT.Dispose, e -> rowFont.dispose());
			// Rows whose entry no longer exists are greyed out in italics.
			if (!displayTo.exists) {
				item.setFont(font);
				item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
			}
			if (Boolean.parseBoolean(displayTo.getFolder())) {
				item.setImage(0, this.imageFolder);
				item.setText(1, "");
				item.setText(2, "");
			} else {
				item.setImage(0, this.imageFile);
				item.setText(1, sdf.format(date));
				item.setText(2, String.valueOf(displayTo.getSize()));

			}
			item.setData(displayTo);
			// Counts the rendered rows into the returned value.
			tempCounter++;
		}
		for (int i = 0; i < columnCount; i++) {
			foldertable.getColumn(i).pack();
		}
		foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.50));
		foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.30));
		foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.20));

		return tempCounter;
	}

	/*
	 * Checks whether every drive the selected restore items belong to exists on
	 * this machine; the missing drives are kept in missingDrive.
	 */
	public boolean isAllDrivesPresnt(TableItem[] tableItemsForRestore) {
		// The drive key is the first two characters plus FILE_SEPARATOR, lowercased, so C:/Users
		// yields c: followed by the separator. The system roots are removed from the set, and an
		// empty remainder means every drive exists.
		boolean result = false;
		Set<String> rootFilesList = PolicyManagementServerHelper.storeSystemRoots();
		for (TableItem tableItem : tableItemsForRestore) {
			DeviceTo deviceto = (DeviceTo) tableItem.getData();
			// When a whole device is queued, the drives come from the server's base paths for
			// selectedItem and not from the table rows, so the same list is fetched again for
			// every row.
			if (isDeviceSelectedForRestore) {
				String deviceId = selectedItem.getDeviceId();
				listOfDrives = getListOfFolders(null, deviceId);
				for (DisplayTo list : listOfDrives) {
					selectedDrives.add((list.getFilePath() + StringLiterals.FILE_SEPARATOR).toLowerCase());
				}
			} else {
				if (StringUtils.isEmpty(deviceto.getFileName())) {
					selectedDrives.add((deviceto.getFilePath().substring(0, 2) + StringLiterals.FILE_SEPARATOR)
							.toLowerCase());
				} else if (StringUtils.isNotEmpty(deviceto.getFileName()) && StringUtils.isNotEmpty(deviceto.getFilePath())) {
					selectedDrives.add((deviceto.getFileName().substring(0, 2) + StringLiterals.FILE_SEPARATOR)
							.toLowerCase());
				}
			}
		}

		// Drives that exist here drop out, leaving only the missing ones.
		selectedDrives.removeAll(rootFilesList);
		if (selectedDrives.size() == 0) {
			result = true;
		}
		// Set even on success, when it becomes an empty string.
		missingDrive = StringUtils.join(selectedDrives, " ,");
		selectedDrives.clear();
		return result;
	}



	/**
	 * Fetches the listing for folderPath, where null means the device root. If the first call
	 * returns null from the public address and an HTTPS port is set, it tries that port once. The
	 * result also replaces listFolders; on an exception, the returned value is listFolders as it
	 * stood.
	 */
	public List<DisplayTo> getListOfFolders(String folderPath, String deviceId) {
		try {
			this.backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
			listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
					SettingHelper.getCurrentCloudIpAddress(), null, deviceId, SettingHelper.readTokenFromFile(),
					folderPath, restoreTilldate, restoreDeletedFiles);

			if (listFolders == null && SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())&& SettingHelper.getHttpsPort() != null)
			{
				port = Integer.valueOf(SettingHelper.getHttpsPort());
				listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
						SettingHelper.getCurrentCloudIpAddress(), port, deviceId, SettingHelper.readTokenFromFile(),
						folderPath, restoreTilldate, restoreDeletedFiles);
			}
		} catch (Exception e) {
			logger.debug("Exception :", e);
		}
		return listFolders;
	}

	/**
	 * Fetches the restorable size with the same port fallback as getListOfFolders. 0 is returned
	 * when the call throws before any answer.
	 */
	public String getsize(String folderPath, String deviceId) {
		String size = "0";
		try {
			this.backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
			size = backupAdapter.getrestorablesize(SettingHelper.getCurrentCloudIpAddress(), null, deviceId,
					SettingHelper.readTokenFromFile(), folderPath, restoreTilldate, restoreDeletedFiles);
			if (size == null
					&& SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())
					&& SettingHelper.getHttpsPort() != null) {
				port = Integer.valueOf(SettingHelper.getHttpsPort());
				size = backupAdapter.getrestorablesize(SettingHelper.getCurrentCloudIpAddress(), port, deviceId,
						SettingHelper.readTokenFromFile(), folderPath, restoreTilldate, restoreDeletedFiles);
			}
		} catch (Exception e) {
			logger.debug("Exception :", e);
		}
		return size;
	}

	/**
	 * Looks up a restore gateway only when one of the two licence flags is the string true; a null
	 * answer keeps the previous value.
	 */
	private void getUploadIPForGateway() {
	
		if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true") || SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")) {
			try {
				GatewayTO uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP("ANY", "RESTORE");
				if(uploadGatewayTo!=null) {
					
					uploadIpForGateway = uploadGatewayTo.getGatewayName();
				}
			} catch (Exception e) {
				logger.trace(""+e);
				e.printStackTrace();
				logger.debug("Error in get privacy gateway ip" + e.getMessage());
			}
			logger.debug("Restore Privacy Gateway IP:" + uploadIpForGateway);
		}
	}
	/**
	 * Downloads one file through the gateway and maps the answer to successfulRestore. A
	 * CrawlAdapterException retries after a one-minute sleep, up to six attempts; sleepMultiplier
	 * stays 1, so each wait is one minute. Six failures set the value to 0.
	 */
	private void downloadFile(RestoreElement selectedItems) {
		
	
		AtomicInteger skipValue = new AtomicInteger(0);
		int retryCount = 0;
		int sleepMultiplier = 1;
		long sleepTime = 1000 * 60 * sleepMultiplier;
		// The stop flag is cleared only while the window is open, so a close during the download
		// keeps it raised.
		if (!closeWindow) {
			stopRestore.set(false);
		}
		boolean retry= false;
		do {
			retry=false;
			try {
				// Without a licence, external storage or a gateway address, the download is not
				// attempted and the run counts as failed.
				if ((!SettingHelper.getBackupLicenced().equalsIgnoreCase("true") && !SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true"))
						|| !SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true") || StringUtils.isEmpty(uploadIpForGateway)) {
					NotificationHelper.successfulRestore = 0;
					logger.debug("Restore Failed");
				} else {
					int restoreresponse = 0;
					restoreresponse = backupAdapter.downloadFileViaGateway1(uploadIpForGateway,
							port,  SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),selectedItems, skipValue,SettingHelper.getDeviceUUId(),SettingHelper.getKeystorePath());
					// The checks run in order, and later ones can overwrite earlier ones. 204 ends
					// at 0, and 6 ends at 9. 4 keeps the earlier value unless the restore count is
					// 0, which gives 2. 429 stops the restore with 7 and returns at once.
					if(restoreresponse == 204) {
						NotificationHelper.successfulRestore = 5;
					}
					if (restoreresponse == 429) {
						stopRestore.set(true);
					   	NotificationHelper.successfulRestore = 7;
						return;
					}
					if (restoreresponse == 6) {
						NotificationHelper.successfulRestore = 9;
					}

					if (restoreresponse != 4) {
						logger.debug("....FILE_DOWNLOAD nots_SUCESS .");
						
						NotificationHelper.successfulRestore = 0;
					}
					if(restoreresponse ==4 && "0".equalsIgnoreCase(selectedItems.getRestoreCount())) {
						NotificationHelper.successfulRestore = 2;
					}
					if (restoreresponse == 6) {
						NotificationHelper.successfulRestore = 9;
					}
					
				}
			} catch (CrawlAdapterException e) {
				logger.debug("Exception : " + e);
				logger.error("Crawl Adapter Exception:" + e.getMessage());
				logger.debug("retry after time interval>>>" + sleepTime);
				retry =true;
				retryCount++;
				ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
				sleepTime = (1000 * 60 * sleepMultiplier);
			}  catch (Exception e) {
				retry = false;
				NotificationHelper.successfulRestore = 0;
				logger.error("unsuccessfulRestore, Exception: ", e);
			} 
		}while (retry && retryCount<6);
		// retry is still true only when the sixth attempt also failed.
		if (retry) {
			NotificationHelper.successfulRestore = 0;
		}
	}

	/**
	 * Final report. 1 or 2 reports COMPLETED with code 200. 10 reports STARTED/COMPLETED with code
	 * 603 and adds a portal history row. Every other value reports FAILED with 909, or with 429
	 * when the value is 7. The flags set at the end tell the display timer that the run is over.
	 */
	public void saveandSendRestoreResponse(RestoreActivityTO restoreActivityTo,
			RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl, boolean removeEvent, String deviceUUID,
			boolean restoreType, String restoredFolder) {

		
		if (NotificationHelper.successfulRestore == 1
				|| NotificationHelper.successfulRestore == 2) {
			logger.debug("inside finally ********************8");
			String status = BackupLifeCycle.COMPLETED.toString();
			String restoreCount = restoreElement.getRestoreCount();
			logger.debug(restoreElement.getRestoreCount() + "inside finally ********************8"
					+ restoreElement.getTotalRestoredSize() + restoreType);

			int restoreStatusCode = 200;
			batchId = restoreBatchInitiated(status, batchId, restoreCount, restoreElement.getTotalRestoredSize(),
					deviceUUID, restoreType, restoreStatusCode,SettingHelper.getDeviceUUId(), restoredFolder,selectedDestinationPath);
			if (batchId != null && batchId != "-1") {
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setTotalRestoreCount(restoreCount);
				restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());

				restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
			}
		} else if(NotificationHelper.successfulRestore == 10){
			String status = "STARTED/COMPLETED";
			int restoreStatusCode = 603;
			String restoreCount = "0";
			batchId = restoreBatchInitiated(status, batchId, restoreCount, 0L, deviceUUID, restoreType, restoreStatusCode,SettingHelper.getDeviceUUId(), restoredFolder, selectedDestinationPath);
			if (batchId != null && batchId != "-1") {
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setTotalRestoreCount("0");
				restoreActivityTo.setTotalRestoredSize(0L);
				restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
				restoreActivityTo.setRestoreBatchId(batchId);
				restoreActivityTo.setRestoreType("Portal");
				restoreActivityTo.setDeviceuid(SettingHelper.getDeviceUUId());
				restoreActivityTo.setRestoreDeviceUUID(deviceuid);
				restoreActivityTo.setRestoredFolder(restoredFolder);
				restoreActivityTo.setSelectedDestinationPath(selectedDestinationPath);
				restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);

			}

		} else {
			String status = BackupLifeCycle.FAILED.toString();
			String restoreCount = restoreElement.getRestoreCount();
			int restoreStatusCode = 909;
			if (NotificationHelper.successfulRestore == 7) {
				restoreStatusCode = 429;
			} 
			batchId = restoreBatchInitiated(status, batchId, restoreCount, restoreElement.getTotalRestoredSize(),
					deviceUUID, restoreType, restoreStatusCode,SettingHelper.getDeviceUUId(), restoredFolder,selectedDestinationPath);
			if (batchId != null && batchId != "-1") {
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setTotalRestoreCount(restoreCount);
				restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
				restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);

			}
		}
		// restoreFinished lets updateRestoreDisplay show the outcome text on its next tick.
		NotificationHelper.setRestoreStarted(false);
		NotificationHelper.restoreFinished = true;
		NotificationHelper.setSuspendBackup(false);
	}
	
		

	/**
	 * Closes through syncExec on the default display, so it may be called from any thread; the
	 * close listener then runs.
	 */
	public void closeRestoreWindow() {
		logger.debug("inside closeRestoreWindow ");
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				shell.close();

			}
		});
	}
	
	/**
	 * Runs a group-policy check, waits one second, resets the backup timer and validates the
	 * domain. The device-list worker calls it, so the wait does not block the UI thread.
	 */
	public void startBackupPolicyRefreshAndValidatedomain() {

		try {
			WindowsCheckBackupPolicy.checkGroupPolicy();
			Thread.sleep(1000);
			BlusyncThreadHelper.resetBackupTimer();
			BlusyncThreadHelper.validateDomainCheck();
		} catch (InterruptedException e) {
			logger.error("",e.getMessage());
			logger.trace("",e);
		}
	}

	/**
	 * Divides by 1024 up to three times and picks the largest unit whose value is above 1. For
	 * example, 3,145,728 gives 3072 and then 3, shown as 3.00 GB; 1024 gives 1.00 MB; 0 gives 0.00
	 * MB.
	 */
	private String formatFileSize(long size) {
		String hrSize = null;
		double m = size / 1024.0;
		double g = ((size / 1024.0) / 1024.0);
		double t = (((size / 1024.0) / 1024.0) / 1024.0);

		DecimalFormat dec = new DecimalFormat("0.00");

		if (t > 1) {
			hrSize = dec.format(t).concat(" TB");
		} else if (g > 1) {
			hrSize = dec.format(g).concat(" GB");
		} else if (m > 0) {
			hrSize = dec.format(m).concat(" MB");
		} else {
			hrSize = dec.format(0.00).concat(" MB");
		}
		return hrSize;
	}
}
