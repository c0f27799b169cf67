/*
 * Picks the fastest reachable privacy gateway for sync. Gateway names come from a comma-separated
 * property value. getPrivacyGatewayIP pings each name through a shared SyncAdapter, times each
 * successful round trip, and returns the name with the smallest time, or null when no gateways are
 * configured.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.BluVaultTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetPrivacyGateway {

	private static final Logger logger = LoggerFactory
			.getLogger(GetPrivacyGateway.class);
	/**
	 * Built once at class load from the cloud name and keystore path, and shared by every call.
	 */
	static SyncAdapter syncAdapter = new SyncAdapter(
			SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
	
	private GetPrivacyGateway(){}

	public static String getPrivacyGatewayIP() {
		List<BluVaultTO> gatewayList;
		gatewayList = getBluKryptsFromPropertyFile(PropertyHelper.BKRYPT_DOMAIN_FOR_SYNC);
		List<Long> minimumTime = new ArrayList<Long>();
		int count = 0;
		List<BluVaultTO> removeGatewayList = new ArrayList<BluVaultTO>();
		// An empty or missing property yields an empty list here, so the method returns null
		// without pinging anything.
		if (gatewayList != null && !gatewayList.isEmpty()) {

				for (BluVaultTO gatewayTO : gatewayList) {
					logger.debug("Gateway is:" + gatewayTO.getBluVaultName());					
				long beforeTime = System.currentTimeMillis();
				int response;
				try {
					response = syncAdapter.pingGatewayIP(gatewayTO
							.getBluVaultName());
				} catch (Exception e) {
					logger.trace(""+e);
					logger.error("Error in ping privacy gateway"
							+ e.getMessage());
					removeGatewayList.add(gatewayTO);
					continue;
				}
				// Only a response of 200 counts as reachable; any other code, or an exception,
				// drops the gateway from the candidates.
				if (response != 200) {
					logger.error("Error in ping privacy gateway");
					removeGatewayList.add(gatewayTO);
					continue;
				}
				long totalHitTime = System.currentTimeMillis() - beforeTime;
				gatewayTO.setHitTime(totalHitTime);
				minimumTime.add(totalHitTime);
				count = count+1;
				// Timing stops after five successful pings, so any later gateways are not pinged.
				if(count>4){
					break;
				}
			}
				for (BluVaultTO gatewayTO : removeGatewayList) {
					gatewayList.remove(gatewayTO);
				}
			logger.debug("Gateway size after ping:" + gatewayList.size());
			// After sorting, the first entry is the shortest time, and the loop returns the first
			// gateway carrying it. Example: times of 120, 45 and 80 ms sort to [45, 80, 120], so
			// the gateway timed at 45 ms is returned.
			Collections.sort(minimumTime);
			for (BluVaultTO gatewayTO : gatewayList) {
				if (gatewayTO.getHitTime() == minimumTime.get(0).longValue()) {
						return gatewayTO.getBluVaultName();
				}
			}
			return null;
		}
		return null;
	}

	private static List<BluVaultTO> getBluKryptsFromPropertyFile(
			String bluKryptString) {
		List<BluVaultTO> bluKryptList = new ArrayList<BluVaultTO>();
		if (!StringUtils.isEmpty(bluKryptString)) {
			// Splits on commas without trimming, so spaces around a name stay part of it.
			String[] bkIPStrings = bluKryptString.split(",");
			logger.debug("Length of the ipList is:" + bkIPStrings.length);
			for (int i = 0; i < bkIPStrings.length; i++) {
				BluVaultTO bluVaultTO = new BluVaultTO();
				bluVaultTO.setBluVaultName(bkIPStrings[i]);
				bluKryptList.add(bluVaultTO);
			}
		}
		return bluKryptList;
	}

}
