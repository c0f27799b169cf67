/*
 * Declares storage for the backup image of crawled files across a main table, a temporary table, a
 * previous table and an old previous table, plus a separate dedup table of DedupTO rows. Files
 * enter as File objects or BackupTO lists and come back as BackUpCrawlFileTO lists, and
 * getAddedORDeletedFilesByComparing takes the name of the table to compare against. Copy methods
 * move contents between the main and previous tables and between the old and previous tables, with
 * the direction chosen by a string argument.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DedupTO;

import java.io.File;
import java.util.List;

/**
 * This interface is used to communicate with Data base and returns the table
 * 
 */
public interface NewBackupImageDAO 
{

    public boolean createNewBackUpImageTable();

    public boolean createNewBackUpImageTempTable();

    public boolean createNewPrevBackUpImageTable();

    public boolean insertFileNameIntoTable(File f);

    public List<BackUpCrawlFileTO> getCrawlBackUpFiles();

    public int getCountOfTable();

    public boolean clearEntireTable();

    public boolean insertListOfFileNamesIntoTable(List<File> f);

    public boolean alterTable();

    public boolean clearEntirePrevBackupImageTable();

    public List<BackUpCrawlFileTO> getAddedORDeletedFilesByComparing(String bckpImgTable);

    public boolean insertListOfBackupTOsIntoTable(List<BackupTO> backupTOList);

    public boolean deleteFailedFilesFromBackupImageTable(List<BackupTO> removalBackupList);

    public boolean createDedupTable();

    public boolean insertListOfDedupsIntoTable(List<DedupTO> dedupToList);

    public List<DedupTO> getListOfDedupsFromTable();

    public boolean clearDedupTable();

    public List<BackUpCrawlFileTO> getDeletedList(List<BackUpCrawlFileTO> diffList);

    public boolean copyNewToPrevOrPrevToNewBackUpImageTable(String selectedTable);

    public boolean createOldPrevBackUpImageTable();

    public boolean copyOldToPrevOrPrevToOldBkUpImgTable(String selectedTable);

    public boolean clearEntireOldBackupImageTable();

    public boolean renameTable(String oldName, String newName);

    public boolean clearEntireTempTable();

    public boolean dropTable(String tableName);

    /**
     * Deletes by integer IDs, matching the ID type of NewBackUpCrawlDAO.removeListFromTableByIds.
     */
    public boolean removeListFromTableById(List<Integer> bulkRestoreIds);

}
