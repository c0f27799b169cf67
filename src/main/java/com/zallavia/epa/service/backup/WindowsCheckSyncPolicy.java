/*
 * Refreshes the sync policy: pullSyncPolicy reads the first stored sync policy, fetches the latest
 * SyncPolicyElement from the current cloud IP through the shared SyncAdapter and hands it to
 * PolicyManagementServerHelper for storage, then re-arms the sync policy timer from the stored
 * interval. A failed or null fetch falls back once to the public IP, and on a protocol error there
 * to a local address, saving whichever answers as the new cloud IP. The static
 * NotificationHelper.syncPolicyRefreshStarted flag keeps passes from overlapping, and the adapter
 * and DAO are static fields shared by every call.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.element.SyncPolicyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.service.alarm.WindowsPolicyRefreshHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class checks for a new sync policy and updates settings if a
 * new policy is available
 * 
 */
public class WindowsCheckSyncPolicy {
	private static String cloudName = SettingHelper.getCloudName();
    private static String keyStorePath = SettingHelper.getKeystorePath();
    /**
     * Built once at class load; fetches reset its connection first, except checkWithGaeLocalIp,
     * which reuses the connection its caller just reset.
     */
    public static SyncAdapter syncAdapter = new SyncAdapter(cloudName,keyStorePath);
    public static BackupAdapter backupAdapter = new BackupAdapter(cloudName,keyStorePath);
	private static SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(
			SettingHelper.getSyncdburl());
	private static Logger logger = LoggerFactory
			.getLogger(WindowsCheckSyncPolicy.class);
	/**
	 * Last sync interval read from the database; -1 means no stored policy.
	 */
	static int syncPolicyRefreshIntervalInHrs = -1;
	static int statisticsRefreshIntervalInHrs = -1;

	private WindowsCheckSyncPolicy() {

	}

	public static void pullSyncPolicy() {
		// While a pass is running, this call only re-arms the timer from the stored interval,
		// using 60 when it is -1 or 0, and returns before the flag is touched.
		if (NotificationHelper.syncPolicyRefreshStarted) {
			// reset the sync policy timer
			syncPolicyRefreshIntervalInHrs = getCurrentSyncPolicyRefereshInterval();
			logger.debug("Sync policy interval :"
					+ syncPolicyRefreshIntervalInHrs);
			if (syncPolicyRefreshIntervalInHrs != -1
					&& syncPolicyRefreshIntervalInHrs != 0) {
				WindowsPolicyRefreshHelper
						.resetSyncPolicyTimer(syncPolicyRefreshIntervalInHrs);
			} else {
				WindowsPolicyRefreshHelper.resetSyncPolicyTimer(60);
			}
			return;
		}
		// Set before the try so the finally below clears it even when the refresh throws.
		NotificationHelper.syncPolicyRefreshStarted = true;
		try {
		List<SyncPolicyTo> syncPolicyTos = syncPolicyDAOImpl
				.getSyncPolicyDetails();
		SyncPolicyTo currentPolicy = null;
		if (syncPolicyTos != null && !syncPolicyTos.isEmpty()) {
			// Only the first row counts as the current policy; a null or empty result takes the
			// full-load branch.
			currentPolicy = syncPolicyTos.get(0);
		}
		if (currentPolicy != null) {
			// The stored sync interval is applied before the fetch, so it is in force even when
			// the server cannot be reached.
			SettingHelper.setPolicySyncInterval(currentPolicy.getSyncInterval());
			SyncPolicyTo syncPolicyTo = new SyncPolicyTo();
			SyncPolicyElement syncPolicyElement = null;
			try {
				syncAdapter.resetClientConnection(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
				// The second argument is null on every fetch in this class.
				syncPolicyElement = syncAdapter.getSyncPolicyElement(
						SettingHelper.getCurrentCloudIpAddress(),null, SettingHelper.getDeviceName(),
						SettingHelper.readTokenFromFile(),
						SettingHelper.getDeviceUUId(),
						SettingHelper.getUserName(),
						SettingHelper.getServerBackupLicensed());
				// A null element counts as a failed address and takes the single-attempt fallback.
				if (syncPolicyElement == null) {
					syncPolicyElement = retryUsingUpdatedIp();
				}
			} catch (CrawlAdapterException protocolException) {
				logger.error("Client protocol exception...."
						+ protocolException);
				syncPolicyElement = retryUsingUpdatedIp();
			} catch (Exception e) {
				// Other exceptions skip the fallback and leave the element null, so nothing is
				// stored but the timer is still re-armed.
				logger.error("Error in get latest policy:" + e);
			}
			if (syncPolicyElement != null) {
				try {
					PolicyManagementServerHelper
							.createSyncPolicyAndChildDetails(syncPolicyDAOImpl,
									syncPolicyTo, syncPolicyElement);
				} catch (Exception e) {
					logger.error("Error in cfreate group  policy:" + e);
				}
			}
		} else {
			logger.debug("Due to some connection error previous policy may null so get latest policy");
			// This is the helper's load for the device, not a method of this class.
			PolicyManagementServerHelper.loadSyncPolicyElement(SettingHelper
							.getDeviceName());
		}
		// Re-read after the store so a new interval from the server drives the next timer; unlike
		// the backup timer, the value is passed straight to the timer call.
		syncPolicyRefreshIntervalInHrs = getCurrentSyncPolicyRefereshInterval();
		if (syncPolicyRefreshIntervalInHrs != -1
				&& syncPolicyRefreshIntervalInHrs != 0) {
			WindowsPolicyRefreshHelper
					.resetSyncPolicyTimer(syncPolicyRefreshIntervalInHrs);
		} else {
			WindowsPolicyRefreshHelper.resetSyncPolicyTimer(60);
		}
		} finally {
			NotificationHelper.syncPolicyRefreshStarted = false;
		}
	}

	/**
	 * GET THE CURRENT REFERESH INTERVAL FROM POLICY
	 */
	private static int getCurrentSyncPolicyRefereshInterval() {
		int policyInterval = -1;
		// A new DAO is built from the current sync DB URL on each call rather than reusing the
		// static one.
		SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(
				SettingHelper.getSyncdburl());
		List<SyncPolicyTo> policyTos = syncPolicyDAOImpl
				.getSyncPolicyDetails();
		if (policyTos != null && !policyTos.isEmpty()) {
			SyncPolicyTo currentPolicy = policyTos.get(0);
			policyInterval = currentPolicy.getPolicyRefreshInterval();
		}
		return policyInterval;
	}

	/**
	 * THIS WILL USE OTHER IP TO GET THE POLICY IF THE CURRENT IP FAILS
	 */
	private static SyncPolicyElement retryUsingUpdatedIp() {
		logger.debug("Retrying to get policy information.");
		SettingHelper.checkAndUpdateIpAddress();
		String currentIP = SettingHelper.getPublicIpAddress();
		SyncPolicyElement syncPolicyElement = null;
		try {
			syncAdapter.resetClientConnection(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
			syncPolicyElement = syncAdapter
					.getSyncPolicyElement(currentIP,null, SettingHelper
							.getDeviceName(), SettingHelper
							.readTokenFromFile(), SettingHelper
							.getDeviceUUId(), SettingHelper.getUserName(),
							SettingHelper.getServerBackupLicensed());
		} catch (CrawlAdapterException protocolException) {
			logger.error("client protocol exception...." + protocolException);
			// Only a protocol error moves on to the local address; other exceptions end the
			// fallback with null.
			currentIP = SettingHelper.getGaeLocalIpAddress();
			syncPolicyElement = checkWithGaeLocalIp(currentIP);
		} catch (Exception e) {
			logger.error("Error in retrying  to get policy:" + e);
		}
		// Whichever address answered, public or local, becomes the current cloud IP and is pushed
		// to ProxyElement before returning.
		if (syncPolicyElement != null) {
			SettingHelper.setCurrentCloudIpAddress(currentIP);
			ProxyElement.setIp(currentIP);
			SettingHelper.applyChangesToSharedPreferences(false);
			return syncPolicyElement;
		}
		return null;
	}

	/**
	 * CHECK WITH GAE LOCAL IP ADDRESS
	 * 
	 * @param currentIP
	 */
	private static SyncPolicyElement checkWithGaeLocalIp(String currentIP) {
		SyncPolicyElement syncPolicyElement = null;
		// Exceptions are logged and swallowed, so callers get null both for a failed call and for
		// no answer.
		try {
			syncPolicyElement = syncAdapter
					.getSyncPolicyElement(currentIP,null, SettingHelper
							.getDeviceName(), SettingHelper
							.readTokenFromFile(), SettingHelper
							.getDeviceUUId(), SettingHelper.getUserName(),
							SettingHelper.getServerBackupLicensed());
		} catch (Exception exception) {
			logger.error("exception while get policy....." + exception);
		}
		if (syncPolicyElement != null) {
			return syncPolicyElement;
		}
		return null;
	}
}
