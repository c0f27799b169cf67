/*
 * Moves the backup activity history one page toward "next": it raises the page index when
 * pageToggle is true, lowers it otherwise, and reloads the table.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackupActivityHistoryNextListener extends SelectionAdapter {
	final BackupActivityHistoryView view;

    BackupActivityHistoryNextListener(BackupActivityHistoryView view) {
        super();
        this.view = view;
    }

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		if(view.pageToggle)
		{
			view.activityPageNumberIndex++;
			view.refreshActivityTable();
		}
		else 
		{
			// The lowering branch stops at 0 and does not reload there.
			if (view.activityPageNumberIndex > 0) {
				view.activityPageNumberIndex--;
				view.refreshActivityTable();
			}
		}
		BackupActivityHistoryView.logger.debug("Finished Refreshed activity history");
	}
}
