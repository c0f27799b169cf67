/*
 * Talks to the media endpoints of a cloud server over HTTPS, using the httpclient and cloudName
 * from BaseAdapter. It lists devices, posts a delta for validation and receives a byte response,
 * uploads a file or folder entry with PUT, and reads a media hub status header. Every request
 * stores its HttpResponse in the shared response field. closeResponseEntity,
 * downloadGzipResponseAsByteArray and parseUploadResponse all read that field, so each must run
 * after the execute call of its own request and before another request overwrites the field. The
 * in-flight upload is kept in the volatile httpPut field, so cancelHttpPut can abort it from
 * another thread.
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

	/**
	 * Path suffixes appended after "/paracloud/cloud" + cloudName to form each endpoint URI.
	 */
	private static final String PARACLOUD_MEDIA_VALIDATION = "/crawl/media";
	private static final String PARACLOUD_MEDIA_UPLOAD = "/upload/media";
	private static final String  PARACLOUD_MEDIA_HUBSTATUS= "/media/webdav/status";
	private static final String IO_EXCEPTION = "IOException Exception ";
	private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";
	private static final String EXCEPTION = "Exception ";
	/**
	 * Name of the response header carrying an error description; it is read only for logging.
	 */
	private static final String ERR_MSG = "errorMessage";
	private Logger logger = LoggerFactory.getLogger(MediaAdapter.class);

	/**
	 * Holds the response of whichever request ran last; each request method resets and reuses it,
	 * so one adapter object handles one request at a time.
	 */
	private HttpResponse response = null;
	/**
	 * Declared volatile so a cancelHttpPut call on another thread sees the request assigned by
	 * uploadMediaFile.
	 */
	private volatile HttpPut httpPut = null;

	public MediaAdapter(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
	}

	public MediaAdapter(InputStream inputStream, String cloudName) {
		super(inputStream, cloudName);
	}

	/**
	 * This method gets a list of all the devices in the organization from
	 * server using HTTP Get method.
	 * 
	 * @return List of DisplayTo
	 * @throws CrawlAdapterException
	 */
	public List<DisplayTo> getListOfDeviceOnCloud(String crawlServerIp,	Integer portNumber) {
		// Starts as an empty list, so a non-200 status returns an empty list rather than null.
		List<DisplayTo> listDevices = new ArrayList<DisplayTo>();	
		HttpGet httpget = null;
		URI url = null;
		int responseCode = 0;
		HttpEntity responseEntity = null;
		String responseXmlAsString = null;
		try {
			if(portNumber != null){			
				url = formHttpsUri(crawlServerIp, portNumber, "/paracloud/cloud"
						+ cloudName + "/device/all/");
			} else {
				url = formHttpsUri(crawlServerIp, "/paracloud/cloud"
						+ cloudName + "/device/all/");
			}
			logger.debug("URL: " + url);
			httpget = new HttpGet(url);
			// Stored in the field rather than a local because closeResponseEntity, called in
			// finally, reads the field.
			response = httpclient.execute(httpget);
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("responseCode: " + responseCode);
			if (responseCode == 200) {
				responseEntity = response.getEntity();
				responseXmlAsString = EntityUtils.toString(responseEntity);
				DeviceListElement listDeviceElement = Xmlparser.parseDeviceListResponse(responseXmlAsString);
				// Parsing and conversion to DisplayTo objects happen only for status 200.
				listDevices = ObjectUtils.convertToDeviceList(listDeviceElement);
			}
		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e.getMessage());
			// CrawlAdapterException is thrown without a throws clause, so it is unchecked; the
			// caught exception is kept as the cause.
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} finally {
			closeResponseEntity();
		}
		return listDevices;
	}

	/**
	 * This method releases response and entity
	 */
	private void closeResponseEntity() {
		// if response streaming is ongoing, close the stream.
		if ((response != null) && (response.getEntity() != null) && (response.getEntity().isStreaming())) {
			// Only an entity that still reports isStreaming is closed, and a null response or
			// entity is skipped. A close failure is only logged, so this helper never throws
			// IOException and can be called from finally and catch blocks.
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.trace("" + e);
				logger.error("Close Response Entity" + e.getMessage());
			}
		}
	}

	/**
	 * This method reads the response entity and converts into a byte array
	 * 
	 * @throws IOException
	 */
	private GzipTO downloadGzipResponseAsByteArray(int responseCode)
			throws IOException {
		// The returned GzipTO always carries responseCode, but bytes are set only for a 200
		// response with a non-null entity. For example, a 400 logs the reason phrase and any
		// errorMessage header, then returns a GzipTO with code 400 and no bytes set.
		GzipTO crawlresponseObject = new GzipTO();
		HttpEntity responseEntity = null;
		if (responseCode == HttpStatus.SC_OK) {
			responseEntity = response.getEntity();
			if (responseEntity != null) {
				try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();) {
					// IOUtils.copy buffers the entire response body in memory before it is stored
					// as a byte array.
					IOUtils.copy(responseEntity.getContent(), outputStream);
					logger.trace("copying done");
					crawlresponseObject.setResponse(outputStream.toByteArray());
				} catch (FileNotFoundException e) {
					// FileNotFoundException is an IOException subclass, so it is caught before the
					// general handler; both are rethrown as IOException, differing only in
					// message.
					throw new IOException("FileNotFoundException occured", e);
				} catch (IOException e) {
					throw new IOException("IOException occured", e);
				}
			}
		} else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR
				|| responseCode == HttpStatus.SC_BAD_REQUEST) {
			if (response.getStatusLine() != null) {
				logger.debug(response.getStatusLine().getReasonPhrase());
			}
			if (response.getFirstHeader(ERR_MSG) != null) {
				logger.debug(response.getFirstHeader(ERR_MSG).getValue());
			}
		}
		crawlresponseObject.setResponseCode(responseCode);
		return crawlresponseObject;
	}

	/*
	 * This method sends XML Request to Server.Server Validates this Request and
	 * sends back a valid response in Gzip Mode
	 */
	public GzipTO validateDeltaForMedia(byte[] deltaCopy, String crawlServerIp,
			boolean isFirstTimeCrawl, String authToken)
			throws CrawlAdapterException {

		logger.trace("Entering : ParacloudAdapter.validateDeltaForBackUp");

		HttpEntity httpEntity = null;
		URI url = null;
		GzipTO gzipResponse = null;
		// Cleared first so that, if execute fails, closeResponseEntity does not act on a previous
		// request's response.
		response = null;
		HttpPost httppost = null;
		int responseCode = 0;
		try {
			// This endpoint always uses the port-less formHttpsUri overload; the method has no
			// port parameter.
			url = formHttpsUri(crawlServerIp, "/paracloud/cloud" + cloudName
					+ PARACLOUD_MEDIA_VALIDATION);
			logger.debug(url.toString());
			httppost = new HttpPost(url);

			httppost.setHeader("Content-Type", "text/xml");
			// The byte array is posted unchanged, so this gzip header describes the bytes exactly
			// as the caller supplied them.
			httppost.setHeader("Content-Encoding", "gzip");
			// Sends isFirstTimeCrawl as the text "true" or "false".
			httppost.setHeader("complete-backup",
					String.valueOf(isFirstTimeCrawl));
			httppost.setHeader("token", authToken);
			httpEntity = new ByteArrayEntity(deltaCopy);
			httppost.setEntity(httpEntity);

			response = httpclient.execute(httppost);

			if (response == null) {
				logger.error("Resonse for registration is null");
				// CrawlAdapterException is unchecked and therefore not an IOException, so it
				// escapes the catch blocks below and leaves without reaching closeResponseEntity.
				throw new CrawlAdapterException("Response is null");
			}
			responseCode = response.getStatusLine().getStatusCode();
			logger.debug("Reponse" + responseCode);
			// Reads the response field assigned just above, so it must follow execute.
			gzipResponse = downloadGzipResponseAsByteArray(responseCode);

		} catch (ClientProtocolException e) {
			logger.error(CLIENT_PROTOCOL_EXCEPTION + e.getMessage());
			logger.trace("" + e);

		} catch (NoRouteToHostException e) {
			// NoRouteToHostException, HttpHostConnectException and UnknownHostException are all
			// IOException subclasses, so they must precede the IOException catch to be reached.
			// Every catch only logs, leaving null as the return value.
			logger.error("NoRouteToHostException " + e);

		} catch (HttpHostConnectException e) {
			logger.error("HttpHostConnectException " + e);

		} catch (UnknownHostException e) {
			logger.error("UnknownHostException " + e);

		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			logger.trace("" + e);

		}// Close the connection.
		// Runs after success and after any caught exception, so the response stream is released on
		// those paths too.
		closeResponseEntity();
		return gzipResponse;
	}


	/*
	 * This set Header values to HttpCall
	 */
	private void setHeaderToHttpPutForFileUploadToMedia(MediaTO mediaForm, File file,
			String authToken) {

		// Writes onto the httpPut field, so uploadMediaFile must assign that field first.
		// Free-text fields pass through encodeUTFBase64, announced by the header-encoding header;
		// modified, is-folder, is-exists, fileMD5 and media-type go out as plain strings.
		httpPut.setHeader("header-encoding", "base64");
		httpPut.setHeader("file-name",
				encodeUTFBase64(mediaForm.getFileName()));
		httpPut.setHeader("extension",
				encodeUTFBase64(mediaForm.getExtension()));
		httpPut.setHeader("file-path",
				encodeUTFBase64(mediaForm.getAbstractFilePath()));
		httpPut.setHeader("meta-data",
				encodeUTFBase64(mediaForm.getMetaData()));
		httpPut.setHeader("modified",
				String.valueOf(mediaForm.getLastModifiedTimestamp()));
		httpPut.setHeader("is-folder",
				String.valueOf(mediaForm.isFolder()));
		httpPut.setHeader("is-exists", String.valueOf(mediaForm.isExists()));
		httpPut.setHeader("fileMD5", mediaForm.getMd5checksum());
		httpPut.setHeader("token", authToken);
		httpPut.setHeader("media-type", mediaForm.getMediaType());
		// Folders pass null and send a file-size of 0; for a file, File.length() also gives 0 when
		// the path does not exist.
		if (file != null) {
			httpPut.setHeader("file-size", String.valueOf(file.length()));
		} else {
			httpPut.setHeader("file-size", "0");
		}
	}

	/*
	 * Parse the Response from Server 3- Upload Was Successful 2- Something Went
	 * Wrong and Upload Failed 1- No Response
	 */
	private int parseUploadResponse() {
		// Maps the status held in the response field: 200 gives 3, 507 gives 1007, 419 gives 1006,
		// 416 gives 1005, 420 gives 1009 and 421 gives 1008. Any other non-200 status, such as
		// 404, stays at 2 after the errorMessage header is logged.
		int responseValue;
		if (response == null) {
			responseValue = 1;
		} else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			logger.trace(response.getStatusLine().getReasonPhrase());
			logger.trace("response status code"
					+ response.getStatusLine().getStatusCode());
			responseValue = 2;
			if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_INSUFFICIENT_STORAGE)
					|| (response.getStatusLine().getStatusCode() == 419)) {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INSUFFICIENT_STORAGE) {
					responseValue = 1007;
				} else {
					responseValue = 1006;
				}
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				responseValue = 1005;
			} else if (response.getStatusLine().getStatusCode() == 420) {
				responseValue = 1009;
			} else if (response.getStatusLine().getStatusCode() == 421) {
				responseValue = 1008;
			} else {
				Header errMsg = response.getFirstHeader(ERR_MSG);
				if (errMsg != null) {
					logger.trace("ErrorMessage:" + errMsg.getValue());
				}
			}
		} else {
			responseValue = 3;
		}
		return responseValue;
	}

	/*
	 * This Method Utilizes Put Method to Upload File To Media Server.
	 */
	public int uploadMediaFile(MediaTO mediaForm, String crawlServerIp,
			String absolutePATH, String authToken)
			throws CrawlAdapterException {		
		logger.trace("Entering : ParacloudAdapter.uploadFile");
		URI url = null;
		// Reset so the catch blocks' closeResponseEntity never acts on an earlier request's
		// response.
		response = null;
		File file = null;
		int responseValue = -1;
		try {

			url = formHttpsUri(crawlServerIp, "/paracloud/cloud" + cloudName
					+ PARACLOUD_MEDIA_UPLOAD);
			logger.trace("Upload Url for this file: " + url);
			// Assigned before execute so cancelHttpPut on another thread can abort the upload
			// while it is running.
			httpPut = new HttpPut(url);
			// A folder is sent as a PUT with headers only and no entity; a file is streamed from
			// absolutePATH as a FileEntity.
			if (!mediaForm.isFolder()) {
				file = new File(absolutePATH);
				setHeaderToHttpPutForFileUploadToMedia(mediaForm, file, authToken);
				httpPut.setEntity(new FileEntity(file, "binary/octet-stream"));

			} else {
				setHeaderToHttpPutForFileUploadToMedia(mediaForm, null, authToken);
			}

			response = httpclient.execute(httpPut);
			logger.trace("uploaded, response: " + response);

		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e);
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} catch (FileNotFoundException e) {
			// Caught ahead of its IOException superclass. Each failure closes the response and
			// rethrows wrapped with its cause.
			logger.error("FileNotFoundException " + e);
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		}

		// Parsed before the stream is closed, since it reads the status and headers from the same
		// response field. Afterwards httpPut is cleared, so a later cancelHttpPut call finds null
		// and does nothing.
		responseValue = parseUploadResponse();
		// Close the connection.
		closeResponseEntity();
		// release object
		httpPut = null;
		return responseValue;
	}
	
	/*
	 * Checks whether the media hub status reported by the server is "on".
	 */
	public boolean checkIfMediaHubIsEnabled(String crawlServerIp,
			Integer portNumber, String authToken)
			throws CrawlAdapterException {
		URI url = null;
		// Stays false for any non-200 status and for any status header whose value is not exactly
		// "on", compared case-sensitively.
		boolean isMediaHubStatusOn = false;
		
		logger.trace("Entering : ParacloudAdapter.uploadFile");

		response = null;

		try {
			
			// A null portNumber selects the formHttpsUri overload that takes no port.
			if (portNumber != null) {
			url = formHttpsUri(crawlServerIp, portNumber, "/paracloud/cloud"
					+ cloudName + PARACLOUD_MEDIA_HUBSTATUS);
			} else {
			url = formHttpsUri(crawlServerIp, "/paracloud/cloud"
					+ cloudName + PARACLOUD_MEDIA_HUBSTATUS);
			}
			logger.trace("Upload Url for this file: " + url);
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("token", authToken);
			response = httpclient.execute(httpGet);
			int responseValue=response.getStatusLine().getStatusCode();
			if(responseValue==HttpStatus.SC_OK){
				// Only a 200 reads the status header; any other code returns false. A 200 without
				// the header closes the response and throws CrawlAdapterException, which the catch
				// blocks below do not intercept.
				Header header=response.getFirstHeader("status");
				if (header == null){
					closeResponseEntity();
					throw new CrawlAdapterException(EXCEPTION);
				}else{
					String status=header.getValue();
					// Calling equals on the constant also treats a null header value as not "on".
					if("on".equals(status)){
						isMediaHubStatusOn=true;
					}
				}
			}

		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception " + e);
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		} catch (IOException e) {
			logger.error(IO_EXCEPTION + e.getMessage());
			closeResponseEntity();
			throw new CrawlAdapterException(EXCEPTION + e, e);
		}

		// Close the connection.
		closeResponseEntity();
		
		return isMediaHubStatusOn;
	}
	

	public void cancelHttpPut() {
		// Reads the volatile field once into a local, so the null check and abort act on the same
		// object even if uploadMediaFile sets the field to null in between. With no upload in
		// progress, the call does nothing.
		HttpPut put = httpPut;
		if (put != null) {
			put.abort();
		}
	}

}
