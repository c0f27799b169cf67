/*
 * Handles the tray menu's decouple action by asking for confirmation in a Yes/No warning box. On
 * Yes it sends a decouple request for this device, disconnects the WebDAV network drive, refreshes
 * the directory and switches account through BluSyncLauncher, in that order. The cloud name,
 * keystore path, address, device id and token all come from SettingHelper.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Listener class to listen to the selection event of the decouple button option
 * in the context menu(right click) in the system tray.
 */
class DecoupleSelectionListener implements Listener {
  
  final SystemTrayUI systemTrayUI;
  
  DecoupleSelectionListener(SystemTrayUI systemTrayUI) {
    this.systemTrayUI = systemTrayUI;
  }

  @Override
  public void handleEvent(Event event) {
    Shell shell;
    int result;
    SystemTrayUI.logger.debug("Settings decouple is selected.");
   
    // A temporary shell owned by the tray shell parents the box and is disposed as soon as the box
    // returns.
    shell = new Shell(systemTrayUI.systrayShell);
    MessageBox dialog = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES
            | SWT.NO);
    dialog.setText("Decouple Device");
    dialog.setMessage("Are you sure you want to decouple this computer?");

    result = dialog.open();
    shell.dispose();
    
    // 64 is the value of SWT.YES; choosing No or closing the box returns another value, and
    // nothing further happens.
    if(result == 64){
      SystemTrayUI.logger.debug("Clicked on Decouple button");
      
      // Send the request to decouple by UUID
      sendDecoupleRequest();
      // Disconnect the Network drive
      WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
      // Refresh the main directory
      DirectoryRefreshHelper directoryRefreshHelper = new 
          DirectoryRefreshHelper();
      directoryRefreshHelper.refreshDirectory();
      // Change the account
      BluSyncLauncher.changeAccount();
    }
  }
  
  /**
   * Builds a BackupAdapter from the cloud name and keystore path, then sends the cloud address,
   * device UUID and stored token. Any exception is logged and 0 is returned. handleEvent goes on
   * to disconnect, refresh and change account whatever this returns.
   */
  private int sendDecoupleRequest() {
    BackupAdapter backupAdapter = new BackupAdapter(
        SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
    int response = 0;
    try {
      response = backupAdapter.getDecoupleResponse(SettingHelper
          .getCurrentCloudIpAddress(), SettingHelper.getDeviceUUId(),
          SettingHelper.readTokenFromFile());
    } catch (Exception e) {
      SystemTrayUI.logger.trace("" + e);
      SystemTrayUI.logger.error("Exception :" + e.getMessage());
    }
    return response;

  }

}
