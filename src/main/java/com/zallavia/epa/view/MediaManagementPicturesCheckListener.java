/*
 * Mirrors the pictures checkbox onto the pictures configure button and path label, enabling or
 * disabling both together. It also sets the temporary pictures sync flag to match the box and
 * applies shared preferences in both cases.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MediaManagementPicturesCheckListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent e)
    {
        if (view.mediaPicturesCheckBox.getSelection())
        {
            view.mediaPicturesConfigButton.setEnabled(true);
            view.mediaPicturesLabel.setEnabled(true);
            // The flag is set before the preferences are applied, and this order is kept in both
            // branches.
            SettingHelper.setTempEnablePicturesMediaSync(true);
            SettingHelper.applyChangesToSharedPreferences(true);
        }
        else
        {
            view.mediaPicturesConfigButton.setEnabled(false);
            view.mediaPicturesLabel.setEnabled(false);
            SettingHelper.setTempEnablePicturesMediaSync(false);
            SettingHelper.applyChangesToSharedPreferences(true);
        }
    }

    final MediaManagementView view;

    MediaManagementPicturesCheckListener(MediaManagementView view)
    {
        this.view = view;
    }
}
