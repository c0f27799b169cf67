/*
 * Builds the backup preferences panel inside a parent composite and turns the user's choices into
 * stored settings. The constructor builds one of two panels, based on the backup licence setting
 * read from SettingHelper. One is a full panel with interval combos, an enable button and folder
 * and restore buttons. The other is a plain notice. Both builders load the automatic-backup flag
 * and the interval in minutes into fields. The full panel splits that interval into days, hours
 * and minutes combos, and saveNewBackupFrequency sums them back before
 * applyChangesToBackupSettings writes the preferences, updates notification state and resets the
 * backup timer.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;

import java.util.Timer;
import java.util.TimerTask;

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
 * Owns the widgets it builds under baseGroup, a FontsManager and an optional Timer;
 * disoposeAllWidgets releases all three.
 */
public class BackUpPreferencesView extends BaseView {

	Logger logger = LoggerFactory.getLogger(BackUpPreferencesView.class);
	/**
	 * Created by whichever builder the constructor runs, so it is non-null after construction and
	 * supplies every font used here; its fonts are released in disoposeAllWidgets.
	 */
	FontsManager fontsManager;

	private Group backupPanelSubGroup = null;
	private Label backupEnableDisableLabel = null;
	private Label backuEnableDisableInfoLabel = null;

	private Label backupFrequencyLbl = null;
	/**
	 * The three combos hold the interval split into days, hours and minutes;
	 * saveNewBackupFrequency reads their selections back to rebuild the total.
	 */
	public CCombo backupFrequencyDaysCombo = null;
	private Label backupFrequencyDaysLabel = null;
	public CCombo backupFrequencyHoursCombo = null;
	private Label backupFrequencyHoursLabel = null;
	public CCombo backupFrequencyMinutesCombo = null;
	private Label backupFrequencyMinutesLabel = null;

	/**
	 * Current automatic-backup flag. Both builders load it from SettingHelper,
	 * enableAutomaticBackup and disableAutomaticBackup flip it, and saveNewBackupFrequency passes
	 * it on when the interval is saved.
	 */
	public boolean enableAutoBackupToggle;
	/**
	 * startBackupTimer creates the task and timer together and stopBackupTimer clears them
	 * together, so a null task means no schedule is active.
	 */
	private TimerTask backupTimerTask = null;
	private Timer backupTimer = null;
	Button manualBackupButton = null;
	public Button backupEnableButton = null;
	Button backupFrequencyApplyButton = null;
	/**
	 * Interval in minutes; both builders replace the default 10 with the stored value before any
	 * widget is filled.
	 */
	public int backupFrequency = 10;

	/**
	 * The parent is stored first because both builders attach baseGroup to mainParentComposite.
	 */
	public BackUpPreferencesView(Composite composite) {

		mainParentComposite = composite;
		// The comparison is case-sensitive, so only the exact text "true" yields the full panel;
		// any other value, including "TRUE", shows the notice.
		if ( SettingHelper.getBackupLicenced().equals("true")) {
			generateBackUpPreferencesUI();
		} else {
			generateDefaultBackUpPreferencesUI();
		}

	}

	/**
	 * Notice panel shown when backup is not licensed: one bordered composite holding a wrapped
	 * message. It still loads the flag and interval, but creates none of the combos or buttons, so
	 * those fields stay null.
	 */
	private void generateDefaultBackUpPreferencesUI() {
		Display display = Display.getCurrent();
		this.fontsManager = new FontsManager(display);

		enableAutoBackupToggle = SettingHelper.isEnableAutomaticBackUp();
		backupFrequency = SettingHelper.getBackUpIntervalInMins();

		baseGroup = new Composite(mainParentComposite, 4);
		GridLayout baseGroupGridLayout = new GridLayout();
		baseGroupGridLayout.marginWidth = 5;
		baseGroupGridLayout.marginHeight = 10;
		baseGroupGridLayout.marginTop = 10;
		baseGroupGridLayout.marginLeft = 10;
		baseGroupGridLayout.marginRight = 10;
		baseGroupGridLayout.numColumns = 1;

		GridData gridData = new GridData(GridData.FILL_BOTH);
		baseGroup.setLayout(baseGroupGridLayout);
		baseGroup.setLayoutData(gridData);

		Composite backupNotificationsComposite = new Composite(baseGroup, SWT.BORDER);
		GridLayout backupNotificationsCompositeLayout = new GridLayout();
		backupNotificationsCompositeLayout.marginWidth = 5;
		backupNotificationsCompositeLayout.marginTop = 5;
		backupNotificationsCompositeLayout.marginLeft = 5;
		backupNotificationsCompositeLayout.marginRight = 5;
		backupNotificationsCompositeLayout.marginBottom = 5;
		backupNotificationsCompositeLayout.numColumns = 1;
		backupNotificationsComposite.setLayout(backupNotificationsCompositeLayout);
		backupNotificationsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label = new Label(backupNotificationsComposite, SWT.WRAP);
		label.setText("Backup is not enabled for this user.\nPlease contact your cloud administrator.");
		label.setFont(fontsManager.getMediumNormalFont());
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		// The width hint gives the wrapping label a fixed preferred width, so its two lines wrap
		// inside the panel instead of widening it.
		gridData1.widthHint = 300;
		label.setLayoutData(gridData1);

	}

	/**
	 * Widgets are created in grid order because GridLayout places children by creation order. The
	 * two-column settings group gets the status label and enable button, the info line, the
	 * interval label and combos, then the apply button; a separate row below holds the folder and
	 * restore buttons.
	 */
	private void generateBackUpPreferencesUI() {
		Display display = Display.getCurrent();
		this.fontsManager = new FontsManager(display);

		enableAutoBackupToggle = SettingHelper.isEnableAutomaticBackUp();
		backupFrequency = SettingHelper.getBackUpIntervalInMins();

		baseGroup = new Composite(mainParentComposite, 4);
		GridLayout baseGroupGridLayout = new GridLayout();
		baseGroupGridLayout.marginWidth = 5;
		baseGroupGridLayout.marginHeight = 0;
		baseGroupGridLayout.marginTop = 5;
		baseGroupGridLayout.marginLeft = 0;
		baseGroupGridLayout.marginRight = 0;
		baseGroupGridLayout.numColumns = 1;

		baseGroup.setLayout(baseGroupGridLayout);
		baseGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite backupNotificationsComposite = new Composite(baseGroup, 4);
		GridLayout backupNotificationsCompositeLayout = new GridLayout();
		backupNotificationsCompositeLayout.horizontalSpacing = 20;
		backupNotificationsCompositeLayout.verticalSpacing = 30;
		backupNotificationsCompositeLayout.marginWidth = 5;
		backupNotificationsCompositeLayout.marginHeight = 0;
		backupNotificationsCompositeLayout.marginTop = 15;
		backupNotificationsCompositeLayout.marginLeft = 5;
		backupNotificationsCompositeLayout.marginRight = 5;
		backupNotificationsCompositeLayout.marginBottom = 50;
		backupNotificationsCompositeLayout.numColumns = 1;
		backupNotificationsComposite.setLayout(backupNotificationsCompositeLayout);
		backupNotificationsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// ==========================================================================
		// PANEL GROUP - Backup Settings
		// ==========================================================================
		backupPanelSubGroup = new Group(backupNotificationsComposite, SWT.NONE);
		if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
		{
			logger.debug("enable automaticbackup:"+SettingHelper.isEnableAutomaticBackUp());
			 backupPanelSubGroup.setVisible(false);
		}
		GridLayout backupPanelSubGroupGridLayout = new GridLayout();
		backupPanelSubGroupGridLayout.makeColumnsEqualWidth = false;
		backupPanelSubGroupGridLayout.numColumns = 2;
		backupPanelSubGroupGridLayout.horizontalSpacing = 15;
		backupPanelSubGroupGridLayout.marginWidth = 0;
		backupPanelSubGroupGridLayout.marginLeft = 5;
		backupPanelSubGroupGridLayout.marginRight = 0;
		backupPanelSubGroupGridLayout.verticalSpacing = 8;
		backupPanelSubGroup.setLayout(backupPanelSubGroupGridLayout);
		backupPanelSubGroup.setText("Backup Settings");
		backupPanelSubGroup.setFont(fontsManager.getSmallNormalFont());
		GridData backupPanelSubGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		backupPanelSubGroupGridData.horizontalSpan = 2;
		backupPanelSubGroup.setLayoutData(backupPanelSubGroupGridData);
		// ----------------------------------------------------------------------
		// STATUS LABEL - Enabled / Disabled
		// ----------------------------------------------------------------------
		backupEnableDisableLabel = new Label(backupPanelSubGroup, SWT.NONE);

		// The label text is chosen once here from the loaded flag; enableAutomaticBackup and
		// disableAutomaticBackup rewrite it later.
		if (enableAutoBackupToggle) {
			backupEnableDisableLabel.setText("Automatic Backup is Enabled");
		} else {
			backupEnableDisableLabel.setText("Automatic Backup is Disabled");
		}

		backupEnableDisableLabel.setFont(fontsManager.getMediumNormalFont());
		backupEnableDisableLabel.setLayoutData(new GridData());

		// ----------------------------------------------------------------------
		// BUTTON - ENABLE/ DISABLE
		// ----------------------------------------------------------------------
		backupEnableButton = new Button(backupPanelSubGroup, SWT.PUSH);
		backupEnableButton.setToolTipText("This will synchronize the selected folders with the rest of your devices configured with BluSync");
		GridData backupEnableButtonGridLayout = new GridData();
		backupEnableButtonGridLayout.horizontalIndent = 5;
		backupEnableButton.setLayoutData(backupEnableButtonGridLayout);
		backupEnableButton.setSelection(enableAutoBackupToggle);
		backupEnableButton.setFont(fontsManager.getMediumBoldFont());
		backupEnableButton.setEnabled(true);
		backupEnableButton.addSelectionListener(new BackUpPreferencesAutoBackupToggleListener(this));

		// --------------------------------------------------
		// LABEL - Info
		// --------------------------------------------------
		backuEnableDisableInfoLabel = new Label(backupPanelSubGroup, SWT.WRAP);
		GridData backupsComponentInfoLabelData = new GridData(GridData.GRAB_HORIZONTAL);
		backupsComponentInfoLabelData.widthHint = 260;
		// Spanning both columns puts the info line on its own row under the status label and
		// button.
		backupsComponentInfoLabelData.horizontalSpan = 2;
		backuEnableDisableInfoLabel.setText("(Turns on automatic Backup)");
		backuEnableDisableInfoLabel.setFont(fontsManager.getSmallItalicFont());
		backuEnableDisableInfoLabel.setLayoutData(backupsComponentInfoLabelData);

		// --------------------------------------------------
		// LABEL - Backup Interval
		// --------------------------------------------------
		backupFrequencyLbl = new Label(backupPanelSubGroup, SWT.WRAP);
		backupFrequencyLbl.setText("Backup Interval:");
		backupFrequencyLbl.setFont(fontsManager.getMediumNormalFont());
		backupFrequencyLbl.setLayoutData(new GridData());
		if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
		{
			 backupFrequencyLbl.setVisible(false);
		}
		// --------------------------------------------------
		// COMPOSITE - All Intervals
		// --------------------------------------------------
		Composite backupTimerComposite = new Composite(backupPanelSubGroup, SWT.NONE);
		GridLayout backupTimerGridLayout = new GridLayout();
		backupTimerGridLayout.numColumns = 6;
		backupTimerGridLayout.makeColumnsEqualWidth = false;
		backupTimerComposite.setLayout(backupTimerGridLayout);
		if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
		{
			backupTimerComposite.setVisible(false);
		}
		// --------------------------------------------------
		// LABEL - DAYS COMBO
		// -------------------------------------------------
		backupFrequencyDaysLabel = new Label(backupTimerComposite, SWT.NONE);
		backupFrequencyDaysLabel.setText("Days");
		backupFrequencyDaysLabel.setFont(fontsManager.getExtraSmallNormalFont());
		// --------------------------------------------------
		// LABEL - HOURS COMBO
		// -------------------------------------------------
		backupFrequencyHoursLabel = new Label(backupTimerComposite, SWT.NONE);
		backupFrequencyHoursLabel.setText("   Hrs  ");
		backupFrequencyHoursLabel.setFont(fontsManager.getExtraSmallNormalFont());

		// --------------------------------------------------
		// LABEL - MINS COMBO
		// -------------------------------------------------
		backupFrequencyMinutesLabel = new Label(backupTimerComposite, SWT.NONE);
		backupFrequencyMinutesLabel.setText("   Mins");
		backupFrequencyMinutesLabel.setFont(fontsManager.getExtraSmallNormalFont());
		// --------------------------------------------------
		// COMPOSITE - Combo's
		// --------------------------------------------------
		Composite backupTimerCompositeForMins = new Composite(backupTimerComposite, SWT.NONE);
		GridData backupTimerCompositeForMinsGridData = new GridData();
		backupTimerCompositeForMinsGridData.horizontalSpan = 4;
		backupTimerCompositeForMins.setLayoutData(backupTimerCompositeForMinsGridData);
		GridLayout backupTimerCompositeForMinsGridLayout = new GridLayout();
		backupTimerCompositeForMinsGridLayout.numColumns = 6;
		backupTimerCompositeForMinsGridLayout.marginLeft = -7;
		backupTimerGridLayout.makeColumnsEqualWidth = false;
		backupTimerCompositeForMins.setLayout(backupTimerCompositeForMinsGridLayout);
		if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
		{
			backupTimerCompositeForMins.setVisible(false);
		}
		// --------------------------------------------------
		// COMBO - DAYS
		// --------------------------------------------------
		backupFrequencyDaysCombo = new CCombo(backupTimerCompositeForMins, 782);
		// Every item is a numeric string, so Integer.parseInt in saveNewBackupFrequency cannot
		// fail on a selected item.
		backupFrequencyDaysCombo.setItems(new String[] { "0", "1", "2", "3", "4", "5", "6", "7" });
		// Integer division splits the stored minutes: 3075 gives 3075 / 1440 = 2 days, (3075 / 60)
		// % 24 = 51 % 24 = 3 hours and 3075 % 60 = 15 minutes. The list stops at 7, so a stored
		// interval of eight days or more shows a number that is not among the items.
		backupFrequencyDaysCombo.setText(String.valueOf(backupFrequency / (24 * 60)));
		backupFrequencyDaysCombo.addSelectionListener(new BackUpPreferencesEnableListener(this));
		// --------------------------------------------------
		// COMBO - HOURS
		// --------------------------------------------------
		backupFrequencyHoursCombo = new CCombo(backupTimerCompositeForMins, 782);
		backupFrequencyHoursCombo.setItems(new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" });
		// The modulo keeps hours in 0..23, matching the items, because whole days are already
		// shown in the days combo.
		backupFrequencyHoursCombo.setText(String.valueOf((backupFrequency / 60) % 24));
		backupFrequencyHoursCombo.addSelectionListener(new BackUpPreferencesEnableListener(this));
		// --------------------------------------------------
		// COMBO - MINUTES
		// --------------------------------------------------
		backupFrequencyMinutesCombo = new CCombo(backupTimerCompositeForMins, SWT.V_SCROLL | SWT.READ_ONLY);

		GridData backupFrequencyMinutesComboGridData = new GridData();
		backupFrequencyMinutesCombo.setLayoutData(backupFrequencyMinutesComboGridData);
		// Minutes are offered in steps of 5, while the stored remainder can be any value from 0 to
		// 59.
		backupFrequencyMinutesCombo.setItems(new String[] { "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });
		backupFrequencyMinutesCombo.setText(String.valueOf(backupFrequency % 60));
		backupFrequencyMinutesCombo.addSelectionListener(new BackUpPreferencesEnableListener(this));

		// --------------------------------------------------
		// BUTTON - APPLY BACKUP CHANGES
		// --------------------------------------------------

		backupFrequencyApplyButton = new Button(backupPanelSubGroup, SWT.PUSH);

		GridData backupFrequencyApplyButtonGridLayout = new GridData();
		backupFrequencyApplyButtonGridLayout.horizontalIndent = 190;
		backupFrequencyApplyButtonGridLayout.verticalIndent = 0;
		// Spanning both columns gives the apply button a row of its own, and the indent pushes it
		// to the right.
		backupFrequencyApplyButtonGridLayout.horizontalSpan = 2;
		backupFrequencyApplyButton.setLayoutData(backupFrequencyApplyButtonGridLayout);

		backupFrequencyApplyButton.setText("Apply Interval");
		backupFrequencyApplyButton.setFont(fontsManager.getMediumNormalFont());
		if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
		{
			backupFrequencyApplyButton.setVisible(false);
		}
		backupFrequencyApplyButton.addSelectionListener(new BackUpPreferencesDisableListener(this));

		Composite buttonComposite = new Composite(backupNotificationsComposite, SWT.CENTER);
		GridLayout buttonCompositeGridLayout = new GridLayout();
		buttonCompositeGridLayout.marginTop = 10;
		buttonCompositeGridLayout.marginHeight = 0;
		buttonCompositeGridLayout.marginWidth = 10;
		buttonCompositeGridLayout.marginLeft = 0;
		buttonCompositeGridLayout.makeColumnsEqualWidth = false;
		buttonCompositeGridLayout.horizontalSpacing = 10;
		buttonCompositeGridLayout.numColumns = 2;
		buttonCompositeGridLayout.marginBottom = 20;
		buttonComposite.setLayout(buttonCompositeGridLayout);

		GridData buttonCompositeGridData = new GridData(GridData.FILL_HORIZONTAL);
		buttonCompositeGridData.horizontalSpan = 2;
		buttonComposite.setLayoutData(buttonCompositeGridData);

		// The folder and restore buttons sit side by side in the two-column composite below the
		// settings group.
		Button buttonAddFolders = new Button(buttonComposite, SWT.NO_FOCUS);
		buttonAddFolders.setText("Configure folders for backup");
		buttonAddFolders.setFont(fontsManager.getMediumNormalFont());

		buttonAddFolders.addSelectionListener(new BackUpPreferencesAddFoldersListener(this));

		buttonAddFolders.setFont(fontsManager.getSmallNormalFont());

		Button buttonRestore = new Button(buttonComposite, SWT.NO_FOCUS);
		buttonRestore.setText("Restore Backed-up device");
		buttonRestore.setFont(fontsManager.getMediumNormalFont());
		// Like the licence check, this comparison is case-sensitive. The restore button is always
		// created and only hidden, so it still takes its grid cell.
		if(SettingHelper.getRestoreEnabled().equals("true")){
			buttonRestore.setVisible(true);
		}else{
			buttonRestore.setVisible(false);
		}
		
		buttonRestore.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The restore dialog takes the panel's shell as parent, and restoring starts
				// before its shell opens. Any exception from these steps is logged, and the panel
				// stays as it was.
				try {
					RestoreBackupold restorebackup = new RestoreBackupold(mainParentComposite.getShell());
					restorebackup.setText("Restore Backup");
					restorebackup.startRestoreBackup();

					restorebackup.openShell();

				} catch (Exception e1) {
					logger.error("Exception in restore button : ", e1);
					logger.trace("" + e);
				}
			}
		});

		buttonRestore.setFont(fontsManager.getSmallNormalFont());

		// Must run after every interval widget exists, because diableOtherBackupOptions touches
		// each of them; the two branches differ only in the button text they set.
		if (enableAutoBackupToggle) {
			changeImageAndTextOfEnableBackupButton(true);
			diableOtherBackupOptions(enableAutoBackupToggle);
		} else {
			changeImageAndTextOfEnableBackupButton(false);
			diableOtherBackupOptions(enableAutoBackupToggle);
		}

	}

	/**
	 * The flag and temporary setting are set before applyChangesToSharedPreferences so that the
	 * write carries the new value. Its result is not checked here, unlike in
	 * applyChangesToBackupSettings, so the button and label change whatever it returns.
	 */
	void enableAutomaticBackup() {

		changeImageAndTextOfEnableBackupButton(true);
		enableAutoBackupToggle = true;
		SettingHelper.setTempEnableAutomaticBackUp(true);
		diableOtherBackupOptions(enableAutoBackupToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		backupEnableDisableLabel.setText("Automatic Backup is Enabled");
		// Relayout lets the group resize for the label's new text, whose length differs between
		// the enabled and disabled wording.
		backupEnableDisableLabel.getParent().layout();
	}

	/**
	 * Mirror of enableAutomaticBackup. Disabling the interval controls makes
	 * saveNewBackupFrequency send -1, which keeps the stored interval while automatic backup is
	 * off.
	 */
	void disableAutomaticBackup() {
		changeImageAndTextOfEnableBackupButton(false);
		enableAutoBackupToggle = false;
		SettingHelper.setTempEnableAutomaticBackUp(false);
		diableOtherBackupOptions(enableAutoBackupToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		backupEnableDisableLabel.setText("Automatic Backup is Disabled");
		backupEnableDisableLabel.getParent().layout();
	}

	/**
	 * A backupFrequency of -1 means keep the stored interval and only write the pending
	 * preferences; any other value is staged as the new interval first.
	 */
	protected void applyChangesToBackupSettings(int backupFrequency, boolean backupEnable) {

		if (backupFrequency != -1) {
			SettingHelper.setTempBackUpIntervalInMins(backupFrequency);
		}
		boolean appliedSuccessfully = SettingHelper.applyChangesToSharedPreferences(true);
		// Notification state and the backup timer are touched only when the preferences were
		// written. The confirmation box below appears only then, and only when a shell exists.
		if (appliedSuccessfully) {
			updateUIBasedOnChoice(backupEnable);
			BlusyncThreadHelper.resetBackupTimer();
		}
		// Without a shell there is no parent for the message box, and a failed write has nothing
		// to confirm, so the confirmation is skipped.
		if (!appliedSuccessfully || mainParentComposite.getShell() == null) {
			return;
		}

		MessageBox msg = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Settings Saved");
		msg.setMessage("Backup settings updated");
		msg.open();

	}

	/**
	 * Rebuilds the interval in minutes from the three combos and applies it. Example: days 2,
	 * hours 3 and minutes 15 selected give 2880 + 180 + 15 = 3075.
	 */
	void saveNewBackupFrequency() {
		// Hours start at zero, not from the stored interval, so an hours combo with no selected
		// item adds nothing.
		int syncFrequencyHours = 0;
		// Integer division first truncates to whole days, then converts back to minutes: 3075
		// becomes 2 * 1440 = 2880.
		int syncFrequencyDays = backupFrequency / (24 * 60) * 24 * 60;
		// Days and minutes start from the stored interval, so a combo showing a stored value with
		// no matching item keeps that value: stored minutes 7 with days 1 and hours 2 give
		// 1440 + 120 + 7 = 1567.
		int syncFrequencyMinutes = backupFrequency % 60;
		// Set when any combo has a selected item; with none selected, the interval is sent as -1
		// and stays unchanged.
		boolean change = false;
		// An index of -1 means no list item is selected; only then does the stored part stay in
		// use.
		if (backupFrequencyDaysCombo.getSelectionIndex() != -1) {
			syncFrequencyDays = Integer.parseInt(backupFrequencyDaysCombo.getItem(backupFrequencyDaysCombo.getSelectionIndex())) * 24 * 60;
			change = true;
		}
		if (backupFrequencyHoursCombo.getSelectionIndex() != -1) {
			syncFrequencyHours = Integer.parseInt(backupFrequencyHoursCombo.getItem(backupFrequencyHoursCombo.getSelectionIndex())) * 60;
			change = true;
		}

		if (backupFrequencyMinutesCombo.getSelectionIndex() != -1) {
			syncFrequencyMinutes = Integer.parseInt(backupFrequencyMinutesCombo.getItem(backupFrequencyMinutesCombo.getSelectionIndex()));
			change = true;
		}

		int syncFrequency;
		// diableOtherBackupOptions enables the minutes combo only while automatic backup is on.
		// With backup off, the interval is sent as -1 even if combos were picked.
		if (change && backupFrequencyMinutesCombo.isEnabled()) {
			syncFrequency = syncFrequencyDays + syncFrequencyHours + syncFrequencyMinutes;
		} else {
			syncFrequency = -1;
		}
		// Zero arises only when every part is zero, as with 0 days, 0 hours and 0 minutes
		// selected; -1 passes through to applyChangesToBackupSettings unchanged.
		if (syncFrequency == 0) {
			MessageBox msg = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msg.setText("Invalid Choice");
			msg.setMessage("You cannot have a sync interval of zero. Please" + " select a different value");
			msg.open();
		} else {
			applyChangesToBackupSettings(syncFrequency, enableAutoBackupToggle);
		}
	}

	/**
	 * Changes the activity state only when the main status reads 100, picking one of two states by
	 * whether backup is enabled; for any other status the call does nothing.
	 */
	private void updateUIBasedOnChoice(boolean backupEnable) {

		if (backupEnable && NotificationHelper.getMainStatus() == 100) {
			NotificationHelper.setCurrentActivityState(12);
		} else if (!backupEnable && NotificationHelper.getMainStatus() == 100) {
			NotificationHelper.setCurrentActivityState(9);
		}

	}

	/**
	 * The timer is stopped first. Disposing baseGroup also disposes every child widget, and the
	 * fonts are released last, once no widget here uses them.
	 */
	public void disoposeAllWidgets() {
		stopBackupTimer();
		if (baseGroup != null) {
			baseGroup.dispose();
		}
		fontsManager.disposeFonts();
	}

	/**
	 * Repeated calls reuse the existing timer and do not schedule a second task; the task first
	 * runs after one second, then every second.
	 */
	public void startBackupTimer() {
		if (backupTimer == null) {
			backupTimer = new Timer();
		}
		if (backupTimerTask == null) {
			backupTimerTask = new TimerTask() {

				@Override
				public void run() {
				}
			};
			backupTimer.schedule(backupTimerTask, 1000, 1000);
		}

	}

	/**
	 * A cancelled java.util.Timer cannot take new tasks, so both fields are cleared and the next
	 * startBackupTimer builds a fresh timer. With no timer running, this only clears the fields.
	 */
	public void stopBackupTimer() {
		if (backupTimer != null) {
			backupTimer.cancel();
			logger.debug("Backup Timer stopped");
		}
		backupTimerTask = null;
		backupTimer = null;
	}

	/**
	 * Enables or disables every interval control and the apply button to match the flag. Each
	 * widget and its parent are checked for disposal first, because setEnabled on a disposed
	 * widget throws; the enable button and info label are left untouched.
	 */
	private void diableOtherBackupOptions(boolean enableBlusyncToggle) {
		if (!backupFrequencyDaysCombo.isDisposed() && !backupFrequencyDaysCombo.getParent().isDisposed()) {
			backupFrequencyDaysCombo.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyHoursCombo.isDisposed() && !backupFrequencyHoursCombo.getParent().isDisposed()) {
			backupFrequencyHoursCombo.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyMinutesCombo.isDisposed() && !backupFrequencyMinutesCombo.getParent().isDisposed()) {
			backupFrequencyMinutesCombo.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyLbl.isDisposed() && !backupFrequencyLbl.getParent().isDisposed()) {
			backupFrequencyLbl.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyDaysLabel.isDisposed() && !backupFrequencyDaysLabel.getParent().isDisposed()) {
			backupFrequencyDaysLabel.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyMinutesLabel.isDisposed() && !backupFrequencyMinutesLabel.getParent().isDisposed()) {
			backupFrequencyMinutesLabel.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyHoursLabel.isDisposed() && !backupFrequencyHoursLabel.getParent().isDisposed()) {
			backupFrequencyHoursLabel.setEnabled(enableBlusyncToggle);
		}
		if (!backupFrequencyApplyButton.isDisposed() && !backupFrequencyApplyButton.getParent().isDisposed()) {
			backupFrequencyApplyButton.setEnabled(enableBlusyncToggle);
		}
	}

	/**
	 * The button names the action, not the state: with backup on (true) it reads "Disable", and
	 * with backup off it reads "Enable". Relayout of the parent lets the button resize for the new
	 * text.
	 */
	private void changeImageAndTextOfEnableBackupButton(boolean state) {
		if (state) {
			backupEnableButton.setText("Disable");
			backupEnableButton.setFont(fontsManager.getMediumNormalFont());
		} else {
			backupEnableButton.setText("Enable");
			backupEnableButton.setFont(fontsManager.getMediumNormalFont());
		}
		backupEnableButton.getParent().layout();

	}
}
