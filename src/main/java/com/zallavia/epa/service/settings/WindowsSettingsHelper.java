/*
 * Builds the Windows client's runtime settings and manages the media hub network drive, storing
 * everything in SettingHelper's static state. At startup, registry lookups give the user home and
 * install directory, every AppData, database, settings and lock path is derived from them, folders
 * are created, then stored preferences are loaded or reset and per-licence UI restrictions,
 * version, VSS flag and proxy IP are applied. A lighter start-up path reads only the usersettings
 * file, without creating folders or reading the databases. OS name and version come from parsing
 * `systeminfo` output. Drive mapping runs `net use` three ways: to list and remove existing media
 * hub mappings, to map the drive, then to parse the output for the drive letter, success and
 * errors, persisting the result.
 */
package com.zallavia.epa.service.settings;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.InterfaceManagementService;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.service.settings.SharedPreferences;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.to.NetworkDriveTo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless holder of static methods; all results are written into SettingHelper,
 * ZallaviaFileSystemUtils or ProxyElement rather than kept here.
 */
public class WindowsSettingsHelper {

	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private WindowsSettingsHelper() {
	}

	/**
	 * User-facing texts that readErrorStream substitutes for the whole stderr output when the
	 * matching `net use` error text is found.
	 */
	private static final String MEDIAHUB_CONNECTION_ERROR_MESSAGE = "Connection to mediahub failed. Please check your "
			+ "connection status and try again.";
	private static final String MEDIA_HUB_UNAUTHORIZED_MESSAGE = "Username and/or password incorrect.";
	/**
	 * Matched with contains() against each stderr line of the mapping command; the first match
	 * wins and stops reading.
	 */
	private static final String SYSTEM_ERROR_NETWORK_UNREACHABLE = "System error 67 has occurred";
	private static final String SYSTEM_ERROR_UNAUTHORIZED = "System error 1244 has occurred";
	private static final String HTTP_PROTOCOL="http";
	/**
	 * Path segment of the WebDAV URL, also used to recognise existing mappings in `net use`
	 * listings as "<cloudName>\mediahub".
	 */
	private static final String MEDIA_HUB_URL_PARAM="mediahub";
	
	private static final String WEBDEV_ERROR="Error while connecting to WebDav";

	private static Logger logger = LoggerFactory
			.getLogger(WindowsSettingsHelper.class);

	/**
	 * Two-stage start-up returning false if path setup or folder creation fails, or if preferences
	 * can be neither read nor reset. Stage two (preferences, UI, version, VSS, proxy) runs only
	 * when stage one succeeded, and once it starts its later steps run even if the preference read
	 * and reset both fail.
	 */
	public static boolean initiateSettings() {
		boolean success = true;

		try {
			logger.debug("Initiating initial settings");
			System.out.println("Initiating initial settings...");

			// getRegistryValueForUserProfile is invoked before getUserProfile is read; every path
			// below is built from the user home and installation directory set here.
			VersionHelper.getRegistryValueForUserProfile();
			SettingHelper.setInstallationDir(VersionHelper
					.getRegistryValue("Path"));
			SettingHelper.setUserHome(VersionHelper.getUserProfile());
			
			ZallaviaFileSystemUtils.setUserProfile(SettingHelper.getUserHome());
			ZallaviaFileSystemUtils.setInstallationDir(SettingHelper
					.getInstallationDir());
			// The previous install location comes from HKCU Software\ZallaVia\BluSync, value
			// "OldPath".
			ZallaviaFileSystemUtils
					.setOldInstallationDir(VersionHelper.getRegistryValue(
							"HKCU", "Software\\ZallaVia\\BluSync", "OldPath"));
			SettingHelper.setProgramFilesDir(System.getenv("ProgramFiles"));

			// User home + FILE_SEPARATOR + "AppData" + FILE_SEPARATOR + "Roaming"; the other
			// folders below are joined with CONSTANTS_FILE_SEPARATOR instead, except icon and
			// keystore paths.
			String appDataDir = SettingHelper.getUserHome()
					+ StringLiterals.FILE_SEPARATOR + "AppData"
					+ StringLiterals.FILE_SEPARATOR + "Roaming";

			// Becomes the Blusync data folder (appData/ZallaVia/Blusync); it is not modified after
			// being built, so every later sb.toString() yields the same prefix for databases,
			// settings, updates and chunks.
			StringBuilder sb = new StringBuilder();
			
			SettingHelper.setOsName(getOSType());
			SettingHelper.setOsVersion(getOSVersion());
			SettingHelper.setUserAppdataDir(appDataDir);
			
			sb.append(appDataDir).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append("ZallaVia")
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"Blusync");

			// The ZallaVia base folder; Scripts, vshadow and Snapshots hang off it, alongside
			// Blusync rather than inside it.
			SettingHelper.setZallaviaBaseAppDataFolderUrl(new StringBuilder(
					appDataDir).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("ZallaVia").toString());
			SettingHelper.setZallaviaBlusyncAppDataFolderUrl(sb.toString());

			// These temp folders read the Blusync folder back through its getter, so
			// setZallaviaBlusyncAppDataFolderUrl must stay above them.
			SettingHelper
					.setZallaviaTempUploadFolder(new StringBuffer()
							.append(
									SettingHelper
											.getZallaviaBlusyncAppDataFolderUrl())
							.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
							.append("TempUploadFolder").toString());

			SettingHelper
					.setZallaviaTempDownloadFolder(new StringBuffer()
							.append(
									SettingHelper
											.getZallaviaBlusyncAppDataFolderUrl())
							.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
							.append("tempDownloadFolder").toString());
			SettingHelper
					.setCrawlGzipFolder(new StringBuffer()
							.append(
									SettingHelper
											.getZallaviaBlusyncAppDataFolderUrl())
							.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
							.append("requestdata").toString());

			SettingHelper.setZallaviaScriptsFolder(new StringBuilder(
					SettingHelper.getZallaviaBaseAppDataFolderUrl()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Scripts")
					.toString());

			SettingHelper.setZallaviaVshadowPath(new StringBuilder(
					SettingHelper.getZallaviaBaseAppDataFolderUrl()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append("vshadow")
					.toString());
			SettingHelper.setSnapFolderPath(new StringBuilder(SettingHelper
					.getZallaviaBaseAppDataFolderUrl()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("Snapshots").toString());
			// Every database gets its own path under Blusync/databases, e.g.
			// Blusync/databases/ActivityTable, and the same scheme continues for the database
			// paths further down.
			SettingHelper.setBaseDBUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").toString());
			SettingHelper.setActivityDBUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"ActivityTable").toString());

			SettingHelper.setFolderDBUrl(new StringBuffer().append(sb.toString())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"databases").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"FolderSync").toString());
			SettingHelper
					.setSyncedFilesDBUrl(new StringBuffer().append(
							sb.toString()).append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"databases").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"SyncedFiles").toString());
			SettingHelper.setImageTableHistoryDBUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"ImageTableHistory").toString());
			SettingHelper.setDownloadTableDBUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"DownloadTable").toString());
			SettingHelper.setBackUpDbUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"BackupDB").toString());

			SettingHelper.setMediaDbUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"MediaDB").toString());
			SettingHelper.setUploadTableDBUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"UploadTable").toString());

			SettingHelper.setDodTableDBUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"DodTable").toString());

			// The usersettings and token.pbs paths are rebuilt independently in
			// initiateSettingsForShellExtension; changing the folder layout here requires changing
			// it there too.
			SettingHelper
					.setSharedPreferencesUrl(new StringBuffer().append(
							sb.toString()).append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"settings").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"usersettings").toString());
			SettingHelper.setIpSettingsUrl(new StringBuffer().append(
					sb.toString())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"settings").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"ipsettings").toString());

			SettingHelper.setTokenFileUrl(new StringBuffer().append(sb.toString())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"settings").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"token.pbs").toString());
			SettingHelper.setUpdateDownloadURL(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"updates").toString());

			// Lock files sit directly in the Blusync folder, not under settings.
			SettingHelper.setUiLockUrl(new StringBuffer().append(
					SettingHelper.getZallaviaBlusyncAppDataFolderUrl()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"ZallaviaUI.lock").toString());
			
			SettingHelper.setMainLockUrl(new StringBuffer().append(
					SettingHelper.getZallaviaBlusyncAppDataFolderUrl()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"ZallaviaMain.lock").toString());

			// Icon and keystore are under the installation directory, not AppData, so they depend
			// on setInstallationDir at the top.
			SettingHelper
					.setIconPath(SettingHelper.getInstallationDir()
							+ StringLiterals.FILE_SEPARATOR
							+ SyncConstants.FOLDER_ICON_NAME);
			
			SettingHelper.setRestoreDbUrl(new StringBuffer().append(sb.toString())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"databases").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"RestoreDB").toString());
			SettingHelper.setKeystorePath(SettingHelper.getInstallationDir()
					+ StringLiterals.FILE_SEPARATOR
					+ SyncConstants.CONSTANTS_KEYSTORE);

			
			SettingHelper.setBackUpCrawlDbUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"BackupCrawlDB").toString());

			SettingHelper.setBaseChunkFolderUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"Upload").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"Chunk").toString());

			SettingHelper.setSyncDbUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"SycnDB").toString());

			SettingHelper.setChunkDbUrl(new StringBuffer().append(
					sb.toString()).append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"databases").append(
					StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
					"ChunkDB").toString());
			SettingHelper
					.setProxyPreferencesUrl(new StringBuffer().append(
							sb.toString()).append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"settings").append(
							StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
							"proxysettings").toString());
			// Folder creation decides the stage-one result; an exception anywhere above also
			// yields false and skips stage two entirely.
			success = SettingHelper.createFolders();
			logger.debug("System info and paths initialisation : " + success);
		} catch (Exception e) {
		    e.printStackTrace();
			logger.error("Exception while geting user name,appdata name" + e);
			logger.error(e.getMessage());
			e.printStackTrace();
			e.printStackTrace(System.out);
			System.out.println("Exception while geting user name,appdata name"
					+ e);
			System.out.println("Exception while geting user name,appdata name"
					+ e.getMessage());
			// Any exception from the registry, path or folder steps ends up here and marks
			// start-up failed.
			success = false;
		}

		if (success) {
			System.out.println("inside success before reset.....");
			// IP overrides are written to preferences before the preferences are read back below.
			resetIpSetting();

			// A failed read falls back to resetting preferences, and the reset's outcome becomes
			// the result.
			success = SettingHelper.readFromSharedPreferences();
			if (!success) {
				System.out.println("Settings reset: " + success);
				success = SettingHelper.resetSharedPreferences();
				logger.debug("Settings reset: " + success);
			}
			if(success) {
				// Licence flags match "true" case-insensitively. A disabled list like "a,b"
				// becomes ["a","b"] with no trimming, so "a, b" yields " b"; a null or empty list
				// selects the default UI settings instead.
				if("true".equalsIgnoreCase(SettingHelper.getBackupLicenced())) {
					if (StringUtils.isNotEmpty(SettingHelper.getEndpointBackupUiDisabledDetails())) {
						String[] disabledUiList = SettingHelper
								.getEndpointBackupUiDisabledDetails()
								.split(",");
						InterfaceManagementService.disableUISettings(
								"BACKUP",
								Arrays.asList(disabledUiList));
					} else {
						InterfaceManagementService
								.initialiseDefaultUISettings(
										"BACKUP",
										true);
					}
				}
				
				if("true".equalsIgnoreCase(SettingHelper.getSyncLicenced())) {
					if (StringUtils.isNotEmpty(SettingHelper.getEndpointSyncUiDisabledDetails())) {
						String[] syncDisabledUiDetails = SettingHelper
								.getEndpointSyncUiDisabledDetails().split(",");
						InterfaceManagementService.disableUISettings(
								"SYNC",
								Arrays.asList(syncDisabledUiDetails));
					} else {
						InterfaceManagementService
								.initialiseDefaultUISettings(
										"SYNC",
										true);
					}
				}
			}
			// Reached whenever stage one succeeded, even if preferences failed, so version, VSS
			// flag and proxy IP are still set.
			VersionHelper.getRegistryValueForVersion();
			SettingHelper.setProductVersion(VersionHelper.getProductVersion());
			
			// The VSS flag comes from the backup database at the BackupDB path derived above.
			BackupPolicyDAOImpl settingsDAO = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
			SettingHelper.setIsVssEnabled(settingsDAO.getVssEnabled());

			// Here the proxy IP comes from the configured domain; the shell-extension path instead
			// takes it from the stored working_cloud_ip.
			ProxyElement.setIp(PropertyHelper.MAIN_EBMS_DOMAIN);
			logger.debug("Url" + ProxyElement.getIp());
			logger.debug("Settings initialisation : " + success);
			System.out.println("Settings initialisation : " + success);
		}

		return success;
	}

	/*
	 * Reset the Ip setting and use the Ip Address from the message.properties
	 * file.
	 */
	private static void resetIpSetting() {
		// To over ride the Ips
		if (StringUtils.isEmpty(PropertyHelper.OVERRIDE_IP_SETTINGS)
				|| !PropertyHelper.OVERRIDE_IP_SETTINGS.equalsIgnoreCase("true")) {
			// Does nothing unless OVERRIDE_IP_SETTINGS is exactly "true" ignoring case; null,
			// empty or any other value leaves the stored IPs untouched.
			return;
		}

		System.out.println("ip settings ...");

		// The public, local and current cloud addresses are all set to the same message-resource
		// domain and then persisted.
		String ebmsDomain = PropertyHelper
				.getMessageResourceString("Main-EBMS-domain");

		System.out.println("Main-EBMS-domain.." + ebmsDomain);

		SettingHelper.setPublicIpAddress(ebmsDomain);
		SettingHelper.setGaeLocalIpAddress(ebmsDomain);
		SettingHelper.setCurrentCloudIpAddress(ebmsDomain);

		SettingHelper.applyChangesToSharedPreferences(false);
	}

	public static boolean initiateSettingsForShellExtension() {
		// This Method will be used to fetch zallavia folder details whenever we
		// perform
		// right click to access zallavia context menu.
		// This method should only fetch data from BluSync folder in shared
		// Preferences,
		// without establishing db connections or anything.

		boolean valid = true;

		VersionHelper.getRegistryValueForUserProfile();
		SettingHelper.setInstallationDir(VersionHelper
				.getRegistryValue("Path"));
		SettingHelper.setUserHome(VersionHelper.getUserProfile());

		ZallaviaFileSystemUtils.setUserProfile(SettingHelper.getUserHome());

		String appDataDir = SettingHelper.getUserHome()
				+ StringLiterals.FILE_SEPARATOR + "AppData"
				+ StringLiterals.FILE_SEPARATOR + "Roaming";

		StringBuilder sb = new StringBuilder();
		sb.append(appDataDir).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append("ZallaVia").append(
						StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
						"Blusync");

		SettingHelper.setKeystorePath(SettingHelper.getInstallationDir()
				+ StringLiterals.FILE_SEPARATOR
				+ SyncConstants.CONSTANTS_KEYSTORE);

		// Must match the usersettings and token.pbs paths built in initiateSettings.
		String userSettingsPath = new StringBuffer().append(sb.toString())
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
						"settings")
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
						"usersettings").toString();
		String tokenFilePath = new StringBuffer().append(sb.toString())
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
						"settings")
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(
						"token.pbs").toString();

		SharedPreferences sp = new SharedPreferences(userSettingsPath);
		Map map = sp.readAllData();

		if (map == null || map.isEmpty() || map.get("cloud_name") == null) {
			valid = false;
			return valid;
		}

		// working_cloud_ip feeds both the current cloud address and the proxy IP; map values are
		// cast to String.
		SettingHelper.setCurrentCloudIpAddress((String) map
				.get("working_cloud_ip"));
		ProxyElement.setIp((String) map.get("working_cloud_ip"));
		SettingHelper.setCloudName((String) map.get("cloud_name"));
		SettingHelper.setUserName((String) map.get("user_name"));

		SettingHelper.setZallaviaSyncFolder((String) map.get("zallavia-folder"));
		SettingHelper.setTokenFileUrl(tokenFilePath);
		return valid;
	}

	/**
	 * A build number of 22000 or higher gives "Windows 11" regardless of os.name. Otherwise
	 * os.name is used: a Windows name containing "unknown" is replaced by the systeminfo OS Name
	 * when one is found, and a non-Windows name gets "(win)" appended, e.g. "Linux" becomes
	 * "Linux(win)". A non-numeric build string throws NumberFormatException, which is not caught
	 * here.
	 */
	static String getOSType() {
		
		// Each call starts its own systeminfo process, and getOSVersion starts another.
		String buildNumber = getOsBuildNumber();
		if(StringUtils.isNotEmpty(buildNumber) && Integer.parseInt(buildNumber)>=22000) {
			return "Windows 11";
		}
		   String osType =System.getProperty("os.name");
		   if(osType.toLowerCase().contains("win")) {
			   if(osType.toLowerCase().contains("unknown")) { //windows sever or else
				  String osTypeByCmd = getOsTypeByRunningCmd();
				  if(StringUtils.isNotEmpty(osTypeByCmd)) {
					  return osTypeByCmd;
				  }
			   }
			 return osType;  
		   }else {
			   return (osType+"(win)");  
		   }
	}
	
	/**
	 * Returns the text after the last "Build " on the line starting "OS Version:", e.g. "OS
	 * Version: 10.0.22631 N/A Build 22631" gives "22631". Returns null if no such line exists or
	 * reading fails. If "Build " is missing, lastIndexOf gives -1, so substring starts at index 5.
	 */
	private static String getOsBuildNumber() {
		String buildNum=null;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("systeminfo");
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while((line = r.readLine()) != null)
			{
			    if (line.startsWith("OS Version:"))
			    {
			    	 String separator = "Build ";
				      int sepPost = line.lastIndexOf(separator);     
				        buildNum = line.substring(sepPost + separator.length());  
				        System.out.println("Substring before last separator = "+buildNum);
				        break;
			    }
			}
		}catch(IOException e) {
			logger.error("error to get os build number....",e.getMessage());
		} finally {
			releaseProcess(p);
		}
		return buildNum;
	}

	/**
	 * Returns the OS Name value from systeminfo, or null when no line matches or any exception
	 * occurs.
	 */
	private static String getOsTypeByRunningCmd() {
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("systeminfo");
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while((line = r.readLine()) != null)
			{
			    if (line.contains("OS Name:"))
			    {
			    // Dropping 8 characters removes the "OS Name:" label, which assumes the label
			    // begins the line.
			    line = line.substring(8);
			    return line.trim();
			    }
			}
		}catch(Exception e) {
			logger.error("Platform Type:exception:",e);
		} finally {
			releaseProcess(p);
		}
		return null;
	}

	/**
	 * Closes the child's three streams, then kills the process; a null process is ignored. If one
	 * close throws, the remaining streams are skipped, but destroy still runs.
	 */
	private static void releaseProcess(Process p) {
		if (p == null) {
			return;
		}
		try {
			p.getInputStream().close();
			p.getOutputStream().close();
			p.getErrorStream().close();
		} catch (IOException e) {
			logger.debug("error closing systeminfo streams", e);
		}
		p.destroy();
	}

	/**
	 * Version is "11.0" for build 22000 or higher, otherwise os.version, followed by the bitness.
	 * E.g. a 32-bit JVM on 64-bit Windows sees PROCESSOR_ARCHITECTURE "x86" but
	 * PROCESSOR_ARCHITEW6432 "AMD64", giving "(64 bit)".
	 */
	static String getOSVersion() {
		String architecture = "";
		try {

			String buildNumber = getOsBuildNumber();
			String osVersion;

			if (StringUtils.isNotEmpty(buildNumber) && Integer.parseInt(buildNumber) >= 22000) {
				osVersion = "11.0";
			} else {
				osVersion = System.getProperty("os.version");
			}
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

			architecture = (arch != null && arch.endsWith("64") || wow64Arch != null
					&& wow64Arch.endsWith("64") ? "(64 bit)" : "(32 bit)");

			logger.debug("...OSVersion...."+osVersion + architecture);
			return osVersion + architecture;
		} catch (Exception e) {
			logger.error("ERROR WHILE GETTING OS VERSION"+e.getMessage());
			logger.trace(""+e);
			// On failure only the bitness suffix is returned, or "" if the exception came before
			// it was computed.
			return architecture;
		}
	}
	
	/**
	 * A null drive becomes "*", which lets `net use` pick a free letter. A port is passed only
	 * when the current cloud address equals the public address and an HTTP port is configured; a
	 * non-numeric port throws NumberFormatException. Existing media hub mappings are removed
	 * before the new one is made.
	 */
	public static NetworkDriveTo mapWebDAVasNetworkDrive(String userName, String password, String webDrive) {
	
		String webDrv=webDrive;
		Integer port=null;
		if(webDrive == null) {
			webDrv = "*";
		}
		logger.debug("Trying to map network drive to media hub");

		/*
		 * Use the configured HTTP port only when connected through the public IP.
		 */
		if(SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpPort()!=null) {
			port=Integer.valueOf(SettingHelper.getHttpPort());
		}	
		detectAndRemoveExistingNetworkDrives(port);
		return mapNetworkDrive(userName, password, webDrv, port);
	}
	
	private static NetworkDriveTo mapNetworkDrive(String userName, String password,
			String webDrive, Integer port) {
		String consoleMessage = "";
		try {	
				String[] command = new String[] { "net", "use", webDrive,
						"http://" + SettingHelper.getCurrentCloudIpAddress()+ "/" + SettingHelper.getCloudName() + "/"
								+ "mediahub" + "/", "/u:" + userName,
						password, "/p:yes" };
				Process process = Runtime.getRuntime().exec(command);
				
				/* 
				 * If the first attempt fails and a port is known, retry with the port in the URL.
				 */
				if ((process.waitFor() != 0) && port!=null ) {
				String[] retryCommand = new String[] { "net", "use", webDrive,
						"http://" + SettingHelper.getCurrentCloudIpAddress()+":"+port+ "/" + SettingHelper.getCloudName() + "/"
								+ MEDIA_HUB_URL_PARAM + "/", "/u:" + userName,
						password, "/p:yes" };
				
					process = Runtime.getRuntime().exec(retryCommand);
					process.waitFor();		
				} 
				
				 // Stdout parsing sets the drive letter and enablement before stderr is turned
				 // into the message returned to the caller.
				 readInputStreamAndDetermineDriveName(userName, password,
						process);
				 consoleMessage = readErrorStream(process);
				SettingHelper.applyChangesToSharedPreferences(true);
		} catch (IOException e) {
			logger.error(WEBDEV_ERROR + e.getMessage());
			logger.trace(""+e);
		} catch (InterruptedException e) {
			logger.debug(WEBDEV_ERROR + e);
		}
		
		return new NetworkDriveTo(consoleMessage, SettingHelper.isMediaHubEnabled());
	}

	/**
	 * True when `net use` exits 0 and lists a line containing "<cloudName>\mediahub" with
	 * non-blank text before its first colon. False on non-zero exit, no match, or an I/O or
	 * interrupt exception.
	 */
	public static boolean checkIfDriveIsMounted()  {

		try
		{
			String cmdLine = null;
			String[] command = new String[] { "net", "use"};
			Process process = Runtime.getRuntime().exec(command);
			int status = process.waitFor();
			if (status != 0)
				return false;

			try (
					InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					) {
				while ((cmdLine = bufferedReader.readLine()) != null) {
					if (cmdLine.contains(SettingHelper.getCloudName() + "\\" + MEDIA_HUB_URL_PARAM)) {
						String[] driveName = cmdLine.split(":");
						String driveToUnmap = driveName[0].trim();
						if (!driveToUnmap.isEmpty()) {
							return true;
						}
					}
				}

			}
		} catch (IOException e) {
			logger.error(WEBDEV_ERROR + e.getMessage());
			logger.trace(""+e);
		} catch (InterruptedException e) {
			logger.debug(WEBDEV_ERROR + e);
		}

		return false;
	}

	/**
	 * Read error stream.
	 *
	 * @param process
	 *            the process
	 * @return the string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private static String readErrorStream(Process process) throws IOException {

		StringBuilder consoleMessage = new StringBuilder();
		String errorStreamMessage;
		try (
				InputStreamReader inputStreamReader = new InputStreamReader(process
						.getErrorStream());
				BufferedReader errorBufferedReader = new BufferedReader(
						inputStreamReader)) {
			// Blank lines are skipped. A line with a known error text replaces everything gathered
			// so far and stops reading; other lines accumulate, each followed by a newline. No
			// stderr output gives "", and a read failure returns whatever was gathered.
			while ((errorStreamMessage = errorBufferedReader.readLine()) != null) {
				if (!errorStreamMessage.isEmpty()) {
					if (errorStreamMessage.contains(SYSTEM_ERROR_UNAUTHORIZED)) {
						consoleMessage = new StringBuilder().append(MEDIA_HUB_UNAUTHORIZED_MESSAGE);
						break;
					} else if (errorStreamMessage.contains(SYSTEM_ERROR_NETWORK_UNREACHABLE)) {
						consoleMessage = new StringBuilder().append(MEDIAHUB_CONNECTION_ERROR_MESSAGE);
						break;
					} else {
						consoleMessage.append(errorStreamMessage).append("\n");
					}
				}
			}
		} catch (Exception e) {
			logger.debug("Exception" , e);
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
	 * @param process
	 *            the process
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private static void readInputStreamAndDetermineDriveName(String userName,
			String password, Process process) throws IOException {

		String cmdLine;
		int position;
		try (
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));) {
		// Any line with a colon sets the drive to the single character before the first colon,
		// e.g. "Drive Z: is now connected..." gives "Z", and later such lines overwrite it. A
		// colon at index 0 makes substring throw, which the catch swallows, ending parsing.
		while ((cmdLine = bufferedReader.readLine()) != null) {
			if (cmdLine.contains(":")) {
				position = cmdLine.indexOf(':');
				SettingHelper.setWebdevDrive(cmdLine.substring(
						position - 1, position));
			} else if (cmdLine.contentEquals("The command completed successfully.")) {
				SettingHelper.setMediaHubEnabled(true);
				SettingHelper.setMediaUserName(userName);
				SettingHelper.setMediaPassword(password);
				logger.debug("Media Hub successfully Enabled");
			}
		}
		}  catch (Exception e) {
			logger.debug("Exception", e);
		}
	}
	
	private static void detectAndRemoveExistingNetworkDrives(Integer port) {
	    try {
	        String[] command = new String[] { "net", "use" };
	        Process process = Runtime.getRuntime().exec(command);
	        int status = process.waitFor();
	        // When the listing fails and a port is known, the same listing is run once more; if it
	        // still fails, nothing is unmapped.
	        if (status != 0 && port!=null) {
	            String[] retryCommand = new String[] { "net", "use" };
	            process = Runtime.getRuntime().exec(retryCommand);
	            status = process.waitFor();
	        }

	        if (status != 0)
	            return;

	        String cmdLine = null;
	        String driveToUnmap = null;

	        try(InputStreamReader inputStreamReader = new InputStreamReader( process.getInputStream());
	        		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);){
	            while ((cmdLine = bufferedReader.readLine()) != null) {
	                // Every matching line is unmapped, so several media hub mappings for the
	                // current cloud are all removed. The text before the first colon, trimmed, is
	                // used as the drive name.
	                if (cmdLine.contains(SettingHelper.getCloudName() + "\\" + MEDIA_HUB_URL_PARAM)) {
	                    String[] driveName = cmdLine.split(":");
	                    driveToUnmap = driveName[0].trim();
	                    if (!driveToUnmap.isEmpty()) {
	                        dsconnectManuallyMappedNetworkDrive(driveToUnmap);
	                    }
	                }
	            }

            }
	           
	    } catch (IOException e) {
			logger.error(WEBDEV_ERROR + e.getMessage());
			logger.trace(""+e);
		} catch (InterruptedException e) {
			logger.debug(WEBDEV_ERROR + e);
		}
	}

	/** disconnect the webdav as a network drive */
	public static void dsconnectWebDAVasNetworkDrive() {
		try {
			logger.debug("Trying to disconnect from network drive");
			// The command uses the stored drive letter, e.g. "net use Z: /delete /yes". exec is
			// not awaited, so the drive and enabled flag are cleared and persisted regardless of
			// the command's outcome.
			String command = "net use " + SettingHelper.getWebdevDrive()
					+ ": /delete /yes";
			Runtime.getRuntime().exec(command);
			logger.debug("MediaHub disconnect exec statement: " + command);
			SettingHelper.setWebdevDrive(null);
			SettingHelper.setMediaHubEnabled(false);
			SettingHelper.applyChangesToSharedPreferences(true);
		} catch (IOException e) {
			logger.debug(WEBDEV_ERROR + e);
		}
	}


	
	private static void dsconnectManuallyMappedNetworkDrive(String driveName) {
		try {
			logger.debug("Trying to disconnect from network drive");
			// Same delete command as above, but it leaves SettingHelper and preferences unchanged.
			String command = "net use " + driveName
					+ ": /delete /yes";
			Runtime.getRuntime().exec(command);
			logger.debug("MediaHub disconnect exec statement: " + command);
		} catch (IOException e) {
			logger.debug(WEBDEV_ERROR + e);
		}
	}

	/**
	 * 
	 * @param serviceVersion
	 *            - if true, read the service version from the registry,
	 *            otherwise the product version.
	 * @return
	 */
	public static String getProductVersion(boolean serviceVersion) {
		// The chosen registry read runs before VersionHelper.getProductVersion() is returned;
		// initiateSettings uses the non-service read.
		if (serviceVersion) {
			VersionHelper.getRegistryValueForServiceVersion();
		} else {
			VersionHelper.getRegistryValueForVersion();
		}
		return VersionHelper.getProductVersion();
	}

}
