/*
 * Asks the consolidated view to fill its central area using the value 2 when the control is
 * selected.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConsolidatedViewSetAreaTwoListener extends SelectionAdapter {
    final ConsolidatedView view;

    ConsolidatedViewSetAreaTwoListener(ConsolidatedView view) {
        super();
        this.view = view;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        view.setDataForCentralArea(2);
    }
}
