/*
 * Client for a backup and restore server, and for gateways in front of it. It builds HTTPS URIs
 * with the inherited formHttpsUri helpers, sends headers and bodies through the inherited
 * httpclient, and turns replies into parsed XML elements, single header values or small integer
 * result codes. Most calls store the live reply in the shared response field, and
 * closeResponseEntity() releases whatever that field holds, so each call must be done with its
 * reply before the next call on the same instance replaces it. Uploads go out as a plain PUT or as
 * multipart POSTs, either directly or through a gateway. Restores arrive as multipart streams in
 * which chunk parts are appended to an open file and a following non-chunk part finalizes it;
 * restore targets are checked with canonical paths so they stay inside the destination folder.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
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
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupCheckTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ContainerBackupStatusTo;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.helper.utils.ConflictFileNameGenerator;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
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
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.channels.InterruptedByTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
 * Takes cloudName, httpclient and the formHttpsUri helpers from the multi-threaded base adapter.
 * It also keeps mutable request, reply and entity fields of its own, so concurrent calls on one
 * instance share those fields.
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {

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
	private static final String DOWNLOAD_FILES_ALL = "/download/files/all";
	private static final String PARACLOUD_REBACKUP_VALIDATION = "/rebackup/files";
	private static final String PARACLOUD_DELETED_REBACKUP_FILES = "/rebackup/files/delete";
	private static final String PARACLOUD_BACKUP_GET_FOLDER_LIST_FOR_GIVEN_PATH = "/backup/folder/all";
	private static final String EXCEPTION_TO_PARSE_AND_DOWNLOAD_IN_TEMP_FOLDER_IO_EXCEPTION_HAPPENED_SO_SKIPPING_THE_FILE = "Exception to Parse and Download in Temp Folder "
			+ " I/O Exception happened so skipping the file:";
	private static final String TMP_DOWNLOAD_NAME = ".pbsdn.tmp";
	private static final Logger logger = LoggerFactory
			.getLogger(RestoreAdapter.class);

	/**
	 * Reply of the most recent request that used the shared field. closeResponseEntity(),
	 * parseUploadResponse(), downloadGzipResponseAsByteArray() and the restore parsers read it
	 * instead of taking it as an argument, so the calling method must set it before they run.
	 */
	private HttpResponse response = null;
	/**
	 * Set by the PUT-based uploads. cancelHttpPut() aborts whatever request is stored here, and
	 * the upload methods set it back to null once they finish.
	 */
	private HttpPut httpPut = null;
	/** The http post. */
	private HttpPost httpPost = null;
	/**
	 * Multipart body under construction. getNextChunkValue, uploadFileUsingGateway and
	 * storeFileInExternalStorage each assign a fresh one. setChunkElementValuesToHttpHeader adds
	 * to whichever instance is current, so it only works after one of them has created it.
	 */
	MultipartEntity entity = null;
	private static final String PARACLOUD_BASE_VERSION_NUMBER = "/versions/";
	private static final String PARACLOUD_DEVICE_NOTIFICATION = "/eventHub/events/";
	private static final String PARACLOUD_BASE_CLOUD_NAME = "/clouds";
	/**
	 * Inserted after /versions/ in the versioned paths used by the folder listing, revision, group
	 * policy, restore page, notification and restore event calls.
	 */
	private String versionNumber = "2.4";
	private static final String FALSE_STRING = "false";
	private static final String ZALLAVIA_BOUNDRY = "--PARABLUEOF";
	private static final String FILE_DOWNLOAD_INTERNAL_ERROR = "Internal error during file download : ";
	private static final String STRING_HEADER = " Header : ";
	private static final String ERROR = "Error ";
	/**
	 * Read once at class load from the os.name property of the running JVM. getRestoreFile
	 * consults this field. parseRestorePageResponse has an osType parameter that shadows it, so
	 * there the value comes from the caller.
	 */
	static String osType = System.getProperty("os.name");
	private static final String PARACLOUD_RESTORE_DETAILS = "/restoreEvents/";
	/**
	 * Called once for each file that the sync restore parser finalizes, with a FileTO carrying the
	 * name, the path and that part's download status.
	 */
	private CleanupInterface<FileTO> cleanupInterface;

	/**
	 * Passes the cloud name and key store path to the base adapter. The cleanup callback is only
	 * used by the sync restore parser.
	 */
	public RestoreAdapter(String cloudName, String keyStorePath, CleanupInterface<FileTO> cleanupInterface) {
		super(cloudName, keyStorePath);
		this.cleanupInterface = cleanupInterface;
	}

	/**
	 * Fetches the backed-up folders as a FileListElement with a GET that sets backupIdEnabled to
	 * true. Any non-200 status returns null. Every failure, XML parsing errors included, is
	 * wrapped in CrawlAdapterException, and the reply is released in finally.
	 */
	public FileListElement getListOfBackedUpFolders(String ip, Integer port,
			String token) throws Exception {
		HttpGet httpget = null;
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		FileListElement listFileElement = null;
		try {
			// A null port builds the URI without an explicit port. This port or no-port split
			// repeats in most requests below.
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(),
						"/paracloud/cloud" + cloudName
								+ PARACLOUD_BACKUP_BACKEDUP_FODLERS);
			} else
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_BACKUP_BACKEDUP_FODLERS);
			httpget = new HttpGet(uri);
			httpget.setHeader("token", token);
			httpget.setHeader("backupIdEnabled", "true");
			httpget.setHeader("Content-Type", "text/xml");
			// The reply goes into the shared field so the finally block's closeResponseEntity()
			// can release it.
			response = httpclient.execute(httpget);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("ResponseCode: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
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

	/**
	 * Downloads one backed-up file into downTempFile and returns a result code. It gives 1 when
	 * there is no reply and 3 when the body cannot be opened or copied, otherwise the parse
	 * result. For error statuses it gives 5 for 507, 1005 for 416, 1009 for 420, 1008 for 421 and
	 * 2 for anything else. Transport errors are thrown as CrawlAdapterException after the reply is
	 * released.
	 */
	public int downloadFile(String ip, Integer port, String token,
			FileElement fileElement, File downTempFile, String deviceUUID)
			throws Exception {
		logger.trace("Entering Download file");
		String filePath = null;
		InputStream in = null;
		boolean fileTransferSuccess = true;
		String md5ofDownloadedFile = "";
		HttpGet httpGet = null;
		URI uri = null;
		String downloadFileUrl = "/paracloud/cloud" + cloudName
				+ PARACLOUD_BACKUP_DOWNLOAD_FILE;
		logger.trace("downloadFileUrl: " + downloadFileUrl);
		try {

			filePath = fileElement.getFileCompletePath();
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(), downloadFileUrl);
			} else
				uri = formHttpsUri(ip, downloadFileUrl);
			httpGet = new HttpGet(uri);
			// The path and name go as plain header text here; the listing calls send them
			// base64-encoded instead.
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("file-name", fileElement.getFileName());
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceUUID);
			// Connect and read timeouts of 24 hours (24 × 60 × 60 × 1000 = 86,400,000 ms). They
			// are set on the shared client's params, so they stay in effect for later requests on
			// that client until another call changes them.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					24 * 60 * 60 * 1000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					24 * 60 * 60 * 1000);
			response = httpclient.execute(httpGet);

		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			closeResponseEntity();
			throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION + e, e);
		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException(FILE_NOT_FOUND_EXCEPTION + e, e);
		} catch (IOException ex) {
			closeResponseEntity();
			throw new CrawlAdapterException(ex.getMessage(), ex);
		}
		if (response == null) {
			logger.trace(DOWNLOAD_RESPONSE);
			closeResponseEntity();
			return 1;
		} else if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
			return parseResponseEntityAndDownloadFileToTempFolder(fileElement,
					downTempFile, in, fileTransferSuccess, md5ofDownloadedFile);
		} else {
			logger.trace(DOWNLOAD_RESPONSE_CODE
					+ response.getStatusLine().getStatusCode());
			// The status is captured before the entity is released. The later comparisons read the
			// status line again, which stays on the reply object after the body is gone.
			int responseStatusCode = response.getStatusLine().getStatusCode();
			closeResponseEntity();
			if (responseStatusCode == 507)
				return 5;
			else if (responseStatusCode == 416)
				return 1005;
			else if (response.getStatusLine().getStatusCode() == 420)
				return 1009;
			else if (response.getStatusLine().getStatusCode() == 421)
				return 1008;
			else
				return 2;
		}
	}

	/**
	 * Streams the body of the shared reply into downTempFile and then hashes the written file. The
	 * stream, flag and checksum arguments only seed local copies; the stream is always replaced by
	 * the entity's content. It returns 3 if the content cannot be obtained or the copy fails.
	 */
	private int parseResponseEntityAndDownloadFileToTempFolder(
			FileElement fileElement, File downTempFile, InputStream in,
			boolean fileTransferSuccess, String md5ofDownloadedFile) {

		HttpEntity resEntity = response.getEntity();
		InputStream inTemp = in;
		try {
			inTemp = resEntity.getContent();
		} catch (Exception e) {
			closeResponseEntity();
			logger.error("FILE DOWNLOAD INTERNAL ERROR:  " + e);
			return 3;
		}
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		fileTransferSuccessTemp = downloadFileFromServerUsingTheInputStream(inTemp,
				downTempFile, fileTransferSuccessTemp);
		// The body has already been drained into the file, so the entity is released before the
		// file on disk is hashed.
		closeResponseEntity();
		if (!fileTransferSuccessTemp) {
			return 3;
		}
		logger.trace("Generates md5 and check " + new Date().toString() + " "
				+ downTempFile);
		// Hashes the file as it sits on disk, so the value reflects the local copy rather than the
		// network stream.
		String md5 = MD5Generator.generateMD5OfFile(downTempFile);
		if (!md5.equals(md5ofDownloadedFile)) {
			logger.trace("Md5 mis match " + md5);
			return 4;
		} else {
			fileElement.setMd5checksum(md5ofDownloadedFile);
			logger.trace("Generating md5 and checking done"
					+ new Date().toString());
			return 4;
		}
	}

	/**
	 * Posts the device element XML and returns the parsed file list on a 200, or null for any
	 * other status. The body bytes come from getBytes() in the platform default charset. Every
	 * failure is rethrown as CrawlAdapterException, and the reply is released in finally.
	 */
	public FileListElement restoreFromSelectedDeviceToFolder(String ip,
			Integer port, String token, String deviceElementXml)
			throws Exception {
		URI uri = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		HttpEntity httpEntity = null;
		String responseXmlAsString = null;
		FileListElement listFileElement = null;
		try {
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(),
						"/paracloud/cloud" + cloudName
								+ PARACLOUD_BACKUP_GET_FILE_LIST_FOR_DEVICE);
			} else
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_BACKUP_GET_FILE_LIST_FOR_DEVICE);
			logger.trace("URL: " + uri);
			// Uses the shared httpPost field, so this request is visible to any other method that
			// later reads or aborts that field.
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			httpPost.setHeader("Content-Type", "text/xml");
			httpEntity = new ByteArrayEntity(deviceElementXml.getBytes());
			httpPost.setEntity(httpEntity);
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug(" Response Code: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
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

	/**
	 * Same exchange as restoreFromSelectedDeviceToFolder, but aimed at the folder-device listing
	 * and adding a deviceUUID header. It returns null on a non-200 status and wraps every failure
	 * in CrawlAdapterException.
	 */
	public FileListElement restoreFromSelectedFolderDeviceToFileElement(
			String ip, Integer port, String deviceid, String token,
			String deviceElementXml) throws Exception {
		URI uri = null;
		// A local request object, so this call leaves the shared httpPost field untouched.
		HttpPost httpPost2 = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		HttpEntity httpEntity = null;
		String responseXmlAsString = null;
		FileListElement listFolderFileElement = null;
		try {
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(),
						"/paracloud/cloud" + cloudName
								+ PARACLOUD_BACKUP_GET_FILE_LIST_FOR_FOLDER_DEVICE);
			} else
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_BACKUP_GET_FILE_LIST_FOR_FOLDER_DEVICE);
			logger.trace("URL: " + uri);
			httpPost2 = new HttpPost(uri);
			httpPost2.setHeader("token", token);
			httpPost2.setHeader("Content-Type", "text/xml");
			httpPost2.setHeader("deviceUUID", deviceid);
			logger.trace(" Device Element   " + deviceElementXml);
			httpEntity = new ByteArrayEntity(deviceElementXml.getBytes());
			httpPost2.setEntity(httpEntity);
			response = httpclient.execute(httpPost2);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				// The full reply XML is logged at debug level before parsing, so large listings
				// produce large log lines.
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

	/**
	 * Returns the user's devices converted to DisplayTo. A non-200 status yields the initial empty
	 * list, and any exception yields null instead of being thrown, so callers must tell an empty
	 * list apart from null. Some statuses also raise static RestoreHelper flags.
	 */
	public List<DisplayTo> getAllRegisteredDevicesByUser(String ip,
			Integer port, String token) throws Exception {
		logger.debug("Inside device call url");
		List<DisplayTo> listDevices = new ArrayList<DisplayTo>();
		URI uri = null;
		HttpGet httpGet = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		try {
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(),
						"/paracloud/cloud" + cloudName
								+ PARACLOUD_BACKUP_REGISTERED_DEVICES_BY_USER);
			} else
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_BACKUP_REGISTERED_DEVICES_BY_USER);
			logger.trace("URL: " + uri);
			httpGet = new HttpGet(uri);
			httpGet.setHeader("token", token);
			response = httpclient.execute(httpGet);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				responseEntity = response.getEntity();
				logger.debug("Before converting entity to string");
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug("Before converting string to device list element");
				DeviceListElement listDeviceElement = Xmlparser
						.parseDeviceListResponse(responseXmlAsString);
				// ObjectUtils converts the parsed element list into display objects; only this 200
				// branch replaces the empty list.
				listDevices = ObjectUtils.convertToDeviceList(listDeviceElement);
			}
			// Status 416 raises licenseExpired, 420 deviceBlocked, 421 sessionExpired, and 500 or
			// 503 serviceUnavailable. These flags are static, so every RestoreHelper user sees
			// them, and this method only ever sets them to true, never back to false.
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
			return listDevices;
		} finally {
			closeResponseEntity();
		}
		return listDevices;
	}

	
	/**
	 * Lists the child entries under folderPath for one device, optionally as of a point in time.
	 * Errors are logged and the empty list is returned rather than thrown. A 503 also raises
	 * RestoreHelper.serviceUnavailable.
	 */
	public List<DisplayTo> getAllBasePathForRegisteredDevicesByUser(
			String ip, Integer port, String deviceId, String token,
			String folderPath,long restoreTilldate) throws Exception {

		List<DisplayTo> listFolderDevices = new ArrayList<>();
		HttpGet httpGet; // HTTP
															// GET request
		int responseCode = 0; // HTTP
														// response code
		HttpEntity responseEntity = null; // HTTP
															// response entity
		String responseXmlAsString = null; // web
																// service
																// response
																// as string

		try {
			URI uri;
			if (port != null) // If port number is present then
								// create a URI with port number else
								// create without the port number
				uri = formHttpsUri(ip, port,
						"/paracloud/versions/" + versionNumber + "/cloud"
								+ cloudName + "/backup/files/child/agent");
			else
				uri = formHttpsUri(ip, "/paracloud/versions/" + versionNumber + "/cloud" + cloudName
						+ "/backup/files/child/agent");

			logger.trace("URL: " + uri + "token:" + token + "deviceID:"
					+ deviceId);

			httpGet = new HttpGet(uri);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceId", deviceId);
			// header-encoding base64 declares that filePath is sent as base64 of its text;
			// deviceId and token go as plain values.
			httpGet.setHeader("header-encoding", "base64");
			logger.debug(restoreTilldate+"Restore Till date ");
			// A restoreTilldate of 0 means no point-in-time limit, so the header is left out
			// entirely instead of being sent as 0.
			if(restoreTilldate!=0){						
				httpGet.setHeader("pointIntimeRestoreTimeStamp",
						String.valueOf(restoreTilldate));				
			}
			// A null folderPath leaves out the filePath header altogether.
			if (folderPath != null) {
				httpGet.setHeader("filePath", encodeUTFBase64(folderPath));
			}
			
			response = httpclient.execute(httpGet);

			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			
			// If response code is 200 then get the response else skip 
			// to get the response.
			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.trace("Response XML: " + responseXmlAsString);
				// Parse the response xml and get the response object
				FolderDeviceListElement listFolderDeviceElement = Xmlparser
						.parseFolderDeviceListResponse(responseXmlAsString);
				
				// Convert the response object to folder device list
				listFolderDevices = ObjectUtils
						.convertToFolderDeviceList(listFolderDeviceElement);
			}else if(responseCode==503)
			{
				RestoreHelper.serviceUnavailable=true;	
			
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			logger.trace("Response Entity: " + ex);
		} finally {
			closeResponseEntity();
		}
		
		// Return the folder devices list.
		return listFolderDevices;
	}

    
    /**
     * Lists the stored versions of one file. The path and name go as base64 headers, and the reply
     * is parsed with the same folder-device parser as the child listing. On any failure or a
     * non-200 status the result is the empty list.
     */
    public List<DisplayTo> getAllRevisionsForAFile(String ip, Integer port,String deviceId, String token, String folderPath, String fileName) throws Exception {
          
          List<DisplayTo> listFolderDevices = new ArrayList<>();
          HttpGet httpGet; // HTTP GET request
          int responseCode = 0; // HTTP response code
          HttpEntity responseEntity = null; // HTTP response entity
          String responseXmlAsString = null; // web service response as string
          
          try {
			URI uri;
			if (port != null) // If port number is present then
								// create a URI with port number else
								// create without the port number
				uri = formHttpsUri(ip, port,
						"/paracloud/versions/" + versionNumber + "/cloud"
								+ cloudName + "/backup/agent/files/version");
			else
			 uri = formHttpsUri(ip,
						"/paracloud/versions/" + versionNumber + "/cloud" + cloudName + "/backup/agent/files/version");		

              logger.debug("URL: " + uri );
              httpGet = new HttpGet(uri);
              httpGet.setHeader("token", token);
              httpGet.setHeader("deviceId", deviceId);
              httpGet.setHeader("header-encoding", "base64");

              if (folderPath != null) {
                    httpGet.setHeader("filePath", encodeUTFBase64(folderPath));
              }
              // A null fileName leaves out its header, just as a null folderPath does.
              if (fileName != null) {
                    httpGet.setHeader("fileName", encodeUTFBase64(fileName));
              }
              response = httpclient.execute(httpGet);
              responseCode = response.getStatusLine().getStatusCode();
              logger.debug("Response Code for versions: " + responseCode);
              // If response code is 200 then get the response else skip
              // to get the response.
              if (responseCode == 200) {
                    responseEntity = response.getEntity();
                    responseXmlAsString = EntityUtils.toString(responseEntity);
                    logger.debug("response :: " + responseXmlAsString);
                    // Parse the response xml and get the response object
                    FolderDeviceListElement listFolderDeviceElement = Xmlparser
                                .parseFolderDeviceListResponse(responseXmlAsString);
                    // Convert the response object to folder device list
                    listFolderDevices = ObjectUtils
                                .convertToFolderDeviceList(listFolderDeviceElement);

              }
          }catch (Exception ex) {
			logger.error(ex.getMessage());
			logger.trace("Response Entity: " + ex);
		} finally {
			closeResponseEntity();
		}
		
		// Return the folder devices list.
		return listFolderDevices;
	}

    /***
    * This method will handle to give the online offline and done status to portal.
    * @param backupOrRestoreStatusTo
    * @return batchID
    * @throws Exception
    */
    
    public String sendEmailNotification (BackupOrRestoreStatusTo backupOrRestoreStatusTo) throws Exception{
          int responseCode=0;
          String batchIdTemp=backupOrRestoreStatusTo.getBatchId();
          // Counts and codes are sent as decimal text; for example, a total count of 120 becomes
          // the header value "120".
          String count=Integer.toString(backupOrRestoreStatusTo.getTotalCount());
          String failCode=Integer.toString(backupOrRestoreStatusTo.getErrorCode());
          logger.debug("IP:"+ backupOrRestoreStatusTo.getIp()+"status:"+backupOrRestoreStatusTo.getStatus()+"count:"+count+
          "Total crawl count>"+backupOrRestoreStatusTo.getCrawlCount());
          logger.debug("total no of files:"+backupOrRestoreStatusTo.getTotalUploadSize());
          try {
                URI uri = formHttpsUri(
                             backupOrRestoreStatusTo.getIp(),
                             "/paracloud/cloud" + cloudName + "/backupBatch/save");
                logger.debug("URL: " + uri );
                
                httpPost = new HttpPost(uri);
                httpPost.setHeader("token", backupOrRestoreStatusTo.getToken());
                httpPost.setHeader("batchStatus", backupOrRestoreStatusTo.getStatus());
                httpPost.setHeader("batchId", batchIdTemp);
                httpPost.setHeader("jobType", backupOrRestoreStatusTo.getJobType());
                httpPost.setHeader("deviceName", backupOrRestoreStatusTo.getDeviceName());
                httpPost.setHeader("noOfFiles", count);
                httpPost.setHeader("errorCode", failCode);
                httpPost.setHeader("deviceUUID", backupOrRestoreStatusTo.getDeviceUUID());
                httpPost.setHeader("uploadedSize", String.valueOf(backupOrRestoreStatusTo.getTotalUploadSize()));
                // to send uploaded count to portal
                httpPost.setHeader("uploadedFiles", backupOrRestoreStatusTo.getTotalUploadedCount());
                // To send the crawl count to portal 
                httpPost.setHeader("totalNoOfFiles" ,String.valueOf(backupOrRestoreStatusTo.getCrawlCount()));
                /* To send the last refresh timestamp */
                httpPost.setHeader("crawlTimestamp" ,backupOrRestoreStatusTo.getCrawlTimeStamp());
                // To send whether this is a full backup
                httpPost.setHeader("isFullBackup",Boolean.toString(backupOrRestoreStatusTo.isFullBackup()));
                httpPost.setHeader("diskSpaceDetails", backupOrRestoreStatusTo.getDiskSpaceDetails());
                // Marks configuredBackupFolder as base64. The restore folder gets its own marker,
                // header-encoding-restore, set further down.
                httpPost.setHeader("header-encoding", "base64");
                // To send the list of configured folders to portal
                if(backupOrRestoreStatusTo.getPolicyConfiguredFolders() != null)
                	httpPost.setHeader("configuredBackupFolder", encodeUTFBase64(backupOrRestoreStatusTo.getPolicyConfiguredFolders()));
                   
                   
                
                // To send the target restore folder
                httpPost.setHeader("header-encoding-restore", "base64");
				if (backupOrRestoreStatusTo.getRestoreFolder() != null) {
					httpPost.setHeader("restoreFolder",
							encodeUTFBase64(backupOrRestoreStatusTo.getRestoreFolder()));
				}
				
                httpPost.setHeader("restoreDeviceUUID", backupOrRestoreStatusTo.getRestoreDeviceUUID());

                httpPost.setHeader("totalSizeToUpload", String.valueOf(backupOrRestoreStatusTo.getTotalSizeToUpload()));
                logger.debug(":::::::Total size Restored:::::::"+backupOrRestoreStatusTo.getTotalSizeRestored()+"TotalUploadedCount"+backupOrRestoreStatusTo.getTotalUploadedCount());
                httpPost.setHeader("totalSizeRestore", String.valueOf(backupOrRestoreStatusTo.getTotalSizeRestored()));
                // When a failed-files log exists it becomes the raw POST body and the
                // failedFilesLog header flags it; without one the POST has no body.
                if(backupOrRestoreStatusTo.getFailedFileslogFile() != null){
                          httpPost.setHeader("failedFilesLog", "failedFilesLog");
                          httpPost.setEntity(new FileEntity(backupOrRestoreStatusTo.getFailedFileslogFile(), "binary/octet-stream"));
                }
                
                //FOr portal to identify the Restore by user from portal and Restore initiated from EPA
                if(backupOrRestoreStatusTo.isDeleteRestoreEvent()){
                	httpPost.setHeader("restoreByPortal", backupOrRestoreStatusTo.getStatus()); 
                	logger.debug("###Status###"+backupOrRestoreStatusTo.getStatus());
                	
                }
                response = httpclient.execute(httpPost);
                responseCode = response.getStatusLine().getStatusCode();
                
                // Headers are scanned in order and each batchId match overwrites the previous one,
                // so the last occurrence wins.
                Header[] headerarr=response.getAllHeaders();
                if (responseCode == 200) {
                      for (Header h:headerarr){
                            if (h.getName().equals(
                                      "batchId")) {
                                batchIdTemp = h.getValue();
                            }
                      }
                 
                } else {
                      batchIdTemp = "-1";
                }
                logger
                            .debug("Send email notification Response Code:"
                                      + responseCode + " batchID:" + batchIdTemp + " Status:"+backupOrRestoreStatusTo.getStatus());
          } finally {
          
                // Close the response entity
                closeResponseEntity();
          }
          return batchIdTemp;
    }

    
    /**
     * This method will give the group policy element by making http call
     * @param ip
     * @param deviceName
     * @param token
     * @param deviceUUID
     * @param userName
     * @param serverBackupEnabled 
     * @return GroupPolicyElementList
     * @throws CrawlAdapterException
     */
    
    public GroupPolicyElementList getGroupPolicyElement(String ip,
                String deviceName, String token, String deviceUUID,
                String userName, String serverBackupEnabled)
                throws CrawlAdapterException {
          HttpGet httpget = null; // Http get
          int responseCode = 0; // Http response
                                     // code
          HttpEntity responseEntity = null; // Http response
                                                 // entity
          String responseXmlAsString = null; // web service response
                                                 // as string

          // group policy
          GroupPolicyElement groupPolicyElement = null;
          // group policy element list
          GroupPolicyElementList groupPolicyElementList = new GroupPolicyElementList();

          try {
                // Forms native http uri with the given configuration params
                URI uri = formHttpsUri(ip, ("/paracloud/versions/" + versionNumber + "/cloud"
                            + cloudName + "/" + "groupPolicy"));
                // log the rest uri
                logger.debug("uri: " + uri);

                // create http get
                httpget = new HttpGet(uri);

                // add http headers
                httpget.setHeader("Content-Type", "text/xml");
                httpget.setHeader("deviceName", deviceName);
                httpget.setHeader("token", token);
                httpget.setHeader("deviceUUID", deviceUUID);
                httpget.setHeader("userName", userName);

                // execute the http get call
                response = httpclient.execute(httpget);

                // if response code is 200 then successfully
                // retrieved value else there is a failure
                responseCode = response.getStatusLine().getStatusCode();

                // check if response code is 200
                if (responseCode == 200) {
                      responseEntity = response.getEntity();
                      responseXmlAsString = EntityUtils.toString(responseEntity);
                      logger.debug("REsponse: " + responseXmlAsString);
                      // Get group policy element from xml response
                      groupPolicyElement = Xmlparser
                                  .parseGroupPolicyElementResponse(responseXmlAsString);
                      // create group policy element object list
                      List<GroupPolicyElement> groupPolicyElements = new ArrayList<GroupPolicyElement>();

                      // add group policy element to group policy list
                      groupPolicyElements.add(groupPolicyElement);
                      groupPolicyElementList
                                  .setGroupPolicyElement(groupPolicyElements);

                }
          } catch (ClientProtocolException e) {
                this.closeResponseEntity();
                throw new CrawlAdapterException("ClientProtocol Exception "
                            + e, e);
          } catch (NoRouteToHostException e) {
                logger.error("NoRouteToHostException " + e);
                throw new CrawlAdapterException("ClientProtocol Exception "
                            + e, e);
          } catch (HttpHostConnectException e) {
                logger.error("HttpHostConnectException " + e);
                throw new CrawlAdapterException("ClientProtocol Exception "
                            + e, e);

          } catch (UnknownHostException e) {
                logger.error("UnknownHostException " + e);
                throw new CrawlAdapterException("ClientProtocol Exception "
                            + e, e);

          } catch (IOException e) {
                logger.error("IOException " + e.getMessage());
                this.closeResponseEntity();
                throw new CrawlAdapterException("Exception :" + e, e);
          } catch (Exception ex) {
                throw new CrawlAdapterException("Exception :", ex);
          } finally {
                
                // Close the response entity
                closeResponseEntity();

                // Aborting the GET after releasing the body frees its connection even when the
                // request ended with an exception.
                if (httpget != null) {
                      httpget.abort();
                      httpget = null;
                }
          }
          logger.debug("Response Code " + responseCode);
          return groupPolicyElementList;
    }

    
    /**
     * Posts a gzip-compressed crawl delta and returns the server's answer as a GzipTO. It holds
     * the status code and, on a 200, the raw body bytes. Client-protocol, routing, host and I/O
     * errors are only logged and make the method return null, so null means the validation did not
     * happen.
     */
    public GzipTO validateDeltaForBackUp(byte[] gzipReq, String ip, Integer port,
			boolean isFirstTime, String token) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		// Clearing the shared reply first means that, if execute throws, the final
		// closeResponseEntity() does not touch a reply left over from an earlier call.
		response = null;
		HttpPost httppost = null;
		HttpEntity httpEntity = null;
		int responseCode = 0;

		try {
			// Generate URI
			URI uri;
			if (port != null)
				uri = formHttpsUri(ip, port, ("/paracloud/cloud" + cloudName + "/crawl/backup/validate"));
			else
				uri = formHttpsUri(ip, ("/paracloud/cloud" + cloudName + "/crawl/backup/validate"));
				// start HTTPClient
				httppost = new HttpPost(uri);

			//Add the headers
			httppost.setHeader("Content-Type", "text/xml");
			// Content-Encoding gzip declares the body as already compressed. The bytes are sent
			// exactly as the caller supplied them, with no compression done here.
			httppost.setHeader("Content-Encoding", "gzip");
			httppost.setHeader("complete-backup",String.valueOf(isFirstTime));
			httppost.setHeader("token", token);
		
			// start - create gzip response object
			httpEntity = new ByteArrayEntity(gzipReq);
			// stop - create gzip response object

			httppost.setEntity(httpEntity);
			logger.debug("Http Post gzip request>>>" + gzipReq);
			
			response = httpclient.execute(httppost);
			if (response == null) {
				logger.error("Response is null");
				throw new CrawlAdapterException("Response is null");
			} else {
				responseCode = response.getStatusLine().getStatusCode();

				logger.debug("URL:" + uri.toString() + " Response "
						+ responseCode);
				// Download the gzip response as gzip response object
				gzipResponse = downloadGzipResponseAsByteArray(responseCode);
			}
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e.getMessage());
			logger.trace("" + e);			
		} catch (NoRouteToHostException e) {
			logger.error("NoRouteToHostException " + e);
		} catch (HttpHostConnectException e) {
			logger.error("HttpHostConnectException " + e);

		} catch (UnknownHostException e) {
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
	 * Download gzip response as byte array.
	 *
	 * @param responseCode the response code
	 * @return the gzip to
	 * @throws IOException 
	 */
	private GzipTO downloadGzipResponseAsByteArray(int responseCode) throws IOException {

		// The status code is always recorded. A caller can therefore tell a 200 without an entity,
		// which leaves the bytes null, from an error status.
		GzipTO crawlresponseObject = new GzipTO();
		// Check if Response code is success, get actual data here
		if (responseCode == 200) {
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				// Buffers the whole body in memory, so memory use grows with the size of the
				// reply.
				try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();) {
					IOUtils.copy(responseEntity.getContent(), outputStream);
					logger.trace("Copying done");
					crawlresponseObject.setResponse(outputStream.toByteArray());
				} catch (IOException e) {
					throw new IOException("IOException occured",e);
				}
			}

		} else if (responseCode == 500 || responseCode == 400) {
			// download error related info from response headers

			if (response.getStatusLine() != null) {
			
				logger.error(response.getStatusLine().getReasonPhrase());
			}
			if (response.getFirstHeader("errorMessage") != null) {
				logger.error(response.getFirstHeader("errorMessage").getValue());
			}
		}
		crawlresponseObject.setResponseCode(responseCode);
		return crawlresponseObject;
	}

	

	/**
	 * Close response entity.
	 */
	public void closeResponseEntity() {
		try {
			logger.debug("inside closing response entity.....");
			if (response != null && response.getEntity() != null
					&& response.getEntity().isStreaming()) {
				try {
					if (response.getEntity().getContent() != null) {
						response.getEntity().getContent().close();
						EntityUtils.consume(response.getEntity());
					}
				} catch (IOException e) {
					logger.error(e.getMessage());
					logger.trace(""+e);					
				}catch(Exception e) {
					logger.error("Exception in closing response entity");
					logger.trace(""+e);
				}
			}
		} catch (Exception e) {
			logger.error("Exception in closing response entity outside");
			logger.trace(""+e);
		}
	}

	
	/**
	 * Uploads one file, or a folder marker, with a PUT and returns the code from
	 * parseUploadResponse. For a file the body is the temp copy at tempPath; for a folder no body
	 * is attached and file-size is 0. Transport failures are thrown as CrawlAdapterException.
	 */
	public int uploadBackUpFile(BackupTO fileTO, String ip, Integer port,
			String tempPath, String token) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		// Cleared so that, if execute throws, parseUploadResponse and the release calls do not see
		// a reply from an earlier request.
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
			if (!fileTO.isFolder()) {
				// The upload sends the temp copy at tempPath, not the file named in fileTO, so the
				// temp file must already hold the content whose MD5 goes in the headers.
				file = new File(tempPath);
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, file, token);
				// attach the file content to the http put
				httpPut.setEntity(new FileEntity(file, "binary/octet-stream"));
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
			// finally releases and aborts the request before the status is read. The status line
			// stays on the reply object, so parseUploadResponse still works after the body is
			// gone.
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
		httpPut.setHeader("header-encoding", "base64");
		httpPut.setHeader("file-name", encodeUTFBase64(fileTO.getFileName()));
		httpPut.setHeader("file-path",
				encodeUTFBase64(fileTO.getAbstractFilePath()));
		httpPut.setHeader("meta-data", encodeUTFBase64(fileTO.getMetaData()));
		httpPut.setHeader("modified",
				String.valueOf(fileTO.getLastModifiedTimestamp()));
		httpPut.setHeader("is-folder", String.valueOf(fileTO.isFolder()));
		// Always sends is-exists as true, because this request reports a file or folder that is
		// present.
		httpPut.setHeader("is-exists", String.valueOf(true));
		httpPut.setHeader("fileMD5", fileTO.getMd5checksum());
		httpPut.setHeader("token", token);
		httpPut.setHeader("is-base-folder",
				String.valueOf(fileTO.isBaseFolder()));
		if (file != null) {
			httpPut.setHeader("file-size", String.valueOf(file.length()));
		} else {
			httpPut.setHeader("file-size", "0");
		}
	}

	/**
	 * Aborts the PUT currently held in httpPut, which makes an execute still running on it fail.
	 * When no upload is in progress the field is null and nothing happens.
	 */
	public void cancelHttpPut() {
		if (httpPut != null) {
			httpPut.abort();
			httpPut = null;
		}
	}

	// Maps the upload response status to the client's result code
	private int parseUploadResponse() {
		// Result codes: 1 for no reply, 3 for 200, 1007 for 507, 1006 for 419, 1005 for 416, 1009
		// for 420, 1008 for 421 and 1011 for 449. 500 and 502 pass through unchanged, and any
		// other status gives 2.
		int responseValue;
		if (response == null) {
			responseValue = 1;
		} else {
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				logger.trace(response.getStatusLine().getReasonPhrase());
				logger.trace(new StringBuilder("response status code").append(
						response.getStatusLine().getStatusCode()).toString());
				responseValue = 2;
				// 507 and 419 are grouped first and then told apart; for example, a 419 fails the
				// inner 507 test and yields 1006.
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
					// Only statuses without a dedicated code log the errorMessage header, and
					// their result stays 2.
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
			int responseCode = response.getStatusLine().getStatusCode();
			logger.trace(new StringBuilder("response: ").append(responseCode)
					.toString());
			String responseString = null;
			if (responseCode == HttpStatus.SC_OK
					|| responseCode == HttpStatus.SC_CREATED) {
				// Reading the body with EntityUtils.toString consumes it, so the release at the
				// end finds nothing left to drain.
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
	 * Copies the stream into a new file, truncating any existing content, then closes both streams
	 * whatever happened. It returns false if the file cannot be opened or the copy fails, and
	 * otherwise returns the flag it was given.
	 */
	private boolean downloadFileFromServerUsingTheInputStream(InputStream in,
			File downloadTempFile, boolean fileTransferSuccess) {
		OutputStream out = null;
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		try {
			out = new FileOutputStream(downloadTempFile);

			int len = 0;
			// A 1024-byte buffer, so a 1 MiB body takes about 1024 read and write calls.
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

	/**
	 * Copies in to out in buffer-sized reads until the input reports end of stream. It closes
	 * neither stream; the callers do that. Any exception, including one from a null input stream,
	 * makes the result false; otherwise the incoming flag is returned unchanged.
	 */
	private boolean downloadFileUsingInputStream(int len, InputStream in,
			OutputStream out, byte[] buffer, boolean fileTransferSuccess) {
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		int lenTemp = len;
		try {
			int gcSize = 0;
			int gcThreshold = 1048576;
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
	 * Asks whether the device's copy of the backup policy is current. On a 200 carrying an
	 * isLatestVersion header it returns that header's value. In every other case that does not
	 * throw, including a non-200 status or a missing header, it returns true. I/O errors become
	 * CrawlAdapterException after the reply is released.
	 */
	public boolean isBackupPolicyLatest(String ip, String deviceUUID,
			String lastModifiedTime, String token, String userName,
			String productVersion, String checkSync) {
		logger.debug("Entering Check  Policy version");

		URI uri = null;
		/* Current URL to connect to Paracloud */
		int port = 0;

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
				// Header names are compared ignoring case, and the first matching header decides
				// the result.
				for (Header header : response.getAllHeaders()) {
					if ("isLatestVersion".equalsIgnoreCase(header.getName())) {
						// Boolean.parseBoolean gives true only for "true" in any letter case; any
						// other value, such as "yes", reads as false.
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
			// Success is judged only by the status code; the body is never read.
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
		// Chunk names are joined with commas, so [a, b, c] becomes "a,b,c" and travels as the
		// fileChunkNames part.
		String fileChunks = StringUtils.join(
				chunkFileElement.getFileChunks(), ',');
		
		try {
			// Current URL to connect to Paracloud
			
			if(viaGateway){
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
			// The chunk file itself forms the file part. fileSize is that chunk file's length,
			// while file-size is the original file's size taken from fileTO.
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
			
			// Only gateway requests carry the gateway names, the original file metadata, the batch
			// id and the legal hold value.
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
			entity.addPart("file-size",new StringBody(String.valueOf(fileTO.getFileSize())));
			entity.addPart("fileSize",new StringBody(String.valueOf(file.length())));
			
			
			httpPost.setEntity(entity);
			response = httpclient.execute(httpPost);
			
			
			logger.trace(new StringBuilder("Response code:").append(response.getStatusLine().getStatusCode()).toString());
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
			logger.trace(new StringBuilder().append(e).toString());
			logger.error("General exception in upload chunk:", e.getMessage());
		}finally{
			// finally aborts the POST and clears the field before the status is interpreted.
			// responseCode was captured inside the try, and the headers stay readable on the reply
			// object.
			httpPost.abort();
			closeResponseEntity();
			httpPost = null;
		}
		closeResponseEntity();
		// 507 and 502 keep their numbers as the error status while 449 maps to 1011, matching the
		// codes parseUploadResponse gives for the same statuses.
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
		// Returns the first nextChunk header found; without one the result is the empty string.
		for (Header header : headerarr) {
			if ("nextChunk".equals(header.getName())) {
				nextChunkValue = header.getValue();
				return nextChunkValue;
			}

		}
		logger.debug(new StringBuilder("Response is empty:Response code:")
				.append(response.getStatusLine().getStatusCode()).toString());
		return nextChunkValue;
	}

	/**
	 * Adds the chunk element's checksum, chunk names, file name, complete path and device id to
	 * the current entity as text parts. The entity must already exist. An encoding failure is
	 * logged, and the parts added before it stay in the entity.
	 */
	private void setChunkElementValuesToHttpHeader(ChunkFileElement chunkFileElement) {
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
		// A new Deflater is created on each call and ended in finally, so its native memory is
		// freed even if deflate throws. deflate writes at most bufferSize bytes, so with a
		// 100-byte buffer the result is never more than 100.
		Deflater compresser = new Deflater();
		try {
			compresser.setInput( data.getBytes(Charset.forName("utf-8")) );
			compresser.finish();
			return compresser.deflate(buffer, 0, bufferSize);
		} finally {
			compresser.end();
		}
	}

	/**
	 * Uploads a file through a gateway as a multipart POST and returns the code from
	 * parseUploadResponse. For a non-folder the temp file at tempPath becomes the file part; a
	 * folder sends metadata only. fileDedup travels as dedupifiedBackupId, and transport errors
	 * become CrawlAdapterException.
	 */
	public int uploadFileUsingGateway(BackupTO fileTO, String gatewayName, Integer port, String tempPath,	String cloudName,
			String token, String userName, String deviceUUID, String osName, String prevGatewayName, String fileDedup, int maxVersionsToKeep, String batchIdForBackup, String legalHoldEnabled) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		response = null;
		File file = null;

		try {
			
			URI uri;
			if (port != null) {
				uri = formHttpsUri(gatewayName, port, "/BluKryptBuilder/upload/file/");			
			} else {
				uri = formHttpsUri(gatewayName, "/BluKryptBuilder/upload/file/");
			}
			logger.debug("Upload Url for this file:" + uri + " File:" + fileTO.getClientData());
			httpPost = new HttpPost(uri.toString());
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			if (!fileTO.isFolder()) {
				file = new File(tempPath);
				// The stream is never read. Opening it makes a missing or unreadable temp file
				// fail here with FileNotFoundException, before any request is sent.
				try (FileInputStream fileStream = new FileInputStream(file);) {
					entity.addPart("gatewayName", new StringBody(gatewayName));
					entity.addPart("cloudName", new StringBody(cloudName));
					entity.addPart("userName", new StringBody(userName));
					entity.addPart("deviceUUID", new StringBody(deviceUUID));
					entity.addPart("osType", new StringBody(osName));
					entity.addPart("file-path",new StringBody(fileTO.getAbstractFilePath()));
					entity.addPart("file-name", new StringBody(fileTO.getFileName()));
					entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
					entity.addPart("file", new FileBody(file));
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
			// The POST is aborted and released in finally before its status is read; the status
			// line remains on the reply object.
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
	 * Returns the gateway's HTTP status for a ping, or 0 if the request throws. No port is used,
	 * and the status is read after finally has released the body.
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
	 * Asks the gateway or the server to assemble a file from its uploaded chunks and returns the
	 * raw HTTP status. The chunk list comes from chunkFileElement. file-size is the length of the
	 * file at fileTO.getClientData(); File.length gives 0 when that path does not exist.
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
					uri = formHttpsUri(ip,port, "/paracloud/cloud"+this.cloudName+"/files/chunk/all");
				}else{
					uri = formHttpsUri(ip, "/paracloud/cloud"+this.cloudName+"/files/chunk/all");
				}				
			}
			
			logger.debug("Upload Url for this file:" + uri);
			httpPost = new HttpPost(uri.toString());
			file = new File(fileTO.getClientData());
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);			
			entity.addPart("modified",new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
			entity.addPart("fileChunkNames", new StringBody(fileChunks));
			// Must come after the entity is created above, because the helper adds its parts to
			// the entity field.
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
			// Only gateway requests carry the gateway names and maxVersions.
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

		// The status is read after the body has been released; only the status line is needed
		// here.
		int responseValue = response.getStatusLine().getStatusCode();
		logger.debug("merge file esponse: "+ responseValue);
		return responseValue;	
	}

	/**
	 * Gateway version of downloadFile with the same result codes, plus 204 returned as 204. The
	 * file is identified by path, name and backupId headers sent as plain text. The 24-hour
	 * timeouts and a 1000-byte socket buffer are set on the shared client.
	 */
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
			httpGet = new HttpGet(uri);
			httpGet.setHeader("gatewayName", ip);
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("file-name", fileElement.getFileName());
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceUUID);
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("cloudName", cloudname);		
			httpGet.setHeader("backupId",fileElement.getBackupId());
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					24 * 60 * 60 * 1000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					24 * 60 * 60 * 1000);
			// The socket buffer size is also a client-wide setting, so it applies to later
			// requests through the same client.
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

		return parseResponseEntityAndDownloadFileToTempFolder(fileElement, downTempFile, in,fileTransferSuccess, md5ofDownloadedFile);

	}

	/**
	 * PUTs a file or folder marker to the external backup endpoint, reusing the headers of the
	 * regular backup upload. It returns the backupId header on a 200, and null for any other
	 * status. Transport errors become CrawlAdapterException.
	 */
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
				uri = formHttpsUri(ip, port, "/paracloud/cloud"+cloudName+"/externalbackup/upload");			
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/externalbackup/upload");
			}

			logger.trace("Upload Url for this file:" + uri +  " MD5:"+ fileTO.getMd5checksum() + " TimeStamp"
					+fileTO.getLastModifiedTimestamp());
			// Stored in the shared httpPut field, so cancelHttpPut() can abort this upload as
			// well.
			httpPut = new HttpPut(uri.toString());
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

		// Always built without a port. File name, path and batch id travel as plain headers, not
		// base64.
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
			if(responseValue == 200){
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				// The backup id comes from the backupId header and is set on the element parsed
				// from the XML body.
				backupId = response.getFirstHeader("backupId").getValue();
				backupElement = Xmlparser.parseBackupElementResponse(responseXmlAsString);
				backupElement.setBackupId(backupId);
				logger.debug("Response for get backupID and element is:"+responseValue +backupId +":backupid"+"Element is>>"+backupElement.getChunkFiles().size());
			}
			// Runs for every status; backupId stays empty unless the 200 branch filled it.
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

  /**
   * Issues decoupled call on the client on decoupling action
   * 
   * @param ip
   *          Ip address of the server
   * @param deviceUUID
   *          Source device uuid
   * @param token
   *          Token
   */
  public int getDecoupleResponse(String ip, String deviceUUID, String token) {
    // The status is read from the shared response field. If execute throws, 0 is returned instead.
    URI uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/device/").append(deviceUUID).append("/decoupled/").toString());
    // Uses the shared httpPost field, so it replaces any request another method left there.
    httpPost = new HttpPost(uri.toString());
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpPost.setHeader("token", token);
    try {
      response = httpclient.execute(httpPost);
    } catch (IOException e) {
      logger.trace(new StringBuilder().append(e).toString());
      logger.error(new StringBuilder("Exception getting decouple Response :").append(e.getMessage()).toString());
      return 0;
    }
    int responseValue = response.getStatusLine().getStatusCode();
    logger.debug(new StringBuilder("Response for Decouple Machine ").append(responseValue).toString());
    closeResponseEntity();
    return responseValue;
  }

  /**
   * this check if file already exists in another user location, based on the
   * encrypted md5 checksum
   * 
   * @param ip
   *          Ip address
   * @param md5
   *          Encrypted md5 checksum
   * @param token
   *          Token
   * @return the dedupified backup id, or an empty string
   */
  public String checkFileDedup(String ip, String md5, String token) {
    String fileDedupFlag = "";
    URI uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/file/check/dedup/").toString());
    HttpGet httpGet = new HttpGet(uri.toString());
    // Connect and read timeouts of 15 minutes (900,000 ms) on the shared client; they also apply
    // to later requests until another call changes them.
    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 900000);
    HttpConnectionParams.setSoTimeout(httpclient.getParams(), 900000);
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpGet.setHeader("token", token);
    httpGet.setHeader("md5Checksum", md5);
    try {
      response = httpclient.execute(httpGet);
    } catch (ClientProtocolException e) {
      logger.error("client protocol exception", e);
      return fileDedupFlag;
    } catch (IOException e) {
      logger.error("IOException", e);
      return fileDedupFlag;
    }finally{
        httpGet.abort();
        httpGet = null;
        closeResponseEntity();
    }
      
    int responseValue = response.getStatusLine().getStatusCode();
    if (responseValue == 200) {
      // A 200 returns the server's dedupifiedBackupId value; any other status leaves the empty
      // string.
      fileDedupFlag = response.getFirstHeader("dedupifiedBackupId").getValue();
    }
    closeResponseEntity();
    httpGet = null;
    return fileDedupFlag;
  }

  /**
   * This method sends Backup statistics to the server
   * 
   * @param gzipReq
   *          the request data as gzip byte array
   */
  public void sendBackupStatistics(byte[] gzipReq , String ip, Integer port, boolean isFirstTime, String token) throws CrawlAdapterException {
    logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
    response = null;
    HttpPost httppost = null;
    HttpEntity httpEntity = null;
    int responseCode = 0;
    try {
    URI uri = null;
    if (port != null) {
      uri = formHttpsUri(ip, port, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/save/statistics/").toString());
    } else {
      uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/save/statistics/").toString());
    }
    httppost = new HttpPost(uri);
    httppost.setHeader("Content-Type","text/xml");
    httppost.setHeader("Content-Encoding","gzip");
    // isFirstTime is sent twice, as complete-backup and as firstCrawl.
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
    logger.debug(new StringBuilder("uri:").append(uri.toString()).append("response for send statistics:").append(responseCode).toString());
    }catch(ClientProtocolException e) {
      logger.error(new StringBuilder("ClientProtocol Exception ").append(e.getMessage()).toString());
      logger.trace(new StringBuilder().append(e).toString());
    }  catch (NoRouteToHostException e) {
      logger.error(new StringBuilder("NoRouteToHostException ").append(e).toString());
    }catch (HttpHostConnectException e) {
      logger.error(new StringBuilder("HttpHostConnectException ").append(e).toString());
    }catch (UnknownHostException e) {
      logger.error(new StringBuilder("UnknownHostException ").append(e).toString());
    } catch (IOException e) {
      logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
      logger.trace(new StringBuilder().append(e).toString());
    }
    closeResponseEntity();
  }

  /**
   * Posts backup file statistics as XML encoded in the platform default charset by getBytes().
   * Like sendBackupStatistics, it logs transport errors and returns nothing, so callers get no
   * result.
   */
  public void sendBackupFileStatistics(String xmlForBackupStat , String ip, Integer port, String userName, String token) throws CrawlAdapterException{
    logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
    response = null;
    HttpPost httppost = null;
    HttpEntity httpEntity = null;
    int responseCode = 0;
    try {
    URI uri = null;
    if (port != null) {
      uri = formHttpsUri(ip, port, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/save/files/ah/").toString());
    } else {
      uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/save/files/ah/").toString());
    }
    httppost = new HttpPost(uri);
    httppost.setHeader("Content-Type","text/xml");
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
    logger.debug(new StringBuilder("URL:").append(uri.toString()).append("Response for send backup file statistics:").append(responseCode).toString());
    }catch(ClientProtocolException e) {
      logger.error(new StringBuilder("ClientProtocol Exception ").append(e.getMessage()).toString());
      logger.trace(new StringBuilder().append(e).toString());
    }  catch (NoRouteToHostException e) {
      logger.error(new StringBuilder("NoRouteToHostException ").append(e).toString());
    }catch (HttpHostConnectException e) {
      logger.error(new StringBuilder("HttpHostConnectException ").append(e).toString());
    }catch (UnknownHostException e) {
      logger.error(new StringBuilder("UnknownHostException ").append(e).toString());
    } catch (IOException e) {
      logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
      logger.trace(new StringBuilder().append(e).toString());
    }
    closeResponseEntity();
  }

  /**
   * Checks whether the paracloud is available for backup operations
   * 
   * @param ip
   *          Ip address
   * @return Response code if the paracloud is available or not
   */
  public int pingParacloud(String ip) {
    int responseValue = 0;
    // No port and no extra headers. Any failure returns 0; otherwise the raw status is returned.
    URI uri = formHttpsUri(ip, "/paracloud/ping/");
    HttpGet httpGet = new HttpGet(uri.toString());
    try {
      logger.debug(new StringBuilder("the uri is:").append(uri).toString());
      response = httpclient.execute(httpGet);
    } catch (ClientProtocolException e) {
      logger.error(new StringBuilder("ClientProtocol Exception ").append(e.getMessage()).toString());
      logger.trace(new StringBuilder().append(e).toString());
      closeResponseEntity();
      return responseValue;
    } catch (IOException e) {
      logger.trace(new StringBuilder().append(e).toString());
      logger.error(new StringBuilder("IOException ").append(e.getMessage()).toString());
      closeResponseEntity();
      return responseValue;
    } catch (Exception e) {
      logger.error(new StringBuilder("Exception :").append(e.getMessage()).toString());
      logger.trace(new StringBuilder().append(e).toString());
      closeResponseEntity();
      return responseValue;
    }
    responseValue = response.getStatusLine().getStatusCode();

    logger.debug(new StringBuilder("The ping response for paracloud is:").append(responseValue).toString());
    closeResponseEntity();
    return responseValue;
  }

  
    /**
     * Fetches the last backup status for a device and job type. The batchId header is copied onto
     * the result whatever the status, and a non-200 status returns an empty element carrying only
     * the batch id and the code. Transport errors become CrawlAdapterException.
     */
    public BackupStatusElement getBackupStatus(String ip, String token, String jobType, String deviceName,
      String deviceUUID, String userName, boolean isLastsuccessfullBackup) throws CrawlAdapterException {
    HttpGet httpGet = null;

    int responseCode = 0;
    String responseXmlAsString = null;
    BackupStatusElement backupStatusElement = null;
    HttpEntity responseEntity = null;
    String batchId = "";

    try {
      URI uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/get/backupstatus").toString());
      logger.debug(new StringBuilder("URL:").append(uri).toString());
      httpGet = new HttpGet(uri);
      httpGet.setHeader("token", token);
      httpGet.setHeader("jobType", jobType);
      httpGet.setHeader("deviceName", deviceName);
      httpGet.setHeader("userName", userName);
      httpGet.setHeader("deviceUUID", deviceUUID);
      httpGet.setHeader("isLastSuccessfullBackup", String.valueOf(isLastsuccessfullBackup));
      response = httpclient.execute(httpGet);

      // Headers are read before the status check, so the batch id is taken from error replies too;
      // if batchId repeats, the last one wins.
      Header[] headerarr = response.getAllHeaders();
      for (Header header : headerarr) {
        if (header.getName().equals("batchId")) {
          batchId = header.getValue();
        }
      }

      responseCode = response.getStatusLine().getStatusCode();
      if (responseCode == 200) {
        responseEntity = response.getEntity();
        responseXmlAsString = EntityUtils.toString(responseEntity);
        logger.debug(new StringBuilder("Response:").append(responseXmlAsString).toString());
        backupStatusElement = Xmlparser.parseBackupStatusElementResponse(responseXmlAsString);
        backupStatusElement.setBatchId(batchId);
        backupStatusElement.setResponseCode(responseCode);
      } else {
        backupStatusElement = new BackupStatusElement();
        backupStatusElement.setBatchId(batchId);
        backupStatusElement.setResponseCode(responseCode);
      }
      logger.debug(new StringBuilder("get backup status responseCode: ").append(responseCode).append(" batchID:").append(batchId).toString());
      // Returning inside the try still runs finally, which aborts the GET and releases the body
      // after the XML has been read into a string.
      return backupStatusElement;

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
    } finally {
      if (httpGet != null) {
        httpGet.abort();
        httpGet = null;
      }
      closeResponseEntity();
    }

  }

    
      /**
       * Entry point for paged restore through a gateway. It starts a new retry counter at 0, which
       * every recursive retry of this page then shares.
       */
      public int downloadRestorePageViaGateway(String ip, Integer port, String token, String cloudname,
      List<RestoreElement> restoreElements, AtomicInteger skipValue, String sourceDeviceUUID,
      RestoreElement restoreElementForProgress, String osType, boolean isSync) throws Exception {
    return downloadRestorePageViaGateway(ip, port, token, cloudname, restoreElements, skipValue,
        sourceDeviceUUID, restoreElementForProgress, osType, isSync, new AtomicInteger(0));
  }

  /**
   * Requests one page of restore content for restoreElements from position skipValue and passes
   * the multipart body to the sync or page parser. Results: 1 for no reply, 5 for 507, 1005 for
   * 416, 1009 for 420, 1008 for 421, 204 and 429 unchanged, 2 for other errors, otherwise the
   * parser's code. When retry is set, the whole request repeats after 10 seconds.
   */
  private int downloadRestorePageViaGateway(String ip, Integer port, String token, String cloudname,
      List<RestoreElement> restoreElements, AtomicInteger skipValue, String sourceDeviceUUID,
      RestoreElement restoreElementForProgress, String osType, boolean isSync, AtomicInteger retryCount) throws Exception {
    logger.trace("Entering : PrivacyGateway.downloadFile");
    logger.debug("Entering : PrivacyGateway.downloadFile");
    String filePath = null;
    InputStream in= null;
    HttpEntity httpEntity = null;
    HttpPost httpPost = null;
    // The retry counter is shared by every recursive retry.
    AtomicBoolean retry = new AtomicBoolean(false);
    AtomicInteger responseCode = new AtomicInteger();

    try {
      URI uri ;
    if (port != null) {
      uri = formHttpsUri(ip, port, new StringBuilder("/BluKryptBuilder").append("/versions").append("/").append(versionNumber)
         .append("/cloud").append(cloudName).append("/download/files/all").toString());
    } else {
      uri = formHttpsUri(ip, new StringBuilder("/BluKryptBuilder").append("/versions").append("/").append(versionNumber)
          .append("/cloud").append(cloudName).append("/download/files/all").toString());
    }
      httpPost = new HttpPost(uri);

      httpPost.setHeader("gatewayName",  ip);
      httpPost.setHeader("file-path", filePath);
      httpPost.setHeader("token", token);
      httpPost.setHeader("cloudName", cloudname);
      
      // Progress counters from restoreElementForProgress are sent as decimal text; a restored size
      // of 1048576 is sent as "1048576".
      httpPost.setHeader("restoreBatchId", restoreElementForProgress.getRestoreBatchId());
      httpPost.setHeader("restored-folders-count", restoreElementForProgress.getRestoredFolderCount()+"");
      httpPost.setHeader("folders-to-restore-count", restoreElementForProgress.getTotalFolderTorestore()+"");
      httpPost.setHeader("restored-size", restoreElementForProgress.getTotalRestoredSize()+"");
      
      // Marks base64 header encoding, which the parser mirrors when it decodes fileName and
      // filePath from each part.
      httpPost.setHeader("header-encoding", "base64");
      httpPost.setHeader("restore-to-onedrive", String.valueOf(restoreElementForProgress.isRestoreToOnedrive()));
      httpPost.setHeader("restore-start-timestamp", String.valueOf(restoreElementForProgress
          .getRestoreStartTime()));
      httpPost.setHeader("sourceDeviceUUID", sourceDeviceUUID);

      httpPost.setHeader("restore-by-chunks", "true");
      // skip-value carries the current position. The parser updates this same AtomicInteger from
      // each part's skipValue header, so a retry resumes from the last value the server reported.
      httpPost.setHeader("skip-value", String.valueOf(skipValue.get()));
      // Reads the count from the first element, so restoreElements must not be empty. An empty
      // list throws IndexOutOfBoundsException, which the catch clauses below do not handle.
      httpPost.setHeader("count", restoreElements.get(0).getRestoreCount().trim());
      httpPost.setHeader("immediate-folder-level", "true");

      // point-in-time restore headers
      logger.debug(restoreElementForProgress.getRestoreTillDate() + "Restore Till date ");
      httpPost.setHeader("restoreDeletedFile", String.valueOf(restoreElementForProgress.isRestoreDeletedFiles()));
      logger.debug(restoreElementForProgress.isRestoreDeletedFiles()+" restoreDeletedFile ");
      httpPost.setHeader("pointIntimeRestoreTimeStamp", restoreElementForProgress.getRestoreTillDate());
      for (Header header : httpPost.getAllHeaders())
        if ("skip-value".equalsIgnoreCase(header.getName())) {
          logger.debug(skipValue.get() + " Skip value in header>>>>" + header.getValue());
        }
      for (Header header : httpPost.getAllHeaders())
        if ("count".equalsIgnoreCase(header.getName())) {
          logger.debug("Skip value in header>>>>" + header.getValue());
        }
      // The restorable size is multiplied by 1000 as a long before it is sent; 250 is sent as
      // "250000".
      httpPost.setHeader("totalRestorableSize", restoreElementForProgress.getTotalRestorableSize() * 1000l+"");
      logger.debug(restoreElementForProgress.getTotalRestorableSize() +"totalRestorableSize.............");
      httpPost.setHeader("isSync", String.valueOf(isSync));
      httpPost.setHeader("Content-Type", "text/xml");

      // Timeouts of 20 minutes (1,200,000 ms) on the shared client.
      HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
          1200000);
      HttpConnectionParams.setSoTimeout(httpclient.getParams(),
          1200000);
      // The element list travels as XML in the body, encoded in the platform default charset.
      String restoreElementsXml = CreateXmlObject.createXmlForRestoreElementList(restoreElements);
      httpEntity = new ByteArrayEntity(restoreElementsXml.getBytes());
      httpPost.setEntity(httpEntity);
      response = httpclient.execute(httpPost);
    } catch (ClientProtocolException e) {
      logger.error(new StringBuilder("ClientProtocol Exception ").append(e).toString());
      closeResponseEntity();
      throw new CrawlAdapterException(new StringBuilder("ClientProtocol Exception ").append(e).toString(), e);
    } catch (FileNotFoundException e) {
      closeResponseEntity();
      throw new CrawlAdapterException(new StringBuilder("FileNotFoundException :").append(e).toString(), e);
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
      logger.debug(new StringBuilder("The response code for download is :").append(response.getStatusLine().getStatusCode()).toString());
      responseCode.set(response.getStatusLine().getStatusCode());
      closeResponseEntity();
      if (responseCode.get() == 507) {
        return 5;
      } else if (responseCode.get() == 416) {
        return 1005;
      } else if (response.getStatusLine().getStatusCode() == 420) {
        return 1009;
      } else if (response.getStatusLine().getStatusCode() == 421) {
        return 1008;
      } else if (response.getStatusLine().getStatusCode() == 204){ 
        return 204;
      } else if(response.getStatusLine().getStatusCode() == 429){
        return 429;
      }
      // service unavailable: retry after a pause
      else if(response.getStatusLine().getStatusCode() == 503){
        retry.set(true);
      }
      else {
        return 2;
      }
    }
    // In sync mode only restoreElementForProgress is handed to the parser. Otherwise the
    // destination comes from the first list element, and the stream passed in is always null.
    if(isSync){
      responseCode.set(parseResponseEntityAndDownloadFileToTempFolderSync(restoreElementForProgress));
    }
    else{
      // Only the first element's destination path and settings steer the page parser.
      RestoreElement restoreElement = restoreElements.get(0);
      responseCode.set(parseRestorePageResponse(restoreElement.getDestinationPath(), in, restoreElement, retry, skipValue, restoreElementForProgress, osType));
    }
    
    closeResponseEntity();
    logger.debug("Retry >>>>"+retry.get() + "skip value.." + skipValue);
    // Waits 10 seconds, then repeats the whole request with the same skipValue object. The
    // repeated call's return value is returned.
    if (retry.get() && (retryCount.get() <= 2)) {
      int incValue  = retryCount.incrementAndGet();
      logger.debug("Inside Retry..incValue:" + incValue );
      Thread.sleep(10000L);
      return downloadRestorePageViaGateway(ip, port, token, cloudname,restoreElements, skipValue,
          sourceDeviceUUID, restoreElementForProgress, osType, isSync, retryCount);
    }
    logger.debug("response code>>>>" + responseCode.get());

    return responseCode.get();
  }

	// Reads a multipart restore response, writes each received file to its restore location,
	// and updates restore progress.
	private int parseRestorePageResponse(String destinationPath, InputStream in,
			RestoreElement restoreElement, AtomicBoolean retry, AtomicInteger skipValue,
			RestoreElement restoreElementForProgress, String osType) {

		// One RestoreHelper per page, used for the drive check and the default-path lookup when a
		// restore file is resolved.
		RestoreHelper restoreHelper = new RestoreHelper();
		String boundary = "--PARABLUEOF";
		InputStream inTemp = in;
		// The multipart stream splits the body only at this marker; the bytes come from the
		// platform default charset.
		byte[] boundaryBytes = boundary.getBytes();
		HttpEntity resEntity = response.getEntity();

		int len;
		String fs = StringLiterals.FILE_SEPARATOR;
		// Starts at 4 and drops to 2 on an MD5 mismatch. Exceptions that end the page return
		// whatever value it has reached.
		int responseCode = 4;
		String selectedDevicePath = restoreElement.getSelectedDevicePath();
		String fileNameToDownload = restoreElement.getFileName();
		boolean overwriteNewerFiles = restoreElement.isOverwriteNewerFiles();

		// restoreFile and restoreFileOutput persist across parts. A file's chunk parts write into
		// the same open stream until its closing non-chunk part resets them.
		File restoreFile = null;
		OutputStream restoreFileOutput = null;
		int count = 0;
		// Snapshot of the element's count when the page starts; a failed page restores the element
		// to it. The value is trimmed before parsing, so "12 " as stored by setRestoreCount parses
		// to 12. Non-numeric text throws NumberFormatException.
		int restoredCount = Integer.parseInt(restoreElement.getRestoreCount().trim());
		long restoredSize = restoreElement.getTotalRestoredSize();
		try {
			inTemp = resEntity.getContent();
			logger.debug(new StringBuilder().append(destinationPath).append(" content of the response entity:")
					.append(inTemp).toString());

		} catch (Exception e) {
			// The overload that takes a reply explicitly, given the same shared reply.
			closeResponseEntity(response);
			logger.error(new StringBuilder().append("Internal error during file download : ").append(e).toString());
			return 3;
		}

		try {
			MultipartStream multipartStream = new MultipartStream(inTemp, boundaryBytes);
			multipartStream.setHeaderEncoding("UTF-8");
			// skipPreamble returns false when no part follows, so an empty body returns the
			// starting code 4.
			boolean nextPart = multipartStream.skipPreamble();
			int i = 1;
			boolean skipFile = false;
			while (nextPart) {
				try {
					// Checked before each part, so an interruption takes effect at the next part
					// boundary and returns 2 without finishing the current file.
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

					// fileName and filePath arrive base64-encoded and are decoded back to text
					// here.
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
					// Only when the osType argument contains "win" in any letter case. Path
					// segments are trimmed and joined again with '/', so " docs / a.txt" becomes
					// "docs/a.txt"; the other names are trimmed as a whole.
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

					// A missing isAChunkFile header leaves isChunk false, so the part is handled
					// as a closing part rather than as a chunk.
					if (!StringUtils.isEmpty(isAchunkFile)) {
						isChunk = Boolean.parseBoolean(isAchunkFile);
						logger.debug(new StringBuilder().append("isChunk>>>").append(isChunk).toString());

					}

					// A missing isCompressed header means the chunk bytes are written as received.
					if (StringUtils.isEmpty(isCompressed)) {
						isCompressed = "false";
					}

					// When the server's skipValue differs from the current one, restoredCount is
					// taken again from the element's current count. A later rollback then keeps
					// the progress made up to that point. The shared skipValue then takes the
					// server's value.
					if (!StringUtils.isEmpty(skipValueStr)) {
						int skipValueInt = Integer.parseInt(skipValueStr);
						if (skipValueInt != skipValue.get()) {
							restoredCount = Integer.valueOf(restoreElement.getRestoreCount().trim());
						}
						skipValue.set(Integer.valueOf(skipValueStr));
						logger.debug(new StringBuilder().append("Restored count**############").append(restoredCount)
								.toString());
					}

					// A downloadStatus of 507 makes the chunk branch below close and delete the
					// file being written.
					if (!StringUtils.isEmpty(downloadStatus)) {
						downloadStatusCode = Integer.parseInt(downloadStatus);
					}

					String md5ofDownloadedFileTemp = headerMap.get("md5Checksum");
					String modifiedTimeStamp = headerMap.get("clientModifiedTime");

					// Access and creation times are optional. Absent or unparseable values stay 0
					// and are then not applied.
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
					// Falls back to 0 when the header is missing or not a number. A 0 also stops
					// the closing part from setting timestamps.
					modifiedTime = getModifiedTimeStamp(modifiedTimeStamp, modifiedTime);

					logger.debug(new StringBuilder().append("Is a chunk file:").append(isChunk).toString());

					if (isChunk) {
						// The whole chunk is buffered in memory before anything is written, so MD5
						// checking and decompression work on the complete chunk bytes.
						ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();

						try {
							multipartStream.readBodyData(tmpStream);
						} catch (Exception e) {
							logger.debug("Exception in read data from multipart stream:", e);
							logger.debug("Exception in read data from multipart stream:", e.getCause());
							logger.debug("Exception in read data from multipart stream:", e.getMessage());
							logger.debug("Exception in read data from multipart stream:", e.getStackTrace());
						}

						// Only the first chunk of a file resolves and creates its restore file;
						// later chunks append to the stream already open.
						if (restoreFile == null) {

							restoreFile = getRestoreFile(destinationPath, restoreElement, restoreHelper, fs,
									selectedDevicePath, fileNameToDownload, fileName, filePath, restoreCount);
							logger.debug(new StringBuilder().append("restoreFile modifified time ..")
									.append(restoreFile.lastModified()).append(" file modified time from server ")
									.append(modifiedTime).toString());
							logger.debug(new StringBuilder().append(restoreFile.length()).append("  restoreFile length  ..").toString());
							// Without overwriteNewerFiles, a non-empty local file newer than the
							// server's modified time is kept. skipFile stays set until that file's
							// closing part, and its chunks are read but not written.
							// getRestoreFile has already created an empty file when none existed,
							// so a new file has length 0 and is written.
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

						// MD5 is checked per chunk, and only when PropertyHelper.MD5_CHECK_ENABLED
						// is "true" in any letter case. A mismatch deletes the file and lowers the
						// result to 2 while parsing carries on with the next part.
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

						// When isRestoreToOnedrive() is true, the local file is deleted at once
						// and only progress is updated. The existence check below then fails, so
						// the chunk bytes are not written locally.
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

						// Data is written only while the file still exists, so a file deleted
						// above for an MD5 mismatch or status 507 receives nothing from this
						// chunk.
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
								// Compressed chunks are decompressed one at a time, so each chunk
								// must be a complete gzip stream of its own.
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

						// A non-chunk part finishes the current file. Its stream is closed first,
						// so the timestamps set below are not changed by later writes.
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
						// Times are applied only to a file that exists, has a non-zero server time
						// and was not skipped. A file skipped as newer keeps its own timestamps
						// and is only counted.
						if (restoreFile != null && restoreFile.exists() && modifiedTime > 0 && !skipFile) {

							restoreFile.setLastModified(modifiedTime);

							if (lastAccessTime != 0) {

								FileSystemUtility.setFileAccessTime(restoreFile, lastAccessTime);
							}

							if (creationTime != 0) {
								FileSystemUtility.setFileCreationTime(restoreFile,creationTime);
							}
							// Progress takes the count sent with this part, stored with a trailing
							// space, and the restored size grows by the file's final length.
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
						// Resetting both lets the next chunk part start a new file.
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
					// On other I/O errors the output is closed quietly before the partial file is
					// deleted, so the delete does not compete with an open handle.
					IOUtils.closeQuietly(restoreFileOutput);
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
				// readBoundary sits outside the per-part try, so a stream failure here goes to the
				// outer handlers instead of skipping a single file.
				nextPart = multipartStream.readBoundary();
				logger.debug(new StringBuilder().append("NEXT PART ").append(nextPart).toString());
				logger.debug(new StringBuilder().append("NEXT PART ").append(restoredCount).toString());
			}
			// The final size is written back on success; the count was already updated file by
			// file.
			restoreElement.setTotalRestoredSize(restoredSize);
			return responseCode;
		} catch (CrawlAdapterException e) {
			IOUtils.closeQuietly(restoreFileOutput);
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

	/**
	 * Sync-mode multipart parser. Chunk parts are written into a temp file named after the target
	 * with a .pbsdn.tmp suffix, and the following non-chunk part moves it into place. That step
	 * settles conflicts with the local copy and calls cleanupInterface for the file. It returns 3
	 * if the body cannot be opened, 2 after a stream-level failure and 4 otherwise; errors inside
	 * one part only skip that file.
	 */
	private int parseResponseEntityAndDownloadFileToTempFolderSync(
			RestoreElement restoreElement) {
		String boundary = "--PARABLUEOF";
		byte[] bryBytes = boundary.getBytes();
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
			multipartStream.setHeaderEncoding("UTF-8");
			boolean nextPart = multipartStream.skipPreamble();
			int i = 1;
			String fileName = "";
			String filePath = "";
			
			//OutputStream to temp file
			OutputStream restoreFileOutput = null;
			while (nextPart) {
				try {
					String header = multipartStream.readHeaders();
					logger.debug(new StringBuilder().append(header).append(" header:").append(i++).toString());
					Map<String, String> headerMap = parseHeader(header);
					String md5ofDownloadedFile = headerMap.get("md5Checksum");
					String isChunkFile = headerMap.get("isAChunkFile");
					String isCompressed = headerMap.get("isCompressed");
					String downloadStatus = headerMap.get("downloadStatus");
					// A non-numeric accessTime throws here, and the per-part handler then skips
					// the file.
					long accessTime = getAccessTime(headerMap);
					logger.debug(new StringBuilder().append("access time>>>>").append(headerMap.get("accessTime")).append(",")
							.append(accessTime).toString());
					int downloadStatusCode = 0;
					if (!StringUtils.isEmpty(downloadStatus)) {
						downloadStatusCode = Integer.parseInt(downloadStatus);
					}
					// Parts without an isAChunkFile header are ignored entirely.
					if (!StringUtils.isEmpty(isChunkFile)) {
						boolean chunk = Boolean.parseBoolean(isChunkFile);
						fileName = ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("fileName"));
						filePath = ZallaviaFileSystemUtils.decodeBase64UTFString(headerMap.get("filePath"));
						
						// Temp path: destination, file path, then the name plus .pbsdn.tmp, joined
						// with StringLiterals.FILE_SEPARATOR. Backslashes are then replaced by
						// StringLiterals.CONSTANTS_FILE_SEPARATOR.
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
							
							// Rejects a temp path whose canonical form falls outside the
							// destination, such as a filePath holding ../ segments. The
							// IOException skips this part.
							checkWithinDestination(restoreElement.getDestinationPath(), tempFilePath);
							// The first chunk creates a new temp file, deleting any leftover one,
							// and opens a truncating stream on it.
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
							// The closing part shuts the temp stream before the file is moved.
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
							// An existing local file newer than the element's crawl timestamp is
							// kept under a conflict name. An older one is deleted so the restored
							// file replaces it.
							if (newFile.exists()) {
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
							// No temp file means no chunks were written for this entry, so nothing
							// is moved, but the cleanup callback below still runs.
							if(tempFile != null && tempFile.exists()){
								try {
									// FileUtils.moveFile throws if newFile still exists, for
									// example when the renameTo above returned false. The catch
									// then deletes the temp file.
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
							// Cleanup receives the file's name, path and the part's
							// downloadStatus, which is 0 when the header is absent.
							FileTO fileTO=new FileTO();
							fileTO.setFileName(fileName);
							fileTO.setAbstractFilePath(filePath);
							fileTO.setDownloadStatus(downloadStatusCode);
							cleanupInterface.runCleanup(fileTO,downloadStatusCode);
							// Cleared so the next file's first chunk creates a new temp file.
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
					IOUtils.closeQuietly(restoreFileOutput);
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
	 * Creates any missing parent folders and replaces an existing file with a new empty one. It
	 * also marks the path for deletion when the JVM exits.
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
	 * Throws IOException unless targetPath's canonical form lies strictly under the canonical
	 * destination; canonicalizing resolves .. segments first. On a Unix-style system, destination
	 * /r and target /r/../etc/x give /etc/x, which lacks the /r/ prefix and is rejected. Unlike
	 * isInsideFolder, the destination itself is also rejected.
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

	/**
	 * Accepts null and ignores whether the delete succeeds.
	 */
	private void deleteTempFile(File oldTempFile) {
		if (oldTempFile!=null && oldTempFile.exists()) {
			oldTempFile.delete();
		}
	}

	/**
	 * Returns 0 for a missing or blank accessTime. Otherwise it strips CR and LF and parses with
	 * Long.valueOf: "12345" gives 12345, while "abc" throws NumberFormatException to the caller.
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
	 * Downloads the files of one restore element in a single multipart reply and writes each
	 * straight to its target. It returns 1 for no reply, 5, 1005, 1009 and 1008 for the mapped
	 * statuses, 204 unchanged and 2 for other errors; otherwise it returns the parser's code.
	 * devicePath and fileName go as base64 headers, and downloadAllVersions requests every stored
	 * version.
	 */
	public int downloadRestoreFilesViaGateway(String ip, Integer port, String token,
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
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", restoreElement.getDeviceUUid());
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("cloudName", cloudname);
			httpGet.setHeader("restoreBatchId", restoreElement.getRestoreBatchId());
			httpGet.setHeader("header-encoding", "base64");

			if (devicePath != null) {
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
			// Sets a 1000-byte socket buffer on the shared client, so it also applies to later
			// requests through that client.
			HttpConnectionParams.setSocketBufferSize(httpclient.getParams(),
					1000);
			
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
		return parseRestoreFilesResponse(destinationFolder, fileTransferSuccess,restoreElement);
	}

	/**
	 * Writes each multipart part straight into its target file, then compares the file's MD5 with
	 * the part's md5Checksum. A mismatch deletes the file, sets the result to 2 and parsing
	 * continues. Stream or I/O failures end the parse with 2. Names and paths are used as sent,
	 * with no base64 decoding.
	 */
	private int parseRestoreFilesResponse(
			String destinationPath, boolean fileTransferSuccess,
			RestoreElement restoreElement) {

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

				fileName = fileName.replaceAll("[\n\r]", "");
				filePath = filePath.replaceAll("[\n\r]", "");
				md5ofDownloadedFile = md5ofDownloadedFile.replaceAll("[\n\r]",
						"");

				String tempRestoreCount = headerMap.get("count");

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

				// Progress follows the server's count header, stored with a trailing space, and
				// only when both the count and the name are present.
				if (!StringUtils.isEmpty(tempRestoreCount)
						&& !StringUtils.isEmpty(fileName)) {
					tempRestoreCount = tempRestoreCount.replaceAll("[\n\r]", "");
					restoreElement.setFileBeingRestored(fileName);
					restoreElement.setRestoreCount(tempRestoreCount + " ");
				}

				logger.debug("filePath:" + filePath);
				logger.debug("fileName:" + fileName);

				String tempFilePath = filePath + fs + fileName;
				// A folder restore (devicePath set, no file name) strips devicePath plus one
				// separator. With devicePath "/home/a" (7 characters) and "/home/a/docs/x.txt",
				// substring(8) gives "docs/x.txt". A single-file restore uses only the file name:
				// the element's own name, unless all versions are requested.
				if (!StringUtils.isEmpty(devicePath)
						&& StringUtils.isEmpty(fileNameToDownload)) {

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

				// Colons are replaced so drive letters become folder names; "C:/x" becomes
				// "C_DRIVE/x".
				tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");

				File restorePath;

				if (destinationPath != null) {

					String restoreFilePath = destinationPath + fs
							+ tempFilePath;

					logger.debug("Restore File path:" + restoreFilePath);
					restorePath = new File(restoreFilePath);

					// The canonical check stops ../ segments in server paths from leaving
					// destinationPath. The IOException ends the whole parse with 2.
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
					// Without a destination, RestoreHelper.restoreToExistingPath chooses the
					// target, and no containment check is applied.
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

				try {
					// readBodyData streams the part straight to disk, so large files are not held
					// in memory. The stream is closed in finally even when the read fails.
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
				// Times are set only on files that survived the MD5 check, since a mismatch has
				// deleted the file.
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
	 * Resolves and creates the local file for one restored entry, updating the element's progress
	 * first. Path rules follow parseRestoreFilesResponse, plus RestoreHelper.checkForDrive on the
	 * destination. Backslashes become slashes when the static osType (this JVM's os.name) contains
	 * "mac". The result must lie inside the destination; if creating it fails, the fallback
	 * destination/fileName is checked in the same way.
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

		// Turns drive colons into folder names, as the direct-download parser does, so "D:"
		// becomes "D_DRIVE".
		tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");

		try {
			if (osType.toLowerCase().contains("mac")) {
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
				restorePath = new File(finalDestination + fs + fileName);

			}

			// Containment is checked against the destination after checkForDrive, the same base
			// the path was built from.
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
				// The fallback drops the folder structure: the file goes directly under the
				// destination with its own name.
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
	 * Compares canonical paths, and an empty base stands for the root separator, so any path
	 * counts as inside it. The separator added to the base keeps similar sibling names from
	 * matching: base /data/restore does not contain /data/restore2/x, which lacks the prefix
	 * /data/restore/. The base itself counts as inside.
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
	 * Returns the parsed header value, or the given fallback when the header is null or not a
	 * number. A trailing carriage return is stripped before parsing, so "1500" followed by CR
	 * gives 1500.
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
	 * Same parsing as getModifiedTimeStamp with a fixed fallback of 0; callers apply a time only
	 * when it is non-zero.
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
	 * Splits a multipart header block on LF and each line at its first colon only, so "t:10:30"
	 * gives key "t" and value "10:30". Values lose CR and LF but keep any leading space, so "a: b"
	 * maps a to " b". Lines without a colon are dropped, and for a repeated key the last line
	 * wins.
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
	 * Posts the restart id for a backup batch and returns the HTTP status, or 0 if anything
	 * throws. No token header is sent, and the path carries no cloud name.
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
	 * Returns the parsed container list on a 200, and null for any other status. Transport errors
	 * become CrawlAdapterException. finally aborts the shared httpPost and clears it.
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
	 * Registers a new backup job, or with isUpdate updates the job whose id goes in the jobId
	 * header. Status fields go both as a JSON body and as headers. It returns the JobID header,
	 * matched ignoring case, on a 200, and the empty string otherwise. Any exception becomes
	 * CrawlAdapterException, with the cause kept only as text in the message.
	 */
	public String sendCurrentBakupStatus(String ip, String deviceUUID,
			ContainerBackupStatusTo containerBackupStatusTo, boolean isUpdate,
			String token, String serverBackupStatusId)
			throws CrawlAdapterException {
		int responseCode = 0;
		String jobId = "";
		try {

			URI uri;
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
			// json-simple's JSONObject is a raw map, so put accepts any value and toJSONString
			// serializes it.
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

    /**
     * Looks up the device record by deviceUUID, sent both in the path and as a header, and
     * converts it to a DeviceTo. It returns null on a non-200 status or any exception.
     */
    public DeviceTo getUserForDevice(String ip, String token, String deviceUUID)
    throws CrawlAdapterException {
	logger.debug("Inside device call url");
	DeviceTo deviceTo = null;
	HttpGet httpGet = null;
	int responseCode = 0;
	HttpEntity responseEntity = null;
	String responseXmlAsString = null;
	try {
	    URI uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
		    .append(cloudName).append("/getDeviceInfo/")
		    .append(deviceUUID).toString());
	    httpGet = new HttpGet(uri);
	    httpGet.setHeader("token", token);
	    httpGet.setHeader("deviceUUID", deviceUUID);
	    response = httpclient.execute(httpGet);
	    responseCode = response.getStatusLine().getStatusCode();
	    logger.debug(new StringBuilder("Response Code: ").append(
		    responseCode).toString());
	    if (responseCode == HttpStatus.SC_OK) {
		responseEntity = response.getEntity();
		responseXmlAsString = EntityUtils.toString(responseEntity);
		logger.debug(new StringBuilder("response xml::: ").append(
			responseXmlAsString).toString());
		DeviceElement deviceElement = Xmlparser
			.parseDeviceResponse(responseXmlAsString);
		deviceTo = ObjectUtils.convertToDevice(deviceElement);
	    }
	} catch (Exception ex) {
	    logger.error(ex.getMessage());
	    logger.trace(new StringBuilder().append(ex).toString());
	    return null;
	} finally {
	    closeResponseEntity();
	}
	return deviceTo;
    }

    /**
     * Fetches the files the server asks to be backed up again.
     *
     * @return the gzip response, or null if the request failed
     */
    public GzipTO validateResendFilesForBackUp(String ip, Integer port,
	    String token, String deviceUUID, String userName)
    throws CrawlAdapterException {
	logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
	GzipTO gzipResponse = null;
	response = null;
	HttpGet httpget = null;
	int responseCode = 0;
	try {
	    logger.debug("inside validateResendFilesForBackUp");
	    URI uri = null;
	    if (port != null) {
		uri = formHttpsUri(ip, port,
			new StringBuilder("/paracloud/cloud").append(cloudName)
			.append("/rebackup/files").toString());
	    } else {
		uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
		.append(cloudName).append("/rebackup/files").toString());
	    }
	    // The reply goes through downloadGzipResponseAsByteArray, so a non-200 status gives a
	    // GzipTO with only the code, while transport errors give null.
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
	    logger.debug(new StringBuilder("URL:").append(uri.toString())
		    .append(" Response ").append(responseCode).toString());
	    gzipResponse = downloadGzipResponseAsByteArray(responseCode);
	} catch (ClientProtocolException e) {
	    logger.error(new StringBuilder("ClientProtocol Exception ").append(
		    e.getMessage()).toString());
	    logger.trace(new StringBuilder().append(e).toString());
	} catch (NoRouteToHostException e) {
	    logger.error(new StringBuilder("NoRouteToHostException ").append(e)
		    .toString());
	} catch (HttpHostConnectException e) {
	    logger.error(new StringBuilder("HttpHostConnectException ").append(
		    e).toString());
	} catch (UnknownHostException e) {
	    logger.error(new StringBuilder("UnknownHostException ").append(e)
		    .toString());
	    logger.trace(new StringBuilder().append(e).toString());
	} catch (IOException e) {
	    logger.error(new StringBuilder("IOException ").append(
		    e.getMessage()).toString());
	    logger.trace(new StringBuilder().append(e).toString());
	}
	closeResponseEntity();
	return gzipResponse;
    }

    /**
     * Sends the list of deleted files to the server.
     *
     * @return the HTTP response code, or 0 if the request failed
     */
    public int sendDeletedFiles(String ip, String token,
	    String backupIdListStringXml) throws Exception {
	int responseCode = 0;
	ByteArrayEntity httpEntity = null;
	try {
	    URI uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
		    .append(cloudName).append("/rebackup/files/delete")
		    .toString());
	    logger.debug(new StringBuilder("uri: ").append(uri).toString());
	    httpPost = new HttpPost(uri);
	    httpPost.setHeader("token", token);
	    httpPost.setHeader("cloudName", cloudName);
	    httpPost.setHeader("content-type", "application/xml");
	    // The XML is encoded as UTF-8 ("UTF8" is a Java charset alias) before posting.
	    httpEntity = new ByteArrayEntity(
		    backupIdListStringXml.getBytes("UTF8"));
	    httpPost.setEntity(httpEntity);
	    response = httpclient.execute(httpPost);
	    responseCode = response.getStatusLine().getStatusCode();
	    logger.debug(
		    new StringBuilder("response code....").append(responseCode)
		    .toString());
	} catch (Exception e) {
	    logger.trace(new StringBuilder().append(e).toString());

	    logger.error(new StringBuilder(
		    "Exception sening restart ID :").append(e.getMessage())
		    .toString());
	    return responseCode;
	} finally {
	    closeResponseEntity();
	}
	return responseCode;
    }

    /**
     * Polls the pending event actions for the device and returns them in the order of the
     * eventHubElement.actions array in the JSON reply. A non-200 status or any failure, including
     * a reply of another shape, ends in CrawlAdapterException with the same retry message. It
     * keeps its reply in a local variable, so the shared field is untouched, and releases that
     * reply in finally.
     */
    public List<String> getNotificationFromServer(String ip, String userName,
	    String deviceUUID, String token) {
	List<String> setOfEvents = new ArrayList<String>();
	HttpGet httpget = null;
	HttpResponse serverResponse = null;
	try {
	    URI uri = formHttpsUri(ip,
		    new StringBuilder("/paracloud/versions/")
	    .append(versionNumber).append("/clouds").append(cloudName)
	    .append("/eventHub/events/").toString());
	    logger.debug(new StringBuilder("uri: ").append(uri).toString());
	    // The device UUID is appended straight after the path's trailing slash.
	    httpget = new HttpGet(uri + deviceUUID);
	    httpget.setHeader("token", token);
	    httpget.setHeader("Accept", "application/json");
	    serverResponse = httpclient.execute(httpget);
	    int responseCode = serverResponse.getStatusLine().getStatusCode();
	    logger.debug(new StringBuilder("Status from server : ").append(
		    responseCode).toString());
	    if (responseCode == HttpStatus.SC_OK) {
		JSONParser parser = new JSONParser();
		JSONObject jsonObject = (JSONObject) parser
		.parse(EntityUtils.toString(serverResponse.getEntity()));
		JSONArray cities = (JSONArray) ((JSONObject) jsonObject
			.get("eventHubElement")).get("actions");
		// Each action is read as a String; a non-string entry fails with ClassCastException, which
		// surfaces as the same retry exception.
		Iterator<String> it = cities.iterator();
		while (it.hasNext()) {
		    setOfEvents.add(it.next());
		}
		return setOfEvents;
	    } else {
		throw new CrawlAdapterException("Retry after some time");
	    }
	} catch (Exception e) {

	    logger.trace(new StringBuilder().append(e).toString());
	    logger.error(new StringBuilder(
		    "Exception while getting notification from server :")
	    .append(e.getMessage()).toString());
	    throw new CrawlAdapterException("Retry after some time");
	} finally {
	    if (serverResponse != null)
		if (serverResponse.getEntity() != null) {
		    if (serverResponse.getEntity().isStreaming()) {
			try {
			    if (serverResponse.getEntity().getContent() != null) {
				logger.debug("inside closing response entity finally 222.....");

				serverResponse.getEntity().getContent().close();
				logger.debug("inside closing response entity finally 3333.....");
				EntityUtils
				.consume(serverResponse.getEntity());
			    }
			} catch (IOException e) {
			    logger.error(e.getMessage());
			    logger.trace(new StringBuilder().append(e)
				    .toString());
			}
		    }
		}
	}
    }

    /**
     * Lists folders under the device path given in the XML body and always sends
     * pointIntimeRestoreTimeStamp, even when it is 0. It returns null for a non-200 status, and
     * any failure becomes CrawlAdapterException.
     */
    public FileListElement getAllFoldersForDevicePathToFileElement(
	    String ip, Integer port, String deviceid, String token,
	    String deviceElementXml, long restoreTilldate) throws Exception {
	HttpPost httpPost2 = null;
	int responseCode = 0;
	HttpEntity responseEntity = null;
	HttpEntity httpEntity = null;
	String responseXmlAsString = null;
	FileListElement listFolderFileElement = null;
	try {
	    URI uri = null;
	    if (port != null) {
		uri = formHttpsUri(ip,port,
			new StringBuilder("/paracloud/cloud").append(cloudName)
			.append("/backup/folder/all").toString());
	    } else {
		uri = formHttpsUri(ip,new StringBuilder("/paracloud/cloud").append(cloudName)
		.append("/backup/folder/all").toString());
	    }
	    logger.debug(new StringBuilder("URL: ").append(uri).toString());
	    httpPost2 = new HttpPost(uri);
	    httpPost2.setHeader("token", token);
	    httpPost2.setHeader("Content-Type", "text/xml");
	    httpPost2.setHeader("deviceUUID", deviceid);
	    logger.debug(new StringBuilder(String.valueOf(String
		    .valueOf(restoreTilldate))).append("Restore Till date ")
		    .toString());

	    httpPost2.setHeader("pointIntimeRestoreTimeStamp",
		    String.valueOf(restoreTilldate));
	    logger.debug(new StringBuilder(" Device Element   ").append(
		    deviceElementXml).toString());
	    httpEntity = new ByteArrayEntity(deviceElementXml.getBytes("UTF8"));

	    httpPost2.setEntity(httpEntity);

	    // A read timeout of 5 hours (18,000,000 ms) set on this request's params only, so the
	    // shared client keeps its own settings.
	    HttpConnectionParams.setSoTimeout(httpPost2.getParams(), 18000000);
	    response = httpclient.execute(httpPost2);
	    responseCode = response.getStatusLine().getStatusCode();
	    logger.debug(new StringBuilder("Response Code: ").append(
		    responseCode).toString());
	    if (responseCode == HttpStatus.SC_OK) {
		responseEntity = response.getEntity();
		responseXmlAsString = EntityUtils.toString(responseEntity);
		logger.trace(new StringBuilder(
			"Response xml for list folders. ").append(
				responseXmlAsString).toString());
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
     * Performs the gateway handshake, sending the device and the gateway type. It returns the HTTP
     * status, or 0 on any failure, reading the status after finally has released the body.
     */
    public int isGatewayAvailable(GatewayTO gateway, String deviceUUID) {
	int responseValue = 0;
	URI uri = formHttpsUri(gateway.getGatewayName(),"/BluKryptBuilder/confirm/handshake");

	HttpGet httpGet = new HttpGet(uri.toString());
	try {
	    logger.debug(new StringBuilder("URL:").append(uri).toString());
	    httpGet.setHeader("deviceUUID", deviceUUID);
	    httpGet.setHeader("gatewayType", gateway.getType());
	    response = httpclient.execute(httpGet);
	} catch (ClientProtocolException e) {
	    logger.error(new StringBuilder("ClientProtocol Exception ").append(
		    e.getMessage()).toString());
	    logger.trace(new StringBuilder().append(e).toString());
	    closeResponseEntity();
	    httpGet = null;
	    return responseValue;
	} catch (IOException e) {
	    logger.error(new StringBuilder("IOException ").append(
		    e.getMessage()).toString());
	    logger.trace(new StringBuilder().append(e).toString());
	    closeResponseEntity();
	    httpGet = null;
	    return responseValue;
	} catch (Exception e) {
	    logger.error(
		    new StringBuilder("Exception :").append(e.getMessage())
		    .toString());
	    logger.trace(new StringBuilder().append(e).toString());
	    closeResponseEntity();
	    httpGet = null;
	    return responseValue;
	} finally {
	    logger.debug("INSIDE FINALLY IN PING GATEWAY");

	    if (httpGet != null) {
		// abort the request to release the connection
		httpGet.abort();
		httpGet = null;
	    }
	    closeResponseEntity();
	}
	responseValue = response.getStatusLine().getStatusCode();
	logger.debug(new StringBuilder(
		"RESPONSE FOR GATEWAY IS AVAILABLE").append(responseValue)
	.toString());
	closeResponseEntity();
	httpGet = null;
	return responseValue;
    }

    /**
     * Same release steps as the no-argument version but for the given reply, so code holding a
     * reply in a local variable can release it the same way.
     */
    public void closeResponseEntity(HttpResponse response) {
	try {
	    logger.debug("inside closing response entity.....");
	    if (response != null)
		if (response.getEntity() != null) {
		    if (response.getEntity().isStreaming()) {
			try {
			    if (response.getEntity().getContent() != null) {
				response.getEntity().getContent().close();
				EntityUtils.consume(response.getEntity());
			    }
			} catch (IOException e) {
			    logger.error(e.getMessage());
			    logger.trace(new StringBuilder().append(e)
				    .toString());
			} catch (Exception e) {
			    logger.error("Exception in closing response entity");
			    logger.trace(new StringBuilder().append(e)
				    .toString());
			}
		    }

		}
	} catch (Exception e) {
	    logger.error("Exception in closing response entity outside");
	    logger.trace(new StringBuilder().append(e).toString());
	}

    }

    /**
     * Fetches the pending restore events for the device as XML and parses them. It returns null
     * for a non-200 status or any failure, and releases its local reply in finally.
     */
    public RestoreEvenListElement getRestoreDetailsFromServer(String ip,
	    String deviceName, String token, String deviceUUID, String userName) {
	HttpGet httpget = null;
	HttpResponse serverResponse = null;
	HttpEntity responseEntity = null;
	String responseXmlAsString = null;
	RestoreEvenListElement restoreEvenListElement = null;
	try {
	    URI uri = formHttpsUri(ip,
		    new StringBuilder("/paracloud/versions/")
	    .append(versionNumber).append("/clouds").append(cloudName)
	    .append("/restoreEvents/").toString());

	    logger.debug(new StringBuilder("uri: ").append(uri).toString());
	    // The device UUID is appended straight after the path's trailing slash, as in the
	    // notification request.
	    httpget = new HttpGet(uri + deviceUUID);
	    httpget.setHeader("token", token);
	    httpget.setHeader("Content-Type", "text/xml");
	    serverResponse = httpclient.execute(httpget);
	    int responseCode = serverResponse.getStatusLine().getStatusCode();
	    logger.debug(new StringBuilder("Status from server : ").append(
		    responseCode).toString());
	    if (responseCode == HttpStatus.SC_OK) {
		responseEntity = serverResponse.getEntity();
		responseXmlAsString = EntityUtils.toString(responseEntity);
		logger.debug(new StringBuilder(".....Response Entity :")
		.append(responseXmlAsString).toString());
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
}
