package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.channels.InterruptedByTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Reads a multipart restore response, writes each received file to its restore location,
// and updates restore progress.
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {

	private static final Logger logger = LoggerFactory.getLogger(RestoreAdapter.class);

	private HttpResponse response = null;

	private int parseResponseEntityAndDownloadFileToTempFolder1debug(String destinationPath, InputStream in,
			RestoreElement restoreElement, AtomicBoolean retry, AtomicInteger skipValue,
			RestoreElement restoreElementForProgress, String osType) {

		RestoreHelper restoreHelper = new RestoreHelper();
		String boundary = "--PARABLUEOF";
		InputStream inTemp = in;
		byte[] boundaryBytes = boundary.getBytes();
		HttpEntity resEntity = response.getEntity();

		int len;
		String fs = StringLiterals.FILE_SEPARATOR;
		int responseCode = 4;
		String selectedDevicePath = restoreElement.getSelectedDevicePath();
		String fileNameToDownload = restoreElement.getFileName();
		boolean overwriteNewerFiles = restoreElement.isOverwriteNewerFiles();

		File restoreFile = null;
		int count = 0;
		int restoredCount = Integer.parseInt(restoreElement.getRestoreCount().trim());
		long restoredSize = restoreElement.getTotalRestoredSize();
		try {
			inTemp = resEntity.getContent();
			logger.debug(new StringBuilder().append(destinationPath).append(" content of the response entity:")
					.append(inTemp).toString());

		} catch (Exception e) {
			closeResponseEntity(response);
			logger.error(new StringBuilder().append("Internal error during file download : ").append(e).toString());
			return 3;
		}

		try {
			MultipartStream multipartStream = new MultipartStream(inTemp, boundaryBytes);
			multipartStream.setHeaderEncoding("test/xml; charset=UTF-8");
			boolean nextPart = multipartStream.skipPreamble();
			int i = 1;
			OutputStream restoreFileOutput = null;
			boolean skipFile = false;
			while (nextPart) {
				try {
					if (restoreElement.isRestoreInterrupted()) {
						logger.debug("Restore is interrupted so stop recieving data..");
						closeResponseEntity(response);
						return 2;
					}
					String header = multipartStream.readHeaders();
					long lastAccessTime = 0;
					long creationTime = 0;

					logger.debug(new StringBuilder().append(header).append(" Header : ").append(i++).toString());
					Map<String, String> headerMap = parseHeader(header);

					String fileName = decodeBase64UTFString(headerMap.get("fileName"));

					String filePath = decodeBase64UTFString(headerMap.get("filePath"));
					String isAchunkFile = headerMap.get("isAChunkFile");
					String isCompressed = headerMap.get("isCompressed");
					String skipValueStr = headerMap.get("skipValue");

					String downloadStatus = headerMap.get("downloadStatus");

					int downloadStatusCode = 0;
					// Windows clients: trim every path segment and the surrounding names

					String finalpath = "";
					String finalSelectedDevicePath = "";
					if (osType.toLowerCase().contains("win")) {

						List<String> folderPathArray = Arrays.asList(filePath.split("/"));
						List<String> selectedDevicePathArray = Arrays.asList(selectedDevicePath.split("/"));

						String pathseparator = "";
						for (String path : folderPathArray) {
							path = path.trim();
							finalpath = finalpath + pathseparator + path;
							pathseparator = "/";

						}

						pathseparator = "";
						for (String path : selectedDevicePathArray) {
							path = path.trim();
							finalSelectedDevicePath = finalSelectedDevicePath + pathseparator + path;
							pathseparator = "/";
						}

						if (StringUtils.isNotEmpty(finalpath)) {
							filePath = finalpath;
						}
						if (StringUtils.isNotEmpty(finalSelectedDevicePath)) {
							selectedDevicePath = finalSelectedDevicePath;
						}

						if (StringUtils.isNotEmpty(fileName)) {
							fileName = fileName.trim();
						}
						if (StringUtils.isNotEmpty(filePath)) {
							filePath = filePath.trim();
						}
						if (StringUtils.isNotEmpty(selectedDevicePath)) {
							selectedDevicePath = selectedDevicePath.trim();
						}
						if (StringUtils.isNotEmpty(destinationPath)) {
							destinationPath = destinationPath.trim();
						}
					}

					logger.debug(new StringBuilder().append(fileName).append("...file name").toString());
					logger.debug(new StringBuilder().append(filePath).append("...filePath").toString());
					logger.debug(new StringBuilder().append("isA chunk file String>>>>>:").append(isAchunkFile)
							.toString());
					logger.debug(
							new StringBuilder().append("isA file compressed>>>>>:").append(isCompressed).toString());

					boolean isChunk = false;

					if (!StringUtils.isEmpty(isAchunkFile)) {
						isChunk = Boolean.parseBoolean(isAchunkFile);
						logger.debug(new StringBuilder().append("isChunk>>>").append(isChunk).toString());

					}

					if (StringUtils.isEmpty(isCompressed)) {
						isCompressed = "false";
					}

					if (!StringUtils.isEmpty(skipValueStr)) {
						int skipValueInt = Integer.parseInt(skipValueStr);
						if (skipValueInt != skipValue.get()) {
							restoredCount = Integer.valueOf(restoreElement.getRestoreCount().trim());
						}
						skipValue.set(Integer.valueOf(skipValueStr));
						logger.debug(new StringBuilder().append("Restored count**############").append(restoredCount)
								.toString());
					}

					if (!StringUtils.isEmpty(downloadStatus)) {
						downloadStatusCode = Integer.parseInt(downloadStatus);
					}

					String md5ofDownloadedFileTemp = headerMap.get("md5Checksum");
					String modifiedTimeStamp = headerMap.get("clientModifiedTime");

					if (headerMap.containsKey("accessTime")) {
						lastAccessTime = geTAccessTimeStamp(headerMap.get("accessTime"));
					}

					if (headerMap.containsKey("creationTime")) {
						creationTime = geTAccessTimeStamp(headerMap.get("creationTime"));
					}

					fileName = fileName.replaceAll("[\n\r]", "");
					filePath = filePath.replaceAll("[\n\r]", "");
					md5ofDownloadedFileTemp = md5ofDownloadedFileTemp.replaceAll("[\n\r]", "");

					String restoreCount = headerMap.get("count");

					long modifiedTime = 0;
					modifiedTime = getModifiedTimeStamp(modifiedTimeStamp, modifiedTime);

					logger.debug(new StringBuilder().append("Is a chunk file:").append(isChunk).toString());

					if (isChunk) {
						ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();

						try {
							multipartStream.readBodyData(tmpStream);
						} catch (Exception e) {
							logger.debug("Exception in read data from multipart stream:", e);
							logger.debug("Exception in read data from multipart stream:", e.getCause());
							logger.debug("Exception in read data from multipart stream:", e.getMessage());
							logger.debug("Exception in read data from multipart stream:", e.getStackTrace());
						}

						if (restoreFile == null) {

							restoreFile = getRestoreFile(destinationPath, restoreElement, restoreHelper, fs,
									selectedDevicePath, fileNameToDownload, fileName, filePath, restoreCount);
							logger.debug(new StringBuilder().append("restoreFile modifified time ..")
									.append(restoreFile.lastModified()).append(" file modified time from server ")
									.append(modifiedTime).toString());
							logger.debug(new StringBuilder().append(restoreFile.length()).append("  restoreFile length  ..").toString());
							if (!overwriteNewerFiles) {
								if ((restoreFile.lastModified() > modifiedTime) && (restoreFile.length() > 0)) {
									logger.debug("file.........................");
									skipFile = true;
								} else {
									restoreFileOutput = new FileOutputStream(restoreFile);
								}
							} else {
								restoreFileOutput = new FileOutputStream(restoreFile);
							}

							logger.debug(new StringBuilder().append("final restore path : ").append(restoreFile).toString());
							if (restoreFile == null) {
								logger.debug("Restore File is null because of filpath length so continue");
								nextPart = multipartStream.readBoundary();
								continue;
							}
						}

						if (StringUtils.isNotEmpty(PropertyHelper.MD5_CHECK_ENABLED)
								&& (PropertyHelper.MD5_CHECK_ENABLED).equalsIgnoreCase("true")) {

							String md5 = MD5Generator.generateMD5HexOfString(tmpStream.toByteArray());
							logger.debug(new StringBuilder().append("Md5 from server : ").append(md5ofDownloadedFileTemp)
									.toString());
							if (!md5.equals(md5ofDownloadedFileTemp)) {
								logger.debug(new StringBuilder().append("MD5 MISMATCH ").append(md5).toString());
								restoreFileOutput.close();
								restoreFile.delete();
								responseCode = 2;
							}
						}

						if (downloadStatusCode == 507) {
							logger.debug(new StringBuilder().append(md5ofDownloadedFileTemp)
									.append(" File corrupted:").append(restoreFile.getAbsolutePath()).toString());
							restoreFileOutput.close();
							restoreFile.delete();
						}

						if (restoreElement.isRestoreToOnedrive()) {
							logger.debug("restore to onedrive enabled....");
							if (restoreFile.exists()) {
								restoreFileOutput.close();
								restoreFile.delete();
								restoreCount = restoreCount.replaceAll("[\n\r]", "");
								restoreElementForProgress.setFileBeingRestored(fileName);
								restoreElement.setRestoreCount(new StringBuilder().append(restoreCount).append(" ").toString());
								restoredSize += restoreFile.length();
								restoreElement.setTotalRestoredSize(restoredSize);
							}
						}

						if (restoreFile != null && restoreFile.exists()) {
							if (skipFile) {
								logger.debug("inside skip file.........................");
								nextPart = multipartStream.readBoundary();
								continue;
							}
							InputStream compressedStream = null;
							try {
								logger.debug(new StringBuilder().append("...tmp stream length:")
										.append(tmpStream.size()).toString());
								compressedStream = new ByteArrayInputStream(tmpStream.toByteArray());
							} catch (Exception e) {
								logger.debug("Exception in creating compressed stream:", e);
								logger.debug("Exception in creating compressed stream:", e.getCause());
								logger.debug("Exception in creating compressed stream:", e.getMessage());
								logger.debug("Exception in creating compressed stream:", e.getStackTrace());
							}
							try {
								if ("true".equalsIgnoreCase(isCompressed)) {

									compressedStream = new GZIPInputStream(compressedStream);

								}
							} catch (Exception e) {

								logger.debug("Exception in creating GZIPInputStream stream:", e);
								logger.debug("Exception in creating GZIPInputStream stream:", e.getCause());
								logger.debug("Exception in creating GZIPInputStream stream:", e.getMessage());
								logger.debug("Exception in creating GZIPInputStream stream:", e.getStackTrace());
							}

							byte[] buffer = new byte[1024];
							len = 0;

							if (!restoreElement.isRestoreToOnedrive()) {
								downloadFileUsingInputStream(len, compressedStream, restoreFileOutput, buffer, false);
							}

						}

						tmpStream.flush();
						tmpStream.close();

					} else {

						if (restoreFileOutput != null) {
							restoreFileOutput.close();
						}

						if (restoreElement.isRestoreToOnedrive()) {
							restoreCount = restoreCount.replaceAll("[\n\r]", "");
							restoreElementForProgress.setFileBeingRestored(fileName);
							restoreElement.setRestoreCount(new StringBuilder().append(restoreCount).append(" ").toString());
							restoredSize += restoreFile.length();
							restoreElement.setTotalRestoredSize(restoredSize);
						}
						if (restoreFile != null && restoreFile.exists() && modifiedTime > 0 && !skipFile) {

							restoreFile.setLastModified(modifiedTime);

							if (lastAccessTime != 0) {

								FileSystemUtility.setFileAccessTime(restoreFile, lastAccessTime);
							}

							if (creationTime != 0) {
								FileSystemUtility.setFileCreationTime(restoreFile,creationTime);
							}
							restoreCount = restoreCount.replaceAll("[\n\r]", "");
							restoreElementForProgress.setFileBeingRestored(fileName);
							restoreElement.setRestoreCount(new StringBuilder().append(restoreCount).append(" ").toString());
							restoredSize += restoreFile.length();
							restoreElement.setTotalRestoredSize(restoredSize);

						} else {
							count++;
							logger.debug(new StringBuilder().append("restore files count>>>>").append(count)
									.append("restore file path>>>>").append(filePath).append(">>%%%GFileName%%%:>")
									.append(fileName).toString());
						}
						logger.debug("set restore file to nulll ...");
						restoreFile = null;
						skipFile = false;

					}

				} catch (InterruptedByTimeoutException e) {
					logger.debug(new StringBuilder().append("InterruptedByTimeoutException ").append(e).toString());
					logger.error(
							new StringBuilder().append("InterruptedByTimeoutException ").append(e.getMessage()).toString());
					throw new CrawlAdapterException("IOException ", e);
				} catch (InterruptedIOException e) {
					logger.debug(new StringBuilder().append("InterruptedIOException ").append(e).toString());
					logger.error(new StringBuilder().append("InterruptedIOException ").append(e.getMessage()).toString());
					throw new CrawlAdapterException("IOException ", e);
				} catch (SocketException e) {
					logger.debug(new StringBuilder().append("SocketException ").append(e).toString());
					logger.error(new StringBuilder().append("SocketException ").append(e.getMessage()).toString());
					throw new CrawlAdapterException("IOException ", e);
				} catch (MultipartStream.MalformedStreamException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.error(
							"Stream malformed exception happened while downloading... discarding remaining data left for that file",
							e);

					int bytesDisicarded = multipartStream.discardBodyData();
					logger.debug(new StringBuilder().append("Number of bytes discarded..").append(bytesDisicarded).toString());
					if (restoreFile != null && restoreFile.exists()) {
						restoreFile.delete();
					}
					count++;
				} catch (IOException e) {
					logger.trace(new StringBuilder().append(e).toString());
					logger.error(
							"Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:",
							e);
					int bytesDisicarded = multipartStream.discardBodyData();
					logger.debug(new StringBuilder().append("Number of bytes discarded..").append(bytesDisicarded).toString());
					if (restoreFile != null && restoreFile.exists()) {
						restoreFile.delete();
					}
					count++;
				} catch (Exception e) {
					logger.debug(
							"Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:",
							e);
					logger.error(
							new StringBuilder().append("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:").append(e.getMessage()).toString());
					if (restoreFile != null && restoreFile.exists()) {
						restoreFile.delete();
					}
					count++;
				}
				nextPart = multipartStream.readBoundary();
				logger.debug(new StringBuilder().append("NEXT PART ").append(nextPart).toString());
				logger.debug(new StringBuilder().append("NEXT PART ").append(restoredCount).toString());
			}
			restoreElement.setTotalRestoredSize(restoredSize);
			return responseCode;
		} catch (CrawlAdapterException e) {
			closeResponseEntity(response);
			logger.error("Exception happened so retry....");
			logger.trace(new StringBuilder().append(e).toString());
			retry.set(true);
			restoreElement.setRestoreCount(new StringBuilder().append(restoredCount).append(" ").toString());
			restoreElement.setTotalRestoredSize(restoredSize);
			return responseCode;
		} catch (InterruptedByTimeoutException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("Exception to Parse and Download in Temp Folder : InterruptedByTimeoutException");
			throw new CrawlAdapterException("IOException ", e);
		} catch (InterruptedIOException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("Exception to Parse and Download in Temp Folder :InterruptedIOException");
			throw new CrawlAdapterException("IOException ", e);
		} catch (SocketException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("Exception to Parse and Download in Temp Folder :SocketException");
			throw new CrawlAdapterException("IOException ", e);
		} catch (MultipartStream.MalformedStreamException e) {
			closeResponseEntity(response);
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(
					new StringBuilder().append("Exception to Parse and Download in Temp Folder :MalformedStreamException:").append(e.getMessage()).toString());
			retry.set(true);
			restoreElement.setRestoreCount(new StringBuilder().append(restoredCount).append(" ").toString());
			restoreElement.setTotalRestoredSize(restoredSize);
			return responseCode;
		} catch (IOException e) {
			closeResponseEntity(response);
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(
					new StringBuilder().append("Exception to Parse and Download in Temp Folder :IOException:").append(e.getMessage()).toString());
			retry.set(true);
			restoreElement.setRestoreCount(new StringBuilder().append(restoredCount).append(" ").toString());
			restoreElement.setTotalRestoredSize(restoredSize);
			return responseCode;
		} catch (Exception e) {
			closeResponseEntity(response);
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(
					new StringBuilder().append("Exception to Parse and Download in Temp Folder :")
					.append(e.getMessage()).toString());
			return responseCode;
		}

	}
}
