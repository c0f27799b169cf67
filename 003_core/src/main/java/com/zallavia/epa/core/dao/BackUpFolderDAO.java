package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.NWThrottlingTO;
import com.zallavia.epa.core.to.ScheduleTO;

import java.util.List;
import java.util.Map;

/**
 * Stores the folders chosen for backup, plus the policy data written with them: throttling,
 * schedules, inclusions, gateways and exceptions to exclusions.
 */
public interface BackUpFolderDAO
{
    public boolean createBackUpTable();

    public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> backupFolderToList);

    public boolean insertAParentFolder(BackupFolderTO bFTO);

    public boolean removeListOfFolderFromTable(List<BackupFolderTO> list);

    public boolean removeAParentFolder(BackupFolderTO backupFolderTo);

    public List<BackupFolderTO> getAllFolderToBackUpFiles();

    /**
     * Returns void, so unlike the insert and remove methods it gives callers no success flag to
     * check.
     */
    public void updateAll(List<BackupFolderTO> folders);

    /**
     * Empties rows but keeps the table. After dropTable, the table has to be created again before
     * any insert.
     */
    public boolean clearTable();
    
    /**
     * inserts policy details into respective DB tables.
     * 
     * @param networkThrottling
     * @return
     */
    public boolean insertNetworkThrottling(NWThrottlingTO networkThrottling);
    
    /**
     * inserts policy details into respective DB tables.
     * 
     * @param scheduleToList
     * @return
     */
    public boolean insertSchedules(List<ScheduleTO> scheduleToList);
    
    /**
     * inserts policy details into respective DB tables.
     * 
     * @param inclusionToList
     * @return
     */
    public boolean insertInclusions(List<InclusionTO> inclusionToList);
    
    /**
     * Gets the inclusion extensions.
     * 
     * @return
     */
    public Map<String,String> getInclusionExtensions();

    /**
     * Insert gateway and its connectivity details
     * 
     * @param gatewayGatewayList
     * @return
     */
    public boolean insertGatewayNames(List<GatewayTO> gatewayGatewayList);

    /**
     * Updates the hit time of the given gateway.
     * 
     * @param activeGateway
     */
    void updateHitTime(GatewayTO activeGateway);

	/**
	 * Takes no arguments, so the schema change it applies is fixed by the implementation.
	 */
	public boolean alterTable();
	
	public boolean createHashTable();
	
	public boolean dropTable();
	
	/**
	 * Inserts the exceptions to exclusions.
	 */
	boolean insertIntoExceptionsToExclusions(final List<BackupFolderTO> backupFolderToList);
	
	/**
	 * Fetches the exceptions to exclusions.
	 */
	List<BackupFolderTO> getAllExceptionsToExclusions();

}
