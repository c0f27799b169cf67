/*
 * Saves the chosen backup frequency through the view, then disables the apply button until an
 * enable listener turns it back on.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackUpPreferencesDisableListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesDisableListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent e) {

            view.saveNewBackupFrequency();

		view.backupFrequencyApplyButton.setEnabled(false);
	}
}
