/*
 * Saves folderPath as the sync folder, applies shared preferences, and then disposes fonts, images
 * and the registration view. Unlike the finish listener, it creates no databases, folder or
 * shortcuts.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RegistrationProgressLaunchListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        SettingHelper.setZallaviaSyncFolder(progressView.folderPath);
        SettingHelper.applyChangesToSharedPreferences(true);
        progressView.disposeAllFontsAndImages();
        progressView.disposeRegistrationView();
    }

    final RegistrationProgressView progressView;

    RegistrationProgressLaunchListener(RegistrationProgressView progressView)
    {
        this.progressView = progressView;
    }
}
