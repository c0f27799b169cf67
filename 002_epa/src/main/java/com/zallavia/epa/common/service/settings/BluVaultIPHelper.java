/*
 * Picks the backup server to contact. It builds a candidate list from the configured domains plus
 * any servers named in the current policy, then pings each one and times the round trip. The name
 * of a server with the smallest time is returned, scanning from a random start so that servers
 * with equal times share the choice. The main configured domain is the fallback when no candidate
 * answers.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.BluVaultTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluVaultIPHelper {

	private static final Logger logger = LoggerFactory
			.getLogger(BluVaultIPHelper.class);

	/**
	 * Gets the nearest bluvault by response time.
	 *
	 * @return the nearest bluvault by response time
	 */
	public String getNearestBluVaultByResponseTime() {
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		List<BluVaultTO> ebmsList = getEbmsList(backupPolicyDAOImpl);
		List<BluVaultTO> removeBluVaultList = new ArrayList<>();
		List<Long> minimumTime = new ArrayList<>();
		int response = -1;
		if (ebmsList != null && !ebmsList.isEmpty()) {
			for (BluVaultTO bluVaultTO : ebmsList) {
				logger.debug("BluVault is:" + bluVaultTO.getBluVaultName());
				// The measured time also covers building the BackupAdapter, not only the ping
				// itself.
				long beforeTime = System.currentTimeMillis();
				try {
					BackupAdapter backUpAdapter = new BackupAdapter(
							SettingHelper.getCloudName(),
							SettingHelper.getKeystorePath());
					response = backUpAdapter.pingParacloud(bluVaultTO
							.getBluVaultName());
				} catch (Exception e) {
					logger.trace("" + e);
					logger.error("Error in get bluVault IP" + e.getMessage());
					removeBluVaultList.add(bluVaultTO);
					continue;
				}
				// Only a 400 answer marks a server as reachable here. Any other status, like an
				// exception, drops the server from the candidates.
				if (response == 400) {
					long totalHitTime = System.currentTimeMillis() - beforeTime;
					bluVaultTO.setHitTime(totalHitTime);
					minimumTime.add(totalHitTime);
				} else {
					logger.error("Error in ping bluvault IP ");
					removeBluVaultList.add(bluVaultTO);
				}
			}
			// Removal happens after the ping loop so the list is never modified while it is being
			// iterated.
			for (BluVaultTO bluVaultTO : removeBluVaultList) {
				ebmsList.remove(bluVaultTO);
			}
			logger.debug("BluVault list size after ping:" + ebmsList.size());
			// Each remaining server added exactly one time, so after sorting, index 0 holds the
			// fastest time. The list is non-empty whenever ebmsList is.
			Collections.sort(minimumTime);
			Random r = new Random();
			// With 3 servers left and nextInt returning 742, the start index is 742 % 3 = 1. The
			// loop then checks indices 1, 2, 0 and returns the first whose time equals the
			// minimum.
			int random = r.nextInt(1000);
			if (!ebmsList.isEmpty()) {
				random %= ebmsList.size();
			}
			for (int i = 0; i < ebmsList.size(); i++) {
				if (ebmsList.get(random).getHitTime() == minimumTime.get(0)) {
					logger.debug("Minimum time for bluvault is:"
							+ ebmsList.get(random).getHitTime()
							+ " bluvault name is:"
							+ ebmsList.get(random).getBluVaultName()
							+ " random no:" + random);
					return ebmsList.get(random).getBluVaultName();
				}
				random = (random + 1) % ebmsList.size();
			}
		}
		return PropertyHelper.MAIN_EBMS_DOMAIN;
	}

	/**
	 * Gets the ebms list.
	 *
	 * @param backupPolicyDAOImpl
	 *            the backup policy DAO impl
	 * @return the ebms list
	 */
	public List<BluVaultTO> getEbmsList(BackupPolicyDAOImpl backupPolicyDAOImpl) {
		// Configured domains come first. A policy server is appended only when its name is not
		// already among the configured ones; repeats within the policy list itself are not
		// filtered.
		List<BluVaultTO> ebmsList = getBluVaultList();
		List<BluVaultTO> ebmsListFromPolicy = HashChecker.getEbmsList();
		List<String> ebmsNameList = new ArrayList<>();
		for (BluVaultTO ebms : ebmsList) {
			ebmsNameList.add(ebms.getBluVaultName());
		}
		if (ebmsListFromPolicy != null && !ebmsListFromPolicy.isEmpty()) {
			logger.debug("Adding bluvault from policy to list");
			for (BluVaultTO bluVaultTO : ebmsListFromPolicy) {
				if (ebmsNameList.contains(bluVaultTO.getBluVaultName())) {
					continue;
				}
				ebmsList.add(bluVaultTO);
			}
		}
		return ebmsList;
	}

	/**
	 * Gets the blu vault list.
	 *
	 * @return the blu vault list
	 */
	private List<BluVaultTO> getBluVaultList() {
		List<BluVaultTO> ebmstos = new ArrayList<>();
		List<String> bluVaultIPs = new ArrayList<>();
		// The main domain is always the first candidate. The two optional sub-domains are added
		// only when non-empty.
		bluVaultIPs.add(PropertyHelper.MAIN_EBMS_DOMAIN);
		if (!StringUtils.isEmpty(PropertyHelper.SUB_EBMS_DOMAIN)) {
			bluVaultIPs.add(PropertyHelper.SUB_EBMS_DOMAIN);
		}
		if (!StringUtils.isEmpty(PropertyHelper.SUB_EBMS_DOMAIN_1)) {
			bluVaultIPs.add(PropertyHelper.SUB_EBMS_DOMAIN_1);
		}
		for (String bluVault : bluVaultIPs) {
			BluVaultTO bluVaultTO = new BluVaultTO();
			bluVaultTO.setBluVaultName(bluVault);
			ebmstos.add(bluVaultTO);
		}
		return ebmstos;
	}
}
