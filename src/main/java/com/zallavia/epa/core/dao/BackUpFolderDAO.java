/*
 * Contract for persisting backup configuration: the parent folders to back up, exceptions to
 * exclusions, SQL backup folders, network throttling, schedules, inclusion extensions and gateway
 * names. The three list reads all return BackupFolderTO, so one transfer type carries all three
 * kinds of folder. Most methods report success as a boolean. updateAll and updateHitTime return
 * nothing, so callers get no failure signal from them.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.NWThrottlingTO;
import com.zallavia.epa.core.to.ScheduleTO;

import java.util.List;
import java.util.Map;

public interface BackUpFolderDAO {

	public boolean createBackUpTable();

	public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> parentFolders);

	public boolean insertAParentFolder(BackupFolderTO parentFolder);

	public boolean removeListOfFolderFromTable(List<BackupFolderTO> parentFolders);

	public boolean removeAParentFolder(BackupFolderTO parentFolder);

	public List<BackupFolderTO> getAllFolderToBackUpFiles();

	public void updateAll(List<BackupFolderTO> parentFolders);

	public boolean clearTable();

	public boolean insertNetworkThrottling(NWThrottlingTO throttling);

	public boolean insertSchedules(List<ScheduleTO> schedulesList);

	public boolean insertInclusions(List<InclusionTO> inclusionList);

	public Map<String, String> getInclusionExtensions();
	
	public boolean insertGatewayNames(List<GatewayTO> gatewayNames);
	
	public void updateHitTime(GatewayTO gateway);
	
	public boolean alterTable();

	public boolean createHashTable();

	public boolean dropTable();

	public boolean insertIntoExceptionsToExclusions(List<BackupFolderTO> exceptionFoldersToExclusionsList);

	public List<BackupFolderTO> getAllExceptionsToExclusions();

	public List<BackupFolderTO> getAllSqlBackupFolders();

}
