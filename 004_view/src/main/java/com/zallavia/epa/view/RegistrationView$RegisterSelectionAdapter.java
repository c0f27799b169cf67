/*
 * Handles the register button of the registration view by reading the server, user name, password
 * and device name fields, each trimmed. In silent mode the values go straight to silent
 * registration; otherwise a CloudRegistrationUtility validates them first. Only when validation
 * passes is a RegistrationProgressView built from the same values plus the view's display and
 * widgets, and run on its own thread.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RegisterSelectionAdapter extends SelectionAdapter {
	
	public void widgetSelected(SelectionEvent event) {
		
		// The literal is the receiver, so a null isSilent is simply unequal and falls to the
		// interactive branch. The silent branch skips validation and the progress thread, and
		// disposes the registration UI right after loadSilentRegistration returns.
		if("silent".equalsIgnoreCase(BluSyncLauncher.isSilent)){
			registrationView.loadSilentRegistration(RegistrationView.getUserNameField(registrationView).getText().trim(), RegistrationView.getPasswordField(registrationView).getText().trim(), RegistrationView.getDeviceNameField(registrationView).getText().trim(), RegistrationView.getServerField(registrationView).getText().trim());
			registrationView.disposeRegistrationUI();
		}else{
			connectToCloud();
		}
	}

	private void connectToCloud() {

		CloudRegistrationUtility crs = new CloudRegistrationUtility(
				RegistrationView.getServerField(registrationView).getText().trim(),
				RegistrationView.getUserNameField(registrationView).getText().trim(),
				RegistrationView.getPasswordField(registrationView).getText().trim(),
				RegistrationView.getDeviceNameField(registrationView).getText().trim(),SettingHelper.getKeystorePath());

		boolean isEnteredFieldValid = crs.validateData();
		// Invalid input shows the error box and returns before any thread starts, leaving the
		// login button as it was.
		if (!isEnteredFieldValid) {
			registrationView.displayErrorMessageBox();
			return;
		}
		// registration runs on a background thread so the UI stays responsive
		RegistrationProgressView prbpv = new RegistrationProgressView(
				RegistrationView.getDisplay(registrationView), RegistrationView.getServerField(registrationView).getText().trim(),
				RegistrationView.getUserNameField(registrationView).getText().trim(),
				RegistrationView.getPasswordField(registrationView).getText().trim(),
				RegistrationView.getDeviceNameField(registrationView).getText().trim(),
				RegistrationView.getMainComposite(registrationView), RegistrationView.getProgressBar(registrationView),
				RegistrationView.getStatusLabel(registrationView), RegistrationView.getLoginButton(registrationView),
				registrationView.registerSelectionAdapter);
		Thread th = new Thread(prbpv);
		th.start();
		// The button is disabled only after the thread has started, and only on the validated
		// path.
		registrationView.setLoginButtonEnableOrDisableAndChangeStatus(false);
	}
	

	final RegistrationView registrationView;

	RegisterSelectionAdapter(RegistrationView registrationView) {
		this.registrationView = registrationView;
	}
}
