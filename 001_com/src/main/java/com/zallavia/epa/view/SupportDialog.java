/*
 * Builds a modal SWT support form that collects an email address, a topic and a description, and
 * on Send validates them and asks SupportHelper to upload support logs, reporting the outcome in a
 * message box on the parent shell. The form path and sendLogsAndShowAppropriateDialog share
 * SupportHelper's "request initiated" flag: each checks it first and sets it before sending, so
 * any later attempt while it is set only logs and returns. Cloud, user and device names are read
 * from SettingHelper at send time, and the integer result picks the message shown.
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

public class SupportDialog extends Dialog {
    private Logger logger = LoggerFactory.getLogger(SupportDialog.class);

    /**
     * Created fresh from the parent's display on each open() call, so it is null until open has
     * run; sendLogsAndShowAppropriateDialog does not use it.
     */
    FontsManager fontsManager;

    /**
     * Uses SWT.NONE as the dialog style.
     */
    public SupportDialog(Shell shell) {
        super(shell, SWT.NONE);
    }
    
    public SupportDialog(Shell parent, int style) {
        super(parent, style);
    }

    /**
     * Builds and shows the shell, then returns false at once; it runs no event loop of its own, so
     * the caller's loop drives the form and the outcome is reported only through message boxes.
     */
    public boolean open() {
        Shell parent = getParent();
        final Shell shell = new Shell(parent, SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.TITLE);

        final Display display = parent.getDisplay();
        fontsManager = new FontsManager(display);

        shell.setText(getText());
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginBottom = 10;
        gridLayout.marginTop = 10;
        shell.setLayout(gridLayout);
        // Puts the dialog at the parent's top-left corner rather than centring it.
        shell.setLocation(parent.getLocation());
        
        Composite compositeArea = new Composite(shell, SWT.CENTER);
        GridLayout compositeGridLayout = new GridLayout();
        compositeGridLayout.marginHeight = 0;
        compositeGridLayout.marginBottom = 0;
        compositeGridLayout.marginTop = 0;
        // Both groups span the two columns; the last row holds the check box in column one,
        // filling the width, and the Send button in column two at its natural size.
        compositeGridLayout.numColumns = 2;
        compositeGridLayout.verticalSpacing = 5;
        compositeGridLayout.makeColumnsEqualWidth = false;
        compositeArea.setLayout(compositeGridLayout);
        compositeArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Group contactGroup = new Group(compositeArea, SWT.CENTER);
		GridLayout groupGridLayout = new GridLayout();
		groupGridLayout.numColumns = 2;
		groupGridLayout.makeColumnsEqualWidth = false;
		contactGroup.setLayout(groupGridLayout);
		GridData contactGroupGridData=new GridData(GridData.FILL_HORIZONTAL);
		contactGroupGridData.horizontalSpan=2;
		contactGroup.setLayoutData(contactGroupGridData);
		contactGroup.setText("How should we contact you?");
		contactGroup.setFont(fontsManager.getSmallNormalFont());
		
		Label label = new Label(contactGroup, SWT.WRAP | SWT.HORIZONTAL);
		label.setText("Email Address");
		label.setFont(fontsManager.getMediumNormalFont());
		final Text text = new Text(contactGroup, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 140;
		text.setLayoutData(gridData);
		
        Group queryGroup = new Group(compositeArea, SWT.CENTER);
        GridLayout queryGroupGridLayout = new GridLayout();
		queryGroupGridLayout.numColumns = 2;
		queryGroupGridLayout.makeColumnsEqualWidth = false;
		queryGroup.setLayout(queryGroupGridLayout);
		GridData queryGroupGridData=new GridData(GridData.FILL_HORIZONTAL);
		queryGroupGridData.horizontalSpan=2;
		queryGroup.setLayoutData(queryGroupGridData);
		queryGroup.setText("What is your query?");
		queryGroup.setFont(fontsManager.getSmallNormalFont());
		
		Label sublabel = new Label(queryGroup, SWT.WRAP | SWT.HORIZONTAL);
		sublabel.setText("Topic");
		sublabel.setFont(fontsManager.getMediumNormalFont());
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 1;
		sublabel.setLayoutData(gridData2);
		final Text subtext = new Text(queryGroup, SWT.SINGLE | SWT.BORDER);
		GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
		subGridData.widthHint = 70;
		subtext.setLayoutData(subGridData);
		
		Label messageBoxlabel = new Label(queryGroup, SWT.WRAP | SWT.HORIZONTAL);
		messageBoxlabel.setText("Description");
		messageBoxlabel.setFont(fontsManager.getMediumNormalFont());
		GridData messageBoxlabelGridData = new GridData();
		messageBoxlabelGridData.horizontalSpan = 2;
		messageBoxlabel.setLayoutData(messageBoxlabelGridData);
		
		// Multi-line field, 60 pixels high, spanning both columns under its own label.
		final Text messageBox = new Text(queryGroup, SWT.BORDER | SWT.MULTI);
		GridData messageGridData = new GridData(GridData.FILL_HORIZONTAL);
		messageGridData.heightHint = 60;
		messageGridData.horizontalSpan = 2;
		messageBox.setLayoutData(messageGridData);
		
		final Button checkBoxbutton = new Button(compositeArea, SWT.CHECK);
		GridData checkBoxbuttonGridData = new GridData(GridData.FILL_HORIZONTAL);
		checkBoxbuttonGridData.horizontalSpan = 1;
		checkBoxbutton.setLayoutData(checkBoxbuttonGridData);
		checkBoxbutton.setText("Attach Logs");
		checkBoxbutton.setFont(fontsManager.getMediumNormalFont());
		// Checked by default; its state is the fourth argument to sendNewSupportLogs.
		checkBoxbutton.setSelection(true);
		
		final Button button = new Button(compositeArea, SWT.PUSH);
		GridData buttonGridData = new GridData();
		button.setLayoutData(buttonGridData);
		button.setText("Send");
		button.setFont(fontsManager.getMediumNormalFont());
		
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String emailRegex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
				
				// Emptiness is tested before format, so an empty email gets this message rather
				// than the format one; isEmpty lets whitespace-only values through.
				if(text.getText().isEmpty() || subtext.getText().isEmpty() || messageBox.getText().isEmpty()){
					MessageBox msg = new MessageBox(shell, SWT.OK|SWT.ICON_INFORMATION);
					msg.setMessage("One or more fields have been left unfilled. Please fill in all the data.");
					msg.open();
				}
				else if (!text.getText().matches(emailRegex)){
					MessageBox msg = new MessageBox(shell, SWT.OK|SWT.ICON_INFORMATION);
					msg.setText("Incorrect Email Id");
					msg.setMessage("The email id provided is not in the expected format.");
					msg.open();
				}
				else{
					// Another request already holds the flag, so this press only logs and returns,
					// leaving the form open.
					if (SupportHelper.isSupportRequestInitiated()) {
						logger.debug("Support Request is Initiated: " + SupportHelper.isSupportRequestInitiated());
						return;
					}
					// The button is disabled and the flag set before the send call, which runs
					// inside this listener on the UI thread.
					button.setEnabled(false);
					SupportHelper.setSupportRequestInitiated(true);
					// 2 means the logs were sent, 1 means sending failed
					int logsSent=SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(), SettingHelper.getUserName(), SettingHelper.getDeviceName(), checkBoxbutton.getSelection(), false, false, false, "PULL_AGENTLOGS");
					
					// The form is disposed before the result is shown, which is why every message
					// box below is parented to getParent().getShell() and not to shell.
					shell.dispose();
					// Wakes the UI thread in case it is sleeping in the caller's event loop, so
					// the disposal is processed.
					display.wake();
				
					MessageBox messageBox;
					if (logsSent==2) {
						messageBox = new MessageBox(getParent().getShell(), SWT.OK|SWT.ICON_INFORMATION);
						messageBox.setText("Support Request Raised Successfully");
						// The request id is appended straight after "server." with no space.
						messageBox.setMessage("Logs have been sent Successfully to our server."+SupportHelper.getSupportRequestId()+"\n Please note this for all future correspondence.");
					}
					else if (logsSent==1) {
						messageBox = new MessageBox(getParent().getShell(), SWT.OK|SWT.ICON_WARNING);
						messageBox.setMessage("Failed to send logs.\n");
						messageBox.setText("Request Failed");
					} else {
						messageBox = new MessageBox(getParent().getShell(), SWT.OK|SWT.ICON_WARNING);
						messageBox.setMessage("Please fill in the required fields.");
						messageBox.setText("Error");
					}
					messageBox.open();
				}
			}
		});

		
		// Sizes the shell to its preferred layout, using the width hints of 140 and 70 for the two
		// single-line fields.
		shell.pack();
		shell.open();

        return false;
    }
    
    
    /**
     * Sends logs with no form: logs are always attached (the fourth argument is true), and the
     * success message says the log id comes by mail instead of showing it.
     */
    public void sendLogsAndShowAppropriateDialog() {
		if (SupportHelper.isSupportRequestInitiated()) {
			logger.debug("Support Request is Initiated: " + SupportHelper.isSupportRequestInitiated());
			return;
		}
		// Set before the send so that a second call made while this flag is set returns at the
		// guard above.
		SupportHelper.setSupportRequestInitiated(true);
		int logsSent = SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(), SettingHelper.getUserName(), SettingHelper.getDeviceName(), true, false, false, false, "PULL_AGENTLOGS");
		MessageBox messageBox;
		if (logsSent == 2) {
			messageBox = new MessageBox(getParent().getShell(), SWT.OK | SWT.ICON_INFORMATION);
			messageBox.setText("Support Request Raised Successfully");
			messageBox.setMessage("Logs have been sent Successfully to our server.\nLog id will be attached in your request mail.");
		} else if (logsSent == 1) {
			messageBox = new MessageBox(getParent().getShell(), SWT.OK | SWT.ICON_WARNING);
			messageBox.setMessage("Failed to send logs.\n");
			messageBox.setText("Request Failed");
		} 
		else {
			messageBox = new MessageBox(getParent().getShell(), SWT.OK | SWT.ICON_WARNING);
			messageBox.setMessage("Please fill in the required fields.");
			messageBox.setText("Error");
		}
		// Opened on the parent shell; the same three-way mapping of the result code as in the Send
		// listener applies.
		messageBox.open();
	}
}
