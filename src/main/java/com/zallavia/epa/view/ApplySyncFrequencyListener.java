/*
 * Turns the hours and minutes chosen in the sync preferences view into one interval in minutes and
 * applies it, reading and writing the view's package-level fields directly. Each Apply click
 * disables the Apply button, clears the view's flag and computes the interval. A zero interval is
 * rejected with a message box; any other value goes to applySyncSettingChanges together with the
 * view's current toggle state.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Listener class to apply any changes made to the sync frequency.
 * Used when the apply button is clicked.
 */
class ApplySyncFrequencyListener extends SelectionAdapter {
  final SyncPreferencesView syncPreferencesView;
  
  ApplySyncFrequencyListener(final SyncPreferencesView syncPreferencesView) {
    this.syncPreferencesView = syncPreferencesView;
  }

  public void widgetSelected(SelectionEvent event) {
    syncPreferencesView.syncFrequencyApplyButton.setEnabled(false);
    syncPreferencesView.flag = false;
    changeSyncFrequency();
    SyncPreferencesView.logger.debug("Clicked");
  }
  
  private void changeSyncFrequency() {
    // These defaults hold when a combo has nothing selected: 0 hours and 1 minute.
    int syncFrequencyHours = 0;
    int syncFrequencyMinutes = 1;
    int syncingFrequency ; // Time interval in minutes, -1 when nothing applies.
    int change = 0;
    
    if (syncPreferencesView.syncFrequencyHoursCombo.getSelectionIndex() != -1) {
      // The selected item is parsed as an integer and converted to minutes, so a non-numeric item
      // throws NumberFormatException.
      syncFrequencyHours = Integer.parseInt(
          syncPreferencesView.syncFrequencyHoursCombo.getItem(syncPreferencesView
              .syncFrequencyHoursCombo.getSelectionIndex()))*60;
      change++;
    }

    if (syncPreferencesView.syncFrequencyMinutesCombo.getSelectionIndex() != -1) {
      syncFrequencyMinutes = Integer.parseInt(
          syncPreferencesView.syncFrequencyMinutesCombo.getItem(
              syncPreferencesView.syncFrequencyMinutesCombo.getSelectionIndex()));
      change++;
    }

    // For example, hours "2" and minutes "30" give 120 + 30 = 150, and hours "1" alone gives 60 +
    // 1 = 61. With neither combo selected, or with the minutes combo disabled, the result is -1.
    if (syncPreferencesView.syncFrequencyMinutesCombo.isEnabled() && change != 0) {
      syncingFrequency = syncFrequencyHours + syncFrequencyMinutes;
    } else {
      syncingFrequency = -1;
    }
      
    // Zero arises only when the minutes item is 0 and the hours item is 0 or unselected.
    if (syncingFrequency == 0) {
      final MessageBox msg = new MessageBox(syncPreferencesView.mainParentComposite.getShell(), 
        SWT.ICON_INFORMATION | SWT.OK);
      msg.setText("Invalid Choice");
      msg.setMessage("You cannot have a sync interval of zero. Please select" +
          " a different value");
      msg.open(); 
    } else {
      syncPreferencesView.applySyncSettingChanges(syncingFrequency,
          syncPreferencesView.enableBlusyncToggle);
    }
  }

}
