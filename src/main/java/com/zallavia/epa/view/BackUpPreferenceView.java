/*
 * Builds a backup preferences panel inside the given parent composite. The constructor reads a
 * licence setting once and builds either a short restricted notice or the full settings panel. The
 * full panel has an enable/disable toggle, day/hour/minute combos for the backup interval, an
 * Apply button, and buttons that open folder-configuration and restore dialogs. Toggling writes a
 * temporary enable flag through SettingHelper, applies it at once, and greys out or restores the
 * interval widgets. Apply turns the combo choices into minutes, rejects zero, stores the interval,
 * and on a successful apply updates the notification state and resets the backup timer.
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

public class BackUpPreferenceView extends BaseView {
	
	/**
	 * Each instance gets its own logger field rather than sharing a static one.
	 */
	Logger logger = LoggerFactory.getLogger(BackUpPreferenceView.class);
    
	FontsManager fontsManager;
	
	private Group backupPanelSubGroup = null;
	private Label backupEnableDisableLabel = null;
	private Label backuEnableDisableInfoLabel = null;
	private Label backupFrequencyLbl = null;
	public CCombo backupFrequencyDaysCombo = null;
	private Label backupFrequencyDaysLabel = null;
	public CCombo backupFrequencyHoursCombo = null;
	private Label backupFrequencyHoursLabel = null;
	public CCombo backupFrequencyMinutesCombo = null;
	private Label backupFrequencyMinutesLabel = null;
	/**
	 * Holds the current enabled state. The toggle button's listener reads this field, not the
	 * button, to choose a direction, so enableAutomaticBackup and disableAutomaticBackup must keep
	 * it in step.
	 */
	public boolean enableAutoBackupToggle;
	private TimerTask backupTimerTask = null;
	private Timer backupTimer = null;
	Button manualBackupButton = null;
	public Button backupEnableButton = null;
	private Button backupFrequencyApplyButton = null;
	/**
	 * Interval in minutes. Both builders overwrite the default of 10 with the stored setting. It
	 * is split into the three combos and is used as the fallback when saveNewBackupFrequency finds
	 * a combo with no selected item.
	 */
	public int backupFrequency = 10;

	public BackUpPreferenceView(Composite composite) {
		super();
		mainParentComposite = composite;

		// "true".equals is null-safe and case-sensitive, so a null, "TRUE" or any other value
		// gives the restricted notice instead of the full panel.
		if("true".equals(SettingHelper.getBackupLicenced())) {
			generateBackUpPreferencesUI();
		}
		else{
			generateDefaultBackUpPreferencesUI();
		}

	}

	/**
	 * Only shows a notice, but it still creates fontsManager and reads the settings, so
	 * disoposeAllWidgets can dispose the fonts whichever builder ran.
	 */
	private void generateDefaultBackUpPreferencesUI() {
		Display display = Display.getCurrent();
		fontsManager = new FontsManager(display);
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

		backupNotificationsComposite
		.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label restrictedLabel = new Label(backupNotificationsComposite, SWT.WRAP);
		restrictedLabel.setText("Backup is not enabled for this user."+"\n"+"Please contact your cloud administrator.");
		restrictedLabel.setFont(fontsManager.getMediumNormalFont());
		GridData backupEnableRestrictedLabelData = new GridData(GridData.FILL_BOTH);
		// The width hint gives the SWT.WRAP label a fixed width to wrap its two lines against.
		backupEnableRestrictedLabelData.widthHint = 300;
		restrictedLabel.setLayoutData(backupEnableRestrictedLabelData);

	}

	private void generateBackUpPreferencesUI() {

		
		Display display = Display.getCurrent();
		fontsManager = new FontsManager(display);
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
		backupNotificationsCompositeLayout.marginTop =    15;
		backupNotificationsCompositeLayout.marginLeft = 5  ;
		backupNotificationsCompositeLayout.marginRight = 5 ;
		backupNotificationsCompositeLayout.marginBottom = 50;

		backupNotificationsCompositeLayout.numColumns = 1;
		backupNotificationsComposite.setLayout(backupNotificationsCompositeLayout);

		backupNotificationsComposite
		.setLayoutData(new GridData(GridData.FILL_BOTH));

		//enable automatic back up group

		backupPanelSubGroup = new Group(backupNotificationsComposite, SWT.NONE);
		
		if(SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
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

		backupEnableDisableLabel = new Label(backupPanelSubGroup, SWT.NONE);
		if(enableAutoBackupToggle) {
			backupEnableDisableLabel.setText("Automatic Backup is Enabled");
		}
		else {
			backupEnableDisableLabel.setText("Automatic Backup is Disabled");
		}
		backupEnableDisableLabel.setFont(fontsManager.getMediumNormalFont());
		backupEnableDisableLabel.setLayoutData(new GridData());

		backupEnableButton = new Button(backupPanelSubGroup, SWT.PUSH);
		backupEnableButton.setToolTipText("This will synchronize the selected folders with the rest of your devices configured with BluSync");
		GridData backupEnableButtonGridLayout  = new GridData();

		
		backupEnableButtonGridLayout.horizontalIndent = 5;
		backupEnableButton.setLayoutData(backupEnableButtonGridLayout);
		backupEnableButton.setSelection(enableAutoBackupToggle);

		backupEnableButton.setFont(fontsManager.getMediumBoldFont());
		backupEnableButton.setEnabled(true);


		// The listener reverses whatever enableAutoBackupToggle currently says, so each click
		// flips the state once.
		backupEnableButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (enableAutoBackupToggle) {
					disableAutomaticBackup();
				}
				else {
					enableAutomaticBackup();
				}

			}
		});

		// Spanning both columns of the two-column group puts this hint on its own row under the
		// status label and toggle button.
		backuEnableDisableInfoLabel = new Label(backupPanelSubGroup, SWT.WRAP);
		GridData backupsComponentInfoLabelData = new GridData(GridData.GRAB_HORIZONTAL);
		backupsComponentInfoLabelData.widthHint = 260;
		backupsComponentInfoLabelData.horizontalSpan = 2;
		backuEnableDisableInfoLabel.setText("(Turns on automatic Backup)");
		backuEnableDisableInfoLabel.setFont(fontsManager.getSmallItalicFont());
		backuEnableDisableInfoLabel.setLayoutData(backupsComponentInfoLabelData);


		backupFrequencyLbl = new Label(backupPanelSubGroup, SWT.WRAP);
		backupFrequencyLbl.setText("Backup Interval:");
		backupFrequencyLbl.setFont(fontsManager.getMediumNormalFont());
		backupFrequencyLbl.setLayoutData(new GridData());

		Composite backupTimerComposite = new Composite(backupPanelSubGroup, SWT.NONE);
		GridLayout backupTimerGridLayout = new GridLayout();
		// The three header labels fill the first three of the six columns. The nested combo
		// composite needs four columns and only three are left, so GridLayout moves it to the next
		// row, under the labels.
		backupTimerGridLayout.numColumns = 6;

		backupTimerComposite.setLayout(backupTimerGridLayout);

		// Setting this after setLayout still takes effect, because the layout object is only read
		// when the composite is laid out.
		backupTimerGridLayout.makeColumnsEqualWidth = false;

		backupFrequencyDaysLabel = new Label(backupTimerComposite, SWT.NONE);
		backupFrequencyDaysLabel.setText("Days");
		backupFrequencyDaysLabel.setFont(fontsManager.getExtraSmallNormalFont());

		backupFrequencyHoursLabel = new Label(backupTimerComposite, SWT.NONE);
		backupFrequencyHoursLabel.setText("   Hrs  ");
		backupFrequencyHoursLabel.setFont(fontsManager.getExtraSmallNormalFont());

		backupFrequencyMinutesLabel = new Label(backupTimerComposite, SWT.NONE);
		backupFrequencyMinutesLabel.setText("   Mins");
		backupFrequencyMinutesLabel.setFont(fontsManager.getExtraSmallNormalFont());

		Composite backupTimerCompositeForMins = new Composite(
				backupTimerComposite, SWT.NONE);
		GridData backupTimerCompositeForMinsGridData = new GridData();
		backupTimerCompositeForMinsGridData.horizontalSpan = 4;
		backupTimerCompositeForMins.setLayoutData(backupTimerCompositeForMinsGridData);
		GridLayout backupTimerCompositeForMinsGridLayout = new GridLayout();
		backupTimerCompositeForMinsGridLayout.numColumns = 6;
		// The negative left margin pulls the combos left so they line up under their header
		// labels.
		backupTimerCompositeForMinsGridLayout.marginLeft = -7;
		backupTimerGridLayout.makeColumnsEqualWidth = false;
		backupTimerCompositeForMins.setLayout(backupTimerCompositeForMinsGridLayout);

		backupFrequencyDaysCombo = new CCombo(backupTimerCompositeForMins, 782);
		backupFrequencyDaysCombo.setItems(new String[]{ "0", "1", "2", "3", "4", "5", "6","7"});

		// Example: a stored interval of 1570 gives days 1570/1440 = 1, hours (1570/60)%24 = 26%24
		// = 2, and minutes 1570%60 = 10. Days above 7, or minutes that are not a multiple of 5,
		// show as text with no matching list item.
		backupFrequencyDaysCombo.setText(String.valueOf(backupFrequency/1440));

		backupFrequencyDaysCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Any new choice in a combo re-enables Apply, which is disabled after each save.
				backupFrequencyApplyButton.setEnabled(true);
			}
		});

		backupFrequencyHoursCombo = new CCombo(backupTimerCompositeForMins, 782);
		backupFrequencyHoursCombo.setItems(new String[]{ "0", "1", "2", "3", "4", "5", "6","7","8","9",
			"10","11","12","13","14","15","16","17","18","19","20","21","22","23"});
		backupFrequencyHoursCombo.setText(String.valueOf((backupFrequency/60)% 24));
		backupFrequencyHoursCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				backupFrequencyApplyButton.setEnabled(true);
			}
		});

		backupFrequencyMinutesCombo = new CCombo(backupTimerCompositeForMins, SWT.V_SCROLL | SWT.READ_ONLY);
		GridData backupFrequencyMinutesComboGridData = new GridData();
		backupFrequencyMinutesCombo.setLayoutData(backupFrequencyMinutesComboGridData);
		backupFrequencyMinutesCombo.setItems(new String[]{ "0", "5", "10", "15", "20", "25", "30","35",
				"40","45","50","55"});
		backupFrequencyMinutesCombo.setText(String.valueOf(backupFrequency%60));
		backupFrequencyMinutesCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				backupFrequencyApplyButton.setEnabled(true);
			}
		});


		backupFrequencyApplyButton = new Button(backupPanelSubGroup, SWT.PUSH);
		GridData backupFrequencyApplyButtonGridLayout  = new GridData();
		// The two-column span gives Apply its own row, and the indent pushes it to the right.
		backupFrequencyApplyButtonGridLayout.horizontalIndent = 190;
		backupFrequencyApplyButtonGridLayout.verticalIndent = 0;
		backupFrequencyApplyButtonGridLayout.horizontalSpan = 2;
		backupFrequencyApplyButton.setLayoutData(backupFrequencyApplyButtonGridLayout);
		backupFrequencyApplyButton.setText("Apply Interval");
		backupFrequencyApplyButton.setFont(fontsManager.getMediumNormalFont());
		backupFrequencyApplyButton.setEnabled(true);

		backupFrequencyApplyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {


				// Apply is disabled after every click, even when saveNewBackupFrequency rejected a
				// zero interval or the apply failed. It comes back only when a combo selection
				// changes.
				saveNewBackupFrequency();  
				backupFrequencyApplyButton.setEnabled(false);

			}
		}); 


		//Action Buttons

		Composite buttonComposite = new Composite(backupNotificationsComposite, SWT.NONE);
		GridLayout bottomButtonGridLayout = new GridLayout();
		bottomButtonGridLayout.marginTop = 10;
		bottomButtonGridLayout.marginHeight = 0;
		bottomButtonGridLayout.marginWidth = 10;
		bottomButtonGridLayout.marginLeft = 0;
		bottomButtonGridLayout.makeColumnsEqualWidth = false;
		bottomButtonGridLayout.horizontalSpacing = 10;
		bottomButtonGridLayout.numColumns = 1;
		bottomButtonGridLayout.marginBottom = 20;
		buttonComposite.setLayout(bottomButtonGridLayout);

		GridData bottomGidData = new GridData(GridData.FILL_HORIZONTAL);
		bottomGidData.horizontalSpan = 2;
		buttonComposite.setLayoutData(bottomGidData);

		Button buttonAddFolders = new Button(buttonComposite, SWT.NO_FOCUS);
		buttonAddFolders.setText("Configure folders for backup");
		buttonAddFolders.setFont(fontsManager.getMediumNormalFont());
		
		buttonAddFolders.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				try {
					// The dialog is opened on this panel's shell. Any exception is logged and not
					// rethrown, so a failure leaves the panel usable.
					BackupManagerView backupManagerView= new BackupManagerView(mainParentComposite.getShell());
					backupManagerView.open();
				} catch (Exception e1) {
                   logger.error("Exception in add folders: ",e1);
				}


			}
		});

		buttonAddFolders.setFont(fontsManager.getSmallNormalFont());
		/*
		 * Restore button is shown only when restore is enabled
		 * */

		Button buttonRestore = new Button(buttonComposite, SWT.NO_FOCUS);
		buttonRestore.setText("Restore Backed-up device");
		buttonRestore.setFont(fontsManager.getMediumNormalFont());
		// Only the exact string "true" shows the button. An invisible button still takes up its
		// grid cell, because its layout data never excludes it.
		if("true".equals(SettingHelper.getRestoreEnabled())) {
			buttonRestore.setVisible(true);
		}
		else{
			buttonRestore.setVisible(false);
		}
		buttonRestore.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// The title is set and startRestoreBackup runs before openShell displays the
					// dialog.
					RestoreBackup restorebackup = new RestoreBackup(mainParentComposite.getShell());
					restorebackup.setText("Restore Backup");
					restorebackup.startRestoreBackup();
					restorebackup.openShell();
				} catch (Exception e1) {
					logger.error("Exception in button restore: ",e1);
				}

			}
		});

		buttonRestore.setFont(fontsManager.getSmallNormalFont());

		
		// This must run last, because diableOtherBackupOptions and
		// changeImageAndTextOfEnableBackupButton dereference widgets created above. Both branches
		// pass the stored flag, so a disabled setting starts with the interval widgets greyed out.
		if(enableAutoBackupToggle) {
			changeImageAndTextOfEnableBackupButton(true);
			diableOtherBackupOptions(enableAutoBackupToggle);
		}
		else {
			changeImageAndTextOfEnableBackupButton(false);
			diableOtherBackupOptions(enableAutoBackupToggle);
		}

	}
	/**
	 * Writes the temporary flag, then applies it at once. The boolean result of
	 * applyChangesToSharedPreferences is ignored here, so the label and widgets switch even if the
	 * apply did not succeed. The parent is laid out again because the label text changes length.
	 */
	private void enableAutomaticBackup() {
		changeImageAndTextOfEnableBackupButton(true);
		enableAutoBackupToggle = true;
		SettingHelper.setTempEnableAutomaticBackUp(true);
		diableOtherBackupOptions(enableAutoBackupToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		backupEnableDisableLabel.setText("Automatic Backup is Enabled");
		backupEnableDisableLabel.getParent().layout();
		
	}
	/**
	 * Mirror of enableAutomaticBackup: the same steps in the same order with false, and the result
	 * of the apply is ignored here too.
	 */
	private void disableAutomaticBackup() {
		changeImageAndTextOfEnableBackupButton(false);
		enableAutoBackupToggle = false;
		SettingHelper.setTempEnableAutomaticBackUp(false);

		diableOtherBackupOptions(enableAutoBackupToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		backupEnableDisableLabel.setText("Automatic Backup is Disabled");
		backupEnableDisableLabel.getParent().layout();
	}

	/**
	 * A backupFrequency of -1 means the interval is left as is: no temporary interval is set, but
	 * pending preferences, such as the enable flag, are still applied.
	 */
	protected void applyChangesToBackupSettings(int backupFrequency,
			boolean backupEnable) {
		if (backupFrequency != -1) {
			SettingHelper.setTempBackUpIntervalInMins(backupFrequency);
		}

		boolean appliedSuccessfully = SettingHelper.applyChangesToSharedPreferences(true);
		// The notification state and the backup timer are touched only when the preferences were
		// applied; the "Settings Saved" box is shown only then.
		if (appliedSuccessfully) {
			updateUIBasedOnChoice(backupEnable);
			BlusyncThreadHelper.resetBackupTimer();
		}
		// A MessageBox needs a parent shell, so the confirmation is skipped when there is none, as
		// well as when the apply failed.
		if(!appliedSuccessfully || mainParentComposite.getShell()==null){
			return;
		}
		MessageBox msg = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Settings Saved");
		msg.setMessage("Backup settings updated");
		msg.open();
	}



	/**
	 * Minutes from each combo are added, each combo's share being its item times its unit.
	 * Example: with a stored interval of 1570 and combos showing 1 day, 5 hours and 10 minutes,
	 * the total is 1440 + 300 + 10 = 1750. A selected item is read by its index, so only list
	 * items are parsed. Hours fall back to 0, but for any non-negative interval the hours combo
	 * shows a value from its 0–23 list.
	 */
	private void saveNewBackupFrequency() {

		int syncFrequencyHours = 0;
		// Integer division keeps only whole days, in minutes. Example: 1570/1440 = 1, which
		// becomes 1440.
		int syncFrequencyDays = backupFrequency / (24 * 60) * 24 * 60;
		// Days and minutes start from the stored interval, so a combo that shows a stored value
		// with no matching item keeps it.
		int syncFrequencyMinutes = backupFrequency % 60;
		int syncFrequency;
		boolean change = false;


		if (backupFrequencyDaysCombo.getSelectionIndex() != -1) {
			syncFrequencyDays = Integer.parseInt(backupFrequencyDaysCombo.getItem(backupFrequencyDaysCombo.getSelectionIndex()))*24*60;
			change = true;
		}

		if (backupFrequencyHoursCombo.getSelectionIndex() != -1) {
			syncFrequencyHours = Integer.parseInt(backupFrequencyHoursCombo.getItem(backupFrequencyHoursCombo.getSelectionIndex()))*60;
			change = true;
		}



		if (backupFrequencyMinutesCombo.getSelectionIndex() != -1) {
			syncFrequencyMinutes = Integer.parseInt(backupFrequencyMinutesCombo.getItem(backupFrequencyMinutesCombo.getSelectionIndex()));
			change = true;
		}


		// When the minutes combo is disabled, because automatic backup is off, or when no combo
		// has a selection, -1 is passed on. That keeps the stored interval while still applying
		// the preferences.
		if (change && backupFrequencyMinutesCombo.isEnabled()) {
			syncFrequency = syncFrequencyDays + syncFrequencyHours + syncFrequencyMinutes;
		} else {
			syncFrequency = -1;
		}
		// Only a total of exactly zero, all three combos at 0, is refused. In that case the
		// settings are not touched at all.
		if (syncFrequency == 0) {
			MessageBox msg = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msg.setText("Invalid Choice");
			msg.setMessage("You cannot have a sync interval of zero. Please select a different value");
			msg.open();
		} else {
			applyChangesToBackupSettings(syncFrequency, enableAutoBackupToggle);
		}
	}

	/**
	 * The activity state changes only while NotificationHelper.getMainStatus() returns 100. Any
	 * other status leaves it alone, whatever the enable choice.
	 */
	private void updateUIBasedOnChoice(boolean backupEnable) {
		if (backupEnable
				&& NotificationHelper.getMainStatus() == 100) {
			NotificationHelper
			.setCurrentActivityState(12);
		} else if ((!backupEnable)
				&& NotificationHelper.getMainStatus() == 100) {
			NotificationHelper
			.setCurrentActivityState(9);
		}
	}
     
	/**
	 * The timer is stopped first so its thread does not outlive the view. fontsManager is not
	 * null-checked, because both builders called from the constructor create it.
	 */
	public void disoposeAllWidgets() {
		stopBackupTimer();
		if(baseGroup != null)
			baseGroup.dispose();

		fontsManager.disposeFonts();
	}

	/**
	 * The null checks make repeated calls harmless: one Timer and one task are kept, and the task
	 * is scheduled only once, after a 1 s delay and then every second. The task body is empty.
	 */
	public void startBackupTimer() {
        /*
		 * Create new timer
		 */
		if(backupTimer == null){
			backupTimer = new Timer();
		}
		if(backupTimerTask == null) {
			backupTimerTask = new TimerTask() {
				public void run() {
				}
			};
			// Scheduling needs a live Timer. After stopBackupTimer, both fields are null, so a new
			// Timer is created here instead of reusing the cancelled one.
			backupTimer.schedule(backupTimerTask, 1000, 1000);
		}
	}

	/**
	 * Timer.cancel stops the Timer's thread and discards its tasks. A cancelled Timer cannot take
	 * new tasks, so both fields are cleared to let startBackupTimer build new ones. Calling this
	 * when nothing was started only clears the fields.
	 */
	public void stopBackupTimer() {
		if(backupTimer != null){
			backupTimer.cancel();
			logger.debug("BackupTimer stopped");
		}
		backupTimerTask = null;
		backupTimer = null;

	}

	/**
	 * The argument enables or greys out every interval control and the Apply button together. The
	 * widget fields must be non-null, which only generateBackUpPreferencesUI ensures. Each widget
	 * and its parent are checked for disposal, so a call after the panel is torn down skips those
	 * widgets rather than throwing.
	 */
	private void diableOtherBackupOptions(boolean enableBlusyncToggle2) {
          
		if (!backupFrequencyDaysCombo.isDisposed() && !backupFrequencyDaysCombo.getParent().isDisposed()) {
			backupFrequencyDaysCombo.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyHoursCombo.isDisposed() && !backupFrequencyHoursCombo.getParent().isDisposed()) {
			backupFrequencyHoursCombo.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyMinutesCombo.isDisposed() && !backupFrequencyMinutesCombo.getParent().isDisposed()) {
			backupFrequencyMinutesCombo.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyLbl.isDisposed() && !backupFrequencyLbl.getParent().isDisposed()) {
			backupFrequencyLbl.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyDaysLabel.isDisposed() && !backupFrequencyDaysLabel.getParent().isDisposed()) {
			backupFrequencyDaysLabel.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyMinutesLabel.isDisposed() && !backupFrequencyMinutesLabel.getParent().isDisposed()) {
			backupFrequencyMinutesLabel.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyHoursLabel.isDisposed() && !backupFrequencyHoursLabel.getParent().isDisposed()) {
			backupFrequencyHoursLabel.setEnabled(enableBlusyncToggle2);
		}
		if (!backupFrequencyApplyButton.isDisposed() && !backupFrequencyApplyButton.getParent().isDisposed()) {
			backupFrequencyApplyButton.setEnabled(enableBlusyncToggle2);
		}

	}

	
	/**
	 * The button shows the action a click will take: state true, meaning backup is on, labels it
	 * "Disable". The parent is laid out again because the text width changes.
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
