/*
 * Responds to the media hub button. When the view reports the hub as DISABLED it shows a warning
 * and stops; otherwise it opens a MediaHubDialog over the view's shell, passing the view's WebDAV
 * flag and button.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class MediaManagementMediaHubListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        // The comparison is exact and case-sensitive, and a null currentMediaHubStatus would throw
        // here.
        if (view.currentMediaHubStatus.equals("DISABLED"))
        {
            MessageBox messageBox = new MessageBox(view.mainParentComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
            messageBox.setText("Media Hub not configured");
            messageBox.setMessage("Media hub is not enabled, please contact your cloud administrator");
            messageBox.open();
            return;
        }
        else
        {
            MediaHubDialog dialog = new MediaHubDialog(view.mainParentComposite.getShell());
            dialog.open(view.mediaWebDAVenabled, view.mediaWebDavButton);
        }
    }

    final MediaManagementView view;

    MediaManagementMediaHubListener(MediaManagementView view)
    {
        this.view = view;
    }
}
