/*
 * Builds and opens a modal support-request window with an email field, a topic field, a multi-line
 * description and an "Attach Logs" checkbox, then checks and submits the input from the Send
 * button's listener. open() returns as soon as the shell is shown and runs no event loop, so
 * submission happens later inside the listener. The listener and sendLogsAndShowAppropriateDialog
 * both check SupportHelper's initiated flag and set it before calling sendNewSupportLogs. Each
 * then maps the integer result to one of three message boxes on the parent's shell. The second
 * path shows no form and always asks for logs to be attached.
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

	/** Logger */
	private Logger logger = LoggerFactory.getLogger(SupportDialog.class);

	/**
	 * Created anew on each open() from the parent's display and used for every group, label and
	 * button font in this dialog.
	 */
	FontsManager fontsManager;


	public SupportDialog(Shell shell) {
		super(shell, SWT.NONE);
	}

	public SupportDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Builds the widget tree top-down: the shell, a two-column composite, two groups that each
	 * take a full row, then the checkbox and Send button side by side in the composite's two
	 * columns.
	 */
	public boolean open() {
		boolean result = false;

		// Create the dialog window
		Shell parent = getParent();

		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// up; without SWT.RESIZE the size comes only from pack().
		final Shell shell = new Shell(parent, SWT.TITLE|SWT.CLOSE|SWT.BORDER|SWT.APPLICATION_MODAL);

		final Display display = parent.getDisplay();
		fontsManager = new FontsManager(display);

		shell.setText(getText());
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		shell.setLayout(gridLayout);
		// Puts the dialog's top-left corner on the parent's top-left corner instead of centring
		// it.
		shell.setLocation(parent.getLocation());

		Composite composite = new Composite(shell, SWT.CENTER);
		GridLayout compositeGridLayout = new GridLayout();
		compositeGridLayout.marginHeight = 0;
		compositeGridLayout.marginBottom = 0;
		compositeGridLayout.marginTop = 0;
		compositeGridLayout.numColumns = 2;
		compositeGridLayout.verticalSpacing = 5;
		compositeGridLayout.makeColumnsEqualWidth = false;
		composite.setLayout(compositeGridLayout);
		// FILL_HORIZONTAL lets the composite stretch to the shell's width so the groups inside can
		// fill it.
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group contactGroup = new Group(composite, SWT.CENTER);
		GridLayout groupGridLayout = new GridLayout();
		groupGridLayout.numColumns = 2;
		groupGridLayout.makeColumnsEqualWidth=false;
		contactGroup.setLayout(groupGridLayout);
		GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		// A span of 2 makes the group take a whole row of the two-column composite, so the contact
		// and query groups stack vertically.
		contactGroupGridData.horizontalSpan = 2;
		contactGroup.setLayoutData(contactGroupGridData);
		contactGroup.setText("How should we contact you?");
		contactGroup.setFont(fontsManager.getSmallNormalFont());

		Label label = new Label(contactGroup, SWT.HORIZONTAL | SWT.WRAP);
		label.setText("Email Address");
		label.setFont(fontsManager.getMediumNormalFont());

		final Text text = new Text(contactGroup, SWT.SINGLE
				| SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// widthHint sets a preferred width of 140 pixels; FILL_HORIZONTAL can still widen the
		// field beyond it.
		gridData.widthHint = 140;
		text.setLayoutData(gridData);

		Group queryGroup = new Group(composite, SWT.CENTER);
		GridLayout queryGroupGridLayout = new GridLayout();
		queryGroupGridLayout.numColumns = 2;
		queryGroupGridLayout.makeColumnsEqualWidth=false;
		queryGroup.setLayout(queryGroupGridLayout);
		GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		queryGroupGridData.horizontalSpan = 2;
		queryGroup.setLayoutData(queryGroupGridData);
		queryGroup.setText("What is your query?");
		queryGroup.setFont(fontsManager.getSmallNormalFont());
		
		Label sublabel= new Label(queryGroup, SWT.HORIZONTAL | SWT.WRAP);
		sublabel.setText("Topic");
		sublabel.setFont(fontsManager.getMediumNormalFont());
		
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 1;
		// One column for the Topic label, so the topic field sits beside it in the group's
		// two-column grid.
		sublabel.setLayoutData(gridData2);
		
		final Text subtext = new Text(queryGroup, SWT.SINGLE | SWT.BORDER);
		GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
		subGridData.widthHint = 70;
		subtext.setLayoutData(subGridData);
		
		Label messageBoxlabel= new Label(queryGroup, SWT.HORIZONTAL | SWT.WRAP);
		messageBoxlabel.setText("Description");
		messageBoxlabel.setFont(fontsManager.getMediumNormalFont());
		
		GridData messageBoxlabelGridData = new GridData();
		// Spanning both columns puts the Description label on its own row, and the multi-line box
		// below also spans the row, 60 pixels tall.
		messageBoxlabelGridData.horizontalSpan = 2;
		messageBoxlabel.setLayoutData(messageBoxlabelGridData);
		
		final Text messageBox = new Text(queryGroup, SWT.MULTI |SWT.BORDER);
		GridData messageGridData = new GridData(GridData.FILL_HORIZONTAL);
		messageGridData.heightHint=60;
		messageGridData.horizontalSpan = 2;
		messageBox.setLayoutData(messageGridData);

		final Button checkBoxbutton=new Button(composite,SWT.CHECK);
		GridData checkBoxbuttonGridData = new GridData(GridData.FILL_HORIZONTAL);
		checkBoxbuttonGridData.horizontalSpan=1;
		checkBoxbutton.setLayoutData(checkBoxbuttonGridData);
		checkBoxbutton.setText("Attach Logs");
		checkBoxbutton.setFont(fontsManager.getMediumNormalFont());
		// Logs are attached by default; the checkbox is read only once Send passes both checks.
		checkBoxbutton.setSelection(true);

		final Button button = new Button(composite, SWT.PUSH);
		GridData buttonGridData = new GridData();
		button.setLayoutData(buttonGridData);
		button.setText("Send");
		button.setFont(fontsManager.getMediumNormalFont());

		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// String.matches needs the whole input to match the pattern, so leading or
				// trailing spaces make the address fail.
				String emailRegex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
				// All three fields must be non-empty before the email format is checked; each
				// failure shows a box on the dialog's own shell and leaves the dialog open so the
				// user can correct it.
				if(!text.getText().isEmpty() && !subtext.getText().isEmpty() && !messageBox.getText().isEmpty()){
								 if(!(text.getText().matches(emailRegex))){
									 final MessageBox msg = new MessageBox(shell, SWT.OK|SWT.ICON_INFORMATION);
										msg.setText("Incorrect Email Id");
										msg.setMessage("The email id provided is not in the expected format.");
										msg.open();
										
								 }
								 else{
							// When the flag is already set, the click only logs and the dialog
							// stays open.
							if (SupportHelper.isSupportRequestInitiated()) {
								logger.debug("Support Request is Initiated: "
										+ SupportHelper
										.isSupportRequestInitiated());
							} else {
								// The button is disabled and the flag set before the synchronous
								// send, so a second click can't start a duplicate request.
								button.setEnabled(false);
								   SupportHelper.setSupportRequestInitiated(true);
								   int logsSent = SupportHelper.sendNewSupportLogs(SettingHelper.getCloudName(), 
									SettingHelper.getUserName(), SettingHelper.getDeviceName(),checkBoxbutton.getSelection());
								   // The dialog is disposed before the result box opens, so that
								   // box is parented to getParent().getShell() and not to the
								   // disposed shell.
								   shell.dispose();
								   // wake() rouses the display's event loop if it is sleeping, so
								   // it handles the disposal.
								   display.wake();
								   MessageBox messageBox;
								   // A result of 2 shows success with SupportHelper's request id,
								   // 1 shows a failure warning, and any other value shows the
								   // required-fields error.
								   if(logsSent == 2){
										messageBox = new MessageBox(getParent().getShell(),
												SWT.ICON_INFORMATION | SWT.OK);
										messageBox.setText("Support Request Raised Successfully");
										messageBox.setMessage("Logs have been sent Successfully to our server."
												+SupportHelper.getSupportRequestId()+"\n Please note this for all future correspondence.");
									}else if(logsSent == 1){
										messageBox = new MessageBox(getParent().getShell(),
												SWT.ICON_WARNING | SWT.OK);
										messageBox.setMessage("Failed to send logs.\n");
										messageBox.setText("Request Failed");
									}else{
										messageBox = new MessageBox(getParent().getShell(),
												SWT.ICON_WARNING | SWT.OK);
										messageBox.setMessage("Please fill in the required fields.");
										messageBox.setText("Error");
									}
							     messageBox.open();
							}
					}
								}
						else{
							final MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
							msg.setMessage("One or more fields have been left unfilled. Please fill in all the data.");
							msg.open();
						}
			}
			
		});

		shell.pack();
		shell.open();

		return result;
	}

	/**
	 * Sends a request with logs attached and shows no form, using the same flag check and result
	 * mapping as the Send button; its success text mentions a log id in the request mail instead
	 * of showing the request id.
	 */
	public void sendLogsAndShowAppropriateDialog() {
		if (SupportHelper.isSupportRequestInitiated()) {
			logger.debug("Support Request is Initiated: "
					+ SupportHelper
					.isSupportRequestInitiated());
		} else {
			// Set before sending, so another call through either path only logs while the flag
			// stays set.
			SupportHelper.setSupportRequestInitiated(true);
			int logsSent = SupportHelper.sendNewSupportLogs(
					SettingHelper.getCloudName(), SettingHelper.getUserName(),
					SettingHelper.getDeviceName(), true);
			MessageBox messageBox;
			if (logsSent == 2) {
				messageBox = new MessageBox(getParent().getShell(),
						SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setText("Support Request Raised Successfully");
				messageBox.setMessage("Logs have been sent Successfully to our server.\n"
						+ "Log id will be attached in your request mail.");
			} else if (logsSent == 1) {
				messageBox = new MessageBox(getParent().getShell(),
						SWT.ICON_WARNING | SWT.OK);
				messageBox.setMessage("Failed to send logs.\n");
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
}
