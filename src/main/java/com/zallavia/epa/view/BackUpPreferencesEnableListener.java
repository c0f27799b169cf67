/*
 * Turns the view's backup frequency apply button back on when its control is selected, so the
 * change can be applied.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackUpPreferencesEnableListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesEnableListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent e) {
		view.backupFrequencyApplyButton.setEnabled(true);
	}
}
