package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ContainerListElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ContainerBackupStatusTo;
import com.zallavia.epa.helper.utils.MD5Generator;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each request method overwrites the response and httpPost fields, so calls on one instance must
 * not overlap.
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {

	private static final String URI = "uri: ";

	private static final Logger logger = LoggerFactory
			.getLogger(RestoreAdapter.class);

	private HttpResponse response = null;

	private HttpPost httpPost = null;

	/**
	 * Read once when the class loads; getRestoreFile uses it to switch path separators on macOS.
	 */
	static String osType = System.getProperty("os.name");

	/**
	 * Returns 4 when every part downloads and matches its checksum, 3 when the response body
	 * cannot be opened, and 2 after a checksum mismatch or a stream or I/O error. Any other
	 * exception is only logged and the current code is returned.
	 */
	private int parseResponseEntityAndDownloadFileToTempFolder2(
			String destinationPath, boolean fileTransferSuccess,
			RestoreElement restoreElement) {

		// The server must split the parts with this same boundary, or skipPreamble finds no parts
		// and 4 is returned with nothing written.
		String boundary = "--PARABLUEOF";

		byte[] bryBytes = boundary.getBytes();

		HttpEntity resEntity = response.getEntity();

		logger.debug("response entity:" + resEntity);

		String fs = StringLiterals.FILE_SEPARATOR;

		int fileDownloadResponse = 4;

		String devicePath = restoreElement.getDevicePath();

		String fileNameToDownload = restoreElement.getFileName();

		InputStream in;
		try {

			in = resEntity.getContent();
			logger.debug("content of the response entity:" + in);

		} catch (Exception e) {
			closeResponseEntity();
			logger.error("Internal error during file download : " + e);
			return 3;
		}
		try {

			MultipartStream multipartStream = new MultipartStream(in,
					bryBytes);

			boolean nextPart = multipartStream.skipPreamble();
			int i = 1;
			while (nextPart) {
				String header = multipartStream.readHeaders();
				logger.debug(header + " Header : " + i++);
				Map<String, String> headerMap = parseHeader(header);
				String fileName = headerMap.get("fileName");
				String filePath = headerMap.get("filePath");

				String md5ofDownloadedFile = headerMap.get("md5Checksum");

				String modifiedTimeStamp = headerMap.get("clientModifiedTime");

				// fileName, filePath and md5Checksum headers must be present in each part. A
				// missing one throws NullPointerException here, which the last catch swallows,
				// ending the loop.
				fileName = fileName.replaceAll("[\n\r]", "");
				filePath = filePath.replaceAll("[\n\r]", "");
				md5ofDownloadedFile = md5ofDownloadedFile.replaceAll("[\n\r]",
						"");

				String tempRestoreCount = headerMap.get("count");

				// A value of 0 means the timestamp was absent or unparsable, so the file keeps its
				// write time.
				long modifiedTime = 0L;
				try {
					if (modifiedTimeStamp != null) {

						modifiedTimeStamp = modifiedTimeStamp.replaceAll(
								"[\n\r]", "");
						logger.debug("LAST MODIFIED TIME " + modifiedTimeStamp);

						modifiedTime = Long.parseLong(modifiedTimeStamp);
					} else {

						logger.error("Last Modified Time is null");
					}
				} catch (Exception e) {

					logger.error("Error " + e);

				}

				if (!StringUtils.isEmpty(tempRestoreCount)
						&& !StringUtils.isEmpty(fileName)) {
					tempRestoreCount = tempRestoreCount.replaceAll("[\n\r]", "");
					restoreElement.setFileBeingRestored(fileName);
					// The count is stored with a trailing space.
					restoreElement.setRestoreCount(tempRestoreCount + " ");
				}

				logger.debug("filePath:" + filePath);
				logger.debug("fileName:" + fileName);

				String tempFilePath = filePath + fs + fileName;
				if (!StringUtils.isEmpty(devicePath)
						&& StringUtils.isEmpty(fileNameToDownload)) {

					// Folder restore drops the device path and one separator. For example,
					// devicePath "C:\Users" (length 8) and tempFilePath "C:\Users\docs\a.txt" give
					// substring(9) = "docs\a.txt". The file path must start with devicePath plus a
					// separator.
					tempFilePath = tempFilePath
							.substring(devicePath.length() + 1);

					logger.debug("Inside folder level restore : "
							+ tempFilePath);

				} else if (!StringUtils.isEmpty(devicePath)
						&& !StringUtils.isEmpty(fileNameToDownload)) {

					if (restoreElement.isRestoreAllVersions()) {
						tempFilePath = fileName;
					} else {
						fileName = restoreElement.getFileName();
						tempFilePath = fileName;
					}
					logger.debug("inside file restore:" + tempFilePath);

				}

				// Drive letters become folder names, so "C:\docs" becomes "C_DRIVE\docs" and the
				// path can be appended under the destination.
				tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");

				File restorePath;

				if (destinationPath != null) {

					String restoreFilePath = destinationPath + fs
							+ tempFilePath;

					logger.debug("Restore File path:" + restoreFilePath);
					restorePath = new File(restoreFilePath);

					// This check runs before mkdirs and createNewFile, so no directory or file is
					// created outside the destination.
					if (!isInsideFolder(destinationPath, restorePath)) {
						throw new IOException(
								"Restore path outside destination folder: "
										+ restoreFilePath);
					}

					restorePath.getParentFile().mkdirs();

					if (!restorePath.exists()) {
						restorePath.createNewFile();

					}

				} else {
					logger.debug("inside device level restore without destination path");
					RestoreHelper restoreHelper = new RestoreHelper();

					String pathToRestore = restoreHelper.restoreToExistingPath(
							filePath, fileName, restoreElement);
					restorePath = new File(pathToRestore);
					restorePath.getParentFile().mkdirs();

					if (!restorePath.exists()) {
						// Creating the similar folder and a empty file
						logger.debug("creating the similar folder and file");

						restorePath.createNewFile();
					}

				}

				logger.debug("final restore path : " + restorePath);

				OutputStream restoreFileOutput = new FileOutputStream(
						restorePath);

				// Each part body must be read fully before readBoundary can move on to the next
				// part.
				multipartStream.readBodyData(restoreFileOutput);
				restoreFileOutput.flush();
				restoreFileOutput.close();

				String md5 = MD5Generator.generateMD5OfFile(restorePath);

				logger.debug("Md5 from server : " + md5ofDownloadedFile);

				// On a mismatch the file is deleted and the loop moves on to the remaining parts.
				// The exists() check below then skips the timestamp.
				if (!md5.equals(md5ofDownloadedFile)) {
					logger.debug("MD5 MISMATCH " + md5);
					restorePath.delete();
					fileDownloadResponse = 2;
				}
				// The timestamp is set only after the stream is closed, because writing would
				// reset it.
				if (modifiedTime != 0 && restorePath.exists()) {
					logger.debug("LAST MODIFIED TIME : " + modifiedTime);
					restorePath.setLastModified(modifiedTime);
				}
				nextPart = multipartStream.readBoundary();
				logger.debug("NEXT PART " + nextPart);
			}

		} catch (MultipartStream.MalformedStreamException e) {
			logger.info(e + "");
			logger.error("File download failedd" + e.getMessage());
			fileDownloadResponse = 2;
		} catch (IOException e) {
			logger.info(e + "");
			logger.error("File download failed IOException " + e.getMessage());
			fileDownloadResponse = 2;
		} catch (Exception e) {
			logger.info(e + "");
			logger.error("Exception : " + e.getMessage());
		}

		return fileDownloadResponse;
	}

	/**
	 * Resolves and, if needed, creates the local file for one part. It uses the same path rules as
	 * the download loop and adds macOS separator handling and fallbacks.
	 */
	private File getRestoreFile(String destinationPath,
			RestoreElement restoreElement, RestoreHelper restoreHelper,
			String fs, String devicePath, String fileNameToDownload,
			String fileName, String filePath, String restoreCount)
			throws IOException {

		if (!StringUtils.isEmpty(restoreCount)
				&& !StringUtils.isEmpty(fileName)) {
			restoreCount = restoreCount.replaceAll("[\n\r]", "");
			restoreElement.setFileBeingRestored(fileName);
			restoreElement.setRestoreCount(restoreCount + " ");

			logger.debug("restore count>>>" + restoreElement.getRestoreCount());
			logger.debug("restored size>>>"
					+ restoreElement.getTotalRestoredSize());
		}

		logger.debug("filePath:" + filePath);
		logger.debug("fileName:" + fileName);

		logger.debug("slected filePath:" + devicePath + "...");

		String tempFilePath = filePath + fs + fileName;

		if (!StringUtils.isEmpty(devicePath)
				&& StringUtils.isEmpty(fileNameToDownload)) {

			logger.debug("slected tempFilePath:" + tempFilePath);
			tempFilePath = tempFilePath.substring(devicePath.length() + 1);

			logger.debug("slected tempFilePath:" + tempFilePath);

		} else if (!StringUtils.isEmpty(devicePath)
				&& !StringUtils.isEmpty(fileNameToDownload)) {

			if (restoreElement.isRestoreAllVersions()) {

				tempFilePath = fileName;

			} else {
				fileName = restoreElement.getFileName();
				tempFilePath = fileName;
			}

		}

		// This turns "C:\docs" into "C_DRIVE\docs".
		tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");

		try {
			if (osType.toLowerCase().contains("mac")) {
				// Backslashes from Windows-style paths become real subfolders on macOS.
				tempFilePath = tempFilePath.replace("\\", "/");
			}
		} catch (Exception e) {
			logger.debug("Exception to replace file separator:"
					+ e.getMessage());
		}

		String finalDestination = destinationPath;

		File restorePath;

		if (destinationPath != null) {

			logger.debug("init path validation");
			finalDestination = restoreHelper.checkForDrive(destinationPath);
			String restoreFilePath = finalDestination + fs + tempFilePath;

			logger.debug("Restore File path:" + restoreFilePath);
			try {
				logger.debug("Before creatng destination path ");
				restorePath = new File(restoreFilePath);

			} catch (Exception e) {
				logger.info(e + "");
				logger.error("Exception creating destination path "
						+ e.getMessage());
				// Fallback: the file name placed directly under the destination, without
				// subfolders.
				restorePath = new File(finalDestination + fs + fileName);

			}

			if (!isInsideFolder(finalDestination, restorePath)) {
				throw new IOException(
						"Restore path outside destination folder: "
								+ restoreFilePath);
			}

		} else {
			logger.debug("restore  in default path");
			String pathToRestore = restoreHelper.restoreToExistingPath(
					filePath, fileName, restoreElement);
			restorePath = new File(pathToRestore);

		}

		// creating the similar folder and a empty file
		if (!restorePath.exists()) {
			logger.debug("file not already exist ..");
			try {
				logger.debug("...." + restorePath.getAbsolutePath() + ".."
						+ restorePath);
				restorePath.getParentFile().mkdirs();
				restorePath.createNewFile();
			} catch (IOException e) {
				logger.info(e + "");
				logger.error("Exception creating destination path "
						+ e.getMessage());
				// If creation fails, the path falls back to the bare file name under the
				// destination. Containment is rechecked only when a destination was given. This
				// fallback file is not created here.
				restorePath = new File(finalDestination + fs + fileName);
				if (destinationPath != null
						&& !isInsideFolder(finalDestination, restorePath)) {
					throw new IOException(
							"Restore path outside destination folder: "
									+ restorePath);
				}
			}
		}

		return restorePath;

	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved first. The separator is appended
	 * to the prefix so that "/a/bc" does not count as inside "/a/b". An empty base means the
	 * filesystem root.
	 */
	private static boolean isInsideFolder(String baseFolder, File target)
			throws IOException {
		String base = new File(StringUtils.isEmpty(baseFolder) ? File.separator
				: baseFolder).getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Returns the passed-in default when the value is null or not a number.
	 */
	private long getModifiedTimeStamp(String modifiedTimeStamp,
			long modifiedTime) {
		try {
			if (modifiedTimeStamp != null) {

				modifiedTimeStamp = modifiedTimeStamp.replaceAll("[\n\r]", "");
				logger.debug("LAST MODIFIED TIME " + modifiedTimeStamp);

				modifiedTime = Long.parseLong(modifiedTimeStamp);
			} else {

				logger.error("Last Modified Time is null");
			}
		} catch (Exception e) {

			logger.error("Error " + e);

		}

		return modifiedTime;

	}

	/**
	 * Returns 0 when the value is null or not a number.
	 */
	private long geTAccessTimeStamp(String recivedAccessTimeString) {
		long modifiedTime = 0L;

		try {
			if (recivedAccessTimeString != null) {

				recivedAccessTimeString = recivedAccessTimeString.replaceAll(
						"[\n\r]", "");
				logger.debug("LAST ACCESS TIME " + recivedAccessTimeString);

				modifiedTime = Long.parseLong(recivedAccessTimeString);
			} else {

				logger.error("Last access Time is null");
			}
		} catch (Exception e) {

			logger.error("Error " + e);

		}

		return modifiedTime;

	}

	/**
	 * Splits on "\n" and only at the first colon, so values may contain colons. For example,
	 * "filePath:C:\docs" maps filePath to "C:\docs". Keys and values are not trimmed, and lines
	 * without a colon are dropped.
	 */
	private static Map<String, String> parseHeader(String header) {
		Map<String, String> headerMap = new HashMap<String, String>();
		String[] headers = header.split("\n");
		for (String s : headers) {
			String[] keyValues = s.split(":", 2);
			if (keyValues.length > 1) {
				headerMap.put(keyValues[0], keyValues[1].replaceAll("[\n\r]",
						""));
			}
		}
		return headerMap;
	}

	/**
	 * Returns 0 if the request throws. The response is always closed.
	 */
	public int sendRestartID(BackupTO backupTO, String ip,
			String backupBatchId, String deviceUUID) throws Exception {

		int responseCode = 0;
		try {

			URI uri = formHttpsUri(ip, "/paracloud/update/restartid");

			logger.debug("uri: " + uri);
			httpPost = new HttpPost(uri);
			httpPost.setHeader("restartId",
					String.valueOf(backupTO.getRestartId()));
			httpPost.setHeader("backupBatchId", backupBatchId);
			httpPost.setHeader("cloudName", cloudName);
			httpPost.setHeader("deviceUUID", deviceUUID);

			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();

		} catch (Exception e) {
			logger.trace(e + "");
			logger.error("Exception sening restart ID :" + e.getMessage());
		} finally {
			this.closeResponseEntity();
		}

		return responseCode;

	}

	/**
	 * Returns null unless the status is 200. The request is aborted and cleared in every case.
	 */
	public ContainerListElement getContainerDetails(String ip,
			String deviceUUID, String userName) throws CrawlAdapterException {
		int responseCode = 0;
		String responseXmlAsString = null;
		ContainerListElement containerListElement = null;
		HttpEntity responseEntity = null;
		try {
			URI uri = formHttpsUri(
					ip,
					new StringBuilder("/paracloud/cloud")
							.append(cloudName).append("/getContainer/")
							.toString());

			logger.debug("URL:" + uri);

			httpPost = new HttpPost(uri);
			httpPost.setHeader("userName", userName);
			httpPost.setHeader("deviceUUID", deviceUUID);

			response = httpclient.execute(httpPost);

			responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug("Response:" + responseXmlAsString);
				containerListElement = Xmlparser
						.parseContainerListElementResponse(responseXmlAsString);
			}

			logger.debug("get device element responseCode: " + responseCode);

		} catch (ClientProtocolException e) {
			this.closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);
		} catch (FileNotFoundException e) {
			this.closeResponseEntity();
			throw new CrawlAdapterException("IOException " + e, e);
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
			this.closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		} finally {
			if (httpPost != null) {
				httpPost.abort();
				httpPost = null;
			}
			this.closeResponseEntity();
		}
		return containerListElement;
	}

	/**
	 * Returns "" unless the status is 200 and a JobID header is present. The header name is
	 * matched case-insensitively, and if several match, the last one wins.
	 */
	public String sendCurrentBakupStatus(String ip, String deviceUUID,
			ContainerBackupStatusTo containerBackupStatusTo, boolean isUpdate,
			String token, String serverBackupStatusId)
			throws CrawlAdapterException {
		int responseCode = 0;
		String jobId = "";
		try {

			URI uri;
			// An update posts to updateBackupJob; otherwise the job is registered with
			// registerBackupJob.
			if (isUpdate) {
				uri = formHttpsUri(
						ip,
						new StringBuilder("/paracloud/cloud")
								.append(cloudName).append("/updateBackupJob/")
								.toString());
			} else {
				uri = formHttpsUri(
						ip,
						new StringBuilder("/paracloud/cloud")
								.append(cloudName)
								.append("/registerBackupJob/").toString());
			}
			logger.debug("uri: " + uri);
			JSONObject obj = new JSONObject();
			obj.put("containerName", containerBackupStatusTo.getContainerName());
			obj.put("containerType", containerBackupStatusTo.getContainerType());
			obj.put("status", containerBackupStatusTo.getStatus());
			obj.put("processId", containerBackupStatusTo.getProcessId());
			obj.put("currentStep", containerBackupStatusTo.getCurrentStep());
			obj.put("deviceUUID", deviceUUID);
			obj.put("totalSteps", containerBackupStatusTo.getTotalSteps());
			obj.put("backupJobType", containerBackupStatusTo.getBackupJobType());

			obj.put("backupSizeOnDiskInBytes",
					containerBackupStatusTo.getBackupSizeOnDiskInMB());
			obj.put("startTime", containerBackupStatusTo.getStartTime());

			httpPost = new HttpPost(uri);
			httpPost.setHeader("content-type", "application/json");
			httpPost.setHeader("deviceUUID", deviceUUID);
			httpPost.setHeader("token", token);
			httpPost.setHeader("containerName",
					containerBackupStatusTo.getContainerName());
			httpPost.setHeader("containerType",
					containerBackupStatusTo.getContainerType());
			httpPost.setHeader("currentStep",
					String.valueOf(containerBackupStatusTo.getCurrentStep()));
			httpPost.setHeader("status", containerBackupStatusTo.getStatus());
			httpPost.setHeader("jobId", serverBackupStatusId);
			httpPost.setHeader("endTime", containerBackupStatusTo.getEndTime());
			httpPost.setHeader("backupSizeOnDiskInBytes",
					containerBackupStatusTo.getBackupSizeOnDiskInMB());
			logger.debug("Request JSON : " + obj.toJSONString());
			httpPost.setEntity(new StringEntity(obj.toJSONString()));

			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();

			logger.debug("response : " + responseCode);

			if (responseCode == 200) {
				Header[] allHeaders = response.getAllHeaders();
				for (Header header : allHeaders) {
					if ("JobID".equalsIgnoreCase(header.getName())) {
						jobId = header.getValue();
						logger.debug("jobId : " + jobId);
					}

				}
			}

		} catch (Exception e) {
			throw new CrawlAdapterException("Exception " + e);
		} finally {
			closeResponseEntity();
		}
		return jobId;
	}

}
