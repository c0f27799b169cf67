/*
 * Starts a restore when selected: builds a RestoreBackup on the preferences view's shell, gives it
 * a title, then calls startRestoreBackup before openShell. Any exception is logged.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackUpPreferencesRestoreListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesRestoreListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent e) {
		try {
			RestoreBackup restorebackup = new RestoreBackup(
					view.mainParentComposite.getShell());
			restorebackup.setText("Restore Backup");

			restorebackup.startRestoreBackup();
			restorebackup.openShell();

		} catch (Exception e1) {
			view.logger.error("Exception in restore button : ", e1);
			// Logs the selection event's text at trace level, next to the exception logged above.
			view.logger.trace("" + e);
		}

	}
}
