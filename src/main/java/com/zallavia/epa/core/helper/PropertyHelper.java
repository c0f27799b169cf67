/*
 * Reads localized strings and settings from a WL.properties file whose location depends on the
 * operating system, and exposes them as static constants computed when the class is first loaded.
 * getMessageResourceString finds the file and looks up one key. On Linux it first seeds or
 * refreshes a per-user copy from the /opt install tree when compareVersions reports that copy is
 * older. changeConfigProperty resolves the same location and edits the file through a
 * PropertiesConfiguration, and getScriptResourceString reads an OS-prefixed key from
 * SC.properties. The methods share the static wlDirectory path, which each resolution overwrites
 * and compareVersions reads.
 */
package com.zallavia.epa.core.helper;

import static com.zallavia.epa.core.constant.StringLiterals.FILE_SEPARATOR;

import com.apple.eio.FileManager;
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

/**
 * 
 * Helper class
 *
 */
public class PropertyHelper {

	/**
	 * Only the ordinal of each constant is used: changeConfigProperty compares its int action
	 * against ADD (0), EDIT (1) and DELETE (2), so reordering these constants changes what
	 * callers' numbers mean.
	 */
	public enum Actions {
		ADD, EDIT, DELETE
	}

	private static final Logger logger = LoggerFactory
			.getLogger(PropertyHelper.class);

	/**
	 * Each constant below is looked up once during class initialization, in textual order, and
	 * every lookup reopens and reparses WL.properties. On the Windows, Linux and macOS paths, a
	 * file that cannot be read or a missing key leaves the constant as an empty string.
	 */
	public static final String CLOUD_NAME = getMessageResourceString("Cloud-Name");

	/**
	 * File name appended to wlDirectory in every WL path built below; the Linux copy source under
	 * /opt uses the same name.
	 */
	private static final String WL_PROPERTIES = "WL.properties";

	// The app name displayed to the registration view of BluSync app
	public final static String REGVIEW_APPNAME = getMessageResourceString("App-Name");
	public final static String REGVIEW_CONNECT_TO_LABEL = getMessageResourceString("Connect-to-Vault");
	public final static String REGVIEW_CLOUD_DETAILS = getMessageResourceString("Cloud-details");
	public final static String REGVIEW_CLOUD_NAME = getMessageResourceString("Cloud-Name-Label");

	public final static String REGVIEWPROGRESS_CONNECTING_LABEL = getMessageResourceString("Connecting-Label");
	public final static String REGVIEWPROGRESS_SUCCESSFULL_LABEL = getMessageResourceString("Success-Label");
	public final static String REGVIEWPROGRESS_CONFIGURE_FOLDER_LABEL = getMessageResourceString("Configure-Folder-Label");

	// System Tray content strings
	public final static String SYSTRAY_BALLOONTIP_LABEL = getMessageResourceString("Systray-Balloon-Label");
	public final static String SYSTRAY_BALLOONTIP_BELOW_LABEL = getMessageResourceString("Systray-Balloon-Below-Label");
	public final static String SYSTRAY_TOOLTIP_LABEL = getMessageResourceString("Systray-Tooltip-Label");
	public final static String SYSTRAY_OPEN_SHORTCUT_FOLDER_LABEL = getMessageResourceString("Systray-Open-Folder-Label");
	public final static String EXIT_MSG_CONFIRMATION_LABEL = getMessageResourceString("Exit-Msg-Label");
	public final static String DECOUPLE_CONFIRMATION_LABEL = getMessageResourceString("Decouple-Msg-Label");

	// icons
	public static final String NO_INTERNET_ICON = getMessageResourceString("No-Internet-Icon");
	public static final String SYS_TRAY_ICON= getMessageResourceString("Sys-Tray-Icon");
	public static final String TASK_BAR_ICON= getMessageResourceString("Task-Bar-Icon");
	public static final String REG_VIEW_SEARCH_GIF= getMessageResourceString("Reg-ViewSearch-Gif");
	public static final String REG_VIEW_VALIDATE_ICON= getMessageResourceString("Reg-View-Validate-Icon");
	public static final String  SYS_TRAY_CURRENT_SYNCING_ICON= getMessageResourceString("Sys-Tray-Current-Syncing-Icon");

	// Labels used in shortcut Icons
	public final static String SHORTCUT_FOLDER_NAME = getMessageResourceString("Shortcut-Folder-Name");
	public final static String SHORTCUT_FOLDER_IMAGE = getMessageResourceString("Shortcut-Folder-Image");

	public final static String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = getMessageResourceString("No-Permissions-Error");
	public final static String DEVICE_REGISTRATION_ERROR_MESSAGE = getMessageResourceString("Device-Registration-Error");
	public final static String DEVICE_REGISTRATION_ERROR_TITLE = getMessageResourceString("Device-Registration-Error-Title");

	// Help link send e-mail
	public final static String HELP_LINK_SEND_MAIL = getMessageResourceString("Mail-Link");

	// Status messages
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
	
	public final static String AGENT_LISTNER_PORT = getMessageResourceString("Agent-Listner-Port");
	public final static String COMMAND_LISTNER_ENABLED = getMessageResourceString("Comand-Listner-Enabled");
	
	public static final String LOGIN_TYPE = getMessageResourceString("login-type");
	
	public static final String INSTALL_TYPE = getMessageResourceString("Install-type");
	public static final String WL_DIRECTORY_LINUX="/opt/ZallaVia/Blusync/";
	
	

	/**
	 * Initialized after the constants above, because initializers run in textual order, but
	 * getMessageResourceString assigns this field itself before use, so those earlier lookups
	 * already see the profile path. changeConfigProperty and getScriptResourceString read it
	 * without refreshing it.
	 */
	private static String userHome = ZallaviaFileSystemUtils.getUserProfile();
	/**
	 * Directory holding WL.properties, with a trailing separator. Each OS branch in the methods
	 * below overwrites it and compareVersions reads it. On an OS matching none of the branches,
	 * changeConfigProperty uses whatever value an earlier call left here.
	 */
	private static String wlDirectory;
	public static final String EXCEP_STRING = "Exception getting Script Resource String :";

	/**
	 * Private so the class is used only through its static members.
	 */
	private PropertyHelper() {

	}
	
	/**
	 * These constants are also filled during class initialization even though they follow the
	 * constructor, since field initializers run in source order regardless of where constructors
	 * or methods sit.
	 */
	public static final String WAIT_TIME_SPARKLE_EXIT = getMessageResourceString("Wait-time-sparkle-exit-milli-sec");
	public static final String MD5_CHECK_ENABLED=getMessageResourceString("Md5-Check-Enabled-Restore");
	public static final String HASH_CHECK_INCLUDED=getMessageResourceString("Include-TableId");
	public static final String SYNC_CONNECTION_TIMEOUT_VALUE_IN_MILLI=getMessageResourceString("Sync-Conn-Timeout-Value-In-Milli");
	public static final String SYNC_SOCKET_TIMEOUT_VALUE_IN_MILLI=getMessageResourceString("Sync-Socket-Timeout-Value-In-Milli");
	public static final String PROXY_ENABLED=getMessageResourceString("Proxy-Enabled");
	public static final String RESTORE_MAX_THREAD_COUNT=getMessageResourceString("Restore-Max-Thread-Count");
	public static final String SSO_BROWSER_PREFERENCE=getMessageResourceString("SSO-Browser-preference");
	public static final String DEFAULT_THREAD_COUNT=getMessageResourceString("Default-Thread-Count");
	public static final String OVERRIDE_IP_SETTINGS=getMessageResourceString("Override-Ip-Settings");

	/**
	 * Returns the value for key, or an empty string when the file cannot be read or the key is
	 * absent. Each call rebuilds the path, opens the file, reads it fully and closes it, so
	 * nothing is cached between calls.
	 */
	public static String getMessageResourceString(String key) {
		ResourceBundle bundle = null;
		FileInputStream fis = null;
		String text = "";
		// Refreshed on every call because the static constants call this method before the
		// userHome initializer has run.
		userHome = ZallaviaFileSystemUtils.getUserProfile();
		// Branches are tested in order on the lowercased name, and the first substring match wins,
		// so a name containing "win" never reaches the Linux or macOS branches.
		String osType = System.getProperty("os.name");
		try {
			if (osType.toLowerCase().contains("win")) {

				wlDirectory = userHome + FILE_SEPARATOR + "AppData"
						+ FILE_SEPARATOR + "Roaming" + FILE_SEPARATOR
						+ "ZallaVia" + FILE_SEPARATOR + "Blusync"
						+ FILE_SEPARATOR;
				// PropertyResourceBundle parses the whole stream in its constructor, so the stream
				// can be closed in the finally block while the bundle stays usable.
				fis = new FileInputStream(wlDirectory + WL_PROPERTIES);
				bundle = new PropertyResourceBundle(fis);
			} else if (osType.toLowerCase().contains("lin")) {

				String userHomeDir = System.getProperty("user.home");
				wlDirectory = userHomeDir + FILE_SEPARATOR + ".ZallaVia"
						+ FILE_SEPARATOR + "ZallaVia" + FILE_SEPARATOR + "Blusync"
						+ FILE_SEPARATOR;
			    File wlFile = new File(wlDirectory + WL_PROPERTIES);
			    
			    // copy the  WL.properties and Para.Blu-log4j file under userHome folder
			    
			    Path optPropertyFile = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties");
			    Path userHomePropertyFile = Paths.get(wlDirectory+WL_PROPERTIES);
			    
			    Path optLog4j = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/ZallaVia-log4j.properties");
			    Path userHomeLog4jFile = Paths.get(wlDirectory+"ZallaVia-log4j.properties");
				
			    // On first run the per-user directory may not exist, so it is created before both
			    // files are copied from /opt. When the user file already exists, the copies happen
			    // only if compareVersions finds the /opt version newer. For example, user 1.2.9
			    // against /opt 1.2.10 gives true and both files are replaced, including any edits
			    // made through changeConfigProperty.
			    if(!wlFile.isFile()) {
			    	Files.createDirectories(userHomePropertyFile.getParent());
			    	Files.copy(optPropertyFile, userHomePropertyFile, StandardCopyOption.REPLACE_EXISTING);
			    	Files.copy(optLog4j, userHomeLog4jFile, StandardCopyOption.REPLACE_EXISTING);
			    }else if((wlFile.isFile())&&(compareVersions())){
			    	Files.copy(optPropertyFile, userHomePropertyFile, StandardCopyOption.REPLACE_EXISTING);
			    	Files.copy(optLog4j, userHomeLog4jFile, StandardCopyOption.REPLACE_EXISTING);
			    }
			    
			    // Opened only after the copy step, so the lookup sees the freshly seeded or
			    // refreshed file.
			    fis = new FileInputStream(wlDirectory + WL_PROPERTIES);
				bundle = new PropertyResourceBundle(fis);
				 
			} else if (osType.toLowerCase().contains("mac")) {
				
				// On macOS the file is read from inside the application bundle rather than a
				// per-user folder, and no copy step runs.
				wlDirectory = FileManager.getPathToApplicationBundle()+                   
						StringLiterals.CONSTANTS_FILE_SEPARATOR
						+ "Contents" + StringLiterals.CONSTANTS_FILE_SEPARATOR
						+ "Java" + StringLiterals.CONSTANTS_FILE_SEPARATOR
						+ "ZallaVia" + StringLiterals.CONSTANTS_FILE_SEPARATOR;
				
				fis = new FileInputStream(wlDirectory + WL_PROPERTIES);
				bundle = new PropertyResourceBundle(fis);
			} else {
				// Any other OS loads WL from the classpath for Locale.US; no stream is opened
				// here, so fis stays null.
				bundle = ResourceBundle.getBundle("WL", Locale.US);
			}

		} catch (IOException e) {
			e.printStackTrace();
			logger.trace("", e);
			logger.error(EXCEP_STRING + e.getMessage());
		}
		try {
			if (bundle != null) {
				// getString throws MissingResourceException for an absent key; text then keeps its
				// empty default.
				text = bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			e.printStackTrace();
			logger.trace("", e);
			logger.error(EXCEP_STRING + e.getMessage());
		} finally {
			// Closing here covers both the found and the missing-key paths.
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				logger.trace("", e);
				logger.error(EXCEP_STRING + e.getMessage());
			}
		}
		return text;
	}
	
	/**
	 * Method to compare Version of two WL.properties
	 */
	private static boolean compareVersions() {
		// Returns true only when the user copy's version label compares strictly lower than the
		// /opt copy under ComparableVersion ordering, which compares numeric parts as numbers, so
		// 1.2.9 is below 1.2.10. Equal versions return false, and no copy is made.
		boolean isNewVersionGreater = false;
		FileInputStream oldFis = null;
		FileInputStream newFis = null;
		try {
			// Reads the user copy through wlDirectory, so callers must set it to the Linux
			// per-user directory first.
			oldFis = new FileInputStream(wlDirectory + WL_PROPERTIES);
			ResourceBundle oldVersionBundle = new PropertyResourceBundle(oldFis);
			String oldVersion = oldVersionBundle.getString("BluSync-Version-Label");
			newFis = new FileInputStream("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties");
			ResourceBundle newVersionBundle = new PropertyResourceBundle(newFis);
			String newVersion = newVersionBundle.getString("BluSync-Version-Label");
			
			ComparableVersion oldV = new ComparableVersion(oldVersion);
			ComparableVersion newV = new ComparableVersion(newVersion);
			 
		    if(oldV.compareTo(newV) < 0)
		    	 isNewVersionGreater =true;
		    
			} catch (IOException | MissingResourceException e) {
			   // On a read failure or a missing version entry the method returns false, so the
			   // user copy is left in place.
			   logger.error("Error occurred during version comparison : "+e.getMessage());
		} finally {
			try {
				if (oldFis != null)
					oldFis.close();
				if (newFis != null)
					newFis.close();
				
			} catch (IOException e) {
				logger.error("Failed to close input streams : " + e.getMessage());
			}
		}
		return isNewVersionGreater;
	}
	
	/**
	 * Change the properties in the WL.properties file and create a config object 
	 * @param key
	 * @param value
	 * @param action
	 * @throws ConfigurationException
	 */
	public static void changeConfigProperty(String key, String value, int action)
			throws ConfigurationException {
		// Resolves the same directory as getMessageResourceString, including the Linux
		// seed-and-refresh step, so the edit targets the file that later lookups read. Constants
		// already loaded in this class keep their old values.
		String osType = System.getProperty("os.name");
		if (osType.toLowerCase().contains("win")) {
			 // Builds the path from the userHome field as last set, without calling getUserProfile
			 // again.
			 wlDirectory = userHome + FILE_SEPARATOR
					+ "AppData" + FILE_SEPARATOR
					+ "Roaming" + FILE_SEPARATOR
					+ "ZallaVia" + FILE_SEPARATOR
					+ "Blusync"
					+ FILE_SEPARATOR;
		} else if (osType.toLowerCase().contains("lin")) {
			 String userHomeDir = System.getProperty("user.home");
			try {
				wlDirectory = userHomeDir
						+ FILE_SEPARATOR
						+ ".ZallaVia"
						+ FILE_SEPARATOR
						+ "ZallaVia" + FILE_SEPARATOR+ "Blusync"
						+ FILE_SEPARATOR;
				File wlFile = new File(wlDirectory + WL_PROPERTIES);
			    
			    // copy the  WL.properties and Para.Blu-log4j file under userHome folder
			    
			    Path optPropertyFile = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/WL.properties");
			    Path userHomePropertyFile = Paths.get(wlDirectory+WL_PROPERTIES);
			    
			    Path optLog4j = Paths.get("/opt/zallavia-epa/lib/app/ZallaVia/ZallaVia-log4j.properties");
			    Path userHomeLog4jFile = Paths.get(wlDirectory+"ZallaVia-log4j.properties");
				
			    if(!wlFile.isFile()) {
			    	Files.createDirectories(userHomePropertyFile.getParent());
					Files.copy(optPropertyFile, userHomePropertyFile, StandardCopyOption.REPLACE_EXISTING);
					Files.copy(optLog4j, userHomeLog4jFile, StandardCopyOption.REPLACE_EXISTING);
				}else if ((wlFile.isFile()) && (compareVersions())) {
					Files.copy(optPropertyFile, userHomePropertyFile, StandardCopyOption.REPLACE_EXISTING);
					Files.copy(optLog4j, userHomeLog4jFile, StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				logger.trace("", e);
				logger.error("Exception while changing config property : " + e.getMessage());
			}
		} else if (osType.toLowerCase().contains("mac")) {
			
			wlDirectory = FileManager.getPathToApplicationBundle()+                   
					StringLiterals.CONSTANTS_FILE_SEPARATOR
					+ "Contents" + StringLiterals.CONSTANTS_FILE_SEPARATOR
					+ "Java" + StringLiterals.CONSTANTS_FILE_SEPARATOR
					+ "ZallaVia" + StringLiterals.CONSTANTS_FILE_SEPARATOR;
		}
		// PropertiesConfiguration loads the file in its constructor and throws
		// ConfigurationException if it cannot, which propagates to the caller.
		PropertiesConfiguration config = new PropertiesConfiguration(wlDirectory + WL_PROPERTIES);

		// The three checks are independent ifs on the ordinal, so an action outside 0..2 matches
		// none and the file is still saved unchanged. ADD appends a value, so adding an existing
		// key yields a multi-valued property, while EDIT replaces all its values.
		if (action == Actions.ADD.ordinal()) {
			config.addProperty(key, value);
		}
		if (action == Actions.EDIT.ordinal()) {
			config.setProperty(key, value);
		}
		if (action == Actions.DELETE.ordinal()) {
			config.clearProperty(key);
		}
		// save writes back to the same file the configuration was loaded from.
		config.save();
		logger.debug("Property changed successfully");
	}

	/**
	 * Looks up key prefixed with the first three characters of os.name exactly as returned, so on
	 * "Windows 10" the key Foo becomes WinFoo and on "Linux" it becomes LinFoo. Returns an empty
	 * string when the file cannot be read or the key is absent.
	 */
	public static String getScriptResourceString(String key) {
		ResourceBundle bundle = null;
		FileInputStream fis = null;
		String text = "";
		String osType = System.getProperty("os.name");
		String keyTemp = key;
		keyTemp = osType.substring(0, 3).concat(keyTemp);
		logger.debug("Script key :" + keyTemp);
		
		try {
			if (osType.toLowerCase().contains("win")) {
				// Scripts live in a Scripts folder beside Blusync rather than in wlDirectory, and
				// this path is built from the userHome field.
				String scDir = userHome + FILE_SEPARATOR + "AppData"
						+ FILE_SEPARATOR + "Roaming" + FILE_SEPARATOR + "ZallaVia"
						+ FILE_SEPARATOR + "Scripts" + FILE_SEPARATOR;
				fis = new FileInputStream(scDir + "SC.properties");
				bundle = new PropertyResourceBundle(fis);
			} else if (osType.toLowerCase().contains("lin")) {
				 String userHomeDir = System.getProperty("user.home");
				 // On Linux, SC.properties sits in the same per-user directory as WL.properties,
				 // and this assignment overwrites the shared wlDirectory. No copy from /opt is
				 // made first here, so a missing file leaves the result empty.
				 wlDirectory = userHomeDir
							+ FILE_SEPARATOR
							+ ".ZallaVia"
							+ FILE_SEPARATOR
							+ "ZallaVia" + FILE_SEPARATOR+ "Blusync"
							+ FILE_SEPARATOR;
				fis = new FileInputStream(wlDirectory	+ "SC.properties");
				bundle = new PropertyResourceBundle(fis);
			} else {
				// macOS and other systems read SC from the classpath, still with the OS-prefixed
				// key, for example MacFoo on "Mac OS X".
				bundle = ResourceBundle.getBundle("SC", Locale.US);
			}

		} catch (IOException e) {
			logger.trace("" + e);
			logger.error(EXCEP_STRING + e.getMessage());
		}
		try {
			if (bundle != null) {
				text = bundle.getString(keyTemp);
			}
		} catch (MissingResourceException e) {
			logger.trace("" + e);
			logger.error(EXCEP_STRING + e.getMessage());
			logger.debug("Missing Resource");
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error(EXCEP_STRING + e.getMessage());
			}
		}
		return text;
	}
}
