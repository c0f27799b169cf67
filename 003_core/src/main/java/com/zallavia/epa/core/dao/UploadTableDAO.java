package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RenamedTO;

import java.util.List;

/** The Interface UploadTableDAO.
 *
 */
public interface UploadTableDAO  {

	/** The Constant TABLE_UPLOAD. */
	public static final String TABLE_UPLOAD = "UploadTable";
	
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
		
	/** The create upload table sql query. */
	public StringBuilder createUploadTableSqlQuery = new StringBuilder().append(BluSyncSQLConstants.CREATE_TABLE_UPLOAD_SQLQUERY);
	
	/** Creates the upload table db.
	 *
	 * @return true, if successful
	 */
	public boolean createUploadTable();

	/** Insert list to table.
	 *
	 * @param removableDirList the removable dir list
	 * @return true, if successful
	 */
	public boolean insertListToTable(List<FileTO> removableDirList);
	
	
	/**
	 * Returns a long, so counts above 2147483647 are not truncated. The column constants above are
	 * inlined compile-time constants and must match the columns built by
	 * createUploadTableSqlQuery. updateTable takes RenamedTO entries, while the remove methods
	 * take FileTO, so callers must pass the element type each method expects.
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
	
	/** This method is used to update the entries from the table 
	 * @param columnList
	 */
	public boolean updateTable(List<RenamedTO> columnList);	
	
	/** This method is used to delete the entries from the table
	 * @param column
	 * **/
	public void removeFromTable(FileTO column);
	
	/** This method is used to clear the table */
	public void clearTable();
	
}
