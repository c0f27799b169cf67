/*
 * Builds the SWT widgets of the account panel and the about panel, and handles device decoupling
 * and support requests. generateUI or generateAboutUI must run first: each creates baseGroup under
 * mainParentComposite and a new fontsManager. generateUISupportdata or generateAboutUISupportdata
 * then adds the about box inside that baseGroup. The decouple button asks the user to confirm and
 * calls sendDecoupleRequest; on a 200 result it reports a running backup as stopped, then switches
 * account through BluSyncLauncher, and any other result shows an error box.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.helper.PropertyHelper;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Class to create GUI elements for Account Management tabs
 */

public final class AccountManagementView extends BaseView {

	/**
	 * Static so that the private static encode helper can log through it as well.
	 */
	static Logger logger = LoggerFactory.getLogger(AccountManagementView.class);

	// Group elements for Account Description Tab
	private Composite aboutZallaviaPanel = null;
	private Label aboutZallaviaLabel = null;
	private Link websiteHelpLink = null;
	/**
	 * Titled group holding the four account labels; disposing it also disposes the device-name and
	 * IP labels, which are its children and are not disposed one by one.
	 */
	private Group accountDiscriptionPanel = null;
	private Label accountCloudNameStatementLabel = null;
	private Label currentUserNameStatementLabel = null;
	private Label currentDeviceNameStatementLabel = null;
	private Label currentDevicePublicIPLabel = null;
	/**
	 * Holds only the decouple button; its shell also parents the confirmation and error message
	 * boxes.
	 */
	private Composite disconnectFromParaCloudButtonPanel = null;
	private Button disconnectFromParaCloudButton = null;
	/**
	 * Null until generateUI or generateAboutUI runs; both dispose methods call disposeFonts on it
	 * directly, so one of those builders must have run before either dispose method is called.
	 */
	private FontsManager fontsManager;

	private Composite aboutZallaviaPanel1 = null;
	private Label aboutZallaviaLabel1 = null;

	/*
	 * Constructor to initialize panel for all tabs in the main GUI.
	 * 
	 * @param composite
	 */

	public AccountManagementView(Composite composite) {
		super();
		// The parent is only stored here; no widget exists until a generate method is called on
		// the SWT UI thread.
		mainParentComposite = composite;
	}

	/**
	 * Method to generate GUI for Account Management Description Tab
	 */

	public void generateUI() {
		GridData curUserNameStatLabelGridData = new GridData();
		GridData curCloudNameStatLabelGridData = new GridData();
		GridData accountPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout settingsGridLayout = new GridLayout();
		settingsGridLayout.marginTop = 1;
		GridLayout accountDiscriptionPanelGridLayout = new GridLayout();
		Display display = mainParentComposite.getDisplay();
		// generateUI and generateAboutUI make a new fontsManager, which the support-data methods
		// reuse, so the dispose methods release all fonts of the build.
		fontsManager = new FontsManager(display);
		// Values are read before any widget is created; getDeviceName prefers the live host name
		// over the stored one.
		String userName = SettingHelper.getUserName();
		String cloudName = SettingHelper.getCloudName();
		String deviceName = getDeviceName();
		String publicIp = SettingHelper.getPublicIpAddress();
		// Replaces the baseGroup inherited from BaseView; the support-data methods attach the
		// about panel to whichever baseGroup the last build created.
		baseGroup = new Composite(mainParentComposite,SWT.RESIZE);
		baseGroup.setLayout(settingsGridLayout);
		baseGroup.setLayoutData(new GridData());
		accountDiscriptionPanel = new Group(baseGroup, SWT.NONE);
		// The layout keeps its default single column, so the four labels stack one per row.
		accountDiscriptionPanelGridLayout.makeColumnsEqualWidth = false;
		accountDiscriptionPanelGridLayout.marginLeft = 5;
		accountDiscriptionPanelGridLayout.verticalSpacing = 6;
		accountDiscriptionPanelGridLayout.marginTop = 6;
		accountDiscriptionPanelGridLayout.marginBottom = 1;
		accountDiscriptionPanel.setLayout(accountDiscriptionPanelGridLayout);
		accountPanelGridData.grabExcessHorizontalSpace = true;
		accountDiscriptionPanel.setText("Account Details");
		accountDiscriptionPanel.setLayoutData(accountPanelGridData);
		accountDiscriptionPanel.setFont(fontsManager.getSmallNormalFont());

		accountCloudNameStatementLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		// verticalSpan 2 makes the cloud and user labels each occupy two rows of the one-column
		// grid, leaving extra space beneath them.
		curCloudNameStatLabelGridData.verticalSpan = 2;
		curCloudNameStatLabelGridData.grabExcessHorizontalSpace = true;
		accountCloudNameStatementLabel.setLayoutData(curCloudNameStatLabelGridData);
		accountCloudNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		accountCloudNameStatementLabel.setText("Connected to " + cloudName);

		currentUserNameStatementLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		curUserNameStatLabelGridData.verticalSpan = 2;
		curUserNameStatLabelGridData.grabExcessHorizontalSpace = true;
		currentUserNameStatementLabel.setLayoutData(curUserNameStatLabelGridData);
		currentUserNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		currentUserNameStatementLabel.setText("Connected as " + userName);

		currentDeviceNameStatementLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		// The device and IP labels get no layout data, so they keep default GridData sizing.
		currentDeviceNameStatementLabel.setFont(fontsManager
				.getMediumNormalFont());
		currentDeviceNameStatementLabel.setText("Device registered as "
				+ deviceName);
		
		currentDevicePublicIPLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		currentDevicePublicIPLabel.setFont(fontsManager
				.getMediumNormalFont());
		currentDevicePublicIPLabel.setText("Last known Server is "
				+ publicIp);

		// SWT.CENTER is the bit of SWT.EMBEDDED, which on GTK makes a socket that shows no button.
		disconnectFromParaCloudButtonPanel = new Composite(baseGroup,
				SWT.NONE);
		GridLayout disconnectFromParaCloudButtonPanelGridLayout = new GridLayout();
		disconnectFromParaCloudButtonPanelGridLayout.marginTop = 3;
		disconnectFromParaCloudButtonPanelGridLayout.marginLeft = 15;
		disconnectFromParaCloudButtonPanel
				.setLayout(disconnectFromParaCloudButtonPanelGridLayout);

		disconnectFromParaCloudButton = new Button(
				disconnectFromParaCloudButtonPanel, SWT.WRAP | SWT.PUSH);
		GridData disconnectFromParaCloudButtonGridData = new GridData();
		disconnectFromParaCloudButtonGridData.verticalSpan = 1;
		disconnectFromParaCloudButton
				.setLayoutData(disconnectFromParaCloudButtonGridData);
		disconnectFromParaCloudButton
				.setText(PropertyHelper.DECOUPLE_CONFIRMATION_LABEL);
		disconnectFromParaCloudButton
				.setFont(fontsManager.getMediumNormalFont());

		disconnectFromParaCloudButton
				.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent event) {

						MessageBox dialog = new MessageBox(
								disconnectFromParaCloudButtonPanel.getShell(),
								SWT.ICON_WARNING | SWT.YES | SWT.NO);
						dialog.setText("Decouple Device");
						dialog.setMessage("This action will de-couple the device from Zallavia server and will trigger a full backup if you choose to re-couple it again later.\n"
								+ "Are you sure you want to proceed?");

						// open dialog and await user selection
						int result = dialog.open();
						// Only YES proceeds; NO or closing the box leaves the device coupled.
						if (result == SWT.YES) {
							// sendDecoupleRequest returns 0 when the server call throws, so a
							// network failure takes the error branch below.
							int response = sendDecoupleRequest();
							// 200 means the server accepted the decouple request
							if (response == 200) {
								// When a backup is running, fail code 911 goes into activity
								// history and STOPPED statistics are sent, both before
								// changeAccount runs.
								if(NotificationHelper.isBackUpStarted()){
									PolicyManagementServerHelper.updateFailCodeToActivityHistory(911);
									PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("STOPPED", false);
								}
								logger.debug("Clicked on disconnect button");
								BluSyncLauncher.changeAccount();
							} else {
								showDecoupleErrorMessage();
							}
						}
					}
				});
	}
	
	/**
	 * Method to generate GUI for About Zallavia panel with support request link
	 */
	
	public void generateUISupportdata() {	
		String currentYear = getCurrentYear();
		StringBuilder aboutDisplayLabelText = new StringBuilder();
		// The year is read once and used for the about text.
		readAboutStringFromFile(aboutDisplayLabelText,currentYear);
		GridLayout aboutZallaviaPanelGridLayout = new GridLayout();
		aboutZallaviaPanelGridLayout.marginTop = 2;
		aboutZallaviaPanelGridLayout.marginLeft = 2;
		aboutZallaviaPanelGridLayout.verticalSpacing = 2;
		// Two columns: the about label spans both, and the support link sits in the first.
		aboutZallaviaPanelGridLayout.numColumns = 2;
		aboutZallaviaPanelGridLayout.horizontalSpacing = 4;

		Display display = mainParentComposite.getDisplay();
		// A new FontsManager is made only if no builder ran; normally the one from generateUI is
		// reused.
		if (fontsManager == null) {
			fontsManager = new FontsManager(display);
		}

		// baseGroup must already exist, so generateUI has to run before this method.
		aboutZallaviaPanel = new Composite(baseGroup, SWT.BORDER);
		aboutZallaviaPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		aboutZallaviaPanel.setLayout(aboutZallaviaPanelGridLayout);

		aboutZallaviaLabel = new Label(aboutZallaviaPanel, SWT.WRAP
				| SWT.HORIZONTAL);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL);
		gridData.horizontalSpan = 2;
		aboutZallaviaLabel.setLayoutData(gridData);
		aboutZallaviaLabel.setText(aboutDisplayLabelText.toString());
		aboutZallaviaLabel.setFont(fontsManager.getMediumNormalFont());

		websiteHelpLink = new Link(aboutZallaviaPanel, SWT.HORIZONTAL);
		websiteHelpLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		websiteHelpLink.setText("<a>" + "Support Request" + "</a>");
		websiteHelpLink.setFont(fontsManager.getMediumNormalFont());
		websiteHelpLink.setVisible(true);
		// Asks whether to attach logs. On YES a support dialog sends them, unless a request is
		// already in progress, in which case the handler returns without opening mail. On NO, or
		// after the dialog, a mailto link with the encoded request id as subject is launched, and
		// the id is then cleared.
		Listener listener = event -> {
			 MessageBox supportLogAttachMsgBox = new MessageBox(mainParentComposite.getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			 supportLogAttachMsgBox.setMessage("Do you want to add end point logs with request?");
			 supportLogAttachMsgBox.setText("Support request");	 
			 int response = supportLogAttachMsgBox.open();
			 
			 if (response == SWT.YES) {
				 if(SupportHelper.isSupportRequestInitiated()){
					 logger.debug("isSupportRequestInitiated = "+SupportHelper.isSupportRequestInitiated());
					 return;
				 }
				 SupportDialog supportDialog = new SupportDialog(mainParentComposite.getShell());
				 supportDialog.sendLogsAndShowAppropriateDialog();
			 }
				logger.debug("Clicked on Help Hyperlink");
				
		        // A null request id gives an empty subject, because encode turns null into empty
		        // text.
		        String mailto =  PropertyHelper.HELP_LINK_SEND_MAIL+"?subject="+encode(SupportHelper.getSupportRequestId());
		        Program.launch(mailto);
		        SupportHelper.setSupportRequestId(null);
		};
		
		websiteHelpLink.addListener(SWT.Selection, listener);		
	}
	
	/**
	 * URLEncoder writes spaces as '+', so each '+' is turned into %20 for the mailto subject; a
	 * literal '+' in the input has already become %2B and is left alone. Example: 'id 42' becomes
	 * 'id+42', then 'id%2042'. Null is treated as empty text, and on UnsupportedEncodingException
	 * the text is returned unencoded.
	 */
	private static String encode(String strData) {
		String data = strData;
		if (data == null) {
			data = "";
		}
		try {
			return URLEncoder.encode(data, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			logger.trace("" + e);
			logger.debug("UnsupportedEncodingException:" + e.getMessage());
			return data;
		}
	}
	
	

	/**
	 * Method to build the about zallavia text
	 */

	public void readAboutStringFromFile(StringBuilder aboutDisplayLabelText,String year){
		try {
			// Appends to the caller's builder; with version V and year Y the text reads 'Zallavia
			// Endpoint Agent', newline, 'VersionV', a blank line, then 'Zallavia Inc Y'.
			aboutDisplayLabelText.append("Zallavia Endpoint Agent")
			.append("\n");
			aboutDisplayLabelText.append("Version"+ SettingHelper.getProductVersion())
			.append("\n");
			aboutDisplayLabelText.append("\n");
			aboutDisplayLabelText.append("Zallavia Inc ")
			.append(year);
			
		} catch (Exception e) {
			// Any exception is only logged; the builder keeps whatever was appended before the
			// throw.
			logger.error("FileNotFoundException while reading about zallavia file"+e);
		}

	}
	/**
	 * Method to dispose all account widgets
	 */
	
	public void disposeAllAccountWidgets(){
		// Fonts are released first; then the child labels and button are disposed, and after them
		// their containers.
		fontsManager.disposeFonts();
		disposeAllaccountDiscriptionFields();
		if (accountDiscriptionPanel != null
				&& !accountDiscriptionPanel.isDisposed()) {
			accountDiscriptionPanel.dispose();
		}
		if (disconnectFromParaCloudButtonPanel != null
				&& !disconnectFromParaCloudButtonPanel.isDisposed()) {
			disconnectFromParaCloudButtonPanel.dispose();
		}

		// Nulling the fields makes the null checks skip these widgets if this method runs again.
		disconnectFromParaCloudButtonPanel = null;
		accountDiscriptionPanel = null;
	}

	
	/**
	 * Method to dispose all group elements for "Account Description" tab
	 */

	private void disposeAllaccountDiscriptionFields() {
		// Each widget is checked both for null and for earlier disposal, since its parent may
		// already have disposed it.
		if (accountCloudNameStatementLabel != null
				&& !accountCloudNameStatementLabel.isDisposed()) {
			accountCloudNameStatementLabel.dispose();
		}

		if (currentUserNameStatementLabel != null
				&& !currentUserNameStatementLabel.isDisposed()) {
			currentUserNameStatementLabel.dispose();
		}

		if (disconnectFromParaCloudButton != null
				&& !disconnectFromParaCloudButton.isDisposed()) {
			disconnectFromParaCloudButton.dispose();
		}

		accountCloudNameStatementLabel = null;
		currentUserNameStatementLabel = null;
		disconnectFromParaCloudButton = null;
	}

	
	/**
	 * Method to dispose the "About Zallavia" panel and its widgets
	 */

	public void disposeAllAboutZallaviaFields() {
		fontsManager.disposeFonts();
		disposeAllAboutZallaviaPanelFields();
		// Disposing the panel also disposes any child it still holds.
		if (aboutZallaviaPanel != null && !aboutZallaviaPanel.isDisposed()) {
			aboutZallaviaPanel.dispose();
		}
		aboutZallaviaPanel = null;
	}

	/**
	 * Method to dispose all widgets belonging to "About Zallavia" panel
	 */
	private void disposeAllAboutZallaviaPanelFields() {
		if (aboutZallaviaLabel != null && !aboutZallaviaLabel.isDisposed()) {
			aboutZallaviaLabel.dispose();
		}
		if (websiteHelpLink != null && !websiteHelpLink.isDisposed()) {
			websiteHelpLink.dispose();
		}
		aboutZallaviaLabel = null;
		websiteHelpLink = null;
	}

	/**
	 * Method to send Decouple Device request to the server.
	 */
	
	int sendDecoupleRequest() {
		// The adapter is built from the stored cloud name and keystore path.
		BackupAdapter backupAdapter = new BackupAdapter(
				SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
		int response = 0;
		// Without a backup licence the server is not contacted and 200 is returned, so decoupling
		// goes ahead. With a licence the server's response code is returned, or 0 if the call
		// throws.
		if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
			try {
				
				response = backupAdapter.getDecoupleResponse(
						SettingHelper.getCurrentCloudIpAddress(),
						SettingHelper.getDeviceUUId(),SettingHelper.readTokenFromFile());
			} catch (Exception e) {
						logger.trace(""+e);
				logger.error("Exception in send decouple request"+e.getMessage());
			}
		else
			response = 200;
		return response;
	}
	
	/**
	 * Method to show error message when account is not de-coupled
	 */
	void showDecoupleErrorMessage() {
		// Parented on the button panel's shell, so generateUI must have built that panel and it
		// must not be disposed yet.
		MessageBox msg = new MessageBox(
				disconnectFromParaCloudButtonPanel.getShell(),
				SWT.OK | SWT.ICON_INFORMATION);
		msg.setText("Cannot Decouple");
		msg.setMessage("Could not connect to server. User will not be decoupled from the device.");
		msg.open();
	}
	
	/**
	 * Method to generate account details GUI for About Zallavia panel
	 */

	public void generateAboutUI() {
		// Builds the same baseGroup, account group and four labels as generateUI, with a new
		// fontsManager, but adds no decouple button.
		GridData curUserNameStatLabelGridData = new GridData();
		GridData curCloudNameStatLabelGridData = new GridData();
		GridData accountPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout settingsGridLayout = new GridLayout();
		settingsGridLayout.marginTop = 1;
		GridLayout accountDiscriptionPanelGridLayout = new GridLayout();
		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);
		String userName = SettingHelper.getUserName();
		String cloudName = SettingHelper.getCloudName();
		String deviceName = getDeviceName();
		String publicIp = SettingHelper.getPublicIpAddress();		
		baseGroup = new Composite(mainParentComposite,SWT.RESIZE);
		baseGroup.setLayout(settingsGridLayout);
		baseGroup.setLayoutData(new GridData());
		accountDiscriptionPanel = new Group(baseGroup, SWT.NONE);
		accountDiscriptionPanelGridLayout.makeColumnsEqualWidth = false;
		accountDiscriptionPanelGridLayout.marginLeft = 5;
		accountDiscriptionPanelGridLayout.verticalSpacing = 6;
		accountDiscriptionPanelGridLayout.marginTop = 6;
		accountDiscriptionPanelGridLayout.marginBottom = 1;
		accountDiscriptionPanel.setLayout(accountDiscriptionPanelGridLayout);
		accountPanelGridData.grabExcessHorizontalSpace = true;
		accountDiscriptionPanel.setText("Account Details");
		accountDiscriptionPanel.setLayoutData(accountPanelGridData);
		accountDiscriptionPanel.setFont(fontsManager.getSmallNormalFont());

		accountCloudNameStatementLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		curCloudNameStatLabelGridData.verticalSpan = 2;
		curCloudNameStatLabelGridData.grabExcessHorizontalSpace = true;
		accountCloudNameStatementLabel.setLayoutData(curCloudNameStatLabelGridData);
		accountCloudNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		accountCloudNameStatementLabel.setText("Connected to " + cloudName);

		currentUserNameStatementLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		curUserNameStatLabelGridData.verticalSpan = 2;
		curUserNameStatLabelGridData.grabExcessHorizontalSpace = true;
		currentUserNameStatementLabel.setLayoutData(curUserNameStatLabelGridData);
		currentUserNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		currentUserNameStatementLabel.setText("Connected as " + userName);
		
		
		currentDeviceNameStatementLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		currentDeviceNameStatementLabel.setFont(fontsManager
				.getMediumNormalFont());
		currentDeviceNameStatementLabel.setText("Device registered as "
				+ deviceName);
		
		currentDevicePublicIPLabel = new Label(accountDiscriptionPanel,
				SWT.WRAP);
		currentDevicePublicIPLabel.setFont(fontsManager
				.getMediumNormalFont());
		currentDevicePublicIPLabel.setText("Last known Server is "
				+ publicIp);
	}

	/**
	 * Method to generate GUI for About Zallavia panel
	 */
	
	public void generateAboutUISupportdata() {		
		String currentYear = getCurrentYear();		
		StringBuilder aboutDisplayLabelText = new StringBuilder();
		readAboutStringFromFile(aboutDisplayLabelText,currentYear);
		GridLayout aboutZallaviaPanelGridLayout = new GridLayout();
		aboutZallaviaPanelGridLayout.marginTop = 2;
		aboutZallaviaPanelGridLayout.marginLeft = 2;
		aboutZallaviaPanelGridLayout.verticalSpacing = 2;
		aboutZallaviaPanelGridLayout.numColumns = 2;
		aboutZallaviaPanelGridLayout.horizontalSpacing = 4;

		Display display = mainParentComposite.getDisplay();
		if (fontsManager == null) {
			fontsManager = new FontsManager(display);
		}

		aboutZallaviaPanel = new Composite(baseGroup, SWT.BORDER);
		aboutZallaviaPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		aboutZallaviaPanel.setLayout(aboutZallaviaPanelGridLayout);

		aboutZallaviaLabel = new Label(aboutZallaviaPanel, SWT.WRAP
				| SWT.HORIZONTAL);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL);
		gridData.horizontalSpan = 2;
		aboutZallaviaLabel.setLayoutData(gridData);
		aboutZallaviaLabel.setText(aboutDisplayLabelText.toString());
		aboutZallaviaLabel.setFont(fontsManager.getMediumNormalFont());

		// Placed in baseGroup rather than in the about panel, so it sits below the bordered box,
		// filling the width and centred vertically.
		aboutZallaviaLabel1 = new Label(baseGroup, SWT.HORIZONTAL | SWT.CENTER);		
		GridData copyrightGridData = new GridData(SWT.FILL, SWT.CENTER, true,
				true, 1, 1);
		aboutZallaviaLabel1.setLayoutData(copyrightGridData);		
		aboutZallaviaLabel1.setText("Copyright \u00A9 "+ currentYear + " Zallavia Inc. All rights reserved.");
		aboutZallaviaLabel1.setFont(fontsManager.getLargeNormalFont());
	}
	/**
	 * Method to get current year
	 */
	public String getCurrentYear(){
		// year stays null only if something throws before the assignment, and null is then
		// returned.
		String year = null;
		try {
			Date date = new Date();
			// Date.getYear counts years from 1900, so adding 1900 gives the calendar year.
			int legacyYear = date.getYear();
			int currentYear = legacyYear + 1900;
			year = String.valueOf(currentYear) ;
			return year;
		} catch (Exception e) {
			e.printStackTrace();
			return year;
		}		
	}
	/**
	 * Method to get the device name, falling back to the stored one
	 */
	public String getDeviceName() {
		// The stored name is the fallback: a resolved local host name overrides it, and on
		// UnknownHostException the stored value is returned.
		String deviceName = SettingHelper.getDeviceName();
		try {
			deviceName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.trace(""+e);
			logger.error("UnKnownHostException"+e.getMessage());
		}
		return deviceName;
	}

}
