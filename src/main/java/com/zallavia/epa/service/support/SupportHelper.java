/*
 * Sends a support request to the cloud and, for automatic log requests, zips the local log files
 * and uploads them. sendLogs is the public entry point: it decides whether there is anything to
 * send, calls sendSupportLogs and turns the outcome into a status code. sendSupportLogs first
 * sends a preliminary message to get a request id from the shared adapter, then, for automatic
 * requests, builds the archive through compressLogs and addEntryToZip and uploads it. Two static
 * fields are shared state: the initiated flag, which is true while a send is running, and the last
 * request id.
 */
package com.zallavia.epa.service.support;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.api.SupportAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.NewSupportElement;
import com.zallavia.epa.core.element.SupportElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SupportHelper {

	private SupportHelper() {

	}
	
	/**
	 * Created once when the class loads, using the keystore path, and shared by every request.
	 * getRequestID is read right after sendSupportMessage, so the request id comes from the
	 * adapter's state.
	 */
	private static SupportAdapter supportAdapter = new SupportAdapter(
			SettingHelper.getKeystorePath());

	/* Set while a support request is being sent */
	private static boolean supportRequestInitiated = false;
	/**
	 * Updated only when an id is actually received, so a failed request leaves the previous id in
	 * place.
	 */
	private static String supportRequestId = null;
	private static Logger logger = LoggerFactory.getLogger(SupportHelper.class);

	/**
	 * Returns 0 when nothing was sent, 1 when the send failed and 2 on success. For example, an
	 * empty subject and message with isAutoLogRequest true is still sent. The initiated flag is
	 * cleared on every path, so it is false once this returns.
	 */
	public static int sendLogs(String message,String subject, String cloudName,
			String customerName, String emailAddress, boolean isAutoLogRequest) {
		int status;
		// StringUtils.isEmpty counts both null and "" as empty.
		if (!StringUtils.isEmpty(subject) || !StringUtils.isEmpty(message) || isAutoLogRequest ) {
			boolean requestSent = sendSupportLogs(message,subject,cloudName,customerName,emailAddress,isAutoLogRequest);
			supportRequestInitiated = false;
			if (requestSent) {
				status = 2;
			} else {
				logger.debug("SEND LOG REQUEST FAILED");
				status = 1;
			}
		} else {
			supportRequestInitiated = false;
			status = 0;
		}
		return status;
	}
	
	/**
	 * Success needs a request id and, for automatic requests, also a zip that was both created and
	 * uploaded.
	 */
	private static boolean sendSupportLogs(String message,String subject, String cloudName,
			String customerName, String emailId, boolean isAutoLogRequest) {
		supportRequestInitiated = true;
		boolean isSuccess = false;
		SupportElement supportElement = new SupportElement();
		supportElement.setCloudName(cloudName);
		supportElement.setCustomerName(customerName);
		supportElement.setRequestDescription(message);
		supportElement.setRequestSubject(subject);
		supportElement.setEmailAddress(emailId);

		// If the token cannot be read, the error is logged and the request still goes out with a
		// null token.
		String token = null;
		try {
			token = SettingHelper.readTokenFromFile();
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception geting token:" + e.getMessage());
		}
		String requestId = null;
		logger.debug("Sending prelim request");
		NewSupportElement newSupportElement = new NewSupportElement();
		if (supportAdapter
				.sendSupportMessage(cloudName, newSupportElement, SettingHelper
						.getCurrentCloudIpAddress(), token, token, token, token)) {
			requestId = supportAdapter.getRequestID();
			
		}
		// The id is null when sendSupportMessage returned false or the adapter gave no id.
		if (requestId != null) {
			supportRequestId = requestId;
			
			if (isAutoLogRequest) {
				File compressedFile = null;
				logger.debug("Compressing Files");
				compressedFile = SupportHelper.compressLogs();
				if (compressedFile != null) {
					logger.debug("Sending Support File");
					// The zip is deleted whether the upload succeeds or fails, so pblog.zip is not
					// left behind.
					if (supportAdapter.sendSupportLogs(compressedFile, cloudName)) {
						isSuccess = true;
						compressedFile.delete();
					} else {
						isSuccess = false;
						compressedFile.delete();
					}

				} else {
					// compressLogs returns null after an IOException, and that counts as a failure
					// here.
					isSuccess = false;
				}
			} else {
				isSuccess = true;
			}
		}else {
			logger.debug("supportAdapter.getRequestID() = null");
		}
		return isSuccess;
	}
	

	/**
	 * Builds pblog.zip in the app data folder from whichever of the four BluSync log files exist.
	 * Missing logs are skipped, so the archive can be empty. Returns null if any IO step fails.
	 */
	private static File compressLogs() {
		File compressedFile = null;

		File debugFile = new File(
				SettingHelper.getZallaviaBlusyncAppDataFolderUrl()
						+ StringLiterals.FILE_SEPARATOR + "BluSync.debug");
		File warnFile = new File(
				SettingHelper.getZallaviaBlusyncAppDataFolderUrl()
						+ StringLiterals.FILE_SEPARATOR + "BluSync.warn");
		File errorFile = new File(
				SettingHelper.getZallaviaBlusyncAppDataFolderUrl()
						+ StringLiterals.FILE_SEPARATOR + "BluSync.error");
		File infoFile = new File(
				SettingHelper.getZallaviaBlusyncAppDataFolderUrl()
						+ StringLiterals.FILE_SEPARATOR + "BluSync.info");

		compressedFile = new File(
				SettingHelper.getZallaviaBlusyncAppDataFolderUrl()
						+ StringLiterals.FILE_SEPARATOR + "pblog.zip");

		// Removes the archive left by an earlier run; the result of the delete is not checked.
		if (compressedFile.exists()) {
			compressedFile.delete();
		}

		try {
			compressedFile.createNewFile();
			// try-with-resources closes the zip stream before the file is returned, which writes
			// the zip's central directory.
			try (ZipOutputStream zipOutStream = new ZipOutputStream(
					new FileOutputStream(compressedFile));) {

				addEntryToZip(debugFile, zipOutStream);
				addEntryToZip(warnFile, zipOutStream);
				addEntryToZip(errorFile, zipOutStream);
				addEntryToZip(infoFile, zipOutStream);
			}
		} catch (IOException e) {
			logger.error("IOException while entering to zip", e);
			compressedFile = null;
		}

		return compressedFile;
	}

	/**
	 * Each entry is named by the file's base name only, so the archive has no folders. The input
	 * stream is closed in finally even if the copy throws. That exception skips closeEntry and
	 * propagates to compressLogs.
	 */
	private static void addEntryToZip(File file,
			ZipOutputStream zipOutputStream) throws IOException {
		if (file.exists()) {
			ZipEntry zipEntry = new ZipEntry(file.getName());
			zipOutputStream.putNextEntry(zipEntry);
			FileInputStream fileInputStream = new FileInputStream(file);
			try {
				IOUtils.copy(fileInputStream, zipOutputStream);
			} finally {
				fileInputStream.close();
			}
			zipOutputStream.closeEntry();
		}
	}

	/**
	 * True only while sendSupportLogs is running inside sendLogs, unless it is set from outside
	 * through the setter.
	 */
	public static boolean isSupportRequestInitiated() {
		return supportRequestInitiated;
	}

	public static void setSupportRequestInitiated(boolean initiated) {
		supportRequestInitiated = initiated;
	}

	public static String getSupportRequestId() {
		return supportRequestId;
	}

}
