package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side HTTPS calls to the paracloud and BluKryptBuilder services. Each request path is
 * built as "/cloud" followed by cloudName, and the token is always sent as a request header.
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {

  private static final String                 URI                                       = "uri: ";
  private static final Logger                 logger                                    = LoggerFactory.getLogger(RestoreAdapter.class);
  /**
   * Every request method overwrites this one field with its latest response. One instance should
   * therefore not run two requests at the same time.
   */
  private HttpResponse                        response                                  = null;
  private HttpPost                            httpPost                                  = null;

  /**
   * Goes into the download path as "/versions/2.4/".
   */
  private String versionNumber = "2.4"; 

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
    // The status is read from the shared response field. If execute throws, that field still holds
    // whatever an earlier call left there.
    URI uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/device/").append(deviceUUID).append("/decoupled/").toString());
    httpPost = new HttpPost(uri.toString());
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpPost.setHeader("token", token);
    try {
      response = httpclient.execute(httpPost);
    } catch (IOException e) {
      logger.trace(new StringBuilder().append(e).toString());
      logger.error(new StringBuilder("Exception getting decouple Response :").append(e.getMessage()).toString());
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
    // These values are set on the client's params rather than on this request. They stay in force
    // for every later call through the same client: 900000 ms is 15 minutes.
    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 900000);
    HttpConnectionParams.setSoTimeout(httpclient.getParams(), 900000);
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpGet.setHeader("token", token);
    httpGet.setHeader("md5Checksum", md5);
    try {
      response = httpclient.execute(httpGet);
    } catch (ClientProtocolException e) {
      logger.error("client protocol exception", e);
    } catch (IOException e) {
      logger.error("IOException", e);
    }finally{
        // The request is aborted and the response closed before the status is read below. Only the
        // status line and headers are used afterwards, never the body.
        httpGet.abort();
        httpGet = null;
        closeResponseEntity();
    }
      
    // A 200 returns the dedupifiedBackupId header value. Any other status returns the empty
    // string.
    int responseValue = response.getStatusLine().getStatusCode();
    if (responseValue == 200) {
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
    // A null port means the URI is built without an explicit port.
    if (port != null) {
      uri = formHttpsUri(ip, port, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/save/statistics/").toString());
    } else {
      uri = formHttpsUri(ip, new StringBuilder("/paracloud").append("/cloud").append(cloudName).append("/save/statistics/").toString());
    }
    httppost = new HttpPost(uri);
    httppost.setHeader("Content-Type","text/xml");
    // The body must already be gzip-compressed. This header only tells the server how to decode
    // it.
    httppost.setHeader("Content-Encoding","gzip");
    // One flag drives two headers, so complete-backup and firstCrawl always carry the same value.
    httppost.setHeader("complete-backup", String.valueOf(isFirstTime));
    httppost.setHeader("firstCrawl", String.valueOf(isFirstTime));
    httppost.setHeader("token", token);
    httpEntity = new ByteArrayEntity(gzipReq);
    httppost.setEntity(httpEntity);
    response = httpclient.execute(httppost);
    // Only a null response raises CrawlAdapterException. Network and protocol failures below are
    // logged and swallowed. The status code is only logged and is never returned to the caller.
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
    // The XML is encoded with the platform default charset.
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
    // Stays 0 when the request fails, so callers can tell "unreachable" apart from any real HTTP
    // status.
    int responseValue = 0;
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

      // The header name must match "batchId" exactly, including case. If it appears more than
      // once, the last value wins. If it is absent, batchId stays empty.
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
      // Runs on success as well. The element has already been built from the body, so aborting and
      // closing here loses nothing.
      if (httpGet != null) {
        httpGet.abort();
        httpGet = null;
      }
      closeResponseEntity();
    }

  }
    
      public int downloadFileViaGateway1(String ip, Integer port, String token, String cloudname,
      List<RestoreElement> restoreElements, AtomicInteger skipValue, String sourceDeviceUUID,
      RestoreElement restoreElement1, String osType, boolean isSync) throws Exception {
    logger.trace("Entering : PrivacyGateway.downloadFile");
    logger.debug("Entering : PrivacyGateway.downloadFile");
    String filePath = null;
    InputStream in= null;
    HttpEntity httpEntity = null;
    HttpPost httpPost = null;
    // A new counter is created on every call, including each recursive retry.
    AtomicInteger retryCount = new AtomicInteger(0);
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
      // filePath is never assigned, so this header is always set with a null value.
      httpPost.setHeader("file-path", filePath);
      httpPost.setHeader("token", token);
      httpPost.setHeader("cloudName", cloudname);
      
      httpPost.setHeader("restoreBatchId", restoreElement1.getRestoreBatchId());
      httpPost.setHeader("restored-folders-count", restoreElement1.getRestoredFolderCount()+"");
      httpPost.setHeader("folders-to-restore-count", restoreElement1.getTotalFolderTorestore()+"");
      httpPost.setHeader("restored-size", restoreElement1.getTotalRestoredSize()+"");
      
      // The server is told that header values are base64-encoded.
      httpPost.setHeader("header-encoding", "base64");
      httpPost.setHeader("restore-to-onedrive", String.valueOf(restoreElement1.isRestoreToOnedrive()));
      httpPost.setHeader("restore-start-timestamp", String.valueOf(restoreElement1
          .getRestoreStartTime()));
      httpPost.setHeader("sourceDeviceUUID", sourceDeviceUUID);

      httpPost.setHeader("restore-by-chunks", "true");
      // Tells the server where to resume in the chunked listing. The count header that follows is
      // taken from the first element, so restoreElements must not be empty.
      httpPost.setHeader("skip-value", String.valueOf(skipValue.get()));
      httpPost.setHeader("count", restoreElements.get(0).getRestoreCount().trim());
      httpPost.setHeader("immediate-folder-level", "true");

      // point-in-time restore headers
      logger.debug(restoreElement1.getRestoreTillDate() + "Restore Till date ");
      httpPost.setHeader("restoreDeletedFile", String.valueOf(restoreElement1.isRestoreDeletedFiles()));
      logger.debug(restoreElement1.isRestoreDeletedFiles()+" restoreDeletedFile ");
      httpPost.setHeader("pointIntimeRestoreTimeStamp", restoreElement1.getRestoreTillDate());
      // These two loops only log the header values and change nothing.
      for (Header header : httpPost.getAllHeaders())
        if ("skip-value".equalsIgnoreCase(header.getName())) {
          logger.debug(skipValue.get() + " Skip value in header>>>>" + header.getValue());
        }
      for (Header header : httpPost.getAllHeaders())
        if ("count".equalsIgnoreCase(header.getName())) {
          logger.debug("Skip value in header>>>>" + header.getValue());
        }
      // The stored size is multiplied by 1000 before sending; for example, 5 becomes "5000".
      httpPost.setHeader("totalRestorableSize", restoreElement1.getTotalRestorableSize() * 1000l+"");
      logger.debug(restoreElement1.getTotalRestorableSize() +"totalRestorableSize.............");
      httpPost.setHeader("isSync", String.valueOf(isSync));
      httpPost.setHeader("Content-Type", "text/xml");

      // 1200000 ms is 20 minutes. As with the dedup check, this is set on the shared client
      // params, so it stays in force for later calls through the same client.
      HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
          1200000);
      HttpConnectionParams.setSoTimeout(httpclient.getParams(),
          1200000);
      // The whole list is sent as one XML body in the POST, not as headers.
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
    // A missing response is reported as 1.
    if (response == null) {
      logger.debug("Download Response is null");
      closeResponseEntity();
      return 1;
    }
    // Non-200 statuses become return codes: 507 gives 5, 416 gives 1005, 420 gives 1009, and 421
    // gives 1008. 204 and 429 are passed through unchanged. Any other status gives 2, except 503.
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
    // In sync mode only restoreElement1 is handed to the parser. Otherwise the destination comes
    // from the first list element, and the stream passed in is always null.
    if(isSync){
      responseCode.set(parseResponseEntityAndDownloadFileToTempFolderSync(restoreElement1));
    }
    else{
      RestoreElement restoreElement = restoreElements.get(0);
      // The parser receives the same retry flag and skipValue. It can therefore ask for another
      // attempt and move the resume point for the next request.
      responseCode.set(parseResponseEntityAndDownloadFileToTempFolder1debug(restoreElement.getDestinationPath(), in, restoreElement, retry, skipValue, restoreElement1, osType));
    }
    
    closeResponseEntity();
    logger.debug("Retry >>>>"+retry.get() + "skip value.." + skipValue);
    // Waits 10 seconds, then repeats the whole request with the same skipValue object. The
    // repeated call's return value is not used; this call returns its own code.
    if (retry.get() && (retryCount.get() <= 2)) {
      int incValue  = retryCount.incrementAndGet();
      logger.debug("Inside Retry..incValue:" + incValue );
      Thread.sleep(10000L);
      downloadFileViaGateway1(ip, port, token, cloudname,restoreElements, skipValue,
          sourceDeviceUUID, restoreElement1, osType, isSync);
    }
    logger.debug("response code>>>>" + responseCode.get());

    return responseCode.get();
  }

}
