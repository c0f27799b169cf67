/*
 * Declares storage for three crawl tables: the backup crawl table of file names, a backup
 * statistics crawl table, and a snapshot crawl table of folders. The first two are filled from
 * File lists and read back as BackUpCrawlFileTO lists; snapshot entries are written together with
 * the current BackupActivityTO and read back by snapshot ID.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;

import java.io.File;
import java.util.List;

public interface BackupCrawlDAO {

	public boolean createBackUpCrawlTable();

	boolean clearTable(List<BackUpCrawlFileTO> removableDirBackups);

	public boolean insertFileNameIntoTable(File f);

	public List<BackUpCrawlFileTO> getCrawlBackUpFiles();

	public int getCountOfTable();
	
	public boolean clearEntireTable();

	public boolean insertListOfFileNamesIntoTable(List<File> f);

	public boolean createBackUpStatisticsCrawlTable();
	
	public boolean insertListOfFileNamesIntoBackupStatCrawlTable(List<File> f);
	
	public boolean clearEntireBackupStatCrawlTable();
	
	public List<BackUpCrawlFileTO> getBackupStatCrawlBackUpFiles();
	
    public boolean alterTable();
    
    public boolean createSnapshotCrawlTable();
	
	public boolean insertListOfSnapshotFileNamesIntoSnapshotCrawlTable(List<BackupFolderTO> f, BackupActivityTO currentActivityTO);
	
	public List<BackupFolderTO> getSnapshotCrawlBackUpFiles(String snapshotId);
	
	public boolean clearEntireSnapshotCrawlTable();
}
