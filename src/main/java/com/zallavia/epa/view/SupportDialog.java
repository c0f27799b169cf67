/*
 * Builds a modal support-request form over a parent shell, and separately sends support logs and
 * reports the outcome in a message box. open lays out an email field, a topic field, a multi-line
 * description, an Attach Logs checkbox and a Send button in a two-column grid, then shows the
 * shell. The FontsManager that open creates supplies every widget's font and is released through
 * disposeWidgets when the shell is disposed, so open must run before disposeWidgets.
 * sendLogsAndShowAppropriateDialog checks and sets a flag held by SupportHelper, so a request
 * already marked as initiated is only logged.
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportDialog extends Dialog {
	
	private Logger logger = LoggerFactory.getLogger(
			SupportDialog.class);
	/**
	 * Created anew on each open call and null until then, so calling disposeWidgets before open
	 * would throw a NullPointerException.
	 */
	private FontsManager fontsManager;
	
	public SupportDialog(Shell parent) {
		super(parent, SWT.NONE);
	}

	public SupportDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Builds and shows the form, then returns without waiting: Shell.open only makes the window
	 * visible and no event loop runs here, so the returned value is the initial false.
	 */
	public boolean open() {
		boolean result = false;

		// Create the dialog window
		Shell parent = getParent();
		// DIALOG_TRIM gives a title bar and close button; APPLICATION_MODAL blocks input to the
		// application's other windows while this shell is open.
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL);

		Display display = parent.getDisplay();
		fontsManager = new FontsManager(display);
		shell.setText(getText());
		GridLayout gridLayout = new GridLayout();
		// No uniform vertical margin, but 10 pixels are added above and below the content.
		gridLayout.marginHeight=0;
		gridLayout.marginBottom=10;
		gridLayout.marginTop=10;
		shell.setLayout(gridLayout);
		// Aligns the dialog's top-left corner with the parent's; pack later changes only the size.
		shell.setLocation(parent.getLocation());

		Composite composite = new Composite(shell, SWT.NONE);
		GridLayout compositeGridLayout = new GridLayout();
		compositeGridLayout.marginHeight=0;
		compositeGridLayout.marginBottom=0;
		compositeGridLayout.marginTop=0;
		// Each group spans both columns and so fills a row, while the checkbox and the Send button
		// share the last row side by side.
		compositeGridLayout.numColumns=2;
		compositeGridLayout.verticalSpacing = 5;
		compositeGridLayout.makeColumnsEqualWidth=false;
		composite.setLayout(compositeGridLayout);
		composite.setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		
		Group contactGroup = new Group(composite, SWT.CENTER);
		GridLayout groupGridLayout = new GridLayout();
		groupGridLayout.numColumns=2;
		groupGridLayout.makeColumnsEqualWidth=false;
		contactGroup.setLayout(groupGridLayout);
		GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		contactGroupGridData.horizontalSpan =2;
		contactGroup.setLayoutData(contactGroupGridData);
		contactGroup.setText("How should we contact you?");
		contactGroup.setFont(fontsManager.getSmallNormalFont());
		
		// With the group's two columns, this label sits left of the email field on one row.
		Label label = new Label(contactGroup, SWT.WRAP | SWT.H_SCROLL);
		label.setText("Email Address");
		label.setFont(fontsManager.getMediumNormalFont());
	
		final Text text= new Text(contactGroup, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Preferred width of 140 pixels; FILL_HORIZONTAL still lets the field stretch when the
		// group is wider.
		gridData.widthHint = 140;
		text.setLayoutData(gridData);
		text.setFont(fontsManager.getMediumNormalFont());
		
		Group queryGroup = new Group(composite, SWT.CENTER);
		GridLayout queryGroupGridLayout = new GridLayout();
		queryGroupGridLayout.numColumns=2;
		queryGroupGridLayout.makeColumnsEqualWidth=false;
		queryGroup.setLayout(queryGroupGridLayout);
		GridData queryGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		queryGroupGridData.horizontalSpan =2;
		queryGroup.setLayoutData(queryGroupGridData);
		queryGroup.setText("What is your query?");
		queryGroup.setFont(fontsManager.getSmallNormalFont());
		
		Label sublabel = new Label(queryGroup, SWT.WRAP | SWT.H_SCROLL);
		sublabel.setText("Topic"); 
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 1;
		sublabel.setLayoutData(gridData2);
		sublabel.setFont(fontsManager.getMediumNormalFont());
		
		final Text subtext= new Text(queryGroup, SWT.SINGLE|SWT.BORDER);
		GridData subGridData = new GridData(GridData.FILL_HORIZONTAL);
		subGridData.widthHint=70;
		subtext.setLayoutData(subGridData);
		subtext.setFont(fontsManager.getMediumNormalFont());
		
		Label messageBoxlabel = new Label(queryGroup, SWT.WRAP | SWT.H_SCROLL);
		messageBoxlabel.setText("Description"); 
		GridData messageBoxlabelGridData = new GridData();
		// Spanning both columns puts this label on its own row, so the description box below also
		// starts at the left edge.
		messageBoxlabelGridData.horizontalSpan = 2;
		messageBoxlabel.setLayoutData(messageBoxlabelGridData);
		messageBoxlabel.setFont(fontsManager.getMediumNormalFont());
		
		
		Text messageBox = new Text(queryGroup, SWT.MULTI|SWT.BORDER);
		GridData messageGridData = new GridData(GridData.FILL_HORIZONTAL);
		// A 60-pixel height hint leaves room for several lines in the multi-line box.
		messageGridData.heightHint=60;
		messageGridData.horizontalSpan =2;
		messageBox.setLayoutData(messageGridData);
		messageBox.setFont(fontsManager.getMediumNormalFont());
		
		Button checkBoxbutton = new Button(composite,SWT.CHECK);
		GridData checkBoxbuttonGridData = new GridData(GridData.FILL_HORIZONTAL);
		checkBoxbuttonGridData.horizontalSpan = 1;
		checkBoxbutton.setLayoutData(checkBoxbuttonGridData);
		checkBoxbutton.setText("Attach Logs");
		checkBoxbutton.setSelection(true);
		
		
		Button button = new Button(composite, SWT.PUSH);
		GridData buttonGridData = new GridData();
		button.setLayoutData(buttonGridData);
		button.setText("Send");
		button.setFont(fontsManager.getMediumNormalFont());
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
			}
			
		});
		
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event arg0) {
				disposeWidgets();
			}
		};
		// Fonts are operating-system resources that garbage collection does not free, so they are
		// released whenever the shell goes away, including through the close button.
		shell.addListener(SWT.Dispose, listener);
		
		// Sizes the shell to the preferred size computed from the hints above before it is shown.
		shell.pack();
		shell.open();
		return result;
	}

	public void disposeWidgets() {
		fontsManager.disposeFonts();
		
	}
	
	public void sendLogsAndShowAppropriateDialog() {
		// If a request is already marked as initiated, nothing is sent and only a debug line is
		// written.
		if(SupportHelper.isSupportRequestInitiated()){
			logger.debug("isSupportRequestInitiated: "+SupportHelper.isSupportRequestInitiated());
		}
		else{
			// The flag is set before sending, so any later call takes the branch above unless
			// something else clears it.
			SupportHelper.setSupportRequestInitiated(true);
			// The returned code picks the message: 2 shows the success box, 1 the send-failure
			// warning, and any other value, such as 0 or -1, the required-fields error.
			int logsSent = SupportHelper.sendNewSupportLogs(
					SettingHelper.getCloudName(), SettingHelper.getUserName(),
					SettingHelper.getDeviceName(), true, false, false, false,
					"PULL_AGENTLOGS");
			
			MessageBox messageBox;
			
			if(logsSent == 2) {
				messageBox = new MessageBox(getParent().getShell(), SWT.ICON_INFORMATION
						| SWT.OK);
				messageBox.setText("Support Request Raised Successfully");
				messageBox.setMessage("Logs have been sent Successfully to our server.\nLog id will be attached in your request mail.");
			} else if(logsSent == 1) {
				messageBox = new MessageBox(getParent().getShell(), SWT.ICON_WARNING
						| SWT.OK);
				messageBox.setMessage("Failed to send logs.\n\nLog id will be attached in your request mail.");
				messageBox.setText("Request Failed");
			} else {
				messageBox = new MessageBox(getParent().getShell(), SWT.ICON_WARNING
						| SWT.OK);
				messageBox.setMessage("Please fill in the required fields.");
				messageBox.setText("Error");
			}
			// MessageBox.open runs its own modal loop, so this blocks until the user presses OK.
			messageBox.open();
		}
	}	

}
