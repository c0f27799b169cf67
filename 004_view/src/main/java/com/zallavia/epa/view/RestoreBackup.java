/*
 * Builds a modal restore window with three parts: a device table filled from the server, a
 * folder/file table for browsing a device's backed-up tree or one file's versions, and a
 * destination picker with Restore and Close buttons. Each server call runs on a new thread and
 * hands its result to the UI thread through Display.asyncExec or syncExec. Listeners and those
 * threads share state through fields: selectedItem, selectedFolder, fullPath, listFolders and
 * restoreElement. Progress and outcome pass through static fields on NotificationHelper, which
 * updateRestoreDisplay polls once a second after startRestoreBackup. openShell creates the adapter
 * and widgets that the fetch methods and the updater rely on.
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
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.RestoreActivityTO;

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
 * This class displays the Graphic User Interface for performing Restore of files and
 * folders and additionally takes care of managing the restore status shown on the labels.
 */
public class RestoreBackup extends Shell {

  private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

  FontsManager fontsManager;
  /**
   * Created in openShell and replaced on every restoreBatchInitiated call. It serves the device,
   * folder and revision listings and the gateway download.
   */
  private BackupAdapter backupAdapter = null;
  /**
   * The device row last clicked or double-clicked. Every folder and revision listing sends its
   * device id, so those fetches assume a device has been chosen first.
   */
  private DeviceTo selectedItem;

  /**
   * Data of the folder-table row last selected. It is null for rows that carry no data, and the
   * selection listener then falls back to previousSelectedFolder.
   */
  private DeviceTo selectedFolder;
  /**
   * The last row opened by double-click. It is kept so that a later selection of a row without
   * data still has a target.
   */
  private DeviceTo previousSelectedFolder;
  /**
   * File path of the last double-clicked row; it is the segment appended to fullPath on
   * drill-down.
   */
  private String folderPath;

  /**
   * Created once by startRestoreBackup. The null check there ensures repeated calls schedule only
   * one polling task.
   */
  private TimerTask restoreTimerTask = null;

  private Timer restoreTimer = null;

  /**
   * Progress label cut-off: a 30-character file name is shown as its first 25 characters followed
   * by "...".
   */
  private int lengthForFileName = 25;

  private Image shellImage = null;

  private ImageData shellImageData = null;

  Button restoreButton;

  Label restoreStatus;
  Label currentFileBeingRestoredLabel;
  Label currentRestoreStatusLabel;
  /**
   * Flipped on every loading tick, so the status label alternates between two and three trailing
   * dots.
   */
  private boolean restoreLoadingStatus = true;
  /**
   * Stays null until a fallback listing reads the HTTPS port from settings. The gateway download
   * then reuses whatever value was stored.
   */
  private Integer port;
  private Button closeButton;

  /**
   * UID of the chosen device, copied into restoreElement when a restore starts.
   */
  public String deviceuid;

  /**
   * Set to 1 by a device single-click and to 0 by any folder-table selection. The restore worker
   * reads it to choose between a whole-device restore and a folder or file restore.
   */
  int restoreFolderorDevice = 0;

  /**
   * Latest device list from the server. Header clicks sort this list in place and repaint the
   * table from it.
   */
  private List<DisplayTo> listDevices = null;

  /**
   * Latest folder, file or version list. Each background fetch replaces it, and header clicks sort
   * it in place before repainting.
   */
  private List<DisplayTo> listFolders = null;

  /**
   * Path drilled into so far, with segments joined by "/". It is null at the device root, which
   * makes the next listing request the root.
   */
  String fullPath = null;

  /**
   * Path before the last drill-down. A double-click on a version row returns to it, and so does an
   * empty listing.
   */
  String previousFolderPath = null;

  public int cnt = 1;

  /**
   * Reset to 0 at each restore and sent as the file count in every batch notification.
   */
  public int restoredCount = 0;

  public int totalnoOfFilesToBeRestored = 0;
  
  public long totalSizeToBeRestored = 0;

  public long currentSizeRestored = 0;

  /**
   * Worker started by the Restore button. The close listener stops it if it is still alive while a
   * restore is flagged as started.
   */
  private Thread restoreThread = null;

  /**
   * Set only by the FileLock constructor and released when the shell closes.
   */
  private FileLock fileLock = null;

  Button checkBox;

  /**
   * The "Restore all versions" button as captured from its own selection event. It stays null
   * until the box is first clicked.
   */
  Button checkBoxbtn;
  
  /**
   * Copied into restoreElement. When it is true, a single-file restore is sent without a pinned
   * backup id.
   */
  private boolean restoreAllVersionSelected = false;

  private static final String EXCEPTION = "Exception :";

  private static final String RESTORE_DEFAULT = "Restore default Closing shell cause of error";

  /**
   * Replaced by each restore worker. The worker fills it, the downloader uses it, and the
   * UI-thread updater reads the file being restored and the count from it while the worker runs.
   */
  RestoreElement restoreElement = new RestoreElement();

  /**
   * Used only by setDataToFolderTable to render file modification times as day, short month name,
   * year and 24-hour time.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

  private static final int WIDTH_HINT = 500;

  Label restoreStatus1;

  /**
   * This group and restorePathGroup start hidden and appear on the first device single-click.
   * updateRestoreDisplay enables or disables them along with restoreGroup.
   */
  Group restoreFolderGroup = null;

  Group restoreGroup = null;

  Group queryGroup = null;

  Group restorePathGroup = null;

  DeviceElement deviceElement;

  private Image imageBack = null;

  /**
   * Shows fullPath while browsing, or the composed path of a selected version row.
   */
  Label showPathLabel;

  /**
   * Push button showing imageBack; pressing it moves fullPath up one level and reloads the
   * listing.
   */
  Button backLabel = null;

  private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";

  /**
   * Id returned by restoreBatchInitiated. An empty string or "-1" means no id was obtained, and
   * then no history row is inserted for the batch.
   */
  String batchId = "";

  /**
   * Filled by getUploadIPForGateway just before the download. It stays null when both policy flags
   * are off or the lookup throws.
   */
  String uploadIpForGateway = null;

  // Images for table items

  private Image imageFolder = null;

  /**
   * These images are created in openShell and shared by every table row that shows them.
   * disposeImages frees them when the shell is disposed.
   */
  private Image imageFile = null;

  private Image imageWindows = null;

  private Image imageMac = null;

  /**
   * Relative file-system paths, which ImageData resolves against the process working directory.
   */
  private static String folderImageLocation = "resource\\img\\folder_img.png";

  private static String fileImageLocation = "resource\\img\\file_img.png";

  private static String winImageLocation = "resource\\img\\win_img.png";

  private static String macImageLocation = "resource\\img\\mac_img.png";

  /**
   * Constructor of the class. Sets the shell location to match parent's shell location.
   */
  public RestoreBackup(final Shell shell) throws Exception {
    // Opens as an application-modal child placed at the parent's top-left corner.
    super(shell, SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL);
    setLocation(shell.getLocation());
    disableEscapeKey();

  }

  public RestoreBackup(Shell parent, int style) throws Exception {

    // Lets the caller choose the style bits; placement and the Escape veto match the other
    // constructors.
    super(parent, style);
    
    setLocation(parent.getLocation());
    disableEscapeKey();

  }

  /**
   * Constructor that keeps the UI file lock and centers the shell on the screen.
   */
  public RestoreBackup(FileLock uiFileLock) throws Exception {
    // Parentless variant. It centers by offset: on a 1920x1080 client area, x = 960 - 270 = 690
    // and y = 540 - 355 = 185. It also keeps the given lock so the close listener can release it.
    super(SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.APPLICATION_MODAL);
    fileLock = uiFileLock;
    int xAxisLocation = getShell().getDisplay().getClientArea().width / 2 - 270;
    int yAxisLocation = getShell().getDisplay().getClientArea().height / 2 - 355;
    getShell().setLocation(xAxisLocation, yAxisLocation);
    disableEscapeKey();
  }

  /**
   * Vetoes Escape traversal so the modal window cannot be dismissed with Esc. Closing then always
   * goes through the Close button or the title-bar close, which both fire the SWT.Close listener
   * that stops the worker and releases the lock.
   */
  private void disableEscapeKey() {
    Listener listener = e -> {
      if (e.detail == SWT.TRAVERSE_ESCAPE) {
        e.doit = false;
      }
    };
    getShell().addListener(SWT.Traverse, listener);

  }

  /**
   * Launches the UI.
   */
  public boolean openShell() throws Exception {
    // The adapter must exist before pullRestoreDeviceListFromServer below runs. Code 3 keeps the
    // updater in loading mode until the device list arrives (code 4) or the shell closes on
    // failure.
    backupAdapter =
        new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
    NotificationHelper.successfulRestore = 3;
    boolean result = false;
    fontsManager = new FontsManager(getShell().getDisplay());

    Shell shell = getShell();
    // The shell icon is scaled to 72x72. Every image created here is released by the dispose
    // listener registered below.
    shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
    shellImage = new Image(shell.getDisplay(), shellImageData.scaledTo(72, 72));

    shell.setText(getText());
    shell.setImage(shellImage);

    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 10;
    gridLayout.marginTop = 10;
    shell.setLayout(gridLayout);
    shell.setLocation(shell.getLocation());

    imageBack = new Image(shell.getDisplay(), new ImageData(backImageLocation).scaledTo(20, 20));

    imageFolder = new Image(shell.getDisplay(), new ImageData(folderImageLocation).scaledTo(10, 10));

    imageFile = new Image(shell.getDisplay(), new ImageData(fileImageLocation).scaledTo(10, 10));

    imageWindows = new Image(shell.getDisplay(), new ImageData(winImageLocation).scaledTo(15, 15));

    imageMac = new Image(shell.getDisplay(), new ImageData(macImageLocation).scaledTo(15, 15));
    shell.addListener(SWT.Dispose, e -> disposeImages());

    // composite - Frame on which all the UI elements will be placed.

    Composite composite = new Composite(shell, SWT.CENTER);
    // Two-column frame; groups that set horizontalSpan 2 take a full row.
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

    Table table = createDeviceUI(composite, contactGroupGridData);

    // This call also creates the back button and path label; both groups stay hidden until a
    // device is single-clicked.
    final Table foldertable = createFolderRestoreInUI(composite);

    foldertable.addMouseListener(new MouseListener() {
      @Override
      public void mouseUp(MouseEvent e) {
      }

      @Override
      public void mouseDown(MouseEvent e) {
      }

      @Override
      public void mouseDoubleClick(MouseEvent event) {
        // Double-click drills down. Starting from fullPath "C:", double-clicking row "Users" sets
        // previousFolderPath to "C:" and fullPath to "C:/Users". A file row is appended the same
        // way, and its versions are then loaded instead of children.
        if (foldertable.getSelectionIndex() != -1) {
          TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
          selectedFolder = (DeviceTo) item.getData();
          // Rows without data and version rows (whose text starts with " Version", set by
          // showRevisionsInTable) cannot be opened. Double-clicking one only resets fullPath to
          // the parent path.
          if (selectedFolder == null||item.getText().startsWith(" Version")) {
            logger.debug("Selected folder is null:");
            fullPath = previousFolderPath;
            return;
          }
          logger.debug("Selected folder : " + selectedFolder.getFilePath());
          logger.debug("Selected folder/file name: " + selectedFolder.getFileName());
          folderPath = selectedFolder.getFilePath();
          previousSelectedFolder = selectedFolder;
          if (fullPath == null) {
            fullPath = folderPath;
            previousFolderPath = folderPath;
          } else {
            previousFolderPath = fullPath;
            fullPath = new StringBuilder(fullPath).append("/").append(folderPath).toString();
            logger.debug("fullPath is: " + fullPath);
            logger.debug("previousPath: " + previousFolderPath);
          }
          try {
            // Any value other than "true" counts as a file. The call passes the row's file path
            // and file name so the server can list that file's revisions.
            if (!selectedFolder.getFolder().equals("true")) {
              logger.debug("Current selected file is a folde:" + selectedFolder.getFolder());
              showupRevisions(foldertable, selectedFolder.getFilePath(), selectedFolder.getFileName());
            } else {
              getBasePathFromServer(foldertable, fullPath);
            }
            // The label updates at once, while the table fills later when the background fetch
            // posts back to the UI thread.
            showPathLabel.setText(fullPath);
            showPathLabel.setToolTipText(fullPath);
          } catch (Exception e1) {
            logger.trace("" + e1);
            logger.error(EXCEPTION + e1.getMessage());
          }
        }
      }
    });

    foldertable.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {
        // Every selection in this table switches the restore mode to folder/file (0), even after a
        // device was single-clicked.
        cnt++;

        restoreFolderorDevice = 0;
        if (foldertable.getSelectionIndex() != -1) {

          TableItem item = foldertable.getItem(foldertable.getSelectionIndex());
          selectedFolder = (DeviceTo) item.getData();
         
          // Picking a specific version clears "Restore all versions": the box is unchecked, and
          // the flag is re-read from the same button, so the worker pins that version's backup id.
          // This happens only once the box has been clicked at least once.
          if (item.getText().startsWith(" Version")) {
        	
        	  if (checkBoxbtn!=null) {
            	  checkBox.setSelection(false);
                  restoreAllVersionSelected = checkBoxbtn.getSelection();
            }
           
            
        	// The label shows the row's file name, "/", its file path, then the row text, for
        	// example "A/B Version 2".
        	String versionFilePath =selectedFolder.getFileName()+"/"+selectedFolder.getFilePath() + item.getText();
        	showPathLabel.setText(versionFilePath);
            showPathLabel.setToolTipText(versionFilePath);
          }
          
         

          // Rows without data fall back to the last double-clicked folder, so a restore still has
          // a target.
          if (selectedFolder == null) {

            selectedFolder = previousSelectedFolder;
            folderPath = selectedFolder.getFilePath();
            logger.debug("Selected restore folder : " + fullPath + "/" + selectedFolder.getFilePath());

          } else {
            if (fullPath == null) {
              logger.debug("Selected folder for restore: " + selectedFolder.getFilePath());
            } else {
              logger.debug("Selected folder: " + fullPath + "/" + selectedFolder.getFilePath());
              logger.debug(" Selected folder backupid: " + selectedFolder.getBackupId());
            }

          }
        }
      }
    });

    // The device fetch runs on its own thread, so the table is still empty when the listeners
    // below are attached.
    pullRestoreDeviceListFromServer(table);

    table.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // A single click selects the whole device (mode 1) and reveals the folder groups without
        // loading them; loading happens on double-click. Code 8 makes the updater show "Click
        // Restore to start restoration".
        restoreFolderorDevice = 1;
        if (table.getSelectionIndex() != -1) {
          NotificationHelper.successfulRestore = 8;
          restoreFolderGroup.setVisible(true);
          restorePathGroup.setVisible(true);
          TableItem item = table.getItem(table.getSelectionIndex());
          selectedItem = (DeviceTo) item.getData();
          deviceuid = selectedItem.getDeviceUid();
          logger.debug("Selected device: " + selectedItem.getDeviceName());
        }
      }
    });

    table.addMouseListener(new MouseListener() {
      public void mouseDown(MouseEvent e) {
      }

      public void mouseUp(MouseEvent e) {
      }

      public void mouseDoubleClick(final MouseEvent event) {
        if (table.getSelectionIndex() != -1) {
          TableItem item = table.getItem(table.getSelectionIndex());
          selectedItem = (DeviceTo) item.getData();
          logger.debug("Selected device: " + selectedItem.getDeviceName());
          logger.debug("Device ID is:" + selectedItem.getDeviceId());
          deviceuid = selectedItem.getDeviceUid();
          try {
            // Both paths are cleared so the listing starts at the device root and the label is
            // blanked.
            fullPath = null;
            previousFolderPath = null;
            getBasePathFromServer(foldertable, fullPath);

            showPathLabel.setText("");
          } catch (Exception e) {
            logger.trace("" + e);
            logger.error(EXCEPTION + e.getMessage());
          }
        }
      }
    });

    // Size hints only; pack() at the end of openShell computes the final shell size from them.
    GridData tableData = new GridData(GridData.FILL_BOTH);
    tableData.heightHint = 75;
    tableData.widthHint = 500;
    table.setLayoutData(tableData);
    GridData tableFolderData = new GridData(GridData.FILL_BOTH);
    tableFolderData.heightHint = 120;
    tableFolderData.widthHint = 500;
    foldertable.setLayoutData(tableFolderData);

    // Destination folder selection.

    queryGroup = new Group(composite, SWT.CENTER);
    // Destination row: a text box and a picker button share two columns, with a help label
    // spanning both.
    GridLayout queryGroupGridLayout = new GridLayout();
    queryGroupGridLayout.numColumns = 2;
    queryGroupGridLayout.makeColumnsEqualWidth = false;
    queryGroup.setLayout(queryGroupGridLayout);
    GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
    queryGroupGridData.horizontalSpan = 2;
    queryGroup.setLayoutData(queryGroupGridData);
    queryGroup.setText("Select the destination folder");
    queryGroup.setFont(fontsManager.getSmallNormalFont());

    // Read only when Restore is pressed, so the user may type a path instead of using the dialog.
    final Text subtext = new Text(queryGroup, SWT.BORDER | SWT.SINGLE);
    GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
    subGridData.widthHint = 170;
    subtext.setLayoutData(subGridData);

    // Button used for selection of the folder into which the restore files
    // will be dumped.
    Button folderSelectButton = new Button(queryGroup, SWT.PUSH);
    folderSelectButton.setText("Select Folder");
    folderSelectButton.setFont(fontsManager.getMediumNormalFont());

    Label showDestinationFolderHelpLabel = new Label(queryGroup, SWT.NONE);
    showDestinationFolderHelpLabel.setLayoutData(queryGroupGridData);
    showDestinationFolderHelpLabel.setText("Restored data will be downloaded to this folder");
    showDestinationFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());

    folderSelectButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // The dialog opens at the current text. Cancel returns null, which leaves the text box
        // unchanged.
        DirectoryDialog dlg = new DirectoryDialog(shell);
        dlg.setFilterPath(subtext.getText());
        dlg.setText("ZallaVia");
        dlg.setMessage("Select the directory you want to restore to");
        String dir = dlg.open();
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

    // restoreStatus and restoreStatus1 share one GridData. updateRestoreDisplay rewrites both on
    // every tick.
    restoreStatus = new Label(restoreStartGroup, SWT.LEFT);
    GridData restoreGridData = new GridData(GridData.FILL_HORIZONTAL);
    restoreStatus.setLayoutData(restoreGridData);
    restoreStatus.setText("Loading information");
    restoreStatus.setFont(fontsManager.getSmallNormalFont());

    restoreStatus1 = new Label(restoreStartGroup, SWT.LEFT);
    restoreStatus1.setLayoutData(restoreGridData);
    restoreStatus1.setFont(fontsManager.getSmallNormalFont());

    // Empty Dummy Label, which occupies empty space
    Label dummy = new Label(restoreStartGroup, SWT.LEFT);
    GridData dummygrid = new GridData(GridData.FILL_HORIZONTAL);
    dummy.setLayoutData(dummygrid);
    dummy.setVisible(false);

    // Labels showing the file being restored and the restored count.

    Composite currentFileGroup = new Composite(composite, SWT.CENTER);
    // Progress labels; updateRestoreDisplay makes them visible only while a restore runs and the
    // worker has enabled file display.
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

    // Stays disabled until the device list loads. Each folder or revision fetch disables it again
    // until that fetch succeeds.
    restoreButton = new Button(restoreButtonComposite, SWT.PUSH);
    GridData buttonGridData = new GridData();
    restoreButton.setLayoutData(buttonGridData);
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
		public void widgetSelected(SelectionEvent event) {

			// Stores the clicked button so the folder-table listener can read the same check box
			// later. Checking it shows a disk-space warning; unchecking shows nothing.
			checkBoxbtn = (Button) event.getSource();
			restoreAllVersionSelected = checkBoxbtn.getSelection();
			logger.debug("check box selected:" + restoreAllVersionSelected);
			if (checkBoxbtn.getSelection()) {
				MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
				msg.setText("Restore Alert");
				msg.setMessage("Selecting all versions may result in a long restore operation and "
						+ "consume a lot of space on your hard drive. \n  Make sure there is enough disk space available.");
				msg.open();

			}

		}
	});

	

    restoreButton.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent event) {
        // Validation order: a device must be chosen, the destination must be non-empty, and it
        // must be an existing directory. A non-empty destination only triggers an overwrite
        // warning and the restore still proceeds.
        logger.debug("The selected item is:(file-1/folder-0):" + restoreFolderorDevice);
        final RestoreActivityTO restoreActivityTo = new RestoreActivityTO();
        final RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl =
            new RestoreActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        NotificationHelper.setShowFileBeingRestored(false);
        totalnoOfFilesToBeRestored = 0;
        restoredCount = 0;
        // The static started flag makes a second click during a running restore return before any
        // dialog appears.
        if (NotificationHelper.restoreStarted) {
          return;
        }
        MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        final String destinationFolder = subtext.getText();
        File file = new File(destinationFolder);
      
        if (selectedItem == null) {
          msg.setText("No device selected");
          msg.setMessage("Please select a device to restore from");
          msg.open();
        } else if (destinationFolder.isEmpty()) {
          msg.setText("No folder selected");
          msg.setMessage("Please select a folder to restore to");
          msg.open();
        } else if (!file.isDirectory()) {
          msg.setText("Error");
          msg.setMessage("The selected path is not a valid folder");
          msg.open();
        } else {
          if (file.list().length > 0) {
            msg.setText("Folder not empty");
            msg.setMessage("The destination folder is not empty. Please note that any file "
                + "with the same name will be overwritten.");
            msg.open();
          }
          // Set optimistically. The worker's catch or the downloader may lower it, and the finally
          // block decides COMPLETED versus FAILED from whatever value remains.
          NotificationHelper.successfulRestore = 1;

          if (restoreFolderorDevice == 0 || restoreFolderorDevice == 1) {
            // The long-duration warning is shown for a whole-device restore, or when the chosen
            // path has at most three characters and contains ":", for example "C:".
            if (restoreFolderorDevice == 1 || (selectedFolder.getFilePath().length() <= 3
                && selectedFolder.getFilePath().contains(":"))) {
              showInfoMessage();
            }
            logger.debug("Folder RESTORE");
            // The buttons are disabled and the started flag is set before the worker starts, so
            // the UI reflects the running restore before the first timer tick.
            restoreButton.setEnabled(false);
            closeButton.setEnabled(false);
            NotificationHelper.setRestoreStarted(true);
            NotificationHelper.restoreFinished = false;

            

            Runnable runnable = () -> {

              try {

                restoredCount = 0;
                String status = BackupLifeCycle.STARTED.toString();
                logger.debug("Status" + status);
                // Announces the batch as STARTED with an empty id and a "0/0" count, then keeps
                // the id that comes back.
                batchId = restoreBatchInitiated(status, "", "0" + "/" + "0");
                restoreElement = new RestoreElement();
                String selectedPathForRestore = destinationFolder;
                NotificationHelper.setShowFileBeingRestored(true);

                // When there is a usable id, any earlier batch left in STARTED state is first
                // marked FAILED. After that, a new STARTED row is inserted for this batch.
                if (!batchId.equals("") && !"-1".equals(batchId)) {
                  // insert into db under restore activity

                  validatePreviousBatchStatus(restoreActivityHistoryDAOImpl);

                  logger.debug("Inserting into restore table");
                  restoreActivityTo.setRestoreBatchStatus(status);
                  restoreActivityTo.setRestoreBatchId(batchId);
                  restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);

                }

                if (restoreFolderorDevice == 0) {
                  // A folder restore gets its own subfolder under the destination, with ":"
                  // replaced: a folder "C:" is restored into a subfolder named "C_DRIVE".
                  if (selectedFolder.getFolder().equalsIgnoreCase("true")) {

                    selectedPathForRestore = destinationFolder + StringLiterals.FILE_SEPARATOR
                        + selectedFolder.getFilePath().replace(":", "_DRIVE");
                    FileElement fileElement = ObjectUtils.convertToFileElement(selectedFolder);
                    restoreElement.setDevicePath(fileElement.getFileCompletePath());
                    restoreElement.setFileUserOwner(selectedFolder.getFileUserOwner());
                  } else if (selectedFolder.getFolder().equalsIgnoreCase("false")) {
                    // For a file, the device path comes from the row's file name and the file name
                    // from its file path. The backup id is pinned only when all versions are not
                    // requested.
                    restoreElement.setDevicePath(selectedFolder.getFileName());
                    restoreElement.setFileName(selectedFolder.getFilePath());
                    restoreElement.setFileUserOwner(selectedFolder.getFileUserOwner());
                    if(!restoreAllVersionSelected) {
                    	logger.debug("all versions not selected so set backup id>>>>>>"+selectedFolder.getFileUserOwner());
                        restoreElement.setFileBackupId(selectedFolder.getBackupId());
                    	
                    }
                    
                  }
                } else if (restoreFolderorDevice == 1) {
                  // A whole-device restore sets only the owner to the current user; no device path
                  // is given.
                  restoreElement.setFileUserOwner(SettingHelper.getUserName());
                }

                restoreElement.setCloudName(SettingHelper.getCloudName());
                restoreElement.setRestoreBatchId(batchId);
                restoreElement.setDestinationPath(selectedPathForRestore);
                restoreElement.setDeviceUUid(deviceuid);
                restoreElement.setRestoreAllVersions(restoreAllVersionSelected);
                // Engine call to restore
                getUploadIPForGateway();
                downloadFile(selectedPathForRestore);
              } catch (Exception e1) {
                NotificationHelper.successfulRestore = 0;
                logger.trace("" + e1);
                logger.error("unsuccessfulRestore, Exception e1: ", e1.getMessage());
              } finally {
            	  
            	  
                // Always runs. It reports COMPLETED only if the code is still 1; otherwise it
                // reports FAILED. Both paths pass the restore count held by restoreElement and
                // update the history row.
                if (NotificationHelper.successfulRestore == 1) {

                  String status = BackupLifeCycle.COMPLETED.toString();
                  String restoreCount = restoreElement.getRestoreCount();
                  batchId = restoreBatchInitiated(status, batchId, restoreCount);
                  // updating the restore activity table for completed status
                  if (batchId != null && batchId != "-1") {
                    restoreActivityTo.setRestoreBatchStatus(status);
                    restoreActivityHistoryDAOImpl
                        .updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                  }
                
                  
                } else {

                  String status = BackupLifeCycle.FAILED.toString();
                  String restoreCount = restoreElement.getRestoreCount();
                  batchId = restoreBatchInitiated(status, batchId, restoreCount);
                  // updating the restore activity table for failed status
                  if (batchId != null && batchId != "-1") {
                    restoreActivityTo.setRestoreBatchStatus(status);
                    restoreActivityHistoryDAOImpl
                        .updateEventToRestoreActivityHistoryTable(restoreActivityTo);
                  }
                
                  
                }

                // Clearing started and setting finished lets the next updater tick re-enable the
                // UI and show the outcome for the final code.
                NotificationHelper.setRestoreStarted(false);
                NotificationHelper.restoreFinished = true;

              }
            };
            restoreThread = new Thread(runnable);

            restoreThread.start();

          }
        }
      }

      private void downloadFile(String selectedPathForRestore) {
        try {
          // Nothing is downloaded unless policy or server licensing is enabled and external
          // storage is selected. In that case the code set by the caller is left as it is.
          if (SettingHelper.getIsEnableBackupPolicy().equalsIgnoreCase("true")
              || SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")) {

            if (SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true")) {
              logger.debug("Selected path for restore: " + selectedPathForRestore);
              int response1 =
                  backupAdapter.downloadFileViaGateway1(uploadIpForGateway, port,
                      SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),
                      restoreElement);

              logger.debug("New restore all versions selected:"+restoreAllVersionSelected);

              if (response1 == 204) {
                NotificationHelper.successfulRestore = 5;
              }

              // Only a response of 4 keeps the caller's code; any other response ends with code 0.
              if (response1 != 4) {
                NotificationHelper.successfulRestore = 0;
              }

            }

          }

        } catch (CrawlAdapterException e) {
          logger.debug("Exception : " + e);
          logger.error("Crawl Adapter Exception:" + e.getMessage());
          // Code 6 makes the updater show the network-abort message with the administrator hint;
          // other exceptions give code 0.
          NotificationHelper.successfulRestore = 6;

        }

        catch (Exception e) {
          NotificationHelper.successfulRestore = 0;
          logger.error("unsuccessfulRestore, Exception: ", e);
        }
      }

      private void getUploadIPForGateway() {
        if (SettingHelper.getIsEnableBackupPolicy().equalsIgnoreCase("true")
            || SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")) {
          try {
            // Asks for the gateway of the current backup policy with "ANY" as the first argument.
            // A failure is only logged and leaves the previous field value in place.
            uploadIpForGateway =
                PolicyManagementServerHelper.getPrivacyGatewayIP("ANY",
                    PolicyManagementServerHelper.getCurrentBackupPolicyName());

          } catch (Exception e) {
            logger.trace("" + e);
            logger.debug("Error in get privacy gateway ip" + e.getMessage());
          }

          logger.debug("Restore Privacy Gateway IP:" + uploadIpForGateway);

        }

      }
    });

    closeButton = new Button(restoreButtonComposite, SWT.PUSH);
    GridData buttonGridDatax = new GridData();
    closeButton.setLayoutData(buttonGridDatax);
    closeButton.setText("Close");
    closeButton.setFont(fontsManager.getMediumNormalFont());

    closeButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {

        // close() fires the SWT.Close listener below, which does the cleanup.
        shell.close();

      }
    });

    Listener listener = event -> {
      logger.debug("closing the restore SHELL");
      try {
        // All cleanup steps share one try block. An exception in an earlier step skips the
        // remaining steps, including releasing the lock, and is only logged.
        restoreTimer.cancel();
        NotificationHelper.restoreFinished = false;
        if (NotificationHelper.isRestoreStarted() && restoreThread != null
            && restoreThread.isAlive()) {
          restoreThread.stop();
          NotificationHelper.setRestoreStarted(false);
          logger.debug("Stopping thread for restore....");
        }
        if (fileLock != null) {
          fileLock.release();
        }
      } catch (Exception e) {
        logger.trace("" + e);
        logger.error("Restore Timer not cancelled" + e.getMessage());
      }
    };

    shell.addListener(SWT.Close, listener);

    // The shell is sized from the layout hints and opened. result is never reassigned, so this
    // method returns false.
    shell.pack();
    shell.open();

    return result;

  }

  /**
   * Builds the device group: a single-selection, two-column table (device, user name) plus two
   * help labels that share the caller's GridData.
   */
  private Table createDeviceUI(Composite composite, GridData contactGroupGridData) {
    restoreGroup = new Group(composite, SWT.CENTER);
    GridLayout groupGridLayout = new GridLayout();
    groupGridLayout.numColumns = 2;
    groupGridLayout.makeColumnsEqualWidth = false;
    restoreGroup.setLayout(groupGridLayout);

    contactGroupGridData.horizontalSpan = 2;
    restoreGroup.setLayoutData(contactGroupGridData);
    restoreGroup.setText("Select the device to restore");
    restoreGroup.setFont(fontsManager.getSmallNormalFont());

    final Table table = new Table(restoreGroup,
        SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    table.setHeaderVisible(true);
    TableColumn deviceColumn = null;

    deviceColumn = new TableColumn(table, SWT.RESIZE);
    deviceColumn.setText("Device");

    deviceColumn.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event e) {
        TableColumn column = (TableColumn) e.widget;

        table.removeAll();

        // Each header click toggles the table-wide sort direction. From no direction or DOWN it
        // sorts ascending and sets UP; from UP it sorts descending and sets DOWN. The rows are
        // rebuilt from the sorted list.
        if (SWT.DOWN != table.getSortDirection() && SWT.NULL != table.getSortDirection()) {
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

    TableColumn deviceUserColumn = null;

    deviceUserColumn = new TableColumn(table, SWT.RESIZE);
    deviceUserColumn.setText("UserName");

    deviceUserColumn.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event e) {
        TableColumn column = (TableColumn) e.widget;

        table.removeAll();

        if (SWT.DOWN != table.getSortDirection() && SWT.NULL != table.getSortDirection()) {
          sortListForRestore(listDevices, "UserName", false);
          table.setSortDirection(SWT.DOWN);
        } else {
          sortListForRestore(listDevices, "UserName", true);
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
    showHelpLabel1
        .setText("Double click a device to drill down and select a specific folder or a file in it.");
    showHelpLabel1.setFont(fontsManager.getSmallNormalFont());
    return table;
  }

  /**
   * Builds the path group (back button and path label) and the folder group with a three-column
   * table. Both groups start hidden. imageBack must already exist, which openShell ensures.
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

    backLabel = new Button(restorePathGroup, SWT.LEFT);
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

    final Table foldertable =
        new Table(restoreFolderGroup,
            SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    foldertable.setHeaderVisible(true);
    TableColumn fileColumn = null;

    fileColumn = new TableColumn(foldertable, SWT.RESIZE);
    fileColumn.setText("Folders/Files");

    fileColumn.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event e) {
        TableColumn column = (TableColumn) e.widget;

        foldertable.removeAll();

        // Sorts the shared list in place, then repaints every row from it with the same direction
        // toggle as the device headers.
        if (SWT.DOWN != foldertable.getSortDirection()
            && SWT.NULL != foldertable.getSortDirection()) {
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

    TableColumn timestampColumn = null;

    timestampColumn = new TableColumn(foldertable, SWT.RESIZE);
    timestampColumn.setText("ModifiedTime");

    timestampColumn.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event e) {
        TableColumn column = (TableColumn) e.widget;

        foldertable.removeAll();

        if (SWT.DOWN != foldertable.getSortDirection()
            && SWT.NULL != foldertable.getSortDirection()) {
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

    TableColumn sizeColumn = null;

    sizeColumn = new TableColumn(foldertable, SWT.RESIZE);
    sizeColumn.setText("Size(KB)");

    sizeColumn.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event e) {
        TableColumn column = (TableColumn) e.widget;

        foldertable.removeAll();
        if (SWT.DOWN != foldertable.getSortDirection()
            && SWT.NULL != foldertable.getSortDirection()) {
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
      public void widgetSelected(SelectionEvent event) {
        try {
          // At the root this does nothing. With "/" in the path it moves to the parent, for
          // example "C:/Users/docs" becomes "C:/Users". A single segment such as "C:" goes back to
          // the device root. The button stays disabled until the next listing succeeds.
          if (fullPath == null) {
            return;
          } else if (fullPath.contains("/")) {
            String tmpPath = getPreviousPathforBackButton();
            fullPath = tmpPath;
            logger.debug("Temp Path in back function is:" + tmpPath);
            showPathLabel.setText(fullPath);
            showPathLabel.setToolTipText(fullPath);
            getBasePathFromServer(foldertable, fullPath);
            backLabel.setEnabled(false);
          } else {
            fullPath = null;
            getBasePathFromServer(foldertable, fullPath);
            showPathLabel.setText("");
            backLabel.setEnabled(false);
          }
        } catch (Exception e1) {
          logger.trace("" + e1);
          logger.error(EXCEPTION + e1.getMessage());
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

String getPreviousPathforBackButton() {
    // Splits on "/" and rejoins every part but the last. "C:/Users/docs" gives "C:/Users"; a
    // one-part path makes the loop run zero times and returns null.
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
    }

    return null;
  }

  /**
   * Lists a folder for the selected device; a null folderPath requests the root. The table is
   * cleared and Restore disabled at once, and code 3 turns on the loading display until the
   * background thread posts the result.
   */
  public void getBasePathFromServer(Table foldertable, String folderPath)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
      NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
      BadPaddingException, UnsupportedEncodingException {

    foldertable.removeAll();
    restoreButton.setEnabled(false);
    NotificationHelper.successfulRestore = 3;
    NotificationHelper.restoreFinished = false;

    Runnable runnable = () -> {

      listFolders = null;

      try {
        // A null listing is retried with the configured HTTPS port, but only when the current
        // cloud address equals the public address. Any exception is logged and treated as a null
        // listing.
        listFolders =
            backupAdapter.getAllBasePathForRegisteredDevicesByUser(
                SettingHelper.getCurrentCloudIpAddress(), null, selectedItem.getDeviceId(),
                SettingHelper.readTokenFromFile(), folderPath);
        if (listFolders == null) {
          if (SettingHelper.getCurrentCloudIpAddress()
              .equals(SettingHelper.getPublicIpAddress())) {
            if (SettingHelper.getHttpsPort() != null) {
              port = Integer.valueOf(SettingHelper.getHttpsPort());
              listFolders =
                  backupAdapter.getAllBasePathForRegisteredDevicesByUser(SettingHelper
                      .getCurrentCloudIpAddress(), port, selectedItem.getDeviceId(), SettingHelper
                      .readTokenFromFile(), folderPath);
            }
          }
        }
      } catch (Exception e) {
        logger.debug(EXCEPTION, e);
      }
      // A shell disposed meanwhile drops the result. A null listing shows the unreachable message
      // and closes the window. A successful listing fills the table through syncExec and
      // re-enables Restore and back.
      if (isDisposed() || getDisplay() == null) {
        return;

      } else if (listFolders == null) {
        logger.debug(RESTORE_DEFAULT);
        Runnable runbl = () -> {
          showErrorMessage();
          getShell().close();

        };
        getDisplay().asyncExec(runbl);
      } else {

        Runnable runn = () -> {
          addFolderDevicesToTable(foldertable);
          restoreButton.setEnabled(true);
          NotificationHelper.successfulRestore = 8;
          backLabel.setEnabled(true);
        };
        getDisplay().syncExec(runn);

      }

    };

    new Thread(runnable).start();

  }
  
  
  /**
   * Loads the revision list of one file into the same table and renames the first column to
   * "Versions". It follows the getBasePathFromServer pattern but has no HTTPS-port retry.
   */
  public void showupRevisions(Table foldertable, String fileName,String folderPath)
	      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
	      NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
	      BadPaddingException, UnsupportedEncodingException {

	    foldertable.removeAll();
	    foldertable.getColumn(0).setText("Versions");
	    restoreButton.setEnabled(false);
	    NotificationHelper.successfulRestore = 3;
	    NotificationHelper.restoreFinished = false;

	    Runnable runable1 = () -> {

	      listFolders = null;

	      try {
	        listFolders =
	        	    backupAdapter.getAllRevisionsForAFile(
	        	    		SettingHelper.getCurrentCloudIpAddress(), null, selectedItem.getDeviceId(),
	                    SettingHelper.readTokenFromFile(), folderPath, fileName);
	       
	      } catch (Exception e) {
	        logger.debug(EXCEPTION, e);
	      }
	      logger.debug(RESTORE_DEFAULT);
	      if (isDisposed() || getDisplay() == null) {
	        return;

	      } else if (listFolders == null) {
	        logger.debug(RESTORE_DEFAULT);
	        Runnable runnable = () -> {
	          showErrorMessage();
	          getShell().close();

	        };
	        getDisplay().asyncExec(runnable);
	      } else {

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
   * Fetches the user's devices on a background thread, with the same HTTPS-port retry as the
   * folder listing. An empty or missing list closes the window after a message explaining why.
   */
  private void pullRestoreDeviceListFromServer(final Table table) throws InvalidKeyException,
      NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {

    NotificationHelper.restoreFinished = false;
    NotificationHelper.successfulRestore = 3;
    Runnable runnable = () -> {

      listDevices = null;

      try {
        listDevices =
            backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(),
                null, SettingHelper.readTokenFromFile());
        if (listDevices == null) {
          if (SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())) {
            if (SettingHelper.getHttpsPort() != null) {
              port = Integer.valueOf(SettingHelper.getHttpsPort());
              listDevices =
                  backupAdapter.getAllRegisteredDevicesByUser(SettingHelper
                      .getCurrentCloudIpAddress(), port, SettingHelper.readTokenFromFile());
            }
          }
        }

      } catch (Exception e) {
        logger.debug(EXCEPTION, e);
      }
      if (isDisposed() || getDisplay() == null) {
        Runnable runbl = () -> {
          showErrorMessage();
          getShell().close();

        };
        getDisplay().asyncExec(runbl);
      } else if (listDevices == null || listDevices.isEmpty()) {
        logger.debug(RESTORE_DEFAULT);
        Runnable runn = () -> {
          showErrorMessageForDeviceListEmpty();
          getShell().close();

        };
        getDisplay().asyncExec(runn);
      } else {
        Runnable runnable1 = () -> {
          logger.debug("Displaing list of devices");
          addDevicesToTable(listDevices, table);
          restoreButton.setEnabled(true);
          // Code 4 makes the updater ask the user to select a device or folder.
          NotificationHelper.successfulRestore = 4;

        };
        getDisplay().asyncExec(runnable1);
      }

    };

    new Thread(runnable).start();

  }

  /**
   * Adds one row per entry with the device name, the user name (blank when empty), the entry as
   * row data, and a Windows icon when the OS type contains "Windows" (the other image otherwise).
   * Columns are packed, then split evenly: a 500-pixel client area gives 250 each.
   */
  private void addDevicesToTable(List<DisplayTo> listDevices, Table table) {
    TableItem item;
    for (DisplayTo deviceTo : listDevices) {
      item = new TableItem(table, 0);
      item.setText(0, deviceTo.getDeviceName());
      if (!StringUtils.isEmpty(deviceTo.getUserName())) {
        item.setText(1, deviceTo.getUserName());
      } else {
        item.setText(1, "");
      }
      item.setData(deviceTo);
      if (deviceTo.getDeviceOsType().contains("Windows")) {
        item.setImage(0, imageWindows);

      } else {
        item.setImage(0, imageMac);

      }

    }

    // Size the columns

    for (int i = 0; i < table.getColumnCount(); i++) {
      table.getColumn(i).pack();
    }

    table.getColumn(0).setWidth((int) (table.getClientArea().width * 0.5));
    table.getColumn(1).setWidth((int) (table.getClientArea().width * 0.5));
  }

  private void addFolderDevicesToTable(Table foldertable) {

    logger.debug("Adding folders to the table");

    // Restores the header that showupRevisions renamed.
    foldertable.getColumn(0).setText("Folders/Files");

    for (DisplayTo displayTo : listFolders) {
      if (displayTo != null && displayTo.getFilePath() != null) {
      }
    }

    // An empty sub-folder sends the browser back to the parent. Drilling from "C:" into an empty
    // "C:/empty" resets fullPath to "C:" and reloads it. At the root, where previousFolderPath is
    // null, the empty table is simply painted.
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
      setDataToFolderTable(foldertable, 1);
    }

  }
  
  
  private void showRevisionsInTable(Table foldertable) {

	    logger.debug("Adding folders to the table");

	    // Numbers entries by their position in the server list before filtering. With three
	    // revisions where the second no longer exists, the rows read " Version 1" and " Version
	    // 3". The leading space matters because the table listeners test for it.
	    List<DisplayTo> vesionsList = new ArrayList<>();
	    int count=0;
	    for (DisplayTo displayTo : listFolders) {
	      count++;
	      if (displayTo.getFilePath() != null&&displayTo.isExists()) {
	    	  displayTo.setDisplayName(" Version " + count);
	    	  vesionsList.add(displayTo);
	      }
	    }
	    
	    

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
	    	// The kept versions replace the list contents in place, so header sorts work on
	    	// version rows only.
	    	listFolders.clear();
	    	listFolders.addAll(vesionsList);
	      setDataToFolderTable(foldertable, count);
	    }

	  }

/**
 * Blocks on the UI thread until dismissed, so the worker starts only after the user confirms.
 */
protected void showInfoMessage() {
    MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
    msg.setText("Warning!");
    msg.setMessage("Restore operation could take many hours depending on number of files."
        + "Please ensure that system does not get into a hibernate mode.\n For faster response,"
        + "try restoring smaller set of files at a time.");
    msg.open();
  }

  /**
   * Display connectivity failure message.
   */
  private void showErrorMessage() {
    // Shared by the failed-fetch paths, which close the shell after posting this message.
    MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
    msg.setText("Server unreachable");
    msg.setMessage("Cannot connect to the server. Please check the network connection and "
        + "try again. If the problem persists, please contact your Administrator.");
    msg.open();
  }


  /**
   * Creates missing parent directories, replaces any existing file with a new empty one, and
   * registers it for deletion when the JVM exits.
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
   * The task first runs after one second and then once per second. Because both fields are checked
   * for null, a second call adds no extra task.
   */
  public void startRestoreBackup() {

    if (restoreTimer == null) {
      restoreTimer = new Timer();
    }
    if (restoreTimerTask == null) {
      restoreTimerTask = new TimerTask() {
        public void run() {
          updateRestoreDisplay();
        }
      };
      restoreTimer.schedule(restoreTimerTask, 1000, 1000);
    }
  }

  /**
   * Runs on the timer thread and posts the work to the UI thread. The posted work returns early if
   * the widgets are absent or disposed. It has three states: a restore running, a restore
   * finished, and idle or loading.
   */
  protected void updateRestoreDisplay() {
    if (getDisplay() == null) {
      return;
    }

    Runnable runnable = () -> {
      if (restoreButton == null || restoreButton.isDisposed()) {
        return;

      } else {
        try {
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
            
            
            // The file name is copied to NotificationHelper so that shared state carries the
            // latest value from restoreElement.
            if (!StringUtils.isEmpty(restoreElement.getFileBeingRestored())) {
              NotificationHelper.setFileBeingRestored(restoreElement.getFileBeingRestored());
            }
            String fileBeingRestored = restoreElement.getFileBeingRestored();

            if (fileBeingRestored != null && NotificationHelper.isShowFileBeingRestored()) {

              currentFileBeingRestoredLabel.setVisible(true);
              currentRestoreStatusLabel.setVisible(true);

              currentFileBeingRestoredLabel.setFont(fontsManager.getMediumNormalFont());
              currentFileBeingRestoredLabel
              .setToolTipText(NotificationHelper.getFileBeingRestored());
              currentRestoreStatusLabel.setFont(fontsManager.getMediumNormalFont());
              String filesCount = restoreElement.getRestoreCount();
              currentRestoreStatusLabel.setToolTipText(" " + filesCount + "files completed.");

              currentRestoreStatusLabel.setText(" " + filesCount + "files completed.");
              


              if(fileBeingRestored.length() > lengthForFileName) {
            	  
            	  fileBeingRestored=new StringBuffer().append(fileBeingRestored.substring(0,lengthForFileName)).append("...").toString();
              }
                
              

              currentFileBeingRestoredLabel.setText("File being restored: " + fileBeingRestored);

            }
          } else {
            closeButton.setEnabled(true);
            checkBox.setEnabled(true);
            // Code 3 means a listing is still loading, so Restore stays disabled until the fetch
            // finishes.
            if (NotificationHelper.successfulRestore != 3) {
              restoreButton.setEnabled(true);
            }

            currentFileBeingRestoredLabel.setVisible(false);
            currentRestoreStatusLabel.setVisible(false);
            currentRestoreStatusLabel.setText("");

            if (NotificationHelper.restoreFinished) {
              restoreFolderGroup.setEnabled(true);
              restorePathGroup.setEnabled(true);
              restoreGroup.setEnabled(true);
              checkBox.setEnabled(true);

              if (NotificationHelper.successfulRestore == 1) {

                restoreStatus.setText("Restored successfully");
                restoreStatus1.setText("");

              } else if (NotificationHelper.successfulRestore == 2) {
                restoreStatus.setText("You do not have any files to be restored.");
                restoreStatus1.setText("");
              }

              else if (NotificationHelper.successfulRestore == 0) {
				  // Code 0 with a count of "0" is reported as a connection failure; any other
				  // count is reported as a partial restore with that many files.
				  if("0".equalsIgnoreCase(restoreElement.getRestoreCount())){
					   restoreStatus.setText("Unable to connect to the server.");
                     restoreStatus1.setText("");
				  }
				  else {
					    restoreStatus.setText("Restore completed - " + restoreElement.getRestoreCount()
                     + " files restored.");
                     restoreStatus1.setText("");
				   }

              }

              else if (NotificationHelper.successfulRestore == 5) {

                restoreStatus.setText("Error during restore.Token expired");
                restoreStatus1.setText("");
              }

              else if (NotificationHelper.successfulRestore == 6) {

                restoreStatus
                    .setText("Restore aborted.  Please check your network connection and try again.");
                restoreStatus1
                    .setText("If the problem persists, please contact your Administrator.");

              }

            } else {

              // While loading, all groups and the destination row are disabled. The label
              // alternates between ".." and "..." on each one-second tick.
              if (NotificationHelper.successfulRestore == 3) {
                restoreGroup.setEnabled(false);
                restoreFolderGroup.setEnabled(false);
                restorePathGroup.setEnabled(false);
                queryGroup.setEnabled(false);
                checkBox.setEnabled(false);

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

                restoreStatus.setText("Click Restore to start restoration");

                restoreStatus.setFont(fontsManager.getSmallNormalFont());
              }
              // Checked after the branch above, so code 4 replaces the "Click Restore" text with
              // the device or folder prompt.
              if (NotificationHelper.successfulRestore == 4) {
                restoreStatus.setText("Select Device/Folder to restore");
                restoreStatus1.setText("");
                restoreStatus.setFont(fontsManager.getSmallNormalFont());
              }

            }

          }

        } catch (Exception e) {
          logger.error("error in restoreStatus toggle", e);
        }

        return;
      }
    };

    getDisplay().asyncExec(runnable);
  }

  /**
   * An empty override is needed because SWT's default check rejects subclasses of Shell.
   */
  protected void checkSubclass() {
  }

  /**
   * The null and disposed checks cover images never created, for example when openShell failed
   * part-way.
   */
  private void disposeImages() {
    for (Image image : new Image[] { shellImage, imageBack, imageFolder, imageFile, imageWindows, imageMac }) {
      if (image != null && !image.isDisposed()) {
        image.dispose();
      }
    }
  }

  /*
   * Checking the status of previous batch if in case user exit the app while started or network
   * connection failed.
   */

  public void validatePreviousBatchStatus(
      RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl) {
    // A newest history row still in STARTED state means an earlier batch never reported its end.
    // That row is marked FAILED locally, and a FAILED notification is sent with a "0/0" count.
    RestoreActivityTO activityTO =
        restoreActivityHistoryDAOImpl.getCurrentStatusFromRestoreActivityHistoryTable();
    if (activityTO != null
        && activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString())) {
      logger.debug("User exit the app or network connection failed. so failed status to be sent");
      activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED.toString());
      String currentBatchId = activityTO.getRestoreBatchId();
      logger.debug("Batchid is" + currentBatchId);
      restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);
      restoreBatchInitiated(activityTO.getRestoreBatchStatus(), currentBatchId, "0/0");
    }

  }

  /*
   * This method is used to send email for every stages of restore.
   */

  public String restoreBatchInitiated(String batchStatus, String batchId, String restoreCount) {
    // Creates a new adapter on every call, replacing the field. Any exception makes the method
    // return "-1", which callers check before touching the history table.
    backupAdapter =
        new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
    String restoreBatchId;
    String jobType = "RESTORE";
    try {
      restoreBatchId =
          backupAdapter.sendEmailNotification(batchStatus, // batch status
              SettingHelper.getCurrentCloudIpAddress(), // server ip
              SettingHelper.readTokenFromFile(), // token
              batchId, // batch id
              jobType, // batch type (restore)
              SettingHelper.getDeviceName(), // device name
              restoredCount, // number of files
              909,
              SettingHelper.getDeviceUUId(), 0l, // total size
              restoreCount, 0, "0");

    } catch (Exception e) {
      restoreBatchId = "-1";
      logger.trace("" + e);
      logger.debug(" Exception inside send email notification  " + e.getMessage());

    }
    return restoreBatchId;
  }

  private void showErrorMessageForDeviceListEmpty() {
    MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
    // The flags are checked in order (license, blocked device, session), and the first true one
    // picks the message. With none set, the dialog names the current user as having no backed-up
    // devices.
    if (RestoreHelper.licenseExpired) {
      msg.setText("License has Expired.  Please contact your Administrator.");
      msg.setMessage("License has Expired.  Please contact your Administrator.");

    } else if (RestoreHelper.deviceBlocked) {
      msg.setText(" User Device Blocked.");
      msg.setMessage(" User Device Blocked.");
    } else if (RestoreHelper.sessionExpired) {
      msg.setText("Session Expired");
      msg.setMessage("Session has expired. Please log in again.");
    } else {
      msg.setText("Device List is Empty");
      msg.setMessage("There is no device backed up for the user " + SettingHelper.getUserName());
    }

    msg.open();
  }

  /**
   * Sorts the shared list in place with Collections.sort, which is stable, so rows that compare
   * equal keep their order. The "Folders/Files" case compares file paths case-insensitively after
   * its boolean key.
   */
  private void sortListForRestore(List<DisplayTo> list, String sortBy, boolean forwardSort) {
    Comparator<DisplayTo> comparator;
    switch (sortBy) {
      case "Folders/Files":
        if (forwardSort) {
          comparator = (DisplayTo d1, DisplayTo d2) -> 
              new CompareToBuilder().append(!Boolean.parseBoolean(d1.getDisplayName()), !Boolean.parseBoolean(d2.getDisplayName()))
              .append(d1.getFilePath().toLowerCase(), d2.getFilePath().toLowerCase()).toComparison();
        } else {
          comparator = (DisplayTo d1, DisplayTo d2) -> 
              new CompareToBuilder().append(!Boolean.parseBoolean(d1.getDisplayName()), !Boolean.parseBoolean(d2.getDisplayName()))
              .append(d2.getFilePath().toLowerCase(), d1.getFilePath().toLowerCase()).toComparison();
        }
        break;
      case "Size(KB)":
        if (forwardSort) {
          // The first key puts folders before files in both directions, because false sorts before
          // true; only the second key is reversed. Files of 10 and 200 KB appear as 10, 200
          // ascending and 200, 10 descending.
          comparator = (DisplayTo d1, DisplayTo d2) -> 
              new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
              .append(d1.getSize(), d2.getSize()).toComparison();
        } else {
          comparator = (DisplayTo d1, DisplayTo d2) -> 
              new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
              .append(d2.getSize(), d1.getSize()).toComparison();
        }
        break;
      case "ModifiedTime":
        if (forwardSort) {
          comparator = (DisplayTo d1, DisplayTo d2) -> 
              new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
              .append(d1.getModifiedTime(), d2.getModifiedTime()).toComparison();
        } else {
          comparator = (DisplayTo d1, DisplayTo d2) -> 
              new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder()), !Boolean.parseBoolean(d2.getFolder()))
              .append(d2.getModifiedTime(), d1.getModifiedTime()).toComparison();
        }
        break;
      case "UserName":
        // Rows with an empty user name on either side compare as equal, so they stay where they
        // were.
        comparator = (d1, d2) -> {
          if (!StringUtils.isEmpty(d1.getUserName()) && !StringUtils.isEmpty(d2.getUserName())) {
            if (forwardSort) {
              return d1.getUserName().compareTo(d2.getUserName());
            } else {
              return d2.getUserName().compareTo(d1.getUserName());
            }
          } else {
            return 0;
          }
        };
        break;
      default:
        // The default case serves the "Device" column and compares device names case-sensitively.
        comparator = (d1, d2) -> {
          if (forwardSort) {
            return d1.getDeviceName().compareTo(d2.getDeviceName());
          } else {
            return d2.getDeviceName().compareTo(d1.getDeviceName());
          }
        };
        break;
    }
    Collections.sort(list, comparator);
  }

private int setDataToFolderTable(Table foldertable, int counter) {
  // Returns the starting counter plus the number of rows added: 1 with four entries gives 5. The
  // table must have three columns.
  int tempCounter = counter;
  TableItem item1;
  Date date;
  int columnCount = foldertable.getColumnCount();
  // Widths are split 50/30/20 before and after packing. A 500-pixel client area gives 250, 150 and
  // 100.
  foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.5));
   foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.3));
   foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.2));
  for (DisplayTo displayTo : listFolders) {
    item1 = new TableItem(foldertable, 0);
    date = new Date(displayTo.getModifiedTime());
    // A missing display name is filled from the file path and written back to the entry, so later
    // sorts and repaints use the same text.
    if(displayTo.getDisplayName()==null) {
    	displayTo.setDisplayName(displayTo.getFilePath());
    }
    item1.setText(0, displayTo.getDisplayName());

    // Folders leave the time and size cells blank; files show the formatted modification time and
    // the size value.
    if (Boolean.parseBoolean(displayTo.getFolder())) {
      // Folder
      item1.setImage(0, imageFolder);
      item1.setText(1, "");
      item1.setText(2, "");
    } else {
      // File
      item1.setImage(0, imageFile);
      item1.setText(1, sdf.format(date)); // Timestamp
      item1.setText(2, String.valueOf(displayTo.getSize())); // Size
    }

    item1.setData(displayTo);
    tempCounter++;

  }
  

  for (int i = 0; i < columnCount; i++) {
    foldertable.getColumn(i).pack();
  }
  
  foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.5));
  foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.3));
  foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.2));

  return tempCounter;
}

}
