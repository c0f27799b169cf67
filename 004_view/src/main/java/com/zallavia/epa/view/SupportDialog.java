/*
 * Builds and shows a modal support form with an email field, a topic, a description and an Attach
 * Logs check box, and starts one support request when Send passes its checks. The Send handler
 * needs all three text fields to be non-empty and the email to match a pattern. Only then does it
 * read and set the initiated flag in SupportHelper. sendLogsAndShowAppropriateDialog checks and
 * sets the same flag, so whichever path runs second returns early. Both paths turn the integer
 * from sendNewSupportLogs into one of three message boxes on the parent's shell.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.support.SupportHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to implement the custom support dialog box.
 */
public class SupportDialog extends Dialog {
    
  /**
   * Used only to log that a request was skipped because one had already been started.
   */
  private Logger logger = LoggerFactory.getLogger(SupportDialog.class);
  /**
   * Reassigned on each open call with a manager for the parent's display, then used to set the
   * fonts of group titles, labels and the buttons.
   */
  FontsManager fontsManager ;
  
  /**
   * Constructor
   * @param parent - the shell used as the parent.
   */
  public SupportDialog(Shell parent) {
    // A style of 0 passes no extra style bits to Dialog.
    this(parent, 0);
  }
  
  /**
   * Constructor
   * @param parent - the shell used as the parent.
   * @param style - the build style of the dialog box.
   */
  public SupportDialog(Shell parent, int style) {
    super(parent, style);
  }
  
  /**
   * Method to generate the support dialog box.
   * @return - whether the operation is successful or not. Unused for now.
   */
  public boolean open() {
    // Create the dialog window
    boolean result = false;
    Shell parent = getParent();
    // APPLICATION_MODAL blocks input to the application's other windows while this shell is open,
    // and DIALOG_TRIM gives it a title bar, border and close button.
    final Shell shell = new Shell(
        parent,   
        SWT.APPLICATION_MODAL
        | SWT.DIALOG_TRIM); 

    Display display = parent.getDisplay();      
    fontsManager = new FontsManager(display);
   
    shell.setText(getText());
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 10;
    gridLayout.marginTop = 10;
    
    shell.setLayout(gridLayout);
    // The dialog opens at the parent's top-left corner rather than centred over it.
    shell.setLocation(parent.getLocation());
    
    Composite composite = new Composite(shell, SWT.CENTER);
    GridLayout compositeGridLayout = new GridLayout();
    compositeGridLayout.marginHeight = 0;
    compositeGridLayout.marginBottom = 0;
    compositeGridLayout.marginTop = 0;
    // Two columns: each group spans both of them, and the Attach Logs check box and the Send
    // button share the last row.
    compositeGridLayout.numColumns = 2;
    compositeGridLayout.verticalSpacing = 5;
    compositeGridLayout.makeColumnsEqualWidth = false;
    composite.setLayout(compositeGridLayout);
    
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    composite.setLayoutData(gridData);
    
    final Group contactGroup = new Group(composite, SWT.CENTER);
    GridLayout groupGridLayout = new GridLayout();
    groupGridLayout.numColumns = 2;
    groupGridLayout.makeColumnsEqualWidth = false;
    contactGroup.setLayout(groupGridLayout);
    
    GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
    // A span of 2 makes the group fill the whole row of the two-column composite.
    contactGroupGridData.horizontalSpan = 2;
    
    contactGroup.setLayoutData(contactGroupGridData);
    contactGroup.setText("How should we contact you?");
    contactGroup.setFont(fontsManager.getSmallNormalFont());
    
    Label label = new Label(contactGroup, SWT.HORIZONTAL | SWT.WRAP);
    label.setText("Email Address");
    label.setFont(fontsManager.getMediumNormalFont());
    
    final Text text = new Text(contactGroup, SWT.SINGLE | SWT.BORDER);
    GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
    // widthHint sets the preferred width of 140 pixels, and FILL_HORIZONTAL still lets the field
    // grow with the group.
    gridData1.widthHint = 140;
    
    text.setLayoutData(gridData1);
    
    final Group queryGroup = new Group(composite, SWT.CENTER);
    GridLayout queryGroupGridLayout = new GridLayout();
    queryGroupGridLayout.numColumns = 2;
    queryGroupGridLayout.makeColumnsEqualWidth = false;
    queryGroup.setLayout(queryGroupGridLayout);
    
    GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
    queryGroupGridData.horizontalSpan = 2;
    
    queryGroup.setLayoutData(queryGroupGridData);
    queryGroup.setText("What is your query?");
    queryGroup.setFont(fontsManager.getSmallNormalFont());
    
    Label sublabel = new Label(queryGroup, SWT.HORIZONTAL | SWT.WRAP);
    sublabel.setText("Topic");
    sublabel.setFont(fontsManager.getMediumNormalFont());
    
    GridData gridData2 = new GridData();
    gridData2.horizontalSpan = 1;
    sublabel.setLayoutData(gridData2); 
    

    final Text subtext = new Text(queryGroup, SWT.SINGLE | SWT.BORDER);
    GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
    subGridData.widthHint = 70;
    subtext.setLayoutData(subGridData);
    
    Label messageBoxlabel = new Label(queryGroup, SWT.HORIZONTAL | SWT.WRAP);
    messageBoxlabel.setText("Description");
    messageBoxlabel.setFont(fontsManager.getMediumNormalFont());
    
    GridData messageBoxlabelGridData = new GridData();
    messageBoxlabelGridData.horizontalSpan = 2;
    messageBoxlabel.setLayoutData(messageBoxlabelGridData); 

    final Text messageBox = new Text(queryGroup, SWT.MULTI | SWT.BORDER);
    GridData messageGridData = new GridData(GridData.FILL_HORIZONTAL);
    // A height hint of 60 pixels gives the multi-line description several visible lines, and the
    // span of 2 puts it on its own row under its label.
    messageGridData.heightHint = 60;
    messageGridData.horizontalSpan = 2;
    messageBox.setLayoutData(messageGridData);
    
    final Button checkBoxbutton = new Button(composite, SWT.CHECK);
    GridData checkBoxbuttonGridData = new GridData(GridData.FILL_HORIZONTAL);
    checkBoxbuttonGridData.horizontalSpan = 1;
    checkBoxbutton.setLayoutData(checkBoxbuttonGridData);
    checkBoxbutton.setText("Attach Logs");
    checkBoxbutton.setFont(fontsManager.getMediumNormalFont());
    // Logs are attached unless the user clears this box.
    checkBoxbutton.setSelection(true);

    final Button button = new Button(composite, SWT.PUSH);
    GridData buttonGridData = new GridData();
    
    button.setLayoutData(buttonGridData);
    button.setText("Send");
    button.setFont(fontsManager.getMediumNormalFont());
    
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent events) {
        String emailRegex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
        if (!text.getText().isEmpty() && !subtext.getText().isEmpty()
              && !messageBox.getText().isEmpty()) {
          // A bad email shows a box on the dialog's own shell and leaves the form open, so the
          // user can correct it and press Send again.
          if (!text.getText().matches(emailRegex)) {
            final MessageBox msg = new MessageBox(shell, SWT.ICON_INFORMATION | 
                  SWT.OK);
            msg.setText("Incorrect Email Id");
            msg.setMessage("The email id provided is not in the expected format.");
            msg.open();
          } else {
            // If a request was already started by either path, the click returns silently and the
            // dialog stays open.
            if (SupportHelper.isSupportRequestInitiated()) {
              logger.debug("Support Request is Initiated: " + 
                  SupportHelper.isSupportRequestInitiated());
              return;
            }
            // The button is disabled and the shared flag is set before the send call, so a
            // repeated click or the other path sees the request as started.
            button.setEnabled(false);
            SupportHelper.setSupportRequestInitiated(true);
            // The request is built from the stored cloud, user and device names and the Attach
            // Logs choice. Nothing typed into the dialog is passed to this call.
            int logsSent = SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(),
                SettingHelper.getUserName(), SettingHelper.getDeviceName(),
                checkBoxbutton.getSelection());
            // The form closes before the result is shown, which is why every result box below is
            // parented to getParent().getShell() and not to this shell.
            shell.dispose();
            // Wakes the UI thread if it is sleeping in an event loop, so the disposal is processed
            // promptly.
            display.wake();
            MessageBox messageBox;
            // 2 shows success with the request id from SupportHelper, 1 shows a failure to send
            // logs, and any other value shows the fill-in-fields error.
            if (logsSent == 2) {
              messageBox = new MessageBox(getParent().getShell(),
                  SWT.ICON_INFORMATION | SWT.OK);
              messageBox.setText("Support Request Raised Successfully");
              messageBox.setMessage("Thank you for contacting ZallaVia Support.\n" 
                  + " We will get back to you shortly. Your request Id is " + 
                  SupportHelper.getSupportRequestId() 
                  + "\n Please note this for all future correspondence.");
            } else if (logsSent == 1) {
              messageBox = new MessageBox(getParent().getShell(),
                  SWT.ICON_WARNING | SWT.OK);
              messageBox.setMessage("Failed to send logs.");
              messageBox.setText("Request Failed");
            } else {
              messageBox = new MessageBox(getParent().getShell(),
                  SWT.ICON_WARNING | SWT.OK);
              messageBox.setMessage("Please fill in the required fields.");
              messageBox.setText("Error");
            }
            messageBox.open();
          }
        } else {
          MessageBox msg = new MessageBox(shell, 
              SWT.ICON_INFORMATION | SWT.OK);
          msg.setMessage("One or more fields have been left unfilled. Please " +
              "fill in all the data.");
          msg.open();
        }
      }
    });
    shell.pack();
    shell.open();
    // Returns right after the shell is shown, without a read-and-dispatch loop, so this method
    // always returns false and never waits for Send.
    return result;
  }
  
  /**
   * Method to send logs and check if the process is successful or not.
   */
  public void sendLogsAndShowAppropriateDialog() {
    // Uses the same guard as the Send handler, so this returns at once if either path already
    // started a request.
    if (SupportHelper.isSupportRequestInitiated()) {
      logger.debug("Support Request is Initiated: " + 
          SupportHelper.isSupportRequestInitiated());
      return;
    }
    SupportHelper.setSupportRequestInitiated(true);
    // Always attaches logs and reads only stored settings. No form widgets are involved, so open
    // does not need to have been called first.
    int logsSent = SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(),
        SettingHelper.getUserName(), SettingHelper.getDeviceName(), true);
    MessageBox messageBox;
    // Uses the same mapping as the Send handler: 2 is success with the request id, 1 is a failed
    // send, and any other value is the error box.
    if (logsSent == 2) {
      messageBox = new MessageBox(getParent().getShell(),
          SWT.ICON_INFORMATION | SWT.OK);
      messageBox.setText("Support Request Raised Successfully");
      messageBox.setMessage("Thank you for contacting ZallaVia Support.\n" 
          + " We will get back to you shortly. Your request Id is " + 
          SupportHelper.getSupportRequestId() 
          + "\n Please note this for all future correspondence.");
    } else if (logsSent == 1) {
      messageBox = new MessageBox(getParent().getShell(),
          SWT.ICON_WARNING | SWT.OK);
      messageBox.setMessage("Failed to send logs.");
      messageBox.setText("Request Failed");
    } else {
      messageBox = new MessageBox(getParent().getShell(),
          SWT.ICON_WARNING | SWT.OK);
      messageBox.setMessage("Please fill in the required fields.");
      messageBox.setText("Error");
    }
    messageBox.open();
  }

}
