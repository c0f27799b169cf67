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
		// Descending: Previous lowers pageIndex and stops at 0 without refreshing. Ascending,
		// after Last: it raises pageIndex instead.
		if(view.isDescending)
		{
			if (view.pageIndex > 0) {
				view.pageIndex--;
				view.refreshActivityTable();
			}
		}
		else {
			view.pageIndex++;
			view.refreshActivityTable();
		}
		BackupActivityHistoryView.logger.debug("Finished Refreshed");
	}
}
