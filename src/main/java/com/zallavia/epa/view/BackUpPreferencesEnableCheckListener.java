/*
 * Turns the view's backup frequency apply button back on when its check control is selected, so
 * the changed setting can be applied.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackUpPreferencesEnableCheckListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesEnableCheckListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent e) {
		view.backupFrequencyApplyButton.setEnabled(true);
	}
}
