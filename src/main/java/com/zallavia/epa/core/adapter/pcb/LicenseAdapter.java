/*
 * Queries two endpoints of a remote server over HTTPS: a license-update check and a per-user
 * notification list. It uses the HTTP client and URI helpers inherited from BaseAdapter. Each
 * method builds its path from the inherited cloudName and sends a GET. It picks the URI builder
 * that takes a port when one is given, and the portless one otherwise. A finally block closes the
 * response content, so the stream is released whatever the outcome. Protocol and I/O errors are
 * logged, not thrown.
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseAdapter extends BaseAdapter {
  private Logger logger = LoggerFactory.getLogger(LicenseAdapter.class);
  private static final String IO_EXCEPTION = "IOException";

  public LicenseAdapter(String cloudName, String keyStorePath) {
    super(cloudName, keyStorePath);
  }

  public LicenseAdapter(InputStream inputStream, String pass) {
    super(inputStream, pass);
  }

  /**
   * Turns the HTTP status into an integer code: 200 gives 1003, 416 gives 1005 and 500 gives 1000.
   * Any other status, or a logged protocol or I/O error, falls through to the final return of
   * 1000, so 1000 alone does not tell a server error from a network failure.
   */
  @Deprecated
  public int isCloudLicenseValid(String serverAddress, Integer portNO, String query) {
    HttpResponse response = null;
    HttpGet httpGet = null;
    URI url = null;

    // A null port selects the portless overload, and the path is the same either way; for example,
    // cloudName "X" and query "q" give /paracloud/cloudX/license/update/q.
    if (portNO != null)
      url =
          formHttpsUri(serverAddress, portNO, "/paracloud/cloud" + this.cloudName
              + "/license/update/" + query);
    else
      url =
          formHttpsUri(serverAddress, "/paracloud/cloud" + this.cloudName
              + "/license/update/" + query);

    httpGet = new HttpGet(url);

    try {
      response = httpclient.execute(httpGet);
      logger.debug("Response: " + response);
      switch (response.getStatusLine().getStatusCode()) {
        case 200: {
          return 1003;
        }
        case 416: {
          return 1005;
        }
        case 500: {
          return 1000;
        }
      }
    } catch (ClientProtocolException e) {
      logger.error("ClientProtocolException", e);
    } catch (IOException e) {
      logger.error(IO_EXCEPTION, e);
    } finally {
      // This runs even after a return inside the switch, because finally executes before the
      // method exits. getContent is declared to throw IllegalStateException, so that is logged
      // alongside I/O errors.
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

  // Getting all the notifications for a particular cloud and user
  public PushNotificationListElement checkMessageFromServer(String serverAddress, Integer portNO,
      String query, String userName, String token) {

    // Returns the parsed notification list only on status 200. Any other status returns null. A
    // protocol or I/O error is logged, and the final return then hands back the element that is
    // still null.
    HttpResponse response = null;
    HttpGet httpGet = null;
    URI url = null;
    int responseCode = 0;
    HttpEntity responseEntity = null;
    String responseXmlAsString = null;
    PushNotificationListElement pushNotificationListElement = null;

    if (portNO != null)
      url =
          formHttpsUri(serverAddress, portNO, "/paracloud/cloud" + this.cloudName
              + "/get/allnotif/user/" + userName + "/");
    else
      url =
          formHttpsUri(serverAddress, "/paracloud/cloud" + this.cloudName + "/get/allnotif/user/"
              + userName + "/");
    httpGet = new HttpGet(url);
    try {
      // The caller's token and a fixed backupIdEnabled flag reach the server as request headers.
      httpGet.setHeader("token", token); 
      httpGet.setHeader("backupIdEnabled", "true");
      httpGet.setHeader("Content-Type", "text/xml");
      response = httpclient.execute(httpGet);
      logger.debug("Response: " + response);
      responseCode = response.getStatusLine().getStatusCode();
      if (responseCode == 200) {
        responseEntity = response.getEntity();
        // EntityUtils.toString reads the whole body into memory and consumes the entity before
        // parsing.
        responseXmlAsString = EntityUtils.toString(responseEntity);
        logger.debug("ResponseXml: " + responseXmlAsString);
        pushNotificationListElement =
            Xmlparser.parsePushNotificationListElementResponse(responseXmlAsString);

        return pushNotificationListElement;
      }
      return null;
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
    return pushNotificationListElement;
  }
}
