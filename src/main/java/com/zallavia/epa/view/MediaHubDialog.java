/*
 * Shows a modal dialog that collects media hub credentials and maps a WebDAV share as a network
 * drive. The caller's link and button are updated in place to show the outcome. open builds the
 * shell and runs its own event loop until the shell is disposed, then returns result. The Map
 * Drive handler checks that both fields are filled, and disconnects an existing mapping first when
 * the media hub is enabled. It then maps with the entered credentials, reports the outcome, sets
 * result and closes the shell.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;
import com.zallavia.epa.to.NetworkDriveTo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaHubDialog extends Dialog {
  private Logger logger = LoggerFactory.getLogger(MediaHubDialog.class);
  /**
   * Read by the caller after open returns. It becomes true only after a successful mapping, and
   * open does not reset it, so a later open on the same instance starts from the value left
   * before.
   */
  public boolean result = false;
  FontsManager fontsManager;

  public MediaHubDialog(Shell parent) {
    this(parent, 0); // your default style bits go here (not the Shell's style bits)
  }

  public MediaHubDialog(Shell parent, int style) {
    super(parent, style);
  }

  /**
   * Blocks the caller until the dialog shell is disposed. The two arguments are widgets owned by
   * the caller, and their text changes here.
   */
  public boolean open(Link mediaWebDAVenabled, Button btnRemapMediaHub) {
    final Shell parent = getParent();
    final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

    Display display = parent.getDisplay();
    fontsManager = new FontsManager(display);

    shell.setText(getText());
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginBottom = 10;
    layout.marginTop = 10;
    shell.setLayout(layout);
    Point location = parent.getLocation();
    int newx = location.x;
    // Keeps the parent's x and moves the dialog 150 pixels lower; a parent at (100, 200) puts the
    // dialog at (100, 350).
    int newy = location.y + 150;
    shell.setLocation(newx, newy);
    shell.setText("Media Hub Credentials");

    Composite confirmContainer = new Composite(shell, SWT.CENTER);
    GridLayout confirmLayout = new GridLayout();
    confirmLayout.marginHeight = 0;
    confirmLayout.marginBottom = 0;
    confirmLayout.marginTop = 0;
    confirmLayout.numColumns = 2;
    confirmLayout.verticalSpacing = 5;
    confirmLayout.makeColumnsEqualWidth = false;
    confirmContainer.setLayout(confirmLayout);
    confirmContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    //Place for Message
    Label messageLabel = new Label(confirmContainer, 256);
    messageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    messageLabel.setText("Please enter your media hub credentials below");
    messageLabel.setFont(fontsManager.getMediumNormalFont());
    
    Group mediaCredentials = new Group(confirmContainer, SWT.CENTER);
    GridLayout contactGridLayout = new GridLayout();
    contactGridLayout.numColumns = 2;
    contactGridLayout.makeColumnsEqualWidth = false;
    contactGridLayout.marginHeight = 10;
    contactGridLayout.marginBottom = 5;
    contactGridLayout.verticalSpacing = 5;
    mediaCredentials.setLayout(contactGridLayout);
    GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
    // Spanning both columns of the two-column container pushes the credentials group onto its own
    // row below the message label.
    contactGroupGridData.horizontalSpan=2;
    mediaCredentials.setLayoutData(contactGroupGridData);
    mediaCredentials.setText("User Credentials");
    mediaCredentials.setFont(fontsManager.getSmallNormalFont());
    
    Label userNameLabel = new Label(mediaCredentials, 320);
    userNameLabel.setText("User Name");
    userNameLabel.setFont(fontsManager.getMediumNormalFont());
    
    Text userName = new Text(mediaCredentials,
        SWT.BORDER | SWT.SINGLE);
    GridData userNameData = new GridData(GridData.FILL_HORIZONTAL);
    userNameData.widthHint =140;
    userName.setLayoutData(userNameData);
    
    Label passwordLabel = new Label(mediaCredentials, 320);
    passwordLabel.setText("Password");
    passwordLabel.setFont(fontsManager.getMediumNormalFont());
    
    Text passwordText = new Text(mediaCredentials,
        SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
    GridData passwordData = new GridData(GridData.FILL_HORIZONTAL);
    passwordData.widthHint =140;
    passwordText.setLayoutData(passwordData);

    Button mapButton = new Button(confirmContainer, SWT.PUSH);
    GridData saveButtonData = new GridData();
    // The button sits in the first column of the next row, shifted right by 200 pixels.
    saveButtonData.horizontalIndent=200;
    mapButton.setLayoutData(saveButtonData);
    mapButton.setText("Map Drive");
    mapButton.setFont(fontsManager.getMediumNormalFont());
    mapButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        // If either field is empty, only a message is shown; the shell stays open and nothing is
        // mapped.
        if (passwordText.getText().isEmpty()||userName.getText().isEmpty()) {
          MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
          msg.setText("Invalid Input");
          msg.setMessage("Please fill all the fields");
          msg.open();
        } else {
          // When a media hub mapping is already enabled, it is disconnected before the new one is
          // made; the third mapping argument is passed as null.
          if (SettingHelper.isMediaHubEnabled()) {
            WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
          }
          NetworkDriveTo networkDriveTo = WindowsSettingsHelper.mapWebDAVasNetworkDrive(userName.getText(),
              passwordText.getText(), null);
          if (networkDriveTo.isStatus()) {
            MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
            msg.setText("Media Hub");
            msg.setMessage("Media hub has been mapped on network drive successfully");
            msg.open();
            mediaWebDAVenabled.setText("");
            btnRemapMediaHub.setText("");
            mediaWebDAVenabled.setText("<a>Media Hub</a> has been successfully mapped.");
            btnRemapMediaHub.setText("Remap Drive");
            // The data key marks that the launch listener is already attached. Without it, each
            // successful remap would add another listener and a single click would open the drive
            // several times.
            if (mediaWebDAVenabled.getData("mediaHubLaunch") == null) {
              mediaWebDAVenabled.setData("mediaHubLaunch", Boolean.TRUE);
              mediaWebDAVenabled.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                  // Appends a colon to the configured drive value, so a value of Z opens Z:.
                  Program.launch(SettingHelper.getWebdevDrive() + ":");
                }
              });
            }
            // Re-lays out the parent so the link and button resize to fit their new text.
            mediaWebDAVenabled.getParent().layout();
            result=true;
          } else {
            MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
            msg.setText("Media Hub");
            logger.debug("Network error" + networkDriveTo.getErrorMessage());
            msg.setMessage("AcmeSync failed to map network drive\n\nDetails:\n"+networkDriveTo.getErrorMessage());
            msg.open();
            mediaWebDAVenabled.setText("Click here to map the network drive");
            btnRemapMediaHub.setText("Map Drive");
            mediaWebDAVenabled.getParent().layout();
            result=false;
          }
          // Runs after both success and failure. Closing disposes the shell, which ends the event
          // loop in open.
          shell.close();
        }
      }
    });
    
    shell.pack();
    shell.open();
    // Standard SWT modal loop: sleeps when no events are pending. It also ends when the title-bar
    // close disposes the shell, which leaves result unchanged.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }

    return result;

  }

}
