/*
 * Logs a manual sync request and delegates it to the notification view's startManualSyncProcess;
 * the listener does nothing else.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NotificationManualSyncListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        notificationView.logger.info("starting Sync Process  Manualy");
        notificationView.startManualSyncProcess();
    }

    final NotificationView notificationView;

    NotificationManualSyncListener(NotificationView notificationView)
    {
        this.notificationView = notificationView;
    }
}
