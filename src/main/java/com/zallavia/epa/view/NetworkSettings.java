/*
 * Shows an SWT window that lists Wi-Fi networks as checkboxes and saves the checked ones for the
 * backup service. generateUI merges names from a live `airport -s` scan with names already stored
 * through BackUpFolderDAOImpl, and the stored ones start out checked. Checking or unchecking a box
 * updates selctedNWList. Save joins that list with ", ", writes it to the "NWList" config property
 * and rewrites the network settings table. The constructor creates the shell, then openShell
 * builds the fonts, image and widgets, and every close of the shell runs closeUi, which disposes
 * resources and clears the static uilock flag.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.LiteralHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkSettings extends BaseView{

	public Shell shell=null;
	private static final int COLOR255 = 255;
	/**
	 * Created with the window on the current display and disposed in closeUi after the shell is
	 * gone.
	 */
	private Color whiteColor = new Color(Display.getCurrent(),COLOR255,COLOR255,COLOR255);
	FontsManager fontsManager;
	private ImageData shellImageData = null;
	private Image shellImage = null;
	private static final int IMAGE_X_SCALE_SIZE = 72;
	private static final int IMAGE_Y_SCALE_SIZE = 72;
	/**
	 * Disposed together with whiteColor in closeUi.
	 */
	private Color uiBackgroundColor = new Color(Display.getCurrent(),240,240,240);
	private static final int COLOR240 = 240;
	private Group wifiSettingsPanel=null;
	private Button nwSettingsCheckBox=null;
	protected Composite centerWizardPanel=null;
	private Button okButton=null;
	private Button cancelButton=null;
	/**
	 * Names of the checked networks. Saved names are added while the boxes are built, and the
	 * checkbox listener adds or removes names after that, so Save writes exactly what is checked.
	 */
	List<String> selctedNWList = new ArrayList<String>();
	/**
	 * Static, so both DAOs are built once when the class loads and are shared by every window, all
	 * pointing at SettingHelper's backup database URL.
	 */
	private static BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
	private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());

	private static Logger logger = LoggerFactory.getLogger(NetworkSettings.class);	
	/**
	 * Read and written through the synchronized static accessors. Both closeUi and a failed
	 * constructor set it back to false.
	 */
	private static boolean uilock = false;
	// A network row holds the name, right-aligned, followed by its BSSID; the header row has no BSSID.
	private static final Pattern SSID_LINE_PATTERN = Pattern.compile("^(.*?)\\s*\\b([0-9a-fA-F]{2}(?::[0-9a-fA-F]{2}){5})\\b");


	/**
	 * Places the shell relative to the display's client area. On a 1440x900 area, x = 1440/8 - 50
	 * = 130 and y = 900/2 - 190 = 260. Exceptions are only logged, so shell can stay null, and
	 * closeUi then returns at once.
	 */
	NetworkSettings() throws IOException
	{
		try {		
			shell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX);
			int xAxisLocation = shell.getDisplay().getClientArea().width/8- 50;
			int yAxisLocation = shell.getDisplay().getClientArea().height/2- 190;				
			shell.setLocation(xAxisLocation, yAxisLocation);		
			shell.setBackground(whiteColor);
		}
		catch(Exception e)
		{
			uilock = false;				
			logger.error("Exception in UIMain constructor: "+e.getMessage());
			logger.trace(""+e);	
		}		
	}	

	/**
	 * fontsManager must exist before generateUI runs, because both generateUI and setNetworklist
	 * take their fonts from it.
	 */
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
		// Font package belongs to FontsManager class
		fontsManager = new FontsManager(shell.getDisplay());

		shell.setText(PropertyHelper.REGVIEW_APPNAME);
		shell.setFont(fontsManager.getMediumNormalFont());
		shell.setSize(400, 600);

		// Image shown on top left of the wizard
		
		shellImageData = new ImageData(MacSettingsHelper.baseResourceFolder+SyncConstants.ZALLAVIA_NAMED_IMAGE);  
		// A 72x72 scaled copy of the loaded image is what the shell shows.
		shellImage =  new Image(shell.getDisplay(), shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));  
		shell.setImage(shellImage);

		generateUI();
		// shell.close() from Save or Cancel also fires SWT.Close, so every way of closing the
		// window ends up here.
		Listener listener = event -> {
			logger.debug("BluSync UI Close action called from UIMain");
			closeUi(true);
		};

		shell.addListener(SWT.Close,listener);
		shell.open();
	}

	/**
	 * Closing this wizard and cleanup
	 */
	public void closeUi(boolean showApplyMessageForSettings) {

		// shell is nulled after disposal, so a second call returns here without touching disposed
		// objects.
		if(shell == null) {
			return;
		}
		setImageDataObjectsToNull();
		//Dispose of image and background image of the shell to save memory
		if(shellImage != null && !shellImage.isDisposed()) {
			shellImage.dispose();
		}

		shell.setBackground(null);
		
		// getImage returns shellImage, which has just been disposed, so the isDisposed check keeps
		// it from being disposed twice.
		if(shell.getImage() != null && !shell.getImage().isDisposed()) {
			shell.getImage().dispose();
		}
		
		if(shell.getBackgroundImage() != null && !shell.getBackgroundImage().isDisposed()) {
			shell.getBackgroundImage().dispose();
		}


		//Dispose of whole shell.
		shell.dispose();
		shell = null;  

		//Dispose of colours
		if(uiBackgroundColor != null && !uiBackgroundColor.isDisposed()) {
			uiBackgroundColor.dispose();
		}
		if(whiteColor != null && !whiteColor.isDisposed()) {
			whiteColor.dispose();
		}
		logger.debug("Disposed all fields");			
		uilock = false;
	}


	public static synchronized boolean isUilock() {
		return uilock;
	}

	public static synchronized void setUilock(boolean uilock) {
		// Qualified with the class name because the parameter hides the static field.
		com.zallavia.epa.view.NetworkSettings.uilock = uilock;
	}


	private void setImageDataObjectsToNull() {
		shellImageData = null;
	}

	public void generateUI() {
	
		try {
			ScrolledComposite scrolledComposite = new ScrolledComposite(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			scrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
			scrolledComposite.setExpandHorizontal(true);
			scrolledComposite.setExpandVertical(true);	
			wifiSettingsPanel = new Group(scrolledComposite, SWT.SHADOW_OUT);
			GridLayout wifiSettingsPanelGridLayout = new GridLayout();
			GridData wifiSettingsPanelGridData = new GridData(GridData.FILL_HORIZONTAL);
			wifiSettingsPanelGridLayout.makeColumnsEqualWidth = false;
			wifiSettingsPanelGridLayout.marginLeft = 10;
			wifiSettingsPanelGridLayout.marginRight = 10;
			wifiSettingsPanelGridLayout.horizontalSpacing = 7;
			wifiSettingsPanelGridLayout.verticalSpacing = 6;
			wifiSettingsPanelGridLayout.marginTop = 6;
			wifiSettingsPanelGridLayout.marginBottom = 5;			
			wifiSettingsPanelGridLayout.numColumns = 1;
			wifiSettingsPanel.setLayout(wifiSettingsPanelGridLayout);			
			wifiSettingsPanelGridData.grabExcessHorizontalSpace = true;
			wifiSettingsPanel.setText("Wi-Fi Settings");
			wifiSettingsPanel.setFont(fontsManager.getSmallNormalFont());
			wifiSettingsPanel.setLayoutData(wifiSettingsPanelGridData);
	
			// A HashSet removes repeated scan names, so each name gets one checkbox, though not in
			// scan order.
			List<String>nwList = getWifiNetworksWindows();
			Set<String> uniqueSet = new HashSet<>(nwList);
			String networkNames = backUpFolderDAOImpl.getAllNetworkSettings();
			logger.debug("inside validateNetworks"+networkNames);
			Set<String> savedNetworks = new HashSet<>();
	
			if(!StringUtils.isEmpty(networkNames)) {
				// The split on commas with any surrounding spaces undoes the ", " join used on
				// Save. For example, "HomeNet, Office" gives "HomeNet" and "Office".
				String[] networks = networkNames.split("\\s*,\\s*");
				for(String networkName: networks) {
					uniqueSet.add(networkName);
					savedNetworks.add(networkName);
				}}
	
			for(String nw:uniqueSet) {
				// An empty name is shown as "Hidden Network". The replacement happens before the
				// saved-set lookup, so that lookup uses the replaced text.
				if (StringUtils.isEmpty(nw)) {
					nw = "Hidden Network";
				}
				boolean selected = false;
				if(StringUtils.isNotEmpty(networkNames) && savedNetworks.contains(nw)) {
					selctedNWList.add(nw);
					selected = true;
				}
				GridData proxtCheckBoxGridData = new GridData(GridData.FILL_HORIZONTAL);
				setNetworklist(proxtCheckBoxGridData, nw,selected);	
			}
			// The Group is sized to its preferred size and set as the minimum content size, so
			// scrollbars appear once the list is taller or wider than the shell.
			wifiSettingsPanel.setSize(wifiSettingsPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			logger.debug("inside validateNetworks"+wifiSettingsPanel.getSize());
			scrolledComposite.setContent(wifiSettingsPanel);
			scrolledComposite.setMinSize(wifiSettingsPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			
			// Block to create Save buttons			
			Composite cancelcomp = new Composite(shell, SWT.SINGLE);			
			GridLayout cancelcompPanelGridLayout1 = new GridLayout();
			cancelcompPanelGridLayout1.makeColumnsEqualWidth = false;
			cancelcompPanelGridLayout1.marginLeft = 5;
			cancelcompPanelGridLayout1.horizontalSpacing = 7;
			cancelcompPanelGridLayout1.verticalSpacing = 6;
			cancelcompPanelGridLayout1.marginTop = 10;
			cancelcompPanelGridLayout1.marginBottom = 10;
			cancelcompPanelGridLayout1.numColumns = 3;
			
			GridData cancelcompGridData1 = new GridData(GridData.FILL_HORIZONTAL);
			cancelcompGridData1.grabExcessHorizontalSpace = true;
			cancelcompGridData1.grabExcessVerticalSpace = true;
			cancelcomp.setLayout(cancelcompPanelGridLayout1);
			cancelcomp.setLayoutData(cancelcompGridData1);
			
			GridData saveGridData = new GridData ();
			saveGridData.horizontalAlignment = GridData.CENTER;
			saveGridData.widthHint = 62;
			// The disabled label of spaces only takes up the first column, which pushes the two
			// buttons to the right.
			Label dummyLable= new Label(cancelcomp, SWT.SHADOW_IN);
			dummyLable.setText("                     ");
			dummyLable.setToolTipText("");
			dummyLable.setEnabled(false);		
			
			// Add Save button to store the selected networks			
			okButton = new Button(cancelcomp, SWT.PUSH);
			okButton.setText(LiteralHelper.getString("BackupLiterals", "SAVE_BUTTON"));
			// The parent uses a GridLayout, which sets the bounds from the layout data when it
			// lays out, so these fixed bounds are replaced.
			okButton.setBounds(20, 300, 100, 30);
			okButton.setLayoutData(saveGridData);			
			okButton.addSelectionListener(new SelectionAdapter() {				
				public void widgetSelected(SelectionEvent e) {
					try {
							// The warning is modal, so saving waits until the user dismisses it.
							MessageBox msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
							msg.setText(LiteralHelper.getString("BackupLiterals", "METERED_NETWORK"));
							msg.setMessage(LiteralHelper.getString("BackupLiterals", "METERED_NETWORK_WARNING"));
							msg.open();
							String commaSeparatedString = String.join(", ", selctedNWList);
							// The whole selection is stored as a single comma-joined string, both
							// in the config property and as one database row. The table is
							// dropped, recreated and then filled. An empty selection stores an
							// empty string.
							PropertyHelper.changeConfigProperty("NWList",commaSeparatedString, 1);
							backUpFolderDAOImpl.dropNetworkSettingsTable();
							backupPolicyDAOImpl.createNetworkSettingsTable();
							backUpFolderDAOImpl.insertNetworkSettings(commaSeparatedString);
							shell.close();	

					} catch (Exception e1) {
						logger.error("Error to save in nw settings in db .."+e1.getMessage());
						e1.printStackTrace();
					}
				}
				  
			});
			cancelButton = new Button(cancelcomp, SWT.PUSH);
			cancelButton.setText(LiteralHelper.getString("BackupLiterals", "CANCEL_BUTTON"));
			cancelButton.setBounds(20, 300, 100, 30);
			cancelButton.setLayoutData(saveGridData);			
			cancelButton.addSelectionListener(new SelectionAdapter() {				
				public void widgetSelected(SelectionEvent e) {
					logger.debug("inside cancel...");
					shell.close();
				}
			});

		} catch (Exception e) {
			logger.error("Error to create network settings ui.."+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Each call replaces nwSettingsCheckBox, so the field holds only the last box. The listener
	 * therefore reads the box from the event source and uses its text as the network name.
	 */
	private void setNetworklist(GridData proxtCheckBoxGridData, String name,boolean selected) {
		nwSettingsCheckBox = new Button(wifiSettingsPanel, SWT.CHECK);
		// The caller's GridData is changed in place to span two rows and two columns before it is
		// attached.
		proxtCheckBoxGridData.verticalSpan=2;
		proxtCheckBoxGridData.horizontalSpan=2;				
		nwSettingsCheckBox.setLayoutData(proxtCheckBoxGridData);
		nwSettingsCheckBox.setFont(fontsManager.getMediumNormalFont());
		nwSettingsCheckBox.setText(name);
		nwSettingsCheckBox.setSelection(selected);
		nwSettingsCheckBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				if(btn.getSelection()){
					selctedNWList.add(btn.getText());
				}else {
					selctedNWList.remove(btn.getText());
				}
			}
		});

	}
	
	// Lists nearby Wi-Fi network names using the macOS airport tool
	private static List<String> getWifiNetworksWindows() throws IOException {
		// Starts empty and is returned as is whenever the command fails to start or is
		// interrupted.
		List<String>nwList = new ArrayList<String>();
		try {
			String [] cmd = {"/System/Library/PrivateFrameworks/Apple80211.framework/Versions/Current/Resources/airport","-s"};
			ProcessBuilder processBuilder = new ProcessBuilder(cmd);
			
			// The tool's error output goes to this process's stderr, so only its standard output
			// is parsed.
			processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
			Process process = processBuilder.start();
			// Standard input is closed at once because nothing is written to the tool.
			process.getOutputStream().close();
			
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					logger.debug(line);
					// The pattern matches only lines that contain a BSSID, so the header row is
					// skipped. From "     HomeNet 00:11:22:33:44:55 -60", group 1 is "
					// HomeNet", which trims to "HomeNet".
					Matcher matcher = SSID_LINE_PATTERN.matcher(line);
					if (matcher.find()) {
						nwList.add(matcher.group(1).trim());
					}
				}
			}
			
			// The output is read to its end before waiting, so the child cannot block on a full
			// pipe. A non-zero exit is only reported, and the names already collected are still
			// returned.
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				System.err.println("Command exited with error code " + exitCode);
				}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		return nwList;
	}

}
