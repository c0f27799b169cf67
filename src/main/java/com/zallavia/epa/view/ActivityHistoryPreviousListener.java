/*
 * Moves the activity history one page in the "previous" direction, the opposite of Next: it lowers
 * the index when pageToggle is true, raises it otherwise, and reloads.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActivityHistoryPreviousListener extends SelectionAdapter {
	final ActivityHistoryView view;

    ActivityHistoryPreviousListener(ActivityHistoryView view) {
        super();
        this.view = view;
    }

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		ActivityHistoryView.logger.debug("Trying To Refresh Activity History on Previous click");
		if(view.pageToggle)
		{
			// Keeps the index at 0 or above. At 0 the table is not reloaded.
			if (view.activityPageNumberIndex > 0) {
				view.activityPageNumberIndex--;
				view.refreshActivityTable();
			}
		}
		else {
			view.activityPageNumberIndex++;
			view.refreshActivityTable();
		}
		ActivityHistoryView.logger.debug("Activity Refreshed");
	}
}
