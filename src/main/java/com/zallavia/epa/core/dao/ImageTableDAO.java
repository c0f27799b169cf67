package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.RenamedTO;

import java.util.List;

/** The <code>ImageTableDAO</code> is used to create image table from the crawled data.
 * 
 * 
 */
public interface ImageTableDAO {
	
	/**
	 * These are compile-time String constants, so they are inlined into callers, and code using
	 * them must be recompiled after a change. They hold the same strings as the column constants
	 * in DownloadTableDAO, UploadTableDAO and ImageTableHistoryDAO. A value changed here alone
	 * will no longer match those tables.
	 */
	public static final String COLUMN_FILENAME = "filename";
	public static final String COLUMN_FILEPATH = "filepath";
	public static final String COLUMN_CHECKSUM = "checksum";
	public static final String COLUMN_METADATA = "metadata";
	public static final String COLUMN_MODIFIED_TIMESTAMP = "modifiedtimestamp";
	public static final String COLUMN_IS_FOLDER = "folder";
	public static final String COLUMN_IS_EXIST = "exist";
	
	/**
	 * This method is used to identify if it is a first crawl. If it is a first
	 * crawl, it creates a image snap shot in the table and returns true. Other
	 * wise, it returns false.
	 * 
	 * @return
	 */
	public boolean storeImageInformation(List<FileTO> fileTOList,
			String tableName);
	
	/**
	 * A single-file overload of the list version. The caller always names the target table, so the
	 * same methods work on any image table, such as those named by ImageTableHistoryDAO.
	 */
	public boolean storeImageInformation(FileTO fileTO,
			String tableName);

	/**
	 * This method is used to get file information from the specified image
	 * table.
	 * 
	 * @return
	 */
	public List<FileTO> getImageInformation(String tableName);
	
	/**
	 * This method is used to get file information from the specified image
	 * table with miniCloud ID
	 * 
	 * @return
	 */
	public List<FileTO> getImageInformationWithMiniCloudId(String tableName,String miniCloudID);
	
	/**
	 * This method is used to identify the deleted files between two image
	 * tables.
	 * 
	 * @return
	 */
	public List<FileTO> getDeletedFilesBetweenImageTables(String oldImageTable, String latestImageTable);
	
	/**
	 * This method is used to identify the newly added files between two image
	 * tables.
	 * 
	 * @return
	 */
	public List<FileTO> getNewlyCreatedFilesBetweenImageTables(String oldImageTable, String latestImageTable,String localDirPath);
	
	/**
	 * This method is used to identify the modified files between two image
	 * tables.
	 * 
	 * @return
	 */
	public List<FileTO> getFilesModifilesBetweenImageTables(
			String oldImageTable, String latestImageTable,String localDirPath);
	
	/**
	 * This method is used to pick up the files from the previous image table
	 * which are not still modified.
	 * 
	 * @param oldImageTable
	 * @param latestImageTable
	 * @return
	 */
	public boolean addPreviousFilesFromPreviousImageTable(String oldImageTable,String olderImageTable, String latestImageTable,String localDirPath);
	
	/**
	 * This method is used to remove the entries from table.
	 * 
	 * @param filesList
	 * @return
	 */
	public boolean removeFromTable(List<RenamedTO> filesList,String tableName);
	
	/**
	 * Takes FileTO entries, whereas removeFromTable takes RenamedTO entries. Pick the overload by
	 * element type, since both remove rows from the named table.
	 */
	public boolean removeFilTOListFromTable(List<FileTO> filesList,String tableName);
	
	/**
	 * This method is used to update the misleading entries in the table.
	 * 
	 * @param filesList
	 * @return
	 */
	public boolean updateTable(List<RenamedTO> filesList,String tableName);

	/** This method is used to update the MD5 hash of the file in the table
	 * @param fileTO
	 * @return
	 */
	public boolean updateMD5(String tableName,FileTO fileTO);

	
}
