/*
 * Switches automatic backup: the view's enableAutoBackupToggle flag decides whether
 * disableAutomaticBackup or enableAutomaticBackup runs.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// auto backup listener

class BackUpPreferencesAutoBackupToggleListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesAutoBackupToggleListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        // The flag is only read here, so the next click takes the other branch only if the called
        // method changes it.
        if (view.enableAutoBackupToggle) {
            view.disableAutomaticBackup();
        } else {
            view.enableAutomaticBackup();
        }
    }
}
