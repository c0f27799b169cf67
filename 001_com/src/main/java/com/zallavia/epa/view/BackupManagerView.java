/*
 * Shows a modal SWT dialog for choosing which local folders are backed up. The constructor loads
 * the stored backup folders from the backup DAO into a set, then builds a left table for browsing
 * drives and folders, Add and Remove buttons, and a right list of selected folders. Add and Remove
 * change only in-memory state (the set, filesAddedToBackup, filesToRemove) until Save. Save then
 * works on a background thread: it deletes removed folders from the DAO, sends each added folder
 * to the server through BackupAdapter and stores the ones it accepts, then closes the shell on the
 * UI thread.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupCheckTO;
import com.zallavia.epa.core.to.BackupFolderTO;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.filechooser.FileSystemView;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupManagerView extends Shell {

    FontsManager fontsManager;
    /**
     * Read from file in readExistingBackupFiles and passed with every addFolderToBackup request.
     */
    String token = null;
    /**
     * Folder whose subfolders the table currently shows; null means the table shows the drive
     * roots.
     */
    File currentParentFile = null;
    Text lblNewLabel = null;
    List list1 = null;
    private Table table;
    private Image shellImage = null;
    private ImageData shellImageData = null;
    private Image img = null;
    private Image imageBack = null;
    private BackupAdapter backupAdapter;
    /**
     * Folders added in this session and not yet sent; the save thread iterates it after the dialog
     * hands off.
     */
    private java.util.List<File> filesAddedToBackup;
    /**
     * Folders removed in this session; each is deleted from the DAO at the start of a save.
     */
    private java.util.List<BackupFolderTO> filesToRemove;
    private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";
    /**
     * Stored folders plus those added this session; it backs the overlap checks on Add and the
     * right-hand list.
     */
    private Set<BackupFolderTO> backupFolderTOsExistingFolderPaths;
    /**
     * Absolute paths of the drive roots last listed in the table; Add rejects an exact match.
     */
    private Set<String> rootFilesList;

    /**
     * Initialized before the constructor body runs, so readExistingBackupFiles can query it
     * immediately.
     */
    private final BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(
	    SettingHelper.getBackUpDbUrl());

    private static final int IMAGE_X_SCALE_SIZE = 72;
    private static final int IMAGE_Y_SCALE_SIZE = 72;
    private Logger logger = LoggerFactory.getLogger(BackupManagerView.class);
    private Button btnNewButton;
    private static final String DEVICE_CREDENTIALS_WARNING = "Device credentials have expired, please register your device again.";
    private static final String AUTHORIZTION_FAILED = "Authoriztion failed";
    private Button btnCancelButton;

    /**
     * Create the shell.
     * 
     * @param shell
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     */
    public BackupManagerView(Shell shell) throws InvalidKeyException,
	    NoSuchAlgorithmException, InvalidKeySpecException,
	    NoSuchPaddingException, InvalidAlgorithmParameterException,
	    IllegalBlockSizeException, BadPaddingException,
	    UnsupportedEncodingException {

	super(shell, SWT.TITLE | SWT.APPLICATION_MODAL);

	// Ignore the Escape key so it does not close the shell
	Listener listener = event -> {

	    // Cancelling the Escape traversal keeps the modal dialog open; closing happens only
	    // through Save or Cancel.
	    if (event.detail == SWT.TRAVERSE_ESCAPE) {
		event.doit = false;
	    }

	};
	this.getShell().addListener(SWT.Traverse, listener);

	backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
		SettingHelper.getKeystorePath());

	filesAddedToBackup = new CopyOnWriteArrayList<File>();
	filesToRemove = new CopyOnWriteArrayList<BackupFolderTO>();
	fontsManager = new FontsManager(shell.getDisplay());

	// Must run before addDefaultItemsToList further down, which fills the right-hand list from the
	// set this creates.
	readExistingBackupFiles();

	GridLayout gridLayout = new GridLayout(1, false);
	gridLayout.verticalSpacing = 10;
	gridLayout.marginWidth = 2;
	setLayout(gridLayout);

	// Place the shell at the location of the parent shell
	setLocation(shell.getLocation());

	// All three images are disposed by the Close listener registered below.
	shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
	shellImage = new Image(shell.getDisplay(), shellImageData.scaledTo(
		IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));

	img = new Image(shell.getDisplay(), new ImageData(
		SyncConstants.ZALLAVIA_FOLDER_ICON).scaledTo(16, 16));

	imageBack = new Image(shell.getDisplay(), new ImageData(backImageLocation)
		.scaledTo(20, 20));

	// Manage Shell close
	Listener listnr = event -> disposeImagesAndFonts();
	// Close fires for both the Save and Cancel paths, since each ends in getShell().close().
	this.addListener(SWT.Close, listnr);

	Label lblNewLabel3 = new Label(this, SWT.WRAP);
	GridData gdlblNewLabel3 = new GridData(SWT.LEFT, SWT.CENTER, false,
		false, 1, 1);
	gdlblNewLabel3.widthHint = 425;
	gdlblNewLabel3.heightHint = 30;
	lblNewLabel3.setLayoutData(gdlblNewLabel3);
	lblNewLabel3.setText(
		"Select a folder and click add to include the folder for backup. "
			+ "Double click any folder to view its subfolders.");
	lblNewLabel3.setFont(fontsManager.getSmallNormalFont());

	Composite composite = new Composite(this, SWT.NONE);
	GridLayout glComposite = new GridLayout(3, false);
	glComposite.horizontalSpacing = 0;
	glComposite.marginHeight = 0;
	glComposite.marginWidth = 0;
	composite.setLayout(glComposite);
	GridData gdComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 1,
		1);
	gdComposite.widthHint = 435;
	gdComposite.heightHint = 225;
	composite.setLayoutData(gdComposite);

	Composite composite1 = new Composite(composite, SWT.NONE);
	GridLayout glComposite1 = new GridLayout(1, false);
	glComposite1.verticalSpacing = 0;
	glComposite1.marginWidth = 0;
	glComposite1.marginHeight = 0;
	composite1.setLayout(glComposite1);
	GridData gdComposite1 = new GridData(SWT.FILL, SWT.FILL, false, true,
		1, 1);
	gdComposite1.widthHint = 177;
	gdComposite1.heightHint = 223;
	composite1.setLayoutData(gdComposite1);

	Composite composite5 = new Composite(composite1, SWT.BORDER);
	GridLayout glComposite5 = new GridLayout(3, false);
	glComposite5.horizontalSpacing = 1;
	glComposite5.marginWidth = 0;
	glComposite5.marginHeight = 0;
	composite5.setLayout(glComposite5);
	GridData gdComposite5 = new GridData(SWT.LEFT, SWT.CENTER, true, false,
		1, 1);
	gdComposite5.widthHint = 173;
	gdComposite5.heightHint = 27;
	composite5.setLayoutData(gdComposite5);

	Button backLabel = new Button(composite5, SWT.NONE);
	backLabel.addSelectionListener(new SelectionAdapter() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {

		// A null parent means the table already shows the roots, so there is no level above to go
		// to.
		if (currentParentFile == null) {
		    logger.debug("Current Parent File is null");
		    return;
		}
		// getParentFile returns null at a root, so from C:\Users the table lists C:\, and one more
		// click from C:\ drops into the else branch and shows the drives again.
		currentParentFile = currentParentFile.getParentFile();
		if (currentParentFile != null) {
		    lblNewLabel.setText(currentParentFile.getAbsolutePath());
		    File allFilesInSubFolder[] = currentParentFile
			    .listFiles();
		    table.removeAll();

		    // listFiles returns null for an unreadable folder; the table then stays empty with the
		    // path still shown in the label.
		    if (allFilesInSubFolder == null) {
			return;
		    }

		    for (File file : allFilesInSubFolder) {
			if (!file.isDirectory())
			    continue;
			TableItem tableItem = new TableItem(table, SWT.NONE);
			tableItem.setData(file);
			tableItem.setImage(img);
			tableItem.setText(file.getName());
		    }

		} else {

		    table.removeAll();
		    // Also sets currentParentFile back to null and rebuilds rootFilesList.
		    addDefaultItemsToTable();
		    lblNewLabel.setText("My Computer");
		    lblNewLabel.setFont(fontsManager.getSmallNormalFont());
		    lblNewLabel.getParent().layout();
		}
	    }

	});
	GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, false, false,
		1, 1);
	gdBtnNewButton3.heightHint = 27;
	gdBtnNewButton3.widthHint = 24;
	backLabel.setLayoutData(gdBtnNewButton3);
	backLabel.setText("");
	backLabel.setImage(imageBack);

	Label lblNewLabel2 = new Label(composite5, SWT.NONE);
	lblNewLabel2
		.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 2));

	lblNewLabel = new Text(composite5, SWT.READ_ONLY);
	GridData gdLblNewLabel = new GridData(SWT.FILL, SWT.CENTER, false, false,
		1, 1);
	gdLblNewLabel.heightHint = 17;
	gdLblNewLabel.widthHint = 131;
	lblNewLabel.setLayoutData(gdLblNewLabel);

	if (currentParentFile == null) {
	    lblNewLabel.setText("My Computer");
	    lblNewLabel.setFont(fontsManager.getSmallNormalFont());
	} else {
	    lblNewLabel.setText(currentParentFile.getAbsolutePath());
	}

	Label label2 = new Label(composite5, SWT.NONE);

	Label label = new Label(composite5, SWT.NONE);

	// Every row stores its File as item data; the double-click and Add handlers read it back from
	// there.
	table = new Table(composite1, SWT.BORDER | SWT.FULL_SELECTION);
	table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	table.setLinesVisible(false);
	table.addMouseListener(new MouseListener() {

	    @Override
	    public void mouseUp(MouseEvent e) {

	    }

	    @Override
	    public void mouseDown(MouseEvent e) {

	    }

	    @Override
	    public void mouseDoubleClick(MouseEvent e) {

		// Opens the first selected row: it becomes currentParentFile, its path goes in the label,
		// and the table is refilled with only its subdirectories.
		TableItem[] items = table.getSelection();

		if (items == null || items.length == 0) {
		    return;
		}

		currentParentFile = (File) items[0].getData();
		lblNewLabel.setText(currentParentFile.getAbsolutePath());
		lblNewLabel.getParent().layout();

		File folderList[] = currentParentFile.listFiles();
		table.removeAll();
		// An unreadable folder leaves the table empty; the back button still works because
		// currentParentFile was already updated.
		if (folderList == null) {
		    return;
		}

		for (File file : folderList) {
		    if (!file.isDirectory())
			continue;
		    TableItem tableItem = new TableItem(table, SWT.NONE);
		    tableItem.setData(file);
		    tableItem.setImage(img);
		    tableItem.setText(file.getName());

		}

	    }
	});

	TableColumn tblclmnNewColumn = new TableColumn(table, SWT.NONE);
	tblclmnNewColumn
		.setImage(null);
	tblclmnNewColumn.setWidth(173);
	tblclmnNewColumn.setText("New Column");
	// Fills the table with the drive roots at startup.
	addDefaultItemsToTable();

	Composite composite2 = new Composite(composite, SWT.NONE);
	composite2.setLayout(new GridLayout(1, false));
	GridData gdComposite2 = new GridData(SWT.FILL, SWT.FILL, false, true, 1,
		1);
	gdComposite2.widthHint = 80;
	composite2.setLayoutData(gdComposite2);

	Label label3 = new Label(composite2, SWT.NONE);

	Label label4 = new Label(composite2, SWT.NONE);

	Label label5 = new Label(composite2, SWT.NONE);

	Button imageRightLabel = new Button(composite2, SWT.NONE);
	imageRightLabel.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent e) {
		// Adding the selected folder to the backup list.
		TableItem[] tableItems = table.getSelection();

		if (tableItems == null || tableItems.length == 0) {
		    MessageBox messageBox = new MessageBox(getShell(),
			    SWT.OK);
		    messageBox
			    .setMessage("Please select a folder and try again");
		    messageBox.setText("No folder selected");
		    messageBox.open();
		    return;
		}

		File selectedItem = (File) tableItems[0].getData();

		// Only an exact path match is blocked, for example "C:\" itself; folders inside a root
		// pass this test.
		if (rootFilesList.contains(selectedItem.getAbsolutePath())) {
		    MessageBox messageBox = new MessageBox(getShell(),
			    SWT.OK);
		    messageBox.setMessage("Root folders are not allowed for backup.");
		    messageBox.setText("Invalid selection");
		    messageBox.open();
		    return;
		}

		// Each known folder is compared with the selection. isParentFolder: selecting C:\Data
		// while C:\Data\Photos exists, since the stored path contains "C:\Data" plus the
		// separator. isInsideFolder: the reverse, selecting C:\Data\Photos while C:\Data exists.
		// The two equality tests compare the same strings case-insensitively, while the
		// containment tests are case-sensitive.
		for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths) {
		    boolean isParentFolder = backupFolderTO.getFolderPath()
			    .contains(selectedItem.getAbsolutePath()
				    + StringLiterals.FILE_SEPARATOR);
		    boolean isSameFolder = (backupFolderTO.getFolderPath()
			    .equalsIgnoreCase(selectedItem.getAbsolutePath()));
		    boolean isChildFolder = (selectedItem.getAbsolutePath()
			    .equalsIgnoreCase(backupFolderTO.getFolderPath()));
		    boolean isInsideFolder = (selectedItem
			    .getAbsolutePath()
			    .contains(backupFolderTO.getFolderPath()
				    + StringLiterals.FILE_SEPARATOR));

		    // The first known folder that matches a rule decides the message, and nothing is
		    // added.
		    if (isParentFolder && !isSameFolder) {
			MessageBox messageBox = new MessageBox(getShell(),
				SWT.OK);
			messageBox.setMessage(
				"Sub-folder of " + selectedItem.getName()
					+ " already exists, remove the folder("
					+ new File(backupFolderTO.getFolderPath())
						.getName()
					+ ") first.");
			messageBox.setText("Invalid selection");
			messageBox.open();
			return;
		    } else if (isSameFolder) {
			MessageBox messageBox = new MessageBox(getShell(),
				SWT.OK);
			messageBox.setMessage("Folder already added for Backup");
			messageBox.setText("Folder already exists");
			messageBox.open();
			return;
		    } else if (isChildFolder || isInsideFolder) {
			MessageBox messageBox = new MessageBox(getShell(),
				SWT.OK);
			messageBox.setMessage(
				"The current folder or one of its parent folders seems to have already been selected for backup.");
			messageBox.setText("Invalid selection");
			messageBox.open();
			return;
		    }
		}

		// Recorded in both the pending list and the set, so a later Add in the same session is
		// checked against it; nothing reaches the server or DAO before Save.
		filesAddedToBackup.add(selectedItem);

		BackupFolderTO backupFolderTO = new BackupFolderTO();
		backupFolderTO.setFolderPath(selectedItem.getAbsolutePath());
		logger.debug(selectedItem.getAbsolutePath() + "");
		backupFolderTO.setLastSyncTime(0L);

		backupFolderTOsExistingFolderPaths.add(backupFolderTO);
		list1.add(selectedItem.getAbsolutePath());
		list1.getParent().layout();
	    }

	});
	GridData imageRightLabelGrid = new GridData(SWT.LEFT, SWT.CENTER, false,
		false, 1, 1);
	imageRightLabelGrid.heightHint = 23;
	imageRightLabelGrid.widthHint = 69;
	imageRightLabelGrid.horizontalIndent = 0;
	imageRightLabel.setLayoutData(imageRightLabelGrid);
	imageRightLabel.setText("Add");
	imageRightLabel.setFont(fontsManager.getSmallNormalFont());

	Label label6 = new Label(composite2, SWT.NONE);

	Button imageLeftLabel = new Button(composite2, SWT.NONE);
	imageLeftLabel.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent e) {
		// Remove the selected folders from backup.
		String[] strings = list1.getSelection();

		if (strings == null || strings.length == 0) {
		    logger.debug("List of selected folders is empty");
		    return;
		}

		BackupFolderTO file = new BackupFolderTO();
		file.setFolderPath(strings[0]);

		for (BackupFolderTO tempTO : backupFolderTOsExistingFolderPaths) {

		    // Entries whose createBy is "IA" (any case) and whose path matches the selection
		    // cannot be removed, and the check stops at the first such match.
		    if (tempTO.getCreateBy() != null
			    && "IA".equalsIgnoreCase(tempTO.getCreateBy())
			    && tempTO.getFolderPath()
				    .equalsIgnoreCase(file.getFolderPath())) {
			logger.debug(
				"Folder Policy From added by admin can't be remove");
			MessageBox messageBox = new MessageBox(getShell(),
				SWT.OK);
			messageBox.setMessage(
				"This is a default folder added by your Administrator and cannot be removed.");
			messageBox.setText("Invalid selection");
			messageBox.open();
			return;
		    }
		}

		logger.debug(file.getFolderPath());
		list1.remove(strings[0]);
		// A new BackupFolderTO holding only the path is used as the key for removal from the set;
		// the pending File is matched by path.
		backupFolderTOsExistingFolderPaths.remove(file);
		filesAddedToBackup.remove(new File(file.getFolderPath()));
		// Queued even when the folder was only added in this session; save then asks the DAO to
		// remove it before any additions run.
		filesToRemove.add(file);

	    }

	});
	GridData imageLeftLabelGrid = new GridData(SWT.CENTER, SWT.FILL, false,
		false, 1, 1);
	imageLeftLabelGrid.heightHint = 26;
	imageLeftLabelGrid.widthHint = 69;
	imageLeftLabelGrid.horizontalIndent = 0;
	imageLeftLabel.setLayoutData(imageLeftLabelGrid);
	imageLeftLabel.setToolTipText(
		"Click here to remove the selected folder from your backup list.");
	imageLeftLabel.setText("Remove");
	imageLeftLabel.setFont(fontsManager.getSmallNormalFont());

	Composite composite3 = new Composite(composite, SWT.NONE);
	GridLayout glComposite3 = new GridLayout(1, false);
	glComposite3.marginHeight = 0;
	glComposite3.marginWidth = 0;
	glComposite3.verticalSpacing = 0;
	composite3.setLayout(glComposite3);

	GridData gdComposite3 = new GridData(SWT.FILL, SWT.FILL, false, true, 1,
		1);
	gdComposite3.widthHint = 175;
	composite3.setLayoutData(gdComposite3);

	Composite composite6 = new Composite(composite3, SWT.BORDER);
	GridLayout glComposite6 = new GridLayout(1, false);
	glComposite6.marginLeft = 5;
	composite6.setLayout(glComposite6);
	GridData gdComposite6 = new GridData(SWT.FILL, SWT.FILL, true, false, 1,
		1);
	gdComposite6.widthHint = 151;
	gdComposite6.heightHint = 27;
	composite6.setLayoutData(gdComposite6);

	Label lblNewLabel1 = new Label(composite6, SWT.NONE);
	lblNewLabel1
		.setToolTipText("The list of folders selected for Backup");
	GridData gdLblNewLabel1 = new GridData(SWT.CENTER, SWT.CENTER, false, false,
		1, 1);
	gdLblNewLabel1.heightHint = 16;
	gdLblNewLabel1.widthHint = 121;
	lblNewLabel1.setLayoutData(gdLblNewLabel1);
	lblNewLabel1.setText("Selected Folders");
	lblNewLabel1.setFont(fontsManager.getSmallNormalFont());

	list1 = new List(composite3,
		SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	GridData gdList1 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
	gdList1.widthHint = 150;
	gdList1.heightHint = 101;
	list1.setLayoutData(gdList1);
	addDefaultItemsToList();

	Composite composite4 = new Composite(this, SWT.NONE);
	composite4.setLayout(null);
	GridData gdComposite4 = new GridData(SWT.FILL, SWT.FILL, false, false, 1,
		1);
	gdComposite4.heightHint = 49;
	composite4.setLayoutData(gdComposite4);
	btnNewButton = new Button(composite4, SWT.NONE);
	btnNewButton.addSelectionListener(new SelectionAdapter() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {

		saveSettings();
	    }

	});
	// composite4 has a null layout, so both buttons are placed with fixed bounds.
	btnNewButton.setBounds(275, 10, 60, 25);
	btnNewButton.setText(" Save ");
	btnNewButton.setFont(fontsManager.getMediumNormalFont());

	btnCancelButton = new Button(composite4, SWT.NONE);
	btnCancelButton.addSelectionListener(new SelectionAdapter() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {

		cancelSettings();

	    }
	});

	btnCancelButton.setBounds(345, 10, 60, 25);
	btnCancelButton.setText(" Cancel ");
	btnCancelButton.setFont(fontsManager.getMediumNormalFont());

	createContents();
    }

    /**
     * Disabling the button stops a second save from starting. Network and DAO work runs off the UI
     * thread. Removals finish before additions, and the shell is closed through asyncExec because
     * widgets may only be touched on the UI thread.
     */
    protected void saveSettings() {

	btnNewButton.setText("Saving..");
	btnNewButton.setEnabled(false);

	Runnable runnable = () -> {
	    removeAllFoldersNotToBeBackedup();
	    addSelectedBackedupFolder();
	    Runnable runable = () -> getShell().close();
	    getDisplay().asyncExec(runable);
	};
	new Thread(runnable).start();

    }

    private void showMessage(String text, String message)
    {
	// Does nothing once the display is gone, so a save that outlives the dialog does not fail
	// here.
	if (getDisplay() == null || getDisplay().isDisposed())
	{
	    return;
	}

	Runnable runnable = () -> {
	    MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_WARNING);
	    messageBox.setText(text);
	    messageBox.setMessage(message);
	    messageBox.open();
	};
	// syncExec blocks the save thread until the user dismisses the box, so later steps wait for
	// it.
	getDisplay().syncExec(runnable);
    }

    private void removeAllFoldersNotToBeBackedup()
    {
	// Each removal is attempted; a failure is only logged and the loop goes on.
	for (BackupFolderTO file : filesToRemove) {

	    if (backUpFolderDAOImpl.removeAParentFolder(file))
	    {
		logger.debug("removed parent folder");

	    } else
	    {
		logger.debug("remove parent folder failed");
	    }
	}
    }

    /**
     * Sends the pending folders one at a time. A null result or response code 417, 421 or 401
     * shows a warning and stops the loop. Folders stored before the stop stay stored, and the ones
     * after it are never sent. With three folders where the second gets 417, the first is stored,
     * the third is skipped, and the conflict message is not shown.
     */
    private void addSelectedBackedupFolder() {

	// Adding the selected folders to the backup
	java.util.List<String> partialFolderUploadFailure = new ArrayList<>();
	boolean status = true;

	for (File selectedItem : filesAddedToBackup)
	{
	    BackupCheckTO backupCheckTO = saveBackupConfigurationSettings(selectedItem);

	    if (backupCheckTO == null)
	    {
		showMessage("Failed to add folders",
			"Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
		status = false;
		break;
	    }

	    if (backupCheckTO.getResponseCode() == 417)
	    {
		showMessage("User Limit Exceeded",
			"The storage space limit for backup has been reached");
		status = false;
		break;
	    }

	    if (backupCheckTO
		    .getResponseCode() == 421)
	    {
		showMessage(AUTHORIZTION_FAILED,
			DEVICE_CREDENTIALS_WARNING);

		status = false;
		break;
	    }

	    if (backupCheckTO
		    .getResponseCode() == 401)
	    {
		showMessage(AUTHORIZTION_FAILED,
			DEVICE_CREDENTIALS_WARNING);

		status = false;
		break;
	    }

	    // A conflicting folder is not stored; its name is collected and the loop moves on to the
	    // next folder.
	    if (backupCheckTO.isConflict())
	    {
		BackupElement conflictElement = Xmlparser
			.parseBackupElementResponse(
				backupCheckTO.getBackupElementXml());
		partialFolderUploadFailure.add(conflictElement.getFileName());
		continue;
	    }

	    BackupFolderTO backupFolderTO = new BackupFolderTO();
	    backupFolderTO.setFolderPath(selectedItem.getAbsolutePath());
	    logger.debug(selectedItem.getAbsolutePath() + "");
	    backupFolderTO.setLastSyncTime(0L);

	    // The server has already accepted the folder at this point; a failed local insert is only
	    // logged.
	    if (!backUpFolderDAOImpl.insertAParentFolder(backupFolderTO))
	    {
		logger.debug("couldnt insert parent folder");
	    }
	}

	// The conflict warning appears only when the loop ran to the end without one of the stopping
	// responses.
	if (status && !partialFolderUploadFailure.isEmpty())
	{
	    showMessage("Conflict detected",
		    "A folder name conflict has been detected while adding the selected folders.\n"
			    + "Please ensure that the selected folder names are unique.");
	}
    }

    /**
     * Rebuilds the right-hand list from the set, so the entries follow HashSet iteration order,
     * not the order they were added.
     */
    private void addDefaultItemsToList() {

	this.list1.removeAll();
	for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths) {
	    this.list1.add(backupFolderTO.getFolderPath());
	}

    }

    /**
     * Reads the token and replaces the set with the DAO's folders. A null or empty result leaves
     * the set empty, and the dialog opens with no selected folders.
     */
    private void readExistingBackupFiles() throws InvalidKeyException,
	    NoSuchAlgorithmException, InvalidKeySpecException,
	    NoSuchPaddingException, InvalidAlgorithmParameterException,
	    IllegalBlockSizeException, BadPaddingException,
	    UnsupportedEncodingException {

	token = SettingHelper.readTokenFromFile();
	backupFolderTOsExistingFolderPaths = new HashSet<>();
	java.util.List<BackupFolderTO> backupFolderList = backUpFolderDAOImpl
		.getAllFolderToBackUpFiles();
	if (backupFolderList == null || backupFolderList.isEmpty()) {
	    logger.debug("backupFolderList is empty");
	    return;
	}
	for (BackupFolderTO backupFolderTO : backupFolderList) {
	    backupFolderTOsExistingFolderPaths.add((backupFolderTO));
	}

    }

    /**
     * Lists as a root only a drive that FileSystemView reports as a drive and that is both
     * readable and writable. Skipped roots are not added to rootFilesList either, so Add does not
     * block them. A root with an empty display name is shown by its absolute path, such as "D:\".
     */
    private void addDefaultItemsToTable() {

	if (this.rootFilesList != null) {
	    this.rootFilesList.clear();
	} else {
	    rootFilesList = new HashSet<>();
	}

	FileSystemView fsv = FileSystemView.getFileSystemView();
	File roots[] = File.listRoots();

	// Resetting here is what lets the back button's null check treat the roots view as the top
	// level.
	currentParentFile = null;

	for (File file : roots) {

	    if (!fsv.isDrive(file) || !file.canRead() || !file.canWrite()) {
		logger.debug("error reeading root files");
		continue;
	    }

	    rootFilesList.add(file.getAbsolutePath());

	    String rootName = fsv.getSystemDisplayName(file);
	    if (rootName.isEmpty()) {
		TableItem tableItem = new TableItem(table, SWT.NONE);
		tableItem.setData(file);
		tableItem.setImage(img);
		tableItem.setText(file.getAbsolutePath());
		continue;
	    }

	    TableItem tableItem = new TableItem(table, SWT.NONE);
	    tableItem.setData(file);
	    tableItem.setImage(img);
	    tableItem.setText(rootName);
	}
    }

    /**
     * Tries the current cloud address first with a null port. If that returns null, and the
     * current address equals the public address, and an HTTPS port is set, it tries once more with
     * that port. Any exception, including a non-numeric port in Integer.valueOf, is logged and
     * ends as a null return, which addSelectedBackedupFolder reports as a connection failure.
     */
    private BackupCheckTO saveBackupConfigurationSettings(File selectedItem) {

	BackupElement backupElement = createBackupElement(selectedItem);
	BackupCheckTO backupCheckTO = null;
	try {
	    backupCheckTO = backupAdapter.addFolderToBackup(
		    SettingHelper.getCurrentCloudIpAddress(), null,
		    CreateXmlObject.createBackupElementXml(backupElement),
		    token);
	    if (SettingHelper.getCurrentCloudIpAddress()
		    .equals(SettingHelper.getPublicIpAddress())
		    && backupCheckTO == null
		    && SettingHelper.getHttpsPort() != null) {

		backupCheckTO = backupAdapter.addFolderToBackup(
			SettingHelper.getCurrentCloudIpAddress(),
			Integer.valueOf(SettingHelper.getHttpsPort()),
			CreateXmlObject.createBackupElementXml(backupElement),
			token);
	    }

	} catch (Exception e) {
	    logger.error("Exception in addFolderToBackup, backupAdapter: ", e);
	}

	return backupCheckTO;
    }

    /**
     * Describes the selected folder to the server as an existing base folder: the folder name, its
     * parent's absolute path, its full path as client data and its modification time, with the
     * checksum set to the text "null" and the size set to "0".
     */
    private BackupElement createBackupElement(File file) {
	logger.info("creating backup element: " + file.getName());
	BackupElement backupElement = new BackupElement();
	backupElement.setBaseFolder(true);
	backupElement.setClientData(file.getAbsolutePath());
	backupElement.setFileName(file.getName());
	backupElement.setFileCompletePath(file.getParentFile().getAbsolutePath());
	backupElement.setExists(true);
	backupElement.setFolder(true);
	backupElement.setLastModifiedTimestamp(file.lastModified());
	backupElement.setMd5checksum("null");
	backupElement.setSize("0");
	return backupElement;
    }

    /**
     * Create contents of the shell.
     */
    protected void createContents() {
	// pack sizes the shell from the width and height hints above, so it has to run after all child
	// widgets exist.
	setText("Backup Manager");
	setFont(fontsManager.getMediumNormalFont());
	setImage(shellImage);
	pack();
    }

    /**
     * The empty body skips SWT's check that otherwise throws when a class extends Shell.
     */
    @Override
    protected void checkSubclass() {
	// Subclassing Shell is intended here.
    }

    /**
     * Dispose the images used in this window.
     */
    protected void disposeImagesAndFonts() {
	// Dispose images
	if (img != null) {
	    img.dispose();
	    img = null;
	}

	if (imageBack != null) {
	    imageBack.dispose();
	    imageBack = null;
	}

	if (shellImage != null) {
	    shellImage.dispose();
	    shellImage = null;
	}

    }

    /**
     * Disables Cancel and closes the shell through asyncExec from a helper thread. No DAO or
     * server call is made, so the pending additions and removals are simply dropped.
     */
    protected void cancelSettings() {

	btnCancelButton.setEnabled(false);

	Runnable runnable = () -> {
	    Runnable runbl = () -> getShell().close();
	    getDisplay().asyncExec(runbl);
	};
	new Thread(runnable).start();

    }

}
