/*
 * Hands the drive letter stored in settings to SWT's Program.launch, so the operating system opens
 * it with its default handler.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class MediaManagementOpenDriveListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        // opens the mapped WebDAV drive letter
        Program.launch(SettingHelper.getWebdevDrive() + ":");
    }

    final MediaManagementView view;

    MediaManagementOpenDriveListener(MediaManagementView view)
    {
        this.view = view;
    }
}
