/*
 * Keeps the music sync controls in step with the music checkbox. Ticking it enables the configure
 * button and path label, and unticking disables them. Either way the temporary music sync flag is
 * set to match, and shared preferences are applied.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MediaManagementMusicCheckListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent e)
    {
        // For an SWT check button getSelection already holds the state after the click, so each
        // branch follows the new state.
        if (view.mediaMusicCheckBox.getSelection())
        {
            view.mediaMusicConfigButton.setEnabled(true);
            view.mediaMusicLabel.setEnabled(true);
            SettingHelper.setTempEnableMusicMediaSync(true);
            SettingHelper.applyChangesToSharedPreferences(true);
        }
        else
        {
            view.mediaMusicConfigButton.setEnabled(false);
            SettingHelper.setTempEnableMusicMediaSync(false);
            SettingHelper.applyChangesToSharedPreferences(true);
            view.mediaMusicLabel.setEnabled(false);
        }
    }

    final MediaManagementView view;

    MediaManagementMusicCheckListener(MediaManagementView view)
    {
        this.view = view;
    }
}
