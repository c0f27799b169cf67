/*
 * Builds a modal SWT window in which the user picks a backed-up device, browses its folders and
 * file versions on the server, and restores the choice to a local folder or to where it came from.
 * Every server call runs on its own background thread and hands its result back to the UI thread
 * through Display.asyncExec or syncExec. These calls are the device list, the folder listing, the
 * version listing and the restore itself. Fields such as selectedItem, selectedFolder, fullPath,
 * listFolders and restoreElement carry the user's choice from the table listeners into the restore
 * thread. NotificationHelper's static flags and its successfulRestore code carry progress back to
 * updateRestoreDisplay. Each restore run is reported as STARTED and then as COMPLETED or FAILED,
 * both to the server through restoreBatchInitiated and to the local restore activity history.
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
import com.zallavia.epa.core.element.DeviceElement;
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

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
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
 * Window that holds the whole restore flow; it subclasses Shell directly, which SWT only allows
 * because checkSubclass is overridden to do nothing.
 */
public class RestoreBackupold extends Shell{
	private Logger logger = LoggerFactory.getLogger(RestoreBackupold.class);

	/**
	 * Created in openShell before any widget, because every widget built there takes its font from
	 * it.
	 */
	FontsManager fontsManager;
	private BackupAdapter backupAdapter = null;

	/**
	 * Device row last clicked or double-clicked in the device table. Refresh clears it, and the
	 * Restore button refuses to start while it is null.
	 */
	private DeviceTo selectedItem;
	/**
	 * Row last chosen in the folder table. When it is null, setRestoreFolder reports "All drives"
	 * to the server; the restore thread, setRestoreFolder and isAllDrivesPresnt all read it.
	 */
	private DeviceTo selectedFolder;
	/**
	 * Last folder row that was double-clicked; a folder-table selection whose row carries no data
	 * falls back to it.
	 */
	private DeviceTo previousSelectedFolder;
	/**
	 * File path of the last folder row that was double-clicked or used as a fallback selection.
	 */
	private String folderPath;
	/**
	 * Created lazily by startRestoreBackup. cancelRestoreDisplayTimer cancels both, and the
	 * window's close listener cancels the timer.
	 */
	private TimerTask restoreTimerTask = null;
	private Timer restoreTimer = null;

	/**
	 * The progress label cuts the name of the file being restored to this many characters and adds
	 * "..."; a 30-character name shows its first 25 characters followed by "...".
	 */
	private int lengthForFileName = 25;

	private Image shellImage = null;
	private ImageData shellImageData = null;
	Button restoreButton;

	Label restoreStatus;
	Label currentFileBeingRestoredLabel;
	Label currentRestoreStatusLabel;
	/**
	 * Flipped on every display tick while loading, so the status text alternates between two and
	 * three trailing dots.
	 */
	private boolean restoreLoadingStatus = true;
	/**
	 * Stays null, so the adapter's default port is used, until a listing is retried through the
	 * public address with the configured HTTPS port. After that, the restore calls reuse the port
	 * stored here.
	 */
	private Integer port;
	private Button closeButton;
	public String deviceuid;
	/**
	 * 1 when the device table was clicked, which restores the whole device; 0 when a folder-table
	 * row was selected, which restores just that row. The restore thread branches on this value.
	 */
	int restoreFolderorDevice = 0;
	/**
	 * Filled by pullRestoreDeviceListFromServer; the column-header listeners sort it in place and
	 * then redraw the device table from it.
	 */
	private List<DisplayTo> listDevices  = null;
	/**
	 * Backing list of the folder table. Each server listing replaces it, showRevisionsInTable
	 * rewrites it with version rows, and setDataToFolderTable draws from it.
	 */
	private List<DisplayTo> listFolders = null;
	/**
	 * Copy of the last non-empty folder listing. When a listing comes back empty,
	 * addFolderDevicesToTable refills listFolders from this copy.
	 */
	private Stack<DisplayTo> listFoldersStack = new Stack<>();
	/**
	 * Slash-joined path the user has drilled into, null at the device root. Double-clicking "C:"
	 * and then "Users" gives fullPath "C:/Users" and previousFolderPath "C:".
	 */
	String fullPath = null;
	String previousFolderPath = null;
	/**
	 * cnt goes up on every folder-table selection. restoredCount and totalnoOfFilesToBeRestored
	 * are reset when Restore is clicked, and restoredCount is what restoreBatchInitiated sends as
	 * the total count.
	 */
	public  int cnt = 1;
	public  int restoredCount = 0;
	public  int totalnoOfFilesToBeRestored = 0;
	public long totalSizeToBeRestored = 0;
	public long currentSizeRestored = 0;
	/**
	 * Thread that runs the restore. Its per-element loop stops when the thread is interrupted, and
	 * the close listener stops it if it is still alive.
	 */
	private Thread  restoreThread = null;
	/**
	 * Lock handed in by the FileLock constructor and released by the close listener.
	 */
	private FileLock fileLock = null;
	Button checkBox; 
	Button checkBoxbtn;
	/**
	 * When false, restoring a single file row pins the request to that row's backup id. Selecting
	 * a version row forces it back to false.
	 */
	private boolean restoreAllVersionSelected = false;

	private static final String EXCEPTION = "Exception :";
	private static final String RESTORE_DEFAULT = "Restore default Closing shell cause of error";
	/**
	 * Replaced at the start of every restore run. It carries the destination, device path, cutoff
	 * and counters to the adapter. updateRestoreDisplay polls it for progress, and the
	 * batch-status updates read its counts.
	 */
	RestoreElement restoreElement = new RestoreElement();
	/**
	 * Format of the Modified Time column, used only for file rows.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

	/**
	 * Width hint shared by the device table and the folder table.
	 */
	private static final int WIDTH_HINT = 500;

	Label restoreStatus1;

	/**
	 * Built in createDeviceUI; its find listener searches the device table through findEntry.
	 */
	private SearchDialog searchDialog;
	/**
	 * Search-area names whose selected index is used directly as the device table column index: 0
	 * for Device, 1 for Username.
	 */
	private static final String[] columnNames = {"Device","Username"};

	/**
	 * Assigned only by the FileLock constructor. openShell and findEntry use it for the window
	 * icon, the search dialog's parent and the wait cursor.
	 */
	Shell searchShell; 
	/**
	 * Group to contain restored folder info from restored devices
	 */
	Group restoreFolderGroup = null;

	/**
	 * Group to contain the info of all the devices from which restore can be taken
	 */
	Group restoreGroup = null;

	/**
	 * Group to contain the query like restore path
	 */
	Group queryGroup = null;

	/**
	 * Group to contain the folder path path label
	 */
	Group restorePathGroup = null;

	/**
	 * Reference to deviceElement
	 */
	DeviceElement deviceElement;

	/**
	 * Image for back button
	 */
	private Image imageBack = null;

	/**
	 * Device path label
	 */
	Label showPathLabel;

	/**
	 * Back button
	 */
	Button backLabel = null;

	/**
	 * Location of back button image
	 */
	private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";

	/**
	 * Id returned by the server when the run is reported as STARTED. It is passed back on the
	 * COMPLETED or FAILED update, and restoreBatchInitiated returns "-1" for it when reporting
	 * throws.
	 */
	String batchId = "";
	/**
	 * Gateway name looked up before each restore; downloadFile only downloads when external
	 * storage is selected and this is non-empty.
	 */
	String uploadIpForGateway = null;

	/**
	 * Image for device/sub-folder
	 */
	private Image imageFolder = null;

	/**
	 * Image for file
	 */
	private Image imageFile = null;

	/**
	 * Image for windows device
	 */
	private Image imageWindows = null;

	/**
	 * Image for mac device
	 */
	private Image imageMac = null;

	/**
	 * Image for Android device
	 */
	private Image imageAndroid = null;

	/**
	 * Image for unknown device
	 */
	private Image imageUnknown = null;

	/**
	 * Location of Folder image
	 */
	private static String folderImageLocation = "resource\\img\\folder_img.png";

	/**
	 * Location of file image
	 */
	private static String fileImageLocation = "resource\\img\\file_img.png";

	/**
	 * Location of windows image
	 */
	private static String winImageLocation = "resource\\img\\win_img.png";

	/**
	 * Location of mac image
	 */
	private static String macImageLocation = "resource\\img\\mac_img.png";

	/**
	 * Location of android image
	 */
	private static String androidImageLocation = "resource\\img\\android_img.jpg";

	/**
	 * Location of unknown image
	 */
	private static String unknownImageLocation = "resource\\img\\question_img.png";
	private static String calImageLocation = "resource\\img\\calender.png";
	private static String imageOdbLocation = "resource\\img\\onedrive_icon.png";

	/**
	 * When true, the destination path sent to the server is null, and the folder picker and
	 * destination text are disabled.
	 */
	private boolean restoreInPlace = false;
	/**
	 * These widgets are static fields, so every instance of the class shares them and the latest
	 * openShell call replaces them.
	 */
	private static Button folderSelectButton;
	private static Text subtext = null;
	/**
	 * Destination text saved when in-place restore is switched on, and put back when it is
	 * switched off.
	 */
	private static String oldfolder;
	/**
	 * Scratch set used only inside isAllDrivesPresnt, which clears it before returning.
	 */
	private Set<String> selectedDrives= new HashSet<>();
	private static Button helpButton;
	/**
	 * Drive roots that isAllDrivesPresnt could not find locally, joined with " ,". The Restore
	 * alert shows it and then resets it to "".
	 */
	private static String missingDrive ="";
	private List<DisplayTo> listOfDrives = null;
	private static Button checkBoxbutton;
	Button inplaceCheckBox;
	private static Button calender;
	private Image imageCalender = null;
	Calendar calendar = null;
	private static Button refresh ;
	private static Button pointInTimeCheckBox;
	/**
	 * Point-in-time cutoff in epoch milliseconds, where 0 means no cutoff. Folder, version and
	 * restore listings send it to the server, and the restore element receives it only when
	 * point-in-time is checked.
	 */
	long restoreTilldate;
	/**
	 * Kept in a field so the asyncExec runnable posted by the calendar OK button can read the
	 * parsed value.
	 */
	private Date date = null;
	private static Shell dialog;
	private Image imageO365 = null;
	private Text labelForDate;
	private Button PointInTimeCheckBoxBtn;
	/**
	 * Mirrors the "Restore data before" checkbox. The display refresh only re-enables the calendar
	 * and Refresh buttons while it is true.
	 */
	private boolean PointInTimeRestoreSelected = false;
	/**
	 * Guards against a second calendar dialog. It is set when the dialog opens and cleared by OK
	 * and by the dialog's close event.
	 */
	private boolean dialogAlive = false;

	/**
	 * Modal child of the given shell, placed at the parent's location.
	 */
	public RestoreBackupold(Shell shell) throws Exception{
		super(shell,SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
		setLocation(shell.getLocation());
		disableEscapeKey();
	}
	/**
	 * Child of the given parent with the caller's style bits.
	 */
	public RestoreBackupold(Shell parent, int style) throws Exception {
		super(parent, style);
		setLocation(parent.getLocation());
		disableEscapeKey();
	}
	/**
	 * Top-level modal window that keeps the UI file lock so it can be released on close, and uses
	 * its own shell as the search shell.
	 */
	public RestoreBackupold(FileLock uiFileLock) throws Exception {
		super(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.MIN);
		searchShell = getShell();
		this.fileLock = uiFileLock;
		// Offsets the window from the screen centre; on a 1920x1080 client area this gives x = 960
		// - 270 = 690 and y = 540 - 370 = 170.
		int xAxisLocation = getShell().getDisplay().getClientArea().width / 2 - 270;	
		int yAxisLocation =  getShell().getDisplay().getClientArea().height / 2 - 370;
		getShell().setLocation(xAxisLocation, yAxisLocation);
		disableEscapeKey();
	}

	/**
	 * Vetoes the Escape traversal so that Esc cannot close the window; only the Close button and
	 * the title-bar close still do.
	 */
	private void disableEscapeKey() {
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				if(e.detail == SWT.TRAVERSE_ESCAPE)
					e.doit = false;
			}
		};
		getShell().addListener(SWT.Traverse, listener);
	}

	/**
	 * Open the dialog.
	 * @return the result, part of the SWT dialog framework
	 * @throws Exception 
	 */
	public boolean openShell() throws Exception{

		// The adapter must exist before the device-list thread starts below. Code 3 makes the
		// display refresh show the loading text and disable the groups until a listing arrives.
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		NotificationHelper.successfulRestore = 3;
		boolean result = false;

		// Create the dialog window
		fontsManager = new FontsManager(getShell().getDisplay());
		Shell shell = getShell();
		// The same scaled icon serves the window, the search shell and the calendar dialog.
		shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
		shellImage = new Image(shell.getDisplay(), shellImageData.scaledTo(72,
				72));
		shell.setText(getText());
		shell.setImage(shellImage);
		searchShell.setImage(shellImage);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		shell.setLayout(gridLayout);
		shell.setLocation(shell.getLocation());

		// All row icons are loaded before any table exists, because the listing callbacks set them
		// on new rows as soon as data arrives.
		imageBack = new Image(shell.getDisplay(),new ImageData(
				backImageLocation).scaledTo(20, 20));
		imageFolder = new Image(shell.getDisplay(),
				new ImageData(folderImageLocation).scaledTo(10, 10));
		imageFile = new Image(shell.getDisplay(),
				new ImageData(fileImageLocation).scaledTo(10, 10));

		imageWindows = new Image(shell.getDisplay(), new ImageData(
				winImageLocation).scaledTo(15, 15));
		imageMac = new Image(shell.getDisplay(), new ImageData(macImageLocation)
		.scaledTo(15, 15));

		imageAndroid = new Image(shell.getDisplay(), new ImageData(
				androidImageLocation).scaledTo(15, 15));

		imageUnknown = new Image(shell.getDisplay(), new ImageData(
				unknownImageLocation).scaledTo(15, 15));
		
		imageCalender = new Image(shell.getDisplay(), new ImageData(
				calImageLocation).scaledTo(15, 15));
		imageO365 = new Image(shell.getDisplay(), new ImageData(
				imageOdbLocation).scaledTo(15, 15));

		// Two-column body; the groups built below span both columns.
		Composite composite = new Composite(shell, SWT.CENTER);
		GridLayout compositeGridLayout = new GridLayout();
		compositeGridLayout.marginHeight = 0;
		compositeGridLayout.marginBottom = 0;
		compositeGridLayout.marginTop = 0;
		compositeGridLayout.numColumns = 2;
		compositeGridLayout.verticalSpacing = 5;
		compositeGridLayout.makeColumnsEqualWidth = false;
		composite.setLayout(compositeGridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);

		// The device UI is built first and then the folder UI, so the path bar and the folder
		// group follow the device group in the grid. createFolderRestoreInUI starts both hidden.
		Table table = createDeviceUI(composite, contactGroupGridData);
		Table foldertable = createFolderRestoreInUI(composite);

		foldertable.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent arg0) {
			}

			@Override
			public void mouseDown(MouseEvent arg0) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent event) {

				// Double-click on the folder table drills down: a folder row lists its children,
				// and a file row lists its versions.
				if (foldertable.getSelectionIndex() != -1) {
					TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
					selectedFolder = (DeviceTo) item.getData();

					// Version rows and rows without data cannot be drilled into, so the path is
					// rolled back to the one before the last drill.
					if(selectedFolder ==null || item.getText().startsWith(" Version")) {
						logger.debug("Selected folder is null:");
						fullPath= previousFolderPath;
						return;
					}else {
						logger.debug("Selected folder : " + selectedFolder.getFilePath());
						logger.debug("Selected folder/file name: " + selectedFolder.getFileName());


						folderPath = selectedFolder.getFilePath();
						previousSelectedFolder = selectedFolder;
						// Builds the path incrementally; the first level becomes the whole path,
						// and each deeper level is appended after a "/".
						if (fullPath == null) {
							fullPath = folderPath;
							previousFolderPath=folderPath;
						} else {
							previousFolderPath = fullPath;
							fullPath = fullPath + "/"+ folderPath;
							logger.debug("fullPath is: "+ fullPath);
							logger.debug("previousPath: "+ previousFolderPath);

						}

						try {                               
							// getFolder returns a string, not a boolean. This passes the row's
							// file path and file name to showupRevisions.
							if (!selectedFolder.getFolder().equals("true")) {   // Its  File 
								logger.debug("Current selected file is a folde:"+selectedFolder.getFolder());
								showupRevisions(foldertable, selectedFolder.getFilePath(),selectedFolder.getFileName());
							} else{   //If folder 
								getBasePathFromServer(foldertable, fullPath);
							}

							// The label shows the new path at once, while the listing thread is
							// still running.
							showPathLabel.setText(fullPath);
							showPathLabel.setToolTipText(fullPath);
						}
						catch (Exception e1) { 
							logger.trace(""+ e1);
							logger.error(EXCEPTION + e1.getMessage());
						}
					}
				}
			}

		});

		foldertable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// A folder-table selection switches the restore target from the whole device to
				// this row.
				cnt++;
				restoreFolderorDevice = 0;

				if (foldertable.getSelectionIndex() != -1) {
					TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
					selectedFolder = (DeviceTo) item.getData();

					// Picking one version clears the "Restore all versions" box, so only that
					// version is restored. checkBoxbtn is set only after the box has been clicked
					// once.
					if(item.getText().startsWith(" Version")) {
						if(checkBoxbtn!=null) {
							checkBox.setSelection(false);
							restoreAllVersionSelected=checkBoxbtn.getSelection();
						}
						String versionFilePath = selectedFolder.getFileName() + "/"
								+ selectedFolder.getFilePath() +item.getText();
						showPathLabel.setText(versionFilePath);
						showPathLabel.setToolTipText(versionFilePath);
					}

					// Rows without data, such as blank rows, fall back to the last double-clicked
					// folder.
					if(selectedFolder == null){
						selectedFolder = previousSelectedFolder;
						folderPath = selectedFolder.getFilePath();
						logger.debug("Selected restore folder : " + fullPath + "/"
								+ selectedFolder.getFilePath());
						return;
					}
					else{
						if (fullPath == null) {
							logger.debug("Selected folder for restore: "+ selectedFolder.getFilePath());
						} else {
							logger.debug("Selected folder: "+ fullPath + "/"+ selectedFolder.getFilePath());
							logger.debug(" Selected folder backupid: "+ selectedFolder.getBackupId());

						}
					}


				}
			}

		});

		// Called after both tables exist, because its UI callback fills the device table and
		// enables Restore.
		pullRestoreDeviceListFromServer(table);

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A single click selects the whole device: it reveals the folder groups, sets code
				// 8 so the display shows the ready prompt, and empties the folder view.
				restoreFolderorDevice = 1;
				selectedFolder = null;
				if (table.getSelectionIndex() != -1) {
					NotificationHelper.successfulRestore = 8;
					restoreFolderGroup.setVisible(true);
					restorePathGroup.setVisible(true);
					TableItem item = table.getItem(table.getSelectionIndex());
					selectedItem = (DeviceTo) item.getData();
					deviceuid = selectedItem.getDeviceUid();
					logger.debug("Selected device: " + selectedItem.getDeviceName());
					try {
						foldertable.clearAll();
						showPathLabel.setText("");    
						listFolders.clear();
					} catch (Exception e1) {
						logger.trace(""+ e1);
						logger.error("Exception occured while clearing the folder List"+e1.getMessage());
					}

				}
			}
		});

		table.addMouseListener(new MouseListener(){

			@Override
			public void mouseDown(MouseEvent arg0) {
			}

			@Override
			public void mouseUp(MouseEvent arg0) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent event) {
				// Double-click resets the path to the device root and loads the device's top-level
				// folders.
				if (table.getSelectionIndex() != -1) {
					TableItem item = table.getItem(table.getSelectionIndex());
					selectedItem = (DeviceTo) item.getData();
					logger.debug("Selected device: " + selectedItem.getDeviceName());
					logger.debug("Device ID is:" + selectedItem.getDeviceId());
					deviceuid = selectedItem.getDeviceUid();
					try {   
						fullPath = null;
						previousFolderPath = null;
						getBasePathFromServer(foldertable, fullPath);                                     
						showPathLabel.setText("");
					} catch (Exception e1) {
						logger.trace(""+ e1);
						logger.error(EXCEPTION + e1.getMessage());
					}


				}
			}});

		// Fixed size hints: 75 pixels high for the device table and 120 for the folder table, both
		// WIDTH_HINT wide.
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.heightHint = 75;
		tableData.widthHint = WIDTH_HINT;
		table.setLayoutData(tableData);

		GridData tableFolderData = new GridData(GridData.FILL_BOTH);
		tableFolderData.heightHint = 120;
		tableFolderData.widthHint = WIDTH_HINT;
		foldertable.setLayoutData(tableFolderData);

		// A nine-column row holding, in order: in-place box, spacer, all-versions box, spacer,
		// point-in-time box, calendar button, date text, spacer and Refresh.
		Composite inPlaceCheckBoxComposite = new Composite(composite, SWT.LEFT);
		GridLayout inPlaceCheckBoxButtonLayout = new GridLayout();
		inPlaceCheckBoxButtonLayout.numColumns = 9;
		inPlaceCheckBoxButtonLayout.makeColumnsEqualWidth = false;
		inPlaceCheckBoxButtonLayout.horizontalSpacing =0;

		inPlaceCheckBoxComposite.setLayout(inPlaceCheckBoxButtonLayout);

		inplaceCheckBox= new Button(inPlaceCheckBoxComposite, SWT.CHECK);
		inplaceCheckBox.setBounds(330, 225, 75, 20);
		inplaceCheckBox.setText("In place restore");
		inplaceCheckBox.setFont(fontsManager.getMediumNormalFont());
		inplaceCheckBox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				checkBoxbutton = (Button) event.getSource();
				logger.debug(" Restore inplace check box selected:");
				// Turning the box on asks for confirmation, then rejects the change when no device
				// is chosen or when the device OS type starts with "mac" or "onedrive".
				if(checkBoxbutton.getSelection()){								
					MessageBox msg = new MessageBox(shell,SWT.ICON_WARNING | SWT.YES | SWT.NO);
					MessageBox message = new MessageBox(shell,SWT.ICON_WARNING | SWT.YES);
					msg.setMessage("Selecting this option could result in overwriting of files already present in the folder from where the backup originally occurred. Would you like to continue?");
					msg.setText("Restore Alert");
					int result = msg.open();

					if (result == SWT.YES) {
						if(selectedItem == null){
							message.setText("No device selected");
							message.setMessage("No items selected for Restore. Please add and try Restore.");
							message.open();
							checkBoxbutton.setSelection(false);
						}else if(selectedItem.getDeviceOsType().toLowerCase().startsWith("mac")) {

							message.setText("InplaceRestore Incompatibility ");
							message.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
							message.open();
							checkBoxbutton.setSelection(false);
						}
						else if(selectedItem.getDeviceOsType().toLowerCase().startsWith("onedrive")) {

							message.setText("InplaceRestore Incompatibility ");
							message.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
							message.open();
							checkBoxbutton.setSelection(false);
						}
						else {
							// Accepted: the destination text is saved in oldfolder and blanked, so
							// the restore sends no destination.
							checkBoxbutton.setSelection(true);

							folderSelectButton.setEnabled(false);
							oldfolder = subtext.getText();
							subtext.setText("");
							subtext.setEnabled(false);
							restoreInPlace= checkBoxbutton.getSelection();
						}
					}else if (result == SWT.NO) {
						checkBoxbutton.setSelection(false);
						restoreInPlace= checkBoxbutton.getSelection();

					}
				}
				else{
					// Unchecking brings back the destination saved when the box was checked.
					logger.debug(oldfolder);
					folderSelectButton.setEnabled(true);
					subtext.setText(oldfolder);
					subtext.setEnabled(true);
					restoreInPlace= checkBoxbutton.getSelection();
				}
			}
		}); 


		// Invisible button that only takes up a grid cell as a spacer.
		helpButton = new Button(inPlaceCheckBoxComposite,SWT.NONE);
		helpButton.setText("");
		helpButton.setText("dumm");
		helpButton.setVisible(false);


		// Dialog for All versions
		checkBox= new Button(inPlaceCheckBoxComposite, SWT.CHECK);
		checkBox.setBounds(330, 225, 75, 20);
		checkBox.setText("Restore all versions");
		checkBox.setFont(fontsManager.getMediumNormalFont());


		checkBox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				// Keeps a reference so the folder-table listener can read the box after clearing
				// it when a version row is chosen.
				checkBoxbtn = (Button) event.getSource();
				restoreAllVersionSelected =checkBoxbtn.getSelection();
				logger.debug("check box selected:"+restoreAllVersionSelected);

				if(checkBoxbtn.getSelection()){
					MessageBox msg = new MessageBox(shell,SWT.ICON_INFORMATION | SWT.OK);
					msg.setText("Restore Alert");
					msg.setMessage("Selecting all versions may result in a long restore operation and consume a lot of space on your hard drive. \nMake sure there is enough disk space available.");
					msg.open() ;
				}
			}
		}); 

		helpButton = new Button(inPlaceCheckBoxComposite,SWT.NONE);
		helpButton.setText("");
		helpButton.setText("dumm");
		helpButton.setVisible(false);

		pointInTimeCheckBox = new Button(inPlaceCheckBoxComposite, SWT.CHECK);
		pointInTimeCheckBox.setBounds(330, 225, 75, 20);
		pointInTimeCheckBox.setText("Restore data before");
		pointInTimeCheckBox.setFont(fontsManager.getMediumNormalFont());
		pointInTimeCheckBox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				// Checking the box sets the cutoff to the current time and enables the calendar
				// and Refresh. Unchecking resets the cutoff to 0, which is the value the Restore
				// button rejects while the box is checked.
				PointInTimeCheckBoxBtn = (Button) event.getSource();
				PointInTimeRestoreSelected=PointInTimeCheckBoxBtn.getSelection();
				logger.debug(PointInTimeCheckBoxBtn.getSelection()+"");
				if (PointInTimeCheckBoxBtn.getSelection()){
					calender.setEnabled(true);
					labelForDate.setEnabled(true);
					DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
					Date date = new Date();
					String currentDate = dateFormat.format(date);
					labelForDate.setText(currentDate);
					logger.debug(date +"Restore Till date "+(date.getTime()));
					restoreTilldate = date.getTime();
					refresh.setEnabled(true);
				}
				else{
					calender.setEnabled(false);
					calender.setText("");
					labelForDate.setEnabled(false);
					labelForDate.setText("Select Date..");
					restoreTilldate = 0;
					refresh.setEnabled(false);

				}
			}
		}); 

		calender = new Button(inPlaceCheckBoxComposite,SWT.NONE);
		calender.setImage(imageCalender);
		calender.setFont(fontsManager.getMediumNormalFont());
		calender.setEnabled(false);
		calender.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Only one calendar dialog at a time; a second click just gives focus back to the
				// button.
				if(dialogAlive) {
					calender.setFocus();
					return;
				}else {
					dialog = new Shell(shell , SWT.DIALOG_TRIM);
					dialog.setLayout(new GridLayout(3, false));
					dialog.setText("Select Date..");
					dialog.setImage(shellImage);
					if(!dialogAlive) {
						dialogAlive =true;

						final DateTime calendar  = new DateTime(dialog, SWT.CALENDAR);
						final DateTime time = new DateTime(dialog, SWT.TIME | SWT.SHORT);
						new Label(dialog, SWT.NONE);
						new Label(dialog, SWT.NONE);
						Button ok = new Button(dialog, SWT.PUSH);
						ok.setText("OK");
						ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
						ok.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {

								// Builds a "day/month/year hour:minute" string from the two
								// DateTime widgets. The month is incremented because DateTime
								// months count from 0.
								SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
								String dateValue = calendar.getDay() + "/" + (calendar.getMonth() + 1) + "/"
										+ calendar.getYear() + " " + time.getHours() + ":" + time.getMinutes();
								try {
									date = formatter.parse(dateValue);
								} catch (ParseException e1) {
									logger.error("unable to prase the date format" + e1.getMessage());
								}

								// If parsing fails, the date field keeps any earlier value, so the
								// else branch only runs when no date was ever parsed.
								if (date != null) {
									Display.getDefault().asyncExec(new Runnable() {
										public void run() {
											SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
											String dateText = dateFormat.format(date);
											labelForDate.setText(dateText);
											restoreTilldate = date.getTime();
											logger.debug(dateFormat.format(date)+ "Restore Till Date......."+ restoreTilldate);
										}
									});

								} else {

									Display.getDefault().asyncExec(new Runnable() {
										public void run() {
											labelForDate.setText("Select Date..");

										}
									});

								}
								// Closing also fires the SWT.Close listener below, which clears
								// dialogAlive too.
								dialog.close();
								dialogAlive = false;

							}
						});

						// Handles closing through the title bar, where OK was never pressed.
						Listener listener = new Listener() {
							public void handleEvent(Event arg0) {
								logger.debug("closing calender");
								dialogAlive = false;
							}
						};
						dialog.addListener(SWT.Close, listener);
						dialog.setDefaultButton(ok);
						dialog.pack();
						dialog.open();

					}
				}
			}
		});


		// Read-only; only the point-in-time box and the calendar dialog write to it.
		labelForDate = new Text(inPlaceCheckBoxComposite, SWT.CENTER | SWT.BORDER);
		labelForDate.setText("Select Date..");
		GridData textData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		textData.widthHint = 105;
		labelForDate.setLayoutData(textData);
		labelForDate.setFont(fontsManager.smallNormalFont);
		labelForDate.setEditable(false);
		labelForDate.setEnabled(false);
		helpButton = new Button(inPlaceCheckBoxComposite,SWT.NONE);
		helpButton.setText("");
		helpButton.setText("du");
		helpButton.setVisible(false);
		refresh = new Button(inPlaceCheckBoxComposite, SWT.DOWN);
		refresh.setText("Refresh");
		refresh.setEnabled(false);

		// Clears the folder view, the path label and both selections. The user must then pick a
		// device again, and the next listing is fetched with the current cutoff.
		refresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				try {
					foldertable.removeAll();
					showPathLabel.setText("");
					if(listFolders!=null){
						listFolders.clear();
					}
					if(selectedFolder!=null) {
						selectedFolder=null;
					}
					if(selectedItem!=null) {
						selectedItem=null;
					}
				} catch (Exception e) {
					logger.debug("Exception to clear the folder list .."+e.getMessage());					
				}

			}
		});


		// --- Query Group ---starts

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

		// Destination path for a normal restore. It is disabled and blanked while in-place restore
		// is on.
		subtext = new Text(queryGroup, SWT.SINGLE | SWT.BORDER);

		GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
		subGridData.widthHint = 170 ;
		subtext.setLayoutData(subGridData);

		folderSelectButton = new Button(queryGroup, SWT.PUSH);
		folderSelectButton.setText("Select Folder");
		folderSelectButton.setFont(fontsManager.getMediumNormalFont());
		Label showDestinationFolderHelpLabel = new Label(queryGroup, SWT.NONE);
		showDestinationFolderHelpLabel.setLayoutData(queryGroupGridData);
		showDestinationFolderHelpLabel.setText("Restored data will be downloaded to this folder");
		showDestinationFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());

		folderSelectButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				//Set up the Folder dialog
				DirectoryDialog dlg = new DirectoryDialog(shell);

				// The dialog opens at the current text. Cancelling returns null and leaves the
				// text unchanged.
				dlg.setFilterPath(subtext.getText());
				dlg.setText("Zallavia");
				dlg.setMessage("Select the directory you want to restore to");

				//Open the dialog and retrieve the selected Path
				String dir = dlg.open();

				if (dir != null) {
					//Set the Path into the subtext element
					subtext.setText(dir);
				}
			}
		});

		Composite restoreStartGroup = new Composite(composite,SWT.CENTER);
		GridLayout restoreStartGroupGridLayout = new GridLayout();
		restoreStartGroupGridLayout.numColumns = 1;
		restoreStartGroupGridLayout.makeColumnsEqualWidth = false;
		restoreStartGroup.setLayout(restoreStartGroupGridLayout);


		GridData restoreStartGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupGridData.horizontalSpan = 2;
		restoreStartGroup.setLayoutData(restoreStartGroupGridData);


		// Both status lines are written by updateRestoreDisplay from the successfulRestore code.
		restoreStatus = new Label(restoreStartGroup, SWT.LEFT);
		GridData restoreGridData = new GridData(GridData.FILL_HORIZONTAL);
		restoreStatus.setLayoutData(restoreGridData);
		restoreStatus.setText("Loading information");
		restoreStatus.setFont(fontsManager.getSmallNormalFont());

		restoreStatus1 = new Label(restoreStartGroup, SWT.LEFT);
		restoreStatus1.setLayoutData(restoreGridData);
		restoreStatus1.setFont(fontsManager.getSmallNormalFont());

		// Current file being restored  
		Composite currentFileGroup = new Composite(composite,SWT.CENTER);
		GridLayout currentFileLayout = new GridLayout();
		currentFileLayout.numColumns = 1;
		currentFileLayout.makeColumnsEqualWidth = false;
		currentFileGroup.setLayout(currentFileLayout);


		GridData currentFileGridData = new GridData(GridData.FILL_HORIZONTAL);
		currentFileGridData.horizontalSpan = 2;
		currentFileGroup.setLayoutData(currentFileGridData);

		// File 
		currentFileBeingRestoredLabel = new Label(currentFileGroup, SWT.LEFT);
		// The file name and the files-completed count are shown only while a restore runs.
		currentFileBeingRestoredLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Status
		currentRestoreStatusLabel = new Label(currentFileGroup, SWT.LEFT);
		currentRestoreStatusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));


		Composite restoreButtonComposite = new Composite(composite, SWT.CENTER);
		GridLayout restoreButtonLayout = new GridLayout();
		restoreButtonLayout.numColumns = 4;
		restoreButtonLayout.makeColumnsEqualWidth = false;
		restoreButtonLayout.horizontalSpacing = 70;

		restoreButtonComposite.setLayout(restoreButtonLayout);

		GridData restoreButtonGridData = new GridData(GridData.FILL_HORIZONTAL);
		restoreButtonGridData.horizontalSpan = 2;
		restoreButtonComposite.setLayoutData(restoreButtonGridData);

		// Restore Button--------
		restoreButton = new Button(restoreButtonComposite, SWT.PUSH);

		GridData buttonGridData = new GridData();
		restoreButton.setLayoutData(buttonGridData);
		// Starts disabled. The device, folder and version listing callbacks enable it once their
		// data arrives.
		restoreButton.setEnabled(false);
		restoreButton.setText("Restore");
		restoreButton.setFont(fontsManager.getMediumNormalFont());

		restoreButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Validates the inputs, then starts a background restore thread. Each check below
				// stops at the first failure and shows its message.
				logger.debug("The selected item is:(file-1/folder-0):"+restoreFolderorDevice);
				RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
				RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl  = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
				NotificationHelper.setShowFileBeingRestored(false);
				totalnoOfFilesToBeRestored = 0;
				restoredCount = 0;
				
				// A restore is already running; clicks are ignored until the thread's finally
				// block clears the flag.
				if(NotificationHelper.restoreStarted) {
					return;
				}
				MessageBox msg= new MessageBox(shell,SWT.ICON_INFORMATION | SWT.OK);
				String destinationFolder = subtext.getText();
				File file = new File(destinationFolder);

				if(selectedItem == null){
					msg.setText("No device selected");
					msg.setMessage("No items selected for Restore. Please add and try Restore.");
					msg.open();
				}else if(restoreInPlace &&(selectedItem.getDeviceOsType().toLowerCase().startsWith("mac"))) {

					msg.setText("InplaceRestore Incompatibility ");
					msg.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
					msg.open();
				}else if(restoreInPlace &&(selectedItem.getDeviceOsType().toLowerCase().startsWith("onedrive"))) {

					msg.setText("InplaceRestore Incompatibility ");
					msg.setMessage("InplaceRestore cannot be selected ,Incompatibilty issue");
					msg.open();
				}
				else if(!restoreInPlace && destinationFolder == ""){
					msg.setText("No folder selected");
					msg.setMessage("Please select a folder to restore to");
					msg.open();
				} 
				else if(!restoreInPlace && !file.isDirectory()){
					msg.setText("Error");
					msg.setMessage("The selected path is not a valid folder");
					msg.open();
				}
				else if(restoreInPlace && !isAllDrivesPresnt()) {
					msg.setMessage("A required folder path ( "+missingDrive+" )couldn\u2019t be created");
					msg.setText("Restore Alert");
					msg.open();
					missingDrive="";	
				}else if(PointInTimeRestoreSelected && restoreTilldate==0) {
					msg.setMessage("Restore tilldate  shouldn't be empty, please select date");
					msg.setText("Restore Alert");
					msg.open();				
				}
				else {
					// If no error happened until here, check if the folder is not empty
					if(!restoreInPlace && file.list().length > 0){
						msg.setText("Folder not empty");
						msg.setMessage("The destination folder is not empty. Please note that any file with the same name will be overwritten.");
						msg.open();
					}
					// Start the restore process
					NotificationHelper.successfulRestore = 1;


					if(restoreFolderorDevice == 0|| restoreFolderorDevice == 1){
						// A whole-device restore, or a drive root such as "D:\" (at most 3
						// characters and containing ":"), shows the long-operation warning first.
						if(restoreFolderorDevice == 1 ||
								(selectedFolder.getFilePath().length()<=3 && selectedFolder.getFilePath().contains(":"))){
							// If the selected path is <=3 characters AND it has a ":"
							// a full drive is selected, so show an info message
							showInfoMessage();	   							
						}
						logger.debug("Folder RESTORE");
						// Buttons are disabled up front. updateRestoreDisplay re-enables them once
						// NotificationHelper reports the restore as no longer started.
						restoreButton.setEnabled(false);
						closeButton.setEnabled(false);

						NotificationHelper.setRestoreStarted(true);
						NotificationHelper.restoreFinished = false;
						
						Runnable runnable =()-> {

							try {

								restoredCount = 0;
								String status = BackupLifeCycle.STARTED.toString();
								logger.debug("Status"+status);

								// Reports STARTED with an empty batch id, a "0/0" count and size
								// 0; the id the server returns is used for every later update of
								// this run.
								batchId= restoreBatchInitiated(status,"","0/0",0);
								// Fresh element for each run, so counts and the file being
								// restored do not carry over from a previous run.
								restoreElement = new RestoreElement();

								String selectedPathForRestore = destinationFolder;
								NotificationHelper.setShowFileBeingRestored(true);
								if(PointInTimeRestoreSelected) {
									restoreElement.setRestoreTillDate(String.valueOf(restoreTilldate));
								}


								// The history is touched only when the server returned a usable
								// id. Any earlier run still marked STARTED is first closed as
								// FAILED, then a row is inserted for this run.
								if (!batchId.equals("") && !"-1".equals(batchId)) {
									// validate and update current status from Restore activity
									// history
									validatePreviousBatchStatus(restoreActivityHistoryDAOImpl);

									logger.debug("Inserting into restore table");
									restoreActivityTo.setRestoreBatchStatus(status);
									restoreActivityTo.setRestoreBatchId(batchId);
									restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);

								}
								FileElement fileElement = null;
								FileListElement listFolderFiles = new FileListElement();
								if(restoreFolderorDevice ==0) {
									// Folder row: the destination gets a subfolder named after the
									// selected path with ":" replaced, so "C:" becomes "C_DRIVE"
									// under the chosen folder. The folder itself, with its name
									// blanked, goes first in the list, before the subfolders the
									// server returns.
									if(selectedFolder.getFolder().equalsIgnoreCase("true")){
										selectedPathForRestore = destinationFolder +
												StringLiterals.FILE_SEPARATOR + selectedFolder.getFilePath().replace(":", "_DRIVE");
										fileElement = ObjectUtils.convertToFileElement(selectedFolder);
										fileElement.setFileName("");
										restoreElement.setSelectedDevicePath(fileElement.getFileCompletePath());
										restoreElement.setDevicePath(fileElement.getFileCompletePath());
										restoreElement.setFileUserOwner(selectedFolder.getFileUserOwner());
										listFolderFiles.getFileElementList().add(fileElement);
									} else if(selectedFolder.getFolder().equalsIgnoreCase("false")) {
										restoreElement.setSelectedDevicePath(selectedFolder.getFileName());
										restoreElement.setDevicePath(selectedFolder.getFileName());
										restoreElement.setFileName(selectedFolder.getFilePath());
										restoreElement.setFileUserOwner(selectedFolder.getFileUserOwner());
										// Without all versions, the request is pinned to the
										// version this row stands for.
										if(!restoreAllVersionSelected) {
											logger.debug("all versions not selected so set backup id>>>>>>"+selectedFolder.getFileUserOwner());
											restoreElement.setFileBackupId(selectedFolder.getBackupId());
										}
									}
								}else if(restoreFolderorDevice==1) {
									restoreElement.setFileUserOwner(SettingHelper.getUserName());
									fileElement = new FileElement();
								}

								restoreElement.setCloudName(SettingHelper.getCloudName());
								restoreElement.setRestoreBatchId(batchId);
								if(restoreInPlace){
									restoreElement.setDestinationPath(null);
								}else {
									restoreElement.setDestinationPath(selectedPathForRestore);
								}
								restoreElement.setDeviceUUid(deviceuid);
								restoreElement.setRestoreAllVersions(restoreAllVersionSelected);

								// Must run before any download, because downloadFile only proceeds
								// when the gateway name was found.
								getUploadIPForGateway();


								if (fileElement != null) {

									String fileElementXml = CreateXmlObject.createXmlForFileElement(fileElement);

									// The folder list comes from the server using the same port
									// and cutoff as the listings. Its entries are appended after
									// the selected folder, if there is one.
									FileListElement listFolderFilesFromServer = backupAdapter.getAllFoldersForDevicePathToFileElement(
											SettingHelper.getCurrentCloudIpAddress(),
											port, deviceuid, SettingHelper.readTokenFromFile(), fileElementXml,restoreTilldate);

									listFolderFiles.getFileElementList().addAll(listFolderFilesFromServer.getFileElementList());

									List<FileElement> listFileElement=listFolderFiles.getFileElementList();
									logger.debug("filelist elements:"+listFolderFiles.getFileElementList().size());

									int count=1;
									// An empty list makes the final status "No files restored."
									// unless a later step changes the code.
									if(CollectionUtils.isEmpty(listFileElement)) {
										NotificationHelper.successfulRestore = 2;
									}
									for (FileElement element : listFileElement) {
										if(element.getFileName()!=null && element.getFileCompletePath() !=null) {
											logger.debug(count+" FolderName:"+element.getFileName()+" devicePath:"+element.getFileCompletePath());

										}else  if (element.getFileName()==null && element.getFileCompletePath() !=null) {
											logger.debug(count+" Folder Name is null device Path:"+element.getFileCompletePath());
										}

										else{

											logger.debug(count+" Device Path is null folderName:"+element.getFileName());
										}

										count++;
									}

									count=1;

									// Each element is downloaded in turn, and the history row is
									// updated after each one.
									for (FileElement element : listFileElement) {			

										if(restoreThread.isInterrupted()){
											logger.debug("Restore thread is interrupted...");
											return;
										}
										count++;
										NotificationHelper.setRestoreStarted(true);
										NotificationHelper.restoreFinished = false;

										logger.debug("element devicepath:"+element.getFileCompletePath()+" filename:"+element.getFileName());
										// The device path joins the complete path and the name
										// with "/" when both are set, and uses only the name when
										// the path is empty. "C:\Users" with "docs" becomes
										// "C:/Users/docs" after backslashes are swapped for
										// slashes.
										String devicePath=element.getFileCompletePath();
										if (!StringUtils.isEmpty(element.getFileCompletePath()) && !StringUtils.isEmpty(element.getFileName())) {
											devicePath = element.getFileCompletePath()+"/"+element.getFileName();
										}
										if (StringUtils.isEmpty(element.getFileCompletePath())) {
											devicePath = element.getFileName();
										}
										restoreElement.setDevicePath(devicePath.replace("\\", "/"));

										logger.debug("restore element devicepath>"+ restoreElement.getDevicePath());
										// The code is reset to 1 before each download, so after
										// the loop it reflects how the last download ended.
										NotificationHelper.successfulRestore = 1;
										downloadFile();
										restoreActivityTo.setTotalRestoreCount(restoreElement.getRestoreCount());
										restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
										restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
										logger.debug("Resore count:"+restoreElement.getRestoreCount()+"Resore size:"+restoreElement.getTotalRestoredSize());
										
									}
								}
								else {

									downloadFile();
								}

							} catch (Exception e1) {
								// Any exception in the run marks it failed, so the finally block
								// reports FAILED.
								NotificationHelper.successfulRestore = 0;
								logger.trace(""+e1);
								logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
							}finally {
								// Codes 1 and 2 report COMPLETED, and every other code reports
								// FAILED. Both paths send the current count and size to the server
								// and the history.
								if(NotificationHelper.successfulRestore == 1 || NotificationHelper.successfulRestore == 2) {//success
									logger.debug("inside finally ********************8");
									String status = BackupLifeCycle.COMPLETED.toString();
									String restoreCount = restoreElement.getRestoreCount();

									batchId= restoreBatchInitiated(status, batchId,restoreCount,restoreElement.getTotalRestoredSize());


									if(batchId!=null && batchId!="-1") {
										restoreActivityTo.setRestoreBatchStatus(status);

										restoreActivityTo.setTotalRestoreCount(restoreCount);
										restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
										restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
									}
								}else {
									//failed
									String status = BackupLifeCycle.FAILED.toString();
									String restoreCount = restoreElement.getRestoreCount();

									batchId= restoreBatchInitiated(status, batchId,restoreCount,restoreElement.getTotalRestoredSize());
									if(batchId!=null && batchId!="-1") {
										restoreActivityTo.setRestoreBatchStatus(status);
										restoreActivityTo.setTotalRestoreCount(restoreCount);
										restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
										restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
									}
								}	
								// Clearing these flags lets the next display tick unlock the
								// controls and show the final message.
								NotificationHelper.setRestoreStarted(false);
								NotificationHelper.restoreFinished = true;
							}
						};
						restoreThread = new Thread(runnable);
						restoreThread.start();

					}
				}
			}

			// Asks the adapter to download the current restoreElement. It retries only on
			// CrawlAdapterException, sleeping 60000 ms after each one. Six such exceptions in a
			// row mean six one-minute waits and then code 0.
			private void downloadFile() {
				// The same counter object is passed to the adapter on every attempt.
				AtomicInteger skipValue = new AtomicInteger(0);
				boolean retry;
				int retryCount  = 0;
				int sleepMultiplier = 1;
				long sleepTime = 1 * sleepMultiplier * 60000;
				do {
					retry=false;
					try {

						// Downloads happen only when either licence setting is "true" and external
						// storage is selected with a gateway found; otherwise the code becomes 0.
						if ((SettingHelper.getBackupLicenced().equalsIgnoreCase("true")
								|| SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true"))) {

							if (SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true")
									&& (!StringUtils.isEmpty(uploadIpForGateway))) {
								int response = backupAdapter.downloadRestorePageViaGateway(
										uploadIpForGateway, port,
										SettingHelper.readTokenFromFile(),
										SettingHelper.getCloudName(), restoreElement, skipValue, SettingHelper.getDeviceUUId(), SettingHelper.getKeystorePath());

								if(response == 204 ) {
									NotificationHelper.successfulRestore = 5;
								}
								// Any response other than 4 sets code 0. A 4 with a restore count
								// of "0" sets code 2, and any other 4 leaves the caller's code as
								// it was.
								if(response !=4) {
									NotificationHelper.successfulRestore = 0;
								}
								if(response == 4 && "0".equalsIgnoreCase(restoreElement.getRestoreCount())) {
									NotificationHelper.successfulRestore = 2;
								}
							} else {
								NotificationHelper.successfulRestore = 0;
								logger.debug("Restore Failed");
							}
						} else {
							NotificationHelper.successfulRestore = 0;
							logger.debug("Restore Failed");
						}
					}
					catch (CrawlAdapterException e) {
						logger.debug("Exception : " + e);
						logger.error("Crawl Adapter Exception:"+e.getMessage());
						logger.debug("retry after time interval>>>"+sleepTime);
						retry=true;
						retryCount++;
						ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
						sleepTime = 1 * sleepMultiplier * 60000;
					}
					catch (Exception e) {
						NotificationHelper.successfulRestore = 0;
						logger.error("unsuccessfulRestore, Exception: ", e);
					}
				} while(retry && retryCount<6); 
				// The retries ran out while the last attempt still failed.
				if (retry) {
					NotificationHelper.successfulRestore = 0;
				}
			}

			// Looks up a "RESTORE" gateway for any device when either licence is on. A null result
			// or an exception leaves uploadIpForGateway at its previous value.
			private void getUploadIPForGateway() {
				if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true")
						|| SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")) {
					try {
						GatewayTO uploadGatewayTo = PolicyManagementServerHelper
								.getPrivacyGatewayIP("ANY", "RESTORE");
						if (uploadGatewayTo != null) {
							uploadIpForGateway = uploadGatewayTo.getGatewayName();
						}
					} catch (Exception e) {
						logger.trace(""+e);
						logger.debug("Error in get privacy gateway ip"+e.getMessage());
					}
					logger.debug("Restore Privacy Gateway IP:"+uploadIpForGateway);
				}
			}
		});
		closeButton = new Button(restoreButtonComposite, SWT.PUSH);

		GridData buttonGridDatax = new GridData();
		closeButton.setLayoutData(buttonGridDatax);
		closeButton.setText("Close");
		closeButton.setFont(fontsManager.getMediumNormalFont());

		//CLOSE BUTTON  - when clicked will close the restore window
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Closing the shell fires the SWT.Close listener below.
				shell.close();

			}
		});

		// Runs when the window closes. It cancels the display timer, stops a running restore
		// thread, reports the run as FAILED, and releases the UI file lock. All steps share one
		// try block, so an exception in one step skips the steps after it.
		Listener listener = arg0 -> {
			logger.debug("Closing the restore Window");
			try{

				restoreTimer.cancel();

				NotificationHelper.restoreFinished = false;
				
				// Stop a running restore thread when the window closes
				
				if( NotificationHelper.isRestoreStarted() && ((restoreThread!=null) &&  restoreThread.isAlive())){
					// The restore element is marked interrupted, and the run is reported as FAILED
					// with whatever count and size it had reached.
					restoreThread.stop();
					restoreElement.setRestoreInterrupted(true);
				
					NotificationHelper.setRestoreStarted(false);
					restoreBatchUpdateBeforeExit();

					logger.debug("Stopping thread for restore....");
				}	
				if(null!=fileLock) {
					fileLock.release();
				}
			}catch (Exception e) {
				logger.trace(""+e);
				logger.error("Restore Timer not cancelled" +e.getMessage());
			}

		};
		shell.addListener(SWT.Close, listener);

		// Returns right after opening; no event loop runs here, so the caller must drive the
		// Display.
		shell.pack();
		shell.open();
		shell.forceActive();

		return result;
	}


	/**
	 * Reports the current run as FAILED, with the count and size restored so far, to the server
	 * and to the history row for its batch id.
	 */
	public void restoreBatchUpdateBeforeExit() {
		String status = BackupLifeCycle.FAILED.toString();
		String restoreCount = restoreElement.getRestoreCount();
		long totalSizeRestored=restoreElement.getTotalRestoredSize();
		RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
		RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl  = new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		batchId= restoreBatchInitiated(status, batchId,restoreCount,totalSizeRestored);
		if(batchId!=null && batchId!="-1") {
			restoreActivityTo.setRestoreBatchId(batchId);
			restoreActivityTo.setRestoreBatchStatus(status);
			restoreActivityTo.setTotalRestoreCount(restoreCount);
			restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
			restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
		}

	}


	/**
	 * Creates the device screen UI
	 * @param composite- SWT Composite
	 * @param contactGroupGridData- SWT Grid data 
	 * @return SWT Table
	 */
	private Table createDeviceUI(Composite composite, GridData contactGroupGridData) {
		// The group and the table share the caller's GridData, which is set here to span two
		// columns.
		restoreGroup = new Group(composite, SWT.CENTER);
		GridLayout groupGridLayout = new GridLayout();
		groupGridLayout.numColumns = 2;
		groupGridLayout.makeColumnsEqualWidth = false;
		restoreGroup.setLayout(groupGridLayout);


		contactGroupGridData.horizontalSpan = 2;
		restoreGroup.setLayoutData(contactGroupGridData);
		restoreGroup.setText("Select the device to restore");
		restoreGroup.setFont(fontsManager.getSmallNormalFont());
				
		final Table table = new Table (restoreGroup, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLayoutData(contactGroupGridData);
		table.setHeaderVisible(true);

		// The first click sorts ascending. After that, clicks alternate, because an UP direction
		// leads to a descending sort and DOWN or NONE leads to an ascending one.
		TableColumn deviceColumn = new TableColumn (table, SWT.RESIZE);
		deviceColumn.setText("Device");
		deviceColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				// Rows are removed and rebuilt from the sorted listDevices rather than reordered
				// in place.
				table.removeAll();
				if (SWT.DOWN != table.getSortDirection() && table.getSortDirection() != SWT.NONE) {
					sortListForRestore(listDevices, "Device", false);
					table.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listDevices, "Device", true);
					table.setSortDirection(SWT.UP);
				}
				addDevicesToTable(listDevices, table);
				table.setSortColumn(column);
			}
		});

		TableColumn deviceUserColumn = new TableColumn (table, SWT.RESIZE);
		deviceUserColumn.setText("Username");
		deviceUserColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				table.removeAll();
				if (SWT.DOWN != table.getSortDirection() && table.getSortDirection() != SWT.NONE) {
					sortListForRestore(listDevices, "Username", false);
					table.setSortDirection(SWT.DOWN);
				} else {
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
		showHelpLabel1.setText("Double click a device to drill down and select a specific folder or a file in it.");
		showHelpLabel1.setFont(fontsManager.getSmallNormalFont());

		// Each open resets the dialog to a downward, case-insensitive substring search over the
		// Device column.
		Button button = new Button (restoreGroup, SWT.PUSH);
		button.setText ("Search");
		button.addSelectionListener (new SelectionAdapter () {

			@Override
			public void widgetSelected (SelectionEvent e) {
				searchDialog.setMatchCase(false);
				searchDialog.setMatchWord(false);
				searchDialog.setSearchDown(true);
				searchDialog.setSearchString("");
				searchDialog.setSelectedSearchArea(0);
				searchDialog.open();
			}
		});

		searchDialog = new SearchDialog(searchShell);
		searchDialog.setSearchAreaNames(columnNames);
		searchDialog.setSearchAreaLabel("Column");
		searchDialog.addFindListener(new SearchDialog.FindListener() {
			@Override
			public boolean find() {
				return findEntry(table);
			}
		});

		return table;

	}

	/**
	 * Find entry in a table
	 * @param table - SWT table
	 * @return boolean found or not
	 */
	private boolean findEntry(Table table) {
		// Searches from the row after the current selection downward, or from the row before it
		// upward, without wrapping around. With nothing selected the index is -1, so a downward
		// search starts at row 0 and an upward search finds nothing.
		Cursor waitCursor = new Cursor(searchShell.getDisplay(), SWT.CURSOR_WAIT);
		searchShell.setCursor(waitCursor);

		boolean found = false;
		boolean matchCase = searchDialog.getMatchCase();
		boolean matchWord = searchDialog.getMatchWord();
		String searchString = searchDialog.getSearchString();
		int column = searchDialog.getSelectedSearchArea();
		// The search text is lowercased unless match-case is on; findMatch lowercases the cell
		// text in the same way.
		searchString = matchCase ? searchString : searchString.toLowerCase();

		if (searchDialog.getSearchDown()) {
			for (int i = table.getSelectionIndex() + 1; i < table.getItemCount(); i++) {
				// The assignment keeps found true for the match that ends the loop.
				if (found = findMatch(searchString, table.getItem(i), column, matchWord, matchCase)) {
					table.setSelection(i);
					break;
				}
			}
		} else {
			for (int i = table.getSelectionIndex() - 1; i > -1; i--) {
				if (found = findMatch(searchString, table.getItem(i), column, matchWord, matchCase)) {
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
	 * @param string - String to match
	 * @param tableItem - Table Item
	 * @param column - Column to match
	 * @param doc - whole-word match
	 * @param matchCase- boolean
	 * @return whether the item text matches
	 */
	private boolean findMatch(String string, TableItem tableItem, int column, boolean doc, boolean matchCase) {

		// Whole-word mode needs the entire cell text to equal the search text; otherwise a
		// substring is enough. "lap" matches "Laptop-01" case-insensitively as a substring, but
		// not in whole-word mode.
		String tableText = matchCase ? tableItem.getText(column) : tableItem.getText(column).toLowerCase();

		if (doc) {
			if (tableText != null && tableText.equals(string)) {
				return true;
			}
		} else {
			if (tableText != null && tableText.indexOf(string) != -1) {
				return true;
			}
		}

		return false;    

	}

	/**
	 * Creates the folder screen UI
	 * @param composite- SWT Composite
	 * @return SWT Table
	 */
	private Table createFolderRestoreInUI(Composite composite) {
		// The path bar (back button and path label) and the folder group stay hidden until a
		// device is clicked in the device table.
		restorePathGroup = new Group(composite, SWT.CENTER);
		restorePathGroup.setVisible(false);
		GridLayout groupRestorePathGridLayout = new GridLayout();
		groupRestorePathGridLayout.numColumns = 2;
		groupRestorePathGridLayout.makeColumnsEqualWidth = false;
		groupRestorePathGridLayout.horizontalSpacing = 10;
		restorePathGroup.setLayout(groupRestorePathGridLayout);


		restoreFolderGroup = new Group(composite, SWT.CENTER);
		restoreFolderGroup.setVisible(false);
		GridLayout groupFolderGridLayout = new GridLayout();
		groupFolderGridLayout.numColumns = 1;
		groupFolderGridLayout.makeColumnsEqualWidth = false;
		restoreFolderGroup.setLayout(groupFolderGridLayout);


		GridData contactGroupFolderGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupFolderGridData.horizontalSpan = 2;
		contactGroupFolderGridData.grabExcessHorizontalSpace = true;

		GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gdBtnNewButton3.heightHint = 27;
		gdBtnNewButton3.widthHint = 24;
		backLabel = new Button(restorePathGroup,SWT.LEFT);
		backLabel.setLayoutData(gdBtnNewButton3);
		backLabel.setText("");
		backLabel.setImage(imageBack);


		GridData gdBtnNewButton4 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gdBtnNewButton4.heightHint = 10;
		gdBtnNewButton4.widthHint = 500;
		showPathLabel = new Label(restorePathGroup, SWT.NONE);
		showPathLabel.setLayoutData(gdBtnNewButton4);
		showPathLabel.setText("");

		restoreFolderGroup.setLayoutData(contactGroupFolderGridData);
		restoreFolderGroup.setText("Select a folder or a file to restore");
		restoreFolderGroup.setFont(fontsManager.getSmallNormalFont());

		//Create a table for the folder 
		final Table foldertable = new Table(restoreFolderGroup, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		foldertable.setHeaderVisible(true);

		TableColumn fileColumn = new TableColumn(foldertable, SWT.RESIZE);
		fileColumn.setText("Folders/Files");
		// The folder-table columns use the same toggle as the device table and redraw the rows
		// from listFolders.
		fileColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN != foldertable.getSortDirection() && foldertable.getSortDirection() != SWT.NONE) {
					sortListForRestore(listFolders, "Folders/Files", false);
					foldertable.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listFolders, "Folders/Files", true);
					foldertable.setSortDirection(SWT.UP);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});

		TableColumn timestampColumn = new TableColumn(foldertable, SWT.RESIZE);
		timestampColumn.setText("Modified Time");
		timestampColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN != foldertable.getSortDirection() && foldertable.getSortDirection() != SWT.NONE) {
					sortListForRestore(listFolders, "Modified Time", false);
					foldertable.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listFolders, "Modified Time", true);
					foldertable.setSortDirection(SWT.UP);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});

		TableColumn sizeColumn = new TableColumn(foldertable, SWT.RESIZE);
		sizeColumn.setText("Size(KB)");
		sizeColumn.addListener(SWT.Selection, new Listener() {
			@Override

			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN != foldertable.getSortDirection() && foldertable.getSortDirection() != SWT.NONE) {
					sortListForRestore(listFolders, "Size(KB)", false);
					foldertable.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listFolders, "Size(KB)", true);
					foldertable.setSortDirection(SWT.UP);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});	

		backLabel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				
				try{
					// Already at the device root; nothing to go back to.
					if(fullPath==null) {
						return;
					}
					// "C:/Users/docs" goes back to "C:/Users", while a single segment such as "C:"
					// goes back to the root listing. The button stays disabled until the new
					// listing arrives.
					if(fullPath.contains("/")) {
						String tmpPath = getPreviousPathforBackButton();
						fullPath=tmpPath;
						logger.debug("Temp Path in back function is:"+ tmpPath);
						showPathLabel.setText(fullPath);
						showPathLabel.setToolTipText(fullPath);
						getBasePathFromServer(foldertable, fullPath);
						backLabel.setEnabled(false);	

					}else{
						fullPath = null;
						getBasePathFromServer(foldertable, fullPath);
						showPathLabel.setText("");
						backLabel.setEnabled(false);
					}
				}catch(Exception e1){
					logger.trace(""+e1);
					logger.error(EXCEPTION + e1.getMessage());
				}


			}
		});



		//A label to explain what it does
		Label showFolderHelpLabel = new Label(restoreFolderGroup, SWT.NONE);
		showFolderHelpLabel.setLayoutData(contactGroupFolderGridData);
		showFolderHelpLabel.setText("Selecting a folder will result in restoring all sub-folders and files under it.");
		showFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());

		return foldertable;

	}


	/***
	 * this function is used to return previous path when back button is clicked
	 */

	String getPreviousPathforBackButton() {
		// Splits on "/" and rejoins every segment except the last, so "C:/Users/docs" gives
		// "C:/Users". A path with one segment gives null.
		String delimiter = "\\/";
		String[] tmpArray = fullPath.split(delimiter);
		StringBuilder tmpPath = null;
		for(int i=0; i<tmpArray.length-1; i++){
			if(tmpPath==null){
				tmpPath=new StringBuilder(tmpArray[i]);
			} else{
				tmpPath=tmpPath.append("/").append(tmpArray[i]);
			}
		}
		if(tmpPath!=null){
			return tmpPath.toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Lists the children of folderPath, or the device's top level when it is null, on a background
	 * thread. While the call runs, the table is emptied, Restore is disabled and code 3 shows the
	 * loading state.
	 */
	public void getBasePathFromServer(Table foldertable,String folderPath) throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
	BadPaddingException, UnsupportedEncodingException {

		foldertable.removeAll();
		restoreButton.setEnabled(false);
		NotificationHelper.successfulRestore = 3;
		NotificationHelper.restoreFinished = false;
		Runnable runnable = () -> {
			
			listFolders = getListOfFolders(folderPath);

			if(!isDisposed() && getDisplay()!=null){

				// A failed listing shows the server error and closes the whole window.
				if(listFolders == null ){
					logger.debug(RESTORE_DEFAULT);
					Runnable runbl = ()->{
						showErrorMessage();
						getShell().close();
					};

					getDisplay().asyncExec(runbl);
					return;
				} else if(RestoreHelper.serviceUnavailable){
					RestoreHelper.serviceUnavailable = false;
					Runnable runbl = ()->{
						showErrorMessage();
						getShell().close();
					};

					getDisplay().asyncExec(runbl);
					return;
				}else{
					Runnable runn = ()->{

						// A non-empty listing is saved as the fallback for a later empty one.
						// syncExec makes the worker wait until the table is filled.
						if(!listFolders.isEmpty()){
							listFoldersStack.removeAllElements();
							listFoldersStack.addAll(listFolders);
						}
						logger.debug("addinggg:"+listFoldersStack.size());
						addFolderDevicesToTable(foldertable);
						restoreButton.setEnabled(true);
						NotificationHelper.successfulRestore = 8;
						backLabel.setEnabled(true);
					};
					getDisplay().syncExec(runn);
					return;
				}
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Replaces the folder view with the versions of one file, fetched on a background thread under
	 * the current cutoff. The first column is renamed "Versions" until addFolderDevicesToTable
	 * resets it.
	 */
	public void showupRevisions(Table foldertable,String fileName,String folderPath) throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
	BadPaddingException, UnsupportedEncodingException {

		foldertable.removeAll();

		foldertable.getColumn(0).setText("Versions");

		restoreButton.setEnabled(false);
		NotificationHelper.successfulRestore = 3;
		NotificationHelper.restoreFinished = false;
		Runnable runable1 = () ->{
			listFolders = null;
			try {

				listFolders = backupAdapter.getAllRevisionsForAFile(SettingHelper.getCurrentCloudIpAddress(), null,
						selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath, fileName,
						restoreTilldate);

			} catch (Exception e) {
				logger.debug(EXCEPTION, e);
			}
			logger.debug(RESTORE_DEFAULT);
			if(isDisposed() == false && getDisplay()!=null){
				// A failed version listing shows the server error and closes the window.
				if(listFolders == null){
					logger.debug(RESTORE_DEFAULT);
					Runnable runnable = ()->{
						showErrorMessage();
						getShell().close();};

						getDisplay().asyncExec(runnable);
						return;
				}else{
					Runnable runbl = ()->{
						showRevisionsInTable(foldertable);
						restoreButton.setEnabled(true);
						NotificationHelper.successfulRestore = 8;
						backLabel.setEnabled(true);
					};
					getDisplay().syncExec(runbl);
					return;
				}
			}
		};

		new Thread(runable1).start();
	}



	/**
	 * Method to  pull list of devices from the server and display them in the table
	 * @param table - SWT table
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	private void pullRestoreDeviceListFromServer(Table table) throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
	BadPaddingException, UnsupportedEncodingException {
		// Fetches the user's devices on a background thread. If the result is null and the current
		// server address is the public one with an HTTPS port configured, it retries on that port
		// and stores the port for later calls.
		NotificationHelper.restoreFinished = false;
		NotificationHelper.successfulRestore = 3;
		Runnable runnable = () -> {

			listDevices = null;
			try {
				listDevices = backupAdapter.getAllRegisteredDevicesByUser(
						SettingHelper.getCurrentCloudIpAddress(), null,
						SettingHelper.readTokenFromFile());

				if (listDevices == null && (SettingHelper.getCurrentCloudIpAddress()
						.equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort() != null)) {
					port = Integer.valueOf(SettingHelper.getHttpsPort());

					listDevices = backupAdapter.getAllRegisteredDevicesByUser(
							SettingHelper.getCurrentCloudIpAddress(), port, SettingHelper.readTokenFromFile());
				}
			} catch (Exception e) {
				logger.debug(EXCEPTION, e);
			}
			if(!isDisposed() && getDisplay()!=null ){

				// A non-empty list fills the table, enables Restore and sets code 4, which shows
				// "Select Device/Folder to restore".
				if(listDevices != null && !listDevices.isEmpty()){
					Runnable runnable1 = ()-> {
						logger.debug("Displaing list of devices");
						addDevicesToTable(listDevices, table);
						restoreButton.setEnabled(true);
						NotificationHelper.successfulRestore = 4;
					};

					getDisplay().asyncExec(runnable1);
					return;
				}
				else {
					// A null or empty list shows a message chosen by the RestoreHelper flags, then
					// closes the window.
					logger.debug(RESTORE_DEFAULT);
					Runnable runn = () -> {
						showErrorMessageForDeviceListEmpty();
						getShell().close();
					};
					getDisplay().asyncExec(runn);
					return;
				}
			}
			else{
				Runnable runbl = ()->{
					showErrorMessage();
					getShell().close();
				};

				getDisplay().asyncExec(runbl);
				return;
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Method to add each device to the device table
	 * @param listDevices - list of devices
	 * @param table - SWT table
	 */
	private void addDevicesToTable(List<DisplayTo> listDevices, Table table) {

		// Icons are chosen by substring of the lowercased OS type, checked in order: "win", then
		// "ios" or "mac", then "android", then "onedrive". A non-empty type matching none of them
		// gets no icon, and an empty type gets the unknown icon.
		for (DisplayTo deviceTo : listDevices) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, deviceTo.getDeviceName());

			if (!StringUtils.isEmpty(deviceTo.getUserName()))
				item.setText(1, deviceTo.getUserName());
			else
				item.setText(1, "");
			item.setData(deviceTo);
			// Set the correct image
			if (!StringUtils.isEmpty(deviceTo.getDeviceOsType())) {
				// Set the correct image here based on the device Type
				if (deviceTo.getDeviceOsType().toLowerCase().contains("win")) {
					item.setImage(0, imageWindows);
				} else if (deviceTo.getDeviceOsType().toLowerCase().contains("ios")
						|| deviceTo.getDeviceOsType().toLowerCase().contains("mac")) {
					item.setImage(0, imageMac);
				} else if (deviceTo.getDeviceOsType().toLowerCase().contains("android")) {
					item.setImage(0, imageAndroid);
				}else if(deviceTo.getDeviceOsType().toLowerCase().contains("onedrive")) {
					item.setImage(0, imageO365);
				}
			} else {
				// If null the set it to Unknown Icon
				item.setImage(0, imageUnknown);
			}
		}
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumn(i).pack();
		}

		// After packing, each column is set to half the table's client width.
		table.getColumn(0).setWidth((int) (table.getClientArea().width * 0.5));
		table.getColumn(1).setWidth((int) (table.getClientArea().width * 0.5));

	}


	/**
	 * This method will display the list of folders at any level of the table when called
	 * @param foldertable
	 */
	private void addFolderDevicesToTable(Table foldertable) {


		logger.debug("Adding folders to the table");
		// Resets the header, because showupRevisions renames it to "Versions".
		foldertable.getColumn(0).setText("Folders/Files");


		for(DisplayTo displayTo :listFolders){
			if(displayTo!=null){

				if(displayTo.getFilePath()==null){
				}
			}

		}
		// An empty listing below the root keeps the user at the previous path and redraws the
		// previous rows from listFoldersStack.
		if (listFolders.isEmpty() && (previousFolderPath!=null)){
			logger.debug("ListSet is Empty:"+(listFolders.isEmpty()));
			showPathLabel.setText(previousFolderPath);
			showPathLabel.setToolTipText(previousFolderPath);
			fullPath = previousFolderPath;
			try{
				logger.debug("listFoldersStack:"+listFoldersStack.size());
				listFoldersStack.forEach(p -> listFolders.add(p));
				logger.debug("Full Path is:"+previousFolderPath);
			} catch(Exception e1){
				logger.trace(""+e1);
				logger.error(EXCEPTION + e1.getMessage());
			}
		}
		setDataToFolderTable(foldertable, 1);

	}

	/**
	 * Numbers the versions from the list size downward and keeps only entries that have a path and
	 * exist. Skipped entries still use up a number, so three entries with a missing middle one
	 * show "Version 3" and "Version 1".
	 */
	private void showRevisionsInTable(Table foldertable) {
		logger.debug("Adding folders to the table");
		List<DisplayTo> vesionsList = new ArrayList<>();
		int count = listFolders.size();
		for(DisplayTo displayTo :listFolders){

			if(displayTo.getFilePath()!=null && displayTo.isExists()){

				// The leading space is what the folder-table listeners test with startsWith("
				// Version") to tell version rows apart.
				displayTo.setDisplayName(" Version "+count);
				vesionsList.add(displayTo);
				count--;
			}else {
				count--;
			}
		}
		// No versions at all: the view goes back to the listing of the previous folder.
		if (listFolders.isEmpty() && (previousFolderPath!=null)){
			logger.debug("ListSet is Empty:"+(listFolders.isEmpty()));
			showPathLabel.setText(previousFolderPath);
			showPathLabel.setToolTipText(previousFolderPath);
			fullPath = previousFolderPath;
			try{
				logger.debug("Full Path is:"+previousFolderPath);
				getBasePathFromServer(foldertable, previousFolderPath);

			} catch(Exception e1){
				logger.trace(""+e1);
				logger.error(EXCEPTION + e1.getMessage());
			}
		}
		else{
			listFolders.clear();
			listFolders.addAll(vesionsList); 
			setDataToFolderTable(foldertable, count);
		}
	}


	/**
	 * A method to display a warning message
	 */
	protected void showInfoMessage() {

		// Shown before a whole-device or drive-root restore starts.
		MessageBox msg= new MessageBox(getShell(),SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Warning!");
		msg.setMessage("This operation may take some time, depending on the amount of data being restored.\nPlease ensure that the system is connected to a power source and doesn\u2019t sleep or hibernate during this time.  \nTo get critical data back faster, you may consider doing multiple restores of smaller file sets.");
		msg.open();
	}

	/**
	 * 
	 * Method to show server unreachable message
	 */	
	private void showErrorMessage(){
		// Shown whenever a listing fails; every caller closes the window afterwards.
		MessageBox msg= new MessageBox(getShell(),SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Server unreachable");
		msg.setMessage("Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
		msg.open();
	}

	/**
	 * Method to create the temporary file
	 * @param oldTempFile - FIle Object
	 * @throws IOException
	 * @throws InterruptedException
	 */
	protected void createTempFile(File oldTempFile) throws IOException,InterruptedException {
		// Makes sure the parent folders exist, replaces any existing file with an empty one, and
		// marks it for deletion when the JVM exits.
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
	 * Method to cancel the timers and timer tasks
	 */
	public void cancelRestoreDisplayTimer(){
		// Each of the two is cancelled only when it has been created.
		logger.debug("canceling the update timemr.....");

		if(restoreTimerTask !=null)
			restoreTimerTask.cancel();
		if(restoreTimer != null)
			restoreTimer.cancel();
	}

	/**
	 * Method to start the backup timer and the timer task for
	 * periodically updating the UI
	 */
	public void startRestoreBackup() {
		// Creates the timer and task only once. The task calls updateRestoreDisplay every 1000 ms
		// after a 1000 ms delay, and later calls do nothing while the task exists.
		if(restoreTimer == null){
			restoreTimer = new Timer();
		}
		if (restoreTimerTask == null) {
			restoreTimerTask = new java.util.TimerTask() {
				@Override
				public void run() {
					try {
						updateRestoreDisplay();
					} catch (Exception e) {
						logger.error("Error in updateRestoreDisplay", e);
					}
				}
			};
			restoreTimer.schedule(restoreTimerTask, 1000, 1000);
		}
	}


	/**
	 * Method to update the UI
	 */
	protected void updateRestoreDisplay() {

		// Called from the timer thread. All widget work is posted to the UI thread, and stops once
		// the Restore button has been disposed.
		if(getDisplay() != null && !getDisplay().isDisposed()){
			Runnable runnable =   ()-> {
				if(restoreButton==null || restoreButton.isDisposed()) {
					return;
						
				}

					try {
						// While a restore runs, every input is locked and the progress labels are
						// updated from restoreElement.
						if(NotificationHelper.isRestoreStarted()){
							restoreButton.setEnabled(false);
							closeButton.setEnabled(false);
							restoreStatus.setText("Restore in progress");
							restoreStatus.setFont(fontsManager.getSmallNormalFont());
							restoreStatus1.setText("");
							restoreFolderGroup.setEnabled(false);
							restorePathGroup.setEnabled(false);
							restoreGroup.setEnabled(false);
							inplaceCheckBox.setEnabled(false);
							calender.setEnabled(false);
							refresh.setEnabled(false);
							pointInTimeCheckBox.setEnabled(false);
							checkBox.setEnabled(false);
							if(!StringUtils.isEmpty(restoreElement.getFileBeingRestored())){
								NotificationHelper.setFileBeingRestored(restoreElement.getFileBeingRestored());
							}

							String fileBeingRestored =restoreElement.getFileBeingRestored();
							// This flag prevents "File Being Restored" from showing up during the preparation stage, where
							// the total number of files is being crawled.
							if(fileBeingRestored!=null && NotificationHelper.isShowFileBeingRestored()){
								currentFileBeingRestoredLabel.setVisible(true);
								currentRestoreStatusLabel.setVisible(true);
								currentFileBeingRestoredLabel.
								setFont(fontsManager.getMediumNormalFont());
								currentFileBeingRestoredLabel.
								setToolTipText(NotificationHelper.getFileBeingRestored());
								currentRestoreStatusLabel.
								setFont(fontsManager.getMediumNormalFont());
								String filesCount =   restoreElement.getRestoreCount();
								currentRestoreStatusLabel.
								setToolTipText(" "+ filesCount +"files completed.");
								currentRestoreStatusLabel.setText(" "+ filesCount +"files completed.");

								// A 35-character name is shown as its first 25 characters followed
								// by "...".
								if (fileBeingRestored.length() > lengthForFileName) {
									fileBeingRestored = new StringBuffer()
									.append(fileBeingRestored.substring(0, lengthForFileName))
									.append("...").toString();
								}
								currentFileBeingRestoredLabel.setText("File being restored: " + fileBeingRestored);

							}

						}		


						else {
							// Idle: the controls come back, but Restore stays disabled while code
							// 3 means a listing is still loading.
							closeButton.setEnabled(true);
							inplaceCheckBox.setEnabled(true);
							if(PointInTimeRestoreSelected) {
								calender.setEnabled(true);
								refresh.setEnabled(true);
							}
							pointInTimeCheckBox.setEnabled(true);
							checkBox.setEnabled(true);
							if(NotificationHelper.successfulRestore!=3){
								restoreButton.setEnabled(true);
							}
							currentFileBeingRestoredLabel.setVisible(false);
							currentRestoreStatusLabel.setVisible(false);
							currentRestoreStatusLabel.setText("");

							// After a finished run the code picks the message. With code 0, a
							// restore count of "0" reads as a connection failure, and a non-zero
							// count is shown as a partial completion.
							if(NotificationHelper.restoreFinished){
								restoreFolderGroup.setEnabled(true);
								restorePathGroup.setEnabled(true);
								restoreGroup.setEnabled(true);
								inplaceCheckBox.setEnabled(true);
								if(PointInTimeRestoreSelected) {
									calender.setEnabled(true);
									refresh.setEnabled(true);
								}
								pointInTimeCheckBox.setEnabled(true);
								checkBox.setEnabled(true);
								if(NotificationHelper.successfulRestore == 1){

									restoreStatus.setText("Restored successfully");
									restoreStatus1.setText("");
								}
								else if(NotificationHelper.successfulRestore == 2){
									restoreStatus.setText("No files restored.");
									restoreStatus1.setText("");
								}
								else if (NotificationHelper.successfulRestore == 0) {
									if("0".equalsIgnoreCase(restoreElement.getRestoreCount())) {
										restoreStatus.setText("Unable to connect to the server.");
										restoreStatus1.setText("");
									}else {
										restoreStatus.setText("Restore completed - "+restoreElement.getRestoreCount()+" files restored.");
										restoreStatus1.setText("");
									}
								}
								else if(NotificationHelper.successfulRestore == 5){
									restoreStatus.setText("Error during restore. Token expired");	
									restoreStatus1.setText("");
								}	
								else if(NotificationHelper.successfulRestore == 6){
									restoreStatus.setText("Restore aborted.  Please check your network connection and try again.");	
									restoreStatus1.setText("If the problem persists, please contact your Administrator.");
								}		}
							else {


								// Not finished and still loading: everything is locked, and the
								// status text animates its trailing dots.
								if(NotificationHelper.successfulRestore == 3){
									restoreGroup.setEnabled(false);
									restoreFolderGroup.setEnabled(false);
									restorePathGroup.setEnabled(false);
									queryGroup.setEnabled(false);
									inplaceCheckBox.setEnabled(false);
									calender.setEnabled(false);
									refresh.setEnabled(false);
									pointInTimeCheckBox.setEnabled(false);
									checkBox.setEnabled(false);
									if(restoreLoadingStatus){
										restoreStatus.setText("Loading information..");
									}
									else{
										restoreStatus.setText("Loading information...");
									}
									restoreLoadingStatus = !restoreLoadingStatus;
								}else{
									restoreGroup.setEnabled(true);
									restoreFolderGroup.setEnabled(true);
									restorePathGroup.setEnabled(true);
									queryGroup.setEnabled(true);
									inplaceCheckBox.setEnabled(true);
									if(PointInTimeRestoreSelected) {
										calender.setEnabled(true);
										refresh.setEnabled(true);
									}
									pointInTimeCheckBox.setEnabled(true);
									checkBox.setEnabled(true);
									restoreStatus.setText("Click Restore to start restoration");
									restoreStatus.setFont(fontsManager.getSmallNormalFont());
								}
								// Code 4, set when the device list has loaded, replaces the
								// generic prompt.
								if(NotificationHelper.successfulRestore == 4){
									restoreStatus.setText("Select Device/Folder to restore");
									restoreStatus1.setText("");
									restoreStatus.setFont(fontsManager.getSmallNormalFont());
								}
							}

						}
					} catch(Exception e){
						logger.error("error in restoreStatus toggle",e);
					}
			};

				getDisplay().asyncExec(runnable);
			}

		}


		/**
		 * Shell rejects subclasses unless this SWT check is overridden to do nothing.
		 */
		@Override
		protected void checkSubclass()
		{
		}



		public void validatePreviousBatchStatus(RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {


			// Reads the latest history row. If it is still STARTED, that earlier run never
			// finished, so it is marked FAILED in the history and reported to the server under its
			// own batch id and totals.
			RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable(true);
			if (null != activityTO && activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {
				logger.debug("**********************************" + activityTO.getRestoreBatchId());

				logger.debug("User exit the app or network connection failed. so failed status to be sent");
				activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED.toString());
				String currentBatchId = activityTO.getRestoreBatchId();
				logger.debug("Batchid is" + currentBatchId);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);
				restoreBatchInitiated(activityTO.getRestoreBatchStatus(), currentBatchId,
						activityTO.getTotalRestoreCount(),activityTO.getTotalRestoredSize());

			}
		}



		/**
		 * Sends a RESTORE status (STARTED, COMPLETED or FAILED) with the device, counts, size,
		 * disk space and restore folder through a new BackupAdapter. The value the adapter returns
		 * is used as the batch id, and "-1" is returned when anything throws.
		 */
		public String restoreBatchInitiated(String batchStatus, String batchId,String restoreCount,long totalSizeRestored) {

			backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());

			String jobType = "RESTORE";
			String restoreBatchId ;
			try {
				BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
				backupOrRestoreStatusTo.setStatus(batchStatus);
				backupOrRestoreStatusTo.setIp(SettingHelper.getCurrentCloudIpAddress());
				backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
				backupOrRestoreStatusTo.setBatchId(batchId);
				backupOrRestoreStatusTo.setJobType(jobType);
				backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
				// Total count comes from the restoredCount field, while the uploaded count is the
				// restore count string passed by the caller.
				backupOrRestoreStatusTo.setTotalCount(restoredCount);
				backupOrRestoreStatusTo.setErrorCode(909);
				backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
				backupOrRestoreStatusTo.setTotalUploadSize(0l);
				backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
				backupOrRestoreStatusTo.setCrawlCount(0);
				backupOrRestoreStatusTo.setCrawlTimeStamp("0");
				backupOrRestoreStatusTo.setFullBackup(false);
				backupOrRestoreStatusTo.setDiskSpaceDetails(new ZallaviaFileSystemUtils().getSystemSpace());
				backupOrRestoreStatusTo.setPolicyConfiguredFolders("");
				backupOrRestoreStatusTo.setRestoreDeviceUUID(deviceuid);

				backupOrRestoreStatusTo.setTotalSizeRestored(totalSizeRestored);
				setRestoreFolder(backupOrRestoreStatusTo);



				restoreBatchId = backupAdapter.sendEmailNotification(backupOrRestoreStatusTo);
			} catch (Exception e) {
				restoreBatchId="-1";
				logger.trace(""+e);
				logger.debug(" Exception inside send email notification  "+e.getMessage());
			}

			return restoreBatchId;
		}

		private void setRestoreFolder(BackupOrRestoreStatusTo backupOrRestoreStatusTo) {
			// No selected row means a whole-device restore, which is reported as "All drives". A
			// file row reports its name, then "/", then its path: name "C:/Users" and path "a.txt"
			// give "C:/Users/a.txt".
			if(selectedFolder!=null) {
				if(selectedFolder.getFileName()==null) {
					backupOrRestoreStatusTo.setRestoreFolder(selectedFolder.getFilePath());
				}else {
					backupOrRestoreStatusTo.setRestoreFolder(selectedFolder.getFileName()+"/"+selectedFolder.getFilePath());
				}
			}else {
				backupOrRestoreStatusTo.setRestoreFolder("All drives");
			}

		}

		private void showErrorMessageForDeviceListEmpty() {
			MessageBox msg= new MessageBox(getShell(),SWT.ICON_INFORMATION | SWT.OK);

			// The flags are checked in order (expired licence, blocked device, expired session,
			// service unavailable), and only the first one set is shown. The service flag is reset
			// after it is shown.
			if(RestoreHelper.licenseExpired){
				msg.setText("License has Expired.  Please contact your Administrator.");
				msg.setMessage("License has Expired.  Please contact your Administrator.");
			}else if(RestoreHelper.deviceBlocked){
				msg.setText(" User Device Blocked.");
				msg.setMessage(" User Device Blocked.");
			}else if(RestoreHelper.sessionExpired){
				msg.setText("Session Expired");
				msg.setMessage("Session has expired. Please log in again.");
			}else if(RestoreHelper.serviceUnavailable){
				msg.setText("Service Unavailable");
				msg.setMessage("Service unavailable, please try again later");
				RestoreHelper.serviceUnavailable = false;
			} else{
				msg.setText("Device List is Empty");
				msg.setMessage("There is no device backed up for the user "+SettingHelper.getUserName());
			}
			msg.open();
		}


		private void sortListForRestore(List<DisplayTo> list, String sortBy, boolean forwardSort) {
			Comparator<DisplayTo> comparator;

			// Comparator chosen by column title; unknown titles sort by device name.
			switch (sortBy) {
			case "Device":
				comparator = (d1, d2) -> {
					return forwardSort ? d1.getDeviceName().compareTo(d2.getDeviceName()) : d2.getDeviceName().compareTo(d1.getDeviceName());
				};
				break;

			case "Username":
				comparator = (d1, d2) -> {
					// When either user name is empty, the pair compares as equal.
					if (StringUtils.isEmpty(d1.getUserName()) || StringUtils.isEmpty(d2.getUserName())) {
						return 0;
					}
					return forwardSort ? d1.getUserName().compareTo(d2.getUserName()) : d2.getUserName().compareTo(d1.getUserName());
				};
				break;

			case "Folders/Files":
				// The folder flag is compared first, negated, so folders (false) sort before files
				// (true) in both directions. Only the name comparison reverses for a descending
				// sort.
				comparator = (d1, d2) -> {
					return forwardSort ? 
							new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
							.append(d1.getDisplayName(), d2.getDisplayName())
							.toComparison() :

								new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
								.append(d2.getDisplayName(), d1.getDisplayName())
								.toComparison();
				};
				break;

			case "Modified Time":
				comparator = (d1, d2) -> {
					return forwardSort ? 
							new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
							.append(d1.getModifiedTime(), d2.getModifiedTime())
							.toComparison() :

								new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
								.append(d2.getModifiedTime(), d1.getModifiedTime())
								.toComparison();
				};
				break;

			case "Size(KB)":
				comparator = (d1, d2) -> {
					return forwardSort ? 
							new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
							.append(d1.getSize(), d2.getSize())
							.toComparison() :

								new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
								.append(d2.getSize(), d1.getSize())
								.toComparison();
				};
				break;
			case "Versions":
				comparator = (d1, d2) -> {
					return forwardSort ? d1.getDisplayName().compareTo(d2.getDisplayName()) : d2.getDisplayName().compareTo(d1.getDisplayName());
				};
				break;

			default:
				// Any other column sorts by device name
				comparator = (d1, d2) -> {
					return forwardSort ? d1.getDeviceName().compareTo(d2.getDeviceName()) : d2.getDeviceName().compareTo(d1.getDeviceName());
				};
				break;
			}

			Collections.sort(list, comparator);
		}


		/**
		 * Draws listFolders into the table and returns counter plus the number of rows added.
		 * Column widths are set to 50%, 30% and 20% of the client width both before and after
		 * packing; a 600-pixel table gives 300, 180 and 120.
		 */
		private int setDataToFolderTable(Table foldertable, int counter) {
			int tempCounter = counter;
			int columnCount = foldertable.getColumnCount();
			foldertable.getColumn(0).setWidth((int)(foldertable.getClientArea().width*.5));
			foldertable.getColumn(1).setWidth((int)(foldertable.getClientArea().width*.3));
			foldertable.getColumn(2).setWidth((int)(foldertable.getClientArea().width*.2));
			for(DisplayTo displayTo :listFolders){	
				TableItem item1 = new TableItem(foldertable,SWT.NONE);
				// Folder rows leave time and size blank. File rows show the formatted modified
				// time and the size, and the display name falls back to the file path.
				Date date = new Date(displayTo.getModifiedTime());
				if (null == displayTo.getDisplayName())
					displayTo.setDisplayName(displayTo.getFilePath());
				item1.setText(0,displayTo.getDisplayName());			
				if(Boolean.parseBoolean(displayTo.getFolder())) {
					item1.setImage(0, imageFolder);
					item1.setText(1, "");
					item1.setText(2, "");
				}
				else {
					item1.setImage(0, imageFile);
					item1.setText(1, sdf.format(date));
					item1.setText(2, String.valueOf(displayTo.getSize()));
				}
				item1.setData(displayTo);
				tempCounter++;
			}		    
			for(int i =0 ;i< columnCount; i++) {
				foldertable.getColumn(i).pack();
			}	   
			foldertable.getColumn(0).setWidth((int)(foldertable.getClientArea().width*.5));
			foldertable.getColumn(1).setWidth((int)(foldertable.getClientArea().width*.3));
			foldertable.getColumn(2).setWidth((int)(foldertable.getClientArea().width*.2));
			return tempCounter; 
		}


		/**
		 * Collects the lowercased drive roots the restore will write to, removes the roots present
		 * on this machine, and succeeds when nothing is left. For a whole device the roots come
		 * from the device's top-level listing. getListOfFolders also replaces listFolders, the
		 * folder table's backing list.
		 */
		public boolean isAllDrivesPresnt() {
			boolean result = false;
			Set<String> rootFilesList =PolicyManagementServerHelper.storeSystemRoots();
			if(restoreFolderorDevice==1) {
				listOfDrives = getListOfFolders(null);

				for(DisplayTo list :listOfDrives) {

					selectedDrives.add((list.getFilePath()+StringLiterals.FILE_SEPARATOR).toLowerCase());

				}
			}else{

				// A folder row takes its drive from the first two characters of its path, and a
				// file row from the first two characters of its name field. "C:/Users" gives "c:"
				// followed by the separator.
				if(StringUtils.isEmpty(selectedFolder.getFileName())) {
					selectedDrives.add((selectedFolder.getFilePath().substring(0,2)+StringLiterals.FILE_SEPARATOR).toLowerCase());
				}else if (StringUtils.isNotEmpty(selectedFolder.getFileName()) && StringUtils.isNotEmpty(selectedFolder
						.getFilePath())) {
					selectedDrives.add((selectedFolder.getFileName().substring(0,2)
							+StringLiterals.FILE_SEPARATOR).toLowerCase());
				}
			}
			selectedDrives.removeAll(rootFilesList);


			if(selectedDrives.size()==0) {
				result=true;
			}

			// The leftover roots are joined with " ," for the alert, and the set is cleared so the
			// next check starts empty.
			missingDrive= StringUtils.join(selectedDrives," ," );
			selectedDrives.clear();
			return result;
		}
		/**
		 * Fetches one listing level, retrying on the configured HTTPS port in the same way as the
		 * device list, and stores the result in listFolders. When a call throws, the field keeps
		 * its previous value, and that value is what gets returned.
		 */
		private  List<DisplayTo> getListOfFolders(String folderPath) {
			try {
				listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
						SettingHelper.getCurrentCloudIpAddress(), null,
						selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath,restoreTilldate,true);

				if (listFolders == null && (SettingHelper.getCurrentCloudIpAddress()
						.equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort() != null)) {
					port = Integer.valueOf(SettingHelper.getHttpsPort());

					listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
							SettingHelper.getCurrentCloudIpAddress(), port,
							selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath,restoreTilldate,true);
				}
			} catch (Exception e) {
				logger.debug(EXCEPTION, e);
			}
			return listFolders;
		}


}
