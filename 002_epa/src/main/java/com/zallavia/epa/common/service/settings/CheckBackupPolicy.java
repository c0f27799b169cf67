/*
 * Refreshes the group backup policy from the server through one BackupAdapter and DAO that are
 * created at class load and shared by every call. When a fetch fails or returns no elements,
 * retryUsingUpdatedIp walks the candidate servers from BluVaultIPHelper. On success it records the
 * chosen server as the current cloud address. Each received element sets the license flag: status
 * 416 marks the license inactive, and any other status stores the policy. After a refresh, a
 * policy named RESTART clears the backup image table.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckBackupPolicy {

	/**
	 * These values are read once when the class loads. Later changes to the cloud name or keystore
	 * reach the shared adapter only through resetClientConnection in the retry loop.
	 */
	private static String cloudName = SettingHelper.getCloudName();

	private static String keyStorePath = SettingHelper.getKeystorePath();

	public static BackupAdapter backUpAdapter = new BackupAdapter(cloudName,
			keyStorePath);

	private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
			SettingHelper.getBackUpDbUrl());
	private static Logger logger = LoggerFactory
			.getLogger(CheckBackupPolicy.class);

	static int policyRefreshIntervalInHrs = -1;
	static int statisticsRefreshIntervalInHrs = -1;

	private CheckBackupPolicy() {

	}

	/**
	 * Check group policy.
	 */
	public static void checkGroupPolicy() {
		// A refused start returns before the try block, so endPolicyRefresh in the finally runs
		// only for a refresh that this call actually started.
		if (!NotificationHelper.startPolicyRefresh()) {
			logger.debug("policy refresh finished:"
					+ NotificationHelper.policyRefreshStarted);
			return;
		}
		try {
		BackupPolicyTO currentPolicy = PolicyManagementServerHelper
				.getCurrentBackupPolicy();
		if (currentPolicy != null) {
			BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
			GroupPolicyElementList groupPolicyElementList = null;
			try {
				logger
						.debug("Getting GROUP POLICY ELEMENT#######################");
				groupPolicyElementList = backUpAdapter.getGroupPolicyElement(
						SettingHelper.getCurrentCloudIpAddress(),
						SettingHelper.getDeviceName(),
						SettingHelper.readTokenFromFile(),
						SettingHelper.getDeviceUUId(),
						SettingHelper.getUserName(),
						SettingHelper.getServerBackupLicensed());
				// An empty element list is treated like a failed call and triggers the server
				// rotation.
				if (groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
					groupPolicyElementList = retryUsingUpdatedIp();
				}
			} catch (CrawlAdapterException protocolException) {
				logger.error("Client protocol exception...."
						+ protocolException);
				groupPolicyElementList = retryUsingUpdatedIp();
			} catch (Exception e) {
				// Unlike the protocol exception above, other errors do not rotate servers. The
				// list stays null and nothing is stored.
				logger.error("Error in get latest policy:" + e);
			}
			if (groupPolicyElementList != null
					&& !groupPolicyElementList.getGroupPolicyElement()
							.isEmpty()) {
				try {
					// The whole list is stored once for each non-416 element, and the last element
					// processed decides the final license flag.
					for (GroupPolicyElement groupPolicyElement : groupPolicyElementList
							.getGroupPolicyElement()) {
						if (groupPolicyElement.getStatus() == 416) {
							SettingHelper.setLicenseActive(false);
						} else {
							SettingHelper.setLicenseActive(true);
							PolicyManagementServerHelper
									.createGroupPolicyAndChildDetails(
											backupPolicyDAOImpl,
											backupPolicyTo,
											groupPolicyElementList);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("Error in create group  policy:" + e);
				}
			}
			// The RESTART check runs whether or not the fetch above succeeded, judged by the
			// policy stored at that point.
			checkPolicyNameAndDeleteBackupDb();
		} else {
			logger
					.debug("Due to some connection error previous policy may null so get latest policy");
			PolicyManagementServerHelper
					.loadBackupPolicyElement(SettingHelper.getDeviceName());
			checkPolicyNameAndDeleteBackupDb();
		}
		} finally {
			NotificationHelper.endPolicyRefresh();
		}
	}

	/**
	 * Load backup policy element.
	 */
	public static void loadBackupPolicyElement(String deviceName) {
		GroupPolicyElementList groupPolicyElementList = null;
		BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
		try {
			logger
					.debug("Getting GROUP POLICY ELEMENT#######################");
			groupPolicyElementList = backUpAdapter.getGroupPolicyElement(
					SettingHelper.getCurrentCloudIpAddress(), deviceName,
					SettingHelper.readTokenFromFile(),
					SettingHelper.getDeviceUUId(), SettingHelper.getUserName(),
					SettingHelper.getServerBackupLicensed());
			if (groupPolicyElementList.getGroupPolicyElement() == null) {
				groupPolicyElementList = retryUsingUpdatedIp();
			}
		} catch (CrawlAdapterException protocolException) {
			logger.error("Client protocol exception." + protocolException);
			groupPolicyElementList = retryUsingUpdatedIp();
		} catch (Exception e) {
			logger.debug("Exception in load backup policy so retrying it" + e);
			groupPolicyElementList = retryUsingUpdatedIp();
		}
		if (groupPolicyElementList != null
				&& !groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
			try {
				PolicyManagementServerHelper.createGroupPolicyAndChildDetails(
						backupPolicyDAOImpl, backupPolicyTo,
						groupPolicyElementList);
			} catch (Exception e) {
				logger.error("Error in adding policy details....." + e);
			}
		}
	}

	/**
	 * Retry using updated ip.
	 */
	private static GroupPolicyElementList retryUsingUpdatedIp() {
		// Cycles through candidate servers, excluding the one just tried on each pass. When the
		// list runs out it sleeps, reloads the full list and counts one exhaustion. The loop stops
		// after the attempt in which that count reaches 4, or as soon as a response contains only
		// 416 elements. Returns null unless a non-416 element arrives.
		boolean retry = false;
		int retryCount = 0;
		int sleepMultiplier = 1;
		// The first exhausted cycle waits 60000 ms. sleepForGivenTime returns the wait to use for
		// the next exhaustion.
		long sleepTime = 60000L * sleepMultiplier;
		String currentIP = SettingHelper.getPublicIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		List<BluVaultTO> ebmsList = bluVaultIPHelper
				.getEbmsList(backupPolicyDAOImpl);
		do {
			logger.debug("Retrying to get policy information.");
			// Example with candidates [A, B, C] and public IP P not among them: pass 1 removes
			// nothing and tries A, pass 2 removes A and tries B, pass 3 tries C. Pass 4 finds the
			// list empty, sleeps, reloads [A, B, C] and tries A again.
			ebmsList = removeCurrentIp(ebmsList, currentIP);
			logger
					.debug("ebms list size after removing the current ip:"
							+ ebmsList.size());
			if (ebmsList.isEmpty()) {
				logger
						.debug("inside ebms list empty cycle finished so sleep and reset");
				sleepTime = ZallaviaFileSystemUtils
						.sleepForGivenTime(sleepTime);
				retryCount = retryCount + 1;
				ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
			}
			if (!ebmsList.isEmpty()) {
				// If even the reloaded list is empty, currentIP keeps the last server tried, and
				// that server is asked again.
				currentIP = ebmsList.get(0).getBluVaultName();
			}
			logger.debug("The current IP to get policy is:" + currentIP);
			GroupPolicyElementList groupPolicyElementList = null;
			try {
				backUpAdapter.resetClientConnection(
						SettingHelper.getCloudName(),
						SettingHelper.getKeystorePath());
				logger
						.debug("Getting GROUP POLICY ELEMENT#######################");
				groupPolicyElementList = backUpAdapter.getGroupPolicyElement(
						currentIP, SettingHelper.getDeviceName(),
						SettingHelper.readTokenFromFile(),
						SettingHelper.getDeviceUUId(),
						SettingHelper.getUserName(),
						SettingHelper.getServerBackupLicensed());
			} catch (CrawlAdapterException protocolException) {
				logger
						.error("client protocol exception...."
								+ protocolException);
			} catch (Exception e) {
				logger.error("Error in retrying  to get policy:" + e);
			}
			if (groupPolicyElementList != null
					&& !groupPolicyElementList.getGroupPolicyElement()
							.isEmpty()) {
				for (GroupPolicyElement groupPolicyElement : groupPolicyElementList
						.getGroupPolicyElement()) {
					// The license flag is set false for a 416 element, and the loop ends if no
					// element in this response succeeds.
					if (groupPolicyElement.getStatus() == 416) {
						SettingHelper.setLicenseActive(false);
						retry = false;
					} else {
						// Makes this server the current cloud address in settings, in ProxyElement
						// and in saved preferences before returning its policy.
						SettingHelper.setCurrentCloudIpAddress(currentIP);
						ProxyElement.setIp(currentIP);
						SettingHelper
								.applyChangesToSharedPreferences(false);
						SettingHelper.setLicenseActive(true);
						return groupPolicyElementList;
					}
				}
			} else {
				retry = true;
			}
		} while (retry && (retryCount < 4));
		return null;
	}

	/**
	 * Removes the current ip.
	 *
	 * @param ebmsList
	 *            the ebms list
	 * @param currentIP
	 *            the current IP
	 * @return the list
	 */
	private static List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList,
			String currentIP) {
		// Matching ignores case. A new list is returned and the caller's list is left as it was.
		List<BluVaultTO> ebmsList1 = ebmsList
				.stream()
				.filter(p -> !p.getBluVaultName().equalsIgnoreCase(currentIP))
				.collect(Collectors.toList());
		logger.debug("After removing the ip size:" + ebmsList1.size()
				+ "  current Ip:" + currentIP);
		return ebmsList1;
	}

	/**
	 * Check policy name and delete backup db.
	 */
	private static void checkPolicyNameAndDeleteBackupDb() {
		// Applies only when the backup license setting equals "true", ignoring case.
		if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
			BackupPolicyTO currentPolicy = PolicyManagementServerHelper
					.getCurrentBackupPolicy();
			String policyName = "";
			if (currentPolicy != null) {
				policyName = currentPolicy.getPolicyGroupName();
			}
			logger.debug("Policy Name: " + policyName);
			// The name must be exactly "RESTART" (case-sensitive) for every row of the backup
			// image table to be deleted.
			if ((!StringUtils.isEmpty(policyName))
					&& policyName.contentEquals("RESTART")) {
				BackUpImageDAOImpl backUpImageDAOImpl = new BackUpImageDAOImpl(
						SettingHelper.getBackUpDbUrl());
				backUpImageDAOImpl.deleteEntireTable();
			}
		}
	}
}
