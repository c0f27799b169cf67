/*
 * Builds the account tab of an SWT window and tears it down again. generateUI and
 * generateUIforAbout each create baseGroup under the parent composite, holding an "Account
 * Details" group filled from SettingHelper; only generateUI adds a decouple button.
 * generateUISupportdata or generateUISupportdataforAbout then adds an about panel to that same
 * baseGroup, so one of the first pair must run before either of these. The decouple button first
 * asks the user to confirm, then asks the server through BackupAdapter, and runs the local
 * disconnect steps only on a 200 reply. The dispose methods free the fonts and widgets and reset
 * the fields to null.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;
import com.zallavia.epa.service.settings.VersionHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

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
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The view for account management tab creates all the widgets for the first tab
 * and has all the methods which have to display information on the first tab
 */

public final class AccountManagementView extends BaseView {

	/** The Constant Shell. */
	protected static final Shell Shell = null;

	/** The logger. */
	private static Logger logger = LoggerFactory.getLogger(AccountManagementView.class);

	/** The about panel. */
	private Composite aboutZallaviaPanel = null;

	/** The about label. */
	private Label aboutZallaviaLabel = null;

	/** The website help link. */
	private Link websiteHelpLink = null;

	/** The account discription panel. */
	private Group accountDiscriptionPanel = null;

	// Labels

	/** The account cloud name statement label. */
	private Label accountCloudNameStatementLabel = null;

	/** The current user name statement label. */
	private Label currentUserNameStatementLabel = null;

	/** The current device name statement label. */
	private Label currentDeviceNameStatementLabel = null;

	/** The current device public IP label. */
	private Label currentDevicePublicIPLabel = null;

	/** The fonts manager. */
	FontsManager fontsManager;

	/** The disconnect from para cloud button panel. */
	private Composite disconnectFromParaCloudButtonPanel = null;

	/** The disconnect from para cloud button. */
	private Button disconnectFromParaCloudButton = null;

	private Composite copyrightPanel = null;
	
	/**
	 * Only generateUISupportdataforAbout creates this label, as a direct child of baseGroup; none
	 * of the dispose methods in this class dispose it by name.
	 */
	private Label copyrightLabel = null;
	

	/**
	 * Instantiates a new account managemtn view.
	 *
	 * @param parent the parent
	 */
	public AccountManagementView(Composite parent) {
		// No widgets exist yet; one of the generate methods must run before the dispose methods,
		// which call fontsManager without a null check.
		this.mainParentComposite = parent;
	}

	/**
	 * Generate UI.
	 */
	public void generateUI() {

		// A new GridData is made for each label because SWT layout data belongs to one control;
		// sharing an instance between controls would tie their layouts together.
		GridData curUserNameStatLabelGridData = new GridData();
		GridData curCloudNameStatLabelGridData = new GridData();
		GridData accountPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout accountDiscriptionPanelGridLayout = new GridLayout();

		// Device panel

		Display display = mainParentComposite.getDisplay();
		// The font manager has to exist before any setFont call below, and it is created fresh
		// each time this method runs.
		fontsManager = new FontsManager(display);

		// All four values are read before any widget is built, so the labels show what the
		// settings held at this moment and do not update later.
		String userName = SettingHelper.getUserName();
		String cloudName = SettingHelper.getCloudName();
		String deviceName = getDeviceName();
		String publicIp = SettingHelper.getPublicIpAddress();

		// baseGroup is the shared container; the support and about methods add their panels to it,
		// so it must be assigned here first.
		baseGroup = new Composite(this.mainParentComposite, SWT.NO_SCROLL);



		// No numColumns is set, so GridLayout keeps its default of one column and the account
		// group, button panel and later about panel stack vertically.
		GridLayout accountPanelCompositeLayout = new GridLayout();
		accountPanelCompositeLayout.marginWidth = 5;
		accountPanelCompositeLayout.marginRight = 1;
		accountPanelCompositeLayout.marginLeft = 1;
		accountPanelCompositeLayout.marginTop = 2;
		accountPanelCompositeLayout.marginBottom = 5;
		accountPanelCompositeLayout.marginHeight = 0;
		accountPanelCompositeLayout.makeColumnsEqualWidth = false;
		accountPanelCompositeLayout.horizontalSpacing = 2;
		baseGroup.setLayout(accountPanelCompositeLayout);
		baseGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Device information labels

		accountDiscriptionPanel = new Group(baseGroup, SWT.SHADOW_OUT);
		// This layout also keeps one column, so each label is on its own row; the verticalSpan of
		// 2 below makes the cloud and user labels take two grid rows each.
		accountDiscriptionPanelGridLayout.makeColumnsEqualWidth = false;
		accountDiscriptionPanelGridLayout.marginLeft = 5;
		accountDiscriptionPanelGridLayout.horizontalSpacing = 7;
		accountDiscriptionPanelGridLayout.verticalSpacing = 6;
		accountDiscriptionPanelGridLayout.marginTop = 6;
		accountDiscriptionPanelGridLayout.marginBottom = 1;
		accountDiscriptionPanel.setLayout(accountDiscriptionPanelGridLayout);
		accountPanelGridData.grabExcessHorizontalSpace = true;
		accountDiscriptionPanel.setText("Account Details");
		accountDiscriptionPanel.setFont(fontsManager.getSmallNormalFont());
		accountDiscriptionPanel.setLayoutData(accountPanelGridData);

		accountCloudNameStatementLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		curCloudNameStatLabelGridData.verticalSpan = 2;
		curCloudNameStatLabelGridData.grabExcessHorizontalSpace = true;
		accountCloudNameStatementLabel.setLayoutData(curCloudNameStatLabelGridData);
		accountCloudNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		accountCloudNameStatementLabel.setText("Connected to " + cloudName);

		currentUserNameStatementLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		curUserNameStatLabelGridData.verticalSpan = 2;
		curUserNameStatLabelGridData.grabExcessHorizontalSpace = true;
		currentUserNameStatementLabel.setLayoutData(curUserNameStatLabelGridData);
		currentUserNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		currentUserNameStatementLabel.setText("Connected as " + userName);

		// The device and IP labels get no layout data, so they take the GridData defaults and do
		// not grab extra horizontal space the way the two labels above do.
		currentDeviceNameStatementLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		currentDeviceNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		currentDeviceNameStatementLabel.setText("Device registered as " + deviceName);

		currentDevicePublicIPLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		currentDevicePublicIPLabel.setFont(fontsManager.getMediumNormalFont());
		currentDevicePublicIPLabel.setText("Last known Server is " + publicIp);

		// The button sits in its own composite so its margins and indent apply only to it; the
		// error dialog later uses this panel's shell.
		disconnectFromParaCloudButtonPanel = new Composite(baseGroup, SWT.CENTER);
		GridLayout disconnectFromParaCloudButtonPanelGridLayout = new GridLayout();
		disconnectFromParaCloudButtonPanelGridLayout.marginTop = 3;
		disconnectFromParaCloudButtonPanelGridLayout.marginLeft = 15;
		disconnectFromParaCloudButtonPanel.setLayout(disconnectFromParaCloudButtonPanelGridLayout);

		disconnectFromParaCloudButton = new Button(disconnectFromParaCloudButtonPanel, SWT.PUSH | SWT.WRAP);
		GridData disconnectFromParaCloudButtonGridData = new GridData();
		disconnectFromParaCloudButtonGridData.verticalSpan = 1;
		disconnectFromParaCloudButtonGridData.horizontalIndent = 27;
		disconnectFromParaCloudButton.setLayoutData(disconnectFromParaCloudButtonGridData);
		disconnectFromParaCloudButton.setText(PropertyHelper.DECOUPLE_CONFIRMATION_LABEL);
		disconnectFromParaCloudButton.setFont(fontsManager.getMediumNormalFont());

		disconnectFromParaCloudButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// The MessageBox blocks until the user answers; anything other than YES, including
				// closing the box, leaves the device coupled.
				MessageBox dialog = new MessageBox(disconnectFromParaCloudButtonPanel.getShell(),
						SWT.YES | SWT.NO | SWT.ICON_WARNING);
				dialog.setText("Decouple Device");

				dialog.setMessage(
						"This action will de-couple the device from Examplesoft server and will trigger a full backup if you choose to re-couple it again later.\nAre you sure you want to proceed?");

				int result = dialog.open();
				if (result == SWT.YES) {
					AccountManagementView.logger.debug("Clicked on disconnect button");
					// sendDecoupleRequest returns 0 on any exception, so a network failure falls
					// through to the error branch the same way a non-200 reply does.
					int response = sendDecoupleRequest();

					// Only 200 counts as success. The server decouples first, and the local
					// cleanup after it runs only when the server has accepted the request.
					if (response == 200) {
						if (NotificationHelper.isBackUpStarted()) {
							// report the running backup as failed with code 911 before stopping
							PolicyManagementServerHelper.updateFailCodeToActivityHistory(911);
							PolicyManagementServerHelper.sendCurrentStatisticsToServerBeforeExit("STOPPED", false);
						}
						// The order is: report any running backup, disconnect the WebDAV drive,
						// refresh the directory, then call BluSyncLauncher.changeAccount last,
						// after the local state has been cleared.
						WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
						DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
						directoryRefreshHelper.refreshDirectory();
						BluSyncLauncher.changeAccount();

					} else {
						// On failure no local state changes; the user only sees the "Cannot
						// Decouple" message.
						showDecoupleErrorMessage();
					}
				}
			}
		});
	}

	/**
	 * Generate UI for support.
	 * If the support request link is clicked, optionally sends logs and opens a mail to support.
	 */
	public void generateUISupportdata() {
		// About panel
		String currentYear = this.getCurrentYear();
		// readAboutStringFromFile fills this builder in place; if it throws partway, the label
		// shows whatever lines were appended before the error.
		StringBuilder aboutDisplayLabelText = new StringBuilder();
		readAboutStringFromFile(aboutDisplayLabelText, currentYear);

		GridLayout aboutZallaviaPanelGridLayout = new GridLayout();
		aboutZallaviaPanelGridLayout.marginTop = 2;
		aboutZallaviaPanelGridLayout.marginLeft = 2;
		aboutZallaviaPanelGridLayout.verticalSpacing = 2;
		aboutZallaviaPanelGridLayout.numColumns = 2;
		aboutZallaviaPanelGridLayout.horizontalSpacing = 4;

		Display display = mainParentComposite.getDisplay();
		// The font manager is created only when it is missing, so the instance made by an earlier
		// generate method is reused and the fonts stay the same for both panels.
		if (fontsManager == null) {
			fontsManager = new FontsManager(display);
		}

		// baseGroup must already hold a live composite; if no generate method has run, this fails
		// because the parent is null.
		aboutZallaviaPanel = new Composite(baseGroup, SWT.BORDER);
		aboutZallaviaPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		aboutZallaviaPanel.setLayout(aboutZallaviaPanelGridLayout);

		aboutZallaviaLabel = new Label(aboutZallaviaPanel, SWT.HORIZONTAL | SWT.WRAP);
		// A horizontalSpan of 2 over the panel's two columns gives the about text a full row, and
		// the link goes into the next row's first column.
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL);
		gridData.horizontalSpan = 2;
		aboutZallaviaLabel.setLayoutData(gridData);
		aboutZallaviaLabel.setText(aboutDisplayLabelText.toString());
		aboutZallaviaLabel.setFont(fontsManager.getMediumNormalFont());

		// Help Website Link
		websiteHelpLink = new Link(aboutZallaviaPanel, SWT.SINGLE);
		websiteHelpLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		websiteHelpLink.setText("<a>Support Request</a>");
		websiteHelpLink.setFont(fontsManager.getMediumNormalFont());
		websiteHelpLink.setVisible(true);

		// Answering NO skips the log upload and goes straight to the mail. Answering YES while a
		// support request is already in progress returns early, and no mail opens.
		Listener listener =(event) ->
		{
			MessageBox supportLogAttachMsgBox = new MessageBox(mainParentComposite.getShell(),
					SWT.YES | SWT.NO | SWT.ICON_QUESTION);
			supportLogAttachMsgBox.setMessage("Do you want to add end point logs with request?");
			supportLogAttachMsgBox.setText("Support request");
			int response = supportLogAttachMsgBox.open();
			if(response == SWT.YES) {
				// The flag is checked only in the YES branch, so a NO answer still opens the mail
				// even while an earlier request is running.
				if (SupportHelper.isSupportRequestInitiated()) {
					logger.debug("Support Request Initiated = " + SupportHelper.isSupportRequestInitiated());
					return;
				}
				SupportDialog supportDialog = new SupportDialog(mainParentComposite.getShell());
				supportDialog.sendLogsAndShowAppropriateDialog();	}
				
			
			// Both the NO path and the YES path that completed sendLogsAndShowAppropriateDialog
			// reach this point and open the mail client.
			logger.debug("Clicked on Help Hyperlink");

			// The subject is the current support request id, passed through encode; a null id
			// becomes an empty subject, giving "...?subject=".
			String mailto = PropertyHelper.HELP_LINK_SEND_MAIL + "?subject=" + encode(SupportHelper.getSupportRequestId());
			Program.launch(mailto);
			// Clearing the id after the launch means the next click starts from null unless the id
			// is set again in between.
			SupportHelper.setSupportRequestId(null);
		};
		
		// Assign the listener
		websiteHelpLink.addListener(SWT.Selection, listener);

	}

	
	
	
	/**
	 * Encodes a string for use in a URL
	 *
	 * @param strData as String
	 * @return encoded string
	 */
	private static String encode(String strData) {
		String data = strData;
		// A null input becomes the empty string, so the method never returns null and the mail
		// subject is simply left empty.
		if (data == null) {
			data = "";
		}

		// URLEncoder follows form encoding and turns a space into '+'; for example "req 42"
		// becomes "req+42" and then "req%2042". A literal '+' in the input is encoded as "%2B"
		// before the replace, so it is not changed.
		try {
			// replacing '+' with '%20' to avoiding form url encoding
			return URLEncoder.encode(data, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			logger.trace(e + "");
			logger.debug("UnsupportedEncodingException:" + e.getMessage());
			// UTF-8 is always supported in Java, so this branch would only return the raw,
			// unencoded text.
			return data;
		}
	}

	/**
	 * Builds the about text.
	 *
	 * @param aboutDisplayLabelText the about display label text
	 * @param year the year to show
	 */
	public void readAboutStringFromFile(StringBuilder aboutDisplayLabelText, String year) {
		// The method appends to the caller's builder and returns nothing, so the caller must pass
		// an empty builder to avoid duplicated text.
		try {
			aboutDisplayLabelText.append("Examplesoft Endpoint Agent").append("\n");
			aboutDisplayLabelText.append("Version" + VersionHelper.getProductVersion()).append("\n");
			aboutDisplayLabelText.append("\n");
			aboutDisplayLabelText.append("Examplesoft Inc " + year);
		} catch (Exception e) {
			logger.error("Error in display about details>>>>" + e);
		}
	}

	/**
	 * Dispose all account widgets.
	 */
	public void disposeAllAccountWidgets() {
		// The fonts are released before the widgets that use them; this throws
		// NullPointerException if no generate method has created fontsManager.
		fontsManager.disposeFonts();
		// Only the cloud and user labels and the button are disposed by name; the device and IP
		// labels are children of accountDiscriptionPanel, and SWT disposes them when that group is
		// disposed below.
		disposeAllaccountDiscriptionFields();
		// The isDisposed checks let this run after the widgets were already disposed, for example
		// along with a parent.
		if (accountDiscriptionPanel != null && !accountDiscriptionPanel.isDisposed()) {
			accountDiscriptionPanel.dispose();
		}
		if (disconnectFromParaCloudButtonPanel != null && !disconnectFromParaCloudButtonPanel.isDisposed()) {
			disconnectFromParaCloudButtonPanel.dispose();
		}
		// Setting the fields to null makes a second call skip the dispose calls through the null
		// checks.
		disconnectFromParaCloudButtonPanel = null;
		accountDiscriptionPanel = null;

	}

	/**
	 * Dispose all FIELDS.
	 */
	private void disposeAllaccountDiscriptionFields() {
		// Each widget is checked for both null and disposed, so this works whether or not the view
		// was fully built.
		if (accountCloudNameStatementLabel != null && !accountCloudNameStatementLabel.isDisposed()) {
			accountCloudNameStatementLabel.dispose();
		}
		if (currentUserNameStatementLabel != null && !currentUserNameStatementLabel.isDisposed()) {
			currentUserNameStatementLabel.dispose();
		}
		if (disconnectFromParaCloudButton != null && !disconnectFromParaCloudButton.isDisposed()) {
			disconnectFromParaCloudButton.dispose();
		}

		accountCloudNameStatementLabel = null;
		currentUserNameStatementLabel = null;
		disconnectFromParaCloudButton = null;

	}

	/**
	 * Dispose all about fields.
	 */
	public void disposeAllAboutZallaviaFields() {
		// Like disposeAllAccountWidgets, this disposes the shared fontsManager, so fonts used by
		// panels that are still showing are freed as well.
		fontsManager.disposeFonts();
		disposeAllAboutZallaviaPanelFields();
		// The label and link go first, then the panel; disposing the panel alone would also
		// dispose its children in SWT.
		if (aboutZallaviaPanel != null && !aboutZallaviaPanel.isDisposed()) {
			aboutZallaviaPanel.dispose();
		}
		aboutZallaviaPanel = null;
	}

	/**
	 * Dispose all about panel fields.
	 */
	private void disposeAllAboutZallaviaPanelFields() {
		// The fields are reset to null afterwards, so repeated calls do nothing.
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
	 * Send decouple request.
	 *
	 * @return response from the server, 0 on error
	 */
	private int sendDecoupleRequest() {

		// The adapter is built from the cloud name and keystore path in the settings; the call
		// below also sends the current cloud IP, device UUID and the token read from file.
		BackupAdapter backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		// The value stays 0 when the call throws, and the caller treats 0 as a failure.
		int response = 0;
		try {
			// Any exception, including one while reading the token, is logged and swallowed here
			// rather than passed up to the UI listener.
			response = backupAdapter.getDecoupleResponse(SettingHelper.getCurrentCloudIpAddress(),
					SettingHelper.getDeviceUUId(), SettingHelper.readTokenFromFile());
		} catch (Exception e) {
			logger.trace(e + "");
			logger.error("Exception" + e.getMessage());

		}
		return response;
	}

	/**
	 * Show decouple error message.
	 */
	private void showDecoupleErrorMessage() {
		// This uses the button panel's shell, so it must be called while that panel exists, which
		// holds when it is reached from the button listener.
		MessageBox msg = new MessageBox(disconnectFromParaCloudButtonPanel.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		msg.setText("Cannot Decouple");
		msg.setMessage("Could not connect to server. User will not be decoupled from the device.");
		msg.open();
	}

	/**
	 * @Summary For About tab
	 */
	public void generateUIforAbout() {

		// This builds the same baseGroup and account-details group as generateUI, with the same
		// layouts and text, but without the decouple button panel or its listener.
		GridData curUserNameStatLabelGridData = new GridData();
		GridData curCloudNameStatLabelGridData = new GridData();
		GridData accountPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout accountDiscriptionPanelGridLayout = new GridLayout();

		// Device panel

		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);

		String userName = SettingHelper.getUserName();
		String cloudName = SettingHelper.getCloudName();
		String deviceName = getDeviceName();
		String publicIp = SettingHelper.getPublicIpAddress();

		// As in generateUI, baseGroup is replaced with a new composite, and
		// generateUISupportdataforAbout later adds to it.
		baseGroup = new Composite(this.mainParentComposite, SWT.NO_SCROLL);

		GridLayout accountPanelCompositeLayout = new GridLayout();
		accountPanelCompositeLayout.marginWidth = 5;
		accountPanelCompositeLayout.marginRight = 1;
		accountPanelCompositeLayout.marginLeft = 1;
		accountPanelCompositeLayout.marginTop = 2;
		accountPanelCompositeLayout.marginBottom = 5;
		accountPanelCompositeLayout.marginHeight = 0;
		accountPanelCompositeLayout.makeColumnsEqualWidth = false;
		accountPanelCompositeLayout.horizontalSpacing = 2;
		baseGroup.setLayout(accountPanelCompositeLayout);
		baseGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Device information labels

		accountDiscriptionPanel = new Group(baseGroup, SWT.SHADOW_OUT);
		accountDiscriptionPanelGridLayout.makeColumnsEqualWidth = false;
		accountDiscriptionPanelGridLayout.marginLeft = 5;
		accountDiscriptionPanelGridLayout.horizontalSpacing = 7;
		accountDiscriptionPanelGridLayout.verticalSpacing = 6;
		accountDiscriptionPanelGridLayout.marginTop = 6;
		accountDiscriptionPanelGridLayout.marginBottom = 1;
		accountDiscriptionPanel.setLayout(accountDiscriptionPanelGridLayout);
		accountPanelGridData.grabExcessHorizontalSpace = true;
		accountDiscriptionPanel.setText("Account Details");
		accountDiscriptionPanel.setFont(fontsManager.getSmallNormalFont());
		accountDiscriptionPanel.setLayoutData(accountPanelGridData);

		accountCloudNameStatementLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		curCloudNameStatLabelGridData.verticalSpan = 2;
		curCloudNameStatLabelGridData.grabExcessHorizontalSpace = true;
		accountCloudNameStatementLabel.setLayoutData(curCloudNameStatLabelGridData);
		accountCloudNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		accountCloudNameStatementLabel.setText("Connected to " + cloudName);

		currentUserNameStatementLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		curUserNameStatLabelGridData.verticalSpan = 2;
		curUserNameStatLabelGridData.grabExcessHorizontalSpace = true;
		currentUserNameStatementLabel.setLayoutData(curUserNameStatLabelGridData);
		currentUserNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		currentUserNameStatementLabel.setText("Connected as " + userName);

		currentDeviceNameStatementLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		currentDeviceNameStatementLabel.setFont(fontsManager.getMediumNormalFont());
		currentDeviceNameStatementLabel.setText("Device registered as " + deviceName);

		currentDevicePublicIPLabel = new Label(accountDiscriptionPanel, SWT.WRAP);
		currentDevicePublicIPLabel.setFont(fontsManager.getMediumNormalFont());
		currentDevicePublicIPLabel.setText("Last known Server is " + publicIp);

	}

	public void generateUISupportdataforAbout() {
		// About panel
		String currentYear = this.getCurrentYear();
		StringBuilder aboutDisplayLabelText = new StringBuilder();
		readAboutStringFromFile(aboutDisplayLabelText, currentYear);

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

		// baseGroup must already be set by generateUIforAbout or generateUI.
		aboutZallaviaPanel = new Composite(baseGroup, SWT.BORDER);
		aboutZallaviaPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		aboutZallaviaPanel.setLayout(aboutZallaviaPanelGridLayout);

		aboutZallaviaLabel = new Label(aboutZallaviaPanel, SWT.HORIZONTAL | SWT.WRAP);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL);
		gridData.horizontalSpan = 2;
		aboutZallaviaLabel.setLayoutData(gridData);
		aboutZallaviaLabel.setText(aboutDisplayLabelText.toString());
		aboutZallaviaLabel.setFont(fontsManager.getMediumNormalFont());

		// Copyright Strip
		copyrightLabel = new Label(baseGroup, SWT.CENTER | SWT.HORIZONTAL);
		// This label uses fill horizontally, center vertically and grab in both directions, so it
		// takes the spare height of baseGroup and sits centered in it.
		GridData copyrightLabelGridData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		copyrightLabel.setLayoutData(copyrightLabelGridData);
		copyrightLabel.setText("Copyright \u00a9 " + currentYear + " " + "Examplesoft Inc. All rights reserved.");
		copyrightLabel.setFont(fontsManager.getLargeNormalFont());

	}
	/**
	 * Gets the current year.
	 *
	 * @return the current year
	 */
	public String getCurrentYear() {
		String year = null;
		try {
			Date d = new Date();
			int yearObj = d.getYear();
			// Date.getYear counts years from 1900, so adding 1900 gives the four-digit calendar
			// year.
			int currentYear = yearObj + 1900;
			year = String.valueOf(currentYear);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return year;
	}

	/**
	 * Gets the device name.
	 *
	 * @return the device name
	 */
	public String getDeviceName() {
		// The stored device name is only a fallback; it is kept only when the host name lookup
		// below throws UnknownHostException.
		String deviceName = SettingHelper.getDeviceName();
		try {
			// On success the local host name replaces the stored value, so the label shows the
			// machine's current name even when it differs from the stored one.
			deviceName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.trace(e + "");
			logger.error("UnKnownHostException" + e.getMessage());
		}
		return deviceName;
	}


}
