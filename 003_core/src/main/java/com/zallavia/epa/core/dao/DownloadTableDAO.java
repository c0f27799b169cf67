package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.to.FileTO;

import java.util.List;

/** The Interface DownloadTableDAO.
 *
 */
public interface DownloadTableDAO  {

	/** The Constant TABLE_DOWNLOAD. */
    public static final String TABLE_DOWNLOAD = "DownloadTable";
	
	/** The Constant COLUMN_FILENAME. */
	public static final String COLUMN_FILENAME = "filename";
	
	/** The Constant COLUMN_FILEPATH. */
	public static final String COLUMN_FILEPATH = "filepath";
	
	/** The Constant COLUMN_CHECKSUM. */
	public static final String COLUMN_CHECKSUM = "checksum";
	
	/** The Constant COLUMN_METADATA. */
	public static final String COLUMN_METADATA = "metadata";
	
	/** The Constant COLUMN_MODIFIED_TIMESTAMP. */
	public static final String COLUMN_MODIFIED_TIMESTAMP = "modifiedtimestamp";
	
	/** The Constant COLUMN_IS_FOLDER. */
	public static final String COLUMN_IS_FOLDER = "folder";
	
	/** The Constant COLUMN_IS_EXIST. */
	public static final String COLUMN_IS_EXIST = "exist";
	
	/** The Constant COLUMN_FILE_REV_ID. */
	public static final String COLUMN_FILE_REV_ID = "fileRevId";
		
	/** The create download table sql query. */
	public StringBuilder createDownloadTableSqlQuery = new StringBuilder().append(BluSyncSQLConstants.CREATE_TABLE_DOWNLOAD_SQLQUERY);
	
	/** Creates the download table db.
	 *
	 * @return true, if successful
	 */
	public boolean createDownloadTable();

	/** Insert list to table.
	 *
	 * @param removableDirList the removable dir list
	 * @return true, if successful
	 */
	public boolean insertListToTable(List<FileTO> removableDirList);
	
	/**
	 * Returns a long, unlike the int counts in the backup DAOs, so row counts above 2147483647 are
	 * not truncated. The column constants above are compile-time constants that get inlined into
	 * callers. Classes that use them must be recompiled if a value changes, and the names must
	 * match the columns created by createDownloadTableSqlQuery.
	 */
	public long getRowCountFromTable();
	
	
	/** This method is used to select records from the table
	 * @return
	 */
	public List<FileTO> selectListFromTable();
	
	/**
	 * This method is used to select records from the table sorted accrording to its last modified timestamp
	 * @return
	 */
	public List<FileTO> selectSortedListFromTable();
	
	/** This method is used to delete the entries from the table 
	 * @param columnList
	 */
	public void removeListFromTable(List<FileTO> columnList);	
			
	/** This method is used to delete the entries from the table
	 * @param column
	 * **/
	public void removeFromTable(FileTO column);
	
	/** This method is used to clear the table */
	public void clearTable();
	
	
}
