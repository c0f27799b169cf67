/*
 * Talks to a remote server's media endpoints over HTTPS: it lists the devices on a cloud, posts a
 * gzipped delta crawl for media validation, uploads one file or folder entry per call, and checks
 * whether the media hub is on. Every path is built under /paracloud/cloud plus the inherited
 * cloudName and sent through the inherited HTTP client. Each public method stores its result in
 * the shared response field before the private helpers read that field. Those helpers parse status
 * and headers, copy the body, and close the entity. The upload request sits in a volatile field,
 * so another thread can abort it through cancelHttpPut.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.DeviceListElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.core.to.MediaTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaAdapter extends BaseAdapter {
	private Logger logger = LoggerFactory.getLogger(MediaAdapter.class);
	private static final String PARACLOUD_MEDIA_VALIDATION = "/crawl/media";
	private static final String PARACLOUD_MEDIA_UPLOAD="/upload/media";
	private static final String PARACLOUD_MEDIA_HUBSTATUS="/media/webdav/status";
	private static final String IO_EXCEPTION = "IOException Exception ";
	private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";
	private static final String EXCEPTION = "Exception ";

	private static final String ERR_MSG = "errorMessage";
	/**
	 * Response of the most recent request on this instance. Each public method sets it, and
	 * downloadGzipResponseAsByteArray, parseUploadResponse and closeResponseEntity read it.
	 */
	private HttpResponse response = null;
	/**
	 * Volatile so that cancelHttpPut, running on another thread, sees the request that
	 * uploadMediaFile is sending. It is set to null after an upload completes normally.
	 */
	private volatile HttpPut  httpPut = null;
	
	public MediaAdapter(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
	}
	
	public MediaAdapter(InputStream keyStore, String keyStorePassWord) {
		super(keyStore, keyStorePassWord);
	}
	
	
	//get all device on the cloud
	public List<DisplayTo>  getListOfDeviceOnCloud(String serverAddress,Integer portNo){
		// Returns an empty list for any non-200 status. On 200 the XML body is parsed into a
		// device list element and converted to display objects. Protocol and I/O errors are
		// wrapped in CrawlAdapterException.
		DeviceListElement listDeviceElement=null;	
		List<DisplayTo> listDevices = new ArrayList<DisplayTo>();
		HttpGet httpget = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		
		try{
			
			URI url = null;
			if(portNo!=null)
			 url =  formHttpsUri(serverAddress,portNo,"/paracloud/cloud" +cloudName+"/device/all/");
			else 
			 url =  formHttpsUri(serverAddress,"/paracloud/cloud" +cloudName+"/device/all/");
			
			logger.debug("URL: "+url);
			
			httpget=new HttpGet(url);
			// The result goes into the shared field so that closeResponseEntity in the finally
			// block can release it.
			response=httpclient.execute(httpget);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("responseCode: "+responseCode);
			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				listDeviceElement=Xmlparser.parseDeviceListResponse(responseXmlAsString);
				listDevices =  ObjectUtils.convertToDeviceList(listDeviceElement);
				
			}
		} catch (org.apache.http.client.ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION+e.getMessage());
			throw new CrawlAdapterException(EXCEPTION+e, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION+e.getMessage());
			throw new CrawlAdapterException(EXCEPTION+e, e);
		} finally {
			closeResponseEntity();
		}
		
		return listDevices;

	}
	
	/**
	 * This method is used to close the response entity of crawl
	 */
	private void closeResponseEntity() {
		// Only a streaming entity has its content closed; a null response, a null entity or a
		// non-streaming entity is left alone. Errors are logged rather than thrown, so the method
		// can be called from finally blocks and error paths.
		if (response != null && response.getEntity() != null && response.getEntity().isStreaming()) {
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.trace(e + "");
				logger.error("Close Response Entity"+e.getMessage());
			}
		}

	}
	
	/**
	 * Reads the shared response, which the caller must have set. On 200 with a body, the whole
	 * body is copied into a byte array. On 500 or 400, only the reason phrase and the errorMessage
	 * header are logged. The status code is recorded in every case, and setResponse is called only
	 * on 200 with an entity, so callers should check the code first.
	 */
	private GzipTO downloadGzipResponseAsByteArray(int statusCode)
			throws IOException {
		GzipTO crawlresponseObject = new GzipTO();
		if (HttpStatus.SC_OK == statusCode) {
			HttpEntity responseEntity = response.getEntity();
			// copying the response body into memory
			if (responseEntity != null) {
				try {
					try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

						IOUtils.copy(responseEntity.getContent(), outputStream);
						logger.trace("copying done");
						crawlresponseObject.setResponse(outputStream.toByteArray());
					}
				} catch (FileNotFoundException e) {
					// FileNotFoundException is a subclass of IOException, so its catch must come
					// first. Both catches rethrow as IOException and keep the cause.
					throw new IOException("FileNotFoundException occured", e);
				} catch (IOException e) {
					throw new IOException("IOException occured", e);
				}

			}

		} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR
				|| statusCode == HttpStatus.SC_BAD_REQUEST) {
			if (null != response.getStatusLine()) {
				logger.debug(response.getStatusLine().getReasonPhrase());
			}
			if (null != response.getFirstHeader(ERR_MSG)) {
				logger.debug(response.getFirstHeader(ERR_MSG).getValue());
			}
		}
		crawlresponseObject.setResponseCode(statusCode);
		return crawlresponseObject;

	}

	/**
	 * This API is used to validate the media files in cloud with the files present in
	 * device.....
	 * 
	 * @param gzipReq is the compressed payload of the delta crawl
	 *             XML
	 * @param query
	 *            is the server address
	 * @return the gzipped response with its response code, or null on a connection error
	 * @throws CrawlAdapterException
	 */

	public GzipTO validateDeltaForMedia(byte[] gzipReq, String query, boolean isFullBackup, String token)
			throws CrawlAdapterException {
		// Always uses the portless URI builder. A null result from execute throws
		// CrawlAdapterException. Protocol, routing, connection, host-lookup and other I/O errors
		// are only logged, and the method then returns null.
		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");
		GzipTO gzipResponse = null;
		// Cleared first so that a failed execute leaves no stale response from an earlier call for
		// closeResponseEntity to close.
		response = null;
		HttpPost httppost = null;
		HttpEntity httpEntity = null;
		int responseCode = 0;
		try {
			URI url = formHttpsUri(query,
					"/paracloud/cloud" + cloudName + PARACLOUD_MEDIA_VALIDATION);
			logger.debug(url.toString());
			httppost = new HttpPost(url);
			httppost.setHeader("Content-Type", "text/xml");
			// Declares that the byte array body is already gzip-compressed; the bytes are sent
			// exactly as given.
			httppost.setHeader("Content-Encoding", "gzip");
			httppost.setHeader("complete-backup", String.valueOf(isFullBackup));
			httppost.setHeader("token", token);
			httpEntity = new ByteArrayEntity(gzipReq);
			httppost.setEntity(httpEntity);
			response = httpclient.execute(httppost);
			if (response == null) {
				logger.error("Resonse for registration is null");
				throw new CrawlAdapterException("Response is null");
			} else {
				responseCode = response.getStatusLine().getStatusCode();
				logger.debug("Reponse" + responseCode);
			}
			gzipResponse = downloadGzipResponseAsByteArray(responseCode);
		} catch (org.apache.http.client.ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e.getMessage());
			logger.trace(e + "");

		}  catch (NoRouteToHostException e) {
			// NoRouteToHostException, HttpHostConnectException and UnknownHostException all extend
			// IOException, so they must precede the general IOException catch. Each one only logs
			// and leads to a null return.
			logger.error("NoRouteToHostException "+e);			
		} catch (HttpHostConnectException e) {
			logger.error("HttpHostConnectException "+e);
		} catch (UnknownHostException e) {
			logger.error("UnknownHostException " + e);
		}catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			logger.trace(e + "");
		}
		closeResponseEntity();
		return gzipResponse;
	}
	
	/**
	 * This method is used to set header for httpPut for file upload for media hub
	 * 
	 * @param fileTO
	 * @param file
	 * @param token
	 */
	private void setHeaderToHttpPutForFileUploadToMedia(MediaTO fileTO, File file, String token) {
		// Text fields are Base64-encoded with encodeUTFBase64, and the header-encoding header
		// announces this. The timestamp, flags, checksum, token and media type are sent as plain
		// strings.
		httpPut.setHeader("header-encoding", "base64");
		httpPut.setHeader("file-name", encodeUTFBase64(fileTO.getFileName()));
		httpPut.setHeader("extension", encodeUTFBase64(fileTO.getExtension()));
		httpPut.setHeader("file-path", encodeUTFBase64(fileTO.getAbstractFilePath()));
		httpPut.setHeader("meta-data", encodeUTFBase64(fileTO.getMetaData()));
		httpPut.setHeader("modified", String.valueOf(fileTO.getLastModifiedTimestamp()));
		httpPut.setHeader("is-folder", String.valueOf(fileTO.isFolder()));
		httpPut.setHeader("is-exists", String.valueOf(fileTO.isExists()));
		httpPut.setHeader("fileMD5", fileTO.getMd5checksum());
		httpPut.setHeader("token", token);
		httpPut.setHeader("media-type",fileTO.getMediaType());
		// A folder entry passes a null file and gets file-size 0; a 2048-byte file gets file-size
		// 2048 from File.length.
		if (file != null) {
			httpPut.setHeader("file-size", String.valueOf(file.length()));
		} else {
			httpPut.setHeader("file-size", "0");
		}
	}
	
	/**
	 * This method is used to read response which is returned after uploading the
	 * file
	 * 
	 * @return the result code of the upload
	 */
	private int parseUploadResponse() {
		// Maps the shared response to a result code. No response gives 1 and status 200 gives 3.
		// Other statuses give 2, except 507 gives 1007, 419 gives 1006, 416 gives 1005, 420 gives
		// 1009 and 421 gives 1008. For example, a 404 gives 2 and logs the errorMessage header if
		// present.
		int responseValue;
		if (response == null) {
			responseValue = 1;
		} else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			logger.trace(response.getStatusLine().getReasonPhrase());
			logger.trace("response status code" + response.getStatusLine().getStatusCode());
			responseValue = 2;
			if (response.getStatusLine().getStatusCode() == 507
					|| response.getStatusLine().getStatusCode() == 419) {
				if (response.getStatusLine().getStatusCode() == 507) {
					responseValue = 1007;
				}else{
					responseValue = 1006;
				}
			}else if (response.getStatusLine().getStatusCode() == 416) {
				responseValue = 1005;
			}else if (response.getStatusLine().getStatusCode() == 420) {
				responseValue = 1009;
			}else if (response.getStatusLine().getStatusCode() == 421) {
				responseValue = 1008;
			}else{
				Header error = response.getFirstHeader(ERR_MSG);
				if(error != null)
				logger.trace("ErrorMessage:"+error.getValue());
			}
		} else {
			responseValue = 3;
		}
		return responseValue;

	}
	
	/**
	 * This method is used to upload the file to server
	 * 
	 * @param mediaTO
	 *            contains the metaData of file to be uploaded like lastModified,
	 *            filename, size, extension
	 * @param query
	 *            is the server address
	 * @param filePath
	 *            is the absolute path of the file which needs to be uploaded
	 * @return the result code of the upload
	 * @throws CrawlAdapterException
	 */
	public int uploadMediaFile(MediaTO mediaTO, String query, String filePath, String token)
			throws CrawlAdapterException {
		// A folder is sent as headers only; a file is streamed from filePath through a FileEntity.
		// Errors close the response and are rethrown as CrawlAdapterException, which skips the
		// reset of httpPut.
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		response = null;
		File file = null;
		int responseValue;
		try {
			URI url = formHttpsUri(query, "/paracloud/cloud" + cloudName + PARACLOUD_MEDIA_UPLOAD);
			logger.trace("Upload Url for this file: " + url);
			// Stored in the volatile field before execute, so cancelHttpPut can abort the upload
			// while it is in flight.
			httpPut = new HttpPut(url);

			if (!mediaTO.isFolder()) {
				file = new File(filePath);
				setHeaderToHttpPutForFileUploadToMedia(mediaTO, file,token);
				httpPut.setEntity(new FileEntity(file, "binary/octet-stream"));
				
			} else {
				setHeaderToHttpPutForFileUploadToMedia(mediaTO, null,token);
				
			}
			response = httpclient.execute(httpPut);
			logger.trace("uploaded, response: " + response);
		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} catch (FileNotFoundException e) {
			logger.error("FileNotFoundException " + e);
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} 
		responseValue = parseUploadResponse();
		closeResponseEntity();
		// Cleared after a completed upload, so a later cancelHttpPut finds nothing to abort.
		httpPut = null;
		return responseValue;
	}

	public boolean checkIfMediaHubIsEnabled(String query, Integer port, String token)  throws CrawlAdapterException{
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		// Returns true only when the server answers 200 with a status header equal to "on". Any
		// other status returns false. A 200 without that header closes the response and throws
		// CrawlAdapterException.
		response = null;
		boolean status = false;
		try {
			
			URI url = null;
			if(port!=null)
			 url =  formHttpsUri(query,port,"/paracloud/cloud" +cloudName+PARACLOUD_MEDIA_HUBSTATUS);
			else 
			 url =  formHttpsUri(query,"/paracloud/cloud" +cloudName+PARACLOUD_MEDIA_HUBSTATUS);
			
			logger.trace("Upload Url for this file: " + url);
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("token", token);
			response = httpclient.execute(httpGet);
			int responseCode = response.getStatusLine().getStatusCode();
			if(responseCode == 200) {
				Header status1 =  response.getFirstHeader("status");
			if(status1 == null) {
				closeResponseEntity();
				throw new CrawlAdapterException(EXCEPTION);
			}
			// The comparison is case-sensitive, so a value of "ON" gives false.
			if("on".equals(status1.getValue())){
				status = true;
			}
			
			} else {
				status = false;
			}
		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e);
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		}  catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} 
		closeResponseEntity();
		return status;
	}
	
	public void cancelHttpPut() {
	    // Reads the volatile field once into a local, so a concurrent reset to null between the
	    // check and abort cannot cause a NullPointerException.
	    HttpPut put = httpPut;
	    if (put != null) {
	      put.abort();
	    }
	}
	
}
