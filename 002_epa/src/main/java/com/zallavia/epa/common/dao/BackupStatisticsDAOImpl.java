/*
 * Stores and reads per-file backup records in an SQLite table named BKUP_STAT, using the single
 * connection that BaseDAO opens and closes. Each method locks on this object and opens the
 * connection with getConnection. It then runs one prepared statement or batch and closes the
 * connection in finally, so two calls on the same object never use the shared conn and statement
 * fields at once. Inserts record each file with status "Failed". The update methods later set the
 * status to "Uploaded" or fill in a failed reason, matching rows by filepath and filename. SQL and
 * runtime exceptions are logged and reported as false, null or 0 rather than thrown.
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
 * When getConnection returns false, a method skips its query and returns its failure value. This
 * happens while another connection from this object is still counted as open.
 */
public class BackupStatisticsDAOImpl extends BaseDAO implements BackupStatisticsDAO{
	private Logger logger = LoggerFactory
			.getLogger(BackUpFolderDAOImpl.class);
	private static final String DELETEFROM ="delete from ";
	private static final String SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS = "SQLException while inserting list of parent folders";


	public BackupStatisticsDAOImpl(String url) {
		super(url);
	}
	/**
	 * Runs the creation query from BluSyncSQLConstants and returns true only if execute completed
	 * without an exception.
	 */
	public boolean createBackupStatisticsTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_BACKUP_STATISTICS_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while creating backup Staitstics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Inserts one row and stores the size as text through String.valueOf, so 2048 becomes "2048".
	 * getBackUpFiles parses that text back with Long.valueOf.
	 */
	@Override
	public boolean insertFileNameIntoTable(BackupTO backupTO) {
		synchronized (this) {
			String query = "insert into BKUP_STAT(filename,filepath,size,status) values(?,?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("insert into BKUP_STAT(filename,filepath,size,status) values(?,?,?,?);");
						statement.setString(1, backupTO.getFileName());
						statement.setString(2, backupTO.getAbstractFilePath());
						statement.setString(3,String.valueOf(backupTO.getFileSize()));
						// A new row starts as "Failed", so a file counts as not uploaded until an
						// update method marks it "Uploaded".
						statement.setString(4,"Failed");
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while inserting parent folder into backup statics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Returns null when no connection could be opened and an empty list when the table has no
	 * rows. If an exception occurs mid-read, it returns the rows read before it, because the list
	 * is created before the loop.
	 */
	@Override
	public List<BackUpStatFileTO> getBackUpFiles() {
		synchronized (this) {
			String query = "select * from BKUP_STAT";
			List<BackUpStatFileTO> files = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("select * from BKUP_STAT");
					resultSet = statement.executeQuery();
					files = new ArrayList<>();
					if (resultSet != null) {
						while (resultSet.next()) {
							BackUpStatFileTO backUpStatFileTO=new BackUpStatFileTO();
							backUpStatFileTO.setFileName(resultSet
									.getString("filename"));
							backUpStatFileTO.setFilePath(resultSet
									.getString("filepath"));
							// A size that is null or not a number makes Long.valueOf throw
							// NumberFormatException. The RuntimeException handler logs it, and
							// that ends the read.
							backUpStatFileTO.setSize(Long.valueOf((resultSet
									.getString("size"))));
							backUpStatFileTO.setFileStatus(resultSet
									.getString("status"));
							// The table must have a failedreason column, which alterTable adds;
							// without it getString throws SQLException.
							backUpStatFileTO.setFailedReason(resultSet
									.getString("failedreason"));
							
							
							files.add(backUpStatFileTO);
						}
					}
				} catch (SQLException exception) {
					logger.trace(""+exception);
					logger.error(
							"SQLException while selcting from backup statics table",
							exception.getMessage());
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					if (null != resultSet) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting backup files"
									+ e);
						}catch(RuntimeException e){
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return files;
		}
	}
	/**
	 * Reads the single COUNT(*) value. It returns 0 both for an empty table and when the
	 * connection or query fails.
	 */
	@Override
	public int getCountOfTable() {
		synchronized (this) {
			String query = "SELECT COUNT(*) FROM BKUP_STAT";
			int count = 0;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("SELECT COUNT(*) FROM BKUP_STAT");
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
				}
				finally {
					if (null != resultSet) {
						try {
							resultSet.close();
						} catch (SQLException exception) {
							logger.error("SQLException while closing result set for selcting from backup statistics table"
									+ exception);
						}catch(RuntimeException e){
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return count;
		}
	}
	/**
	 * Deletes every row but keeps the table itself.
	 */
	@Override
	public boolean clearEntireTable() {
		synchronized (this) {
			String query = DELETEFROM + "BKUP_STAT";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement(DELETEFROM + "BKUP_STAT");
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(
							"SQLException while deleting from backup statics table",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}

	}
	/**
	 * Inserts one "Failed" row for each entry whose isFolder is false, all in one transaction. A
	 * null list throws NullPointerException at size(), which is caught, and the method returns
	 * false.
	 */
	@Override
	public boolean insertListOfFileNamesIntoTable(List<BackupTO> backupTOs) {
		synchronized (this) {
			String query = "insert into BKUP_STAT(filename,filepath,size,status) values(?,?,?,?);";
			boolean success = false;
			statement = null;
			int recordCount;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("insert into BKUP_STAT(filename,filepath,size,status) values(?,?,?,?);");
					int listsize = backupTOs.size();
					recordCount = 0;
					// With auto-commit off, every batch becomes permanent only at the commit
					// below. If an exception occurs, the commit is skipped and the method returns
					// false.
					conn.setAutoCommit(false);
					for (; recordCount < listsize; recordCount++) {
						if(!backupTOs.get(recordCount).isFolder()){
						statement.setString(1, backupTOs.get(recordCount).getFileName());
						statement.setString(2, backupTOs.get(recordCount).getAbstractFilePath());
						statement.setString(3,String.valueOf(backupTOs.get(recordCount).getFileSize()));
						statement.setString(4, "Failed");
						statement.addBatch();

						// The check uses the list index, so a flush follows index 0 and then
						// indexes 1000, 2000 and so on. If the entry at such an index is a folder,
						// no flush happens there.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
					}
					}

					// Sends the rows left after the last flush; for a 1000-entry list these are
					// indexes 1 to 999.
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS,
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Sets "Uploaded" for each listed file in one transaction and does not skip folders. An entry
	 * with no matching row changes nothing and causes no error.
	 */
	@Override
	public boolean updateStatusForListOfFileNamesIntoTable( List<BackupTO> backupTOs) {
		synchronized (this) {
			final String completed = "Uploaded";
			String query = "Update BKUP_STAT set status=?  where filepath=?  AND filename=?;";
			boolean success = false;
			statement = null;
			int recordCount;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("Update BKUP_STAT set status=?  where filepath=?  AND filename=?;");
					int listsize = backupTOs.size();
					recordCount = 0;
					conn.setAutoCommit(false);
					for (; recordCount < listsize; recordCount++) {
						statement.setString(1, completed);
						statement.setString(2, backupTOs.get(recordCount).getAbstractFilePath());
						statement.setString(3, backupTOs.get(recordCount).getFileName());
						statement.addBatch();
						// Follows the same flush rule as the list insert: index 0 is sent alone,
						// then each multiple of 1000 is sent.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
					}

					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting list of parent folders into backup statics table:",
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Marks one file "Uploaded" in the new connection's default auto-commit mode. It returns true
	 * even when no row matches.
	 */
	@Override
	public boolean updateStatusFileNameIntoTable(BackupTO file) {
		synchronized (this) {
			final String completed = "Uploaded";
			String query = "Update BKUP_STAT set status=?  where filepath=?  AND filename=?;";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("Update BKUP_STAT set status=?  where filepath=?  AND filename=?;");
						statement.setString(1, completed);
						statement.setString(2, file.getAbstractFilePath());
						statement.setString(3, file.getFileName());
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS,
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Stores the reason for one file and leaves its status as it is, so a "Failed" row keeps that
	 * status and gains the reason.
	 */
	@Override
	public boolean updateFailedStatusFileNameIntoTable(BackupTO file,String reason) {
		synchronized (this) {
			String query = "Update BKUP_STAT set failedreason=?  where filepath=?  AND filename=?;";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn
							.prepareStatement("Update BKUP_STAT set failedreason=?  where filepath=?  AND filename=?;");
						statement.setString(1, reason);
						statement.setString(2, file.getAbstractFilePath());
						statement.setString(3, file.getFileName());
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_INSERTING_LISTOF_PARENTFOLDERS,
							exception);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}
			return success;
		}
	}
	/**
	 * Adds the failedreason column through the configured connection. If the table already has
	 * that column, SQLite rejects the ALTER, and the method logs the error and returns false.
	 */
	@Override
	public boolean alterTable() {
		synchronized (this) {
			statement = null;
			boolean success = false;
			
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement("ALTER table BKUP_STAT ADD COLUMN failedreason TEXT;");
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {
						logger.error("sqlExeception in creating activity table" + e);
				}catch(RuntimeException e){
					logger.error("Runtime Exception...", e);
				}
				finally {
					closeConnection();
				}
			}

			return success;
		}
	}


}
