/*
 * Sends HTTPS GET requests through the httpclient and cloudName inherited from BaseAdapter. One
 * request maps the status of a license-update call to a numeric code. The other fetches every
 * notification for a client and parses the XML body. Both build the URI with or without an
 * explicit port, depending on whether portNumber is null. Both log protocol and I/O failures
 * instead of throwing them, and close the response content stream in a finally block.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.PushNotificationListElement;
import com.zallavia.epa.core.service.transformer.Xmlparser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseAdapter extends BaseAdapter {
	private Logger logger = LoggerFactory.getLogger(LicenseAdapter.class);
	private static final String IO_EXCEPTION = "IOException";

	public LicenseAdapter (String cloudName, String keyStorePath) {
		super (cloudName, keyStorePath);
	}
	
	public LicenseAdapter(InputStream licenseInputStream, String cloudName){
		super (licenseInputStream, cloudName);
	}
	
	@Deprecated
	public int isCloudLicenseValid (String ipAddress, Integer portNumber, String licenseTag) {
		URI uri = null;;
		// A null portNumber selects the formHttpsUri overload that takes no port.
		if(portNumber != null){
			uri = formHttpsUri (ipAddress, portNumber, "/paracloud/cloud" + cloudName + "/license/update/" + licenseTag);
		} else {
			uri = formHttpsUri (ipAddress, "/paracloud/cloud" + cloudName + "/license/update/" + licenseTag);
		}
		HttpGet httpGet = new HttpGet(uri);
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpGet);
			logger.debug("Response: " + response);
			// Only 200, 416 and 500 are mapped here, to 1003, 1005 and 1000. Any other status,
			// such as 404, leaves the switch and reaches the final return of 1000, as do the
			// caught exceptions.
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				return 1003;
			case HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE:
				return 1005;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				return 1000;
			}
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocolException", e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION, e);
		} finally {
			// The finally block also runs before the early returns inside the switch, so the
			// content stream is closed on every path.
			if (response != null && response.getEntity() != null) {
				try {
					response.getEntity().getContent().close();
				} catch (IllegalStateException e) {
					logger.error("IllegalStateException", e);
				} catch (IOException e) {
					logger.error(IO_EXCEPTION, e);
				}
			}
		}
		return 1000;
	}
		
	/**
	 * Returns the parsed notification list only for a 200 response. Any other status, or a caught
	 * ClientProtocolException or IOException, leaves notificationElement null, so callers must
	 * handle a null result.
	 */
	public PushNotificationListElement checkMessageFromServer(String ipAddress,	Integer portNumber,	String sgContext, String clientId, String authToken) {
		URI uri = null;
		HttpResponse response = null;
		int responseStatus = 0;
		HttpEntity entity = null;
		String responseXmlString = null;
		PushNotificationListElement notificationElement = null;
		if(portNumber != null){
			uri = formHttpsUri(ipAddress, portNumber, "/paracloud/cloud"
					+ cloudName + "/get/allnotif/user/" + clientId + "/");			
		} else {
			uri = formHttpsUri(ipAddress, "/paracloud/cloud"
					+ cloudName + "/get/allnotif/user/" + clientId + "/");	
		}
		HttpGet httpGet = new HttpGet(uri);
		try {
			// The auth token travels in a custom token header, while clientId is concatenated into
			// the request path.
			httpGet.setHeader("token", authToken);
			httpGet.setHeader("backupIdEnabled", "true");
			httpGet.setHeader("Content-Type", "text/xml");
			response = httpclient.execute(httpGet);
			logger.debug("Response: " + response);
			responseStatus = response.getStatusLine().getStatusCode();
			switch (responseStatus) {
			case HttpStatus.SC_OK:
				entity = response.getEntity();
				// EntityUtils.toString reads the whole body into a string; if it throws
				// IOException, parsing is skipped and null is returned.
				responseXmlString = EntityUtils.toString(entity);
				logger.debug("ResponseXml: " + responseXmlString);
				notificationElement = Xmlparser.parsePushNotificationListElementResponse(responseXmlString);
			default:
				break;
			}
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocolException", e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION, e);
		} finally {
			if (response != null && response.getEntity() != null) {
				try {
					response.getEntity().getContent().close();
				} catch (IllegalStateException e) {
					logger.error("IllegalStateException", e);
				} catch (IOException e) {
					logger.error(IO_EXCEPTION, e);
				}
			}
		}
		return  notificationElement;
	}
}
