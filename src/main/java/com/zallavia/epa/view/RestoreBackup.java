/*
 * Provides a modal SWT restore dialog. The user picks a registered device, browses its backed-up
 * folders, files and file versions from the server, collects items in the "Items to Restore"
 * table, chooses a destination and options, and starts a restore. `openShell` builds every widget
 * and listener. Server calls run on worker threads and hand results back through
 * `asyncExec`/`syncExec`. The Restore button starts a worker thread that does the following in
 * order: reports a STARTED batch, writes an activity row, clears and refills the local restore
 * table through `downloadFiles`, runs `MultiThreadRestore`, and finally reports the outcome
 * through `saveandSendRestoreResponse`. Progress and state pass through the static fields of
 * `NotificationHelper`, mainly the `successfulRestore` code. `updateRestoreDisplay`, ticked once a
 * second after `startRestoreBackup`, reads these fields to enable or disable controls and to word
 * the status line, so it relies on the widgets created by `openShell`.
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

public class RestoreBackup extends Shell {
	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);
	/**
	 * Created in `openShell` and again in `restoreBatchInitiated`. It serves every server call
	 * here: device and folder listings, revisions, gateway downloads and batch status reports.
	 */
	private BackupAdapter backupAdapter = null;
	/**
	 * Device row last accepted in the device table. Its device id scopes every folder and revision
	 * listing, and ADD uses it when a whole device is queued.
	 */
	private DeviceTo selectedItem;
	/**
	 * Created lazily by `startRestoreBackup`; `cancelRestoreDisplayTimer` cancels it.
	 */
	private TimerTask restoreTimerTask = null;
	/**
	 * Runs `restoreTimerTask` once a second. The close listener, `closeRestoreBackup` and
	 * `cancelRestoreDisplayTimer` cancel it.
	 */
	private Timer restoreTimer = null;
	/**
	 * Longest file name shown in the progress line. A 30-character name shows as its first 25
	 * characters followed by "...".
	 */
	private int lengthForFileName = 25;
	/**
	 * Full device list from the server. The search box filters from it, and clearing the search
	 * puts every entry back.
	 */
	private List<DisplayTo> listDevices = null;
	Button restoreButton;
	/**
	 * Flipped on every timer tick while loading, so the status alternates between "Loading
	 * information.." and "Loading information..." and appears to blink.
	 */
	private boolean restoreLoadingStatus = true;
	Label restoreStatus;
	Label restoreStatus1;
	Label currentFileBeingRestoredLabel;
	private FontsManager fontsManager;
	/**
	 * Stays null for the first listing attempt. It becomes the configured HTTPS port when a retry
	 * goes to the public IP, and is then reused by gateway downloads and folder queries.
	 */
	private Integer port;
	private Button closeButton;
	/**
	 * Row data of the last clicked or double-clicked folder-table row. ADD reads it, and the
	 * drill-down appends its path to `fullPath`.
	 */
	private DeviceTo selectedFolder;
	/**
	 * Last row that had data. A click on a row without data falls back to it so `selectedFolder`
	 * never stays null there.
	 */
	private DeviceTo previousSelectedFolder;
	private String folderPath;
	public String deviceuid;
	/**
	 * 0 means the last pick was a folder/file row and 1 a device row; ADD branches on it.
	 */
	int restoreFolderorDevice = 0;
	/**
	 * Rows currently behind the folder table: base folders, folder contents or file versions. Each
	 * server call replaces it, and the column-sort listeners reorder it in place.
	 */
	private List<DisplayTo> listFolders = null;
	/**
	 * Slash-joined path of the folders drilled into, or null at the device root. Drilling into
	 * "C:" and then "Users" gives "C:/Users"; the back button trims the last segment.
	 */
	String fullPath = null;
	/**
	 * Path before the latest drill-down. When a listing or version list comes back empty, the view
	 * returns here instead of showing an empty table.
	 */
	String previousFolderPath = null;
	/**
	 * Incremented on each folder-row click and only logged.
	 */
	public int count = 1;
	/**
	 * Reset to 0 when a restore starts and sent as the total count in each batch status report.
	 */
	public int restoredCount = 0;
	public int totalnoOfFilesToBeRestored = 0;
	Label currentRestoreStatusLabel;
	private SearchDialog searchDialog;
	/**
	 * Column captions for the device table.
	 */
	private static final String[] columnNames = { "Device", "Username" };
	/**
	 * Shell that `findEntry` puts the wait cursor on; the main constructor sets it.
	 */
	Shell searchShell;
	Group restoreFolderGroup = null;
	Group restoreGroup = null;
	Group queryGroup = null;
	private Image imageBack = null;
	Label showPathLabel;
	Button backLabel = null;
	/**
	 * Gateway name filled by `getUploadIPForGateway`. When it is empty, `downloadFile` skips the
	 * gateway download and marks the run failed.
	 */
	String uploadIpForGateway = null;
	private static String backImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "glyphicons_221_unshare.png";
	/**
	 * Batch id returned by the server when STARTED is reported, or "-1" when that report threw.
	 * Every later status update for the run reuses it.
	 */
	String batchId = "";
	private Image imageFolder = null;
	private Image imageFile = null;
	private Image imageWindows = null;
	private Image imageMac = null;
	private Image imageSearch = null;
	private Image imageDelete = null;
	private Image imageProfile = null;

	private static String folderImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "folder_img.png";
	private static String fileImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "file_img.png";
	private static String winImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator + "img"
			+ File.separator + "win_img.png";
	private static String macImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator + "img"
			+ File.separator + "mac_img.png";
	private static String calImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator + "img"
			+ File.separator + "calender.png";
	private static String imageOdbLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator + "img"
			+ File.separator + "onedrive_icon.png";
	private static String shellImageLocation = MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE;
	private static String androidImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "android_img.jpg";
	private static String unknownImageLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "question_img.png";
	private static String imageSearchLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "magnifying-glass.png";
	private static String imageDeleteLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "delete.png";
	private static String imageProfileLocation = MacSettingsHelper.baseResourceFolder + "resource" + File.separator
			+ "img" + File.separator + "profile.png";
	private static final String RESTORE_DEFAULT_STR ="Restore default Closing shell cause of error";
	private static final String SELECTED_FOLDER_LOG ="selected folder: ";
	private static final String STARTED="STARTED";
	/**
	 * Formats the Modified Time column of file rows.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	Button checkBox;
	Button checkBoxbtn;
	/**
	 * When false, a single-file restore pins the backup id of the chosen version. When true, that
	 * id stays empty so every version can be fetched.
	 */
	private boolean restoreAllVersionSelected = false;
	/**
	 * Shared with `MultiThreadRestore`. It carries the destination, per-item paths, counters,
	 * totals and the file being restored, which `updateRestoreDisplay` reads for the progress bar.
	 */
	RestoreElement restoreElement = new RestoreElement();
	private Thread restoreThread = null;
	/**
	 * When true, the destination path sent for each item is null instead of the folder typed in
	 * the destination box.
	 */
	private boolean restoreInPlace = false;
	private static  Button folderSelectButton;
	private static  Text subtext = null;
	/**
	 * Destination text saved when in-place restore is checked, so unchecking can put it back.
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
	 * Cutoff in epoch milliseconds for point-in-time restore. 0 means no date chosen. It is also
	 * passed to every folder and revision listing, so browsing reflects the cutoff.
	 */
	long restoreTilldate;
	/**
	 * Last date parsed from the calendar dialog; the OK handler and its `asyncExec` runnable share
	 * it.
	 */
	private Date date = null;
	private  static Shell dialog;
	private Image imageO365 = null;
	private Text labelForDate;
	private Image dialogeImage = null;
	private Image imageAndroid = null;
	private Image imageUnknown = null;
	/**
	 * Copy of the last non-empty listing. When a drill-down returns nothing,
	 * `addFolderDevicesToTable` refills the table from it.
	 */
	private Stack<DisplayTo> listFoldersStack = new Stack<DisplayTo>();
	private Button PointInTimeCheckBoxBtn;
	private boolean PointInTimeRestoreSelected = false;
	/**
	 * Set while the calendar dialog is open. A second click on the calendar button then only
	 * focuses the button instead of opening another dialog.
	 */
	private boolean dialogAlive = false;
	/**
	 * OS type of the last device accepted in the device table; `validateInplaceRestore` reads it.
	 */
	public String deviceOsType;
	/**
	 * Device uid before the latest selection. It is restored when the user tries to switch devices
	 * while items from another device are queued.
	 */
	String oldDeviceuid;
	TableItem[] tableItemsForRestore = null;
	/**
	 * Handed to `MultiThreadRestore.restoreFiles` as is.
	 */
	Thread restoreMultiThread = null;
	/**
	 * Set by the close listener. It stops the worker's finally block from sending a second outcome
	 * report, and stops `downloadFile` from clearing a stop request.
	 */
	private boolean closeWindow = false;
	Group multiSelectRestoreGroup = null;
	private Table multiSelectTable;
	private Button btnForAdd;
	private Button btnForRemove;
	/**
	 * True once a whole device is queued. ADD then refuses folders and files, and the restore runs
	 * in device mode (1).
	 */
	private boolean isDeviceSelectedForRestore = false;
	/**
	 * True while any folder or file is queued. ADD then refuses whole devices, and the flag clears
	 * when the last such row is removed.
	 */
	private boolean isFolderFileSelectedForRestore = false;
	/**
	 * Labels of the queued items, used for duplicate checks on ADD and joined for the
	 * restored-folder text in status reports.
	 */
	List<String> listofAddedFolder;
	DeviceTo deviceto;
	private int selectedIndex;
	/**
	 * Set on every key press and not read here.
	 */
	boolean kepPressed = false;
	/**
	 * Pending search timer. It is non-null between a key release and the search run, and any key
	 * press cancels it.
	 */
	Timer timer;
	Text inputText;
	private Button btnRemoveAll;
	private static Button suspendBackupButton;
	private static Button suspendBackupcheckBoxbutton;
	/**
	 * Snapshot of the device-table rows taken before a column sort, so sorting reorders the
	 * filtered list currently shown, not the full list.
	 */
	private List<DisplayTo> listDevicesFromTable;
	private static final String EXCEPTION="Exception :";
	/**
	 * Devices matching the current search text.
	 */
	private List<DisplayTo> listSearchDevices = null;
	Shell shell;
	/**
	 * Stop signal for a running restore. The close listener and a 429 gateway response set it, the
	 * worker checks it after each item, and `MultiThreadRestore` receives it.
	 */
	AtomicBoolean stopRestore = new AtomicBoolean(false);
	/**
	 * Mirrors the "Disallow new backup" box and is pushed into `NotificationHelper` when a restore
	 * starts.
	 */
	private boolean suspendBackup = false;
	private ProgressBar progressBar;
	private Label progresslabel;
	/**
	 * Destination folder of the current run, reported with every batch status update.
	 */
	public String selectedDestinationPath="";
	Text threadsCount;
	/**
	 * Thread count text read when Restore is pressed and passed to `MultiThreadRestore`.
	 */
	String threadsCountToUse;
	/**
	 * Sent with every batch status report as the destination-changed flag.
	 */
	boolean isDestPathChanged=false;

	/**
	 * Modal dialog with title bar, close box and minimise. `searchShell` gives `findEntry` a shell
	 * for its wait cursor.
	 */
	public RestoreBackup(Shell parent) throws Exception {
		super(parent, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.MIN);
		searchShell = this.getShell();
		this.setLocation(parent.getLocation());
		disableEscapeKey();
	}

	/**
	 * Uses the caller's style bits. Escape is blocked as in the main constructor.
	 */
	public RestoreBackup(Shell parent, int style) {
		super(parent, style);
		this.setLocation(parent.getLocation());
		disableEscapeKey();
	}

	/**
	 * Neither positions the shell nor blocks Escape.
	 */
	public RestoreBackup() {
		super();
	}

	/**
	 * Vetoes Escape traversal, so the modal dialog only closes through the Close button or the
	 * title bar. Both fire the SWT.Close listener that stops a running restore.
	 */
	private void disableEscapeKey() {
		Listener listener = event -> {
			if (event.detail == SWT.TRAVERSE_ESCAPE) {
				event.doit = false;
			}
		};
		this.getShell().addListener(SWT.Traverse, listener);
	}

	/**
	 * Builds every widget and listener, then opens the shell. Server loading starts in the
	 * background, so the method returns before the device list arrives. The returned value stays
	 * false.
	 */
	public boolean openShell() throws InvalidKeyException, GeneralSecurityException, IOException {
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
		// Code 3 puts the display timer into its loading state, which keeps the controls disabled
		// until a listing arrives and sets the code to 1.
		NotificationHelper.successfulRestore = 3;

		boolean result = false;

		final Shell parent = this.getShell();
		shell = this.getShell();
		shell.setText(this.getText());

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		shell.setLayout(gridLayout);
		shell.setLocation(parent.getLocation());
		// Icons are loaded once per dialog and scaled; the Dispose listener below frees all of
		// them with the shell.
		imageBack = new Image(shell.getDisplay(), new ImageData(backImageLocation).scaledTo(10, 10));
		imageFolder = new Image(shell.getDisplay(), new ImageData(folderImageLocation).scaledTo(10, 10));
		imageFile = new Image(shell.getDisplay(), new ImageData(fileImageLocation).scaledTo(10, 10));
		imageWindows = new Image(shell.getDisplay(), new ImageData(winImageLocation).scaledTo(15, 15));
		imageMac = new Image(shell.getDisplay(), new ImageData(macImageLocation).scaledTo(15, 15));
		imageCalender = new Image(shell.getDisplay(), new ImageData(calImageLocation).scaledTo(15, 15));
		imageO365 = new Image(shell.getDisplay(), new ImageData(imageOdbLocation).scaledTo(15, 15));
		dialogeImage=new Image(shell.getDisplay(),new ImageData(shellImageLocation).scaledTo(15, 15));
		imageAndroid=new Image(shell.getDisplay(),new ImageData(androidImageLocation).scaledTo(15, 15));
		imageUnknown=new Image(shell.getDisplay(),new ImageData(unknownImageLocation).scaledTo(15, 15));
		imageSearch=new Image(shell.getDisplay(),new ImageData(imageSearchLocation).scaledTo(11, 11));
		imageDelete=new Image(shell.getDisplay(),new ImageData(imageDeleteLocation).scaledTo(8, 8));
		imageProfile=new Image(shell.getDisplay(),new ImageData(imageProfileLocation).scaledTo(15, 15));
		shell.addListener(SWT.Dispose, e -> disposeImages());
		fontsManager = (FontsManager) new FontsManager(this.getParent().getDisplay());

		Composite composite = new Composite(shell, SWT.NONE);
		GridLayout compositeGridLayout = new GridLayout();
		compositeGridLayout.marginHeight = 0;
		compositeGridLayout.marginBottom = 0;
		compositeGridLayout.marginTop = 5;
		compositeGridLayout.numColumns = 4;
		compositeGridLayout.verticalSpacing = 10;
		compositeGridLayout.horizontalSpacing = 0;
		compositeGridLayout.makeColumnsEqualWidth = false;
		composite.setLayout(compositeGridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		restoreGroup = new Group(composite, SWT.CENTER);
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
		restoreGroupGridData.widthHint = 420;
		GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupGridData.horizontalSpan = 1;
		restoreGroup.setLayoutData(restoreGroupGridData);
		restoreGroup.setFont(this.fontsManager.getSmallNormalFont());

		Label showHelpLabel = new Label(restoreGroup, SWT.NONE);
		showHelpLabel.setText("Double click a device to drill down and select a specific folder or a file in it.");
		showHelpLabel.setFont(this.fontsManager.getSmallNormalFont());

		Composite searchGroup = new Composite(restoreGroup, SWT.NONE);
		GridLayout searchGridLayout = new GridLayout();
		searchGridLayout.numColumns = 2;
		searchGridLayout.makeColumnsEqualWidth = false;
		searchGridLayout.marginHeight = 0;
		searchGridLayout.marginBottom = 0;
		searchGridLayout.marginTop = 0;
		searchGridLayout.verticalSpacing = 0;
		searchGridLayout.horizontalSpacing = 0;
		searchGroup.setLayout(searchGridLayout);
		searchGroup.setLayoutData(contactGroupGridData);
		// A white Color is an OS resource, so it is disposed together with the search composite.
		final org.eclipse.swt.graphics.Color searchBackground = new org.eclipse.swt.graphics.Color(this.getDisplay(), new RGB(255, 255, 255));
		searchGroup.addListener(SWT.Dispose, e -> searchBackground.dispose());
		searchGroup.setBackground(searchBackground);
		searchGroup.setBackgroundMode(SWT.INHERIT_FORCE);
		GridData textGroupGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		textGroupGridData.horizontalSpan = 1;
		textGroupGridData.widthHint = 400;
		textGroupGridData.heightHint = 16;
		inputText = new Text(searchGroup, SWT.SINGLE);
		inputText.setLayoutData(textGroupGridData);

		GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, false, true);
		gdBtnNewButton3.heightHint = 18;
		gdBtnNewButton3.widthHint = 32;
		Button button=new Button(searchGroup, 31);
		button.setBackground(searchBackground);
		button.setLayoutData(gdBtnNewButton3);
		button.setImage(imageSearch);
		Table table = new Table(restoreGroup,
				SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLayoutData(contactGroupGridData);
		table.setHeaderVisible(true);

		// Sorting by user name toggles direction on each click. With no direction yet (NONE) the
		// first click sorts ascending, and rows are rebuilt from the snapshot of the current rows.
		TableColumn deviceUserColumn = new TableColumn(table, SWT.RESIZE);
		deviceUserColumn.setText("Username");
		deviceUserColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				getDevicesListFromTable(table);		
				TableColumn column = (TableColumn) e.widget;
				table.removeAll();
				if (SWT.DOWN == table.getSortDirection() || SWT.NONE == table.getSortDirection()) {
					sortListForRestore(listDevicesFromTable, "Username", true);
					table.setSortDirection(SWT.UP);
				} else {
					sortListForRestore(listDevicesFromTable, "Username", false);
					table.setSortDirection(SWT.DOWN);
				}
				addDevicesToTable(listDevicesFromTable, table,false);
				table.setSortColumn(column);
			}
		});
		// Same toggle as the Username column, keyed on device name.
		TableColumn deviceColumn = new TableColumn(table, SWT.RESIZE);
		deviceColumn.setText("Device");
		deviceColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				getDevicesListFromTable(table);	
				TableColumn column = (TableColumn) e.widget;
				table.removeAll();
				if (SWT.DOWN == table.getSortDirection() || SWT.NONE == table.getSortDirection()) {
					sortListForRestore(listDevicesFromTable, "Device", true);
					table.setSortDirection(SWT.UP);
				} else {
					sortListForRestore(listDevicesFromTable, "Device", false);
					table.setSortDirection(SWT.DOWN);
				}
				addDevicesToTable(listDevicesFromTable, table,false);
				table.setSortColumn(column);
			}
		});
		// Debounced search. Only the release of the last keystroke schedules a run one second
		// later, because each key press cancels any pending timer.
		inputText.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent event) {
				// Searching starts only from the third typed character
				if(inputText.getText().length()>0&& inputText.getText().length()<3 ) {
					return;
				}
				
				// A pending search already covers this keystroke, so no second timer is started.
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
						// The timer thread cannot touch widgets, so the filtering and table
						// rebuild run on the UI thread.
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
									// Case-insensitive substring match on device name or user
									// name. Typing "lap" keeps a device named "Laptop-01". Empty
									// text shows the full list again.
									if(inputText.getText()!=null && !inputText.getText().isEmpty() ){
										listSearchDevices = new ArrayList<DisplayTo>();
										for(DisplayTo device: listDevices) {
											if(device.getDeviceName().toLowerCase().contains(inputText.getText().trim().toLowerCase())
													|| device.getUserName().toLowerCase().contains(inputText.getText().trim().toLowerCase()))
												listSearchDevices.add(device);
										}
										table.removeAll();
										// With no match the table is left empty.
										if(listSearchDevices.size()>0) {
										addDevicesToTable(listSearchDevices, table,false);
										}
									}else {
										table.removeAll();
										addDevicesToTable(listDevices, table,false);
									}
							}
						});
					}
				}, 1000);
			}
		
		// Cancelling here means a burst of typing produces a single search after the last key
		// release.
		public void keyPressed(KeyEvent event) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			kepPressed = true;
		}
		});
		
		// The button clears an active search and restores the full list. With no text it only
		// moves focus to the search box.
		button.addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent event) {
			}

			public void mouseDown(MouseEvent event) {

				if (inputText.getText().trim().length() > 0) {
					inputText.setText("");
					table.removeAll();
					addDevicesToTable(listDevices, table,false);
				}

				if (inputText.getText().trim() == null || inputText.getText().trim().isEmpty()) {
					inputText.setFocus();
				}
			}

			public void mouseDoubleClick(MouseEvent event) {

			}

		});
		// The button shows the delete icon while the search box has text and the magnifier when it
		// is empty.
		inputText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
			
				if(inputText.getText().trim() !=null && !inputText.getText().trim().isEmpty()) {
					if(inputText.getText().trim().length()>0) {
						button.setImage(imageDelete);
					}
				}else {
					button.setImage(imageSearch);
					button.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
				}
				
			}
		});

		// Selected registered devices from the list under restore folder
		restoreFolderGroup = new Group(composite, SWT.CENTER);
		GridLayout groupFolderGridLayout = new GridLayout();
		groupFolderGridLayout.numColumns = 1;
		groupFolderGridLayout.makeColumnsEqualWidth = false;
		groupFolderGridLayout.verticalSpacing = 0;
		groupFolderGridLayout.marginHeight = 0;
		groupFolderGridLayout.marginBottom = 0;
		groupFolderGridLayout.marginTop = 0;
		groupFolderGridLayout.verticalSpacing = 0;
		groupFolderGridLayout.horizontalSpacing = 5;
		restoreFolderGroup.setLayout(groupFolderGridLayout);
		restoreFolderGroup.setText("Select a folder or a file to restore");
		GridData contactGroupFolderGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupFolderGridData.horizontalSpan = 1;

		GridData restoreGroupGridData1 = new GridData(GridData.FILL_HORIZONTAL);
		restoreGroupGridData1.horizontalSpan = 1;
		restoreGroupGridData1.heightHint = 310;
		restoreGroupGridData1.widthHint = 450;
		restoreFolderGroup.setLayoutData(restoreGroupGridData1);
		restoreFolderGroup.setFont(this.fontsManager.getSmallNormalFont());

		Label showFolderHelpLabel = new Label(restoreFolderGroup, SWT.NONE);
		showFolderHelpLabel.setText("Selecting a folder will result in restoring all sub-folders and files under it.");
		showFolderHelpLabel.setFont(this.fontsManager.getSmallNormalFont());

		Composite restorePathGroup = new Composite(restoreFolderGroup, SWT.NONE);
		GridLayout groupRestorePathGridLayout = new GridLayout();
		groupRestorePathGridLayout.numColumns = 2;
		groupRestorePathGridLayout.makeColumnsEqualWidth = false;
		groupRestorePathGridLayout.horizontalSpacing = 0;
		groupRestorePathGridLayout.verticalSpacing = 0;
		GridData groupRestorePathGridLayoutGridData = new GridData(GridData.FILL_HORIZONTAL);
		groupRestorePathGridLayoutGridData.horizontalSpan = 2;
		restorePathGroup.setLayout(groupRestorePathGridLayout);
		restorePathGroup.setLayoutData(groupRestorePathGridLayoutGridData);

		GridData gdBtnNewButton = new GridData(GridData.FILL_HORIZONTAL);
		gdBtnNewButton.heightHint = 19;
		gdBtnNewButton.widthHint = 82;

		// Back Button

		backLabel = new Button(restorePathGroup, SWT.NONE);

		backLabel.setLayoutData(gdBtnNewButton);
		backLabel.setText("");
		backLabel.setImage(imageBack);

		// Path display
		GridData gdBtnNewButton41 = new GridData(GridData.FILL_HORIZONTAL);
		gdBtnNewButton41.heightHint = 16;
		gdBtnNewButton41.widthHint = 448;

		// Shows `fullPath`, the folder currently browsed on the selected device.
		showPathLabel = new Label(restorePathGroup, SWT.BORDER);
		showPathLabel.setLayoutData(gdBtnNewButton41);
		showPathLabel.setText("");

		GridData groupRestorePathGridLayoutGridData1 = new GridData(GridData.FILL_HORIZONTAL);
		groupRestorePathGridLayoutGridData1.horizontalSpan = 2;

		// Under restory group devices details should be displayed under here.
		Table foldertable = new Table(restoreFolderGroup,
				SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		foldertable.setHeaderVisible(true);
		foldertable.setLayoutData(groupRestorePathGridLayoutGridData1);

		// Sorts by display name. Folders stay ahead of files in both directions.
		TableColumn fileColumn = new TableColumn(foldertable, SWT.RESIZE);
		fileColumn.setText("Folders/Files");
		fileColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN == foldertable.getSortDirection() || SWT.NONE == foldertable.getSortDirection()) {
					sortListForRestore(listFolders, "Folders/Files", true);
					foldertable.setSortDirection(SWT.UP);
				} else {
					sortListForRestore(listFolders, "Folders/Files", false);
					foldertable.setSortDirection(SWT.DOWN);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});
		// Sorts by modified time, folders first.
		TableColumn timestampColumn = new TableColumn(foldertable, SWT.RESIZE);
		timestampColumn.setText("Modified Time");
		timestampColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN == foldertable.getSortDirection() || SWT.NONE == foldertable.getSortDirection()) {

					sortListForRestore(listFolders, "Modified Time", true);
					foldertable.setSortDirection(SWT.UP);
				} else {

					sortListForRestore(listFolders, "Modified Time", false);
					foldertable.setSortDirection(SWT.DOWN);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});
		// Sorts by size, folders first.
		TableColumn sizeColumn = new TableColumn(foldertable, SWT.RESIZE);
		sizeColumn.setText("Size(KB)");
		sizeColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN == foldertable.getSortDirection() || SWT.NONE == foldertable.getSortDirection()) {

					sortListForRestore(listFolders, "Size(KB)", true);
					foldertable.setSortDirection(SWT.UP);
				} else {

					sortListForRestore(listFolders, "Size(KB)", false);
					foldertable.setSortDirection(SWT.DOWN);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});

		// Back goes up one level. For "C:/Users" it lists "C:". For a single segment such as "C:"
		// it returns to the device root (null path).
		backLabel.addSelectionListener(new SelectionAdapter() {			
			public void widgetSelected(SelectionEvent arg0) {
				try {
					if (fullPath == null) {
						return;
					}
					else if (fullPath.contains("/")) {
						String tmpPath = getPreviousPathforBackButton();
						fullPath = tmpPath;
						logger.debug("Temp Path in back function is:" + tmpPath);
						showPathLabel.setText(fullPath);
						showPathLabel.setToolTipText(fullPath);
						getBasePathFromServer(foldertable, fullPath);
						// Stays disabled until the new listing lands; `getBasePathFromServer`
						// re-enables it on success.
						backLabel.setEnabled(false);
					} else {
						fullPath = null;
						getBasePathFromServer(foldertable, fullPath);
						showPathLabel.setText("");
						backLabel.setEnabled(false);
					}

				} catch (Exception e) {
					logger.trace("" + e);
					logger.error(EXCEPTION + e.getMessage());
				}

			}

			// Rebuilds the path without its last segment: "C:/Users/docs" gives "C:/Users". It
			// returns null when there is at most one segment.
			String getPreviousPathforBackButton() {
				String delimiter = "\\/";
				String[] tmpArray = fullPath.split(delimiter);
				StringBuilder tmpPath = null;
				for (int i = 0; i < tmpArray.length - 1; i++) {
					if (tmpPath == null) {
						tmpPath = new StringBuilder(tmpArray[i]);
					} else {
						tmpPath = tmpPath.append("/").append(tmpArray[i]);
					}
				}
				if (tmpPath != null) {
					return tmpPath.toString();
				} else
					return null;
			}
		});

		// Creates the ADD, REMOVE and REMOVE ALL column between the folder table and the queue.
		// `listofAddedFolder` is also initialised there.
		createAddorRemoveButton(composite,foldertable);
		
		// The queue table of items to restore; its rows carry the `DeviceTo` that the Restore
		// button reads.
		Table restoreTable = createMultiSelectTable(composite);
	
		foldertable.addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent event) {
			}

			public void mouseDown(MouseEvent event) {

			}

			// Drill-down. A folder row appends its path to `fullPath` and lists that folder. A
			// file row lists the file's versions instead, and a later Back or empty result returns
			// to `previousFolderPath`.
			public void mouseDoubleClick(MouseEvent event) {
				if (foldertable.getSelectionIndex() != -1) {

					TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
					selectedFolder = (DeviceTo) item.getData();

					if (selectedFolder == null) {
						fullPath = previousFolderPath;
						return;
					}
					logger.debug(SELECTED_FOLDER_LOG + selectedFolder.getFilePath());
					folderPath = selectedFolder.getFilePath();

					previousSelectedFolder = selectedFolder;

					if (fullPath == null) {
						fullPath = folderPath;
						previousFolderPath = folderPath;
					} else {
						previousFolderPath = fullPath;
						fullPath = fullPath + "/" + folderPath;
						logger.debug("fullPath is:#####$$$$$$$ " + fullPath);
						logger.debug("previousPath:#####$$$$$$$ " + previousFolderPath);
					}

					try {
						// Only the text "true" marks a folder. Any other value is treated as a
						// file, and its file path and file name go to `showupRevisions` as the
						// second and third arguments.
						if(!selectedFolder.getFolder().equals("true")) {

							logger.debug("Current selected file is a folde:"+selectedFolder.getFolder());
							showupRevisions(foldertable,selectedFolder.getFilePath(),selectedFolder.getFileName());

						}else {
							getBasePathFromServer(foldertable, fullPath);
						}
						showPathLabel.setText(fullPath);
						showPathLabel.setToolTipText(fullPath);
						
					} catch (Exception e) {
						logger.trace("" + e);
						logger.error("Exception in getting basepath from server" + e.getMessage());
					}
				}
			}

		});

		// A single click in the folder table switches ADD to folder/file mode (0) and records the
		// row to be added.
		foldertable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
					count++;
					logger.debug("count inside click:" + count);
					restoreFolderorDevice = 0;
					if (foldertable.getSelectionIndex() != -1) {
						btnForAdd.setEnabled(true);

						TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
						selectedFolder = (DeviceTo) item.getData();
						// Picking a version row turns "Restore all versions" off, so the pinned
						// backup id of that version is used. This only happens once the check box
						// has been clicked at least once, because `checkBoxbtn` is set by its
						// listener.
						if(item.getText().startsWith(" Version")) {
							if(checkBoxbtn!=null) {
								checkBox.setSelection(false);
								restoreAllVersionSelected = checkBoxbtn.getSelection();						
							}	
						}

						if (selectedFolder == null) {

							selectedFolder = previousSelectedFolder;
							folderPath = selectedFolder.getFilePath();
							logger.debug(" selected folder: " + fullPath + File.separator + selectedFolder.getFilePath());
							return;
						}

						if (fullPath == null) {
							logger.debug(SELECTED_FOLDER_LOG + selectedFolder.getFilePath());
						} else {
							logger.debug(SELECTED_FOLDER_LOG + fullPath + File.separator + selectedFolder.getFilePath());
						}
					}
				
			}

		});

		// registered devices under restore tab
		pullRestoreDeviceListFromServer(table);

		// A single click in the device table switches ADD to device mode (1) and forgets any
		// folder choice.
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				restoreFolderorDevice = 1;
				selectedFolder = null;

				if (table.getSelectionIndex() != -1) {
					NotificationHelper.successfulRestore=8;
					restoreFolderGroup.setVisible(true);
					btnForAdd.setEnabled(true);
					if(deviceuid !=null) {
						oldDeviceuid = deviceuid;
					}
					DeviceTo oldSelectedItem = selectedItem;
					TableItem item = table.getItem(table.getSelectionIndex());
					selectedItem = (DeviceTo) item.getData();
					deviceuid = selectedItem.getDeviceUid();
					logger.debug("Selected device: " + selectedItem.getDeviceName());
					try {
						TableItem[] tableitem = multiSelectTable.getItems();
						logger.debug("deviceuid.."+deviceuid+"oldDeviceuid"+oldDeviceuid);
						// Items from another device are already queued. The old device and uid are
						// put back and the new selection is undone, so the queue and `deviceuid`
						// keep referring to one device.
						if(tableitem.length > 0 && !(deviceuid.equals(oldDeviceuid))) {
							confiormationbeforeclearingselecteditems();	
							deviceuid = oldDeviceuid;
							selectedItem = oldSelectedItem;
							table.deselect(table.getSelectionIndex());
							multiSelectTable.select(1);
							setInplaceCheckBox();
						}
						else {
							setInplaceCheckBox();
							// inorder to save OsType of the Device.
							deviceOsType =selectedItem.getDeviceOsType();
							foldertable.removeAll();
							showPathLabel.setText("");
							if(listFolders !=null) {
								listFolders.clear();
							}
						}
					} catch(Exception e1) {
						logger.trace("" + e1);
						logger.error("Exception occured while clearing the folder List" + e1.getMessage());
					}
				}
			}

			// In-place restore is only offered for this machine's own device uid. For any other
			// device the box is unchecked and the destination controls are enabled again.
			private void setInplaceCheckBox() {
				
				if(StringUtils.isNotEmpty(deviceuid) && deviceuid.equals(SettingHelper.getDeviceUUId())) {
					InplacecheckBox.setEnabled(true);
				} else {
					InplacecheckBox.setEnabled(false);
					InplacecheckBox.setSelection(false);
					if(checkBoxbutton != null) {
						checkBoxbutton.setSelection(false);
					}
					subtext.setEnabled(true);
					restoreInPlace = false;
					folderSelectButton.setEnabled(true);
				}
			}
		});

		// Double-clicking a device resets the browse path and lists the device's top-level
		// folders.
		table.addMouseListener(new MouseListener() {
			@Override
			public void mouseDown(MouseEvent event) {
			}

			@Override
			public void mouseUp(MouseEvent event) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent event) {
				
				if (table.getSelectionIndex() != -1) {
					TableItem item = table.getItem(table.getSelectionIndex());
					selectedItem = (DeviceTo) item.getData();
					logger.debug("selected device: " + selectedItem.getDeviceName());
					logger.debug("deviceid is:" + selectedItem.getDeviceId());
					deviceuid=selectedItem.getDeviceUid();
					try {
						fullPath=null;
						previousFolderPath=null;
						getBasePathFromServer(foldertable, fullPath);
						showPathLabel.setText("");

					} catch (Exception e1) {
						logger.trace("" + e1);
						logger.error("Exception occured while getting the basepath from server" + e1.getMessage());
					}
				}
			}
		});

		restoreTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(multiSelectTable.getSelectionIndex() != -1) {
					btnForRemove.setEnabled(true);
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

		queryGroup = new Group(composite, SWT.CENTER);
		GridLayout queryGroupGridLayout = new GridLayout();
		queryGroupGridLayout.numColumns = 2;
		queryGroupGridLayout.makeColumnsEqualWidth = false;
		queryGroup.setLayout(queryGroupGridLayout);
		GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		queryGroupGridData.horizontalSpan = 1;
		queryGroupGridData.widthHint = 150;
		queryGroup.setLayoutData(queryGroupGridData);
		queryGroup.setText("Select the destination folder");
		queryGroup.setFont(this.fontsManager.getSmallNormalFont());

		/** code related to selecting new folder started here **/
		subtext = new Text(queryGroup, SWT.BORDER|SWT.SINGLE);
		GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
		subGridData.widthHint = 300;
		subtext.setLayoutData(subGridData);

		folderSelectButton = new Button(queryGroup, SWT.PUSH);
		folderSelectButton.setText("Select Folder");
		folderSelectButton.setFont(this.fontsManager.getMediumNormalFont());
		// The directory dialog opens at the folder already in the destination box, and a cancelled
		// dialog leaves the box unchanged.
		folderSelectButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog dlg = new DirectoryDialog(shell);
				dlg.setFilterPath(subtext.getText());
				dlg.setText("Vaultwise");
				dlg.setMessage("Select the directory you want to restore to");
				String dir = dlg.open();
				if (dir != null) {
					subtext.setText(dir);
				}

			}
		});

		// Status line that `updateRestoreDisplay` rewrites on every tick.
		restoreStatus = new Label(queryGroup, SWT.LEFT);
		GridData restoreGridData = new GridData(GridData.FILL_HORIZONTAL);
		restoreStatus.setLayoutData(restoreGridData);
		restoreStatus.setText("Loading information");
		restoreStatus.setFont(this.fontsManager.getSmallNormalFont());

		restoreStatus1 = new Label(queryGroup, SWT.LEFT);
		restoreStatus1.setLayoutData(restoreGridData);
		restoreStatus1.setFont(this.fontsManager.getSmallNormalFont());
		
		final Composite currentFileGroup = new Composite(composite, SWT.LEFT);
		GridLayout currentFileLayout = new GridLayout();
		currentFileLayout.numColumns = 2;
		currentFileLayout.makeColumnsEqualWidth = false;
		currentFileLayout.verticalSpacing = 3;
		currentFileGroup.setLayout(currentFileLayout);
		GridData currentFileGridData = new GridData(GridData.FILL_HORIZONTAL);
		currentFileGridData.horizontalSpan = 1;
		currentFileGroup.setLayoutData(currentFileGridData);

		// Shows percent of queued folders restored, 0 to 100. It is hidden while no restore runs.
		progressBar = new ProgressBar(currentFileGroup, SWT.LEFT);

		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setSelection(1);
		progressBar.setBounds(10, 10, 410, 20);
		
		progressBar.setSize(10,410);
		GridData progressBarData = new GridData(GridData.FILL_HORIZONTAL);
		progressBarData.widthHint = 400;
		progressBar.setLayoutData(progressBarData);

		progresslabel = new Label(currentFileGroup, SWT.RIGHT);
		progresslabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridData progressData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		progressData.widthHint = 50;

		progresslabel.setFont(fontsManager.smallNormalFont);

		currentFileBeingRestoredLabel = new Label(currentFileGroup, SWT.LEFT);
		currentFileBeingRestoredLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Invisible buttons still occupy a grid cell, which spaces the option check boxes across
		// the four-column layouts.
		helpButton = new Button(composite, SWT.NONE);
		helpButton.setText("");
		helpButton.setText("d");
		helpButton.setVisible(false);

		
		Group inPlaceCheckBoxComposite = new Group(composite, SWT.LEFT);
		GridLayout inPlaceCheckBoxButtonLayout = new GridLayout();
		inPlaceCheckBoxButtonLayout.numColumns = 4;
		inPlaceCheckBoxButtonLayout.makeColumnsEqualWidth  = false;
		inPlaceCheckBoxButtonLayout.horizontalSpacing = 0;
		inPlaceCheckBoxComposite.setLayout(inPlaceCheckBoxButtonLayout);
		inPlaceCheckBoxComposite.setText("Restore Options");
		GridData inPlaceGroupGridData= new GridData(GridData.FILL_HORIZONTAL);
		inPlaceGroupGridData.horizontalSpan = 1;
		inPlaceCheckBoxComposite.setLayoutData(inPlaceGroupGridData);

		InplacecheckBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
		InplacecheckBox.setBounds(330, 225, 75, 20);
		InplacecheckBox.setText("In place restore");
		InplacecheckBox.setFont(this.fontsManager.getMediumNormalFont());
		InplacecheckBox.setEnabled(false);
		// Checking in-place restore asks for confirmation. It then requires queued items and a
		// compatible OS, blanks and disables the destination box and stores its previous text in
		// `oldfolder`.
		InplacecheckBox.addSelectionListener(new SelectionAdapter() {
		
			@Override
			public void widgetSelected(SelectionEvent event) {

				checkBoxbutton = (Button) event.getSource();
				logger.debug(" Restore inplace check box selected:" );
				tableItemsForRestore = multiSelectTable.getItems();
				
				if (checkBoxbutton.getSelection()) {
					MessageBox msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
					MessageBox message;
					message=new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
					msg.setMessage("Selecting this option could result in overwriting of files already present in the folder from where the backup originally occurred. Would you like to continue?");
					msg.setText("Restore Alert");
					int result = msg.open();
					if(result==SWT.YES) {
						if(listofAddedFolder==null|listofAddedFolder.isEmpty()) {
							message.setText("No device selected");
							message.setMessage("No items selected for Restore. Please add and try Restore.");
							message.open();
							checkBoxbutton.setSelection(false);
						}else if(! validateInplaceRestore(tableItemsForRestore)) {
							message.setText("InplaceRestore Incompatibility ");
							message.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
							message.open();
							checkBoxbutton.setSelection(false);
						}else {
							checkBoxbutton.setSelection(true);
							folderSelectButton.setEnabled(false);
							oldfolder=subtext.getText();						
							subtext.setText("");
							subtext.setEnabled(false);	
							restoreInPlace=checkBoxbutton.getSelection();	
						}
					}
					else if(result==SWT.NO) {
						checkBoxbutton.setSelection(false);
						restoreInPlace=checkBoxbutton.getSelection();	
					}
				} else {
					logger.debug(oldfolder);
					folderSelectButton.setEnabled(true);
					subtext.setText(oldfolder);	
					subtext.setEnabled(true);
					restoreInPlace=checkBoxbutton.getSelection();	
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
		checkBox.setFont(this.fontsManager.getMediumNormalFont());
		// Only records the choice and warns about duration and disk space. The restore reads
		// `restoreAllVersionSelected` later.
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				checkBoxbtn = (Button) event.getSource();
				restoreAllVersionSelected = checkBoxbtn.getSelection();
				logger.debug("check box selected:" + restoreAllVersionSelected);
				if (checkBoxbtn.getSelection()) {
					MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
					msg.setText("Restore Alert");
					msg.setMessage(
							"Selecting all versions may result in a long restore operation and consume a lot of space on your hard drive. \nMake sure there is enough disk space available.");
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
		pointInTimeCheckBox.setFont(this.fontsManager.getMediumNormalFont());
		// Checking point-in-time sets the cutoff to the current moment and shows it as month day,
		// year hour:minute. Unchecking resets the cutoff to 0, the value the Restore button
		// rejects while the box is checked.
		pointInTimeCheckBox.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {

				PointInTimeCheckBoxBtn = (Button) event.getSource();
				PointInTimeRestoreSelected = PointInTimeCheckBoxBtn.getSelection();
				logger.debug("" + PointInTimeCheckBoxBtn.getSelection());
				if (PointInTimeCheckBoxBtn.getSelection()) {
					calender.setEnabled(true);
					labelForDate.setEnabled(true);
					DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
					Date date = new Date();
					String currentDate =  dateFormat.format(date);
					labelForDate.setText(currentDate);
					logger.debug( date + "Restore Till date "+ date.getTime() );
					restoreTilldate = date.getTime();
					refresh.setEnabled(true);
				} else {
					calender.setEnabled(false);
					calender.setText("");
					labelForDate.setEnabled(false);
					labelForDate.setText("Select Date..");
					restoreTilldate=0;
					refresh.setEnabled(false);
				}

			}
		});

		calender = new Button(inPlaceCheckBoxComposite, SWT.NONE);
		calender.setImage(imageCalender);
		calender.setFont(this.fontsManager.getMediumNormalFont());
		calender.setEnabled(false);
		// Opens at most one date dialog at a time. OK builds the cutoff from the calendar and time
		// pickers, and closing by any route clears `dialogAlive`.
		calender.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				if (dialogAlive) {
					calender.setFocus();
					return;
				}
				dialog = new Shell(shell,SWT.DIALOG_TRIM);
				dialog.setLayout(new GridLayout(3, false));
				dialog.setText("Select Date..");
				dialog.setImage(dialogeImage);
				if (!dialogAlive) {
					dialogAlive = true;
					final DateTime calendar = new DateTime(dialog, SWT.CALENDAR);
					final DateTime time = new DateTime(dialog, SWT.TIME | SWT.SHORT);
					new Label(dialog, SWT.NONE);
					new Label(dialog, SWT.NONE);
					Button ok = new Button(dialog, SWT.PUSH);
					ok.setText("OK");
					ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
					ok.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
							// `getMonth` is zero-based, hence +1. Day 5 of the third month at 9:07
							// gives "5/3/<year> 9:7", which the dd/MM/yyyy HH:mm pattern reads as
							// 09:07 on the 5th of March.
							String dateValue = calendar.getDay() + "/" + (calendar.getMonth() + 1) + "/"
									+ calendar.getYear() + " " + time.getHours() + ":" + time.getMinutes();
							try {
								date = formatter.parse(dateValue);
							} catch (ParseException e1) {
								logger.error("unable to prase the date format" + e1.getMessage());
							}
							if (date != null) {
								// The label and `restoreTilldate` are updated on the UI thread
								// after the handler returns.
								Display.getDefault().asyncExec(new Runnable() {
									@Override
									public void run() {
										SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
										String dateText = dateFormat.format(date);
										labelForDate.setText(dateText);
										restoreTilldate=date.getTime();
										logger.debug(dateFormat.format( date )  + "Restore Till Date......." + restoreTilldate);

									}
								});

							} else {

								Display.getDefault().asyncExec(new Runnable() {
									@Override
									public void run() {
										labelForDate.setText("Select Date..");
									}
								});
							}
							dialog.close();
							dialogAlive = false;
						}
					});
					// Closing with the title bar also clears the guard, so the calendar can be
					// opened again.
					Listener listener = event -> {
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
		labelForDate=new Text(inPlaceCheckBoxComposite,SWT.CENTER|SWT.BORDER);
		labelForDate.setText("Select Date..");
		GridData textData = new GridData(SWT.CENTER,SWT.CENTER, true, true);
		textData.widthHint=100;		
		labelForDate.setLayoutData(textData);
		labelForDate.setFont(fontsManager.smallNormalFont);
		labelForDate.setEditable(false);
		labelForDate.setEnabled(false);

		refresh=new Button(inPlaceCheckBoxComposite, 1024);
		refresh.setText("Refresh");
		refresh.setEnabled(false);
		// Clears the browse state, the selected device and the whole queue. Listings fetched after
		// a new cutoff is picked then start from scratch.
		refresh.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {			
				try {
					foldertable.removeAll();
					showPathLabel.setText("");
					if(listFolders !=null) {
						listFolders.clear();
					}
					if(selectedFolder !=null) {
						selectedFolder=null;
					}
					if(selectedItem !=null) {
						selectedItem =null;
					}
					fullPath = null;
					btnForAdd.setEnabled(false);
					if(listofAddedFolder !=null) {
						listofAddedFolder.clear();
					}
					if(multiSelectTable!=null) {
						multiSelectTable.clearAll();
						multiSelectTable.removeAll();
					}
					isDeviceSelectedForRestore = false;
					isFolderFileSelectedForRestore = false;					

				} catch(Exception e) {
					logger.debug( "Exception to clear the folder list .." + e.getMessage() );
				}

			}
		});

		GridData suspendBackupGridData = new GridData(GridData.FILL_HORIZONTAL);
		suspendBackupGridData.horizontalSpan = 3;


		suspendBackupButton = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
		suspendBackupButton.setText("Disallow new backup during this restore");
		suspendBackupButton.setFont(this.fontsManager.getMediumNormalFont());
		suspendBackupButton.setLayoutData(suspendBackupGridData);
		// The choice is pushed into `NotificationHelper` at once and again when a restore starts.
		// `saveandSendRestoreResponse` lifts it when the run ends.
		suspendBackupButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {

				suspendBackupcheckBoxbutton = (Button) event.getSource();
				logger.debug("suspendBackupButton check box selected :" + suspendBackupcheckBoxbutton.getSelection());
				if (suspendBackupcheckBoxbutton.getSelection()) {
					suspendBackup =  suspendBackupcheckBoxbutton.getSelection();
					NotificationHelper.setSuspendBackup(true);

				} else {

					suspendBackup =  suspendBackupcheckBoxbutton.getSelection();
					NotificationHelper.setSuspendBackup(false);

				}

			}

		});

		Label ldummy1=new Label(inPlaceCheckBoxComposite, SWT.NONE);
		ldummy1.setText("");

		final Composite composite1 = new Composite(inPlaceCheckBoxComposite, SWT.NONE);

		GridLayout compositeGridLayout1 = new GridLayout();
		compositeGridLayout1.marginHeight = 0;
		compositeGridLayout1.marginBottom = 0;
		compositeGridLayout1.marginTop = 0;
		compositeGridLayout1.numColumns = 4;
		compositeGridLayout1.verticalSpacing = 1;
		compositeGridLayout1.horizontalSpacing = 0;
		compositeGridLayout1.horizontalSpacing = 0;
		compositeGridLayout1.makeColumnsEqualWidth = false;
		composite1.setLayout(compositeGridLayout1);
		composite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));


		GridData LabelData = new GridData(GridData.FILL_HORIZONTAL);
		LabelData.heightHint = 16;
		LabelData.widthHint = 100;

		Label l = new Label(composite1, SWT.FILL);
		l.setText("  Threads count");
		l.setLayoutData(LabelData);
		l.setFont(this.fontsManager.getMediumNormalFont());

		GridData LabelData1 = new GridData(GridData.FILL_HORIZONTAL);
		LabelData1.heightHint = 16;
		LabelData1.widthHint = 16;

		// Not editable, so only the arrow buttons change it. It starts from
		// `PropertyHelper.DEFAULT_THREAD_COUNT`, or "1" when that is empty.
		threadsCount = new Text(composite1, SWT.CENTER|SWT.BORDER);
		threadsCount.setLayoutData(LabelData1);
		threadsCount.setBounds (20,20, 20, 30);
		String deafultCount=PropertyHelper.DEFAULT_THREAD_COUNT;
		if(StringUtils.isNotEmpty(deafultCount)) {
			threadsCount.setText(deafultCount);
		}
		else {
			threadsCount.setText("1");	
		}
		threadsCount.selectAll();
		threadsCount.setEditable(false);
		

		final Composite threadsComposite = new Composite(composite1, SWT.LEFT);

		GridLayout threadsButtonLayout = new GridLayout();
		threadsButtonLayout.numColumns = 1;
		threadsButtonLayout.makeColumnsEqualWidth = false;
		threadsButtonLayout.horizontalSpacing = 0;
		threadsButtonLayout.verticalSpacing = 0;
		threadsButtonLayout.marginTop = 0;
		threadsButtonLayout.marginWidth = 0;
		threadsComposite.setLayout(threadsButtonLayout);
		GridData threadsGroupGridData= new GridData(SWT.FILL);
		threadsGroupGridData.horizontalSpan = 0;
		threadsGroupGridData.horizontalIndent = 0;
		threadsGroupGridData.widthHint = 30;
		threadsGroupGridData.minimumWidth = 10;
		threadsGroupGridData.grabExcessHorizontalSpace = true;
		threadsComposite.setLayoutData(threadsGroupGridData);


		// Up/down arrows keep the thread count between 1 and 6
		Button b1 = new Button (threadsComposite,SWT.ARROW |SWT.UP);
		b1.setBounds (10, 15, 20, 15);
		Button b2 = new Button (threadsComposite,SWT.ARROW |SWT.DOWN);
		b2.setBounds (10, 10, 20, 15);
		b1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
						int n = new Integer(threadsCount.getText());
						if (n >= 6) {
							return;
						}
						n++;
						threadsCount.setText((new Integer(n)).toString());
						threadsCount.selectAll();
						
			}
		});
		
		b2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
						int n = new Integer(threadsCount.getText());
						if (n <= 1) {
							return;
						}
						n--;
						threadsCount.setText((new Integer(n)).toString());
						threadsCount.selectAll();

					}
		});

		//rest button group
		final Composite restoreButtonComposite = new Composite(composite, SWT.NONE);

		GridLayout restoreButtonLayout = new GridLayout();
		restoreButtonLayout.numColumns = 2;
		restoreButtonLayout.makeColumnsEqualWidth = false;
		restoreButtonLayout.horizontalSpacing = 70;
		restoreButtonComposite.setLayout(restoreButtonLayout);
		GridData restoreButtonGridData= new GridData(GridData.FILL_HORIZONTAL);
		restoreButtonGridData.horizontalSpan = 1;
		restoreButtonComposite.setLayoutData(restoreButtonGridData);

		restoreButton = new Button(restoreButtonComposite, SWT.PUSH);
		GridData buttonGridData= new GridData();
		restoreButton.setLayoutData(buttonGridData);
		restoreButton.setEnabled(false);
		restoreButton.setText( "Restore" );
		restoreButton.setFont(this.fontsManager.getMediumNormalFont());
		// Validates the choices, then runs the restore on a new thread so the dialog stays
		// responsive.
		restoreButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				RestoreActivityTO restoreActivityTo= new RestoreActivityTO();
				RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
						SettingHelper.getActivityDBUrl());

				NotificationHelper.setShowFileBeingRestored(false);
				logger.debug("the selected item is:(file-1/folder-0):" + restoreFolderorDevice);

				NotificationHelper.successfulRestore = 1;

				// A restore is already running, so a second click does nothing.
				if (NotificationHelper.restoreStarted) {
					return;
				}
				MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
				String destinationFolder = subtext.getText();
				File file = new File(destinationFolder);
				NotificationHelper.setSuspendBackup(suspendBackup);
				threadsCountToUse=threadsCount.getText().trim().toString();
				tableItemsForRestore = multiSelectTable.getItems();
				// Checks run in this order: something queued, in-place compatibility, a non-empty
				// destination, an existing directory, then a chosen date for point-in-time. The
				// first failing check shows its message and stops the restore.
				if(listofAddedFolder==null|listofAddedFolder.isEmpty()) {
					msg.setText("No device selected");
					msg.setMessage("No items selected for Restore. Please add and try Restore.");
					msg.open();
				}else if(restoreInPlace && ! validateInplaceRestore(tableItemsForRestore)) {
					msg.setText("InplaceRestore Incompatibility ");
					msg.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
					msg.open();
				}else if(!restoreInPlace && destinationFolder.isEmpty()) {

					msg.setText("No folder selected");
					msg.setMessage("Please select a folder to restore to");
					msg.open();
				}else if(!restoreInPlace && !file.isDirectory()) {
					msg.setText("Error");
					msg.setMessage("The selected path is not a valid folder");
					msg.open();
				}else if(PointInTimeRestoreSelected && restoreTilldate==0) {
					msg.setMessage("Restore tilldate  shouldn't be empty, please select date");
					msg.setText("Restore Alert");
					msg.open();
				}else {

					// A non-empty destination only triggers a warning that same-named files get
					// overwritten; the restore still proceeds.
					if(!restoreInPlace && file.list().length > 0) {
						msg.setText("Folder not empty");
						msg.setMessage("The destination folder is not empty. Please note that any file with the same name will be overwritten.");
						msg.open();
					} 
					NotificationHelper.successfulRestore=1;
					// 1 restores a whole device, 0 restores the queued folders and files.
					final int restoreMode = isDeviceSelectedForRestore ? 1 : 0;

					if ((restoreFolderorDevice == 0) ||(restoreFolderorDevice == 1)) {
						
						tableItemsForRestore = multiSelectTable.getItems();
						// The queue rows are read on the UI thread before the worker starts,
						// because the worker cannot touch widgets.
						List<DeviceTo> deviceTOList = new ArrayList<DeviceTo>();
						for(TableItem item :tableItemsForRestore){
							deviceTOList.add((DeviceTo) item.getData());
						}

						restoreButton.setEnabled(false);
						closeButton.setEnabled(false);
						NotificationHelper.setRestoreStarted(true);
						NotificationHelper.restoreFinished = false;

						// Extra warning for a whole device or a drive root: a path of at most
						// three characters containing ":", such as "C:" or "D:\".
						if(restoreMode == 1 || (selectedFolder != null && selectedFolder.getFilePath().length() <=3 && selectedFolder.getFilePath().contains(":"))) {
							showInfoMessage();
						}

						Runnable runnable = () -> {
							try {
								restoredCount = 0;

								String status =BackupLifeCycle.STARTED.toString();
								logger.debug("Status"+status);
								selectedDestinationPath=destinationFolder;
								restoreElement.setSelectedDestinationPath(destinationFolder);
								// Reports STARTED with count "0/0" and receives the batch id. A
								// failed report yields "-1", which skips the activity row below.
								batchId = restoreBatchInitiated(status, "", "0/0", 0, deviceuid,false,0,SettingHelper.getDeviceUUId(),getRestoreFolder(),selectedDestinationPath);
								// A fresh element drops counts and paths left from any earlier run
								// before items are queued.
								restoreElement=new RestoreElement();
								NotificationHelper.setShowFileBeingRestored(true);

								if(PointInTimeRestoreSelected) {
									restoreElement.setRestoreTillDate(String.valueOf(restoreTilldate));
								}

								if(!batchId.equals("") && !"-1".equals(batchId)) {

									// Check previous batch status.
									validatePreviousBatchStatus(restoreActivityHistoryDAOImpl,true);
									logger.debug("Inserting into restore table");

									// update into db	
									restoreActivityTo.setRestoreBatchStatus(status);
									restoreActivityTo.setRestoreBatchId(batchId);
									restoreActivityTo.setTotalRestoreCount("0");

									restoreActivityTo.setRestoreType("Agent");
									restoreActivityTo.setDeviceuid(SettingHelper.getDeviceUUId());
									restoreActivityTo.setRestoreDeviceUUID(deviceuid);
									restoreActivityTo.setRestoredFolder(getRestoreFolder());
									restoreActivityTo.setSelectedDestinationPath(destinationFolder);
									restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
								}

								// deleting old restore table content.
								RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
								// Empties the local restore queue table; `downloadFiles` refills
								// it for this run.
								restoreDAOImpl.clearEntireRestoreTable();


								for(DeviceTo deviceto:deviceTOList) { 
									FileElement fileElement = null;

									// for specific files and folders restore
									FileListElement listFolderFiles = new FileListElement();
									String selectedPathForRestore = destinationFolder;

									// deleting indirectly contained backup id,destination and compare path
									restoreElement.setSelectedDevicePath("");

									restoreElement.setDevicePath("");
									restoreElement.setFileUserOwner("");
									restoreElement.setFileName("");
									restoreElement.setFileBackupId("");

									if (restoreMode == 0) {
										/** restore of specific files/folder **/
										if (deviceto.getFolder().equalsIgnoreCase("true")) {
											/** selected folder itself search and find all its contents **/
											selectedPathForRestore = destinationFolder
													+ StringLiterals.FILE_SEPARATOR
													+ deviceto.getFilePath().replace(":", "_DRIVE");
											// A non-null `fileElement` makes `downloadFiles` ask
											// the server for the folder's contents and queue them.
											fileElement = ObjectUtils.convertToFileElement(deviceto);

											fileElement.setFileName("");
											restoreElement.setSelectedDevicePath(fileElement.getFileCompletePath());
											restoreElement.setDevicePath(fileElement.getFileCompletePath());

											restoreElement.setFileUserOwner(deviceto.getFileUserOwner());


											listFolderFiles.getFileElementList().add(fileElement);
										} else if (deviceto.getFolder().equalsIgnoreCase("false")) {
											restoreElement.setSelectedDevicePath(deviceto.getFileName());
											restoreElement.setDevicePath(deviceto.getFileName());
											restoreElement.setFileName(deviceto.getFilePath());
											restoreElement.setFileUserOwner(deviceto.getFileUserOwner());
											if (restoreAllVersionSelected == false) {
												logger.debug("all versions not selected so set backup id>>>>>>"
														+ deviceto.getFileUserOwner());
												restoreElement.setFileBackupId(deviceto.getBackupId());
												}
										}


									} else if (restoreMode == 1) {
										/** restore of specific device **/
										restoreElement.setFileUserOwner(SettingHelper.getUserName());
										fileElement = new FileElement();

									}

									restoreElement.setCloudName(SettingHelper.getCloudName());
									restoreElement.setRestoreBatchId(batchId);
									if(restoreInPlace) {
										restoreElement.setDestinationPath(null);
									}else {
										restoreElement.setDestinationPath(selectedPathForRestore);
									}
									restoreElement.setDeviceUUid(deviceuid);
									restoreElement.setRestoreAllVersions(restoreAllVersionSelected);

									downloadFiles(restoreActivityTo, restoreActivityHistoryDAOImpl, fileElement,
											listFolderFiles,false);

									// A stop request ends the worker before the remaining items
									// and before `MultiThreadRestore`. The flag is reset for the
									// next run.
									if(stopRestore.get()) {
										stopRestore.set(false);
										logger.debug("stooping restore...");
										return;
									}

								}

								// The per-item fields are cleared before `MultiThreadRestore`
								// works through everything queued in the restore table.
								restoreElement.setFileName("");
								restoreElement.setFileBackupId("");
								restoreElement.setDevicePath("");
								restoreElement.setSelectedDevicePath("");
								logger.debug("addsasdasds");
								logger.debug("Number of threads to restore"+threadsCountToUse);
								MultiThreadRestore restore = new MultiThreadRestore(threadsCountToUse);
								restore.restoreFiles(uploadIpForGateway, restoreElement, restoreActivityTo, stopRestore, restoreMultiThread);

							} catch (Exception e1) {
								// Code 0 makes the finally block report FAILED and the display
								// show the failure text.
								NotificationHelper.successfulRestore = 0;
								logger.trace("" + e1);
								logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
							}
							finally {
								// When the dialog was closed, the close listener has already
								// reported the batch as FAILED, so no second report is sent.
								if (!closeWindow) {
									String restoredFolder = getRestoreFolder();
									saveandSendRestoreResponse(restoreActivityTo, restoreActivityHistoryDAOImpl, false,deviceuid,false,restoredFolder);
								}
							}

						};
						restoreThread = new Thread(runnable);
						restoreThread.start();
					}
				}


			}
		});

		closeButton = new Button(restoreButtonComposite, SWT.PUSH);
		GridData buttonGridDatax= new GridData();
		closeButton.setLayoutData(buttonGridDatax);
		closeButton.setText( "Close" );
		closeButton.setFont(this.fontsManager.getMediumNormalFont());
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				shell.close();			
			}
		});
		// Closing marks the window closed and stops the display timer. If a restore thread is
		// alive, it reports the batch FAILED, raises the stop flag and releases the restore and
		// backup-suspension flags before fonts are disposed.
		Listener listener = event -> {
			logger.debug("Closing the restore Window"+ restoreMultiThread);
			try {
				closeWindow = true;
				restoreTimer.cancel();
				NotificationHelper.restoreFinished = false;
				if ((NotificationHelper.isRestoreStarted() && restoreThread != null && (restoreThread.isAlive()))) {
					restoreBatchUpdateBeforeExit();
					restoreElement.setRestoreInterrupted(true);
					stopRestore.set(true);
					restoreElement.setRestoreInterrupted(true);
					NotificationHelper.setRestoreStarted(false);
					NotificationHelper.setSuspendBackup(false);

					logger.debug("Stopping thread for restore....");
				}
				RestoreUI.setUilock(false);
				disposeWidgets();
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("restoreTimer not cancelled" + e.getMessage());
			}
		};
		this.shell.addListener(SWT.Close, listener);
		
		
		shell.pack();
		shell.open();
		// Table sizes are set after `open` so the layout's first pass does not override them.
		table.setSize(410, 260);
		foldertable.setSize(440, 260);
		restoreTable.setSize(400, 262);
		shell.forceActive();

		return result;
	}
	
	/**
	 * Returns false for a Windows or OneDrive device and true otherwise. The answer depends on
	 * `deviceOsType`, the OS of the last accepted device: "Windows 10" gives false, "macOS" gives
	 * true, and an empty item array gives true.
	 */
	public boolean validateInplaceRestore(TableItem[] tableItemsForRestore) {
		 boolean result =true;
		 for(TableItem item :tableItemsForRestore)
			{
			DeviceTo itemdata = (DeviceTo) item.getData();
			logger.debug(itemdata.getDeviceOsType()+"New Changes ...............");
			if(deviceOsType.toLowerCase().startsWith("win") || deviceOsType.toLowerCase().startsWith("onedrive") ) {
				return   false;
			}
		}
		return result;
	}
	/**
	 * Used when the dialog is closed mid-restore. It writes the current counts to the batch row as
	 * STARTED, then reads the latest row back to take its counts and Portal flag. Finally it
	 * reports FAILED with status code 1207 and records that in the row.
	 */
	public void restoreBatchUpdateBeforeExit() {

		String status = BackupLifeCycle.FAILED.toString();
		String restoreCount = null;
		long totalSizeRestored = 0;
		boolean restoreType = false;
		RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
		RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		if(batchId != null && batchId !="-1"){
			restoreActivityTo.setRestoreBatchId(batchId);
			restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
			restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
			restoreActivityTo.setRestoreBatchStatus(BackupLifeCycle.STARTED.toString());
			restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
		}
		RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable(true);
		if (activityTO != null && activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {

			if(activityTO.getRestoreType().equalsIgnoreCase("Portal")) {
				restoreType =true;
			}
			restoreCount = activityTO.getTotalRestoreCount();
			totalSizeRestored = activityTO.getTotalRestoredSize();
			logger.debug(">>>>>>>>>>>>>>>Before updating<<<<<<<<<<<<<<<<<<<restoreCount :"+restoreCount+ "totalSizeRestored :"+totalSizeRestored+"restoreType"+restoreType);

		}
		batchId = restoreBatchInitiated(status, batchId, restoreCount,totalSizeRestored,deviceuid,restoreType,1207,SettingHelper.getDeviceUUId(),getRestoreFolder(),selectedDestinationPath);

		if(batchId != null && batchId !="-1"){
			restoreActivityTo.setRestoreBatchId(batchId);
			restoreActivityTo.setRestoreBatchStatus(status);
			restoreActivityTo.setRestoreStatusCode(1207);
			restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);

		}
	}
	/**
	 * Lists the folders of the selected device under `folderPath` (null for the top level) on a
	 * worker thread. When the first call returns nothing and the current cloud IP is the public IP
	 * with an HTTPS port set, it retries on that port. Success fills the folder table and
	 * re-enables Restore and Back; no result shows the server error and closes the dialog.
	 */
	public void getBasePathFromServer(Table foldertable, String folderPath)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		foldertable.removeAll();

		restoreButton.setEnabled(false);
		NotificationHelper.successfulRestore = 3;
		NotificationHelper.restoreFinished = false;
		Runnable runnable = () -> {
			listFolders = null;
			try {
				listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(),
						null, selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath,restoreTilldate);
				if (listFolders == null) {
					if(SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort() != null) {
						port = Integer.valueOf(SettingHelper.getHttpsPort());
						listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
								SettingHelper.getCurrentCloudIpAddress(), port, selectedItem.getDeviceId(),
								SettingHelper.readTokenFromFile(), folderPath,restoreTilldate);

					}
				}

			} catch (Exception e) {
				logger.debug("Exception",e);
			}
			logger.debug(RESTORE_DEFAULT_STR);
			// The dialog may have closed while the call ran; touching it then would fail.
			if (this.isDisposed()) {
				return;
			}
			if (this.getDisplay() == null) {
				return;
			}

			if (listFolders == null) {
				logger.debug(RESTORE_DEFAULT_STR);
				logger.debug("closing shell cause of z error");
				Runnable runble = () -> {
					showErrorMessage();
					this.getShell().close();
				};
				this.getDisplay().asyncExec(runble);
				return;
			}

			Runnable runner = () -> {
				if (!listFolders.isEmpty()) {
					// A non-empty listing is kept so an empty drill-down later can show it again.
					listFoldersStack.removeAllElements();
					listFoldersStack.addAll(listFolders);
				}
				addFolderDevicesToTable(foldertable);
				restoreButton.setEnabled(true);
				NotificationHelper.successfulRestore = 1;
				backLabel.setEnabled(true);
			};
			// `syncExec` blocks this worker until the table is filled.
			this.getDisplay().syncExec(runner);
			return;
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Fetches the user's registered devices on a worker thread, showing a loading row first. It
	 * retries on the HTTPS port under the same condition as `getBasePathFromServer`. A null or
	 * empty list shows the specific reason and closes the dialog.
	 */
	private void pullRestoreDeviceListFromServer(Table table) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		NotificationHelper.restoreFinished = false;
		Runnable runnable = () -> {

			Runnable runnable2 = () -> {
				// Show loading info before getting list of devices
				logger.debug("Displaying loading info label..");
				addDevicesToTable(listDevices, table,true);
			};
			this.getDisplay().asyncExec(runnable2);
			listDevices = null;
			try {
				listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(),
						null, SettingHelper.readTokenFromFile());
				if (listDevices == null) {
					if(SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort() != null) {
						port = Integer.valueOf(SettingHelper.getHttpsPort());
						listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(),
								port, SettingHelper.readTokenFromFile());	
					}
				}

			} 	catch (Exception e) {
				logger.debug("Exception",e);
			}
			logger.debug(RESTORE_DEFAULT_STR);

			if (!this.isDisposed() && this.getDisplay() != null) {
				if (listDevices != null && !listDevices.isEmpty()) {
					Runnable rnble = () -> {
						// Fill device list into table.
						addDevicesToTable(listDevices, table,false);
						restoreButton.setEnabled(true);
						NotificationHelper.successfulRestore = 1;
					};
					this.getDisplay().asyncExec(rnble);
					return;
				}
				logger.debug(RESTORE_DEFAULT_STR);
				logger.debug("closing shell cause of z error");
				Runnable runable = () -> {
					showErrorMessageForDeviceListEmpty();
					this.getShell().close();
				};
				this.getDisplay().asyncExec(runable);
				return;
			}

			// else display error and close shell
			Runnable runnble = () -> {
				showErrorMessage();
				this.getShell().close();
			};
			this.getDisplay().asyncExec(runnble);
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * With `showLoadInfoLabel` it only adds a "Loading information..." row. Otherwise it rebuilds
	 * the rows with user and device names, an OS icon and the row data. The OS checks run in order
	 * and the first substring match wins; a non-empty OS with no match gets no icon, and an empty
	 * one gets the question-mark icon.
	 */
	private void addDevicesToTable(List<DisplayTo> listDevices, Table table, boolean showLoadInfoLabel) {
		if(showLoadInfoLabel) 
		{
			logger.debug("Table showing loading info....");
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, "Loading information...");
			table.getColumn(0).setWidth((int) (table.getClientArea().width * 0.5));
			table.getColumn(1).setWidth((int) (table.getClientArea().width * 0.5));
			return;
		}
		
		table.removeAll();
		TableItem item;
		for (DisplayTo deviceTo : listDevices) {
			item = new TableItem(table, SWT.NONE);
			if(!StringUtils.isEmpty(deviceTo.getUserName())){
				item.setText(0, deviceTo.getUserName());	
			}else {
				item.setText(0, "");
			}
			
			item.setText(1, deviceTo.getDeviceName());
			item.setData(deviceTo);
			item.setImage(0, imageProfile);
			if (!StringUtils.isEmpty(deviceTo.getDeviceOsType())) {
				if (deviceTo.getDeviceOsType().toLowerCase().contains("win")) {
					item.setImage(1, imageWindows);
				} else if (deviceTo.getDeviceOsType().toLowerCase().contains("ios")
						|| deviceTo.getDeviceOsType().toLowerCase().contains("mac")) {
					item.setImage(1, imageMac);
				} else if (deviceTo.getDeviceOsType().toLowerCase().contains("android")) {
					item.setImage(1, imageAndroid);
				} else if(deviceTo.getDeviceOsType().toLowerCase().contains("onedrive")) {
					item.setImage(1, imageO365);	
				}
			}else {
				item.setImage(1, imageUnknown);
			}
		}
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumn(i).pack();
		}

		// Each column is packed to its content and then set to half the table's client width.
		table.getColumn(0).setWidth((int) (table.getClientArea().width * 0.5));
		table.getColumn(1).setWidth((int) (table.getClientArea().width * 0.5));
	}

	/**
	 * An empty listing inside a folder moves the path back to `previousFolderPath` and shows the
	 * previous listing again from the stack. Otherwise the rows are sorted folders first by path
	 * and shown.
	 */
	private void addFolderDevicesToTable(Table foldertable) {
		logger.debug("adding folders to the table");
		int counter = 1;
		foldertable.getColumn(0).setText("Folders/Files");
		if (listFolders.isEmpty() && previousFolderPath != null) {


			logger.debug("listSet is Empty:" + listFolders.isEmpty());
			logger.debug("path >>>>> " + previousFolderPath);
			showPathLabel.setText(previousFolderPath);
			fullPath = previousFolderPath;
			try {
				
				logger.debug("listFoldersStack:" + listFoldersStack.size());
				listFoldersStack.forEach(p -> listFolders.add(p));
				sortListForRestore(listFolders, "FilePath",true);
				counter = setDataToFolderTable(foldertable, counter);
				logger.debug("fullPath is:" + previousFolderPath);

			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("Exception in add folder device to table" + e.getMessage());
			}

		}else {
			logger.debug("before sorting ");
			foldertable.removeAll();
			sortListForRestore(listFolders, "FilePath",true);
			counter = setDataToFolderTable(foldertable, counter);
		}
	}

	/**
	 * This method displays server unreachable message
	 */
	private void showErrorMessage() {
		MessageBox msg = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Server unreachable");
		msg.setMessage(
				"Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
		msg.open();

	}

	/**
	 * Creates temp file
	 * 
	 * @param oldTempFile
	 * @throws IOException
	 * @throws InterruptedException
	 */
	protected void createTempFile(File oldTempFile) throws IOException, InterruptedException {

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
	 * This method is to start restore back up process
	 */
	public void startRestoreBackup() {
		// Start display timer
		if (restoreTimer == null) {
			restoreTimer = new Timer();
		}
		if (restoreTimerTask == null) {
			restoreTimerTask = new TimerTask() {

				@Override
				public void run() {
					try {
						updateRestoreDisplay();
					} catch (Exception e) {
						logger.error("error in updateRestoreDisplay", e);
					}
				}
			};
			restoreTimer.schedule(restoreTimerTask, 1000, 1000);
		}
	}

	/**
	 * Refreshes the dialog from `NotificationHelper` state on the UI thread. While a restore runs,
	 * it locks the controls and shows the current file and percent done. Once finished, it shows a
	 * message chosen by the `successfulRestore` code. Under code 3 it shows a blinking loading
	 * text; otherwise it shows the idle prompt.
	 */
	protected void updateRestoreDisplay() {

		if (getDisplay() == null)
			return;
		Runnable runnable = () -> {
			if (restoreButton == null || restoreButton.isDisposed()) {
				return;
			}

			try {
				if (NotificationHelper.isRestoreStarted()) {
					restoreButton.setEnabled(false);
					closeButton.setEnabled(false);
					restoreStatus.setText("Restore in progress");
					restoreStatus.setFont(this.fontsManager.getSmallNormalFont());
					restoreFolderGroup.setEnabled(false);
					restoreGroup.setEnabled(false);
					InplacecheckBox.setEnabled(false);
					calender.setEnabled(false);
					refresh.setEnabled(false);
					pointInTimeCheckBox.setEnabled(false);
					checkBox.setEnabled(false);
					btnForAdd.setEnabled(false);
					btnForRemove.setEnabled(false);
					btnRemoveAll.setEnabled(false);
					suspendBackupButton.setEnabled(false);

					// The file name reported by the restore threads is copied into
					// `NotificationHelper`, from which the label reads it.
					if(!StringUtils.isEmpty(restoreElement.getFileBeingRestored())){					
						NotificationHelper.setFileBeingRestored(restoreElement.getFileBeingRestored());
					}

					String fileBeingRestored = NotificationHelper.getFileBeingRestored();

					if (fileBeingRestored != null  && NotificationHelper.isShowFileBeingRestored()) {

						currentFileBeingRestoredLabel.setVisible(true);
						currentFileBeingRestoredLabel.setFont(this.fontsManager.getMediumNormalFont());
						currentFileBeingRestoredLabel.setToolTipText(NotificationHelper.getFileBeingRestored());
						progressBar.setVisible(true);
						progresslabel.setVisible(true);

						if(fileBeingRestored.length() > lengthForFileName)
							fileBeingRestored = new StringBuffer().append(fileBeingRestored.substring(0, lengthForFileName))
							.append("...").toString();

						currentFileBeingRestoredLabel.setText("File being restored: "+fileBeingRestored);

						// Percent of queued folders restored: 3 of 8 gives 37.5, shown as 37%. No
						// update happens until at least one folder is done.
						int foldersRestored=restoreElement.getRestoredFolderCount();
						if(foldersRestored !=0) {
							float per = (float)foldersRestored / restoreElement.getTotalFolderTorestore();
							per = per*100;
							progressBar.setSelection((int) per);
							progressBar.setToolTipText((int)per+"%");
							progresslabel.setText((int)per+"%");
							
						}
						
						if(fileBeingRestored.length()>lengthForFileName)
							fileBeingRestored=new StringBuffer().append(fileBeingRestored.substring ( 0 , lengthForFileName )).append("...").toString();

						currentFileBeingRestoredLabel.setText("File being restored: "+fileBeingRestored);
					}
				} else {
					closeButton.setEnabled(true);
					if (StringUtils.isNotEmpty(deviceuid) &&  deviceuid.equals(SettingHelper.getDeviceUUId())) {
						InplacecheckBox.setEnabled(true);	
					}
					if(PointInTimeRestoreSelected) {
						calender.setEnabled(true);
						refresh.setEnabled(true);
					}	
					pointInTimeCheckBox.setEnabled(true);
					checkBox.setEnabled(true);		
					suspendBackupButton.setEnabled(true);
					
					// Code 3 means a listing is still loading, so Restore stays disabled.
					if(NotificationHelper.successfulRestore!= 3) {
						restoreButton.setEnabled(true);	
					}			

					currentFileBeingRestoredLabel.setVisible(false);
					progressBar.setVisible(false);
					progresslabel.setVisible(false);
					progressBar.setSelection(1);
					updateAddRemoveButtons();

					if (NotificationHelper.restoreFinished) {
						restoreFolderGroup.setEnabled(true);
						restoreGroup.setEnabled(true);
						if (StringUtils.isNotEmpty(deviceuid) &&  deviceuid.equals(SettingHelper.getDeviceUUId())) {
							InplacecheckBox.setEnabled(true);
						}
						if(PointInTimeRestoreSelected) {
							calender.setEnabled(true);
							refresh.setEnabled(true);
						}						 
						pointInTimeCheckBox.setEnabled(true);
						suspendBackupButton.setEnabled(true);
						checkBox.setEnabled(true);
						updateAddRemoveButtons();
						// Codes 1 and 2 both read as success. Code 0 shows the restored count, or
						// a connection message when the count is "0". Codes 5, 6 and 7 show
						// token-expiry, network and abort messages.
						if (NotificationHelper.successfulRestore == 1) {
							restoreStatus.setText("Restored successfully");
						} else if (NotificationHelper.successfulRestore == 2) {
							restoreStatus.setText("Restored successfully");
						} else if (NotificationHelper.successfulRestore == 0) {
							if("0".equalsIgnoreCase(restoreElement.getRestoreCount())) {
								restoreStatus.setText("Unable to connect to the server.");
							}else {
								restoreStatus.setText("Restore completed - "+restoreElement.getRestoreCount()+" files ");
								
							}
						} else if (NotificationHelper.successfulRestore == 5) {
							restoreStatus.setText("Error during restore. Token expired");
						} else if (NotificationHelper.successfulRestore == 6) {
							restoreStatus.setText("Restore aborted.  Please check your network connection and try again.");
						} else if (NotificationHelper.successfulRestore == 7) {						
							restoreStatus.setText("Restore Aborted");
						}

					}
					else if (NotificationHelper.successfulRestore == 3) {

						restoreGroup.setEnabled(false);
						restoreFolderGroup.setEnabled(false);
						checkBox.setEnabled(false);
						queryGroup.setEnabled(false);
						InplacecheckBox.setEnabled(false);
						calender.setEnabled(false);
						refresh.setEnabled(false);
						pointInTimeCheckBox.setEnabled(false);
						checkBox.setEnabled(false);
						btnForAdd.setEnabled(false);
						btnForRemove.setEnabled(false);
						btnRemoveAll.setEnabled(false);
						suspendBackupButton.setEnabled(false);

						if (restoreLoadingStatus) {
							restoreStatus.setText("Loading information..");
						} else {
							restoreStatus.setText("Loading information...");
						}

						restoreLoadingStatus = !restoreLoadingStatus;

					} else {

						restoreGroup.setEnabled(true);
						restoreFolderGroup.setEnabled(true);
						queryGroup.setEnabled(true);
						if (StringUtils.isNotEmpty(deviceuid) &&  deviceuid.equals(SettingHelper.getDeviceUUId())) {
							InplacecheckBox.setEnabled(true);
						}
						if(PointInTimeRestoreSelected) {
							calender.setEnabled(true);
							refresh.setEnabled(true);
						}
						pointInTimeCheckBox.setEnabled(true);
						checkBox.setEnabled(true);
						suspendBackupButton.setEnabled(true);
						updateAddRemoveButtons();
						restoreStatus.setText("Click Restore to start restoration");
						restoreStatus.setFont(this.fontsManager.getSmallNormalFont());
					}
				}
			} catch (Exception e) {
				logger.error("error in restoreStatus toggle", e);
			}
		};
		getDisplay().asyncExec(runnable);
	}

	/**
	 * REMOVE ALL is enabled while the queue has rows, and REMOVE only while a queue row is
	 * selected.
	 */
	private void updateAddRemoveButtons() {
		TableItem[] tableitems = multiSelectTable.getItems();
		
		if(tableitems.length > 0 ) {
			btnRemoveAll.setEnabled(true);
		}else {
			btnRemoveAll.setEnabled(false);
		}
		
		if(multiSelectTable.getSelectionIndex() != -1) {
			btnForRemove.setEnabled(true);
		}else {
			btnForRemove.setEnabled(false);
		}
		
	}

	public void disposeWidgets() {
		// Release fonts
		this.fontsManager.disposeFonts();
	}

	/**
	 * Frees every icon created in `openShell`, skipping any that is null or already disposed. The
	 * shell's Dispose listener calls it.
	 */
	private void disposeImages() {
		for (Image image : new Image[] { imageBack, imageFolder, imageFile, imageWindows, imageMac, imageCalender,
				imageO365, dialogeImage, imageAndroid, imageUnknown, imageSearch, imageDelete, imageProfile }) {
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
		}
	}

	/**
	 * Left empty so this class may extend `Shell`, which SWT otherwise rejects for subclasses.
	 */
	@Override
	protected void checkSubclass() {
	}
	/**
	 * Sends one RESTORE job status to the server through `sendEmailNotification` and returns the
	 * batch id the server gives back, or "-1" if building or sending threw. The
	 * `isDeleteRestoreEvent` parameter overrides the flag first copied from `restoreElement`.
	 */
	public String restoreBatchInitiated(String batchStatus, String batchId, String restoreCount, long totalSizeRestored,
			String restoreDeviceuid, boolean isDeleteRestoreEvent, int statusCode, String deviceUUID, String restoredFolder, String selectedDestinationPath)
	{
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
		String jobType = "RESTORE";
		String restoreBatchId;
		BackupOrRestoreStatusTo backupOrRestoreStatusTo = null;
		try
		{
			backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
			backupOrRestoreStatusTo.setStatus(batchStatus);
			backupOrRestoreStatusTo
			.setIp(SettingHelper.getCurrentCloudIpAddress());
			backupOrRestoreStatusTo.setToken(SettingHelper
					.readTokenFromFile());
			backupOrRestoreStatusTo.setBatchId(batchId);
			backupOrRestoreStatusTo.setJobType(jobType);
			backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
			// `restoredCount` goes as the total count and the `restoreCount` argument as the
			// uploaded-count text, such as "0/0" at start.
			backupOrRestoreStatusTo.setTotalCount(restoredCount);
			backupOrRestoreStatusTo.setErrorCode(statusCode);
			backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
			backupOrRestoreStatusTo.setTotalUploadSize(0);
			backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
			backupOrRestoreStatusTo.setCrawlCount(0);
			backupOrRestoreStatusTo.setCrawlTimeStamp("0");
			backupOrRestoreStatusTo.setFullBackup(false);
			backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
			backupOrRestoreStatusTo.setPolicyConfiguredFolders("");			
			backupOrRestoreStatusTo.setRestoreDeviceUUID(restoreDeviceuid);
			backupOrRestoreStatusTo.setDeleteRestoreEvent(restoreElement.isDeleteRestoreEvent());
			backupOrRestoreStatusTo.setTotalSizeRestored(totalSizeRestored);
			backupOrRestoreStatusTo.setDeleteRestoreEvent(isDeleteRestoreEvent);
			backupOrRestoreStatusTo.setRestoreFolder(restoredFolder);
			backupOrRestoreStatusTo.setSelectedDestinationPath(selectedDestinationPath);
			backupOrRestoreStatusTo.setDestPathChanged(isDestPathChanged);
			restoreBatchId = backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);
		}
		catch (Exception e)
		{
			restoreBatchId="-1";
			logger.trace(""+e);
			logger.debug(" Exception inside Sysytem Tray UI "+e.getMessage());
		}
		return restoreBatchId;
	}


	/**
	 * "All drives" for a device restore. Otherwise the queued labels are joined with " ,":
	 * "C:/Users" and "D:/Data" give "C:/Users ,D:/Data".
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
	 * Same rule as `getRestoreFolder`, written straight into a status object.
	 */
	private void setRestoreFolder(BackupOrRestoreStatusTo backupOrRestoreStatusTo) {
		if (isDeviceSelectedForRestore) {
			backupOrRestoreStatusTo.setRestoreFolder("All drives");
		} else {
			String selectedFolder = StringUtils.join(listofAddedFolder, " ,");
			backupOrRestoreStatusTo.setRestoreFolder(selectedFolder);
		}
	}
	
	/**
	 * This method displays an error message when the user doesn't have any
	 * devices to restore.
	 */
	private void showErrorMessageForDeviceListEmpty() {
		MessageBox msg = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		if(RestoreHelper.licenseExpired) {
			msg.setText("License has Expired.  Please contact your Administrator.");
			msg.setMessage("License has Expired.  Please contact your Administrator.");
		} else if(RestoreHelper.deviceBlocked) {
			msg.setText(" User Device Blocked.");
			msg.setMessage(" User Device Blocked.");
		} else if(RestoreHelper.sessionExpired) {
			msg.setText("Session Expired");
			msg.setMessage("Session has expired. Please log in again.");
		} else if(RestoreHelper.serviceUnavailable) {
			msg.setText("Service Unavailable");
			msg.setMessage("Service unavailable, please try again later");
			RestoreHelper.serviceUnavailable=false;
		}else {		
			msg.setText("Device List is Empty");
			msg.setMessage("There is no device backed up for the user "+ SettingHelper.getUserName());
		}
		msg.open();
	}

	/**
	 * Looks up the privacy gateway for restore only when backup is licensed. It keeps the old
	 * value when the lookup returns null or throws.
	 */
	private void getUploadIPForGateway() {
		if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
			try {
				GatewayTO uploadGatewayTo = null;
				uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP("ANY","RESTORE");
				if (uploadGatewayTo != null) {
					uploadIpForGateway = uploadGatewayTo.getGatewayName();
				}
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("error in get privacy gateway" + e.getMessage());
			}
			logger.debug("Restore Privacy Gateway IP:" + uploadIpForGateway);
		}
	}

	/**
	 * A latest batch still recorded as STARTED means the app exited or the network failed
	 * mid-restore. That row is marked FAILED with status code 909 and the failure is reported to
	 * the server. A Portal batch is reported with the delete-event flag set.
	 */
	public void validatePreviousBatchStatus(RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl,
			boolean getLatestRecord) {
		logger.debug("Inside validate previous restore batch status");
		RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl
				.getCurrentStatusFromRestoreActivityHistoryTable(getLatestRecord);
		if (activityTO != null && "STARTED".equals(activityTO.getRestoreBatchStatus())) {
			logger.debug("user exit the app or network connection failed. so failed status to be sent");
			activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED.toString());
			String batchIdentity = activityTO.getRestoreBatchId();
			logger.debug("batchid is" + batchIdentity);

			boolean isDeleteEvent =false;
			if (activityTO.getRestoreType().equalsIgnoreCase("Portal")) {
				isDeleteEvent =true;
			}
			logger.debug("restore Type: "+isDeleteEvent);
			activityTO.setRestoreStatusCode(909);
			restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);

			restoreBatchInitiated(activityTO.getRestoreBatchStatus(), batchIdentity, activityTO.getTotalRestoreCount(),activityTO.getTotalRestoredSize(),deviceuid,
					isDeleteEvent, 909,SettingHelper.getDeviceUUId(),getRestoreFolder(),activityTO.getSelectedDestinationPath());
		}
	}

	/**
	 * Lists the versions of one file on a worker thread, then fills the folder table through
	 * `showRevisionsInTable`. Code 3 holds the loading state meanwhile, and code 8 marks success.
	 * A null result shows the server error and closes the dialog.
	 */
	public void showupRevisions(Table foldertable,String fileName, String folderPath) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		foldertable.removeAll();
		foldertable.getColumn(0).setText("Versions");
		restoreButton.setEnabled(false);
		NotificationHelper.successfulRestore = 3;
		NotificationHelper.restoreFinished = false;
		Runnable runable1 = () -> {
			listFolders = null;
			try {
				listFolders = backupAdapter.getAllRevisionsForAFile(SettingHelper.getCurrentCloudIpAddress(), null, selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath,fileName ,restoreTilldate);
			} catch (Exception e) {
				logger.debug(" EXCEPTION :",e);
			}		
			logger.debug(RESTORE_DEFAULT_STR);
			if (this.isDisposed()) {
				return;
			}
			if (this.getDisplay() == null) {
				return;
			}

			if (listFolders == null) {
				logger.debug(RESTORE_DEFAULT_STR);
				Runnable runnable =() ->{
					showErrorMessage();
					this.getShell().close();
				};
				this.getDisplay().asyncExec(runnable);
				return;
				}

			
			Runnable runbl= () -> {
				showRevisionsInTable(foldertable);		
				restoreButton.setEnabled(true);
				NotificationHelper.successfulRestore = 8;
				backLabel.setEnabled(true);
			};
			this.getDisplay().syncExec(runbl);
			return;
		};
		new Thread(runable1).start();
	}

	/**
	 * Numbers versions from the list size downward and skips entries without a path or no longer
	 * existing, so labels keep their positions. With three entries and the middle one missing, the
	 * rows read " Version 3" and " Version 1". The leading space is what the folder-table click
	 * handler looks for.
	 */
	private void showRevisionsInTable(Table foldertable) {
		logger.debug("Adding folders to the table");
		List<DisplayTo> vesionsList = new ArrayList<>();
		int revisionCount = listFolders.size();
		for (DisplayTo displayTo : listFolders) {
			if (displayTo.getFilePath() != null && displayTo.isExists()) {
				displayTo.setDisplayName(" Version "+revisionCount);	
				vesionsList.add(displayTo);
				revisionCount--;
			}else {
				revisionCount--;
			}
		}

		// No versions at all while inside a folder: the view returns to the parent folder's
		// listing.
		if (listFolders.isEmpty() && previousFolderPath != null) {
			logger.debug("ListSet is Empty:" + listFolders.isEmpty());
			showPathLabel.setText(previousFolderPath);
			showPathLabel.setToolTipText(previousFolderPath);
			fullPath = previousFolderPath;
			try {
				logger.debug("Full Path is:" + previousFolderPath);
				getBasePathFromServer(foldertable, previousFolderPath);
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error(EXCEPTION + e.getMessage());
			}

		} else {
			listFolders.clear();
			listFolders.addAll(vesionsList);
			// `revisionCount` is 0 here and is only returned, so the rows are unaffected.
			setDataToFolderTable(foldertable, revisionCount);
		}
	}

	/**
	 * Shown before a whole-device or drive-root restore.
	 */
	protected void showInfoMessage() {
		MessageBox msg = new MessageBox(this.getShell(),SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Warning!");
		msg.setMessage("This operation may take some time, depending on the amount of data being restored.\n"
                       + "Please ensure that the system is connected to a power source and doesn\u2019t sleep or hibernate during this time.  \n" 
                       + "To get critical data back faster, you may consider doing multiple restores of smaller file sets.");
		msg.open();		
	}



	/**
	 * Adds one row per `listFolders` entry. Folders show blank time and size; files show the
	 * formatted modified time and size. A missing display name falls back to the file path.
	 * Returns `counter` plus the number of rows.
	 */
	private int setDataToFolderTable(Table foldertable, int counter) {
		int columnCount = counter;
		foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.5));
		foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.3));
		foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.2));

		for (DisplayTo displayTo : listFolders) {
			TableItem item1 = new TableItem(foldertable, SWT.NONE);
			Date date = new Date(displayTo.getModifiedTime());
			if (displayTo.getDisplayName() == null) {
				displayTo.setDisplayName(displayTo.getFilePath());
			}
			item1.setText(0, displayTo.getDisplayName());
			if (Boolean.parseBoolean(displayTo.getFolder())) {
				item1.setImage(0, imageFolder);
				item1.setText(1, "");
				item1.setText(2, "");
			} else {
				item1.setImage(0, imageFile);
				item1.setText(1, sdf.format(date));
				item1.setText(2, String.valueOf(displayTo.getSize()));
			}
			item1.setData(displayTo);
			columnCount++;
		}

		for (int i = 0; i < foldertable.getColumnCount(); i++) {
			foldertable.getColumn(i).pack();
		}
		foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.5));
		foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.3));
		foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.2));

		return columnCount;
	}

	/**
	 * Sorts `list` in place. Every folder-table key puts folders first in both directions, because
	 * `!true` (false) orders before `!false` (true); only the second key reverses. Unknown keys
	 * share the "Device" comparator.
	 */
	private void sortListForRestore(List<DisplayTo> list, String sortBy ,boolean forwardSort) {
		Comparator<DisplayTo> comparator = null;
		switch (sortBy) {
		case "Username":
			comparator = (d1, d2) -> {

				if (forwardSort ) {
					return d1.getUserName().toLowerCase().compareTo(d2.getUserName().toLowerCase());
				} else {
					return d2.getUserName().toLowerCase().compareTo(d1.getUserName().toLowerCase());
				}
			};
			break;
			
		case "Device":
		default:
			comparator = (d1, d2) -> {

				if (forwardSort ) {
					return d1.getDeviceName().toLowerCase().compareTo(d2.getDeviceName().toLowerCase());
				} else {
					return d2.getDeviceName().toLowerCase().compareTo(d1.getDeviceName().toLowerCase());
				}
			};
			break;
			
		case "Folders/Files":
			comparator = (d1, d2) -> {


				if (forwardSort ) {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getDisplayName().toLowerCase(), d2.getDisplayName().toLowerCase()).toComparison();
				} else {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getDisplayName().toLowerCase(), d1.getDisplayName().toLowerCase()).toComparison();
				}
			};
			break;
			
		case "FilePath":
			comparator = (d1, d2) -> {


				if (forwardSort ) {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getFilePath().toLowerCase(), d2.getFilePath().toLowerCase()).toComparison();
				} else {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getFilePath().toLowerCase(), d1.getFilePath().toLowerCase()).toComparison();
				}
			};
			break;

		case "Size(KB)":
			comparator = (d1, d2) -> {
				if (forwardSort ) {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getSize(), d2.getSize()).toComparison();
				} else {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getSize(), d1.getSize()).toComparison();
				}
			};
			break;

		case "Modified Time":
			comparator = (d1, d2) -> {

				if (forwardSort ) {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getModifiedTime(), d2.getModifiedTime()).toComparison();
				} else {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
									!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getModifiedTime(), d1.getModifiedTime()).toComparison();
				}
			};
			break;

		}
		Collections.sort(list, comparator);
	}

	/**
	 * Searches for the string.
	 */
	private boolean findEntry(Table table) {
		Cursor waitCursor = new Cursor(searchShell.getDisplay(), SWT.CURSOR_WAIT);
		searchShell.setCursor(waitCursor);
		boolean matchCase = searchDialog.getMatchCase();
		boolean matchWord = searchDialog.getMatchWord();
		String searchString = searchDialog.getSearchString();
		int column = searchDialog.getSelectedSearchArea();
		searchString = matchCase ? searchString : searchString.toLowerCase();
		boolean found = false;
		if (searchDialog.getSearchDown()) {
			for (int i = table.getSelectionIndex() + 1; i < table.getItemCount(); i++) {
				found = findMatch(searchString, table.getItem(i), column, matchWord, matchCase);
				if (found) {
					table.setSelection(i);
					break;
				}
			}
		} else {
			for (int i = table.getSelectionIndex() - 1; i > -1; i--) {
				found = findMatch(searchString, table.getItem(i), column, matchWord, matchCase);
				if (found) {
					table.setSelection(i);
					break;
				}
			}
		}
		searchShell.setCursor(null);
		if (waitCursor != null) {
			waitCursor.dispose();
		}
		return found;
	}

	/**
	 * find matching input
	 * @param searchString
	 * @param item
	 * @param column
	 * @param matchWord
	 * @param matchCase
	 * @return true or false
	 */
	private boolean findMatch(String searchString, TableItem item, int column, boolean matchWord, boolean matchCase) {
		String tableText = matchCase ? item.getText(column) : item.getText(column).toLowerCase();
		if (matchWord) {
			if (tableText != null && tableText.equals(searchString)) {
				return true;
			}
		} else {
			if (tableText != null && tableText.indexOf(searchString) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to be used to ensure that all the restore related timers and tasks
	 * are stoped and all the related objects are cleared
	 */
	public void closeRestoreBackup() {
		logger.debug("Closing restore display..");
		if (restoreTimer != null) {
			restoreTimer.cancel();
			restoreTimer = null;
		}
	}

	/**
	 * Cancels both the task and the timer but keeps the references.
	 */
	public void cancelRestoreDisplayTimer() {
		logger.debug("canceling the update timemr.....");
		if (restoreTimerTask != null)
			restoreTimerTask.cancel();
		if (restoreTimer != null)
			restoreTimer.cancel();
	}


	/**
	 * Icon chosen from `selectedItem`'s OS with the same order as the device table.
	 */
	private void setIconToselecteditems(TableItem tableItem) {

		if (!StringUtils.isEmpty(selectedItem.getDeviceOsType())) {
			if (selectedItem.getDeviceOsType().toLowerCase().contains("win")) {
				tableItem.setImage(0, imageWindows);
			} else if (selectedItem.getDeviceOsType().toLowerCase().contains("ios")
					|| selectedItem.getDeviceOsType().toLowerCase().contains("mac")) {
				tableItem.setImage(0, imageMac);
			} else if (selectedItem.getDeviceOsType().toLowerCase().contains("android")) {
				tableItem.setImage(0, imageAndroid);
			}
			else if(selectedItem.getDeviceOsType().toLowerCase().contains("onedrive")) {
				tableItem.setImage(0, imageO365);	
			}
		}else {
			tableItem.setImage(0, imageUnknown);
		}

	}
	
	/**
	 * Copies the row data of the visible rows, so a sort applied to a filtered table keeps only
	 * those rows.
	 */
	private void getDevicesListFromTable(Table table) {

		TableItem[] items = table.getItems();

		listDevicesFromTable = new ArrayList<DisplayTo>();

		for (TableItem item : items) {
			listDevicesFromTable.add((DisplayTo) item.getData());
		}
	}
	
	/**
	 * ADD queues the current pick, REMOVE drops the selected queue row, and REMOVE ALL empties the
	 * queue and clears both mode flags.
	 */
	private void createAddorRemoveButton(Composite composite,Table foldertable) {
		
		
		Composite compositeForSelection = new Composite(composite, SWT.NONE);
		GridLayout multiSelectRestoreGroupGridLayout = new GridLayout();
		multiSelectRestoreGroupGridLayout.numColumns = 1;
		multiSelectRestoreGroupGridLayout.makeColumnsEqualWidth = false;
		multiSelectRestoreGroupGridLayout.verticalSpacing = 0;
		multiSelectRestoreGroupGridLayout.marginHeight = 0;
		multiSelectRestoreGroupGridLayout.marginBottom = 0;
		multiSelectRestoreGroupGridLayout.marginTop = 0;
		multiSelectRestoreGroupGridLayout.horizontalSpacing = 0;
		compositeForSelection.setLayout(multiSelectRestoreGroupGridLayout);
		
		
		
		GridData saveGridData = new GridData();
		saveGridData.horizontalAlignment = GridData.CENTER;
		saveGridData.widthHint = 120;
		btnForAdd = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
		btnForAdd.setText("ADD->");
		btnForAdd.pack();
		btnForAdd.setLayoutData(saveGridData);
		btnForAdd.setAlignment(SWT.CENTER);
		btnForAdd.setEnabled(false);
		listofAddedFolder = new ArrayList<String>();
		btnForAdd.addSelectionListener(new SelectionAdapter() {
			@Override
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
			@Override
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
		btnRemoveAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				multiSelectTable.removeAll();
				isDeviceSelectedForRestore=false;
				isFolderFileSelectedForRestore=false;
				listofAddedFolder.clear();
			}
		});
	}
	
	
/**
 * Builds the "Items to Restore" group and its single-column table and returns that table.
 */
private Table createMultiSelectTable(Composite composite) {
	multiSelectRestoreGroup = new Group(composite, SWT.CENTER);
	GridLayout multiSelectRestoreGroupGridLayout = new GridLayout();
	multiSelectRestoreGroupGridLayout.numColumns = 1;
	multiSelectRestoreGroupGridLayout.makeColumnsEqualWidth = false;
	multiSelectRestoreGroupGridLayout.verticalSpacing = 0;
	multiSelectRestoreGroupGridLayout.marginHeight = 0;
	multiSelectRestoreGroupGridLayout.marginBottom = 0;
	multiSelectRestoreGroupGridLayout.marginTop = 0;
	multiSelectRestoreGroupGridLayout.horizontalSpacing = 0;
	multiSelectRestoreGroup.setLayout(multiSelectRestoreGroupGridLayout);
	GridData restoreGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
	restoreGroupGridData.horizontalSpan = 1;
	restoreGroupGridData.heightHint = 270;
	restoreGroupGridData.widthHint = 350;
	restoreGroupGridData.verticalIndent = 45;
	GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
	contactGroupGridData.horizontalSpan = 1;
	multiSelectRestoreGroup.setLayoutData(restoreGroupGridData);
	multiSelectRestoreGroup.setText("Items to Restore");
	multiSelectRestoreGroup.setFont(this.fontsManager.getSmallNormalFont());

	
	multiSelectTable = new Table(multiSelectRestoreGroup,
			SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
	multiSelectTable.setLayoutData(contactGroupGridData);
	multiSelectTable.setHeaderVisible(true);

	TableColumn selectedItemsColumn = new TableColumn(multiSelectTable, SWT.RESIZE);
	selectedItemsColumn.setText("Selected Items");
	return multiSelectTable;
}

/**
 * Queues the last picked device or folder/file. Devices and folders/files cannot be mixed, and
 * duplicates are skipped by label. A device is labelled by its name, a folder row without a file
 * name by its path, and any other row by file name + "/" + path.
 */
private void addRestoreItems(Table foldertable) {
	if (restoreFolderorDevice == 1) {
		if(isFolderFileSelectedForRestore) {

			Runnable run = () -> showErrorMessageForMultiFolderRestore();
			this.getDisplay().asyncExec(run);
			return;
		}else {
		
		if(listofAddedFolder != null && !listofAddedFolder.isEmpty() && listofAddedFolder.contains(selectedItem.getDeviceName()))
			return;
		
		isDeviceSelectedForRestore=true;
		TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
		tableItem.setText(0, selectedItem.getDeviceName());
		tableItem.setData(selectedItem);
		listofAddedFolder.add(selectedItem.getDeviceName());
		setIconToselecteditems(tableItem);
		}
	}else if(restoreFolderorDevice == 0) {
		logger.debug(selectedFolder.getFilePath());
		logger.debug(selectedFolder.getFileName());
		if(isDeviceSelectedForRestore) {
		
			Runnable run = () -> showErrorMessageForMultiFolderRestore();
			this.getDisplay().asyncExec(run);
			return;
		}else {
			if(StringUtils.isEmpty(selectedFolder.getFileName())) {
				if(listofAddedFolder.contains(selectedFolder.getFilePath())){
					return;
				}
				TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
				tableItem.setText(0, selectedFolder.getFilePath());
				listofAddedFolder.add(selectedFolder.getFilePath());
				tableItem.setImage(0, imageFolder);
				tableItem.setData(selectedFolder);
				isFolderFileSelectedForRestore=true;
			}
			if(StringUtils.isNotEmpty(selectedFolder.getFileName()) && StringUtils.isNotEmpty(selectedFolder.getFilePath())) {
				if(listofAddedFolder.contains(selectedFolder.getFileName()+"/"+selectedFolder.getFilePath())) {
					
					return;
				}
			TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
			tableItem.setText(0, selectedFolder.getFileName()+"/"+selectedFolder.getFilePath());
			listofAddedFolder.add(selectedFolder.getFileName()+"/"+selectedFolder.getFilePath());
			tableItem.setImage(0, imageFile);
			// The same label form can belong to a folder row, which then gets the folder icon.
			if(selectedFolder.getFolder().equals("true")) {
				tableItem.setImage(0, imageFolder);
			}
			tableItem.setData(selectedFolder);
			isFolderFileSelectedForRestore=true;
			}
		}
		
	}
	
	// Packs the column so long labels stay readable.
	for (int i = 0; i < multiSelectTable.getColumnCount(); i++) {
		multiSelectTable.getColumn(i).pack();
	}
}
/**
 * Removes the selected row and its label. In device mode this clears the device flag. In
 * folder/file mode the flag clears only when the queue becomes empty.
 */
private void removeRestoreItems() {
	if(isDeviceSelectedForRestore) {
		TableItem items = multiSelectTable.getItem(multiSelectTable.getSelectionIndex());
		
		
		listofAddedFolder.remove(items.getText());
		multiSelectTable.remove(multiSelectTable.getSelectionIndex());
		isDeviceSelectedForRestore=false;
	}
	if(isFolderFileSelectedForRestore) {
		TableItem items = multiSelectTable.getItem(multiSelectTable.getSelectionIndex());
		
		
		listofAddedFolder.remove(items.getText());
		multiSelectTable.remove(multiSelectTable.getSelectionIndex());
		
		TableItem[] items1 = multiSelectTable.getItems();
		if(items1.length ==0) {
			isFolderFileSelectedForRestore=false;
		}
	}
}
/**
 * Shown when ADD would mix a whole device with folders or files.
 */
private void showErrorMessageForMultiFolderRestore() {
	MessageBox msg = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
	msg.setText("Restore Alert");
	msg.setMessage("Device cannot be mixed with files or folders");
	msg.open();
}
/**
 * Only informs the user; the device-table listener reverts the selection itself.
 */
private void confiormationbeforeclearingselecteditems() {
	MessageBox msg = new MessageBox(this.getShell(),SWT.ICON_INFORMATION);
	msg.setText("Restore Confirmation");
	msg.setMessage("Another device has been already selected.Please remove and try again.");
	msg.open();	
}
/**
 * Reports the run's outcome and updates its activity row. Codes 1 or 2 report COMPLETED with
 * status 200. Code 10 reports "STARTED/COMPLETED" with status 603 and adds a new Portal row.
 * Anything else reports FAILED with 909, or 429 when the code is 7. At the end it clears the
 * running flag, sets `restoreFinished` and lifts backup suspension.
 */
public void saveandSendRestoreResponse( RestoreActivityTO restoreActivityTo, RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl, boolean removeEvent, String deviceUUID,boolean restoreType,String restoredFolder) {
	if (NotificationHelper.successfulRestore == 1 || NotificationHelper.successfulRestore == 2) {
		logger.debug("inside finally ********************");
		String status = BackupLifeCycle.COMPLETED.toString();
		String restoreCount = restoreElement.getRestoreCount();
		logger.debug("inside finally ********************"+restoreElement.getTotalRestoredSize()+restoreType);
		int restoreStatusCode = 200;
		batchId = restoreBatchInitiated(status, batchId ,restoreCount,restoreElement.getTotalRestoredSize(),deviceUUID,restoreType,restoreStatusCode,SettingHelper.getDeviceUUId(),restoredFolder,selectedDestinationPath);
		if(batchId !=null && batchId !="-1") {
			restoreActivityTo.setRestoreBatchStatus(status);
			restoreActivityTo.setTotalRestoreCount(restoreCount);
			restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
			restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
			restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
		}
	}else if(NotificationHelper.successfulRestore == 10) {
		String status = "STARTED/COMPLETED";
		int restoreStatusCode = 603;
		batchId = restoreBatchInitiated(status, batchId ,"0",0,deviceUUID,restoreType,restoreStatusCode,SettingHelper.getDeviceUUId(),restoredFolder,selectedDestinationPath);
		if(batchId !=null && batchId !="-1") {
			restoreActivityTo.setRestoreBatchStatus(status);
			restoreActivityTo.setTotalRestoreCount("0");
			restoreActivityTo.setTotalRestoredSize(0);
			restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
			restoreActivityTo.setRestoreBatchId(batchId);
			restoreActivityTo.setRestoreType("Portal");
			restoreActivityTo.setDeviceuid(SettingHelper.getDeviceUUId());
			restoreActivityTo.setRestoreDeviceUUID(deviceuid);
			restoreActivityTo.setRestoredFolder(restoredFolder);
			restoreActivityTo.setSelectedDestinationPath(selectedDestinationPath);
			restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);
		}				
	}
	else {
		String status = BackupLifeCycle.FAILED.toString();		
		String restoreCount = restoreElement.getRestoreCount();
		int restoreStatusCode = 909;
		if(NotificationHelper.successfulRestore == 7){
			restoreStatusCode = 429; 
		}

		batchId = restoreBatchInitiated(status, batchId ,restoreCount,restoreElement.getTotalRestoredSize(),deviceUUID,restoreType,restoreStatusCode,SettingHelper.getDeviceUUId(),restoredFolder,selectedDestinationPath);
		if(batchId !=null && batchId !="-1") {
			restoreActivityTo.setRestoreBatchStatus(status);
			restoreActivityTo.setTotalRestoreCount(restoreCount);
			restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());				
			restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
			restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
		}
	}
	NotificationHelper.setRestoreStarted(false);
	NotificationHelper.restoreFinished = true;
	NotificationHelper.setSuspendBackup(false);
}

/**
 * Downloads one queued file through the privacy gateway and turns the response into a
 * `successfulRestore` code. A response of 4 leaves the code as is, unless zero files were
 * restored, which sets 2. A response of 429 stops the run with 7. Any other response ends as 0.
 * Without a licence, external storage or a gateway, the code becomes 0 at once.
 */
private void downloadFile(RestoreElement restoreElement) {
	
	AtomicInteger skipValue = new AtomicInteger(0);
	int retryCount=0;
	int sleepMultiplier=1;
	long sleepTime = 1000 * 60 * sleepMultiplier;
	// A stop raised by closing the window is kept; otherwise a leftover stop flag from an earlier
	// run is cleared.
	if (!closeWindow) {
		stopRestore.set(false);
	}
	boolean retry;
	// The continue below jumps to the while condition, so a CrawlAdapterException is retried after
	// a 60 s wait. There are at most 6 attempts in all, and six failures spend about 6 minutes
	// sleeping. After the sixth failure the run is marked failed (0).
	do{
		retry = false;
		try {
			if ((SettingHelper.getBackupLicenced().equalsIgnoreCase("true")
					|| SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true"))
					&& SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true")
					&& !StringUtils.isEmpty(uploadIpForGateway)) {

				backupAdapter.resetClientConnection(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
				int response1 = backupAdapter.downloadRestorePageViaGateway(uploadIpForGateway, port,
						SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(), restoreElement, skipValue,
						SettingHelper.getDeviceUUId(),SettingHelper.getKeystorePath());

				logger.debug("New restore all versions selected:"+restoreAllVersionSelected);
				if(response1 == 204) {
					NotificationHelper.successfulRestore = 5;
				}
				if(response1 == 429) {
					stopRestore.set(true);
					NotificationHelper.successfulRestore=7;
					return;

				}
				if (response1 != 4) {
					NotificationHelper.successfulRestore = 0;
				}
				if (response1 == 4 && "0".equalsIgnoreCase(restoreElement.getRestoreCount())) {
					NotificationHelper.successfulRestore = 2;
				}
			} else {
				NotificationHelper.successfulRestore = 0;
				logger.debug("Restore Failed");
			}
		} catch (CrawlAdapterException cae)  {
			logger.debug("Exception : "+cae);
			logger.error("Crawl Adapter Exception:" + cae.getMessage());
			logger.debug("retry after time interval>>>" + sleepTime);
			retry = true;
			retryCount++;
			ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
			sleepTime = 1000 * 60 * sleepMultiplier;
			continue;
		} catch (Exception e1) {
			NotificationHelper.successfulRestore = 0;
			logger.error("unsuccessfulRestore, Exception: ", e1);
		} 
	}while(retry==true && retryCount <6);
	if (retry) {
		NotificationHelper.successfulRestore = 0;
	}
}

/**
 * A non-null `fileElement` fetches the contents under that path (honouring the cutoff), queues one
 * row per entry in the restore table and adds the count to the folder total used for the progress
 * bar. It starts `MultiThreadRestore` directly only for portal restores. A null `fileElement`
 * records the current counts and downloads the single file through the gateway.
 */
public void downloadFiles(RestoreActivityTO restoreActivityTo,
		RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl, FileElement fileElement,FileListElement listFolderFiles,boolean restoreFromPortal) throws Exception, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
	getUploadIPForGateway();
	if (fileElement != null) {
		String fileElementXml = CreateXmlObject.createXmlForFileElement(fileElement);
		FileListElement listFolderFilesFromServer = backupAdapter.getAllFoldersForDevicePathToFileElement(
				SettingHelper.getCurrentCloudIpAddress(), port, deviceuid, SettingHelper.readTokenFromFile(),
				fileElementXml,restoreTilldate);
		listFolderFiles.getFileElementList().addAll(listFolderFilesFromServer.getFileElementList());
		List<FileElement> listFileElement = listFolderFiles.getFileElementList();

		logger.debug("filelist elements:" +  listFolderFiles);
		// Nothing to restore under the path still counts as success (code 2).
		if (CollectionUtils.isEmpty(listFileElement)) {
			NotificationHelper.successfulRestore = 2;
		}

		List<RestoreElement> restoreElements = new ArrayList<RestoreElement>();
		
		for (FileElement element : listFileElement) {
			RestoreElement restoreElmnt = new RestoreElement();
			NotificationHelper.setRestoreStarted(true);
			NotificationHelper.restoreFinished = false;
			logger.debug(
					"element devicepath:" + element.getFileCompletePath() + " filename:" + element.getFileName());
			String devicePath = element.getFileCompletePath();
			// Joins path and name and normalises backslashes: "C:\Users" and "a.txt" give
			// "C:/Users/a.txt", and an empty path leaves just "a.txt".
			if (!StringUtils.isEmpty(element.getFileCompletePath())
					&& !StringUtils.isEmpty(element.getFileName())) {
				devicePath = element.getFileCompletePath() + "/"
						+ element.getFileName();
			}

			if (StringUtils.isEmpty(element.getFileCompletePath())) {
				devicePath = element.getFileName();
			}

			restoreElmnt.setDevicePath(devicePath.replace("\\", "/"));
			restoreElmnt.setSelectedDevicePath(restoreElement.getSelectedDevicePath());
			restoreElmnt.setDestinationPath(restoreElement.getDestinationPath());
			restoreElements.add(restoreElmnt);
			logger.debug("restore element devicepath>" + restoreElement.getDevicePath());
			
		}
		RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(SettingHelper.getRestoreDbUrl());
		restoreDAOImpl.insertIntoRestoreTable(restoreElements);
		restoreElement.setTotalFolderTorestore(
				restoreElement.getTotalFolderTorestore() + restoreElements.size());
		logger.debug("Total no of folders .." + restoreElement.getTotalFolderTorestore());		
		if(restoreFromPortal) {
			restoreElement.setFileName("");
			restoreElement.setFileBackupId("");
			restoreElement.setDevicePath("");
			restoreElement.setSelectedDevicePath("");
			logger.debug("addsasdasds");
			logger.debug("Number of threads to restore"+threadsCountToUse);
			MultiThreadRestore restore = new MultiThreadRestore(threadsCountToUse);
			restore.restoreFiles(uploadIpForGateway, restoreElement, restoreActivityTo, stopRestore, restoreMultiThread);
		}
		logger.debug("End of restore...........%%%%%%%%%%%%%%%%%%%%%%%");
		} else {
			
		updateRestoreEvent(restoreActivityTo, restoreActivityHistoryDAOImpl);
		downloadFile(restoreElement);
		if(stopRestore.get()) {
			logger.debug("stopped Restore.....");
		}
	}		
}

/**
 * Copies the current count and size from `restoreElement` into the batch's activity row.
 */
private void updateRestoreEvent(RestoreActivityTO restoreActivityTo,RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
	restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
	restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
	restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
	logger.debug("Resore count:" + restoreElement.getRestoreCount()+"Resore size:"+restoreElement.getTotalRestoredSize() );
}

/**
 * This method is used to close Restore window.
 */
public void closeRestoreWindow() {
	logger.debug("inside closeRestoreWindow ");
	Display.getDefault().syncExec(new Runnable() {
		@Override
		public void run() {
			shell.close();
		}});
}
}
