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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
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
import org.eclipse.swt.widgets.DirectoryDialog;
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
 * This class is used to restore the backup
 */
public class RestoreBackup extends Shell {

	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);
	FontsManager fontsManager;
	private BackupAdapter backupAdapter = null;
	/**
	 * Device row picked in the device table; its device id drives every folder and version query,
	 * and its uid is copied into deviceuid.
	 */
	private DeviceTo selectedItem;
	/**
	 * Set to null by a device-row click, which means the whole device; a folder-table click then
	 * sets it to the clicked row's data.
	 */
	private DeviceTo selectedFolder; // Holds the drill down folder
	/**
	 * Last row that was double-clicked; a single click on a row with no attached data falls back
	 * to it.
	 */
	private DeviceTo previousSelectedFolder;
	/**
	 * Path segment of the last double-clicked row, appended to fullPath.
	 */
	private String folderPath;
	/**
	 * Created once by startRestoreBackup and cancelled by the close listener.
	 */
	private TimerTask restoreTimerTask = null;
	private Timer restoreTimer = null;

	/**
	 * File names longer than this many characters are cut in the progress label and given a
	 * trailing "...".
	 */
	private int lengthForFileName = 25;
	private Image shellImage = null;
	private ImageData shellImageData = null;

	Button restoreButton;
	Label restoreStatus;
	Label currentFileBeingRestoredLabel;
	Label currentRestoreStatusLabel;
	/**
	 * Flipped on every timer tick while loading, so the status text alternates between two and
	 * three dots.
	 */
	private boolean restoreLoadingStatus = true;
	/**
	 * Stays null, meaning the adapter's default port, until a listing comes back null on the
	 * public address and an https port is configured; after that it is reused for later listings
	 * and downloads.
	 */
	private Integer port;
	private Button closeButton;
	// to hold deviceuid
	public String deviceuid;
	/**
	 * Set to 1 by a device-row click and back to 0 by any folder-table click; the restore worker
	 * reads it to choose between folder/file restore and whole-device restore.
	 */
	int restoreFolderorDevice = 0; // 0--Folder
	/**
	 * Filled by the device fetch and re-sorted in place whenever a device column header is
	 * clicked.
	 */
	private List<DisplayTo> listDevices = null;
	/**
	 * Replaced by each folder or version fetch on a worker thread; showRevisionsInTable swaps its
	 * contents for the filtered version list.
	 */
	private List<DisplayTo> listFolders = null;
	/**
	 * Drill-down path joined with "/", for example "C:/Users"; null means the device's top level.
	 */
	String fullPath = null;
	/**
	 * Path before the latest drill-in, used to step back when the newly opened folder lists
	 * nothing.
	 */
	String previousFolderPath = null;
	public int cnt = 1;
	/**
	 * Reset before each restore and sent as the total count in every batch status report.
	 */
	public int restoredCount = 0;
	public int totalnoOfFilesToBeRestored = 0;
	public long totalSizeToBeRestored = 0;
	public long currentSizeRestored = 0;
	/**
	 * Kept so the close listener can stop a restore that is still running.
	 */
	private Thread restoreThread = null;
	/**
	 * Released by the close listener so another Restore Window can take the lock.
	 */
	private FileLock fileLock = null;
	Button checkBox;
	/**
	 * The checkbox as captured from its own selection event; it stays null until the box has been
	 * clicked once.
	 */
	Button checkBoxbtn;
	/**
	 * Copied into the restore request; when true, no specific backup id is set, so the request
	 * asks for every version.
	 */
	private boolean restoreAllVersionSelected = false;
	private static final String EXCEPTION = "Exception :";
	private static final String RESTORE_DEFAULT = "Restore default Closing shell"
			+ " cause of error";
	/**
	 * Replaced at the start of each restore; the worker thread fills it in, and the timer reads
	 * getFileBeingRestored and getRestoreCount from it to show progress.
	 */
	RestoreElement restoreElement = new RestoreElement();
	/**
	 * Used only in setDataToFolderTable to format a file's modification time for the table.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	private static final int WIDTH_HINT = 500;
	Label restoreStatus1;
	Group restoreFolderGroup = null;
	Group restoreGroup = null;
	Group queryGroup = null;
	Group restorePathGroup = null;
	DeviceElement deviceElement;
	private Image imageBack = null;
	Label showPathLabel;
	Button backLabel = null;
	/**
	 * Relative paths, resolved against the process working directory when ImageData loads them in
	 * openShell.
	 */
	private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";
	/**
	 * Holds the id returned by the server for the current restore batch; the server call yields
	 * "-1" on failure.
	 */
	String batchId = "";
	/**
	 * Gateway name from the policy server; downloadFile attempts a download only when this is
	 * non-empty.
	 */
	String uploadIpForGateway = null;
	
	// Folder icon holder
	private Image imageFolder = null;

	// File icon Holder
	private Image imageFile = null;

	// Device icon Holder
	private Image imageWindows = null;
	private Image imageMac = null;
	private Image imageAndroid = null;
	private Image imageUnknown = null;

	// Folder icon Path
	private static String folderImageLocation = "resource\\img\\folder_img.png"; 

	// File icon Path
	private static String fileImageLocation = "resource\\img\\file_img.png";

	// Device icon Path
	private static String winImageLocation = "resource\\img\\win_img.png";
	private static String macImageLocation = "resource\\img\\mac_img.png";
	private static String androidImageLocation = "resource\\img\\android_img.jpg";
	private static String unknownImageLocation = "resource\\img\\question_img.png";

	/**
	 * Constructs a new restore window
	 * 
	 * @param shell
	 *            - the parent window to the new window
	 * 
	 * @throws Exception
	 */
	public RestoreBackup(Shell shell) throws Exception {
		// Modal window with a title bar and close button, opened at the parent's position.
		super(shell, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
		setLocation(shell.getLocation());
		disableEscapeKey();
	}
	/**
	 * Constructs a new window for restore
	 * 
	 * @param parent
	 *            - the parent window to the new window
	 * @param style
	 *            - SWTConstants
	 * 
	 * @throws Exception
	 */
	public RestoreBackup(Shell parent, int style) throws Exception {
		// The caller chooses the SWT style bits; the window still opens at the parent's position.
		super(parent, style);
		setLocation(parent.getLocation());
		disableEscapeKey();
	}

	/**
	 * Constructs the Restore Window centred on the screen. The given file lock
	 * is released when the Restore Window is closed.
	 */
	public RestoreBackup(FileLock uiFileLock) throws Exception {
		// With no parent shell, the window is also minimisable and is placed by screen position
		// instead of a parent's.
		super(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.MIN);
		// Assigning the filelock instance to a class level file lock object.
		// This is done to release the lock when the Restore Window is closed or
		// canceled
		this.fileLock = uiFileLock;
		// Calculating the x-axis and y-axis to position the Restore window
		// exactly in the middle of the screen.
		int xAxisLocation = (this.getShell().getDisplay().getClientArea().width / 2) - 270;
		int yAxisLocation = (this.getShell().getDisplay().getClientArea().height / 2) - 355;
		this.getShell().setLocation(xAxisLocation, yAxisLocation);
		disableEscapeKey();
	}

	/**
	 * disables the escape key for the given shell
	 */
	private void disableEscapeKey() {
		// Vetoing Escape traversal keeps Esc from dismissing the dialog, so it closes only through
		// the Close button or the title-bar close, both of which run the SWT.Close listener.
		Listener listener = e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				e.doit = false;
			}
		};
		this.getShell().addListener(SWT.Traverse, listener);
	}

	/**
	 * Opens the shell.
	 * 
	 * @return always false
	 * @throws Exception
	 * 
	 */
	public boolean openShell() throws Exception {

		// A fresh adapter per open; restoreBatchInitiated later swaps in another new instance each
		// time it reports a status.
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());

		// this is the default, means no restore yet
		NotificationHelper.successfulRestore = 3;
		// Create top-level resources
		boolean result = false;
		fontsManager = new FontsManager(this.getShell().getDisplay());

		// Create the window
		final Shell shell = this.getShell();

		// The window icon is loaded from the named image and scaled to 72x72.
		shellImageData = new ImageData(
				SyncConstants.ZALLAVIA_NAMED_IMAGE);
		shellImage = new Image(shell.getDisplay(),
				shellImageData.scaledTo(72, 72));
		shell.setText(this.getText());
		shell.setImage(shellImage);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		shell.setLayout(gridLayout);
		shell.setLocation(shell.getLocation());

		// Setting the icon for backbutton
		imageBack = new Image(shell.getDisplay(), new ImageData(
				backImageLocation).scaledTo(20, 20));

		// Setting icons for folder
		imageFolder = new Image(shell.getDisplay(), new ImageData(
				folderImageLocation).scaledTo(10, 10));

		// Setting icons for file
		imageFile = new Image(shell.getDisplay(), new ImageData(
				fileImageLocation).scaledTo(10, 10));

		imageWindows = new Image(shell.getDisplay(), new ImageData(
				winImageLocation).scaledTo(15, 15));

		imageMac = new Image(shell.getDisplay(), new ImageData(macImageLocation)
				.scaledTo(15, 15));

		imageAndroid = new Image(shell.getDisplay(), new ImageData(
				androidImageLocation).scaledTo(15, 15));

		imageUnknown = new Image(shell.getDisplay(), new ImageData(
				unknownImageLocation).scaledTo(15, 15));
		// SWT images hold native resources that garbage collection does not free, so every image
		// loaded above is disposed with the shell.
		shell.addListener(SWT.Dispose, e -> disposeImages());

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
		// createDeviceUI sets this GridData to span two columns and also reuses it for its help
		// labels.
		final Table table = createDeviceUI(composite, contactGroupGridData);

		// The folder table and path bar are built hidden; a device-row click makes them visible.
		final Table foldertable = createFolderRestoreInUI(composite);

		foldertable.addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {

			}

			// Double-click navigates. A folder row lists its children under the extended fullPath,
			// a file row lists its versions, and a version row or a row without data only sets
			// fullPath back to the previous level.
			public void mouseDoubleClick(MouseEvent event) {

				if (foldertable.getSelectionIndex() != -1) {
					TableItem item = foldertable.getItem(foldertable
							.getSelectionIndex());
					selectedFolder = (DeviceTo) item.getData();
					// Version rows start with " Version" because showRevisionsInTable labels them
					// that way, and there is nothing below them to open.
					if (selectedFolder == null
							|| item.getText().startsWith(" Version")) {
						logger.debug("Selected folder is null:");
						fullPath = previousFolderPath;
						return;
					}
					logger.debug("Selected folder : "
							+ selectedFolder.getFilePath());
					logger.debug("Selected folder/file name: "
							+ selectedFolder.getFileName());
					folderPath = selectedFolder.getFilePath();
					previousSelectedFolder = selectedFolder;
					// Example: starting at the top, double-clicking "C:" gives fullPath "C:"; then
					// "Users" gives previousFolderPath "C:" and fullPath "C:/Users".
					if (fullPath == null) {
						fullPath = folderPath;
						previousFolderPath = folderPath;
					} else {
						previousFolderPath = fullPath;
						fullPath = fullPath + "/" + folderPath;
						logger.debug("fullPath is: " + fullPath);
						logger.debug("previousPath: " + previousFolderPath);
					}
					try {
						// getFolder holds the text "true" or "false"; any value other than "true"
						// is handled as a file, which lists its versions instead of children.
						if (!selectedFolder.getFolder().equals("true")) {
							logger.debug("Current selected file is a folde:"
									+ selectedFolder.getFolder());
							showupRevisions(foldertable,
									selectedFolder.getFilePath(),
									selectedFolder.getFileName());
						} else {
							getBasePathFromServer(foldertable, fullPath);
						}
						// The label changes at once, while the listing arrives later from the
						// worker thread.
						showPathLabel.setText(fullPath);
						showPathLabel.setToolTipText(fullPath);
					} catch (Exception e1) {
						logger.trace("" + e1);
						logger.error(EXCEPTION + e1.getMessage());
					}
				}
			}
		});

		// A single click picks the restore target inside the device and switches the restore into
		// folder/file mode.
		foldertable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cnt++;
				restoreFolderorDevice = 0;
				if (foldertable.getSelectionIndex() != -1) {
					TableItem item = foldertable.getItem(foldertable
							.getSelectionIndex());
					selectedFolder = (DeviceTo) item.getData();
					// Example: a file row with fileName "C:/docs" and filePath "a.txt", clicked on
					// row " Version 2", shows "C:/docs/a.txt Version 2".
					if (item.getText().startsWith(" Version")) {
						// Picking a single version unticks "Restore all versions"; checkBoxbtn is
						// that same checkbox, so restoreAllVersionSelected becomes false. This
						// happens only after the box has been clicked at least once.
						if (checkBoxbtn != null) {
							checkBox.setSelection(false);
							restoreAllVersionSelected = checkBoxbtn
									.getSelection();
						}

						String versionFilePath = selectedFolder.getFileName()
								+ "/" + selectedFolder.getFilePath()
								+ item.getText();
						showPathLabel.setText(versionFilePath);
						showPathLabel.setToolTipText(versionFilePath);

					}
					// A row with no attached data reverts to the last double-clicked folder, so
					// the restore still has a target.
					if (selectedFolder == null) {
						selectedFolder = previousSelectedFolder;
						folderPath = selectedFolder.getFilePath();
						logger.debug("Selected restore folder : " + fullPath
								+ "/" + selectedFolder.getFilePath());
						return;
					}

					if (fullPath == null) {
						logger.debug("Selected folder for restore: "
								+ selectedFolder.getFilePath());
					} else {
						logger.debug("Selected folder: " + fullPath + "/"
								+ selectedFolder.getFilePath());
						logger.debug(" Selected folder backupid: "
								+ selectedFolder.getBackupId());
					}
				}
			}
		});

		// To get the list of devices from server and add to the table
		pullRestoreDeviceListFromServer(table);

		// A single click on a device selects the whole device for restore, clears any folder
		// choice, reveals the folder groups and empties the folder listing.
		table.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				restoreFolderorDevice = 1;
				selectedFolder = null;
				if (table.getSelectionIndex() != -1) {
					// Moves the status off the loading and "Select Device/Folder" states, so the
					// timer shows "Click Restore to start restoration" until a restore finishes.
					NotificationHelper.successfulRestore = 8;
					restoreFolderGroup.setVisible(true);

					restorePathGroup.setVisible(true);
					TableItem item = table.getItem(table.getSelectionIndex());
					selectedItem = (DeviceTo) item.getData();
					deviceuid = selectedItem.getDeviceUid();
					logger.debug("Selected device: "
							+ selectedItem.getDeviceName());
					try {
						// The catch covers listFolders still being null before any folder fetch
						// has run.
						foldertable.clearAll();
						showPathLabel.setText("");
						listFolders.clear();
					} catch (Exception e1) {
						logger.trace("" + e1);
						logger.error("Exception occured while clearing the folder List"
								+ e1.getMessage());
					}
				}

			}
		});

		table.addMouseListener(new MouseListener() {

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
			}

			// Double-clicking a device opens its top level: the path is reset to null and the base
			// folders are fetched.
			public void mouseDoubleClick(MouseEvent event) {
				if (table.getSelectionIndex() != -1) {
					TableItem item = table
							.getItem(table.getSelectionIndex());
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
						logger.trace("" + e1);
						logger.error(EXCEPTION + e1.getMessage());
					}

				}
			}
		});

		GridData tableData = new GridData(GridData.FILL_BOTH);
		// The device table is kept shorter than the folder table, at 75 versus 120 pixels of
		// height hint.
		tableData.heightHint = 75;
		tableData.widthHint = WIDTH_HINT;
		table.setLayoutData(tableData);

		GridData tableFolderData = new GridData(GridData.FILL_BOTH);
		tableFolderData.heightHint = 120;
		tableFolderData.widthHint = WIDTH_HINT;

		foldertable.setLayoutData(tableFolderData);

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

		// Destination folder; the user may type it or fill it through the Select Folder dialog.
		final Text subtext = new Text(queryGroup, SWT.SINGLE | SWT.BORDER);
		GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
		subGridData.widthHint = 170;
		subtext.setLayoutData(subGridData);

		Button folderSelectButton = new Button(queryGroup, SWT.PUSH);
		folderSelectButton.setText("Select Folder");
		folderSelectButton.setFont(fontsManager.getMediumNormalFont());

		Label showDestinationFolderHelpLabel = new Label(queryGroup, SWT.NONE);
		showDestinationFolderHelpLabel.setLayoutData(queryGroupGridData);
		showDestinationFolderHelpLabel
				.setText("Restored data will be downloaded to this folder");
		showDestinationFolderHelpLabel
				.setFont(fontsManager.getSmallNormalFont());

		folderSelectButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
				DirectoryDialog dlg = new DirectoryDialog(shell);
				// The dialog opens at whatever path is currently typed.
				dlg.setFilterPath(subtext.getText());
				dlg.setText("Zallavia");
				dlg.setMessage("Select the directory you want to restore to");
				String dir = dlg.open();
				// open returns null when the user cancels, and the typed path is then kept.
				if (dir != null) {
					// Set the text box to the new selection
					subtext.setText(dir);

				}
			}
		});

		Composite restoreStartGroup = new Composite(composite, SWT.CENTER);
		GridLayout restoreStartGroupGridLayout = new GridLayout();
		restoreStartGroupGridLayout.numColumns = 1;
		restoreStartGroupGridLayout.makeColumnsEqualWidth = false;
		restoreStartGroup.setLayout(restoreStartGroupGridLayout);

		GridData restoreStartGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupGridData.horizontalSpan = 2;
		restoreStartGroup.setLayoutData(restoreStartGroupGridData);

		restoreStatus = new Label(restoreStartGroup, SWT.LEFT);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		restoreStatus.setLayoutData(gd);
		restoreStatus.setText("Loading information");
		restoreStatus.setFont(fontsManager.getSmallNormalFont());

		restoreStatus1 = new Label(restoreStartGroup, SWT.LEFT);
		restoreStatus1.setLayoutData(gd);
		restoreStatus1.setFont(fontsManager.getSmallNormalFont());

		// hidden spacer label
		Label dummy = new Label(restoreStartGroup, SWT.LEFT);
		GridData dummygrid = new GridData(GridData.FILL_HORIZONTAL);
		dummy.setLayoutData(dummygrid);
		dummy.setVisible(false);

		Composite currentFileGroup = new Composite(composite, SWT.CENTER);
		GridLayout currentFileLayout = new GridLayout();
		currentFileLayout.numColumns = 1;
		currentFileLayout.makeColumnsEqualWidth = false;
		currentFileGroup.setLayout(currentFileLayout);

		GridData currentFileGridData = new GridData(GridData.FILL_HORIZONTAL);
		currentFileGridData.horizontalSpan = 2;
		currentFileGroup.setLayoutData(currentFileGridData);

		currentFileBeingRestoredLabel = new Label(currentFileGroup, SWT.LEFT);
		currentFileBeingRestoredLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		currentRestoreStatusLabel = new Label(currentFileGroup, SWT.LEFT);
		currentRestoreStatusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite restoreButtonComposite = new Composite(composite, SWT.CENTER);
		GridLayout restoreButtonLayout = new GridLayout();
		restoreButtonLayout.numColumns = 2;
		restoreButtonLayout.makeColumnsEqualWidth = false;
		restoreButtonLayout.horizontalSpacing = 170;
		restoreButtonComposite.setLayout(restoreButtonLayout);

		GridData restoreButtonGridData = new GridData(GridData.FILL_HORIZONTAL);
		restoreButtonGridData.horizontalSpan = 2;
		restoreButtonComposite.setLayoutData(restoreButtonGridData);

		restoreButton = new Button(restoreButtonComposite, SWT.PUSH);
		GridData buttonGridData = new GridData();
		restoreButton.setLayoutData(buttonGridData);
		// Stays disabled until the device list has loaded.
		restoreButton.setEnabled(false);
		restoreButton.setText("Restore");
		restoreButton.setFont(fontsManager.getMediumNormalFont());

		Composite checkBoxComposite = new Composite(composite, SWT.CENTER);
		GridLayout checkBoxButtonLayout = new GridLayout();
		checkBoxButtonLayout.numColumns = 2;
		checkBoxButtonLayout.makeColumnsEqualWidth = false;
		checkBoxButtonLayout.horizontalSpacing = 170;
		checkBoxComposite.setLayout(checkBoxButtonLayout);

		GridData checkGridData = new GridData(GridData.FILL_HORIZONTAL);
		checkGridData.horizontalSpan = 2;
		checkBox = new Button(checkBoxComposite, SWT.CHECK);
		checkBox.setBounds(330, 225, 75, 20);
		checkBox.setText("Restore all versions");
		checkBox.setFont(fontsManager.getMediumNormalFont());
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(
					org.eclipse.swt.events.SelectionEvent event) {

				checkBoxbtn = (Button) event.getSource();
				restoreAllVersionSelected = checkBoxbtn.getSelection();
				logger.debug("check box selected:" + restoreAllVersionSelected);
				// The disk-space warning appears only when the box is ticked, not when it is
				// cleared.
				if (checkBoxbtn.getSelection()) {
					MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION
							| SWT.OK);
					msg.setText("Restore Alert");
					msg.setMessage("Selecting all versions may result in a long restore operation and consume a lot of space on your hard drive. \n  Make sure there is enough disk space available.");
					msg.open();
				}

			}

		});

		// Validates the device and destination on the UI thread, then runs the restore on a new
		// thread so the window stays responsive and the timer can show progress.
		restoreButton
				.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(
							org.eclipse.swt.events.SelectionEvent event) {

						logger.debug("The selected item is:(file-1/folder-0):"
								+ restoreFolderorDevice);
						final RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
						final RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
								SettingHelper.getActivityDBUrl());
						// Hides the per-file progress until the worker has set up the new restore.
						NotificationHelper.setShowFileBeingRestored(false);

						totalnoOfFilesToBeRestored = 0;
						restoredCount = 0;
						
						// ensure only one restore thread is running at a time
						if (NotificationHelper.restoreStarted) {
							return;
						}

						final MessageBox msg = new MessageBox(shell,
								SWT.ICON_INFORMATION | SWT.OK);

						final String destinationFolder = subtext.getText();
						File file = new File(destinationFolder);

						// Checks run in order: device chosen, destination not empty, destination
						// an existing directory; the first failure shows a message and nothing
						// starts.
						if (selectedItem == null) {
							msg.setText("No device selected");
							msg.setMessage("Please select a device to restore from");
							msg.open();
						} else if ("".equals(destinationFolder)) {
							msg.setText("No folder selected");
							msg.setMessage("Please select a folder to restore to");
							msg.open();
						} else if (!file.isDirectory()) {
							msg.setText("Error");
							msg.setMessage("The selected path is not a valid folder");
							msg.open();
						} else {
							// A non-empty destination only triggers a warning, and the restore
							// goes on, overwriting files with the same names.
							if (file.list().length > 0) {
								msg.setText("Folder not empty");
								msg.setMessage("The destination folder is not empty. Please note that any file with the same name will be overwritten.");
								msg.open();
							}

							NotificationHelper.successfulRestore = 1;
							if (restoreFolderorDevice == 0
									|| restoreFolderorDevice == 1) {
								// show info message box if a whole device or
								// a drive root is selected for restore.
								if (restoreFolderorDevice == 1
										|| selectedFolder.getFilePath()
												.length() <= 3
										&& selectedFolder.getFilePath()
												.contains(":")) {
									showInfoMessage();
								}

								// This part is executed if user click on the
								// restore
								// button after select the device and drilldown
								logger.debug("Folder RESTORE");
								
								// Both buttons are disabled and restoreStarted is set on the UI
								// thread before the worker starts, so a second click cannot start
								// a second restore.
								restoreButton.setEnabled(false);
								closeButton.setEnabled(false);
								NotificationHelper.setRestoreStarted(true);
								NotificationHelper.restoreFinished = false;

								Runnable runnable = () -> {

									try {
										restoredCount = 0;
										String status = BackupLifeCycle.STARTED
												.toString();
										logger.debug("Status" + status);
										// Reports STARTED with an empty batch id and a "0/0"
										// count; the server's reply becomes the batch id used by
										// the final report.
										batchId = restoreBatchInitiated(status,
												"", "0/0");

										// restore elements are set inside this
										// block
										restoreElement = new RestoreElement();
										String selectedPathForRestore = destinationFolder;
										NotificationHelper
												.setShowFileBeingRestored(true);

										// History is written only when a real batch id came back;
										// first, any earlier batch still marked STARTED is closed
										// as FAILED.
										if (!batchId.equals("")
												&& !"-1".equals(batchId)) {

											validatePreviousBatchStatus(restoreActivityHistoryDAOImpl);
											logger.debug("Inserting into restore table");
											restoreActivityTo
													.setRestoreBatchStatus(status);
											restoreActivityTo
													.setRestoreBatchId(batchId);

											restoreActivityHistoryDAOImpl
													.addEventToRestoreActivity(restoreActivityTo);

										}

										FileElement fileElement = null;
										FileListElement listFolderFiles = new FileListElement();
										if (restoreFolderorDevice == 0) {
											// For all Drives in the device and
											// also folders in the device
											// restoring folder will come under
											// this part
											if (selectedFolder.getFolder()
													.equalsIgnoreCase("true")) {
												selectedPathForRestore = destinationFolder
														+ StringLiterals.FILE_SEPARATOR
														+ selectedFolder
																.getFilePath()
																.replace(":",
																		"_DRIVE");
												fileElement = ObjectUtils
														.convertToFileElement(selectedFolder);
												// Blanking the file name makes the element refer to
												// the folder itself when it is sent to the server
												// below.
												fileElement.setFileName("");
												restoreElement
														.setSelectedDevicePath(fileElement
																.getFileCompletePath());
												restoreElement
														.setDevicePath(fileElement
																.getFileCompletePath());
												restoreElement
														.setFileUserOwner(selectedFolder
																.getFileUserOwner());
												listFolderFiles
														.getFileElementList()
														.add(fileElement);

											}
											// For selected files in each folder
											else if (selectedFolder.getFolder()
													.equalsIgnoreCase("false")) {

												// Selected file restore
												restoreElement
														.setSelectedDevicePath(selectedFolder
																.getFileName());
												restoreElement
														.setDevicePath(selectedFolder
																.getFileName());
												restoreElement
														.setFileName(selectedFolder
																.getFilePath());
												restoreElement
														.setFileUserOwner(selectedFolder
																.getFileUserOwner());

												// Without "all versions", the chosen row's backup id
												// pins the request to that one version.
												if (!restoreAllVersionSelected) {
													logger.debug("all versions not selected so set backup id>>>>>>"
															+ selectedFolder
																	.getFileUserOwner());
													restoreElement
															.setFileBackupId(selectedFolder
																	.getBackupId());
												}
											}

										} else if (restoreFolderorDevice == 1) {
											// Whole device restore
											restoreElement
													.setFileUserOwner(SettingHelper
															.getUserName());
											fileElement = new FileElement();

										}

										// Common for files and folder

										// Get Users bucket name
										restoreElement
												.setCloudName(SettingHelper
														.getCloudName());
										restoreElement
												.setRestoreBatchId(batchId);
										restoreElement
												.setDestinationPath(selectedPathForRestore);
										restoreElement.setDeviceUUid(deviceuid);
										restoreElement
												.setRestoreAllVersions(restoreAllVersionSelected);

										// getting upload IP for gateway
										getUploadIPForGateway();

										// Appending the other selectedFiles
										// daata to the basefolder list, else
										// downloadfolder logic will be using
										// only the base selected file's
										// information
										if (fileElement != null) {
											String fileElementXml = CreateXmlObject
													.createXmlForFileElement(fileElement);

											FileListElement listFolderFilesFromServer = backupAdapter
													.getAllFoldersForDevicePathToFileElement(
															SettingHelper
																	.getCurrentCloudIpAddress(),
															port,
															deviceuid,
															SettingHelper
																	.readTokenFromFile(),
															fileElementXml);

											// In folder mode the list starts with the selected
											// folder itself, followed by the server's folders; in
											// whole-device mode it holds only the server's
											// folders.
											listFolderFiles
													.getFileElementList()
													.addAll(listFolderFilesFromServer
															.getFileElementList());

											List<FileElement> listFileElement = listFolderFiles
													.getFileElementList();
											logger.debug("filelist elements:"
													+ listFolderFiles
															.getFileElementList()
															.size());
											// This first pass only logs each element, numbered
											// from 1, with whichever of name and path is present.
											int count = 1;
											for (FileElement element : listFileElement) {

												if (element.getFileName() != null
														&& element
																.getFileCompletePath() != null) {
													logger.debug(count
															+ " FolderName:"
															+ element
																	.getFileName()
															+ " devicePath:"
															+ element
																	.getFileCompletePath());
												} else if (element
														.getFileName() == null
														&& element
																.getFileCompletePath() != null) {
													logger.debug(count
															+ " Folder Name is null device Path:"
															+ element
																	.getFileCompletePath());
												} else {
													logger.debug(count
															+ " Device Path is null folderName:"
															+ element
																	.getFileName());
												}
												count++;
											}
											count = 1;
											for (FileElement element : listFileElement) {

												count++;
												logger.debug("element devicepath:"
														+ element
																.getFileCompletePath()
														+ " filename:"
														+ element.getFileName());
												String devicePath = element
														.getFileCompletePath();
												// Example: complete path "C:\data" with name "sub"
												// gives "C:/data/sub" after the slash swap; an empty
												// complete path gives just the name, and an empty
												// name keeps just the path.
												if (!StringUtils.isEmpty(element
														.getFileCompletePath())
														&& !StringUtils
																.isEmpty(element
																		.getFileName())) {
													devicePath = element
															.getFileCompletePath()
															+ "/"
															+ element
																	.getFileName();
												}
												if (StringUtils
														.isEmpty(element
																.getFileCompletePath())) {
													devicePath = element
															.getFileName();
												}
												restoreElement
														.setDevicePath(devicePath
																.replace("\\",
																		"/"));
												logger.debug("restore element devicepath>"
														+ restoreElement
																.getDevicePath());

												// The status is reset to success before each folder,
												// so the final report reflects how the last folder's
												// download ended.
												NotificationHelper.successfulRestore = 1;
												downloadFile();

												logger.debug("Resore count:"
														+ restoreElement
																.getRestoreCount());
											}

										} else {
											downloadFile();
										}

									} catch (Exception e1) {
										// The return does not skip the finally block, so a FAILED
										// report and the reset of the flags still happen.
										NotificationHelper.successfulRestore = 0;

										logger.trace("" + e1);
										logger.error(
												"unsuccessfulRestore, Exception e1: ",
												e1.getMessage());
										return;
									} finally {
										// Only status 1 is reported as COMPLETED; every other
										// value, including "No files restored" (2), is reported as
										// FAILED. Clearing restoreStarted and setting
										// restoreFinished lets the timer show the result and
										// re-enable the window.
										if (NotificationHelper.successfulRestore == 1) {
											String status = BackupLifeCycle.COMPLETED
													.toString();
											String restoreCount = restoreElement
													.getRestoreCount();
											// report the completed batch
											batchId = restoreBatchInitiated(
													status, batchId,
													restoreCount);

											if (batchId != null
													&& !"-1".equals(batchId)) {
												restoreActivityTo
														.setRestoreBatchStatus(status);
												restoreActivityHistoryDAOImpl
														.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
											}
										} else {
											String status = BackupLifeCycle.FAILED
													.toString();

											// report the failed batch
											String restoreCount = restoreElement
													.getRestoreCount();

											batchId = restoreBatchInitiated(
													status, batchId,
													restoreCount);

											if (batchId != null
													&& !"-1".equals(batchId)) {

												restoreActivityTo
														.setRestoreBatchStatus(status);
												restoreActivityHistoryDAOImpl
														.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
											}
										}

										NotificationHelper
												.setRestoreStarted(false);
										NotificationHelper.restoreFinished = true;

									}
								};
								// A new thread for each restore, kept in a field so the close
								// listener can stop it.
								restoreThread = new Thread(runnable);
								restoreThread.start();

							}
						}
					}

					// Runs one download request and retries it after a wait whenever the adapter
					// throws CrawlAdapterException; it leaves its outcome in
					// NotificationHelper.successfulRestore.
					private void downloadFile() {
						// The same counter is passed to every attempt, including retries.
						AtomicInteger skipValue = new AtomicInteger(0);
						// caps the retries after a CrawlAdapterException
						int retryCount = 0;
						int sleepMultiplier = 1;
						// 60000 ms, that is one minute; the multiplier stays 1, so every wait is
						// one minute.
						long sleepTime = sleepMultiplier * 60000;
						// set when a CrawlAdapterException asks for a retry
						boolean retry;
						do {
							retry = false;
							try {
								// A download is attempted only when either licence flag is "true",
								// external storage is selected, and a gateway name is known;
								// otherwise the restore is marked failed at once.
								if ((SettingHelper.getBackupLicenced()
										.equalsIgnoreCase("true") || SettingHelper
										.getServerBackupLicensed()
										.equalsIgnoreCase("true"))
										&& SettingHelper
												.getIsExternalStorageSelected()
												.equalsIgnoreCase(
														"true")
										&& !StringUtils
												.isEmpty(uploadIpForGateway)) {
									// The adapter downloads the content described by
									// restoreElement through the gateway, and the returned code
									// decides the status below.
									int response = backupAdapter
											.downloadFileViaGateway1(
													uploadIpForGateway,
													port,
													SettingHelper
															.readTokenFromFile(),
													SettingHelper
															.getCloudName(),
													restoreElement, skipValue);
									if (response == 204) {
										NotificationHelper.successfulRestore = 5;
									}
									if (response != 4) {
										NotificationHelper.successfulRestore = 0;
									}
									// Code 4 with a restore count of "0" is shown as "No files
									// restored."
									if (response == 4
											&& "0".equalsIgnoreCase(restoreElement
													.getRestoreCount())) {
										NotificationHelper.successfulRestore = 2;
									}
								} else {
									NotificationHelper.successfulRestore = 0;
									logger.debug("Restore Failed");

								}

							} catch (CrawlAdapterException e) {
								// Six failed attempts in a row cause six one-minute waits, and the
								// loop then exits with retry still true, so the restore is marked
								// failed after about six minutes.
								ZallaviaFileSystemUtils fileSystemUtils = new ZallaviaFileSystemUtils();
								logger.debug("Exception : " + e);
								logger.error("Crawl Adapter Exception:"
										+ e.getMessage());
								logger.debug("retry after time interval>>>"
										+ sleepTime);
								retry = true;
								retryCount++;
								fileSystemUtils.sleepForGivenTime(sleepTime);
								sleepTime = sleepMultiplier * 60000;
							} catch (Exception e) {
								NotificationHelper.successfulRestore = 0;
								logger.error(
										"unsuccessfulRestore, Exception: ", e);
							}
						} while (retry && retryCount < 6);
						// Reached only when the retries ran out on CrawlAdapterException.
						if (retry) {
							NotificationHelper.successfulRestore = 0;
						}
					}

					// Looks up a gateway only for licensed setups; if the lookup fails or returns
					// null, uploadIpForGateway keeps its earlier value, which is null on the first
					// restore.
					private void getUploadIPForGateway() {
						if (SettingHelper.getBackupLicenced()
								.equalsIgnoreCase("true")
								|| SettingHelper.getServerBackupLicensed()
										.equalsIgnoreCase("true")) {
							try {
								GatewayTO uploadGatewayTo = PolicyManagementServerHelper
										.getPrivacyGatewayIP(
												"ANY", false);
								if (uploadGatewayTo != null) {
									uploadIpForGateway = uploadGatewayTo
											.getGatewayName();
								}
							} catch (Exception e) {
								logger.trace("" + e);
								logger.debug("Error in get privacy gateway ip"
										+ e.getMessage());
							}
							logger.debug("Restore Privacy Gateway IP:"
									+ uploadIpForGateway);
						}

					}
				});

		closeButton = new Button(restoreButtonComposite, SWT.PUSH);
		GridData buttonGridDatax = new GridData();
		closeButton.setLayoutData(buttonGridDatax);
		closeButton.setText("Close");
		closeButton.setFont(fontsManager.getMediumNormalFont());
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
				// Closing goes through shell.close, so the SWT.Close listener below still runs its
				// cleanup.
				shell.close();
			}
		});

		// Runs on every close. It stops the status timer, interrupts a running restore with
		// Thread.stop, closes the adapter's open response and releases the UI file lock.
		Listener listener = event -> {
			logger.debug("Closing the restore Window");

			try {

				restoreTimer.cancel();
				NotificationHelper.restoreFinished = false;

				// Only a live thread belonging to a started restore is stopped; clearing
				// restoreStarted afterwards lets a new restore begin.
				if (NotificationHelper.isRestoreStarted()
						&& restoreThread != null) {
					if (restoreThread.isAlive()) {
						@SuppressWarnings("deprecation")
						Thread deprecatedRestoreThread = restoreThread;
						deprecatedRestoreThread.stop();
						backupAdapter.closeResponseEntity();
						NotificationHelper.setRestoreStarted(false);
						logger.debug("Stopping thread for restore....");
					}
				}

				// Release the UI lock so the Restore Window can be opened again
				if (fileLock != null) {
					fileLock.release();
				}
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("Restore Timer not cancelled" + e.getMessage());
			}
		};
		shell.addListener(SWT.Close, listener);

		// Packs the shell, to display the complete gui fields

		shell.pack();

		// Opens the shell and launches it, which allows user to manipulate the
		// widgets

		shell.open();
		// Brings the modal window to the front so it receives input at once.
		shell.forceActive();

		return result;
	}

	/**
	 * Reports the current batch to the server as FAILED with the current restore count, then
	 * updates the history row when a usable batch id came back.
	 */
	public void restoreBatchUpdateBeforeExit() {
		String status = BackupLifeCycle.FAILED.toString();
		String restoreCount = restoreElement.getRestoreCount();
		final RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
		final RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		batchId = restoreBatchInitiated(status, batchId, restoreCount);

		if (batchId != null && !"-1".equals(batchId)) {
			restoreActivityTo
					.setRestoreBatchId(batchId);
			restoreActivityTo
					.setRestoreBatchStatus(status);
			restoreActivityHistoryDAOImpl
					.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
		}

	}

	/**
	 * Builds the group holding the two-column device table; clicking a column header sorts
	 * listDevices and rebuilds the rows.
	 */
	private Table createDeviceUI(Composite composite,
			GridData contactGroupGridData) {
		restoreGroup = new Group(composite, SWT.CENTER);
		GridLayout groupGridLayout = new GridLayout();
		groupGridLayout.numColumns = 2;
		groupGridLayout.makeColumnsEqualWidth = false;
		restoreGroup.setLayout(groupGridLayout);
		contactGroupGridData.horizontalSpan = 2;
		restoreGroup.setLayoutData(contactGroupGridData);
		restoreGroup.setText("Select the device to restore");
		restoreGroup.setFont(fontsManager.getSmallNormalFont());

		// Column headers(columns)
		final Table table = new Table(restoreGroup, SWT.BORDER
				| SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.SINGLE);
		table.setHeaderVisible(true);
		TableColumn deviceColumn = new TableColumn(table, 16);
		deviceColumn.setText("Device");
		deviceColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				table.removeAll();
				// Sort toggle: when the table is sorted ascending (neither DOWN nor none), the
				// list is sorted descending and marked DOWN; otherwise it is sorted ascending and
				// marked UP, so the first click always sorts ascending.
				if (SWT.DOWN != table.getSortDirection()
						&& 0 != table.getSortDirection()) {
					// "Device" is not a case in sortListForRestore, so it falls to the default
					// comparator, which compares device names.
					sortListForRestore(listDevices, "Device", false);
					table.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listDevices, "Device", true);
					table.setSortDirection(SWT.UP);
				}
				// removeAll emptied the table above, so the rows are rebuilt from the freshly
				// sorted list.
				addDevicesToTable(listDevices, table);
				table.setSortColumn(column);
			}
		});
		TableColumn deviceUserColumn = new TableColumn(table, 16);
		deviceUserColumn.setText("Username");
		deviceUserColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				table.removeAll();
				if (SWT.DOWN != table.getSortDirection()
						&& 0 != table.getSortDirection()) {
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
		showHelpLabel
				.setText("Click a device to select all data on the device for restoration");
		showHelpLabel.setFont(fontsManager.getSmallNormalFont());

		Label showHelpLabel1 = new Label(restoreGroup, SWT.NONE);
		showHelpLabel1.setLayoutData(contactGroupGridData);
		showHelpLabel1
				.setText("Double click a device to drill down and select a specific folder or a file in it.");
		showHelpLabel1.setFont(fontsManager.getSmallNormalFont());
		return table;
	}

	/**
	 * Builds the hidden back-button/path bar and the hidden three-column folder table; header
	 * clicks sort listFolders and refill the table.
	 */
	private Table createFolderRestoreInUI(Composite composite) {
		restorePathGroup = new Group(composite, SWT.CENTER);
		restorePathGroup.setVisible(false);
		GridLayout groupRestorePathGridLayout = new GridLayout();
		groupRestorePathGridLayout.numColumns = 2;
		groupRestorePathGridLayout.makeColumnsEqualWidth = false;
		groupRestorePathGridLayout.horizontalSpacing = 10;
		restorePathGroup.setLayout(groupRestorePathGridLayout);

		restoreFolderGroup = new Group(composite, SWT.CENTER);
		restoreFolderGroup.setVisible(false);
		// setting Visible to false now
		GridLayout groupFolderGridLayout = new GridLayout();
		groupFolderGridLayout.numColumns = 1;
		groupFolderGridLayout.makeColumnsEqualWidth = false;
		restoreFolderGroup.setLayout(groupFolderGridLayout);

		GridData contactGroupFolderGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupFolderGridData.horizontalSpan = 2;
		contactGroupFolderGridData.grabExcessHorizontalSpace = true;

		GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		gdBtnNewButton3.heightHint = 27;
		gdBtnNewButton3.widthHint = 24;
		backLabel = new Button(restorePathGroup, SWT.LEFT);
		backLabel.setLayoutData(gdBtnNewButton3);
		backLabel.setText("");
		backLabel.setImage(imageBack);

		GridData gdBtnNewButton4 = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		gdBtnNewButton4.heightHint = 10;
		gdBtnNewButton4.widthHint = WIDTH_HINT;
		showPathLabel = new Label(restorePathGroup, SWT.NONE);
		showPathLabel.setLayoutData(gdBtnNewButton4);
		showPathLabel.setText("");
		restoreFolderGroup.setLayoutData(contactGroupFolderGridData);
		restoreFolderGroup.setText("Select a folder or a file to restore");
		restoreFolderGroup.setFont(fontsManager.getSmallNormalFont());

		// Column headers(columns)
		final Table foldertable = new Table(restoreFolderGroup, SWT.BORDER
				| SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.SINGLE);
		foldertable.setHeaderVisible(true);
		TableColumn fileColumn = new TableColumn(foldertable, 16);
		fileColumn.setText("Folders/Files");
		fileColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN != foldertable.getSortDirection()
						&& 0 != foldertable.getSortDirection()) {
					sortListForRestore(listFolders, "Folders/Files", false);
					foldertable.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listFolders, "Folders/Files", true);
					foldertable.setSortDirection(SWT.UP);
				}
				// The counter argument and the returned count do not affect what is displayed.
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});
		TableColumn timestampColumn = new TableColumn(foldertable, 16);
		timestampColumn.setText("ModifiedTime");
		timestampColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN != foldertable.getSortDirection()
						&& 0 != foldertable.getSortDirection()) {
					sortListForRestore(listFolders, "ModifiedTime", false);
					foldertable.setSortDirection(SWT.DOWN);
				} else {
					sortListForRestore(listFolders, "ModifiedTime", true);
					foldertable.setSortDirection(SWT.UP);
				}
				setDataToFolderTable(foldertable, 1);
				foldertable.setSortColumn(column);
			}
		});
		TableColumn sizeColumn = new TableColumn(foldertable, 16);
		sizeColumn.setText("Size(KB)");
		sizeColumn.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TableColumn column = (TableColumn) e.widget;
				foldertable.removeAll();
				if (SWT.DOWN != foldertable.getSortDirection()
						&& 0 != foldertable.getSortDirection()) {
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

		// Back navigation: at the top level nothing happens, with a "/" in fullPath the parent
		// path is fetched, and a single segment returns to the device's top level.
		backLabel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent arg0) {

				try {
					if (fullPath == null) {
						return;
					} else if (fullPath.contains("/")) {
						String tmpPath = getPreviousPathforBackButton();
						fullPath = tmpPath;
						logger.debug("Temp Path in back function is:"
								+ tmpPath);
						showPathLabel.setText(fullPath);
						showPathLabel.setToolTipText(fullPath);
						getBasePathFromServer(foldertable, fullPath);
						// The button stays disabled until the fetch finishes, when the UI-thread
						// callback re-enables it; this stops repeated clicks from stacking up
						// fetches.
						backLabel.setEnabled(false);
					} else {
						fullPath = null;
						getBasePathFromServer(foldertable, fullPath);
						showPathLabel.setText("");
						backLabel.setEnabled(false);

					}
				} catch (Exception e) {
					logger.trace("" + e);
					logger.error("Exception :" + e.getMessage());
				}

			}
		});

		Label showFolderHelpLabel = new Label(restoreFolderGroup, SWT.NONE);
		showFolderHelpLabel.setLayoutData(contactGroupFolderGridData);
		showFolderHelpLabel
				.setText("Selecting a folder will result in restoring all sub-folders and files under it.");
		showFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());
		return foldertable;

	}

	/**
	 * Drops the last "/" segment of fullPath, which must not be null; "C:/Users/me" gives
	 * "C:/Users", and a one-segment path gives null.
	 */
	String getPreviousPathforBackButton() {

		// The regex "\\/" matches a literal "/"; String.split also drops trailing empty pieces, so
		// "C:/Users/" behaves like "C:/Users".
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
		if (null != tmpPath) {
			return tmpPath.toString();
		}

		return null;

	}

	/**
	 * Loads the folders and files under the given path of the selected device
	 * into the table.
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
	public void getBasePathFromServer(final Table foldertable,
			String folderPath) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// Clears the table and disables Restore before the fetch so that stale rows cannot be
		// restored; status 3 makes the timer show the loading animation.
		foldertable.removeAll();
		restoreButton.setEnabled(false);

		// Setting it to 3 because it should start the animation
		NotificationHelper.successfulRestore = 3;
		NotificationHelper.restoreFinished = false;

		Runnable runnable = () -> {

			listFolders = null;
			try {

				// First try with a null port. A null result on the public address with an https
				// port configured triggers a second try on that port, and the port is kept for
				// later calls.
				listFolders = backupAdapter
						.getAllBasePathForRegisteredDevicesByUser(
								SettingHelper.getCurrentCloudIpAddress(), null,
								selectedItem.getDeviceId(), SettingHelper
										.readTokenFromFile(), folderPath);
				// If no list came back we are trying using the https
				// port
				if (listFolders == null
						&& (SettingHelper.getCurrentCloudIpAddress())
								.equals(SettingHelper.getPublicIpAddress())
						&& SettingHelper.getHttpsPort() != null) {
					// send the https port
					port = Integer.valueOf(SettingHelper.getHttpsPort());
					listFolders = backupAdapter
							.getAllBasePathForRegisteredDevicesByUser(
									SettingHelper.getCurrentCloudIpAddress(),
									port, selectedItem.getDeviceId(),
									SettingHelper.readTokenFromFile(),
									folderPath);
				}
			} catch (Exception e) {
				logger.debug("Exception :", e);
			}

			// If the window was disposed during the fetch, nothing is shown. A null list or a
			// serviceUnavailable flag shows the server error and closes the window; the flag is
			// reset so it does not carry over.
			if (!isDisposed() && getDisplay() != null) {
				if (listFolders == null) {
					logger.debug(RESTORE_DEFAULT);
					Runnable runbl = () -> {
						showErrorMessage();
						getShell().close();
					};
					getDisplay().asyncExec(runbl);
					return;
				} else if (RestoreHelper.serviceUnavailable) {
					RestoreHelper.serviceUnavailable = false;
					Runnable runbl = () -> {
						showErrorMessage();
						getShell().close();
					};
					getDisplay().asyncExec(runbl);
					return;
				}

				Runnable runn = () -> {
					addFolderDevicesToTable(foldertable);
					restoreButton.setEnabled(true);
					NotificationHelper.successfulRestore = 8;
					backLabel.setEnabled(true);
				};
				// syncExec makes the worker wait until the UI thread has filled the table; status
				// 8 ends the loading state and Back is re-enabled.
				getDisplay().syncExec(runn);
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Loads the versions of the selected file into the table.
	 * 
	 * @param foldertable
	 * @param fileName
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
	public void showupRevisions(final Table foldertable, String fileName,
			String folderPath) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// The first column is renamed "Versions" while a file's versions are listed;
		// addFolderDevicesToTable renames it back.
		foldertable.removeAll();
		foldertable.getColumn(0).setText("Versions");
		restoreButton.setEnabled(false);

		// Setting it to 3 because it should start the animation
		NotificationHelper.successfulRestore = 3;
		NotificationHelper.restoreFinished = false;

		Runnable runable1 = () -> {

			listFolders = null;
			try {

				// The version list is requested once, with a null port; unlike the folder listing,
				// there is no https retry.
				listFolders = backupAdapter.getAllRevisionsForAFile(
						SettingHelper.getCurrentCloudIpAddress(), null,
						selectedItem.getDeviceId(),
						SettingHelper.readTokenFromFile(), folderPath, fileName);
			} catch (Exception e) {
				logger.debug("Exception :", e);
			}
			logger.debug(RESTORE_DEFAULT);
			if (!isDisposed() && getDisplay() != null) {
				// A null list is taken as an unreachable server, and the window closes after the
				// message.
				if (listFolders == null) {
					logger.debug(RESTORE_DEFAULT);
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
				getDisplay().syncExec(runbl);
			}
		};
		new Thread(runable1).start();
	}

	/**
	 * Fetches the user's devices on a worker thread, with the same https-port retry as the folder
	 * listing.
	 */
	private void pullRestoreDeviceListFromServer(final Table table)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		NotificationHelper.restoreFinished = false;

		// Setting it to 3 because it should start the animation
		NotificationHelper.successfulRestore = 3;

		Runnable runnable = () -> {

			listDevices = null;
			try {
				listDevices = backupAdapter.getAllRegisteredDevicesByUser(
						SettingHelper.getCurrentCloudIpAddress(), null,
						SettingHelper.readTokenFromFile());

				// If no device list came back we are trying using the https port
				if (listDevices == null
						&& (SettingHelper.getCurrentCloudIpAddress())
								.equals(SettingHelper.getPublicIpAddress())
						&& SettingHelper.getHttpsPort() != null) {
					// send the https port
					port = Integer.valueOf(SettingHelper.getHttpsPort());
					listDevices = backupAdapter
							.getAllRegisteredDevicesByUser(
									SettingHelper.getCurrentCloudIpAddress(),
									port,
									SettingHelper.readTokenFromFile());
				}
			} catch (Exception e) {
				logger.debug("Exception :", e);

			}
			if (!isDisposed() && getDisplay() != null) {
				// A null or empty list shows a message chosen from the RestoreHelper flags
				// (licence, blocked device, session, service) and then closes the window.
				if (null == listDevices || listDevices.isEmpty()) {
					logger.debug(RESTORE_DEFAULT);
					Runnable runn = () -> {
						showErrorMessageForDeviceListEmpty();
						getShell().close();
					};
					getDisplay().asyncExec(runn);
					return;
				}

				Runnable runnable1 = () -> {
					logger.debug("Displaing list of devices");
					addDevicesToTable(listDevices, table);
					restoreButton.setEnabled(true);
					// Status 4 makes the timer prompt "Select Device/Folder to restore".
					NotificationHelper.successfulRestore = 4;
				};
				getDisplay().asyncExec(runnable1);
			} else {
				Runnable runbl = () -> {
					showErrorMessage();
					getShell().close();
				};
				getDisplay().asyncExec(runbl);
			}

		};
		new Thread(runnable).start();
	}

	/**
	 * Adds one row per device, with name, user name or blank, and the DisplayTo attached as row
	 * data, which the selection listeners read back.
	 */
	private void addDevicesToTable(
			final List<DisplayTo> listDevices, Table table) {
		for (DisplayTo deviceTo : listDevices) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, deviceTo.getDeviceName());
			if (!StringUtils.isEmpty(deviceTo.getUserName())) {
				item.setText(1, deviceTo.getUserName());
			} else {
				item.setText(1, "");
			}
			item.setData(deviceTo);
			// OS type is matched case-insensitively by substring, checking "win" first, then "ios"
			// or "mac", then "android"; a non-empty type matching none gets no icon, and an empty
			// type gets the question-mark icon.
			if (!StringUtils.isEmpty(deviceTo.getDeviceOsType())) {
				if (deviceTo.getDeviceOsType().toLowerCase().contains("win")) {
					item.setImage(0, imageWindows);
				} else if (deviceTo.getDeviceOsType().toLowerCase()
						.contains("ios")
						|| deviceTo.getDeviceOsType().toLowerCase()
								.contains("mac")) {
					item.setImage(0, imageMac);
				} else if (deviceTo.getDeviceOsType().toLowerCase()
						.contains("android")) {
					item.setImage(0, imageAndroid);
				}
			} else {
				item.setImage(0, imageUnknown);
			}

		}

		// Columns are packed to their content and then each set to half the table's client width.
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumn(i).pack();
		}
		table.getColumn(0).setWidth((int) (table.getClientArea().width * .50));
		table.getColumn(1).setWidth((int) (table.getClientArea().width * .50));
	}

	/**
	 * Fills the folder table from listFolders, or steps back a level when the opened folder turned
	 * out empty.
	 */
	private void addFolderDevicesToTable(Table foldertable) {
		logger.debug("Adding folders to the table");
		foldertable.getColumn(0).setText("Folders/Files");

		for (DisplayTo displayTo : listFolders) {
			if ((displayTo != null && displayTo.getFilePath() != null)) {

			}
		}

		// Example: opening "C:/Users/empty" returns nothing, so the view goes back to "C:/Users"
		// and fetches it again; the inequality test stops the loop when the previous path is the
		// one that came back empty.
		if (listFolders.isEmpty() && previousFolderPath != null
				&& !previousFolderPath.equals(fullPath)) {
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
			setDataToFolderTable(foldertable, 1);
		}

	}

	/**
	 * Numbers versions from the list size downwards and keeps only entries with a path that exist;
	 * skipped entries still use up a number. With three entries and the middle one missing, the
	 * rows are " Version 3" and " Version 1".
	 */
	private void showRevisionsInTable(Table foldertable) {
		logger.debug("Adding folders to the table");
		List<DisplayTo> vesionsList = new ArrayList<>();

		int count = listFolders.size();

		for (DisplayTo displayTo : listFolders) {
			if (displayTo.getFilePath() != null && displayTo.isExists()) {
				// The leading space is part of the label, and the folder-table listeners detect
				// version rows by testing for " Version".
				displayTo.setDisplayName(" Version " + count);
				vesionsList.add(displayTo);
				count--;
			} else {
				count--;
			}
		}

		// An empty version list sends the view back to the previous folder path, without the
		// equality check that addFolderDevicesToTable has.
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
			setDataToFolderTable(foldertable, count);
		}

	}

	/**
	 * Shown on the UI thread before the restore thread starts, for whole-device and drive-root
	 * restores.
	 */
	protected void showInfoMessage() {
		MessageBox msg = new MessageBox(this.getShell(), SWT.ICON_INFORMATION
				| SWT.OK);
		msg.setText("Warning!");
		msg.setMessage("Restore operation could take many hours depending on number of files."
				+ "Please ensure that system does not get into hibernate mode."
				+ "\n For faster response,try restoring smaller sets of files at a time.");
		msg.open();
	}

	/**
	 * Method for showing error message if the server cannot be reached.
	 */
	private void showErrorMessage() {
		MessageBox msg = new MessageBox(this.getShell(), SWT.ICON_INFORMATION
				| SWT.OK);
		msg.setText("Server unreachable");
		msg.setMessage("Cannot connect to the server. Please check the network connection and try again. "
				+ "If the problem persists, please contact your Administrator.");
		msg.open();

	}

	/**
	 * Recreates the file as a new empty file, creating missing parent folders first, and has it
	 * deleted when the JVM exits.
	 */
	protected void createTempFile(File oldTempFile) throws IOException,
			InterruptedException {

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
	 * Creates at most one timer and one task, so repeated calls do nothing more; the first refresh
	 * comes after one second, then one every second.
	 */
	public void startRestoreBackup() {

		// refresh the restore status display every second
		if (restoreTimer == null) {
			restoreTimer = new Timer();
		}
		if (restoreTimerTask == null) {
			restoreTimerTask = new TimerTask() {
				@Override
				public void run() {
					updateRestoreDisplay();
				}
			};

			restoreTimer.schedule(restoreTimerTask, 1000, 1000);
		}
	}

	/**
	 * Called on the timer thread; it posts all widget work to the UI thread with asyncExec,
	 * because SWT widgets may only be touched there.
	 */
	protected void updateRestoreDisplay() {
		if (getDisplay() == null) {
			return;
		}

		Runnable runnable = () -> {

			// Skip updating the display if the dialog has been disposed
			if (restoreButton == null || restoreButton.isDisposed()) {
				return;
			}

			// Update the restore status
			try {
				// While a restore runs, every selection control is locked, and the file being
				// restored is published to NotificationHelper and shown, shortened, with the count
				// of completed files.
				if (NotificationHelper.isRestoreStarted()) {
					restoreButton.setEnabled(false);
					closeButton.setEnabled(false);
					restoreStatus.setText("Restore in progress");
					restoreStatus.setFont(fontsManager.getSmallNormalFont());
					restoreStatus1.setText("");
					restoreFolderGroup.setEnabled(false);
					restorePathGroup.setEnabled(false);
					restoreGroup.setEnabled(false);
					checkBox.setEnabled(false);

					// publish the file currently being restored
					if (!StringUtils
							.isEmpty(restoreElement.getFileBeingRestored())) {
						NotificationHelper
								.setFileBeingRestored(restoreElement
										.getFileBeingRestored());
					}

					String fileBeingRestored = restoreElement
							.getFileBeingRestored();

					if (fileBeingRestored != null
							&& NotificationHelper.isShowFileBeingRestored()) {
						currentFileBeingRestoredLabel.setVisible(true);
						currentRestoreStatusLabel.setVisible(true);
						currentFileBeingRestoredLabel
								.setFont(fontsManager.getMediumNormalFont());
						currentFileBeingRestoredLabel
								.setToolTipText(NotificationHelper
										.getFileBeingRestored());
						currentRestoreStatusLabel.setFont(fontsManager
								.getMediumNormalFont());
						String filesCount = restoreElement.getRestoreCount();
						currentRestoreStatusLabel.setToolTipText(" "
								+ filesCount + "files completed.");
						currentRestoreStatusLabel.setText(" " + filesCount
								+ "files completed.");
						// Example: a 40-character name is shown as its first 25 characters
						// followed by "...".
						if (fileBeingRestored.length() > lengthForFileName) {
							fileBeingRestored = new StringBuffer()
									.append(fileBeingRestored.substring(0,
											lengthForFileName)).append("...")
									.toString();
						}

						currentFileBeingRestoredLabel
								.setText("File being restored: "
										+ fileBeingRestored);

					}

				} else {
					// Restore is complete

					// Enable the close button
					closeButton.setEnabled(true);
					checkBox.setEnabled(true);

					// Enable the restore button
					// if the system is not loading information
					if (NotificationHelper.successfulRestore != 3) {
						restoreButton.setEnabled(true);
					}

					currentFileBeingRestoredLabel.setVisible(false);
					currentRestoreStatusLabel.setVisible(false);
					currentRestoreStatusLabel.setText("");
					// restoreFinished is set by the restore worker's finally block and cleared by
					// each new fetch, so result messages stay up until the next listing starts.
					if (NotificationHelper.restoreFinished) {
						// No loading activity happening now

						restoreFolderGroup.setEnabled(true);
						restorePathGroup.setEnabled(true);
						restoreGroup.setEnabled(true);
						checkBox.setEnabled(true);
						// Setting the restore status
						if (NotificationHelper.successfulRestore == 1) {
							restoreStatus.setText("Restored successfully");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 2) {
							restoreStatus.setText("No files restored.");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 0) {
							// A failure with a count of "0" is shown as a connection problem; a
							// failure after some files shows how many were restored.
							if ("0".equalsIgnoreCase(restoreElement
									.getRestoreCount())) {
								restoreStatus.setText("Unable to connect to the server.");
								restoreStatus1.setText("");
							} else {
								restoreStatus.setText("Restore completed - "
										+ restoreElement.getRestoreCount()
										+ " files restored.");
								restoreStatus1.setText("");
							}
						} else if (NotificationHelper.successfulRestore == 5) {
							restoreStatus.setText("Error during restore. Token expired");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 6) {
							restoreStatus
									.setText("Restore aborted.  Please check your network connection and try again.");
							restoreStatus1
									.setText("If the problem persists, please contact your Administrator.");
						}

					} else {
						// Status 3 greys out every group, including the destination group, and
						// animates the loading text.
						if (NotificationHelper.successfulRestore == 3) {
							restoreGroup.setEnabled(false);
							restoreFolderGroup.setEnabled(false);
							restorePathGroup.setEnabled(false);
							queryGroup.setEnabled(false);
							checkBox.setEnabled(false);
							// Loading activity happening now
							if (restoreLoadingStatus) {
								restoreStatus.setText("Loading information..");

							} else {
								restoreStatus.setText("Loading information...");

							}
							restoreLoadingStatus = !restoreLoadingStatus;

						} else {
							restoreGroup.setEnabled(true);
							restoreFolderGroup.setEnabled(true);
							restorePathGroup.setEnabled(true);
							queryGroup.setEnabled(true);
							checkBox.setEnabled(true);
							restoreStatus
									.setText("Click Restore to start restoration");
							restoreStatus.setFont(fontsManager
									.getSmallNormalFont());
						}

						// Checked after the branch above so that, once the device list is loaded,
						// the prompt replaces "Click Restore to start restoration".
						if (NotificationHelper.successfulRestore == 4) {
							restoreStatus.setText("Select Device/Folder to restore");
							restoreStatus1.setText("");
							restoreStatus.setFont(fontsManager
									.getSmallNormalFont());
						}
					}
				}
			} catch (Exception e) {
				logger.error("error in restoreStatus toggle", e);
			}
		};
		getDisplay().asyncExec(runnable);
	}

	/**
	 * An empty override: SWT's Shell.checkSubclass otherwise throws ERROR_INVALID_SUBCLASS for a
	 * subclass outside SWT, so this class could not be created.
	 */
	protected void checkSubclass() {
	}

	/**
	 * Skips images never loaded or already disposed, so it can run even when openShell did not
	 * finish.
	 */
	private void disposeImages() {
		for (Image image : new Image[] { shellImage, imageBack, imageFolder, imageFile, imageWindows, imageMac,
				imageAndroid, imageUnknown }) {
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
		}
	}

	/**
	 * If the newest history row is still STARTED, the earlier restore never finished; the row is
	 * marked FAILED locally and reported to the server under its own batch id with a "0/0" count.
	 */
	public void validatePreviousBatchStatus(
			RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
		RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl
				.getCurrentStatusFromRestoreActivityHistoryTable();
		if (activityTO != null) {
			if (activityTO.getRestoreBatchStatus().equals(
					BackupLifeCycle.STARTED.toString())) {
				logger.debug("User exit the app or network connection failed. so failed status to be sent");
				activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED
						.toString());

				String currentBatchId = activityTO.getRestoreBatchId();
				logger.debug("Batchid is" + currentBatchId);
				restoreActivityHistoryDAOImpl
						.updateEventToRestoreActivityHistoryTable(activityTO);
				// Sending failed status to email server here
				restoreBatchInitiated(activityTO.getRestoreBatchStatus(),
						currentBatchId, "0/0");
			}
		}
	}

	/**
	 * Sends the restore batch status to the server and returns the batch id,
	 * or "-1" if the call failed.
	 */
	public String restoreBatchInitiated(
			String batchStatus, String batchId,
			String restoreCount) {
		// creating new instance for the restore
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
		// Stays null if the server reply is empty, and becomes "-1" on any exception.
		String restoreBatchId = null;
		String jobType = "RESTORE";

		try {
			BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
			backupOrRestoreStatusTo.setStatus(batchStatus);
			backupOrRestoreStatusTo.setIp(SettingHelper
					.getCurrentCloudIpAddress());
			backupOrRestoreStatusTo.setToken(SettingHelper
					.readTokenFromFile());
			backupOrRestoreStatusTo.setBatchId(batchId);
			backupOrRestoreStatusTo.setJobType(jobType);
			backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
			// The total is the restoredCount field, while the string restoreCount goes out as the
			// uploaded count; the size and crawl fields are given fixed zero or false values.
			backupOrRestoreStatusTo.setTotalCount(restoredCount);
			backupOrRestoreStatusTo.setErrorCode(909);
			backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
			backupOrRestoreStatusTo.setTotalUploadSize(0L);
			backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
			backupOrRestoreStatusTo.setCrawlCount(0);
			backupOrRestoreStatusTo.setCrawlTimeStamp("0");
			backupOrRestoreStatusTo.setFullBackup(false);
			backupOrRestoreStatusTo
					.setDiskSpaceDetails(new ZallaviaFileSystemUtils()
							.getSystemSpace());

			backupOrRestoreStatusTo.setPolicyConfiguredFolders("");
			// for restore
			backupOrRestoreStatusTo.setRestoreDeviceUUID(deviceuid);

			// The restore source goes into the report as described in setRestoreFolder.
			setRestoreFolder(backupOrRestoreStatusTo);

			// The batch id comes back from the server's notification call, and it is what the
			// caller stores in batchId.
			restoreBatchId = backupAdapter
					.sendEmailNotification(backupOrRestoreStatusTo);

		} catch (Exception e) {
			restoreBatchId = "-1";
			logger.trace("" + e);
			logger.debug(" Exception inside send email notification  "
					+ e.getMessage());
		}
		return restoreBatchId;
	}

	/**
	 * Example: fileName "C:/docs" with filePath "a.txt" gives "C:/docs/a.txt"; a null fileName
	 * gives only the file path; with no folder chosen, as in a whole-device restore, it gives "All
	 * drives".
	 */
	private void setRestoreFolder(BackupOrRestoreStatusTo backupOrRestoreStatusTo) {
		if (selectedFolder != null) {
			if (selectedFolder.getFileName() == null) {
				backupOrRestoreStatusTo.setRestoreFolder(selectedFolder
						.getFilePath());
			} else {
				backupOrRestoreStatusTo.setRestoreFolder(selectedFolder
						.getFileName() + "/" + selectedFolder.getFilePath());
			}
		} else {
			backupOrRestoreStatusTo.setRestoreFolder("All drives");
		}
	}

	/**
	 * Method for showing error message if the device list is empty or null
	 * after calling pullRestoreDeviceListFromServer.
	 */
	private void showErrorMessageForDeviceListEmpty() {
		MessageBox msg = new MessageBox(this.getShell(), SWT.ICON_INFORMATION
				| SWT.OK);
		// Flags are checked in a fixed priority order; only serviceUnavailable is reset here, so
		// the other flags remain set for later checks.
		if (RestoreHelper.licenseExpired) {
			msg.setText("License has Expired.  Please contact your Administrator.");
			msg.setMessage("License has Expired.  Please contact your Administrator.");
		} else if (RestoreHelper.deviceBlocked) {
			msg.setText(" User Device Blocked.");
			msg.setMessage(" User Device Blocked.");
		} else if (RestoreHelper.sessionExpired) {
			msg.setText("Session Expired");
			msg.setMessage("Session has expired. Please log in again.");
		} else if (RestoreHelper.serviceUnavailable) {
			msg.setText("Service Unavailable");
			msg.setMessage("Service unavailable, please try again later");
			RestoreHelper.serviceUnavailable = false;
		} else {
			msg.setText("Device List is Empty");
			msg.setMessage("There is no device backed up for the user "
					+ SettingHelper.getUserName());
		}
		msg.open();

	}

	/**
	 * Sorts the given list in place with a stable Collections.sort; the header listeners then
	 * rebuild the table from it.
	 */
	private void sortListForRestore(List<DisplayTo> list, String sortBy,
			boolean forwardSort) {

		Comparator<DisplayTo> comparator;

		switch (sortBy) {
		case "Folders/Files":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					// For the three folder-table keys, !isFolder is compared first and never
					// reversed, so folders stay above files in both directions and only the second
					// key flips; CompareToBuilder orders nulls before non-null values.
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder()),
									!Boolean.parseBoolean(d2.getFolder()))
							.append(d1.getDisplayName(), d2.getDisplayName())
							.toComparison();

				}
				return new CompareToBuilder()
						.append(!Boolean.parseBoolean(d1.getFolder()),
								!Boolean.parseBoolean(d2.getFolder()))
						.append(d2.getDisplayName(), d1.getDisplayName())
						.toComparison();

			};
			break;
		case "Size(KB)":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder()),
									!Boolean.parseBoolean(d2.getFolder()))
							.append(d1.getSize(), d2.getSize())
							.toComparison();

				}
				return new CompareToBuilder()
						.append(!Boolean.parseBoolean(d1.getFolder()),
								!Boolean.parseBoolean(d2.getFolder()))
						.append(d2.getSize(), d1.getSize())
						.toComparison();

			};
			break;
		case "ModifiedTime":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder()
							.append(!Boolean.parseBoolean(d1.getFolder()),
									!Boolean.parseBoolean(d2.getFolder()))
							.append(d1.getModifiedTime(), d2.getModifiedTime())
							.toComparison();

				}
				return new CompareToBuilder()
						.append(!Boolean.parseBoolean(d1.getFolder()),
								!Boolean.parseBoolean(d2.getFolder()))
						.append(d2.getModifiedTime(), d1.getModifiedTime())
						.toComparison();

			};
			break;
		case "Username":
			comparator = (d1, d2) -> {
				// A pair where either user name is empty compares as equal, so those rows stay in
				// their current relative order.
				if (StringUtils.isEmpty(d1.getUserName())
						|| StringUtils.isEmpty(d2.getUserName())) {
					return 0;
				}

				if (forwardSort) {
					return d1.getUserName().compareTo(d2.getUserName());
				}
				return d2.getUserName().compareTo(d1.getUserName());

			};
			break;
		case "Versions":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return d1.getDisplayName().compareTo(d2.getDisplayName());
				}
				return d2.getDisplayName().compareTo(d1.getDisplayName());

			};
			break;
		default:
			// Reached for "Device", since no case names it.
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return d1.getDeviceName().compareTo(d2.getDeviceName());
				}
				return d2.getDeviceName().compareTo(d1.getDeviceName());

			};
		}

		Collections.sort(list, comparator);

	}

	/**
	 * Appends one row per entry in listFolders, with the DisplayTo attached as row data, and
	 * returns counter plus the number of rows added.
	 */
	private int setDataToFolderTable(Table foldertable, int counter) {
		int tempCounter = counter;
		int columnCount = foldertable.getColumnCount();
		foldertable.getColumn(0).setWidth(
				(int) (foldertable.getClientArea().width * .50));
		foldertable.getColumn(1).setWidth(
				(int) (foldertable.getClientArea().width * .30));
		foldertable.getColumn(2).setWidth(
				(int) (foldertable.getClientArea().width * .20));
		for (DisplayTo displayTo : listFolders) {
			TableItem item1 = new TableItem(foldertable, SWT.NONE);
			Date date = new Date(displayTo.getModifiedTime());
			// A missing display name falls back to the file path and is stored back on the object,
			// so later sorts by display name have a value.
			if (displayTo.getDisplayName() == null) {
				displayTo.setDisplayName(displayTo.getFilePath());
			}
			item1.setText(0, displayTo.getDisplayName());
			// Folder rows leave time and size blank; file rows show the formatted modification
			// time and the size value.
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
			tempCounter++;
		}

		// pack sizes the columns to their content, and the widths are then reset to 50/30/20
		// percent of the client area; at a width of 500 that gives 250, 150 and 100.
		for (int i = 0; i < columnCount; i++) {
			foldertable.getColumn(i).pack();
		}

		foldertable.getColumn(0).setWidth(
				(int) (foldertable.getClientArea().width * .50));
		foldertable.getColumn(1).setWidth(
				(int) (foldertable.getClientArea().width * .30));
		foldertable.getColumn(2).setWidth(
				(int) (foldertable.getClientArea().width * .20));

		return tempCounter;

	}

}
