/*
 * Builds one HTTPS POST per instance and streams a multipart-style body through it, with file
 * content Base64-encoded and throttled by a caller-supplied RateLimiter. The constructor loads a
 * trust store, opens the connection (through an HTTP proxy when one is detected) and writes the
 * first body line. Callers then add boundary lines, header lines and file parts in order through
 * the shared writer, and call finish to close the body, read the status and collect response
 * lines. cancelUpload drops the connection instead; the writer, connection and response list are
 * per-instance state shared by all these methods.
 */
package com.zallavia.epa.core.adapter.pcb;

import com.google.common.util.concurrent.RateLimiter;
import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.proxy.ProxyDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiPartBackupAdapter extends BaseAdapter {

  private static Logger                logger          = LoggerFactory
                                                           .getLogger(MultiPartBackupAdapter.class);

  private final String                 boundary;
  private static final String          LINE_FEED       = "\r\n";
  private HttpsURLConnection           httpConn;
  private SSLSocketFactory             sslSocketFactory;
  private OutputStreamWriter           writer;
  /**
   * Static, so shared by every instance; it is only incremented inside the debug message when a
   * connection is opened.
   */
  private static int                   count           = 0;
  private static final String          IO_EXCEPTION    = "IO EXCeption";
  /**
   * Collects response lines across finish calls on this instance; it is never cleared here.
   */
  public List<String>                  response        = new ArrayList<String>();
  private static final String          WRITE_ERROR     = "Error writing request body to server";


  public MultiPartBackupAdapter(String ip, Integer port, String requestURL, String cloudName,
      String keyStorePath) throws IOException {
    super(cloudName, keyStorePath);
    boundary = "--PARABLUEOF";
    // Runs before the connection exists so the factory, when built, can be set on it below.
    createSSLFactory(keyStorePath);
    String urlString = createHttpsUrl(ip, port, requestURL);
    logger.debug("URL: " + urlString);
    URL url = new URL(urlString);
    if (httpConn != null) {
      logger.debug("Connection already open");
    } else {
      logger.debug("HTTP connection is null : " + count++);
      // Assigns httpConn, which is still null here since nothing earlier sets it.
      setProxyDetails(url);
      if (sslSocketFactory != null) {
        httpConn.setSSLSocketFactory(sslSocketFactory);
      }
      logger.debug("Proxy? " + httpConn.usingProxy());
      httpConn.setDoOutput(true);
      httpConn.setRequestMethod("POST");
      httpConn.setUseCaches(false);
      // Streams the body in 4096-byte chunks, so no Content-Length has to be known before writing
      // starts.
      httpConn.setChunkedStreamingMode(4096);
      httpConn.setConnectTimeout(120000);
      httpConn.setReadTimeout(1200000);
      // This later call replaces the 1200000 ms set above, so reads time out after 300000 ms.
      httpConn.setReadTimeout(300000);
      // getOutputStream connects the request; every later write goes through this UTF-8 writer.
      writer = new OutputStreamWriter(httpConn.getOutputStream(), "UTF8");
      // Written into the request body, not set as an HTTP header.
      writer.append("Content-Type: multipart/form-data;boundary=" + boundary + LINE_FEED);
    }
  }

  private void setProxyDetails(URL url) throws IOException {
    try {
      boolean proxyEnabled = false;
      proxyEnabled = ProxyDetector.isproxyEnabled();
      logger.debug("proxy Enabled ...." + proxyEnabled);
      // An HTTP proxy is used only when proxying is enabled, a proxy is detected, and its host is
      // non-empty with a non-zero port; every other case connects directly.
      if (proxyEnabled) {
        logger.debug("before get proxy details in adpater...");
        boolean proxydetected = ProxyDetector.detectProxy();
        if (proxydetected) {
          String proxyHost = ProxyElement.getProxyHost();
          int proxyPort = ProxyElement.getProxyPort();
          if (StringUtils.isNotEmpty(proxyHost) && proxyPort != 0) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
            // The cast holds because createHttpsUrl always builds an https URL.
            httpConn = (HttpsURLConnection) url.openConnection(proxy);
          } else {
            httpConn = (HttpsURLConnection) url.openConnection();
          }
        } else {
          httpConn = (HttpsURLConnection) url.openConnection();
        }
      } else {
        httpConn = (HttpsURLConnection) url.openConnection();
      }
    } catch (Exception e) {
      logger.error("exception....." + e.getMessage());
      // Any failure, including a bad proxy address, reaches the constructor as an IOException.
      throw new IOException(e);
    }
  }

  public void resumeConnection(String ip, Integer port, String requestURL) {
  }

  private String createHttpsUrl(String ip, Integer port, String requestURL) {
    String HTTPS_URL = "https://";
    String urlString = port != null ? ip + ":" + port : ip;
    HTTPS_URL = HTTPS_URL + urlString + "/BluKryptBuilder" + requestURL;
    return HTTPS_URL;
  }

  /**
   * Adds a upload file section to the request
   * @param uploadFile a File to be uploaded
   * @param rateLimiter limits the rate of writing
   */
  public void addFilePart(File uploadFile, RateLimiter rateLimiter) {
    try(FileInputStream inputStream = new FileInputStream(uploadFile);
        Base64InputStream base64InputStream = new Base64InputStream(inputStream, true);) {
      writer.append(LINE_FEED);
      // write file to outputstream
      byte[] byteRead = new byte[4096];
      int bytesRead;
      char[] inputCharArray;
      logger.debug("Thread Name$:" + Thread.currentThread().getName()
          + "$$Before Writing into output stream" + uploadFile.getName());
      // Each read returns at most 4096 Base64 characters and costs one permit, so the limiter
      // throttles chunks rather than bytes.
      while ((bytesRead = base64InputStream.read(byteRead)) != -1) {
        rateLimiter.acquire();
        // Base64 output is ASCII, so mapping each byte straight to a char loses nothing.
        inputCharArray = convertByteToChar(byteRead, bytesRead);
        writer.write(inputCharArray, 0, bytesRead);
        writer.flush();
      }
      httpConn.getOutputStream().flush();
    } catch (IOException ex) {
      logger.error("Exception while adding file part : " + ex.getMessage());
      logger.trace("" + ex);
      throw new CrawlAdapterException(IO_EXCEPTION);
    }
  }

  /**
   * Adds a multipurpose inputStream to the multipart request
   * @param inputStream
   * @param rateLimiter limits the rate of writing
   */
  public void addFilePart(InputStream inputStream, RateLimiter rateLimiter) {
    // True allows one retry on a write error; the retry passes false so a second write error is
    // reported as a plain IO failure.
    boolean control = true;
    try {
      writeInOutputStream(inputStream, rateLimiter, control);
    } catch (CrawlAdapterException exception) {
      logger.error("Crawl Adapter Exception:" + exception.getMessage());
      // Any other CrawlAdapterException is only logged here, so the caller sees no exception.
      if (WRITE_ERROR.equals(exception.getMessage())) {
        control = false;
        try {
          // An interrupted sleep is logged and the retry still runs.
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          logger.error("Sleep interrupted..");
        }
        logger.debug("Retrying the write because of network glitch");
        writeInOutputStream(inputStream, rateLimiter, control);
      }
    }

  }

  private void writeInOutputStream(InputStream inputStream, RateLimiter rateLimiter,
      boolean control) {
    Base64InputStream base64InputStream = null;
    try {
      base64InputStream = new Base64InputStream(inputStream, true);
      writer.append(LINE_FEED);
      // write file to outputstream
      byte[] byteRead = new byte[4096];
      int noOfBytes;
      char[] inputCharArray;
      logger.debug("Thread Name$:" + Thread.currentThread().getName()
          + "$$Before Writing into output stream");
      while ((noOfBytes = base64InputStream.read(byteRead)) != -1) {
        rateLimiter.acquire();
        inputCharArray = convertByteToChar(byteRead, noOfBytes);
        writer.write(inputCharArray, 0, noOfBytes);
        writer.flush();
      }
      httpConn.getOutputStream().flush();
      logger.debug("$$After Writing into output stream File completed ");
    } catch (IOException ex) {
      logger.error("Exception while adding file part : ", ex);
      logger.trace("" + ex);
      // In case of write error handle it
      if (control && ex.getMessage() != null && ex.getMessage().contains(WRITE_ERROR)) {
        logger.debug("It is a write error so retry..");
        throw new CrawlAdapterException(WRITE_ERROR);
      }
      throw new CrawlAdapterException(IO_EXCEPTION);
    } finally {
      if (base64InputStream != null) {
        try {
          // Closing the Base64 wrapper also closes the caller's stream.
          base64InputStream.close();
        } catch (IOException e) {
          logger.error("Exception while closing the input stream : " + e.getMessage());
        }
      }
    }

  }

  /**
   * This method Converts Byte Array into Char Array
   * @param byteRead byte Array
   * @param bytesRead number of bytes Array
   * @return Char Array
   */
  private char[] convertByteToChar(byte[] byteRead, int bytesRead) {
    // Only the first bytesRead entries are converted; for example byte -1 becomes char 255 through
    // the 0xFF mask.
    char[] charArray = new char[bytesRead];
    for (int index = 0; index < bytesRead; index++) {
      charArray[index] = (char) (byteRead[index] & 0xFF);
    }
    return charArray;
  }

  /**
   * Adds a form field boundary and its content disposition to the request.
   */
  public void addFormField() {
    try {
      String prefix = "--";
      // The closing delimiter in finish uses the same "--" prefix with a "--" suffix added.
      String boundaryString = prefix + boundary + LINE_FEED;
      writer.append(LINE_FEED);
      writer.append(boundaryString);
      String contentDisposition = "Content-Disposition: form-data;";
      writer.append(contentDisposition);
      writer.append(LINE_FEED);
    } catch (IOException ex) {
      logger.error("Exception while adding form field : " + ex.getMessage());
      logger.trace("" + ex);
      throw new CrawlAdapterException(IO_EXCEPTION);
    }
  }

  /**
   * Writes the same lines as addFormField(); value appears only in the error log.
   */
  public void addFormField(String value) {
    try {
      String prefix = "--";
      String boundaryString = prefix + boundary + LINE_FEED;
      String contentDisposition = "Content-Disposition: form-data;";
      writer.append(LINE_FEED);
      writer.append(boundaryString);
      writer.append(contentDisposition);
      writer.append(LINE_FEED);
    } catch (IOException ex) {
      logger.error("Exception while adding form field(String) : " + ex.getMessage() + "value"
          + value);
      logger.trace("" + ex);
      throw new CrawlAdapterException(IO_EXCEPTION);
    }
  }

  public void addHeaderField(String name, String value) {
    try {
      // For example ("Content-Type", "text/plain") writes "Content-Type: text/plain" and CRLF into
      // the body.
      String headerValue = name + ": " + value;
      writer.append(headerValue);
      writer.append(LINE_FEED);
      writer.flush();
    } catch (Exception ex) {
      logger.error("Exception while adding header field : " + ex.getMessage());
      logger.trace("" + ex);
      throw new CrawlAdapterException(IO_EXCEPTION);
    }
  }

  /**
   * Completes the request and receives response from the server.
   * @return the HTTP status code; on status OK the response lines are stored in the response list.
   */
  public int finish() {
    try {
      String prefix = "--";
      String suffix = "--";
      String boundaryHyphen = prefix + boundary + suffix;
      writer.append(LINE_FEED);
      writer.append(boundaryHyphen);
      writer.append(LINE_FEED);
      // 4096 spaces follow the closing delimiter.
      String padded = padRight("", 4096);
      writer.write(padded);
      writer.flush();
      // Completes the request and blocks until the status line arrives.
      int status = httpConn.getResponseCode();
      if (status == HttpURLConnection.HTTP_OK) {
        try (BufferedReader reader =
            new BufferedReader(new InputStreamReader(httpConn.getInputStream()))) {
          String line = null;
          while ((line = reader.readLine()) != null) {
            // Lines equal to "reject this content", ignoring case, are skipped; all others are
            // appended to response.
            if (!line.equalsIgnoreCase("reject this content")) {
              response.add(line);
            }
          }
        }
      }
      closeHttpConn();
      return status;
    } catch (IOException ex) {
      logger.error("Exception while finish : " + ex.getMessage());
      logger.trace("" + ex);
      // Disconnects on failure too, so the connection is not left open.
      if (httpConn != null) {
        closeHttpConn();
      }
      throw new CrawlAdapterException(IO_EXCEPTION);
    }
  }

  private void closeHttpConn() {
    httpConn.disconnect();
  }

  public void cancelUpload() {
    try {
      logger.debug("Canceling upload in adapter>>>>");
      if (httpConn != null) {
        logger.debug("cancellingggg");
        // If this flush fails, the catch below still disconnects and clears the connection.
        writer.flush();
        closeHttpConn();
        httpConn = null;
      }
    } catch (IOException e) {
      logger.trace("" + e);
      logger.error("Exception in Cancelling Upload :" + e.getMessage());
      if (httpConn != null) {
        closeHttpConn();
        httpConn = null;
      }
    }
  }

  public static String padRight(String inputString, int length) {
    // For example padRight("ab", 5) gives "ab   "; longer input is returned whole, not cut.
    String array = "%1$-" + length + "s";
    return String.format(array, inputString);
  }

  /**
   * Creates the SSL socket factory of this connection, trusting the certificates in the keystore
   */
  private void createSSLFactory(String keyStorePath) {
    SSLContext sslContext = null;
    try (InputStream keyStoreStream = new FileInputStream(keyStorePath)) {
      KeyStore trustStore = KeyStore.getInstance("JKS");
      // The file is loaded only as a trust store; the key managers passed below are null, so no
      // client certificate is offered.
      trustStore.load(keyStoreStream, "changeit".toCharArray());
      TrustManagerFactory trustManagerFactory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init(trustStore);
      sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
    } catch (GeneralSecurityException | IOException ex) {
      logger.trace("" + ex);
      logger.error("Exception in creating SSL Factory :" + ex.getMessage());
    }
    // On any failure the factory stays null and the connection keeps its default socket factory.
    if (sslContext != null) {
      sslSocketFactory = sslContext.getSocketFactory();
    }
  }

  public List<String> getResponse() {
    // Returns the live list, so callers see lines added by later finish calls.
    return response;
  }

  public void setResponse(List<String> response) {
    this.response = response;
  }
}
