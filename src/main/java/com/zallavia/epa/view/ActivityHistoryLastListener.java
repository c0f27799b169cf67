/*
 * Handles the "last" control of the activity history: it sets the page index to 0 with pageToggle
 * false and reloads the table.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActivityHistoryLastListener extends SelectionAdapter {
    final ActivityHistoryView view;

    ActivityHistoryLastListener(ActivityHistoryView view) {
        super();
        this.view = view;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        ActivityHistoryView.logger.debug("Trying To Refresh Activity History on Last click");
        // Index 0 with pageToggle false reverses the Next/Previous direction. Next then stops at
        // 0, and Previous raises the index.
        view.activityPageNumberIndex = 0;
        view.pageToggle = false;
        view.refreshActivityTable();
        ActivityHistoryView.logger.debug("Finished Refresh on Last click");
    }
}
