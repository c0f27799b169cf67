package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseMultiThreadClientConnAdapter;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreEvenListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.GzipTO;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the cloud server's backup and restore endpoints over HTTPS. cloudName is appended
 * straight after "/paracloud/cloud" with no separator, so a cloudName of "abc" gives
 * "/paracloud/cloudabc/...".
 */
public class RestoreAdapter extends BaseMultiThreadClientConnAdapter {

    private static final String URI = "uri: ";

    private static final Logger logger = LoggerFactory
	    .getLogger(RestoreAdapter.class);

    /**
     * Shared by the methods that call closeResponseEntity() afterwards. getNotificationFromServer
     * and getRestoreDetailsFromServer keep their responses in locals instead.
     */
    private HttpResponse response = null;

    private HttpPost httpPost = null;

    /**
     * Becomes a path segment of the versioned endpoints, e.g. "/paracloud/versions/2.4/clouds...".
     */
    private String versionNumber = "2.4";

    /**
     * Returns null on any exception and also when the status is not 200. Nothing reaches the
     * caller as CrawlAdapterException.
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
	// Cleared first so that a failure before execute leaves null here, not the response of an
	// earlier call.
	response = null;
	HttpGet httpget = null;
	int responseCode = 0;
	// NoRouteToHostException, HttpHostConnectException, UnknownHostException and
	// ClientProtocolException are all IOException subclasses. They must stay ahead of the
	// IOException catch. Every one of them ends in a null return.
	try {
	    logger.debug("inside validateResendFilesForBackUp");
	    URI uri = null;
	    // Without a port, the overload that takes only the host picks the port.
	    if (port != null) {
		uri = formHttpsUri(ip, port,
			new StringBuilder("/paracloud/cloud").append(cloudName)
			.append("/rebackup/files").toString());
	    } else {
		uri = formHttpsUri(ip, new StringBuilder("/paracloud/cloud")
		.append(cloudName).append("/rebackup/files").toString());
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
	// This is not in a finally block. It runs after success or after any of the caught
	// IOExceptions.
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
	    // cloudName goes both into the path and into this header.
	    httpPost.setHeader("cloudName", cloudName);
	    httpPost.setHeader("content-type", "application/xml");
	    // "UTF8" is a charset alias Java accepts, so the XML body is sent as UTF-8 bytes. A null
	    // list string fails here and returns 0.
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
     * Any non-200 status, parse error or missing JSON key ends as CrawlAdapterException("Retry
     * after some time"). The caller cannot tell them apart.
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
	    // The base URI ends in "/", so deviceUUID becomes the last path segment. It is
	    // concatenated unencoded.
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
		// The expected shape is {"eventHubElement":{"actions":[...]}}. If either key is absent, a
		// NullPointerException is turned into the retry exception.
		JSONArray cities = (JSONArray) ((JSONObject) jsonObject
			.get("eventHubElement")).get("actions");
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
	    // The response is held in a local, so it is closed here rather than through
	    // closeResponseEntity(). The content stream is closed before the entity is consumed.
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
     * Returns null when the status is not 200. Every failure, including parse errors, is rethrown
     * wrapped in CrawlAdapterException.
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

	    // The timestamp is sent as a plain decimal string, e.g. 12345 becomes "12345".
	    httpPost2.setHeader("pointIntimeRestoreTimeStamp",
		    String.valueOf(restoreTilldate));
	    logger.debug(new StringBuilder(" Device Element   ").append(
		    deviceElementXml).toString());
	    httpEntity = new ByteArrayEntity(deviceElementXml.getBytes("UTF8"));

	    httpPost2.setEntity(httpEntity);

	    // The socket timeout is in milliseconds: 18000000 ms is 18000 s, or 5 hours. It is set per
	    // request, so other calls keep the client's own timeout.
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
     * Returns the handshake's HTTP status code, or 0 if the request threw.
     */
    public int isGatewayAvailable(GatewayTO gateway, String deviceUUID) {
	int responseValue = 0;
	// The gateway name is used as the host, with no explicit port.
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
	    // Nulling the request before returning skips the abort in finally. On these paths only
	    // closeResponseEntity() runs.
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

	    // This is reached with httpGet still set only on success. The request is then aborted
	    // after the response has arrived.
	    if (httpGet != null) {
		// abort the request to release the connection
		httpGet.abort();
		httpGet = null;
	    }
	    closeResponseEntity();
	}
	// The status line was parsed when execute returned, so it is still readable after the abort
	// and close in finally.
	responseValue = response.getStatusLine().getStatusCode();
	logger.debug(new StringBuilder(
		"RESPONSE FOR GATEWAY IS AVAILABLE").append(responseValue)
	.toString());
	closeResponseEntity();
	httpGet = null;
	return responseValue;
    }

    /**
     * A null response, a null entity or a non-streaming entity makes this a no-op. Every exception
     * is logged and swallowed, so it never throws.
     */
    public void closeResponseEntity(HttpResponse response) {
	try {
	    logger.debug("inside closing response entity.....");
	    if (response != null)
		if (response.getEntity() != null) {
		    if (response.getEntity().isStreaming()) {
			try {
			    if (response.getEntity().getContent() != null) {
				// The stream is closed first and then the entity is consumed.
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
     * Returns null on any exception or non-200 status. Exceptions are dropped without logging.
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
	    // As with notifications, deviceUUID is appended unencoded after the trailing "/".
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
	}
	return restoreEvenListElement;

    }
}
