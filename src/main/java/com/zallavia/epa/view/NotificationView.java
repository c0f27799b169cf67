/*
 * Builds an SWT panel that shows the current sync status, the last successful sync time, upload
 * and download progress, a link that opens an activity-history window and a Sync Now button, and
 * then keeps it current from a background timer. The constructor renders everything into the
 * parent composite, but the sync widgets exist only when SettingHelper reports the sync licence as
 * the string "true". startNotificationTimerTask schedules a java.util.Timer task every second that
 * hands two runnables to the SWT display thread through asyncExec: one reads NotificationHelper to
 * update labels, swap the stacked panel and set the button state, the other refreshes backup
 * widgets. disposeAllNotification expects the timer to have been started, because it cancels it
 * without a null check before freeing images, fonts, colors and widgets.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.SyncLiterals;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.service.alarm.ManualSyncHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NotificationView extends BaseView {
	Logger logger = LoggerFactory.getLogger(NotificationView.class);
	/**
	 * Container inside baseGroup that holds the Sync Details group; it is disposed after its child
	 * widgets in disposeAllNotification.
	 */
	private Composite notificationGroup = null;
	private Composite progressStackedComposite = null;
	/**
	 * Shows exactly one of syncDetailsComposite or uploadDownloadProgressComposite at a time,
	 * chosen through topControl; a change only takes effect after
	 * progressStackedComposite.layout() is called.
	 */
	private StackLayout stackLayout = null;
	private Group uploadDownloadProgressComposite = null;
	private Composite syncDetailsComposite = null;

	/**
	 * The timer and its task are created lazily and reset to null together by
	 * stopNotificationTimerTask, so a later start call builds fresh ones.
	 */
	private Timer notificationTimer = null;
	private TimerTask notificationTask = null;

	private Composite currentStatusPanel = null;
	private Label currentStatusMainLabel = null;
	private Label currentStatusValueLabel = null;

	private Group uploadProgressGroup = null;
	private Label uploadProgressCurFileBeingUploadedLabel = null;
	private Label uploadProgressCurFileBeingUploadedText = null;
	private Label uploadProgressCurUploadProgressLabel = null;
	private Label uploadProgressCurUploadProgressText = null;

	private Group downloadProgressGroup = null;
	private Label downloadProgressCurFileBeingDownloadedLabel = null;
	private Label downloadProgressCurFileBeingDownloadedText = null;
	private Label downloadProgressCurDownloadProgressLabel = null;
	private Label downloadProgressCurDownloadProgressText = null;

	private Link activityLink = null;
	private Group lastsyncDetailsGroup=null;
	private Label lastSyncLabel=null;
	private Composite buttonPannel;
	private Button manualSycButton = null;

	/**
	 * Backup widgets are only touched by the display refresh when this button is non-null and not
	 * disposed.
	 */
	public Button manualBackupButton = null;
	Label label = null;
	public Label fileBeingBackedUpLabel=null;

	FontsManager fontsManager;
	/**
	 * Both colors are native SWT resources created in generateUI, so they must be disposed
	 * explicitly, which disposeAllNotification does.
	 */
	private Color notificationcolor = null;
	private Color errorColor = null;

	/**
	 * At most one activity window is kept; while it is still open, clicking the link brings it
	 * forward instead of creating another.
	 */
	private Shell activityShell = null;
	private ActivityHistoryView activityHistoryView = null;

	/**
	 * The window icon outlives each activity shell and is reused across them; it is only disposed
	 * in disposeAllNotification.
	 */
	private Image shellImage;
	private ImageData shellImageData;

	/**
	 * SimpleDateFormat is not thread-safe; this one is only used while building the UI and inside
	 * runnables run on the display thread. The pattern gives hour:minute:second followed by the
	 * abbreviated month and day of month.
	 */
	private final SimpleDateFormat activityLogdateFmt = new SimpleDateFormat(
			"HH:mm:ss MMM d");

	/**
	 * Size in pixels that the activity window icon is scaled to in both directions.
	 */
	private final static int IMAGE_X_SCALE_SIZE = 72;
	private final static int IMAGE_Y_SCALE_SIZE = 72;
	
	Label backupStatusLabel=null;

	/**
	 * Builds the widgets immediately but does not start the periodic refresh;
	 * startNotificationTimerTask must be called separately.
	 */
	public NotificationView(Composite parentComposite) {
		this.mainParentComposite = parentComposite;
		generateUI();
	}

	/** 
	 * This involves rendering the UI onto the main Composite.
	 */
	private void generateUI() {

		// Pixel widths for the progress rows: 114 is the minimum for caption labels, while 130 and
		// 146 are width hints for the download and upload value labels.
		int minStringLengths = 114;
		int minDownloadTextStringLengths = 130;
		int minUploadTextStringLengths = 146;

		// The GridData objects are created here and passed into renderSyncNotificationGroup, which
		// fills in spans and widths; each instance must belong to a single control.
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

		GridLayout notificationGroupGridLayout = new GridLayout();
		GridLayout buttonPannelGridLayout = new GridLayout();

		Display display = mainParentComposite.getDisplay();

		fontsManager = new FontsManager(display);

		notificationcolor = new Color(display, 0x45, 0xaa, 0x40);
		errorColor = new Color(display, 241, 35, 35);

		// baseGroup is inherited from BaseView; its layout data is set twice and the second
		// FILL_BOTH value is the one in effect.
		baseGroup = new Composite(mainParentComposite, SWT.FILL);
		baseGroup.setLayoutData(settingsGroupGridData);
		GridLayout baseGroupGridLayout = new GridLayout();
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
		notificationGroupGridLayout.marginRight = 0;
		notificationGroupGridLayout.verticalSpacing = 10;
		notificationGroup.setLayout(notificationGroupGridLayout);

		// Without the sync licence none of the sync widgets are created and their fields stay
		// null, which is why the updater methods test them for null.
		if(SettingHelper.getSyncLicenced().contentEquals("true"))
		renderSyncNotificationGroup(minStringLengths,
				minDownloadTextStringLengths, minUploadTextStringLengths,
				currentStatusNameLabelGridData,
				uploadProgressCurFileBeingUploadedLabelGridData,
				uploadProgressCurFileBeingUploadedTextGridData,
				uploadProgressCurUploadProgressLabelGridData,
				uploadProgressCurUploadProgressTextGridData,
				downloadProgressCurFileBeingDownloadedLabelGridData,
				downloadProgressCurFileBeingDownloadedTextGridData,
				downloadProgressCurDownloadProgressLabelGridData,
				downloadProgressCurDownloadProgressTextGridData,
				buttonPannelGridLayout);
		
		if(SettingHelper.getBackupLicenced().contentEquals("true")) {
		}
		
		// Picks the initial card: main status 101 shows the upload/download panel, any other
		// status shows the last-sync panel. The same guard as above is needed because stackLayout
		// and both composites exist only when the sync group was rendered.
		if(SettingHelper.getSyncLicenced().contentEquals("true")){
			// main status 101: upload/download in progress
			if (NotificationHelper.getMainStatus() == 101) {
				uploadDownloadProgressComposite
						.setParent(progressStackedComposite);
				stackLayout.topControl = uploadDownloadProgressComposite;
				progressStackedComposite.layout();
			} else {
				syncDetailsComposite.setParent(progressStackedComposite);
				stackLayout.topControl = syncDetailsComposite;
				progressStackedComposite.layout();

			}


		}
	}

	/**
	 * Builds the Sync Details group from top to bottom: a status label, a stacked area holding the
	 * last-sync panel and the progress panel, then a two-column row with the activity link and the
	 * Sync Now button. It writes verticalSpan and width values into the GridData objects it
	 * receives.
	 */
	private void renderSyncNotificationGroup(int minStringLengths,
			int minDownloadTextStringLengths, int minUploadTextStringLengths,
			GridData currentStatusNameLabelGridData,
			GridData uploadProgressCurFileBeingUploadedLabelGridData,
			GridData uploadProgressCurFileBeingUploadedTextGridData,
			GridData uploadProgressCurUploadProgressLabelGridData,
			GridData uploadProgressCurUploadProgressTextGridData,
			GridData downloadProgressCurFileBeingDownloadedLabelGridData,
			GridData downloadProgressCurFileBeingDownloadedTextGridData,
			GridData downloadProgressCurDownloadProgressLabelGridData,
			GridData downloadProgressCurDownloadProgressTextGridData,
			GridLayout buttonPannelGridLayout) {
		GridData buttonPannelGridData=new GridData(GridData.GRAB_VERTICAL);
	
		GridData manualSycButtonGridData =new GridData();   
		
		lastsyncDetailsGroup = new Group(notificationGroup, SWT.SHADOW_ETCHED_IN);
		GridLayout lastsyncDetailsGroupGridLayout = new GridLayout();
		
		lastsyncDetailsGroupGridLayout.marginHeight = 5;
		lastsyncDetailsGroupGridLayout.marginWidth = 10;
		lastsyncDetailsGroupGridLayout.verticalSpacing = 10;
		
		lastsyncDetailsGroup.setText("Sync Details");
		lastsyncDetailsGroup.setLayout(lastsyncDetailsGroupGridLayout);
		lastsyncDetailsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		
		// Starts with SyncLiterals.INSYNC_LABEL; changeNotificationStatus replaces the text
		// whenever it differs from NotificationHelper.getCurrentStatus().
		currentStatusValueLabel = new Label(lastsyncDetailsGroup, SWT.LEFT);
		currentStatusValueLabel.setLayoutData(currentStatusNameLabelGridData);
		currentStatusValueLabel.setFont(fontsManager.getLargeNormalFont());
		currentStatusValueLabel.setText("");
		currentStatusValueLabel.setText(SyncLiterals.INSYNC_LABEL);
		
		// Both cards are created with this composite as parent so the StackLayout can switch
		// between them; neither shows until generateUI sets topControl.
		progressStackedComposite = new Composite(lastsyncDetailsGroup,
				SWT.FILL);
		stackLayout = new StackLayout();
		stackLayout.marginHeight = 0;
		stackLayout.marginWidth = 0;
		progressStackedComposite.setLayout(stackLayout);
		progressStackedComposite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		syncDetailsComposite = new Composite(progressStackedComposite,
				SWT.FILL);
		GridLayout syncDetailsCompositeGridLayout = new GridLayout();
		syncDetailsCompositeGridLayout.marginHeight = 0;
		syncDetailsCompositeGridLayout.marginBottom = 0;
		syncDetailsCompositeGridLayout.marginLeft = 0;
		syncDetailsCompositeGridLayout.marginRight = 0;
		syncDetailsComposite.setLayout(syncDetailsCompositeGridLayout);
		syncDetailsComposite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		
		lastSyncLabel=new Label(syncDetailsComposite,SWT.HORIZONTAL|SWT.WRAP);
		// A last sync time of 0 means none is recorded and is shown as " N.A "; any other value is
		// treated as epoch milliseconds and formatted. changeIdleStatus repeats this exact
		// expression each tick, so the two must change together.
		lastSyncLabel.setText("Last successful sync at: "+((NotificationHelper.getLastSyncTime()!=0)?activityLogdateFmt.format(new Date(NotificationHelper.getLastSyncTime())):" N.A "));
		lastSyncLabel.setFont(fontsManager.getSmallNormalFont());
		lastSyncLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		uploadDownloadProgressComposite = new Group(progressStackedComposite,
				SWT.FILL);
		uploadDownloadProgressComposite.setText("Sync Status");
		uploadDownloadProgressComposite.setFont(fontsManager
					.getSmallNormalFont());
		GridLayout uploadDownloadProgressCompositeGridLayout = new GridLayout();
		uploadDownloadProgressCompositeGridLayout.marginHeight = 5;
		uploadDownloadProgressCompositeGridLayout.marginBottom = 5;
		uploadDownloadProgressCompositeGridLayout.marginLeft = 0;
		uploadDownloadProgressCompositeGridLayout.marginRight = 0;
		uploadDownloadProgressCompositeGridLayout.marginWidth = 5;
		// Two columns put each caption label and its value label on the same row, giving four
		// rows: upload file, upload count, download file, download count.
		uploadDownloadProgressCompositeGridLayout.numColumns = 2;
		uploadDownloadProgressCompositeGridLayout.verticalSpacing = 10;
		
		uploadDownloadProgressComposite
					.setLayout(uploadDownloadProgressCompositeGridLayout);
		uploadDownloadProgressComposite.setLayoutData(new GridData(
					GridData.FILL_HORIZONTAL));

		/********************* Upload **********************/

		uploadProgressCurFileBeingUploadedLabel = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		uploadProgressCurFileBeingUploadedLabelGridData.verticalSpan = 2;
		uploadProgressCurFileBeingUploadedLabelGridData.minimumWidth = minStringLengths;
		uploadProgressCurFileBeingUploadedLabel
					.setLayoutData(uploadProgressCurFileBeingUploadedLabelGridData);
		uploadProgressCurFileBeingUploadedLabel
					.setFont(fontsManager.getMediumNormalFont());
		uploadProgressCurFileBeingUploadedLabel
					.setText("File Uploading - ");

		uploadProgressCurFileBeingUploadedText = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		uploadProgressCurFileBeingUploadedTextGridData.verticalSpan = 2;
		// Value labels get a fixed width hint rather than growing with their text, which is why
		// the updater cuts file names to 20 characters plus "...".
		uploadProgressCurFileBeingUploadedTextGridData.widthHint = minUploadTextStringLengths;
		uploadProgressCurFileBeingUploadedText
					.setLayoutData(uploadProgressCurFileBeingUploadedTextGridData);
		uploadProgressCurFileBeingUploadedText
					.setFont(fontsManager.getMediumNormalFont());
		uploadProgressCurFileBeingUploadedText.setText("");

		uploadProgressCurUploadProgressLabel = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		uploadProgressCurUploadProgressLabelGridData.verticalSpan = 2;
		uploadProgressCurUploadProgressLabelGridData.minimumWidth = minStringLengths;
		uploadProgressCurUploadProgressLabel
					.setLayoutData(uploadProgressCurUploadProgressLabelGridData);
		uploadProgressCurUploadProgressLabel
					.setFont(fontsManager.getMediumNormalFont());
		uploadProgressCurUploadProgressLabel
					.setText("Files Uploaded - ");

		uploadProgressCurUploadProgressText = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		uploadProgressCurUploadProgressTextGridData.verticalSpan = 2;
		uploadProgressCurUploadProgressTextGridData.widthHint = minUploadTextStringLengths;
		uploadProgressCurUploadProgressText
					.setLayoutData(uploadProgressCurUploadProgressTextGridData);
		uploadProgressCurUploadProgressText
					.setFont(fontsManager.getMediumNormalFont());
		uploadProgressCurUploadProgressText.setText("");

		/********************* Download **********************/

		downloadProgressCurFileBeingDownloadedLabel = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		downloadProgressCurFileBeingDownloadedLabelGridData.verticalSpan = 2;
		downloadProgressCurFileBeingDownloadedLabelGridData.minimumWidth = minStringLengths;
		downloadProgressCurFileBeingDownloadedLabel
					.setLayoutData(downloadProgressCurFileBeingDownloadedLabelGridData);
		downloadProgressCurFileBeingDownloadedLabel
					.setFont(fontsManager.getMediumNormalFont());
		downloadProgressCurFileBeingDownloadedLabel
					.setText("File Downloading - ");

		downloadProgressCurFileBeingDownloadedText = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		downloadProgressCurFileBeingDownloadedTextGridData.verticalSpan = 2;
		downloadProgressCurFileBeingDownloadedTextGridData.widthHint = minDownloadTextStringLengths;
		downloadProgressCurFileBeingDownloadedText
					.setLayoutData(downloadProgressCurFileBeingDownloadedTextGridData);
		downloadProgressCurFileBeingDownloadedText
					.setFont(fontsManager.getMediumNormalFont());
		downloadProgressCurFileBeingDownloadedText.setText("");

		downloadProgressCurDownloadProgressLabel = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		downloadProgressCurDownloadProgressLabelGridData.verticalSpan = 2;
		// This caption uses a width hint where the other captions use a minimum width, so its
		// column width differs in how it is computed.
		downloadProgressCurDownloadProgressLabelGridData.widthHint = minStringLengths;
		downloadProgressCurDownloadProgressLabel
					.setLayoutData(downloadProgressCurDownloadProgressLabelGridData);
		downloadProgressCurDownloadProgressLabel
					.setFont(fontsManager.getMediumNormalFont());
		downloadProgressCurDownloadProgressLabel
					.setText("Files Downloaded  - ");

		downloadProgressCurDownloadProgressText = new Label(
					uploadDownloadProgressComposite, SWT.HORIZONTAL);
		downloadProgressCurDownloadProgressTextGridData.verticalSpan = 2;
		downloadProgressCurDownloadProgressTextGridData.widthHint = minDownloadTextStringLengths;
		downloadProgressCurDownloadProgressText
					.setLayoutData(downloadProgressCurDownloadProgressTextGridData);
		downloadProgressCurDownloadProgressText
					.setFont(fontsManager.getMediumNormalFont());
		downloadProgressCurDownloadProgressText.setText("");
		
		
		// Two columns with 80 pixels between them put the link on the left and the Sync Now button
		// on the right.
		buttonPannel = new Composite(lastsyncDetailsGroup, SWT.FILL);
		buttonPannelGridLayout.marginTop = 0;
		buttonPannelGridLayout.marginLeft = 0;
		buttonPannelGridLayout.marginWidth = 0;
		buttonPannelGridLayout.horizontalSpacing = 80;
		buttonPannelGridLayout.numColumns = 2;
		buttonPannel.setLayout(buttonPannelGridLayout);
		
		
		activityLink = new Link(buttonPannel, SWT.HORIZONTAL);
		activityLink.setText("<a>Sync Activity Details</a>");
		activityLink.setFont(fontsManager.getMediumNormalFont());
		activityLink.setLayoutData(new GridData());
		
		activityLink.setFocus();

		// Handles a link click: an open activity window is simply forced to the front, otherwise a
		// new application-modal window is built, sized to its content, opened and started.
		Listener listener = new Listener() {

			public void handleEvent(Event event) {
				if (activityShell != null && !activityShell.isDisposed()) {
					activityShell.forceActive();
				} else {

					activityShell = new Shell(Display.getCurrent(),
							SWT.APPLICATION_MODAL | SWT.MIN | SWT.CLOSE);
					// The icon file is loaded from MacSettingsHelper.baseResourceFolder and scaled
					// only when no usable image exists, so later windows reuse the same Image.
					if (shellImage == null || shellImage.isDisposed()) {
						shellImageData = new ImageData(
								MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);
						shellImage = new Image(activityShell.getDisplay(),
								shellImageData.scaledTo(IMAGE_X_SCALE_SIZE,
										IMAGE_Y_SCALE_SIZE));
					}
					activityShell.setImage(shellImage);
					activityShell.setText("Sync - Activity History");
					// The new window opens at the same screen position as the shell that contains
					// the link.
					activityShell.setLocation(activityLink.getShell()
							.getLocation());

					// On close, the history view frees its own widgets before the shell is
					// disposed; afterwards activityShell reports disposed, so the next click
					// builds a new window.
					Listener listnr = new Listener() {

						public void handleEvent(Event arg0) {
							activityHistoryView
							.disposeAllActivityHistoryFields();

							activityShell.dispose();
						}

					};

					activityShell.addListener(SWT.Close, listnr);
					GridLayout gridLayout = new GridLayout();
					gridLayout.marginWidth = 0;
					gridLayout.marginHeight = 0;
					activityShell.setLayout(gridLayout);

					// The history view must be created before pack() so the window is sized to fit
					// its content.
					activityHistoryView = new ActivityHistoryView(activityShell);

					activityShell.pack();
					activityShell.open();

					// The history view starts its own refresh only after the window is open.
					activityHistoryView.startActivityTimerTask();
				}
			}

		};

		activityLink.addListener(SWT.Selection, listener);
	
		buttonPannel.setLayoutData(buttonPannelGridData);
		
		manualSycButton =new Button(buttonPannel, SWT.PUSH);
		manualSycButton.setText("Sync Now");
		manualSycButton.setFont(fontsManager.getMediumNormalFont());
		manualSycButton.setLayoutData(manualSycButtonGridData);
		manualSycButton.setEnabled(true);
		
		// Button clicks are handled by NotificationManualSyncListener, which receives this view.
		manualSycButton.addSelectionListener(new NotificationManualSyncListener(this));
	}
	
	/**
	 * Sets activity state 9 only when isEnableBlusync() is false, then starts the sync and
	 * disables the button. The updater re-enables the button on its next tick unless the main
	 * status is 101.
	 */
	protected void startManualSyncProcess() {
		if(!SettingHelper.isEnableBlusync())
			NotificationHelper.setCurrentActivityState(9);
		ManualSyncHelper.startManualSync();
		manualSycButton.setEnabled(false);
		
	}

	/**
	 * Each group is made visible only if it exists and has not been disposed.
	 */
	protected void setUploadDownloadGroupsVisible() {
		if (downloadProgressGroup != null && !downloadProgressGroup.isDisposed())
			downloadProgressGroup.setVisible(true);
		
		if (uploadProgressGroup != null && !uploadProgressGroup.isDisposed())
			uploadProgressGroup.setVisible(true);
		
	}

	/**
	 * This will set things in motion to regularly update status and sync stats. 
	 */
	public void startNotificationTimerTask() {

		// Calling this more than once does not schedule a second task, because an existing
		// notificationTask is left in place.
		if (notificationTimer == null) {
			notificationTimer = new Timer();
		}

		if (notificationTask == null) {

			// The task runs on the Timer's own background thread, where SWT widgets must not be
			// touched, so both calls only post work to the display thread.
			notificationTask = new TimerTask() {

				@Override
				public void run() {
					try {
						updateNotifications();
						updateDisplay();
					} catch(Exception e) {
						logger.error("Exception occured during the updating the "
								+ "timer,probrably cause the display was null" + e);
					}
				}
			};

			// The first run comes after 10 ms and later runs follow at fixed delays of 1000 ms, so
			// a slow run pushes back the next one.
			notificationTimer.schedule(notificationTask, 10, 1000);
		}
	}

	/**
	 * Posts a runnable that refreshes the backup widgets; if the parent's display is null it
	 * returns without doing anything.
	 */
	private void updateDisplay() {
		if(mainParentComposite.getDisplay() == null) {
			return;
		}
		Runnable runnable = new Runnable() {
			public void run() {
				
				if(null != manualBackupButton && !manualBackupButton.isDisposed()){
			try{
				String lastSuccessfullBackupTime = "";
				// A stored value of 0 means no backup has been recorded and is shown as " N.A ";
				// otherwise it is formatted with day, month and then time, an order different from
				// the sync label.
				if (SettingHelper.getLastSuccessfulBackup() == 0L)
					lastSuccessfullBackupTime = " N.A ";
				else {
					SimpleDateFormat activityLogdateFormat = new SimpleDateFormat("d MMM HH:mm:ss");
					lastSuccessfullBackupTime = activityLogdateFormat
							.format(SettingHelper.getLastSuccessfulBackup());
				}

			
				
			
			backupStatusLabel.setText("");
			// A backup status of 0 re-enables the backup button on every tick and sets the status
			// text, with the main label chosen by backUpStarted.
			if(NotificationHelper.getBackupStatus()==0){
				manualBackupButton.setEnabled(true);
				backupStatusLabel.setText("Cloud Not Reachable");
				label.setText(NotificationHelper.backUpStarted ? "Backup in progress"
						: "Last successfull backup at: "
									+lastSuccessfullBackupTime );
				
			}
			
			
			
			// While a backup runs, the file label shows and the button is disabled; the main label
			// text is rewritten only when the button's enabled state actually changes, so at most
			// once per transition. In this branch the ternary always picks "Backup in progress",
			// and in the else branch it always picks the last-backup text.
			if(NotificationHelper.backUpStarted){
					fileBeingBackedUpLabel.setVisible(true);
					if(manualBackupButton.isEnabled()){
						manualBackupButton.setEnabled(false);
						label.setText(NotificationHelper.backUpStarted ? "Backup in progress"
								: "Last successfull backup at: "
											+lastSuccessfullBackupTime );
					}	
				
				}else{
					fileBeingBackedUpLabel.setVisible(false);
					if(!manualBackupButton.isEnabled()){
						manualBackupButton.setEnabled(true);
						label.setText(NotificationHelper.backUpStarted ? "Backup in progress"
								: "Last successfull backup at: "
											+lastSuccessfullBackupTime );  
					}
				}
			
			
				} catch (Exception e) {
					// Errors are only logged, so the next timer tick tries again.
					logger.error(null, e.getStackTrace(),e);
				}
				}
			}
		};
		// asyncExec returns at once; the runnable runs later on the UI thread.
		mainParentComposite.getDisplay().asyncExec(runnable);
	}

	/**
	 * Synchronized, but it only posts NotificationUpdaterRunnable, so the widget work itself
	 * happens later on the display thread.
	 */
	protected synchronized void updateNotifications() {
		Display display = mainParentComposite.getDisplay();
		if (display == null) {

			logger.debug("Display for this shell is null");
			return;
		}
		display.asyncExec(new NotificationUpdaterRunnable());
	}

	/**
	 * This will stop the regular updates to status and sync stats.
	 */
	private void stopNotificationTimerTask() {
		// Cancel stops future runs, but runnables already posted to the display can still execute
		// afterwards. Resetting both fields lets startNotificationTimerTask create a new timer and
		// task.
		notificationTimer.cancel();
		notificationTimer = null;
		notificationTask = null;
	}

	/**
	 * This will essentially free up all general and data member
	 * resources/stuff. While doing so it will also make sure that all the UI
	 * elements are disposed off appropriately.
	 */
	public void disposeAllNotification() {

		/**
		 * Stop the timer. Once this is done, our timer task will not
		 * refresh/update anything.
		 */

		stopNotificationTimerTask();

		// The icon is freed here rather than when the activity window closes, because it is shared
		// across windows.
		if (shellImage != null && !shellImage.isDisposed()) {
			shellImage.dispose();
		}


		if (activityShell != null && !activityShell.isDisposed()) {

			// close() sends the Close event, so the listener added when the window was built
			// disposes the history view fields and the shell.
			activityShell.close();

		}

		fontsManager.disposeFonts();

		if (notificationcolor != null && !notificationcolor.isDisposed()) {

			notificationcolor.dispose();
		}

		if (errorColor != null && !errorColor.isDisposed()) {

			errorColor.dispose();
		}

		// Leaf widgets are disposed before the containers that hold them, and the helpers reset
		// each field to null so that later updater runs see no widget.
		disposeCurrentStatusFields();
		disposeUploadProgressFields();
		disposeDownloadProgressFields();
		disposeManualSyncFields();
		

		// Only the fields reset to null below are cleared here; syncDetailsComposite,
		// lastSyncLabel and the stacked composite keep their references after disposal.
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
	 * Disposes the Sync Now button if it exists and clears the field, which the updater's null
	 * test then skips.
	 */
	private void disposeManualSyncFields(){
		if (manualSycButton != null) {

			manualSycButton.dispose();
		}

		manualSycButton = null;
	}

	/**
	 * Disposes the four download-row labels that exist and then clears all four fields.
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
	 * Disposes the four upload-row labels that exist and then clears all four fields.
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
	 * Disposes the status labels that exist and clears both fields so changeNotificationStatus
	 * stops updating them.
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

	/**
	 * Runs on the display thread once per timer tick. The status step runs first because it may
	 * swap the visible card; upload, download and backup labels follow, and the idle step lays out
	 * the shell last so every change made in this pass is shown.
	 */
	class NotificationUpdaterRunnable implements Runnable {

		public void run() { 

			// File names longer than this many characters are cut to this length and "..." is
			// appended.
			int lengthForFileName = 20;

			changeNotificationStatus();
			changeUploadStatus(lengthForFileName);
			chnageDownloadStatus(lengthForFileName);
			changeBackupStatus();
			changeIdleStatus();
		}

		private void changeBackupStatus() {
			int lengthForFileName = 20;
			String fileBeingBackedUp = NotificationHelper.getFileBeingBackedup();
			if(fileBeingBackedUp != null && fileBeingBackedUpLabel != null){
			// A 25-character name becomes its first 20 characters plus "...", 23 characters in
			// all, while the tooltip keeps the full name from NotificationHelper.
			if(fileBeingBackedUp.length() > lengthForFileName)
				fileBeingBackedUp = new StringBuffer().append(fileBeingBackedUp.substring(0, lengthForFileName))
						.append("...").toString();
			
			fileBeingBackedUpLabel.setText("File being backed up: "+fileBeingBackedUp);
			fileBeingBackedUpLabel.setToolTipText(NotificationHelper.getFileBeingBackedup());
			}
		}

		private void changeIdleStatus() {
			if(lastSyncLabel != null && !lastSyncLabel.isDisposed()){
				lastSyncLabel.setText("");
				// Refreshed on every tick so the time follows NotificationHelper even when the
				// status text has not changed.
				lastSyncLabel.setText("Last successful sync at: "+((NotificationHelper.getLastSyncTime()!=0)?activityLogdateFmt.format(new Date(NotificationHelper.getLastSyncTime())):" N.A "));
			}
			if (null != baseGroup && !baseGroup.isDisposed()) {
				// Lays out the whole shell every tick so labels whose text changed are resized.
				baseGroup.getShell().layout();

			}
		}

		private void chnageDownloadStatus(int lengthForFileName) {

			// When the main status is 100, this returns early and the download rows keep whatever
			// state and text they had.
			if (NotificationHelper.getMainStatus() == 100)
				return;

			// The row is shown only for a non-null, non-empty file name while both value labels
			// exist and are undisposed; otherwise the hide branch runs if the file label is alive
			// and the count label is non-null.
			if (NotificationHelper.getFileBeingDownloaded() != null
					&& !NotificationHelper.getFileBeingDownloaded().isEmpty()
					&& downloadProgressCurFileBeingDownloadedText != null
					&& !downloadProgressCurFileBeingDownloadedText
							.isDisposed()
					&& downloadProgressCurDownloadProgressText != null
					&& !downloadProgressCurDownloadProgressText.isDisposed()) {
				
				String fileBeingDownloaded = NotificationHelper.getFileBeingDownloaded();
				if (fileBeingDownloaded.length() > lengthForFileName)
					fileBeingDownloaded = new StringBuffer()
							.append(fileBeingDownloaded.substring(0,
									lengthForFileName)).append("...")
							.toString();

				// The text is cleared first and the four labels shown before the cut-down name is
				// set.
				downloadProgressCurFileBeingDownloadedText.setText("");

				downloadProgressCurFileBeingDownloadedLabel.setVisible(true);
				downloadProgressCurFileBeingDownloadedText.setVisible(true);
				downloadProgressCurDownloadProgressText.setVisible(true);
				downloadProgressCurDownloadProgressLabel.setVisible(true);

				downloadProgressCurFileBeingDownloadedText.setText(fileBeingDownloaded);

			} else if(downloadProgressCurFileBeingDownloadedText != null
					&& !downloadProgressCurFileBeingDownloadedText
							.isDisposed()
					&& downloadProgressCurDownloadProgressText != null) {
				downloadProgressCurFileBeingDownloadedLabel
						.setVisible(false);
				downloadProgressCurFileBeingDownloadedText
						.setVisible(false);
				downloadProgressCurDownloadProgressText
						.setVisible(false);
				downloadProgressCurDownloadProgressLabel
						.setVisible(false);
				
			}

			if (downloadProgressCurDownloadProgressText != null
					&& !downloadProgressCurDownloadProgressText
							.isDisposed()) {
				// The count is set on every tick whether the row is shown or hidden, taken as a
				// string from NotificationHelper.getDowloadCount().
				downloadProgressCurDownloadProgressText.setText("");
				downloadProgressCurDownloadProgressText
						.setText(NotificationHelper.getDowloadCount());
			}


		}

		private void changeUploadStatus(int lengthForFileName) {

			// When the main status is 100, this returns early and the upload rows are left as they
			// were.
			if (NotificationHelper.getMainStatus() == 100)
				return;

			// Same test as for downloads: a non-empty file name and both live value labels show
			// the four upload labels, otherwise they are hidden when both value labels are alive.
			if (NotificationHelper.getFileBeingUploaded() != null
					&& !NotificationHelper.getFileBeingUploaded().isEmpty()
					&& uploadProgressCurFileBeingUploadedText != null
					&& !uploadProgressCurFileBeingUploadedText
							.isDisposed()
					&& uploadProgressCurUploadProgressText != null
					&& !uploadProgressCurUploadProgressText.isDisposed()) {
				uploadProgressCurFileBeingUploadedText.setText("");

				uploadProgressCurFileBeingUploadedLabel.setVisible(true);
				uploadProgressCurFileBeingUploadedText.setVisible(true);
				uploadProgressCurUploadProgressText.setVisible(true);
				uploadProgressCurUploadProgressLabel.setVisible(true);
				
					String fileBeingUploaded = NotificationHelper
							.getFileBeingUploaded();
					if (fileBeingUploaded.length() > lengthForFileName)
						fileBeingUploaded = new StringBuffer()
								.append(fileBeingUploaded.substring(0,
										lengthForFileName)).append("...")
								.toString();
					
					uploadProgressCurFileBeingUploadedText
							.setText(fileBeingUploaded);
				

			} else if(uploadProgressCurFileBeingUploadedText != null
					&& !uploadProgressCurFileBeingUploadedText
							.isDisposed()
					&& uploadProgressCurUploadProgressText != null
					&& !uploadProgressCurUploadProgressText
							.isDisposed()){
				uploadProgressCurFileBeingUploadedLabel
						.setVisible(false);
				uploadProgressCurFileBeingUploadedText
						.setVisible(false);
				uploadProgressCurUploadProgressText
						.setVisible(false);
				uploadProgressCurUploadProgressLabel
						.setVisible(false);
				

			}

			if (uploadProgressCurUploadProgressText != null
					&& !uploadProgressCurUploadProgressText
							.isDisposed()) {
				// The upload count is refreshed every tick from
				// NotificationHelper.getUploadCount() regardless of visibility.
				uploadProgressCurUploadProgressText.setText("");
				uploadProgressCurUploadProgressText
						.setText(NotificationHelper.getUploadCount());
			}

		

		}

		private void changeNotificationStatus() { 

			// Works only when the shown text differs from the current status, so relayout and card
			// switching happen on changes rather than on every tick.
			if (currentStatusValueLabel != null
					&& !currentStatusValueLabel.isDisposed()
					&& !currentStatusValueLabel.getText().equals(
							NotificationHelper.getCurrentStatus())) {

				// With main status 100 and isEnableBlusync() false, the activity state is set to 9
				// before the label is updated.
				if (NotificationHelper.getMainStatus() == 100 
						&& !SettingHelper.isEnableBlusync()) {
					
					NotificationHelper.setCurrentActivityState(9);
				}
				
				currentStatusValueLabel.setText("");
				currentStatusValueLabel.setText(NotificationHelper
						.getCurrentStatus());
				currentStatusValueLabel.getParent().layout();
				// Status 101 brings the progress card to the front and any other status brings the
				// last-sync card; the identity check makes the reparent and relayout happen only
				// when the card actually changes.
				if (NotificationHelper.getMainStatus() == 101) {
					if (stackLayout.topControl != uploadDownloadProgressComposite) {
						uploadDownloadProgressComposite
								.setParent(progressStackedComposite);
						stackLayout.topControl = uploadDownloadProgressComposite;
						progressStackedComposite.layout();
						currentStatusValueLabel.getParent().layout();
					}
				} else {
					if (stackLayout.topControl != syncDetailsComposite) {
						syncDetailsComposite
								.setParent(progressStackedComposite);
						stackLayout.topControl = syncDetailsComposite;
						progressStackedComposite.layout();
						currentStatusValueLabel.getParent().layout();
					}

				}

			}
			
			// Sets the button on every tick: disabled while the main status is 101, enabled
			// otherwise. With status 100 and activity state 9 the upload and download groups are
			// also made visible.
			if (NotificationHelper.getMainStatus() == 101) {
				if (!(null == manualSycButton)) {
					if (!manualSycButton.isDisposed()) {
						manualSycButton.setVisible(true);
						manualSycButton.setEnabled(false);
					}
				}

			} else if(NotificationHelper.getMainStatus() == 100 && 
					NotificationHelper.getCurrentActivityState() == 9) {
				setUploadDownloadGroupsVisible();
				
				
				if (!(null == manualSycButton)) {
					if (!manualSycButton.isDisposed()) {
						manualSycButton.setVisible(true);
						manualSycButton.setEnabled(true);
					}
				}

			}else{
				if (!(null == manualSycButton)) {
					if (!manualSycButton.isDisposed()) {
						manualSycButton.setVisible(true);
						manualSycButton.setEnabled(true);
					}
				}
			}

		}

	}

}
