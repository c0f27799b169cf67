package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.DeviceListElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.FolderDeviceListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.helper.utils.MD5Generator;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for the backup endpoints under "/paracloud/cloud" + cloudName. Every request stores its
 * reply in the shared response field, so two calls running at once on one instance would overwrite
 * each other's response.
 */
public class BackupAdapter extends BaseAdapter {

	private static final String PARACLOUD_BACKUP_UPLOAD = "/backup/upload";
	private static final String PARACLOUD_BACKUP_VALIDATION = "/crawl/backup/validate";
	private static final String PARACLOUD_BACKUP_ADD_FOLDER = "/backup/addfolder";
	private static final String PARACLOUD_BACKUP_REGISTERED_DEVICES_BY_USER = "/backup/device/all";
	private static final String PARACLOUD_BACKUP_GET_FILE_LIST_FOR_DEVICE = "/backup/files/all";
	private static final String PARACLOUD_BACKUP_GET_FILE_LIST_FOR_FOLDER_DEVICE = "/backup/folder/files/all";
	private static final String PARACLOUD_BACKUP_GET_BASE_PATH_FOR_SELECTED_DEVICE = "/backup/files/child/agent";
	private static final String PARACLOUD_BACKUP_SEND_NOTIFICATION = "/backupBatch/save";
	private static final String PARACLOUD_BACKUP_DOWNLOAD_FILE = "/backup/download/file";
	private static final String PARACLOUD_BACKUP_BACKEDUP_FODLERS = "/backup/base/all";
	private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";
	private static final String EXCEPTION = "Exception :";
	private static final String FILE_NOT_FOUND_EXCEPTION = "FileNotFoundException :";
	private static final String NO_ROUTE_TO_HOST_EXCEPTION = "NoRouteToHostException ";
	private static final String HTTP_HOST_CONNECT_EXCEPTION = "HttpHostConnectException ";
	private static final String UNKNOWN_HOST_EXCEPTION = "UnknownHostException ";
	private static final String DOWNLOAD_RESPONSE = "Download Response is null";
	private static final String DOWNLOAD_RESPONSE_CODE = "The response code for download is :";
	private static final String URL = "URL: ";
	private static final String URI = "uri: ";
	private static final String UPLOAD_URL = "Upload Url for this file:";
	private static final String INSIDE_CATCH_BLOCK = "Inside Catch";
	private static final String INTO_VALIDATE = "Entering : ParacloudAdapter.validateDeltaForBackUp";
	private static final String INTO_UPLOAD_FILE = "Entering : ParacloudAdapter.uploadFile";
	private static final String RESPONSE_NULL = "Response is null";
	private static final String ERR_MSG = "errorMessage";
	private static final String NEW_LINE_CHAR = "[\n\r]";
	private static final String RESPONSE_CODE = "Response Code: ";
	private static final String IO_EXCEPTION = "IOException ";
	private static final String PARACLOUD_EXTERNAL_BACKUP_UPLOAD = "/externalbackup/upload";
	private static final String PARACLOUD_SEND_BACKUP_STATISTICS = "/save/statistics/";
	private static final String PARACLOUD_SEND_BACKUP_FILE_STATISTICS = "/save/files/ah/";
	private static final String PARACLOUD_CHECK_DEDUP = "/file/check/dedup/";
	private static final String PARACLOUD_CHECK_BACKUP_POLICY_VERSION = "/check/backupPolicy/version";
	private static final String PARACLOUD_CHECK_ISBACKUP_POLICY_ENABLED = "/check/groupPolicy/";
	private static final String UPLOAD_CHUNK_FILES = "/upload/file/chunks/";
	private static final String STORE_FILE_INEXTERNAL_STORAGE = "/upload/file/externalStorage/";
	private static final String CHUNK_FILE_DISK_FULL_EXCEPTION = "ChunkFile Disk Full  Exception ";
	private static final String CHUNK_FILE_USER_STORAGE_EXCEED_EXCEPTION = "ChunkFile User Limit Exceed ";
	private static final String PARACLOUD_GET_BACKUP_STATUS = "/get/backupstatus";
	private static final String PARACLOUD_GET_BACKUP_FILE_REVISIONS = "/backup/agent/files/version";
	private static final String BLUKRYPT_UPDATE_RESTART_ID = "/update/restartid";
	private static final String PARACLOUD_GET_CONTAINER_DETAILS = "/getContainer/";
	private static final String DOWNOAD_FILES = "/download/files";
	private static final String PARACLOUD_REBACKUP_VALIDATION = "/rebackup/files";
	private static final String PARACLOUD_DELETED_REBACKUP_FILES = "/rebackup/files/delete";
	private static final String PARACLOUD_BACKUP_GET_FOLDER_LIST_FOR_GIVEN_PATH = "/backup/folder/all";
	private static final String PARACLOUD_BACKUP_CALCULATE_RESTORABLE_SIZE = "/backup/device/calculate/restorablesize";
	private static final String EXCEPTION_TO_PARSE_AND_DOWNLOAD_IN_TEMP_FOLDER_IO_EXCEPTION_HAPPENED_SO_SKIPPING_THE_FILE = "Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:";

	private final static Logger logger = LoggerFactory
			.getLogger(BackupAdapter.class);

	/**
	 * Set by each request method right after execute. downloadFile leaves it set so
	 * parseResponseEntityAndDownloadFileToTempFolder can read the body from it.
	 */
	private HttpResponse response = null;
	private HttpPut httpPut = null;
	private HttpPost httpPost = null;
	MultipartEntity entity = null;
	private static final String PARACLOUD_BASE_VERSION_NUMBER = "/versions/";
	private static final String PARACLOUD_DEVICE_NOTIFICATION = "/eventHub/events/";
	private static final String PARACLOUD_BASE_CLOUD_NAME = "/clouds";
	/**
	 * Used only by the versioned path in getAllBasePathForRegisteredDevicesByUser, giving for
	 * example "/paracloud/versions/2.4/cloud" + cloudName + "/backup/files/child/agent".
	 */
	private String versionNumber = "2.4";
	private static final String FALSE_STRING = "false";
	private static final String ZALLAVIA_BOUNDRY = "--PARABLUEOF";
	private static final String FILE_DOWNLOAD_INTERNAL_ERROR = "Internal error during file download : ";
	private static final String STRING_HEADER = " Header : ";
	private static final String ERROR = "Error ";
	static String osType = System.getProperty("os.name");
	private static final String PARACLOUD_RESTORE_DETAILS = "/restoreEvents/";
	protected static final String USER_CONSENT_URL = "/user/update/consent/";

	public BackupAdapter(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
	}

// method to fetch list of backup folders	
	public FileListElement getListOfBackedUpFolders(String server, Integer port,
			String token) throws Exception {

		// Returns null when the status is not 200. Any failure, including a parse error, is
		// rethrown as CrawlAdapterException.
		HttpGet httpget = null;
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		FileListElement listFileElement = null;

		try {

			// A null port selects the formHttpsUri overload without a port. Both branches build
			// the same path.
			if (port != null) {
				uri = formHttpsUri(server, port,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_BACKEDUP_FODLERS);
			} else {
				uri = formHttpsUri(server,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_BACKEDUP_FODLERS);
			}

			httpget = new HttpGet(uri);
			httpget.setHeader("token", token);
			httpget.setHeader("backupIdEnabled", "true");
			httpget.setHeader("Content-Type", "text/xml");

			response = httpclient.execute(httpget);
			responseCode = response.getStatusLine().getStatusCode();

			logger.debug("ResponseCode: " + responseCode);

			// No exception is raised for non-200 codes. The caller only sees a null result.
			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				listFileElement = Xmlparser
						.parseFileListElementResponse(responseXmlAsString);

			}

		} catch (Exception ex) {

			logger.trace(ex + "");
			logger.error("Exception getting List Of BackedUp Folders"
					+ ex.getMessage());
			throw new CrawlAdapterException(EXCEPTION, ex);
		} finally {
			closeResponseEntity();
		}
		return listFileElement;
	}

// method to download the file 	
	public int downloadFile(String server,
			Integer port, String token, FileElement fileElement,
			File downTempFile, String deviceUUID) throws Exception {

		// Return codes: 1 means no response, 5 means 507, 1005 means 416, 1009 means 420, 1008
		// means 421, 2 means any other non-200, and 3 means the body could not be opened or
		// written. Otherwise the value comes from the parse step. Failures while sending the
		// request are rethrown as CrawlAdapterException.
		logger.trace("Entering Download file");

		HttpGet httpGet = null;
		String filePath = null;
		URI uri = null;
		InputStream in = null;

		boolean fileTransferSuccess = true;
		String md5ofDownloadedFile = "";
		String downloadFileUrl = "/paracloud/cloud" + cloudName
				+ PARACLOUD_BACKUP_DOWNLOAD_FILE;
		logger.trace("downloadFileUrl: "+downloadFileUrl);
		try {
			filePath = fileElement.getFileCompletePath(); 
			if (port != null) {
				uri = formHttpsUri(server, port, downloadFileUrl);
			} else {
				uri = formHttpsUri(server, downloadFileUrl);
			}

			httpGet = new HttpGet(uri);
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("file-name", fileElement.getFileName());
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceUUID);
			// 86400000 ms is 24 hours. Both timeouts are set on the shared client's parameters, so
			// they stay in force for later requests made through the same httpclient.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					86400000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 86400000);
			response = httpclient.execute(httpGet);

		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			closeResponseEntity();
			throw new CrawlAdapterException(
					CLIENT_PROTOCOL_EXCEPTION + e, e);
		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException(
					FILE_NOT_FOUND_EXCEPTION + e, e);
		} catch (IOException ex) {
			closeResponseEntity();
			throw new CrawlAdapterException(ex.getMessage(), ex);
		}
		// Reached only when execute returned without throwing. Code 1 tells the caller there was
		// no response.
		if (response == null) {
			logger.trace(DOWNLOAD_RESPONSE);
			closeResponseEntity();
			return 1;
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			logger.trace(DOWNLOAD_RESPONSE_CODE
					+ response.getStatusLine().getStatusCode());
			int responseStatusCode = response.getStatusLine().getStatusCode();
			closeResponseEntity();
			// The status code is read into responseStatusCode before it is compared, so the
			// mapping does not depend on response after closeResponseEntity.
			if (responseStatusCode == 507)
				return 5;
			else if (responseStatusCode == 416) {
				return 1005;
			} else if (response.getStatusLine().getStatusCode() == 420) {
				return 1009;
			} else if (response.getStatusLine().getStatusCode() == 421) {
				return 1008;
			} else {

				return 2;
			}
		}
		return parseResponseEntityAndDownloadFileToTempFolder(fileElement,
				downTempFile, in, fileTransferSuccess,
				md5ofDownloadedFile);
	}

	/**
	 * downloadFile passes in, fileTransferSuccess and md5ofDownloadedFile as null, true and "".
	 * The stream is taken from the response field, not from in.
	 */
	private int parseResponseEntityAndDownloadFileToTempFolder(FileElement fileElement, File downTempFile,
			InputStream in, boolean fileTransferSuccess, String md5ofDownloadedFile) {
		HttpEntity resEntity;

		resEntity = response.getEntity();
		InputStream inTemp = in;
		try {
			inTemp = resEntity.getContent();
		} catch (Exception e) {
			closeResponseEntity();
			logger.error("FILE DOWNLOAD INTERNAL ERROR:  " + e);
			return 3;
		}

		boolean fileTransferSuccessTemp = fileTransferSuccess;
		fileTransferSuccessTemp = downloadFileFromServerUsingTheInputStream(
				inTemp, downTempFile, fileTransferSuccessTemp);
		// The entity is closed once the copy ends, whether it succeeded or failed, and before the
		// temp file is hashed.
		closeResponseEntity();
		if (!fileTransferSuccessTemp) {
			return 3;
		}
		logger.trace("Generates md5 and check " + new Date() + " "
				+ downTempFile);
		String md5 = MD5Generator.generateMD5OfFile(downTempFile);
		if (!md5.equals(md5ofDownloadedFile)) {
			logger.trace("Md5 mis match " + md5);
			return 4;
		}
		fileElement.setMd5checksum(md5ofDownloadedFile);
		logger.trace("Generating md5 and checking done" + new Date());
		return 4;
	}

	// method to fetch list of files inside backup folders for the given
	// Device
	public FileListElement restoreFromSelectedDeviceToFolder(String server,
			Integer port, String token, String deviceElementXml)
			throws Exception {

		// Posts deviceElementXml as the request body. Returns null on a non-200 status, and every
		// exception is wrapped in CrawlAdapterException.
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		HttpEntity httpEntity = null;
		String responseXmlAsString = null;
		FileListElement listFileElement = null;

		try {

			if (port != null) {
				uri = formHttpsUri(server, port,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_GET_FILE_LIST_FOR_DEVICE);
			} else {
				uri = formHttpsUri(server,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_GET_FILE_LIST_FOR_DEVICE);
			}
			logger.trace("URL: " + uri);
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			httpPost.setHeader("Content-Type", "text/xml");

			// getBytes() uses the JVM default charset, so how non-ASCII characters in the XML are
			// encoded depends on the platform.
			httpEntity = new ByteArrayEntity(deviceElementXml.getBytes());
			httpPost.setEntity(httpEntity);

			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug(" Response Code: " + responseCode);
			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				listFileElement = Xmlparser
						.parseFileListElementResponse(responseXmlAsString);

			}

		} catch (Exception ex) {
			throw new CrawlAdapterException(EXCEPTION, ex);
		} finally {
			closeResponseEntity();
		}
		return listFileElement;
	}

	// method to fetch list of files inide the selected folder

	public FileListElement restoreFromSelectedFolderDeviceToFileElement(
			String server, Integer port, String deviceid, String token,
			String deviceElementXml) throws Exception {

		// Uses a local HttpPost rather than the httpPost field. Only the response field is shared
		// with other calls.
		HttpPost httpPost2 = null;
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		HttpEntity httpEntity = null;
		String responseXmlAsString = null;
		FileListElement listFolderFileElement = null;

		try {

			if (port != null) {
				uri = formHttpsUri(server, port,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_GET_FILE_LIST_FOR_FOLDER_DEVICE);
			} else {
				uri = formHttpsUri(server,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_GET_FILE_LIST_FOR_FOLDER_DEVICE);
			}

			logger.trace("URL: " + uri);
			httpPost2 = new HttpPost(uri);
			httpPost2.setHeader("token", token);
			httpPost2.setHeader("Content-Type", "text/xml");
			// This call identifies the device through the deviceUUID header, in addition to the
			// XML body.
			httpPost2.setHeader("deviceUUID", deviceid);
			logger.trace(" Device Element   " + deviceElementXml);
			httpEntity = new ByteArrayEntity(deviceElementXml.getBytes());
			httpPost2.setEntity(httpEntity);
			response = httpclient.execute(httpPost2);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug("Response xml for list folders. "
						+ responseXmlAsString);
				listFolderFileElement = Xmlparser
						.parseFileListElementResponse(responseXmlAsString);

			}
		} catch (Exception ex) {
			throw new CrawlAdapterException(EXCEPTION, ex);
		} finally {
			closeResponseEntity();
		}
		return listFolderFileElement;
	}

	// method to fetch device details 
	public List<DisplayTo> getAllRegisteredDevicesByUser(String server,
			Integer port, String token) throws Exception {

		// Never throws in practice. On any exception it returns null. On a non-200 status it
		// returns an empty list and may set a RestoreHelper flag.
		logger.debug("Inside device call url");
		List<DisplayTo> listDevices = new ArrayList<>();
		HttpGet httpGet = null;
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		try {
			if (port != null) {
				uri = formHttpsUri(server, port,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_REGISTERED_DEVICES_BY_USER);
			} else {
				uri = formHttpsUri(server,
						"/paracloud/cloud" + cloudName + PARACLOUD_BACKUP_REGISTERED_DEVICES_BY_USER);
			}

			logger.trace("URL: " + uri);
			httpGet = new HttpGet(uri);
			httpGet.setHeader("token", token);
			response = httpclient.execute(httpGet);
			responseCode = response.getStatusLine().getStatusCode();

			logger.debug("Response Code: " + responseCode);

			if (responseCode == 200) {

				responseEntity = response.getEntity();

				logger.debug("Before converting entity to string");

				responseXmlAsString = EntityUtils.toString(responseEntity);

				logger.debug("Before converting string to device list element"
						+ responseXmlAsString);
				DeviceListElement listDeviceElement = Xmlparser
						.parseDeviceListResponse(responseXmlAsString);
				// Only a 200 reply replaces the empty list created above.
				listDevices = ObjectUtils.convertToDeviceList(listDeviceElement);

			}
			// These static flags are only ever set to true here and never cleared, so once set
			// they stay set for the whole process. The mapping is 416 to licenseExpired, 420 to
			// deviceBlocked, 421 to sessionExpired, and 500 or 503 to serviceUnavailable.
			if (responseCode == 416) {
				RestoreHelper.licenseExpired = true;
			}
			if (responseCode == 420) {
				RestoreHelper.deviceBlocked = true;
			}
			if (responseCode == 421) {
				RestoreHelper.sessionExpired = true;
			}
			if (responseCode == 503 || responseCode == 500) {
				RestoreHelper.serviceUnavailable = true;
			}
		} catch (Exception ex) {
			logger.trace(ex + "");
			logger.error("Exception getting device list by user :"
					+ ex.getMessage());
			listDevices = null;
		} finally {
			closeResponseEntity();
		}
		return listDevices;
	}

	// method to fetch the folder details 
	public List<DisplayTo> getAllBasePathForRegisteredDevicesByUser(
			String server, Integer port, String deviceId, String token,
			String folderPath, long restoreTilldate, boolean restoreDeletedFiles)
			throws Exception {

		// Exceptions are logged and swallowed, so the caller gets the empty list in the same way
		// as for a non-200 status.
		List<DisplayTo> listFolderDevices = new ArrayList<DisplayTo>();
		HttpGet httpGet = null;
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		try {
			if (port != null) {
				uri = formHttpsUri(server, port,
						"/paracloud" + PARACLOUD_BASE_VERSION_NUMBER + versionNumber
								+ "/cloud" + cloudName
								+ PARACLOUD_BACKUP_GET_BASE_PATH_FOR_SELECTED_DEVICE);
			} else {
				uri = formHttpsUri(server,
						"/paracloud" + PARACLOUD_BASE_VERSION_NUMBER + versionNumber + "/cloud"
								+ cloudName + PARACLOUD_BACKUP_GET_BASE_PATH_FOR_SELECTED_DEVICE);
			}

			logger.trace("URL: " + uri + "deviceID:"
					+ deviceId);
			logger.debug("URL: " + uri + "deviceID:"
					+ deviceId);
			httpGet = new HttpGet(uri);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceId", deviceId);
			// Announces the encoding of filePath, which is sent through encodeUTFBase64 below.
			httpGet.setHeader("header-encoding", "base64");
			logger.debug(String.valueOf(restoreTilldate)
					+ "Restore Till date ");
			// Zero means no point-in-time limit, and the header is omitted entirely in that case.
			if (restoreTilldate != 0) {
				httpGet.setHeader("pointIntimeRestoreTimeStamp",
						String.valueOf(restoreTilldate));
			}
			// A null folderPath omits the header. restoreDeletedFile is always sent, as "true" or
			// "false".
			if (folderPath != null)
				httpGet.setHeader("filePath", encodeUTFBase64(folderPath));
			httpGet.setHeader("restoreDeletedFile", String.valueOf(restoreDeletedFiles));
			response = httpclient.execute(httpGet);
			responseCode = response.getStatusLine().getStatusCode();

			logger.debug("Response Code: " + responseCode);

			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug("Response XML: " + responseXmlAsString);
				FolderDeviceListElement listFolderDeviceElement = Xmlparser
						.parseFolderDeviceListResponse(responseXmlAsString);
				listFolderDevices = ObjectUtils
						.convertToFolderDeviceList(listFolderDeviceElement);
			} else if(responseCode == 503){
				RestoreHelper.serviceUnavailable = true;
			}
		}catch (Exception ex) {
			logger.error(ex.getMessage());
			logger.trace("Response Entity: " + ex);

		} finally {
			closeResponseEntity();
		}
		return listFolderDevices;
	}

}
