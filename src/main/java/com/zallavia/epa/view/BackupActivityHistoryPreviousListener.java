/*
 * Moves the backup activity history one page toward "previous": it lowers the page index when
 * pageToggle is true, raises it otherwise, and reloads.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackupActivityHistoryPreviousListener extends SelectionAdapter {
	final BackupActivityHistoryView view;

    BackupActivityHistoryPreviousListener(BackupActivityHistoryView view) {
        super();
        this.view = view;
    }

    @Override
	public void widgetSelected(SelectionEvent arg0) {
		if(view.pageToggle)
		{
			// Keeps the index at 0 or above. At 0 the click only logs.
			if (view.activityPageNumberIndex > 0) {
				view.activityPageNumberIndex--;
				view.refreshActivityTable();
			}
		}
		else {
			view.activityPageNumberIndex++;
			view.refreshActivityTable();
		}
		BackupActivityHistoryView.logger.debug("Finished Refreshed");
	}
}
