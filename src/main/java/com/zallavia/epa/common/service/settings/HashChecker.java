/*
 * Returns policy data stored in the backup database and checks that it matches a hash saved
 * alongside it, refreshing the policy from the server when it does not. Each getter reads a list
 * through a DAO and turns it into a comma-separated string. It hashes that string together with
 * the device UUID and compares the result with the hash stored under a fixed table key. If the
 * stored hash is empty or differs, it calls CheckBackupPolicy.checkGroupPolicy and returns a fresh
 * read without checking the hash again. isHashMatchForBackupPolicy only reports the comparison and
 * never triggers a refresh.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.core.helper.ZallaviaStringUtils;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.ScheduleTO;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HashChecker
{
    private static Logger logger = LoggerFactory.getLogger(HashChecker.class);

    /**
     * Both DAOs are created once, when the class is loaded, on the backup database URL. The folder
     * DAO also supplies the stored hashes for every key.
     */
    private static BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());

    private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());

    /**
     * Returns true only when a stored hash exists under BACKUP_POLICY and equals the hash of the
     * given policy, compared case-sensitively.
     */
    public static boolean isHashMatchForBackupPolicy(BackupPolicyTO policyTO)
    {

        // calculating hash for given BackupPolicyTO
        StringBuilder stringBuilder = new StringBuilder();
        ZallaviaStringUtils.createCommaSeparatedStringForPolicyTO(stringBuilder, policyTO);
        logger.debug(new StringBuilder("stringBuilder......get poilyc string: ").append(stringBuilder.toString()).toString());
        // Every getter mixes the device UUID into the hash, so the same data gives a different
        // hash on a device with another UUID.
        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());

        // calculating hash value for already saved in Table...

        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("BACKUP_POLICY");

        logger.debug(new StringBuilder("Hash value for policyTo").append(hashValue).append(" Hash from saved table:").append(hashValueFromTable)
                .toString());

        // An empty or missing stored hash never matches, so data with no saved hash is always
        // treated as changed.
        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the folders to back up, checked against the hash stored under BKFT.
     */
    public static List<BackupFolderTO> getAllFolderToBackUpFiles()
    {
            List<BackupFolderTO> listOfFolderFromPolicy = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
            // calculating hash for given group policy
            StringBuilder stringBuilder = new StringBuilder();
            ZallaviaStringUtils.createCommaSeparatedStringForBackupFolderToList(stringBuilder, listOfFolderFromPolicy);
            logger.debug(new StringBuilder("stringBuilder......get poilyc string: ").append(stringBuilder.toString()).toString());
            String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());

            // calculating hash value for already saved in Table...

            String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("BKFT");

            logger.debug(new StringBuilder("Hash value for policyTo").append(hashValue).append(" Hash from saved table:")
                    .append(hashValueFromTable).toString());

            // Same rule as the policy check: the stored hash must be present and equal the hash
            // just computed.
            if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
            {
                return listOfFolderFromPolicy;
            }
            // If hash value not matched then poll policy again
            logger.debug("CALLING CHECK GROUP POLICY#######################");
            // checkGroupPolicy returns at once if another refresh holds the flag, so the read
            // below may give back the same unverified rows.
            CheckBackupPolicy.checkGroupPolicy();
            // The fresh read is returned whether or not the refresh changed anything; its hash is
            // not checked again.
            listOfFolderFromPolicy = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
            return listOfFolderFromPolicy;
    }

    /**
     * Exceptions to exclusions, checked against the hash stored under exceptionsToExclusions, with
     * the same refresh-and-reread path on a mismatch.
     */
    public static List<BackupFolderTO> getAllExceptionsToExclusion()
    {
        List<BackupFolderTO> exceptionsToExclusion = backUpFolderDAOImpl.getAllExceptionsToExclusions();
        // calculating hash for given group policy
        StringBuilder stringBuilder = new StringBuilder();
        ZallaviaStringUtils.createCommaSeparatedExceptionsToExclusionList(stringBuilder, exceptionsToExclusion);
        logger.debug(new StringBuilder("stringBuilder for exceptionsToExclusion......get poilyc string: ").append(stringBuilder.toString())
                .toString());
        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());

        // calculating hash value for already saved in Table...

        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("exceptionsToExclusions");

        logger.debug(new StringBuilder("Hash value for policy To").append(hashValue).append("Hash from save table :")
                .append(hashValueFromTable).toString());

        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            return exceptionsToExclusion;
        }
        else
        {
            // If hash value not matched then poll policy again
            logger.debug("Calling check group policy ........");

            CheckBackupPolicy.checkGroupPolicy();
            exceptionsToExclusion = backUpFolderDAOImpl.getAllExceptionsToExclusions();

            return exceptionsToExclusion;
        }
    }

    /**
     * SQL backup folders, hashed with the same string builder as the exceptions list and compared
     * with the hash stored under SQLBackupFolders.
     */
    public static List<BackupFolderTO> getsqlBackupFolders()
    {
        List<BackupFolderTO> exceptionsToExclusion = backUpFolderDAOImpl.getAllSqlBackupFolders();
        // calculating hash for given group policy
        StringBuilder stringBuilder = new StringBuilder();
        // The list is named exceptionsToExclusion but holds the SQL backup folders read above.
        ZallaviaStringUtils.createCommaSeparatedExceptionsToExclusionList(stringBuilder, exceptionsToExclusion);
        logger.debug(new StringBuilder("stringBuilder for exceptionsToExclusion......get poilyc string: ").append(stringBuilder.toString())
                .toString());
        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());

        // calculating hash value for already saved in Table...

        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("SQLBackupFolders");

        logger.debug(new StringBuilder("Hash value for policy To").append(hashValue).append("Hash from save table :")
                .append(hashValueFromTable).toString());

        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            return exceptionsToExclusion;
        }
        else
        {
            // If hash value not matched then poll policy again
            logger.debug("Calling check group policy ........");

            CheckBackupPolicy.checkGroupPolicy();
            exceptionsToExclusion = backUpFolderDAOImpl.getAllSqlBackupFolders();
            logger.debug(new StringBuilder("Calling check group policy ....pvn....").append(exceptionsToExclusion.size()).toString());

            return exceptionsToExclusion;
        }
    }

    /**
     * Excluded folder paths from the policy DAO, built as a plain string list and compared with
     * the hash stored under policyExcludedFolders.
     */
    public static List<String> getExcludedFoldersList()
    {
        List<String> listOfFolderFromPolicy = backupPolicyDAOImpl.getExcludedFoldersList();
        // calculating hash for given group policy
        StringBuilder stringBuilder = new StringBuilder();
        ZallaviaStringUtils.createCommaSeparatedStringForStringList(stringBuilder, listOfFolderFromPolicy);
        logger.debug(new StringBuilder("stringBuilder......get exclusionss string: ").append(stringBuilder.toString()).toString());
        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());

        // calculating hash value for already saved in Table...

        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("policyExcludedFolders");

        logger.debug(new StringBuilder("Hash value for policyTo").append(hashValue).append(" Hash from saved table:")
                .append(hashValueFromTable).toString());

        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            return listOfFolderFromPolicy;
        }
        // If hash value not matched then poll policy again
        logger.debug("Something's hash not matched so ###PULL POLICY### again..");

        CheckBackupPolicy.checkGroupPolicy();
        listOfFolderFromPolicy = backupPolicyDAOImpl.getExcludedFoldersList();

        return listOfFolderFromPolicy;
    }

    /**
     * Schedules from the policy DAO, compared with the hash stored under SCHEDULES.
     */
    public static List<ScheduleTO> getScheduleList()
    {
        List<ScheduleTO> listOfSchedulesFromPolicy = backupPolicyDAOImpl.getSchedules();
        // calculating hash for given group policy
        StringBuilder stringBuilder = new StringBuilder();
        // hash for schedule list
        ZallaviaStringUtils.createCommaSeparatedStringForScheduleTOList(stringBuilder, listOfSchedulesFromPolicy);

        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());

        // calculating hash value for already saved in Table...

        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("SCHEDULES");

        logger.debug(new StringBuilder("Hash value for Schedule").append(hashValue).append(" Hash from saved table:")
                .append(hashValueFromTable).toString());

        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            // Logs the first schedule's start time on a match; an empty list logs an empty string
            // instead.
            logger.debug(new StringBuilder("hash is matched so return...").append(listOfSchedulesFromPolicy.isEmpty() ? "" : listOfSchedulesFromPolicy.get(0).getStartTime()).toString());
            return listOfSchedulesFromPolicy;
        }
        logger.debug("HAsh is not matched for schedules..........");
        // If hash value not matched then poll policy again
        logger.debug("Something's hash not matched so ###PULL POLICY### again..");

        CheckBackupPolicy.checkGroupPolicy();
        listOfSchedulesFromPolicy = backupPolicyDAOImpl.getSchedules();

        return listOfSchedulesFromPolicy;
    }

    /**
     * Backup server entries from the policy DAO, compared with the hash stored under EBMS;
     * retryUsingUpdatedIp reads its server list through a helper instead.
     */
    public static List<BluVaultTO> getEbmsList()
    {
        List<BluVaultTO> listOfEbmsFromPolicy = backupPolicyDAOImpl.getBluVaultList();
        // calculating hash for given group policy
        StringBuilder stringBuilder = new StringBuilder();
        ZallaviaStringUtils.createCommaSeparatedStringForBluVaultList(stringBuilder, listOfEbmsFromPolicy);
        logger.debug(new StringBuilder("stringBuilder......get ebms string: ").append(stringBuilder.toString()).toString());
        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());
        // calculating hash value for already saved in Table...

        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("EBMS");

        logger.debug(new StringBuilder("Hash value for policyTo").append(hashValue).append(" Hash from saved table:")
                .append(hashValueFromTable).toString());

        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            return listOfEbmsFromPolicy;
        }
        logger.debug("Something's hash not matched so ###PULL POLICY### again..");

        CheckBackupPolicy.checkGroupPolicy();
        listOfEbmsFromPolicy = backupPolicyDAOImpl.getBluVaultList();

        return listOfEbmsFromPolicy;

    }

    /**
     * Returns the gateways for policyName, but the hash covers the list fetched with a null name,
     * so the check against GATEWAYLIST does not depend on policyName.
     */
    public static List<GatewayTO> getGatewayList(String policyName)
    {
        List<GatewayTO> listOfGatewaysFromPolicy = backupPolicyDAOImpl.getGatewayList(policyName);

        StringBuilder stringBuilder = new StringBuilder();
        // calculating hash over all gateways of the policy
        List<GatewayTO> listOfAllGatewaysFromPolicy = backupPolicyDAOImpl.getGatewayList(null);
        // Only the null-name list goes into the hash; the filtered list returned by this method is
        // not hashed.
        ZallaviaStringUtils.createCommaSeparatedGatewayTOList(stringBuilder, listOfAllGatewaysFromPolicy);
        logger.debug(new StringBuilder("stringBuilder......get gateway string: ").append(stringBuilder.toString()).toString());
        String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder, SettingHelper.getDeviceUUId());
        // calculating hash value for already saved in Table...
        String hashValueFromTable = backUpFolderDAOImpl.getHashValueFoeTable("GATEWAYLIST");

        logger.debug(new StringBuilder("Hash value for gateway:").append(hashValue).append(" Hash from saved table:")
                .append(hashValueFromTable).toString());

        if (StringUtils.isNotEmpty(hashValueFromTable) && hashValueFromTable.contentEquals(hashValue))
        {
            return listOfGatewaysFromPolicy;
        }
        // If hash value not matched then poll policy again
        logger.debug("Something's hash not matched so ###PULL POLICY### again..");

        CheckBackupPolicy.checkGroupPolicy();
        // After the refresh, only the policyName list is read again and returned.
        listOfGatewaysFromPolicy = backupPolicyDAOImpl.getGatewayList(policyName);

        return listOfGatewaysFromPolicy;

    }

}
