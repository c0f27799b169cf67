package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.helper.utils.ConflictFileNameGenerator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URI;
import java.nio.channels.InterruptedByTimeoutException;
import java.util.HashSet;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreAdapter extends BaseMultiThreadClientConnAdapter
{

	private static final String URI = "uri: ";

	private static final Logger logger = LoggerFactory.getLogger(RestoreAdapter.class);

	private HttpResponse response = null;
	
	private CleanupInterface<FileTO> cleanupInterface;

	private int parseResponseEntityAndDownloadFileToTempFolderSync(
			RestoreElement restoreElement) {
		// MultipartStream puts CR LF and two dashes in front of this value itself, so it must
		// equal the server's part boundary without that prefix.
		String boundary = "--PARABLUEOF";
		byte[] bryBytes = boundary.getBytes();
		// Result codes: 4 when the stream is read to the end (or an unexpected non-IO exception
		// ends it), 3 when the entity content cannot be opened, 2 when the multipart stream breaks
		// or the connection times out or drops.
		int responseCode = 4;

		boolean downloadSuccess = true;
		HttpEntity resEntity = response.getEntity();
		HashSet<String> gatewayFileLoc = new HashSet<String>();
		int fileBufferSize = 1024;
		File tempFile = null;
		InputStream in;
		try {
			in = resEntity.getContent();
		} catch (Exception e) {
			closeResponseEntity(response);
			logger.error(new StringBuilder().append("FILE_DOWNLOAD_INTERNAL_ERROR:  ").append(e).toString());
			return 3;
		}
		try {
			//Stream obtain from Connection
			MultipartStream multipartStream = new MultipartStream(in,
					bryBytes);
			multipartStream.setHeaderEncoding("test/xml; charset=UTF-8");
			boolean nextPart = multipartStream.skipPreamble();
			int i = 1;
			String fileName = "";
			String filePath = "";
			
			//OutputStream to temp file
			OutputStream restoreFileOutput = null;
			// Parts with isAChunkFile=true carry consecutive pieces of one file and are appended
			// to a single temp file. A part with isAChunkFile=false ends that file: the temp file
			// is moved to its real name and cleanup runs.
			while (nextPart) {
				try {
					String header = multipartStream.readHeaders();
					logger.debug(new StringBuilder().append(header).append(" header:").append(i++).toString());
					Map<String, String> headerMap = parseHeader(header);
					String md5ofDownloadedFile = headerMap.get("md5Checksum");
					String isChunkFile = headerMap.get("isAChunkFile");
					String isCompressed = headerMap.get("isCompressed");
					String downloadStatus = headerMap.get("downloadStatus");
					long accessTime = getAccessTime(headerMap);
					logger.debug(new StringBuilder().append("access time>>>>").append(headerMap.get("accessTime")).append(",")
							.append(accessTime).toString());
					int downloadStatusCode = 0;
					if (!StringUtils.isEmpty(downloadStatus)) {
						// A non-numeric value throws NumberFormatException, which the per-part
						// catch below logs before going on to the next part.
						downloadStatusCode = Integer.parseInt(downloadStatus);
					}
					if (!StringUtils.isEmpty(isChunkFile)) {
						boolean chunk = Boolean.parseBoolean(isChunkFile);
						// Name and path arrive Base64-encoded, matching the "header-encoding:
						// base64" the request sends.
						fileName = ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("fileName"));
						filePath = ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("filePath"));
						
						String tempFilePath = new StringBuffer().append(restoreElement.getDestinationPath())
						.append(StringLiterals.FILE_SEPARATOR).append(
								filePath).append(StringLiterals.FILE_SEPARATOR)
						.append(fileName).append(".pbsdn.tmp").toString();
						tempFilePath = tempFilePath.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);
						
						if(chunk){
							downloadSuccess = true;
							
							logger.debug(new StringBuilder().append("tempFilePath >>>>>>>>>>>>>>>> ").append(tempFilePath).toString());
							
							//Filling temp output stream
							ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
							try {
								multipartStream.readBodyData(tmpStream);
							} catch (Exception e) {
								logger.debug("Exception in read data from multipart stream:", e);
								logger.debug("Exception in read data from multipart stream:", e.getCause());
								logger.debug("Exception in read data from multipart stream:", e.getMessage());
								logger.debug("Exception in read data from multipart stream:", e.getStackTrace());
							}
							
							// The body is already consumed at this point, so a rejected path skips
							// only this part and the stream stays aligned on the next boundary.
							checkWithinDestination(restoreElement.getDestinationPath(), tempFilePath);
							// The temp file is created and opened only for the first chunk of a
							// file. Later chunks append through the same open stream until the
							// closing part sets tempFile back to null.
							if (tempFile == null) {
								tempFile = new File(tempFilePath);
								createTempFile(tempFile);
								restoreFileOutput = new FileOutputStream(tempFile);
							}
							if (!(tempFile == null) && tempFile.exists()) {
								InputStream compressedStream=null;
								try {
									logger.debug(new StringBuilder().append("...tmp stream length:").append(tmpStream.size()).toString());
									compressedStream=new ByteArrayInputStream(tmpStream.toByteArray());
								} catch (Exception e) {
									logger.debug("Exception in creating compressed stream:", e);
									logger.debug("Exception in creating compressed stream:", e.getCause());
									logger.debug("Exception in creating compressed stream:", e.getMessage());
									logger.debug("Exception in creating compressed stream:", e.getStackTrace());
								}
								try {
									// Only chunks the server marks as compressed are gunzipped;
									// all others are copied as raw bytes.
									if ("true".equalsIgnoreCase(isCompressed)) {
										compressedStream = new GZIPInputStream(compressedStream);
									}
								} catch (Exception e) {
									
									logger.debug("Exception in creating GZIPInputStream stream:", e);
									logger.debug("Exception in creating GZIPInputStream stream:", e.getCause());
									logger.debug("Exception in creating GZIPInputStream stream:", e.getMessage());
									logger.debug("Exception in creating GZIPInputStream stream:", e.getStackTrace());
								}
								byte[] buffer = new byte[fileBufferSize];
								int len = 0;
								downloadFileUsingInputStream(len,compressedStream, restoreFileOutput, buffer,false);
								
							}
							tmpStream.flush();
							tmpStream.close();
							
							logger.debug(new StringBuilder().append("Md5 from server>>>>").append(md5ofDownloadedFile).toString());
							

						}
						else{
							// The temp file has to be closed before it can be moved to its final
							// name.
							if(restoreFileOutput!=null){
								restoreFileOutput.close();
							}
							String realFilePath=new StringBuffer().append(restoreElement.getDestinationPath())
							.append(StringLiterals.FILE_SEPARATOR).append(
									filePath).append(StringLiterals.FILE_SEPARATOR)
							.append(fileName).toString();
							realFilePath = realFilePath.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);
							checkWithinDestination(restoreElement.getDestinationPath(), realFilePath);
							File newFile = new File(realFilePath);
							if (newFile.exists()) {
								// A local copy changed after the crawl timestamp is kept under a
								// conflict name. An older copy is deleted and replaced.
								if (newFile.lastModified() > restoreElement.getCrawlTimestamp()) {
									String oldFileName = fileName;
									String renamedFileName = ConflictFileNameGenerator.generateConflictFileName(oldFileName);
									String renamedFilePath = new StringBuilder().append(newFile.getParent()).append(
											StringLiterals.FILE_SEPARATOR).append(
											renamedFileName).toString();
									File renamedFile = new File(renamedFilePath);
									newFile.renameTo(renamedFile);
									logger.debug(new StringBuilder().append("Renaming due to conflict:").append(renamedFile.getAbsolutePath()).toString());
								}
								else{
									newFile.delete();
								}
							}
							File parentOfFile = newFile.getParentFile();
							logger.debug(new StringBuilder().append("The parent folder for this file/folder to be downloaded is ").append(parentOfFile.getAbsolutePath()).toString());
							logger.debug(new StringBuilder().append("The file/folder  downloading is ").append(newFile.getAbsolutePath()).toString());
							if (!parentOfFile.exists()) {
								parentOfFile.mkdirs();
								
							}
							// If no chunk arrived for this file, nothing is moved, but cleanup
							// below still runs with the server's status code.
							if(tempFile.exists()){
								try {
									FileUtils.moveFile(tempFile, newFile);
									if(accessTime!=0){
										FileSystemUtility.setFileAccessTime(newFile,accessTime);
									}else{
										logger.debug("File access time is zero");
									}
									StringUtils.isNotEmpty(
											md5ofDownloadedFile);
									
								} catch (IOException e) {
									
									logger.debug(new StringBuilder().append("IOException ").append(e).toString());
									logger.error(new StringBuilder().append("IOException ").append(e.getMessage()).toString());
									deleteTempFile(tempFile);
								
								}
							}
							FileTO fileTO=new FileTO();
							fileTO.setFileName(fileName);
							fileTO.setAbstractFilePath(filePath);
							fileTO.setDownloadStatus(downloadStatusCode);
							// Runs once for every completed file, whether or not the move
							// succeeded.
							cleanupInterface.runCleanup(fileTO,downloadStatusCode);
							tempFile =null;
						}
						
					}
				} catch (InterruptedByTimeoutException e) {
					logger.debug(new StringBuilder().append("InterruptedByTimeoutException ").append(e).toString());
					logger.error(new StringBuilder().append("InterruptedByTimeoutException ").append(e.getMessage()).toString());
					throw new InterruptedByTimeoutException();
				} catch (InterruptedIOException e) {
					logger.debug(new StringBuilder().append("InterruptedIOException ").append(e).toString());
					logger.error(new StringBuilder().append("InterruptedIOException ").append(e.getMessage()).toString());
					throw new InterruptedIOException();
				} catch (SocketException e) {
					logger.debug(new StringBuilder().append("SocketException ").append(e).toString());
					logger.error(new StringBuilder().append("SocketException ").append(e.getMessage()).toString());
					throw new SocketException();
				} catch (IOException e) {
					logger.debug(new StringBuilder().append("Error in parsing the file so skipping the file and movingon ").append(e.getMessage()).toString());
					logger.error("Error in parsing the file so skipping the file and movingon ", e);
					deleteTempFile(tempFile);
				} catch (Exception e) {
					logger.debug(new StringBuilder().append("Error in parsing the file so skipping the file and movingon ").append(e.getMessage()).toString());
					logger.error("Error in parsing the file so skipping the file and movingon ", e);
					deleteTempFile(tempFile);
				}
				nextPart = multipartStream.readBoundary();
				logger.debug(new StringBuilder().append("next part>>>>>>>>>").append(nextPart).toString());
			}
		} catch (MultipartStream.MalformedStreamException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder().append("malformed stream exception").append(e.getMessage()).toString());
			responseCode = 2;
		} catch (InterruptedByTimeoutException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder().append("IOException ").append(e.getMessage()).toString());
			responseCode = 2;
		} catch (InterruptedIOException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder().append("IOException ").append(e.getMessage()).toString());
			responseCode = 2;
		} catch (SocketException se) {
			logger.trace(new StringBuilder().append(se).toString());
			logger.error(new StringBuilder().append("IOException ").append(se.getMessage()).toString());
			responseCode = 2;
		} catch (IOException ex) {
			logger.trace(new StringBuilder().append(ex).toString());
			logger.error(new StringBuilder().append("IOException ").append(ex.getMessage()).toString());
			responseCode = 2;
		} catch (Exception e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder().append("malformed stream exception").append(e.getMessage()).toString());
		}
		return responseCode;
	}

	/**
	 * Removes a leftover file of the same name, so chunks are never appended to stale content. The
	 * JVM deletes the file on exit if it is never moved.
	 */
	private void createTempFile(File oldTempFile) throws IOException,
	InterruptedException {
		if (!oldTempFile.getParentFile().exists()) {
			oldTempFile.getParentFile().mkdirs();
		}
		deleteTempFile(oldTempFile);
		oldTempFile.createNewFile();
		oldTempFile.deleteOnExit();
	}
	

	/**
	 * Both paths are canonicalized, so ".." segments and links in the decoded header path are
	 * resolved before the prefix check. The trailing separator keeps a sibling from matching. With
	 * base "/restore", target "/restore2/a" fails the "/restore/" prefix and is rejected.
	 */
	private void checkWithinDestination(String destinationPath, String targetPath) throws IOException {
		String basePath = new StringBuilder().append(destinationPath).append(StringLiterals.FILE_SEPARATOR).toString()
				.replace("\\", StringLiterals.CONSTANTS_FILE_SEPARATOR);
		String base = new File(basePath).getCanonicalPath();
		String target = new File(targetPath).getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.startsWith(basePrefix)) {
			throw new IOException("Path is outside the destination folder: " + targetPath);
		}
	}

	private void deleteTempFile(File oldTempFile) {
		if (oldTempFile!=null && oldTempFile.exists()) {
			oldTempFile.delete();
		}
	}

	/**
	 * Returns 0 when the header is missing or blank, and 0 means the access time is not set. Line
	 * breaks are stripped before parsing, because Long.valueOf would reject them.
	 */
	private long getAccessTime(Map<String, String> headerMap) 
	{
		long accessTime = 0;
		String accessTimeString = headerMap.get("accessTime");
		if(!StringUtils.isBlank(accessTimeString))
		{
			accessTimeString = accessTimeString.replaceAll("[\n\r]", "");
			accessTime = Long.valueOf(accessTimeString);
		}
		return accessTime;
	}
	
	/**
	 * Return codes: 1 for no response, 5 for HTTP 507, 1005 for 416, 1009 for 420, 1008 for 421,
	 * 204 for 204, and 2 for any other non-200 status. A 200 response goes on to parsing.
	 */
	public int downloadFileViaGateway2(String ip, Integer port, String token,
			String cloudname, RestoreElement restoreElement) throws Exception
	{
		logger.trace("Entering : PrivacyGateway.downloadFile");

		String filePath = null;

		boolean fileTransferSuccess = true;
		HttpGet httpGet = null;

		String userName = restoreElement.getFileUserOwner();
		String destinationFolder = restoreElement.getDestinationPath();
		String devicePath = restoreElement.getDevicePath();
		String fileNameToDownload = restoreElement.getFileName();

		try
		{
			URI uri;
			if(port!=null){
				uri = formHttpsUri(ip, port.intValue(), 
						"/BluKryptBuilder/download/files");
			}
			else{
				uri = formHttpsUri(ip, 
						"/BluKryptBuilder/download/files");
			}
			
			logger.debug(new StringBuilder().append("Download File URL: ").append(uri)
					.append(" Username:").append(userName).append(" FilePath:")
					.append(devicePath).append(" FileName:").append(fileNameToDownload)
					.toString());
			
			httpGet = new HttpGet(uri);
			httpGet.setHeader("gatewayName", ip);
			// filePath is never assigned in this method, so this header is always sent with a null
			// value.
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", restoreElement.getDeviceUUid());
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("cloudName", cloudname);
			httpGet.setHeader("restoreBatchId", restoreElement.getRestoreBatchId());
			httpGet.setHeader("header-encoding", "base64");

			if (devicePath != null) {
				// Sent Base64-encoded so that non-ASCII names survive as header values.
				httpGet.setHeader("devicePath", encodeUTFBase64(devicePath));
			}
			if (fileNameToDownload != null) {
				httpGet.setHeader("fileName", encodeUTFBase64(fileNameToDownload));
			}			
			httpGet.setHeader("downloadAllVersions", String.valueOf(restoreElement.isRestoreAllVersions()));
			httpGet.setHeader("backupId",restoreElement.getFileBackupId());			
			// 24 hours in milliseconds
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),86400000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					86400000);
			// Socket buffer size hint of 1000 bytes.
			HttpConnectionParams.setSocketBufferSize(httpclient.getParams(),
					1000);
			
			// The response is kept in a field so that the parse step reads it. Every call
			// overwrites it, so one instance can serve only one download at a time.
			response = httpclient.execute(httpGet);
		}
		catch (ClientProtocolException e)
		{
			logger.error(new StringBuilder().append("ClientProtocol Exception ").append(e).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder().append("ClientProtocol Exception ").append(e).toString(), e);
		}
		catch (FileNotFoundException e)
		{
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder().append("FileNotFoundException ").append(e).toString(), e);
		}
		catch (IOException ex)
		{
			closeResponseEntity();
			throw new CrawlAdapterException(ex.getMessage(), ex);
		}

		if (response == null)
		{
			logger.debug("Download Response is null");
			closeResponseEntity();
			return 1;
		}
		if (response.getStatusLine().getStatusCode() != 200)
		{
			logger.debug(new StringBuilder().append("The response code for download is :").append(response.getStatusLine().getStatusCode()).toString());
			int responseStatusCode = response.getStatusLine().getStatusCode();
			closeResponseEntity();
			if (responseStatusCode == 507)
			{
				return 5;
			}
			if (responseStatusCode == 416)
			{
				return 1005;
			}
			if(response.getStatusLine().getStatusCode() == 420){
				return 1009;
			}
			if(response.getStatusLine().getStatusCode() == 421){
				return 1008;
			}
			if(response.getStatusLine().getStatusCode() == 204){
				return 204;
			}
			
			return 2;
		}
		return parseResponseEntityAndDownloadFileToTempFolder2(destinationFolder, fileTransferSuccess,restoreElement);
	}

	
	
}
