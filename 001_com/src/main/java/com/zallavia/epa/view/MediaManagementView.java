/*
 * Builds an SWT settings panel for automatic media upload. When the sync license flag is off it
 * shows only a notice; otherwise it builds Music, Picture and Video rows. Each row has a checkbox,
 * a read-only folder field and a Configure button, and the checkbox writes its state straight to
 * SettingHelper. Folder paths come from the media database through MediaFolderDAOImpl and are
 * shortened for display. Once the widgets exist, a background thread asks the cloud whether the
 * media hub is enabled and posts the result back with Display.asyncExec. The posted result drives
 * the status label, the drive link and the map button, whose handler reads the same shared status
 * field.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.adapter.pcb.MediaAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.to.MediaFolderTO;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.settings.WindowsSettingsHelper;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor builds the whole UI at once from BaseView's mainParentComposite and baseGroup,
 * so it must run on the SWT UI thread with a parent that is not disposed.
 */
public class MediaManagementView extends BaseView {

	private static Logger logger = LoggerFactory
			.getLogger(SyncPreferencesView.class);
	FontsManager fontsManager;
	/**
	 * Both fields are overwritten from SettingHelper in generateUI. syncFrequency keeps its
	 * default of 5 only when the unlicensed notice is built instead.
	 */
	public boolean enableBlusyncToggle;
	public int syncFrequency = 5;
	private Composite settingsPanel = null;
	private Group mediaPanelSubGroup = null;

	// Adding for media upload functionality
	private Label mediaEnableDisableLabel = null;
	public Button mediaEnableButton = null;
	public Button mediaPicturesCheckBox = null;
	public Button mediaVideosCheckBox = null;
	public Button mediaMusicCheckBox = null;

	/**
	 * Non-editable Text widgets used as labels: each holds the shortened folder path, and its
	 * tooltip holds the full path.
	 */
	public Text mediaMusicLabel = null;
	public Text mediaPicturesLabel = null;
	public Text mediaVideosLabel = null;

	/**
	 * Each Configure button is enabled only while its row's checkbox is selected, both at build
	 * time and in the checkbox listeners.
	 */
	public Button mediaPicturesConfigButton = null;
	public Button mediaMusicConfigButton = null;
	public Button mediaVideosConfigButton = null;


	/**
	 * The link and button share the last grid row under the status label; the button stays hidden
	 * until the hub scan posts a result.
	 */
	private Link mediaWebDAVenabled;
	private Button mediaWebDavButton;
	/**
	 * The status label always shows MEDIA_HUB_STATUS followed by one of the three states below,
	 * e.g. "Media Hub Status  : ENABLED".
	 */
	private static final String MEDIA_HUB_STATUS = "Media Hub Status  : ";
	private static final String HUB_SCANNING = "SCANNING";
	private static final String HUB_ENABLED = "ENABLED";
	private static final String HUB_DISABLED = "DISABLED";
	
	/**
	 * Created during field initialisation, so it already exists when the constructor calls
	 * generateUI and getSyncFolderForMedia reads from it.
	 */
	MediaFolderDAOImpl mediaFolderDAOImpl = new MediaFolderDAOImpl(
			SettingHelper.getMediaDbUrl());
	
	/**
	 * Starts as SCANNING, so the label shows that until the background check finishes. It is
	 * written only inside runnables run by asyncExec and read by the map button handler, so every
	 * access happens on the UI thread.
	 */
	private String currentMediaHubStatus = HUB_SCANNING;
	private Label webDavStatus;
	/**
	 * Captured on the UI thread before the scan thread starts, so the scan thread can post its
	 * result back through asyncExec.
	 */
	private Display hubDisplay;
	
	/**
	 * The license value is compared with the exact string "true"; any other value, including
	 * "TRUE", builds the notice panel instead.
	 */
	public MediaManagementView(Composite parent) {
		mainParentComposite = parent;

		if (SettingHelper.getSyncLicenced().equals("true")) {
			generateUI();
		} else {
			generateDefaultSyncPreferencesUI();
		}
	}

	/**
	 * Notice panel for users without the license: one bordered composite holding a wrapped label.
	 * Display.getCurrent() returns the display of the calling UI thread.
	 */
	private void generateDefaultSyncPreferencesUI(){

		Display display = Display.getCurrent();
		fontsManager = new FontsManager(display);
		baseGroup = new Composite(mainParentComposite, SWT.FILL);
		GridLayout baseGroupGridLayout = new GridLayout();
		baseGroupGridLayout.marginWidth = 5;
		baseGroupGridLayout.marginHeight = 10;
		baseGroupGridLayout.marginTop = 10;
		baseGroupGridLayout.marginLeft = 10;
		baseGroupGridLayout.marginRight = 10;
		baseGroupGridLayout.numColumns = 1;
		GridData gridData = new GridData(GridData.FILL_BOTH);
		baseGroup.setLayout(baseGroupGridLayout);
		baseGroup.setLayoutData(gridData);

		Composite syncNotificationsComposite = new Composite(baseGroup,
				SWT.BORDER);
		GridLayout syncNotificationsCompositeLayout = new GridLayout();
		syncNotificationsCompositeLayout.marginWidth = 5;
		syncNotificationsCompositeLayout.marginTop = 5;
		syncNotificationsCompositeLayout.marginLeft = 5;
		syncNotificationsCompositeLayout.marginRight = 5;
		syncNotificationsCompositeLayout.marginBottom = 5;
		syncNotificationsCompositeLayout.numColumns = 1;

		syncNotificationsComposite.setLayout(syncNotificationsCompositeLayout);
		syncNotificationsComposite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		Label label = new Label(syncNotificationsComposite, SWT.WRAP);
		label.setText("Media upload is not enabled for this user.\n"
					+ "Please contact your cloud administrator.");
		label.setFont(fontsManager.getMediumNormalFont());
		GridData labelGridData = new GridData(GridData.FILL_BOTH);
		// A width hint of 300 makes the label wrap at that width instead of stretching to a single
		// line.
		labelGridData.widthHint = 300;
		label.setLayoutData(labelGridData);
	}

	/**
	 * Nesting is baseGroup, then settingsPanel (two columns), then the group spanning both
	 * columns, then the title label and a three-column selection composite. GridLayout fills cells
	 * in creation order, so the widget order below sets each widget's row and column.
	 */
	private void generateUI() {

		// Grabs extra vertical space only, not horizontal space.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		enableBlusyncToggle = SettingHelper.isEnableBlusync();
		syncFrequency = SettingHelper.getCheckParacloudForUpdateTimerInMins();

		// baseGroup group initilzation
		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);
		baseGroup = new Composite(mainParentComposite, SWT.FILL);
		GridLayout settingGroupLayout = new GridLayout();
		settingGroupLayout.verticalSpacing = 6;
		baseGroup.setLayout(settingGroupLayout);
		baseGroup.setLayoutData(gridData);

		// ***********************************************************************///
		// settingsPanel group initialization
		// ***********************************************************************///
		GridLayout settingsPanelCompositeLayout = new GridLayout();
		// Two columns, which the media group fills on its own through horizontalSpan = 2.
		settingsPanelCompositeLayout.numColumns = 2;
		settingsPanelCompositeLayout.marginWidth = 5;
		settingsPanelCompositeLayout.marginRight = 5;
		settingsPanelCompositeLayout.marginLeft = 5;
		settingsPanelCompositeLayout.marginTop = 15;
		settingsPanelCompositeLayout.marginHeight = 0;
		settingsPanelCompositeLayout.makeColumnsEqualWidth = false;
		settingsPanelCompositeLayout.horizontalSpacing = 20;
		GridData settingsPanelCompositeData = new GridData(GridData.FILL_BOTH);
		settingsPanelCompositeData.grabExcessHorizontalSpace = true;
		settingsPanel = new Composite(baseGroup, SWT.FILL);
		settingsPanel.setLayout(settingsPanelCompositeLayout);
		settingsPanel.setLayoutData(settingsPanelCompositeData);

		/////////////////////// ***MEDIAPANEL SUB-GROUP**//////////////////////

		mediaPanelSubGroup = new Group(settingsPanel, SWT.NONE);

		GridLayout settingsPanelMediaGridLayout = new GridLayout();
		settingsPanelMediaGridLayout.makeColumnsEqualWidth = true;
		settingsPanelMediaGridLayout.numColumns = 1;
		settingsPanelMediaGridLayout.horizontalSpacing = 20;
		settingsPanelMediaGridLayout.marginWidth = 0;
		settingsPanelMediaGridLayout.marginRight = 0;
		settingsPanelMediaGridLayout.marginLeft = 5;
		settingsPanelMediaGridLayout.verticalSpacing = 4;
		settingsPanelMediaGridLayout.marginBottom = 0;

		mediaPanelSubGroup.setLayout(settingsPanelMediaGridLayout);

		GridData mediaPanelSubGroupGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		mediaPanelSubGroupGridData.horizontalSpan = 2;
		mediaPanelSubGroup.setLayoutData(mediaPanelSubGroupGridData);
		mediaPanelSubGroup.setFont(fontsManager.getSmallNormalFont());
		mediaPanelSubGroup.setText("Media Settings");

		// ********************************MEDIA
		// ENABLE_DISABLE*********************************************//

		mediaEnableDisableLabel = new Label(mediaPanelSubGroup, SWT.NONE);
		mediaEnableDisableLabel.setText("Automatic Media Upload");
		mediaEnableDisableLabel.setFont(fontsManager.getMediumBoldFont());

		////////////////////// ***MEDIASELECTION COMPOSITE**////////////////////

		Composite mediaSelectioncomposite = new Composite(mediaPanelSubGroup,
				SWT.NONE);

		GridLayout selectionMediaGridLayout = new GridLayout();
		selectionMediaGridLayout.makeColumnsEqualWidth = false;
		// Three columns: each media row is checkbox, path field and Configure button. After those
		// rows come the status label spanning 3 cells, then the link (2 cells) and the map button
		// (1 cell).
		selectionMediaGridLayout.numColumns = 3;
		selectionMediaGridLayout.horizontalSpacing = 20;
		selectionMediaGridLayout.marginWidth = 0;
		selectionMediaGridLayout.marginRight = 0;
		selectionMediaGridLayout.marginLeft = 5;
		selectionMediaGridLayout.verticalSpacing = 8;

		mediaSelectioncomposite.setLayout(selectionMediaGridLayout);
		mediaSelectioncomposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		//********************************MUSIC*******************************************//

		mediaMusicCheckBox = new Button(mediaSelectioncomposite, SWT.CHECK);
		mediaMusicCheckBox.setText("Music");
		// The checkbox starts from the temporary music setting, and the path field and Configure
		// button copy its state just below.
		mediaMusicCheckBox.setSelection(SettingHelper.isTempEnableMusicMediaSync());
		
		mediaMusicLabel = new Text(mediaSelectioncomposite, SWT.NONE);
		mediaMusicLabel.setEditable(false);
		mediaMusicLabel.setEnabled(mediaMusicCheckBox.getSelection());
		mediaMusicLabel.setText("");
		// The lookup key is the literal "Music". The tooltip gets the full path before
		// checkForPathOverflow shortens the shown text.
		String folderPathMusic = getSyncFolderForMedia("Music");
		mediaMusicLabel.setToolTipText(folderPathMusic);
		folderPathMusic = checkForPathOverflow(folderPathMusic);
		mediaMusicLabel.setText(folderPathMusic);
		mediaMusicLabel.setSize(5, 10);
		GridData musicLabelGridData = new GridData();
		// Fixes the field at 130 pixels wide, which is enough for the 25-character maximum that
		// checkForPathOverflow returns.
		musicLabelGridData.widthHint = 130;
		mediaMusicLabel.setLayoutData(musicLabelGridData);
		
		mediaMusicConfigButton = new Button(mediaSelectioncomposite, SWT.PUSH);
		mediaMusicConfigButton.setText("Configure");
		mediaMusicConfigButton.setEnabled(mediaMusicCheckBox.getSelection());

		// Each toggle updates the row's enabled state and persists the flag at once through
		// applyChangesToSharedPreferences(true), without waiting for a save action.
		mediaMusicCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (mediaMusicCheckBox.getSelection()) {
					mediaMusicConfigButton.setEnabled(true);
					mediaMusicLabel.setEnabled(true);
					SettingHelper.setTempEnableMusicMediaSync(true);
					SettingHelper.applyChangesToSharedPreferences(true);
				} else {
					mediaMusicConfigButton.setEnabled(false);
					SettingHelper.setTempEnableMusicMediaSync(false);
					SettingHelper.applyChangesToSharedPreferences(true);
					mediaMusicLabel.setEnabled(false);
				}
			}
		});
		mediaMusicConfigButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// DirectoryDialog.open blocks until the user chooses and returns null on cancel,
				// which leaves the field as it was. A chosen path is made absolute, then shown
				// shortened with the full form in the tooltip. This handler changes only the
				// field's text and tooltip.
				DirectoryDialog directoryDialog = new DirectoryDialog(
						mainParentComposite.getShell());
				directoryDialog.setMessage("Please select a folder");
				directoryDialog.setText("Folder Selection");
				String folderSelection = directoryDialog.open();
				if (folderSelection != null) {

					String selctionMusic = new File(folderSelection)
							.getAbsolutePath();
					mediaMusicLabel.setToolTipText(selctionMusic);
					mediaMusicLabel.setText(checkForPathOverflow(selctionMusic));
				}
			}
		});
		//********************************PHOTOS*******************************************//
		mediaPicturesCheckBox = new Button(mediaSelectioncomposite, SWT.CHECK);
		// Same layout and listeners as the Music row. The DAO key "Picture" matches the checkbox
		// text.
		mediaPicturesCheckBox.setText("Picture");
		mediaPicturesCheckBox.setSelection(SettingHelper
				.isTempEnablePicturesMediaSync());
		
		mediaPicturesLabel = new Text(mediaSelectioncomposite, SWT.NONE);
		mediaPicturesLabel.setEditable(false);
		mediaPicturesLabel.setEnabled(mediaPicturesCheckBox.getSelection());
		mediaPicturesLabel.setText("");
		String folderPathPicture = getSyncFolderForMedia("Picture");
		mediaPicturesLabel.setToolTipText(folderPathPicture);
		folderPathPicture = checkForPathOverflow(folderPathPicture);
		mediaPicturesLabel.setText(folderPathPicture);
		mediaPicturesLabel.setSize(5, 10);
		GridData pictureLabelGridData = new GridData();
		pictureLabelGridData.widthHint = 130;
		mediaPicturesLabel.setLayoutData(pictureLabelGridData);

		mediaPicturesConfigButton = new Button(mediaSelectioncomposite, SWT.PUSH);
		mediaPicturesConfigButton.setText("Configure");
		mediaPicturesConfigButton.setEnabled(mediaPicturesCheckBox
				.getSelection());

		mediaPicturesCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (mediaPicturesCheckBox.getSelection()) {
					mediaPicturesConfigButton.setEnabled(true);
					mediaPicturesLabel.setEnabled(true);
					SettingHelper.setTempEnablePicturesMediaSync(true);
					SettingHelper.applyChangesToSharedPreferences(true);
				} else {
					mediaPicturesConfigButton.setEnabled(false);
					mediaPicturesLabel.setEnabled(false);
					SettingHelper.setTempEnablePicturesMediaSync(false);
					SettingHelper.applyChangesToSharedPreferences(true);
				}
			}
		});
		mediaPicturesConfigButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog directoryDialog = new DirectoryDialog(
						mainParentComposite.getShell());
				directoryDialog.setMessage("Please select a folder");
				directoryDialog.setText("Folder Selection");
				String folderSelection = directoryDialog.open();
				if (folderSelection != null) {

					String selctionPicture = new File(folderSelection)
							.getAbsolutePath();
					mediaPicturesLabel.setToolTipText(selctionPicture);
					mediaPicturesLabel.setText(checkForPathOverflow(selctionPicture));
				}
			}
		});
		
		//********************************VIDEOS*******************************************// 

		mediaVideosCheckBox = new Button(mediaSelectioncomposite, SWT.CHECK);
		// Same layout and listeners as the Music row, with the DAO key "Video".
		mediaVideosCheckBox.setText("Video");
		mediaVideosCheckBox.setSelection(SettingHelper
				.isTempEnableVideosMediaSync());
		
		mediaVideosLabel = new Text(mediaSelectioncomposite, SWT.NONE);
		mediaVideosLabel.setEditable(false);
		mediaVideosLabel.setEnabled(mediaVideosCheckBox.getSelection());
		String folderPathVideo = getSyncFolderForMedia("Video");
		mediaVideosLabel.setToolTipText(folderPathVideo);
		folderPathVideo = checkForPathOverflow(folderPathVideo);
		mediaVideosLabel.setText(folderPathVideo);
		mediaVideosLabel.setSize(5, 10);
		GridData videoLabelGridData = new GridData();
		videoLabelGridData.widthHint = 130;
		mediaVideosLabel.setLayoutData(videoLabelGridData);
		
		mediaVideosConfigButton = new Button(mediaSelectioncomposite, SWT.PUSH);
		mediaVideosConfigButton.setText("Configure");
		mediaVideosConfigButton.setEnabled(mediaVideosCheckBox.getSelection());

		mediaVideosCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			
				if (mediaVideosCheckBox.getSelection()) {
					mediaVideosConfigButton.setEnabled(true);
					mediaVideosLabel.setEnabled(true);
					SettingHelper.setTempEnableVideosMediaSync(true);
					SettingHelper.applyChangesToSharedPreferences(true);
				} else {
					mediaVideosConfigButton.setEnabled(false);
					mediaVideosLabel.setEnabled(false);
					SettingHelper.setTempEnableVideosMediaSync(false);
					SettingHelper.applyChangesToSharedPreferences(true);
				}
			}
		});
		mediaVideosConfigButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog directoryDialog = new DirectoryDialog(
						mainParentComposite.getShell());
				directoryDialog.setMessage("Please select a folder");
				directoryDialog.setText("Folder Selection");
				String folderSelection = directoryDialog.open();
				if (folderSelection != null) {

					String selection = new File(folderSelection)
							.getAbsolutePath();
					mediaVideosLabel.setToolTipText(selection);
					mediaVideosLabel.setText(checkForPathOverflow(selection));
				}
			}
		});

		//********************************WEBDAV ****************************************//

		webDavStatus = new Label(mediaSelectioncomposite, SWT.LEFT);
		GridData webDavStatusGridData = new GridData(GridData.FILL_BOTH);
		webDavStatusGridData.horizontalSpan = 3;
		webDavStatus.setLayoutData(webDavStatusGridData);
		// Shows "Media Hub Status  : SCANNING" until the scan thread posts its result.
		webDavStatus.setText(MEDIA_HUB_STATUS +currentMediaHubStatus);
		mediaWebDAVenabled = new Link(mediaSelectioncomposite, SWT.LEFT
				| SWT.WRAP);
		
		GridData mediaWebDAVenabledGridData= new GridData(GridData.FILL_BOTH);
		mediaWebDAVenabledGridData.horizontalSpan = 2;
		mediaWebDAVenabled.setLayoutData(mediaWebDAVenabledGridData);
		mediaWebDavButton = new Button(mediaSelectioncomposite, SWT.PUSH);

		GridData mediaWebDavButtonGridData = new GridData(GridData.FILL_BOTH);
		mediaWebDavButtonGridData.horizontalSpan = 1;
		// The 80-pixel width hint keeps the button narrow, leaving the link its two columns on the
		// same row.
		mediaWebDavButtonGridData.widthHint = 80;
		mediaWebDavButton.setLayoutData(mediaWebDavButtonGridData);
		mediaWebDavButton.setVisible(false);

		mediaWebDavButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The DISABLED state only shows a warning. Any other state opens MediaHubDialog
				// with the link and button. The button is hidden until a result arrives, so a
				// click normally sees ENABLED or DISABLED.
				if(currentMediaHubStatus.equals(HUB_DISABLED)){
					MessageBox messageBox = new MessageBox(mainParentComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
					messageBox.setText("Media Hub not configured");
					messageBox.setMessage("Media hub is not enabled, please contact your cloud administrator");
					messageBox.open();
					return;
				}
				MediaHubDialog dialog = new MediaHubDialog(
						mainParentComposite.getShell());
				dialog.open(mediaWebDAVenabled, mediaWebDavButton);
			}
		});

		// Called last, so every widget the scan's runnables use already exists before the thread
		// starts.
		checkIFMediaHubISEnabled();

	}
	
	/**
	 * Each call starts a new thread, so the network check never blocks the UI thread.
	 */
	private void checkIFMediaHubISEnabled(){
		hubDisplay = mainParentComposite.getDisplay();
		Runnable runnable = ()->{
			scanAndUpdateMediaHubStatus();
		};
		new Thread(runnable).start();
		
	}
	
	/**
	 * Runs on the background thread. It first checks with no port; if that returns false and the
	 * current cloud address equals the public address with an HTTPS port configured, it retries
	 * with that port. For example, with a port of "8443" a false first answer leads to a second
	 * call using 8443. Any exception, including a NumberFormatException from a non-numeric port,
	 * is logged at debug and leaves status false, which is treated as disabled.
	 */
	private void scanAndUpdateMediaHubStatus() {

		boolean status = false;
		MediaAdapter mediaAdapter = new MediaAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
		try {

			status = mediaAdapter.checkIfMediaHubIsEnabled(
					SettingHelper.getCurrentCloudIpAddress(), null,
					SettingHelper.readTokenFromFile());

			if (!status) {
				if (SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort() != null) {

					status = mediaAdapter.checkIfMediaHubIsEnabled(
							SettingHelper.getCurrentCloudIpAddress(), Integer.valueOf(SettingHelper.getHttpsPort()),
							SettingHelper.readTokenFromFile());
				}
			}
		} catch (CrawlAdapterException e) {
			logger.debug("CrawlAdapterException", e);
		} catch (Exception e) {
			logger.debug("Exception", e);
		}
		// Widgets are touched only inside the posted runnables. The display is checked before
		// posting, and webDavStatus is checked again inside, because the view may be disposed
		// between posting and running.
		if (status) {
			Runnable runnable = ()->{
				if (webDavStatus.isDisposed()) {
					return;
				}
				// enable WebDav
				currentMediaHubStatus = HUB_ENABLED;
				webDavStatus.setText(MEDIA_HUB_STATUS +currentMediaHubStatus);

				// Update the UI.
				// We need to get in the UI thread to do this.
				// Ideally should be avoided
				webDavStatus.getParent().getShell().layout();
				
				//This is to make a lazy call to check if path exists.
				if (SettingHelper.isMediaHubEnabled()&& WindowsSettingsHelper.checkIfDriveIsMounted()) {
					mediaWebDavButton.setVisible(true);
					mediaWebDAVenabled
							.setText("<a>Media Hub</a> has been successfully mapped.");
					mediaWebDavButton.setText("Remap Drive");
					// The key tells MediaHubDialog that the link already launches the drive.
					mediaWebDAVenabled.setData("mediaHubLaunch", Boolean.TRUE);
					// This listener is added once per scan, and generateUI starts only one scan.
					mediaWebDAVenabled.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent event) {
							Program.launch(SettingHelper.getWebdevDrive() + ":");
						}
					});
				}else{
					// Clears the saved flag so the button offers "Map Drive" even though the hub
					// itself answered as enabled.
					SettingHelper.setMediaHubEnabled(false);
					mediaWebDavButton.setVisible(true);
					mediaWebDAVenabled.setText("Click here to map the network drive");
					mediaWebDavButton.setText("Map Drive");
				}
				
				
				
			};
			if (!hubDisplay.isDisposed()) {
				hubDisplay.asyncExec(runnable);
			}
		} else {
			// In this branch the flag is cleared on the background thread before posting; in the
			// enabled branch it is cleared on the UI thread.
			SettingHelper.setMediaHubEnabled(false);
			Runnable runnable = ()->{
				if (webDavStatus.isDisposed()) {
					return;
				}
				// disable WebDav
				
				mediaWebDavButton.setVisible(true);
				currentMediaHubStatus = HUB_DISABLED;
				webDavStatus.setText(MEDIA_HUB_STATUS +currentMediaHubStatus);
				
				// Update the UI.
				// We need to get in the UI thread to do this.
				// Ideally should be avoided
				webDavStatus.getParent().getShell().layout();
				
				mediaWebDAVenabled.setText("Click here to map the network drive");
				mediaWebDavButton.setText("Map Drive");
				mediaWebDavButton.setVisible(true);
				
			};
			if (!hubDisplay.isDisposed()) {
				hubDisplay.asyncExec(runnable);
			}
		}

	}
	
	/**
	 * Keeps the first 22 characters and appends "...", so the result is at most 25 characters. A
	 * 22-character path is returned unchanged, and a 30-character path becomes 22 characters plus
	 * "...".
	 */
	private String checkForPathOverflow(String path){
		
		String pathVariable=path;
		
		if (path.length()>22){
			pathVariable = new StringBuffer().append(path.substring(0, 22)).append("...").toString();
				}
		return pathVariable;
				
		
		
	}

	public void disposeAllMediaWidgets() {
	}

	/**
	 * Passes the media type key straight to the DAO; this class uses only "Music", "Picture" and
	 * "Video".
	 */
	protected String getSyncFolderForMedia(String mediaType) {
		return mediaFolderDAOImpl.getSyncPath(mediaType);
	}

	protected void addToMediaFolderTable(String selectedFolder,
			String mediaType) {
		// The path is made absolute, and the last sync time is set to 0 on every call. So whatever
		// record removeAParentFolder matches is replaced by a fresh one with no sync history.
		MediaFolderTO mediaFolderTO = new MediaFolderTO();
		File selectedItem = new File(selectedFolder);
		mediaFolderTO.setFolderPath(selectedItem.getAbsolutePath());
		mediaFolderTO.setLastSyncTime(0L);
		mediaFolderTO.setMediaType(mediaType);
		
		// Remove any existing record for this folder, then insert it.
		mediaFolderDAOImpl.removeAParentFolder(mediaFolderTO);
		mediaFolderDAOImpl.insertAParentFolder(mediaFolderTO);
	}

	/**
	 * Synchronized on the view. The parameter syncFrequency shadows the field of the same name, so
	 * the field is not changed here. The order is: stage the frequency, apply the changes, then on
	 * success update the notification state and reset the timer, and only then show a message.
	 */
	protected synchronized void applySyncSettingChanges(int syncFrequency,
			boolean syncEnableBlusyncToggle) {

		// if syncFrequency is -1 then it means we dont need to change the
		// syncFrequency
		if (syncFrequency != -1) {
			SettingHelper.setTempCheckParacloudForUpdateTimerInMins(syncFrequency);
		}

		boolean appliedSuccessfully = SettingHelper
				.applyChangesToSharedPreferences(true);
		if(appliedSuccessfully){
			updateUIBasedOnChoice(syncEnableBlusyncToggle);
			//when local sync changes happens reset the sync timer
			BlusyncThreadHelper.resetSyncTimer();
		}

		// With no shell there is nowhere to show the confirmation, and a failed save has nothing
		// to confirm, so the method returns in either case.
		if (mainParentComposite.getShell() == null || !appliedSuccessfully) {
			return;
		}

		// Shown only when the save succeeded and a shell exists.
		MessageBox msg = new MessageBox(mainParentComposite.getShell(), SWT.OK | SWT.ICON_INFORMATION);
		msg.setText("Settings Saved");
		msg.setMessage("Sync settings updated");
		msg.open();
	}

	/**
	 * Static, so it reads and changes only NotificationHelper's shared state and touches no
	 * widgets. A false toggle, or any main status other than 100, leaves the activity state
	 * unchanged.
	 */
	public static void updateUIBasedOnChoice(boolean enableBlusyncToggle) {
		// if enable blusync is true and the main status is 100
		// then change the activity state to 12
		// else do not change the state

		if (enableBlusyncToggle) {
			if (NotificationHelper.getMainStatus() == 100) {
				NotificationHelper
						.setCurrentActivityState(12);
			}
		}
	}

	/**
	 * The text names the opposite action: true shows "Disable" and false shows "Enable". The
	 * parent is laid out again because the new text can change the button's width.
	 */
	public void changeImageAndTextOfEnableMediaButton(boolean state) {
		mediaEnableButton.setFont(fontsManager.getMediumNormalFont());
		if (state) {
			mediaEnableButton.setText("Disable");
		} else {
			mediaEnableButton.setText("Enable");
		}

		mediaEnableButton.getParent().layout();
	}

}
