package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupTO;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.zip.Deflater;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All methods store the current request, entity and response in these instance fields, so calls on
 * one instance must not overlap.
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {
	private static final Logger logger = LoggerFactory.getLogger(RestoreAdapter.class);
	
	private static final String URI = "uri: ";
	private HttpResponse response = null;
	private HttpPut httpPut = null;
	private HttpPost httpPost = null;
	MultipartEntity entity = null;

	/**
	 * Writes into the current entity field, so it must be called after a new MultipartEntity has
	 * been assigned. Despite the method name, these values are form parts in the multipart body,
	 * not HTTP headers.
	 */
	private void setChunkElementValuesToHttpHeader(ChunkFileElement chunkFileElement) {
		// The chunk names are joined with commas. For example, ["c1", "c2"] becomes "c1,c2", and
		// an empty list becomes "".
		String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(), ",");
		try {			
			entity.addPart("checkSum", new StringBody(chunkFileElement.getChecksum()));
			entity.addPart("fileChunkNames", new StringBody(fileChunks));
			entity.addPart("fileName",new StringBody(chunkFileElement.getFileName()));
			entity.addPart("fileCompletePath",new StringBody(chunkFileElement.getFileCompletePath()));
			entity.addPart("deviceUUID",new StringBody(chunkFileElement.getDeviceUUID()));	
			entity.addPart("Content-Type",new StringBody("text/xml"));				


		} catch (UnsupportedEncodingException e) {
			logger.trace(e + "");
			logger.error("Exception setting Element Values To HTTP Header :" + e.getMessage());
		}

	}

	// Deflates the UTF-8 bytes of data into buffer and returns the number of compressed bytes written.
	public static int compressString(String data, byte buffer[], int bufferSize) {
		// finish() marks the input as complete, so this single deflate call can emit the final
		// block. If the compressed data is larger than bufferSize, only bufferSize bytes are
		// written and the rest is dropped.
		Deflater compresser = new Deflater();
		compresser.setInput( data.getBytes(Charset.forName("utf-8")) );
		compresser.finish();
		return compresser.deflate(buffer, 0, bufferSize);
	}

	public int uploadFileUsingGateway(BackupTO fileTO, String gatewayName, Integer port, String tempPath,	String cloudName,
			String token, String userName, String deviceUUID, String osName, String prevGatewayName, String fileDedup, int maxVersionsToKeep, String batchIdForBackup, String legalHoldEnabled) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		response = null;
		File file = null;

		try {
			
			URI uri;
			// With no port given, the URI is built by the overload that takes no port.
			if (port != null) {
				uri = formHttpsUri(gatewayName, port, "/BluKryptBuilder/upload/file/");			
			} else {
				uri = formHttpsUri(gatewayName, "/BluKryptBuilder/upload/file/");
			}
			logger.debug("Upload Url for this file:" + uri + " File:" + fileTO.getClientData());
			httpPost = new HttpPost(uri.toString());
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// For a file, the body and file-size come from the file at tempPath. A folder sends
			// only the metadata parts below.
			if (!fileTO.isFolder()) {
				file = new File(tempPath);
				try (FileInputStream fileStream = new FileInputStream(file);) {
					entity.addPart("gatewayName", new StringBody(gatewayName));
					entity.addPart("cloudName", new StringBody(cloudName));
					entity.addPart("userName", new StringBody(userName));
					entity.addPart("deviceUUID", new StringBody(deviceUUID));
					entity.addPart("osType", new StringBody(osName));
					entity.addPart("file-path",new StringBody(fileTO.getAbstractFilePath()));
					entity.addPart("file-name", new StringBody(fileTO.getFileName()));
					entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
					entity.addPart("file", new InputStreamBody(fileStream,file.getName()));
					entity.addPart("file-size",new StringBody(String.valueOf(file.length())));
				}
			}

			entity.addPart("osType", new StringBody(osName));
			entity.addPart("userName", new StringBody(userName));
			entity.addPart("deviceUUID", new StringBody(deviceUUID));
			entity.addPart("file-path", new StringBody(fileTO.getAbstractFilePath()));
			entity.addPart("file-name", new StringBody(fileTO.getFileName()));
			entity.addPart("cloudName", new StringBody(cloudName));
			entity.addPart("token", new StringBody(token));
			entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
			entity.addPart("gatewayName", new StringBody(gatewayName));
			entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));
			entity.addPart("dedupifiedBackupId", new StringBody(fileDedup));
			entity.addPart("maxVersions", new StringBody(String.valueOf(maxVersionsToKeep)));
			logger.debug("MAX versions to keep: "+maxVersionsToKeep +" Batch id for backup:"+ batchIdForBackup);
			entity.addPart("is-base-folder",new StringBody(String.valueOf(fileTO.isBaseFolder())));
			entity.addPart("is-folder",new StringBody(String.valueOf(fileTO.isFolder())));
			entity.addPart("is-exists",new StringBody(String.valueOf(true)));
			entity.addPart("fileMD5",new StringBody(fileTO.getMd5checksum()));
			entity.addPart("token",new StringBody(token));
			entity.addPart("modified",new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
			entity.addPart("batchIdForBackup",new StringBody(batchIdForBackup));
			entity.addPart("userUnderLegalHold",new StringBody(legalHoldEnabled));


			httpPost.setEntity(entity);
			response = httpclient.execute(httpPost);
			// Exceptions from building or sending the request are rethrown as
			// CrawlAdapterException, after the response entity is closed.
			logger.debug("uploaded; response: "+response.getStatusLine().getStatusCode());

		} catch (ClientProtocolException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);

		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("IOException " + e, e);

		} catch (IOException e) {
			logger.error("IOException "+ e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		} finally {
			httpPost.abort();
			this.closeResponseEntity();
			httpPost = null;		
		}

		int responseValue = parseUploadResponse();
		this.closeResponseEntity();
		httpPost = null;		
		return responseValue;
	}
	
	/**
	 * Returns 0 when no response was received for any reason; otherwise it returns the HTTP status
	 * code from the gateway.
	 */
	public int pingGatewayIP(String gatewayName,String deviceUUID){
		int responseValue = 0;
		URI uri =  formHttpsUri(gatewayName , "/BluKryptBuilder/ping/");		
		HttpGet httpGet =  new HttpGet(uri.toString());
		try {
			logger.debug("URL:" + uri);	
			httpGet.setHeader("deviceUUID", deviceUUID);
			response = httpclient.execute(httpGet);
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e.getMessage());
			logger.trace(e + "");
			this.closeResponseEntity();
			httpGet = null;
			return responseValue;
		} catch (IOException e) {
			logger.error("IOException "+ e.getMessage());
			logger.trace(e + "");
			this.closeResponseEntity();
			httpGet = null;
			return responseValue;
		} catch (Exception e) {
			logger.error("Exception :" + e.getMessage());
			logger.trace(e + "");
			this.closeResponseEntity();
			httpGet = null;
			return responseValue;
		} finally {
			logger.debug("INSIDE FINALLY IN PING GATEWAY");
			if(httpGet !=null){
				httpGet.abort();
				httpGet = null;
			}
			this.closeResponseEntity();
		}
		responseValue = response.getStatusLine().getStatusCode();
		logger.debug("PING RESPONSE FOR GATEWAY IS "+responseValue);
		this.closeResponseEntity();
		httpGet = null;

		return responseValue;
	}

	/**
	 * Sends chunk metadata for a file, either to the gateway or directly to the cloud. It returns
	 * the HTTP status code and wraps transport failures in CrawlAdapterException.
	 */
	public int storeFileInExternalStorage(BackupTO fileTO, String ip,
			Integer port, String cloudName, String token,ChunkFileElement chunkFileElement,String osName,String deviceUUID,String backupId,
			String userName,boolean ifViaGateway,String prevBackupID,String prevGatewayName, int maxVersionsToKeep) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		response = null;
		File file = null;	

		String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(), ",");

		try {
			URI uri;
			if (ifViaGateway) {
				if (port != null){
					uri = formHttpsUri(ip, port, "/BluKryptBuilder/upload/file/externalStorage/");
				}else{
					uri = formHttpsUri(ip, "/BluKryptBuilder/upload/file/externalStorage/");
				}
				
			} else {
				if(port!=null){
					// The direct cloud path uses the cloudName field, while the "cloudName" part
					// below uses the parameter.
					uri = formHttpsUri(ip,port, "/paracloud/cloud"+this.cloudName+"/files/chunk/all");
				}else{
					uri = formHttpsUri(ip, "/paracloud/cloud"+this.cloudName+"/files/chunk/all");
				}				
			}
			
			logger.debug("Upload Url for this file:" + uri);
			httpPost = new HttpPost(uri.toString());
			// File.length() returns 0 for a path that does not exist, so file-size is sent as "0"
			// rather than failing.
			file = new File(fileTO.getClientData());
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);			
			entity.addPart("modified",new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
			entity.addPart("fileChunkNames", new StringBody(fileChunks));
			setChunkElementValuesToHttpHeader(chunkFileElement);
			entity.addPart("osType", new StringBody(osName));
			entity.addPart("userName", new StringBody(userName));
			entity.addPart("deviceUUID", new StringBody(deviceUUID));
			entity.addPart("file-path",new StringBody(fileTO.getAbstractFilePath()));
			entity.addPart("file-name", new StringBody(fileTO.getFileName()));
			entity.addPart("is-base-folder",new StringBody(String.valueOf(fileTO.isBaseFolder())));
			entity.addPart("is-folder",new StringBody(String.valueOf(fileTO.isFolder())));
			entity.addPart("is-exists",new StringBody(String.valueOf(true)));
			entity.addPart("cloudName", new StringBody(cloudName));			
			entity.addPart("backupId", new StringBody(backupId));
			entity.addPart("prevBackupId", new StringBody(prevBackupID));
			// The gateway name, previous gateway and version limit are sent only when the upload
			// goes through a gateway.
			if(ifViaGateway){
				entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
				entity.addPart("gatewayName", new StringBody(ip));
				entity.addPart("maxVersions", new StringBody(String.valueOf(maxVersionsToKeep)));
			}
			entity.addPart("token", new StringBody(token));
			entity.addPart("file-size",new StringBody(String.valueOf(file.length())));
			entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));
			httpPost.setEntity(entity);
			response = httpclient.execute(httpPost);

		} catch (ClientProtocolException e) {
			logger.debug("Inside Catch");
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);

		} catch (FileNotFoundException e) {
			logger.debug("Inside Catch");
			closeResponseEntity();
			throw new CrawlAdapterException("IOException " + e, e);

		} catch (IOException e) {
			logger.debug("Inside Catch");
			logger.error("IOException " + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);
		}

		closeResponseEntity();

		int responseValue = response.getStatusLine().getStatusCode();
		logger.debug("merge file esponse: "+ responseValue);
		return responseValue;	
	}

	public int downloadFileViaGateway(String ip, Integer port, String token, FileElement fileElement, File downTempFile, String deviceUUID,
			String userName,String cloudname) throws Exception {

		logger.trace("Entering download file via privacy gateway");
		String filePath = null;
		InputStream in = null;
		boolean fileTransferSuccess = true;
		String md5ofDownloadedFile = "";
		HttpGet httpGet = null;
		try {

			filePath = fileElement.getFileCompletePath();
			URI uri;
			if (port != null) {
				uri = formHttpsUri(ip, port, "/BluKryptBuilder/download/file/");
			} else {				
				uri = formHttpsUri(ip, "/BluKryptBuilder/download/file/");
			}
			logger.debug("downloadFileUrl: " + uri);
			// A GET carries no body, so the download parameters travel as request headers.
			httpGet = new HttpGet(uri);
			httpGet.setHeader("gatewayName", ip);
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("file-name", fileElement.getFileName());
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceUUID);
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("cloudName", cloudname);		
			httpGet.setHeader("backupId",fileElement.getBackupId());
			// These limits are set on the shared client's parameters, so they also apply to later
			// requests through the same client. 24 * 60 * 60 * 1000 = 86,400,000 ms, so both the
			// connect and read timeouts are 24 hours.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					24 * 60 * 60 * 1000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					24 * 60 * 60 * 1000);
			HttpConnectionParams.setSocketBufferSize(httpclient.getParams(),
					1000);

			response = httpclient.execute(httpGet);

		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e);
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);

		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("FileNotFoundException :" + e, e);

		} catch (IOException ex) {
			closeResponseEntity();
			throw new CrawlAdapterException(ex.getMessage(), ex);
		}

		if (response == null) {
			logger.debug("Download Response is null");
			closeResponseEntity();
			return 1;
		} else if (response.getStatusLine().getStatusCode() != 200) {
			logger.debug("The response code for download is :"+ response.getStatusLine().getStatusCode());
			int responseStatusCode = response.getStatusLine().getStatusCode();
			closeResponseEntity();
			// Non-200 statuses map to this method's own codes: 507 gives 5, 416 gives 1005, 420
			// gives 1009, 421 gives 1008, 204 passes through as 204, and any other status gives 2.
			// A null response gives 1.
			if(responseStatusCode ==507){
				return 5;
			}else if(responseStatusCode == 416){
				return 1005;
			}else if(response.getStatusLine().getStatusCode() == 420){
				return 1009;
			}else if(response.getStatusLine().getStatusCode() == 421){
				return 1008;
			}else if(response.getStatusLine().getStatusCode() == 204){
				return 204;
			}else{
				return 2;
			}
		}

		// Reached only for a 200 response. The null stream, true flag and empty MD5 are the
		// starting values handed to the parser.
		int statusCode = parseResponseEntityAndDownloadFileToTempFolder(fileElement, downTempFile, in,fileTransferSuccess, md5ofDownloadedFile);
		return statusCode;

	}

	@SuppressWarnings("resource")
	public String uploadExternalBackUpFile(BackupTO fileTO, String ip, Integer port, String tempPath, String token)
			throws CrawlAdapterException {

		logger.trace("Entering : ParacloudAdapter.uploadFile");
		response = null;
		File file = null;	
		String backupId = null;

		try {
			
			URI uri;
			if (port != null) {
				// The path uses the cloudName field, which is why this method takes no cloud name
				// parameter.
				uri = formHttpsUri(ip, port, "/paracloud/cloud"+cloudName+"/externalbackup/upload");			
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/externalbackup/upload");
			}

			logger.trace("Upload Url for this file:" + uri +  " MD5:"+ fileTO.getMd5checksum() + " TimeStamp"
					+fileTO.getLastModifiedTimestamp());
			httpPut = new HttpPut(uri.toString());
			// A file is sent as the raw bytes of tempPath with type binary/octet-stream. A folder
			// sends headers only, with no entity.
			if (!fileTO.isFolder()) {				
				file = new File(tempPath);
				this. setHeaderToHttpPutForFileUploadToBackUp(fileTO, file,token);
				FileEntity   fileEntity = new FileEntity(file, "binary/octet-stream");				
				httpPut.setEntity(fileEntity);			
			} else {
				this. setHeaderToHttpPutForFileUploadToBackUp(fileTO, null,token);
			}

			response = httpclient.execute(httpPut);

		} catch (ClientProtocolException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);

		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("IOException " + e, e);

		} catch (IOException e) {
			logger.error("IOException "+ e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException("Exception :" + e, e);

		}


		// The id comes from the "backupId" response header and is returned only on 200; otherwise
		// null is returned.
		if(response.getStatusLine().getStatusCode() == 200){
			backupId = response.getFirstHeader("backupId").getValue();
			logger.debug("The response for put entry in portal is" + backupId);

		}

		closeResponseEntity();
		httpPut = null;
		return backupId;
	}

	/**
	 * Asks the server for the backup id and the backup element of the given file.
	 * @param ip
	 * @param deviceUUID
	 * @param fileTo
	 * @param clientToken
	 * @param batchIdForBackup
	 * @return the backup element, or null if the request did not succeed
	 */
	public BackupElement getBackupId(String ip, String deviceUUID,
			BackupTO fileTo, String clientToken,String batchIdForBackup) {		
		int responseValue = 0;
		String backupId = "";		
		String responseXmlAsString = null;
		BackupElement backupElement = null;
		HttpEntity responseEntity = null;

		URI uri =  formHttpsUri(ip , "/paracloud/cloud"+this.cloudName+
				"/files/chunk/");		
		HttpGet httpGet =  new HttpGet(uri.toString());
		logger.debug("URL:" + uri);
		httpGet.setHeader("fileName", fileTo.getFileName());
		httpGet.setHeader("filePath", fileTo.getAbstractFilePath());
		httpGet.setHeader("token", clientToken);
		httpGet.setHeader("deviceUUID", deviceUUID);
		httpGet.setHeader("batchIdForBackup", batchIdForBackup);

		try {				
			response = httpclient.execute(httpGet);
			responseValue = response.getStatusLine().getStatusCode();
			// Only a 200 response is read. The backupId header is copied onto the element parsed
			// from the XML body.
			if(responseValue == 200){
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				backupId = response.getFirstHeader("backupId").getValue();
				backupElement = Xmlparser.parseBackupElementResponse(responseXmlAsString);
				backupElement.setBackupId(backupId);
				logger.debug("Response for get backupID and element is:"+responseValue +backupId +":backupid"+"Element is>>"+backupElement.getChunkFiles().size());
			}
			logger.debug("Response for get backupID and element is:"+responseValue +backupId +":backupid");

		} catch (IOException e) {
			logger.trace(e + "");
			logger.error("Exception getting Backup ID :" + e.getMessage());

		} finally {
			closeResponseEntity();
			httpGet.abort();
			httpGet = null;
		}
		closeResponseEntity();
		httpGet = null;
		return backupElement;

	}


}
