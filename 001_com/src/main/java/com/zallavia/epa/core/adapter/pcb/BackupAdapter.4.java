package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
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
import java.net.URI;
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
 * Sends backup uploads, downloads, gateway pings and backup-id lookups over HTTPS, either to a
 * gateway or to the cloud service, using the client and URI helpers of BaseAdapter.
 */
public class BackupAdapter extends BaseAdapter {

private static final String URI = "uri: ";
private static final Logger logger = LoggerFactory.getLogger(BackupAdapter.class);

/**
 * These request and response fields are shared by every method of the instance, so one adapter can
 * carry only one request at a time. A second call on the same adapter replaces the response the
 * first call is still reading.
 */
private HttpResponse response = null;
private HttpPut httpPut = null;
private HttpPost httpPost = null;

MultipartEntity entity = null;



public int uploadFileUsingGateway(BackupTO fileTO, String ip, Integer port,
        String tempPath, String cloudName, String token, String userName, String deviceUUID, String osName, String prevGatewayName, String fileDedup, int maxVersionsToKeep, String batchIdForBackup, String legalHoldEnabled) 
        throws CrawlAdapterException {
    try {
    logger.trace("Entering : ParacloudAdapter.uploadFile");
    response = null;
    File file = null;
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
       
        // A folder entry sends no file content. Only the metadata parts below are posted, so
        // tempPath is read only for files.
        if (!fileTO.isFolder()) {
            file = new File(tempPath);
            try (FileInputStream fs =new FileInputStream(file)){
            entity.addPart("gatewayName", new StringBody(ip));
            entity.addPart("cloudName", new StringBody(cloudName));
            entity.addPart("userName",new StringBody(userName));
            entity.addPart("deviceUUID", new StringBody(deviceUUID));
            entity.addPart("osType", new StringBody(osName));
            entity.addPart("file-path", new StringBody(fileTO.getAbstractFilePath()));
            entity.addPart("file-name", new StringBody(fileTO.getFileName()));
            entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
            entity.addPart("file", new InputStreamBody(fs, file.getName()));
            entity.addPart("file-size", new StringBody(
                String.valueOf(file.length())));
            }
        } 
        
        // These parts are added for files and folders alike, so a file request carries the same
        // field names more than once. Keep both places in step when renaming a field.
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
        httpPost.abort();
        closeResponseEntity();
        httpPost = null;
    }
    // The return value comes from the response field left by the execute call above. The method
    // only gets here when execute did not throw.
    int responseValue = parseUploadResponse();
    closeResponseEntity();
    httpPost = null;
    return responseValue;
    } catch (Throwable thrown) {
        throw rethrow$(thrown);
    }
}

/**
 * Returns the HTTP status of the gateway ping. Any exception while executing returns 0 instead,
 * which callers can tell apart from a real status.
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
        // Setting the request to null here makes the finally block skip abort for a request that
        // already failed.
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
    // The status code is read after the entity was released in finally. Only the status line is
    // used, not the body.
    responseValue = response.getStatusLine().getStatusCode();
    logger.debug(new StringBuilder("PING RESPONSE FOR GATEWAY IS ").append(responseValue).toString());
    closeResponseEntity();
    httpGet = null;
    return responseValue;
}
public int storeFileInExternalStorage(BackupTO fileTO, String ip, Integer port, String cloudName, String token, ChunkFileElement chunkFileElement, String osName, String deviceUUID, String backupId, String userName, boolean viaGateway,String prevBackupId,String prevGatewayName,int maxVersionsToKeep) throws CrawlAdapterException {
    logger.trace("Entering : ParacloudAdapter.uploadFile");
    response = null;
    File file = null;
    // The chunk names go out as one comma-joined string, for example chunks "c1","c2","c3" become
    // "c1,c2,c3".
    String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(),",");
    try {
        
        URI uri;
        // viaGateway picks the gateway's external-storage endpoint. Otherwise the request goes to
        // the paracloud chunk endpoint, whose path uses the adapter's cloudName field, not the
        // cloudName parameter.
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
        
        file = new File(fileTO.getClientData());

       
        entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
        entity.addPart("fileChunkNames", new StringBody(fileChunks));
       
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
        // The previous gateway, the gateway name and the version limit are sent only on the
        // gateway route.
        if(viaGateway){
            entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
            entity.addPart("gatewayName", new StringBody(ip));
            entity.addPart("maxVersions",new StringBody(String.valueOf(maxVersionsToKeep)));
        }
        entity.addPart("token", new StringBody(token));
        // File.length() returns 0 when the path does not exist, so a missing client file is
        // reported with size 0 rather than an error.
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
        // The entity is closed before the status is read. Only the status code is returned, with
        // no body parsing.
        closeResponseEntity();
        int responseValue = response.getStatusLine().getStatusCode();
        logger.debug(new StringBuilder("merge file esponse: ").append(responseValue).toString());
        return responseValue;
    
    }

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
        // These set the client-wide connection and socket timeouts to 24*60*60*1000 = 86,400,000
        // ms (24 hours). They change the shared httpclient's params, so every later request on
        // this client keeps the 24-hour limits until another method resets them.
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
    // A null response returns 1 without touching the status line. That keeps it apart from the
    // status-based codes below.
    if(response == null){
        logger.debug("Download Response is null");
        closeResponseEntity();
        return 1;
    }
    if (response.getStatusLine().getStatusCode() != 200) {
        logger.debug(new StringBuilder("The response code for download is :").append(response.getStatusLine().getStatusCode()).toString());
        int responseStatusCode = response.getStatusLine().getStatusCode();
        
        closeResponseEntity();
        // Non-200 statuses map to local result codes: 507 gives 5, 416 gives 1005, 420 gives 1009,
        // 421 gives 1008, 204 passes through as 204, and any other status gives 2. The status was
        // saved before the entity was closed, and only the status line is read after that.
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
    
   // Only a 200 response reaches this point, with its entity still open so the body can be
   // streamed to the temp file.
   return parseResponseEntityAndDownloadFileToTempFolder(fileElement, downTempFile, in, fileTransferSuccess, md5ofDownloadedFile);

}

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

        httpPut = new HttpPut(uri.toString());

        // For a folder there is no body. The headers are set with a null file instead.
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
    // The backupId header is read only on 200. Any other status returns null, so callers must
    // handle a missing id.
    if(response.getStatusLine().getStatusCode() == 200){
        backupId = response.getFirstHeader("backupId").getValue();
        logger.debug(new StringBuilder("The response for put entry in portal is").append(backupId).toString());
       
    }
    closeResponseEntity();
    httpPut = null;
    return backupId;
}

/**
 * Returns null when the status is not 200 or an IOException occurs. The error is logged, not
 * thrown. On 200, the XML body is parsed and the backupId response header is stored on the
 * element.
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
                // The body must be read into a string here, before finally closes the response
                // entity.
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
    }
    // When execute throws, the exception is only logged and the status is still read from the
    // response field.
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
    String fileDedupFlag = "";
    URI uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
                    + "/file/check/dedup/");
    HttpGet httpGet = new HttpGet(uri.toString());
    // The timeouts are set to 15*60*1000 = 900,000 ms (15 minutes) on the shared client params, so
    // they also apply to later requests on this client, including a download that ran earlier with
    // 24-hour limits.
    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15*60*1000);
    HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15*60*1000);
    logger.debug(new StringBuilder("URL:").append(uri).toString());
    httpGet.setHeader("token", token);
    httpGet.setHeader("md5Checksum",md5);
    try {
        response = httpclient.execute(httpGet);
    } catch (ClientProtocolException e) {
        logger.error("client protocol exception", e);
    } catch (IOException e) {
        logger.error("IOException", e);
    } finally {
        httpGet.abort();
        httpGet = null;
        closeResponseEntity();
    }
    // The status line is read after finally has aborted the request and closed the entity. Only
    // the header and status are used, never the body.
    int responseValue = response.getStatusLine().getStatusCode();
    
    if (responseValue == 200){
        fileDedupFlag = response.getFirstHeader("dedupifiedBackupId").getValue();
    }
    closeResponseEntity();
    httpGet = null;
    return fileDedupFlag;
}
}
