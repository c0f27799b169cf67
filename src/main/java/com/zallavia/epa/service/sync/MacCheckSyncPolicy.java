/*
 * Refreshes the device's stored sync policy from the server and then re-arms the policy refresh
 * timer. pullSyncPolicy reads the first stored policy and asks the sync adapter for a fresh policy
 * element. When that request fails it falls back to retryUsingUpdatedIp and then to
 * checkWithGaeLocalIp, and it saves any element it gets. All state is static: the DAO and adapters
 * are built once at class load. A shared NotificationHelper flag makes a call that arrives during
 * a refresh only re-arm the timer.
 */
package com.zallavia.epa.service.sync;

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
import com.zallavia.epa.service.alarm.MacPolicyRefreshHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacCheckSyncPolicy {
    /**
     * Read once when the class loads and used to build the adapters below; pullSyncPolicy later
     * resets the connection with values read again at call time.
     */
    private static String cloudName = SettingHelper.getCloudName();
    private static String keyStorePath = SettingHelper.getKeystorePath();

	private static Logger logger = LoggerFactory.getLogger(MacCheckSyncPolicy.class);
	private static SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
	public static SyncAdapter syncAdapter = new SyncAdapter(cloudName, keyStorePath);
	public static BackupAdapter backupAdapter = new BackupAdapter(cloudName, keyStorePath);
	/**
	 * Holds the interval last read from the stored policy; -1 means no stored policy was found.
	 */
	static int syncPolicyRefreshIntervalInHrs = -1;

	private MacCheckSyncPolicy() {
	}

	/**
	 * A call made while a refresh is running fetches nothing: it reads the stored refresh interval
	 * and re-arms the timer, using 60 when the interval is -1 or 0. For example, 0 gives 60 and 12
	 * gives 12.
	 */
	public static void pullSyncPolicy() {
		if (NotificationHelper.syncPolicyRefreshStarted) {
			syncPolicyRefreshIntervalInHrs = getCurrentSyncPolicyRefereshInterval();
			logger.debug("Sync policy interval :" + syncPolicyRefreshIntervalInHrs);
			if (syncPolicyRefreshIntervalInHrs == -1 || syncPolicyRefreshIntervalInHrs == 0) {
				MacPolicyRefreshHelper.resetSyncPolicyTimer(60);
			} else {
				MacPolicyRefreshHelper.resetSyncPolicyTimer(syncPolicyRefreshIntervalInHrs);
			}
			return;
		}
		// This flag is set before fetching and is cleared when this method ends, normally after
		// the timer is re-armed.
		NotificationHelper.syncPolicyRefreshStarted = true;
		try {

		SyncPolicyTo currentPolicy = null;
		List<SyncPolicyTo> syncPolicyTos = syncPolicyDAOImpl.getSyncPolicyDetails();
		// Only the first stored policy is used; a null or empty list leaves currentPolicy null and
		// sends control to the else branch, which loads the policy by device name.
		if (syncPolicyTos != null && !syncPolicyTos.isEmpty()) {
			currentPolicy = syncPolicyTos.get(0);
		}

		if (currentPolicy != null) {
			SettingHelper.setPolicySyncInterval(currentPolicy.getSyncInterval());
			SyncPolicyTo syncPolicyTo = new SyncPolicyTo();
			SyncPolicyElement syncPolicyElement = null;
			try {
				// The connection is reset with the cloud name and keystore path read now, not the
				// ones cached at class load.
				syncAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				
				syncPolicyElement = syncAdapter.getSyncPolicyElement(SettingHelper.getCurrentCloudIpAddress(), null,
						SettingHelper.getDeviceName(), SettingHelper.readTokenFromFile(),
						SettingHelper.getDeviceUUId(), SettingHelper.getUserName(),SettingHelper.getServerBackupLicensed());
				// A null answer is handled like a failure and retried against an updated address.
				if (syncPolicyElement == null) {
					syncPolicyElement = retryUsingUpdatedIp();
				}

			} catch (CrawlAdapterException protocolException) {
				logger.error("Client protocol exception...." + protocolException);
				syncPolicyElement = retryUsingUpdatedIp();
			} catch (Exception e) {
				logger.error("Error in get latest policy:" + e);
			}
			// As for the group policy, a 416 answer (licence expired) marks the licence inactive
			// and is not stored in place of the current policy.
			if (syncPolicyElement != null && syncPolicyElement.getStatus() == 416) {
				SettingHelper.setLicenseActive(false);
				syncPolicyElement = null;
			}
			if (syncPolicyElement != null) {
				try {
					// syncPolicyTo is a new empty object handed to the helper together with the
					// element; a failure here is logged, and the timer is still re-armed below.
					PolicyManagementServerHelper.createSyncPolicyAndChildDetails(syncPolicyDAOImpl, syncPolicyTo,
							syncPolicyElement);
				} catch (Exception e) {
					logger.error("Error in cfreate group  policy:" + e);
				}
			}
		} else {
			logger.debug("Due to some connection error previous policy may null so get latest policy");
			PolicyManagementServerHelper.loadSyncPolicyElement(SettingHelper.getDeviceName());
		}

		// The interval is read again after saving, so a policy stored above can change the next
		// timer; -1 (nothing stored) and 0 both fall back to 60.
		syncPolicyRefreshIntervalInHrs = getCurrentSyncPolicyRefereshInterval();
		if (syncPolicyRefreshIntervalInHrs == -1 || syncPolicyRefreshIntervalInHrs == 0) {
			MacPolicyRefreshHelper.resetSyncPolicyTimer(60);
		} else {
			MacPolicyRefreshHelper.resetSyncPolicyTimer(syncPolicyRefreshIntervalInHrs);
		}
		} finally {
			NotificationHelper.syncPolicyRefreshStarted = false;
		}
	}

	/**
	 * Builds its own DAO from the current sync database URL on each call and returns the first
	 * stored policy's refresh interval, or -1 when none is stored.
	 */
	private static int getCurrentSyncPolicyRefereshInterval() {
		int policyInterval = -1;
		SyncPolicyTo currentPolicy = null;
		SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
		List<SyncPolicyTo> policyTos = syncPolicyDAOImpl.getSyncPolicyDetails();
		if (policyTos != null && !policyTos.isEmpty()) {
			currentPolicy = policyTos.get(0);
			policyInterval = currentPolicy.getPolicyRefreshInterval();
		}
		return policyInterval;
	}

    /**
     * Refreshes the known address, then requests the policy from the public IP; a
     * CrawlAdapterException moves on to the GAE local IP, while other exceptions end the attempt.
     * The address that produced an element is saved as the current cloud IP, set on ProxyElement
     * and written to shared preferences. With no element, nothing is saved and null is returned.
     */
    private static SyncPolicyElement retryUsingUpdatedIp() {
        logger.debug("Retrying to get policy information.");
        SyncPolicyElement syncPolicyElement = null;
        SettingHelper.checkAndUpdateIpAddress();
        String currentIP = SettingHelper.getPublicIpAddress();
        try {
            syncAdapter.resetClientConnection(SettingHelper
                    .getCloudName(), SettingHelper.getKeystorePath());

            syncPolicyElement = syncAdapter.getSyncPolicyElement(
                    currentIP,
                    null, SettingHelper.getDeviceName(), SettingHelper
                            .readTokenFromFile(), SettingHelper.getDeviceUUId(),
                    SettingHelper.getUserName(),SettingHelper.getServerBackupLicensed());
        } catch (CrawlAdapterException protocolException) {
            logger.error("client protocol exception...."
                    + protocolException);
            currentIP = SettingHelper.getGaeLocalIpAddress();
            syncPolicyElement = checkWithGaeLocalIp(currentIP);
        } catch (Exception e) {
            logger.error("Error in retrying  to get policy:" + e);
        }
        if (syncPolicyElement != null) {
            SettingHelper.setCurrentCloudIpAddress(currentIP);
            ProxyElement.setIp(currentIP);
            SettingHelper.applyChangesToSharedPreferences(false);
            return syncPolicyElement;
        }
        return null;
    }

 /**
  * Makes a single attempt without resetting the connection; any exception is logged and gives
  * null.
  */
 private static SyncPolicyElement checkWithGaeLocalIp(String currentIP) {
        SyncPolicyElement syncPolicyElement = null;
        try {
            syncPolicyElement = syncAdapter.getSyncPolicyElement(
                    currentIP,
                    null, SettingHelper.getDeviceName(), SettingHelper
                            .readTokenFromFile(), SettingHelper.getDeviceUUId(),
                    SettingHelper.getUserName(),SettingHelper.getServerBackupLicensed());
        } catch (Exception exception) {
            logger.error("exception while get policy....."+exception);
        }
        if (syncPolicyElement != null) {
            return syncPolicyElement;
        }
        return null;
    }

}
