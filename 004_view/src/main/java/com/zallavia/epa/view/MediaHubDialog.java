/*
 * Shows a modal window that asks for a media hub user name and password and, on "Map Drive", maps
 * the WebDAV share as a network drive through WindowsSettingsHelper. If settings report media hub
 * as enabled, any existing drive is disconnected first. open() runs its own event loop until the
 * window is disposed and then returns the result field. The Link and Button passed in by the
 * caller are changed in place to show whether the mapping worked. On success the link also gets a
 * listener that opens the mapped drive.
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

/** {@link MediaHubDialog} class provide media hub credentials mapping */

public class MediaHubDialog extends Dialog {
	private Logger logger = LoggerFactory.getLogger(MediaHubDialog.class);
	/**
	 * Set to true by a successful mapping attempt and to false by a failed one. Closing the window
	 * without trying leaves it unchanged, which is false on a new instance.
	 */
	public boolean result = false;
	/**
	 * Recreated on each open() from the parent's display and used for every label and button font
	 * in the window.
	 */
	FontsManager fontsManager;

	public MediaHubDialog(Shell shell) {
		super(shell, SWT.NONE);
	}

	public MediaHubDialog(Shell parent, int style) {
		super(parent, style);
	}

	/*
	 * This method is use to open the Media Hub Dialog Box to take the Media Hub
	 * credential
	 */
	public boolean open(final Link mediaWebDAVenabled, final Button mediaWebDavButton) {
		
		// Create the dialog window
		Shell parent = getParent();
		// APPLICATION_MODAL blocks the rest of the application while the window is open. CLOSE
		// lets the user dismiss it without mapping.
		final Shell shell = new Shell(parent,SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
		
		Display display = parent.getDisplay();
		fontsManager = new FontsManager(display);
		shell.setText(getText());
		final GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		shell.setLayout(gridLayout);

		// Places the window at the parent's x and 150 pixels below the parent's top edge. For
		// example, a parent at (300, 200) puts the dialog at (300, 350).
		Point point = parent.getLocation();
		int newx = point.x;
		int newy = point.y + 150;
		shell.setLocation(newx, newy);
		// Replaces the title set from getText() above, so this fixed title is the one shown.
		shell.setText("Media Hub Credentials");

		Composite composite = new Composite(shell, SWT.CENTER);
		final GridLayout compositeGridLayout = new GridLayout();
		compositeGridLayout.marginHeight = 0;
		compositeGridLayout.marginBottom = 0;
		compositeGridLayout.marginTop = 0;
		compositeGridLayout.numColumns = 2;
		compositeGridLayout.verticalSpacing = 5;
		compositeGridLayout.makeColumnsEqualWidth = false;
		composite.setLayout(compositeGridLayout);
		final GridData gridDatafor2Columns = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridDatafor2Columns);
		final Label label1 = new Label(composite, SWT.HORIZONTAL);
		label1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label1.setText("Please enter your media hub credentials below");
		label1.setFont(fontsManager.getMediumNormalFont());
		
		final Group mediaCredentials  = new Group(composite, SWT.CENTER);
		GridLayout groupGridLayout = new GridLayout();
		groupGridLayout.numColumns = 2;
		groupGridLayout.makeColumnsEqualWidth = false;
		groupGridLayout.marginHeight = 10;
		groupGridLayout.marginBottom = 5;
		groupGridLayout.verticalSpacing = 5;
		mediaCredentials.setLayout(groupGridLayout);
		final GridData contactGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns pushes the group onto its own full-width row below the label,
		// which takes only one cell.
		contactGroupGridData.horizontalSpan = 2;
		mediaCredentials.setLayoutData(contactGroupGridData);
		mediaCredentials.setText("User Credentials");
		mediaCredentials.setFont(fontsManager.getSmallNormalFont());
		
		final Label userLabelLabel = new Label(mediaCredentials, SWT.HORIZONTAL | SWT.WRAP);
		userLabelLabel.setText("User Name");
		userLabelLabel.setFont(fontsManager.getMediumNormalFont());
		final Text text = new Text(mediaCredentials, SWT.BORDER | SWT.SINGLE);
		final GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Gives the empty field a preferred width so pack() does not shrink it to almost nothing.
		gridData.widthHint = 140;
		text.setLayoutData(gridData);
		
		Label passwordLabel = new Label(mediaCredentials, SWT.HORIZONTAL | SWT.WRAP);
		passwordLabel.setText("Password");
		passwordLabel.setFont(fontsManager.getMediumNormalFont());
		final Text passwordText = new Text(mediaCredentials, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		final GridData passwordGridData = new GridData(GridData.FILL_HORIZONTAL);
		passwordGridData.widthHint = 140;
		passwordText.setLayoutData(passwordGridData);		

		// Create the map drive button
		final Button button = new Button(composite, SWT.PUSH);
		final GridData gridData1 = new GridData();
		// Pushes the button 200 pixels right within its cell.
		gridData1.horizontalIndent = 200;
		button.setLayoutData(gridData1);
		button.setText("Map Drive");
		button.setFont(fontsManager.getMediumNormalFont());
		
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Both fields must be non-empty; otherwise the Invalid Input box shows and the
				// window stays open. isEmpty does not trim, so a field holding only spaces counts
				// as filled.
				if (!passwordText.getText().isEmpty() && !text.getText().isEmpty()) {
					// disconnect existing Media Hub drive
					if(SettingHelper.isMediaHubEnabled()){
						WindowsSettingsHelper.dsconnectWebDAVasNetworkDrive();
					}
					
					// NetworkDriveTo carries the outcome: isStatus() picks the branch, and
					// getErrorMessage() is shown when it fails.
					NetworkDriveTo networkDriveTo = WindowsSettingsHelper.mapWebDAVasNetworkDrive(text.getText(), passwordText.getText(),null);
					if (networkDriveTo.isStatus()) {
						MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
						msg.setText("Media Hub");
						msg.setMessage("Media hub has been mapped on network drive successfully");
						msg.open();
						mediaWebDAVenabled.setText("");
						mediaWebDavButton.setText("");
						mediaWebDAVenabled.setText("<a>Media Hub</a> has been successfully mapped.");
						mediaWebDavButton.setText("Remap Drive");
						// The "mediaHubLaunch" data key marks that the launch listener is already
						// attached. Without it, each remap would add another listener and one
						// click would open the drive several times.
						if (mediaWebDAVenabled.getData("mediaHubLaunch") == null) {
							mediaWebDAVenabled.setData("mediaHubLaunch", Boolean.TRUE);
							mediaWebDAVenabled.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(SelectionEvent e) {
									// The drive letter is read from settings at click time and
									// given a colon, so "Z" opens "Z:".
									Program.launch(SettingHelper.getWebdevDrive()+ ":");
								}

							});
						}
						// Re-lays out the link's parent so the new, longer text gets room.
						mediaWebDAVenabled.getParent().layout();
						result=true;
					} else {
						MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
						msg.setText("Media Hub");
						logger.debug("Network error" + networkDriveTo.getErrorMessage());
						msg.setMessage("BluSync failed to map network drive\n\nDetails:\n" + networkDriveTo.getErrorMessage());
						msg.open();
						// Puts the link and button back to their unmapped wording. The link text
						// has no anchor tag here.
						mediaWebDAVenabled.setText("Click here to map the network drive");
						mediaWebDavButton.setText("Map Drive");
						mediaWebDAVenabled.getParent().layout();
						result=false;
					}
					// Disposing the shell ends the loop in open(), which then returns result.
					shell.close();// close the shell once mapping has been attempted
				} else {
					MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
					msg.setText("Invalid Input");
					msg.setMessage("Please fill all the fields");
					msg.open();
				}
			}
		});
		shell.pack();
		shell.open();
		// This nested loop makes open() block until the shell is disposed, either here or by the
		// window's close box.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
}
