package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener class to enable the Apply button in the sync preferences dialog.
 * The class also sets the view's flag variable.
 */
class FlagAndEnableApplyListener extends SelectionAdapter {
  final SyncPreferencesView syncPreferencesView;
  
  FlagAndEnableApplyListener(final SyncPreferencesView syncPreferencesView) {
    this.syncPreferencesView = syncPreferencesView;
  }

  public void widgetSelected(SelectionEvent event) {
    // Marks pending changes. ApplySyncFrequencyListener clears the flag when Apply is clicked.
    syncPreferencesView.flag = true;
    syncPreferencesView.syncFrequencyApplyButton.setEnabled(true);
  }
}
