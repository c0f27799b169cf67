/*
 * Resets activity history paging to index 0 with pageToggle true, the mode in which Next raises
 * the index, then reloads the table.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActivityHistoryRefreshListener extends SelectionAdapter {
    final ActivityHistoryView view;

    ActivityHistoryRefreshListener(ActivityHistoryView view) {
        super();
        this.view = view;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        view.activityPageNumberIndex = 0;
        view.pageToggle = true;
        ActivityHistoryView.logger.info("Refreshing Activity Table");
        view.refreshActivityTable();

    }
}
