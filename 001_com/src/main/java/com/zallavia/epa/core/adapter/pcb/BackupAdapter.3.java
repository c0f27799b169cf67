package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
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
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.zip.Deflater;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each call replaces the shared request, response and entity fields below, so they only ever
 * describe the latest request made through this instance.
 */
public class BackupAdapter extends BaseAdapter {

	private static final String URI = "uri: ";

	private static final Logger logger = LoggerFactory
			.getLogger(BackupAdapter.class);

	private HttpResponse response = null;
	private HttpPut httpPut = null;

	private HttpPost httpPost = null;

	MultipartEntity entity = null;

	/**
	 * Set all the required parameters to Http Header for sending the file
	 * contents. String values are Base64 encoded.
	 * 
	 * @param fileTO
	 *            - the file object.
	 * @param file
	 *            - the File , that needs to be passed as binary stream
	 * @param token
	 *            - the authentication token
	 */
	private void setHeaderToHttpPutForFileUploadToBackUp(BackupTO fileTO,
			File file, String token) {

		// Requires httpPut to be set first. File name, path and metadata are sent Base64 encoded
		// so that non-ASCII text survives as a header value; the MD5 and token go out as they are.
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

		// A null file is reported as size 0, which is the case for folder entries.
		if (null != file) {
			httpPut.setHeader("file-size", String.valueOf(file.length()));
		} else {
			httpPut.setHeader("file-size", String.valueOf(0));

		}

	}

	/**
	 * Can be called while an upload is in progress: the abort ends the pending request, and
	 * clearing the field makes a repeat call do nothing.
	 */
	public void cancelHttpPut() {
		if (httpPut != null) {
			httpPut.abort();
			httpPut = null;
		}
	}

	/**
	 * Parses the response after uploading the file and maps its HTTP status
	 * code to an integer result code.
	 * 
	 * @return 3 on success, 1 if there is no response, 2 on a general failure,
	 *         or a specific code for the known error statuses
	 */
	private int parseUploadResponse() {
		// Only 200 counts as success here, so a 201 maps to 2. 507 maps to 1007, 419 to 1006, 416
		// to 1005, 420 to 1009, 421 to 1008 and 449 to 1011. 500 and 502 keep their own values.
		int responseValue = 3;

		if (response == null) {
			responseValue = 1;
		}

		else if (response.getStatusLine().getStatusCode() != 200) {
			logger.trace(response.getStatusLine().getReasonPhrase());
			logger.trace("response status code"
					+ (response.getStatusLine().getStatusCode()));
			responseValue = 2;

			if (response.getStatusLine().getStatusCode() != 507
					&& response.getStatusLine().getStatusCode() != 419) {

				if (response.getStatusLine().getStatusCode() == 416) {
					responseValue = 1005;
				} else if (response.getStatusLine().getStatusCode() == 420) {
					responseValue = 1009;

				} else if (response.getStatusLine().getStatusCode() == 421) {
					responseValue = 1008;

				} else if (response.getStatusLine().getStatusCode() == 449) {
					responseValue = 1011;

				} else if (response.getStatusLine().getStatusCode() == 500) {
					responseValue = 500;

				} else if (response.getStatusLine().getStatusCode() == 502) {
					responseValue = 502;

				} else {
					// Any other non-200 status stays at 2; the server's errorMessage header is
					// only logged.
					Header errorMessageHeader = response
							.getFirstHeader("errorMessage");
					if (errorMessageHeader != null) {
						logger.trace("ErrorMessage:"
								+ errorMessageHeader.getValue());
					}
				}
			} else {
				if (response.getStatusLine().getStatusCode() == 507) {
					responseValue = 1007;
				} else {
					responseValue = 1006;
				}
			}
		} else {
			responseValue = 3;
		}

		return responseValue;
	}

	public BackupCheckTO addFolderToBackup(String ip, Integer port,
			String backupElementXml, String token) {
		logger.trace("Entering : ParacloudAdapter.addFolderToBackup");
		URI uri = null;
		BackupCheckTO backupCheckTO = null;
		if (port != null) {
			uri = formHttpsUri(ip, port.intValue(), "/paracloud/cloud" + cloudName
					+ "/backup/addfolder");
		} else {
			uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
					+ "/backup/addfolder");
		}

		logger.trace("Current URL:" + uri + " BackupElementXml:"
				+ backupElementXml);
		try {
			httpPost = new HttpPost(uri.toString());
			httpPost.setHeader("content-type", "application/xml");
			httpPost.setHeader("token", token);
			httpPost.setEntity(new ByteArrayEntity(backupElementXml
					.getBytes("UTF-8")));

			response = httpclient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			logger.trace("response: " + responseCode);
			String responseString = null;
			// 200 and 201 both count as success. A 409 still returns the body but with the flag
			// set. For any other status the body is not read and stays null.
			if (responseCode == 200
					|| responseCode == 201) {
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
			logger.error("ClientProtocol Exception " + e);
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		}
		closeResponseEntity();
		return backupCheckTO;
	}

	/**
	 * Copies the given stream into the temporary file and closes both streams.
	 */
	private boolean downloadFileFromServerUsingTheInputStream(InputStream in,
			File downloadTempFile, boolean fileTransferSuccess) {
		OutputStream out = null;
		// If the copy succeeds, the flag passed in is returned unchanged. It only turns false when
		// the file cannot be opened or the read fails.
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		try {
			out = new FileOutputStream(downloadTempFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			boolean result = downloadFileUsingInputStream(len, in, out,
					buffer, fileTransferSuccessTemp);
			fileTransferSuccessTemp = result;
		} catch (FileNotFoundException e) {
			logger.error(
					"Exception while reading inputstream while download", e);
			fileTransferSuccessTemp = false;
		}
		// Both streams are closed even after a failure. A failure to close is only logged and does
		// not change the result.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				logger.error("Couldnt close inputStream ", e);
				logger.error("Exception :" + e);
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				logger.error("Couldnt close inputStream " + e);
				logger.error("Exception :" + e);
			}
		}
		return fileTransferSuccessTemp;
	}

	private boolean downloadFileUsingInputStream(int len, InputStream in,
			OutputStream out, byte[] buffer, boolean fileTransferSuccess) {
		int gcThreshold = 1024 * 1024; // 1 MB
		int gcSize = 0;
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		try {
			// The loop stops at end of stream (-1) and also on a zero-length read.
			while ((len = in.read(buffer)) > 0) {
				gcSize += len;
				out.write(buffer, 0, len);
				if (gcSize > gcThreshold) {
					gcSize = 0;
				}

			}

		} catch (IOException e) {
			logger.error(
					"Exception while reading inputstream while download", e);
			fileTransferSuccessTemp = false;
		}

		return fileTransferSuccessTemp;
	}

	public boolean isBackupPolicyLatest(String ip, String deviceUUID,
			String lastModifiedTime, String token, String userName, String productVersion, String checkSync) {
		logger.debug("Entering Check  Policy version");
		// Port is fixed at 0, so the URI is always built without an explicit port.
		int port=0;
		URI uri = null;
		if (port > 0) {
			uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName
					+ "/check/backupPolicy/version");
		} else {
			uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
					+ "/check/backupPolicy/version");
		}

		logger.debug("current uri:" + uri + " Modified time:"
				+ lastModifiedTime);
		boolean name = Boolean.TRUE;
		try {
			HttpGet httpGet = new HttpGet(uri.toString());
			httpGet.setHeader("content-type", "application/xml");
			httpGet.setHeader("deviceUUID", deviceUUID);
			httpGet.setHeader("lastModifiedTime", lastModifiedTime);
			httpGet.setHeader("token", token);
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("productVersion", productVersion);
			httpGet.setHeader("syncPolicy", checkSync);
			response = httpclient.execute(httpGet);

			int responseCode = response.getStatusLine().getStatusCode();

			// Returns the isLatestVersion header value, matched case-insensitively. A non-200
			// status or a missing header counts as "latest".
			if (responseCode == 200) {
				for (Header header : response.getAllHeaders()) {
					if ("isLatestVersion".equalsIgnoreCase(header.getName())) {
						name = Boolean.parseBoolean(header.getValue());
						logger.debug("Policy latest: " + name);
						closeResponseEntity();
						return name;
					}
				}
			}
			logger.debug("Response for policy latest: " + responseCode);

		} catch (ClientProtocolException e) {
			logger.debug("exception case from refresh policy >> client protocol exception...."
					+ e.getMessage());
			logger.error("ClientProtocol Exception ");
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		} catch (FileNotFoundException e) {
			logger.debug("exception case from refresh policy..>>>>> filenot found exception.."
					+ e.getMessage());
			logger.error("IOException " + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		} catch (IOException e) {
			logger.debug("exception case from refresh policy..>>>> IoException.."
					+ e.getMessage());
			logger.error("IOException ");
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		}
		closeResponseEntity();
		logger.debug("returning true..........");
		return true;

	}
	public String isBackupPolicyEnabled(String ip,String userName, String deviceUUID) {
		String isBackupPolicyEnabled = "false";
		int port=0;
		URI uri = null;
		if (port > 0) {
			uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName
					+ "/check/groupPolicy/"+userName+"/");
		} else {
			uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
					+ "/check/groupPolicy/"+userName+"/");
		}
		logger.debug("current uri: "+ uri);
		try {
			HttpGet httpGet = new HttpGet(uri.toString());
			httpGet.setHeader("content-type", "application/xml");
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("deviceUUID", deviceUUID);
			response = httpclient.execute(httpGet);

			int responseCode = response.getStatusLine().getStatusCode();

			// Only a 200 status yields "true"; any other status yields "false". An I/O failure is
			// thrown instead.
			if (responseCode == 200) {
				isBackupPolicyEnabled = "true";
				logger.trace("isbackuppolicy enabled:"+isBackupPolicyEnabled + "&&&&&&&&&&& response: "+responseCode);
				closeResponseEntity();
				return isBackupPolicyEnabled;
			} else {
				logger.debug("Response: "+responseCode);
			}
		} catch (IOException e) {
			logger.error("ClientProtocol Exception " + e);
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		}
		closeResponseEntity();
		return isBackupPolicyEnabled;
	}
	
	public String getNextChunkValue(BackupTO fileTO, String ip,
			Integer port, String cloudName, String token,
			ChunkFileElement chunkFileElement, String osName, String deviceUUID,
			String userName, String backupId, boolean viaGateway, String prevGatewayName,
			int maxVersionsToKeep, String batchIdForBackup, String legalHoldEnabled) throws CrawlAdapterException {
		URI uri = null;
		File file = null;
		int responseCode = 0;
		String nextChunkValue = "";
		// Cleared first so that a value from an earlier call is not read after a failed request.
		response = null;		
		// For example, chunk names [a, b, c] are sent as "a,b,c".
		String fileChunks = StringUtils.join(chunkFileElement
				.getFileChunks(), ',');

		try {
			// Gateway uploads go to the gateway's builder endpoint; other uploads go straight to
			// the cloud's chunk endpoint.
			if (viaGateway) {
				if (port != null) {
					uri = formHttpsUri(ip, port.intValue(), "/BluKryptBuilder/upload/file/chunks/");
				} else {
					uri = formHttpsUri(ip, "/BluKryptBuilder/upload/file/chunks/");
				}
			} else {
				if (port != null) {
					uri = formHttpsUri(ip, port.intValue(), "/paracloud/cloud" + this.cloudName
							+ "/files/chunk");
				} else {
					uri = formHttpsUri(ip, "/paracloud/cloud" + this.cloudName
							+ "/files/chunk");
				}
			}
			file = new File(chunkFileElement.getFileCompletePath());
			httpPost = new HttpPost(uri.toString());
			logger.debug("URI:"+uri);
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("file", new FileBody(file));
			entity.addPart("fileChunkNames", new StringBody(fileChunks));

			entity.addPart("token", new StringBody(token));
			entity.addPart("checkSum", new StringBody(chunkFileElement
					.getChecksum()));
			entity.addPart("fileName", new StringBody(chunkFileElement
					.getFileName()));
			entity.addPart("fileCompletePath", new StringBody(chunkFileElement
					.getFileName()));
			entity.addPart("deviceUUID", new StringBody(chunkFileElement
					.getDeviceUUID()));
			entity.addPart("osType", new StringBody(osName));
			entity.addPart("userName", new StringBody(userName));
			entity.addPart("cloudName", new StringBody(cloudName));
			entity.addPart("backupId", new StringBody(backupId));
			entity.addPart("maxVersions", new StringBody(String.valueOf(maxVersionsToKeep)));
			
			// extra file details needed when uploading through a gateway
			if(viaGateway){
				entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
				entity.addPart("gatewayName", new StringBody(ip));
				entity.addPart("deviceUUID", new StringBody(deviceUUID));
				entity.addPart("originalFileName", new StringBody(fileTO.getFileName()));
				entity.addPart("file-name", new StringBody(fileTO.getFileName()));
				entity.addPart("file-path", new StringBody(fileTO.getAbstractFilePath()));
				entity.addPart("is-base-folder", new StringBody(String.valueOf(fileTO.isBaseFolder())));
				entity.addPart("is-folder", new StringBody(String.valueOf(fileTO.isFolder())));
				entity.addPart("is-exists", new StringBody(String.valueOf(true)));
				entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
				entity.addPart("fileMD5", new StringBody(String.valueOf(fileTO.getMd5checksum())));
				entity.addPart("batchIdForBackup", new StringBody(batchIdForBackup));
				entity.addPart("userUnderLegalHold", new StringBody(legalHoldEnabled));
			}
			// file-size is the size of the whole source file, taken from fileTO. fileSize is the
			// length of the chunk file actually attached.
			entity.addPart("file-size", new StringBody(String.valueOf(fileTO
				.getFileSize())));
			entity.addPart("fileSize", new StringBody(String.valueOf(file
					.length())));

			httpPost.setEntity(entity);
			response = httpclient.execute(httpPost);
			logger.trace("Response code:"
					+ response.getStatusLine().getStatusCode());
			responseCode = response.getStatusLine().getStatusCode();

		} catch (ClientProtocolException e) {
			logger.error("Inside Catch");
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);
		} catch (IOException e) {
			logger.error("Inside Catch");
			logger.error("IOException " + e.getMessage());

			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		} catch (RuntimeException e) {
			logger.trace("" + e);
			logger.error("Runtime exception :" + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("General exception in upload chunk:", e.getMessage());

		} finally {
			// The request is aborted and released in every case. The status and headers are
			// already held in the response object, so reading them below still works.
			httpPost.abort();
			closeResponseEntity();
			httpPost = null;

		}

		closeResponseEntity();
		
		// These statuses are turned into exceptions that carry the same codes parseUploadResponse
		// uses: 507 stays 507, 449 becomes 1011, and 502 stays 502.
		if (responseCode == 507) {
			UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(
					"ChunkFile Disk Full  Exception ");
			uploadChunkFileException.setErrorStatus(507);

			throw uploadChunkFileException;
		}
		if (responseCode == 449) {

			UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(
					"ChunkFile User Limit Exceed ");
			uploadChunkFileException.setErrorStatus(1011);

			throw uploadChunkFileException;
		}
		if (responseCode == 502) {

			UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(
					"ChunkFile User Limit Exceed ");
			uploadChunkFileException.setErrorStatus(502);

			throw uploadChunkFileException;
		}

		httpPost = null;

		// The header name is matched case-sensitively. If no nextChunk header is present, the
		// result is an empty string.
		for (Header header : response.getAllHeaders()) {
			if ("nextChunk".equals(header.getName())) {
				nextChunkValue = header.getValue();
				return nextChunkValue;
			}
		}
		logger.debug("Response is empty:Response code:"
				+ response.getStatusLine().getStatusCode());

		return nextChunkValue;

	}

	/**
	 * Requires entity to be created first. Parts added before an encoding failure stay in the
	 * entity.
	 */
	private void setChunkElementValuesToHttpHeader(
			ChunkFileElement chunkFileElement) {

		String fileChunks = StringUtils.join(chunkFileElement
				.getFileChunks(), ",");

		try {
			entity.addPart("checkSum", new StringBody(chunkFileElement
					.getChecksum()));
			entity.addPart("fileChunkNames", new StringBody(fileChunks));
			entity.addPart("fileName", new StringBody(chunkFileElement
					.getFileName()));
			entity.addPart("fileCompletePath", new StringBody(chunkFileElement
					.getFileCompletePath()));
			entity.addPart("deviceUUID", new StringBody(chunkFileElement
					.getDeviceUUID()));
			entity.addPart("Content-Type", new StringBody("text/xml"));

		} catch (UnsupportedEncodingException e) {
			logger.trace("" + e);
			logger.error("Exception setting Element Values To HTTP Header :"
					+ e.getMessage());

		}
	}
	
	/**
	 * Compresses the UTF-8 bytes into output starting at 0 and returns how many bytes were
	 * written, at most len. If len is too small, the returned data is cut off at len bytes.
	 */
	public static int compressString(String data, byte[] output, int len) {
		  Deflater deflater = new Deflater();
		  deflater.setInput(data.getBytes(Charset.forName("utf-8")));
		  deflater.finish();
		  return deflater.deflate(output, 0, len);
	}

}
