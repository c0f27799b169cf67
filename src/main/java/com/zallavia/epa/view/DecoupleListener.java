/*
 * Runs the decouple flow from the system tray: a temporary shell under the tray's shell hosts a
 * YES/NO confirmation, and the listener then sends the decouple request itself through a
 * BackupAdapter. A 200 response leads to the same teardown sequence as the account view path. Any
 * other code, including 0 when the request throws, shows a "Cannot Decouple" box. The temporary
 * shell is disposed after either answer.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DecoupleListener implements Listener {

	/**
	 * Entries use SystemTrayUI's logger name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SystemTrayUI.class);

	final SystemTrayUI tray;
		
	DecoupleListener(SystemTrayUI tray) {
		super();
		this.tray = tray;
	}

	@Override
	public void handleEvent(Event event) {
		logger.debug("Settings decouple is selected.");
		// A fresh child shell of the tray's shell parents both message boxes and is disposed at
		// the end of the handler.
		final Shell shell = new Shell(tray.systrayShell);
		
		MessageBox dialog = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
		dialog.setText("Decouple Device");
		dialog.setMessage("This action will de-couple the device from Zallavia server and will trigger a full backup if you choose to re-couple it again later.\nAre you sure you want to proceed?");
		int result = dialog.open();
		if(result == SWT.YES){
			logger.debug("Clicked on Decouple button");
			
			// Runs on the UI thread inside the listener, so the tray UI waits for the server's
			// answer.
			int response = sendDecoupleRequest();
			if(response == 200){
				if (NotificationHelper.isBackUpStarted()) {
					// If a backup is running, records fail code 911 and sends STOPPED statistics
					// before the local teardown.
					PolicyManagementServerHelper.updateFailCodeToActivityHistory(911);
					PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("STOPPED", false);
				
				}
				WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
				DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
				directoryRefreshHelper.refreshDirectory();
				// Called last, after the drive is disconnected and the directory refreshed.
				BluSyncLauncher.changeAccount();
			}
			else {
				// Shown for any non-200 code; the user's device stays coupled.
				MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
				msg.setText("Cannot Decouple");
				msg.setMessage("Could not connect to server. User will not be decoupled from the device.");
				msg.open();
			}   	
		}
		shell.dispose();
	}
	
	// Returns the server's status code, or 0 when the request failed
	private int sendDecoupleRequest(){

        // Built on each call from the current cloud name and keystore path, so changed settings
        // take effect on the next decouple.
        BackupAdapter backupAdapter = new BackupAdapter(
                SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
        int response = 0;
        try {
            // Sends the current cloud address, the device UUID and the token read from file; an
            // exception anywhere here leaves response at 0.
            response = backupAdapter.getDecoupleResponse(
                    SettingHelper.getCurrentCloudIpAddress(),
                    SettingHelper.getDeviceUUId(),SettingHelper.readTokenFromFile());
        } catch (Exception e) {
            // The full exception is logged at trace level, only its message at error level.
            logger.trace("" + e);
			logger.error("Exception :" + e.getMessage());
        }
        return response;
    }
}
