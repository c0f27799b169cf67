/*
 * Runs a paged file-name search against the cloud's search endpoint and returns the response body
 * as a string. The file name and paging values travel as request headers, not query parameters,
 * and the body is returned only on HTTP 200. The client, cloud name and URI builders come from the
 * base adapter.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;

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

public class SearchAdapter extends BaseAdapter {

  private Logger logger = LoggerFactory.getLogger(SearchAdapter.class);

  public SearchAdapter(String cloudName, String keyStorePath) {
    super(cloudName, keyStorePath);
  }

  public SearchAdapter(InputStream inputStream, String cloudName) {
    super(inputStream, cloudName);
  }

  public String searchForfile(String fileName, String ip, Integer port, int start, int rows)
      throws CrawlAdapterException {
    int responseCode = 0;
    HttpResponse response = null;
    HttpGet httpget = null;
    HttpEntity responseEntity = null;
    String responseXmlAsString = null;
    URI uri = null;
    try {
      //add port to the url
      if (port != null) {
      // cloudName is joined directly after "/paracloud/cloud", so "X" gives
      // "/paracloud/cloudX/search/file/"; a null port uses the overload without one.
      uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + "/search/file/");
      } else {
        uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + "/search/file/");
      }
      logger.trace(uri.toString());
      httpget = new HttpGet(uri);
      httpget.setHeader("file-name", fileName);
      httpget.setHeader("start", String.valueOf(start));
      httpget.setHeader("rows", String.valueOf(rows));
      response = httpclient.execute(httpget);
      responseCode = response.getStatusLine().getStatusCode();
      logger.debug("responseCode: " + responseCode);
      if (responseCode == HttpStatus.SC_OK) {
        responseEntity = response.getEntity();
        // Reading the entity to a string consumes it; any other status leaves responseXmlAsString
        // null.
        responseXmlAsString = EntityUtils.toString(responseEntity);
      }
    } catch (ClientProtocolException e) {
      logger.error("ClientProtocol Exception " + e.getMessage());
      // Both failure types are wrapped with the cause kept.
      throw new CrawlAdapterException("Exception " + e, e);
    } catch (IOException e) {
      logger.error("IOException Exception " + e.getMessage());
      throw new CrawlAdapterException("Exception " + e, e);
    }
    logger.debug("The response code is" + responseCode);
    logger.debug("No Exception thrown");
    // Closes content still left open so its connection can be released; a failure to close is only
    // logged.
    if (response.getEntity() != null && response.getEntity().isStreaming()) {
      try {
        response.getEntity().getContent().close();
      } catch (IOException e) {
        logger.trace("" + e);
        logger.error(e.getMessage());
      }
    }
    logger.debug(responseXmlAsString);
    return responseXmlAsString;
  }

}
