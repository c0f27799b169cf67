/*
 * Registers this device with a cloud on a worker thread and keeps an SWT registration pane in step
 * with each stage. run searches for the cloud and registers the device, then maps every server
 * status to a small internal code through decipherResponseTo. For some codes it registers again:
 * after a Yes/No confirmation, with a different flag, or after a browser sign-in whose auth code
 * it polls for. On success it stores licence and device settings, creates and fills the backup and
 * sync policy tables, and queues the folder-selection page. Widget work is posted to the display
 * thread with asyncExec or syncExec, and continueSearchDisplay, image and imageNumber are shared
 * by the worker, the GIF thread and the display thread.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.RegistrationLiterals;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.DeviceRegTo;
import com.zallavia.epa.core.to.MediaFolderTO;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * run blocks on network calls, sleeps and polling, so it must be run on a thread other than the
 * display thread; every widget change it causes is posted back to the display.
 */
public final class ProgressBarPaneView implements Runnable
{
    private Logger logger = LoggerFactory.getLogger(ProgressBarPaneView.class);
    private ImageData tickImageData = null;
    private Image tickImage = null;
    public static final String RESOURCE = "resource";
    private static final String IMG = "img";
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * Path of the animated searching image: the base resource folder, then resource, img and the
     * file name, joined with the platform file separator.
     */
    public static final String ZALLAVIA_SEARCHING_GIF = MacSettingsHelper.baseResourceFolder + RESOURCE
            + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "ZallaViaSearch.gif";
    private static final String FALSE = "false";
    public static final String DEVICE_ALREADY_REGISTERED = FALSE;
    private Composite compositeForGif = null;
    private Composite compositeForFolderLocation = null;
    private Label chooseFolderDescriptionLabel = null;
    private Label chooseFolderImage = null;
    private Group currentFolderSelectPanel = null;
    private Composite helpTextPanel = null;
    private Label chooseFolderDefaultLabel = null;
    private Label helpTextLabel = null;
    private Text currentFolderSelectedText = null;
    private Button browseButton = null;
    private Display display = null;
    private String userCloudName = null;
    private String userDeviceName = null;
    private String name = null;
    private String userPassword = null;
    private StackLayout parentStackLayout = null;
    private Composite parentComposite = null;
    private Composite registrationPanelForInputTexts = null;
    private ImageLoader loader = null;
    private Image image = null;
    /**
     * Index into loader.data of the frame being shown; only the display thread advances it, and it
     * wraps to 0 after the last frame.
     */
    private int imageNumber = 0;
    /**
     * Created in generateGif and started in showSearchingGif; a Thread can be started only once,
     * so each new progress pane needs its own.
     */
    private Thread gifUpdaterThread = null;
    private Canvas canvas = null;
    private Label connectingLabel;
    /**
     * Static, so it is shared by every instance; it is set only when the backup licence is active
     * and the folder page is built.
     */
    private static BackupAdapter backupAdapter = null;
    /**
     * Loop flag for GIFRunnable; setting it false ends the animation loop at its next check, which
     * happens after the first registration call, in update(1) and when no cloud is found.
     */
    private boolean continueSearchDisplay = true;
    /**
     * Sent with every registration call; decipherResponseTo sets it to "AAD" on status 1019, and
     * being static the new value stays for later instances in the same process.
     */
    public static String loginType="PB";
    private final Button registerButton;
    private Label pageDescription;
    /**
     * Removed from the register button whenever that button is given a new role (launch, finish or
     * no licences), so the register action cannot fire again.
     */
    private final RegistrationView.RegisterSelectionAdapter registerSelectionAdapter;
    private FontsManager fontsManager;
    

	/**
	 * Parent folder used when nothing has been chosen, and restored when the directory dialog is
	 * cancelled.
	 */
	private static final String DEFAULT_FOLDER_NAME=SettingHelper.getUserHome();
    
    private static final String DEFAULT_ZALLAVIA_NAME = StringLiterals.FILE_SEPARATOR + "ZallaVia";
    
	/**
	 * Parent of the sync folder; the sync folder itself is this path with DEFAULT_ZALLAVIA_NAME
	 * appended, so with a home of /home/u the folder shown and created is /home/u followed by the
	 * separator and ZallaVia.
	 */
	String folderPath = DEFAULT_FOLDER_NAME;
	
    /**
     * Values accepted by update: 0 starts the animation, 1 switches to the validating image.
     */
    private static final int SEARCHING_CLOUD = 0;
    private static final int VALIDATING_USER = 1;
    /**
     * Sentinel for result while no dialog has been answered.
     */
    private static final int ERROR = -5000;
    /**
     * Written on the display thread by both message helpers; checkForConfiromation reads it after
     * syncExec returns.
     */
    private int result = ERROR;
    private Composite mainTextPanel;
    private Composite compositeForFolderGroups;
    private static final String SILENT = "silent";
    private static final String SHELL_CLOSE_STR = "Trying to close shell ";
    private static final String DISPLAY_NULL = "Display is null";
    /**
     * True only in silent mode; copied into the registration utility before the first registration
     * call.
     */
    private boolean retryRegister=false;
    private static BackUpFolderDAOImpl backUpFolderDAOImpl = null;
    /**
     * Parent shell for the confirmation dialog in silent mode, where no registration window
     * exists; it is disposed right after the dialog closes.
     */
    protected static Shell silentShell;
    /**
     * Static answer of the last confirmation: 1 after Yes. decipherResponseTo sets it back to 0
     * right after each read, so a later prompt does not see an old Yes.
     */
    public static int deviceRegistryResponse = 0 ;
    /**
     * Display created only for silent-mode confirmations and then reused by later ones.
     */
    private Display display1 = null;

	
	
    /**
     * Only stores its inputs; no widget is created until run calls loadUI.
     */
    public ProgressBarPaneView(Composite stackPanel, String cloudName, String deviceName, String userName,
            String password, Button parentRegButton, StackLayout stackLayout, Composite defaultComposite,
            RegistrationView.RegisterSelectionAdapter registerSelectionAdapter)
    {
        this.userCloudName = cloudName;
        this.userDeviceName = deviceName;
        this.name = userName;
        this.userPassword = password;
        this.parentComposite = stackPanel;
        registerButton = parentRegButton;
        this.parentStackLayout = stackLayout;
        this.registrationPanelForInputTexts = defaultComposite;
        this.registerSelectionAdapter = registerSelectionAdapter;
    }

    @Override
    public void run()
    {
		// Every stage runs inside this try, so any exception ends in one generic message box and
		// the input pane being restored.
		try {
			logger.debug("Silent Value&*&*&**&****&*&*" + BluSyncLauncher.isSilent);
			// Interactive mode builds the progress pane asynchronously; silent mode builds
			// nothing, leaves display null, and asks the utility to register with retry set.
			if (!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
				loadUI();
			} else if (SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
				retryRegister = true;
			}
			logger.debug("Starting cloud registration ");
			CloudRegistrationUtility rs = new CloudRegistrationUtility(userCloudName, userDeviceName, name,
					userPassword, SettingHelper.getKeystorePath());
			logger.debug("searching for cloud ");

			// Starts the animation; in silent mode display is null and this does nothing.
			update(0);
			boolean isIPFound = rs.searchForPublicIpOfCloud();

			// When no public IP is found, the configured domain is used as both the local and the
			// public cloud address; with no domain configured, registration stops here.
			if (!isIPFound) {
				if (StringUtils.isEmpty(PropertyHelper.MAIN_EBMS_DOMAIN)) {
					showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
							" Cloud name is not mapped to your Account");
					continueSearchDisplay = false;
					closeShell();
					return;
				} else {
					logger.debug("Inside hash check needed....");
					rs.setGaeCloudLocalIP(PropertyHelper.MAIN_EBMS_DOMAIN.trim());
					rs.setCloudPublicIP(PropertyHelper.MAIN_EBMS_DOMAIN.trim());
				}
			}
			// Stops the search animation and shows the credential-validation image before the
			// first registration call.
			update(1);
			logger.debug("Registering Cloud");
			rs.retryRegister = retryRegister;

			rs.productVersion = SettingHelper.getProductVersion();
			// The first attempt passes FALSE as the third argument. Code 64 (status 409, another
			// device already registered) repeats the call with "true" there and decodes the new
			// answer.
			DeviceRegTo response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(), FALSE, loginType,
					SettingHelper.getOsVersion(), "true");
			continueSearchDisplay = false;
			logger.debug("registering device ");
			int res = decipherResponseTo(response, rs);
			if (res == 64) {
				response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(), "true", loginType,
						SettingHelper.getOsVersion(), "true");
				res = decipherResponseTo(response, rs);
			}
			
			// Code 68 (status 1019, which also switches loginType to AAD) starts a local HTTP
			// server for the sign-in redirect and opens a browser at the provider's authorize
			// page.
			if (res == 68) {
				// start registration with AAD login
				int retryCount = 0;
				int sleepTime = 1000;
				rs.startHttpServer();
				// build the url to register the user via AAD...
				String clientId = response.getClientId();
				String redirectUri = response.getEndPointRedirectUri();
				String tenantName = response.getTenantName();
				String loginMode = response.getLoginMode();
				logger.debug("graphapi enabled:" + response.isGraphApiEnabledForAAD());
				logger.debug("tenant name:" + tenantName);
				logger.debug("clientId:" + clientId);
				logger.debug("redirectUri:" + redirectUri);

				// The default URL targets the tenant's authorize endpoint on the public sign-in
				// service; it asks for an authorization code returned as query parameters.
				String url = "https://login.microsoftonline.com/" + tenantName + "/oauth2/v2.0/authorize?"
						+ "client_id=" + clientId + "&response_type=code" + "&redirect_uri="
						+ redirectUri + "&response_mode=query&scope=offline_access%20user.read";
				// For this login mode the tenant name is used as the host itself, with openid,
				// profile and email scopes and a fixed state value.
				if (loginMode.equalsIgnoreCase("okta")) {
					url = "https://"+tenantName+"/oauth2/v1/authorize?client_id="+clientId+"&response_type=code&redirect_uri="+redirectUri+"&response_mode=query&scope=openid%20profile%20email&state=state-pvn";
				}
				logger.debug("url..." + url);
				Program.launch(url);
				// The first 31 checks are one second apart; after check 31 each wait is 30
				// seconds. With no code, the 91st check ends the process, about 31 s + 60 × 30 s ≈
				// 30.5 minutes after the browser opened.
				while (StringUtils.isEmpty(ZallaviaFileSystemUtils.getAADAuthCode())) {
					logger.debug("Sleep and Wait for Auth code.. ");
					Thread.sleep(sleepTime);
					if (++retryCount > 30) {
						sleepTime = 30000;
						if (retryCount > 90) {
							logger.debug("couldn't get the auth code in a given time so quit the application");
							System.exit(0);
						}
					}
				}
				// Reached only once an auth code is present; the registration call that follows
				// runs with it available, and any access token it returns is saved.
				rs.stopHttpServer();
				logger.debug("AAD auth code received");
				response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(), "true", loginType,
						SettingHelper.getOsVersion(), "true");
				logger.debug("access token received:" + StringUtils.isNotEmpty(response.getAccessToken()));
				if (StringUtils.isNotEmpty(response.getAccessToken())) {
					ZallaviaFileSystemUtils.setAADAccessToken(response.getAccessToken());
				}
				res = decipherResponseTo(response, rs);
			}
			
			
			// the user confirmed registering alongside other users or devices, so register again
			if(res==65){
				response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(), FALSE, loginType, SettingHelper.getOsVersion(), FALSE);
				res = decipherResponseTo(response,rs);
			}
			
			// 0 means the failure was already reported in a message box, so only the input pane
			// needs restoring.
			if (res == 0 || res == 128) {
				closeShell();
				return;
			} else if (res == 1) {
				logger.debug("registering device successful");
				SettingHelper.setSyncLicenced(response.getSyncEnabled());
				SettingHelper.setBackupLicenced(response.getBackupEnabled());
				SettingHelper.setLicenseActive(true);
				SettingHelper.setDeviceBlocked(false);
				SettingHelper.setDeviceUUId(response.getDeviceUUId());
				SettingHelper.setRestoreEnabled(response.getRestoreEnabled());
				SettingHelper.setIsExternalStorageSelected(response.getIsExternalStorageSelected());

				logger.debug("deviceUUId*******" + SettingHelper.getDeviceUUId());
				NotificationHelper.setCurrentActivityId(6L);

				// Each licensed feature must arrive with its policy; the licence flags are
				// compared as the strings "true" and "false".
				if ((SettingHelper.getBackupLicenced().contentEquals("true") && response.getBackupPolicyElement() == null)
						|| (SettingHelper.getSyncLicenced().contentEquals("true") && response.getSyncPolicyElement() == null)) {
					logger.debug("Backup Policy : " + response.getBackupPolicyElement());
					logger.debug("Sync Policy : " + response.getSyncPolicyElement());
					showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
							"No policy mapped to user.\nPlease contact administrator");
					closeShell();
					return;
				}

				// Created even without a backup licence, because the sync branch also uses it to
				// create the EBMS and privacy gateway tables.
				BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
				if (SettingHelper.getBackupLicenced().contentEquals("true")) {
					logger.debug("Before creating databases..");
					// All tables must exist before createGroupPolicyAndChildDetails writes the
					// policy and its child rows into them.
					backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
					backupPolicyDAOImpl.createBackupPolicyTable();
					backupPolicyDAOImpl.createDeviceBackupLicenseTable();
					backupPolicyDAOImpl.createNetworkThrottlingTable();
					backupPolicyDAOImpl.createSchedulesTable();
					backupPolicyDAOImpl.createInclusionsTable();
					backupPolicyDAOImpl.createPrivacyGatewayTable();
					backupPolicyDAOImpl.createBackupPolicyDefaultFoldersTable();
					backupPolicyDAOImpl.createEBMSTable();
					backupPolicyDAOImpl.createPolicyExceptionsTOExclusionTable();
					backUpFolderDAOImpl.createHashTable();
					
					logger.debug(" @@@@ "
							+ response.getDeviceRegistrationElement().getDeviceElement().getDeviceName());
					// The response carries one backup policy element; it is wrapped in a one-item
					// list because the helper takes a list.
					GroupPolicyElementList groupPolicyElementList = new GroupPolicyElementList();
					List<GroupPolicyElement> groupPolicyElements = new ArrayList<GroupPolicyElement>();
					groupPolicyElements.add(response.getBackupPolicyElement());
					groupPolicyElementList.setGroupPolicyElement(groupPolicyElements);
					PolicyManagementServerHelper.createGroupPolicyAndChildDetails(backupPolicyDAOImpl,
							new BackupPolicyTO(), groupPolicyElementList);

					// Device certificate Validation
					if (SettingHelper.isDCMEnabled()
							&& (BluSyncLauncher.certName!=null && !BluSyncLauncher.certName.isEmpty())) {
						if (!authenticateDeviceCertificate(rs)) {
							return;
						}
					}
				}

				// Sync tables are created before the sync policy is written; the EBMS and privacy
				// gateway tables are created again through the backup DAO here.
				if (SettingHelper.getSyncLicenced().contentEquals("true")) {
					SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
					syncPolicyDAOImpl.createSyncPolicyTable();
					syncPolicyDAOImpl.createInclusionsTable();
					syncPolicyDAOImpl.createShareTable();
					backupPolicyDAOImpl.createEBMSTable();
					backupPolicyDAOImpl.createPrivacyGatewayTable();

					// Missing sync policy ends registration with the same message as the earlier
					// policy check.
					if (response.getSyncPolicyElement() == null) {
						showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
								"No policy mapped to user.\nPlease contact administrator");
						closeShell();
						return;
					}
					PolicyManagementServerHelper.createSyncPolicyAndChildDetails(syncPolicyDAOImpl,
							new SyncPolicyTo(), response.getSyncPolicyElement());

				}
				// Interactive mode only queues the folder page, so the steps below run before the
				// page appears; silent mode stores the default folder (user home) at once.
				if (!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
					showFolderSelectionPage(rs.getPrefferedPort());
				} else {
					SettingHelper.setZallaviaSyncFolder(folderPath);
					SettingHelper.applyChangesToSharedPreferences(true);
				}
				// Both steps run in silent and interactive mode alike, after registration has
				// succeeded.
				PropertyHelper.changeConfigProperty("login-type", "", 1);
				SettingHelper.deleteNonSilentFile();
				logger.debug("closed registration uI");
			}
		} catch (Exception e) {
			// Any failure in the stages above is reported with the policy message and the input
			// pane is restored before the exception is logged.
			showFailedToRegisterMessageBox("Access Error","No policy mapped to user.\nPlease contact administrator");
			closeShell();
			logger.error("Exception occurred during connection to cloud " , e);
			logger.trace(""+e);
		}
    }

    /**
     * Returns false after it has already shown an error box and closed the progress pane, when the
     * certificate check answers false or throws; true otherwise.
     */
    private boolean authenticateDeviceCertificate(CloudRegistrationUtility rs) {

		boolean validity = true;
		try {
			logger.debug("Checking device cert auth.......");

			boolean isDeviceCertValid = rs.checkDeviceCertAuthentication(BluSyncLauncher.certName);
			if (!isDeviceCertValid) {
				logger.debug("certAuthentication Error");
				showFailedToRegisterMessageBox("DCM Authentication Error",
						"Device authentication failed for your machine.\nPlease contact administrator");
				closeShell();
				validity = false;
			}
		} catch (Exception exception) {
			logger.trace("" + exception);

			logger.error("certAuthentication Error" + exception.getMessage());

			showFailedToRegisterMessageBox("DCM Authentication Error",
					"Device authentication failed for your machine.\nPlease contact administrator");
			closeShell();
			validity = false;
		}
		return validity;
	}

	/**
	 * Maps the server status to the code run acts on: 1 for status 30 once the token file and
	 * settings are stored, 64 for 409, 68 for 1019, and 65 after a Yes to a multi-user or
	 * multi-device prompt. Every other status shows a message box (silent status 8 starts the
	 * interactive UI) and gives 0. A No to any prompt ends the process.
	 */
	private int decipherResponseTo(DeviceRegTo response, CloudRegistrationUtility rs)
    {
        if (response.getStatus() == 409
                || response.getStatus() == 30
                || response.getStatus() == 1019 ) {
        	// 409 is sent if another device is already registered.
        	if(response.getStatus() == 409)
        	{
        		logger.debug("another device is already registered");
        		return 64;
        	}
        	else if(response.getStatus() == 1019)
        	{
        		logger.debug("Bad login type login..");
        		loginType = "AAD";
        		return 68;
        	}
        	else
        	{
                // The token file is written first; if that fails, a box is shown and 0 returned
                // before any cloud setting is changed.
                try
                {
                    SettingHelper.createTokenFile(rs);
                }
                catch (Exception exception)
                {
                    logger.trace(""+exception);
                    logger.error(" exception in creating token..."+ exception.getMessage());
                    showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
                            " Cloud name is not mapped to your Account");
                    return 0;
                }
                // Setting the preferred ip address in the global settings
                // preferences
                SettingHelper.refresh();
                SettingHelper.setLocalIpAddress(rs.getCloudLocalIP());
                SettingHelper.setPublicIpAddress(rs.getCloudPublicIP());
                SettingHelper.setCloudName(response.getCloudName());
                SettingHelper.setUserName(rs.getUserName());
                SettingHelper.setGaeLocalIpAddress(rs.getGaeCloudLocalIP());
                SettingHelper.setCurrentCloudIpAddress(rs.getPrefferedIP());
                ProxyElement.setIp(rs.getPrefferedIP());
                SettingHelper.setDeviceName(response.getDeviceRegistrationElement().getDeviceElement()
                        .getDeviceName());

                return 1;
        	}
         
        }
        else if (response.getStatus() == 1014)
        {
            logger.debug("Registering device failed due to NO_NETWORK");
            showFailedToRegisterMessageBox("Network Error",
                    "Device seems to be offline.Please check your internet connection and try again.");
            return 0;
        }
        else if (response.getStatus() == 8)
        {
            // In silent mode bad credentials do not show a box; the interactive registration UI is
            // started so the user can enter them.
            if (SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent))
            {
                startUIAfterDecoupledAndIfSilent();
            }
            else
            {
                logger.debug("registering device failed due to USERNAME_PASSWORD_AUTHENTHICATION_FAILED");
                showFailedToRegisterMessageBox("Authentication Error: Invalid credentials",
                        "Please check your login credentials and try again.");
            }
            return 0;
        }
        else if (response.getStatus() == 1001)
        {
            logger.debug("registering device failed due to DEVICE_LIMIT_EXCEEDED");
            showFailedToRegisterMessageBox("Device Limit Reached",
                    RegistrationLiterals.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE);
            return 0;
        }
        else if (response.getStatus() == 1005)
        {
            logger.debug("registering device failed due to LICENSE_EXPIRED");
            showFailedToRegisterMessageBox("License Expired",
                    "The license for this Zallavia Installation has expired.");
            return 0;
        }
        else if (response.getStatus() == 426)
        {
            logger.debug("registering device failed due to HTTP_CONFLICTING_DEVICE");
            showFailedToRegisterMessageBox("Registration Failed",
                    "A device with the same name already exists.\n Please enter a different name");
            return 0;
        }
        else if (response.getStatus() == 425)
        {
            logger.debug("registering device failed due to HTTP_AUTO_SYNC_BACKUP_DISABLED");
            showFailedToRegisterMessageBox("Registration Failed",
                    PropertyHelper.USER_SYNC_BACK_DISABLED_ERROR_MESSAGE);
            return 0;
        }
        else if (response.getStatus() == 3)
        {
            logger.debug("registering device failed due to DEVICE_UNAUTHORIZED_CONNECTION");
            showFailedToRegisterMessageBox("Device Blocked",
                    RegistrationLiterals.DEVICE_BLOCKED_ERROR_MESSAGE);
            return 0;
        }
        else if (response.getStatus() == 120)
        {
            logger.debug("registering device failed due to USER_NO_CLOUDS_ATTACHED");
            showFailedToRegisterMessageBox("Error:Login Failed",
                    RegistrationLiterals.NO_CLOUDS_ATTACHED_ERROR_MESSAGE);
        }
        else if (response.getStatus() == 403)
        {
            logger.debug("Registering device failed due to USER_ACCOUNT_NOT_ACTIVE");
            showFailedToRegisterMessageBox("Access Error","Account is not active.");
            return 0;
        }
        else if (response.getStatus() == 1012)
        {
            logger.debug("Registering device failed due to SERVICE_UNAVAILABLE");
            showFailedToRegisterMessageBox("Server Error","Service is unavailable.\nPlease contact administrator");
            return 0;
        } 
        else if (response.getStatus() == 901)
        {
            logger.debug("Registering device failed due to USER_POLICY_NOT_AVAILABLE");
            showFailedToRegisterMessageBox("Access Error",
                    "No policy mapped to user.\nPlease contact administrator");
            return 0;
        }else if (response.getStatus() == 1015)
        {
            // A Yes returns 65 so run registers again; deviceRegistryResponse is cleared straight
            // after the answer is read.
            int res =checkForConfiromation("Zallavia Device Registration", "This device is already registered with at least one other user.\nAre you sure you wish to continue?");
            deviceRegistryResponse = 0;
            if(res==1)
                return 65;
            else{
                logger.debug("Registering device failed due to HTTP_DEVICE_WITH_MULTIPLE_USER");
                System.exit(0);
            }
        } 
        else if (response.getStatus() == 1017)
        {
            // Needs two Yes answers, first for the device and then for the user name; either No
            // ends the process.
            int res =checkForConfiromation("Zallavia Device Registration", "This device is already registered with at least one other user.\nAre you sure you wish to continue?");
            deviceRegistryResponse = 0;
            if(res==1)
            {
                int res1 =checkForConfiromation("Zallavia Device Registration", "Your user name is already registered with at least one other device.\nAre you sure you wish to continue?");
                deviceRegistryResponse = 0;
            if(res1==1)
                return 65;
                else{
                    logger.debug("Registering device failed due to Multiple user and Device registration");
                    System.exit(0);
                }
            }
            else{
                logger.debug("Registering device failed due to Multiple user and Device registration");
                System.exit(0);
            }
        }
        else if(response.getStatus() == 1018)
        {
            int res =checkForConfiromation("Zallavia Device Registration", "Your user name is already registered with at least one other device.\nAre you sure you wish to continue?");
            deviceRegistryResponse = 0;
            if(res==1)
                return 65;
            else{
                logger.debug("Registering device failed due to Multiple Device registration");
                System.exit(0);
            }
        }
        else if (response.getStatus() == 1016)
        {
            logger.debug("Registering device failed due to AAD_CREDENTIALS_NOT_FOUND");
            showFailedToRegisterMessageBox("Access Error",
                    "No policy mapped to user.\nPlease contact administrator");
            return 0;
        }
        else if (response.getStatus() == 1020)
        {
            logger.debug("Registering device failed due to CREDENTIALS_NOT_FOUND");
            showFailedToRegisterMessageBox("Access Error",
        		    "This username/password combination is not recognized.\n Please contact your Administrator");
            return 0;
        } 
        else
        {
            logger.debug("registering device failed due to undefined exception ");
            showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
                    PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE);
            return 0;
        }
        
        // At run time only status 120 reaches this line, since every other branch returns or ends
        // the process.
        return 0;
    }

    /**
     * Posts a change that makes the progress pane visible again, if it still exists; does nothing
     * without a display.
     */
    private void showShell()
    {
        logger.debug(SHELL_CLOSE_STR);
        if (display == null)
        {
            logger.debug(DISPLAY_NULL);
            return;
        }
        Runnable runnable = () -> {
            if (compositeForGif != null && !compositeForGif.isDisposed()) {
                compositeForGif.setVisible(true);
            }
        };
        display.asyncExec(runnable);
    }

    /**
     * Disposes the whole shell that holds the registration panes, which closes the registration
     * window.
     */
    private void disposeRegistrationView()
    {
        parentComposite.getShell().dispose();
    }

    /**
     * Builds the folder page on the display thread; the port is passed through to the
     * backed-up-folder query.
     */
    private void showFolderSelectionPage(Integer port)
    {
        if (display == null)
        {
            logger.debug("showFolderSelectionPage; "+DISPLAY_NULL);
            return;
        }
        Runnable runnable = () -> showCustomiseZallaviaFolderShell(port);
        display.asyncExec(runnable);
    }
    
    /**
     * Posts hiding of the progress pane if it still exists; does nothing without a display.
     */
    @SuppressWarnings("unused")
	public void hideShell()
    {
        logger.debug(SHELL_CLOSE_STR);
        if (display == null)
        {
            logger.debug("hideShell; "+DISPLAY_NULL);
            return;
        }
        Runnable runnable = () -> {
            if (compositeForGif != null && !compositeForGif.isDisposed()) {
                compositeForGif.setVisible(false);
            }
        };
        display.asyncExec(runnable);
    }

    /**
     * Posts the return to the input pane, but only once a progress pane has been built; in silent
     * mode display is null and nothing happens.
     */
    @SuppressWarnings("unused")
	public void closeShell()
    {
        logger.debug(SHELL_CLOSE_STR);
        if (display == null)
        {
            logger.debug("closeShell; "+DISPLAY_NULL);
            return;
        }
        Runnable runnable = () -> {
            if (compositeForGif != null) {
                disposeProgressBUIAndChangeTopControl();
                registrationPanelForInputTexts.setParent(parentComposite);
                parentStackLayout.topControl = registrationPanelForInputTexts;
                parentComposite.layout();
            }
        };

        display.asyncExec(runnable);
    }

    /**
     * Restores the input pane and then opens a modal OK box over it, re-enabling the login button
     * after the box is dismissed.
     */
    private void showErrorMessageBoxForFailure(String value, String messgae)
    {
        if (display == null)
        {
            logger.debug(DISPLAY_NULL);
            return;
        }
        Runnable runnable = () -> {
            if (compositeForGif != null) {
                disposeProgressBUIAndChangeTopControl();
                registrationPanelForInputTexts.setParent(parentComposite);
                parentStackLayout.topControl = registrationPanelForInputTexts;
                parentComposite.layout();
            }
            MessageBox dialog = new MessageBox(parentComposite.getShell(), SWT.OK);
            dialog.setText(value);
            dialog.setMessage(messgae);
            dialog.open();
            setLoginButtonEnableOrDisable(true);
        };
        display.asyncExec(runnable);
    }

    /**
     * The dialog is only queued, so this returns before it opens and the value returned is
     * normally ERROR; callers here ignore it. It does not restore the input pane; callers do that
     * with closeShell.
     */
    private int showFailedToRegisterMessageBox(String value, String messgae)
    {
        if (display == null)
        {
            logger.debug("showFailedToRegisterMessageBox; "+DISPLAY_NULL);
            return ERROR;
        }
        this.result = ERROR;
        Runnable runnable = () -> {
            MessageBox dialog = new MessageBox(parentComposite.getShell(), SWT.OK);
            dialog.setText(value);
            dialog.setMessage(messgae);
            this.result = dialog.open();
            setLoginButtonEnableOrDisable(true);
        };
        display.asyncExec(runnable);
        return this.result;
    }

    /**
     * Used when only backup is licensed: the button saves folderPath as the sync folder without
     * creating a folder and closes the window.
     */
    protected void launchZallaViaButton()
    {
        pageDescription.setText(StringUtils.EMPTY);
        registerButton.setEnabled(true);
        registerButton.setText("Launch Client");
        registerButton.removeSelectionListener(registerSelectionAdapter);
        registerButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                SettingHelper.setZallaviaSyncFolder(folderPath);
                SettingHelper.applyChangesToSharedPreferences(true);
                disposeAllFontsAndImages();
                disposeRegistrationView();
            }
        });
        registerButton.getParent().layout();
        parentComposite.layout();
    }

    /**
     * Used when sync is licensed: on click it creates folderPath plus DEFAULT_ZALLAVIA_NAME and
     * closes the window only if that folder now exists.
     */
    protected void showFinishButton()
    {
        pageDescription.setText(StringUtils.EMPTY);
        registerButton.setEnabled(true);
        registerButton.setText("Launch Client");
        registerButton.removeSelectionListener(registerSelectionAdapter);
        registerButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                SettingHelper.initiateAndCreateDatabases();
                SettingHelper.setZallaviaSyncFolder(folderPath);
                File baseZallaviaFolder = new File(folderPath+DEFAULT_ZALLAVIA_NAME);

                // mkdirs returns false for a folder that already exists, so the isDirectory check
                // keeps an existing folder as success; a real failure keeps the window open so
                // another path can be chosen.
                if (!baseZallaviaFolder.mkdirs() && !baseZallaviaFolder.isDirectory())
                {
                    MessageBox messageBox = new MessageBox(parentComposite.getShell());
                    messageBox.setText("Folder creation failed");
                    messageBox.setMessage("Failed to create folder, choose a different path");
                    messageBox.open();
                }
                else
                {
                    SettingHelper.applyChangesToSharedPreferences(true);
                    disposeAllFontsAndImages();
                    disposeRegistrationView();
                }
            }
        });
        registerButton.getParent().layout();
        parentComposite.layout();
    }

    /**
     * Must run on the display thread because it touches widgets; callers reach it from posted
     * runnables or syncExec.
     */
    protected void setLoginButtonEnableOrDisable(boolean value)
    {
        registerButton.setEnabled(value);
        if (value)
        {
            pageDescription.setText(StringUtils.EMPTY);
            pageDescription.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
        }
        else
        {
            pageDescription.setText(StringUtils.EMPTY);
            pageDescription.setText(PropertyHelper.REGVIEW_CONNECT_TO_LABEL);

        }
        registerButton.getParent().layout();
    }

    /**
     * Uses the parent's display when it exists and is not disposed, otherwise a new Display, and
     * posts construction of the progress pane. That runnable is queued before update(0)'s, so
     * connectingLabel and gifUpdaterThread exist when update's runnable runs.
     */
    public void loadUI()
    {
        try
        {
        	if (parentComposite.getDisplay() == null)
        	{
        		logger.debug("loadUI; Dispay was null");
        		display = new Display();
        	}
        	else if (!parentComposite.getDisplay().isDisposed()){
        		display = parentComposite.getDisplay();
        	}
        	else {
        		display = new Display();
        	}
            Runnable runnable = this::startRegistrationProgressShell;
            display.asyncExec(runnable);
        }
        catch (Exception e)
        {
            logger.error("Exception in loadUI: ",e);
        }
    }

    /**
     * Fills the media folder table only when it is empty, with one entry per media type: Music,
     * Pictures and videos under the user home, each with last sync time 0. Each entry is removed
     * before it is inserted, so a type never gets two rows.
     */
    protected void prepopulateMediaDBWithDefaultFolders()
    {
        logger.debug("entering prepopulateMediaDBWithDefaultFolders");
        MediaFolderDAOImpl mediaFolderDAOImpl = new MediaFolderDAOImpl(SettingHelper.getMediaDbUrl());
        if (!mediaFolderDAOImpl.checkIfTableIsEmpty())
        {
            logger.debug("returning from prepopulateMediaDBWithDefaultFolders");
            return;
        }
        String[] mediaTypes =
        { "Music", "Picture", "Video" };
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("Music", SettingHelper.getUserHome() + StringLiterals.FILE_SEPARATOR
                +  "Music");
        aMap.put("Picture", SettingHelper.getUserHome()  + StringLiterals.FILE_SEPARATOR
                + "Pictures");
        aMap.put("Video", SettingHelper.getUserHome()  + StringLiterals.FILE_SEPARATOR +"videos");
        for (String mediaType : mediaTypes)
        {
            MediaFolderTO mediaFolderTO = new MediaFolderTO();
            mediaFolderTO.setFolderPath(aMap.get(mediaType));
            mediaFolderTO.setLastSyncTime(0L);
            mediaFolderTO.setMediaType(mediaType);
            mediaFolderDAOImpl.removeAParentFolder(mediaFolderTO);
            mediaFolderDAOImpl.insertAParentFolder(mediaFolderTO);
        }
    }

    private void startRegistrationProgressShell()
    {
    	try {
    		if (fontsManager == null)
                fontsManager = new FontsManager(display);
    	    // The panel of a failed attempt is still written to after the failure, so it is
    	    // disposed only now, when the retry builds a new one.
    	    if (compositeForGif != null && !compositeForGif.isDisposed())
    	        compositeForGif.dispose();

    	    // Built on parentComposite and made the stack's top control below, so the input pane
    	    // stays alive but hidden until closeShell puts it back.
    	    compositeForGif = new Composite(parentComposite,SWT.NORMAL );
    	    mainTextPanel = new Composite(compositeForGif, SWT.FILL);
    	    GridLayout mainPanelGridLayout = new GridLayout();
    	    mainPanelGridLayout.numColumns = 1;
    	    mainPanelGridLayout.marginLeft = 90;
    	    mainPanelGridLayout.marginHeight = 20;
    	    mainPanelGridLayout.marginBottom = 5;
    	    mainTextPanel.setLayout(mainPanelGridLayout);
    	    // The text panel grabs the full width; the 90-pixel left margin indents the
    	    // description.
    	    GridData mainPanelGridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
    	    mainTextPanel.setLayoutData(mainPanelGridData);
    	    mainTextPanel.setBackgroundMode(SWT.INHERIT_DEFAULT);
    	    
    	    pageDescription = new Label(mainTextPanel, SWT.FILL);
    	    pageDescription.setText(PropertyHelper.REGVIEW_CONNECT_TO_LABEL);
    	    pageDescription.setFont(fontsManager.getLargeNormalFont());
    	    pageDescription.setLayoutData(new GridData(
    	            GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));
    	    
    	    // The outer layout has no margins, with 20 pixels between the text panel, the canvas
    	    // and the status label.
    	    GridLayout shellGridLayout = new GridLayout();
    	    shellGridLayout.marginTop = 0;
    	    shellGridLayout.marginHeight = 0;
    	    shellGridLayout.marginLeft = 0;
    	    shellGridLayout.marginWidth = 0;
    	    shellGridLayout.verticalSpacing = 20;
    	    
    	    compositeForGif.setBackgroundMode(SWT.INHERIT_DEFAULT);
    	    compositeForGif.setLayout(shellGridLayout);
    	    compositeForGif.setLayoutData(new GridData());
    	    // Adds the animation canvas and status label under the description; the pane is shown
    	    // only after they exist.
    	    generateGif();
    	    parentStackLayout.topControl = compositeForGif;
    	    parentComposite.layout();
    	} catch (Exception e ) {
    		logger.error("Exception occured in startRegistrationProgressShell: " + e);
    	}
    }

    /**
     * Builds the success page on the display thread: tick and success text, a sync-folder group
     * (hidden when the sync licence is "false"), help text and, when backup folders already exist
     * on the server, an extra group. The register button's role is then set from the licence pair.
     */
    @SuppressWarnings("unused")
	private void showCustomiseZallaviaFolderShell(Integer port)
    {
        if (this.fontsManager == null)
        {
            this.fontsManager = new FontsManager(this.display);
        }
        // Tick image loaded once and reused; disposeAllFontsAndImages releases it.
        if (this.tickImage == null)
        {
            this.tickImageData = new ImageData(MacSettingsHelper.baseResourceFolder+ SyncConstants.CONSTANTS_TICK_IMAGE_URL);
            this.tickImage = new Image(this.display, this.tickImageData);
        }
        this.compositeForFolderLocation = new Composite(this.parentComposite, SWT.NONE);
        GridLayout compositeForFolderLocationGridLayout = new GridLayout();
        compositeForFolderLocationGridLayout.marginTop = 10;
        compositeForFolderLocationGridLayout.marginHeight = 0;
        compositeForFolderLocationGridLayout.marginWidth = 0;
        compositeForFolderLocationGridLayout.verticalSpacing = 10;
        compositeForFolderLocationGridLayout.marginBottom = 0;
        compositeForFolderLocationGridLayout.marginLeft = 10;
        compositeForFolderLocationGridLayout.numColumns = 2;
        compositeForFolderLocationGridLayout.makeColumnsEqualWidth = false;
        this.compositeForFolderLocation.setBackgroundMode(SWT.INHERIT_DEFAULT);
        this.compositeForFolderLocation.setLayout(compositeForFolderLocationGridLayout);
        this.compositeForFolderLocation.setLayoutData(new GridData(GridData.FILL_BOTH));

        this.chooseFolderImage = new Label(this.compositeForFolderLocation, SWT.HORIZONTAL);
        this.chooseFolderImage.setImage(this.tickImage);
        this.chooseFolderImage.setLayoutData(new GridData());

        this.chooseFolderDescriptionLabel = new Label(this.compositeForFolderLocation, SWT.WRAP | SWT.HORIZONTAL);
        this.chooseFolderDescriptionLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.FILL_HORIZONTAL));
        this.chooseFolderDescriptionLabel.setText(PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL);
        this.chooseFolderDescriptionLabel.setFont(this.fontsManager.getLargeNormalFont());

        this.compositeForFolderGroups = new Composite(this.compositeForFolderLocation, SWT.NONE);
        GridLayout compositeForFolderGroupsGridLayout = new GridLayout();
        compositeForFolderGroupsGridLayout.marginTop = 20;
        compositeForFolderGroupsGridLayout.marginHeight = 0;
        compositeForFolderGroupsGridLayout.marginWidth = 0;
        compositeForFolderGroupsGridLayout.verticalSpacing = 5;
        compositeForFolderGroupsGridLayout.marginLeft = 10;
        compositeForFolderGroupsGridLayout.numColumns = 2;
        compositeForFolderGroupsGridLayout.makeColumnsEqualWidth = false;
        this.compositeForFolderGroups.setBackgroundMode(SWT.INHERIT_DEFAULT);
        this.compositeForFolderGroups.setLayout(compositeForFolderGroupsGridLayout);
        GridData compositeForFolderGroupsGridData = new GridData(GridData.FILL_BOTH);
        compositeForFolderGroupsGridData.horizontalSpan = 2;
        this.compositeForFolderGroups.setLayoutData(compositeForFolderGroupsGridData);

        this.currentFolderSelectPanel = new Group(this.compositeForFolderGroups, SWT.CENTER);
        if (SettingHelper.getSyncLicenced().contentEquals("false"))
            this.currentFolderSelectPanel.setVisible(false);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginTop = 10;
        gridLayout.marginLeft = 10;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 2;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        GridData currentFolderSelectPanelData = new GridData(GridData.FILL_HORIZONTAL);
        currentFolderSelectPanelData.horizontalSpan = 2;
        this.currentFolderSelectPanel.setLayout(gridLayout);
        this.currentFolderSelectPanel.setLayoutData(currentFolderSelectPanelData);

        this.chooseFolderDefaultLabel = new Label(this.currentFolderSelectPanel, SWT.WRAP | SWT.HORIZONTAL);
        GridData chooseFolderDefaultLabelGridData = new GridData();
        chooseFolderDefaultLabelGridData.horizontalSpan = 2;
        this.chooseFolderDefaultLabel.setLayoutData(chooseFolderDefaultLabelGridData);
        this.chooseFolderDefaultLabel.setText(PropertyHelper.REGVIEWPROGRESS_CONFIGURE_FOLDER_LABEL);
        this.chooseFolderDefaultLabel.setFont(this.fontsManager.getMediumNormalFont());

        this.currentFolderSelectedText = new Text(this.currentFolderSelectPanel, SWT.BORDER);
        GridData currentFolderSelectedTextGridData = new GridData();
        // Half of the parent's width at build time; e.g. a 600-pixel parent gives a 300-pixel
        // field.
        currentFolderSelectedTextGridData.widthHint = this.parentComposite.getSize().x / 2;
        this.currentFolderSelectedText.setLayoutData(currentFolderSelectedTextGridData);
        // The shown path is always folderPath plus DEFAULT_ZALLAVIA_NAME, and showFinishButton
        // creates that same folder.
        this.currentFolderSelectedText.setText(this.folderPath+DEFAULT_ZALLAVIA_NAME);
        this.currentFolderSelectedText.setEditable(false);
        this.browseButton = new Button(this.currentFolderSelectPanel, SWT.PUSH);
        this.browseButton.setText("Browse");
        this.browseButton.setFocus();
        this.browseButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                DirectoryDialog directoryDialog = new DirectoryDialog(
                        ProgressBarPaneView.this.compositeForFolderLocation.getShell());
                directoryDialog.setFilterPath(SettingHelper.getUserHome());
                directoryDialog.setMessage("Please select a folder");
                directoryDialog.setText("Folder Selection");
                // DirectoryDialog.open returns null on cancel, so the default parent is restored
                // and the field shows the absolute path of the resulting folder.
                ProgressBarPaneView.this.folderPath = directoryDialog.open();
                if (ProgressBarPaneView.this.folderPath == null)
                    ProgressBarPaneView.this.folderPath = DEFAULT_FOLDER_NAME;
                ProgressBarPaneView.this.currentFolderSelectedText.setText(
                        new File(ProgressBarPaneView.this.folderPath+DEFAULT_ZALLAVIA_NAME).getAbsolutePath());
                ProgressBarPaneView.this.parentComposite.getShell().layout();
            }
        });

        this.helpTextPanel = new Composite(this.currentFolderSelectPanel, SWT.NONE);
        GridLayout helpTextPanelGridLayout = new GridLayout();
        helpTextPanelGridLayout.marginTop = 0;
        helpTextPanelGridLayout.verticalSpacing = 0;
        helpTextPanelGridLayout.marginHeight = 0;
        this.helpTextPanel.setLayout(helpTextPanelGridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        this.helpTextPanel.setLayoutData(gridData);

        this.helpTextLabel = new Label(this.helpTextPanel, SWT.WRAP | SWT.HORIZONTAL);
        GridData helpTextLabelGridData = new GridData(GridData.GRAB_HORIZONTAL);
        this.helpTextLabel.setLayoutData(helpTextLabelGridData);
        this.helpTextLabel
                .setText("Please choose the folder to store the synchronized files. The current location of the folder is shown above.  We recommend that you choose a different location.");
        this.helpTextLabel.setFont(this.fontsManager.getMediumNormalFont());

        // Asks the server for folders already backed up for this user; an exception is logged and
        // leaves the empty FileListElement in place.
        if (SettingHelper.getBackupLicenced().contentEquals("true"))
        {
            backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
            FileListElement listBackedUpFolders = new FileListElement();
            try
            {
                listBackedUpFolders = backupAdapter.getListOfBackedUpFolders(
                        SettingHelper.getCurrentCloudIpAddress(),port, SettingHelper.readTokenFromFile());
            }
            catch (Exception e)
            {
                logger.debug("Exception",e);
            }

            List<FileElement> listFileElement = listBackedUpFolders.getFileElementList();
            if (!listFileElement.isEmpty())
                renderPreconfiguredBackupGroup();
        }
        // Sync licensed gives the finish button; backup only gives the launch button; neither
        // gives the disabled no-licence button. Any other flag value leaves the button unchanged.
        if (SettingHelper.getSyncLicenced().contentEquals("true"))
            showFinishButton();
        else if (SettingHelper.getSyncLicenced().contentEquals("false")
                && SettingHelper.getBackupLicenced().contentEquals("true"))
            launchZallaViaButton();
        else if (SettingHelper.getSyncLicenced().contentEquals("false")
                && SettingHelper.getBackupLicenced().contentEquals("false"))
            showInactiveButton();
        // The folder page replaces the progress pane as the stack's top control.
        this.parentStackLayout.topControl = this.compositeForFolderLocation;
        this.parentComposite.layout();
    }

    /**
     * Adds a note and a link under the folder group; it runs only when the backed-up folder list
     * is not empty.
     */
    private void renderPreconfiguredBackupGroup()
    {
        Group preconfiguredBackupGroup = new Group(this.compositeForFolderGroups, SWT.NORMAL);
        GridLayout preconfiguredBackupGridLayout = new GridLayout();
        preconfiguredBackupGridLayout.marginTop = 0;
        preconfiguredBackupGridLayout.marginLeft = 2;
        preconfiguredBackupGridLayout.marginWidth = 3;
        preconfiguredBackupGridLayout.marginHeight = 0;
        preconfiguredBackupGridLayout.marginBottom = 0;
        preconfiguredBackupGridLayout.numColumns = 1;
        preconfiguredBackupGridLayout.horizontalSpacing = 20;
        preconfiguredBackupGridLayout.verticalSpacing = 10;
        GridData preconfiguredBackupData = new GridData(GridData.FILL_HORIZONTAL);
        preconfiguredBackupData.horizontalSpan = 2;
        preconfiguredBackupGroup.setLayout(preconfiguredBackupGridLayout);
        preconfiguredBackupGroup.setLayoutData(preconfiguredBackupData);

        Label preconfiguredBackupLabel = new Label(preconfiguredBackupGroup, SWT.WRAP | SWT.HORIZONTAL);
        GridData preconfiguredBackupLabelGrid = new GridData(GridData.FILL_HORIZONTAL);
        // Integer division happens first: a 601-pixel parent gives 601 / 3 = 200, then 200 × 2 =
        // 400 pixels.
        preconfiguredBackupLabelGrid.widthHint = this.parentComposite.getSize().x / 3 * 2;
        preconfiguredBackupLabel.setLayoutData(preconfiguredBackupLabelGrid);
        preconfiguredBackupLabel
                .setText("You have previously configured folders for backup. These folders have been added to your backup list. If you wish to edit them, then please click on the link provided.");

        Link preconfiguredBackupLink = new Link(preconfiguredBackupGroup, SWT.NORMAL);
        preconfiguredBackupLink.setLayoutData(new GridData());
        preconfiguredBackupLink.setText("<a>Pre-Configured Folders</a>");
        preconfiguredBackupLink.setFont(fontsManager.getSmallNormalFont());

        // Databases are created before the backup manager opens, because that view reads them;
        // errors are only logged.
        Listener listener = event -> {
        	try {
        		SettingHelper.initiateAndCreateDatabases();
            	BackupManagerView backupManagerView = new BackupManagerView(this.parentComposite.getShell());
        		backupManagerView.open();
        	} catch (Exception e) {
        		logger.debug("Exception",e);
        	}
        };
        preconfiguredBackupLink.addListener(SWT.Selection, listener);
    }

    /**
     * Neither licence: the button is disabled and loses the register action, so the window can
     * only be closed.
     */
    private void showInactiveButton()
    {
        pageDescription.setText(StringUtils.EMPTY);
        registerButton.setEnabled(false);
        registerButton.setText("No Licenses");
        registerButton.removeSelectionListener(registerSelectionAdapter);
        registerButton.getParent().layout();
    }

    /**
     * Releases the canvas, images and fonts and puts the input pane back on top; the progress
     * composite itself is disposed the next time startRegistrationProgressShell builds one.
     */
    protected void disposeProgressBUIAndChangeTopControl()
    {
        if (compositeForGif == null)
            return;
        disposeAllFontsAndImages();
        this.registrationPanelForInputTexts.setParent(parentComposite);
        this.parentStackLayout.topControl = this.registrationPanelForInputTexts;
        this.parentComposite.layout();
    }

    /**
     * fontsManager must already exist; both pane builders create it before anything can call this.
     */
    private void disposeAllFontsAndImages()
    {
        if (canvas != null && !canvas.isDisposed())
            canvas.dispose();
        if (image != null && !image.isDisposed())
            image.dispose();
        if (tickImage != null && !tickImage.isDisposed())
            tickImage.dispose();
        fontsManager.disposeFonts();
    }

    /**
     * Loads every frame of the GIF into loader and draws the first. The paint listener always
     * draws whatever image holds, so replacing image and redrawing animates the canvas. The frame
     * thread is created here but started by showSearchingGif. If the file cannot be read, neither
     * the canvas nor the label is created.
     */
    private void generateGif()
    {
        loader = new ImageLoader();
        logger.debug(ZALLAVIA_SEARCHING_GIF);
        try (FileInputStream gifStream = new FileInputStream(ZALLAVIA_SEARCHING_GIF))
        {
            loader.load(gifStream);
            canvas = new Canvas(compositeForGif, SWT.NORMAL);
            GridData gd = new GridData();
            gd.heightHint = 180;
            gd.widthHint = 400;
            canvas.setLayoutData(gd);


            canvas.setBackgroundMode(SWT.INHERIT_DEFAULT);
            image = new Image(display, loader.data[0]);
            PaintListener paintListener = event -> {
            	if (!image.isDisposed()){
            		event.gc.drawImage(image, 0, 0);
            	}
            };
            canvas.addPaintListener(paintListener);
            gifUpdaterThread = new Thread(new GIFRunnable());

            connectingLabel = new Label(compositeForGif, SWT.CENTER);
            connectingLabel.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
            connectingLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
            connectingLabel.setFont(fontsManager.getLargeNormalFont());
        }
        catch (FileNotFoundException e)
        {
            logger.error("FileNotFoundException for ZALLAVIA_SEARCHING_GIF: ",e );
        }
        catch (IOException e)
        {
            logger.error("IOException while closing ZALLAVIA_SEARCHING_GIF stream: ", e);
        }
    }

    /**
     * Synchronized so two update calls cannot interleave; any value other than 0 or 1 is ignored.
     */
    public synchronized void update(int value)
    {
        switch (value)
        {
        case SEARCHING_CLOUD:
            showSearchingGif();
            break;
        case VALIDATING_USER:
            continueSearchDisplay = false;
            showValidatingUserImage();
            break;
		default:
			break;
        }
    }

    /**
     * Turns silent mode off, opens the registration UI, and then starts the main UI only if a
     * token, a cloud name and a sync folder are all stored.
     */
    private void startUIAfterDecoupledAndIfSilent()
    {
        BluSyncLauncher.isSilent = "false";
        RegistrationView regview = new RegistrationView();
        regview.loadRegistrationUI();
        logger.debug("Registration complete");
        try
        {
            if (SettingHelper.readTokenFromFile() != null && SettingHelper.getCloudName() != null
                    && SettingHelper.getZallaviaSyncFolder() != null)
            {
                logger.debug("inside RegView part");
                BluSyncLauncher.startUI();
            }
        }
        catch (Exception e)
        {
            logger.trace(""+e);
            logger.error(" exception in reading token..."+ e.getMessage());
        }
    }

    /**
     * Resets the status text and starts the frame thread on the display thread; with no display
     * (silent mode) nothing is shown.
     */
    private void showSearchingGif()
    {
        if (display == null)
            return;
            Runnable runnable = () -> {
                    connectingLabel.setText(StringUtils.EMPTY);
                    connectingLabel.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
                    if (gifUpdaterThread != null)
                        gifUpdaterThread.start();
                    else
                        logger.debug("The thread is :" + gifUpdaterThread);
            };
            display.asyncExec(runnable);
    }

    /**
     * Replaces the current frame with a static validation image and redraws; the old image is
     * disposed first to release its native resources.
     */
    private void showValidatingUserImage()
    {
        if (display == null || display.isDisposed())
            return;
            Runnable runnable = () -> {
                connectingLabel.setText(StringUtils.EMPTY);
                connectingLabel.setText("Validating credentials...");
                if(!display.isDisposed()){
                	image.dispose();
                	 image = new Image(display, MacSettingsHelper.baseResourceFolder + SyncConstants.VALIDATE_IMAGE);
                }
                if (compositeForGif!=null && !compositeForGif.isDisposed() && !canvas.isDisposed())
                	canvas.redraw();
            };
            display.asyncExec(runnable);
    }

    /**
     * Loops while continueSearchDisplay is true and the display is alive. It sleeps for each
     * frame's delay on its own thread, then posts the frame change to the display.
     */
    class GIFRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if (display == null){
                logger.debug("display is null");
                return;
            }
            while (continueSearchDisplay && !display.isDisposed())
            {
                    // GIF frame delays are in hundredths of a second; a delayTime of 8 gives 8 ×
                    // 10 = 80 ms.
                    int delayTime = loader.data[imageNumber].delayTime;
                    try {
                    	Thread.sleep(delayTime * 10L);
                    } catch (InterruptedException e1) {
                    	logger.error("Thread Interrupted " + e1);
                    }
                
                Runnable runnable = () -> {
                	try {
                        // Advances and wraps on the display thread; with 12 frames index 11 goes
                        // back to 0.
                        imageNumber = (imageNumber == loader.data.length - 1) ? 0 : imageNumber + 1;
                        if (!display.isDisposed()) {
                            // The previous frame is disposed before the next is created, so only
                            // one frame image is held at a time.
                            image.dispose();
                            image = new Image(display, loader.data[imageNumber]);
                         }
                        if (compositeForGif != null && !compositeForGif.isDisposed() && !canvas.isDisposed())
                            canvas.redraw();
                    	}catch(Exception e) {
                    		logger.error("Exception in canvas/compositeForGif: " ,e);
                    	}
                };
                display.asyncExec(runnable);
            }
        }
    }
    
    
    /**
     * Blocks the calling worker with syncExec on the default display until Yes or No is chosen,
     * and returns 1 for Yes. Otherwise it returns whatever deviceRegistryResponse already held,
     * which callers reset to 0. In silent mode a temporary shell on display1 is created first to
     * parent the dialog.
     */
    public int checkForConfiromation(String value,String messgae) {
        if(SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)){
            if(display1==null){
                display1= new Display();
            }
            silentShell = new Shell(display1, 278536);
    
            ImageData registrationImageData = new ImageData(MacSettingsHelper.baseResourceFolder + SyncConstants.ZALLAVIA_NAMED_IMAGE);
    
            // Window icon scaled to 72 × 72; the listener disposes it together with the silent
            // shell.
            Image registrationImage = new Image(display, registrationImageData.scaledTo(72, 72));
            silentShell.setImage(registrationImage);
            silentShell.addListener(SWT.Dispose, event -> registrationImage.dispose());
        }
        
       Display.getDefault().syncExec(new Runnable() {
    
           @Override
           public void run() {
               MessageBox dialog; 
    
               if (!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
                   dialog = new MessageBox(parentComposite.getShell(),  SWT.ICON_QUESTION| SWT.YES | SWT.NO);
               } else {
                   silentShell.pack();
                   silentShell.open();                  
                   dialog = new MessageBox(silentShell, SWT.ICON_QUESTION| SWT.YES | SWT.NO);
               }
               try {
                   dialog.setText(value);
                   dialog.setMessage(messgae);
                   // Stores the answer in the shared result field; the Yes test below reads it.
                   result = dialog.open();
                  if(SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent))
                      silentShell.dispose();

               } catch(Exception e) {
                   e.printStackTrace();
               }
                logger.debug(result + "result");
               if (result==SWT.YES){
                   deviceRegistryResponse = 1;
               }else{
                   // A No in interactive mode re-enables the login button so the user can change
                   // their input and try again.
                   if (!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
                       setLoginButtonEnableOrDisable(true);
                   }
               }
           }
       });
       
       return deviceRegistryResponse ;
       
    }
        
}
