/*
 * Finds the per-user application folder and manages the failedFile.csv log kept there. It can
 * empty the log, or package it as failedFilesLogs.zip in the same folder and return that archive.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.core.constant.StringLiterals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupHelper {

	private static Logger logger = LoggerFactory.getLogger(BackupHelper.class);

	/**
	 * Windows is detected by "win" anywhere in the lower-cased OS name. Other systems use
	 * .ZallaVia/ZallaVia/Blusync under the user home.
	 */
	public static String getZallaviaInstallDirectory() {
		String basePath;
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			basePath = SettingHelper.getZallaviaBlusyncAppDataFolderUrl();
		} else {
			basePath = new StringBuilder(SettingHelper.getUserHome())
					.append(StringLiterals.FILE_SEPARATOR).append(".ZallaVia")
					.append(StringLiterals.FILE_SEPARATOR).append("ZallaVia")
					.append(StringLiterals.FILE_SEPARATOR).append("Blusync")
					.toString();
		}
		return basePath;
	}

	public static void deleteContentOfFailedfilesLog()
			throws FileNotFoundException {
		String basePath = getZallaviaInstallDirectory();
		File logFile = new File(basePath + StringLiterals.FILE_SEPARATOR
				+ "failedFile.csv");
		// The existence check keeps PrintWriter from creating an empty log when none exists. An
		// existing log is truncated to zero length.
		if (logFile.exists()) {
			PrintWriter writer = new PrintWriter(logFile);
			writer.print("");
			writer.close();
		}
	}

	/**
	 * Returns the zip, or null when the log is missing or empty (a missing file has length 0) or
	 * when writing the zip fails.
	 */
	public static File getFailedFilesLogFile() throws IOException,
			FileNotFoundException {
		String basePath = getZallaviaInstallDirectory();
		File logFile = new File(basePath + StringLiterals.FILE_SEPARATOR
				+ "failedFile.csv");
		File logZip = new File(basePath + StringLiterals.FILE_SEPARATOR
				+ "failedFilesLogs.zip");
		// Any older archive is removed first, so a null return never leaves a stale zip from an
		// earlier call.
		if (logZip.exists()) {
			logZip.delete();
		}

		if (logFile.length() <= 0) {
			logger.debug("file content is null");
			return null;
		}

		try (ZipOutputStream zipOutputStream = new ZipOutputStream(
				new FileOutputStream(logZip))) {
			logZip.createNewFile();
			addEntryToZip(logFile, zipOutputStream);
			// Closing here completes the zip before the File is handed back. The
			// try-with-resources close that follows does no further writing.
			IOUtils.closeQuietly(zipOutputStream);
			return logZip;
		} catch (IOException e) {
			logger.error("IOException while entering to zip", e);
			return null;
		}
	}

	/**
	 * The entry is named by file name only, with no folders. Nothing is added when the file does
	 * not exist.
	 */
	public static void addEntryToZip(File logFile,
			ZipOutputStream zipOutputStream) throws IOException {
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
}
