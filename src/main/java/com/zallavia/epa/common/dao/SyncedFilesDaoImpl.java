/*
 * Maintains the SyncedFiles table of file path and name pairs. It can create the table, insert or
 * delete one fixed parent-folder row, and bulk-insert FileTO entries. It can also replace the
 * table's contents with those of another database file, which it attaches, copies from and
 * detaches. Each public method holds the lock on this object for its whole run, because they all
 * reuse the inherited conn and statement fields. Each public method also opens a connection with
 * getConnectionForWALMode and closes it before returning. The one exception is the attach step,
 * which leaves the connection open for the steps that follow it.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.SyncedFilesDAO;
import com.zallavia.epa.core.to.FileTO;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncedFilesDaoImpl extends BaseDAO implements SyncedFilesDAO {

	private Logger logger = LoggerFactory.getLogger(SyncedFilesDaoImpl.class);

	private static final String SQLEXCEPTION_INSERTINGTO_SYNCFILES_TABLE = "SQLException while inserting To Synced Files Table";

	public SyncedFilesDaoImpl(String uRL) {
		super(uRL);
	}

	@Override
	public boolean createSyncedFilesDB() {
		synchronized (this) {
			statement = null;
			boolean success = false;
			boolean gotConnection = getConnectionForWALMode();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(CREATE_SYNCED_FILES_TABLE_SQL_QUERY);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
					logger.error(""
							+ new StringBuilder(
									"sqlExeception while creating Synced Files DB")
									.append(e));
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/*
	 * On success the connection is left open so the caller can work on the
	 * attached database.
	 */
	private boolean attachImageTableDataInCurrentTable(
			String currentImageTableName) {
		synchronized (this) {
			boolean success = false;
			String sqlQuery;
			String tempPath = SettingHelper.getBaseDBUrl();
			StringBuilder sb = new StringBuilder();
			sb.append(tempPath).append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append(currentImageTableName);
			sqlQuery = new StringBuilder("attach database \"")
					.append(sb.toString()).append("\" as ")
					.append(currentImageTableName).append(";").toString();
			statement = null;
			boolean gotConnection = getConnectionForWALMode();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
					// The connection is closed only on this path. On success, the open connection
					// is what insertFileTOListToTable and detachImageTableDataInCurrentTable go on
					// to use.
					closeConnection();
					logger.error(""
							+ new StringBuilder(
									"SQLException while attaching Image Table")
									.append(e));
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					try {
						if (statement != null) {
							statement.close();
						}
					} catch (SQLException e) {
						logger.error(""
								+ new StringBuilder(
										"SQLException while closing statement object during attaching Image Table operation")
										.append(e));
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}

				}
			}
			return success;
		}
	}

	/**
	 * Opens no connection of its own. It must run while the connection left open by a successful
	 * attach is still live, and it closes that connection in finally whether or not the detach
	 * worked.
	 */
	private boolean detachImageTableDataInCurrentTable(
			String previousImageTableName) {
		synchronized (this) {
			boolean success = false;
			String sqlQuery;
			sqlQuery = new StringBuilder().append("DETACH DATABASE ")
					.append(previousImageTableName).append(";").toString();
			statement = null;
			try {
				statement = conn.prepareStatement(sqlQuery);
				statement.execute();
				statement.close();
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while Detaching Image Table", e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
			return success;
		}
	}

	/**
	 * Opens its own connection, which is closed in finally.
	 */
	public boolean deleteParentFolder() {
		synchronized (this) {
			// The parent-folder row is identified by a fixed filepath literal together with an
			// empty filename. insertParentFolder writes the same pair.
			StringBuilder sqlQueryDelete = new StringBuilder().append(
					"DELETE FROM ").append("SyncedFiles")
					.append(" WHERE filepath = \"ZallaVia\" AND filename = \"\"");
			statement = null;
			boolean success = false;
			boolean gotConnection = getConnectionForWALMode();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQueryDelete.toString());
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
					logger.error(SQLEXCEPTION_INSERTINGTO_SYNCFILES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	/**
	 * Returns nothing, so a failed connection or statement can only be seen in the log.
	 */
	public void insertParentFolder() {
		synchronized (this) {
			logger.debug("Inserting parent folder to SyncedFiles table");
			StringBuilder sqlQueryInsert = new StringBuilder()
					.append("insert into ")
					.append("SyncedFiles")
					.append(" (filepath,filename) VALUES (\"ZallaVia\", \"\")");
			statement = null;
			boolean gotConnection = getConnectionForWALMode();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQueryInsert
							.toString());
					statement.execute();
					statement.close();
				} catch (SQLException e) {
					logger.error(
							"SQLException while inserting parent folder  To Synced Files Table",
							e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
		}
	}

	@Override
	public boolean insertFileTOListToTable(String currentImageTableName) {
		synchronized (this) {
			StringBuilder sqlQueryDeleteDifference = new StringBuilder()
					.append("DELETE FROM ")
					.append("SyncedFiles")
					.append(" WHERE NOT EXISTS ( SELECT * FROM ")
					.append(currentImageTableName)
					.append(" c WHERE SyncedFiles.filename = c.filename and SyncedFiles.filepath = c.filepath)");
			StringBuilder sqlQueryInsert = new StringBuilder()
					.append("insert into ")
					.append("SyncedFiles")
					.append(" SELECT filepath,filename FROM ")
					.append(currentImageTableName).append("; ");
			statement = null;
			boolean success = false;
			// If the attach fails, nothing else runs and the result is false.
			if (attachImageTableDataInCurrentTable(currentImageTableName)) {
				try {
					statement = conn.prepareStatement(sqlQueryDeleteDifference
							.toString());
					statement.execute();
					statement.close();
					statement = conn
							.prepareStatement(sqlQueryInsert.toString());
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
					logger.error(SQLEXCEPTION_INSERTINGTO_SYNCFILES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}
				// Detach runs even when the delete or insert failed, so the attached database is
				// released before the connection is closed.
				detachImageTableDataInCurrentTable(currentImageTableName);
				closeConnection();
			}
			return success;
		}
	}

	@Override
	public boolean insertFileTOListToTable(List<FileTO> syncedFilesFileTOList) {
		synchronized (this) {
			StringBuilder sqlQuery = new StringBuilder().append("insert into ")
					.append("SyncedFiles")
					.append(" Values(?,?);");
			statement = null;
			boolean success = false;
			boolean gotConnection = getConnectionForWALMode();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery.toString());
					int listsize = syncedFilesFileTOList.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						FileTO currentFilesTO = syncedFilesFileTOList
								.get(recordCount);
						statement.setString(1,
								currentFilesTO.getAbstractFilePath());
						statement.setString(2, currentFilesTO.getFileName());
						statement.addBatch();
						// The batch is flushed whenever the index is a multiple of 1000, which is
						// after the records at indexes 0, 1000, 2000 and so on. The executeBatch
						// after the loop sends whatever is left.
						if ((recordCount % 1000) == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					statement.close();
					conn.commit();
					success = true;
				} catch (SQLException e) {
					logger.error(SQLEXCEPTION_INSERTINGTO_SYNCFILES_TABLE, e);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}
}
