/*
 * Builds the sync preferences panel inside a given parent composite, choosing at construction
 * between a full settings form and a plain notice. The full form reads the automatic sync flag and
 * the interval in minutes from SettingHelper, shows the interval split across hour and minute
 * combos, and wires listener objects, each built with this view, to the toggle button, both combos
 * and the apply button. enableAutomaticSync and disabeAutomaticSync flip the toggle, stage the
 * flag and apply shared preferences. applySyncSettingChanges stages an interval, applies it and,
 * on success, resets the sync timer. disposeAllSettings releases the fonts first and then the
 * widgets, children before their containers.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SyncPreferencesView extends BaseView {


	static Logger logger = LoggerFactory.getLogger(SyncPreferencesView.class);

	FontsManager fontsManager;

	/**
	 * Mirrors the automatic sync state shown on screen; it is loaded in generateUI and rewritten
	 * by enableAutomaticSync and disabeAutomaticSync.
	 */
	public boolean enableBlusyncToggle;
	/**
	 * Interval in minutes; the default of 5 only holds until generateUI reads the stored value.
	 */
	public int syncFrequency = 5;
	public boolean flag = false;

	private Composite settingsPanel = null;
	private Group syncPanelSubGroup = null;

	private Label syncEnableDisableLabel = null;
	private Label syncEnableDisableInfoLabel = null;
	public Button syncEnableButton = null;

	public Button mediaEnableButton = null;
	public Button mediaPicturesCheckBox = null;
	public Button mediaVideosCheckBox = null;
	public Button mediaMusicCheckBox = null;
	public Text mediaMusicLabel = null;
	public Text mediaPicturesLabel= null;
	public Text mediaVideosLabel= null;
	public Button mediaPicturesConfigButton=null;
	public Button mediaMusicConfigButton=null;
	public Button mediaVideosConfigButton=null;


	private Label syncFrequencyLbl = null;
	public Spinner syncFrequencySpinner = null;
	public CCombo syncFrequencyHoursCombo = null;
	private Label syncFrequencyHoursLabel = null;
	public CCombo syncFrequencyMinutesCombo = null;
	private Label syncFrequencyMinutesLabel = null;
	private Composite applyButtonToolBar = null;

	Button syncFrequencyApplyButton = null;

	MediaFolderDAOImpl mediaFolderDAOImpl = new MediaFolderDAOImpl(SettingHelper.getMediaDbUrl());

	/**
	 * The view builds its widgets at once, so the parent must already exist and the constructor
	 * must run on the UI thread.
	 */
	public SyncPreferencesView(Composite preferencesMainPanel)
	{
		mainParentComposite = preferencesMainPanel;
		// The comparison is exact and case-sensitive, so a stored "TRUE" or "yes" leads to the
		// notice rather than the settings form.
		if(SettingHelper.getSyncLicenced().equals("true")){
			generateUI();
		}else {
			generateDefaultSyncPreferencesUI();
		}
	}
	/**
	 * Shown when sync is not licensed; apart from fontsManager and baseGroup, it assigns none of
	 * the fields, so the widget fields stay null on this path.
	 */
	private void generateDefaultSyncPreferencesUI() {
		// Display.getCurrent() returns the display only for the UI thread, which FontsManager then
		// needs to create fonts.
		Display display = Display.getCurrent();
		fontsManager = new FontsManager(display);

		baseGroup = new Composite(mainParentComposite, SWT.SHADOW_IN);
		GridLayout baseGroupGridLayout = new GridLayout();
		baseGroupGridLayout.marginWidth = 5;
		baseGroupGridLayout.marginHeight = 10;
		baseGroupGridLayout.marginTop = 10;
		baseGroupGridLayout.marginLeft = 10;
		baseGroupGridLayout.marginRight = 10;
		baseGroupGridLayout.numColumns = 1;

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);

		baseGroup.setLayout(baseGroupGridLayout);
		baseGroup.setLayoutData(gridData);

		// Bordered composite holding the "sync not enabled" notice
		Composite syncNotificationsComposite = new Composite(baseGroup, SWT.BORDER);
		GridLayout syncNotificationsCompositeLayout = new GridLayout();
		syncNotificationsCompositeLayout.marginWidth = 5;
		syncNotificationsCompositeLayout.marginTop = 5;
		syncNotificationsCompositeLayout.marginLeft = 5;
		syncNotificationsCompositeLayout.marginRight = 5;
		syncNotificationsCompositeLayout.marginBottom = 5;
		syncNotificationsCompositeLayout.numColumns = 1;
		syncNotificationsComposite.setLayout(syncNotificationsCompositeLayout);
		syncNotificationsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label label = new Label(syncNotificationsComposite, SWT.WRAP);
		label.setText("File sync is not enabled for this user.\nPlease contact your cloud administrator.");
		label.setFont(fontsManager.getMediumNormalFont());

		GridData labelData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		// A wrapping label needs a width hint, otherwise it takes the full width of its two-line
		// text instead of wrapping at 300 pixels.
		labelData.widthHint = 300;
		label.setLayoutData(labelData);

	}
	/**
	 * Builds the two-column "Sync Settings" group: status label and toggle button, an info line
	 * spanning both columns, the interval label beside the timer row, and the apply button
	 * spanning both columns.
	 */
	private void generateUI() {

		GridLayout settingsPanelSubGroupGridLayout = new GridLayout();

		// Fills vertically and grabs extra height but not extra width, so the panel keeps its
		// preferred width inside the parent.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);

		// Stored values are read before any widget is created because the status text, the toggle
		// text and both combo selections are derived from them.
		enableBlusyncToggle = SettingHelper.isEnableBlusync();
		syncFrequency = SettingHelper.getCheckParacloudForUpdateTimerInMins();

		// Unlike the notice path, the display is taken from the parent, so it does not depend on
		// Display.getCurrent().
		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);

		baseGroup = new Composite(mainParentComposite, SWT.SHADOW_IN);
		GridLayout settingGroupLayout = new GridLayout();
		settingGroupLayout.verticalSpacing = 6;

		baseGroup.setLayout(settingGroupLayout);
		baseGroup.setLayoutData(gridData);

		GridLayout settingsPanelCompositeLayout = new GridLayout();
		settingsPanelCompositeLayout.numColumns = 2;
		settingsPanelCompositeLayout.marginWidth = 5;
		settingsPanelCompositeLayout.marginRight = 5;
		settingsPanelCompositeLayout.marginLeft = 5;
		settingsPanelCompositeLayout.marginTop = 15;
		settingsPanelCompositeLayout.marginHeight = 0;
		settingsPanelCompositeLayout.makeColumnsEqualWidth = false;
		settingsPanelCompositeLayout.horizontalSpacing = 20;

		GridData settingsPanelCompositeData = new GridData(GridData.FILL_BOTH);
		settingsPanelCompositeData.grabExcessHorizontalSpace = true;


		settingsPanel = new Composite(baseGroup, SWT.SHADOW_IN);
		settingsPanel.setLayout(settingsPanelCompositeLayout);
		settingsPanel.setLayoutData(settingsPanelCompositeData);

		GridData settingsComponentsGridData = new GridData();

		GridData syncFrequencyLblLabelData = new GridData();
		syncPanelSubGroup = new Group(settingsPanel, SWT.NONE);

		settingsPanelSubGroupGridLayout.makeColumnsEqualWidth = false;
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

		GridData settingsPanelSubGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		// The sub group spans both columns of settingsPanel, so it occupies the full row rather
		// than one cell.
		settingsPanelSubGroupGridData.horizontalSpan  =2;
		syncPanelSubGroup.setLayoutData(settingsPanelSubGroupGridData);

		syncEnableDisableLabel = new Label(syncPanelSubGroup, SWT.NONE);
		if(enableBlusyncToggle) { syncEnableDisableLabel.setText("Automatic Sync is Enabled"); }
		else { syncEnableDisableLabel.setText("Automatic Sync is Disabled"); }
		syncEnableDisableLabel.setFont(fontsManager.getMediumNormalFont());
		syncEnableDisableLabel.setLayoutData(settingsComponentsGridData);

		syncEnableButton = new Button(syncPanelSubGroup, SWT.PUSH);

		GridData syncEnableButtonGridLayout = new GridData();
		syncEnableButtonGridLayout.horizontalIndent = 30;
		syncEnableButton.setLayoutData(syncEnableButtonGridLayout);
		syncEnableButton.setSelection(enableBlusyncToggle);
		syncEnableButton.setFont(fontsManager.getMediumNormalFont());
		syncEnableButton.setEnabled(true);
		syncEnableButton.addSelectionListener(new EnableBlusyncToggleListener(this));

		syncEnableDisableInfoLabel = new Label(syncPanelSubGroup, SWT.WRAP);
		GridData settingsComponentInfoLabelData = new GridData(GridData.GRAB_HORIZONTAL);
		settingsComponentInfoLabelData.widthHint = 260;
		settingsComponentInfoLabelData.horizontalSpan=2;
		syncEnableDisableInfoLabel.setText("(Turns on automatic Sync)");
		syncEnableDisableInfoLabel.setFont(fontsManager.getSmallItalicFont());
		syncEnableDisableInfoLabel.setLayoutData(settingsComponentInfoLabelData);

		syncFrequencyLblLabelData.verticalSpan = 1;
		syncFrequencyLbl = new Label(syncPanelSubGroup, SWT.WRAP);
		syncFrequencyLbl.setText("Sync Interval:");
		syncFrequencyLbl.setFont(fontsManager.getMediumNormalFont());
		syncFrequencyLbl.setLayoutData(syncFrequencyLblLabelData);

		Composite syncTimerComposite = new Composite(syncPanelSubGroup, SWT.NONE);
		GridLayout syncTimerGridLayout = new GridLayout();
		// Four columns keep the "Hrs" label, hour combo, "Mins" label and minute combo on one row.
		syncTimerGridLayout.numColumns = 4;
		GridData syncTimerData = new GridData();
		syncTimerData.horizontalIndent = 30;
		syncTimerComposite.setLayoutData(syncTimerData);
		syncTimerComposite.setLayout(syncTimerGridLayout);

		syncFrequencyHoursLabel = new Label(syncTimerComposite, SWT.NONE);
		syncFrequencyHoursLabel.setText("   Hrs  ");
		syncFrequencyHoursLabel.setFont(fontsManager.getExtraSmallNormalFont());


		syncFrequencyHoursCombo = new CCombo(syncTimerComposite,
				SWT.MULTI | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		syncFrequencyHoursCombo.setItems(new String[] { "0", "1", "2", "3","4", "5", "6", "7", "8","9", "10",
				"11" });
		// The stored minutes are split for the two combos, e.g. 90 minutes gives hours 90/60 = "1"
		// and minutes 90%60 = "30"; the default 5 gives "0" and "5".
		syncFrequencyHoursCombo.setText(String.valueOf(syncFrequency/60));
		syncFrequencyHoursCombo.addSelectionListener(new FlagAndEnableApplyListener(this));

		syncFrequencyMinutesLabel = new Label(syncTimerComposite, SWT.NONE);
		syncFrequencyMinutesLabel.setText("   Mins");
		syncFrequencyMinutesLabel.setFont(fontsManager.getExtraSmallNormalFont());


		syncFrequencyMinutesCombo = new CCombo(syncTimerComposite, SWT.READ_ONLY | SWT.V_SCROLL);
		syncFrequencyMinutesCombo.setItems(new String[]{ "0","5", "10", "15", "20","25", "30", "35",
				"40","45", "50", "55" });
		syncFrequencyMinutesCombo.setText(String.valueOf(syncFrequency%60));
		syncFrequencyMinutesCombo.addSelectionListener(new EnableApplyListener(this));

		GridData syncFrequencyToolBarData = new GridData();
		syncFrequencyToolBarData.horizontalSpan = 2;

		
		syncFrequencyApplyButton = new Button(syncPanelSubGroup, SWT.PUSH);

		GridData syncFrequencyApplyButtonGridLayout = new GridData();
		// The large indent shifts the apply button right, under the timer row, since it spans both
		// columns of the group.
		syncFrequencyApplyButtonGridLayout.horizontalIndent = 185;
		syncFrequencyApplyButtonGridLayout.horizontalSpan = 2;




		syncFrequencyApplyButton.setLayoutData(syncFrequencyApplyButtonGridLayout);
		syncFrequencyApplyButton.setText("Apply Interval");
		syncFrequencyApplyButton.setFont(fontsManager.getMediumNormalFont());
		syncFrequencyApplyButton.addSelectionListener(new ApplySyncFrequencyListener(this));

		// Both branches bring the toggle text and the interval controls in line with the stored
		// flag: "Disable" and enabled controls when sync is on, "Enable" and greyed controls when
		// it is off.
		if (enableBlusyncToggle) {
			changeImageAndTextOfEnableBluSyncButton(true);
			diableOtherSyncOptions(enableBlusyncToggle);

		} else {
			changeImageAndTextOfEnableBluSyncButton(false);
			diableOtherSyncOptions(enableBlusyncToggle);

		}
	}

	/**
	 * The temp flag is staged before applyChangesToSharedPreferences so that the apply saves it;
	 * the parent is laid out again because the status text changes length.
	 */
	void enableAutomaticSync() {
		changeImageAndTextOfEnableBluSyncButton(true);
		enableBlusyncToggle = true;
		SettingHelper.setTempEnableBlusync(true);
		diableOtherSyncOptions(enableBlusyncToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		syncEnableDisableLabel.setText("Automatic Sync is Enabled");
		syncEnableDisableLabel.getParent().layout();
	}

	/**
	 * Mirror of enableAutomaticSync; the interval controls, including the apply button, are greyed
	 * so no interval can be applied while sync is off.
	 */
	void disabeAutomaticSync() {
		changeImageAndTextOfEnableBluSyncButton(false);
		enableBlusyncToggle = false;
		SettingHelper.setTempEnableBlusync(false);
		diableOtherSyncOptions(enableBlusyncToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		syncEnableDisableLabel.setText("Automatic Sync is Disabled");
		syncEnableDisableLabel.getParent().layout();
	}

	/**
	 * Each widget and its parent are checked for disposal first, because SWT throws when
	 * setEnabled is called on a disposed widget; the fields must have been created by generateUI
	 * before this runs.
	 */
	protected synchronized void diableOtherSyncOptions(boolean enabled) {
		if (syncFrequencyHoursLabel.isDisposed() == false && syncFrequencyHoursLabel.getParent().isDisposed() == false){
			syncFrequencyHoursLabel.setEnabled(enabled);}

		if (syncFrequencyMinutesLabel.isDisposed() == false && syncFrequencyMinutesLabel.getParent().isDisposed() == false){
			syncFrequencyMinutesLabel.setEnabled(enabled);}

		if (syncFrequencyHoursCombo.isDisposed() == false && syncFrequencyHoursCombo.getParent().isDisposed() == false){ 
			syncFrequencyHoursCombo.setEnabled(enabled);}

		if (syncFrequencyMinutesCombo.isDisposed() == false && syncFrequencyMinutesCombo.getParent().isDisposed() == false){
			syncFrequencyMinutesCombo.setEnabled(enabled);}
		if (syncFrequencyLbl.isDisposed() == false && syncFrequencyLbl.getParent().isDisposed() == false){
			syncFrequencyLbl.setEnabled(enabled);}
		if (syncFrequencyApplyButton.isDisposed() == false && syncFrequencyApplyButton.getParent().isDisposed() == false){
			syncFrequencyApplyButton.setEnabled(enabled);}
	}

	/**
	 * The temp interval is staged only when it is not -1. The activity state and sync timer are
	 * updated only when the apply succeeds. With no shell, or when the apply fails, no message is
	 * shown.
	 */
	protected synchronized void applySyncSettingChanges(int syncFrequency, boolean enableBlusync) {
		// A value of -1 stages nothing, so the apply saves whatever temp interval was already
		// staged.
		if (syncFrequency != -1) {
			SettingHelper.setTempCheckParacloudForUpdateTimerInMins(syncFrequency);
		}
		boolean appliedSuccessfully = SettingHelper.applyChangesToSharedPreferences(true);
		if (appliedSuccessfully) {
			// The activity state and timer are only touched once the settings are saved, so a
			// failed apply leaves them as they were.
			SyncPreferencesView.updateUIBasedOnChoice(enableBlusync);
			BlusyncThreadHelper.resetSyncTimer();
		}
		if (!appliedSuccessfully || mainParentComposite.getShell() == null) {
			return;

		}
		// The information box is modal; open() returns only after the user dismisses it.
		MessageBox msg = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Settings Saved");
		msg.setMessage("Sync settings updated");
		msg.open();
	}

	/**
	 * Only an enable request made while the main status is 100 changes the activity state, to 12;
	 * a disable request, or any other status, changes nothing.
	 */
	public static void updateUIBasedOnChoice(boolean enableBlusync) {
		if (enableBlusync && NotificationHelper.getMainStatus() == 100) {
			NotificationHelper.setCurrentActivityState(12);
		}

	}

	/**
	 * The button text names the action the next click performs, so "Disable" appears while sync is
	 * on; the parent is laid out again because the two words differ in width.
	 */
	public void changeImageAndTextOfEnableBluSyncButton(boolean state) {

		syncEnableButton.setFont(fontsManager.getMediumNormalFont());
		if (state) {
			syncEnableButton.setText("Disable");

		} else {
			
			syncEnableButton.setText("Enable");

		}
		syncEnableButton.getParent().layout();
	}
	/**
	 * Same text rule as the sync button; mediaEnableButton must be assigned before this is called.
	 */
	public void changeImageAndTextOfEnableMediaButton(boolean state) {

		mediaEnableButton.setFont(fontsManager.getMediumNormalFont());
		if (state) {
			mediaEnableButton.setText("Disable");

		} else {
			
			mediaEnableButton.setText("Enable");

		}
		mediaEnableButton.getParent().layout();
	}

	/**
	 * Widgets inside the group are disposed before the group and the panel; on the notice path all
	 * these fields are null, so only the fonts are released.
	 */
	public void disposeAllSettings() {
		fontsManager.disposeFonts();
		disposeEnableBlusyncButtonsAndLabels();
		disposeSyncFrequencyButtonsAndLabels();

		if (syncPanelSubGroup != null && !syncPanelSubGroup.isDisposed())
			syncPanelSubGroup.dispose();
		if (settingsPanel != null && !settingsPanel.isDisposed())
			settingsPanel.dispose();
	}

	private void disposeEnableBlusyncButtonsAndLabels() {

		// SWT ignores dispose on an already disposed widget, so a null check is enough for the
		// labels.
		if (syncEnableDisableLabel != null) {
			syncEnableDisableLabel.dispose();
		}
		if (syncEnableDisableInfoLabel != null) {
			syncEnableDisableInfoLabel.dispose();
		}
		if (syncEnableButton != null && !syncEnableButton.isDisposed()) {
			// A button does not dispose the image it displays, so any image is released here
			// before the button itself.
			if (syncEnableButton.getImage() != null && !syncEnableButton.getImage().isDisposed()) {
				syncEnableButton.getImage().dispose();
			}
			syncEnableButton.dispose();
		}

	}

	/**
	 * Called after disposeEnableBlusyncButtonsAndLabels; labels and combos are disposed before the
	 * apply button so the containers below are emptied first.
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
		if (syncFrequencyApplyButton != null && !syncFrequencyApplyButton.isDisposed()) {
			// As with the toggle button, any image set on the apply button would outlive it, so it
			// is disposed explicitly.
			if (syncFrequencyApplyButton.getImage() != null && !syncFrequencyApplyButton.getImage().isDisposed()) {
				syncFrequencyApplyButton.getImage().dispose();
			}
			syncFrequencyApplyButton.dispose();
		}
		if (applyButtonToolBar != null) {
			applyButtonToolBar.dispose();
		}
	}

	

}
