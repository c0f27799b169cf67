/*
 * Sets up, on macOS, the per-user folder, database, lock and settings paths that SettingHelper
 * holds, installs a launch-agent plist for auto-login, and mounts or unmounts a WebDAV media hub
 * share through the system mount, umount and osascript commands. initiateSettings must run first:
 * it records the home directory, sets the static baseResourceFolder and every path derived from
 * them, then loads shared preferences and enables UI sections by licence. Mapping first asks mount
 * for shares whose line contains the cloud's media hub path and unmounts them. It then runs an
 * AppleScript mount volume command, retrying with an explicit port when the first attempt fails
 * and a port is known. Outcomes are written back into SettingHelper and saved through
 * applyChangesToSharedPreferences.
 */
package com.zallavia.epa.service.settings;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.settings.InterfaceManagementService;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.to.NetworkDriveTo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacSettingsHelper {

    /**
     * Fixed text that replaces all collected error output once osascript's error stream contains
     * the text in SYSTEM_ERROR_NETWORK_UNREACHABLE; see readErrorStream.
     */
    private static final String MEDIAHUB_CONNECTION_ERROR_MESSAGE = "Connection to mediahub failed. Please check your connection status and try again.";
    /**
     * Matched as a substring of each non-empty line osascript writes to standard error.
     */
    private static final String SYSTEM_ERROR_NETWORK_UNREACHABLE = "User canceled. (-128)";
    private static final String HTTP_PROTOCOL = "http";

    /** The media hub url param. */
    private static final String MEDIA_HUB_URL_PARAM = "mediahub";

    private static final String REMOVING_EXISTING_DRIVES = "removing existing drives";
    /**
     * Prefix logged at debug level when any mount, umount or osascript call fails with an I/O
     * error or is interrupted.
     */
    private static final String ERROR_WHILE_CONNECTINGTO_WEBDAV = "Error while connecting to WebDav";
    private static final String OSASCRIPT = "osascript";
    private static final String MOUNT = "mount";
    private static final String MOUNT_VOLUME = "mount volume \"";

    /**
     * All members are static, so the private constructor keeps the helper from being instantiated.
     */
    private MacSettingsHelper() {
	};

    /** The logger. */
    private static Logger logger = LoggerFactory.getLogger(MacSettingsHelper.class);
    /**
     * Install resource folder, set by initiateSettings from java.library.path and always ending in
     * a separator; copyPlistFile reads it, so it must be assigned before that call.
     */
    public static String baseResourceFolder;

    /**
     * Returns true only if the path phase ends with createFolders succeeding and preferences then
     * load or reset successfully. Any exception in the path phase yields false and skips
     * preference loading, but the product version is set either way.
     */
    public static boolean initiateSettings() {
	boolean success = true;
	try {
	    logger.debug("Initiating settings");
	    SettingHelper.setUserHome(System.getProperty("user.home"));
	    // A hidden dot-folder directly under the home directory; every other per-user path is
	    // nested inside it.
	    String appDataDir = (SettingHelper.getUserHome() + StringLiterals.FILE_SEPARATOR + ".ZallaVia");
	    StringBuilder sb = new StringBuilder();
	    SettingHelper.setOsName(getOSType());
	    SettingHelper.setOsVersion(getOSVersion());
	    SettingHelper.setUserAppdataDir(appDataDir);
	    // sb holds the sync data root, two sub-folders below the app data folder; nearly all
	    // database, settings, update and chunk paths below are built from it, so changing it moves
	    // all of them.
	    sb.append(appDataDir).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("ZallaVia")
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Blusync");
	    SettingHelper.setZallaviaBaseAppDataFolderUrl(appDataDir + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia");
	    SettingHelper.setZallaviaBlusyncAppDataFolderUrl(sb.toString());
	    // getZallaviaBlusyncAppDataFolderUrl returns the value just set from sb, so the temp, lock
	    // and gzip folders depend on that setter running first.
	    SettingHelper.setZallaviaTempUploadFolder(new StringBuffer().append(SettingHelper.getZallaviaBlusyncAppDataFolderUrl())
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("TempUploadFolder").toString());
	    SettingHelper.setZallaviaTempDownloadFolder(new StringBuffer().append(SettingHelper.getZallaviaBlusyncAppDataFolderUrl())
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("tempDownloadFolder").toString());
	    SettingHelper.setCrawlGzipFolder(new StringBuffer().append(SettingHelper.getZallaviaBlusyncAppDataFolderUrl())
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("requestdata").toString());
	    logger.debug("User Home:" + SettingHelper.getUserHome());
	    // Base database folder; each database file set afterwards is a child of this same
	    // "databases" folder under sb.
	    SettingHelper.setBaseDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").toString());
	    SettingHelper.setActivityDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("ActivityTable").toString());
	    SettingHelper.setFolderDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("FolderSync").toString());
	    SettingHelper.setSyncedFilesDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("SyncedFiles").toString());
	    SettingHelper.setImageTableHistoryDBUrl(new StringBuffer().append(sb.toString())
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("ImageTableHistory").toString());
	    SettingHelper.setDownloadTableDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("DownloadTable").toString());
	    SettingHelper.setBackUpDbUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("BackupDB").toString());
	    SettingHelper.setUploadTableDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("UploadTable").toString());
	    SettingHelper.setDodTableDBUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("DodTable").toString());
	    SettingHelper.setSharedPreferencesUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("settings").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("usersettings").toString());
	    SettingHelper.setIpSettingsUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("settings").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("ipsettings").toString());
	    SettingHelper.setMediaDbUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("MediaDB").toString());
	    SettingHelper.setRestoreDbUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("RestoreDB").toString());
	    SettingHelper.setTokenFileUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("settings").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("token.pbs").toString());
	    SettingHelper.setUpdateDownloadURL(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("updates").toString());
	    SettingHelper.setUiLockUrl(new StringBuffer().append(SettingHelper.getZallaviaBlusyncAppDataFolderUrl())
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("RingOnRequestUI.lock").toString());
	    SettingHelper.setMainLockUrl(new StringBuffer().append(SettingHelper.getZallaviaBlusyncAppDataFolderUrl())
		    .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("RingOnRequestMain.lock").toString());
	    SettingHelper.setIconPath(SettingHelper.getZallaviaBaseAppDataFolderUrl() + StringLiterals.FILE_SEPARATOR
		    + SyncConstants.FOLDER_ICON_NAME);
	    SettingHelper.setSyncDbUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("SycnDB").toString());

	    // java.library.path is treated as the installation directory; the resource folder,
	    // keystore and plist source are all resolved from it.
	    String appDir = System.getProperty("java.library.path");
	    baseResourceFolder = (appDir + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia") + StringLiterals.CONSTANTS_FILE_SEPARATOR;
	    ZallaviaFileSystemUtils.setInstallationDir(baseResourceFolder);
	    // Keystore path is fixed to a "resource" sub-folder of the install folder.
	    SettingHelper.setKeystorePath(baseResourceFolder + "resource" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "keystore.jks");

	    logger.debug("creating chunk folder&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&*******");
	    SettingHelper.setBaseChunkFolderUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("Upload").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Chunk").toString());
	    SettingHelper.setBackUpCrawlDbUrl(new StringBuffer().append(sb.toString()).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
		    .append("databases").append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("BackupCrawlDB").toString());
	    // Runs after baseResourceFolder and the user home are set, which it reads; its own
	    // failures are caught and logged inside it, so they do not change success.
	    copyPlistFile();

	    // In this phase success depends only on folder creation; a failing setter or path build
	    // would have jumped to the catch block instead.
	    success = SettingHelper.createFolders();
	    logger.debug("success:" + success);
	    logger.debug("System info and paths initialisation : " + success);
	} catch (Exception e) {
	    logger.error("Exception while geting user name,appdata name" + e.getMessage());
	    logger.trace("" + e);
	    logger.debug("Exception here");
	    // Any exception in path setup marks initialisation failed, which skips IP override,
	    // preference loading and UI setup below.
	    success = false;
	}

	if (success) {
	    // The IP override is applied and saved before preferences are read.
	    resetIpSetting();
	    success = SettingHelper.readFromSharedPreferences();
	    // If preferences cannot be read they are reset, and success then reflects the reset rather
	    // than the failed read.
	    if (!success) {
		logger.debug("Exception here success");
		success = SettingHelper.resetSharedPreferences();
	    }
	    if (success) {
		// Licence flags are compared to "true" ignoring case; a null or any other value counts as
		// unlicensed and leaves that UI section untouched.
		if ("true".equalsIgnoreCase(SettingHelper.getBackupLicenced())) {
		    if (StringUtils.isNotEmpty(SettingHelper.getEndpointBackupUiDisabledDetails())) {
			// The stored details are split on commas without trimming, so "a, b" yields "a" and "
			// b"; an empty or null value instead enables the default UI settings for the section.
			String[] disabledUiList = SettingHelper.getEndpointBackupUiDisabledDetails().split(",");
			InterfaceManagementService.disableUISettings("BACKUP", Arrays.asList(disabledUiList));
		    } else {
			InterfaceManagementService.initialiseDefaultUISettings("BACKUP", true);
		    }
		}
		if ("true".equalsIgnoreCase(SettingHelper.getSyncLicenced())) {
		    if (StringUtils.isNotEmpty(SettingHelper.getEndpointSyncUiDisabledDetails())) {
			String[] syncDisabledUiDetails = SettingHelper.getEndpointSyncUiDisabledDetails().split(",");
			InterfaceManagementService.disableUISettings("SYNC", Arrays.asList(syncDisabledUiDetails));
		    } else {
			InterfaceManagementService.initialiseDefaultUISettings("SYNC", true);
		    }
		}
	    }
	    // Runs whenever the path phase succeeded, even if preferences could not be read or reset.
	    ProxyElement.setIp(PropertyHelper.MAIN_EBMS_DOMAIN);
	    logger.debug("Url" + ProxyElement.getIp());
	    logger.debug("Settings initialisation  : " + success);
	}
	// Set whether or not initialisation succeeded.
	SettingHelper.setProductVersion(PropertyHelper.BLUSYNC_VERSION_LABEL);
	return success;
    }

    /**
     * Copy plist file.
     */
    private static void copyPlistFile() {
	// Updates the bundled plist's first ProgramArguments entry with the real launcher path, then
	// copies that plist into ~/Library/LaunchAgents, replacing any copy already there. Any failure
	// is logged and leaves the file in LaunchAgents unchanged.
	try {
	    String plistFileLocation = baseResourceFolder + "resource" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "com.zallavia.autoLogin.plist";
	    String destLocation = SettingHelper.getUserHome() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "Library"
		    + StringLiterals.CONSTANTS_FILE_SEPARATOR + "LaunchAgents";
	    File sourceFile = new File(plistFileLocation);
	    File destFile = new File(destLocation);
	    File checkFileExists = new File(destLocation + StringLiterals.FILE_SEPARATOR + "com.zallavia.autoLogin.plist");
	    // If the system property is missing, Paths.get(null) throws a NullPointerException;
	    // toRealPath resolves symbolic links and throws if the path does not exist. Either way the
	    // catch below skips both the update and the copy.
	    String appLauncherPath = System.getProperty("java.parabluexec.path");
	    Path appExecPath = Paths.get(appLauncherPath).toRealPath();
	    // The source file in the install folder is rewritten in place, so the edited version is
	    // what gets copied.
	    updateplist(plistFileLocation, (appExecPath.toString()));
	    if (!checkFileExists.exists()) {
		logger.debug("File does not exists so copy plist file to directory");
		FileUtils.copyFileToDirectory(sourceFile, destFile);
	    } else {
		logger.debug("File exists so delete and copy plist file to directory");
		// The existing copy is deleted first and the delete result is ignored; the copy then
		// recreates the file from the updated source.
		checkFileExists.delete();
		FileUtils.copyFileToDirectory(sourceFile, destFile);
	    }
	} catch (Exception e) {
	    logger.error("Exception while copying plist file: {}", e.getMessage());
	    logger.trace("", e);
	}
    }

    /**
     * Updateplist.
     *
     * @param plistFileLoc
     *            the plist file loc
     * @param updateString
     *            the update string
     * @throws TransformerFactoryConfigurationError
     *             the transformer factory configuration error
     */
    public static void updateplist(String plistFileLoc, String updateString) throws TransformerFactoryConfigurationError {
	// Parses the plist, takes the ProgramArguments array and replaces the content of its first
	// element, then saves the whole dictionary as XML over the same file. For example an entry
	// "/old/launcher" with updateString "/Applications/App/launcher" becomes
	// "/Applications/App/launcher".
	try {

	    logger.debug("plist file location:" + plistFileLoc + " Update string:" + updateString);
	    File file = new File(plistFileLoc);
	    NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(file);
	    NSObject[] parameters = ((NSArray) rootDict.objectForKey("ProgramArguments")).getArray();

	    NSString psDict = (NSString) parameters[0];
	    psDict.setContent(updateString);

	    // Saving is the last step, so a missing key (NullPointerException), an empty array (index
	    // error) or an unexpected type (ClassCastException) leaves the file untouched; those
	    // exceptions are logged at debug level only.
	    PropertyListParser.saveAsXML(rootDict, new File(plistFileLoc));
	} catch (Exception ex) {

	    logger.debug("exception when updating the plist file:", ex);

	}
    }

    /**
     * Gets the OS type.
     *
     * @return the OS type
     */
    private static String getOSType() {
	String osType = System.getProperty("os.name");
	// Any os.name containing "win" in any case gets "mac" appended, so "Windows 10" becomes
	// "Windows 10mac" and "Darwin" becomes "Darwinmac"; "Mac OS X" is returned unchanged.
	return osType.toLowerCase().contains("win") ? osType + "mac" : osType;
    }

    /**
     * Gets the OS version.
     *
     * @return the OS version
     */
    static String getOSVersion() {
	String osVersion;
	String architecture = "";
	try {
	    osVersion = System.getProperty("os.version");
	    String arch = System.getProperty("os.arch");
	    String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

	    // 64-bit is reported when os.arch or the PROCESSOR_ARCHITEW6432 variable ends in "64"; for
	    // example version "10.15" with arch "x86_64" or "aarch64" gives "10.15(64 bit)", and
	    // anything else gives "(32 bit)".
	    architecture = ((arch != null && arch.endsWith("64")) || (wow64Arch != null && wow64Arch.endsWith("64")) ? "(64 bit)" : "(32 bit)");
	    osVersion += architecture;
	} catch (Exception e) {
	    logger.error("ERROR WHILE GETTING OS VERSION" + e.getMessage());
	    logger.trace("" + e);
	    // On an exception the result is the architecture suffix computed so far, which is "" if
	    // the failure came before it was set.
	    osVersion = architecture;
	}
	return osVersion;
    }

    /**
     * Map web dav as network drive.
     *
     * @param userName
     *            the user name
     * @param password
     *            the password
     * @return the network drive details
     */
    public static NetworkDriveTo mapWebDAVasNetworkDrive(String userName, String password) {
	Integer port = null;
	logger.debug("Trying to map network drive to media hub");
	// A port is kept only when the current cloud address equals the public address and an HTTP
	// port is stored. A null current address or a non-numeric port throws here, and the exception
	// is not caught by this method.
	if (SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpPort() != null) {
	    port = Integer.valueOf(SettingHelper.getHttpPort());
	}
	// detect Existing drivers and remove them
	detectAndRemoveExistingNetworkDrives(port);

	// map the drive
	if (userName == null)
	    return mapNetworkDrive(port);
	else
	    return mapNetworkDrive(userName, password, port);
    }

    /**
     * Check if drive is mounted.
     *
     * @return true, if successful
     */
    public static boolean checkIfDriveIsMounted() {
	logger.debug("removing existing drives");
	boolean mounted = false;
	try {
	    // The exit code is awaited before output is read; a non-zero exit from mount reports not
	    // mounted.
	    String[] command = { MOUNT };
	    Process process = Runtime.getRuntime().exec(command);
	    int status = process.waitFor();
	    if (status != 0) {
		return mounted;
	    }
	    mounted = readProcessInput(process);

	} catch (IOException | InterruptedException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
	return mounted;
    }

    /**
     * Read process input.
     *
     * @param process
     *            the process
     * @return true, if successful
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static boolean readProcessInput(Process process) throws IOException {
	String cmdLine;
	boolean isMounted = false;
	try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
	    while ((cmdLine = bufferedReader.readLine()) != null) {
		logger.debug(" : " + cmdLine);
		// A line matches when it contains "<cloudName>/mediahub"; a null cloud name is
		// concatenated as "null".
		if (cmdLine.contains(SettingHelper.getCloudName() + "/" + MEDIA_HUB_URL_PARAM)) {
		    isMounted = true;
		    break;
		}
	    }
	}
	return isMounted;
    }

    /**
     * Gets the details of the mounted media hub drive.
     *
     * @return the mounted drive details
     */
    private static MountDriveTO getMountedDriveDetails() {
	// Returns MountDriveTO(false, null) when mount exits non-zero, and null when it throws or no
	// line matches, so callers must check both cases.
	logger.debug("removing existing drives");
	MountDriveTO driveTO = null;
	try {
	    String[] command = { MOUNT };
	    Process process = Runtime.getRuntime().exec(command);
	    int status = process.waitFor();
	    if (status != 0) {
		return new MountDriveTO(false, null);
	    }
	    driveTO = getInputWhileMountingDrive(process);

	} catch (IOException | InterruptedException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
	return driveTO;
    }

    /**
     * Gets the input while mounting drive.
     *
     * @param process
     *            the process
     * @return the input while mounting drive
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static MountDriveTO getInputWhileMountingDrive(Process process) throws IOException {
	String cmdLine;
	MountDriveTO mountedDriveTO = null;
	String driveToUnmap;
	try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
	    while ((cmdLine = bufferedReader.readLine()) != null) {
		logger.debug(" : " + cmdLine);
		if (cmdLine.contains(SettingHelper.getCloudName() + "/" + MEDIA_HUB_URL_PARAM)) {
		    driveToUnmap = null;
		    // A mount line has the form "<source> on <mount point> (<options>)". For
		    // "//u@host/c/mediahub on /Volumes/mediahub (webdav, nodev)" the part after " on " is
		    // cut at its first space, giving "/Volumes/mediahub". Without " on " the drive stays
		    // null but the status is still true.
		    String[] driveName = cmdLine.split(" on ");
		    if (driveName.length > 1) {
			String[] tempDrives = driveName[1].split(" ");
			if (tempDrives.length > 0)
			    driveToUnmap = tempDrives[0].trim();
		    }
		    mountedDriveTO = new MountDriveTO(true, driveToUnmap);
		    break;
		}
	    }
	}
	return mountedDriveTO;
    }

    /**
     * Map network drive.
     *
     * @param port
     *            the fallback port, or null
     * @return the network drive details
     */
    private static NetworkDriveTo mapNetworkDrive(Integer port) {
	logger.debug("mapping drive");
	Process process = null;
	String consoleMessage = "";
	// host and cloud name go into an AppleScript string literal and must not end it
	String scriptHost = escapeAppleScriptString(SettingHelper.getCurrentCloudIpAddress());
	String scriptCloudName = escapeAppleScriptString(SettingHelper.getCloudName());
	try {
	    String[] command = { OSASCRIPT, "-e", MOUNT_VOLUME + HTTP_PROTOCOL + "://" + scriptHost + "/"
		    + scriptCloudName + "/mediahub\" " };
	    logger.debug(command[0] + " " + command[1] + " " + command[2]);
	    process = Runtime.getRuntime().exec(command);
	    int status = process.waitFor();
	    logger.debug("status 1:" + status);
	    // The retry adds the port after the host; its process replaces the first one, so only the
	    // last attempt's error stream is read.
	    if (status != 0 && port != null) {
		String[] portCommand = { OSASCRIPT, "-e",
			MOUNT_VOLUME + HTTP_PROTOCOL + "://" + scriptHost + ":" + port + "/"
				+ scriptCloudName + "/mediahub\" " };
		process = Runtime.getRuntime().exec(portCommand);
		status = process.waitFor();
		logger.debug("status 2:" + status);
	    }
	    // Only exit status 0 enables the media hub and records the drive; preferences are saved
	    // after either outcome.
	    readInputStreamAndDetermineDriveName(null, null, status);
	    consoleMessage = readErrorStream(process);
	    SettingHelper.applyChangesToSharedPreferences(true);
	} catch (IOException | InterruptedException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
	// The returned flag is whatever SettingHelper holds, so after a failed mount it can still be
	// true from an earlier session.
	return new NetworkDriveTo(consoleMessage, SettingHelper.isMediaHubEnabled());
    }

    /**
     * Map network drive.
     *
     * @param userName
     *            the user name
     * @param password
     *            the password
     * @param port
     *            the fallback port, or null
     * @return the network drive details
     */
    private static NetworkDriveTo mapNetworkDrive(String userName, String password, Integer port) {
	logger.debug("mapping drive");
	Process process = null;
	String consoleMessage = "";
	// credentials, host and cloud name go into an AppleScript string literal and must not end it
	String scriptUserName = escapeAppleScriptString(userName);
	String scriptPassword = escapeAppleScriptString(password);
	String scriptHost = escapeAppleScriptString(SettingHelper.getCurrentCloudIpAddress());
	String scriptCloudName = escapeAppleScriptString(SettingHelper.getCloudName());
	try {
	    // Credentials are embedded in the URL as user:password@host, each escaped like the host
	    // and cloud name.
	    String[] command = { OSASCRIPT, "-e", MOUNT_VOLUME + HTTP_PROTOCOL + "://" + scriptUserName + ":" + scriptPassword + "@"
		    + scriptHost + "/" + scriptCloudName + "/mediahub\" " };
	    process = Runtime.getRuntime().exec(command);
	    int status = process.waitFor();
	    if (status != 0 && port != null) {
		String[] portCommand = { OSASCRIPT, "-e", MOUNT_VOLUME + HTTP_PROTOCOL + "://" + scriptUserName + ":" + scriptPassword + "@"
			+ scriptHost + ":" + port + "/" + scriptCloudName + "/mediahub\" " };
		process = Runtime.getRuntime().exec(portCommand);
		status = process.waitFor();
	    }
	    // The raw user name and password are stored in SettingHelper, not their escaped forms.
	    readInputStreamAndDetermineDriveName(userName, password, status);
	    consoleMessage = readErrorStream(process);
	    SettingHelper.applyChangesToSharedPreferences(true);
	} catch (IOException | InterruptedException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
	return new NetworkDriveTo(consoleMessage, SettingHelper.isMediaHubEnabled());
    }

    /**
     * Escapes backslashes and double quotes for use inside an AppleScript string literal.
     *
     * @param value
     *            the value, may be null
     * @return the escaped value, or null
     */
    private static String escapeAppleScriptString(String value) {
	if (value == null) {
	    return null;
	}
	// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
	// not doubled again; for example a"b\c becomes a\"b\\c.
	return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Read error stream.
     *
     * @param process
     *            the process
     * @return the console message
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static String readErrorStream(Process process) throws IOException {
	StringBuilder consoleMessage = new StringBuilder();
	try (BufferedReader errorBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));) {
	    String errorStreamMessage;
	    while ((errorStreamMessage = errorBufferedReader.readLine()) != null) {
		// Blank lines are skipped and the rest are joined with "\n", so lines "x" and "y" give
		// "x\ny\n".
		if (!errorStreamMessage.isEmpty()) {
		    if (errorStreamMessage.contains(SYSTEM_ERROR_NETWORK_UNREACHABLE)) {
			// On the cancel text, everything gathered so far is discarded, the fixed connection
			// message is kept, and reading stops.
			consoleMessage = new StringBuilder().append(MEDIAHUB_CONNECTION_ERROR_MESSAGE);
			break;
		    } else {
			consoleMessage.append(errorStreamMessage).append("\n");
		    }
		}
	    }
	} catch (Exception e) {
	    // Read failures are logged and swallowed, so whatever was gathered before the failure is
	    // returned.
	    logger.debug("Exception", e);
	}
	return consoleMessage.toString();

    }

    /**
     * Read input stream and determine drive name.
     *
     * @param userName
     *            the user name
     * @param password
     *            the password
     * @param status
     *            the status
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void readInputStreamAndDetermineDriveName(String userName, String password, int status) throws IOException {
	// Nothing is read from a stream here; on a zero status the mount point is found by running
	// mount again through getMountedDriveDetails.
	if (status == 0) {
	    SettingHelper.setMediaHubEnabled(true);
	    SettingHelper.setMediaUserName(userName);
	    SettingHelper.setMediaPassword(password);
	    MountDriveTO driveTO = getMountedDriveDetails();
	    if (driveTO != null && driveTO.isStatus())
		SettingHelper.setWebdevDrive(driveTO.getDriveMounted());
	    else
		SettingHelper.setWebdevDrive(HTTP_PROTOCOL + "://" + SettingHelper.getCurrentCloudIpAddress() + "/" + SettingHelper.getCloudName()
			+ "/mediahub/");
	    logger.debug("mediaHub successfully Enabled");
	}
    }

    /**
     * Detect and remove existing network drives.
     */
    private static void detectAndRemoveExistingNetworkDrives(Integer port) {
	logger.debug("removing existing drives");
	try {
	    // Runs mount and, if it exits non-zero while a port is known, runs the same mount command
	    // once more; the output is parsed only after an exit status of 0.
	    String[] command = { MOUNT };
	    Process process = Runtime.getRuntime().exec(command);
	    int status = process.waitFor();
	    if (status != 0 && port != null) {
		String[] portCommand = { MOUNT };
		process = Runtime.getRuntime().exec(portCommand);
		status = process.waitFor();
	    }
	    if (status != 0) {
		return;
	    }
	    processInputRemovingDrive(process);
	} catch (IOException | InterruptedException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
    }

    /**
     * Process input removing drive.
     *
     * @param process
     *            the process
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void processInputRemovingDrive(Process process) throws IOException {
	String cmdLine;
	String driveToUnmap;
	try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
	    while ((cmdLine = bufferedReader.readLine()) != null) {
		logger.debug(" : " + cmdLine);
		if (cmdLine.contains(SettingHelper.getCloudName() + "/" + MEDIA_HUB_URL_PARAM)) {
		    String[] driveName = cmdLine.split(" on ");
		    // Takes the text before " on ", the mounted source such as "//u@host/c/mediahub", and
		    // unmounts it. Every matching line is handled, not just the first.
		    driveToUnmap = driveName[0].trim();
		    dsconnectManuallyMappedNetworkDrive(driveToUnmap);
		}
	    }
	}
    }

    /**
     * Disconnect web dav as network drive.
     */
    public static void disconnectWebDAVasNetworkDrive() {
	String command;
	try {
	    logger.debug("Trying to disconnect from network drive");
	    // Runtime.exec(String) splits the command on whitespace, and the process is not awaited;
	    // the stored drive and enabled flag are cleared and saved right away, whatever umount's
	    // outcome.
	    command = "umount " + SettingHelper.getWebdevDrive();
	    Runtime.getRuntime().exec(command);
	    logger.debug("MediaHub disconnect exec statement: " + command);
	    SettingHelper.setWebdevDrive(null);
	    SettingHelper.setMediaHubEnabled(false);
	    SettingHelper.applyChangesToSharedPreferences(true);
	} catch (IOException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
    }

    /**
     * Dsconnect manually mapped network drive.
     *
     * @param driveName
     *            the drive name
     */
    private static void dsconnectManuallyMappedNetworkDrive(String driveName) {
	String command;
	try {
	    logger.debug("Trying to disconnect from network drive");
	    // The umount process is started but not awaited, so its exit status is never checked.
	    command = "umount " + driveName;
	    Runtime.getRuntime().exec(command);
	    logger.debug("MediaHub disconnect exec statement: " + command);
	} catch (IOException e) {
	    logger.debug(ERROR_WHILE_CONNECTINGTO_WEBDAV + e);
	}
    }

    /**
     * Reset ip setting.
     */
    private static void resetIpSetting() {
	// Applies only when the override flag equals "true" ignoring case; the isEmpty check also
	// guards against a null flag.
	if (!StringUtils.isEmpty(PropertyHelper.OVERRIDE_IP_SETTINGS) && PropertyHelper.OVERRIDE_IP_SETTINGS.equalsIgnoreCase("true")) {
	    System.out.println("ip settings ...");
	    String ebmsDomain = PropertyHelper.getMessageResourceString("Main-EBMS-domain");
	    System.out.println("Main-EBMS-domain.." + ebmsDomain);

	    // Public, local and current cloud addresses all get the same domain, which makes the
	    // address-equality test in mapWebDAVasNetworkDrive true.
	    SettingHelper.setPublicIpAddress(ebmsDomain);
	    SettingHelper.setGaeLocalIpAddress(ebmsDomain);
	    SettingHelper.setCurrentCloudIpAddress(ebmsDomain);
	    SettingHelper.applyChangesToSharedPreferences(false);
	}
    }
}
