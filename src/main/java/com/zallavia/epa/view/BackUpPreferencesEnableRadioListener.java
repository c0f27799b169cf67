/*
 * Turns the view's backup frequency apply button back on when its radio control is selected, so
 * the change can be applied.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackUpPreferencesEnableRadioListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesEnableRadioListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent e) {
		view.backupFrequencyApplyButton.setEnabled(true);
	}
}
