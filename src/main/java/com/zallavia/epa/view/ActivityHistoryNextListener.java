/*
 * Moves the activity history one page in the "next" direction: it raises the page index when
 * pageToggle is true, lowers it otherwise, and reloads the table.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActivityHistoryNextListener extends SelectionAdapter {
	final ActivityHistoryView view;

    ActivityHistoryNextListener(ActivityHistoryView view) {
        super();
        this.view = view;
    }

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		ActivityHistoryView.logger.debug("Trying To Refresh Activity History on Next click");
		if(view.pageToggle)
		{
			view.activityPageNumberIndex++;
			view.refreshActivityTable();
		}
		else 
		{
			// In the reversed mode, the index never goes below 0. At 0 the click only logs.
			if (view.activityPageNumberIndex > 0) {
				view.activityPageNumberIndex--;
				view.refreshActivityTable();
			}
		}
		ActivityHistoryView.logger.debug("Activity Refreshed");

	}
}
