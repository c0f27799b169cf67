/*
 * Builds a modal window in which the user browses local folders, picks some for backup and drops
 * others, then saves the choices to the backup server and the local backup database. The
 * constructor loads the already-stored folders into a set and then lays out the widgets. On the
 * left, a table of folders starts at the filesystem roots; double-clicking opens a folder and the
 * back button goes up a level. Add and Remove change only in-memory state: the set of folders, the
 * visible list, and two pending lists. Save then runs deletions before additions on a worker
 * thread, showing any error through the UI thread before closing the window.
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
import com.zallavia.epa.service.settings.MacSettingsHelper;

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

public class BackupManagerView extends Shell
{

    /**
     * Shown in the path box whenever the table lists filesystem roots rather than a folder's
     * children.
     */
    private static final String LABEL_ROOT = "root";
    /**
     * Access token read from settings when stored folders are loaded; it is sent with each
     * add-folder request at save time.
     */
    String token = null;
    /**
     * Folder whose subfolders the table lists; null means the table shows the filesystem roots,
     * and the back button relies on that.
     */
    File currentParentFile = null;

    /**
     * Read-only box showing currentParentFile's absolute path, or the root label at the top level.
     */
    Text lblNewLabel = null;
    /**
     * Visible list of backup paths, each with the MAC prefix, kept alongside
     * backupFolderTOsExistingFolderPaths.
     */
    List list1 = null;
    private Table table;
    private Image shellImage = null;
    private ImageData shellImageData = null;
    private Image img = null;
    private Image imageLeft = null;
    private Image imageRight = null;
    private Image imageBack = null;
    private FontsManager fontsManager;
    private BackupAdapter backupAdapter;
    private static final String RESOURCE = "resource";
    private static String rightImageLocation = MacSettingsHelper.baseResourceFolder + RESOURCE
            + StringLiterals.FILE_SEPARATOR + "img" + StringLiterals.FILE_SEPARATOR
            + "glyphicons_223_chevron-right.png";
    private static String leftImageLocation = MacSettingsHelper.baseResourceFolder + RESOURCE
            + StringLiterals.FILE_SEPARATOR + "img" + StringLiterals.FILE_SEPARATOR
            + "glyphicons_224_chevron-left.png";
    private static String backImageLocation = MacSettingsHelper.baseResourceFolder + RESOURCE
            + StringLiterals.FILE_SEPARATOR + "img" + StringLiterals.FILE_SEPARATOR
            + "glyphicons_221_unshare.png";

    /**
     * Stored folders from the local database plus folders added this session, each path carrying
     * the MAC prefix; Add checks a new selection against every entry.
     */
    private Set<BackupFolderTO> backupFolderTOsExistingFolderPaths;
    /**
     * Absolute paths of the filesystem roots, rebuilt each time the roots are listed; Add refuses
     * any selection found here.
     */
    private Set<String> rootFilesList;
    /**
     * Folders added this session as plain local paths, sent to the server on save; copy-on-write
     * lets the save thread walk a snapshot while the UI thread may still change the list.
     */
    private java.util.List<File> filesAddedToBackup;
    /**
     * Stored entries the user removed this session; save deletes them from the database before any
     * additions run.
     */
    private java.util.List<BackupFolderTO> filesToRemove;

    private final BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(
            SettingHelper.getBackUpDbUrl());

    /**
     * Width and height in pixels of the scaled window icon.
     */
    private static final int IMAGE_X_SCALE_SIZE = 72, IMAGE_Y_SCALE_SIZE = 72;

    private Logger logger = LoggerFactory.getLogger(BackupManagerView.class);
    private Button btnNewButton;
    private static final String DEVICE_CREDENTIALS_WARNING = "Device credentials expired, please re-login to your cloud.";
    private static final String AUTHORIZTION_FAILED = "Authoriztion failed";
    /**
     * Prefix put in front of every local absolute path in stored records, list entries and server
     * paths, e.g. /Users/a/Docs becomes Macintosh/Users/a/Docs.
     */
    protected static final String MAC = "Macintosh";
    private Button btnCancelButton;

    /**
     * Stored folders must be read before any widget is built, because the selected-folders list
     * and the Add checks both use that set; the crypto exceptions come from that read.
     */
    public BackupManagerView(Shell parent) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        // Application-modal, so the parent window takes no input while this one is open.
        super(parent, SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL);
        // Both pending lists start empty on every opening, so nothing from an earlier window
        // carries over.
        filesAddedToBackup = new CopyOnWriteArrayList<>();
        filesToRemove = new CopyOnWriteArrayList<>();
        backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
        fontsManager = new FontsManager(this.getDisplay());
        readExistingBackupFiles();
        logger.info("after reading Existing Backup Files");

        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.verticalSpacing = 10;
        gridLayout.marginWidth = 10;
        setLayout(gridLayout);
        setLocation(parent.getLocation());

        shellImageData = new ImageData(
                MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);

        shellImage = new Image(parent.getDisplay(),
        shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));

        img = new Image(parent.getDisplay(),
                new ImageData(
                        MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_FOLDER_ICON)
                                .scaledTo(16, 16));
        imageLeft = new Image(parent.getDisplay(), new ImageData(leftImageLocation).scaledTo(16, 16));
        imageRight = new Image(parent.getDisplay(), new ImageData(rightImageLocation).scaledTo(16, 16));
        imageBack = new Image(parent.getDisplay(), new ImageData(backImageLocation).scaledTo(16, 12));

        // Every image made here belongs to this window, so closing it frees them along with the
        // fonts.
        Listener listener = event -> disposeImagesAndFonts();

        addListener( SWT.Close, listener);

        Label lblNewLabel3 = new Label(this, SWT.WRAP);
        GridData gdLblNewLabel3 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gdLblNewLabel3.widthHint = 425;
        gdLblNewLabel3.heightHint = 30;
        lblNewLabel3.setLayoutData(gdLblNewLabel3);
        lblNewLabel3.setText(
                "Select a folder and click add to include the folder for backup. Double click any folder to view its subfolders.");
        lblNewLabel3.setFont(fontsManager.getMediumNormalFont());
        Composite composite = new Composite(this, SWT.NONE);
        GridLayout glComposite = new GridLayout(3, false);
        glComposite.horizontalSpacing = 0;
        glComposite.marginHeight = 0;
        glComposite.marginWidth = 0;
        composite.setLayout(glComposite);
        GridData gdComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gdComposite.widthHint = 430;
        gdComposite.heightHint = 225;
        composite.setLayoutData(gdComposite);
        
        Composite composite1 = new Composite(composite, SWT.NONE);
        GridLayout glComposite1 = new GridLayout(1, false);
        glComposite1.verticalSpacing = 0;
        glComposite1.marginWidth = 0;
        glComposite1.marginHeight = 0;
        composite1.setLayout(glComposite1);
        GridData gdComposite1 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        gdComposite1.widthHint = 177;
        gdComposite1.heightHint = 223;
        composite1.setLayoutData(gdComposite1);

        Composite composite5 = new Composite(composite1, SWT.BORDER);
        GridLayout glComposite5 = new GridLayout(3, false);
        glComposite5.horizontalSpacing = 1;
        glComposite5.marginWidth = 0;
        glComposite5.marginHeight = 0;
        composite5.setLayout(glComposite5);
        GridData gdComposite5 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gdComposite5.widthHint = 173;
        gdComposite5.heightHint = 27;
        composite5.setLayoutData(gdComposite5);
        
        Button btnNewButton3 = new Button(composite5, SWT.NONE);
        btnNewButton3.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // With no current folder the table already shows roots, so there is no level to go
                // up to.
                if (currentParentFile == null) {
                    logger.debug("currentParentFile is null");
                    return;
                }

                // Going up from a root gives a null parent, which sends the view back to the root
                // listing.
                currentParentFile = currentParentFile.getParentFile();
                if (currentParentFile == null) {
                    table.removeAll();
                    addDefaultItemsToTable();
                    lblNewLabel.setText(LABEL_ROOT);
                    // The path text changes length, so the row is laid out again to fit it.
                    lblNewLabel.getParent().layout();
                } else {
                    lblNewLabel.setText(currentParentFile.getAbsolutePath());
                    // listFiles returns null for an unreadable folder; the table is cleared first,
                    // so the user sees an empty view, not the old children.
                    File[] allFilesInSubFolder = currentParentFile.listFiles();
                    table.removeAll();
                    if (allFilesInSubFolder == null) {
                        return;
                    }
                    for (File file : allFilesInSubFolder) {
                        // Only folders are listed; plain files can't be picked for backup.
                        if (file.isDirectory()) {
                            TableItem items = new TableItem(table, SWT.NONE);
                            items.setData(file);
                            items.setImage(img);
                            items.setText(file.getName());
                        }
                    }
                }
            }
        });
        GridData gdBtnNewButton3 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gdBtnNewButton3.heightHint = 27;
        gdBtnNewButton3.widthHint = 40;
        btnNewButton3.setLayoutData(gdBtnNewButton3);
        btnNewButton3.setText("");
        btnNewButton3.setFont(fontsManager.getMediumNormalFont());
        btnNewButton3.setImage(imageBack);

        Label lblNewLabel2 = new Label(composite5, SWT.SEPARATOR);
        lblNewLabel2.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 2));

        lblNewLabel = new Text(composite5, SWT.BORDER | SWT.READ_ONLY);
        GridData gdLblNewLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gdLblNewLabel.heightHint = 17;
        gdLblNewLabel.widthHint = 120;
        lblNewLabel.setLayoutData(gdLblNewLabel);
        // Nothing has set the current folder yet at this point, so the box starts on the root
        // label.
        if (currentParentFile == null)
        {
            lblNewLabel.setText(LABEL_ROOT);
        }
        else
        {
            lblNewLabel.setText(currentParentFile.getAbsolutePath());
        }

        lblNewLabel.setFont(fontsManager.getMediumNormalFont());
        // Two blank labels fill the remaining cells of the three-column header grid.
        new Label(composite5, SWT.NONE);

        new Label(composite5, SWT.NONE);

        table = new Table(composite1, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        table.setLinesVisible(false);
        table.addMouseListener(new MouseListener()
        {

            @Override
            public void mouseUp(MouseEvent e)
            {
            }

            @Override
            public void mouseDown(MouseEvent e)
            {
            }

            @Override
            public void mouseDoubleClick(MouseEvent e)
            {
                // Double-click acts on the selected row, and each row's data is the File it shows,
                // roots included.
                TableItem[] items = table.getSelection();
                if (items == null || items.length == 0)
                {
                    return;
                }

                // The opened folder becomes current, so the back button then goes up from here.
                currentParentFile = (File) items[0].getData();
                lblNewLabel.setText(currentParentFile.getAbsolutePath());
                lblNewLabel.setFont(fontsManager.getMediumNormalFont());
                lblNewLabel.getParent().layout();
                File[] files = currentParentFile.listFiles();
                table.removeAll();
                if (files == null)
                {
                    return;
                }
                for (File file : files)
                {
                    if (file.isDirectory())
                    {
                        TableItem item = new TableItem(table, SWT.NONE);
                        item.setData(file);
                        item.setImage(img);
                        item.setText(file.getName());
                    }
                }

            }
        });
        // One column sized to the left panel's width, so each row's name fills the panel.
        TableColumn tblclmnNewColumn = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn.setImage(null);
        tblclmnNewColumn.setWidth(173);
        tblclmnNewColumn.setText("New Column");
        // The table must exist first, since listing roots adds rows to it and also fills
        // rootFilesList.
        addDefaultItemsToTable();

        Composite composite2 = new Composite(composite, SWT.NONE);
        GridLayout gridLayout2 = new GridLayout(1, false);
        composite2.setLayout(gridLayout2);
        GridData gdComposite2 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        gdComposite2.widthHint = 80;
        composite2.setLayoutData(gdComposite2);
        
        // Blank labels push the Add and Remove buttons down the middle column.
        new Label(composite2, SWT.NONE);

        new Label(composite2, SWT.NONE);

        new Label(composite2, SWT.NONE);

        Button btnNewButton1 = new Button(composite2, SWT.NONE);
        btnNewButton1.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                TableItem[] tableItems = table.getSelection();
                if (tableItems == null || tableItems.length == 0)
                {
                    MessageBox messageBox = new MessageBox(getShell(), SWT.OK);
                    messageBox.setMessage("Please select a folder and try again");
                    messageBox.setText("No folder selected");
                    messageBox.open();
                    return;
                }
                // Rows hold the File they show, so the selection is read straight from the item's
                // data.
                File selectedItem = (File) tableItems[0].getData();

                // Roots are recognised by exact match on the absolute path collected when the
                // roots were last listed.
                if (rootFilesList.contains(selectedItem.getAbsolutePath()))
                {
                    MessageBox messageBox = new MessageBox(getShell(), SWT.OK);
                    messageBox.setMessage("Root folders are not allowed for backup.");
                    messageBox.setText("Invalid selection");
                    messageBox.open();
                    return;
                }

                // Each stored or pending path is checked in turn, and the first conflict stops Add
                // with a message. Paths are compared as strings with the MAC prefix added; the
                // examples take the separator as /.
                for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths)
                {

                    // True when a stored path holds the selection plus a separator, e.g. stored
                    // Macintosh/Users/a/Docs/Work with selection /Users/a/Docs, so the selection
                    // would enclose an existing backup folder.
                    boolean isParentFolder = backupFolderTO.getFolderPath().contains(
                            MAC + selectedItem.getAbsolutePath() + StringLiterals.FILE_SEPARATOR);
                    boolean isSameFolder = backupFolderTO.getFolderPath()
                            .equals(MAC + selectedItem.getAbsolutePath());
                    boolean isChildFolder = (MAC + selectedItem.getAbsolutePath())
                            .equals(backupFolderTO.getFolderPath());
                    // True when the selection holds a stored path plus a separator, e.g. selection
                    // Macintosh/Users/a/Docs/Work with stored Macintosh/Users/a/Docs, so the
                    // selection sits inside an existing backup folder.
                    boolean isChildFolder2 = (MAC + selectedItem.getAbsolutePath())
                            .contains(backupFolderTO.getFolderPath() + StringLiterals.FILE_SEPARATOR);

                    // The trailing separator in isParentFolder means an exact match never gets
                    // here; that case is caught by the next check.
                    if (isParentFolder && !isSameFolder)
                    {
                        MessageBox messageBox = new MessageBox(getShell(), SWT.OK);
                        messageBox.setMessage("Sub-folder of " + selectedItem.getName()
                                + " already exists, remove the folder(" + new File(backupFolderTO.getFolderPath()).getName()
                                + ") first.");
                        messageBox.setText("Invalid selection");
                        messageBox.open();
                        return;
                    }
                    if (isSameFolder)
                    {
                        MessageBox messageBox = new MessageBox(getShell(), SWT.OK);
                        messageBox.setMessage("Folder already added for Backup");
                        messageBox.setText("Folder already exists");
                        messageBox.open();
                        return;
                    }
                    // An exact match has already returned above, so this branch is reached through
                    // isChildFolder2, when the selection is nested in a stored folder.
                    if (isChildFolder || isChildFolder2)
                    {
                        MessageBox messageBox = new MessageBox(getShell(), SWT.OK);
                        messageBox.setMessage("The current folder or one of its parent folders seems"
                                + " to have already been selected for backup.");
                        messageBox.setText("Invalid selection");
                        messageBox.open();
                        return;
                    }

                }
                // The folder is only queued for the save step; the set and list take it now so
                // that later Adds are checked against it too.
                filesAddedToBackup.add(selectedItem);
                BackupFolderTO file = new BackupFolderTO();
                file.setFolderPath(MAC + selectedItem.getAbsolutePath());
                logger.debug(MAC + selectedItem.getAbsolutePath());
                // A sync time of zero marks a folder that has not yet been synced.
                file.setLastSyncTime(0L);
                backupFolderTOsExistingFolderPaths.add(file);
                list1.add(MAC + selectedItem.getAbsolutePath());
                list1.getParent().layout();
            }
        });
        GridData gdBtnNewButton1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gdBtnNewButton1.heightHint = 23;
        gdBtnNewButton1.widthHint = 69;
        btnNewButton1.setLayoutData(gdBtnNewButton1);
        btnNewButton1.setText("ADD");
        btnNewButton1.setFont(fontsManager.getMediumNormalFont());

        new Label(composite2, SWT.NONE);

        Button btnNewButton2 = new Button(composite2, SWT.NONE);
        btnNewButton2.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Only the first selected entry is removed; the list allows a single selection by
                // default.
                String[] strings = list1.getSelection();
                if (strings == null || strings.length == 0)
                {
                    logger.debug("list of selected folders is empty");
                    return;
                }
                BackupFolderTO file = new BackupFolderTO();
                file.setFolderPath(strings[0]);
                // Folders set by the administrator's policy (createBy IA, any case) can't be
                // removed; the path match ignores case.
                for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths) {
                    if (backupFolderTO.getCreateBy() != null
                            && "IA".equalsIgnoreCase(backupFolderTO.getCreateBy())
                            && backupFolderTO.getFolderPath().equalsIgnoreCase(file.getFolderPath())) {
                        logger.debug("Admin Added Folder From Policy can't remove");
                        MessageBox messageBox = new MessageBox(getShell(), SWT.OK);
                        messageBox.setMessage("This is a default folder added by your Administrator and cannot be removed.");
                        messageBox.setText("Invalid selection");
                        messageBox.open();
                        return;
                    }
                }
                logger.debug(file.getFolderPath());
                list1.remove(strings[0]);
                // Removal from the set works only if BackupFolderTO equality matches this new
                // object, which carries just the path.
                backupFolderTOsExistingFolderPaths.remove(file);
                // Stored paths carry the MAC prefix; the pending files are plain local paths
                String localPath = file.getFolderPath();
                // Stripping the prefix gives back the File added this session, e.g.
                // Macintosh/Users/a/Docs becomes /Users/a/Docs, so a folder added and removed
                // before saving is never sent to the server.
                if (localPath.startsWith(MAC)) {
                    localPath = localPath.substring(MAC.length());
                }
                filesAddedToBackup.remove(new File(localPath));
                // Queued for deletion at save time, whether the entry came from the database or
                // from this session.
                filesToRemove.add(file);
            }
        });
        GridData gdBtnNewButton2 = new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1);
        gdBtnNewButton2.heightHint = 26;
        gdBtnNewButton2.widthHint = 80;
        btnNewButton2.setLayoutData(gdBtnNewButton2);
        btnNewButton2.setText("REMOVE");

        Composite composite3 = new Composite(composite, SWT.NONE);
        GridLayout glComposite3 = new GridLayout(1, false);
        glComposite3.marginHeight = 0;
        glComposite3.marginWidth = 0;
        glComposite3.verticalSpacing = 0;
        composite3.setLayout(glComposite3);
        GridData gdComposite3 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        gdComposite3.widthHint = 170;
        composite3.setLayoutData(gdComposite3);


        Composite composite6 = new Composite(composite3, SWT.BORDER);
        GridLayout glComposite6 = new GridLayout(1, false);
        glComposite6.marginLeft = 5;
        composite6.setLayout(glComposite6);
        GridData gdComposite6 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gdComposite6.widthHint = 151;
        gdComposite6.heightHint = 27;
        composite6.setLayoutData(gdComposite6);

        Label lblNewLabel1 = new Label(composite6, SWT.NONE);
        lblNewLabel1.setToolTipText("The list of folders selected for Backup");
        GridData gdLblNewLabel1 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gdLblNewLabel1.heightHint = 16;
        gdLblNewLabel1.widthHint = 121;
        lblNewLabel1.setLayoutData(gdLblNewLabel1);
        lblNewLabel1.setText("Selected Folders");
        lblNewLabel1.setFont(fontsManager.getMediumNormalFont());

        list1 = new List(composite3, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gdList1 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        gdList1.widthHint = 150;
        gdList1.heightHint = 101;
        list1.setLayoutData(gdList1);
        list1.setFont(fontsManager.getMediumNormalFont());

        addDefaultItemsToList();

        Composite composite4 = new Composite(this, SWT.NONE);
        // No layout manager here, so the Save and Cancel buttons are placed by the fixed bounds
        // set below.
        composite4.setLayout(null);
        GridData gdComposite4 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gdComposite4.heightHint = 49;
        composite4.setLayoutData(gdComposite4);
        btnNewButton = new Button(composite4, SWT.NONE);
        btnNewButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                saveSettings();
            }
        });
        // Save sits at x 270 and Cancel at x 340, each 70 pixels wide, so they touch side by side.
        btnNewButton.setBounds(270, 10, 70, 25);
        btnNewButton.setText(" Save ");
        btnNewButton.setFont(fontsManager.getMediumNormalFont());

        btnCancelButton = new Button(composite4, SWT.NONE);
        btnCancelButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                cancelSettings();
            }
        });
        btnCancelButton.setBounds(340, 10, 70, 25);
        btnCancelButton.setText(" Cancel ");
        btnCancelButton.setFont(fontsManager.getMediumNormalFont());

        // Sets the title and icon, then packs the window to the size its layout asks for.
        createContents();

    }

    /**
     * Rebuilds the visible list from the set, so it shows each stored path with its MAC prefix;
     * the order follows the HashSet, not insertion.
     */
    private void addDefaultItemsToList()
    {
        list1.removeAll();
        for (BackupFolderTO backupFolderTO : backupFolderTOsExistingFolderPaths)
        {
            list1.add(backupFolderTO.getFolderPath());
        }
    }

    /**
     * Loads the token and the stored backup folders; on a null or empty result the set stays
     * empty, so the list starts blank and Add finds no conflicts.
     */
    private void readExistingBackupFiles()
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException
    {
        token = SettingHelper.readTokenFromFile();
        backupFolderTOsExistingFolderPaths = new HashSet<>();
        java.util.List<BackupFolderTO> backupFolderList = backUpFolderDAOImpl
                .getAllFolderToBackUpFiles();
        if (backupFolderList == null || backupFolderList.isEmpty())
        {
            logger.debug("backupFolderList is empty");
            return;
        }
        else
        {
            for (BackupFolderTO backupFolderTO : backupFolderList)
            {
                backupFolderTOsExistingFolderPaths.add(backupFolderTO);
            }
        }

    }

    /**
     * Shows the filesystem roots and resets currentParentFile to null, which puts the view at the
     * top level; rootFilesList is refilled on each call so Add can reject roots.
     */
    private void addDefaultItemsToTable()
    {

        // The set is made on first use and then reused, cleared each time the roots are listed
        // again.
        if (rootFilesList != null)
        {
            rootFilesList.clear();
        }
        else
        {
            rootFilesList = new HashSet<>();
        }

        File[] files = File.listRoots();
        currentParentFile = null;
        for (File file : files)
        {
            rootFilesList.add(file.getAbsolutePath());
            TableItem items = new TableItem(table, SWT.NONE);
            items.setData(file);
            items.setImage(img);
            items.setText(file.getAbsolutePath());
        }
    }

    /**
     * Describes a selected folder as a base-folder entry for the server. The name is the folder's
     * own name, and the complete path is its parent with the MAC prefix. Add rejects roots, so the
     * folder always has a parent here.
     */
    private BackupElement createBackupElement(File file)
    {
        logger.info("creating BackupElement: " + file.getName());
        BackupElement backupElement = new BackupElement();
        backupElement.setBaseFolder(true);
        backupElement.setClientData(file.getAbsolutePath());
        backupElement.setFileName(file.getName());
        backupElement.setFileCompletePath(MAC + file.getParentFile().getAbsolutePath());
        backupElement.setExists(true);
        backupElement.setFolder(true);
        backupElement.setLastModifiedTimestamp(file.lastModified());
        // A folder has no checksum or size, so fixed text values are sent in those fields.
        backupElement.setMd5checksum("null"); 
        backupElement.setSize("0"); 
        return backupElement;
    }

    /**
     * Runs the save off the UI thread so the window stays responsive during network calls. The
     * button is disabled so a second click can't start a parallel save.
     */
    protected void saveSettings()
    {
        btnNewButton.setText("Saving..");
        btnNewButton.setEnabled(false);
        Runnable runnable = () -> {

            // Deletions run first, so a folder removed and added again this session is deleted and
            // then inserted, ending up stored; the reverse order would leave it deleted.
            removeAllFoldersNotToBeBackedup();
            addSelectedBackedupFolder();
            // Closing must happen on the UI thread, and asyncExec queues it after any message
            // boxes the save has shown.
            Runnable runbl = () -> getShell().close();
            getDisplay().asyncExec(runbl);

        };
        new Thread(runnable).start();
    }

    /**
     * Callable from the worker thread. syncExec blocks the caller until the user dismisses the
     * box, so the save loop waits on each message. Nothing is shown once the display is disposed.
     */
    private void showMessage(String text, String message)
    {
        if (getDisplay() != null && !getDisplay().isDisposed())
        {
            Runnable runnable = () -> {
                MessageBox box1 = new MessageBox(getShell(), SWT.ICON_WARNING);
                box1.setText(text);
                box1.setMessage(message);
                box1.open();
            };
            getDisplay().syncExec(runnable);
        }

    }

    /**
     * Deletes every queued removal from the local database; a failed delete is only logged and
     * doesn't stop the rest.
     */
    private void removeAllFoldersNotToBeBackedup()
    {
        for (BackupFolderTO file : filesToRemove)
        {
            if (backUpFolderDAOImpl.removeAParentFolder(file))
            {
                logger.debug("removed parent folder");
            }
            else
            {
                logger.debug("remove parent folder failed");
            }
        }
    }

    /**
     * Asks the server to add one folder and returns its reply, or null when both attempts fail or
     * throw. The first call passes no port. Only when it returns null, the current address equals
     * the public address and an HTTPS port is set does it try again with that port. Exceptions are
     * logged and turned into null, which the caller reports as a connection failure.
     */
    private BackupCheckTO saveBackupConfigurationSettings(File selectedItem) {
        BackupElement backupElement = createBackupElement(selectedItem);
        BackupCheckTO backupCheckTO = null;
        try {
            backupCheckTO = backupAdapter.addFolderToBackup(SettingHelper.getCurrentCloudIpAddress(), null,
                    CreateXmlObject.createBackupElementXml(backupElement), token);

            if (SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())
                    && backupCheckTO == null && SettingHelper.getHttpsPort() != null) {
                backupCheckTO = backupAdapter.addFolderToBackup(SettingHelper.getCurrentCloudIpAddress(),
                        Integer.valueOf(SettingHelper.getHttpsPort()), CreateXmlObject.createBackupElementXml(backupElement), token);
            }

        } catch (Exception e) {
            logger.error("Exception in addFolderToBackup, backupAdapter: ", e);

        }
        return backupCheckTO;
    }

    /**
     * Sends each pending folder to the server in turn. A null reply, or a response code of 417,
     * 421 or 401, shows a message and stops the loop, so later folders are not sent. A conflict
     * reply only records the folder name. Any other reply is stored in the local database with the
     * MAC prefix and a zero sync time.
     */
    private void addSelectedBackedupFolder() {

        java.util.List<String> partialFolderUploadFailure = new ArrayList<>();
        boolean status = true;

        for (File file : filesAddedToBackup) {
            BackupCheckTO backupCheckTO = saveBackupConfigurationSettings(file);
            if (backupCheckTO == null) {
                showMessage("Failed to add folders",
                        "Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
                status = false;
                break;
            } else if (backupCheckTO.getResponseCode() == 417) {
                showMessage("User Limit Exceeded", "The storage space limit for backup has been reached");
                status = false;
                break;
            } else if (backupCheckTO.getResponseCode() == 421) {
                showMessage(AUTHORIZTION_FAILED, DEVICE_CREDENTIALS_WARNING);
                status = false;
                break;
            } else if (backupCheckTO.getResponseCode() == 401) {
                showMessage(AUTHORIZTION_FAILED, DEVICE_CREDENTIALS_WARNING);
                status = false;
                break;
            } else if (backupCheckTO.isConflict()) {
                BackupElement backupElement2 = Xmlparser.parseBackupElementResponse(backupCheckTO.getBackupElementXml());
                partialFolderUploadFailure.add(backupElement2.getFileName());
            } else {
                BackupFolderTO file2 = new BackupFolderTO();
                file2.setFolderPath(MAC + file.getAbsolutePath());
                logger.debug(MAC + file.getAbsolutePath());
                file2.setLastSyncTime(0L);
                // A failed insert is only logged; the folder has already been added on the server
                // by this point.
                if (!backUpFolderDAOImpl.insertAParentFolder(file2)) {
                    logger.debug("couldnt insertAParentFolder");
                }
            }
        }
        // The conflict summary appears only when no error stopped the loop, so the user sees at
        // most one error box or one conflict box at the end.
        if (status && !partialFolderUploadFailure.isEmpty()) {
            showMessage("Conflict detected",
                    "A folder name conflict has been detected while adding the selected folders." + "\n"
                            + "Please ensure that the selected folder names are unique.");
        }
    }

    protected void createContents()
    {
        setText("Backup Manager");
        setImage(shellImage);
        pack();
    }

    /**
     * Each image is set to null after disposal, so a second call skips it.
     */
    protected void disposeImagesAndFonts()
    {
        if (img != null)
        {
            img.dispose();
            img = null;
        }
        if (imageLeft != null)
        {
            imageLeft.dispose();
            imageLeft = null;
        }
        if (imageRight != null)
        {
            imageRight.dispose();
            imageRight = null;
        }
        if (imageBack != null)
        {
            imageBack.dispose();
            imageBack = null;
        }
        if (shellImage != null)
        {
            shellImage.dispose();
            shellImage = null;
        }
        fontsManager.disposeFonts();
    }

    /**
     * SWT's Shell refuses subclasses by default; overriding this check lets the window extend
     * Shell.
     */
    @Override
    protected void checkSubclass()
    {
        // Disable the check that prevents subclassing of SWT components
    }

    /**
     * Closes without saving, so every pending add and removal is dropped. The close is sent to the
     * UI thread through a short-lived thread, and the button is disabled so repeat clicks do
     * nothing.
     */
    protected void cancelSettings()
    {
        btnCancelButton.setEnabled(false);
        Runnable runnable = () -> {
            Runnable runner = () -> getShell().close();
            getDisplay().asyncExec(runner);

        };
        new Thread(runnable).start();
    }

}
