/*
 * Decides whether a file is left out of backup under the current policy. Files pass three stages
 * in order: excluded folders, then the extension filter, then the size limit, and a stage runs
 * only when the one before let the file through. All state is static: setters or lookups through
 * the policy helpers fill in policy values such as the allowed size, extensions, filter type,
 * flags and exclusion lists, and the checks read them. The stages also pass their verdict through
 * the shared isFileTobeSkipped field, so that field is reset before each stage.
 */
package com.zallavia.epa.common.service.backup;

import com.zallavia.epa.common.service.settings.HashChecker;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.helper.utils.ReparsePointUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilesBeSkippedAsPerPolicy {

  private static Logger logger = LoggerFactory.getLogger(FilesBeSkippedAsPerPolicy.class);

  /**
   * Verdict shared by every check here, where true means skip; each checker writes it and
   * checkVariousPolicies reads it between stages.
   */
  private static boolean isFileTobeSkipped;

  /**
   * Maximum file size in megabytes, read by checkFileSize; -1 means no limit, and 0 skips every
   * file that reaches the size check.
   */
  public static long allowedSize;

  /**
   * Comma-separated extensions, trimmed per entry; "no_ext" stands for files without an extension,
   * and "ALL" matches every file only under an inclusion filter.
   */
  public static String extensions;

  /**
   * "inclusion" in any case makes extensions an allow list; any other value makes it a block list.
   */
  public static String filterType;

  private static boolean legalHoldEnabled = false;
  
  private static boolean backupSystemFilesEnabled = false;

  private static final String SYSTEM_ROOT = "system.root";
  
  private static final String ONEDRIVE_FOLDER_LABEL = "OneDrive";
  
  /**
   * Last result of PolicyManagementServerHelper.getCurrentPolicy() from setSkipHiddenFile; the
   * other policy lookups use local variables of the same name.
   */
  static BackupPolicyTO currentPolicy = null;

  private static boolean skipHiddenfile = false;
  
  /**
   * Exclusion entries without a "{win", "{mac" or "{linux" prefix; null until
   * setFilterExludedFoldresFromPolicy runs, so that call must come before folder checks with
   * exclusions enabled.
   */
  private static List<String> filterExludedFoldresFromPolicy = null;
  
  private static List<String> rootexclusionfoldersFromPolicy = null;

  private static ReparsePointUtils reparsePointUtils = new ReparsePointUtils();
  
  public static boolean isSkipHiddenfile() {
    return skipHiddenfile;
  }

  public static void setSkipHiddenfile(boolean skipHiddenfile) {
    FilesBeSkippedAsPerPolicy.skipHiddenfile = skipHiddenfile;
  }

  private FilesBeSkippedAsPerPolicy() {}
  
  /**
   * Returns true to skip. Example: a 3 MB "a.pdf" outside excluded folders, with inclusion list
   * "pdf" and allowedSize 5, clears every stage and returns false; with an empty extension list it
   * returns true at the second stage.
   */
  public static boolean checkVariousPolicies(File file, boolean includeExclusions) {
    isFileTobeSkipped = true;
    skipExcludedFolders(filterExludedFoldresFromPolicy,
        file.getAbsolutePath(), includeExclusions);
    if (!isFileTobeSkipped) {
      // checkFileSize can only clear the flag, so it must be true first or every file would pass
      // the size stage.
      isFileTobeSkipped = true;
      checkExtensions(file);
      if (!isFileTobeSkipped) {
        isFileTobeSkipped = true;
        checkFileSize(file, allowedSize);
      }
    }
    return isFileTobeSkipped;
  }

  /**
   * Runs only the folder stage; true means the path lies in an excluded folder.
   */
  public static boolean checkExcludeFolders(File file, boolean includeExclusions) {
    isFileTobeSkipped = true;
    skipExcludedFolders(filterExludedFoldresFromPolicy,
        file.getAbsolutePath(), includeExclusions);
    return isFileTobeSkipped;
  }

  /**
   * Picks the matcher from the lowercased OS name, testing "win", then "mac", then "linux"; for
   * any other name the result is false and no folder is excluded.
   */
  public static boolean skipExcludedFolders(List<String> excludedFolders,String recivedFolderPath, boolean includeExclusions) {
    isFileTobeSkipped = false;
    if (SettingHelper.getOsName().toLowerCase().contains("win")) {
      isFileTobeSkipped = isWindowsFileToSkip(excludedFolders, recivedFolderPath, includeExclusions);
    } else if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
      isFileTobeSkipped = isMacFileToSkip(excludedFolders, recivedFolderPath, includeExclusions);
    } else if (SettingHelper.getOsName().toLowerCase().contains("linux")) {
      isFileTobeSkipped = isLinuxFileToSkip(excludedFolders, recivedFolderPath, includeExclusions);
    }
    return isFileTobeSkipped;
  }
  
  /**
   * Braced entries match any single path segment, ignoring case: for "{tmp}", "/home/u/tmp/a.txt"
   * splits on "/" into "", "home", "u", "tmp", "a.txt" and matches. Other entries are made
   * absolute and match the path or anything under it. Returns at the first match, and returns
   * false when includeExclusions is false.
   */
  private static boolean isLinuxFileToSkip(List<String> excludedFolders, String recivedFolderPath,
      boolean includeExclusions){
    isFileTobeSkipped = false;
    if (includeExclusions == false) {
      return isFileTobeSkipped;
    } else { 
      String folderPath = recivedFolderPath;
      String rootDirectory = rootDirectory().toLowerCase();
      boolean sameFolder; 
      boolean childFolder;
      for (String excludedFolderFromPolicy : excludedFolders) {
        if (excludedFolderFromPolicy.startsWith("{") && excludedFolderFromPolicy.endsWith("}")) {
          // Strips every brace, not just the outer pair, before the lowercased first root replaces
          // "system.root".
          excludedFolderFromPolicy = excludedFolderFromPolicy.replaceAll("[{}]", "");
          if (excludedFolderFromPolicy.contains(SYSTEM_ROOT)) {
            excludedFolderFromPolicy = excludedFolderFromPolicy.replace(SYSTEM_ROOT, rootDirectory);
          }
            List<String> folderPathArray = Arrays.asList(folderPath.split("/"));
            if (folderPathArray.stream().anyMatch(excludedFolderFromPolicy::equalsIgnoreCase)) {
                isFileTobeSkipped = true;
                return isFileTobeSkipped;
            }
        } else {
            if (includeExclusions) {
                File fileTobeExcluded = new File(excludedFolderFromPolicy);
                excludedFolderFromPolicy = fileTobeExcluded.getAbsolutePath();
                // Either an exact match or a prefix that ends with the separator, so "/data"
                // covers "/data/x" but not "/database".
                sameFolder = folderPath.equalsIgnoreCase(excludedFolderFromPolicy);
                childFolder = folderPath.toLowerCase().startsWith(excludedFolderFromPolicy.toLowerCase()
                        + StringLiterals.FILE_SEPARATOR);
                if ((sameFolder || childFolder)) {
                    isFileTobeSkipped = true;
                    return isFileTobeSkipped;
                }
            }
        }
      }
    } return isFileTobeSkipped;
  }
  
  /**
   * Follows the Linux rules, except that for plain entries the path first loses a leading
   * "Macintosh" volume name.
   */
  private static boolean isMacFileToSkip(List<String> excludedFolders, String recivedFolderPath, 
      boolean includeExclusions){
    isFileTobeSkipped = false;
    if (includeExclusions == false) {
      return isFileTobeSkipped;
    } else { 
      String folderPath = recivedFolderPath;
      String rootDirectory = rootDirectory().toLowerCase();
      boolean sameFolder; 
      boolean childFolder;
      for (String excludedFolderFromPolicy : excludedFolders) {
        if (excludedFolderFromPolicy.startsWith("{") && excludedFolderFromPolicy.endsWith("}")) {
          excludedFolderFromPolicy = excludedFolderFromPolicy.replaceAll("[{}]", "");
          if (excludedFolderFromPolicy.contains(SYSTEM_ROOT)) {
            excludedFolderFromPolicy = excludedFolderFromPolicy.replace(SYSTEM_ROOT, rootDirectory);
          }
            List<String> folderPathArray = Arrays.asList(folderPath.split("/"));
            if (folderPathArray.stream().anyMatch(excludedFolderFromPolicy::equalsIgnoreCase)) {
                isFileTobeSkipped = true;
                return isFileTobeSkipped;
            }
        } else {
            if (includeExclusions) {
                File fileTobeExcluded = new File(excludedFolderFromPolicy);
                excludedFolderFromPolicy = fileTobeExcluded.getAbsolutePath();
                // folderPath keeps the stripped form for later entries; stripping again changes
                // nothing.
                folderPath = checkForMacBasePath(folderPath);               //remove macintosh from folder path
                sameFolder = folderPath.equalsIgnoreCase(excludedFolderFromPolicy);
                childFolder = folderPath.toLowerCase().startsWith(excludedFolderFromPolicy.toLowerCase()
                        + StringLiterals.FILE_SEPARATOR);
                if ((sameFolder || childFolder)) {
                    isFileTobeSkipped = true;
                    return isFileTobeSkipped;
                }
            }
        }
        }
    } return isFileTobeSkipped;
  }
  
  /**
   * Braced entries are compared with backslash-separated path segments. Plain entries are made
   * absolute and have trailing separators trimmed, then they match the path itself or any path
   * that contains the entry followed by the separator. Returns at the first match, and returns
   * false when includeExclusions is false.
   */
  public static boolean isWindowsFileToSkip(List<String> excludedFolders, String recivedFolderPath,
      boolean includeExclusions) {
    isFileTobeSkipped = false;
    if (includeExclusions == false) {
      return isFileTobeSkipped;
    } else {
      String folderPath = recivedFolderPath;
      String rootDirectory = rootDirectory().toLowerCase();
      boolean sameFolder;
      boolean childFolder;
      for (String excludedFolderFromPolicy : excludedFolders) {
        if (excludedFolderFromPolicy.startsWith("{") && excludedFolderFromPolicy.endsWith("}")) {
          excludedFolderFromPolicy = excludedFolderFromPolicy.replaceAll("[{}]", "");
          // On Windows "system.root" becomes the SystemDrive environment variable; the else branch
          // uses the lowercased first root and runs only when this public method is called on
          // another OS.
          if (SettingHelper.getOsName().toLowerCase().contains("win")) {
            if (excludedFolderFromPolicy.contains(SYSTEM_ROOT)) {
              excludedFolderFromPolicy = excludedFolderFromPolicy.replace(SYSTEM_ROOT,
                  System.getenv("SystemDrive"));
            }
            // "{OneDrive}" also matches a path that the reparse utility reports through its cloud
            // tag check. When that check is false the entry still reaches the segment comparison
            // below, so a folder literally named OneDrive matches too.
            if (excludedFolderFromPolicy.equalsIgnoreCase(ONEDRIVE_FOLDER_LABEL)) {
              if (reparsePointUtils.checkMSCloudReparseTagForFile(folderPath)) {
                isFileTobeSkipped = true;
                return isFileTobeSkipped;
              }
            }
          } else {
            if (excludedFolderFromPolicy.contains(SYSTEM_ROOT)) {
              excludedFolderFromPolicy = excludedFolderFromPolicy.replace(SYSTEM_ROOT,
                  rootDirectory);
            }
          }
          List<String> folderPathArray = Arrays.asList(folderPath.split("\\\\"));
          if (folderPathArray.stream().anyMatch(excludedFolderFromPolicy::equalsIgnoreCase)) {
            isFileTobeSkipped = true;
            return isFileTobeSkipped;
          }
        } else {
          File fileTobeExcluded = new File(excludedFolderFromPolicy);
          excludedFolderFromPolicy = fileTobeExcluded.getAbsolutePath();
          // Strips every trailing slash and backslash, so the separator appended below is not
          // doubled.
          while (excludedFolderFromPolicy.endsWith("/")
              || excludedFolderFromPolicy.endsWith("\\")) {
            excludedFolderFromPolicy = excludedFolderFromPolicy.substring(0,
                excludedFolderFromPolicy.length() - 1);
          }
          sameFolder = folderPath.equalsIgnoreCase(excludedFolderFromPolicy);
          // Unlike the Linux and Mac matchers this uses contains, so the entry matches wherever it
          // appears in the path, not only as a prefix.
          childFolder = folderPath.toLowerCase().contains(excludedFolderFromPolicy.toLowerCase()
              + StringLiterals.FILE_SEPARATOR);
          if ((sameFolder || childFolder)) {
            isFileTobeSkipped = true;
            return isFileTobeSkipped;
          }
        }
      }
    }
    return isFileTobeSkipped;
  }
    
  /**
   * Returns true (skip) when the list is null or empty, since the flag stays true. Example: "doc,
   * pdf" with filterType "inclusion" lets "report.PDF" through, while "tmp,no_ext" under any other
   * type skips "Makefile".
   */
  public static boolean checkExtensions(File file) {
    String[] tmpExtensionCheck = null;
    isFileTobeSkipped = true;
    if (!StringUtils.isEmpty(extensions)) {
      String delimiter = ",";
      tmpExtensionCheck = extensions.split(delimiter);
    }
    if (!StringUtils.isEmpty(extensions)) {
      boolean isExtAllowed;
      if (filterType.equalsIgnoreCase("inclusion")) {
        isExtAllowed = isExtensionAllowedForBackup(tmpExtensionCheck, file);
      } else {
        isExtAllowed = isExtensionRestrictedForBackup(tmpExtensionCheck, file);
      }
      if (isExtAllowed) {
        isFileTobeSkipped = false;
      }
    }
    return isFileTobeSkipped;
  }

  /**
   * Allow-list check: "ALL" admits every file, "no_ext" admits names without an extension, and
   * other entries must equal the extension, ignoring case.
   */
  private static boolean isExtensionAllowedForBackup(String[] tmpExtensionCheck, File file) {
    String fileext;
    fileext = FilenameUtils.getExtension(file.getName());
    boolean fileAllowedForBackup = false;
    for (String ext : tmpExtensionCheck) {
      ext = ext.trim();
      if ("ALL".equalsIgnoreCase(ext)) {
        fileAllowedForBackup = true;
        break;
      } else if ("no_ext".equalsIgnoreCase(ext)
          && StringUtils.isEmpty(fileext)) {
        fileAllowedForBackup = true;
        break;
      } else if (ext.equalsIgnoreCase(fileext)) {
        fileAllowedForBackup = true;
        break;
      }
    }
    return fileAllowedForBackup;
  }

  /**
   * Clears the shared flag only when the file fits, and otherwise leaves it as it is. Bytes become
   * float megabytes, so 3,145,728 bytes is 3.0 and passes a limit of 3, while one byte more fails
   * it.
   */
  private static void checkFileSize(File file, long allowedSize) {
    if (allowedSize != 0 && allowedSize != -1) {
      long fileSizeinBytes;
      float fileSizeinMb;
      fileSizeinBytes = file.length();
      fileSizeinMb = fileSizeinBytes / (1024f * 1024f);
      if (fileSizeinMb <= allowedSize) {
        isFileTobeSkipped = false;
      }
    } else if (allowedSize == -1) {
      isFileTobeSkipped = false;
    }
  }

  /**
   * Returns 0 when there is no backup policy; stored in allowedSize, that value would make
   * checkFileSize skip every file.
   */
  public static long getCurrentPolicyMaxSize() {
    BackupPolicyTO currentPolicy = null;
    currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
    if (currentPolicy != null) {
      return currentPolicy.getMaxFileSize();
    } else {
      return 0;
    }
  }

  /**
   * Each flag changes only when the policy gives a non-empty string; Boolean.parseBoolean reads
   * "TRUE" as true and any other text, such as "yes", as false.
   */
  public static void setLegalHoldDetails(){
    BackupPolicyTO currentPolicy = null;
    currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
    if(currentPolicy != null && !StringUtils.isEmpty(currentPolicy.getLegalHoldEnabled())){
      setLegalHoldEnabled(Boolean.parseBoolean(currentPolicy.getLegalHoldEnabled()));
    }
  
    if (currentPolicy != null && !StringUtils.isEmpty(currentPolicy.getBackupSystemFilesEnabled())) {
      setBackupSystemFilesEnabled(Boolean.parseBoolean(currentPolicy.getBackupSystemFilesEnabled()));
    }
 }

  /**
   * Uses no stored policy: true for a "pst" or "ost" extension in any case, such as "Mail.OST".
   */
  public static boolean checkPstExtension(File file) {
    boolean isFileBeskipped =  false;
    String pstExtension = "pst";
    String ostExtension = "ost";
    String fileext = FilenameUtils.getExtension(file.getName());
    if (pstExtension.equalsIgnoreCase(fileext) || ostExtension.equalsIgnoreCase(fileext)) {
      isFileBeskipped = true;
    }
    return isFileBeskipped;
  }

  public static long getAllowedSize() {
    return allowedSize;
  }

  public static void setAllowedSize(long allowedSize) {
    FilesBeSkippedAsPerPolicy.allowedSize = allowedSize;
  }

  public static String getExtensions() {
    return extensions;
  }

  public static void setExtensions(String extensions) {
    FilesBeSkippedAsPerPolicy.extensions = extensions;
  }

  /**
   * Drops the nine characters of "Macintosh" but keeps the separator, so with "/" as separator
   * "Macintosh/Users/a" becomes "/Users/a".
   */
  private static String checkForMacBasePath(String completeParentPath) {
    String mac = "Macintosh";
    if (completeParentPath.startsWith(mac + StringLiterals.FILE_SEPARATOR)) {
      return completeParentPath.substring(9);
    }
    return completeParentPath;
  }
  
  public static boolean isLegalHoldEnabled() {
    return legalHoldEnabled;
  }

  public static void setLegalHoldEnabled(boolean legalHoldEnabled) {
    FilesBeSkippedAsPerPolicy.legalHoldEnabled = legalHoldEnabled;
  }

  public static boolean isBackupSystemFilesEnabled() {
    return backupSystemFilesEnabled;
  }

  public static void setBackupSystemFilesEnabled(boolean backupSystemFilesEnabled) {
    FilesBeSkippedAsPerPolicy.backupSystemFilesEnabled = backupSystemFilesEnabled;
  }

  /**
   * Block-list check: the file is refused when a trimmed entry equals its extension, or when the
   * entry is "no_ext" and the name has none; "ALL" has no special meaning here.
   */
  private static boolean isExtensionRestrictedForBackup(String[] tmpExtensionCheck, File file) {
    String fileext;
    boolean fileAllowedForBackup = true;
    fileext = FilenameUtils.getExtension(file.getName());
    for (String ext : tmpExtensionCheck) {
      ext = ext.trim();
      if (ext.equalsIgnoreCase(fileext)) {
        fileAllowedForBackup = false;
        break;
      } else if ("no_ext".equalsIgnoreCase(ext)
          && StringUtils.isEmpty(fileext)) {
        fileAllowedForBackup = false;
        break;
      }
    }
    return fileAllowedForBackup;
  }

  /**
   * First entry of File.listRoots(), used for the "system.root" substitution; on Unix-like systems
   * that is "/".
   */
  public static String rootDirectory(){
    return  File.listRoots()[0].getAbsolutePath();
  }

  
  /**
   * Reads the general current policy, not the backup policy; without a policy the hidden-file flag
   * keeps its value.
   */
  public static void setSkipHiddenFile(){
    currentPolicy = PolicyManagementServerHelper.getCurrentPolicy();
    if(currentPolicy != null){
      setSkipHiddenfile(currentPolicy.isSkipHiddenFile());
    }
  }


  /**
   * True only when hidden-file skipping is on and the file system reports the file as hidden.
   */
  public static boolean skipHiddenFile(File file) {
    File currentProcessingFile = file;
    if(isSkipHiddenfile() && currentProcessingFile.isHidden()){
      logger.debug("<<<<<<<<<<<<<<<<<Skip hidden file>>>>>>>>>>>>>>>>>  "+ currentProcessingFile);
     return true;
    }
    return false;
  }
  
  public static List<String> getFilterExludedFoldresFromPolicy() {
    return filterExludedFoldresFromPolicy;
  }
                          
  /**
   * Rebuilds the list from HashChecker on each call, keeping entries without an OS prefix; the new
   * list replaces the old one.
   */
  public static void setFilterExludedFoldresFromPolicy() {
    List<String> globalexclusionfolders = new ArrayList<>();
    List<String> excludedFoldersFromPolicy = HashChecker.getExcludedFoldersList();
    for (String excludedfolder : excludedFoldersFromPolicy) {
      if (!excludedfolder.startsWith("{win") 
          && !excludedfolder.startsWith("{mac") 
          && !excludedfolder.startsWith("{linux")) {
        globalexclusionfolders.add(excludedfolder);
      }
    }
    filterExludedFoldresFromPolicy = globalexclusionfolders;
  }
  
  public static List<String> getRootexclusionfoldersFromPolicy() {
    return rootexclusionfoldersFromPolicy;
  }

  /**
   * Keeps only OS-prefixed entries, so this list and the global list together split HashChecker's
   * list.
   */
  public static void setRootexclusionfoldersFromPolicy() {
    List<String> rootexclusionfolders = new ArrayList<>();
    List<String> excludedFoldersFromPolicy = HashChecker.getExcludedFoldersList();
    for (String excludedfolder : excludedFoldersFromPolicy) {
      if (excludedfolder.startsWith("{win")
          || excludedfolder.startsWith("{mac") 
          || excludedfolder.startsWith("{linux")) {
        rootexclusionfolders.add(excludedfolder);
      }
    }
    rootexclusionfoldersFromPolicy = rootexclusionfolders;
  }

  public static boolean isLogUnaccessedItems() {
    BackupPolicyTO currentPolicy = null;
    currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
    if (currentPolicy != null) {
      return currentPolicy.isLogUnaccessedFiles();
    }
    return false;
  }

  /**
   * Unlike isLogUnaccessedItems, this defaults to true when there is no backup policy.
   */
  public static boolean isApplyFilterToExceptionsToExclusion() {
    BackupPolicyTO currentPolicy = null;
    currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
    if (currentPolicy != null) {
      return currentPolicy.isApplyFilterToExceptionsToExclusion();
    }
    return true;
  }
}
