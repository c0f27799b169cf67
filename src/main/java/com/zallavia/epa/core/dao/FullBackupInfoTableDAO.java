/*
 * Declares creation, insertion, reading, altering and full clearing of a table of FullBackupInfoTO
 * records.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.FullBackupInfoTO;

import java.util.List;

public interface FullBackupInfoTableDAO {

	boolean createBackupInfoTable();

	boolean insertIntoBackupInfoTable(FullBackupInfoTO backupInfoTo);

	List<FullBackupInfoTO> getBackupInfoDetails();

	boolean clearEntireTable();

	boolean alterTable();

}
