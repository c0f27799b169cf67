/*
 * Client-side HTTP calls to a cloud service for getting a login token, registering a device,
 * reading storage usage, checking a device key, reporting a user exit and pinging the server. Each
 * public request method builds an HTTPS URI from an IP, an optional port and a path under the base
 * class's cloudName, then sends the request through the inherited httpclient. The response is kept
 * in the shared response field. Status codes and headers become the return value, and
 * closeResponseEntity runs in each finally block. The last GET or POST is also kept in a field, so
 * cancelHttpget can abort an in-flight GET from another caller.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.CloudInfoElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.CloudStorageTO;
import com.zallavia.epa.core.to.ResponseTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudAdapter extends BaseAdapter {

	private static final String PARACLOUD_USAGE_STATS = "/files/root";
	private static final String PARACLOUD_CONSOLIDATED_REGISTERURL = "/register/device";
	private static final String PARACLOUD_AUTHENTICATION_TOKEN = "/auth/gen";
	private static final String PARACLOUD_CERT_AUTHENTICATION = "/validateCertificate/";
	private static final String PARACLOUD_USER_EXIT = "/user/exit";
	private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";
	private static final String IO_EXCEPTION = "IOException Exception ";
	private static final String EXCEPTION = "Exception ";
	/**
	 * Set by every request method and read afterwards by getHeaderValue and closeResponseEntity,
	 * so each of those only sees the response of the most recent call on this instance.
	 */
	private HttpResponse response = null;
	/**
	 * Holds the GET from the latest getAuthenticationToken, getCloudStorageInfo or notifyUserExit
	 * call; cancelHttpget and getHttpGet work on this field.
	 */
	private HttpGet httpGet = null;
	private HttpPost httpPost = null;
	private static final String PARACLOUD_BASE_VERSION_NUMBER = "/versions/";
	/**
	 * Put into the registration path only, giving "/paracloud/versions/2.4/cloud" followed by
	 * cloudName and "/register/device".
	 */
	private String versionNumber = "2.4";

	private static final Logger logger = LoggerFactory
			.getLogger(CloudAdapter.class);

	public CloudAdapter(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
	}

	public CloudAdapter(InputStream inputStream, String cloudName) {
		super(inputStream, cloudName);
	}

	// /paracloud/cloudName/auth/gen

	public String[] getAuthenticationToken(String ip, Integer port,
			String token, String userName) {

		// Cleared first so closeResponseEntity does not close the entity of an earlier call if
		// building the URI or executing the request fails.
		response = null;
		String resToken = null;
		String cloudNameFromResponse = null;

		String[] resArray = null;

		try {

			URI uri = null;
			// A null port selects the formHttpsUri overload without a port; the path is
			// "/paracloud/cloud" + cloudName + "/auth/gen" either way.
			if (port != null) {
				uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName
						+ PARACLOUD_AUTHENTICATION_TOKEN);
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_AUTHENTICATION_TOKEN);

			}

			logger.trace(uri.toString());

			httpGet = new HttpGet(uri);

			httpGet.setHeader("userName", userName);
			httpGet.setHeader("token", token);

			response = httpclient.execute(httpGet);

			int responseCode = response.getStatusLine().getStatusCode();

			// Only a 200 fills the result array, as [token header, cloudName header]; any other
			// status returns null, so callers must check for null before indexing.
			if (responseCode == 200) {

				resArray = new String[2];

				Header responseToken = response
						.getFirstHeader("token");

				Header responseCloudName = response
						.getFirstHeader("cloudName");
				resToken = responseToken.getValue();
				cloudNameFromResponse = responseCloudName.getValue();

				resArray[0] = resToken;
				resArray[1] = cloudNameFromResponse;

			}

			logger.trace("Response code is " + responseCode);

		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e);
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} finally {

			// Runs on success and after a wrapped exception alike, so the entity stream of this
			// response is closed in both cases.
			closeResponseEntity();
		}
		return resArray;
	}

	/**
	 * Posts requestXml with credential and version headers and maps the reply into a ResponseTO.
	 * 400 and 404 throw CrawlAdapterException. A 201 fills the feature flags and token, 444 fills
	 * the AAD fields, and 431, 432 or 433 fill the access token.
	 */
	public ResponseTO registerDevice(String ip, Integer port,
			String requestXml, String userName, String passwordHash,
			String deviceAlreadyRegistered, String encPwd,
			String productVersion, String forceRegCheck) {
		String responseString = null;
		int responseCode = 0;
		response = null;
		HttpPost httppost = null;
		HttpEntity httpEntity = null;
		ResponseTO responseTO = null;
		String token = null;
		String syncEnabled = null;
		String serverBackupEnabled = null;
		String backupEnabled = null;
		String ldapEnabled = null;
		String restoreEnabled = null;
		// This local shadows the inherited field; the URI below uses this.cloudName, and this
		// local only receives the cloudName header of a 201 reply.
		String cloudName = null;
		String isExternalStorageSelected = null;
		// Defaults to "1" so Integer.valueOf(uiVersion) further down still parses when the status
		// is not 201 and the header is never read.
		String uiVersion = "1";
		String aadEndPointRedirectUri = "";
		String aadClientId = "";
		String aadTenantName = "";
		String loginMode = "";
		String accessToken = "";
		// Defaults to "false" so Boolean.valueOf gives false unless a 201 reply carries
		// user-consent-given.
		String userConsent = "false";

		try {
			URI uri = null;
			if (port != null) {
				uri = formHttpsUri(ip, port, "/paracloud" + PARACLOUD_BASE_VERSION_NUMBER
						+ versionNumber + "/cloud" + this.cloudName
						+ PARACLOUD_CONSOLIDATED_REGISTERURL);
			} else {
				uri = formHttpsUri(ip, "/paracloud" + PARACLOUD_BASE_VERSION_NUMBER
						+ versionNumber + "/cloud" + this.cloudName
						+ PARACLOUD_CONSOLIDATED_REGISTERURL);
			}
			logger.debug(uri.toString());
			httppost = new HttpPost(uri);
			httppost.setHeader("Content-Type", "application/xml");
			httppost.setHeader("userName", userName);
			logger.debug("user name:" + userName);
			logger.debug(deviceAlreadyRegistered);
			httppost.setHeader("password", passwordHash);
			httppost.setHeader("firstRegistration",
					deviceAlreadyRegistered);
			httppost.setHeader("checkForMultipleUserandDevice", forceRegCheck);
			httppost.setHeader("encPwd", encPwd);
			// StringUtils.isEmpty is true for both null and "", so each AAD header is sent with ""
			// rather than a null value when nothing is stored.
			httppost.setHeader("aadAuthCode",
					StringUtils.isEmpty(ZallaviaFileSystemUtils.getAADAuthCode())
							? "" : ZallaviaFileSystemUtils.getAADAuthCode());
			httppost.setHeader("aadAccessToken",
					StringUtils.isEmpty(
							ZallaviaFileSystemUtils.getAADAccessToken()) ? ""
									: ZallaviaFileSystemUtils.getAADAccessToken());
			logger.debug("Product version....." + productVersion);
			logger.debug("access token present....."
					+ StringUtils.isNotEmpty(ZallaviaFileSystemUtils.getAADAccessToken()));
			httppost.setHeader("productVersion", productVersion);
			// Encodes the request body as UTF-8; an unsupported-encoding failure is an IOException
			// and is wrapped by the catch below.
			httpEntity = new ByteArrayEntity(requestXml.getBytes("UTF-8"));
			httppost.setEntity(httpEntity);
			response = httpclient.execute(httppost);
			if (response == null) {
				logger.error("Resonse for registration is null");
				throw new CrawlAdapterException("Response is null");
			}
			responseCode = response.getStatusLine().getStatusCode();
			// Both statuses throw here, before any header is read, so callers never get a
			// ResponseTO for them.
			if (responseCode == 400 || responseCode == 404) {
				logger.error("URL not found");
				throw new CrawlAdapterException("Response is null");
			}
			logger.debug("response code is " + responseCode);
			// Each header below is read with getValue on getFirstHeader, so a 201 reply has to
			// carry all of them.
			if (responseCode == 201) {
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					responseString = EntityUtils.toString(responseEntity);
				}
				token = response.getFirstHeader("token")
						.getValue();
				syncEnabled = response
						.getFirstHeader("sync-enabled")
						.getValue();
				backupEnabled = response
						.getFirstHeader("backup-enabled")
						.getValue();
				ldapEnabled = response
						.getFirstHeader("isLdapEnabled")
						.getValue();
				restoreEnabled = response
						.getFirstHeader("restore-enabled")
						.getValue();
				serverBackupEnabled = response
						.getFirstHeader("serverBackup-enabled")
						.getValue();
				cloudName = response.getFirstHeader("cloudName")
						.getValue();
				isExternalStorageSelected = response
						.getFirstHeader(
								"isExternalStorageSelected")
						.getValue();
				uiVersion = response.getFirstHeader("uiVersion")
						.getValue();
				userConsent = response
						.getFirstHeader("user-consent-given")
						.getValue();

				// A "true" server-backup flag in any letter case forces backupEnabled to "true",
				// whatever the backup-enabled header said.
				if ("true".equalsIgnoreCase(serverBackupEnabled)) {
					backupEnabled = "true";
				}
			}
			Header[] allHeaders = response.getAllHeaders();
			for (Header header : allHeaders) {
				// token values are masked so they never reach the log
				String headerValue = "token".equalsIgnoreCase(header.getName())
						|| "access-token".equalsIgnoreCase(header.getName())
								? "****" : header.getValue();
				logger.debug(header.getName() + ":" + headerValue);
			}

			// getHeaderValue turns a missing or empty header into "", so these four AAD fields are
			// never null in the ResponseTO.
			if (responseCode == 444) {
				aadClientId = getHeaderValue("clientId");
				aadEndPointRedirectUri = getHeaderValue(
						"endpointRedirectURI");
				aadTenantName = getHeaderValue("tenantName");
				loginMode = getHeaderValue("loginMode");
				logger.debug("AAD client id:" + aadClientId);
			}
			// For these three statuses only the access-token header is taken; token and the flags
			// stay null because they are read only on 201.
			if (responseCode == 431 || responseCode == 432
					|| responseCode == 433) {
				accessToken = getHeaderValue("access-token");
			}

			String policyName = null;
			String deviceList = null;

			// policyName and deviceList are optional for any status and stay null when absent.
			if (response.getFirstHeader("policyName") != null) {
				policyName = response.getFirstHeader("policyName")
						.getValue();
			}

			if (response.getFirstHeader("deviceList") != null) {
				deviceList = response.getFirstHeader("deviceList")
						.getValue();
			}

			responseTO = new ResponseTO();
			responseTO.setResponseCode(responseCode);
			responseTO.setResponse(responseString);
			responseTO.setToken(token);
			responseTO.setSyncEnabled(syncEnabled);
			responseTO.setBackupEnabled(backupEnabled);
			responseTO.setServerBackupEnabled(serverBackupEnabled);
			responseTO.setIsLDAPEnabled(ldapEnabled);
			responseTO.setRestoreEnabled(restoreEnabled);
			responseTO.setCloudName(cloudName);
			// For a 201 reply this throws NumberFormatException if uiVersion is not an integer;
			// that exception is not caught by the IOException handlers.
			responseTO.setUiVersion(Integer.valueOf(uiVersion));
			responseTO.setClientId(aadClientId);
			responseTO.setEndPointRedirectUri(aadEndPointRedirectUri);
			responseTO.setTenantName(aadTenantName);
			responseTO.setLoginMode(loginMode);
			responseTO.setAccessToken(accessToken);
			responseTO.setIsExternalStorageSelected(isExternalStorageSelected);
			responseTO.setUserConsentGiven(Boolean.valueOf(userConsent));
			responseTO.setPolicyName(policyName);
			responseTO.setDeviceList(deviceList);
			logger.debug("User Conset Given: "
					+ responseTO.isUserConsentGiven());
			logger.debug("Sync Enabled is: " + syncEnabled);
			logger.debug("Backup Enabled is: " + backupEnabled);
			logger.debug("Server Backup Enabled is: " + serverBackupEnabled);
			logger.debug("Ldap Enabled is: " + ldapEnabled);
			logger.debug("Restore Enabled is: " + restoreEnabled);
			logger.debug("Cloud Name is:" + cloudName);
			logger.debug("External Storage Selected:"
					+ isExternalStorageSelected);
			logger.debug("AAD client id:" + aadClientId);
			logger.debug("AAD login mod:" + loginMode);
			logger.debug("AAD access token present:" + StringUtils.isNotEmpty(accessToken));
			logger.debug("policyName :" + policyName);
			logger.debug("deviceName" + deviceList);

		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e);
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} finally {

			closeResponseEntity();
		}
		return responseTO;
	}

	/**
	 * Reads from the shared response field, so it is only meaningful after registerDevice has
	 * stored its reply there. It returns "" when the header is absent or its value is empty.
	 */
	private String getHeaderValue(String key) {
		if (response.getFirstHeader(key) != null
				&& StringUtils.isNotEmpty(
						response.getFirstHeader(key).getValue())) {
			return response.getFirstHeader(key).getValue();
		}
		return "";
	}

	/**
	 * Builds a string of the local host's hardware address in upper-case hex pairs joined by "-",
	 * then "_" and the host's IP text. Any failure is logged, and the result is then "".
	 */
	private String getMacAddress() {
		String macAddr = "";
		String ipAddr = "";
		try {
			InetAddress ip = InetAddress.getLocalHost();

			ipAddr = ip.getHostAddress();
			logger.debug("Current IP address : " + ipAddr);

			NetworkInterface network = NetworkInterface.getByInetAddress(ip);

			byte[] mac = network.getHardwareAddress();

			StringBuilder sb = new StringBuilder();
			// Formatter treats a negative byte as unsigned, so byte -1 prints "FF". Bytes {0x0A,
			// -1} give "0A-FF", and the hyphen is skipped after the last byte.
			for (int i = 0; i < mac.length; i++) {
				sb.append(String.format("%02X%s", mac[i],
						(i < mac.length - 1) ? "-" : ""));
			}
			logger.debug("MAc address:" + sb.toString());
			sb.append("_").append(ipAddr);

			macAddr = sb.toString();
			logger.debug("MAc address with ip addr:" + macAddr);

		} catch (UnknownHostException e) {

			logger.error("UnknownHostException creating mac address0,", e);

		} catch (SocketException e) {

			logger.error("SocketException creating mac address0,", e);

		} catch (Exception e) {

			logger.error("UnknownException creating mac address0,", e);

		}
		return macAddr;
	}

	/**
	 * Closes the content stream only when the entity is streaming. An IOException while closing is
	 * logged and not rethrown, so it never hides the result or exception of the caller.
	 */
	private void closeResponseEntity() {
		if (response != null && response.getEntity() != null
				&& response.getEntity().isStreaming()) {
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error(e.getMessage());
			}
		}
	}

	/**
	 * Unlike the other calls, the path here is cloudName + "/files/root" with no
	 * "/paracloud/cloud" prefix. Any exception, parsing errors included, is wrapped in
	 * CrawlAdapterException.
	 */
	public CloudStorageTO getCloudStorageInfo(String ip, Integer port)
			throws CrawlAdapterException {

		logger.trace("ParacloudAdapter.getCloudStorageInformation");
		String responseXmlAsString = null;
		// Created up front, so a non-200 status or a missing entity returns an empty
		// CloudStorageTO rather than null.
		CloudStorageTO cloudStorage = new CloudStorageTO();
		try {

			URI uri = null;
			if (port != null) {
				uri = formHttpsUri(ip, port,
						cloudName + PARACLOUD_USAGE_STATS);
			} else {
				uri = formHttpsUri(ip, cloudName + PARACLOUD_USAGE_STATS);
			}

			logger.trace(uri.toString());
			httpGet = new HttpGet(uri);
			response = httpclient.execute(httpGet);

			int responseCode = response.getStatusLine().getStatusCode();
			// Only a 200 with a body gets parsed: the XML goes through Xmlparser into a
			// CloudInfoElement and then ObjectUtils turns it into the returned CloudStorageTO.
			if (responseCode == 200) {
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					responseXmlAsString = EntityUtils.toString(responseEntity);
					logger.trace(responseXmlAsString);
					CloudInfoElement cloudElement = Xmlparser
							.parseCloudInformation(responseXmlAsString);
					cloudStorage = ObjectUtils.converToCloudStorage(cloudElement);
				}
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new CrawlAdapterException("Exception ::", ex);

		} finally {
			closeResponseEntity();
		}

		return cloudStorage;
	}

	/**
	 * 
	 * @param ip
	 * @param port
	 * @param keyBytes
	 * @return the certAuth header value, or "false"
	 */
	public String validateDeviceCertAuthentication(String ip, Integer port,
			byte[] keyBytes) {

		String responseString = null;
		response = null;
		HttpEntity httpEntity = null;
		// Stays "false" unless the server answers 200, in which case the certAuth header value is
		// returned as-is.
		String certAuth = "false";

		try {

			URI uri = null;
			if (port != null) {
				uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName
						+ PARACLOUD_CERT_AUTHENTICATION);
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ PARACLOUD_CERT_AUTHENTICATION);
			}

			logger.debug(uri.toString());
			httpPost = new HttpPost(uri);

			// The key bytes are sent unchanged as the POST body, labelled
			// application/octet-stream.
			httpEntity = new ByteArrayEntity(keyBytes);
			httpPost.setEntity(httpEntity);

			httpPost.setHeader("Content-type", "application/octet-stream");

			response = httpclient.execute(httpPost);

			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == 200) {

				Header responseToken = response.getFirstHeader("certAuth");
				certAuth = responseToken.getValue();
			}
			logger.debug("Is DEVICE VALID: " + certAuth);
		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e);
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} finally {
			logger.debug(responseString);
			closeResponseEntity();
		}
		return certAuth;
	}

	/**
	 * Sends userName and deviceName as headers and returns the raw status code; transport failures
	 * are thrown as CrawlAdapterException instead of returning 0.
	 */
	public int notifyUserExit(String ip, Integer port, String userName,
			String deviceName) {

		String responseString = null;
		response = null;
		int responseCode = 0;

		try {

			URI uri = null;
			if (port != null) {
				uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName
						+ PARACLOUD_USER_EXIT);
			} else {
				uri = formHttpsUri(ip,
						"/paracloud/cloud" + cloudName + PARACLOUD_USER_EXIT);
			}
			logger.debug(uri.toString());
			httpGet = new HttpGet(uri);
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("deviceName", deviceName);

			response = httpclient.execute(httpGet);

			responseCode = response.getStatusLine().getStatusCode();

			logger.debug("Exit response code is " + responseCode);
		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e);
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} finally {
			logger.debug(responseString);
			closeResponseEntity();
		}
		return responseCode;
	}

	/**
	 * Returns 0 when the request throws anything, otherwise the status code of a GET on the bare
	 * host URI, so any nonzero value means the server answered.
	 */
	public int checkNetworkConnetivity(String ip) {

		int responseValue = 0;

		URI uri = formHttpsUri(ip, "");
		// This local shadows the httpGet field, so cancelHttpget cannot abort a connectivity
		// check.
		HttpGet httpGet = new HttpGet(uri.toString());
		try {
			logger.debug("the uri to cehck connectivity is:" + uri);
			response = httpclient.execute(httpGet);
		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			return responseValue;

		} catch (IOException e) {
			logger.trace("" + e);
			logger.error(IO_EXCEPTION + e.getMessage());
			closeResponseEntity();
			return responseValue;

		} catch (Exception e) {
			logger.error(EXCEPTION + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			return responseValue;
		}
		// Reached only when execute returned without throwing; every catch branch has already
		// closed the entity and returned 0.
		responseValue = response.getStatusLine().getStatusCode();

		logger.debug(
				"The ping response for paracloud is:" + responseValue);
		closeResponseEntity();

		return responseValue;

	}

	/**
	 * @return the httpget
	 */
	public HttpGet getHttpGet() {
		// Returns the GET last stored in the field, or null after cancelHttpget or before any GET
		// call.
		return httpGet;
	}

	/**
	 * Aborts the pending HTTP GET.
	 */
	public void cancelHttpget() {
		// Aborting uses the request stored by the latest GET call. Nulling it afterwards makes a
		// repeated cancel do nothing until another GET is made.
		if (httpGet != null) {
			httpGet.abort();
			httpGet = null;
		}
	}

}
