package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.RestoreActivityTO;

/** 
 * The Interface RestoreActivityDAO.
 */
public interface RestoreActivityDAO 
{


	/**
	 * Must run before the add, update and get methods, which all use this table.
	 */
	public boolean createRestoreActivityHistoryDB();

	/** Adds the event to restore activity.
	 *
	 * @param restoreActivityTO
	 * @return true, if successful
	 */
	public boolean addEventToRestoreActivity(RestoreActivityTO restoreActivityTO);
	
	/**
	 * update status in restore activity
	 * @param restoreActivityTO
	 * @return
	 */
	public boolean updateEventToRestoreActivityHistoryTable(RestoreActivityTO restoreActivityTO);
	
	/**
	 * get current status from restore activity
	 * @return
	 */
	public RestoreActivityTO getCurrentStatusFromRestoreActivityHistoryTable(boolean getLatest);
	
	/**
	 * Takes no arguments, so the schema change is fixed by the implementation.
	 */
	public boolean alterTable();
	
}
