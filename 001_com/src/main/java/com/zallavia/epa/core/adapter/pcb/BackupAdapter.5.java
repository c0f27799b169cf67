package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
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
 * HTTP client calls to the paracloud server for backup statistics, ping, backup status and gateway
 * file download, built on the client and URI helpers of BaseAdapter.
 */
public class BackupAdapter extends BaseAdapter {

    private static final Logger logger = LoggerFactory.getLogger(BackupAdapter.class);
    private static final String URI = "uri: ";

    /**
     * Shared by every method here: each one resets or overwrites it with its own request's
     * response before calling closeResponseEntity(), so one instance handles one request at a
     * time.
     */
    private HttpResponse response = null;
    private String versionNumber = "2.4";

    /**
     * Posts the backup statistics. Transport errors are logged and not rethrown, and the status
     * code is only logged, so the caller learns nothing of a failed send.
     */
    public void sendBackupStatistics(byte[] gzipReq, String ip, Integer port, boolean isFirstTime,
            String token) throws CrawlAdapterException {
        logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
        response = null;
        URI uri;
        HttpPost httppost = null;
        HttpEntity httpEntity = null;
        int responseCode = 0;
        try {
            // A null port uses the formHttpsUri overload without a port. cloudName is appended
            // with no separator, so any slash must come from cloudName itself.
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
            // gzipReq is sent unchanged, so it must already be gzip-compressed to match this
            // header.
            httppost.setHeader("Content-Encoding", "gzip");
            // The same flag is sent under two header names.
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
     * Posts per-file backup statistics as XML. Errors are handled like sendBackupStatistics:
     * logged, not rethrown, with the status only logged.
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
            // getBytes() uses the platform default charset, so non-ASCII XML depends on the JVM's
            // encoding.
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
     * Returns the HTTP status of the ping, or 0 when the request fails in any way. It never
     * throws.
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

        // Reached only when execute returned without an exception.
        responseValue = response.getStatusLine().getStatusCode();
        logger.debug("The ping response for paracloud is:" + responseValue);
        closeResponseEntity();
        return responseValue;
    }

    /**
     * Always uses the default HTTPS port. Transport and protocol errors are rethrown as
     * CrawlAdapterException.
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
            // batchId keeps the value of the last header named exactly "batchId" (case-sensitive).
            // It stays "" when no such header is present.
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
     * Downloads a restore batch page through the gateway and returns a numeric result code.
     * Network and protocol failures are thrown as CrawlAdapterException, while HTTP statuses
     * become return codes.
     */
    public int downloadFileViaGateway1(String ip, Integer port, String token, String cloudname,
            RestoreElement restoreElement, AtomicInteger skipValue, String sourceDeviceUUID,
            String keystorePath) throws Exception {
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
        AtomicInteger retryCount = new AtomicInteger(0);
        AtomicBoolean retry = new AtomicBoolean(false);

        try {
            if (port == null) {
                // Path is "/BluKryptBuilder/versions/" + versionNumber + "/cloud" + cloudName +
                // "/download/files". With the default version this starts
                // "/BluKryptBuilder/versions/2.4/cloud".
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
            // Tells the server that devicePath and fileName are base64-encoded UTF text. Each of
            // those headers is omitted when its value is null.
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
            // getRestoreCount() must not be null, since it is trimmed before being sent.
            httpGet.setHeader("count", restoreElement.getRestoreCount().trim());
            httpGet.setHeader("immediate-folder-level", "true");
            logger.debug(restoreElement.getRestoreTillDate() + "Restore Till date ");
            httpGet.setHeader("restoreDeletedFile",
                    String.valueOf(restoreElement.isRestoreDeletedFiles()));
            logger.debug(restoreElement.isRestoreDeletedFiles() + " restoreDeletedFile ");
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
            // 1200000 ms is 20 minutes for both connect and read. These values are set on the
            // client's own params, so later requests through the same client keep them.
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
        // A null response returns 1, distinct from every mapped status code.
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
        // skipValue is the same AtomicInteger the caller holds, so a repeated request sends
        // whatever value it holds at that moment in its skip-value header. The stream argument
        // passed here is always null.
        responseCode = parseResponseEntityAndDownloadFileToTempFolder1debug(destinationFolder, in,
                restoreElement, retry, skipValue);
        closeResponseEntity();

        logger.debug("Retry >>>>" + retry.get() + "skip value.." + skipValue);
        // On a 503 the entity is still passed to the parser with retry set. If retry is still true
        // afterwards, this waits 10000 ms (10 s), rebuilds the client, and repeats the whole
        // request with the same arguments. The value returned is this call's responseCode, not the
        // repeat's.
        if (retry.get() && retryCount.get() <= 2) {
            int incValue = retryCount.incrementAndGet();
            logger.debug("Inside Retry..incValue:" + incValue);
            Thread.sleep(10000);
            resetClientConnection(cloudname, keystorePath);
            downloadFileViaGateway1(ip, port, token, cloudname, restoreElement, skipValue,
                    sourceDeviceUUID, keystorePath);

        }
        logger.debug("response code>>>>" + responseCode);
        return responseCode;
    }

}
