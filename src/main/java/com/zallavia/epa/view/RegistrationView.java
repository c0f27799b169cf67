package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.RegistrationLiterals;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.service.settings.MacSettingsHelper;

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
 * This class holds the entire UI required for registration.
 *
 */

public final class RegistrationView {

  // logger
  Logger logger = LoggerFactory.getLogger(RegistrationView.class);

  /**
   * This is the minimum pixel height of the registration panel.
   */
  private static final int MINIMUM_HEIGHT = 350;

  /**
   * The main shell that holds the entire UI.
   *
   */
  Shell shell = null;

  /**
   * This Field represents the SWT display.
   */
  private Display display = null;

  /**
   * Icon image of the registration window.
   */
  private Image registrationImage = null;

  /**
   * The page description instructing user about what should be done.
   */
  private Label pageDescription = null;

  /**
   * {@link StackLayout} for flipping panels based on events.
   */
  private StackLayout registrationPanelStackLayout = null;

  /**
   * The Registration panel which holds the stack panel and the button panel.
   */
  private Composite registrationPanel = null;
  private Composite registrationStackPanel = null;

  /**
   * Panel which has a single column {@link GridLayout} holding the cloud/user input group and the
   * device input group.
   */
  private Composite registrationPanelForInputTexts = null;

  /**
   * Group that holds the device customization inputs.
   */
  private Group registrationPanelParentForDeviceInputs;

  /**
   * group to hold cloud details
   */
  private Group registrationPanelForCloudAndUserInputs = null;

  /**
   * panel to show cloud input text field and cloud name
   */
  private Composite registrationInputPanelForCloudInput = null;

  /**
   * panel to show device name text field
   */
  private Composite registrationInputPanelForDeviceInput = null;

  /**
   * panel to show user input fields
   */
  private Composite registrationInputPanelForUserInputs = null;

  /**
   * Panel that holds the login button of the registration UI.
   */
  private Composite buttonPanel = null;

  /**
   * Panel that holds the page description.
   */
  private Composite mainTextPanel;

  /**
   * Composite that holds the header composite and the body composite.
   */
  private Composite headerBodyComposite;

  /**
   * SWT label for User Name entry field. Located to left of the username Input
   * text.
   */
  private Label userNameLabel = null;

  /**
   * SWT Text for User Name entry field. Located to right of the username label.
   */
  private Text userNameInputText = null;

  /**
   * SWT label for Cloud Name fetched from the properties file.
   */
  private Label cloudNameLabel = null;

  /**
   * SWT Text for Cloud Name field to enter cloud address.
   */
  private Text cloudNameInputText = null;

  /**
   * SWT label for Device name.
   */
  private Label deviceNameLabel = null;

  /**
   * SWT Text field for Device Name, filled with the host name.
   */
  private Text deviceNameInputText = null;

  /**
   * SWT Label for displaying the device name information.
   */
  private Label deviceNameLabelInfo = null;

  /**
   * SWT Label for password field.
   */
  private Label passwordLabel = null;

  /**
   * SWT Text for edit box of password.
   */
  private Text passwordInputText = null;

  /**
   * Help hyperlink.
   */
  private Link helpHyperlink = null;

  /**
   * Button to register and take to the ready to go UI.
   */
  private Button registerButton = null;

  /**
   * Button to exit from the registration UI.
   */
  private Button exitButton = null;

  private Label horizontalLineSeperatorAfterMainTitle = null;

  private Label horizontalLineSeperatorAftercompositeFields = null;

  FontsManager fontsManager;

  /**
   * One adapter instance is shared by the Login button and handed to ProgressBarPaneView.
   */
  RegisterSelectionAdapter registerSelectionAdapter = new RegisterSelectionAdapter();

  /**
   * This holds the last host name that was looked up successfully, and is null until one succeeds.
   */
  String deviceName = null;

  /**
   * Description :This method is used to create the main UI.
   *
   */
  public void loadRegistrationUI() {
    // dispose any existing display
    if (Display.getCurrent() != null && !Display.getCurrent().isDisposed()) {
      // SWT allows only one live Display per thread, so any Display already bound to this thread
      // is disposed before a new one is created. A second call to this method therefore tears down
      // whatever UI the earlier call left open.
      Display.getCurrent().dispose();
    }

    display = new Display();

    // The shell has CLOSE and MIN only, with no RESIZE or MAX, so the user cannot resize the
    // window after pack().
    shell = new Shell(SWT.CLOSE | SWT.MIN);
    GridLayout shellGridLayout = new GridLayout();
    GridData shellGridData = new GridData();

    // make the Uis 0 margin and 0 spacing.
    shellGridLayout.marginLeft = 0;
    shellGridLayout.marginTop = 0;
    shellGridLayout.marginBottom = 0;
    shellGridLayout.horizontalSpacing = 0;
    shellGridLayout.verticalSpacing = 0;
    shellGridLayout.marginRight = 0;
    shellGridLayout.marginWidth = 0;
    shellGridLayout.marginHeight = 0;

    ImageData registrationImageData =
        new ImageData(MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);
    // The icon is scaled to 72x72 before the Image is created. This Image is disposed in
    // disposeFontsAndImages.
    registrationImage = new Image(display, registrationImageData.scaledTo(72, 72));

    shell.setImage(registrationImage);
    shell.setText(PropertyHelper.REGVIEW_APPNAME);
    // The window is placed 150 px left of and above the screen centre. For example, a 1440x900
    // client area gives a location of (570, 300).
    int xAxisLocation = (shell.getDisplay().getClientArea().width / 2 - (150));
    int yAxisLocation = (shell.getDisplay().getClientArea().height / 2 - (150));
    shell.setLocation(xAxisLocation, yAxisLocation);
    shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
    shell.setBackground(new Color(display, 255, 255, 255));
    shell.setLayout(shellGridLayout);
    shell.setLayoutData(shellGridData);
    generateLocalUIFields();

    // Tab traversal is limited to registrationPanel. The nested tab lists set at the end of
    // generateLocalUIFields then order it as cloud address, user name, password, computer name and
    // Login, skipping any disabled field.
    shell.setTabList(new Control[] {registrationPanel});
    // The default button makes Enter in any field trigger Login.
    shell.setDefaultButton(registerButton);
    shell.addShellListener(new ShellListener() {
      @Override
      public void shellActivated(ShellEvent activationEvent) {}

      @Override
      public void shellClosed(ShellEvent event) {
        MessageBox messageBox =
            new MessageBox(shell, SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
        messageBox.setText("Confirm Exit");
        messageBox.setMessage(PropertyHelper.EXIT_MSG_CONFIRMATION_LABEL);
        int choice = messageBox.open();
        if (choice == SWT.YES) {
          // dispose the settings shell
          logger.debug("BluSync UI Close action called from UIMain");
          // System.exit(0) ends the process right here. On this path the dispatch loop never
          // returns and the teardown after it never runs.
          disposeShellAndWakeDisplay();
          // exit from the application.
          System.exit(0);
        } else {
          // Setting doit to false cancels the close, so answering No keeps the window open.
          event.doit = false;
        }
      }

      @Override
      public void shellDeactivated(ShellEvent deactivationEvent) {}

      @Override
      public void shellDeiconified(ShellEvent deiconifyEvent) {}

      @Override
      public void shellIconified(ShellEvent iconifyEvent) {}
    });

    // This covers disposal by any route other than the confirmed close, so the dispatch loop is
    // still woken.
    DisposeListener disposeListener = disposeEvent -> disposeShellAndWakeDisplay();

    shell.addDisposeListener(disposeListener);

    // pack sizes the shell from its layouts, with the registration panel held to at least
    // MINIMUM_HEIGHT.
    shell.pack();
    shell.open();
    shell.setVisible(true);
    shell.forceActive();


    // The loop runs until the shell is disposed. readAndDispatch returns false when no events are
    // pending, and sleep then blocks until an event arrives or wake() is called. That is why
    // disposeShellAndWakeDisplay wakes the display after disposing the shell.
    while (!shell.isDisposed()) {
      if (!display.isDisposed()) {
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      }
    }

    logger.debug("shell closed");
    // Fields are nulled after teardown, so displayErrorMessageBox becomes a no-op once the window
    // is gone.
    display.dispose();
    shell = null;
    display = null;
  }

  /**
   * Description:This method is used to dispose shell and wake up the display
   *
   */
  public void disposeShellAndWakeDisplay() {
    // Dispose comes before wake, so the woken loop sees a disposed shell and leaves.
    disposeRegistrationUI();
    display.wake();
  }



  /**
   * Description:This method is used to generate UI fields.
   *
   */
  private void generateLocalUIFields() {
    // Height and width hints are in pixels and are shared by all four input fields.
    int textBoxHeight = 15;
    int textBoxWidth = 150;
    registrationPanelStackLayout = new StackLayout();
    GridLayout registrationPanelGridLayout = new GridLayout();
    GridLayout registrationInputPanelGridLayoutForCloudInput = new GridLayout();
    GridLayout registrationInputPanelGridLayoutForDeviceInput = new GridLayout();
    GridLayout registrationInputPanelGridLayoutForUserInputs = new GridLayout();
    GridLayout buttonPanelGridLayout = new GridLayout();
    GridLayout mainPanelGridLayout = new GridLayout();

    fontsManager = new FontsManager(display);
    GridData registrationPanelGridData = new GridData(GridData.FILL_BOTH);
    GridData mainPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
    GridData buttonPanelGridData = new GridData(GridData.FILL_BOTH);

    GridData userNameTextData = new GridData();
    GridData deviceNameTextData = new GridData();
    GridData cloudNameTextData = new GridData();
    GridData passwordTextData = new GridData();

    // set the margins for the main text panel.
    mainPanelGridLayout.numColumns = 1;
    mainPanelGridLayout.marginLeft = 90;
    mainPanelGridLayout.marginHeight = 20;
    mainPanelGridLayout.marginBottom = 5;

    // set the margin and spacing for main display panel.
    registrationPanelGridLayout.marginLeft = 10;
    registrationPanelGridLayout.marginRight = 10;

    registrationInputPanelGridLayoutForCloudInput.numColumns = 2;
    registrationInputPanelGridLayoutForCloudInput.makeColumnsEqualWidth = false;
    registrationInputPanelGridLayoutForCloudInput.marginLeft = 0;
    registrationInputPanelGridLayoutForCloudInput.verticalSpacing = 4;
    registrationInputPanelGridLayoutForCloudInput.marginHeight = 4;
    registrationInputPanelGridLayoutForCloudInput.horizontalSpacing = 30;

    registrationInputPanelGridLayoutForDeviceInput.numColumns = 2;
    registrationInputPanelGridLayoutForDeviceInput.makeColumnsEqualWidth = false;
    registrationInputPanelGridLayoutForDeviceInput.marginLeft = 0;
    registrationInputPanelGridLayoutForDeviceInput.verticalSpacing = 4;
    registrationInputPanelGridLayoutForDeviceInput.marginHeight = 4;
    registrationInputPanelGridLayoutForDeviceInput.horizontalSpacing = 50;

    registrationInputPanelGridLayoutForUserInputs.numColumns = 2;
    registrationInputPanelGridLayoutForUserInputs.makeColumnsEqualWidth = false;
    registrationInputPanelGridLayoutForUserInputs.marginLeft = 0;
    registrationInputPanelGridLayoutForUserInputs.verticalSpacing = 15;
    registrationInputPanelGridLayoutForUserInputs.marginHeight = 4;
    registrationInputPanelGridLayoutForUserInputs.horizontalSpacing = 80;

    // set the button panel grid layout.
    buttonPanelGridLayout.numColumns = 2;
    buttonPanelGridLayout.makeColumnsEqualWidth = false;
    buttonPanelGridLayout.marginLeft = 12;
    buttonPanelGridLayout.marginHeight = 25;
    buttonPanelGridLayout.horizontalSpacing = 180;

    // Panel that holds the stack panel and the button panel.
    registrationPanel = new Composite(shell, SWT.NONE);
    registrationPanel.setLayout(registrationPanelGridLayout);
    // GridData.FILL_BOTH grabs excess space, and minimumHeight keeps the panel from shrinking
    // below 350 px.
    registrationPanelGridData.minimumHeight = MINIMUM_HEIGHT;
    registrationPanel.setLayoutData(registrationPanelGridData);
    registrationStackPanel = new Composite(registrationPanel, SWT.NONE);
    registrationStackPanel.setLayout(registrationPanelStackLayout);
    // stack container
    headerBodyComposite = new Composite(registrationStackPanel, 4);
    GridLayout headerBodyCompositeGridLayout = new GridLayout();
    headerBodyCompositeGridLayout.horizontalSpacing = 0;
    headerBodyCompositeGridLayout.marginBottom = 0;
    headerBodyCompositeGridLayout.marginTop = 0;
    headerBodyCompositeGridLayout.marginWidth = 0;
    headerBodyCompositeGridLayout.marginHeight = 0;
    headerBodyComposite.setLayout(headerBodyCompositeGridLayout);
    headerBodyComposite.setParent(registrationStackPanel);

    // A StackLayout shows only its topControl, so without this assignment the stack panel shows
    // nothing. The layout and this composite are handed to ProgressBarPaneView along with the
    // stack panel.
    registrationPanelStackLayout.topControl = headerBodyComposite;

    // create the Main panel with the page description
    mainTextPanel = new Composite(headerBodyComposite, 4);
    mainTextPanel.setLayout(mainPanelGridLayout);

    mainTextPanel.setLayoutData(mainPanelGridData);
    mainTextPanel.setBackgroundMode(SWT.INHERIT_DEFAULT);
    // Page description
    pageDescription = new Label(mainTextPanel, 4);
    // The leading spaces indent the prompt on top of the 90 px left margin of mainTextPanel.
    pageDescription.setText("       " + PropertyHelper.REGVIEW_CONNECT_TO_LABEL);
    pageDescription.setFont(fontsManager.getLargeNormalFont());
    pageDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    registrationPanelForInputTexts = new Composite(headerBodyComposite, 4);
    GridLayout registrationPanelForInputTextsGridLayout = new GridLayout();
    registrationPanelForInputTextsGridLayout.numColumns = 1;
    registrationPanelForInputTextsGridLayout.verticalSpacing = 10;
    registrationPanelForInputTexts.setLayout(registrationPanelForInputTextsGridLayout);

    // registration inputs panel
    registrationPanelForCloudAndUserInputs =
        new Group(registrationPanelForInputTexts, 4);
    GridLayout registrationPanelForCloudAndUserInputsGridLayout = new GridLayout();
    registrationPanelForCloudAndUserInputs.setText(PropertyHelper.REGVIEW_CLOUD_DETAILS);
    registrationPanelForCloudAndUserInputsGridLayout.marginLeft = 0;
    registrationPanelForCloudAndUserInputsGridLayout.marginWidth = 0;
    registrationPanelForCloudAndUserInputs
        .setLayout(registrationPanelForCloudAndUserInputsGridLayout);
    registrationPanelForCloudAndUserInputs
        .setLayoutData(new GridData(GridData.FILL_BOTH));
    // Panel that holds the cloud name input.
    registrationInputPanelForCloudInput =
        new Composite(registrationPanelForCloudAndUserInputs, 4);
    registrationInputPanelForCloudInput.setLayout(registrationInputPanelGridLayoutForCloudInput);

    // Cloud Name label.
    cloudNameLabel = new Label(registrationInputPanelForCloudInput, SWT.WRAP | SWT.TOP);
    cloudNameLabel.setText(RegistrationLiterals.CLOUD_NAME_UI_LABEL);
    // This second setText replaces the first, so the label shows REGVIEW_CLOUD_NAME.
    cloudNameLabel.setText(PropertyHelper.REGVIEW_CLOUD_NAME);
    cloudNameLabel.setToolTipText(RegistrationLiterals.CLOUD_NAME_TOOL_TIP);
    cloudNameLabel.setFont(fontsManager.getMediumNormalFont());
    GridData cloudNameLabelGridData = new GridData();
    cloudNameLabelGridData.verticalSpan = 1;
    cloudNameLabel.setLayoutData(cloudNameLabelGridData);


    /**
     * Model Cloud address field.
     */
    cloudNameInputText = new Text(registrationInputPanelForCloudInput, SWT.BORDER);
    cloudNameTextData.heightHint = textBoxHeight;
    cloudNameTextData.widthHint = textBoxWidth;
    // Text limits cap typed input at 64 characters for the cloud address, 320 for the user name
    // and 20 for the password. Longer input is refused as it is typed.
    cloudNameInputText.setTextLimit(64);
    cloudNameInputText.setLayoutData(cloudNameTextData);
    // if the cloud address is already known, show it read-only

    if (!StringUtils.isEmpty(PropertyHelper.CLOUD_NAME)) {
      cloudNameInputText.setText(PropertyHelper.CLOUD_NAME);
      cloudNameInputText.setEnabled(false);

    }

    registrationInputPanelForUserInputs =
        new Composite(registrationPanelForCloudAndUserInputs, 4);
    registrationInputPanelForUserInputs.setLayout(registrationInputPanelGridLayoutForUserInputs);
    // User name label.

    userNameLabel = new Label(registrationInputPanelForUserInputs, SWT.WRAP);
    userNameLabel.setText("User Name");
    userNameLabel.setToolTipText(RegistrationLiterals.USERNAME_TOOLTIP_LABEL);
    userNameLabel.setFont(fontsManager.getMediumNormalFont());
    userNameLabel.setLayoutData(new GridData());

    /**
     * Model user name input text field
     */
    userNameInputText = new Text(registrationInputPanelForUserInputs, SWT.BORDER);
    userNameTextData.heightHint = textBoxHeight;
    userNameTextData.widthHint = textBoxWidth;
    userNameInputText.setTextLimit(320);
    userNameInputText.setLayoutData(userNameTextData);

    passwordLabel = new Label(registrationInputPanelForUserInputs, SWT.WRAP);
    passwordLabel.setText("Password");
    passwordLabel.setFont(fontsManager.getMediumNormalFont());
    passwordLabel.setLayoutData(new GridData());

    passwordInputText = new Text(registrationInputPanelForUserInputs,
        SWT.BORDER | SWT.PASSWORD);
    passwordTextData.heightHint = textBoxHeight;
    passwordTextData.widthHint = textBoxWidth;
    passwordInputText.setTextLimit(20);
    passwordInputText.setLayoutData(passwordTextData);

    // device name panel
    registrationPanelParentForDeviceInputs =
        new Group(registrationPanelForInputTexts, 4);
    GridLayout registrationPanelParentForDeviceInputsGridLayout = new GridLayout();
    registrationPanelParentForDeviceInputsGridLayout.marginLeft = 0;
    registrationPanelParentForDeviceInputsGridLayout.marginWidth = 0;
    registrationPanelParentForDeviceInputs
        .setLayout(registrationPanelParentForDeviceInputsGridLayout);
    registrationPanelParentForDeviceInputs
        .setLayoutData(new GridData(GridData.FILL_BOTH));
    registrationPanelParentForDeviceInputs.setText("Device Customization");
    // panel that holds the device input

    registrationInputPanelForDeviceInput =
        new Composite(registrationPanelParentForDeviceInputs, SWT.TOP);
    registrationInputPanelForDeviceInput.setLayout(registrationInputPanelGridLayoutForDeviceInput);

    // device name label
    deviceNameLabel = new Label(registrationInputPanelForDeviceInput, SWT.WRAP);
    deviceNameLabel.setText("Computer Name");
    deviceNameLabel.setToolTipText("Used for identifying this machine");
    deviceNameLabel.setFont(fontsManager.getMediumNormalFont());
    GridData deviceNameLabelGridData = new GridData();
    // Spanning two rows in the two-column grid puts the label in column 0 beside both the text
    // field (row 0) and the info label (row 1).
    deviceNameLabelGridData.verticalSpan = 2;

    deviceNameLabel.setLayoutData(deviceNameLabelGridData);


    /**
     * Device name input text field, prefilled with the host name and read-only.
     */
    deviceNameInputText = new Text(registrationInputPanelForDeviceInput, SWT.BORDER);
    deviceNameTextData.heightHint = textBoxHeight;
    deviceNameTextData.widthHint = textBoxWidth;
    // The field is disabled, so the host name is shown but cannot be edited.
    deviceNameInputText.setText(StringUtils.defaultString(getDeviceName()));
    deviceNameInputText.setEnabled(false);
    deviceNameInputText.setLayoutData(deviceNameTextData);

    // device name information
    deviceNameLabelInfo = new Label(registrationInputPanelForDeviceInput, SWT.WRAP);
    deviceNameLabelInfo.setText("Used for identifying this machine ");
    deviceNameLabelInfo.setFont(fontsManager.getSmallNormalFont());
    GridData grid = new GridData();
    grid.widthHint = 180;
    deviceNameLabelInfo.setLayoutData(grid);
    // device name panel end


    // button panel is taking the whole width of the UI.
    buttonPanel = new Composite(registrationPanel, SWT.NONE);
    buttonPanel.setLayoutData(buttonPanelGridData);
    buttonPanel.setLayout(buttonPanelGridLayout);

    /**
     * Listen for the event that triggers when the help link is pressed. Opens the help mail link.
     */
    Listener listener = event -> {
      logger.debug("clicked on Help Hyperlink");
      Desktop desktop = Desktop.getDesktop();
      try {
        desktop.browse(new URI(PropertyHelper.HELP_LINK_SEND_MAIL));
      } catch (IOException e) {
        logger.trace("" + e);
        logger.error("IOException" + e.getMessage());
      } catch (URISyntaxException e) {
        logger.trace("" + e);
        logger.error("URISyntax Exception " + e.getMessage());

      }

    };

    registerButton = new Button(buttonPanel, SWT.NONE);

    registerButton.setText(" Login ");


    GridData registerButtonData = new GridData();
    registerButton.setLayoutData(registerButtonData);
    // on selection of the register button the inputs are validated and registration is started.
    registerButton.addSelectionListener(registerSelectionAdapter);

    // Each composite's tab list names only its focusable children, which fixes the order within
    // each group. A field that is not listed is never reached by Tab.
    registrationInputPanelForDeviceInput.setTabList(new Control[] {deviceNameInputText});
    registrationInputPanelForUserInputs
        .setTabList(new Control[] {userNameInputText, passwordInputText});
    buttonPanel.setTabList(new Control[] {registerButton});
    registrationPanelParentForDeviceInputs
        .setTabList(new Control[] {registrationInputPanelForDeviceInput});
    registrationPanelForCloudAndUserInputs
        .setTabList(new Control[] {registrationInputPanelForCloudInput,
            registrationInputPanelForUserInputs});
    registrationPanelForInputTexts.setTabList(new Control[] {
        registrationPanelForCloudAndUserInputs, registrationPanelParentForDeviceInputs});
    registrationStackPanel.setTabList(new Control[] {headerBodyComposite});

    registrationPanel.setTabList(new Control[] {registrationStackPanel, buttonPanel});

  }

  public void displayErrorMessageBox() {
    // Returns quietly if the UI has not been created yet or has already been torn down.
    if (display == null) {
      return;
    }
    // The work is posted with asyncExec, so this may be called from a non-UI thread. The dialog
    // and the button update both run on the UI thread.
    Runnable runnable = () -> {
      MessageBox dialog = new MessageBox(shell, SWT.OK | SWT.ICON_WARNING);
      // Set the message
      dialog.setText("Login failed");
      dialog.setMessage("Please fill in all the details");
      dialog.open();
      setLoginButtonEnableOrDisableAndChangeStatus(true);
    };
    display.asyncExec(runnable);
  }

  /**
   * The method enables/disables the registration button and changes the status text based on the
   * threading process.
   *
   * @param value
   */
  public void setLoginButtonEnableOrDisableAndChangeStatus(boolean value) {
    // This touches widgets directly, so it must run on the UI thread.
    registerButton.setEnabled(value);
    if (!value) {
      pageDescription.setText("");
      pageDescription.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
    } else {
      pageDescription.setText("");
      // The seven-space prefix matches the initial text set in generateLocalUIFields. Keep the two
      // in step so the prompt does not shift when it is restored.
      pageDescription.setText("       " + PropertyHelper.REGVIEW_CONNECT_TO_LABEL);
    }
  }

  /**
   *
   * this method is used to dispose the main shell.
   *
   */
  public void disposeRegistrationUI() {
    // Fonts and the icon are released before the widgets, and the shell is disposed last. Each
    // widget dispose is guarded by a null check, so fields that were never created are skipped.
    disposeFontsAndImages();
    disposeLocalFields();
    shell.dispose();
  }

  /**
   *
   * this method is used to dispose fonts and images.
   *
   */
  private void disposeFontsAndImages() {
    if (registrationImage != null && !registrationImage.isDisposed()) {
      registrationImage.dispose();
    }
    // FontsManager is created in generateLocalUIFields, so teardown before the UI is built has no
    // FontsManager to release.
    fontsManager.disposeFonts();
  }

  /**
   *
   * this method is used to dispose local fields
   *
   */
  private void disposeLocalFields() {
    if (pageDescription != null) {
      pageDescription.dispose();
    }
    if (userNameLabel != null) {
      userNameLabel.dispose();
    }
    if (userNameInputText != null) {
      userNameInputText.dispose();
    }
    if (cloudNameLabel != null) {
      cloudNameLabel.dispose();
    }
    if (deviceNameLabel != null) {
      deviceNameLabel.dispose();
    }
    if (deviceNameInputText != null) {
      deviceNameInputText.dispose();
    }

    if (passwordLabel != null) {
      passwordLabel.dispose();
    }

    if (passwordInputText != null) {
      passwordInputText.dispose();
    }

    if (registerButton != null) {
      registerButton.dispose();
    }
    if (exitButton != null) {
      exitButton.dispose();
    }
    if (helpHyperlink != null) {
      helpHyperlink.dispose();
    }
    if (horizontalLineSeperatorAftercompositeFields != null) {
      horizontalLineSeperatorAftercompositeFields.dispose();
    }
    if (horizontalLineSeperatorAfterMainTitle != null) {
      horizontalLineSeperatorAfterMainTitle.dispose();
    }
  }



  /**
   * This handles Login selection, which is also triggered by Enter through the default button.
   * Every value is read from the input fields at the moment of selection.
   */
  protected class RegisterSelectionAdapter extends SelectionAdapter {
    @Override
    public void widgetSelected(SelectionEvent event) {
      // In silent mode the entered values go through the silent validation and registration path,
      // and the window is disposed afterwards unless they were invalid. Otherwise the interactive
      // flow in connectToCloud runs.
      if ("silent".equalsIgnoreCase(BluSyncLauncher.isSilent)) {
        if (loadSilentRegistration(deviceNameInputText.getText().trim(),
            userNameInputText.getText().trim(), passwordInputText.getText().trim(),
            cloudNameInputText.getText().trim())) {
          disposeRegistrationUI();
        }
      } else {
        connectToCloud();
      }
    }

    private void connectToCloud() {
      // All four inputs are trimmed, including the password, so leading and trailing spaces in a
      // password are never sent.
      CloudRegistrationUtility crs = new CloudRegistrationUtility(cloudNameInputText.getText()
          .trim(), deviceNameInputText.getText().trim(), userNameInputText.getText().trim(),
          passwordInputText.getText().trim(), SettingHelper.getKeystorePath());
      boolean isEnteredFieldValid = crs.validateData();
      // Validation failure shows a warning and returns. displayErrorMessageBox re-enables the
      // login button once the dialog is closed.
      if (!isEnteredFieldValid) {
        displayErrorMessageBox();
        return;
      }
      // create progess bar thread to show bar.
      ProgressBarPaneView prbpv = new ProgressBarPaneView(registrationStackPanel,
          cloudNameInputText.getText().trim(), deviceNameInputText.getText().trim(),
          userNameInputText.getText().trim(), passwordInputText.getText().trim(), registerButton,
          registrationPanelStackLayout, headerBodyComposite, registerSelectionAdapter);
      // The progress view runs on its own thread, so the UI thread keeps dispatching events while
      // registration proceeds. The button is disabled only after the thread is started.
      Thread th = new Thread(prbpv);
      th.start();
      setLoginButtonEnableOrDisableAndChangeStatus(false);
    }



  }



  /**
   * Each call repeats the host name lookup. If the lookup fails, the value from the previous call
   * is returned, which is null if no lookup has yet succeeded.
   */
  public String getDeviceName() {

    // the device name is the host name of this machine.
    try {
      deviceName = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      logger.trace("" + e);
      logger.error("unknownhost Exception" + e.getMessage());
    }
    return deviceName;

  }


  /**
   * Description:This method is used for loading Silent Registration
   *
   * @param deviceName
   * @param userName
   * @param password
   * @param cloudName
   * @return false when the inputs fail validation
   */
  public boolean loadSilentRegistration(String deviceName, String userName, String password,
      String cloudName) {
    logger.debug("user name and device name for examplecorp^^^^^^^^^^^^^^^^^^^^:" + deviceName
        + "kkk" + userName);
    // validate the silent registration inputs.

    CloudRegistrationUtility crs = new CloudRegistrationUtility(cloudName.trim(),
        deviceName.trim(), userName.trim(), SettingHelper.getKeystorePath());
    boolean isEnteredFieldValid = crs.validateDataForSilent();
    // A null password is passed on as null; otherwise it is trimmed like the other fields.
    String pwd = password;
    if (password != null) {
      pwd = password.trim();
    }

    if (!isEnteredFieldValid) {
      displayErrorMessageBox();
      return false;
    }
    // create progess bar thread to show bar.
    ProgressBarPaneView prbpv = new ProgressBarPaneView(registrationStackPanel,
        cloudName.trim(), deviceName.trim(), userName.trim(), pwd, registerButton,
        registrationPanelStackLayout, headerBodyComposite, registerSelectionAdapter);
    Thread th = new Thread(prbpv);
    // run() executes the progress view on the calling thread rather than starting a new one. This
    // call blocks until the view finishes, and only then does widgetSelected dispose the UI.
    th.run();
    return true;
  }

}
