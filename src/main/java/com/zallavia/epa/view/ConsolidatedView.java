/*
 * Builds and tears down an SWT settings window: a shell with a toolbar of radio tool items above a
 * bordered panel whose StackLayout shows one page at a time. openShell sets up the shell and calls
 * generateUI, which adds the tool items and then calls setDataForCentralArea once per page; each
 * call makes its page the top one, so the last call decides what is shown. openAboutshell follows
 * the same path with one tool item and the about page. close and closeUi free the pages, tool
 * items, images, colors and the shell, and close can first ask whether changed sync or backup
 * frequencies should be saved. The static uilock flag is set through setUilock and reset to false
 * whenever a window is closed.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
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

/**
 * Holds one window's widgets, pages and graphics resources, so each instance is meant to be opened
 * once through openShell or openAboutshell and then closed once.
 */
public final class ConsolidatedView {
        private static Logger logger = LoggerFactory.getLogger(ConsolidatedView.class);

        /**
         * Shared by every instance because it is static; the synchronized accessors and both close
         * paths write it, and close paths always leave it false.
         */
        private static boolean uilock = false;

        /**
         * Set to null at the end of close and closeUi, which is what makes a second close call
         * return straight away.
         */
        public Shell shell = null;

        private ToolBar toolBar = null;

        private ToolItem settingsToolItem = null;
        private ToolItem notificationToolItem = null;
        private ToolItem backupToolItem = null;
        private ToolItem accountToolItem = null;
        private ToolItem mediaToolItem = null;

        /**
         * Each page field is created lazily by its menu method and set back to null when the page
         * is disposed, so the next visit builds a fresh page.
         */
        private PreferencesView preferencesPage = null;
        private BackUpPreferenceView backUpFolderView = null;
        private AccountManagementView accountManagementPage = null;        
        private NotificationView notificationPage = null; 
        private LicenseExpiredView licenseExpiredViewPage = null;
        private MediaManagementView mediaManagementPage =null;

        /**
         * Created on the first setDataForCentralArea call; every page is built with this composite
         * as its parent, so it must exist before any page constructor runs.
         */
        protected Composite centerWizardPanel = null;

        /**
         * Only the control in topControl is visible; changing it has no effect on screen until
         * centerWizardPanel.layout() runs.
         */
        private StackLayout centerWizardLayout = null;

        /**
         * The menu codes are only compared in the switch of setDataForCentralArea; they need to
         * stay distinct, but their order does not matter.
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
         * Field initializers run before the constructor body, so both colors already exist when
         * the shell takes the white background; they are freed only after the shell in close and
         * closeUi.
         */
        private Color uiBackgroundColor = new Color(Display.getCurrent(),COLOR240,COLOR240,COLOR240);

        private Color whiteColor = new Color(Display.getCurrent(),COLOR255,COLOR255,COLOR255);

        /**
         * Created in generateUI or generateAboutUI; both close paths call disposeFonts on it
         * without a null check, so one of those builders must have run before a window is closed.
         */
        private FontsManager fontsManager;
        
        private ImageData shellImageData = null;
        private Image shellImage = null;
        private ImageData notificationHotImageData = null;

        
        private ImageData accountImageData = null;
        private ImageData accountHotImageData = null;


        /**
         * The window icon is scaled to 72 by 72 pixels in both openShell and openAboutshell.
         */
        private static final int IMAGE_X_SCALE_SIZE = 72;

        private static final int IMAGE_Y_SCALE_SIZE = 72;

        public static final String RESOURCE = "resource";

        private static final String IMG = "img"; //$NON-NLS-1$

        public static final String FILE_SEPARATOR = System.getProperty("file.separator");

        /**
         * Each icon path is the base resource folder followed by resource, the separator, img, the
         * separator and a file name; the separator comes from the file.separator system property,
         * so the path suits the running platform.
         */
        public static final String BLUSYNC_SETTINGS_ICON_PATH = MacSettingsHelper.baseResourceFolder + RESOURCE
                        + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "settings.png";

        public static final String BLUSYNC_SYNC_NOW_ICON_PATH = MacSettingsHelper.baseResourceFolder + RESOURCE
                        + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "sync_folder.png";

        public static final String BLUSYNC_HELP_ICON_PATH = MacSettingsHelper.baseResourceFolder + RESOURCE
                        + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "help.png";

        public static final String BLUSYNC_ACTIVITY_HISTORY_ICON_PATH = MacSettingsHelper.baseResourceFolder
                        + RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "log.png";
        
        public static final String BLUSYNC_ACCOUNT_ICON_PATH = MacSettingsHelper.baseResourceFolder
                        + RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "account.png";
        
        public static final String BLUSYNC_MEDIA_ICON_PATH = MacSettingsHelper.baseResourceFolder
        		+ RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "media.png";
        private ToolItem aboutToolItem = null;

        /**
         * Package-private, so windows are created from this package; the constructor sets up only
         * the shell, and the content is added later by openShell or openAboutshell.
         */
        ConsolidatedView() throws IOException {
                try {
                        // DIALOG_TRIM gives a title bar, close box and border, and MIN adds a
                        // minimize box.
                        this.shell = new Shell(SWT.DIALOG_TRIM | SWT.MIN);
                        
                        // centre the window on the display
                        int xAxisLocation = (this.shell.getDisplay().getClientArea().width/2) -150;
                        int yAxisLocation = (this.shell.getDisplay().getClientArea().height/2)-170;
                        // The top-left corner lands 150 pixels left of and 170 pixels above the
                        // middle of the client area; on a 1920 by 1080 area that is x 810, y 370.
                        this.shell.setLocation(xAxisLocation,yAxisLocation);
                        this.shell.setBackground(whiteColor);
                        this.shell.setMinimumSize(400, 400);
                } catch (Exception e) {
                        // A failure is logged rather than thrown and uilock is reset; if the Shell
                        // itself could not be created, shell stays null and both close methods
                        // then return at once.
                        logger.error("Exception in UIMain constructor: ", e);
                        uilock = false;
                }
        }

        

		/**
		 * Must run after the shell has its one-column GridLayout, so the toolbar sits in the first
		 * row and the central panel added by setDataForCentralArea sits below it.
		 */
		public void generateUI() {
        	logger.debug("Structuring BluSync Settings/Preferences User Interface");

        	int imageAccountHorizontalSize = 32;
        	int imageAccountVerticalSize = 32;
        	
            Display display = this.shell.getDisplay();

            this.fontsManager = new FontsManager(display);
            /* Create ToolBar ********************************/
            this.toolBar = new ToolBar(this.shell, SWT.CENTER);
            GridLayout toolBarGridLayout = new GridLayout();
            toolBarGridLayout.marginLeft = 0;
            toolBarGridLayout.marginTop = 0;
            toolBarGridLayout.marginBottom = 0;

            toolBarGridLayout.marginWidth = 0;
            toolBarGridLayout.marginHeight = 0;

            this.toolBar.setLayout(toolBarGridLayout);

            GridData toolbarData = new GridData(GridData.FILL_HORIZONTAL);
            // The LEFT alignment replaces the fill alignment that FILL_HORIZONTAL set, while the
            // extra horizontal space it grabs is kept.
            toolbarData.horizontalAlignment = SWT.LEFT;
            this.toolBar.setLayoutData(toolbarData);
            this.toolBar.setBackground(whiteColor);
            this.toolBar.setFont(fontsManager.getMediumNormalFont());

            
            
            // RADIO items in one toolbar act as a group, so selecting one clears the others.
            this.notificationToolItem  = new ToolItem(this.toolBar, SWT.RADIO);
            this.notificationToolItem.setText("  Notifications  ");
            this.notificationToolItem.setToolTipText("Notifications");
            this.notificationHotImageData = new ImageData(BLUSYNC_SYNC_NOW_ICON_PATH);
            // The notification icon keeps its file size, while the account icons below are scaled
            // to 32 by 32.
            this.notificationToolItem.setImage(new Image(Display.getCurrent(), this.notificationHotImageData));
            // Preselected because, in the licensed case, the notification page is the last one
            // shown by the calls below, so the selected item matches the visible page.
            this.notificationToolItem.setSelection(true);
            this.notificationToolItem.addSelectionListener(new ConsolidatedViewSetAreaFourListener(this));
            
        	
            
            
            
            this.accountToolItem  = new ToolItem(this.toolBar, SWT.RADIO);
            this.accountToolItem.setText("  Account  ");
            this.accountToolItem.setToolTipText("Account");            
            this.accountImageData = new ImageData(BLUSYNC_ACCOUNT_ICON_PATH);
            // The Image objects made here are not kept in fields; disposeAllToolBarWidgets frees
            // them through getImage and getHotImage.
            this.accountToolItem.setImage(new Image(Display.getCurrent(), this.accountImageData.scaledTo(imageAccountHorizontalSize,imageAccountVerticalSize)));
            this.accountHotImageData = new ImageData(BLUSYNC_ACCOUNT_ICON_PATH);
            this.accountToolItem.setHotImage(new Image(Display.getCurrent(), this.accountHotImageData.scaledTo(imageAccountHorizontalSize,imageAccountVerticalSize)));
            this.accountToolItem.addSelectionListener(new ConsolidatedViewSetAreaTwoListener(this));
            


          

                
                // With an active license all five pages are built in turn, starting the backup and
                // notification timers along the way, and the notification page ends on top;
                // without one, only the license page is built and the toolbar is disabled.
                if(SettingHelper.isLicenseActive()){
                	
                	setDataForCentralArea(MENU_ACCOUNT);
            		setDataForCentralArea(MENU_MEDIA);
            		setDataForCentralArea(MENU_BACKUP);
            		setDataForCentralArea(MENU_SETTINGS);
            		setDataForCentralArea(MENU_NOTIFICATION);
                }
                else {
                	
                	setDataForCentralArea(MENU_LICENSE);
                }
                



        }

        /**
         * Any other code still creates the panel on first use and then does nothing else, because
         * the default case is empty.
         */
        public void setDataForCentralArea(int menuOption) {
                logger.debug("Repainting the central area "+menuOption);
                if (centerWizardPanel == null) {
                        centerWizardLayout = new StackLayout();
                        centerWizardLayout.marginWidth = 0;
                        centerWizardLayout.marginHeight = 0;
                        // Parented to the shell after the toolbar, so with the shell's
                        // single-column grid it fills the space below the toolbar in both
                        // directions.
                        centerWizardPanel = new Composite(this.shell, SWT.BORDER | SWT.SHADOW_IN);
                        GridData gridData = new GridData(GridData.FILL_BOTH);
                        centerWizardPanel.setLayoutData(gridData);
                        centerWizardPanel.setLayout(centerWizardLayout);

                }

                switch (menuOption) {
                case MENU_LICENSE:
                        menuLicensce();

                        break;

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
                	case MENU_ABOUT:
                    	menuAbout();
                    	break;
                default:
                        break;

                }
        }

        private void menuSettings() {
                logger.debug("menu option =MENU_SYNC ");
                if (this.preferencesPage == null) {
                        this.preferencesPage = new PreferencesView(centerWizardPanel);
                }
                // Puts the page's base group back into the central panel before making it the top
                // control; the same three steps appear in each menu method.
                preferencesPage.getBaseGroup().setParent(centerWizardPanel);
                this.centerWizardLayout.topControl = preferencesPage.getBaseGroup();
                // Without this layout call the StackLayout would keep showing the earlier page.
                this.centerWizardPanel.layout();
        }

        private void menuBackup() {
                logger.debug("menu option = MENU_ACTIVITY_HISTORY ");
                if (this.backUpFolderView == null) {
                        this.backUpFolderView = new BackUpPreferenceView(centerWizardPanel);
                }
                this.backUpFolderView.getBaseGroup().setParent(centerWizardPanel);
                this.centerWizardLayout.topControl = this.backUpFolderView.getBaseGroup();
                this.centerWizardPanel.layout();
                // Called on every visit, including the call from generateUI while the window is
                // being built.
                this.backUpFolderView.startBackupTimer();
        }
        
        private void menuAccount () {
        	logger.debug("menu option = MENU_ACCOUNT ");
        	if (this.accountManagementPage == null) {
        		// The account page needs both generateUI and generateUISupportdata after
        		// construction, but only when it is first created; later visits reuse the built
        		// page.
        		this.accountManagementPage = new AccountManagementView (this.centerWizardPanel);
        		this.accountManagementPage.generateUI();
                this.accountManagementPage.generateUISupportdata();
        	}
        	this.accountManagementPage.getBaseGroup().setParent(centerWizardPanel);
        	this.centerWizardLayout.topControl = this.accountManagementPage.getBaseGroup();
        	this.centerWizardPanel.layout();
        }
        
        private void menuMedia() {
        	logger.debug("menu option = MENU_MEDIA ");
        	if(this.mediaManagementPage == null) {
        		this.mediaManagementPage = new MediaManagementView(centerWizardPanel);
        	}
        	this.mediaManagementPage.getBaseGroup().setParent(centerWizardPanel);
        	this.centerWizardLayout.topControl = this.mediaManagementPage.getBaseGroup();
        	this.centerWizardPanel.layout();
        }
        
        private void menuNotification() {
    		logger.debug("menu option = MENU_NOTIFICATION ");
    		if (this.notificationPage == null) {
    			this.notificationPage = new NotificationView (this.centerWizardPanel);
    		}
    		this.notificationPage.getBaseGroup().setParent(centerWizardPanel);
    		this.centerWizardLayout.topControl = this.notificationPage.getBaseGroup();
    		this.centerWizardPanel.layout();
    		// Called on every visit, including the first build in the licensed case.
    		this.notificationPage.startNotificationTimerTask();
    	}
        
    

		private void menuLicensce() {
                logger.debug("menu option = MENU_LICENSE ");
                // Disposes every page first, including an earlier license page, so the null check
                // below always leads to a freshly built license page.
                disposeAllStackedCompositePagesOnShell();
                if (this.licenseExpiredViewPage == null) {
                        this.licenseExpiredViewPage = new LicenseExpiredView(centerWizardPanel);
                }
                this.licenseExpiredViewPage.getBaseGroup().setParent(centerWizardPanel);
                this.centerWizardLayout.topControl = this.licenseExpiredViewPage.getBaseGroup();
                this.centerWizardPanel.layout();
                // With the toolbar disabled the user cannot switch away from the license page; the
                // toolbar and shell are laid out again so the change is drawn.
                this.toolBar.setEnabled(false);
                this.toolBar.layout();
                this.toolBar.getShell().layout();


        }
        
        
        
        private void menuAbout () {
        	logger.debug("menu option = MENU_ABOUT ");
        	// Shares the accountManagementPage field with menuAccount but builds it with the about
        	// methods, and only when the field is null.
        	if (this.accountManagementPage == null) {
        		this.accountManagementPage = new AccountManagementView (this.centerWizardPanel);
        		this.accountManagementPage.generateAboutUI();
                this.accountManagementPage.generateAboutUISupportdata();
        	}
        	this.accountManagementPage.getBaseGroup().setParent(centerWizardPanel);
        	this.centerWizardLayout.topControl = this.accountManagementPage.getBaseGroup();
        	this.centerWizardPanel.layout();
        }
        
        /**
         * 1. If there is Unsaved data on any of the pages then ask the user,
         * whether user wish to save the changes. 2. If yes, then save the data
         * on each of the pages. 3. Dispose all the UI widgets and graphics
         * objects 4. Set the fields to null.
         */
        public void close(boolean showApplyMessageForSettings) {
                // Returns early when the window is already closed or the shell could not be
                // created.
                if (this.shell == null) {
                        return;
                }

                if (showApplyMessageForSettings) {
                        // Must run before any disposal, because it reads the selected combo values
                        // from the settings and backup pages.
                        askWhetherSettingsChangesAreToBeApplied();
                }
                
                // Only drops references; ImageData holds no platform resources, so it needs no
                // dispose.
                setImageDataObjectsToNull();
                disposeAllToolBarWidgets();
                disposeAllStackedCompositePagesOnShell();
                // The shell icon is this same image, so the isDisposed check on shell.getImage()
                // below stops it from being disposed twice.
                if (this.shellImage != null && !this.shellImage.isDisposed()) {
                        this.shellImage.dispose();
                }
                // Resets the shell background before the white color it used is disposed further
                // down.
                this.shell.setBackground(null);
                if (this.shell.getImage() != null && !this.shell.getImage().isDisposed()) {
                        this.shell.getImage().dispose();
                }
                if (this.shell.getBackgroundImage() != null
                                && !this.shell.getBackgroundImage().isDisposed()) {
                        this.shell.getBackgroundImage().dispose();
                }

                // Child widgets still alive are disposed with the shell.
                this.shell.dispose();
                this.shell = null;

                // Colors are freed only after the shell and toolbar that used them are gone.
                if (this.uiBackgroundColor != null && !this.uiBackgroundColor.isDisposed()) {
                        this.uiBackgroundColor.dispose();
                }
                
                if (this.whiteColor != null && !this.whiteColor.isDisposed()) {
                    this.whiteColor.dispose();
                }
                logger.debug("Disposed all fields");
                uilock = false;
        }

        /**
         * A page is disposed only when its field is set and its mainParentComposite is non-null;
         * its field is then cleared so a later menu call creates it again.
         */
        private void disposeAllStackedCompositePagesOnShell() {
                if(preferencesPage != null && preferencesPage.mainParentComposite != null) {
                        preferencesPage.disposeAllSettings();
                        preferencesPage = null;
                }
                if(backUpFolderView != null && backUpFolderView.mainParentComposite != null ) {
                        backUpFolderView.disoposeAllWidgets();
                        backUpFolderView = null;
                }
                
				if(accountManagementPage != null && accountManagementPage.mainParentComposite != null) {
                	accountManagementPage.disposeAllAccountWidgets();
                	accountManagementPage=null;
                }
                
				if(mediaManagementPage != null && mediaManagementPage.mainParentComposite != null) {
					mediaManagementPage.disposeAllMediaWidgets();
					mediaManagementPage = null;
                }
				
                if (this.notificationPage != null
                        && this.notificationPage.mainParentComposite != null) {
                   this.notificationPage.disposeAllNotification();
                   this.notificationPage = null;
              }
                
                if (this.licenseExpiredViewPage != null
                                && this.licenseExpiredViewPage.mainParentComposite != null) {
                        this.licenseExpiredViewPage.disposeAllLicenseViewFields();
                        this.licenseExpiredViewPage = null;
                }

        }

        private void disposeAllToolBarWidgets() {
                // fontsManager and toolBar are used without null checks, so this needs generateUI
                // to have run.
                this.fontsManager.disposeFonts();

                if (this.settingsToolItem != null) {
                        if (this.settingsToolItem.getImage() != null) {
                                this.settingsToolItem.getImage().dispose();
                        }
                        if (this.settingsToolItem.getHotImage() != null) {
                                this.settingsToolItem.getHotImage().dispose();
                        }
                        this.settingsToolItem.dispose();
                }

                if (this.backupToolItem != null) {
                        if (this.backupToolItem.getImage() != null)
                                this.backupToolItem.getImage().dispose();
                        if (this.backupToolItem.getHotImage() != null)
                                this.backupToolItem.getHotImage().dispose();
                        this.backupToolItem.dispose();
                }
                
                // The images set on the item in generateUI are disposed first, because disposing
                // the item alone does not free Image objects.
                if (this.accountToolItem != null) {
        			if (this.accountToolItem.getImage() !=null) {
        				this.accountToolItem.getImage().dispose();
        			}
        			if (this.accountToolItem.getHotImage()!=null) {
        				this.accountToolItem.getHotImage().dispose();
        			}
        			this.accountToolItem.dispose();        			
        		}
                
                
                if (this.mediaToolItem != null) {
        			if (this.mediaToolItem.getImage() !=null) {
        				this.mediaToolItem.getImage().dispose();
        			}
        			if (this.mediaToolItem.getHotImage()!=null) {
        				this.mediaToolItem.getHotImage().dispose();
        			}
        			this.mediaToolItem.dispose();        			
        		}
                
               
                
                if (this.notificationToolItem != null) {
                    if (this.notificationToolItem.getImage() != null) {
                        this.notificationToolItem.getImage().dispose();
                    }
                    if (this.notificationToolItem.getHotImage() != null) {
                        this.notificationToolItem.getHotImage().dispose();
                    }
                    this.notificationToolItem.dispose();
                }




                // Disposed after its items, so each item's images are freed through its own
                // getters first.
                this.toolBar.dispose();

        }

        private void setImageDataObjectsToNull() {
                this.shellImageData = null;
                this.notificationHotImageData = null;
                accountImageData = null;
                accountHotImageData = null;
        }

        /**
         * Asks the user whether changed sync or backup frequencies should be
         * saved, and applies or reverts them accordingly.
         */
        private void askWhetherSettingsChangesAreToBeApplied() {
                // Both frequencies are kept in minutes; the new values start equal to the stored
                // ones, so a page that is missing or disabled counts as unchanged.
                boolean backupFreqeuncyChanged = false;
                boolean syncFreqeuncyChanged = false;
                int syncFrequency = SettingHelper.getCheckParacloudForUpdateTimerInMins();
                int backupFrequency = SettingHelper.getBackUpIntervalInMins();
                int newbackupFrequency = backupFrequency;
                int newSyncFrequency = syncFrequency;

                // Checked only when the settings page exists with both combos and the minutes
                // combo is enabled; each selected item must be integer text, or parseInt throws.
                if(preferencesPage != null && preferencesPage.syncFrequencyMinutesCombo != null && preferencesPage.syncFrequencyHoursCombo != null && preferencesPage.syncFrequencyMinutesCombo.isEnabled()){
                        int syncFrequencyHours = Integer.parseInt(preferencesPage.syncFrequencyHoursCombo.getItem(preferencesPage.syncFrequencyHoursCombo.getSelectionIndex()))*60;
                        int syncFrequencyMinutes = Integer.parseInt(preferencesPage.syncFrequencyMinutesCombo.getItem(preferencesPage.syncFrequencyMinutesCombo.getSelectionIndex()));

                        // For example, 2 in the hours combo and 15 in the minutes combo give 2 ×
                        // 60 + 15 = 135 minutes.
                        newSyncFrequency = syncFrequencyHours + syncFrequencyMinutes;
                        if(newSyncFrequency != syncFrequency){
                                syncFreqeuncyChanged = true;
                        }

                }
                if(backUpFolderView != null && backUpFolderView.backupFrequencyHoursCombo != null && backUpFolderView.backupFrequencyMinutesCombo != null && backUpFolderView.backupFrequencyDaysCombo != null && backUpFolderView.backupFrequencyHoursCombo.isEnabled()){
                        // The days are turned into minutes with 24 × 60 = 1440 per day.
                        int backupFrequencyDays = Integer.parseInt(backUpFolderView.backupFrequencyDaysCombo.getItem(backUpFolderView.backupFrequencyDaysCombo.getSelectionIndex()))*24*60;

                        int backupFrequencyHours = Integer.parseInt(backUpFolderView.backupFrequencyHoursCombo.getItem(backUpFolderView.backupFrequencyHoursCombo.getSelectionIndex()))*60;

                        int backupFrequencyMinutes = Integer.parseInt(backUpFolderView.backupFrequencyMinutesCombo.getItem(backUpFolderView.backupFrequencyMinutesCombo.getSelectionIndex()));

                        // For example, 1 day, 0 hours and 30 minutes give 1440 + 0 + 30 = 1470
                        // minutes.
                        newbackupFrequency = backupFrequencyDays + backupFrequencyHours + backupFrequencyMinutes;

                        if(backupFrequency != newbackupFrequency){
                                backupFreqeuncyChanged = true;
                        }
                }




                // The dialog appears only when at least one frequency differs from its stored
                // value, so closing without changes asks nothing.
                if (backupFreqeuncyChanged || syncFreqeuncyChanged) {

                        MessageBox msg = new MessageBox(this.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                        msg.setMessage("Do you want to save your changes?");
                        final int confirmationValue = msg.open();

                        if (confirmationValue == SWT.YES) {
                        	// Both values are always written; one that did not change still equals
                        	// its stored value, so writing it keeps it the same.
                        	SettingHelper.setTempCheckParacloudForUpdateTimerInMins(newSyncFrequency);
                        	SettingHelper.setTempBackUpIntervalInMins(newbackupFrequency);
                        	
                            // The new values are first put into the temp settings, then applied
                            // with this call.
                            SettingHelper.applyChangesToSharedPreferences(true);
                            logger.debug("Settings applied");
                        // on clicking NO, revert to the last saved settings
                        } else {
                        	SettingHelper.refresh();
                        }
                }

        }

        /**
         * Reading and writing through these two methods are synchronized on the class; the close
         * paths assign the field directly.
         */
        public static synchronized boolean isUilock() {
                return uilock;
        }

        /**
         * @param uilock
         *            the uilock to set
         */
        public static synchronized void setUilock(boolean uilock) {
        		ConsolidatedView.uilock = uilock;
        }

        /**
         * Sets up the shell, builds the content and opens it; the constructor must have created
         * the shell, and this should run only once per instance.
         */
        public void openShell() {
                // Shell Configurations
                GridLayout shellGridLayout = new GridLayout();
                shellGridLayout.marginWidth = 0;
                shellGridLayout.marginHeight = 0;
                shellGridLayout.marginBottom = 0;
                shellGridLayout.verticalSpacing = 0;
                shellGridLayout.horizontalSpacing = 0;
                // One column with no margins or spacing stacks the toolbar and the central panel
                // edge to edge.
                shellGridLayout.numColumns = 1;
                shellGridLayout.marginRight = 0;

                this.shell.setLayout(shellGridLayout);


                // Image Configurations
                this.shell.setText(PropertyHelper.REGVIEW_APPNAME);
                // The icon path joins the base resource folder and the named image constant.
                this.shellImageData = new ImageData(MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);
                this.shellImage = new Image(this.shell.getDisplay(), this.shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));
                this.shell.setImage(this.shellImage);
                // The content is built before pack so that pack can size the shell to the toolbar
                // and the stacked pages.
                generateUI();
                Listener listener = event -> {
                        logger.debug("BluSync UI Close action called from UIMain");
                        // Closing the window with the close box runs the full close with the save
                        // prompt, and the shell is disposed inside its own Close event.
                        ConsolidatedView.this.close(true);
                };
                this.shell.addListener(SWT.Close, listener);

                this.shell.pack();
                this.shell.open();
        }
        
        
        
        /**
         * Same shell setup as openShell, but it builds the about content and closes through
         * closeUi, which never shows the save prompt.
         */
        public void openAboutshell() {
            // Shell Configurations
            GridLayout shellGridLayout = new GridLayout();
            shellGridLayout.marginWidth = 0;
            shellGridLayout.marginHeight = 0;
            shellGridLayout.marginBottom = 0;
            shellGridLayout.verticalSpacing = 0;
            shellGridLayout.horizontalSpacing = 0;
            shellGridLayout.numColumns = 1;
            shellGridLayout.marginRight = 0;

            this.shell.setLayout(shellGridLayout);


            // Image Configurations
            this.shell.setText(PropertyHelper.REGVIEW_APPNAME);
            this.shellImageData = new ImageData(MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);
            this.shellImage = new Image(this.shell.getDisplay(), this.shellImageData.scaledTo(IMAGE_X_SCALE_SIZE, IMAGE_Y_SCALE_SIZE));
            this.shell.setImage(this.shellImage);
            generateAboutUI();
            Listener listener = event -> {
                logger.debug("BluSync UI Close action called from UIMain");
                ConsolidatedView.this.closeUi(true);
            };
            this.shell.addListener(SWT.Close, listener);

            this.shell.pack();
            this.shell.open();
    }
		/**
		 * Builds the same kind of toolbar with one radio item that has no text, then shows the
		 * about page if the license is active and the license page if not.
		 */
		private void generateAboutUI() {
			logger.debug("Structuring BluSync Settings/Preferences User Interface");

        	int imageAccountHorizontalSize = 32;
        	int imageAccountVerticalSize = 32;
        	
            Display display = this.shell.getDisplay();

            this.fontsManager = new FontsManager(display);
            /* Create ToolBar ********************************/
            this.toolBar = new ToolBar(this.shell, SWT.CENTER);
            GridLayout toolBarGridLayout = new GridLayout();
            toolBarGridLayout.marginLeft = 0;
            toolBarGridLayout.marginTop = 0;
            toolBarGridLayout.marginBottom = 0;

            toolBarGridLayout.marginWidth = 0;
            toolBarGridLayout.marginHeight = 0;

            this.toolBar.setLayout(toolBarGridLayout);

            GridData toolbarData = new GridData(GridData.FILL_HORIZONTAL);
            toolbarData.horizontalAlignment = SWT.LEFT;
            this.toolBar.setLayoutData(toolbarData);
            this.toolBar.setBackground(whiteColor);
            this.toolBar.setFont(fontsManager.getMediumNormalFont());          
            
            
            // This is the only tool item in this window, and disposeAboutToolBarWidgets is the
            // only method that frees it.
            this.aboutToolItem  = new ToolItem(this.toolBar, SWT.RADIO);
            this.aboutToolItem.setText("");
            this.aboutToolItem.setToolTipText("Account");            
          
                
                if(SettingHelper.isLicenseActive()){
                	
                	setDataForCentralArea(MENU_ABOUT);                	 
                }
                else {
                	
                	setDataForCentralArea(MENU_LICENSE);
                }
			
		}
		
		
		/**
		 * Follows the same order as close but without the save prompt, and frees only what the
		 * about path creates: the about tool item and the account and license pages.
		 */
		public void closeUi(boolean showApplyMessageForSettings) {
            if (this.shell == null) {
                    return;
            }

           
            
            setImageDataObjectsToNull();
            disposeAboutToolBarWidgets();
            disposeAboutStackedCompositePagesOnShell();
            if (this.shellImage != null && !this.shellImage.isDisposed()) {
                    this.shellImage.dispose();
            }
            this.shell.setBackground(null);
            if (this.shell.getImage() != null && !this.shell.getImage().isDisposed()) {
                    this.shell.getImage().dispose();
            }
            if (this.shell.getBackgroundImage() != null
                            && !this.shell.getBackgroundImage().isDisposed()) {
                    this.shell.getBackgroundImage().dispose();
            }

            this.shell.dispose();
            this.shell = null;

            if (this.uiBackgroundColor != null && !this.uiBackgroundColor.isDisposed()) {
                    this.uiBackgroundColor.dispose();
            }
            
            if (this.whiteColor != null && !this.whiteColor.isDisposed()) {
                this.whiteColor.dispose();
            }
            logger.debug("Disposed all fields");
            uilock = false;
    }

    /**
     * Only the two pages the about path can create are checked; a page whose field is null is
     * skipped.
     */
    private void disposeAboutStackedCompositePagesOnShell() {
               
		if(accountManagementPage != null && accountManagementPage.mainParentComposite != null) {
        	accountManagementPage.disposeAllAccountWidgets();
        	accountManagementPage=null;
        }
        
		if (this.licenseExpiredViewPage != null
                        && this.licenseExpiredViewPage.mainParentComposite != null) {
                this.licenseExpiredViewPage.disposeAllLicenseViewFields();
                this.licenseExpiredViewPage = null;
        }

}

private void disposeAboutToolBarWidgets() {
        // Assumes generateAboutUI has run, since fontsManager is used without a null check.
        this.fontsManager.disposeFonts();        
        
         
        if (this.aboutToolItem != null) {
			if (this.aboutToolItem.getImage() !=null) {
				this.aboutToolItem.getImage().dispose();
			}
			if (this.aboutToolItem.getHotImage()!=null) {
				this.aboutToolItem.getHotImage().dispose();
			}
			this.aboutToolItem.dispose();        			
		}

}
}
