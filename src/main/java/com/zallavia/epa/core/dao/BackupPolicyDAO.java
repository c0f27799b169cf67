package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.ScheduleTO;

import java.util.List;

/**
 * Creates and fills the policy tables. Each create method must run before its insert or get method
 * can read or write that table.
 */
public interface BackupPolicyDAO {

	/** creates backup_policy_details table
	 * @return
	 */
	public boolean createBackupPolicyTable();
	
	/** creates Device_License table
	 * @return
	 */
	public boolean createDeviceBackupLicenseTable();
	
	/** creates Network_Bandwidth_Throttling table
	 * @return
	 */
	public boolean createNetworkThrottlingTable();
	
	/** creates (bkup)Schedules table
	 * @return
	 */
	public boolean createSchedulesTable();
	
	/** inserts policy details into backup_policy table 
	 * @param backupPolicyDetail
	 * @return
	 */
	public boolean insertBackupPolicyDetailsToTable(BackupPolicyTO backupPolicyDetail);

	/** inserts device license details into table 
	 * @param backupPolicyDetail
	 * @return
	 */
	public boolean insertDeviceBackupLicenseToTable(BackupPolicyTO backupPolicyDetail);
	/** 
	 * clears contents of the backup_policy table
	 * @return
	 */
	public boolean clearTable();
	
	/**
	 * Gets the schedules.
	 * @return
	 */
	public List<ScheduleTO> getSchedules();

	/**
	 * Returns a list, while insertBackupPolicyDetailsToTable takes one BackupPolicyTO per call.
	 */
	public List<BackupPolicyTO> getBackupPolicyDetails();
	
	/**
	 * Deletes group policy and child details
	 */
	public void deleteGroupPolicyAndChildDetails();
	
	/** creates Inclusions table
	 * @return
	 */
	public boolean createInclusionsTable();
	
	public boolean createPrivacyGatewayTable();
	
	public List<GatewayTO> getGatewayList(String connectivityPoint);
	
	public boolean createBackupPolicyDefaultFoldersTable();
	
	/**
	 * Inserts one folder per call, whereas insertPolicyExcludedFoldersToTable takes a whole list.
	 */
	public boolean insertBackupPolicyFoldersToTable(String defaultFolder);
	
	public List<String> getDefaultFoldersList();
	
	/**
	 * Returns void, so callers cannot tell whether the delete succeeded.
	 */
	public void deleteDefaultFoldersTable();

	public boolean alterTable();
	
	public boolean createPolicyExcludedFolderTable();
	
	public boolean insertPolicyExcludedFoldersToTable(List<String> excludedFoldersList);
	
	/**
	 * @return the List Containing Excluded folders
	 */
	public List<String> getExcludedFoldersList();
	
	public boolean createEBMSTable();

	boolean insertBluVaultNamesToTable(List<BluVaultTO> bluVaultTOList);

	List<BluVaultTO> getBluVaultList();

	public boolean createPolicyExceptionsTOExclusionTable();

}
