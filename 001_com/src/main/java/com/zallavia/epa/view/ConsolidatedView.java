/*
 * Builds and tears down an SWT settings window: a shell holding a radio toolbar above a
 * stack-layout panel that shows one cached page at a time (notifications, account, backup,
 * settings, media, license or about). The constructor positions the shell, then openShell or
 * openAboutShell lays it out, builds the toolbar and pages through setDataForCentralArea, hooks
 * the close event and opens it. Pages are created on first selection and kept in fields until
 * disposed. Closing releases the file lock handed to the constructor, disposes toolbar items,
 * pages, images, fonts, colors and the shell, then nulls shell so a later close returns at once.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.PropertyHelper;

import java.io.IOException;
import java.nio.channels.FileLock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConsolidatedView {

	private static Logger logger = LoggerFactory.getLogger(ConsolidatedView.class);

	/**
	 * Created in openShell or openAboutShell; both close paths call disposeFonts on it without a
	 * null check, so they rely on one of those open methods having run first.
	 */
	FontsManager fontsManager;
	/**
	 * Set to null by close and closeAboutUi; both use null as the already-closed flag.
	 */
	public Shell shell = null;
	private ToolBar toolBar = null;
	private ToolItem settingsToolItem = null;
	private ToolItem notificationToolItem = null;
	private ToolItem backupToolItem = null;
	private ToolItem accountToolItem = null;
	private ToolItem mediaToolItem = null;
	/**
	 * Each page field stays null until its menu is first shown and is reset to null when the page
	 * is disposed, so the next selection builds a fresh page.
	 */
	private SyncPreferencesView preferencesPage = null;
	private BackUpPreferencesView backUpFolderView = null;
	private AccountManagementView accountManagementPage = null;
	private NotificationView notificationPage = null;
	private LicenseExpiredView licenseExpiredViewPage = null;
	/**
	 * Lock supplied by the caller; it is released when the constructor or openShell fails and on
	 * every close.
	 */
	private FileLock uiFileLock = null;
	private MediaManagementView mediaManagementPage = null;
	/**
	 * Created by the first setDataForCentralArea call and used as the parent of every page.
	 */
	protected Composite centerWizardPanel = null;
	/**
	 * Its topControl decides which page is visible; the change only shows after
	 * centerWizardPanel.layout().
	 */
	private StackLayout centerWizardLayout = null;

	/**
	 * Menu codes passed to setDataForCentralArea; the values 0 to 6 are distinct so each selects
	 * one switch case.
	 */
	private static final int MENU_SETTINGS = 0;
	private static final int MENU_BACKUP = 1;
	private static final int MENU_ACCOUNT = 2;
	private static final int MENU_MEDIA = 3;
	private static final int MENU_LICENSE = 5;
	private static final int MENU_NOTIFICATION = 4;
	private static final int COLOR255 = 255;
	private static final int COLOR240 = 240;
	private static final int MENU_ABOUT = 6;

	/**
	 * Both colors are OS resources created at field initialisation and disposed at the end of
	 * close or closeAboutUi.
	 */
	private Color uiBackgroundColor = new Color(Display.getCurrent(), COLOR240,
			COLOR240, COLOR240);
	private Color whiteColor = new Color(Display.getCurrent(), COLOR255,
			COLOR255, COLOR255);

	private ImageData shellImageData = null;
	private Image shellImage = null;

	private ImageData notificationHotImageData = null;
	private ImageData accountImageData = null;
	private ImageData accountHotImageData = null;

	/**
	 * Both sizes are 72, so the swapped argument order in the scaledTo calls has no effect.
	 */
	private static final int IMAGE_X_SCALE_SIZE = 72;
	private static final int IMAGE_Y_SCALE_SIZE = 72;

	public static final String RESOURCE = "resource";
	private static final String IMG = "img";
	/**
	 * Icon paths are relative, for example resource/img/settings.png on Unix, so ImageData
	 * resolves them against the working directory.
	 */
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator");

	public static final String BLUSYNC_SETTINGS_ICON_PATH = RESOURCE
			+ FILE_SEPARATOR + IMG + FILE_SEPARATOR + "settings.png";
	public static final String BLUSYNC_SYNC_NOW_ICON_PATH = RESOURCE
			+ FILE_SEPARATOR + IMG + FILE_SEPARATOR + "sync_folder.png";
	public static final String BLUSYNC_HELP_ICON_PATH = RESOURCE
			+ FILE_SEPARATOR + IMG + FILE_SEPARATOR + "help.png";
	public static final String BLUSYNC_ACTIVITY_HISTORY_ICON_PATH = RESOURCE
			+ FILE_SEPARATOR + IMG + FILE_SEPARATOR + "log.png";
	public static final String BLUSYNC_ACCOUNT_ICON_PATH = RESOURCE
			+ FILE_SEPARATOR + IMG + FILE_SEPARATOR + "account.png";
	public static final String BLUSYNC_MEDIA_ICON_PATH = RESOURCE
			+ FILE_SEPARATOR + IMG + FILE_SEPARATOR + "media.png";

	/**
	 * Used only by the About window.
	 */
	private ToolItem aboutToolItem = null;

	/**
	 * @param fileLock
	 * @throws IOException
	 */
	ConsolidatedView(FileLock fileLock) throws IOException {
		// The lock is stored before anything else so the catch block can release it if creating
		// the shell fails; the exception is logged and not rethrown, which can leave shell null.
		try {
			uiFileLock = fileLock; // Set UI File Lock instance for de-allocation
			// while closing
			shell = new Shell(SWT.CLOSE | SWT.MIN);

			// Centres roughly on the display: a 1920x1080 client area gives x = 960 - 150 = 810
			// and y = 540 - 170 = 370.
			int xAxisLocation = (shell.getDisplay().getClientArea().width / 2) - 150;
			int yAxisLocation = (shell.getDisplay().getClientArea().height / 2) - 170;
			shell.setLocation(xAxisLocation, yAxisLocation);
			shell.setBackground(whiteColor);
			shell.setMinimumSize(400, 400);
		} catch (Exception e) {
			logger.error("Exception in UIMain constructor: " + e.getMessage());
			logger.trace(e + "");
			// release can throw IOException, which leaves the constructor through its throws
			// clause.
			if (uiFileLock != null)
				uiFileLock.release();
		}
	}

	/**
	 * Must follow the constructor; any failure is logged, the lock is released and the shell stays
	 * unopened.
	 */
	public void openShell() throws IOException {
		try {

			// One column with no margins or spacing, so the toolbar and the page panel sit edge to
			// edge in creation order.
			GridLayout shellGridLayout = new GridLayout();
			shellGridLayout.marginWidth = 0;
			shellGridLayout.marginHeight = 0;
			shellGridLayout.marginBottom = 0;
			shellGridLayout.verticalSpacing = 0;
			shellGridLayout.horizontalSpacing = 0;
			shellGridLayout.numColumns = 1;
			shellGridLayout.marginRight = 0;
			shell.setLayout(shellGridLayout);

			// Must come before generateUI, which takes its toolbar font from this manager.
			fontsManager = new FontsManager(shell.getDisplay());
			shell.setText(PropertyHelper.REGVIEW_APPNAME);
			shell.setFont(fontsManager.getMediumNormalFont());

			shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
			shellImage = new Image(shell.getDisplay(), shellImageData
					.scaledTo(IMAGE_Y_SCALE_SIZE, IMAGE_X_SCALE_SIZE));
			shell.setImage(shellImage);

			generateUI();

			// Closing the window goes through close(true), which may prompt to save changed
			// frequencies before disposal.
			Listener listener = event -> {
				logger
						.debug("BluSync UI Close action called from UIMain");
				close(true);
			};
			shell.addListener(SWT.Close, listener);
			// pack sizes the shell to the preferred size of the toolbar and the pages just built.
			shell.pack();
			shell.open();

		} catch (Exception e) {
			logger.error("Exception in UIMain constructor: " + e.getMessage());
			logger.trace(e + "");
			if (uiFileLock != null)
				uiFileLock.release();
		}

	}

	/**
	 * Builds two radio items, each routing its selection to setDataForCentralArea, then creates
	 * the pages for the current license state.
	 */
	private void generateUI() {
		logger.debug("Structuring BluSync Settings/Preferences User Interface");

		// Toolbar icons are scaled to 33x33 pixels.
		int imageAccountHorizontalSize = 33;
		int imageAccountVerticalSize = 33;
		int imageNotificationHorizontalSize = 33;
		int imageNotificationVerticalSize = 33;

		toolBar = new ToolBar(shell, SWT.CENTER);
		GridLayout toolBarGridLayout = new GridLayout();
		toolBarGridLayout.marginLeft = 0;
		toolBarGridLayout.marginTop = 0;
		toolBarGridLayout.marginBottom = 0;
		toolBarGridLayout.marginWidth = 0;
		toolBarGridLayout.marginHeight = 0;
		toolBar.setLayout(toolBarGridLayout);

		GridData toolbarData = new GridData(GridData.FILL_HORIZONTAL);
		toolbarData.horizontalAlignment = SWT.LEFT;
		toolBar.setLayoutData(toolbarData);

		toolBar.setBackground(whiteColor);
		toolBar.setFont(fontsManager.getMediumNormalFont());

		notificationToolItem = new ToolItem(toolBar, SWT.RADIO);
		notificationToolItem.setText("  Notifications  ");
		notificationToolItem.setToolTipText("Notifications");
		notificationHotImageData = new ImageData(
				BLUSYNC_SYNC_NOW_ICON_PATH);
		// The Image is created here and never kept in a field; disposeAllToolBarWidgets reaches it
		// again through getImage to dispose it.
		notificationToolItem.setImage(new Image(Display.getCurrent(),
				notificationHotImageData.scaledTo(imageNotificationHorizontalSize,
						imageNotificationVerticalSize)));
		// Preselected because notifications is the page left on top when the license is active.
		notificationToolItem.setSelection(true);
		notificationToolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDataForCentralArea(MENU_NOTIFICATION);
			}
		});

		accountToolItem = new ToolItem(toolBar, SWT.RADIO);
		accountToolItem.setText("  Account  ");
		accountToolItem.setToolTipText("Account");
		accountImageData = new ImageData(BLUSYNC_ACCOUNT_ICON_PATH);
		
		accountToolItem.setImage(new Image(Display.getCurrent(), accountImageData
				.scaledTo(imageAccountHorizontalSize, imageAccountVerticalSize)));
		// The hot image is loaded again from the same file, giving a second Image that
		// disposeAllToolBarWidgets disposes separately.
		accountHotImageData = new ImageData(BLUSYNC_ACCOUNT_ICON_PATH);
		accountToolItem.setHotImage(new Image(Display.getCurrent(),
				accountHotImageData.scaledTo(imageAccountHorizontalSize,
						imageAccountVerticalSize)));
		accountToolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDataForCentralArea(MENU_ACCOUNT);
			}
		});

		// Every call makes its page the top control, so with an active license all four pages are
		// built, the backup and notification timers start, and notifications ends up visible.
		// Without one, only the license page is shown and the toolbar is disabled.
		if (SettingHelper.isLicenseActive()) {
			setDataForCentralArea(MENU_ACCOUNT);
			setDataForCentralArea(MENU_BACKUP);
			setDataForCentralArea(MENU_SETTINGS);
			setDataForCentralArea(MENU_NOTIFICATION);
		} else {
			setDataForCentralArea(MENU_LICENSE);
		}

	}

	/**
	 * The first call creates the panel after the toolbar, so GridLayout places it below the
	 * toolbar; an unknown code hits the default case and only makes sure the panel exists.
	 */
	public void setDataForCentralArea(int menuOption) {
		if (centerWizardPanel == null) {
			centerWizardLayout = new StackLayout();
			centerWizardLayout.marginWidth = 0; // Place all composites
			// horizontally at 0 margin.
			centerWizardLayout.marginHeight = 0;
			// FILL_BOTH lets the panel take all space left under the toolbar.
			centerWizardPanel = new Composite(shell, SWT.BORDER | SWT.SINGLE);
			GridData gridData = new GridData(GridData.FILL_BOTH);
			centerWizardPanel.setLayoutData(gridData);
			centerWizardPanel.setLayout(centerWizardLayout);
		}
		switch (menuOption) {
		case MENU_SETTINGS:
			menuSettings();
			break;
		case MENU_BACKUP:
			menuBackup();
			break;
		case MENU_ACCOUNT:
			menuAccount();
			break;
		case MENU_MEDIA:
			menuMedia();
			break;
		case MENU_NOTIFICATION:
			menuNotification();
			break;

		case MENU_LICENSE:
			menuLicensce();
			break;
		case MENU_ABOUT:
			menuAbout();
			break;
		default:
			break;
		}
	}

	/**
	 * Every menu method follows the same steps: build the page once, attach its base group to the
	 * panel, make it the top control and lay out.
	 */
	private void menuSettings() {
		logger.debug("menu option is MENU_SYNC ");

		if (preferencesPage == null)
			preferencesPage = new SyncPreferencesView(centerWizardPanel);
		preferencesPage.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = preferencesPage.getBaseGroup();
		centerWizardPanel.layout();

	}

	private void menuBackup() {
		logger.debug("menu option is MENU_ACTIVITY_HISTORY ");

		if (backUpFolderView == null)
			backUpFolderView = new BackUpPreferencesView(centerWizardPanel);
		backUpFolderView.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = backUpFolderView.getBaseGroup();
		centerWizardPanel.layout();
		// The timer is started on every selection of this page, not only when the page is first
		// built.
		backUpFolderView.startBackupTimer();

	}

	private void menuAccount() {
		logger.debug("menu option is MENU_ACCOUNT ");

		// The page content is generated only when the page is first created; later selections
		// reuse it.
		if (accountManagementPage == null) {
			accountManagementPage = new AccountManagementView(centerWizardPanel);
			accountManagementPage.generateUI();
			accountManagementPage.generateUISupportdata();
		}
		accountManagementPage.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = accountManagementPage.getBaseGroup();
		centerWizardPanel.layout();

	}

	private void menuMedia() {
		logger.debug("menu option = MENU_MEDIA ");
		if (mediaManagementPage == null)
			mediaManagementPage = new MediaManagementView(centerWizardPanel);
		mediaManagementPage.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = mediaManagementPage.getBaseGroup();
		centerWizardPanel.layout();

	}

	private void menuLicensce() {
		logger.debug("menu option is MENU_LICENSE ");

		// All cached pages, including an earlier license page, are disposed before the license
		// page is rebuilt.
		disposeAllStackedCompositePagesOnShell();

		if (licenseExpiredViewPage == null)
			licenseExpiredViewPage = new LicenseExpiredView(centerWizardPanel);
		licenseExpiredViewPage.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = licenseExpiredViewPage.getBaseGroup();
		centerWizardPanel.layout();
		// The toolbar is disabled so the license page cannot be left through the menu; the shell
		// is laid out again to reflect it.
		toolBar.setEnabled(false);
		toolBar.layout();
		toolBar.getShell().layout();

	}

	private void menuNotification() {
		logger.debug("menu option = MENU_NOTIFICATION ");

		if (notificationPage == null)
			notificationPage = new NotificationView(centerWizardPanel);
		notificationPage.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = notificationPage.getBaseGroup();
		centerWizardPanel.layout();
		// The notification timer task is started on each selection.
		notificationPage.startNotificationTimerTask();
	}
	
	private void menuAbout() {
		logger.debug("menu option is MENU_ABOUT");

		// Shares accountManagementPage with menuAccount; if the account page already exists, it is
		// shown as it is instead of being built with the About content.
		if (accountManagementPage == null) {
			accountManagementPage = new AccountManagementView(
					centerWizardPanel);
			accountManagementPage.generateUIforAbout();
			accountManagementPage.generateUISupportdataforAbout();	
		}
		accountManagementPage.getBaseGroup().setParent(centerWizardPanel);
		centerWizardLayout.topControl = accountManagementPage.getBaseGroup();
		centerWizardPanel.layout();

	}


	/**
	 * The order matters: the prompt reads combo values from live pages and parents its dialog on
	 * the shell, so it runs before anything is disposed.
	 */
	public void close(boolean showApplyMessageForSettings) {

		// A second call finds shell null and does nothing.
		if (shell == null)
			return;
		if (showApplyMessageForSettings) {
			askWhetherSettingsChangesAreToBeApplied();
		}

		setImageDataObjectsToNull();

		try {
			uiFileLock.release();
		} catch (IOException e) {
			logger
					.error("Exception when trying to release ui File Lock"
							+ e);
		}
		// Toolbar items and their images go before the pages, then the shell icon.
		disposeAllToolBarWidgets();

		disposeAllStackedCompositePagesOnShell();

		if (shellImage != null && !shellImage.isDisposed())
			shellImage.dispose();

		shell.setBackground(null);
		// The shell image is shellImage, already disposed above; the isDisposed check stops a
		// second dispose.
		if (shell.getImage() != null && !shell.getImage().isDisposed())
			shell.getImage().dispose();
		if (shell.getBackgroundImage() != null
				&& !shell.getBackgroundImage().isDisposed())
			shell.getBackgroundImage().dispose();

		// Disposing the shell also disposes any child widgets still attached.
		shell.dispose();
		shell = null;

		// Colors are freed only after every widget using whiteColor is gone.
		if (uiBackgroundColor != null && !uiBackgroundColor.isDisposed())
			uiBackgroundColor.dispose();

		if (whiteColor != null && !whiteColor.isDisposed())
			whiteColor.dispose();

		logger.debug("Disposed all fields");
	}

	/**
	 * A page is disposed and its field nulled only when its mainParentComposite is non-null;
	 * otherwise the field keeps its value.
	 */
	private void disposeAllStackedCompositePagesOnShell() {

		if (preferencesPage != null && preferencesPage.mainParentComposite != null) {

			preferencesPage.disposeAllSettings();
			preferencesPage = null;

		}

		if (backUpFolderView != null && backUpFolderView.mainParentComposite != null) {

			backUpFolderView.disoposeAllWidgets();
			backUpFolderView = null;

		}

		if (accountManagementPage != null && accountManagementPage.mainParentComposite != null) {

			accountManagementPage.disposeAllAccountWidgets();
			accountManagementPage = null;

		}

		if (mediaManagementPage != null && mediaManagementPage.mainParentComposite != null) {

			mediaManagementPage.disposeAllMediaWidgets();
			mediaManagementPage = null;

		}

		if (notificationPage != null && notificationPage.mainParentComposite != null) {

			notificationPage.disposeAllNotification();
			notificationPage = null;

		}

		if (licenseExpiredViewPage != null
				&& licenseExpiredViewPage.mainParentComposite != null) {

			licenseExpiredViewPage.disposeAllLicenseViewFields();
			licenseExpiredViewPage = null;

		}

	}

	/**
	 * Images set on a ToolItem are not freed with the item, so each image and hot image is
	 * disposed before its item, and the toolbar last.
	 */
	private void disposeAllToolBarWidgets() {
		fontsManager.disposeFonts();
		if (settingsToolItem != null) {
			if (settingsToolItem.getImage() != null)
				settingsToolItem.getImage().dispose();
			if (settingsToolItem.getHotImage() != null)
				settingsToolItem.getHotImage().dispose();
			settingsToolItem.dispose();
		}
		if (backupToolItem != null) {
			if (backupToolItem.getImage() != null)
				backupToolItem.getImage().dispose();
			if (backupToolItem.getHotImage() != null)
				backupToolItem.getHotImage().dispose();
			backupToolItem.dispose();
		}
		if (accountToolItem != null) {
			if (accountToolItem.getImage() != null)
				accountToolItem.getImage().dispose();
			if (accountToolItem.getHotImage() != null)
				accountToolItem.getHotImage().dispose();
			accountToolItem.dispose();
		}
		if (mediaToolItem != null) {
			if (mediaToolItem.getImage() != null)
				mediaToolItem.getImage().dispose();
			if (mediaToolItem.getHotImage() != null)
				mediaToolItem.getHotImage().dispose();
			mediaToolItem.dispose();
		}

		if (notificationToolItem != null) {
			if (notificationToolItem.getImage() != null)
				notificationToolItem.getImage().dispose();
			if (notificationToolItem.getHotImage() != null)
				notificationToolItem.getHotImage().dispose();
			notificationToolItem.dispose();
		}

		toolBar.dispose();

	}

	/**
	 * ImageData holds no OS resources; nulling only drops the references.
	 */
	private void setImageDataObjectsToNull() {
		shellImageData = null;

		notificationHotImageData = null;
		accountImageData = null;
		accountHotImageData = null;
	}

	/**
	 * Compares the frequencies chosen on open pages with the stored values, in minutes, and asks
	 * once whether to save when either differs.
	 */
	private void askWhetherSettingsChangesAreToBeApplied() {
		boolean backupFreqeuncyChanged = false;
		boolean syncFreqeuncyChanged = false;
		int newSyncFrequency;
		int syncFrequency = SettingHelper.getCheckParacloudForUpdateTimerInMins();
		int backupFrequency = SettingHelper.getBackUpIntervalInMins();

		int syncFrequencyHours, syncFrequencyMinutes, backupFrequencyDays, backupFrequencyHours, backupFrequencyMinutes;

		int newbackupFrequency = backupFrequency;
		newSyncFrequency = syncFrequency;

		// Runs only when the settings page exists and its minutes combo is enabled; otherwise the
		// stored sync value is kept.
		if (preferencesPage != null
				&& preferencesPage.syncFrequencyMinutesCombo != null
				&& preferencesPage.syncFrequencyHoursCombo != null
				&& preferencesPage.syncFrequencyMinutesCombo.isEnabled()) {
			// Combo items are parsed as integers; with no selection getSelectionIndex gives -1 and
			// getItem throws, and a non-numeric item makes parseInt throw, either way out of
			// close.
			syncFrequencyHours = Integer
					.parseInt(preferencesPage.syncFrequencyHoursCombo
							.getItem(preferencesPage.syncFrequencyHoursCombo
									.getSelectionIndex()))
					* 60;
			syncFrequencyMinutes = Integer
					.parseInt(preferencesPage.syncFrequencyMinutesCombo
							.getItem(preferencesPage.syncFrequencyMinutesCombo
									.getSelectionIndex()));
			// Example: hours 2 and minutes 30 give 120 + 30 = 150; against a stored 60 this counts
			// as a change.
			newSyncFrequency = syncFrequencyHours + syncFrequencyMinutes;
			// A total of zero never counts as a change, so 0 h 0 min keeps the stored value.
			if (newSyncFrequency != syncFrequency && newSyncFrequency != 0)
				syncFreqeuncyChanged = true;
		}
		if (backUpFolderView != null
				&& backUpFolderView.backupFrequencyHoursCombo != null
				&& backUpFolderView.backupFrequencyMinutesCombo != null
				&& backUpFolderView.backupFrequencyDaysCombo != null
				&& backUpFolderView.backupFrequencyHoursCombo.isEnabled()) {

			backupFrequencyDays = Integer
					.parseInt(backUpFolderView.backupFrequencyDaysCombo
							.getItem(backUpFolderView.backupFrequencyDaysCombo
									.getSelectionIndex()))
					* 24 * 60;
			backupFrequencyHours = Integer
					.parseInt(backUpFolderView.backupFrequencyHoursCombo
							.getItem(backUpFolderView.backupFrequencyHoursCombo
									.getSelectionIndex()))
					* 60;
			backupFrequencyMinutes = Integer
					.parseInt(backUpFolderView.backupFrequencyMinutesCombo
							.getItem(backUpFolderView.backupFrequencyMinutesCombo
									.getSelectionIndex()));

			// Example: 1 day, 2 hours and 0 minutes give 1440 + 120 + 0 = 1560 minutes.
			newbackupFrequency = backupFrequencyDays + backupFrequencyHours
					+ backupFrequencyMinutes;

			if (backupFrequency != newbackupFrequency && newbackupFrequency != 0)
				backupFreqeuncyChanged = true;
		}

		if (backupFreqeuncyChanged || syncFreqeuncyChanged) {
			MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			msg.setMessage("Do you want to save your changes?");
			int confirmationValue = msg.open();
			if (confirmationValue == SWT.YES) {
				// A value that did not change is written back as its stored value, so only the
				// changed frequency differs.
				SettingHelper
						.setTempCheckParacloudForUpdateTimerInMins(syncFreqeuncyChanged ? newSyncFrequency : syncFrequency);
				SettingHelper.setTempBackUpIntervalInMins(backupFreqeuncyChanged ? newbackupFrequency : backupFrequency);
				SettingHelper.applyChangesToSharedPreferences(true);
				logger.debug("Settings applied");
			} else {
				// Declining calls SettingHelper.refresh instead of applying anything.
				SettingHelper.refresh();
			}
		}
	}
	
	
	/**
	 * Sub shell in menu for about 
	 */
	
	
public void openAboutShell() {

		
		// Mirrors openShell but has no try block, so any exception propagates and the lock is not
		// released here.
		GridLayout shellGridLayout = new GridLayout();
		shellGridLayout.marginWidth = 0;
		shellGridLayout.marginHeight = 0;
		shellGridLayout.marginBottom = 0;
		shellGridLayout.verticalSpacing = 0;
		shellGridLayout.horizontalSpacing = 0;
		shellGridLayout.numColumns = 1;
		shellGridLayout.marginRight = 0;
		shell.setLayout(shellGridLayout);

		fontsManager = new FontsManager(shell.getDisplay());
		shell.setText(PropertyHelper.REGVIEW_APPNAME);
		shell.setFont(fontsManager.getMediumNormalFont());

		shellImageData = new ImageData(SyncConstants.ZALLAVIA_NAMED_IMAGE);
		shellImage = new Image(shell.getDisplay(), shellImageData
				.scaledTo(IMAGE_Y_SCALE_SIZE, IMAGE_X_SCALE_SIZE));
		shell.setImage(shellImage);

		generateUIforAbout();

		Listener listener = event -> {
			logger
					.debug("BluSync UI Close action called from UIMain");
			// Closing goes through closeAboutUi, which shows no save prompt.
			closeAboutUi(true);
		};
		shell.addListener(SWT.Close, listener);
		shell.pack();
		shell.open();

		
		

	}

	/**
	 * Builds a toolbar with one empty-text radio item, then shows the about page when the license
	 * is active or the license page otherwise.
	 */
	public void generateUIforAbout() {
		logger.debug("Structuring BluSync Settings/Preferences User Interface");

		toolBar = new ToolBar(shell, SWT.CENTER);
		GridLayout toolBarGridLayout = new GridLayout();
		toolBarGridLayout.marginLeft = 0;
		toolBarGridLayout.marginTop = 0;
		toolBarGridLayout.marginBottom = 0;
		toolBarGridLayout.marginWidth = 0;
		toolBarGridLayout.marginHeight = 0;
		toolBar.setLayout(toolBarGridLayout);

		GridData toolbarData = new GridData(GridData.FILL_HORIZONTAL);
		toolbarData.horizontalAlignment = SWT.LEFT;
		toolBar.setLayoutData(toolbarData);

		toolBar.setBackground(whiteColor);
		toolBar.setFont(fontsManager.getMediumNormalFont());


		aboutToolItem = new ToolItem(toolBar, SWT.RADIO);
		aboutToolItem.setText("");
		aboutToolItem.setToolTipText("Account");
		logger.debug("licence" + SettingHelper.getBackupLicenced()
				+ SettingHelper.isLicenseActive());

		if (SettingHelper.isLicenseActive()) {
			// The first setDataForCentralArea call also creates the page panel below this toolbar.
			setDataForCentralArea(MENU_ABOUT);

		} else {
			logger.debug("################");
			setDataForCentralArea(MENU_LICENSE);
		}

	}

	/**
	 * Same release and dispose order as close, but with no settings prompt and only the About
	 * toolbar item and pages disposed.
	 */
	public void closeAboutUi(boolean showApplyMessageForSettings) {

		if (shell == null)
			return;

		setImageDataObjectsToNull();

		try {
			uiFileLock.release();
		} catch (IOException e) {
			logger
					.error("Exception when trying to release ui File Lock"
							+ e);
		}
		disposeAboutToolBarWidgets();
		// Only the account and license pages are disposed, as these are the pages the About window
		// creates.
		disposeAboutStackedCompositePagesOnShell();

		if (shellImage != null && !shellImage.isDisposed())
			shellImage.dispose();

		shell.setBackground(null);
		if (shell.getImage() != null && !shell.getImage().isDisposed())
			shell.getImage().dispose();
		if (shell.getBackgroundImage() != null
				&& !shell.getBackgroundImage().isDisposed())
			shell.getBackgroundImage().dispose();

		shell.dispose();
		shell = null;

		if (uiBackgroundColor != null && !uiBackgroundColor.isDisposed())
			uiBackgroundColor.dispose();

		if (whiteColor != null && !whiteColor.isDisposed())
			whiteColor.dispose();

		logger.debug("Disposed all fields");
	}

	private void disposeAboutStackedCompositePagesOnShell() {

		if (accountManagementPage != null
				&& accountManagementPage.mainParentComposite != null) {

			accountManagementPage.disposeAllAccountWidgets();
			accountManagementPage = null;

		}

		if (licenseExpiredViewPage != null
				&& licenseExpiredViewPage.mainParentComposite != null) {

			licenseExpiredViewPage.disposeAllLicenseViewFields();
			licenseExpiredViewPage = null;

		}

	}

	/**
	 * aboutToolItem gets no image in this window, so its image null checks normally skip; fonts
	 * are freed first as in disposeAllToolBarWidgets.
	 */
	private void disposeAboutToolBarWidgets() {
		fontsManager.disposeFonts();
		
		
		if (aboutToolItem != null) {
			if (aboutToolItem.getImage() != null)
				aboutToolItem.getImage().dispose();
			if (aboutToolItem.getHotImage() != null)
				aboutToolItem.getHotImage().dispose();
			aboutToolItem.dispose();
		}
		
		
		toolBar.dispose();

	}

	

	
}
