/*
 * Builds and shows a small SWT dialog that turns proxy use on or off. The constructor creates and
 * centres the shell; openShell then lays it out, loads its icon, builds the widgets through
 * generateUI and opens it. The checkbox starts from the Proxy-Enabled resource string. Save writes
 * the checkbox state back through PropertyHelper and closes the dialog, while Cancel only closes
 * it. Each close made through shell.close() or the window's close button fires the Close listener,
 * which runs closeUi to dispose the image, colors and shell and to clear the static uilock flag.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.IOException;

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

public class ProxySettingsView extends BaseView {
	public Shell shell = null;

	
	
	private static final int COLOR255 = 0xFF;
	
	/**
	 * Created as soon as the object is built, on Display.getCurrent(), the display of the calling
	 * thread. It is disposed only in closeUi.
	 */
	private Color whiteColor = new Color(Display.getCurrent(), COLOR255, COLOR255,
			COLOR255);

	FontsManager fontsManager;

	
	/**
	 * Held only while the dialog is open; closeUi drops the reference.
	 */
	private ImageData shellImageData = null;
	private Image shellImage = null;
	private static final int IMAGE_X_SCALE_SIZE = 72;
	private static final int IMAGE_Y_SCALE_SIZE = 72;

	private Color uiBackgroundColor = new Color(Display.getCurrent(),
			COLOR240, COLOR240, COLOR240);

	private static final int COLOR240 = 0xF0;

	private Group proxyDiscriptionPanel = null;
	private Button proxyCheckBox = null;
	protected Composite centerWizardPanel = null;
	private Button okButton = null;
	private Button cancelButton = null;

	


	private static Logger logger = LoggerFactory
			.getLogger(ProxySettingsView.class);

	/**
	 * Static, so one flag is shared by every instance. Only closeUi and a failed constructor clear
	 * it here; setting it is left to callers through setUilock.
	 */
	private static boolean uilock = false;

	ProxySettingsView() throws IOException {
		try {
			shell = new Shell(SWT.MIN | SWT.CLOSE);
			// Offsets the top-left corner from the client-area centre, e.g. a 1920x1080 area gives
			// x = 960 - 150 = 810 and y = 540 - 170 = 370.
			int xAxisLocation = ((shell.getDisplay().getClientArea().width / 2) - (150));
			int yAxisLocation = ((shell.getDisplay().getClientArea().height / 2) - (170));
			this.shell.setLocation(xAxisLocation, yAxisLocation);
			this.shell.setBackground(whiteColor);
			this.shell.setMinimumSize(230, 170);
		} catch (Exception e) {
			// A failure is logged rather than rethrown, so the object still exists and the shared
			// lock is released.
			logger.error("Exception in UIMain constructor: " + e.getMessage());
			logger.trace("" + e);
			uilock = false;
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
		// Must exist before generateUI, which takes its small and medium fonts from it.
		fontsManager = new FontsManager(shell.getDisplay());
		shell.setText(PropertyHelper.REGVIEW_APPNAME);
		shell.setFont(fontsManager.getMediumNormalFont());
        // The path is the resource folder string joined directly to the image name, so the folder
        // value needs its own trailing separator.
        shellImageData = new ImageData(MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);
        // The source image is scaled to a 72 by 72 pixel icon before the Image is created;
        // shellImage owns it and closeUi disposes it.
        shellImage = new Image(shell.getDisplay(),	shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));
        shell.setImage(shellImage);
		generateUI();
		// Close is sent by the window's close button and by shell.close() from Save and Cancel, so
		// these paths all end in closeUi(true).
		Listener listener = event -> {
            logger.debug("BluSync UI Close action called from UIMain");
            closeUi(true);
        };
        shell.addListener(SWT.Close,listener);
		// Packing after generateUI sizes the shell to its built widgets, but not below the 230 by
		// 170 minimum set in the constructor.
		shell.pack();
		shell.open();
	}

	public void closeUi(boolean showApplyMessageForSettings) {
	
		// A second call after disposal returns here, because shell is set to null below.
		if (shell == null)
			return;
		
		setImageDataObjectsToNull();
		
		// shell.getImage() is normally this same image, so the isDisposed checks below keep each
		// resource from being disposed twice.
		if(shellImage != null && !shellImage.isDisposed()){
			shellImage.dispose();
		}
		shell.setBackground(null);
		if(shell.getImage() != null && !shell.getImage().isDisposed()){
			shell.getImage().dispose();
		}
		if(shell.getBackgroundImage() != null && !shell.getBackgroundImage().isDisposed()){
			shell.getBackgroundImage().dispose();
		}
		// Disposing the shell also disposes its child widgets; the colors and images are not
		// widgets, so they are released separately.
		shell.dispose();
		shell = null;
		
		if(uiBackgroundColor != null && !uiBackgroundColor.isDisposed()){
			uiBackgroundColor.dispose();
		}
		if(whiteColor != null && !whiteColor.isDisposed()){
			whiteColor.dispose();
		}
		
		logger.debug("Disposed all fields");

		uilock = false;
	}

	/**
	 * Both accessors lock on the class, so reads and writes through them never overlap across
	 * threads.
	 */
	public synchronized static boolean isUilock() {
		return uilock;
	}

	
	public synchronized static void setUilock(boolean uilock) {
		ProxySettingsView.uilock = uilock;
	}
	

	private void setImageDataObjectsToNull() {

		shellImageData = null;

	}

	
	public void generateUI() {
		try {
			GridData proxtCheckBoxGridData = new GridData();
			GridData ProxyDetailsGridData = new GridData(GridData.FILL_HORIZONTAL);
			GridLayout proxyDiscriptionPanelGridLayout = new GridLayout();
			// baseGroup stacks the proxy group and the button row in one column and fills the
			// shell in both directions.
			baseGroup = new Composite(shell, SWT.SHADOW_ETCHED_IN);
			GridLayout proxyPanelCompositeLayout = new GridLayout();
			proxyPanelCompositeLayout.marginWidth = 10;
			proxyPanelCompositeLayout.marginRight = 10;
			proxyPanelCompositeLayout.marginLeft = 1;
			proxyPanelCompositeLayout.marginTop = 8;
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
			// Two columns, with the checkbox spanning both of them and two rows.
			proxyDiscriptionPanelGridLayout.numColumns = 2;
			proxyDiscriptionPanel.setLayout(proxyDiscriptionPanelGridLayout);
			ProxyDetailsGridData.grabExcessHorizontalSpace = true;

			proxyDiscriptionPanel.setText("Proxy Details");
			proxyDiscriptionPanel.setFont(fontsManager.getSmallNormalFont());

			proxyDiscriptionPanel.setLayoutData(ProxyDetailsGridData);
			/************* Check box Grid Data ******************/

			proxyCheckBox = new Button(proxyDiscriptionPanel, SWT.CHECK);
			proxtCheckBoxGridData.verticalSpan = 2;
			proxtCheckBoxGridData.horizontalSpan = 2;
			proxyCheckBox.setLayoutData(proxtCheckBoxGridData);
			proxyCheckBox.setFont(fontsManager.getMediumNormalFont());
			proxyCheckBox.setText("Use Proxy");
			// The checkbox is ticked only when the stored string is "true" in any letter case; a
			// missing or other value leaves it unticked.
			proxyCheckBox.setSelection("true".equalsIgnoreCase(PropertyHelper.getMessageResourceString("Proxy-Enabled")));
			Composite cancelcomp = new Composite(baseGroup, SWT.SHADOW_IN);
			GridLayout proxyDiscriptionPanelGridLayout1 = new GridLayout();
			proxyDiscriptionPanelGridLayout1.makeColumnsEqualWidth = false;
			proxyDiscriptionPanelGridLayout1.marginLeft = 5;
			proxyDiscriptionPanelGridLayout1.horizontalSpacing = 7;
			proxyDiscriptionPanelGridLayout1.verticalSpacing = 6;
			proxyDiscriptionPanelGridLayout1.marginTop = 10;
			proxyDiscriptionPanelGridLayout1.marginBottom = 10;
			// Three columns: a blank spacer label, then Save, then Cancel, which pushes the
			// buttons to the right.
			proxyDiscriptionPanelGridLayout1.numColumns = 3;
			GridData ProxyDetailsGridData1 = new GridData(GridData.FILL_HORIZONTAL);
			ProxyDetailsGridData1.grabExcessHorizontalSpace = true;
			cancelcomp.setLayout(proxyDiscriptionPanelGridLayout1);
			cancelcomp.setLayoutData(ProxyDetailsGridData1);
			GridData saveGridData = new GridData();
			saveGridData.horizontalAlignment = GridData.CENTER;
			saveGridData.widthHint = 80;
			Label dummyLable = new Label(cancelcomp, SWT.SHADOW_IN);
			dummyLable.setText("                ");
			dummyLable.setToolTipText("");
			dummyLable.setEnabled(false);
			okButton = new Button(cancelcomp, SWT.PUSH);
			okButton.setText(" Save ");
			okButton.setBounds(20, 310, 110, 30);
			okButton.setLayoutData(saveGridData);
			okButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					logger.debug("inside okk..."+ proxyCheckBox.getSelection());
					// Stores the literal text "true" or "false", the same form the checkbox reads
					// back at startup.
					String value = String.valueOf(proxyCheckBox.getSelection());
					try {
						PropertyHelper.changeConfigProperty("Proxy-Enabled",
								 value, 1);
						// The dialog closes only after the property is written; on a
						// ConfigurationException it stays open with the unsaved choice.
						shell.close();
					} catch (ConfigurationException e1) {
						logger.error("Error to set wl properties .."
								+ e1.getMessage());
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
					shell.close();
				}
			});

		} catch (Exception e) {
			// Any build error is only logged, so openShell still packs and opens a shell that may
			// be partly built.
			logger.error("Error to create proxy ui.." + e.getMessage());
			e.printStackTrace();
		}

	}
}
