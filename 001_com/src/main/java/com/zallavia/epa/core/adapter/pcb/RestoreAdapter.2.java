package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.element.FolderDeviceListElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GzipTO;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls the restore, batch-status, group-policy and backup-validate endpoints over HTTPS. Every
 * method stores its result in the shared response field, and closeResponseEntity always closes
 * whatever that field holds. So one instance must not run two of these calls at the same time, or
 * one call could close or read the other's response.
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {
	private static final String URI = "uri: ";
	private static final Logger logger= LoggerFactory.getLogger(RestoreAdapter.class);
	/**
	 * Holds the most recent response only. Each method replaces it on execute and releases it
	 * through closeResponseEntity before returning.
	 */
	private HttpResponse response = null;
	/** The http post. */
	private HttpPost httpPost = null;
	
	/**
	 * Goes into the path of the versioned endpoints. The batch-save and backup-validate paths in
	 * this class do not use it.
	 */
	private String versionNumber = "2.4";
	
	/**
	 * Returns the child entries under folderPath for the device. Any failure or non-200 status is
	 * logged and gives back an empty list, never an exception. So callers cannot tell "no
	 * children" from "request failed" except through the 503 flag.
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
			httpGet.setHeader("header-encoding", "base64");
			logger.debug(restoreTilldate+"Restore Till date ");
			// Zero means no point-in-time limit, so the header is left out and the server's
			// default view applies.
			if(restoreTilldate!=0){						
				httpGet.setHeader("pointIntimeRestoreTimeStamp",
						String.valueOf(restoreTilldate));				
			}
			// Path headers are sent Base64-encoded so that non-ASCII names survive as header
			// values. The header-encoding header above tells the server to decode them. A null
			// path leaves the header out.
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
				// A 503 sets this static flag and still returns an empty list. Code that reads the
				// flag has to reset it; nothing here clears it.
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
     * Same request shape and failure handling as the base-path call, but it lists the stored
     * versions of one file. There is no 503 handling here, and any non-200 status gives an empty
     * list.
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
              // fileName is encoded the same way as filePath, and a null name leaves the header
              // out.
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
                // Without a failed-files log the POST carries no body at all. Every value travels
                // as a header.
                httpPost.setHeader("diskSpaceDetails", backupOrRestoreStatusTo.getDiskSpaceDetails());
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
                // Attaching the log file as the body is what the failedFilesLog header announces.
                // The two are always set together.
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
                
                Header[] headerarr=response.getAllHeaders();
                // On 200 the server's batchId header replaces the caller's id, and if it appears
                // more than once the last one wins. A 200 without that header returns the caller's
                // original id unchanged. Any other status returns "-1".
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

          // On a non-200 status the returned list is empty and its element list is never set.
          // Every exception is wrapped in CrawlAdapterException.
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
                      // The list always holds exactly one element, the parsed policy, even though
                      // the type allows more.
                      groupPolicyElementList
                                  .setGroupPolicyElement(groupPolicyElements);

                }
          } catch (ClientProtocolException e) {
                // Released here and again in finally. closeResponseEntity only acts on a
                // still-streaming entity and logs rather than throws.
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

                // Aborting releases the connection even if the body was never read, for example
                // after a non-200 status.
                if (httpget != null) {
                      httpget.abort();
                      httpget = null;
                }
          }
          logger.debug("Response Code " + responseCode);
          return groupPolicyElementList;
    }
    
    /**
     * gzipReq must already be gzip-compressed. It is sent as-is, and the Content-Encoding header
     * only declares it. Network and I/O failures are logged and give null. A GzipTO is returned
     * only when the server answered, carrying its status code.
     */
    public GzipTO validateDeltaForBackUp(byte[] gzipReq, String ip, Integer port,
			boolean isFirstTime, String token) throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		// The field is cleared first so that, if execute throws, the closeResponseEntity at the
		// end does not act on an earlier call's response.
		response = null;
		HttpPost httppost = null;
		HttpEntity httpEntity = null;
		int responseCode = 0;

		try {
			// Generate URI
			URI uri;
			// Both branches only assign uri. The HttpPost below is created in either case despite
			// its indentation.
			if (port != null)
				uri = formHttpsUri(ip, port, ("/paracloud/cloud" + cloudName + "/crawl/backup/validate"));
			else
				uri = formHttpsUri(ip, ("/paracloud/cloud" + cloudName + "/crawl/backup/validate"));
				// start HTTPClient
				httppost = new HttpPost(uri);

			//Add the headers
			httppost.setHeader("Content-Type", "text/xml");
			httppost.setHeader("Content-Encoding", "gzip");
			// "true" asks the server to treat this as a complete backup rather than a delta.
			httppost.setHeader("complete-backup",String.valueOf(isFirstTime));
			httppost.setHeader("token", token);
		
			// start - create gzip response object
			httpEntity = new ByteArrayEntity(gzipReq);
			// stop - create gzip response object

			httppost.setEntity(httpEntity);
			logger.debug("Http Post gzip request>>>" + gzipReq);
			
			response = httpclient.execute(httppost);
			// Checked before reading the status line, because a null response would otherwise fail
			// there with a NullPointerException. This case is thrown, not swallowed like the
			// network errors.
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

		// Not in a finally block, so it runs after the caught I/O errors. It does not run when
		// CrawlAdapterException or an unchecked exception leaves the method.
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

		GzipTO crawlresponseObject = new GzipTO();
		// Check if Response code is success, get actual data here
		if (responseCode == 200) {
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				// The whole body is buffered in memory. Its size is bounded only by what the
				// server sends.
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
}
