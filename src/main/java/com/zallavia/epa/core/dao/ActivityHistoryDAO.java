package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.ActivityTO;

import java.util.List;

/** The Interface ActivityHistoryDAO.
 *
 */
public interface ActivityHistoryDAO {


	/** Creates the activity history DB.
	 *
	 * @return true, if successful
	 */
	public boolean createActivityHistoryDB();

	/** Adds the event to activity history table.
	 *
	 * @param ActivityTO the activity TO
	 */
	public long addEventToActivityHistoryTable(ActivityTO ActivityTO);
	
	/** Update event to activity history table.
	 *  
	 * @param ActivityTO
	 * @return true, if successful
	 */
	public boolean updateEventToActivityHistoryTable(ActivityTO ActivityTO);

	/** Gets the gets the current status from activity history table.
	 *
	 * @return the gets the current status from activity history table
	 */
	public ActivityTO getCurrentStatusFromActivityHistoryTable();

	/** Gets the all records from activity history.
	 *
	 * @return the all records from activity history
	 */
	public List<ActivityTO> getAllHistoryActivityHistoryTable();
	
	
	/** This method cleans the activity table by updating the status of last 
	 * recrds and removing the IN_PROCESS status
	 * 	 
	 * @return
	 */
	public boolean cleanActivityHistoryTable();
	
	/** This method drops the Activity table
	 *  
	 * @return
	 */
	public boolean dropActivityHistoryTable();

	/**
	 * Returns a single ActivityTO, not a list, so callers get at most one entry. The interface
	 * does not promise a non-null result when the table holds no matching entry, so callers should
	 * check for null before use.
	 */
	public ActivityTO getlastSuccessfullEntryFromActivityHistoryTable();
	
	/** This method is used to get the selected activity events
	 *  * @param successOnly (true if you are filtering based on success, false if you need all the records)
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<ActivityTO> getSelectRecordsFromHistoryActivityHistoryTable(boolean successOnly, long startTime, long endTime);
}
