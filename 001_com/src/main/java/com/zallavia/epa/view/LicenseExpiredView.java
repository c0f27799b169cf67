/*
 * Shows a bordered panel inside the parent composite with a fixed notice that the license has
 * expired, and runs license rechecks on a background thread. The constructor builds the widgets
 * first and then creates a LicenseAdapter from the cloud name and keystore path.
 * LicenseCheckListener disables the update button and starts a LicenseUpdaterRunnable, unless one
 * is already pending under the static madeLicenseRequest flag. The runnable asks the adapter for a
 * response code and hands it to a handler. Each handler clears the flag and posts its dialog and
 * button reset to the display thread. The dispose methods release the fonts and widgets this view
 * created.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.adapter.pcb.LicenseAdapter;
import com.zallavia.epa.service.notifications.UIHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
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

public class LicenseExpiredView extends BaseView {
  private static Logger logger = LoggerFactory.getLogger(LicenseExpiredView.class);
  FontsManager          fontsManager;
  LicenseAdapter        adapter;

  private Composite licensePanel          = null;
  private Label     licenseInfoLabel      = null;
  private Link      webLicenseLink        = null;
  private Button    updateLicenseButton   = null;

  /**
   * Static, so one flag is shared by every instance. LicenseCheckListener sets it after starting a
   * check thread, and each of the three handlers clears it; while it is true, further events start
   * no thread.
   */
  private static boolean madeLicenseRequest = false;

  /**
   * mainParentComposite must be assigned before generateUI runs, because generateUI reads its
   * display and parents baseGroup to it.
   */
  public LicenseExpiredView(Composite mainParentComposite) {
    this.mainParentComposite = mainParentComposite;
    generateUI();
    adapter  = new LicenseAdapter(SettingHelper.getCloudName(),
                                  SettingHelper.getKeystorePath());
  }

  /**
   * Creates the FontsManager for the parent's display, then baseGroup, then a bordered panel
   * filling it, then one label. disposeAllLicenseViewFields later releases those fonts.
   */
  private void generateUI() {
    GridLayout licensePanelGridLayout = new GridLayout();
    licensePanelGridLayout.marginTop = 20;
    licensePanelGridLayout.marginLeft = 20;
    licensePanelGridLayout.verticalSpacing = 30;
    licensePanelGridLayout.numColumns = 1;
    Display display = mainParentComposite.getDisplay();
    fontsManager = new FontsManager(display);
    // ---Base Group
    baseGroup = new Composite(mainParentComposite, 16);
    baseGroup.setLayout(new GridLayout());
    baseGroup.setLayoutData(new GridData(1808));
    baseGroup.setSize(100, 100);
   
    licensePanel = new Composite(baseGroup, SWT.BORDER);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    // Asks for a preferred height of 80 pixels, while FILL_BOTH still lets the panel stretch into
    // extra space.
    gridData.heightHint = 80;
    licensePanel.setLayoutData(gridData);
    licensePanel.setLayout(licensePanelGridLayout);
    
    licenseInfoLabel = new Label(licensePanel, 320);
    GridData licenseInfoLabelGridData = new GridData(GridData.GRAB_HORIZONTAL);
    licenseInfoLabel.setLayoutData(licenseInfoLabelGridData);
    licenseInfoLabel.setText("The license for your Acme installation has expired.\nPlease contact your Administrator.");
    licenseInfoLabel.setFont(fontsManager.getMediumNormalFont());
   

  }

  /**
   * Fonts go first, then the child widgets, then the panel. The null assignments let a second call
   * pass every check without touching widgets that are already disposed.
   */
  public void disposeAllLicenseViewFields() {
    fontsManager.disposeFonts();
    disposeAllLicenseViewPanelFields();
    if (licensePanel != null && !licensePanel.isDisposed())
      licensePanel.dispose();
    licensePanel = null;
  }

  private void disposeAllLicenseViewPanelFields() {
    if (licenseInfoLabel != null && !licenseInfoLabel.isDisposed())
      licenseInfoLabel.dispose();
    if (webLicenseLink != null && !webLicenseLink.isDisposed())
      webLicenseLink.dispose();

    licenseInfoLabel = null;
    webLicenseLink = null;
  }

  /**
   * Runs off the UI thread, so the blocking adapter call does not freeze the interface. Any widget
   * work goes back through the display.
   */
  class LicenseUpdaterRunnable implements Runnable {

    @Override
    public void run() {
      logger.info("running License Updater thread");
      int responseCode = adapter.isCloudLicenseValid(SettingHelper.getCurrentCloudIpAddress(),
                                                     null,
                                                     SettingHelper.getCloudName());
      logger.debug("Response Code " + responseCode);
      // 1003: license active, 1005: license expired, 1000: license check failed
      switch (responseCode) {
      case 1003:
        handleLicenseActive();
        break;
      case 1005:
        handleLicenseExpired();
        break;
      case 1000:
        handleLicenseCheckFailed();
        break;
      }
    }

    private void handleLicenseCheckFailed() {
      madeLicenseRequest = false;
      // This check runs on the worker thread, where calling getDisplay on a disposed widget would
      // throw SWTException. The inner check repeats the test because the composite can be disposed
      // before the posted runnable runs.
      if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
        Runnable runnable = () -> {
          if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
            MessageBox msg = new MessageBox(mainParentComposite.getShell(),
                                            SWT.ICON_ERROR);
            msg.setText("License Update Failed");
            msg.setMessage("Cloud not reachable");
            msg.open();
          }
          if (updateLicenseButton != null && !updateLicenseButton.isDisposed()) {
            updateLicenseButton.setText("Rescan License Information");
            updateLicenseButton.setFont(fontsManager.getMediumNormalFont());
            updateLicenseButton.setEnabled(true);
          }
        };
        // asyncExec returns at once, so the worker thread ends without waiting for the user to
        // close the message box.
        mainParentComposite.getDisplay().asyncExec(runnable);
      }
    }

    private void handleLicenseExpired() {
      madeLicenseRequest = false;
      if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
        Runnable runnable = () -> {
          if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
            MessageBox msg = new MessageBox(mainParentComposite.getShell(),
                                            SWT.ICON_INFORMATION);
            msg.setText("License Expired");
            msg.setMessage("The cloud license has expired");
            msg.open();
          }
          if (updateLicenseButton != null && !updateLicenseButton.isDisposed()) {
            updateLicenseButton.setText("Rescan License Information");
            updateLicenseButton.setFont(fontsManager.getMediumNormalFont());
            updateLicenseButton.setEnabled(true);
          }
        };
        mainParentComposite.getDisplay().asyncExec(runnable);
      }
    }
    
    private void handleLicenseActive() {
      madeLicenseRequest = false;
      if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
        Runnable runnable = () -> {
          if (mainParentComposite != null && !mainParentComposite.isDisposed()) {
            MessageBox msg = new MessageBox(mainParentComposite.getShell(),
                                            SWT.ICON_INFORMATION);
            msg.setText("Server license reactivated");
            msg.setMessage("Your Acme Installation license has been renewed. AcmeSync will now configure your new settings");
            msg.open();
          }
          if (updateLicenseButton != null && !updateLicenseButton.isDisposed()) {
            updateLicenseButton.setText("Rescan License Information");
            updateLicenseButton.setFont(fontsManager.getMediumNormalFont());
            updateLicenseButton.setEnabled(true);
          }
        };
        // syncExec blocks the worker until the runnable finishes, and msg.open blocks until the
        // box is closed. So updateUIAndConfiguration runs only after the user dismisses the
        // message.
        mainParentComposite.getDisplay().syncExec(runnable);
      }
      updateUIAndConfiguration();
    }

    private void updateUIAndConfiguration() {
      UIHelper.reactivateAccount();
    }
  }

  class LicenseCheckListener implements Listener {

    @Override
    public void handleEvent(Event event) {
      updateLicenseButton.setText("Updating");
      updateLicenseButton.setEnabled(false);
      if (madeLicenseRequest == false) {
        Runnable runnable = new LicenseUpdaterRunnable();
        Thread thread = new Thread(runnable);
        thread.start();
        madeLicenseRequest = true;

      }
    }
  }
}
