package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener class to listen to the systemTray ZallaVia Icon being clicked.
 * When clicked it opens the ZallaVia folder in the client device.

 */
class ToolTipSelectionListener implements Listener {

  @Override
  public void handleEvent(Event arg0) {
    // The launch runs on its own thread so the tray event handler returns without waiting. The
    // path opened is the sync folder plus a separator plus "ZallaVia".
    Runnable runnable = () -> {
      // Open the directory in File Explorer
      Program.launch(SettingHelper.getZallaviaSyncFolder() + StringLiterals.FILE_SEPARATOR +
          "ZallaVia");
    };
    new Thread(runnable).start();
  }

}
