/*
 * Builds a shared HttpClient for adapter subclasses, with Base64 helpers and builders for http and
 * https URIs. A constructor prefixes the cloud name with a slash, loads a trust store the first
 * time its static schemes are unset, and registers them in a connection manager that pools
 * connections. Proxy settings come from a static ProxyDetector call. These static schemes belong
 * to this class alone, apart from those of BaseAdapter.
 */
package com.zallavia.epa.core.adapter;

import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.proxy.ProxyDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter base whose HTTP client uses a thread-safe connection manager, so it
 * can be shared by multiple threads.
 */
public class BaseMultiThreadClientConnAdapter {

  protected  DefaultHttpClient httpclient                   = null;
  /**
   * Set once by registerSchemeForKeystoreStream and reused by every instance of this class; they
   * stay null after a failed load, so the next constructor tries again.
   */
  private static volatile Scheme sch                        = null;
  private static volatile Scheme httpsch                    = null;
  private static final int     HTTPS_PORT                   = 443;
  private static final int     HTTP_PORT                    = 80;
  /**
   * 60000 ms to connect and 300000 ms of socket read inactivity.
   */
  protected static final int   HTTP_CONNECTION_TIMEOUT      = 1 * 60 * 1000;
  protected static final int   HTTP_SO_TIMEOUT              = 5 * 60 * 1000;
  /**
   * SO_LINGER value, in seconds.
   */
  protected static final int   HTTP_SO_LINGER               = 30;
  protected static final int   HTTP_OK                      = 200;
  protected static final String URL_PATH_SEPERATOR          = "/";
  /**
   * Holds "/" plus the given name, for example "west" becomes "/west", and a null name becomes
   * "/null".
   */
  protected String             cloudName;
  protected static final String APPLICATION_XML             = "application/xml";
  protected static final String CONTENT_TYPE                = "Content-Type";
  protected static final String TEXT_XML                    = "text/xml";
  protected static final String CONTENT_ENCODING            = "Content-Encoding";
  protected static final String GZIP_ENCODING               = "gzip";
  protected static final String HTTP_PROTOCOL               = "http";
  protected static final String HTTPS_PROTOCOL              = "https";
  protected static final String PARACLOUD_URL               = "/paracloud";
  protected static final String API_HOST_ADDRESS            = "dns.vendor.example";
  protected static final String SUPPORT_HOST_ADDRESS        = "supportapi.vendor.example";
  private static Logger         logger                       = LoggerFactory.getLogger(BaseMultiThreadClientConnAdapter.class); 
  protected static final String PARACLOUD_BASE_REQUESTPARAMETER = "/cloud";
  private static final String URI_SYNTAX_EXCEPTION_HTTPS = "URISyntaxException https: ";
  protected static final String PMS_URL                = "/paracloud";
  protected static final String PRIVACY_GATEWAY_URL    = "/BluKryptBuilder";
  

  /**
   * Uses a null cloud name, which is stored as "/null".
   */
  protected BaseMultiThreadClientConnAdapter(String keyStore) {
    this((String) null, keyStore);
  }

  protected BaseMultiThreadClientConnAdapter(String cloudName, String keyStore) {
    this.cloudName = new StringBuilder("/").append(cloudName).toString();
    
    this.cloudName = new StringBuilder("/").append(cloudName).toString();

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    // The keyStore path is used only when no scheme exists yet; later paths have no effect.
    if (sch == null) {
      initializeScheme(keyStore);
    }
    // When loading has failed, nothing is registered, so the client has no http or https scheme
    // from this class.
    if (sch != null) {
      schemeRegistry.register(sch);
      schemeRegistry.register(httpsch);
    }
    HttpParams params = new BasicHttpParams();

    HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, HTTP_SO_TIMEOUT);
    HttpConnectionParams.setLinger(params, HTTP_SO_LINGER);  
    
    // The pooling manager gives each thread its own leased connection, so calls through httpclient
    // can run in parallel.
    ClientConnectionManager cm = new ThreadSafeClientConnManager(schemeRegistry);
    httpclient = new DefaultHttpClient(cm, params);
    // Applied after creation, so the proxy is set on this instance's client.
    ProxyDetector.setProxyDetails(httpclient);  // set proxy details in connection
  }

  /**
   * A null cloud name is stored as "/null".
   */
  protected BaseMultiThreadClientConnAdapter(InputStream keyStoreStream) {
   this(keyStoreStream, null);
  }
  
  /**
   * Loads the trust store from the stream as BKS instead of as a JKS file.
   */
  protected BaseMultiThreadClientConnAdapter(InputStream keyStoreStream, String cloudName) {
    this.cloudName = new StringBuilder("/").append(cloudName).toString();
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    if (sch == null) {
      initializeScheme(keyStoreStream);
    }
    if (sch != null) {
      schemeRegistry.register(sch);
      schemeRegistry.register(httpsch);
    }
    HttpParams params = new BasicHttpParams();

    HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, HTTP_SO_TIMEOUT);
    HttpConnectionParams.setLinger(params, HTTP_SO_LINGER);  
    
    ClientConnectionManager cm = new ThreadSafeClientConnManager(schemeRegistry);
    httpclient = new DefaultHttpClient(cm, params);
    ProxyDetector.setProxyDetails(httpclient);  // set proxy details in connection
    // Closes the stream even when the schemes already existed and the stream was never read.
    IOUtils.closeQuietly(keyStoreStream);
  }

  /**
   * Reads a JKS store from the file path and closes the file when done; errors are logged and not
   * rethrown.
   */
  private static void initializeScheme(String keyStore) {
    try (InputStream keyStoreStream = new FileInputStream(new File(keyStore))) {
      registerSchemeForKeystoreStream("JKS", keyStoreStream);
    } catch (Exception e) {
      logger.error("Exception in initializeScheme: ", e);
    } 
      
    
  }
  
  /**
   * Any loading error is logged, and the stream is closed whether or not it fails.
   */
  private static void initializeScheme(InputStream keyStoreStream) {
      try {
          registerSchemeForKeystoreStream("BKS", keyStoreStream);
        } catch (Exception e) {
          logger.error("Exception in registerSchemeForKeystoreStream: ", e);
        }finally {
          IOUtils.closeQuietly(keyStoreStream);
        }     
      
    }

  /**
   * Creates the https scheme on port 443 over a socket factory built from the trust store, and the
   * http scheme on port 80.
   */
  private static void registerSchemeForKeystoreStream(String keystoreType,
      InputStream keyStoreInputStream) throws KeyStoreException,
      IOException, NoSuchAlgorithmException, CertificateException,
      KeyManagementException, UnrecoverableKeyException {
    KeyStore trustStore = KeyStore.getInstance(keystoreType);
    // The store must open with the fixed password literal, otherwise load throws and the schemes
    // stay unset.
    trustStore.load(keyStoreInputStream, "changeit".toCharArray());
    SSLSocketFactory socketFactory = new MultiThreadClientConnMySSLSocketFactory(trustStore);
    socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    // Written before sch, so any thread that sees sch set also sees httpsch.
    httpsch = new Scheme(HTTP_PROTOCOL, HTTP_PORT,
        PlainSocketFactory.getSocketFactory());
    sch = new Scheme(HTTPS_PROTOCOL, socketFactory, HTTPS_PORT);
  }
  
  /**
   * Base64 of the UTF-8 bytes, for example "ab" gives "YWI="; if UTF-8 is unavailable the input is
   * returned as it is.
   */
  protected String encodeUTFBase64(String actualString) {
    String encodedBase64String;
    try {
      byte [] bytesArray = actualString.getBytes("UTF-8");
      encodedBase64String= Base64.encodeBase64String(bytesArray);
    } catch (UnsupportedEncodingException e) {
      encodedBase64String=actualString;
      logger.debug("UnsupportedEncodingException", e);
    }
    return encodedBase64String ;
  }
  
  /**
   * Decodes Base64 to UTF-8 text, for example "YWI=" gives "ab"; the input is returned unchanged
   * if the charset is missing.
   */
  protected String decodeBase64UTFString(String encodedBase64String){
    String decodedString = encodedBase64String;
    byte[] bytesArray;
    try {
      bytesArray = Base64.decodeBase64(encodedBase64String);
      decodedString= new String(bytesArray,"UTF-8");
    } catch (UnsupportedEncodingException e) {
      logger.debug("UnsupportedEncodingException", e);
    }
    return decodedString;
  }
  
  protected URI formHttpsUri(String ip, String requestParameters){
    try {
      URI httpsUri = new URI(HTTPS_PROTOCOL, ip, requestParameters, null);
      return httpsUri;
    } catch (URISyntaxException e) {
      // Rethrown as CrawlAdapterException, so these methods declare no checked exception.
      throw new CrawlAdapterException(URI_SYNTAX_EXCEPTION_HTTPS + e);
    }
  }
  protected URI formHttpsUri(String ip, int port,  String requestParameters){
    try {
      URI httpsUri = new URI(HTTPS_PROTOCOL,null, ip, port, requestParameters, null, null);
      return httpsUri;
    } catch (URISyntaxException e) {
      throw new CrawlAdapterException(URI_SYNTAX_EXCEPTION_HTTPS + e);
    }
  }
  protected URI formHttpUri(String ip, int port,  String requestParameters){
    try {
      URI httpUri = new URI(HTTP_PROTOCOL,null, ip,port,requestParameters,null,null);
      return httpUri;
    } catch (URISyntaxException e) {
      throw new CrawlAdapterException(URI_SYNTAX_EXCEPTION_HTTPS + e);
    }
  }
  /**
   * With no port, the request goes to port 80 through the registered http scheme.
   */
  protected URI formHttpUri(String ip,String requestParameters){
    try {
      URI httpUri = new URI(HTTP_PROTOCOL, ip, requestParameters, null);
      return httpUri;
    } catch (URISyntaxException e) {
      throw new CrawlAdapterException(URI_SYNTAX_EXCEPTION_HTTPS + e);
    }
  }
}
