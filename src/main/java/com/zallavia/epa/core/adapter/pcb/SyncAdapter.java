/*
 * Sends the client side of sync traffic over HTTPS, using the inherited httpclient, formHttpsUri
 * and cloudName. It covers crawl initiation, an asynchronous delta request that is polled until
 * done, file upload by PUT or multipart POST, chunk upload, file download with an MD5 check, a
 * restore stream, a gateway ping and a sync policy fetch. Each request stores its answer in the
 * shared response field, and closeResponseEntity releases it by closing the entity's content
 * stream. Helpers such as parseUploadResponse, downloadGzipResponseAsByteArray and the download
 * parsers read that field, so they must run right after the request that set it and before any
 * other request on the same instance. Several methods report outcomes as HTTP status codes or
 * small integer result codes, while others wrap network failures in CrawlAdapterException. The
 * httpPut and httpGet fields are kept so another thread can abort an in-flight upload or download
 * through cancelHttpPut or cancelHttpget.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.element.SyncPolicyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.UploadChunkFileException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.core.to.ResponseTO;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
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
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncAdapter extends BaseAdapter {

	/**
	 * Path suffixes appended after the "/cloud" + cloudName prefix; the delta, status and result
	 * paths form the submit, poll and fetch sequence that getDeltaGzip walks through in that
	 * order.
	 */
	private static final String PARACLOUD_DELTA_URL = "/crawl/delta/async";
	private static final String PARACLOUD_DELTA_STATUS = "/crawl/delta/status";
	private static final String PARACLOUD_DELTA_RESULT = "/crawl/delta/result";
	private static final String PARACLOUD_UPLOAD_FILE = "/upload";
	/**
	 * Both download paths end in a slash and nothing is appended to them; the file to fetch is
	 * named by request headers instead.
	 */
	private static final String PARACLOUD_DOWNLOAD_FILE = "/download/";
	private static final String PARACLOUD_DOD_DOWNLOAD_FILE = "/download/thumbnail/";
    private static final String PARACLOUD_CRAWL_INITIATE_URL = "/crawl/initiate";
    /**
     * Chunk upload path used only when a chunk goes through a gateway; the direct chunk path is
     * built inline in getNextChunkValue.
     */
    private static final String UPLOAD_CHUNK_FILES = "/sync/upload/file/chunks/";
    
    /**
     * Message prefixes used in log lines and as the message text of the wrapped
     * CrawlAdapterException and UploadChunkFileException instances.
     */
    private static final String IO_EXCEPTION = "IOException :";
    private static final String ERROR_MESSAGE = "errorMessage";
    private static final String EXCEPTION = "Exception ";
    private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";
    private static final String IOEXCEPTION_OCCURED = "IOException occured";  
    private static final String CHUNK_FILE_DISK_FULL_EXCEPTION = "ChunkFile Disk Full  Exception ";
    private static final String CHUNK_FILE_USER_STORAGE_EXCEED_EXCEPTION = "ChunkFile User Limit Exceed ";
    private static final String PARACLOUD_MC_DELTA_URL = "/crawl/mc/delta/async";
    private static final String FILE_NOT_FOUND_EXCEPTION ="FileNotFoundException :";
    private static final String INTO_DOWNLOAD_FILE = "Entering DownloadFile";
    private static final String IS_DOD = "isDod: ";
    private static final String DOWNLOAD_FILE_URL = "Download File Url: ";
    private static final String DOWNLOAD_NULL_RESPONSE = "Download Response is null";
    private static final String DOWNLOAD_RESPONSE_CODE = "The response code for download is :";
    private static final String INSIDE_CATCH_BLOCK = "Inside Catch";
    private static final String NO_ROUTE_TO_HOST_EXCEPTION = "NoRouteToHostException ";
    private static final String HTTP_HOST_CONNECT_EXCEPTION = "HttpHostConnectException ";
	private static final String UNKNOWN_HOST_EXCEPTION = "UnknownHostException ";
	
    private static final Logger logger = LoggerFactory.getLogger(SyncAdapter.class);

    /**
     * Holds the response of the latest request made through this instance. Each request method
     * overwrites it, and closeResponseEntity and the parsing helpers read it, so its body must be
     * consumed before the next request replaces it.
     */
    private HttpResponse response = null;
    /**
     * volatile so that cancelHttpPut, called from another thread, sees the PUT that uploadFile is
     * currently running; uploadFile sets it back to null after a completed upload.
     */
    private volatile HttpPut httpPut = null;
    /**
     * Current download or ping GET, kept so cancelHttpget can abort it; it is cleared after a
     * successful download, after a ping and after a cancel.
     */
    private HttpGet httpGet = null;
    /**
     * Request and multipart body of the latest multipart or restore POST; getNextChunkValue aborts
     * and clears httpPost in its finally block.
     */
    private HttpPost httpPost = null;
    private MultipartEntity entity = null;

    /**
     * Passes both arguments to BaseAdapter; cloudName, httpclient and formHttpsUri used throughout
     * this class come from the base class.
     */
    public SyncAdapter(String cloudName, String keyStorePath) {
        super(cloudName, keyStorePath);
    }
    
  

    /**
     * POSTs an empty text/xml request carrying the token header to the crawl-initiate path. It
     * returns a ResponseTO with the status code and, only for a 200 answer with an entity, the
     * body text. Protocol and I/O failures are logged and reported as a ResponseTO with code 404
     * and no response text, so these failures do not propagate to the caller.
     */
    public ResponseTO initiateCrawlRequest(String ip, Integer port, String token) {
        logger.debug("Entering : ParacloudAdapter.initiateCrawlRequest");
        URI uri = null;
        // Reset so that if execute throws, the closeResponseEntity call at the end finds null
        // instead of closing a response left by an earlier call.
        response = null;
        HttpPost httppost = null;
        int responseCode = 0;
        String responseXmlAsString = null;
        ResponseTO crawlresponseObject = null;
        try {
            // A null port selects the formHttpsUri overload that takes no port; the same choice
            // repeats in every request method below.
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + PARACLOUD_CRAWL_INITIATE_URL);
            } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + PARACLOUD_CRAWL_INITIATE_URL);
            }
            logger.debug(uri.toString());
            httppost = new HttpPost(uri);
            httppost.setHeader("Content-Type", "text/xml");
            httppost.setHeader("token", token);
            response = httpclient.execute(httppost);
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("Response Code" + responseCode);
            crawlresponseObject = new ResponseTO();
            // The helper also stores responseCode in crawlresponseObject, so only the body text
            // has to be set here.
            responseXmlAsString = parseResponseFromResponseEntityForDeltaRequest(responseCode, crawlresponseObject);
            crawlresponseObject.setResponse(responseXmlAsString);
        } catch (ClientProtocolException e) {
             logger.error(CLIENT_PROTOCOL_EXCEPTION+e.getMessage());
             logger.trace(""+e);
             // Each failure branch reports 404, the same code a real 404 from the server would
             // give.
             responseCode = HttpStatus.SC_NOT_FOUND;
             crawlresponseObject = new ResponseTO();
             crawlresponseObject.setResponseCode(responseCode);
        } catch (NoRouteToHostException e) {
        	logger.error(NO_ROUTE_TO_HOST_EXCEPTION+e);
        	responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new ResponseTO();
            crawlresponseObject.setResponseCode(responseCode);
        }catch (HttpHostConnectException e) {
        	logger.error("Ip Incorrect; HttpHostConnectException: "+e);
        	responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new ResponseTO();
            crawlresponseObject.setResponseCode(responseCode);
        }catch (UnknownHostException e) {
        	logger.error("Ip Incorrect; UnknownHostException: "+e);
        	responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new ResponseTO();
            crawlresponseObject.setResponseCode(responseCode);
        }catch (IOException ex) {
             logger.error(IO_EXCEPTION+ex.getMessage());
             logger.trace(""+ex);
             responseCode = HttpStatus.SC_NOT_FOUND;
             crawlresponseObject = new ResponseTO();
             crawlresponseObject.setResponseCode(responseCode);
        }
        // On a failure path response is still null from the reset, so this call closes nothing; on
        // success it releases the crawl response.
        closeResponseEntity();
        return crawlresponseObject;
    }

    /**
     * Reads the body as text only for 200 and only when an entity exists; for 400 or 500 it just
     * logs the reason phrase and any errorMessage header, and any other code returns null. In
     * every case the status code is recorded in crawlresponseObject.
     */
    private String parseResponseFromResponseEntityForDeltaRequest(int responseCode, ResponseTO crawlresponseObject)
            throws IOException {
        HttpEntity responseEntity;
        String responseXmlAsString = null;
        if (responseCode == HttpStatus.SC_OK) {
            responseEntity = response.getEntity();
            if (responseEntity != null) {
                responseXmlAsString = EntityUtils.toString(responseEntity);
            }
        } else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR || responseCode == HttpStatus.SC_BAD_REQUEST) {
            if (response.getStatusLine() != null) {
                logger.debug(response.getStatusLine().getReasonPhrase());
            }
            if (response.getFirstHeader(ERROR_MESSAGE) != null)
                logger.debug(response.getFirstHeader(ERROR_MESSAGE).getValue());
        }
        crawlresponseObject.setResponseCode(responseCode);
        return responseXmlAsString;
    }

    /**
     * Closes the content stream of the current response only when response, its entity and
     * streaming all hold, so it does nothing after a null reset or for a non-streaming entity. A
     * failure while closing is logged and not rethrown.
     */
    public void closeResponseEntity() {
        if (response != null && response.getEntity() != null && response.getEntity().isStreaming()) {
            try {
                response.getEntity().getContent().close();
            } catch (IOException e) {
                logger.error(e.getMessage());
                logger.trace(""+e);
            }
        }
    }

    /**
     * Sends the bytes b as a delta request; when the server answers 202 with pollId and
     * deltaStatus headers it polls the status path until the status leaves InProgress, then
     * fetches the result and returns its body bytes. Example: 202 with InProgress, then Completed
     * on the first poll, gives one two-minute sleep, then a result GET whose 200 body becomes the
     * GzipTO response. Any other first status is returned as-is with no bytes, while a final
     * status other than Completed, an I/O failure or an interrupt yields code 404.
     */
    public GzipTO getDeltaGzip(byte[] b, String ip, Integer port, String token) throws CrawlAdapterException {
        logger.trace("Entering : ParacloudAdapter.getDelta");
        URI uri = null;
        response = null;
        HttpPost httppost = null;
        HttpEntity httpEntity = null;
        String pollId;
        String status;
        int responseCode = 0;
        GzipTO crawlresponseObject = null;
        try {
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + PARACLOUD_DELTA_URL);
            } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + PARACLOUD_DELTA_URL);
            }
            logger.debug(uri.toString());
            httppost = new HttpPost(uri);
            httppost.setHeader("Content-Type", "text/xml");
            // The gzip header only labels the body; ByteArrayEntity sends b exactly as given, so
            // the caller must pass bytes that are already compressed.
            httppost.setHeader("Content-Encoding", "gzip");
            httppost.setHeader("token", token);
            httpEntity = new ByteArrayEntity(b);
            httppost.setEntity(httpEntity);
            
            
            // Timeouts are written into the shared client's parameters, so they stay in effect for
            // every later request made through the same httpclient, not only this one. A null or
            // empty property value leaves the current timeout unchanged.
            if (StringUtils.isNotEmpty(PropertyHelper.SYNC_CONNECTION_TIMEOUT_VALUE_IN_MILLI)) {
            	int connTimeoutInt =Integer.valueOf(PropertyHelper.SYNC_CONNECTION_TIMEOUT_VALUE_IN_MILLI);
            	logger.debug("Connection timeout value from properties:"+connTimeoutInt);
            	HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connTimeoutInt);
            }
            if (StringUtils.isNotEmpty(PropertyHelper.SYNC_SOCKET_TIMEOUT_VALUE_IN_MILLI)) {
            	int socketTimeoutInt = Integer.valueOf(PropertyHelper.SYNC_SOCKET_TIMEOUT_VALUE_IN_MILLI);
            	logger.debug("socket timeout value from properties:"+socketTimeoutInt);
            	HttpConnectionParams.setSoTimeout(httpclient.getParams(), socketTimeoutInt);
            }
            
            response = httpclient.execute(httppost);
            if (response == null) {
                logger.error("Resonse for registration is null");
                throw new CrawlAdapterException("Response is null");
            }
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED) {
                logger.debug("Delta request accepted : response code : " + response.getStatusLine().getStatusCode());
                // This code relies on a 202 answer carrying both the pollId and the deltaStatus
                // headers.
                pollId = response.getFirstHeader("pollId").getValue();
                status = response.getFirstHeader("deltaStatus").getValue();
                // The 202 body is released before polling because getDeltaStatus replaces the
                // shared response, after which that entity could no longer be reached and closed.
                closeResponseEntity();
                // Poll the delta status every two minutes until it is no longer in progress
                while (status.equalsIgnoreCase("InProgress")) {
                    Thread.sleep(120000);
                    status = getDeltaStatus(ip, port, pollId, token);
                    // A null status means the status request failed or did not answer 200; the
                    // loop stops and the else branch below reports 404.
                    if (status == null)
						break;
                }
                // Only the value Completed, compared without regard to case, leads to fetching the
                // result; any other final status gives 404.
                if (status != null && status.equalsIgnoreCase("Completed")) {
                    closeResponseEntity();
                    // getDeltaResult returns the shared response, which stays null when its
                    // request failed with an I/O error; that case becomes an IOException here and
                    // so a 404 result.
                    response = getDeltaResult(ip, port, pollId, token);
                    if (response == null) {
                        throw new IOException("Response is null");
                    }
                    // The helper reads the body from the shared response field; only the status
                    // code is passed in.
                    crawlresponseObject = downloadGzipResponseAsByteArray(response.getStatusLine().getStatusCode());
                    return crawlresponseObject;

                } else {
                    responseCode = HttpStatus.SC_NOT_FOUND;
                    crawlresponseObject = new GzipTO();
                    crawlresponseObject.setResponseCode(responseCode);
                    return crawlresponseObject;
                }
            } else {
                // A non-202 first answer, for example 401, is returned as that code with no bytes
                // and without any polling.
                crawlresponseObject = new GzipTO();
                crawlresponseObject.setResponseCode(response.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            logger.error("ClientProtocol Exception "+e.getMessage());
            logger.trace(""+e);
            responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new GzipTO();
            crawlresponseObject.setResponseCode(responseCode);
            return crawlresponseObject;
        }catch (NoRouteToHostException e) {
        	logger.error(NO_ROUTE_TO_HOST_EXCEPTION+e);
        	responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new GzipTO();
            crawlresponseObject.setResponseCode(responseCode);
            return crawlresponseObject;
        }catch (HttpHostConnectException e) {
        	logger.error("Ip Incorrect "+e);
        	responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new GzipTO();
            crawlresponseObject.setResponseCode(responseCode);
            return crawlresponseObject;
        }catch (UnknownHostException e) {
        	logger.error("UnknownHostException "+e);
        	responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new GzipTO();
            crawlresponseObject.setResponseCode(responseCode);
            return crawlresponseObject;
        } catch (IOException ex) {
            logger.error(IO_EXCEPTION+ex.getMessage());
            logger.trace(""+ex);
            responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new GzipTO();
            crawlresponseObject.setResponseCode(responseCode);
            return crawlresponseObject;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared when it threw, so the caller's
            // thread still sees the interruption.
            Thread.currentThread().interrupt();
            logger.error("Thread interrupted : "+e.getMessage());
            responseCode = HttpStatus.SC_NOT_FOUND;
            crawlresponseObject = new GzipTO();
            crawlresponseObject.setResponseCode(responseCode);
            return crawlresponseObject;
        } finally {
            // Runs on every path, including the early returns, and closes whichever response the
            // shared field holds last, which on success is the result response.
            closeResponseEntity();
        }
        return crawlresponseObject;
    }

    /**
     * GETs the status path with the pollId header and returns the deltaStatus header of a 200
     * answer; any other status or an I/O failure returns null, which ends the caller's polling
     * loop. It overwrites the shared response and closes it before returning.
     */
    private String getDeltaStatus(String ip, Integer port, String pollId, String token) {
        URI uri = null;
        response = null;
        // This local HttpGet shadows the field, so cancelHttpget cannot abort a status poll.
        HttpGet httpGet = null;
        String deltaStatus = null;
        try {
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + PARACLOUD_DELTA_STATUS);
            } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + PARACLOUD_DELTA_STATUS);
            }
            httpGet = new HttpGet(uri);
            httpGet.setHeader("token", token);
            httpGet.setHeader("pollId", pollId);
            response = httpclient.execute(httpGet);
            if (response == null) {
                logger.error("Response for delta status is null");
                throw new CrawlAdapterException("Response is null");
            }
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                deltaStatus = response.getFirstHeader("deltaStatus").getValue();
            }

        } catch (ClientProtocolException e) {
            logger.error("ClientProtocol Exception "+e.getMessage());
        } catch (IOException e) {
            logger.error(IO_EXCEPTION+e.getMessage());
        } finally {
            closeResponseEntity();
        }
        return deltaStatus;
    }

    /**
     * GETs the result path for pollId and returns the response with its entity still open, leaving
     * the body for the caller to read and close. If execute throws an I/O error, the shared
     * response keeps the null set by the reset and that null is returned.
     */
    private HttpResponse getDeltaResult(String ip, Integer port, String pollId, String token) {
        URI uri = null;
        response = null;
        HttpGet httpGet = null;
        try {
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + PARACLOUD_DELTA_RESULT);
            } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + PARACLOUD_DELTA_RESULT);
            }
            httpGet = new HttpGet(uri);
            httpGet.setHeader("token", token);
            httpGet.setHeader("pollId", pollId);
            response = httpclient.execute(httpGet);
            if (response == null) {
                logger.error("Response for delta status is null");
                throw new CrawlAdapterException("Response is null");
            }
        } catch (ClientProtocolException e) {
            logger.error("ClientProtocol Exception "+e.getMessage());
        } catch (IOException e) {
            logger.error(IO_EXCEPTION+e.getMessage());
        }
        return response;

    }

    /**
     * For 200 copies the whole body of the shared response into memory, so the full delta result
     * must fit in the heap; for 400 or 500 it only logs details. The returned GzipTO carries
     * responseCode, and its bytes stay unset for any non-200 code or a 200 without an entity.
     */
    private GzipTO downloadGzipResponseAsByteArray(int responseCode) throws IOException {
        HttpEntity responseEntity;

        GzipTO crawlresponseObject = new GzipTO();

        if (responseCode == HttpStatus.SC_OK) {
            responseEntity = response.getEntity();
            if (responseEntity != null) {

                // Closing the commons-io ByteArrayOutputStream does not affect its bytes; the
                // response stream itself is closed later by closeResponseEntity in the caller.
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    IOUtils.copy(responseEntity.getContent(), outputStream);
                    logger.trace("copying done");
                    crawlresponseObject.setResponse(outputStream.toByteArray());
                } catch (IOException e) {
                    // Rewrapped with a fixed message; getDeltaGzip catches it as an IOException
                    // and returns a 404 GzipTO.
                    throw new IOException(IOEXCEPTION_OCCURED, e);
                }

            }
        } else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR || responseCode == HttpStatus.SC_BAD_REQUEST) {
            if (response.getStatusLine() != null) {
                logger.debug(response.getStatusLine().getReasonPhrase());
            }
            if (response.getFirstHeader(ERROR_MESSAGE) != null)
                logger.debug(response.getFirstHeader(ERROR_MESSAGE).getValue());
        }
        crawlresponseObject.setResponseCode(responseCode);
        return crawlresponseObject;
    }

    /**
     * PUTs one file or folder entry to the upload path and returns the code from
     * parseUploadResponse: 1 for no response, 2 for other errors, 3 for 200, 4 for 409 with the
     * conflict text appended to conflictedData, and 1005 to 1010 for specific statuses. File
     * content is streamed from tempPath, not from the FileTO path, while a folder sends headers
     * only. Transport failures are wrapped in CrawlAdapterException after the entity is closed.
     */
    public int uploadFile(FileTO fileTO, String ip, Integer port, String tempPath, StringBuilder conflictedData,
            String token) throws CrawlAdapterException {
        logger.trace("Entering : ParacloudAdapter.uploadFile" + ": Trying to upload:" + fileTO.getFileName());
        URI uri = null;
        response = null;
        File file = null;
        int responseValue;
        try {
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + PARACLOUD_UPLOAD_FILE);
            } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + PARACLOUD_UPLOAD_FILE);
            }
            logger.trace(uri.toString());
            // Stored in the volatile field before execute, so cancelHttpPut from another thread
            // can abort this upload while it runs.
            httpPut = new HttpPut(uri);
            logger.debug("File to upload: " + fileTO.getFileName());
            if (!fileTO.isFolder()) {
                // The body and the file-size header both come from the temp copy at tempPath, so
                // that copy has to exist before the call.
                file = new File(tempPath);
                setHeaderToHttpPutForFileUpload(fileTO, file, token,fileTO.getMiniCloudId());
                httpPut.setEntity(new FileEntity(file, "binary/octet-stream"));
            } else {
                // A folder gets no entity, and the header helper sends file-size 0 for it.
                setHeaderToHttpPutForFileUpload(fileTO, null, token,fileTO.getMiniCloudId());
            }
            response = httpclient.execute(httpPut);
            logger.trace("uploaded");
        } catch (ClientProtocolException e) {
            logger.error(CLIENT_PROTOCOL_EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (FileNotFoundException e) {
            logger.error(FILE_NOT_FOUND_EXCEPTION+e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (IOException e) {
            logger.error(IO_EXCEPTION+e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        }
        // Reads the shared response set by execute above, so it has to run before any other
        // request on this instance.
        responseValue = parseUploadResponse(conflictedData);
        closeResponseEntity();
        // Cleared after a completed upload, so a later cancelHttpPut has nothing to abort.
        httpPut = null;

        return responseValue;
    }

    public HttpPut getHttpPut() {
        return httpPut;
    }

    /**
     * Copies the volatile field into a local first, so the null check and abort act on the same
     * object even if uploadFile clears the field in between.
     */
    public void cancelHttpPut() {
        HttpPut put = httpPut;
        if (put != null) {
            put.abort();
        }
    }

    /**
     * The file name, path and metadata go through encodeUTFBase64, and the header-encoding header
     * marks them as base64; flags, timestamps, checksum and token are sent as plain strings.
     * String.valueOf turns a null minCloudId into the text null instead of failing.
     */
    private void setHeaderToHttpPutForFileUpload(FileTO fileTO, File file, String token,  String minCloudId) {
    	
    	
        httpPut.setHeader("header-encoding","base64");
        httpPut.setHeader("multi-cloud-id", String.valueOf(minCloudId));
        httpPut.setHeader("file-name", encodeUTFBase64(fileTO.getFileName()));
        httpPut.setHeader("modified", String.valueOf(fileTO.getLastModifiedTimestamp()));
        httpPut.setHeader("file-path", encodeUTFBase64(fileTO.getAbstractFilePath()));
        httpPut.setHeader("meta-data", encodeUTFBase64(fileTO.getMetaData()));
        httpPut.setHeader("is-folder", String.valueOf(fileTO.isFolder()));
        httpPut.setHeader("is-exists", String.valueOf(fileTO.isExists()));
        httpPut.setHeader("fileMD5", fileTO.getMd5checksum());
        httpPut.setHeader("token", token);

        if (file != null)
            httpPut.setHeader("file-size", String.valueOf(file.length()));
        else
            httpPut.setHeader("file-size", "0");
        // crawlTimestamp is added only when the FileTO is marked for sync.
        if (fileTO.isSync()) {
            httpPut.setHeader("crawlTimestamp", String.valueOf(fileTO.getCrawlTimestamp()));
        }

    }

    /**
     * Maps the shared response to a result code. Example: 507 fails the 200/409 test, starts at 2,
     * then becomes 1007; 419 gives 1006, 416 gives 1005, 420 gives 1009, 401 gives 1010 and 421
     * gives 1008. Any other error, for instance 503, stays 2 with its errorMessage header logged;
     * 200 gives 3 and 409 gives 4.
     */
    private int parseUploadResponse(StringBuilder conflictedData) {
        int responseValue;
        if (response == null) {
            responseValue = 1;
        } else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getStatusLine().getStatusCode() != HttpStatus.SC_CONFLICT) {
            Header header;
            logger.trace(response.getStatusLine().getReasonPhrase());
            logger.trace("response status code" + response.getStatusLine().getStatusCode());
            responseValue = 2;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INSUFFICIENT_STORAGE || response.getStatusLine().getStatusCode() == 419) {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INSUFFICIENT_STORAGE) {
                    responseValue = 1007;
                } else {
                    responseValue = 1006;
                }
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                responseValue = 1005;
            } else if (response.getStatusLine().getStatusCode() == 420) {
                responseValue = 1009;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                responseValue = 1010;
            } else if (response.getStatusLine().getStatusCode() == 421) {
                responseValue = 1008;
            } else if ((header = response.getFirstHeader(ERROR_MESSAGE)) != null) {
                logger.trace("ErrorMessage:" + header.getValue());
            }

        } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            responseValue = 3;
        }
        else {
            logger.trace("Status code:" + response.getStatusLine().getStatusCode());
            logger.trace(response.getStatusLine().getReasonPhrase());
            responseValue = 4;
            if (conflictedData != null) {
                // On a 409 with conflictedData given, the value of the upload-conflict header is
                // appended directly, so that header has to be present.
                conflictedData.append(response.getFirstHeader("upload-conflict").getValue());
            }
        }
        return responseValue;
    }

    /**
     * Downloads one file by GET, named by the relative-path and multi-cloud-id headers, into
     * downTempFile. It returns 1 for no response, 5 for 507, 1005, 1010, 1009 and 1008 for 416,
     * 401, 420 and 421, 2 for any other non-200 code, and for 200 the parser's result, 3 on
     * failure or 4 on success. Transport failures become CrawlAdapterException.
     */
    public int downloadFileFromParacloud(String ip, FileTO fileTO, Integer port, File downTempFile, boolean isDod, String token)
            throws CrawlAdapterException {
        logger.trace(INTO_DOWNLOAD_FILE);
        URI uri = null;
        String downloadFileUrl = null;
        String filePath = null;
        boolean fileTransferSuccess = true;
        // Starts empty; for a non-isDod download the parser replaces it with the server's fileMD5
        // header before checking.
        String md5ofDownloadedFile = "";
        if (isDod) {
            logger.debug(IS_DOD + isDod);
            downloadFileUrl = "/paracloud/cloud" + cloudName + PARACLOUD_DOD_DOWNLOAD_FILE;
        } else {
            downloadFileUrl = "/paracloud/cloud" + cloudName + PARACLOUD_DOWNLOAD_FILE;
        }

        try {
            // Example: an abstract path docs and a file name a.txt give docs, then
            // StringLiterals.FILE_SEPARATOR, then a.txt.
            filePath = fileTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + fileTO.getFileName();
            logger.debug("File Path" + filePath);

            logger.debug(DOWNLOAD_FILE_URL + downloadFileUrl);
            if (port != null)
                uri = formHttpsUri(ip, port, downloadFileUrl);
            else
                uri = formHttpsUri(ip, downloadFileUrl);
            logger.debug(uri.toString());
            // Stored in the field so cancelHttpget can abort the transfer from another thread.
            httpGet = new HttpGet(uri);
            httpGet.setHeader("relative-path", filePath);
            httpGet.setHeader("multi-cloud-id", String.valueOf(fileTO.getMiniCloudId()));
            httpGet.setHeader("token", token);
            response = httpclient.execute(httpGet);

        } catch (ClientProtocolException e) {
            logger.error(CLIENT_PROTOCOL_EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (FileNotFoundException e) {
            logger.error(FILE_NOT_FOUND_EXCEPTION+e);
            logger.error(EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (IOException ex) {
            logger.trace("" + ex);
            logger.error(IO_EXCEPTION+ex.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(ex.getMessage(), ex);
        }
        if (response == null) {
            logger.trace(DOWNLOAD_NULL_RESPONSE);
            closeResponseEntity();
            return 1;
        }
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            logger.trace(DOWNLOAD_RESPONSE_CODE + response.getStatusLine().getStatusCode());
            int responseStatusCode = response.getStatusLine().getStatusCode();
            // The status code was copied first, so closing the entity before mapping it loses
            // nothing the mapping needs.
            closeResponseEntity();
            if (responseStatusCode == HttpStatus.SC_INSUFFICIENT_STORAGE) {
                return 5;
            } else if (responseStatusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                return 1005;
            } else if (responseStatusCode == HttpStatus.SC_UNAUTHORIZED) {
                return 1010;
            } else if (response.getStatusLine().getStatusCode() == 420) {
                return 1009;
            } else if (response.getStatusLine().getStatusCode() == 421) {
                return 1008;
            } else {
                return 2;
            }
        } else {
            return parseResponseEntityAndDownloadFileToTempFolder(fileTO, downTempFile, isDod, fileTransferSuccess,
                    md5ofDownloadedFile);
        }
    }

    /**
     * Streams the body of the shared 200 response into downTempFile, then, unless isDod, compares
     * the MD5 of the written file with the fileMD5 header. It returns 3 when the stream cannot be
     * opened, the copy fails or the checksums differ, and 4 on success after storing the checksum
     * in fileTO. The last two arguments are only starting values for the local flag and checksum.
     */
    private int parseResponseEntityAndDownloadFileToTempFolder(FileTO fileTO, File downTempFile, boolean isDod,
            boolean fileTransferSuccess, String md5ofDownloadedFile) {
        boolean fileTransferSuccessTemp;
        HttpEntity resEntity = response.getEntity();
        if (!isDod) {
            // Relies on each non-isDod 200 answer carrying a fileMD5 header, read here before the
            // body is consumed.
            md5ofDownloadedFile = response.getFirstHeader("fileMD5").getValue();
        }
        logger.debug("MD5 of file: " + fileTO.getFileName() + " is " + md5ofDownloadedFile);
        fileTransferSuccessTemp = fileTransferSuccess;
        InputStream inTemp;
        try {
            inTemp = resEntity.getContent();
        } catch (Exception e) {
            closeResponseEntity();
            logger.trace("Exception " + e);
            return 3;
        }

        fileTransferSuccess = downloadFileFromServerUsingTheInputStream(inTemp, downTempFile, fileTransferSuccessTemp);
        // Releases the response whether or not the copy succeeded, before any early return below.
        closeResponseEntity();
        if (!fileTransferSuccess) {
            return 3;
        }
        logger.trace("Will generate MD5 and checking " + new Date().toString() + " " + downTempFile);
        if (!isDod) {
            // The MD5 is computed over the whole written temp file, so a transfer that ended short
            // without an I/O error still fails this check.
            String md5 = MD5Generator.generateMD5OfFile(downTempFile);
            if (!(md5.equals(md5ofDownloadedFile))) {
                logger.debug("Md5 mis match " + md5);
                return 3;
            }
        }
        // For an isDod download no check ran, and the value stored is the argument passed in
        // unchanged.
        fileTO.setMd5checksum(md5ofDownloadedFile);
        logger.trace("Generating MD5 and checking done" + new Date().toString());
        // Cleared on success so cancelHttpget no longer targets this finished download.
        httpGet = null;
        return 4;
    }

    /**
     * Follows the same flow and returns the same result codes as downloadFileFromParacloud, but a
     * non-isDod request goes to the gateway sync download path and adds the file-name,
     * syncRevisionId and userName headers. It shares its name with the private downloadFile copy
     * helper further down, which takes different parameters.
     */
    public int downloadFile(String ip, FileTO fileTO, Integer port, File downTempFile, boolean isDod, String token,
            String userName) throws CrawlAdapterException {
        logger.trace(INTO_DOWNLOAD_FILE);
        URI uri = null;
        String downloadFileUrl = null;
        String filePath = null;
        boolean fileTransferSuccess = true;
        String md5ofDownloadedFile = "";
        if (isDod) {
            logger.debug(IS_DOD + isDod);
            downloadFileUrl = "/paracloud/cloud" + cloudName + PARACLOUD_DOD_DOWNLOAD_FILE;
        } else {           
            downloadFileUrl = "/BluKryptBuilder/cloud" + cloudName + "/sync/download/file/";
        }

        try {
            filePath = fileTO.getAbstractFilePath() + StringLiterals.FILE_SEPARATOR + fileTO.getFileName();
            logger.debug("File Path" + filePath);

            logger.debug(DOWNLOAD_FILE_URL + downloadFileUrl);
            if (port != null)
                uri = formHttpsUri(ip, port, downloadFileUrl);
            else
                uri = formHttpsUri(ip, downloadFileUrl);
            logger.debug(uri.toString());
            httpGet = new HttpGet(uri);
            httpGet.setHeader("relative-path", filePath);
            httpGet.setHeader("multi-cloud-id", String.valueOf(fileTO.getMiniCloudId()));
            httpGet.setHeader("token", token);
            // Sent as plain text here, unlike the base64 file-name header that the PUT upload
            // sends.
            httpGet.setHeader("file-name", fileTO.getFileName());
            httpGet.setHeader("syncRevisionId", fileTO.getFileRevisionId());
            httpGet.setHeader("userName", userName);
           
            logger.debug("Revision Id.............>>>>>>>>>>>>>>" + fileTO.getFileRevisionId());
            response = httpclient.execute(httpGet);

        } catch (ClientProtocolException e) {
            logger.error(CLIENT_PROTOCOL_EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (FileNotFoundException e) {
            logger.error(FILE_NOT_FOUND_EXCEPTION+e);
            logger.error(EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (IOException ex) {
            logger.trace("" + ex);
            logger.error(IO_EXCEPTION+ex.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(ex.getMessage(), ex);
        }
        if (response == null) {
            logger.trace(DOWNLOAD_NULL_RESPONSE);
            closeResponseEntity();
            return 1;
        }
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        	logger.debug(DOWNLOAD_RESPONSE_CODE + response.getStatusLine().getStatusCode());
            int responseStatusCode = response.getStatusLine().getStatusCode();
            closeResponseEntity();
            if (responseStatusCode == HttpStatus.SC_INSUFFICIENT_STORAGE) {
                return 5;
            } else if (responseStatusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                return 1005;
            } else if (responseStatusCode == HttpStatus.SC_UNAUTHORIZED) {
                return 1010;
            } else if (response.getStatusLine().getStatusCode() == 420) {
                return 1009;
            } else if (response.getStatusLine().getStatusCode() == 421) {
                return 1008;
            } else {
                return 2;
            }
        } else {        	
        	logger.debug(DOWNLOAD_RESPONSE_CODE + response.getStatusLine().getStatusCode());
            return parseResponseEntityAndDownloadFileToTempFolder(fileTO, downTempFile, isDod, fileTransferSuccess,
                    md5ofDownloadedFile);
        }
    }

    /**
     * POSTs a multipart form of file metadata, with no file content, to the gateway sync upload
     * path; the gatewayName part is the ip argument itself. The answer is mapped by
     * parseUploadResponse, giving the same codes as uploadFile, and transport failures are wrapped
     * in CrawlAdapterException.
     */
    public int uploadFileToBluKrypt(FileTO fileTO, String ip, Integer port, StringBuilder conflictedData,
            String token) throws CrawlAdapterException {
        logger.trace("Entering : ParacloudAdapter.uploadFile" + ": Trying to upload:" + fileTO.getFileName());
        URI uri = null;
        response = null;
        int responseValue;
        try {
            if (port != null) {
                uri = formHttpsUri(ip, port, "/BluKryptBuilder/sync/upload/file/");
            } else {
                uri = formHttpsUri(ip, "/BluKryptBuilder/sync/upload/file/");
            }
            logger.trace(uri.toString());
            httpPost = new HttpPost(uri);
            logger.debug("File: " + fileTO.getFileName());
            // Browser-compatible mode writes only a Content-Disposition header for each part,
            // without a per-part Content-Type.
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("gatewayName", new StringBody(ip));
            entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));
            entity.addPart("dedupifiedBackupId", new StringBody("d2323ee"));            
            // maxVersions is fixed at 3 here, while getNextChunkValue takes the value as a
            // parameter.
            entity.addPart("maxVersions", new StringBody(String.valueOf(3)));
            logger.debug("MAX Versions to keep:"+3);            
            entity.addPart("is-base-folder", new StringBody(String.valueOf(false)));            
            entity.addPart("is-folder", new StringBody(String.valueOf(fileTO.isFolder())));
            entity.addPart("is-exists", new StringBody(String.valueOf(fileTO.isExists())));
            entity.addPart("fileMD5", new StringBody(fileTO.getMd5checksum()));          
            entity.addPart("token", new StringBody(token));
            entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
            entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
            httpPost.setEntity(entity);
            response = httpclient.execute(httpPost);
            logger.trace("uploaded");
        } catch (ClientProtocolException e) {
            logger.error(CLIENT_PROTOCOL_EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (FileNotFoundException e) {
            logger.error(FILE_NOT_FOUND_EXCEPTION+e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (IOException e) {
            logger.error(IO_EXCEPTION+e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        }
        // Same shared-response parsing as uploadFile: 3 for 200, and 4 for 409 with the
        // upload-conflict value appended.
        responseValue = parseUploadResponse(conflictedData);
        closeResponseEntity();
        httpPut = null;

        return responseValue;
    }
    

    /**
     * Uploads one chunk file as a multipart POST, either through a gateway, which uses the gateway
     * path plus extra file metadata parts, or directly to the cloud chunk path. It returns the
     * value of the nextChunk response header, or empty text when there is none. A 507 answer
     * throws UploadChunkFileException with status 507 and a 449 answer throws one with status
     * 1011. The cloudName parameter is sent as a form part, while the direct URL uses
     * this.cloudName, so the two can differ.
     */
    public String getNextChunkValue(FileTO fileTO, String ip, Integer port, String cloudName, String token,
            ChunkFileElement chunkFileElement, String osName, String deviceUUID, String userName, String backupId,
            boolean viaGateway, String prevGatewayName, int maxVersionsToKeep) throws CrawlAdapterException{
      
        URI uri = null;
        response = null;
        File file = null;
        int responseCode = 0;
        // Chunk names are joined with commas, for example c1, c2 and c3 become c1,c2,c3.
        String fileChunks = StringUtils.join(chunkFileElement.getFileChunks(), ',');
        String responseHeaderName = "nextChunk";
        String nextChunkValue = "";
        try {
            if (viaGateway) {
                if (port != null) {
                    uri = formHttpsUri(ip, port, "/BluKryptBuilder" + UPLOAD_CHUNK_FILES);
                } else {
                    uri = formHttpsUri(ip, "/BluKryptBuilder" + UPLOAD_CHUNK_FILES);
                }
            } else {
                if (port != null) {
                    uri = formHttpsUri(ip, port, "/paracloud/cloud" + this.cloudName + "/files/chunk");
                } else {
                    uri = formHttpsUri(ip, "/paracloud/cloud" + this.cloudName + "/files/chunk");
                }

            }
            // The chunk file is read from the element's complete path and sent as the file part,
            // and its length becomes the fileSize part.
            file = new File(chunkFileElement.getFileCompletePath());

            httpPost = new HttpPost(uri.toString());
            logger.debug("URL:" + uri);
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("file", new FileBody(file));
            entity.addPart("fileChunkNames", new StringBody(fileChunks));
            entity.addPart("token", new StringBody(token));
            entity.addPart("checkSum", new StringBody(chunkFileElement.getChecksum()));
            entity.addPart("fileName", new StringBody(chunkFileElement.getFileName()));
            entity.addPart("fileCompletePath", new StringBody(chunkFileElement.getFileName()));
            entity.addPart("deviceUUID", new StringBody(chunkFileElement.getDeviceUUID()));            
            entity.addPart("osType", new StringBody(osName));
            entity.addPart("userName", new StringBody(userName));
            entity.addPart("cloudName", new StringBody(cloudName));
            entity.addPart("backupId", new StringBody(backupId));
            entity.addPart("maxVersions", new StringBody(String.valueOf(maxVersionsToKeep)));
            // Gateway uploads add the previous and current gateway names plus the original file's
            // metadata, so the gateway can rebuild the file entry.
            if (viaGateway) {
                entity.addPart("prevGatewayName", new StringBody(prevGatewayName));
                entity.addPart("gatewayName", new StringBody(ip));
                entity.addPart("deviceUUID", new StringBody(deviceUUID));
                entity.addPart("originalFileName", new StringBody(fileTO.getFileName()));
                entity.addPart("file-name", new StringBody(fileTO.getFileName()));
                entity.addPart("file-path", new StringBody(fileTO.getAbstractFilePath()));
                entity.addPart("is-base-folder", new StringBody(String.valueOf(false)));             
                entity.addPart("is-folder", new StringBody(String.valueOf(fileTO.isFolder())));
                entity.addPart("is-exists", new StringBody(String.valueOf(fileTO.isExists())));
                entity.addPart("modified", new StringBody(String.valueOf(fileTO.getLastModifiedTimestamp())));
                entity.addPart("fileMD5", new StringBody(String.valueOf(fileTO.getMd5checksum())));
            }
            // file-size reports the whole original file's size from fileTO, while fileSize is the
            // length of this chunk file on disk.
            entity.addPart("file-size", new StringBody(String.valueOf(fileTO.getFileSize())));
            entity.addPart("fileSize", new StringBody(String.valueOf(file.length())));
            httpPost.setEntity(entity);
            response = httpclient.execute(httpPost);
            logger.trace("Response code:" + response.getStatusLine().getStatusCode());
            responseCode = response.getStatusLine().getStatusCode();

        } catch (ClientProtocolException e) {
            logger.error(INSIDE_CATCH_BLOCK);
            closeResponseEntity();
            throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION+e, e);
        } catch (FileNotFoundException e) {
            logger.error(INSIDE_CATCH_BLOCK);
            closeResponseEntity();
            throw new CrawlAdapterException("IOException "+e, e);
        } catch (IOException e) {
            logger.error(INSIDE_CATCH_BLOCK);
            logger.error(IO_EXCEPTION+e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (RuntimeException e) {
            logger.trace("" + e);
            logger.error("Runtime exception :" + e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (Exception e) {
                logger.trace("" + e);
                logger.error("General exception in upload chunk :" + e.getMessage());
         } finally {
                // Aborting here drops the connection; the status code and headers read below are
                // already held in memory, so only the unread body is lost.
                httpPost.abort();
                closeResponseEntity();
                httpPost = null;
         }
                closeResponseEntity();
                // Example: a 507 answer throws with error status 507 and a 449 answer with 1011;
                // any other code, including other non-200 codes, falls through to the header scan.
                if (responseCode == HttpStatus.SC_INSUFFICIENT_STORAGE) {
                    UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(CHUNK_FILE_DISK_FULL_EXCEPTION);
                    uploadChunkFileException.setErrorStatus(507);
                    throw uploadChunkFileException;
                } else if (responseCode == 449) {
                    UploadChunkFileException uploadChunkFileException = new UploadChunkFileException(CHUNK_FILE_USER_STORAGE_EXCEED_EXCEPTION);
                    uploadChunkFileException.setErrorStatus(1011);
                    throw uploadChunkFileException;
                }
                httpPost = null;           
                nextChunkValue = "";
                // Returns the value of the first header whose name equals nextChunk exactly, with
                // case counted; empty text is returned when no such header exists.
                for (Header header : response.getAllHeaders()) {
                    if (responseHeaderName.equals(header.getName())) {
                        nextChunkValue = header.getValue();
                        return nextChunkValue;
                    }
                }

                logger.debug("Response code:" + response.getStatusLine().getStatusCode());
        return nextChunkValue;
       
    }
    
    /**
     * GETs the gateway ping path, built without a port, and returns the HTTP status, for example
     * 200 when the gateway answers normally. Any exception during the request makes it return 0.
     */
    public int pingGatewayIP(String gatewayIP){
        URI uri = null;
        int responseValue=0;
        uri = formHttpsUri(gatewayIP,"/BluKryptBuilder/ping/");
        httpGet=new HttpGet(uri.toString());
        try{            
            logger.debug("The URL is:"+uri);
            response=httpclient.execute(httpGet);
        }catch (ClientProtocolException e) {
        	 logger.error("ClientProtocolException"+e.getMessage());
             logger.trace(""+e);
             closeResponseEntity();
             httpGet=null;
             return responseValue;
        } catch (IOException e) {
             logger.error(IO_EXCEPTION+e.getMessage());
             logger.trace(""+e);
             closeResponseEntity();
             httpGet=null;
             return responseValue;
        }
        catch (Exception e) {
            logger.error("Exception "+e.getMessage());
            logger.trace(""+e);
            closeResponseEntity();
            httpGet=null;
            return responseValue;
       }
        finally{
            logger.debug("Inside finally pingGatewayIP.");          
            // On the success path httpGet is still set, so it is aborted and cleared here; the
            // status line read after this block is already in memory.
            if (httpGet!=null)
            {
              httpGet.abort();
              httpGet = null;
            }
            closeResponseEntity();
            
        }
        // Reached only after execute returned, since each catch above returns early.
        responseValue = response.getStatusLine().getStatusCode();
        logger.debug("the ping response for gateway is:"+responseValue);
        closeResponseEntity();
        httpGet = null;
        return responseValue;
        
    }
    /**
     * Downloading the file Using Multipart POST method
     * 
     * @param responseXml
     * @param ip
     * @param port
     * @param isDod
     * @param deviceUUID
     * @param batchId
     * @return
     * @throws CrawlAdapterException
     * @throws IOException
     */
    public InputStream downloadFileUsingMultiPart(String responseXml, String ip, Integer port, boolean isDod,String deviceUUID,String batchId) throws CrawlAdapterException,IOException{
        // Sends a plain POST whose text/xml body is responseXml, with deviceUUID and batchId
        // headers; no multipart body is built. On 200 the caller gets the live content stream of
        // the shared response and must close it, because a later request on this instance replaces
        // response and closeResponseEntity can then no longer reach that stream.
        logger.trace(INTO_DOWNLOAD_FILE);
        URI uri = null;
        String downloadFileUrl = null;        
        if (isDod) {
            logger.debug(IS_DOD + isDod);
            downloadFileUrl = "/paracloud/cloud" + cloudName + PARACLOUD_DOD_DOWNLOAD_FILE;
        } else {           
            downloadFileUrl = "/BluKryptBuilder/cloud" + cloudName + "/sync/restore/";
        }

        try {
            logger.debug(DOWNLOAD_FILE_URL + downloadFileUrl);
            if (port != null)
                uri = formHttpsUri(ip, port, downloadFileUrl);
            else
                uri = formHttpsUri(ip, downloadFileUrl);
            logger.debug(uri.toString());            
            httpPost = new HttpPost(uri);
            httpPost.setHeader("Content-Type", "text/xml");
            httpPost.setHeader("deviceUUID", deviceUUID);  
            httpPost.setHeader("batchId", batchId);
            // getBytes uses the JVM's default charset, so non-ASCII XML is encoded according to
            // that setting.
            HttpEntity httpEntity = new ByteArrayEntity(responseXml.getBytes());
            httpPost.setEntity(httpEntity);
            response = httpclient.execute(httpPost);
        } catch (ClientProtocolException e) {
            logger.error(CLIENT_PROTOCOL_EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (FileNotFoundException e) {
            logger.error(FILE_NOT_FOUND_EXCEPTION+e);
            logger.error(EXCEPTION+e);
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (IOException ex) {
            logger.trace("" + ex);
            logger.error(IO_EXCEPTION+ex.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(ex.getMessage(), ex);
        }
        if (response == null) {
            logger.trace(DOWNLOAD_NULL_RESPONSE);
            closeResponseEntity();
            return null;
        }
       
        logger.debug(DOWNLOAD_RESPONSE_CODE + response.getStatusLine().getStatusCode());
        // Any non-200 status is also reported as null, without the code, after the entity is
        // closed.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            closeResponseEntity();
            return null;
        }
        return response.getEntity().getContent();
        
    }
    
    /**
     * Aborts and clears the GET held in the field, which is the download or ping request; the
     * local HttpGet objects used by the status, result and policy requests cannot be reached from
     * here.
     */
    public void cancelHttpget() {
        if (httpGet != null) {
            httpGet.abort();
            httpGet = null;
        }
    }
    
    /**
     * Downloading the fileFrom serever and storing them in Temp folder
     * 
     * @param in
     * @param downloadTempFile
     * @param fileTransferSuccess
     * @return
     */
    private boolean downloadFileFromServerUsingTheInputStream(InputStream in, File downloadTempFile,
            boolean fileTransferSuccess) {
        // Creates or truncates downloadTempFile, copies the stream into it through the private
        // downloadFile helper, and then closes both streams. It returns false if the file cannot
        // be opened or the copy fails, and otherwise the incoming flag.
        OutputStream out = null;
        boolean fileTransferSuccessTemp = fileTransferSuccess;
        try {
            out = new FileOutputStream(downloadTempFile);
            int len = 0;
            // 1 KB buffer; len starts at 0 only because the helper takes it as a parameter and
            // overwrites it on each read.
            byte[] buffer = new byte[1024];           
            fileTransferSuccessTemp=downloadFile(len, in, buffer, out, fileTransferSuccessTemp);
        } catch (FileNotFoundException e) {
            logger.error("Exception while reading inputstream while download", e);
            fileTransferSuccessTemp = false;
        }

        // Both earlier steps catch their own I/O failures, so these closes are reached after a
        // failed open or a failed copy as well.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                logger.error("Couldnt close inputStream ", e);
                logger.error(EXCEPTION + e);
            }
        }
        // Closes the response content stream owned by the caller's entity; the caller still calls
        // closeResponseEntity afterwards.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            	logger.error("Couldnt close inputStream " + e);
            	logger.error(EXCEPTION + e);
            }
        }
        return fileTransferSuccessTemp;
    }
    
    /**
     * Copies from in to out, returning the incoming flag when the stream ends and false on any I/O
     * error during a read or write. With a 1024-byte buffer, read returns -1 only at end of
     * stream, which ends the loop.
     */
    private boolean downloadFile(int len,InputStream in, byte[] buffer, OutputStream out,boolean fileTransferSuccess){
        boolean fileTransferSuccessTemp = fileTransferSuccess;
        try {
            int gcSize = 0;
            int gcThreshold = 1048576; // 1 mb
            while ((len = in.read(buffer)) > 0) {
                gcSize += len;
                out.write(buffer, 0, len);

                // gcSize counts bytes written since the last reset; for example, after 1025 full
                // reads of 1024 bytes it passes 1048576 and drops back to 0.
                if (gcSize > gcThreshold) {
                    gcSize = 0;
                }
            }
            return fileTransferSuccessTemp;
        } catch (IOException e) {
            logger.error("Exception while reading inputstream while download", e);
            fileTransferSuccessTemp = false;
        }
        return fileTransferSuccessTemp;
    }
    /**
     * Fetches the group sync policy for the device.
     * 
     * @param ip
     * @param port
     * @param deviceName
     * @param token
     * @param deviceUUID
     * @param userName
     * @param serverBackupEnabled
     * @return
     * @throws CrawlAdapterException
     */
    
    public SyncPolicyElement getSyncPolicyElement(String ip, Integer port,  String deviceName, String token, String deviceUUID,String userName,String serverBackupEnabled) throws CrawlAdapterException {
        // GETs the group sync policy path with device and user headers. A 200 body is parsed by
        // Xmlparser into the element, a 416 answer yields a new element holding only status 416,
        // and any other status returns null. Any exception, including one from parsing, is
        // rethrown as CrawlAdapterException, and the finally closes the entity and aborts the
        // request.
        HttpGet httpget = null;
        URI uri;
        HttpEntity responseEntity;
        String responseXmlAsString;
        int responseCode=0;
        responseEntity = null;
        responseXmlAsString = null;
        SyncPolicyElement syncPolicyElement = null;
        try {
            if (port != null) {
                uri = formHttpsUri(ip, port, "/paracloud/cloud" + cloudName + "/groupSyncPolicy");
            } else {
                uri = formHttpsUri(ip, "/paracloud/cloud" + cloudName + "/groupSyncPolicy");
            }

            logger.debug("URI "+uri);
            httpget = new HttpGet(uri);
            httpget.setHeader("Content-Type", "text/xml");
            httpget.setHeader("deviceName", deviceName);       
            httpget.setHeader("token", token);
            httpget.setHeader("deviceUUID", deviceUUID);
            httpget.setHeader("userName", userName);
            response = httpclient.execute(httpget);
            responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils.toString(responseEntity);
                logger.debug("REsponse: "+responseXmlAsString);
                syncPolicyElement = Xmlparser.parseSyncPolicyElementResponse(responseXmlAsString);
            }
            // The log line treats 416 as an expired license; the element then carries the status
            // code instead of a parsed policy.
            if (responseCode ==HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                logger.debug("HTTP_LICENSE_EXPIRED..");
                syncPolicyElement = new SyncPolicyElement();
                syncPolicyElement.setStatus(responseCode);                
            }
        } catch (ClientProtocolException e) {
            closeResponseEntity();
            throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION+e, e);
        } catch (NoRouteToHostException e) {
        	logger.error(NO_ROUTE_TO_HOST_EXCEPTION+e);
        	throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION+e, e);
        }catch (HttpHostConnectException e) {
        	logger.error(HTTP_HOST_CONNECT_EXCEPTION+e);
        	throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION+e, e);
        }catch (UnknownHostException e) {
        	logger.error(UNKNOWN_HOST_EXCEPTION+e);
        	throw new CrawlAdapterException(CLIENT_PROTOCOL_EXCEPTION+e, e);
        }catch (IOException e) {
            logger.error("IOException :"+e.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException(EXCEPTION+e, e);
        } catch (Exception ex) {          
            throw new CrawlAdapterException(EXCEPTION,ex);
        } finally {
            closeResponseEntity();
            if (httpget != null) {
                // Aborting after the body was read only drops the connection; for a 200 answer the
                // XML was already copied into a string.
                httpget.abort();
                httpget = null;
            }
        }
        logger.debug("Response Code "+responseCode);
        return syncPolicyElement;
    }

}
