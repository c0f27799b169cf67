package com.zallavia.epa.core.service.network;

import com.zallavia.epa.core.adapter.JMDNSAdapter;
import com.zallavia.epa.core.adapter.api.ApiAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a helper class which provides helper methods
 */

public class CloudIPHelper {

  private static final int GAE_LOCAL_IP_INDEX = 0;
  private static final int GAE_PUBLIC_IP_INDEX = 1;

  private String cloudName = null;
  private Logger logger = LoggerFactory.getLogger(CloudIPHelper.class);
  private String cloudLocalIP = null;
  private String cloudPublicIP = null;
  private String gaeCloudLocalIP = null;
  private String httpPort = null;
  private String httpsPort = null;

  private ApiAdapter gae = null;

  /**
   * Creates the helper for the given cloud
   *
   * @param cloudName -
   *            Cloud Name
   * @param keyStore -
   *            Key Store
   */
  public CloudIPHelper(String cloudName, String keyStore) {
    gae = new ApiAdapter(keyStore);
    this.cloudName = cloudName;
  }

  /**
   * Creates the helper for the given cloud
   *
   * @param cloudName -
   *            Cloud Name
   * @param inputStream -
   *            InputStream for key file
   */
  public CloudIPHelper(String cloudName, InputStream inputStream) {
    gae = new ApiAdapter(inputStream);
    this.cloudName = cloudName;
  }

  /**
   * This is a method which is used for finding out the local IP of the cloud registered in the application
   *
   * @return - true if the local IP of the cloud was found
   *
   */

  public boolean searchForLocalIpOfCloud() {
    boolean cloudFound = false;
    logger.debug("Entered CloudRegistrationService.searchForLocalIpOfCloud");
    logger.debug("About to create instance of JMDNSAdapter");
    JMDNSAdapter jmdnsAdapter = new JMDNSAdapter();
    logger.debug("creating instance of JMDNSAdapter");
    try {
      cloudLocalIP = jmdnsAdapter.getIpAddress(cloudName);
    } catch (Exception e) {
      logger.error("Exception in CloudRegistrationService :" + e.getMessage());
      logger.trace(e + "");
    }
    if (cloudLocalIP != null) {
      cloudFound = true;
    }
    logger.debug("Found cloud: " + cloudFound);
    logger.debug("The local Ip of cloud after jmdns :" + cloudLocalIP);
    return cloudFound;
  }

  /**
   * This is a method which is used for finding out the public IP of the cloud registered in the application
   *
   * @return - true if a public or local IP of the cloud was found
   *
   */

  public boolean searchForPublicIpOfCloud() {
    boolean cloudFound = false;
    logger.debug("Starting the public IP Search");
    String cloudNameHash = MD5Generator.generateMD5OfString(cloudName + "-:-");
    if (cloudNameHash == null) {
      return cloudFound;
    }
    String[] ipAddress = new String[3];
    String[] ports = new String[2];
    cloudPublicIP = gaeCloudLocalIP = httpPort = httpsPort = null;

    try {
      logger.debug("Making the call to GAE");
      gae.getCloudIPFromAmazon(cloudName, ipAddress, ports);
      cloudPublicIP = ipAddress[GAE_PUBLIC_IP_INDEX];
      gaeCloudLocalIP = ipAddress[GAE_LOCAL_IP_INDEX];
      httpPort = ports[0];
      httpsPort = ports[1];

    } catch (CrawlAdapterException e) {
      logger.error("CrawlAdapterException in CloudRegistrationService :" + e.getMessage());
      logger.trace(e + "");
    } catch (Exception e) {
      logger.error("Exception in CloudRegistrationService :" + e.getMessage());
      logger.trace(e + "");
    }
    if ((cloudPublicIP != null && !StringUtils.isEmpty(cloudPublicIP))
        || (gaeCloudLocalIP != null && !StringUtils.isEmpty(gaeCloudLocalIP))) {
      cloudFound = true;
    }
    logger.debug("Found cloud: " + cloudFound);
    logger.debug("The local Ip of cloud after Gae request :" + cloudLocalIP);
    logger.debug("The public Ip of cloud after Gae request :" + cloudPublicIP);
    logger.debug("The gae Local Ip of cloud after Gae request :" + gaeCloudLocalIP);

    return cloudFound;
  }

  /**
   * This is a method which is used for getting cloudLocalIP
   *
   * @return cloudLocalIP
   */

  public String getCloudLocalIP() {
    return cloudLocalIP;
  }

  /**
   * This is a method which is used for getting cloudPublicIP
   *
   * @return cloudPublicIP
   */

  public String getCloudPublicIP() {
    return cloudPublicIP;
  }

  /**
   * This is a method which is used for getting gaeCloudLocalIP
   *
   * @return gaeCloudLocalIP
   */

  public String getGaeCloudLocalIP() {
    return gaeCloudLocalIP;
  }

  /**
   * This is a method which is used for setting cloudLocalIP
   *
   * @param cloudLocalIP -
   *            Local IP
   */

  public void setCloudLocalIP(String cloudLocalIP) {
    this.cloudLocalIP = cloudLocalIP;
  }

  /**
   * This is a method which is used for setting cloudPublicIP
   *
   * @param cloudPublicIP -
   *            Public IP
   */

  public void setCloudPublicIP(String cloudPublicIP) {
    this.cloudPublicIP = cloudPublicIP;
  }

  /**
   * This is a method which is used for setting gaeCloudLocalIP
   *
   * @param gaeCloudLocalIP -
   */

  public void setGaeCloudLocalIP(String gaeCloudLocalIP) {
    this.gaeCloudLocalIP = gaeCloudLocalIP;
  }

  /**
   * This method gets the http port
   *
   * @return - Http Port
   */
  public String getHttpPort() {
    return httpPort;
  }

  /**
   * This method sets the http port
   *
   * @param httpPort -
   */
  public void setHttpPort(String httpPort) {
    this.httpPort = httpPort;
  }

  /**
   * This method gets the https port
   *
   * @return - Https port
   */
  public String getHttpsPort() {
    return httpsPort;
  }

  /**
   * This method sets the https port
   *
   * @param httpsPort -
   *            Https Port
   */
  public void setHttpsPort(String httpsPort) {
    this.httpsPort = httpsPort;
  }

}
