package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;

import java.util.List;

/** The Interface FolderDAO.
 *
 */
public interface FolderDAO  {

	/** The Constant TABLE_FOLDER_SYNC. */
    public static final String TABLE_FOLDER_SYNC = "FolderSync";
	
	/** The Constant COLUMN_FOLDERPATH. */
	public static final String COLUMN_FOLDERPATH = "folderpath";
	
	/** The Constant COLUMN_IS_SELECTED. */
	public static final String COLUMN_IS_SELECTED = "isselected";
	
		
	/** The create folder table sql query. */
	public static final String CREATE_FOLDER_TABLE_SQL_QUERY = BluSyncSQLConstants.CREATE_FOLDER_TABLE_SQL;
	
	/** Creates the folder db.
	 *
	 * @return true, if successful
	 */
	public boolean createFolderDB();

	/** Gets the folder list to backup.
	 *
	 * @return the folder list to backup
	 */
	public List<String> getFolderListForCrawl();
	
	/** Gets the folder list count to backup.
	 *
	 * @return the folder list count to backup
	 */
	public int getFolderListCountForCrawl();
	
	/** Sets the folder list to backup.
	 *
	 * @param foldersToBackup the new folder list to backup
	 * @return true, if successful
	 */
	public boolean setFolderListForCrawl(List<String> foldersToBackup);
	
	/** Update folder list to backup.
	 *
	 * @param existingFolders the existing folders
	 * @param foldersToBackup the folders to backup
	 * @return true, successful
	 */
	public boolean updateFolderListForCrawl(List<String> existingFolders, List<String> foldersToBackup);
	
	/** Deselect all folders.
	 *
	 * @return true, if successful
	 */
	public boolean deselectAllFolders();
	
	/**
	 * Apply changes made in the watch list of folders.
	 * @param folders
	 * @return
	 */
	public boolean applySelectedFolders(List<String> folders);
	
	
	
}
