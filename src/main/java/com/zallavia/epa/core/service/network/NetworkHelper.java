package com.zallavia.epa.core.service.network;

import com.zallavia.epa.core.adapter.api.ApiAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.helper.utils.MD5Generator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class NetworkHelper.
 */
public final class NetworkHelper {

  /** The logger. */
  static Logger logger = LoggerFactory.getLogger(NetworkHelper.class);

  /**
   * Instantiates a new network helper.
   */
  private NetworkHelper() {

  }

  /**
   * Fetches the ips and ports of the cloud from the server.
   *
   * @param cloudName -
   * @param keyStore -
   * @param port -
   * @param ipList -
   * @return - boolean
   */
  public synchronized static boolean updateGaeIpFromServer(String cloudName, String keyStore, String[] port,
      String[] ipList) {

    logger.debug("Starting the publicIp Search");
    ApiAdapter gae = new ApiAdapter(keyStore);

    String cloudNameHash = MD5Generator.generateMD5OfString(cloudName + "-:-");		//just to ensure value generator is not null.
    logger.debug("The CloudNameHash IS" + cloudNameHash);

    if (cloudNameHash == null) {
      return false;
    }

    try {
      logger.debug("Making the call to Gae");
      gae.getCloudIPFromAmazon(cloudName, ipList, port);
      if ((ipList[0] == null || "".equals(ipList[0])) && (ipList[1] == null || "".equals(ipList[1])))
        return false;
      else
        return true;

    } catch (CrawlAdapterException e) {
      logger.error("Exception in CloudRegistrationService :" + e.getMessage());
      logger.trace(e + "");
      return false;
    }

  }
}
