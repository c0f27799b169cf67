/*
 * Pulls the device's group backup policy from the backup server and stores it locally through the
 * policy DAO, falling back to other servers when the current one fails. checkGroupPolicy is the
 * main entry. It runs only when NotificationHelper grants the refresh, fetches from the current
 * cloud address, and calls retryUsingUpdatedIp on a protocol error or an empty result. Elements
 * with status 416 clear the license flag and are not stored. After each refresh, a group name of
 * RESTART wipes the backup image table. The adapter and DAO are static and shared by every caller,
 * including HashChecker.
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

/*
 * 
 * This class is used for pull the BackupPolicy from PCBServer
 * 
 */
public class CheckBackupPolicy
{
    /**
     * Read once, when the class is loaded, so later changes to the cloud name or keystore path do
     * not reach the adapter until retryUsingUpdatedIp resets its connection.
     */
    private static String cloudName = SettingHelper.getCloudName();

    private static String keyStorePath = SettingHelper.getKeystorePath();

    /**
     * Shared adapter for all policy requests; retryUsingUpdatedIp resets its client connection
     * before each attempt against another server.
     */
    public static BackupAdapter backUpAdapter = new BackupAdapter(cloudName, keyStorePath);

    /**
     * DAO on the backup database that receives the stored group policy and supplies the list of
     * servers for retries.
     */
    private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());

    private static Logger logger = LoggerFactory.getLogger(CheckBackupPolicy.class);

    static int policyRefreshIntervalInHrs = -1;

    static int statisticsRefreshIntervalInHrs = -1;

    /**
     * Private so the class is used only through its static methods.
     */
    private CheckBackupPolicy()
    {

    }

    /**
     * Gets or refreshes the backup profile
     * 
     */
    public static void checkGroupPolicy()
    {
        // A false result means another refresh holds the flag, so this call returns without
        // fetching; this return sits outside the try, so endPolicyRefresh is not called for a
        // refresh this call never started.
        if (!NotificationHelper.startPolicyRefresh())
        {
            logger.debug(new StringBuilder("policy refresh finished:").append(NotificationHelper.policyRefreshStarted).toString());
            return;
        }
        try
        {

        // Getting the current policy
        BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
        // With a stored policy the server is queried directly; without one, the else branch loads
        // the policy through PolicyManagementServerHelper instead.
        if (currentPolicy != null)
        {
            BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
            GroupPolicyElementList groupPolicyElementList = null;
            try
            {
                logger.debug("Getting GROUP POLICY ELEMENT#######################");
                groupPolicyElementList = backUpAdapter.getGroupPolicyElement(SettingHelper.getCurrentCloudIpAddress(), SettingHelper
                        .getDeviceName(), SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName(),
                        SettingHelper.getServerBackupLicensed());
                // retrying if no group policy
                if (groupPolicyElementList.getGroupPolicyElement().isEmpty())
                {
                    groupPolicyElementList = retryUsingUpdatedIp();
                }

            } catch (CrawlAdapterException protocolException)
            {
                // Only CrawlAdapterException leads to a retry on other servers; any other
                // exception is logged at the next catch and leaves the list as it was, usually
                // null, so nothing is stored.
                logger.error(new StringBuilder("Client protocol exception....").append(protocolException).toString());
                // retry with another server
                groupPolicyElementList = retryUsingUpdatedIp();
            }
            catch (Exception e)
            {
                logger.error(new StringBuilder("Error in get latest policy:").append(e).toString());
            }

            // retryUsingUpdatedIp can return null, hence the null check before the list is read.
            if (groupPolicyElementList != null && !groupPolicyElementList.getGroupPolicyElement().isEmpty())
            {
                try
                {
                    for (GroupPolicyElement groupPolicyElement : groupPolicyElementList.getGroupPolicyElement())
                    {
                        // Status 416 marks the license as inactive and that element is skipped;
                        // the license flag therefore ends with the value set by the last element
                        // in the list.
                        if (groupPolicyElement.getStatus() == 416)
                        {
                            SettingHelper.setLicenseActive(false);
                            continue;
                        }
                        SettingHelper.setLicenseActive(true);
                        // The whole list is stored for each element that is not 416, not just the
                        // current element.
                        PolicyManagementServerHelper.createGroupPolicyAndChildDetails(backupPolicyDAOImpl, backupPolicyTo, groupPolicyElementList);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    logger.error(new StringBuilder("Error in create group  policy:").append(e).toString());
                }
            }
            // Delete all table records if the policy asks for a restart
            checkPolicyNameAndDeleteBackupDb();
        } else
        {

            logger.debug("Due to some connection error previous policy may null so get latest policy");
            // This is PolicyManagementServerHelper's loader, not loadBackupPolicyElement below;
            // the restart check still runs afterwards.
            PolicyManagementServerHelper.loadBackupPolicyElement(SettingHelper.getDeviceName());
            checkPolicyNameAndDeleteBackupDb();
        }
        } finally
        {
            // Releases the refresh flag on every path once the refresh was granted, including
            // exceptions, so later calls can start a new refresh.
            NotificationHelper.endPolicyRefresh();
        }
    }

    /**
     * Fetches and stores the policy for the given device name without a 416 check, so the license
     * flag is changed here only if a retry succeeds. Unlike checkGroupPolicy, it retries on any
     * exception, not just protocol errors.
     */
    public static void loadBackupPolicyElement(String deviceName)
    {
        GroupPolicyElementList groupPolicyElementList = null;
        BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
        try
        {
            logger.debug("Getting GROUP POLICY ELEMENT#######################");
            groupPolicyElementList = backUpAdapter.getGroupPolicyElement(SettingHelper.getCurrentCloudIpAddress(), deviceName, SettingHelper
                    .readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName(), SettingHelper.getServerBackupLicensed());

            // The retry here is taken only when the element list is null; an empty list skips the
            // retry and is not stored.
            if (groupPolicyElementList.getGroupPolicyElement() == null)
            {
                groupPolicyElementList = retryUsingUpdatedIp();
            }
        } catch (CrawlAdapterException protocolException)
        {
            logger.error(new StringBuilder("Client protocol exception.").append(protocolException).toString());
            // retry with another server
            groupPolicyElementList = retryUsingUpdatedIp();
        }
        catch (Exception e)
        {
            logger.debug(new StringBuilder("Exception in load backup policy so retrying it").append(e).toString());
            groupPolicyElementList = retryUsingUpdatedIp();

        }
        // retrying may give up and return null
        if (groupPolicyElementList != null && !groupPolicyElementList.getGroupPolicyElement().isEmpty())
        {
            try
            {
                PolicyManagementServerHelper.createGroupPolicyAndChildDetails(backupPolicyDAOImpl, backupPolicyTo, groupPolicyElementList);
            } catch (Exception e)
            {
                logger.error(new StringBuilder("Error in adding policy details.....").append(e).toString());
            }
        }
    }

    /**
     * Walks the stored server list, skipping the address that just failed, until one server
     * returns a non-empty policy. On success that server becomes the current cloud and proxy
     * address and the list is returned. It returns null when every element has status 416 or the
     * retry limit is used up.
     */
    private static GroupPolicyElementList retryUsingUpdatedIp()
    {
        GroupPolicyElementList groupPolicyElementList;
        boolean retry = false;
        int retryCount = 0;
        int sleepMultiplier = 1;
        // Initial wait of 60000 ms; sleepForGivenTime returns the wait to use after the next full
        // pass over the servers.
        long sleepTime = 60000L * sleepMultiplier;
        String currentIP = SettingHelper.getPublicIpAddress();
        // Servers to try in turn
        BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
        List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
        // retryCount rises only when the list runs out, so the loop makes at most four full
        // passes. For example, with servers [A, B] and public address P: A is tried, then B, then
        // the list is empty, so it sleeps, sets the count to 1, reloads [A, B] and tries A again.
        do
        {
            logger.debug("Retrying to get policy information.");
            // The address that just failed is removed at the start of each pass; the first pass
            // removes the public address.
            ebmsList = removeCurrentIp(ebmsList, currentIP);
            logger.debug(new StringBuilder("ebms list size after removing the current ip:").append(ebmsList.size()).toString());
            if (ebmsList.isEmpty())
            {
                logger.debug("inside ebms list empty cycle finished so sleep and reset");
                sleepTime = ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
                retryCount++;
                // The reloaded list is not filtered in this pass, so its first entry is tried even
                // if it is the server that just failed.
                ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
            }
            if (!ebmsList.isEmpty())
            {
                // If the reloaded list is also empty, currentIP keeps the last address and that
                // server is tried again.
                currentIP = ebmsList.get(0).getBluVaultName();
            }
            logger.debug(new StringBuilder("The current IP to get policy is:").append(currentIP).toString());
            groupPolicyElementList = null;
            try
            {
                backUpAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
                logger.debug("Getting GROUP POLICY ELEMENT#######################");
                groupPolicyElementList = backUpAdapter.getGroupPolicyElement(currentIP, SettingHelper.getDeviceName(), SettingHelper
                        .readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName(), SettingHelper.getServerBackupLicensed());

            } catch (CrawlAdapterException protocolException)
            {
                logger.error(new StringBuilder("client protocol exception....").append(protocolException).toString());

            }
            catch (Exception e)
            {
                logger.error(new StringBuilder("Error in retrying  to get policy:").append(e).toString());
            }
            if (groupPolicyElementList != null && !groupPolicyElementList.getGroupPolicyElement().isEmpty())
            {
                for (GroupPolicyElement groupPolicyElement : groupPolicyElementList.getGroupPolicyElement())
                {
                    // A 416 element stops further retries but does not return; if every element is
                    // 416 the loop ends and null is returned.
                    if (groupPolicyElement.getStatus() == 416)
                    {
                        SettingHelper.setLicenseActive(false);
                        retry = false;
                        continue;
                    }
                    // The first non-416 element makes this server current: it is saved to the
                    // settings and the proxy, preferences are written, and the license is marked
                    // active before the list is returned.
                    SettingHelper.setCurrentCloudIpAddress(currentIP);
                    ProxyElement.setIp(currentIP);
                    SettingHelper.applyChangesToSharedPreferences(false);
                    SettingHelper.setLicenseActive(true);

                    return groupPolicyElementList;
                }
            } else
            {
                // Both a failed call and an empty list lead to another pass, bounded by the retry
                // count.
                retry = true;
            }

        } while (retry && retryCount < 4);
        return null;
    }

    private static List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList, String currentIP)
    {
        // Case-insensitive match on the server name; the list passed in is left unchanged and a
        // new filtered list is returned.
        List<BluVaultTO> remainingEbmsList = ebmsList.stream().filter(p -> !p.getBluVaultName().equalsIgnoreCase(currentIP)).collect(Collectors.toList());
        logger.debug(new StringBuilder("After removing the ip size:").append(remainingEbmsList.size()).append("  current Ip:").append(currentIP)
                .toString());
        return remainingEbmsList;
    }

    private static void checkPolicyNameAndDeleteBackupDb()
    {
        // Check backup license
        if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true"))
        {
            // Reads the policy again, so it sees whatever the refresh just stored; with no policy
            // the name stays empty and nothing is deleted.
            BackupPolicyTO currentPolicy = PolicyManagementServerHelper.getCurrentBackupPolicy();
            String policyName = "";
            if (currentPolicy != null)
            {
                policyName = currentPolicy.getPolicyGroupName();
            }
            logger.debug(new StringBuilder("Policy Name: ").append(policyName).toString());
            // if restart received then clear the backup image table
            if (!StringUtils.isEmpty(policyName) && policyName.contentEquals("RESTART"))
            {
                // Only an exact, case-sensitive group name of RESTART clears the backup image
                // table, and only when the backup license setting reads "true" in any letter case.
                BackUpImageDAOImpl backUpImageDAOImpl = new BackUpImageDAOImpl(SettingHelper.getBackUpDbUrl());
                backUpImageDAOImpl.deleteEntireTable();
            }

        }
    }
}
