/*
 * Declares create, read, insert, update and remove operations on the backup image table, each row
 * carried as a BackupTO.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupTO;

import java.util.List;

public interface BackUpImageDAO {

	public void createTable();

	public List<BackupTO> readAllEntriesFromBackupImageTable();

	boolean insertListIntoTable(List<BackupTO> removableDirBackups);

	public boolean removeListFromTable(List<BackupTO> backupToList);

	public boolean updateEventToBackupImageTable(BackupTO updatableBackup);

	public boolean insertFileToBackupImageTable(BackupTO backupTO);

	public List<BackupTO> searchFilename();

	public boolean alterTable();

	/**
	 * Works on the whole table, unlike removeListFromTable, which takes only the given entries.
	 */
	public boolean deleteEntireTable();
}
