/*
 * Builds an SWT settings panel for automatic media upload and Media Hub drive mapping inside a
 * parent composite given by the caller. The constructor builds the full panel only when the
 * sync-licence setting is the string "true"; otherwise it shows a bordered notice. In the full
 * panel, Music, Picture and Video each get a checkbox, a read-only path field and a Configure
 * button, and a chosen folder is stored as a media folder record by removing and then inserting
 * it. After the widgets exist, a background thread asks the cloud whether Media Hub is enabled and
 * posts label and button updates back to the UI thread through the captured display.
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
import com.zallavia.epa.service.settings.MacSettingsHelper;
import com.zallavia.epa.to.NetworkDriveTo;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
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
 * This class extends {@link BaseView}. Responsible for displaying the media
 * settings: the media folders for automatic upload and the Media Hub drive
 * mapping.
 */
public class MediaManagementView extends BaseView {

	/**
	 * Prefix of the status label text; joined with one of the three status strings below, e.g.
	 * "Media Hub Status  : ENABLED".
	 */
	private static final String MEDIA_HUB_STATUS = "Media Hub Status  : ";

	/**
	 * Shown from panel creation until the background status check posts its result.
	 */
	private static final String HUB_SCANNING = "SCANNING";

	private static final String HUB_ENABLED = "ENABLED";

	/**
	 * The map-drive button handler compares against this value to show a warning instead of trying
	 * to map the drive.
	 */
	private static final String HUB_DISABLED = "DISABLED";

	private static Logger logger = LoggerFactory
			.getLogger(PreferencesView.class);

	/**
	 * Created by whichever UI builder the constructor runs; disposeAllMediaWidgets releases its
	 * fonts.
	 */
	FontsManager fontsManager;

	// Enable automatic sync
	public boolean enableBlusyncToggle;
	/**
	 * Overwritten by generateUI with the stored check interval, which is read in minutes.
	 */
	public int syncFrequency = 5;

	// ui specific attributes
	private Composite settingsPanel = null;
	private Group syncPanelSubGroup = null;
	private Group mediaPanelSubGroup = null;

	private Label syncEnableDisableLabel = null;
	private Label mediaEnableDisableLabel = null;

	private Label syncEnableDisableInfoLabel = null;
	private Label backupEnableDisableLabel = null;

	public Button syncEnableButton = null;
	public Button mediaEnableButton = null;

	public Button mediaPicturesCheckBox = null;

	public Button mediaVideosCheckBox = null;

	public Button mediaMusicCheckBox = null;

	public Text mediaMusicLabel = null;

	public Text mediaPicturesLabel = null;

	public Text mediaVideosLabel = null;

	public Button mediaPicturesConfigButton = null;
	public Button mediaMusicConfigButton = null;
	public Button mediaVideosConfigButton = null;

	public Button backupEnableButton = null;

	private Label backuEnableDisableInfoLabel = null;

	private Label syncFrequencyLbl = null;

	public CCombo syncFrequencyHoursCombo = null;
	private Label syncFrequencyHoursLabel = null;

	public CCombo syncFrequencyMinutesCombo = null;
	private Label syncFrequencyMinutesLabel = null;

	/**
	 * Text and click behaviour change with the mapping state: either a launch link to the mapped
	 * drive or a prompt to map it.
	 */
	Link mediaWebDAVenabled;
	Button mediaWebDavButton;

	private Composite applyButtonToolBar = null;
	private Button syncFrequencyApplyButton = null;
	/**
	 * One DAO per view, opened on the media database URL; it supplies the stored folder per media
	 * type and receives folder replacements.
	 */
	MediaFolderDAOImpl mediaFolderDAOImpl = new MediaFolderDAOImpl(
			SettingHelper.getMediaDbUrl());

	/**
	 * Written only inside runnables run on the UI thread, and read by the map-drive button
	 * handler, which also runs there.
	 */
	String currentMediaHubStatus = HUB_SCANNING;
	private Label webDavStatus;
	/**
	 * Captured on the UI thread before the worker thread starts, because the worker needs it for
	 * asyncExec.
	 */
	private Display hubDisplay;

	/**
	 * This method is the constructor for the class. This takes main composite
	 * (Designated frame) as parameter
	 * 
	 * @param parentComposite
	 */
	public MediaManagementView(Composite parentComposite) {
		// Assigned before either builder runs, since both attach their base composite to it.
		mainParentComposite = parentComposite;
		// Comparing from the literal side means a null setting falls through to the notice panel.
		if ("true".equals(SettingHelper.getSyncLicenced())) {
			generateUI();
		} else {
			generateDefaultSyncPreferencesUI();
		}
	}

	/**
	 * To generate default user interface
	 */
	private void generateDefaultSyncPreferencesUI() {
		// Display.getCurrent returns null off the UI thread, so this path needs the constructor to
		// run on the UI thread.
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
		syncNotificationsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label label = new Label(syncNotificationsComposite, SWT.WRAP);
		label.setText("Media upload is not enabled for this user.\nPlease contact your cloud administrator.");
		label.setFont(fontsManager.getMediumNormalFont());
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		// A width hint gives the wrapping label a fixed width, so the two-line message breaks
		// instead of widening the panel.
		gridData1.widthHint = 300;
		label.setLayoutData(gridData1);
	}

	/**
	 * To generate user interface
	 */
	private void generateUI() {

		/*
		 * baseGroup will be the parent for all elements of this screen
		 */
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		// Set Sync Frequency
		enableBlusyncToggle = SettingHelper.isEnableBlusync();
		// Read into the field now, before any widget is built.
		syncFrequency = SettingHelper.getCheckParacloudForUpdateTimerInMins();

		// Creating an instance of the FontsManager
		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);

		baseGroup = new Composite(mainParentComposite, SWT.FILL);
		GridLayout settingGroupLayout = new GridLayout();
		settingGroupLayout.verticalSpacing = 6;
		baseGroup.setLayout(settingGroupLayout);
		baseGroup.setLayoutData(gridData);

		/*
		 * settingsPanel will be child of baseGroup
		 */
		GridLayout settingsPanelCompositeLayout = new GridLayout();
		// Two columns, which the media group fills by spanning both.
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
		GridData mediaPanelSubGroupGridData = new GridData(GridData.FILL_HORIZONTAL);
		mediaPanelSubGroupGridData.horizontalSpan = 2;
		mediaPanelSubGroup.setLayoutData(mediaPanelSubGroupGridData);
		mediaPanelSubGroup.setFont(fontsManager.getSmallNormalFont());
		mediaPanelSubGroup.setText("Media Settings");

		mediaEnableDisableLabel = new Label(mediaPanelSubGroup, SWT.NONE);
		mediaEnableDisableLabel.setText("Automatic Media Upload");
		mediaEnableDisableLabel.setFont(fontsManager.getMediumBoldFont());

		Composite mediaSelectioncomposite = new Composite(mediaPanelSubGroup,
				SWT.NONE);
		GridLayout selectionMediaGridLayout = new GridLayout();
		selectionMediaGridLayout.makeColumnsEqualWidth = false;
		// Each row holds checkbox, path field and Configure button; the status label later spans
		// all 3 columns, and the link plus map button take 2 plus 1.
		selectionMediaGridLayout.numColumns = 3;
		selectionMediaGridLayout.horizontalSpacing = 10;
		selectionMediaGridLayout.marginWidth = 0;
		selectionMediaGridLayout.marginRight = 0;
		selectionMediaGridLayout.marginLeft = 5;
		selectionMediaGridLayout.verticalSpacing = 8;
		selectionMediaGridLayout.marginBottom = 0;
		mediaSelectioncomposite.setLayout(selectionMediaGridLayout);
		mediaSelectioncomposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Initial tick comes from the stored temporary music flag; the path field and Configure
		// button copy this state below.
		mediaMusicCheckBox = new Button(mediaSelectioncomposite, SWT.CHECK);
		mediaMusicCheckBox.setText("Music");
		mediaMusicCheckBox
				.setSelection(SettingHelper.isTempEnableMusicMediaSync());

		// A non-editable Text rather than a Label, so the path can be disabled along with its
		// checkbox.
		mediaMusicLabel = new Text(mediaSelectioncomposite, SWT.NONE);
		mediaMusicLabel.setEditable(false);
		mediaMusicLabel.setEnabled(mediaMusicCheckBox.getSelection());
		mediaMusicLabel.setText("");
		// The field shows a shortened path while the tooltip keeps the full one, e.g. a
		// 40-character path shows as 22 characters plus "...".
		String folderPathMusic = getSyncFolderForMedia("Music");
		mediaMusicLabel.setToolTipText(folderPathMusic);
		folderPathMusic = checkForPathOverflow(folderPathMusic);
		mediaMusicLabel.setText(folderPathMusic);
		// The widthHint of 130 set below decides the field's width once the grid layout runs.
		mediaMusicLabel.setSize(5, 10);

		GridData gridData21 = new GridData();
		gridData21.widthHint = 130;
		mediaMusicLabel.setLayoutData(gridData21);

		mediaMusicConfigButton = new Button(mediaSelectioncomposite, SWT.PUSH);
		mediaMusicConfigButton.setText("Configure");
		mediaMusicConfigButton.setEnabled(mediaMusicCheckBox.getSelection());

		// Enabling and disabling the row after creation is left to this listener, which is handed
		// this view.
		mediaMusicCheckBox.addSelectionListener(new MediaManagementMusicCheckListener(this));

		mediaMusicConfigButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog directoryDialog = new DirectoryDialog(
						mainParentComposite.getShell());
				directoryDialog.setMessage("Please select a folder");
				directoryDialog.setText("Folder Selection");
				// open blocks until the dialog closes and returns null on cancel, in which case
				// nothing changes.
				String folderSelection = directoryDialog.open();
				if (folderSelection != null) {
					String selctionMusic = new File(folderSelection)
							.getAbsolutePath();
					mediaMusicLabel.setToolTipText(selctionMusic);
					mediaMusicLabel.setText(checkForPathOverflow(selctionMusic));
					// Uses the same type string as the getSyncFolderForMedia lookup above, so the
					// stored folder is found under "Music".
					addToMediaFolderTable(folderSelection, "Music");
				}
			}
		});

		mediaPicturesCheckBox = new Button(mediaSelectioncomposite, SWT.CHECK);
		// The visible text "Picture" also serves as the media type key for lookup and storage.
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

		GridData gridData3 = new GridData();
		gridData3.widthHint = 130;
		mediaPicturesLabel.setLayoutData(gridData3);

		mediaPicturesConfigButton = new Button(mediaSelectioncomposite,
				SWT.PUSH);
		mediaPicturesConfigButton.setText("Configure");
		mediaPicturesConfigButton.setEnabled(mediaPicturesCheckBox
				.getSelection());

		mediaPicturesCheckBox.addSelectionListener(new MediaManagementPicturesCheckListener(this));

		mediaPicturesConfigButton.addSelectionListener(new SelectionAdapter() {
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
					mediaPicturesLabel
							.setText(checkForPathOverflow(selctionPicture));
					// Stored under "Picture", the key read by getSyncFolderForMedia for this row.
					addToMediaFolderTable(folderSelection, "Picture");

				}
			}
		});

		mediaVideosCheckBox = new Button(mediaSelectioncomposite, SWT.CHECK);
		mediaVideosCheckBox.setText("Video");
		mediaVideosCheckBox.setSelection(SettingHelper
				.isTempEnableVideosMediaSync());

		mediaVideosLabel = new Text(mediaSelectioncomposite, SWT.NONE);
		mediaVideosLabel.setEditable(false);
		mediaVideosLabel.setEnabled(mediaVideosCheckBox.getSelection());
		// The stored folder for the "Video" key fills this field, with the full path as tooltip.
		String folderPathVideo = getSyncFolderForMedia("Video");
		mediaVideosLabel.setToolTipText(folderPathVideo);
		folderPathVideo = checkForPathOverflow(folderPathVideo);
		mediaVideosLabel.setText(folderPathVideo);
		mediaVideosLabel.setSize(5, 10);

		GridData gridData4 = new GridData();
		gridData4.widthHint = 130;
		mediaVideosLabel.setLayoutData(gridData4);

		mediaVideosConfigButton = new Button(mediaSelectioncomposite, SWT.PUSH);
		mediaVideosConfigButton.setText("Configure");
		mediaVideosConfigButton.setEnabled(mediaVideosCheckBox.getSelection());

		mediaVideosCheckBox.addSelectionListener(new MediaManagementVideosCheckListener(this));

		mediaVideosConfigButton.addSelectionListener(new SelectionAdapter() {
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
					// Stored under "Video", the key read by getSyncFolderForMedia for this row.
					addToMediaFolderTable(folderSelection, "Video");
				}
			}
		});

		/* media Status */
		webDavStatus = new Label(mediaSelectioncomposite, SWT.LEFT);
		// Spans all three columns so the status sits on its own row; it starts as SCANNING.
		GridData webDavStatusGridData = new GridData(GridData.FILL_BOTH);
		webDavStatusGridData.horizontalSpan = 3;
		webDavStatus.setLayoutData(webDavStatusGridData);
		webDavStatus.setText(MEDIA_HUB_STATUS + currentMediaHubStatus);

		// Left without text until the status check decides between the mapped message and the
		// map-drive prompt.
		mediaWebDAVenabled = new Link(mediaSelectioncomposite, SWT.LEFT | SWT.WRAP);
		GridData mediaWebDAVenabledGridData = new GridData(GridData.FILL_BOTH);
		mediaWebDAVenabledGridData.horizontalSpan = 2;
		mediaWebDAVenabled.setLayoutData(mediaWebDAVenabledGridData);

		mediaWebDavButton = new Button(mediaSelectioncomposite, SWT.PUSH);
		GridData mediaWebDavButtonGridData = new GridData(GridData.FILL_BOTH);
		mediaWebDavButtonGridData.horizontalSpan = 1;
		mediaWebDavButtonGridData.widthHint = 80;
		mediaWebDavButton.setLayoutData(mediaWebDavButtonGridData);
		// Hidden until the background check posts a result; both result branches make it visible.
		mediaWebDavButton.setVisible(false);
		mediaWebDavButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Only DISABLED blocks mapping; a click while the status is still SCANNING goes on
				// to map.
				if (currentMediaHubStatus.equals(HUB_DISABLED)) {
					MessageBox messageBox = new MessageBox(mainParentComposite
							.getShell(), SWT.OK | SWT.ICON_WARNING);
					messageBox.setText("Media Hub not configured");
					messageBox
							.setMessage("Media hub is not enabled, please contact your cloud administrator");
					messageBox.open();
				} else {
					// When the returned status is false, none of the widgets change.
					NetworkDriveTo networkDriveTo = MacSettingsHelper
							.mapWebDAVasNetworkDrive(null, null);
					// Shows mapped status in mediaManagementView
					if (networkDriveTo.isStatus()) {
						mediaWebDavButton.setVisible(true);
						mediaWebDAVenabled
								.setText("<a>Media Hub</a>"
										+ " has been successfully mapped.");
						mediaWebDavButton.setText("Remap");
						// The data flag makes sure only one launch listener is ever attached,
						// whether by this handler or by the status check; without it each Remap
						// would add another listener and open the drive again.
						if (mediaWebDAVenabled.getData("mediaHubLaunch") == null) {
							mediaWebDAVenabled.setData("mediaHubLaunch", Boolean.TRUE);
							mediaWebDAVenabled.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent event) {
									Program.launch(SettingHelper.getWebdevDrive());
								}
							});
						}
					}

				}

			}
		});
		// Started last so that every widget the worker's runnables touch already exists.
		checkIFMediaHubISEnabled();

	}

	/**
	 * @param mediaType
	 * @return return the media folder sync location
	 */
	protected String getSyncFolderForMedia(String mediaType) {
		// Result is shown in the path field and its tooltip by generateUI.
		return mediaFolderDAOImpl.getSyncPath(mediaType);
	}

	/**
	 * this will handle the enable and disable of different options
	 * 
	 * @param enableBlusyncToggle2
	 */
	protected synchronized void diableOtherSyncOptions(
			boolean enableBlusyncToggle2) {
		// Each widget and its parent are checked for disposal before setEnabled, since SWT throws
		// on a disposed widget; this lets the method run after part of the panel has been torn
		// down.
		if (!syncFrequencyHoursLabel.isDisposed()
				&& !syncFrequencyHoursLabel.getParent().isDisposed()) {
			syncFrequencyHoursLabel.setEnabled(enableBlusyncToggle2);
		}
		if (!syncFrequencyMinutesLabel.isDisposed()
				&& !syncFrequencyMinutesLabel.getParent().isDisposed()) {
			syncFrequencyMinutesLabel.setEnabled(enableBlusyncToggle2);
		}
		if (!syncFrequencyHoursCombo.isDisposed()
				&& !syncFrequencyHoursCombo.getParent().isDisposed()) {
			syncFrequencyHoursCombo.setEnabled(enableBlusyncToggle2);
		}
		if (!syncFrequencyMinutesCombo.isDisposed()
				&& !syncFrequencyMinutesCombo.getParent().isDisposed()) {
			syncFrequencyMinutesCombo.setEnabled(enableBlusyncToggle2);
		}
		if (!syncFrequencyLbl.isDisposed()
				&& !syncFrequencyLbl.getParent().isDisposed()) {
			syncFrequencyLbl.setEnabled(enableBlusyncToggle2);
		}
		if (!syncFrequencyApplyButton.isDisposed()
				&& !syncFrequencyApplyButton.getParent().isDisposed()) {
			syncFrequencyApplyButton.setEnabled(enableBlusyncToggle2);
		}

	}

	/**
	 * add media folder selection to the media DB
	 * 
	 * @param selectedFolder
	 * @param mediaType
	 */
	protected void addToMediaFolderTable(String selectedFolder, String mediaType) {
		// The record holds the absolute path, the media type and a last sync time of 0.
		MediaFolderTO mediaFolderTO = new MediaFolderTO();
		File selectedItem = new File(selectedFolder);
		mediaFolderTO.setFolderPath(selectedItem.getAbsolutePath());
		mediaFolderTO.setLastSyncTime(0L);
		mediaFolderTO.setMediaType(mediaType);
		// The same record is passed to remove before insert, so whatever removeAParentFolder
		// matches is replaced rather than added to.
		mediaFolderDAOImpl.removeAParentFolder(mediaFolderTO);
		mediaFolderDAOImpl.insertAParentFolder(mediaFolderTO);
	}

	// Checks the Media Hub status off the UI thread
	private void checkIFMediaHubISEnabled() {
		// Stored in the field so the worker, which cannot call getDisplay on the UI thread's
		// behalf, can post updates.
		hubDisplay = mainParentComposite.getDisplay();
		Runnable runnable = () -> {
			scanAndUpdateMediaHubStatus();

		};
		(new Thread(runnable)).start();
	}

	// Shortens long paths to 22 characters followed by "..."
	String checkForPathOverflow(String path) {
		String pathVariable = path;
		// Paths of up to 22 characters pass unchanged; a 30-character path becomes its first 22
		// characters plus "...", 25 in all.
		if (path.length() > 22) {
			pathVariable = new StringBuffer().append(path.substring(0, 22))
					.append("...").toString();
		}
		return pathVariable;
	}

	/**
	 * Runs on the worker thread: network calls and settings writes happen here, and widget changes
	 * only in runnables handed to the display.
	 */
	private void scanAndUpdateMediaHubStatus() {
		boolean status = false;
		// Adapter built from the stored cloud name and keystore path.
		MediaAdapter mediaAdapter = new MediaAdapter(
				SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		try {
			// First attempt passes a null port, leaving the port choice to the adapter.
			status = mediaAdapter.checkIfMediaHubIsEnabled(SettingHelper
					.getCurrentCloudIpAddress(), null, SettingHelper
					.readTokenFromFile());
			// Retry on the HTTPS port when connected through the public address
			if (!status && SettingHelper.getCurrentCloudIpAddress().equals(
					SettingHelper.getPublicIpAddress())
					&& SettingHelper.getHttpsPort() != null) {
				// A non-numeric HTTPS port makes Integer.valueOf throw NumberFormatException,
				// which the generic catch logs, so status stays false.
				status = mediaAdapter.checkIfMediaHubIsEnabled(SettingHelper
						.getCurrentCloudIpAddress(), Integer
						.valueOf(SettingHelper.getHttpsPort()), SettingHelper
						.readTokenFromFile());
			}

		} catch (CrawlAdapterException e) {
			// Failures are only logged at debug level; status stays false and the hub is shown as
			// DISABLED.
			logger.debug("CrawlAdapterException", e);
		} catch (Exception e) {
			logger.debug("Exception", e);
		}
		if (status) {
			Runnable runnable = () -> {
				// The view may be disposed between the thread start and this runnable; returning
				// avoids touching disposed widgets.
				if (webDavStatus.isDisposed()) {
					return;
				}
				currentMediaHubStatus = HUB_ENABLED;
				webDavStatus.setText(MEDIA_HUB_STATUS + currentMediaHubStatus);
				// Re-laying out the whole shell gives the longer status text room.
				webDavStatus.getParent().getShell().layout();
				// The hub counts as mapped only when the stored flag is set and the drive is
				// mounted; otherwise the stored flag is cleared and the map prompt shown.
				if (SettingHelper.isMediaHubEnabled()
						&& MacSettingsHelper.checkIfDriveIsMounted()) {
					mediaWebDavButton.setVisible(true);
					mediaWebDAVenabled
							.setText("<a>Media Hub</a>"
									+ " has been successfully mapped.");
					mediaWebDavButton.setText("Remap");

					// Same once-only guard as in the map-drive button handler.
					if (mediaWebDAVenabled.getData("mediaHubLaunch") == null) {
						mediaWebDAVenabled.setData("mediaHubLaunch", Boolean.TRUE);
						mediaWebDAVenabled.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent event) {
								Program.launch(SettingHelper.getWebdevDrive());
							}
						});
					}
				} else {
					SettingHelper.setMediaHubEnabled(false);
					mediaWebDavButton.setVisible(true);
					mediaWebDAVenabled
							.setText("Click here to map the network drive");
					mediaWebDavButton.setText("Map Drive");

				}
			};
			// asyncExec on a disposed display would throw, so the update is dropped when the
			// application is closing.
			if (!hubDisplay.isDisposed()) {
				hubDisplay.asyncExec(runnable);
			}
		} else {
			// Cleared on the worker thread, before the UI runnable is posted.
			SettingHelper.setMediaHubEnabled(false);
			Runnable runnable = () -> {
				if (webDavStatus.isDisposed()) {
					return;
				}

				mediaWebDavButton.setVisible(true);
				// From here on, clicking the map button shows the not-configured warning instead
				// of mapping.
				currentMediaHubStatus = HUB_DISABLED;
				webDavStatus.setText(MEDIA_HUB_STATUS + currentMediaHubStatus);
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
	 * Applies the changes to shared preferences, updates NotificationHelper and
	 * shows a message to the user that settings were saved
	 * 
	 * @param syncFrequency2
	 * 
	 * @param syncEnableBlusyncToggle2
	 */
	protected synchronized void applySyncSettingChanges(int syncFrequency2,
			boolean syncEnableBlusyncToggle2) {
		// Values go into temporary settings first; applyChangesToSharedPreferences(true) then
		// saves them and reports success.
		SettingHelper.setTempCheckParacloudForUpdateTimerInMins(syncFrequency2);
		SettingHelper.setTempEnableBlusync(syncEnableBlusyncToggle2);
		boolean appliedSuccessfully = SettingHelper
				.applyChangesToSharedPreferences(true);
		// The sync timer is reset only after a successful save. The confirmation below is shown
		// only after a successful save, and not if the shell is gone.
		if (appliedSuccessfully) {
			// Activity state and sync timer change only after a successful save.
			updateUIBasedOnChoice(syncEnableBlusyncToggle2);
			BlusyncThreadHelper.resetSyncTimer();
		}
		// A failed save or missing shell ends the method without any dialog.
		if(!appliedSuccessfully || mainParentComposite.getShell() == null){
			return;
		}
		MessageBox msg = new MessageBox(mainParentComposite.getShell(),
				SWT.OK | SWT.ICON_INFORMATION);
		msg.setText("Settings Saved");
		msg.setMessage("Sync settings updated");
		msg.open();
	}

	/**
	 * This method updates the NotificationHelper attributes based on the
	 * enableBlusyncToggle choice
	 * 
	 * @param syncEnableBlusyncToggle2
	 */
	public static void updateUIBasedOnChoice(boolean syncEnableBlusyncToggle2) {
		// Static so it can run without a view instance; with the toggle off it does nothing.
		if (syncEnableBlusyncToggle2
				&& NotificationHelper.getMainStatus() == 100) {
			NotificationHelper
					.setCurrentActivityState(12);
		}
	}

	/**
	 * Enables automatic sync
	 */
	public void enableAutomaticSync() {
		// Order matters: the button text, field and temporary setting change first, then dependent
		// widgets, then the save, whose result is ignored here, then the label.
		changeImageAndTextOfEnableBluSyncButton(true);
		enableBlusyncToggle = true;
		SettingHelper.setTempEnableBlusync(true);
		diableOtherSyncOptions(enableBlusyncToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		syncEnableDisableLabel.setText("Automatic Sync is Enabled");
		syncEnableDisableLabel.getParent().layout();
	}

	/**
	 * disables automatic sync
	 */
	public void disabeAutomaticSync() {
		// Mirror of enableAutomaticSync with false; the save result is likewise ignored.
		changeImageAndTextOfEnableBluSyncButton(false);
		enableBlusyncToggle = false;
		SettingHelper.setTempEnableBlusync(false);
		diableOtherSyncOptions(enableBlusyncToggle);
		SettingHelper.applyChangesToSharedPreferences(true);
		syncEnableDisableLabel.setText("Automatic Sync is Disabled");
		syncEnableDisableLabel.getParent().layout();
	}

	/**
	 * Updates the text of the sync button for the given state
	 * 
	 * @param state
	 */

	public void changeImageAndTextOfEnableBluSyncButton(boolean state) {
		// The text names the action the button will take, so an enabled state shows "Disable".
		if (state) {
			syncEnableButton.setText("Disable");
		} else {
			syncEnableButton.setText("Enable");
		}
		syncEnableButton.getParent().layout();
	}

	/**
	 * Updates the text of the backup button for the given state
	 * 
	 * @param state
	 */
	public void changeImageAndTextOfEnableBackupButton(boolean state) {
		// Same convention as the sync button: state true shows "Disable".
		if (state) {
			backupEnableButton.setText("Disable");
		} else {
			backupEnableButton.setText("Enable");
		}
		backupEnableButton.getParent().layout();
	}

	/**
	 * disposing the widgets
	 */
	public void disposeAllMediaWidgets() {
		// Fonts are operating-system resources that SWT does not free with the widgets, so they
		// are released explicitly.
		fontsManager.disposeFonts();
		disposeEnableBlusyncButtonsAndLabels();
		disposeSyncFrequencyButtonsAndLabels();
		if (syncPanelSubGroup != null && !syncPanelSubGroup.isDisposed()) {
			syncPanelSubGroup.dispose();
		}
		if (settingsPanel != null && !settingsPanel.isDisposed()) {
			// Disposing settingsPanel also disposes its children, including the media group and
			// every media row.
			settingsPanel.dispose();
		}
	}

	/**
	 * disposing the widgets
	 */
	private void disposeEnableBlusyncButtonsAndLabels() {
		if (syncEnableDisableLabel != null) {
			syncEnableDisableLabel.dispose();
		}
		if (syncEnableDisableInfoLabel != null) {
			syncEnableDisableInfoLabel.dispose();
		}
		if (syncEnableButton != null) {
			// An image set on a button is not freed with it, so it is disposed before the button.
			if (syncEnableButton.getImage() != null
					&& !syncEnableButton.getImage().isDisposed()) {
				syncEnableButton.getImage().dispose();
			}
			syncEnableButton.dispose();
		}
		if (backupEnableDisableLabel != null) {
			backupEnableDisableLabel.dispose();
		}
		if (backuEnableDisableInfoLabel != null) {
			backuEnableDisableInfoLabel.dispose();
		}
		if (backupEnableButton != null) {
			if (backupEnableButton.getImage() != null
					&& !backupEnableButton.getImage().isDisposed()) {
				backupEnableButton.getImage().dispose();
			}
			backupEnableButton.dispose();
		}
	}

	/**
	 * disposing the widgets
	 */
	private void disposeSyncFrequencyButtonsAndLabels() {
		// Each widget is checked only for null before dispose.
		if (syncFrequencyLbl != null) {
			syncFrequencyLbl.dispose();
		}
		if (syncFrequencyMinutesLabel != null) {
			syncFrequencyMinutesLabel.dispose();
		}
		if (syncFrequencyHoursLabel != null) {
			syncFrequencyHoursLabel.dispose();
		}
		if (syncFrequencyMinutesCombo != null) {
			syncFrequencyMinutesCombo.dispose();
		}
		if (syncFrequencyHoursCombo != null) {
			syncFrequencyHoursCombo.dispose();
		}
		if (syncFrequencyApplyButton != null) {
			// The apply button's image is freed before the button, as with the enable buttons.
			if (syncFrequencyApplyButton.getImage() != null
					&& !syncFrequencyApplyButton.getImage().isDisposed()) {
				syncFrequencyApplyButton.getImage().dispose();
			}
			syncFrequencyApplyButton.dispose();
		}
		// The toolbar is disposed after its apply button.
		if (applyButtonToolBar != null) {
			applyButtonToolBar.dispose();
		}
	}

}
