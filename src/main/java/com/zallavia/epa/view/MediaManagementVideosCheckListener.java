/*
 * Ties the videos checkbox to the videos configure button and label, enabling them when ticked and
 * disabling them when cleared. It also stores the matching temporary videos sync flag and applies
 * shared preferences in both cases.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MediaManagementVideosCheckListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent e)
    {
        // The selection read here is the state after the click, so the branch matches what the
        // user now sees.
        if (view.mediaVideosCheckBox.getSelection())
        {
            view.mediaVideosConfigButton.setEnabled(true);
            view.mediaVideosLabel.setEnabled(true);
            SettingHelper.setTempEnableVideosMediaSync(true);
            SettingHelper.applyChangesToSharedPreferences(true);
        }
        else
        {
            view.mediaVideosConfigButton.setEnabled(false);
            view.mediaVideosLabel.setEnabled(false);
            SettingHelper.setTempEnableVideosMediaSync(false);
            SettingHelper.applyChangesToSharedPreferences(true);
        }
    }

    final MediaManagementView view;

    MediaManagementVideosCheckListener(MediaManagementView view)
    {
        this.view = view;
    }
}
