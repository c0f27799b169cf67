/*
 * Talks to the support service over HTTPS. sendSupportMessage posts a JSON summary of a support
 * request with its log file list and, on a SUCCESS reply, keeps the returned request id in a
 * field. sendSupportLogs then uploads a file tagged with that id, so it must follow a successful
 * sendSupportMessage on the same instance. sendSupportLogFile uploads a file on its own, with a
 * token header and the user name and device UUID in the query string.
 */
package com.zallavia.epa.core.adapter.api;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.LogFileInfoElement;
import com.zallavia.epa.core.element.NewSupportElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportAdapter extends BaseAdapter{

	private Logger logger=LoggerFactory.getLogger(SupportAdapter.class);
	private static final String SUPPORT_URL="/support";
	private final static String HEADER_REQUEST_ID="request-id";
	private static final String PARACLOUD_BASE_VERSION_NUMBER="/versions/";
	private static final String PARACLOUD_BASE_CLOUD_NAME="/clouds";
	/**
	 * Fills the versions segment of the /support paths, e.g. cloud "office" gives
	 * /support/versions/2.2/clouds/office/logs/save.
	 */
	private String versionNumber="2.2";
	
	public final static String SUPPORT_LOG_SAVE_URL="/logs/save";
	public final static String SUPPORT_LOG_FILE_URL="/logs/file";
	
	private static final String SUPPORT_LOGS_URL="/support/logs";
	
	/**
	 * Set only by a sendSupportMessage whose reply carries a data object; a later failed call
	 * leaves the previous id in place.
	 */
	private String requestID=null;
	
	public SupportAdapter(String keyStore) {
		super(keyStore);
	}
	
	public SupportAdapter(InputStream inputStream){
		super(inputStream);
	}
	

	/**
	 * Returns true only when the server answers 200 with a JSON status of SUCCESS in any case and
	 * a data object; errors in sending or parsing are logged and give false.
	 */
	public boolean sendSupportMessage(String cloudName, NewSupportElement supportElement,
			String ip,String token, String deviceUUID,String eventList,String userName) {
		HttpResponse response=null;
		HttpPost httpPost=null;
		URI uri;		
		boolean logSent=false;
		try {
			
			uri = formHttpsUri(ip, SUPPORT_URL+PARACLOUD_BASE_VERSION_NUMBER+versionNumber+PARACLOUD_BASE_CLOUD_NAME
					+"/"+cloudName+SUPPORT_LOG_SAVE_URL);
			logger.debug("uri"+uri);
			httpPost=new HttpPost(uri);
			
			//Setting HTTP headers
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setHeader("token", token);
			httpPost.setHeader("event", eventList);
			httpPost.setHeader("userName", userName);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("deviceUUID", deviceUUID);
			
			
			// Body shape: id, timeStamp, userName, deviceName, cloudName and a logFiles array
			// holding filename, size and lastModified per file.
			JSONObject obj=new JSONObject();
			obj.put("id", supportElement.getId());
			obj.put("timeStamp", supportElement.getTimestamp());
			obj.put("userName", supportElement.getUserName());
			obj.put("deviceName", supportElement.getDeviceName());
			obj.put("cloudName", supportElement.getCloudName());
			
			JSONArray logFilesDetails=new JSONArray();
			// Only UnsupportedCharsetException is caught in this block, so a null file list
			// throws out of the method instead of returning false.
			List<LogFileInfoElement> fileInfoElementList=supportElement.getFileElementList().getLogFiles();
			for(LogFileInfoElement logFileInfoElement:fileInfoElementList){
				JSONObject logFileDetail=new JSONObject();
				logFileDetail.put("filename", logFileInfoElement.getFilename());
				logFileDetail.put("size", logFileInfoElement.getSize());
				logFileDetail.put("lastModified", logFileInfoElement.getLastModified());
				logFilesDetails.add(logFileDetail);
			}
			obj.put("logFiles", logFilesDetails);
			
			String jsonString = obj.toJSONString();
			
			if (jsonString == null){
				logger.debug("jsonString is null");
				return false;
			}
			logger.debug("Support String>>>>"+jsonString);
			// Encodes the body as UTF-8 whatever the platform default is.
			httpPost.setEntity(new StringEntity(jsonString,"UTF-8"));
		} catch (UnsupportedCharsetException e1) {
			logger.error("UnsupportedCharsetException in sendSupportMessage: ", e1);
			return false;
		}
		try {
			response = httpclient.execute(httpPost);
			int responseStatusCode=response.getStatusLine().getStatusCode();
			logger.debug("response Code= "+responseStatusCode);
			if(responseStatusCode==200){
				JSONParser parser=new JSONParser();
				// A body that is not a JSON object fails the cast and ends in the catch below with
				// false.
				JSONObject jsonObject=(JSONObject)parser.parse(EntityUtils.toString(response.getEntity()));
				if(jsonObject!=null){
					String status=(String)jsonObject.get("status");
					if("SUCCESS".equalsIgnoreCase(status)){
						JSONObject dataJSONObj=(JSONObject)jsonObject.get("data");
						if(dataJSONObj!=null){
							requestID=(String)dataJSONObj.get("requestId");
							logSent=true;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception in response: "+e);
		}
		// Closes any unread body stream so the connection is released, whatever the outcome above.
		if(response!=null && response.getEntity()!=null && response.getEntity().isStreaming()){
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.trace(""+e);
				logger.error("Exception sending support message :"+e.getMessage());
			}
		}
		return logSent;
	}

	/**
	 * Posts the raw file to a fixed support host under /support/logs/<cloudName>; returns true
	 * only on status 200.
	 */
	public boolean sendSupportLogs(File logFile, String cloudName) {
		HttpResponse response = null;
		URI uri;
		int responseStatusCode=0;
		boolean logSent=false;
		HttpPost httpPost;
		try {
			 uri = formHttpsUri("supportapi.cloudhost.example",SUPPORT_LOGS_URL+"/"+cloudName);
			 httpPost = new HttpPost(uri);
			 
			 // Without a request id from an earlier sendSupportMessage it returns false before
			 // sending anything.
			 if(this.requestID==null){
				 return false;
			 }
			 httpPost.setHeader(HEADER_REQUEST_ID, this.requestID);
			 // The whole file is the body, with content type binary/octet-stream.
			 httpPost.setEntity(new FileEntity(logFile, "binary/octet-stream"));
			 response = httpclient.execute(httpPost);
			 responseStatusCode=response.getStatusLine().getStatusCode();
			 logger.debug(String.valueOf(responseStatusCode));
			 if(responseStatusCode==200){
				 logSent=true;
			 }
		} catch (Exception e) {
			logger.error("Exception "+e);
		}
		if(response!=null && response.getEntity()!=null && response.getEntity().isStreaming()){
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.trace(""+e);
				logger.error("Exception sending support logs :"+e.getMessage());
			}
			
		}
		return logSent;
	}
	
	/**
	 * Method use to send log file to server
	 * @param logFile
	 * @param cloudName
	 * @param userName
	 * @param ip
	 * @param token
	 * @param deviceUUID
	 * @return
	 */
	public boolean sendSupportLogFile(File logFile, String cloudName,String userName,
			String ip,String token, String deviceUUID) {
		HttpResponse response = null;
		URI uri;
		int responseStatusCode=0;
		boolean logSent=false;
		try {
			 // Same versioned path as sendSupportMessage, but ending in /logs/file.
			 uri = formHttpsUri(ip,SUPPORT_URL+PARACLOUD_BASE_VERSION_NUMBER+versionNumber+PARACLOUD_BASE_CLOUD_NAME
					 +"/"+cloudName+SUPPORT_LOG_FILE_URL);
			 logger.debug("Calling for support logs. URI:"+uri);
			 // Values are URL-encoded, e.g. user "field tech" becomes "field+tech"; a null
			 // userName or deviceUUID throws inside the try and the method returns false.
			 HttpPost httpPost = new HttpPost(uri+"?"+"userName="+URLEncoder.encode(userName, "UTF-8")+
					 "&deviceUUID="+URLEncoder.encode(deviceUUID,"UTF-8"));
			 
			 httpPost.setHeader("token", token);
			//Setting HTTP headers
			 httpPost.setHeader("Accept", "application/json");
			 httpPost.setEntity(new FileEntity(logFile, "binary/octet-stream"));
			 response = httpclient.execute(httpPost);
			 responseStatusCode=response.getStatusLine().getStatusCode();
			 logger.debug("responsestatus code"+responseStatusCode);
			 if(responseStatusCode==200){
				 JSONParser parser=new JSONParser();
				 // Success needs status 200 and a JSON status of SUCCESS; a missing data object
				 // throws in the next lines, which is caught and leaves false. The requestId here
				 // is only logged, not stored in the field.
				 JSONObject jsonObject=(JSONObject)parser.parse(EntityUtils.toString(response.getEntity()));
				 if(jsonObject!=null){
					String status=(String)jsonObject.get("status");
					if("SUCCESS".equalsIgnoreCase(status)){
						JSONObject dataJSONObj=(JSONObject)jsonObject.get("data");
						String requestId=(String)dataJSONObj.get("requestId");
						logger.debug("request ID:"+requestId);
						logSent=true;
					}
				 }
			}
		} catch (Exception e) {
			logger.error("Exception "+e);
		}
		if(response!=null && response.getEntity()!=null && response.getEntity().isStreaming()){
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.trace(""+e);
				logger.error("Exception sending new support logs :"+e.getMessage());
			}
		}
		return logSent;
	}
	
	/**
	 * Gives the id kept by the last sendSupportMessage that got one, or null.
	 */
	public String getRequestID() {
		return requestID;
	}

	
}
