/*
 * Resets backup activity history paging to index 0 with pageToggle true, where Next raises the
 * index, and reloads the table.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackupActivityHistoryRefreshListener extends SelectionAdapter {
	final BackupActivityHistoryView view;

    BackupActivityHistoryRefreshListener(BackupActivityHistoryView view) {
        super();
        this.view = view;
    }

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		view.activityPageNumberIndex = 0;
		view.pageToggle = true;
		view.refreshActivityTable();
	}
}
