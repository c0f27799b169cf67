/*
 * Builds an SWT status panel for sync and backup activity and keeps it current from shared status
 * held in NotificationHelper and SettingHelper. The constructor builds the layout at once, and the
 * sync widgets exist only when the sync licence setting is exactly "true". The backup widgets
 * appear only after renderBackupNotificationGroup is called. startNotificationTimerTask starts a
 * java.util.Timer whose thread posts the refresh work to the UI thread through Display.asyncExec.
 * That work is NotificationUpdaterRunnable and the backup runnable in updateDisplay, because
 * widgets may only be touched there. disposeAllNotification stops the timer and releases the
 * fonts, colours, icon, history shells and widgets; it expects the timer to have been started,
 * since it cancels notificationTimer directly.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.SyncLiterals;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This class is the main class which is used to show the notification part of the EPA UI.
 */

public final class NotificationView extends BaseView {

    private Logger logger = LoggerFactory.getLogger(NotificationView.class);

    /**
     * Created in generateUI from the parent's display and shared by every widget in this view;
     * disposeAllNotification releases its fonts, so no widget text or font should be set after
     * that.
     */
    FontsManager fontsManager;

    /**
     * Single-column parent of the sync details group and, once renderBackupNotificationGroup runs,
     * of the backup group, which stack vertically in creation order; disposing it also disposes
     * those children.
     */
    private Composite notificationGroup = null;

    /**
     * Holds syncDetailsComposite and uploadDownloadProgressComposite under stackLayout, which
     * shows only the control set as topControl; the other stays built but hidden.
     */
    private Composite progressStackedComposite = null;

    private StackLayout stackLayout = null;

    // for showing the upload and download progress
    private Group uploadDownloadProgressComposite = null;

    private Composite syncDetailsComposite = null;

    /**
     * Both stay null until startNotificationTimerTask runs and go back to null when the timer is
     * stopped, so null means no refresh is scheduled.
     */
    private Timer notificationTimer = null;

    private TimerTask notificationTask = null;

    // Labels for the Current status Display Portion
    private Composite currentStatusPanel = null;

    private Label currentStatusMainLabel = null;

    private Label currentStatusValueLabel = null;

    // The below Labels are for FileUpload Section
    private Group uploadProgressGroup = null;

    /**
     * Each upload row pairs a caption label with a value label; changeUploadStatus fills the
     * values and shows or hides all four labels together.
     */
    private Label uploadProgressCurFileBeingUploadedLabel = null;

    private Label uploadProgressCurFileBeingUploadedText = null;

    private Label uploadProgressCurUploadProgressLabel = null;

    private Label uploadProgressCurUploadProgressText = null;

    // The below Labels are for FileDownload Section
    private Group downloadProgressGroup = null;

    /**
     * The four download labels follow the same pattern as the upload ones and are driven by
     * chnageDownloadStatus, which assumes they are created and disposed together.
     */
    private Label downloadProgressCurFileBeingDownloadedLabel = null;

    private Label downloadProgressCurFileBeingDownloadedText = null;

    private Label downloadProgressCurDownloadProgressLabel = null;

    private Label downloadProgressCurDownloadProgressText = null;

    // links that open the activity history windows
    private Link activityLink = null;

    /**
     * Built by renderBackupNotificationGroup, while activityLink is built in generateUI only when
     * sync is licensed.
     */
    private Link backupActivityLink = null;

    // fields for showing the sync details
    private Group lastsyncDetailsGroup = null;

    /**
     * Rewritten on every timer tick by changeIdleStatus, so its text set at build time only lasts
     * until the first refresh.
     */
    private Label lastSyncLabel = null;

    // The buttonPannel holds the sync activity link and the manual sync button
    private Composite buttonPannel = null;

    /**
     * Its enabled state is recomputed on each tick by changeNotificationStatus from the main
     * status.
     */
    private Button manualSycButton = null;

    /**
     * Stays null until renderBackupNotificationGroup runs; updateDisplay treats null or disposed
     * here as a sign that none of the backup widgets exist and skips its work.
     */
    public Button manualBackupButton = null;
    
    /**
     * Headline of the backup group: either the in-progress text or the last successful backup
     * time.
     */
    private Label label = null;
    
    /**
     * Cleared on every tick by updateDisplay and set to "Cloud Not Reachable" only while the
     * backup status is 0.
     */
    private Label backupStatusLabel = null;
    
    /**
     * Visible only while NotificationHelper.backUpStarted is true; its text comes from
     * changeBackupStatus.
     */
    public Label fileBeingBackedUpLabel = null;

    // colors used in this view
    private Color notificationcolor = null;

    private Color errorColor = null;

    // activity history shells
    private Shell activityShell = null;
    
    private Shell backupActivityShell = null;
    
    private ActivityHistoryView activityHistoryView = null;
    
    private BackupActivityHistoryView backupActivityHistoryView = null;
    
    /**
     * Icon shared by both activity history shells; whichever shell opens first creates it, and it
     * is created again if it was disposed.
     */
    private Image shellImage;

    private ImageData shellImageData;

    /**
     * Day of month without padding, abbreviated month name, then 24-hour time with seconds; no
     * year is shown.
     */
    private static final String DATE_TIME_FORMAT = "d MMM HH:mm:ss";

    /**
     * SimpleDateFormat keeps internal state, so it is only used from code that runs on the UI
     * thread: building the sync group and the asyncExec refresh in changeIdleStatus.
     */
    private final SimpleDateFormat activityLogdateFmt = new SimpleDateFormat(
            DATE_TIME_FORMAT);

    // activity shell icon size
    private static final int IMAGE_X_SCALE_SIZE = 72;

    private static final int IMAGE_Y_SCALE_SIZE = 72;

    /**
     * Builds the whole UI immediately, so like any SWT widget creation it must run on the
     * display's UI thread; the refresh timer is not started here and has to be started with
     * startNotificationTimerTask.
     */
    public NotificationView(Composite composite) {
        mainParentComposite = composite;
        generateUI();
    }

    /*
     * This method is called to generate the UI for the notification window.
     */
    private void generateUI() {
        // Pixel widths: 114 is used for the caption labels and 130 and 146 for the download and
        // upload value labels, passed into renderSyncNotificationGroup as minimumWidth or
        // widthHint.
        int minStringLengths = 114;
        int minDownloadTextStringLengths = 130;
        int minUploadTextStringLengths = 146;

        // The GridData objects created below are each set on exactly one widget, as SWT requires;
        // renderSyncNotificationGroup fills in their spans and widths before assigning them.
        GridData settingsGroupGridData = new GridData(GridData.FILL_BOTH);

        GridData currentStatusNameLabelGridData = new GridData(
                GridData.FILL_HORIZONTAL);

        GridData uploadProgressCurFileBeingUploadedLabelGridData = new GridData();

        GridData uploadProgressCurFileBeingUploadedTextGridData = new GridData(
                GridData.GRAB_HORIZONTAL);

        GridData uploadProgressCurUploadProgressLabelGridData = new GridData();

        GridData uploadProgressCurUploadProgressTextGridData = new GridData(
                GridData.GRAB_HORIZONTAL);

        GridData downloadProgressCurFileBeingDownloadedLabelGridData = new GridData();

        GridData downloadProgressCurFileBeingDownloadedTextGridData = new GridData(
                GridData.GRAB_HORIZONTAL);

        GridData downloadProgressCurDownloadProgressLabelGridData = new GridData();

        GridData downloadProgressCurDownloadProgressTextGridData = new GridData(
                GridData.GRAB_HORIZONTAL);

        GridData buttonPannelGridData = new GridData(GridData.GRAB_VERTICAL);

        GridData manualSycButtonGridData = new GridData();

        GridLayout notificationGroupGridLayout = new GridLayout();

        GridLayout buttonPannelGridLayout = new GridLayout();

        Display display = mainParentComposite.getDisplay();

        fontsManager = new FontsManager(display);

        notificationcolor = new Color(display, 69, 170, 64);

        errorColor = new Color(display, 241, 35, 35);

        // baseGroup is inherited from BaseView; its margins are zeroed below so it fills the
        // parent edge to edge.
        baseGroup = new Composite(mainParentComposite, SWT.FILL);

        baseGroup.setLayoutData(settingsGroupGridData);

        GridLayout baseGroupGridLayout = new GridLayout();

        // set vertical spacing to 6 pixels
        baseGroupGridLayout.verticalSpacing = 6;

        baseGroupGridLayout.marginBottom = 0;
        baseGroupGridLayout.marginTop = 0;
        baseGroupGridLayout.marginRight = 0;
        baseGroupGridLayout.marginLeft = 0;

        baseGroup.setLayout(baseGroupGridLayout);

        baseGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        notificationGroup = new Composite(baseGroup, SWT.NONE);
        notificationGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        notificationGroupGridLayout.numColumns = 1;
        notificationGroupGridLayout.marginTop = 10;
        notificationGroupGridLayout.marginBottom = 0;
        notificationGroupGridLayout.marginRight = 5;
        notificationGroupGridLayout.marginLeft = 5;
        notificationGroupGridLayout.verticalSpacing = 10;

        notificationGroup.setLayout(notificationGroupGridLayout);
        
        // The comparison with "true" is exact and case-sensitive; for any other value the sync
        // group, link and button are never built, and their fields stay null, which the null
        // checks in the refresh code handle.
        if (SettingHelper.getSyncLicenced().contentEquals("true")) {
        renderSyncNotificationGroup(minStringLengths, minDownloadTextStringLengths,
                minUploadTextStringLengths, currentStatusNameLabelGridData,
                uploadProgressCurFileBeingUploadedLabelGridData,
                uploadProgressCurFileBeingUploadedTextGridData,
                uploadProgressCurUploadProgressLabelGridData,
                uploadProgressCurUploadProgressTextGridData,
                downloadProgressCurFileBeingDownloadedLabelGridData,
                downloadProgressCurFileBeingDownloadedTextGridData,
                downloadProgressCurDownloadProgressLabelGridData,
                downloadProgressCurDownloadProgressTextGridData,buttonPannelGridLayout);

        }

        if (SettingHelper.getBackupLicenced().contentEquals("true")) {
            
        }
        // The stacked composite and button panel used in this block exist only if
        // renderSyncNotificationGroup ran, which is why the same licence test guards it.
        if (SettingHelper.getSyncLicenced().contentEquals("true")) {

        // 101: sync in progress
        if (NotificationHelper.getMainStatus() == 101) {
            uploadDownloadProgressComposite.setParent(progressStackedComposite);
            stackLayout.topControl = uploadDownloadProgressComposite;
            progressStackedComposite.layout();
        } else {
            syncDetailsComposite.setParent(progressStackedComposite);
            stackLayout.topControl = syncDetailsComposite;
            progressStackedComposite.layout();
        }

        // The button panel has two columns, so this link takes the first cell and the "Sync Now"
        // button added below takes the second.
        activityLink = new Link(buttonPannel, SWT.HORIZONTAL);
        activityLink.setText("<a>Sync Activity Details</a>");
        activityLink.setFont(fontsManager.getMediumNormalFont());
        activityLink.setLayoutData(new GridData());

        // Keeps at most one sync history window: if the previous shell is still open it is brought
        // to the front, otherwise a new shell and ActivityHistoryView are built.
        Listener listener = event -> {
            if (activityShell != null && !activityShell.isDisposed()) {
                activityShell.forceActive();
            } else {
                activityShell = new Shell(Display.getCurrent(),
                        SWT.DIALOG_TRIM | SWT.MIN);
                // The icon is loaded and scaled to 72 by 72 pixels only when missing or disposed,
                // and then reused by the backup history shell as well.
                if (shellImage == null || shellImage.isDisposed()) {
                    shellImageData = new ImageData(
                            SyncConstants.ZALLAVIA_NAMED_IMAGE);
                    shellImage = new Image(activityShell.getDisplay(),
                            shellImageData.scaledTo(IMAGE_X_SCALE_SIZE,
                                    IMAGE_Y_SCALE_SIZE));
                }
                activityShell.setImage(shellImage);
                activityShell.setText("Sync - Activity History");
                activityShell.setFont(fontsManager.getSmallNormalFont());
                // The history window opens at the current location of the shell that holds the
                // link.
                activityShell.setLocation(activityLink.getShell().getLocation());

                // On close, the history view's fields are disposed before the shell itself, so the
                // history view can release what it owns while the shell still exists.
                Listener listnr = closeEvent -> {
                    activityHistoryView.disposeAllActivityHistoryFields();
                    activityShell.dispose();
                };

                activityShell.addListener(SWT.Close, listnr);

                GridLayout gridLayout = new GridLayout();
                gridLayout.marginWidth = 0;
                gridLayout.marginHeight = 0;
                activityShell.setLayout(gridLayout);
                // The layout is set before the view is created so its widgets use zero margins;
                // pack sizes the shell to its content, and the history timer starts only after the
                // shell is open.
                activityHistoryView = new ActivityHistoryView(activityShell);
                activityShell.pack();
                activityShell.open();
                activityHistoryView.startActivityTimerTask();
            }
        };
        activityLink.addListener(SWT.Selection, listener);
    
            buttonPannel.setLayoutData(buttonPannelGridData);

            manualSycButton = new Button(buttonPannel, SWT.PUSH);
            manualSycButton.setText("Sync Now");
            manualSycButton.setFont(fontsManager.getMediumNormalFont());
            manualSycButton.setLayoutData(manualSycButtonGridData);
            manualSycButton.setEnabled(true);

            // A click goes to startManualSyncProcess, which also disables the button until a later
            // tick re-enables it.
            manualSycButton.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent event) {
                    logger.info("starting Sync Process  Manualy");
                    startManualSyncProcess();
                }
            });
        }
    }

    /**
     * Adds the "Backup Details" group under notificationGroup and assigns the backup fields read
     * by updateDisplay and changeBackupStatus. It needs generateUI to have run first for
     * fontsManager and notificationGroup, and like other SWT creation it must run on the UI
     * thread.
     */
    public void renderBackupNotificationGroup() {
        
        Group group = new Group(notificationGroup, SWT.NONE);
        group.setText("Backup Details");
        group.setFont(fontsManager.getSmallNormalFont());
        group.setLayoutData(new GridData(
                GridData.FILL_HORIZONTAL));
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginTop = 10;
        gridLayout.marginLeft = 6;
        gridLayout.numColumns = 2;
        // Two columns with 92 pixels between them; the three labels below span both columns, so
        // the activity link and the backup button share the last row.
        gridLayout.horizontalSpacing = 92;
        group.setLayout(gridLayout);
        label = new Label(group, SWT.LEFT);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);

        backupStatusLabel = new Label(group, SWT.LEFT);
        GridData backupLabelGridData = new GridData(GridData.FILL_HORIZONTAL);
        backupLabelGridData.horizontalSpan = 2;
        backupStatusLabel.setLayoutData(backupLabelGridData);
        
        String lastSuccessfullBackupTime;
        // A stored value of 0 means no backup has been recorded and shows " N.A "; any other value
        // is passed to DateFormat.format as a number, which it treats as epoch milliseconds.
        if(SettingHelper.getLastSuccessfulBackup()==0){
            lastSuccessfullBackupTime =" N.A ";
        }else{
        SimpleDateFormat activityLogdateFrmt = new SimpleDateFormat(DATE_TIME_FORMAT);
        lastSuccessfullBackupTime=activityLogdateFrmt.format(SettingHelper.getLastSuccessfulBackup());
        }

        label.setText(
                (NotificationHelper.backUpStarted) ? "Backup in progress"
                        : "Last successfull backup at: " + lastSuccessfullBackupTime);
        label.setFont(fontsManager.getLargeNormalFont());

        fileBeingBackedUpLabel = new Label(group, SWT.LEFT);
        GridData gridDataBackupLabel = new GridData(GridData.FILL_HORIZONTAL);
        gridDataBackupLabel.horizontalSpan = 2;
        fileBeingBackedUpLabel.setLayoutData(gridDataBackupLabel);
        fileBeingBackedUpLabel.setFont(fontsManager.getLargeNormalFont());
        // Starts hidden unless a backup is already running; changeBackupStatus fills in its text
        // while one is.
        fileBeingBackedUpLabel.setVisible(NotificationHelper.backUpStarted);

        backupActivityLink = new Link(group, SWT.LEFT);
        backupActivityLink.setText("<a>Backup Activity Details</a>");
        backupActivityLink.setFont(fontsManager.getMediumNormalFont());
        backupActivityLink.setLayoutData(new GridData());
        // Same single-window pattern as the sync history link, using BackupActivityHistoryView and
        // a dialog shell without a minimise button.
        Listener listener = event -> {
            if (backupActivityShell != null && !backupActivityShell.isDisposed()) {
                backupActivityShell.forceActive();
            } else {
                backupActivityShell = new Shell(Display.getCurrent(),
                        SWT.DIALOG_TRIM);
                if (shellImage == null || shellImage.isDisposed()) {
                    shellImageData = new ImageData(
                            SyncConstants.ZALLAVIA_NAMED_IMAGE);
                    shellImage = new Image(backupActivityShell.getDisplay(),
                            shellImageData.scaledTo(IMAGE_X_SCALE_SIZE,
                                    IMAGE_Y_SCALE_SIZE));
                }
                backupActivityShell.setImage(shellImage);
                backupActivityShell.setText("Backup - Activity History");
                backupActivityShell.setFont(fontsManager.getSmallNormalFont());
                backupActivityShell.setLocation(backupActivityLink.getShell().getLocation());

                Listener lstnr = closeEvent -> {
                    backupActivityHistoryView.disposeAllActivityHistoryFields();
                    backupActivityShell.dispose();
                };

                backupActivityShell.addListener(SWT.Close, lstnr);

                GridLayout grdLayout = new GridLayout();
                grdLayout.marginWidth = 0;
                grdLayout.marginHeight = 0;
                backupActivityShell.setLayout(grdLayout);
                backupActivityHistoryView = new BackupActivityHistoryView(backupActivityShell);
                backupActivityShell.pack();
                backupActivityShell.open();
                backupActivityHistoryView.startActivityTimerTask();
            }
        };
        backupActivityLink.addListener(SWT.Selection, listener);
                
        manualBackupButton = new Button(group, 524288);

        manualBackupButton.setText("Initiate Backup");
        manualBackupButton.setFont(fontsManager.getMediumNormalFont());
        // The backup status is set to 1 before the folder list is read, so it is set even when no
        // folders are configured; a new DAO is opened on the backup database URL for each click.
        manualBackupButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                logger.info("starting Manual Backup");
                NotificationHelper.setBackupStatus(1);
                BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(
                        SettingHelper.getBackUpDbUrl());
                List<BackupFolderTO> listOfFolder = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
                // With no folders configured, only a tray tooltip is shown; the button stays
                // enabled and the headline is unchanged.
                if (listOfFolder.isEmpty()) {
                    UIHelper.updateSystrayToolTipNotification("Zallavia Blusync",
                            "You have no folders configured for backup");
                } else {
                    // The button and headline change at once rather than on the next tick;
                    // updateDisplay re-enables the button once backUpStarted turns false.
                    ManualSyncHelper.startManualBackup();
                    NotificationView.this.manualBackupButton.setEnabled(false);
                    NotificationView.this.label.setText("Backup in progress");
                    NotificationView.this.label.setFont(fontsManager.getMediumNormalFont());
                }

            }

        });

        GridData data = new GridData();
        manualBackupButton.setLayoutData(data);
        // The initial enabled state mirrors backUpStarted, so a group built while a backup is
        // running starts with the button disabled.
        manualBackupButton.setEnabled(!NotificationHelper.backUpStarted);

        manualBackupButton.setFont(fontsManager.getMediumNormalFont());
    }
    
    /**
     * Builds the "Sync Details" group with three rows: the current status label, the stacked
     * progress/details composite and the button panel. It mutates the GridData and GridLayout
     * objects passed in rather than creating its own.
     */
    private void renderSyncNotificationGroup(int minStringLengths, int minDownloadTextStringLengths,
            int minUploadTextStringLengths, GridData currentStatusNameLabelGridData,
            GridData uploadProgressCurFileBeingUploadedLabelGridData,
            GridData uploadProgressCurFileBeingUploadedTextGridData,
            GridData uploadProgressCurUploadProgressLabelGridData,
            GridData uploadProgressCurUploadProgressTextGridData,
            GridData downloadProgressCurFileBeingDownloadedLabelGridData,
            GridData downloadProgressCurFileBeingDownloadedTextGridData,
            GridData downloadProgressCurDownloadProgressLabelGridData,
            GridData downloadProgressCurDownloadProgressTextGridData,
            GridLayout buttonPannelGridLayout) {

        lastsyncDetailsGroup = new Group(notificationGroup, SWT.SHADOW_ETCHED_IN);

        GridLayout lastsyncDetailsGroupGridLayout = new GridLayout();

        lastsyncDetailsGroupGridLayout.marginHeight = 5;
        lastsyncDetailsGroupGridLayout.marginWidth = 10;
        lastsyncDetailsGroupGridLayout.marginWidth = 5;
        lastsyncDetailsGroupGridLayout.marginTop = 10;
        lastsyncDetailsGroupGridLayout.verticalSpacing = 10;

        lastsyncDetailsGroup.setText("Sync Details");
        lastsyncDetailsGroup.setFont(fontsManager.getSmallNormalFont());

        lastsyncDetailsGroup.setLayout(lastsyncDetailsGroupGridLayout);
        lastsyncDetailsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Current Operation
        currentStatusValueLabel = new Label(lastsyncDetailsGroup,
                SWT.LEFT);

        currentStatusNameLabelGridData.horizontalIndent = 4;
        currentStatusValueLabel.setLayoutData(currentStatusNameLabelGridData);
        currentStatusValueLabel.setFont(fontsManager.getLargeBoldFont());

        // set the current operation
        currentStatusValueLabel.setText("");
        // Starts with SyncLiterals.INSYNC_LABEL; changeNotificationStatus later replaces it with
        // NotificationHelper.getCurrentStatus().
        currentStatusValueLabel.setText(SyncLiterals.INSYNC_LABEL);
        currentStatusValueLabel.setFont(fontsManager.getMediumNormalFont());

        progressStackedComposite = new Composite(lastsyncDetailsGroup, SWT.FILL);

        stackLayout = new StackLayout();
        stackLayout.marginHeight = 0;
        stackLayout.marginWidth = 0;
        progressStackedComposite.setLayout(stackLayout);

        // Only the stacked composite gets a GridData; both stacked children are sized by
        // StackLayout.
        progressStackedComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        syncDetailsComposite = new Composite(progressStackedComposite, SWT.FILL);

        GridLayout syncDetailsCompositeGridLayout = new GridLayout();
        syncDetailsCompositeGridLayout.marginHeight = 0;
        syncDetailsCompositeGridLayout.marginBottom = 0;
        syncDetailsCompositeGridLayout.marginLeft = 0;
        syncDetailsCompositeGridLayout.marginRight = 0;
        syncDetailsComposite.setLayout(syncDetailsCompositeGridLayout);

        syncDetailsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // last sync time in single line
        lastSyncLabel = new Label(syncDetailsComposite,
                SWT.HORIZONTAL | SWT.WRAP);
        // A last sync time of 0 shows " N.A "; otherwise the time is turned into a Date and
        // formatted with the shared pattern.
        lastSyncLabel.setText(
                "Last successful sync at: " + ((NotificationHelper.getLastSyncTime() != 0)
                        ? activityLogdateFmt.format(new Date(
                                NotificationHelper.getLastSyncTime()))
                        : " N.A "));
        lastSyncLabel.setFont(fontsManager.getMediumNormalFont());
        lastSyncLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // initialization of upload group
        uploadDownloadProgressComposite = new Group(progressStackedComposite, SWT.FILL);

        uploadDownloadProgressComposite.setText("Sync Status");
        uploadDownloadProgressComposite.setFont(fontsManager.getSmallNormalFont());

        GridLayout uploadDownloadProgressCompositeGridLayout = new GridLayout();
        uploadDownloadProgressCompositeGridLayout.marginHeight = 5;
        uploadDownloadProgressCompositeGridLayout.marginBottom = 5;
        uploadDownloadProgressCompositeGridLayout.marginLeft = 0;
        uploadDownloadProgressCompositeGridLayout.marginRight = 0;
        uploadDownloadProgressCompositeGridLayout.marginWidth = 5;
        uploadDownloadProgressCompositeGridLayout.numColumns = 2;
        uploadDownloadProgressCompositeGridLayout.verticalSpacing = 10;

        uploadDownloadProgressComposite.setLayout(uploadDownloadProgressCompositeGridLayout);

        uploadDownloadProgressComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        uploadProgressCurFileBeingUploadedLabel = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        uploadProgressCurFileBeingUploadedLabelGridData.verticalSpan = 2;
        // The captions get a minimum width so the value column starts at the same place in every
        // row.
        uploadProgressCurFileBeingUploadedLabelGridData.minimumWidth = minStringLengths;
        uploadProgressCurFileBeingUploadedLabel.setLayoutData(uploadProgressCurFileBeingUploadedLabelGridData);
        uploadProgressCurFileBeingUploadedLabel.setFont(fontsManager.getMediumNormalFont());
        uploadProgressCurFileBeingUploadedLabel.setText("File Uploading - ");

        uploadProgressCurFileBeingUploadedText = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        uploadProgressCurFileBeingUploadedTextGridData.verticalSpan = 2;
        // The value width is fixed by the hint; changeUploadStatus cuts long names to 20
        // characters plus "..." before setting them, and puts the full name in the tooltip.
        uploadProgressCurFileBeingUploadedTextGridData.widthHint = minUploadTextStringLengths;
        uploadProgressCurFileBeingUploadedText.setLayoutData(uploadProgressCurFileBeingUploadedTextGridData);
        uploadProgressCurFileBeingUploadedText.setFont(fontsManager.getSmallNormalFont());
        uploadProgressCurFileBeingUploadedText.setText("");

        // Label for the current Upload progress

        uploadProgressCurUploadProgressLabel = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);

        uploadProgressCurUploadProgressLabelGridData.verticalSpan = 2;
        uploadProgressCurUploadProgressLabelGridData.minimumWidth = minStringLengths;
        uploadProgressCurUploadProgressLabel.setLayoutData(uploadProgressCurUploadProgressLabelGridData);
        uploadProgressCurUploadProgressLabel.setFont(fontsManager.getMediumNormalFont());
        uploadProgressCurUploadProgressLabel
                .setText("Files Uploaded - ");
        uploadProgressCurUploadProgressText = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        uploadProgressCurUploadProgressTextGridData.verticalSpan = 2;
        uploadProgressCurUploadProgressTextGridData.widthHint = minUploadTextStringLengths;
        uploadProgressCurUploadProgressText.setLayoutData(uploadProgressCurUploadProgressTextGridData);

        uploadProgressCurUploadProgressText.setFont(fontsManager.getSmallNormalFont());
        uploadProgressCurUploadProgressText.setText("");

        // Start of Download label

        downloadProgressCurFileBeingDownloadedLabel = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        downloadProgressCurFileBeingDownloadedLabelGridData.verticalSpan = 2;
        downloadProgressCurFileBeingDownloadedLabelGridData.minimumWidth = minStringLengths;
        downloadProgressCurFileBeingDownloadedLabel.setLayoutData(downloadProgressCurFileBeingDownloadedLabelGridData);
        downloadProgressCurFileBeingDownloadedLabel.setFont(fontsManager.getMediumNormalFont());
        downloadProgressCurFileBeingDownloadedLabel
                .setText("File Downloading - ");

        downloadProgressCurFileBeingDownloadedText = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        downloadProgressCurFileBeingDownloadedTextGridData.verticalSpan = 2;
        downloadProgressCurFileBeingDownloadedTextGridData.widthHint = minDownloadTextStringLengths;
        downloadProgressCurFileBeingDownloadedText
                .setLayoutData(downloadProgressCurFileBeingDownloadedTextGridData);
        downloadProgressCurFileBeingDownloadedText.setFont(fontsManager.getSmallNormalFont());
        downloadProgressCurFileBeingDownloadedText.setText("");

        downloadProgressCurDownloadProgressLabel = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        downloadProgressCurDownloadProgressLabelGridData.verticalSpan = 2;
        downloadProgressCurDownloadProgressLabelGridData.widthHint = minStringLengths;
        downloadProgressCurDownloadProgressLabel
                .setLayoutData(downloadProgressCurDownloadProgressLabelGridData);
        downloadProgressCurDownloadProgressLabel.setFont(fontsManager.getMediumNormalFont());
        downloadProgressCurDownloadProgressLabel
                .setText("Files Downloaded  - ");

        downloadProgressCurDownloadProgressText = new Label(uploadDownloadProgressComposite,
                SWT.HORIZONTAL);
        downloadProgressCurDownloadProgressTextGridData.verticalSpan = 2;
        downloadProgressCurDownloadProgressTextGridData.widthHint = minDownloadTextStringLengths;
        downloadProgressCurDownloadProgressText
                .setLayoutData(downloadProgressCurDownloadProgressTextGridData);
        downloadProgressCurDownloadProgressText.setFont(fontsManager.getSmallNormalFont());
        downloadProgressCurDownloadProgressText.setText("");

        // Two columns with 130 pixels between them for the activity link and the sync button,
        // which generateUI adds after this method returns.
        buttonPannel = new Composite(lastsyncDetailsGroup, SWT.FILL);
        buttonPannelGridLayout.marginTop = 0;
        buttonPannelGridLayout.marginLeft = 3;
        buttonPannelGridLayout.horizontalSpacing = 130;
        buttonPannelGridLayout.numColumns = 2;
        buttonPannel.setLayout(buttonPannelGridLayout);
    }

    /**
     * Starts a sync on request. When blusync is disabled the activity state is forced to 9 first,
     * then the sync is started and the button disabled; the next tick re-enables it whenever the
     * main status is not 101.
     */
    protected void startManualSyncProcess() {
        // if blusync is not enabled, set the current activity state to idle (9)
        if (!SettingHelper.isEnableBlusync()) {
            NotificationHelper
                    .setCurrentActivityState(9);
        }
        ManualSyncHelper.startManualSync();
        manualSycButton.setEnabled(false);
    }

    /**
     * Shows the upload and download groups only when they exist and are not disposed, so it does
     * nothing while those fields are null.
     */
    protected void setUploadDownloadGroupsVisible() {
        if (downloadProgressGroup != null
                && !downloadProgressGroup.isDisposed()) {
            downloadProgressGroup.setVisible(true);
        }

        if (uploadProgressGroup != null && !uploadProgressGroup.isDisposed()) {
            uploadProgressGroup.setVisible(true);
        }
    }

    /**
     * 
     * To start the timer tasks
     * 
     */
    public void startNotificationTimerTask() {
        // start the tasks to be executed
        if (notificationTimer == null) {
            // Both objects are created lazily; calling this again while running neither creates a
            // second timer nor schedules a second task.
            notificationTimer = new Timer();
        }
        if (notificationTask == null) {
            notificationTask = new TimerTask() {
                @Override
                public void run() {
                    // Any exception is caught here because an exception escaping TimerTask.run
                    // stops the Timer thread and with it every later refresh.
                    try {
                        updateNotifications();
                        updateDisplay();
                    } catch (Exception e) {
                        logger.error("Exception occured during the updating the timer,probrably cause the display was null"
                                + e);
                    }
                }
            };
            // First run after 10 ms, then every 1000 ms with fixed delay, measured from the end of
            // each run.
            notificationTimer.schedule(notificationTask, 10, 1000);
        }
    }
    
    /**
     * Posts the backup part of the refresh to the UI thread, where it re-reads the backup status
     * and last backup time on each tick.
     */
    private void updateDisplay() {
        
        if (mainParentComposite.getDisplay() == null) {
            return;
        }
        Runnable runnable = () -> {
            // Returns when the backup group has not been built or is gone, which also covers the
            // other backup labels created with the button.
            if (manualBackupButton == null || manualBackupButton.isDisposed()) {
                return;
            }
            try {
            String lastSuccessfullBackupTime;
            // Rebuilt each tick with a fresh formatter; 0 again means no backup is recorded and
            // shows " N.A ".
            if(SettingHelper.getLastSuccessfulBackup()==0){
                lastSuccessfullBackupTime =" N.A ";
            }else{
            SimpleDateFormat activityLogdateFrmt = new SimpleDateFormat(DATE_TIME_FORMAT);
            lastSuccessfullBackupTime=activityLogdateFrmt.format(SettingHelper.getLastSuccessfulBackup());
            }
            label.setFont(fontsManager.getMediumNormalFont());
            backupStatusLabel.setText("");
            // backup status 0: cloud not reachable
            if(NotificationHelper.getBackupStatus() == 0){
                manualBackupButton.setEnabled(true);
                backupStatusLabel.setText("Cloud Not Reachable");
                label.setText((NotificationHelper.backUpStarted) ? "Backup in progress"
                        : "Last successfull backup at: " + lastSuccessfullBackupTime);

            }

            // The headline and button are only rewritten when the button's enabled state disagrees
            // with backUpStarted, that is on a transition; on steady ticks only the label's
            // visibility is set.
            if (NotificationHelper.backUpStarted) {
                fileBeingBackedUpLabel.setVisible(true);
                if (manualBackupButton.isEnabled()) {
                    manualBackupButton.setEnabled(false);
                    label.setText(
                            (NotificationHelper.backUpStarted) ? "Backup in progress"
                                    : "Last successfull backup at: "
                                            + lastSuccessfullBackupTime);

                }

            } else {
                fileBeingBackedUpLabel.setVisible(false);
                if (!manualBackupButton.isEnabled()) {
                    manualBackupButton.setEnabled(true);
                    label.setText(
                            (NotificationHelper.backUpStarted) ? "Backup in progress"
                                    : "Last successfull backup at: "
                                            + lastSuccessfullBackupTime);
                }

            }
            } catch (Exception e) {
                // Errors are logged and the runnable ends, so one failed tick does not stop the
                // timer.
                logger.error(null, e.getStackTrace(), e);
            }
        };
        // asyncExec queues the runnable on the UI thread and returns immediately, so the timer
        // thread never waits for the UI.
        mainParentComposite.getDisplay().asyncExec(runnable);
    }

    // this method is executed by the timer at regular time intervals for updating
    // the user interface
    protected synchronized void updateNotifications() {
        // synchronized keeps overlapping calls on this view from running together; a null display
        // means there is no UI thread to post to, so the tick is skipped.
        Display display = mainParentComposite.getDisplay();
        if (display == null) {
            logger.debug("Display for this shell is null");
            return;
        }
        // A new runnable is queued on each tick; the widget updates themselves run later on the UI
        // thread.
        display.asyncExec(new NotificationUpdaterRunnable());

    }

    // cancel the timer task
    private void stopNotificationTimerTask() {
        // Cancelling stops future runs but not a run already in progress; clearing both fields
        // lets startNotificationTimerTask start a fresh timer later.
        notificationTimer.cancel();
        notificationTimer = null;
        notificationTask = null;
    }

    public void disposeAllNotification() {
        // The timer is stopped first so no more updates are queued. Updates already queued through
        // asyncExec can still run afterwards; the null and isDisposed checks in the update code
        // let them skip widgets released here.
        stopNotificationTimerTask();
        fontsManager.disposeFonts();
        if (shellImage != null && !shellImage.isDisposed()) {
            shellImage.dispose();
        }
        if (activityShell != null && !activityShell.isDisposed()) {
            // close() sends SWT.Close to the shell, whose listener disposes the history view
            // fields and then the shell.
            activityShell.close();
        }
        if (backupActivityShell != null && !backupActivityShell.isDisposed()) {
            backupActivityShell.close();
        }
        // Colours created with new Color are released here along with the fonts and icon.
        if (notificationcolor != null && !notificationcolor.isDisposed()) {
            notificationcolor.dispose();
        }

        if (errorColor != null && !errorColor.isDisposed()) {
            errorColor.dispose();
        }

        // Child widgets are disposed before their containers, and every field is set to null so
        // later null checks skip it.
        disposeCurrentStatusFields();
        disposeUploadProgressFields();
        disposeDownloadProgressFields();
        disposeManualSyncFields();
        if (buttonPannel != null) {
            buttonPannel.dispose();
        }
        if (currentStatusPanel != null) {
            currentStatusPanel.dispose();
        }
        if (uploadProgressGroup != null) {
            uploadProgressGroup.dispose();
        }
        if (downloadProgressGroup != null) {
            downloadProgressGroup.dispose();
        }
        if (notificationGroup != null) {
            notificationGroup.dispose();
        }

        buttonPannel = null;
        currentStatusPanel = null;
        uploadProgressGroup = null;
        downloadProgressGroup = null;
        notificationGroup = null;

    }

    /**
     * Disposes the sync button if it was built and clears the field; calling this again is
     * harmless.
     */
    private void disposeManualSyncFields() {
        if (manualSycButton != null) {
            manualSycButton.dispose();
        }

        manualSycButton = null;
    }

    /**
     * Disposes whichever download labels exist and clears all four fields, so a second call does
     * nothing.
     */
    private void disposeDownloadProgressFields() {
        if (downloadProgressCurFileBeingDownloadedLabel != null) {
            downloadProgressCurFileBeingDownloadedLabel.dispose();
        }
        if (downloadProgressCurFileBeingDownloadedText != null) {
            downloadProgressCurFileBeingDownloadedText.dispose();
        }
        if (downloadProgressCurDownloadProgressLabel != null) {
            downloadProgressCurDownloadProgressLabel.dispose();
        }
        if (downloadProgressCurDownloadProgressText != null) {
            downloadProgressCurDownloadProgressText.dispose();
        }

        downloadProgressCurFileBeingDownloadedLabel = null;
        downloadProgressCurFileBeingDownloadedText = null;
        downloadProgressCurDownloadProgressLabel = null;
        downloadProgressCurDownloadProgressText = null;
    }

    /**
     * Same as the download case for the four upload labels.
     */
    private void disposeUploadProgressFields() {
        if (uploadProgressCurFileBeingUploadedLabel != null) {
            uploadProgressCurFileBeingUploadedLabel.dispose();
        }
        if (uploadProgressCurFileBeingUploadedText != null) {
            uploadProgressCurFileBeingUploadedText.dispose();
        }
        if (uploadProgressCurUploadProgressLabel != null) {
            uploadProgressCurUploadProgressLabel.dispose();
        }
        if (uploadProgressCurUploadProgressText != null) {
            uploadProgressCurUploadProgressText.dispose();
        }
        uploadProgressCurFileBeingUploadedLabel = null;
        uploadProgressCurFileBeingUploadedText = null;
        uploadProgressCurUploadProgressLabel = null;
        uploadProgressCurUploadProgressText = null;
    }

    /**
     * Disposes the status labels if they exist and clears both fields.
     */
    private void disposeCurrentStatusFields() {
        if (currentStatusMainLabel != null) {
            currentStatusMainLabel.dispose();
        }
        if (currentStatusValueLabel != null) {
            currentStatusValueLabel.dispose();
        }
        currentStatusMainLabel = null;
        currentStatusValueLabel = null;
    }

    // refreshes the notification widgets on the UI thread
    class NotificationUpdaterRunnable implements Runnable {

        @Override
        public void run() {
            // File names longer than this many characters are cut before display.
            int lengthForFileName = 20;
            try {
                // Steps run in this order on the UI thread; if one throws, the later steps are
                // skipped for this tick only, and the next tick tries again.
                changeNotificationStatus();
                changeUploadStatus(lengthForFileName);
                chnageDownloadStatus(lengthForFileName);
                changeBackupStatus();
                changeIdleStatus();

            } catch (Exception e) {
                // Logged at debug level only, so failures during a refresh do not show up in
                // normal logs.
                logger.debug("Exception", e);
            }
        }

        /**
         * Shows the file being backed up while a backup runs and does nothing otherwise;
         * updateDisplay handles the label's visibility.
         */
        private void changeBackupStatus() {
            int lengthForFileName = 20; 
            if (!NotificationHelper.isBackUpStarted()) {
                return;
            }

            String fileBeingBackedUp = NotificationHelper.getFileBeingBackedup();

            if (fileBeingBackedUp != null && fileBeingBackedUpLabel != null) {

                // Example: a 27-character name becomes its first 20 characters plus "...", 23
                // characters in all; names of 20 characters or fewer are shown unchanged.
                if (fileBeingBackedUp.length() > lengthForFileName) {
                    fileBeingBackedUp = new StringBuffer()
                            .append(fileBeingBackedUp.substring(0, lengthForFileName)).append("...")
                            .toString();
                }
                fileBeingBackedUpLabel.setText("File being backed up: " + fileBeingBackedUp);
                fileBeingBackedUpLabel.setFont(fontsManager.getMediumNormalFont());
                // The tooltip re-reads the full name from NotificationHelper, so the cut text can
                // still be read in full.
                fileBeingBackedUpLabel.setToolTipText(NotificationHelper.getFileBeingBackedup());
            } else {
                if (fileBeingBackedUpLabel != null && !fileBeingBackedUpLabel.isDisposed()) {
                    fileBeingBackedUpLabel.setText("");
                    fileBeingBackedUpLabel.setToolTipText("");
                }
            }
        }

        /**
         * Refreshes the last sync time on every tick, whatever the current status is.
         */
        private void changeIdleStatus() {
            if (lastSyncLabel != null && !lastSyncLabel.isDisposed()) {
                lastSyncLabel.setText("");
                lastSyncLabel.setText("Last successful sync at: " + (NotificationHelper.getLastSyncTime() != 0
                        ? activityLogdateFmt.format(new Date(
                                NotificationHelper.getLastSyncTime()))
                        : " N.A "));
                lastSyncLabel.setFont(fontsManager.getMediumNormalFont());
            }
            if (baseGroup != null && !baseGroup.isDisposed()) {
                // Laying out the whole shell lets labels whose text changed length during this
                // tick reflow.
                baseGroup.getShell().layout();
            }
        }

        /**
         * Updates the download rows. It is skipped entirely when the main status is 100, which
         * leaves the rows as they were on the last tick.
         */
        private void chnageDownloadStatus(int lengthForFileName) {

            if (NotificationHelper.getMainStatus() == 100) {
                return;
            }
            // The below section is for downloading notification
            if (NotificationHelper.getFileBeingDownloaded() != null
                    && !NotificationHelper.getFileBeingDownloaded()
                            .isEmpty()) {
                // Only the file-name value label is checked before the other three are used; this
                // relies on the four download labels being created and disposed together.
                if (downloadProgressCurFileBeingDownloadedText != null
                        && !downloadProgressCurFileBeingDownloadedText
                                .isDisposed()) {

                    downloadProgressCurFileBeingDownloadedLabel.setVisible(true);
                    downloadProgressCurFileBeingDownloadedText.setVisible(true);
                    downloadProgressCurDownloadProgressText.setVisible(true);
                    downloadProgressCurDownloadProgressLabel.setVisible(true);

                    String fileBeingDownloaded = NotificationHelper
                            .getFileBeingDownloaded();

                    // Cut to 20 characters plus "..." as for backups; no tooltip with the full
                    // name is set for downloads.
                    if (fileBeingDownloaded.length() > lengthForFileName) {
                        fileBeingDownloaded = new StringBuffer()
                                .append(fileBeingDownloaded.substring(0,
                                        lengthForFileName))
                                .append("...").toString();
                    }
                    downloadProgressCurFileBeingDownloadedText.setText("");
                    downloadProgressCurFileBeingDownloadedText
                            .setText(fileBeingDownloaded);
                }
            } else {
                // hide the download labels
                if (downloadProgressCurFileBeingDownloadedText != null
                        && !downloadProgressCurFileBeingDownloadedText
                                .isDisposed()) {
                    downloadProgressCurFileBeingDownloadedLabel
                            .setVisible(false);
                    downloadProgressCurFileBeingDownloadedText.setVisible(false);
                    downloadProgressCurDownloadProgressText.setVisible(false);
                    downloadProgressCurDownloadProgressLabel.setVisible(false);
                }
            }
            // The download count is refreshed on every tick that gets past the status check,
            // whether or not a file is currently downloading.
            if (downloadProgressCurDownloadProgressText != null
                    && !downloadProgressCurDownloadProgressText.isDisposed()) {
                downloadProgressCurDownloadProgressText.setText("");
                downloadProgressCurDownloadProgressText
                        .setText(NotificationHelper.getDowloadCount());
            }
        }

        /**
         * Updates the upload rows like the download ones, skipping the whole update when the main
         * status is 100.
         */
        private void changeUploadStatus(int lengthForFileName) {

            if (NotificationHelper.getMainStatus() == 100) {
                return;
            }

            // The below Section is for the file being uploaded
            if (NotificationHelper.getFileBeingUploaded() != null
                    && !NotificationHelper.getFileBeingUploaded()
                            .isEmpty()) {
                // Both value labels are checked before any of the four upload labels is touched.
                if (uploadProgressCurFileBeingUploadedText != null
                        && !uploadProgressCurFileBeingUploadedText.isDisposed()) {
                    if (uploadProgressCurUploadProgressText != null
                            && !uploadProgressCurUploadProgressText
                                    .isDisposed()) {
                        uploadProgressCurFileBeingUploadedLabel.setVisible(true);
                        uploadProgressCurFileBeingUploadedText.setVisible(true);
                        uploadProgressCurUploadProgressText.setVisible(true);
                        uploadProgressCurUploadProgressLabel.setVisible(true);
                        uploadProgressCurFileBeingUploadedText.setText("");
                        String fileBeingUploaded = NotificationHelper
                                .getFileBeingUploaded();
                        // Kept before truncation so the tooltip shows the whole name.
                        String fileBeingUploadedForTooltip = NotificationHelper
                                .getFileBeingUploaded();
                        if (fileBeingUploaded.length() > lengthForFileName) {
                            fileBeingUploaded = new StringBuffer()
                                    .append(fileBeingUploaded.substring(0,
                                            lengthForFileName))
                                    .append("...").toString();
                        }
                        uploadProgressCurFileBeingUploadedText
                                .setText(fileBeingUploaded);

                        uploadProgressCurFileBeingUploadedText
                                .setToolTipText(fileBeingUploadedForTooltip);
                    }
                }
            } else {
                // hide the upload labels
                if (uploadProgressCurFileBeingUploadedText != null
                        && !uploadProgressCurFileBeingUploadedText.isDisposed()) {
                    if (uploadProgressCurUploadProgressText != null
                            && !uploadProgressCurUploadProgressText
                                    .isDisposed()) {
                        uploadProgressCurFileBeingUploadedLabel.setVisible(false);
                        uploadProgressCurFileBeingUploadedText.setVisible(false);
                        uploadProgressCurUploadProgressText.setVisible(false);
                        uploadProgressCurUploadProgressLabel.setVisible(false);
                    }
                }
            }
            // The upload count is refreshed on each tick that gets past the status check, even
            // when no file is uploading.
            if (uploadProgressCurUploadProgressText != null && !uploadProgressCurUploadProgressText.isDisposed()) {
                uploadProgressCurUploadProgressText.setText("");
                uploadProgressCurUploadProgressText
                        .setText(NotificationHelper.getUploadCount());
            }
        }

        /**
         * Updates the status text and the stacked panel, then sets the sync button state from the
         * main status. The first block is guarded; the button logic after it runs on every tick.
         */
        private void changeNotificationStatus() {

            if (currentStatusValueLabel != null && !currentStatusValueLabel.isDisposed()
                    && !currentStatusValueLabel.toString()
                            .equals(NotificationHelper.getCurrentStatus())) {
                // without blusync, reset the activity state to idle when the main status is idle
                if (NotificationHelper.getMainStatus() == 100 && !SettingHelper.isEnableBlusync()) {
                    // Setting the activity state to 9 here is what lets the button logic below
                    // take its idle branch while the main status is 100.
                    NotificationHelper.setCurrentActivityState(9);
                }
                currentStatusValueLabel.setText("");
                currentStatusValueLabel.setText(NotificationHelper.getCurrentStatus());
                // Relayout of the parent group is needed because the new status text can differ in
                // length.
                currentStatusValueLabel.getParent().layout();

                // Status 101 shows the progress group, switching the stack only when it is not
                // already on top so the layout is not redone every tick.
                if (NotificationHelper.getMainStatus() == 101) {
                    // show the upload/download progress composite
                    if (stackLayout.topControl != uploadDownloadProgressComposite) {
                        uploadDownloadProgressComposite.setParent(progressStackedComposite);
                        stackLayout.topControl = uploadDownloadProgressComposite;
                        progressStackedComposite.layout();
                        currentStatusValueLabel.getParent().layout();
                    }
                   
                    // sync started and a file is being uploaded or downloaded, so show the progress view
                    if (NotificationHelper.getFileBeingUploaded() != null
                            && !NotificationHelper.getFileBeingUploaded().isEmpty()
                            || NotificationHelper.getFileBeingDownloaded() != null
                                    && !NotificationHelper.getFileBeingDownloaded().isEmpty()) {
                        // The progress group is shown only while a file name is present for upload
                        // or download; otherwise it stays on top of the stack but hidden.
                        uploadDownloadProgressComposite.setVisible(true);
                    }else{
                        uploadDownloadProgressComposite.setVisible(false);
                    }

                } else if (stackLayout.topControl != syncDetailsComposite) {
                    // Any status other than 101 brings back the sync details panel with the last
                    // sync time.
                    syncDetailsComposite.setParent(progressStackedComposite);
                    stackLayout.topControl = syncDetailsComposite;
                    progressStackedComposite.layout();
                    currentStatusValueLabel.getParent().layout();
                }

            }
            
            // while sync is running, always disable the button
            if (NotificationHelper.getMainStatus() == 101) {

                    // The button is always kept visible; it is enabled in both non-101 branches
                    // below, which differ only in whether the upload and download groups are made
                    // visible.
                    if (manualSycButton != null && !manualSycButton.isDisposed()) {
                        manualSycButton.setVisible(true);
                        manualSycButton.setEnabled(false);
                    }
                } else if (NotificationHelper.getMainStatus() == 100
                        && (NotificationHelper
                                .getCurrentActivityState() == 9)) {

                    // Only at main status 100 with activity state 9 are the upload and download
                    // groups made visible again.
                    setUploadDownloadGroupsVisible();
                    if (manualSycButton != null && !manualSycButton.isDisposed()) {
                        manualSycButton.setVisible(true);
                        manualSycButton.setEnabled(true);
                    }
                } else {
                    if (manualSycButton != null && !manualSycButton.isDisposed()) {
                        manualSycButton.setVisible(true);
                        manualSycButton.setEnabled(true);
                    }
                }

        }

    }

}
