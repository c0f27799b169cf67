/*
 * Shows a small SWT window with one "Use Proxy" checkbox, read from the "Proxy-Enabled" resource
 * string, plus Save and Cancel buttons. The constructor only creates and places the shell, so
 * openShell must be called next: it sets the layout, fonts and icon, builds the widgets through
 * generateUI, and opens the window. Save writes the checkbox state back through
 * PropertyHelper.changeConfigProperty and then closes the shell, while Cancel only closes it.
 * Every close runs closeUi, which releases the file lock handed to the constructor and disposes
 * the icon, the shell and both colors.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.helper.PropertyHelper;

import java.io.IOException;
import java.nio.channels.FileLock;

import org.apache.commons.configuration.ConfigurationException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxySettingsView  extends BaseView {
	/**
	 * Lock handed in by the caller; this view releases it in closeUi, or in the constructor if
	 * setting up the shell fails.
	 */
	private FileLock uiFileLock = null;
	/** Variables that corresponds to the ui components */
	public Shell shell = null;

	private static final int COLOR255 = 255;

	/**
	 * Taken from the calling thread's Display when the object is built, and disposed in closeUi
	 * after the shell.
	 */
	private Color whiteColor = new Color(Display.getCurrent(), COLOR255,
			COLOR255, COLOR255);
	FontsManager fontsManager;

	private ImageData shellImageData = null;
	private Image shellImage = null;

	/** Constants to resize the images to desired values in the UI */
	private static final int IMAGE_X_SCALE_SIZE = 72;

	private static final int IMAGE_Y_SCALE_SIZE = 72;
	
	private Color uiBackgroundColor = new Color(Display.getCurrent(), 240,
			240, 240);

	private static final int COLOR240 = 240;

	
	private Group proxyDiscriptionPanel = null;

	private Button proxyCheckBox = null;
	
	protected Composite centerWizardPanel = null;
	
	private Button okButton = null;
	private Button cancelButton = null;
	
	private static Logger logger = LoggerFactory.getLogger(ProxySettingsView.class);
	
	/**
	 * Exceptions raised while setting up the shell are logged and not rethrown; only an
	 * IOException from releasing the lock leaves the constructor.
	 */
	ProxySettingsView(FileLock fileLock) throws IOException {
		try {

			this.uiFileLock = fileLock;
			shell = new Shell(SWT.CLOSE | SWT.MIN);

			// Offsets the top-left corner from the screen center, e.g. a 1920x1080 client area
			// gives x = 960 - 150 = 810 and y = 540 - 170 = 370.
			int xAxisLocation = (shell.getDisplay().getClientArea().width / 2) - 150;
			int yAxisLocation = (shell.getDisplay().getClientArea().height / 2) - 170;
			shell.setLocation(xAxisLocation, yAxisLocation);

			shell.setBackground(whiteColor);
			
			shell.setMinimumSize(230, 170);

		} catch (Exception e) {
			logger.error("Exception in UIMain constructor: " + e.getMessage());
			logger.trace("" + e);
			// Frees the lock when setup fails, because the close listener that would normally
			// release it is never added.
			if (this.uiFileLock != null) {
				this.uiFileLock.release();
			}
		}
	}
	
	public void openShell() {
		GridLayout shellGridLayout = new GridLayout();
		shellGridLayout.marginWidth = 0;
		shellGridLayout.marginHeight = 0;
		shellGridLayout.marginBottom = 0;
		shellGridLayout.verticalSpacing = 0;
		shellGridLayout.horizontalSpacing = 0;
		shellGridLayout.numColumns = 1;
		shellGridLayout.marginRight = 0;
		shell.setLayout(shellGridLayout);

		// Must run before generateUI, which reads its fonts for the group and the checkbox.
		fontsManager = new FontsManager(shell.getDisplay());
		shell.setText(PropertyHelper.REGVIEW_APPNAME);
		shell.setFont(fontsManager.getMediumNormalFont());
		shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
		// The source image is scaled to 72x72 before it becomes the window icon.
		shellImage = new Image(shell.getDisplay(), shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));
		shell.setImage(shellImage);
		
		generateUI();
		
		/**
		 * Dispose all objects related to UI once shell is closed
		 */
		Listener listener = event -> {
		    logger.debug("BluSync UI Close action called from UIMain");
		    closeUi(true);
		};
		// Closing from the title bar, Save or Cancel all go through shell.close(), so each of them
		// reaches closeUi through this listener.
		shell.addListener(SWT.Close, listener);
		// pack sizes the shell to fit the widgets that generateUI created, but never below the
		// 230x170 minimum set in the constructor.
		shell.pack();
		shell.open();
	}

	/**
	 * The null check on shell makes a second call return at once, because the first call sets
	 * shell to null after disposing it.
	 */
	public void closeUi(boolean showApplyMessageForSettings) {
		if (shell == null) {
			return;
		}
		setImageDataObjectsToNull();
		try {
			// A failed release is only logged, so the widgets and colors below are still disposed.
			uiFileLock.release();
		} catch (IOException e) {
			logger.error("Exception when trying to release ui File Lock" + e);
		}
		
		if (shellImage != null && !shellImage.isDisposed()) {
	        shellImage.dispose();
	     }
	     
		shell.setBackground(null);

	     // shellImage was already disposed just above, so the isDisposed check keeps the same
	     // image from being disposed twice.
	     if (shell.getImage() != null && !shell.getImage().isDisposed()) {
	        shell.getImage().dispose();
	     }
	     if (shell.getBackgroundImage() != null && !shell.getBackgroundImage().isDisposed()) {
	        shell.getBackgroundImage().dispose();
	     }
		shell.dispose();
		// Cleared so that later calls to closeUi return early.
		shell = null;
		
		// Disposed only after the shell, because the shell was using them until that point.
		if (uiBackgroundColor != null && !uiBackgroundColor.isDisposed()) {
			  uiBackgroundColor.dispose();
		 }
		if (whiteColor != null && !whiteColor.isDisposed()) {
			  whiteColor.dispose();
		 }
				
		logger.debug("Disposed all fields");
	}
	
	/**
	 * Sets all the ImageData objects used in UI as null
	 */
	private void setImageDataObjectsToNull() {
		shellImageData = null; 
		
	}
	
	/**
	 * Fills baseGroup, a field from BaseView, with two rows: the "Proxy Details" group and a row
	 * of buttons. Any exception is logged, which can leave the window partly built.
	 */
	public void generateUI(){
		try{
		GridData proxtCheckBoxGridData = new GridData();

		GridData ProxyDetailsGridData = new GridData(GridData.FILL_HORIZONTAL);

		GridLayout proxyDiscriptionPanelGridLayout = new GridLayout();
		baseGroup = new Composite(shell,SWT.RESIZE);
		/**
		 * Composite layout used in the proxy settings panel
		 */
		GridLayout proxyPanelCompositeLayout = new GridLayout();
		proxyPanelCompositeLayout.marginWidth = 10;
		proxyPanelCompositeLayout.marginRight = 10;
		proxyPanelCompositeLayout.marginLeft = 1;
		proxyPanelCompositeLayout.marginTop = 2;
		proxyPanelCompositeLayout.marginBottom = 15;
		proxyPanelCompositeLayout.marginHeight = 0;
		proxyPanelCompositeLayout.makeColumnsEqualWidth = false;
		proxyPanelCompositeLayout.horizontalSpacing = 2;
		
		baseGroup.setLayout(proxyPanelCompositeLayout);
		baseGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		proxyDiscriptionPanel = new Group(baseGroup, SWT.SHADOW_OUT);
		proxyDiscriptionPanelGridLayout.makeColumnsEqualWidth = false;
		proxyDiscriptionPanelGridLayout.marginLeft = 10;
		proxyDiscriptionPanelGridLayout.marginRight = 10;
		proxyDiscriptionPanelGridLayout.horizontalSpacing = 7;
		proxyDiscriptionPanelGridLayout.verticalSpacing = 6;
		proxyDiscriptionPanelGridLayout.marginTop = 6;
		proxyDiscriptionPanelGridLayout.marginBottom = 5;
		proxyDiscriptionPanelGridLayout.numColumns = 2;

		proxyDiscriptionPanel.setLayout(proxyDiscriptionPanelGridLayout);
		ProxyDetailsGridData.grabExcessHorizontalSpace = true;

		proxyDiscriptionPanel.setText("Proxy Details");
		proxyDiscriptionPanel.setFont(fontsManager.getSmallNormalFont());
		proxyDiscriptionPanel.setLayoutData(ProxyDetailsGridData);

		proxyCheckBox = new Button(proxyDiscriptionPanel, SWT.CHECK);
		// Spans both columns of the two-column group, so the checkbox sits alone in its row.
		proxtCheckBoxGridData.verticalSpan = 2;
		proxtCheckBoxGridData.horizontalSpan = 2;
		proxyCheckBox.setLayoutData(proxtCheckBoxGridData);
		proxyCheckBox.setFont(fontsManager.getMediumNormalFont());
		proxyCheckBox.setText("Use Proxy");
		// Checked only when the resource equals "true" in any letter case; any other value, or
		// null, leaves it unchecked.
		proxyCheckBox.setSelection("true".equalsIgnoreCase(PropertyHelper.getMessageResourceString("Proxy-Enabled")));
		
		Composite cancelcomp = new Composite(baseGroup,SWT.SHADOW_IN);
		GridLayout proxyDiscriptionPanelGridLayout1 = new GridLayout();
		proxyDiscriptionPanelGridLayout1.makeColumnsEqualWidth = false;
		proxyDiscriptionPanelGridLayout1.marginLeft = 5;
		proxyDiscriptionPanelGridLayout1.horizontalSpacing = 7;
		proxyDiscriptionPanelGridLayout1.verticalSpacing = 6;
		proxyDiscriptionPanelGridLayout1.marginTop = 10;
		proxyDiscriptionPanelGridLayout1.marginBottom = 10;
		// Three columns hold the spacer label, Save and Cancel side by side in one row.
		proxyDiscriptionPanelGridLayout1.numColumns = 3;
		GridData ProxyDetailsGridData1 = new GridData(GridData.FILL_HORIZONTAL);
		ProxyDetailsGridData1.grabExcessHorizontalSpace = true;

		cancelcomp.setLayout(proxyDiscriptionPanelGridLayout1);
		cancelcomp.setLayoutData(ProxyDetailsGridData1);


		GridData saveGridData = new GridData();
		saveGridData.horizontalAlignment = GridData.CENTER;
		saveGridData.widthHint = 62;
		
		//Dummy Label
		Label dummyLable = new Label(cancelcomp, SWT.SHADOW_IN);
		// The blank text gives the spacer label its width, which pushes the two buttons to the
		// right.
		dummyLable.setText("                ");
		dummyLable.setToolTipText("");
		dummyLable.setEnabled(false);
		
		okButton = new Button(cancelcomp, SWT.PUSH);
		okButton.setText(" Save ");
		okButton.setBounds(20, 300, 100, 30);
		okButton.setLayoutData(saveGridData);
		okButton.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings("deprecation")
			public void widgetSelected(SelectionEvent e) {
				logger.debug("inside okk..." + proxyCheckBox.getSelection());
				// Gives "true" or "false", the same form that the checkbox setup compares against
				// when the window opens.
				String  value = String.valueOf(proxyCheckBox.getSelection()) ;
				try {
					// The shell closes only when the write succeeds; on a ConfigurationException
					// the error is logged and the window stays open.
					PropertyHelper.changeConfigProperty("Proxy-Enabled",value, 1);
               	    shell.close();
				} catch (ConfigurationException e1) {
					logger.error("Error to set wl properties .." + e1.getMessage());
					e1.printStackTrace();
				}
			}
		});

		cancelButton = new Button(cancelcomp, SWT.PUSH);
		cancelButton.setText(" Cancel ");
		cancelButton.setBounds(20, 300, 100, 30);
		cancelButton.setLayoutData(saveGridData);
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.debug("inside cancel...");
				// Closes without writing anything, and the close listener still runs closeUi to
				// release the lock.
				shell.close();
				
			}
		});

		}catch(Exception e){
			logger.error("Error to create proxy ui.." + e.getMessage());
			e.printStackTrace();
		}
		
	}

}
