/*
 * Talks to the cloud update endpoints over HTTPS through the client, URI builder and cloud name
 * inherited from BaseAdapter. checkCloudForVersion posts the installed product version, returns
 * the version the cloud reports, and pushes the cloud's rollback flag into UpdateHelper.
 * downloadLatestVersion fetches the update package and streams it to a local file through
 * downloadUpdate. updateAgentVersionToServer reports the installed versions and host name and
 * returns the consent flag the server sends back. Responses are released by closing their entity's
 * content stream, through closeResponseEntity or, in updateAgentVersionToServer, a finally block.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.UpdateHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateAdapter extends BaseAdapter {

	private Logger logger = LoggerFactory.getLogger(UpdateAdapter.class);

	private static final String CLOUD = "/cloud";

	/**
	 * Rollback flag read from a 200 response of checkCloudForVersion; it is an instance field that
	 * is never reset, so a later call answered with 430 re-applies the value read by an earlier
	 * 200 response.
	 */
	String isRollbackEnabled = null;

	public UpdateAdapter(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
	}

	public UpdateAdapter(InputStream updateACert, String cloudCredential) {
		super(updateACert, cloudCredential);
	}

	/**
	 * Returns the cloud's version from the "current-version" response header on 200, the marker
	 * "UpdateDisabled" on 430, or null if the client returned no response; any other status, and
	 * any failure while building or sending the request, ends in CrawlAdapterException.
	 */
	public String checkCloudForVersion(String ip, Integer port, String productVersion, String productType) {

		logger.debug("Entering check cloud for version");
		String cloudVersion = null;
		HttpResponse httpResponse = null;
		try {
			String updateUrl = "/update/details";
			URI uri = null;
			// The path is plain concatenation with no separator before the cloud name: a cloudName
			// of "x" gives "/paracloud/cloudx/update/details"; when port is null the port-less
			// formHttpsUri overload is used instead.
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(), new StringBuilder("/paracloud" + CLOUD).append(cloudName)
						.append(updateUrl).toString());
			} else {
				uri = formHttpsUri(ip, new StringBuilder("/paracloud" + CLOUD).append(cloudName)
						.append(updateUrl).toString());
			}

			HttpPost httpPost = new HttpPost(uri);
			logger.debug(new StringBuilder().append("URL for check service version: ").append(uri).toString());
			// The product type and installed version travel as request headers; the POST has no
			// body.
			httpPost.setHeader("version-type", productType);
			httpPost.setHeader("current-version", productVersion);

			httpResponse = httpclient.execute(httpPost);
			logger.debug(new StringBuilder().append("httpResponse: ").append(httpResponse).toString());
		} catch (Exception e) {
			logger.error("Exception", e);
			// Closes here because the throw skips the close at the end of the method; httpResponse
			// is still null if execute itself failed, which closeResponseEntity tolerates.
			closeResponseEntity(httpResponse);
			throw new CrawlAdapterException("Exception:", e);
		}
		if (httpResponse == null) {
			logger.debug("Inside http response is null....");
			return null;
		} else if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// The autoUpdateEnabled value is only logged, not returned or stored.
			String isAutoUpdateEnabled = httpResponse.getFirstHeader("autoUpdateEnabled").getValue();
			logger.debug(new StringBuilder().append("cloudVersion: ").append(cloudVersion).append(isAutoUpdateEnabled)
					.toString());
			cloudVersion = httpResponse.getFirstHeader("current-version").getValue();
			logger.debug(new StringBuilder().append("cloudVersion: ").append(cloudVersion).toString());
			isRollbackEnabled = httpResponse.getFirstHeader("rollBack").getValue();
			logger.debug(new StringBuilder().append("Roll Back").append(isRollbackEnabled).toString());
		} else if (httpResponse.getStatusLine().getStatusCode() == 430) {
			cloudVersion = "UpdateDisabled";
		} else {
			logger.debug(new StringBuilder().append("httpResponse code: ").append(httpResponse.getStatusLine().getStatusCode()).toString());
			closeResponseEntity(httpResponse);
			throw new CrawlAdapterException(new StringBuilder().append("httpResponse code:").append(httpResponse.getStatusLine().getStatusCode()).toString());
		}
		// Boolean.valueOf yields true only for "true" in any letter case, so any other non-empty
		// value such as "yes" sets rollback to false.
		if (StringUtils.isNotEmpty(isRollbackEnabled)) {
			UpdateHelper.setRollbackEnabled(Boolean.valueOf(isRollbackEnabled));
		}
		closeResponseEntity(httpResponse);
		return cloudVersion;
	}

	/**
	 * Releases a response by closing its entity's content stream; a null response, entity or
	 * stream is skipped, and an IOException is only logged so callers can use this on error paths
	 * without replacing the exception they are about to throw.
	 */
	private void closeResponseEntity(HttpResponse httpResponse) {
		try {
			if (httpResponse != null && httpResponse.getEntity() != null && httpResponse.getEntity().getContent() != null) {
				httpResponse.getEntity().getContent().close();
			}
		} catch (IOException e) {
			logger.error("Exception", e);
		}
	}

	/**
	 * Requests the update package with GET and, on status 200 with a body, writes it to the file
	 * path downloadUrl. Returns true only when the file was written; any other status returns
	 * false without throwing, while request failures and write failures raise
	 * CrawlAdapterException.
	 */
	public boolean downloadLatestVersion(String ip, Integer port, String cloudName, String productVersion, String productType, String downloadUrl, String deviceUUID,
			boolean serviceUpdate) {
		HttpResponse httpResponse = null;
		boolean downloaded = false;

		logger.debug("Inside UpdateAdapter.downloadLatestVersion ");
		logger.debug(new StringBuilder().append("Values : IP").append(ip).append(" Port :").append(port).append(" Cloud name :").append(cloudName)
				.append(" productVersion :").append(productVersion).append(" productType :").append(productType).toString());
		try {
			URI uri = null;
			if (port != null) {
				// The path uses the inherited cloudName field; the cloudName parameter is only
				// written to the debug log above.
				uri = formHttpsUri(ip, port.intValue(), new StringBuilder("/paracloud" + CLOUD).append(this.cloudName).append("/update/download").toString());
			} else {
				uri = formHttpsUri(ip, new StringBuilder("/paracloud" + CLOUD).append(this.cloudName).append("/update/download").toString());
			}
			logger.debug(new StringBuilder().append("Going to execute url ").append(uri).toString());
			logger.debug(new StringBuilder().append("Headers version-type:").append(productType).toString());
			logger.debug(new StringBuilder().append("Headers current-version:").append(productVersion).toString());
			HttpGet httpGet = new HttpGet(uri);
			httpGet.setHeader("version-type", productType);
			httpGet.setHeader("current-version", productVersion);
			httpGet.setHeader("deviceUUID", deviceUUID);
			// The serviceUpdate header is sent only when true; false is signalled by its absence.
			if (serviceUpdate) {
				httpGet.setHeader("serviceUpdate", String.valueOf(serviceUpdate));
			}
			httpResponse = httpclient.execute(httpGet);
			logger.debug(new StringBuilder().append("HTTP Response ").append(httpResponse.getStatusLine().getStatusCode()).toString());

		} catch (Exception exception) {
			logger.error("Exception", exception);
			closeResponseEntity(httpResponse);
			throw new CrawlAdapterException("Exception:", exception);
		}

		try {
			if (httpResponse.getStatusLine() == null) {
				logger.error("Error 1 during upgrade");
			}
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			logger.debug(new StringBuilder().append("Response code ").append(responseCode).toString());
			// The entity check keeps a 200 without a body away from downloadUpdate, and false is
			// returned in that case.
			if (responseCode == 200 && (httpResponse.getEntity() != null)) {
				downloaded = downloadUpdate(downloadUrl, httpResponse);
			}
			closeResponseEntity(httpResponse);
		} catch (IllegalStateException e) {
			logger.error("Exception", e);
			closeResponseEntity(httpResponse);
			throw new CrawlAdapterException("Exception:", e);
		}
		return downloaded;
	}

	/**
	 * Streams the response body into a new or truncated file at downloadUrl, which is a local
	 * path. Try-with-resources closes the file even when the copy fails; it returns true once the
	 * copy finishes and otherwise throws, so it never returns false.
	 */
	private boolean downloadUpdate(String downloadUrl, HttpResponse httpResponse) {
		boolean isDownloaded = false;

		try {
			try (FileOutputStream fileOS = new FileOutputStream(new File(downloadUrl))) {
				logger.debug(new StringBuilder().append(" Going to download to ").append(downloadUrl).toString());
				IOUtils.copy(httpResponse.getEntity().getContent(), fileOS);
				isDownloaded = true;
			}
		} catch (Exception e) {
			logger.error("Exception", e);
			throw new CrawlAdapterException("Exception:", e);
		}
		return isDownloaded;
	}

	/**
	 * Reports the installed product and service versions for the device and returns the server's
	 * "user-consent-given" header value on 200, or "false" for any other status. Unlike the other
	 * calls it always uses the port-less URI.
	 */
	public String updateAgentVersionToServer(String ip, String deviceUUID, String token,
			String productVersion, String serviceVersion) throws CrawlAdapterException {

		int responseCode = 0;
		HttpResponse response = null;
		String userConsentGiven = "false";
		try {
			URI uri = formHttpsUri(ip,
					new StringBuilder("/paracloud" + CLOUD).append(cloudName).append("/update/agentProductVersion").toString());
			logger.debug(new StringBuilder().append("URI:").append(uri).toString());
			HttpPost httpPost = new HttpPost(uri);
			httpPost.setHeader("Content-Type","application/json");
			// The token, productVersion and serviceVersion headers are left out when null or
			// empty, while deviceUUID is always set.
			if (StringUtils.isNotEmpty(token)) {
				httpPost.setHeader("token", token);
			}
			if (StringUtils.isNotEmpty(productVersion)) {
				httpPost.setHeader("productVersion", productVersion);
			}
			if(StringUtils.isNotEmpty(serviceVersion)) {
				logger.debug(new StringBuilder().append("Service version : ").append(serviceVersion).toString());
				httpPost.setHeader("serviceVersion",serviceVersion);
			}
			httpPost.setHeader("deviceUUID", deviceUUID);
			String dispalyName = this.getDeviceName();
			// The local host name is sent as displayName; getDeviceName gives "" when it cannot be
			// resolved, and then the header is left out.
			if (StringUtils.isNotEmpty(dispalyName)) {
				logger.debug(new StringBuilder().append("DisplayName...").append(dispalyName).toString());
				httpPost.setHeader("displayName", dispalyName);
			}
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug(new StringBuilder().append("response : ").append(responseCode).toString());
			if (responseCode == 200) {
				logger.debug("Agent version updated to server successfully");
				userConsentGiven = response.getFirstHeader("user-consent-given").getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The new exception gets only the original's toString text as its message; the stack
			// trace survives only in the printStackTrace output.
			throw new CrawlAdapterException(new StringBuilder().append("Exception ").append(e).toString());
		} finally {
			try {
				if (response != null && response.getEntity() != null) {
					response.getEntity().getContent().close();
				}
			} catch (IOException e) {
				logger.error("Exception", e);
			}
		}
		return userConsentGiven;
	}

	/**
	 * Resolves the local host name through InetAddress; on UnknownHostException it logs and
	 * returns the empty string.
	 */
	public String getDeviceName() {

		String deviceName = "";
		try {
			deviceName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.error("Exception", e);

		}
		return deviceName;
	}
}
