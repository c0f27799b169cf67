package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the local path a restored file is written to, choosing the rules by the host OS name.
 */
public class RestoreHelper {
  /**
   * Read once at class load; every check below lower-cases it and matches by substring.
   */
  static String osType = System.getProperty("os.name");
  private static Logger logger = LoggerFactory.getLogger(RestoreHelper.class);
  private static final String USER_HOME_DIR = "user.home";
  private static final String FILESEPARATOR = StringLiterals.FILE_SEPARATOR;
  private static final String DEFAULT_RESTORE_PATH = System.getProperty(USER_HOME_DIR)
      + FILESEPARATOR + "/Downloads/Zallavia_Restore/";
  public static boolean licenseExpired = false;
  public static boolean deviceBlocked = false;
  public static boolean sessionExpired = false;
  public static boolean serviceUnavailable = false;

  /**
   * Returns the original location when its root exists on this machine, otherwise a path under the
   * default restore folder. Returns null when the OS name contains none of linux, windows or mac.
   */
  public String restoreToExistingPath(String filePath, String fileName,
      RestoreElement restoreElement) {
    String filePathTemp = filePath;
    if (osType.toLowerCase().contains("linux")) {
      logger.debug("inside linux restore");
      // fetch the first 3 characters to detect a windows drive letter
      String checkRootInSystem = filePathTemp.substring(0, 3);
      if (!checkRootInSystem.contains(":")) {
        // skip the first 5 characters and look up the top-level directory
        checkRootInSystem = filePathTemp.substring(5);
        String[] checkRoot = checkRootInSystem.split("/", 2);
        File rootDir = new File("/");
        File[] list = rootDir.listFiles();
        for (File rootName : list) {
          String listDir = rootName.getName();
          if (listDir.equalsIgnoreCase(checkRoot[0])) {
            // Drops the four-character prefix but keeps the leading slash, e.g. "abcd/home/u"
            // becomes "/home/u".
            filePathTemp = filePathTemp.substring(4, filePathTemp.length());
            String destinationPath = filePathTemp + FILESEPARATOR + fileName;
            logger.debug("restore existing file path:" + destinationPath);
            return destinationPath;

          }

        }

      }
      // Reached when the path starts with a drive letter or its top directory is not under /.
      return restoreToDefaultPath(restoreElement, fileName, filePathTemp);
    } // added for windows
    if (osType.toLowerCase().contains("windows")) {
      try {
        String responseDir = filePathTemp;
        logger.debug("inside windows restore" + filePathTemp);
        File[] systemDir = File.listRoots();
        // Compares drive roots such as "C:\". A bare "C:" gets a backslash, and shorter paths are
        // compared as they are.
        if (filePathTemp.length() >= 3) {
          responseDir = filePathTemp.substring(0, 3);
        } else if (filePathTemp.length() == 2) {
          responseDir = filePathTemp + "\\";
        }

        for (File dir : systemDir) {
          String sysDir = dir.getAbsolutePath().toLowerCase();
          // Forward slashes are normalized so "C:/" matches the root "C:\".
          String resDir = responseDir.replace("/", "\\");
          if (sysDir.equalsIgnoreCase(resDir.toLowerCase())) {
            String path = filePathTemp + FILESEPARATOR + fileName;
            File finalPath = new File(path);
            logger.debug("restore existing file path:" + finalPath);
            return finalPath.getAbsolutePath().replace("/", "\\");
          }
        }
        return restoreToDefaultPath(restoreElement, fileName, filePathTemp);
      } catch (Exception e) {
        // After an error, control falls through to the checks below.
        logger.error("Error to get original path...." + e.getMessage());
      }
    }
    if (osType.toLowerCase().contains("mac")) {
      String path = filePathTemp + FILESEPARATOR + fileName;
      // Strips the "Macintosh" volume name but keeps the separator after it, so the path stays
      // absolute.
      if (path.startsWith("Macintosh" + FILESEPARATOR)) {
        path = path.substring(9);
      }
      File file = new File(path);
      return file.getAbsolutePath();
    }
    return null;
  }

  /**
   * Picks the part placed under the default folder by restore level: device, folder or single
   * file.
   */
  private String restoreToDefaultPath(RestoreElement restoreElement,
      String fileName, String filePathTemp) {
    File defaultPath = new File(DEFAULT_RESTORE_PATH);// Default restore path
    String downloadFolder = defaultPath.toString();
    File restoreData = null;
    if (StringUtils.isEmpty(restoreElement.getDevicePath())
        && StringUtils.isEmpty(restoreElement.getFileName())) {// device level
      // restore
      logger.debug("device level restore");
      restoreData = new File(filePathTemp + FILESEPARATOR + fileName);
    } else if (!StringUtils.isEmpty(restoreElement.getDevicePath())
        && StringUtils.isEmpty(restoreElement.getFileName())) {
      logger.debug("folder level restore");
      // folder level restore
      String devicePath = restoreElement.getDevicePath();
      String folderName = devicePath.substring(
          devicePath.lastIndexOf('/') + 1, devicePath.length());
      // filePathTemp must start with devicePath. For example, devicePath "/u/docs" and
      // filePathTemp "/u/docs/a" give "docs/a".
      String subFolders = filePathTemp.substring(devicePath.length());
      String folders = folderName + subFolders;
      restoreData = new File(folders + FILESEPARATOR + fileName);

    } else if (!StringUtils.isEmpty(restoreElement.getDevicePath())
        && !StringUtils.isEmpty(restoreElement.getFileName())) {
      logger.debug("file level restore");
      // file level restore
      restoreData = new File(fileName);
    }
    // If no level matched, this stays empty and the result is the default folder itself.
    String restorePath = "";
    if (restoreData != null) {
      // a windows drive such as C: becomes C_DRIVE
      restorePath = restoreData.toString().replace(":", "_DRIVE");
    }

    String addPath = downloadFolder.concat(FILESEPARATOR + restorePath);
    // On Windows all forward slashes become backslashes.
    String destinationPath = osType.toLowerCase().contains("windows") ? addPath
        .replace("/", "\\") : addPath;
    logger.debug("destination path:" + destinationPath);
    return destinationPath;
  }

  /**
   * Creates the directory if needed and reports whether it exists. On Windows a path without a
   * drive colon gives false at once.
   */
  public boolean checkForDriveExist(String destinationPath,
      boolean isPathChanged) {
    String destinationPathTemp = destinationPath;
    if (osType.toLowerCase().contains("windows")) {
      destinationPathTemp = destinationPathTemp.replace("/", "\\");
      if (!destinationPathTemp.contains(":")) {
        return false;
      }
    } else {
      destinationPathTemp = destinationPathTemp.replace("\\", "/");
    }
    File checkDir = new File(destinationPathTemp);

    String absPath = checkDir.getAbsolutePath();
    File makeDir = new File(absPath);
    // The mkdirs result is not used; exists() decides, so a directory that was already there also
    // counts.
    makeDir.mkdirs();
    if (checkDir.exists()) {
      return true;
    }
    return false;

  }

  /**
   * Returns the normalized path when its directory exists or can be made, otherwise the default
   * download folder. On Windows a path without a colon goes straight to the default.
   */
  public String checkForDrive(String destinationPath) {
    String destinationPathTemp = destinationPath;
    String downloadFolder;
    if (osType.toLowerCase().contains("windows")) {
      destinationPathTemp = destinationPathTemp.replace("/", "\\");
      downloadFolder = System.getProperty(USER_HOME_DIR)
          + "\\Downloads\\Zallavia_restore";
      if (!destinationPathTemp.contains(":")) {
        String defaultLocation = downloadFolder;
        return defaultLocation;
      }
    } else {
			destinationPathTemp = destinationPathTemp.replace("\\", "/");
			downloadFolder = DEFAULT_RESTORE_PATH;
		}

    File checkDir = new File(destinationPathTemp);
		String absPath = checkDir.getAbsolutePath();
		File makeDir = new File(absPath);
		makeDir.mkdirs();
		if (checkDir.exists()) {
			return destinationPathTemp;
		}
    String defaultLocation = downloadFolder;
    return defaultLocation;

  }

}
