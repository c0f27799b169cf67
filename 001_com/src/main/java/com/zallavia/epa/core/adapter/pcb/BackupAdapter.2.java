package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.FolderDeviceListElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GzipTO;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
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
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 
 * Paracloud version of adapter.
 */

public class BackupAdapter extends BaseAdapter {
	private static final Logger logger = LoggerFactory
			.getLogger(BackupAdapter.class);
	/** response of the http request which is initiated. */
	private HttpResponse response = null;

	/** request is put through http put object */
	private HttpPut httpPut = null;

	/**
	 * Like response and httpPut, this request is kept on the instance rather than in a local, so
	 * calls on one instance share state. closeResponseEntity always acts on whatever response was
	 * stored last.
	 */
	private HttpPost httpPost = null;

	/**
	 * Prefix for debug log lines that print a request URI.
	 */
	private static final String URI = "uri: ";

	/**
	 * Path segment used by the versioned endpoints (file versions and group policy). The batch
	 * save, delta validate and upload paths do not include it.
	 */
	private String versionNumber = "2.4";

	/**
	 * Returns every stored revision of one file. Any failure or a non-200 status yields an empty
	 * list instead of an exception, so an empty result can mean either "no revisions" or "request
	 * failed".
	 */
	public List<DisplayTo> getAllRevisionsForAFile(String ip, Integer port, String deviceId, String token,
			String folderPath, final String fileName,
			 long restoreTilldate) throws Exception {
		List<DisplayTo> listFolderDevices = new ArrayList<DisplayTo>();
		HttpGet httpGet = null;

		FolderDeviceListElement listFolderDeviceElement = null;

		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;

		try {
			
			URI uri = null;
			// A null port selects the formHttpsUri overload without a port.
			if (port!= null) {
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
			// Signals that the filePath and fileName headers below are Base64-encoded UTF values.
			// Keep this flag in step with encodeUTFBase64.
			httpGet.setHeader("header-encoding", "base64");

			// A null folder path or file name leaves its header out rather than sending an empty
			// value.
			if (folderPath != null) {
				httpGet.setHeader("filePath", encodeUTFBase64(folderPath));
			}

			if (fileName != null) {
				httpGet.setHeader("fileName", encodeUTFBase64(fileName));
			}
			logger.debug(new StringBuilder(String.valueOf(restoreTilldate))
					.append("Restore Till date ").toString());
			// Zero means no point-in-time limit, so the header is omitted. Any other value is sent
			// exactly as given.
			if (restoreTilldate != 0) {
				httpGet.setHeader("pointIntimeRestoreTimeStamp",
						String.valueOf(restoreTilldate));
			}

			// Stored in the field so the finally block's closeResponseEntity releases this
			// connection.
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

	/**
	 * Posts the batch summary and returns the batch id to use from now on. A 200 reply carrying a
	 * batchId header replaces the id, and a 200 without it keeps the caller's id. Any other status
	 * returns "-1". Exceptions are not caught here and reach the caller after the entity is
	 * closed.
	 */
	public String sendEmailNotification(
			final BackupOrRestoreStatusTo backupOrRestoreStatusTo)
			throws Exception {
		 int responseCode = 0;
		String batchIdTemp = backupOrRestoreStatusTo.getBatchId();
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
			httpPost.setHeader("uploadedFiles",backupOrRestoreStatusTo.getTotalUploadedCount());
			httpPost.setHeader("totalNoOfFiles", String
					.valueOf(backupOrRestoreStatusTo.getCrawlCount()));
			httpPost.setHeader("crawlTimestamp",
					backupOrRestoreStatusTo.getCrawlTimeStamp());
			httpPost.setHeader("isFullBackup",
					Boolean.toString(backupOrRestoreStatusTo.isFullBackup()));
			httpPost.setHeader("diskSpaceDetails",
					backupOrRestoreStatusTo.getDiskSpaceDetails());
			// Applies to configuredBackupFolder. The restore and destination paths carry their own
			// encoding flags (header-encoding-restore, header-encoding-restoredestpath).
			httpPost.setHeader("header-encoding","base64");
			httpPost.setHeader("isLatestAgent",
					String.valueOf(true));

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
			// The failed-files log is the only request body. Without it the post is sent with
			// headers alone.
			if (backupOrRestoreStatusTo.getFailedFileslogFile() != null) {
				httpPost.setHeader("failedFilesLog", "failedFilesLog");
				httpPost.setEntity(new FileEntity(backupOrRestoreStatusTo
						.getFailedFileslogFile(), "binary/octet-stream"));
			}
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
			// StringUtils.isEmpty treats null and "" alike, so destFolder is sent only for a
			// non-empty path.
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
			if (responseCode == 200) {
				// If the server repeats the header, the last batchId wins.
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
			// Only 200 and 416 fill the list. Any other status returns a list that has no element
			// set.
			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug(new StringBuilder("REsponse: ").append(
						responseXmlAsString).toString());
				groupPolicyElement = Xmlparser
						.parseGroupPolicyElementResponse(responseXmlAsString);
				List<GroupPolicyElement> groupPolicyElements = new ArrayList<GroupPolicyElement>();
				groupPolicyElements.add(groupPolicyElement);
				groupPolicyElementList
						.setGroupPolicyElement(groupPolicyElements);
			}
			// A 416 is logged as an expired license and reported through a synthetic element whose
			// status is 416, with no parsed policy.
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
			 // Aborting after the close makes sure this connection is not reused for the next
			 // request.
			 if (httpget != null) {
				 httpget.abort();
				 httpget = null;
				 }
		}

		// Reached only on success, since every catch rethrows.
		logger.debug(new StringBuilder("Response Code ").append(responseCode)
				.toString());

		return groupPolicyElementList;

	}

	/**
	 * Sends an already gzip-compressed crawl request for validation. Transport errors are logged
	 * and swallowed, so the return is null in that case, and callers must check for null before
	 * reading the response code.
	 */
	public GzipTO validateDeltaForBackUp(byte[] gzipReq, String ip, Integer port,
			boolean isFirstTime, String token)
			throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		// Cleared so a response from an earlier call cannot be closed or read by mistake.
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
			// The body is passed through unchanged. This header only tells the server it is
			// already gzip data.
			httppost.setHeader("Content-Encoding",
					"gzip");
			// True asks for validation against a complete backup rather than a delta.
			httppost.setHeader("complete-backup", String.valueOf(isFirstTime));
			httppost.setHeader("token", token);
			httpEntity = new ByteArrayEntity(gzipReq);
			httppost.setEntity(httpEntity);
			logger.debug(new StringBuilder("Http Post gzip request>>>").append(
					gzipReq).toString());
			response = httpclient.execute(httppost);
			// Throws past the close below, which is harmless here because there is no response to
			// release.
			if (response == null) {
				logger.error("Response is null");
				throw new CrawlAdapterException("Response is null");
			}
			responseCode = response.getStatusLine().getStatusCode();

			logger.debug(new StringBuilder("URL:").append(uri.toString()).append(" Response ")
					.append(responseCode).toString());
			// Must run before closeResponseEntity, because it reads the entity through the
			// response field.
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

		// Not in a finally block: it runs after the swallowed exceptions and after a normal return
		// value is built.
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

		// The response code is always recorded. The body is set only for a 200 reply that has an
		// entity, so it stays unset otherwise.
		GzipTO crawlresponseObject = new GzipTO();
		if (responseCode == 200) {
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				try  ( ByteArrayOutputStream outputStream = new ByteArrayOutputStream();){
					IOUtils.copy(responseEntity.getContent(), outputStream);
					logger.trace("Copying done");
					crawlresponseObject
							.setResponse(outputStream.toByteArray());
				}

				catch (IOException e) {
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
		// Never throws, so it can sit in finally blocks and be called more than once for the same
		// response.
		try {
			logger.debug("inside closing response entity.....");
			// Only streaming entities hold a connection. Buffered or absent entities are left
			// alone.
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
	
	/**
	 * Uploads one backup entry. A file is sent from the copy at tempPath, not from its original
	 * location, and a folder is sent as headers only.
	 */
	public int uploadBackUpFile(final BackupTO fileTO, String ip, Integer port,
			String tempPath, String token)
			throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		// Cleared so an earlier response is not closed or parsed for this upload.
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
			httpPut = new HttpPut(uri.toString());
			if (!fileTO.isFolder()) {
				file = new File(tempPath);
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, file, token);
				httpPut.setEntity(new FileEntity(file,
						"binary/octet-stream"));
			} else {
				setHeaderToHttpPutForFileUploadToBackUp(fileTO, null, token);
			}

			// Any IOException here, including FileNotFoundException when tempPath is missing, is
			// rethrown as CrawlAdapterException.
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
			closeResponseEntity();
			httpPut.abort();
			httpPut = null;

		}
		// Reached only when execute returned, because every catch throws, and the finally block
		// has already closed the entity and aborted the request by this point.
		int responseValue = parseUploadResponse();
		closeResponseEntity();
		httpPut = null;
		return responseValue;
	}


}
