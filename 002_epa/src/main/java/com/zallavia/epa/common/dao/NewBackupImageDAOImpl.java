/*
 * Keeps file-list snapshots of a backup in SQL tables and compares them to find added and deleted
 * files. The tables are NEWBKITABLE for the current crawl, NEWBKITABLE_TEMP for a staged crawl,
 * NEWPREV_BKITABLE for the previous snapshot, OldPrevBKIT for an older copy, and Dedup_Table for
 * checksum and backup-id pairs. Every method locks the instance and uses the connection and
 * statement fields inherited from BaseDAO. Most methods open a connection, run one statement or
 * batch, and call closeConnection in a finally block. SQL and runtime errors are logged, not
 * thrown, so callers learn of failure only through a false or null return. A table must be created
 * before it is filled, and the added and deleted comparison needs both the current and previous
 * tables to be populated.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.NewBackupImageDAO;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DedupTO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method takes the lock on this before using the shared conn and statement fields, so
 * calls on one instance run one at a time.
 */
public class NewBackupImageDAOImpl extends BaseDAO implements NewBackupImageDAO {

	private Logger logger = LoggerFactory.getLogger(NewBackupImageDAOImpl.class);

	/**
	 * The first three constants below prefix or name DDL and DML built by string concatenation;
	 * the rest are log messages shared by several methods.
	 */
	private static final String DELETEFROM = "delete from ";
	private static final String SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE = "SQLException while creating backupCrawl table";
	private static final String SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP = "SQLException while selcting from backup";
	private static final String SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS = "SQLException while inserting list of parent folders";
	private static final String SQLEXCEPTION_WHILE_DELETING = "SQLException while deleting";
	/**
	 * Table names cannot be bound as JDBC parameters, so renameTable and dropTable join these
	 * prefixes with the caller's names.
	 */
	private static final String ALTER_TABLE = "ALTER TABLE ";
	private static final String RENAME_TO = " RENAME TO ";
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

	/**
	 * The URL is passed unchanged to BaseDAO, which opens connections to that database on each
	 * call.
	 */
	public NewBackupImageDAOImpl(String uRL) {
		super(uRL);
	}

	@Override
	public boolean createNewBackUpImageTable() {
		// The lock matters because statement is an instance field: two threads on one instance
		// would otherwise overwrite each other's statement and connection between the prepare and
		// execute steps.
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_NEW_BKP_IMAGE_TABLE_QUERY;
			boolean success = false;
			statement = null;
			// If no connection can be obtained, nothing runs and false is returned without any log
			// entry from this method.
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean createNewBackUpImageTempTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_NEW_BKP_IMAGE_TABLE_TEMP_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean insertFileNameIntoTable(File file) {
		synchronized (this) {
			String query = "insert into NEWBKITABLE(FileName,filepath) values(?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					statement.setString(1, file.getName());
					statement.setString(2, file.getAbsolutePath());
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting parent folder", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public List<BackUpCrawlFileTO> getCrawlBackUpFiles() {
		synchronized (this) {
			String query = " select * from NEWBKITABLE";
			BackUpCrawlFileTO backUpCrawlFileTO = null;
			List<BackUpCrawlFileTO> files = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					files = new ArrayList<>();
					if (resultSet != null) {
						while (resultSet.next()) {
							backUpCrawlFileTO = new BackUpCrawlFileTO();
							backUpCrawlFileTO.setCompletePath(resultSet.getString("filepath"));
							backUpCrawlFileTO.setId(resultSet.getInt("Id"));
							files.add(backUpCrawlFileTO);
						}
					}
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set while selecting from backup" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return files;
		}

	}

	@Override
	public int getCountOfTable() {
		synchronized (this) {
			String query = "SELECT COUNT(*) FROM NEWPREV_BKITABLE where IsFolder = 'false';";
			statement = null;
			ResultSet resultSet = null;
			int count = 0;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					// COUNT(*) returns a single row, so the loop runs once; the result stays 0 on
					// any failure, the same as for an empty table.
					while (resultSet.next()) {
						count = resultSet.getInt(1);
					}
					resultSet.close();

				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing resultset for selcting from backup", e);
						}
					}
					closeConnection();
				}
			}
			return count;
		}

	}

	@Override
	public boolean clearEntireTable() {
		synchronized (this) {
			String query = DELETEFROM + "NEWBKITABLE";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);

					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while deleting from new backup image table:", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean insertListOfFileNamesIntoTable(List<File> files) {
		synchronized (this) {
			String query = "insert into NEWBKITABLE_TEMP(FileName,filepath,IsFolder,size) values(?,?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					// An empty list still runs an empty batch, commits, and returns true; a null
					// list throws NullPointerException inside the try, which is logged and returns
					// false.
					int listsize = files.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, files.get(recordCount).getName());
						statement.setString(2, files.get(recordCount).getAbsolutePath());
						// Flags and sizes are stored as text: a directory gets "true", and a
						// 4096-byte file gets "false" with size "4096". Boolean.parseBoolean and
						// the IsFolder = 'false' filter rely on this form.
						statement.setString(3, String.valueOf(files.get(recordCount).isDirectory()));
						statement.setString(4, String.valueOf(files.get(recordCount).length()));
						statement.addBatch();
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean alterTable() {
		synchronized (this) {
			statement = null;
			boolean success = false;
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement("ALTER table NEWBKITABLE ADD COLUMN IsFolder TEXT;");
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException e) {

					logger.info("sqlExeception in creating activity delay" + e);

				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}

			}
			return success;
		}

	}

	@Override
	public boolean createNewPrevBackUpImageTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean copyNewToPrevOrPrevToNewBackUpImageTable(String constraint) {
		synchronized (this) {
			String query = null;

			// A null constraint throws NullPointerException here, outside the try, and it reaches
			// the caller.
			if (constraint.contentEquals("NewBackupToNewPrevBackupImageTable"))
				query = "insert into NEWPREV_BKITABLE select * from NEWBKITABLE";
			else if (constraint.contentEquals("NewPrevBackupToNewBackupImageTable"))
				query = "insert into NEWBKITABLE select * from NEWPREV_BKITABLE";

			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while copying backupCrawl table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean clearEntirePrevBackupImageTable() {
		synchronized (this) {
			String query = DELETEFROM + "NEWPREV_BKITABLE";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);

					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public List<BackUpCrawlFileTO> getAddedORDeletedFilesByComparing(String constraint) {
		synchronized (this) {
			String query = null;
			// Because the folder flag is part of the compared tuple, a path that turned from file
			// into folder shows in both lists. Size is not compared, so a resized file appears in
			// neither.
			if (constraint.contentEquals("DELETED")) {
				logger.debug("Before getting the deleted files");
				query = "select FileName , FilePath , isFolder from NEWPREV_BKITABLE EXCEPT select FileName , FilePath , isFolder from NEWBKITABLE";
			} else if (constraint.contentEquals("ADDED")) {
				logger.debug("Before getting the added files");
				query = "select FileName , FilePath ,isFolder from NEWBKITABLE EXCEPT select FileName , FilePath , isFolder from NEWPREV_BKITABLE";
			}
			BackUpCrawlFileTO backUpCrawlFileTO = null;
			List<BackUpCrawlFileTO> files = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {
				try {

					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					// The list is created only after the query succeeds, so null means the query
					// never ran, while an empty list means no differences were found.
					files = new ArrayList<>();
					logger.debug("Before getting the " + constraint + " files..");
					if (resultSet != null) {
						while (resultSet.next()) {
							backUpCrawlFileTO = new BackUpCrawlFileTO();
							backUpCrawlFileTO.setCompletePath(resultSet.getString("filepath"));
							backUpCrawlFileTO.setFileName(resultSet.getString("FileName"));
							// Only name, path and flag come back from EXCEPT, so Id and size stay
							// unset; getDeletedList can look them up afterwards.
							backUpCrawlFileTO.setFolder(Boolean.parseBoolean(resultSet.getString("IsFolder")));
							files.add(backUpCrawlFileTO);
						}
					}
					logger.debug("After getting the " + constraint + " files..");
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set while selecting from backup" + e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return files;
		}

	}

	@Override
	public boolean insertListOfBackupTOsIntoTable(List<BackupTO> files) {
		synchronized (this) {
			String query = "insert into NEWBKITABLE(FileName,filepath,IsFolder) values(?,?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					int listsize = files.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, files.get(recordCount).getFileName());
						statement.setString(2, files.get(recordCount).getAbstractFilePath() + File.separator
								+ files.get(recordCount).getFileName());
						statement.setString(3, String.valueOf(files.get(recordCount).isFolder()));
						statement.addBatch();
						// Flushes when the index is a multiple of 1000, so for 2500 items the
						// flushes carry 1, 1000 and 1000 rows and the final executeBatch sends
						// 499. Everything still commits once at the end.
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean deleteFailedFilesFromBackupImageTable(List<BackupTO> files) {
		synchronized (this) {

			String query = "delete from NEWBKITABLE where FileName=? AND filepath =? ;";
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					int listsize = files.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, files.get(recordCount).getFileName());
						statement.setString(2, files.get(recordCount).getAbstractFilePath() + File.separator
								+ files.get(recordCount).getFileName());
						statement.addBatch();
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean createDedupTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_DEDUP_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean insertListOfDedupsIntoTable(List<DedupTO> files) {
		synchronized (this) {
			String query = "insert into Dedup_Table(checksum,backupId) values(?,?);";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					int listsize = files.size();
					int recordCount = 0;
					conn.setAutoCommit(false);
					while (recordCount < listsize) {
						statement.setString(1, files.get(recordCount).getMd5Value());
						statement.setString(2, files.get(recordCount).getBackupId());
						statement.addBatch();
						if (recordCount % 1000 == 0) {
							statement.executeBatch();
							statement.clearBatch();
						}
						recordCount++;
					}
					statement.executeBatch();
					conn.commit();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while inserting list of parent folders", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public List<DedupTO> getListOfDedupsFromTable() {
		synchronized (this) {
			String query = " select * from Dedup_Table";
			DedupTO dedupTO = null;
			List<DedupTO> dedupTOs = null;
			statement = null;
			ResultSet resultSet = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					resultSet = statement.executeQuery();
					dedupTOs = new ArrayList<>();
					if (resultSet != null) {
						while (resultSet.next()) {
							dedupTO = new DedupTO();
							dedupTO.setMd5Value(resultSet.getString("checksum"));
							dedupTO.setBackupId(resultSet.getString("backupId"));
							dedupTOs.add(dedupTO);
						}

					}
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
							logger.error("SQLException while closing result set for geting Oldest Image Table Name"
									+ e);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
			return dedupTOs;
		}

	}

	@Override
	public boolean clearDedupTable() {
		synchronized (this) {
			String query = DELETEFROM + "Dedup_Table";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);

					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public List<BackUpCrawlFileTO> getDeletedList(List<BackUpCrawlFileTO> fileTOs) {
		synchronized (this) {
			logger.debug("INSIDE GET DELETED FILES " + fileTOs.size());
			BackUpCrawlFileTO backUpCrawlFileTO = null;
			List<BackUpCrawlFileTO> files = new ArrayList<>();
			// Each entry is handled on its own: a failed lookup is logged and the loop goes on, so
			// the result may hold fewer items than the input. Duplicated input entries give
			// duplicated output rows.
			for (int i = 0; i < fileTOs.size(); i++) {
				String query = " select * from NEWPREV_BKITABLE where FileName=? And filepath=?;";
				statement = null;
				ResultSet resultSet = null;
				if (getConnection()) {
					try {

						statement = conn.prepareStatement(query);
						statement.setString(1, fileTOs.get(i).getFileName());
						statement.setString(2, fileTOs.get(i).getCompletePath());
						resultSet = statement.executeQuery();
						if (resultSet != null) {
							while (resultSet.next()) {
								backUpCrawlFileTO = new BackUpCrawlFileTO();
								backUpCrawlFileTO.setCompletePath(resultSet.getString("filepath"));
								backUpCrawlFileTO.setId(resultSet.getInt("Id"));
								backUpCrawlFileTO.setFileName(resultSet.getString("FileName"));
								backUpCrawlFileTO.setFolder(Boolean.parseBoolean(resultSet.getString("IsFolder")));
								String fileSize = resultSet.getString("size");
								long size = 0;
								// Size is stored as text. Null or empty becomes 0, and "4096"
								// becomes 4096. Non-numeric text throws NumberFormatException,
								// which the RuntimeException handler logs, skipping the rest of
								// that entry's rows.
								if (fileSize != null && !fileSize.isEmpty())
									size = Long.valueOf(fileSize);
								backUpCrawlFileTO.setFileSize(size);
								files.add(backUpCrawlFileTO);
							}
							resultSet.close();
							logger.debug("END OF GET DELETED FILES " + files.size());

						} else
							logger.debug("Size of Result set is null for getting deleted file:");

					} catch (SQLException exception) {
						logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP, exception);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					} finally {
						if (resultSet != null) {
							try {
								resultSet.close();
							} catch (SQLException e) {
								logger.error(
										"SQLException while closing resultset for selcting from backup media table", e);
							} catch (RuntimeException e) {
								logger.error("Runtime Exception...", e);
							}
						}
						closeConnection();
					}
				}
			}
			return files;
		}

	}

	@Override
	public boolean createOldPrevBackUpImageTable() {
		synchronized (this) {
			String query = BluSyncSQLConstants.CREATE_OLD_PREV_BKP_IMAGE_TABLE_QUERY;
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while creaing backupCrawl table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean copyOldToPrevOrPrevToOldBkUpImgTable(String constraint) {
		synchronized (this) {
			String query = null;

			if (constraint.contentEquals("OldPrevBKITtoNewPrevBKIT"))
				query = "insert into NEWPREV_BKITABLE select * from OldPrevBKIT";
			else if (constraint.contentEquals("NewPrevBKITtoOldPrevBKIT"))
				query = "insert into OldPrevBKIT select * from NEWPREV_BKITABLE";

			boolean success = false;
			statement = null;
			if (getConnection()) {
				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while copying backupCrawl table", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean clearEntireOldBackupImageTable() {
		synchronized (this) {
			String query = DELETEFROM + "OldPrevBKIT";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);

					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean renameTable(String oldName, String newName) {
		synchronized (this) {
			String query = ALTER_TABLE + oldName + RENAME_TO + newName;
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean clearEntireTempTable() {
		synchronized (this) {
			String query = DELETEFROM + "NEWBKITABLE_TEMP";
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);

					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while deleting from new backup image table:", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	@Override
	public boolean dropTable(String tableName) {
		synchronized (this) {
			String query = DROP_TABLE + tableName;
			boolean success = false;
			statement = null;
			if (getConnection()) {

				try {
					statement = conn.prepareStatement(query);
					statement.execute();
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while renaming", exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					closeConnection();
				}
			}
			return success;
		}

	}

	// Deletes the given ids in chunks of five per statement
	@Override
	public boolean removeListFromTableById(List<Integer> removeIds) {
		// Ids are appended as decimal integers, so the IN list needs no bound parameters. The
		// twelve ids 1 to 12 give "(1,2,3,4,5)", "(6,7,8,9,10)" and then "(11,12)".
		synchronized (this) {
			String baseQuery = "delete from NEWBKITABLE " + "where id in (";
			boolean success = false;
			statement = null;
			String comma = "";
			StringBuilder inQuery = new StringBuilder("");
			logger.debug("Query string:" + baseQuery);
			if (getConnection()) {

				try {
					// listSize and count only feed the progress log; count adds up the ids sent so
					// far, such as 5/12 and then 10/12.
					int listSize = removeIds.size();
					int recordCount = 0;
					String finalQuery;
					int count = 0;
					for (Integer id : removeIds) {
						inQuery.append(comma).append(id);
						comma = ",";
						recordCount++;
						// After each full group of five the builder and comma are reset, so the
						// next group starts a new IN list.
						if (recordCount >= 5) {
							finalQuery = baseQuery + inQuery.toString() + ");";
							statement = conn.prepareStatement(finalQuery);
							count = count + recordCount;
							logger.debug("Beofore deleting the statemnent: "+ count + "/"+ listSize);
							statement.execute();
							statement.close();
							logger.debug("After deleting the statemnent");
							logger.debug(finalQuery+"1111111111");
							recordCount = 0;
							comma = "";
							inQuery = new StringBuilder("");
						}
					}
					// Sends any ids left over from a partial group. With exactly ten ids the
					// builder is already empty and nothing more runs; an empty id list runs no
					// statement and still returns true.
					if (StringUtils.isNotEmpty(inQuery.toString())) {
						finalQuery = baseQuery + inQuery.toString() + ");";
						statement = conn.prepareStatement(finalQuery);
						count = count + recordCount;
						logger.debug("Beofore deleting the statemnent: "+ count + "/"+ listSize);
						statement.execute();
						logger.debug("After deleting the statemnent");

						logger.debug(finalQuery+"222222222222222");
						recordCount = 0;
						comma = "";
						inQuery = new StringBuilder("");
					}
					success = true;
				} catch (SQLException exception) {
					logger.error("SQLException while removing List From Table", exception);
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
