/*
 * Refreshes the agent's backup group policy from the cloud. checkGroupPolicy reads the stored
 * current policy and fetches group policy elements through the shared BackupAdapter. It records
 * license state, hands the elements to PolicyManagementServerHelper for storage, then re-arms the
 * policy and statistics timers. When the fetch from the current cloud IP fails or comes back
 * empty, retryUsingUpdatedIp walks the stored EBMS list, pausing whenever the list runs out, and
 * saves the first address that answers as the new cloud IP. All state is static, so one adapter,
 * one DAO and the last computed intervals are shared by every call.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.alarm.StatisticsCollectorHelper;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.service.alarm.WindowsPolicyRefreshHelper;
import com.zallavia.epa.view.SystemTrayUI;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class checks for a new backup policy and updates settings if a
 * new policy is available
 * 
 */
public class WindowsCheckBackupPolicy {
	private static String cloudName = SettingHelper.getCloudName();
    private static String keyStorePath = SettingHelper.getKeystorePath();
    /**
     * Built once at class load from the cloud name and keystore path read at that moment; every
     * fetch except the one in loadBackupPolicyElement resets the connection from current settings
     * first.
     */
    public static BackupAdapter backUpAdapter = new BackupAdapter(cloudName,keyStorePath);
	/**
	 * Backup database DAO shared by the store step, the EBMS lookup and the fallback search.
	 */
	private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
			SettingHelper.getBackUpDbUrl());
	private static Logger logger = LoggerFactory
			.getLogger(WindowsCheckBackupPolicy.class);
	/**
	 * Last intervals read by resetTimers; -1 means no current policy was stored.
	 */
	static int policyRefreshIntervalInHrs = -1;
	static int statisticsRefreshIntervalInHrs = -1;

	private WindowsCheckBackupPolicy() {

	}

	/**
	 * The policyRefreshStarted flag stops refreshes from overlapping. A call that arrives while
	 * one is running only re-arms the timers. The flag is cleared when a pass ends, even by an
	 * exception.
	 */
	public static void checkGroupPolicy() {

		// When another refresh holds the flag, this call only re-arms both timers from the stored
		// policy and returns without contacting the server; the return comes before the try, so
		// the finally is not entered and the running pass keeps the flag.
		if (!NotificationHelper.startPolicyRefresh()) {
			logger.debug("policy refresh finished:"
					+ NotificationHelper.policyRefreshStarted);
			resetTimers();
			return;
		}
		try {
		BackupPolicyTO currentPolicy = PolicyManagementServerHelper
				.getCurrentBackupPolicy();
		// A null current policy means nothing usable is stored, so the else branch does a full
		// load instead of a refresh.
		if (currentPolicy != null) {
			BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
			GroupPolicyElementList groupPolicyElementList = null;
			try {
				logger.debug("Getting GROUP POLICY ELEMENT#######################");
				// Rebuilding the connection here lets a changed cloud name or keystore path take
				// effect before the call.
				backUpAdapter.resetClientConnection(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
				groupPolicyElementList = backUpAdapter
						.getGroupPolicyElement(
								SettingHelper.getCurrentCloudIpAddress(),
								SettingHelper.getDeviceName(),
								SettingHelper.readTokenFromFile(),
								SettingHelper.getDeviceUUId(),
								SettingHelper.getUserName(),
								SettingHelper.getServerBackupLicensed());

				// An empty answer is treated like a failed address and starts the EBMS search,
				// which can block for a minute or more whenever its address list runs out.
				if(groupPolicyElementList.getGroupPolicyElement().isEmpty()){
					logger.debug("groupPolicyElementList is nulll.....");
					groupPolicyElementList = retryUsingUpdatedIp();
				}
				
			} catch (CrawlAdapterException protocolException) {
				logger.error("Client protocol exception...."
						+ protocolException);
				groupPolicyElementList = retryUsingUpdatedIp();
			} catch (Exception e) {
				logger.error("Error in get latest policy:" + e);
			}
			if (groupPolicyElementList != null&& !groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
				try {
					for (GroupPolicyElement groupPolicyElement : groupPolicyElementList
							.getGroupPolicyElement()) {
						// The license flag is written once per element, so the last element
						// decides it; statuses 200 then 416 leave the license inactive.
						if (groupPolicyElement.getStatus() == 416) {
							SettingHelper.setLicenseActive(false);
						} else {
							SettingHelper.setLicenseActive(true);
							// The whole list is passed on each call, so a list with two non-416
							// elements is stored twice.
							PolicyManagementServerHelper
									.createGroupPolicyAndChildDetails(
											backupPolicyDAOImpl,
											backupPolicyTo,
											groupPolicyElementList);
						}
					}
				} catch (Exception e) {
					logger.error("Error in create group  policy:" + e);
				}
			}
			// Runs whether or not the fetch succeeded, so it checks whatever policy is stored at
			// this point.
			checkPolicyNameAndDeleteBackupDb();
		} else {
			logger.debug("Due to some connection error previous policy may null so get latest policy");
			// This is the helper's load, not this class's method of the same name.
			PolicyManagementServerHelper
					.loadBackupPolicyElement(SettingHelper.getDeviceName());
			checkPolicyNameAndDeleteBackupDb();
		}

		// When the restart flag is set, the tray is relaunched once and the flag cleared, so the
		// next pass does not relaunch it again.
		if (NotificationHelper.isRestartAgentIcon()) {
			logger.debug("....ui list changed so relaunch agent..");
			SystemTrayUI.getSystemtrayInstance().relaunchSystemTray();
			NotificationHelper.setRestartAgentIcon(false);
		}

		// Timers are re-armed from the policy just stored, so a new refresh interval from the
		// server takes effect after this pass.
		resetTimers();
		} finally {
			// Releases the flag on every exit path past the guard, including exceptions from the
			// store or tray relaunch.
			NotificationHelper.endPolicyRefresh();
		}
	}

	/**
	 * This method will verify for change in policy refresh interval and reset
	 * the timer
	 */
	public static void resetTimers() {
		BackupPolicyTO currentPolicy = PolicyManagementServerHelper
				.getCurrentBackupPolicy();
		policyRefreshIntervalInHrs = getCurrentPolicyRefereshInterval(currentPolicy);
		logger.debug("Backup policy interval :" + policyRefreshIntervalInHrs);
		statisticsRefreshIntervalInHrs = getCurrentStatisticsRefereshInterval(currentPolicy);

		// policy refresh timer
		if (policyRefreshIntervalInHrs != -1
				&& policyRefreshIntervalInHrs != 0) {
			// The policy value goes to the setter unchanged; -1 (no policy) and 0 fall back to 60,
			// so the refresh timer keeps running without a policy.
			SettingHelper.setTempPolicyRefreshIntervalInMins(policyRefreshIntervalInHrs);
			// reset the timer
			WindowsPolicyRefreshHelper.resetBackupPolicyTimer();
		} else {
			SettingHelper.setTempPolicyRefreshIntervalInMins(60);
			WindowsPolicyRefreshHelper.resetBackupPolicyTimer();

		}

		// statistics refresh timer
		if (statisticsRefreshIntervalInHrs != -1
				&& statisticsRefreshIntervalInHrs != 0) {
			SettingHelper.setStatisticsRefreshIntervalInMins(statisticsRefreshIntervalInHrs);
			// reset the timer
			StatisticsCollectorHelper.resetStatisticsTimer();
		} else {
			// Statistics use 120 as their fallback when the policy gives -1 or 0.
			SettingHelper.setStatisticsRefreshIntervalInMins(120);
			StatisticsCollectorHelper.resetStatisticsTimer();
		}
	}

	/**
	 * Fetches for the given device name and stores the result with no 416 license check and
	 * without resetting the adapter connection first.
	 */
	public static void loadBackupPolicyElement(String deviceName) {
		GroupPolicyElementList groupPolicyElementList = null;
		BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
		try {
			groupPolicyElementList = backUpAdapter.getGroupPolicyElement(
					SettingHelper.getCurrentCloudIpAddress(),
					deviceName,SettingHelper.readTokenFromFile(),
					SettingHelper.getDeviceUUId(),
					SettingHelper.getUserName(),
					SettingHelper.getServerBackupLicensed());

			// Here the EBMS search is started by a null element list rather than an empty one as
			// in checkGroupPolicy.
			if (groupPolicyElementList.getGroupPolicyElement() == null) {
				groupPolicyElementList = retryUsingUpdatedIp();
			}
		} catch (CrawlAdapterException protocolException) {
			logger.error("Client protocol exception."
					+ protocolException);
			groupPolicyElementList = retryUsingUpdatedIp();
		} catch (Exception e) {
			// Unlike checkGroupPolicy, any exception here, not only CrawlAdapterException, falls
			// back to the EBMS search.
			logger.debug("Exception in load backup policy so retrying it"+e);
			groupPolicyElementList = retryUsingUpdatedIp();
		}
		if (groupPolicyElementList != null && !groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
			try {
				// Called once with the whole list, whatever the elements' statuses.
				PolicyManagementServerHelper
						.createGroupPolicyAndChildDetails(backupPolicyDAOImpl,
								backupPolicyTo, groupPolicyElementList);
			} catch (Exception e) {
				logger.error("Error in adding policy details....." + e);
			}
		}
	}

	/**
	 * GET THE CURRENT REFERESH INTERVAL FROM POLICY
	 * 
	 * @param currentPolicy
	 */
	private static int getCurrentPolicyRefereshInterval(
			BackupPolicyTO currentPolicy) {
		// -1 is the value resetTimers treats as no policy.
		int policyInterval = -1;
		if (currentPolicy != null) {
			policyInterval = currentPolicy.getPolicyRefreshInterval();
		}
		return policyInterval;
	}

	/**
	 * THIS IS TO GET THE STATISTICS REFRESH INTERVAL FROM POLICY
	 * 
	 * @param currentPolicy
	 */
	private static int getCurrentStatisticsRefereshInterval(
			BackupPolicyTO currentPolicy) {
		int statisticsInterval = -1;
		if (currentPolicy != null) {
			statisticsInterval = currentPolicy.getStatisticsRefreshInterval();
		}
		logger.info("Current statistics interval from policy:"
				+ statisticsInterval);
		return statisticsInterval;
	}

	/**
	 * THIS WILL USE OTHER IP TO GET THE POLICY IF THE CURRENT IP FAILS
	 */
	private static GroupPolicyElementList retryUsingUpdatedIp() {
		boolean retry = false;
		int retryCount = 0;
		int sleepMultiplier = 1;
		// The first pause is 60000 ms (one minute); sleepForGivenTime returns the pause used the
		// next time the list runs out.
		long sleepTime = 60000L
				* sleepMultiplier;
		// The public IP is taken as the address that just failed, so it is filtered out of the
		// first candidate list.
		String currentIP = SettingHelper.getPublicIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		// get all EBMS available
		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		do {
			logger.debug("Retrying to get policy information.");
			// Each pass drops the address just tried from the already narrowed list; with
			// candidates A and B and public IP A, the first pass tries B and the second finds the
			// list empty.
			ebmsList = removeCurrentIp(ebmsList, currentIP);
			logger.debug("ebms list size after removing the current ip:"
					+ ebmsList.size());
			// An exhausted list costs one pause and one count, then the full list is reloaded;
			// this is the only place retryCount grows, so the loop is bounded by exhausted lists,
			// not by attempts.
			if (ebmsList.isEmpty()) {
				logger.debug("inside ebms list empty cycle finished so sleep and reset");
				// if no ip found sleep and check
				sleepTime = ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
				retryCount++;
				ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
			}
			if (!ebmsList.isEmpty()) {
				// After a reload the list is not filtered before use, so its first entry may be
				// the address that just failed.
				currentIP = ebmsList.get(0).getBluVaultName();
			}
			logger.debug("The current IP to get policy is:" + currentIP);
			GroupPolicyElementList groupPolicyElementList = null;
			try {
				backUpAdapter.resetClientConnection(
						SettingHelper.getCloudName(),
						SettingHelper.getKeystorePath());
				logger.debug("Getting GROUP POLICY ELEMENT#######################");
				groupPolicyElementList = backUpAdapter.getGroupPolicyElement(
						currentIP, SettingHelper.getDeviceName(),
						SettingHelper.readTokenFromFile(),
						SettingHelper.getDeviceUUId(),
						SettingHelper.getUserName(),
						SettingHelper.getServerBackupLicensed());
			} catch (CrawlAdapterException protocolException) {
				logger.error("client protocol exception...."
						+ protocolException);
			} catch (Exception e) {
				logger.error("Error in retrying  to get policy:" + e);
			}
			// A 416 element marks the license inactive and stops retrying, while the first non-416
			// element saves this address as the cloud IP and returns the list; if every element is
			// 416, null is returned.
			if (groupPolicyElementList != null && !groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
				for (GroupPolicyElement groupPolicyElement : groupPolicyElementList
						.getGroupPolicyElement()) {
					if (groupPolicyElement.getStatus() == 416) {
						SettingHelper.setLicenseActive(false);
						retry = false;
					} else {
						SettingHelper.setLicenseActive(true);
						SettingHelper.setCurrentCloudIpAddress(currentIP);
						ProxyElement.setIp(currentIP);
						SettingHelper.applyChangesToSharedPreferences(false);
						return groupPolicyElementList;
					}
				}

			} else {
				// A null or empty answer keeps the loop going with the next candidate.
				retry = true;
			}
		} while (retry && retryCount < 4);
		// Reached when every element of an answer was 416, or when a fetch fails after the list
		// has run out four times.
		return null;
	}

	/**
	 * This will remove the current ip from the EBMS list
	 * 
	 * @param ebmsList
	 * @param currentIP
	 */
	private static List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList,
			String currentIP) {
		// If filtering throws, for example on an entry whose name is null, this empty list is
		// returned and the caller treats it as an exhausted list.
		List<BluVaultTO> remainingEbmsList = new ArrayList<BluVaultTO>();
		if (ebmsList == null) {
			return new ArrayList<BluVaultTO>();
		} else {
			// With no current IP the caller's own list object comes back unfiltered.
			if (StringUtils.isEmpty(currentIP)) {
				return ebmsList;
			} else {
				try {
					// Names are matched case-insensitively.
					remainingEbmsList = ebmsList.stream()
							.filter(p -> !p.getBluVaultName().equalsIgnoreCase(
									currentIP)).collect(Collectors.toList());
					logger.debug("After removing the ip size:"
							+ remainingEbmsList.size() + "  current Ip:" + currentIP);
				} catch (Exception e) {
					logger.error(
							"error happened while removing current ip..", e);
				}

			}
		}
		logger.debug("After removing the ip size:" + remainingEbmsList.size()
				+ "  current Ip:" + currentIP);
		return remainingEbmsList;
	}

	/**
	 * This method will check the Backup policy name and clear the backup
	 * image table when the policy name is RESTART
	 */
	private static void checkPolicyNameAndDeleteBackupDb() {
		// The table is only touched when the backup license setting reads true in any case; a null
		// setting would throw here.
		if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true")) {
			BackupPolicyTO currentPolicy = PolicyManagementServerHelper
					.getCurrentBackupPolicy();
			String policyName = "";

			if (currentPolicy != null) {
				policyName = currentPolicy.getPolicyGroupName();
			}
			logger.debug("Policy Name: " + policyName);
			// contentEquals is case-sensitive, so only the exact name RESTART matches; as this
			// runs after every refresh, the table is cleared on each pass while the policy keeps
			// that name.
			if (!StringUtils.isEmpty(policyName)
					&& policyName.contentEquals("RESTART")) {
				BackUpImageDAOImpl backUpImageDAOImpl = new BackUpImageDAOImpl(
						SettingHelper.getBackUpDbUrl());
				backUpImageDAOImpl.deleteEntireTable();
			}
		}
	}
}
