/*
 * Opens the backup manager window on the preferences view's shell when add-folders is selected.
 * Any exception is logged rather than passed up to the SWT event loop.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackUpPreferencesAddFoldersListener extends SelectionAdapter {
    final BackUpPreferencesView view;

    BackUpPreferencesAddFoldersListener(BackUpPreferencesView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent e) {
		try {

			BackupManagerView backupManagerView = new BackupManagerView(
					view.mainParentComposite.getShell());
			backupManagerView.open();

		} catch (Exception e1) {
			view.logger.error("Exception in add folders: ", e1);
		}
	}
}
