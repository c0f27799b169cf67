/*
 * Handles the "last" control of the backup activity history: it sets the page index to 0 with
 * pageToggle false and reloads the table.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackupActivityHistoryLastListener extends SelectionAdapter {
	final BackupActivityHistoryView view;

    BackupActivityHistoryLastListener(BackupActivityHistoryView view) {
        super();
        this.view = view;
    }

	public void widgetSelected(SelectionEvent arg0) {
            BackupActivityHistoryView.logger.debug("Trying To Refresh Activity History on Last click");
            // With pageToggle false, Next can only lower the index and stops at 0, while Previous
            // raises it.
            view.activityPageNumberIndex = 0;
            view.pageToggle = false;
            view.refreshActivityTable();
            BackupActivityHistoryView.logger.debug("Finished Refresh on Last click");
        }
}
