/*
 * Declares storage for per-file backup statistics: entries go in as BackupTO objects, singly or in
 * lists, have their status updated or marked failed with a fail code, and come back as
 * BackUpStatFileTO objects.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackUpStatFileTO;
import com.zallavia.epa.core.to.BackupTO;

import java.util.List;

public interface BackupStatisticsDAO {

	public boolean createBackupStatisticsTable();

	public boolean insertFileNameIntoTable(BackupTO f);

	public List<BackUpStatFileTO> getBackUpFiles();

	public int getCountOfTable();
	
	public boolean clearEntireTable();

	public boolean insertListOfFileNamesIntoTable(List<BackupTO> fileTOList);
	
	public boolean updateStatusForListOfFileNamesIntoTable(List<BackupTO> fileTOList);
	
	public boolean updateStatusFileNameIntoTable(BackupTO f);

	public boolean alterTable();
	
	public boolean updateFailedStatusFileNameIntoTable(BackupTO BackupTO, String FailCode);

}
