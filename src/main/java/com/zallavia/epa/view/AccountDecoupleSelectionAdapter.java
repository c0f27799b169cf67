/*
 * Handles a decouple click on the account view: asks for YES/NO confirmation, has the view send
 * the decouple request, and on a 200 response clears local state before switching account. On any
 * other response it leaves the error display to the view.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AccountDecoupleSelectionAdapter extends SelectionAdapter {

	/**
	 * Entries use AccountManagementView's logger name, so they appear with that view's own log
	 * lines.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AccountManagementView.class);

	final AccountManagementView view;
	
	AccountDecoupleSelectionAdapter(AccountManagementView view) {
		super();
		this.view = view;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Shown over the view's window; a NO or a closed box ends the handler with nothing sent.
		MessageBox dialog = new MessageBox(view.mainParentComposite.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
		dialog.setText("Decouple Device");
		dialog.setMessage("This action will de-couple the device from Zallavia server and will trigger a full backup if you choose to re-couple it again later.\nAre you sure you want to proceed?");
		int result = dialog.open();
		if(result == SWT.YES){
			logger.debug("Clicked on disconnect button");					
			int response = view.sendDecoupleRequest();
			// Any other code, including 0 from a failed request, skips local teardown and shows
			// the decouple error instead.
			if(response == 200){
				// If a backup is running, records fail code 911 and reports STOPPED statistics
				// before the drive is disconnected.
				if (NotificationHelper.isBackUpStarted()) {
					PolicyManagementServerHelper.updateFailCodeToActivityHistory(911);
					PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("STOPPED", false);
				}
				// Disconnects the network drive and refreshes the directory first; changeAccount
				// runs last, after this local cleanup.
				WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
				DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
				directoryRefreshHelper.refreshDirectory();
				BluSyncLauncher.changeAccount();
			}else{
				view.showDecoupleErrorMessage();
			}	
		}
	}
}
