/*
 * Completes registration in several steps. It creates the databases and records folderPath as the
 * sync folder. It makes sure folderPath plus DEFAULT_ZALLAVIA_NAME exists as a directory and adds
 * desktop and favourites shortcuts on Windows. Finally it applies shared preferences and disposes
 * the progress view's resources and the registration view.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.service.settings.ShortcutHelper;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class RegistrationProgressFinishListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        SettingHelper.initiateAndCreateDatabases();
        // The sync folder is recorded before the directory is created, so it stays set even when
        // creation fails and the method returns early.
        SettingHelper.setZallaviaSyncFolder(progressView.folderPath);
        File baseZallaviaFolder = new File(progressView.folderPath + RegistrationProgressView.DEFAULT_ZALLAVIA_NAME);
        // mkdirs returns false when the directory already exists, so isDirectory is checked as
        // well. Failure is reported only when neither holds, and the view stays open for another
        // path.
        if (!baseZallaviaFolder.mkdirs() && !baseZallaviaFolder.isDirectory())
        {
            MessageBox messageBox = new MessageBox(progressView.parentComposite.getShell());
            messageBox.setText("Folder creation failed");
            messageBox.setMessage("Failed to create folder, choose a different path");
            messageBox.open();
            return;
        }
        String currentOperatingSystem = SettingHelper.getOsName();
        // A lowercase substring match on win selects Windows, and a null OS name skips the
        // shortcuts.
        if (currentOperatingSystem != null && currentOperatingSystem.toLowerCase().contains("win"))
        {
            ShortcutHelper.createDesktopShortCut(progressView.folderPath + RegistrationProgressView.DEFAULT_ZALLAVIA_NAME, null);
            ShortcutHelper.createFavouritesShortcut(progressView.folderPath + RegistrationProgressView.DEFAULT_ZALLAVIA_NAME, null);
            progressView.logger.debug("Created shortcut.");
        }
        SettingHelper.applyChangesToSharedPreferences(true);
        progressView.disposeAllFontsAndImages();
        progressView.disposeRegistrationView();
    }

    final RegistrationProgressView progressView;

    RegistrationProgressFinishListener(RegistrationProgressView progressView)
    {
        this.progressView = progressView;
    }
}
