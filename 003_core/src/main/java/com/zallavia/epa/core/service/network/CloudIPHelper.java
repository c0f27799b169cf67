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
 * Looks up a cloud's addresses, locally through JMDNS or remotely through ApiAdapter, and keeps
 * the results in fields read by the getters.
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

	public CloudIPHelper(String cloudName, String keyStore) {
		gae = new ApiAdapter(keyStore);
		this.cloudName = cloudName;
	}

	public CloudIPHelper(String cloudName, InputStream inputStream) {
		gae = new ApiAdapter(inputStream);
		this.cloudName = cloudName;
	}

	/**
	 * True when cloudLocalIP is non-null afterwards. If the lookup throws, the field keeps any
	 * earlier value and that value still counts as found.
	 */
	public boolean searchForLocalIpOfCloud() {

		boolean cloudFound = false;
		logger.debug("Entered CloudRegistrationService.searchForLocalIpOfCloud");
		logger.debug("About to create instance of JMDNSAdapter");
		JMDNSAdapter jc = new JMDNSAdapter();
		logger.debug("creating instance of JMDNSAdapter");
		try {
			cloudLocalIP = jc.getIpAddress(cloudName);

		} catch (Exception e) {
			logger.error("Exception in CloudRegistrationService :"
					+ e.getMessage());
			logger.trace("" + e);
		}

		if (cloudLocalIP != null) {
			cloudFound = true;
		}
		logger.debug("Found cloud: " + cloudFound);

		logger.debug("The local Ip of cloud after jmdns :" + cloudLocalIP);
		return cloudFound;

	}

	public boolean searchForPublicIpOfCloud() {
		boolean cloudFound = false;
		logger.debug("Starting the public IP Search");

		// The hash is only checked for null here. A null hash ends the search before any network
		// call.
		String cloudNameHash = MD5Generator
				.generateMD5OfString(cloudName + "-:-");
		if (cloudNameHash == null) {
			return cloudFound;
		}

		// The call fills these arrays: ipAddress[0] local, ipAddress[1] public, ports[0] http,
		// ports[1] https.
		String[] ipAddress = new String[3];
		String[] ports = new String[2];
		cloudPublicIP = gaeCloudLocalIP = httpPort = httpsPort = null;

		try {
			logger.debug("Making the call to GAE");
			gae.getCloudIPFromAmazon(cloudName, ipAddress, ports);
			// Assigned only when the call returns normally. After an exception they stay null.
			cloudPublicIP = ipAddress[GAE_PUBLIC_IP_INDEX];
			gaeCloudLocalIP = ipAddress[GAE_LOCAL_IP_INDEX];
			httpPort = ports[0];
			httpsPort = ports[1];
		} catch (CrawlAdapterException e) {
			logger.error("CrawlAdapterException in CloudRegistrationService :"
					+ e.getMessage());
			logger.trace("" + e);
		} catch (Exception e) {
			logger.error("Exception in CloudRegistrationService :"
					+ e.getMessage());
			logger.trace("" + e);
		}

		// Found when either the public or the reported local address is non-empty.
		if ((cloudPublicIP != null && !StringUtils.isEmpty(cloudPublicIP))
				|| (gaeCloudLocalIP != null && !StringUtils
						.isEmpty(gaeCloudLocalIP))) {
			cloudFound = true;
		}
		logger.debug("Found cloud: " + cloudFound);
		logger.debug("The local Ip of cloud after Gae request :" + cloudLocalIP);
		logger.debug("The public Ip of cloud after Gae request :"
				+ cloudPublicIP);
		logger.debug("The gae Local Ip of cloud after Gae request :"
				+ gaeCloudLocalIP);
		return cloudFound;

	}

	public String getCloudLocalIP() {
		return cloudLocalIP;
	}

	public String getCloudPublicIP() {
		return cloudPublicIP;
	}

	public String getGaeCloudLocalIP() {
		return gaeCloudLocalIP;
	}

	/**
	 * @param cloudLocalIP
	 *            the cloudLocalIP to set
	 */
	public void setCloudLocalIP(String cloudLocalIP) {
		this.cloudLocalIP = cloudLocalIP;
	}

	/**
	 * @param cloudPublicIP
	 *            the cloudPublicIP to set
	 */
	public void setCloudPublicIP(String cloudPublicIP) {
		this.cloudPublicIP = cloudPublicIP;
	}

	/**
	 * @param gaeCloudLocalIP
	 *            the gaeCloudLocalIP to set
	 */
	public void setGaeCloudLocalIP(String gaeCloudLocalIP) {
		this.gaeCloudLocalIP = gaeCloudLocalIP;
	}

	/**
	 * @return the httpPort
	 */
	public String getHttpPort() {
		return httpPort;
	}

	/**
	 * @param httpPort
	 *            the httpPort to set
	 */
	public void setHttpPort(String httpPort) {
		this.httpPort = httpPort;
	}

	/**
	 * @return the httpsPort
	 */
	public String getHttpsPort() {
		return httpsPort;
	}

	/**
	 * @param httpsPort
	 *            the httpsPort to set
	 */
	public void setHttpsPort(String httpsPort) {
		this.httpsPort = httpsPort;
	}

}
