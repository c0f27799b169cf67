/*
 * Declares storage for media parent folders, inserted and removed singly or in lists, read back,
 * updated in bulk and cleared.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.MediaFolderTO;

import java.util.List;

public interface MediaTableDAO {

	public boolean createMediaTable();

	/**
	 * List methods take BackupFolderTO, while single-folder methods and getAllFolderToBackUpFiles
	 * use MediaFolderTO, so callers handle both types.
	 */
	public boolean insertListOfParentFoldersToTable(List<BackupFolderTO> backupFolderToList);

	public boolean insertAParentFolder(MediaFolderTO mediaFolderTO);

	public boolean removeListOfFolderFromTable(List<BackupFolderTO> list);

	public boolean removeAParentFolder(MediaFolderTO mediaFolderTO);

	public List<MediaFolderTO> getAllFolderToBackUpFiles();

	public void updateAll(List<BackupFolderTO> folders);

	public boolean clearTable();

}
