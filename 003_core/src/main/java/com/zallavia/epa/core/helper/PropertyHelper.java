/*
 * Reads user-facing labels, icon names, domains and tuning values from a per-user WL.properties
 * file, picking its directory from os.name, and exposes them as static string constants filled
 * during class initialization. Most constants call getMessageResourceString, which opens and
 * parses the file anew on each call and returns an empty string when reading fails with an
 * IOException or the key is absent. On Linux, the file and a log4j properties file are first
 * copied from the install directory under /opt when missing, and copied again when compareVersions
 * finds a newer installed version. The static wlDirectory is shared state: the lookup methods set
 * it, and compareVersions and changeConfigProperty read it to locate the file.
 * changeConfigProperty edits one key and saves the file, and getScriptResourceString reads
 * OS-prefixed keys from SC.properties.
 */
package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.maven.artifact.versioning.ComparableVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyHelper {
	/**
	 * Declared before the constants below because static fields initialize in textual order, and
	 * getMessageResourceString logs through this logger while those constants are being filled.
	 */
	private static final Logger logger = LoggerFactory.getLogger(PropertyHelper.class);	
	/**
	 * WL_PROPERTIES is declared after this line but is a compile-time constant, so its value is
	 * already inlined when this first lookup runs.
	 */
	public static final String CLOUD_NAME = getMessageResourceString("Cloud-Name");
	private static final String WL_PROPERTIES = "WL.properties";
	public static final String REGVIEW_APPNAME = getMessageResourceString("App-Name");
	public static final String REGVIEW_CONNECT_TO_LABEL = getMessageResourceString("Connect-to-Vault");
	public static final String REGVIEW_CLOUD_DETAILS = getMessageResourceString("Cloud-details");
	public static final String REGVIEW_CLOUD_NAME = getMessageResourceString("Cloud-Name-Label");
	public static final String REGVIEWPROGRESS_CONNECTING_LABEL = getMessageResourceString("Connecting-Label");
	public static final String REGVIEWPROGRESS_SUCCESSFULL_LABEL = getMessageResourceString("Success-Label");
	public static final String REGVIEWPROGRESS_CONFIGURE_FOLDER_LABEL = getMessageResourceString("Configure-Folder-Label");
	public static final String SYSTRAY_BALLOONTIP_LABEL = getMessageResourceString("Systray-Balloon-Label");
	public static final String SYSTRAY_BALLOONTIP_BELOW_LABEL = getMessageResourceString("Systray-Balloon-Below-Label");
	public static final String SYSTRAY_TOOLTIP_LABEL = getMessageResourceString("Systray-Tooltip-Label");
	public static final String SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL = getMessageResourceString("Systray-Open-Folder-Label");
	public static final String EXIT_MSG_CONFIRMATION_LABEL = getMessageResourceString("Exit-Msg-Label");
	public static final String DECOUPLE_CONFIRMATION_LABEL = getMessageResourceString("Decouple-Msg-Label");
	public static final String NO_INTERNET_ICON = getMessageResourceString("No-Internet-Icon");
	public static final String SYS_TRAY_ICON = getMessageResourceString("Sys-Tray-Icon");
	public static final String TASK_BAR_ICON = getMessageResourceString("Task-Bar-Icon");
	public static final String REG_VIEW_SEARCH_GIF = getMessageResourceString("Reg-ViewSearch-Gif");
	public static final String REG_VIEW_VALIDATE_ICON = getMessageResourceString("Reg-View-Validate-Icon");
	public static final String SYS_TRAY_CURRENT_SYNCING_ICON = getMessageResourceString("Sys-Tray-Current-Syncing-Icon");
	public static final String SHORTCUT_FOLDER_NAME = getMessageResourceString("Shortcut-Folder-Name");
	public static final String SHORTCUT_FOLDER_IMAGE = getMessageResourceString("Shortcut-Folder-Image");
	// --- Error messages
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = getMessageResourceString("No-Permissions-Error");
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = getMessageResourceString("Device-Registration-Error");
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = getMessageResourceString("Device-Registration-Error-Title");
	public static final String HELP_LINK_SEND_MAIL = getMessageResourceString("Mail-Link");
	public static final String STATUS_CLOUD_UNREACHABLE = getMessageResourceString("Cloud-Unreachable");
	public static final String STATUS_FINISHED_SYNC = getMessageResourceString("Sync-Finished-Status");
	public static final String DEVICE_BLOCKED_FROM_ACCESS = getMessageResourceString("Device-Blocked-From-Access");
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = getMessageResourceString("Device-Limit-Exceeded-Error");
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = getMessageResourceString("No-Clouds-Attached-Error");
	public static final String INSYNC_LABEL = getMessageResourceString("InSync-Label");
	public static final String USERNAME_TOOLTIP_LABEL = getMessageResourceString("UserName-Tooltip");
	public static final String CLOUD_NAME_TOOL_TIP = getMessageResourceString("CloudName-Tooltip");
	public static final String APP_WEBSITE_URL_FOR_SHELLEXT = getMessageResourceString("App-Website-Url");
	public static final String DEVICE_BLOCKED_MESSAGE_TOOLTIP = getMessageResourceString("Device-Blocked-Tooltip");
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = getMessageResourceString("Sync-CompleteMsg-Tooltip");
	public static final String LOGIN_CREDENTIALS_EXPIRED_MESSAGE_TOOLTIP = getMessageResourceString("Login-Credentials-Expired-Tooltip");
	public static final String BLUSYNC_VERSION_LABEL = getMessageResourceString("BluSync-Version-Label");
	public static final String MAIN_EBMS_DOMAIN = getMessageResourceString("Main-EBMS-domain");
	public static final String SUB_EBMS_DOMAIN = getMessageResourceString("Sub-EBMS-domain");
	public static final String CERT_FILE_ALIAS = getMessageResourceString("Cert-File-Alias");
	public static final String SUB_EBMS_DOMAIN_1 = getMessageResourceString("Sub-EBMS-domain-1");
	public static final String BKRYPT_DOMAIN_FOR_SYNC = getMessageResourceString("BK-domain-sync");
	public static final String BACKUP_CRAWL_LIMIT = getMessageResourceString("Backup-Crawl-Limit");
	public static final String AGENT_LISTNER_PORT = getMessageResourceString("Agent-Listner-Port");
	public static final String COMMAND_LISTNER_ENABLED = getMessageResourceString("Comand-Listner-Enabled");
	public static final String LOGIN_TYPE = getMessageResourceString("login-type");
	public static final String INSTALL_TYPE = getMessageResourceString("Install-type");
	/**
	 * A plain literal, not read from the properties file.
	 */
	public static final String WL_DIRECTORY_LINUX = "/opt/ZallaVia/Blusync/";
	public static final String EXCEP_STRING="Exception getting Script Resource String :";
	/**
	 * This runs after the constants above, which already set userHome through
	 * getMessageResourceString. It assigns the same getUserProfile() result again.
	 */
	private static String userHome = ZallaviaFileSystemUtils.getUserProfile(); 
	/**
	 * Has no initializer, so the directory assigned by lookups during static initialization is
	 * kept. compareVersions and changeConfigProperty read it, so a branch must set it before they
	 * run.
	 */
	private static String wlDirectory;
	
	/**
	 * changeConfigProperty receives an int and compares it with these ordinals (ADD 0, EDIT 1,
	 * DELETE 2), so reordering the constants changes what callers' values mean.
	 */
	public enum Actions {
		ADD, EDIT, DELETE
	}

	/**
	 * Only static members exist, so no instances are needed.
	 */
	private PropertyHelper() {
	}

	/**
	 * Builds the directory for the current OS, parses WL.properties into a bundle, and returns the
	 * value for key. Every failure path falls back to the empty string set first.
	 */
	public static String getMessageResourceString(String key) {
		String text = "";
		// Refreshes the shared userHome here, because this method runs for CLOUD_NAME before the
		// userHome field initializer has executed.
		String usrHome = ZallaviaFileSystemUtils.getUserProfile();
		userHome = usrHome;
		String osType = System.getProperty("os.name");
		ResourceBundle bundle = null;
		FileInputStream fis = null;

		try {
			// The checks run in order (win, lin, mac) against the lowercased os.name, and the
			// first substring match wins.
			if (osType.toLowerCase().contains("win")) {
				wlDirectory = userHome + StringLiterals.FILE_SEPARATOR
						+ "AppData" + StringLiterals.FILE_SEPARATOR + "Roaming"
						+ StringLiterals.FILE_SEPARATOR + "ZallaVia"
						+ StringLiterals.FILE_SEPARATOR + "Blusync"+StringLiterals.FILE_SEPARATOR;

				fis = new FileInputStream(wlDirectory + WL_PROPERTIES);

				// PropertyResourceBundle reads the whole stream in its constructor, so closing fis
				// in the later finally block does not affect lookups.
				bundle = new PropertyResourceBundle(fis);
			} else if (osType.toLowerCase().contains("lin")) {
				// On Linux the directory comes from the user.home system property rather than from
				// getUserProfile().
				String userHomeDir = System.getProperty("user.home");
				wlDirectory = userHomeDir + StringLiterals.FILE_SEPARATOR
						+ ".ZallaVia" + StringLiterals.FILE_SEPARATOR
						+ "ZallaVia" + StringLiterals.FILE_SEPARATOR
						+ "Blusync" + StringLiterals.FILE_SEPARATOR;

				File wlFile = new File(wlDirectory+WL_PROPERTIES);

				// Copy the installed defaults into the user's directory when missing or older
				Path optPropertyFile = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties");
				Path userHomePropertyFile = Paths.get(wlDirectory+WL_PROPERTIES);
				Path optLog4j = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/ZallaVia-log4j.properties");
				Path userHomeLog4jFile = Paths.get(wlDirectory+"ZallaVia-log4j.properties");
				// A missing user file gets its parent directories created, then both files copied.
				// An existing file is overwritten only when the installed version label is
				// strictly higher.
				if (!wlFile.isFile()) {
					Files.createDirectories(userHomePropertyFile.getParent());
					Files.copy(optPropertyFile, userHomePropertyFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					Files.copy(optLog4j, userHomeLog4jFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} else if (wlFile.isFile() && compareVersions()) {
					Files.copy(optPropertyFile, userHomePropertyFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					Files.copy(optLog4j, userHomeLog4jFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
				fis = new FileInputStream(wlDirectory + WL_PROPERTIES);

				bundle = new PropertyResourceBundle(fis);
			}  else if (osType.toLowerCase().contains("mac")) {
				// On macOS the java.library.path property is used as the application directory
				// that holds the ZallaVia folder.
				String appDir = System.getProperty("java.library.path");
				wlDirectory = appDir + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia" + StringLiterals.CONSTANTS_FILE_SEPARATOR;

				fis = new FileInputStream(wlDirectory + WL_PROPERTIES);

				bundle = new PropertyResourceBundle(fis);

			} else {
				// On any other OS, the bundle named WL is loaded from the classpath for Locale.US
				// instead of from a user directory.
				bundle = ResourceBundle.getBundle("WL", Locale.US);
			}

		} catch (IOException e) {
			// On IOException the bundle stays null, so the key lookup below is skipped and the
			// method returns "".
			e.printStackTrace();
			logger.trace("", e);
			logger.error(EXCEP_STRING + e.getMessage());
		}

		try {
			if (bundle != null) {
				// getString throws MissingResourceException for an absent key. That case is caught
				// below and also yields "".
				text = bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			e.printStackTrace();
			logger.trace("", e);
			logger.error(EXCEP_STRING + e.getMessage());
			text = "";
		} finally {
			// Closing happens in finally so the stream is released whether or not the key was
			// found.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				logger.trace("", e);
				logger.error(EXCEP_STRING + e.getMessage());
			}
		}

		return text;
	}
	
	/**
	 * Returns true only when the installed file in /opt holds a strictly higher
	 * BluSync-Version-Label than the user copy. It uses Maven ordering, so "1.9" < "1.10", unlike
	 * plain string order. On IOException or a missing version entry it returns false, which keeps
	 * the user copy.
	 */
	private static boolean compareVersions() {
		boolean isNewVersionGreater = false;
		FileInputStream oldFis = null;
		FileInputStream newFis = null;

		try {
			// Reads the shared wlDirectory, so the caller's Linux branch must have assigned it
			// before calling this.
			oldFis = new FileInputStream(wlDirectory + WL_PROPERTIES);
			ResourceBundle oldVersionBundle = new PropertyResourceBundle(oldFis);
			String oldVersion = oldVersionBundle.getString("BluSync-Version-Label");

			newFis = new FileInputStream("/opt/zallavia-epa/lib/app/ZallaVia/" + WL_PROPERTIES);
			ResourceBundle newVersionBundle = new PropertyResourceBundle(newFis);
			String newVersion = newVersionBundle.getString("BluSync-Version-Label");

			ComparableVersion oldV = new ComparableVersion(oldVersion);
			ComparableVersion newV = new ComparableVersion(newVersion);

			// Equal versions give 0 here, which leaves the flag false, so the user copy is not
			// overwritten; for example, "1.9" against "1.10" gives a negative result and returns
			// true.
			if (oldV.compareTo(newV) < 0) {
				isNewVersionGreater = true;
			}
		} catch (IOException | MissingResourceException e) {
			logger.error("Error occurred during version comparison : " + e.getMessage());
		} finally {
			try {
				if (oldFis != null) {
					oldFis.close();
				}
				if (newFis != null) {
					newFis.close();
				}
			} catch (IOException e) {
				logger.error("Failed to close input streams : " + e.getMessage());
			}
		}
		return isNewVersionGreater;
	}


	/**
	 * Resolves the WL.properties directory like getMessageResourceString, applies the add, edit or
	 * delete that action selects, and saves the file. A failure to load or save surfaces as
	 * ConfigurationException.
	 */
	public static void changeConfigProperty(String key, String value, int action) throws ConfigurationException {
		PropertiesConfiguration config = null;
		String osType = System.getProperty("os.name");
		// The Windows branch uses the shared userHome, which static initialization has already set
		// from getUserProfile().
		if (osType.toLowerCase().contains("win")) {
			wlDirectory = userHome + StringLiterals.FILE_SEPARATOR
					+ "AppData" + StringLiterals.FILE_SEPARATOR + "Roaming"
					+ StringLiterals.FILE_SEPARATOR + "ZallaVia"
					+ StringLiterals.FILE_SEPARATOR + "Blusync" + StringLiterals.FILE_SEPARATOR;
		} else if (osType.toLowerCase().contains("lin")) {
			String userHomeDir = System.getProperty("user.home");
			// IOExceptions from seeding the Linux files are only logged, so the method still goes
			// on to open whatever file is at wlDirectory.
			try {
				wlDirectory = userHomeDir + StringLiterals.FILE_SEPARATOR
						+ ".ZallaVia" + StringLiterals.FILE_SEPARATOR
						+ "ZallaVia" + StringLiterals.FILE_SEPARATOR
						+ "Blusync" + StringLiterals.FILE_SEPARATOR;

				File wlFile = new File(wlDirectory+WL_PROPERTIES);

				Path optPropertyFile = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties");
				Path userHomePropertyFile = Paths.get(wlDirectory+WL_PROPERTIES);
				Path optLog4j = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/ZallaVia-log4j.properties");
				Path userHomeLog4jFile = Paths.get(wlDirectory+"ZallaVia-log4j.properties");
				if (!wlFile.isFile()) {
					Files.createDirectories(userHomePropertyFile.getParent());
					Files.copy(optPropertyFile, userHomePropertyFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					Files.copy(optLog4j, userHomeLog4jFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} else if (wlFile.isFile() && compareVersions()) {
					Files.copy(optPropertyFile, userHomePropertyFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					Files.copy(optLog4j, userHomeLog4jFile,
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				logger.trace("", e);
				logger.error("Exception while changing config property : "
						+ e.getMessage());
			}

		}
		else if (osType.toLowerCase().contains("mac")) {
			String appDir = System.getProperty("java.library.path");
			// On any OS other than these three, wlDirectory keeps the value left by the most
			// recent earlier call.
			wlDirectory = appDir + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia" + StringLiterals.CONSTANTS_FILE_SEPARATOR;
		}
		// Commons Configuration loads the existing file here, and save() later writes back to the
		// same path.
		config = new PropertiesConfiguration(wlDirectory + WL_PROPERTIES);

		// The three checks are independent, but the ordinals differ, so at most one matches. An
		// int matching none still leads to save() with no change. addProperty adds a further value
		// to an existing key, whereas setProperty replaces it.
		if (action == PropertyHelper.Actions.ADD.ordinal()) {
			config.addProperty(key, value);
		}
		if (action == PropertyHelper.Actions.EDIT.ordinal()) {
			config.setProperty(key, value);
		}
		if (action == PropertyHelper.Actions.DELETE.ordinal()) {
			config.clearProperty(key);
		}
		config.save();
		logger.debug("Property changed successfully");
	}
	
	/**
	 * Looks up key in SC.properties after prefixing it with the first three characters of os.name,
	 * returning "" on a read failure or a missing key.
	 */
	public static String getScriptResourceString(String key) {
		String text = "";
		String osType = System.getProperty("os.name");         
		String keyTemp = key;
		// For example, os.name "Windows 10" with key "Start" gives "WinStart", and "Linux" gives
		// "LinStart". The case is kept as os.name spells it.
		keyTemp = osType.substring(0, 3).concat(keyTemp);
		logger.debug("Script key :" + keyTemp);

		ResourceBundle bundle = null;
		FileInputStream fis = null;

		try {
			if (osType.toLowerCase().contains("win")) {
				// The Windows scripts directory is a sibling Scripts folder under ZallaVia, not
				// the Blusync folder.
				String scDir = userHome + StringLiterals.FILE_SEPARATOR
						+ "AppData" + StringLiterals.FILE_SEPARATOR + "Roaming"
						+ StringLiterals.FILE_SEPARATOR + "ZallaVia"
						+ StringLiterals.FILE_SEPARATOR + "Scripts" + StringLiterals.FILE_SEPARATOR;

				fis = new FileInputStream(scDir + "SC.properties");

				bundle = new PropertyResourceBundle(fis);
			} else if (osType.toLowerCase().contains("lin")) {
				String userHomeDir = System.getProperty("user.home");
				// Also overwrites the shared wlDirectory, with the same Linux path the other
				// methods build. Unlike getMessageResourceString, this branch copies nothing from
				// /opt.
				wlDirectory = userHomeDir + StringLiterals.FILE_SEPARATOR
						+ ".ZallaVia" + StringLiterals.FILE_SEPARATOR
						+ "ZallaVia" + StringLiterals.FILE_SEPARATOR
						+ "Blusync" + StringLiterals.FILE_SEPARATOR;

				fis = new FileInputStream(wlDirectory + "SC.properties");

				bundle = new PropertyResourceBundle(fis);
			}

			else {

				// macOS has no branch here, so it falls through to the classpath bundle named SC
				// along with other systems.
				bundle = ResourceBundle.getBundle("SC", Locale.US);

			}
		} catch (IOException e) {

			logger.trace(e + "");
			logger.error(EXCEP_STRING + e.getMessage());
		}
		try {

			if (bundle != null) {
				text = bundle.getString(keyTemp);
			}

		} catch (MissingResourceException e) {
			logger.trace(e + "");
			logger.error(EXCEP_STRING + e.getMessage());
			logger.debug("Missing Resource");
			text = "";
		} finally {
			try {

				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {

				logger.trace(e + "");
				logger.error(EXCEP_STRING + e.getMessage());
			}
		}

		return text;
	}

	/**
	 * These constants still initialize during class loading, in textual order after every field
	 * above, so each one again reads WL.properties through getMessageResourceString.
	 */
	public static final String WAIT_TIME_SPARKLE_EXIT = getMessageResourceString("Wait-time-sparkle-exit-milli-sec");
	public static final String MD5_CHECK_ENABLED = getMessageResourceString("Md5-Check-Enabled-Restore");
	public static final String HASH_CHECK_INCLUDED = getMessageResourceString("Include-TableId");
	public static final String SYNC_CONNECTION_TIMEOUT_VALUE_IN_MILLI = getMessageResourceString("Sync-Conn-Timeout-Value-In-Milli");
	public static final String SYNC_SOCKET_TIMEOUT_VALUE_IN_MILLI = getMessageResourceString("Sync-Socket-Timeout-Value-In-Milli");
	public static final String PROXY_ENABLED = getMessageResourceString("Proxy-Enabled");
	public static final String RESTORE_MAX_THREAD_COUNT = getMessageResourceString("Restore-Max-Thread-Count");
	public static final String SSO_BROWSER_PREFERENCE = getMessageResourceString("SSO-Browser-preference");
	public static final String DEFAULT_THREAD_COUNT = getMessageResourceString("Default-Thread-Count");
	public static final String OVERRIDE_IP_SETTINGS = getMessageResourceString("Override-Ip-Settings");
	public static final String DECOUPLED = getMessageResourceString("decoupled");
	public static final String NWLIST = getMessageResourceString("NWList");
}
