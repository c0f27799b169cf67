package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.RestoreEvenListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.transformer.Xmlparser;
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
 * This Class has responsibility to issue HTTP calls related to backup process
 * in Paracloud, using the apache HTTP Client held by BaseAdapter.
 * 
 */
public class BackupAdapter extends BaseAdapter {
	/**
	 * Shared by several methods and overwritten on each call, so calls on one instance must not
	 * overlap.
	 */
	private HttpResponse response = null;
	private HttpPost httpPost = null;
	private static final Logger logger = LoggerFactory
			.getLogger(BackupAdapter.class);
	/**
	 * Used only as a log prefix. In declarations such as "final URI uri", URI still names
	 * java.net.URI, because Java resolves type names and field names separately.
	 */
	private static final String URI = "uri: ";
	/**
	 * Inserted into the versioned paths used for events, restore events and consent.
	 */
	private String versionNumber = "2.4"; 

	/**
	 * It retrives the gzip response object with the files to be backed up
	 * again.
	 * 
	 * @return GzipTO - Gzip Response object
	 * @throws CrawlAdapterException
	 */
	public GzipTO validateResendFilesForBackUp(String ip, Integer port,
			String token, String deviceUUID, String userName)
					throws CrawlAdapterException {
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		// Cleared so that, if execute throws, the shared field holds no response left from an
		// earlier call.
		response = null;
		HttpGet httpget = null;
		int responseCode = 0;

		try {
			logger.debug("inside validateResendFilesForBackUp");
			final URI uri;

			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(), "/paracloud/cloud"
						+ cloudName + "/rebackup/files");
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ "/rebackup/files");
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
			logger.debug("URL:" + uri.toString() + " Response " + responseCode);
			gzipResponse = downloadGzipResponseAsByteArray(responseCode);

		} catch (ClientProtocolException e) {
			// NoRouteToHostException, HttpHostConnectException, UnknownHostException and
			// ClientProtocolException are all IOException subclasses, so they must come before the
			// IOException clause. Every handled failure returns null.
			logger.error("ClientProtocol Exception " + e.getMessage());
			logger.trace("" + e);
		} catch (NoRouteToHostException e) {
			logger.error("NoRouteToHostException " + e);
		} catch (HttpHostConnectException e) {
			logger.error("HttpHostConnectException " + e);
		}  catch (UnknownHostException e) {
			logger.error("UnknownHostException " + e);
			logger.trace("" + e);
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
			logger.trace("" + e);
		}
		// Skipped when CrawlAdapterException is thrown for a null response, since that exception
		// is not caught here.
		closeResponseEntity();

		return gzipResponse;
	}

	/**
	 * This method invokes REST API to send the ids which are deleted as part of
	 * user consent cancellation
	 * 
	 * @param backupIdListStringXml
	 * @return response code, or 0 on failure
	 * @throws Exception
	 */

	public int sendDeletedFiles(String ip, String token,
			String backupIdListStringXml) throws Exception {
		int responseCode = 0;
		ByteArrayEntity httpEntity = null;
		try {
			URI uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
					+ "/rebackup/files/delete");
			logger.debug(URI + uri);
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			httpPost.setHeader("cloudName", cloudName);
			httpPost.setHeader("content-type", "application/xml");
			// "UTF8" is a Java alias for UTF-8. A null body throws NullPointerException, which the
			// catch turns into a return of 0.
			httpEntity = new ByteArrayEntity(
					backupIdListStringXml.getBytes("UTF8"));
			httpPost.setEntity(httpEntity);
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("response code...." + responseCode);
			return responseCode;
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception sening restart ID :" + e.getMessage());
			return responseCode;
		} finally {
			closeResponseEntity();
		}
	}


	
	/**
	 * This method performs a GET call and receives event list of particular
	 * device from Server
	 * 
	 * @param deviceUUID
	 * @return listOfActions
	 */
	public List<String> getNotificationFromServer(String ip, String userName,
			String deviceUUID, String token) {
		List<String> setOfEvents = new ArrayList<String>();
		HttpGet httpget = null;
		HttpResponse serverResponse = null;

		try {
			URI uri = formHttpsUri(ip, "/paracloud/versions/"+ versionNumber +"/clouds" + cloudName
					+ "/eventHub/events/");
			logger.debug(URI + uri);
			// The device id is appended as plain text after the trailing slash, e.g.
			// ".../eventHub/events/" + "abc" gives ".../eventHub/events/abc". The logged URI above
			// lacks it.
			httpget = new HttpGet(uri + deviceUUID);
			httpget.setHeader("token", token);
			httpget.setHeader("Accept", "application/json");

			serverResponse = httpclient.execute(httpget);
			int responseCode = serverResponse.getStatusLine().getStatusCode();
			logger.debug("Status from server : " + responseCode);

			if (responseCode == 200) {
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser
						.parse(EntityUtils.toString(serverResponse.getEntity()));

				// Expects {"eventHubElement":{"actions":[...]}}. A missing key gives a
				// NullPointerException, which the catch turns into CrawlAdapterException.
				JSONArray cities = (JSONArray) ((JSONObject) jsonObject
						.get("eventHubElement")).get("actions");
				Iterator<String> it = cities.iterator();

				while (it.hasNext()) {
					setOfEvents.add(it.next());
				}
			} else {
				// CrawlAdapterException is unchecked, since this method declares no throws. This
				// throw is caught by the catch below and replaced, so every failure reaches the
				// caller with the same message.
				throw new CrawlAdapterException("Retry after some time");
			}

			return setOfEvents;

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception while getting notification from server :"
					+ e.getMessage());
			throw new CrawlAdapterException("Retry after some time");
		} finally {
			// Releases the local serverResponse, not the shared field. isStreaming() is false once
			// the content is closed, so a second release does nothing.
			if (serverResponse != null && serverResponse.getEntity() != null) {
				if (serverResponse.getEntity().isStreaming()) { // if this is
																// still
																// 'streaming'
																// (false after
																// close() )
					try {
						if (serverResponse.getEntity().getContent() != null) {
							logger.debug("inside closing response entity finally 222.....");
							serverResponse.getEntity().getContent().close(); // free
																				// the
																				// connection
							logger.debug("inside closing response entity finally 3333.....");
							EntityUtils.consume(serverResponse.getEntity());
						}
					} catch (IOException e) {
						logger.error(e.getMessage());
						logger.trace("" + e);
					}
				}
			}
		}
	}

	/**
	 * This method is used to call the paracloud api and get all folders that
	 * are need to be show in Restore UI.
	 * 
	 * @param deviceElementXml
	 * @return the parsed folder list, or null if the response code is not 200
	 */

	public FileListElement getAllFoldersForDevicePathToFileElement(String ip,
			Integer port, String deviceid, String token,
			String deviceElementXml, long restoreTilldate) throws Exception {

		HttpPost httpPost = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		HttpEntity httpEntity = null;
		String responseXmlAsString = null;
		FileListElement listFolderFileElement = null;

		try {
			final URI uri;
			if (port != null) {
				uri = formHttpsUri(ip, port.intValue(), "/paracloud/cloud"
						+ cloudName + "/backup/folder/all");
			} else {
				uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName
						+ "/backup/folder/all");
			}
			logger.debug("URL: " + uri);
			httpPost = new HttpPost(uri);

			// setting headers
			httpPost.setHeader("token", token);
			httpPost.setHeader("Content-Type", "text/xml");
			httpPost.setHeader("deviceUUID", deviceid);

			logger.debug(restoreTilldate + "Restore Till date ");

			// Always sent, even when the value is 0, unlike getrestorablesize, which leaves it out
			// for 0.
			httpPost.setHeader("pointIntimeRestoreTimeStamp",
					String.valueOf(restoreTilldate));
			logger.debug(" Device Element   " + deviceElementXml);
			// Setting the Entity
			httpEntity = new ByteArrayEntity(deviceElementXml.getBytes("UTF8"));
			httpPost.setEntity(httpEntity);
			// 18000000 ms is a 5-hour socket read timeout (18,000,000 / 3,600,000 = 5), set on
			// this request's params only, so the slow folder listing does not fail where other
			// calls would.
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), 18000000);
			response = httpclient.execute(httpPost);

			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			// Any other code returns null without throwing. Only exceptions become
			// CrawlAdapterException.
			if (responseCode == 200) {

				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.trace("Response xml for list folders. "
						+ responseXmlAsString);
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
	 * This function pings gateway to check if it is online or not
	 * 
	 * @param gateway
	 *            - GatewayTO Object contains gateway information
	 * @return the HTTP status code of the handshake, or 0 if the call failed
	 */
	public int isGatewayAvailable(GatewayTO gateway, String deviceUUID) {
		int responseValue = 0;
		// Built outside the try, so a null gateway throws to the caller instead of returning 0.
		final URI uri = formHttpsUri(gateway.getGatewayName(),
				"/BluKryptBuilder/confirm/handshake");
		HttpGet httpGet = new HttpGet(uri.toString());
		try {
			logger.debug("URL:" + uri);
			httpGet.setHeader("deviceUUID", deviceUUID);
			httpGet.setHeader("gatewayType", gateway.getType());
			response = httpclient.execute(httpGet);
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it must be caught first.
			logger.error("ClientProtocol Exception " + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} catch (Exception e) {
			logger.error("Exception :" + e.getMessage());
			logger.trace("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} finally {
			logger.debug("INSIDE FINALLY IN PING GATEWAY");
			// The catch blocks set httpGet to null, so only the success path reaches this abort.
			if (httpGet != null) {
				httpGet.abort();
				httpGet = null;
			}

			closeResponseEntity();

		}

		// execute has already parsed the status line, so it can still be read after the abort and
		// close in the finally block.
		responseValue = response.getStatusLine().getStatusCode();
		logger.debug("RESPONSE FOR GATEWAY IS AVAILABLE" + responseValue);
		closeResponseEntity();
		httpGet = null;
		return responseValue;
	}

	/**
	 * Closes and consumes the entity of the given response, if it is still
	 * streaming.
	 * 
	 * @param response
	 */
	public void closeResponseEntity(HttpResponse response) {
		try {
			logger.debug("inside closing response entity.....");
			if (response != null) {
				if (response.getEntity() != null) {

					if (response.getEntity().isStreaming()) { // if this is
																// still
																// 'streaming'
																// (false after
																// close() )
						try {
							if (response.getEntity().getContent() != null) {
								response.getEntity().getContent().close(); // free
																				// the
																				// connection

								EntityUtils.consume(response.getEntity());

							}
						} catch (IOException e) {
							logger.error(e.getMessage());
							logger.trace("" + e);
						} catch (Exception e) {
							logger.error("Exception in closing response entity");
							logger.trace("" + e);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception in closing response entity outside");
			logger.trace("" + e);
		}
	}
	
	public RestoreEvenListElement getRestoreDetailsFromServer(String ip,
			String deviceName, String token,String deviceUUID,String userName) {

		HttpGet httpget = null;
		HttpResponse serverResponse = null;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		RestoreEvenListElement restoreEvenListElement = null;

		try {
			URI uri = formHttpsUri(ip, "/paracloud/versions/"+ versionNumber +"/clouds" + cloudName
					+ "/restoreEvents/");
			logger.debug(URI + uri);
			httpget = new HttpGet(uri + deviceUUID); 
			httpget.setHeader("token", token);
			httpget.setHeader("Content-Type", "text/xml");

			serverResponse = httpclient.execute(httpget);
			int responseCode = serverResponse.getStatusLine().getStatusCode();
			logger.debug("Status from server : " + responseCode);

			if (responseCode == 200) {
				responseEntity = serverResponse.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				logger.debug(".....Response Entity :" + responseXmlAsString);
				restoreEvenListElement = Xmlparser
						.parseRestoreEvenListResponse(responseXmlAsString);
			}

		} catch (Exception e) {
			// Any failure, and any status other than 200, gives null to the caller.
			return null;

		}
		return restoreEvenListElement;
	}
	
	/**
	 * This method invokes REST API to update the consent given by the user
	 * 
	 * @param userName
	 * @param userConsent
	 * @return response code, or 0 on failure
	 * @throws Exception
	 */

	public int updateUserConsent(String ip, String token, String userName,
			String userConsent, String deviceName) throws Exception {
		int responseCode = 0;
		// Runs outside the try, so a failure here reaches the caller instead of returning 0.
		String userName1 = encodeUTFBase64(userName);
		try {
			URI uri = formHttpsUri(
					ip,
					"/paracloud/versions/" + versionNumber + "/clouds"
							+ cloudName + "/user/update/consent/" + userName1
							+ "/");
			logger.debug(URI + uri);
			httpPost = new HttpPost(uri);
			httpPost.setHeader("token", token);
			logger.debug("response code...." + userConsent);
			httpPost.setHeader("user-consent-given", userConsent);
			httpPost.setHeader("deviceName", deviceName);
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("response code...." + responseCode);
			return responseCode;
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception sening restart ID :" + e.getMessage());
			return responseCode;
		} finally {
			closeResponseEntity();
		}
	}
	
	public String getrestorablesize(String ip, Integer port, String deviceId,
			String token, String folderPath,long restoreTilldate,boolean restoreDeletedFiles) throws Exception {

		HttpGet httpGet = null;
		int responseCode = 0;
		// Returned unchanged on failure or a status other than 200, so callers get "0" rather than
		// null.
		String size = "0";

		try {
			if (port != null) {
				formHttpsUri(
						ip,
						port.intValue(),
						"/paracloud/cloud" + cloudName
								+ "/backup/device/calculate/restorablesize");
			}

			URI uri = formHttpsUri(
					ip,
					"/paracloud/cloud" + cloudName
							+ "/backup/device/calculate/restorablesize");
			logger.debug("URL: " + uri + "deviceID:" + deviceId);
			httpGet = new HttpGet(uri);

			// setting headers
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", deviceId);
			// Sent together with folder-path, which is base64-encoded below.
			httpGet.setHeader("header-encoding", "base64");
			logger.debug(restoreTilldate + "Restore Till date ");
			// A timestamp of 0 leaves the header out entirely.
			if(!(restoreTilldate == 0)){
				httpGet.setHeader("restore-till-timestamp",String.valueOf(restoreTilldate));
			}
			
			if(folderPath!=null){
				httpGet.setHeader("folder-path", encodeUTFBase64(folderPath));
			}

			logger.debug("restoreTilldate"+restoreTilldate+"folderPath:"+folderPath+"restoreDeletedFiles:"+restoreDeletedFiles);
			logger.debug(restoreDeletedFiles+"restoreDeletedFiles");
			httpGet.setHeader("restore-deleted-files",
					String.valueOf(restoreDeletedFiles));

			response = httpclient.execute(httpGet);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Response Code: " + responseCode);
			if (responseCode == 200) {
				// If the header is absent, getFirstHeader gives null and the NullPointerException
				// is caught, so size stays "0".
				size = response.getFirstHeader("total-restorable-size-long")
						.getValue();

				logger.debug("size........" + size);

			}

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			logger.trace("Response Entity: " + ex);

		} finally {
			closeResponseEntity();
		}

		return size;
	}

	
	/**
	 * Rethrows t without declaring it: the cast to T is erased at runtime, so checked exceptions
	 * pass through. The return type only lets a caller write "throw sneakyThrow(t)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
