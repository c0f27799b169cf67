package com.zallavia.epa.core.service.network;

import com.zallavia.epa.core.adapter.api.ApiAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.helper.utils.MD5Generator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NetworkHelper {

	static Logger logger = LoggerFactory.getLogger(NetworkHelper.class);

	private NetworkHelper() {
	}

	/**
	 * Synchronized, so one lookup runs at a time across callers. It fills the caller's ipList and
	 * port arrays in place, and ipList needs at least two slots. Returns false on a null hash, on
	 * both addresses empty, or on CrawlAdapterException; other exceptions propagate.
	 */
	public static synchronized boolean updateGaeIpFromServer(String cloudName,
			String keyStore, String[] port, String[] ipList) {
		logger.debug("Starting the publicIp Search");

		ApiAdapter gae = new ApiAdapter(keyStore);

		String cloudNameHash = MD5Generator
				.generateMD5OfString(cloudName + "-:-");
		logger.debug("The CloudNameHash IS" + cloudNameHash);
		if (cloudNameHash == null){
			return false;
		}

		try {
			logger.debug("Making the call to Gae");
			gae.getCloudIPFromAmazon(cloudName, ipList, port);

			if ((ipList[0] == null || ipList[0].isEmpty())
					&& (ipList[1] == null || ipList[1].isEmpty())) {
				return false;
			}
		} catch (CrawlAdapterException e) {
			logger.error("Exception in CloudRegistrationService :"
					+ e.getMessage());
			logger.trace("" + e);
			return false;
		}
		return true;
	}
}
