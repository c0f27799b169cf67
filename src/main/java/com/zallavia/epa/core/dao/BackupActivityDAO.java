package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupActivityTO;

import java.util.List;

/** The Interface BackupActivityDAO.
 *
 */
public interface BackupActivityDAO {
	
	
	/** Creates the backup activity history DB.
	 *
	 * @return true, if successful
	 */
	public boolean createBackupActivityHistoryDB();

	/** Adds the event to backup activity history table.
	 *
	 * @param BackupActivityTO the activity TO
	 */
	public long addEventToBackupActivityHistoryTable(BackupActivityTO BackupActivityTO);
	
	/** Update event to backup activity history table.
	 *  
	 * @param BackupActivityTO
	 * @return true, if successful
	 */
	public boolean updateEventToBackupActivityHistoryTable(BackupActivityTO BackupActivityTO);

	/** Gets the gets the current status from backup activity history table.
	 *
	 * @return the gets the current status from backup activity history table
	 */
	public BackupActivityTO getCurrentStatusFromBackupActivityHistoryTable();

	/** Gets the all records from backup activity history.
	 *
	 * @return the all records from backup activity history
	 */
	public List<BackupActivityTO> getAllHistoryBackupActivityHistoryTable();
	
	
	/** This method cleans the activity table by updating the status of last 
	 * recrds and removing the IN_PROCESS status
	 * 	 
	 * @return
	 */
	public boolean cleanBackupActivityHistoryTable();
	
	/** This method drops the activity table
	 *  
	 * @return
	 */
	public boolean dropBackupActivityHistoryTable();

	/**
	 * Returns one BackupActivityTO rather than a list. The interface does not promise a non-null
	 * result when no entry qualifies, so callers should check for null before reading it.
	 */
	public BackupActivityTO getlastSuccessfullEntryFromBackupActivityHistoryTable();
	
	/** This method is used to get the selected activity events
	 *  * @param successOnly (true if you are filtering based on success, false if you need all the records)
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<BackupActivityTO> getSelectRecordsFromBackupHistoryActivityHistoryTable(boolean successOnly, long startTime, long endTime);

	/** 
	 * This method is update fail_codes 
	 * @param BackupActivityTO
	 * @return
	 */
	public boolean updateFailCodeToBackupActivityHistoryTable(BackupActivityTO BackupActivityTO);

	/**
	 * Takes no arguments, so the implementation fixes the schema change. The table must already
	 * exist, so run createBackupActivityHistoryDB before calling this.
	 */
	public boolean alterTable();

	/**
	 * get Recent Status From BackupActivityHistory Table if scan is in progress or failed due to error
	 * @return
	 */
	public BackupActivityTO getScanStatusFromBackupActivityHistoryTable();

	/**
	 * update restart id in BackupActivityHistory Table
	 * @param BackupActivityTO 
	 * @return
	 */
	public boolean updateRestartIdINBackupActivityHistoryTable(BackupActivityTO BackupActivityTO);

	
}
