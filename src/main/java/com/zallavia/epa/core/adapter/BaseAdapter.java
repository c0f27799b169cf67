/*
 * Builds the Apache HttpClient that adapter subclasses use to make HTTP and HTTPS calls, along
 * with helpers for Base64 text and request URIs. Each constructor turns the cloud name into a path
 * segment, loads a trust store into two static schemes once, registers those schemes, and creates
 * a client with fixed timeouts and proxy settings. The schemes are shared by every instance and
 * built only by the first construction that finds them unset. resetClientConnection shuts down the
 * current client and builds a new one, reusing the stored schemes.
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
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseAdapter extends ProxyDetector {

  protected  DefaultHttpClient httpclient                   = null;
  /**
   * Shared by all instances and set only by registerSchemeForKeystoreStream; while null, the next
   * construction tries to load the trust store again.
   */
  private static volatile Scheme sch                        = null;
  private static volatile Scheme httpsch                    = null;
  private static final int     HTTPS_PORT                   = 443;
  private static final int     HTTP_PORT                    = 80;
  /**
   * 1 * 60 * 1000 = 60000 ms to open a connection, and 5 * 60 * 1000 = 300000 ms of read
   * inactivity on a socket.
   */
  protected static final int   HTTP_CONNECTION_TIMEOUT      = 1 * 60 * 1000;
  protected static final int   HTTP_SO_TIMEOUT              = 5 * 60 * 1000;
  /**
   * Passed as the socket SO_LINGER value, which is measured in seconds.
   */
  protected static final int   HTTP_SO_LINGER               = 30;
  protected static final int   HTTP_OK                      = 200;
  protected static final int   HTTP_ACCEPTED                = 202;
  protected static final String URL_PATH_SEPERATOR          = "/";
  /**
   * Stored with a leading slash, for example "east" becomes "/east"; a null name becomes "/null",
   * because StringBuilder appends null as text.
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
  private static Logger         logger                       = LoggerFactory.getLogger(BaseAdapter.class); 
  protected static final String PARACLOUD_BASE_REQUESTPARAMETER = "/cloud";
  protected static final String PARACLOUD_BASE_REQUEST_PARAMETERS = "/clouds";
  private static final String URI_SYNTAX_EXCEPTION_HTTPS = "URISyntaxException https: ";
  protected static final String PMS_URL                = "/paracloud";
  protected static final String PRIVACY_GATEWAY_URL    = "/BluKryptBuilder";

  /**
   * Passes a null cloud name, so cloudName ends up as "/null".
   */
  protected BaseAdapter(String keyStore) {
    this((String) null, keyStore);
  }

  protected BaseAdapter(String cloudName, String keyStore) {
    createConnection(cloudName, keyStore);
   }

  /**
   * Shared by the path-based constructor and resetClientConnection, so both build the client the
   * same way.
   */
  private void createConnection(String cloudName, String keyStore) {
    this.cloudName = new StringBuilder("/").append(cloudName).toString();

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    // keyStore is read only here, so once the schemes exist, later paths passed in are ignored.
    if (sch == null) {
      initializeScheme(keyStore);
    }
    // If loading failed, sch stays null and the registry stays empty, so the client is built
    // without the http or https schemes from this class.
    if (sch != null) {
      schemeRegistry.register(sch);
      schemeRegistry.register(httpsch);
    }
    HttpParams params = new BasicHttpParams();

    HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, HTTP_SO_TIMEOUT);
    HttpConnectionParams.setLinger(params, HTTP_SO_LINGER);
    // This manager holds one connection at a time, so an instance's client is not meant for
    // concurrent requests.
    ClientConnectionManager cm = new SingleClientConnManager(schemeRegistry);
    httpclient = new DefaultHttpClient(cm, params);
    // Runs after the client exists, so the proxy settings apply to the client that was just
    // created.
    setProxyDetails(httpclient);  // Set proxy details of cloud in connection
  }
  
  /**
   * Shuts down the old manager first so its open connection is released, then runs the same setup
   * as the path constructor with the new cloud name.
   */
  public void resetClientConnection(String cloudName, String keyStore) {
	    if(httpclient!=null) {
	    	logger.debug("set reset client connection to null ..");
	    	httpclient.getConnectionManager().shutdown();
	    	httpclient=null;
	    } 
	    createConnection(cloudName, keyStore);
  }

  /**
   * Takes a null cloud name, which becomes "/null".
   */
  protected BaseAdapter(InputStream keyStoreStream) {
   this(keyStoreStream, null);
  }
  
  /**
   * Same setup as createConnection, but the trust store comes from a stream and is loaded as BKS.
   */
  protected BaseAdapter(InputStream keyStoreStream, String cloudName) {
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
    ClientConnectionManager cm = new SingleClientConnManager(schemeRegistry);
    httpclient = new DefaultHttpClient(cm, params);
    setProxyDetails(httpclient);  // Set proxy details of cloud in connection
    // Closes the caller's stream here as well, because initializeScheme never reads or closes it
    // once the schemes already exist.
    IOUtils.closeQuietly(keyStoreStream);
  }

  /**
   * Opens the path as a JKS store; try-with-resources closes the file whether or not loading
   * succeeds.
   */
  private static void initializeScheme(String keyStore) {
    try (InputStream keyStoreStream = new FileInputStream(new File(keyStore))) {
      registerSchemeForKeystoreStream("JKS", keyStoreStream);
    } catch (Exception e) {
      logger.error("Exception in initializeScheme: ", e);
    } 
      
    
  }
  
  private static void initializeScheme(InputStream keyStoreStream) {
      try {
          registerSchemeForKeystoreStream("BKS", keyStoreStream);
        } catch (Exception e) {
          logger.error("Exception in registerSchemeForKeystoreStream: ", e);
        }finally {
          // Closes the stream even when loading throws.
          IOUtils.closeQuietly(keyStoreStream);
        }     
      
    }

  /**
   * Builds the https scheme on port 443 with a socket factory over the loaded trust store, and a
   * plain http scheme on port 80.
   */
  private static void registerSchemeForKeystoreStream(String keystoreType,
      InputStream keyStoreInputStream) throws KeyStoreException,
      IOException, NoSuchAlgorithmException, CertificateException,
      KeyManagementException, UnrecoverableKeyException {
    KeyStore trustStore = KeyStore.getInstance(keystoreType);
    // Opens the store with a fixed password literal; a store protected by another password makes
    // load throw.
    trustStore.load(keyStoreInputStream, "changeit".toCharArray());
    SSLSocketFactory socketFactory = new MySSLSocketFactory(trustStore);
    // The browser-compatible verifier matches wildcard certificate names across subdomain levels.
    socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    // httpsch is written before sch, so a thread that reads a non-null volatile sch also sees
    // httpsch set.
    httpsch = new Scheme(HTTP_PROTOCOL, HTTP_PORT,
        PlainSocketFactory.getSocketFactory());
    sch = new Scheme(HTTPS_PROTOCOL, socketFactory, HTTPS_PORT);
  }
  
  /**
   * Turns the UTF-8 bytes of the text into Base64, for example "ab" gives "YWI="; a null input
   * throws a NullPointerException from getBytes.
   */
  protected String encodeUTFBase64(String actualString) {
    String encodedBase64String;
    try {
      byte [] bytesArray = actualString.getBytes("UTF-8");
      encodedBase64String= Base64.encodeBase64String(bytesArray);
    } catch (UnsupportedEncodingException e) {
      // If UTF-8 were unsupported, the plain text would be returned without encoding.
      encodedBase64String=actualString;
      logger.debug("UnsupportedEncodingException", e);
    }
    return encodedBase64String ;
  }
  
  /**
   * Reverses encodeUTFBase64, for example "YWI=" gives "ab"; if decoding to UTF-8 fails, the input
   * is returned unchanged.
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
  
  protected URI formHttpsUri(String ipPath, String requestParameters){
    try {
      URI httpsUri = new URI(HTTPS_PROTOCOL, ipPath, requestParameters, null);
      return httpsUri;
    } catch (URISyntaxException e) {
      // Turns the checked URISyntaxException into a CrawlAdapterException so callers don't have to
      // declare it.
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
   * No port in the URI, so the request goes to port 80 through the http scheme.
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
