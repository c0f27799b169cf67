/*
 * Packs log files, database files and setup logs into zip archives under a per-OS base folder and
 * uploads them as a support request. sendNewSupportLogs drives the flow: getLogFileInfo first
 * builds the sub-archives (Databases.zip, Setup_logs.zip, Service_logs.zip, Historical_logs.zip)
 * and records each file's name, size and time. compressAllLogs then bundles those archives with
 * the current log files into pblog.zip, which the support adapter uploads before the support
 * message is sent, and deleteZipFiles removes the archives afterwards. Because addEntryToZip skips
 * files that are missing, compressAllLogs only picks up sub-archives that getLogFileInfo has
 * already written. Static fields hold a busy flag and the last request id, shared by every caller.
 */
package com.zallavia.epa.common.service.support;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.api.SupportAdapter;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.LogFileElementList;
import com.zallavia.epa.core.element.LogFileInfoElement;
import com.zallavia.epa.core.element.NewSupportElement;
import com.zallavia.epa.core.to.DisplayTo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A static-only helper: the private constructor blocks instances, and all state lives in the
 * static fields below.
 */
public final class SupportHelper {

    /**
     * Replaced with a new adapter on each upload. After sendSupportMessage succeeds, the request
     * id is read from this same instance.
     */
    private static SupportAdapter supportAdapter;
    /**
     * Set at the start of sendNewSupportLogs and reset to false on each of its return paths, so
     * isSupportRequestInitiated reports whether a send is in progress.
     */
    private static boolean supportRequestInitiated = false;
    /**
     * Holds the request id returned by the last successful send. It is set to null when the
     * support message fails, and left unchanged by the other failure paths.
     */
    private static String supportRequestId = null;
    /**
     * Used only by copySetupLogFilesUnderWindows.
     */
    private static ListnerAdapter listnerAdapter = new ListnerAdapter();
    private static Logger logger = LoggerFactory.getLogger(SupportHelper.class);

    private SupportHelper() {
    }

    /**
     * Method to send new support request. If the user opt for logs, compress the
     * logs and send. Also send support message with all details.
     * 
     * @return 2 when the request was sent, 1 otherwise
     */
    public static int sendNewSupportLogs(String cloudId, String user, String deviceName, boolean isLog,
            boolean isHistorical, boolean isDB, boolean isSetupLog, String category) {
        // Raised before any file work starts, so callers that poll the flag see the request as
        // busy while the archives are being built.
        supportRequestInitiated = true;
        File file = null;
        String requestID = null;
        boolean isSupportFileSent = false;
        NewSupportElement newSupportElement = new NewSupportElement();
        LogFileElementList logFileElementList = new LogFileElementList();
        // Builds the sub-archives on disk as a side effect, before the isLog check, and returns
        // their metadata for the support message. compressAllLogs needs these files to exist
        // first.
        List<LogFileInfoElement> logFileInfoElementList = getLogFileInfo(isHistorical, isDB, isSetupLog);

        logFileElementList.setLogFiles(logFileInfoElementList);
        // Id and timestamp come from two separate clock reads, so they can differ by a
        // millisecond.
        newSupportElement.setId(String.valueOf(System.currentTimeMillis()));
        newSupportElement.setCloudName(cloudId);
        newSupportElement.setDeviceName(deviceName);
        newSupportElement.setTimestamp(String.valueOf(System.currentTimeMillis()));
        newSupportElement.setUserName(user);
        newSupportElement.setFileElementList(logFileElementList);

        String token = null;

        // A failure to read the token is only logged; token stays null and is still passed to both
        // adapter calls.
        try {
            token = SettingHelper.readTokenFromFile();
        } catch (Exception e) {
            logger.trace(e + "");
            logger.error("Exception geting token:" + e.getMessage());
        }

        // Returns 1 when the user did not choose to send logs, so no message is sent in that case
        // either.
        if (!isLog) {
            supportRequestInitiated = false;
            return 1;
        }

        logger.debug("Compressing Files");
        // Returns the bundled pblog.zip, or null when the archive could not be written.
        file = compressAllLogs(isHistorical, isDB, isSetupLog);

        if (null == file) {
            supportRequestInitiated = false;
            return 1;
        }

        logger.debug("Sending Support File");
        supportAdapter = new SupportAdapter(SettingHelper.getKeystorePath());
        isSupportFileSent = supportAdapter.sendSupportLogFile(file, cloudId, user,
                SettingHelper.getCurrentCloudIpAddress(), token, SettingHelper.getDeviceUUId());
        // If the upload fails, the archives are removed and the message step is skipped.
        if (!isSupportFileSent) {
            logger.debug("Send Support File failed ..");
            deleteZipFiles(file);
            supportRequestInitiated = false;
            return 1;
        }

        logger.debug("Sending prelim request");
        // The message is sent only after the upload succeeds.
        isSupportFileSent = supportAdapter.sendSupportMessage(cloudId, newSupportElement,
                SettingHelper.getCurrentCloudIpAddress(), token, SettingHelper.getDeviceUUId(), category, user);

        // On a failed message, requestID is still null here, so supportRequestId is cleared.
        if (isSupportFileSent) {
            requestID = supportAdapter.getRequestID();
        } else {
            supportRequestId = requestID;
            deleteZipFiles(file);
            supportRequestInitiated = false;
            return 1;
        }

        // The message was accepted but returned no id. This branch returns 1 without calling
        // deleteZipFiles, so the archives stay on disk.
        if (requestID == null) {
            logger.debug("Support Request ID is null");
            supportRequestInitiated = false;
            return 1;
        } else {
            supportRequestId = requestID;
        }
        // Success path: the archives are removed and 2 is returned.
        deleteZipFiles(file);
        supportRequestInitiated = false;
        return 2;
    }

    /**
     * Deletes the given bundle, then each named sub-archive in the base folder. BluSync_logs.zip
     * is the file compresslogs writes. Any exception is logged and not rethrown.
     */
    private static void deleteZipFiles(File file) {
        try {
            file.delete();
            deleteLogFile("Service_logs.zip");
            deleteLogFile("Historical_logs.zip");
            deleteLogFile("Databases.zip");
            deleteLogFile("Setup_logs.zip");
            deleteLogFile("BluSync_logs.zip");
        } catch (Exception e) {
            logger.error("Error in delete Zip files  :" + e.getMessage());
        }

    }

    /**
     * Method to compress all logs , Return File Object.
     */
    public static File compressAllLogs(boolean isHistorical, boolean isDB, boolean isSetupLog) {
        // Writes pblog.zip in the base folder and returns it, or null on failure. isHistorical
        // chooses between the four current log files and Historical_logs.zip; the other archives
        // are added by flag and OS. For example, on Windows with isHistorical=false, isDB=true and
        // isSetupLog=false, the entries are whichever of BluSync.debug/.warn/.error/.info exist,
        // plus Service_logs.zip and Databases.zip.
        try {
            String basePath = getBasePath();
            File logZip = new File(basePath + StringLiterals.FILE_SEPARATOR + "pblog.zip");
            // An existing bundle is removed first, so entries from an earlier run are never
            // carried over.
            if (logZip.exists()) {
                logZip.delete();
            }
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();

                if (!isHistorical) {
                    File debuglog = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".debug");
                    File warnlog = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".warn");
                    File errorlog = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".error");
                    File infolog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".info");
                    addEntryToZip(debuglog, zipOutputStream);
                    addEntryToZip(warnlog, zipOutputStream);
                    addEntryToZip(errorlog, zipOutputStream);
                    addEntryToZip(infolog, zipOutputStream);
                }

                // Service Logs
                if (SettingHelper.getOsName().toLowerCase().contains("win")) {
                    File serviceLogFile = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "Service_logs.zip");
                    addEntryToZip(serviceLogFile, zipOutputStream);
                    logger.debug("adding service logs");
                }

                // Historical Logs
                if (isHistorical) {
                    File historicalLogFile = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "Historical_logs.zip");
                    addEntryToZip(historicalLogFile, zipOutputStream);
                    logger.debug("adding historical logs");
                }

                // DB Logs
                if (isDB) {
                    File Dbfolder = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "Databases.zip");
                    addEntryToZip(Dbfolder, zipOutputStream);
                    logger.debug("adding dbs");
                }

                // SetUp Logs
                if (SettingHelper.getOsName().toLowerCase().contains("win") && isSetupLog) {
                    File setupLogFile = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "Setup_logs.zip");
                    addEntryToZip(setupLogFile, zipOutputStream);
                    logger.debug("adding setup logs");
                }

                // Closing writes the zip's central directory. Errors here are swallowed, and the
                // try-with-resources close that follows does nothing on a stream that is already
                // closed.
                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                // A null result is treated by sendNewSupportLogs as a failure and returns 1.
                logger.error("IOException while entering to zip", e);
                return null;
            }
            return logZip;
        } catch (Exception e) {
            logger.error("Error in compressLogs..." + e.getMessage());
            return null;
        }
    }

    /**
     * Method to get base path of Log File.
     * 
     * @return
     */
    private static String getBasePath() {
        // The OS test is a lowercase substring match on "win". Any other OS uses
        // ~/.ZallaVia/ZallaVia/Blusync under the user home.
        String basePath;
        if (SettingHelper.getOsName().toLowerCase().contains("win")) {
            basePath = SettingHelper.getZallaviaBlusyncAppDataFolderUrl();
        } else {
            basePath = SettingHelper.getUserHome() + StringLiterals.FILE_SEPARATOR + ".ZallaVia"
                    + StringLiterals.FILE_SEPARATOR + "ZallaVia" + StringLiterals.FILE_SEPARATOR + "Blusync";
        }
        return basePath;

    }

    /**
     * Method to add an entry of file to a zip file.
     * 
     * @param logFile
     * @param zipOutputStream
     * @throws IOException
     */
    public static void addEntryToZip(File logFile, ZipOutputStream zipOutputStream) throws IOException {
        // Adds one file as a zip entry if it exists; a missing file is skipped without a log line.
        // All exceptions, including the declared IOException, are caught and logged here, so a
        // failing file is left out while the caller continues with the next one.
        try {
            if (logFile.exists()) {
                // The entry name is only the file's own name, with no folders. Two files with the
                // same name would collide: putNextEntry throws ZipException, which is caught
                // below.
                final ZipEntry zipEntry = new ZipEntry(logFile.getName());
                zipOutputStream.putNextEntry(zipEntry);
                try (FileInputStream fileInputStream = new FileInputStream(logFile)) {
                    IOUtils.copy(fileInputStream, zipOutputStream);
                }
                zipOutputStream.closeEntry();
            }
        } catch (Exception e) {
            logger.error("Error in add  entry to zip file .." + e.getMessage());
        }
    }

    public static boolean isSupportRequestInitiated() {
        return supportRequestInitiated;
    }

    public static void setSupportRequestInitiated(boolean supportRequestInitiated) {
        SupportHelper.supportRequestInitiated = supportRequestInitiated;
    }

    public static String getSupportRequestId() {
        return supportRequestId;
    }

    public static void setSupportRequestId(String supportRequestId) {
        SupportHelper.supportRequestId = supportRequestId;
    }

    /**
     * Returns true when this device's UUID appears, compared case-insensitively, among the devices
     * registered to the user, and false otherwise. The log line on a match reads "not blocked", so
     * true means the device was found.
     */
    public static boolean checkDeviceBlocked() {
        List<DisplayTo> listDevices = null;
        Iterator<DisplayTo> deviceList = null;
        logger.debug("check the selected device to restore is blocked or not");
        BackupAdapter backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
        try {
            listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), null,
                    SettingHelper.readTokenFromFile());
            // A null device list makes iterator() throw NullPointerException, which the catch
            // below turns into a false result.
            deviceList = listDevices.iterator();
            if (deviceList != null) {
                while (deviceList.hasNext()) {
                    DisplayTo device = deviceList.next();
                    if (SettingHelper.getDeviceUUId().equalsIgnoreCase(device.getDeviceUid())) {
                        logger.debug("device is not blocked");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.debug(e.toString());
            logger.trace(e + "");
            logger.error("exception" + e.getMessage());
        }
        return false;
    }

    /**
     * Method to compress the historical logs found in the base path.
     */
    public static File compressHistoricalLogs() {
        // Zips every entry in the base folder whose name starts with "blusync", compared without
        // case, into Historical_logs.zip. For example, "BluSync.debug" lowercases to
        // "blusync.debug" and is included, while "Historical_logs.zip" is not. If the folder is
        // missing, listFiles returns null, the resulting exception is caught, and the method
        // returns null.
        try {
            String basePath = getBasePath();
            List<File> filesList = new ArrayList<File>();
            File filepath = new File(basePath);

            for (File file : filepath.listFiles()) {

                if (file.getName().toLowerCase().startsWith("Blusync".toLowerCase())) {

                    File logfile = new File(file.getAbsolutePath());
                    filesList.add(logfile);
                }
            }

            // The archive is created after the folder has been listed, so it is not listed as an
            // input to itself.
            File logZip = new File(
                    basePath + StringLiterals.FILE_SEPARATOR + "Historical_logs.zip");
            if (logZip.exists()) {
                logZip.delete();
            }

            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();
                for (File file : filesList) {
                    addEntryToZip(file, zipOutputStream);
                }
                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                logger.error("IOException while entering to zip", e);
                return null;
            }
            return logZip;
        } catch (Exception e) {
            logger.error("Error in compress HistoricalLogs ...", e);
            return null;
        }

    }

    /**
     * Builds the Temp folder from the base path's ancestor three levels up. For a base path
     * A/B/C/D, that ancestor is A, and files are read from A/Local/Temp. It copies each "Setup
     * Log*" file there into the base folder, then adds every "Setup Log*" file in the base folder
     * to the caller's list. Errors are logged, and the list keeps whatever was added before the
     * error.
     */
    private static void copyFilesUnderTempToinstallationdir(String basePath, String basePathforService, List<File> TotalFilesList) {

        try {
            File base = new File(basePath);
            String appdatafolder = base.getParentFile().getParentFile().getParent();

            File temp = new File(appdatafolder + StringLiterals.FILE_SEPARATOR + "Local" + StringLiterals.FILE_SEPARATOR + "Temp");
            logger.debug("..." + temp.getAbsolutePath());
            for (File file : temp.listFiles()) {

                if (file.getName().startsWith("Setup Log")) {
                    logger.debug("..." + file.getAbsolutePath());
                    File source = new File(file.getAbsolutePath());
                    File dest = new File(base + StringLiterals.FILE_SEPARATOR + file.getName());
                    // FileUtils.copyFile overwrites a copy left by an earlier run.
                    FileUtils.copyFile(source, dest);

                }
            }

            // The base folder is scanned after copying, so the list holds the copies rather than
            // the Temp originals. compressSetupLogs deletes the listed files, which leaves the
            // Temp originals in place.
            for (File file : base.listFiles()) {

                if (file.getName().startsWith("Setup Log")) {
                    File logfile = new File(file.getAbsolutePath());
                    TotalFilesList.add(logfile);

                }
            }

        } catch (Exception e) {
            logger.error("Error in copyFilesUnderTempToinstallationdir..." + e.getMessage());
        }
    }

    /**
     * Method to compress the current logs together with the historical and
     * service log archives, Return File Object.
     */
    public static File compressLogfile() {
        // Writes pblog.zip, the same output file as compressAllLogs, so each overwrites the other.
        // It holds the four current logs and the existing Historical_logs.zip (not rebuilt here),
        // plus Service_logs.zip on Windows. Missing inputs are skipped.
        try {
            String basePath = getBasePath();
            File debuglog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".debug");
            File warnlog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".warn");
            File errorlog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".error");
            File infolog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".info");
            File zipfile = new File(
                    basePath + StringLiterals.FILE_SEPARATOR + "Historical_logs.zip");
            File logZip = new File(basePath + StringLiterals.FILE_SEPARATOR + "pblog.zip");
            if (logZip.exists()) {
                logZip.delete();
            }
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();

                addEntryToZip(debuglog, zipOutputStream);
                addEntryToZip(warnlog, zipOutputStream);
                addEntryToZip(errorlog, zipOutputStream);
                addEntryToZip(infolog, zipOutputStream);
                addEntryToZip(zipfile, zipOutputStream);

                if (SettingHelper.getOsName().toLowerCase().contains("win")) {
                    File serviceLogFile = new File(
                            basePath + StringLiterals.FILE_SEPARATOR + "Service_logs.zip");
                    addEntryToZip(serviceLogFile, zipOutputStream);
                    logger.debug("adding service logs");
                }

                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                logger.error("IOException while entering to zip", e);
                return null;
            }
            return logZip;
        } catch (Exception e) {
            logger.error("Error in compressLogfile..." + e.getMessage());
            return null;
        }
    }

    /**
     * compress Service Logs
     */
    public static File compressServiceLogs() {
        // Reads the service logs from the Blusync folder under the installation directory, but
        // writes Service_logs.zip to the base folder, where compressAllLogs and deleteZipFiles
        // look for it. The five inputs are the four ZallaviaService level files and
        // vssapiProvider.log; any that are missing are skipped.
        try {
            String basePath = getBasePath();
            String basePathforService = SettingHelper.getInstallationDir() + StringLiterals.FILE_SEPARATOR + "Blusync";
            File debuglogforService = new File(basePathforService + StringLiterals.FILE_SEPARATOR + "ZallaviaService" + ".debug");
            File warnlogforService = new File(basePathforService + StringLiterals.FILE_SEPARATOR + "ZallaviaService" + ".warn");
            File errorlogforService = new File(basePathforService + StringLiterals.FILE_SEPARATOR + "ZallaviaService" + ".error");
            File infologforService = new File(basePathforService + StringLiterals.FILE_SEPARATOR + "ZallaviaService" + ".info");
            File vssapiProvider = new File(basePathforService + StringLiterals.FILE_SEPARATOR + "vssapiProvider.log");

            File logZip = new File(
                    basePath + StringLiterals.FILE_SEPARATOR + "Service_logs.zip");
            if (logZip.exists()) {
                logZip.delete();
            }

            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();

                addEntryToZip(debuglogforService, zipOutputStream);
                addEntryToZip(warnlogforService, zipOutputStream);
                addEntryToZip(errorlogforService, zipOutputStream);
                addEntryToZip(infologforService, zipOutputStream);
                addEntryToZip(vssapiProvider, zipOutputStream);

                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                logger.error("IOException while entering to zip", e);
                return null;
            }
            return logZip;
        } catch (Exception e) {
            logger.error("Error in compressServiceLogs..." + e.getMessage());
            return null;
        }
    }

    /**
     * The name is resolved against the base folder. A missing file is ignored, and exceptions are
     * logged.
     */
    private static void deleteLogFile(String filename) {
        try {
            String basePath = getBasePath();
            File file = new File(basePath + StringLiterals.FILE_SEPARATOR + filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            logger.error("Error to delete Log File ..." + e.getMessage());
        }
    }

    /**
     * Method to get Log File information.
     */
    private static List<LogFileInfoElement> getLogFileInfo(boolean isHistorical, boolean isDB, boolean isSetupLog) {
        // Builds the needed sub-archives, then describes each file. On an exception, the list
        // filled so far is returned; it is never null.
        List<LogFileInfoElement> logFilesList = null;
        try {
            logFilesList = new ArrayList<LogFileInfoElement>();
            List<File> files = new ArrayList<File>();
            // Add DBs
            if (isDB) {
                logger.debug("adding dbs");
                File dbs = compressDbs();
                if (dbs != null)
                    files.add(dbs);
            }
            // Add setup logs
            if (SettingHelper.getOsName().toLowerCase().contains("win") && isSetupLog) {
                logger.debug("adding setup logs");
                File setupLogs = compressSetupLogs();
                if (setupLogs != null)
                    files.add(setupLogs);
            }
            // On Windows, the service archive is rebuilt on every call, whatever the flags.
            if (SettingHelper.getOsName().toLowerCase().contains("win")) {
                logger.debug("adding service logs");
                File serviceLogFile = compressServiceLogs();
                if (serviceLogFile != null)
                    files.add(serviceLogFile);
            }
            // Add logs
            if (!isHistorical) {
                logger.debug("adding logs");
                String basePath = getBasePath();
                File debuglog = new File(
                        basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".debug");
                File warnlog = new File(
                        basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".warn");
                File errorlog = new File(
                        basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".error");
                File infolog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".info");

                files.add(debuglog);
                files.add(warnlog);
                files.add(errorlog);
                files.add(infolog);

            }
            // Add Historical logs
            if (isHistorical) {
                logger.debug("adding historical logs...");
                File historicalLogFile = compressHistoricalLogs();
                if (historicalLogFile != null)
                    files.add(historicalLogFile);
            }

            // List all the logs information
            for (File file : files) {
                LogFileInfoElement logFileInfo = new LogFileInfoElement();
                logFileInfo.setFilename(file.getName());
                // Size is the byte count and last-modified is epoch milliseconds, both as decimal
                // strings.
                logFileInfo.setSize(String.valueOf(file.length()));
                logFileInfo.setLastModified(String.valueOf(file.lastModified()));
                logFilesList.add(logFileInfo);
            }
        } catch (Exception e) {
            logger.error("Error in get LogFileInfo..." + e.getMessage());
        }
        return logFilesList;

    }

    /**
     * Compresses the current BluSync log files into BluSync_logs.zip.
     * 
     * @return
     */
    private static File compresslogs() {
        // Zips the four current log files, skipping any that are missing, into BluSync_logs.zip in
        // the base folder. Returns null on failure.
        try {
            String basePath = getBasePath();
            File debuglog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".debug");
            File warnlog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".warn");
            File errorlog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".error");
            File infolog = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync" + ".info");
            List<File> files = new ArrayList<File>();
            files.add(debuglog);
            files.add(warnlog);
            files.add(errorlog);
            files.add(infolog);

            File logZip = new File(basePath + StringLiterals.FILE_SEPARATOR + "BluSync_logs.zip");
            if (logZip.exists()) {
                logZip.delete();
            }
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();

                for (File file : files) {
                    addEntryToZip(file, zipOutputStream);
                }
                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                logger.error("IOException while entering to zip", e);
                return null;
            }

            return logZip;
        } catch (Exception e) {
            logger.error("Error in compress logs .. ", e);
            return null;
        }
    }

    /**
     * compressDbs
     * 
     * @return
     */
    public static File compressDbs() {
        // Zips every entry of the "databases" subfolder, flattened to file names, into
        // Databases.zip. If the folder is missing, listFiles returns null, the exception is
        // caught, and null is returned; getLogFileInfo then leaves it out.
        try {
            String basePath = getBasePath();
            File dbFiles = new File(basePath + StringLiterals.FILE_SEPARATOR + "databases");
            List<File> filesList = new ArrayList<File>();
            for (File file : dbFiles.listFiles()) {
                File logfile = new File(file.getAbsolutePath());
                filesList.add(logfile);
            }

            File logZip = new File(
                    basePath + StringLiterals.FILE_SEPARATOR + "Databases.zip");
            if (logZip.exists()) {
                logZip.delete();
            }
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();

                for (File file : filesList) {
                    addEntryToZip(file, zipOutputStream);
                }
                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                logger.error("IOException while entering to zip", e);
                return null;
            }

            return logZip;
        } catch (Exception e) {
            logger.error("Error in compress DBs .. ", e);
            return null;
        }
    }

    /**
     * compressSetupLogs
     * 
     * @return File type object
     */
    public static File compressSetupLogs() {
        // Setup logs are collected in two steps into one list: the installation folder first, then
        // copies from Temp. Each file is deleted right after it is zipped.
        try {
            String basePath = getBasePath();
            String basePathforService = SettingHelper.getInstallationDir() + StringLiterals.FILE_SEPARATOR + "Blusync";
            List<File> TotalFilesList = new ArrayList<File>();

            copySetupLogFilesUnderWindows(basePathforService, TotalFilesList);

            copyFilesUnderTempToinstallationdir(basePath, basePathforService, TotalFilesList);

            File logZip = new File(
                    basePath + StringLiterals.FILE_SEPARATOR + "Setup_logs.zip");
            if (logZip.exists()) {
                logZip.delete();
            }
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZip));) {
                logZip.createNewFile();

                for (File file : TotalFilesList) {
                    addEntryToZip(file, zipOutputStream);
                    // The file is deleted even if addEntryToZip failed to add it, because that
                    // method does not report failure.
                    file.delete();
                }
                IOUtils.closeQuietly(zipOutputStream);

            } catch (IOException e) {
                logger.error("IOException while entering to zip", e);
                return null;
            }
            return logZip;
        } catch (Exception e) {
            logger.error("Error Error in compress setp logs.. .. ", e);
            return null;
        }
    }

    /**
     * The installation Blusync folder is listed only after the listener adapter call returns. If
     * the call throws, nothing is added to the list and the error is logged.
     */
    private static void copySetupLogFilesUnderWindows(String basePathforService, List<File> filesList) {
        try {
            listnerAdapter.copySetupLogs(SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getCloudName(),
                    SettingHelper.getDeviceUUId(), SettingHelper.getUserHome());
            File setuplogs = new File(basePathforService);
            for (File file : setuplogs.listFiles()) {
                // The match is case-sensitive on the "Setup Log" prefix, the same prefix
                // copyFilesUnderTempToinstallationdir uses.
                if (file.getName().startsWith("Setup Log")) {
                    File logfile = new File(file.getAbsolutePath());
                    filesList.add(logfile);
                }
            }
        } catch (Exception e) {
            logger.error("Error inside copySetupLogFilesUnderWindows ..." + e.getMessage());
        }
    }

}
