/*
 * Guards locally stored backup settings against drift by comparing a hash of the current data with
 * a hash saved in the backup database. Each method reads one data set through a DAO, flattens it
 * into a comma-separated string with ZallaviaStringUtils, hashes that string together with the
 * device UUID, and looks up the saved hash by a fixed table key. The list getters return their
 * data when the two hashes match. Otherwise they call CheckBackupPolicy.checkGroupPolicy() to pull
 * the policy again and then read the data a second time. Both DAOs are built from the same backup
 * database URL.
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

public class HashChecker {

	private static Logger logger = LoggerFactory.getLogger(HashChecker.class);

	/**
	 * Created once when the class is first loaded, so SettingHelper.getBackUpDbUrl() must already
	 * return the right URL at that moment; this DAO also serves every saved-hash lookup, even for
	 * data read through backupPolicyDAOImpl.
	 */
	private static BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(
			SettingHelper.getBackUpDbUrl());
	private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
			SettingHelper.getBackUpDbUrl());

	/**
	 * Reports whether the given policy still matches the saved BACKUP_POLICY hash; unlike the list
	 * getters it never triggers a policy refresh, so any follow-up is left to the caller.
	 */
	public static boolean isHashMatchForBackupPolicy(BackupPolicyTO policyTO) {

		StringBuilder stringBuilder = new StringBuilder();
		ZallaviaStringUtils.createCommaSeparatedStringForPolicyTO(stringBuilder,
				policyTO);
		logger.debug("stringBuilder......get poilyc string: "
				+ stringBuilder.toString());
		// The device UUID is part of the hash input, so a hash saved on one device does not match
		// the same data on another.
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("BACKUP_POLICY");
		logger.debug("Hash value for policyTo" + hashValue
				+ " Hash from saved table:" + hashValueFromTable);
		// A null or empty saved hash counts as a mismatch; contentEquals needs an exact,
		// case-sensitive character match.
		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue))
			return true;

		else
			return false;
	}

	/**
	 * Returns the backup folders, refreshing the policy first when their hash under the BKFT key
	 * differs from the saved one.
	 */
	public static List<BackupFolderTO> getAllFolderToBackUpFiles() {
		List<BackupFolderTO> listOfFolderFromPolicy = backUpFolderDAOImpl
				.getAllFolderToBackUpFiles();

		StringBuilder stringBuilder = new StringBuilder();
		ZallaviaStringUtils.createCommaSeparatedStringForBackupFolderToList(
				stringBuilder, listOfFolderFromPolicy);
		logger.debug("stringBuilder......get poilyc string: "
				+ stringBuilder.toString());
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("BKFT");
		logger.debug("Hash value for policyTo" + hashValue
				+ " Hash from saved table:" + hashValueFromTable);
		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue))
			return listOfFolderFromPolicy;

		else {
			logger.debug("CALLING CHECK GROUP POLICY#######################");
			// Pulls the group policy again; the list is then re-read so the caller gets whatever
			// the refresh stored, and that list is returned without a second hash comparison.
			CheckBackupPolicy.checkGroupPolicy();
			listOfFolderFromPolicy = backUpFolderDAOImpl
					.getAllFolderToBackUpFiles();
			return listOfFolderFromPolicy;

		}

	}

	/**
	 * Same check-then-refresh flow for exceptions to exclusions, keyed as exceptionsToExclusions.
	 */
	public static List<BackupFolderTO> getAllExceptionsToExclusion() {

		List<BackupFolderTO> exceptionsToExclusion = backUpFolderDAOImpl
				.getAllExceptionsToExclusions();

		StringBuilder stringBuilder = new StringBuilder();
		ZallaviaStringUtils.createCommaSeparatedExceptionsToExclusionList(
				stringBuilder, exceptionsToExclusion);
		logger.debug("stringBuilder for exceptionsToExclusion......get poilyc string: "
				+ stringBuilder.toString());
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("exceptionsToExclusions");
		logger.debug("Hash value for policy To" + hashValue
				+ "Hash from save table :" + hashValueFromTable);

		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue)) {
			return exceptionsToExclusion;
		} else {
			logger.debug("Calling check group policy ........");
			CheckBackupPolicy.checkGroupPolicy();
			exceptionsToExclusion = backUpFolderDAOImpl
					.getAllExceptionsToExclusions();
			return exceptionsToExclusion;
		}
	}

	/**
	 * Reads excluded folders through backupPolicyDAOImpl but compares them against the
	 * policyExcludedFolders hash fetched through backUpFolderDAOImpl.
	 */
	public static List<String> getExcludedFoldersList() {

		List<String> listOfFolderFromPolicy = backupPolicyDAOImpl
				.getExcludedFoldersList();
		StringBuilder stringBuilder = new StringBuilder();
		ZallaviaStringUtils.createCommaSeparatedStringForStringList(
				stringBuilder, listOfFolderFromPolicy);
		logger.debug("stringBuilder......get exclusionss string: "
				+ stringBuilder.toString());
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("policyExcludedFolders");
		logger.debug("Hash value for policyTo" + hashValue
				+ " Hash from saved table:" + hashValueFromTable);
		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue))
			return listOfFolderFromPolicy;

		else {

			logger.debug("Something's hash not matched so ###PULL POLICY### again..");
			CheckBackupPolicy.checkGroupPolicy();
			listOfFolderFromPolicy = backupPolicyDAOImpl.getExcludedFoldersList();
			return listOfFolderFromPolicy;

		}

	}

	/**
	 * Returns the schedules checked against the SCHEDULES hash; unlike the other getters it does
	 * not log the flattened string before hashing.
	 */
	public static List<ScheduleTO> getScheduleList() {

		List<ScheduleTO> listOfSchedulesFromPolicy = backupPolicyDAOImpl
				.getSchedules();
		StringBuilder stringBuilder = new StringBuilder();
		ZallaviaStringUtils.createCommaSeparatedStringForScheduleTOList(
				stringBuilder, listOfSchedulesFromPolicy);
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("SCHEDULES");
		logger.debug("Hash value for Schedule" + hashValue
				+ " Hash from saved table:" + hashValueFromTable);
		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue)) {
			// This log line reads the first schedule only when the list is not empty.
			logger.debug("hash is matched so return..."
					+ (listOfSchedulesFromPolicy.isEmpty() ? ""
							: listOfSchedulesFromPolicy.get(0).getStartTime()));
			return listOfSchedulesFromPolicy;

		} else {
			logger.debug("HAsh is not matched for schedules..........");
			logger.debug("Something's hash not matched so ###PULL POLICY### again..");

			CheckBackupPolicy.checkGroupPolicy();
			listOfSchedulesFromPolicy = backupPolicyDAOImpl.getSchedules();

			return listOfSchedulesFromPolicy;

		}

	}

	/**
	 * Checks the vault list under the EBMS key and re-reads it through getBluVaultList after a
	 * refresh.
	 */
	public static List<BluVaultTO> getEbmsList() {

		List<BluVaultTO> listOfEbmsFromPolicy = backupPolicyDAOImpl
				.getBluVaultList();
		StringBuilder stringBuilder = new StringBuilder();
		ZallaviaStringUtils.createCommaSeparatedStringForBluVaultList(
				stringBuilder, listOfEbmsFromPolicy);
		logger.debug("stringBuilder......get ebms string: "
				+ stringBuilder.toString());
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("EBMS");
		logger.debug("Hash value for policyTo" + hashValue
				+ " Hash from saved table:" + hashValueFromTable);
		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue))
			return listOfEbmsFromPolicy;

		else {
			logger.debug("Something's hash not matched so ###PULL POLICY### again..");
			CheckBackupPolicy.checkGroupPolicy();
			listOfEbmsFromPolicy = backupPolicyDAOImpl.getBluVaultList();
			return listOfEbmsFromPolicy;

		}

	}

	/**
	 * Returns the gateways for policyName, but the hash is computed over the gateways of all
	 * policies, read by passing a null name.
	 */
	public static List<GatewayTO> getGatewayList(String policyName) {
		List<GatewayTO> listOfGatewaysFromPolicy = backupPolicyDAOImpl
				.getGatewayList(policyName);

		StringBuilder stringBuilder = new StringBuilder();
		// Because the hash input is every gateway, a change to any policy's gateways triggers a
		// refresh even when the requested policy's list is unchanged. For example, if policy A is
		// requested and only policy B gained a gateway, the GATEWAYLIST hash differs and
		// checkGroupPolicy runs.
		List<GatewayTO> listOfAllGatewaysFromPolicy = backupPolicyDAOImpl
				.getGatewayList(null);		
		ZallaviaStringUtils.createCommaSeparatedGatewayTOList(stringBuilder,
				listOfAllGatewaysFromPolicy);
		logger.debug("stringBuilder......get gateway string: "
				+ stringBuilder.toString());
		String hashValue = ZallaviaStringUtils.getHashValue(stringBuilder,
				SettingHelper.getDeviceUUId());
		String hashValueFromTable = backUpFolderDAOImpl
				.getHashValueFoeTable("GATEWAYLIST");
		logger.debug("Hash value for gateway:" + hashValue
				+ " Hash from saved table:" + hashValueFromTable);
		if (StringUtils.isNotEmpty(hashValueFromTable)
				&& hashValueFromTable.contentEquals(hashValue))
			return listOfGatewaysFromPolicy;

		else {
			logger.debug("Something's hash not matched so ###PULL POLICY### again..");
			CheckBackupPolicy.checkGroupPolicy();
			// Re-reads with the same policyName so the caller still gets only that policy's
			// gateways after the refresh.
			listOfGatewaysFromPolicy = backupPolicyDAOImpl
					.getGatewayList(policyName);
			return listOfGatewaysFromPolicy;

		}

	}

}
