/*
 * Records restore batches in the RestoreActivityHistory table and reads them back as
 * RestoreActivityTO objects. createRestoreActivityHistoryDB builds the table and alterTable adds
 * the later columns one by one. The insert, update and select methods rely on those columns, so
 * both must run before them. A batch is first inserted by addEventToRestoreActivity, then
 * updateEventToRestoreActivityHistoryTable rewrites its status, size, count and status code by
 * restoreBatchID, and getCurrentStatusFromRestoreActivityHistoryTable reads one row back. Each
 * method opens a connection, works through the shared statement field, closes the connection in
 * finally and reports failure by returning false or null instead of throwing.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.dao.RestoreActivityDAO;
import com.zallavia.epa.core.to.RestoreActivityTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for the RestoreActivityHistory table, one row per restore batch keyed by restoreBatchID.
 * Every method is synchronized because they all reuse the conn and statement fields inherited from
 * BaseDAO, so calls on one instance must not interleave.
 */
public class RestoreActivityHistoryDAOImpl extends BaseDAO implements
		RestoreActivityDAO {
	private Logger logger = LoggerFactory
			.getLogger(RestoreActivityHistoryDAOImpl.class);
	/**
	 * Prefix for the select queries; only the read method uses it.
	 */
	private static final String SELECTFROM = "select * from ";

	public RestoreActivityHistoryDAOImpl(String connectionUrl) {
		super(connectionUrl);
	}

	/**
	 * Creates the table through getConnectionForCreatingDatabase rather than getConnection, which
	 * every other method here uses. Returns true only when the create statement executes without
	 * throwing; if no connection is obtained nothing runs and the result stays false.
	 */
	@Override
	public synchronized boolean createRestoreActivityHistoryDB() {
		String query = BluSyncSQLConstants.CREATE_RESTORE_ACTIVITY_TABLE_QUERY;
		boolean result = false;
		statement = null;
		boolean status = getConnectionForCreatingDatabase();
		if (status) {
			try {
				statement = this.conn.prepareStatement(query);
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.error("sqlExeception in CREATE__RESTORE_ACTIVITY_TABLE"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			finally {
				closeConnection();
			}
		}

		return result;
	}

	/**
	 * Inserts one row for a new batch with nine text columns; restoreStatusCode is not part of
	 * this insert and is first written by the update method. Returns true once execute completes,
	 * false when the connection fails or the insert throws.
	 */
	@Override
	public synchronized boolean addEventToRestoreActivity(
			RestoreActivityTO activityTO) {
		String sqlQuery = null;
		String tempActivityBatchStatus = activityTO.getRestoreBatchStatus();
		String tempActivityBatchId = activityTO.getRestoreBatchId();
		// The size is stored as text, e.g. 1048576L becomes "1048576", and it is read back with
		// Long.parseLong.
		String restoredSize = String
				.valueOf(activityTO.getTotalRestoredSize());
		String restoredCount = activityTO.getTotalRestoreCount();
		String restoeType = activityTO.getRestoreType();
		// The TO's deviceuid goes to destDeviceUUID and its restoreDeviceUUID to
		// restoreDeviceUUID; the read method maps them back the same way, so changing one side
		// without the other swaps the two device ids on read.
		String restoreDestDeviceUUID = activityTO.getDeviceuid();
		String restorDeviceUUID = activityTO.getRestoreDeviceUUID();
		String restorePath = activityTO.getRestoredFolder();
		String restoreDestPath = activityTO.getSelectedDestinationPath();
		boolean result = false;
		// The column order here must match the setString indexes 1 to 9 below.
		sqlQuery = new StringBuffer().append("INSERT INTO ")
				.append("RestoreActivityHistory")
				.append(" (")
				.append("restoreBatchStatus")
				.append(",")
				.append("restoreBatchID")
				.append(",")
				.append("restoreTotalSize")
				.append(",")
				.append("restoreCount")
				.append(",")
				.append("restoreType")
				.append(",")
				.append("destDeviceUUID")
				.append(",")
				.append("restoreDeviceUUID")
				.append(",")
				.append("restorePath")
				.append(",")
				.append("restoreDestPath")
				.append(")")
				.append(" Values(?,?,?,?,?,?,?,?,?);").toString();
		statement = null;

		// If getConnection fails the statement is never prepared, and the method returns false
		// without logging anything here.
		boolean status = getConnection();
		if (status) {
			try {
				statement = conn.prepareStatement(sqlQuery,
						Statement.RETURN_GENERATED_KEYS);

				statement.setString(1, tempActivityBatchStatus);
				statement.setString(2, tempActivityBatchId);
				statement.setString(3, restoredSize);
				statement.setString(4, restoredCount);
				statement.setString(5, restoeType);
				statement.setString(6, restoreDestDeviceUUID);
				statement.setString(7, restorDeviceUUID);
				statement.setString(8, restorePath);
				statement.setString(9, restoreDestPath);
				// The return value of execute is ignored; success is judged only by the absence of
				// an exception.
				statement.execute();
				result = true;
			} catch (SQLException e) {
				logger.error("SQLException while inserting into Restore Activity Table"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			finally {
				closeConnection();
			}
		}

		return result;
	}

	/**
	 * Rewrites status, total size, count and status code of the row whose restoreBatchID matches.
	 * The result is true whenever execute completes, including when no row has that id and nothing
	 * changes, so a true return does not prove the batch row exists.
	 */
	@Override
	public synchronized boolean updateEventToRestoreActivityHistoryTable(
			RestoreActivityTO activityTO) {
		String restoreBatchId = activityTO.getRestoreBatchId();
		String restoreBatchStatus = activityTO.getRestoreBatchStatus();
		String restoredSize = String
				.valueOf(activityTO.getTotalRestoredSize());
		String restoreCount = activityTO.getTotalRestoreCount();
		int restoreStatusCode = activityTO.getRestoreStatusCode();
		boolean result = false;
		String sqlQuery = "Update RestoreActivityHistory set restoreBatchStatus=?,restoreTotalSize=?,restoreCount=?,restoreStatusCode=? where restoreBatchID=?;";
		statement = null;
		boolean status = getConnection();
		if (status) {
			try {
				statement = this.conn
						.prepareStatement("Update RestoreActivityHistory set restoreBatchStatus=?,restoreTotalSize=?,restoreCount=?,restoreStatusCode=? where restoreBatchID=?;");
				statement.setString(1, restoreBatchStatus);
				statement.setString(2, restoredSize);
				statement.setString(3, restoreCount);
				// This is the only integer bind, for the INTEGER column that alterTable adds.
				statement.setInt(4, restoreStatusCode);
				statement.setString(5, restoreBatchId);
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.error("SQLException while updating restore activity Table"
						+ e.getMessage());
				e.printStackTrace();
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			finally {
				closeConnection();
			}
		}
		return result;
	}

	/**
	 * Returns the row with the highest restoreBatchID when getLatestRecord is true, otherwise the
	 * row picked by rowid. Returns null when the table is empty, when no row matches, or when no
	 * connection is obtained.
	 */
	@Override
	public synchronized RestoreActivityTO getCurrentStatusFromRestoreActivityHistoryTable(
			boolean getLatestRecord) {
		RestoreActivityTO currentActivity = null;
		String sqlQuery = null;

		sqlQuery = new StringBuffer()
				.append(SELECTFROM)
				.append("RestoreActivityHistory")
				.append(" order by ").append("restoreBatchID").append(" DESC LIMIT 1").toString();

		// Picks the rowid equal to the row count minus one: with five rows at rowids 1 to 5 this
		// selects rowid 4, the one before the last. It relies on rowids running contiguously from
		// 1; with a single row it looks for rowid 0 and returns null.
		if (getLatestRecord == false) {
			sqlQuery = new StringBuffer()
					.append(SELECTFROM)
					.append("RestoreActivityHistory")
					.append(" where rowid is ((select Count(*) from ")
					.append("RestoreActivityHistory")
					.append(")-1)").toString();
			logger.debug("........in side get last Before record......");
		}
		logger.debug("........in side get last Before record......" + sqlQuery);
		ResultSet getcurNameRes = null;
		statement = null;
		boolean status = getConnection();
		if (status) {
			try {
				statement = this.conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();
				// Only the first row is read; the latest query is limited to one row and the rowid
				// query can match at most one.
				if (getcurNameRes != null) {
					if (getcurNameRes.next()) {
						currentActivity = new RestoreActivityTO();
						currentActivity
								.setRestoreBatchStatus(getcurNameRes
										.getString("restoreBatchStatus"));
						currentActivity.setRestoreBatchId(getcurNameRes
								.getString("restoreBatchID"));
						// A null size means 0. Non-numeric text throws NumberFormatException,
						// which is caught below, so the returned object then holds only batch
						// status and id.
						if (getcurNameRes
								.getString("restoreTotalSize") != null) {
							currentActivity
									.setTotalRestoredSize(Long
											.parseLong(getcurNameRes
													.getString("restoreTotalSize")));
						} else {
							currentActivity.setTotalRestoredSize(0L);
						}
						if (getcurNameRes
								.getString("restoreType") != null) {
							currentActivity
									.setRestoreType(getcurNameRes
											.getString("restoreType"));
						} else {
							// Rows written before the restoreType column existed read as null, so
							// they get the default "Agent".
							currentActivity.setRestoreType("Agent");
						}

						// Count, device ids and paths are copied as read, so a null column gives a
						// null field, unlike size and type, which get defaults above.
						currentActivity.setTotalRestoreCount(getcurNameRes
								.getString("restoreCount"));
						currentActivity
								.setDeviceuid(getcurNameRes
										.getString("destDeviceUUID"));
						currentActivity
								.setRestoreDeviceUUID(getcurNameRes
										.getString("restoreDeviceUUID"));
						currentActivity
								.setRestoredFolder(getcurNameRes
										.getString("restorePath"));
						currentActivity
								.setSelectedDestinationPath(getcurNameRes
										.getString("restoreDestPath"));
					}
				}
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error("SQLException while selecting from restore activity Table"
						+ e);
			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			finally {
				// The result set is closed here rather than in the try so it is released even when
				// reading a column throws.
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set getcurNameRes in restore actvity"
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

	/*
	 * Adding new columns to the table by ALTER TABLE
	 */

	@Override
	public synchronized boolean alterTable() {

		// Each ADD COLUMN runs in its own try, so a column that already exists makes only that
		// statement throw; the failure is logged at info and the next column is still tried.
		// result ends true if at least one column was added, so on a table that already has all
		// eight columns the method returns false.
		statement = null;
		boolean result = false;
		boolean status = getConnection();
		if (status) {
			try {
				// The insert, update and select name every column explicitly, so the position
				// these ALTERs give the columns does not matter to them.
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreTotalSize TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreTotalSize"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreCount TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreCount"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreType TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreType"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreStatusCode INTEGER;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreType"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN destDeviceUUID TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE destDeviceUUID"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreDeviceUUID TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreDeviceUUID"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restorePath TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restorePath"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}
			try {
				statement = conn
						.prepareStatement("ALTER table RestoreActivityHistory ADD COLUMN restoreDestPath TEXT;");
				statement.execute();
				statement.close();
				result = true;
			} catch (SQLException e) {
				logger.trace("" + e);
				logger.info("SQL Exeception in ALTER_RESTORE_ACTIVITY_TABLE restoreDestPath"
						+ e.getMessage());

			} catch (RuntimeException e) {
				logger.error("Runtime Exception...", e);
			}

			finally {
				closeConnection();
			}

		}
		return result;
	}
}
