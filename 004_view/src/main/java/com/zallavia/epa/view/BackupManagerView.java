/*
 * Shows a modal dialog for choosing which local folders are backed up. A left table browses drives
 * and subfolders, a middle column holds Add and Remove, and a right list shows the chosen folders.
 * The constructor loads the stored folder entries and the token before building the widgets, so
 * the right list starts from the database. Add and Remove change only in-memory state: the
 * pending-add list, the pending-remove list and the shared set used for overlap checks. Nothing is
 * written until Save. Save runs on a worker thread that deletes pending removals, registers each
 * pending add with the server, stores the accepted ones and then closes the shell on the UI
 * thread.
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

/**
 * BackupManager shows options to add folders to Backup. GUI implementation is
 * done using Eclipse's SWT library
 */
public class BackupManagerView extends Shell {
	FontsManager fontsManager;

	/**
	 * Read from the token file in readExistingBackupFiles and passed with every addFolderToBackup
	 * call.
	 */
	String token = null;
	/**
	 * Folder whose subfolders the table shows, or null while the table lists the drive roots.
	 */
	File currentParentFile = null;
	/**
	 * Read-only path bar above the table; it shows "My Computer" or the absolute path of
	 * currentParentFile.
	 */
	Text lblNewLabel = null;
	/**
	 * Right-hand list of selected folder paths, kept in step with
	 * backupFolderTOsExistingFolderPaths by the Add and Remove handlers.
	 */
	List list1 = null;

	private Table table;

	private Image shellImage = null;
	private ImageData shellImageData = null;
	private Image img = null;
	private Image imageBack = null;
	private BackupAdapter backupAdapter;
	/**
	 * Folders added in this session and not yet sent to the server. The Save worker thread
	 * iterates this copy-on-write list while the UI thread may still change it; its iterator works
	 * on a snapshot, so this does not throw ConcurrentModificationException.
	 */
	private java.util.List<File> filesAddedToBackup;
	/**
	 * Entries removed in this session; Save deletes them from the database before any additions
	 * are sent.
	 */
	private java.util.List<BackupFolderTO> filesToRemove;
	/**
	 * Relative file path, so it is resolved against the process working directory when the image
	 * is loaded.
	 */
	private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";

	/**
	 * Stored entries plus the ones added in this session. Add checks each new selection against
	 * this set for overlap, and Remove refuses entries whose creator field is "IA".
	 */
	private Set<BackupFolderTO> backupFolderTOsExistingFolderPaths;
	/**
	 * Absolute paths of the drive roots last listed by addDefaultItemsToTable; Add rejects any
	 * selection in this set.
	 */
	private Set<String> rootFilesList;
	/**
	 * Field initializers run before the constructor body, so the DAO already exists when
	 * readExistingBackupFiles is called.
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
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws InvalidAlgorithmParameterException 
	 * @throws NoSuchPaddingException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @param shell
	 */
	public BackupManagerView(Shell shell) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException{
		super(shell, SWT.APPLICATION_MODAL | SWT.TITLE);
		// Stops the Escape traversal so the key cannot close the dialog; it can only be left
		// through Save or Cancel.
		Listener listener = e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				e.doit = false;
			}
		};

		getShell().addListener(SWT.Traverse, listener);

		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		filesAddedToBackup = new CopyOnWriteArrayList<>();
		filesToRemove = new CopyOnWriteArrayList<>();
		fontsManager = new FontsManager(shell.getDisplay());
		
		// Must run before addDefaultItemsToList further down, which fills the right list from the
		// set loaded here.
		readExistingBackupFiles();
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 10;
		gridLayout.marginWidth = 2;
		setLayout(gridLayout);
		
		setLocation(shell.getLocation());

		// The images must be created before addDefaultItemsToTable, because each table row is
		// given img.
		shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
		shellImage = new Image(shell.getDisplay(),
				shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));
		img = new Image(shell.getDisplay(), new ImageData(
				SyncConstants.ZALLAVIA_FOLDER_ICON).scaledTo(16, 16));
		imageBack = new Image(shell.getDisplay(), new ImageData(
				backImageLocation).scaledTo(20, 20));

		// Shell.close raises SWT.Close, so both the Save and Cancel paths free the images here.
		Listener listnr = event -> {
			disposeImagesAndFonts();
		};
		this.addListener(SWT.Close, listnr);
		
        	Label lblNewLabel3= new Label(this, SWT.WRAP);
		GridData gdlblNewLabel3 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gdlblNewLabel3.widthHint = 425;
		gdlblNewLabel3.heightHint=30;
		 lblNewLabel3.setLayoutData(gdlblNewLabel3);
		lblNewLabel3.setText("Select a folder and click add to include the folder for backup. Double click any folder to view its subfolders.");
		lblNewLabel3.setFont(fontsManager.getSmallNormalFont());

		Composite composite = new Composite(this, SWT.NONE);
		GridLayout glComposite = new GridLayout(3, false);
		glComposite.horizontalSpacing = 0;
		glComposite.marginHeight = 0;
		glComposite.marginWidth = 0;
		composite.setLayout(glComposite);
		GridData gdComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gdComposite.widthHint = 435;
		gdComposite.heightHint=225;
		composite.setLayoutData(gdComposite);

		// Left column of the three-column area: a navigation bar on top and the folder table below
		// it.
		Composite composite1 = new Composite(composite, SWT.NONE);
		GridLayout glComposite1 = new GridLayout(1, false);
		glComposite1.verticalSpacing = 0;
		glComposite1.marginWidth = 0;
		glComposite1.marginHeight = 0;
		composite1.setLayout(glComposite1);
		GridData gdComposite1 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gdComposite1.widthHint = 177;
		gdComposite1.heightHint=223;
		composite1.setLayoutData(gdComposite1);

		Composite composite5 = new Composite(composite1, SWT.BORDER);
		GridLayout glComposite5 = new GridLayout(3, false);
		glComposite5.horizontalSpacing = 1;
		glComposite5.marginWidth = 0;
		glComposite5.marginHeight = 0;
		composite5.setLayout(glComposite5);
		GridData gdComposite5 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gdComposite5.widthHint = 173;
		gdComposite5.heightHint=27;
		composite5.setLayoutData(gdComposite5);
		
		 Button backLabel = new Button(composite5, SWT.NONE);
		 backLabel.addSelectionListener(new SelectionAdapter() {
		 @Override
		 public void widgetSelected(SelectionEvent event) {
		 // Back does nothing while the roots are shown.
		 if (currentParentFile == null) {
		 logger.debug("Current Parent File is null");
		 return;
		 }
		
		 // Moves one level up. For example, from C:\Users the table shows the subfolders of C:\,
		 // and a second click gets a null parent, which brings back the root list.
		 currentParentFile = currentParentFile.getParentFile();
		 if (currentParentFile == null) {
		 table.removeAll();
		 addDefaultItemsToTable();
		
		 lblNewLabel.setText("My Computer");
		lblNewLabel.setFont(fontsManager.getSmallNormalFont());
		 lblNewLabel.getParent().layout();
		 } else {
		 lblNewLabel.setText(currentParentFile.getAbsolutePath());
		
		 // listFiles returns null if the path is not a readable directory, so the table is then
		 // left empty.
		 File[] allFilesInSubFolder = currentParentFile.listFiles();
		 table.removeAll();
		
		 if (allFilesInSubFolder == null) {
		 return;
		 }
		
		 // Only directories are listed; plain files are never shown or selectable.
		 for (File file : allFilesInSubFolder) {
		 if (file.isDirectory()) {
		 TableItem tableItem = new TableItem(table, SWT.NONE);
		 tableItem.setData(file);
		 tableItem.setImage(img);
		 tableItem.setText(file.getName());
		 }
		 }
		 }
		 }
		
		 });
		 GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		 gdBtnNewButton3.heightHint = 27;
		 gdBtnNewButton3.widthHint=24;
		 backLabel.setLayoutData(gdBtnNewButton3);
		 backLabel.setText("");
		 backLabel.setImage(imageBack);

		// The empty labels in this bar and in the button column only take up grid cells, as
		// spacers.
		Label lblNewLabel2 = new Label(composite5, SWT.NONE);		
		lblNewLabel2.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 2));

		lblNewLabel = new Text(composite5, SWT.READ_ONLY);
	
		GridData gdLblNewLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gdLblNewLabel.heightHint = 17;
		gdLblNewLabel.widthHint = 131;
		lblNewLabel.setLayoutData(gdLblNewLabel);
		// At this point nothing has been browsed yet, so the bar starts with the root-level
		// caption.
		if (currentParentFile == null) {
			lblNewLabel.setText("My Computer");
			lblNewLabel.setFont(fontsManager.getSmallNormalFont());			
		} else {
			lblNewLabel.setText(currentParentFile.getAbsolutePath());
		}

		Label label2 = new Label(composite5, SWT.NONE);
		Label label3 = new Label(composite5, SWT.NONE);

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
				// Double-click acts on the first selected row; the File kept in the row's data
				// becomes the new currentParentFile.
				TableItem items[] = table.getSelection();

				if (items == null || items.length == 0) {
					return;
				}
				currentParentFile = (File) items[0].getData();
				lblNewLabel.setText(currentParentFile.getAbsolutePath());
				lblNewLabel.getParent().layout();
				File[] files = currentParentFile.listFiles();
				table.removeAll();

				if (files == null) {
					return;
				}

				for (File file : files) {
					if (file.isDirectory()) {
						TableItem tableItem = new TableItem(table, SWT.NONE);
						tableItem.setData(file);
						tableItem.setImage(img);
						tableItem.setText(file.getName());
					}
				}
			}
		});

		TableColumn tblclmnNewColumn = new TableColumn(table, SWT.NONE);
		tblclmnNewColumn.setImage(null);
		tblclmnNewColumn.setWidth(173);
		tblclmnNewColumn.setText("New Column");

		// Must come after table and img exist, since it creates TableItems on the table with that
		// image; it also resets rootFilesList and currentParentFile.
		addDefaultItemsToTable();

		// Middle column, which holds the Add and Remove buttons under spacer labels.
		Composite composite2 = new Composite(composite, SWT.NONE);
		composite2.setLayout(new GridLayout(1, false));
		GridData gdComposite2 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gdComposite2.widthHint = 80;
		composite2.setLayoutData(gdComposite2);
		Label label = new Label(composite2, SWT.NONE);

		Label label4 = new Label(composite2, SWT.NONE);

		Label label5 = new Label(composite2, SWT.NONE);

		Button imageRightLabel = new Button(composite2, SWT.NONE);
		imageRightLabel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				TableItem[] tableItems = table.getSelection();
				if (tableItems == null || tableItems.length == 0) {
					MessageBox messageBox = new MessageBox(getShell(),
							SWT.OK);
					messageBox.setMessage("Please select a folder and try again");
					messageBox.setText("No folder selected");
					messageBox.open();

					return;
				}

				File selectedItem = (File) tableItems[0].getData();
				// Drive roots are rejected outright. This also keeps createBackupElement from
				// receiving a File with no parent.
				if(rootFilesList.contains(selectedItem.getAbsolutePath())){
					MessageBox messageBox = new MessageBox(getShell(),
							SWT.OK);
					messageBox.setMessage("Root folders are not allowed for backup.");
					messageBox.setText("Invalid selection");
					messageBox.open();

					return;
				}

				// Compares the selection with every stored or pending folder using substring and
				// case-insensitive matches on the absolute paths. The first overlap found shows a
				// message and stops the add.
				for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths) {
					// True when an existing path contains the selection followed by the separator.
					// For example, if the existing folder is X followed by the separator and Y,
					// selecting X sets this and is refused because a sub-folder is already
					// included.
					boolean isParentFolder = backupFolderTO.getFolderPath()
							.contains(
									selectedItem.getAbsolutePath()
											+ StringLiterals.FILE_SEPARATOR);
					boolean isSameFolder = backupFolderTO.getFolderPath()
							.equalsIgnoreCase(selectedItem.getAbsolutePath());
					boolean isChildFolder = selectedItem.getAbsolutePath()
							.equalsIgnoreCase(backupFolderTO.getFolderPath());
					// True when the selection contains an existing path followed by the separator,
					// meaning the selection lies inside a folder that is already chosen.
					boolean containsFolderPath = selectedItem.getAbsolutePath()
							.contains(
									backupFolderTO.getFolderPath()
											+ StringLiterals.FILE_SEPARATOR);

					if (isParentFolder && !isSameFolder) {

						MessageBox messageBox = new MessageBox(getShell(),
								SWT.OK);
						messageBox.setMessage("Sub-folder of "
								+ selectedItem.getName() + " already exists, "
								+ "remove the folder("
								+ new File(backupFolderTO.getFolderPath())
										.getName() + ") first.");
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

					} else if (isChildFolder || containsFolderPath) {
						MessageBox messageBox = new MessageBox(getShell(),
								SWT.OK);
						messageBox
								.setMessage("The current folder or one of its parent folders seems to have already been selected for backup.");
						messageBox.setText("Invalid selection");
						messageBox.open();
						return;
					}
				}

				// The add is only pending. It enters the overlap set so later selections are
				// checked against it, but the server and database are not touched until Save.
				filesAddedToBackup.add(selectedItem);
				BackupFolderTO backupFolderTO = new BackupFolderTO();
				backupFolderTO.setFolderPath(selectedItem.getAbsolutePath());
				logger.debug(selectedItem.getAbsolutePath() + "");
				// New entries start with a last sync time of zero.
				backupFolderTO.setLastSyncTime(0L);

				backupFolderTOsExistingFolderPaths.add(backupFolderTO);
				list1.add(selectedItem.getAbsolutePath());
				list1.getParent().layout();
			}
		});
		GridData imageRightLabelGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		imageRightLabelGrid.heightHint = 23;
		imageRightLabelGrid.widthHint=69;
		imageRightLabelGrid.horizontalIndent = 0;
		imageRightLabel.setLayoutData(imageRightLabelGrid);
		
		imageRightLabel.setText("Add");
		imageRightLabel.setFont(fontsManager.getSmallNormalFont());
		Label label6 = new Label(composite2, SWT.NONE);

		Button imageLeftLabel = new Button(composite2, SWT.NONE);
		imageLeftLabel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Only the first selected path is handled; the list is single-selection by
				// default.
				String[] strings = list1.getSelection();
				if (strings == null || strings.length == 0) {
					logger.debug("List of selected folders is empty");
					return;
				}

				BackupFolderTO file = new BackupFolderTO();
				file.setFolderPath(strings[0]);

				// Entries whose creator field equals "IA" (case-insensitive) and whose path
				// matches cannot be removed.
				for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths) {
					if (backupFolderTO.getCreateBy() != null
							&& "IA".equalsIgnoreCase(backupFolderTO
									.getCreateBy())
							&& backupFolderTO.getFolderPath()
									.equalsIgnoreCase(file.getFolderPath())) {
						logger.debug("Folder Policy From added by admin can't be remove");
						MessageBox messageBox = new MessageBox(getShell(),
								SWT.OK);
						messageBox
								.setMessage("This is a default folder added by your Administrator and cannot be removed.");
						messageBox.setText("Invalid selection");
						messageBox.open();
						return;
					}
				}

				logger.debug(file.getFolderPath());
				list1.remove(strings[0]);
				// Success depends on BackupFolderTO equality, because this lookup object carries
				// only the folder path.
				backupFolderTOsExistingFolderPaths.remove(file);
				// Drops the pending add if the folder was chosen in this session. File.equals
				// compares pathnames, and for folders loaded from the database nothing matches
				// here.
				filesAddedToBackup.remove(new File(file.getFolderPath()));
				// Queued even when the folder was only a pending add, so Save also asks the DAO to
				// delete that path.
				filesToRemove.add(file);

			}
		});
		GridData imageLeftLabelGrid = new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1);
		imageLeftLabelGrid.heightHint = 26;
		imageLeftLabelGrid.widthHint=69;
		imageLeftLabelGrid.horizontalIndent = 0;
		imageLeftLabel.setLayoutData(imageLeftLabelGrid);
		imageLeftLabel.setToolTipText("Click here to remove the selected folder from your backup list.");
		
		imageLeftLabel.setText("Remove");
		imageLeftLabel.setFont(fontsManager.getSmallNormalFont());

		Composite composite3 = new Composite(composite, SWT.NONE);		
			
		GridLayout glComposite3 = new GridLayout(1, false);
		glComposite3.marginHeight = 0;
		glComposite3.marginWidth = 0;
		glComposite3.verticalSpacing = 0;
		composite3.setLayout(glComposite3);
		GridData gdComposite3 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gdComposite3.widthHint = 175;
		composite3.setLayoutData(gdComposite3);		

		Composite composite6 = new Composite(composite3, SWT.BORDER);

		GridLayout glComposite6 = new GridLayout(1, false);
		glComposite6.marginLeft = 5;
		composite6.setLayout(glComposite6);
		GridData gdComposite6 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gdComposite6.widthHint = 151;
		gdComposite6.heightHint=27;
		composite6.setLayoutData(gdComposite6);

		Label lblNewLabel1 = new Label(composite6, SWT.NONE);
		lblNewLabel1.setToolTipText("The list of folders selected for Backup");
		GridData gdLblNewLabel1 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gdLblNewLabel1.heightHint = 16;
		gdLblNewLabel1.widthHint=121;
		 lblNewLabel1.setLayoutData(gdLblNewLabel1);
		lblNewLabel1.setText("Selected Folders");
		lblNewLabel1.setFont(fontsManager.getSmallNormalFont());

		list1 = new List(composite3, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gdList1 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gdList1.widthHint = 150;
		gdList1.heightHint=101;
		list1.setLayoutData(gdList1);
		addDefaultItemsToList();

		Composite composite4 = new Composite(this, SWT.NONE);
		// Null layout: the Save and Cancel buttons are placed with the absolute bounds set below.
		composite4.setLayout(null);
		GridData gdComposite4 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gdComposite4.heightHint=49;
		composite4.setLayoutData(gdComposite4);

		btnNewButton = new Button(composite4, SWT.NONE);
		btnNewButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveSettings();
			}
		});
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

	protected void saveSettings() {
		// The button is disabled so a second click cannot start another save while the worker
		// thread runs.
		btnNewButton.setText("Saving..");
		btnNewButton.setEnabled(false);
		// Runs off the UI thread. Removals come before additions, and the close is posted back
		// with asyncExec because SWT widgets may only be touched on the display thread.
		Runnable runnable = () -> {
			removeAllFoldersNotToBeBackedup();
			addSelectedBackedupFolder();
			Runnable runable = () -> getShell().close();
			getDisplay().asyncExec(runable);
		};
		new Thread(runnable).start();
	}

	private void showMessage(String text, String message) {
		// Does nothing once the display is gone, for example after the dialog has closed.
		if (getDisplay() == null || getDisplay().isDisposed()) {
			return;
		}

		Runnable runnable = () -> {
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_WARNING);
			messageBox.setText(text);
			messageBox.setMessage(message);
			messageBox.open();
		};
		// syncExec blocks the calling worker thread until the user dismisses the box, so the Save
		// loop waits on each message.
		getDisplay().syncExec(runnable);
	}

	private void removeAllFoldersNotToBeBackedup() {
		for (BackupFolderTO file : filesToRemove) {
			// A failed delete is only logged; the remaining entries are still processed.
			if (backUpFolderDAOImpl.removeAParentFolder(file)) {
				logger.debug("removed parent folder");
			} else {
				logger.debug("remove parent folder failed");
			}
		}
	}

	private void addSelectedBackedupFolder() {
		// Names of folders the server reported as conflicting. They are skipped and reported
		// together after the loop.
		java.util.List<String> partialFolderUploadFailure = new ArrayList<>();
		boolean status=true;

		for (File file : filesAddedToBackup) {
			BackupCheckTO backupCheckTO = saveBackupConfigurationSettings(file);
			// A null result means no response from either attempt or an exception; the loop stops
			// and later folders are not sent.
			if (backupCheckTO == null) {
				showMessage(
						"Failed to add folders",
						"Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
				status=false;
				break;
			} else if (backupCheckTO.getResponseCode() == 417) {
				showMessage("User Limit Exceeded",
						"The storage space limit for backup has been reached");
				status=false;
				break;
			} else if (backupCheckTO.getResponseCode() == 421) {
				showMessage(AUTHORIZTION_FAILED,
						DEVICE_CREDENTIALS_WARNING);
				status=false;
				break;
			} else if (backupCheckTO.getResponseCode() == 401) {
				showMessage(AUTHORIZTION_FAILED,
						DEVICE_CREDENTIALS_WARNING);
				status=false;
				break;
			} else if (backupCheckTO.isConflict()) {
				BackupElement conflictElement = Xmlparser.parseBackupElementResponse(backupCheckTO.getBackupElementXml());
				partialFolderUploadFailure.add(conflictElement.getFileName());
				continue;
			}
			
			
			BackupFolderTO backupFolderTO = new BackupFolderTO();
			backupFolderTO.setFolderPath(file.getAbsolutePath());
			logger.debug(file.getAbsolutePath() + "");
			backupFolderTO.setLastSyncTime(0L);
			
			// The folder is stored locally only after the server accepted it without a conflict; a
			// failed insert is just logged.
			if (!backUpFolderDAOImpl.insertAParentFolder(backupFolderTO)) {
				logger.debug("couldnt insert parent folder");
			}
		}
		// The conflict notice is shown only if the loop was not cut short by an earlier error
		// message.
		if(status && !partialFolderUploadFailure.isEmpty()){
			showMessage("Conflict detected", "A folder name conflict has been detected while adding the selected folders.\n" +"Please ensure that the selected folder names are unique." );
		}
	}

	private void addDefaultItemsToList() {
		// Clears the list first, so calling this again does not duplicate entries.
		list1.removeAll();
		for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths) {
			list1.add(backupFolderTO.getFolderPath());
		}		
	}

	private void readExistingBackupFiles() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		token = SettingHelper.readTokenFromFile();
		// The set is created before the empty check, so it is never null afterwards, even when the
		// database has no entries.
		backupFolderTOsExistingFolderPaths = new HashSet<>();
		java.util.List<BackupFolderTO> backupFolderList = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
		if (backupFolderList == null || backupFolderList.isEmpty()) {
			logger.debug("backupFolderList is empty");
			return;
		}
		for (BackupFolderTO backupFolderTO : backupFolderList) {
			backupFolderTOsExistingFolderPaths.add(backupFolderTO);
		}
	}

	private void addDefaultItemsToTable() {
		// Reuses the existing set or creates it on the first call. Clearing it keeps only the
		// roots found by this listing.
		if(rootFilesList != null){
			rootFilesList.clear();
		} else {
			rootFilesList = new HashSet<>();
		}
		 
		FileSystemView fsv = FileSystemView.getFileSystemView();

		File[] files = File.listRoots();
		// Brings the view back to the root level, which the Back button and the path bar rely on.
		currentParentFile = null;

		for (File file : files) {
			// Lists only drives that are both readable and writable; the others are logged and
			// left out.
			if (fsv.isDrive(file) && file.canRead() && file.canWrite()) {
				rootFilesList.add(file.getAbsolutePath());
				String rootName = fsv.getSystemDisplayName(file);

				// Falls back to the absolute path when the system gives a drive no display name.
				if (rootName.isEmpty()) {
					TableItem tableItem = new TableItem(table, SWT.NONE);
					tableItem.setData(file);
					tableItem.setImage(img);
					tableItem.setText(file.getAbsolutePath());
				} else {
					TableItem tableItem = new TableItem(table, SWT.NONE);
					tableItem.setData(file);
					tableItem.setImage(img);
					tableItem.setText(rootName);
				}
			} else {
				logger.debug("error reeading root files");
			}
		}
	}

	private BackupCheckTO saveBackupConfigurationSettings(File selectedItem) {
		// The element is built once and serialized for each attempt, so a retry sends the same
		// description.
		BackupElement backupElement = createBackupElement(selectedItem);
		BackupCheckTO backupCheckTO = null;
		try {
			// The first attempt passes a null port. Only when it returns null and the current
			// address equals the public address is the call repeated on the configured HTTPS port.
			backupCheckTO = backupAdapter.addFolderToBackup(
					SettingHelper.getCurrentCloudIpAddress(), null,
					CreateXmlObject.createBackupElementXml(backupElement), token);
			
			// In case we are not getting the response back using non ssl,
			// then retry with the ssl port(https)
			if (SettingHelper.getCurrentCloudIpAddress().equals(
					SettingHelper.getPublicIpAddress())
					&& backupCheckTO == null
					&& SettingHelper.getHttpsPort() != null){
				backupCheckTO = backupAdapter.addFolderToBackup(
						SettingHelper.getCurrentCloudIpAddress(), Integer.valueOf(SettingHelper.getHttpsPort()),
						CreateXmlObject.createBackupElementXml(backupElement), token);
			}
		} catch (Exception e) {
			logger.error("Exception in addFolderToBackup, backupAdapter: ", e);
		}
		return backupCheckTO;
	}

	/**
	 * Describes a selected folder as a base folder that exists. The File must have a parent,
	 * because its parent path becomes the complete-path field.
	 */
	private BackupElement createBackupElement(File file) {
		logger.info("creating backup element: " + file.getName());
		BackupElement backupElement = new BackupElement();
		backupElement.setBaseFolder(true);
		backupElement.setClientData(file.getAbsolutePath());
		backupElement.setFileName(file.getName());
		backupElement.setFileCompletePath(file.getParentFile()
				.getAbsolutePath());
		backupElement.setExists(true);
		backupElement.setFolder(true);
		backupElement.setLastModifiedTimestamp(file.lastModified());
		// Folders carry no content checksum or size, so the fixed values "null" and "0" are sent.
		backupElement.setMd5checksum("null");
		backupElement.setSize("0");
		return backupElement;
	}

	protected void createContents() {
		setText("Backup Manager");
		this.setFont(fontsManager.getMediumNormalFont());
		this.setImage(shellImage);
		// pack sizes the shell from the width and height hints set on the children, so it must run
		// after every widget has been created.
		this.pack();
	}

	protected void disposeImagesAndFonts() {
		// Each image is nulled after disposal, so a second call does not dispose it twice.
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
	 * Method is called when cancel button is clicked.
	 */
	protected void cancelSettings() {
		// Disables Cancel, then posts the close from a new thread through asyncExec, so the shell
		// closes on the UI thread once the current event is handled.
		btnCancelButton.setEnabled(false);
		Runnable runnable = () -> {
			Runnable runbl = () -> getShell().close();
			getDisplay().asyncExec(runbl);
		};
		new Thread(runnable).start();
	}

	/**
	 * Shell.checkSubclass normally throws for subclasses; the empty override allows this class to
	 * extend Shell.
	 */
	@Override
	protected void checkSubclass() {
		// Subclassing Shell is intended here.
	}
}
