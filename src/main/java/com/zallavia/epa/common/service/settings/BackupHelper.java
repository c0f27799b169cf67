/*
 * Finds the agent's data folder and packs its failure log or its whole contents into zip files
 * there, collects drive letters and snapshot freshness for backup folders, decides whether the
 * current network allows backup, and reads or writes the backup type in the Windows registry or
 * the macOS bundle Info.plist. getZallaviaInstallDirectory is the root that the log, zip and
 * folder-archive methods resolve their paths against. getDriveSet produces the drive set that
 * createTargets turns into entries in the shared snapshotDetails map. validateNetworks checks the
 * configured network names first, then a wired interface, then the current Wi-Fi SSID from
 * getNetworkName.
 */
package com.zallavia.epa.common.service.settings;

import com.apple.eio.FileManager;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.helper.utils.RegistryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupHelper {

  private static Logger logger = LoggerFactory.getLogger(BackupHelper.class);


  
  /**
   * Maps a lowercased drive letter to whether its snapshot folder was modified at or after the
   * last crawl time; createTargets overwrites an entry each time it sees that drive.
   */
  private static Map<String, Boolean> snapshotDetails = new HashMap<>();

  /**
   * Windows uses the app-data folder. Every other OS uses <user home>/.ZallaVia/ZallaVia/Blusync.
   */
  public static String getZallaviaInstallDirectory() {

    String basePath = "";

    // The OS is matched by a lowercase substring, so any OS name containing "win" takes the
    // app-data branch.
    if (SettingHelper.getOsName().toLowerCase().contains("win")) {
      basePath = SettingHelper.getZallaviaBlusyncAppDataFolderUrl();

    } else {

      basePath = new StringBuilder(SettingHelper.getUserHome())
          .append(StringLiterals.FILE_SEPARATOR).append(".ZallaVia").append(StringLiterals.FILE_SEPARATOR).append("ZallaVia")
          .append(StringLiterals.FILE_SEPARATOR).append("Blusync").toString();
    }

    return basePath;
  }

  public static void deleteContentOfFailedfilesLog() throws FileNotFoundException {

    String basePath = getZallaviaInstallDirectory();

    File logFile = new File(
        new StringBuilder(String.valueOf(basePath)).append(StringLiterals.FILE_SEPARATOR).append("failedFile.csv").toString());
    if (logFile.exists()) {// deleting the content of failedFile.csv
      // Opening a PrintWriter on the file truncates it to zero length, so the log is emptied but
      // still exists for later writes.
      PrintWriter writer = new PrintWriter(logFile);
      writer.print("");
      writer.close();
    }
  }

  /**
   * Returns a fresh failedFilesLogs.zip holding failedFile.csv, or null when the log is missing or
   * empty or the zip cannot be written; any earlier zip is deleted first so a stale archive is
   * never returned.
   */
  public static File getFailedFilesLogFile() throws IOException, FileNotFoundException {
    
    String basePath = getZallaviaInstallDirectory();
    
    File logFile = new File(new StringBuilder(String.valueOf(basePath)).append(StringLiterals.FILE_SEPARATOR).append("failedFile.csv")
        .toString());

    File logZip = new File(new StringBuilder(String.valueOf(basePath)).append(StringLiterals.FILE_SEPARATOR).append("failedFilesLogs.zip").toString());

    if (logZip.exists()) {
      logZip.delete();
    }

    // File.length() is 0 for a missing file too, so a missing log and an empty log both return
    // null here.
    if (logFile.length() <= 0) {
      logger.debug("file content is null");
      return null;
    }

    try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip))) {

      logZip.createNewFile();

      addEntryToZip(logFile, zipOutputStream);

      IOUtils.closeQuietly(zipOutputStream);

    } catch (IOException e) {
      logger.error("IOException while entering to zip", e);
      return null;
    }
    return logZip;

  }

  /**
   * Writes one entry named after the file alone (no folders) and does nothing if the file does not
   * exist; the caller owns the stream and must close it.
   */
  public static void addEntryToZip(File logFile, ZipOutputStream zipOutputStream) throws IOException {

    if (logFile.exists()) {
      ZipEntry zipEntry = new ZipEntry(logFile.getName());
      zipOutputStream.putNextEntry(zipEntry);
      FileInputStream fileInputStream = new FileInputStream(logFile);
      try {
        IOUtils.copy(fileInputStream, zipOutputStream);
      } finally {
        fileInputStream.close();
      }
      zipOutputStream.closeEntry();
    }
  }

  /**
   * Uses the first character of each folder path, lowercased, so "C:\Data" and "c:\Other" both
   * give "c" and the set keeps it once; a null or empty list yields an empty set.
   */
  public static Set<String> getDriveSet(List<BackupFolderTO> listOfFolder) {

    Set<String> driveSet = new HashSet<>();

    if (listOfFolder != null && !listOfFolder.isEmpty()) {

      for (int i = 0; i < listOfFolder.size(); i++) {

        try {
          BackupFolderTO backupFolderTO = listOfFolder.get(i);
          
          String filePath = backupFolderTO.getFolderPath();

          // A null or empty path throws here; the catch logs it and skips only that folder.
          String drive = filePath.substring(0, 1);

          logger.debug("Drives for snapshot:" + drive);

          driveSet.add(drive.toLowerCase());

        } catch (Exception e) {

          logger.debug("Exception in creating snap shot:", e);

          e.printStackTrace();

        }
      }
      return driveSet;
    }
    return driveSet;
  }


  /**
   * For each drive, compares the last-modified time of <install dir>/Snapshots/<drive>_drive with
   * crwalTime parsed as epoch milliseconds and records the result in snapshotDetails.
   */
  public static void createTargets(Set<String> driveSet, String crwalTime) {


    Iterator<String> iterator = driveSet.iterator();

    long crwalTimeStamp = 0;

    // An empty or null crwalTime leaves the threshold at 0, so every drive is recorded as true; a
    // non-numeric value throws NumberFormatException out of this method.
    if (StringUtils.isNotEmpty(crwalTime)) {
      crwalTimeStamp = Long.valueOf(crwalTime);
    }

    while (iterator.hasNext()) {
      
      String drive = iterator.next();
      String fileSnapshotPath = ZallaviaFileSystemUtils.getOldInstallationDir();
      // The old installation directory is used unless it comes back as the literal text "null" in
      // any case.
      if (StringUtils.equalsIgnoreCase(fileSnapshotPath, "null")) {
        fileSnapshotPath = ZallaviaFileSystemUtils.getInstallationDir();
      }
      fileSnapshotPath = fileSnapshotPath + StringLiterals.CONSTANTS_FILE_SEPARATOR + "Snapshots"
          + StringLiterals.CONSTANTS_FILE_SEPARATOR + drive + "_drive";

      logger.debug(fileSnapshotPath + ".....");

      File f = new File(fileSnapshotPath);
      
      // lastModified() is 0 for a missing folder, so with crwalTime "1000" a missing folder
      // records false and one modified at 1500 records true.
      long mondifiedTimeForSnapShot = f.lastModified();

      logger.debug(mondifiedTimeForSnapShot + "....mondifiedTime...");
      
      if (mondifiedTimeForSnapShot >= crwalTimeStamp) {
        
        snapshotDetails.put(drive, true);
      } else {

        snapshotDetails.put(drive, false);
      }
    }
  }
  
  /**
   * Returns true when no network names are configured, when a wired interface is up, or when the
   * Wi-Fi SSID matches a configured name; any exception returns false.
   */
  public static boolean validateNetworks(){
  	boolean validNetwork=false;
  	try {
      PolicyManagementServerHelper.getCurrentBackupPolicy();
      
      String networkNames = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl()).getAllNetworkSettings();
  		
  		logger.debug("inside validateNetworks" +networkNames);
  		
  		if(StringUtils.isEmpty(networkNames)){
  			return true;
  		}
  		if(connectedToLan()){
  			return true;
  		}
  		
      String connectedNetworkname= getNetworkName();
      
      if(StringUtils.isEmpty(connectedNetworkname)){
      	return false;
      }
      
      // The regex also strips spaces around commas, so "Office , Home" gives "Office" and "Home",
      // and an SSID of "home" matches case-insensitively.
      String[] networks= networkNames.split("\\s*,\\s*");
      
      logger.debug("connected Networkname.."+connectedNetworkname);
      
      for (String networkName : networks) {
			if(connectedNetworkname.equalsIgnoreCase(networkName)){
      		
				logger.debug("networkName.."+networkName);
      		
      		return true;
      	}
		}
			
	} catch (Exception e) {
		logger.error("error to validate network.." +e.getMessage());
	}
  	
  	return validNetwork;
  	
  }

  /**
   * Counts as wired only an interface that is up, not loopback, and whose name starts with "eth";
   * errors while listing interfaces are logged and give false.
   */
  static  boolean connectedToLan() throws SocketException {
		boolean result=false;
		
		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface netint : Collections.list(nets)){
				if(netint.isUp() && !netint.isLoopback()){
				logger.debug(netint.getDisplayName());
				logger.debug(netint.getName());
				
				if(netint.getName().startsWith("eth")){
					logger.debug("connected to lan network...");
					return true;
				}
				}
			}
		} catch (Exception e) {
			logger.error("error to check connected to lan .." +e.getMessage());
		}
		return result;
	}

/**
 * Runs "netsh wlan show interfaces" through cmd.exe with stderr merged into stdout and returns the
 * last SSID value found, or null if none is found or the command fails.
 */
static  String getNetworkName() {


	String ssid = null;

	ProcessBuilder builder = new ProcessBuilder(
			"cmd.exe", "/c", "netsh wlan show interfaces");
	builder.redirectErrorStream(true);
	Process p = null;

	{
		try {
			p = builder.start();

			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while (true) {
				// Each pass reads one character to detect end of output and then reads the rest of
				// that line.
				int a = r.read();
				if (a == -1)
					break;
				else {
					try {
						line = r.readLine();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// BSSID lines also contain "SSID", so they are excluded; the fourth
				// whitespace-separated token of the remaining line is taken as the name.
				if ((line.contains("SSID")) & !(line.contains("BSSID"))) {
					logger.debug(".....".concat(line));
					ssid = line.split("\\s+")[3];
					logger.debug(".ssid....".concat(ssid));
				}
			}


		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// The finally block closes the process streams and destroys the process even after a
			// read failure.
			if (p != null) {
				IOUtils.closeQuietly(p.getInputStream());
				IOUtils.closeQuietly(p.getOutputStream());
				p.destroy();
			}
		}
	}

	return ssid;

}

/**
 * Defaults to true when there is no current policy, so a missing policy does not block backups.
 */
public static boolean isCurrentpolicyActive(){
	
	BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
	boolean isCurrentpolicyActive=true;
	if(currentPolicy!=null){
		logger.debug("currentPolicy is active ...."+currentPolicy.isActive());
		 isCurrentpolicyActive= currentPolicy.isActive();
	}
	return isCurrentpolicyActive;
}

  /**
   * On Windows a missing, empty or unreadable registry value falls back to INCREMENTAL; on macOS
   * the BackupType key of the app bundle's Info.plist is used; any other OS always gets
   * INCREMENTAL.
   */
  public static String getbackupTypeFromRegedit() {
    String backupType = "INCREMENTAL";
    if (SettingHelper.getOsName().toLowerCase().contains("win")) {
      try {
        backupType = RegistryUtils.getRegistryValue("HKCU",
            "Software\\ZallaVia\\BluSync", "backupType");
      } catch (Exception e) {
        logger.debug("exception getting sleeptime from reg edit:" + e);
      }
      if(StringUtils.isNotEmpty(backupType)){
    		  return backupType;
      }
      else{
    		  return "INCREMENTAL";
      }
    } else if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
      final String plistFileLoc = new StringBuilder().append(FileManager.getPathToApplicationBundle()).
          append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Contents").
          append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Info.plist").toString();
      return getValueFromplist(plistFileLoc);
    }

    return backupType;
  }

  /**
   * A missing file, a missing BackupType key or a non-string value is caught and logged, and
   * INCREMENTAL is returned.
   */
  private static String getValueFromplist(final String plistFileLoc) {
    String backupType = "INCREMENTAL";
    try {
      logger.debug("plist file location:" + plistFileLoc);
      File file = new File(plistFileLoc);
      NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(file);
      NSString psDict = (NSString)rootDict.objectForKey("BackupType");
      backupType = psDict.getContent().toString();
      logger.debug("value from plist: file...."+backupType);
    } catch (Exception ex) {
      logger.error("exception when updating the plist file:", ex);
    }
    return backupType;
  }

  /**
   * Writes the backup type to the same place getbackupTypeFromRegedit reads it from; on any other
   * OS nothing is stored.
   */
  public static void setFullBackupFlagInReg(String backupType) {
    try {
      if (SettingHelper.getOsName().toLowerCase().contains("win")) {
        try {
          RegistryUtils.setRegistryValue("HKCU", "Software\\ZallaVia\\BluSync",
              "backupType", backupType);
        } catch (Exception e) {
          logger.debug("exception setting backupType to regedit:" + e);
        }

      } else if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
        final String plistFileLoc = new StringBuilder().append(FileManager.getPathToApplicationBundle()).
            append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Contents").
            append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("Info.plist").toString();
        updateplist(plistFileLoc, backupType);
      }
    } catch (TransformerFactoryConfigurationError e) {
      logger.error("errorr...setFullBackupFlagInReg........", e);
      logger.error("errorr...setFullBackupFlagInReg........", e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Parses the plist, replaces the BackupType string and saves it back to the same path as XML; if
   * the key is absent the exception is logged and the file is left unchanged.
   */
  public static void updateplist(final String plistFileLoc, String updateString)
      throws TransformerFactoryConfigurationError {
    try {
      logger.debug("plist file location:" + plistFileLoc + " Update string:" + updateString);
      File file = new File(plistFileLoc);
      NSDictionary rootDict = (NSDictionary)PropertyListParser.parse(file);
      NSString psDict = (NSString)rootDict.objectForKey("BackupType");
      psDict.setContent(updateString);
      PropertyListParser.saveAsXML(rootDict, new File(plistFileLoc));
    } catch (Exception ex) {
      logger.error("exception when updating the plist file:", ex);
    }
  }




  /**
   * Rebuilds blusync.zip from the whole data folder and returns false on any failure; the zip sits
   * inside the folder it archives, which addDirToZipArchive skips.
   */
  public static boolean getallFilesfromBlusync() {
    try {
      String basepath = getZallaviaInstallDirectory();
      
      File blusyncFolder = new File(basepath);

      File logZip = new File(new StringBuilder(basepath).append(StringLiterals.FILE_SEPARATOR).append("blusync.zip")
          .toString());

      if (logZip.exists()) {
        logZip.delete();
      }
      logZip.createNewFile();
      logger.debug("............." + blusyncFolder.getAbsolutePath());

      FileOutputStream fos = new FileOutputStream(logZip);
      ZipOutputStream zipOutputStream = new ZipOutputStream(fos);
      try {
        addDirToZipArchive(zipOutputStream, blusyncFolder, null);
      } finally {
        IOUtils.closeQuietly(zipOutputStream);
      }
      return true;
    } catch (Exception e) {
      logger.error("IOException while entering to zip", e);
      return false;
    }
  }

  /**
   * Recurses through directories, writing only files as entries named by their path from the top
   * folder, joined with StringLiterals.FILE_SEPARATOR; for example Blusync/logs/a.log. Empty
   * directories therefore get no entry.
   */
  public static void addDirToZipArchive(ZipOutputStream zos, File fileToZip,
		  String parrentDirectoryName) throws Exception {
		if (fileToZip == null || !fileToZip.exists()) {
			return;
		}
		String zipEntryName = fileToZip.getName();
		// A null or empty parent name makes the entry name just the file or folder name, which is
		// how the top-level call starts the path.
		if (parrentDirectoryName != null && !parrentDirectoryName.isEmpty()) {
			zipEntryName = 
            parrentDirectoryName + StringLiterals.FILE_SEPARATOR + fileToZip.getName();
		}
		if (fileToZip.isDirectory()) {
			System.out.println("+" + zipEntryName);
			for (final File file : fileToZip.listFiles()) {
				addDirToZipArchive(zos, file, zipEntryName);
			}
		} else {

			// blusync.zip is being written inside the folder being zipped, so it is skipped to
			// keep the archive from containing itself. ZallaviaMain.lock is skipped as well.
			if (fileToZip.getName().equalsIgnoreCase("blusync.zip") || fileToZip.getName().equalsIgnoreCase("ZallaviaMain.lock")) 
				return;

			System.out.println("   " + zipEntryName);
			FileInputStream fis = new FileInputStream(fileToZip);
			try {
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zos.putNextEntry(zipEntry);
				IOUtils.copy(fis, zos);
			} finally {
				fis.close();
			}
			zos.closeEntry();
		}
	}

  

}
