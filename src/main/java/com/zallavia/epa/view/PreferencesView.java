/*
 * Builds the SWT sync preferences panel under a parent composite and keeps the automatic sync
 * setting and sync interval in step with it. The constructor picks the layout: when the licence
 * setting is the string "true", generateUI builds an enable/disable button, hours and minutes
 * combos and an apply button; otherwise a bordered panel shows only a message. generateUI reads
 * the enable flag and interval from SettingHelper into fields, and the listeners read those
 * fields. The enable button stages and saves only the flag. The apply button turns the combos into
 * minutes, saves both values, updates the notification state and resets the sync timer.
 * disposeAllSettings releases the fonts and widgets.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.to.MediaFolderTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the GUI for the sync preferences. It shows the sync
 * settings when sync is licensed, otherwise an information message.
 * 
 */
public final class PreferencesView extends BaseView {

	/**
	 * Used only for the debug message written when the enable/disable button is clicked.
	 */
	private static Logger logger = LoggerFactory
			.getLogger(NotificationView.class);
	/**
	 * Current automatic sync state, read from SettingHelper in generateUI. enableAutomaticSync and
	 * disabeAutomaticSync flip it, and both listeners read it to choose the next action and the
	 * flag to save with an interval.
	 */
	public boolean enableBlusyncToggle;

	/**
	 * Interval in minutes. The default 5 is replaced in generateUI. It is split into hours (value
	 * / 60) and minutes (value % 60) for the combos and as the fallback in changeSyncFrequency.
	 * applySyncSettingChanges has its own parameter of the same name and does not write this
	 * field.
	 */
	public int syncFrequency = 5;

	public boolean enableAutoBackupToggle;

	public int backupFrequency = 10;

	/**
	 * Null until generateUI runs, so disposeAllSettings checks it for null before disposing it.
	 */
	private Composite settingsPanel = null;

	private Group syncPanelSubGroup = null;

	/**
	 * Created along with the view, using the media database URL from SettingHelper.
	 * getSyncFolderForMedia and addToMediaFolderTable both go through it.
	 */
	MediaFolderDAOImpl mediaFolderDAOImpl = new MediaFolderDAOImpl(SettingHelper.getMediaDbUrl());

	private Label syncEnableDisableLabel = null;

	private Label syncEnableDisableInfoLabel = null;

	/**
	 * Push button whose text names the action a click will take: "Disable" while sync is on,
	 * "Enable" while it is off.
	 */
	public Button syncEnableButton = null;

	/*
	 * Backup
	 */
	private Label backupEnableDisableLabel = null;

	private Label backuEnableDisableInfoLabel = null;

	/**
	 * changeImageAndTextOfEnableBackupButton dereferences this button directly, so it must be set
	 * before that method is called.
	 */
	public Button backupEnableButton = null;


	private Label syncFrequencyLbl = null;

	private Composite applyButtonToolBar = null;

	private Button syncFrequencyApplyButton = null;

	/**
	 * Created by whichever build method runs. disposeAllSettings disposes its fonts first.
	 */
	private FontsManager fontsManager;

	/*
	 * Hours and minutes
	 */
	private Label syncFrequencyHoursLabel;

	/**
	 * Read-only drop-down offering whole hours 0 to 11.
	 */
	public CCombo syncFrequencyHoursCombo;

	private Label syncFrequencyMinutesLabel;

	/**
	 * Read-only drop-down offering minutes 0 to 55 in steps of 5.
	 */
	public CCombo syncFrequencyMinutesCombo;
	

	
	/**
	 * Creates the control.
	 * 
	 * @param container
	 *            The parent container.
	 */
	public PreferencesView(Composite container) {
		super();
		// Must be set before either build method runs, since both create baseGroup under this
		// parent.
		mainParentComposite = container;

		// Exact string comparison: any other value, null included, shows the message-only panel.
		if ("true".equals(SettingHelper.getSyncLicenced())) {
			generateUI();
		} else {
			generateDefaultSyncPreferencesUI();
		}
	}

	/**
	 * Generates the settings tab if the Sync Licence is disabled.
	 * 
	 */
	private void generateDefaultSyncPreferencesUI() {
		// Display.getCurrent returns the display of the calling thread, so this path must run on
		// the UI thread.
		Display display = Display.getCurrent();
		fontsManager = new FontsManager(display);
		/*
		 * Main group
		 */
		baseGroup = new Composite(mainParentComposite, 4);
		GridLayout baseGroupGridLayout = new GridLayout();
		baseGroupGridLayout.marginWidth = 5;
		baseGroupGridLayout.marginHeight = 10;
		baseGroupGridLayout.marginTop = 10;
		baseGroupGridLayout.marginLeft = 10;
		baseGroupGridLayout.marginRight = 10;
		baseGroupGridLayout.numColumns = 1;

		// FILL_BOTH lets the message panel take all the space its parent gives it.
		GridData gridData = new GridData(GridData.FILL_BOTH);

		baseGroup.setLayout(baseGroupGridLayout);
		baseGroup.setLayoutData(gridData);

		Composite syncNotificationsComposite = new Composite(baseGroup, SWT.BORDER);

		GridLayout syncNotificationsCompositeLayout = new GridLayout();

		syncNotificationsCompositeLayout.marginWidth = 5;
		syncNotificationsCompositeLayout.marginTop = 5;
		syncNotificationsCompositeLayout.marginLeft = 5;
		syncNotificationsCompositeLayout.marginRight = 5;
		syncNotificationsCompositeLayout.marginBottom = 5;
		syncNotificationsCompositeLayout.numColumns = 1;

		syncNotificationsComposite.setLayout(syncNotificationsCompositeLayout);

		syncNotificationsComposite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		Label label = new Label(syncNotificationsComposite, SWT.WRAP);
		label.setText("File sync is not enabled for this user.\nPlease contact your cloud administrator.");
		label.setFont(fontsManager.getMediumNormalFont());
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		// With SWT.WRAP, this width hint makes the two-line message wrap at about 300 pixels
		// instead of widening the panel.
		gridData1.widthHint = 300;
		label.setLayoutData(gridData1);
	}

	/**
	 * Generates the Settings(Sync) UI for the PreferenceView.
	 * 
	 */
	private void generateUI() {
		/* Layout for the settings panel */
		GridLayout settingsPanelSubGroupGridLayout = new GridLayout();

		/* Layout data for the settings panel */
		GridData gridDataBase = new GridData(GridData.FILL, GridData.FILL,
				false, true);

		/* Get the enable blu sync from the preferences */
		enableBlusyncToggle = SettingHelper.isEnableBlusync();

		/* Get the blu sync frequency from the preferences */
		syncFrequency = SettingHelper.getCheckParacloudForUpdateTimerInMins();

		/* Fonts Manager to maintain the consistency */
		Display display = mainParentComposite.getDisplay();
		// The toggle and interval have already been read above. Every widget below takes its
		// initial text or enabled state from them, so those reads must stay ahead of the widget
		// code.
		fontsManager = new FontsManager(display);

		/*
		 * Main group
		 */
		baseGroup = new Composite(mainParentComposite, 4);
		GridLayout settingGroupLayout = new GridLayout();
		settingGroupLayout.verticalSpacing = 6;
		baseGroup.setLayout(settingGroupLayout);
		baseGroup.setLayoutData(gridDataBase);

		/* Layout for the settings panel composite */
		GridLayout settingsPanelCompositeLayout = new GridLayout();
		// Two columns; the sync subgroup spans both.
		settingsPanelCompositeLayout.numColumns = 2;
		settingsPanelCompositeLayout.marginWidth = 5;
		settingsPanelCompositeLayout.marginRight = 5;
		settingsPanelCompositeLayout.marginLeft = 5;
		settingsPanelCompositeLayout.marginTop = 15;
		settingsPanelCompositeLayout.marginHeight = 0;
		settingsPanelCompositeLayout.makeColumnsEqualWidth = false;
		settingsPanelCompositeLayout.horizontalSpacing = 20;
		/* Layout data for the settings panel composite */
		GridData settingsPanelCompositeData = new GridData(
				GridData.FILL_BOTH);
		settingsPanelCompositeData.grabExcessHorizontalSpace = true;

		// Nesting is baseGroup, then settingsPanel, then syncPanelSubGroup, which holds every sync
		// control.
		settingsPanel = new Composite(baseGroup, 4);

		settingsPanel.setLayout(settingsPanelCompositeLayout);

		settingsPanel.setLayoutData(settingsPanelCompositeData);

		/* Layout data for the settings panel components */
		GridData settingsComponentsGridData = new GridData();
		// Applied only to the enable/disable label, keeping its cell 160 pixels wide whichever
		// text it shows.
		settingsComponentsGridData.widthHint = 160;
		
		 GridData syncFrequencyLblLabelData = new GridData();

		/**
		 * Sync Panel Subgroup
		 */
		syncPanelSubGroup = new Group(settingsPanel, SWT.NONE);

		settingsPanelSubGroupGridLayout.makeColumnsEqualWidth = false;
		// GridLayout fills cells left to right in creation order, so each row pairs a label with a
		// control. The info label and apply button span both columns to take whole rows.
		// Reordering the widget code below moves controls into the wrong cells.
		settingsPanelSubGroupGridLayout.numColumns = 2;
		settingsPanelSubGroupGridLayout.horizontalSpacing = 0;
		settingsPanelSubGroupGridLayout.marginWidth = 0;
		settingsPanelSubGroupGridLayout.marginRight = 0;
		settingsPanelSubGroupGridLayout.marginLeft = 5;
		settingsPanelSubGroupGridLayout.verticalSpacing = 8;
		settingsPanelSubGroupGridLayout.marginBottom = 0;

		syncPanelSubGroup.setLayout(settingsPanelSubGroupGridLayout);

		syncPanelSubGroup.setText("Sync Settings");
		syncPanelSubGroup.setFont(fontsManager.getSmallNormalFont());

		GridData settingsPanelSubGroupGridData = new GridData(
				GridData.FILL_HORIZONTAL);

		settingsPanelSubGroupGridData.horizontalSpan = 2;

		syncPanelSubGroup.setLayoutData(settingsPanelSubGroupGridData);

		syncEnableDisableLabel = new Label(syncPanelSubGroup, SWT.NONE);
		
		// Initial text comes from the loaded state. enableAutomaticSync and disabeAutomaticSync
		// replace it later.
		if (enableBlusyncToggle) {
			syncEnableDisableLabel.setText("Automatic Sync is Enabled");
		} else {
			syncEnableDisableLabel.setText("Automatic Sync is Disabled");
		}		

		syncEnableDisableLabel.setFont(fontsManager.getMediumNormalFont());
		
		syncEnableDisableLabel.setLayoutData(settingsComponentsGridData);

		syncEnableButton = new Button(syncPanelSubGroup, SWT.PUSH);
		GridData syncEnableButtonGridLayout = new GridData();
		syncEnableButtonGridLayout.horizontalIndent = 30;
		syncEnableButton.setLayoutData(syncEnableButtonGridLayout);

		syncEnableButton.setSelection(enableBlusyncToggle);
		syncEnableButton.setFont(fontsManager.getMediumNormalFont());
		syncEnableButton.setEnabled(true);
		// Branches on the field rather than on the button state. When sync is on it calls
		// disabeAutomaticSync, otherwise enableAutomaticSync. Each of them flips the field, so the
		// next click does the opposite.
		syncEnableButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				logger.debug("Enable/Disable Blusync - Selected");

				if (enableBlusyncToggle) {
					disabeAutomaticSync();

				} else {
					enableAutomaticSync();

				}
			}
		});

		// Spans both columns and wraps at about 260 pixels. Its text stays the same whatever the
		// sync state is.
		syncEnableDisableInfoLabel = new Label(syncPanelSubGroup, SWT.WRAP);
		GridData settingsComponentInfoLabelData = new GridData(
				GridData.GRAB_HORIZONTAL);
		settingsComponentInfoLabelData.widthHint = 260;
		settingsComponentInfoLabelData.horizontalSpan = 2;
		syncEnableDisableInfoLabel.setText("(Turns on automatic Sync)");
		syncEnableDisableInfoLabel.setFont(fontsManager.getSmallItalicFont());
		syncEnableDisableInfoLabel
				.setLayoutData(settingsComponentInfoLabelData);

		syncFrequencyLblLabelData.verticalSpan = 1;

	
		
		// Left cell of the interval row; the timer composite below fills the right cell.
		syncFrequencyLbl = new Label(syncPanelSubGroup, SWT.WRAP);
		syncFrequencyLbl.setText("Sync Interval:");
		syncFrequencyLbl.setFont(fontsManager.getMediumNormalFont());
		syncFrequencyLbl.setLayoutData(syncFrequencyLblLabelData);
		
		
		Composite syncTimerComposite = new Composite(syncPanelSubGroup,SWT.NONE);
		GridLayout syncTimerGridLayout  = new GridLayout();
		// Four columns hold, in creation order, the Hrs label, the hours combo, the Mins label and
		// the minutes combo.
		syncTimerGridLayout.numColumns  = 4;
		GridData data = new GridData();
		data.horizontalIndent = 30;
		syncTimerComposite.setLayoutData(data);
		syncTimerComposite.setLayout(syncTimerGridLayout);
		
		
		syncFrequencyHoursLabel = new Label(syncTimerComposite, SWT.NONE);
		syncFrequencyHoursLabel.setText("   Hrs  ");
		syncFrequencyHoursLabel.setFont(fontsManager.getExtraSmallNormalFont());
		
		
		 syncFrequencyHoursCombo = new CCombo(
				syncTimerComposite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY
						| SWT.DROP_DOWN | SWT.MULTI);
		
		syncFrequencyHoursCombo.setItems(new String[] { "0", "1", "2", "3",
				"4", "5", "6", "7", "8", "9", "10", "11" });
		// Integer division. For example, 95 minutes shows "1". An interval of 720 or more gives a
		// number above 11, which is not one of the items.
		syncFrequencyHoursCombo.setText(String.valueOf(syncFrequency / 60));

		syncFrequencyMinutesLabel	= new Label(syncTimerComposite, SWT.NONE);
		syncFrequencyMinutesLabel.setText("   Mins");
		syncFrequencyMinutesLabel.setFont(fontsManager.getExtraSmallNormalFont());
		
		syncFrequencyMinutesCombo = new CCombo(syncTimerComposite,
				SWT.V_SCROLL | SWT.READ_ONLY);
		
		syncFrequencyMinutesCombo.setItems(new String[] { "0", "5", "10",
				"15", "20", "25", "30", "35", "40", "45", "50", "55" });
		// For example, 95 minutes shows "35". A remainder that is not a multiple of 5, such as 7,
		// has no matching item.
		syncFrequencyMinutesCombo.setText(String.valueOf(syncFrequency % 60));
		
		GridData syncFrequencyToolBarData = new GridData();
		syncFrequencyToolBarData.horizontalSpan = 2;

		syncFrequencyApplyButton = new Button(syncPanelSubGroup, SWT.PUSH);
		GridData syncFrequencyApplyButtonGridLayout = new GridData();
		// Takes a row of its own across both columns; the indent pushes it toward the right-hand
		// side.
		syncFrequencyApplyButtonGridLayout.horizontalIndent = 185;
		syncFrequencyApplyButtonGridLayout.horizontalSpan  = 2;
		syncFrequencyApplyButton
				.setLayoutData(syncFrequencyApplyButtonGridLayout);
		syncFrequencyApplyButton.setText("Apply Interval");
		
		syncFrequencyApplyButton.setFont(fontsManager
				.getMediumNormalFont());
		syncFrequencyApplyButton.setEnabled(true);
		syncFrequencyApplyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				changeSyncFrequency();
			}

			// Builds the interval in minutes as hours times 60 plus minutes, for example "1" and
			// "30" give 90. A combo with no selection keeps the stored hours or minutes, so with 7
			// stored minutes "2" hours alone gives 127. If neither combo has a selection, or the
			// minutes combo is disabled, -1 is passed on instead.
			private void changeSyncFrequency() {
				int change = 0;
				int syncingFrequency;
				// Hours and minutes start from the stored interval, so a combo that shows a stored
				// value with no matching item keeps it.
				int syncFrequencyHours = syncFrequency / 60 * 60;
				int syncFrequencyMinutes = syncFrequency % 60;

				if (syncFrequencyHoursCombo.getSelectionIndex() != -1) {
					// The items are all digit strings, so parseInt on the selected item always
					// succeeds.
					syncFrequencyHours = Integer.parseInt(syncFrequencyHoursCombo
							.getItem(syncFrequencyHoursCombo
									.getSelectionIndex())) *60;
					++change;
				}

				if (syncFrequencyMinutesCombo.getSelectionIndex() != -1) {
					syncFrequencyMinutes = Integer
							.parseInt(syncFrequencyMinutesCombo
									.getItem(syncFrequencyMinutesCombo
											.getSelectionIndex()));
					++change;
				}

				if (syncFrequencyMinutesCombo.isEnabled() && change != 0) {
					syncingFrequency = syncFrequencyHours + syncFrequencyMinutes;
				} else {
					syncingFrequency = -1;
				}

				// Zero is reached when the selected and stored values add up to 0. -1 does not
				// trigger this check and goes on to applySyncSettingChanges.
				if (syncingFrequency == 0) {
					MessageBox msg = new MessageBox(mainParentComposite.getShell(),
							SWT.OK | SWT.ICON_INFORMATION);
					msg.setText("Invalid Choice");
					msg.setMessage("You cannot have a sync interval of zero. Please select a different value");
					msg.open();
				} else {
					// Passes the current toggle, so saving an interval also rewrites the enable
					// setting with its present value.
					applySyncSettingChanges(syncingFrequency, enableBlusyncToggle);

				}
			}
		});
		
		// Sets the button text to match the loaded state, and enables the interval controls only
		// when sync is on.
		if (enableBlusyncToggle) {
			changeImageAndTextOfEnableBluSyncButton(true);
			diableOtherSyncOptions(enableBlusyncToggle);
		} else {
			changeImageAndTextOfEnableBluSyncButton(false);
			diableOtherSyncOptions(enableBlusyncToggle);
		}		

		/*** END SYNC SETTINGS ****/

	}

	protected String getSyncFolderForMedia(String mediaType) {
		 // Returns whatever sync path the DAO holds for the given media type.
		 return mediaFolderDAOImpl.getSyncPath(mediaType);			
	}

	/**
	 * This method enables or disables the other sync options.
	 * 
	 * @param flag
	 */
	protected synchronized void diableOtherSyncOptions(boolean flag) {

		// Each control and its parent are checked for disposal before setEnabled, because SWT
		// throws on calls to disposed widgets. A true flag enables the interval controls and false
		// greys them out.
		if (!syncFrequencyHoursLabel.isDisposed()
				&& !syncFrequencyHoursLabel.getParent().isDisposed()) {
			syncFrequencyHoursLabel.setEnabled(flag);
		}

		if (!syncFrequencyMinutesLabel.isDisposed()
				&& !syncFrequencyMinutesLabel.getParent().isDisposed()) {
			syncFrequencyMinutesLabel.setEnabled(flag);
		}

		if (!syncFrequencyHoursCombo.isDisposed()
				&& !syncFrequencyHoursCombo.getParent().isDisposed()) {
			syncFrequencyHoursCombo.setEnabled(flag);
		}

		if (!syncFrequencyMinutesCombo.isDisposed()
				&& !syncFrequencyMinutesCombo.getParent().isDisposed()) {
			syncFrequencyMinutesCombo.setEnabled(flag);
		}

		if (!syncFrequencyLbl.isDisposed()
				&& !syncFrequencyLbl.getParent().isDisposed()) {
			syncFrequencyLbl.setEnabled(flag);
		}

		if (!syncFrequencyApplyButton.isDisposed()
				&& !syncFrequencyApplyButton.getParent().isDisposed()) {
			syncFrequencyApplyButton.setEnabled(flag);
		}

	}

	protected void addToMediaFolderTable(String selectedFolder, String mediaType) {
		
		// Builds the record from the absolute form of the path, with a last sync time of 0 and the
		// given media type.
		MediaFolderTO mediaFolderTO = new MediaFolderTO();
		File selectedItem = new File(selectedFolder);
		mediaFolderTO.setFolderPath(selectedItem.getAbsolutePath());
		mediaFolderTO.setLastSyncTime(0L);
		mediaFolderTO.setMediaType(mediaType);
						
		// Removing before inserting replaces any row that removeAParentFolder matches for this
		// record instead of adding a second one.
		mediaFolderDAOImpl.removeAParentFolder(mediaFolderTO);
		mediaFolderDAOImpl.insertAParentFolder(mediaFolderTO);		
		
	}

	/**
	 * This method updates the sync timer.
	 * 
	 * @param syncFrequency
	 * 
	 * @param enableBlusyncToggle
	 */
	protected synchronized void applySyncSettingChanges(int syncFrequency, boolean enableBlusyncToggle) {
		
		// Both values are staged as temporary settings and then committed together by
		// applyChangesToSharedPreferences(true). A -1 interval is staged as it is.
		SettingHelper.setTempCheckParacloudForUpdateTimerInMins(syncFrequency);
		SettingHelper.setTempEnableBlusync(enableBlusyncToggle);
		
		// The status update and the timer reset happen only when the save succeeds. The "Settings
		// Saved" message is shown only when the save succeeded and a shell exists.
		boolean appliedSuccessfully =  SettingHelper.applyChangesToSharedPreferences(true);
		
		// The activity state and sync timer change only when the commit succeeds. A failed commit
		// returns without any message.
		if (appliedSuccessfully) {
			updateUIBasedOnChoice(enableBlusyncToggle);
			BlusyncThreadHelper.resetSyncTimer();		
		}
		
		if (!appliedSuccessfully || mainParentComposite.getShell() == null) {
			return;
		}
		
		MessageBox msg = new MessageBox(mainParentComposite.getShell(),
				SWT.OK | SWT.ICON_INFORMATION);
		msg.setText("Settings Saved");
		msg.setMessage("Sync settings updated");
		msg.open();
	}

	/**
	 * Static and independent of any widget. It sets the activity state to 12 only when sync is on
	 * and the main status is 100; in every other case it does nothing.
	 */
	public static void updateUIBasedOnChoice(boolean enableBlusyncToggle) {

		if (enableBlusyncToggle
				&& NotificationHelper.getMainStatus() == 100) {

			NotificationHelper.setCurrentActivityState(12);
		}

	}

	/**
	 * This method enables automatic Sync.
	 * 
	 */
	private void enableAutomaticSync() {

		// Stages and commits only the enable flag. Unlike applySyncSettingChanges, it neither
		// resets the sync timer nor shows a message. The interval controls become enabled.
		changeImageAndTextOfEnableBluSyncButton(true);
		enableBlusyncToggle = true;
		SettingHelper.setTempEnableBlusync(true);
		diableOtherSyncOptions(enableBlusyncToggle);
		SettingHelper.applyChangesToSharedPreferences(true);

		syncEnableDisableLabel.setText("Automatic Sync is Enabled");
		// Re-lays out the subgroup because the label text changed length.
		syncEnableDisableLabel.getParent().layout();
	}

	/**
	 * This method disables automatic Sync.
	 * 
	 */
	private void disabeAutomaticSync() {

		// Mirror of enableAutomaticSync: stages and commits false, and greys out the interval
		// controls.
		changeImageAndTextOfEnableBluSyncButton(false);
		enableBlusyncToggle = false;
		SettingHelper.setTempEnableBlusync(false);
		diableOtherSyncOptions(enableBlusyncToggle);
		SettingHelper.applyChangesToSharedPreferences(true);

		syncEnableDisableLabel.setText("Automatic Sync is Disabled");
		syncEnableDisableLabel.getParent().layout();

	}

	/**
	 * Changes the text on the Enable Blu Sync button.
	 */
	public void changeImageAndTextOfEnableBluSyncButton(boolean flag) {
		// A true flag means sync is on, so the button offers "Disable". The parent is laid out
		// again because the button's width follows its text.
		if (flag) {
			syncEnableButton.setText("Disable");
		} else {
			syncEnableButton.setText("Enable");
		}
		syncEnableButton.getParent().layout();

	}

	/**
	 * Changes the text on the Enable Auto Backup button.
	 */
	public void changeImageAndTextOfEnableBackupButton(boolean flag) {
		// Same pattern for the backup button.
		if (flag) {
			backupEnableButton.setText("Disable");
		} else {
			backupEnableButton.setText("Enable");
		}
		backupEnableButton.getParent().layout();
	}

	/**
	 * This method disposes all settings objects.
	 * 
	 */
	public void disposeAllSettings() {

		// Every widget disposal below checks for null first, so this can also run after the
		// message-only panel was built, where those fields stay null.
		fontsManager.disposeFonts();

		disposeEnableBlusyncButtonsAndLabels();
		disposeSyncFrequencyButtonsAndLabels();
		if (syncPanelSubGroup != null && !syncPanelSubGroup.isDisposed()) {
			syncPanelSubGroup.dispose();
		}

		if (settingsPanel != null && !settingsPanel.isDisposed()) {
			settingsPanel.dispose();
		}

	}

	/**
	 * This method disposes enable BluSync and backup buttons and labels.
	 * 
	 */
	private void disposeEnableBlusyncButtonsAndLabels() {

		if (syncEnableDisableLabel != null) {
			syncEnableDisableLabel.dispose();
		}

		if (syncEnableDisableInfoLabel != null) {
			syncEnableDisableInfoLabel.dispose();
		}

		if (syncEnableButton != null) {
			// SWT does not dispose an image when its control is disposed, so any image on the
			// button is released separately first.
			if (syncEnableButton.getImage() != null
					&& !syncEnableButton.getImage().isDisposed()) {
				syncEnableButton.getImage().dispose();
			}
			syncEnableButton.dispose();
		}

		if (backupEnableDisableLabel != null) {
			backupEnableDisableLabel.dispose();
		}

		if (backuEnableDisableInfoLabel != null) {
			backuEnableDisableInfoLabel.dispose();
		}

		// Also disposes any image on the backup button before disposing the button itself.
		if (backupEnableButton != null) {
			if (backupEnableButton.getImage() != null
					&& !backupEnableButton.getImage().isDisposed()) {
				backupEnableButton.getImage().dispose();
			}
			backupEnableButton.dispose();
		}

	}

	/**
	 * This method disposes Sync frequency buttons and labels.
	 * 
	 */
	private void disposeSyncFrequencyButtonsAndLabels() {

		if (syncFrequencyLbl != null) {
			syncFrequencyLbl.dispose();
		}


		if (syncFrequencyMinutesLabel != null) {
			syncFrequencyMinutesLabel.dispose();
		}

		if (syncFrequencyHoursLabel != null) {
			syncFrequencyHoursLabel.dispose();
		}

		if (syncFrequencyMinutesCombo != null) {
			syncFrequencyMinutesCombo.dispose();
		}

		if (syncFrequencyHoursCombo != null) {

			syncFrequencyHoursCombo.dispose();
		}
		if (syncFrequencyApplyButton != null) {
			if (syncFrequencyApplyButton.getImage() != null
					&& !syncFrequencyApplyButton.getImage().isDisposed()) {
				// Same image release as for the enable button, done before the apply button is
				// disposed.
				syncFrequencyApplyButton.getImage().dispose();
			}
			syncFrequencyApplyButton.dispose();
		}

		// Disposed only if it has been set.
		if (applyButtonToolBar != null) {
			applyButtonToolBar.dispose();
		}

	}


}
