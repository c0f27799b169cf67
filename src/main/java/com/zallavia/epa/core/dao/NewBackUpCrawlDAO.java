/*
 * Declares storage for backup crawl entries held as BackupTO rows across a main table, a temporary
 * table, a previous-crawl table and an old table. Copy methods move contents between the main and
 * previous tables and between the previous and old tables, each direction picked by a
 * selectedTable string. Failed entries can be marked, listed and looked up by ID, while
 * renameTable and dropTable act on tables named by the caller.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupTO;

import java.util.List;

public interface NewBackUpCrawlDAO {

	public void createTable();

	public void createTempTable();

	public  void createNewPrevBackupCrawlTable();

	public List<BackupTO> readAllEntriesFromBackupImageTable();

	public boolean insertListIntoTable(List<BackupTO> removableDirBackups);

	public boolean removeListFromTable(List<BackupTO> backupToList);

	public boolean updateEventToNewBackupCrawlTable(BackupTO updatableBackup);

	public boolean insertFileToNewBackupCrawlTable(BackupTO backupTO);

	public List<BackupTO> searchFilename();

	public boolean alterTable();

	public boolean deleteEntireTable();
	
	/**
	 * Takes the same consolidatedBackup flag as getCountOfRemainingFilesForBackup.
	 */
	public int getCountOfTable(boolean consolidatedBackup);
	
	public BackupTO getBackupFileFromTableWithID(long failId);
	
	public boolean updateFailedEventForBackupList(List<BackupTO> list);

	public boolean deleteEntirePrevCrawlTable();
	
	public List<BackupTO> getFailedBackupListFromTable();
	
	public boolean checkFileExistsAndInsertFiles(List<BackupTO> fileTOList);

	public int getIdForRestart();

	public int getCountOfRemainingFilesForBackup(boolean consolidatedBackup);

	public List<BackupTO> getFailedBackupListFromTableForRemoveBkupImageTable();
	
	public boolean copyNewToPrevOrPrevToNewBkupCrawlTable(String selectedTable);

	public void createOldBackupCrawlTable();

	public boolean copyPrevToOldOrOldToPrevBkupCrawlTable(String selectedTable);

	public boolean deleteEntireOldBackpCrawlTable();
	
	public int getCountOfTableForGivenId(int id);

	public int getLastRecordIdFromTable();

	/**
	 * Deletes by integer row IDs, the same type that getLastRecordIdFromTable and getIdForRestart
	 * return, whereas getBackupFileFromTableWithID takes a long.
	 */
	public boolean removeListFromTableByIds(List<Integer> bulkDeleteIds);

	public boolean renameTable(String oldName, String newName);

	public boolean clearEntireTempTable();

	public boolean dropTable(String tableName);
}
