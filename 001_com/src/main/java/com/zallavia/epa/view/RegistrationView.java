/*
 * Builds an SWT login window that collects a cloud name, user name and password, shows the local
 * host name as the computer name, and starts cloud registration with those values.
 * loadRegistrationUI creates a fresh Display and Shell and calls generateLocalUIFields to lay out
 * a stack-layout body and a button panel. It then runs the event loop until the shell is disposed,
 * after which it disposes the display and clears both fields. Pressing Login reaches
 * RegisterSelectionAdapter, which validates through CloudRegistrationUtility and hands the values
 * and shared widgets to a RegistrationProgressView, either on a new thread or, in silent mode, on
 * the calling thread. The other public methods read display, shell, fontsManager and the widget
 * fields, so they depend on loadRegistrationUI having built them first.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.RegistrationLiterals;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;

import java.awt.Desktop;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the registration user interface and launches the authenticated registration process.
 */
public final class RegistrationView {

	/**
	 * Used by the close handler, the help listener, the Login path and the host-name lookup to
	 * record debug and error messages.
	 */
	private Logger logger = LoggerFactory.getLogger(RegistrationView.class);

	/**
	 * Created in loadRegistrationUI for the new Display and stays null until then; every label and
	 * button takes its font from it, and disposeFontsAndImages releases its fonts.
	 */
	FontsManager fontsManager;
	/* Minimum Height & Width of the shell */
	private static final int MINIMUM_WIDTH = 400;
	/**
	 * Cached by getDeviceName; it is only assigned when the host lookup succeeds, so a failed
	 * lookup returns the previous value, which is null on the first call.
	 */
	String deviceName=null;
	/**
	 * Used with MINIMUM_WIDTH as the minimum size of registrationPanel, so shell.pack never
	 * shrinks the body below 400 by 350 pixels.
	 */
	private static final int MINIMUM_HEIGHT = 350;

	// Shell,Display and Main Image Objects
	private Shell shell = null;
	/**
	 * Set in loadRegistrationUI and reset to null once the event loop ends; displayErrorMessageBox
	 * uses that null to do nothing after the window has gone.
	 */
	private Display display = null;
	/**
	 * The 72 by 72 window icon; this class creates it and disposeFontsAndImages disposes it.
	 */
	private Image registrationImage = null;

	/**
	 * Heading text that switches between the connect and connecting labels; it is also handed to
	 * RegistrationProgressView.
	 */
	private Label pageDescription = null;

	/**
	 * Stacks the body panels inside registrationStackPanel; headerBodyComposite is its top
	 * control, and the layout is passed to RegistrationProgressView together with that composite.
	 */
	private StackLayout registrationPanelStackLayout = null;

	/**
	 * The shell's only child in its tab list; it holds the stack panel above the button panel.
	 */
	private Composite registrationPanel = null;
	/**
	 * Container driven by registrationPanelStackLayout; RegistrationProgressView receives it as
	 * its parent composite.
	 */
	private Composite registrationStackPanel = null;
	private Composite registrationPanelForInputTexts = null;
	private Group registrationPanelParentForDeviceInputs;
	private Group registrationPanelForCloudAndUserInputs = null;

	private Composite registrationInputPanelForCloudInput = null;
	private Composite registrationInputPanelForDeviceInput = null;
	private Composite registrationInputPanelForUserInputs = null;

	private Composite buttonPanel = null;

	private Composite mainTextPanel;
	private Composite headerBodyComposite;

	// Labels for displaying user text
	private Label userNameLabel = null;
	private Text userNameInputText = null;

	private Label cloudNameLabel = null;
	private Text cloudNameInputText = null;

	private Label deviceNameLabel = null;
	private Text deviceNameInputText = null;
	private Label deviceNameLabelInfo=null;

	private Label passwordLabel = null;
	private Text passwordInputText = null;

	private Link helpHyperlink = null;

	private Button registerButton = null;
	private Button exitButton = null;

	private Label horizontalLineSeperatorAfterMainTitle = null;
	private Label horizontalLineSeperatorAftercompositeFields = null;
	/**
	 * A single adapter instance attached to the Login button and also passed to every
	 * RegistrationProgressView that is created.
	 */
	RegisterSelectionAdapter registerSelectionAdapter = new RegisterSelectionAdapter();

	/**
	 * 
	 * Creates the Layout for Registration User Interface and set the listeners
	 * to the components.
	 */
	public void loadRegistrationUI() {

		// SWT allows one Display per thread, so any Display still bound to this thread is disposed
		// before a new one is created; without this the constructor below would fail.
		if (Display.getCurrent() != null && !Display.getCurrent().isDisposed()) {
			Display.getCurrent().dispose();
		}

		this.display = new Display();
		fontsManager = new FontsManager(display);
		// Close and minimise trim only, so the window cannot be resized or maximised.
		this.shell = new Shell(SWT.CLOSE | SWT.MIN);

		// Setting Shell Layout
		GridLayout shellGridLayout = new GridLayout();
		GridData shellGridData = new GridData();
		// Zero margins and spacing let registrationPanel fill the shell edge to edge.
		shellGridLayout.marginLeft = 0;
		shellGridLayout.marginTop = 0;
		shellGridLayout.marginBottom = 0;
		shellGridLayout.horizontalSpacing = 0;
		shellGridLayout.verticalSpacing = 0;
		shellGridLayout.marginRight = 0;
		shellGridLayout.marginWidth = 0;
		shellGridLayout.marginHeight = 0;

		// Setting up the shell UI
		ImageData registrationImageData = new ImageData(
				SyncConstants.ZALLAVIA_NAMED_IMAGE);
		// The named image is scaled to 72 by 72 before it becomes the window icon.
		this.registrationImage = new Image(display,
				registrationImageData.scaledTo(72, 72));
		this.shell.setImage(registrationImage);
		this.shell.setText(PropertyHelper.REGVIEW_APPNAME);
		this.shell.setFont(fontsManager.getMediumNormalFont());
		// Places the top-left corner 150 pixels left of and above the screen centre; with a client
		// area 1920 wide and 1080 high the shell opens at (810, 390).
		int xAxisLocation = this.shell.getDisplay().getClientArea().width / 2
				- 150;
		int yAxisLocation = this.shell.getDisplay().getClientArea().height / 2
				- 150;
		this.shell.setLocation(xAxisLocation, yAxisLocation);
		// INHERIT_DEFAULT lets child composites and labels show the white shell background set
		// next.
		this.shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
		this.shell.setBackground(new Color(display, 255, 255, 255));
		this.shell.setLayout(shellGridLayout);
		this.shell.setLayoutData(shellGridData);

		// Must run after the shell exists and has its layout, because every panel is created as a
		// descendant of the shell.
		generateLocalUIFields();

		// Only the top panel is listed here; the nested tab lists set at the end of
		// generateLocalUIFields decide the order inside it.
		shell.setTabList(new Control[] { registrationPanel });
		// Pressing Enter in any field triggers Login.
		shell.setDefaultButton(registerButton);
		// Adding ShellListener to added to display the pop up message if user
		// tries to close the shell
		this.shell.addShellListener(new ShellListener() {

			@Override
			public void shellActivated(ShellEvent shellEvent) {
			}

			@Override
			public void shellClosed(ShellEvent event) {
				// Closing the window asks for confirmation. Yes disposes the UI, forces a
				// directory refresh and ends the JVM; No sets doit to false, which keeps the shell
				// open.
				MessageBox messageBox = new MessageBox(shell, SWT.APPLICATION_MODAL | SWT.YES | SWT.NO
						| SWT.ICON_QUESTION);
				messageBox.setText("Confirm Exit");
				messageBox.setMessage(PropertyHelper.EXIT_MSG_CONFIRMATION_LABEL);
				int buttonID = messageBox.open();

				if (buttonID == SWT.YES) {
					logger.debug("BluSync UI Close action called from UI Main");
					disposeShellAndWakeDisplay();
					// force directory refresh
					DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
					directoryRefreshHelper.refreshDirectory();
					// The process exits here, so the code after the event loop does not run on
					// this path.
					System.exit(0);
				} else {
					event.doit = false;
				}
			}

			@Override
			public void shellDeactivated(ShellEvent shellEvent) {
			}

			@Override
			public void shellDeiconified(ShellEvent shellEvent) {
			}

			@Override
			public void shellIconified(ShellEvent shellEvent) {
			}
		});

		// Register a DisposeListener to be notified when shell is disposed to
		// dispose resources
		DisposeListener disposeListener = disposeEvent -> disposeShellAndWakeDisplay();
		// Any disposal of the shell, including the one done by disposeRegistrationUI, runs this
		// listener, so fonts and the image are released and the sleeping event loop is woken.
		this.shell.addDisposeListener(disposeListener);
		// Sizes the shell to its preferred size; the minimum size on registrationPanel sets the
		// lower bound.
		this.shell.pack();

		this.shell.open();

		// make the shell visible and force it to be active
		this.shell.setVisible(true);
		this.shell.forceActive();

		// Handles events until the shell is disposed and sleeps when the queue is empty;
		// display.wake in disposeShellAndWakeDisplay ends the sleep so the disposed check is made
		// again.
		while (!this.shell.isDisposed()) {
			if (!display.isDisposed() && !display.readAndDispatch())
				display.sleep();
		}
		logger.debug("Shell closed");
		// After this point display is null, so a later displayErrorMessageBox call returns without
		// showing anything.
		this.display.dispose();
		this.shell = null;
		this.display = null;

	}

	/**
	 * dispose RegistrationUI;
	 */
	public void disposeShellAndWakeDisplay() {
		// Disposal comes before wake so that the woken loop finds the shell already disposed and
		// exits; display must still be non-null, which holds only while loadRegistrationUI is
		// running.
		disposeRegistrationUI();
		this.display.wake();

	}

	/**
	 * All UI Fields are Generated Here.
	 */
	private void generateLocalUIFields() {

		// Size hints shared by all four text boxes: 15 pixels high and 150 wide.
		int textBoxHeight = 15;
		int textBoxWidth = 150;

		this.registrationPanelStackLayout = new StackLayout();

		GridLayout registrationPanelGridLayout = new GridLayout();
		GridLayout registrationInputPanelGridLayoutForCloudInput = new GridLayout();
		GridLayout registrationInputPanelGridLayoutForDeviceInput = new GridLayout();
		GridLayout registrationInputPanelGridLayoutForUserInputs = new GridLayout();
		GridLayout buttonPanelGridLayout = new GridLayout();
		GridLayout mainPanelGridLayout = new GridLayout();

		GridData registrationPanelGridData = new GridData(
				GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
						| GridData.GRAB_HORIZONTAL
						| GridData.GRAB_VERTICAL);
		GridData mainPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridData buttonPanelGridData = new GridData(GridData.FILL_BOTH);

		GridData userNameTextData = new GridData();
		GridData deviceNameTextData = new GridData();
		GridData cloudNameTextData = new GridData();
		GridData passwordTextData = new GridData();

		// UI Alignments and layout set for respective components
		mainPanelGridLayout.numColumns = 1;
		// The 65-pixel left margin and 20-pixel height margin position the heading inside the top
		// panel.
		mainPanelGridLayout.marginLeft = 65;
		mainPanelGridLayout.marginHeight=20;
		mainPanelGridLayout.marginBottom=5;
		mainPanelGridLayout.makeColumnsEqualWidth = false;
		mainPanelGridLayout.horizontalSpacing = 0;

		registrationPanelGridLayout.marginLeft = 10;
		registrationPanelGridLayout.marginRight=20;
		registrationInputPanelGridLayoutForCloudInput.numColumns = 2;
		registrationInputPanelGridLayoutForCloudInput.makeColumnsEqualWidth = false;
		registrationInputPanelGridLayoutForCloudInput.marginLeft=0;
		registrationInputPanelGridLayoutForCloudInput.verticalSpacing = 4;   // Adds vertical Space to align Cloud name Text with user name
		
		registrationInputPanelGridLayoutForCloudInput.marginHeight=4; // Adds vertical Padding to align Cloud name Text with user name
		// Each input panel is its own grid, so its text boxes line up with the other panels only
		// through these hand-set gaps (39 here, 50 for device, 80 for user inputs); a change to
		// label text or font may need them retuned.
		registrationInputPanelGridLayoutForCloudInput.horizontalSpacing = 39;

		registrationInputPanelGridLayoutForDeviceInput.numColumns = 2;
		registrationInputPanelGridLayoutForDeviceInput.makeColumnsEqualWidth = false;
		registrationInputPanelGridLayoutForDeviceInput.marginLeft=0;
		registrationInputPanelGridLayoutForDeviceInput.verticalSpacing = 4;
		registrationInputPanelGridLayoutForDeviceInput.marginHeight=4;
		registrationInputPanelGridLayoutForDeviceInput.horizontalSpacing = 50;
		
		
		registrationInputPanelGridLayoutForUserInputs.numColumns = 2;
		registrationInputPanelGridLayoutForUserInputs.makeColumnsEqualWidth = false;
		registrationInputPanelGridLayoutForUserInputs.marginLeft = 0;
		registrationInputPanelGridLayoutForUserInputs.verticalSpacing = 15;
		registrationInputPanelGridLayoutForUserInputs.marginHeight = 4;
		registrationInputPanelGridLayoutForUserInputs.horizontalSpacing = 80;

		buttonPanelGridLayout.numColumns = 2;
		buttonPanelGridLayout.makeColumnsEqualWidth = false;
		buttonPanelGridLayout.marginLeft = 12;
		buttonPanelGridLayout.marginHeight = 25;
		// The 210-pixel gap sits between the two button columns; only the Login button is created
		// here.
		buttonPanelGridLayout.horizontalSpacing = 210;

		// Registration Main Panel and Body Panel Layout
		registrationPanel = new Composite(shell, SWT.EMBEDDED);
		// This layout data is replaced below by registrationPanelGridData, which has the same fill
		// and grab flags plus the minimum width and height.
		registrationPanel.setLayoutData(new GridData(
				GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
						| GridData.GRAB_HORIZONTAL
						| GridData.GRAB_VERTICAL));
		registrationPanel.setLayout(registrationPanelGridLayout);
		registrationPanelGridData.minimumWidth = MINIMUM_WIDTH;
		registrationPanelGridData.minimumHeight = MINIMUM_HEIGHT;
		registrationPanel.setLayoutData(registrationPanelGridData);
		// The stack panel shows one child at a time; headerBodyComposite is made the visible one
		// below.
		registrationStackPanel = new Composite(registrationPanel, SWT.EMBEDDED);
		registrationStackPanel.setLayout(this.registrationPanelStackLayout);
		headerBodyComposite = new Composite(registrationStackPanel,
				SWT.SHADOW_IN);
		GridLayout headerBodyCompositeGridLayout = new GridLayout();
		headerBodyCompositeGridLayout.horizontalSpacing = 0;
		headerBodyCompositeGridLayout.marginBottom = 0;
		headerBodyCompositeGridLayout.marginTop = 0;
		headerBodyCompositeGridLayout.marginWidth = 0;
		headerBodyCompositeGridLayout.marginHeight = 0;
		headerBodyComposite.setLayout(headerBodyCompositeGridLayout);

		// Creating Main Title Panel
		mainTextPanel = new Composite(headerBodyComposite, SWT.SHADOW_IN);
		mainTextPanel.setLayout(mainPanelGridLayout);
		mainTextPanel.setLayoutData(mainPanelGridData);
		mainTextPanel.setBackgroundMode(SWT.INHERIT_DEFAULT);

		// Setting Main Text
		pageDescription = new Label(mainTextPanel, SWT.SHADOW_IN);
		// The eight leading spaces indent the heading;
		// setLoginButtonEnableOrDisableAndChangeStatus(true) restores exactly this string.
		pageDescription.setText( "        " + PropertyHelper.REGVIEW_CONNECT_TO_LABEL);
		pageDescription.setFont(fontsManager.getExtralargeNormalFont());
		pageDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Creating a panel for the input groups
		registrationPanelForInputTexts = new Composite(headerBodyComposite, SWT.SHADOW_IN);
		GridLayout registrationPanelForInputTextsGridLayout = new GridLayout();
		registrationPanelForInputTextsGridLayout.numColumns = 1;
		registrationPanelForInputTextsGridLayout.verticalSpacing = 20;
		registrationPanelForInputTexts.setLayout(registrationPanelForInputTextsGridLayout);
		// Without a top control the stack panel would show none of its children.
		registrationPanelStackLayout.topControl = headerBodyComposite;
      registrationPanelForCloudAndUserInputs = new Group(registrationPanelForInputTexts, SWT.SHADOW_IN);
		GridLayout registrationPanelForCloudAndUserInputsGridLayout = new GridLayout();
		registrationPanelForCloudAndUserInputs.setText(PropertyHelper.REGVIEW_CLOUD_DETAILS);
		registrationPanelForCloudAndUserInputs.setFont(fontsManager.getSmallNormalFont());
		registrationPanelForCloudAndUserInputsGridLayout.marginLeft = 0;
		registrationPanelForCloudAndUserInputsGridLayout.marginWidth = 0;
		
		registrationPanelForCloudAndUserInputs.setLayout(registrationPanelForCloudAndUserInputsGridLayout);
		registrationPanelForCloudAndUserInputs.setLayoutData(new GridData(
				GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
						| GridData.GRAB_HORIZONTAL
						| GridData.GRAB_VERTICAL));
		
		//Composite for Cloud Name Input 
		registrationInputPanelForCloudInput = new Composite(registrationPanelForCloudAndUserInputs, SWT.SHADOW_IN);
		registrationInputPanelForCloudInput.setLayout(registrationInputPanelGridLayoutForCloudInput);
		
		// Labels and Text Fields
		cloudNameLabel = new Label(registrationInputPanelForCloudInput, 192);
		cloudNameLabel.setText(RegistrationLiterals.CLOUD_NAME_UI_LABEL);
		// This second setText replaces the first, so the label shows REGVIEW_CLOUD_NAME.
		cloudNameLabel.setText(PropertyHelper.REGVIEW_CLOUD_NAME);
		cloudNameLabel.setToolTipText(RegistrationLiterals.CLOUD_NAME_TOOL_TIP);
		cloudNameLabel.setFont(fontsManager.getMediumNormalFont());
		GridData cloudNameLabelGridData = new GridData();
		cloudNameLabelGridData.verticalSpan=1;
		cloudNameLabel.setLayoutData(cloudNameLabelGridData);
		cloudNameInputText = new Text(registrationInputPanelForCloudInput, SWT.BORDER);
		cloudNameTextData.heightHint = textBoxHeight;
		cloudNameTextData.widthHint = textBoxWidth;
		// Cloud names are capped at 64 characters.
		cloudNameInputText.setTextLimit(64);
		cloudNameInputText.setLayoutData(cloudNameTextData);
		// When a cloud name is already configured, it is filled in and the field is disabled;
		// otherwise the field starts empty and editable.
		if (!StringUtils.isEmpty(PropertyHelper.CLOUD_NAME)) {
			cloudNameInputText.setText(PropertyHelper.CLOUD_NAME);
			cloudNameInputText.setEnabled(false);
		}
        
      //Composite for  User Name and Password Input
		registrationInputPanelForUserInputs = new Composite(registrationPanelForCloudAndUserInputs, SWT.SHADOW_IN);
		registrationInputPanelForUserInputs.setLayout(registrationInputPanelGridLayoutForUserInputs);
 		
		// Labels and Text Fields
		userNameLabel = new Label(registrationInputPanelForUserInputs, SWT.WRAP);
		userNameLabel.setText("User Name");
		userNameLabel.setToolTipText(RegistrationLiterals.USERNAME_TOOLTIP_LABEL);
		userNameLabel.setFont(fontsManager.getMediumNormalFont());
		GridData userNameLabelData = new GridData();
		userNameLabelData.horizontalIndent = 2;
		userNameLabel.setLayoutData(userNameLabelData);
		
		userNameInputText = new Text(registrationInputPanelForUserInputs, SWT.BORDER);
		userNameTextData.heightHint = textBoxHeight;
		userNameTextData.widthHint = textBoxWidth;
		// User names are capped at 320 characters; passwords and computer names below are capped
		// at 20.
		userNameInputText.setTextLimit(320);
		userNameInputText.setLayoutData(userNameTextData);

		// Password Label
		passwordLabel = new Label(registrationInputPanelForUserInputs, SWT.WRAP);
		passwordLabel.setText("Password");
		passwordLabel.setFont(fontsManager.getMediumNormalFont());
		GridData passwordLabelData = new GridData();
		passwordLabelData.horizontalIndent = 2;
		passwordLabel.setLayoutData(passwordLabelData);
		
		// Password Text Field
		passwordInputText = new Text(registrationInputPanelForUserInputs, SWT.BORDER
				| SWT.PASSWORD);
		passwordTextData.heightHint = textBoxHeight;
		passwordTextData.widthHint = textBoxWidth;
		passwordInputText.setTextLimit(20);
		passwordInputText.setLayoutData(passwordTextData);
		
		
		registrationPanelParentForDeviceInputs=new Group(registrationPanelForInputTexts, SWT.SHADOW_IN);
		GridLayout registrationPanelParentForDeviceInputsGridLayout=new GridLayout();
		registrationPanelParentForDeviceInputsGridLayout.marginLeft = 0;
		registrationPanelParentForDeviceInputsGridLayout.marginWidth=0; 
		registrationPanelParentForDeviceInputs.setLayout(registrationPanelParentForDeviceInputsGridLayout); 
		registrationPanelParentForDeviceInputs.setLayoutData(new GridData(
				GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
						| GridData.GRAB_HORIZONTAL
						| GridData.GRAB_VERTICAL));  
		registrationPanelParentForDeviceInputs.setText("Device Customization");
		registrationPanelParentForDeviceInputs.setFont(fontsManager.getSmallNormalFont());
      //Composite for Device Input
		registrationInputPanelForDeviceInput = new Composite(registrationPanelParentForDeviceInputs, 128);
		registrationInputPanelForDeviceInput.setLayout(registrationInputPanelGridLayoutForDeviceInput);
		
		deviceNameLabel = new Label(registrationInputPanelForDeviceInput, SWT.WRAP);
		deviceNameLabel.setText("Computer Name");
		deviceNameLabel.setToolTipText("Used for identifying this machine");
		deviceNameLabel.setFont(fontsManager.getMediumNormalFont());
		GridData deviceNameLabelGridData = new GridData();
		// In this two-column grid the label spans two rows, so the host-name box sits beside it in
		// row one and the info label below that box in row two.
		deviceNameLabelGridData.verticalSpan = 2;
		deviceNameLabel.setLayoutData(deviceNameLabelGridData);
		deviceNameInputText = new Text(registrationInputPanelForDeviceInput, SWT.BORDER);
		deviceNameTextData.heightHint = textBoxHeight;
		deviceNameTextData.widthHint = textBoxWidth; 
		deviceNameInputText.setTextLimit(20);
		// defaultString turns a null host name into an empty string; the field is disabled, so the
		// user cannot edit it, but Login still reads its text.
		deviceNameInputText.setText(StringUtils.defaultString(getDeviceName()));
		deviceNameInputText.setEnabled(false);
		deviceNameInputText.setLayoutData(deviceNameTextData);  
		deviceNameLabelInfo=new Label(registrationInputPanelForDeviceInput, SWT.WRAP);
		deviceNameLabelInfo.setText("Used for identifying this machine ");
		deviceNameLabelInfo.setFont(fontsManager.getExtraSmallNormalFont());
				GridData grid=new GridData();
				// A 180-pixel width hint gives the wrapping info label a fixed width to wrap
				// within.
				grid.widthHint=180;
		deviceNameLabelInfo.setLayoutData(grid);
		

		buttonPanel = new Composite(registrationPanel, 0);
		buttonPanel.setLayoutData(buttonPanelGridData );//Layout Data Align
		buttonPanel.setLayout(buttonPanelGridLayout);//Layout Data Align
		
		// Listener that opens the help link
		Listener listener = event -> {
			logger.debug("Clicked on Help Hyperlink");
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URI(
						PropertyHelper.HELP_LINK_SEND_MAIL));
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("IOException" + e.getMessage());
			} catch (URISyntaxException e) {
				logger.trace("" + e);
				logger.error("URISyntaxException" + e.getMessage());
			}
		};

		// Creating Register button to initialized the registration and
		// authentication
		registerButton = new Button(buttonPanel, SWT.PUSH);
		registerButton.setText(" Login ");
		registerButton.setFont(fontsManager.getMediumNormalFont());
		// Login runs RegisterSelectionAdapter.widgetSelected on the UI thread.
		registerButton.addSelectionListener(registerSelectionAdapter);
		
		// These nested tab lists give the Tab order cloud panel, user name, password,
		// computer-name panel, then Login; disabled fields such as a preset cloud name or the host
		// name cannot take focus.
		registrationInputPanelForDeviceInput.setTabList(new Control[] { deviceNameInputText });
		registrationInputPanelForUserInputs.setTabList(new Control[] { userNameInputText, passwordInputText });
		buttonPanel.setTabList(new Control[] { registerButton });
		
		
		registrationPanelParentForDeviceInputs.setTabList(new Control[] { registrationInputPanelForDeviceInput });
		registrationPanelForCloudAndUserInputs
				.setTabList(new Control[] { registrationInputPanelForCloudInput,
						registrationInputPanelForUserInputs });
		registrationPanelForInputTexts.setTabList(new Control[] { registrationPanelForCloudAndUserInputs,
				registrationPanelParentForDeviceInputs });
		registrationStackPanel.setTabList(new Control[] { headerBodyComposite });
		registrationPanel.setTabList(new Control[] { registrationStackPanel,
				buttonPanel });

	}

	/**
	 * This Method Displays a Message Box and notify the user if any error
	 * occurs in the registration and authentication.
	 * 
	 */
	public void displayErrorMessageBox() {

		// Returns quietly once the event loop has ended and display has been cleared.
		if (this.display == null) {
			return;
		}
		// The dialog runs later on the UI thread through asyncExec, then turns Login back on and
		// restores the heading, so the method can be called from a worker thread.
		Runnable runnable = () -> {
			MessageBox dialog = new MessageBox(shell, SWT.ICON_WARNING
					| SWT.OK);
			dialog.setText("Login failed");
			dialog.setMessage("Please fill in all the details");
			dialog.open();
			setLoginButtonEnableOrDisableAndChangeStatus(true);
		};
		this.display.asyncExec(runnable);

	}

	/**
	 * This method Enables or Disables the Register/Login Button based on the
	 * progress of the authentication and registration
	 * 
	 * @param value
	 */
	public void setLoginButtonEnableOrDisableAndChangeStatus(boolean value) {
		// Touches SWT widgets, so it must run on the UI thread. true enables Login and shows the
		// indented connect heading; false disables it and shows the connecting heading.
		registerButton.setEnabled(value);
		if (value) {
			pageDescription.setText("");
			pageDescription.setText("        " + PropertyHelper.REGVIEW_CONNECT_TO_LABEL);
			pageDescription.setFont(fontsManager.getExtralargeNormalFont());
		} else {
			pageDescription.setText(""); 
			pageDescription.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
			pageDescription.setFont(fontsManager.getExtralargeNormalFont());
		}
	}

	/**
	 * Dispose All Main UI Fields and depending UI Entities.
	 */
	public void disposeRegistrationUI() {

		// Fonts and the image go first, then the child widgets, then the shell; disposing the
		// shell also fires the DisposeListener added in loadRegistrationUI.
		disposeFontsAndImages();
		disposeLocalFields();

		this.shell.dispose();

	}

	/**
	 * Disposes All the fonts and Images used in Registration View
	 */
	private void disposeFontsAndImages() {

		fontsManager.disposeFonts();
		// Disposing images
		if (registrationImage != null && !registrationImage.isDisposed()) {
			registrationImage.dispose();
		}
	}

	/**
	 * Disposes the UI Components created for Registration UI
	 */
	private void disposeLocalFields() {

		// Each widget is checked for null because fields stay null until generateLocalUIFields
		// assigns them, and some are never created in this class.
		if (this.pageDescription != null) {
			this.pageDescription.dispose();
		}
		if (this.userNameLabel != null) {
			this.userNameLabel.dispose();
		}
		if (this.userNameInputText != null) {
			this.userNameInputText.dispose();
		}
		if (this.cloudNameLabel != null) {
			this.cloudNameLabel.dispose();
		}
		if (this.deviceNameLabel != null) {
			this.deviceNameLabel.dispose();
		}
		if (this.deviceNameInputText != null) {
			this.deviceNameInputText.dispose();
		}
		if (this.passwordLabel != null) {
			this.passwordLabel.dispose();
		}
		if (this.passwordInputText != null) {
			this.passwordInputText.dispose();
		}
		if (this.registerButton != null) {
			this.registerButton.dispose();
		}
		if (this.exitButton != null) {
			this.exitButton.dispose();
		}
		if (this.helpHyperlink != null) {
			this.helpHyperlink.dispose();
		}
		if (this.horizontalLineSeperatorAftercompositeFields != null) {
			this.horizontalLineSeperatorAftercompositeFields.dispose();
		}
		if (this.horizontalLineSeperatorAfterMainTitle != null) {
			this.horizontalLineSeperatorAfterMainTitle.dispose();
		}

	}

	// #############################################
	// SWT Listeners
	protected class RegisterSelectionAdapter extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent event) {
			// When BluSyncLauncher.isSilent equals "silent" in any case, registration runs on this
			// thread with the trimmed field values and the UI is disposed after it returns;
			// otherwise the interactive path runs.
			if("silent".equalsIgnoreCase(BluSyncLauncher.isSilent)){
				loadSilentRegistration(deviceNameInputText.getText().trim(), userNameInputText.getText().trim(), passwordInputText.getText().trim(),cloudNameInputText.getText().trim());
				// loadSilentRegistration calls run rather than start, so this disposal waits until
				// registration has finished or validation has failed.
				disposeRegistrationUI();
			}else{
			connectToCloud();
			}
		}

		private void connectToCloud() {
			// Validates the trimmed cloud, device, user and password values with the keystore
			// path; on failure the error dialog is queued and Login stays enabled.
			CloudRegistrationUtility crs = new CloudRegistrationUtility(
					cloudNameInputText.getText().trim(),
					deviceNameInputText.getText().trim(),
					userNameInputText.getText().trim(),
					passwordInputText.getText().trim(),SettingHelper.getKeystorePath());

			boolean isEnteredFieldValid = crs.validateData();
			if (!isEnteredFieldValid) {
				displayErrorMessageBox();
				return;
			}
			// The progress view receives the same trimmed values plus the stack panel, layout,
			// heading, Login button and this adapter, and runs on a new thread; Login is disabled
			// only after that thread has started.
			RegistrationProgressView prbpv = new RegistrationProgressView(
					registrationStackPanel, cloudNameInputText.getText().trim(),
					deviceNameInputText.getText().trim(), userNameInputText
							.getText().trim(), passwordInputText.getText()
							.trim(), registerButton, pageDescription,
					registrationPanelStackLayout, headerBodyComposite,registerSelectionAdapter);
			Thread th = new Thread(prbpv);
			th.start();
			setLoginButtonEnableOrDisableAndChangeStatus(false);
			
			
		}
	}

	/**
	 * Returns the local host name and caches it in deviceName; on UnknownHostException it logs and
	 * returns the cached value, which is null if no lookup has succeeded yet.
	 */
	public String getDeviceName(){
		try {
			deviceName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.trace(e+"");
			logger.error("UnKnownHostException"+e.getMessage());
		}
		return deviceName;
	}

	/**
	 * Builds the validator without the password and uses validateDataForSilent; the password is
	 * trimmed only if it is non-null and is passed to the progress view as is.
	 */
	public void loadSilentRegistration(String deviceName, String userName,String password,String cloudName) {
		// The debug line records the device, user and cloud names, but not the password.
		logger.debug("user name and device name for silent instalation: " +deviceName+ " UserName: "+userName+ " cloudName: "+cloudName);
		CloudRegistrationUtility crs = new CloudRegistrationUtility(
				cloudName.trim(), deviceName.trim(), userName.trim(),SettingHelper.getKeystorePath());
		boolean isEnteredFieldValid = crs.validateDataForSilent();
		String pwd = password;
		if(password!=null){
			pwd =password.trim();
		}
		// A failed validation only logs and returns; no dialog is shown and Login's state is not
		// changed here.
		if(!isEnteredFieldValid){
			logger.debug("Exited because of field null or cert AuthenticateError");
		return;
		}
		// Receives the same shared widgets as in connectToCloud, so generateLocalUIFields must
		// already have built them.
		RegistrationProgressView prbpv = new RegistrationProgressView(
				registrationStackPanel, cloudName.trim(), deviceName.trim(), userName.trim(), pwd, registerButton,
				pageDescription, registrationPanelStackLayout, headerBodyComposite,registerSelectionAdapter);
		// Runs the registration synchronously on the calling thread
		Thread th = new Thread(prbpv);
		th.run();
	}
}
