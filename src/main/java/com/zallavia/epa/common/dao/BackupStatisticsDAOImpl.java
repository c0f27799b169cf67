/*
 * Records the outcome of each backed-up file in SQLite. Files are inserted with status Failed,
 * later switched to Uploaded by matching path and name, and can be given a failure reason once
 * alterTable has added that column. createBackupStatisticsTable has to succeed before the other
 * calls can, and alterTable has to run before getBackUpFiles or
 * updateFailedStatusFileNameIntoTable can succeed. Every method holds the instance lock and
 * catches SQLException and RuntimeException, so failure shows up as a false, zero or null return
 * rather than as a thrown exception.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.BackupStatisticsDAO;
import com.zallavia.epa.core.to.BackUpStatFileTO;
import com.zallavia.epa.core.to.BackupTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data access for the BKUP_STAT table, which holds one row per backed-up file with its name, path,
 * size and status. Every method opens a connection, does its work and closes it in finally, so no
 * connection outlives a call.
 */
public class BackupStatisticsDAOImpl extends BaseDAO
						implements BackupStatisticsDAO {

	private Logger logger = LoggerFactory.getLogger(BackUpFolderDAOImpl.class);

	private static final String DELETEFROM = "delete from ";
	private static final String SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS = "SQLException while inserting list of parent folders";
	
	/**
	 * The URL is handed to BaseDAO, which provides the inherited conn and statement fields and the
	 * getConnection and closeConnection calls that each method here uses.
	 */
	public BackupStatisticsDAOImpl(String sqliteURL){
		super(sqliteURL);
	}

	@Override
	public boolean createBackupStatisticsTable() {
		// The lock serializes use of the inherited statement and conn fields, which every method
		// here reassigns. Without it, two threads could replace each other's statement partway
		// through a call.
		synchronized (this) {
			String sql = BluSyncSQLConstants.CREATE_BACKUP_STATISTICS_TABLE_QUERY;
			// This becomes true only when execute returns without throwing. If getConnection
			// returns false, nothing runs and false is returned.
			boolean isRecordCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.execute();
				
					isRecordCreated = true;
				} catch (SQLException exception) {
					logger.error("SQLException while creating backup Staitstics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isRecordCreated;
		}

	}
	@Override
	public boolean insertFileNameIntoTable(BackupTO backupTO) {
		synchronized (this) {
			// Each call adds a new row and nothing here looks for an existing row with the same
			// path and name, so repeated calls add further rows unless the table definition
			// forbids them.
			String sql = "insert into BKUP_STAT(filename,filepath,size,status) values(?,?,?,?);";
			boolean isRecordCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.setString(1, backupTO.getFileName());
					statement.setString(2, backupTO.getAbstractFilePath());
					// Size is stored as text; getBackUpFiles parses it back with Long.valueOf.
					statement.setString(3, String.valueOf(backupTO.getFileSize()));
					// New rows start as Failed. Only the two status-update methods later switch
					// matching rows to Uploaded, so a row keeps Failed if neither is called for
					// it.
					statement.setString(4, "Failed");
					statement.execute();

					isRecordCreated = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting parent folder into backup statics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isRecordCreated;
		}
	
	}
	
	@Override
	public List<BackUpStatFileTO> getBackUpFiles() {
		synchronized (this) {
			String sql = "select * from BKUP_STAT";
			// This stays null when getConnection fails. Callers therefore get null for no
			// connection, but a list, possibly empty, once the query has started.
			List<BackUpStatFileTO> backUpStatFiles = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					resultSet = statement.executeQuery();
					// The list is created before the loop, so an exception partway through still
					// returns the rows read up to that point.
					backUpStatFiles = new ArrayList<BackUpStatFileTO>();
					if (null != resultSet) {
						while (resultSet.next()) {
							BackUpStatFileTO backUpStatFileTO = new BackUpStatFileTO();
							backUpStatFileTO.setFileName(resultSet
									.getString("filename"));
							backUpStatFileTO.setFilePath(resultSet
									.getString("filepath"));
							// A null or non-numeric size makes Long.valueOf throw
							// NumberFormatException. The RuntimeException handler logs it, and
							// reading stops at that row.
							backUpStatFileTO.setSize(Long.valueOf(resultSet.getString("size")));
							backUpStatFileTO.setFileStatus(resultSet
									.getString("status"));
							// The failedreason column is added by alterTable. Until that has run,
							// this lookup throws SQLException on the first row, so the list comes
							// back empty.
							backUpStatFileTO.setFailedReason(resultSet
									.getString("failedreason"));
							backUpStatFiles.add(backUpStatFileTO);
						}
					}
				} catch (SQLException exception) {
					logger.trace(exception+"");
					logger.error("SQLException while selcting from backup statics table",
							exception.getMessage());
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					if (null != resultSet) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error(
									new StringBuilder(
											"SQLException while closing result set for geting backup files")
											.append(e).toString());
						}catch(RuntimeException e){
							logger.error("Runtime Exception...", e);
						}
					}

					// release resources
					closeConnection();
				}
			}
			return backUpStatFiles;
		}
	
	}
	
	@Override
	public int getCountOfTable() {
		synchronized (this) {
			// COUNT(*) yields exactly one row, so the loop runs once and count takes that value.
			String sql = "SELECT COUNT(*) FROM BKUP_STAT";
			statement = null;
			ResultSet resultSet = null;
			// This stays 0 on a connection or query failure, which a caller cannot tell apart from
			// an empty table.
			int count = 0;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					resultSet = statement.executeQuery();
					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}
					resultSet.close();
				} catch (SQLException exception) {
					logger.error(
							"SQLException while selcting from backup statistics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// The try block may already have closed this result set. Under JDBC, closing a
					// closed ResultSet has no effect, so the second close is harmless.
					if (null != resultSet) {
						try {
							resultSet.close();
						} catch (SQLException exception) {
							logger.error(
									new StringBuilder(
											"SQLException while closing result set for selcting from backup statistics table")
											.append(exception).toString());
						}catch(RuntimeException e){
							logger.error("Runtime Exception...", e);
						}
					}
					// release resources
					closeConnection();
				}
			}
			return count;
		}

	}
	@Override
	public boolean clearEntireTable() {
		synchronized (this) {
			// Every row is removed but the table and its columns remain, so inserts can follow
			// without recreating it.
			String sql = DELETEFROM + "BKUP_STAT";
			boolean isDeleted = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.execute();
					isDeleted = true;
				} catch (SQLException exception) {
					logger.error("SQLException while deleting from backup statics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isDeleted;
		}
	
	}
	@Override
	public boolean insertListOfFileNamesIntoTable(List<BackupTO> backupTOs) {
		synchronized (this) {
			String sql = "insert into BKUP_STAT(filename,filepath,size,status) values(?,?,?,?);";
			boolean isProcessSucess = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					// A null list throws NullPointerException here, which is caught as
					// RuntimeException and gives false. An empty list runs an empty batch, commits
					// and gives true.
					int listsize = backupTOs.size();
					// With auto-commit off, the periodic flushes and the final executeBatch all
					// belong to the one commit below.
					conn.setAutoCommit(false);

					for (int recordCount = 0; recordCount < listsize; recordCount++) {
						// Folder entries are skipped, so only files get rows.
						if (!backupTOs.get(recordCount).isFolder()) { 
							statement.setString(1, backupTOs.get(recordCount).getFileName());
							statement.setString(2, backupTOs.get(recordCount).getAbstractFilePath());
							statement.setString(3, String.valueOf(backupTOs.get(recordCount).getFileSize()));
							statement.setString(4, "Failed");
							
							statement.addBatch();

							// Flushes when the list index is a multiple of 1000 (0, 1000, 2000,
							// ...), which keeps the pending batch bounded. The index also counts
							// folders, so a flush happens only when a file sits at such an index.
							// The executeBatch after the loop sends whatever is left.
							if (recordCount % 1000 == 0) {
								statement.executeBatch();
								statement.clearBatch();
							}
						}
					}
					statement.executeBatch();
					// Nothing is visible to other connections until this commit. An exception
					// before it leaves isProcessSucess false.
					conn.commit();
					isProcessSucess = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS,
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isProcessSucess;
		}
	
	}
	@Override
	public boolean updateStatusForListOfFileNamesIntoTable(
			List<BackupTO> backupTOs) {
		synchronized (this) {
			// Unlike the insert, this loop does not skip folders. Each entry updates the rows that
			// match both its path and its name.
			String completed ="Uploaded";
			String sql = "Update BKUP_STAT set status=?  where filepath=?  AND filename=?;";
			boolean isProcessSucess = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					// An entry with no matching row changes nothing and does not count as a
					// failure. Success only means every batch ran and the commit completed.
					int listsize = backupTOs.size();
					conn.setAutoCommit(false);

					for (int recordCount = 0; recordCount < listsize; recordCount++) {
						statement.setString(1, completed);
						statement.setString(2, backupTOs.get(recordCount).getAbstractFilePath());
						statement.setString(3, backupTOs.get(recordCount).getFileName());
						statement.addBatch();

						// Same flush rule as the insert: indices 0, 1000, 2000 and so on each
						// trigger executeBatch. For example, 2500 entries go out as batches of 1,
						// 1000, 1000 and a final 499.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
					}
					statement.executeBatch();
					conn.commit();
					isProcessSucess = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting list of parent folders into backup statics table:",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isProcessSucess;
		}
	
	}
	@Override
	public boolean updateStatusFileNameIntoTable(BackupTO file) {
		synchronized (this) {
			String completed ="Uploaded";
			String sql = "Update BKUP_STAT set status=?  where filepath=?  AND filename=?;";
			boolean isRecordCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.setString(1, completed);
					statement.setString(2, file.getAbstractFilePath());
					statement.setString(3, file.getFileName());
					statement.execute();
					statement.close();
					// This is set even when no row matched the path and name, because the update
					// count from execute is never read.
					isRecordCreated = true;
				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS,
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isRecordCreated;
		}
	
	}
	@Override
	public boolean updateFailedStatusFileNameIntoTable(BackupTO file, String reason) {
		synchronized (this) {
			// Only failedreason is written, so status keeps its current value, such as Failed from
			// the insert. Before alterTable has added the column, this statement fails and false
			// is returned.
			String sql = "Update BKUP_STAT set failedreason=?  where filepath=?  AND filename=?;";
			boolean isRecordCreated = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(sql);
					statement.setString(1, reason);
					statement.setString(2, file.getAbstractFilePath());
					statement.setString(3, file.getFileName());
					statement.execute();
					statement.close();
					isRecordCreated = true;
				} catch (SQLException exception) {
					logger.error(
							SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS,
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				} finally {
					// release resources
					closeConnection();
				}
			}
			return isRecordCreated;
		}
	
	}

	@Override
	public boolean alterTable() {
		synchronized (this) {
		boolean isCreated = false;
		statement = null;
		// This method alone calls getConnectionForCreatingDatabase; every other method in the
		// class calls getConnection.
		boolean gotConnection = getConnectionForCreatingDatabase();
		if (gotConnection) {
			try {
				// SQLite rejects adding a column that already exists. A second call therefore logs
				// an SQLException and returns false.
				statement = conn.prepareStatement("ALTER table BKUP_STAT ADD COLUMN failedreason TEXT;");
				statement.execute();
				statement.close();
				isCreated = true;
			} catch (SQLException e) {
				logger.error(new StringBuilder("sqlExeception in creating activity table").append(e).toString());
			}catch(RuntimeException e){
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return isCreated;
		}
	}

}
