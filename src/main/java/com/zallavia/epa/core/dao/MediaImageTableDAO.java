/*
 * Declares create, read-all, list insert and list remove operations on a media image table of
 * MediaTO rows.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.MediaTO;

import java.util.List;

public interface MediaImageTableDAO {

	public void createTable();

	public List<MediaTO> readAllEntriesFromTable();

	boolean insertListIntoTable(List<MediaTO> mediaTOList);

	public boolean removeListFromTable(List<MediaTO> backupToList);

	
}
