/*
 * Creates and tracks image tables, each kept in its own database file named "ImageTable" plus a
 * timestamp inside a base folder, with their names recorded in an ImageTableHistory table.
 * createImageTable opens the new file, attaches the ActivityTable and ImageTableHistory files from
 * the same folder, then in one transaction creates the table, inserts an activity row and records
 * the table name. deleteImageTable drops a table, updates its activity row and then removes its
 * history entry. The three lookup methods sort the history names to pick the newest, second newest
 * and oldest. All methods reuse the inherited conn and statement fields, opening a connection at
 * the start and closing it in finally, so the attach and detach helpers only work while one of
 * these methods holds an open connection.
 */
package com.zallavia.epa.common.dao;

import com.zallavia.epa.core.constant.BluSyncSQLConstants;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.dao.ImageTableHistoryDAO;
import com.zallavia.epa.core.to.ActivityTO;
import com.zallavia.epa.core.to.CrawlDbTo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageTableHistoryImpl extends BaseDAO implements ImageTableHistoryDAO {

	private Logger logger = LoggerFactory.getLogger(ImageTableHistoryImpl.class);

	/**
	 * Suffix for the table name and its database file; it is fixed per instance, so every
	 * createImageTable call on one instance builds the same name "ImageTable" plus this value.
	 */
	protected final String tableTimeStamp;

	/**
	 * Folder holding the database files; joined with the file separator and a file name to build
	 * both connection paths and attach paths.
	 */
	protected final String baseURL;
	private static final String WHERE = " where ";
	private static final String SELECT = "select ";
	private static final String FROM = " from ";
	/**
	 * The order is by name as text, so "newest" and "oldest" follow string order of the suffixes;
	 * for example ImageTable9 sorts after ImageTable10.
	 */
	private static final String LIKE_ORDERBY_IMGTABLE = " like \"ImageTable%\" order by ";

	public ImageTableHistoryImpl(String connectionURL, String timeStamp, String folderURLOfDB) {
		super(connectionURL);
		this.tableTimeStamp = timeStamp;
		baseURL = folderURLOfDB;
	}

	/**
	 * Creates the image table history table.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean createImageTableHistory() {
		// Stays false when no connection is obtained or the statement throws; the connection is
		// closed in either case.
		boolean success = false;
		statement = null;

		boolean gotConnection = getConnectionForCreatingDatabase();

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(CREATE_IMAGE_TABLE_HISTORY_SQLQUERY);
				statement.execute();
				statement.close();
				success = true;

			} catch (SQLException e) {
				logger.error("SQLException while Creating new Image Table History", e);
			} finally {
				this.closeConnection();
			}

		}
		return success;
	}

	/**
	 * remove from image table history
	 * 
	 * @return boolean
	 */
	protected boolean removeFromImageTableHistory(String imagetableName) {
		// Deletes every row with this name; the result is true whenever the statement runs, even
		// if no row matched.
		String sqlQuery = "delete from ImageTableHistory where name=?;";
		statement = null;
		boolean success = false;
		boolean gotConnection = getConnection();

		if (gotConnection) {
			try {
				statement = conn.prepareStatement(sqlQuery);
				statement.setString(1, imagetableName);

				statement.execute();
				statement.close();

				success = true;
			} catch (SQLException e) {
				logger.error("SQLException while removing From Image Table History", e);
			} finally {
				this.closeConnection();
			}

		}
		return success;
	}

	/**
	 * Needs conn already open and lets SQLException reach the caller; the file path is baseURL,
	 * separator and name, and the alias is bound to the same name, so later SQL can use
	 * ActivityTable.ActivityHistory or ImageTableHistory.ImageTableHistory.
	 */
	protected void attachImageTableDataInCurrentTable(String dbToattach) throws SQLException {

		StringBuilder sb = new StringBuilder();
		sb.append(baseURL).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(dbToattach);

		String sqlQuery = "attach database \""+sb.toString()+"\" as ? ;";
		statement = conn.prepareStatement(sqlQuery);
		statement.setString(1, dbToattach);
		statement.execute();
		statement.close();

	}

	/**
	 * Removes the alias given to attachImageTableDataInCurrentTable; it uses the open conn and
	 * throws on failure.
	 */
	protected void detachImageTableDataInCurrentTable(String attachedDB) throws SQLException {
		String sqlQuery = "DETACH DATABASE ? ;";
		statement = conn.prepareStatement(sqlQuery);
		statement.setString(1, attachedDB);
		statement.execute();
		statement.close();
	}

	@Override
	public CrawlDbTo createImageTable(ActivityTO activity) {

		String tableName = null;
		long columnId = 0;
		String tempActivityName = activity.getActivityName();
		// The activity time is stored as epoch milliseconds in text form.
		String tempActivityTimeStamp = String.valueOf(activity.getActivityTimeStamp().getTime());
		String tempActivityUpload = activity.getUploadCount();
		String tempActivitydownload = activity.getDownloadCount();
		String batchId = activity.getBatchId();
		CrawlDbTo crawlDbTo = null;
		String sqlQuery = BluSyncSQLConstants.createImageTable(tableTimeStamp);
		statement = null;
		ResultSet result=null;

		StringBuilder sb = new StringBuilder();

		sb.append(baseURL).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("ImageTable")
				.append(tableTimeStamp);

		String sqlQueryForActivityTable = new StringBuffer().append("INSERT INTO ")
				.append("ActivityTable").append(".")
				.append("ActivityHistory").append(" (")
				.append("timestamp").append(",")
				.append("currentactivity").append(",")
				.append("uploadcount").append(",")
				.append("batchID").append(",")
				.append("downloadcount").append(")")
				.append(" Values(?,?,?,?,?);").toString();

		final String sqlQueryForInsertingIntoImageTableHistory = "insert into ImageTableHistory.ImageTableHistory values(?);";

		// Opens a connection on the new table's own file, baseURL/ImageTable plus timestamp.
		boolean gotConnection = getConnectionForCreatingDatabase(sb.toString());

		if (gotConnection) {

			try {
				// Both attaches run before autocommit is turned off, so they are not part of the
				// transaction below.
				attachImageTableDataInCurrentTable("ActivityTable");
				attachImageTableDataInCurrentTable("ImageTableHistory");

				// Autocommit is off, so the table creation, the activity insert and the history
				// insert are committed together; if any throws, the commit is skipped and the
				// method returns null.
				conn.setAutoCommit(false);

				statement = conn.prepareStatement(sqlQuery);
				statement.execute();
				statement.close();
				tableName = "ImageTable" + tableTimeStamp;

				statement = conn.prepareStatement(sqlQueryForActivityTable, Statement.RETURN_GENERATED_KEYS);

				statement.setString(1, tempActivityTimeStamp);
				statement.setString(2, tempActivityName);
				statement.setString(3, tempActivityUpload);
				statement.setString(4, batchId);
				statement.setString(5, tempActivitydownload);
				statement.execute();
				result = statement.getGeneratedKeys();

				// The generated key becomes the activity id; with no key, columnId stays 0 and the
				// returned object carries 0.
				if (result != null && result.next()) {
					columnId = result.getLong(1);
				    result.close();
				}

				statement.close();
				
				statement = conn.prepareStatement(sqlQueryForInsertingIntoImageTableHistory);
				statement.setString(1, tableName);
				statement.execute();
				statement.close();
				conn.commit();
				conn.setAutoCommit(true);
				// Detaching runs only after a successful commit; on an exception the aliases
				// remain until closeConnection runs.
				detachImageTableDataInCurrentTable("ActivityTable");
				detachImageTableDataInCurrentTable("ImageTableHistory");
				crawlDbTo = new CrawlDbTo();
				crawlDbTo.setActivityId(columnId);
				crawlDbTo.setImageTableName(tableName);

			} catch (SQLException e) {
				logger.error("SQLException while creating Image Table", e);
			} finally {
				if (result != null) {
					try {
						result.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for creating Image Table"+e);
					}
				}
				this.closeConnection();
			}
		}
		// tableName is still null here when the connection failed; it is already set once the
		// create statement has run, even if a later insert failed.
		logger.debug("The Created table name is:" + tableName);
		return crawlDbTo;
	}

	/**
	 * This method deletes a image table with given table name It also updates
	 * the activity table
	 */
	@Override
	public boolean deleteImageTable(String imageTableName, ActivityTO activity) {
		statement = null;
		// The table name is also used as the database file name, so the table must live in a file
		// of the same name under baseURL.
		long activityId = activity.getActivityID();
		String tempActivityUpload = activity.getUploadCount();
		String tempActivitydownload = activity.getDownloadCount();
		String activityName = activity.getActivityName();

		String dropTableQuery = "Drop Table ";

		String sqlQueryToUpdateActivityTable = "Update ActivityTable.ActivityHistory set uploadcount=?,downloadcount=?,currentactivity=? where id=?;";

		StringBuilder sb = new StringBuilder();
		sb.append(baseURL).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append(imageTableName);
		boolean gotConnection = getConnection(sb.toString());
		// The table name is concatenated into the SQL text, because identifiers cannot be bound as
		// parameters.
		String query = dropTableQuery + imageTableName;

		if (gotConnection) {

			try {
				// A null name skips the drop and the update, but removeFromImageTableHistory is
				// still called with null below.
				if (null != imageTableName) {
					attachImageTableDataInCurrentTable("ActivityTable");
					// The drop and the activity update commit together; the activity row is
					// matched by id and gets new counts and activity name.
					conn.setAutoCommit(false);

					statement = conn.prepareStatement(query);
					statement.execute();
					statement.close();

					statement = conn.prepareStatement(sqlQueryToUpdateActivityTable);
					statement.setString(1, tempActivityUpload);
					statement.setString(2, tempActivitydownload);
					statement.setString(3, activityName);
					statement.setLong(4, activityId);
					statement.execute();
					statement.close();
					conn.commit();
					conn.setAutoCommit(true);
					detachImageTableDataInCurrentTable("ActivityTable");
				}

			} catch (SQLException e) {
				logger.error("SQLException while deleting Image Table", e);
			} finally {

				this.closeConnection();
			}

		}
		// Runs after the connection above is closed, since it opens its own connection; the
		// returned value reflects only the history removal, not whether the drop succeeded.
		return removeFromImageTableHistory(imageTableName);
	}

	@Override
	public String getCurrentImageTableName() {

		String tableName = null;

		// Produces: select name from ImageTableHistory where name like "ImageTable%" order by name
		// DESC LIMIT 1.
		String sqlQuery = new StringBuffer().append(SELECT).append("name").append(FROM)
				.append("ImageTableHistory").append(WHERE)
				.append("name").append(LIKE_ORDERBY_IMGTABLE)
				.append("name").append(" DESC LIMIT 1").toString();
		statement = null;
		ResultSet getcurNameRes = null;

		boolean gotConnection = getConnection();

		if (gotConnection) {

			try {
				statement = conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();

				// An empty history leaves tableName null.
				if (getcurNameRes != null && getcurNameRes.next()) {

					tableName = getcurNameRes.getString("name");
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while geting Current Image Table Name", e);
			} finally {
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set"+e);
					}
				}

				this.closeConnection();
			}
			getcurNameRes = null;
		}
		return tableName;

	}

	@Override
	public String getPreviousImageTableName() {

		String tableName = null;
		// Same query as the current-name lookup but limited to two rows, so the second row is the
		// previous table.
		String sqlQuery = new StringBuffer().append(SELECT).append("name").append(FROM)
				.append("ImageTableHistory").append(WHERE)
				.append("name").append(LIKE_ORDERBY_IMGTABLE)
				.append("name").append(" DESC LIMIT 2").toString();
		statement = null;
		ResultSet getcurNameRes = null;

		boolean gotConnection = getConnection();

		if (gotConnection) {

			try {
				statement = conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();

				// The first next() skips the newest name and the second reads the next one; with
				// only one entry in the history the method returns null.
				if (getcurNameRes != null && getcurNameRes.next()) {

					if (getcurNameRes.next()) {
						tableName = getcurNameRes.getString("name");
					}

				}

				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while geting Previous Image Table Name", e);
			} finally {
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for geting Previous Image Table Name"+e);
					}
				}

				this.closeConnection();
			}
			getcurNameRes = null;
		}
		return tableName;
	}

	@Override
	public String getOldestImageTableName() {
		String tableName = null;
		// Ascending order with limit 1 gives the name that sorts first, or null when the history
		// is empty.
		String sqlQuery = new StringBuffer().append(SELECT).append("name").append(FROM)
				.append("ImageTableHistory").append(WHERE)
				.append("name").append(LIKE_ORDERBY_IMGTABLE)
				.append("name").append(" ASC LIMIT 1").toString();
		statement = null;
		ResultSet getcurNameRes = null;

		boolean gotConnection = getConnection();

		if (gotConnection) {

			try {
				statement = conn.prepareStatement(sqlQuery);
				getcurNameRes = statement.executeQuery();

				if (getcurNameRes != null && getcurNameRes.next()) {

					tableName = getcurNameRes.getString("name");
				}
				statement.close();
			} catch (SQLException e) {
				logger.error("SQLException while geting Oldest Image Table Name", e);
			} finally {
				if (getcurNameRes != null) {
					try {
						getcurNameRes.close();
					} catch (SQLException e) {
						logger.error("SQLException while closing result set for geting Oldest Image Table Name"+e);
					}
				}

				this.closeConnection();
			}
			getcurNameRes = null;
		}
		return tableName;
	}

}
