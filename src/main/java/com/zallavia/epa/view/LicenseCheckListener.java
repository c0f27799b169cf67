/*
 * When the update-license control fires, shows "Updating" and disables the button. It then starts
 * a background LicenseUpdaterRunnable, guarded by the static madeLicenseRequest flag.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LicenseCheckListener implements Listener {
    final LicenseExpiredView licenseExpiredView;

    LicenseCheckListener(LicenseExpiredView licenseExpiredView) {
        this.licenseExpiredView = licenseExpiredView;
    }

	@Override
	public void handleEvent(Event arg0) {
		licenseExpiredView.updateLicenseButton.setText("Updating");
		licenseExpiredView.updateLicenseButton.setEnabled(false);
		// The flag is static, so once set, later events only relabel and disable the button and
		// never start another thread.
		if (!LicenseExpiredView.madeLicenseRequest) {
			new Thread(licenseExpiredView.new LicenseUpdaterRunnable()).start();
			LicenseExpiredView.madeLicenseRequest = true;
		}
	}
}
