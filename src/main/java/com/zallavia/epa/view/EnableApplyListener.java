package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener class to enable the Apply button in the sync preferences dialog.

 */
class EnableApplyListener extends SelectionAdapter {
  final SyncPreferencesView syncPreferencesView;
  
  EnableApplyListener(final SyncPreferencesView syncPreferencesView) {
    this.syncPreferencesView = syncPreferencesView;
  }
  
  public void widgetSelected(SelectionEvent event) {
    // Unlike FlagAndEnableApplyListener, this leaves the view's flag unchanged.
    syncPreferencesView.syncFrequencyApplyButton.setEnabled(true);
  }
}
