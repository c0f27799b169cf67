/*
 * Stores and reads backup activity events in the BackupActivityHistory table, mapping each row to
 * and from BackupActivityTO objects. Every operation runs the same cycle on state inherited from
 * BaseDAO: open the connection into conn, prepare a statement into the shared statement field, run
 * it, close it, and release the connection in a finally block. Because conn and statement are
 * shared instance fields, each method is synchronized, so calls on one instance run one at a time.
 * Failures are logged, not thrown, and the caller gets a default result instead: false, 0 or null.
 * createBackupActivityHistoryDB and alterTable set up the table, and
 * cleanBackupActivityHistoryTable trims old rows.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.dao.BackupActivityDAO;
import com.zallavia.epa.core.to.BackupActivityTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements BackupActivityDAO on top of BaseDAO's connection handling; it keeps no row data of
 * its own, only the logger and SQL fragments.
 */
public class BackupActivityHistoryDAOImpl extends BaseDAO implements
		BackupActivityDAO {
	/**
	 * Every caught SQLException and RuntimeException is reported through this logger instead of
	 * reaching the caller.
	 */
	private Logger logger = LoggerFactory
			.getLogger(BackupActivityHistoryDAOImpl.class);

	/**
	 * Start of the SELECT queries built with StringBuffer below; the table name is appended right
	 * after it.
	 */
	private final static String SELECTFROM = "select * from ";
	private final static String SQLEXCEPTION_WHILE_CLOSING_RESULTSET = "SQLException while closing result set";
	private final static String SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE = "SQLException while updating activity Table:";
	/**
	 * Placed before a row count, so "... ORDER BY id" + DESC_LIMIT + 1 becomes "... ORDER BY id
	 * DESC LIMIT 1", the newest row by id.
	 */
	private final static String DESC_LIMIT = " DESC LIMIT ";

	/**
	 * URL is passed straight to BaseDAO, which uses it to open connections.
	 */
	public BackupActivityHistoryDAOImpl(String URL) {
		super(URL);
	}

	/**
	 * Runs the CREATE_BACKUP_ACTIVITY_TABLE_QUERY constant on the connection from
	 * getConnectionForCreatingDatabase, not getConnection. Returns true only when execute
	 * completed, and false when no connection was obtained or an exception was logged. The finally
	 * block closes the connection either way.
	 */
	@Override
	public synchronized boolean createBackupActivityHistoryDB() {
		boolean returnValue = false;
		// Clears whatever the shared statement field held from an earlier call before this call
		// assigns its own.
		statement = null;
		boolean gotConnection = getConnectionForCreatingDatabase();
		if (gotConnection) {
			try {
				statement = conn
						.prepareStatement(BluSyncSQLConstants.CREATE_BACKUP_ACTIVITY_TABLE_QUERY);
				statement.execute();
				statement.close();
				returnValue = true;
			} catch (SQLException e) {
				logger.error("sqlExeception during creation of Activity History DB:"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return returnValue;
	}

	/**
	 * Inserts one event row and returns its generated key. Returns 0 when there is no connection,
	 * no key row comes back, or an exception was logged. restartid and snapId are not written
	 * here; they are set later by the restart-id and full update methods.
	 */
	@Override
	public synchronized long addEventToBackupActivityHistoryTable(
			BackupActivityTO activity) {
		long returnValue = 0;
		String sqlQuery = null;
		String tempActivityName;
		String tempActivityTimeStamp;
		String tempActivityUpload;
		String tempActivityBatchStatus;
		String tempActivityBatchId;
		int tempActivityFailCode;
		long tempActivityUploadSize;
		String fullBackup;
		// The TO fields are copied outside the try block, so a null activity throws
		// NullPointerException to the caller instead of being logged.
		tempActivityName = activity.getBackupActivityStatus();
		tempActivityTimeStamp = activity.getBackupActivityTimeStamp();
		tempActivityUpload = activity.getBackupUploadCount();
		tempActivityBatchStatus = activity.getBatchStatus();
		tempActivityBatchId = activity.getBatchId();
		tempActivityFailCode = activity.getFailCode();
		tempActivityUploadSize = activity.getTotalUploadSize();
		fullBackup = activity.getFullBackup();
		// The order of this column list fixes the parameter indexes below: 1 timestamp, 2 status,
		// 3 batchStatus, 4 batchID, 5 failCode, 6 totalUploadSize, 7 uploadcount, 8 fullbackup.
		sqlQuery = new StringBuffer().append("INSERT INTO ")
				.append("BackupActivityHistory").append(" (")
				.append("timestamp").append(",").append("status").append(",")
				.append("batchStatus").append(",").append("batchID")
				.append(",").append("failCode").append(",")
				.append("totalUploadSize").append(",").append("uploadcount")
				.append(",").append("fullbackup").append(")")
				.append(" Values(?,?,?,?,?,?,?,?);").toString();

		ResultSet result = null;
		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				// RETURN_GENERATED_KEYS is what makes getGeneratedKeys return the new row's key
				// after execute.
				statement = conn.prepareStatement(sqlQuery,
						Statement.RETURN_GENERATED_KEYS);
				statement.setString(1, tempActivityTimeStamp);
				statement.setString(2, tempActivityName);
				statement.setString(3, tempActivityBatchStatus);
				statement.setString(4, tempActivityBatchId);
				statement.setInt(5, tempActivityFailCode);
				statement.setLong(6, tempActivityUploadSize);
				statement.setString(7, tempActivityUpload);
				statement.setString(8, fullBackup);
				statement.execute();
				result = statement.getGeneratedKeys();
				if (result != null) {
					// The first column of the first key row is the generated id; if no row comes
					// back, returnValue stays 0.
					if (result.next()) {
						returnValue = result.getLong(1);
						result.close();
					}
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while inserting into Activity history Table"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				// This close covers the paths where an exception skipped the close inside the try.
				if (result != null) {
					try {
						result.close();
					} catch (SQLException e) {
						logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
		}
		return returnValue;

	}

	/**
	 * Overwrites uploadcount, status, batchStatus, batchID, totalUploadSize and snapId on the row
	 * whose id equals getBackupActivityID. timestamp, failCode, fullbackup and restartid are left
	 * unchanged. Returns true once execute completes, even when no row matched the id.
	 */
	@Override
	public synchronized boolean updateEventToBackupActivityHistoryTable(
			BackupActivityTO activity) {
		boolean returnValue = false;
		String sqlQuery = null;
		long activityId = activity.getBackupActivityID();
		String tempActivityUpload = activity.getBackupUploadCount();
		String activityName = activity.getBackupActivityStatus();
		String batchStatus = activity.getBatchStatus();
		String batchId = activity.getBatchId();
		long totalUploadSize = activity.getTotalUploadSize();
		String snapId = activity.getSnapId();
		sqlQuery = "Update BackupActivityHistory set uploadcount=?,status=?,batchStatus=?,batchID=?,totalUploadSize=?,snapId=? where id=?;";
		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn
						.prepareStatement("Update BackupActivityHistory set uploadcount=?,status=?,batchStatus=?,batchID=?,totalUploadSize=?,snapId=? where id=?;");
				statement.setString(1, tempActivityUpload);
				statement.setString(2, activityName);
				statement.setString(3, batchStatus);
				statement.setString(4, batchId);
				statement.setLong(5, totalUploadSize);
				statement.setString(6, snapId);
				statement.setLong(7, activityId);
				statement.execute();
				statement.close();
				returnValue = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error(SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return returnValue;
	}

	/**
	 * Reads the row with the highest id and fills every column the insert and update methods
	 * write, plus restartid. Returns null when the table is empty, no connection was obtained, or
	 * a query error was logged.
	 */
	@Override
	public synchronized BackupActivityTO getCurrentStatusFromBackupActivityHistoryTable() {
		BackupActivityTO currentActivity = null;
		String sqlQuery = new StringBuffer().append(SELECTFROM)
				.append("BackupActivityHistory").append(" ORDER BY ")
				.append("id").append(DESC_LIMIT).append(1).toString();
		statement = null;
		ResultSet getcurNameRes = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();
				if (getcurNameRes != null) {
					if (getcurNameRes.next()) {
						currentActivity = new BackupActivityTO();
						currentActivity.setBackupActivityID(getcurNameRes
								.getLong("id"));
						currentActivity.setBackupActivityTimeStamp(getcurNameRes
								.getString("timestamp"));
						currentActivity.setBackupUploadCount(getcurNameRes
								.getString("uploadcount"));
						currentActivity.setBackupActivityStatus(getcurNameRes
								.getString("status"));
						currentActivity.setBatchStatus(getcurNameRes
								.getString("batchStatus"));
						currentActivity.setBatchId(getcurNameRes
								.getString("batchID"));
						currentActivity.setFailCode(getcurNameRes
								.getInt("failCode"));
						currentActivity.setTotalUploadSize(getcurNameRes
								.getLong("totalUploadSize"));
						currentActivity.setRestartID(getcurNameRes
								.getInt("restartid"));
						currentActivity.setFullBackup(getcurNameRes
								.getString("fullbackup"));
						currentActivity.setSnapId(getcurNameRes
								.getString("snapId"));
					}
				}
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while beting status from activity Table"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.trace("" + e);
						logger.error("SQLException while closing result set getcurNameRes"
								+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
			// The result set was already closed in finally; this only drops the local reference.
			getcurNameRes = null;
		}
		return currentActivity;

	}

	/**
	 * Returns every row in whatever order the database yields, since the query has no ORDER BY.
	 * Only id, status, timestamp and uploadcount are filled; other TO fields keep their defaults.
	 */
	@Override
	public synchronized List<BackupActivityTO> getAllHistoryBackupActivityHistoryTable() {
		String sqlQuery = "select * from BackupActivityHistory";
		statement = null;
		ResultSet selectImageTableResult = null;
		List<BackupActivityTO> listOfActivities = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				selectImageTableResult = statement.executeQuery();
				BackupActivityTO tempActivity;
				String tempActivityName = null;
				String tempActivityUploadCount = null;
				String tempTimeStamp = null;
				// The list is created only after executeQuery succeeds. So an empty table gives an
				// empty list, while a missing connection or a failing query gives null.
				listOfActivities = new ArrayList<BackupActivityTO>();
				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
					tempActivity = new BackupActivityTO();
					tempActivityName = selectImageTableResult
							.getString("status");
					tempTimeStamp = selectImageTableResult.getString("timestamp");
					tempActivityUploadCount = selectImageTableResult
							.getString("uploadcount");
					tempActivity.setBackupActivityID((selectImageTableResult
							.getInt("id")));
					tempActivity.setBackupActivityStatus(tempActivityName);
					tempActivity.setBackupActivityTimeStamp(tempTimeStamp);
					tempActivity.setBackupUploadCount(tempActivityUploadCount);
					listOfActivities.add(tempActivity);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while get All History Activity History Table"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (selectImageTableResult != null) {
					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set ImageTable"
								+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
		}
		return listOfActivities;
	}

	/**
	 * Counts the rows and runs the delete only when the count is above 10000. For example, 10250
	 * rows trigger the delete, while exactly 10000 leave the table as it is. The most recent
	 * FINISHED entry is fetched first so the delete can spare its timestamp.
	 */
	public synchronized boolean cleanBackupActivityHistoryTable() {
		String sqlStatement;
		String sqlDeleteStatement;
		String lastSuccessfulCrawl = null;
		statement = null;
		ResultSet rs = null;
		// This lookup runs before this method opens its own connection, because the nested call
		// opens and closes the shared connection in its own finally. Java's reentrant monitor lets
		// this synchronized call go ahead on the same instance.
		BackupActivityTO activity = getlastSuccessfullEntryFromBackupActivityHistoryTable();
		sqlStatement = "select count(*) AS recordCount from "
				+ "BackupActivityHistory";
		// lastSuccessfulCrawl stays null when no FINISHED row exists or its timestamp is null.
		// That null also decides whether the delete text gets a placeholder.
		if (activity != null) {
			if (activity.getBackupActivityTimeStamp() != null) {
				lastSuccessfulCrawl = activity.getBackupActivityTimeStamp();
			}
		}
		// keeps the newest 10000 rows and the last finished entry
		sqlDeleteStatement = "delete from "
				+ "BackupActivityHistory"
				+ " where timestamp not in (select timestamp from "
				+ "BackupActivityHistory"
				+ " ORDER BY timestamp DESC LIMIT 10000)"
				+ (lastSuccessfulCrawl != null ? " and timestamp != ?" : "")
				+ ";";
		boolean success = false;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				long rowCount = 0;
				statement = conn.prepareStatement(sqlStatement);
				rs = statement.executeQuery();
				if (rs != null) {
					if (rs.next()) {
						// The count is read as a string and parsed with Long.valueOf. If the query
						// returns no row, rowCount stays 0 and no delete runs.
						rowCount = Long.valueOf(rs.getString("recordCount"));
						rs.close();
					}
				}
				logger.debug("Current number of records is :" + rowCount);
				if (rowCount > 10000) {
					// The count statement is closed before the shared field is pointed at the
					// delete statement.
					statement.close();
					statement = conn.prepareStatement(sqlDeleteStatement);
					// A value is bound only when the "timestamp != ?" clause was appended; without
					// it the delete has no placeholder to fill.
					if (lastSuccessfulCrawl != null) {
						statement.setString(1, lastSuccessfulCrawl);
					}
					statement.execute();
					logger.debug("Cleaning Table");
				}
				statement.close();
				// Set whether or not the delete ran, so a table at or under the limit also reports
				// success.
				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while select from activity table", e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
		}
		// Returns true when the count and any needed delete ran without an exception.
		return success;
	}

	/**
	 * Drops the whole table along with its rows, returning true only when execute completed. After
	 * this, the other methods log SQLExceptions until the table exists again.
	 */
	@Override
	public synchronized boolean dropBackupActivityHistoryTable() {
		String sqlQuery = "drop table BackupActivityHistory";
		statement = null;
		boolean returnType = false;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				statement.execute();
				statement.close();
				returnType = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while dropping activity Table:"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return returnType;

	}

	/**
	 * Finds the newest row, by id, whose status equals the name of CrawlLifecycle.FINISHED. That
	 * name is written into the SQL text inside double quotes, not bound as a parameter. Only
	 * status, timestamp, uploadcount and id are filled, and the result is null if no such row
	 * exists or an error was logged.
	 */
	@Override
	public synchronized BackupActivityTO getlastSuccessfullEntryFromBackupActivityHistoryTable() {
		String sqlQuery = new StringBuffer().append(SELECTFROM)
				.append("BackupActivityHistory").append(" where ")
				.append("status").append(" =\"")
				.append(CrawlLifecycle.FINISHED.name()).append("\"")
				.append(" ORDER BY ").append("id").append(DESC_LIMIT)
				.append(1).toString();
		statement = null;
		BackupActivityTO currentActivity = null;
		ResultSet getcurNameRes = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();
				if (getcurNameRes != null) {
					if (getcurNameRes.next()) {
						// The timestamp is what cleanBackupActivityHistoryTable relies on to keep
						// this row through the delete.
						String tempTimseStamp = getcurNameRes
								.getString("timestamp");
						currentActivity = new BackupActivityTO();
						currentActivity.setBackupActivityStatus(getcurNameRes
								.getString("status"));
						currentActivity
								.setBackupActivityTimeStamp(tempTimseStamp);
						currentActivity.setBackupUploadCount(getcurNameRes
								.getString("uploadcount"));
						currentActivity.setBackupActivityID(getcurNameRes
								.getInt("id"));
					}
				}
				statement.close();
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while getting last entry from activity table:"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
			getcurNameRes = null;
		}
		return currentActivity;

	}

	/**
	 * order true sorts by id descending and false sorts ascending. firstIndex and lastIndex go
	 * into the two-number LIMIT form, where the first number is how many rows to skip and the
	 * second is the most rows returned. For example, (true, 20, 10) builds "select * from
	 * BackupActivityHistory ORDER BY id DESC LIMIT 20,10", which skips the 20 newest rows and
	 * returns up to the next 10. The same four fields are filled as in
	 * getAllHistoryBackupActivityHistoryTable.
	 */
	@Override
	public synchronized List<BackupActivityTO> getSelectRecordsFromBackupHistoryActivityHistoryTable(
			boolean order, long firstIndex, long lastIndex) {
		List<BackupActivityTO> listOfActivities = null;

		String sqlQuery = null;
		if (order) {
			sqlQuery = new StringBuffer().append(SELECTFROM)
					.append("BackupActivityHistory").append(" ORDER BY ")
					.append("id").append(DESC_LIMIT).append(firstIndex)
					.append(",").append(lastIndex).toString();
		} else {
			sqlQuery = new StringBuffer().append(SELECTFROM)
					.append("BackupActivityHistory").append(" ORDER BY ")
					.append("id").append(" ASC LIMIT ").append(firstIndex)
					.append(",").append(lastIndex).toString();
		}
		statement = null;
		ResultSet selectImageTableResult = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				selectImageTableResult = statement.executeQuery();
				BackupActivityTO tempActivity;
				String tempActivityName = null;
				String tempActivityUploadCount = null;
				String tempTimeStamp = null;
				listOfActivities = new ArrayList<BackupActivityTO>();
				while (selectImageTableResult != null
						&& selectImageTableResult.next()) {
					tempActivity = new BackupActivityTO();
					tempActivityName = selectImageTableResult
							.getString("status");
					tempTimeStamp = selectImageTableResult.getString("timestamp");
					tempActivityUploadCount = selectImageTableResult
							.getString("uploadcount");
					tempActivity.setBackupActivityID((selectImageTableResult
							.getInt("id")));
					tempActivity.setBackupActivityStatus(tempActivityName);
					tempActivity.setBackupActivityTimeStamp(tempTimeStamp);
					tempActivity.setBackupUploadCount(tempActivityUploadCount);
					listOfActivities.add(tempActivity);
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while getSelectRecordsFromHistoryActivityHistoryTable"
						+ e);
				// Logs the built SQL, so the skip count and row limit used by a failing query can
				// be seen.
				logger.error(sqlQuery);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (selectImageTableResult != null) {

					try {
						selectImageTableResult.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set ImageTable"
								+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
		}
		return listOfActivities;
	}

	/**
	 * Writes only failCode on the row with the activity's id and leaves every other column
	 * unchanged. Returns true once execute completes, whether or not a row matched.
	 */
	@Override
	public synchronized boolean updateFailCodeToBackupActivityHistoryTable(
			BackupActivityTO activity) {
		boolean returnType = false;
		String sqlQuery = null;
		long activityId = activity.getBackupActivityID();
		int failCode = activity.getFailCode();
		sqlQuery = "Update BackupActivityHistory set failCode=?  where id=?;";
		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn
						.prepareStatement("Update BackupActivityHistory set failCode=?  where id=?;");
				statement.setInt(1, failCode);
				statement.setLong(2, activityId);
				statement.execute();
				statement.close();
				returnType = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error(SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return returnType;
	}

	/**
	 * Adds the fullbackup and snapId columns in two separate try blocks, so a failure of the first
	 * ALTER does not stop the second. Returns true if either one completed. SQL errors are logged
	 * at info level, not error.
	 */
	@Override
	public synchronized boolean alterTable() {
		statement = null;
		boolean returnValue = false;
		boolean gotConnection = getConnectionForCreatingDatabase();
		if (gotConnection) {
			try {
				statement = conn
						.prepareStatement("ALTER table BackupActivityHistory ADD COLUMN fullbackup TEXT;");
				statement.execute();
				statement.close();
				returnValue = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in CREATE_ACTIVITY_TABLE"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			// The first block has no finally, so the connection is still open for this second
			// ALTER and is closed only in the finally below.
			try {
				statement = conn
						.prepareStatement("ALTER table BackupActivityHistory ADD COLUMN snapId TEXT;");
				statement.execute();
				statement.close();
				returnValue = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in CREATE_ACTIVITY_TABLE"
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return returnValue;

	}

	/**
	 * Reads the newest row by id, like getCurrentStatusFromBackupActivityHistoryTable, but does
	 * not fill restartid or fullbackup, so those keep the TO defaults. Returns null for an empty
	 * table, a missing connection or a logged error.
	 */
	@Override
	public synchronized BackupActivityTO getScanStatusFromBackupActivityHistoryTable() {
		BackupActivityTO currentActivity = null;
		String sqlQuery = new StringBuffer().append(SELECTFROM)
				.append("BackupActivityHistory").append(" ORDER BY ")
				.append("id").append(DESC_LIMIT).append(1).toString();
		statement = null;
		ResultSet getcurNameRes = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();
				if (getcurNameRes != null) {
					if (getcurNameRes.next()) {
						currentActivity = new BackupActivityTO();
						currentActivity.setBackupActivityID(getcurNameRes
								.getLong("id"));
						currentActivity.setBackupActivityTimeStamp(getcurNameRes
								.getString("timestamp"));
						currentActivity.setBackupUploadCount(getcurNameRes
								.getString("uploadcount"));
						currentActivity.setBackupActivityStatus(getcurNameRes
								.getString("status"));
						currentActivity.setBatchStatus(getcurNameRes
								.getString("batchStatus"));
						currentActivity.setBatchId(getcurNameRes
								.getString("batchID"));
						currentActivity.setFailCode(getcurNameRes
								.getInt("failCode"));
						currentActivity.setTotalUploadSize(getcurNameRes
								.getLong("totalUploadSize"));
						currentActivity.setSnapId(getcurNameRes
								.getString("snapId"));
					}
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while selecting from activity Table"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result setgetcurNameRes"
								+ e);
					} catch (RuntimeException e) {
						logger.error("Runtime Exception...", e);
					}
				}
				closeConnection();
			}
			getcurNameRes = null;
		}
		return currentActivity;
	}

	/**
	 * Writes the activity's getRestartID value into the restartid column of the row with the
	 * activity's id, binding both values with setLong. Other columns are unchanged, and the result
	 * is true once execute completes.
	 */
	@Override
	public synchronized boolean updateRestartIdINBackupActivityHistoryTable(
			BackupActivityTO activity) {
		boolean returnType = false;
		String sqlQuery = null;
		long activityId = activity.getBackupActivityID();
		long restartId = activity.getRestartID();
		sqlQuery = "Update BackupActivityHistory set restartid=? where id=?;";
		statement = null;
		boolean gotConnection = getConnection();
		if (gotConnection) {
			try {
				statement = conn
						.prepareStatement("Update BackupActivityHistory set restartid=? where id=?;");
				statement.setLong(1, restartId);
				statement.setLong(2, activityId);
				statement.execute();
				statement.close();
				returnType = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error(SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE
						+ e.getMessage());
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			} finally {
				closeConnection();
			}
		}
		return returnType;
	}
}
