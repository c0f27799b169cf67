/*
 * Holds the agent's process-wide settings in static fields and moves them between memory and two
 * preference files: a common-settings file at sharedPreferencesUrl and an IP-settings file at
 * ipSettingsUrl. readFromSharedPreferences loads both files; if the IP file is empty or
 * unreadable, it is rewritten with null markers and read again. applyChangesToSharedPreferences
 * writes the current values back and then rereads them, so memory mirrors what is on disk.
 * UI-editable flags and intervals come in pairs: temp fields take staged edits, the
 * common-settings write saves the temp values, and refresh copies the live values back over the
 * temp ones. Path fields such as the app data folder, user home and database URLs must be set
 * before createFolders, initiateAndCreateDatabases, or the token and marker-file helpers are used.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.dao.DodTableImpl;
import com.zallavia.epa.common.dao.DownloadTableImpl;
import com.zallavia.epa.common.dao.FolderDaoImpl;
import com.zallavia.epa.common.dao.MediaFolderDAOImpl;
import com.zallavia.epa.common.dao.MediaImageDAOImpl;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.RestoreDAOImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.dao.UploadTableImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BkPolicyFolderPathElement;
import com.zallavia.epa.core.element.ExceptionsToExclusionElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.network.CloudIPHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.GatewayTO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cannot be instantiated; all fields and methods are static, so every caller in the process shares
 * one copy of each setting.
 */
public final class SettingHelper {

    /**
     * Key for the port currently in use. It is written to and read from the IP-settings file, and
     * is also included in the common-settings write.
     */
    private static final String CURRENT_PORT = "currentPort";

    /**
     * Key of the backup licence entry in the common-settings map. Its value drives refresh, which
     * forces automatic backup on when the value equals "true" ignoring case.
     */
    private static final String BACKUP_LICENCED = "backupLicenced";

    /**
     * Key of the sync licence entry in the common-settings map; readCommonDetails turns a stored
     * "null" marker into a null field.
     */
    private static final String SYNC_LICENCED = "syncLicenced";

    /**
     * Path segment placed after AppData and Roaming in getUserSettingsFile and
     * deleteZallaViaFolderPathTempFile.
     */
    private static final String ZALLAVIA = "Zallavia";

    /**
     * Path segment placed after ZALLAVIA in the same two userHome-based paths.
     */
    private static final String BLUSYNC = "Blusync";

    /**
     * Key of the server backup licence entry; on read a stored "null" marker becomes FALSE_STRING
     * rather than null.
     */
    private static final String SERVER_BACKUP_LICENSED = "serverBackupLicensed";

    private SettingHelper() {
        // Settings should not be initiated
    }

    /**
     * Returns the raw stored string, "" by default; loadIsVssEnabled computes a policy-derived
     * value but does not store it here.
     */
    public static String getIsVssEnabled() {
        return isVssEnabled;
    }

    public static void setIsVssEnabled(String isVssEnabled) {
        SettingHelper.isVssEnabled = isVssEnabled;
    }
    
    public static String getSnapFolderPath() {
        return snapFolderPath;
    }

    public static void setSnapFolderPath(String snapFolderPath) {
        SettingHelper.snapFolderPath = snapFolderPath;
    }

    public static String getIsNoUi() {
        return isNoUi;
    }

    public static void setIsNoUi(String isNoUi) {
        SettingHelper.isNoUi = isNoUi;
    }

    /**
     * Stays 0 until readCommonDetails reads the uiVersion key; a present key with a null value
     * yields 1.
     */
    public static int getUiVersion() {
        return uiVersion;
    }

    /**
     * Memory only; applychangesForCommonDetails saves it as its decimal text, for example 2
     * becomes "2".
     */
    public static void setUiVersion(int uiVersion) {
        SettingHelper.uiVersion = uiVersion;
    }

    /**
     * @return the mediaHubEnabled
     */
    public static boolean isMediaHubEnabled() {
        return mediaHubEnabled;
    }

    /**
     * @param mediaHubEnabled the mediaHubEnabled to set
     */
    public static void setMediaHubEnabled(boolean mediaHubEnabled) {
        // Unlike the media-sync flags this has no temp twin: applychangesForCommonDetails writes
        // this live value directly under the mediaHub key.
        SettingHelper.mediaHubEnabled = mediaHubEnabled;
    }

    /**
     * @return the errorOccuredDuringSync
     */
    public static boolean isErrorOccuredDuringSync() {
        return errorOccuredDuringSync;
    }

    /**
     * @param errorOccuredDuringSync the errorOccuredDuringSync to set
     */
    public static void setErrorOccuredDuringSync(boolean errorOccuredDuringSync) {
        SettingHelper.errorOccuredDuringSync = errorOccuredDuringSync;
    }

    public static File getSyncedFilesPathHandle() {
        return syncedFilesPathHandle;
    }

    /**
     * Stores the handle as given; getSyncedFilesPath builds its path string independently of this
     * field.
     */
    public static void setSyncedFilesPathHandle(File synceFilesPathHandle) {
        SettingHelper.syncedFilesPathHandle = synceFilesPathHandle;
    }

    /**
     * @return the syncLicenced
     */
    public static String getSyncLicenced() {
        // Defaults to "true" before any read; after readCommonDetails, a stored "null" marker
        // leaves it null.
        return syncLicenced;
    }

    /**
     * @param syncLicenced the syncLicenced to set
     */
    public static void setSyncLicenced(String syncLicenced) {
        SettingHelper.syncLicenced = syncLicenced;
    }

    /**
     * @return the backupLicenced
     */
    public static String getBackupLicenced() {
        // Defaults to "false"; refresh compares it against "true" ignoring case, so "TRUE" also
        // forces automatic backup on.
        return backupLicenced;
    }

    /**
     * @param backupLicenced the backupLicenced to set
     */
    public static void setBackupLicenced(String backupLicenced) {
        SettingHelper.backupLicenced = backupLicenced;
    }

    /**
     * @return the uiLockUrl
     */
    public static String getUiLockUrl() {
        return uiLockUrl;
    }

    /**
     * @param uiLockUrl the uiLockUrl to set
     */
    public static void setUiLockUrl(String uiLockUrl) {
        SettingHelper.uiLockUrl = uiLockUrl;
    }

    /**
     * @return the mainLockUrl
     */
    public static String getMainLockUrl() {
        return mainLockUrl;
    }

    /**
     * @param mainLockUrl the mainLockUrl to set
     */
    public static void setMainLockUrl(String mainLockUrl) {
        SettingHelper.mainLockUrl = mainLockUrl;
    }

    /**
     * Parent of the settings and databases folders used by createFolders, the marker-file helpers,
     * getBasePath and getDBBasePath; while null, string concatenation makes those paths start with
     * the text "null".
     */
    public static String getZallaviaBlusyncAppDataFolderUrl() {
        return zallaviaBlusyncAppDataFolderUrl;
    }

    public static void setZallaviaBlusyncAppDataFolderUrl(String zallaviaBlusyncAppDataFolderUrl) {
        SettingHelper.zallaviaBlusyncAppDataFolderUrl = zallaviaBlusyncAppDataFolderUrl;
    }

    /**
     * getBasePath and getDBBasePath call toLowerCase on this value, so it must be set before
     * getFilesList runs; getFilesList catches the exception if it is not.
     */
    public static String getOsName() {
        return osName;
    }

    public static void setOsName(String osName) {
        SettingHelper.osName = osName;
    }

    /**
     * @return the zallaviaScriptsFolder
     */
    public static String getZallaviaScriptsFolder() {
        return zallaviaScriptsFolder;
    }

    /**
     * @param zallaviaScriptsFolder the zallaviaScriptsFolder to set
     */
    public static void setZallaviaScriptsFolder(String zallaviaScriptsFolder) {
        SettingHelper.zallaviaScriptsFolder = zallaviaScriptsFolder;
    }

    public static String getZallaviaVshadowPath() {
        return zallaviaVshadowPath;
    }

    public static void setZallaviaVshadowPath(String zallaviaVshadowPath) {
        SettingHelper.zallaviaVshadowPath = zallaviaVshadowPath;
    }

    /**
     * Creates the default folders and returns true only if every one exists afterwards. Each
     * createFolder call runs before the ternary is decided, so one failure does not stop later
     * folders from being attempted. userHome, baseDBUrl, the app data folder from
     * getZallaviaBlusyncAppDataFolderUrl and updateDownloadURL must be set first; a null
     * updateDownloadURL makes new File(null) throw NullPointerException.
     */
    public static boolean createFolders() {
        logger.debug("Creating  default folders");
        // sb holds userHome plus a trailing separator, so each named child folder below is
        // appended directly to it.
        StringBuilder sb = new StringBuilder();
        StringBuilder sbSettings = new StringBuilder();
        StringBuilder sbBlusync = new StringBuilder();
        sb.append(userHome).append(StringLiterals.CONSTANTS_FILE_SEPARATOR);
        sbSettings.append(baseDBUrl);
        // This is the settings folder under the app data folder, the same folder that
        // createZallaViaPathFile, the non-silent marker helpers and the user-validity paths use.
        sbBlusync.append(SettingHelper.getZallaviaBlusyncAppDataFolderUrl())
                .append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("settings");
        boolean success = false;
        String folderPath = new StringBuffer().append(sb.toString()).append("ZallaVia").toString();
        // The first result seeds success, and each later line keeps it false once any folder has
        // failed; for results true, false, true the value goes true, false, false.
        success = createFolder(folderPath);
        folderPath = new StringBuffer().append(sb.toString()).append("Music").toString();
        success = createFolder(folderPath) ? success : false;
        folderPath = new StringBuffer().append(sb.toString()).append("Pictures").toString();
        success = createFolder(folderPath) ? success : false;
        folderPath = new StringBuffer().append(sb.toString()).append("videos").toString();
        success = createFolder(folderPath) ? success : false;
        // baseDBUrl is created as given, with no child segment appended.
        success = createFolder(sbSettings.toString()) ? success : false;
        success = createFolder(sbBlusync.toString()) ? success : false;
        success = createFolder(updateDownloadURL) ? success : false;
        return success;
    }

    public static String getUserAppdataDir() {
        return userAppdataDir;
    }

    public static void setUserAppdataDir(String userAppdataDir) {
        SettingHelper.userAppdataDir = userAppdataDir;
    }

    /**
     * Returns true when the path already exists, even if it is a regular file rather than a
     * directory; otherwise returns the mkdirs result, which also creates missing parents.
     */
    private static boolean createFolder(String filename) {
        boolean success = true;
        File file = new File(filename);
        if (!file.exists()) {
            success = file.mkdirs();
        }
        return success;
    }

    /**
     * The delete result is not checked, so a caller cannot tell whether the file was removed; a
     * missing file is simply skipped.
     */
    public static void deleteTokenFile() {
        File file = new File(getTokenFileUrl());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Decrypts the file written by createTokenFile and returns its text, or null when the file is
     * missing or an IOException occurs while reading. The cipher is built before the existence
     * check, so cipher setup exceptions reach the caller even when there is no file.
     */
    public static String readTokenFromFile()
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        String token = null;

        Cipher cipher = CipherHelper.decryptionCipher();
        File file = new File(getTokenFileUrl());
        if (!file.exists()) {
            System.out.println("token FileNotFound  : ");
            return token;
        }
        try (CipherInputStream ci = new CipherInputStream(new FileInputStream(file), cipher);
                StringWriter stringWriter = new StringWriter();) {
            // Reads the decrypted stream one byte at a time and writes each byte value as one
            // char; read returns -1 at end of stream.
            for (int b; (b = ci.read()) != -1; ) {
                stringWriter.write(b);
            }
            // token is assigned only after the whole stream has been read, so a failure partway
            // through leaves it null rather than partial.
            token = stringWriter.toString();
        } catch (FileNotFoundException e1) {
            System.out.println("FileNotFoundException token file url: " + e1);
            System.out.println("FileNotFoundException token file url: " + e1.getMessage());
            e1.printStackTrace(System.out);
            logger.error("FileNotFoundException token file url: ", e1);
        } catch (IOException e1) {
            System.out.println("IOException token file url: " + e1);
            System.out.println("IOException token file url: " + e1.getMessage());
            e1.printStackTrace(System.out);
            logger.error("IOException token file url: ", e1);
        }
        return token;
    }

    /**
     * Encrypts the token from the registration object and replaces the token file with it. The
     * bytes are taken before the disk is touched, so a failure in getToken leaves an existing file
     * intact. After that the old file is deleted first, so a later failure can leave no token file
     * at all.
     */
    public static void createTokenFile(CloudRegistrationUtility rs)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] b = rs.getToken().getBytes("UTF-8");
        File file = new File(getTokenFileUrl());
        Cipher cipher = CipherHelper.encryptionCipher();
        if (file.exists()) {
            file.delete();
        }
        // Creates the parent directory chain so that createNewFile and the stream open do not fail
        // on a missing folder.
        new File(file.getParent()).mkdirs();
        file.createNewFile();
        try (CipherOutputStream co = new CipherOutputStream(new FileOutputStream(file), cipher);) {
            // Closing the CipherOutputStream finishes the cipher and writes its final block, so
            // the file is complete only once close has returned.
            co.write(b);
            co.close();
        } catch (FileNotFoundException e1) {
            logger.error("FileNotFoundException while CipherOutputStream", e1);
            e1.printStackTrace(System.out);
            // The rethrown exceptions carry neither the original message nor its cause; the
            // details appear only in the log and on stdout.
            throw new FileNotFoundException();
        } catch (IOException e1) {
            logger.error("IOException CipherOutputStream", e1);
            e1.printStackTrace(System.out);
            throw new IOException();
        }
    }

    /**
     * Loads common settings first and returns false without touching the IP file if they are
     * unusable. Once common settings load, a bad or empty IP file is overwritten with null markers
     * and reread, and the method returns true whatever that reset returns.
     */
    public static boolean readFromSharedPreferences() {
        System.out.println("inside readFromSharedPreferences:::::");
        if (!readCommonDetails()) {
            System.out.println("inside readCommonDetails failed:::::");
            // getFilesList only prints the settings and database folder listings to stdout for
            // diagnosis; it changes no state.
            getFilesList();
            return false;
        } else {
            if (!readIpSettings()) {
                System.out.println("inside readIpSettings failed:::::");
                getFilesList();
                resetIpSettings();
            }
            return true;
        }
    }

    /**
     * Writes every IP key with the NULL_STRING_REPRESENTATION marker and then rereads, so each IP
     * field ends up null. The reread sees a non-empty map and returns true, so the result normally
     * equals the write result.
     */
    private static boolean resetIpSettings() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("local_ip", NULL_STRING_REPRESENTATION);
        map.put("public_ip", NULL_STRING_REPRESENTATION);
        map.put("gae_local_ip", NULL_STRING_REPRESENTATION);
        map.put("working_cloud_ip", NULL_STRING_REPRESENTATION);
        map.put("http_port", NULL_STRING_REPRESENTATION);
        map.put("https_port", NULL_STRING_REPRESENTATION);
        map.put(CURRENT_PORT, NULL_STRING_REPRESENTATION);
        SharedPreferences sp = new SharedPreferences(ipSettingsUrl);
        boolean success = sp.setDataUnencrypted(map);
        if (success) {
            success = readIpSettings();
        }
        return success;
    }

    /**
     * Copies each recognised IP key into its field, turning null or the "null" marker into a null
     * field. Keys absent from the file leave their fields unchanged, and unknown keys are ignored.
     * A null or empty map returns false and changes nothing; any other map returns true.
     */
    private static boolean readIpSettings() {
        System.out.println("readIpSettings.....");
        SharedPreferences sp = new SharedPreferences(ipSettingsUrl);
        boolean success = true;
        Map<String, String> map = sp.readAllDataUnencrypted();
        if (map != null && !map.isEmpty()) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> itr = set.iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                String key = entry.getKey();
                String tempval = entry.getValue();
                if (key.equals("local_ip")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        localIpAddress = null;
                    } else {
                        localIpAddress = tempval;
                    }
                } else if (key.equals("public_ip")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        publicIpAddress = null;
                    } else {
                        publicIpAddress = tempval;
                    }
                } else if (key.equals("gae_local_ip")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        gaeLocalIpAddress = null;
                    } else {
                        gaeLocalIpAddress = tempval;
                    }
                } else if (key.equals("working_cloud_ip")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        currentCloudIpAddress = null;
                    } else {
                        currentCloudIpAddress = tempval;
                    }
                } else if (key.equals("http_port")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        httpPort = null;
                    } else {
                        httpPort = tempval;
                    }
                } else if (key.equals("https_port")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        httpsPort = null;
                    } else {
                        httpsPort = tempval;
                    }
                } else if (key.equals(CURRENT_PORT)) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        currentHttpsPort = null;
                    } else {
                        // Logs the previous value of currentHttpsPort, before the assignment below
                        // replaces it.
                        logger.debug(currentHttpsPort);
                        currentHttpsPort = tempval;
                    }
                }
            }
        } else {
            System.out.println("IP Settings URL map is null OR empty");
            logger.debug("IP Settings URL map is null OR empty");
            getFilesList();
            return false;
        }
        return success;
    }

    /**
     * Applies each stored common-settings entry to its field, then calls refresh so the temp
     * fields match. A null map, an empty map or a missing cloud_name returns false before any
     * field changes. Entries are checked one at a time in map order: the first bad timer, interval
     * or boolean value returns false at once. Earlier entries stay applied, later ones are not
     * read, and refresh is not called.
     */
    private static boolean readCommonDetails() {
        SharedPreferences sp;
        sp = new SharedPreferences(sharedPreferencesUrl);
        boolean success = true;
        // Uses readAllData, whereas the IP file is read with readAllDataUnencrypted; each file
        // must be written with its matching SharedPreferences set method.
        Map<String, String> map = sp.readAllData();
        // map.get returns null both for an absent key and for a stored null value, so either case
        // fails here. A stored "null" marker passes this check and later sets cloudName to null.
        if (map == null || map.isEmpty() || map.get("cloud_name") == null) {
            logger.debug("Shared Preferences URL map is null OR empty OR CONSTANTS_SETTINGS_CLOUDNAME_NAME is null");
            System.out.println("Shared Preferences URL map is null OR empty OR CONSTANTS_SETTINGS_CLOUDNAME_NAME is null");
            getFilesList();
            return false;
        } else {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> itr = set.iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                String key = entry.getKey();
                String tempval = entry.getValue();
                if (key.equals("timer_count")) {
                    System.out.println("inside CONSTANTS_SETTINGS_PARACLOUDUPDATETIMER_NAME");
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        System.out.println("inside return CONSTANTS_SETTINGS_PARACLOUDUPDATETIMER_NAME is null");
                        return false;
                    }
                    try {
                        // Example: "5" sets both the live and the temp timer to 5; "5.0" or ""
                        // throws NumberFormatException, and the method returns false.
                        checkParacloudForUpdateTimerInMins = Integer.valueOf(tempval);
                        tempCheckParacloudForUpdateTimerInMins = checkParacloudForUpdateTimerInMins;
                    } catch (NumberFormatException e) {
                        logger.error("NumberFormatException while reading from settings file,the timer time is not an integer" + e);
                        System.out.println("NumberFormatException while reading from settings file,the timer time is not an integer" + e);
                        System.out.println("NumberFormatException while reading from settings file,the timer time is not an integer" + e.getMessage());
                        e.printStackTrace(System.out);
                        return false;
                    }
                } else if (key.equals("backup_interval")) {

                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        System.out.println("inside return CONSTANTS_SETTINGS_BACK_UP_INTERVAL is null");
                        return false;
                    }
                    try {
                        // Parsed the same way as timer_count; resetCommonSettings writes 60 as the
                        // default.
                        backUpIntervalInMins = Integer.valueOf(tempval);
                        tempBackUpIntervalInMins = backUpIntervalInMins;
                    } catch (NumberFormatException e) {
                        logger.error("NumberFormatException while reading from settings file,the timer time is not an integer" + e);
                        System.out.println("NumberFormatException while reading from settings file,the timer time is not an integer" + e);
                        System.out.println("NumberFormatException while reading from settings file,the timer time is not an integer" + e.getMessage());
                        e.printStackTrace(System.out);
                        return false;
                    }
                } else if (key.equals("auto_back")) {
                    // Only the exact lowercase strings "true" and "false" pass; "TRUE" or "yes"
                    // returns false, even though Boolean.valueOf would accept "TRUE".
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)
                            || !(tempval.equals(TRUE_VALUE_STRING_REPRESENTATION) || tempval.equals(FALSE_VALUE_STRING_REPRESENTATION))) {
                        System.out.println("inside return CONSTANTS_SETTINGS_AUTOMATIC_BACKUP_ON is null");
                        return false;
                    }
                    enableAutomaticBackUp = Boolean.valueOf(tempval);
                    tempEnableAutomaticBackUp = enableAutomaticBackUp;

                } else if (key.equals(SYNC_LICENCED)) {
                    // String settings are cleared first, so a stored null or "null" marker leaves
                    // them null instead of keeping the old value.
                    syncLicenced = null;
                    if (tempval != null && !tempval.equals(NULL_STRING_REPRESENTATION)) {
                        System.out.println("inside return SYNC_LICENCED is null");
                        syncLicenced = tempval;
                    }
                } else if (key.equals(BACKUP_LICENCED)) {
                    backupLicenced = null;
                    if (tempval != null && !tempval.equals(NULL_STRING_REPRESENTATION)) {
                        System.out.println("inside return BACKUP_LICENCED is null");
                        backupLicenced = tempval;
                    }
                } else if (key.equals("enable_blusync")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)
                            || !(tempval.equals(TRUE_VALUE_STRING_REPRESENTATION) || tempval.equals(FALSE_VALUE_STRING_REPRESENTATION))) {
                        System.out.println("inside return CONSTANTS_SETTINGS_ENBLEBLUSYNC_NAME is null");
                        return false;
                    }
                    enableBlusync = Boolean.valueOf(tempval);
                    tempEnableBlusync = enableBlusync;
                } else if (key.equals("user_name")) {
                    userName = null;
                    if (tempval != null && !tempval.equals(NULL_STRING_REPRESENTATION)) {
                        System.out.println("inside return CONSTANTS_SETTINGS_USERNAME_NAME is null");
                        userName = tempval;
                    }
                } else if (key.equals("media_user_name")) {
                    mediaUserName = null;
                    if (tempval != null && !tempval.equals(NULL_STRING_REPRESENTATION)) {
                        System.out.println("inside return CONSTANTS_SETTINGS_MEDIAHUB_USER is null");
                        mediaUserName = tempval;
                    }
                } else if (key.equals("media_password")) {
                    mediaPassword = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        mediaPassword = tempval;
                    }
                } else if (key.equals("device-name")) {
                    deviceName = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        deviceName = tempval;
                    }
                } else if (key.equals("cloud_name")) {
                    cloudName = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        cloudName = tempval;
                    }
                } else if (key.equals("reg_id")) {
                    regristrationID = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        regristrationID = tempval;
                    }
                } else if (key.equals("zallavia-folder")) {
                    zallaviaSyncFolder = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        zallaviaSyncFolder = tempval;
                    }
                } else if (key.equals("mediaHubDrive")) {
                    webdevDrive = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        webdevDrive = tempval;
                    }
                } else if (key.equals("music")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)
                            || !(tempval.equals(TRUE_VALUE_STRING_REPRESENTATION) || tempval.equals(FALSE_VALUE_STRING_REPRESENTATION))) {
                        System.out.println("inside return CONSTANTS_MUSIC_MEDIA is null");
                        return false;
                    }
                    enableMusicMediaSync = Boolean.valueOf(tempval);
                    tempEnableMusicMediaSync = enableMusicMediaSync;

                } else if (key.equals("mediaHub")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)
                            || !(tempval.equals(TRUE_VALUE_STRING_REPRESENTATION) || tempval.equals(FALSE_VALUE_STRING_REPRESENTATION))) {
                        System.out.println("inside return MEDIAHUB is null");
                        return false;
                    }
                    // mediaHub updates only the live flag, because this setting has no temp copy.
                    mediaHubEnabled = Boolean.valueOf(tempval);

                } else if (key.equals("video")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)
                            || !(tempval.equals(TRUE_VALUE_STRING_REPRESENTATION) || tempval.equals(FALSE_VALUE_STRING_REPRESENTATION))) {
                        System.out.println("inside return CONSTANTS_VIDEOS_MEDIA is null");
                        return false;
                    }
                    enableVideosMediaSync = Boolean.valueOf(tempval);
                    tempEnableVideosMediaSync = enableVideosMediaSync;

                } else if (key.equals("picture")) {
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)
                            || !(tempval.equals(TRUE_VALUE_STRING_REPRESENTATION) || tempval.equals(FALSE_VALUE_STRING_REPRESENTATION))) {
                        System.out.println("inside return CONSTANTS_PICTURES_MEDIA is null");
                        return false;
                    }
                    enablePicturesMediaSync = Boolean.valueOf(tempval);
                    tempEnablePicturesMediaSync = enablePicturesMediaSync;

                } else if (key.equals(DEVICE_UUID)) {
                    deviceUUId = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        deviceUUId = tempval;
                    }
                } else if (key.equals(RESTORE_ENABLED)) {
                    // restoreEnabled defaults to FALSE_STRING, not null. Only a non-null value
                    // other than "false" replaces it, so a stored "null" marker yields the string
                    // "null".
                    restoreEnabled = FALSE_STRING;
                    if (tempval == null || tempval.equals(FALSE_STRING)) {
                    } else {
                        restoreEnabled = tempval;
                    }
                } else if (key.equals(ISEXTERNAL_RESTORE_SELECTED)) {
                    // Follows the same rule as restoreEnabled: null or "false" gives FALSE_STRING,
                    // and any other text is kept as it is.
                    isExternalStorageSelected = FALSE_STRING;
                    if (tempval == null || tempval.equals(FALSE_STRING)) {
                    } else {
                        isExternalStorageSelected = tempval;
                    }
                } else if (key.equals("uiVersion")) {
                    // A present key with a null value gives 1; any other value is parsed by
                    // Integer.valueOf, for example "2" gives 2.
                    uiVersion = 1;
                    if (tempval == null) {
                        // no need to make any change as the uiVersion is already set to 1
                    } else {
                        uiVersion = Integer.valueOf(tempval);
                    }
                } else if (key.equals(SERVER_BACKUP_LICENSED)) {
                    // A stored "null" marker becomes FALSE_STRING, so the null marker written by
                    // resetCommonSettings reads back as "false".
                    serverBackupLicensed = FALSE_STRING;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                        // no need to make any change as the SERVER_BACKUP_LICENSED is already set to false
                    } else {
                        serverBackupLicensed = tempval;
                    }
                } else if (key.equals(SettingHelper.AGENT_BACKUP_UI_PERMISSIONS)) {
                    // The four UI permission strings follow the usual string rule: cleared first,
                    // then set only when the stored text is neither null nor "null".
                    endpointBackupUiDetails = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        endpointBackupUiDetails = tempval;
                    }
                } else if (key.equals(SettingHelper.AGENT_SYNC_UI_PERMISSIONS)) {
                    endpointSyncUiDetails = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        endpointSyncUiDetails = tempval;
                    }
                } else if (key.equals(SettingHelper.AGENT_BACKUP_UI_DISABLED_PERMISSIONS)) {
                    endpointBackupUiDisabledDetails = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        endpointBackupUiDisabledDetails = tempval;
                    }
                } else if (key.equals(SettingHelper.AGENT_SYNC_UI_DISABLED_PERMISSIONS)) {
                    endpointSyncUiDisabledDetails = null;
                    if (tempval == null || tempval.equals(NULL_STRING_REPRESENTATION)) {
                    } else {
                        endpointSyncUiDisabledDetails = tempval;
                    }
                } else if (key.equals(SettingHelper.AGENT_USER_CONSENT)) {
                    // userConsentGiven changes only for a real value; null or "null" keeps the
                    // current flag. Boolean.valueOf ignores case, so "TRUE" gives true and any
                    // other text gives false.
                    if (!(tempval == null || tempval.equals(NULL_STRING_REPRESENTATION))) {

                        userConsentGiven = Boolean.valueOf(tempval);

                    }
                }
            }
            // refresh copies the live values over the temp ones, discarding any staged edits, and
            // may force automatic backup on.
            refresh();
            return success;
        }
    }

    /**
     * Overwrites both files with defaults. Because && short-circuits, the IP file is reset only if
     * the common reset and its reread both succeed.
     */
    public static boolean resetSharedPreferences() {
        if (resetCommonSettings() && resetIpSettings()) {
            return true;
        }
        return false;
    }

    /**
     * Writes the default common settings and rereads them. The map has no music, picture, video or
     * mediaHub entries, so those flags keep their current values. Keys such as enable_dod,
     * enable_selective_sync, enable_system_folder_sync, ldapEnabled and isBackupPolicyEnabled are
     * stored but never read back by readCommonDetails.
     */
    private static boolean resetCommonSettings() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("enable_dod", String.valueOf(false));
        map.put("enable_blusync", String.valueOf(true));
        map.put("enable_selective_sync", String.valueOf(false));
        map.put("timer_count", String.valueOf(5));
        map.put("enable_system_folder_sync", String.valueOf(false));
        map.put("user_name", NULL_STRING_REPRESENTATION);
        map.put("media_user_name", NULL_STRING_REPRESENTATION);
        map.put("media_password", NULL_STRING_REPRESENTATION);
        // cloud_name gets the "null" marker rather than a null value, so the reread passes the
        // cloud_name check and sets cloudName to null.
        map.put("cloud_name", NULL_STRING_REPRESENTATION);
        map.put("reg_id", NULL_STRING_REPRESENTATION);
        map.put("zallavia-folder", NULL_STRING_REPRESENTATION);
        // After the reread: timer 5, backup interval 60, automatic backup false. backupLicenced
        // reads back as null, so refresh does not force automatic backup on.
        map.put("auto_back", String.valueOf(false));
        map.put("backup_interval", String.valueOf(60));
        map.put("device-name", NULL_STRING_REPRESENTATION);
        map.put(SYNC_LICENCED, NULL_STRING_REPRESENTATION);
        map.put(BACKUP_LICENCED, NULL_STRING_REPRESENTATION);
        map.put(MAP_KEY_LDAP_ENABLED, FALSE_STRING);
        map.put(DEVICE_UUID, NULL_STRING_REPRESENTATION);
        map.put(RESTORE_ENABLED, FALSE_STRING);
        map.put(ISEXTERNAL_RESTORE_SELECTED, FALSE_STRING);
        map.put(SettingHelper.ISBACKUP_POLICY_EBABLED, FALSE_STRING);
        map.put("uiVersion", "1");		//by default UI version is 1
        map.put(SERVER_BACKUP_LICENSED, NULL_STRING_REPRESENTATION);
        map.put(AGENT_USER_CONSENT, FALSE_STRING);
        SharedPreferences sp = new SharedPreferences(sharedPreferencesUrl);
        boolean success = sp.setData(map);
        if (success) {
            success = readCommonDetails();
        }
        return success;
    }

    /**
     * Builds the path from userHome through AppData, Roaming, ZALLAVIA, BLUSYNC and settings,
     * independent of zallaviaBlusyncAppDataFolderUrl; nothing is created or checked.
     */
    public static String getUserSettingsFile() {
        String userSettingsFile = getUserHome() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "AppData" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "Roaming" + StringLiterals.CONSTANTS_FILE_SEPARATOR + ZALLAVIA + StringLiterals.CONSTANTS_FILE_SEPARATOR + BLUSYNC + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "UserSetting.pbs";
        return userSettingsFile;
    }

    /**
     * Built from userHome, while createZallaViaPathFile writes under
     * zallaviaBlusyncAppDataFolderUrl. Both name the same file only when that URL equals
     * userHome\AppData\Roaming\<ZALLAVIA>\<BLUSYNC>. A missing file is ignored.
     */
    public static void deleteZallaViaFolderPathTempFile() {
        String tempFile = getUserHome() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "AppData" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "Roaming" + StringLiterals.CONSTANTS_FILE_SEPARATOR + ZALLAVIA + StringLiterals.CONSTANTS_FILE_SEPARATOR + BLUSYNC + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaViaFolderPath.txt";
        File file = new File(tempFile);
        file.delete();
    }

    /**
     * Removes the same file that getSyncedFilesPath names; the delete result is ignored, so a
     * missing file causes no error.
     */
    public static void deleteNotSyncedFile() {
        String zallaviaBaseAppDataFolderUrl = getZallaviaBlusyncAppDataFolderUrl();
        String notSyncedFile = zallaviaBaseAppDataFolderUrl + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "SyncedFilesPaths.txt";
        File file = new File(notSyncedFile);
        file.delete();
    }

    /**
     * Clears the backup-started flag and the two chunking status texts held by NotificationHelper;
     * the cleared text values are empty strings, not null.
     */
    public static void resetBackupNotifications() {
        NotificationHelper.setBackUpStarted(false);
        NotificationHelper.setBackupChunkFileDetails("");
        NotificationHelper.setBackupFileChunkingStatus("");
    }

    /**
     * Saves the current settings and reloads them. With actionFromUI, the IP file is written first
     * and the common file only if that succeeds. Without it, only the IP file is written, so
     * staged temp values and other common fields stay unsaved. The method is synchronized on the
     * class, so two apply calls cannot interleave their writes and rereads.
     */
    public static synchronized boolean applyChangesToSharedPreferences(boolean actionFromUI) {
        if (actionFromUI) {
            if (applyChangesForIpSettings() && applychangesForCommonDetails()) {
                return true;
            }
        } else {
            if (applyChangesForIpSettings()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the full common-settings map from memory, writes it, then rereads it through
     * readCommonDetails so the live fields take the saved values. Flags and intervals come from
     * the temp fields, which is how staged UI edits become live. For example,
     * setTempEnableMusicMediaSync(true) puts music=true here, and the reread sets
     * enableMusicMediaSync to true. The IP keys are written here too, but readCommonDetails does
     * not read them.
     */
    private static boolean applychangesForCommonDetails() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("music", String.valueOf(tempEnableMusicMediaSync));
        map.put("picture", String.valueOf(tempEnablePicturesMediaSync));
        map.put("enable_blusync", String.valueOf(tempEnableBlusync));
        map.put("video", String.valueOf(tempEnableVideosMediaSync));
        map.put("timer_count", String.valueOf(tempCheckParacloudForUpdateTimerInMins));
        map.put("auto_back", String.valueOf(tempEnableAutomaticBackUp));
        map.put("backup_interval", String.valueOf(tempBackUpIntervalInMins));
        map.put("mediaHub", String.valueOf(mediaHubEnabled));
        // String.valueOf turns a null drive into the text "null", which readCommonDetails maps
        // back to null.
        map.put("mediaHubDrive", String.valueOf(webdevDrive));
        // The other string fields go in exactly as they are, including null values.
        map.put("user_name", userName);
        map.put("media_user_name", mediaUserName);
        map.put("media_password", mediaPassword);
        map.put("device-name", deviceName);
        map.put("cloud_name", cloudName);
        map.put("reg_id", regristrationID);
        map.put("local_ip", localIpAddress);
        map.put("public_ip", publicIpAddress);
        map.put("gae_local_ip", gaeLocalIpAddress);
        map.put("working_cloud_ip", currentCloudIpAddress);
        map.put("working_cloud_ip", currentCloudIpAddress);
        map.put("http_port", httpPort);
        map.put("https_port", httpsPort);
        map.put(CURRENT_PORT, currentHttpsPort);
        map.put("zallavia-folder", zallaviaSyncFolder);
        map.put(SYNC_LICENCED, syncLicenced);
        map.put(BACKUP_LICENCED, backupLicenced);
        map.put(DEVICE_UUID, deviceUUId);
        map.put(RESTORE_ENABLED, restoreEnabled);
        map.put(SettingHelper.ISEXTERNAL_RESTORE_SELECTED, SettingHelper.isExternalStorageSelected);
        map.put("uiVersion", String.valueOf(uiVersion));
        map.put(SERVER_BACKUP_LICENSED, serverBackupLicensed);
        // Agent UI permissions
        map.put(SettingHelper.AGENT_BACKUP_UI_PERMISSIONS, endpointBackupUiDetails);
        map.put(SettingHelper.AGENT_SYNC_UI_PERMISSIONS, endpointSyncUiDetails);

        // Disabled UI permissions
        map.put(SettingHelper.AGENT_BACKUP_UI_DISABLED_PERMISSIONS, endpointBackupUiDisabledDetails);
        map.put(SettingHelper.AGENT_SYNC_UI_DISABLED_PERMISSIONS, endpointSyncUiDisabledDetails);

        // Saving userConsentGiven Information
        map.put(SettingHelper.AGENT_USER_CONSENT, String.valueOf(userConsentGiven));

        SharedPreferences sp = new SharedPreferences(sharedPreferencesUrl);
        boolean success = sp.setData(map);
        if (success) {
            success = readCommonDetails();
        }
        return success;
    }

    /**
     * Writes the live IP fields with setDataUnencrypted and rereads them, so each field
     * round-trips through the file; null fields are passed as null map values.
     */
    private static boolean applyChangesForIpSettings() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("local_ip", localIpAddress);
        map.put("public_ip", publicIpAddress);
        map.put("gae_local_ip", gaeLocalIpAddress);
        map.put("working_cloud_ip", currentCloudIpAddress);
        map.put("working_cloud_ip", currentCloudIpAddress);
        map.put("http_port", httpPort);
        map.put("https_port", httpsPort);
        map.put(CURRENT_PORT, currentHttpsPort);
        SharedPreferences sp = new SharedPreferences(ipSettingsUrl);
        boolean success = sp.setDataUnencrypted(map);
        if (success) {
            success = readIpSettings();
        }
        return success;
    }

    /**
     * Writes zallaviaSyncFolder to ZallaViaFolderPath.txt in the settings folder, replacing any
     * earlier content. zallaviaSyncFolder must be non-null, and the settings folder must exist or
     * createNewFile throws IOException.
     */
    public static void createZallaViaPathFile() throws IOException {
        String tempFile = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaViaFolderPath.txt";
        File file = new File(tempFile);
        if (!file.exists()) {
            file.createNewFile();
        }
        try (FileWriter fw = new FileWriter(file.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw)) {
            // Removes one trailing backslash from the field itself before writing, so the field
            // changes as a side effect; for example "D:\Sync\" becomes "D:\Sync".
            if (zallaviaSyncFolder.endsWith("\\")) {
                zallaviaSyncFolder = zallaviaSyncFolder.substring(0, zallaviaSyncFolder.length() - 1);
            }
            bw.write(zallaviaSyncFolder);
            bw.close();
        }
    }

    /**
     * Creates the local tables in each database file through one DAO per table group. Several DAOs
     * share a file: activityDBUrl holds plain, backup and restore activity history; backUpDbUrl
     * holds the backup folder, image, policy and statistics tables. mediaDbUrl holds both media
     * tables. Every URL field used here must be set before this runs.
     */
    public static void initiateAndCreateDatabases() {
        ActivityHistoryImpl activityHistory = new ActivityHistoryImpl(activityDBUrl);
        DodTableImpl dodTable = new DodTableImpl(dodTableDBUrl);
        DownloadTableImpl downloadTable = new DownloadTableImpl(downloadTableDBUrl);
        UploadTableImpl uploadTable = new UploadTableImpl(uploadTableDBUrl);
        BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(backUpDbUrl);
        BackUpImageDAOImpl backUpImageDAOImpl = new BackUpImageDAOImpl(backUpDbUrl);
        MediaFolderDAOImpl mediaFolderDAOImpl = new MediaFolderDAOImpl(mediaDbUrl);
        MediaImageDAOImpl mediaImageDAOImpl = new MediaImageDAOImpl(mediaDbUrl);
        BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(activityDBUrl);
        // Backup activity history is created right after its DAO is built, before the later DAOs
        // are constructed and before the grouped create calls below.
        backupActivityHistoryDAOImpl.createBackupActivityHistoryDB();
        BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(backUpDbUrl);
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(activityDBUrl);
        BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(getBackUpCrawlDbUrl());
        FolderDaoImpl folderImpl = new FolderDaoImpl(getFolderDBUrl());
        BackupStatisticsDAOImpl backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(backUpDbUrl);
        SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(syncDbUrl);
        RestoreDAOImpl restoreDAOImpl = new RestoreDAOImpl(restoreDbUrl);

        activityHistory.createActivityHistoryDB();
        dodTable.createDodTable();
        downloadTable.createDownloadTable();
        uploadTable.createUploadTable();
        backUpImageDAOImpl.createTable();
        backUpFolderDAOImpl.createBackUpTable();
        mediaImageDAOImpl.createTable();
        mediaFolderDAOImpl.createMediaTable();
        backupPolicyDAOImpl.createBackupPolicyTable();
        restoreActivityHistoryDAOImpl.createRestoreActivityHistoryDB();
        backupPolicyDAOImpl.createInclusionsTable();
        backupPolicyDAOImpl.createNetworkThrottlingTable();
        backupPolicyDAOImpl.createPrivacyGatewayTable();
        backupPolicyDAOImpl.createDeviceBackupLicenseTable();
        backupPolicyDAOImpl.createSchedulesTable();
        backupCrawlDAOImpl.createBackUpCrawlTable();
        backupPolicyDAOImpl.createBackupPolicyDefaultFoldersTable();
        backupStatisticsDAOImpl.createBackupStatisticsTable();
        backupPolicyDAOImpl.createPolicyExcludedFolderTable();
        backupPolicyDAOImpl.createPolicySQLBackupFoldersTable();
        backupPolicyDAOImpl.createEBMSTable();
        backUpFolderDAOImpl.createCalloutScriptTable();
        backUpFolderDAOImpl.createFullBackupScheduleTable();
        backUpFolderDAOImpl.createHashTable();
        backupPolicyDAOImpl.creatContainerTable();
        syncPolicyDAOImpl.createSyncPolicyTable();
        syncPolicyDAOImpl.createInclusionsTable();
        syncPolicyDAOImpl.createShareTable();
        backupCrawlDAOImpl.createSnapshotCrawlTable();
        folderImpl.createFolderDB();
        restoreDAOImpl.createRestoreTable();
    }

    public static List<BkPolicyFolderPathElement> getBackupPolicyFoldersList() {
        return SettingHelper.backupPolicyFoldersList;
    }

    public static void setBackupPolicyFoldersList(List<BkPolicyFolderPathElement> backupPolicyFoldersList) {
        SettingHelper.backupPolicyFoldersList = backupPolicyFoldersList;
    }

    /**
     * Returns the getTime value of the latest successful activity-history entry, or 0 when there
     * is no entry or it has no timestamp; a new DAO is built on every call.
     */
    public static long loadLastSuccessfulCrawl() {

        ActivityHistoryImpl activityHistoryImpl = new ActivityHistoryImpl(SettingHelper.getActivityDBUrl());
        ActivityTO activityTO = activityHistoryImpl.getlastSuccessfullEntryFromActivityHistoryTable();
        if (activityTO != null && activityTO.getActivityTimeStamp() != null) {
            return activityTO.getActivityTimeStamp().getTime();
        } else {
            return 0;
        }
    }

    /**
     * Discards staged edits by copying every live flag and interval into its temp twin. A
     * backupLicenced value equal to "true" in any case then forces automatic backup on in both
     * copies, overriding the stored auto_back value. Example: auto_back=false with
     * backupLicenced="TRUE" leaves both flags true.
     */
    public static void refresh() {
        logger.debug("Refreshing initial values");
        tempCheckParacloudForUpdateTimerInMins = checkParacloudForUpdateTimerInMins;
        tempEnableBlusync = enableBlusync;
        tempEnableMusicMediaSync = enableMusicMediaSync;
        tempEnablePicturesMediaSync = enablePicturesMediaSync;
        tempEnableVideosMediaSync = enableVideosMediaSync;
        tempEnableAutomaticBackUp = enableAutomaticBackUp;
        tempBackUpIntervalInMins = backUpIntervalInMins;
        if ("true".equalsIgnoreCase(getBackupLicenced())) {
            tempEnableAutomaticBackUp = true;
            enableAutomaticBackUp = true;
        }

    }

    public static String getBaseDBUrl() {
        return baseDBUrl;
    }

    public static void setBaseDBUrl(String baseDBUrl) {
        SettingHelper.baseDBUrl = baseDBUrl;
    }

    public static String getActivityDBUrl() {
        return activityDBUrl;
    }

    public static void setActivityDBUrl(String activityDBUrl) {
        SettingHelper.activityDBUrl = activityDBUrl;
    }

    /**
     * @return the currentHttpsPort
     */
    public static String getCurrentHttpsPort() {
        return currentHttpsPort;
    }

    /**
     * @param currentHttpsPort the currentHttpsPort to set
     */
    public static void setCurrentHttpsPort(String currentHttpsPort) {
        SettingHelper.currentHttpsPort = currentHttpsPort;
    }

    public static String getFolderDBUrl() {
        return folderDBUrl;
    }

    public static void setFolderDBUrl(String folderDBUrl) {
        SettingHelper.folderDBUrl = folderDBUrl;
    }

    /**
     * @return the syncedFilesDBUrl
     */
    public static String getSyncedFilesDBUrl() {
        return syncedFilesDBUrl;
    }

    /**
     * @param syncedFilesDBUrl the syncedFilesDBUrl to set
     */
    public static void setSyncedFilesDBUrl(String syncedFilesDBUrl) {
        SettingHelper.syncedFilesDBUrl = syncedFilesDBUrl;
    }

    public static String getImageTableHistoryDBUrl() {
        return imageTableHistoryDBUrl;
    }

    public static void setImageTableHistoryDBUrl(String imageTableHistoryDBUrl) {
        SettingHelper.imageTableHistoryDBUrl = imageTableHistoryDBUrl;
    }

    public static String getDownloadTableDBUrl() {
        return downloadTableDBUrl;
    }

    public static void setDownloadTableDBUrl(String downloadTableDBUrl) {
        SettingHelper.downloadTableDBUrl = downloadTableDBUrl;
    }

    public static String getUploadTableDBUrl() {
        return uploadTableDBUrl;
    }

    public static void setUploadTableDBUrl(String uploadTableDBUrl) {
        SettingHelper.uploadTableDBUrl = uploadTableDBUrl;
    }

    public static String getDodTableDBUrl() {
        return dodTableDBUrl;
    }

    public static void setDodTableDBUrl(String dodTableDBUrl) {
        SettingHelper.dodTableDBUrl = dodTableDBUrl;
    }

    public static String getSharedPreferencesUrl() {
        return sharedPreferencesUrl;
    }

    public static void setSharedPreferencesUrl(String sharedPreferencesUrl) {
        SettingHelper.sharedPreferencesUrl = sharedPreferencesUrl;
    }

    public static String getUserHome() {
        return userHome;
    }

    public static void setUserHome(String userHome) {
        SettingHelper.userHome = userHome;
    }

    /**
     * Returns the live value; a staged value sits in tempEnableBlusync until a UI apply writes and
     * rereads it.
     */
    public static boolean isEnableBlusync() {
        return enableBlusync;
    }

    public static String getMediaUserName() {
        return mediaUserName;
    }

    public static void setMediaUserName(String mediaUserName) {
        SettingHelper.mediaUserName = mediaUserName;
    }

    public static String getMediaPassword() {
        return mediaPassword;
    }

    public static void setMediaPassword(String mediaPassword) {
        SettingHelper.mediaPassword = mediaPassword;
    }

    public static boolean isEnableMusicMediaSync() {
        return enableMusicMediaSync;
    }

    public static boolean isEnableVideosMediaSync() {
        return enableVideosMediaSync;
    }

    public static boolean isEnablePicturesMediaSync() {
        return enablePicturesMediaSync;
    }

    /**
     * Returns the live timer in minutes as last read from the common settings file; the reset
     * default is 5.
     */
    public static int getCheckParacloudForUpdateTimerInMins() {
        return checkParacloudForUpdateTimerInMins;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * @return the httpPort
     */
    public static String getHttpPort() {
        return httpPort;
    }

    /**
     * @param httpPort the httpPort to set
     */
    public static void setHttpPort(String httpPort) {
        SettingHelper.httpPort = httpPort;
    }

    /**
     * @return the httpsPort
     */
    public static String getHttpsPort() {
        return httpsPort;
    }

    /**
     * @param httpsPort the httpsPort to set
     */
    public static void setHttpsPort(String httpsPort) {
        SettingHelper.httpsPort = httpsPort;
    }

    public static String getCloudName() {
        return cloudName;
    }

    public static String getRegristrationID() {
        return regristrationID;
    }

    /**
     * Changes memory only. The value reaches disk when applyChangesToSharedPreferences(true) runs,
     * and any readCommonDetails call before that overwrites it.
     */
    public static void setUserName(String setUserName) {
        SettingHelper.userName = setUserName;
    }

    /**
     * Memory only until the next UI apply; readCommonDetails needs a cloud_name entry in the file
     * to succeed.
     */
    public static void setCloudName(String setCloudName) {
        SettingHelper.cloudName = setCloudName;
    }

    public static void setRegristrationID(String setRegristrationID) {
        SettingHelper.regristrationID = setRegristrationID;
    }

    /**
     * Stages a value. refresh, or any readCommonDetails call, discards it unless
     * applyChangesToSharedPreferences(true) saves it first.
     */
    public static void setTempEnableBlusync(boolean setTempEnableBlusync) {
        SettingHelper.tempEnableBlusync = setTempEnableBlusync;
    }

    public static void setTempEnableMusicMediaSync(boolean tempEnableMusicMediaSync) {
        SettingHelper.tempEnableMusicMediaSync = tempEnableMusicMediaSync;
    }

    public static void setTempEnableVideosMediaSync(boolean tempEnableVideosMediaSync) {
        SettingHelper.tempEnableVideosMediaSync = tempEnableVideosMediaSync;
    }

    public static void setTempEnablePicturesMediaSync(boolean tempEnablePicturesMediaSync) {
        SettingHelper.tempEnablePicturesMediaSync = tempEnablePicturesMediaSync;
    }

    /**
     * Stores the argument unchanged in the temp timer, which applychangesForCommonDetails writes
     * under timer_count.
     */
    public static void setTempCheckParacloudForUpdateTimerInMins(int setTempCheckParacloudForUpdateTimerInSeconds) {
        SettingHelper.tempCheckParacloudForUpdateTimerInMins = setTempCheckParacloudForUpdateTimerInSeconds;
    }

    public static String getLocalIpAddress() {
        return localIpAddress;
    }

    /**
     * Memory only; either form of applyChangesToSharedPreferences saves the IP fields.
     */
    public static void setLocalIpAddress(String localIpAddress) {
        SettingHelper.localIpAddress = localIpAddress;
    }

    public static String getPublicIpAddress() {
        return publicIpAddress;
    }

    public static void setPublicIpAddress(String publicIpAddress) {
        SettingHelper.publicIpAddress = publicIpAddress;
    }

    public static String getGaeLocalIpAddress() {
        return gaeLocalIpAddress;
    }

    public static void setGaeLocalIpAddress(String gaeLocalIpAddress) {
        SettingHelper.gaeLocalIpAddress = gaeLocalIpAddress;
    }

    public static boolean isTempEnableBlusync() {
        return tempEnableBlusync;
    }

    public static boolean isTempEnableMusicMediaSync() {
        return tempEnableMusicMediaSync;
    }

    public static boolean isTempEnableVideosMediaSync() {
        return tempEnableVideosMediaSync;
    }

    public static boolean isTempEnablePicturesMediaSync() {
        return tempEnablePicturesMediaSync;
    }

    public static int getTempCheckParacloudForUpdateTimerInMins() {
        return tempCheckParacloudForUpdateTimerInMins;
    }

    public static String getCurrentCloudIpAddress() {
        return currentCloudIpAddress;
    }

    /**
     * checkAndUpdateIpAddress sets this only in its fallback branch; a successful direct cloud
     * lookup leaves it unchanged.
     */
    public static void setCurrentCloudIpAddress(String currentCloudIpAddress) {
        SettingHelper.currentCloudIpAddress = currentCloudIpAddress;
    }

    public static String getZallaviaTempUploadFolder() {
        return zallaviaTempUploadFolder;
    }

    public static void setZallaviaTempUploadFolder(String zallaviaTempUploadFolder) {
        SettingHelper.zallaviaTempUploadFolder = zallaviaTempUploadFolder;
    }

    public static String getZallaviaTempDownloadFolder() {
        return zallaviaTempDownloadFolder;
    }

    public static void setZallaviaTempDownloadFolder(String zallaviaTempDownloadFolder) {
        SettingHelper.zallaviaTempDownloadFolder = zallaviaTempDownloadFolder;
    }

    public static String getCrawlGzipFolder() {
        return crawlGzipFolder;
    }

    public static void setCrawlGzipFolder(String crawlGzipFolder) {
        SettingHelper.crawlGzipFolder = crawlGzipFolder;
    }

    public static String getZallaviaSyncFolder() {
        return zallaviaSyncFolder;
    }

    /**
     * createZallaViaPathFile reads this field and may trim a trailing backslash from it.
     */
    public static void setZallaviaSyncFolder(String zallaviaSyncFolder) {
        SettingHelper.zallaviaSyncFolder = zallaviaSyncFolder;
    }

    public static String getUpdateDownloadURL() {
        return updateDownloadURL;
    }

    public static void setUpdateDownloadURL(String updateDownloadURL) {
        SettingHelper.updateDownloadURL = updateDownloadURL;
    }

    /**
     * Synchronized on the class like the other accessors in this group, so reads see the latest
     * write made through the synchronized setter; the default is true.
     */
    public static synchronized boolean isLicenseActive() {
        return licenseActive;
    }

    public static synchronized void setLicenseActive(boolean licenseActive) {
        SettingHelper.licenseActive = licenseActive;
    }

    /**
     * Every token method builds its File from this path when it is called, so changing it
     * redirects later reads, writes and deletes.
     */
    public static synchronized String getTokenFileUrl() {
        return tokenFileUrl;
    }

    public static synchronized void setTokenFileUrl(String tokenFileUrl) {
        SettingHelper.tokenFileUrl = tokenFileUrl;
    }

    public static synchronized boolean isDeviceBlocked() {
        return deviceBlocked;
    }

    public static synchronized void setDeviceBlocked(boolean deviceBlocked) {
        SettingHelper.deviceBlocked = deviceBlocked;
    }

    public static synchronized String getBackUpDbUrl() {
        return backUpDbUrl;
    }

    public static synchronized String getMediaDbUrl() {
        return mediaDbUrl;
    }

    public static synchronized void setBackUpDbUrl(String backUpDbUrl) {
        SettingHelper.backUpDbUrl = backUpDbUrl;
    }

    public static synchronized void setMediaDbUrl(String mediaDbUrl) {
        SettingHelper.mediaDbUrl = mediaDbUrl;
    }

    public static synchronized void setTempEnableAutomaticBackUp(boolean tempEnableAutomaticBackUp) {
        SettingHelper.tempEnableAutomaticBackUp = tempEnableAutomaticBackUp;
    }

    /**
     * Stored unchanged; applychangesForCommonDetails writes it under backup_interval.
     */
    public static synchronized void setTempBackUpIntervalInMins(int tempBackUpIntervalInSeconds) {
        SettingHelper.tempBackUpIntervalInMins = tempBackUpIntervalInSeconds;
    }

    /**
     * Can be true even when auto_back is false, because refresh forces it on when backupLicenced
     * is "true".
     */
    public static synchronized boolean isEnableAutomaticBackUp() {
        return enableAutomaticBackUp;
    }

    public static String getIpSettingsUrl() {
        return ipSettingsUrl;
    }

    public static void setIpSettingsUrl(String ipSettingsUrl) {
        SettingHelper.ipSettingsUrl = ipSettingsUrl;
    }

    /**
     * Minutes from the backup_interval entry; the reset default is 60.
     */
    public static synchronized int getBackUpIntervalInMins() {
        return backUpIntervalInMins;
    }

    public static String getZallaviaBaseAppDataFolderUrl() {
        return zallaviaBaseAppDataFolderUrl;
    }

    public static void setZallaviaBaseAppDataFolderUrl(String zallaviaBaseAppDataFolderUrl) {
        SettingHelper.zallaviaBaseAppDataFolderUrl = zallaviaBaseAppDataFolderUrl;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static void setDeviceName(String deviceName) {
        SettingHelper.deviceName = deviceName;
    }

    public static synchronized boolean isTempEnableAutomaticBackUp() {
        return tempEnableAutomaticBackUp;
    }

    /**
     * @return the iconPath
     */
    public static String getIconPath() {
        return iconPath;
    }

    /**
     * @param iconPath the iconPath to set
     */
    public static void setIconPath(String iconPath) {
        SettingHelper.iconPath = iconPath;
    }

    /**
     * Refreshes the cloud addresses and saves only the IP file. On a successful lookup it stores
     * the cloud's local IP, public IP and both ports. If the lookup fails and MAIN_EBMS_DOMAIN is
     * set, the address from BluVaultIPHelper becomes the local, public, current cloud and proxy
     * IP, and the ports are left as they were. An empty address changes nothing and throws
     * nothing. With no domain set, the failure is raised as CrawlAdapterException.
     */
    public static void checkAndUpdateIpAddress() throws CrawlAdapterException {

        CloudIPHelper crs = new CloudIPHelper(getCloudName(),SettingHelper.getKeystorePath());
        if (!crs.searchForPublicIpOfCloud()) {
            // Cloud not reachable: fall back to the nearest BluVault when an EBMS domain is configured
            if (!StringUtils.isEmpty(PropertyHelper.MAIN_EBMS_DOMAIN)) {

                BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
                String bluVaultIP = bluVaultIPHelper.getNearestBluVaultByResponseTime();

                if (!StringUtils.isEmpty(bluVaultIP)) {
                    setGaeLocalIpAddress(bluVaultIP);
                    setPublicIpAddress(bluVaultIP);
                    setCurrentCloudIpAddress(bluVaultIP);
                    ProxyElement.setIp(bluVaultIP);
                    // Passing false saves only the IP file; common settings are not rewritten.
                    applyChangesToSharedPreferences(false);
                }

            } else {
                logger.debug("Cloud Error; Searching For Public IP Of Cloud");
                throw new CrawlAdapterException("Http Exception occurred,probrably no internet connection");
            }

        } else {
            setGaeLocalIpAddress(crs.getGaeCloudLocalIP());
            setPublicIpAddress(crs.getCloudPublicIP());
            setHttpPort(crs.getHttpPort());
            setHttpsPort(crs.getHttpsPort());
            SettingHelper.applyChangesToSharedPreferences(false);
        }
    }

    /**
     * Returns the path only; no file is created or checked.
     */
    public static String createUserValidityFilePath() {

        String userValidityFilePath = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "UserValidityFile.txt";
        return userValidityFilePath;
    }

    /**
     * Returns the path only, in the same settings folder as the validity file.
     */
    public static String createUserNotValidFilePath() {

        String userValidityFilePath = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "UserNotValidFile.txt";
        return userValidityFilePath;
    }

    /**
     * Deletes the file at the path createUserValidityFilePath returns. The path is rebuilt here
     * rather than shared, so the two methods must be changed together.
     */
    public static void deleteUserValidityFilePath() {
        String tempFile = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "UserValidityFile.txt";
        File file = new File(tempFile);
        file.delete();
    }

    /**
     * This is the same path that deleteNotSyncedFile removes.
     */
    public static String getSyncedFilesPath() {
        String syncedFilesPath = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "SyncedFilesPaths.txt";
        return syncedFilesPath;
    }

    /**
     * Stores the caller's set reference, so later changes to that set are visible through the
     * getter.
     */
    public static void setBackupFolderTOsExistingFolderPaths(
            Set<BackupFolderTO> backupFolderTOsExistingFolderPaths) {
        backupFolderTOsExistingFolderPathsHolder = backupFolderTOsExistingFolderPaths;
    }

    public static Set<BackupFolderTO> getBackupFolderTOsExistingFolderPaths() {
        return backupFolderTOsExistingFolderPathsHolder;
    }


    /**
     * One-way switch: nothing in this class sets the flag back to false.
     */
    public static void setAddPreConfiguredFoldersForBackup() {
        SettingHelper.addPreConfiguredFoldersForBackup = true;
    }

    public static boolean getAddPreConfiguredFoldersForBackup() {
        return SettingHelper.addPreConfiguredFoldersForBackup;
    }

    public static void saveBackedUpFodlersList(List<FileElement> listFileElement) {
        backedUpFoldersList = listFileElement;
    }

    public static List<FileElement> getBackedUpFoldersList() {
        return backedUpFoldersList;
    }


    /**
     * The field is also public, so it can be changed without this setter;
     * loadLastSuccessfullBackup reads the database and does not update it.
     */
    public static void setLastSuccessfulBackup(long currentTimeMillis) {
        SettingHelper.lastSuccessfulBackup = currentTimeMillis;

    }

    public static long getLastSuccessfulBackup() {
        return lastSuccessfulBackup;
    }

    /**
     * Returns the timestamp of the latest successful backup-activity entry, converted with
     * Long.valueOf, or 0 when there is no entry or no timestamp.
     */
    public static long loadLastSuccessfullBackup() {

        BackupActivityHistoryDAOImpl activityHistoryImpl = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
        BackupActivityTO activityTO = activityHistoryImpl.getlastSuccessfullEntryFromBackupActivityHistoryTable();
        if (activityTO != null && activityTO.getBackupActivityTimeStamp() != null) {
            return Long.valueOf(activityTO.getBackupActivityTimeStamp());
        } else {
            return 0;
        }

    }

    /**
     * @return the keystorePath
     */
    public static String getKeystorePath() {
        return keystorePath;
    }

    /**
     * @param keystorePath the keystorePath to set
     */
    public static void setKeystorePath(String keystorePath) {
        SettingHelper.keystorePath = keystorePath;
    }

    /**
     * Logs the drive at debug level and stores it; applychangesForCommonDetails writes it under
     * mediaHubDrive.
     */
    public static void setWebdevDrive(String webdevDriveLetter) {

        logger.debug("Selected webdevDriveLetter: " + webdevDriveLetter);
        webdevDrive = webdevDriveLetter;
    }

    public static String getWebdevDrive() {
        return webdevDrive;
    }

    /**
     * Same steps as the registration overload, but takes the token text directly. A null token
     * throws NullPointerException before the existing file is touched. Its IOException branch logs
     * the error without printing the stack trace.
     */
    public static void createTokenFile(String token) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] b = token.getBytes("UTF-8");
        File file = new File(getTokenFileUrl());
        Cipher cipher = CipherHelper.encryptionCipher();
        if (file.exists()) {
            file.delete();
        }
        new File(file.getParent()).mkdirs();
        file.createNewFile();
        try (CipherOutputStream co = new CipherOutputStream(new FileOutputStream(file), cipher);) {
            co.write(b);
            co.close();
        } catch (FileNotFoundException e1) {
            logger.error("FileNotFoundException while CipherOutputStream", e1);
            e1.printStackTrace(System.out);
            throw new FileNotFoundException();
        } catch (IOException e1) {
            logger.error("IOException CipherOutputStream", e1);
            throw new IOException();
        }
    }

    public static String getBaseChunkFolderUrl() {
        return baseChunkFolderUrl;
    }

    public static void setBaseChunkFolderUrl(String baseChunkFolderUrl) {
        SettingHelper.baseChunkFolderUrl = baseChunkFolderUrl;
    }

    /**
     * @return the deviceUUId
     */
    public static String getDeviceUUId() {
        return deviceUUId;
    }

    /**
     * @param deviceUUId the deviceUUId to set
     */
    public static void setDeviceUUId(String deviceUUId) {
        SettingHelper.deviceUUId = deviceUUId;
    }

    /**
     * A string flag: "false" by default, otherwise whatever text the settings file held.
     */
    public static String getRestoreEnabled() {
        return restoreEnabled;
    }

    public static void setRestoreEnabled(String restoreEnabled) {
        SettingHelper.restoreEnabled = restoreEnabled;
    }

    public static String getBackUpCrawlDbUrl() {
        return backUpCrawlDbUrl;
    }

    public static void setBackUpCrawlDbUrl(String backUpCrawlDbUrl) {
        SettingHelper.backUpCrawlDbUrl = backUpCrawlDbUrl;
    }

    public static String getIsExternalStorageSelected() {
        return isExternalStorageSelected;
    }

    public static void setIsExternalStorageSelected(String isExternalStorageSelected) {
        SettingHelper.isExternalStorageSelected = isExternalStorageSelected;
    }

    /**
     * Runs each DAO's alterTable in a fixed order inside one try. The first exception skips every
     * later alter and is only logged, so a caller cannot tell which steps ran.
     */
    public static void alterTables() {
        BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(backUpDbUrl);
        BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(backUpDbUrl);
        BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(backUpCrawlDbUrl);
        BackupActivityHistoryDAOImpl activityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(activityDBUrl);
        SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(syncDbUrl);
        RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl = new RestoreActivityHistoryDAOImpl(activityDBUrl);
        try {
            backupPolicyDAOImpl.alterTable();
            backupCrawlDAOImpl.alterTable();
            activityHistoryDAOImpl.alterTable();
            backUpFolderDAOImpl.alterTable();
            syncPolicyDAOImpl.alterTable();
            restoreActivityHistoryDAOImpl.alterTable();
        } catch (Exception e) {
            logger.trace(e + "");
            logger.error("error in alter table " + e.getMessage());
        }
    }

    public static long getNextBackupTimeStamp() {
        return nextBackupTimeStamp;
    }

    public static void setNextBackupTimeStamp(long nextBackupTimeStamp) {
        SettingHelper.nextBackupTimeStamp = nextBackupTimeStamp;
    }

    public static int getTempPolicyRefreshIntervalInMins() {
        return tempPolicyRefreshIntervalInMins;
    }

    public static void setTempPolicyRefreshIntervalInMins(int tempPolicyRefreshIntervalInMins) {
        SettingHelper.tempPolicyRefreshIntervalInMins = tempPolicyRefreshIntervalInMins;
    }

    public static String getIsStatisticsEnabled() {
        return isStatisticsEnabled;
    }

    public static void setIsStatisticsEnabled(String isStatisticsEnabled) {
        SettingHelper.isStatisticsEnabled = isStatisticsEnabled;
    }

    public static int getStatisticsRefreshIntervalInMins() {
        return statisticsRefreshIntervalInMins;
    }

    public static void setStatisticsRefreshIntervalInMins(int statisticsRefreshIntervalInMins) {
        SettingHelper.statisticsRefreshIntervalInMins = statisticsRefreshIntervalInMins;
    }

    public static long getUserMaxStorageLimit() {
        return userMaxStorageLimit;
    }

    public static void setUserMaxStorageLimit(long userMaxStorageLimit) {
        SettingHelper.userMaxStorageLimit = userMaxStorageLimit;
    }

    public static int getMaxVersionsToKeep() {
        return maxVersionsToKeep;
    }

    public static void setMaxVersionsToKeep(int maxVersionsToKeep) {
        SettingHelper.maxVersionsToKeep = maxVersionsToKeep;
    }

    public static boolean isDCMEnabled() {
        return isDCMEnabled;
    }

    public static void setDCMEnabled(boolean isDCMEnabled) {
        SettingHelper.isDCMEnabled = isDCMEnabled;
    }

    public static String getBackupCrawlLimit() {
        return backupCrawlLimit;
    }

    public static void setBackupCrawlLimit(String backupCrawlLimit) {
        SettingHelper.backupCrawlLimit = backupCrawlLimit;
    }

    /**
     * Reads the limit from PolicyManagementServerHelper's current backup policy without storing it
     * in backupCrawlLimit. Returns "" when there is no policy, otherwise whatever the policy
     * holds, which may be null.
     */
    public static String loadBackupCrawlLimit() {

        String crawlLimit = "";
        BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
        if (currentPolicy != null) {
            crawlLimit = currentPolicy.getCrawlLimit();
        }
        return crawlLimit;
    }

    /**
     * Returns the policy's VSS flag text, using "false" both when there is no policy and when the
     * policy value is null; isVssEnabled is not updated.
     */
    public static String loadIsVssEnabled() {
        String vssEnabled = "false";
        BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
        if (currentPolicy != null) {
            vssEnabled = currentPolicy.getVssEnabled();
        }
        if (vssEnabled == null) {
            vssEnabled = "false";
        }
        return vssEnabled;
    }

    /**
     * Returns the constant "false" on every call without consulting anything.
     */
    public static String loadStatisticsEnabled() {
        String isStatisticsEnabled = "false";
        return isStatisticsEnabled;
    }

    /**
     * @return the productVersion
     */
    public static String getProductVersion() {
        return productVersion;
    }

    /**
     * @param productVersion the productVersion to set
     */
    public static void setProductVersion(String productVersion) {
        SettingHelper.productVersion = productVersion;
    }

    public static String getIsLegalHoldEnabled() {
        return isLegalHoldEnabled;
    }

    public static void setIsLegalHoldEnabled(String isLegalHoldEnabled) {
        SettingHelper.isLegalHoldEnabled = isLegalHoldEnabled;
    }

    /**
     * Returns the stored gateway object; it is null until a caller sets it.
     */
    public static GatewayTO getSyncUploadIpAddress() {
        return syncUploadIpAddress;
    }

    public static void setSyncUploadIpAddress(GatewayTO gatewayTO) {
        SettingHelper.syncUploadIpAddress = gatewayTO;
    }

    /**
     * @return the serverBackupLicensed
     */
    public static String getServerBackupLicensed() {
        return serverBackupLicensed;
    }

    /**
     * @param serverBackupLicensed the serverBackupLicensed to set
     */
    public static void setServerBackupLicensed(String serverBackupLicensed) {
        SettingHelper.serverBackupLicensed = serverBackupLicensed;
    }

    /**
     * Returns the host address from InetAddress.getLocalHost, or "localhost" when the local host
     * name cannot be resolved; the address may be a loopback one.
     */
    public static String getSystemIP() {
        InetAddress ip = null;
        try {
            ip = InetAddress.getLocalHost();
            logger.debug("Current IP address : " + ip.getHostAddress());
        } catch (UnknownHostException e) {
            logger.trace(e + "");
            logger.error("error in geting the system IP" + e.getMessage());
        }
        if (ip != null) {
            return ip.getHostAddress();
        } else {
            return "localhost";
        }
    }

    /**
     * Returns syncDbUrl, which initiateAndCreateDatabases and alterTables pass to
     * SyncPolicyDAOImpl.
     */
    public static String getSyncdburl() {
        return syncDbUrl;
    }

    public static void setSyncDbUrl(String syncDbUrl) {
        SettingHelper.syncDbUrl = syncDbUrl;
    }

    /**
     * Defaults to 3 until a caller sets it.
     */
    public static int getPolicySyncInterval() {
        return policySyncInterval;
    }

    public static void setPolicySyncInterval(int policySyncInterval) {
        SettingHelper.policySyncInterval = policySyncInterval;
    }

    /**
     * These interface flags all default to false and live only in memory; none of them is written
     * to the settings files.
     */
    public static boolean isRestoreInterfaceEnabled() {
        return restoreInterfaceEnabled;
    }

    public static void setRestoreInterfaceEnabled(boolean restoreInterfaceEnabled) {
        SettingHelper.restoreInterfaceEnabled = restoreInterfaceEnabled;
    }

    public static boolean isStopBackupInterfaceEnabled() {
        return stopBackupInterfaceEnabled;
    }

    public static void setStopBackupInterfaceEnabled(boolean stopBackupInterfaceEnabled) {
        SettingHelper.stopBackupInterfaceEnabled = stopBackupInterfaceEnabled;
    }

    public static boolean isBackupSettingsInterfaceEnabled() {
        return backupSettingsInterfaceEnabled;
    }

    public static void setBackupSettingsInterfaceEnabled(boolean backupSettingsInterfaceEnabled) {
        SettingHelper.backupSettingsInterfaceEnabled = backupSettingsInterfaceEnabled;
    }

    public static boolean isBackupFilesInterfaceEnabled() {
        return backupFilesInterfaceEnabled;
    }

    public static void setBackupFilesInterfaceEnabled(boolean backupFilesInterfaceEnabled) {
        SettingHelper.backupFilesInterfaceEnabled = backupFilesInterfaceEnabled;
    }

    public static boolean isRefreshBackupPolicyInterfaceEnabled() {
        return refreshBackupPolicyInterfaceEnabled;
    }

    public static void setRefreshBackupPolicyInterfaceEnabled(boolean refreshBackupPolicyInterfaceEnabled) {
        SettingHelper.refreshBackupPolicyInterfaceEnabled = refreshBackupPolicyInterfaceEnabled;
    }

    public static boolean isSyncNowInterfaceEnabled() {
        return syncNowInterfaceEnabled;
    }

    public static void setSyncNowInterfaceEnabled(boolean syncNowInterfaceEnabled) {
        SettingHelper.syncNowInterfaceEnabled = syncNowInterfaceEnabled;
    }

    public static boolean isSyncSettingsInterfaceEnabled() {
        return syncSettingsInterfaceEnabled;
    }

    public static void setSyncSettingsInterfaceEnabled(boolean syncSettingsInterfaceEnabled) {
        SettingHelper.syncSettingsInterfaceEnabled = syncSettingsInterfaceEnabled;
    }

    public static boolean isSyncFilesInterfaceEnabled() {
        return syncFilesInterfaceEnabled;
    }

    public static void setSyncFilesInterfaceEnabled(boolean syncFilesInterfaceEnabled) {
        SettingHelper.syncFilesInterfaceEnabled = syncFilesInterfaceEnabled;
    }

    public static boolean isRefreshSyncPolicyInterfaceEnabled() {
        return refreshSyncPolicyInterfaceEnabled;
    }

    public static void setRefreshSyncPolicyInterfaceEnabled(boolean refreshSyncPolicyInterfaceEnabled) {
        SettingHelper.refreshSyncPolicyInterfaceEnabled = refreshSyncPolicyInterfaceEnabled;
    }

    public static boolean isSearchInterfaceEnabled() {
        return searchInterfaceEnabled;
    }

    public static void setSearchInterfaceEnabled(boolean searchInterfaceEnabled) {
        SettingHelper.searchInterfaceEnabled = searchInterfaceEnabled;
    }

    public static boolean isOpenSyncFolderInterfaceEnabled() {
        return openSyncFolderInterfaceEnabled;
    }

    public static void setOpenSyncFolderInterfaceEnabled(boolean openSyncFolderInterfaceEnabled) {
        SettingHelper.openSyncFolderInterfaceEnabled = openSyncFolderInterfaceEnabled;
    }

    public static boolean isInitiateBackupInterfaceEnabled() {
        return initiateBackupInterfaceEnabled;
    }

    public static void setInitiateBackupInterfaceEnabled(boolean initiateBackupInterfaceEnabled) {
        SettingHelper.initiateBackupInterfaceEnabled = initiateBackupInterfaceEnabled;
    }

    /**
     * Saved under agentBackupUiDetails by applychangesForCommonDetails and restored by
     * readCommonDetails, which turns the "null" marker back into null.
     */
    public static String getEndpointBackupUiDetails() {
        return endpointBackupUiDetails;
    }

    public static void setEndpointBackupUiDetails(String endpointBackupUiDetails) {
        SettingHelper.endpointBackupUiDetails = endpointBackupUiDetails;
    }

    public static String getEndpointSyncUiDetails() {
        return endpointSyncUiDetails;
    }

    public static void setEndpointSyncUiDetails(String endpointSyncUiDetails) {
        SettingHelper.endpointSyncUiDetails = endpointSyncUiDetails;
    }

    /**
     * @return the exitBackupInterfaceEnabled
     */
    public static boolean isExitBackupInterfaceEnabled() {
        return exitBackupInterfaceEnabled;
    }

    /**
     * @param exitBackupInterfaceEnabled the exitBackupInterfaceEnabled to set
     */
    public static void setExitBackupInterfaceEnabled(boolean exitBackupInterfaceEnabled) {
        SettingHelper.exitBackupInterfaceEnabled = exitBackupInterfaceEnabled;
    }

    /**
     * @return the exitSyncInterfaceEnabled
     */
    public static boolean isExitSyncInterfaceEnabled() {
        return exitSyncInterfaceEnabled;
    }

    /**
     * @param exitSyncInterfaceEnabled the exitSyncInterfaceEnabled to set
     */
    public static void setExitSyncInterfaceEnabled(boolean exitSyncInterfaceEnabled) {
        SettingHelper.exitSyncInterfaceEnabled = exitSyncInterfaceEnabled;
    }

    /**
     * @return the decoupleBackupInterfaceEnabled
     */
    public static boolean isDecoupleBackupInterfaceEnabled() {
        return decoupleBackupInterfaceEnabled;
    }

    /**
     * @param decoupleBackupInterfaceEnabled the decoupleBackupInterfaceEnabled to set
     */
    public static void setDecoupleBackupInterfaceEnabled(boolean decoupleBackupInterfaceEnabled) {
        SettingHelper.decoupleBackupInterfaceEnabled = decoupleBackupInterfaceEnabled;
    }

    /**
     * @return the decoupleSyncInterfaceEnabled
     */
    public static boolean isDecoupleSyncInterfaceEnabled() {
        return decoupleSyncInterfaceEnabled;
    }

    /**
     * @param decoupleSyncInterfaceEnabled the decoupleSyncInterfaceEnabled to set
     */
    public static void setDecoupleSyncInterfaceEnabled(boolean decoupleSyncInterfaceEnabled) {
        SettingHelper.decoupleSyncInterfaceEnabled = decoupleSyncInterfaceEnabled;
    }

    /**
     * @return the supportBackupInterfaceEnabled
     */
    public static boolean isSupportBackupInterfaceEnabled() {
        return supportBackupInterfaceEnabled;
    }

    /**
     * @param supportBackupInterfaceEnabled the supportBackupInterfaceEnabled to set
     */
    public static void setSupportBackupInterfaceEnabled(boolean supportBackupInterfaceEnabled) {
        SettingHelper.supportBackupInterfaceEnabled = supportBackupInterfaceEnabled;
    }

    /**
     * @return the supportSyncInterfaceEnabled
     */
    public static boolean isSupportSyncInterfaceEnabled() {
        return supportSyncInterfaceEnabled;
    }

    /**
     * @param supportSyncInterfaceEnabled the supportSyncInterfaceEnabled to set
     */
    public static void setSupportSyncInterfaceEnabled(boolean supportSyncInterfaceEnabled) {
        SettingHelper.supportSyncInterfaceEnabled = supportSyncInterfaceEnabled;
    }

    /**
     * @return the backuptoolTipNotificationBlocked
     */
    public static boolean isBackuptoolTipNotificationBlocked() {
        return backuptoolTipNotificationBlocked;
    }

    /**
     * @param backuptoolTipNotificationBlocked the backuptoolTipNotificationBlocked to set
     */
    public static void setBackuptoolTipNotificationBlocked(boolean backuptoolTipNotificationBlocked) {
        SettingHelper.backuptoolTipNotificationBlocked = backuptoolTipNotificationBlocked;
    }

    /**
     * @return the synctoolTipNotificationBlocked
     */
    public static boolean isSynctoolTipNotificationBlocked() {
        return synctoolTipNotificationBlocked;
    }

    /**
     * @param synctoolTipNotificationBlocked the synctoolTipNotificationBlocked to set
     */
    public static void setSynctoolTipNotificationBlocked(boolean synctoolTipNotificationBlocked) {
        SettingHelper.synctoolTipNotificationBlocked = synctoolTipNotificationBlocked;
    }

    /**
     * @return the osVersion
     */
    public static String getOsVersion() {
        return osVersion;
    }

    /**
     * @param osVersion the osVersion to set
     */
    public static void setOsVersion(String osVersion) {
        SettingHelper.osVersion = osVersion;
    }

    /**
     * @return the programFilesDir
     */
    public static String getProgramFilesDir() {
        return programFilesDir;
    }

    /**
     * @param programFilesDir the programFilesDir to set
     */
    public static void setProgramFilesDir(String programFilesDir) {
        SettingHelper.programFilesDir = programFilesDir;
    }

    /**
     * @return the installationDir
     */
    public static String getInstallationDir() {
        return installationDir;
    }

    /**
     * @param installationDir the installationDir to set
     */
    public static void setInstallationDir(String installationDir) {
        SettingHelper.installationDir = installationDir;
    }

    /**
     * @return the currentBackupPolicy
     */
    public static BackupPolicyTO getCurrentBackupPolicy() {
        // Loads the policy from PolicyManagementServerHelper.getCurrentPolicy on first use and
        // caches it. A null result is not cached, so the next call tries again. The check and load
        // are not synchronized, so two threads may both load.
        if (SettingHelper.currentBackupPolicy == null) {
            logger.debug("current backup policy is null so load it...");
            SettingHelper.currentBackupPolicy = PolicyManagementServerHelper.getCurrentPolicy();
            logger.debug("current backup policy after loading..." + SettingHelper.currentBackupPolicy);
        }
        return SettingHelper.currentBackupPolicy;
    }

    /**
     * @param currentBackupPolicy the currentBackupPolicy to set
     */
    public static void setCurrentBackupPolicy(BackupPolicyTO currentBackupPolicy) {
        // Passing null makes the next getCurrentBackupPolicy call load the policy again.
        SettingHelper.currentBackupPolicy = currentBackupPolicy;
    }

    /**
     * @return the pauseBackupInterfaceEnabled
     */
    public static boolean isPauseBackupInterfaceEnabled() {
        return pauseBackupInterfaceEnabled;
    }

    /**
     * @param pauseBackupInterfaceEnabled the pauseBackupInterfaceEnabled to set
     */
    public static void setPauseBackupInterfaceEnabled(boolean pauseBackupInterfaceEnabled) {
        SettingHelper.pauseBackupInterfaceEnabled = pauseBackupInterfaceEnabled;
    }

    /**
     * @return the chunkDbUrl
     */
    public static String getChunkDbUrl() {
        return chunkDbUrl;
    }

    /**
     * @param chunkDbUrl the chunkDbUrl to set
     */
    public static void setChunkDbUrl(String chunkDbUrl) {
        SettingHelper.chunkDbUrl = chunkDbUrl;
    }

    /**
     * @return the updateAgentBackupInterfaceEnabled
     */
    public static boolean isUpdateAgentBackupInterfaceEnabled() {
        return updateAgentBackupInterfaceEnabled;
    }

    /**
     * @param updateAgentBackupInterfaceEnabled the updateAgentBackupInterfaceEnabled to set
     */
    public static void setUpdateAgentBackupInterfaceEnabled(boolean updateAgentBackupInterfaceEnabled) {
        SettingHelper.updateAgentBackupInterfaceEnabled = updateAgentBackupInterfaceEnabled;
    }

    /**
     * @return the updateAgentSyncInterfaceEnabled
     */
    public static boolean isUpdateAgentSyncInterfaceEnabled() {
        return updateAgentSyncInterfaceEnabled;
    }

    /**
     * @param updateAgentSyncInterfaceEnabled the updateAgentSyncInterfaceEnabled to set
     */
    public static void setUpdateAgentSyncInterfaceEnabled(boolean updateAgentSyncInterfaceEnabled) {
        SettingHelper.updateAgentSyncInterfaceEnabled = updateAgentSyncInterfaceEnabled;
    }

    /**
     * @return the aboutBackupInterfaceEnabled
     */
    public static boolean isAboutBackupInterfaceEnabled() {
        return aboutBackupInterfaceEnabled;
    }

    /**
     * @param aboutBackupInterfaceEnabled the aboutBackupInterfaceEnabled to set
     */
    public static void setAboutBackupInterfaceEnabled(boolean aboutBackupInterfaceEnabled) {
        SettingHelper.aboutBackupInterfaceEnabled = aboutBackupInterfaceEnabled;
    }

    /**
     * @return the aboutSyncInterfaceEnabled
     */
    public static boolean isAboutSyncInterfaceEnabled() {
        return aboutSyncInterfaceEnabled;
    }

    /**
     * @param aboutSyncInterfaceEnabled the aboutSyncInterfaceEnabled to set
     */
    public static void setAboutSyncInterfaceEnabled(boolean aboutSyncInterfaceEnabled) {
        SettingHelper.aboutSyncInterfaceEnabled = aboutSyncInterfaceEnabled;
    }

    /**
     * @return the backupSystrayIconEnabled
     */
    public static boolean isBackupSystrayIconEnabled() {
        // Defaults to true, unlike the interface flags.
        return backupSystrayIconEnabled;
    }

    /**
     * @param backupSystrayIconEnabled the backupSystrayIconEnabled to set
     */
    public static void setBackupSystrayIconEnabled(boolean backupSystrayIconEnabled) {
        SettingHelper.backupSystrayIconEnabled = backupSystrayIconEnabled;
    }

    /**
     * @return the syncSystrayIconEnabled
     */
    public static boolean isSyncSystrayIconEnabled() {
        return syncSystrayIconEnabled;
    }

    /**
     * @param syncSystrayIconEnabled the syncSystrayIconEnabled to set
     */
    public static void setSyncSystrayIconEnabled(boolean syncSystrayIconEnabled) {
        SettingHelper.syncSystrayIconEnabled = syncSystrayIconEnabled;
    }

    /**
     * Null until set; the list reference is returned as stored.
     */
    public static List<ExceptionsToExclusionElement> getInclusionList() {
        return inclusionList;
    }

    public static void setInclusionList(List<ExceptionsToExclusionElement> inclusionList) {
        SettingHelper.inclusionList = inclusionList;
    }

    /**
     * @return the endpointBackupUiDisabledDetails
     */
    public static String getEndpointBackupUiDisabledDetails() {
        return endpointBackupUiDisabledDetails;
    }

    /**
     * @param endpointBackupUiDisabledDetails the endpointBackupUiDisabledDetails to set
     */
    public static void setEndpointBackupUiDisabledDetails(String endpointBackupUiDisabledDetails) {
        SettingHelper.endpointBackupUiDisabledDetails = endpointBackupUiDisabledDetails;
    }

    /**
     * @return the endpointSyncUiDisabledDetails
     */
    public static String getEndpointSyncUiDisabledDetails() {
        return endpointSyncUiDisabledDetails;
    }

    /**
     * @param endpointSyncUiDisabledDetails the endpointSyncUiDisabledDetails to set
     */
    public static void setEndpointSyncUiDisabledDetails(String endpointSyncUiDisabledDetails) {
        SettingHelper.endpointSyncUiDisabledDetails = endpointSyncUiDisabledDetails;
    }

    /**
     * @return the proxyPreferencesUrl
     */
    public static String getProxyPreferencesUrl() {
        return proxyPreferencesUrl;
    }

    /**
     * @param proxyPreferencesUrl the proxyPreferencesUrl to set
     */
    public static void setProxyPreferencesUrl(String proxyPreferencesUrl) {
        SettingHelper.proxyPreferencesUrl = proxyPreferencesUrl;
    }

    /**
     * @return the restoreDbUrl
     */
    public static String getRestoreDbUrl() {
        return restoreDbUrl;
    }

    /**
     * @param restoreDbUrl the restoreDbUrl to set
     */
    public static void setRestoreDbUrl(String restoreDbUrl) {
        SettingHelper.restoreDbUrl = restoreDbUrl;
    }

    /**
     * Prints each file in the settings and databases folders, with its last-modified time, to
     * stdout. Any exception is caught and printed, so this never throws. That includes the
     * NullPointerException from new File(null) when osName does not contain "win".
     */
    public static void getFilesList() {
        try {
            File filepath = new File(getBasePath());
            File dbFilepath = new File(getDBBasePath());
            if (filepath != null) {
                System.out.println("file patch :::::::::: " + filepath);
            }
            File[] files = filepath.listFiles();
            File[] dbFiles = dbFilepath.listFiles();
            // listFiles returns null when the folder is missing; the loop then throws
            // NullPointerException, which the catch reports.
            for (File file : files) {
                System.out.println("file from appdata folder .... : " + file.getAbsolutePath() + "last modified time...." + file.lastModified());
            }
            for (File file : dbFiles) {
                System.out.println("db file from appdata folder .... : " + file.getAbsolutePath() + "last modified time...." + file.lastModified());
            }
        } catch (Exception e) {
            System.out.println("error to getFilesList:::::::::: " + e.getMessage());
            e.printStackTrace(System.out);
        }
    }

    /**
     * Returns the databases folder under the app data folder only when osName contains "win" in
     * any case, otherwise null; a null osName throws NullPointerException.
     */
    private static String getDBBasePath() {
        String basePath = null;
        if (getOsName().toLowerCase().contains("win")) {
            basePath = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "databases";
        }
        return basePath;
    }

    /**
     * Same rule as getDBBasePath, but for the settings folder.
     */
    private static String getBasePath() {
        String basePath = null;
        if (getOsName().toLowerCase().contains("win")) {
            basePath = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR + "settings";
        }
        return basePath;
    }

    /**
     * @return the userConsentGiven
     */
    public static boolean isUserConsentGiven() {
        // Defaults to false; saved under the userConsent key as "true" or "false".
        return userConsentGiven;
    }

    /**
     * @param userConsentGiven the userConsentGiven to set
     */
    public static void setUserConsentGiven(boolean userConsentGiven) {
        SettingHelper.userConsentGiven = userConsentGiven;
    }

    /**
     * Creates the marker file ZallaViaNonSilentAgent.txt if it is absent. Errors are logged and
     * swallowed, so callers never see an IOException despite the throws clause.
     */
    public static void createNonSilentFile() throws IOException {
        try {
            String tempFile = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR
                    + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaViaNonSilentAgent.txt";
            File file = new File(tempFile);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            logger.error("error to create NonSilent agent file...", e);
            e.printStackTrace();
        }

    }

    /**
     * Reports whether the marker file exists; any exception is logged and false is returned.
     */
    public static boolean isNonSilentFileExist() throws IOException {
        try {
            String tempFile = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR
                    + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaViaNonSilentAgent.txt";
            File file = new File(tempFile);
            return file.exists();
        } catch (Exception e) {
            logger.error("error to create NonSilent agent file...", e);
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Deletes the marker if it is present; errors are logged and swallowed, and the delete result
     * is not checked.
     */
    public static void deleteNonSilentFile() throws IOException {
        try {
            String tempFile = getZallaviaBlusyncAppDataFolderUrl() + StringLiterals.CONSTANTS_FILE_SEPARATOR
                    + "settings" + StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaViaNonSilentAgent.txt";
            File file = new File(tempFile);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            logger.error("error to create NonSilent agent file...", e);
            e.printStackTrace();
        }
    }

    /**
     * Written only by resetCommonSettings, as FALSE_STRING; no read path in this class handles the
     * key.
     */
    private static final String MAP_KEY_LDAP_ENABLED = "ldapEnabled";
    /**
     * Text marker written in place of a missing value; the readers here turn it back into null or
     * a default, for example local_ip="null" leaves localIpAddress null.
     */
    public static final String NULL_STRING_REPRESENTATION = "null";
    /**
     * readCommonDetails accepts only this text and FALSE_VALUE_STRING_REPRESENTATION for boolean
     * entries, compared case-sensitively.
     */
    private static final String TRUE_VALUE_STRING_REPRESENTATION = "true";
    /**
     * Same text as FALSE_VALUE_STRING_REPRESENTATION; used as the default for string flags such as
     * restoreEnabled and serverBackupLicensed.
     */
    private static final String FALSE_STRING = "false";

    private static final String FALSE_VALUE_STRING_REPRESENTATION = "false";
    private static final String DEVICE_UUID = "deviceUUId";

    private static final String RESTORE_ENABLED = "restoreEnabled";
    private static final String ISEXTERNAL_RESTORE_SELECTED = "isExternalStorageSelected";
    /**
     * Key written only by resetCommonSettings; readCommonDetails does not read it.
     */
    private static final String ISBACKUP_POLICY_EBABLED = "isBackupPolicyEnabled";
    private static Logger logger = LoggerFactory.getLogger(SettingHelper.class);

    private static String keystorePath = null;
    /**
     * Defaults to true; this class reads and writes it only through synchronized methods.
     */
    private static boolean licenseActive = true;
    private static boolean deviceBlocked = false;
    private static String baseDBUrl;
    private static String activityDBUrl;
    private static String folderDBUrl;
    private static String syncedFilesDBUrl;
    private static String imageTableHistoryDBUrl;
    private static String downloadTableDBUrl;
    private static String uploadTableDBUrl;
    private static String dodTableDBUrl;
    private static String backUpDbUrl;
    private static String mediaDbUrl;
    private static String backUpCrawlDbUrl;
    private static String syncDbUrl;
    private static String chunkDbUrl;
    private static String restoreDbUrl;
    /**
     * Parent of the settings and databases folders used by most of the path helpers.
     */
    private static String zallaviaBlusyncAppDataFolderUrl;
    private static String zallaviaBaseAppDataFolderUrl;
    private static String zallaviaTempUploadFolder;
    private static String zallaviaTempDownloadFolder;
    private static String crawlGzipFolder;
    /**
     * Read only through the synchronized getTokenFileUrl.
     */
    private static String tokenFileUrl;
    /**
     * Common settings file, read with readAllData and written with setData.
     */
    private static String sharedPreferencesUrl;
    /**
     * IP settings file, read and written with the Unencrypted SharedPreferences methods.
     */
    private static String ipSettingsUrl;
    private static String userHome;
    private static String zallaviaSyncFolder;
    private static String userAppdataDir;
    private static String uiLockUrl;
    private static String mainLockUrl;
    private static String updateDownloadURL = null;
    private static String iconPath;
    private static String baseChunkFolderUrl;
    private static String programFilesDir;
    private static String installationDir;
    private static String proxyPreferencesUrl;
    private static String osName;
    private static String osVersion;
    // Common properties
    private static String userName = null;
    private static String cloudName = null;
    private static String deviceName = null;
    private static String regristrationID = null;
    /**
     * Starts as "true" before the settings file is read.
     */
    private static String syncLicenced = "true";
    /**
     * Starts as "false", so refresh does not force automatic backup on until a licence value is
     * loaded.
     */
    private static String backupLicenced = "false";

    private static String mediaUserName = null;
    private static String mediaPassword = null;

    //vss scripts folder and vshadow path
    private static String zallaviaScriptsFolder = null;
    private static String zallaviaVshadowPath = null;

    // Ip address
    private static String currentCloudIpAddress = null;
    /**
     * The IP fields start null, are loaded by readIpSettings, and are all saved by
     * applyChangesForIpSettings.
     */
    private static String localIpAddress = null;
    private static String publicIpAddress = null;
    private static String gaeLocalIpAddress = null;
    private static String httpPort = null;
    private static String httpsPort = null;
    private static String currentHttpsPort = null;
    private static GatewayTO syncUploadIpAddress = null;

    /**
     * Live flag with temp twin tempEnableBlusync; it has no initializer, so it is false until
     * loaded.
     */
    private static boolean enableBlusync;
    /**
     * Public, so other code can write it directly as well as through setLastSuccessfulBackup.
     */
    public static long lastSuccessfulBackup = 0;
    /**
     * Public and without a temp twin; readCommonDetails and applychangesForCommonDetails use this
     * live value directly.
     */
    public static boolean mediaHubEnabled = false;
    //temp settings holders
    private static boolean tempEnableBlusync;
    /**
     * Temp fields hold staged UI edits; refresh overwrites them from the live fields, and
     * applychangesForCommonDetails saves them.
     */
    private static boolean tempEnableAutomaticBackUp = false;
    /**
     * May be forced to true by refresh when backupLicenced is "true".
     */
    private static boolean enableAutomaticBackUp = false;
    private static boolean addPreConfiguredFoldersForBackup = false;
    private static int tempCheckParacloudForUpdateTimerInMins;
    private static int tempBackUpIntervalInMins;
    private static int backUpIntervalInMins;

    // Blusync Exclusive
    private static int checkParacloudForUpdateTimerInMins;
    /**
     * Drive chosen for the media hub; saved under mediaHubDrive, with null written as the text
     * "null".
     */
    private static String webdevDrive;

    // Media Sync
    private static boolean enableMusicMediaSync = false;
    private static boolean tempEnableMusicMediaSync = false;
    private static boolean enablePicturesMediaSync = false;
    private static boolean tempEnablePicturesMediaSync = false;
    private static boolean enableVideosMediaSync = false;
    private static boolean tempEnableVideosMediaSync = false;

    /**
     * Starts as an empty set, so the getter returns non-null until a setter replaces the
     * reference.
     */
    private static Set<BackupFolderTO> backupFolderTOsExistingFolderPathsHolder = new HashSet<BackupFolderTO>();
    private static List<FileElement> backedUpFoldersList;
    private static File syncedFilesPathHandle;

    private static boolean errorOccuredDuringSync = false;
    /**
     * Cache that getCurrentBackupPolicy fills on first use.
     */
    private static BackupPolicyTO currentBackupPolicy;
    private static int tempPolicyRefreshIntervalInMins;
    /**
     * Stays 0 until readCommonDetails sees the uiVersion key.
     */
    private static int uiVersion;
    private static String isStatisticsEnabled;
    private static int statisticsRefreshIntervalInMins;
    private static long userMaxStorageLimit;
    private static int maxVersionsToKeep;
    private static boolean isDCMEnabled = false;
    private static String backupCrawlLimit;
    private static String productVersion;
    private static String isLegalHoldEnabled;
    /**
     * Starts as FALSE_STRING; readCommonDetails also maps a stored "null" marker to this value.
     */
    private static String serverBackupLicensed = FALSE_STRING;
    private static String isNoUi = "";
    /*
     * here holds the current snapshot folder path
     */
    private static String snapFolderPath = "";
    
    /*
     * this is to know whether the vss option is enabled or disabled in the agent
     */
    private static String isVssEnabled = "";

    private static List<BkPolicyFolderPathElement> backupPolicyFoldersList;

    private static String deviceUUId = null;
    /**
     * Flag kept as text, "false" by default, and saved under the restoreEnabled key.
     */
    private static String restoreEnabled = FALSE_STRING;
    private static String isExternalStorageSelected = FALSE_STRING;
    private static long nextBackupTimeStamp = 0;
    /**
     * Default used until a caller sets the interval.
     */
    private static int policySyncInterval = 3;
    private static List<ExceptionsToExclusionElement> inclusionList;


    public static Process process;

    // Interface related properties
    private static final String AGENT_BACKUP_UI_PERMISSIONS = "agentBackupUiDetails";
    /**
     * Keys under which the allowed-UI detail strings are saved in the common settings file.
     */
    private static final String AGENT_SYNC_UI_PERMISSIONS = "agentSyncUiDetails";
    private static String endpointBackupUiDetails;
    private static String endpointSyncUiDetails;
    private static boolean initiateBackupInterfaceEnabled = false;
    private static boolean restoreInterfaceEnabled = false;
    private static boolean pauseBackupInterfaceEnabled = false;
    private static boolean stopBackupInterfaceEnabled = false;
    private static boolean backupSettingsInterfaceEnabled = false;
    private static boolean backupFilesInterfaceEnabled = false;
    private static boolean refreshBackupPolicyInterfaceEnabled = false;
    private static boolean syncNowInterfaceEnabled = false;
    private static boolean syncSettingsInterfaceEnabled = false;
    private static boolean syncFilesInterfaceEnabled = false;
    private static boolean refreshSyncPolicyInterfaceEnabled = false;
    private static boolean searchInterfaceEnabled = false;
    private static boolean openSyncFolderInterfaceEnabled = false;
    private static boolean exitBackupInterfaceEnabled = false;
    private static boolean exitSyncInterfaceEnabled = false;
    private static boolean decoupleBackupInterfaceEnabled = false;

    private static boolean decoupleSyncInterfaceEnabled = false;

    private static boolean supportBackupInterfaceEnabled = false;

    private static boolean supportSyncInterfaceEnabled = false;

    private static boolean backuptoolTipNotificationBlocked = false;

    private static boolean synctoolTipNotificationBlocked = false;

    private static boolean updateAgentBackupInterfaceEnabled = false;

    private static boolean updateAgentSyncInterfaceEnabled = false;

    private static boolean aboutBackupInterfaceEnabled = false;

    private static boolean aboutSyncInterfaceEnabled = false;

    /**
     * Systray icon flags default to true, while every interface flag above defaults to false.
     */
    private static boolean backupSystrayIconEnabled = true;

    private static boolean syncSystrayIconEnabled = true;

    private static String endpointBackupUiDisabledDetails;

    private static String endpointSyncUiDisabledDetails;

    private static boolean userConsentGiven = false;

    /**
     * Keys under which the disabled-UI detail strings are saved, following the same null-marker
     * rule as the allowed ones.
     */
    private static final String AGENT_BACKUP_UI_DISABLED_PERMISSIONS = "agentBackupUiDisabledDetails";
    private static final String AGENT_SYNC_UI_DISABLED_PERMISSIONS = "agentSyncUiDisabledDetails";
    /**
     * Key for the consent flag, written as String.valueOf(userConsentGiven).
     */
    private static final String AGENT_USER_CONSENT = "userConsent";

}
