package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.to.FileTO;

import java.util.List;

/** The Interface SyncedFilesDAO.
 *
 */
public interface SyncedFilesDAO  {

	/** The Constant TABLE_SYNCED_FILES. */
    public static final String TABLE_SYNCED_FILES = "SyncedFiles";
	
	/** The Constant COLUMN_SYNCED_FILE_PATH. */
	public static final String COLUMN_SYNCED_FILE_PATH = "filepath";
	
	/** The Constant COLUMN_SYNCED_FILE_NAME_SELECTED. */
	public static final String COLUMN_SYNCED_FILE_NAME_SELECTED = "filename";
	
		
	/** The create synced files table sql query. */
	public static final String CREATE_SYNCED_FILES_TABLE_SQL_QUERY = BluSyncSQLConstants.CREATE_SYNCED_FILES_TABLE_SQL;
	
	/** Creates the synced files db.
	 *
	 * @return true, if successful
	 */
	public boolean createSyncedFilesDB();

	/**
	 * This method is used to insert the given file path to the table
	 * @param filePath
	 * @return
	 */
	public boolean insertFileTOListToTable(final String filePath);
	/**
	 * This method is used to insert the files to a table
	 * @param softDeletableList
	 * @return
	 */
	public boolean insertFileTOListToTable(final List<FileTO> softDeletableList);
	
	
}
