/*
 * HTTP client for a backup service and its gateways: it lists devices, folders and file versions,
 * validates and uploads backups (whole files, chunks and statistics), and downloads restores to
 * disk, turning HTTP statuses into int codes or parsed elements. Each request method builds an
 * HTTPS URI with the inherited formHttpsUri, with or without a port, sets headers such as the
 * token and Base64-encoded paths, and runs the request on the inherited httpclient. The result
 * goes into the shared response field. Private parsers read that field and closeResponseEntity
 * releases it, so a method's parsing must finish before its release and before another request
 * replaces the field. Uploads keep their request in the httpPut, httpPost and entity fields, which
 * helpers and cancelHttpPut act on. Several methods also change timeouts on the shared client
 * parameters, and those values stay in force for later calls.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.element.ContainerListElement;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.DeviceListElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.FolderDeviceListElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.element.RestoreEvenListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.UploadChunkFileException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupCheckTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ContainerBackupStatusTo;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.helper.utils.MD5Generator;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.channels.InterruptedByTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends BaseAdapter, which provides the members this class uses without declaring them:
 * cloudName, httpclient, formHttpsUri, encodeUTFBase64, decodeBase64UTFString and
 * resetClientConnection.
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
	/**
	 * Regex character class matching one line feed or one carriage return.
	 */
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
	 * Holds the last response received by any request method of this instance. closeResponseEntity
	 * and the private parsers read it, so each request's result must be consumed before another
	 * request on the same instance overwrites it.
	 */
	private HttpResponse response = null;
	/** request is put through http put object */
	private volatile HttpPut httpPut = null;
	/**
	 * Shared by most posting methods. Several of them abort it and set it to null in their finally
	 * blocks, so it only holds a request while a call is in progress.
	 */
	private HttpPost httpPost = null;
	/**
	 * The multipart body currently being built. setChunkElementValuesToHttpHeader adds parts to
	 * whatever this field holds, so the caller must assign a fresh MultipartEntity first.
	 */
	MultipartEntity entity = null;
	private static final String PARACLOUD_BASE_VERSION_NUMBER = "/versions/";
	private static final String PARACLOUD_DEVICE_NOTIFICATION = "/eventHub/events/";
	private static final String PARACLOUD_BASE_CLOUD_NAME = "/clouds";
	/**
	 * Path segment of the versioned endpoints (base paths, file versions, group policy, events,
	 * restore events and consent), giving for example "/paracloud/versions/2.4/cloud" + cloudName +
	 * "/backup/files/child/agent". The batch save, delta validate and upload paths do not include it.
	 */
	private String versionNumber = "2.4";
	private static final String FALSE_STRING = "false";
	/**
	 * The multipart boundary text. The restore parsers use the same text written out literally to
	 * split the download body.
	 */
	private static final String ZALLAVIA_BOUNDRY = "--PARABLUEOF";
	private static final String FILE_DOWNLOAD_INTERNAL_ERROR = "Internal error during file download : ";
	private static final String STRING_HEADER = " Header : ";
	private static final String ERROR = "Error ";
	/**
	 * Read once when the class loads. getRestoreFile lowercases it and checks for "mac" or "lin"
	 * to decide whether backslashes in restored paths become slashes.
	 */
	static String osType = System.getProperty("os.name");
	private static final String PARACLOUD_RESTORE_DETAILS = "/restoreEvents/";
	protected static final String USER_CONSENT_URL = "/user/update/consent/";

	/**
	 * Passes the cloud name and keystore path to BaseAdapter. cloudName then appears after the
	 * "/cloud" segment of almost every endpoint path built below.
	 */
	public BackupAdapter(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
	}

// method to fetch list of backup folders	
	public FileListElement getListOfBackedUpFolders(String server, Integer port,
			String token) throws Exception {

		// Sends a GET for the folders already backed up for the token's account, with
		// backupIdEnabled set to true. Returns the parsed FileListElement on 200 and null for any
		// other status. Every failure, including a parse error, is rethrown as
		// CrawlAdapterException, and the finally block releases the connection in every case.
		HttpGet httpget = null;
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		FileListElement listFileElement = null;

		try {

			// A null port selects the two-argument formHttpsUri overload. The same null-port
			// branch recurs in most methods below.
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

			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				listFileElement = Xmlparser
						.parseFileListElementResponse(responseXmlAsString);

			}

		} catch (Exception ex) {

			// Logs at trace and error level before wrapping; the original exception is kept as the
			// cause of the CrawlAdapterException.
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

		// Downloads one backed-up file into downTempFile and returns an int status: 1 if there is
		// no response, 5 for 507, 1005 for 416, 1009 for 420, 1008 for 421, 2 for any other
		// non-200 status, otherwise the result of parseResponseEntityAndDownloadFileToTempFolder.
		// Transport errors release the connection and are then thrown as CrawlAdapterException.
		logger.trace("Entering Download file");

		HttpGet httpGet = null;
		String filePath = null;
		URI uri = null;
		InputStream in = null;

		boolean fileTransferSuccess = true;
		String md5ofDownloadedFile = "";
		// Built without the versioned path segment; the file is identified by the file-path and
		// file-name headers set below.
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
			// Both timeouts are 86,400,000 ms, which is 24 hours. They are set on the shared
			// client's parameters, not on this request, so they stay in force for later requests
			// on the client until another method changes them.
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
		// Returns 1 without touching the body when execute left no response.
		if (response == null) {
			logger.trace(DOWNLOAD_RESPONSE);
			closeResponseEntity();
			return 1;
		}
		// The status code is saved before closeResponseEntity. Releasing only consumes the entity,
		// so the status line stays readable for the later comparisons that read it again from
		// response.
		if (response.getStatusLine().getStatusCode() != 200) {
			logger.trace(DOWNLOAD_RESPONSE_CODE
					+ response.getStatusLine().getStatusCode());
			int responseStatusCode = response.getStatusLine().getStatusCode();
			closeResponseEntity();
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
		// Only a 200 status reaches the body parser; the response field still holds this
		// download's response at this point.
		return parseResponseEntityAndDownloadFileToTempFolder(fileElement,
				downTempFile, in, fileTransferSuccess,
				md5ofDownloadedFile);
	}

	private int parseResponseEntityAndDownloadFileToTempFolder(FileElement fileElement, File downTempFile,
			InputStream in, boolean fileTransferSuccess, String md5ofDownloadedFile) {
		// Reads the body of the shared response field into downTempFile. Returns 3 if the entity
		// content cannot be opened or the copy fails. Otherwise it computes the MD5 of the written
		// file with MD5Generator, compares it with md5ofDownloadedFile, stores that value on
		// fileElement only when the two match, and returns 4.
		HttpEntity resEntity;

		resEntity = response.getEntity();
		InputStream inTemp = in;
		try {
			// The in argument only supplies a starting value; the entity's own stream replaces it
			// here.
			inTemp = resEntity.getContent();
		} catch (Exception e) {
			closeResponseEntity();
			logger.error("FILE DOWNLOAD INTERNAL ERROR:  " + e);
			return 3;
		}

		// The copy result replaces the passed-in flag, so a failed copy becomes false no matter
		// what the caller sent.
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		fileTransferSuccessTemp = downloadFileFromServerUsingTheInputStream(
				inTemp, downTempFile, fileTransferSuccessTemp);
		// The connection is released right after the copy and before hashing, so the MD5 step
		// reads only the local file.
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

		// Posts the device XML, converted with getBytes() and therefore in the platform default
		// charset, and returns the file list parsed from a 200 response, or null for any other
		// status. Every exception becomes CrawlAdapterException with the cause attached, and the
		// finally block releases the connection.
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
			// Assigns the shared httpPost field rather than a local, so after this call the field
			// still references this request.
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			httpPost.setHeader("Content-Type", "text/xml");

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

		// Follows the same flow as restoreFromSelectedDeviceToFolder, but against the folder-files
		// endpoint and with the device id in a deviceUUID header. It uses a local post object, so
		// the shared httpPost field is left unchanged.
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
			httpPost2.setHeader("deviceUUID", deviceid);
			logger.trace(" Device Element   " + deviceElementXml);
			// The XML body is encoded with the platform default charset, as in
			// restoreFromSelectedDeviceToFolder.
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

		// Returns the registered devices converted to DisplayTo. The list is empty when the status
		// is not 200 and null when any exception occurs. Some statuses also raise static flags on
		// RestoreHelper that other code can read.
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
				// ObjectUtils turns the parsed DeviceListElement into the DisplayTo list that
				// replaces the empty default.
				listDevices = ObjectUtils.convertToDeviceList(listDeviceElement);

			}
			// 416, 420, 421, and 500 or 503 each set a static RestoreHelper flag. This method only
			// ever sets these flags to true; it never resets them.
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
			// Null, rather than an empty list, tells the caller that the call itself failed, as
			// opposed to a non-200 answer.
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

		// Lists the folders of one device under the versioned endpoint. The folder path is sent
		// Base64-encoded, with header-encoding set to base64. Returns an empty list for any
		// non-200 status and also after any exception, which is logged and not rethrown. A 503
		// additionally sets RestoreHelper.serviceUnavailable.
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
			httpGet.setHeader("header-encoding", "base64");
			logger.debug(String.valueOf(restoreTilldate)
					+ "Restore Till date ");
			// 0 means no point-in-time limit, so the header is sent only for a nonzero timestamp:
			// for example, 1700000000000 is sent as that decimal string.
			if (restoreTilldate != 0) {
				httpGet.setHeader("pointIntimeRestoreTimeStamp",
						String.valueOf(restoreTilldate));
			}
			// A null folderPath leaves out the filePath header entirely instead of sending an
			// empty value.
			if (folderPath != null)
				httpGet.setHeader("filePath", encodeUTFBase64(folderPath));
			// Always sent, as the string "true" or "false".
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

	/**
	 * Form used by the restore windows that offer no deleted files: restoreDeletedFiles is false.
	 */
	public List<DisplayTo> getAllBasePathForRegisteredDevicesByUser(String server, Integer port, String deviceId,
			String token, String folderPath, long restoreTilldate) throws Exception {
		return getAllBasePathForRegisteredDevicesByUser(server, port, deviceId, token, folderPath, restoreTilldate, false);
	}

	public List<DisplayTo> getAllRevisionsForAFile(String ip, Integer port, String deviceId, String token,
			String folderPath, final String fileName,
			 long restoreTilldate) throws Exception {
		// Fetches the stored versions of one file. It sends the same device and path headers as
		// the base path call, plus the file name Base64-encoded, and parses the answer as a
		// folder-device list. A non-200 status and any exception both return an empty list.
		List<DisplayTo> listFolderDevices = new ArrayList<DisplayTo>();
		HttpGet httpGet = null;

		FolderDeviceListElement listFolderDeviceElement = null;

		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;

		try {
			
			URI uri = null;
			if (port!= null) {
				// The URI is built with a StringBuilder but gives the same versioned path form as
				// getAllBasePathForRegisteredDevicesByUser, ending in the file version endpoint.
				uri = formHttpsUri(
						ip,port,
						new StringBuilder("/paracloud/versions/")
								.append(versionNumber).append("/cloud")
								.append(cloudName)
								.append("/backup/agent/files/version")
								.toString());
			} else {
				uri = formHttpsUri(
						ip,
						new StringBuilder("/paracloud/versions/")
								.append(versionNumber).append("/cloud")
								.append(cloudName)
								.append("/backup/agent/files/version")
								.toString());
			}
			logger.debug(new StringBuilder("URL: ").append(uri).toString());
			httpGet = new HttpGet(uri);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceId", deviceId);
			httpGet.setHeader("header-encoding", "base64");

			if (folderPath != null) {
				httpGet.setHeader("filePath", encodeUTFBase64(folderPath));
			}

			if (fileName != null) {
				httpGet.setHeader("fileName", encodeUTFBase64(fileName));
			}
			logger.debug(new StringBuilder(String.valueOf(restoreTilldate))
					.append("Restore Till date ").toString());
			// Same rule as for base paths: a timestamp of 0 leaves out the point-in-time header.
			if (restoreTilldate != 0) {
				httpGet.setHeader("pointIntimeRestoreTimeStamp",
						String.valueOf(restoreTilldate));
			}

			response = httpclient.execute(httpGet);

			responseCode = response.getStatusLine().getStatusCode();
			logger.debug(new StringBuilder("Response Code for versions: ").append(
					responseCode).toString());
			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug(new StringBuilder("response :: ").append(
						responseXmlAsString).toString());
				 listFolderDeviceElement = Xmlparser
						.parseFolderDeviceListResponse(responseXmlAsString);
				listFolderDevices = ObjectUtils
						.convertToFolderDeviceList(listFolderDeviceElement);
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			logger.trace(new StringBuilder("Response Entity: ")
					.append(ex).toString());
		} finally {
			closeResponseEntity();
		}

		return listFolderDevices;
	}

	public String sendEmailNotification(
			final BackupOrRestoreStatusTo backupOrRestoreStatusTo)
			throws Exception {
		 // Reports a backup or restore batch to the server, sending every value as a header.
		 // Returns the batchId the server sends back on 200, the input batch id if a 200 has no
		 // batchId header, or "-1" for any other status. Exceptions propagate unchanged; only the
		 // release in the finally block runs.
		 int responseCode = 0;
		String batchIdTemp = backupOrRestoreStatusTo.getBatchId();
		// The total count and the error code travel as decimal strings, for example 250 files
		// becomes "250".
		String count = Integer
				.toString(backupOrRestoreStatusTo.getTotalCount());
		String failCode = Integer.toString(backupOrRestoreStatusTo
				.getErrorCode());

		logger.debug(new StringBuilder("IP:").append(
				backupOrRestoreStatusTo.getIp())
				.append("status:").append(
						backupOrRestoreStatusTo.getStatus())
				.append("count:").append(count)
				.append("Total crawl count>").append(
						backupOrRestoreStatusTo.getCrawlCount())
				.toString());
		logger.debug(new StringBuilder("total no of files:")
				.append(backupOrRestoreStatusTo.getTotalUploadSize()).toString());
		

		try {
			// Always uses the two-argument URI form; the address comes from the status object and
			// no port is used.
			URI uri = formHttpsUri(backupOrRestoreStatusTo.getIp(),
					new StringBuilder("/paracloud/cloud")
							.append(cloudName)
							.append("/backupBatch/save").toString());
			logger.debug(new StringBuilder("URL: ")
					.append(uri).toString());
			httpPost = new HttpPost(uri);

			httpPost.setHeader("token",
					backupOrRestoreStatusTo.getToken());

			httpPost.setHeader("batchStatus",
					backupOrRestoreStatusTo.getStatus());
			httpPost.setHeader("batchId", batchIdTemp);
			httpPost.setHeader("jobType", backupOrRestoreStatusTo.getJobType());
			httpPost.setHeader("deviceName",
					backupOrRestoreStatusTo.getDeviceName());
			httpPost.setHeader("noOfFiles", count);
			httpPost.setHeader("errorCode", failCode);
			httpPost.setHeader("deviceUUID",
					backupOrRestoreStatusTo.getDeviceUUID());
			httpPost.setHeader("uploadedSize", String
					.valueOf(backupOrRestoreStatusTo.getTotalUploadSize()));
			// uploadedFiles is passed exactly as the getter returns it, while the neighbouring
			// numeric values are converted with String.valueOf.
			httpPost.setHeader("uploadedFiles",backupOrRestoreStatusTo.getTotalUploadedCount());
			httpPost.setHeader("totalNoOfFiles", String
					.valueOf(backupOrRestoreStatusTo.getCrawlCount()));
			httpPost.setHeader("crawlTimestamp",
					backupOrRestoreStatusTo.getCrawlTimeStamp());
			httpPost.setHeader("isFullBackup",
					Boolean.toString(backupOrRestoreStatusTo.isFullBackup()));
			httpPost.setHeader("diskSpaceDetails",
					backupOrRestoreStatusTo.getDiskSpaceDetails());
			// header-encoding marks the configured-folder header as Base64.
			// header-encoding-restore and header-encoding-restoredestpath mark the restore folder
			// and destination headers, which are encoded the same way below.
			httpPost.setHeader("header-encoding","base64");
			httpPost.setHeader("isLatestAgent",
					String.valueOf(true));

			// Optional paths are added only when present, so a missing folder sends no header
			// rather than an encoded null.
			if (backupOrRestoreStatusTo.getPolicyConfiguredFolders() != null) {
				httpPost.setHeader("configuredBackupFolder", encodeUTFBase64(backupOrRestoreStatusTo
						.getPolicyConfiguredFolders()));
			}
			httpPost.setHeader("header-encoding-restore",
					"base64");
			if (backupOrRestoreStatusTo.getRestoreFolder() != null) {
				httpPost.setHeader("restoreFolder",
						encodeUTFBase64(backupOrRestoreStatusTo.getRestoreFolder()));
			}
			httpPost.setHeader("restoreDeviceUUID",
					backupOrRestoreStatusTo.getRestoreDeviceUUID());
			httpPost.setHeader("totalSizeToUpload",
					String.valueOf(backupOrRestoreStatusTo.getTotalSizeToUpload()));
			logger.debug(new StringBuilder(":::::::Total size Restored:::::::")
					.append(backupOrRestoreStatusTo.getTotalSizeRestored())
					.append("TotalUploadedCount")
					.append(backupOrRestoreStatusTo.getTotalUploadedCount())
					.toString());
			httpPost.setHeader("totalSizeRestore", String
					.valueOf(backupOrRestoreStatusTo.getTotalSizeRestored()));
			// When a failed-files log exists, the whole file becomes the request body as
			// binary/octet-stream; otherwise the POST is sent with no body.
			if (backupOrRestoreStatusTo.getFailedFileslogFile() != null) {
				httpPost.setHeader("failedFilesLog", "failedFilesLog");
				httpPost.setEntity(new FileEntity(backupOrRestoreStatusTo
						.getFailedFileslogFile(), "binary/octet-stream"));
			}
			// restoreByPortal and actionBy are both sent only for restore events flagged for
			// deletion. restoreByPortal carries the batch status value.
			if (backupOrRestoreStatusTo.isDeleteRestoreEvent()) {
				httpPost.setHeader("restoreByPortal",
						backupOrRestoreStatusTo.getStatus());
				logger.debug(new StringBuilder("###Status###")
						.append(backupOrRestoreStatusTo.getStatus()).toString());
			}
			if (backupOrRestoreStatusTo.isDeleteRestoreEvent()) {
				httpPost.setHeader("actionBy",
						backupOrRestoreStatusTo.getActionBy());
				logger.debug(new StringBuilder("###action by###")
						.append(backupOrRestoreStatusTo.getActionBy()).toString());
			}
			httpPost.setHeader("header-encoding-restoredestpath","base64");
			logger.debug(new StringBuilder("###SelectedDestinationPath###")
					.append(backupOrRestoreStatusTo.getSelectedDestinationPath())
					.toString());
			// StringUtils.isEmpty treats both null and "" as absent, so destFolder is sent only
			// for a non-empty destination.
			if (!StringUtils.isEmpty(backupOrRestoreStatusTo.getSelectedDestinationPath())) {
				httpPost.setHeader("destFolder",
						encodeUTFBase64(backupOrRestoreStatusTo
								.getSelectedDestinationPath()));
			}
			logger.debug(new StringBuilder("*******crawlTimeStamp******** ")
					.append(backupOrRestoreStatusTo.getCrawlTimeStamp()).toString());
			logger.debug(new StringBuilder(
					"###SelectedDestinationPath changed###").append(
					backupOrRestoreStatusTo.isDestPathChanged()).toString());
			// Booleans and sizes are sent as plain strings such as "true" or "1048576".
			httpPost.setHeader(
					"restoredInDiffPath",
					String.valueOf(backupOrRestoreStatusTo
							.isDestPathChanged()));
			httpPost.setHeader(
					"deletedFilesSize",
					String.valueOf(backupOrRestoreStatusTo
							.getDeletedFilesSize()));

			httpPost.setHeader(
					"encryptedFilesSize",
					String.valueOf(backupOrRestoreStatusTo
							.getEncryptedFilesSize()));
			httpPost.setHeader("newFilesSize",
					String.valueOf(backupOrRestoreStatusTo.getNewFilesSize()));

			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			Header[] headerarr = response.getAllHeaders();
			// Scans every response header; if several are named batchId, the last one wins.
			if (responseCode == 200) {
				for (Header header : headerarr) {
					if (header.getName().equals("batchId")) {
						batchIdTemp = header.getValue();
					}

				}
			} else
				batchIdTemp = "-1";
			logger.debug(new StringBuilder(
					"Send email notification Response Code:").append(
					responseCode).append(" batchID:").append(batchIdTemp)
					.append(" Status:").append(
							backupOrRestoreStatusTo.getStatus())
					.toString());
		}
		finally {
			closeResponseEntity();
		}

		return batchIdTemp;
	}

	/**
	 * Fetches the group policy of the device from the server.
	 * 
	 * @param ip
	 * @param deviceName
	 * @param token
	 * @param deviceUUID
	 * @param userName
	 * @param serverBackupEnabled
	 * @return the group policy list; a 416 response yields an element carrying that status
	 * @throws CrawlAdapterException
	 */
	public GroupPolicyElementList getGroupPolicyElement(String ip, String deviceName, String token,
			String deviceUUID, String userName,
			String serverBackupEnabled)
			throws CrawlAdapterException {
		// Fetches the group policy for the device and user. A 200 body is parsed into a
		// one-element list. A 416 yields a one-element list holding an otherwise empty element
		// whose status is 416. Any other status returns the list as created, with no elements set.
		// Network failures become CrawlAdapterException.
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		GroupPolicyElement groupPolicyElement = null;
		GroupPolicyElementList groupPolicyElementList = new GroupPolicyElementList();

		HttpGet httpget = null;
		try {
			URI uri = formHttpsUri(
					ip,
					new StringBuilder("/paracloud/versions/")
							.append(versionNumber).append("/cloud")
							.append(cloudName)
							.append("/groupPolicy")
							.toString());

			logger.debug(URI + uri);
			httpget = new HttpGet(uri);

			httpget.setHeader("Content-Type",
					"text/xml");

			httpget.setHeader("deviceName", deviceName);
			httpget.setHeader("token", token);
			httpget.setHeader("deviceUUID", deviceUUID);
			httpget.setHeader("userName", userName);

			response = httpclient.execute(httpget);

			responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug(new StringBuilder("REsponse: ").append(
						responseXmlAsString).toString());
				groupPolicyElement = Xmlparser
						.parseGroupPolicyElementResponse(responseXmlAsString);
				// The single parsed policy is wrapped in a new list each time, so callers always
				// get a fresh list.
				List<GroupPolicyElement> groupPolicyElements = new ArrayList<GroupPolicyElement>();
				groupPolicyElements.add(groupPolicyElement);
				groupPolicyElementList
						.setGroupPolicyElement(groupPolicyElements);
			}
			if (responseCode == 416) {
				logger.debug("HTTP_LICENSE_EXPIRED..");
				groupPolicyElement = new GroupPolicyElement();
				groupPolicyElement.setStatus(responseCode);
				List<GroupPolicyElement> groupPolicyElements = new ArrayList<GroupPolicyElement>();
				groupPolicyElements.add(groupPolicyElement);
				groupPolicyElementList
						.setGroupPolicyElement(groupPolicyElements);
			}

		} catch (ClientProtocolException e) {
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder(
					"ClientProtocol Exception ").append(e).toString(), e);
		} catch (NoRouteToHostException e) {
			logger.error(new StringBuilder("NoRouteToHostException ")
					.append(e).toString());
			throw new CrawlAdapterException(new StringBuilder(
					"ClientProtocol Exception ").append(e).toString(), e);
		} catch (HttpHostConnectException e) {
			logger.error(new StringBuilder("HttpHostConnectException ").append(e)
					.toString());
			throw new CrawlAdapterException(new StringBuilder(
					"ClientProtocol Exception ").append(e).toString(), e);
		} catch (UnknownHostException e) {
			logger.error(new StringBuilder("UnknownHostException ").append(e)
					.toString());
			throw new CrawlAdapterException(new StringBuilder(
					"ClientProtocol Exception ").append(e).toString(), e);
		} catch (IOException e) {
			logger.error(new StringBuilder("IOException ").append(
					e.getMessage()).toString());
			closeResponseEntity();
			throw new CrawlAdapterException(new StringBuilder("Exception :")
					.append(e).toString(), e);

		} catch (Exception ex) {
			throw new CrawlAdapterException("Exception :", ex);
		} finally {
			closeResponseEntity();
			 // Aborting after the entity is released frees the underlying connection even when the
			 // body was never read, for example after a 500.
			 if (httpget != null) {
				 httpget.abort();
				 httpget = null;
				 }
		}

		// Reached only when no exception escaped; it logs the final status code.
		logger.debug(new StringBuilder("Response Code ").append(responseCode)
				.toString());

		return groupPolicyElementList;

	}

	public GzipTO validateDeltaForBackUp(byte[] gzipReq, String ip, Integer port,
			boolean isFirstTime, String token)
			throws CrawlAdapterException {
		// Posts an already gzipped crawl delta with Content-Encoding set to gzip and returns a
		// GzipTO holding the raw response bytes and status code. Network IOExceptions are only
		// logged, in which case null is returned. A null response throws CrawlAdapterException,
		// which is unchecked and not caught here.
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		// The field is cleared first, so the release at the end never acts on an earlier call's
		// response when execute throws.
		response = null;

		HttpPost httppost = null;
		HttpEntity httpEntity = null;
		int responseCode = 0;
		URI uri = null;
		
		try {
			if (port!=null) {
				uri = formHttpsUri(
						ip,port,
						new StringBuilder("/paracloud/cloud")
								.append(cloudName)
								.append("/crawl/backup/validate")
								.toString());
			}

			else {
				uri = formHttpsUri(
					ip,
					new StringBuilder("/paracloud/cloud")
							.append(cloudName)
							.append("/crawl/backup/validate")
							.toString());
			}
			httppost = new HttpPost(uri);
			httppost.setHeader("Content-Type",
					"text/xml");
			httppost.setHeader("Content-Encoding",
					"gzip");
			// complete-backup carries isFirstTime as "true" or "false".
			httppost.setHeader("complete-backup", String.valueOf(isFirstTime));
			httppost.setHeader("token", token);
			httpEntity = new ByteArrayEntity(gzipReq);
			httppost.setEntity(httpEntity);
			logger.debug(new StringBuilder("Http Post gzip request>>>").append(
					gzipReq).toString());
			response = httpclient.execute(httppost);
			if (response == null) {
				logger.error("Response is null");
				throw new CrawlAdapterException("Response is null");
			}
			responseCode = response.getStatusLine().getStatusCode();

			logger.debug(new StringBuilder("URL:").append(uri.toString()).append(" Response ")
					.append(responseCode).toString());
			// The body is copied inside the try, before the release at the end of the method.
			gzipResponse = downloadGzipResponseAsByteArray(responseCode);
		} catch (ClientProtocolException e) {
			logger.error(new StringBuilder("ClientProtocol Exception ").append(
					e.getMessage()).toString());
			logger.trace(new StringBuilder().append(e).toString());

		} catch (NoRouteToHostException e) {
			logger.error(new StringBuilder("NoRouteToHostException ")
					.append(e).toString());
		} catch (HttpHostConnectException e) {
			logger.error(new StringBuilder("HttpHostConnectException ").append(e)
					.toString());
		} catch (UnknownHostException e) {
			logger.error(new StringBuilder("UnknownHostException ").append(e)
					.toString());
			logger.trace(new StringBuilder().append(e).toString());

		} catch (IOException e) {
			logger.error(new StringBuilder("IOException ").append(
					e.getMessage()).toString());
			logger.trace(new StringBuilder().append(e).toString());

		}

		// There is no finally block; this release runs after the try on normal exit and after any
		// logged IOException.
		closeResponseEntity();
		return gzipResponse;
	}

	/**
	 * Fetching standard XML response(GZIP) from the server, and its processed
	 * as a byte[]
	 * 
	 * @param responseCode
	 * @return
	 * @throws IOException
	 */
	private GzipTO downloadGzipResponseAsByteArray(final int responseCode)
			throws IOException {

		// On 200 the whole body is buffered into a byte array. On 500 or 400 only the reason
		// phrase and the errorMessage header are logged. The status is always stored in the
		// returned GzipTO; its response bytes stay unset unless the copy ran.
		GzipTO crawlresponseObject = new GzipTO();
		if (responseCode == 200) {
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				// Commons-io ByteArrayOutputStream grows as needed. toByteArray is called inside
				// the try-with-resources block, before the stream is closed.
				try  ( ByteArrayOutputStream outputStream = new ByteArrayOutputStream();){
					IOUtils.copy(responseEntity.getContent(), outputStream);
					logger.trace("Copying done");
					crawlresponseObject
							.setResponse(outputStream.toByteArray());
				}

				catch (IOException e) {
					// Rewraps the copy failure with a fixed message; callers see an IOException
					// whose cause is the original.
					throw new IOException("IOException occured", e);
				} 
			}

		} else if (responseCode == 500 || responseCode == 400) {
			if (response.getStatusLine() != null)
				logger.error(response.getStatusLine().getReasonPhrase());
			if (response.getFirstHeader("errorMessage") != null) {
				logger.error(response.getFirstHeader("errorMessage").getValue());
			}
		}
		crawlresponseObject.setResponseCode(responseCode);
		return crawlresponseObject;
	}

	
	/**
	 * close the response entity, to make sure connection is released.
	 */
	public void closeResponseEntity() {
		// Releases the connection held by the shared response field. It closes the entity content
		// and then consumes the entity, but only while the entity is still streaming. Exceptions
		// are logged, not thrown, so callers can use it inside catch and finally blocks.
		try {
			logger.debug("inside closing response entity.....");
			// Each part of the condition guards the next, so a null response or a null entity
			// skips the close entirely.
			if (response!=null && response.getEntity() != null
					&& response.getEntity().isStreaming()) {
				try {

					if (response.getEntity().getContent() != null) {
						response.getEntity().getContent().close();
						EntityUtils.consume(response.getEntity());
					}
				} catch (IOException e) {
					logger.error(e.getMessage());
					logger.trace(new StringBuilder().append(e).toString());

				} catch (Exception e) {

					logger.error("Exception in closing response entity");
					logger.trace(new StringBuilder().append(e).toString());

				}
			}
		} catch (Exception e) {
			logger.error("Exception in closing response entity outside");
			logger.trace(new StringBuilder().append(e).toString());
		}

	}

	
	public int uploadBackUpFile(final BackupTO fileTO, String ip, Integer port,
			String tempPath, String token)
			throws CrawlAdapterException {
		// Uploads one file, or one folder entry, with PUT. For a file, the temp file at tempPath
		// is the body. For a folder, only the metadata headers are sent, with file-size 0. The
		// result comes from parseUploadResponse: 3 on 200, 1 with no response, otherwise a mapped
		// error code.
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		response = null;
		File file = null;
		try {

			URI uri = null;
			if (port!= null) {
				uri = formHttpsUri(
						ip,port,
						new StringBuilder("/paracloud/cloud")
								.append(cloudName)
								.append("/backup/upload")
								.toString());
			}

			else {
				uri = formHttpsUri(
						ip,
						new StringBuilder("/paracloud/cloud")
								.append(cloudName)
								.append("/backup/upload")
								.toString());
			}

			logger.debug(new StringBuilder("Upload Url for this file:")
					.append(uri).append("  MD5:")
					.append(fileTO.getMd5checksum()).append("  TimeStamp:")
					.append(fileTO.getLastModifiedTimestamp()).toString());
			// Stored in the volatile field so that cancelHttpPut can abort it from another thread
			// while execute is running.
			httpPut = new HttpPut(uri.toString());
			if (!fileTO.isFolder()) {
				file = new File(tempPath);
				// The headers must be set after the new HttpPut is assigned, because the helper
				// writes to the field.
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, file, token);
				httpPut.setEntity(new FileEntity(file,
						"binary/octet-stream"));
			} else {
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, null, token);
			}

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
			// The finally block runs before parseUploadResponse. It releases the entity and aborts
			// the PUT, but the status line on the response field stays readable, and that is all
			// the parser needs.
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

		// Writes to the shared httpPut field, so it must be called after the caller assigns a new
		// HttpPut. Name, path and metadata are Base64-encoded; the modified time, flags, MD5 and
		// size are sent as plain strings.
		httpPut.setHeader("header-encoding", "base64");
		httpPut.setHeader("file-name", encodeUTFBase64(fileTO.getFileName()));
		httpPut.setHeader("file-path",
				encodeUTFBase64(fileTO.getAbstractFilePath()));
		httpPut.setHeader("meta-data", encodeUTFBase64(fileTO.getMetaData()));
		httpPut.setHeader("modified",
				String.valueOf(fileTO.getLastModifiedTimestamp()));
		httpPut.setHeader("is-folder", String.valueOf(fileTO.isFolder()));
		// is-exists is always "true" for uploads.
		httpPut.setHeader("is-exists", String.valueOf(true));
		httpPut.setHeader("fileMD5", fileTO.getMd5checksum());
		httpPut.setHeader("token", token);
		httpPut.setHeader("is-base-folder",
				String.valueOf(fileTO.isBaseFolder()));

		// file-size is taken from the temp file on disk, so a 2048-byte temp file sends "2048";
		// folder entries pass a null file and send "0".
		if (null != file) {
			httpPut.setHeader("file-size", String.valueOf(file.length()));
		} else {
			httpPut.setHeader("file-size", String.valueOf(0));

		}

	}

	/**
	 * Can be called while an upload is in progress: the abort ends the pending request. The
	 * upload clears the field itself when it ends.
	 */
	public void cancelHttpPut() {
		// Reads the volatile field once into a local, so a concurrent reset to null between the
		// check and the abort cannot cause a NullPointerException.
		HttpPut put = httpPut;
		if (put != null) {
			put.abort();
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
		// Turns the shared response into a result code. For example, 200 gives 3, 507 gives 1007,
		// 419 gives 1006, 416 gives 1005, 420 gives 1009, 421 gives 1008 and 449 gives 1011. 500
		// and 502 pass through unchanged, and an unlisted code such as 404 stays at 2 after any
		// errorMessage header is logged.
		int responseValue = 3;

		if (response == null) {
			responseValue = 1;
		}

		else if (response.getStatusLine().getStatusCode() != 200) {
			logger.trace(response.getStatusLine().getReasonPhrase());
			logger.trace("response status code"
					+ (response.getStatusLine().getStatusCode()));
			responseValue = 2;

			// 507 and 419 are split off first; every other non-200 status goes through the chain
			// below.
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
		// Posts the backup XML as UTF-8 and wraps the outcome in a BackupCheckTO. A 200 or 201
		// carries the body with the flag false, a 409 carries the body with the flag true, and any
		// other status carries a null body. IOExceptions are rethrown as unchecked
		// CrawlAdapterException after the connection is released.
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
			// The body is read only for statuses that use it; other statuses leave responseString
			// null.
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
		// Returns false if the temp file cannot be opened or the copy fails, and otherwise returns
		// the passed-in flag. Both streams are closed afterwards whatever the outcome; close
		// failures are only logged.
		OutputStream out = null;
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		try {
			out = new FileOutputStream(downloadTempFile);
			// Uses a 1 KB buffer. len is only a scratch variable handed to the copy loop.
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
		// Copies until the end of the stream. An IOException part way through returns false and
		// leaves the bytes already written in out. On success the passed-in flag is returned
		// unchanged. Neither stream is closed here.
		int gcThreshold = 1024 * 1024; // 1 MB
		int gcSize = 0;
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		try {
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
		// Asks whether the local policy, identified by lastModifiedTime, is current. On 200 it
		// returns the isLatestVersion header parsed with Boolean.parseBoolean, so any value other
		// than "true", in any case, gives false. Any other status, or a 200 without that header,
		// returns true. IOExceptions become CrawlAdapterException.
		logger.debug("Entering Check  Policy version");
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

			if (responseCode == 200) {
				for (Header header : response.getAllHeaders()) {
					// The header name is matched ignoring case, and the first match returns at
					// once after releasing the connection.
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
		// Returns the string "true" only for a 200 and "false" for every other status. userName is
		// placed in the path and also sent as a header. IOExceptions are rethrown as unchecked
		// CrawlAdapterException.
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
		// Uploads one chunk file as a multipart POST, either to a gateway or directly to the
		// server, and returns the nextChunk header value, or an empty string when there is none.
		// Statuses 507, 449 and 502 become UploadChunkFileException with error status 507, 1011
		// and 502. Transport and runtime errors become CrawlAdapterException.
		URI uri = null;
		File file = null;
		int responseCode = 0;
		String nextChunkValue = "";
		response = null;		
		// The chunk names are joined with commas into one part: for example, a list of c1, c2 and
		// c3 becomes "c1,c2,c3".
		String fileChunks = StringUtils.join(chunkFileElement
				.getFileChunks(), ',');

		try {
			// Gateway uploads go to the gateway's chunk path at the ip address; direct uploads go
			// to the server's files/chunk path for this adapter's cloud.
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
			// The chunk's full local path names the file sent as the file part, and its length is
			// sent as fileSize below.
			file = new File(chunkFileElement.getFileCompletePath());
			httpPost = new HttpPost(uri.toString());
			logger.debug("URI:"+uri);
			// A new entity is assigned to the shared field for every chunk, so no parts are left
			// over from a previous upload.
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
			// The cloudName part comes from the method argument, while the URI uses this adapter's
			// own cloudName field.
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
			// file-size is the whole file's size from fileTO and fileSize is this chunk's size on
			// disk. For example, a 10 MB file cut into 4 MB chunks sends 10485760 and 4194304 for
			// its first chunk.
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
			// The finally block aborts and clears httpPost before the status checks. Those checks
			// only need responseCode and the headers already held on the response field.
			httpPost.abort();
			closeResponseEntity();
			httpPost = null;

		}

		closeResponseEntity();
		
		// The error statuses are checked after the release, so each exception reaches the caller
		// with the connection already freed.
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

		// The first nextChunk header wins, and the name match is case-sensitive.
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

	private void setChunkElementValuesToHttpHeader(
			ChunkFileElement chunkFileElement) {

		// Adds multipart parts, not HTTP headers, to the shared entity field, so the caller must
		// create the entity first. If a part cannot be built because of an unsupported encoding,
		// the failure is logged and the remaining parts are skipped.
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

	
	public static int compressString(String data, byte[] output, int len) {
		  // Deflates the UTF-8 bytes of data into output and returns the number of compressed
		  // bytes written, at most len. Only one deflate call is made, so the result holds the
		  // whole compressed form only when len is large enough. end() frees the native zlib
		  // memory in every case.
		  Deflater deflater = new Deflater();
		  try {
		  deflater.setInput(data.getBytes(Charset.forName("utf-8")));
		  deflater.finish();
		  return deflater.deflate(output, 0, len);
		  } finally {
		  deflater.end();
		  }
	}



/**
 * Uploads a whole file through a gateway as multipart and maps the result with
 * parseUploadResponse. For a file, the temp file at tempPath is streamed as the file part; for a
 * folder, only the descriptive parts are sent. The outer catch rethrows any Throwable through
 * sneakyThrow, so checked exceptions reach the caller without being declared.
 */
public int uploadFileUsingGateway(BackupTO fileTO, String ip, Integer port,
        String tempPath, String cloudName, String token, String userName, String deviceUUID, String osName, String prevGatewayName, String fileDedup, int maxVersionsToKeep, String batchIdForBackup, String legalHoldEnabled) 
        throws CrawlAdapterException {
    try {
    logger.trace("Entering : ParacloudAdapter.uploadFile");
    response = null;
    File file = null;
    FileInputStream fs = null;
    try {
       
        URI uri;
        if (port != null) {
            uri = formHttpsUri(ip, port, "/BluKryptBuilder/upload/file/");
        } else {
            uri = formHttpsUri(ip, "/BluKryptBuilder/upload/file/");
        }
        
        logger.debug(new StringBuilder("Upload Url for this file:").append(uri).append(" File:").append(fileTO.getClientData()).toString());

        httpPost = new HttpPost(uri.toString());
        
        entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
       
        if (!fileTO.isFolder()) {
            file = new File(tempPath);
            // The stream is opened here and closed quietly in the finally block, after execute has
            // finished reading it.
            fs = new FileInputStream(file);
            {
            entity.addPart("gatewayName", new StringBody(ip));
            entity.addPart("cloudName", new StringBody(cloudName));
            entity.addPart("userName",new StringBody(userName));
            entity.addPart("deviceUUID", new StringBody(deviceUUID));
            entity.addPart("osType", new StringBody(osName));
            entity.addPart("file-path", new StringBody(fileTO.getAbstractFilePath()));
            entity.addPart("file-name", new StringBody(fileTO.getFileName()));
            entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
            // InputStreamBody streams the file content instead of loading it into memory;
            // file.getName() becomes the part's file name.
            entity.addPart("file", new InputStreamBody(fs, file.getName()));
            entity.addPart("file-size", new StringBody(
                String.valueOf(file.length())));
            }
        } 
        
        entity.addPart("osType", new StringBody(osName));
        entity.addPart("userName", new StringBody(userName));
        entity.addPart("deviceUUID",new StringBody(deviceUUID));
        entity.addPart("file-path",new StringBody(fileTO.getAbstractFilePath()));
        entity.addPart("file-name",new StringBody(fileTO.getFileName()));
        entity.addPart("cloudName", new StringBody(cloudName));
        entity.addPart("token", new StringBody(token));
        entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
        entity.addPart("gatewayName", new StringBody(ip));
        entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));
        // fileDedup is sent as the dedupifiedBackupId part.
        entity.addPart("dedupifiedBackupId",new StringBody(fileDedup));
        entity.addPart("maxVersions",new StringBody(String.valueOf(maxVersionsToKeep)));
        logger.debug(new StringBuilder("MAX versions to keep: ").append(maxVersionsToKeep).append(" Batch id for backup:").append(batchIdForBackup).toString());
        entity.addPart("is-base-folder", new StringBody(String.valueOf(fileTO.isBaseFolder())));
        entity.addPart("is-folder", new StringBody(String.valueOf(fileTO.isFolder())));
        entity.addPart("is-exists", new StringBody(String.valueOf(true)));
        entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));
        entity.addPart("token", new StringBody(token));
        entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
        entity.addPart("batchIdForBackup", new StringBody(batchIdForBackup));
        entity.addPart("userUnderLegalHold", new StringBody(legalHoldEnabled));
        httpPost.setEntity(entity);

        response = httpclient.execute(httpPost);
        logger.debug(new StringBuilder("uploaded; response: ").append(response.getStatusLine().getStatusCode()).toString());
    }
    catch (ClientProtocolException e) {
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("ClientProtocol Exception ").append(e).toString(), e);
    } catch (FileNotFoundException e) {
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("IOException ").append(e).toString(), e);
    } catch (IOException e) {
        logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("Exception :").append(e).toString(), e);
    }
    finally{
        // As in uploadBackUpFile, the abort and release happen before parseUploadResponse, which
        // only reads the status line.
        httpPost.abort();
        closeResponseEntity();
        IOUtils.closeQuietly(fs);
        httpPost = null;
    }
    int responseValue = parseUploadResponse();
    closeResponseEntity();
    httpPost = null;
    return responseValue;
    } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
    }
}

/**
 * Returns the gateway's ping status code, or 0 if the request fails in any way. Each catch sets
 * httpGet to null so the finally block does not abort it again.
 */
public int pingGatewayIP(String gatewayIP, String deviceUUID) {
    int responseValue = 0;
    
    URI uri = formHttpsUri(gatewayIP,"/BluKryptBuilder/ping/");
    HttpGet httpGet = new HttpGet(uri.toString());
    try {
        logger.debug(new StringBuilder("URL:").append(uri).toString());
        httpGet.setHeader("deviceUUID", deviceUUID);
        
        response = httpclient.execute(httpGet);
    } catch (ClientProtocolException e) {
        logger.error(new StringBuilder("ClientProtocol Exception ").append(e.getMessage()).toString());
        logger.trace(new StringBuilder().append(e).toString());
        closeResponseEntity();
        httpGet=null;
        return responseValue;
    } catch (IOException e) {
        logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
        logger.trace(new StringBuilder().append(e).toString());
        closeResponseEntity();
        httpGet = null;
        return responseValue;
    } catch (Exception e) {
        logger.error(new StringBuilder("Exception :").append(e.getMessage()).toString());
        logger.trace(new StringBuilder().append(e).toString());
        closeResponseEntity();
        httpGet = null;
        return responseValue;
    } finally {
        logger.debug("INSIDE FINALLY IN PING GATEWAY");
        if(httpGet != null) {
            httpGet.abort();
            httpGet = null;
        }
        closeResponseEntity();
        
    }
    // Reached only after a successful execute. The status line stays readable even though the
    // finally block has already released the entity and aborted the request.
    responseValue = response.getStatusLine().getStatusCode();
    logger.debug(new StringBuilder("PING RESPONSE FOR GATEWAY IS ").append(responseValue).toString());
    closeResponseEntity();
    httpGet = null;
    return responseValue;
}

/**
 * Sends the list of a file's chunk names, through a gateway or to the server's chunk-all endpoint,
 * and returns the raw HTTP status. No file bytes are sent: the multipart parts carry only names,
 * flags, ids, the MD5 and the local file's size.
 */
public int storeFileInExternalStorage(BackupTO fileTO, String ip, Integer port, String cloudName, String token, ChunkFileElement chunkFileElement, String osName, String deviceUUID, String backupId, String userName, boolean viaGateway,String prevBackupId,String prevGatewayName,int maxVersionsToKeep) throws CrawlAdapterException {
    logger.trace("Entering : ParacloudAdapter.uploadFile");
    response = null;
    File file = null;
    String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(),",");
    try {
        
        URI uri;
        if(viaGateway){
            if (port != null) {
                uri = formHttpsUri(ip, port, "/BluKryptBuilder/upload/file/externalStorage/");
            } else {
                uri = formHttpsUri(ip, "/BluKryptBuilder/upload/file/externalStorage/");
            }
        }else{
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud"
                                + this.cloudName
                                + "/files/chunk/all");
        } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + this.cloudName 
                                + "/files/chunk/all");
            }
        
        }
        logger.debug(new StringBuilder("Upload Url for this file:").append(uri).toString());
        httpPost = new HttpPost(uri.toString());
        
        // The local file at the path in fileTO's client data is only read for its length.
        file = new File(fileTO.getClientData());

       
        entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
        entity.addPart("fileChunkNames", new StringBody(fileChunks));
       
        // Called after the new entity is created, because the helper adds its parts to the shared
        // entity field.
        setChunkElementValuesToHttpHeader(chunkFileElement);
       
        entity.addPart("osType", new StringBody(osName));
        entity.addPart("userName", new StringBody(userName));
        entity.addPart("deviceUUID",new StringBody(deviceUUID));
        entity.addPart("file-path",new StringBody(fileTO.getAbstractFilePath()));
        entity.addPart("file-name",new StringBody(fileTO.getFileName()));
        entity.addPart("is-base-folder", new StringBody(String.valueOf(fileTO.isBaseFolder())));
        entity.addPart("is-folder", new StringBody(String.valueOf(fileTO.isFolder())));
        entity.addPart("is-exists", new StringBody(String.valueOf(true)));
        entity.addPart("cloudName", new StringBody(cloudName));
        entity.addPart("backupId", new StringBody(backupId));
        entity.addPart("prevBackupId", new StringBody(prevBackupId));
        // Only gateway requests carry the gateway names and the maximum version count.
        if(viaGateway){
            entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
            entity.addPart("gatewayName", new StringBody(ip));
            entity.addPart("maxVersions",new StringBody(String.valueOf(maxVersionsToKeep)));
        }
        entity.addPart("token", new StringBody(token));
        entity.addPart("file-size", new StringBody(String.valueOf(file.length())));
        entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));

        httpPost.setEntity(entity);

        response = httpclient.execute(httpPost);

    } catch (ClientProtocolException e) {
        logger.debug("Inside Catch");
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("ClientProtocol Exception ").append(e).toString(), e);

    } catch (FileNotFoundException e) {
        logger.debug("Inside Catch");
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("IOException ").append(e).toString(), e);

    } catch (IOException e) {
        logger.debug("Inside Catch");
        logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("Exception :").append(e).toString(), e);
    }
        // There is no finally block: the entity is released once the try ends normally, and the
        // status is read afterwards from the field.
        closeResponseEntity();
        int responseValue = response.getStatusLine().getStatusCode();
        logger.debug(new StringBuilder("merge file esponse: ").append(responseValue).toString());
        return responseValue;
    
    }

/**
 * The gateway form of downloadFile, with extra user, cloud and backup id headers. The status
 * mapping is the same except that 204 is returned as 204. It uses the same 24-hour timeouts, plus
 * a 1000-byte socket buffer, all set on the shared client parameters.
 */
public int downloadFileViaGateway(String ip, Integer port,
        String token, FileElement fileElement,File downTempFile, String deviceUUID,String userName,String cloudname) throws Exception {
    
    logger.trace("Entering download file via privacy gateway");
    String filePath = null;

    InputStream in = null;
    boolean fileTransferSuccess = true;
    String md5ofDownloadedFile = "";
    HttpGet httpGet = null;

    try {

        filePath = fileElement.getFileCompletePath();
        
        URI uri ;
        if (port != null) {
            uri = formHttpsUri(ip, port, "/BluKryptBuilder/download/file/");
        }else {
            uri = formHttpsUri(ip, "/BluKryptBuilder/download/file/");
        }
        
        logger.debug(new StringBuilder("downloadFileUrl: ").append(uri).toString());
        httpGet = new HttpGet(uri);
        httpGet.setHeader("gatewayName", ip);
        httpGet.setHeader("file-path", filePath);
        httpGet.setHeader("file-name", fileElement.getFileName());
        httpGet.setHeader("token", token);
        httpGet.setHeader("deviceUUID", deviceUUID);
        httpGet.setHeader("userName", userName);
        httpGet.setHeader("cloudName", cloudname);
        httpGet.setHeader("backupId", fileElement.getBackupId());
        // 24*60*60*1000 is 86,400,000 ms, the same value that downloadFile uses.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 24*60*60*1000);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 24*60*60*1000);
        HttpConnectionParams.setSocketBufferSize(httpclient.getParams(), 1000);
        response = httpclient.execute(httpGet);

    }catch (ClientProtocolException e) {
        logger.error(new StringBuilder("ClientProtocol Exception ").append(e).toString());
        closeResponseEntity();

        throw new CrawlAdapterException(new StringBuilder("ClientProtocol Exception ").append(e).toString(), e);
    } 
    catch (FileNotFoundException e) {
        
        closeResponseEntity();

        throw new CrawlAdapterException(new StringBuilder("FileNotFoundException :").append(e).toString(), e);
    } catch (IOException ex) {
        closeResponseEntity();

        throw new CrawlAdapterException(ex.getMessage(), ex);
    }
    if(response == null){
        logger.debug("Download Response is null");
        closeResponseEntity();
        return 1;
    }
    if (response.getStatusLine().getStatusCode() != 200) {
        logger.debug(new StringBuilder("The response code for download is :").append(response.getStatusLine().getStatusCode()).toString());
        int responseStatusCode = response.getStatusLine().getStatusCode();
        
        closeResponseEntity();
        if (responseStatusCode == 507){
            return 5;
        } else if(responseStatusCode == 416) {
            return 1005;
        }else if(response.getStatusLine().getStatusCode() == 420){
            return 1009;
        }else if(response.getStatusLine().getStatusCode() == 421){
                return 1008;
        }else if(response.getStatusLine().getStatusCode() == 204){
                return 204;
        }else {
            return 2;
        }      
    }
    
   // Shares the body parser with downloadFile, so the result codes 3 and 4 mean the same in both
   // methods.
   return parseResponseEntityAndDownloadFileToTempFolder(fileElement, downTempFile, in, fileTransferSuccess, md5ofDownloadedFile);

}

/**
 * Sends a PUT to the external-backup upload endpoint, with the same headers and body rules as
 * uploadBackUpFile. Returns the backupId header from a 200 response, or null for any other status.
 */
public String uploadExternalBackUpFile(BackupTO fileTO, String ip, Integer port,
        String tempPath,String token) throws CrawlAdapterException {
    logger.trace("Entering : ParacloudAdapter.uploadFile");
    response = null;
    File file = null;
    String backupId = null;
    //enter the details in portal here and get the response
    try {        
        URI uri;
        if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName
                                + "/externalbackup/upload");
        } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
                                + "/externalbackup/upload");
        }
        logger.trace(new StringBuilder("Upload Url for this file:").append(uri).append(" MD5:").append(fileTO.getMd5checksum()).append(" TimeStamp").append(
                fileTO.getLastModifiedTimestamp()).toString());

        // Uses the shared volatile httpPut field, so cancelHttpPut can also abort this request.
        httpPut = new HttpPut(uri.toString());

        if (!fileTO.isFolder()) {
            file = new File(tempPath);

            setHeaderToHttpPutForFileUploadToBackUp(fileTO, file,token);

            httpPut.setEntity(new FileEntity(file, "binary/octet-stream"));
        } else {
            setHeaderToHttpPutForFileUploadToBackUp(fileTO, null,token);
        }
        response = httpclient.execute(httpPut);

    } catch (ClientProtocolException e) {

        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("ClientProtocol Exception ").append(e).toString(), e);

    } catch (FileNotFoundException e) {

        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("IOException ").append(e).toString(), e);

    } catch (IOException e) {
        logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
        closeResponseEntity();
        throw new CrawlAdapterException(new StringBuilder("Exception :").append(e).toString(), e);

    }
    if(response.getStatusLine().getStatusCode() == 200){
        backupId = response.getFirstHeader("backupId").getValue();
        logger.debug(new StringBuilder("The response for put entry in portal is").append(backupId).toString());
       
    }
    closeResponseEntity();
    httpPut = null;
    return backupId;
}

/**
 * Asks the server for the backup id and chunk layout of a file. Returns a BackupElement parsed
 * from a 200 body, with the backupId header copied into it, or null otherwise. IOExceptions are
 * logged and also yield null. The name and path headers are sent as plain text, not Base64.
 */
public BackupElement getBackupId(String ip, String deviceUUID, BackupTO fileTo, String token, String batchIdForBackup) {
	int responseValue = 0;
	String backupId = "";
	String responseXmlAsString = null;
	BackupElement backupElement = null;
	HttpEntity responseEntity = null;
	URI uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
                        + "/files/chunk/");
	HttpGet httpGet = new HttpGet(uri.toString());
	logger.debug(new StringBuilder("URL:").append(uri).toString());
	httpGet.setHeader("fileName", fileTo.getFileName());
	httpGet.setHeader("filePath", fileTo.getAbstractFilePath());
	httpGet.setHeader("token", token);
	httpGet.setHeader("deviceUUID", deviceUUID);
	httpGet.setHeader("batchIdForBackup", batchIdForBackup);
	
	try {
            response = httpclient.execute(httpGet);
            responseValue = response.getStatusLine().getStatusCode();
            if(responseValue == 200){
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils.toString(responseEntity);
                backupId = response.getFirstHeader("backupId").getValue();
                backupElement = Xmlparser.parseBackupElementResponse(responseXmlAsString);
                backupElement.setBackupId(backupId);
                logger.debug(new StringBuilder("Response for get backupID and element is:").append(responseValue).append(backupId)
                        .append(":backupid").append("Element is>>").append(backupElement.getChunkFiles().size()).toString());
            }
            logger.debug(
                    new StringBuilder("Response for get backupID and element is:").append(responseValue).append(backupId).append(":backupid").toString());
	} catch (IOException e) {
            logger.trace(new StringBuilder().append(e).toString());
            logger.error(new StringBuilder("Exception getting Backup ID :").append(e.getMessage()).toString());
	} finally {
            // The abort in the finally block happens after the body has been parsed, so it only
            // frees the connection.
            closeResponseEntity();
            httpGet.abort();
            httpGet = null;
	}
	closeResponseEntity();
	httpGet = null;

	return backupElement;
}

/**
 * method to get response whether the machine is decoupled or not
 */
public int getDecoupleResponse(String ip, String deviceUUID,String token) {
    // Sends a POST with no body to a path that embeds the device UUID and returns the status code.
    // IOExceptions are rethrown as unchecked CrawlAdapterException.
    URI uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
                    + "/device/"+deviceUUID+"/decoupled/");
    httpPost = new HttpPost(uri.toString());
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpPost.setHeader("token", token);
    try {
        response = httpclient.execute(httpPost);
    } catch (IOException e) {
        logger.trace(new StringBuilder().append(e).toString());
        logger.error(new StringBuilder("Exception getting decouple Response :").append(e.getMessage()).toString());
        throw new CrawlAdapterException("Exception getting decouple Response :" + e.getMessage(), e);
    }
    // Reached only when execute returned a response; the status is read from the response field.
    int responseValue = response.getStatusLine().getStatusCode();
    logger.debug(
            new StringBuilder("Response for Decouple Machine ").append(responseValue).toString());
    closeResponseEntity();
    return responseValue;
}

/**
 * Check if file with md5checksum is already present
 */
public String checkFileDedup(String ip, String md5, String token) {
    // Asks whether content with the given MD5 is already stored. Returns the dedupifiedBackupId
    // header on 200, or an empty string for other statuses and for failures. The 15-minute
    // timeouts (15*60*1000 = 900,000 ms) are set on the shared client parameters and stay in force
    // afterwards.
    String fileDedupFlag = "";
    URI uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
                    + "/file/check/dedup/");
    HttpGet httpGet = new HttpGet(uri.toString());
    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15*60*1000);
    HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15*60*1000);
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpGet.setHeader("token", token);
    httpGet.setHeader("md5Checksum",md5);
    try {
        response = httpclient.execute(httpGet);
    } catch (ClientProtocolException e) {
        logger.error("client protocol exception", e);
        return fileDedupFlag;
    } catch (IOException e) {
        logger.error("IOException", e);
        return fileDedupFlag;
    } finally {
        // The finally block aborts and releases before the status is read below; the status line
        // remains available on the response field.
        httpGet.abort();
        httpGet = null;
        closeResponseEntity();
    }
    int responseValue = response.getStatusLine().getStatusCode();
    
    if (responseValue == 200){
        fileDedupFlag = response.getFirstHeader("dedupifiedBackupId").getValue();
    }
    closeResponseEntity();
    httpGet = null;
    return fileDedupFlag;
}

    public void sendBackupStatistics(byte[] gzipReq, String ip, Integer port, boolean isFirstTime,
            String token) throws CrawlAdapterException {
        // Posts gzipped statistics; both the complete-backup and firstCrawl headers carry
        // isFirstTime. Nothing is returned. Network IOExceptions are only logged, while a null
        // response throws CrawlAdapterException.
        logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
        response = null;
        URI uri;
        HttpPost httppost = null;
        HttpEntity httpEntity = null;
        int responseCode = 0;
        try {
            if (port == null) {
                uri = formHttpsUri(
                        ip,
                        new StringBuilder("/paracloud/cloud").append(cloudName)
                                .append("/save/statistics/").toString());
            } else {
                uri = formHttpsUri(
                        ip,
                        port,
                        new StringBuilder("/paracloud/cloud").append(cloudName)
                                .append("/save/statistics/").toString());
            }
            httppost = new HttpPost(uri);

            httppost.setHeader("Content-Type", "text/xml");
            httppost.setHeader("Content-Encoding", "gzip");
            httppost.setHeader("complete-backup", String.valueOf(isFirstTime));
            httppost.setHeader("firstCrawl", String.valueOf(isFirstTime));
            httppost.setHeader("token", token);
            httpEntity = new ByteArrayEntity(gzipReq);

            httppost.setEntity(httpEntity);
            response = httpclient.execute(httppost);
            if (response == null) {
                logger.error("Response is null");
                throw new CrawlAdapterException("Response is null");

            }
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("uri:" + uri.toString() + "response for send statistics:" + responseCode);

        } catch (ClientProtocolException clientProtocolException) {
            logger.error("ClientProtocol Exception " + clientProtocolException.getMessage());
            logger.trace(clientProtocolException + "");
        } catch (NoRouteToHostException noRouteToHostException) {
            logger.error("NoRouteToHostException " + noRouteToHostException);
        } catch (HttpHostConnectException httpHostConnectException) {
            logger.error("HttpHostConnectException " + httpHostConnectException);
        } catch (UnknownHostException unknownHostException) {
            logger.error("UnknownHostException " + unknownHostException);
        } catch (IOException ioException) {
            logger.error("IOException " + ioException.getMessage());
            logger.trace(ioException + "");
        }
        closeResponseEntity();
    }

    /**
     * Posts backup file statistics XML, encoded with the platform default charset, together with
     * the user name header. The outcome is only logged, and errors are handled as in
     * sendBackupStatistics.
     */
    public void sendBackupFileStatistics(String xmlForBackupStat, String ip, Integer port,
            String userName, String token) throws CrawlAdapterException {
        logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
        response = null;
        URI uri;
        HttpPost httppost = null;
        HttpEntity httpEntity = null;
        int responseCode = 0;
        try {
            if (port == null) {
                uri = formHttpsUri(
                        ip,
                        new StringBuilder("/paracloud/cloud").append(cloudName)
                                .append("/save/files/ah/").toString());
            } else {
                uri = formHttpsUri(
                        ip,
                        port,
                        new StringBuilder("/paracloud/cloud").append(cloudName)
                                .append("/save/files/ah/").toString());
            }
            httppost = new HttpPost(uri);
            httppost.setHeader("Content-Type", "text/xml");
            httppost.setHeader("userName", userName);
            httppost.setHeader("token", token);
            httpEntity = new ByteArrayEntity(xmlForBackupStat.getBytes());
            httppost.setEntity(httpEntity);
            response = httpclient.execute(httppost);
            if (response == null) {
                logger.error("Resonse for send stat for backup file is null");
                throw new CrawlAdapterException("Response is null");

            }
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("URL:" + uri.toString() + "Response for send backup file statistics:"
                    + responseCode);

        } catch (ClientProtocolException clientProtocolException) {
            logger.error("ClientProtocol Exception " + clientProtocolException.getMessage());
            logger.trace(clientProtocolException + "");
        } catch (NoRouteToHostException noRouteToHostException) {
            logger.error("NoRouteToHostException " + noRouteToHostException);
        } catch (HttpHostConnectException httpHostConnectException) {
            logger.error("HttpHostConnectException " + httpHostConnectException);
        } catch (UnknownHostException unknownHostException) {
            logger.error("UnknownHostException " + unknownHostException);
        } catch (IOException ioException) {
            logger.error("IOException " + ioException.getMessage());
            logger.trace(ioException + "");
        }
        closeResponseEntity();
    }

    /**
     * Returns the server's ping status, or 0 on any failure. Unlike pingGatewayIP it has no
     * finally block, so the connection is released inside each catch and again after the status is
     * read.
     */
    public int pingParacloud(String ip) {
        int responseValue = 0;
        URI uri = formHttpsUri(ip, "/paracloud/ping/");
        HttpGet httpGet = new HttpGet(uri.toString());
        try {
            logger.debug("the uri is:" + uri);
            this.response = httpclient.execute(httpGet);
        } catch (ClientProtocolException clientProtocolException) {
            logger.error("ClientProtocol Exception " + clientProtocolException.getMessage());
            logger.trace(clientProtocolException + "");
            closeResponseEntity();
            return responseValue;
        } catch (IOException ioException) {
            logger.trace(ioException + "");
            logger.error("IOException " + ioException.getMessage());
            closeResponseEntity();
            return responseValue;
        } catch (Exception exception) {
            logger.error("Exception :" + exception.getMessage());
            logger.trace(exception + "");
            closeResponseEntity();
            return responseValue;
        }

        responseValue = response.getStatusLine().getStatusCode();
        logger.debug("The ping response for paracloud is:" + responseValue);
        closeResponseEntity();
        return responseValue;
    }

    /**
     * Returns a BackupStatusElement for the job: parsed from the body on 200, otherwise a new
     * empty element. Both carry the status code and the batchId header, where the last such header
     * wins and the value is empty if none was sent. The return inside the try still runs the
     * finally block, which aborts the GET after the element is built.
     */
    public BackupStatusElement getBackupStatus(String ip, String token, String jobType,
            String deviceName, String deviceUUID, String userName, boolean isLastsuccessfullBackup)
            throws CrawlAdapterException {
        URI uri = null;
        HttpGet httpGet = null;
        int responseCode = 0;
        String responseXmlAsString = null;
        BackupStatusElement backupStatusElement = null;
        HttpEntity responseEntity = null;
        String batchId = "";
        try {
            uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud").append(cloudName)
                    .append("/get/backupstatus").toString());
            logger.debug("URL:" + uri);
            httpGet = new HttpGet(uri);
            httpGet.setHeader("token", token);
            httpGet.setHeader("jobType", jobType);
            httpGet.setHeader("deviceName", deviceName);
            httpGet.setHeader("userName", userName);
            httpGet.setHeader("deviceUUID", deviceUUID);
            httpGet.setHeader("isLastSuccessfullBackup", String.valueOf(isLastsuccessfullBackup));

            response = httpclient.execute(httpGet);
            Header headerarr[] = response.getAllHeaders();
            for (Header header : headerarr) {
                if (header.getName().equals("batchId")) {
                    batchId = header.getValue();
                }
            }

            responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils.toString(responseEntity);
                logger.debug("Response:" + responseXmlAsString);
                backupStatusElement = Xmlparser
                        .parseBackupStatusElementResponse(responseXmlAsString);
                backupStatusElement.setBatchId(batchId);
                backupStatusElement.setResponseCode(responseCode);
            } else {
                backupStatusElement = new BackupStatusElement();
                backupStatusElement.setBatchId(batchId);
                backupStatusElement.setResponseCode(responseCode);
            }
            logger.debug("get backup status responseCode: " + responseCode + " batchID:" + batchId);
            return backupStatusElement;

        } catch (ClientProtocolException clientProtocolException) {
            closeResponseEntity();
            throw new CrawlAdapterException("ClientProtocol Exception " + clientProtocolException,
                    clientProtocolException);
        } catch (FileNotFoundException fileNotFoundException) {
            closeResponseEntity();
            throw new CrawlAdapterException("IOException " + fileNotFoundException,
                    fileNotFoundException);
        } catch (IOException ioException) {
            logger.error("IOException " + ioException.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException("Exception :" + ioException, ioException);
        } finally {
            if (httpGet != null) {
                httpGet.abort();
                httpGet = null;
            }
            closeResponseEntity();
        }
    }

    /**
     * Entry point for paged restore downloads; it starts the internal retry counter at 0.
     */
    public int downloadRestorePageViaGateway(String ip, Integer port, String token, String cloudname,
            RestoreElement restoreElement, AtomicInteger skipValue, String sourceDeviceUUID,
            String keystorePath) throws Exception {
        return downloadRestorePageViaGateway(ip, port, token, cloudname, restoreElement, skipValue,
                sourceDeviceUUID, keystorePath, new AtomicInteger(0));
    }

    private int downloadRestorePageViaGateway(String ip, Integer port, String token, String cloudname,
            RestoreElement restoreElement, AtomicInteger skipValue, String sourceDeviceUUID,
            String keystorePath, AtomicInteger retryCount) throws Exception {
        // Requests one page of a restore from the gateway. skip-value tells the gateway where the
        // page starts, and the multipart body goes to parseRestorePageResponse, which writes the
        // files and advances skipValue. The status mapping adds 204, 429, and 451 returned as 6. A
        // 503 marks the page for retry instead of returning.
        logger.trace("Entering : PrivacyGateway.downloadFile");
        int responseCode = 0;
        URI uri = null;
        String filePath = null;
        InputStream in = null;
        HttpGet httpGet = null;
        String userName = restoreElement.getFileUserOwner();
        String destinationFolder = restoreElement.getDestinationPath();
        String devicePath = restoreElement.getDevicePath();
        String fileNameToDownload = restoreElement.getFileName();
        // AtomicBoolean lets parseRestorePageResponse set the retry flag and this caller read it
        // afterwards.
        AtomicBoolean retry = new AtomicBoolean(false);

        try {
            if (port == null) {
                uri = formHttpsUri(
                        ip,
                        new StringBuilder("/BluKryptBuilder").append("/versions/")
                                .append(this.versionNumber).append("/cloud").append(cloudName)
                                .append("/download/files").toString());
            } else {
                uri = formHttpsUri(
                        ip,
                        port,
                        new StringBuilder("/BluKryptBuilder").append("/versions/")
                                .append(this.versionNumber).append("/cloud").append(cloudName)
                                .append("/download/files").toString());
            }
            logger.debug("Download File URL: " + uri + " Username:" + userName + " FilePath:"
                    + devicePath + " FileName:" + fileNameToDownload);
            httpGet = new HttpGet(uri);
            httpGet.setHeader("gatewayName", ip);
            httpGet.setHeader("file-path", filePath);
            httpGet.setHeader("token", token);
            httpGet.setHeader("deviceUUID", restoreElement.getDeviceUUid());
            httpGet.setHeader("userName", userName);
            httpGet.setHeader("cloudName", cloudname);
            httpGet.setHeader("restoreBatchId", restoreElement.getRestoreBatchId());
            httpGet.setHeader("header-encoding", "base64");
            httpGet.setHeader("sourceDeviceUUID", sourceDeviceUUID);
            if (devicePath != null) {
                httpGet.setHeader("devicePath", encodeUTFBase64(devicePath));
            }
            if (fileNameToDownload != null) {
                httpGet.setHeader("fileName", encodeUTFBase64(fileNameToDownload));
            }
            httpGet.setHeader("downloadAllVersions",
                    String.valueOf(restoreElement.isRestoreAllVersions()));
            httpGet.setHeader("backupId", restoreElement.getFileBackupId());

            httpGet.setHeader("restore-by-chunks", "true");
            httpGet.setHeader("skip-value", String.valueOf(skipValue.get()));
            // The restore count is stored elsewhere in this class with a trailing space, which
            // trim() removes before it is sent.
            httpGet.setHeader("count", restoreElement.getRestoreCount().trim());
            httpGet.setHeader("immediate-folder-level", "true");
            logger.debug(restoreElement.getRestoreTillDate() + "Restore Till date ");
            httpGet.setHeader("restoreDeletedFile",
                    String.valueOf(restoreElement.isRestoreDeletedFiles()));
            logger.debug(restoreElement.isRestoreDeletedFiles() + " restoreDeletedFile ");
            // Unlike the base path calls, the point-in-time header is always sent here, taken as a
            // string from the restore element.
            httpGet.setHeader("pointIntimeRestoreTimeStamp", restoreElement.getRestoreTillDate());
            httpGet.setHeader("restore-to-onedrive",
                    String.valueOf(restoreElement.isRestoreToOnedrive()));
            httpGet.setHeader("restore-start-timestamp",
                    String.valueOf(restoreElement.getRestoreStartTime()));
            for (Header header : httpGet.getAllHeaders()) {
                if ("skip-value".equalsIgnoreCase(header.getName())) {
                    logger.debug("Skip value in header>>>>" + header.getValue());
                }
                if ("count".equalsIgnoreCase(header.getName())) {
                    logger.debug("Skip value in header>>>>" + header.getValue());
                }
            }
            // 1,200,000 ms is 20 minutes. The value is set on the shared client parameters, so it
            // replaces any earlier 24-hour setting.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1200000);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), 1200000);
            response = httpclient.execute(httpGet);
        } catch (ClientProtocolException clientProtocolException) {
            logger.error("ClientProtocol Exception " + clientProtocolException);
            closeResponseEntity();
            throw new CrawlAdapterException("ClientProtocol Exception " + clientProtocolException,
                    clientProtocolException);
        } catch (FileNotFoundException fileNotFoundException) {
            closeResponseEntity();
            throw new CrawlAdapterException("FileNotFoundException :" + fileNotFoundException,
                    fileNotFoundException);
        } catch (IOException ioException) {
            closeResponseEntity();
            throw new CrawlAdapterException(ioException.getMessage(), ioException);
        }
        if (response == null) {
            logger.debug("Download Response is null");
            closeResponseEntity();
            return 1;
        }

        else if (response.getStatusLine().getStatusCode() != 200) {
            logger.debug("The response code for download is :"
                    + response.getStatusLine().getStatusCode());
            int responseStatusCode = response.getStatusLine().getStatusCode();
            closeResponseEntity();
            if (responseStatusCode == 507) {
                return 5;
            } else if (responseStatusCode == 416) {
                return 1005;
            } else if (response.getStatusLine().getStatusCode() == 420) {
                return 1009;
            } else if (response.getStatusLine().getStatusCode() == 421) {
                return 1008;
            } else if (response.getStatusLine().getStatusCode() == 204) {
                return 204;
            } else if (response.getStatusLine().getStatusCode() == 429) {
                return 429;
            } else if (response.getStatusLine().getStatusCode() == 451) {
                return 6;
            } else if (response.getStatusLine().getStatusCode() == 503) {
                retry.set(true);
            } else {
                return 2;
            }
        }
        // The in argument passed here is null; the parser opens the entity's own stream from the
        // response field.
        responseCode = parseRestorePageResponse(destinationFolder, in,
                restoreElement, retry, skipValue);
        closeResponseEntity();

        logger.debug("Retry >>>>" + retry.get() + "skip value.." + skipValue);
        // On a 503 the entity is still passed to the parser with retry set. If retry is still true
        // afterwards, this waits 10000 ms (10 s), rebuilds the client, and repeats the whole
        // request with the same arguments. The repeat's return value is returned.
        if (retry.get() && retryCount.get() <= 2) {
            // retryCount starts at 0 and the check is <= 2, so after the first attempt the counts
            // 0, 1 and 2 pass and become 1, 2 and 3. That allows at most three repeats; when the
            // count reaches 3, the last page's result is returned.
            int incValue = retryCount.incrementAndGet();
            logger.debug("Inside Retry..incValue:" + incValue);
            Thread.sleep(10000);
            resetClientConnection(cloudname, keystorePath);
            return downloadRestorePageViaGateway(ip, port, token, cloudname, restoreElement, skipValue,
                    sourceDeviceUUID, keystorePath, retryCount);

        }
        logger.debug("response code>>>>" + responseCode);
        return responseCode;
    }

	
	private int parseRestorePageResponse(String destinationPath,
			InputStream in, RestoreElement restoreElement,
			AtomicBoolean retry, AtomicInteger skipValue) {
			
			// Streams a multipart restore page to disk. Chunk parts add their bytes, gunzipped
			// when flagged, to the current restore file. A non-chunk part closes that file, sets
			// its times and adds its size to the restored total. Returns 4 when the page
			// completes, 2 on interruption or an MD5 mismatch, 6 after a blocked part, and 3 if
			// the body cannot be opened. Stream failures set retry and reset the restore count.
			RestoreHelper restoreHelper = new RestoreHelper();
			String boundary = "--PARABLUEOF";
			OutputStream restoreFileOutput = null;
			MultipartStream multipartStream = null;
			File restoreFile = null;
			InputStream inTemp = in;
			// The boundary bytes come from the platform default charset; the boundary text is
			// plain ASCII.
			byte[] bryBytes = boundary.getBytes();
			HttpEntity resEntity = response.getEntity();
			String fs = StringLiterals.FILE_SEPARATOR;
			int responseCode = 4;
			String fileNameToDownload = restoreElement.getFileName();
			boolean overwriteNewerFiles = restoreElement.isOverwriteNewerFiles();
			
			String selectedDevicePath = restoreElement.getSelectedDevicePath();
			
			int count = 0;
			long modifiedTime = 0;
			// restoredCount holds the count at the start of the page, or at the latest change of
			// skip window. It is written back to the element when the page fails and is retried.
			int restoredCount = Integer.parseInt(restoreElement.getRestoreCount().trim());
			// restoredSize starts from the element's running total and grows with each finished
			// file.
			long restoredSize = restoreElement.getTotalRestoredSize();
			String fileName = null;
			try {
				inTemp = resEntity.getContent();
				logger.debug("content of the response entity:" + inTemp);
			} catch (Exception e) {
				closeResponseEntity(response);
				logger.error("Internal error during file download : " + e);
				return 3;
			}
			try {
				multipartStream = new MultipartStream(inTemp, bryBytes);
				multipartStream.setHeaderEncoding("UTF-8");
				// skipPreamble returns false when the body has no first boundary, so an empty page
				// returns 4 with nothing written.
				boolean nextPart = multipartStream.skipPreamble();
				String filePath = null;
				int i = 1;
				boolean skipFile = false;
				// Chunk parts carry file data; a non-chunk part ends the current file
				while (nextPart) {
					try {
						// Checked before each part, so an interrupt takes effect at the next part
						// boundary; the connection is released and 2 is returned.
						if (restoreElement.isRestoreInterrupted()) {
							logger.debug("Restore is interrupted so stop recieving data..");
							closeResponseEntity(response);
							return 2;
						}
						String header = multipartStream.readHeaders();
						long lastAccessTime=0l;
						long creationTime=0l;
						logger.debug(header + " Header : " + (i++));
						Map<String, String> headerMap = parseHeader(header);
						// Names and paths arrive Base64-encoded and are decoded before the
						// line-break removal below.
						fileName = decodeBase64UTFString(headerMap.get("fileName"));
						filePath = decodeBase64UTFString(headerMap.get("filePath"));
						String isAchunkFile= headerMap.get("isAChunkFile");
						String isCompressed= headerMap.get("isCompressed");
						String skipValueStr= headerMap.get("skipValue");
						
						String downloadStatus = headerMap.get("downloadStatus");
						int downloadStatusCode = 0;
						logger.debug("isA chunk file String>>>>>:" + isAchunkFile);
						logger.debug("isA file compressed>>>>>:" + isCompressed);
						boolean isChunk = false;
						if (!StringUtils.isEmpty(isAchunkFile)) {
							isChunk = Boolean.parseBoolean(isAchunkFile);
							logger.debug("isChunk>>>" + isChunk);
						}

						if (StringUtils.isEmpty(isCompressed)) {
							isCompressed = "false";
						}
						
						// A part whose skipValue differs from the current one starts a new window:
						// restoredCount is read again from the element, and skipValue takes the
						// server's value. For example, 100 replaces 0, and the next request then
						// sends skip-value 100.
						if(!StringUtils.isEmpty(skipValueStr)) {
							int skipValueInt = Integer.parseInt(skipValueStr);
							if (skipValueInt!=skipValue.get())
								restoredCount = Integer.valueOf(restoreElement.getRestoreCount().trim());
							skipValue.set(Integer.valueOf(skipValueStr));
							logger.debug("Restored count**############" + restoredCount);
						}

						if (!StringUtils.isEmpty(downloadStatus)) {
							downloadStatusCode = Integer.parseInt(downloadStatus);
						}
						String md5ofDownloadedFileTemp = headerMap
								.get("md5Checksum");
						String modifiedTimeStamp = headerMap.get("clientModifiedTime");
						if(headerMap.containsKey("accessTime")){
							 lastAccessTime = geTAccessTimeStamp(headerMap.get("accessTime"));
						}
						if(headerMap.containsKey("creationTime")){
							 creationTime = geTAccessTimeStamp(headerMap.get("creationTime"));
						}
						 
						fileName = fileName.replaceAll("[\n\r]", "");
						filePath = filePath.replaceAll("[\n\r]", "");
						md5ofDownloadedFileTemp = md5ofDownloadedFileTemp
								.replaceAll("[\n\r]", "");
						
						String restoreCount = headerMap.get("count");
						modifiedTime = 0;
						// modifiedTime is reset for every part. getModifiedTimeStamp returns 0
						// when the header is missing or not a number, and the times below are only
						// applied when it is above 0.
						modifiedTime = getModifiedTimeStamp(modifiedTimeStamp, modifiedTime);

						logger.debug("Is a chunk file:" + isChunk);
						if (isChunk) {
							// The whole chunk is buffered in memory first, so its MD5 can be
							// checked before any byte reaches the file.
							ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
							multipartStream.readBodyData(tmpStream);
							
							// restoreFile is null at the first chunk of a file. The target is then
							// resolved and opened once and reused for later chunks until a
							// non-chunk part resets it.
							if (restoreFile == null) {
								restoreFile = getRestoreFile(destinationPath,
										restoreElement, restoreHelper, fs,
										selectedDevicePath, fileNameToDownload,
										fileName, filePath, restoreCount);

								logger.debug("restoreFile modifified time .." +restoreFile.lastModified()+ " file modified time from server "+modifiedTime);
								logger.debug(restoreFile.length()+"  restoreFile length  ..");
								// Without overwrite, an existing non-empty local file newer than
								// the server time is kept. For example, a local time of
								// 1700000005000 against a server time of 1700000000000 sets
								// skipFile, so later chunks are read and dropped and no output
								// stream is opened.
								if (!overwriteNewerFiles) {
									if (restoreFile.lastModified() > modifiedTime && restoreFile.length() >0) {
										logger.debug("file.........................");
										skipFile = true;
									} else {
										restoreFileOutput = new FileOutputStream(restoreFile);
									}
								} else {
									restoreFileOutput = new FileOutputStream(restoreFile);
								}
								logger.debug("final restore path : "
										+ restoreFile);
								logger.debug("final restore path : "
										+ restoreFile.length());
								
								if (restoreFile == null) {
									logger.debug("Restore File is null because of filpath length so continue");
									nextPart = multipartStream.readBoundary();
									continue;
								}
							}
							// MD5 checking depends on the static PropertyHelper.MD5_CHECK_ENABLED
							// string. It compares the hex MD5 of this chunk's bytes with the
							// part's md5Checksum. On a mismatch the file is closed and deleted,
							// and the page result becomes 2.
							if (StringUtils.isNotEmpty(PropertyHelper.MD5_CHECK_ENABLED)
									&& PropertyHelper.MD5_CHECK_ENABLED.equalsIgnoreCase("true")) {
								String md5 = MD5Generator.generateMD5HexOfString(tmpStream.toByteArray());
								logger.debug("Md5 from server : "+md5ofDownloadedFileTemp);
								if (!md5.equals(md5ofDownloadedFileTemp)) {
									logger.debug("MD5 MISMATCH "
											+ md5);
									restoreFileOutput.close();
									restoreFile.delete();
									responseCode = 2;
								}
							}

							// A 507 download status in the part headers closes and deletes the
							// partial file. The remaining steps for the part still run, but
							// because the file no longer exists nothing more is written.
							if (downloadStatusCode == 507) {
								logger.debug(md5ofDownloadedFileTemp
												+ " File corrupted:"
												+ restoreFile.getAbsolutePath());
								restoreFileOutput.close();
								restoreFile.delete();
							}
							
							// 451 marks the file as blocked: it is removed, the page result
							// becomes 6, and the loop moves on to the next part at once.
							if (downloadStatusCode == 451) {
								logger.debug(md5ofDownloadedFileTemp + " HTTP_CONTETNT_BLOCKED:"
										+ restoreFile.getAbsolutePath());
								responseCode = 6;
								restoreFileOutput.close();
								restoreFile.delete();
								nextPart = multipartStream.readBoundary();
								continue;
							}

							if (restoreFile != null && restoreFile.exists()) {
								if(skipFile){
									logger.debug("inside skip file.........................");
									nextPart = multipartStream.readBoundary();
									continue;
								}
								// If isCompressed is "true" in any case, the buffered bytes are
								// wrapped in GZIPInputStream, so the decompressed data is written;
								// a missing header counts as "false".
								InputStream compressedStream  = new ByteArrayInputStream(tmpStream.toByteArray());
								if("true".equalsIgnoreCase(isCompressed)){
									compressedStream = new GZIPInputStream(compressedStream);
								}
									byte[] buffer = new byte[1024];
									int len = 0;
									downloadFileUsingInputStream(
											len, compressedStream, restoreFileOutput,
											buffer, false);
							}
							tmpStream.flush();
							tmpStream.close();
						} else {
							
							// A non-chunk part ends the current file. The output stream is closed
							// first; the times, progress count and size are then updated only for
							// a file that exists, has a positive server time and was not skipped.
							// Any other case increases the count of files not restored.
							if (restoreFileOutput != null) {
								restoreFileOutput.close();
							}
							if (restoreFile != null && restoreFile.exists() && modifiedTime > 0 && skipFile==false) {
								restoreFile.setLastModified(modifiedTime);
								// An access or creation time of 0 means the header was absent or
								// unparsable, so that time is left as the file system set it.
								if(lastAccessTime!=0)
								FileSystemUtility.setFileAccessTime(restoreFile, lastAccessTime);
														
								if(creationTime!=0)
									FileSystemUtility.setFileCreationTime(restoreFile, creationTime);
								
								
								restoreCount = restoreCount.replaceAll("[\n\r]",
										"");
								restoreElement.setFileBeingRestored(fileName);
								restoreElement.setRestoreCount(restoreCount
										+ " ");
								// restoredSize grows by the finished file's length; for example,
								// 1,500 plus a 2,048-byte file gives 3,548.
								restoredSize += restoreFile.length(); 
								restoreElement.setTotalRestoredSize(restoredSize);
							}else{
								count++;
								logger.debug("restore files count>>>>"+count+"restore file path>>>>"+filePath+">>%%%GFileName%%%:>"+fileName);
							}
							// Resetting both values makes the next chunk part open a new target
							// file.
							restoreFile = null;
							skipFile = false;
						}
					} catch (InterruptedByTimeoutException e) {
						logger.debug("InterruptedByTimeoutException "+e);
						logger.error("InterruptedByTimeoutException "+e.getMessage());
						throw new CrawlAdapterException("IOException ", e);
					}catch(InterruptedIOException e){
						logger.debug("InterruptedIOException "+e);
						logger.error("InterruptedIOException "+e.getMessage());
						throw new CrawlAdapterException("IOException ", e);
					}catch(SocketException e){
						logger.debug("SocketException "+e);
						logger.error("SocketException "+e.getMessage());
						throw new CrawlAdapterException("IOException ", e);
					}catch(MultipartStream.MalformedStreamException e) {
						logger.trace(""+e);
						logger.error("Stream malformed exception happened while downloading... discarding remaining data left for that file"+e.getMessage());
						int bytesDisicarded = multipartStream.discardBodyData();
						logger.debug("Number of bytes discarded.."+bytesDisicarded);
						if (restoreFile != null && restoreFile.exists()){
							restoreFile.delete();
						}
						count++;
					}catch (IOException e) {
						// The output stream is closed quietly before the partial file is deleted,
						// so the delete is not blocked by an open stream.
						IOUtils.closeQuietly(restoreFileOutput);
						logger.trace(""+e);
						logger.error("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:"+e.getMessage());
						int bytesDisicarded = multipartStream.discardBodyData();
						logger.debug("Number of bytes discarded.."+bytesDisicarded);
						if (restoreFile != null && restoreFile.exists()){
							restoreFile.delete();
						}
						count++;
					}catch (Exception e){
						logger.debug("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:"+e);
						logger.error("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:"+e.getMessage());
						if (restoreFile != null && restoreFile.exists()){
							restoreFile.delete();
						}
						count++;
					}
					nextPart = multipartStream.readBoundary();
					logger.debug("NEXT PART " + nextPart);
				}
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			} catch (CrawlAdapterException e) {
				IOUtils.closeQuietly(restoreFileOutput);
				closeResponseEntity(response);
				logger.error("Exception happened so retry....");
				logger.trace(""+e);
				retry.set(true);
				restoreElement.setRestoreCount(restoredCount
						+ " ");
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			}catch(InterruptedByTimeoutException e){
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder : InterruptedByTimeoutException");
				throw new CrawlAdapterException("IOException ", e);
			}catch(InterruptedIOException e){
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :InterruptedIOException");
				throw new CrawlAdapterException("IOException ", e);
			}catch(SocketException e){
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :SocketException");
				throw new CrawlAdapterException("IOException ", e);
			}catch(MultipartStream.MalformedStreamException e) {
				closeResponseEntity(response);
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :MalformedStreamException:"+e.getMessage());
				retry.set(true);
				restoreElement.setRestoreCount(restoredCount
						+ " ");
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			}catch (IOException e) {
				closeResponseEntity(response);
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :IOException:"+e.getMessage());
				retry.set(true);
				restoreElement.setRestoreCount(restoredCount
						+ " ");
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			}catch (Exception e) {
				closeResponseEntity(response);
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :"+e.getMessage());
				return responseCode;
			}
		}

	
	/**
	 * Single-request restore download. It sends the restore selection as headers, maps statuses as
	 * downloadFileViaGateway does, and on 200 writes every part of the body through
	 * parseRestoreFilesResponse.
	 */
	public int downloadRestoreFilesViaGateway(String ip, Integer port, String token, String cloudname, RestoreElement restoreElement) throws Exception {
		logger.trace("Entering : PrivacyGateway.downloadFile");
		String filePath = null;
		boolean fileTransferSuccess = true;
		HttpGet httpGet = null;
		String userName = restoreElement.getFileUserOwner();
		String destinationFolder = restoreElement.getDestinationPath();
		String devicePath = restoreElement.getDevicePath();
		String fileNameToDownload = restoreElement.getFileName();
		try {
			URI uri;
			if (port != null) {
				uri = formHttpsUri(ip, port, "/BluKryptBuilder/download/files");
			} else {
				uri = formHttpsUri(ip, "/BluKryptBuilder/download/files");
			}
			logger.debug("Download File URL: " + uri + " Username:" + userName + " FilePath:" + devicePath + " FileName:" + fileNameToDownload);
			httpGet = new HttpGet(uri);
			httpGet.setHeader("gatewayName", ip);
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", restoreElement.getDeviceUUid());
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("cloudName", cloudname);
			httpGet.setHeader("restoreBatchId", restoreElement.getRestoreBatchId());
			httpGet.setHeader("header-encoding", "base64");
			if (devicePath != null)
				httpGet.setHeader("devicePath", encodeUTFBase64(devicePath));
			if (fileNameToDownload != null)
				httpGet.setHeader("fileName", encodeUTFBase64(fileNameToDownload));
			httpGet.setHeader("downloadAllVersions", String.valueOf(restoreElement.isRestoreAllVersions()));
			httpGet.setHeader("backupId", restoreElement.getFileBackupId());
			// The same 24-hour timeouts and 1000-byte buffer as downloadFileViaGateway, set on the
			// shared client parameters.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 86400000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),86400000);
			HttpConnectionParams.setSocketBufferSize(httpclient.getParams(),1000);
			response = httpclient.execute(httpGet);
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception "+e);
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);
		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("FileNotFoundException " + e, e);
		} catch (IOException ex) {
			closeResponseEntity();
			throw new CrawlAdapterException(ex.getMessage(), ex);
		}
		
		if (response == null) {
			logger.debug("Download Response is null");
			closeResponseEntity();
			return 1;
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			logger.debug("The response code for download is :"+ response.getStatusLine().getStatusCode());
			int responseStatusCode= response.getStatusLine().getStatusCode();
			closeResponseEntity();
			if (responseStatusCode == 507){
				return 5;
			} else if (responseStatusCode == 416){
				return 1005;
			} else if (response.getStatusLine().getStatusCode() == 420) {
				return 1009;
			} else if (response.getStatusLine().getStatusCode() == 421) {
				return 1008;
			} else if (response.getStatusLine().getStatusCode() == 204) {
				return 204;
			} else {
				return 2;
			}
		}
		return parseRestoreFilesResponse(destinationFolder,fileTransferSuccess, restoreElement);
	}

    private int parseRestoreFilesResponse(String destinationPath,boolean fileTransferSuccess , RestoreElement restoreElement) {
        // Writes each multipart part of the current response to its own file. Names are used as
        // sent, without Base64 decoding. The target comes from destinationPath or, when that is
        // null, from RestoreHelper.restoreToExistingPath, and each file is MD5-checked after
        // writing. Returns 4 by default, 2 after an MD5 mismatch or a stream error, and 3 if the
        // body cannot be opened.
        int fileDownloadResponse = 4; // default;

        byte[] bryBytes = "--PARABLUEOF".getBytes();
        HttpEntity resEntity = response.getEntity();

        logger.debug("response entity:" + resEntity);
        String tempFilePath = null, fileName = null, md5ofDownloadedFile = null, filePath = null, restoreCount = null;
        String fs = StringLiterals.FILE_SEPARATOR;
        InputStream in;
        String devicePath=restoreElement.getDevicePath();
        String fileNameToDownload=restoreElement.getFileName();
        try{
            in = resEntity.getContent();
            logger.debug("content of the response entity:" + in);
        }catch(Exception exception){
            closeResponseEntity();
            logger.error("Internal error during file download : "+exception);
            return 3;
        }


        try {
            String header;
            MultipartStream multipartStream = new MultipartStream(in, bryBytes);
            boolean nextPart = multipartStream.skipPreamble();
            int i=1;
            File restorePath = null;
            while (nextPart == true) {

                header = multipartStream.readHeaders();

                logger.debug(header +" Header : "+ i++);
                Map<String, String> headerMap = parseHeader(header);
                fileName = headerMap.get("fileName");
                filePath = headerMap.get("filePath");
                md5ofDownloadedFile = headerMap.get("md5Checksum");
                String modifiedTimeStamp = headerMap.get("clientModifiedTime");

                fileName = fileName.replaceAll("[\n\r]", "");
                filePath = filePath.replaceAll("[\n\r]", "");
                md5ofDownloadedFile = md5ofDownloadedFile.replaceAll("[\n\r]", "");
                restoreCount = headerMap.get("count");

                // A missing or unparsable clientModifiedTime leaves 0, so the file keeps the time
                // it was written.
                long modifiedTime = 0;
                try {
                    if (modifiedTimeStamp != null) {
                        modifiedTimeStamp = modifiedTimeStamp.replaceAll("[\n\r]", "");
                        logger.debug("LAST MODIFIED TIME " + modifiedTimeStamp);
                        modifiedTime = Long.parseLong(modifiedTimeStamp);
                    } else {
                        logger.error("Last Modified Time is null");
                    }

                }

                catch (Exception ex) {
                    logger.error("Error " + ex);
                }
                // Progress is updated only when both the count and the name are present; the count
                // is stored with a trailing space.
                if(!StringUtils.isEmpty(restoreCount) && !StringUtils.isEmpty(fileName)){
                    restoreCount = restoreCount.replaceAll("[\n\r]", "");
                    restoreElement.setFileBeingRestored(fileName);
                    restoreElement.setRestoreCount(restoreCount +" ");
                }

                logger.debug("filePath:"+filePath);
                logger.debug("fileName:"+fileName);

                tempFilePath = filePath + fs + fileName;

                //folder level restore: path relative to the device path
                if(!StringUtils.isEmpty(devicePath) && StringUtils.isEmpty(fileNameToDownload)){
                    // Folder restore cuts the device path and its separator from the front. For
                    // example, device path C:\Data with part path C:\Data\docs\a.txt leaves
                    // docs\a.txt.
                    tempFilePath = tempFilePath.substring(devicePath.length()+1);
                    logger.debug("Inside folder level restore : "+tempFilePath);
                }

                else if(!StringUtils.isEmpty(devicePath) && !StringUtils.isEmpty(fileNameToDownload))
                {
                    // Single-file restore keeps only the name, without the server folders. Unless
                    // all versions are requested, the element's own file name replaces the part's
                    // name.
                    if(restoreElement.isRestoreAllVersions())
                        tempFilePath=fileName;
                    else{
                        fileName=restoreElement.getFileName();
                        tempFilePath=fileName;
                    }
                    logger.debug("inside file restore:"+tempFilePath);
                }
                //Drive colons are replaced so the path can be created under the destination
                tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");


                if (destinationPath != null) {
                    String restoreFilePath = destinationPath + fs + tempFilePath;
                    logger.debug("Restore File path:" + restoreFilePath);
                    restorePath = new File(restoreFilePath);
                    // The canonical-path check rejects any part whose name would resolve outside
                    // destinationPath. The IOException ends the whole loop with result 2.
                    if (!isWithinFolder(new File(destinationPath), restorePath)) {
                        throw new IOException("Restore path is outside the destination folder: " + restorePath);
                    }
                    restorePath.getParentFile().mkdirs();
                    if (restorePath.exists() == false)
                        restorePath.createNewFile();
                } else {
                    logger.debug("inside device level restore without destination path");
                    // check for path and restore it to appropriate path
                    RestoreHelper restoreHelper = new RestoreHelper();
                    String pathToRestore = restoreHelper.restoreToExistingPath(filePath, fileName,restoreElement);
                    restorePath = new File(pathToRestore);
                    restorePath.getParentFile().mkdirs();
                    if (restorePath.exists() == false) {
                        logger.debug("creating the similar folder and file");
                        restorePath.createNewFile();
                    }
                }

                logger.debug("final restore path : "+restorePath);

                // The part body is written straight to the file, and the finally block closes it
                // even if reading fails.
                OutputStream restoreFileOutput = new FileOutputStream(restorePath);
                try {
                    multipartStream.readBodyData(restoreFileOutput);
                    restoreFileOutput.flush();
                } finally {
                    restoreFileOutput.close();
                }

                String md5 = MD5Generator.generateMD5OfFile(restorePath);
                logger.debug("Md5 from server : " + md5ofDownloadedFile);
                if (!md5.equals(md5ofDownloadedFile)) {
                    logger.debug("MD5 MISMATCH " + md5);
                    restorePath.delete();
                    fileDownloadResponse = 2;

                }
                // The server time is applied only to a file that still exists after the MD5 check.
                if(modifiedTime!=0 && restorePath.exists()){
                    logger.debug("LAST MODIFIED TIME : "+modifiedTime);
                    restorePath.setLastModified(modifiedTime);
                }
                nextPart = multipartStream.readBoundary();
                logger.debug("NEXT PART " + nextPart);
            }

        } catch (MultipartStream.MalformedStreamException e) {
            logger.info(""+e);
            logger.error("File download failedd"+e.getMessage());
            fileDownloadResponse = 2;

        } catch (IOException e) {
            logger.info(""+e);
            logger.error("File download failed IOException "+e.getMessage());
            fileDownloadResponse = 2;
        }catch (Exception e) {
            logger.info(""+e);
            logger.error("Exception : "+e.getMessage());
        }

        return fileDownloadResponse;
    }


    private File getRestoreFile(String destinationPath,RestoreElement restoreElement,RestoreHelper restoreHelper,String fs,String devicePath,String fileNameToDownload,String tempFileName,String filePath,String tempRestoreCount) throws IOException {
        // Resolves the local file for a restored entry, creating it if needed, and updates the
        // element's progress fields along the way. The relative path follows the same folder-level
        // and single-file rules as parseRestoreFilesResponse. With a destination, the result must
        // resolve inside it, or an IOException is thrown. Without one, RestoreHelper chooses the
        // original location.
        String fileName = tempFileName;
        String restoreCount = tempRestoreCount;
        String tempFilePath;
        if(!StringUtils.isEmpty(restoreCount) && !StringUtils.isEmpty(fileName)){
            restoreCount = restoreCount.replaceAll("[\n\r]", "");
            restoreElement.setFileBeingRestored(fileName);
            restoreElement.setRestoreCount(restoreCount +" ");
            logger.debug("restore count>>>"+restoreElement.getRestoreCount());
            logger.debug("restore size>>>"+ restoreElement.getTotalRestoredSize());
        }

        logger.debug("filePath:"+filePath);
        logger.debug("fileName:"+fileName);

        tempFilePath = filePath + fs + fileName;

        //folder level restore: path relative to the device path
        if(!StringUtils.isEmpty(devicePath) && StringUtils.isEmpty(fileNameToDownload)){
            tempFilePath = tempFilePath.substring(devicePath.length()+1);
       }

        else if(!StringUtils.isEmpty(devicePath) && !StringUtils.isEmpty(fileNameToDownload))
        {
            if(restoreElement.isRestoreAllVersions())
                tempFilePath=fileName;
            else{
                fileName=restoreElement.getFileName();
                tempFilePath=fileName;
            }
        }

        //Drive colons are replaced so the path can be created under the destination
        tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");


        try
        {
            {
                // osType is lowercased before the check: "Mac OS X" contains mac and "Linux"
                // contains lin, while Windows names match neither and keep their backslashes.
                if(osType.toLowerCase().contains("mac"))
                {
                    //Fix issue with \ sign in unix if file name contains \ will create problem for create path
                    tempFilePath = tempFilePath.replace("\\", "/");
                }
                else if(osType.toLowerCase().contains("lin"))
                {
                    //Fix issue with \ sign in unix if file name contains \ will create problem for create path
                    tempFilePath = tempFilePath.replace("\\", "/");
                }
            }
        }
        catch(Exception e){
            logger.debug("Exception to replace file separator:"+e.getMessage());
        }

        File restorePath = null;
        String restoreFilePath;
        String dest= destinationPath;
        if (destinationPath != null) {
            logger.debug("init path validation");
            // checkForDrive may rewrite the destination. dest, not the original destinationPath,
            // is the base for both the path and the containment checks.
            dest = restoreHelper.checkForDrive(destinationPath);
            restoreFilePath = dest + fs + tempFilePath;
            logger.debug("Restore File path:" + restoreFilePath);
            try {
                logger.debug("Before creatng destination path ");
                restorePath = new File(restoreFilePath);
            } catch (Exception ex) {
                logger.info(""+ex);
                logger.error("Exception creating destination path "+ex.getMessage());
                restorePath = new File(dest+ fs + fileName);
            }
            // The first containment check runs before anything is created on disk.
            if (!isWithinFolder(new File(dest), restorePath)) {
                throw new IOException("Restore path is outside the destination folder: " + restorePath);
            }
        } else {
            logger.debug("restore  in default path");
            // check for path and restore it to appropriate path
            String pathToRestore = restoreHelper.restoreToExistingPath(filePath, fileName,restoreElement);
            restorePath = new File(pathToRestore);

        }
        // If the folders or the file cannot be created, the fallback drops the relative folders
        // and uses dest plus the bare file name. The containment check below is then repeated for
        // that fallback.
        if (restorePath.exists() == false) {
            try{
                restorePath.getParentFile().mkdirs();
                restorePath.createNewFile();
            }
            catch(IOException e){
                logger.info(""+e);
                logger.error("Exception creating destination path "+e.getMessage());
                restorePath = new File(dest+fs+fileName);
            }
        }
        if (destinationPath != null && !isWithinFolder(new File(dest), restorePath)) {
            throw new IOException("Restore path is outside the destination folder: " + restorePath);
        }
        return restorePath;
    }

    private static boolean isWithinFolder(File baseFolder, File target) throws IOException {
        // Compares canonical paths, which resolve . and .. segments and symbolic links. A
        // separator is appended to the base so that a sibling sharing a prefix fails: base /r
        // accepts /r and /r/a but rejects /rx/a.
        String basePath = baseFolder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }

    private long getModifiedTimeStamp(String modifiedTimeStamp,long modifiedTime) {

        // Parses the header after removing line breaks. Returns the modifiedTime argument
        // unchanged when the value is null or not a number: "1700000000000\r" gives 1700000000000,
        // while "abc" gives the argument.
        String modifiedTimeStampTemp=modifiedTimeStamp;
        long modifiedTimeTemp=modifiedTime;

        try {
            if (modifiedTimeStampTemp != null) {
                modifiedTimeStampTemp = modifiedTimeStampTemp.replaceAll("[\n\r]", "");
                logger.debug("LAST MODIFIED TIME " + modifiedTimeStampTemp);
                modifiedTimeTemp = Long.parseLong(modifiedTimeStampTemp);
            } else {
                logger.error("Last Modified Time is null");
            }

        }

        catch (Exception ex) {
            logger.error("Error " + ex);
        }
        return modifiedTimeTemp;
    }

    private long geTAccessTimeStamp(String accessTimeString) {

        // Parses a time the same way as getModifiedTimeStamp, but with a fixed fallback of 0,
        // which callers treat as no time to apply. It is used for both access and creation times.
        String recivedAccessTimeString=accessTimeString;
        long modifiedTime=0;
        try {
            if (recivedAccessTimeString != null) {
                recivedAccessTimeString = recivedAccessTimeString.replaceAll("[\n\r]", "");
                logger.debug("LAST ACCESS TIME " + recivedAccessTimeString);
                modifiedTime = Long.parseLong(recivedAccessTimeString);
            } else {
                logger.error("Last access Time is null");
            }

        }

        catch (Exception ex) {
            logger.error("Error " + ex);
        }
        return modifiedTime;
    }

    private static Map<String, String> parseHeader(String header) {

        // Splits the raw part headers into a map with one entry per line. Each line is split at
        // its first colon only, so a value may contain colons: a:b:c maps a to b:c. Lines without
        // a colon are skipped, and line breaks are removed from the values.
        Map<String, String> headerMap = new HashMap<String, String>();

        String[] headers = header.split("\n");

        for (String s : headers) {
            String[] keyValues = s.split(":", 2);
            if (keyValues.length > 1) {
                headerMap.put(keyValues[0], keyValues[1].replaceAll("[\n\r]", ""));
            }
        }
        return headerMap;
    }

    public int sendRestartID(BackupTO backupTO, String ip,
            String backupBatchId, String deviceUUID)
    throws Exception {
        // Posts the restart id with batch, cloud and device headers but no token, and returns the
        // status. Any failure is only logged and returns 0.
        int responseCode = 0;
        try {

            URI uri = formHttpsUri(ip, "/paracloud/update/restartid");
            logger.debug(URI + uri);
            httpPost = new HttpPost(uri);
            httpPost.setHeader("restartId",
                    String.valueOf(backupTO.getRestartId()));
            httpPost.setHeader("backupBatchId", backupBatchId);
            httpPost.setHeader("cloudName", cloudName);
            httpPost.setHeader("deviceUUID", deviceUUID);
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
        } catch (Exception ex) {
            logger.trace(""+ex);
            logger.error("Exception sening restart ID :"+ex.getMessage());
        } finally {
            closeResponseEntity();
        }

        return responseCode;
    }

    public ContainerListElement getContainerDetails(String ip, String deviceUUID, String userName) throws CrawlAdapterException {
        // Posts with user and device headers and returns the container list parsed from a 200
        // body, or null otherwise. IOExceptions become CrawlAdapterException, and the finally
        // block aborts the shared httpPost and sets it to null.
        int responseCode = 0;
        String responseXmlAsString = null;
        ContainerListElement containerListElement=null;

        HttpEntity responseEntity = null;
        URI uri = null;
        try {
            uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/getContainer/");
            logger.debug("URL:" + uri);
            httpPost = new HttpPost(uri);
            httpPost.setHeader("userName", userName);
            httpPost.setHeader("deviceUUID", deviceUUID);
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
            if(responseCode==200){
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils
                .toString(responseEntity);
                logger.debug("Response:" + responseXmlAsString);
                containerListElement= Xmlparser.parseContainerListElementResponse(responseXmlAsString);
            }
            logger.debug("get device element responseCode: "+ responseCode);
        } catch (ClientProtocolException ex) {
            closeResponseEntity();

            throw new CrawlAdapterException(
                    "ClientProtocol Exception " + ex, ex);
        } catch (FileNotFoundException ex) {
            closeResponseEntity();

            throw new CrawlAdapterException("IOException " + ex, ex);
        } catch (IOException ex) {
            logger.error("IOException " + ex.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException("Exception :" + ex, ex);
        } finally {
            if (httpPost!= null) {

                httpPost.abort();
                httpPost = null;
            }
            closeResponseEntity();


        }
        return containerListElement;
    }

    public String sendCurrentBakupStatus(String ip, String deviceUUID,
            ContainerBackupStatusTo containerBackupStatusTo,
            boolean isUpdate, String token, String serverBackupStatusId)
    throws CrawlAdapterException {
        // Registers a new backup job, or updates the one named by serverBackupStatusId when
        // isUpdate is true. The status is sent both as a JSON body and as headers. Returns the
        // JobID header from a 200, matched ignoring case, or an empty string otherwise. Any
        // exception becomes CrawlAdapterException without the cause attached.
        int responseCode = 0;
        String jobId = "";
        try {
            URI uri;
            if (isUpdate) {
                uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/updateBackupJob/");

            } else {

                uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/registerBackupJob/");
            }
            logger.debug("uri: " + uri);

            // json-simple's JSONObject is a raw map, so each put stores the getter's value as is
            // and toJSONString writes it.
            JSONObject obj = new JSONObject();

            obj.put("containerName",containerBackupStatusTo.getContainerName());
            obj.put("containerType",containerBackupStatusTo.getContainerType());
            obj.put("status", containerBackupStatusTo.getStatus());
            obj.put("processId", containerBackupStatusTo.getProcessId());
            obj.put("currentStep", containerBackupStatusTo.getCurrentStep());
            obj.put("deviceUUID", deviceUUID);
            obj.put("totalSteps", containerBackupStatusTo.getTotalSteps());
            obj.put("backupJobType",containerBackupStatusTo.getBackupJobType());
            obj.put("backupSizeOnDiskInBytes",containerBackupStatusTo.getBackupSizeOnDiskInMB());
            obj.put("startTime",containerBackupStatusTo.getStartTime());

            httpPost = new HttpPost(uri);

            httpPost.setHeader("content-type", "application/json");
            httpPost.setHeader("deviceUUID", deviceUUID);
            httpPost.setHeader("token", token);
            httpPost.setHeader("containerName",containerBackupStatusTo.getContainerName());
            httpPost.setHeader("containerType",containerBackupStatusTo.getContainerType());
            httpPost.setHeader("currentStep",String.valueOf(containerBackupStatusTo.getCurrentStep()));
            httpPost.setHeader("status", containerBackupStatusTo.getStatus());
            httpPost.setHeader("jobId", serverBackupStatusId);
            httpPost.setHeader("endTime",containerBackupStatusTo.getEndTime());
            httpPost.setHeader("backupSizeOnDiskInBytes",containerBackupStatusTo.getBackupSizeOnDiskInMB());

            logger.debug("Request JSON : " + obj.toJSONString());
            httpPost.setEntity(new StringEntity(obj.toJSONString()));
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("response : " + responseCode);
            if (responseCode == 200) {
                Header[] headers = response.getAllHeaders();
                for (Header header : headers) {
                    if ("JobID".equalsIgnoreCase(header.getName())) {
                        jobId = header.getValue();
                        logger.debug("jobId : " + jobId);
                    }
                }

            }
        } catch (Exception ex) {
            throw new CrawlAdapterException("Exception " + ex);
        } finally {
            closeResponseEntity();
        }
        return jobId;
    }

    public DeviceTo getUserForDevice(String ip,String token, String deviceUUID)
    throws CrawlAdapterException {
        logger.debug("Inside device call url");
        DeviceElement deviceElement;
        DeviceTo deviceTo = null;
        HttpGet httpGet = null;
        int responseCode = 0;
        HttpEntity responseEntity = null;
        String responseXmlAsString = null;
        try {
            URI uri = formHttpsUri(ip,
                    "/paracloud/cloud"+cloudName+"/getDeviceInfo/"+ deviceUUID);
            httpGet = new HttpGet(uri);
            httpGet.setHeader("token", token);
            httpGet.setHeader("deviceUUID",deviceUUID);
            response = httpclient.execute(httpGet);
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("Response Code: "+responseCode);
            if (responseCode == 200) {
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils.toString(responseEntity);
                logger.debug("response xml::: "+responseXmlAsString);
                deviceElement = Xmlparser
                .parseDeviceResponse(responseXmlAsString);
                deviceTo = ObjectUtils.convertToDevice(deviceElement);
            }
        }

        catch (Exception ex) {
            logger.error(ex.getMessage());
            logger.trace(""+ex);
            return null;
        } finally {
            closeResponseEntity();
        }
        return deviceTo;
    }

	/**
	 * It retrives the gzip response object with the files to be backed up
	 * again.
	 * 
	 * @return GzipTO - Gzip Response object
	 * @throws CrawlAdapterException
	 */
	public GzipTO validateResendFilesForBackUp(String ip, Integer port,
			String token, String deviceUUID, String userName)
					throws CrawlAdapterException {
		// Fetches the list of files the server wants uploaded again, as a response buffered by
		// downloadGzipResponseAsByteArray. Errors are handled as in validateDeltaForBackUp, so
		// network failures return null.
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		response = null;
		HttpGet httpget = null;
		int responseCode = 0;

		try {
			logger.debug("inside validateResendFilesForBackUp");
			final URI uri;

			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(), "/paracloud/cloud"
						+ cloudName + "/rebackup/files");
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ "/rebackup/files");
			}
			httpget = new HttpGet(uri);
			httpget.setHeader("Content-Type", "text/xml");
			httpget.setHeader("Content-Encoding", "gzip");
			httpget.setHeader("token", token);
			httpget.setHeader("deviceUUID", deviceUUID);
			httpget.setHeader("userName", userName);

			response = httpclient.execute(httpget);

			if (response == null) {
				logger.error("Response is null");
				throw new CrawlAdapterException("Response is null");
			}

			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("URL:" + uri.toString() + " Response " + responseCode);
			gzipResponse = downloadGzipResponseAsByteArray(responseCode);

		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e.getMessage());
			logger.trace("" + e);
		} catch (NoRouteToHostException e) {
			logger.error("NoRouteToHostException " + e);
		} catch (HttpHostConnectException e) {
			logger.error("HttpHostConnectException " + e);
		}  catch (UnknownHostException e) {
			logger.error("UnknownHostException " + e);
			logger.trace("" + e);
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
			logger.trace("" + e);
		}
		closeResponseEntity();

		return gzipResponse;
	}

	/**
	 * This method invokes REST API to send the ids which are deleted as part of
	 * user consent cancellation
	 * 
	 * @param backupIdListStringXml
	 * @return response code, or 0 on failure
	 * @throws Exception
	 */

	public int sendDeletedFiles(String ip, String token,
			String backupIdListStringXml) throws Exception {
		// Posts the XML list of backup ids encoded as UTF-8 and returns the status, or 0 on any
		// exception. The return inside the try still lets the finally block release the
		// connection.
		int responseCode = 0;
		ByteArrayEntity httpEntity = null;
		try {
			URI uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
					+ "/rebackup/files/delete");
			logger.debug(URI + uri);
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			httpPost.setHeader("cloudName", cloudName);
			httpPost.setHeader("content-type", "application/xml");
			httpEntity = new ByteArrayEntity(
					backupIdListStringXml.getBytes("UTF8"));
			httpPost.setEntity(httpEntity);
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("response code...." + responseCode);
			return responseCode;
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception sening restart ID :" + e.getMessage());
			return responseCode;
		} finally {
			closeResponseEntity();
		}
	}


	
	/**
	 * This method performs a GET call and receives event list of particular
	 * device from Server
	 * 
	 * @param deviceUUID
	 * @return listOfActions
	 */
	public List<String> getNotificationFromServer(String ip, String userName,
			String deviceUUID, String token) {
		// Fetches the device's pending events as JSON and returns the strings in
		// eventHubElement.actions, in their order. Any non-200 status or failure, including a
		// missing key, is rethrown as CrawlAdapterException. The finally block releases this
		// call's own serverResponse, not the shared field.
		List<String> setOfEvents = new ArrayList<String>();
		HttpGet httpget = null;
		HttpResponse serverResponse = null;

		try {
			URI uri = formHttpsUri(ip, "/paracloud/versions/"+ versionNumber +"/clouds" + cloudName
					+ "/eventHub/events/");
			logger.debug(URI + uri);
			// The device UUID is appended to the URI's string form; the base path ends with a
			// slash, so the id becomes the last path segment.
			httpget = new HttpGet(uri + deviceUUID);
			httpget.setHeader("token", token);
			httpget.setHeader("Accept", "application/json");

			serverResponse = httpclient.execute(httpget);
			int responseCode = serverResponse.getStatusLine().getStatusCode();
			logger.debug("Status from server : " + responseCode);

			if (responseCode == 200) {
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser
						.parse(EntityUtils.toString(serverResponse.getEntity()));

				JSONArray cities = (JSONArray) ((JSONObject) jsonObject
						.get("eventHubElement")).get("actions");
				Iterator<String> it = cities.iterator();

				while (it.hasNext()) {
					setOfEvents.add(it.next());
				}
			} else {
				throw new CrawlAdapterException("Retry after some time");
			}

			return setOfEvents;

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception while getting notification from server :"
					+ e.getMessage());
			throw new CrawlAdapterException("Retry after some time");
		} finally {
			if (serverResponse != null && serverResponse.getEntity() != null) {
				if (serverResponse.getEntity().isStreaming()) { // if this is
																// still
																// 'streaming'
																// (false after
																// close() )
					try {
						if (serverResponse.getEntity().getContent() != null) {
							logger.debug("inside closing response entity finally 222.....");
							serverResponse.getEntity().getContent().close(); // free
																				// the
																				// connection
							logger.debug("inside closing response entity finally 3333.....");
							EntityUtils.consume(serverResponse.getEntity());
						}
					} catch (IOException e) {
						logger.error(e.getMessage());
						logger.trace("" + e);
					}
				}
			}
		}
	}

	/**
	 * This method is used to call the paracloud api and get all folders that
	 * are need to be show in Restore UI.
	 * 
	 * @param deviceElementXml
	 * @return the parsed folder list, or null if the response code is not 200
	 */

	public FileListElement getAllFoldersForDevicePathToFileElement(String ip,
			Integer port, String deviceid, String token,
			String deviceElementXml, long restoreTilldate) throws Exception {

		// Posts the device XML as UTF-8 and returns the folder list parsed from a 200 body, or
		// null otherwise. The point-in-time header is always sent, even when it is 0. The 5-hour
		// socket timeout (18,000,000 ms) is set on this request's own parameters, so the shared
		// client settings stay unchanged.
		HttpPost httpPost = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		HttpEntity httpEntity = null;
		String responseXmlAsString = null;
		FileListElement listFolderFileElement = null;

		try {
			final URI uri;
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(), "/paracloud/cloud"
						+ cloudName + "/backup/folder/all");
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ "/backup/folder/all");
			}
			logger.debug("URL: " + uri);
			httpPost = new HttpPost(uri);

			// setting headers
			httpPost.setHeader("token", token);
			httpPost.setHeader("Content-Type", "text/xml");
			httpPost.setHeader("deviceUUID", deviceid);

			logger.debug(restoreTilldate + "Restore Till date ");

			httpPost.setHeader("pointIntimeRestoreTimeStamp",
					String.valueOf(restoreTilldate));
			logger.debug(" Device Element   " + deviceElementXml);
			// Setting the Entity
			httpEntity = new ByteArrayEntity(deviceElementXml.getBytes("UTF8"));
			httpPost.setEntity(httpEntity);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), 18000000);
			response = httpclient.execute(httpPost);

			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.trace("Response xml for list folders. "
						+ responseXmlAsString);
				listFolderFileElement = Xmlparser
						.parseFileListElementResponse(responseXmlAsString);

			}

		} catch (Exception ex) {
			throw new CrawlAdapterException("Exception :", ex);
		} finally {
			closeResponseEntity();
		}
		return listFolderFileElement;
	}

	/**
	 * This function pings gateway to check if it is online or not
	 * 
	 * @param gateway
	 *            - GatewayTO Object contains gateway information
	 * @return the HTTP status code of the handshake, or 0 if the call failed
	 */
	public int isGatewayAvailable(GatewayTO gateway, String deviceUUID) {
		// Performs a handshake with the gateway named in the GatewayTO, sending the device id and
		// gateway type. Status and failure handling match pingGatewayIP: the status code on
		// success, 0 on any failure.
		int responseValue = 0;
		final URI uri = formHttpsUri(gateway.getGatewayName(),
				"/BluKryptBuilder/confirm/handshake");
		HttpGet httpGet = new HttpGet(uri.toString());
		try {
			logger.debug("URL:" + uri);
			httpGet.setHeader("deviceUUID", deviceUUID);
			httpGet.setHeader("gatewayType", gateway.getType());
			response = httpclient.execute(httpGet);
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} catch (Exception e) {
			logger.error("Exception :" + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} finally {
			logger.debug("INSIDE FINALLY IN PING GATEWAY");
			if (httpGet != null) {
				httpGet.abort();
				httpGet = null;
			}

			closeResponseEntity();

		}

		responseValue = response.getStatusLine().getStatusCode();
		logger.debug("RESPONSE FOR GATEWAY IS AVAILABLE" + responseValue);
		closeResponseEntity();
		httpGet = null;
		return responseValue;
	}

	/**
	 * Closes and consumes the entity of the given response, if it is still
	 * streaming.
	 * 
	 * @param response
	 */
	public void closeResponseEntity(HttpResponse response) {
		// Works like the no-argument version, but on a response the caller holds, such as a local
		// serverResponse. parseRestorePageResponse passes the shared field in explicitly.
		try {
			logger.debug("inside closing response entity.....");
			if (response != null) {
				if (response.getEntity() != null) {

					if (response.getEntity().isStreaming()) { // if this is
																// still
																// 'streaming'
																// (false after
																// close() )
						try {
							if (response.getEntity().getContent() != null) {
								response.getEntity().getContent().close(); // free
																				// the
																				// connection

								EntityUtils.consume(response.getEntity());

							}
						} catch (IOException e) {
							logger.error(e.getMessage());
							logger.trace("" + e);
						} catch (Exception e) {
							logger.error("Exception in closing response entity");
							logger.trace("" + e);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception in closing response entity outside");
			logger.trace("" + e);
		}
	}

	
	public RestoreEvenListElement getRestoreDetailsFromServer(String ip,
			String deviceName, String token,String deviceUUID,String userName) {

		// Fetches pending restore events for the device, with its UUID appended to the path, and
		// returns the parsed list on 200 or null otherwise. Any exception also returns null
		// without logging.
		HttpGet httpget = null;
		HttpResponse serverResponse = null;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		RestoreEvenListElement restoreEvenListElement = null;

		try {
			URI uri = formHttpsUri(ip, "/paracloud/versions/"+ versionNumber +"/clouds" + cloudName
					+ "/restoreEvents/");
			logger.debug(URI + uri);
			httpget = new HttpGet(uri + deviceUUID); 
			httpget.setHeader("token", token);
			httpget.setHeader("Content-Type", "text/xml");

			serverResponse = httpclient.execute(httpget);
			int responseCode = serverResponse.getStatusLine().getStatusCode();
			logger.debug("Status from server : " + responseCode);

			if (responseCode == 200) {
				responseEntity = serverResponse.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug(".....Response Entity :" + responseXmlAsString);
				restoreEvenListElement = Xmlparser
						.parseRestoreEvenListResponse(responseXmlAsString);
			}

		} catch (Exception e) {
			return null;

		} finally {
			closeResponseEntity(serverResponse);
		}
		return restoreEvenListElement;
	}

	
	/**
	 * This method invokes REST API to update the consent given by the user
	 * 
	 * @param userName
	 * @param userConsent
	 * @return response code, or 0 on failure
	 * @throws Exception
	 */

	public int updateUserConsent(String ip, String token, String userName,
			String userConsent, String deviceName) throws Exception {
		// The user name is Base64-encoded before it is placed in the path, and the consent value
		// and device name are sent as headers. Returns the status, or 0 on failure.
		int responseCode = 0;
		String userName1 = encodeUTFBase64(userName);
		try {
			URI uri = formHttpsUri(
					ip,
					"/paracloud/versions/" + versionNumber + "/clouds"
							+ cloudName + "/user/update/consent/" + userName1
							+ "/");
			logger.debug(URI + uri);
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			logger.debug("response code...." + userConsent);
			httpPost.setHeader("user-consent-given", userConsent);
			httpPost.setHeader("deviceName", deviceName);
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("response code...." + responseCode);
			return responseCode;
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception sening restart ID :" + e.getMessage());
			return responseCode;
		} finally {
			closeResponseEntity();
		}
	}

	
	public String getrestorablesize(String ip, Integer port, String deviceId,
			String token, String folderPath,long restoreTilldate,boolean restoreDeletedFiles) throws Exception {

		// Returns the total-restorable-size-long header as a string on 200, and "0" otherwise;
		// exceptions are logged and also give "0". The header names here are hyphenated, for
		// example restore-till-timestamp and folder-path, unlike the base path call.
		HttpGet httpGet = null;
		int responseCode = 0;
		String size = "0";

		try {
			URI uri;
			if (port != null) {
				uri = formHttpsUri(
						ip,
						port.intValue(),
						"/paracloud/cloud" + cloudName
								+ "/backup/device/calculate/restorablesize");
			} else {
				uri = formHttpsUri(
					ip,
					"/paracloud/cloud" + cloudName
							+ "/backup/device/calculate/restorablesize");
			}
			logger.debug("URL: " + uri + "deviceID:" + deviceId);
			httpGet = new HttpGet(uri);

			// setting headers
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceId);
			httpGet.setHeader("header-encoding", "base64");
			logger.debug(restoreTilldate + "Restore Till date ");
			// As elsewhere, a timestamp of 0 leaves out the point-in-time header.
			if(!(restoreTilldate == 0)){
				httpGet.setHeader("restore-till-timestamp",String.valueOf(restoreTilldate));
			}
			
			if(folderPath!=null){
				httpGet.setHeader("folder-path", encodeUTFBase64(folderPath));
			}

			logger.debug("restoreTilldate"+restoreTilldate+"folderPath:"+folderPath+"restoreDeletedFiles:"+restoreDeletedFiles);
			logger.debug(restoreDeletedFiles+"restoreDeletedFiles");
			httpGet.setHeader("restore-deleted-files",
					String.valueOf(restoreDeletedFiles));

			response = httpclient.execute(httpGet);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			if (responseCode == 200) {
				size = response.getFirstHeader("total-restorable-size-long")
						.getValue();

				logger.debug("size........" + size);

			}

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			logger.trace("Response Entity: " + ex);

		} finally {
			closeResponseEntity();
		}

		return size;
	}

	
	/**
	 * Rethrows any Throwable, checked or not, without a throws clause. The cast to T is unchecked
	 * and erased at runtime, and T is inferred as RuntimeException at the call site. The
	 * RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler treats
	 * that branch as ending.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
