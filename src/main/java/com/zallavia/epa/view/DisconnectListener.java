/*
 * Decouples this computer after a Yes/No warning. On Yes it sends the decouple request through the
 * view, unmaps the WebDAV network drive, refreshes the folder display and calls
 * BluSyncLauncher.changeAccount(). Any answer other than Yes does nothing.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

// disconnect listener	
	class DisconnectListener extends SelectionAdapter {
	final AccountManagementView view;
	
	DisconnectListener(AccountManagementView view) {
		super();
		this.view = view;
	}
	
	public void widgetSelected(SelectionEvent e) {
		MessageBox dialog = new MessageBox(view.mainParentComposite.getShell(), SWT.ICON_WARNING
				| SWT.YES | SWT.NO);
		dialog.setText("Decouple Device");
		dialog.setMessage("Are you sure you want to decouple this computer?");

		// open dialog and await user selection
		if(dialog.open()==SWT.YES){
			AccountManagementView.logger.debug("Clicked on disconnect button");
			// The later steps run right after this call in a fixed order, and nothing checks the
			// request's outcome before the drive is removed.
			view.sendDecoupleRequest();
			// remove web dav network drive
			WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
			// refresh folder in Explorer
			DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
			directoryRefreshHelper.refreshDirectory();
			BluSyncLauncher.changeAccount();
		}
	}
}
