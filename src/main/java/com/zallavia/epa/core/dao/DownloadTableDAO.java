/*
 * Contract for the DownloadTable that holds FileTO entries. Rows are inserted as a list, read back
 * whole or sorted up to a given limit, removed singly or as a list, counted, or cleared. The
 * column-name constants name the table's columns so that implementations build their SQL from one
 * place.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.to.FileTO;

import java.util.List;

public interface DownloadTableDAO {

	public static final String TABLE_DOWNLOAD = "DownloadTable";

	public static final String COLUMN_FILENAME = "filename";

	public static final String COLUMN_FILEPATH = "filepath";

	public static final String COLUMN_CHECKSUM = "checksum";

	public static final String COLUMN_METADATA = "metadata";

	public static final String COLUMN_MODIFIED_TIMESTAMP = "modifiedtimestamp";

	public static final String COLUMN_IS_FOLDER = "folder";

	public static final String COLUMN_IS_EXIST = "exist";
	
	public static final String COLUMN_FILE_REV_ID = "fileRevId";

	/**
	 * Interface fields are implicitly static final, but the StringBuilder they hold is mutable and
	 * shared by every implementation. It starts with CREATE_TABLE_DOWNLOAD_SQLQUERY, and any
	 * append changes the query for all users.
	 */
	public static StringBuilder createDownloadTableSqlQuery = new StringBuilder()
			.append(BluSyncSQLConstants.CREATE_TABLE_DOWNLOAD_SQLQUERY);

	public boolean createDownloadTable();

	public boolean insertListToTable(List<FileTO> downloads);

	public long getRowCountFromTable();

	public List<FileTO> selectListFromTable();

	public List<FileTO> selectSortedListFromTable(int downloadLimit);

	public void removeListFromTable(List<FileTO> downloads);

	public void removeFromTable(FileTO downLoad);

	public void clearTable();

	public long getFileCountFromTable();

}
