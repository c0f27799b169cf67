package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.UploadChunkFileException;
import com.zallavia.epa.core.to.BackupCheckTO;
import com.zallavia.epa.core.to.BackupTO;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each call replaces the shared response, httpPut and httpPost fields, so one instance carries one
 * request at a time, and cancelHttpPut aborts whichever upload is current.
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {
	private static final String URI = "uri: ";
	private static final Logger logger = LoggerFactory.getLogger(RestoreAdapter.class);
	private HttpResponse response = null;
	private HttpPut httpPut = null;
	private HttpPost httpPost = null;
	MultipartEntity entity = null;
	
	public int uploadBackUpFile(BackupTO fileTO, String ip, Integer port,
			String tempPath, String token) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		// Cleared so that a response left by an earlier call on this instance is never mapped as
		// this upload's result.
		response = null;
		File file = null;
		try {
			// Current URL to connect to Paracloud
			URI uri = null;

			if (port != null)
				uri = formHttpsUri(ip, port, new StringBuilder(
						"/paracloud/cloud").append(cloudName)
						.append("/backup/upload").toString());
			else
				uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
						.append(cloudName).append("/backup/upload").toString());

			logger.debug(new StringBuilder("Upload Url for this file:")
					.append(uri).append("  MD5:")
					.append(fileTO.getMd5checksum()).append("  TimeStamp:")
					.append(fileTO.getLastModifiedTimestamp()).toString());
			httpPut = new HttpPut(uri.toString());
			// Folders go up with headers only and no body, and their file-size header is "0".
			if (!fileTO.isFolder()) {
				file = new File(tempPath);
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, file, token);
				// attach the file content to the http put
				httpPut.setEntity(new FileEntity(file, "binary/octet-stream"));
			} else {
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, null, token);
			}

			// Each catch below closes the response and rethrows as CrawlAdapterException, so
			// parseUploadResponse is reached only when execute returned.
			response = httpclient.execute(httpPut);
			logger.debug(new StringBuilder("uploaded; Response: ").append(
					response).toString());
		} catch (ClientProtocolException e) {
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder(
					"ClientProtocol Exception ").append(e).toString(), e);
		} catch (FileNotFoundException e) {

			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("IOException ")
					.append(e).toString(), e);
		} catch (IOException e) {
			logger.error(new StringBuilder("IOException ").append(
					e.getMessage()).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		} finally {
			// The finally block aborts and drops httpPut, but the response field stays set, so
			// parseUploadResponse can still read its status line and headers after the entity is
			// closed.
			closeResponseEntity();
			httpPut.abort();
			httpPut = null;
		}

		int responseValue = parseUploadResponse();
		closeResponseEntity();
		httpPut = null;

		return responseValue;
	}

	/**
	 * Sets the header to http put for file upload to back up.
	 * 
	 * @param fileTO
	 *            the file to
	 * @param file
	 *            the file
	 * @param token
	 *            the token
	 */
	private void setHeaderToHttpPutForFileUploadToBackUp(BackupTO fileTO,
			File file, String token) {
		// This header tells the server that file-name, file-path and meta-data are Base64 of UTF
		// text; fileMD5, token and the numeric headers are sent as plain strings.
		httpPut.setHeader("header-encoding", "base64");
		httpPut.setHeader("file-name", encodeUTFBase64(fileTO.getFileName()));
		httpPut.setHeader("file-path",
				encodeUTFBase64(fileTO.getAbstractFilePath()));
		httpPut.setHeader("meta-data", encodeUTFBase64(fileTO.getMetaData()));
		httpPut.setHeader("modified",
				String.valueOf(fileTO.getLastModifiedTimestamp()));
		httpPut.setHeader("is-folder", String.valueOf(fileTO.isFolder()));
		httpPut.setHeader("is-exists", String.valueOf(true));
		httpPut.setHeader("fileMD5", fileTO.getMd5checksum());
		httpPut.setHeader("token", token);
		httpPut.setHeader("is-base-folder",
				String.valueOf(fileTO.isBaseFolder()));
		if (file != null) {
			// The size is read from the temp file on disk at header time, not from the BackupTO.
			httpPut.setHeader("file-size", String.valueOf(file.length()));
		} else {
			httpPut.setHeader("file-size", "0");
		}
	}

	public void cancelHttpPut() {
		if (httpPut != null) {
			httpPut.abort();
			httpPut = null;
		}
	}

	// Maps the upload response status to the client's result code
	private int parseUploadResponse() {
		int responseValue;
		if (response == null) {
			responseValue = 1;
		} else {
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				logger.trace(response.getStatusLine().getReasonPhrase());
				logger.trace(new StringBuilder("response status code").append(
						response.getStatusLine().getStatusCode()).toString());
				responseValue = 2;
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INSUFFICIENT_STORAGE
						|| response.getStatusLine().getStatusCode() == 419) {
					
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INSUFFICIENT_STORAGE) {
						responseValue = 1007;
					}else{
						responseValue = 1006;
					}
				} else if (response.getStatusLine().getStatusCode() == 416) {
					responseValue = 1005;
				} else if (response.getStatusLine().getStatusCode() == 420) {
					responseValue = 1009;
				} else if (response.getStatusLine().getStatusCode() == 421) {
					responseValue = 1008;
				} else if (response.getStatusLine().getStatusCode() == 449) {
					responseValue = 1011;
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
					responseValue = 500;
				} else if (response.getStatusLine().getStatusCode() == 502) {
					responseValue = 502;
				}else {
					// Only in the generic-failure case is the server's errorMessage header logged;
					// it does not change the code returned.
					Header header = response.getFirstHeader("errorMessage");
					if (header != null) {
						logger.trace(new StringBuilder("ErrorMessage:").append(
								header.getValue()).toString());
					}
				}
			} else {
				responseValue = 3;
			}
		}
		return responseValue;
	}

	/**
	 * Adds the folder to back up.
	 * 
	 * @param ip
	 *            the ip
	 * @param port
	 *            the port
	 * @param backupElementXml
	 *            the backup element xml
	 * @param token
	 *            the token
	 * @return the back up check to
	 */
	public BackupCheckTO addFolderToBackup(String ip, Integer port,
			String backupElementXml, String token) {
		logger.trace("Entering : ParacloudAdapter.addFolderToBackup");
		URI uri = null;
		BackupCheckTO backupCheckTO = null;
		/* Current URL to connect to Paracloud */
		if (port != null)
			uri = formHttpsUri(ip, port, new StringBuilder("/paracloud/cloud")
					.append(cloudName).append("/backup/addfolder").toString());
		else
			uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
					.append(cloudName).append("/backup/addfolder").toString());

		logger.trace(new StringBuilder("Current URL:").append(uri)
				.append(" BackupElementXml:").append(backupElementXml)
				.toString());

		// create a http post to the paracloud uri and set content type as
		// application/xml
		try {
			httpPost = new HttpPost(uri.toString());
			httpPost.setHeader("content-type", "application/xml");
			httpPost.setHeader("token", token);
			httpPost.setEntity(new ByteArrayEntity(backupElementXml
					.getBytes("UTF-8")));
			/* Executing the http post */
			response = httpclient.execute(httpPost);
			// The conflict flag in BackupCheckTO is true only for 409. Only 200, 201 and 409 read
			// the body; other statuses carry a null body string.
			int responseCode = response.getStatusLine().getStatusCode();
			logger.trace(new StringBuilder("response: ").append(responseCode)
					.toString());
			String responseString = null;
			if (responseCode == HttpStatus.SC_OK
					|| responseCode == HttpStatus.SC_CREATED) {
				responseString = EntityUtils.toString(response.getEntity());
				backupCheckTO = new BackupCheckTO(responseString, false,
						responseCode);
			} else if (responseCode == 409) {
				responseString = EntityUtils.toString(response.getEntity());
				backupCheckTO = new BackupCheckTO(responseString, true,
						responseCode);
			} else {
				backupCheckTO = new BackupCheckTO(responseString, false,
						responseCode);
			}
		} catch (IOException e) {
			logger.error(new StringBuilder("ClientProtocol Exception ")
					.append(e).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		}
		closeResponseEntity();
		return backupCheckTO;
	}

	/**
	 * Closes both streams before returning, including the caller's input stream. The result is
	 * false when the temp file cannot be opened or the copy fails; otherwise it is the flag passed
	 * in, unchanged.
	 */
	private boolean downloadFileFromServerUsingTheInputStream(InputStream in,
			File downloadTempFile, boolean fileTransferSuccess) {
		OutputStream out = null;
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		try {
			out = new FileOutputStream(downloadTempFile);

			int len = 0;
			byte[] buffer = new byte[1024];
			fileTransferSuccessTemp = downloadFileUsingInputStream(
					len, in, out, buffer, fileTransferSuccessTemp);

		} catch (FileNotFoundException e) {
			logger.error(
					"Exception while reading inputstream while download", e);
			fileTransferSuccessTemp = false;
		}
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				logger.error("Couldnt close inputStream ", e);
				logger.error(new StringBuilder("Exception :").append(e)
						.toString());
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				logger.error(
						new StringBuilder("Couldnt close inputStream ")
								.append(e).toString());
				logger.error(new StringBuilder("Exception :").append(e)
						.toString());
			}
		}
		return fileTransferSuccessTemp;
	}

	private boolean downloadFileUsingInputStream(int len, InputStream in,
			OutputStream out, byte[] buffer, boolean fileTransferSuccess) {
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		int lenTemp = len;
		try {
			int gcSize = 0;
			int gcThreshold = 1048576;
			// Copying stops at end of stream (-1) and also on a zero-byte read.
			while ((lenTemp = in.read(buffer)) > 0) {
				gcSize += lenTemp;
				out.write(buffer, 0, lenTemp);
				if (gcSize > gcThreshold) {
					gcSize = 0;
				}
			}
		} catch (IOException e) {
			logger.error(
					"Exception while reading inputstream while download", e);
			fileTransferSuccessTemp = false;
		} catch (Exception e) {
			logger.error(
					"Unknown Exception while reading inputstream while download",
					e);
			fileTransferSuccessTemp = false;
		}
		return fileTransferSuccessTemp;
	}
	
	/**
	 * Returns the isLatestVersion header only on a 200 that carries it. Any other status, or a 200
	 * without the header, returns true. I/O failures are thrown as CrawlAdapterException.
	 */
	public boolean isBackupPolicyLatest(String ip, String deviceUUID,
			String lastModifiedTime, String token, String userName,
			String productVersion, String checkSync) {
		logger.debug("Entering Check  Policy version");

		URI uri = null;
		/* Current URL to connect to Paracloud */
		int port = 0;

		// The port is fixed at 0 here, so the URI is always built without a port.
		if (port > 0) {
			uri = formHttpsUri(ip, port, new StringBuilder("/paracloud/cloud")
					.append(cloudName).append("/check/backupPolicy/version")
					.toString());
		} else {
			uri = formHttpsUri(
					ip,
					new StringBuilder("/paracloud/cloud").append(cloudName)
							.append("/check/backupPolicy/version").toString());
		}

		logger.debug(new StringBuilder("current uri:").append(uri)
				.append(" Modified time:").append(lastModifiedTime).toString());
		try {
			HttpGet httpGet = new HttpGet(uri.toString());
			httpGet.setHeader("content-type", "application/xml");
			httpGet.setHeader("deviceUUID", deviceUUID);
			httpGet.setHeader("lastModifiedTime", lastModifiedTime);
			httpGet.setHeader("token", token);
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("productVersion", productVersion);
			httpGet.setHeader("syncPolicy", checkSync);
			/* Executing the http get */
			response = httpclient.execute(httpGet);
			/* Checking the response code from the server */
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) {// Response is okay
				for (Header header : response.getAllHeaders()) {
					// The header name is matched case-insensitively, and Boolean.parseBoolean
					// treats any value other than "true" in any case as false.
					if ("isLatestVersion".equalsIgnoreCase(header.getName())) {
						boolean isLatestVersion = Boolean.parseBoolean(header
								.getValue());
						logger.debug(new StringBuilder("Policy latest: ")
								.append(isLatestVersion).toString());
						closeResponseEntity();
						return isLatestVersion;
					}
				}
			}
			logger.debug(new StringBuilder("Response for policy latest: ")
					.append(responseCode).toString());

		} catch (ClientProtocolException e) {
			logger.debug(new StringBuilder(
					"exception case from refresh policy >> client protocol exception....")
					.append(e.getMessage()).toString());
			logger.error("ClientProtocol Exception ");
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		} catch (FileNotFoundException e) {
			logger.debug(new StringBuilder(
					"exception case from refresh policy..>>>>> filenot found exception..")
					.append(e.getMessage()).toString());
			logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		} catch (IOException e) {
			logger.debug(new StringBuilder(
					"exception case from refresh policy..>>>> IoException..")
					.append(e.getMessage()).toString());
			logger.error("IOException ");
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		}
		closeResponseEntity();
		logger.debug("returning true..........");
		return true;
	}

	/**
	 * Checks if is backup policy enabled.
	 * 
	 * @return "true", if is backup policy enabled, otherwise "false"
	 */
	public String isBackupPolicyEnabled(String ip, String userName,String deviceUUID) {

		String isBackupPolicyEnabled = "false";

		URI uri = null;
		/* Current URL to connect to Paracloud */
		int port = 0;

		if (port > 0) {
			uri = formHttpsUri(
					ip,
					port,
					new StringBuilder("/paracloud/cloud").append(cloudName).
					append("/check/groupPolicy/").append(userName).append("/").toString());
		} else {
			// The user name goes into the path followed by a trailing slash, for example
			// "/check/groupPolicy/alice/".
			uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
					.append(cloudName).append("/check/groupPolicy/")
					.append(userName).append("/").toString());
		}

		logger.debug(new StringBuilder("current uri: ").append(uri).toString());
		try {
			HttpGet httpGet = new HttpGet(uri.toString());
			httpGet.setHeader("content-type", "application/xml");
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("deviceUUID", deviceUUID);
			/* Executing the http get */
			response = httpclient.execute(httpGet);
			/* Checking the response code from the server */
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK) {// Response is okay
				isBackupPolicyEnabled = "true";
				logger.trace(new StringBuilder("isbackuppolicy enabled:")
						.append(isBackupPolicyEnabled)
						.append("&&&&&&&&&&& response: ")
						.append(responseCode).toString());
				closeResponseEntity();
				return isBackupPolicyEnabled;
			}
			logger.debug(new StringBuilder("Response: ").append(responseCode)
					.toString());

		} catch (IOException e) {
			logger.error(new StringBuilder("ClientProtocol Exception ")
					.append(e).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		}
		closeResponseEntity();
		return isBackupPolicyEnabled;

	}

	/**
	 * Gets the next chunk value.
	 * 
	 * @param fileTO
	 *            the file to
	 * @param ip
	 *            the ip
	 * @param port
	 *            the port
	 * @param cloudName
	 *            the cloud name
	 * @param token
	 *            the token
	 * @param chunkFileElement
	 *            the chunk file element
	 * @param osName
	 *            the os name
	 * @param deviceUUID
	 *            the deviceUUID
	 * @param userName
	 *            the user name
	 * @param backupId
	 *            the backup id
	 * @param viaGateway
	 *            the viaGateway
	 * @param prevGatewayName
	 *            the prevGatewayName
	 * @return the next chunk value
	 * @throws CrawlAdapterException
	 *             the crawl adapter exception
	 */
	public String getNextChunkValue(BackupTO fileTO, String ip, Integer port,
			String cloudName, String token, ChunkFileElement chunkFileElement,
			String osName, String deviceUUID, String userName,String backupId,boolean viaGateway,String prevGatewayName,int maxVersionsToKeep, String batchIdForBackup, String legalHoldEnabled)
			throws CrawlAdapterException {
		URI uri = null;
		response = null;
		File file = null;
		int responseCode = 0;
		// Chunk names are sent as one comma-joined field, so ["a1","b2"] becomes "a1,b2". A name
		// that itself holds a comma cannot be told apart from two names here.
		String fileChunks = StringUtils.join(
				chunkFileElement.getFileChunks(), ',');
		
		try {
			// Current URL to connect to Paracloud
			
			if(viaGateway){
				// The gateway path is fixed and carries no cloud name. The direct path uses the
				// cloudName field, while the cloudName parameter is sent only as a form part.
				if (port != null){
					uri = formHttpsUri(ip, port,
							"/BluKryptBuilder/upload/file/chunks/");
				}else{
					uri = formHttpsUri(ip, "/BluKryptBuilder/upload/file/chunks/");
				}
				
			}else{
			if (port != null)
				uri = formHttpsUri(ip, port, new StringBuilder(
						"/paracloud/cloud").append(this.cloudName)
						.append("/files/chunk").toString());
			else
				uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
						.append(this.cloudName).append("/files/chunk")
						.toString());
			
			}
			file = new File(chunkFileElement.getFileCompletePath());
			// create a multipart http post to the paracloud uri
			httpPost = new HttpPost(uri.toString());
			logger.debug(new StringBuilder("URI:").append(uri).toString());
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("file", new FileBody(file));
			entity.addPart("fileChunkNames", new StringBody(fileChunks));
			entity.addPart("token", new StringBody(token));
			entity.addPart("checkSum", new StringBody(chunkFileElement
					.getChecksum()));
			entity.addPart("fileName", new StringBody(
					chunkFileElement.getFileName()));
			entity.addPart("fileCompletePath", new StringBody(
					chunkFileElement.getFileName()));
			entity.addPart("deviceUUID", new StringBody(
					chunkFileElement.getDeviceUUID()));
			entity.addPart("osType", new StringBody(osName));
			entity.addPart("userName", new StringBody(userName));
			entity.addPart("cloudName", new StringBody(cloudName));
			entity.addPart("backupId",new StringBody(backupId));
			entity.addPart("maxVersions", new StringBody(String.valueOf(maxVersionsToKeep)));
			
			// Gateway uploads also carry the file's backup metadata as form parts, the same data
			// uploadBackUpFile sends as headers, here unencoded.
			if(viaGateway){
				entity.addPart("prevGatewayName",new StringBody(prevGatewayName));
				entity.addPart("gatewayName",new StringBody(ip));
				entity.addPart("deviceUUID",new StringBody(deviceUUID));
				entity.addPart("originalFileName", new StringBody(fileTO.getFileName()));
				entity.addPart("file-name", new StringBody(fileTO.getFileName()));
				entity.addPart("file-path", new StringBody(fileTO.getAbstractFilePath()));
				entity.addPart("is-base-folder", new StringBody(String.valueOf(fileTO.isBaseFolder())));
				entity.addPart("is-folder", new StringBody(String.valueOf(fileTO.isFolder())));
				entity.addPart("is-exists", new StringBody(String.valueOf(true)));
				entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
				entity.addPart("fileMD5", new StringBody(String.valueOf(fileTO.getMd5checksum())));
				entity.addPart("batchIdForBackup", new StringBody(batchIdForBackup));
				entity.addPart("userUnderLegalHold",new StringBody(legalHoldEnabled));
			}
			// file-size is the whole source file from the BackupTO, and fileSize is the length of
			// this chunk file on disk.
			entity.addPart("file-size",new StringBody(String.valueOf(fileTO.getFileSize())));
			entity.addPart("fileSize",new StringBody(String.valueOf(file.length())));
			
			
			httpPost.setEntity(entity);
			response = httpclient.execute(httpPost);
			
			
			logger.trace(new StringBuilder("Response code:").append(response.getStatusLine().getStatusCode()).toString());
			// The status code is copied before the finally block aborts the post, so the checks
			// below still work after abort.
			responseCode = response.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			logger.error("Inside Catch");
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder(
					"ClientProtocol Exception ").append(e).toString(), e);
		} catch (IOException e) {
			logger.error("Inside Catch");
			logger.error(new StringBuilder("IOException ").append(
					e.getMessage()).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);
		} catch (RuntimeException e) {
			logger.trace(new StringBuilder().append(e).toString());
			logger.error(new StringBuilder("Runtime exception :").append(
					e.getMessage()).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);

		} catch (Exception e) {
			// Other checked exceptions are only logged. responseCode then stays 0, so none of the
			// status exceptions below are thrown.
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("General exception in upload chunk:", e.getMessage());
		}finally{
			httpPost.abort();
			closeResponseEntity();
			httpPost = null;
		}
		closeResponseEntity();
		// Only 507, 449 and 502 become UploadChunkFileException. 449 carries 1011, the same code
		// parseUploadResponse gives it, and every other status falls through to the header lookup.
		if (responseCode == 507) {
			UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(
					"ChunkFile Disk Full  Exception ");
			uploadChunkFileException
					.setErrorStatus(507);
			throw uploadChunkFileException;
		} else if (responseCode == 449) {

			UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(
					"ChunkFile User Limit Exceed ");
			uploadChunkFileException
					.setErrorStatus(1011);
			throw uploadChunkFileException;
		}

		else if (responseCode == 502) {
			UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(
					"ChunkFile User Limit Exceed ");
			uploadChunkFileException
					.setErrorStatus(502);
			throw uploadChunkFileException;
		}
		httpPost = null;
		String nextChunkValue = "";
		Header[] headerarr = response.getAllHeaders();
		for (Header header : headerarr) {
			// The nextChunk header name must match exactly, case included. An empty string is
			// returned when it is absent.
			if ("nextChunk".equals(header.getName())) {
				nextChunkValue = header.getValue();
				return nextChunkValue;
			}

		}
		logger.debug(new StringBuilder("Response is empty:Response code:")
				.append(response.getStatusLine().getStatusCode()).toString());
		return nextChunkValue;
	}

}
