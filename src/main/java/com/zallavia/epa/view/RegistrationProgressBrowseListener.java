/*
 * Lets the user choose the base folder for synced data during registration, with the dialog
 * starting in the user's home directory. The choice, or DEFAULT_FOLDER_NAME on cancel, is stored
 * in the progress view's folderPath, which the finish and launch listeners later save.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class RegistrationProgressBrowseListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        DirectoryDialog directoryDialog = new DirectoryDialog(progressView.parentComposite.getShell());
        directoryDialog.setFilterPath(SettingHelper.getUserHome());
        directoryDialog.setMessage("Please select a folder");
        directoryDialog.setText("Folder Selection");
        progressView.folderPath = directoryDialog.open();
        // dialog cancelled: fall back to the default location
        if (progressView.folderPath == null)
            progressView.folderPath = RegistrationProgressView.DEFAULT_FOLDER_NAME;
        // The shown path is folderPath joined to DEFAULT_ZALLAVIA_NAME by plain string
        // concatenation, so any separator must come from one of the two parts. The shell is then
        // laid out again to fit the new text.
        progressView.currentFolderSelectedText.setText((new File(progressView.folderPath + RegistrationProgressView.DEFAULT_ZALLAVIA_NAME)).getAbsolutePath());
        progressView.parentComposite.getShell().layout();
    }

    final RegistrationProgressView progressView;

    RegistrationProgressBrowseListener(RegistrationProgressView progressView)
    {
        this.progressView = progressView;
    }
}
