/*
 * Shows a license-expired notice in a bordered panel and holds the logic for asking the license
 * server whether the license is valid again. The constructor builds the UI and then creates a
 * LicenseAdapter from the cloud name and keystore path supplied by SettingHelper. On selection,
 * LicenseCheckListener marks updateLicenseButton busy and, unless the static madeLicenseRequest
 * flag shows a request in flight, starts a thread running LicenseUpdaterRunnable. That runnable
 * queries the adapter off the UI thread and picks a handler by response code; each handler clears
 * the flag and posts its message box and button reset to the display thread.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.adapter.pcb.LicenseAdapter;
import com.zallavia.epa.service.notifications.UIHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseExpiredView extends BaseView{

	private static Logger logger = LoggerFactory.getLogger(LicenseExpiredView.class);
	
	private Composite licensePanel = null;
	
	LicenseAdapter adapter;

	private Label licenseInfoLabel = null;

	@SuppressWarnings("unused")
	private Link webLicenseLink = null;

	Button updateLicenseButton = null;
	
	private FontsManager fontsManager;
	/**
	 * Static, so it is shared by every LicenseExpiredView instance and blocks new checks from any
	 * of them until a handler clears it.
	 */
	static boolean madeLicenseRequest = false;
	
	
	/**
	 * The adapter is created after generateUI, so it is not yet set while the UI is built; the UI
	 * code here does not use it.
	 */
	public LicenseExpiredView(Composite mainParentComposite){
		this.mainParentComposite = mainParentComposite;
		generateUI();
		adapter = new LicenseAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
	}


	private void generateUI() {
		
		GridLayout licensePanelGridLayout = new GridLayout();
		licensePanelGridLayout.marginTop = 20;
		licensePanelGridLayout.marginLeft = 20;
		licensePanelGridLayout.verticalSpacing = 30;
		licensePanelGridLayout.numColumns = 1;
		
		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);
		
		baseGroup = new Composite(mainParentComposite, SWT.NO_SCROLL);
		baseGroup.setLayout(new GridLayout());
		GridData baseGroupGD = new GridData(GridData.FILL_BOTH);
		baseGroup.setLayoutData(baseGroupGD);
		baseGroup.setSize(100, 100);

		licensePanel = new Composite(baseGroup, SWT.BORDER);
		GridData aboutZallaviaPanelGD = new GridData(GridData.FILL_BOTH);
		// A heightHint of 80 sets the panel's preferred height, while FILL_BOTH lets it grow into
		// spare space.
		aboutZallaviaPanelGD.heightHint=80;
		licensePanel.setLayoutData(aboutZallaviaPanelGD);
		licensePanel.setLayout(licensePanelGridLayout);

		licenseInfoLabel = new Label(licensePanel, SWT.WRAP | SWT.HORIZONTAL);
		GridData aboutZallaviaLabelGD = new GridData(GridData.GRAB_HORIZONTAL);
		licenseInfoLabel.setLayoutData(aboutZallaviaLabelGD);
		licenseInfoLabel.setText("The license for your Examplesoft installation has expired.\n"
				+ "Please contact your Administrator.");
		licenseInfoLabel.setFont(fontsManager.getMediumNormalFont());

		Listener webRegisterLinkListener = event ->{
			Program.launch("http://www.vendor.example");
		};
		// The link widget is not created in this view
		if (webLicenseLink != null) {
			webLicenseLink.addListener(SWT.Selection, webRegisterLinkListener);
		}
	}

	
	/**
	 * Releases the fonts first, then the label and link, then the panel. The panel field is nulled
	 * so a repeat call skips the panel dispose.
	 */
	public void disposeAllLicenseViewFields(){
		fontsManager.disposeFonts();
		disposeAllLicenseViewPanelFields();
		if ( licensePanel != null && ! licensePanel.isDisposed()){
			licensePanel.dispose();
		}
		licensePanel = null;
	}

	private void disposeAllLicenseViewPanelFields() {
		if (licenseInfoLabel != null && !licenseInfoLabel.isDisposed()){
			licenseInfoLabel.dispose();
		}
		if (webLicenseLink != null && !webLicenseLink.isDisposed()){
			webLicenseLink.dispose();
		}
		licenseInfoLabel = null;
		webLicenseLink = null;
	}
	
	class LicenseCheckListener implements Listener{

		@Override
		public void handleEvent(Event event) {
			
			// The button text and disabled state change on every click, but a thread starts only
			// when no request is in flight. The flag is set right after the thread starts, on the
			// UI thread that dispatches this event.
			updateLicenseButton.setText("Updating");
			updateLicenseButton.setEnabled(false);

			if(!madeLicenseRequest){
				
				new Thread(new LicenseUpdaterRunnable()).start();
				madeLicenseRequest = true;
			}
			
		}
		
	}
	
	class LicenseUpdaterRunnable implements Runnable{

		@Override
		public void run() {
			logger.info("running LicenseUpdaterRunnable");
			// This call runs on the worker thread, so a slow server does not block the UI. Other
			// response codes match no case, so no handler runs and madeLicenseRequest stays set.
			int responseCode =  adapter
					.isCloudLicenseValid(SettingHelper.getCurrentCloudIpAddress(),
							null, SettingHelper.getCloudName());
			logger.debug("responseCode "+responseCode);
			switch (responseCode) {
			// license check failed
			case 1000:
				handleLicenseCheckFailed();
				break;

			// license valid
			case 1003:
				handleLicenseActive();
				break;

			// license expired
			case 1005:
				handleLicenseExpired();
				break;
			}
		}
				
		/**
		 * Clears the flag first so the user can retry. The UI work is posted with asyncExec
		 * because SWT widgets may only be touched on the display thread.
		 */
		private void handleLicenseCheckFailed() {
			madeLicenseRequest = false;
			if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
				
				Runnable runnable = () -> {
					// Checked again because the composite may be disposed between posting the
					// runnable and running it.
					if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
						MessageBox box = new MessageBox(mainParentComposite.getShell(), SWT.ICON_ERROR);
						box.setText("License Update Failed");
						box.setMessage("Cloud not reachable");
						box.open();
					}

					if (updateLicenseButton != null && !updateLicenseButton.isDisposed()) {
						updateLicenseButton.setText("Rescan License Information");
						updateLicenseButton.setEnabled(true);
					}

				};

				mainParentComposite.getDisplay().asyncExec(runnable);
			}

		}

		/**
		 * Same flow as the failure case, but with an information box instead of an error box.
		 */
		private void handleLicenseExpired() {
			madeLicenseRequest = false;
			if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
				// Update the ui in the main thread.
				Runnable runnable = () -> {
					if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
						MessageBox box = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION);
						box.setText("License Expired");
						box.setMessage("The cloud license has expired");
						box.open();
					}

					if (updateLicenseButton != null && !updateLicenseButton.isDisposed()) {
						updateLicenseButton.setText("Rescan License Information");
						updateLicenseButton.setEnabled(true);
					}

				};

				mainParentComposite.getDisplay().asyncExec(runnable);
			}
		}
		
		/**
		 * Unlike the other handlers, this one uses syncExec, so the worker thread waits until the
		 * message box is closed and the button is reset before updateUIAndConfiguration runs. That
		 * call then runs on the worker thread, and it runs even when the composite is already
		 * disposed.
		 */
		private void handleLicenseActive() {
			madeLicenseRequest = false;
			if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
				// Update the ui in the main thread.
				Runnable runnable = () -> {
					if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
						MessageBox box = new MessageBox(mainParentComposite.getShell(), SWT.ICON_INFORMATION);
						box.setText("Server license reactivated");
						box.setMessage(
								"Your Examplesoft Installation license has been renewed. Examplesync will now configure your new settings");
						box.open();
					}

					if (updateLicenseButton != null && !updateLicenseButton.isDisposed()) {
						updateLicenseButton.setText("Rescan License Information");
						updateLicenseButton.setEnabled(true);
					}

				};

				mainParentComposite.getDisplay().syncExec(runnable);
			}
			updateUIAndConfiguration();
		}

		private void updateUIAndConfiguration() {
			UIHelper.reactivateAccount();
		}
	}
}
