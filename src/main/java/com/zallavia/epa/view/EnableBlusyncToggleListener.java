package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener class to listen to the click event of the enableBlusyncToggle 
 * button (in the sync preferences dialog). When clicked, it enables/disables
 * BluSync.

 */
class EnableBlusyncToggleListener extends SelectionAdapter {
  
  final SyncPreferencesView syncPreferencesView;

  EnableBlusyncToggleListener(final SyncPreferencesView syncPreferencesView) {
    this.syncPreferencesView = syncPreferencesView;
  }

  public void widgetSelected(SelectionEvent event) {
    SyncPreferencesView.logger.debug("Enable or Disable Blusync - Selected");
    // Branches on the view's current enableBlusyncToggle value. This listener only reads that
    // value and does not change it.
    if (syncPreferencesView.enableBlusyncToggle) {
      syncPreferencesView.disabeAutomaticSync();
    } else {
      syncPreferencesView.enableAutomaticSync();
    }
  }
}
