/*
 * Picks the BluVault server to use by pinging every known server and choosing the fastest one,
 * with ties broken at random. getEbmsList merges the configured domains from PropertyHelper with
 * the policy list from HashChecker.getEbmsList, and getNearestBluVaultByResponseTime times a ping
 * to each of them. If no server answers as expected, the main configured domain is returned.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.BluVaultTO;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluVaultIPHelper {
  private static final Logger logger = LoggerFactory.getLogger(BluVaultIPHelper.class);


  public String getNearestBluVaultByResponseTime() {
    BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
    List<BluVaultTO> ebmsList = getEbmsList(backupPolicyDAOImpl);
    List<BluVaultTO> removeBluVaultList = new ArrayList<>();
    List<Long> minimumTime = new ArrayList<>();
    if (ebmsList != null && !ebmsList.isEmpty()) {
      for (BluVaultTO bluVaultTO : ebmsList) {
        logger.debug("BluVault is:" + bluVaultTO.getBluVaultName());
        long beforeTime = System.currentTimeMillis();
        int response;
        try {
          BackupAdapter backUpAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
          response = backUpAdapter.pingParacloud(bluVaultTO.getBluVaultName());
        } catch (Exception e) {
          logger.trace(new StringBuilder().append(e).toString());
          logger.error("Error in get bluVault IP" + e.getMessage());
          removeBluVaultList.add(bluVaultTO);
          continue;
        }
        // Only an HTTP 400 reply counts as reachable; any other code or an exception drops the
        // server from the candidates.
        if (response == HttpURLConnection.HTTP_BAD_REQUEST) {
          long totalHitTime = System.currentTimeMillis() - beforeTime;
          bluVaultTO.setHitTime(totalHitTime);
          minimumTime.add(totalHitTime);
        } else {
          logger.error("Error in ping bluvault IP ");
          removeBluVaultList.add(bluVaultTO);
        }
      }
      for (BluVaultTO bluVaultTO : removeBluVaultList) {
        ebmsList.remove(bluVaultTO);
      }
      logger.debug("BluVault list size after ping:" + ebmsList.size());
      // After sorting, index 0 holds the smallest hit time; it is only read once at least one
      // server has answered with 400.
      Collections.sort(minimumTime);
      // Starting at a random index and walking the list in a circle spreads ties: with times 40,
      // 25, 25 and a start of 517 % 3 = 1, index 1 matches 25 and is returned; a start of 0 skips
      // 40 and also returns index 1.
      Random r = new Random();
      int random = r.nextInt(1000);
      if (!ebmsList.isEmpty()) {
        random %= ebmsList.size();
      }
      for (int i = 0; i < ebmsList.size(); i++) {
        if (ebmsList.get(random).getHitTime() == minimumTime.get(0).longValue()) {
          logger.debug("Minimum time for bluvault is:" + ebmsList.get(random).getHitTime() + " bluvault name is:"
              + ebmsList.get(random).getBluVaultName() + " random no:" + random);
          return ebmsList.get(random).getBluVaultName();
        }
        random = (random + 1) % ebmsList.size();
      }
    }
    return PropertyHelper.MAIN_EBMS_DOMAIN;
  }


  /**
   * Configured domains come first; policy servers are appended only when their name is not already
   * present, so duplicates across the two sources appear once.
   */
  public List<BluVaultTO> getEbmsList(BackupPolicyDAOImpl backupPolicyDAOImpl) {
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
      return ebmsList;
    } else {
      return ebmsList;
    }
  }

  /**
   * The main domain is always included, and each sub-domain only when it is non-empty, so the list
   * has one to three entries.
   */
  private List<BluVaultTO> getBluVaultList() {
    List<BluVaultTO> ebmstos = new ArrayList<>();
    List<String> bluVaultIPs = new ArrayList<>();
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
