/*
 * Contract for the UploadTable that holds FileTO entries. It uses the same column names as the
 * download table but has no file revision id column. Entries are inserted as a list, read whole or
 * sorted, removed, cleared, and updated in place from a list of RenamedTO entries.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RenamedTO;

import java.util.List;

public interface UploadTableDAO {

	public static final String TABLE_UPLOAD = "UploadTable";

	public static final String COLUMN_FILENAME = "filename";

	public static final String COLUMN_FILEPATH = "filepath";

	public static final String COLUMN_CHECKSUM = "checksum";

	public static final String COLUMN_METADATA = "metadata";

	public static final String COLUMN_MODIFIED_TIMESTAMP = "modifiedtimestamp";

	public static final String COLUMN_IS_FOLDER = "folder";

	public static final String COLUMN_IS_EXIST = "exist";

	/**
	 * This is a mutable builder shared by all implementations and seeded with
	 * CREATE_TABLE_UPLOAD_SQLQUERY. Appending to it alters the create statement everywhere.
	 */
	public static StringBuilder createUploadTableSqlQuery = new StringBuilder()
			.append(BluSyncSQLConstants.CREATE_TABLE_UPLOAD_SQLQUERY);

	public boolean createUploadTable();

	public boolean insertListToTable(List<FileTO> uploads);

	public long getFileCountFromTable();

	public List<FileTO> selectListFromTable();
	
	/**
	 * Unlike the download table's sorted read, this one takes no row limit.
	 */
	public List<FileTO> selectSortedListFromTable();

	public void removeListFromTable(List<FileTO> uploads);

	public void removeFromTable(FileTO upload);

	public boolean updateTable(List<RenamedTO> renamedUploads);
	
	public void clearTable();
}
