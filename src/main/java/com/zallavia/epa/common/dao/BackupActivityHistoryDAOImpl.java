/*
 * Stores backup activity records in the BackupActivityHistory table through JDBC: it creates and
 * migrates the table, inserts one row per activity, updates fields of a row by id, reads the
 * newest row or the newest FINISHED row, pages through rows and prunes old rows. Each method locks
 * this instance, opens a connection with the inherited getConnection or
 * getConnectionForCreatingDatabase, works through the inherited conn and statement fields, and
 * calls closeConnection in a finally block, so calls on one instance run one at a time. Failures
 * are logged and not thrown; callers see false, zero, null or a partly filled list instead.
 * cleanBackupActivityHistoryTable first calls
 * getlastSuccessfullEntryFromBackupActivityHistoryTable, which opens and closes its own connection
 * before the cleanup opens another.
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
 * Every method assigns the inherited statement field before using it, so that field is shared by
 * all calls on this instance; the synchronized (this) block in each method keeps two calls from
 * using it at the same time.
 */
public class BackupActivityHistoryDAOImpl extends BaseDAO implements BackupActivityDAO {

	private Logger logger = LoggerFactory.getLogger(BackupActivityHistoryDAOImpl.class);
	private static final String SELECTFROM = "select * from ";
	private static final String SQLEXCEPTION_WHILE_CLOSING_RESULTSET = "SQLException while closing result set";
	private static final String SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE = "SQLException while updating activity Table:";
	/**
	 * Combined with ORDER BY id, this takes rows from the highest id downward; a limit of 1 gives
	 * the newest inserted row.
	 */
	private static final String DESC_LIMIT = " DESC LIMIT ";

	/**
	 * The URL is passed unchanged to BaseDAO, which supplies the connection handling used below.
	 */
	public BackupActivityHistoryDAOImpl(String URL) {
		super(URL);
	}

	@Override
	public boolean createBackupActivityHistoryDB() {
		synchronized (this) {
			statement = null;
			boolean success = false;
			boolean gotConnection = getConnectionForCreatingDatabase();
			if (gotConnection) {
				try {
					statement = conn
							.prepareStatement(BluSyncSQLConstants.CREATE_BACKUP_ACTIVITY_TABLE_QUERY);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.error("sqlExeception during creation of Activity History DB:" + sqlExeception);

				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				}

				finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public long addEventToBackupActivityHistoryTable(BackupActivityTO activity) {
		synchronized (this) {
			ResultSet result = null;
			long columnId = 0;
			String tempActivityName = activity.getBackupActivityStatus();
			String tempActivityTimeStamp = activity.getBackupActivityTimeStamp();
			String tempActivityUpload = activity.getBackupUploadCount();
			String tempActivityBatchStatus = activity.getBatchStatus();
			String tempActivityBatchId = activity.getBatchId();
			int tempActivityFailCode = activity.getFailCode();
			long tempActivityUploadSize = activity.getTotalUploadSize();
			String fullBackup = activity.getFullBackup();
			// The column order here fixes the parameter indexes below: 1 timestamp, 2 status, 3
			// batchStatus, 4 batchID, 5 failCode, 6 totalUploadSize, 7 uploadcount, 8 fullbackup.
			// Reorder one only together with the other. restartid, unaccessedFolders and snapId
			// are not written on insert.
			String sqlQuery = new StringBuffer().append("INSERT INTO ")
					.append("BackupActivityHistory").append(" (")
					.append("timestamp").append(",").append("status")
					.append(",").append("batchStatus").append(",")
					.append("batchID").append(",").append("failCode")
					.append(",").append("totalUploadSize").append(",")
					.append("uploadcount").append(",").append("fullbackup")
					.append(")").append(" Values(?,?,?,?,?,?,?,?);").toString();
			statement = null;

			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					// RETURN_GENERATED_KEYS is required, or getGeneratedKeys would give no id to
					// return.
					statement = conn.prepareStatement(sqlQuery, Statement.RETURN_GENERATED_KEYS);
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
					if (result != null && result.next()) {
						columnId = result.getLong(1);
						// The result set is closed again in finally; under JDBC, closing an
						// already closed ResultSet has no effect, so the double close is harmless.
						result.close();
					}
					statement.close();
				} catch (SQLException sqlExeception) {
					logger.error("SQLException while inserting into Activity history Table" + sqlExeception);
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (result != null) {
						try {
							result.close();
						} catch (SQLException sqlExeception) {
							logger.error(SQLEXCEPTION_WHILE_CLOSING_RESULTSET + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}

					}
					closeConnection();
				}
			}
			return columnId;
		}
	}

	@Override
	public boolean updateEventToBackupActivityHistoryTable(BackupActivityTO activity) {
		synchronized (this) {
			long activityId = activity.getBackupActivityID();
			String tempActivityUpload = activity.getBackupUploadCount();
			String activityName = activity.getBackupActivityStatus();
			String batchStatus = activity.getBatchStatus();
			String batchId = activity.getBatchId();

			long totalUploadSize = activity.getTotalUploadSize();
			String snapId = activity.getSnapId();
			long unaccessedFolders=activity.getUnaccessedFolders();

			// The id is parameter 8, after the seven values being set.
			String sqlQuery = "Update BackupActivityHistory set uploadcount=?,status=?,batchStatus=?,batchID=?,totalUploadSize=?,unaccessedFolders=?,snapId=? where id=?;";
			statement = null;

			boolean gotConnection = getConnection();
			boolean success = false;
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					statement.setString(1, tempActivityUpload);
					statement.setString(2, activityName);
					statement.setString(3, batchStatus);
					statement.setString(4, batchId);
					statement.setLong(5, totalUploadSize);
					statement.setLong(6, unaccessedFolders);
					statement.setString(7, snapId);
					statement.setLong(8, activityId);

					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					logger.error(SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					closeConnection();
				}

			}
			return success;
		}
	}

	@Override
	public BackupActivityTO getCurrentStatusFromBackupActivityHistoryTable() {
		synchronized (this) {
			String sqlQuery = new StringBuffer().append(SELECTFROM).append("BackupActivityHistory")
					.append(" ORDER BY ").append("id").append(DESC_LIMIT)
					.append("1").toString();
			statement = null;
			ResultSet getcurNameRes = null;
			BackupActivityTO currentActivity = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					getcurNameRes = statement.executeQuery();

					if (getcurNameRes != null && getcurNameRes.next()) {
						currentActivity = new BackupActivityTO();
						currentActivity.setBackupActivityID(getcurNameRes.getLong("id"));
						currentActivity.setBackupActivityTimeStamp(
								getcurNameRes.getString("timestamp"));
						currentActivity
								.setBackupUploadCount(getcurNameRes.getString("uploadcount"));
						currentActivity
								.setBackupActivityStatus(getcurNameRes.getString("status"));
						currentActivity.setBatchStatus(getcurNameRes.getString("batchStatus"));
						currentActivity.setBatchId(getcurNameRes.getString("batchID"));
						currentActivity.setFailCode(getcurNameRes.getInt("failCode"));
						currentActivity
								.setTotalUploadSize(getcurNameRes.getLong("totalUploadSize"));
						currentActivity.setRestartID(getcurNameRes.getInt("restartid"));
						currentActivity.setFullBackup(getcurNameRes.getString("fullbackup"));
						currentActivity.setSnapId(getcurNameRes.getString("snapId"));
					}
					statement.close();

				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					logger.error("SQLException while beting status from activity Table" + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (getcurNameRes != null) {
						try {
							getcurNameRes.close();
						} catch (SQLException sqlExeception) {
							logger.trace("" + sqlExeception);
							logger.error("SQLException while closing result set getcurNameRes" + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}
					}
					closeConnection();
				}
				getcurNameRes = null;
			}
			return currentActivity;
		}
	}
	
	@Override
	public synchronized boolean updateRestartIdINBackupActivityHistoryTable(BackupActivityTO activity)
			 {
		synchronized (this) {
			
			long activityId = activity.getBackupActivityID();
			long restartId=activity.getRestartID();

			// Changes only restartid of the row with the given id. Like the other updates, it
			// reports true even when no row matched.
			String sqlQuery = "Update BackupActivityHistory set restartid=? where id=?;";
			statement = null;

			boolean gotConnection = getConnection();
			boolean success = false;
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					statement.setLong(1, restartId);
					statement.setLong(2, activityId);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.trace(""+sqlExeception);
					logger.error(SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE+sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					closeConnection();
				}

			}
			return success;
		}
	
	}

	@Override
	public List<BackupActivityTO> getAllHistoryBackupActivityHistoryTable() {
		synchronized (this) {
			String sqlQuery = "select * from BackupActivityHistory";
			statement = null;
			ResultSet selectImageTableResult = null;
			List<BackupActivityTO> listOfActivities = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					selectImageTableResult = statement.executeQuery();
					listOfActivities = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						BackupActivityTO tempActivity = new BackupActivityTO();
						String tempActivityUploadCount = null;
						String tempActivityName = selectImageTableResult
								.getString("status");
						String tempTimeStamp = selectImageTableResult
								.getString("timestamp");

						tempActivityUploadCount = selectImageTableResult
								.getString("uploadcount");
						tempActivity.setBackupActivityID(selectImageTableResult.getInt("id"));
						tempActivity.setBackupActivityStatus(tempActivityName);
						tempActivity.setBackupActivityTimeStamp(tempTimeStamp);
						tempActivity.setBackupUploadCount(tempActivityUploadCount);
						listOfActivities.add(tempActivity);
					}
					statement.close();
				} catch (SQLException sqlExeception) {
					logger.error("SQLException while get All History Activity History Table" + sqlExeception);
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException sqlExeception) {
							logger.error("SQLException while closing result set ImageTable" + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}
					}
					closeConnection();
				}
			}
			return listOfActivities;
		}
	}

	@Override
	public boolean cleanBackupActivityHistoryTable() {
		synchronized (this) {
			statement = null;
			// This nested call takes the same lock again and finishes its own connection cycle
			// before getConnection below. Its timestamp is the one value that is excluded from
			// deletion.
			BackupActivityTO activity = getlastSuccessfullEntryFromBackupActivityHistoryTable();

			long recordCount = 0;

			String sqlStatement = "select count(*) AS recordCount from BackupActivityHistory";
			String lastSuccessfulCrawl = null;
			if (activity != null && activity.getBackupActivityTimeStamp() != null) {
				lastSuccessfulCrawl = activity.getBackupActivityTimeStamp();
			}
			// keeps the newest 10000 rows and the row of the last finished crawl
			String sqlDeleteStatement = "delete from BackupActivityHistory " + "where timestamp not in "
					+ "(select timestamp from BackupActivityHistory ORDER BY timestamp " + "DESC LIMIT 10000)"
					+ (lastSuccessfulCrawl != null ? " and timestamp != ?" : "")
					+ ";";

			ResultSet rs = null;
			boolean success = false;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlStatement);
					rs = statement.executeQuery();
					if (rs != null && rs.next()) {
						// The count is read as a string and parsed with Long.valueOf. If no row
						// comes back, recordCount stays 0 and nothing is deleted.
						recordCount = Long.valueOf(rs.getString("recordCount"));
						rs.close();
					}
					logger.debug("Current number of records is :" + recordCount);
					// Example: with 10003 rows, the delete removes rows whose timestamp is not
					// among the 10000 newest timestamps and is not the last FINISHED timestamp.
					// Rows that share a timestamp with a kept row are also kept, so slightly more
					// than 10000 rows can remain.
					if (recordCount > 10000) {
						statement.close();
						statement = conn.prepareStatement(sqlDeleteStatement);
						// The placeholder was added to the SQL under the same condition, so
						// parameter 1 exists exactly when this binding runs.
						if (lastSuccessfulCrawl != null) {
							statement.setString(1, lastSuccessfulCrawl);
						}
						statement.execute();

						logger.debug("Cleaning Table");
					}

					statement.close();
					success = true;

				} catch (SQLException sqlExeception) {
					logger.error("SQLException while select from activity table", sqlExeception);
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException sqlExeception) {
							logger.error("SQLException while closing result set" + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}

					}
					closeConnection();
				}

			}
			// Returns true when the count and any needed delete ran without an exception.
			return success;
		}
	}

	@Override
	public boolean dropBackupActivityHistoryTable() {
		synchronized (this) {
			String sqlQuery = "drop table BackupActivityHistory";
			statement = null;

			boolean gotConnection = getConnection();
			boolean success = false;
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					logger.error("SQLException while dropping activity Table:" + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					closeConnection();
				}

			}
			return success;
		}
	}

	@Override
	public BackupActivityTO getlastSuccessfullEntryFromBackupActivityHistoryTable() {
		synchronized (this) {
			String sqlQuery = new StringBuffer().append(SELECTFROM).append("BackupActivityHistory")
					.append(" where ").append("status")
					.append(" =\"")
					.append(CrawlLifecycle.FINISHED.name()).append("\" ORDER BY ")
					.append("id").append(DESC_LIMIT)
					.append("1").toString();
			statement = null;
			ResultSet getcurNameRes = null;
			BackupActivityTO currentActivity = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					getcurNameRes = statement.executeQuery();

					if (getcurNameRes != null && getcurNameRes.next()) {
						String tempTimseStamp = getcurNameRes.getString("timestamp");
						currentActivity = new BackupActivityTO();
						currentActivity.setBackupActivityStatus(
								getcurNameRes.getString("status"));
						currentActivity.setBackupActivityTimeStamp(tempTimseStamp);
						currentActivity
								.setBackupUploadCount(getcurNameRes.getString("uploadcount"));
						currentActivity.setBackupActivityID(getcurNameRes.getInt("id"));

					}
					statement.close();

				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					logger.error("SQLException while getting last entry from activity table:" + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (getcurNameRes != null) {
						try {
							getcurNameRes.close();
						} catch (SQLException sqlExeception) {
							logger.error("SQLException while closing result set" + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}

					}
					closeConnection();
				}
				getcurNameRes = null;
			}
			return currentActivity;
		}
	}

	@Override
	public List<BackupActivityTO> getSelectRecordsFromBackupHistoryActivityHistoryTable(boolean order, long firstIndex,
			long lastIndex) {
		synchronized (this) {
			String sqlQuery = null;
			if (order) {
				sqlQuery = new StringBuffer().append(SELECTFROM).append("BackupActivityHistory")
						.append(" ORDER BY ").append("id").append(DESC_LIMIT)
						.append(firstIndex).append(",").append(lastIndex).toString();
			} else {
				sqlQuery = new StringBuffer().append(SELECTFROM).append("BackupActivityHistory")
						.append(" ORDER BY ").append("id").append(" ASC LIMIT ")
						.append(firstIndex).append(",").append(lastIndex).toString();
			}
			statement = null;
			ResultSet selectImageTableResult = null;
			List<BackupActivityTO> listOfActivities = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					selectImageTableResult = statement.executeQuery();
					listOfActivities = new ArrayList<>();
					while (selectImageTableResult != null && selectImageTableResult.next()) {
						BackupActivityTO tempActivity = new BackupActivityTO();
						String tempActivityUploadCount = null;
						String tempActivityName = selectImageTableResult
								.getString("status");
						String tempTimeStamp = selectImageTableResult
								.getString("timestamp");

						tempActivityUploadCount = selectImageTableResult
								.getString("uploadcount");
						tempActivity.setBackupActivityID(selectImageTableResult.getInt("id"));
						tempActivity.setBackupActivityStatus(tempActivityName);
						tempActivity.setBackupActivityTimeStamp(tempTimeStamp);
						tempActivity.setBackupUploadCount(tempActivityUploadCount);
						listOfActivities.add(tempActivity);
					}
					statement.close();
				} catch (SQLException sqlExeception) {
					logger.error(
							"SQLException while getSelectRecordsFromHistoryActivityHistoryTable" + sqlExeception);
					// The full query text is logged because it holds the concrete offset and count
					// that were used.
					logger.error(sqlQuery);
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (selectImageTableResult != null) {
						try {
							selectImageTableResult.close();
						} catch (SQLException sqlExeception) {
							logger.error("SQLException while closing result set ImageTable" + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}
					}
					closeConnection();
				}
			}
			return listOfActivities;
		}
	}

	@Override
	public boolean updateFailCodeToBackupActivityHistoryTable(BackupActivityTO activity) {
		synchronized (this) {
			long activityId = activity.getBackupActivityID();
			int failCode = activity.getFailCode();

			String sqlQuery = "Update BackupActivityHistory set failCode=?  where id=?;";
			statement = null;

			boolean gotConnection = getConnection();
			boolean success = false;
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);

					statement.setInt(1, failCode);

					statement.setLong(2, activityId);
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					logger.error(SQLEXCEPTION_WHILE_UPDATING_ACTIVITYTABLE + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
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
					statement = conn.prepareStatement("ALTER table BackupActivityHistory ADD COLUMN unaccessedFolders INTEGER;");
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					// Failures here are logged at info level rather than error.
					logger.info("SQL Exeception in CREATE_ACTIVITY_TABLE" + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				}
				// The connection is closed only in this second block's finally. That is enough,
				// because the first block catches both SQL and runtime exceptions and always falls
				// through to here.
				try {
					statement = conn.prepareStatement("ALTER table BackupActivityHistory ADD COLUMN snapId TEXT;");
					statement.execute();
					statement.close();
					success = true;
				} catch (SQLException sqlExeception) {
					logger.trace("" + sqlExeception);
					logger.info("SQL Exeception in CREATE_ACTIVITY_TABLE" + sqlExeception.getMessage());
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					closeConnection();
				}
			}
			return success;
		}
	}

	@Override
	public BackupActivityTO getScanStatusFromBackupActivityHistoryTable() {
		synchronized (this) {
			String sqlQuery = new StringBuffer().append(SELECTFROM)
					.append("BackupActivityHistory").append(" ORDER BY ")
					.append("id").append(DESC_LIMIT).append("1")
					.toString();
			statement = null;
			ResultSet getcurNameRes = null;
			BackupActivityTO currentActivity = null;
			boolean gotConnection = getConnection();
			if (gotConnection) {
				try {
					statement = conn.prepareStatement(sqlQuery);
					getcurNameRes = statement.executeQuery();

					if (getcurNameRes != null && getcurNameRes.next()) {
						currentActivity = new BackupActivityTO();
						currentActivity.setBackupActivityID(getcurNameRes.getLong("id"));
						currentActivity.setBackupActivityTimeStamp(
								getcurNameRes.getString("timestamp"));
						currentActivity
								.setBackupUploadCount(getcurNameRes.getString("uploadcount"));
						currentActivity
								.setBackupActivityStatus(getcurNameRes.getString("status"));
						currentActivity.setBatchStatus(getcurNameRes.getString("batchStatus"));
						currentActivity.setBatchId(getcurNameRes.getString("batchID"));
						currentActivity.setFailCode(getcurNameRes.getInt("failCode"));
						currentActivity
								.setTotalUploadSize(getcurNameRes.getLong("totalUploadSize"));
						currentActivity.setSnapId(getcurNameRes.getString("snapId"));

					}
					statement.close();

				} catch (SQLException sqlExeception) {

					logger.error("SQLException while selecting from activity Table" + sqlExeception);
				} catch (RuntimeException r) {
					logger.error("Runtime Exception...", r);
				} finally {
					if (getcurNameRes != null) {
						try {
							getcurNameRes.close();
						} catch (SQLException sqlExeception) {
							logger.error("SQLException while closing result setgetcurNameRes" + sqlExeception);
						} catch (RuntimeException r) {
							logger.error("Runtime Exception...", r);
						}
					}
					closeConnection();
				}
				getcurNameRes = null;
			}
			return currentActivity;
		}

	}

	
}
