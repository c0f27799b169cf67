/*
 * Stores and compares backup file listings in a set of SQL tables through JDBC: a current image
 * (NEWBKITABLE), a staging table (NEWBKITABLE_TEMP), a previous image (NEWPREV_BKITABLE), an older
 * copy (OldPrevBKIT) and a checksum table (Dedup_Table). Every public method is synchronized and
 * follows one pattern: get a connection from BaseDAO with getConnection, run SQL on the inherited
 * conn and statement fields, then call closeConnection in a finally block. Failures are logged
 * rather than thrown, and reach the caller as false, null or 0. The copy methods move whole
 * snapshots between the image tables, and the EXCEPT queries in getAddedORDeletedFilesByComparing
 * compare the current and previous images to find added and deleted entries.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.NewBackupImageDAO;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DedupTO;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class NewBackupImageDAOImpl.
 */
public class NewBackupImageDAOImpl extends BaseDAO implements
		NewBackupImageDAO {

	/** The logger. */
	private Logger logger = LoggerFactory
			.getLogger(NewBackupImageDAOImpl.class);

	/** The Constant DELETEFROM. */
	private static final String DELETEFROM = "delete from ";

	/** The Constant SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE. */
	private static final String SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE = "SQLException while creating backupCrawl table";

	/** The Constant SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP. */
	private static final String SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP = "SQLException while selcting from backup";

	/** The Constant SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS. */
	private static final String SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS = "SQLException while inserting list of parent folders";

	/** The Constant SQLEXCEPTION_WHILE_DELETING. */
	private static final String SQLEXCEPTION_WHILE_DELETING = "SQLException while deleting";

	/** The Constant ALTER_TABLE. */
	private static final String ALTER_TABLE = "ALTER TABLE ";

	/** The Constant RENAME_TO. */
	private static final String RENAME_TO = " RENAME TO ";

	/** The Constant DROP_TABLE. */
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

	/**
	 * Instantiates a new new backup image DAO.
	 *
	 * @param Url
	 *            the database url
	 */
	public NewBackupImageDAOImpl(String Url) {
		super(Url);
	}

	/**
	 * Creates the new back up image table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean createNewBackUpImageTable() {
		// The DDL text comes from BluSyncSQLConstants. The result is true only when execute
		// returns without an exception, and false when no connection could be obtained. The other
		// create methods below follow the same steps with their own constant.
		String CREATE_NEW_BKP_IMAGE_TABLE_QUERY = BluSyncSQLConstants.CREATE_NEW_BKP_IMAGE_TABLE_QUERY;
		boolean isTable = false;
		statement = null;
		// getConnection reports success as a boolean and sets the inherited conn; when it returns
		// false, no SQL runs and the method returns false.
		boolean status = getConnection();
		if (status) {
			try {
				statement = conn
						.prepareStatement(CREATE_NEW_BKP_IMAGE_TABLE_QUERY);
				statement.execute();
				isTable = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				// The connection is released in the finally block, so this happens after success
				// and after either kind of caught exception.
				closeConnection();
			}
		}
		return isTable;
	}

	/**
	 * Creates the new back up image temp table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean createNewBackUpImageTempTable() {
		// Same steps as createNewBackUpImageTable, with the temp-table constant; an SQLException
		// is logged under the backupCrawl message and the method returns false.
		String CREATE_NEW_BKP_IMAGE_TABLE_TEMP_QUERY = BluSyncSQLConstants.CREATE_NEW_BKP_IMAGE_TABLE_TEMP_QUERY;
		boolean isTable = false;
		statement = null;
		boolean status = getConnection();
		if (status) {
			try {
				statement = conn
						.prepareStatement(CREATE_NEW_BKP_IMAGE_TABLE_TEMP_QUERY);
				statement.execute();
				isTable = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return isTable;
	}

	/**
	 * Insert file name into table.
	 *
	 * @param file
	 *            the file
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean insertFileNameIntoTable(File file) {
		// Writes only FileName and filepath, so any other columns take their defaults. For
		// example, new File("docs/a.txt") with working directory /home/u stores FileName "a.txt"
		// and filepath "/home/u/docs/a.txt". A null file throws a NullPointerException inside the
		// try; it is logged and the method returns false.
		String INSERT_FILE_TO_BACKUPCRAWL = "insert into NEWBKITABLE(FileName,filepath) values(?,?);";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(INSERT_FILE_TO_BACKUPCRAWL);
				statement.setString(1, file.getName());
				statement.setString(2, file.getAbsolutePath());
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error("SQLException while inserting parent folder",
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Gets the crawl back up files.
	 *
	 * @return the crawl back up files
	 */
	@Override
	public synchronized List<BackUpCrawlFileTO> getCrawlBackUpFiles() {

		// Reads every column but keeps only filepath and Id in each transfer object.
		String SELECT_BACKUPCRAWL_FILES = " select * from NEWBKITABLE";
		List<BackUpCrawlFileTO> crawlFileTOs = null;
		statement = null;
		ResultSet rs = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(SELECT_BACKUPCRAWL_FILES);
				rs = statement.executeQuery();
				// The list exists only once the query has run. A null result means the connection
				// failed, the query failed, or a RuntimeException occurred. An empty list means no
				// rows. An SQLException thrown while iterating returns the rows read up to that
				// point.
				crawlFileTOs = new ArrayList<BackUpCrawlFileTO>();
				BackUpCrawlFileTO crawlFileTO = null;
				if (rs != null) {
					while (rs.next()) {
						crawlFileTO = new BackUpCrawlFileTO();
						crawlFileTO.setCompletePath(rs.getString("filepath"));
						crawlFileTO.setId(rs.getInt("Id"));
						crawlFileTOs.add(crawlFileTO);
					}
				}
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
				// Resetting to null means a RuntimeException never hands the caller a partly
				// filled list.
				crawlFileTOs = null;
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						logger.error(
								"SQLException while closing result set while selecting from backup"
										+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
		}
		return crawlFileTOs;
	}

	/**
	 * Gets the count of table.
	 *
	 * @return the count of table
	 */
	@Override
	public synchronized int getCountOfTable() {
		// Counts rows in the previous image, NEWPREV_BKITABLE, not in the current one. Only rows
		// whose IsFolder text is exactly 'false' are counted; this matches the
		// String.valueOf(false) value written by the list insert methods.
		String SELECT_BACKUPCRAWL_FILES = "SELECT COUNT(*) FROM NEWPREV_BKITABLE where IsFolder = 'false';";
		statement = null;
		ResultSet rs = null;
		boolean connStatus = getConnection();
		// Stays 0 when the connection or query fails, so a failure cannot be told apart from an
		// empty table.
		int count = 0;
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(SELECT_BACKUPCRAWL_FILES);
				rs = statement.executeQuery();
				// COUNT(*) yields a single row, so the loop reads one value.
				while (rs.next()) {
					count = rs.getInt(1);
				}
				rs.close();
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException exception) {
						logger.error(
								"SQLException while closing resultset for selcting from backup",
								exception);

					}
				}
				closeConnection();
			}
		}
		return count;
	}

	/**
	 * Clear entire table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean clearEntireTable() {
		// Removes all rows but keeps the table and its columns, unlike dropTable.
		String CLEAR_BACKUPCRAWL_TABLE = "delete from NEWBKITABLE";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(CLEAR_BACKUPCRAWL_TABLE);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error(
						"SQLException while deleting from new backup image table:",
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Insert list of file names into table.
	 *
	 * @param pathAsStringArrayList
	 *            the path as string array list
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean insertListOfFileNamesIntoTable(List<File> pathAsStringArrayList) {
		boolean status = false;
		// The rows go to the staging table NEWBKITABLE_TEMP, not NEWBKITABLE. IsFolder is stored
		// as the text "true" or "false", and size as the decimal text of File.length(). For
		// example, a 2048-byte file stores "false" and "2048".
		String QUERY_INSERT_PARENT_FOLDER = "insert into NEWBKITABLE_TEMP(FileName,filepath,IsFolder,size) values(?,?,?,?);";
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(QUERY_INSERT_PARENT_FOLDER);
				// A null list throws a NullPointerException here, which is logged, and the method
				// returns false. An empty list sends an empty batch, commits, and returns true.
				int listsize = pathAsStringArrayList.size();
				// With auto-commit off, the whole list goes to the database as one batch and one
				// transaction, committed below. Unlike insertListOfBackupTOsIntoTable, nothing is
				// sent before the loop ends.
				conn.setAutoCommit(false);
				for (int i = 0; i < listsize; i++) {
					statement.setString(1, pathAsStringArrayList.get(i).getName());
					statement.setString(2, pathAsStringArrayList.get(i)
							.getAbsolutePath());
					statement.setString(3, String.valueOf(pathAsStringArrayList.get(i).isDirectory()));
					statement.setString(4, String.valueOf(pathAsStringArrayList.get(i).length()));
					statement.addBatch();
				}
				statement.executeBatch();
				conn.commit();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	
	/**
	 * Alter table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean alterTable() {

		// Adds an IsFolder TEXT column to NEWBKITABLE. It connects through
		// getConnectionForCreatingDatabase instead of getConnection.
		String alterTableQuery = "ALTER table NEWBKITABLE ADD COLUMN IsFolder TEXT;";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnectionForCreatingDatabase();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(alterTableQuery);
				statement.execute();
				// The statement is closed explicitly only on the success path; the finally block
				// still calls closeConnection.
				statement.close();
				status = true;
			} catch (SQLException e) {
				// An SQLException here is logged at info level rather than error, and the method
				// returns false.
				logger.info("sqlExeception in creating activity delay" + e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Creates the new prev back up image table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean createNewPrevBackUpImageTable() {
		// Same create steps, using the previous-image constant from BluSyncSQLConstants.
		String CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY = BluSyncSQLConstants.CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY;
		boolean isTable = false;
		statement = null;
		boolean status = getConnection();
		if (status) {
			try {
				statement = conn
						.prepareStatement(CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY);
				statement.execute();
				isTable = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return isTable;
	}

	/**
	 * Copy new to prev or prev to new back up image table.
	 *
	 * @param constraintFor
	 *            the constraint for
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean copyNewToPrevOrPrevToNewBackUpImageTable(
			String constraintFor) {
		// constraintFor picks the copy direction from exactly two strings. Any other value leaves
		// the query null. A null constraintFor throws a NullPointerException to the caller before
		// any connection is opened, because this check is outside the try.
		String QUERY_INSERT_NEW_PREV_BACKUP = null;
		if (constraintFor.contentEquals("NewBackupToNewPrevBackupImageTable")) {
			// INSERT ... SELECT * matches columns by position, so both tables need the same column
			// layout. The insert appends rather than replaces: rows already in the target stay, so
			// the target must be cleared first (here with clearEntirePrevBackupImageTable) to get
			// an exact copy.
			QUERY_INSERT_NEW_PREV_BACKUP = "insert into NEWPREV_BKITABLE select * from NEWBKITABLE";
		} else if (constraintFor
				.contentEquals("NewPrevBackupToNewBackupImageTable")) {
			QUERY_INSERT_NEW_PREV_BACKUP = "insert into NEWBKITABLE select * from NEWPREV_BKITABLE";
		}
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(QUERY_INSERT_NEW_PREV_BACKUP);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error("SQLException while copying backupCrawl table",
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Clear entire prev backup image table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean clearEntirePrevBackupImageTable() {

		// Empties the previous image table; the table itself is kept.
		String CLEAR_BACKUPCRAWL_TABLE = "delete from NEWPREV_BKITABLE";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(CLEAR_BACKUPCRAWL_TABLE);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Gets the added OR deleted files by comparing.
	 *
	 * @param constraintFor
	 *            the constraint for
	 * @return the added OR deleted files by comparing
	 */
	@Override
	public synchronized List<BackUpCrawlFileTO> getAddedORDeletedFilesByComparing(String constraintFor) {
		// DELETED selects rows in the previous image that are missing from the current one, and
		// ADDED the reverse. EXCEPT compares all three columns and drops duplicate rows. A path
		// whose IsFolder changed from "false" to "true" therefore appears in both lists. A null
		// constraintFor throws before the try; any other unmatched value leaves the query null.
		String QUERY_SELECT_ADDED_AND_DELETED_FILES = null;		
		if(constraintFor.contentEquals("DELETED")){
			logger.debug("Before getting the deleted files");
			QUERY_SELECT_ADDED_AND_DELETED_FILES = "select FileName , FilePath , isFolder from NEWPREV_BKITABLE EXCEPT select FileName , FilePath , isFolder from NEWBKITABLE";
		}else if(constraintFor.contentEquals("ADDED")){
			logger.debug("Before getting the added files");
			QUERY_SELECT_ADDED_AND_DELETED_FILES = "select FileName , FilePath ,isFolder from NEWBKITABLE EXCEPT select FileName , FilePath , isFolder from NEWPREV_BKITABLE";			
		}
		List<BackUpCrawlFileTO> crawlFileTOs = null;
		statement = null;
		ResultSet rs = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(QUERY_SELECT_ADDED_AND_DELETED_FILES);
				rs = statement.executeQuery();
				// As in getCrawlBackUpFiles, the result is null when the connection or query
				// fails, and a partial list when iteration fails. Here a RuntimeException does not
				// reset the list to null.
				crawlFileTOs = new ArrayList<BackUpCrawlFileTO>();
				BackUpCrawlFileTO crawlFileTO = null;
				logger.debug("Before getting the " + constraintFor + " files..");
				if (rs != null) {
					while (rs.next()) {
						crawlFileTO = new BackUpCrawlFileTO();
						crawlFileTO.setCompletePath(rs.getString("filepath"));
						crawlFileTO.setFileName(rs.getString("FileName"));
						// Boolean.parseBoolean returns true only for "true", ignoring case; null
						// and any other text give false.
						crawlFileTO.setFolder(Boolean.parseBoolean(rs.getString("IsFolder")));
						// The size is looked up in NEWPREV_BKITABLE on the same connection while
						// this result set is still open. An added entry whose name and path have
						// no previous row keeps whatever size the transfer object already holds.
						getDeletedFileSize(crawlFileTO, conn);
						crawlFileTOs.add(crawlFileTO);
					}	
				}
				logger.debug("After getting the " + constraintFor + " files..");
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						logger.error(
								"SQLException while closing result set while selecting from backup"
										+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
		}
		return crawlFileTOs;
	}

	/**
	 * Sets the file size of the given file from the previous backup image table.
	 *
	 * @param crawlFileTO the crawl file to
	 * @param conn the conn
	 */
	private synchronized void getDeletedFileSize(BackUpCrawlFileTO crawlFileTO, Connection conn){
		// Called only from getAddedORDeletedFilesByComparing, inside that method's open
		// connection, so it neither opens nor closes a connection. The local statement shadows the
		// inherited field, which leaves the caller's statement untouched. Only the first matching
		// row is read.
		String SELECT_BACKUPCRAWL_FILES = "select * from NEWPREV_BKITABLE where filepath = ? AND FileName = ?;";
		PreparedStatement statement = null;
		ResultSet rs = null;
		logger.debug("Query :" + SELECT_BACKUPCRAWL_FILES);
		try {
			statement = conn
					.prepareStatement(SELECT_BACKUPCRAWL_FILES);
			statement.setString(1, crawlFileTO.getCompletePath());
			statement.setString(2, crawlFileTO.getFileName());
			rs = statement.executeQuery();
			if (rs.next()) {
				// The size text is parsed with Long.valueOf; for example "2048" becomes 2048L.
				// Null or non-numeric text throws a NumberFormatException, which the
				// RuntimeException handler logs, and the size stays unchanged.
				crawlFileTO.setFileSize("size" != null?Long.valueOf(rs
						.getString("size")):0);
			}
		} catch (SQLException exception) {
			logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP, exception);
		} catch (RuntimeException e) {
			logger.error("Runtime Exception...", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
					logger.error("SQLException while closing result set while selecting from backup" + e1);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				}
			}
			// The statement is closed here because this method does not end with closeConnection.
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e1) {
					logger.error("SQLException while closing statement while selecting from backup" + e1);
				}
			}
		}
	}
	
	/**
	 * Insert list of back up t os into table.
	 *
	 * @param convertToFileList the convert to file list
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean insertListOfBackupTOsIntoTable(List<BackupTO> convertToFileList){
		boolean status = false;
		// Writes to NEWBKITABLE. The stored filepath is rebuilt from the transfer object rather
		// than read from a File.
		String QUERY_INSERT_PARENT_FOLDER = "insert into NEWBKITABLE(FileName,filepath,IsFolder) values(?,?,?);";
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(QUERY_INSERT_PARENT_FOLDER);
				int listsize = convertToFileList.size();
				// Auto-commit is off, so the intermediate flushes and the final batch all belong
				// to one transaction, committed after the loop.
				conn.setAutoCommit(false);
				for (int i = 0; i < listsize; i++) {
					statement.setString(1, convertToFileList.get(i).getFileName());
					// The path is the folder path, the platform separator, and the name. For
					// example, "/data/docs" and "a.txt" give "/data/docs/a.txt" on a system that
					// uses "/".
					statement.setString(2, convertToFileList.get(i)
							.getAbstractFilePath() + File.separator
							+ convertToFileList.get(i).getFileName());
					statement.setString(3, String.valueOf(convertToFileList.get(i).isFolder()));					
					statement.addBatch();
					// The batch is flushed when i is 0, 1000, 2000 and so on. For 2500 items, the
					// flushes send 1 row (index 0), then 1000 rows (indices 1 to 1000), then 1000
					// rows (indices 1001 to 2000), and the final executeBatch sends the remaining
					// 499.
					if (i % 1000 == 0) {
						statement.executeBatch();
						statement.clearBatch();
					}
				}
				statement.executeBatch();
				conn.commit();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	
	/**
	 * Delete failed files from backup image table.
	 *
	 * @param convertToFileList the convert to file list
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean deleteFailedFilesFromBackupImageTable(List<BackupTO> convertToFileList) {
		boolean status = false;
		// Rows are matched on both FileName and filepath. Because filepath is built the same way
		// as in insertListOfBackupTOsIntoTable, a transfer object deletes the rows that method
		// stored for it. An entry with no matching row deletes nothing and raises no error.
		String DELETE__FAILED_IN_IMAGE_TABLE = "delete from NEWBKITABLE where FileName=? AND filepath =? ;";
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(DELETE__FAILED_IN_IMAGE_TABLE);
				int listsize = convertToFileList.size();
				// All deletes are sent as one batch and committed together after the loop.
				conn.setAutoCommit(false);
				for (int i = 0; i < listsize; i++) {
					statement.setString(1, convertToFileList.get(i).getFileName());
					statement.setString(2, convertToFileList.get(i)
							.getAbstractFilePath() + File.separator
							+ convertToFileList.get(i).getFileName());						
					statement.addBatch();
				}
				statement.executeBatch();
				conn.commit();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	
	/**
	 * Creates the dedup table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean createDedupTable() {
		// Same create steps, using the Dedup_Table constant.
		String CREATE_DEDUP_TABLE_QUERY = BluSyncSQLConstants.CREATE_DEDUP_TABLE_QUERY;
		boolean isTable = false;
		statement = null;
		boolean status = getConnection();
		if (status) {
			try {
				statement = conn
						.prepareStatement(CREATE_DEDUP_TABLE_QUERY);
				statement.execute();
				isTable = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_CREATING_BACKUPCRAWL_TABLE, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return isTable;
	}

	/**
	 * Insert list of dedups into table.
	 *
	 * @param convertToFileList the convert to file list
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean insertListOfDedupsIntoTable(List<DedupTO> convertToFileList) {
		boolean status = false;
		// Each DedupTO stores its MD5 value in the checksum column and its backup id in backupId.
		String QUERY_INSERT_PARENT_FOLDER = "insert into Dedup_Table(checksum,backupId) values(?,?);";
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(QUERY_INSERT_PARENT_FOLDER);
				int listsize = convertToFileList.size();
				conn.setAutoCommit(false);
				for (int i = 0; i < listsize; i++) {
					statement.setString(1, convertToFileList.get(i).getMd5Value());
					statement.setString(2, convertToFileList.get(i).getBackupId());
					statement.addBatch();
					// Same flush schedule as insertListOfBackupTOsIntoTable: indices 0, 1000, 2000
					// and so on trigger a send, and the single commit comes after the final batch.
					if (i % 1000 == 0) {
						statement.executeBatch();
						statement.clearBatch();
					}
				}
				statement.executeBatch();
				conn.commit();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_INSERTING_LISTOF_PARENTFOLDERS,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Gets the list of dedups from table.
	 *
	 * @return the list of dedups from table
	 */
	@Override
	public synchronized List<DedupTO> getListOfDedupsFromTable() {

		// Reads every dedup row back as checksum and backupId pairs.
		String SELECT_BACKUPCRAWL_FILES = " select * from Dedup_Table";
		List<DedupTO> dedupTOs = null;
		statement = null;
		ResultSet rs = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(SELECT_BACKUPCRAWL_FILES);
				rs = statement.executeQuery();
				// Unlike getCrawlBackUpFiles, a RuntimeException does not reset this list to null,
				// so a partly filled list can be returned.
				dedupTOs = new ArrayList<DedupTO>();
				DedupTO dedupTO = null;
				if (rs != null) {
					while (rs.next()) {
						dedupTO = new DedupTO();
						dedupTO.setMd5Value(rs.getString("checksum"));
						dedupTO.setBackupId(rs.getString("backupId"));
						dedupTOs.add(dedupTO);
					}
				}
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP,
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						logger.error(
								"SQLException while closing result set for geting Oldest Image Table Name"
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

	/**
	 * Clear dedup table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean clearDedupTable() {
		// Empties Dedup_Table but keeps the table.
		String CLEAR_DEDUP_TABLE = "delete from Dedup_Table";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(CLEAR_DEDUP_TABLE);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	
	/**
	 * Gets the deleted list.
	 *
	 * @param crawlFileTOs the crawl file t os
	 * @return the deleted list
	 */
	@Override
	public synchronized List<BackUpCrawlFileTO> getDeletedList(List<BackUpCrawlFileTO> crawlFileTOs) {
		// A null input list throws a NullPointerException from size() in this log argument; it is
		// outside any try, so the caller receives it.
		logger.debug("INSIDE GET DELETED FILES "+crawlFileTOs.size());
		List<BackUpCrawlFileTO> deletedFileTOs = new ArrayList<BackUpCrawlFileTO>();
		for(int i = 0; i < crawlFileTOs.size() ; i++){
			String SELECT_BACKUPCRAWL_FILES = " select * from NEWPREV_BKITABLE where FileName=? And filepath=?;";
			statement = null;
			ResultSet rs = null;
			// Opens and closes a connection for each input element, so n elements cost n
			// connections. A failed connection skips only that element.
			boolean connStatus = getConnection();
			if (connStatus) {
				try {
					statement = conn
							.prepareStatement(SELECT_BACKUPCRAWL_FILES);				
					// Looks up previous-image rows by name and complete path. An element with no
					// previous row adds nothing, and every matching row is added. The output can
					// therefore be shorter or longer than the input.
					statement.setString(1, crawlFileTOs.get(i).getFileName());
					statement.setString(2, crawlFileTOs.get(i).getCompletePath());				
					rs = statement.executeQuery();
					BackUpCrawlFileTO crawlFileTO = null;
					if (rs != null) {
						while (rs.next()) {
							crawlFileTO = new BackUpCrawlFileTO();
							crawlFileTO.setCompletePath(rs.getString("filepath"));
							crawlFileTO.setId(rs.getInt("Id"));
							crawlFileTO.setFileName(rs.getString("FileName"));
							crawlFileTO.setFolder(Boolean.parseBoolean(rs.getString("IsFolder")));
							// Null or empty size text becomes 0; otherwise Long.valueOf parses it.
							// Non-numeric text throws a NumberFormatException, which is caught.
							// Rows already added stay in the result, the rest of that element's
							// rows are skipped, and the loop moves on to the next element.
							String fileSize = rs.getString("size");
							long size = 0;
							if(fileSize != null && !fileSize.isEmpty()){
								size = Long.valueOf(fileSize);
							}
							crawlFileTO.setFileSize(size);
							deletedFileTOs.add(crawlFileTO);
						}	
						rs.close();
						logger.debug("END OF GET DELETED FILES "+deletedFileTOs.size());
					} else {
						logger.debug("Size of Result set is null for getting deleted file:");
					}
				} catch (SQLException exception) {
					logger.error(SQLEXCEPTION_WHILE_SELECTING_FROM_BACKUP,
							exception);
				} catch (RuntimeException e) {
					logger.error("Runtime Exception...", e);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException exception) {
							logger.error(
									"SQLException while closing resultset for selcting from backup media table",
									exception);
						} catch (RuntimeException e) {
							logger.error("Runtime Exception...", e);
						}
					}
					closeConnection();
				}
			}
		}
		return deletedFileTOs;
	}
	
	/**
	 * Creates the old prev back up image table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean createOldPrevBackUpImageTable() {
		// Same create steps, using the old-previous-image constant.
		String CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY = BluSyncSQLConstants.CREATE_OLD_PREV_BKP_IMAGE_TABLE_QUERY;
		boolean isTable = false;
		statement = null;
		boolean status = getConnection();
		if (status) {
			try {
				statement = conn
						.prepareStatement(CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY);
				statement.execute();
				isTable = true;
			} catch (SQLException exception) {
				logger.error("SQLException while creaing backupCrawl table", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return isTable;
	
	}

	
	/**
	 * Copy old to prev or prev to old bk up img table.
	 *
	 * @param constraintFor the constraint for
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean copyOldToPrevOrPrevToOldBkUpImgTable(String constraintFor) {

		// Same selection rules as copyNewToPrevOrPrevToNewBackUpImageTable, here between
		// OldPrevBKIT and NEWPREV_BKITABLE. A null argument throws before the try, and an
		// unmatched value leaves the query null.
		String QUERY_INSERT_OLD_PREV_BACKUP = null;
		if (constraintFor.contentEquals("OldPrevBKITtoNewPrevBKIT")) {
			// Appends a positional copy, so both tables need the same column layout, and the
			// target should be emptied first if it must match the source exactly.
			QUERY_INSERT_OLD_PREV_BACKUP = "insert into NEWPREV_BKITABLE select * from OldPrevBKIT";
		} else if (constraintFor
				.contentEquals("NewPrevBKITtoOldPrevBKIT")) {
			QUERY_INSERT_OLD_PREV_BACKUP = "insert into OldPrevBKIT select * from NEWPREV_BKITABLE";
		}
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(QUERY_INSERT_OLD_PREV_BACKUP);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error("SQLException while copying backupCrawl table",
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Clear entire old backup image table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean clearEntireOldBackupImageTable() {
		// Empties OldPrevBKIT, the target of the NewPrevBKITtoOldPrevBKIT copy.
		String CLEAR_BACKUPCRAWL_TABLE = "delete from OldPrevBKIT";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(CLEAR_BACKUPCRAWL_TABLE);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}
	
	
	
	/**
	 * Rename table.
	 *
	 * @param oldName the old name
	 * @param newName the new name
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean renameTable(String oldName , String newName) {		
		// The names are inserted verbatim and unquoted. For example, renameTable("A", "B") runs
		// "ALTER TABLE A RENAME TO B", so both names must be valid identifiers as written.
		String RENAME_TABLE = ALTER_TABLE + oldName + RENAME_TO + newName;
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(RENAME_TABLE);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error(SQLEXCEPTION_WHILE_DELETING, exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}

	/**
	 * Clear entire temp table.
	 *
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean clearEntireTempTable() {
		// Empties the staging table filled by insertListOfFileNamesIntoTable.
		String CLEAR_TEMP_TABLE = "delete from NEWBKITABLE_TEMP";
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(CLEAR_TEMP_TABLE);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error(
						"SQLException while deleting from new backup image table:",
						exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}
	
	/**
	 * Drop table.
	 *
	 * @param TABLENAME the tablename
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean dropTable(String TABLENAME){
		// With IF EXISTS, dropping a table that does not exist still succeeds and returns true.
		// The name is appended verbatim; for example, "OldPrevBKIT" gives "DROP TABLE IF EXISTS
		// OldPrevBKIT".
		String DROP_TABLE_QUERY = DROP_TABLE+TABLENAME;
		boolean status = false;
		statement = null;
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				statement = conn
						.prepareStatement(DROP_TABLE_QUERY);
				statement.execute();
				status = true;
			} catch (SQLException exception) {
				logger.error("SQLException while renaming", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}
	
	
	/**
	 * Removes the rows with the given ids, deleting them in groups of five.
	 *
	 * @param idList the ids to remove
	 * @return true, if successful
	 */
	@Override
	public synchronized boolean removeListFromTableById(List<Integer> idList){
		boolean status = false;
		// The ids are appended after this prefix as a comma-separated IN list, and ");" closes
		// each query.
		String DELETE__LIST_IN_IMAGE_TABLE = "delete from NEWBKITABLE where id in (";
		statement = null;
		int batchSize = 0;
		String str = "";
		StringBuilder sb = new StringBuilder("");
		logger.debug("Query string:"+DELETE__LIST_IN_IMAGE_TABLE);
		boolean connStatus = getConnection();
		if (connStatus) {
			try {
				int listsize = idList.size();		
				int count = 0;
				// For example, ids [3,7,9,12,15,20,22] run "... in (3,7,9,12,15);" inside the loop
				// and then "... in (20,22);" after it. The separator str is empty before the first
				// id of each group and "," after it. A null id is appended as the text null, and x
				// IN (NULL) is never true, so it matches no row.
				for(Integer id : idList){
				sb.append(str);
				sb.append(id);
				str = ",";
				count++;
				// Each group of five ids runs at once as its own statement, and the builder,
				// separator and count are then reset for the next group.
				if(count >= 5){
					String finalQuery = DELETE__LIST_IN_IMAGE_TABLE + sb.toString()+");";
					statement = conn .prepareStatement(finalQuery);
					// batchSize is the running total of ids sent so far and is used only in the
					// debug log.
					batchSize += count;
					logger.debug("Beofore deleting the statemnent: "+batchSize+"/"+listsize);
					statement.execute();
					statement.close();
					logger.debug("After deleting the statemnent");
					logger.debug(finalQuery + "1111111111");
					count = 0;
					str = "";
					sb = new StringBuilder("");
				}
				}
				// Sends the leftover group of fewer than five ids. When the list is empty or its
				// size is a multiple of five, the builder is empty and nothing more runs.
				if(StringUtils.isNotEmpty(sb.toString())){
					String finalQuery = DELETE__LIST_IN_IMAGE_TABLE + sb.toString()+");";
					statement = conn .prepareStatement(finalQuery);
					batchSize += count;
					logger.debug("Beofore deleting the statemnent: "+batchSize+"/"+listsize);
					statement.execute();
					logger.debug("After deleting the statemnent");
					logger.debug(finalQuery + "222222222222222");
					count = 0;
					str = "";
					sb = new StringBuilder("");
				}
				// Reached only after every group has executed without an exception, so an empty
				// list also returns true.
				status = true;
			} catch (SQLException exception) {
				logger.error("SQLException while removing List From Table", exception);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return status;
	}
}
