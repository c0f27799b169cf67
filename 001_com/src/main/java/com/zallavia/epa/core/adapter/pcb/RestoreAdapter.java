package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.element.DeviceListElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.sync.interfaces.CleanupInterface;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.helper.utils.MD5Generator;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
 * Client for the restore-side server calls. Every URL is built as "/paracloud/cloud" + cloudName +
 * endpoint path, and a null port builds the URI without an explicit port. Each request stores its
 * result in the shared response field, so one instance serves one request at a time;
 * closeResponseEntity acts on whatever that field last held.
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

	private HttpResponse response = null;
	private HttpPut httpPut = null;
	private HttpPost httpPost = null;
	MultipartEntity entity = null;
	private static final String PARACLOUD_BASE_VERSION_NUMBER = "/versions/";
	private static final String PARACLOUD_DEVICE_NOTIFICATION = "/eventHub/events/";
	private static final String PARACLOUD_BASE_CLOUD_NAME = "/clouds";
	private String versionNumber = "2.4";
	private static final String FALSE_STRING = "false";
	private static final String ZALLAVIA_BOUNDRY = "--PARABLUEOF";
	private static final String FILE_DOWNLOAD_INTERNAL_ERROR = "Internal error during file download : ";
	private static final String STRING_HEADER = " Header : ";
	private static final String ERROR = "Error ";
	/**
	 * Read once when the class loads, from the os.name system property.
	 */
	static String osType = System.getProperty("os.name");
	private static final String PARACLOUD_RESTORE_DETAILS = "/restoreEvents/";
	private CleanupInterface<FileTO> cleanupInterface;

	public RestoreAdapter(String cloudName, String keyStorePath, CleanupInterface<FileTO> cleanupInterface) {
		super(cloudName, keyStorePath);
		this.cleanupInterface = cleanupInterface;
	}

	/**
	 * Fetches the folders backed up under this cloud. Returns null when the status is not 200, and
	 * wraps any failure in CrawlAdapterException.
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
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(),
						"/paracloud/cloud" + cloudName
								+ PARACLOUD_BACKUP_BACKEDUP_FODLERS);
			} else
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_BACKUP_BACKEDUP_FODLERS);
			httpget = new HttpGet(uri);
			httpget.setHeader("token", token);
			// Every request here sends the token header; this call alone also sends
			// backupIdEnabled=true.
			httpget.setHeader("backupIdEnabled", "true");
			httpget.setHeader("Content-Type", "text/xml");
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
	 * Downloads one backed-up file into downTempFile and returns a numeric result code rather than
	 * throwing for HTTP-level failures. Only transport and protocol errors are rethrown, as
	 * CrawlAdapterException, after the response is closed.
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
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("file-name", fileElement.getFileName());
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceUUID);
			// 24 * 60 * 60 * 1000 = 86,400,000 ms, a 24-hour connect and read timeout. It is set
			// on the client's own parameters, not on this request, so it stays in effect for every
			// later call made through the same client.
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
		// Result codes: 1 for no response, 3 when the body cannot be read or written, 4 after the
		// checksum step, and otherwise a code mapped from the HTTP status below.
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
			// The status is read into a local before closeResponseEntity. 507 maps to 5, 416 to
			// 1005, 420 to 1009, 421 to 1008, and any other non-200 status to 2.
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
	 * Reads the open 200 response body into downTempFile. The in, fileTransferSuccess and
	 * md5ofDownloadedFile arguments only seed local copies; the stream actually used is the entity
	 * content.
	 */
	private int parseResponseEntityAndDownloadFileToTempFolder(
			FileElement fileElement, File downTempFile, InputStream in,
			boolean fileTransferSuccess, String md5ofDownloadedFile) {

		HttpEntity resEntity = response.getEntity();
		InputStream inTemp = in;
		try {
			inTemp = resEntity.getContent();
		} catch (Exception e) {
			// The response is closed on this early exit too, so a failed getContent does not leave
			// it open.
			closeResponseEntity();
			logger.error("FILE DOWNLOAD INTERNAL ERROR:  " + e);
			return 3;
		}
		// The transfer result replaces the passed-in flag; when it is false the method returns 3
		// and no MD5 is computed.
		boolean fileTransferSuccessTemp = fileTransferSuccess;
		fileTransferSuccessTemp = downloadFileFromServerUsingTheInputStream(inTemp,
				downTempFile, fileTransferSuccessTemp);
		// The response is closed right after the transfer and before hashing, so hashing a large
		// file does not keep the response open.
		closeResponseEntity();
		if (!fileTransferSuccessTemp) {
			return 3;
		}
		logger.trace("Generates md5 and check " + new Date().toString() + " "
				+ downTempFile);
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
	 * Posts the device element XML and parses the returned file list. Returns null on a non-200
	 * status; the response is closed on every path.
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
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			httpPost.setHeader("Content-Type", "text/xml");
			// getBytes() without a charset encodes with the platform default, so non-ASCII XML
			// depends on the JVM's default encoding.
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
	 * Same exchange as restoreFromSelectedDeviceToFolder against the folder file-list endpoint,
	 * with the device id sent as the deviceUUID header. It uses a local HttpPost, not the shared
	 * httpPost field.
	 */
	public FileListElement restoreFromSelectedFolderDeviceToFileElement(
			String ip, Integer port, String deviceid, String token,
			String deviceElementXml) throws Exception {
		URI uri = null;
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
	 * Result contract: an empty list for any non-200 status, a parsed list on 200, and null when
	 * an exception is thrown. Callers must treat null and empty differently.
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
				listDevices = ObjectUtils.convertToDeviceList(listDeviceElement);
			}
			// The same statuses that downloadFile maps to codes set static RestoreHelper flags
			// here. This method only ever sets them to true; nothing here clears them.
			if (responseCode == 416) {
				RestoreHelper.licenseExpired = true;
			}
			if (responseCode == 420) {
				RestoreHelper.deviceBlocked = true;
			}
			if (responseCode == 421) {
				RestoreHelper.sessionExpired = true;
			}
			// 500 and 503 both set the same serviceUnavailable flag.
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
}
