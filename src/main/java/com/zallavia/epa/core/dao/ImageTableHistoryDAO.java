package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.CrawlDbTo;

/** The Interface ImageTableHistoryDAO.
 *
 */
public interface ImageTableHistoryDAO  {

	/** The Constant COLUMN_FILE_NAME. */
	public static final String COLUMN_FILE_NAME = "filename";
	
	/** The Constant COLUMN_FILE_PATH. */
	public static final String COLUMN_FILE_PATH = "filepath";
	
	/** The Constant COLUMN_FILE_CHECKSUM. */
	public static final String COLUMN_FILE_CHECKSUM = "checksum";
	
	/** The Constant COLUMN_FILE_METADATA. */
	public static final String COLUMN_FILE_METADATA = "metadata";
	
	/** The Constant COLUMN_FILE_MODIFIED_TIMESTAMP. */
	public static final String COLUMN_FILE_MODIFIED_TIMESTAMP = "modifiedtimestamp";
	
	/** The Constant COLUMN_FILE_IS_FOLDER. */
	public static final String COLUMN_FILE_IS_FOLDER = "folder";
	
	/** The Constant COLUMN_FILE_IS_EXIST. */
	public static final String COLUMN_FILE_IS_EXIST = "exist";
	
	/** The Constant HISTORY_IMAGE_TABLE_NAME. */
	public static final String HISTORY_IMAGE_TABLE_NAME = "ImageTableHistory";
	
	/** The Constant COLUMN_NAME. */
	public static final String COLUMN_NAME = "name";
	
	/** The Constant CREATE_IMAGE_TABLE_HISTORY_SQLQUERY. */
	public static final String CREATE_IMAGE_TABLE_HISTORY_SQLQUERY = BluSyncSQLConstants.CREATE_IMAGE_TABLE_HISTORY_SQLQUERY;

	
	/** Creates the image table history.
	 *
	 * @return true, if successful
	 */
	public boolean createImageTableHistory();
	
	/** Creates the image table.
	 *
	 * @param type the type
	 * @return the crawl db to
	 */
	public CrawlDbTo createImageTable(ActivityTO type);
	
	/** Delete image table.
	 *
	 * @param tableName the table name
	 * @param activityTO the activity TO
	 * @return true, if successful
	 */
	public boolean deleteImageTable(String tableName, ActivityTO activityTO);
	
	/** Gets the current image table name.
	 *
	 * @return the current image table name
	 */
	public String getCurrentImageTableName();
	
	/** Gets the previous image table name.
	 *
	 * @return the previous image table name
	 */
	public String getPreviousImageTableName();
	
	/** Gets the oldest image table name.
	 *
	 * @return the oldest image table name
	 */
	public String getOldestImageTableName();
	
}
