/*
 * Registers this device with a cloud service on a background thread while an SWT progress panel is
 * shown in a stack layout, then stores the server's answer in settings and local policy databases
 * and shows a folder-selection page. run() searches for the cloud, calls registerDeviceForCloud,
 * and passes each response to decipherResponseTo, which turns server status codes into results 1,
 * 64, 65, 68 or 0. run() acts on those results by retrying with other flags, doing a browser
 * sign-in, or stopping. Widget work is posted to the SWT display with asyncExec or syncExec,
 * because run() is not on the UI thread. In silent mode loadUI is skipped, so display stays null
 * and the UI helpers that check it return without acting.
 */
package com.zallavia.epa.view;

import com.catnapgames.winfolders.WinFoldersJava;
import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.stringliterals.RegistrationLiterals;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.DeviceRegTo;
import com.zallavia.epa.core.to.MediaFolderTO;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.helper.constant.GeneralHelperConstant;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.helper.utils.RegistryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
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
 * The instance is used once: the caller builds it with the entered credentials and widgets, then
 * runs it on a worker thread. The worker thread, the animation thread and queued UI runnables
 * share fields such as continueSearchDisplay, image, imageNumber and result.
 */
public final class RegistrationProgressView implements Runnable {

  Logger logger = LoggerFactory.getLogger(RegistrationProgressView.class);

  /**
   * Created in startRegistrationProgressShell; the button, label and dispose methods that use it
   * need the progress panel to have been built first.
   */
  FontsManager fontsManager;
  /**
   * Loaded on first use by showCustomiseZallaviaFolderShell and released in
   * disposeAllFontsAndImages.
   */
  private ImageData tickImageData = null;
  private Image tickImage = null;
  public static final String RESOURCE = "resource";
  private static final String IMG = "img";
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");
  /**
   * A relative path, so FileInputStream resolves it against the process working directory.
   */
  public static final String ZALLAVIA_SEARCHING_GIF =
      RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "ZallaViaSearch.gif";
  /**
   * Sent as the already-registered flag on the first registration call and on the 65 retry; the 64
   * retry sends FORCE_REGISTRATION in that position instead.
   */
  public static final String DEVICE_ALREADY_REGISTERED = "false";
  private Composite compositeForGif = null;
  private Composite compositeForFolderLocation = null;
  private Label chooseFolderDescriptionLabel = null;
  private Label chooseFolderImage = null;
  private Group currentFolderSelectPanel = null;
  private Composite helpTextPanel = null;
  private Label chooseFolderDefaultLabel = null;
  private Label helpTextLabel = null;
  Text currentFolderSelectedText = null;
  private Button browseButton = null;
  /**
   * Set only by loadUI from the parent composite. In silent mode it stays null and display-based
   * helpers return early.
   */
  private Display display = null;
  /**
   * Created only for silent-mode confirmation dialogs in checkForconfirmation, separate from the
   * UI display.
   */
  private Display display1 = null;
  private String userCloudName = null;
  private String userDeviceName = null;
  private String name = null;
  private String userPassword = null;
  private StackLayout parentStackLayout = null;
  Composite parentComposite = null;
  /**
   * The credential input form; closeShell and disposeProgressBUIAndChangeTopControl make it the
   * top control again so the user can retry.
   */
  private Composite registrationPanelForInputTexts = null;
  private ImageLoader loader = null;
  private Image image = null;
  /**
   * Index into loader.data of the frame on screen; advanced with wrap-around by the runnables
   * GIFRunnable posts.
   */
  private int imageNumber = 0;
  private Thread gifUpdaterThread = null;
  private Canvas canvas = null;
  private Label connectingLabel;
  /**
   * Keeps the animation loop in GIFRunnable running. The worker clears it when validation starts,
   * after the first registration response, and when the cloud search fails.
   */
  private boolean continueSearchDisplay = true;
  private final Button registerButton;
  private final Label pageDescription;
  /**
   * Removed from the register button when the button is repurposed, so a click no longer starts a
   * new registration.
   */
  private final RegistrationView.RegisterSelectionAdapter registerSelectionAdapter;
  /**
   * Initial folderPath; the folder page shows it with DEFAULT_ZALLAVIA_NAME appended.
   */
  static final String DEFAULT_FOLDER_NAME = SettingHelper.getUserHome();
  static final String DEFAULT_ZALLAVIA_NAME =
      StringLiterals.FILE_SEPARATOR + "ZallaVia";
  /**
   * Assigned only when backup is licensed, and held statically across instances.
   */
  private static BackUpFolderDAOImpl backUpFolderDAOImpl = null;
  String folderPath = DEFAULT_FOLDER_NAME;

  /**
   * Stage codes accepted by update(); any other value is ignored there.
   */
  private static final int SEARCHING_CLOUD = 0, VALIDATING_USER = 1;
  private static final int ERROR = -5000;
  /**
   * Holds the return of the most recent dialog.open(); it is reset to ERROR before a warning
   * dialog is queued.
   */
  private int result = ERROR;

  /**
   * Compared case-insensitively with the launcher's isSilent flag throughout.
   */
  private static final String SILENT = "silent";
  /**
   * True only in silent mode; run() copies it into the registration utility before registering.
   */
  private boolean retryRegister = false;
  public static final String FORCE_REGISTRATION = "true";
  protected static Shell shell = null;
  protected static Shell silentShell;
  /**
   * Set to 1 when the user answers Yes in checkForconfirmation; callers reset it to 0 after
   * reading so the next prompt does not start as Yes.
   */
  public static int deviceRegistryResponse = 0;
  /**
   * Sent with every registration call. decipherResponseTo switches it to "AAD" on status 1019, and
   * the later calls in run() use that value.
   */
  public static String loginType = "PB";

  /**
   * Only stores references. No widget is built and no network call is made until run() executes.
   */
  public RegistrationProgressView(Composite stackPanel, String cloudName, String deviceName,
      String userName, String password, Button parentRegButton, Label pageDescription,
      StackLayout stackLayout, Composite defaultComposite,
      RegistrationView.RegisterSelectionAdapter registerSelectionAdapter) {
    this.userCloudName = cloudName;
    this.userDeviceName = deviceName;
    this.name = userName;
    this.userPassword = password;
    this.parentComposite = stackPanel;
    this.registerButton = parentRegButton;
    this.parentStackLayout = stackLayout;
    this.registrationPanelForInputTexts = defaultComposite;
    this.pageDescription = pageDescription;
    this.registerSelectionAdapter = registerSelectionAdapter;
  }

  @Override
  public void run() {
    // Any exception in the steps below ends in the same policy warning dialog and the restored
    // input panel, whatever caused it.
    try {

      // Load UI- If UI not silent
      if (!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
        // Starting the progress gif
        loadUI();
      } else if (SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
        // Silent mode builds no widgets, so display stays null and the progress updates and
        // warning dialogs in this method do nothing.
        retryRegister = true;
      }


      logger.debug("Starting cloud registration ");
      // The utility carries the cloud IPs, port and user name that decipherResponseTo later copies
      // into settings.
      CloudRegistrationUtility rs = new CloudRegistrationUtility(userCloudName, userDeviceName, name,
          userPassword, SettingHelper.getKeystorePath());

      /** Searching cloud **/
      logger.debug("Searching for cloud ");
      // Queues the label change and starts the animation thread; loadUI queued the widgets first,
      // and asyncExec runs the two in order.
      update(SEARCHING_CLOUD);

      // If search fails- check if we have a configured domain
      boolean isIPFound = rs.searchForPublicIpOfCloud();
      // When the search fails, a configured main domain is used as both the local and the public
      // address. Without one, registration stops here.
      if (isIPFound == false) {
        if (StringUtils.isEmpty(PropertyHelper.MAIN_EBMS_DOMAIN)) {
          showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
              " Cloud name is not mapped to your Account");
          // Stops the animation loop before closeShell swaps the progress panel back to the input
          // form.
          continueSearchDisplay = false;
          closeShell();
          return;
        } else {
          logger.debug("Inside hash check needed....");
          rs.setGaeCloudLocalIP(PropertyHelper.MAIN_EBMS_DOMAIN.trim());
          rs.setCloudPublicIP(PropertyHelper.MAIN_EBMS_DOMAIN.trim());
        }

      }

      /** Validating user **/
      update(VALIDATING_USER);

      /** Registering Device **/
      logger.debug("Registering Cloud");
      String computerSerialNumberWindows = null;
      // Copied into the utility before any registration call, so silent mode affects every attempt
      // below.
      rs.retryRegister = retryRegister;

      // Set the product version for calls
      rs.productVersion = SettingHelper.getProductVersion();
      logger.debug("Product version in registry " + rs.productVersion + " Setting helper "
          + SettingHelper.getProductVersion());

      // First attempt: already-registered is "false" and force is "true". The serial number
      // argument is null.
      DeviceRegTo response = rs.registerDeviceForCloud(computerSerialNumberWindows,
          SettingHelper.getOsName(), DEVICE_ALREADY_REGISTERED, loginType,
          SettingHelper.getOsVersion(), FORCE_REGISTRATION);
      // The animation stops once any response arrives, whichever branch follows.
      continueSearchDisplay = false;
      logger.debug("Registering device");
      // The result checks below run in sequence, so a retry's result can enter a later branch. For
      // example, a 64 retry answered with status 1019 yields 68 and goes into the sign-in flow,
      // and a sign-in answered with 1015 then reaches the 65 confirmation retry.
      int rslt = decipherResponseTo(response, rs);
      // 64: another device is already registered, register again with force
      if (rslt == 64) {
        // Retries with FORCE_REGISTRATION in the already-registered position as well as the force
        // position.
        response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(),
            FORCE_REGISTRATION, loginType, SettingHelper.getOsVersion(), FORCE_REGISTRATION);
        rslt = decipherResponseTo(response, rs);
      }

      // 68: SSO login (AAD or Okta) through the browser
      if (rslt == 68) {
        int retryCount = 0;
        // Polling starts at 1000 ms. The registry limit is in minutes, so the default of 2 becomes
        // 120000 ms.
        int sleepTime = 1000;
        int exitVal = -1;
        int sleepTimeFromRegieditInMin = getSleepTimeFromRegedit();
        int sleepTimeFromRegiedit = sleepTimeFromRegieditInMin * 60 * 1000;
        int timeSlept = 0;
        ProcessBuilder builder = new ProcessBuilder();
        // Started before any browser is opened and stopped only after an auth code has been
        // stored.
        rs.startHttpServer();

        String clientId = response.getClientId();
        String redirectUri = response.getEndPointRedirectUri();
        String tenantName = response.getTenantName();
        String loginMode = response.getLoginMode();
        logger.debug("clientId:" + clientId);
        logger.debug("redirectUri:" + redirectUri);
        // The escaped values go into a string run through "cmd /c start". There an unescaped &
        // would split the command, so the URL joins its parameters with ^&. urlAlt keeps the raw
        // values for Program.launch, which does not go through cmd.
        String cmdTenantName = escapeForCmd(tenantName);
        String cmdClientId = escapeForCmd(clientId);
        String cmdRedirectUri = escapeForCmd(redirectUri);
        String url = "https://login.microsoftonline.com/" + cmdTenantName + "/oauth2/v2.0/authorize?"
            + "client_id=" + cmdClientId + "^&response_type=code" + "^&redirect_uri=" + cmdRedirectUri
            + "^&response_mode=query" + "^&scope=offline_access%20user.read";
        String urlAlt = "https://login.microsoftonline.com/" + tenantName + "/oauth2/v2.0/authorize?"
        	            + "client_id=" + clientId + "&response_type=code" + "&redirect_uri=" + redirectUri
        	            + "&response_mode=query" + "&scope=offline_access%20user.read";
        // For login mode "okta" the tenant name is used as the host, with the v1 authorize path,
        // OpenID scopes and a fixed state value.
        if (loginMode.equalsIgnoreCase("okta")) {
          url = "https://" + cmdTenantName + "/oauth2/v1/authorize?" + "client_id=" + cmdClientId + "^&response_type=code"
              + "^&redirect_uri=" + cmdRedirectUri + "^&response_mode=query" + "^&scope=openid%20profile%20email"
              + "^&state=state-pvn";

          urlAlt = "https://" + tenantName + "/oauth2/v1/authorize?" + "client_id=" + clientId
        	              + "&response_type=code" + "&redirect_uri=" + redirectUri + "&response_mode=query"
        	              + "&scope=openid%20profile%20email" + "&state=state-pvn";
        }
        String forceCheck = PropertyHelper.SSO_BROWSER_PREFERENCE;
        // The preference is a comma-separated list, and each entry must equal an entry of
        // BROWSER_PREF_LIST exactly. Entries are not trimmed, so "chrome, edge" yields " edge",
        // which is skipped.
        List<String> preferences = Arrays.asList(forceCheck.split(","));

        for (String s : preferences) {
          boolean contains = Arrays.stream(GeneralHelperConstant.BROWSER_PREF_LIST).anyMatch(s::equals);
          if (!contains) {
            logger.debug(s + " is not available so move on");
            continue;
          } else {
            // For edge the URL is appended directly to the "microsoft-edge:" protocol prefix.
            // Other browsers get a trailing space, so "chrome" becomes "start chrome " followed by
            // the URL.
            if(!s.equalsIgnoreCase("edge"))
            s = s + " ";
            else
            s="microsoft-edge:";  
          }
          String command = "start " + s + url;
          builder.command("cmd", "/c", command);

          // waitFor blocks until cmd exits. The first exit code 0 ends the loop. If no entry
          // matched, exitVal stays -1.
          Process process = builder.start();
          exitVal = process.waitFor();
          logger.debug("url to launch:" + url);

          if (exitVal == 0) {
            logger.debug("tried opening " + s + " it succeeded." + exitVal);
            break;
          } else {
            logger.error("tried opening " + s + " but failed." + exitVal);

          }
        }

        logger.debug("process..." + exitVal);

        // Fallback when no preferred browser started: the unescaped URL is handed to the desktop's
        // default handler.
        if (exitVal != 0) {
          Program.launch(urlAlt);
        }

        // Polls for the auth code. With the default 2-minute limit it sleeps 1 s thirty-one times;
        // the 31st pass switches the interval to 10 s. timeSlept then goes 41000, 51000 and so on
        // until 121000 exceeds 120000, and the process exits with status 0.
        while (StringUtils.isEmpty(ZallaviaFileSystemUtils.getAADAuthCode())) {
          logger.debug("Sleep and Wait for Auth code.. ");
          Thread.sleep(sleepTime);
          timeSlept = timeSlept + sleepTime;
          // after 30 retries, make it 10 sec interval.
          retryCount++;
          if (timeSlept <= sleepTimeFromRegiedit) {
            if (retryCount > 30) {
              sleepTime = 10000;
            }
          } else {
            logger.debug(
                "couldn't get the auth code in a given time so quit the application");
            System.exit(0);
          }

        }
        rs.stopHttpServer();
        logger.debug("AAD auth code received");

        // Registers again now that the auth code is available, with force flags and loginType
        // already switched to "AAD".
        response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(),
              FORCE_REGISTRATION, loginType, SettingHelper.getOsVersion(), FORCE_REGISTRATION);
        logger.debug("access token received:" + StringUtils.isNotEmpty(response.getAccessToken()));
        
        // Stored only when the response carries a non-empty token.
        if(StringUtils.isNotEmpty(response.getAccessToken()))
        ZallaviaFileSystemUtils.setAADAccessToken(response.getAccessToken());

        rslt = decipherResponseTo(response, rs);
      }

      // 65: user confirmed registering despite multiple users/devices
      if (rslt == 65) {
        // Sent after the user confirmed in a dialog: both the already-registered flag and the
        // force flag are "false".
        response = rs.registerDeviceForCloud(null, SettingHelper.getOsName(),
            DEVICE_ALREADY_REGISTERED, loginType,
            SettingHelper.getOsVersion(), "false");
        rslt = decipherResponseTo(response, rs);
      }

      // Result 0 means a warning dialog was already queued or the process exited, so the input
      // form is restored for another try.
      if (rslt == 0 || rslt == 128) {
        closeShell();
        return;
      }

      if (rslt == 1) {
        logger.debug("Registering device successful");
        // Licence flags are string values; a server backup licence of "true" also turns on the
        // plain backup licence just below.
        SettingHelper.setSyncLicenced(response.getSyncEnabled());
        SettingHelper.setBackupLicenced(response.getBackupEnabled());
        SettingHelper.setDeviceUUId(response.getDeviceUUId());
        SettingHelper.setRestoreEnabled(response.getRestoreEnabled());
        SettingHelper.setIsExternalStorageSelected(response.getIsExternalStorageSelected());
        SettingHelper.setUiVersion(response.getUiVersion());
        SettingHelper.setServerBackupLicensed(response.getServerBackupEnabled());
        if (SettingHelper.getServerBackupLicensed().contentEquals("true")) {
          SettingHelper.setBackupLicenced("true");
        }

        // For cloud, if policy is empty, showError dialog
        if ((SettingHelper.getBackupLicenced().contentEquals("true")
            && response.getBackupPolicyElement() == null)
            || (SettingHelper.getSyncLicenced().contentEquals("true")
                && response.getSyncPolicyElement() == null)) {
          logger.debug("Backup Policy : " + response.getBackupPolicyElement());
          logger.debug("Sync Policy : " + response.getSyncPolicyElement());
          showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
              "No policy mapped to user.\nPlease contact administrator");
          closeShell();
          return;
        }

        // Created for every success because the sync branch also creates its EBMS and privacy
        // gateway tables in the backup database.
        BackupPolicyDAOImpl backupPolicyDAOImpl =
            new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
        if (SettingHelper.getBackupLicenced().contentEquals("true")) {
          logger.debug("Before creating databases..");
          // Tables are created before the policy is written, since the policy helper inserts into
          // them.
          backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
          backUpFolderDAOImpl.createBackUpTable();
          // creating backup policy related tables.
          backupPolicyDAOImpl.createBackupPolicyTable();
          backupPolicyDAOImpl.createDeviceBackupLicenseTable();
          backupPolicyDAOImpl.createNetworkThrottlingTable();
          backupPolicyDAOImpl.createSchedulesTable();
          backupPolicyDAOImpl.createInclusionsTable();
          backupPolicyDAOImpl.createPrivacyGatewayTable();
          backupPolicyDAOImpl.createBackupPolicyDefaultFoldersTable();
          backupPolicyDAOImpl.createEBMSTable();
          backupPolicyDAOImpl.createPolicyExcludedFolderTable();
          backupPolicyDAOImpl.creatContainerTable();
          backupPolicyDAOImpl.createPolicyExceptionsTOExclusionTable();
          backUpFolderDAOImpl.createHashTable();

          // Populate policy details in DB
          GroupPolicyElementList groupPolicyElementList = new GroupPolicyElementList();
          List<GroupPolicyElement> groupPolicyElements = new ArrayList<GroupPolicyElement>();
          groupPolicyElements.add(response.getBackupPolicyElement());
          groupPolicyElementList.setGroupPolicyElement(groupPolicyElements);
          PolicyManagementServerHelper.createGroupPolicyAndChildDetails(backupPolicyDAOImpl,
              new BackupPolicyTO(), groupPolicyElementList);
          // The certificate check runs after the backup tables and policy are written. A failure
          // stops before sync setup and the folder page but leaves those rows in place.
          if (SettingHelper.isDCMEnabled()) {

            if (BluSyncLauncher.certName == null || BluSyncLauncher.certName.isEmpty()) {
              logger.error("certAuthentication Error and cert name is empty");
              showFailedToRegisterMessageBox("DCM Authentication Error",
                  "Device authentication failed for your machine.\nPlease contact administrator");

              closeShell();
              return;
            } else {

              logger.debug("Checking device certificate authentication");

              boolean isDeviceCertValid = rs.checkDeviceCertAuthentication(BluSyncLauncher.certName);
              if (isDeviceCertValid == false) {
                logger.error("certAuthentication Error");
                showFailedToRegisterMessageBox("DCM Authentication Error",
                    "Device authentication failed for your machine.\nPlease contact administrator");

                closeShell();
                return;
              }
            }
          }

        }
        if (SettingHelper.getSyncLicenced().contentEquals("true")) {
          // creating sync policy related tables.
          SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
          syncPolicyDAOImpl.createSyncPolicyTable();
          syncPolicyDAOImpl.createInclusionsTable();
          syncPolicyDAOImpl.createShareTable();
          backupPolicyDAOImpl.createEBMSTable();
          backupPolicyDAOImpl.createPrivacyGatewayTable();

          // Populate policy details in DB
          PolicyManagementServerHelper.createSyncPolicyAndChildDetails(syncPolicyDAOImpl,
              new SyncPolicyTo(), response.getSyncPolicyElement());
        }

        // The folder selection page is not shown in silent mode
        if (!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {

          showFolderSelectionPage();

        } else {
          // Silent mode saves folderPath, still the home directory unless changed, without the
          // DEFAULT_ZALLAVIA_NAME suffix that the UI shows.
          SettingHelper.setZallaviaSyncFolder(folderPath);
          SettingHelper.applyChangesToSharedPreferences(true);
        }

        /**
         * Clear the login type. It's not needed anymore.
         */
        PropertyHelper.changeConfigProperty("login-type", "", 1);

        logger.debug("Closed registration UI");
      }
    } catch (Exception e) {

      // The same policy message is shown for every exception type; the cause appears only in the
      // log.
      showFailedToRegisterMessageBox("Access Error",
          "No policy mapped to user.\nPlease contact administrator");
      closeShell();
      logger.error("Exception occurred during connection to cloud ", e);
      logger.trace(""+e);
    }
  }

  /**
   * Escapes a value for use inside a cmd.exe command line.
   */
  private static String escapeForCmd(String value) {
    // Whitespace and control characters become ^% followed by at least two hex digits, so "a b"
    // becomes "a^%20b" and U+3000 becomes "^%3000". Characters in the listed cmd metacharacter set
    // get a caret prefix, so "x&y" becomes "x^&y". A null input returns null, which string
    // concatenation then writes as "null".
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray()) {
      if (Character.isWhitespace(c) || Character.isISOControl(c)) {
        sb.append(String.format("^%%%02X", (int) c));
      } else {
        if ("^&|<>()%!\"".indexOf(c) >= 0) {
          sb.append('^');
        }
        sb.append(c);
      }
    }
    return sb.toString();
  }

/**
 * Returns the sign-in wait limit in minutes, default 2. A missing, empty or non-numeric value
 * keeps 2, because the parse exception is caught. A value of 0 or less sets the limit to 0 ms or
 * below, so the poll in run() exits after its first one-second sleep.
 */
private int getSleepTimeFromRegedit() {
	int sleepTimeFromRegieditInMin=2;
	String platformNo=SettingHelper.getOsVersion();
	String timerdelayinString="";
	try {
		// The registry path depends on whether the OS version string contains "64 bit".
		if(platformNo.contains("64 bit")) {
			timerdelayinString= RegistryUtils.getRegistryValue("HKLM",
					"SOFTWARE\\WOW6432Node\\ZallaVia\\BluSync\\Params",
					"sleepTimeToWaitAndgetAuthcode");
		}else {
			timerdelayinString= RegistryUtils.getRegistryValue("HKLM",
					"SOFTWARE\\ZallaVia\\BluSync\\Params",
					"sleepTimeToWaitAndgetAuthcode");
		}
		
		if(StringUtils.isNotEmpty(timerdelayinString)) {
			sleepTimeFromRegieditInMin = Integer.parseInt(timerdelayinString);
		}
	}catch(Exception e) {
		logger.debug("exception getting sleeptime from reg edit:"+e);
	}
	return sleepTimeFromRegieditInMin;
}

  /*
   * Method will decipher the response and decide the resulting action
   */

  /**
   * @param response
   * @param rs
   * @return 1 on success, 64 to force registration, 65 after user confirmation, 68 for SSO login,
   *         0 otherwise
   */
  private int decipherResponseTo(DeviceRegTo response, CloudRegistrationUtility rs) {
    // 30: success, 409: conflicting device, 1019: bad login type
    if (response.getStatus() == 30
        || response.getStatus() == 409
        || response.getStatus() == 1019) {
      // Only status 30 continues past the two checks below. 409 returns 64 and 1019 returns 68,
      // with nothing saved to settings.
      int rslt = 0;
      if (response.getStatus() == 409) {
        rslt = 64;
        logger.debug("Another device is already registered");
        return rslt;
      }
      
      if (response.getStatus() == 1019) {
          logger.debug("Bad login type login..");
          rslt = 68;
          
          // Persists in the static field, so every later registration call in run() uses this
          // login type.
          loginType="AAD";

          return rslt;
        }
      // Persist the token for the registered device
      try {
        // Settings are written only after the token file is created. If it fails, the method shows
        // a warning and returns 0 with nothing else saved.
        SettingHelper.createTokenFile(rs);
      } catch (Exception exception) {
        logger.trace(""+exception);
        logger.error("Exception in create token file" + exception.getMessage());
        showFailedToRegisterMessageBox(RegistrationLiterals.DEVICE_REGISTRATION_ERROR_TITLE,
            " Cloud name is not mapped to your Account");
        return rslt = 0;
      }
      SettingHelper.refresh();
      SettingHelper.setLocalIpAddress(rs.getCloudLocalIP());
      SettingHelper.setPublicIpAddress(rs.getCloudPublicIP());
      SettingHelper.setCloudName(response.getCloudName());
      SettingHelper.setUserName(rs.getUserName());
      SettingHelper.setGaeLocalIpAddress(rs.getGaeCloudLocalIP());
      // The local IP takes precedence; without one, the preferred IP from the utility becomes the
      // current address.
      if (rs.getCloudLocalIP() != null) {
        SettingHelper.setCurrentCloudIpAddress(rs.getCloudLocalIP());
        ProxyElement.setIp(rs.getCloudLocalIP());
      } else {
        SettingHelper.setCurrentCloudIpAddress(rs.getPrefferedIP());
        ProxyElement.setIp(rs.getPrefferedIP());
      }
      // A null preferred port stores null instead of the text "null".
      SettingHelper
          .setCurrentHttpsPort(rs.getPrefferedPort() == null ? null : String.valueOf(rs.getPrefferedPort()));
      SettingHelper.setDeviceName(
          response.getDeviceRegistrationElement().getDeviceElement().getDeviceName());

      rslt = 1;


      return rslt;
    } else if (response.getStatus() == 1014) {
      logger.debug("Registering device failed due to NO_NETWORK");
      showFailedToRegisterMessageBox("Network Error",
          "Device seems to be offline.Please check your internet connection and try again.");
    } else if (response
        .getStatus() == 8) {
      // In silent mode without "noui", bad credentials switch to the interactive registration UI
      // instead of showing a warning.
      if (SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)
          && !"noui".equalsIgnoreCase(SettingHelper.getIsNoUi())) {
        startUIAfterDecoupledAndIfSilent();
      } else {
        logger.debug("registering device failed due to USERNAME_PASSWORD_AUTHENTHICATION_FAILED");
        showFailedToRegisterMessageBox(
            "Authentication Error: Invalid credentials",
            "Please check your login credentials and try again.");
      }
    } else if (response.getStatus() == 1001) {
      logger.debug("Registering device failed due to DEVICE_LIMIT_EXCEEDED");
      showFailedToRegisterMessageBox("Device Limit Reached",
          RegistrationLiterals.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE);
    } else if (response.getStatus() == 1005) {
      logger.debug("Registering device failed due to LICENSE_EXPIRED");
      showFailedToRegisterMessageBox("License Expired",
          "The license for this Zallavia Installation has expired.");
    } else if (response.getStatus() == 426) {
      logger.debug("Registering device failed due to HTTP_CONFLICTING_DEVICE");
      showFailedToRegisterMessageBox("Registration Failed",
        "A device with the same name already exists.\n Please enter a different name");
    } else if (response.getStatus() == 425) {
      logger.debug("registering device failed due to HTTP_AUTO_SYNC_BACKUP_DISABLED");
      showFailedToRegisterMessageBox("Registration Failed",
        PropertyHelper.USER_SYNC_BACK_DISABLED_ERROR_MESSAGE);
    } else if (response.getStatus() == 3) {
      logger.debug("registering device failed due to DEVICE_UNAUTHORIZED_CONNECTION");
      showFailedToRegisterMessageBox("Device Blocked",
          RegistrationLiterals.DEVICE_BLOCKED_ERROR_MESSAGE);
    } else if (response.getStatus() == 120) {
      logger.debug("Registering device failed due to USER_NO_CLOUDS_ATTACHED");
      showFailedToRegisterMessageBox("Error:Login Failed",
          RegistrationLiterals.NO_CLOUDS_ATTACHED_ERROR_MESSAGE);
    } else if (response.getStatus() == 1004) {
      logger.debug("Registering device failed due to USER_LIMIT_EXCEEDED_ERROR_MESSAGE");

      showFailedToRegisterMessageBox("User Limit Reached",
          "The maximum user limit has been reached.");
    } else if (response.getStatus() == 403) {
      logger.debug("Registering device failed due to USER_ACCOUNT_NOT_ACTIVE");
      showFailedToRegisterMessageBox("Access Error",
          "Account is not active.");
    } else if (response.getStatus() == 1012) {
      logger.debug("Registering device failed due to SERVICE_UNAVAILABLE");
      showFailedToRegisterMessageBox("Server Error",
          "Service is unavailable.\nPlease contact administrator");
    } else if (response.getStatus() == 1013) {
      logger.debug("Registering device failed due to USER_POLICY_NOT_AVAILABLE");
      showFailedToRegisterMessageBox("Access Error",
        "No policy mapped to user.\nPlease contact administrator");
    } else if (response.getStatus() == 1015) {
        // A single Yes/No prompt: Yes returns 65 so run() re-registers; No exits the process.
        int res = checkForconfirmation("Zallavia Device Registration", "This device is already registered with at least one other user.\nAre you sure you wish to continue?");
        deviceRegistryResponse=0;
      if (res == 1) {
        return 65;
      } else {
        logger
            .debug("Registering device failed due to HTTP_DEVICE_WITH_MULTIPLE_USER");
        System.exit(0);
      }
    } else if (response.getStatus() == 1017) { 
        
    	// Both prompts must be answered Yes to return 65; a No at either one exits the process.
    	int res = checkForconfirmation("Zallavia Device Registration", "This device is already registered with at least one other user.\nAre you sure you wish to continue?");
        deviceRegistryResponse=0;
      	  
      	     if (res == 1) {
      	  int res1 = checkForconfirmation("Zallavia Device Registration", "Your user name is already registered with at least one other device.\nAre you sure you wish to continue?");
      	  deviceRegistryResponse=0;
      	  if(res1 ==1){
      	  return 65;
      		  }else{
      			logger.debug("Registering device failed due to Multiple user and Device registration");
      			System.exit(0);  
      		  }
      	} else{
        logger.debug("Registering device failed due to Multiple user and Device registration");
        System.exit(0);
      }
    }else if(response.getStatus() == 1018){
    	
    	
    	// This local result shadows the field of the same name.
    	int result = checkForconfirmation("Zallavia Device Registration", "Your user name is already registered with at least one other device.\nAre you sure you wish to continue?");
    	deviceRegistryResponse =0;
    	
    	if(result==1) {
    		
    		return 65;
    		
    	}else {
    		logger.debug("Registering device failed due to Multiple Device registration");
          System.exit(0);
    	}
    	
    }else if (response.getStatus() == 1016) {
        logger.debug("Registering device failed due to AAD_CREDENTIALS_NOT_FOUND");
        showFailedToRegisterMessageBox("Access Error",
      		  "No policy mapped to user.\nPlease contact administrator");
    }else if (response.getStatus() == 1020) {
		  logger.debug("Registering device failed due to CREDENTIALS_NOT_FOUND");
		  showFailedToRegisterMessageBox("Access Error",
				  "This username/password combination is not recognized.\n Please contact your Administrator");
	}else {
      logger.debug("Registering device failed due to undefined exception ");
      showFailedToRegisterMessageBox(PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE,
          PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE);
    }
    // Every status that neither returned nor exited above ends here after its warning dialog, and
    // run() treats 0 as failure.
    return 0;
  }


  /**
   * method will dispose registration view.
   */
  void disposeRegistrationView() {
    // Disposes the whole shell that holds the parent composite, not only the progress panel.
    parentComposite.getShell().dispose();
  }

  /**
   * Shows the folder selection page on the display thread; does nothing if display is null.
   */
  private void showFolderSelectionPage() {

    if (display == null) {
      logger.debug("Display is null while showing Folder Selection Page");
      return;
    }

    // The page is built on the UI thread and reuses the fonts created with the progress panel.
    Runnable runnable = () -> showCustomiseZallaviaFolderShell();
    display.asyncExec(runnable);
  }

  /**
   * Hides the progress composite on the display thread; does nothing if display is null.
   */
  public void hideShell() {
    logger.debug("Trying to close shell ");
    if (display == null) {
      logger.debug(" Display is null hiding Shell;");
      return;
    }
    Runnable runnable = () -> {
      // Skips the hide if the progress panel was never built or has already been disposed.
      if (compositeForGif == null || compositeForGif.isDisposed()) {
        return;
      } else {
        compositeForGif.setVisible(false);
      }
    };
    display.asyncExec(runnable);
  }


  /**
   * Brings back the registration input panel on the display thread; does nothing if display is
   * null.
   */
  public void closeShell() {
    logger.debug("Trying to close shell ");
    if (display == null) {
      logger.debug(" Display is null while closing Shell;");
      return;
    }
    Runnable runnable = () -> {

      // Nothing to undo if the progress panel was never built.
      if (compositeForGif == null) {
        return;
      } else {
        // Disposes fonts, images and the progress panel, then shows the input form again.
        disposeProgressBUIAndChangeTopControl();
        registrationPanelForInputTexts.setParent(parentComposite);
        parentStackLayout.topControl = registrationPanelForInputTexts;
        parentComposite.layout();
      }


    };
    display.asyncExec(runnable);

  }

  /**
   * Shows an error dialog on the display thread; does nothing if display is null.
   *
   * @param value dialog title
   * @param messgae dialog message
   */

  private int showFailedToRegisterMessageBox(String value, String messgae) {
    if (display == null) {
      logger.debug("Display is null in show Failed To Register Message Box; ");
      return ERROR;
    }
    // The dialog is only queued here. result is read right after, before the user answers unless
    // the UI thread has already run the runnable; no caller in this class uses the returned value.
    result = ERROR;
    Runnable runnable = () -> {
      MessageBox dialog = new MessageBox(parentComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
      dialog.setText(value);
      dialog.setMessage(messgae);
      result = dialog.open();
      // Re-enables the register button with its prompt text once the warning is closed, so the
      // user can retry.
      setLoginButtonEnableOrDisable(true);
    };
    display.asyncExec(runnable);
    return result;
  }


  /**
   * This method removes the default selection listener and adds its own SelectionAdapter to the
   * register button. Called when sync is not licensed but backup is.
   */
  protected void launchZallaViaButton() {
    // Needs fontsManager, so the progress panel must have been built. The selection listener is
    // swapped so a click runs the launch listener instead of starting registration again.
    pageDescription.setText("");
    registerButton.setEnabled(true);
    registerButton.setText("Launch Client");
    registerButton.setFont(fontsManager.getLargeNormalFont());
    registerButton.removeSelectionListener(registerSelectionAdapter);
    registerButton.addSelectionListener(new RegistrationProgressLaunchListener(this));
    registerButton.getParent().layout();
  }

  /**
   * This method clears the page description and turns the register button into a launch button
   * that creates the sync folder and its shortcuts. Called when sync is licensed.
   */
  protected void showFinishButton() {
    pageDescription.setText("");
    pageDescription.setFont(fontsManager.getLargeNormalFont());
    registerButton.setEnabled(true);
    registerButton.setText("Launch Client");
    registerButton.setFont(fontsManager.getMediumNormalFont());
    registerButton.removeSelectionListener(registerSelectionAdapter);
    registerButton.addSelectionListener(new RegistrationProgressFinishListener(this));
    registerButton.getParent().layout();
  }


  /**
   * Fills the media folder table with the special folders for music, pictures and videos, and does
   * so only while the table is empty.
   */
  protected void prepopulateMediaDBWithDefaultFolders() {

    logger.debug("Entering prepopulateMediaDBWithDefaultFolders");
    MediaFolderDAOImpl mediaFolderDAOImpl =
        new MediaFolderDAOImpl(SettingHelper.getMediaDbUrl());
    if (!mediaFolderDAOImpl.checkIfTableIsEmpty()) {
      logger.debug("Returning from prepopulateMediaDBWithDefaultFolders");
      return;
    }
    String platform = System.getProperty("sun.arch.data.model").contains("64") ? "_x64" : "";
    logger.debug("Platform: " + platform);
    logger.debug(platform);
    String currentOperatingSystem = SettingHelper.getOsName();
    logger.debug(currentOperatingSystem);
    if (currentOperatingSystem.toLowerCase().contains("win")) {
      // Two native libraries are loaded from the process working directory before the special
      // folders are queried.
      System.load(new File("").getAbsolutePath() + "\\DefaultFoldersFinder.dll");
      System.load(new File("").getAbsolutePath() + "\\sigar-x86-winnt.dll");
      logger.debug("Loaded");
    }
    String[] mediaTypes = {"Music", "Picture", "Video"};
    // CSIDL ids: 13 = My Music, 39 = My Pictures, 14 = My Videos
    Map<String, String> folderPathsByType = new HashMap<String, String>();
    folderPathsByType.put("Music", WinFoldersJava.getSpecialFolderPath(13));
    folderPathsByType.put("Picture", WinFoldersJava.getSpecialFolderPath(39));
    folderPathsByType.put("Video", WinFoldersJava.getSpecialFolderPath(14));
    logger.debug("default music folder: "
        + WinFoldersJava.getSpecialFolderPath(13));
    logger.debug("default pictures folder: "
        + WinFoldersJava.getSpecialFolderPath(39));
    logger.debug("default videos folder: "
        + WinFoldersJava.getSpecialFolderPath(14));
    // Each type's row is removed and then inserted again with a last sync time of 0.
    for (String mediaType : mediaTypes) {
      MediaFolderTO mediaFolderTO = new MediaFolderTO();
      mediaFolderTO.setFolderPath(folderPathsByType.get(mediaType));
      mediaFolderTO.setLastSyncTime(0L);
      mediaFolderTO.setMediaType(mediaType);
      mediaFolderDAOImpl.removeAParentFolder(mediaFolderTO);
      mediaFolderDAOImpl.insertAParentFolder(mediaFolderTO);
    }

  }

  /**
   * Must run on the UI thread. true enables the button with the connect prompt, indented by
   * spaces; false disables it with the connecting text.
   */
  protected void setLoginButtonEnableOrDisable(boolean value) {
    registerButton.setEnabled(value);

    if (value == true) {
      pageDescription.setText("");
      pageDescription
          .setText("        " + PropertyHelper.REGVIEW_CONNECT_TO_LABEL);
    } else {
      pageDescription.setText("");
      pageDescription.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
    }
    registerButton.getParent().layout();
  }

  public void loadUI() {
    try {
      // Uses the parent composite's display unless it is disposed. Only the panel construction is
      // queued; errors here are logged, not shown.
      if (parentComposite.getDisplay() == null) {
        logger.debug("loadUI; Dispay was null");
        display = new Display();
      } else {
        if (!parentComposite.getDisplay().isDisposed()) {
          display = parentComposite.getDisplay();
        } else {
          display = new Display();
        }
      }
      Runnable runnable = () -> initiateRegistrationProgShell();
      display.asyncExec(runnable);
    } catch (Exception e) {
      logger.error("Exception in loading UI: ", e);
    }
  }

  private void initiateRegistrationProgShell() {
    try {
      // A failure while building the panel is only logged. The worker still goes on and registers.
      startRegistrationProgressShell();
    } catch (Exception e) {
      logger.error("Exception occured in start Registration Progress Shell: " + e);
    }
  }


  private void startRegistrationProgressShell() {
    // The fonts used by every later UI method are created here.
    fontsManager = new FontsManager(display);

    compositeForGif = new Composite(parentComposite, SWT.NONE);
    GridLayout shellGridLayout = new GridLayout();
    shellGridLayout.marginTop = 30;
    shellGridLayout.marginHeight = 0;
    shellGridLayout.marginLeft = 0;
    shellGridLayout.marginWidth = 0;
    shellGridLayout.verticalSpacing = 20;
    compositeForGif.setBackgroundMode(SWT.INHERIT_DEFAULT);
    compositeForGif.setLayout(shellGridLayout);
    compositeForGif.setLayoutData(new GridData());
    generateGif();

    // Showing the progress panel as the top control hides the input form until closeShell or
    // disposeProgressBUIAndChangeTopControl restores it.
    parentStackLayout.topControl = compositeForGif;
    parentComposite.layout();
  }

  private void showCustomiseZallaviaFolderShell() {

    // Loaded once per instance and reused by later calls.
    if (tickImage == null) {
      tickImageData = new ImageData(SyncConstants.CONSTANTS_TICK_IMAGE_URL);
      tickImage = new Image(display, this.tickImageData);
    }
    compositeForFolderLocation = new Composite(parentComposite, SWT.CENTER);
    GridLayout compositeForFolderLocationGridLayout = new GridLayout();
    compositeForFolderLocationGridLayout.marginTop = 18;
    compositeForFolderLocationGridLayout.marginHeight = 0;
    compositeForFolderLocationGridLayout.marginWidth = 0;
    compositeForFolderLocationGridLayout.verticalSpacing = 4;
    compositeForFolderLocationGridLayout.marginLeft = 10;
    compositeForFolderLocationGridLayout.numColumns = 2;
    compositeForFolderLocationGridLayout.makeColumnsEqualWidth = false;
    compositeForFolderLocation.setBackgroundMode(SWT.INHERIT_DEFAULT);
    compositeForFolderLocation.setLayout(compositeForFolderLocationGridLayout);
    compositeForFolderLocation.setLayoutData(new GridData(GridData.FILL_BOTH));
    chooseFolderImage = new Label(compositeForFolderLocation, SWT.HORIZONTAL);
    chooseFolderImage.setImage(tickImage);
    chooseFolderImage.setLayoutData(new GridData());
    chooseFolderDescriptionLabel = new Label(compositeForFolderLocation, SWT.WRAP | SWT.HORIZONTAL);
    chooseFolderDescriptionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    chooseFolderDescriptionLabel.setText(PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL);
    chooseFolderDescriptionLabel.setFont(fontsManager.getLargeNormalFont());
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginTop = 0;
    gridLayout.marginLeft = 1;
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 0;
    gridLayout.numColumns = 2;
    gridLayout.horizontalSpacing = 20;
    gridLayout.verticalSpacing = 10;
    GridData currentFolderSelectPanelData = new GridData(GridData.FILL_HORIZONTAL);
    currentFolderSelectPanelData.horizontalSpan = 2;
    currentFolderSelectPanel = new Group(compositeForFolderLocation, SWT.CENTER);
    // The folder group is hidden when the sync licence is "false", but its widgets are still
    // created below.
    if(SettingHelper.getSyncLicenced().contentEquals("false")) {
    currentFolderSelectPanel.setVisible(false);
    }
    currentFolderSelectPanel.setLayout(gridLayout);
    currentFolderSelectPanel.setLayoutData(currentFolderSelectPanelData);
    Composite chooseFolderDefaultComposite = new Composite(currentFolderSelectPanel, SWT.NONE);
    GridLayout chooseFolderDefaultCompositeGridLayout = new GridLayout();
    chooseFolderDefaultCompositeGridLayout.marginLeft = 0;
    chooseFolderDefaultComposite.setLayout(chooseFolderDefaultCompositeGridLayout);
    GridData chooseFolderDefaultLabelGridDatax = new GridData();
    chooseFolderDefaultLabelGridDatax.horizontalSpan = 2;
    chooseFolderDefaultComposite.setLayoutData(chooseFolderDefaultLabelGridDatax);
    chooseFolderDefaultLabel = new Label(chooseFolderDefaultComposite, SWT.WRAP | SWT.HORIZONTAL);
    GridData chooseFolderDefaultLabelGridData = new GridData();
    chooseFolderDefaultLabel.setLayoutData(chooseFolderDefaultLabelGridData);
    chooseFolderDefaultLabel.setText(PropertyHelper.REGVIEWPROGRESS_CONFIGURE_FOLDER_LABEL);
    chooseFolderDefaultLabel.setFont(fontsManager.getMediumNormalFont());
    currentFolderSelectedText = new Text(currentFolderSelectPanel, SWT.BORDER);
    GridData currentFolderSelectedTextGridData = new GridData();
    // Two-thirds of the parent width using integer division: 600 gives 400, and 500 gives 166*2 =
    // 332.
    currentFolderSelectedTextGridData.widthHint = parentComposite.getSize().x / 3 * 2;
    currentFolderSelectedText.setLayoutData(currentFolderSelectedTextGridData);
    // Read-only, so the location can change only through the Browse listener.
    currentFolderSelectedText.setText(folderPath + DEFAULT_ZALLAVIA_NAME);
    currentFolderSelectedText.setEditable(false);
    browseButton = new Button(currentFolderSelectPanel, SWT.PUSH);
    browseButton.setText("Browse");
    browseButton.setFocus();
    browseButton.addSelectionListener(new RegistrationProgressBrowseListener(this));
    helpTextPanel = new Composite(currentFolderSelectPanel, SWT.CENTER);
    GridLayout helpTextPanelGridLayout = new GridLayout();
    helpTextPanelGridLayout.marginTop = 0;

    helpTextPanel.setLayout(helpTextPanelGridLayout);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.horizontalSpan = 2;
    helpTextPanel.setLayoutData(gridData);
    helpTextLabel = new Label(helpTextPanel, SWT.WRAP | SWT.HORIZONTAL);
    GridData helpTextLabelGridData = new GridData(GridData.GRAB_HORIZONTAL);
    helpTextLabel.setLayoutData(helpTextLabelGridData);
    helpTextLabel.setText(
        "Please choose the folder to store the synchronized files. The current location of the folder is shown above.  We recommend that you choose a different location.");
    helpTextLabel.setFont(fontsManager.getSmallNormalFont());
    
    // Sync "true" gives the finish button, sync "false" with backup "true" gives the launch
    // button, and both "false" gives the inactive button. Any other pair of values leaves the
    // register button unchanged.
    if(SettingHelper.getSyncLicenced().contentEquals("true")) {
    showFinishButton();
    }else{
    	
    	if(SettingHelper.getSyncLicenced().contentEquals("false") && SettingHelper.getBackupLicenced().contentEquals("true")) {
    		
    		launchZallaViaButton();
    	} else if(SettingHelper.getSyncLicenced().contentEquals("false") && SettingHelper.getBackupLicenced().contentEquals("false")) {
    		showInactiveButton();
    	}
    	
    }
    // Showing the folder page as the top control replaces the progress panel.
    parentStackLayout.topControl = compositeForFolderLocation;
    parentComposite.layout();
  }

  /**
   * Adds a group to the folder page, so it needs showCustomiseZallaviaFolderShell to have built
   * compositeForFolderLocation first.
   */
  public void renderPreconfiguredBackupGroup() {

    Group preconfiguredBackupGroup = new Group(compositeForFolderLocation, SWT.NONE);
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
    preconfiguredBackupLabelGrid.widthHint = parentComposite.getSize().x / 3 * 2;
    preconfiguredBackupLabel.setLayoutData(preconfiguredBackupLabelGrid);
    preconfiguredBackupLabel.setText(
        "You have previously configured folders for backup. These folders have been added to your backup list. If you wish to edit them, then please click on the link provided.");

    Link preconfiguredBackupLink = new Link(preconfiguredBackupGroup, SWT.NONE);
    preconfiguredBackupLink.setLayoutData(new GridData());
    preconfiguredBackupLink.setText("<a>Pre-Configured Folders</a>");
    preconfiguredBackupLink.setFont(fontsManager.getSmallNormalFont());
    // Creates the databases and opens the backup manager over the current shell; failures are only
    // logged.
    Listener listener = event -> {
      try {
        SettingHelper.initiateAndCreateDatabases();
        BackupManagerView backupManagerView = new BackupManagerView(parentComposite.getShell());
        backupManagerView.open();
      } catch (Exception e) {
        logger.debug("Exception in initiate and create database", e);
      }

    };

    preconfiguredBackupLink.addListener(SWT.Selection, listener);
  }



  /**
   * The registration listener is removed and no other listener is added, so the disabled button
   * does nothing.
   */
  private void showInactiveButton() {
    pageDescription.setText(RegistrationLiterals.SUCCESSFULLY_REGISTERED);

    registerButton.setEnabled(false);

	registerButton.setText("No Licenses");
    registerButton.setFont(fontsManager.getMediumNormalFont());
    registerButton.removeSelectionListener(registerSelectionAdapter);
    registerButton.getParent().layout();  }

	protected void disposeProgressBUIAndChangeTopControl() {
    // Nothing to dispose if the progress panel was never built.
    if (compositeForGif == null) {
      return;
    }
    // Fonts and images are released before the composite that uses them is disposed.
    disposeAllFontsAndImages();
    registrationPanelForInputTexts.setParent(parentComposite);
    if (!compositeForGif.isDisposed()) {
      compositeForGif.dispose();
    }
    parentStackLayout.topControl = registrationPanelForInputTexts;
    parentComposite.layout();
  }


  void disposeAllFontsAndImages() {
    // Needs fontsManager to exist; the shown caller reaches this only after checking that the
    // progress panel was built.
    fontsManager.disposeFonts();
    if (canvas != null) {
      if (canvas.isDisposed() == false) {
        canvas.dispose();
      }
    }
    if (image != null) {
      if (image.isDisposed() == false) {
        image.dispose();
      }
    }
    if (tickImage != null) {
      if (tickImage.isDisposed() == false) {
        tickImage.dispose();
      }
    }

  }

  /*
   * Called when loading gif of connecting to registration progress initiated and added its useful
   * methods here we use connectingLabel to show threads message updates
   */
  private void generateGif() {
    // Loads every GIF frame into loader.data. The stream is closed in finally even if loading
    // fails.
    loader = new ImageLoader();
    try {
      FileInputStream gifStream = new FileInputStream(ZALLAVIA_SEARCHING_GIF);
      try {
        loader.load(gifStream);
      } finally {
        try {
          gifStream.close();
        } catch (IOException e) {
          logger.debug("Could not close ZALLAVIA_SEARCHING_GIF stream", e);
        }
      }
      Label connectingToCloudLabel = new Label(compositeForGif, SWT.NONE);
      GridData connectingGridLayout = new GridData();
      connectingGridLayout.horizontalIndent = 87;
      connectingToCloudLabel.setLayoutData(connectingGridLayout);
      connectingToCloudLabel.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
      connectingToCloudLabel.setFont(fontsManager.getLargeNormalFont());

      canvas = new Canvas(compositeForGif, SWT.NONE);
      GridData gd = new GridData();
      gd.heightHint = 180;
      gd.widthHint = 400;
      canvas.setLayoutData(gd);
      canvas.setBackgroundMode(SWT.INHERIT_DEFAULT);
      // Shows the first frame. The paint listener draws whatever image holds, so replacing image
      // and calling redraw advances the animation.
      image = new Image(display, loader.data[0]);
      PaintListener paintListener = event -> {
        if (image.isDisposed() == false) {
          event.gc.drawImage(image, 0, 0);
        }

      };
      canvas.addPaintListener(paintListener);

      // The thread is created here but started only by showSearchingGif.
      gifUpdaterThread = new Thread(new GIFRunnable());
      connectingLabel = new Label(compositeForGif, SWT.CENTER);
      connectingLabel.setText(" Connecting ...");
      GridData data = new GridData(GridData.FILL_BOTH);
      connectingLabel.setLayoutData(data);
      connectingLabel.setFont(fontsManager.getLargeNormalFont());
    } catch (FileNotFoundException e) {
      // If the GIF file is missing, the canvas, image and status label are not created.
      logger.error("FileNotFoundException for ZALLAVIA_SEARCHING_GIF: ", e);
    }
  }

  /*
   * Main common method to update LABEL in progress
   */
  public synchronized void update(int value) {
    switch (value) {

      /** Showing GIF for SEARCHING_CLOUD **/
      case SEARCHING_CLOUD:
        logger.debug(">>>>>>>>>>>>>>>>>> SEARCHING_CLOUD");
        showSearchingGif();
        break;

      /** Showing VALIDATE_IMAGE for VALIDATING_USER **/
      case VALIDATING_USER:
        logger.debug(">>>>>>>>>>>>>>>>>> VALIDATING_USER");
        // Stops further frame updates before the static validation image replaces the animation.
        continueSearchDisplay = false;
        showValidatingUserImage();
        break;

    }
  }

  /*
   * Manipulating LABEL which is part of COMPOSITE GIF which shows gif
   */
  private void showSearchingGif() {
    if (display == null) {
      return;
    }

    Runnable runnable = () -> {
      connectingLabel.setText("");
      connectingLabel.setText(PropertyHelper.REGVIEWPROGRESS_CONNECTING_LABEL);
      connectingLabel.setFont(fontsManager.getMediumNormalFont());

      if (gifUpdaterThread != null) {
        // A Thread can be started only once, so SEARCHING_CLOUD may be sent at most once per
        // instance.
        gifUpdaterThread.start();
      } else {
        logger.debug("The thread is :" + gifUpdaterThread);
      }

    };
    display.asyncExec(runnable);
  }

  /*
   * Manipulating LABEL which is part of COMPOSITE GIF which shows gif
   */
  private void showValidatingUserImage() {
    if (display == null || display.isDisposed()) {
      return;
    }
    Runnable runnable = () -> {
      connectingLabel.setText("");
      connectingLabel.setText("Validating credentials...");
      connectingLabel.setFont(fontsManager.getMediumNormalFont());

      if (display.isDisposed() == false) {
        // The current frame is released before the validation image takes its place.
        image.dispose();
        image = new Image(display, SyncConstants.VALIDATE_IMAGE);
      }
      if (compositeForGif == null || compositeForGif.isDisposed() || canvas.isDisposed()) {
        return;
      } else {
        canvas.redraw();
      }
    };
    display.asyncExec(runnable);
  }

  /**
   * Runs on its own thread and only queues frame changes, so the widgets are touched on the UI
   * thread.
   */
  class GIFRunnable implements Runnable {

    @Override
    public void run() {
      if (display == null) {
        logger.debug("Display is null");
        return;
      }
      while (continueSearchDisplay) {
        if (display.isDisposed()) {
          break;
        }
        // GIF frame delays are in hundredths of a second, hence the factor of 10: a delay of 8
        // gives an 80 ms pause. A delay of 0 gives no pause.
        int delayTime = loader.data[imageNumber].delayTime;
        try {
          Thread.sleep(delayTime * 10L);
        } catch (InterruptedException e1) {
          logger.trace(""+e1);
          logger.error("Thread Interrupted " + e1.getMessage());
        }

        Runnable runnable = () -> {
          try {
            // Wraps to the first frame after the last: with 5 frames, index 4 goes to 0.
            imageNumber = (imageNumber == loader.data.length - 1) ? 0 : imageNumber + 1;
            if (display.isDisposed() == false) {
              image.dispose();
              image = new Image(display, loader.data[imageNumber]);
            }
            if (compositeForGif == null || compositeForGif.isDisposed() || canvas.isDisposed()) {
              return;
            } else {
              canvas.redraw();
            }
          } catch (Exception e) {
            logger.error("Exception in canvas/compositeForGif: ", e);
          }

        };
        display.asyncExec(runnable);
      }
    }
  }
  
  
  /**
   * Shows a Yes/No dialog and blocks the caller until it is answered. Returns 1 for Yes. For other
   * answers it returns the current value of deviceRegistryResponse, which callers reset to 0 after
   * each prompt.
   */
  public int checkForconfirmation(String value, String messgae) {
	  
	  try {
	 // Silent mode has no UI shell, so a separate display and shell are created to own the dialog.
	 // The 72x72 icon is disposed together with that shell. Errors during this setup are only
	 // logged.
	 if(SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent))
	 {
		    if(display1 == null)
		    	display1 = new Display();
		    silentShell = new Shell(display1, 278536);
			ImageData registrationImageData = new ImageData(
					SyncConstants.ZALLAVIA_NAMED_IMAGE);
			Image registrationImage = new Image(display, registrationImageData.scaledTo(72, 72));
			silentShell.setImage(registrationImage);
			silentShell.addListener(SWT.Dispose, event -> registrationImage.dispose());
			silentShell.setFocus();
	 }
	  } catch (Exception e1) {
		  logger.error("......" + e1.getMessage());
	  }
	 
	  // syncExec on the default display blocks this worker thread until the dialog is closed.
	  Display.getDefault().syncExec(new Runnable() {

		@Override
		public void run() {
			
			MessageBox dialog;
			if(!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent))
			{
				dialog = new MessageBox(parentComposite.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			}else{
				silentShell.pack();
				silentShell.open();
				dialog = new MessageBox(silentShell,SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			}
			try {
				dialog.setText(value);
				dialog.setMessage(messgae);
				result = dialog.open();
				if(SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
					silentShell.dispose();
				}			
			}catch(Exception e) {
				e.printStackTrace();
			}
			logger.debug(result+"result");
			if(result == SWT.YES) {
				deviceRegistryResponse=1;
			}else if(!SILENT.equalsIgnoreCase(BluSyncLauncher.isSilent)) {
				setLoginButtonEnableOrDisable(true);
			}
			
		}
		  
	  });
	  return deviceRegistryResponse;
	  
}
  

  /**
   * Turns silent mode off and loads the interactive registration UI. The main UI is then started
   * only if a token, a cloud name and a sync folder are all present.
   */
  private void startUIAfterDecoupledAndIfSilent() {
    /**
     * trying to start UI
     */
    BluSyncLauncher.isSilent = "false";
    RegistrationView regview = new RegistrationView();
    regview.loadRegistrationUI();

    logger.debug("Registration complete");
    try {
      if (SettingHelper.readTokenFromFile() != null && SettingHelper.getCloudName() != null
          && SettingHelper.getZallaviaSyncFolder() != null) {
        logger.debug("inside RegView part");
        BluSyncLauncher.startUI();
      }
    } catch (Exception e) {
      logger.trace(""+e);
      logger.error("Exception in startUI" + e.getMessage());
    }

  }

}
